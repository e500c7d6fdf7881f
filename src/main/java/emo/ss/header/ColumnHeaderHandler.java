/*
 * Draws the spreadsheet's column header strip and turns touches on it into column selection, a
 * per-column action menu, and drag-to-resize or drag-to-hide of columns. Painting runs from draw
 * through drawRegion, once per visible region with its own scroll offset and clip, then
 * drawColumnRange, which walks the columns and calls drawColumnHeader for each visible one.
 * onTouchEvent sends press, move and release to onPressDown (which calls selectColumnAt to choose
 * touchMode), onDragMove and handleTouchUp. The drag fields are shared with painting:
 * getColumnWidth returns the in-progress width so the header previews a drag before handleTouchUp
 * commits it as one undoable edit. Zoom, font, metrics and the width cap are cached by
 * updateFontMetrics, and getHeaderHeight refreshes them when the zoom changes.
 */
package emo.ss.header;

import emo.text.font.TextFontCache;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ebeans.Theme;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.YozoApplication;
import emo.resource.messages.EditTypes;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.undo.CompoundEdit;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.selection.SelectionController;
import emo.ss.view.SheetView;
import emo.text.font.DecoratedGraphics;

import java.util.Vector;

public class ColumnHeaderHandler implements View.OnClickListener, Disposable {
    // onclick 菜单
    private View cutButton;
    /**
     * The buttons are compared by reference in onClick, so each must hold the instance returned by
     * addButton when showColumnMenu last built the menu.
     */
    private View copyButton;
    /**
     * Reassigned only when the clipboard holds an item at the moment the menu is built.
     */
    private View pasteButton;
    private View deleteButton;
    private View insertButton;
    private View freezeButton;
    private View functionButton;

    // 拖拽 是否在resize 列宽
    private boolean resizing;
    // 拖拽列号
    private int activeColumn = -1;
    // 拖拽锚点位置 camera canvas
    private int dragAnchor;
    // 拖拽 x 位置 camera canvas
    private int dragStartX;
    // 拖拽后的列宽
    private int resizeWidth;
    // 拖拽隐藏指示列
    private int hideStartColumn = -2;
    // 拖拽隐藏指示列的列宽
    private int pendingWidth;
    // 区域序号
    private int anchorRegion;
    // 缓存列名列表
    private String[] columnNames = new String[256];
    // header区域
    private Rectangle headerBounds = new Rectangle(0, 0, 0, 0);
    // 需要高亮的列号
    private int highlightColumn = -1;
    private SheetView sheetView;
    /**
     * Metrics of asianFont at the cached zoom; drawColumnHeader uses them to centre each label,
     * and updateFontMetrics uses them for maxColumnWidth.
     */
    private FontMetrics fontMetrics;
    private WorkBook workBook;
    /**
     * The WorkBooks.isRCFlag value that the columnNames cache was filled under; getColumnName
     * empties the cache when the flag no longer matches.
     */
    private boolean cachedRcFlag;
    // 选择模式
    private boolean columnSelectMode;
    // 触摸模式
    private int touchMode;

    /**
     * Cached view zoom, never below 0.25 after updateFontMetrics; it scales the header height, the
     * label baseline and the width cap.
     */
    private float zoom;

    private Font asianFont;
    /**
     * Upper bound applied to a dragged width in onDragMove; a value of zero or less disables the
     * cap.
     */
    private int maxColumnWidth;
    // onclick 菜单
    private CopyPasteDialog columnDialog;

    /**
     * When false, getSelectionState always returns 0, so no header is painted as selected.
     */
    public void setColumnSelectMode(boolean columnSelectMode) {
        this.columnSelectMode = columnSelectMode;
    }

    /**
     * workBook must be set before updateFontMetrics, because that method reads the workbook's
     * default cell attributes.
     */
    public ColumnHeaderHandler(SheetView sv) {
        sheetView = sv;
        workBook = sheetView.getModel();
        updateFontMetrics();
    }

    /**
     * The argument is only compared with the cached zoom; on a mismatch the zoom is re-read from
     * the view. The height is the default row height times the zoom, rounded, but never under 30:
     * a row height of 20 at zoom 2 gives (int)(40.5) = 40, while at zoom 1.2 it gives 24, which is
     * raised to 30.
     */
    public int getHeaderHeight(float zoom) {
        if (fontMetrics == null || zoom != this.zoom) {
            updateFontMetrics();
        }
        return Math.max(30, (int)((workBook.getDefaultRowHeight()) * this.zoom + 0.5));
    }

    public Rectangle getHeaderBounds() {
        return headerBounds;
    }

    /**
     * These bounds are the paint area in draw, the hit area in isPointInHeader, and the left drag
     * limit for region 0 in onDragMove and adjustResizeColumn.
     */
    public void setBounds(int x, int y, int w, int h) {
        headerBounds.x = x;
        headerBounds.y = y;
        headerBounds.width = w;
        headerBounds.height = h;
    }

