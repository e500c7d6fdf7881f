package emo.text.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.java.awt.Color;
import com.android.java.awt.Font;

import emo.text.layout.CharFormat;
import emo.wp.layout.TextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A text run as TextFragment.paint draws one: the view's DecoratedGraphics over its canvas gets
 * the run's font and colour, and TextLayout.layoutSegment puts its characters on the bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoratedGraphicsTextRunTest {

    @Test
    public void runIsDrawnInItsColourFromTheBaselineUp() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        DecoratedGraphics g = (DecoratedGraphics) DecoratedGraphics.create2(
                RuntimeEnvironment.getApplication(), new Canvas(bitmap), new Paint());
        Font face = TextFontCache.getNamedFont("Arial", Font.BOLD, 30);
        CompositeFont font = TextFontCache.getFontSet(face, face, face, face, face, face);
        CompositeFontMetrics metrics = TextFontCache.getFontSetInfo(font);
        g.applyFont(font, CharFormat.DEFAULT);
        g.setColor(Color.RED);
        char[] run = "HH".toCharArray();
        TextLayout.layoutSegment(run, run.length, 10, 70, g, metrics, null, 0, 0, (short) 0,
                (byte) 0, false, 0, 0, 1.0F);

        int red = 0;
        int below = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int p = bitmap.getPixel(x, y);
                if (p == 0xFFFF0000) {
                    red++;
                }
                if (p != 0xFFFFFFFF && y > 71) {
                    below++;
                }
            }
        }
        assertNotEquals(0, red);
        assertEquals(0, below);
    }

    @Test
    public void runLineSpansTheRunFromItsStart() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        DecoratedGraphics g = (DecoratedGraphics) DecoratedGraphics.create2(
                RuntimeEnvironment.getApplication(), new Canvas(bitmap), new Paint());
        Font face = TextFontCache.getNamedFont("Arial", Font.PLAIN, 30);
        CompositeFont font = TextFontCache.getFontSet(face, face, face, face, face, face);
        CompositeFontMetrics metrics = TextFontCache.getFontSetInfo(font);
        CharFormat format = new CharFormat();
        format.leftIndent = 1;
        g.applyFont(font, format);
        g.setColor(Color.RED);
        // spaces put no ink down, so whatever is drawn is the run's line
        char[] run = "    ".toCharArray();
        int runWidth = 0;
        for (char c : run) {
            runWidth += metrics.charWidth(c);
        }
        g.drawChars(run, 0, run.length, 10, 70);

        int inRun = 0;
        int pastRun = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                if (bitmap.getPixel(x, y) != 0xFFFFFFFF) {
                    if (x < 10 + runWidth / 2) {
                        inRun++;
                    } else if (x > 10 + runWidth + 2) {
                        pastRun++;
                    }
                }
            }
        }
        assertNotEquals(0, inRun);
        assertEquals(0, pastRun);
    }
}
