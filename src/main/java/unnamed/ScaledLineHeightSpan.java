/*
 * Scales a line's font metrics by a fixed factor to change its height, e.g. 1.5 turns ascent -20
 * into -30.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ScaledLineHeightSpan implements LineHeightSpan {

    private float scale;

    public ScaledLineHeightSpan(float scale) {
        this.scale = scale;
    }

    /**
     * Set the line height with selected scale
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        // Casts truncate toward zero, so ascent -15 with scale 1.1 gives -16, not -17.
        fm.ascent = (int) (fm.ascent * scale);
        fm.top = (int) (fm.top * scale);
        fm.descent = (int) (fm.descent * scale);
        fm.bottom = (int) (fm.bottom * scale);
    }
}