    /**
     * Nothing is painted unless the clip touches the header. The y argument is subtracted from the
     * start x of the first region drawn; the left region of a split always gets 0.
     */
    public void draw(DecoratedGraphics g2d, Rectangle clip, int y) {
        if (clip.intersects(headerBounds)) {
            SheetViewModel svm = sheetView.getSheetViewModel();
            RegionViewModel left = svm.getRegionViewModel(0);
            RegionViewModel right = svm.getRegionViewModel(1);
            if (right == null) {
                highlightColumn = -1;

                // This is the simplest case. There are no
                // regions. The column headers are drawn along the
                // available width.
                drawRegion(g2d, clip, left, headerBounds.x, headerBounds.width, false, y);
                return;
            } else {
                // Bit 2 of the split/freeze type adds a 5-pixel gap after the split position. Bit
                // 8 marks the column just left of the split so that drawColumnHeader draws its
                // right edge in black.
                int total = svm.getSplitFreezeType();
                int splitGap = (total & 2) != 0 ? 5 : 0;
                int splitX = sheetView.getSplitX();
                if ((total & 8) != 0) {
                    highlightColumn = sheetView.columnAt(0, splitX - 1, true);
                } else {
                    highlightColumn = -1;
                }
                int splitStart = splitX + splitGap;
                // With no split position, only the second region is drawn, starting at the
                // header's left edge. Otherwise it starts after the split and gap, and the first
                // region fills the space from the header's x to splitX using the split scroll
                // offset.
                if (splitX <= 0) {
                    drawRegion(g2d, clip, right, headerBounds.x, headerBounds.x + headerBounds.width, false, y);
                } else {
                    drawRegion(g2d, clip, right, splitStart, headerBounds.x + headerBounds.width - splitStart, false, y);
                    drawRegion(g2d, clip, left, headerBounds.x, splitX - headerBounds.x, true, 0);
                }
            }
        }
    }


    private void drawRegion(DecoratedGraphics g2d, Rectangle clip, RegionViewModel rvm,
                            int x, int w, boolean split, int y) {
        // A missing region, or a strip the clip misses, draws nothing.
        if (rvm == null || !clip.intersects(x, headerBounds.y, w, headerBounds.height)) return;
        // The clip is widened by the scroll offset because the canvas is shifted left by that
        // offset next. In the shifted coordinates its right end then lands exactly at x + w on
        // screen, leaving the rest of the strip to the next region.
        int rw = w + (split ? sheetView.getSplitOffsetX() : sheetView.getOffsetX());

        // Saving and restoring the state keeps this region's translate and clip from leaking into
        // the region drawn after it.
        g2d.saveState();
        int translatex = -(split ? sheetView.getSplitOffsetX() : sheetView.getOffsetX());
        g2d.translate(translatex, 0);

        // Exclude the straggling part, to be taken care of by
        // the next region.
        g2d.clipRect(x, headerBounds.y, rw, headerBounds.height);
        // clip2 is in content coordinates, which is what drawColumnRange compares column positions
        // against.
        Rectangle clip2 = g2d.getClipBounds();

        // OK, let's take care of the region.
        drawColumnRange(g2d, rvm.getStartColumn(), x - y, clip2.x, clip2.width);
        g2d.restoreState();
    }

    // Called after the clip for the entire region
    // rendering is computed. Please note that all
    // the coordinates are viewed coordinates.
    private void drawColumnRange(DecoratedGraphics g2d, int column, int vx, int clipx, int clipw) {
        int w = 0;
        int count = clipx + clipw;
        int x = vx;

        // getColumnWidth is used instead of the view width so that a drag in progress changes the
        // layout before it is committed.
        w = getColumnWidth(column);

        // The ones that are not visible
        for (; x + w < clipx && column < 255; ++column) {
            x += w;
            w = getColumnWidth(column + 1);
        }

        Sheet table = sheetView.getActiveSheet();

        // The ones that are visible
        for (; x + w <= count && column < 255; ++column) {
            if (w > 0) {
                // Only this call and the one for the trailing column paint anything, so hidden
                // columns never get a header cell.
                drawColumnHeader(g2d, table, x, headerBounds.y, w, headerBounds.height, column);
            }
            x += w;
            w = getColumnWidth(column + 1);
        }

        // The computed clip may just be a column-crop
        // so that the next trip to this method will
        // take care of it. But we've to cater to
        // the last such column.
        if (w > 0) {
            // The column that crosses the clip's right end is painted whole; the region clip trims
            // the overhang.
            drawColumnHeader(g2d, table, x, headerBounds.y, w, headerBounds.height, column);
            x += w;
        }

        // Past the last column, the rest of the strip up to the clip's right end is filled with
        // the separator colour.
        if (column == 255) {
            // There's blank space at the edge of the last column.
            g2d.setColor(Theme.separatorColor);
            g2d.fillRect(x, headerBounds.y, count - x, headerBounds.height);
        }

    }

