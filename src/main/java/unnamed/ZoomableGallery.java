/*
 * Extends the platform Gallery so each page, an AbsoluteLayout whose first child is a
 * ZoomableImageView, can be pinch-zoomed, panned and bounced back, with stylus input optionally
 * routed to a StrokeController for inking. The touch listener installed by initTouch sees events
 * first: ink events are consumed there, pinch moves rescale the page, and everything else returns
 * false so the Gallery's onTouchEvent, onScroll and onFling run next. onScroll decides per drag
 * whether to move the image inside its page or scroll the Gallery to the neighbouring page, and
 * sets bounceNeeded when the first or last page is pulled past its outer edge. On ACTION_UP,
 * onTouchEvent consumes the release that ends a pinch, or animates the image back into place using
 * initialRect captured at touch-down.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;

import emo.shape2.PenManager;
import emo.shape2.StrokeController;
import emo.main.MainApp;

public class ZoomableGallery extends Gallery {

    /**
     * Supplies the page view size used by every fit and edge test, and receives the zoom label and
     * the ink-modified flag.
     */
    GalleryView host;

    /**
     * Re-read from the selected AbsoluteLayout at the start of each touch, scroll and release, so
     * it always follows the current selection.
     */
    private ZoomableImageView currentImage;

    private AbsoluteLayout container;

    /**
     * Set by a two-finger move that changed the scale; the next ACTION_UP in onTouchEvent clears
     * it and is consumed, so lifting after a pinch does not also settle or bounce the page.
     */
    private boolean zoomed = false;

    /**
     * True from the first two-finger move until ACTION_UP; only then does the release snap the
     * scale back inside the limits.
     */
    private boolean pinching = false;

    /**
     * Set by onScroll when the first or last page is dragged past its outer edge; the next release
     * animates toward initialRect and clears it.
     */
    private boolean bounceNeeded = false;

    /**
     * When true, the next ACTION_DOWN captures initialRect and clears it; each pinch move sets it
     * again, so the bounce target is the position before the first drag or after the latest pinch.
     */
    private boolean rememberPosition = true;

    /**
     * On-screen image bounds at the captured touch-down; null until the first ACTION_DOWN, and a
     * bounce is skipped while it is null.
     */
    private RectF initialRect;

    /**
     * Inking controller; when null, or when not in sign view, all touches go to zoom and paging.
     */
    StrokeController util;

    public ZoomableGallery(GalleryView host) {
        super(host.getContext());
        this.host = host;
        initTouch();
    }

    /**
     * Translates by the negated distances because scroll distances are previous minus current
     * position, so the image follows the finger.
     */
    private void translateImage(boolean isFirst, boolean isLast, float distanceX, float distanceY, ZoomableImageView child) {
        if (isFirst || isLast) {
            currentImage.translate(-distanceX, -distanceY);
            readMatrixValues(child);
        }
    }

    /**
     * Builds the on-screen bounds from the matrix translation (indices 2 and 5 are the x and y
     * offsets) and the image size times the current scale. Example: scale 0.5, a 2000 x 1000 image
     * and offsets 40 and 120 give the rect 40,120 to 1040,620.
     */
    private RectF getImageRect(ZoomableImageView image) {
        float imageWidth = image.getScale() * image.getImageWidth();
        float imageHeight = image.getScale() * image.getImageHeight();
        float[] values = new float[9];
        Matrix m = image.getImageMatrix();
        m.getValues(values);
        float imageX = values[2];
        float imageY = values[5];
        return new RectF(imageX, imageY, imageX + imageWidth, imageY + imageHeight);
    }

    /**
     * Fetches the shared stroke controller, sets 20 pixels between pages and installs the touch
     * listener that runs ahead of the Gallery's own gesture handling.
     */
    public void initTouch(){
        PenManager.getInstance();
        util = PenManager.getPenHelper();
        setSpacing(20);
        setOnTouchListener(new View.OnTouchListener() {
            // Finger spacing at the first two-finger move, and the scale at ACTION_DOWN; every
            // pinch frame scales from these fixed references rather than from the previous frame,
            // so rounding does not accumulate.
            float lastDistance;
            float lastScale;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View current = getSelectedView();
                if (current instanceof AbsoluteLayout) {
                    container = (AbsoluteLayout) current;
                    currentImage = (ZoomableImageView) container.getChildAt(0);
                    // A page without an image consumes the event so nothing further reads a null
                    // image.
                    if(currentImage == null)
                        return true;
                    if (util != null && MainApp.getInstance().isSignView()) {
                        // Under split control only stylus or eraser input goes to inking, leaving
                        // fingers for zoom and paging; otherwise every pointer inks.
                        if (!MainApp.getInstance().is_split_control || (MainApp.getInstance().is_split_control
                                && (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER))) {
                            // On touch-down the controller receives the current offset and scale
                            // to map screen points onto the page; non-image documents pass -1 for
                            // the size.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (MainApp.getInstance().isImageFile()) {
                                    util.setClipBounds(currentImage.getTransX(), currentImage.getTransY(), currentImage.getScale(), currentImage.getImageWidth(), currentImage.getImageHeight());
                                }else {
                                    util.setClipBounds(currentImage.getTransX(), currentImage.getTransY(), currentImage.getScale(), -1, -1);
                                }
                            }
                            util.onTouch(event);//given touch event to sign
                            // Every ink path returns true, so the Gallery never scrolls or zooms
                            // while the controller handles the event; with tool 1 the page is
                            // repainted only when the controller flagged a change.
                            if (util.effectiveTool() == 1) {
                                if (util.needsRedraw()) {
                                    util.clearRedrawFlag();
                                    host.setInkModifyFlag(true);
                                    currentImage.invalidate(util.dirtyIntRect);
                                }
                                return true;
                            } else {
                                // With any other tool, a missing dirty rectangle means there is
                                // nothing to repaint.
                                if (util.dirtyRect == null) {
                                    return true;
                                }
                            }
                            if (util.needsRedraw()) {
                                util.clearRedrawFlag();
                                host.setInkModifyFlag(true);
                            }
                            currentImage.invalidate(util.dirtyIntRect);
                            return true;
                        }
                    }
                    // A new gesture resets the pinch reference, so the next two-finger move only
                    // records the spacing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastDistance = 0;
                        lastScale = currentImage.getScale();
                        if (rememberPosition) {
                            initialRect = getImageRect(currentImage);
                            setIsNeedRemeber(false);
                        }
                        pinching = false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {

                        float x = event.getX(0) - event.getX(1);
                        float y = event.getY(0) - event.getY(1);
                        float newDistance = (float) Math.sqrt(x * x + y * y);
                        if (lastDistance == 0) {
                            lastDistance = newDistance;
                        } else {
                            // Example: scale 1.0 at touch-down, spacing 200 at the first move and
                            // 300 later give 1.0 * 300 / 200 = 1.5.
                            float difference = newDistance / lastDistance;
                            float newScale = lastScale * difference;
                            // Adapter-driven pages apply the zoom through PageAdapter.setZoom
                            // instead of zooming the image directly.
                            if (getAdapter() instanceof PageAdapter) {
                                ((PageAdapter) getAdapter()).setZoom(newScale);
                            } else {
                                // The centre event.getX(1) + x works out to event.getX(0), the
                                // first pointer's position, and likewise for y.
                                currentImage.zoomAt(newScale, event.getX(1) + x, event.getY(1) + y);
                            }
                            // Publishes the zoom as a whole percentage, e.g. scale 1.5 becomes
                            // 150.
                            MainApp.getInstance().setZoomValue((int) (100 * currentImage.getScale()));
                            readMatrixValues(currentImage);
                            zoomed = true;
                            host.setLabel(currentImage.getZoom());
                        }
                        setIsNeedRemeber(true);
                        pinching = true;
                    }
                    // After a pinch, a scale within 0.1 of either limit is animated over 200 ms to
                    // 0.1 inside it, anchored at the lifting pointer; with maxScale 2.5 a release
                    // at 2.45 settles at 2.4.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float scale = currentImage.getScale();
                        if (pinching) {
                            if (scale > (currentImage.maxScale - 0.1F)) {
                                currentImage.animateZoom(currentImage.maxScale - 0.1f, event.getX(), event.getY(), 200);
                            } else if (scale < (currentImage.minScale + 0.1F)) {
                                currentImage.animateZoom(currentImage.minScale + 0.1f, event.getX(), event.getY(), 200);
                            }
                        }
                        pinching = false;
                    }
                }
                return false;
            }
        });
    }

    public void readMatrixValues(ZoomableImageView v) {
        Matrix m = v.getImageMatrix();
        float[] values = new float[9];
        m.getValues(values);
    }

    public StrokeController getUtil() {
        return util;
    }

    /**
     * Turns a fling with more than 20 pixels of horizontal travel into one D-pad step, so a fling
     * moves exactly one page: a rightward swipe selects the previous page, a leftward swipe the
     * next. Smaller travel or a missing event returns false.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null && e2.getX() - e1.getX() > 20) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else if (e1 != null && e2 != null && e2.getX() - e1.getX() < -20) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        } else
            return false;
        return true;
    }

    /**
     * Decides for each scroll step whether the drag pans the image within its page or scrolls the
     * Gallery, by comparing the scaled image with the host view. A finger moving right gives a
     * negative distanceX. It returns false in every case.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View current = getSelectedView();
        if (current instanceof AbsoluteLayout) {
            container = (AbsoluteLayout) current;
            currentImage = (ZoomableImageView) container.getChildAt(0);
            float[] values = new float[9];
            currentImage.getImageMatrix().getValues(values);
            float currentImageWidth = currentImage.getScale() * currentImage.getImageWidth();
            float currentImageHeight = currentImage.getScale() * currentImage.getImageHeight();
            float startX = values[2];
            float endX = values[2] + currentImageWidth;
            int pos = getSelectedItemPosition();
            int count = getCount();
            // Dragging the first page rightwards or the last page leftwards has no neighbour to
            // scroll to, so the image itself is pulled, vertically too only when it is taller than
            // the view.
            boolean isFirst = pos == 0 && distanceX < 0;
            boolean isLast = pos == count - 1 && distanceX > 0;
            if (isFirst || isLast) {
                translateImage(isFirst, isLast, distanceX,
                        currentImageHeight <= host.getViewHeight() ? 0 : distanceY,
                        currentImage);
                // Pulling past the outer edge marks the release for a bounce back to initialRect.
                if ((isFirst && startX > 0) || (isLast && endX < host.getViewWidth())) {
                    bounceNeeded = true;
                }
            } else if ((int) currentImageWidth > host.getViewWidth() || (int) currentImageHeight > host.getViewHeight()) {
                Rect screenRect = new Rect();
                currentImage.getGlobalVisibleRect(screenRect);
                // Wide but short image: horizontal panning only. A visible rectangle that no
                // longer starts at the screen's left, or an edge already inside the view, means
                // the page itself is moving, so the Gallery keeps scrolling.
                if (currentImageHeight < host.getViewHeight() && currentImageWidth > host.getViewWidth()) {
                    if (distanceX > 0) {
                        if (screenRect.left > 0) {
                            super.onScroll(e1, e2, distanceX, 0);
                        } else if (endX < host.getViewWidth()) {
                            super.onScroll(e1, e2, distanceX, 0);
                        } else {
                            currentImage.translate(-distanceX, -0F);
                            readMatrixValues(currentImage);
                        }
                    } else if (distanceX < 0) {
                        if (screenRect.right < host.getViewWidth()) {
                            super.onScroll(e1, e2, distanceX, 0);
                        } else if (startX > 0) {
                            super.onScroll(e1, e2, distanceX, 0);
                        } else {
                            currentImage.translate(-distanceX, -0F);
                            readMatrixValues(currentImage);
                        }
                    }
                } else if (currentImageHeight > host.getViewHeight() && currentImageWidth < host.getViewWidth()) {
                    // Tall but narrow image: vertical panning only when vertical travel beats
                    // horizontal travel by more than 20 pixels; otherwise the Gallery scrolls.
                    if (Math.abs(distanceY) - Math.abs(distanceX) > 20) {
                        currentImage.translate(-0F, -distanceY);
                        readMatrixValues(currentImage);
                    } else {
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                } else if (currentImageHeight > host.getViewHeight() && currentImageWidth > host.getViewWidth()) {
                    // Larger in both dimensions: the same edge tests as the wide case, carrying
                    // the vertical distance too; a purely vertical step pans vertically.
                    if (distanceX > 0) {
                        if (screenRect.left > 0) {
                            super.onScroll(e1, e2, distanceX, distanceY);
                        } else if (endX < host.getViewWidth()) {
                            super.onScroll(e1, e2, distanceX, distanceY);
                        } else {
                            currentImage.translate(-distanceX, -distanceY);
                            readMatrixValues(currentImage);
                        }
                    } else if (distanceX < 0) {
                        if (screenRect.right < host.getViewWidth()) {
                            super.onScroll(e1, e2, distanceX, distanceY);
                        } else if (startX > 0) {
                            super.onScroll(e1, e2, distanceX, distanceY);
                        } else {
                            currentImage.translate(-distanceX, -distanceY);
                            readMatrixValues(currentImage);
                        }
                    } else {
                        currentImage.translate(-0F, -distanceY);
                        readMatrixValues(currentImage);
                    }
                }
            } else {
                // The image fits the view, so this is plain page scrolling.
                super.onScroll(e1, e2, distanceX, distanceY);
            }
            return false;
        }
        // The selected view is not a page layout, so the Gallery scrolls normally.
        super.onScroll(e1, e2, distanceX, distanceY);
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // In full screen, a tap within 100 pixels of the left edge is consumed without selecting.
        if (e.getX() < 100 && MainApp.getInstance().isFullScreen() ) {
            return true;
        }
        return super.onSingleTapUp(e);
    }

    /**
     * On release, corrects where the image sits before the Gallery handles the event; other
     * actions pass straight through.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (zoomed) {
                    zoomed = false;
                    return true;
                }
                View current = getSelectedView();
                if (current instanceof AbsoluteLayout) {
                    container = (AbsoluteLayout) current;
                    currentImage = (ZoomableImageView) container.getChildAt(0);

                    float currentImageWidth = currentImage.getScale() * currentImage.getImageWidth();
                    float currentImageHeight = currentImage.getScale() * currentImage.getImageHeight();
                    // Only an oversized image or a pending bounce needs correction; matrix indices
                    // 2 and 5 give the image's left and top on screen.
                    if ((int) currentImageWidth > host.getViewWidth() || (int) currentImageHeight > host.getViewHeight() || bounceNeeded) {
                        float[] values = new float[9];
                        currentImage.getImageMatrix().getValues(values);
                        float startX = values[2];
                        float endX = values[2] + currentImageWidth;
                        float startY = values[5];
                        float endY = values[5] + currentImageHeight;
                        if (currentImageHeight >= host.getViewHeight() || bounceNeeded) {
                            if (bounceNeeded) {
                                // With no captured start position there is no target, so the
                                // bounce is skipped and bounceNeeded stays set.
                                if (initialRect == null)
                                    return super.onTouchEvent(ev);

                                // First page: the horizontal target is initialRect.left, or 0 if
                                // it started off-screen left. Any other page returns its right
                                // edge to initialRect.right or the host width. Example: a first
                                // page captured at left 40 and dragged to startX 140 gives dx 100,
                                // animated as -100.
                                float dx = 0;
                                int pos = getSelectedItemPosition();
                                if (pos == 0) {
                                    if (initialRect.left < 0)
                                        dx = startX - 0;
                                    else
                                        dx = startX - initialRect.left;
                                } else if (initialRect.right < host.getWidth())
                                    dx = endX - initialRect.right;
                                else
                                    dx = endX - host.getWidth();

                                // Vertical target: the captured top when it was inside the view;
                                // otherwise whichever gap has opened at the top or bottom is
                                // closed.
                                float dy = 0;
                                if (initialRect.top > 0)
                                    dy = startY - initialRect.top;
                                else if (startY > 0)
                                    dy = startY;
                                else if (endY < host.getViewHeight())
                                    dy = endY - host.getViewHeight();

                                currentImage.animateScrollXY(-dx, -dy, 200);
                                bounceNeeded = false;

                                // createHandler must run here on the touch thread before start, so
                                // the handler belongs to this thread's looper; otherwise run would
                                // find it null.
                                FullScreenTimer fullScreenTimer = new FullScreenTimer();
                                fullScreenTimer.createHandler();
                                fullScreenTimer.start();
                            } else if (startY > 0) {
                                currentImage.animateScroll(-startY, 200);
                            } else if (endY < host.getViewHeight()) {
                                currentImage.animateScroll(host.getViewHeight() - endY, 200);
                            }
                        }
                    }
                }
        }
        return super.onTouchEvent(ev);
    }

    public void setIsNeedRemeber(boolean b) {
        rememberPosition = b;
    }

    public void setUtil(StrokeController util){
        this.util = util;
    }

    /**
     * Background thread that waits 400 ms after a bounce and then, through a handler bound to the
     * creating thread, re-applies full-screen mode if it is still on.
     */
    class FullScreenTimer extends Thread {

        private FullScreenHandler handler;

        private FullScreenTimer() {}

        public void createHandler() {
            handler = new FullScreenHandler();
        }

        @Override
        public void run() {
            try {
                sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message m = handler.obtainMessage();
            // The handler does not inspect the message code; any message triggers the full-screen
            // check.
            m.what = 0x1100;
            handler.sendMessage(m);
        }

        class FullScreenHandler extends Handler {

            private FullScreenHandler() {}

            @Override
            public void handleMessage(Message msg) {
                // Acts only while a MainApp instance exists and full screen is on.
                if (MainApp.getInstance() != null && MainApp.getInstance().isFullScreen()) {
                    MainApp.getInstance().FullScreen();
                }
                super.handleMessage(msg);
            }
        }
    }
}
