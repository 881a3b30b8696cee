/*
 * Holds a single name string and has no methods at all.
 */
package com.app.bfb.order.entities;

public class OrderCategoryBean {
    public String name;
}
