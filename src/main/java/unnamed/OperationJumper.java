package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;

/**
 * Opens the target of an operation entry (banner, push, deep link, hot word) by its choose value:
 * 1 searches a word (a hot word, or url), 2 opens url as a web page, 3 opens the Taobao
 * authorisation page at url (result under request code 1). Then the finish listener is told.
 */
public class OperationJumper {
    public static final int CHOOSE_SEARCH = 1;
    public static final int CHOOSE_WEB = 2;
    public static final int CHOOSE_TB_AUTH = 3;
    public static final int REQUEST_TB_AUTH = 1;

    public interface OnFinishListener {
        void onFinish(boolean hasADShown);
    }

    private final Activity activity;
    private OnFinishListener onFinishListener;

    public OperationJumper(Activity activity) {
        this.activity = activity;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void jump(OperationBaseBean bean) {
        if (bean != null) {
            switch (bean.choose) {
                case CHOOSE_SEARCH:
                    String word = bean instanceof HotSearchInfo ? ((HotSearchInfo) bean).hot_word : bean.url;
                    if (activity instanceof SeekActivity) {
                        ((SeekActivity) activity).search(word, false);
                    } else {
                        SeekActivity.start(activity, 1, word);
                    }
                    break;
                case CHOOSE_WEB:
                    if (!TextUtils.isEmpty(bean.url)) {
                        WebViewActivity.openUrl(activity, bean.url);
                    }
                    break;
                case CHOOSE_TB_AUTH:
                    TbAuthActivity.startFromActivity(activity, bean.url, REQUEST_TB_AUTH);
                    break;
            }
        }
        if (onFinishListener != null) {
            onFinishListener.onFinish(false);
        }
    }
}
