package com.yd.saas.base.bean;

/** A location the app hands to the networks instead of letting them read it. */
public class CustomLocation {
    private final double latitude;
    private final double longitude;

    public CustomLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