    /**
     * The selection state from getSelectionState picks the background: 0 uses headerNormal, 1 uses
     * headerBackground, and 2 or 3 (the column is in a full-height selection) use headerPressed
     * with white borders.
     */
    private void drawColumnHeader(DecoratedGraphics g2d, Sheet table, int x, int y, int w, int h, int column) {

        byte headerSelState = getSelectionState(column);

        String columnName;
        if (table.isFormSheet()) {
            columnName = getColumnName(column);
            columnName = getColumnLabel(table, column, columnName);
        } else {
            columnName = getColumnName(column);
        }

        // The theme text colour is used unless the sheet has an auto filter, an advanced filter,
        // or the workbook's track-change flag is set. In those cases the sheet supplies a
        // per-column header colour. Form sheets always use blue.
        Color headertextcolor = table.getAutoFilterData() == null && !EIOModelUtilities.isTrackChangeFlag(table.getBook())
                && table.getAdvancedFilter() == null ?
                Theme.textColor :
                table.getColumnHeaderForeGround(column);
        if (table.isFormSheet()) {
            headertextcolor = Color.BLUE;
        }
        Color borderColor = null;
        switch (headerSelState) {
            case 0:
            default:
                // not selected
                borderColor = Color.gray;
                g2d.setColor(headerNormal);
                g2d.fillRect(x, y, w, h);
                break;
            case 1:
                // column selected
                borderColor = Color.gray;
                g2d.setColor(headerBackground);
                g2d.fillRect(x, y, w, h);
                break;
            // On a pressed header the label colour is inverted channel by channel, so (0, 0, 255)
            // becomes (255, 255, 0). Theme.titleColor, matched by reference, is replaced by the
            // theme text colour instead.
            case 2:
            case 3:
                // column selected and select entire table
                headertextcolor = (headertextcolor != Theme.titleColor) ?
                        ShareObject.getColor(255 - headertextcolor.getRed(), 255 - headertextcolor.getGreen(), 255 - headertextcolor.getBlue()) :
                        Theme.textColor;
                borderColor = Color.white;
                g2d.setColor(headerPressed);
                g2d.fillRect(x, y, w, h);
                break;
        }

        g2d.setColor(headertextcolor);
        AffineTransform prevXform = g2d.getTransform();
        g2d.translate(x, y);
        int stringWidth = fontMetrics.stringWidth(columnName);
        int fontHeight = fontMetrics.getHeight();

        // Baseline is the font height plus half the room left after reserving 4 zoomed pixels. For
        // h 30, font height 16 and zoom 1 this gives 16 + (30 - 16 - 4) / 2 = 21.
        int ty = fontHeight + (h - fontHeight - (int)(4 * zoom + 0.5)) / 2;
        // Centres the label when it fits: a 14-pixel label in a 64-pixel column starts at 25. A
        // wider label starts at the left edge.
        int tx = (stringWidth < w) ? (w - stringWidth) / 2 : 0;

        g2d.setFont(asianFont);
        g2d.setColor(headertextcolor);
        g2d.drawString(columnName, tx, ty);

        // Restores the transform saved before the per-cell translate, so the border lines below
        // use the caller's coordinates.
        g2d.setTransform(prevXform);

        g2d.setColor(borderColor);

        boolean needleft = false;
        boolean isHide = false;
        // A left border marks a hidden column just before this one. While resizing, the header
        // right after the dragged column shows it only when a hide is pending.
        if (resizing && column - 1 == activeColumn) {
            needleft = hideStartColumn != -2;
        } else {
            if (column > 0) {
                isHide = table.isColumnHide(column - 1);
            }
            needleft = isHide;
        }
        if (needleft) {
            g2d.drawLine(x, y, x, y + h - 1);
        }

        // boarder    column selected and select entire table
        if (headerSelState == 1 || headerSelState == 2 || headerSelState == 3) {
            // Selected states also draw a left border, so a selected block is outlined.
            g2d.drawLine(x, y, x, y + h - 1);
        }

        // 上下边线
        g2d.drawLine(x, y, x + w - 1, y);
        g2d.drawLine(x, y + h - 1, x + w - 1, y + h - 1);

        // Only the column that highlightColumn marks next to the split gets a black right edge;
        // other columns use the state's border colour.
        if (highlightColumn == column) {
            g2d.setColor(Color.BLACK);
        }

        g2d.drawLine(x + w - 1, y, x + w - 1, y + h);
    }

    /**
     * Used only for form sheets. Column 0 is always labelled "MainID". Any other column reads
     * extended attribute 32693 from the cell at row -1; a value of 0 or more indexes row 99 of the
     * auxiliary sheet. If no string is found there, the usual column name passed in is kept.
     */
    private String getColumnLabel(Sheet table, int column, String columnName) {
        if (column == 0) {
            columnName = "MainID";
        } else {
            Cell cell = table.getCell(-1, column);
            if (cell != null) {
                int columnLabelIndex = cell.getExtAttrValue(32693);
                if (columnLabelIndex >= 0) {
                    Object object = table.getAuxSheet().getCellObject(99, columnLabelIndex);
                    if (object instanceof String) {
                        columnName = (String)object;
                    }
                }
            }
        }
        return columnName;
    }

    public int getResizeTolerance() {
        return 10;
    }

    /**
     * Returns the x where the second region begins: the split position plus the same 5-pixel gap
     * that draw adds when bit 2 is set.
     */
    private int getFreezeEdge() {
        int splitX = sheetView.getSplitX();
        int total = sheetView.getSheetViewModel().getSplitFreezeType();
        int splitGap = (total & 2) != 0 ?
                5 : 0;

        return splitX + splitGap;
    }

