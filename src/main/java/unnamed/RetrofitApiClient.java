/*
 * Implements ApiService over one Retrofit instance whose OkHttpClient, DNS override, cookie jar,
 * interceptor chain and converters are all fixed in the constructor. Most endpoint methods create
 * a Call from the generated AppApiService, enqueue it with ApiCallback and return it so the caller
 * can cancel it. ApiCallback turns non-2xx responses, null bodies and code-200 envelopes with no
 * payload into failures, and reports them as a localized message from errorMessage. The fetch
 * methods either return the RxJava Observable for the caller to subscribe to, where ResultCallback
 * applies the same envelope checks, or execute the call synchronously and return the body or null.
 * Download methods stream a response body to a file on BackgroundExecutor and post progress and
 * completion back through Retrofit's callback executor, while success paths call
 * DynamicDomainManager.reset and failure paths call its handleError.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.data.cookie.store.PersistentCookieStore;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.google.gson.stream.MalformedJsonException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each instance builds its own OkHttpClient and Retrofit in the constructor, so two instances hold
 * separate interceptor chains, cookie jar wrappers and connection pools.
 */
public class RetrofitApiClient implements ApiService {

    /**
     * The same host also appears as a literal in the debug DNS override below, so editing this
     * constant alone leaves that check unchanged.
     */
    public static final String API_HOST = "newapi.shop-api.example";
    /**
     * Kept after construction because the download callbacks post listener calls through
     * retrofit.callbackExecutor(), which is the main-thread Handler set in the constructor.
     */
    private Retrofit retrofit;
    /**
     * Retrofit-generated proxy that the endpoint methods delegate to; each call on it builds a
     * new, unexecuted Call.
     */
    private AppApiService apiService;

