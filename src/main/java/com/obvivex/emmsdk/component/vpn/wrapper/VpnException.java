/*
 * Final VPN exception that hands its message and cause to the base class.
 */
package com.obvivex.emmsdk.component.vpn.wrapper;

import com.obvivex.emmsdk.component.vpn.VpnBaseException;

public final class VpnException extends VpnBaseException {

    public VpnException(String str, Throwable th) {
        super(str, th);
    }
}
