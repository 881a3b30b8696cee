package com.yd.saas.base.adapter;

import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.utils.LogcatUtil;

/** Full-screen video; subclasses call super.showRewardVideo() and then show their ad. */
public abstract class AdViewFullVideoAdapter extends AdViewAdapter {
    public void showRewardVideo() {
        LogcatUtil.d(CommConstant.getClassTag("Base", getClass()), "showRewardVideo " + getPosId());
    }
}
