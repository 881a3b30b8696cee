/*
 * A thin layer over one RetrofitApiClient. Each network method wraps the caller's ResultCallback
 * in a RequestListener and returns the Call from the matching ApiService method, so the caller can
 * cancel it. A few methods return an Observable or a blocking body instead. Several public names
 * are second names for the same request. The search-history methods never touch the network and
 * only read and write a keyword list through AppSettings.
 */
package unnamed;

import com.app.bfb.base.entities.BasicResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The app's one API client under the names the screens call: each call goes to its ApiService
 * (RetrofitApiClient) method and so to its AppApiService route. The search history is kept in
 * the app (AppSettings).
 */
public class ApiClient {
    /**
     * Created on the first getInstance; the synchronized method keeps two threads from each
     * building one.
     */
    private static ApiClient instance;
    /**
     * Every request in this class goes through this one field.
     */
    private final ApiService apiService = new RetrofitApiClient();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Forwards both outcomes unchanged. The public methods take a raw ResultCallback and pass it
     * on unchecked, so the callback's type argument must match what the ApiService method
     * delivers.
     */
    private static <T> RequestListener<T> listener(final ResultCallback<T> callback) {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }
        };
    }

    public Call preciseSeek(Map<String, String> params, ResultCallback callback) {
        return apiService.searchPreciseGoods(params, listener(callback));
    }

    public Call searchGoods(Map<String, String> params, ResultCallback callback) {
        return apiService.searchGoods(params, listener(callback));
    }

    /**
     * Served by the checkTjr request.
     */
    public Call checkInviter(Map<String, String> params, ResultCallback callback) {
        return apiService.checkTjr(params, listener(callback));
    }

    public Call fetchHotWords(ResultCallback callback) {
        return apiService.getHotSearch(listener(callback));
    }

    /**
     * Not wrapped in a listener: the caller subscribes to the returned Observable.
     */
    public Observable<BasicResult<List<String>>> searchSuggestions(Map<String, String> params) {
        return apiService.fetchWordList(params);
    }

    public Call submitJdAuth(Map<String, String> params, ResultCallback callback) {
        return apiService.notifyJdUserAuth(params, listener(callback));
    }

    public Call sendVerifyCode(Map<String, String> params, ResultCallback callback) {
        return apiService.sendVerifyCode(params, listener(callback));
    }

    /**
     * Sends the same request as sendVerifyCode.
     */
    public Call sendSmsCode(Map<String, String> params, ResultCallback callback) {
        return apiService.sendVerifyCode(params, listener(callback));
    }

    /**
     * The caller reads SMSCodeInfo.codeToken, which /app/v1/check_vcode answers.
     */
    public Call checkSmsCode(Map<String, String> params, ResultCallback callback) {
        return apiService.checkVerifyCode(params, listener(callback));
    }

    public Call register(Map<String, String> params, ResultCallback callback) {
        return apiService.registerByTjrMobile(params, listener(callback));
    }

    public Call thirdPartyLogin(Map<String, String> params, ResultCallback callback) {
        return apiService.loginByWechatQq(params, listener(callback));
    }

    public Call loginByPassword(Map<String, String> params, ResultCallback callback) {
        return apiService.loginByPassword(params, listener(callback));
    }

    public Call mobileLogin(Map<String, String> params, ResultCallback callback) {
        return apiService.mobileLogin(params, listener(callback));
    }

    public Call bindMobile(Map<String, String> params, ResultCallback callback) {
        return apiService.bindMobile(params, listener(callback));
    }

    public Call bindOldWechat(Map<String, String> params, ResultCallback callback) {
        return apiService.bindOldWechat(params, listener(callback));
    }

    public Call getConfiguration(Map<String, String> params, ResultCallback callback) {
        return apiService.getConfiguration(params, listener(callback));
    }

    public Call getVersion(Map<String, String> params, ResultCallback callback) {
        return apiService.getVersion(params, listener(callback));
    }

    public Call getInviteRegisterUrl(ResultCallback callback) {
        return apiService.getInviteRegisterUrl(listener(callback));
    }

    /**
     * Blocking; the caller closes the body.
     */
    public ResponseBody getAppletQrCode() {
        return apiService.fetchInviteMiniProgramCode();
    }

    public Call reportShare(Map<String, String> params, ResultCallback callback) {
        return apiService.reportShare(params, listener(callback));
    }

    /**
     * The body goes out exactly as the caller built it.
     */
    public Call submitTask(RequestBody body, ResultCallback callback) {
        return apiService.reportPointEvent(body, listener(callback));
    }

    public Call resetPassword(Map<String, String> params, ResultCallback callback) {
        return apiService.forgotPassword(params, listener(callback));
    }

    public Call changeReferrer(Map<String, String> params, ResultCallback callback) {
        return apiService.updateTjr(params, listener(callback));
    }

    public Call changeQq(Map<String, String> params, ResultCallback callback) {
        // Sends the params to uploadUserInfo; changing the QQ is only one use of that request.
        return apiService.uploadUserInfo(params, listener(callback));
    }

    public Call getUserInfo(Map<String, String> params, ResultCallback callback) {
        return apiService.getUserInfo(params, listener(callback));
    }

    public Call getVideoRewardStatus(ResultCallback callback) {
        return apiService.getAdViewStatus(listener(callback));
    }

    public Call reportAdAction(Map<String, String> params, ResultCallback callback) {
        return apiService.trackAd(params, listener(callback));
    }

    /**
     * Progress and outcome reach the listener only; nothing is returned to cancel.
     */
    public void download(String url, String dir, String fileName, DownloadListener listener) {
        apiService.downloadFile(url, dir, fileName, listener);
    }

    public Observable<String> getString(String url) {
        return apiService.fetchStringByUrl(url);
    }

    public Observable<String> getRemoteSetting() {
        return apiService.fetchRemoteSetting();
    }

    /**
     * Newest first.
     */
    public List<String> getHistory() {
        return AppSettings.getSearchHistory();
    }

    public void clearHistory() {
        // Stores an empty list rather than removing the setting.
        AppSettings.setSearchHistory(new ArrayList<String>());
    }

    /**
     * Callers pass the keyword with single quotes doubled (SQL literal form).
     */
    public boolean containsHistory(String keyword) {
        // Undoes the doubled quotes before comparing, so "it''s" is looked up as "it's"; the match
        // is exact and case-sensitive.
        return getHistory().contains(keyword.replace("''", "'"));
    }

    public void saveHistory(String keyword) {
        // Removes any equal keyword and then puts it first, so it appears once. Saving "b" into
        // [a, b, c] gives [b, a, c]. The keyword is stored as given, without undoing doubled
        // quotes.
        List<String> history = getHistory();
        history.remove(keyword);
        history.add(0, keyword);
        AppSettings.setSearchHistory(history);
    }

    /**
     * Same as containsHistory, so the keyword must also be in doubled-quote form.
     */
    public boolean hasSearchHistory(String keyword) {
        return containsHistory(keyword);
    }

    public void saveSearchHistory(String keyword) {
        saveHistory(keyword);
    }
}