    /**
     * An x exactly on the edge belongs to region 0, and with no edge (0 or less) every x is in
     * region 0.
     */
    private int getRegionIndex(int x) {
        int edge = getFreezeEdge();

        if ((edge > 0) && (x > edge))
            return 1;
        else
            return 0;
    }
    /**
     * 单击 菜单
     */
    private void showColumnMenu(int x, BasicRange range) {
        if (null == columnDialog) {
            columnDialog = CopyPasteDialog.getCreateInstance(MainTool.getContext());
        } else {
            columnDialog.removeAll();
        }
        boolean flag = ClipboardKit.hasClipItem();
        Resources rs = sheetView.getResources();
        cutButton = columnDialog.addButton(rs.getString(R.string.a0000_cut), -1, 1);
        cutButton.setOnClickListener(this);

        copyButton = columnDialog.addButton(rs.getString(R.string.a0000_copy), -1, 2);
        copyButton.setOnClickListener(this);

        // Paste is offered only when ClipboardKit reports a clip item.
        if (flag) {
            pasteButton = columnDialog.addButton(rs.getString(R.string.a0000_paste), -1, 2);
            pasteButton.setOnClickListener(this);
        }
        deleteButton = columnDialog.addButton(rs.getString(R.string.a0000_delete), -1, 2);
        insertButton = columnDialog.addButton(rs.getString(R.string.a0000_insert), -1, 2);
        deleteButton.setOnClickListener(this);
        insertButton.setOnClickListener(this);
        String freezeInfo = null;
        int width = -1;
        int freezeType = sheetView.getSplitFreezeType();
        // Bits 4 and 8 of the split/freeze type choose "unfreeze", which gets the wider button
        // width. Otherwise the default width of -1 is passed.
        if ((freezeType & 0xc) != 0) {
            // unfreeze
            freezeInfo = rs.getString(R.string.a0000_unfreeze);
            width = rs.getDimensionPixelSize(R.dimen.a0000_copypaste_button_width_wider);
        } else {
            freezeInfo = rs.getString(R.string.a0000_freeze);
        }
        freezeButton = columnDialog.addButton(freezeInfo, width, 2);
        //添加函数
        functionButton = columnDialog.addButton(rs.getString(R.string.a0000_function1), -1, 3);
        freezeButton.setOnClickListener(this);
        functionButton.setOnClickListener(this);
        columnDialog.show(sheetView, x, sheetView.getGlobleRect().top);
    }
    /**
     * 选中的开始列号
     * SHEET 视图
     */
    private int findSelectedStartColumn(Sheet sheet, int colId) {
        Vector<BasicRange> selectionVector = sheet.getSelectVector(-1);
        int rtValue = -1;
        if (selectionVector != null && selectionVector.size() != 0) {
            int len = selectionVector.size();
            for(int selIndex = 0; selIndex < len; selIndex++) {
                BasicRange range = selectionVector.get(selIndex);
                // Any range that does not span rows 0 to 0xFFFF makes the whole result -1, even
                // after earlier matches.
                if (range.getStartRow() != 0 || range.getEndRow() != '\uffff') {
                    rtValue = -1;
                    break;
                }
                if (colId >= range.getStartColumn() && colId <= range.getEndColumn()) {
                    // Keeps the minimum start. For ranges 3–5 and then 1–8 with colId 4, the
                    // result goes from 3 to 1.
                    rtValue = rtValue < range.getStartColumn() && rtValue >= 0
                            ? rtValue
                            : range.getStartColumn();
                }
            }
        }
        return rtValue;
    }

    private boolean handleTouchUp(MotionEvent e) {

        // Undoes the CellLayout.enabled set by onPressDown, whatever the gesture was.
        CellLayout.enabled = false;
        if (touchMode == 1) {
            sheetView.getSelectBorder().hideHandles();
        }

        if (touchMode == 4) {
            // 放开 已经点击过 并且是延伸就 消除选择
            sheetView.getSelectBorder().hideHandles();
        }

        // 点中 列号或者数字 或者已经是选中
        if (touchMode == 2 || touchMode == 3) {

            // Selection drawing was turned off on press in resize modes and is turned back on
            // here.
            sheetView.getSelectRange().setDrawEnabled(true);
            if (resizing) {
                // The workbook reset flag is switched off while the edits are built. The finally
                // block restores it even if an edit throws.
                boolean reset = workBook.getResetFlag();
                workBook.resetFlag(false);
                try {
                    CompoundEdit ce = new CompoundEdit();
                    Sheet active;
                    active = sheetView.getActiveSheet();
                    // If the dragged column lies in an all-full-height selection, the new width or
                    // hide applies to every selected range. Otherwise only the dragged column (and
                    // any columns swept over) changes.
                    int selIndex = findSelectedStartColumn(active, activeColumn);
                    if (selIndex >= 0) {
                        // All the selected columns.
                        Vector<BasicRange> ranges;
                        ranges = workBook.getSelectVector();
                        // A width of zero or less means the drag crossed the column's left edge,
                        // so the columns are hidden instead of resized.
                        if (resizeWidth <= 0) {
                            ce.addEdit(workBook.setColumnHide1(ranges, true));
                        } else {
                            ce.addEdit(workBook.setColumnHide1(ranges, false));

                            ce.addEdit(workBook.setColumnWidth1(ranges,resizeWidth , true));
                        }
                    } else {
                        Vector<BasicRange> ranges = new Vector<BasicRange>();
                        if (resizeWidth <= 0) {
                            // Hides every column from the one after hideStartColumn up to the
                            // dragged column. For example, dragging column 5 back into column 3
                            // hides 4 and 5.
                            ranges.add(new BasicRange(0, hideStartColumn + 1, 65535, activeColumn));
                            ce.addEdit(workBook.setColumnHide1(ranges, true));
                            // The partly covered column keeps the shortened width previewed during
                            // the drag; nothing is resized when hideStartColumn is below 0.
                            if (hideStartColumn >= 0) {
                                ranges.clear();
                                ranges.add(new BasicRange(0, hideStartColumn, 65535, hideStartColumn));
                                ce.addEdit(workBook.setColumnWidth1(ranges, pendingWidth,true));
                            }
                        } else {
                            ranges.add(new BasicRange(0, activeColumn, 65535, activeColumn));
                            // A hidden column widened by dragging is unhidden before its width is
                            // set.
                            if (active.isColumnHide(activeColumn)) {
                                ce.addEdit(workBook.setColumnHide1(ranges, false));
                            }
                            ce.addEdit(workBook.setColumnWidth1(ranges, resizeWidth, true));
                        }
                    }
                    // All the hide and width edits are sent as one undoable COLUMN_WIDTH step, so
                    // a single undo reverts the whole drag.
                    ce.end();
                    WorkBooks.fireUndoableEditUpdate(ce, workBook, EditTypes.COLUMN_WIDTH);
                    // Drag state is cleared only after a successful commit, which stops
                    // getColumnWidth from returning the preview widths.
                    hideStartColumn = -2;
                    resizing = false;
                } finally {
                    workBook.resetFlag(reset);
                }
            }
        }
        // Runs for every release or cancel, whatever the touch mode.
        YozoApplication.getInstance().performActionFromApplication(358, new Object[] {3, -1, null});
        return true;
    }

