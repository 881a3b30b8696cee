/*
 * Asks the configuration API for the captcha_url entry and reports the answer to a Callback as a
 * CaptchaResult.
 */
package unnamed;

import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Behaviour (captcha) check, first step: fetches the configuration entry captcha_url. On success
 * the result's data is the ConfigurationInfo holding it; the caller then opens that page.
 */
public class BehaviorDetector {

    public enum Status {
        SUCCESS, FAILURE
    }

    /**
     * On success, data holds the answer's results and message is null; on failure, data is null
     * and message carries the reason.
     */
    public static class Result {
        public Status status;
        public Object data;
        public String message;
    }

    public static class CaptchaResult extends Result {
        CaptchaResult(Status status, Object data, String message) {
            this.status = status;
            this.data = data;
            this.message = message;
        }
    }

    public interface Callback {
        void onResult(CaptchaResult result);
    }

    public void detect(Callback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "captcha_url");
        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // Only meta code 200 counts as success; any other code passes the server's message
                // on.
                if (result.meta.code == 200) {
                    callback.onResult(new CaptchaResult(Status.SUCCESS, result.results, null));
                } else {
                    callback.onResult(new CaptchaResult(Status.FAILURE, null, result.meta.msg));
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport failures are reported like rejected answers, with the listener's
                // message.
                callback.onResult(new CaptchaResult(Status.FAILURE, null, message));
            }
        });
    }
}
