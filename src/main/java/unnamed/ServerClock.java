/*
 * Returns server time, falling back to System.currentTimeMillis when the server value is not
 * positive.
 */
package unnamed;

import com.selrovel.protocol.android.LWP;

public class ServerClock {
    public static long currentTime() {
        long curTime = LWP.currentServerTime();
        if (curTime <= 0) {
            curTime = System.currentTimeMillis();
        }
        return curTime;
    }
}
