package unnamed;

import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fallbacks used by AppSettings while the stored configuration lacks them: no scheme override
 * and no H5 pages.
 */
public class DefaultConfig {
    public static ConfigurationInfo.ThirdPartyScheme getDefaultThirdPartyScheme() {
        return new ConfigurationInfo.ThirdPartyScheme();
    }

    public static List<ConfigurationInfo.H5Url> getDefaultH5Urls() {
        return new ArrayList<>();
    }
}
