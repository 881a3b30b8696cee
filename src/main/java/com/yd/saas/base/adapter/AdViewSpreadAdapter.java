/*
 * Lets a splash adapter report its loaded ad as a ready view, a view plus an action that shows it,
 * or a view plus a routine that shows it into a container. The two wider overloads store the
 * showing part before delegating, so it is set before the loaded event fires. show then runs
 * whichever of the stored parts are set.
 */
package com.yd.saas.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.common.util.feature.Consumer;

/** Splash: loaded with its view, or with how to show it into the app's container. */
public abstract class AdViewSpreadAdapter extends AdViewAdapter {
    private View spreadView;
    private Runnable showAction;
    private Consumer<ViewGroup> showInto;

    protected void onSpreadLoadedEvent(View view) {
        spreadView = view;
        onLoadedEvent();
    }

    protected void onSpreadLoadedEvent(View view, Runnable show) {
        showAction = show;
        onSpreadLoadedEvent(view);
    }

    protected void onSpreadLoadedEvent(View view, Consumer<ViewGroup> show) {
        showInto = show;
        onSpreadLoadedEvent(view);
    }

    public void show(ViewGroup container) {
        if (spreadView != null) {
            // A view that is still attached elsewhere must be detached first, because
            // ViewGroup.addView throws for a child that already has a parent.
            if (spreadView.getParent() instanceof ViewGroup) {
                ((ViewGroup) spreadView.getParent()).removeView(spreadView);
            }
            container.addView(spreadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (showAction != null) {
            showAction.run();
        }
        if (showInto != null) {
            showInto.accept(container);
        }
    }
}
