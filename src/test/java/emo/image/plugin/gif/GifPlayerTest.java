package emo.image.plugin.gif;

import static org.junit.Assert.assertEquals;

import com.android.java.awt.Color;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapCanvas;
import unnamed.Graphics2D;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 1 x 1 GIF whose one pixel is red. */
    private static final byte[] RED_DOT = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
        (byte) 0xFF, 0, 0, 0, 0, 0,
        0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0,
        2, 2, 0x44, 1, 0, 0x3B,
    };

    @Test
    public void drawsThePictureStretchedToThePaintSize() throws Exception {
        File f = folder.newFile("dot.gif");
        Files.write(f.toPath(), RED_DOT);
        BitmapCanvas image = new BitmapCanvas(40, 40, BitmapCanvas.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 40, 40);

        GifPlayer player = new GifPlayer(f.getPath());
        player.setPaintWH(20, 20);
        player.paintIcon(null, g, 10, 10);

        assertEquals(0xFFFF0000, image.getRGB(20, 20));
        assertEquals(0xFFFFFFFF, image.getRGB(35, 35));
    }
}
