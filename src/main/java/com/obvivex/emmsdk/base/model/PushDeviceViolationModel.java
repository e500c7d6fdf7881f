package com.obvivex.emmsdk.base.model;

/**
 * A pushed device-compliance policy: the lowest system versions allowed and what a violation
 * (old system, root) triggers.
 */
public class PushDeviceViolationModel {
    public String flowNum;
    public String type;
    public String name;
    public String description;
    public String bodyMD5;
    public String isGlobalPolicy;
    public String androidSysVer;
    public int androidSysVerLowViolation;
    public String windowsSysVer;
    public int windowsSysVerLowViolation;
    public int sysVerLowViolation;
    public int rootClearData;
    public int rootRemoteDestroy;
    public int rootSendAlarm;
}
