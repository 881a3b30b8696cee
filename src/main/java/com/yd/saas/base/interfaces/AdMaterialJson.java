/*
 * Gives an ad's material as a JSON string, or null.
 */
package com.yd.saas.base.interfaces;

import androidx.annotation.Nullable;

public interface AdMaterialJson {
    @Nullable
    String getMaterialJson();
}
