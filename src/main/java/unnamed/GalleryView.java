package unnamed;

import android.content.Context;

/**
 * A paged view of a document shown as pictures (PageGalleryView for pages, SlidePageView for slides,
 * ImagePageView for a picture file): the gallery of its pages, their zoom and index, and the ink
 * drawn on them. MainApp.getBrowserView gives the one open; ZoomableGallery and ZoomableImageView
 * are laid out in it.
 */
public interface GalleryView {
    Context getContext();

    int getWidth();

    ZoomableGallery getMyGallery();

    /** The pages are laid out and can be shown. */
    boolean isReady();

    boolean isShown();

    float getZoomValue();

    void setZoomValue(float value);

    int getPageIndex();

    void setPageIndex(int pageIndex);

    int getViewWidth();

    int getViewHeight();

    void clearSelection();

    void recycle();

    void refresh();

    void scrollToTop();

    /** Whether ink was drawn on the pages since they were last saved. */
    void setInkModifyFlag(boolean modify);

    /** Shows the text (the zoom or the page number; null for the current page number). */
    void setLabel(String text);

    /** Saves the ink drawn on the pages (to the file at path, for a picture). */
    void setStatusText(String text);
}
