/*
 * Runs one auction across an ad position's configured sources and passes only the outcome to
 * subclasses. request() asks ConfigHelper for the sources. onConfig then creates and binds one
 * adapter per source, arms a timeout on the main looper and starts every adapter. Adapters report
 * back through onLoaded, onFailed and onEvent. decide runs at most once, when no adapter is still
 * loading or when the timeout fires, and then either fails or keeps one winner and destroys the
 * rest. The lists and flags have no locking; adapter reports reach them through AdViewAdapter,
 * which posts them to the main thread.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.bidding.BiddingHandle;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request of a format: fetches the position's sources, loads an adapter for each at once,
 * and when all have answered (or the config's timeout has passed) the loaded ad with the highest
 * price wins. The client-side bidders are told the outcome (win price, second price, winner's
 * advertiser id), the others are released, and only the winner's events reach the app.
 */
public abstract class AdRequest {
    /**
     * Event codes that adapters raise and that deliverEvent receives.
     */
    protected static final int SHOW = 1;
    protected static final int CLICK = 2;
    protected static final int CLOSE = 3;
    protected static final int REWARD = 4;
    protected static final int COMPLETE = 5;
    private static final String TAG = "YdSDK-AdRequest";

    private final Context context;
    private final String key;
    private final String type;
    private final Class<? extends AdViewAdapter> format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel exactly the posted timeout.
     */
    private final Runnable timeout = this::decide;
    /**
     * adapters keeps config order and is what destroy releases. loading holds adapters that have
     * not answered yet. loaded holds those that loaded and have not failed since.
     */
    private final List<AdViewAdapter> adapters = new ArrayList<>();
    private final List<AdViewAdapter> loading = new ArrayList<>();
    private final List<AdViewAdapter> loaded = new ArrayList<>();
    /**
     * Once set, the outcome is final and late loads or failures no longer affect it.
     */
    private boolean decided;
    private boolean destroyed;
    /**
     * The most recent failure, reported when nothing loaded.
     */
    private YdError lastError;
    /**
     * Set by decide; after that, only this adapter's events and failures reach the subclass.
     */
    protected AdViewAdapter winner;

    protected AdRequest(Context context, String key, String type, Class<? extends AdViewAdapter> format) {
        this.context = context;
        this.key = key;
        this.type = type;
        this.format = format;
    }

    protected abstract void deliverLoaded(AdViewAdapter winner);

    protected abstract void deliverFailed(YdError error);

    protected abstract void deliverEvent(int event);

    /** Called for each adapter before it loads. */
    protected void onAdapterCreated(AdViewAdapter adapter) {
    }

    protected void request() {
        LogcatUtil.d(TAG, "request " + type + " key=" + key);
        // The sources, the timeout and any error come back through onConfig.
        ConfigHelper.getInstance().requestConfig(key, type, this::onConfig);
    }

    public void destroy() {
        // Stops a later config answer or timeout from acting; the base adapter destroy() detaches
        // each adapter so its later reports are dropped.
        destroyed = true;
        handler.removeCallbacks(timeout);
        for (AdViewAdapter adapter : adapters) {
            adapter.destroy();
        }
        adapters.clear();
    }

    private void onConfig(List<AdSource> sources, int timeoutMs, YdError error) {
        if (destroyed) {
            return;
        }
        if (error != null) {
            finishFailed(error);
            return;
        }
        // A context that is not an activity falls back to the top activity; with neither, the
        // request fails after the adapters are built.
        Activity activity = context instanceof Activity ? (Activity) context : DeviceUtil.getTopActivity();
        for (AdSource source : sources) {
            AdViewAdapter adapter = AdapterManager.create(source.adv_id, format);
            // A source with no adapter for this format is skipped, not treated as fatal.
            if (adapter == null) {
                LogcatUtil.d(TAG, "no " + type + " adapter for advertiser " + source.adv_id);
                continue;
            }
            adapter.bind(this, context, activity, source);
            if (adapter instanceof BiddingHandle && source.isSDKBidAd) {
                ((BiddingHandle) adapter).handleBiddingSource(context, source);
            }
            onAdapterCreated(adapter);
            adapters.add(adapter);
        }
        // Example: three sources with no matching adapter leave adapters empty, and the request
        // fails with 20407.
        if (adapters.isEmpty() || activity == null) {
            finishFailed(YdError.create(20407, "no " + type + " source to load for key " + key));
            return;
        }
        // loading is filled and the timeout armed before any handle call, because an adapter may
        // report inside handle and must already be found in loading.
        loading.addAll(adapters);
        handler.postDelayed(timeout, timeoutMs);
        // Iterates a copy because decide can run inside handle and remove losers from adapters.
        for (AdViewAdapter adapter : new ArrayList<>(adapters)) {
            try {
                adapter.handle(activity);
            } catch (Throwable t) {
                // A throwing adapter counts as a failed source, so the others still load.
                onFailed(adapter, YdError.create(20412, "handle: " + t));
            }
        }
    }

