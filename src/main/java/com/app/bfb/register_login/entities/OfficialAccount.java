package com.app.bfb.register_login.entities;

/**
 * Account data; logo and name match OnFocusUSActivity.start's arguments.
 */
public class OfficialAccount {
    public String show;
    public String logo;
    public String name;
}