    /**
     * Decides whose right edge a press at x is grabbing, given the pressed column and its content
     * x columnX. Returns the column to resize, or -1 when the press is not near an edge.
     */
    private int adjustResizeColumn(int region, int x, int column, int columnX) {
        if (column == -1) {
            return column;
        }

        // Turns the view x into content coordinates to match columnX.
        x += sheetView.getOffsetX();
        int width = sheetView.getColumnPixelWidth(column);

        // 单元格过小 消除选择
        if (width <= 14) {
            return -1;
        }

        // The grab zone is 10 pixels, or a quarter of the width for columns under 30: a 20-pixel
        // column allows 5.
        int tolerance = width >= 30 ? 10 : width / 4;

        // A press just inside the left edge grabs the previous column's right edge. With a
        // 64-pixel column at 128, x 132 picks column - 1, x 185 picks the column itself, and x 150
        // gives -1.
        if  ((x >= columnX) && (x <= columnX + tolerance)) {
            // 大于等于 列前面   小于等于 列前面加上 tolerance

            if (sheetView.getActiveSheet().isColumnHide(column -1)) {

                // Within 2 pixels of the edge, a hidden previous column is skipped back to the
                // nearest visible one, reaching -1 if none is visible. Further in, the hidden
                // column itself is picked so dragging can reveal it.
                if (x <= columnX + 2) {
                    for (column--; column >= 0; column--) {
                        if (!sheetView.getActiveSheet().isColumnHide(column)) {
                            break;
                        }
                    }
                } else {
                    column--;
                }
            } else {
                // At the region's first column there is no previous column in this region to
                // resize.
                if (columnX == (region == 0 ? headerBounds.x : getFreezeEdge())) {
                    column = -1;
                } else {
                    column--;
                }
            }
        } else {
            // Otherwise only the last tolerance pixels before the right edge grab this column.
            int delta = columnX + width;
            if (x > delta || x < delta - tolerance) { // did't hit any column
                column = -1;
            } // Plus else. Simply return the current column.
        }

        return column;
    }

    /**
     * Uses the same rule as getRegionIndex, so the region made active matches the one the column
     * was hit-tested in.
     */
    private void setActiveRegion(int x) {
        int edge = getFreezeEdge();
        int region = 0;

        if ((edge > 0) && (x > edge)) {
            region = 1;
        }
        sheetView.setActiveRegionViewID(region);
    }

    // 判断是否 点击到 列号x位置
    private void selectColumnAt(int locx, int locy) {
        if (!isPointInHeader(locx, locy)) {
            return;
        }
        // 当前点击区域
        anchorRegion = getRegionIndex(locx);
        // 点击的列
        activeColumn = sheetView.columnAt(anchorRegion, locx, true);
        // computeScrollOffset gives the x where the columns end. A tap more than 10 pixels past it
        // is ignored (mode 0), and a tap within 10 pixels counts as past the last column.
        int offsetX = computeScrollOffset(locx);
        boolean onAll = false;
        if (locx >= offsetX) {
            if (locx > offsetX + 10) {
                setTouchMode(0);
                return;
            } else {
                onAll = true;
            }
        }

        SheetCommentMediator comp = sheetView.getMediator();
        // 是否有选区
        boolean inSelection = SheetSelectionState.isInSelection();
        // 有选区  position 输入状态
        if (inSelection || sheetView.isCellEditorActive() || comp.getView().getEditMode() != 0) {
            // While a selection or edit is active, modes stay at 0 or 1 and resizing is never
            // offered.
            if (onAll) {
                setTouchMode(0);
            } else {
                setTouchMode(1);
            }
        // 无选区
        } else {
            int currentColumnX = sheetView.getColumnX(anchorRegion, activeColumn, true);
            int index;
            if (onAll) {
                // Past the end the grab goes to column 255.
                index = 255;
            } else {
                Sheet sheet = sheetView.getActiveSheet();

                // A protected sheet without protection option bit 8 does not allow resizing.
                if (sheet.isProtected() && (sheet.getProtectOption() & 8) == 0) {
                    index = -1;
                } else {
                    index = adjustResizeColumn(anchorRegion, locx, activeColumn, currentColumnX);
                }
            }

            if (index >=0) {
                activeColumn = index;
                if (sheetView.getActiveSheet().isColumnHide(activeColumn)) {
                    // dragAnchor still holds the previous press's value here, since onPressDown
                    // sets it after this call. Mode 2 is chosen near the hidden column's edge,
                    // mode 3 otherwise.
                    if (dragAnchor >= currentColumnX && dragAnchor <= (currentColumnX + 2)) {
                        setTouchMode(2);
                    } else {
                        setTouchMode(3);
                    }
                } else {
                    setTouchMode(2);
                }
            } else {
                // No edge was grabbed, so the tap selects the column.
                setTouchMode(1);
            }
        }
    }

