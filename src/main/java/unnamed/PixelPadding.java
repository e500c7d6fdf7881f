package unnamed;

import android.support.annotation.Px;

/**
 * 像素padding配置
 *
 */
public interface PixelPadding {

    /**
     * 获取padding start
     *
     * @return padding start，单位像素
     */
    @Px
    int getPaddingStart();

    /**
     * 获取padding end
     *
     * @return padding end，单位像素
     */
    @Px
    int getPaddingEnd();

}
