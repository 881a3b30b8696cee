// Stand-in for the FW (PtgAdSdk) ad SDK: the SDK's error object.
package com.torvalia.adsdk.lib.core.model;

import com.torvalia.adsdk.lib.model.AdError;

public class AdErrorImpl implements AdError {
    public int errorCode;
    public String errorMessage;

    public AdErrorImpl() {
    }

    /** extra: further detail, may be null. */
    public AdErrorImpl(int errorCode, String errorMessage, Object extra) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
