/*
 * Lays out one equal-width tab for each entry of FORMS, labelled from NAMES at the same index.
 * Tapping a tab selects it through setForm and then tells the listener the tab's index and form.
 * Calling setForm directly selects a tab without notifying anyone.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;

/**
 * Platform tabs of the search page. The chosen tab decides the search form.
 */
public class TabTitle2 extends LinearLayout {
    /**
     * FORMS and NAMES are read in parallel by index, so they must keep the same length and order;
     * tabs also has FORMS.length slots.
     */
    public static final int[] FORMS = {1, 2, 3, 5, 9, 11};
    public static final String[] NAMES = {"淘宝", "京东", "拼多多", "唯品会", "抖音", "快手"};

    public interface OnTabSelectListener {
        void onTabSelect(int tabIndex, int form);
    }

    private final TextView[] tabs = new TextView[FORMS.length];
    private OnTabSelectListener listener;

    public TabTitle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 6 dp converted to pixels for this display, used for vertical padding and side margins.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < FORMS.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setBackgroundResource(R.drawable.selector_red_corners_14);
            tab.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_text_color_ffffff_333333));
            final int index = i;
            tab.setOnClickListener(v -> {
                setForm(FORMS[index]);
                if (listener != null) {
                    listener.onTabSelect(index, FORMS[index]);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(padding, 0, padding, 0);
            addView(tab, params);
            tabs[i] = tab;
        }
    }

    /**
     * A form not in FORMS, such as 4, leaves every tab unselected.
     */
    public void setForm(int form) {
        for (int i = 0; i < FORMS.length; i++) {
            tabs[i].setSelected(FORMS[i] == form);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
