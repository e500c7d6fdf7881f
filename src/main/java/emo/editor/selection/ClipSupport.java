package emo.editor.selection;

import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.wp.action.ProtectUtil;
import emo.text.handler.WpEditView;


/**
 * The table selection helpers of TextTouchHandler (the hit types it allows, the protection and
 * resize tests); the cells of whole columns are FormatToggler.getCellRange.
 */
final class ClipSupport {

    private ClipSupport() {
    }

    /**
     * The selection a press on a table makes (TextTouchHandler.onPressDown; the hit types of
     * HitTester.classifyHit and TextSelectionHandler.hitTest), as start and end pairs: 24 (the band
     * over the first row) the whole columns of the cell under the press, as the column drag selects
     * them (FormatToggler.getCellRange); 25 (the band beside the table) the row at the press height;
     * 26 (a cell's left edge) that cell, as a tap selects it (onTapSelect); 27, 28 and 65 (the move
     * and resize handles) the whole table. The table is the overlay's hit table, recorded for 24
     * and 25, else its active table. Null when nothing is found there. Reading to review: the
     * handle presses (27/28/65) selecting the table.
     */
    static long[] resolveRange(WpEditView view, int hitType, unnamed.Point2D.Point2 point,
            SelectionOverlay overlay) {
        if (view == null || point == null || overlay == null) {
            return null;
        }
        app.text.layout.ParagraphView tableView = overlay.getHitTable() != null ? overlay.getHitTable()
                : overlay.activeElement;
        SheetView table = tableView == null ? null : tableView.getTableModel();
        if (table == null) {
            return null;
        }
        switch (hitType) {
            case 24:
            case 26: {
                app.text.layout.ParagraphLayout2 cell = app.text.layout.HitTester.findCellInTable(view, tableView,
                        point.x, point.y);
                CellSpan span = cell == null ? null : cell.getCellModel();
                if (span == null) {
                    return null;
                }
                if (hitType == 26) {
                    return new long[]{span.getStartPosition(), span.getEndPosition()};
                }
                emo.sheet.BasicRange range = span.getRange();
                return range == null ? null
                        : FormatToggler.getCellRange(range.getStartColumn(), range.getEndColumn(), table);
            }
            case 25: {
                emo.text.layout.FloatRectangle bounds = app.text.layout.HitTester.getLocalRect(view, point.x,
                        point.y, tableView, new emo.text.layout.FloatRectangle());
                float y = point.y - bounds.top;
                for (emo.text.layout.TextRun run = tableView.getFirstChild(); run != null; run = run.getNext()) {
                    if (y >= run.getY() && y < run.getY() + run.getBoundsHeight()) {
                        emo.table.layout.RowGroup row = ((app.text.layout.TableRow) run).getRowModel();
                        return row == null ? null : new long[]{row.getStartPos(), row.getEndPos()};
                    }
                }
                return null;
            }
            case 27:
            case 28:
            case 65:
                return new long[]{table.getStartPos(), table.getEndPos()};
            default:
                return null;
        }
    }

    /**
     * The selection of a drag from down to current (TextTouchHandler.onDragAction). With mode 26,
     * a drag still on the pieces of the table it started in, whole cells are selected from the
     * cell of the earlier offset to the cell of the later one, as the drag of type 25 selects them
     * (TextTouchHandler: setLongArrayAt with direction 0 forward, 2 backward). Otherwise (-1, the
     * drag left the table) a plain text range: the caret placed at down as a press places it, then
     * its dot taken to current with the line-end bias the hit test reported (backward). The last two
     * arguments are -1 and false at every call; what other values would change is shown nowhere.
     * Reading to review.
     */
    static void selectDragRange(long down, long current, boolean backward, WpEditView view, int mode,
            int unusedIndex, boolean unusedFlag) {
        if (view == null || view.getCaret() == null) {
            return;
        }
        if (mode == 26) {
            emo.text.style2.DocumentModel doc = view.getDocument();
            SheetView table = emo.table.layout.CellMerge.findTableAt(down, doc);
            CellSpan first = table == null ? null : table.getCellAtPos(Math.min(down, current), doc);
            CellSpan last = table == null ? null : table.getCellAtPos(Math.max(down, current), doc);
            if (first != null && last != null) {
                view.getCaret().setLongArrayAt(new long[]{first.getStartPosition(), last.getEndPosition()},
                        current > down ? 0 : 2);
                return;
            }
        }
        view.getCaret().setFocused(true);
        view.getCaret().setFlags(down, false, false, false, false);
        view.getCaret().setFocused(false);
        view.getCaret().setEndFlag(current, backward);
    }

    /**
     * Whether a press of this hit type works without the table it hit: every type but the cell
     * selections that read the overlay's hit table (24 the columns under a drag, 25 the cells
     * beside the table, TextTouchHandler.onDragAction). TextTouchHandler records the hit table
     * for the others and, while extending a selection, lets them select nothing.
     */
    static boolean isAllowedType(int hitType) {
        return hitType != 24 && hitType != 25;
    }

    /**
     * Whether the document's protection keeps the offset from being edited (ProtectUtil.canEdit:
     * a locked document, a protected section or form area, a place outside the editable fields),
     * beside the range checks TextTouchHandler.canDragRange makes first.
     */
    static boolean isProtectedAt(WpEditView view, long offset) {
        return !ProtectUtil.canEdit(view, offset);
    }

