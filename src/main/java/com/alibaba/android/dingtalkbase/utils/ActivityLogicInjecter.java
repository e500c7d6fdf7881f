package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;

import java.io.Serializable;

/**
 * A piece of logic handed to a screen (in an Intent extra, hence Serializable) and run by it
 * when its result is there, for example the chosen contacts.
 */
public interface ActivityLogicInjecter extends Serializable {
    void doLogic(Activity activity, Object... params);

    /** The screen that ran the logic is gone: the logic lets go of what it holds. */
    void onDestroy();
}
