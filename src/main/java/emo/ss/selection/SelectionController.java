/*
 * Keeps the spreadsheet selection for one SheetView. A SelectionModel holds the ranges and the
 * active cell, and this controller caches them after every change through refreshSelection or
 * syncFromModel: ranges, the raw pixel boxes in lastRects, and the adjusted pieces in
 * selectionRects. Keyboard moves, header clicks and programmatic requests widen their ranges over
 * merged cells, measure pixel bounds, push both into the model and then resync the cache. Drawing
 * reads the cache and paints a translucent overlay, an XOR border and handle bitmaps, clipped to
 * the visible bounds given by setBounds. Touch input first goes through updateHandleType to pick a
 * handle, then onTouch sends down, move and up to beginDrag, onDragMove and endDrag, which rebuild
 * workRange against the fixed startRange and, in floating mode, finish by passing workRange to
 * FillAuto.autoFill.
 */
package emo.ss.selection;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;

import emo.ebeans.Theme;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.split.SplitBar;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.edit.FillAuto;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.view.SheetView;
import emo.ss.c.navigation.CellKeyNavigator;

import java.util.Iterator;
import java.util.Vector;

import unnamed.BitmapCanvas;
import unnamed.Composite;
import unnamed.CompositeFactory;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.RenderingHints;

/**
 * 选区控制器：维护选区状态，负责选区绘制和拖拽手柄的触摸操作
 */
public class SelectionController implements Disposable {

    /** 选区模型 - 管理所有选区状态 */
    private SelectionModel model;

    /** 视图 */
    private SheetView view;

    /** 缓存的状态（从model同步） */
    private BasicRange[] ranges;
    /**
     * The rectangles actually shaded: lastRects after adjustRects. For one range this holds the
     * whole range at index 0 followed by four strips around the active cell; for several ranges it
     * holds the overlap-trimmed pieces.
     */
    private Rectangle[] selectionRects;

    /** 浮动选区矩形 */
    private Rectangle activeRect;

    /** 是否启用 */
    private boolean enabled = true;

    /** 可见区域边界 (left, top, right, bottom) */
    private int[] bounds;

    /**
     * 当前活动单元格
     */
    private int activeRow, activeColumn;
    /**
     * Index into ranges of the range holding the active cell, copied from the model; -1 before the
     * first sync and set to 0 by clearRanges.
     */
    private int activeIndex;

    /** 上次重绘的浮动选区范围 */
    private Rectangle dirtyRect;
    /**
     * Region id given to the last repaintRegion call that had a non-empty activeRect; hideHandles
     * reuses it to erase the floating rectangle in the same pane.
     */
    private int viewId;

    /** 标志位 */
    private int flags;

    /** 拖拽开始时所在的分割区域 */
    private int startCell;

    /** 未经调整的选区矩形 */
    private Rectangle[] lastRects;
    /**
     * True while the floating rectangle (activeRect around workRange) is shown in place of the
     * normal border; set by setFloating and cleared on touch up.
     */
    private boolean floating;
    /**
     * Row remembered by moveCursor after a notifying move and used as the target row when a
     * sideways move starts inside a merged cell; -1 means none, as set by resetAnchors.
     */
    private int savedRow;
    /**
     * Column counterpart of savedRow, used when a vertical move starts inside a merged cell.
     */
    private int savedColumn;

    /** 拖拽行列和边界 */
    private int dragRow, dragColumn;
    /**
     * Pixel width and height of the sheet content, captured in beginDrag; onDragMove ignores
     * points at or beyond them.
     */
    private int rightLimit, bottomLimit;

    /** 最后触摸点 */
    private Point lastPoint;

    /** 手柄图片 */
    private BitmapCanvas handleImage;

    /** 当前命中的拖拽手柄类型 */
    private byte handleType;

    /** 工作范围 */
    private BasicRange workRange, startRange;
    /**
     * Guards beginDrag against starting a second drag; set at drag start and cleared after each
     * move and on touch up.
     */
    private boolean dragging;

    /**
     * Starts with no ranges, no active cell (-1 for row, column and index) and empty work ranges,
     * and registers the view as a listener on the new model so it hears about selection changes.
     */
    public SelectionController(SheetView view) {
        this.view = view;
        this.ranges = new BasicRange[0];
        this.activeRect = new Rectangle(0, 0, 0, 0);
        this.selectionRects = new Rectangle[0];
        this.activeRow = -1;
        this.activeColumn = -1;
        this.activeIndex = -1;
        this.savedRow = -1;
        this.savedColumn = -1;
        this.workRange = new BasicRange(0, 0, 0, 0);
        this.startRange = new BasicRange(0, 0, 0, 0);

        // 初始化模型
        this.model = new SelectionModel();
        this.model.addSelectionListener(view);
    }

    // ==================== 核心选区方法 ====================

    /**
     * 从模型同步选区状态
     */
    private void refreshSelection(boolean notify) {
        // Ranges and their raw bounds are reloaded from the model on every call; nothing from the
        // previous cache survives except activeRow and activeColumn.
        this.ranges = model.getCells();
        this.selectionRects = model.getCellBounds();

        // 保留未调整的副本
        this.lastRects = new Rectangle[selectionRects.length];
        // lastRects keeps the model's raw bounds unsplit, so refreshRects and syncFromModel can
        // rebuild selectionRects around a different active cell without asking the model for
        // bounds again.
        System.arraycopy(selectionRects, 0, lastRects, 0, selectionRects.length);

        // adjustRects below uses the ranges just loaded together with the activeRow and
        // activeColumn fields, which this method never changes; callers such as selectRectangle
        // and selectRangesFocus set those fields before calling here.
        this.activeIndex = model.getActiveIndex();

        // 调整矩形
        selectionRects = adjustRects(selectionRects, activeRow, activeColumn);
        // finishSelection is called only when notify is true, so quiet callers change the model
        // without that final call.
        if (notify) {
            model.finishSelection();
        }
    }

    /**
     * Used after the model moved only the active cell: it reloads the active row, column and
     * index, but re-splits the cached lastRects instead of fetching ranges and bounds again, so it
     * is only correct when the ranges themselves did not change.
     */
    private void syncFromModel(boolean notify) {
        // 从模型同步活动单元格
        this.activeRow = model.getActiveRow();
        this.activeColumn = model.getActiveColumn();
        this.activeIndex = model.getActiveIndex();

        // 重新计算调整后的矩形
        selectionRects = adjustRects(lastRects, activeRow, activeColumn);

        if (notify) {
            model.finishSelection();
        }
    }

    // ==================== 选择操作 ====================

    /**
     * 添加选区（带合并单元格检测）
     */
    private void selectMerged(int startRow, int startCol, int endRow, int endCol,
                              boolean notify, boolean forceMerge, int updateStatus) {
        // Corners are put in order whichever way the caller passed them; for example start (5,3)
        // and end (2,1) become rows 2..5 and columns 1..3.
        int row1 = Math.min(startRow, endRow);
        int row2 = Math.max(startRow, endRow);
        int col1 = Math.min(startCol, endCol);
        int col2 = Math.max(startCol, endCol);
        // A span covering rows 0..65535 takes in every row and one covering columns 0..255 takes
        // in every column; for those spans merge growth runs only when forceMerge is set.
        boolean fullRow = row1 == 0 && row2 == 65535;
        boolean fullCol = col1 == 0 && col2 == 255;
        if (forceMerge || !fullRow && !fullCol) {
            Vector<BasicRange> mergeRanges = view.getActiveSheet().getMergeVector();
            if (mergeRanges != null && mergeRanges.size() != 0) {
                boolean changed = true;
                // Grows the rectangle until no merged area sticks out of it. Each pass widens it
                // to cover every merge it overlaps, and since a wider rectangle can touch new
                // merges the pass repeats until nothing changed. Example: rows 2..2, columns 1..1
                // with a merge at rows 1..3, columns 1..2 grows to rows 1..3, columns 1..2, and a
                // second pass finds nothing more. Bounds only grow inside a finite grid, so the
                // loop ends.
                while (changed) {
                    changed = false;
                    int index = mergeRanges.size() - 1;
                    while (index >= 0) {
                        BasicRange mergeRange = mergeRanges.get(index);
                        int mergeRow1 = mergeRange.getStartRow();
                        int mergeCol1 = mergeRange.getStartColumn();
                        int mergeRow2 = mergeRange.getEndRow();
                        int mergeCol2 = mergeRange.getEndColumn();
                        // Inclusive comparisons on both axes, so a merge sharing only an edge row
                        // or column still counts as overlapping.
                        if (row1 <= mergeRow2 && row2 >= mergeRow1 && col1 <= mergeCol2 && col2 >= mergeCol1) {
                            if (mergeRow1 < row1) {
                                row1 = mergeRow1;
                                changed = true;
                            }
                            if (mergeCol1 < col1) {
                                col1 = mergeCol1;
                                changed = true;
                            }
                            if (mergeRow2 > row2) {
                                row2 = mergeRow2;
                                changed = true;
                            }
                            if (mergeCol2 > col2) {
                                col2 = mergeCol2;
                                changed = true;
                            }
                        }
                        --index;
                    }
                }
            }
        }
        // 添加选区
        int viewId = view.getActiveRegionViewID();
        Rectangle bounds = new Rectangle(
                view.getColumnX(viewId, col1, false),
                view.findRowIndex(viewId, row1, false),
                view.getRowsHeight(col1, col2),
                view.getRowHeightSum(row1, row2)
        );

        // The merged range, its bounds and the caller's status code go to the model through
        // addCell, without clearSelection being called here; the cache is then reloaded from the
        // model.
        this.model.addCell(new BasicRange(row1, col1, row2, col2), bounds, updateStatus);
        refreshSelection(notify);
    }

    /**
     * 按拖拽到的行列调整工作范围
     */
    private void resizeWorkRange(int viewIndex, boolean fullRange) {
        // Rebuilt from the first range on every call, then only the axes the current handle drags
        // are replaced; a dragRow or dragColumn of -1 leaves that axis as it is in the first
        // range.
        this.workRange.set(this.ranges[0].getStartRow(), this.ranges[0].getStartColumn(), this.ranges[0].getEndRow(), this.ranges[0].getEndColumn());
        if (this.dragRow >= 0) {
            // Handles 1 and 5 move the top edge: the end row of startRange stays as the anchor and
            // the new span runs between it and dragRow in whichever order. Example: anchor row 10
            // and dragRow 4 give rows 4..10; dragRow 14 gives rows 10..14; dragRow 10 collapses to
            // row 10 alone.
            if (this.handleType == 1 || this.handleType == 5) {
                if (this.dragRow == this.startRange.getEndRow()) {
                    this.workRange.setStartRow(this.dragRow);
                    this.workRange.setEndRow(this.dragRow);
                } else if (this.dragRow < this.startRange.getEndRow()) {
                    this.workRange.setStartRow(this.dragRow);
                    this.workRange.setEndRow(this.startRange.getEndRow());
                } else {
                    this.workRange.setStartRow(this.startRange.getEndRow());
                    this.workRange.setEndRow(this.dragRow);
                }
            } else if (this.handleType == 3 || this.handleType == 6) {
                if (this.dragRow == this.startRange.getStartRow()) {
                    this.workRange.setStartRow(this.dragRow);
                    this.workRange.setEndRow(this.dragRow);
                } else if (this.dragRow < this.startRange.getStartRow()) {
                    this.workRange.setEndRow(this.startRange.getStartRow());
                    this.workRange.setStartRow(this.dragRow);
                } else {
                    this.workRange.setStartRow(this.startRange.getStartRow());
                    this.workRange.setEndRow(this.dragRow);
                }
            }
        }

        if (this.dragColumn >= 0) {
            // Handles 4 and 5 move the left edge against the anchored end column of startRange,
            // ordered the same way as rows.
            if (this.handleType == 4 || this.handleType == 5) {
                if (this.dragColumn == this.startRange.getEndColumn()) {
                    this.workRange.setStartColumn(this.dragColumn);
                    this.workRange.setEndColumn(this.dragColumn);
                } else if (this.dragColumn < this.startRange.getEndColumn()) {
                    this.workRange.setStartColumn(this.dragColumn);
                    this.workRange.setEndColumn(this.startRange.getEndColumn());
                } else {
                    this.workRange.setStartColumn(this.startRange.getEndColumn());
                    this.workRange.setEndColumn(this.dragColumn);
                }
            } else if (this.handleType == 2 || this.handleType == 6) {
                if (this.dragColumn == this.startRange.getStartColumn()) {
                    this.workRange.setStartColumn(this.dragColumn);
                    this.workRange.setEndColumn(this.dragColumn);
                } else if (this.dragColumn < this.startRange.getStartColumn()) {
                    this.workRange.setEndColumn(this.startRange.getStartColumn());
                    this.workRange.setStartColumn(this.dragColumn);
                } else {
                    this.workRange.setStartColumn(this.startRange.getStartColumn());
                    this.workRange.setEndColumn(this.dragColumn);
                }
            }
        }
    }

    // ==================== 绘制 ====================

    private void fillHighlight(Rectangle rectangle, Graphics graphics) {

        //半透明效果
        Graphics2D g2d = (Graphics2D) graphics;

        // The overlay color is set before the size check, so the graphics keep that color even
        // when nothing is filled.
        graphics.setColor(Theme.overlayColor);
        // Null, zero-width or zero-height rectangles draw nothing.
        if (rectangle != null && rectangle.width > 0 && rectangle.height > 0) {
            Composite oriComposite = g2d.getComposite();
            int alpha = Theme.overlayColor.getAlpha();
            // A translucent overlay color is drawn through a composite whose opacity is the color
            // alpha over 255, for example alpha 64 gives about 0.25; an opaque color paints
            // directly.
            if (alpha != 255) {
                g2d.setComposite(CompositeFactory.alphaComposite(3, alpha / 255.0F));
            }
            //绘制底图
            g2d.fillRect(rectangle.x + 1, rectangle.y + 1, rectangle.width - 3, rectangle.height - 3);

            // The previous composite is restored so the border drawn afterwards is not made
            // translucent.
            if (alpha != 255) {
                g2d.setComposite(oriComposite);
            }
        }
    }

    /**
     * 绘制所有选区矩形
     */
    private void drawAllRects(Graphics g) {
        // Used when there are several ranges: every trimmed piece is shaded, and no border or
        // handle bitmap is drawn.
        for (int i = selectionRects.length - 1; i >= 0; i--) {
            if (selectionRects[i] != null) {
                fillHighlight(selectionRects[i], g);
            }
        }
    }

