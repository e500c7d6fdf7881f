// Stand-in for the PDF writing library the office export (emo.main.FileHelper) uses; its names reached
// the code as unnamed.*. The library is not available: this works on the platform's PDF writer.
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
}
