/*
 * Shared helpers for icon fonts: a lazily loaded iconfont.ttf typeface from the application's
 * assets, and a three-state color list.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;

public class IconFontTypefaces {

    private static Typeface typeface;

    /**
     * 从assets加载iconfont字体
     */
    public static Typeface getTypeface() {
        // If loading fails, the field stays null, null is returned, and the next call tries again.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(DingtalkBase.getInstance().getApplication().getAssets(), "iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return typeface;
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        // The colors line up index by index with the states below. The first matching state wins,
        // so the order matters.
        int[] colors = new int[]{disabled, pressed, normal};
        int[][] states = new int[3][];
        // A negative attribute means "not enabled", so a disabled view gets `disabled` even when
        // pressed. Pressed and enabled gets `pressed`. The empty set matches anything else and
        // gives `normal`.
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