    /**
     * 绘制选区边框
     */
    private void drawSelectionBorder(Graphics g, BasicRange range, Rectangle bounds) {

        // Nothing is drawn before the app instance exists, nor while a sheet-selection session is
        // active and the sheet being edited is not the one shown.
        if (MainApp.getInstance() == null) return;
        if (SheetSelectionState.isActive() && (view.getEditingSheet() != null) && view.getActiveSheet().getID() != view.getEditingSheet().getID()) return;

        //绘制选区比标记大一点
        int handleOffset = 3;

        // The handle bitmap's size places the knobs; the code centers them using half its width on
        // both axes.
        BitmapCanvas canvas = getHandleImage();
        int picWidth = canvas.getBitmap().getWidth();
        int picHeight = canvas.getBitmap().getHeight();

        // draw passes copies of the cached rectangles, so growing them here by 3 pixels on every
        // side does not change selectionRects or activeRect.
        bounds.x = bounds.x - handleOffset;
        bounds.y = bounds.y - handleOffset;
        bounds.width += handleOffset * 2;
        bounds.height += handleOffset * 2;

        // A floating rectangle is outlined in orange with no shading. Otherwise every piece after
        // index 0 is shaded first, which for one range means the four strips around the active
        // cell, so the active cell itself stays unshaded; the border is then drawn in light blue.
        if (floating) {
            g.setColor(Color.orange);
        } else {
            //画选区要先高亮其它选区
            for (int i = selectionRects.length - 1; i > 0; i--) {
                if (selectionRects[i] != null) {
                    fillHighlight(selectionRects[i], g);
                }
            }
            g.setColor(new Color(0x81, 0xb7, 0xe0));
        }

        // Border and knobs are drawn in XOR mode against white, so drawing the same shape again
        // restores the pixels; setPaintMode at the end returns to normal painting.
        g.setXORMode(Color.white);

        // Range covering every row: vertical lines at the left and right edges, each broken at
        // mid-height of the visible area by a handle bitmap, drawn only when that edge lies within
        // the visible bounds widened by 5 pixels on the left and 8 on the right.
        if (range.getStartRow() == 0 && range.getEndRow() == 65535) {
            int left = bounds.x;
            // this.bounds holds the visible area as left, top, right, bottom; midY is its vertical
            // center, for example top 100 and bottom 500 give 300.
            int midY = this.bounds[1] + (this.bounds[3] - this.bounds[1]) / 2;
            if (bounds.x >= this.bounds[0] - 5 && bounds.x <= this.bounds[2] + 8) {
                g.fillRect(bounds.x, this.bounds[1] - 1, 2, (this.bounds[3] - this.bounds[1]) / 2 - 4);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                // The rendering hint is set to speed just for the bitmap and put back to quality
                // right after.
                g.drawImage(canvas, left - picWidth / 2 + 1, midY - picWidth / 2, picWidth, picHeight, null);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.fillRect(bounds.x, picHeight / 2 + midY - 4, 2, (this.bounds[3] - this.bounds[1]) / 2 - 4);
            }

            if (bounds.x + bounds.width >= this.bounds[0] - 5 && bounds.x + bounds.width <= this.bounds[2] + 8) {
                int right = left + bounds.width;
                g.fillRect(bounds.x + bounds.width - 3, this.bounds[1] - 1, 2, (this.bounds[3] - this.bounds[1]) / 2 - 4);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g.drawImage(canvas, right - picWidth / 2 - 4, midY - picWidth / 2, picWidth, picHeight, null);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.fillRect(bounds.x + bounds.width - 3, picHeight / 2 + midY - 4, 2, (this.bounds[3] - this.bounds[1]) / 2 - 4);
            }

            // The bottom line of a range covering every row is drawn only when its bottom reaches
            // at least 8 pixels past the visible bottom.
            if (bounds.y + bounds.height >= this.bounds[3] + 8) {
                g.fillRect(bounds.x + 1, bounds.y + bounds.height - 2, bounds.width - 3, 2);
            }
        } else if (range.getStartColumn() == 0 && range.getEndColumn() == 255) {
            //绘制选区首尾的两个标记
            int midX = this.bounds[0] + (this.bounds[2] - this.bounds[0]) / 2;
            // Range covering every column: horizontal lines at the top and bottom edges, each
            // broken at the horizontal center of the visible area by a handle bitmap, drawn only
            // when that edge lies inside the visible bounds widened by 5 above and 8 below.
            int top = bounds.y;
            if (bounds.y >= this.bounds[1] - 5 && bounds.y <= this.bounds[3] + 8) {
                //绘制首的标记
                g.fillRect(this.bounds[0], bounds.y, ((this.bounds[2] - this.bounds[0]) / 2 - 6), 2);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g.drawImage(canvas, midX - picWidth / 2 - 1, top - picWidth / 2 + 1, picWidth, picHeight, null);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.fillRect(picWidth / 2 + midX - 4, bounds.y, ((this.bounds[2] - this.bounds[0]) / 2 - 4), 2);
            }
            //绘制右边竖线
            if (bounds.x + bounds.width >= this.bounds[2] + 8) {
                g.fillRect(bounds.x + bounds.width - 2, bounds.y + 1, 2, bounds.height - 3);
            }
            //绘制尾标记
            if (bounds.y + bounds.height >= this.bounds[1] - 5 && bounds.y + bounds.height <= this.bounds[3] + 8) {
                int bottom = top + bounds.height;
                g.fillRect(this.bounds[0], bounds.y + bounds.height - 3, ((this.bounds[2] - this.bounds[0]) / 2 - 6), 2);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g.drawImage(canvas, midX - picWidth / 2 - 1, bottom - picWidth / 2 - 4, picWidth, picHeight, null);
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.fillRect(picWidth / 2 + midX - 4, bounds.y + bounds.height - 3, ((this.bounds[2] - this.bounds[0]) / 2 - 4), 2);
            }

        } else {
            // Ordinary range: the four sides are clipped to the visible area widened by 5 pixels
            // before and 8 after, and each side is drawn only when its own edge coordinate lies
            // inside the unwidened visible bounds.
            final int leftOffset = 5;
            final int rightOffset = 8;
            //绘制选区四周
            int x1 = bounds.x;
            int y1 = bounds.y;
            int x2 = bounds.x + bounds.width;
            int y2 = bounds.y + bounds.height;
            int mx1 = this.bounds[0] - leftOffset;
            int my1 = this.bounds[1] - leftOffset;
            int mx2 = this.bounds[2] + rightOffset;
            int my2 = this.bounds[3] + rightOffset;
            // Clipping keeps fillRect lengths bounded for ranges far larger than the screen; for
            // example x1 of -2000 with a left bound of 0 becomes -5.
            if (x1 < mx1) x1 = mx1;
            if (y1 < my1) y1 = my1;
            if (x2 > mx2) x2 = mx2;
            if (y2 > my2) y2 = my2;
            int dw = x2 - x1;
            int dh = y2 - y1;
            if (bounds.y >= this.bounds[1] && bounds.y <= this.bounds[3])
                g.fillRect(x1 + 6, bounds.y, dw - 9, 2);//上
            if (bounds.x >= this.bounds[0] && bounds.x <= this.bounds[2])
                g.fillRect(bounds.x, y1 + 7, 2, dh - 10);//左
            int sx = bounds.x + bounds.width;
            int sy = bounds.y + bounds.height;
            if (sx >= this.bounds[0] && sx <= this.bounds[2])
                g.fillRect(sx - 3, y1, 2, dh - 7);//右
            if (sy >= this.bounds[1] && sy <= this.bounds[3])
                g.fillRect(x1, sy - 3, dw - 7, 2);//下

            // Knobs are drawn only when the clipped box has positive size. The top-left knob also
            // needs a clipped height greater than half the bitmap width; the bottom-right knob
            // needs nothing more.
            if (dw > 0 && dh > 0) {
                if (dh > picWidth / 2) {
                    g.drawImage(canvas, bounds.x - picWidth / 2 + 1, y1 - picWidth / 2 + 1, picWidth, picHeight, null);
                }

                //画右下角拖动点
                g.drawImage(canvas, sx - picWidth / 2 - 4, sy - picWidth / 2 - 4, picWidth, picHeight, null);

            }
        }
        // Leaves the graphics in normal paint mode for whatever draws next.
        g.setPaintMode();
    }

    /**
     * 判断落点是否在拖动手柄上，并按落点调整拖拽范围
     */
    private boolean isDragOnEdge(int viewId, int row, int column, int x, int y) {
        // Both drag targets are reset so that only the axis chosen below reaches resizeWorkRange.
        this.dragRow = -1;
        this.dragColumn = -1;
        BasicRange range = this.workRange;
        int startRow = range.getStartRow();
        int endRow = range.getEndRow();
        int startColumn = range.getStartColumn();
        int endColumn = range.getEndColumn();
        Rectangle bounds;
        // The hit test uses the floating rectangle while floating, otherwise the first adjusted
        // rect, which for one range is the whole selection box.
        if (this.floating) {
            bounds = this.activeRect;
        } else {
            bounds = this.selectionRects[0];
        }

        // A missing box means there is nothing to drag, so the point counts as a miss.
        if (bounds == null) {
            return false;
        }

        // Touch coordinates are converted to cell-view coordinates before any comparison with cell
        // positions.
        Point point = CellLayout.getCellViewPoint(this.view, x, y);
        int result = this.handleHit(startRow, endRow, startColumn, endColumn, bounds, point.x, point.y);
        // lastPoint is stored before the miss check, so the next handleHit can compare against
        // this point even when it missed.
        this.lastPoint = point;
        if (result == 0) {
            return false;
        }
        // Result 1 is a horizontal drag. When the point is inside the box's horizontal span, the
        // target column is nudged by the half-column rule: left of the column's midpoint picks the
        // column before, right of it the column after. Example: column 4 at x 400 with width 80
        // has midpoint 440, so x 420 gives column 3.
        if (result == 1) {
            boolean inRange = point.x > bounds.x && point.x < bounds.x + bounds.width;
            int colX = this.view.getColumnX(viewId, column, false);
            int colWidth = this.view.getColumnPixelWidth(column);
            if (inRange) {
                if (point.x < colWidth / 2 + colX) {
                    column--;
                } else if (point.x > colX + colWidth / 2) {
                    column++;
                }
            }

            // A column past 255, or the value -2, becomes 255.
            this.dragColumn = column > 255 || column == -2 ? 255 : column;
            this.view.isEditableCell(viewId, this.view.getRegionStartRow(viewId), this.dragColumn);
        } else {
            // Any other nonzero result is a vertical drag, handled the same way with row midpoints
            // and a limit of 65535.
            boolean inRange = point.y > bounds.y && point.y < bounds.y + bounds.height;
            int rowY = this.view.findRowIndex(viewId, row, false);
            int rowHeight = this.view.getRowHeight(row);
            if (inRange) {
                if (point.y < rowHeight / 2 + rowY) {
                    row--;
                } else if (point.y > rowY + rowHeight / 2) {
                    row++;
                }
            }

            this.dragRow = row > 65535 || row == -2 ? 65535 : row;
            this.view.isEditableCell(viewId, this.dragRow, this.view.getRegionStartColumn(viewId));
        }

        // workRange is rebuilt from the first range, startRange and the new drag row or column.
        this.resizeWorkRange(viewId, false);
        // Floating: a range outside the sheet is refused, otherwise it is grown over merges, and
        // activeRect plus a repaint change only when the pixel box differs from the current one,
        // so moving within one cell does not repaint.
        if (this.floating) {
            int newStartRow = this.workRange.getStartRow();
            int newEndRow = this.workRange.getEndRow();
            int newStartColumn = this.workRange.getStartColumn();
            int newEndColumn = this.workRange.getEndColumn();
            if (newStartRow < 0 || newStartColumn < 0 || newStartRow > 65535 || newStartColumn > 255 ||
                    newEndRow < 0 || newEndColumn < 0 || newEndRow > 65535 || newEndColumn > 255) {
                return false;
            }

            this.workRange = this.getMergedRange(newStartRow, newStartColumn, newEndRow, newEndColumn);
            Rectangle newBounds = rangeBounds(workRange);
            if (!newBounds.equals(this.activeRect)) {
                this.activeRect = newBounds;
                this.repaintRegion(viewId);
            }
        } else if (!this.workRange.equals(this.ranges[0])) {
            // Not floating: the selection is replaced by workRange whenever the two differ,
            // notifying the model.
            this.selectRangeQuiet(workRange, true);
        }

        // True means the point hit a drag zone, even if the range did not change.
        return true;
    }

    /**
     * 判断落点相对选区边缘的位置：1 列方向拖拽，-1 行方向拖拽，0 未命中
     */
    private int handleHit(int startRow, int endRow, int startColumn, int endColumn, Rectangle bounds, int x, int y) {
        // The horizontal test runs for handles 2, 4, 5 and 6, or for any range covering every row.
        // Each vertical edge gets a zone reaching half the neighbouring column's width on each
        // side; for example a left edge at 200 with 60-pixel columns on both sides gives 170..230.
        if (this.handleType == 2 || this.handleType == 4 || this.handleType == 5 || this.handleType == 6
                || startRow == 0 && endRow == 65535) {
            int left = bounds.x;
            int right = bounds.x + bounds.width;
            int leftMin = left - (startColumn > 0 ? this.view.getColumnPixelWidth(startColumn - 1) / 2 : 0);
            int leftMax = left + (startColumn < 255 ? this.view.getColumnPixelWidth(startColumn) / 2 : 0);
            int rightMin = right - (endColumn > 0 ? this.view.getColumnPixelWidth(endColumn) / 2 : 0);
            int rightMax = (endColumn < 255 ? this.view.getColumnPixelWidth(endColumn + 1) / 2 : 0) + right;
            // Taken when the point is outside both edge zones and, for a one-column range, also
            // outside the box. It reports 1 unless the point is beyond a zone while moving back
            // toward it compared with lastPoint, which reports 0. A point inside an edge zone
            // skips this branch and falls through to the vertical test.
            if ((startColumn != endColumn || x < left || x > right) && (x < rightMin || x > rightMax)
                    && (x < leftMin || x > leftMax)) {
                return this.lastPoint != null
                        && (x > rightMax && x < this.lastPoint.x || x < leftMin && x > this.lastPoint.x) ? 0 : 1;
            }
        }
        // Vertical counterpart for handles 1, 3, 5 and 6, or any range covering every column,
        // using half row heights and reporting -1.
        if (this.handleType == 1 || this.handleType == 3 || this.handleType == 5 || this.handleType == 6
                || startColumn == 0 && endColumn == 255) {
            int top = bounds.y;
            int bottom = bounds.y + bounds.height;
            int topMin = top - (startRow > 0 ? this.view.getRowHeight(startRow - 1) / 2 : 0);
            int topMax = top + (startRow < 65535 ? this.view.getRowHeight(startRow) / 2 : 0);
            int bottomMin = bottom - (endRow > 0 ? this.view.getRowHeight(endRow) / 2 : 0);
            int bottomMax = (endRow < 65535 ? this.view.getRowHeight(endRow + 1) / 2 : 0) + bottom;
            if ((startRow != endRow || y < top || y > bottom) && (y < bottomMin || y > bottomMax)
                    && (y < topMin || y > topMax)) {
                return this.lastPoint != null
                        && (y > bottomMax && y < this.lastPoint.y || y < topMin && y > this.lastPoint.y) ? 0 : -1;
            }
        }

        // Reached when neither test returned, which handleHit's callers treat as a miss.
        return 0;
    }

    /**
     * Moves a row or column index out of any merge it lies in: edge 0 (rows) and 1 (columns) move
     * it to just before the merge, edge 2 (rows) and 3 (columns) to just after, repeating until no
     * merge catches it. A position on the merge's far side is left alone, for example row 7 with
     * edge 0 and merge rows 3..7. Example: edge 2, position 5, merge rows 3..7 gives 8. A null
     * list returns the position unchanged.
     */
    private int skipMerged(int position, Vector<BasicRange> mergeRanges, int edge) {
        if (mergeRanges != null) {
            boolean skip = true;
            while (skip) {
                skip = false;
                int i = mergeRanges.size() - 1;
                while (i >= 0) {
                    BasicRange mergeRange = mergeRanges.get(i);
                    int r1 = mergeRange.getStartRow();
                    int c1 = mergeRange.getStartColumn();
                    int r2 = mergeRange.getEndRow();
                    int c2 = mergeRange.getEndColumn();

                    if (edge == 0) {
                        //top
                        if (position < r2 && position >= r1) {
                            position = r1 - 1;
                            skip = true;
                        }
                    } else if (edge == 1) {
                        //left
                        if (position < c2 && position >= c1) {
                            position = c1 - 1;
                            skip = true;
                        }
                    } else if (edge == 2) {
                        //bottom
                        if (position > r1 && position <= r2) {
                            position = r2 + 1;
                            skip = true;
                        }
                    } else if (edge == 3) {
                        //right
                        if (position > c1 && position <= c2) {
                            position = c2 + 1;
                            skip = true;
                        }
                    }
                    i--;
                }
            }
        }

        return position;
    }

    /**
     * 获取选区矩形边界
     */
    private Rectangle rangeBounds(BasicRange range) {
        // A side that matches the first cached range reuses the cached raw position and size from
        // lastRects[0], so the result lines up with what is already drawn; any other side is
        // measured from the view in the active region.
        int x, y, w, h;
        int startRow = range.getStartRow();
        int startColumn = range.getStartColumn();
        int endRow = range.getEndRow();
        int endColumn = range.getEndColumn();
        int viewId = this.view.getActiveRegionViewID();
        // With no cached range, every side is measured from the view.
        if (this.ranges != null && this.ranges.length > 0) {
            if (startColumn == this.ranges[0].getStartColumn()) {
                x = this.lastRects[0].x;
                if (endColumn == this.ranges[0].getEndColumn()) {
                    w = this.lastRects[0].width;
                } else {
                    w = this.view.getRowsHeight(startColumn, endColumn);
                }

            } else {
                x = this.view.getColumnX(viewId, startColumn, false);
                w = this.view.getRowsHeight(startColumn, endColumn);
            }
            if (startRow == this.ranges[0].getStartRow()) {
                y = this.lastRects[0].y;
                if (endRow == this.ranges[0].getEndRow()) {
                    h = this.lastRects[0].height;
                } else {
                    h = this.view.getRowHeightSum(startRow, endRow);
                }
            } else {
                y = this.view.findRowIndex(viewId, startRow, false);
                h = this.view.getRowHeightSum(startRow, endRow);
            }
        } else {
            x = this.view.getColumnX(viewId, startColumn, false);
            w = this.view.getRowsHeight(startColumn, endColumn);
            y = this.view.findRowIndex(viewId, startRow, false);
            h = this.view.getRowHeightSum(startRow, endRow);
        }
        return new Rectangle(x, y, w, h);
    }

    private void selectRectangle(int startRow, int startCol, int endRow, int endCol,
                                 int activeRow, int activeColumn, boolean notify, int updateStatus) {
        // A corner outside rows 0..65535 or columns 0..255 drops the request and leaves the
        // selection unchanged.
        if (startRow < 0 || startCol < 0 || startRow > 65535 || startCol > 255 ||
                endRow < 0 || endCol < 0 || endRow > 65535 || endCol > 255) {
            return;
        }

        // The range is grown over merges before it is measured, so bounds match the widened range.
        BasicRange range = this.getMergedRange(startRow, startCol, endRow, endCol);
        Rectangle bounds = rangeBounds(range);
        // An active cell outside the requested corners, including the -1 from selectArea, falls
        // back to the top-left of the grown range. The test uses the requested corners, not the
        // grown range.
        if ((activeRow < startRow || activeRow > endRow || activeColumn < startCol || activeColumn > endCol)) {
            activeRow = range.getStartRow();
            activeColumn = range.getStartColumn();
        }
        this.activeRow = activeRow;
        this.activeColumn = activeColumn;
        // addCellAt hands the active cell to the model with the range; refreshSelection then
        // splits the bounds around that cell.
        this.model.addCellAt(range, bounds, this.activeRow, this.activeColumn, updateStatus);

        refreshSelection(notify);
    }

