package emo.image.plugin.wmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.java.awt.Color;
import com.android.java.awt.Polygon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapCanvas;
import unnamed.Graphics2D;

/**
 * The metafile records as WMF.getImage plays them: the header is read from bytes, the device
 * context maps logical units to the bitmap, and brushes, pens and shapes land on its pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WmfRecordsDrawTest {

    private static final int WHITE = 0xFFFFFFFF;

    /**
     * A standard metafile header (type 1, 9 words, version 0x300) declaring three GDI objects,
     * then SETWINDOWEXT 1000 x 1000 and the end record.
     */
    private static byte[] header() {
        return new byte[] {
            1, 0, 9, 0, 0, 3,
            100, 0, 0, 0, // size in words
            3, 0,         // GDI objects
            20, 0, 0, 0,  // largest record
            0, 0,
            5, 0, 0, 0, 0x0C, 0x02, (byte) 0xE8, 3, (byte) 0xE8, 3,
            3, 0, 0, 0, 0, 0,
        };
    }

    @Test
    public void recordsPaintShapesWhereTheWindowMapsThem() throws Exception {
        MetaFileInputStream in = new MetaFileInputStream(header());
        in.skip(4);
        SmfHeader head = new SmfHeader();
        assertTrue(head.readHeader(in));
        assertEquals(3, head.getObjNum());
        // a header without a frame takes the window extent of the records
        assertEquals(1000, head.getMFBounds().width);
        assertEquals(18, in.getFilePointer());

        BitmapCanvas image = new BitmapCanvas(100, 100, BitmapCanvas.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);

        DCEnvironment env = new DCEnvironment(96);
        env.setImage(image);
        env.setViewportOrg(0, 0);
        env.setViewportExt(100, 100);
        Record[] records = {
            new SetObjectCountRecord(head.getObjNum()),
            new SetWindowExtRecord(1000, 1000),
            new CreatePenRecord(new GdiPen(BasicPen.PS_NULL, 0f, Color.BLACK)),
            new SelectObjectRecord(0),
            new CreateBrushRecord(new GdiBrush(0, Color.RED, 0)),
            new SelectObjectRecord(1),
            new RectangleRecord(500, 500, 100, 100),
            new DeleteObjectRecord(1),
            new CreateBrushRecord(new GdiBrush(0, Color.BLUE, 0)),
            new SelectObjectRecord(1),
            new EllipseRecord(900, 900, 600, 600),
            new PolygonRecord(new Polygon(new int[] {100, 400, 100}, new int[] {600, 900, 900}, 3)),
        };
        for (Record r : records) {
            r.paint(g, env);
        }

        assertEquals(0xFFFF0000, image.getRGB(30, 30));
        assertEquals(WHITE, image.getRGB(55, 30));
        assertEquals(0xFF0000FF, image.getRGB(75, 75));
        assertEquals(WHITE, image.getRGB(61, 61));
        // the triangle's lower-left half is filled, its upper-right half is not
        assertEquals(0xFF0000FF, image.getRGB(15, 85));
        assertEquals(WHITE, image.getRGB(35, 65));
    }

    @Test
    public void rasterOperationCombinesTheBitmapWithWhatIsThere() {
        BitmapCanvas image = new BitmapCanvas(20, 20, BitmapCanvas.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFF00FF));
        g.fillRect(0, 0, 20, 20);
        BitmapCanvas src = new BitmapCanvas(10, 10, BitmapCanvas.TYPE_INT_ARGB);
        Graphics2D sg = src.createGraphics();
        sg.setColor(new Color(0x00FF00));
        sg.fillRect(0, 0, 10, 10);

        // SRCINVERT: source XOR destination, only where the source image lands
        g.setComposite(new ROP3Composite(6684742, null));
        g.drawImage(src, 0, 0, 10, 10, null);
        assertEquals(0xFFFFFFFF, image.getRGB(5, 5));
        assertEquals(0xFFFF00FF, image.getRGB(15, 15));
    }
}
