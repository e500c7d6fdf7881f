package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/** A good shown with a post: its item id, picture, title and price text. */
public class GoodsDetail implements Serializable {
    public String itemId;
    public String picUrl;
    public String title;
    public String price;
}
