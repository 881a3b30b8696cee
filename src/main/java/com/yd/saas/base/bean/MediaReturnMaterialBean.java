/*
 * Holds what a loaded ad shows: its links, media URLs, texts, video duration and size. An adapter
 * fills it through setters. There are no getters, so the values leave the object only by
 * reflection, such as JSON conversion. Unset strings stay null and unset numbers stay zero.
 */
package com.yd.saas.base.bean;

/** What a loaded ad shows, as reported through {@link com.yd.saas.config.utils.json.Yson}. */
public class MediaReturnMaterialBean {
    private String deeplinkUrl;
    private String landingPageUrl;
    private String downloadUrl;
    private String imageUrl;
    private String videoUrl;
    private String icon;
    private String title;
    private String desc;
    /**
     * No unit is fixed here, so the value is kept exactly as the adapter passes it.
     */
    private double duration;
    private int width;
    private int height;

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
