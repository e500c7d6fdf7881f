package com.obvivex.emmsdk.base.model;

import android.graphics.drawable.Drawable;

/**
 * An app shown on the kiosk launcher: its label, package, position and icon.
 */
public class LauncherAppInfo {
    public final String appName;
    public final String packageName;
    public final int position;
    public final Drawable icon;

    public LauncherAppInfo(String appName, String packageName, int position, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.position = position;
        this.icon = icon;
    }
}
