package com.taobao.taopai.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/** The recording flow's failure counts for the app monitor. */
public final class TPAppMonitorUtil {

    private static final String MODULE = "Taopai";
    private static final String POINT_VIDEO_IMPORT = "Video_Import";

    private TPAppMonitorUtil() {
    }

    /** A recorded or imported video that could not be taken on (code says why). */
    public static void commitVideoImprotFail(String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, POINT_VIDEO_IMPORT, arg, errorCode, errorMsg);
    }
}
