package com.obvivex.emmsdk.base.model;

/**
 * An app of a pushed app list: its package and class.
 */
public class AppInfoModel {
    private int id;
    private String pakname;
    private int s_class;

    public int getId() {
        return id;
    }

    public String getPakname() {
        return pakname;
    }

    public int getS_class() {
        return s_class;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPakname(String pakname) {
        this.pakname = pakname;
    }

    public void setS_class(int s_class) {
        this.s_class = s_class;
    }
}

