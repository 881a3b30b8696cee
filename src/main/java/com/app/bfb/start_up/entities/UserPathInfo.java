/*
 * ObjectBox entity storing one user path record, made of a data id, timestamp, routes and tag, all
 * kept as strings.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import unnamed.AppSettings;

@Entity
public class UserPathInfo {

    @Id
    public long boxID;

    @Index
    public String id = AppSettings.getUserId();
    public String data_id;
    public String timestamp;
    public String routes;
    public String tag;

    public UserPathInfo() {
    }

    public UserPathInfo(String data_id, String timestamp, String routes, String tag) {
        this.data_id = data_id;
        this.timestamp = timestamp;
        this.routes = routes;
        this.tag = tag;
    }
}
