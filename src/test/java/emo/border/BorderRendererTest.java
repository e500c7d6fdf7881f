package emo.border;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.java.awt.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.GraphicsFactory;

/** A border pattern painted from its segments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderRendererTest {

    /** A renderer that painted a two-segment pattern paints a three-segment one set on it after. */
    @Test
    public void aThreeSegmentPatternPaintsAfterATwoSegmentOne() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Graphics2D g = GraphicsFactory.getInstance(RuntimeEnvironment.getApplication(), new Canvas(bitmap), new Paint());
        BorderRenderer border = new BorderRenderer();
        border.configure(0, 0, 4, Color.black, new Bounds.Insets2[] {
                new Bounds.Insets2(0, 0, 2, 10), new Bounds.Insets2(4, 0, 2, 10) });
        border.paint(g, 0, 0, 1.0f);

        border.configure(0, 0, 4, Color.black, new Bounds.Insets2[] {
                new Bounds.Insets2(0, 0, 2, 10), new Bounds.Insets2(4, 0, 2, 10), new Bounds.Insets2(8, 0, 2, 10) });
        border.paint(g, 0, 0, 1.0f);

        // the third bar, drawn at x 8 to 10
        assertEquals(android.graphics.Color.BLACK, bitmap.getPixel(9, 5));
        assertEquals(0, bitmap.getPixel(7, 5));
    }
}