    private int computeScrollOffset(int locx) {
        SheetViewModel svm = sheetView.getSheetViewModel();
        int offsetX;
        // Above zoom 1 the view total is used, otherwise the total size; both are for region 0.
        if (zoom > 1) {
            offsetX = sheetView.getViewTotal(0);
        } else {
            offsetX = sheetView.getTotalSize(0);
        }

        if (svm.getRegionViewModel(1) != null) {
            int splitX = sheetView.getSplitX();
            // With a second region but no split position, the view x stands in as the split point.
            // The 5-pixel gap is added when bit 2 is set.
            if (splitX == 0) splitX = sheetView.getViewX();
            if ((svm.getSplitFreezeType() & 2) != 0) splitX += 5;
            // The region start is subtracted for whichever side of the split the tap is on.
            if (locx > splitX) {
                offsetX += splitX - sheetView.getRegionStartX(1);
            } else {
                offsetX += sheetView.getViewX() - sheetView.getRegionStartX(0);
            }
        } else {
            offsetX += sheetView.getViewX() - sheetView.getRegionStartX(0);
        }
        return offsetX;
    }

    /**
     * 拖拽停留 camera
     * resize 设置拖拽指示状态局部变量
     */
    private boolean onDragMove(int locx) {
        if (touchMode == 0) {
            return true;
        }
        // then allow resizing
        if (touchMode == 3 || touchMode == 2) {

            // Moves only act in resize modes. This flag makes getColumnWidth return the preview
            // widths.
            resizing = true;

            // limit is one pixel left of where the active region begins; the new right edge may
            // not go past it.
            int limit = (anchorRegion == 0) ?
                    headerBounds.x :
                    getFreezeEdge();
            // 边界
            limit--;
            // 当前列宽像素值 _V
            int upperX = resizeWidth = sheetView.getColumnPixelWidth(activeColumn);

            // New width is the width at press time plus the finger's travel since the press.
            resizeWidth += locx - dragStartX;

            // 拖拽点 _V
            int moveX =  dragAnchor - sheetView.getOffsetX();

            // 移动点 加上 resize 列宽
            moveX += resizeWidth;

            // A right edge outside the view cancels this step: the original width comes back and
            // resizing is switched off.
            if (moveX <= 0 || moveX >= sheetView.getWidth()){
                resizeWidth = upperX ;
                resizing = false;
            } else {
                // Pins the edge to the region start, which makes the width zero or less and so a
                // hide. An edge past the header's right end is pinned to that end instead.
                if (moveX > 0 && moveX <= limit) {
                    resizeWidth = limit - (dragAnchor - sheetView.getOffsetX());
                    moveX = limit;
                } else if (moveX >= headerBounds.x + headerBounds.width && locx < sheetView.getWidth()) {
                    moveX = headerBounds.x + headerBounds.width;
                    resizeWidth = moveX -  (dragAnchor - sheetView.getOffsetX());
                }
            }

            // A width of zero or less is a hide gesture, and the column left of the new edge is
            // recorded with its shortened width for drawing and commit.
            if ((resizeWidth <= 0) && resizing ) {
                // 拖动 位置超过边界 说明手势为 隐藏列
                // right hide
                if (moveX == limit) { // it is the freeze split bar
                    // Pinned at the region start, the hide reaches the first column there. The
                    // nearest earlier column with a nonzero width keeps its full width.
                    hideStartColumn = sheetView.columnAt(anchorRegion, limit + 1, true);
                    while (--hideStartColumn >= 0) {
                        pendingWidth = sheetView.getColumnPixelWidth(hideStartColumn);
                        if (pendingWidth != 0) {
                            break;
                        }
                    }
                } else {
                    // Otherwise the column under the edge is cut to the edge: a column starting at
                    // 150 with the edge at 200 keeps 200 - 149 = 51 pixels.
                    hideStartColumn = sheetView.columnAt(anchorRegion, moveX, true);
                    pendingWidth =  moveX - (sheetView.getColumnX(anchorRegion, hideStartColumn, true) - 1);
                }

            } else {
                hideStartColumn = -2;
                // A widening drag is capped at maxColumnWidth.
                if (maxColumnWidth > 0 && maxColumnWidth < resizeWidth) {
                    resizeWidth = maxColumnWidth;
                }
            }
        }

        // Only the header strip is repainted; in right-to-left layout its x is mirrored across the
        // view width.
        int ex = headerBounds.x;
        // 可能是阿语
        if (sheetView.isRightToLeft()) {
            ex = sheetView.getWidth() - ex - headerBounds.width;
        }

        sheetView.invalidateRegion(ex, headerBounds.y, ex + headerBounds.width, headerBounds.y + headerBounds.height);
        return true;
    }
    /**
     * 鼠标按下时
     */
    private  boolean onPressDown(MotionEvent e, int locx, int locy) {
        Sheet sheet = sheetView.getActiveSheet();
        // On a protected sheet without option bit 1, a press is dropped when the column has locked
        // cells. activeColumn is checked before selectColumnAt updates it for this press.
        if (sheet.isProtected() &&
                (sheet.getProtectOption() & 1) == 0 &&
                EIOModelUtilities.hasLockedCellInSelectRange(sheet, 0, activeColumn, 65535, activeColumn)) {
            return true;
        }

        // select the widget
        selectColumnAt(locx, locy);
        // Cleared again by handleTouchUp.
        CellLayout.enabled = true;

        sheetView.getSelectBorder().setFloating(false);
        // With no column area at all, the press is treated as hitting column 255.
        if (sheetView.getTotalSize(0) <= 0) {
            activeColumn = 255;
        }
        //如果选区中,点在表头,则开始切换到select all模式
        if (SheetSelectionState.isInSelection()) {
            // 外部引用 取消
            if ( ( sheetView.getRCRangeFlag() & 0x100 ) == 0){

                // While a selection is active, the press reselects the whole column. This is
                // skipped when bit 0x100 of the row/column range flag is set or the cell editor
                // has an editing object.
                if ( (sheetView.getCellEditor() == null ?
                        null :
                        sheetView.getCellEditor().getEditingObject()
                ) == null ) {
                    sheetView.getSelectRange().reset();
                    sheetView.getSelectRange().selectRowOrColumn(activeColumn, false);
                }

            }

        } else {
            // select the widget
            sheetView.getMediatorComponent().disposeInputEword();

            sheetView.getMediatorComponent().stopEdit();
            // If the current edit cannot be finished, the press has no further effect.
            if (!sheetView.finishEditing(new Object[0])) {

            } else if (touchMode != 0) {

                // dismiss dialogs(notes) if any
                closeDialog();

                SelectionController selectBorder = sheetView.getSelectBorder();
                // Resize modes record the press x, the column's left edge minus one and its width
                // at press time. onDragMove measures the drag from these.
                if (touchMode == 3 || touchMode == 2) {
                    // 点在 resize 两种之一

                    sheetView.getSelectRange().setDrawEnabled(false);

                    // here we record resize anchor
                    dragStartX = locx;
                    // circumjacent  column left border _V
                    dragAnchor= sheetView.getColumnX(anchorRegion, activeColumn, true);
                    --dragAnchor;

                    // here is the column original width camera
                    resizeWidth = sheetView.getColumnPixelWidth(activeColumn);
                    hideStartColumn = -2;
                }

                if (touchMode == 1 ||
                        touchMode == 4) {
                    // In mode 4 with a selection already present, the press only gives the view
                    // focus. In mode 1 the existing selection is cleared first.
                    boolean hasPosition = sheetView.getMediatorComponent().isSelected();
                    if (hasPosition == true) {
                        // 尝试延伸选区状态 退出
                        if (touchMode != 1) {
                            sheetView.setGainFocus(true);
                            return true;
                        } else {
                            sheetView.getMediator().deSelectAll();
                        }
                    }

                    // The visibility state is set to hasPosition during the selection work and put
                    // back to its earlier value afterwards.
                    final boolean isReady = SheetSelectionState.isReady();
                    SheetSelectionState.onVisibilityChanged(hasPosition);

                    // 二次点击表头 弹出菜单
                    if (getSelectionState(activeColumn) == 2) {
                        // Tapping a column that is already selected full height (state 2) opens
                        // the menu instead of selecting again; state 3 does not.
                        showColumnMenu(locx, selectBorder.getRanges()[0]);
                    } else {
                        sheetView.setGainFocus(!hasPosition);
                        selectBorder.resetSelection();
                        //设置激活区域
                        setActiveRegion(locx);
                        //选择列
                        selectBorder.selectRowOrColumn(activeColumn, 1 , true);
                    }
                    SheetSelectionState.onVisibilityChanged(isReady);
                }

            } // Plus-else. It has been preempted by the CellEditor.Ok.
        }

        return true;
    }

