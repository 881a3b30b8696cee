/*
 * Runs a search screen that combines a text box, a platform tab bar, up to 20 server-provided hot
 * words, locally stored search history and live suggestions. Each edit of the box goes through a
 * TextWatcher into a PublishSubject, which switchMaps to a suggestion request and fills the
 * RecyclerView on the main thread. Every way of starting a search (the button, the Enter key, a
 * history tag or a suggestion) ends in search(). search() checks for an access token, reports the
 * platform to analytics, saves the term to history and opens the result screen. The platform code
 * form and the preset keyword come from the launch intent, later intents or a SeekFormEvent on
 * EventBus, and a tab selection overwrites form.
 */
package com.app.bfb.goods.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.base.widget.view.flow.TagAdapter;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.widget.view.TabTitle2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.AnalyticsEvents;
import unnamed.AppRouter;
import unnamed.AppSettings;
import unnamed.AuthSuccessEvent;
import unnamed.GoodsNavigator;
import unnamed.OnItemClickListener;
import unnamed.OperationJumper;
import unnamed.ResultCallback;
import unnamed.RxSchedulers;
import unnamed.SeekFormEvent;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;

/**
 * Shared state lives in fields because the views, the Rx subscriber and the EventBus handler all
 * read it; form in particular is read at search time, so whatever set it last decides which
 * platform is searched.
 */
