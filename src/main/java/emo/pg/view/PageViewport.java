/*
 * Computes where a page of size pageSize sits inside a view of viewWidth by viewHeight and at what
 * zoom it is drawn. Callers supply the page size, the height-to-width ratio and the view size.
 * updateBounds, reached directly or through refresh, updateLayout or setSizeAndRefresh, then
 * rewrites the one shared bounds rectangle. In fit mode the zoom is derived from a rectangle of
 * that ratio that fills the view on one axis; otherwise the stored zoom is used, and the scaled
 * page is centred in both cases. setZoom, applyZoom, setFitMode and setFlagState recompute at
 * once, while setViewSize, setPageSize and setRatio only store values.
 */
package emo.pg.view;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.pg.data.PresentationModel;
import emo.ss.formula.FormulaMath;

public final class PageViewport {

    private final int minZoomMode = 0;

    private PresentationModel presentation;

    /**
     * getBounds returns this same object, so callers see every later recompute in it.
     */
    private Rectangle bounds = new Rectangle();

    private boolean vertical;

    private int viewWidth;

    private int viewHeight;

    private boolean fitMode = true;

    private double ratio = 0.75D;

    private Point location = new Point();

    /**
     * Zero until setPageSize; the zoom formulas divide by its width, so a page size must be set
     * before fit mode or computeZoom can give a finite zoom.
     */
    Dimension pageSize = new Dimension(0, 0);

    private Rectangle frame = new Rectangle();

    private double offset = 0.0D;

    private boolean flagState;

    private double zoom = 0.33D;

    public PageViewport() {
    }

    /**
     * True when the page, fitted to the view width less 20, is shorter than the view height less
     * 20, so width is the limiting side. Example: view 820 by 700 with ratio 0.75 gives 800 × 0.75
     * = 600 < 680, true; with height 600 it gives 600 < 580, false. Always false while vertical is
     * set.
     */
    private boolean isVertical() {
        int viewH = (int) ((viewWidth - 20) * ratio);
        return !vertical && viewH < viewHeight - 20;
    }

    private void refresh() {
        updateBounds(0);
    }

    public double getZoomScale() {
        if (zoom <= 0) {
            // The clamped value is stored, so later reads also see 0.1.
            zoom = .1D;
        }
        return zoom;
    }

    /**
     * 根据设置的页面宽度/页面高度进行自动缩放
     * 默认页面铺满控件：矩形的一端与控件的边缘对齐
     * 仅自动缩放，与实际页面bounds无关
     *
     * @param vertical     是否垂直页面显示
     * @param width        父容器宽度
     * @param height       父容器高度
     * @return 缩放比例
     */
    public double computeZoom(boolean vertical, int width, int height,
                              boolean mustHasEmpty) {
        // Builds the same fit rectangle as updateBounds but from the arguments, leaving bounds and
        // zoom untouched; the width-or-height choice still comes from isVertical, which reads the
        // stored view size.
        Rectangle tmpB = new Rectangle();
        if (isVertical()) {
            if (!vertical) {
                tmpB.setBounds(0, (int) ((height - (width + 0) * ratio) / 2),
                        width + 0, (int) ((width + 0) * ratio));
            } else {
                tmpB.setBounds(0, (int) ((height - (width + 0) * ratio) / 2),
                        (int) ((width + 0) * ratio), width + 0);
            }
        } else {
            if (!vertical) {
                tmpB.setFrame((int) ((width - (height + 0) / ratio) / 2), 0,
                        (int) ((height + 0) / ratio), height + 0);
            } else {
                tmpB.setBounds((int) ((width - (height + 0) * ratio) / 2), 0,
                        (int) ((height + 0) * ratio), height + 0);
            }
        }
        // The rectangle is rotated for vertical pages, so its height is used there. Example: width
        // 800, landscape, width-limited: rectangle 800 by 600, page width 960, 800 / 960 ≈ 0.833
        // before rounding.
        return FormulaMath.round(
                !vertical ? (tmpB.width) / (pageSize.width + 0D)
                        : (tmpB.height) / (pageSize.width + 0D), 2.0);
    }

