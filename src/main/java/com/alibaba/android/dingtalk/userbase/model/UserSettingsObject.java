package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A user's privacy settings as their profile carries them.
 */
public class UserSettingsObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The user's organisation lets every user see its members. */
    public boolean showOrgToAll;
}
