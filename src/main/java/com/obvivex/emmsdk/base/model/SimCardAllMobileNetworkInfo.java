package com.obvivex.emmsdk.base.model;

/** All SIM cards of the device, each value joined with "/" in slot order. */
public class SimCardAllMobileNetworkInfo {
    public String phoneNumber;
    public String imsi;
    public String providersName;
    public int dataRoaming;
}
