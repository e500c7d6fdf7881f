// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this hands the work on to OpenPDF (com.lowagie.text).
package unnamed;

/**
 * Stand-in for the page size of the PDF writing library the office export uses (the library is not
 * available): a width and height in points.
 */
public class PageSize {
    final float width;
    final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    com.lowagie.text.Rectangle rectangle() {
        return new com.lowagie.text.Rectangle(width, height);
    }
}
