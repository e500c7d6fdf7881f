package com.alibaba.dinggov;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The server environment stored under "ENV" by AppRuntime: "daily" (test) or "online".
 */
@StringDef({EnvType.DAILY, EnvType.ONLINE})
@Retention(RetentionPolicy.SOURCE)
public @interface EnvType {
    String DAILY = "daily";
    String ONLINE = "online";
}
