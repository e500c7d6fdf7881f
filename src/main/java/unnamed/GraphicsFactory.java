package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import emo.text.font.AndroidTextTarget;

/**
 * Makes the Graphics2D that draws on a canvas (the office views' drawing target). The paint is the
 * one the caller draws text with beside it (DecoratedGraphics.attach); the graphics keeps its own.
 */
public final class GraphicsFactory {
    private GraphicsFactory() {
    }

    public static Graphics2D getInstance(Context context, Canvas canvas, Paint paint) {
        return new AndroidTextTarget(canvas);
    }
}
