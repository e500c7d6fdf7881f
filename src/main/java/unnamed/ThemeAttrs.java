/*
 * Resolves theme attributes into float, int or pixel-size values. Every method writes into one
 * static TypedValue created on first use, so each call overwrites the last result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeAttrs {

    private static TypedValue sharedValue = null;

    public static float getFloatAttr(Context context, int attrRes) {
        return getFloatAttr(context.getTheme(), attrRes);
    }

    public static float getFloatAttr(Resources.Theme theme, int attrRes) {
        if (sharedValue == null) {
            sharedValue = new TypedValue();
        }
        // Passing true makes the theme follow resource references to the final value.
        theme.resolveAttribute(attrRes, sharedValue, true);
        return sharedValue.getFloat();
    }

    public static int getIntAttr(Context context, int attrRes) {
        return getIntAttr(context.getTheme(), attrRes);
    }

    /**
     * 返回主题某个 Int Attr。
     *
     * @param theme   主题
     * @param attrRes 用于检索主题中属性的 ID。
     */
    public static int getIntAttr(Resources.Theme theme, int attrRes) {
        if (sharedValue == null) {

            sharedValue = new TypedValue();
        }
        theme.resolveAttribute(attrRes, sharedValue, true);

        // If the result is still an attribute reference, its data is taken as another attribute id
        // and resolved again, until a plain value is reached.
        return sharedValue.type == TypedValue.TYPE_ATTRIBUTE
                ? getIntAttr(theme, sharedValue.data)
                : sharedValue.data;
    }


    public static int getDimensionPixelSizeAttr(Context context, int attrRes) {
        if (sharedValue == null) {
            sharedValue = new TypedValue();
        }
        context.getTheme().resolveAttribute(attrRes, sharedValue, true);
        // Converts the complex dimension to whole pixels for the current density; for example, 8dp
        // at density 2.0 gives 16.
        return TypedValue.complexToDimensionPixelSize(sharedValue.data, context.getResources().getDisplayMetrics());
    }
}
