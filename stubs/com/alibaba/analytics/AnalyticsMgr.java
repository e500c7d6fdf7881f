// Stand-in for the analytics SDK's manager (com.alibaba.analytics.AnalyticsMgr): keeps the signed-in
// user and the on/off switch the app hands it; nothing is uploaded.
package com.alibaba.analytics;

public final class AnalyticsMgr {
    private static volatile String userNick;
    private static volatile String userId;
    private static volatile boolean enabled = true;

    private AnalyticsMgr() {
    }

    /** Records the signed-in user (nick, id; the third value is an optional extra). */
    public static void a(String nick, String id, String extra) {
        userNick = nick;
        userId = id;
    }

    /** Turns the analytics on or off. */
    public static void b(boolean enable) {
        enabled = enable;
    }

    public static String getUserNick() {
        return userNick;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
