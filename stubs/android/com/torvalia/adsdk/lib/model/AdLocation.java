// Stand-in for the FW (PtgAdSdk) ad SDK: a location the media hands to the SDK.
package com.torvalia.adsdk.lib.model;

public class AdLocation {
}
