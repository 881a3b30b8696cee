/*
 * Declares an empty type; it holds no fields and no methods.
 */
package com.app.bfb.order.entities;

public class OrderSearchBean {
}
