package com.obvivex.emmsdk.component.net.response.info;

/**
 * The server's answer to a offline message list (a part of ReplyInfo). No code reads a field of it yet, so it
 * carries none.
 */
public class MsgList {
}
