package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.register_login.activity.WxLoginActivity;
import com.app.bfb.web_view.WebViewActivity;

public class GoodsNavigator {
    /**
     * Opens the login screen.
     */
    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, WxLoginActivity.class));
    }

    public static void navigateToLogin(Activity activity) {
        toLogin(activity);
    }

    /**
     * Opens the goods detail page (H5 host, path /goods/detail) in the in-app web view.
     */
    public static void openDetail(BaseActivity activity, GoodsInfo goods) {
        String path = "/goods/detail?id=" + Uri.encode(goods.commodityID) + "&itemSource=" + goods.itemSource;
        WebViewActivity.openUrl(activity, UrlBuilder.build(path));
    }
}
