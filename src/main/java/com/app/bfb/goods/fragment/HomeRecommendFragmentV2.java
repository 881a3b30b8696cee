/*
 * Shows one home tab's recommended goods as a two-column grid paged with Jetpack Paging. loadData
 * gates startPaging, which builds a Pager whose PagingSource comes from GoodsDbManager for the
 * tab's type and whose HomeRecommendRemoteMediator fetches pages from GoodsRepository and stores
 * them, and the resulting PagingData stream is submitted to the adapter. Two load-state listeners
 * drive the progress HUD and the SmartRefreshLayout footer and record the latest states and
 * pendingLoadType, which loadMore reads when the user pulls the footer. The position argument,
 * mapped by mapTabType, selects the stored list, the request and the click handling, while
 * MainApplication's ready flag is written by the mediator and read when binding rows.
 */
package com.app.bfb.goods.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.LoadType;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.PagingRx;
import androidx.paging.rxjava2.RxRemoteMediator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ResultFailureException;
import com.app.bfb.goods.entities.GoodsInfo;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlinx.coroutines.Dispatchers;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.HttpException;

import unnamed.DensityUtil;
import unnamed.EventTracker;
import unnamed.GoodsDbManager;
import unnamed.GoodsNavigator;
import unnamed.GoodsRepository;
import unnamed.GoodsTitleUtil;
import unnamed.NumberUtil;
import unnamed.OnItemClickListener;
import unnamed.RxUtils;
import unnamed.ToastUtil;
import unnamed.UserUtil;

/**
 * 首页推荐商品列表Fragment，数据懒加载
 */
public class HomeRecommendFragmentV2 extends LazyFragment {

    /**
     * Used both as the Pager's page and initial load size and as the size sent with each network
     * request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Tab index from the arguments; mapTabType turns it into the type code used for the query, the
     * request and click handling.
     */
    private int position;
    /**
     * Kept after the first inflate so a recreated view hierarchy reuses the same views, adapter
     * and paging state.
     */
    private View rootView;

    SmartRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    /**
     * Created in setupRecyclerView, so clearList and refreshAll must only run after the first
     * onCreateView.
     */
    public HomeRecommendAdapter adapter;

    /**
     * The position travels in the arguments bundle, which the framework restores when it recreates
     * the fragment, and onCreate reads it back.
     */
    public static HomeRecommendFragmentV2 newInstance(int position) {
        HomeRecommendFragmentV2 fragment = new HomeRecommendFragmentV2();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, wires the list and starts loading; later calls return the
        // cached view detached from its old parent.
        if (rootView != null) {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
            //否则会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Set before loadData so its gate can pass; loading still waits until the fragment is
            // visible.
            viewCreated = true;
            setupRecyclerView();
            loadData();
        }
        return rootView;
    }

