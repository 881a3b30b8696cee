package com.app.bfb.register_login.entities;

/**
 * The captcha page's answer, sent with the SMS request.
 */
public class BehaviorDetectionInfo {
    public String imageId;
    public String token;
}
