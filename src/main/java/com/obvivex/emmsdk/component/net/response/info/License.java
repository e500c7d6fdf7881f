package com.obvivex.emmsdk.component.net.response.info;

/**
 * The vendor licences the server hands the device (ReplyInfo.license). No code reads a field of it
 * yet, so it carries none.
 */
public class License {
}
