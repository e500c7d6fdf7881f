package unnamed;

import android.support.annotation.StyleRes;

/**
 * 主题style提供接口
 */
public interface ThemeStyleProvider {

    /**
     * 获取指定渲染样式
     */
    @StyleRes
    int getThemeStyle();

}
