/*
 * Declares the app's network operations in three calling styles: most take a parameter map or
 * RequestBody plus a RequestListener and return a Call, a handful return an RxJava Observable, and
 * a few return the parsed result directly with no listener. Callers choose the style by the method
 * they pick. Callback methods hand back the Call as a handle while the outcome goes to the
 * listener. Observable methods leave threading and subscription to the caller, and direct-return
 * methods hand back the result only once it is available, so the caller waits for it.
 */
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

public interface ApiService {
    /**
     * Takes no parameters, only the callback, and the Call is typed so the body arrives as
     * BasicInfo wrapping a String.
     */
    Call<BasicInfo<String>> getAdViewStatus(RequestListener callback);

    /**
     * Returns a raw Call, so nothing at compile time states the body type; the outcome reaches the
     * caller through callback.
     */
    Call mobileLogin(Map<String, String> params, RequestListener callback);

    Call<BasicInfo<List<MyCenterBannerInfo>>> fetchMyCenterBanners(RequestListener callback);

    Call loginByPassword(Map<String, String> params, RequestListener callback);

    Call loginByWechatQq(Map<String, String> params, RequestListener callback);

    Call checkVerifyCode(Map<String, String> params, RequestListener callback);

    Call checkSpaceSms(Map<String, String> params, RequestListener callback);

    Call sendSpaceSms(Map<String, String> params, RequestListener callback);

    Call checkBinding(Map<String, String> params, RequestListener callback);

    Call bindQuickLogin(Map<String, String> params, RequestListener callback);

    Call bindWxQuickLogin(Map<String, String> params, RequestListener callback);

    Call bindOldWechat(Map<String, String> params, RequestListener callback);

    Call getUserInfo(Map<String, String> params, RequestListener callback);

    Call modifyAvatarNickname(Map<String, String> params, RequestListener callback);

    Call transferJd(Map<String, String> params, RequestListener callback);

    Call getGoodsDetail(Map<String, String> params, RequestListener callback);

    Call analyzeLongUrl(Map<String, String> params, RequestListener callback);

    Call uploadUserInfo(Map<String, String> params, RequestListener callback);

    Call getJdGoodsDetailImg(Map<String, String> params, RequestListener callback);

    Call getGoodsDetails(Map<String, String> params, RequestListener callback);

    Call getWithdrawList(Map<String, String> params, RequestListener callback);

    Call forgotPassword(Map<String, String> params, RequestListener callback);

    Call transferPdd(Map<String, String> params, RequestListener callback);

    Call transferDouyin(Map<String, String> params, RequestListener callback);

    Call transferVipWeipinhui(Map<String, String> params, RequestListener callback);

    Call transferKuaishou(Map<String, String> params, RequestListener callback);

    Call transferActivity(Map<String, String> params, RequestListener callback);

    Call getVersion(Map<String, String> params, RequestListener callback);

    /**
     * Returns BasicResult directly with no listener, so the caller receives the link data only
     * after the request has finished.
     */
    BasicResult<JDTransferUrlInfo> fetchTransferUrl(Map<String, String> params);

    Call registerIm(RequestListener callback);

    Call getConfiguration(Map<String, String> params, RequestListener callback);

    /**
     * Takes a prebuilt RequestBody instead of a map, so the caller chooses the encoding and
     * content type of the payload.
     */
    Call searchTeamTotal(RequestBody body, RequestListener callback);

    /**
     * Returns void, so unlike downloadFileResumable the transfer cannot be cancelled through a
     * returned Call; progress and outcome reach the caller only via downloadListener.
     */
    void downloadFile(String url, String filePath, String fileName, DownloadListener downloadListener);

    Call getMessageList(Map<String, String> params, RequestListener callback);

    Call operateMessage(Map<String, String> params, RequestListener callback);

    Call searchOrders(Map<String, String> params, RequestListener callback);

    Call withdraw(Map<String, String> params, RequestListener callback);

    /**
     * Same signature and VerifyCodeInfo result as sendVerifyCode; the two differ only in name.
     */
    Call<BasicInfo<VerifyCodeInfo>> sendRegisterVerifyCode(Map<String, String> params, RequestListener callback);

    Call<BasicInfo<VerifyCodeInfo>> sendVerifyCode(Map<String, String> params, RequestListener callback);

    Call searchClaimOrders(Map<String, String> params, RequestListener callback);

    Call addSpecial(@QueryMap Map<String, String> params, RequestListener callback);

    Call getJifenbao(@QueryMap Map<String, String> params, RequestListener callback);

    Call claimOrder(@FieldMap Map<String, String> params, RequestListener callback);

    Call getTaoCommand(Map<String, String> params, RequestListener callback);

    /**
     * BasicInfo is left without a type argument, so any payload read from the result has to be
     * cast by the caller.
     */
    Call<BasicInfo> changePrivacy(Map<String, String> params, RequestListener callback);

