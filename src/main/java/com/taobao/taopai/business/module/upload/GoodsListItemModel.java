package com.taobao.taopai.business.module.upload;

import java.io.Serializable;

/** A goods item a video is published with. */
public class GoodsListItemModel implements Serializable {
    public String itemId;
    public String picUrl;
    public String title;
}
