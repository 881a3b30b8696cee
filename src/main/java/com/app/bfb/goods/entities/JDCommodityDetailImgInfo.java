/*
 * Declares an empty type; it holds no fields and no methods.
 */
package com.app.bfb.goods.entities;

public class JDCommodityDetailImgInfo {
}
