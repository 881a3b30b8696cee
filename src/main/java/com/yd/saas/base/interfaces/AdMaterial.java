/*
 * Lets an adapter report what its loaded ad shows, or null when it cannot. The data carries
 * advType, sdkVersion and ext as final values, and it can only be built through create.
 */
package com.yd.saas.base.interfaces;

import androidx.annotation.Nullable;

/** An adapter that can tell what its loaded ad shows (for reporting). */
public interface AdMaterial {
    @Nullable
    AdMaterialData getAdMaterialData();

    final class AdMaterialData {
        public final int advType;
        public final String sdkVersion;
        public final String ext;

        private AdMaterialData(int advType, String sdkVersion, String ext) {
            this.advType = advType;
            this.sdkVersion = sdkVersion;
            this.ext = ext;
        }

        public static AdMaterialData create(int advType, String sdkVersion, String ext) {
            return new AdMaterialData(advType, sdkVersion, ext);
        }
    }
}
