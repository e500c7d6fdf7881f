package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * The work status a user shows beside the name: the text, the emoji icon key of the legacy view
 * and, for the V2 view, the extension with its emoji key.
 */
public class PersonStatusObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String icon;
    public Ext ext;

    public static class Ext implements Serializable {
        private static final long serialVersionUID = 1L;

        public String emojiKey;
    }
}
