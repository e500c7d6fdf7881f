package com.obvivex.emmsdk.base.model.fence;

import java.util.List;
import java.util.Map;

/** The desktop a fence imposes: the apps shown and whether contacts, chats and messages are shown. */
public class CustomeDesktopModel {
    public List<Map<String, String>> apps;
    public String contact;
    public String conversation;
    public String message;
}
