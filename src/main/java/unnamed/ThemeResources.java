package unnamed;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

/**
 * Colors are returned as resource ids, not resolved ARGB values.
 */
public interface ThemeResources {
    boolean isVisible();

    @ColorRes
    int getBackgroundColor();

    @ColorRes
    int getTextColor();

    @ColorRes
    int getIconColor();

    @StringRes
    int getTitleRes();
}
