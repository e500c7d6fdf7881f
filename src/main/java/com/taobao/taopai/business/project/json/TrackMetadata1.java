package com.taobao.taopai.business.project.json;

/** What a track was made from: the material id and its name. */
public class TrackMetadata1 {
    public String tid;
    public String name;
}
