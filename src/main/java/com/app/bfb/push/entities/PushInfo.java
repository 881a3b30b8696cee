/*
 * Extends the operation target with two int fields, show_dot and push_type.
 */
package com.app.bfb.push.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

public class PushInfo extends OperationBaseBean {
    public int show_dot;
    public int push_type;
}
