/*
 * Sends one analytics event for each tab position, remembering reported positions in a static flag
 * array for the life of the process.
 */
package unnamed;

import android.util.Log;

public class ActiveTracker {
    private static byte[] reportedFlags = new byte[]{0, 0, 0, 0, 0};

    private static final String[] pageNames = new String[]{
            "Active_Message",
            "Active_Rax_Doctor",
            "Active_Rax_Main",
            "Active_Work",
            "Active_Me"};

    public static void reportActive(int position) {
        if (position == 0) {
            return;
        }
        if (position > 4) {
            Log.e("XingshuiTraceHelper", "position[" + position + "]");
            return;
        }
        // Position 0 returns earlier, so index 0 of both arrays is never used. After the first
        // report a flag stays 1, so later calls for that position do nothing.
        if (reportedFlags[position] == 0) {
            Log.d("XingshuiTraceHelper", "analytic position:" + position);
            AnalyticsTracker.getInstance().trackClickEvent(pageNames[position],"reportActive", null);
            reportedFlags[position] = 1;
        }
    }
}
