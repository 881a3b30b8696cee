/*
 * Calls loadData each time setUserVisibleHint reports the fragment visible, records visibility in
 * visibleToUser, and calls onInvisible when hidden.
 */
package com.app.bfb.base;

public abstract class LazyFragment extends BaseFragment {

  protected boolean dataLoaded;
  protected boolean visibleToUser;

  public boolean needsRefresh;

  /**
   * 懒加载
   *
   * @param isVisibleToUser 是否可见
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint is read back after super stores it. dataLoaded is not checked here, so every
    // visible transition reloads.
    if (getUserVisibleHint()) {
      visibleToUser = true;
      onVisible();
    } else {
      visibleToUser = false;
      onInvisible();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the host reference that BaseFragment set.
    hostActivity = null;
    if (progressHud != null) {
      progressHud.dismiss();
    }
  }

  /**
   * 当 fragment 真正可见时调用
   */
  protected void onVisible() {
    loadData();
  }

  /**
   * 子类实现具体的数据加载逻辑
   */
  protected abstract void loadData();

  /**
   * 当 fragment 变为不可见时调用
   */
  protected void onInvisible() {
  }
}
