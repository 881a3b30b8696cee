package com.app.bfb.goods.entities;

import java.util.List;

/**
 * A page of goods: shop_info, whether share gains may be shown (if_see 1), and the server's
 * cursor for the next page.
 */
public class GoodsListInfo {
    public int if_see;
    public List<GoodsInfo> shop_info;
    public long nextPage;
}
