package com.taobao.taopai.business.request.paster;

/** An item of a material list (a sticker, a music): material id, name, icon, archive and where it is unpacked. */
public class PasterItemBean {
    public String tid;
    public String name;
    public String coverUrl;
    public String url;
    public String zipUrl;
    public String zipPath;
    public int status;
    /** "9" is a face sticker package; other types are templates. */
    public String materialType;
    /** Length in milliseconds (music). */
    public long duration;
}
