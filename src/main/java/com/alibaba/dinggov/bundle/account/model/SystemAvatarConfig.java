/*
 * Data holder pairing an empty Info placeholder with an untyped list of avatar entries.
 */
package com.alibaba.dinggov.bundle.account.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SystemAvatarConfig {
    public Info info;
    public List<Object> systemAvators;

    public class Info {

    }
}
