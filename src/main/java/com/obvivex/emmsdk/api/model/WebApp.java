package com.obvivex.emmsdk.api.model;

/** A web clip pushed by the server: a web app shown on the desktop (a row of the WebApp table). */
public class WebApp {
    public String appId;
    public String appName;
    public String appUrl;
    public String appIcon;
    public int enableSso;
    public String loginType;
    public int status;
    public String flownum;
}
