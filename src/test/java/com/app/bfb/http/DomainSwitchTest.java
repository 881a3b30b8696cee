package com.app.bfb.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.bfb.BackendTest;
import com.app.bfb.R;
import com.app.bfb.base.entities.BackupDomainInfo;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.DynamicDomainManager;
import unnamed.GlobalDomainRewriter;
import unnamed.RetrofitApiClient;

/**
 * The API host hangs; DynamicDomainManager probes the backup list over HTTPS and moves the app to
 * a backup on this machine that forwards to the backend stand-in.
 */
public class DomainSwitchTest extends BackendTest {
    private static final String PASS = "changeit";
    /**
     * nanoTime in the name keeps key files of separate runs apart in the shared temp directory.
     */
    private final File keys = new File(System.getProperty("java.io.tmpdir"), "w3-backup-" + System.nanoTime() + ".p12");
    private HttpsServer hung, backup;

    @Before
    public void httpsHosts() throws Exception {
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backup", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", PASS)
                .redirectErrorStream(true).start();
        // Setup fails if keytool takes over 60 s or exits non-zero; waitFor is tested first, so
        // exitValue is read only once the process has ended.
        assertTrue(keytool.waitFor(60, TimeUnit.SECONDS) && keytool.exitValue() == 0);
        // The client's trust comes from the JVM's default trust store when it is built.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        // The API host takes each request and never answers.
        hung = https(exchange -> { });
        // The backup host answers every request by relaying it through forward.
        backup = https(this::forward);
        // The client is dropped after the trust properties are set, so its next build picks up the
        // new key.
        newProcess();
    }

    @After
    public void backToBackend() throws Exception {
        DynamicDomainManager.getInstance().reset();
        // Points the rewriter back at the plain HTTP server so later tests do not inherit the
        // backup address.
        GlobalDomainRewriter.getInstance().post(RetrofitApiClient.buildBaseUrl("127.0.0.1:" + server.port()));
        // Dropped again so the next client is built after the trust properties below are cleared.
        newProcess();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        // stop(0) does not wait for open exchanges, which the hung host never finishes.
        hung.stop(0);
        backup.stop(0);
        keys.delete();
    }

    /** As at a new start of the app's process: ApiClient is made again on first use. */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
    }

    private HttpsServer https(HttpHandler handler) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The server only presents its key, so no trust managers are given; null arguments select
        // the defaults.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free loopback port; a backlog of 0 means the system
        // default.
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", handler);
        // Daemon threads keep handler threads that are still waiting from holding the JVM open.
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "https-host");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    /** The backup domain serves as the backend does, by handing each request on to it. */
    private void forward(HttpExchange ex) throws IOException {
        // Same path and query on the plain HTTP server, so through the backup the app reaches the
        // same routes as on the API host.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + ex.getRequestURI()).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        // Only these four request headers are copied, ApiToken among them, whose signature the
        // backend checks.
        for (String h : new String[]{"ApiToken", "Authorization", "User-Agent", "Content-Type"}) {
            if (ex.getRequestHeaders().containsKey(h)) {
                c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        // Output is opened only when the request had a body, so body-less calls go on without one.
        if (body.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        // Codes of 400 and above are read from the error stream; that stream may be null, which
        // the next line turns into an empty body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        ex.getResponseHeaders().set("Content-Type", String.valueOf(c.getContentType()));
        // In HttpExchange a length of -1 means no body, whereas 0 would mean a chunked body of
        // unknown length.
        ex.sendResponseHeaders(c.getResponseCode(), answer.length == 0 ? -1 : answer.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    @Test
    public void hungApiHostMovesTheAppToABackupDomain() {
        String backupAddr = "127.0.0.1:" + backup.getAddress().getPort();
        BackupDomainInfo.BackupDomainItem item = new BackupDomainInfo.BackupDomainItem();
        item.addr = backupAddr;
        item.enable = true;
        BackupDomainInfo list = new BackupDomainInfo();
        // The single entry is both the address probed and the domain moved to.
        list.detections = Collections.singletonList(item);
        list.domains = Collections.singletonList(item);
        AppSettings.setBackupDomainList(list);
        AppSettings.setBaseUrl("127.0.0.1:" + hung.getAddress().getPort());
        AppSettings.setTestScheme("https");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView privacyText = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // Three taps while the host hangs: three timeouts of 10 s start the switch.
        for (int i = 0; i < 3; i++) {
            HttpLayerTest.tapAgreement(privacyText);
        }
        // Allows 120 s of app time, since the three 10 s timeouts and the probe need more than the
        // 20 s used elsewhere.
        HttpLayerTest.waitFor(120_000, () -> backupAddr.equals(AppSettings.getBaseUrl()));
        assertEquals(backupAddr, AppSettings.getBaseUrl());
        assertEquals(splash.getString(R.string.request_timeout), ShadowToast.getTextOfLatestToast());

        // Counts requests before the next tap, so only those sent after the switch are searched
        // below.
        int before = server.requests().size();
        HttpLayerTest.tapAgreement(privacyText);
        HttpLayerTest.waitFor(20_000, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // This route reaches the plain server only through forward, so finding it shows the call
        // went via the backup.
        assertTrue(server.requests().subList(before, server.requests().size())
                .contains("GET /app/v2/configuration {name=url_user_agreement,url_privacy_policy}"));
    }
}
