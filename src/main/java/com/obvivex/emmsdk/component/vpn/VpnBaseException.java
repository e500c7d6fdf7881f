package com.obvivex.emmsdk.component.vpn;

/** A failure of the VPN layer. */
public class VpnBaseException extends Exception {
    public VpnBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
