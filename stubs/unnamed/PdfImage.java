// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this works on the platform's PDF writer.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the image element of the PDF writing library the office export uses (the library is
 * not available): an encoded picture (PNG, JPEG) decoded once, drawn over a whole page.
 */
public class PdfImage {
    final Bitmap bitmap;

    private PdfImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Throws IllegalArgumentException when the bytes are no picture. */
    public static PdfImage fromBytes(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image");
        }
        return new PdfImage(bitmap);
    }

    /** The platform writer chooses the compression of the pictures it embeds. */
    public void setCompression(int level) {
    }
}
