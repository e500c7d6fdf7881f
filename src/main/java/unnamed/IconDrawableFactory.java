/*
 * Builds 24dp icon-font drawables from the application context, optionally wrapped with a red dot
 * by RedDotUtils.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * 图标Drawable构建工具
 */
public class IconDrawableFactory {

    /**
     * 创建普通图标Drawable
     */
    public static Drawable createIconDrawable(@StringRes int iconFontResId) {
        // Uses the common theme icon color and no dot.
        return createIconDrawableWithDot(iconFontResId, ResourceIds14.color.ui_common_theme_no_pressed_icon_bg_v2, false);
    }

    /**
     * 创建图标Drawable，showDot为true时带小红点
     */
    public static Drawable createIconDrawableWithDot(@StringRes int iconFontResId, @ColorRes int colorId, boolean showDot) {
        IconFontDrawable iconFontDrawable = new IconFontDrawable(AppContext2.getContext().getString(iconFontResId),
                ContextCompat.getColor(AppContext2.getContext(), colorId));
        Drawable drawable = iconFontDrawable;
        // Width and height come from the same dp24 dimension, so the icon is square.
        iconFontDrawable.setIconWidth(AppContext2.getDimensionOffset(R2.DimenRes.dp24));
        iconFontDrawable.setIconHeight(AppContext2.getDimensionOffset(R2.DimenRes.dp24));

        if (showDot) {
            // The returned drawable is the wrapper, not the IconFontDrawable itself.
            drawable = RedDotUtils.addRedDot(drawable);
        }

        return drawable;
    }

}
