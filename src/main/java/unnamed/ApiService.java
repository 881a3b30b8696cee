package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.MyCenterBannerInfo;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.QueryMap;

/**
 * Client-side request surface with three styles: methods taking a ResultCallback return a Call,
 * most without one return an RxJava Observable, and a few return their result directly. A raw Call
 * carries no response type, so the result's shape is set only by what ResultCallback receives.
 */
public interface ApiService {
    /**
     * The type argument fixes the payload to BasicInfo<String>, unlike the raw Call methods around
     * it.
     */
    Call<BasicInfo<String>> loadData(ResultCallback callback);

    Call requestData(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo<List<MyCenterBannerInfo>>> loadMyCenterBanners(ResultCallback callback);

    Call requestInfo(Map<String, String> params, ResultCallback callback);

    Call requestList(Map<String, String> params, ResultCallback callback);

    Call requestDetail(Map<String, String> params, ResultCallback callback);

    Call requestConfig(Map<String, String> params, ResultCallback callback);

    Call requestStatus(Map<String, String> params, ResultCallback callback);

    Call requestRecord(Map<String, String> params, ResultCallback callback);

    Call requestResult(Map<String, String> params, ResultCallback callback);

    Call requestItems(Map<String, String> params, ResultCallback callback);

    Call requestPage(Map<String, String> params, ResultCallback callback);

    Call fetchData(Map<String, String> params, ResultCallback callback);

    Call fetchInfo(Map<String, String> params, ResultCallback callback);

    Call fetchList(Map<String, String> params, ResultCallback callback);

    Call fetchDetail(Map<String, String> params, ResultCallback callback);

    Call fetchConfig(Map<String, String> params, ResultCallback callback);

    Call fetchStatus(Map<String, String> params, ResultCallback callback);

    Call fetchRecord(Map<String, String> params, ResultCallback callback);

    Call fetchResult(Map<String, String> params, ResultCallback callback);

    Call fetchItems(Map<String, String> params, ResultCallback callback);

    Call fetchPage(Map<String, String> params, ResultCallback callback);

    Call queryData(Map<String, String> params, ResultCallback callback);

    Call queryInfo(Map<String, String> params, ResultCallback callback);

    Call queryList(Map<String, String> params, ResultCallback callback);

    Call queryDetail(Map<String, String> params, ResultCallback callback);

    Call queryConfig(Map<String, String> params, ResultCallback callback);

    Call queryStatus(Map<String, String> params, ResultCallback callback);

    /**
     * Hands back the BasicResult itself rather than a Call or Observable, so the caller gets no
     * handle to cancel or subscribe, and has the value only once this method returns.
     */
    BasicResult<JDTransferUrlInfo> getJdTransferUrl(Map<String, String> params);

    Call loadInfo(ResultCallback callback);

    Call queryRecord(Map<String, String> params, ResultCallback callback);

    /**
     * Takes a prebuilt okhttp3 RequestBody instead of a params map, so its content type and bytes
     * are fixed by the caller when building it.
     */
    Call uploadData(RequestBody body, ResultCallback callback);

    /**
     * Returns void, so unlike sendWithListener the transfer cannot be cancelled through a returned
     * Call; progress and outcome reach the caller only via downloadListener.
     */
    void sendWithCallback(String url, String range, String IF_RANGE, DownloadListener downloadListener);

    Call queryResult(Map<String, String> params, ResultCallback callback);

    Call queryItems(Map<String, String> params, ResultCallback callback);

    Call queryPage(Map<String, String> params, ResultCallback callback);

    Call getData(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo<VerifyCodeInfo>> requestVerifyCode(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo<VerifyCodeInfo>> sendVerifyCode(Map<String, String> params, ResultCallback callback);

    Call getInfo(Map<String, String> params, ResultCallback callback);

    Call getList(@QueryMap Map<String, String> params, ResultCallback callback);

    Call getDetail(@QueryMap Map<String, String> params, ResultCallback callback);

    Call getConfig(@FieldMap Map<String, String> params, ResultCallback callback);

    Call getStatus(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo> getRecord(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo> getResult(Map<String, String> params, ResultCallback callback);

    Call getItems(Map<String, String> params, ResultCallback callback);

    Call getPage(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo> postData(Map<String, String> params, ResultCallback callback);

    Call postInfo(Map<String, String> params, ResultCallback callback);

    Call postList(Map<String, String> params, ResultCallback callback);

    Call postDetail(Map<String, String> params, ResultCallback callback);

    Call postConfig(Map<String, String> params, ResultCallback callback);

    Call postStatus(Map<String, String> params, ResultCallback callback);

    Call postRecord(Map<String, String> params, ResultCallback callback);

    Call postResult(Map<String, String> params, ResultCallback callback);

    Call postItems(Map<String, String> params, ResultCallback callback);

    Call postPage(Map<String, String> params, ResultCallback callback);

    Call sendData(Map<String, String> params, ResultCallback callback);

    Call sendInfo(Map<String, String> params, ResultCallback callback);

    Call sendList(Map<String, String> params, ResultCallback callback);

    Call sendDetail(Map<String, String> params, ResultCallback callback);

    Call sendConfig(Map<String, String> params, ResultCallback callback);

    Call sendStatus(Map<String, String> params, ResultCallback callback);

    Call sendRecord(Map<String, String> params, ResultCallback callback);

    Call sendResult(Map<String, String> params, ResultCallback callback);

    Call sendItems(Map<String, String> params, ResultCallback callback);

    Call sendPage(Map<String, String> params, ResultCallback callback);

    Call submitData(Map<String, String> params, ResultCallback callback);

    Call submitInfo(Map<String, String> params, ResultCallback callback);

    Call submitList(Map<String, String> params, ResultCallback callback);

    Call submitDetail(Map<String, String> params, ResultCallback callback);

    Call submitConfig(Map<String, String> params, ResultCallback callback);

    Call submitStatus(Map<String, String> params, ResultCallback callback);

    Call submitRecord(Map<String, String> params, ResultCallback callback);

    /**
     * Observable methods take no ResultCallback; results reach whoever subscribes to the returned
     * Observable.
     */
    Observable<BasicInfo<UsersInfoReal>> getUsersInfoReal(Map<String, String> params);

    Call loadList(ResultCallback callback);

    /**
     * Same arguments as sendWithCallback, but the returned Call gives the caller a handle on the
     * transfer.
     */
    Call sendWithListener(String url, String range, String IF_RANGE, DownloadListener downloadListener);

    Call submitResult(Map<String, String> params, ResultCallback callback);

    Call uploadInfo(RequestBody body, ResultCallback callback);

    BasicResult<PTUrlInfo> getPtUrl(Map<String, String> params);

    Call loadDetail(ResultCallback callback);

    Call submitItems(Map<String, String> params, ResultCallback callback);

    Call uploadRecord(RequestBody body, ResultCallback callback);

    /**
     * Wrapped in BasicInfo, whereas the other direct-result link lookups (getJdTransferUrl,
     * getPtUrl, getTaoCommand) return BasicResult.
     */
    BasicInfo<DouYinLinkInfo> getDouYinLink(Map<String, String> params);

    Call loadConfig(ResultCallback callback);

    Call submitPage(Map<String, String> params, ResultCallback callback);

    BasicInfo<KuaiShouLinkInfo> getKuaiShouLink(Map<String, String> params);

    Call loadStatus(ResultCallback callback);

    Call checkData(Map<String, String> params, ResultCallback callback);

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettings(Map<String, String> params);

    Call loadRecord(ResultCallback callback);

    Call checkInfo(Map<String, String> params, ResultCallback callback);

    Observable<BasicResult<List<String>>> getStringList(Map<String, String> params);

    Call loadResult(ResultCallback callback);

    Call checkList(Map<String, String> params, ResultCallback callback);

    BasicResult<TaoCommandInfo> getTaoCommand(Map<String, String> params);

    Call loadItems(ResultCallback callback);

    Call checkDetail(Map<String, String> params, ResultCallback callback);

    Observable<BasicResult<GoodsListInfo>> getGoodsList(Map<String, String> params);

    Call loadPage(ResultCallback callback);

    Call checkConfig(Map<String, String> params, ResultCallback callback);

    Observable<BasicResult<List<TjrInfo>>> getTjrList(Map<String, String> params);

    Call refreshData(ResultCallback callback);

    Call checkStatus(Map<String, String> params, ResultCallback callback);

    /**
     * Takes the address as one whole string; getSlides yields the same SlidesInfoV2 result without
     * any argument.
     */
    Observable<BasicResult<SlidesInfoV2>> getSlidesFrom(String url);

    /**
     * An okhttp3 ResponseBody holds an open resource, so whoever consumes the emitted body must
     * close it after reading.
     */
    Observable<ResponseBody> getResponseBody(Map<String, String> params);

    Call refreshInfo(ResultCallback callback);

    Call checkRecord(Map<String, String> params, ResultCallback callback);

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingsFrom(String url);

    Observable<BasicResult<GoodsWXSubscriptionBean>> getGoodsWxSubscription(Map<String, String> params);

    Call refreshList(ResultCallback callback);

    Call checkResult(Map<String, String> params, ResultCallback callback);

    Observable<String> getTextFrom(String url);

    Call refreshDetail(ResultCallback callback);

    Call checkItems(Map<String, String> params, ResultCallback callback);

    Call refreshConfig(ResultCallback callback);

    Call checkPage(Map<String, String> params, ResultCallback callback);

    Call refreshStatus(ResultCallback callback);

    Call updateData(Map<String, String> params, ResultCallback callback);

    Call refreshRecord(ResultCallback callback);

    Call updateInfo(Map<String, String> params, ResultCallback callback);

    Call refreshResult(ResultCallback callback);

    Call updateList(Map<String, String> params, ResultCallback callback);

    Call refreshItems(ResultCallback callback);

    Call updateDetail(Map<String, String> params, ResultCallback callback);

    Observable<BasicResult<SlidesInfoV2>> getSlides();

    Call refreshPage(ResultCallback callback);

    Call updateConfig(Map<String, String> params, ResultCallback callback);

    Observable<BasicInfo<LastMonthIncome>> getLastMonthIncome();

    Call syncData(ResultCallback callback);

    Call updateStatus(Map<String, String> params, ResultCallback callback);

    /**
     * The returned ResponseBody must be closed by the caller once read.
     */
    ResponseBody downloadBody();

    Call syncInfo(ResultCallback callback);

    Call updateRecord(Map<String, String> params, ResultCallback callback);

    Observable<BasicResult<List<MyAppsBean>>> getMyApps();

    Call syncList(ResultCallback callback);

    Call updateResult(Map<String, String> params, ResultCallback callback);

    Observable<String> getText();

    Call syncDetail(ResultCallback callback);

    Call updateItems(Map<String, String> params, ResultCallback callback);

    Observable<BasicInfo<ExamineInfo>> getExamineInfo();

    Call syncConfig(ResultCallback callback);

    Call updatePage(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo<String>> syncStatus(ResultCallback callback);

    Call saveData(Map<String, String> params, ResultCallback callback);

    Call<BasicInfo> syncRecord(ResultCallback callback);

    Call saveInfo(Map<String, String> params, ResultCallback callback);
}
