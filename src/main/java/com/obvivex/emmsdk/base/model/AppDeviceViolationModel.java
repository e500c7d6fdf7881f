package com.obvivex.emmsdk.base.model;

/**
 * A pushed app-compliance policy: the sandbox wrapping configuration (JSON) it hands to the
 * wrapped apps.
 */
public class AppDeviceViolationModel {
    public String flowNum;
    public String type;
    public String name;
    public String description;
    public String bodyMD5;
    public String isGlobalPolicy;
    public String stringWrappingConf;
}
