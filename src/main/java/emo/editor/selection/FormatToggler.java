package emo.editor.selection;

import emo.wp.model.AttrStyleManager;
import emo.text.style2.DocElement;
import emo.clipboard2.TableCellUtils;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.dialog.ErrorDialog;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.action.DeleteAction;
import emo.text.style2.AttributeArraySet;
import com.android.java.awt.Color;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import emo.text.handler.WpEditView;

/**
 * The selection state the word processor's editing actions share across views: whether the
 * editor is locked read-only (suppressToggle: no selection handles, no toggles), whether the
 * actions are enabled, the tables of the last range looked up (top and bottom rows, kept between
 * calls so a range in the same tables is not looked up again) and the kind of the selection.
 */
public final class FormatToggler {

    /**
     * Set while the editor is locked read-only (EditorControl, commands 353/354): selection
     * handles and toggles do nothing.
     */
    public static boolean suppressToggle;

    /**
     * Whether the editing actions run (DeleteAction.isEnabled / setEnabledFlag); they do until
     * switched off.
     */
    private static boolean enabledState = true;

    /**
     * The table holding the top of the last range looked up (slot 0).
     */
    private static final SheetView[] rowCache = new SheetView[1];

    /**
     * The table holding the bottom of the last range looked up (slot 0).
     */
    private static final SheetView[] rowCacheB = new SheetView[1];

    private FormatToggler() {
    }

    public static SheetView[] getRowCache() {
        return rowCache;
    }

    public static SheetView[] getRowCacheB() {
        return rowCacheB;
    }

    /**
     * The cache of the range's bottom table (the one compared with getRowCache's top).
     */
    public static SheetView[] getRangeCache() {
        return rowCacheB;
    }

    /**
     * Forgets the cached tables (EditorControl.disposeAll), so no closed document stays reachable.
     */
    public static void resetCaches() {
        rowCache[0] = null;
        rowCacheB[0] = null;
    }

    /**
     * The flag array the hit tests share: slot 0 carries the caret's "at the end of a line" flag
     * into a hit test and back.
     */
    private static final boolean[] flagArray = new boolean[1];

    public static boolean[] getFlagArray() {
        return flagArray;
    }

    /**
     * A drag of the selection handles has put new cell ranges on the caret
     * (SelectionOverlay.applyFill): the view is told as after a press selection
     * (TextTouchHandler: the action manager's onIntInput with 4, which refreshes the document and
     * the overlay's selection rectangle and keeps the typing attributes). The table, overlay and
     * flag change nothing here.
     */
    public static void applyFormatAction(WpEditView view, app.text.layout.ParagraphView table, SelectionOverlay overlay,
            boolean changed) {
        if (view != null && view.getActionManager() != null) {
            view.getActionManager().onIntInput(view, 4);
        }
    }

    /**
     * For a selection of table cells: widens each range (the count in ranges[0], the start and end
     * pairs from index 2 on, as DeleteAction fills them from the selected paragraphs) to the whole
     * cell that holds its start, in place; ranges outside a table stay. Paragraphs of one cell
     * then give equal ranges, which the callers drop with BulletUtils.removeDuplicateRanges.
     */
    public static void expandRanges(WpEditView view, long[] ranges) {
        if (ranges == null || ranges.length < 2)
            return;
        DocumentModel doc = view.getDocument();
        int count = (int) ranges[0];
        for (int i = 0; i < count && i * 2 + 3 < ranges.length; i++) {
            long start = ranges[i * 2 + 2];
            SheetView table = CellMerge.findTableAt(start, doc);
            CellSpan cell = table == null ? null : table.getCellAtPos(start, doc);
            if (cell != null) {
                ranges[i * 2 + 2] = cell.getStartPosition();
                ranges[i * 2 + 3] = cell.getEndPosition();
            }
        }
    }

    /**
     * The span from start to end split into start and end pairs, one for each row of the table it
     * crosses (each pair clipped to the span), in row order; the span itself when the table is
     * null or no row meets it.
     */
    public static long[] getRowRanges(long start, long end, SheetView table) {
        java.util.ArrayList<RowGroup> rows = table == null ? null : table.getRows();
        if (rows == null)
            return new long[] {start, end};
        long[] pairs = new long[rows.size() * 2];
        int n = 0;
        for (RowGroup row : rows) {
            long rowStart = row.getStartPos();
            long rowEnd = row.getEndPos();
            if (rowEnd <= start || rowStart >= end)
                continue;
            pairs[n++] = Math.max(rowStart, start);
            pairs[n++] = Math.min(rowEnd, end);
        }
        if (n == 0)
            return new long[] {start, end};
        long[] result = new long[n];
        System.arraycopy(pairs, 0, result, 0, n);
        return result;
    }

    /**
     * The text direction at offset: its section's, as a page reads it (0 horizontal; 1 to 3 the
     * vertical and rotated flows the callers test for).
     */
    public static int getTextDirectionAt(DocumentModel doc, long offset) {
        DocElement section = doc.getSection(offset);
        return section == null ? 0 : AttrStyleManager.getTextDirection(section.getAttributes());
    }

