package unnamed;

import android.support.annotation.ColorInt;

/**
 * 列表项Style
 *
 */
public interface ItemStyle {

    /**
     * 获取列表项高度
     *
     * @return 高度，单位像素px
     */
    int getItemHeight();

    /**
     * 获取列表项文字颜色
     *
     * @return 文字颜色
     */
    @ColorInt
    int getTextColor();
}
