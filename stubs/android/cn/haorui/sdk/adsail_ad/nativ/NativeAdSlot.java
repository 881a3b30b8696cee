// Stand-in for HaoRui's (HY) SDK: the data of a loaded ad: title, description and price (no media).
package cn.haorui.sdk.adsail_ad.nativ;

public class NativeAdSlot {
    private final String title;
    private final String ecpm;

    public NativeAdSlot(String title, String ecpm) {
        this.title = title;
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "Placeholder ad of the HY stand-in";
    }

    public String[] getImageUrls() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public int getVideo_duration() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public String getIconUrl() {
        return null;
    }

    public String getDeep_link() {
        return null;
    }

    public String[] getdUrl() {
        return null;
    }

    public String getApp_size() {
        return null;
    }
}