    /**
     * Reads AppSettings.getBaseUrl() once, so the base URL stays fixed for this instance unless an
     * interceptor rewrites requests. It also reads MainApplication.instance for the cookie store,
     * so it must run after the application object exists.
     */
    public RetrofitApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // attach returns the builder to continue with, and the result is reassigned so every later
        // setting lands on that returned builder rather than on the original one.
        clientBuilder = GlobalDomainRewriter.getInstance().attach(clientBuilder);
        // Both timeouts are 10 * 1_000 ms, ten seconds each, and the write timeout stays at the
        // OkHttp default. Application interceptors run in the order they are added, so
        // TokenInterceptor sees each request first and RetryInterceptor sits closest to the
        // network among them.
        clientBuilder
                .connectTimeout(10 * 1_000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1_000, TimeUnit.MILLISECONDS)
                .dns(new Dns() {
                    // Used by this client for every host it connects to. The override applies only
                    // when the debug flag is on, a test IP is stored, and the host is one of the
                    // listed API hosts or the stored test hostname. Example: with a test IP set, a
                    // request to the stored test hostname connects to that IP, while a request to
                    // any other host goes to the system resolver.
                    @NonNull
                    @Override
                    public List<InetAddress> lookup(@NonNull String s) throws UnknownHostException {
                        // In debug builds, the API hosts can be pinned to a test IP
                        if (AppFlags.debugEnabled && !TextUtils.isEmpty(AppSettings.getTestIp()) && (TextUtils.equals(s, "other.shop-api.example") || TextUtils.equals(s, "member.shop-api.example") || TextUtils.equals(s, "order.shop-api.example") || TextUtils.equals(s, "newapi.shop-api.example") || TextUtils.equals(s, AppSettings.getTestHostname()))) {
                            // getAllByName on an IP literal parses it without a network lookup, so
                            // the pinned address is returned even when no DNS server is reachable;
                            // a malformed value throws UnknownHostException and fails the request.
                            return Arrays.asList(InetAddress.getAllByName(AppSettings.getTestIp()));
                        }
                        // An unresolvable host throws UnknownHostException, which reaches
                        // ApiCallback.onFailure and maps to the generic connection message.
                        return Dns.SYSTEM.lookup(s);
                    }
                }).cookieJar(new PersistentCookieJar(new PersistentCookieStore(MainApplication.instance)) {
                    // Synchronized on the same jar object as loadForRequest; cookies from
                    // responses are still persisted through the PersistentCookieStore.
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        super.saveFromResponse(url, cookies);
                    }

                    // Returns a fresh empty list every time, so this jar adds no Cookie header to
                    // any request, even though saved cookies remain in the store.
                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        return new ArrayList<>();
                    }
                })
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new LastModifiedInterceptor())
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new ApiHeaderInterceptor())
                .addInterceptor(new RetryInterceptor());
        // BaseUrlInterceptor is added only in debug builds. Because it is added last, it runs
        // after RetryInterceptor and all the other application interceptors.
        if (AppFlags.debugEnabled) {
            clientBuilder.addInterceptor(new BaseUrlInterceptor());
        }

        // Converter factories are tried in the order added. Scalars must come before Gson because
        // Gson accepts every type and would otherwise claim String responses such as
        // fetchRemoteSetting.
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                // Retrofit finds the Android main thread by itself only on Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(buildBaseUrl(AppSettings.getBaseUrl()))
                .build();

        // Must follow the build above. Retrofit validates each AppApiService method lazily by
        // default, so a bad annotation surfaces on the first call to that method, not here.
        apiService = retrofit.create(AppApiService.class);
    }

    private String decodeUnicodeEscapes(String unicodeString) {
        StringBuilder sb = new StringBuilder();
        int length = unicodeString.length();
        for (int i = 0; i < length; i++) {
            char c = unicodeString.charAt(i);
            if (c == '\\') {
                if (i < length - 5 && (unicodeString.charAt(i + 1) == 'u' || unicodeString.charAt(i + 1) == 'U')) {
                    try {
                        int hex = Integer.parseInt(unicodeString.substring(i + 2, i + 6), 16);
                        sb.append((char) hex);
                        i += 5; // Move the loop index forward by 5
                    } catch (NumberFormatException e) {
                        // If the hex value is invalid, just append the character as is
                        sb.append(c);
                    }
                } else {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String buildBaseUrl(String domain) {
        return String.format("https://%s/", domain);
    }

    /**
     * Pattern shared by the enqueue methods below: build the Call, enqueue it with an ApiCallback
     * wrapping the listener, and return the Call so the caller can cancel it. After a cancel,
     * ApiCallback delivers nothing to the listener.
     */
    @Override
    public Call mobileLogin(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.mobileLogin(maps);
        // Callbacks run on the main thread through the Handler executor set in the constructor, so
        // the listener may touch views directly.
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call loginByPassword(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.pwdLogin(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call loginByWechatQq(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.wechatQqLogin(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call registerIm(RequestListener callback) {
        Call call = apiService.registerIm();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call sendVerifyCode(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.sendVcode(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkVerifyCode(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.checkVcode(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkSpaceSms(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.checkUserSpaceSms(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call sendSpaceSms(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.sendUserSpaceSms(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkBinding(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.checkBind(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call bindQuickLogin(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.bindQuickLogin(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call bindWxQuickLogin(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.bindWxQuickLogin(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call bindOldWechat(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.bindOldWechat(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getUserInfo(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.getUserInfo(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call modifyAvatarNickname(Map<String, String> map, RequestListener callback) {
        Call call = apiService.modifyAvatarNickname(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferJd(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.transferJd(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Blocking twin of transferJd: it uses the same endpoint but executes on the calling thread,
     * so it must not run on the main thread, where Android throws NetworkOnMainThreadException. It
     * returns null when the request throws IOException or the response is non-2xx, because
     * Retrofit gives a null body then. None of ApiCallback's envelope checks or
     * DynamicDomainManager calls run here.
     */
    @Override
    public BasicResult<JDTransferUrlInfo> fetchTransferUrl(Map<String, String> maps) {
        Call<BasicResult<JDTransferUrlInfo>> call = apiService.transferJd(maps);
        BasicResult<JDTransferUrlInfo> result = null;
        try {
            // Only IOException is caught here; a RuntimeException thrown from execute() propagates
            // to the caller.
            result = call.execute().body();
        } catch (IOException e) {
        }
        return result;
    }
    @Override
    public Call getGoodsDetail(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.getGoodsDetail(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call analyzeLongUrl(Map<String, String> map, RequestListener callback) {
        Call call = apiService.analysisLongUrl(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call uploadUserInfo(Map<String, String> map, RequestListener callback) {
        Call call = apiService.uploadUserInfo(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Returned cold: nothing is sent until subscription. Because
     * RxJava2CallAdapterFactory.create() adds no scheduler, the request runs on the subscribing
     * thread, so callers choose the thread with subscribeOn. ResultCallback supplies the envelope
     * checks when it is used as the observer.
     */
    @Override
    public Observable<BasicInfo<UsersInfoReal>> fetchUserInfo(Map<String, String> map) {
        return apiService.getUserInfoRx(map);
    }

    @Override
    public Call getJdGoodsDetailImg(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getJdCommodityDetailImg(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getGoodsDetails(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getGoodsDetails(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getWithdrawList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getWithdrawList(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call forgotPassword(Map<String, String> map, RequestListener callback) {
        Call call = apiService.forgotPassword(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferPdd(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.transferPdd(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Same synchronous contract as fetchTransferUrl: it blocks, returns null on IOException or a
     * non-2xx response, and skips the envelope checks.
     */
    @Override
    public BasicResult<PTUrlInfo> fetchPtUrl(Map<String, String> maps) {
        Call<BasicResult<PTUrlInfo>> call = apiService.transferPdd(maps);
        BasicResult<PTUrlInfo> result = null;
        try {
            result = call.execute().body();
        } catch (IOException e) {

        }
        return result;
    }

    @Override
    public Call transferDouyin(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.transferDouYin(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Blocking call on the transferDouyin endpoint, with the envelope typed as BasicInfo rather
     * than BasicResult; it returns null on IOException or a non-2xx response.
     */
    @Override
    public BasicInfo<DouYinLinkInfo> fetchDouYinLink(Map<String, String> maps) {
        Call<BasicInfo<DouYinLinkInfo>> call = apiService.transferDouYin(maps);
        BasicInfo<DouYinLinkInfo> result = null;
        try {
            result = call.execute().body();
        } catch (IOException e) {

        }
        return result;
    }


    @Override
    public Call transferVipWeipinhui(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.transferWeiPinHui(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferKuaishou(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.transferKuaiShou(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Blocking call on the transferKuaishou endpoint with the same null-on-failure contract; it
     * needs a background thread.
     */
    @Override
    public BasicInfo<KuaiShouLinkInfo> fetchKuaiShouLink(Map<String, String> maps) {
        Call<BasicInfo<KuaiShouLinkInfo>> call = apiService.transferKuaiShou(maps);
        BasicInfo<KuaiShouLinkInfo> result = null;
        try {
            result = call.execute().body();
        } catch (IOException e) {

        }
        return result;
    }

    /**
     * Cold Observable; the request runs on whichever thread subscribes.
     */
    @Override
    public Observable<BasicResult<SlidesInfoV2>> fetchSlides() {
        return apiService.getBanner();
    }
    /**
     * The URL string is passed unchanged to the service method; how it is applied to the request
     * is decided by the AppApiService declaration.
     */
    @Override
    public Observable<BasicResult<SlidesInfoV2>> fetchSlidesByUrl(String url) {
        return apiService.getSlidesByUrl(url);
    }
    /**
     * Unlike most siblings, it declares a typed Call<BasicResult<SlidesInfoV2>>, so callers can
     * use the returned Call with that body type; the local raw Call is returned unchecked.
     */
    @Override
    public Call<BasicResult<SlidesInfoV2>> getCommonDialog(RequestListener callback) {
        Call call = apiService.getCommonDialog();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> fetchHomeTypes(Map<String, String> map) {
        return apiService.getHomeTypeSetting(map);
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> fetchHomeTypesByUrl(String url) {
        return apiService.getHomeTypeSettingByUrl(url);
    }

    @Override
    public Call transferActivity(Map<String, String> maps, RequestListener callback) {
        Call call = apiService.transferActivity(maps);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getVersion(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getVersionInfo(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getConfiguration(Map<String, String> map, RequestListener callback) {
        // The stored last-modified time is read on every call and sent along with the map, so any
        // change to it in AppSettings affects the next request.
        Call call = apiService.getConfiguration(AppSettings.getConfigLastModifiedTime(), map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }


    @Override
    public Call getMessageSummary(RequestListener callback) {
        Call call = apiService.getMessageSummary();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getMessageList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getMessageList(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call operateMessage(Map<String, String> map, RequestListener callback) {
        Call call = apiService.operateMessage(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getAffiches(RequestListener callback) {
        Call call = apiService.getAffiche();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call saveLoginTime(RequestListener callback) {
        Call call = apiService.saveLoginTime();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchOrders(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchOrder(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call withdraw(Map<String, String> map, RequestListener callback) {
        Call call = apiService.withdraw(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getJifenbao(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getJifenbao(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getInviteRegisterUrl(RequestListener callback) {
        Call call = apiService.getInviteRegisterUrl();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchClaimOrders(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchClaimOrders(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call claimOrder(Map<String, String> map, RequestListener callback) {
        Call call = apiService.claimOrder(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getHotSearch(RequestListener callback) {
        Call call = apiService.getHotSearch();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Observable<BasicResult<List<String>>> fetchWordList(Map<String, String> map) {
        return apiService.getSearchSuggestions(map);
    }
    @Override
    public Call addSpecial(Map<String, String> map, RequestListener callback) {
        Call call = apiService.addSpecial(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getTaoCommand(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getTaoCommand(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Blocking form of getTaoCommand with the same null-on-failure contract as fetchTransferUrl;
     * no envelope checks are applied.
     */
    @Override
    public BasicResult<TaoCommandInfo> fetchTaoCommand(Map<String, String> map) {
        Call<BasicResult<TaoCommandInfo>> call = apiService.getTaoCommand(map);
        BasicResult<TaoCommandInfo> result = null;
        try {
            result = call.execute().body();
        } catch (IOException io) {

        }
        return result;
    }

    @Override
    public Call getTaoReturn(RequestListener callback) {
        Call call = apiService.getTaoReturn();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getGoodsList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getGoods(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Observable<BasicResult<GoodsListInfo>> fetchGoodsList(Map<String, String> map) {
        return apiService.getGoodsRx(map);
    }
    @Override
    public Call getMallClassify(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getMallClassify(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getRecommendList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getCommunityTabs(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Sends the same request as searchBusinessCollege below; the two methods differ only in name.
     */
    @Override
    public Call searchBusinessCollegeArticles(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchBusinessCollege(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchBusinessCollege(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchBusinessCollege(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call addBusinessCollegeShareNum(Map<String, String> map, RequestListener callback) {
        Call call = apiService.addBusinessCollegeShareNum(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getCommunityItems(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getCommunityItems(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call updateTjr(Map<String, String> map, RequestListener callback) {
        Call call = apiService.updateTjr(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call registerByTjrMobile(Map<String, String> map, RequestListener callback) {
        Call call = apiService.tjrMobileRegister(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkTjr(Map<String, String> map, RequestListener callback) {
        Call call = apiService.checkTjr(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Observable form of checkTjr. With ResultCallback, an empty list passes the envelope check,
     * because only a null results field counts as missing data.
     */
    @Override
    public Observable<BasicResult<List<TjrInfo>>> fetchTjrList(Map<String, String> map) {
        return apiService.checkTjrRx(map);
    }

    @Override
    public Call bindMobile(Map<String, String> map, RequestListener callback) {
        Call call = apiService.bindMobile(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkTaoAuth(RequestListener callback) {
        Call call = apiService.checkTaoAuth();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getBalanceList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getBalanceList(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getFlashSale(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getNewShopping(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call markAfficheRead(Map<String, String> map, RequestListener callback) {
        Call call = apiService.readAffiche(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getSettleList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getSettleList(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getLastMonthIncomePreview(RequestListener callback) {
        Call call = apiService.getLastMonthIncome();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Observable<BasicInfo<LastMonthIncome>> fetchLastMonthIncome() {
        return apiService.getLastMonthIncomeRx();
    }

    @Override
    public Call getDetailNotice(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getDetailNotice(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getWechat(RequestListener callback) {
        Call call = apiService.getWechat();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getRelatedGoods(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getRelatedGoods(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getSettleDetailList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getSettleDetails(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getGoodsHint(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getGoodsHintInfo(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getTeamDividend(RequestListener callback) {
        Call call = apiService.getTeamDividend();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getRecommender(RequestListener callback) {
        Call call = apiService.getRecommender();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getSumTeamTips(RequestListener callback) {
        Call call = apiService.getTeamTotalTips();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getTeamSummary(RequestListener callback) {
        Call call = apiService.getTeamSummary();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getSumTeamSummary(RequestListener callback) {
        Call call = apiService.getTeamTotalSummary();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getTeamSubList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getTeamSublist(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Takes a prebuilt RequestBody instead of a map, so the caller chooses the media type and
     * encoding of the body.
     */
    @Override
    public Call searchTeamTotal(RequestBody body, RequestListener callback) {
        Call call = apiService.searchTeamTotal(body);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchTeamMember(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchTeamMember(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchTeamMemberByType(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchTeamMemberByType(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Uses the same searchTeamTotal endpoint as searchTeamTotal, so any type filter has to be
     * inside the body the caller builds.
     */
    @Override
    public Call searchTeamMemberByTypeTotal(RequestBody body, RequestListener callback) {
        Call call = apiService.searchTeamTotal(body);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getTeamMemberDetail(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getTeamMemberDetail(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getTeamMemberDetailByType(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getTeamMemberDetailByType(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getSumTeamDetail(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getTeamTotalDetail(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Returns nothing, so the caller cannot cancel this download. DownloadCallback truncates the
     * target file and rewrites it from the first byte, and treats HTTP 416 as an already complete
     * file.
     */
    @Override
    public void downloadFile(String url, String filePath, String fileName, DownloadListener downloadListener) {
        apiService.downloadFile(url)
                .enqueue(new DownloadCallback<>(filePath, fileName, downloadListener));

    }

    /**
     * Returns the Call so the caller can cancel it. ResumableDownloadCallback appends to whatever
     * is already in the target file, and this method adds no Range header itself, so the response
     * must carry only the missing bytes for the file to end up correct.
     */
    @Override
    public Call downloadFileResumable(String url, String filePath, String fileName, DownloadListener downloadListener) {
        Call call = apiService.downloadResource(url);

        call.enqueue(new ResumableDownloadCallback<>(filePath, fileName, downloadListener));

        return call;
    }

    @Override
    public Call getIncomeReport(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getIncomeReport(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getIncomeDetail(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getIncomeDetail(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getDouCategories(RequestListener callback) {
        Call call = apiService.getDouCategories();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getDouVideoList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getDouVideos(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getPreciseSeekTitle(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getPreciseSeekTitle(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchPreciseGoods(Map<String, String> map, RequestListener callback) {
        Call call = apiService.accurateSearch(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchGoods(Map<String, String> map, RequestListener callback) {
        Call call = apiService.searchGoods(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getMemberAvatar(RequestListener callback) {
        Call call = apiService.getAvatar();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferCommand(Map<String, String> map, RequestListener callback) {
        Call call = apiService.transferCommand(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getOrderPlatforms(RequestListener callback) {
        Call call = apiService.getOrderPlatforms();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getOrderList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getOrderList(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getOrderListV3(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getOrderListV3(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getOrderDetailsV3(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getOrderDetailsV3(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call searchBackOrders(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getBackOrders(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Observable<BasicResult<List<MyAppsBean>>> fetchMyApps() {
        return apiService.getMyApps();
    }

    @Override
    public Call getCollegeCourseModules(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getCollegeCourses(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getCollegeCourseList(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getCollegeCourseList(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getCollegeCourseLiked(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getCollegeCourseLiked(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call operateCollegeCourse(Map<String, String> map, RequestListener callback) {
        Call call = apiService.operateCollegeCourse(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getCustomDomain(RequestListener callback) {
        Call call = apiService.getCustomDomain();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getOrderPrivacy(RequestListener callback) {
        Call call = apiService.getOrderHide();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call changePrivacy(Map<String, String> map, RequestListener callback) {
        Call call = apiService.changePrivacy(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getShareMiniapps(Map<String, String> map, RequestListener callback) {
        Call call = apiService.getMiniApps(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getShareTail(RequestListener callback) {
        Call call = apiService.getShareTail();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call saveShareTail(Map<String, String> map, RequestListener callback) {
        Call call = apiService.saveShareTail(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call reportPointEvent(RequestBody body, RequestListener callback) {
        Call call = apiService.reportPointEvent(body);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }
    @Override
    public Observable<BasicInfo<ExamineInfo>> fetchExamineInfo() {
        return apiService.checkUserLevel();
    }

    @Override
    public Call getAdvertisement(RequestListener callback) {
        Call call = apiService.getAdvertisement();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Observable<String> fetchRemoteSetting() {
        return apiService.getRemoteSetting();
    }

    @Override
    public Observable<String> fetchStringByUrl(String url) {
        return apiService.getStringByUrl(url);
    }

    /**
     * A raw ResponseBody is handled by Retrofit's built-in converter before either factory. The
     * subscriber owns the body and must close it.
     */
    @Override
    public Observable<ResponseBody> fetchWechatMiniProgramCode(Map<String, String> map) {
        return apiService.getWechatMicroProgramCode(map);
    }

    @Override
    public Observable<BasicResult<GoodsWXSubscriptionBean>> fetchWxSubscription(Map<String, String> map) {
        return apiService.shareSubscription(map);
    }

    @Override
    public Call checkSmsCode(Map<String, String> map, RequestListener callback) {
        Call call = apiService.checkSmsCode(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkTjrV3(Map<String, String> map, RequestListener callback) {
        Call call = apiService.checkInviteCode(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getAlipayRemarkChange(RequestListener callback) {
        Call call = apiService.getChangeAlipayRemark();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call sendRegisterVerifyCode(Map<String, String> map, RequestListener callback) {
        Call call = apiService.sendRegisterVcode(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkRegisterVerifyCode(Map<String, String> map, RequestListener callback) {
        Call call = apiService.sendRegisterCheck(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call confirmWithdrawalSigned(RequestListener callback) {
        Call call = apiService.confirmWithdrawalSigned();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferXianYu(Map<String, String> map, RequestListener callback) {
        Call call = apiService.transferXianYu(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkPreUserValid(Map<String, String> map, RequestListener callback) {
        Call call = apiService.checkPre(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkUserValid(Map<String, String> map, RequestListener callback) {
        Call call = apiService.checkVerify(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call loginByAccessToken(Map<String, String> map, RequestListener callback) {
        Call call = apiService.loginWithAccToken(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferAlibaba(Map<String, String> map, RequestListener callback) {
        Call call = apiService.transferAlibaba(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getAlipayVerifyStatus(RequestListener callback) {
        Call call = apiService.getAlipayVerifyStatus();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call recallAlipayVerify(Map<String, String> map, RequestListener callback) {
        Call call = apiService.recallAlipayVerify(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call checkDeny(Map<String, String> map, RequestListener callback) {
        Call call = apiService.checkDeny(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call transferMeituanGoods(Map<String, String> map, RequestListener callback) {
        Call call = apiService.transferMeiTuan(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call trackAd(Map<String, String> map, RequestListener callback) {
        Call call = apiService.trackAd(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call reportShare(Map<String, String> map, RequestListener callback) {
        Call call = apiService.reportShare(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call getAdViewStatus(RequestListener callback) {
        Call call = apiService.getAdViewStatus();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call fetchMyCenterBanners(RequestListener callback) {
        Call call = apiService.getMyCenterBanners();
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    @Override
    public Call notifyJdUserAuth(Map<String, String> map, RequestListener callback) {
        Call call = apiService.notifyJdUserAuth(map);
        call.enqueue(new ApiCallback<>(callback));
        return call;
    }

    /**
     * Blocking. It returns the raw body, or null on IOException or a non-2xx response, and the
     * caller must close a non-null body to release the connection.
     */
    @Override
    public ResponseBody fetchInviteMiniProgramCode() {
        Call<ResponseBody> call = apiService.getInviteMiniProgramCode();
        ResponseBody body = null;
        try {
            body = call.execute().body();
        } catch (IOException e) {

        }
        return body;
    }

    /**
     * Checks run in order and the first match wins: timeout, then data errors, then HTTP 401, else
     * the generic connection text. Examples: SocketTimeoutException gives request_timeout, and an
     * HttpException with code 401 gives login_expire. An HttpException with code 500 falls through
     * to connected_error, and UnknownHostException or null also gives connected_error, since
     * instanceof is false for null.
     */
    public static String errorMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            // Strings are read from MainApplication.instance, so this needs the application object
            // to exist.
            return MainApplication.instance.getString(R.string.request_timeout);
        }
        if (e instanceof ServerDataErrorException || e instanceof MalformedJsonException) {
            return MainApplication.instance.getString(R.string.data_error);
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 401) {
                return MainApplication.instance.getString(R.string.login_expire);
            }
        }
        return MainApplication.instance.getString(R.string.connected_error);
    }


    /**
     * Rx observer counterpart of ApiCallback. Subclasses implement onResult and onErrorMessage,
     * and onSuccess and onFailure apply the same envelope rules before dispatching to them.
     */
    public static abstract class ResultCallback<T> extends RxSchedulers.BaseObserver<T> {
        @Override
        public void onSuccess(@io.reactivex.annotations.NonNull T value) {
            try {
                // Any delivered value counts as the domain working, so reset runs before the
                // payload is inspected, even when the payload then fails the check.
                DynamicDomainManager.getInstance().reset();
                if (value instanceof BasicInfo) {
                    BasicInfo basicInfo = (BasicInfo) value;
                    // A code of 200 with null data is treated as bad data. Example: code 200 with
                    // data null goes to onError, while code 500 with data null reaches onResult,
                    // so subclasses still have to check code themselves.
                    if (basicInfo.code == 200 && basicInfo.data == null) {
                        onError(new ServerDataErrorException());
                    } else {
                        onResult(value);
                    }
                } else if (value instanceof BasicResult) {
                    BasicResult basicResult = (BasicResult) value;
                    // If meta itself is null, reading meta.code throws NullPointerException, which
                    // the catch below turns into ServerDataErrorException.
                    if (basicResult.meta.code == 200 && basicResult.results == null) {
                        onError(new ServerDataErrorException());
                    } else {
                        onResult(value);
                    }
                } else {
                    onResult(value);
                }
            } catch (Exception e) {
                // Exceptions thrown by the subclass's onResult also land here, so an exception
                // raised while handling a good response is reported as a data error.
                onError(new ServerDataErrorException(e));
            }
        }

        @Override
        public void onFailure(@io.reactivex.annotations.NonNull Throwable e) {
            // handleError receives the raw throwable, while subclasses only get the text produced
            // by errorMessage.
            DynamicDomainManager.getInstance().handleError(e);
            onErrorMessage(errorMessage(e));
        }

        /**
         * Receives values that passed the checks; for envelopes, this means either the code isn't
         * 200 or the payload is present.
         */
        public abstract void onResult(@io.reactivex.annotations.NonNull T value);

        /**
         * Receives the localized text from errorMessage, never the throwable.
         */
        public abstract void onErrorMessage(String errorMessage);
    }

    /**
     * Inner class, so each instance holds a reference to the enclosing client. The listener is
     * untyped, so callback.onSuccess receives the body as converted for the Call, with no further
     * conversion.
     */
    class ApiCallback<T> implements Callback<T> {
        private RequestListener callback;

        public ApiCallback(RequestListener callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, final Response<T> response) {
            try {
                // reset runs on every response, including non-2xx ones and canceled calls, because
                // it comes before both checks.
                DynamicDomainManager.getInstance().reset();
                // A canceled call produces no listener callback from onResponse.
                if (!call.isCanceled()) {
                    if (response.isSuccessful()) {
                        T body = response.body();
                        // A 2xx response with no body, such as a 204, or one the converter yields
                        // as null, is reported as bad data.
                        if (body == null) {
                            onFailure(call, new ServerDataErrorException());
                        } else {
                            if (body instanceof BasicInfo) {
                                BasicInfo basicInfo = (BasicInfo) body;
                                // Same rule as ResultCallback: code 200 with null data fails, and
                                // other codes pass through with whatever data they carry.
                                if (basicInfo.code == 200 && basicInfo.data == null) {
                                    onFailure(call, new ServerDataErrorException());
                                } else {
                                    callback.onSuccess(body);
                                }
                            } else if (body instanceof BasicResult) {
                                BasicResult basicResult = (BasicResult) body;
                                // A null meta throws NullPointerException here, which is caught
                                // below and reported as ServerDataErrorException.
                                if (basicResult.meta.code == 200 && basicResult.results == null) {
                                    onFailure(call, new ServerDataErrorException());
                                } else {
                                    callback.onSuccess(body);
                                }
                            } else {
                                callback.onSuccess(body);
                            }
                        }
                    } else {
                        // errorBody().string() consumes the error body, so it can be read only
                        // once, and it is read only when logging is enabled.
                        if (LogGate.isEnabled()) {
                            BuglyLog.e("onFailure--HttpCode", String.valueOf(response.code()));
                            try {
                                BuglyLog.e("onFailure--ErrorBody", response.errorBody().string());
                            } catch (IOException e) {
                            }
                        }
                        // HttpException keeps the status code, which errorMessage uses to choose
                        // login_expire for 401.
                        onFailure(call, new HttpException(response));
                    }
                }
            } catch (Exception e) {
                // Also catches exceptions thrown inside callback.onSuccess, so a listener whose
                // onSuccess throws then also receives onFailure for the same call.
                onFailure(call, new ServerDataErrorException(e));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            try {
                // handleError runs before the cancel check, so canceled calls still reach
                // DynamicDomainManager.
                DynamicDomainManager.getInstance().handleError(t);
                if (!call.isCanceled()) {
                    // The listener gets only the message string. Logging and the crash report
                    // follow, so an exception thrown by the listener skips them and is caught
                    // below.
                    callback.onFailure(errorMessage(t));
                    if (LogGate.isEnabled()) {
                        BuglyLog.e("onFailure--Exception", t.getClass().getName());
                        // When logging is on, every non-canceled failure is posted to the crash
                        // reporter as a caught exception, including timeouts and HTTP errors.
                        CrashReport.postCatchedException(t);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Used by downloadFile. onResponse runs on the callback executor, so the body is handed to
     * BackgroundExecutor for the disk write, and listener calls are posted back to that executor.
     */
    class DownloadCallback<T> implements Callback<T> {
        private String filePath;
        private String fileName;
        private DownloadListener listener;

        public DownloadCallback(String filePath, String fileName, DownloadListener listener) {
            this.filePath = filePath;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public void onResponse(final Call<T> call, final Response<T> response) {
            // Once the call is canceled, no listener method is called from this response.
            if (!call.isCanceled()) {
                if (response.isSuccessful()) {
                    // File writing runs on BackgroundExecutor. Only listener calls are posted back
                    // through retrofit.callbackExecutor().
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The cast requires the call's body type to be ResponseBody. An
                                // IOException while writing is posted back as onFailure on the
                                // callback executor.
                                writeBody((ResponseBody) response.body());
                            } catch (final IOException e) {

                                // The file written so far stays on disk; nothing here deletes it.
                                retrofit.callbackExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(call, new ServerDataErrorException(e));
                                    }
                                });
                            }
                        }
                    });
                } else if (response.code() == 416) {
                    // Requested range not satisfiable: the file is already complete
                    listener.onComplete(new File(filePath, fileName));
                } else {
                    // Any other non-2xx code fails; errorMessage maps 401 to login_expire and
                    // every other code to the generic connection text.
                    onFailure(call, new HttpException(response));
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (!call.isCanceled()) {
                // Only a message reaches the listener. The cancel check here also covers failures
                // posted from the write path.
                listener.onError(errorMessage(t));
            }
        }

        /**
         * Runs on a BackgroundExecutor thread and blocks there until the whole body has been read.
         */
        public void writeBody(ResponseBody body) throws IOException {
            FileOutputStream out = null;
            InputStream in = null;
            try {
                in = body.byteStream();
                // Each read of up to 2 * 1024 = 2048 bytes posts one progress update. A
                // 1,048,576-byte body read in full 2048-byte chunks posts 512 updates.
                final byte[] buffer = new byte[2 * 1024];
                File file = new File(filePath);
                // The mkdirs result is only logged. If the directory can't be created, opening the
                // output stream throws FileNotFoundException, an IOException, which takes the
                // failure path.
                if (!file.exists()) {
                    AppLogger.log("9879879797" + file.mkdirs());
                }
                final File target = new File(file, fileName);
                long downloadLength = 0;
                final long total = body.contentLength();
                // append=false truncates an existing file, so a repeated download starts the file
                // from empty.
                out = new FileOutputStream(target, false);
                int length;
                while ((length = in.read(buffer)) != -1) {
                    downloadLength += length;
                    out.write(buffer, 0, length);

                    // Copies the running count into a final local, so each posted Runnable reports
                    // the value at its own chunk rather than a later one.
                    final long next = downloadLength;
                    retrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Percentage of bytes written over the total. Example: 524,288 of
                            // 1,048,576 bytes gives 50.0f, which is cast to 50. The cast
                            // truncates, so 99.9 shows as 99.
                            listener.onProgress((int) (next * 100.0f / total));
                        }
                    });
                }

                // onComplete is posted after all progress posts on the same Handler queue, so the
                // listener sees every progress update before completion.
                out.flush();
                retrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(target);
                    }
                });
            } finally {
                // Cleanup runs on both success and failure. out is closed in its own try, so a
                // failure closing the input doesn't leave the output open.
                try {
                    body.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Used by downloadFileResumable. Same flow as DownloadCallback, except that it appends to the
     * existing file, counts bytes already on disk toward progress, and has no special case for
     * HTTP 416.
     */
    class ResumableDownloadCallback<T> implements Callback<T> {
        private String filePath;
        private String fileName;
        private DownloadListener listener;

        public ResumableDownloadCallback(String filePath, String fileName, DownloadListener listener) {
            this.filePath = filePath;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public void onResponse(final Call<T> call, final Response<T> response) {
            if (!call.isCanceled()) {
                // Only 2xx responses are written, and the body is appended as-is whether the
                // status is 200 or 206.
                if (response.isSuccessful()) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                writeBody((ResponseBody) response.body());
                            } catch (final IOException e) {

                                retrofit.callbackExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(call, new ServerDataErrorException(e));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Every non-2xx code fails here, 416 included, and errorMessage turns it into
                    // the generic connection text.
                    onFailure(call, new HttpException(response));
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (!call.isCanceled()) {
                listener.onError(errorMessage(t));
            }
        }

        /**
         * Same threading as DownloadCallback.writeBody: it blocks a BackgroundExecutor thread and
         * posts each listener call to the callback executor.
         */
        public void writeBody(ResponseBody body) throws IOException {
            FileOutputStream out = null;
            InputStream in = null;
            try {
                in = body.byteStream();
                final byte[] buffer = new byte[2 * 1024];
                File file = new File(filePath);
                if (!file.exists()) {
                    AppLogger.log("9879879797" + file.mkdirs());
                }
                // A missing target file has length 0, so a fresh download starts counting at 0 and
                // behaves like a full download apart from appending.
                final File target = new File(file, fileName);
                // Continue after the bytes already on disk and append to the file
                long downloadLength = target.length();
                // The progress count starts from the existing file length, so a resumed download
                // reports progress above 0 from the first chunk. The total is the bytes already on
                // disk plus the body's length.
                final long total = downloadLength + body.contentLength();
                // append=true keeps the existing bytes. Example: 400 bytes on disk and a 600-byte
                // body give a total of 1000, so the first 200-byte chunk brings the count to 600
                // and reports 60.
                out = new FileOutputStream(target, true);
                int length;
                while ((length = in.read(buffer)) != -1) {
                    downloadLength += length;
                    out.write(buffer, 0, length);

                    final long next = downloadLength;
                    retrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Same truncating cast as in DownloadCallback, so fractional
                            // percentages round down.
                            listener.onProgress((int) (next * 100.0f / total));
                        }
                    });
                }

                out.flush();
                // Posted after the last progress update on the same executor, so the listener sees
                // completion last.
                retrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(target);
                    }
                });
            } finally {
                // Cleanup matches DownloadCallback.writeBody. FileOutputStream has no buffer, so
                // the appended bytes are already in the file when onComplete is posted.
                try {
                    body.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
