package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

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
}
