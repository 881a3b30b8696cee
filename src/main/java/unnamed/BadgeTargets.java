/*
 * Carries only the BGABadge annotation, naming ImageView and TextView as its targets.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.annotation.BGABadge;

@BGABadge(value = {ImageView.class, TextView.class})
public class BadgeTargets {}