    // toggle touch mode
    private void setTouchMode(int mode) {
        // Every mode change also passes the complement of 64 to the view's status flags.
        sheetView.setStatusFlags(~64);
        touchMode = mode;
    }

    // 拖拽中的列宽, 其它情况为视图列宽
    private int getColumnWidth(int column) {
        if (resizing) {
            if (column == hideStartColumn) {
                return pendingWidth;
            } else if (hideStartColumn != -2) {
                // 被拖拽过的列
                if (column > hideStartColumn && column <= activeColumn) {
                    return 0;
                // 当前列
                } else if (column == activeColumn) {
                    if (resizeWidth > 0) {
                        return resizeWidth;
                    }
                }
            } else if (column == activeColumn) {
                if (resizeWidth > 0) {
                    return resizeWidth;
                }
            }
        }
        return sheetView.getColumnPixelWidth(column);
    }

    // sheet mediator 表头选中状态
    private byte getSelectionState(int colIndex) {
        byte returnValue = 0;

        boolean normalSel = !SheetSelectionState.isActive() || sheetView.getEditingSheet() == null
                || sheetView.getActiveSheet().getID() == sheetView.getEditingSheet().getID();

        // Nothing is marked selected while another sheet is being edited, or when the low two edit
        // flags of the select border are clear.
        if (normalSel && (sheetView.getSelectBorder().getEditFlags() & 3) != 0) {
            Vector <BasicRange> selectVector = sheetView.getSelectVector();
            if (columnSelectMode && selectVector != null) {

                int len = selectVector.size();
                for(int selIndex = 0; selIndex < len; selIndex++) {
                    BasicRange range = selectVector.get(selIndex);

                    // 选区包含列号
                    if (colIndex >= range.getStartColumn() && colIndex <= range.getEndColumn()) {
                        // Inside a partial range the state is at least 1, and the search
                        // continues. The first containing range that is full height returns 2, or
                        // 3 when it also spans columns 0 to 255.
                        returnValue = 1;
                        // 行列粗略比较
                        if (range.getStartRow() == 0
                                && range.getEndRow() == '\uffff'
                                && range.getStartColumn() == 0
                                && range.getEndColumn() == 255) {
                            return 3;
                        } else if (range.getStartRow() == 0 && range.getEndRow() == '\uffff') {
                            return 2;
                        }
                    }
                }
            }
        }
        return returnValue;
    }