    /**
     * Passes no preferred active cell, so the top-left of the grown range becomes active.
     */
    private void selectArea(int startRow, int startColumn, int endRow, int endColumn, boolean notify, int updateStatus) {
        selectRectangle(startRow, startColumn, endRow, endColumn, -1, -1, notify, updateStatus);
    }

    private void onDragMove(MotionEvent event, int x, int y) {
        // -50 marks no row for handles that move only columns; being negative, it makes the
        // row-split logic below skip the row axis. column uses -50 the same way for row-only
        // handles.
        int row = -50;
        // Moves are ignored during a sheet-selection session or while the cell editor is open.
        if (!SheetSelectionState.isInSelection() && !this.view.isCellEditorActive()) {
            Point point = CellLayout.getCellViewPoint(this.view, x, y);
            // Points at or past the content size captured in beginDrag are ignored.
            if (this.rightLimit > point.x && this.bottomLimit > point.y) {
                int region = CellLayout.getSplitRegion(this.view, false, x, y);
                int column;
                // Handles 1 and 3 read only the row under the finger, 2 and 4 only the column, 5
                // and 6 both; any other handle type ignores the move.
                if (this.handleType != 1 && this.handleType != 3) {
                    if (this.handleType != 2 && this.handleType != 4) {
                        if (this.handleType != 5 && this.handleType != 6) {
                            return;
                        }

                        row = this.view.findRowIndex(region, y, true);
                        column = this.view.columnAt(region, x, true);
                    } else {
                        column = this.view.columnAt(region, x, true);
                    }
                } else {
                    row = this.view.findRowIndex(region, y, true);
                    column = -50;
                }

                // With split type bit 8 set, a column left of the split line is resolved against
                // the pane the drag began in. Starting in a region SplitBar.isEven accepts,
                // crossing the line sets view status 64; coming back left after that reads the
                // column from the region SplitBar.plusOne gives, unless region 1 starts exactly at
                // the model's split column. In the other case the starting region is used. The
                // column read there is kept only if it is not less than the split column.
                int splitFreezeType = this.view.getSplitFreezeType();
                int targetColumn;
                if (column >= 0 && (splitFreezeType & 8) != 0) {
                    targetColumn = this.view.getSheetViewModel().getSplitX();
                    int splitX = this.view.getSplitX();
                    if (SplitBar.isEven(this.startCell)) {
                        if (x >= splitX) {
                            this.view.setStatusFlags(64);
                            targetColumn = column;
                        } else if (!this.view.hasViewFlag(64) || this.view.getRegionStartColumn(1) == targetColumn) {
                            targetColumn = column;
                        } else {
                            region = SplitBar.plusOne(this.startCell);
                            int regionColumn = this.view.columnAt(region, x, true);
                            if (regionColumn >= targetColumn) {
                                targetColumn = regionColumn;
                            }
                        }
                    } else if (x >= splitX || this.view.getRegionStartColumn(this.startCell) == targetColumn) {
                        targetColumn = column;
                    } else {
                        region = this.startCell;
                        int regionColumn = this.view.columnAt(this.startCell, x, true);
                        if (regionColumn >= targetColumn) {
                            targetColumn = regionColumn;
                        }
                    }
                } else {
                    targetColumn = column;
                }

                int targetRow;
                // Row counterpart: split type bit 4, view status 128, SplitBar.isFirstRegion and
                // SplitBar.plusTwo, with the model's split row as the lower limit.
                if (row >= 0 && (splitFreezeType & 4) != 0) {
                    targetRow = this.view.getSheetViewModel().getSplitY();
                    int splitY = this.view.getSplitY();
                    if (SplitBar.isFirstRegion(this.startCell)) {
                        if (y >= splitY) {
                            this.view.setStatusFlags(128);
                            targetRow = row;
                        } else if (!this.view.hasViewFlag(128) || this.view.getRegionStartRow(2) == targetRow) {
                            targetRow = row;
                        } else {
                            region = SplitBar.plusTwo(this.startCell);
                            int regionRow = this.view.findRowIndex(region, y, true);
                            if (regionRow >= targetRow) {
                                targetRow = regionRow;
                            }
                        }
                    } else if (y >= splitY || this.view.getRegionStartRow(this.startCell) == targetRow) {
                        targetRow = row;
                    } else {
                        region = this.startCell;
                        int regionRow = this.view.findRowIndex(this.startCell, y, true);
                        if (regionRow >= targetRow) {
                            targetRow = regionRow;
                        }
                    }
                } else {
                    targetRow = row;
                }

                // region may have been switched to the pane used for the lookup, so isDragOnEdge
                // measures positions in that pane.
                this.isDragOnEdge(region, targetRow, targetColumn, x, y);
            }
        }
    }

    private void endDrag(MotionEvent event, int x, int y) {
        // lastPoint is cleared so the next drag's direction test in handleHit starts without an
        // earlier point.
        this.lastPoint = null;
        this.dragging = false;
        if (!SheetSelectionState.isInSelection() && !this.view.isCellEditorActive()) {
            // -65 equals ~64 and -129 equals ~128, the complements of the two status values
            // onDragMove sets when the finger crosses a split line.
            this.view.setStatusFlags(-65);
            this.view.setStatusFlags(-129);
            this.dragRow = -1;
            this.dragColumn = -1;
            this.dragging = false;
            // A floating drag whose range changed is committed through autoFillSelection; an
            // unchanged one only erases the floating box. A normal drag ends by asking the view's
            // event processor to show its context menu at the first range.
            if (this.floating) {
                this.floating = false;
                if (!this.workRange.equals(this.ranges[0])) {
                    autoFillSelection(0);
                } else {
                    hideHandles();
                }
            } else {
                // getRanges reads the model directly rather than the cached ranges.
                BasicRange range = this.getRanges()[0];
                int rowStart = range.getStartRow();
                int columnStart = range.getStartColumn();
                this.view.getEventProcessor().showContextMenu(x, rowStart, columnStart, range);
            }

        }
    }

    private void autoFillSelection(int type) {
        // Type 11 does nothing. Otherwise a nonzero result from FillAuto.autoFill selects
        // workRange keeping the current active cell, and zero only erases the floating box.
        if (type != 11) {
            if (FillAuto.autoFill(this.view.getModel(), this.workRange, type) != 0) {
                this.selectRangeAt(this.workRange, this.activeRow, this.activeColumn);
            } else {
                hideHandles();
            }
        }
    }

