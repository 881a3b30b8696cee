/*
 * Shows a full-width popup that lays category names out as a grid of selectable text cells, three
 * per row, highlights one cell, and reports a tap on a different cell to the listener before
 * closing. setCategories rebuilds the grid and selects the first cell. selectedIndex is the state
 * shared by selectItem and the cell click handlers.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.app.bfb.R;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class OrderCategoryPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    private GridLayout gridLayout;

    private static final int COLUMN_COUNT = 3;

    private List<OrderCategoryBean> categories;

    private OnItemClickListener<OrderCategoryBean> listener;

    private int selectedIndex;

    public OrderCategoryPopup(Activity activity, int height) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_order_category, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        gridLayout = view.findViewById(R.id.gridLayout);
        view.findViewById(R.id.root).setOnClickListener(this);
        // The grid gets a listener so that it consumes taps on its own padding and gaps; onClick
        // ignores its id, so those taps never reach the root and never close the popup.
        gridLayout.setOnClickListener(this);
    }

    public OrderCategoryPopup setCategories(@NonNull List<OrderCategoryBean> categories) {
        this.categories = categories;
        // Reset before building because buildGrid ends with selectItem(0), which first clears the
        // child at selectedIndex; an index left over from a longer list could point past the new
        // children, and getChildAt would return null.
        selectedIndex = 0;
        buildGrid();
        return this;
    }

    public OrderCategoryPopup setListener(OnItemClickListener<OrderCategoryBean> listener) {
        this.listener = listener;
        return this;
    }

    private void buildGrid() {
        gridLayout.removeAllViews();
        int px28dp = SizeUtils.dp2px(28);
        int px19dp = SizeUtils.dp2px(19);
        gridLayout.setPadding(px28dp, px19dp, px28dp, px19dp);
        int px80dp = SizeUtils.dp2px(80);
        int itemHeight = SizeUtils.dp2px(28);
        // Width left for the two gaps between three 80dp cells after the 28dp side paddings,
        // halved to give one gap; on a 360dp screen that is (360 - 56 - 240) / 2 = 32dp.
        int columnGap = (ScreenUtils.getAppScreenWidth() - px28dp * 2 - px80dp * COLUMN_COUNT) / 2;
        int rowGap = SizeUtils.dp2px(28);
        // Rounds up to whole rows: 7 categories give 6 / 3 + 1 = 3 rows; an empty list gives -1 /
        // 3 + 1 = 1 row because Java division truncates toward zero, so three blank cells are
        // still built.
        int rowCount = (categories.size() - 1) / COLUMN_COUNT + 1;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < COLUMN_COUNT; col++) {
                int pos = row * COLUMN_COUNT + col;
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = px80dp;
                layoutParams.height = itemHeight;
                // Each cell gets half a gap on each side that faces a neighbour, so two adjacent
                // cells add up to one full columnGap and the outer edges rest on the grid padding.
                if (col == 0) {
                    layoutParams.rightMargin = columnGap / 2;
                } else if (col == 2) {
                    layoutParams.leftMargin = columnGap / 2;
                } else {
                    layoutParams.leftMargin = layoutParams.rightMargin = columnGap / 2;
                }
                if (row > 0) layoutParams.topMargin = rowGap;
                TextView textView = new TextView(activity);
                textView.setTextSize(15);
                textView.setTextColor(activity.getResources().getColorStateList(R.color.selector_text_color_ffffff_333333));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.selector_red_corners_14);
                // Cells past the end of the list fill the last row as blank, unclickable views, so
                // child index always equals list position.
                if (pos < categories.size()) {
                    textView.setText(categories.get(pos).name);
                    textView.setTag(pos);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (int) view.getTag();
                            // Tapping the cell that is already selected only closes the popup; the
                            // listener is not called.
                            if (selectedIndex == index) {
                                dismiss();
                            } else {
                                selectItem(index);
                                if (listener != null)
                                    listener.onItemClick(index, categories.get(index));
                                dismiss();
                            }
                        }
                    });
                }
                textView.setLayoutParams(layoutParams);
                gridLayout.addView(textView);
            }
        }
        selectItem(0);
    }

    /**
     * The index must be below the child count, which is three times the row count.
     */
    public OrderCategoryPopup selectItem(int index) {
        gridLayout.getChildAt(selectedIndex).setSelected(false);
        gridLayout.getChildAt(index).setSelected(true);
        this.selectedIndex = index;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.root) {
            dismiss();
        }
    }
}
