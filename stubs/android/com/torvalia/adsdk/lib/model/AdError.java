// Stand-in for the FW (PtgAdSdk) ad SDK: a load or show error.
package com.torvalia.adsdk.lib.model;

public interface AdError {
    int getErrorCode();

    String getMessage();
}
