package com.app.bfb.marketing.entities;

import java.io.Serializable;

/**
 * An operation target: choose says how to open it, url where.
 */
public class OperationBaseBean implements Serializable {
    public int choose;
    public String url;
}
