package com.obvivex.emmsdk.component.net.response.info;

/**
 * An APN pushed for devices with the vendor's policy plugin; defaultApn 1 makes it the default.
 */
public class HuaWeiApn {
    public String id;
    public String apn;
    public String userName;
    public String password;
    public String proxy;
    public int proxyPort;
    public int defaultApn;

    @Override
    public String toString() {
        return "HuaWeiApn{id=" + id + ", apn=" + apn + ", proxy=" + proxy + ":" + proxyPort
                + ", defaultApn=" + defaultApn + "}";
    }
}
