package emo.image.plugin.emf.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.java.awt.Color;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Graphics2D;

/**
 * The metafile PictureUtil.saveObjects writes: the writer's graphics records a red square as a
 * red brush, a path and a fill, and the file reads back as EMF records up to the end record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EMFWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filledSquareIsRecordedAsBrushPathAndFill() throws Exception {
        File f = new File(folder.getRoot(), "shape.emf");
        EMFWriter writer = new EMFWriter(f.getPath(), 100, 100);
        Graphics2D g = writer.getGraphics();
        writer.startExport();
        g.setColor(Color.RED);
        g.fillRect(10, 10, 50, 50);
        writer.endExport();
        writer.dispose();

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, b.getInt(0));
        assertEquals(0x464D4520, b.getInt(40));
        assertEquals(b.limit(), b.getInt(48));
        List<Integer> types = new ArrayList<>();
        int brushColor = -1;
        int moveTo = -1;
        for (int at = 0; at < b.limit(); at += b.getInt(at + 4)) {
            types.add(b.getInt(at));
            if (b.getInt(at) == 39) {
                brushColor = b.getInt(at + 16);
            } else if (b.getInt(at) == 27) {
                moveTo = at;
            }
        }
        assertEquals(14, (int) types.get(types.size() - 1));
        // COLORREF is 0x00BBGGRR
        assertEquals(0x0000FF, brushColor);
        // after the writer's clip path: the brush, then the square's path (in twentieths) and its fill
        assertTrue(types.lastIndexOf(59) > types.indexOf(39));
        assertEquals(62, (int) types.get(types.lastIndexOf(60) + 1));
        assertEquals(200, b.getInt(moveTo + 8));
        assertEquals(200, b.getInt(moveTo + 12));
    }

    @Test
    public void textWidthsFollowTheWholeString() throws Exception {
        File f = new File(folder.getRoot(), "text.emf");
        EMFWriter writer = new EMFWriter(f.getPath(), 100, 100);
        writer.startExport();
        writer.getGraphics().drawString("Hello", 10, 20);
        writer.endExport();
        writer.dispose();

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int text = -1;
        for (int at = 0; at < b.limit(); at += b.getInt(at + 4)) {
            if (b.getInt(at) == 84) {
                text = at;
            }
        }
        // EMR_EXTTEXTOUTW: nChars at 44, offString at 48, offDx at 72; five UTF-16 characters and a pad
        assertEquals(5, b.getInt(text + 44));
        assertEquals('o', b.getChar(text + b.getInt(text + 48) + 8));
        assertEquals(b.getInt(text + 48) + 12, b.getInt(text + 72));
        assertEquals(b.getInt(text + 4), b.getInt(text + 72) + 5 * 4);
    }

    @Test
    public void descriptionIsUtf16InsideTheHeader() throws Exception {
        File f = new File(folder.getRoot(), "empty.emf");
        EMFWriter writer = new EMFWriter(f.getPath(), 10, 10);
        writer.startExport();
        writer.endExport();
        writer.dispose();

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // nDescription counts UTF-16 characters starting at offDescription
        int chars = b.getInt(60);
        int off = b.getInt(64);
        assertTrue(chars > 0);
        assertTrue(off + chars * 2 <= b.getInt(4));
        for (int i = 0; i < chars; i++) {
            char c = b.getChar(off + i * 2);
            assertTrue(c == 0 || Character.isLetterOrDigit(c));
        }
    }
}
