package unnamed;

/**
 * FeatureSwitch3
 */

public class FeatureSwitch3 {
    /**
     * 是否支持圆圈点击
     */
    private static Boolean cachedWheelClick;

    /**
     * 圆圈的手指点击事件
     */
    public static boolean isWheelItemClickEnabled() {
        if (null == cachedWheelClick
                && DingtalkBase.getInstance().getService() != null) {
            cachedWheelClick = DingtalkBase.getInstance().getService().canWheelItemClick();
        }
        return cachedWheelClick != null && cachedWheelClick;
    }

    public static boolean isToastHookEnabled() {
        FeatureConfig dtFeatureSwitch = DingtalkBase.getInstance().getService();
        return dtFeatureSwitch == null || dtFeatureSwitch.isHookToastEnabled();
    }
}
