/*
 * Static helpers that compute the vertical bounds of a line in a text Layout; a null layout yields
 * 0. Bottoms drop the spacing the Layout adds after a line, and the padding variants adjust the
 * first and last lines by the layout's top and bottom padding.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;

public class LayoutUtils {
    public static int getLineBottomExcludingSpacing(Layout layout, int line) {
        if (null == layout) {
            return 0;
        }
        int bottom = layout.getLineBottom(line);
        boolean isLastLine = line == layout.getLineCount() - 1;
        boolean addLastLineLineSpacing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT; // android-19及以上最后一行不附加LineSpacing.
        if (isLastLine && addLastLineLineSpacing) {
            return bottom;
        }

        // 去除附加的行间距.
        float spacingMultiplier = layout.getSpacingMultiplier();
        float spacingExtra = layout.getSpacingAdd();
        if (spacingExtra != 0 || spacingMultiplier != 1) {
            float addedSpacing;
            if (Float.compare(spacingMultiplier, 1) != 0) {
                int lineHeight = getLineHeight(layout, line);
                // Undoes the multiplier. Example: height 30, add 2, multiplier 1.4 gives
                // (30-2)/1.4 = 20, so 10 is removed; the compound subtraction truncates to int.
                addedSpacing = lineHeight - (lineHeight - spacingExtra) / spacingMultiplier;
            } else {
                addedSpacing = spacingExtra;
            }
            bottom -= addedSpacing;
        }
        return bottom;
    }

    public static int getLineHeight(Layout layout, int line) {
        if (null == layout) {
            return 0;
        }
        // line must be below getLineCount(); getLineTop accepts the index equal to the count.
        return layout.getLineTop(line + 1) - layout.getLineTop(line);
    }

    public static int getLineTopWithPadding(Layout layout, int line) {
        if (null == layout) {
            return 0;
        }
        int top = layout.getLineTop(line);
        if (line == 0) {
            top -= layout.getTopPadding();
        }
        return top;
    }

    public static int getLineBottomWithPadding(Layout layout, int line) {
        if (null == layout) {
            return 0;
        }
        int bottom = getLineBottomExcludingSpacing(layout, line);
        if (line == layout.getLineCount() - 1) {
            bottom -= layout.getBottomPadding();
        }
        return bottom;
    }
}