    //清空列表，下次可见时重新加载
    public void clearList() {
        // Clearing the flag lets the next loadData call build a new Pager instead of returning
        // early.
        pagingLoaded = false;
        refreshLayout.setRefreshContent(recyclerView);
        refreshLayout.setNoMoreData(false);
        // An empty PagingData replaces the shown list at once; the old Pager stream stays
        // subscribed until startPaging or onDestroy disposes it.
        adapter.submitData(getLifecycle(), PagingData.empty());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerSubscription != null) {
            pagerSubscription.dispose();
        }
    }

    /**
     * Latest states seen by either listener; null until the first callback, so loadMore ignores
     * footer pulls before then.
     */
    private CombinedLoadStates loadStates;
    /**
     * 1 after a refresh starts loading, 2 after an append starts; whichever started last decides
     * what loadMore checks, and 0 means neither has started.
     */
    private int pendingLoadType;

    private void setupRecyclerView() {
        refreshLayout.setOnLoadMoreListener(this::loadMore);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Even positions are the left column and odd ones the right: position 3 gets 4.5dp
                // left and 9dp right, so outer edges get 9dp and the two inner halves add up to a
                // 9dp gap.
                int pos = parent.getChildLayoutPosition(view);
                if (pos % 2 != 0) {
                    outRect.left = DensityUtil.dp2px(4.5f);
                    outRect.right = DensityUtil.dp2px(9f);
                } else {
                    outRect.left = DensityUtil.dp2px(9f);
                    outRect.right = DensityUtil.dp2px(4.5f);
                }
                outRect.top = DensityUtil.dp2px(9f);
            }
        });
        // Rows are matched by commodityID and redrawn only when equals reports a change.
        adapter = new HomeRecommendAdapter(new DiffUtil.ItemCallback<GoodsInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                return TextUtils.equals(oldItem.commodityID, newItem.commodityID);
            }

            @Override
            public boolean areContentsTheSame(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                return oldItem.equals(newItem);
            }
        });

        // Follows the refresh state so the HUD and footer end when the first page or a reload
        // finishes.
        adapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
            // Set only on Loading, so NotLoading or Error states that arrive without a preceding
            // Loading leave the HUD and footer alone.
            private boolean loading = false;

            @Override
            public Unit invoke(CombinedLoadStates loadStates) {
                onRefreshStateChanged(loadStates);
                return null;
            }

            public Unit onRefreshStateChanged(CombinedLoadStates loadStates) {
                HomeRecommendFragmentV2.this.loadStates = loadStates;

                LoadState refreshState = loadStates.getRefresh();
                if (refreshState instanceof LoadState.Loading) {
                    this.loading = true;
                    pendingLoadType = 1;
                } else if (refreshState instanceof LoadState.NotLoading) {
                    if (this.loading) {
                        progressHud.dismiss();
                        // A zero delay ends the footer animation at once.
                        refreshLayout.finishLoadMore(0);
                        // When the refresh already reached the end, the footer switches to its
                        // no-more-data look and stops offering load-more.
                        refreshLayout.setNoMoreData(refreshState.getEndOfPaginationReached());
                        this.loading = false;
                    }
                } else if (refreshState instanceof LoadState.Error) {
                    if (this.loading) {
                        progressHud.dismiss();
                        // Passing false ends the footer as failed, so a later pull reaches
                        // loadMore, which retries.
                        refreshLayout.finishLoadMore(false);
                        Throwable e = ((LoadState.Error) refreshState).getError();
                        // Only server-reported failures carry a message to show; IO and HTTP
                        // errors end the footer silently.
                        if (e instanceof ResultFailureException) {
                            ToastUtil.show(e.getMessage());
                        }
                        this.loading = false;
                    }
                }

                return null;
            }
        });

        // Same handling for appends, except the footer's no-more-data state is updated on every
        // finished append, as explained below.
        adapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
            private boolean loading = false;

            @Override
            public Unit invoke(CombinedLoadStates loadStates) {
                onAppendStateChanged(loadStates);
                return null;
            }

            public Unit onAppendStateChanged(CombinedLoadStates loadStates) {
                HomeRecommendFragmentV2.this.loadStates = loadStates;

                LoadState appendState = loadStates.getAppend();
                if (appendState instanceof LoadState.Loading) {
                    this.loading = true;
                    // Marks an append as the last load started, so a failed append is retried
                    // rather than the whole list reloaded.
                    pendingLoadType = 2;
                } else if (appendState instanceof LoadState.NotLoading) {
                    if (this.loading) {
                        progressHud.dismiss();
                        refreshLayout.finishLoadMore(0);
                        this.loading = false;
                    }
                    // A quick append can end without its Loading state ever reaching the
                    // listeners, so the footer follows every finished append state.
                    refreshLayout.setNoMoreData(appendState.getEndOfPaginationReached());
                } else if (appendState instanceof LoadState.Error) {
                    if (this.loading) {
                        progressHud.dismiss();
                        refreshLayout.finishLoadMore(false);
                        Throwable e = ((LoadState.Error) appendState).getError();
                        if (e instanceof ResultFailureException) {
                            ToastUtil.show(e.getMessage());
                        }
                        this.loading = false;
                    }
                }

                return null;
            }
        });

        //监听商品列表点击事件
        adapter.setOnItemClickListener(new OnItemClickListener<GoodsInfo>() {
            @Override
            public void onItemClick(int position, GoodsInfo item) {
                // Tab types 50 and 51 (positions 8 and 7) mark the item's source as 1 before
                // opening its detail page.
                if (mapTabType(HomeRecommendFragmentV2.this.position) == 50 || mapTabType(HomeRecommendFragmentV2.this.position) == 51) {
                    item.itemSource = 1;
                }
                GoodsNavigator.openDetail((BaseActivity) hostActivity, item);
                HashMap<String, String> params = new HashMap<>();
                params.put("Tab", getTabName(HomeRecommendFragmentV2.this.position));
                // The event reports a 1-based index: the first grid cell is sent as "1".
                params.put("Index", String.valueOf(position + 1));
                EventTracker.reportEventWithParams("GoodsList-Home", params);
            }

            private String getTabName(int position) {
                // Receives the fragment's tab index, not the row position: tab 1 reports "JD" and
                // every other tab "TaoBao".
                switch (position) {
                    case 1:
                        return "JD";
                }
                return "TaoBao";
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A footer pull does not itself request data; Paging appends by itself when the list nears its
     * end. This only ends the footer if the last load already finished, or restarts a failed one:
     * refresh() reloads from page 1 after a failed refresh, retry() repeats a failed append. While
     * a load is still running nothing happens and the listeners end the footer.
     */
    private void loadMore(RefreshLayout refreshLayout) {
        if (loadStates == null) return;
        if (pendingLoadType == 1) {
            LoadState refreshState = loadStates.getRefresh();
            if (refreshState instanceof LoadState.NotLoading) {
                this.refreshLayout.finishLoadMore();
                this.refreshLayout.setNoMoreData(refreshState.getEndOfPaginationReached());
            } else if (refreshState instanceof LoadState.Error) {
                adapter.refresh();
            }
        } else if (pendingLoadType == 2) {
            LoadState appendState = loadStates.getAppend();
            if (appendState instanceof LoadState.NotLoading) {
                this.refreshLayout.finishLoadMore();
                this.refreshLayout.setNoMoreData(appendState.getEndOfPaginationReached());
            } else if (appendState instanceof LoadState.Error) {
                adapter.retry();
            }
        }
    }

    @Override
    public void loadData() {
        // Loads once per Pager: needs the view built and the fragment visible, and skips if a
        // stream was already delivered until clearList resets the flag.
        if (!visibleToUser || !viewCreated || pagingLoaded) return;
        startPaging();
    }

    private boolean pagingLoaded;
    private boolean viewCreated;

    /** The stream of the last Pager built; a new one or the fragment's end disposes it, or it would go on paging. */
    private Disposable pagerSubscription;

    /**
     * Any earlier stream is disposed first so two Pagers never feed the adapter at once.
     */
    private void startPaging() {
        if (pagerSubscription != null) {
            pagerSubscription.dispose();
        }
        // Page size 10, prefetch distance 1 (an append starts when the last loaded item comes into
        // view), no placeholders, and an initial load of 10.
        PagingRx.getObservable(new Pager<>(new PagingConfig(PAGE_SIZE, 1, false, PAGE_SIZE)
                , null
                , new HomeRecommendRemoteMediator()
                , () -> createPagingSource()
        )).compose(RxUtils.applySchedulers())
                .subscribe(new RxUtils.BaseObserver<PagingData<GoodsInfo>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Kept so the next startPaging or onDestroy can stop this stream.
                        pagerSubscription = d;
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull PagingData<GoodsInfo> pagingData) {
                        onPageLoaded(pagingData);
                    }

                    public void onPageLoaded(@io.reactivex.annotations.NonNull PagingData<GoodsInfo> pagingData) {
                        // Set on the first emission, so a later loadData from becoming visible
                        // again does not rebuild the Pager.
                        pagingLoaded = true;
                        adapter.submitData(getLifecycle(), pagingData);
                    }

                    @Override
                    public void onFailure(@io.reactivex.annotations.NonNull Throwable e) {
                        // A failed stream clears the ready flag, which hides share gain on rows
                        // whose itemSource is 1.
                        MainApplication.instance.setReady(false);
                    }
                });
    }

    /**
     * Each call returns a new source over the stored goods for this tab's type; the Pager calls
     * the factory again whenever the old source is invalidated.
     */
    private PagingSource createPagingSource() {
        return GoodsDbManager.getInstance().getPagingSource(mapTabType(position));
    }

    public void refreshAll(boolean refresh) {
        // Both footer and header animations end at once; the scroll is posted so it runs after
        // they stop.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore(0);
        //刷新完成后再执行滑动到顶部的操作
        recyclerView.post(() -> scrollToTopAndReload(refresh));
    }

    private void scrollToTopAndReload(boolean refresh) {
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        if (refresh) {
            // startPaging builds a new Pager and mediator, so paging restarts from page 1 with a
            // fresh cursor.
            startPaging();
        }
    }

    /**
     * Tab index to type code, for example tab 3 maps to 5 and tab 8 to 50; any unlisted index
     * falls back to 1, the same as tab 0.
     */
    private int mapTabType(int position) {
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 9;
            case 5:
                return 11;
            case 6:
                return 13;
            case 7:
                return 51;
            case 8:
                return 50;
            default:
                return 1;
        }
    }

    /**
     * Binds GoodsInfo rows into grid cells and hands clicks to the listener set by the fragment.
     */
    public static class HomeRecommendAdapter extends PagingDataAdapter<GoodsInfo, HomeRecommendAdapter.HomeRecommendViewHolder> {

        private OnItemClickListener<GoodsInfo> onItemClickListener;

        public HomeRecommendAdapter(@NonNull DiffUtil.ItemCallback<GoodsInfo> diffCallback) {
            // Lists are diffed on the main thread too. A diff on a worker thread is lost when the
            // next PagingData comes before it ends, while the adapter already counts its list, and
            // the RecyclerView then finds rows it was never told of.
            super(diffCallback, Dispatchers.getMain(), Dispatchers.getMain());
        }

        @NonNull
        @Override
        public HomeRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HomeRecommendViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_commodity_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HomeRecommendViewHolder holder, int position) {
            // getItem can return null for a row not yet loaded; such a row keeps whatever its view
            // last showed.
            GoodsInfo info = getItem(position);
            if (info != null) {
                holder.bind(position, info);
            }
        }

        public void setOnItemClickListener(OnItemClickListener<GoodsInfo> listener) {
            this.onItemClickListener = listener;
        }

        class HomeRecommendViewHolder extends RecyclerView.ViewHolder {

            /**
             * Position and item from the last bind, used by the click handler instead of looking
             * them up again.
             */
            private int adapterPosition;

            private GoodsInfo goods;

            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_discount)
            TextView tvDiscount;
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;
            @BindView(R.id.ll_share_gain)
            LinearLayout llShareGain;

            public HomeRecommendViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, GoodsInfo item) {
                this.adapterPosition = position;
                this.goods = item;

                // Placeholder and error both use the square holder image; only the top corners are
                // rounded by 8dp.
                Glide.with(ivImg.getContext())
                        .load(item.commodityImg)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square)
                                .transform(new RoundedCornersTransformation(DensityUtil.dp2px(8f), 0, RoundedCornersTransformation.CornerType.TOP)))
                        .into(ivImg);

                tvName.setText(GoodsTitleUtil.buildTitle(item.commodityName, item.itemSource, item.isTMall(), 1));

                // A zero coupon hides the coupon label; otherwise it reads as the formatted amount
                // followed by 元券.
                if (NumberUtil.isZero(item.couponPrice)) {
                    tvCouponPrice.setVisibility(View.GONE);
                } else {
                    tvCouponPrice.setVisibility(View.VISIBLE);
                    tvCouponPrice.setText(String.format("%s元券", NumberUtil.formatCoupon(String.valueOf(item.couponPrice))));
                }

                // Flags are set on every bind since holders are recycled; setFlags replaces all
                // other paint flags with just strike-through and anti-aliasing.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb),
                        NumberUtil.formatPrice(String.valueOf(item.originalPrice))));

                // The struck-through original price is shown only when there is a coupon or a
                // discount to compare against.
                if (NumberUtil.isZero(item.couponPrice) && !item.hasDiscount()) {
                    tvOriginalPrice.setVisibility(View.GONE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                String price;
                // A nonzero group price wins; otherwise the price after coupon is shown.
                if (NumberUtil.isZero(item.assembleGroupPrice)) {
                    price = NumberUtil.formatPrice(String.valueOf(item.getUseCouponPrice()));
                } else {
                    price = NumberUtil.formatPrice(String.valueOf(item.assembleGroupPrice));
                }

                // Splits at the decimal point so the integer part is larger: "12.90" becomes "12."
                // at size 18 and "90" at size 12. A price without a dot, or one starting with it,
                // is shown whole at size 18.
                if(price.indexOf('.') > 0){

                    String price1 = price.substring(0,price.indexOf('.') + 1);
                    String price2 = price.substring(price.indexOf('.') + 1);

                    SpanUtils.with(tvPrice)
                            .append("¥").setFontSize(12, true)
                            .append(price1).setFontSize(18, true)
                            .append(price2).setFontSize(12, true)
                            .create();
                }else{
                    SpanUtils.with(tvPrice)
                            .append("¥").setFontSize(12, true)
                            .append(price).setFontSize(18, true)
                            .create();
                }

                if (TextUtils.isEmpty(item.discount)) {
                    tvDiscount.setVisibility(View.GONE);
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(String.format("%s折", item.discount));
                }

                // INVISIBLE rather than GONE keeps the sales line's space, so cells stay aligned;
                // a volume of "0" or less counts as none.
                if (TextUtils.isEmpty(item.saleVolume) || NumberUtil.compare(item.saleVolume, "0") <= 0) {
                    statisticsTv.setVisibility(View.INVISIBLE);
                } else {
                    statisticsTv.setVisibility(View.VISIBLE);
                    statisticsTv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics), NumberUtil.formatCount(String.valueOf(NumberUtil.round(item.saleVolume, 2)))));
                }

                // Items with source 1 show share gain only while the ready flag from the last
                // response is set.
                if (item.itemSource == 1) {
                    if (MainApplication.instance.getReady()) {
                        bindShareGain(item);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                        llShareGain.setVisibility(View.GONE);
                    }
                } else {
                    bindShareGain(item);
                }
            }

            private void bindShareGain(GoodsInfo item) {
                // Share gain is hidden when the commission is zero or UserUtil.hasAccessToken() is
                // false.
                if (NumberUtil.isZero(item.getCommission()) || !UserUtil.hasAccessToken()) {
                    tvShareGain.setVisibility(View.GONE);
                    llShareGain.setVisibility(View.GONE);
                } else {
                    llShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format("¥%s", NumberUtil.formatPrice(String.valueOf(item.getCommission()))));
                }
            }

            @OnClick(R.id.rl_root)
            public void onViewClicked() {
                // Reports the position and item from the last bind; no click is forwarded before a
                // listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterPosition, goods);
                }
            }

        }

    }

    /**
     * Inner (non-static) so it can read the fragment's position. A new mediator is built on every
     * startPaging call, so nextPage starts again at 1 for each fresh Pager.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public class HomeRecommendRemoteMediator extends RxRemoteMediator<Integer, GoodsInfo> {

        /**
         * One repository per mediator, used both to fetch pages and to store them for the
         * PagingSource.
         */
        GoodsRepository repository = new GoodsRepository();

        /**
         * Cursor sent with each request; only tab types 5, 50 and 51 update it from the response,
         * so other tabs always send 1.
         */
        AtomicLong nextPage = new AtomicLong(1);

        /** The last page stored by this mediator; 0 until its first page comes. */
        AtomicInteger lastPage = new AtomicInteger();

        @io.reactivex.annotations.NonNull
        @Override
        public Single<MediatorResult> loadSingle(@io.reactivex.annotations.NonNull LoadType loadType,
                                                 @io.reactivex.annotations.NonNull PagingState<Integer, GoodsInfo> state) {
            // Stays 1 for REFRESH, which has no case of its own, so a refresh always asks for the
            // first page.
            int page = 1;

            switch (loadType) {
                case PREPEND:
                    // Paging only grows downward: a prepend reports the end right away without a
                    // request.
                    return Single.just(new MediatorResult.Success(true));
                case APPEND:
                    // The next page follows the last page this mediator stored: if it stored page
                    // 3, APPEND asks for page 4 (the state may still hold the list from before a
                    // refresh, whose rows saveFirstPage deleted). With no items, it reports "not
                    // at end" and makes no request.
                    GoodsInfo info = state.lastItemOrNull();
                    if (info == null) {
                        return Single.just(new MediatorResult.Success(false));
                    }
                    page = lastPage.get() + 1;
                    break;
            }

            // An effectively final copy so the map lambda can stamp and record the page it asked
            // for.
            int _page = page;
            return repository.getHomeRecommendGoods(_page, PAGE_SIZE, mapTabType(position), nextPage.get())
                    .subscribeOn(Schedulers.io())
                    .map(input -> {
                        // Only code 200 counts as success; any other code becomes an Error
                        // carrying the server's message.
                        if (input.meta.code == 200) {
                            // Sets the flag read by view binding; an if_see of 1 turns share gain
                            // on for source-1 items.
                            MainApplication.instance.setReady(input.results.if_see == 1);
                            for (GoodsInfo info : input.results.shop_info) {
                                // Each item is stamped with the page it came from before it is
                                // stored.
                                info.page = _page;
                            }

                            if (mapTabType(position) == 5 || mapTabType(position) == 50 || mapTabType(position) == 51) {
                                nextPage.set(input.results.nextPage);
                            }
                            // A refresh stores the result as the first page; every other load adds
                            // it after what is stored.
                            if (loadType == LoadType.REFRESH) {
                                repository.saveFirstPage(mapTabType(position), input.results.shop_info);
                            } else {
                                repository.saveNextPage(input.results.shop_info, mapTabType(position));
                            }
                            // Recorded only after a successful save, so a failed request leaves
                            // the next APPEND asking for the same page.
                            lastPage.set(_page);
                            // The response's has_next is inverted into the end-of-pagination flag
                            // that later sets the footer's no-more-data state.
                            return new MediatorResult.Success(!input.meta.has_next);
                        }

                        return new MediatorResult.Error(new ResultFailureException(input.meta.msg));
                    }).singleOrError()
                    .onErrorResumeNext(new Function<Throwable, SingleSource<MediatorResult>>() {
                        @Override
                        public SingleSource<MediatorResult> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                            // IO and HTTP failures become a MediatorResult.Error, which the
                            // listeners show as a failed load that loadMore can retry; any other
                            // throwable ends the Single with that error.
                            if (e instanceof IOException || e instanceof HttpException) {
                                return Single.just(new MediatorResult.Error(e));
                            }
                            return Single.error(e);
                        }
                    });
        }
    }
}
