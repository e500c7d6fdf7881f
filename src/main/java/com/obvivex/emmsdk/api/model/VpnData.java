package com.obvivex.emmsdk.api.model;

/** VPN profile data of the EMM API. */
public class VpnData {

    /** The connection state kept in the VPN table's STATUS column. */
    public enum ConnectionStatuEnums {
        CONNECTED,
        CONNECTING,
        DISCONNECTED
    }
}
