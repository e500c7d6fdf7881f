package unnamed;

import android.text.Layout;
import android.widget.TextView;

/**
 * Maps a point inside a TextView to a character offset of its text.
 */
public final class TextLayoutHelper {

    private TextLayoutHelper() {
    }

    /**
     * The offset nearest to (x, y), given relative to the view's top left corner. Without a layout
     * (not measured yet) the previous offset is kept.
     */
    public static int getOffsetForPosition(TextView textView, int x, int y, int previousOffset) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return previousOffset;
        }
        int contentY = y - textView.getTotalPaddingTop() + textView.getScrollY();
        int contentX = x - textView.getTotalPaddingLeft() + textView.getScrollX();
        int line = layout.getLineForVertical(contentY);
        return layout.getOffsetForHorizontal(line, contentX);
    }
}