    Call<BasicInfo> notifyJdUserAuth(Map<String, String> params, RequestListener callback);

    Call getGoodsList(Map<String, String> params, RequestListener callback);

    Call getMallClassify(Map<String, String> params, RequestListener callback);

    Call<BasicInfo> checkDeny(Map<String, String> params, RequestListener callback);

    Call getRecommendList(Map<String, String> params, RequestListener callback);

    Call searchBusinessCollegeArticles(Map<String, String> params, RequestListener callback);

    Call searchBusinessCollege(Map<String, String> params, RequestListener callback);

    Call addBusinessCollegeShareNum(Map<String, String> params, RequestListener callback);

    Call getCommunityItems(Map<String, String> params, RequestListener callback);

    Call updateTjr(Map<String, String> params, RequestListener callback);

    Call registerByTjrMobile(Map<String, String> params, RequestListener callback);

    Call checkTjr(Map<String, String> params, RequestListener callback);

    Call bindMobile(Map<String, String> params, RequestListener callback);

    Call getBalanceList(Map<String, String> params, RequestListener callback);

    Call getFlashSale(Map<String, String> params, RequestListener callback);

    Call markAfficheRead(Map<String, String> params, RequestListener callback);

    Call getSettleList(Map<String, String> params, RequestListener callback);

    Call getDetailNotice(Map<String, String> params, RequestListener callback);

    Call getRelatedGoods(Map<String, String> params, RequestListener callback);

    Call getSettleDetailList(Map<String, String> params, RequestListener callback);

    Call getGoodsHint(Map<String, String> params, RequestListener callback);

    Call getTeamSubList(Map<String, String> params, RequestListener callback);

    Call searchTeamMember(Map<String, String> params, RequestListener callback);

    Call searchTeamMemberByType(Map<String, String> params, RequestListener callback);

    Call getTeamMemberDetail(Map<String, String> params, RequestListener callback);

    Call getTeamMemberDetailByType(Map<String, String> params, RequestListener callback);

    Call getSumTeamDetail(Map<String, String> params, RequestListener callback);

    Call getIncomeReport(Map<String, String> params, RequestListener callback);

    Call getIncomeDetail(Map<String, String> params, RequestListener callback);

    Call getDouVideoList(Map<String, String> params, RequestListener callback);

    /**
     * Returns UsersInfoReal as an Observable, whereas getUserInfo takes the same kind of map but
     * reports through a RequestListener.
     */
    Observable<BasicInfo<UsersInfoReal>> fetchUserInfo(Map<String, String> params);

    Call getCommonDialog(RequestListener callback);

    /**
     * Same arguments as downloadFile, but the returned Call gives the caller a handle on the
     * transfer.
     */
    Call downloadFileResumable(String url, String filePath, String fileName, DownloadListener downloadListener);

    Call getPreciseSeekTitle(Map<String, String> params, RequestListener callback);

    /**
     * Takes a RequestBody, like searchTeamTotal, rather than the parameter map that
     * searchTeamMemberByType uses.
     */
    Call searchTeamMemberByTypeTotal(RequestBody body, RequestListener callback);

    BasicResult<PTUrlInfo> fetchPtUrl(Map<String, String> params);

    Call getMessageSummary(RequestListener callback);

    Call searchPreciseGoods(Map<String, String> params, RequestListener callback);

    /**
     * Sends a caller-built RequestBody; whatever the listener receives is untyped, because the
     * Call is raw.
     */
    Call reportPointEvent(RequestBody body, RequestListener callback);

    /**
     * Wrapped in BasicInfo, whereas the other direct-result link lookups (fetchTransferUrl,
     * fetchPtUrl, fetchTaoCommand) return BasicResult.
     */
    BasicInfo<DouYinLinkInfo> fetchDouYinLink(Map<String, String> params);

    Call getAffiches(RequestListener callback);

    Call searchGoods(Map<String, String> params, RequestListener callback);

    /**
     * Like fetchDouYinLink, wraps its result in BasicInfo rather than BasicResult and returns it
     * directly.
     */
    BasicInfo<KuaiShouLinkInfo> fetchKuaiShouLink(Map<String, String> params);

    Call saveLoginTime(RequestListener callback);

    Call transferCommand(Map<String, String> params, RequestListener callback);

    /**
     * Takes a parameter map, whereas fetchHomeTypesByUrl yields the same list type from a single
     * URL string.
     */
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> fetchHomeTypes(Map<String, String> params);

    Call getInviteRegisterUrl(RequestListener callback);

    Call getOrderList(Map<String, String> params, RequestListener callback);

    /**
     * Emits a BasicResult holding a list of plain strings; an empty list and an absent list are
     * separate cases for the caller.
     */
    Observable<BasicResult<List<String>>> fetchWordList(Map<String, String> params);

    Call getHotSearch(RequestListener callback);

    Call getOrderListV3(Map<String, String> params, RequestListener callback);

