package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

public class ColorUtils {
    private ColorUtils() {
    }

    public static int parseColorOrDefault(String textColor, int defColor) {
        Context ctx = DingtalkBase.getInstance().getApplication();
        // defColor is a color resource id, resolved up front so it is the fallback for empty or
        // unparsable text.
        int color = ContextCompat.getColor(ctx, defColor);
        if (!TextUtils.isEmpty(textColor)) {
            try {
                if (textColor.startsWith("#")) {
                    color = Color.parseColor(textColor);
                } else {
                    // Hex without a leading '#' is accepted: "ff0000" is parsed as "#ff0000".
                    color = Color.parseColor("#" + textColor);
                }
            } catch (Exception e) {
                // A parse failure is only logged; the default color is returned.
                TraceLogger2.logError("im", "ColorUtils", TextHelper.concat("textColor:", textColor));
            }
        }
        return color;
    }

    /**
     * Parses "#rrggbb", "#aarrggbb" or the same without '#'; defColor (a colour, not a resource)
     * for empty or unparsable text.
     */
    public static int parseColor(String textColor, int defColor) {
        if (TextUtils.isEmpty(textColor)) {
            return defColor;
        }
        try {
            return Color.parseColor(textColor.startsWith("#") ? textColor : "#" + textColor);
        } catch (IllegalArgumentException e) {
            TraceLogger2.logError("im", "ColorUtils", TextHelper.concat("textColor:", textColor));
            return defColor;
        }
    }

    /** "#rrggbb", or "#aarrggbb" for a colour that is not opaque: the form parseColor reads. */
    public static String toColorString(int color) {
        if (Color.alpha(color) == 0xFF) {
            return String.format("#%06X", color & 0xFFFFFF);
        }
        return String.format("#%08X", color);
    }

    /** A colour swatch: the icon drawn in its colour, selected when it is the checked one. */
    public static void updateCheckIcon(IconFontTextView iconView, int color, boolean checked) {
        if (iconView == null) {
            return;
        }
        iconView.setTextColor(color);
        iconView.setSelected(checked);
    }
}
