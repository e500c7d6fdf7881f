package com.alibaba.android.dingtalkim.base.model;

import android.app.Activity;

import java.io.Serializable;

/**
 * Something a screen does once it is shown, handed to it in its extras (for example the share
 * screen's "back to the sharing app" dialog, under "attach_window_action").
 */
public interface ActivityAction extends Serializable {
    void doAction(Activity activity);
}