    BasicResult<TaoCommandInfo> fetchTaoCommand(Map<String, String> params);

    Call checkTaoAuth(RequestListener callback);

    Call getOrderDetailsV3(Map<String, String> params, RequestListener callback);

    Observable<BasicResult<GoodsListInfo>> fetchGoodsList(Map<String, String> params);

    Call getLastMonthIncomePreview(RequestListener callback);

    Call searchBackOrders(Map<String, String> params, RequestListener callback);

    Observable<BasicResult<List<TjrInfo>>> fetchTjrList(Map<String, String> params);

    Call getWechat(RequestListener callback);

    Call getCollegeCourseModules(Map<String, String> params, RequestListener callback);

    /**
     * Takes the address as one whole string; fetchSlides yields the same SlidesInfoV2 result without
     * any argument.
     */
    Observable<BasicResult<SlidesInfoV2>> fetchSlidesByUrl(String url);

    /**
     * Emits the raw OkHttp ResponseBody, so the caller must read the bytes and close the body to
     * release the connection.
     */
    Observable<ResponseBody> fetchWechatMiniProgramCode(Map<String, String> params);

    Call getTeamDividend(RequestListener callback);

    Call getCollegeCourseList(Map<String, String> params, RequestListener callback);

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> fetchHomeTypesByUrl(String url);

    Observable<BasicResult<GoodsWXSubscriptionBean>> fetchWxSubscription(Map<String, String> params);

    Call getRecommender(RequestListener callback);

    Call getCollegeCourseLiked(Map<String, String> params, RequestListener callback);

    /**
     * Emits the whole response as one String, leaving any parsing to the caller.
     */
    Observable<String> fetchStringByUrl(String url);

    Call getSumTeamTips(RequestListener callback);

    Call operateCollegeCourse(Map<String, String> params, RequestListener callback);

    Call getTeamSummary(RequestListener callback);

    Call getShareMiniapps(Map<String, String> params, RequestListener callback);

    Call getSumTeamSummary(RequestListener callback);

    Call saveShareTail(Map<String, String> params, RequestListener callback);

    Call getDouCategories(RequestListener callback);

    Call checkSmsCode(Map<String, String> params, RequestListener callback);

    Call getMemberAvatar(RequestListener callback);

    Call checkTjrV3(Map<String, String> params, RequestListener callback);

    Call getOrderPlatforms(RequestListener callback);

    Call checkRegisterVerifyCode(Map<String, String> params, RequestListener callback);

    /**
     * Takes no argument and emits the same SlidesInfoV2 type as fetchSlidesByUrl.
     */
    Observable<BasicResult<SlidesInfoV2>> fetchSlides();

    Call getCustomDomain(RequestListener callback);

    Call transferXianYu(Map<String, String> params, RequestListener callback);

    /**
     * Emits LastMonthIncome through an Observable, while getLastMonthIncomePreview reports only
     * through a listener.
     */
    Observable<BasicInfo<LastMonthIncome>> fetchLastMonthIncome();

    Call getOrderPrivacy(RequestListener callback);

    Call checkPreUserValid(Map<String, String> params, RequestListener callback);

    /**
     * Returns a ResponseBody directly with no parameters; the caller waits for it, must consume it
     * and then close it.
     */
    ResponseBody fetchInviteMiniProgramCode();

    Call getShareTail(RequestListener callback);

    Call checkUserValid(Map<String, String> params, RequestListener callback);

    /**
     * Takes no arguments and emits the list of MyAppsBean entries wrapped in BasicResult.
     */
    Observable<BasicResult<List<MyAppsBean>>> fetchMyApps();

    Call getAdvertisement(RequestListener callback);

    Call loginByAccessToken(Map<String, String> params, RequestListener callback);

    /**
     * Emits the setting as an unparsed String, so its format is decided entirely by the caller.
     */
    Observable<String> fetchRemoteSetting();

    Call getAlipayRemarkChange(RequestListener callback);

    Call transferAlibaba(Map<String, String> params, RequestListener callback);

    /**
     * Takes no arguments and emits ExamineInfo inside BasicInfo, not BasicResult.
     */
    Observable<BasicInfo<ExamineInfo>> fetchExamineInfo();

    Call getAlipayVerifyStatus(RequestListener callback);

    Call recallAlipayVerify(Map<String, String> params, RequestListener callback);

    /**
     * Unlike most callback methods, this Call is typed, and its body is BasicInfo wrapping a
     * String.
     */
    Call<BasicInfo<String>> confirmWithdrawalSigned(RequestListener callback);

    Call transferMeituanGoods(Map<String, String> params, RequestListener callback);

    /**
     * Returns a Call of raw BasicInfo, so any payload must be cast.
     */
    Call<BasicInfo> getTaoReturn(RequestListener callback);

    Call trackAd(Map<String, String> params, RequestListener callback);

    Call reportShare(Map<String, String> params, RequestListener callback);
}
