package emo.ss.view;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;

import emo.chart.ChartHost;
import emo.file.storage.DocumentHandler;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.CellAttrOp;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.DCellAttr;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.ui.selection.SelectionListener;
import emo.wp.model.AttrStyleManager;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.hit.EditorView;
import emo.text.handler.TextListener;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        View.OnTouchListener, DrawListener, Disposable, SelectionListener, emo.ss.selection2.editor.SelectionListener, ActiveCellHost, ETableModelListener, TextListener {

    private ChartHost chartHost2;
    private float zoomScale;
    private Matrix matrix;

    private int rcRangeFlag;
    private int lastSheetId;
    private int extraOffsetY;
    private WorkBook workBook;
    private Sheet sheet;
    private int sheetIndex;

    private Runnable refreshTask2 = new Runnable() {
        @Override
        public void run() {
            MainApp mainApp = MainApp.getInstance();

            if (mainApp != null && !mainApp.willDispose()) {
                ThreadWorker worker = SheetView.this.worker;
                if (worker != null) {
                    // This posts what 12345 with obj true, but only while the app exists, is not
                    // disposing, and a worker is present.
                    worker.getHandler().obtainMessage(12345, true).sendToTarget();
                }
            }
        }
    };

    public boolean stopDrawing = false;

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message m) {
            // obj must be an Integer for both cases. Any other what value throws.
            switch (m.what) {
                case 1:
                    scrollToCell((Integer) m.obj, m.arg1, m.arg2);
                    break;
                case 2:
                    selectRange((Integer) m.obj, m.arg1, m.arg2);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + m);
            }
        }
    }

    // 根据单元格格式调整编辑框的位置和大小
    public void drawCellText(boolean changeSplitviewIndex) {
        //取得文本输入栏的Viewid
        int id = getActiveRegionViewID();
        int row = getEditingRow();
        int col = getEditingColumn();
        DocumentHandler dh = workBook.getMainSave();
        boolean isEncrypted = dh.isEncrypted();
        // The prompt is switched off only while the editor is resized. The finally block at the
        // end restores it on every path.
        dh.setPrompt(false);
        try {
            ChangeSource cses = SheetSelectionState.getEditor();
            // Only a CellEditor has an editor block. Any other change source, or none, leaves the
            // view untouched.
            if (cses == null || !(cses instanceof CellEditor)) {
                return;
            }
            ShapeTextObject obj = ((CellEditor) cses).getEditorBlock();
            EditorView view = obj.getEditorView();
            int position[] = new int[2];
            view.getLocationInWindow(position);
            // A negative window coordinate means the editor is not placed, so no layout is done.
            if (position[0] < 0 || position[1] < 0) {
                return;
            }
            // 所在单元格的合并区域
            BasicRange el = CellLayout.getMergeAt(sheet, row, col);
            // 尝试改变视图
            if (el != null && (sheet.getSplitFreezeType(sheetIndex) & 0xc) != 0) {
                id = CellLayout.getSplitRegion(this, true, el.getStartColumn(), el.getStartRow());
            }
            DCellAttr cellView = CellAttrOp.getViewAttribute(workBook.getLibSet(), sheet, row, col);
            if (cellView == null) {
                // 没有找到应用于该单元格的属性，则使用工作簿的标准属性
                cellView = workBook.getStandardAttribute();
            }
            if (el != null) {
                // A merged cell counts as hidden only when both its first and last rows are
                // hidden, or both its first and last columns are. Hiding just one end leaves the
                // editor visible.
                if ((sheet.isRowHide(el.getEndRow())) && (sheet.isRowHide(el.getStartRow()))
                        || (sheet.isColumnHide(el.getEndColumn()) && sheet.isColumnHide(el.getStartColumn()))) {
                    view.setVisibility(View.INVISIBLE);
                    if (changeSplitviewIndex) {
                        // This passes the full long range, so the selection covers whatever
                        // offsets the content has.
                        view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                    }
                    // The tag records changeSplitviewIndex on every exit taken after the editor
                    // view has been found and placed.
                    view.setTag(changeSplitviewIndex);
                    return;
                }
            } else if (sheet.isRowHide(row)) {
                view.setVisibility(View.INVISIBLE);
                if (changeSplitviewIndex) {
                    view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                }
                view.setTag(changeSplitviewIndex);
                return;
            }
            Dimension size = view.getUI().getPreferredSize(view); // 当前编辑框大小
            AttrStyleManager asm = view.getDocument().getAttributeStyleManager();
            emo.text.style2.AttributeArraySet contentSet = new emo.text.style2.AttributeArraySet();
            int cellWidth = (int) size.getWidth() - 5;
            // Wrapped text rotated by any angle other than 0, 90 or -90 takes its width from
            // CellLayout.getRowIndexAt instead.
            if (cellView.isWrap && cellView.degree != 0 && cellView.degree != 90 && cellView.degree != -90) {
                // 获取换行时,编辑区域大小
                cellWidth = CellLayout.getRowIndexAt(sheet, row, col, false);
            }

            // 计算编辑框当前高度大小
            int cellHeight = (int) size.getHeight() - 1;
            // 获取编辑区域 坐标,大小
            Rectangle cellBounds = getCellRect(id, row, col, true);
            boolean isMerge = false;

            int coum1 = getCachedOffset(id);// 可显示范围的末列
            int row1 = getCachedSize(id);// 可显示范围的末行

            int row2 = 0;
            int col2 = 0;
            int row3 = 0;
            int col3 = 0;
            if (el != null) {
                row2 = el.getEndRow();// 合并区域结束行
                col2 = el.getEndColumn();// 合并区域结束列
                row3 = el.getStartRow();// 合并区域起始行
                col3 = el.getStartColumn();// 合并区域起始列
                isMerge = true;

                // 若合并区域超出可显示的行列，则只计算可显示部分
                cellBounds.width = getRowsHeight(col3, Math.min(col2, coum1));
                cellBounds.height = getRowHeightSum(row3, Math.min(row2, row1));
            }

            // 获取编辑视图上显示起始坐标，大小
            Rectangle tmpRect = getPaneRect(id);
            int viewWidth = tmpRect.width;
            int viewHeight = tmpRect.height;
            // The editor is never shorter than the cell itself.
            if (cellHeight <= cellBounds.height) {
                cellHeight = cellBounds.height;
            }
            // 当sheet具有表头时且输入的单元格为表头
            if (sheet.hasHeader(sheetIndex)) {
                // A header cell at or before the origin is pushed out by the editor's own size.
                if ((cellBounds.x <= 0) || (cellBounds.y <= 0)) {
                    cellBounds.x = -size.width;
                    cellBounds.y = -cellHeight;
                }
            }
            // 判断当前单元格中数据的类型
            int length = 1;
            // length holds 0 for Double or Long values, 1 for Boolean values and 2 for anything
            // else, including null. The initial 1 is always overwritten.
            Object cv = getCellValue3(row, col);
            if ((cv instanceof Double) || (cv instanceof Long)) {
                length = 0;
            } else if ((cv instanceof Boolean)) {
                length = 1;
            } else {
                length = 2;
            }
            // The value class and horAlign pick one of three layouts. horAlign 1, 4 or 5, or 0
            // with a non-numeric, non-Boolean value, takes this branch. A horAlign outside all
            // three lists with such a value matches no branch and only reaches the shared tail.
            if ((cellView.horAlign == 1) || (cellView.horAlign == 4)
                    || ((cellView.horAlign == 0) && (length == 2))
                    || (cellView.horAlign == 5)) {
                // When the merge runs past the pane's right edge, the editor spans the pane width
                // and grows downward only.
                if (isMerge && cellBounds.x + getRowsHeight(col3, col2) > tmpRect.x + viewWidth) {
                    float rowHeightSum = getRowHeightSum(row3, Math.min(row2, row1));
                    rowHeightSum += 2 * getZoom();
                    int t = 0;
                    // The 2 * zoom slack is added before growing and removed after. With zoom 1,
                    // 20-pixel rows, a merge height of 40 and cellHeight 70, the sum goes 42, 62,
                    // 82 and t becomes 80. Growth never passes the last visible row.
                    while ((cellHeight > rowHeightSum) && (row2 + t < row1)) {
                        t++;
                        rowHeightSum += getRowHeight(row2 + t);
                    }
                    t = (int) (rowHeightSum - 2 * getZoom());
                    // The grown height is clipped to the pane's bottom edge.
                    if (cellBounds.y + t > tmpRect.y + viewHeight) {
                        t = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    view.setEditBounds(
                            (cellBounds.x - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            viewWidth - 1,
                            (t - 1));
                    // The paper width runs from the cell's x to the pane's right edge. Dividing by
                    // zoom gives unscaled units.
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) (viewWidth + tmpRect.x - cellBounds.x - 1)
                                    / getZoom(),
                            (float) (t - 1) / getZoom());
                    obj.applyAttributesToEditor(contentSet);
                    obj.adjustVertical();
                    if (changeSplitviewIndex) {
                        view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                    }
                    view.setTag(changeSplitviewIndex);
                    return;
                }
                int overflowRight = 0;
                // This counts how many further columns the text spills into to the right, trying
                // at most coum1 + 1 spans. If the spans ending at col, col + 1 and col + 2 measure
                // 64, 128 and 192 and cellWidth is 150, overflowRight ends at 2.
                for (int t = 0; t <= coum1; t++) {
                    if (isMerge ? (cellWidth >= getRowsHeight(col, col2 + overflowRight))
                            : (cellWidth >= getRowsHeight(col, col + overflowRight))) {
                        overflowRight++;
                        continue;
                    } else {
                        break;
                    }
                }
                // This keeps the spill from reaching past the last visible column.
                if (col + overflowRight > coum1) {
                    overflowRight--;
                }
                // Unrotated wrapped text, or horAlign 5, stays inside the cell or the merge's
                // clipped width and does not spill.
                if ((cellView.isWrap() && (cellView.degree == 0)) || (cellView.horAlign == 5)) {
                    if (isMerge) {
                        cellWidth = cellBounds.width;
                    } else {
                        cellWidth = getRowsHeight(col, col);
                    }
                } else if (isMerge) {
                    if (overflowRight == 0) {
                        cellWidth = getRowsHeight(col, col2);
                    } else {
                        cellWidth = getRowsHeight(col, overflowRight + col2);
                    }
                } else if (col + overflowRight >= coum1) {
                    cellWidth = getRowsHeight(col, coum1);
                } else {
                    cellWidth = getRowsHeight(col, overflowRight + col);
                }
                // The width is clipped to the pane's right edge.
                if (cellBounds.x + cellWidth > tmpRect.x + viewWidth) {
                    cellWidth = tmpRect.x + viewWidth - cellBounds.x;
                }
                int rowval = 0;
                if (isMerge) {
                    float rowHeightSum = getRowHeightSum(row3, Math.min(row2, row1));//获得最终合并行高度总和
                    rowHeightSum += 2 * getZoom();
                    rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row2 + rowval < row1)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row2 + rowval);
                    }
                    cellHeight = (int) (rowHeightSum - 2 * getZoom());
                } else {
                    float rowHeightSum = getRowHeight(row);
                    rowHeightSum += 2 * getZoom();
                    rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row + rowval < row1)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row + rowval);
                    }
                    cellHeight = (int) (rowHeightSum - 2 * getZoom());
                }

                // The grown height is used only when it exceeds the cell by more than 2 pixels.
                // Otherwise the cell height is kept.
                if (cellHeight > cellBounds.height + 2) {
                    if (cellBounds.y + cellHeight > tmpRect.y + viewHeight) {
                        cellHeight = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    view.setEditBounds(
                            (cellBounds.x - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            cellWidth - 1,
                            (cellHeight - 1));
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) cellWidth / getZoom(),
                            (float) cellHeight / getZoom());
                } else {
                    view.setEditBounds(
                            (cellBounds.x - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            cellWidth - 1,
                            (cellBounds.height - 1));
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) cellWidth / getZoom(),
                            (float) cellBounds.height / getZoom());
                }
                obj.applyAttributesToEditor(contentSet);
                // For a hidden column the editor is still laid out, but the caret is hidden and
                // the view redrawn.
                if (sheet.isColumnHide(col)) {
                    EditorView node = view;
                    node.getCaret().setVisible(false);
                    refresh();
                }
            } else if ((cellView.horAlign == 2) || (cellView.horAlign == 7) || (length == 1) || (cellView.horAlign == 6)) {
                // Wrapped text here takes its width from the block's left offset scaled by zoom,
                // and grows only downward.
                if (cellView.isWrap()) {
                    int rowval = 0;
                    if (isMerge) {
                        rowval = 0;
                        int maxRow = Math.min(row2, row1);
                        float rowHeightSum = getRowHeightSum(row3, maxRow);
                        rowHeightSum += 2 * getZoom();
                        // When the merge ends below the last visible row, maxRow equals row1 and
                        // no extra rows are added.
                        while ((cellHeight > rowHeightSum) && (maxRow + rowval < row1)) {
                            rowval++;
                            rowHeightSum += getRowHeight(row2 + rowval);
                        }
                        cellHeight = (int) (rowHeightSum - 2 * getZoom());
                    } else {
                        rowval = 0;
                        float rowHeightSum = getRowHeight(row);
                        rowHeightSum += 2 * getZoom();
                        while ((cellHeight > rowHeightSum) && (row + rowval < row1)) {
                            rowval++;
                            rowHeightSum += getRowHeight(row + rowval);
                        }
                        cellHeight = (int) (rowHeightSum - 2 * getZoom());
                    }
                    if (cellBounds.y + cellHeight > tmpRect.y + viewHeight) {
                        cellHeight = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    if (isMerge) {
                        int startX = getColumnX(id, col3, true);
                        cellWidth = (int) (obj.getLeftOffset() * getZoom());
                        if (startX + cellWidth > tmpRect.x + viewWidth) {
                            cellWidth = tmpRect.x + viewWidth - startX;
                        }
                        view.setEditBounds(
                                (startX - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1,
                                (cellHeight - 1));
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth) / getZoom(),
                                (float) (cellHeight - 1) / getZoom());
                    } else {
                        cellWidth = (int) (obj.getLeftOffset() * getZoom());
                        view.setEditBounds(
                                (getColumnX(id, col, true) - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1,
                                (cellHeight - 1));
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) (cellHeight - 1) / getZoom());
                    }
                    obj.applyAttributesToEditor(contentSet);
                    obj.adjustVertical();
                    if (changeSplitviewIndex) {
                        view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                    }
                    view.setTag(changeSplitviewIndex);
                    return;
                }
                int t = getRegionStartColumn(id);
                if (isMerge) {
                    int rowval = 0;
                    int maxRow = Math.min(row2, row1);
                    float rowHeightSum = getRowHeightSum(row3, maxRow);
                    rowHeightSum += 2 * getZoom();
                    while ((cellHeight > rowHeightSum) && (maxRow + rowval < row1)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row2 + rowval);
                    }
                    int numLines = getRowHeightSum(row3, rowval + maxRow);
                    if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                        numLines = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    int startColumn = col3;
                    int endColumn = col2;
                    // 跳过隐藏的起始列
                    while (sheet.isColumnHide(startColumn)) {
                        startColumn++;
                    }
                    int startX = getColumnX(id, Math.max(t, startColumn), true);
                    // When the merge overflows the pane's right edge, the width comes from the
                    // left offset clipped to the pane, and layout ends here.
                    if (getRowsHeight(startColumn, endColumn) + startX > tmpRect.x + viewWidth) {
                        cellWidth = (int) (obj.getLeftOffset() * getZoom());
                        if (startX + cellWidth > tmpRect.x + viewWidth) {
                            cellWidth = tmpRect.x + viewWidth - startX;
                        }
                        view.setEditBounds(
                                (startX - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1,
                                (numLines - 1));
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) cellWidth / getZoom(),
                                (float) (numLines - 1) / getZoom());
                        obj.applyAttributesToEditor(contentSet);
                        obj.adjustVertical();
                        if (changeSplitviewIndex) {
                            view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                        }
                        view.setTag(changeSplitviewIndex);
                        return;
                    }
                    // The side with fewer columns between the merge and the pane edge decides the
                    // strategy. If there are fewer columns to the pane's first column, the editor
                    // grows by so columns on both sides until the span covers cellWidth, with at
                    // most startColumn steps.
                    if ((startColumn - t) < (coum1 - endColumn)) {
                        int startCol = startColumn < t ? t : startColumn;
                        int so = 0;
                        for (int q = 0; q < startColumn; q++) {
                            if (cellWidth <= getRowsHeight(startCol
                                    - so, endColumn + so)) {
                                break;
                            }
                            so++;
                        }
                        if (cellView.isWrap) {
                            cellWidth = getRowsHeight(startColumn, endColumn);
                            view.setEditBounds(
                                    getColumnX(id, startColumn, true) + 1
                                            - getOffsetX(),
                                    cellBounds.y - getOffsetY(),
                                    cellWidth - 2, numLines);
                        } else if (startCol - so <= t) {
                            ((CellEditor) cses).layoutCell();
                            if (sheet.isColumnHide(t)) {
                                cellWidth = ((int) obj.getLeftOffset()) * 2;
                            } else {
                                cellWidth = getRowsHeight(startColumn - so, endColumn + so);
                            }
                            if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                numLines = tmpRect.y + viewHeight - cellBounds.y;
                            }
                            view.setEditBounds(
                                    (getColumnX(id, t, true) - getOffsetX()),
                                    (cellBounds.y - getOffsetY()),
                                    cellWidth - 1,
                                    numLines - 1);
                        } else {
                            // This steps further left past hidden columns so the anchor column is
                            // a visible one.
                            while (sheet.isColumnHide(startCol - so)) {
                                startCol--;
                            }
                            cellWidth = getRowsHeight(startCol - so, endColumn + so);
                            if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                numLines = tmpRect.y + viewHeight - cellBounds.y;
                            }
                            view.setEditBounds(
                                    (getColumnX(id, startCol - so, true) - getOffsetX()),
                                    (cellBounds.y - getOffsetY()),
                                    cellWidth - 1,
                                    numLines - 1);
                        }
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) numLines / getZoom());
                        obj.applyAttributesToEditor(contentSet);
                    } else {
                        // Here k grows the span leftward, and also rightward when the merge's end
                        // is visible. A merge ending past the last visible column is clipped to
                        // coum1 and grows only to the left.
                        int k = 0;
                        int endCol = col2;
                        if (endCol > coum1) {
                            for (; k <= coum1; k++) {
                                if (cellWidth < getRowsHeight(col3 - k,
                                        coum1)) {
                                    break;
                                }
                            }
                            endCol = coum1;
                        } else {
                            for (; k <= coum1; k++) {
                                if (cellWidth < getRowsHeight(col3 - k,
                                        endCol + k)) {
                                    break;
                                }
                            }
                        }
                        cellBounds.x = getColumnX(id, col3 - k, true);
                        if (cellView.isWrap) {
                            cellWidth = getRowsHeight(col3, col2);
                            if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                numLines = tmpRect.y + viewHeight - cellBounds.y;
                            }
                            view.setEditBounds(
                                    getColumnX(id, col3, true) - getOffsetX(),
                                    cellBounds.y - getOffsetY(),
                                    cellWidth - 1, (numLines - 1));
                        } else {
                            // If the widened right end stays within the visible columns, that span
                            // is used, clipped to the pane. Otherwise the merge's own clipped
                            // width from col3 is used.
                            if (endCol + k <= coum1) {
                                cellWidth = getRowsHeight(col3 - k, k + endCol);
                                if (cellBounds.x + cellWidth > tmpRect.x + viewWidth) {
                                    cellWidth = tmpRect.x + viewWidth - cellBounds.x;
                                }
                                if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                    numLines = tmpRect.y + viewHeight - cellBounds.y;
                                }
                                view.setEditBounds(
                                        cellBounds.x - getOffsetX(),
                                        cellBounds.y - getOffsetY(),
                                        cellWidth - 1, (numLines - 1));
                            } else {
                                int leftX = getColumnX(id, col3, true);
                                cellWidth = cellBounds.width;
                                if (leftX + cellWidth > tmpRect.x + viewWidth) {
                                    cellWidth = tmpRect.x + viewWidth - leftX;
                                }
                                if (cellBounds.y + numLines > tmpRect.y + viewHeight) {
                                    numLines = tmpRect.y + viewHeight - cellBounds.y;
                                }
                                view.setEditBounds((leftX - getOffsetX()), (cellBounds.y - getOffsetY()), cellWidth - 1, (numLines - 1));
                            }
                        }
                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) numLines / getZoom());
                        obj.applyAttributesToEditor(contentSet);
                    }
                } else {
                    // w is the smaller of the room left and right of the column inside the
                    // scrolled area, and it caps the growth on each side.
                    int g = getColumnX(id, col, false) - getScrollOffsetX(id);
                    int newWidth = getColumnPixelWidth(col);
                    int w = Math.min(g, getScrollOffset(0, id) - g - newWidth);
                    int mrc = col - 1, mlc = col + 1;
                    // Half of the extra width is rounded up. Halves only end in .0 or .5, so
                    // adding 0.9 acts as a ceiling: 86 / 2 gives 43, and 87 / 2 gives 43.5, which
                    // truncates to 44.
                    int adp = (int) ((cellWidth - newWidth) / 2.0F + 0.9F);
                    if (adp > 0) {
                        int temp = adp;
                        // mrc walks left until the left half is covered, but not past the pane's
                        // first column. mlc walks right, stopping at column 255 at the latest.
                        for (; mrc >= getRegionStartColumn(id); mrc--) {
                            temp -= getColumnPixelWidth(mrc);
                            if (temp <= 0) {
                                break;
                            }
                        }
                        for (; mlc <= 255; mlc++) {
                            adp -= getColumnPixelWidth(mlc);
                            if (adp <= 0) {
                                break;
                            }
                        }
                        newWidth += Math.min(w, Math.min(getRowsHeight(mrc, col - 1), getRowsHeight(col + 1, mlc))) * 2;
                    }
                    float rowHeightSum = getRowHeight(row);
                    rowHeightSum += 2 * getZoom();
                    int rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row + rowval < 65535)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row + rowval);
                    }
                    int lineHeight = (int) (rowHeightSum - 2 * getZoom());
                    if (cellBounds.y + lineHeight > tmpRect.y + viewHeight) {
                        lineHeight = tmpRect.y + viewHeight - cellBounds.y;
                    }
                    view.setEditBounds(
                            (getColumnX(id, col, true) - (newWidth - getColumnPixelWidth(col)) / 2 - getOffsetX()),
                            (cellBounds.y - getOffsetY()),
                            newWidth - 1, (lineHeight - 1));
                    EditOps.setSectionPaperSize(asm, contentSet,
                            (float) (newWidth - 1) / getZoom(),
                            (float) lineHeight / getZoom());
                    obj.applyAttributesToEditor(contentSet);
                }
            } else if ((cellView.horAlign == 3) || (length == 0)) {
                int rowval = 0;
                int lineHeight = 0;
                if (isMerge) {
                    // Here the merge height is summed over all its rows, unclipped to the visible
                    // rows.
                    float rowHeightSum = getRowHeightSum(row3, row2);
                    rowHeightSum += 2 * getZoom();
                    while ((cellHeight > rowHeightSum) && (row2 + rowval < 65535)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row2 + rowval);
                    }
                    lineHeight = (int) (rowHeightSum - 2 * getZoom());
                } else {
                    float rowHeightSum = getRowHeight(row);
                    rowHeightSum += 2 * getZoom();
                    rowval = 0;
                    while ((cellHeight > rowHeightSum) && (row + rowval < 65535)) {
                        rowval++;
                        rowHeightSum += getRowHeight(row + rowval);
                    }
                    lineHeight = (int) (rowHeightSum - 2 * getZoom());
                }
                if (isMerge) {
                    // A merge running past the pane's right edge gets a width taken from the left
                    // offset, and layout ends here.
                    if (cellBounds.x + getRowsHeight(col3, col2) > tmpRect.x + viewWidth) {
                        if (cellBounds.y + lineHeight > tmpRect.y + viewHeight) {
                            lineHeight = tmpRect.y + viewHeight - cellBounds.y;
                        }
                        cellWidth = (int) (obj.getLeftOffset() * getZoom());
                        view.setEditBounds(
                                (cellBounds.x - getOffsetX()),
                                (cellBounds.y - getOffsetY()),
                                cellWidth - 1, (lineHeight - 1));

                        EditOps.setSectionPaperSize(asm, contentSet,
                                (float) (cellWidth - 1) / getZoom(),
                                (float) (lineHeight - 1) / getZoom());
                        obj.applyAttributesToEditor(contentSet);
                        obj.adjustVertical();
                        if (changeSplitviewIndex) {
                            view.select(Long.MIN_VALUE, Long.MAX_VALUE);
                        }
                        view.setTag(changeSplitviewIndex);
                        return;
                    }
                    // 右对齐时以合并区域的末列为基准向左扩展
                    col = col2;
                }
                int overflowLeft = 0;
                // overflowLeft counts the columns to the left needed to cover cellWidth, never
                // going below column 0. Spans of 64 and 128 against a cellWidth of 100 give 1.
                while (overflowLeft < col) {
                    if (cellWidth <= getRowsHeight(col - overflowLeft, col)) {
                        break;
                    }
                    overflowLeft++;
                }
                int firstCol = getRegionStartColumn(id);
                if (cellBounds.y + lineHeight > tmpRect.y + viewHeight) {
                    lineHeight = tmpRect.y + viewHeight - cellBounds.y;
                }
                if (cellView.isWrap()) {
                    if (isMerge) {
                        cellWidth = getRowsHeight(col3, col2) - 1;
                        view.setEditBounds(
                                cellBounds.x - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    } else {
                        cellWidth = getRowsHeight(col, col) - 1;
                        view.setEditBounds(
                                getColumnX(id, col, true) - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    }
                } else if (isMerge) {
                    // If the leftward spill reaches the pane's first column, the editor starts
                    // there instead of further left.
                    if (col - overflowLeft <= firstCol) {
                        cellWidth = getRowsHeight(firstCol, col2) - 1;
                        view.setEditBounds(getColumnX(id, firstCol, true) - getOffsetX(), cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    } else if (col2 - col3 > overflowLeft) {
                        cellWidth = getRowsHeight(col3, col) - 1;
                        view.setEditBounds(cellBounds.x - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    } else {
                        cellWidth = getRowsHeight(col - overflowLeft, col) - 1;
                        view.setEditBounds(getColumnX(id, col - overflowLeft, true) - getOffsetX(),
                                cellBounds.y - getOffsetY(),
                                cellWidth, lineHeight - 1);
                    }
                } else if (col - overflowLeft <= firstCol) {
                    cellWidth = getRowsHeight(firstCol, col) - 1;
                    view.setEditBounds(getColumnX(id, firstCol, true) - getOffsetX(), cellBounds.y - getOffsetY(),
                            cellWidth, lineHeight - 1);
                } else {
                    cellWidth = getRowsHeight(col - overflowLeft, col) - 1;
                    view.setEditBounds(getColumnX(id, col - overflowLeft, true) - getOffsetX(), cellBounds.y
                            - getOffsetY(), cellWidth, lineHeight - 1);
                }
                EditOps.setSectionPaperSize(asm, contentSet,
                        (float) cellWidth / getZoom(),
                        (float) lineHeight / getZoom());
                obj.applyAttributesToEditor(contentSet);
            }

            // This is the shared tail for every branch that has not returned.
            obj.adjustVertical();

            if (changeSplitviewIndex) {
                view.select(Long.MIN_VALUE, Long.MAX_VALUE);
            }
            view.setTag(changeSplitviewIndex);
        } finally {
            dh.setPrompt(isEncrypted);
        }
    }
}
