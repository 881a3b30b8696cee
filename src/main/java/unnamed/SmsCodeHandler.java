/*
 * Receives SMS SDK events and moves their handling onto the activity's UI thread. Only event 2 is
 * acted on: result -1 shows a success toast and calls onSucceed, and any other result calls
 * onFailure. The callback may be null, but afterEvent dereferences the activity, so only the
 * two-argument constructor sets up an instance that can handle events.
 */
package unnamed;

import android.app.Activity;

import cn.smssdk.EventHandler;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;

public class SmsCodeHandler extends EventHandler {
    /**
     * Static and mutable, so an assignment affects every reader of this field, not one handler.
     */
    public static String countryCode = "86";

    private Activity activity;
    private SmsCodeCallback callback;

    public SmsCodeHandler() {

    }

    public SmsCodeHandler(Activity activity, SmsCodeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == -1) {
                    //回调完成
                    if (event == 2) {
                        ToastUtil.showToast(MainApplication.instance.getString(R.string.code_succeed));
                        if (callback != null) {
                            callback.onSucceed();
                        }
                    }

                } else {
                    //回调错误
                    if (event == 2) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }
        });
    }

    public interface SmsCodeCallback {
        void onSucceed();
        void onFailure();
    }
}
