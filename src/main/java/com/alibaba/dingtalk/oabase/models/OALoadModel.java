/*
 * Serializable holder pairing an oaType and orgId with an optional ShortcutObject, with a readable
 * toString.
 */
package com.alibaba.dingtalk.oabase.models;

import java.io.Serializable;

import unnamed.TextHelper;

public class OALoadModel implements Serializable {
    public int oaType;
    public long orgId;
    public ShortcutObject shortcutObject;

    @Override
    public String toString() {
        // A null shortcutObject prints as an empty value after shortcutObject=.
        return TextHelper.concat("OALoadModel{",
                "oaType=", String.valueOf(oaType),
                ", orgId=", String.valueOf(orgId),
                ", shortcutObject=", shortcutObject != null ? shortcutObject.toString() : "",
                "}");
    }
}
