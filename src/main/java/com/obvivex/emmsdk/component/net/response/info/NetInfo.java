package com.obvivex.emmsdk.component.net.response.info;

/**
 * The server's answer to a illegal network revocation (a part of ReplyInfo). No code reads a field of it yet, so it
 * carries none.
 */
public class NetInfo {
}
