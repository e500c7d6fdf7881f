// Stand-in for the network library's runtime info holder (anet.channel.GlobalAppRuntimeInfo, not
// published): keeps the client id (ttid) and the process name NetworkActivator hands it.
package anet.channel;

public class GlobalAppRuntimeInfo {
    private static volatile String ttid;
    private static volatile String currentProcess;

    public static void setTtid(String value) {
        ttid = value;
    }

    public static String getTtid() {
        return ttid;
    }

    public static void setCurrentProcess(String value) {
        currentProcess = value;
    }

    public static String getCurrentProcess() {
        return currentProcess;
    }
}
