package emo.image.plugin.wmf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapCanvas;

/**
 * A metafile read by WMF from its bytes and drawn into a Bitmap: a STRETCHDIB record (SRCCOPY)
 * puts a red bitmap on the left half of a 100 x 100 window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WMFTest {

    private static byte[] metafile() {
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        // header: type 1, 9 words, version 0x300, size, 1 object, largest record, no parameters
        b.putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt(70)
                .putShort((short) 1).putInt(42).putShort((short) 0);
        // SETWINDOWEXT 100 x 100
        b.putInt(5).putShort((short) 0x020C).putShort((short) 100).putShort((short) 100);
        // STRETCHDIB, SRCCOPY: 2 x 2 source pixels onto (0, 0, 50, 100)
        b.putInt(42).putShort((short) 0x0F43).putInt(0x00CC0020)
                .putShort((short) 0).putShort((short) 2).putShort((short) 2).putShort((short) 0).putShort((short) 0)
                .putShort((short) 100).putShort((short) 50).putShort((short) 0).putShort((short) 0);
        // BITMAPINFOHEADER, 24 bits, then two rows of two red pixels (BGR, padded to 8 bytes)
        b.putInt(40).putInt(2).putInt(2).putShort((short) 1).putShort((short) 24).putInt(0).putInt(16)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        for (int row = 0; row < 2; row++) {
            b.put(new byte[] {0, 0, (byte) 255, 0, 0, (byte) 255, 0, 0});
        }
        // EOF
        b.putInt(3).putShort((short) 0);
        byte[] out = new byte[b.position()];
        b.flip();
        b.get(out);
        return out;
    }

    @Test
    public void stretchDibDrawsItsBitmapIntoTheImage() throws Exception {
        MetaFileInputStream in = new MetaFileInputStream(metafile());
        in.skip(4);
        SmfHeader head = new SmfHeader();
        assertTrue(head.readHeader(in));
        WMF wmf = new WMF(head, in);
        assertTrue(wmf.parse());

        BitmapCanvas image = wmf.getImage(100, 100, null);
        assertEquals(0xFFFF0000, image.getRGB(20, 50));
        assertNotEquals(0xFFFF0000, image.getRGB(80, 50));
    }
}
