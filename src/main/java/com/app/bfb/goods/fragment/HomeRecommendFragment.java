/*
 * Inflates fragment_home_recommend without attaching it to the container, then passes the fragment
 * and the new view to ButterKnife.bind before returning the view.
 */
package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The first form of the home goods list: the list, its refresh layout and the "no data" view.
 */
public class HomeRecommendFragment extends BaseFragment {
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    View mViewNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        // Bind runs only after inflation, since it works on the inflated view.
        ButterKnife.bind(this, view);
        return view;
    }
}
