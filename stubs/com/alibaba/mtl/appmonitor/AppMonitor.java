// Stand-in for the app monitoring SDK (com.alibaba.mtl.appmonitor.AppMonitor). There is no
// monitoring service here: failures are written to the log under the tag "AppMonitor".
package com.alibaba.mtl.appmonitor;

public class AppMonitor {

    public static class Alarm {

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            android.util.Log.w("AppMonitor", module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            android.util.Log.w("AppMonitor", module + "/" + monitorPoint + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }
}
