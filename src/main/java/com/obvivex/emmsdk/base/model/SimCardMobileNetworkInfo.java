package com.obvivex.emmsdk.base.model;

/** One SIM card as the EMM reports it: its number, IMSI and whether data roaming is on (1). */
public class SimCardMobileNetworkInfo {
    public String phoneNumber;
    public String imsi;
    public int dataRoaming;

    /** The card's operator as its code (MCC and MNC: the first five digits of the IMSI), "" if unknown. */
    public String providersName() {
        return imsi != null && imsi.length() >= 5 ? imsi.substring(0, 5) : "";
    }
}
