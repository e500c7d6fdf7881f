/*
 * Feeds a Gallery one page view per slot, each a ZoomableImageView wrapped in its own
 * AbsoluteLayout, and loads page bitmaps away from the main thread. getView builds the requested
 * slot and its right neighbour on demand, shows a placeholder until real content arrives, and
 * drops bitmaps from views two slots away. requestLoad queues an index on PageLoaderThread, whose
 * handler fetches thumbnails and element lists for the centre page and any unloaded neighbours,
 * then posts them to PageBitmapHandler on the main looper to be installed. The pages and
 * containers arrays are shared by both threads and are replaced by growPages when the provider
 * reports more pages.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.Image;

import emo.main.MainApp;
import emo.main.CrashHandler;
import emo.wp.action.EditorControl;

import java.util.List;

public class PageAdapter extends BaseAdapter {
    private PageProvider pageSource;
    /**
     * Indexed by gallery position; an entry stays null until getView or ensurePages creates it,
     * and its loaded flag says whether the real bitmap is installed.
     */
    private ZoomableImageView[] pages;
    /**
     * Parallel to pages: containers[i] holds pages[i] as child 0 and is the view getView hands to
     * the Gallery.
     */
    private AbsoluteLayout[] containers;

    /**
     * Count reported to the Gallery; it starts at the value from TextLayout.getLineIndex and
     * getView raises it to the array length when the arrays have grown.
     */
    private int pageSlots;

    /**
     * Last factor given to setZoom, applied to views that getView creates later.
     */
    private float zoomScale;
    /**
     * Makes getView start the initial load of slot 0 just once.
     */
    private boolean firstPageLoaded = false;
    private PageLoaderThread loaderThread = new PageLoaderThread();
    private PageBitmapHandler bitmapHandler;
    private Bitmap blankBitmap;

    private PageGalleryView pageView;
    private Image gridImage;
    private emo.text.handler.WpEditView docSessionView;
    /**
     * Slot whose zoom getZoomPercent reports; set only through setCurrentIndex.
     */
    private int currentIndex;

    public PageAdapter(PageGalleryView pageView, PageProvider pageSource) {
        // The loader publishes its looper asynchronously in run(); a request that arrives before
        // that is dropped by requestBitmaps.
        loaderThread.start();
        this.pageView = pageView;
        this.pageSource = pageSource;
        docSessionView = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        // Both arrays get this initial length, so slots beyond it exist only after growPages.
        pageSlots = emo.wp.layout.TextLayout.getLineIndex(docSessionView);
        pages = new ZoomableImageView[pageSlots];
        containers = new AbsoluteLayout[pageSlots];
        gridImage = new Image(MainApp.getInstance().getContext(), R.drawable.grid_buffer);
    }

    /**
     * Pushes the page's shape list to the gallery's util as its stroke groups; pages[index] must
     * already exist, and nothing happens once the view or gallery is gone.
     */
    private void notifyPageList(int index) {
        if (pageView != null && pageView.gallery != null)
            pageView.gallery.getUtil().setStrokeGroups((List) getPages()[index].getList());
    }

    /**
     * 获取缩放比例
     */
    public int getZoomPercent() {
        // Falls back to 100 when there are no slots or the current view is not built yet;
        // otherwise a view zoom of 1.5 reports as 150.
        if (pages.length == 0 || pages[currentIndex] == null)
            return 100;
        return (int) (pages[currentIndex].getZoomValue() * 100);
    }

    /**
     * Existing views zoom about their centre now; views created afterwards pick up zoomScale in
     * getView.
     */
    public void setZoom(float value) {
        zoomScale = value;
        if (pages != null) {
            for (ZoomableImageView view : pages) {
                if (view != null)
                    view.zoomToCenter(value);
            }
        }
    }

    /**
     * Builds fresh view and container pairs for slots 0 to count-1, replacing any that exist;
     * setPageIndex calls it with the target index, so every slot before the target gets built.
     */
    public void ensurePages(int count) {
        if (count > pages.length)
            growPages();
        for (int i = 0; i < count; i++) {
            pages[i] = new ZoomableImageView(pageView,
                    pageSource.getWidth(), pageSource.getHeight(), pageView.getMyGallery().getUtil());
            pages[i].setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            containers[i] = new AbsoluteLayout(pageView.getContext());
            containers[i].setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            containers[i].addView(pages[i], 0);
        }
    }

    /**
     * A load is queued when the centre view is unloaded, when the next view exists but is
     * unloaded, or, if the next needs nothing, when the previous view exists but is unloaded.
     * Example: centre 3 and slot 4 loaded, slot 2 unloaded gives needBefore true and a queued
     * load.
     */
    public void requestLoad(int prev, int current) {
        boolean needNext = true;
        boolean needBefore = false;
        if (current + 1 >= pages.length || pages[current + 1] == null
                || pages[current + 1].loaded) {
            needNext = false;
            if (current - 1 >= 0 && pages[current - 1] != null
                    && !pages[current - 1].loaded)
                needBefore = true;
        }
        // When nothing needs fetching, only the stroke groups are switched to the current page.
        if (pages[current] != null
                && (!pages[current].loaded || needNext || needBefore))
            loaderThread.requestBitmaps(prev, current);
        else
            notifyPageList(current);
    }

    /**
     * Copies existing entries into arrays sized to the provider's page count, leaving the new
     * slots null for getView to fill; the arrays are untouched when the count has not grown.
     */
    public void growPages() {
        int count = pageSource.getPageCount();
        int len = pages.length;
        if (count > len) {
            ZoomableImageView[] n1 = new ZoomableImageView[count];
            AbsoluteLayout[] n2 = new AbsoluteLayout[count];
            for (int i = 0; i < len; i++) {
                n1[i] = pages[i];
                n2[i] = containers[i];
            }
            pages = n1;
            containers = n2;
        }
        // With fewer than three reported slots, the count is set to the pre-growth array length
        // and the Gallery is refreshed; getView then raises it to the new length.
        if (pageSlots < 3) {
            pageSlots = len;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置当前的索引
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public ZoomableImageView[] getPages() {
        return pages;
    }

    /**
     * Built once at page size and cached, so every placeholder shares the same bitmap.
     */
    public Bitmap getBlankBitmap() {

        if (blankBitmap != null)
            return blankBitmap;
        BitmapCanvas canvas = null;
        canvas = new BitmapCanvas(
                pageSource.getWidth(),
                pageSource.getHeight(),
                1);
        Canvas can = canvas.getCanvas();
        Paint paint = canvas.getBitmapPaint();
        // A repeating shader tiles the grid_buffer drawable across the whole page rectangle in
        // both directions.
        BitmapShader shader = new BitmapShader(gridImage.getBitmap(),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        can.drawRect(new Rect(0, 0, pageSource.getWidth(), pageSource
                .getHeight()), paint);
        blankBitmap = canvas.getBitmap();
        return blankBitmap;
    }

    /**
     * Quits the loader's looper and interrupts the thread, then empties each container and
     * recycles each view, leaving every slot null; both arrays always have the same length, so one
     * loop covers them.
     */
    public void release() {
        loaderThread.quit();
        loaderThread.interrupt();
        int len = containers.length;
        for (int i = 0; i < len; i++) {
            if (containers[i] != null) {
                containers[i].removeAllViews();
                containers[i] = null;
            }
            if (pages[i] != null) {
                pages[i].recycle();
                pages[i] = null;
            }
        }
    }

    @Override
    public int getCount() {
        // Reports pageSlots rather than pages.length, so slots added by growPages appear only
        // after getView or growPages updates the count.
        return pageSlots;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int current, View convertView, ViewGroup parent) {
        int len = pages.length;
        // Catches up the reported count with arrays enlarged by growPages and tells the Gallery.
        if (pageSlots < len) {
            pageSlots = len;
            notifyDataSetChanged();
        }
        // Creates this slot lazily at the current zoom, inside its own container; convertView is
        // never reused, since each slot keeps its own container.
        if (pages[current] == null) {
            pages[current] = new ZoomableImageView(pageView,
                    pageSource.getWidth(), pageSource.getHeight(), pageView.getMyGallery().getUtil());
            pages[current].zoomToCenter(zoomScale);
            pages[current].setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));

            containers[current] = new AbsoluteLayout(pageView.getContext());
            containers[current].setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));

            containers[current].addView(pages[current], 0);
        }
        // Also builds the next slot, because the loader fills the centre page's neighbours and
        // dereferences them without null checks.
        if (current + 1 < pages.length && pages[current + 1] == null) {
            pages[current + 1] = new ZoomableImageView(pageView,
                    pageSource.getWidth(), pageSource.getHeight(), pageView.getMyGallery().getUtil());
            pages[current + 1].zoomToCenter(zoomScale);
            pages[current + 1].setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
            containers[current + 1] = new AbsoluteLayout(pageView.getContext());
            containers[current + 1]
                    .setLayoutParams(new Gallery.LayoutParams(
                            Gallery.LayoutParams.MATCH_PARENT,
                            Gallery.LayoutParams.MATCH_PARENT));
            containers[current + 1].addView(pages[current + 1], 0);
        }
        // Only the first request for slot 0 starts a load here; later loads come from item
        // selection through requestLoad.
        if (current == 0 && !firstPageLoaded) {
            requestLoad(-1, 0);
            firstPageLoaded = true;
        }
        // Views two slots away lose their bitmaps and are marked unloaded, so they are fetched
        // again when they come back into range. Example: showing slot 5 recycles slots 3 and 7.
        if (current - 2 >= 0 && pages[current - 2] != null) {
            pages[current - 2].recycle();
            pages[current - 2].loaded = false;
        }
        if (current + 2 < pages.length && pages[current + 2] != null) {
            pages[current + 2].recycle();
            pages[current + 2].loaded = false;
        }
        // Until the loader delivers, slot 0 shows the provider's first thumbnail and other slots
        // the tiled blank bitmap.
        if (pages[current].bitmap == null) {
            pages[current]
                    .setImageBitmap(current == 0 ? pageSource
                                    .getThumbnail(0) : getBlankBitmap()
                    );
        }
        return containers[current];
    }

    /**
     * Runs on the main looper and installs one batch from the loader: arg2 is the centre index and
     * obj holds a bitmap row and an element-list row, each ordered centre, next, previous.
     */
    class PageBitmapHandler extends Handler {

        public PageBitmapHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int current = msg.arg2;
            Object[][] obj = (Object[][]) msg.obj;

            Bitmap[] images = (Bitmap[]) obj[0];
            List[] rectList = (List[]) obj[1];

            // A delivered centre bitmap replaces the old one, sets the view's image size and
            // element list, and marks it loaded; without one, the stroke groups are still switched
            // when the container has no second child.
            if (pages != null && pages[current] != null && images[0] != null) {
                notifyPageList(current);
                pages[current].clearBitmap();
                pages[current].setImageBitmap(images[0]);
                pages[current].setImageSize(images[0].getWidth(), images[0]
                        .getHeight());
                pages[current].setList(rectList[0]);
                pages[current].loaded = true;
            } else if (containers != null && containers[current] != null
                    && containers[current].getChildAt(1) == null) {
                notifyPageList(current);
            }
            // Neighbour entries are installed the same way; a null entry means that neighbour was
            // already loaded or outside the array, and the view is left as it is.
            if (images[1] != null && pages != null && pages.length > current + 1
                    && pages[current + 1] != null
                    && pages[current + 1] != null) {
                pages[current + 1].clearBitmap();
                pages[current + 1].setImageBitmap(images[1]);
                pages[current + 1].setImageSize(images[1].getWidth(), images[1]
                        .getHeight());
                pages[current + 1].setList(rectList[1]);
                pages[current + 1].loaded = true;
            }
            if (images[2] != null && pages != null && pages.length > current - 1
                    && pages[current - 1] != null
                    && pages[current - 1] != null) {
                pages[current - 1].clearBitmap();
                pages[current - 1].setImageBitmap(images[2]);
                pages[current - 1].setImageSize(images[2].getWidth(), images[2]
                        .getHeight());
                pages[current - 1].setList(rectList[2]);
                pages[current - 1].loaded = true;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Background thread with its own looper. Uncaught exceptions go to CrashHandler.
     */
    class PageLoaderThread extends Thread {
        /**
         * Null until run() has prepared the looper; release quits it through quit().
         */
        Looper looper;
        private BitmapPrepareHandler handler;

        public PageLoaderThread() {
            super();
            setUncaughtExceptionHandler(new CrashHandler(MainApp.getInstance().getContext()));
        }

        public void quit() {
            if (looper != null)
                looper.quit();
        }

        /**
         * The handler is created on the first request after the looper exists; earlier requests
         * are dropped.
         */
        public void requestBitmaps(int prevIndex, int currentIndex) {
            if (handler == null)
                if (looper == null)
                    return;
                else
                    handler = new BitmapPrepareHandler(looper);
            // Messages use the page index as what, so a still-queued load for the previous page is
            // cancelled and a second request for a page already queued is ignored. Example:
            // flicking 2 to 3 to 4 removes the pending load for 3.
            if (handler.hasMessages(prevIndex))
                handler.removeMessages(prevIndex);
            if (!handler.hasMessages(currentIndex)) {
                Message msg = handler.obtainMessage();
                msg.arg1 = prevIndex;
                msg.arg2 = currentIndex;
                msg.what = currentIndex;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void run() {
            // Publishes the looper, then blocks in loop() until quit() ends it.
            Looper.prepare();
            looper = Looper.myLooper();
            Looper.loop();
        }

        /**
         * Runs on the loader thread and does the slow fetching of thumbnails and page elements so
         * the UI thread only installs results.
         */
        class BitmapPrepareHandler extends Handler {

            public BitmapPrepareHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                int prevIndex = msg.arg1;
                int currentIndex = msg.arg2;
                // Nothing is fetched when the centre and every neighbour inside the array are
                // loaded; these entries must already exist, as they are read without null checks.
                if (pages[currentIndex].loaded
                        && (currentIndex + 1 >= pages.length || pages[currentIndex + 1].loaded)
                        && (currentIndex - 1 < 0 || pages[currentIndex - 1].loaded)) {
                    super.handleMessage(msg);
                    return;
                }
                Bitmap img1 = null;
                Bitmap img2 = null;
                Bitmap img3 = null;
                List im1 = null;
                List im2 = null;
                List im3 = null;
                // Only unloaded pages are fetched; the rest stay null in the batch so the
                // main-thread handler leaves those views untouched.
                if (!pages[currentIndex].loaded) {
                    img1 = pageSource.getThumbnail(currentIndex);
                    im1 = pageSource.getPageElements(currentIndex);
                }
                if (currentIndex + 1 < pages.length) {
                    if (!pages[currentIndex + 1].loaded) {
                        img2 = pageSource.getThumbnail(currentIndex + 1);
                        im2 = pageSource.getPageElements(currentIndex + 1);
                    }
                }
                if (currentIndex - 1 >= 0) {
                    if (!pages[currentIndex - 1].loaded) {
                        img3 = pageSource.getThumbnail(currentIndex - 1);
                        im3 = pageSource.getPageElements(currentIndex - 1);
                    }
                }
                // Row 0 holds the bitmaps and row 1 the element lists, both in centre, next,
                // previous order, which PageBitmapHandler reads by position.
                Object[][] obj = new Object[2][3];

                Bitmap[] bt = {img1, img2, img3};
                List[] list = {im1, im2, im3};

                obj[0] = bt;
                obj[1] = list;
                if (bt != null) {
                    // Created lazily on the main looper so results are installed on the UI thread.
                    if (bitmapHandler == null) {
                        bitmapHandler = new PageBitmapHandler(Looper
                                .getMainLooper());
                    }
                    Message m = bitmapHandler.obtainMessage();
                    m.arg1 = prevIndex;
                    m.arg2 = currentIndex;
                    m.obj = obj;
                    bitmapHandler.sendMessage(m);
                }
                super.handleMessage(msg);
            }
        }
    }
}