public class SeekActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tab_title)
    TabTitle2 mTabTitle;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.ll_seek_hot)
    LinearLayout llSeekHot;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    @BindView(R.id.flowTagLayout_hot)
    FlowTagLayout mFlowTagLayoutHot;
    private TagAdapter hotAdapter;
    private TagAdapter historyAdapter;

    private SearchSuggestionAdapter suggestionAdapter;

    /**
     * Defaults to 1, the same fallback handleIntent uses; search() reports 1, 2, 3, 5, 9 and 11
     * under analytics labels, while any other value is still passed on to the result screen but
     * not reported.
     */
    private int form = 1;
    private String keyword;
    /**
     * Stays null until loadHotWords gets a 200 response, and hot-tag positions index straight into
     * it.
     */
    private List<HotSearchInfo> hotSearchList;
    private List<String> historyList = new ArrayList<>();
    /**
     * Filled in the same order as hotSearchList and cut off at 20 entries, so tag position n maps
     * to hotSearchList index n.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * The suggestion adapter reads this list directly; showSuggestions replaces its contents
     * before calling notifyDataSetChanged.
     */
    private List<String> suggestions = new ArrayList<>();
    /**
     * Gates late results: showSuggestions drops any response that arrives after the box was
     * emptied, because afterTextChanged has set this back to false by then.
     */
    private boolean isSuggesting = false;
    /**
     * One-shot switch: onReceiveSeekForm clears it before setText, so the resulting
     * afterTextChanged hides suggestions instead of querying, then sets it back to true for the
     * next edit.
     */
    private boolean suggestEnabled = true;
    private PublishSubject<String> querySubject;

    private final OperationJumper operationJumper = new OperationJumper(this);

    /**
     * The "form" and "SEEK" extras are read back by handleIntent; a null keyword leaves the search
     * box as it is.
     */
    public static void start(Context context, int form, String keyword) {
        Intent starter = new Intent(context, SeekActivity.class);
        starter.putExtra("form", form);
        starter.putExtra("SEEK", keyword);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarHelper.setDarkText(this, true);
        View statusBarView = StatusBarHelper.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Resources.getColor(int, Theme) exists only from API 23, so older releases take the
            // single-argument overload with a different colour resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._F5F5F5, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // Must run before initTabTitle and initViews, which both read form and keyword.
        handleIntent(getIntent());
        initTabTitle();
        initViews();
        loadHotWords();
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is rebuilt on every resume; loadHistory clears the list first, so repeated
        // resumes do not duplicate tags.
        loadHistory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // An intent without "SEEK" keeps the current text, but form is still reset from the extra
        // or to 1; setText here goes through the TextWatcher and requests suggestions for the new
        // keyword.
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(form);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is handled here: a result code of 0 shows the "DATA" extra (null when no
        // intent came back), any other code counts as authorization success and broadcasts
        // AuthSuccessEvent, and the Alibc login session is logged out in both cases with empty
        // callbacks.
        if (requestCode == 1) {
            if (resultCode == 0) {
                String result = null;
                if (data != null) {
                    result = data.getStringExtra("DATA");
                }
                ToastUtil.show(result);
            } else {
                ToastUtil.show(MainApplication.instance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String msg, String s1) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSeekForm(SeekFormEvent event) {
        // Delivered on the main thread, so the views can be touched directly; an empty keyword
        // changes only the platform.
        form = event.form;
        keyword = event.keyword;
        if (!TextUtils.isEmpty(keyword)) {
            suggestEnabled = false;
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(form);
    }

    @Override
    @OnClick({R.id.back_btn, R.id.tv_search})
    public void onClick(View v) {
        // Both buttons are bound through ButterKnife; the search button reports a Manual-Search
        // event, then searches the trimmed text with special set to false.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_search:
                HashMap<String, String> params = new HashMap<>();
                params.put("Source", "Home");
                AnalyticsEvents.reportEventWithParams("Manual-Search", params);
                search(mEtSearch.getText().toString().trim(), false);
                break;
        }
    }

    @OnClick(R.id.iv_seek_history_del)
    public void onClearHistory() {
        // LinkedHashMap keeps the title before the content in insertion order when the dialog
        // reads the map.
        Map<String, String> content = new LinkedHashMap<>();
        content.put(HintDialogV2.KEY_TITLE, getString(R.string.hint));
        content.put(HintDialogV2.KEY_CONTENT, getString(R.string.if_clear_history));
        HintDialogV2.Builder builder = new HintDialogV2.Builder();
        builder.setContent(content);
        builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        builder.setNegativeText(AppRouter.getInstance().getTopActivity().getString(R.string.cancel));
        builder.setPositiveText(AppRouter.getInstance().getTopActivity().getString(R.string.ok));
        // The dialog is built on the activity AppRouter reports as topmost rather than on this
        // instance.
        new HintDialogV2(AppRouter.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // Clears stored history as well as the adapters; the section is then hidden until
                // loadHistory finds entries again.
                deleteHistory();
                historyAdapter.notifyDataSetChanged();
                mLlSeekHistory.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void handleIntent(Intent intent) {
        // Missing extras give form 1 and a null keyword.
        form = intent.getIntExtra("form", 1);
        keyword = intent.getStringExtra("SEEK");
    }

    private void initTabTitle() {
        mTabTitle.setForm(form);
        // The lambda's form parameter shadows the field; onTabSelected copies it into the field,
        // so the next search targets the tab just chosen.
        mTabTitle.setOnTabSelectListener((tabIndex, form) -> {
            onTabSelected(tabIndex, form);
        });
    }

    private void onTabSelected(int tabIndex, int form) {
        this.form = form;
    }

    private void initViews() {
        mEtSearch.setOnKeyListener((view, keyCode, event) -> onSearchKey(view, keyCode, event));

        // Text is set before the TextWatcher is added, so the initial keyword requests no
        // suggestions; querySubject is only created further down, so a watcher call at this point
        // would have no subject to feed.
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }

        hotAdapter = new TagAdapter(this);
        hotAdapter.setTagColor(ContextCompat.getColor(this, R.color._FE0000));
        mFlowTagLayoutHot.setAdapter(hotAdapter);
        // Caps the hot-word tags at four rows, however many of the 20 words are set.
        mFlowTagLayoutHot.setMaxLine(4);
        mFlowTagLayoutHot.setOnTagClickListener((parent, view, position) -> onHotTagClick(parent, view, position));

        historyAdapter = new TagAdapter(this);
        suggestionAdapter = new SearchSuggestionAdapter();

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(suggestionAdapter);

        mFlowTagLayoutHistory.setAdapter(historyAdapter);
        mFlowTagLayoutHistory.setOnTagClickListener((parent, view, position) -> onHistoryTagClick(parent, view, position));

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text or a suppressed change hides the list and re-arms
                // suggestEnabled for the next edit.
                if (editable.toString().trim().isEmpty() || !suggestEnabled) {
                    isSuggesting = false;
                    suggestEnabled = true;
                    recycler.setVisibility(View.GONE);
                    return;
                }

                isSuggesting = true;
                // Emits the untrimmed text, so trimming only decides emptiness: typing " shoe"
                // sends " shoe" as the keyword.
                querySubject.onNext(editable.toString());
            }
        });

        suggestionAdapter.setOnItemClickListener((position, data) -> onSuggestionClick(position, data));

        querySubject = PublishSubject.create();
        // A 0 ms debounce lets every edit through, filter drops empty strings, switchMap discards
        // the response of an older request once newer text arrives, so only the latest query's
        // list reaches showSuggestions, and request errors go to an onFailure that does nothing.
        querySubject.debounce(0, TimeUnit.MILLISECONDS).filter(s -> isNotEmpty(s)).switchMap(s -> fetchSuggestions(s)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSchedulers.BaseObserver() {
            @Override
            public void onSuccess(@NonNull Object result) {
                showSuggestions((List<String>) result);
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
            }

            public void showSuggestions(@NonNull List<String> suggests) {
                // Hides the list when the box was emptied meanwhile or the server returned
                // nothing, leaving the previous suggestions in place but not shown.
                if (!isSuggesting || suggests.isEmpty()) {
                    recycler.setVisibility(View.GONE);
                    return;
                }
                suggestions.clear();
                suggestions.addAll(suggests);
                recycler.setVisibility(View.VISIBLE);
                suggestionAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down of Enter searches, so its key-up does not search a second time;
        // returning false lets the event carry on to the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            search(mEtSearch.getText().toString().trim(), false);
        }
        return false;
    }

    private void onHotTagClick(FlowTagLayout parent, View view, int position) {
        // The position indexes hotSearchList directly, which relies on the tag order built in
        // loadHotWords.
        operationJumper.jump(hotSearchList.get(position));
    }

    private void onHistoryTagClick(FlowTagLayout parent, View view, int position) {
        // The term comes from the tag of a view the adapter builds fresh for that position, not
        // from historyList.
        View tagView = parent.getAdapter().getView(position, null, null);
        String history = (String) tagView.getTag();
        mEtSearch.setText(history);
        mEtSearch.setSelection(mEtSearch.length());
        search(history, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("Source", "Home");
        // Index is reported one-based: the first history tag is sent as "1".
        params.put("Index", String.valueOf(position + 1));
        AnalyticsEvents.reportEventWithParams("Hlstory-Search", params);
    }

    private void onSuggestionClick(int position, Object data) {
        // Looked up by position in suggestions, because the ViewHolder passes null as data;
        // setText fires the TextWatcher again before search runs.
        String clicked = suggestions.get(position);
        mEtSearch.setText(clicked);
        search(clicked, false);
        recycler.setVisibility(View.GONE);
    }

    private static boolean isNotEmpty(String s) throws Exception {
        // Declared with throws Exception to match the RxJava 2 Predicate used in filter.
        return s.length() > 0;
    }

    private void loadHotWords() {
        ApiClient.getInstance().fetchHotWords(new ResultCallback<BasicResult<List<HotSearchInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<HotSearchInfo>> result) {
                // The progress HUD is dismissed on every outcome, success or failure.
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    hotSearchList = result.results;
                    // Takes at most 20 words: 30 results give 20 tags and 5 results give 5; each
                    // call appends to hotWords, which it does not clear.
                    for (int i = 0; i < hotSearchList.size() && i < 20; i++) {
                        hotWords.add(hotSearchList.get(i).hot_word);
                    }
                    hotAdapter.setData(hotWords);
                } else {
                    ToastUtil.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
            }
        });
    }

    private Observable<List<String>> fetchSuggestions(String key) {
        // A TreeMap keeps parameter keys sorted; here there is only "keyword".
        Map<String, String> params = new TreeMap<>();
        params.put("keyword", key);
        // The request is subscribed on the io scheduler, and each response is flatMapped into a
        // one-item Observable carrying the list of strings.
        return ApiClient.getInstance().searchSuggestions(params).flatMap(result -> toSuggestions(result)).subscribeOn(Schedulers.io());
    }

    private ObservableSource toSuggestions(BasicResult result) throws Exception {
        return Observable.create((emitter) -> emitSuggestions(result, emitter));
    }

    private void emitSuggestions(BasicResult result, ObservableEmitter emitter) throws Exception {
        // A non-200 code or null results still emit an empty list, so switchMap sees a normal
        // completion; the list is hidden through recycler.post because this can run on a
        // background thread.
        List<String> suggestions = new ArrayList<>();
        if (result.meta.code == 200 && result.results != null) {
            // The unchecked cast assumes results holds strings.
            suggestions.addAll((Collection<String>) result.results);
        } else {
            recycler.post(() -> recycler.setVisibility(View.GONE));
        }
        emitter.onNext(suggestions);
        emitter.onComplete();
    }

    private void loadHistory() {
        // Clearing first keeps tags from piling up across the calls made by onResume and
        // addHistory.
        clearHistoryViews();
        historyList.addAll(ApiClient.getInstance().getHistory());
        if (historyList.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            historyAdapter.setData(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void clearHistoryViews() {
        historyList.clear();
        historyAdapter.clear();
        historyAdapter.notifyDataSetChanged();
    }

    private void deleteHistory() {
        // Removes the stored entries first, then empties the in-memory list and the adapter.
        ApiClient.getInstance().clearHistory();
        clearHistoryViews();
    }

    public void search(String seek, boolean special) {
        // Without an access token the login screen opens and the term is neither searched nor
        // saved.
        if (AppSettings.hasAccessToken()) {
            if (TextUtils.isEmpty(seek)) {
                // An empty keyword only shows a toast.
                ToastUtil.show("请先输入搜索词");
            } else {
                if (form == 1) {
                    AnalyticsEvents.reportEventWithParam("Search-All", "Goods-Type", "TaoBao");
                } else if (form == 2) {
                    AnalyticsEvents.reportEventWithParam("Search-All", "Goods-Type", "JD");
                } else if (form == 3) {
                    AnalyticsEvents.reportEventWithParam("Search-All", "Goods-Type", "PinDuoDuo");
                } else if (form == 9) {
                    AnalyticsEvents.reportEventWithParam("Search-All", "Goods-Type", "DouYin");
                } else if (form == 5) {
                    AnalyticsEvents.reportEventWithParam("Search-All", "Goods-Type", "VIPS");
                } else if (form == 11) {
                    AnalyticsEvents.reportEventWithParam("Search-All", "Goods-Type", "KuaiShou");
                }
                // The term is saved to history before the result screen opens; special is passed
                // through unchanged, and every caller in this activity passes false.
                addHistory(seek);
                SeekCommodityResultActivity.start(this, form, seek, special);
            }
        } else {
            GoodsNavigator.toLogin(this);
        }
    }

    private void addHistory(String history) {
        // Guards against an empty term from callers that bypass search()'s own empty check.
        if (history.equals("")) {
            return;
        }
        // An existing term leaves the stored history untouched.
        if (hasHistory(history)) {
            return;
        }
        // Each save is followed by a full reload, so the history tags update right away.
        storeHistory(history);
        loadHistory();
    }

    private boolean hasHistory(String history) {
        // single quotes are doubled before the stored history is queried
        return ApiClient.getInstance().containsHistory(history.replace("'", "''"));
    }

    private void storeHistory(String history) {
        ApiClient.getInstance().saveHistory(history);
    }

    /**
     * An inner class that keeps no data of its own: its item count and bound text read the
     * activity's suggestions list, so that list must change only together with
     * notifyDataSetChanged.
     */
    class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.ViewHolder> {
        private OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @androidx.annotation.NonNull
        @Override
        public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion, parent, false));
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
            holder.bind(position, suggestions.get(position));
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text)
            TextView text;

            /**
             * Saved at bind time and sent back on click together with a null data argument, so the
             * activity resolves the text by index.
             */
            private int position;

            public ViewHolder(@androidx.annotation.NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, String data) {
                this.position = position;
                text.setText(data);
            }

            @OnClick(R.id.ll_root)
            public void onViewClicked() {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, null);
                }
            }
        }
    }
}
