package com.alibaba.android.ark;

/**
 * A link with its preview (title, description, picture)
 */
public final class AIMShareLink {
    public String url;
    public String title;
    public String desc;
    public String picMediaId;

    public AIMShareLink() {
    }

    public AIMShareLink(String url, String title, String desc, String picMediaId) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.picMediaId = picMediaId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicMediaId() {
        return picMediaId;
    }

    @Override
    public String toString() {
        return "AIMShareLink{" +
                "url=" + url +
                ",title=" + title +
                ",desc=" + desc +
                ",picMediaId=" + picMediaId +
                '}';
    }
}
