/*
 * Public-field holder for one ad slot's ids, text, icon, button, media sources and position
 * settings.
 */
package com.torvalia;

import java.util.List;

public class AdConfig {
    public String slotId;
    public String appId;
    public String title;
    public String description;
    public String iconUrl;
    public String buttonText;
    public String source;
    public List<AdSourceItem> sourceItems;
    public PositionConfig positionConfig;
}
