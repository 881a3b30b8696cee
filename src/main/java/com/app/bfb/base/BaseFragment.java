/*
 * Base fragment that stores its context and host activity in onCreate and keeps a non-cancellable
 * HUD that it dismisses on destroy. On resume inside MainActivity, it calls onHiddenChanged(false)
 * when this fragment is the current one or no fragment is current. Subclasses can therefore treat
 * onHiddenChanged(false) as "shown" for both tab switches and resumes. The listed lazy-style
 * fragment classes skip both hooks.
 */
package com.app.bfb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.bfb.goods.fragment.ClassifyInnerFragment;
import com.app.bfb.marketing.fragment.CommunityItemFragment;
import com.app.bfb.marketing.fragment.CommunityTabFragment;
import com.app.bfb.start_up.activity.MainActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment {
  public Activity hostActivity;
  public Context context;
  public KProgressHUD progressHud;

  protected void startTarget(Class<?> targetClass) {
    Intent intent = new Intent(context, targetClass);
    startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // context and hostActivity stay null until onCreate, so startTarget relies on onCreate having
    // run.
    context = getContext();
    hostActivity = getActivity();
    progressHud = KProgressHUD.create(context)
        .setCancellable(false);
  }

  /**
   * 懒加载类的Fragment不处理显隐变化
   *
   * @param hidden 是否隐藏
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    // For these classes even the super call is skipped.
    if (this instanceof ClassifyInnerFragment
        || this instanceof CommunityItemFragment
        || this instanceof CommunityTabFragment
        || this instanceof LazyFragment
    ) {
      return;
    }
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this instanceof ClassifyInnerFragment
        || this instanceof CommunityItemFragment
        || this instanceof CommunityTabFragment
        || this instanceof LazyFragment) {
      return;
    }
    // Fragments hosted outside MainActivity get no synthetic onHiddenChanged call on resume.
    if (hostActivity instanceof MainActivity) {
      if (((MainActivity) hostActivity).getCurrentFragment() == null) {
        onHiddenChanged(false);
      } else if (((MainActivity) hostActivity).getCurrentFragment() == this) {
        onHiddenChanged(false);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (progressHud != null) {
      progressHud.dismiss();
    }
  }
}
