/*
 * Maps a numeric type to a replacement kind: 1 blur, 2 overlay, 3 mask, 4 text. Any other type
 * returns null, which callers must handle.
 */
package unnamed;

import android.graphics.Rect;

public class BitmapReplacementFactory {
    public static BitmapReplacement create(int type, Rect rect) {
        BitmapReplacement replacement = null;
        switch (type) {
            case 1:
                replacement = new BlurReplacement(rect);
                break;
            case 2:
                replacement = new ReplacementOverlay(rect);
                break;
            case 3:
                replacement = new MaskReplacement(rect);
                break;
            case 4:
                replacement = new TextReplacement(rect);
                break;
        }
        return replacement;
    }
}
