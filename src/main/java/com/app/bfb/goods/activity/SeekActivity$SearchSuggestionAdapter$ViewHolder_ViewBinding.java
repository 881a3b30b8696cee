/*
 * Binds a search suggestion row's views to its holder: it looks up the text view and sends
 * debounced clicks on ll_root to the holder's onViewClicked. unbind undoes both, and it may run
 * once.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekActivity$SearchSuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeekActivity.SearchSuggestionAdapter.ViewHolder target;

  private View viewLlRoot;

  @UiThread
  public SeekActivity$SearchSuggestionAdapter$ViewHolder_ViewBinding(final SeekActivity.SearchSuggestionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    viewLlRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity.SearchSuggestionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    // The listener is removed so the root view no longer calls into the released holder.
    viewLlRoot.setOnClickListener(null);
    viewLlRoot = null;
  }
}
