/*
 * Formats a permission event into one line and writes it with PermissionLogger.logError, whatever
 * its Type. The line holds the Type, the permission array through Arrays.toString, and the
 * fragment or context.
 */
package com.alibaba.android.dingtalk.permission.compat.statistic;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Arrays;

import unnamed.PermissionLogger;

public class Statistics {

    public static void logFragmentPermission(Fragment fragment, String[] permission, Type type) {
        PermissionLogger.logError("Permission type=" + type +", permissions=" + Arrays.toString(permission) + ", fragment=" + fragment);
    }

    public static void logContextPermission(Context context, String[] permission, Type type) {
        PermissionLogger.logError("Permission type=" + type +", permissions=" + Arrays.toString(permission) + ", context=" + context);
    }

    /**
     * Event kinds; only their names reach the log line.
     */
    public enum Type {
        requestPermissions,
        hasSelfPermissions,
        showRation,
        grant,
        onDenied,
        onNeverAsk
    }
}
