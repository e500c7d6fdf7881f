package com.taobao.taopai.business.beautysticker.json;

/** A colour filter: its material id, name, icon and the directory it is unpacked into. */
public class FilterRes1 {
    public int id;
    public String tid;
    public String name;
    public String logo;
    public String zipUrl;
    public String dir;
    public int status;
}
