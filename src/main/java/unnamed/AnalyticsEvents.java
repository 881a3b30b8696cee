/*
 * Holds the Umeng event ids and parameter names that the app reports. It also has three static
 * helpers that send them through MobclickAgent, with the application instance as context. A caller
 * passes one of these constants as the event id, with either no parameters, one key/value pair, or
 * a whole map of pairs. The one-pair helper wraps its pair in a new HashMap and hands it to the
 * map helper, so both parameter paths end in the same onEvent call. Some constants share a string
 * value, and reporting through either name yields the same event id.
 */
package unnamed;

import com.app.bfb.base.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计事件名与参数名
 */
public class AnalyticsEvents {
    // 用户引导：引导视频
    public static final String userGuideVideo = "UserGuide-Video";
    // 复制文案
    public static final String copyText = "CopyText";
    // 复制码
    public static final String copyCode = "CopyCode";
    // 复制链接
    public static final String copyLink = "CopyLink";
    // 主控-社群tab
    public static final String communityTab = "Community-Tab";
    // 主控-社群tab-分享素材
    public static final String communityShareItem = "Community-ShareItem";
    // 主控-社群tab-复制文案
    public static final String communityCopyText = "Community-CopyText";
    // 主控-社群tab-复制评论
    public static final String communityCopyComment = "Community-CopyComment";
    // 主控-社群点击内容
    public static final String communityItemClick = "Community-ItemClick";
    // 主控-社群tab-保存图片
    public static final String communityPictureSave = "Community-PictureSave";
    // 弹窗
    public static final String tanChuang = "TanChuang";
    // 通知-喇叭
    public static final String notificationSpeaker = "Notification-Speaker";
    /**
     * Shares the 'Notification-' prefix with notificationSpeaker but is a separate id, so its
     * counts are kept apart from the speaker event.
     */
    public static final String notificationPush = "Notification-Push";
    // 商品列表上的淘券tab
    public static final String goodListTaoQuan = "GoodList-TaoQuan";
    // 商品列表上的精券tab
    public static final String goodListJingQuan = "GoodList-JIngQuan";
    // 商品列表上的品券tab
    public static final String goodListPingQuan = "GoodList-PIngQuan";
    // 社群tab-扫码
    public static final String communityScabQr = "Community-ScabQR";
    // 详情页-推荐
    public static final String goodsDetailsRecommend = "Goods_Details_Recommend";
    // 视频购物-查看更多
    public static final String videoShoppingMore = "VideoShopping_More";
    // 视频购物-播放
    public static final String videoShoppingPlay = "VideoShopping_Play";
    // 主控-社群tab-全部保存
    public static final String communityAllPictureSave = "Community-AllPictureSave";
    // 社群-复制口令
    public static final String communityCopyPassword = "Community-CopyPassword";
    // 淘宝口令搜索
    public static final String taobaoPasswordSearch = "TaobaoPassword_Search";
    // 四个ICON
    public static final String fourIcon = "Four-ICON";
    // VIP工具
    public static final String vipTool = "VIPTool";
    // 启动页广告
    public static final String startAdvertising = "Start-advertising";
    // 首页tab栏
    public static final String homeTabBar = "Home-TabBar";
    // 平台
    public static final String qunMaiMai = "QunMaiMai";
    /**
     * Platform names, sent exactly as spelled here, case included; the mini-program share and
     * detail-picture ids below reuse the same platform spellings as their suffixes.
     */
    public static final String aikbao = "aikbao";
    public static final String jd = "JD";
    public static final String douYin = "DouYin";
    public static final String vips = "VIPS";
    public static final String kuaiShou = "KuaiShou";

