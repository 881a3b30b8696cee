package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.PreciseSeekInfo;

/**
 * Shows the clipboard text that the precise search accepted, with the server's message, and offers
 * to search it on a chosen platform. What it offers depends on the login state it was bound in.
 * onDismiss is raised only when the user cancels the dialog (back key or outside tap).
 */
public class SeekResultDialog extends Dialog {

    public interface OnSeekListener {
        void onCloseClick();

        void onSeek(int keywordType, String keyWord);

        void onDismiss();
    }

    public Activity hostActivity;
    private BasicResult<PreciseSeekInfo> result;
    private String seekText;
    private boolean boundLoggedIn;
    private OnSeekListener listener;
    private final TextView tvMessage;
    private final TextView tvText;
    private final TextView tvSeek;
    private final RadioGroup rgPlatform;

    public SeekResultDialog(Activity activity, BasicResult<PreciseSeekInfo> result, String seekText) {
        super(activity);
        hostActivity = activity;
        setContentView(R.layout.dialog_seek_result);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvMessage = findViewById(R.id.util_tv_seek_message);
        tvText = findViewById(R.id.util_tv_seek_text);
        tvSeek = findViewById(R.id.util_tv_seek);
        rgPlatform = findViewById(R.id.util_rg_platform);
        findViewById(R.id.util_tv_seek_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        tvSeek.setOnClickListener(v -> {
            if (listener != null) {
                int keywordType = Integer.parseInt((String) findViewById(rgPlatform.getCheckedRadioButtonId()).getTag());
                listener.onSeek(keywordType, this.seekText);
            }
        });
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        update(result, seekText);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public void update(BasicResult<PreciseSeekInfo> result, String seekText) {
        this.result = result;
        this.seekText = seekText;
        // The text now asked about is the clipboard text that the next check passes over.
        AppSettings.setSeekClipboardContent(seekText);
        bind();
    }

    /**
     * A dialog bound while logged out is rebuilt after a login.
     */
    public boolean shouldRefreshOnLogin() {
        return !boundLoggedIn;
    }

    public void onLogout() {
        bind();
    }

    private void bind() {
        boundLoggedIn = AppSettings.isLoggedIn();
        tvMessage.setText(result.meta.msg);
        tvText.setText(seekText);
        tvSeek.setText(boundLoggedIn ? R.string.util_seek : R.string.util_seek_login);
    }
}
