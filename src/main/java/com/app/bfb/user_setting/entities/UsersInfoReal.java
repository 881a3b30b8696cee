/*
 * Plain holder for a mobile number, its filter_mobile form and an area code.
 */
package com.app.bfb.user_setting.entities;

public class UsersInfoReal {
    public String mobile;
    public String filter_mobile;
    public String area_code;
}