    // 首页
    public static final String home = "Home";
    // 分类
    public static final String category = "Category";
    // 学校
    public static final String school = "School";
    // 学校 New-School
    public static final String newSchool = "New-School";
    // 爆款
    public static final String hot = "Hot";
    // 我的页面
    public static final String personalCenter = "PersonalCenter";
    // 头像
    public static final String headPhoto = "HeadPhoto";
    /**
     * Same string as copyCode, so an event reported through either constant lands under one id and
     * the two cannot be told apart in the statistics.
     */
    public static final String copyCodeSecondary = "CopyCode";
    // 小写invitation
    public static final String invitationLower = "invitation";
    // 邀请好友
    public static final String invitation = "Invitation";
    // 商店
    public static final String store = "Store";
    // 找回订单
    public static final String getBackOrder = "GetBackOrder";
    // 微信
    public static final String weiXin = "WeiXin";
    // 朋友圈
    public static final String pengYouQuan = "PengYouQuan";
    // QQ / QQ空间
    public static final String qq = "QQ";
    /**
     * A separate id from qq, so QQ and QZone are reported as two different events.
     */
    public static final String qZone = "QZone";
    // 保存
    public static final String saveImage = "SaveImage";
    //今日预估
    public static final String todayForecast = "ToadyForcast";
    // 昨日预估
    public static final String yesterdayForecast = "YesterdayForcast";
    // 本月预估
    public static final String currentMonthForecast = "CurrentMonthForcast";
    // 上月预估
    public static final String precedingMonthForecast = "PrecedingMonthForcast";
    // 本月结算预估
    public static final String currentMonthSettlementForecast = "CurrentMonth-jiesuanyugu";
    // 上月结算预估
    public static final String precedingMonthSettlementForecast = "PrecedingMonth-jiesuanyugu";
    // 公众号分享
    public static final String officialAccountsShareTaobao = "Official-Accounts-Share-taobao";
    // 小程序分享
    public static final String miniProgramShareJd = "Mini-Program-Share-JD";
    /**
     * Each mini-program share id is 'Mini-Program-Share-' followed by a platform suffix, like
     * miniProgramShareJd above.
     */
    public static final String miniProgramSharePinDuoDuo = "Mini-Program-Share-PinDuoDuo";
    public static final String miniProgramShareDouYin = "Mini-Program-Share-DouYin";
    public static final String miniProgramShareVips = "Mini-Program-Share-VIPS";
    public static final String miniProgramShareKuaiShou = "Mini-Program-Share-KuaiShou";
    // 绑定我的微信
    public static final String bindingMyWeiXin = "Binding-MyWeiXin";
    //口令搜索
    public static final String passwordSearch = "Password-Search";
    // 事件参数名
    public static final String tab = "Tab", type = "Type", index = "Index";
    /**
     * Declared beside the parameter names tab, type and index rather than among the event ids.
     */
    public static final String source = "Source";
    // 商品类型
    public static final String goodsType = "Goods-Type";
    // 渠道
    public static final String channel = "Channel";
    /**
     * Lowercase, unlike most names here; keys and ids are sent verbatim, so 'Sum' would be a
     * different key.
     */
    public static final String sum = "sum";
    // 搜索按钮
    public static final String searchButton = "Search-Button";
    /**
     * Two names in one declaration; FirstTab and SecondTab differ only by their prefix word.
     */
    public static final String firstTab = "FirstTab", secondTab = "SecondTab";
    // tab位置
    public static final String tabPosition = "Tab-Position";
    // 视频购物tab
    public static final String tabVideoShopping = "Tab-VideoShopping";
    // 推送tab
    public static final String tabPush = "Tab-Push";
    // 通知tab
    public static final String tabNotification = "Tab-Notification";
    // 分享tab
    public static final String shareTab = "Share-Tab";
    /**
     * Lowercase like sum, and sent exactly as written.
     */
    public static final String count = "count";
    // 平台
    public static final String taoBao = "TaoBao", pinDuoDuo = "PinDuoDuo";
    // 搜索框点击全部按钮
    public static final String searchAll = "Search-All";
    // 详情页快手图片
    public static final String detailsPictureKuaiShou = "Details - Picture-KuaiShou";
    // 口令工具
    public static final String passwordTool = "PasswordTool";
    /**
     * A bare word with no screen prefix, unlike the hyphenated ids around it.
     */
    public static final String close = "Close";
    // 分享给好友 / 朋友圈
    public static final String shareFriends = "Share-Friends", sharePengYouQuan = "Share-PengYouQuan";

    // 搜索
    public static final String search = "Search";
    // 每日爆款
    public static final String baokuanEveryday = "Baokuan-Everyday";
    // 营销素材
    public static final String marketingMaterial = "Marketing-Material";
    // 商学院
    public static final String businessSchool = "Business-School";
    // 我的微信
    public static final String myWeiXin = "MyWeiXin";
    // 视频购物入口
    public static final String videoShopping = "VideoShopping";
    // H5
    public static final String h5 = "H5";

    // 剪切板点击更换
    public static final String change = "Change";
    // 剪切板点击复制
    public static final String copy = "Copy";
    // 剪切板为空
    public static final String empty = "Empty";
    // 剪切板点击继续
    public static final String goOn = "GoOn";
    // 剪切板点击跳过
    public static final String skip = "Skip";

