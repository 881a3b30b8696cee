package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A goods title led by its platform's name (by item source; Tmall goods of source 1 as 天猫).
 */
public class GoodsTitleUtil {

    /** scene: the kind of list asking (1 = goods grid); every scene gets the same title. */
    public static CharSequence buildTitle(String name, int itemSource, boolean isTMall, int scene) {
        String label = platformName(itemSource, isTMall);
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (label != null) {
            title.append(label).append(' ');
            title.setSpan(new ForegroundColorSpan(Color.parseColor("#FE0000")), 0, label.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title.append(name == null ? "" : name);
    }

    private static String platformName(int itemSource, boolean isTMall) {
        switch (itemSource) {
            case 1:
                return isTMall ? "天猫" : "淘宝";
            case 2:
                return "京东";
            case 3:
                return "拼多多";
            case 5:
                return "唯品会";
            case 9:
                return "抖音";
            case 11:
                return "快手";
            default:
                return null;
        }
    }
}
