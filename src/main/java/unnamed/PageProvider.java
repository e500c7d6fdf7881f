package unnamed;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

import emo.shape2.ShapeGroup;

/**
 * The pages that a paged view (PageGalleryView, SlidePageView) shows: their count and size, the
 * picture drawn of each and the ink shapes drawn on it. The adapters keep the pictures they draw
 * here, so a page is drawn once.
 */
public interface PageProvider {
    int getPageCount();

    /** Width of a page in pixels. */
    int getWidth();

    int getHeight();

    /** The picture of the page, null while none is drawn. */
    Bitmap getThumbnail(int pageIndex);

    void setThumbnail(int pageIndex, Bitmap picture);

    /** The strip of slide outlines SlidePageView shows under the pages (CMCC builds). */
    LinearLayout getOutlineView();

    /** The ink shapes drawn on the page, null where there are none. */
    List<ShapeGroup> getPageElements(int pageIndex);
}