    // Column Name缓存列表
    private String getColumnName(int index) {
        // The array is rebuilt when it is null, as after dispose. Valid indexes are 0 to 255.
        if (columnNames == null) {
            columnNames = new String[256];
        }

        // Switching the row/column label mode invalidates every cached name.
        if (WorkBooks.isRCFlag() != cachedRcFlag) {
            for (int ii = 0; ii < columnNames.length; ii++) {
                columnNames[ii] = null;
            }
            cachedRcFlag = WorkBooks.isRCFlag();
        }

        if (columnNames[index] == null) {
            // Numeric mode shows 1-based numbers, so index 0 is "1"; otherwise the workbook
            // supplies the name.
            columnNames[index] = cachedRcFlag ? String.valueOf(index + 1)
                    : workBook.getColumnName(index);
        }

        return columnNames[index];
    }

    // implementation of header mouse clicked gesture
    public boolean onTouchEvent(MotionEvent event, int cameralocx, int locy) {
        boolean returnValue = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                returnValue = onPressDown(event, cameralocx, locy);
                // Mode 2 also drives the view's column split handle: placed on press, moved on
                // drag and hidden on release.
                if (touchMode == 2) {
                    sheetView.setColumnSplit(cameralocx, locy);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                returnValue = onDragMove(cameralocx);
                if (touchMode == 2) {
                    sheetView.moveColumnHandle(cameralocx, locy);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Cancel commits exactly like release, so a cancelled drag still applies the
                // previewed width.
                returnValue = handleTouchUp(event);
                if (touchMode == 2) {
                    sheetView.hideColumnHandle(cameralocx, locy);
                }
                break;


            case MotionEvent.ACTION_CANCEL:
                returnValue = handleTouchUp(event);
                if (touchMode == 2) {
                    sheetView.hideColumnHandle(cameralocx, locy);
                }
                break;

            default:
                returnValue = false;
        }

        return returnValue;
    }


    // the point x,y is ignored while the range flag 0x200 is set
    public boolean isPointInHeader(int x, int y) {
        // When bit 0x200 of the range flag is set, every point counts as inside. Otherwise the
        // bounds include the left and top edges and exclude the right and bottom.
        boolean isHide = (sheetView.getRCRangeFlag() & 0x200) != 0;
        if (isHide) {
            return true;
        }
        return !(x < headerBounds.x || y < headerBounds.y || x >= headerBounds.x + headerBounds.width || y >= headerBounds.y + headerBounds.height);
    }


    public void updateFontMetrics() {
        this.zoom = sheetView.getZoom();
        // The zoom is never taken below 0.25, so a tiny view zoom still gets legible labels.
        if (this.zoom < 0.25F) {
            this.zoom = 0.25F;
        }
        DCellAttr dca = workBook.getDefAttr();
        if (dca != null) {
            this.asianFont = dca.asiafont;
        } else {
            this.asianFont = BasicSup.defaultAsianFont;
        }
        // The font is scaled only when the zoom is not 1; metrics then come from the shared cache
        // for that font.
        if (this.zoom != 1.0F) {
            this.asianFont = BasicSup.getFont(this.asianFont, this.zoom);
        }
        this.fontMetrics = TextFontCache.getFontMetrics(this.asianFont);

        // The width cap is 255 times the zoomed font's 'X' width times the zoom: an 8-pixel 'X' at
        // zoom 1 gives 2040.
        this.maxColumnWidth = (int)(this.fontMetrics.charWidth('X') * 255 * this.zoom);
    }

    /**
     * Background for a column touched by a selection that is not full height (state 1).
     */
    static final Color headerBackground = new Color(234, 234, 234);

    /**
     * Background for a column in a full-height selection (states 2 and 3).
     */
    static final Color headerPressed = new Color(180, 180, 180);

    /**
     * Background for an unselected column.
     */
    static final Color headerNormal = new Color(212, 212, 212);

    /**
     * Closes the shared menu dialog; onPressDown calls this before acting on a new press.
     */
    public void closeDialog() {
        CopyPasteDialog.closeCopyPasteInstance();
    }

    /**
     * 清理冗余变量 避免 内存泄露
     */
    @Override
    public void dispose() {
        // After this the handler must not draw or take touches, because those paths dereference
        // sheetView, workBook and headerBounds.
        asianFont = null;

        sheetView = null;
        fontMetrics = null;
        workBook = null;

        headerBounds = null;
        if (columnNames != null) {
            for (int ii = 0; ii < columnNames.length; ii++) {
                columnNames[ii] = null;
            }
            columnNames = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cutButton) {
            EIODataTransfer.cut(sheetView);
        } else if (v == copyButton) {
            EIODataTransfer.copy(sheetView, 1);
        } else if (v == pasteButton) {
            EIODataTransfer.paste(sheetView);
            sheetView.refresh();
        } else if (v == deleteButton) {
            workBook.deleteRange(false, false);
        } else if (v == insertButton) {
            workBook.insertColumns(false, false);
        } else if (v == freezeButton) {
            sheetView.getFreezeDivider().freezeAtActiveCell();
        } else if(v == functionButton){
            // The function button closes the menu before opening the function dialog, then
            // returns. Every other path, including an unmatched view, closes the menu at the end.
            closeDialog();
            MainApp.getInstance().ShowFunDialog();
            return;
        }

        closeDialog();
    }
}
