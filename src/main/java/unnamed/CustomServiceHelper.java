/*
 * Shows the progress HUD and asks for the customer_service_url configuration entry. The returned
 * address is opened in WebViewActivity after passing through UrlBuilder. The HUD is dismissed on
 * every outcome.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;
import java.util.TreeMap;

/**
 * Opens the customer-service page named by the configuration entry customer_service_url.
 */
public class CustomServiceHelper {

    public static void openCustomerService(Activity activity, KProgressHUD progressHud) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "customer_service_url");
        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                // Needs both code 200 and a non-empty URL; otherwise the server message is
                // toasted, even when the code was 200 but the URL was empty.
                if (result.meta.code == 200 && !TextUtils.isEmpty(result.results.customer_service_url)) {
                    WebViewActivity.openUrl(activity, UrlBuilder.build(result.results.customer_service_url));
                } else {
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Another name for openCustomerService.
     */
    public static void openCustomService(Activity activity, KProgressHUD progressHud) {
        openCustomerService(activity, progressHud);
    }
}
