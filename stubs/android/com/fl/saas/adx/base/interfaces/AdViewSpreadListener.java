// Stand-in for the FL ADX SDK: splash show callbacks and load failure.
package com.fl.saas.adx.base.interfaces;

import com.fl.saas.adx.base.exception.FLError;

public interface AdViewSpreadListener {
    void onAdFailed(FLError error);

    void onAdDisplay();

    void onAdClose();

    void onAdClick(String dragDirection);
}
