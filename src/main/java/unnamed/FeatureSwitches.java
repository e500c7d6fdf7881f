/*
 * Reads two remote feature flags through FeatureConfigManager: the too-long-two pull limit, which
 * defaults to false, and invalid-data compensation, which defaults to true.
 */
package unnamed;

public class FeatureSwitches {
    /**
     * 返回拉取卡片过程中是否限制拉取次数的开关，默认关闭
     *
     * @return true表示限制开启，否则关闭
     */
    public static boolean isTooLongTwoLimitOn() {
        return FeatureConfigManager.getInstance().getConfig().isFeatureOpen("f_card_too_long_two_limit", false);
    }

    /**
     * 返回是否打开无效数据补偿开关，默认打开。
     *
     * @return true：打开， false：关闭
     */
    public static boolean isInvalidDataCompensationOn() {
        return FeatureConfigManager.getInstance().getConfig().isFeatureOpen("f_card_invalid_data_compensation", true);
    }
}
