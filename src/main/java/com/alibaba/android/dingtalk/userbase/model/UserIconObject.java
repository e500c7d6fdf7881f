package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * One member's part of a group avatar: the member's avatar media id and nick (for the initial
 * shown when there is no picture).
 */
public class UserIconObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mediaId;
    public String nick;
    /** The name the signed-in user gave the person (alias), if any. */
    public String name;
}
