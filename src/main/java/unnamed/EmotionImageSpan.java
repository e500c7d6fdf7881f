package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emotion drawn in text in place of its name (e.g. "[smile]"), sitting on the text's baseline.
 */
public class EmotionImageSpan extends ImageSpan {

    public EmotionImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
