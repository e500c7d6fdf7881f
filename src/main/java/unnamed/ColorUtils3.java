/*
 * Static helpers for color: drawing a check icon's state, and converting colors to and from
 * "#rrggbb" / "transparent" strings.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * 颜色工具类
 */
public class ColorUtils3 {
    
    /**
     * 更新选中时的勾选图标状态
     */
    public static void updateCheckIcon(IconFontTextView view, int colorInt, boolean selected) {
        // A null view is ignored. Selected shows the fill icon in the given color, an unselected
        // white item uses LTGRAY with the checkbox icon, and any other unselected color shows the
        // round-fill icon.
        if (view != null) {
            view.setSelected(selected);
            if (selected) {
                view.setTextColor(colorInt);
                view.setText(AppResources9.StringIds.icon_realname_fill);
            } else if (colorInt == Color.WHITE){
                view.setTextColor(Color.LTGRAY);
                view.setText(AppResources9.StringIds.icon_checkbox);
            } else {
                view.setTextColor(colorInt);
                view.setText(AppResources9.StringIds.icon_round_fill);
            }
        }
    }

    /**
     * 转换为字符串值
     */
    public static String toColorString(int color) {
        // Fully transparent colors (alpha 0) become "transparent"; all others lose their alpha.
        String value = "transparent";
        if (Color.alpha(color) != 0) {
            value = Integer.toHexString(color);
            // Keeps the last six hex digits. Example: 0xFF112233 gives "ff112233", startIndex 2,
            // so the result is "#112233".
            int startIndex = value.length() - 6;
            if (startIndex > 0) {
                value = value.substring(startIndex);
            }
            value = "#" + value;
        }
        return value;
    }
    
    /**
     * 解析颜色字符串
     */
    public static int parseColor(String colorString, int defValue) {
        // Null or empty input, and any parse exception, return defValue unchanged.
        int color = defValue;
        if (!TextUtils.isEmpty(colorString)) {
            try {
                // "transparent" maps to 0, the value toColorString turns back into "transparent".
                if ("transparent".equals(colorString)) {
                    color = 0;
                } else {
                    // Adds the missing "#", so "ff0000" parses as "#ff0000".
                    if (!colorString.startsWith("#")) {
                        colorString = "#" + colorString;
                    }
                    color = Color.parseColor(colorString);
                }
            } catch (Exception e) {
                // ignore it
            }
        }
        return color;
    }
}
