package com.obvivex.emmsdk.component.net.response.info;

/** The server's answer to an erase confirmation (ReplyInfo.eraseConfirm): "1" when the device is removed. */
public class EraseConfirm {
    public String deviceRemoved;
}
