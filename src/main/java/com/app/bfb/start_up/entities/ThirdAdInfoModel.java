/*
 * Plain data holder carrying one public uuid string.
 */
package com.app.bfb.start_up.entities;

public class ThirdAdInfoModel {

    public String uuid;

    public ThirdAdInfoModel() {
    }
}
