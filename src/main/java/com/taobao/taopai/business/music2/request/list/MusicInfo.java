package com.taobao.taopai.business.music2.request.list;

/** A piece of music from the music list, with the local file once it is downloaded. */
public class MusicInfo implements java.io.Serializable {
    public String musicId;
    public String name;
    public String logo;
    public String url;
    public String filePath;
    /** Length in milliseconds. */
    public long duration;
    public int state;
    /** The kind of music track (0 music chosen on the recording page). */
    public int type;
}
