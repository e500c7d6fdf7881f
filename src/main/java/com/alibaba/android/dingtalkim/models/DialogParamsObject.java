package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/**
 * What a confirm dialog shows (string resource ids) and the local broadcast actions sent back when
 * it is confirmed or cancelled. ChatMoreAction puts it in the intent, MsgForwardActivity shows it.
 */
public class DialogParamsObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public int titleResId;
    public int messageResId;
    public int positiveResId;
    public int negativeResId;
    public String actionCancel;
    public String actionConfirm;
}
