package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.common.util.feature.Optional;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

/**
 * What every format adapter shares: its source, context and activity, and the events it raises,
 * which reach the {@link AdRequest} that made it on the main thread.
 */
public abstract class AdViewAdapter implements AdapterAPI {
    protected AdSource mAdSource;
    private Context context;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private AdRequest request;

    void bind(AdRequest request, Context context, Activity activity, AdSource source) {
        this.request = request;
        this.context = context;
        this.activity = new WeakReference<>(activity);
        this.mAdSource = source;
    }

    @Override
    public abstract void handle(Activity activity);

    /** Releases the adapter; it raises no more events. */
    @Override
    public void destroy() {
        request = null;
    }

    public AdSource getAdSource() {
        return mAdSource;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return mAdSource.app_id;
    }

    public String getPosId() {
        return mAdSource.tagid;
    }

    public Activity getActivityOrNull() {
        return activity.get();
    }

    /** The activity, if it is still alive. */
    public Optional<Activity> getActivityValid() {
        Activity current = activity.get();
        return Optional.ofNullable(current != null && !current.isFinishing() && !current.isDestroyed() ? current : null);
    }

    /** This core keeps no preloaded adapters, so destroy() always releases the network's ad. */
    public boolean isCache() {
        return false;
    }

    /** The network's client-side bid price. */
    protected void setECPM(int ecpm) {
        mAdSource.price = ecpm;
    }

    protected void onLoadedEvent() {
        post(r -> r.onLoaded(this));
    }

    /** Failure while loading (or, once shown, while showing). */
    protected void disposeError(YdError error) {
        post(r -> r.onFailed(this, error));
    }

    protected void onAdFailed(YdError error) {
        disposeError(error);
    }

    protected void onShowEvent() {
        event(AdRequest.SHOW);
    }

    protected void onClickedEvent() {
        event(AdRequest.CLICK);
    }

    protected void onClosedEvent() {
        event(AdRequest.CLOSE);
    }

    void event(int event) {
        post(r -> r.onEvent(this, event));
    }

    private void post(Consumer<AdRequest> action) {
        Runnable run = () -> {
            AdRequest current = request;
            if (current != null) {
                action.accept(current);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            DeviceUtil.postUI(run);
        }
    }
}