    // 点击
    public static final String click = "Click";

    /**
     * Same string as myWeiXin, so both constants report under one id.
     */
    public static final String myWeiXinEntry = "MyWeiXin"; // 我的微信
    public static final String share = "Share"; // 分享
    public static final String buy = "Buy"; // 购买

    /**
     * Bare single-word values with no prefix, each followed by its meaning in a trailing comment.
     */
    public static final String personalInfo = "PersonalInfo";// 个人信息
    public static final String balance = "Balance";// 余额
    public static final String income = "Income";// 收入
    public static final String order = "Order";// 订单
    public static final String myApp = "MyApp";// 我的应用
    /**
     * Same string as passwordTool; either constant yields the same id.
     */
    public static final String passwordToolEntry = "PasswordTool"; // 口令工具入口

    // 商品详情
    public static final String goodsDetails = "Goods-Details";

    /**
     * These ids extend the goodsDetails value with a '-Share', '-Ticket' or '-MiniProgram' suffix.
     */
    public static final String goodsDetailsShare = "Goods-Details-Share";
    public static final String goodsDetailsTicket = "Goods-Details-Ticket";
    public static final String goodsDetailsMiniProgram = "Goods-Details-MiniProgram";

    // 详情页比价
    public static final String detailsBijiaTaoBao = "Details - Bijia-TaoBao";
    /**
     * Uses 'Details - ' with spaces around the hyphen, as detailsBijiaTaoBao does; the spaces are
     * part of the id, so dropping them would produce a new event.
     */
    public static final String detailsBijiaPinDuoDuo = "Details - Bijia-PinDuoDuo";

    // 详情页图片
    public static final String detailsPictureTaoBao = "Details - Picture-TaoBao";
    /**
     * Same 'Details - Picture-' form as detailsPictureTaoBao and detailsPictureKuaiShou, with the
     * platform spelling of the platform constants.
     */
    public static final String detailsPictureJd = "Details - Picture-JD";
    public static final String detailsPicturePinDuoDuo = "Details - Picture-PinDuoDuo";
    public static final String detailsPictureDouYin = "Details - Picture-DouYin";
    public static final String detailsPictureVips = "Details - Picture-VIPS";

    // 智能搜索
    public static final String smartSearch = "Smart-Search";

    // 邀请好友-分享
    public static final String invitationShare = "Invitation-Share";

    // 复制邀请码
    public static final String copyInvitationCode = "Copy_Invitation_Code";

    // 公众号分享
    public static final String officialAccounts = "Official-Accounts";

    // 小程序分享
    public static final String miniProgram = "Mini-Program";
    /**
     * Declared under the mini-program comment but carries its own 'Good-Share' id.
     */
    public static final String goodShare = "Good-Share";

    // 历史搜索
    public static final String historySearch = "Hlstory-Search";

    // 搜索首页
    public static final String searchHome = "Search-Home";

    // 首页 二维码扫描
    public static final String scanQrHome = "ScanQR_Home";
    // 首页 验证码注册
    public static final String codeRegisterTanChuang = "Code_Register_TanChuang";
    /**
     * A separate id from the '_TanChuang' variant above, so the two are counted as different
     * events.
     */
    public static final String codeRegister = "Code_Register";

    // 首页 手动添加搜索
    public static final String manualSearch = "Manual-Search";

    // 首页 banner
    public static final String bannerHome = "Banner-Home";
    // 首页 商品列表
    public static final String goodsListHome = "GoodsList-Home";

    /**
     * Sends an event with no parameters, using the static MainApplication.instance as context, so
     * that field has to be assigned before the first report.
     */
    public static void reportEvent(String eventId) {
        MobclickAgent.onEvent(MainApplication.instance, eventId);
    }

    /**
     * Builds a one-entry map and delegates, so it reports exactly as reportEventWithParams would.
     * Example: reportEventWithParam(homeTabBar, tab, home) sends 'Home-TabBar' with {Tab=Home}.
     */
    public static void reportEventWithParam(String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        reportEventWithParams(eventId, map);
    }

    /**
     * Passes the caller's map to MobclickAgent.onEvent unchanged, along with the event id and the
     * application context.
     */
    public static void reportEventWithParams(String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(MainApplication.instance, eventId, map);
    }
}