    public void setZoom(double zoom) {
        if (zoom <= 0) {
            zoom = 1;
        }
        // The raw argument is compared with the stored rounded zoom; the recompute is skipped only
        // when they match and fit mode is already off.
        boolean isZoomSame = (this.zoom == zoom) && !isFitMode();
        /* 原始缩放比例 */
        this.zoom = FormulaMath.round(zoom, 2.0);
        // The new zoom is stored first, so the recompute that leaving fit mode triggers already
        // uses it.
        setFitMode(false);
        if (!isZoomSame) {
            refresh();
        }
    }

    /**
     * updates the page bounds for the current view size.
     */
    protected void updateBounds(int bottomOffset) {
        if (flagState) {
        }

        if (isFitMode()) {
            // Example: view 820 by 700, ratio 0.75, landscape: bounds become x 0, y (700 − 615) /
            // 2 = 42, width 820, height 615.
            if (isVertical()) {
                if (!vertical) {
                    bounds.setBounds(0,
                            (int) ((viewHeight - (viewWidth + 0) * ratio) / 2),
                            viewWidth + 0, (int) ((viewWidth + 0) * ratio));
                } else {
                    bounds.setBounds(0,
                            (int) ((viewHeight - (viewWidth + 0) * ratio) / 2),
                            (int) ((viewWidth + 0) * ratio), viewWidth + 0);
                }
            } else {
                if (!vertical) {
                    bounds.setFrame((int) ((viewWidth - (viewHeight + 0) / ratio)
                            / 2), 0, (int) ((viewHeight + 0) / ratio),
                            viewHeight + 0);
                } else {
                    bounds.setBounds((int) ((viewWidth - (viewHeight + 0) * ratio)
                            / 2), 0, (int) ((viewHeight + 0) * ratio),
                            viewHeight + 0);
                }
            }
            if (!vertical) {
                zoom = (bounds.width + 0D) / pageSize.width;
            } else {
                zoom = (bounds.height + 0D) / pageSize.width;
            }
            zoom = FormulaMath.round(zoom, 2.0);

            if (presentation != null) {
            }
        }

        double destWidth, destHeight;
        destWidth = zoom * pageSize.width;
        destHeight = zoom * pageSize.height;
        /* 垂直模式下交换宽高 */
        if (vertical) {
            destWidth = zoom * pageSize.height;
            destHeight = zoom * pageSize.width;
        }
        double adjustedX = (viewWidth - destWidth) / 2, adjustedY = (viewHeight - destHeight) / 2;
        // A nonzero offset places the page that far above the previous bounds' y (the fit
        // rectangle in fit mode) instead of centring it vertically.
        if (bottomOffset != 0) {
            adjustedY = bounds.getY() - bottomOffset;
        }
        bounds.setBounds((int) adjustedX, (int) adjustedY, (int) destWidth,
                (int) destHeight);
        offset = 0;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void updateLayout(int bottomOffset, int inw, int inh) {
        setViewSize(inw, inh);
        updateBounds(bottomOffset);
    }

    public void setPageSize(Dimension pageSize) {
        if (pageSize != null) {
            this.pageSize.setSize(pageSize.width, pageSize.height);
        }
    }

    public void setPresentation(PresentationModel presentation) {
        this.presentation = presentation;
    }

    public void setFitMode(boolean fitMode) {
        if (this.fitMode != fitMode) {
            this.fitMode = fitMode;
            refresh();
        }
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Unlike setZoom this keeps fit mode, so while fit mode is on the refresh replaces this zoom
     * with the fitted one.
     */
    void applyZoom(double zoom) {
        this.zoom = FormulaMath.round(zoom, 2.0);
        refresh();
    }

    public void setSizeAndRefresh(int inw, int inh) {
        setViewSize(inw, inh);
        refresh();
    }

    public void setFlagState(boolean flagState) {
        if (this.flagState != flagState) {
            this.flagState = flagState;
            refresh();
        }
    }

    public void setRatio(double ratio) {
        if (ratio > 0) {
            this.ratio = ratio;
        }
    }

    public boolean isFitMode() {
        return fitMode;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public com.android.java.awt.Point getLocation() {
        location.setLocation(bounds.x, bounds.y);
        return location;
    }
}
