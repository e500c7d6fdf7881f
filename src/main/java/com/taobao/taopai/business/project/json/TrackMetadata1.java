package com.taobao.taopai.business.project.json;

/** What a track was made from: the material id and its name; for a clip, its recording number. */
public class TrackMetadata1 {
    public String tid;
    public String name;
    public int rawIndex;
}
