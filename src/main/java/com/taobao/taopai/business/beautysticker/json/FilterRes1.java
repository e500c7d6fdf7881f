package com.taobao.taopai.business.beautysticker.json;

/** A colour filter: its material id, name, icon and the directory it is unpacked into. */
public class FilterRes1 {
    public int id;
    public String tid;
    public String name;
    public String logo;
    public String zipUrl;
    public java.io.File dir;
    public int status;
    /** Its place in the filter list; the list's first entry, no filter, is 0. */
    public int filterIndex;
    public boolean choosed;
    public int drawableId;
}
