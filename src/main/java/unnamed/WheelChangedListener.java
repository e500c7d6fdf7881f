package unnamed;

import com.alibaba.alimeeting.uisdk.wheel.WheelView;

/**
 * Wheel changed listener interface.
 */
public interface WheelChangedListener {
    /**
     * Receives the wheel that changed together with an index.
     */
    void onWheelChanged(WheelView wheel, int index);
}
