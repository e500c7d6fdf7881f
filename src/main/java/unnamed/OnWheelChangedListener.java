package unnamed;

import com.alibaba.alimeeting.uisdk.wheel.WheelView;

/**
 * Notified when a WheelView's current item changes, with its old and new values.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
