/*
 * Version details; MainActivity compares version with the installed version name and passes the
 * whole object to UpdateDialog.
 */
package com.app.bfb.start_up.entities;

import java.util.List;

public class VersionsInfo {
    public String version;
    public String isup;
    public String button1;
    public String button2;
    public String download;
    public List<String> remark;
}
