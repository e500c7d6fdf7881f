package emo.image.plugin.ico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import emo.image.IMetedata;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ICOReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void le16(FileOutputStream out, int v) throws Exception {
        out.write(v & 0xFF);
        out.write(v >> 8);
    }

    private static void le32(FileOutputStream out, int v) throws Exception {
        le16(out, v & 0xFFFF);
        le16(out, v >>> 16);
    }

    /** A 2 x 2 icon, 24 bits a pixel: red, (masked), blue, green. */
    private File icon() throws Exception {
        File f = folder.newFile("dot.ico");
        try (FileOutputStream out = new FileOutputStream(f)) {
            le16(out, 0);
            le16(out, 1);
            le16(out, 1);
            out.write(new byte[] {2, 2, 0, 0});
            le16(out, 1);
            le16(out, 24);
            le32(out, 64);
            le32(out, 22);
            le32(out, 40);
            le32(out, 2);
            le32(out, 4);
            le16(out, 1);
            le16(out, 24);
            for (int i = 0; i < 6; i++) {
                le32(out, 0);
            }
            // bottom row first: blue, green; then the top row: red, white
            out.write(new byte[] {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0});
            out.write(new byte[] {0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0, 0});
            // mask rows, bottom first: the top row's second pixel is transparent
            out.write(new byte[] {0, 0, 0, 0, 0x40, 0, 0, 0});
        }
        return f;
    }

    @Test
    public void decodesTheIconPixelsAndItsMask() throws Exception {
        File f = icon();
        // the picture service the program asks (PictureUtil) hands the icon to its parser
        IMetedata meta = emo.image.PictureUtil.getPictureService().getMetedata(f.getPath());
        ICOReader reader = new ICOReader();
        assertEquals(2, meta.getWidth());
        assertEquals(2, meta.getHeight());

        BitmapCanvas image = reader.getImage(f.getPath(), 0, 0, 0, null);
        assertEquals(2, image.getWidth());
        assertEquals(0xFFFF0000, image.getRGB(0, 0));
        assertEquals(0, image.getRGB(1, 0) >>> 24);
        assertEquals(0xFF0000FF, image.getRGB(0, 1));
        assertEquals(0xFF00FF00, image.getRGB(1, 1));
    }

    @Test
    public void entryPointingElsewhereIsNotAnIcon() throws Exception {
        File f = icon();
        byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
        data[18] = 23;
        java.nio.file.Files.write(f.toPath(), data);
        assertNull(new ICOReader().getMetedata(f.getPath()));
    }
}