    /**
     * The start and end pairs without the empty ones: a pair of two zeros stands for a grid cell
     * that has no cell (SelectionOverlay.applyFill leaves them), so it is dropped; the order of
     * the others is kept.
     */
    public static long[] compactRanges(long[] ranges) {
        if (ranges == null)
            return null;
        int kept = 0;
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            if (ranges[i] != 0 || ranges[i + 1] != 0)
                kept++;
        }
        long[] result = new long[kept * 2];
        int j = 0;
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            if (ranges[i] != 0 || ranges[i + 1] != 0) {
                result[j++] = ranges[i];
                result[j++] = ranges[i + 1];
            }
        }
        return result;
    }

    /**
     * Whether pos lies in a table cell that holds a formula (the cell's special flag,
     * CellBorderManager.isSpecialFlag): editing there clears the cell's value, which the callers
     * first confirm (message w50949), as DeleteAction does for such a cell.
     */
    public static boolean isInFormField(WpEditView view, long pos) {
        DocumentModel doc = view.getDocument();
        SheetView table = CellMerge.findTableAt(pos, doc);
        CellSpan cell = table == null ? null : table.getCellAtPos(pos, doc);
        return cell != null && cell.getBorder() != null && cell.getBorder().isSpecialFlag();
    }

    /**
     * Whether offset lies in one of the ranges (start and end pairs, the end excluded).
     */
    public static boolean isInRange(long offset, long[] ranges) {
        if (ranges == null)
            return false;
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            if (offset >= ranges[i] && offset < ranges[i + 1])
                return true;
        }
        return false;
    }

    /**
     * The start and end pairs of the view's selection (TableCellUtils.getSelectionRanges).
     */
    public static long[] getSelectionRanges(WpEditView view) {
        return TableCellUtils.getSelectionRanges(view);
    }

    /**
     * Whether a cell format can go over every range of the view's (multiple) selection: each range
     * lies in a table - in table itself (or a table nested in it) when one is given, in any when it
     * is null (DeleteAction.setUnderline, the cell borders of a multiple selection, whose loop over
     * the ranges gives up at the first range outside a table: the test keeps it from applying to
     * only some of them). An empty selection gives false. Reading to review.
     */
    public static boolean canApplyToRange(WpEditView view, SheetView table) {
        DocumentModel doc = view == null ? null : view.getDocument();
        long[] ranges = doc == null ? null : getSelectionRanges(view);
        if (ranges == null || ranges.length < 2) {
            return false;
        }
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            long last = ranges[i + 1] > ranges[i] ? ranges[i + 1] - 1 : ranges[i];
            SheetView found = CellMerge.findTableAt(last, doc);
            if (found == null) {
                return false;
            }
            if (table != null) {
                SheetView outer = found;
                while (outer != null && outer != table) {
                    outer = outer.getParent2() instanceof SheetView ? (SheetView) outer.getParent2() : null;
                }
                if (outer == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The table holding the range from start to end (the innermost one at its last position).
     */
    public static SheetView findRangeRow(DocumentModel doc, long start, long end) {
        return TableCellUtils.getTableForRange(new long[] {start, end}, doc);
    }

    /**
     * How deep the table holding the range from start to end (findRangeRow) is nested: the number
     * of other tables around it, 0 for a table of the text itself or no table (the table panel
     * reads it as the table's level, action 352).
     */
    public static int countNestedRows(DocumentModel doc, long start, long end) {
        SheetView table = findRangeRow(doc, start, end);
        if (table == null) {
            return 0;
        }
        int level = 0;
        long span = table.getEndPos() - table.getStartPos();
        for (SheetView outer : CellMerge.getTableList2(doc)) {
            if (outer != table && outer.containsPosition(table.getStartPos())
                    && outer.getEndPos() - outer.getStartPos() > span) {
                level++;
            }
        }
        return level;
    }

    /**
     * The table holding the ranges of a selection array (the count at 0, the start and end pairs
     * from index 2 on, as getSelectionArray2 gives them): findRangeRow over the first start and the
     * last end.
     */
    public static SheetView findRowsForRanges(DocumentModel doc, long[] selection) {
        int count = (int) selection[0];
        return findRangeRow(doc, selection[2], selection[count * 2 + 1]);
    }

    /**
     * Whether the two ends of a range (start, end excluded) lie in different tables, nested or
     * side by side: the callers then work on the tables' common outer table
     * (SelectionStyleHelper.findSelectionRootFor), else on the innermost table at the end.
     */
    public static boolean sameRowBoundary(DocumentModel doc, long start, long end) {
        SheetView first = CellMerge.findTableAt(start, doc);
        SheetView last = CellMerge.findTableAt(start < end ? end - 1 : start, doc);
        return first != null && last != null && first != last;
    }

    /**
     * How the ends of a range (start, and endInclusive, its last position) lie in the document's
     * tables, as TableCellUtils.getSelectionKind and SelectionStyleHelper.findOrCreateRun switch on
     * it, filling the callers' caches (slot 0 of top and bottom):
     * <ul>
     * <li>0: both ends in the same innermost table, or neither in a table.</li>
     * <li>1: the end lies in a table that does not hold the start; bottom[0] is that table, the
     * one directly under the innermost table holding both ends (the outermost one at the end when
     * no table holds both).</li>
     * <li>2: the same for the start; top[0] is its table.</li>
     * <li>3: each end in its own such table, both in one cell of the table holding them (or no
     * table holds them): top[0] is the start's table, bottom[0] the end's.</li>
     * <li>4: the ends lie in different cells of the innermost table holding both, each in a
     * table nested there; top[0] is that outer table.</li>
     * </ul>
     * Neither end in a table counts as 0 (the same "no table" at both ends, slots null): the
     * callers' case 0 then finds no table at the start and reports no table (-1 in
     * TableCellUtils.getSelectionKind), whose default branch (topView null, then used) is
     * thus never reached.
     * within: every caller passes null (the whole document); a table limits the search to the
     * tables it holds.
     */
    public static int compareRangesCached(DocumentModel doc, SheetView within, SheetView[] top,
            SheetView[] bottom, long start, long endInclusive) {
        SheetView first = CellMerge.findTableAt(start, doc);
        SheetView last = CellMerge.findTableAt(endInclusive, doc);
        if (within != null) {
            first = first != null && holds(within, first) ? first : null;
            last = last != null && holds(within, last) ? last : null;
        }
        if (first == last) {
            top[0] = first;
            bottom[0] = last;
            return 0;
        }
        // The innermost table holding both ends.
        SheetView common = null;
        for (SheetView table : CellMerge.getTableList2(doc)) {
            if (table.containsPosition(start) && table.containsPosition(endInclusive)
                    && (within == null || holds(within, table))
                    && (common == null || table.getEndPos() - table.getStartPos()
                            < common.getEndPos() - common.getStartPos())) {
                common = table;
            }
        }
        SheetView startTable = first == null || first == common ? null : outermostBelow(doc, first, common);
        SheetView endTable = last == null || last == common ? null : outermostBelow(doc, last, common);
        if (startTable != null && endTable == null) {
            top[0] = startTable;
            return 2;
        }
        if (startTable == null) {
            bottom[0] = endTable;
            return 1;
        }
        if (common != null && common.getCellAtPos(start, doc) != common.getCellAtPos(endInclusive, doc)) {
            top[0] = common;
            return 4;
        }
        top[0] = startTable;
        bottom[0] = endTable;
        return 3;
    }

    /** Whether outer holds inner (the same table or one nested in it). */
    private static boolean holds(SheetView outer, SheetView inner) {
        return outer.getStartPos() <= inner.getStartPos() && outer.getEndPos() >= inner.getEndPos();
    }

    /**
     * The outermost table holding table (itself included) that lies inside outer (the whole
     * document when outer is null) without being outer.
     */
    private static SheetView outermostBelow(DocumentModel doc, SheetView table, SheetView outer) {
        SheetView result = table;
        for (SheetView candidate : CellMerge.getTableList2(doc)) {
            if (candidate != outer && holds(candidate, result) && (outer == null || holds(outer, candidate))
                    && candidate.getEndPos() - candidate.getStartPos() > result.getEndPos() - result.getStartPos()) {
                result = candidate;
            }
        }
        return result;
    }

    /**
     * Whether the table at the selection can be sorted (CopyPasteMenu offers its sort button):
     * the table the sort action (DeleteAction.onDetachFlag) finds at the selection, holding the
     * more than one row RangeSorter.sortSelection requires before it sorts.
     */
    public static boolean canSort(WpEditView view) {
        long offset = sortOffset(view);
        if (offset < 0) {
            return false;
        }
        SheetView table = CellMerge.findTableAt(offset, view.getDocument());
        if (!(table instanceof SheetTable)) {
            return false;
        }
        return table.getVisibleColumns() - table.getColumnCount() > 1;
    }

    /**
     * The grid column the sort action (DeleteAction.onDetachFlag) sorts the table by: the column
     * of the cell holding the selection's last character (the caret when nothing is selected);
     * 0 outside a table.
     */
    public static int getSelectionColumn(WpEditView view) {
        long offset = sortOffset(view);
        if (offset < 0) {
            return 0;
        }
        SheetView table = CellMerge.findTableAt(offset, view.getDocument());
        CellSpan cell = table == null ? null : table.getCellAtPos(offset, view.getDocument());
        return cell == null ? 0 : cell.getColumn();
    }

    /**
     * The offset the sort action looks up the table at: the caret, or the last selected
     * character (-1 without a selection range).
     */
    private static long sortOffset(WpEditView view) {
        long[] ranges = TableCellUtils.getSelectionRanges(view);
        if (ranges == null || ranges.length < 2) {
            return -1L;
        }
        return ranges[0] == ranges[1] ? ranges[0] : ranges[ranges.length - 1] - 1;
    }

    /**
     * Whether nothing is selected in the view, not even a caret's place (EditorControl's 215, the
     * insert panel's picture page, answers the opposite: a picture goes in at the caret).
     */
    public static boolean isSelectionEmpty(WpEditView view) {
        return view.getCaret() == null;
    }

    /**
     * Whether the offset lies in a table cell.
     */
    public static boolean isInCell(WpEditView view, long offset) {
        return CellMerge.isInTable(offset, view.getDocument());
    }

    /**
     * Whether the selection covers whole table rows (selection kind 2).
     */
    public static boolean hasSelectionRow(WpEditView view) {
        return getSelectionType(view) == 2;
    }

    /**
     * Whether the ranges (start and end pairs) cover the whole table, from its start to its end.
     */
    public static boolean isEntireTable(WpEditView view, long[] range, SheetView table) {
        return table != null && range != null && range.length >= 2 && range[0] <= table.getStartPos()
                && range[range.length - 1] >= table.getEndPos();
    }

    /**
     * The cells of the columns startColumn to endColumn (inclusive), as start and end pairs the
     * caret selects (WPCaret.applySelection): row by row from the top, each row's cells left to
     * right whose column range meets the columns (TextTouchHandler's column drag; WpTablePasteOp
     * selects the pasted columns so). Cells covered by a merged cell are left out;
     * the merged cell stands in its own row. Null when no cell meets the columns.
     */
    public static long[] getCellRange(int startColumn, int endColumn, SheetView table) {
        if (table == null) {
            return null;
        }
        return blockPairs(table, 0, table.getRowCount() - 1, startColumn, endColumn);
    }

    /**
     * The start and end pairs of the cells of rows firstRow to lastRow whose column range meets
     * startColumn to endColumn, row by row from the top, each row's cells left to right; cells
     * covered by a merged cell are left out. Null when no cell meets the block.
     */
    private static long[] blockPairs(SheetView table, int firstRow, int lastRow, int startColumn, int endColumn) {
        java.util.ArrayList<CellSpan> cells = new java.util.ArrayList<CellSpan>();
        int last = Math.min(lastRow, table.getRowCount() - 1);
        for (int r = Math.max(firstRow, 0); r <= last; r++) {
            RowGroup row = table.getRowAtIndex(r);
            java.util.ArrayList<CellSpan> rowCells = row == null ? null : row.getCellList();
            if (rowCells == null) {
                continue;
            }
            for (CellSpan cell : rowCells) {
                if (cell == null || cell.isCovered()) {
                    continue;
                }
                emo.sheet.BasicRange range = cell.getRange();
                if (range == null || range.getEndColumn() < startColumn || range.getStartColumn() > endColumn) {
                    continue;
                }
                cells.add(cell);
            }
        }
        if (cells.isEmpty()) {
            return null;
        }
        long[] pairs = new long[cells.size() * 2];
        int i = 0;
        for (CellSpan cell : cells) {
            pairs[i++] = cell.getStartPosition();
            pairs[i++] = cell.getEndPosition();
        }
        return pairs;
    }

    /**
     * Whether the start and end pairs (one per row, as TableCellUtils.getSelectionKind splits a
     * selection) select a rectangle of the table's grid: the pairs lie in consecutive rows, and each
     * begins in a cell of the same first grid column and ends in a cell of the same last grid
     * column. Otherwise (rows skipped, or ragged edges, as merged cells make them) the kind is 10.
     */
    public static boolean isRectSelection(SheetView table, long[] range) {
        if (table == null || range == null || range.length < 2)
            return false;
        DocumentModel doc = table.getDocument();
        int firstColumn = -1;
        int lastColumn = -1;
        int lastRow = -1;
        for (int i = 0; i + 1 < range.length; i += 2) {
            CellSpan first = table.getCellAtPos(range[i], doc);
            CellSpan last = table.getCellAtPos(range[i + 1] > range[i] ? range[i + 1] - 1 : range[i], doc);
            RowGroup row = table.getRowAt(range[i], doc);
            if (first == null || last == null || row == null || first.getRange() == null || last.getRange() == null)
                return false;
            int startColumn = first.getRange().getStartColumn();
            int endColumn = last.getRange().getEndColumn();
            if (i == 0) {
                firstColumn = startColumn;
                lastColumn = endColumn;
            } else if (startColumn != firstColumn || endColumn != lastColumn || row.getIndex() != lastRow + 1) {
                return false;
            }
            lastRow = row.getIndex();
        }
        return true;
    }

    /**
     * Whether changes are tracked in the view's document: then the table structure is not edited
     * (rows inserted or deleted, tables moved).
     */
    public static boolean shouldTrackRevision(WpEditView view) {
        return view.getDocument() != null && view.getDocument().isTrackRevisions();
    }

    /**
     * The revision prompt before a table edit, as ClipCopier.checkEditable asks it: with changes
     * tracked outside a text box the user is asked (q21048) and answer 2 declines. Returns whether
     * the edit goes on. Both callers (TableEditor.checkEditable, WpTablePasteOp.noopEdit) ask once
     * per editor and pass false for the flag; what true would change is read nowhere.
     */
    public static boolean shouldShowRevision(boolean flag, WpEditView view, long offset) {
        DocumentModel doc = view.getDocument();
        if (doc.isTrackRevisions() && !EditOps.isInTextBox(doc, offset)) {
            return ErrorDialog.showMessage("q21048") != 2;
        }
        return true;
    }

    public static boolean isEnabledState() {
        return enabledState;
    }

    public static void setEnabledState(boolean enabled) {
        enabledState = enabled;
    }

    /**
     * The kind of the view's current selection in tables: TableCellUtils.getSelectionKind over
     * the view's selection ranges (its codes: 11 to 16 a cell by its place, 10 a merged cell, 17
     * a range the table kinds do not cover, -1 outside a table).
     */
    public static int getSelectionType(WpEditView view) {
        return TableCellUtils.getSelectionKind(view, TableCellUtils.getSelectionRanges(view), false);
    }

    /**
     * Drops the tables the view's table overlay holds (DeleteAction, after a table, its rows or its
     * columns are deleted: the overlay must not keep the removed table): the selected table goes
     * and, with all, the overlay's whole state (active table, cell bounds, handles: clear);
     * without, only when no press is in progress (clearIfIdle). Reading to review: the flag (all
     * callers pass true).
     */
    public static void clearSelectedObjects(WpEditView view, boolean all) {
        SelectionOverlay overlay = view.getFTState();
        if (overlay == null) {
            return;
        }
        overlay.setSelectedObject(null);
        overlay.setObjectSelected(false);
        if (all) {
            overlay.clear();
        } else {
            overlay.clearIfIdle();
        }
    }

    /**
     * The area of the table's sheet that the cells of the ranges (start/end pairs) take in, as
     * {firstRow, firstColumn, lastRow, lastColumn}: each range's first and last cell (the cell
     * before a row end mark), the area widened over the merged areas crossing its border. null
     * when a range's end is no cell of the table.
     */
    private static int[] getSelectedArea(SheetView table, long[] ranges) {
        DocumentModel doc = table.getDocument();
        int[] area = null;
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            long last = ranges[i + 1] > ranges[i] ? ranges[i + 1] - 1 : ranges[i];
            for (long pos : new long[] {ranges[i], last}) {
                CellSpan cell = table.getCellAtPos(pos, doc);
                // a range taking in whole rows ends on the row end mark, which is no cell to merge
                if (cell != null && cell.isRowEnd()) {
                    cell = cell.getPrevious();
                }
                if (cell != null && cell.isCovered() && cell.getMergeOwner() != null) {
                    cell = cell.getMergeOwner();
                }
                emo.sheet.BasicRange range = cell == null ? null : cell.getRange();
                if (range == null) {
                    return null;
                }
                area = area == null
                        ? new int[] {range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn()}
                        : new int[] {Math.min(area[0], range.getStartRow()), Math.min(area[1], range.getStartColumn()),
                                Math.max(area[2], range.getEndRow()), Math.max(area[3], range.getEndColumn())};
            }
        }
        java.util.Vector<emo.sheet.BasicRange> merges = table.getSheet2() == null ? null
                : table.getSheet2().getMergeVector();
        for (boolean grown = area != null && merges != null; grown;) {
            grown = false;
            for (emo.sheet.BasicRange m : merges) {
                boolean meets = m.getStartRow() <= area[2] && m.getEndRow() >= area[0]
                        && m.getStartColumn() <= area[3] && m.getEndColumn() >= area[1];
                if (meets && (m.getStartRow() < area[0] || m.getStartColumn() < area[1]
                        || m.getEndRow() > area[2] || m.getEndColumn() > area[3])) {
                    area = new int[] {Math.min(area[0], m.getStartRow()), Math.min(area[1], m.getStartColumn()),
                            Math.max(area[2], m.getEndRow()), Math.max(area[3], m.getEndColumn())};
                    grown = true;
                }
            }
        }
        return area;
    }

    /**
     * Merges the table cells the selection (start/end pairs) takes in into one: the area they
     * cover (getSelectedArea) goes through CellMerge.mergeArea (the first cell keeps its text, the
     * others' texts follow as its paragraphs; the table's text and undo as its structure edits).
     * DeleteAction's merge cells (onJump, then the caret on getCaretLine's cell), and its split
     * cells (onMove) first, so that several selected cells are split as one. A single cell is left
     * as it is.
     */
    public static void updateRevisionRanges(SheetView table, long[] ranges) {
        int[] area = table == null || ranges == null ? null : getSelectedArea(table, ranges);
        emo.sheet.BasicRange one = area == null || table.getSheet2() == null ? null
                : table.getSheet2().getMergeCell(area[0], area[1]);
        boolean single = one != null && one.getStartRow() == area[0] && one.getStartColumn() == area[1]
                && one.getEndRow() == area[2] && one.getEndColumn() == area[3];
        if (area != null && !single) {
            CellMerge.mergeArea(table.getDocument(), table, area[0], area[1], area[2], area[3], false, false);
        }
    }

    /**
     * The cell the caret goes to after the selection's cells were merged (updateRevisionRanges):
     * the cell now standing at the selection's first offset in the innermost table there (the
     * merged cell, whose text starts with the first selected cell's).
     */
    public static CellSpan getCaretLine(WpEditView view, long[] ranges) {
        DocumentModel doc = view.getDocument();
        SheetView table = ranges == null || ranges.length == 0 ? null : findRangeRow(doc, ranges[0], ranges[0]);
        CellSpan cell = table == null ? null : table.getCellAtPos(ranges[0], doc);
        return cell != null && cell.isCovered() && cell.getMergeOwner() != null ? cell.getMergeOwner() : cell;
    }

    /**
     * Splits the cell the selection now stands in (DeleteAction's split cells, after
     * updateRevisionRanges merged several selected cells into one; CopyPasteMenu passes the rows
     * and columns its dialog asks for) into rows x columns cells (CellMerge.splitArea), and answers
     * the new cells as start/end pairs (the caret's table selection: the dot at the first). The
     * selected cell itself where nothing is split, the selection where it is no table cell. The
     * partial flag (false from the menu) is read nowhere.
     */
    public static long[] getPartialOffsets(WpEditView view, long[] selection, boolean partial, int rows,
            int columns) {
        DocumentModel doc = view.getDocument();
        CellSpan cell = getCaretLine(view, selection);
        SheetView table = cell == null ? null : findRangeRow(doc, selection[0], selection[0]);
        emo.sheet.BasicRange range = cell == null ? null : cell.getRange();
        if (table == null || range == null) {
            return new long[] {selection[0], selection[selection.length - 1]};
        }
        long[] cells = CellMerge.splitArea(doc, table, range.getStartRow(), range.getStartColumn(),
                range.getEndRow(), range.getEndColumn(), rows, columns);
        return cells != null ? cells : new long[] {cell.getStartPosition(), cell.getEndPosition()};
    }

    /**
     * Whether the offset lies where the document's protection forbids editing (ProtectUtil
     * .canEditOffset: under protect mode 6, outside the editable bookmarks of the main text).
     * WPShapeMediator switches the view's edit mode at a canvas anchored there. Reading to review:
     * "locked" read as not editable under the protection.
     */
    public static boolean isInLockedArea(DocumentModel doc, long offset) {
        return !ProtectUtil.canEditOffset(doc, offset);
    }

    /**
     * Widens a selection (range[0] the anchor, range[1] the dot, range[2] the press offset) so it
     * does not split a hyperlink (the document's handler 18, HyperlinkFunction.adjustSelection) or
     * a field (handler 4, FieldHandler.adjustSelection, as CaretNavigator widens a range); the
     * range itself when the document has neither. WPCaret and MouseHandler pass a caret (all three
     * the same offset): a tap at a link's start then selects the link. Reading to review: the
     * order (links, then fields).
     */
    public static long[] adjustSelection(WpEditView view, long[] range) {
        DocumentModel doc = view.getDocument();
        if (doc == null || range == null || range.length < 3) {
            return range;
        }
        if (WPEditUtil.hasHandler(18, doc)) {
            range = ((HyperlinkFunction) doc.getHandler(18)).adjustSelection(view, range);
        }
        if (WPEditUtil.hasHandler(4, doc)) {
            range = ((FieldHandler) doc.getHandler(4)).adjustSelection(view, range);
        }
        return range;
    }

    /**
     * The drag form of adjustSelection (MouseHandler: range holds the anchor and the offset under
     * the finger): the pair is widened in place; true when it changed.
     */
    public static boolean compactRanges(WpEditView view, long[] range) {
        long[] adjusted = adjustSelection(view, new long[] {range[0], range[1], range[1]});
        if (adjusted[0] == range[0] && adjusted[1] == range[1]) {
            return false;
        }
        range[0] = adjusted[0];
        range[1] = adjusted[1];
        return true;
    }

    /**
     * Selects the block of cells from row startRow to endRow and grid column startColumn to
     * endColumn (inclusive) of the table (RangeSorter, after a sort by columns: the sorted cells
     * stay selected): the cells of those rows whose column range meets the columns, as
     * getCellRange takes them, row by row, set on the caret as DeleteAction selects inserted rows
     * (the dot at the first cell, then the pairs). Nothing happens when no cell meets the block.
     */
    public static void selectColumnRange(WpEditView view, int startRow, int startColumn, int endRow,
            int endColumn, SheetView table) {
        long[] pairs = table == null ? null : blockPairs(table, startRow, endRow, startColumn, endColumn);
        if (pairs == null) {
            return;
        }
        view.getCaret().setFocused(true);
        view.getCaret().moveDotAnchored(pairs[0], false);
        view.getCaret().setFocused(false);
        view.getCaret().setLongArrayAt(pairs, 0);
    }

    /**
     * The part of a cell block's row ranges that the caret's mark and dot go back to
     * (WPCaret.applySelection's selectedPart: 0 first start to last end, 1 first end to last
     * start, 2 last start to first end, 3 last end to first start), from the selection as it was:
     * forward 1 when the mark was not after the dot (the rows top down), 0 otherwise, and the dot's
     * and the mark's start columns (DeleteAction.applyToSelection, after a rescale rebuilt the
     * ranges). Top down, a dot left of the mark ends at the last row's start (1); bottom up, a dot
     * right of the mark ends at the first row's end (2).
     */
    public static int resolveIndex(int forward, int dotColumn, int markColumn) {
        if (forward != 0) {
            return dotColumn >= markColumn ? 0 : 1;
        }
        return dotColumn <= markColumn ? 3 : 2;
    }

    /**
     * Whether offset is where a table cell begins (WPCaret's walk over hidden text stops at a cell
     * start). With backward bias the offset belongs to the end of the cell before it, so it is no
     * cell start. Reading to review: the flag read as the caret's backward bias.
     */
    public static boolean isCellStart(WpEditView view, long offset, boolean backward) {
        if (backward) {
            return false;
        }
        DocumentModel doc = view.getDocument();
        SheetView table = CellMerge.findTableAt(offset, doc);
        CellSpan cell = table == null ? null : table.getCellAtPos(offset, doc);
        return cell != null && cell.getStartPosition() == offset;
    }

    /**
     * How many cell starts of the table lie after the lower and up to the higher of the two
     * offsets: 0 when both lie in one cell (WPCaret keeps the walk in the cell then). A null table
     * is the one holding from; outside a table there is no boundary.
     */
    public static int countBoundaries(DocumentModel doc, SheetView table, long from, long to) {
        if (table == null) {
            table = CellMerge.findTableAt(from, doc);
        }
        if (table == null) {
            return 0;
        }
        long low = Math.min(from, to);
        long high = Math.max(from, to);
        int count = 0;
        int rows = table.getRowCount();
        for (int r = 0; r < rows; r++) {
            RowGroup row = table.getRowAtIndex(r);
            java.util.ArrayList<CellSpan> rowCells = row == null ? null : row.getCellList();
            if (rowCells == null) {
                continue;
            }
            for (CellSpan cell : rowCells) {
                if (cell == null || cell.isCovered()) {
                    continue;
                }
                long start = cell.getStartPosition();
                if (start > low && start <= high) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Gives the selected text the highlight colour, null for none (DeleteAction.setHighlightColor,
     * the text panel's highlight pen): as the other character attributes are set (setFontSize,
     * setUnderline), one attribute set through the action manager's setAttributes2 - the typing
     * attributes when nothing is selected, a new set for the selected ranges.
     */
    public static void applyColorSelection(WpEditView view, Color color) {
        long[] ranges = view.getSelectionArray();
        AttributeArraySet attrs = ranges == null || ranges.length < ranges[0] * 2 + 2
                ? (AttributeArraySet) view.getInputAttributes() : new AttributeArraySet();
        AttrStyleManager.setHighlightColor(attrs, color);
        DeleteAction actions = view.getActionManager();
        if (actions != null) {
            actions.setAttributes2(view, ranges, attrs);
        }
    }

    /**
     * The caret moved from one offset to another (WPCaret.clear with the previous and the new dot;
     * DeleteAction after inserting a table at an unmoved caret, from the table's end; EditorControl
     * after an undo, from the next offset): where the innermost table at the two offsets differs
     * (or always, with always set), the view is repainted, so the table overlay, which takes the
     * table at the caret when it draws (SelectionOverlay.drawOverlay), moves or hides its handles.
     * Nothing while the editor is locked read-only. Reading to review: the flag (every caller
     * passes false) and whether more than the overlay follows the caret.
     */
    public static void updateSelectionToggle(WpEditView view, long from, long to, boolean always) {
        if (suppressToggle || view == null) {
            return;
        }
        DocumentModel doc = view.getDocument();
        if (always || CellMerge.findTableAt(from, doc) != CellMerge.findTableAt(to, doc)) {
            view.postInvalidate();
        }
    }

    /**
     * Where text appended to a text frame holding a table goes (ShapeTextObject.appendText, from
     * the frame's start): the end of the text of the cell holding offset, the offset before its
     * end mark; -1 where offset lies in no table cell (the caller then appends before the
     * element's end). Reading to review: the first cell (the one at the given start) rather than
     * the last.
     */
    public static long findTextEnd(WpEditView view, long offset) {
        DocumentModel doc = view.getDocument();
        SheetView table = CellMerge.findTableAt(offset, doc);
        CellSpan cell = table == null ? null : table.getCellAtPos(offset, doc);
        return cell == null ? -1L : Math.max(cell.getStartPos(), cell.getEndPos() - 1L);
    }

    /**
     * Whether the selection may be edited (DeleteAction.isSelectionEditable): the start of each of
     * its ranges is editable under the document's protection (ProtectUtil.canEdit).
     */
    public static boolean isSelectionUnchanged(WpEditView view) {
        // count, unused, then start and end pairs (WpEditView.getSelectionArray2)
        long[] ranges = view.getSelectionArray2();
        for (int i = 2; i + 1 < ranges.length; i += 2) {
            if (!ProtectUtil.canEdit(view, ranges[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The border colour that goes with the selection's border type (DeleteAction.getSelectionInfo,
     * action 131: the table cell panel reads it as an ARGB Integer, FreeTableAttributeCtl:218, and
     * sends it back to setUnderline with the type): the colour of the borders of the cell at the
     * selection start (CellBorderManager.getBorders: its top, left, bottom or right side, the first
     * that has one), black (the panel's own default) without. Reading to review: the side.
     */
    public static Object getToggleColor(WpEditView view, int selectionType) {
        long start = view.getSelectionStart();
        SheetView table = CellMerge.findTableAt(start, view.getDocument());
        CellSpan cell = table == null ? null : table.getCellAtPos(start, view.getDocument());
        emo.wp.border.TextStyle2 borders = cell == null || cell.getBorder() == null ? null
                : cell.getBorder().getBorders();
        Color color = borders == null ? null : borders.topColor != null ? borders.topColor
                : borders.leftColor != null ? borders.leftColor : borders.bottomColor != null ? borders.bottomColor
                : borders.rightColor;
        return color == null ? 0xFF000000 : color.getRGB();
    }

    /**
     * The view's table overlay starts over (its cell or table selection dropped) before a table is
     * inserted while a shape is selected.
     */
    public static void refreshTableManager(WpEditView view) {
        if (view.getFTState() != null) {
            view.getFTState().reset();
        }
    }

    /**
     * Stores the fit of the table at the selection (CellAttrEditor.setFitType) and whether it waits
     * for the layout (setFitPending): DeleteAction, before it resizes the columns of a table fitted
     * to equal shares, gives 0 and false, so the dragged widths are kept.
     */
    public static void updateTableState(WpEditView view, int fitType, boolean pending) {
        SheetView table = CellMerge.findTableAt(view.getSelectionStart(), view.getDocument());
        if (table != null && table.getSheetModel() != null) {
            table.getSheetModel().setFitType(fitType);
            table.getSheetModel().setFitPending(pending);
        }
    }

    /**
     * Whether the selected cells (start/end pairs) take in every column of the table, from the
     * first to the last: deleting them would leave the table no column (DeleteAction refuses it with
     * w11022).
     */
    public static boolean isLastColumn(SheetView table, long[] ranges) {
        if (table == null || ranges == null || ranges.length < 2) {
            return false;
        }
        DocumentModel doc = table.getDocument();
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            CellSpan start = table.getCellAtPos(ranges[i], doc);
            CellSpan end = table.getCellAtPos(ranges[i + 1] > ranges[i] ? ranges[i + 1] - 1 : ranges[i], doc);
            if (start == null || end == null || start.getRange() == null || end.getRange() == null) {
                return false;
            }
            first = Math.min(first, start.getRange().getStartColumn());
            last = Math.max(last, end.getRange().getEndColumn());
        }
        return first == 0 && last >= table.getColumnCount() - 1;
    }

    /**
     * Where the caret goes when a break of type 1 is put into selected table rows
     * (DeleteAction.insertBreak): the selection's end (forward) or start.
     */
    public static long getAnchorOffset(WpEditView view, boolean forward) {
        return forward ? view.getSelectionEnd() : view.getSelectionStart();
    }

    /**
     * Whether the selected cells' edges line up (the pairs select a rectangle of the grid,
     * isRectSelection), before they are merged (DeleteAction.onJump).
     */
    public static boolean checkEdgeFlags(SheetView table, long[] ranges) {
        return isRectSelection(table, ranges);
    }

    /**
     * Whether each selected row (start/end pair) takes in a single cell (DeleteAction.onJump asks
     * w21014 before merging such a selection whose edges do not line up).
     */
    public static boolean allRowsNarrow(SheetView table, long[] ranges) {
        if (table == null || ranges == null || ranges.length < 2) {
            return false;
        }
        DocumentModel doc = table.getDocument();
        for (int i = 0; i + 1 < ranges.length; i += 2) {
            CellSpan start = table.getCellAtPos(ranges[i], doc);
            CellSpan end = table.getCellAtPos(ranges[i + 1] > ranges[i] ? ranges[i + 1] - 1 : ranges[i], doc);
            if (start == null || start != end) {
                return false;
            }
        }
        return true;
    }

    /**
     * The format at the caret (the view's input attributes) applied to the selected text
     * (DeleteAction.applyCaretFormat); show repaints the view after it.
     */
    public static void applyToCaretRange(WpEditView view, boolean show) {
        long start = view.getSelectionStart();
        long end = view.getSelectionEnd();
        if (end > start && view.getInputAttributes() != null) {
            EditOps.setLeafAttributes3(view, start, (int) (end - start), view.getInputAttributes());
        }
        if (show) {
            view.refreshView();
        }
    }

    /**
     * The end of the table row that holds the offset (the end of its last cell), where the caret
     * goes after rows were pasted; the offset itself outside a table.
     */
    public static long getRowEndOffset(WpEditView view, long offset) {
        DocumentModel doc = view.getDocument();
        SheetView table = CellMerge.findTableAt(offset, doc);
        RowGroup row = table == null ? null : table.getRowAt(offset, doc);
        java.util.ArrayList<CellSpan> cells = row == null ? null : row.getCells();
        return cells == null || cells.isEmpty() ? offset : cells.get(cells.size() - 1).getEndPosition();
    }

    /**
     * Whether the laid-out segment start..end of the run lies wholly inside the selected range
     * rangeStart..rangeEnd (SelectionPainter then paints the whole segment with its handles).
     */
    public static boolean isRangeCovered(DocumentModel doc, emo.text.layout.TextRun run, long start, long end,
            long rangeStart, long rangeEnd) {
        return start >= rangeStart && end <= rangeEnd;
    }

    /**
     * Whether a mouse drag from anchor to the offset under the pointer selects table cells rather
     * than text (MouseHandler.handleMouseDown, the hit one back under a backward bias; it then
     * extends the table overlay from its anchor): the two offsets lie in one table, in different
     * cells of it (countBoundaries). Reading to review: the name (the drag reaching the start of
     * another cell).
     */
    public static boolean isStartOfRow(WpEditView view, long anchor, long hit) {
        DocumentModel doc = view.getDocument();
        SheetView table = CellMerge.findTableAt(anchor, doc);
        return table != null && table == CellMerge.findTableAt(hit, doc) && countBoundaries(doc, table, anchor, hit) > 0;
    }

    /**
     * Selects the block of cells a drag spans (MouseHandler, after isStartOfRow): the rows and grid
     * columns from the cell at start to the cell at end (one back under a backward bias), as
     * selectColumnRange selects a block; true when the block was selected, false (the drag then
     * extends the text selection) where either end lies in no cell of the table at start.
     */
    public static boolean canToggleRange(long start, long end, boolean backward, WpEditView view) {
        DocumentModel doc = view.getDocument();
        long last = backward && end > start ? end - 1L : end;
        SheetView table = CellMerge.findTableAt(start, doc);
        CellSpan first = table == null ? null : table.getCellAtPos(start, doc);
        CellSpan second = table == null ? null : table.getCellAtPos(last, doc);
        if (first == null || second == null || first.getRow() == null || second.getRow() == null
                || first.getRange() == null || second.getRange() == null) {
            return false;
        }
        int r0 = first.getRow().getIndex();
        int r1 = second.getRow().getIndex();
        int c0 = Math.min(first.getRange().getStartColumn(), second.getRange().getStartColumn());
        int c1 = Math.max(first.getRange().getEndColumn(), second.getRange().getEndColumn());
        selectColumnRange(view, Math.min(r0, r1), c0, Math.max(r0, r1), c1, table);
        return true;
    }

    /**
     * Whether a drag that had extended a cell selection has come back to text (MouseHandler: the
     * caret's anchor then returns to its second position): the two offsets, each one back under
     * its backward bias, no longer lie in different cells of a table (countBoundaries 0, or the
     * first outside every table). Reading to review: the name.
     */
    public static boolean rangeHasFormat(long from, boolean fromBackward, long to, boolean toBackward, WpEditView view) {
        long a = fromBackward && from > 0 ? from - 1L : from;
        long b = toBackward && to > 0 ? to - 1L : to;
        return countBoundaries(view.getDocument(), null, a, b) == 0;
    }

    /**
     * Selects what a press of this hit type on the caret's table selects (RangeSorter, after a
     * sort of whole rows, type 27: the whole table stays selected), as ClipSupport.resolveRange
     * takes the handle types 27, 28 and 65 (the whole table); other types select nothing.
     */
    public static void applyListType(WpEditView view, int hitType) {
        if (hitType != 27 && hitType != 28 && hitType != 65) {
            return;
        }
        SheetView table = CellMerge.findTableAt(view.getCaret().getDot(), view.getDocument());
        if (table != null) {
            view.getCaret().setLongArrayAt(new long[]{table.getStartPos(), table.getEndPos()}, 0);
        }
    }

    /**
     * The paste option chosen for a clip pasted over table cells (WpTablePasteOp.dispatchEdit: 19,
     * 21 and 23 paste it as a table of its own in the cell). No code offers such an option, so no
     * option is chosen (0) and the paste goes by the clip's and the selection's kinds.
     */
    private static int pasteOperation;

    public static int getPasteOperation(WpEditView view, emo.clipboard.ClipItem item, int insertKind, int clipKind,
            int fillMode, int expandKind, long[] offsets) {
        return pasteOperation;
    }
}
