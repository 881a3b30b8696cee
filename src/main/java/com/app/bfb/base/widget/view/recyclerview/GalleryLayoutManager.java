/*
 * A LinearLayoutManager that keeps one item centred. attach installs it together with a
 * LinearSnapHelper. setCurrentItem scrolls to a position and marks it to be centred after the next
 * layout. Every layout and scroll step hands each visible child to the ItemTransformer with its
 * offset from the centre. The current item is read from the snap helper's view and cached when
 * scrolling stops.
 */
package com.app.bfb.base.widget.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A carousel: items in one row (or column) that snap to the centre. The centred item is the current
 * one; the item transformer sees each item's distance from the centre, in item sizes. Looping comes
 * from an adapter that repeats its data.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    /**
     * Last known current position, used when no child is laid out.
     */
    private int currentItem;
    /**
     * Position waiting to be centred, or NO_POSITION when there is none.
     */
    private int pendingCenter = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        setCurrentItem(selectedPosition);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public int getCurrentItem() {
        View centred = snapHelper.findSnapView(this);
        // The view the snap helper would centre, or the cached position when no such view is
        // found.
        return centred == null ? currentItem : getPosition(centred);
    }

    public void setCurrentItem(int position) {
        currentItem = position;
        pendingCenter = position;
        // scrollToPosition only brings the item into view, so centring it is left to
        // onLayoutCompleted.
        scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View view = pendingCenter == RecyclerView.NO_POSITION ? null : findViewByPosition(pendingCenter);
        if (view != null && recyclerView != null) {
            // Once the item's size is known, lay it out again in the middle.
            final int position = pendingCenter;
            // Centring offset: a width of 1080 and an item of 600 give 240, so the item spans 240
            // to 840.
            final int offset = getOrientation() == HORIZONTAL
                    ? (getWidth() - getDecoratedMeasuredWidth(view)) / 2
                    : (getHeight() - getDecoratedMeasuredHeight(view)) / 2;
            // Cleared before posting so the recentring happens only once. Posting moves the scroll
            // out of the layout pass that is still finishing.
            pendingCenter = RecyclerView.NO_POSITION;
            recyclerView.post(() -> scrollToPositionWithOffset(position, offset));
        }
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Caches the settled item so getCurrentItem still has a value when no child is found.
            currentItem = getCurrentItem();
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float parentCenter = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // Skips zero-size children, which would otherwise divide by zero.
            if (size == 0) {
                continue;
            }
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Fraction in item sizes: with a centre of 540, a 600 px child from 840 to 1440
            // (centre 1140) gives 1.0, one item to the right. Items left of centre get negative
            // values.
            itemTransformer.transformItem(this, child, (childCenter - parentCenter) / size);
        }
    }
}
