package com.obvivex.emmsdk.component.net.response.info;

/**
 * The server's answer to a client upgrade (latest Android version) (a part of ReplyInfo). No code reads a field of it yet, so it
 * carries none.
 */
public class ClientUpgradeInfo {
}