    private boolean canEditRange(int startRow, int startColumn, int endRow, int endColumn) {
        Sheet sheet = this.view.getActiveSheet();
        // Unprotected sheets always pass. On a protected sheet, option bit 2 clear refuses every
        // range; with bit 2 set, a range is still refused when bit 1 is clear and the range holds
        // a locked cell.
        if (sheet.isProtected()) {
            int protectOption = sheet.getProtectOption();
            if ((protectOption & 2) == 0 || (protectOption & 1) == 0
                    && EIOModelUtilities.hasLockedCellInSelectRange(sheet, startRow, startColumn, endRow, endColumn)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasLockedCell(int startRow, int startColumn, int endRow, int endColumn) {
        Sheet sheet = this.view.getActiveSheet();
        // Cells are checked one by one only on a protected sheet with option bit 1 clear, so the
        // cost grows with area, for example one full row is 256 lookups; startRow itself serves as
        // the loop counter.
        if (sheet.isProtected() && (sheet.getProtectOption() & 1) == 0) {
            for (; startRow <= endRow; startRow++) {
                for (int column = startColumn; column <= endColumn; column++) {
                    if (sheet.getViewAttribute(startRow, column).isLocked) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 行被隐藏，或单元格在受保护表中被锁定
     */
    private boolean isRowLocked(Sheet sheet, int row, int column) {
        // Used by moveCursor as the stop test when stepping through rows; a zero height counts
        // whether or not the sheet is protected.
        return sheet.getRowHeight(row, false) == 0
                || sheet.isProtected() && (sheet.getProtectOption() & 1) == 0 && sheet.getViewAttribute(row, column).isLocked;
    }

    /**
     * 列被隐藏，或单元格在受保护表中被锁定
     */
    private boolean isColumnLocked(Sheet sheet, int row, int column) {
        return sheet.getColumnWidth(column, false) == 0
                || sheet.isProtected() && (sheet.getProtectOption() & 1) == 0 && sheet.getViewAttribute(row, column).isLocked;
    }

    /**
     * 选择指定区域（裁剪到表格范围）
     */
    private void selectClamped(int startRow, int startColumn, int endRow, int endColumn) {
        // Clamping to the sheet happens before merge growth, and forceMerge true makes even
        // full-row or full-column spans grow over merges. Example: (-3, 2, 70000, 300) becomes
        // rows 0..65535, columns 2..255.
        this.selectMerged(Math.max(0, startRow), Math.max(0, startColumn), Math.min(endRow, 65535),
                Math.min(endColumn, 255), true, true, 8);
    }

    /**
     * 多选区时去掉互相重叠的部分
     */
    private Rectangle[] subtractRects(Rectangle[] source, int row, int column) {
        // Pieces with zero width or height are nulled in place and not counted.
        int length = source.length;
        int count = length;
        for (int i = 0; i < length; i++) {
            if (source[i].width == 0 || source[i].height == 0) {
                source[i] = null;
                count--;
            }
        }

        Rectangle[] rects = new Rectangle[count];
        int index = 0;
        for (int i = 0; i < length; i++) {
            if (source[i] != null) {
                // Each kept piece is cloned, so trimming below never changes the Rectangle objects
                // held in lastRects.
                rects[index] = (Rectangle) source[i].clone();
                index++;
            }
        }
        System.arraycopy(rects, 0, new Rectangle[index], 0, index);

        // Each earlier piece i is compared with every later piece j using 3-pixel insets on every
        // side. When they overlap, j is nulled and the parts of j outside i are inserted right
        // after it, shifting the rest up, so shaded areas of different ranges do not overlap. The
        // array grows by the number of new strips.
        for (int i = 0; i < rects.length - 1; ++i) {
            if (rects[i] != null) {
                int left = rects[i].x + 3;
                int top = rects[i].y + 3;
                int right = rects[i].x + rects[i].width - 3;
                int bottom = rects[i].y + rects[i].height - 3;

                for (int j = i + 1; j < rects.length; ++j) {
                    if (rects[j] == null)
                        continue;

                    int otherLeft = rects[j].x + 3;
                    int otherTop = rects[j].y + 3;
                    int otherRight = rects[j].x + rects[j].width - 3;
                    int otherBottom = rects[j].y + rects[j].height - 3;

                    // i lies strictly inside j, so j becomes four strips: above, left of, right of
                    // and below i. Example: j (0,0,100,100) and i (30,30,20,20) give (0,0,100,33),
                    // (0,30,33,20), (47,30,53,20) and (0,47,100,53), each reaching 3 pixels into
                    // i.
                    if (left > otherLeft && right < otherRight && top > otherTop && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 4];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 2] = new Rectangle(rects[j].x, rects[i].y, rects[i].x - rects[j].x + 3, rects[i].height);
                        expanded[j + 3] = new Rectangle(rects[i].x + rects[i].width - 3, rects[i].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[i].height);
                        expanded[j + 4] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 5, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right >= otherRight && top <= otherTop && bottom >= otherBottom) {
                        rects[j] = null;
                    } else if (left <= otherLeft && top > otherTop && right >= otherRight && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 2];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 2] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 3, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left > otherLeft && top <= otherTop && right < otherRight && bottom >= otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 2];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width - rects[j].x - rects[j].width + rects[i].x + 3, rects[j].height);
                        expanded[j + 2] = new Rectangle(rects[i].x + rects[i].width - 3, rects[j].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[j].height);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 3, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left > otherLeft && top > otherTop && left < otherRight && top < otherBottom && right >= otherRight && bottom >= otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 2];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 2] = new Rectangle(rects[j].x, rects[i].y, rects[i].x - rects[j].x + 3, rects[j].y + rects[j].height - rects[i].y);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 3, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right > otherLeft && top < otherBottom && bottom >= otherBottom && right < otherRight && top > otherTop) {
                        Rectangle[] expanded = new Rectangle[rects.length + 2];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 2] = new Rectangle(rects[i].x - 3 + rects[i].width, rects[i].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[j].y + rects[j].height - rects[i].y);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 3, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left < otherRight && left > otherLeft && right >= otherRight && top <= otherTop && bottom > otherTop && right > otherLeft && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 2];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[i].x - rects[j].x + 3, rects[i].y + rects[i].height - rects[j].y);
                        expanded[j + 2] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 3, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right > otherLeft && top <= otherTop && bottom > otherTop && right < otherRight && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 2];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[i].x + rects[i].width - 3, rects[j].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[i].y + rects[i].height - rects[j].y);
                        expanded[j + 2] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 3, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right >= otherRight && top < otherBottom && bottom >= otherBottom && top > otherTop) {
                        Rectangle[] expanded = new Rectangle[rects.length + 1];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 2, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right > otherLeft && right < otherRight && top <= otherTop && bottom >= otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 1];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[i].x + rects[i].width - 3, rects[j].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[j].height);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 2, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left > otherLeft && left < otherRight && right >= otherRight && top <= otherTop && bottom >= otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 1];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[i].x - rects[j].x + 3, rects[j].height);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 2, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right >= otherRight && top <= otherTop && bottom > otherTop && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 1];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 2, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left > otherLeft && right < otherRight && top > otherTop && top < otherBottom && bottom >= otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 3];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[i].x - rects[j].x + 3, rects[j].height);
                        expanded[j + 2] = new Rectangle(rects[i].x, rects[j].y, rects[i].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 3] = new Rectangle(rects[i].x + rects[i].width - 3, rects[j].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[j].height);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 4, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left > otherLeft && left < otherRight && right >= otherRight && top > otherTop && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 3];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 2] = new Rectangle(rects[j].x, rects[i].y, rects[i].x - rects[j].x + 3, rects[i].height);
                        expanded[j + 3] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 4, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left <= otherLeft && right > otherLeft && right < otherRight && top > otherTop && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 3];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[j].width, rects[i].y - rects[j].y + 3);
                        expanded[j + 2] = new Rectangle(rects[i].x + rects[i].width - 3, rects[i].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[i].height);
                        expanded[j + 3] = new Rectangle(rects[j].x, rects[i].y + rects[i].height - 3, rects[j].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 4, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    } else if (left > otherLeft && right < otherRight && top <= otherTop && bottom > otherTop && bottom < otherBottom) {
                        Rectangle[] expanded = new Rectangle[rects.length + 3];
                        System.arraycopy(rects, 0, expanded, 0, j);
                        expanded[j + 1] = new Rectangle(rects[j].x, rects[j].y, rects[i].x - rects[j].x + 3, rects[j].height);
                        expanded[j + 2] = new Rectangle(rects[i].x, rects[i].y + rects[i].height - 3, rects[i].width, rects[j].y + rects[j].height - rects[i].y - rects[i].height + 3);
                        expanded[j + 3] = new Rectangle(rects[i].x + rects[i].width - 3, rects[j].y, rects[j].x + rects[j].width - rects[i].x - rects[i].width + 3, rects[j].height);
                        expanded[j] = null;
                        if (rects.length > j) {
                            System.arraycopy(rects, j + 1, expanded, j + 4, rects.length - j - 1);
                        }

                        rects = new Rectangle[expanded.length];
                        System.arraycopy(expanded, 0, rects, 0, expanded.length);
                    }
                }
            }
        }

        // After trimming, the piece containing the active cell (cell box compared with 3 pixels of
        // slack, in region 0 coordinates) is replaced by splitRects' four strips around the cell,
        // its whole-range entry nulled, so the active cell itself stays unshaded.
        Rectangle cellRect = this.view.getCellRect(0, row, column, false);
        int total = rects.length;
        int found = -1;

        for (int i = 0; i < total; ++i) {
            if (rects[i] != null && cellRect.x >= rects[i].x - 3 && cellRect.y >= rects[i].y - 3 && cellRect.x + cellRect.width <= rects[i].x + rects[i].width + 3 && cellRect.y + cellRect.height <= rects[i].y + rects[i].height + 3) {
                found = i;
                break;
            }
        }

        if (found != -1) {
            Rectangle[] target = new Rectangle[1];
            if (total == 0) {
                target[0] = cellRect;
            } else {
                target[0] = rects[found];
            }

            if (target[0] != null && total != 0) {
                Rectangle[] pieces = this.splitRects(target, row, column);
                pieces[0] = null;
                int pieceCount = pieces.length;
                Rectangle[] old = new Rectangle[total];
                System.arraycopy(rects, 0, old, 0, total);
                rects = new Rectangle[total + pieceCount - 1];
                System.arraycopy(old, 0, rects, 0, found);
                System.arraycopy(pieces, 0, rects, found, pieceCount);

                System.arraycopy(old, found + 1, rects, pieceCount + found, total - found - 1);
            }
        }

        return rects;
    }

    private Rectangle[] adjustRects(Rectangle[] rects, int row, int col) {
        // With no cached range the result is empty, even if rects has entries.
        if (rects == null || ranges.length == 0) {
            return new Rectangle[0];
        }

        int rectLength = rects.length;
        Rectangle[] newRects = new Rectangle[rectLength];
        System.arraycopy(rects, 0, newRects, 0, rectLength);
        // A single range is split around the active cell; several ranges go through subtractRects,
        // which also removes overlaps. Both paths get a copy of the array.
        return ranges.length == 1 ? splitRects(newRects, row, col) : subtractRects(newRects, row, col);
    }

    /**
     * 把单个选区拆成整体和活动单元格四周的几块
     */
    private Rectangle[] splitRects(Rectangle[] rects, int row, int column) {
        // Only rects[0] is used; any later entries are ignored.
        int length = rects.length;
        Rectangle[] newRects = new Rectangle[length];
        System.arraycopy(rects, 0, newRects, 0, length);

        // 获取当前活动区域视图 ID
        int viewIndex = this.view.getActiveRegionViewID();
        // 获取单元格的矩形边界，非合并区域
        Rectangle cellBounds = this.view.getCellRect(viewIndex, row, column, false);

        int rangeCount = this.ranges.length;
        int sourceStartRow;
        int sourceEndRow;
        BasicRange activeRange;
        if (this.activeIndex >= 0 && this.activeIndex < rangeCount
                && (activeRange = this.ranges[this.activeIndex]).contains(row, column)) {
            sourceStartRow = activeRange.getStartRow();
            sourceEndRow = activeRange.getEndRow();
        } else {
            sourceEndRow = -1;
            sourceStartRow = -1;
        }

        if (sourceStartRow == -1 && sourceEndRow == -1) {
            for (int i = 0; i < rangeCount; ++i) {
                if (this.ranges[i].contains(row, column)) {
                    BasicRange range = this.ranges[i];
                }
            }
        }

        // 检查是否存在合并区域，并扩展单元格边界以包含合并区域
        Vector<BasicRange> mergeRanges = this.view.getActiveSheet().getMergeVector();
        // If the active cell given by the activeRow and activeColumn fields lies in a merge, the
        // cell box is stretched from its own top-left to the far corner of that merge, so the
        // whole merged cell is kept out of the strips.
        if (mergeRanges != null && mergeRanges.size() != 0) {
            for (int i = mergeRanges.size() - 1; i >= 0; --i) {
                BasicRange mergeRange = mergeRanges.get(i);
                if (mergeRange.contains(this.activeRow, this.activeColumn)) {
                    int mergeEndRow = mergeRange.getEndRow();
                    int mergeEndColumn = mergeRange.getEndColumn();
                    Rectangle startBounds = this.view.getCellRect(0, mergeRange.getStartRow(), mergeRange.getStartColumn(), false);
                    Rectangle endBounds = this.view.getCellRect(0, mergeEndRow, mergeEndColumn, false).union(startBounds);
                    cellBounds = new Rectangle(cellBounds.x, cellBounds.y, endBounds.x - cellBounds.x + endBounds.width, endBounds.y - cellBounds.y + endBounds.height);
                    break;
                }
            }
        }

        // Five entries: the whole range, then the strips above, left of, right of and below the
        // cell, each reaching 3 pixels into the cell box. Example: range (0,0,300,200) with cell
        // (100,50,80,20) gives (0,0,300,53), (0,50,103,20), (177,50,123,20) and (0,67,300,133).
        Rectangle[] splitRects = new Rectangle[5];
        System.arraycopy(newRects, 0, splitRects, 0, 1);
        splitRects[1] = new Rectangle(splitRects[0].x, splitRects[0].y, splitRects[0].width, cellBounds.y - splitRects[0].y + 3);
        splitRects[2] = new Rectangle(splitRects[0].x, cellBounds.y, cellBounds.x - splitRects[0].x + 3, cellBounds.height);
        splitRects[3] = new Rectangle(cellBounds.x + cellBounds.width - 3, cellBounds.y, splitRects[0].width - splitRects[2].width - cellBounds.width + 6, cellBounds.height);
        splitRects[4] = new Rectangle(splitRects[0].x, cellBounds.y + cellBounds.height - 3, splitRects[0].width, splitRects[0].height - splitRects[1].height - cellBounds.height + 6);

        Rectangle[] finalRects = new Rectangle[splitRects.length];
        System.arraycopy(splitRects, 0, finalRects, 0, splitRects.length);

        return finalRects;
    }

    /**
     * Re-measures every cached range in region 0 coordinates and writes the results into lastRects
     * in place, then re-splits around the active cell. Ranges covering every row take their height
     * from getViewHeight and those covering every column their width from getViewWidth. lastRects
     * must hold at least as many entries as ranges, as refreshSelection leaves it.
     */
    public void refreshRects() {
        for (int i = this.ranges.length - 1; i >= 0; --i) {
            int row = this.ranges[i].getStartRow();
            int col = this.ranges[i].getStartColumn();
            Rectangle rect = this.view.getCellRect(0, row, col, false);
            int edge_x = rect.x;
            int edge_y = rect.y;

            int edge_row = this.ranges[i].getEndRow();
            int edge_col = this.ranges[i].getEndColumn();

            int height;
            int width;
            if (edge_row == 65535 && row == 0 && edge_col == 255 && col == 0) {
                height = this.getViewHeight();
                width = this.getViewWidth();
            } else if (edge_row == 65535 && row == 0) {
                height = this.getViewHeight();
                rect = this.view.getCellRect(0, 0, edge_col, false);
                width = rect.x + rect.width - edge_x;
            } else if (edge_col == 255 && col == 0) {
                width = this.getViewWidth();
                rect = this.view.getCellRect(0, edge_row, 0, false);
                height = rect.y + rect.height - edge_y;
            } else {
                rect = this.view.getCellRect(0, edge_row, edge_col, false);
                width = rect.x + rect.width - edge_x;
                height = rect.y + rect.height - edge_y;
            }

            this.lastRects[i].x = edge_x;
            this.lastRects[i].y = edge_y;
            this.lastRects[i].width = width;
            this.lastRects[i].height = height;
        }

        this.selectionRects = adjustRects(this.lastRects, this.activeRow, this.activeColumn);
    }

    /**
     * The getLast getters read the last cached range and return 0 when there is none.
     */
    public int getLastStartRow() {
        return this.ranges.length == 0 ? 0 : this.ranges[this.ranges.length - 1].getStartRow();
    }

    public int getLastStartColumn() {
        return this.ranges.length == 0 ? 0 : this.ranges[this.ranges.length - 1].getStartColumn();
    }

    public int getLastEndRow() {
        return this.ranges.length == 0 ? 0 : this.ranges[this.ranges.length - 1].getEndRow();
    }

    public int getLastEndColumn() {
        return this.ranges.length == 0 ? 0 : this.ranges[this.ranges.length - 1].getEndColumn();
    }

    private BitmapCanvas getHandleImage() {
        // The handle bitmap is created once and reused until dispose flushes it.
        if (this.handleImage != null) return handleImage;
        Bitmap bitmap;

        // The Boolean answer to application request 8 picks between two handle drawables; null
        // counts as false.
        Boolean flag = (Boolean) YozoApplication.getInstance().requestValueFromApplication(8);
        if (flag != null && flag) {
            bitmap = MainApp.createBitmap(R.drawable.a0000_select_control);
        } else {
            bitmap = MainApp.createBitmap(R.drawable.a0000_select_control_ss);
        }

        int doc_width = bitmap.getWidth();
        int doc_height = bitmap.getHeight();
        handleImage = new BitmapCanvas(bitmap, doc_width, doc_height, 5);
        return handleImage;
    }

    private int getViewHeight() {
        int viewHeight;
        // Once region 0's cached size reaches row 65535, the height is that row's position plus
        // its height; otherwise zoom above 1.0 uses getViewTotal(1) and any other zoom
        // getTotalSize(1).
        if (this.view.getCachedSize(0) >= 65535) {
            viewHeight = this.view.findRowIndex(0, 65535, false) + this.view.getRowHeightSum(65535, 65535);
        } else if (this.view.getZoom() > 1.0) {
            viewHeight = this.view.getViewTotal(1);
        } else {
            viewHeight = this.view.getTotalSize(1);
        }
        return viewHeight;
    }

    private int getViewWidth() {
        int viewWidth;
        // Width counterpart: column 255's position plus its width once region 0's cached offset
        // reaches 255, otherwise getViewTotal(0) or getTotalSize(0) by zoom.
        if (this.view.getCachedOffset(0) >= 255) {
            viewWidth = this.view.getColumnX(0, 255, false) + this.view.getRowsHeight(255, 255);
        } else if (this.view.getZoom() > 1.0) {
            viewWidth = this.view.getViewTotal(0);
        } else {
            viewWidth = this.view.getTotalSize(0);
        }
        return viewWidth;
    }

    public void invalidateSelection() {
        int bottom = -1;
        // Builds one box around every raw rect plus the floating rect and invalidates it in the
        // active region, widened by 9 pixels on the left and top and 7 on the right and bottom,
        // which takes in the border and knobs drawn outside the cells.
        if (this.lastRects != null && this.lastRects.length != 0) {
            int length = this.lastRects.length;
            int right = -1;
            int top = Integer.MAX_VALUE;
            int left = Integer.MAX_VALUE;
            // 合并所有选区矩形，最后合并浮动选区矩形
            while (true) {
                // index walks from the last rect down to 0 and then to -1, which stands for
                // activeRect; length falling below 0 ends the loop, and null entries are skipped.
                int index = length - 1;
                if (length < 0) {
                    break;
                }

                Rectangle rect;
                if (index < 0) {
                    rect = this.activeRect;
                } else {
                    rect = this.lastRects[index];
                }

                if (rect == null) {
                    length = index;
                    continue;
                }

                left = left > rect.x ? rect.x : left;
                top = top > rect.y ? rect.y : top;
                int rectRight = rect.x + rect.width;
                if (right >= rectRight) {
                    rectRight = right;
                }
                int rectBottom = rect.y + rect.height;
                if (bottom >= rectBottom) {
                    rectBottom = bottom;
                }
                bottom = rectBottom;
                right = rectRight;
                length = index;
            }

            // Nothing is invalidated when no non-null rect was seen.
            if (left != Integer.MAX_VALUE) {
                this.view.invalidateFull(this.view.getActiveRegionViewID(), left - 9, top - 9, right - left + 16, bottom - top + 16, (byte) 3);
            }
        }
    }

    /**
     * 重绘浮动选区，连同上次绘制的范围
     */
    private void repaintRegion(int viewId) {
        // Invalidates the floating rectangle together with the area recorded at the previous call,
        // so a moved rectangle also clears its old outline. An empty activeRect invalidates the
        // old area once more and forgets it; with nothing recorded, an empty rectangle does
        // nothing.
        int x = this.activeRect.x;
        int y = this.activeRect.y;
        int width = this.activeRect.width;
        int height = this.activeRect.height;
        if (width > 0) {
            this.viewId = viewId;
            // Flag 0x200 stretches the area 6 pixels upward; otherwise flag 0x100 stretches it 6
            // pixels to the left.
            if ((this.flags & 0x200) != 0) {
                y -= 6;
                height += 6;
            } else if ((this.flags & 0x100) != 0) {
                x -= 6;
                width += 6;
            }
        }
        Rectangle dirty = this.dirtyRect;
        if (dirty == null) {
            if (width == 0) {
                return;
            }
            this.dirtyRect = new Rectangle(x, y, width, height);
        } else {
            int oldX = dirty.x;
            int oldY = dirty.y;
            int oldWidth = dirty.width;
            int oldHeight = dirty.height;
            if (width == 0) {
                this.dirtyRect = null;
            } else {
                // The new area is recorded, and the union of old and new is invalidated. Example:
                // old (10,10,50,20) and new (40,10,50,20) cover x 10..90 and y 10..30 before
                // margins.
                this.dirtyRect.setBounds(x, y, width, height);
                int minX = Math.min(x, oldX);
                oldWidth = Math.max(width + x, oldWidth + oldX) - minX;
                int minY = Math.min(y, oldY);
                oldHeight = Math.max(height + y, oldHeight + oldY) - minY;
                oldY = minY;
                oldX = minX;
            }
            width = oldWidth;
            height = oldHeight;
            x = oldX;
            y = oldY;
        }
        // Same margins as invalidateSelection: 9 pixels before and 7 after on each axis.
        this.view.invalidateFull(viewId, x - 9, y - 9, width + 16, height + 16, (byte) 0);
    }

    public void setFlag(int flag) {
        // Positive values set bits; zero or negative values are ANDed in, so a complement such as
        // ~0x200 clears one bit and 0 clears every bit.
        this.flags = flag > 0 ? this.flags | flag : this.flags & flag;
    }

    public void setBounds(int x, int y, int width, int height) {
        // Stored as left, top, right, bottom, for example (10,20,300,400) gives {10,20,310,420}.
        // drawSelectionBorder and detectHandle read it without a null check, so it must be set
        // before they run.
        if (this.bounds == null) {
            this.bounds = new int[4];
        }

        this.bounds[0] = x;
        this.bounds[1] = y;
        this.bounds[2] = x + width;
        this.bounds[3] = y + height;
    }

    public void selectCell(int row, int column, boolean notify) {
        // Selects one cell, grown to its merge, with no preferred active cell and status 8.
        this.selectArea(row, column, row, column, notify, 8);
    }

    public void draw(Graphics g, int viewIndex, boolean readOnly) {
        // Draws only on a view that is not read-only, with at least one cached range, while
        // enabled, with edit flag bit 1 set and bit 4 clear. getEditFlags drops bit 1 on protected
        // sheets without option bit 2, so those sheets show no selection.
        if (!MainApp.getInstance().isReadOnlyView() && (this.getEditFlags() & 4) == 0
                && (this.getEditFlags() & 3) != 0 && this.ranges.length != 0 && this.enabled
                && (this.getEditFlags() & 1) != 0) {
            // Several ranges get shading only, a floating drag its orange outline, and a single
            // range the full border with knobs; the rectangles are copied because
            // drawSelectionBorder grows them in place.
            if (this.ranges.length > 1) {
                drawAllRects(g);
            } else if (this.floating) {
                drawSelectionBorder(g, this.workRange, new Rectangle(this.activeRect));
            } else {
                drawSelectionBorder(g, this.ranges[0], new Rectangle(this.selectionRects[0]));
            }
        }
    }

    public void selectRange(BasicRange range, int updateStatus) {
        this.selectRangeWithMode(range, -1, -1, true, updateStatus);
    }

    /**
     * The given active cell is kept when it lies inside the requested corners.
     */
    public void selectRangeAt(BasicRange range, int activeRow, int activeColumn) {
        this.selectRangeWithMode(range, activeRow, activeColumn, true, 8);
    }

    /**
     * Selects the merge-grown range quietly, moves the active cell to the given cell snapped to
     * the top-left of any merge holding it, then refreshes with the caller's notify.
     */
    public void selectRangeKeep(BasicRange range, int activeRow, int activeColumn, boolean notify) {
        if (range != null) {
            this.selectRangeQuiet(this.getMergedRange(range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn()), false);
            this.activeRow = activeRow;
            this.activeColumn = activeColumn;
            Vector<BasicRange> mergeList = this.view.getActiveSheet().getMergeVector();
            if (mergeList != null && mergeList.size() != 0) {
                for (int i = mergeList.size() - 1; i >= 0; i--) {
                    BasicRange mergeRange = mergeList.get(i);
                    if (mergeRange.contains(this.activeRow, this.activeColumn)) {
                        this.activeRow = mergeRange.getStartRow();
                        this.activeColumn = mergeRange.getStartColumn();
                    }
                }
            }
            // forceUpdate false moves the model's active cell without finishSelection;
            // refreshSelection below then reloads the whole cache.
            this.setActiveWithRepaint(this.activeRow, this.activeColumn, false);
            refreshSelection(notify);
        }
    }

    public void selectRangeWithMode(BasicRange range, int activeRow, int activeColumn, boolean notify, int updateStatus) {
        if (range != null) {
            // Marks the document as modified and clears the model before the new range is added.
            view.getModel().getParent().setModified(true);
            model.clearSelection();
            this.selectRectangle(range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(),
                    activeRow, activeColumn, notify, updateStatus);
        }
    }

    /**
     * The selection is still cleared and replaced; notify only decides whether finishSelection
     * runs.
     */
    public void selectRangeQuiet(BasicRange range, boolean notify) {
        this.selectRangeWithMode(range, -1, -1, notify, 8);
    }

    public void selectRangesFocus(Vector<BasicRange> ranges, int focusRange, boolean notify) {
        if (ranges != null) {
            int size = ranges.size();
            if (size != 0) {
                this.model.clearSelection();
                BasicRange[] rangeArr = new BasicRange[size];
                Rectangle[] rects = new Rectangle[size];
                // An out-of-range focus index picks the last range, for example 3 ranges and focus
                // 7 give focus 2; the active cell becomes the top-left of the focused range after
                // merge growth.
                if (focusRange < 0 || focusRange >= size) {
                    focusRange = size - 1;
                }

                for (int i = 0; i < size; ++i) {
                    BasicRange range = ranges.get(i);
                    rangeArr[i] = this.getMergedRange(range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn());
                    rects[i] = rangeBounds(rangeArr[i]);
                    if (i == focusRange) {
                        this.activeRow = rangeArr[i].getStartRow();
                        this.activeColumn = rangeArr[i].getStartColumn();
                    }
                }

                // All ranges and bounds reach the model in one addCells call with the focus index
                // and status 8.
                this.model.addCells(rangeArr, rects, focusRange, 8);
                refreshSelection(notify);
            }
        }
    }

    public void selectRangesAt(Vector<BasicRange> ranges, int activeRow, int activeCol, boolean notify) {
        if (ranges != null) {
            int size = ranges.size();
            if (size != 0) {
                // resetSelection also empties the cache, so rangeBounds measures every side of the
                // new ranges from the view.
                this.resetSelection();
                BasicRange[] rangeArr = new BasicRange[size];
                Rectangle[] rects = new Rectangle[size];
                int selectIndex = -1;

                for (int i = 0; i < size; ++i) {
                    BasicRange range = ranges.get(i);
                    rangeArr[i] = this.getMergedRange(range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn());
                    rects[i] = rangeBounds(rangeArr[i]);
                    // The first range containing the requested active cell is chosen; later
                    // matches are ignored.
                    selectIndex = selectIndex == -1 && rangeArr[i].contains(activeRow, activeCol) ? i : selectIndex;
                }

                // With no range containing it, the last range becomes active at its top-left.
                if (selectIndex < 0) {
                    this.model.addCells(rangeArr, rects, size - 1, 8);
                    this.activeRow = rangeArr[size - 1].getStartRow();
                    this.activeColumn = rangeArr[size - 1].getStartColumn();
                    refreshSelection(notify);
                } else {
                    BasicRange range = rangeArr[selectIndex];
                    int start_r = range.getStartRow();//行
                    int start_c = range.getStartColumn();//列
                    int end_r = range.getEndRow();//行
                    int end_c = range.getEndColumn();//列
                    // 3 全选，1 整列，2 整行，0 普通区域
                    int selectType;
                    if (start_r == 0 && end_r == 65535 && start_c == 0 && end_c == 255) {
                        selectType = 3;
                    } else if (start_r == 0 && end_r == 65535) {
                        selectType = 1;
                    } else if (start_c == 0 && end_c == 255) {
                        selectType = 2;
                    } else {
                        selectType = 0;
                    }

                    // region becomes a copy of the first merge that holds the requested cell.
                    // wholeMerge is true when that merge spans every row for a range covering
                    // every row, or every column for a range covering every column; it stays true
                    // when the sheet has no merges and is false when merges exist but none holds
                    // the cell.
                    Vector<BasicRange> mergeList = this.view.getActiveSheet().getMergeVector();
                    boolean wholeMerge = true;
                    BasicRange region;
                    if (mergeList != null && mergeList.size() != 0) {
                        BasicRange found = null;
                        Iterator<BasicRange> iterator = mergeList.iterator();
                        while (iterator.hasNext()) {
                            BasicRange mergeRange = iterator.next();
                            if (mergeRange.contains(activeRow, activeCol)) {
                                found = mergeRange;
                                break;
                            }
                        }
                        if (found == null) {
                            wholeMerge = false;
                            region = null;
                        } else {
                            region = new BasicRange(found);
                            wholeMerge = selectType == 1 && found.getRowCount() == 65536
                                    || selectType == 2 && found.getColumnCount() == 256;
                        }
                    } else {
                        region = null;
                    }

                    // The active cell snaps to the top-left of that merge.
                    this.activeRow = activeRow;
                    this.activeColumn = activeCol;
                    if (region != null) {
                        this.activeRow = region.getStartRow();
                        this.activeColumn = region.getStartColumn();
                    }

                    boolean moved;
                    // Range covering every column with the active cell in a merge taller than one
                    // row that is not whole: findMergeEdge moves the active cell right to the
                    // first column outside merges on that row. Past column 255 it returns to the
                    // merge corner and moved stays false.
                    if (selectType == 2) {
                        if (region != null && region.getStartRow() != region.getEndRow() && !wholeMerge) {
                            this.activeColumn = this.findMergeEdge(mergeList, this.activeRow, this.activeColumn, false);
                            if (this.activeColumn > 255) {
                                this.activeRow = region.getStartRow();
                                this.activeColumn = region.getStartColumn();
                                moved = false;
                            } else {
                                moved = true;
                            }
                        } else {
                            moved = false;
                        }
                    } else if (selectType == 1 && region != null && region.getStartColumn() != region.getEndColumn() && !wholeMerge) {
                        this.activeRow = this.findMergeEdge(mergeList, this.activeRow, this.activeColumn, true);
                        if (this.activeRow > 65535) {
                            this.activeRow = region.getStartRow();
                            this.activeColumn = region.getStartColumn();
                            moved = false;
                        } else {
                            moved = true;
                        }
                    } else {
                        moved = false;
                    }

                    // Grows rangeArr[selectIndex] in place, so addCells sees the grown range
                    // and its new bounds.
                    if (region != null && !moved) {
                        range.setStartColumn(Math.min(region.getStartColumn(), start_c));
                        range.setStartRow(Math.min(region.getStartRow(), start_r));
                        range.setEndColumn(Math.max(region.getEndColumn(), end_c));
                        range.setEndRow(Math.max(region.getEndRow(), end_r));
                        rects[selectIndex] = rangeBounds(range);
                    }

                    this.model.addCells(rangeArr, rects, selectIndex, 8);
                    // When the active cell is not the range's top-left, the model's active cell is
                    // moved without finishSelection before the final refresh.
                    if (this.activeRow != rangeArr[selectIndex].getStartRow() || this.activeColumn != rangeArr[selectIndex].getStartColumn()) {
                        this.setActiveWithRepaint(this.activeRow, this.activeColumn, false);
                    }

                    refreshSelection(notify);
                }
            }
        }
    }

    /**
     * 跳过合并区域，找到不在合并区域内的行（vertical）或列
     */
    private int findMergeEdge(Vector<BasicRange> mergeList, int row, int column, boolean vertical) {
        // Steps the row (vertical) or column past every merge holding the current cell, repeating
        // until a pass moves nothing. Merges in another column (row), ending before the position,
        // or just jumped are dropped from the next pass. Example, column 2 from row 5 with merges
        // rows 3..6 and 7..9 both covering column 2: the first jumps to 7, the second to 10. A
        // result above 65535 or 255 means the walk left the sheet.
        if (mergeList != null) {
            int size = mergeList.size();
            if (size > 0) {
                BasicRange[] candidates = new BasicRange[size];
                BasicRange[] remaining = new BasicRange[size];
                mergeList.toArray(candidates);
                boolean keep = true;
                int count = 0;
                boolean done = true;
                int index = 0;
                while (index < size) {
                    if (vertical) {
                        if (row > 65535) {
                            break;
                        }
                        if (candidates[index].getStartColumn() <= column && column <= candidates[index].getEndColumn()
                                && candidates[index].getEndRow() >= row) {
                            if (candidates[index].contains(row, column)) {
                                row = Math.max(row, candidates[index].getEndRow()) + 1;
                                keep = false;
                                done = false;
                            }
                        } else {
                            keep = false;
                        }
                    } else {
                        if (column > 255) {
                            break;
                        }
                        if (candidates[index].getStartRow() <= row && row <= candidates[index].getEndRow()
                                && candidates[index].getEndColumn() >= column) {
                            if (candidates[index].contains(row, column)) {
                                column = Math.max(column, candidates[index].getEndColumn()) + 1;
                                keep = false;
                                done = false;
                            }
                        } else {
                            keep = false;
                        }
                    }
                    int nextCount;
                    if (keep) {
                        nextCount = count + 1;
                        remaining[count] = candidates[index];
                    } else {
                        keep = true;
                        nextCount = count;
                    }
                    index++;
                    if (index < size) {
                        count = nextCount;
                        continue;
                    }
                    // A further pass runs only if this pass moved the position and at least one
                    // merge still lies ahead of it.
                    if (done || nextCount <= 0) {
                        break;
                    }
                    // 只对仍可能相关的合并区域再检查一遍
                    index = 0;
                    candidates = remaining;
                    size = nextCount;
                    done = true;
                    count = 0;
                }
                return vertical ? row : column;
            }
        }
        return vertical ? row : column;
    }

    public void selectAll(boolean notify) {
        // Moves by minus the active range's start row, so the target row is 0; notify is passed on
        // as moveAxis's expand flag.
        if (this.ranges.length > 0) {
            this.moveAxis(0 - this.ranges[this.activeIndex].getStartRow(), 0, notify);
        }
    }

    public void selectAll(boolean fromFormula, boolean full, boolean noScroll) {
        // Nothing happens unless the whole sheet passes canEditRange.
        if (this.canEditRange(0, 0, 65535, 255)) {
            // A formula request or a non-full request clears existing ranges first; a full request
            // from elsewhere keeps them.
            if (fromFormula || !full) {
                this.resetSelection();
            }

            // Unless the call comes from a formula or noScroll is set, the active cell moves to
            // the top-left cell shown in region 0, snapped to its merge.
            if (!fromFormula && !noScroll) {
                RegionViewModel viewModel = this.view.getSheetViewModel().getRegionViewModel(0);
                this.activeRow = viewModel.getStartRow();
                this.activeColumn = viewModel.getStartColumn();
                BasicRange mergeRange = CellLayout.getMergeAt(this.view.getActiveSheet(), this.activeRow, this.activeColumn);
                if (mergeRange != null) {
                    this.activeRow = mergeRange.getStartRow();
                    this.activeColumn = mergeRange.getStartColumn();
                }
            }

            // Status 8 for formula requests, 0 otherwise.
            int status = fromFormula ? 8 : 0;

            // Bounds start at 0,0 and cover the whole content size.
            this.model.addCellAt(new BasicRange(0, 0, 65535, 255),
                    new Rectangle(0, 0, getViewWidth(), getViewHeight()),
                    this.activeRow, this.activeColumn, status);

            refreshSelection(true);
        }
    }

    /**
     * 判断落点是否在选区的角或整行/整列的手柄上
     */
    private boolean detectHandle(int x, int y) {
        // Takes cell-view coordinates. A 30-pixel square round the top-left corner, 20 pixels
        // outside and 10 inside, gives handle 5; the mirrored square at the bottom-right gives 6.
        // The corners are tested first, so they win over edge knobs.
        Rectangle rect = this.selectionRects[0];
        int dx = x - rect.x;
        int dy = y - rect.y;
        if (dx >= -20 && dx <= 10 && dy >= -20 && dy <= 10) {
            this.handleType = 5;
            return true;
        }
        int dxEnd = dx - rect.width;
        int dyEnd = dy - rect.height;
        if (dxEnd >= -10 && dxEnd <= 20 && dyEnd >= -10 && dyEnd <= 20) {
            this.handleType = 6;
            return true;
        }
        BasicRange range = this.ranges[0];
        // For a range covering every row, knobs at mid-height of the visible area on the left and
        // right edges give 4 and 2; for a range covering every column, knobs at the horizontal
        // center of the top and bottom edges give 1 and 3. Each knob accepts points within 10
        // pixels and only while its edge is inside the visible bounds.
        if (range.getStartRow() == 0 && range.getEndRow() == 65535) {
            int left = rect.x;
            int midY = this.bounds[1] + (this.bounds[3] - this.bounds[1]) / 2;
            if (rect.x >= this.bounds[0] && rect.x <= this.bounds[2] && x >= left - 10 && x <= left + 10
                    && y >= midY - 10 && y <= midY + 10) {
                this.handleType = 4;
                return true;
            }
            if (rect.x + rect.width >= this.bounds[0] && rect.x + rect.width <= this.bounds[2]) {
                int right = rect.width + left;
                if (x >= right - 10 && x <= right + 10 && y >= midY - 10 && y <= midY + 10) {
                    this.handleType = 2;
                    return true;
                }
            }
        } else if (range.getStartColumn() == 0 && range.getEndColumn() == 255) {
            int midX = this.bounds[0] + (this.bounds[2] - this.bounds[0]) / 2;
            int top = rect.y;
            if (rect.y >= this.bounds[1] && rect.y <= this.bounds[3] && x >= midX - 10 && x <= midX + 10
                    && y >= top - 10 && y <= top + 10) {
                this.handleType = 1;
                return true;
            }
            if (rect.y + rect.height >= this.bounds[1] && rect.y + rect.height <= this.bounds[3]) {
                int bottom = rect.height + top;
                if (x >= midX - 10 && x <= midX + 10 && y >= bottom - 10 && y <= bottom + 10) {
                    this.handleType = 3;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean updateHandleType(int x, int y) {
        boolean find = false;
        // Only a single range can be dragged; any other count sets the handle to 0 and reports no
        // hit.
        if (this.ranges.length != 1) {
            this.handleType = 0;
        } else {
            Point point = CellLayout.getCellViewPoint(this.view, x, y);
            x = point.x;
            y = point.y;
            find = this.detectHandle(x, y);
            if (!find) {
                // Without a knob hit, thin bands along the border, grown by 3 pixels like the
                // drawn border, pick an edge: top 1, left 4, bottom 3, right 2. They are tested in
                // that order, so a corner point matches top or left first.
                Rectangle bounds = new Rectangle(this.selectionRects[0]);
                bounds.x -= 3;
                bounds.y -= 3;
                bounds.width += 6;
                bounds.height += 6;
                if (x >= bounds.x - 2 && x <= bounds.x + bounds.width + 2 && y >= bounds.y - 3 && y <= bounds.y + 1) {
                    this.handleType = 1;
                    find = true;
                } else if (x >= bounds.x - 2 && x <= bounds.x + 1 && y >= bounds.y - 1 && y <= bounds.y + bounds.height + 2) {
                    this.handleType = 4;
                    find = true;
                } else if (x >= bounds.x - 1 && x <= bounds.x + bounds.width + 2 && y >= bounds.y + bounds.height - 2 && y <= bounds.y + bounds.height + 1) {
                    this.handleType = 3;
                    find = true;
                } else if (x >= bounds.x + bounds.width - 2 && x <= bounds.x + bounds.width + 1 && y >= bounds.y - 1 && y <= bounds.y + bounds.height + 2) {
                    this.handleType = 2;
                    find = true;
                } else {
                    this.handleType = 0;
                }
            }
        }

        return find;
    }

    private void beginDrag(MotionEvent event, int x, int y) {
        // Starts only outside a sheet-selection session, with no drag running, and when
        // finishEditing succeeds; a false return leaves the editor open and starts no drag.
        if (!SheetSelectionState.isInSelection() && !this.dragging && this.view.finishEditing(new Object[0])) {
            // Both work ranges snapshot the first range; startRange stays fixed as the anchor
            // while workRange is rebuilt on every move.
            this.workRange.set(this.ranges[0].getStartRow(), this.ranges[0].getStartColumn(), this.ranges[0].getEndRow(), this.ranges[0].getEndColumn());
            this.startRange.set(this.ranges[0].getStartRow(), this.ranges[0].getStartColumn(), this.ranges[0].getEndRow(), this.ranges[0].getEndColumn());
            this.view.setMouseInt(4);
            // For edge handles the point is moved 2 pixels toward the inside of the selection, so
            // the split region lookup below lands on the selection's side of the edge.
            switch (this.handleType) {
                case 1:
                    y += 2;
                    break;
                case 2:
                    x -= 2;
                    break;
                case 3:
                    y -= 2;
                    break;
                case 4:
                    x += 2;
                    break;
                default:
                    break;
            }

            // startCell records the pane the drag began in; onDragMove uses it when the finger
            // crosses a split line.
            this.startCell = CellLayout.getSplitRegion(this.view, false, x, y);
            this.dragRow = -1;
            this.dragColumn = -1;
            // Content size captured once per drag and used by onDragMove as the outer limit.
            this.rightLimit = this.getViewWidth();
            this.bottomLimit = this.getViewHeight();
            this.dragging = true;
        }
    }

    public boolean onTouch(MotionEvent event, int x, int y) {
        boolean handled = false;
        int editFlags = this.getEditFlags();
        // Touches are handled only when edit flag bit 1 is set, which getEditFlags clears on
        // protected sheets without option bit 2; otherwise onTouch returns false.
        if ((editFlags & 1) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.beginDrag(event, x, y);
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.onDragMove(event, x, y);
                    // dragging is cleared after each move, so it blocks only a second down before
                    // any move.
                    this.dragging = false;
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    this.endDrag(event, x, y);
                    handled = true;
                    break;
                default:
                    handled = true;
            }
        }

        return handled;
    }

    public void setFloating(boolean floating) {
        // Entering float mode rebuilds workRange from the first range and the current drag
        // targets, then measures and draws the floating box; leaving it erases the box and clears
        // the handle flag bits.
        if (this.floating != floating) {
            this.floating = floating;
            if (floating) {
                this.resizeWorkRange(this.view.getActiveRegionViewID(), true);
                this.activeRect = rangeBounds(this.workRange);
                this.repaintRegion(this.view.getActiveRegionViewID());
            } else {
                hideHandles();
            }
        }
    }

    /**
     * 判断 range 是否与 container 相交但不被其完全包含
     */
    private boolean crossesRange(BasicRange range, BasicRange container) {
        // Example with matching columns: a merge at rows 2..5 inside a range at rows 0..9 is
        // contained, so false; rows 8..12 overlap and stick out, so true; rows 12..14 do not
        // touch, so false.
        return (range.getStartRow() < container.getStartRow() || range.getStartColumn() < container.getStartColumn()
                || range.getEndRow() > container.getEndRow() || range.getEndColumn() > container.getEndColumn())
                && range.getStartRow() <= container.getEndRow() && range.getEndRow() >= container.getStartRow()
                && range.getStartColumn() <= container.getEndColumn() && range.getEndColumn() >= container.getStartColumn();
    }

    /**
     * 在选区内从给定单元格开始按方向跳过合并区域与隐藏行列，成功时设为活动单元格
     */
    private boolean advanceWithin(Vector<BasicRange> mergeList, int direction, BasicRange range, int row, int column) {
        // Directions follow moveWithinRange: 0 moves down then to the next column, 1 right then to
        // the next row, 2 up then to the previous column, 3 left then to the previous row, always
        // wrapping inside range.
        int startRow = range.getStartRow();
        int startColumn = range.getStartColumn();
        int endRow = range.getEndRow();
        int endColumn = range.getEndColumn();
        // With a null merge list the merge loop is skipped entirely.
        boolean changed = mergeList != null;
        while (changed) {
            changed = false;
            for (int i = mergeList.size() - 1; i >= 0; i--) {
                BasicRange mergeRange = mergeList.get(i);
                int mergeStartRow = mergeRange.getStartRow();
                int mergeStartColumn = mergeRange.getStartColumn();
                int mergeEndRow = mergeRange.getEndRow();
                int mergeEndColumn = mergeRange.getEndColumn();
                // Landing on the top-left of a merge that fits inside the range is accepted.
                // Forward directions (0, 1) jump past the merge's end and wrap at the range edge.
                // Backward directions accept the merge's top-left when arriving along its start
                // column (2) or start row (3); otherwise they step before the merge, or by one
                // cell when the merge crosses the range edge.
                if (mergeRange.contains(row, column)) {
                    boolean crosses = crossesRange(mergeRange, range);
                    if (row == mergeStartRow && column == mergeStartColumn && !crosses) {
                        changed = false;
                        break;
                    }
                    if (direction == 0) {
                        row = mergeEndRow + 1;
                        if (row > endRow) {
                            column++;
                            row = startRow;
                        }
                        changed = true;
                    } else if (direction == 1) {
                        column = mergeEndColumn + 1;
                        if (column > endColumn) {
                            row++;
                            column = startColumn;
                        }
                        changed = true;
                    } else if (direction == 2) {
                        if (column == mergeStartColumn && !crosses) {
                            changed = false;
                            row = mergeStartRow;
                            break;
                        }
                        if (!crosses) {
                            row = mergeStartRow - 1;
                        } else {
                            row--;
                        }
                        if (row < startRow) {
                            column--;
                            row = endRow;
                        }
                        changed = true;
                    } else if (direction == 3) {
                        if (row == mergeStartRow && !crosses) {
                            changed = false;
                            column = mergeStartColumn;
                            break;
                        }
                        if (!crosses) {
                            column = mergeStartColumn - 1;
                        } else {
                            column--;
                        }
                        if (column < startColumn) {
                            row--;
                            column = endColumn;
                        }
                        changed = true;
                    }
                }
            }
        }
        Sheet activeSheet = this.view.getActiveSheet();
        // Hidden rows and then hidden columns (zero size) are stepped over, forward for directions
        // 0 and 1 and backward for 2 and 3, never moving past row 0 or 65535 or column 0 or 255.
        while (activeSheet.getRowHeight(row, false) == 0 && row < 65535 && row > 0) {
            if (direction == 0 || direction == 1) {
                row++;
            } else if (direction == 2 || direction == 3) {
                row--;
            }
        }
        while (activeSheet.getColumnWidth(column, false) == 0 && column < 255 && column > 0) {
            if (direction == 1 || direction == 0) {
                column++;
            } else if (direction == 3 || direction == 2) {
                column--;
            }
        }
        // Succeeds only if the final cell is inside range, and then only the activeRow and
        // activeColumn fields change; the model is not updated here.
        if (row >= startRow && row <= endRow && column >= startColumn && column <= endColumn) {
            this.activeRow = row;
            this.activeColumn = column;
            return true;
        }
        return false;
    }

    /**
     * 在当前选区内按方向移动活动单元格
     */
    private boolean moveWithinRange(BasicRange range, int direction) {
        // Computes the next cell in the chosen direction, wrapping at the range edge: in rows
        // 2..4, columns 1..3, moving down from (4,1) gives (2,2). Stepping past the last cell, or
        // before the first when moving back, returns false.
        int column = -1;
        int startRow = range.getStartRow();
        int startColumn = range.getStartColumn();
        int endRow = range.getEndRow();
        int endColumn = range.getEndColumn();
        // Only merges inside this range take part.
        Vector<BasicRange> mergeList = getMergeList(range);
        int row;
        if (direction == 0) {
            row = this.activeRow + 1;
            column = this.activeColumn;
            if (row > endRow) {
                column = this.activeColumn + 1;
                row = startRow;
            }
        } else if (direction == 1) {
            row = this.activeRow;
            column = this.activeColumn + 1;
            if (column > endColumn) {
                row = this.activeRow + 1;
                column = startColumn;
            }
        } else if (direction == 2) {
            row = this.activeRow - 1;
            column = this.activeColumn;
            if (row < startRow) {
                column = this.activeColumn - 1;
                row = endRow;
            }
        } else if (direction == 3) {
            row = this.activeRow;
            column = this.activeColumn - 1;
            if (column < startColumn) {
                row = this.activeRow - 1;
                column = endColumn;
            }
        } else {
            row = -1;
        }
        return row >= startRow && row <= endRow && column >= startColumn && column <= endColumn
                ? advanceWithin(mergeList, direction, range, row, column) : false;
    }

    public boolean advanceInRange(int offsetRow, int offsetColumn) {
        // Offsets map to directions: up 2, down 0, left 3, right 1. The row sign is checked first,
        // so a diagonal offset moves by rows, and a zero offset returns true without moving.
        if ((this.getEditFlags() & 1) != 0) {
            int direction;
            if (offsetRow < 0) {
                direction = 2;
            } else if (offsetRow > 0) {
                direction = 0;
            } else if (offsetColumn < 0) {
                direction = 3;
            } else {
                if (offsetColumn <= 0) {
                    return true;
                }

                direction = 1;
            }

            int count = this.ranges.length;
            if (count > 0) {
                int index = this.model.getActiveIndex();
                BasicRange current = this.ranges[index];
                // Runs with several ranges, or with one range that is larger than a cell and is
                // not itself a single merge; a single cell or a single merged cell returns false.
                if (count != 1 || (current.getRowCount() != 1 || current.getColumnCount() != 1)
                        && !CellLayout.isMergeRange(this.view.getActiveSheet(), current)) {
                    Sheet activeSheet = this.view.getActiveSheet();
                    // 跳过受保护表中锁定的单元格
                    do {
                        // When the move would leave the current range, the next range (forward) or
                        // previous one (backward) becomes current, cycling through all ranges, and
                        // the walk restarts at its first or last cell.
                        if (!this.moveWithinRange(current, direction)) {
                            int activeRow;
                            int activeColumn;
                            if (direction != 0 && direction != 1) {
                                --index;
                                if (index < 0) {
                                    index = count - 1;
                                }

                                current = this.ranges[index];
                                activeRow = current.getEndRow();
                                activeColumn = current.getEndColumn();
                            } else {
                                index = (index + 1) % count;
                                current = this.ranges[index];
                                activeRow = current.getStartRow();
                                activeColumn = current.getStartColumn();
                            }

                            this.advanceWithin(this.getMergeList(current), direction, current, activeRow, activeColumn);
                        }
                    } while (activeSheet.isProtected() && (activeSheet.getProtectOption() & 1) == 0
                            && activeSheet.getViewAttribute(this.activeRow, this.activeColumn).isLocked);

                    int curActiveRow = this.model.getActiveRow();
                    int curActiveColumn = this.model.getActiveColumn();
                    // The model changes only if the range index or active cell changed. The bounds
                    // come from the range between the old and new active cells, moved in by 4 and
                    // shrunk by 6, and go to model.selectCell; syncFromModel then re-splits the
                    // cached rects around the new cell.
                    if (index != this.model.getActiveIndex() || curActiveRow != this.activeRow || curActiveColumn != this.activeColumn) {
                        BasicRange mergedRange = this.getMergedRange(curActiveRow, curActiveColumn, this.activeRow, this.activeColumn);
                        Rectangle mergeBounds = this.rangeBounds(mergedRange);
                        mergeBounds.x += 4;
                        mergeBounds.y += 4;
                        mergeBounds.width -= 6;
                        mergeBounds.height -= 6;
                        this.model.selectCell(index, this.activeRow, this.activeColumn, mergeBounds, true);
                        this.syncFromModel(true);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    public int[] moveCursor(int dRow, int dColumn, boolean notify, boolean toMerge) {

        if (notify) {
            this.view.setInputFlag(4);
        }

        int scrollMode = this.view.getScrollMode(false);
        // With toMerge set, an even scroll mode, a row not at the edge that mode tests (65535 for
        // mode 0, 0 for mode 2) and enter direction 16 on, the active column returns to
        // CellKeyNavigator's anchor column and the saved anchors are cleared.
        if (toMerge && scrollMode % 2 != 1 && (scrollMode != 0 || this.activeRow != 65535)
                && (scrollMode != 2 || this.activeRow != 0) && this.view.hasEnterDirection(16)) {
            this.activeColumn = CellKeyNavigator.getAnchorColumn();
            this.resetAnchors();
        }

        int newRow = this.activeRow + dRow;
        int newCol = this.activeColumn + dColumn;
        Sheet sheet = this.view.getActiveSheet();
        int[] result = new int[2];
        // Notifying moves that start in a merged cell use the anchors saved by the last move: a
        // vertical move keeps the saved column and a sideways move the saved row. A target still
        // inside the same merge jumps past its edge; for example from row 3 in a merge of rows
        // 3..5, moving down gives row 6.
        if (notify) {
            BasicRange merge = CellLayout.getMergeAt(sheet, this.activeRow, this.activeColumn);
            if (merge != null) {
                if (dRow != 0 && this.savedColumn != -1) {
                    newCol = this.savedColumn;
                }

                if (dColumn != 0 && this.savedRow != -1) {
                    newRow = this.savedRow;
                }
            }

            if (merge != null && merge.contains(newRow, newCol)) {
                if (dRow < 0) {
                    newRow = merge.getStartRow() - 1;
                }

                if (dRow > 0) {
                    newRow = merge.getEndRow() + 1;
                }

                if (dColumn < 0) {
                    newCol = merge.getStartColumn() - 1;
                }

                if (dColumn > 0) {
                    newCol = merge.getEndColumn() + 1;
                }
            }
        }

        // The target is clamped to the sheet before hidden or locked cells are skipped.
        if (newRow > 65535) {
            newRow = 65535;
        } else if (newRow < 0) {
            newRow = 0;
        }

        if (newCol > 255) {
            newCol = 255;
        } else if (newCol < 0) {
            newCol = 0;
        }

        int row;
        // Rows: steps in the move direction past hidden rows and, on protected sheets, locked
        // cells; running off the sheet pins the row to 0 or 65535 and marks the edge as reached.
        if (dRow != 0) {
            boolean reachedEdge;

            while (true) {
                if (!this.isRowLocked(sheet, newRow, newCol)) {
                    reachedEdge = false;
                    break;
                }

                newRow += dRow > 0 ? 1 : -1;
                if (newRow > 65535) {
                    reachedEdge = true;
                    newRow = 65535;
                    break;
                }

                if (newRow < 0) {
                    reachedEdge = true;
                    newRow = 0;
                    break;
                }
            }

            // 到达边界时往回找可用的行
            searchRow:
            {
                // At the sheet edge with the starting row also unusable, the row stays where it
                // was; otherwise it searches back toward the start for the nearest usable row,
                // ending at 0 if none is found.
                if (this.isRowLocked(sheet, this.activeRow, newCol) && reachedEdge) {
                    row = this.activeRow;
                } else {
                    do {
                        if (!this.isRowLocked(sheet, newRow, newCol)) {
                            row = newRow;
                            break searchRow;
                        }

                        newRow -= dRow > 0 ? 1 : -1;
                        if (newRow > 65535) {
                            row = 65535;
                            break searchRow;
                        }
                    } while (newRow >= 0);
                    row = 0;
                }
            }
        } else {
            row = newRow;
        }

        int column;
        // Columns repeat the same two-step search on the row just chosen.
        if (dColumn != 0) {
            boolean reachedEdge;

            while (true) {
                if (!this.isColumnLocked(sheet, row, newCol)) {
                    reachedEdge = false;
                    break;
                }

                newCol += dColumn > 0 ? 1 : -1;
                if (newCol > 255) {
                    reachedEdge = true;
                    newCol = 255;
                    break;
                }

                if (newCol < 0) {
                    reachedEdge = true;
                    newCol = 0;
                    break;
                }
            }

            // 到达边界时往回找可用的列
            searchColumn:
            {
                if (this.isColumnLocked(sheet, row, this.activeColumn) && reachedEdge) {
                    column = this.activeColumn;
                } else {
                    do {
                        if (!this.isColumnLocked(sheet, row, newCol)) {
                            column = newCol;
                            break searchColumn;
                        }

                        newCol -= dColumn > 0 ? 1 : -1;
                        if (newCol > 255) {
                            column = 255;
                            break searchColumn;
                        }
                    } while (newCol >= 0);
                    column = 0;
                }
            }
        } else {
            column = newCol;
        }

        int regionId = this.view.getActiveRegionViewID();
        int splitFreezeType = this.view.getSplitFreezeType();
        // For quiet moves, unless the active region is a column pane SplitBar.isEven accepts under
        // split bit 8 or a row pane SplitBar.isFirstRegion accepts under bit 4, the target is kept
        // inside the region: a moved row outside its start row..getCachedSize becomes the start
        // row, and a moved column outside start column..getCachedOffset becomes the start column.
        if (!notify && ((splitFreezeType & 8) == 0 || !SplitBar.isEven(regionId))
                && ((splitFreezeType & 4) == 0 || !SplitBar.isFirstRegion(regionId))) {
            int targetRow;
            if (dRow != 0) {
                targetRow = this.view.getRegionStartRow(regionId);
                int regionEndRow = this.view.getCachedSize(regionId);
                if (row >= targetRow && row <= regionEndRow) {
                    targetRow = row;
                }
            } else {
                targetRow = row;
            }

            if (dColumn != 0) {
                int regionStartColumn = this.view.getRegionStartColumn(regionId);
                int regionEndColumn = this.view.getCachedOffset(regionId);
                if (column < regionStartColumn || column > regionEndColumn) {
                    column = regionStartColumn;
                }
            }
            row = targetRow;
        }

        // Only notifying moves record the result as the anchors used when the next move starts in
        // a merge.
        if (notify) {
            this.savedRow = row;
            this.savedColumn = column;
        }

        // selectCellAt replaces the selection with the target cell grown to its merge; result
        // holds the row and column asked for.
        this.selectCellAt(row, column);
        result[0] = row;
        result[1] = column;
        return result;
    }

    public int[] moveActiveCell(boolean selectSingle, int dRow, int dColumn) {
        // 65535 and 255 are kept as the result when the target passes the bottom or right edge.
        int row = 65535;
        int column = 255;
        int curRow = this.activeRow;
        int curColumn = this.activeColumn;
        BasicRange merge = CellLayout.getMergeAt(this.view.getActiveSheet(), this.activeRow, this.activeColumn);
        // Starting in a merged cell, the step begins from the merge's edge in the travel
        // direction, so one step leaves the merge; with merge rows 3..5, moving down starts from
        // row 5 and lands on 6.
        if (merge != null) {
            if (dRow < 0) {
                curRow = merge.getStartRow();
            }

            if (dRow > 0) {
                curRow = merge.getEndRow();
            }

            if (dColumn < 0) {
                curColumn = merge.getStartColumn();
            }

            if (dColumn > 0) {
                curColumn = merge.getEndColumn();
            }
        }

        // 跳过隐藏的行或列
        if (dRow != 1 && dRow != -1) {
            if (dColumn == 1 || dColumn == -1) {
                Sheet currentSheet = this.view.getActiveSheet();
                for (; curColumn + dColumn >= 0 && curColumn + dColumn <= 255 && currentSheet.isColumnHide(curColumn + dColumn); curColumn += dColumn) {
                }
            }
        } else {
            Sheet currentSheet = this.view.getActiveSheet();
            for (; curRow + dRow >= 0 && curRow + dRow <= 65535 && currentSheet.isRowHide(curRow + dRow); curRow += dRow) {
            }
        }

        int newRow = curRow + dRow;
        int newColumn = curColumn + dColumn;
        if (newRow < 0) {
            row = 0;
        } else if (newRow <= 65535) {
            row = newRow;
        }

        if (newColumn < 0) {
            column = 0;
        } else if (newColumn <= 255) {
            column = newColumn;
        }

        // Without selectSingle the target snaps to its merge's top-left, is passed to
        // selectMerged, which adds it to the model without calling clearSelection, and becomes the
        // active cell; with selectSingle the selection becomes just that cell.
        if (!selectSingle) {
            merge = CellLayout.getMergeAt(this.view.getActiveSheet(), row, column);
            if (merge != null) {
                row = merge.getStartRow();
                column = merge.getStartColumn();
            }

            this.activeRow = row;
            this.activeColumn = column;
            this.selectMerged(row, column, row, column, true, false, 8);
            this.setActiveCell(row, column);
        } else {
            this.selectCell(row, column, true);
        }

        return new int[]{row, column};
    }

    /**
     * Jumps to the edge of the data block around the active cell in each nonzero direction, using
     * CellLayout's block search from the active cell, then selects that single cell.
     */
    private int[] moveActiveBy(int dRow, int dColumn) {
        int[] result = new int[2];
        int row = this.activeRow;
        int column = this.activeColumn;
        Sheet activeSheet = this.view.getActiveSheet();
        if (dRow < 0) {
            row = CellLayout.findBlockStartRow(activeSheet, this.activeRow, this.activeColumn);
        } else if (dRow > 0) {
            row = CellLayout.findBlockEndRow(activeSheet, this.activeRow, this.activeColumn);
        }
        if (dColumn < 0) {
            column = CellLayout.findBlockStartColumn(activeSheet, this.activeRow, this.activeColumn);
        } else if (dColumn > 0) {
            column = CellLayout.findBlockEndColumn(activeSheet, this.activeRow, this.activeColumn);
        }
        this.selectCellAt(row, column);
        result[0] = row;
        result[1] = column;
        return result;
    }

    public BasicRange getMergedRange(int startRow, int startColumn, int endRow, int endColumn) {
        // Corners are swapped into order before anything else.
        if (startRow > endRow) {
            int temp = startRow;
            startRow = endRow;
            endRow = temp;
        }

        if (startColumn > endColumn) {
            int temp = startColumn;
            startColumn = endColumn;
            endColumn = temp;
        }

        Vector<BasicRange> mergeList = this.view.getActiveSheet().getMergeVector();
        // Spans covering every row or every column are not grown: the result is the first merge
        // that fully contains them, returned as the list's own object, or a new range as given.
        if ((startRow == 0 && endRow == 65535) || (startColumn == 0 && endColumn == 255)) {
            if (mergeList != null) {
                Iterator<BasicRange> iterator = mergeList.iterator();

                while (iterator.hasNext()) {
                    BasicRange range = iterator.next();
                    if (startRow >= range.getStartRow() && endRow <= range.getEndRow() && startColumn >= range.getStartColumn() && endColumn <= range.getEndColumn()) {
                        return range;
                    }
                }
            }

            return new BasicRange(startRow, startColumn, endRow, endColumn);
        }

        // Other spans grow over overlapping merges pass by pass until stable, the same rule
        // selectMerged uses.
        if (mergeList != null && mergeList.size() != 0) {
            boolean changed = true;

            while (changed) {
                changed = false;

                int index = mergeList.size() - 1;
                while (index >= 0) {
                    BasicRange range = mergeList.get(index);
                    int r1 = range.getStartRow();
                    int c1 = range.getStartColumn();
                    int r2 = range.getEndRow();
                    int c2 = range.getEndColumn();
                    if (startRow <= r2 && endRow >= r1 && startColumn <= c2 && endColumn >= c1) {
                        if (r1 < startRow) {
                            changed = true;
                            startRow = r1;
                        }

                        if (c1 < startColumn) {
                            changed = true;
                            startColumn = c1;
                        }

                        if (r2 > endRow) {
                            changed = true;
                            endRow = r2;
                        }

                        if (c2 > endColumn) {
                            changed = true;
                            endColumn = c2;
                        }
                    }

                    --index;
                }
            }
        }

        return new BasicRange(startRow, startColumn, endRow, endColumn);
    }

    public void dragClear() {
        this.model.clearSelection();
    }

    /**
     * Moves the active range's edge to the next data-block boundary found by CellLayout while the
     * active cell stays as the fixed corner, then returns the row and column the edge moved to.
     * Each branch reselects through selectClamped, which adds to the model without calling
     * clearSelection.
     */
    public int[] resizeRangeEdge(int dRow, int dColumn) {
        int count = this.ranges.length;
        int[] result = new int[2];
        if (count > 0) {
            Sheet sheet = this.view.getActiveSheet();
            int startRow = this.ranges[this.activeIndex].getStartRow();
            int startColumn = this.ranges[this.activeIndex].getStartColumn();
            int endRow = this.ranges[this.activeIndex].getEndRow();
            int endColumn = this.ranges[this.activeIndex].getEndColumn();
            Vector<BasicRange> mergeList = this.getMergeList(this.ranges[this.activeIndex]);
            if (dRow < 0) {
                boolean pending = true;
                // Moving up while the range reaches below the active cell first pulls the bottom
                // edge up to the block start above it, skipping hidden rows upward, provided it
                // does not pass the active row.
                if (this.activeRow < endRow) {
                    dRow = CellLayout.findBlockStartRow(sheet, endRow, this.activeColumn) - endRow;
                    int row = endRow + dRow;
                    if (row >= this.activeRow) {
                        for (; sheet.getRowHeight(row, false) == 0 && row > 0; row--) {
                        }
                        this.selectClamped(this.activeRow, startColumn, row, endColumn);
                        pending = false;
                        result[0] = row;
                        if (dColumn == 0) {
                            result[1] = this.activeColumn;
                        } else {
                            result[1] = endColumn;
                        }
                    }
                }

                // Otherwise the top edge grows upward to the block start above it, stepping past
                // hidden rows.
                if (pending) {
                    dRow = CellLayout.findBlockStartRow(sheet, startRow, this.activeColumn) - startRow;
                    this.skipMerged(endRow + dRow, mergeList, 0);
                    for (; startRow + dRow > 0 && sheet.getRowHeight(startRow + dRow, false) == 0; startRow--) {
                    }
                    this.selectClamped(startRow + dRow, startColumn, this.activeRow, endColumn);
                    result[0] = startRow + dRow;
                    result[1] = startColumn;
                }
            } else if (dRow > 0) {
                boolean pending = true;
                // Moving down mirrors this: a range reaching above the active cell first pulls its
                // top down to the block end below it, moved past merges and hidden rows, provided
                // it does not pass the active row.
                if (this.activeRow > startRow) {
                    dRow = CellLayout.findBlockEndRow(sheet, startRow, this.activeColumn) - startRow;
                    int row = this.skipMerged(startRow + dRow, mergeList, 2);
                    if (row <= this.activeRow) {
                        for (; sheet.getRowHeight(row, false) == 0 && row < 65535; row++) {
                        }
                        this.selectClamped(row, startColumn, this.activeRow, endColumn);
                        pending = false;
                        result[0] = row;
                        result[1] = startColumn;
                    }
                }

                if (pending) {
                    dRow = CellLayout.findBlockEndRow(sheet, endRow, this.activeColumn) - endRow;
                    // The bottom edge is held at 65535 at most.
                    if (endRow + dRow > 65535) {
                        dRow = 65535 - endRow;
                    }
                    for (; endRow + dRow < 65535 && sheet.getRowHeight(endRow + dRow, false) == 0; endRow++) {
                    }
                    this.selectClamped(this.activeRow, startColumn, endRow + dRow, endColumn);
                    result[0] = endRow + dRow;
                    if (dColumn == 0) {
                        result[1] = startColumn;
                    } else {
                        result[1] = endColumn;
                    }
                }
            }

            // Columns repeat the same two cases with findBlockStartColumn, findBlockEndColumn and
            // zero column widths.
            if (dColumn < 0) {
                boolean pending = true;
                if (this.activeColumn < endColumn) {
                    int column = this.skipMerged(CellLayout.findBlockStartColumn(sheet, this.activeRow, endColumn), mergeList, 1);
                    if (column >= this.activeColumn) {
                        for (; sheet.getColumnWidth(column, false) == 0 && column > 0; column--) {
                        }
                        this.selectClamped(startRow, this.activeColumn, endRow, column);
                        pending = false;
                        result[1] = column;
                        if (dRow == 0) {
                            result[0] = this.activeRow;
                        } else {
                            result[0] = endRow;
                        }
                    }
                }

                if (pending) {
                    int offset = CellLayout.findBlockStartColumn(sheet, this.activeRow, startColumn) - startColumn;
                    this.skipMerged(endColumn + offset, mergeList, 1);
                    for (; startColumn + offset > 0 && sheet.getColumnWidth(startColumn + offset, false) == 0; startColumn--) {
                    }
                    this.selectClamped(startRow, startColumn + offset, endRow, this.activeColumn);
                    result[1] = startColumn + offset;
                    result[0] = startRow;
                }
            } else if (dColumn > 0) {
                boolean pending = true;
                if (this.activeColumn > startColumn) {
                    int column = this.skipMerged(CellLayout.findBlockEndColumn(sheet, this.activeRow, startColumn), mergeList, 3);
                    if (column <= this.activeColumn) {
                        for (; sheet.getColumnWidth(column, false) == 0 && column < 255; column++) {
                        }
                        this.selectClamped(startRow, column, endRow, this.activeColumn);
                        pending = false;
                        result[1] = column;
                        result[0] = startRow;
                    }
                }

                if (pending) {
                    int offset = CellLayout.findBlockEndColumn(sheet, this.activeRow, endColumn) - endColumn;
                    if (endColumn + offset > 255) {
                        offset = 255 - endColumn;
                    }
                    for (; endColumn + offset < 255 && sheet.getColumnWidth(endColumn + offset, false) == 0; endColumn++) {
                    }
                    this.selectClamped(startRow, this.activeColumn, endRow, endColumn + offset);
                    result[1] = endColumn + offset;
                    if (dRow == 0) {
                        result[0] = this.activeRow;
                    } else {
                        result[0] = endRow;
                    }
                }
            }

            // The active cell is restored on the model at the end, since each reselect may have
            // moved it.
            this.setActiveCell(this.activeRow, this.activeColumn);
        } else {
            // With no selection, cell (0,0) is selected and {0,0} returned.
            this.selectCellAt(0, 0);
        }

        return result;
    }

    public int[] moveRangeEdge(int dRow, int dColumn) {
        int count = this.ranges.length;
        int[] result = new int[2];
        Sheet sheet = this.view.getActiveSheet();
        if (count > 0) {
            int startRow = this.ranges[this.activeIndex].getStartRow();
            int startColumn = this.ranges[this.activeIndex].getStartColumn();
            int endRow = this.ranges[this.activeIndex].getEndRow();
            int endColumn = this.ranges[this.activeIndex].getEndColumn();
            Vector<BasicRange> mergeList = this.getMergeList(this.ranges[this.activeIndex]);
            if (dRow != 0) {
                // For a range covering every row whose active row is neither its first nor last
                // row, nothing moves; the result is region 0's start cell.
                if (startRow == 0 && endRow == 65535 && this.activeRow != startRow && this.activeRow != endRow) {
                    result[0] = this.view.getRegionStartRow(0);
                    result[1] = this.view.getRegionStartColumn(0);
                    return result;
                }

                // Moving up shrinks the bottom edge while the new edge, moved out of merges, stays
                // at or below the active row; otherwise the top edge grows by the offset. Example:
                // rows 2..6 with active row 2 become rows 2..5; rows 2..2 with active row 2 become
                // rows 1..2.
                if (dRow < 0) {
                    int edge = this.skipMerged(endRow + dRow, mergeList, 0);
                    if (edge < this.activeRow) {
                        int row;
                        for (row = startRow + dRow; row > 0 && sheet.isRowHide(row); row--) {
                        }

                        // If every row up to row 0 is hidden, the range is left unchanged and its
                        // start row reported.
                        if (sheet.isRowHide(row)) {
                            result[0] = startRow;
                        } else {
                            // Growing into a row that has a locked cell on a protected sheet
                            // returns null and leaves the selection unchanged.
                            if (this.hasLockedCell(row, startColumn, row, endColumn)) {
                                return null;
                            }

                            this.selectClamped(row, startColumn, endRow, endColumn);
                            result[0] = this.ranges[this.activeIndex].getStartRow();
                        }

                        result[1] = startColumn;
                    } else {
                        for (; sheet.getRowHeight(edge, false) == 0 && edge > 0; edge--) {
                        }

                        this.selectClamped(startRow, startColumn, edge, endColumn);
                        result[0] = this.ranges[this.activeIndex].getEndRow();
                        result[1] = endColumn;
                    }
                } else {
                    int edge = this.skipMerged(startRow + dRow, mergeList, 2);
                    if (edge > this.activeRow) {
                        int row;
                        for (row = endRow + dRow; row < 65535 && sheet.isRowHide(row); row++) {
                        }

                        if (sheet.isRowHide(row)) {
                            result[0] = endRow;
                        } else {
                            if (this.hasLockedCell(row, startColumn, row, endColumn)) {
                                return null;
                            }

                            this.selectClamped(startRow, startColumn, row, endColumn);
                            result[0] = this.ranges[this.activeIndex].getEndRow();
                        }

                        result[1] = endColumn;
                    } else {
                        for (; sheet.getRowHeight(edge, false) == 0 && edge < 65535; edge++) {
                        }

                        this.selectClamped(edge, startColumn, endRow, endColumn);
                        result[0] = this.ranges[this.activeIndex].getStartRow();
                        result[1] = startColumn;
                    }
                }
            }

            if (dColumn != 0) {
                if (startColumn == 0 && endColumn == 255 && this.activeColumn != startColumn && this.activeColumn != endColumn) {
                    result[0] = this.view.getRegionStartRow(0);
                    result[1] = this.view.getRegionStartColumn(0);
                    return result;
                }

                if (dColumn < 0) {
                    int edge = this.skipMerged(endColumn + dColumn, mergeList, 1);
                    if (edge < this.activeColumn) {
                        int column;
                        for (column = startColumn + dColumn; column > 0 && sheet.isColumnHide(column); column--) {
                        }

                        if (sheet.isColumnHide(column)) {
                            result[1] = startColumn;
                        } else {
                            if (this.hasLockedCell(startRow, column, endRow, column)) {
                                return null;
                            }

                            this.selectClamped(startRow, column, endRow, endColumn);
                            result[1] = this.ranges[this.activeIndex].getStartColumn();
                        }

                        result[0] = startRow;
                    } else {
                        for (; sheet.getColumnWidth(edge, false) == 0 && edge > 0; edge--) {
                        }

                        this.selectClamped(startRow, startColumn, endRow, edge);
                        result[1] = this.ranges[this.activeIndex].getEndColumn();
                        result[0] = endRow;
                    }
                } else {
                    int edge = this.skipMerged(startColumn + dColumn, mergeList, 3);
                    if (edge > this.activeColumn) {
                        int column;
                        for (column = endColumn + dColumn; column < 255 && sheet.isColumnHide(column); column++) {
                        }

                        if (sheet.isColumnHide(column)) {
                            result[1] = endColumn;
                        } else {
                            if (this.hasLockedCell(startRow, column, endRow, column)) {
                                return null;
                            }

                            this.selectClamped(startRow, startColumn, endRow, column);
                            result[1] = this.ranges[this.activeIndex].getEndColumn();
                        }

                        result[0] = endRow;
                    } else {
                        for (; sheet.getColumnWidth(edge, false) == 0 && edge < 255; edge++) {
                        }

                        this.selectClamped(startRow, edge, endRow, endColumn);
                        result[1] = this.ranges[this.activeIndex].getStartColumn();
                        result[0] = startRow;
                    }
                }
            }

            // For a range covering every row the reported row is region 0's start row, and for one
            // covering every column the reported column is region 0's start column.
            if (startRow == 0 && endRow == 65535) {
                result[0] = this.view.getRegionStartRow(0);
            }

            if (startColumn == 0 && endColumn == 255) {
                result[1] = this.view.getRegionStartColumn(0);
            }

            // The active cell is restored on the model after the reselect.
            this.setActiveCell(this.activeRow, this.activeColumn);
        }

        return result;
    }

    public int getSelectionRow() {
        return model.getActiveRow();
    }

    public int getSelectionColumn() {
        return model.getActiveColumn();
    }

    public void setActiveCell(int row, int column) {
        this.setActiveWithRepaint(row, column, true);
    }

    public boolean hasPendingChange() {
        return this.model.isFullSelection();
    }

    /**
     * 选择整行（type 0）或整列（type 1）
     */
    public void selectRowOrColumn(int index, int type, boolean notify) {
        // index must be in 0..65535 for rows (type 0) or 0..255 for columns (type 1); other types
        // pass this check but select nothing.
        if (index >= 0 && (type != 0 || index <= 65535) && (type != 1 || index <= 255)) {
            Sheet sheet = this.view.getActiveSheet();
            // The active cell's other coordinate is region 0's first row or column, moved past
            // hidden ones.
            int firstRow = this.view.getRegionStartRow(0);
            int firstColumn = this.view.getRegionStartColumn(0);

            for (; sheet.isRowHide(firstRow) && firstRow < 65535; firstRow++) {
            }
            for (; sheet.isColumnHide(firstColumn) && firstColumn < 255; firstColumn++) {
            }

            BasicRange merge = null;
            Vector<BasicRange> mergeList = sheet.getMergeVector();
            boolean covered;
            int end;
            int start;
            search:
            {
                // Looks for a merge covering every column (type 0) or every row (type 1) that
                // holds index; if one is found the selection spans that merge, otherwise just
                // index. merge keeps a copy of a merge holding the first cell of the selected
                // line, used below to place the active cell.
                if (mergeList != null && mergeList.size() != 0) {
                    covered = false;
                    for (int i = mergeList.size() - 1; i >= 0; i--) {
                        BasicRange mergeRange = mergeList.get(i);
                        start = mergeRange.getStartRow();
                        int mergeStartColumn = mergeRange.getStartColumn();
                        end = mergeRange.getEndRow();
                        int mergeEndColumn = mergeRange.getEndColumn();
                        if (type == 0) {
                            if (mergeRange.contains(index, firstColumn)) {
                                merge = new BasicRange(mergeRange);
                            }
                            if (mergeStartColumn != 0 || mergeEndColumn != 255 || index > end || index < start) {
                                continue;
                            }
                            if (index > start) {
                                covered = true;
                            } else {
                                covered = false;
                                start = index;
                            }
                            if (index < end) {
                                covered = true;
                                break search;
                            }
                        } else {
                            if (type != 1) {
                                continue;
                            }
                            if (mergeRange.contains(firstRow, index)) {
                                merge = new BasicRange(mergeRange);
                            }
                            if (start != 0 || end != 65535 || index > mergeEndColumn || index < mergeStartColumn) {
                                continue;
                            }
                            if (index > mergeStartColumn) {
                                covered = true;
                                start = mergeStartColumn;
                            } else {
                                covered = false;
                                start = index;
                            }
                            if (index < mergeEndColumn) {
                                end = mergeEndColumn;
                                covered = true;
                                break search;
                            }
                        }
                        end = index;
                        break search;
                    }
                    end = index;
                    start = index;
                } else {
                    covered = true;
                    merge = null;
                    end = index;
                    start = index;
                }
            }

            Rectangle rect;
            if (type == 0) {
                this.activeRow = start;
                this.activeColumn = firstColumn;
                // If that first cell lies in a merge taller than one row and the line is not
                // wholly covered, the active cell moves right to the first column outside merges;
                // when there is none, it goes back to the first column, and the selected rows grow
                // to the merge's rows.
                if (merge != null && merge.getStartRow() != merge.getEndRow() && !covered) {
                    this.activeColumn = this.findMergeEdge(mergeList, this.activeRow, this.activeColumn, false);
                    if (this.activeColumn > 255) {
                        this.activeColumn = firstColumn;
                        if (merge != null) {
                            int mergeStartRow = merge.getStartRow();
                            end = merge.getEndRow();
                            if (start > mergeStartRow) {
                                this.activeRow = mergeStartRow;
                            } else {
                                mergeStartRow = start;
                            }
                            start = mergeStartRow;
                        }
                    }
                }

                // Bounds run across the whole content width, from the top of start to the bottom
                // of end in region 0 coordinates.
                rect = this.view.getCellRect(0, start, 0, false);
                rect.width = this.getViewWidth();
                if (start != end) {
                    Rectangle endRect = this.view.getCellRect(0, end, 0, false);
                    rect.height = endRect.height + endRect.y - rect.y;
                }
            } else {
                if (type != 1) {
                    return;
                }

                this.activeRow = firstRow;
                this.activeColumn = start;
                // Column counterpart: the active row moves down past merges, and when it runs off
                // the sheet the active column and the span's start move to the merge's start
                // column.
                if (merge != null && merge.getStartColumn() != merge.getEndColumn() && !covered) {
                    this.activeRow = this.findMergeEdge(mergeList, this.activeRow, this.activeColumn, true);
                    if (this.activeRow > 65535) {
                        this.activeRow = firstRow;
                        if (merge != null) {
                            int mergeStartColumn = merge.getStartColumn();
                            end = merge.getEndColumn();
                            if (start > mergeStartColumn) {
                                this.activeColumn = mergeStartColumn;
                                start = mergeStartColumn;
                            }
                        }
                    }
                }

                rect = this.view.getCellRect(0, 0, start, false);
                rect.height = this.getViewHeight();
                if (start != end) {
                    Rectangle endRect = this.view.getCellRect(0, 0, end, false);
                    rect.width = endRect.width + endRect.x - rect.x;
                }
            }

            // Marks the document as modified, then passes the row or column range with status 0.
            this.view.getModel().getParent().setModified(true);
            if (type == 0) {
                this.model.addCellAt(new BasicRange(start, 0, end, 255), new Rectangle(rect.x, rect.y, rect.width, rect.height), this.activeRow, this.activeColumn, 0);
                refreshSelection(notify);
            } else {
                this.model.addCellAt(new BasicRange(0, start, 65535, end), new Rectangle(rect.x, rect.y, rect.width, rect.height), this.activeRow, this.activeColumn, 0);
                refreshSelection(notify);
            }
        }
    }

    /**
     * 从活动单元格扩展整行（type 0）或整列（type 1）选区到 index
     */
    public void extendRowOrColumn(int index, int type, boolean notify) {
        if (index >= 0 && (type != 0 || index <= 65535) && (type != 1 || index <= 255)) {
            // With no active cell yet (both -1) this falls back to selecting index alone.
            if (this.activeRow == -1 && this.activeColumn == -1) {
                selectRowOrColumn(index, type, notify);
                return;
            }
            Vector<BasicRange> mergeList = this.view.getActiveSheet().getMergeVector();
            boolean columnsReversed;
            boolean rowsReversed;
            int end;
            int startRow;
            int startColumn;
            // Rows run from the active row to index in either order; if the far row lies in a
            // merge at the active column that also holds the near row, the end grows to the
            // merge's last row.
            if (type == 0) {
                startRow = this.activeRow;
                int last;
                if (startRow > index) {
                    rowsReversed = true;
                    last = startRow;
                    startRow = index;
                } else {
                    rowsReversed = false;
                    last = index;
                }
                end = last;
                if (mergeList != null) {
                    for (int i = mergeList.size() - 1; i >= 0; i--) {
                        BasicRange mergeRange = mergeList.get(i);
                        if (mergeRange.contains(last, this.activeColumn)) {
                            if (startRow >= mergeRange.getStartRow() && last < mergeRange.getEndRow()) {
                                end = mergeRange.getEndRow();
                            }
                            break;
                        }
                    }
                }
                columnsReversed = false;
                startColumn = 0;
            } else {
                if (type != 1) {
                    return;
                }
                // Columns run from the active column to index in either order and always start at
                // row 0; columnsReversed records that index came first.
                end = this.activeColumn;
                rowsReversed = false;
                startRow = 0;
                if (end > index) {
                    columnsReversed = true;
                    startColumn = index;
                } else {
                    columnsReversed = false;
                    startColumn = end;
                    end = index;
                }
            }

            // 扩展到与之相交的整行/整列合并区域
            if (mergeList != null && mergeList.size() != 0) {
                // Grows the span over merges covering every column (rows) or every row (columns)
                // that fully contain it, repeating while anything changes; in reversed order an
                // end inside such a merge is first pushed to its far edge.
                boolean changed = true;
                while (changed) {
                    changed = false;
                    for (int i = mergeList.size() - 1; i >= 0; i--) {
                        BasicRange mergeRange = mergeList.get(i);
                        int mergeStartRow = mergeRange.getStartRow();
                        int mergeStartColumn = mergeRange.getStartColumn();
                        int mergeEndRow = mergeRange.getEndRow();
                        int mergeEndColumn = mergeRange.getEndColumn();
                        if (type == 0) {
                            if (mergeStartColumn == 0 && mergeEndColumn == 255) {
                                if (rowsReversed && end < mergeEndRow && end >= mergeStartRow) {
                                    end = mergeEndRow;
                                }
                                if (startRow <= mergeEndRow && end >= mergeStartRow && startRow >= mergeStartRow && end <= mergeEndRow) {
                                    if (startRow > mergeStartRow) {
                                        startRow = mergeStartRow;
                                        changed = true;
                                    }
                                    if (end < mergeEndRow) {
                                        end = mergeEndRow;
                                        changed = true;
                                    }
                                }
                            }
                        } else if (type == 1 && mergeStartRow == 0 && mergeEndRow == 65535) {
                            if (columnsReversed && end < mergeEndColumn && end >= mergeStartColumn) {
                                end = mergeEndColumn;
                            }
                            if (startColumn <= mergeEndColumn && end >= mergeStartColumn && startColumn >= mergeStartColumn && end <= mergeEndColumn) {
                                if (startColumn > mergeStartColumn) {
                                    changed = true;
                                    startColumn = mergeStartColumn;
                                }
                                if (end < mergeEndColumn) {
                                    changed = true;
                                    end = mergeEndColumn;
                                }
                            }
                        }
                    }
                }
            }

            Rectangle rect = this.view.getCellRect(0, startRow, startColumn, false);
            int x = rect.x;
            int y = rect.y;
            if (type == 0) {
                // The extension reaches the model through addCell with status 0 only if
                // canEditRange allows it; otherwise nothing changes.
                if (this.canEditRange(startRow, startColumn, end, 255)) {
                    Rectangle endRect = this.view.getCellRect(0, end, 0, false);
                    int width = this.getViewWidth();
                    int height = endRect.height + endRect.y - y;
                    this.model.addCell(new BasicRange(startRow, startColumn, end, 255), new Rectangle(x, y, width, height), 0);
                    refreshSelection(notify);
                }
            } else if (this.canEditRange(startRow, startColumn, 65535, end)) {
                Rectangle endRect = this.view.getCellRect(0, 0, end, false);
                int width = endRect.width + endRect.x - x;
                int height = this.getViewHeight();
                this.model.addCell(new BasicRange(startRow, startColumn, 65535, end), new Rectangle(x, y, width, height), 0);
                refreshSelection(notify);
            }
        }
    }

    public void scrollToActiveColumn(boolean notify) {
        if (this.ranges.length > 0) {
            // Moves by minus the active range's start column, so the target column is 0; notify is
            // passed on as moveAxis's expand flag.
            this.moveAxis(0, 0 - this.ranges[this.activeIndex].getStartColumn(), notify);
        }
    }

    /** The row counterpart of scrollToActiveColumn: moves to row 0 of the active range's column. */
    public void scrollToActiveRow(boolean notify) {
        // notify is passed as moveAxis's expand flag, so true moves a range edge instead of the
        // cursor.
        if (this.ranges.length > 0) {
            this.moveAxis(0 - this.ranges[this.activeIndex].getStartRow(), 0, notify);
        }
    }

    /**
     * In End mode (isCellEditorDone) the move jumps to the block edge and End mode ends. In
     * layout 2, the first call selects a single cell and later calls extend through selectMerged.
     * Otherwise the edge or the cursor moves.
     */
    public int[] moveAxisDispatch(int dRow, int dColumn, boolean expand) {
        int[] result;
        if (SheetSelectionState.isCellEditorDone()) {
            result = expand ? this.resizeRangeEdge(dRow, dColumn) : this.moveActiveBy(dRow, dColumn);
            // End mode is cleared after every such move.
            SheetSelectionState.clearLayout();
        } else if (SheetSelectionState.getDefaultValue() == 2) {
            // selectSingle is true only while not pending, and pending is set after the call.
            result = this.moveActiveCell(!SheetSelectionState.isPending(), dRow, dColumn);
            SheetSelectionState.setPending(true);
        } else {
            // Outside both modes, expand moves a range edge; otherwise the cursor moves with
            // notify true, which records the merge anchors.
            result = expand ? this.moveRangeEdge(dRow, dColumn) : this.moveCursor(dRow, dColumn, true, false);
        }

        return result;
    }

    @Override
    public void dispose() {
        // Model, view and the main caches are nulled, and the handle bitmap is flushed only if it
        // was created; the controller is not meant for use afterwards.
        this.model.release();
        this.model = null;
        this.view = null;
        this.ranges = null;
        this.selectionRects = null;
        this.bounds = null;
        this.activeRect = null;
        this.workRange = null;
        if (this.handleImage != null) {
            this.handleImage.flush();
            this.handleImage = null;
        }

    }

    /**
     * expand moves a range edge through moveRangeEdge; otherwise moveCursor runs with notify
     * false, which keeps the target in the active region and records no anchors.
     */
    public int[] moveAxis(int offsetRow, int offsetColumn, boolean expand) {
        return expand ?
                this.moveRangeEdge(offsetRow, offsetColumn) :
                this.moveCursor(offsetRow, offsetColumn, false, false);
    }

    public void selectCellAt(int activeRow, int activeColumn) {
        // Replaces the selection with one cell grown to its merge; with no active cell passed, the
        // merge's top-left becomes active.
        BasicRange newRange = this.getMergedRange(activeRow, activeColumn, activeRow, activeColumn);
        this.selectRangeQuiet(newRange, true);
    }

    public void setActiveWithRepaint(int activeRow, int activeColumn, boolean forceUpdate) {
        // Does nothing if the model already has this active cell; forceUpdate goes to the model
        // and also decides whether syncFromModel calls finishSelection.
        if (this.model.getActiveRow() != activeRow || this.model.getActiveColumn() != activeColumn) {
            this.model.selectCellAtPoint(activeRow, activeColumn, forceUpdate);
            // 同步最新选区到控制器缓存，保证重绘依赖最新的 rects
            syncFromModel(forceUpdate);
        }
    }

    public BasicRange getLastRange() {
        // Returns a new (0,0,0,0) range when nothing is cached.
        return this.ranges != null && this.ranges.length > 0 ? this.ranges[this.ranges.length - 1] : new BasicRange(0, 0, 0, 0);
    }

    public BasicRange[] getRanges() {
        // Reads the model, which can differ from the cached ranges until the next refresh.
        return this.model.getCells();
    }

    public void resetSelection() {
        // Clears both model and cache without finishSelection.
        this.model.clearSelection();
        this.clearRanges(false);
    }

    public void hideHandles() {
        // Clears flag bits 0x200, 0x100, 0x8 and 0x2 before repainting, so the floating box's old
        // area is invalidated without the 6-pixel stretch, and then emptied.
        this.flags &= ~0x30a;
        if (this.activeRect != null && this.activeRect.width > 0) {
            this.repaintRegion(this.viewId);
            this.activeRect.setBounds(0, 0, 0, 0);
        }

    }

    private void clearRanges(boolean notify) {
        this.selectionRects = new Rectangle[0];
        this.ranges = new BasicRange[0];
        // activeIndex is set to 0 even though ranges is now empty.
        this.activeIndex = 0;
        if (notify) {
            this.model.finishSelection();
        }

    }

    public int getEditFlags() {
        Sheet sheet = this.view.getActiveSheet();
        // On a protected sheet without option bit 2, bit 1 is removed, which turns off drawing,
        // touch handling and advanceInRange.
        return sheet.isProtected() && (sheet.getProtectOption() & 2) == 0 ? this.flags & ~1 : this.flags;
    }

    /**
     * Returns the merges that CellLayout finds in the range, in reverse order, or null when there
     * are none.
     */
    private Vector<BasicRange> getMergeList(BasicRange range) {
        Vector<BasicRange> mergeList;
        BasicRange[] merges = CellLayout.findMergesInRange(this.view.getActiveSheet(), range.getStartRow(),
                range.getStartColumn(), range.getEndRow(), range.getEndColumn());
        if (merges != null && merges.length >= 1) {
            mergeList = new Vector<>();

            for (int i = merges.length - 1; i >= 0; --i) {
                mergeList.add(merges[i]);
            }
        } else {
            mergeList = null;
        }

        return mergeList;
    }

    public void resetAnchors() {
        // Clears the row and column moveCursor uses when a move starts inside a merged cell.
        this.savedRow = -1;
        this.savedColumn = -1;
    }

}
