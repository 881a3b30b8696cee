// Stands in for the app's backend: the API host the app reaches through AppSettings' base URL, with
// its H5 pages and images. A JDK HttpServer with Gson; state in memory, seeded from the JSON files in
// stubs/server/data (on the test class path under server/). Each SMS code it "sends" goes to System.out.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler { Object handle(Req r) throws Exception; }

    /** One row of the routing table: the envelope its answers (and errors) come in, and whether it needs a login. */
    static class Route {
        final boolean basicResult, login; final Handler handler;
        Route(boolean basicResult, boolean login, Handler handler) { this.basicResult = basicResult; this.login = login; this.handler = handler; }
    }

    static class Account {
        int id, tjr_id; boolean ad_free;
        String ddusername, webname, mobile, area_code, pwd, qq, invite_code, wechat_unionid, qq_unionid, token;
        Set<String> tasks = new HashSet<>();
    }

    static class Req {
        String method, path, base, host, token; Account user;
        final Map<String, String> p = new TreeMap<>(); JsonObject json; HttpExchange ex;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    /** A raw answer (image, text, page) instead of a JSON envelope. */
    static class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Raw text(int status, String type, String s) { return new Raw(status, type, s.getBytes(StandardCharsets.UTF_8)); }
    }

    /** An error answered in the route's envelope, with an HTTP status. */
    static class Halt extends Exception {
        final int status, code;
        Halt(int status, int code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();   // mobile -> last code sent
    private final Map<String, String> codeTokens = new HashMap<>(); // token of a checked code -> mobile
    private final Map<String, Object[]> failNext = new HashMap<>();
    /** The ad mediation's config route; tests set a position's sources through it. */
    public final AdConfigHandler adConfig = new AdConfigHandler();
    private final List<String> requests = new ArrayList<>();
    private final Random random = new Random();
    private final String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now());

    private BackendServer(int port) throws IOException {
        for (Account a : GSON.fromJson(data("accounts.json"), Account[].class)) {
            accounts.add(a);
            tokens.put(a.token, a);
        }
        table();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext(AdConfigHandler.PATH, adConfig);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        System.out.println("[server] backend stand-in on http://127.0.0.1:" + start(port).port());
    }

    /** The last SMS code sent to a mobile (the same one printed to the log). */
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }

    /** Every API request seen, as "METHOD /path k=v ...", in order. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** An account's stored fields by mobile, or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> account(String mobile) {
        Account a = byMobile(mobile);
        return a == null ? null : GSON.fromJson(GSON.toJson(a), Map.class);
    }

    /** The next call of this path fails in its envelope with this code and message (a busy backend);
     *  a path ending in "?name=value" fails only a call with that parameter (e.g. one list page). */
    public synchronized void failNext(String path, int code, String msg) { failNext.put(path, new Object[]{code, msg}); }

    // ---- the routing table ----

    private void table() {
        result("GET /app/v2/configuration", false, this::configuration);
        info("GET /app/v1/version", false, r -> ok(json("version.json", r)));
        info("GET /app/health/confirm", false, r -> Raw.text(200, "text/plain", "ok"));
        info("GET /", false, r -> Raw.text(200, "text/plain", "ok"));
        info("GET /setting-prod.data", false, r -> Raw.text(200, "text/plain",
                Base64.getEncoder().encodeToString(json("backup_domains.json", r).toString().getBytes(StandardCharsets.UTF_8))));
        result("GET /app/v2/operations/search/hot", false, r -> okR(json("hot_words.json", r), false));
        result("GET /app/v2/goods/search/suggestion", false, this::suggestions);
        result("GET /app/v3/goods/accurate-search", false, this::preciseSearch);
        result("GET /app/v2/goods", false, this::goodsPage);
        result("POST /app/v3/goods/search", false, this::search);
        result("POST /app/v2/check_tjr", false, this::checkInviter);
        info("POST /app/v2/send_vcode", false, this::sendCode);
        info("POST /app/v1/check_vcode", false, this::checkCode);
        result("POST /app/v2/tjr_mobile_register", false, this::register);
        info("POST /app/v1/wechat_qq_login", false, this::thirdPartyLogin);
        info("POST /app/v1/pwd_login", false, this::pwdLogin);
        result("POST /app/v2/mobile_login", false, this::mobileLogin);
        result("GET /app/v2/bind_mobile", false, this::bindMobile);
        result("POST /app/v2/bind_old_wechat", false, this::bindPlatform);
        result("GET /app/v2/forgot_password", false, this::resetPassword);
        info("GET /app/v1/getInfo", true, this::userInfo);
        info("GET /app/v1/user_info", true, this::changeUserField);
        info("GET /app/v1/update_tjr", true, this::updateReferrer);
        result("GET /app/v2/invite/register_url", true, this::inviteData);
        info("GET /app/v2/invite/mini_program_code", true, r -> new Raw(200, "image/png", Images.qr(registerUrl(r, r.user) + "&from=applet", 430)));
        info("POST /app/v2/invite/share", true, r -> ok("ok"));
        info("POST /app/point/event", true, this::task);
        info("GET /h5/ad/viewStatus", true, r -> ok(r.user.ad_free ? "2" : "1"));
        info("POST /h5/ad/tracking", false, r -> ok("ok"));
    }

    private void info(String key, boolean login, Handler h) { routes.put(key, new Route(false, login, h)); }

    private void result(String key, boolean login, Handler h) { routes.put(key, new Route(true, login, h)); }

    // ---- envelopes ----

    static Map<String, Object> info(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> result(int code, String msg, Object results, boolean hasNext) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", code);
        meta.put("msg", msg);
        meta.put("has_next", hasNext);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("meta", meta);
        m.put("results", results);
        return m;
    }

    static Map<String, Object> ok(Object data) { return info(200, "ok", data); }

    static Map<String, Object> okR(Object results, boolean hasNext) { return result(200, "ok", results, hasNext); }

    static Halt fail(int code, String msg) { return new Halt(200, code, msg); }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
        r.base = "http://" + r.host;
        Object answer;
        try {
            parse(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), r.p);
            else if (type.startsWith("application/json") && body.length > 0) r.json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            if (r.path.startsWith("/static/")) answer = new Raw(200, "image/png", Images.png(r.path.substring(8), num(r.get("w"), 300), num(r.get("h"), 300)));
            else if (r.path.startsWith("/h5/") && !r.path.startsWith("/h5/ad/")) answer = page(r);
            else if (r.path.equals("/goods/detail")) answer = goodsDetail(r);
            else answer = api(r);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Raw.text(500, "text/plain", "server error: " + e);
        }
        Raw raw = answer instanceof Raw ? (Raw) answer : Raw.text(200, "application/json;charset=utf-8", GSON.toJson(answer));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(raw.body); }
    }

    private synchronized Object api(Req r) throws Exception {
        requests.add(r.method + " " + r.path + (r.p.isEmpty() ? "" : " " + r.p) + (r.json == null ? "" : " " + r.json));
        Route route = routes.get(r.method + " " + r.path);
        if (route == null) return Raw.text(404, "application/json", GSON.toJson(info(404, "no such route", null)));
        try {
            if (!signed(r)) throw new Halt(403, 403, "签名校验失败");
            String auth = String.valueOf(r.ex.getRequestHeaders().getFirst("Authorization"));
            r.token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            r.user = tokens.get(r.token);
            if (route.login && r.user == null) throw new Halt(401, 401, "登录已过期，请重新登录");
            Object[] f = failNext.remove(r.path);
            for (String k : r.p.keySet()) if (f == null) f = failNext.remove(r.path + "?" + k + "=" + r.get(k));
            if (f != null) throw fail((Integer) f[0], (String) f[1]);
            return route.handler.handle(r);
        } catch (Halt h) {
            Object body = route.basicResult ? result(h.code, h.getMessage(), null, false) : info(h.code, h.getMessage(), null);
            return h.status == 200 ? body : Raw.text(h.status, "application/json;charset=utf-8", GSON.toJson(body));
        }
    }

    /** The ApiToken header as ApiHeaderInterceptor makes it: Base64 JSON whose sign is the MD5 of its sorted values. */
    private boolean signed(Req r) {
        try {
            String header = r.ex.getRequestHeaders().getFirst("ApiToken");
            JsonObject t = GSON.fromJson(new String(Base64.getDecoder().decode(header), StandardCharsets.UTF_8), JsonObject.class);
            String path = r.path.replaceFirst("/app/v\\d+/", "");
            if (!path.equals(t.get("path").getAsString()) || !r.method.equals(t.get("method").getAsString())) return false;
            List<String> values = new ArrayList<>();
            for (String k : new String[]{"type", "timestamp", "uuid", "path", "method"}) values.add(t.get(k).getAsString());
            Collections.sort(values);
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.join("", values).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString().equals(t.get("sign").getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    // ---- configuration, pages ----

    private Object configuration(Req r) {
        JsonObject all = json("config.json", r).getAsJsonObject(), out = new JsonObject();
        if (r.get("name").isEmpty()) out = all;
        else for (String n : r.get("name").split(",")) if (all.has(n.trim())) out.add(n.trim(), all.get(n.trim()));
        r.ex.getResponseHeaders().set("Last-Modified", lastModified);
        return okR(out, false);
    }

    private Raw page(Req r) {
        String name = r.path.substring(4).replace(".html", "");
        JsonObject pages = json("pages.json", r).getAsJsonObject();
        if (!pages.has(name)) return Raw.text(404, "text/html;charset=utf-8", "<html><body>404</body></html>");
        // Each H5 page is only its title from pages.json and the query echoed back; where the real
        // pages would pose a captcha or a Taobao sign-in, the two buttons below answer success at
        // one click.
        String title = pages.get(name).getAsString(), body = "<h3>" + title + "</h3><p>" + r.p + "</p>";
        // The captcha page hands its answer {imageId, token} to the app's JavaScript interface.
        if (name.equals("captcha")) body += "<button onclick='AndroidWebView.handleCaptchaResult(JSON.stringify({imageId:\""
                + newToken() + "\",token:\"" + newToken() + "\"}))'>验证</button>";
        // The Taobao authorisation page answers the app's AndroidWebView.handleAuthAlimamaResult(code, data, url).
        if (name.equals("tb_auth")) body += "<button onclick='AndroidWebView.handleAuthAlimamaResult(200,\"authorized\",location.href)'>授权</button>";
        return html(200, title, body);
    }

    private static Raw html(int status, String title, String body) {
        return Raw.text(status, "text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }

    // ---- goods, search ----

    private List<JsonObject> allGoods(Req r, String tab) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : json("goods.json", r).getAsJsonObject().entrySet())
            if (tab.isEmpty() || tab.equals(e.getKey()))
                for (JsonElement page : e.getValue().getAsJsonArray()) for (JsonElement g : page.getAsJsonArray()) list.add(g.getAsJsonObject());
        return list;
    }

    private Map<String, Object> goodsList(Req r, Object goods, int page) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("if_see", r.user != null ? 1 : 0);
        m.put("nextPage", page + 1);
        m.put("shop_info", goods);
        return m;
    }

    /** A home tab's goods, in the pages the data file holds (type = the tab's item source). */
    private Object goodsPage(Req r) throws Halt {
        JsonElement tab = json("goods.json", r).getAsJsonObject().get(r.get("type"));
        if (tab == null) throw fail(40000, "没有这个频道");
        JsonArray pages = tab.getAsJsonArray();
        int page = num(r.get("page"), 1);
        Object goods = page >= 1 && page <= pages.size() ? pages.get(page - 1) : new JsonArray();
        return okR(goodsList(r, goods, page), page < pages.size());
    }

    private Object search(Req r) throws Halt {
        String keyword = r.get("keyword").toLowerCase();
        if (keyword.isEmpty()) throw fail(40000, "请输入搜索词");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : allGoods(r, r.get("type"))) if (matches(g.get("commodityName").getAsString(), keyword)) hits.add(g);
        int page = num(r.get("page"), 1), size = num(r.get("page_size"), 10), from = Math.min(hits.size(), (page - 1) * size);
        return okR(goodsList(r, hits.subList(from, Math.min(hits.size(), from + size)), page), from + size < hits.size());
    }

    private static boolean matches(String name, String keyword) {
        for (String word : keyword.split("\\s+")) if (!name.toLowerCase().contains(word)) return false;
        return true;
    }

    /** The goods detail page that the app opens (GoodsNavigator.openDetail): the item's picture, title and prices. */
    private Raw goodsDetail(Req r) {
        for (JsonObject g : allGoods(r, "")) if (g.get("id").getAsString().equals(r.get("id"))) {
            String name = g.get("commodityName").getAsString();
            BigDecimal original = g.get("originalPrice").getAsBigDecimal(), price = original.subtract(g.get("couponPrice").getAsBigDecimal());
            return html(200, name, "<img src=\"" + g.get("commodityImg").getAsString() + "\"><h3>" + name + "</h3><p>券后价 ¥"
                    + price.stripTrailingZeros().toPlainString() + "</p><p>原价 ¥" + original.stripTrailingZeros().toPlainString() + "</p>");
        }
        return html(404, "商品已下架", "<h3>商品已下架</h3>");
    }

    private Object suggestions(Req r) {
        Set<String> out = new LinkedHashSet<>();
        String keyword = r.get("keyword").toLowerCase();
        for (JsonElement w : json("hot_words.json", r).getAsJsonArray()) {
            String word = w.getAsJsonObject().get("hot_word").getAsString();
            if (!keyword.isEmpty() && word.toLowerCase().contains(keyword)) out.add(word);
        }
        for (JsonObject g : allGoods(r, "")) if (!keyword.isEmpty() && matches(g.get("commodityName").getAsString(), keyword)) out.add(g.get("commodityName").getAsString());
        return okR(new ArrayList<>(out).subList(0, Math.min(10, out.size())), false);
    }

    /** Clipboard text: a Pinduoduo link (-10004), a known product (200), or a word to search (49999). */
    private Object preciseSearch(Req r) throws Halt {
        String content = r.get("content");
        Matcher link = Pattern.compile("https?://\\S+").matcher(content);
        Map<String, Object> m = new LinkedHashMap<>();
        if (link.find() && link.group().matches("https?://[^/]*(yangkeduo|pinduoduo)\\.com.*")) {
            m.put("mobile_url", link.group());
            m.put("schema_url", "pinduoduo://com.xunmeng.pinduoduo/" + link.group().replaceFirst("https?://[^/]*/?", ""));
            return result(-10004, "拼多多商品", m, false);
        }
        for (JsonObject g : allGoods(r, "")) {
            String name = g.get("commodityName").getAsString();
            if (content.contains(name) || content.contains("id=" + g.get("id").getAsString())) {
                m.put("keyword", name);
                m.put("keyword_type", g.get("itemSource").getAsInt());
                m.put("goods", g);
                return result(200, "为你找到商品：" + name, m, false);
            }
        }
        String word = content.replaceAll("\\s+", " ");
        if (word.length() < 2 || word.length() > 60 || link.reset().find()) throw fail(40404, "未识别到商品");
        m.put("keyword", word);
        m.put("keyword_type", 1);
        return result(49999, "是否搜索以下内容", m, false);
    }

    // ---- accounts ----

    private Account byMobile(String mobile) {
        for (Account a : accounts) if (!mobile.isEmpty() && mobile.equals(a.mobile)) return a;
        return null;
    }

    /** Accounts a referrer text names: by invite code, phone ("phone") or QQ ("qq"); any of them when how is empty. */
    private List<Account> referrers(String text, String how) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) {
            boolean code = text.equalsIgnoreCase(a.invite_code), phone = text.equals(a.mobile), qq = text.equals(a.qq);
            if (!text.isEmpty() && (how.isEmpty() ? code || phone || qq : how.equals("phone") ? phone : qq)) out.add(a);
        }
        return out;
    }

    private Map<String, Object> userJson(Req r, Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("ddusername", a.ddusername);
        m.put("webname", a.webname);
        m.put("mobile", a.mobile);
        m.put("filter_mobile", a.mobile.length() == 11 ? a.mobile.substring(0, 3) + "****" + a.mobile.substring(7) : a.mobile);
        m.put("area_code", a.area_code);
        m.put("qq", a.qq);
        m.put("invite_code", a.invite_code);
        m.put("tjr_id", a.tjr_id);
        m.put("avatar", r.base + "/static/avatar_" + a.id + ".png");
        return m;
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    private String login(Account a) {
        a.token = newToken();
        tokens.put(a.token, a);
        return a.token;
    }

    private Map<String, Object> loginInfo(Req r, Account a) {
        Map<String, Object> original = new LinkedHashMap<>();
        original.put("access_token", login(a));
        original.put("user", userJson(r, a));
        return Collections.singletonMap("original", original);
    }

    /** A code token issued for this mobile by a checked SMS code (or a registration). */
    private void codeToken(String token, String mobile) throws Halt {
        if (token.isEmpty() || !mobile.equals(codeTokens.get(token))) throw fail(40001, "验证已失效，请重新获取验证码");
    }

    private Object sendCode(Req r) throws Halt {
        String mobile = r.get("mobile"), type = r.get("type");
        // Any non-empty imageId and token are accepted; unlike a captcha service, which checks the
        // pair it issued, nothing here compares them with the pair the captcha page hands out.
        if (r.get("imageId").isEmpty() || r.get("token").isEmpty()) throw fail(40003, "请先完成安全验证");
        if (!mobile.matches("\\d{11}")) throw fail(40008, "请输入11位数字手机号码");
        if (type.equals("103") && byMobile(mobile) != null) throw fail(40002, "该手机号已注册");
        if (type.equals("101") && byMobile(mobile) == null) throw fail(40007, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[server] SMS code " + code + " to +" + r.get("area_code") + " " + mobile + " (type " + type + ")");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile", mobile);
        // The reply gives a 300-second lifetime, but no code times out here: each stays valid
        // until it is used or replaced by the next one sent to the same mobile.
        m.put("expire", 300);
        return info(200, "验证码已发送", m);
    }

    private Object checkCode(Req r) throws Halt {
        String mobile = r.get("mobile");
        if (r.get("code").isEmpty() || !r.get("code").equals(smsCodes.get(mobile))) throw fail(40001, "验证码错误");
        smsCodes.remove(mobile);
        String token = newToken();
        codeTokens.put(token, mobile);
        Map<String, Object> m = info(200, "ok", Collections.singletonMap("codeToken", token));
        m.put("ext", mobile);
        return m;
    }

    private Object register(Req r) throws Halt {
        String mobile = r.get("mobile"), pwd = r.get("pwd"), recommender = r.get("recommender"), type = r.get("recommender_type");
        codeToken(r.get("code_token"), mobile);
        if (byMobile(mobile) != null) throw fail(40002, "该手机号已注册");
        if (pwd.length() < 8 || !pwd.equals(r.get("confirmPwd"))) throw fail(40005, "密码至少8位且两次输入一致");
        Account tjr = null;
        if (!recommender.isEmpty()) {
            List<Account> found = referrers(recommender, type.equals("1") ? "phone" : type.equals("2") ? "qq" : "");
            if (found.isEmpty()) throw fail(40004, "推荐人不存在");
            if (found.size() > 1) throw fail(50006, "该推荐人同时是一个手机号和一个QQ号，请选择推荐人类型");
            tjr = found.get(0);
        }
        String platform = r.get("third_party_platform"), unionid = r.get("third_party_unionid");
        Account a = null;
        for (Account b : accounts) if (!unionid.isEmpty() && b.mobile.isEmpty() && unionid.equals(platform.equals("qq") ? b.qq_unionid : b.wechat_unionid)) a = b;
        if (a == null) a = newAccount(r);
        a.mobile = mobile;
        a.area_code = r.get("area_code").isEmpty() ? "86" : r.get("area_code");
        a.pwd = pwd;
        a.tjr_id = tjr == null ? 0 : tjr.id;
        codeTokens.remove(r.get("code_token"));
        String next = newToken();
        codeTokens.put(next, mobile);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", login(a));
        m.put("codeToken", next);
        m.put("message", "注册成功");
        m.put("user", userJson(r, a));
        return okR(m, false);
    }

    /** A new account with the platform profile the request names (third_party_*), if any. */
    private Account newAccount(Req r) {
        String platform = r.get("third_party_platform"), unionid = r.get("third_party_unionid");
        Account a = new Account();
        a.id = accounts.get(accounts.size() - 1).id + 1;
        a.ddusername = "bfb" + a.id;
        a.webname = r.get("third_party_name");
        a.qq = "";
        a.pwd = "";
        a.invite_code = Long.toString(36L * 36 * 36 * 36 * 36 + a.id * 7919L, 36).toUpperCase().substring(0, 6);
        if (platform.equals("qq")) a.qq_unionid = unionid; else if (!unionid.isEmpty()) a.wechat_unionid = unionid;
        accounts.add(a);
        return a;
    }

    /** The SMS code last sent to this mobile, used up once it matches. */
    private void useSmsCode(String mobile, String code) throws Halt {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw fail(40001, "验证码错误");
        smsCodes.remove(mobile);
    }

    private Object mobileLogin(Req r) throws Halt {
        Account a = byMobile(r.get("mobile"));
        if (a == null) throw fail(40007, "该手机号未注册");
        useSmsCode(a.mobile, r.get("code"));
        return okR(loginInfo(r, a), false);
    }

    /** Binds a phone to an account that has none (a WeChat or QQ account), named by its login token. */
    private Object bindMobile(Req r) throws Halt {
        Account a = tokens.get(r.get("token"));
        String mobile = r.get("mobile");
        if (a == null) throw fail(401, "登录已过期，请重新登录");
        if (byMobile(mobile) != null) throw fail(40002, "该手机号已注册");
        useSmsCode(mobile, r.get("code"));
        a.mobile = mobile;
        a.area_code = r.get("area_code").isEmpty() ? "86" : r.get("area_code");
        return okR("绑定成功", false);
    }

    /** Binds a WeChat or QQ account this server does not know to the phone's account, or to a new one with that phone. */
    private Object bindPlatform(Req r) throws Halt {
        String mobile = r.get("mobile"), platform = r.get("third_party_platform"), unionid = r.get("third_party_unionid");
        if (unionid.isEmpty()) throw fail(40000, "缺少第三方账号");
        for (Account b : accounts) if (unionid.equals(platform.equals("qq") ? b.qq_unionid : b.wechat_unionid)) throw fail(40012, "该账号已绑定手机号");
        Account a = byMobile(mobile);
        if (a != null && (platform.equals("qq") ? a.qq_unionid : a.wechat_unionid) != null) throw fail(40013, "该手机号已绑定其他账号");
        useSmsCode(mobile, r.get("code"));
        if (a == null) {
            a = newAccount(r);
            a.mobile = mobile;
            a.area_code = r.get("area_code").isEmpty() ? "86" : r.get("area_code");
        } else if (platform.equals("qq")) a.qq_unionid = unionid;
        else a.wechat_unionid = unionid;
        return okR(loginInfo(r, a), false);
    }

    private Object thirdPartyLogin(Req r) {
        String web = r.get("web"), id = r.get("webid");
        for (Account a : accounts)
            if (!id.isEmpty() && id.equals(web.equals("qq") ? a.qq_unionid : a.wechat_unionid)) return ok(loginInfo(r, a));
        return info(-1, "该账号尚未绑定手机号", null);
    }

    private Object pwdLogin(Req r) throws Halt {
        Account a = byMobile(r.get("mobile"));
        if (a == null || !a.pwd.equals(r.get("pwd"))) throw fail(40005, "手机号或密码错误");
        return ok(loginInfo(r, a));
    }

    private Object resetPassword(Req r) throws Halt {
        String mobile = r.get("mobile"), pwd = r.get("pwd");
        codeToken(r.get("token"), mobile);
        Account a = byMobile(mobile);
        if (a == null) throw fail(40007, "该手机号未注册");
        if (pwd.length() < 8) throw fail(40005, "密码至少8位");
        a.pwd = pwd;
        codeTokens.remove(r.get("token"));
        tokens.values().removeIf(x -> x == a);
        return okR("密码修改成功", false);
    }

    private Object userInfo(Req r) {
        Map<String, Object> m = userJson(r, r.user);
        if (!r.get("fields").isEmpty()) m.keySet().retainAll(List.of(r.get("fields").split(",")));
        return ok(m);
    }

    /** Changes a field of the user's profile (type 1 = QQ), confirmed by the SMS code sent to the user's mobile. */
    private Object changeUserField(Req r) throws Halt {
        String value = r.get("value");
        if (!r.get("type").equals("1")) throw fail(40010, "不支持修改该项");
        if (r.get("code").isEmpty() || !r.get("code").equals(smsCodes.get(r.user.mobile))) throw fail(40001, "验证码错误");
        if (!value.matches("[1-9]\\d{4,10}")) throw fail(40006, "请输入正确的QQ号");
        smsCodes.remove(r.user.mobile);
        r.user.qq = value;
        return ok("QQ号修改成功");
    }

    /** tjrtype 0 = any form of the referrer text, 1 = a QQ number, 2 = a phone number (ChangeReferrerActivity's choice). */
    private Object updateReferrer(Req r) throws Halt {
        if (!r.get("code").equals(r.token)) codeToken(r.get("code"), r.user.mobile);
        String type = r.get("tjrtype");
        List<Account> found = referrers(r.get("tjrname"), type.equals("1") ? "qq" : type.equals("2") ? "phone" : "");
        if (found.isEmpty()) throw fail(40004, "推荐人不存在");
        if (found.size() > 1) throw fail(-20008, "该推荐人同时是一个手机号和一个QQ号，请选择推荐人类型");
        if (found.get(0) == r.user) throw fail(40011, "不能填写自己为推荐人");
        r.user.tjr_id = found.get(0).id;
        return ok("推荐人修改成功");
    }

    private Object checkInviter(Req r) throws Halt {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Account a : referrers(r.get("tjr"), "")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("webname", a.webname);
            m.put("invite_code", a.invite_code);
            m.put("avatar", r.base + "/static/avatar_" + a.id + ".png");
            out.add(m);
        }
        if (out.isEmpty()) throw fail(40004, "邀请码不存在");
        return okR(out, false);
    }

    // ---- invite ----

    private static String registerUrl(Req r, Account a) { return r.base + "/h5/register.html?code=" + a.invite_code; }

    private Object inviteData(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invite_code", r.user.invite_code);
        m.put("kl_text", "复制这段话打开App，填写邀请码Φ" + r.user.invite_code + "Φ注册领福利");
        m.put("h5_register_url", registerUrl(r, r.user));
        m.put("gzh_register_url", r.base + "/h5/gzh.html?code=" + r.user.invite_code);
        List<String> bg = new ArrayList<>();
        for (int i = 1; i <= 3; i++) bg.add(r.base + "/static/poster_" + i + ".png?w=540&h=960");
        m.put("share_bg", bg);
        return okR(m, false);
    }

    private Object task(Req r) throws Halt {
        if (r.json == null || !r.json.has("taskType")) throw fail(40000, "缺少任务类型");
        boolean first = r.user.tasks.add(LocalDate.now() + " " + r.json.get("taskType").getAsString());
        return ok(first ? "任务已完成" : "今日任务已完成");
    }

    // ---- helpers ----

    private static String data(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("missing data file server/" + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A data file with this server's address put in for {base} (http://host:port) and {host}. */
    private static JsonElement json(String name, Req r) {
        return GSON.fromJson(data(name).replace("{base}", r.base).replace("{host}", r.host), JsonElement.class);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static int num(String s, int fallback) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return fallback; }
    }
}
