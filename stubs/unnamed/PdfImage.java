// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this hands the work on to OpenPDF (com.lowagie.text).
package unnamed;

import com.lowagie.text.Image;

/**
 * Stand-in for the image element of the PDF writing library the office export uses (the library is
 * not available): an encoded picture (PNG, JPEG) as OpenPDF's Image, drawn over a whole page.
 */
public class PdfImage {
    final Image image;

    private PdfImage(Image image) {
        this.image = image;
    }

    /** Throws IllegalArgumentException when the bytes are no picture. */
    public static PdfImage fromBytes(byte[] data) {
        try {
            return new PdfImage(Image.getInstance(data));
        } catch (Exception e) {
            throw new IllegalArgumentException("not an image", e);
        }
    }

    /** The compression level (0-9) of the picture's data in the PDF. */
    public void setCompression(int level) {
        image.setCompressionLevel(level);
    }
}
