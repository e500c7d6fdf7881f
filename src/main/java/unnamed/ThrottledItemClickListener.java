/*
 * Filters header item clicks per listener instance, forwarding a click only when more than 2000 ms
 * have passed since the last forwarded one.
 */
package unnamed;

import android.view.View;

import com.alibaba.dinggov.ui.widget.header.HeaderWidget;

import java.util.Calendar;

/**
 * 设置2秒的点击防抖
 */
public abstract class ThrottledItemClickListener implements HeaderWidget.OnItemClickListener {

    private long lastClickTime = 0;
    private static final long THROTTLE_INTERVAL = 2000;

    @Override
    public void onItemClick(View view, String propertyString) {
        long thisClickTime = Calendar.getInstance().getTimeInMillis();
        // Example: a click forwarded at 10000 ms blocks one at 11500 and one at exactly 12000,
        // while 12001 passes. Dropped clicks leave lastClickTime unchanged.
        if (thisClickTime - lastClickTime > THROTTLE_INTERVAL) {
            lastClickTime = thisClickTime;
            onThrottledItemClick(view, propertyString);
        }
    }

    protected abstract void onThrottledItemClick(View view, String propertyString);
}
