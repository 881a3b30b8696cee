/*
 * Adds a hot_word string to the inherited choose and url fields.
 */
package com.app.bfb.goods.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

public class HotSearchInfo extends OperationBaseBean {
    public String hot_word;
}
