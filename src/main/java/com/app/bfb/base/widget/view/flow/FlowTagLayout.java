/*
 * Builds one child view per adapter item and places the children in wrapped rows. reload rebuilds
 * every child whenever the adapter or its data changes. onMeasure and onLayout then apply the same
 * wrapping rule, so the measured height matches the rows that get laid out, and both stop at
 * maxLine, hiding any tags beyond it.
 */
package com.app.bfb.base.widget.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views out in rows, wrapping at the right edge, up to maxLine rows.
 */
public class FlowTagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    /**
     * Gap in pixels between tags in a row and between rows: 8 dp, for example 22 px at density
     * 2.75.
     */
    private final int spacing;
    private ListAdapter adapter;
    private int maxLine = Integer.MAX_VALUE;
    private OnTagClickListener onTagClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistered first so that data changes on a replaced adapter no longer rebuild this
            // layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void reload() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convert view is passed, so every reload creates fresh views. The position is
            // copied to a final local for use in the click lambda.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onItemClick(this, v, position);
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A new row starts for the first child, even one wider than the row, or when the
            // spacing plus the child would overflow. In a 300 px row with 10 px spacing, widths
            // 120 and 120 fit (250), but a third 120 would need 380 and wraps.
            if (lines == 0 || lineWidth + spacing + childWidth > contentWidth) {
                // Stops measuring once maxLine rows are full. With maxLine 0 no row is counted,
                // and the height is just the padding.
                if (lines == maxLine) {
                    break;
                }
                height += lines == 0 ? 0 : lineHeight + spacing;
                lines++;
                lineWidth = childWidth;
                lineHeight = child.getMeasuredHeight();
            } else {
                lineWidth += spacing + childWidth;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
        // The loop only adds finished rows, so the last row's height and the padding are added
        // here. The width always takes the spec's size.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int lines = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // Same rule as onMeasure: x already includes the trailing spacing, so x + childWidth >
            // contentRight is the same test as lineWidth + spacing + childWidth > contentWidth.
            if (full || lines == 0 || x + childWidth > contentRight) {
                if (full || lines == maxLine) {
                    // Tags past maxLine rows are not shown.
                    full = true;
                    // Hidden children are laid out at zero size instead of being removed, so child
                    // indexes keep matching adapter positions. Once the rows are full, later tags
                    // stay hidden even if one of them would fit.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                if (lines > 0) {
                    y += lineHeight + spacing;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
