package com.obvivex.emmsdk.component.net.response.info;

/**
 * The server's answer to a device location report (a part of ReplyInfo). No code reads a field of it yet, so it
 * carries none.
 */
public class DeviceLocation {
}
