/*
 * Default ripple colors for every theme: transparent when idle or disabled, and the level6 base
 * color when pressed. setPrimaryColor ignores its argument unless a subclass overrides it.
 */
package unnamed;

import android.graphics.Color;

/**
 * 主题风格配置基类
 *
 */
public abstract class BaseThemeConfig implements ThemeConfig {

    @Override
    public int getNormalRippleColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getPressedRippleColor() {
        return AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color);
    }

    @Override
    public int getDisabledRippleColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void setPrimaryColor(int primaryColor) {
    }
}
