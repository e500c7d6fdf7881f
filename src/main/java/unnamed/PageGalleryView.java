/*
 * Hosts a ZoomableGallery that pages through pages from a PageProvider, with a PageAdapter
 * supplying the page views. Selecting a new item shifts the current index to previous, asks the
 * adapter to load around the new page and resets that view if its scale has drifted. Page-number
 * label requests go through messageHandler, which collapses bursts into a single message 5. Zoom
 * is kept in percent here and passed to the adapter as a fraction, and scrollToTop releases the
 * adapter and removes the gallery.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import emo.main.MainApp;
import emo.shape2.PenManager;
import emo.shape2.ShapeGroup;

import java.util.List;

public class PageGalleryView extends FrameLayout implements GalleryView {
    /**
     * Percent value; setZoomValue divides it by 100 before giving it to the adapter.
     */
    float zoomValue = 100.0f;

    int pageIndex;
    /**
     * Returned by isReady; only setInkModifyFlag changes it.
     */
    private boolean inkModifyFlag;

    // pageIndexes[0]:前一次页号，pageIndexes[1]:当前页号
    private int[] pageIndexes = {0, 0};
    PageProvider pageSource;
    ZoomableGallery gallery;
    PageAdapter pageAdapter;
    // 消息3、4：延时1500毫秒后发送消息5
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Removing a pending 5 first restarts the 1500 ms wait, so several label
                    // requests in a row yield a single 5.
                    messageHandler.removeMessages(5);
                    messageHandler.sendEmptyMessageDelayed(5, 1500);
                    break;

                case 4:
                    messageHandler.removeMessages(5);
                    messageHandler.sendEmptyMessageDelayed(5, 1500);
                    break;
                default:
                    break;
            }
        }

    };

    public PageGalleryView(Context context, PageProvider pageSource,
                           int pageIndex, float zoomPrecent) {
        super(context);
        this.pageIndex = pageIndex;
        this.pageSource = pageSource;
        this.zoomValue = zoomPrecent;
        {
            gallery = new ZoomableGallery(this);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
            gallery.setVerticalFadingEdgeEnabled(false);
            gallery.setHorizontalFadingEdgeEnabled(false);
            // The gallery must exist first, because the adapter's page views are built with
            // getMyGallery().getUtil().
            pageAdapter = new PageAdapter(this, pageSource);
            gallery.setAdapter(pageAdapter);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Reselecting the same position does nothing; otherwise the old current
                    // becomes previous, letting requestLoad cancel its queued load.
                    if (pageIndexes[1] != position) {
                        pageIndexes[0] = pageIndexes[1];
                        pageIndexes[1] = position;
                        pageAdapter.requestLoad(pageIndexes[0], position);
                        gallery.setIsNeedRemeber(true);
                        setLabel(null);

                        ZoomableImageView[] views = pageAdapter.getPages();
                        if (views != null && position >= 0
                                && position < views.length) {
                            ZoomableImageView imageView = views[position];
                            float scale = imageView.getScaleRate();
                            // A view whose scale no longer equals its getScaleRate value is reset,
                            // so the newly shown page starts at its base scale.
                            if (imageView.getScale() != scale)
                                imageView.resetMatrices();
                            imageView.requestLayout();
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            this.addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void refresh() {
        clearSelection();
        return;
    }

    @Override
    public void setStatusText(String text) {
        ZoomableImageView[] views = pageAdapter.getPages();
        int length = views == null ? 0 : views.length;
        for (int i = 0; i < length; i++) {
            if (views == null || views[i] == null) {
                continue;
            }
            List<ShapeGroup> list = views[i].getList();
            if (list == null || list.size() <= 0) {
                continue;
            }
            PenManager.getInstance().addWpShapes(
                    list, i);
        }
    }

    @Override
    public void clearSelection() {
        // Resets each built view and derives the zoom from its scale rate, so the last non-null
        // view sets the final value; a rate of 0.8 gives setZoomValue(80).
        if (pageAdapter != null) {
            ZoomableImageView[] views = pageAdapter.getPages();
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    views[i].resetMatrices();
                    setZoomValue(
                            (int) (100 * views[i].getScaleRate()));
                    gallery.readMatrixValues(views[i]);
                }
            }
        }
    }

    /**
     * 设置浏览页号
     *
     * @param text 如果是null就显示页号，否则就显示text
     */
    @Override
    public void setLabel(String text) {
        // Both branches cancel a pending 5 and send 3 (no text) or 4 (text) after 200 ms; the text
        // itself is not stored.
        if (text == null) {
            // 填充当前页号
            messageHandler.removeMessages(5);
            messageHandler.sendEmptyMessageDelayed(3, 200);

        } else {
            messageHandler.removeMessages(5);
            messageHandler.sendEmptyMessageDelayed(4, 200);
        }
    }

    @Override
    public void scrollToTop() {
        // The null check makes a repeated call do nothing once the adapter has been released.
        if (pageAdapter != null) {
            pageAdapter.release();
            pageAdapter = null;
            removeAllViews();
            gallery = null;
        }
    }

    @Override
    public boolean isReady() {
        return inkModifyFlag;
    }

    @Override
    public void recycle() {
        // Expects the selected view to be a container whose child 0 is a ZoomableImageView, as
        // getView builds it.
        View view = gallery.getSelectedView();
        if (view instanceof AbsoluteLayout) {
            AbsoluteLayout sub = (AbsoluteLayout) view;
            ZoomableImageView child = (ZoomableImageView) sub.getChildAt(0);
            Matrix matrix = child.getImageMatrix();
            float val[] = new float[9];
            matrix.getValues(val);
        }
    }

    public void updatePages() {
        if (pageAdapter != null) {
            pageAdapter.growPages();
        }
    }

    public int getCurrentIndex() {
        return pageIndexes[1];
    }

    @Override
    public ZoomableGallery getMyGallery() {
        return gallery;
    }

    public int getPageCount() {
        return pageSource.getPageCount();
    }

    @Override
    public int getPageIndex() {
        // Comes from the gallery's selection, unlike getCurrentIndex, which reads pageIndexes as
        // updated by the listener and setPageIndex.
        return gallery.getSelectedItemPosition();
    }

    /**
     * 获得视图窗口高度
     */
    @Override
    public int getViewHeight() {
        // During the slide show, 23 pixels are taken off the full height.
        if (MainApp.getInstance().isPlay()) {
            return MainApp.getIHeight() - 23;
        } else {
            return MainApp.getViewHeight();
        }
    }

    @Override
    public int getViewWidth() {
        return MainApp.getViewWidth();
    }

    /**
     * 获取缩放比例
     */
    @Override
    public float getZoomValue() {
        // Gives 1 after teardown, otherwise the adapter's percentage such as 150.
        if (pageAdapter == null)
            return 1;
        else
            return pageAdapter.getZoomPercent();
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void setInkModifyFlag(boolean flag) {
        inkModifyFlag = flag;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        // Previous is -1, so the load request cancels no earlier page.
        pageIndexes[0] = -1;
        pageIndexes[1] = pageIndex;
        gallery.setSelection(pageIndex);
        // Views are built before the load is queued, because the loader reads them without null
        // checks.
        pageAdapter.ensurePages(pageIndex);
        pageAdapter.getView(pageIndex, null, null);
        pageAdapter.requestLoad(-1, pageIndex);
        gallery.setIsNeedRemeber(true);
        pageAdapter.setCurrentIndex(pageIndex);//更新当前的索引
        setLabel(null);
    }

    @Override
    public void setZoomValue(float value) {
        // Ignored after teardown; a value of 150 becomes factor 1.5 for every page view.
        if (pageAdapter != null) {
            zoomValue = value;
            pageAdapter.setZoom(value / 100);
        }
    }

}
