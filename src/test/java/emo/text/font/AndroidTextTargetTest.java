package emo.text.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapCanvas;
import unnamed.EllipseShape;
import unnamed.Graphics2D;
import unnamed.GraphicsState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidTextTargetTest {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;

    private static BitmapCanvas whiteImage() {
        BitmapCanvas image = new BitmapCanvas(100, 100, BitmapCanvas.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        return image;
    }

    @Test
    public void shapesGoThroughTheTransformAndTheClip() {
        BitmapCanvas image = whiteImage();
        Graphics2D g = image.createGraphics();
        g.translate(10, 10);
        g.scale(2, 2);
        g.setClip(new Rectangle(0, 0, 20, 10));
        g.setColor(Color.RED);
        g.fillRect(0, 0, 30, 30);
        assertEquals(RED, image.getRGB(15, 15));
        assertEquals(RED, image.getRGB(49, 29));
        // beyond the clip (user y 10 = device y 30) and before the origin nothing changed
        assertEquals(WHITE, image.getRGB(20, 35));
        assertEquals(WHITE, image.getRGB(5, 5));

        g.setClip(null);
        g.setTransform(new com.android.java.awt.geom.AffineTransform());
        g.setColor(Color.BLUE);
        g.fill(new EllipseShape.RectangleShapeImpl(50, 50, 40, 40));
        assertEquals(0xFF0000FF, image.getRGB(70, 70));
        assertEquals(WHITE, image.getRGB(52, 52));
    }

    @Test
    public void textIsDrawnAtTheBaseline() {
        BitmapCanvas image = whiteImage();
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.setFont(new Font("Dialog", Font.BOLD, 40));
        g.drawString("HH", 10, 60);
        int above = 0;
        int inside = 0;
        for (int x = 10; x < 90; x++) {
            for (int y = 0; y < 100; y++) {
                if (image.getRGB(x, y) != WHITE) {
                    if (y < 60) {
                        inside++;
                    } else {
                        above++;
                    }
                }
            }
        }
        assertNotEquals(0, inside);
        assertEquals(0, above);
    }

    @Test
    public void restoredStateDrawsWhereTheSavedOneDid() {
        BitmapCanvas image = whiteImage();
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        Object state = GraphicsState.save(g);
        g.translate(50, 50);
        g.scale(0.5, 0.5);
        GraphicsState.clip(g, new Rectangle(0, 0, 10, 10));
        g.setColor(Color.BLUE);
        GraphicsState.restore(g, state);
        g.fillRect(0, 0, 20, 20);
        assertEquals(RED, image.getRGB(19, 19));
        assertEquals(WHITE, image.getRGB(55, 55));
    }

    @Test
    public void copyAreaAfterATranslateLandsWhereTheUserOffsetSays() {
        BitmapCanvas image = whiteImage();
        Graphics2D g = image.createGraphics();
        g.translate(20, 20);
        g.setColor(Color.RED);
        g.fillRect(0, 0, 10, 10);
        // user (0,0)-(10,10) is device (20,20)-(30,30); moved 40 to the right it is (60,20)-(70,30)
        g.copyArea(0, 0, 10, 10, 40, 0);
        assertEquals(RED, image.getRGB(65, 25));
        assertEquals(WHITE, image.getRGB(85, 45));
    }
}
