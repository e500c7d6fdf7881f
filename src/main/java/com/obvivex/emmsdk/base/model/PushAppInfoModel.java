package com.obvivex.emmsdk.base.model;

/**
 * An app pushed for install: package, download url, version, class and whether it goes into the Knox container.
 */
public class PushAppInfoModel {
    private int appClass;
    private int id;
    private int inKnox;
    private String pakname;
    private String url;
    private String version;

    public int getAppClass() {
        return appClass;
    }

    public int getId() {
        return id;
    }

    public int getInKnox() {
        return inKnox;
    }

    public String getPakname() {
        return pakname;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAppClass(int appClass) {
        this.appClass = appClass;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInKnox(int inKnox) {
        this.inKnox = inKnox;
    }

    public void setPakname(String pakname) {
        this.pakname = pakname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

