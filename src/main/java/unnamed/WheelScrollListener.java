package unnamed;

import com.alibaba.alimeeting.uisdk.wheel.WheelView;

/**
 * Scrolling listener interface
 *
 */
public interface WheelScrollListener {

    /**
     * 滚动开始
     */
    void onScrollStarted(WheelView wheelView);

    /**
     * 滚动完成后
     */
    void onScrollFinished(WheelView wheelView);

}
