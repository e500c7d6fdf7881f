package com.obvivex.emmsdk.component.net.response.info;

/**
 * The server's answer to a network-monitoring device update (a part of ReplyInfo). No code reads a field of it yet, so it
 * carries none.
 */
public class DeviceUpdateInfo {
}
