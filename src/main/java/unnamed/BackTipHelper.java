/*
 * Classifies back presses: 0 when the back event service consumes the press, 1 on a first or late
 * press, and 2 on a second press within two seconds.
 */
package unnamed;

import android.util.Log;

public class BackTipHelper {

    private boolean firstPress = true;

    private long lastPressTime = -1;

    /**
     * Stores the time of the first press. The next press returns true if it falls within
     * DOUBLE_CLICK_DELAY, then always resets, e.g. 1500 ms apart gives true and 2500 ms gives
     * false.
     */
    public boolean checkDoublePress() {
        boolean flag = false;
        if (firstPress) {
            lastPressTime = System.currentTimeMillis();
            firstPress = false;
        } else {
            if (lastPressTime < 0) {
                Log.e("BackTipService", "第一次时间没有记录到");
                reset();
            } else {
                long currentTime = System.currentTimeMillis();
                long duraction = currentTime - lastPressTime;
                if (DOUBLE_CLICK_DELAY >= duraction) {
                    flag = true;
                    reset();
                } else {
                    reset();
                }
            }
        }
        return flag;
    }


    private static final long DOUBLE_CLICK_DELAY = 2 * 1000;


    public int getBackTipState() {
        if (BackEventServiceHolder.getInstance().getBackEventService().dispatchBack()) {
            return 0;
        } else if (!checkDoublePress()) {
            return 1;
        } else {
            return 2;
        }
    }

    private void reset() {
        firstPress = true;
        lastPressTime = -1;
    }
}
