package com.alibaba.android.dingtalkim.menu.js;

/**
 * The message menu item a user tapped, as the chat's light app page receives it on the
 * "im.chat.messageMenu" channel: the action type, and the conversation and message it applies to.
 */
public class JsChatMenuItemModel {
    public int action;
    public String cid;
    public long mid;
}
