/*
 * Carries watermark text, size and color that DocumentOpener copies into Intent extras; unless
 * they are changed, it sends size 24 and black.
 */
package unnamed;

import android.graphics.Color;

public class DocumentWatermark {
    public String watermarkText = "";
    public int watermarkTextSize = 24;
    public int watermarkTextColor = Color.BLACK;

    @Override
    public String toString() {
        return "DocumentWatermark{" +
                "watermarkText='" + watermarkText + '\'' +
                ", watermarkTextSize=" + watermarkTextSize +
                ", watermarkTextColor=" + watermarkTextColor +
                '}';
    }
}
