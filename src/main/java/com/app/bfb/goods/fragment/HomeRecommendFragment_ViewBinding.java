/*
 * Binds three views of HomeRecommendFragment by id into its fields, and unbind clears them again.
 */
package com.app.bfb.goods.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
    private HomeRecommendFragment target;

    @UiThread
    public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
        this.target = target;

        // Required lookups fail at once, naming the field, when the layout lacks the id or the
        // view has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mViewNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mViewNoData'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRecommendFragment target = this.target;
        // Unbinding twice is refused, since the target is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mViewNoData = null;
    }
}
