/*
 * Read-only view of one native ad's creative. It gives text, an icon, main and extra image URLs,
 * and video URL and duration. It also gives a media view, the ad logo as a bitmap or URL, the size
 * and type, and the app details behind the compliance links.
 */
package com.yd.saas.api.mixNative;

import android.graphics.Bitmap;
import android.view.View;

import com.yd.saas.common.util.feature.Size;

import java.util.List;

public interface NativeMaterial {
    Size getSize();

    int getAdType();

    boolean isNativeAppAd();

    String getMainImageUrl();

    List<String> getImageUrlList();

    String getTitle();

    String getDescription();

    String getIconUrl();

    View getAdMediaView();

    String getCallToAction();

    Bitmap getAdLogo();

    Bitmap getAdLogoBitmap();

    String getAdLogoUrl();

    NativeAdAppInfo getAdAppInfo();

    double getVideoDuration();

    String getVideoUrl();
}