    void onLoaded(AdViewAdapter adapter) {
        // Reports after the decision are ignored, and so are duplicate or unknown ones, for which
        // remove returns false.
        if (decided || !loading.remove(adapter)) {
            return;
        }
        loaded.add(adapter);
        // The last answer triggers the decision without waiting for the timeout.
        if (loading.isEmpty()) {
            decide();
        }
    }

    void onFailed(AdViewAdapter adapter, YdError error) {
        LogcatUtil.d(TAG, "advertiser " + adapter.getAdSource().adv_id + " failed: " + error);
        // After the decision only the winner's failure matters, and it is passed to the subclass.
        if (adapter == winner) {
            deliverFailed(error);
        } else if (!decided && (loading.remove(adapter) || loaded.remove(adapter))) {
            lastError = error;
            if (loading.isEmpty()) {
                decide();
            }
        }
    }

    void onEvent(AdViewAdapter adapter, int event) {
        if (adapter == winner) {
            deliverEvent(event);
        }
    }

    private void decide() {
        // Both the timeout and the last answer can call this; the guard limits it to one run.
        if (decided || destroyed) {
            return;
        }
        decided = true;
        handler.removeCallbacks(timeout);
        // At timeout, adapters still loading are not counted. With none loaded, the last failure
        // is reported, or 20408 if none failed.
        if (loaded.isEmpty()) {
            finishFailed(lastError != null ? lastError : YdError.create(20408, "no " + type + " ad in time for key " + key));
            return;
        }
        // highest price first; equal prices keep the config's order
        List<AdViewAdapter> ranked = new ArrayList<>(adapters);
        ranked.retainAll(loaded);
        // Example: loaded prices 50, 80, 80 in config order make the first 80 the winner, with
        // secondPrice 80; List.sort is stable, so ties stay in order.
        ranked.sort((a, b) -> Integer.compare(b.getAdSource().price, a.getAdSource().price));
        winner = ranked.get(0);
        int winPrice = winner.getAdSource().price;
        // With a single loaded ad, the second price equals the win price.
        int secondPrice = ranked.size() > 1 ? ranked.get(1).getAdSource().price : winPrice;
        int winnerId = winner.getAdSource().adv_id;
        LogcatUtil.d(TAG, type + " winner advertiser " + winnerId + " at " + winPrice + " of " + ranked.size());
        for (AdViewAdapter adapter : new ArrayList<>(adapters)) {
            // Every client-side bidder in adapters is told the outcome, including ones that failed
            // or timed out.
            if (adapter.getAdSource().isC2SBidAd && adapter instanceof BiddingResult) {
                ((BiddingResult) adapter).biddingResult(adapter == winner, winPrice, secondPrice, winnerId);
            }
            if (adapter != winner) {
                adapter.destroy();
                // Losers are destroyed and removed, so a later destroy() releases only the winner.
                adapters.remove(adapter);
            }
        }
        // The winner is delivered only after the losers are released.
        deliverLoaded(winner);
    }

    private void finishFailed(YdError error) {
        // Setting decided stops later adapter reports from starting a decision.
        decided = true;
        for (AdViewAdapter adapter : adapters) {
            adapter.destroy();
        }
        adapters.clear();
        deliverFailed(error);
    }
}