    /**
     * A table may not be scaled by its drag box (TextTouchHandler, the release of a resize): the
     * view's content layout is of type 46, the state in which TextTouchHandler.prepareHit turns
     * move and resize hits (27, 28) away.
     */
    static boolean isResizeBlocked(WpEditView view) {
        return emo.wp.layout.TextLayout.getViewArea(view, 0) == 46;
    }

    /**
     * A cell of a fixed-width table can give up |dx| of its width when the column line is dragged
     * (TextTouchHandler): its laid-out width less |dx| still holds its minimum content width with
     * insets and the cell spacing (ParagraphLayout2.computeWidth kind 0, as TableLayout's minimum
     * column widths take it). A cell with no layout is not in the way.
     */
    static boolean canShrinkItem(app.text.layout.ParagraphView table, CellSpan cell, float dx) {
        app.text.layout.TableLayout layout = table == null ? null : table.getStyle2();
        if (layout == null || cell == null) {
            return true;
        }
        app.text.layout.ParagraphLayout2 view = layout.findCell(cell.getStartPosition());
        if (view == null) {
            return true;
        }
        return view.getLeadingWidth() - Math.abs(dx) >= view.computeWidth((byte) 0, layout.getPad());
    }

    /**
     * Whether a tap may select and edit (TextTouchHandler.onTapSelect, once the document is
     * editable): the overlay is neither dragging a selection handle nor filling (isHandleActive,
     * isAutoFilling). The second and last arguments are null and false at the one call; what
     * other values would change is shown nowhere. Reading to review.
     */
    static boolean canStartEdit(WpEditView view, Object unused, SelectionOverlay overlay, boolean unusedFlag) {
        return view != null && (overlay == null || (!overlay.isHandleActive() && !overlay.isAutoFilling()));
    }

    /**
     * Whether the touch point lies inside the view (TextTouchHandler.onTouchMove closes the copy
     * and paste popup once a move starts there).
     */
    static boolean isClickInside(WpEditView view, unnamed.Point2D.Point2 point) {
        return view != null && point != null && point.x >= 0 && point.y >= 0 && point.x < view.getWidth()
                && point.y < view.getHeight();
    }

    /**
     * The cells a column-line drag inside a multi-cell selection resizes together
     * (TextTouchHandler, selection kinds 2 and 8 to 10): the selected cells (the caret's selection
     * ranges) whose right edge is the dragged line, the end column of the anchor cell. As the
     * single-column path does, shrink[0] becomes true when the table's width is fixed and one of
     * them cannot give up |dx| (canShrinkItem). Null when no selected cell ends on the line.
     */
    static CellSpan[] expandRange(WpEditView view, app.text.layout.ParagraphView table, CellSpan anchor, float dx,
            boolean[] shrink) {
        SheetView model = table == null ? null : table.getTableModel();
        if (model == null || anchor == null || !(view.getCaret() instanceof emo.wp.action.WPCaret)) {
            return null;
        }
        long[] ranges = ((emo.wp.action.WPCaret) view.getCaret()).copySelection();
        if (ranges == null) {
            ranges = new long[]{view.getSelectionStart(), view.getSelectionEnd()};
        }
        emo.text.style2.DocumentModel doc = view.getDocument();
        java.util.ArrayList<CellSpan> cells = new java.util.ArrayList<CellSpan>();
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            for (long pos = ranges[i]; pos < ranges[i + 1]; ) {
                CellSpan cell = model.getCellAtPos(pos, doc);
                if (cell == null || cell.getEndPosition() <= pos) {
                    break;
                }
                addOnLine(cells, cell, anchor, model, table, dx, shrink);
                pos = cell.getEndPosition();
            }
        }
        return cells.isEmpty() ? null : cells.toArray(new CellSpan[cells.size()]);
    }

    /**
     * The same for a floating table (TextTouchHandler): its line is dragged down the whole table,
     * so every row's cell ending on the anchor's end column is resized.
     */
    static CellSpan[] expandRangeVertical(WpEditView view, app.text.layout.ParagraphView table, CellSpan anchor,
            float dx, boolean[] shrink) {
        SheetView model = table == null ? null : table.getTableModel();
        if (model == null || anchor == null) {
            return null;
        }
        int column = anchor.getRange().getEndColumn();
        java.util.ArrayList<CellSpan> cells = new java.util.ArrayList<CellSpan>();
        for (int row = 0; row < model.getRowCount(); row++) {
            CellSpan cell = model.getCell(row, column);
            if (cell != null) {
                addOnLine(cells, cell, anchor, model, table, dx, shrink);
            }
        }
        return cells.isEmpty() ? null : cells.toArray(new CellSpan[cells.size()]);
    }

    private static void addOnLine(java.util.ArrayList<CellSpan> cells, CellSpan cell, CellSpan anchor, SheetView model,
            app.text.layout.ParagraphView table, float dx, boolean[] shrink) {
        if (cell.isCovered() || cells.contains(cell)
                || cell.getRange().getEndColumn() != anchor.getRange().getEndColumn()) {
            return;
        }
        cells.add(cell);
        if (!model.getSheetModel().isFitToWidth() && !canShrinkItem(table, cell, dx)) {
            shrink[0] = true;
        }
    }

    /**
     * The caret flag a press selection gives the overlay (TextTouchHandler, after selectRange):
     * whether the press selected cells of the table - whole columns (24), cells beside it (25) or a
     * cell (26) - rather than the whole table (27, 28 and 65, the move and resize handles).
     * Reading to review: what the overlay does with it is shown nowhere.
     */
    static boolean getCaretFlag(int editType) {
        return editType == 24 || editType == 25 || editType == 26;
    }
}
