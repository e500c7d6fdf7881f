package com.taobao.taopai.business.unipublish;

import java.io.Serializable;

/** A good chosen for the post: its item id and picture. */
public class OnionSelectGood implements Serializable {
    private String itemId;
    private String picUrl;
    private String title;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
