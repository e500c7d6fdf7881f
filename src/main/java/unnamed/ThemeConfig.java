package unnamed;

import android.support.annotation.ColorInt;

/**
 * 按钮主题风格配置
 *
 */
public interface ThemeConfig {

    /**
     * 设置首选背景颜色
     *
     * @param primaryColor 设置按钮首选背景颜色，用于背景颜色的基础颜色参考。
     */
    void setPrimaryColor(int primaryColor);

    /**
     * 边框宽度
     *
     * @return 边框宽度，单位像素px
     */
    int getStrokeWidth();

    /**
     * 正常边框颜色
     *
     * @return 边框颜色
     */
    @ColorInt
    int getBorderColor();

    /**
     * 按下边框颜色
     *
     * @return 边框颜色
     */
    @ColorInt
    int getPressBorderColor();

    /**
     * 禁用边框颜色
     *
     * @return 边框颜色
     */
    @ColorInt
    int getDisabledBorderColor();

    /**
     * 正常背景颜色
     *
     * @return 背景颜色
     */
    @ColorInt
    int getBackgroundColor();

    /**
     * 按下背景颜色
     *
     * @return 背景颜色
     */
    @ColorInt
    int getPressBackgroundColor();

    /**
     * 禁用背景颜色
     *
     * @return 背景颜色
     */
    @ColorInt
    int getDisabledBackgroundColor();

    /**
     * 正常文字颜色
     *
     * @return 文字颜色
     */
    @ColorInt
    int getNormalTextColor();

    /**
     * 按下文字颜色
     *
     * @return 文字颜色
     */
    @ColorInt
    int getPressedTextColor();

    /**
     * 禁用文字颜色
     *
     * @return 文字颜色
     */
    @ColorInt
    int getDisabledTextColor();

    /**
     * 正常ripple颜色
     *
     * @return ripple颜色
     */
    @ColorInt
    int getNormalRippleColor();

    /**
     * 按下ripple颜色
     *
     * @return ripple颜色
     */
    @ColorInt
    int getPressedRippleColor();

    /**
     * 禁用ripple颜色
     *
     * @return ripple颜色
     */
    @ColorInt
    int getDisabledRippleColor();
}
