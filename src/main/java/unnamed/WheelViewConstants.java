package unnamed;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Defaults of a WheelViewStyle (sizes in pixels).
 */
public final class WheelViewConstants {

    public static final int DEFAULT_ITEM_HEIGHT = ThreadHelper.dp2px(null, 40f);
    public static final int DEFAULT_TEXT_SIZE = ThreadHelper.dp2px(null, 16f);
    public static final int DEFAULT_APPEND_TEXT_LEFT_MARGIN = ThreadHelper.dp2px(null, 8f);
    public static final int DEFAULT_TEXT_GRAVITY = Gravity.CENTER;
    /** a line above and below the selected row */
    public static final int DEFAULT_DIVIDER_TYPE = 0;
    public static final int DEFAULT_DIVIDER_COLOR = Color.LTGRAY;
    public static final int DEFAULT_DIVIDER_WIDTH = 1;

    private WheelViewConstants() {
    }
}
