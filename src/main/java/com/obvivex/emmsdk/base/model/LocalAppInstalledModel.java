package com.obvivex.emmsdk.base.model;

/**
 * An app installed on the device as the local database records it: package, class and domain.
 */
public class LocalAppInstalledModel {
    private int appClass;
    private int domainType;
    private int id;
    private String pkg_name;

    public int getAppClass() {
        return appClass;
    }

    public int getDomainType() {
        return domainType;
    }

    public int getId() {
        return id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setAppClass(int appClass) {
        this.appClass = appClass;
    }

    public void setDomainType(int domainType) {
        this.domainType = domainType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}

