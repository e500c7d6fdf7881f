package com.alibaba.dinggov.bundle.foundation.network.api;

/**
 * Envelope of a gateway reply, as AecpSignatureHandler reads it: success with its content (JSON
 * text of the payload), or an error code and message. An "InvalidTimeStamp" Code comes with the
 * server's clock offset in milliseconds.
 */
public class AecpGatewayResponse {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String Code;
    public long timeOffest;
    public String content;
}
