/*
 * Declares the app's HTTP API as a Retrofit service interface. A Retrofit instance generates the
 * implementation, turning each method into one request whose verb, path or absolute URL, and fixed
 * headers come from its annotations. Most requests take a map built by the caller, sent either as
 * a query string (@QueryMap) or as a form-encoded body (@FieldMap). Replies are mostly decoded
 * into one of two envelopes, BasicInfo or BasicResult, that wrap the payload type. Methods
 * returning Call run once per Call object, and Observable methods need an RxJava call adapter; the
 * interface keeps no state of its own.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.CommonLinkInfo;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.FlashSaleInfo;
import com.app.bfb.goods.entities.GoodsHintInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.goods.entities.XianYuLinkInfo;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.entities.BusinessCollegeModuleBean;
import com.app.bfb.marketing.entities.CommunityItemDataInfo;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.app.bfb.order.entities.IndentDataBean;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.entities.OrderItemBean;
import com.app.bfb.order.entities.OrderSearchBean;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.NewLoginInfoV3;
import com.app.bfb.register_login.entities.RegisterIm;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.UserValidBean;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;
import com.app.bfb.share.entities.ShareMicroprogramInfo;
import com.app.bfb.share.entities.ShareTailInfo;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.start_up.entities.DomainNameInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamDividendInfo;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.entities.BindingInfo;
import com.app.bfb.user_setting.entities.ChangeAlipayRemarkInfo;
import com.app.bfb.user_setting.entities.CommandTransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.InviteCodeChangeInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.MyCenterBannerInfo;
import com.app.bfb.user_setting.entities.OrderPrivacyInfo;
import com.app.bfb.user_setting.entities.RealNameInfo;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.ExtractRecordInfo;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.entities.MyIncomeInfo;
import com.app.bfb.wallet.entities.PersonalCenterTextInfo;
import com.app.bfb.wallet.entities.RemainingSumDetailInfo;
import com.app.bfb.wallet.entities.RemainingSumInfo;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;
import com.app.bfb.wallet.entities.SignedAgreementVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppApiService {
    @GET("/app/v2/goods/search/suggestion")
    Observable<BasicResult<List<String>>> getSearchSuggestions(@QueryMap Map<String, String> queryMap);

    /**
     * A Call can be executed or enqueued only once, and a second attempt throws
     * IllegalStateException, so a retry needs clone(). A non-2xx status comes back as an
     * unsuccessful Response rather than an exception.
     */
    @GET("/app/transfer-share-tail/get")
    Call<BasicInfo<ShareTailInfo>> getShareTail();

    /**
     * The three "-Ignore" headers are fixed literals sent with every request of each method that
     * carries them; this interface gives them no meaning. Through the RxJava adapter, a non-2xx
     * reply reaches the subscriber as an HttpException error, not as an item.
     */
    @GET("/app/user/level/check")
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Observable<BasicInfo<ExamineInfo>> checkUserLevel();

    /**
     * Decodes the same list type as getHomeTypeSettingByUrl. This variant goes through the base
     * URL with query parameters, while the other fetches a caller-supplied URL and carries the
     * marker headers.
     */
    @GET("/app/v1/Typesetting")
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSetting(@QueryMap Map<String, String> queryMap);

    @GET("/app/des/modify-alipay")
    Call<BasicInfo<ChangeAlipayRemarkInfo>> getChangeAlipayRemark();

    @FormUrlEncoded
    @POST("/app/v2/activity-transfer")
    Call<BasicInfo<TransformInfo>> transferActivity(@FieldMap Map<String, String> fieldMap);

    @GET("/app/withdrawal-signed/confirm")
    Call<BasicInfo<String>> confirmWithdrawalSigned();

    @GET("/app/v1/version")
    Call<BasicInfo<VersionsInfo>> getVersionInfo(@QueryMap Map<String, String> queryMap);

    @GET("/app/alipay/verify/status")
    Call<BasicInfo<RealNameInfo>> getAlipayVerifyStatus();

    @GET("/app/v2/message/list")
    Call<BasicResult<List<MsgListInfo>>> getMessageList(@QueryMap Map<String, String> queryMap);

    /**
     * Because the URL is absolute, the base URL is not used. Delivering the body as a String
     * depends on a converter that can produce String being registered on the Retrofit instance.
     */
    @GET("https://setting.app.example/setting-prod.data")
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Observable<String> getRemoteSetting();

    @GET("/app/v2/message/operate")
    Call<BasicResult<String>> operateMessage(@QueryMap Map<String, String> queryMap);

    @GET("/h5/ad/viewStatus")
    Call<BasicInfo<String>> getAdViewStatus();

    @FormUrlEncoded
    @POST("/app/v1/withdraw")
    Call<BasicInfo<SignedAgreementVo>> withdraw(@FieldMap Map<String, String> fieldMap);

    @GET("/app/myCenter/banner")
    Call<BasicInfo<List<MyCenterBannerInfo>>> getMyCenterBanners();

    /**
     * Shares the IndentDataBean envelope with searchClaimOrders, so one parsing path serves both.
     * This one sends its parameters in the query string, while the claim search posts them as form
     * fields.
     */
    @GET("/app/v2/search_order")
    Call<BasicResult<IndentDataBean>> searchOrder(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/jifenbao")
    Call<BasicInfo<String>> getJifenbao(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/v2/orders/claim/search")
    Call<BasicResult<IndentDataBean>> searchClaimOrders(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/app/v3/claim")
    Call<BasicInfo<String>> claimOrder(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v1/addSpecial")
    Call<BasicInfo<String>> addSpecial(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/taourlMember")
    Call<BasicResult<TaoCommandInfo>> getTaoCommand(@QueryMap Map<String, String> queryMap);

    /**
     * getGoods and getGoodsRx hit the same endpoint with the same payload and differ only in how
     * the call runs. A change to the path or the type has to be made in both.
     */
    @GET("/app/v2/goods")
    Call<BasicResult<GoodsListInfo>> getGoods(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/goods")
    Observable<BasicResult<GoodsListInfo>> getGoodsRx(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/mallClassify")
    Call<BasicResult<List<MallClassifyInfo>>> getMallClassify(@QueryMap Map<String, String> queryMap);

    /**
     * getCommunityItems and getCommunityTabs share one path but decode different list types.
     * Whichever method is called must match the shape the server returns for the query sent; a
     * mismatch surfaces as a conversion failure, not as an HTTP error.
     */
    @GET("/app/v2/community")
    Call<BasicResult<List<CommunityItemDataInfo>>> getCommunityItems(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/community")
    Call<BasicResult<List<CommunityTabDataInfo>>> getCommunityTabs(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/operations/business_college/search")
    Call<BasicResult<List<CommunityItemDataInfo2>>> searchBusinessCollege(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/operations/business_college/add_share_num")
    Call<BasicResult<String>> addBusinessCollegeShareNum(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/update_tjr")
    Call<BasicInfo<String>> updateTjr(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/v2/tjr_mobile_register")
    Call<BasicResult<SMSCodeInfoV2>> tjrMobileRegister(@FieldMap Map<String, String> fieldMap);

    /**
     * The Call form of the v2 check. checkTjrRx declares the same request and payload for
     * Observable callers, while checkInviteCode uses the v3 path, a different payload and the
     * marker headers.
     */
    @FormUrlEncoded
    @POST("/app/v2/check_tjr")
    Call<BasicResult<List<TjrInfo>>> checkTjr(@FieldMap Map<String, String> fieldMap);

    /**
     * 校验推荐人信息
     */
    @FormUrlEncoded
    @POST("/app/v2/check_tjr")
    Observable<BasicResult<List<TjrInfo>>> checkTjrRx(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v2/bind_mobile")
    Call<BasicResult<String>> bindMobile(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/balanceList")
    Call<BasicInfo<RemainingSumDetailInfo>> getBalanceList(@QueryMap Map<String, String> queryMap);

    @GET
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Observable<BasicResult<SlidesInfoV2>> getSlidesByUrl(@Url String url);

    @GET("/app/v1/jg_register")
    Call<BasicInfo<RegisterIm>> registerIm();

    @GET("/app/v2/configuration")
    Call<BasicResult<ConfigurationInfo>> getConfiguration(@Header("If-Modified-Since") String ifModifiedSince, @QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/v2/mobile_login")
    Call<BasicResult<NewLoginInfoV2>> mobileLogin(@FieldMap Map<String, String> fieldMap);

    /**
     * The RequestBody is sent unchanged with its own media type, since no Content-Type header is
     * declared here. reportPointEvent, by contrast, forces JSON.
     */
    @POST("/app/team/total/search")
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamTotal(@Body RequestBody body);

    @GET("/app/v2/operations/college_course")
    Call<BasicResult<List<BusinessCollegeModuleBean>>> getCollegeCourses(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/operations/college_course_list")
    Call<BasicResult<List<BusinessCollegeItemBean>>> getCollegeCourseList(@QueryMap Map<String, String> queryMap);

    /**
     * The payload is a boxed Integer, so a null value reaches the caller as null, and
     * auto-unboxing it throws NullPointerException.
     */
    @GET("/app/v2/operations/college_course_liked")
    Call<BasicResult<Integer>> getCollegeCourseLiked(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/operations/college_course_operation")
    Call<BasicResult<String>> operateCollegeCourse(@QueryMap Map<String, String> queryMap);

    @GET("/app/change_privacy")
    Call<BasicInfo> changePrivacy(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/v3/goods/get_miniapps")
    Call<BasicInfo<List<ShareMicroprogramInfo>>> getMiniApps(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/app/transfer-share-tail/save")
    Call<BasicInfo<String>> saveShareTail(@FieldMap Map<String, String> fieldMap);

    @GET("/app/check/sms-code")
    Call<BasicInfo<String>> checkSmsCode(@QueryMap Map<String, String> queryMap);

    /**
     * The marker headers apply alongside form encoding. This v3 check decodes into BasicInfo with
     * InviteCodeChangeInfo, unlike the v2 check_tjr methods, which use BasicResult with a list.
     */
    @FormUrlEncoded
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    @POST("/app/v3/check_tjr")
    Call<BasicInfo<InviteCodeChangeInfo>> checkInviteCode(@FieldMap Map<String, String> fieldMap);

    /**
     * sendRegisterVcode, sendRegisterCheck and sendVcode share the VerifyCodeInfo payload, so one
     * handler can read all three replies. Their paths and envelopes are independent of checkVcode,
     * which decodes SMSCodeInfo.
     */
    @FormUrlEncoded
    @POST("/app/send_register_vcode")
    Call<BasicInfo<VerifyCodeInfo>> sendRegisterVcode(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/app/send_register_check")
    Call<BasicInfo<VerifyCodeInfo>> sendRegisterCheck(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/app/xy/transfer")
    Call<BasicInfo<XianYuLinkInfo>> transferXianYu(@FieldMap Map<String, String> fieldMap);

    /**
     * checkPre and checkVerify send their parameters as a query string and decode the same
     * UserValidBean payload. checkDeny, on a sibling path, returns only a String.
     */
    @GET("/app/check/pre")
    Call<BasicInfo<UserValidBean>> checkPre(@QueryMap Map<String, String> queryMap);

    @GET("/app/check/verify")
    Call<BasicInfo<UserValidBean>> checkVerify(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/login/acctoken")
    Call<BasicInfo<NewLoginInfoV3>> loginWithAccToken(@FieldMap Map<String, String> fieldMap);

    /**
     * transferAlibaba and transferMeiTuan share CommonLinkInfo. Each other transfer method decodes
     * its own link type, so the reply shapes cannot be swapped between them.
     */
    @FormUrlEncoded
    @POST("/app/alibaba/transfer")
    Call<BasicInfo<CommonLinkInfo>> transferAlibaba(@FieldMap Map<String, String> fieldMap);

    @GET("/app/alipay/verify/recall")
    Call<BasicInfo<String>> recallAlipayVerify(@QueryMap Map<String, String> queryMap);

    @GET("/app/check/deny")
    Call<BasicInfo<String>> checkDeny(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/mt/goods/transfer")
    Call<BasicInfo<CommonLinkInfo>> transferMeiTuan(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/h5/ad/tracking")
    Call<BasicInfo<String>> trackAd(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/app/jd/user/auth/notify")
    Call<BasicInfo> notifyJdUserAuth(@FieldMap Map<String, String> fieldMap);

    @GET("/app/income/v2/detail")
    Call<BasicInfo<MyIncomeInfo>> getIncomeDetail(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/new_shopping")
    Call<BasicInfo<FlashSaleInfo>> getNewShopping(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/message/afficheRead")
    Call<BasicResult<String>> readAffiche(@QueryMap Map<String, String> queryMap);

    /**
     * getSettleList and getSettleDetails are identical declarations: same verb, path, parameters
     * and result. Either produces the same request.
     */
    @GET("/app/v3/settle/list")
    Call<BasicInfo<List<SettleDetailsItemInfo>>> getSettleList(@QueryMap Map<String, String> queryMap);

    /**
     * 获取中间说明部分文字
     */
    @GET("/app/v1/mingxi_notice")
    Call<BasicInfo<PersonalCenterTextInfo>> getDetailNotice(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/goods/relation")
    Call<BasicResult<GoodsListInfo>> getRelatedGoods(@QueryMap Map<String, String> queryMap);

    @GET("/app/v3/settle/list")
    Call<BasicInfo<List<SettleDetailsItemInfo>>> getSettleDetails(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/goods_hint_info")
    Call<BasicResult<GoodsHintInfo>> getGoodsHintInfo(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/members/team/sublist")
    Call<BasicResult<List<TeamMemberInfo>>> getTeamSublist(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/members/team/search_member")
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamMember(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/members/team/search_member_type")
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamMemberByType(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/members/team/member_detail")
    Call<BasicResult<TeamMemberInfo>> getTeamMemberDetail(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/members/team/member_detail_type")
    Call<BasicResult<TeamMemberInfo>> getTeamMemberDetailByType(@QueryMap Map<String, String> queryMap);

    @GET("/app/team/total/detail")
    Call<BasicResult<TeamMemberInfo>> getTeamTotalDetail(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/goods/dou/list")
    Call<BasicResult<List<DouVideoInfo>>> getDouVideos(@QueryMap Map<String, String> queryMap);

    /**
     * Uses BasicInfo with a list of RemainingSumInfo. getBalanceList decodes
     * RemainingSumDetailInfo instead, so the two replies need separate handling.
     */
    @GET("/app/income/v3/report")
    Call<BasicInfo<List<RemainingSumInfo>>> getIncomeReport(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/goods/precise_seek_title")
    Call<BasicResult<String>> getPreciseSeekTitle(@QueryMap Map<String, String> queryMap);

    @GET("/app/v3/goods/accurate-search")
    Call<BasicResult<PreciseSeekInfo>> accurateSearch(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/v3/goods/search")
    Call<BasicResult<GoodsListInfo>> searchGoods(@FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @POST("/app/v3/cmd-transfer")
    Call<BasicInfo<CommandTransformInfo>> transferCommand(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v2/goods/wechat_micro_program_code")
    @Streaming
    Observable<ResponseBody> getWechatMicroProgramCode(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("/app/v2/shareSubscription")
    Observable<BasicResult<GoodsWXSubscriptionBean>> shareSubscription(@FieldMap Map<String, String> fieldMap);

    /**
     * The v2 list decodes a single OrderItemBean inside BasicResult. The two v3 methods below
     * share one path and decode a list inside BasicInfo, so callers cannot mix the versions.
     */
    @GET("/app/v2/orders/list")
    Call<BasicResult<OrderItemBean>> getOrderList(@QueryMap Map<String, String> queryMap);

    @GET("/app/v3/orders/list")
    Call<BasicInfo<List<OrderItemBean>>> getOrderListV3(@QueryMap Map<String, String> queryMap);

    /**
     * Same request as getOrderListV3; the two names produce identical HTTP calls.
     */
    @GET("/app/v3/orders/list")
    Call<BasicInfo<List<OrderItemBean>>> getOrderDetailsV3(@QueryMap Map<String, String> queryMap);

    @GET("/app/v3/back/orders")
    Call<BasicInfo<OrderSearchBean>> getBackOrders(@QueryMap Map<String, String> queryMap);

    /**
     * getBanner, getCommonDialog and getSlidesByUrl all decode BasicResult<SlidesInfoV2>, so the
     * same parsing code reads the fixed endpoints and URL-supplied slide data.
     */
    @GET("/app/v1/operations/banner")
    Observable<BasicResult<SlidesInfoV2>> getBanner();

    @GET
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingByUrl(@Url String url);

    /**
     * pwdLogin and wechatQqLogin decode NewLoginInfo, mobileLogin and bindOldWechat decode
     * NewLoginInfoV2, and loginWithAccToken decodes NewLoginInfoV3. Each login path needs the
     * handler that matches its version.
     */
    @FormUrlEncoded
    @POST("/app/v1/pwd_login")
    Call<BasicInfo<NewLoginInfo>> pwdLogin(@FieldMap Map<String, String> fieldMap);

    @Headers("Content-Type: application/json")
    @POST("/app/point/event")
    Call<BasicInfo<String>> reportPointEvent(@Body RequestBody body);

    @GET("/app/v1/operations/common_dialog")
    Call<BasicResult<SlidesInfoV2>> getCommonDialog();

    /**
     * downloadFile and downloadResource are identical streaming GETs to a caller-given URL. In
     * both, the ResponseBody must be read and then closed.
     */
    @GET
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("/app/v1/wechat_qq_login")
    Call<BasicInfo<NewLoginInfo>> wechatQqLogin(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v2/operations/search/hot")
    Call<BasicResult<List<HotSearchInfo>>> getHotSearch();

    @GET
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    @Streaming
    Call<ResponseBody> downloadResource(@Url String url);

    @FormUrlEncoded
    @POST("/app/v2/send_vcode")
    Call<BasicInfo<VerifyCodeInfo>> sendVcode(@FieldMap Map<String, String> fieldMap);

    /**
     * Fetches any URL as text through the RxJava adapter. Like getRemoteSetting, it relies on a
     * converter able to produce String.
     */
    @GET
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Observable<String> getStringByUrl(@Url String url);

    @GET("/app/v2/message/summary")
    Call<BasicResult<List<MsgSummaryInfo>>> getMessageSummary();

    @FormUrlEncoded
    @POST("/app/v1/check_vcode")
    Call<BasicInfo<SMSCodeInfo>> checkVcode(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v2/message/affiche")
    Call<BasicResult<List<MsgListInfo>>> getAffiche();

    @GET("/app/v1/user_space/send_sms")
    Call<BasicInfo<String>> sendUserSpaceSms(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/save_login_time")
    Call<BasicResult<String>> saveLoginTime();

    @FormUrlEncoded
    @POST("/app/v1/user_space/check_sms")
    Call<BasicInfo<String>> checkUserSpaceSms(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v2/invite/register_url")
    Call<BasicResult<InviteRegisterUrlInfo>> getInviteRegisterUrl();

    @GET("/app/v1/check_bind")
    Call<BasicInfo<BindingInfo>> checkBind(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/getTaoReturn")
    Call<BasicInfo<String>> getTaoReturn();

    @FormUrlEncoded
    @POST("/app/v2/bind_quick_login")
    Call<BasicResult<BindQuickLoginInfo>> bindQuickLogin(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v1/checkTaoAuth")
    Call<BasicInfo<TaoAuthInfo>> checkTaoAuth();

    @FormUrlEncoded
    @POST("/app/v2/bind_wx_quick_login")
    Call<BasicResult<String>> bindWxQuickLogin(@FieldMap Map<String, String> fieldMap);

    /**
     * getLastMonthIncome and getLastMonthIncomeRx send the same request with the same marker
     * headers and payload, differing only in the call style.
     */
    @GET("/app/income/v2/preview")
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Call<BasicInfo<LastMonthIncome>> getLastMonthIncome();

    @FormUrlEncoded
    @POST("/app/v2/bind_old_wechat")
    Call<BasicResult<NewLoginInfoV2>> bindOldWechat(@FieldMap Map<String, String> fieldMap);

    @GET("/app/income/v2/preview")
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Observable<BasicInfo<LastMonthIncome>> getLastMonthIncomeRx();

    @GET("/app/v1/user_info")
    Call<BasicInfo<String>> uploadUserInfo(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/get_wechat")
    Call<BasicResult<String>> getWechat();

    @GET("/app/modify_avatar_nickname")
    Call<BasicInfo<String>> modifyAvatarNickname(@QueryMap Map<String, String> queryMap);

    @GET("/app/user/dividend")
    Call<BasicResult<TeamDividendInfo>> getTeamDividend();

    @FormUrlEncoded
    @POST("/app/v2/transfer_jd")
    Call<BasicResult<JDTransferUrlInfo>> transferJd(@FieldMap Map<String, String> fieldMap);

    @GET("/app/user/recommender")
    Call<BasicResult<TeamSummaryInfo>> getRecommender();

    @GET("/app/v2/goods/detail")
    Call<BasicResult<GoodsInfo>> getGoodsDetail(@QueryMap Map<String, String> queryMap);

    @GET("/app/team/total/tips")
    Call<BasicResult<SumTeamTipsInfo>> getTeamTotalTips();

    @FormUrlEncoded
    @POST("/app/v3/goods/analysis-long-url")
    Call<BasicInfo<GoodsInfo>> analysisLongUrl(@FieldMap Map<String, String> fieldMap);

    @GET("/app/v2/members/team/summary")
    Call<BasicResult<TeamSummaryInfo>> getTeamSummary();

    /**
     * The Call form of the user-info request. getUserInfoRx sends the same query and decodes the
     * same UsersInfoReal payload for RxJava callers.
     */
    @GET("/app/v1/getInfo")
    Call<BasicInfo<UsersInfoReal>> getUserInfo(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/getInfo")
    Observable<BasicInfo<UsersInfoReal>> getUserInfoRx(@QueryMap Map<String, String> queryMap);

    @GET("/app/team/total/summary")
    Call<BasicResult<SumTeamSummaryInfo>> getTeamTotalSummary();

    @GET("/app/v2/goods/dou/category")
    Call<BasicResult<List<MallClassifyInfo>>> getDouCategories();

    /**
     * Because the URL is absolute, the base URL is not used. The reply decodes straight into
     * JDCommodityDetailImgInfo, without the BasicInfo or BasicResult envelope that the relative
     * endpoints use.
     */
    @GET("https://jd.open.apith.cn/union/getGoodsDetail")
    @Headers({"Url-Ignore: true", "Token-Ignore: true", "Test-Ignore: true"})
    Call<JDCommodityDetailImgInfo> getJdCommodityDetailImg(@QueryMap Map<String, String> queryMap);

    @GET("/app/v1/members/info/avatar")
    Call<BasicResult<String>> getAvatar();

    @GET("/app/v3/goods/get_details")
    Call<BasicResult<List<String>>> getGoodsDetails(@QueryMap Map<String, String> queryMap);

    /**
     * A streaming Call with no parameters. The caller owns the ResponseBody and must close it
     * after copying the bytes out.
     */
    @GET("/app/v2/invite/mini_program_code")
    @Streaming
    Call<ResponseBody> getInviteMiniProgramCode();

    @GET("/app/v1/withdrawList")
    Call<BasicInfo<ExtractRecordInfo>> getWithdrawList(@QueryMap Map<String, String> queryMap);

    @GET("/app/v2/advertisement")
    Call<BasicResult<AdvertisementInfo>> getAdvertisement();

    @GET("/app/v2/forgot_password")
    Call<BasicResult<String>> forgotPassword(@QueryMap Map<String, String> queryMap);

    /**
     * Returns the order category list inside BasicInfo. getOrderHide and getCustomDomain likewise
     * take no parameters and read only state the server keeps for the request.
     */
    @GET("/app/v3/platform")
    Call<BasicInfo<List<OrderCategoryBean>>> getOrderPlatforms();

    @FormUrlEncoded
    @POST("/app/v2/pddurl")
    Call<BasicResult<PTUrlInfo>> transferPdd(@FieldMap Map<String, String> fieldMap);

    /**
     * An Observable with no parameters, so each subscription sends a fresh request rather than
     * replaying an earlier reply.
     */
    @GET("/app/v2/member/my_apps")
    Observable<BasicResult<List<MyAppsBean>>> getMyApps();

    @FormUrlEncoded
    @POST("/app/dy-transfer")
    Call<BasicInfo<DouYinLinkInfo>> transferDouYin(@FieldMap Map<String, String> fieldMap);

    @GET("/app/custom-domain")
    Call<BasicInfo<DomainNameInfo>> getCustomDomain();

    @FormUrlEncoded
    @POST("/app/vip-transfer")
    Call<BasicInfo<WeiPinHuiLinkInfo>> transferWeiPinHui(@FieldMap Map<String, String> fieldMap);

    @GET("/app/if_order_hide")
    Call<BasicInfo<OrderPrivacyInfo>> getOrderHide();

    /**
     * Posts form fields like the other transfer methods and decodes into its own KuaiShouLinkInfo
     * type.
     */
    @FormUrlEncoded
    @POST("/app/ks/transfer")
    Call<BasicInfo<KuaiShouLinkInfo>> transferKuaiShou(@FieldMap Map<String, String> fieldMap);

    /**
     * Counts one share of the invite poster; type is the share channel's code.
     */
    @FormUrlEncoded
    @POST("/app/v2/invite/share")
    Call<BasicInfo<String>> reportShare(@FieldMap Map<String, String> fieldMap);
}
