package com.taobao.taopai.business.request.topic;

/** The material a page was opened with (by its material id): its type, name, logo and package. */
public class TopicModel {
    public String tid;
    public String name;
    public String logoUrl;
    /** "13" template, "5" face sticker, "7" music. */
    public String materialType;
    public ExtraInfo extraInfo;

    public static class ExtraInfo {
        public String downloadUrl;
        public long duration;
    }
}
