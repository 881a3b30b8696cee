/*
 * Holds configuration values as public fields, with nested holders for the scheme, the H5 URL
 * entries and the tab bar.
 */
package com.app.bfb.user_setting.entities;

import java.util.List;

/**
 * Server configuration; a request names the keys it wants, the answer fills those.
 */
public class ConfigurationInfo {
    public ThirdPartyScheme thirdparty_scheme;
    public List<String> intercept_url_list;
    public List<H5Url> h5_url;
    public String on_video_rewards;
    public String invite_rule_desc;
    public String invite_new_rewards;
    /**
     * SplashActivity asks only for these two keys and opens one of them according to the agreement
     * type.
     */
    public String url_user_agreement;
    public String url_privacy_policy;
    public String login_wechat_focus_conf;
    public String captcha_url;
    public String customer_service_url;

    public static class ThirdPartyScheme {
    }

    public static class H5Url {
        public String url;
        public String id;
    }

    public static class TabBar {
    }
}
