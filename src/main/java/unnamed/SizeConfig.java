package unnamed;

/**
 * 按钮尺寸配置
 *
 */
public interface SizeConfig {

    /**
     * 获取padding start
     *
     * @return padding start，单位像素
     */
    int getLeadingGap();

    /**
     * 获取文字左右边距
     *
     * @return 文字左右边距，单位像素px
     */
    int getTextPadding();

    /**
     * 获取按钮最小高度
     *
     * @return 按钮最小高度，单位像素px
     */
    int getMinHeight();

    /**
     * 是否适应父控件宽度
     *
     * @return true—适应宽度；false—自适应宽度
     */
    boolean isMatchParentWidth();

    /**
     * 获取圆角度
     *
     * @return 圆角度，单位像素px
     */
    int getCornerRadius();
}
