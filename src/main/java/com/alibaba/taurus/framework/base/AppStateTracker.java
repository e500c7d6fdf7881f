/*
 * Holds an app state code starting at UNKNOWN and a counter starting at zero. AppState lists the
 * codes as source-only int constants.
 */
package com.alibaba.taurus.framework.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppStateTracker
{
    private int state = -1;
    private int counter = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppState {
        int UNKNOWN = -1;
        int BACKGROUND = 2;
        int FOREGROUND = 1;
    }
}
