package com.alibaba.android.dingtalkim.menu.model;

/**
 * The long-press menu a message's "menu_cfg" extension asks for (JSON): items everybody gets
 * (pItems), items only its sender gets (oItems) and items only the receivers get (rItems).
 */
public class ChatMenuCfgModel {
    public String[] pItems;
    public String[] oItems;
    public String[] rItems;
}
