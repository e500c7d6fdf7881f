/*
 * Turns cell measurements and the table's stored attributes into per-column widths, writes them
 * back into the table model, and answers position lookups over the table's rows and nested tables.
 * A pass enters at layout(). For a top-level table, layoutColumns runs first: it scans spans and
 * computes preferred, maximum and minimum widths. Then updateWidths resolves ratio and
 * targetWidth, and finishLayout calls applyWidths, which fills resultWidths through
 * distributeRemainder for auto-fit tables or computeCellWidths otherwise. Edit methods only set
 * cell states and stateMask bits and call refreshAfter; the next pass reads those bits to choose a
 * full or incremental pass.
 */
package app.text.layout;

import android.view.View;

import emo.sheet.BasicRange;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellBorderManager;
import emo.table.layout.CellSpan;
import emo.table.layout.ColumnWidthUpdater;
import emo.table.layout.RowData;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.layout.ParaLayout;
import emo.wp.model.WPDocument;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

public class TableLayout {
    /**
     * Shared by every instance because it is static. checkRowLimit raises it past the current row
     * count and passes the new value to ParaLayout.trimCache, so one large table lifts the limit
     * for all tables.
     */
    private static int rowLimit = 500;
    private boolean hidden;
    private float extraWidth;
    private boolean vertical;
    private float availableWidth;
    /**
     * 0 selects a full pass (isFullLayout) and 1 an incremental one. layout and layoutColumns set
     * it to 1 only when flags 1, 2, 3 and 14 are all clear.
     */
    private byte fitMode;
    /**
     * The width applyWidths distributes. It is ratio when ratio is nonzero; otherwise it is
     * contentWidth less the table indent, unless the view ignores its indent. For example, content
     * width 600 and indent 20 with ratio 0 give 580.
     */
    private float targetWidth;
    private boolean autoFit;
    private int columnCount;
    // The table attributes by their stored keys (group 203, as the readers write them): isFlag6 (6)
    // the table resizes automatically, isFitToWidth (8) its width is relative (percent), isLocked
    // (12) its cells have relative (percent) widths.
    private CellAttrEditor attrs;
    private float leadingSpace;
    private float trailingSpace;
    private boolean skipLabelRows;
    private boolean nested;
    private SheetView tableModel;
    /**
     * Rows in document order. Position lookups and getRow index into it, and the row edit methods
     * keep it in step with the view's rows; many lookups return null while it is missing.
     */
    private ElementList rowList;
    /**
     * Clamped copy of the attributes' base width, refreshed at the start of each pass. Negative
     * values become 0 and values strictly between 0 and 1 become 1, so 0.4 turns into 1 while 5
     * stays 5. Column widths include pad, and the distribution code scales only the part above it
     * (width - pad).
     */
    private float pad;
    /**
     * Copy of resultWidths taken at the start of applyWidths; widthsChanged compares the two to
     * decide whether flag 20 is set.
     */
    private float[] prevResult;
    /**
     * Preferred width of each grid column, lifted to at least pad by computePreferredWidths. Spans
     * and the remainder split use the part above pad as weights.
     */
    private float[] widths;
    /**
     * Narrowest width each column's content can take (kind 0); maxWidths below holds the widest
     * (kind 1). Both are indexed by grid column, rebuilt by computeBoundWidths and patched by
     * updateCellWidth.
     */
    private float[] minWidths;
    private float[] maxWidths;
    /**
     * Preferred widths with the percent scale divided out of the part above pad, so a later pass
     * can rescale them by a new ratio (scaleWidths, updateRatio, computeFitRatio).
     */
    private float[] unscaledWidths;
    /**
     * Final column widths that applyWidths writes to the table model; the last slot is the
     * end-of-row column, set to 12.
     */
    private float[] resultWidths;
    /**
     * For each column holding a cell without a width of its own, the widest content width of such
     * a cell. computeWidthsWithFixed and the span helpers raise columns to it.
     */
    private float[] fixedMins;
    float maxLeading;
    float maxTrailing;
    /**
     * Widest row extent from measureRows, with maxLeading and maxTrailing above holding the
     * extents of the row or rows that produced it.
     */
    float maxRowWidth;
    float requestedWidth;
    /**
     * Root layout of a nested table, chosen by resolveParent; getRootLayout returns it only while
     * nested is set.
     */
    protected TableLayout parent;
    /**
     * Bits written by scanSpans and read through hasLayoutFlag. Bit 0 is set when any cell spans
     * columns. Bit 1 is set when cells with and without a preferred width are mixed, outside
     * fit-to-content.
     */
    private int flagBits;
    private boolean laidOut;
    private boolean widthsScaled;
    // first cell ending in each column; further cells follow through nextInColumn
    private ParagraphLayout2[] columnCells;
    private boolean disposed;
    /**
     * Net count of runs added by replaceRuns, kept on the root layout; checkRowLimit reads it and
     * resets it to 0.
     */
    int pendingEdits = 0;
    private int lastRowCount = 0;
    /**
     * When set, layout measures rows after applying widths, applyWidths refreshes row states on a
     * change, and getRowWidth measures rows instead of adding insets.
     */
    protected boolean fastPath = false;
    /**
     * The helper's available width without the table insets; it is -1 until the first
     * updateWidths.
     */
    float contentWidth = -1.0F;
    protected boolean dirty = false;
    protected boolean fitToContent = false;
    /**
     * Set when flag 25 is on this table or on an enclosing one; it forces relayoutAll.
     */
    private boolean locked = false;
    private boolean changed = false;
    private boolean keepFixed = false;
    private short alignMode = 0;
    /**
     * True on full or marked passes, while locked, or with flag 6 set; needsRelayout then relays
     * every cell instead of only those with state 25.
     */
    private boolean relayoutAll = false;
    private boolean percentMode = false;
    private boolean includeIndent = false;
    private byte indentMode = 0;
    /**
     * Ratio of the previous pass, saved at the end of layout. scaleWidths rebuilds widths from
     * unscaledWidths only when its integer part differs from the current ratio.
     */
    float prevRatio = -2.0F;
    /**
     * Resolved table width of the current pass: the base width, a percent of the content width, or
     * a fit ratio from computeFitRatio. A value of 0 makes targetWidth fall back to the content
     * width.
     */
    float ratio = -1.0F;
    /**
     * Layout state bits set by setFlag and tested by hasFlag. Edit methods set them, layout clears
     * 3, 4 and 8 at its end, and resetState clears most of the others.
     */
    int stateMask = 0;
    /**
     * Scratch sets for the distribution loops: frozen marks columns clamped to their minimum and
     * left out of further shares, and shrinkable marks those that still take a share. They are
     * cleared at each use, so nothing carries between calls.
     */
    private BitSet shrinkable = new BitSet();
    private BitSet frozen = new BitSet();
    /**
     * Columns covered by some multi-column cell, refreshed by scanSpans. A span among changed
     * columns makes updateChangedColumns rebuild the bounds of the whole table.
     */
    private BitSet spanned = new BitSet();
    /**
     * Columns already settled during one distributeProportional or distributeEvenly run.
     */
    private BitSet doneSet = new BitSet();
    /**
     * growable holds columns with a cell whose preferred width equals pad (no width of its own);
     * fixedSet holds columns with a cell that has one. computeWidthsWithFixed fills both, and one
     * column can be in both.
     */
    private BitSet growable = new BitSet();
    private BitSet fixedSet = new BitSet();
    private ParagraphView table;
    protected ParagraphLayout3 helper;
    /**
     * The layouter of the cells' lines (ParagraphLayout: the cell line layout the rows and the
     * cell queue call), made by the table's first layout pass (prepareHost). Until then the table
     * has no host and is not painted (ParagraphView.paint/draw test getHost).
     */
    protected ParagraphLayout host;
    /**
     * The cell re-layout queue and its pass (ParagraphView: getUpdater().add/setEnabled,
     * renderer.layoutCells/updateBounds/shouldPaint): one object under both names.
     */
    protected final TableEngine renderer = new TableEngine(this);

    public TableLayout(ParagraphView view) {
        table = view;
        // No initializer sets helper, so every new layout makes its own ParagraphLayout3 here.
        if (helper == null) {
            helper = new ParagraphLayout3(this);
        }
        init();
    }

    /**
     * Reads the model and attributes and sizes the bound arrays to the column count. Clearing
     * stateMask and then setting flag 1 makes the next pass a full one, since fitMode becomes 1
     * only with flag 1 clear. Flag 4 lets layoutColumns reset the widths of an auto-fit-content
     * table.
     */
    private void init() {
        tableModel = table.getModel();
        attrs = tableModel.getSheetModel();
        // Any nonzero direction maps to align mode 1.
        alignMode = attrs.getDirection2() == 0 ? (short) 0 : (short) 1;
        pad = attrs.getBaseWidth();
        if (pad < 0.0F) {
            pad = 0.0F;
        } else if (pad > 0.0F && pad < 1.0F) {
            pad = 1.0F;
        }
        vertical = attrs.hasBaseWidth();
        stateMask &= 0;
        setFlag(1);
        setFlag(4);
        columnCount = tableModel.getMaxRow();
        minWidths = new float[columnCount];
        maxWidths = new float[columnCount];
        widths = new float[columnCount];
        Arrays.fill(minWidths, 0.0F);
        Arrays.fill(maxWidths, 0.0F);
        ratio = -1.0F;
        contentWidth = -1.0F;
    }

    /**
     * Calls measureRows only for its effect on maxRowWidth (and maxLeading and maxTrailing), then
     * returns the stored value.
     */
    private float computeMaxRowWidth() {
        measureRows();
        return maxRowWidth;
    }

    /**
     * Acts only after at least 100 net runs were added and the rows might exceed rowLimit. For
     * example, with rowLimit 500, lastRowCount 420 and 100 pending edits, 520 > 500, so the rows
     * are counted, and 530 rows raise the limit to 630. The counters reset whether or not the
     * limit grew, so the next check waits for another 100 additions.
     */
    private void checkRowLimit() {
        if (rowLimit <= 10000 && pendingEdits >= 100 && lastRowCount + pendingEdits > rowLimit && table != null) {
            int rowTotal = table.getChildCount();
            if (rowTotal > rowLimit) {
                int newLimit = rowTotal + 100;
                ParaLayout.trimCache(newLimit);
                rowLimit = newLimit;
            }
            lastRowCount = rowTotal;
            pendingEdits = 0;
        }
    }

    /**
     * Sets state 29 on the cell at the offset ParagraphLayout4 reports, unless that cell's layout
     * type is 2; a negative stamp means there is no such offset. layoutColumns calls it right
     * after the rows are rebuilt.
     */
    private void markCaretCell() {
        long offset = ParagraphLayout4.getLayoutStamp();
        if (offset >= 0L) {
            ParagraphLayout2 cell = findCell(offset);
            if (cell != null && cell.getLayoutType() != 2) {
                cell.setState(29, true);
            }
        }
    }

    /**
     * Reuses the per-column lists while their length still matches columnCount - 1, otherwise
     * rebuilds them, and returns whether a rebuild happened. Every walk over columnCells comes
     * after this call or buildColumnCells.
     */
    private boolean ensureColumnCells() {
        boolean rebuilt = true;
        if (columnCells != null && columnCells.length == columnCount - 1) {
            rebuilt = false;
        } else {
            buildColumnCells();
        }
        return rebuilt;
    }

    /**
     * Files each valid, uncovered cell under the last column it covers (column + span - 1) and
     * links it to the cells filed there before and after it, in row order, through prevInColumn
     * and nextInColumn. A cell at column 1 spanning 2 lands in list 2. The span passes can then
     * handle each multi-column cell once, at the column where it ends.
     */
    private void buildColumnCells() {
        if (columnCells != null && columnCells.length == columnCount - 1) {
            Arrays.fill(columnCells, null);
        } else {
            columnCells = new ParagraphLayout2[columnCount - 1];
        }
        ParagraphLayout2[] lastInColumn = new ParagraphLayout2[columnCount - 1];
        int rowTotal = table.getChildCount();
        for (int r = 0; r < rowTotal; r++) {
            TableRow row = table.getRow(r);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                if (cell != null && cell.isValid() && !cell.isCovered()) {
                    int lastColumn = cell.getColumnIndex() + cell.getColumnSpan() - 1;
                    if (columnCells[lastColumn] == null) {
                        columnCells[lastColumn] = cell;
                    }
                    // Each filed cell gets both links written, so links left from an earlier build
                    // do not remain on it.
                    cell.prevInColumn = lastInColumn[lastColumn];
                    if (lastInColumn[lastColumn] != null) {
                        lastInColumn[lastColumn].nextInColumn = cell;
                    }
                    cell.nextInColumn = null;
                    lastInColumn[lastColumn] = cell;
                }
            }
        }
    }

    /**
     * Rebuilds one bound array (kind 0 minimum, kind 1 maximum) into target. Single-column cells
     * come first, each column taking the widest. Spanning cells follow, by the column where they
     * end. A span needing more than its columns hold is spread evenly when none has a preferred
     * width above pad, otherwise through distributeProportional. Example: a span over preferred 10
     * and 30 above pad, holding 30 and 20 and needing 100, ends at 30 and 70.
     */
    private void collectColumnWidths(byte kind, float[] target, float[] reference) {
        Arrays.fill(target, 0.0F);
        // The last slot is set to 12 here, the width used for the end-of-row column.
        target[columnCount - 1] = 12.0F;
        boolean hasSpans = false;
        int rowTotal = table.getChildCount();
        for (int r = 0; r < rowTotal; r++) {
            TableRow row = table.getRow(r);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                if (cell.isValid() && !cell.isCovered()) {
                    int column = cell.getColumnIndex();
                    if (cell.getColumnSpan() == 1) {
                        target[column] = Math.max(cell.computeWidth(kind, pad), target[column]);
                    } else {
                        hasSpans = true;
                    }
                }
            }
        }
        if (hasSpans) {
            ensureColumnCells();
            int length = columnCells.length;
            for (int col = 0; col < length; col++) {
                for (ParagraphLayout2 cell = columnCells[col]; cell != null; cell = cell.nextInColumn) {
                    if (cell.isValid() && !cell.isCovered()) {
                        int start = cell.getColumnIndex();
                        int span = cell.getColumnSpan();
                        if (span > 1 && start + span - 1 == col) {
                            float needed = cell.computeWidth(kind, pad);
                            float weight = 0.0F;
                            int end = start + span;
                            float current = 0.0F;
                            for (int c = start; c < end; c++) {
                                weight += widths[c] - pad;
                                current += target[c];
                            }
                            if (needed > current) {
                                if (weight == 0.0F) {
                                    distributeEvenly(start, end - 1, needed, target);
                                } else {
                                    distributeProportional(start, end - 1, needed, weight, target, reference);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates one bound array after a cell's content width changed. Preferred widths are
     * recomputed first under three conditions: cells mix set and unset preferred widths (bit 1),
     * this cell has no preferred width or lies in a span, and this is the maximum pass (target and
     * reference are the same array). computeWidthsWithFixed reads cells' maximum content widths. A
     * plain single-column change takes the cheap updateColumn path; a recompute or a span rebuilds
     * the whole array.
     */
    private void updateCellWidth(float width, byte kind, int column, int span, float[] target, float[] reference,
                                 ParagraphLayout2 cell, float tableWidth) {
        boolean recomputed = false;
        boolean inSpan = span > 1 || spanned.get(column);
        if (hasLayoutFlag(1) && (cell.preferredWidth == 0.0F || inSpan) && reference == target) {
            computePreferredWidths(tableWidth, false, true);
            recomputed = true;
        }
        if (!recomputed && !inSpan) {
            updateColumn(column, width, target, kind);
        } else {
            collectColumnWidths(kind, target, reference);
        }
    }

    /**
     * Refits a full-width table after a cell changed, and only when the given width is not
     * positive. ratio becomes the fit ratio, capped by the root's content width (bit 1) or this
     * one, and targetWidth follows. Without bit 1, preferred widths are rebuilt from
     * unscaledWidths: unscaled 60, pad 5 and ratio 1.5 give (60 - 5) * 1.5 + 5 = 87.5.
     */
    private void updateRatio(float width, boolean update) {
        if (update && !(width > 0.0F)) {
            ratio = computeFitRatio(0.0F, hasLayoutFlag(1) ? getRootLayout().contentWidth : contentWidth);
            if (ratio == 0.0F) {
                float base = contentWidth;
                targetWidth = (isIndentIgnored() ? 0.0F : -table.getIndent((byte) 0)) + base;
            } else {
                targetWidth = ratio;
            }
            if (!hasLayoutFlag(1)) {
                int length = unscaledWidths.length;
                for (int c = 0; c < length; c++) {
                    widths[c] = (unscaledWidths[c] - pad) * ratio + pad;
                }
            }
        }
    }

    /**
     * With rescale, multiplies the part above pad of every column except the last by scale, in
     * place. Otherwise it rebuilds them from unscaledWidths times ratio, but only when the ratio's
     * integer part changed since the last pass and the arrays have equal length; a move from 99.6
     * to 99.2 leaves widths as they are. A missing widths array is replaced by a zeroed one sized
     * to the model.
     */
    private void scaleWidths(float scale, boolean rescale, float previous) {
        int c = 0;
        if (rescale) {
            if (widths != null) {
                int last = widths.length - 1;
                for (; c < last; c++) {
                    float scaled = (widths[c] - pad) * scale;
                    widths[c] = scaled + pad;
                }
            } else {
                widths = new float[tableModel.getMaxRow()];
            }
        } else if ((int) previous != (int) ratio) {
            if (widths != null && unscaledWidths != null) {
                int length = widths.length;
                if (unscaledWidths.length == length) {
                    for (; c < length - 1; c++) {
                        float scaled = (unscaledWidths[c] - pad) * ratio;
                        widths[c] = scaled + pad;
                    }
                }
            } else {
                widths = new float[tableModel.getMaxRow()];
            }
        }
    }

    /**
     * Recomputes widths, lifts any below pad to pad, and keeps an unscaled copy.
     * computeWidthsWithFixed runs when bit 1 is set, useFixed is true and the table is not both
     * percent-based and unscaled. For percent tables scaled by anything other than 0 or 1, the
     * part above pad is divided by scale: width 55, pad 5 and scale 2 store 30.
     */
    private void computePreferredWidths(float scale, boolean unscaled, boolean useFixed) {
        int c = 0;
        boolean percent = attrs.isPercentWidth();
        if (hasLayoutFlag(1) && (!percent || !unscaled) && useFixed) {
            computeWidthsWithFixed(scale);
        } else {
            computeWidths(scale);
        }
        int length = widths.length;
        for (int col = 0; col < length; col++) {
            if (widths[col] < pad) {
                widths[col] = pad;
            }
        }
        int count = widths.length;
        if (unscaledWidths == null || unscaledWidths.length != count) {
            unscaledWidths = new float[count];
        }
        if (percent && scale != 1.0F && scale != 0.0F) {
            for (; c < count; c++) {
                unscaledWidths[c] = (widths[c] - pad) / scale + pad;
            }
        } else {
            System.arraycopy(widths, 0, unscaledWidths, 0, count);
        }
        // widthsScaled makes the next scaleWidths call from layout scale in place; layout resets
        // it at its end.
        if (percent) {
            widthsScaled = true;
        }
    }

    /**
     * Seeds the column widths of an auto-fit-content table from its fit type and writes all of
     * them to the model. Types 1 and 4 share the width equally among the columns but the last, at
     * least 23 each, so 400 over 5 columns gives 100. Type 0 zeroes them, type 3 raises a first
     * width below 23 to 23 for all, and other types keep the model's widths. When the third
     * argument is false, ColumnWidthUpdater also applies the fit type (except type 3) and the
     * pending fit is cleared.
     */
    private void applyFitType(int count, float width, boolean fitContent) {
        byte fitType = attrs.getFitType();
        widths = ParagraphLayout4.copyFloatArrayFromModel(widths, tableModel);
        if (fitType != 1 && fitType != 4) {
            if (fitType == 0) {
                Arrays.fill(widths, 0.0F);
            } else if (fitType == 3 && widths[0] < 23.0F) {
                Arrays.fill(widths, 23.0F);
            }
        } else {
            float each = Math.max(width / (count - 1), 23.0F);
            Arrays.fill(widths, each);
        }
        widths[count - 1] = 12.0F;
        // Counts down from the last index to 0, so every column, the end-of-row one included,
        // reaches the model.
        while (--count >= 0) {
            tableModel.setColumnWidth(count, widths[count]);
        }
        if (!fitContent) {
            if (fitType != 3) {
                ColumnWidthUpdater.applyFitType(tableModel, attrs.getFitType());
            }
            attrs.setFitPending(false);
        }
    }

    /**
     * Fits a spanning cell that has its own preferred width (needed) into columns first..last.
     * Only the columns before last are checked for being open (no set width, still at pad). If
     * none is open, those columns are raised to their fixedMins, and last grows to needed minus
     * their sum if that is larger, but never below its own fixedMins. Otherwise growable columns
     * rise to fixedMins and the extra is spread: needed 205 with pad 5 over columns 40 and 60
     * above pad adds 40 and 60.
     */
    private void distributeSpan(int first, int last, float scale, float needed, ParagraphLayout2 cell) {
        boolean hasGrowable = false;
        if (last > first) {
            boolean hasOpen = false;
            for (int c = first; c < last; c++) {
                if (!fixedSet.get(c) && widths[c] == pad) {
                    if (growable.get(c)) {
                        hasGrowable = true;
                    } else {
                        hasOpen = true;
                    }
                }
            }
            if (!hasGrowable && !hasOpen) {
                float used = 0.0F;
                for (; first < last; first++) {
                    widths[first] = Math.max(widths[first], fixedMins[first]);
                    used += widths[first];
                }
                if (needed - used > widths[last]) {
                    widths[last] = needed - used;
                }
                if (fixedMins[last] > widths[last]) {
                    widths[last] = fixedMins[last];
                }
            } else {
                float used = 0.0F;
                for (int c = first; c <= last; c++) {
                    if (growable.get(c)) {
                        widths[c] = Math.max(fixedMins[c], widths[c]);
                    }
                    used += widths[c] - pad;
                }
                float extra = needed - pad;
                if (extra > used) {
                    for (int c = first; c <= last; c++) {
                        // With nothing above pad to scale by, each column grows by an equal part
                        // of the extra.
                        if (used == 0.0F) {
                            widths[c] += (extra - used) / (last - first + 1);
                        } else {
                            widths[c] += (extra - used) * (widths[c] - pad) / used;
                        }
                    }
                }
            }
        }
    }

    /**
     * Raises target columns first..last so together they cover needed, each by its preferred width
     * above pad. When target and reference differ (the minimum pass, with maximum widths as
     * reference) and some column has nothing above pad, such columns are weighted by their
     * reference width and weight is recomputed. Columns already holding their share are settled:
     * their width leaves needed, their share leaves weight, and shares are recomputed until
     * nothing changes. The rest are then raised to their share.
     */
    private void distributeProportional(int first, int last, float needed, float weight, float[] target,
                                        float[] reference) {
        doneSet.clear();
        boolean hasEmpty = false;
        boolean separate = target != reference;
        if (separate) {
            for (int c = first; c <= last; c++) {
                if (widths[c] - pad == 0.0F) {
                    hasEmpty = true;
                    break;
                }
            }
            if (hasEmpty) {
                weight = 0.0F;
                for (int c = first; c <= last; c++) {
                    weight += widths[c] - pad == 0.0F ? reference[c] : widths[c] - pad;
                }
            }
        }
        boolean again = true;
        boolean finished = false;
        while (again) {
            again = false;
            for (int c = first; c <= last; c++) {
                if (!doneSet.get(c)) {
                    float share;
                    if (widths[c] - pad == 0.0F && separate) {
                        share = reference[c];
                    } else {
                        share = widths[c] - pad;
                    }
                    // Example: needed 100, weights 10 and 30, targets 30 and 20. Column 0's share
                    // of 25 is covered, which leaves 70 over weight 30, so column 1 is raised to
                    // 70.
                    float portion = needed * share / weight;
                    if (target[c] >= portion) {
                        needed -= target[c];
                        // The settled columns alone cover the need, so nothing is raised.
                        if (needed <= 0.0F) {
                            finished = true;
                            break;
                        }
                        doneSet.set(c);
                        weight -= share;
                        if (weight <= 0.0F) {
                            finished = true;
                            again = true;
                            break;
                        }
                        again = true;
                    }
                }
            }
            if (!again && !finished && weight > 0.0F) {
                for (int c = first; c <= last; c++) {
                    if (!doneSet.get(c)) {
                        float portion = (widths[c] - pad == 0.0F && separate ? reference[c] : widths[c] - pad) * needed / weight;
                        if (target[c] < portion) {
                            target[c] = portion;
                        }
                        if (target[c] < 0.0F) {
                            target[c] = 0.0F;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same settling scheme as distributeProportional, with equal shares. Example: needed 90 over
     * three columns at 40, 10 and 10: the first covers its 30 and leaves 50 for two, so the others
     * rise to 25 each.
     */
    private void distributeEvenly(int first, int last, float needed, float[] target) {
        doneSet.clear();
        int remaining = last - first + 1;
        boolean finished = false;
        boolean again = true;
        while (again) {
            again = false;
            for (int c = first; c <= last; c++) {
                if (!doneSet.get(c) && target[c] >= needed / remaining) {
                    needed -= target[c];
                    if (needed <= 0.0F) {
                        finished = true;
                        break;
                    }
                    doneSet.set(c);
                    remaining--;
                    again = true;
                }
            }
            if (!finished && !again) {
                for (int c = first; c <= last; c++) {
                    if (!doneSet.get(c)) {
                        float portion = needed / remaining;
                        if (target[c] < portion) {
                            target[c] = portion;
                        }
                        if (target[c] < 0.0F) {
                            target[c] = 0.0F;
                        }
                    }
                }
            }
        }
    }

    /**
     * Column pass for an auto-fit table; a full pass (mode 0) rescans spans and rebuilds the
     * column lists first. A table marked for layout (flag 13) updates only its changed columns.
     * Otherwise a top-level table always rebuilds, while a nested one rebuilds only when its
     * parent has flag 14, or it or its parent has flag 3, 4 or 25. Both branches set flag 17,
     * which tells finishLayout to apply widths.
     */
    private void layoutAutoFit(ParagraphView view, float scale, boolean fitContent, int mode) {
        if (mode == 0) {
            scanSpans(fitContent);
            buildColumnCells();
        }
        if (autoFit) {
            if (isMarkedForLayout()) {
                updateChangedColumns(view, mode == 0 && !fitContent, scale);
                setFlag(17);
            } else {
                boolean rebuild;
                if (nested) {
                    if (hasParentFlag(2)) {}
                    rebuild = parent.hasFlag(14) || hasFlag(4) || hasFlag(3) || hasFlag(25)
                            || hasParentFlag(25) || hasParentFlag(3) || hasParentFlag(4);
                } else {
                    rebuild = true;
                }
                boolean fixedRatio = hasLayoutFlag(1);
                if (rebuild) {
                    table.attachEditView((WpEditView) table.getView());
                    if (!hasFlag(14)) {
                        table.markDirty(true, true);
                    }
                    if (mode == 0 && !fitContent || fixedRatio) {
                        computePreferredWidths(scale, scale == 1.0F, true);
                    }
                    // Maximum widths come before minimum ones because the minimum pass uses
                    // maxWidths as fallback weights.
                    computeBoundWidths((byte) 1);
                    computeBoundWidths((byte) 0);
                } else if (mode == 0 && !fitContent) {
                    computePreferredWidths(scale, scale == 1.0F, true);
                    if (fixedRatio) {
                        computeBoundWidths((byte) 1);
                        computeBoundWidths((byte) 0);
                    }
                }
                setFlag(17);
            }
        }
    }

    /**
     * Resets the widths of an auto-fit-content table. The model's widths are copied in first, so
     * fit type 3 keeps them. For type 4 every column gets the available width without insets split
     * over the columns but the last, at least 23; an unexpanded view starts that share at 0 and so
     * gets 23. For other types every column gets 0.
     */
    private void resetWidthsForFit(ParagraphView view, int count, float spacing) {
        byte fitType = attrs.getFitType();
        widths = ParagraphLayout4.copyFloatArrayFromModel(widths, tableModel);
        if (fitType != 3) {
            float currentWidth = contentWidth;
            float each = (view.isExpanded() ? removeInsets(helper.getAvailableWidth()) : 0.0F) / (count - 1);
            if (fitType == 4) {
                if (!(23.0F < each)) {
                    each = 23.0F;
                }
            } else {
                each = 0.0F;
            }
            Arrays.fill(widths, each);
        }
    }

    /**
     * Applies the computed widths. For an auto-fit table this happens when flag 17 is set or, for
     * an unmarked nested table, when the parent has flag 16. Otherwise it happens on full passes
     * only, after a nested table with flag 4 sets flag 15 and a reset rebuilds its rows, and the
     * view is then marked valid. A reported change (flag 20) sets flags 15 and 16; nested tables
     * read flag 16 through hasParentFlag.
     */
    private void finishLayout(ParagraphView view, int mode, boolean reset) {
        boolean marked = isMarkedForLayout();
        if (autoFit) {
            boolean needed = marked ? hasFlag(17) : nested ? hasFlag(17) || hasParentFlag(16) : hasFlag(17);
            if (needed) {
                applyWidths(targetWidth, ratio);
                if (hasFlag(20)) {
                    setFlag(15);
                    setFlag(16);
                }
            }
        } else {
            if (nested) {
                if (hasFlag(4)) {
                    setFlag(15);
                }
                if (reset) {
                    table.rebuildRows();
                }
            }
            if (mode == 0) {
                applyWidths(targetWidth, ratio);
                if (hasFlag(20)) {
                    setFlag(15);
                    setFlag(16);
                }
            }
            view.setLayoutValid(true);
        }
    }

    /**
     * Resolves the table width for the pass. contentWidth is the helper's available width without
     * the table insets, plus the leading and trailing space when includeIndent is set. ratio
     * starts as the base width. When it must be scaled (relative, or percentMode with no base
     * width), a positive value is a percent of contentWidth, so 50 of 600 gives 300, and a
     * non-positive one is replaced by the fit ratio. targetWidth then follows from ratio.
     */
    private void updateWidths(boolean keepModel, boolean autoFitContent, boolean fixedRatio) {
        pad = attrs.getBaseWidth();
        if (pad < 0.0F) {
            pad = 0.0F;
        } else if (pad > 0.0F && pad < 1.0F) {
            pad = 1.0F;
        }
        vertical = attrs.hasBaseWidth();
        columnCount = tableModel.getMaxRow();
        leadingSpace = computeLeadingSpace(includeIndent, indentMode);
        trailingSpace = computeTrailingSpace(includeIndent, indentMode);
        availableWidth = helper.getAvailableWidth();
        contentWidth = removeInsets(availableWidth);
        if (includeIndent) {
            contentWidth += leadingSpace + trailingSpace;
        }
        if (autoFitContent) {
            applyFitType(columnCount, contentWidth, keepModel);
        }
        boolean fitNow = autoFitContent && keepModel;
        boolean relative;
        if (fitNow) {
            relative = attrs.getFitType() == 1;
        } else {
            relative = attrs.isFitToWidth();
        }
        float width = attrs.getBaseWidth();
        if (relative && fitNow) {
            width = 100.0F;
        }
        // With no positive base width, scaling depends on percent columns; with one, on whether
        // the width is relative.
        boolean scaled = width <= 0.0F ? percentMode : relative;
        ratio = width;
        if (scaled) {
            ratio = ratio <= 0.0F ? computeFitRatio(ratio, contentWidth) : ratio * (contentWidth / 100.0F);
        }
        // For a mixed-width, percent-based auto-fit table, preferred widths and both bounds are
        // refreshed here so the fit ratio below sees current values.
        if (fixedRatio && percentMode && autoFit && !autoFitContent) {
            computePreferredWidths(width <= 0.0F ? getRootLayout().contentWidth : ratio, false, autoFit);
            computeBoundWidths((byte) 1);
            computeBoundWidths((byte) 0);
            if (width <= 0.0F) {
                ratio = computeFitRatio(0.0F, getRootLayout().contentWidth);
            }
        }
        if (ratio == 0.0F) {
            float base = contentWidth;
            targetWidth = (isIndentIgnored() ? 0.0F : -table.getIndent((byte) 0)) + base;
        } else {
            targetWidth = ratio;
        }
    }

    // kind 0 fills minWidths, kind 1 fills maxWidths
    private void computeBoundWidths(byte kind) {
        // Each branch runs the algorithm of collectColumnWidths on its own array and reallocates
        // the array when the column count changed, but leaves the last slot as computed instead of
        // forcing 12. Spans that need more than their columns hold are spread by preferred width
        // above pad, or evenly when there is none.
        if (kind == 0) {
            if (minWidths != null && columnCount == minWidths.length) {
                Arrays.fill(minWidths, 0.0F);
            } else {
                minWidths = new float[columnCount];
            }
            float[] target = minWidths;
            int rowTotal = table.getChildCount();
            boolean hasSpans = false;
            for (int r = 0; r < rowTotal; r++) {
                TableRow row = table.getRow(r);
                int cellTotal = row.getChildCount();
                for (int c = 0; c < cellTotal; c++) {
                    ParagraphLayout2 cell = row.getCell(c);
                    if (cell.isValid() && !cell.isCovered()) {
                        int column = cell.getColumnIndex();
                        if (cell.getColumnSpan() == 1) {
                            target[column] = Math.max(cell.computeWidth(kind, pad), target[column]);
                        } else {
                            hasSpans = true;
                        }
                    }
                }
            }
            if (hasSpans) {
                ensureColumnCells();
                int length = columnCells.length;
                for (int col = 0; col < length; col++) {
                    for (ParagraphLayout2 cell = columnCells[col]; cell != null; cell = cell.nextInColumn) {
                        if (cell.isValid() && !cell.isCovered()) {
                            int start = cell.getColumnIndex();
                            int span = cell.getColumnSpan();
                            if (span > 1 && start + span - 1 == col) {
                                float needed = cell.computeWidth(kind, pad);
                                int end = start + span;
                                float current = 0.0F;
                                float weight = 0.0F;
                                for (int c = start; c < end; c++) {
                                    weight += widths[c] - pad;
                                    current += minWidths[c];
                                }
                                if (needed > current) {
                                    if (weight == 0.0F) {
                                        distributeEvenly(start, end - 1, needed, minWidths);
                                    } else {
                                        // In the minimum pass, span columns with nothing above pad
                                        // fall back to their maximum width as weight, so maxWidths
                                        // must already be current.
                                        distributeProportional(start, end - 1, needed, weight, minWidths, maxWidths);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (kind == 1) {
            if (maxWidths != null && columnCount == maxWidths.length) {
                Arrays.fill(maxWidths, 0.0F);
            } else {
                maxWidths = new float[columnCount];
            }
            float[] target = maxWidths;
            int rowTotal = table.getChildCount();
            boolean hasSpans = false;
            for (int r = 0; r < rowTotal; r++) {
                TableRow row = table.getRow(r);
                int cellTotal = row.getChildCount();
                for (int c = 0; c < cellTotal; c++) {
                    ParagraphLayout2 cell = row.getCell(c);
                    if (cell.isValid() && !cell.isCovered()) {
                        int column = cell.getColumnIndex();
                        if (cell.getColumnSpan() == 1) {
                            target[column] = Math.max(cell.computeWidth(kind, pad), target[column]);
                        } else {
                            hasSpans = true;
                        }
                    }
                }
            }
            if (hasSpans) {
                ensureColumnCells();
                int length = columnCells.length;
                for (int col = 0; col < length; col++) {
                    for (ParagraphLayout2 cell = columnCells[col]; cell != null; cell = cell.nextInColumn) {
                        if (cell.isValid() && !cell.isCovered()) {
                            int start = cell.getColumnIndex();
                            int span = cell.getColumnSpan();
                            if (span > 1 && start + span - 1 == col) {
                                float needed = cell.computeWidth(kind, pad);
                                int end = start + span;
                                float current = 0.0F;
                                float weight = 0.0F;
                                for (int c = start; c < end; c++) {
                                    weight += widths[c] - pad;
                                    current += maxWidths[c];
                                }
                                if (needed > current) {
                                    if (weight == 0.0F) {
                                        distributeEvenly(start, end - 1, needed, maxWidths);
                                    } else {
                                        // Target and reference are the same array here, so no
                                        // fallback weights come into play.
                                        distributeProportional(start, end - 1, needed, weight, maxWidths, maxWidths);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Final widths for an auto-fit table, for every column but the last. The space is fixedWidth
     * when nonzero, else tableWidth. A column with a set width starts at that width, or at its
     * minimum when the minimum is not smaller (then frozen). A column at pad with maximum 0 gets
     * 0. Any other column is open and starts at its maximum. free is the space left after these
     * starting widths, and the phases below spread it.
     */
    private void distributeRemainder(float tableWidth, float fixedWidth) {
        int last = widths.length - 1;
        float remaining;
        if (fixedWidth == 0.0F) {
            remaining = tableWidth;
        } else {
            remaining = fixedWidth;
        }
        frozen.clear();
        shrinkable.clear();
        float fixedTotal = 0.0F;
        int openCount = 0;
        float flexibleTotal = 0.0F;
        float free = remaining;
        float openTotal = 0.0F;
        for (int col = 0; col < last; col++) {
            float width = widths[col];
            // A width different from pad means the column has a preferred width of its own.
            if (width != pad) {
                fixedTotal += width;
                remaining -= width;
                if (minWidths[col] >= width) {
                    resultWidths[col] = minWidths[col];
                    free -= minWidths[col];
                    frozen.set(col);
                } else {
                    resultWidths[col] = width;
                    free -= width;
                    flexibleTotal += width;
                    shrinkable.set(col);
                }
            } else if (maxWidths[col] == 0.0F) {
                resultWidths[col] = 0.0F;
                frozen.set(col);
            } else {
                float max = maxWidths[col];
                resultWidths[col] = max;
                free -= max;
                flexibleTotal += max;
                openTotal += max;
                openCount++;
                shrinkable.set(col);
            }
        }
        boolean fixedOpen = fixedWidth != 0.0F && openCount > 0;
        // columns without a set width share the free space by their maximum widths
        if ((free < 0.0F || fixedOpen) && openCount > 0) {
            float next;
            // Each round gives every open column its share of free, by maximum width. A column
            // that would fall to its minimum or below is clamped there, frozen and dropped from
            // openTotal, and its shortfall becomes the next round's free. Example: free -50 over
            // maxima 100 and 150 gives -20 and -30; a first column with minimum 90 stops at 90 and
            // carries -10 forward. Rounds stop when free truncates to 0 or no open column remains.
            for (; (int) free != 0 && openCount != 0; free = next) {
                next = 0.0F;
                float nextOpenTotal = openTotal;
                for (int col = 0; col < last; col++) {
                    if (!frozen.get(col) && widths[col] == pad) {
                        float max = maxWidths[col];
                        float share;
                        if (openTotal == 0.0F) {
                            share = 0.0F;
                        } else {
                            share = max * free / openTotal;
                        }
                        if (resultWidths[col] + share <= minWidths[col]) {
                            openCount--;
                            next -= minWidths[col] - (share + resultWidths[col]);
                            resultWidths[col] = minWidths[col];
                            nextOpenTotal -= maxWidths[col];
                            frozen.set(col);
                            flexibleTotal -= maxWidths[col];
                        } else {
                            resultWidths[col] = share + resultWidths[col];
                            shrinkable.set(col);
                        }
                    }
                }
                openTotal = nextOpenTotal;
            }
        }
        // Still too wide: unfrozen columns absorb the negative free in proportion to their base,
        // which is the current result for open columns and the set width otherwise, in the same
        // clamp-and-carry rounds. total then sums every result.
        if (free < 0.0F && !shrinkable.isEmpty()) {
            BitSet grown = new BitSet();
            float total = 0.0F;
            float next;
            for (; (int) free != 0; free = next) {
                next = 0.0F;
                total = 0.0F;
                float nextFlexible = flexibleTotal;
                for (int col = 0; col < last; col++) {
                    if (next > 0.0F && fixedWidth != 0.0F || !frozen.get(col)) {
                        float base;
                        if (widths[col] == pad) {
                            base = resultWidths[col];
                        } else {
                            base = widths[col];
                        }
                        float share = free * base / flexibleTotal;
                        if (resultWidths[col] + share <= minWidths[col]) {
                            next -= minWidths[col] - (share + resultWidths[col]);
                            resultWidths[col] = minWidths[col];
                            nextFlexible -= base;
                            frozen.set(col);
                        } else {
                            resultWidths[col] = share + resultWidths[col];
                            grown.set(col);
                        }
                        total = resultWidths[col] + total;
                    } else {
                        total = resultWidths[col] + total;
                    }
                }
                flexibleTotal = nextFlexible;
            }
            // Columns still above their minimum, or at a minimum above their preferred width, are
            // cut by their share of the excess. A total of 620 against 600, with such columns at
            // 300 and 200, cuts 12 and 8.
            if (total > tableWidth) {
                BitSet over = new BitSet();
                float excess = total - tableWidth;
                float overTotal = 0.0F;
                int overCount = 0;
                for (int col = 0; col < last; col++) {
                    if (resultWidths[col] > minWidths[col]) {
                        over.set(col);
                        overCount++;
                        overTotal += resultWidths[col];
                    } else if (resultWidths[col] == minWidths[col] && resultWidths[col] > widths[col]) {
                        over.set(col);
                        overCount++;
                        overTotal += resultWidths[col];
                    }
                }
                for (int col = 0; col < last; col++) {
                    if (over.get(col)) {
                        float cut = resultWidths[col] * excess / overTotal;
                        resultWidths[col] -= cut;
                    }
                }
            }
        }
        // With a fixed width, space left and no open columns, the leftover is spread over all
        // columns in proportion to their preferred widths: 200 over two columns preferring 200
        // each adds 100 to each.
        if (free > 0.0F && fixedWidth != 0.0F && !fixedOpen) {
            frozen.clear();
            shrinkable.clear();
            float next;
            for (; (int) free != 0; free = next) {
                next = 0.0F;
                float nextFixed = fixedTotal;
                for (int col = 0; col < last; col++) {
                    if (!frozen.get(col)) {
                        float width = widths[col];
                        float share = free * width / fixedTotal;
                        if (resultWidths[col] + share <= minWidths[col]) {
                            next -= minWidths[col] - (share + resultWidths[col]);
                            resultWidths[col] = minWidths[col];
                            nextFixed -= width;
                            frozen.set(col);
                        } else {
                            resultWidths[col] = share + resultWidths[col];
                            shrinkable.set(col);
                        }
                    }
                }
                fixedTotal = nextFixed;
            }
        }
    }

    /**
     * Grows a spanning cell without a preferred width to its maximum content width. Growable
     * columns first rise to their fixedMins. Then the cell's need above pad is spread over
     * first..last by each column's part above pad, or evenly when no column has any. Two columns
     * with 30 and 10 above pad and a need of 80 above pad get 30 and 10 more.
     */
    private void growSpan(int first, int last, float scale, float preferred, ParagraphLayout2 cell) {
        if (last > first) {
            float needed = cell.computeWidth((byte) 1, pad);
            float used = 0.0F;
            for (int c = first; c <= last; c++) {
                if (growable.get(c)) {
                    widths[c] = Math.max(fixedMins[c], widths[c]);
                }
                used += widths[c] - pad;
            }
            float extra = needed - pad;
            if (extra > used) {
                for (int c = first; c <= last; c++) {
                    if (used == 0.0F) {
                        widths[c] += (extra - used) / (last - first + 1);
                    } else {
                        widths[c] += (extra - used) * (widths[c] - pad) / used;
                    }
                }
            }
        }
    }

    /**
     * Incremental column pass for a marked auto-fit table. It commits the layout of dirty rows and
     * records the columns covered by their dirty, visible cells of layout type 34, 35 or 36; a
     * fully clean table is instead marked dirty as a whole. A full pass widens the range to all
     * columns. When no column was found, it returns without touching the bounds. The range is then
     * rebuilt column by column, or the whole table when the range meets a spanned column or covers
     * everything.
     */
    private void updateChangedColumns(ParagraphView view, boolean recompute, float scale) {
        WpEditView editView = (WpEditView) table.getView();
        int firstColumn = Integer.MAX_VALUE;
        int lastColumn = Integer.MIN_VALUE;
        if (!isClean()) {
            int rowTotal = table.getChildCount();
            for (int r = 0; r < rowTotal; r++) {
                TableRow row = getRow(r);
                if (row.isDirty()) {
                    TextRun rowParent = row.getParent();
                    // The row's previous parent is restored right after commitLayout, so the
                    // switch to this table view lasts only for the commit.
                    row.setParent(table);
                    for (TextRun run = row.getFirstChild(); run != null; run = run.getNext()) {
                        ParagraphLayout2 cell = (ParagraphLayout2) run;
                        int kind = cell.getLayoutType();
                        if ((kind == 34 || kind == 35 || kind == 36) && cell.isDirty() && cell.isShownIn(editView)) {
                            int start = cell.getColumnIndex();
                            int end = cell.getColumnSpan() + start - 1;
                            firstColumn = Math.min(start, firstColumn);
                            lastColumn = Math.max(end, lastColumn);
                        }
                    }
                    row.commitLayout();
                    row.setParent(rowParent);
                }
            }
        } else {
            table.attachEditView(editView);
            table.markDirty(true, true);
        }
        if (fitMode == 0) {
            firstColumn = 0;
            lastColumn = columnCount - 1;
        } else if (firstColumn == Integer.MAX_VALUE || firstColumn > columnCount) {
            return;
        }
        // Out-of-range ends are clamped to the table. When the bound arrays no longer match the
        // column count, the whole table is taken, which sends the rebuild through
        // computeBoundWidths and its reallocation.
        if (columnCount == minWidths.length && columnCount == maxWidths.length) {
            if (firstColumn < 0 || firstColumn > columnCount) {
                firstColumn = 0;
            }
            if (lastColumn >= columnCount || lastColumn < 0) {
                lastColumn = columnCount - 1;
            }
        } else {
            lastColumn = columnCount - 1;
            firstColumn = 0;
        }
        if (recompute || hasLayoutFlag(1)) {
            computePreferredWidths(scale, scale == 1.0F, true);
        }
        boolean touchesSpan = false;
        for (int c = firstColumn; c <= lastColumn; c++) {
            if (spanned.get(c)) {
                touchesSpan = true;
                break;
            }
        }
        if (!touchesSpan && firstColumn >= 0 && lastColumn < columnCount
                && (firstColumn != 0 || lastColumn != columnCount - 1)) {
            ensureColumnCells();
            for (int c = firstColumn; c <= lastColumn; c++) {
                minWidths[c] = 0.0F;
                maxWidths[c] = 0.0F;
            }
            // Only single-column cells refill the range. The lists are in row order, and a cell
            // starting past the range ends that column's walk.
            for (; firstColumn <= lastColumn; firstColumn++) {
                for (ParagraphLayout2 cell = columnCells[firstColumn]; cell != null; cell = cell.nextInColumn) {
                    if (cell.isValid() && !cell.isCovered()) {
                        BasicRange range = cell.getLayoutFrame().getRange();
                        int startColumn = range.getStartColumn();
                        if (startColumn > lastColumn) {
                            break;
                        }
                        if (range.getColumnCount() == 1) {
                            minWidths[startColumn] = Math.max(cell.computeWidth((byte) 0, pad), minWidths[startColumn]);
                            maxWidths[startColumn] = Math.max(cell.computeWidth((byte) 1, pad), maxWidths[startColumn]);
                        }
                    }
                }
            }
        } else {
            computeBoundWidths((byte) 1);
            computeBoundWidths((byte) 0);
        }
        // The end-of-row column keeps 12 in both bounds, whichever path ran.
        minWidths[columnCount - 1] = 12.0F;
        maxWidths[columnCount - 1] = 12.0F;
    }

    /**
     * Smallest scale at which each column's unscaled part above pad reaches its maximum content
     * width: the largest max / (unscaled - pad) over the columns but the last, capped at limit.
     * Maxima 120 and 90 over 60 and 30 give 2 and 3, so 3, or 2.5 under a limit of 2.5. A positive
     * input or missing arrays return the input unchanged. A result of 0 makes callers fall back to
     * the content width.
     */
    private float computeFitRatio(float value, float limit) {
        if (maxWidths != null && unscaledWidths != null && !(value > 0.0F)) {
            int last = Math.min(maxWidths.length, unscaledWidths.length) - 1;
            for (int c = 0; c < last; c++) {
                float base = unscaledWidths[c] - pad;
                if (base != 0.0F) {
                    value = Math.max(value, maxWidths[c] / base);
                }
            }
            value = Math.min(limit, value);
        }
        return value;
    }

    /**
     * Preferred widths for tables that mix cells with and without a width of their own.
     * Single-column cells set the column to their widest preferred width and sort it into fixedSet
     * or growable; growable columns also record the cell's maximum content width in fixedMins. A
     * non-spanned column with both kinds of cell is raised to that maximum. Spans are then settled
     * column by column: spans with a width through distributeSpan at once, spans without one
     * through growSpan after all rows of that column.
     */
    private void computeWidthsWithFixed(float scale) {
        if (widths == null || columnCount != widths.length) {
            widths = new float[columnCount];
        }
        if (fixedMins == null || columnCount != fixedMins.length) {
            fixedMins = new float[columnCount];
        }
        growable.clear();
        fixedSet.clear();
        Arrays.fill(widths, 0.0F);
        Arrays.fill(fixedMins, 0.0F);
        int rowTotal = table.getChildCount();
        boolean hasSpans = false;
        for (int r = 0; r < rowTotal; r++) {
            TableRow row = table.getRow(r);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                // Here and in computeWidths, invalid cells count too; only covered cells are
                // skipped.
                if (!cell.isCovered()) {
                    int column = cell.getColumnIndex();
                    if (cell.getColumnSpan() == 1) {
                        float preferred = cell.computePreferredWidth(scale, pad);
                        if (preferred == pad) {
                            growable.set(column);
                            fixedMins[column] = cell.computeWidth((byte) 1, pad);
                        } else {
                            fixedSet.set(column);
                        }
                        widths[column] = Math.max(preferred, widths[column]);
                    } else {
                        hasSpans = true;
                    }
                }
            }
        }
        int last = columnCount - 1;
        for (int c = 0; c <= last; c++) {
            if (!spanned.get(c) && fixedSet.get(c) && fixedMins[c] > pad) {
                widths[c] = Math.max(fixedMins[c], widths[c]);
            }
        }
        if (hasSpans) {
            boolean percent = attrs.isPercentWidth();
            boolean pendingGrow = false;
            for (int col = 0; col < last; col++) {
                for (int r = 0; r < rowTotal; r++) {
                    TableRow row = table.getRow(r);
                    ParagraphLayout2 cell = row.getCellCovering(col);
                    if (cell != null) {
                        if (!cell.isCovered()) {
                            int start = cell.getColumnIndex();
                            int span = cell.getColumnSpan();
                            if (span > 1 && span + start - 1 == col) {
                                float used = 0.0F;
                                float weight = 0.0F;
                                for (int c = start; c < start + span - 1; c++) {
                                    used += widths[c];
                                    weight += widths[c] - pad;
                                }
                                float preferred = cell.computePreferredWidth(scale, pad);
                                if (preferred == pad) {
                                    pendingGrow = true;
                                } else {
                                    distributeSpan(start, start + span - 1, scale, preferred, cell);
                                }
                            }
                        }
                    } else if (col < row.getFirstColumn()) {
                        // columns skipped before the row's first cell
                        int gridBefore = row.getRowModel().getFirstContentIndex();
                        // The row's grid-before area ends at column gridBefore - 1, and that
                        // column must reach the stored leading width plus pad, less what the
                        // earlier columns already give. In percent tables the leading width is a
                        // percent of scale: 50 of 400 gives 200, so with pad 5 the column needs
                        // 205 minus the widths before it.
                        if (gridBefore >= 1 && gridBefore - 1 == col) {
                            float used = 0.0F;
                            for (int c = 0; c < gridBefore - 1; c++) {
                                used += widths[c];
                            }
                            float widthBefore = row.getRowModel().getLeadingWidth();
                            if (percent) {
                                widthBefore /= 100.0F;
                                if (scale > 0.0F) {
                                    widthBefore *= scale;
                                }
                            }
                            float needed = widthBefore + pad;
                            widths[col] = Math.max(needed - used, widths[col]);
                        }
                    }
                }
                if (pendingGrow) {
                    for (int r = 0; r < rowTotal; r++) {
                        ParagraphLayout2 cell = table.getRow(r).getCellCovering(col);
                        if (cell != null && !cell.isCovered()) {
                            int start = cell.getColumnIndex();
                            int span = cell.getColumnSpan();
                            if (span > 1 && span + start - 1 == col) {
                                float used = 0.0F;
                                float weight = 0.0F;
                                for (int c = start; c < start + span - 1; c++) {
                                    used += widths[c];
                                    weight += widths[c] - pad;
                                }
                                float preferred = cell.computePreferredWidth(scale, pad);
                                if (preferred == pad) {
                                    growSpan(start, start + span - 1, scale, preferred, cell);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Preferred widths with all cells treated alike. Each column takes the widest preferred width
     * of its single-column cells. For each span, the column where it ends is raised to the span's
     * preferred width minus the columns before it: a span over three columns preferring 300, with
     * 100 and 80 before, needs 120 in its last column. Columns before a row's first cell get its
     * leading width, as in computeWidthsWithFixed.
     */
    private void computeWidths(float scale) {
        int last = columnCount - 1;
        int rowTotal = table.getChildCount();
        if (widths == null || columnCount != widths.length) {
            widths = new float[columnCount];
        }
        Arrays.fill(widths, 0.0F);
        boolean hasSpans = false;
        for (int r = 0; r < rowTotal; r++) {
            TableRow row = table.getRow(r);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                if (!cell.isCovered()) {
                    int column = cell.getColumnIndex();
                    if (cell.getColumnSpan() == 1) {
                        widths[column] = Math.max(cell.computePreferredWidth(scale, pad), widths[column]);
                    } else {
                        hasSpans = true;
                    }
                }
            }
        }
        if (hasSpans) {
            boolean percent = attrs.isPercentWidth();
            for (int col = 0; col < last; col++) {
                for (int r = 0; r < rowTotal; r++) {
                    TableRow row = table.getRow(r);
                    ParagraphLayout2 cell = row.getCellCovering(col);
                    if (cell != null) {
                        if (!cell.isCovered()) {
                            int start = cell.getColumnIndex();
                            int span = cell.getColumnSpan();
                            if (span > 1 && span + start - 1 == col) {
                                float used = 0.0F;
                                for (int c = start; c < start + span - 1; c++) {
                                    used += widths[c];
                                }
                                widths[col] = Math.max(cell.computePreferredWidth(scale, pad) - used, widths[col]);
                            }
                        }
                    } else if (col < row.getFirstColumn()) {
                        int gridBefore = row.getRowModel().getFirstContentIndex();
                        if (gridBefore >= 1 && gridBefore - 1 == col) {
                            float used = 0.0F;
                            for (int c = 0; c < gridBefore - 1; c++) {
                                used += widths[c];
                            }
                            float widthBefore = row.getRowModel().getLeadingWidth();
                            if (percent) {
                                widthBefore /= 100.0F;
                                if (scale > 0.0F) {
                                    widthBefore *= scale;
                                }
                            }
                            float needed = widthBefore + pad;
                            widths[col] = Math.max(needed - used, widths[col]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans all valid, uncovered cells, marks every column under a multi-column cell in spanned,
     * and caches each cell's preferred width. The zero/nonzero check stops once both kinds were
     * seen, while caching goes on for every cell. layout and layoutAutoFit run it on full passes
     * before buildColumnCells.
     */
    private void scanSpans(boolean fitContent) {
        if (table != null) {
            spanned.clear();
            // Bit 0 is cleared first and set again only when a span is found, so it reflects this
            // scan alone.
            setFlagBit(0, false);
            int rowTotal = table.getChildCount();
            boolean hasZero = false;
            boolean hasNonZero = false;
            for (int r = 0; r < rowTotal; r++) {
                TableRow row = table.getRow(r);
                int cellTotal = row.getChildCount();
                for (int c = 0; c < cellTotal; c++) {
                    ParagraphLayout2 cell = row.getCell(c);
                    if (cell.isValid() && !cell.isCovered()) {
                        int span = cell.getColumnSpan();
                        if (span > 1) {
                            int col;
                            int start = col = cell.getColumnIndex();
                            for (; col < start + span; col++) {
                                spanned.set(col);
                                setFlagBit(0, true);
                            }
                        }
                        // The cell's preferred width is ext attribute 16265 (BodyImporter's tcW: points
                        // in thousandths, or a percentage with 16266), which CellBorderManager reads as
                        // getFontSize (AttributeUndoEdit's 16265 case names it a width).
                        cell.preferredWidth = cell.getSection().getFontSize();
                        if (!hasZero || !hasNonZero) {
                            if (cell.preferredWidth == 0.0F) {
                                hasZero = true;
                            } else {
                                hasNonZero = true;
                            }
                        }
                    }
                }
            }
            // bit 1: the table mixes cells with and without a preferred width
            setFlagBit(1, !fitContent && hasNonZero && hasZero);
        }
    }

    /**
     * Final widths for a table that does not auto-fit. minWidths is rebuilt from the cells' border
     * and margin insets plus pad, not from their content. Each column but the last then starts at
     * the larger of its preferred and minimum width. A nonzero width is balanced against those
     * starting widths: overflow shrinks the unfrozen columns and leftover space grows them. With
     * width 0, the starting widths are the result.
     */
    private void computeCellWidths(float width) {
        if (minWidths == null || columnCount != minWidths.length) {
            minWidths = new float[columnCount];
        }
        Arrays.fill(minWidths, 0.0F);
        int rowTotal = table.getChildCount();
        for (int r = 0; r < rowTotal; r++) {
            TableRow row = table.getRow(r);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                // The end-of-row marker cell keeps its fixed width (applyWidths sets its column to 12).
                if (!cell.getLayoutFrame().isRowEnd() && !cell.isCovered()) {
                    int column = cell.getColumnIndex();
                    float cellWidth = getCellWidth(cell, 0.0F);
                    int span = cell.getColumnSpan();
                    if (span == 1) {
                        minWidths[column] = Math.max(cellWidth, minWidths[column]);
                    } else {
                        // A span's inset width is spread by preferred width above pad, or equally
                        // when there is none: a two-column span needing 20 over columns with 30
                        // and 10 above pad gives 15 and 5.
                        int end = column + span;
                        float weight = 0.0F;
                        for (int col = column; col < end; col++) {
                            weight += widths[col] - pad;
                        }
                        for (; column < end; column++) {
                            minWidths[column] = Math.max(weight == 0.0F ? cellWidth / span
                                    : (widths[column] - pad) * cellWidth / weight, minWidths[column]);
                        }
                    }
                }
            }
        }
        int last = widths.length - 1;
        if (width != 0.0F) {
            float total = 0.0F;
            frozen.clear();
            shrinkable.clear();
            float extraTotal = 0.0F;
            float flexibleTotal = 0.0F;
            float flexibleExtra = 0.0F;
            for (int col = 0; col < last; col++) {
                float current = widths[col];
                total += current;
                extraTotal += current - pad;
                if (minWidths[col] >= current) {
                    resultWidths[col] = minWidths[col];
                    width -= minWidths[col];
                    frozen.set(col);
                } else {
                    resultWidths[col] = current;
                    width -= current;
                    flexibleTotal += current;
                    flexibleExtra += extraTotal;
                    shrinkable.set(col);
                }
            }
            // Overflow is shared by preferred width in the clamp-and-carry rounds of
            // distributeRemainder. When a total it would divide by is 0 (the above-pad totals in
            // vertical mode, the whole widths otherwise), width is set to 0 so no round runs.
            if (width < 0.0F && !shrinkable.isEmpty()) {
                if (vertical) {
                    if (extraTotal == 0.0F || flexibleExtra == 0.0F) {
                        width = 0.0F;
                    }
                } else if (total == 0.0F || flexibleTotal == 0.0F) {
                    width = 0.0F;
                }
                float next;
                for (; (int) width != 0; width = next) {
                    next = 0.0F;
                    float nextFlexible = flexibleTotal;
                    for (int col = 0; col < last; col++) {
                        if (!frozen.get(col)) {
                            float current = widths[col];
                            float share = width * current / flexibleTotal;
                            if (resultWidths[col] + share <= minWidths[col]) {
                                next -= minWidths[col] - (share + resultWidths[col]);
                                resultWidths[col] = minWidths[col];
                                nextFlexible -= current;
                                frozen.set(col);
                            } else {
                                resultWidths[col] = share + resultWidths[col];
                                shrinkable.set(col);
                            }
                        }
                    }
                    flexibleTotal = nextFlexible;
                }
            }
            // Leftover space is split equally when the columns have no preferred width (in
            // vertical mode, nothing above pad), so 300 over 3 columns adds 100 to each. Otherwise
            // it is given by preferred width in rounds.
            if (width > 0.0F) {
                boolean even = false;
                if (vertical) {
                    if (extraTotal == 0.0F) {
                        even = true;
                    }
                } else if (total == 0.0F) {
                    even = true;
                }
                if (even) {
                    float each = width / last;
                    for (int col = 0; col < last; col++) {
                        resultWidths[col] += each;
                    }
                } else {
                    frozen.clear();
                    shrinkable.clear();
                    float next;
                    for (; (int) width != 0; width = next) {
                        next = 0.0F;
                        float nextTotal = total;
                        for (int col = 0; col < last; col++) {
                            if (!frozen.get(col)) {
                                float current = widths[col];
                                float share = width * current / total;
                                if (resultWidths[col] + share <= minWidths[col]) {
                                    next -= minWidths[col] - (share + resultWidths[col]);
                                    resultWidths[col] = minWidths[col];
                                    nextTotal -= current;
                                    frozen.set(col);
                                } else {
                                    resultWidths[col] = share + resultWidths[col];
                                    shrinkable.set(col);
                                }
                            }
                        }
                        total = nextTotal;
                    }
                }
            }
        } else {
            for (int col = 0; col < last; col++) {
                resultWidths[col] = Math.max(widths[col], minWidths[col]);
            }
        }
    }

    /**
     * Flag 13 is set by markForLayout, which every refreshAfter call reaches.
     */
    public boolean isMarkedForLayout() {
        return hasFlag(13);
    }

    protected boolean isFullLayout() {
        return fitMode == 0;
    }

    /**
     * Checks this table view and each continuation piece after it; one dirty piece makes the table
     * unclean.
     */
    protected boolean isClean() {
        for (TextRun run = table; run != null; run = ((LayoutItem) run).getNextPiece()) {
            if (((LayoutItem) run).isDirty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flag 21 is set when updateCell or relayoutTable applied widths that changed.
     */
    protected boolean hasWidthChanged() {
        return hasFlag(21) && autoFit;
    }

    protected float getContentWidth() {
        return contentWidth;
    }

    protected float getAvailableWidth() {
        return availableWidth;
    }

    protected float getExtraWidth() {
        return extraWidth;
    }

    protected boolean isHidden() {
        return hidden;
    }

    /** The table's horizontal alignment, as its model stores it (SheetView.getTextAlign). */
    public byte getAlignment() {
        return tableModel.getModeByte();
    }

    /** Column widths given in percent of the table width (the table attributes' column percent). */
    boolean isPercentMode() {
        return percentMode;
    }

    protected short getAlignMode() {
        return alignMode;
    }

    protected byte getAlignModeByte() {
        return alignMode != 1 ? (byte) 0 : (byte) 1;
    }

    boolean isKeepFixed() {
        return keepFixed;
    }

    protected boolean isLocked() {
        return locked;
    }

    protected boolean isIncludeIndent() {
        return includeIndent;
    }

    protected byte getIndentMode() {
        return indentMode;
    }

    /** The number of grid columns of the table (the model's, as the constructor reads it). */
    public int getColumnCount() {
        return columnCount;
    }

    protected boolean isChanged() {
        return changed;
    }

    protected boolean isLaidOut() {
        return laidOut;
    }

    /**
     * Finds the widest row extent. A full-width row that is not collapsed counts with its own
     * width and extents. A run of other rows collects the range of columns it occupies and the
     * rows holding its outermost cells. That range's width plus those rows' extents competes when
     * a full-width row follows, and once after the loop. In align mode 1 the roles swap: the row
     * reaching the lowest first column supplies the trailing extent. Placeholder rows keep the
     * running maximum.
     */
    protected void measureRows() {
        float widest = 0.0F;
        maxLeading = 0.0F;
        maxTrailing = 0.0F;
        int rowTotal = table.getChildCount();
        int r = 0;
        int lastColumn = Integer.MIN_VALUE;
        int firstColumn = Integer.MAX_VALUE;
        int trailingRow = Integer.MIN_VALUE;
        int leadingRow = Integer.MAX_VALUE;
        while (r < rowTotal) {
            TableRow row = table.getRow(r);
            float width;
            if (row.isPlaceholder()) {
                width = widest;
            } else if (row.isFullWidth()) {
                if (!row.isCollapsed() && (width = row.getRowWidth()) > widest) {
                    maxLeading = row.getLeadingExtent();
                    maxTrailing = row.getTrailingExtent();
                } else {
                    width = widest;
                }
                if (r != 0 && !table.getRow(r - 1).isFullWidth() && leadingRow != Integer.MAX_VALUE) {
                    float span = getColumnsWidth(firstColumn, lastColumn);
                    float leading = table.getRow(leadingRow).getLeadingExtent();
                    float trailing = table.getRow(trailingRow).getTrailingExtent();
                    float total = span + leading + trailing;
                    // Example: a column range of 400 with extents 5 and 7 gives 412, which
                    // replaces a full-width row of 410.
                    if (total > width) {
                        maxLeading = leading;
                        maxTrailing = trailing;
                    } else {
                        total = width;
                    }
                    lastColumn = Integer.MIN_VALUE;
                    firstColumn = Integer.MAX_VALUE;
                    trailingRow = Integer.MIN_VALUE;
                    leadingRow = Integer.MAX_VALUE;
                    width = total;
                }
            } else if (alignMode == 0) {
                int first = row.getFirstColumn();
                if (firstColumn > first) {
                    leadingRow = r;
                } else {
                    first = firstColumn;
                }
                int last = row.getLastColumn();
                if (lastColumn < last) {
                    trailingRow = r;
                } else {
                    last = lastColumn;
                }
                lastColumn = last;
                firstColumn = first;
                width = widest;
            } else {
                int first = row.getFirstColumn();
                if (firstColumn > first) {
                    firstColumn = first;
                    trailingRow = r;
                }
                int last = row.getLastColumn();
                if (lastColumn < last) {
                    lastColumn = last;
                    leadingRow = r;
                    width = widest;
                } else {
                    width = widest;
                }
            }
            r++;
            widest = width;
        }
        if (leadingRow != Integer.MAX_VALUE) {
            float span = getColumnsWidth(firstColumn, lastColumn);
            float leading = table.getRow(leadingRow).getLeadingExtent();
            float trailing = table.getRow(trailingRow).getTrailingExtent();
            float total = span + leading + trailing;
            if (total > widest) {
                maxLeading = leading;
                maxTrailing = trailing;
                widest = total;
            }
        }
        maxRowWidth = widest;
    }

    /**
     * Table width within the available space: the base width as stored, or for relative tables a
     * percent of available (80 of 500 is 400). When the base width is not positive, the fit ratio
     * is used instead, limited by the root's content width (layout bit 1) or by available.
     */
    protected float resolveWidth(float available) {
        float width = attrs.getBaseWidth();
        if (isRelativeWidth(attrs)) {
            if (width <= 0.0F) {
                width = computeFitRatio(width, hasLayoutFlag(1) ? getRootLayout().contentWidth : available);
            } else {
                width *= available / 100.0F;
            }
        }
        return width;
    }

    /**
     * Returns 0 for an index outside resultWidths or before the first pass.
     */
    protected float getColumnWidth(int column) {
        return column >= 0 && resultWidths != null && column < resultWidths.length ? resultWidths[column] : 0.0F;
    }

    /**
     * Sums first..last inclusive. -1 marks an invalid range or missing widths, which keeps it
     * apart from a real sum of 0.
     */
    protected float getColumnsWidth(int first, int last) {
        float total;
        if (first >= 0 && resultWidths != null && first < resultWidths.length && last >= 0 && last < resultWidths.length) {
            total = 0.0F;
            for (; first <= last; first++) {
                total += resultWidths[first];
            }
        } else {
            total = -1.0F;
        }
        return total;
    }

    /**
     * In vertical mode the whole border adds to the margin. Otherwise the result is half the
     * border plus what the margin exceeds that half by, never less than the half border: margin 5
     * and border 2 give 4 + 1 = 5, while margin 0.5 gives 1.
     */
    protected float getLeftInset(ParagraphLayout2 cell) {
        CellBorderManager format = cell.getSection();
        float border = cell.getSpacingOf((byte) 0);
        return vertical ? format.getLeftIndent() + border
                : Math.max(format.getLeftIndent() - border / 2.0F, 0.0F) + border / 2.0F;
    }

    /**
     * Narrowest width a cell can take from its insets: both sides computed as in getLeftInset and
     * getRightInset, plus pad and extra. computeCellWidths calls it with extra 0 to get column
     * minimums.
     */
    public float getCellWidth(ParagraphLayout2 cell, float extra) {
        CellBorderManager format = cell.getSection();
        float leftMargin = format.getLeftIndent();
        float rightMargin = format.getRightIndent();
        float leftBorder = cell.getSpacingOf((byte) 0);
        float rightBorder = cell.getSpacingOf((byte) 1);
        float left;
        float right;
        if (vertical) {
            left = leftMargin + leftBorder;
            right = rightMargin + rightBorder;
        } else {
            float leftRest = leftMargin - leftBorder / 2.0F;
            float rightRest = rightMargin - rightBorder / 2.0F;
            right = (!(rightRest < 0.0F) ? rightRest : 0.0F) + rightBorder / 2.0F;
            left = leftBorder / 2.0F + (leftRest < 0.0F ? 0.0F : leftRest);
        }
        return right + left + pad + extra;
    }

    /**
     * Sums from through to, including to; a null to gives 0. If to never follows from, the sum
     * runs to the end of the list and then adds to's width.
     */
    public float sumRunWidths(TextRun from, TextRun to) {
        float total;
        if (to == null) {
            total = 0.0F;
        } else {
            total = to.getBoundsWidth();
            for (; from != null && from != to; from = from.getNext()) {
                total += from.getBoundsWidth();
            }
        }
        return total;
    }

    /**
     * Space before the first cell of row 0: that cell's padding plus half the table border on the
     * leading side, which is the right side in align mode 1. It stays 0 unless include is set or
     * mode is 1, and while the row list is missing.
     */
    protected float computeLeadingSpace(boolean include, byte mode) {
        float space = 0.0F;
        if ((include || mode == 1) && rowList != null) {
            short direction = this.alignMode;
            ParagraphLayout2 cell = getCellAt(0, 0);
            if (cell != null) {
                space = direction == 1 ? cell.getRightPadding() + table.getSpacingOf((byte) 1) / 2.0F
                        : cell.getLeftPadding() + table.getSpacingOf((byte) 0) / 2.0F;
            }
        }
        return space;
    }

    /**
     * Innermost cell at a document offset. A linear scan finds the row (start inclusive, end
     * exclusive), then the row's cells of layout type 34 or 36 are tested. A type-36 cell, or a
     * cell without a nested table, is returned directly. Otherwise the nested table child at the
     * offset answers recursively, and this cell is returned when it finds nothing. Null means the
     * offset is outside the table or no row or cell holds it.
     */
    public ParagraphLayout2 findCell(long offset) {
        DocumentModel document = getDocument();
        if (table.getModel().containsPosition(offset) && rowList != null) {
            int size = rowList.size();
            TableRow row = null;
            for (int r = 0; r < size; r++) {
                TextRun run = rowList.getNode(r);
                if (offset >= run.getStartOffset(null) && offset < run.getEndOffset(null)) {
                    row = (TableRow) run;
                    break;
                }
            }
            if (row != null) {
                for (TextRun run = row.getFirstChild(); run != null; run = run.getNext()) {
                    if (((LayoutItem) run).getLayoutType() == 34 || ((LayoutItem) run).getLayoutType() == 36) {
                        ParagraphLayout2 cell = (ParagraphLayout2) run;
                        CellSpan frame = cell.getLayoutFrame();
                        if (frame.containsPosition(offset)) {
                            if (((LayoutItem) run).getLayoutType() == 36 || !frame.containsTable()) {
                                return cell;
                            }
                            ElementList children = cell.getChildList();
                            int index = children.indexAt(offset, document);
                            if (index != -1) {
                                TextRun child = children.getNode(index);
                                if (child != null && child.getRunType() == 4) {
                                    ParagraphLayout2 inner = ((ParagraphView) child).getStyle2().findCell(offset);
                                    if (inner != null) {
                                        cell = inner;
                                    }
                                    return cell;
                                }
                            }
                            return cell;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works like findCell, but descent stops at the table whose element is the given one; when
     * that is this table, the cell found here is returned.
     */
    public ParagraphLayout2 findCellIn(long offset, DocElement element) {
        DocumentModel document = getDocument();
        if (table.getModel().containsPosition(offset) && rowList != null) {
            boolean sameElement = element == table.getElement();
            int size = rowList.size();
            TableRow row = null;
            for (int r = 0; r < size; r++) {
                TextRun run = rowList.getNode(r);
                if (offset >= run.getStartOffset(null) && offset < run.getEndOffset(null)) {
                    row = (TableRow) run;
                    break;
                }
            }
            if (row != null) {
                for (TextRun run = row.getFirstChild(); run != null; run = run.getNext()) {
                    if (((LayoutItem) run).getLayoutType() == 34 || ((LayoutItem) run).getLayoutType() == 36) {
                        ParagraphLayout2 cell = (ParagraphLayout2) run;
                        CellSpan frame = cell.getLayoutFrame();
                        if (frame.containsPosition(offset)) {
                            if (sameElement || ((LayoutItem) run).getLayoutType() == 36 || !frame.containsTable()) {
                                return cell;
                            }
                            ElementList children = cell.getChildList();
                            int index = children.indexAt(offset, document);
                            if (index != -1) {
                                TextRun child = children.getNode(index);
                                if (child != null && child.getRunType() == 4) {
                                    ParagraphLayout2 inner = ((ParagraphView) child).getStyle2().findCellIn(offset, element);
                                    if (inner != null) {
                                        cell = inner;
                                    }
                                    return cell;
                                }
                            }
                            return cell;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Innermost table around the offset, stopping at the table of the given model. It returns this
     * view when the view has that model or no nested table at the offset answers, a nested table's
     * answer otherwise, and null when this table does not contain the offset.
     */
    public ParagraphView findTable(long offset, SheetView model, DocumentModel document) {
        SheetView current = table.getModel();
        ParagraphView result;
        if (current.containsPosition(offset) && rowList != null) {
            if (current != model) {
                int size = rowList.size();
                TableRow row = null;
                for (int r = 0; r < size; r++) {
                    TextRun run = rowList.getNode(r);
                    if (offset >= run.getStartOffset(null) && offset < run.getEndOffset(null)) {
                        row = (TableRow) run;
                        break;
                    }
                }
                if (row != null) {
                    for (TextRun run = row.getFirstChild(); run != null; run = run.getNext()) {
                        if (((LayoutItem) run).getLayoutType() == 34 || ((LayoutItem) run).getLayoutType() == 36) {
                            ParagraphLayout2 cell = (ParagraphLayout2) run;
                            CellSpan frame = cell.getLayoutFrame();
                            if (frame.containsPosition(offset)) {
                                if (frame.containsTable()) {
                                    ElementList children = cell.getChildList();
                                    int index = children.indexAt(offset, document);
                                    if (index != -1) {
                                        TextRun child = children.getNode(index);
                                        if (child != null && child.getRunType() == 4) {
                                            result = ((ParagraphView) child).getStyle2().findTable(offset, model, document);
                                            if (result != null) {
                                                return result;
                                            }
                                        }
                                    }
                                }
                                return table;
                            }
                        }
                    }
                }
            }
            result = table;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Table owning the content at the offset, with caret affinity: the table's start belongs to it
     * only when before is false, its end only when before is true. Inside the cell, the sub-run
     * holding the offset is found by the same rule; an empty run exactly at the offset wins unless
     * its layout type is 31. The target's table is returned, lifted to its owner table when
     * expanded, or this table when no cell is found.
     */
    protected ParagraphView findTableAt(long offset, boolean before) {
        SheetView model = table.getModel();
        if (model != null) {
            long start = model.getStartPos();
            long end = model.getEndPos();
            if (start < offset && offset < end || start == offset && !before || offset == end && before) {
                ParagraphLayout2 cell = findCellAt(offset, before);
                if (cell != null) {
                    long cellStart = cell.getStartOffset(null);
                    long cellEnd = cell.getEndOffset(null);
                    ParagraphLayout2 target;
                    search: {
                        if ((cellStart < offset && offset < cellEnd || cellStart == offset && !before
                                || offset == cellEnd && before) && cell.hasContent()) {
                            for (TextRun run = cell.getFirstSubCell(); run != null; run = run.getNext()) {
                                long contentStart = run.getStartOffset(null);
                                long contentEnd = run.getEndOffset(null);
                                if (contentStart == contentEnd && contentStart == offset) {
                                    target = (ParagraphLayout2) run;
                                    if (target.getLayoutType() != 31) {
                                        break search;
                                    }
                                } else if (contentStart < offset && offset < contentEnd
                                        || contentStart == offset && !before || offset == contentEnd && before) {
                                    target = (ParagraphLayout2) run;
                                    break search;
                                }
                            }
                        }
                        target = cell;
                    }
                    if (target != null) {
                        ParagraphView owner = target.getTable();
                        if (owner.isExpanded()) {
                            owner = owner.getStyle2().getOwnerTable(owner);
                        }
                        return owner;
                    }
                }
                return table;
            }
        }
        return null;
    }

    /**
     * Walks back to the first piece of a run split over pages; an unsplit item is returned as it
     * is.
     */
    public LayoutItem getFirstPart(LayoutItem item) {
        if (item.getPreviousPiece() != null) {
            for (; item.getPreviousPiece() != null; item = item.getPreviousPiece()) {}
        }
        return item;
    }

    /**
     * Descends from the view through the nested run nodes at the offset, one level per round, and
     * returns the deepest run it reaches. When a level yields no run, the run one level up is
     * returned.
     */
    public TextRun findInnermostRun(ParagraphView view, long offset, boolean before) {
        ParagraphLayout2 cell = HitTester.findRunNodeAt(view, offset, before);
        TextRun run;
        if (cell == null) {
            run = null;
        } else {
            run = cell.getRunAt(offset, before);
        }
        TextRun last = run;
        TextRun next;
        for (; run != null; run = next) {
            ParagraphLayout2 inner = HitTester.findRunNodeAt(run, offset, before);
            if (inner == null) {
                return run;
            }
            next = inner.getRunAt(offset, before);
            last = run;
        }
        run = last;
        return run;
    }

    protected void setIndentMode(byte mode) {
        indentMode = mode;
    }

    /**
     * Patches one column of a bound array after one cell's width changed. A larger value simply
     * raises the column. A smaller value may no longer be the column's widest, so the column is
     * reset and refilled from all its single-column cells: a column at 80 whose widest cell drops
     * to 60 ends at the widest remaining value, 60 or more. An equal value changes nothing.
     */
    void updateColumn(int column, float width, float[] target, byte kind) {
        if (width != target[column]) {
            if (target[column] < width) {
                target[column] = width;
            } else {
                target[column] = 0.0F;
                ensureColumnCells();
                for (ParagraphLayout2 cell = columnCells[column]; cell != null; cell = cell.nextInColumn) {
                    if (cell.isValid() && !cell.isCovered() && cell.getLayoutFrame() != null && cell.getColumnSpan() == 1) {
                        target[column] = Math.max(cell.computeWidth(kind, pad), target[column]);
                    }
                }
            }
        }
    }

    protected void setFlagBit(int bit, boolean value) {
        if (value) {
            flagBits |= 1 << bit;
        } else {
            flagBits &= ~(1 << bit);
        }
    }

    /**
     * Sets state 14 on the cells of every row from the row holding start to the row holding end,
     * then invalidates the table. An offset in no row counts as the first or the last row.
     * refreshAfter(23) then sets flag 23 and marks this table, and any enclosing ones, for layout.
     */
    public void markRange(long start, long end) {
        if (rowList != null) {
            DocumentModel document = getDocument();
            int first = rowList.indexAt(start, document);
            int last = rowList.indexAt(end, document);
            if (first < 0) {
                first = 0;
            }
            if (last < 0) {
                last = rowList.size() - 1;
            }
            TableRow row = getRow(first);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                if (cell != null) {
                    cell.setState(14, true);
                }
            }
            if (first != last) {
                for (int r = first + 1; r <= last; r++) {
                    TableRow next = getRow(r);
                    if (next != null) {
                        int nextTotal = next.getChildCount();
                        for (int c = 0; c < nextTotal; c++) {
                            ParagraphLayout2 cell = next.getCell(c);
                            if (cell != null) {
                                cell.setState(14, true);
                            }
                        }
                    }
                }
            }
            table.invalidate(true, true);
            refreshAfter(23);
        }
    }

    /**
     * Works like markRange, but also marks each row dirty and sets state 25 on its cells;
     * needsRelayout reads state 25 to relay only those cells. event is passed on to refreshAfter.
     */
    public void markRangeForLayout(long start, long end, int event) {
        if (rowList != null) {
            DocumentModel document = getDocument();
            int first = rowList.indexAt(start, document);
            int last = rowList.indexAt(end, document);
            if (first < 0) {
                first = 0;
            }
            if (last < 0) {
                last = rowList.size() - 1;
            }
            TableRow row = getRow(first);
            row.markDirty(true, true);
            int cellTotal = row.getChildCount();
            for (int c = 0; c < cellTotal; c++) {
                ParagraphLayout2 cell = row.getCell(c);
                if (cell != null) {
                    cell.setState(25, true);
                }
            }
            if (first != last) {
                for (int r = first + 1; r <= last; r++) {
                    TableRow next = getRow(r);
                    if (next != null) {
                        next.markDirty(true, true);
                        int nextTotal = next.getChildCount();
                        for (int c = 0; c < nextTotal; c++) {
                            ParagraphLayout2 cell = next.getCell(c);
                            if (cell != null) {
                                cell.setState(25, true);
                            }
                        }
                    }
                }
            }
            table.invalidate(true, true);
            refreshAfter(event);
        }
    }

    /**
     * Inserts and removes child runs of a cell and keeps the child list's dirty window (start and
     * end index) over the change. Removed runs shift the window's ends after index to the left,
     * clamped to index, and added runs widen it to include them. Example: window 10..12, index 4,
     * 2 removed and 3 added gives 8..10, then 4..10. Event 5 also sets state 25 on the cell.
     */
    public void replaceRuns(ParagraphLayout2 cell, int index, TextRun[] added, TextRun[] removed, int event) {
        ElementList children = cell.getChildList();
        if (event == 5) {
            cell.setState(25, true);
        }
        int removedCount;
        if (removed != null) {
            removedCount = removed.length;
        } else {
            removedCount = 0;
        }
        int addedCount;
        if (added != null) {
            addedCount = added.length;
        } else {
            addedCount = 0;
        }
        if (addedCount <= 0 && removedCount <= 0) {
            cell.invalidate(true, true);
        } else {
            cell.setState(26, true);
            children.insertAll(index, added, removed);
            int dirtyStart = children.getStartIndex();
            int dirtyEnd = children.getEndIndex();
            int start;
            int end;
            if (removedCount > 0) {
                if (index < dirtyStart) {
                    dirtyStart -= removedCount;
                    if (dirtyStart < index) {
                        dirtyStart = index;
                    }
                }
                if (dirtyStart != -1 && dirtyStart < 0) {
                    dirtyStart = -1;
                }
                if (index < dirtyEnd) {
                    dirtyEnd -= removedCount;
                    if (dirtyEnd < index) {
                        dirtyEnd = index;
                    }
                }
                if (dirtyEnd != -1 && dirtyEnd < 0) {
                    dirtyEnd = -1;
                }
                if (dirtyEnd < dirtyStart && dirtyStart >= 0) {
                    start = dirtyStart;
                    end = dirtyStart;
                } else {
                    start = dirtyStart;
                    end = dirtyEnd;
                }
            } else {
                start = dirtyStart;
                end = dirtyEnd;
            }
            int before = index - 1;
            if (addedCount > 0) {
                // A window that did not exist starts just before the insertion (at 0 when
                // inserting at the front) and ends at the last added run.
                if (start < 0) {
                    start = before < 0 ? 0 : before;
                } else {
                    start = Math.min(index, start);
                }
                if (end < 0) {
                    end = index + addedCount - 1;
                } else {
                    end = Math.max(end, index + addedCount);
                }
            }
            children.setStartIndex(start);
            children.setEndIndex(end);
            if (removedCount > 0) {
                cell.removeRuns(removed, index);
            }
            cell.invalidate(true, false);
            TableLayout root = getRootLayout();
            // Only net growth counts: 5 added and 2 removed add 3, while 2 added and 5 removed add
            // 0.
            root.pendingEdits = (addedCount - removedCount > 0 ? addedCount - removedCount : 0) + root.pendingEdits;
        }
        refreshAfter(event);
    }

    public void markCellChanged(ParagraphLayout2 cell, boolean caret) {
        cell.setState(25, true);
        cell.invalidate(true, false);
        // caret sets state 29 when true and clears it when false.
        cell.setState(29, caret);
        refreshAfter(5);
    }

    protected void setRowList(ElementList list) {
        rowList = list;
    }

    /**
     * Brings the row list in line with the view's rows. Without a list, the rows are rebuilt. With
     * a rebuild pending, everything is invalidated. Otherwise the list stays valid up to and
     * including the view's first row, after leading label rows (type 30) when skipLabelRows is
     * set, and that row becomes pending.
     */
    public void resetRows(ParagraphView view) {
        if (rowList == null) {
            view.rebuildRows();
        } else if (view.isRebuildPending()) {
            rowList.invalidateAll();
        } else {
            TextRun run = view.getFirstChild();
            if (skipLabelRows) {
                for (; run != null && ((LayoutItem) run).getLayoutType() == 30; run = run.getNext()) {}
            }
            if (run != null) {
                DocumentModel document = getDocument();
                long start = run.getStartOffset(document);
                int index = rowList.indexAt(start, document) + 1;
                rowList.setValidSize(index);
                rowList.setPending(run);
            }
        }
    }

    /**
     * Column pass of a top-level table, run by layout before the widths are resolved. It refreshes
     * pad, autoFit and the column count, resets auto-fit-content widths while flag 4 is set, and
     * rebuilds the rows on reset. Flag 14 is set for a nested table whose parent has it, for a
     * top-level table that is unmarked or whose autoFit just toggled, and for a clean table that
     * is marked. Only auto-fit tables go on to layoutAutoFit.
     */
    protected void layoutColumns(ParagraphView view, boolean reset, float width) {
        boolean topLevel = true;
        this.requestedWidth = width;
        // Flag 24 is used once: the change is applied to the view and turned into flag 14.
        if (hasFlag(24)) {
            table.applyFlagChange(1048576, -1L, -1L);
            setFlag(14);
            clearFlag(24);
        }
        attrs = tableModel.getSheetModel();
        pad = attrs.getBaseWidth();
        if (pad < 0.0F) {
            pad = 0.0F;
        } else if (pad > 0.0F && pad < 1.0F) {
            pad = 1.0F;
        }
        vertical = attrs.hasBaseWidth();
        boolean wasAutoFit = autoFit;
        autoFit = attrs.isFlag6();
        columnCount = tableModel.getMaxRow();
        boolean fitPending = hasFlag(4);
        boolean autoFitContent = attrs.isAutoFitContent();
        if (fitPending && autoFitContent) {
            resetWidthsForFit(view, columnCount, pad);
        }
        if (reset) {
            table.rebuildRows();
            markCaretCell();
        }
        boolean marked = isMarkedForLayout();
        if (nested && parent.hasFlag(14) || !nested && (!marked || wasAutoFit != autoFit) || isClean() && marked) {
            setFlag(14);
        }
        if (autoFit) {
            fitMode = !hasFlag(2) && !hasFlag(1) && !hasFlag(3) && !hasFlag(14) ? (byte) 1 : (byte) 0;
            locked = hasFlag(25) || hasParentFlag(25);
            this.relayoutAll = fitMode == 0 || hasFlag(13) || locked || hasFlag(6);
            // Scale 1 for relative widths and 0 otherwise; computePreferredWidths treats 1 as
            // unscaled, and both values leave unscaledWidths equal to widths.
            float scale = isRelativeWidth(attrs) ? 1.0F : 0.0F;
            if (hasFlag(14)) {
                table.markDirty(true, true);
            }
            if (view.isExpanded()) {
                topLevel = false;
            }
            // Flag 19 is set only while layoutAutoFit runs on a view that is not expanded.
            if (topLevel) {
                setFlag(19);
            }
            layoutAutoFit(view, scale, autoFitContent, fitMode);
            if (topLevel) {
                clearFlag(19);
            }
        }
    }

    /**
     * Main layout entry for one pass. A reset of a top-level table sets flag 3, which forces a
     * full pass. Top-level views run checkRowLimit and layoutColumns first. A full pass of a table
     * that neither auto-fits nor fits its content rescans spans and recomputes preferred widths.
     * updateWidths then resolves ratio and targetWidth, percent widths are rescaled, and
     * finishLayout applies them. At the end flags 3, 4 and 8 are cleared and the ratio is saved
     * for the next pass.
     */
    public void layout(ParagraphView view, boolean reset, boolean keepModel, float width) {
        attrs = tableModel.getSheetModel();
        alignMode = attrs.getDirection2() == 0 ? (short) 0 : (short) 1;
        if (hasFlag(24)) {
            table.applyFlagChange(1048576, -1L, -1L);
            setFlag(14);
            clearFlag(24);
        }
        boolean inCell = view.isExpanded();
        if (view.isRebuildPending()) {
            clearFlag(22);
        }
        if (!nested && reset) {
            setFlag(3);
        }
        if (!inCell) {
            checkRowLimit();
            layoutColumns(view, reset, width);
        }
        columnCount = tableModel.getMaxRow();
        autoFit = attrs.isFlag6();
        boolean autoFitContent = attrs.isAutoFitContent();
        fitToContent = autoFitContent;
        percentMode = attrs.isPercentWidth();
        if (!autoFit && nested && parent.hasFlag(14) || isClean() && isMarkedForLayout()) {
            setFlag(14);
        }
        fitMode = !hasFlag(2) && !hasFlag(1) && !hasFlag(3) && !hasFlag(14) ? (byte) 1 : (byte) 0;
        locked = hasFlag(25) || hasParentFlag(25);
        this.relayoutAll = fitMode == 0 || hasFlag(13) || locked || hasFlag(6);
        boolean fixedRatio = hasLayoutFlag(1);
        boolean rescan = !autoFitContent && !autoFit && fitMode == 0;
        if (rescan) {
            scanSpans(autoFitContent);
            buildColumnCells();
        }
        // A full-width table has percent columns, no base width and no auto-fit. On a rescan its
        // preferred widths at scale 1 and its maximum widths are computed before updateWidths,
        // whose fit ratio reads both.
        boolean fitWidth = !autoFitContent && !autoFit && percentMode && attrs.getBaseWidth() <= 0.0F;
        boolean rescaled;
        if (fitWidth && rescan) {
            computePreferredWidths(1.0F, true, autoFit);
            computeBoundWidths((byte) 1);
            rescaled = true;
        } else {
            rescaled = false;
        }
        updateWidths(keepModel, autoFitContent, fixedRatio);
        if (autoFitContent) {
            percentMode = attrs.isPercentWidth();
        }
        // After a rescan, the fresh widths are scaled by the new ratio in place. Otherwise they
        // are rebuilt from unscaledWidths, and only when the ratio's integer part changed.
        if (fitWidth) {
            scaleWidths(ratio, rescaled, prevRatio);
        } else if (rescan) {
            computePreferredWidths(ratio, false, autoFit);
        } else if (autoFit && !autoFitContent && percentMode && !fixedRatio) {
            scaleWidths(ratio, widthsScaled, prevRatio);
        }
        finishLayout(view, fitMode, reset);
        if (fastPath) {
            measureRows();
        }
        if (fitMode == 0) {
            setFlag(15);
        }
        // Flag 14 also marks the table view changed; flag 15 alone only records the change in
        // changed.
        if (hasFlag(14)) {
            table.setChanged(true);
            this.changed = true;
        } else if (hasFlag(15)) {
            this.changed = true;
        }
        clearFlag(3);
        clearFlag(4);
        clearFlag(8);
        laidOut = true;
        helper.currentRun = null;
        prevRatio = ratio;
        widthsScaled = false;
    }

    /**
     * Floating runs (types 23 and 24) lock the root table's helper.
     */
    protected void lockIfFloating(TextRun run) {
        if (run != null && (run.getRunType() == 24 || run.getRunType() == 23)) {
            TableLayout root = getRootLayout();
            if (root != null) {
                ParagraphLayout3 rootHelper = root.getHelper();
                if (rootHelper != null) {
                    rootHelper.setLocked(true);
                }
            }
        }
    }

    protected void setAlignMode(short mode) {
        this.alignMode = mode;
    }

    public void setSkipLabelRows(boolean skip) {
        skipLabelRows = skip;
    }

    /**
     * Creates views for the rows and links them in after the row before index, or at the front of
     * the table for index 0. Continuation pieces that are affected are marked dirty, the row list
     * receives the new rows at index, and range grows to cover them: the start row becomes at
     * least index - 1 and the end row at least index plus the number of rows.
     */
    public void insertRows(RowData[] rows, int index, BasicRange range) {
        if (rows != null) {
            range.setStartRow(Math.max(range.getStartRow(), index - 1));
            int length = rows.length;
            TableRow[] created = new TableRow[length];
            for (int i = 0; i < length; i++) {
                created[i] = table.createRow(rows[i]);
            }
            ParagraphView container;
            TableRow previous;
            TableRow following;
            TableRow last;
            if (created[0] != null) {
                if (index > 0) {
                    int r = index - 1;
                    // Placeholder rows are skipped, so the new rows follow a real row.
                    for (previous = getRow(r); previous != null && previous.isPlaceholder(); previous = getRow(r)) {
                        r--;
                    }
                    // The previous row may be split over pieces; the new rows follow its last
                    // piece, in whatever container holds that piece.
                    for (; previous != null && previous.getNextPiece() != null; previous = (TableRow) previous.getNextPiece()) {}
                    following = previous != null ? (TableRow) previous.getNext() : null;
                    if (previous == null) {
                        container = table;
                    } else if (previous.getParent() == null) {
                        container = table;
                    } else {
                        container = (ParagraphView) previous.getParent();
                    }
                } else {
                    container = table;
                    following = (TableRow) table.getFirstChild();
                    previous = null;
                }
                if (previous == null) {
                    container.insertAfter(null, created[0]);
                } else {
                    container.insertAfter(previous, created[0]);
                }
                last = created[0];
            } else {
                last = null;
                following = null;
                previous = null;
                container = null;
            }
            for (int i = 1; i < length; i++) {
                container.insertAfter(last, created[i]);
                last = created[i];
            }
            // When nothing follows the new rows, the container's next piece, or its owner table
            // when expanded, is marked dirty.
            if (following == null) {
                ParagraphView next = (ParagraphView) ((ParagraphView) container).getNextPiece();
                if (next != null) {
                    if (next.isExpanded()) {
                        next = next.getStyle2().getOwnerTable(next);
                    }
                    boolean missing;
                    if (next != null) {
                        next.setDirty(true);
                        missing = false;
                    } else {
                        missing = true;
                    }
                    if (missing) {
                        ParagraphView owner = ((ParagraphView) container).getStyle2().getOwnerTable((ParagraphView) container);
                        if (owner != null) {
                            for (ParagraphView part = (ParagraphView) owner.getNextPiece(); part != null; part = (ParagraphView) part.getNextPiece()) {
                                part.setDirty(true);
                            }
                        }
                    }
                }
            }
            // Rows added at the front mark the owner table dirty, or every piece of the top table
            // when there is no owner.
            if (previous == null) {
                ParagraphView owner = ((ParagraphView) container).getStyle2().getOwnerTable((ParagraphView) container);
                if (owner != null) {
                    owner.setDirty(true);
                } else {
                    for (ParagraphView part = getTopTable(); part != null; part = (ParagraphView) part.getNextPiece()) {
                        part.setDirty(true);
                    }
                }
            }
            rowList.insertAll(index, created, null);
            for (int i = 0; i < length; i++) {
                created[i].setSizeChanged(true);
                created[i].setLayoutChanged(true);
            }
            int endRow = range.getEndRow();
            range.setEndRow(Math.max(rows.length + index, endRow));
        }
    }

    /**
     * Removes cells.length cells at index; each removal shifts the next cell into index. Table
     * views holding continuation pieces of a removed cell, other than the row's owner, are marked
     * dirty and resized. Then the owner and its top table are resized, and following pieces and
     * their top tables are marked dirty. When no top table can be found, every piece of this
     * table's owner chain is marked dirty.
     */
    public void removeCells(RowData[] cells, int index, TableRow row) {
        if (cells != null) {
            row.setStructureChanged(true);
            ParagraphView owner = row.getTable();
            int length = cells.length;
            for (int i = 0; i < length; i++) {
                ParagraphLayout2 cell = row.getCell(index);
                for (ParagraphLayout2 part = cell.getNextPiece(); part != null; part = part.getNextPiece()) {
                    TextRun current = part;
                    // Climbs from the piece to the nearest table view (run type 4) around it.
                    while (current != null) {
                        if (current.getRunType() != 4) {
                            current = current.getParent();
                            continue;
                        }
                        if (current != owner) {
                            ((ParagraphView) current).setDirty(true);
                            ((ParagraphView) current).setSizeChanged(true);
                        }
                        break;
                    }
                }
                row.removeChild(cell, false);
            }
            boolean useRoot;
            if (owner != null) {
                owner.setSizeChanged(true);
                row.setSizeChanged(true);
                ParagraphView top;
                if (owner.isExpanded()) {
                    top = owner.getStyle2().getOwnerTable(owner);
                } else {
                    top = owner;
                }
                if (top != null) {
                    top.setSizeChanged(true);
                    LayoutItem part = row.getNextPiece();
                    if (part != null) {
                        boolean missing = false;
                        // When a piece has no owner table at either level, every piece from the
                        // top table on is marked dirty and the walk stops.
                        while (part != null) {
                            part.setSizeChanged(true);
                            ParagraphView partOwner = part.getTable();
                            if (partOwner != null) {
                                ParagraphView partTop = partOwner.getStyle2().getOwnerTable(partOwner);
                                if (partTop != null) {
                                    partTop.setDirty(true);
                                } else {
                                    missing = true;
                                }
                            } else {
                                missing = true;
                            }
                            if (!missing || top == null) {
                                part = part.getNextPiece();
                                continue;
                            }
                            for (; top != null; top = (ParagraphView) top.getNextPiece()) {
                                top.setDirty(true);
                            }
                            break;
                        }
                    } else if (row.getNext() == null) {
                        ParagraphView next = (ParagraphView) top.getNextPiece();
                        if (next != null) {
                            next.setDirty(true);
                        }
                    }
                    // A change in the row's first cell position marks the top table itself dirty.
                    if (row.getPrevious() == null && top != null) {
                        top.setDirty(true);
                    }
                    useRoot = false;
                } else {
                    useRoot = true;
                }
            } else {
                useRoot = true;
            }
            if (useRoot) {
                for (ParagraphView part = getOwnerTable(table); part != null; part = (ParagraphView) part.getNextPiece()) {
                    part.setDirty(true);
                }
            }
            row.setLayoutChanged(true);
        }
    }

    /**
     * Creates one cell per entry, with the row groups above and below as neighbours, and links the
     * cells in order after the cell before index. Size and dirty marks then spread as in
     * removeCells. When the top table is missing, the fallback is the owner table chain of this
     * table.
     */
    public void insertCells(RowData[] cells, int index, TableRow row, short style) {
        if (cells != null) {
            row.setStructureChanged(true);
            int length = cells.length;
            int before = index - 1;
            ParagraphLayout2 previous = before < 0 ? null : row.getCell(before);
            int rowIndex = row.getRowModel().getIndex();
            int above = rowIndex - 1;
            int below = rowIndex + 1;
            RowGroup aboveRow = above >= 0 ? tableModel.getRowAtIndex(above) : null;
            RowGroup belowRow = below < tableModel.getFrozenColumns() ? tableModel.getRowAtIndex(below) : null;
            int i = 0;
            while (i < length) {
                ParagraphLayout2 cell = row.createCell(cells[i], aboveRow, belowRow, vertical, style);
                row.insertAfter(previous, cell);
                i++;
                previous = cell;
            }
            row.setSizeChanged(true);
            ParagraphView owner = row.getTable();
            if (owner != null) {
                owner.setSizeChanged(true);
                row.setSizeChanged(true);
                ParagraphView top;
                if (owner.isExpanded()) {
                    top = owner.getStyle2().getOwnerTable(owner);
                } else {
                    top = owner;
                }
                if (top != null) {
                    top.setSizeChanged(true);
                    LayoutItem part = row.getNextPiece();
                    if (part != null) {
                        boolean missing = false;
                        while (part != null) {
                            part.setSizeChanged(true);
                            ParagraphView partOwner = part.getTable();
                            if (partOwner != null) {
                                ParagraphView partTop = partOwner.getStyle2().getOwnerTable(partOwner);
                                if (partTop != null) {
                                    partTop.setDirty(true);
                                } else {
                                    missing = true;
                                }
                            } else {
                                missing = true;
                            }
                            if (!missing || top == null) {
                                part = part.getNextPiece();
                                continue;
                            }
                            for (; top != null; top = (ParagraphView) top.getNextPiece()) {
                                top.setDirty(true);
                            }
                            break;
                        }
                    } else if (row.getNext() == null) {
                        ParagraphView next = (ParagraphView) top.getNextPiece();
                        if (next != null) {
                            next.setDirty(true);
                        }
                    }
                    if (row.getPrevious() == null && top != null) {
                        top.setDirty(true);
                    }
                } else {
                    for (ParagraphView part = owner.getStyle2().getOwnerTable(table); part != null; part = (ParagraphView) part.getNextPiece()) {
                        part.setDirty(true);
                    }
                }
            }
            row.setLayoutChanged(true);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Computes resultWidths with the algorithm for the table's fit, forces the end-of-row column
     * to 12, and writes every column to the model. It returns whether any width differs bit for
     * bit from the previous call. A change sets flag 20 and, on the fast path, refreshes the row
     * states.
     */
    protected boolean applyWidths(float tableWidth, float fixedWidth) {
        prevResult = ParagraphLayout4.copyFloatArrayInto(resultWidths, prevResult);
        int length = widths.length;
        int last = length - 1;
        if (resultWidths == null || resultWidths.length != length) {
            resultWidths = new float[length];
        }
        // In vertical mode a fixed width first loses pad, but never drops below 0.01, because 0
        // would mean "no fixed width" to the distribution methods.
        if (fixedWidth != 0.0F && vertical) {
            fixedWidth -= pad;
            if (fixedWidth < 0.0F) {
                fixedWidth = 0.01F;
            }
        }
        if (autoFit) {
            distributeRemainder(tableWidth, fixedWidth);
        } else {
            computeCellWidths(fixedWidth);
        }
        // the last column is the end-of-row marker
        resultWidths[last] = 12.0F;
        for (int c = 0; c < length; c++) {
            tableModel.setColumnWidth(c, resultWidths[c]);
        }
        boolean updated = widthsChanged();
        if (updated) {
            setFlag(20);
        }
        if (fastPath && updated) {
            table.updateRowStates();
        }
        return updated;
    }

    /**
     * Whether the table width is a percent of its space. Auto-fit-content tables are relative only
     * with fit type 1. Other tables are relative when their width is relative and positive, or
     * else when their columns are in percent.
     */
    protected boolean isRelativeWidth(CellAttrEditor attributes) {
        boolean relative = true;
        boolean autoFitContent = attributes.isAutoFitContent();
        byte fitType = attributes.getFitType();
        if (autoFitContent) {
            if (fitType != 1) {
                relative = false;
            }
        } else {
            boolean percent = attributes.isFitToWidth();
            float width = attributes.getBaseWidth();
            if (!percent || !(width > 0.0F)) {
                relative = attributes.isPercentWidth();
            }
        }
        return relative;
    }

    /**
     * Re-measures one cell and reapplies widths when that changed them. Without measure it only
     * reports flag 21 for auto-fit tables. With measure, the cell's content widths take in its
     * objects and float bounds (none when the text wraps), the bound arrays are patched, and a
     * full-width table refits its ratio. Widths are then reapplied unless the cell's maximum fits
     * its preferred width and the widths already equal the results. A change sets flag 21.
     */
    protected boolean updateCell(ParagraphLayout2 cell, boolean measure, Vector floats) {
        boolean updated;
        if (!measure) {
            updated = hasWidthChanged();
        } else {
            float oldMax = cell.getMaxContentWidth();
            float oldMin = cell.getMinContentWidth();
            cell.measure(getDocument());
            float newMax = cell.getMaxContentWidth();
            float floatWidth = 0.0F;
            boolean grown = false;
            if (floats != null) {
                FloatRectangle widest = ParagraphLayout4.unionRunBounds(floats, false, false, 0.0F);
                if (widest != null) {
                    floatWidth = widest.getWidth();
                }
            }
            float objectWidth = Math.max(cell.getObjectWidth(false), floatWidth);
            if (cell.isTextWrapped()) {
                objectWidth = 0.0F;
            }
            float currentMin = cell.getMinContentWidth();
            float currentMax = cell.getMaxContentWidth();
            if (objectWidth > currentMin) {
                cell.setMinContentWidth(objectWidth);
                grown = true;
            }
            if (objectWidth > currentMax) {
                cell.setMaxContentWidth(objectWidth);
                grown = true;
            }
            int column = cell.getColumnIndex();
            int span = cell.getColumnSpan();
            float maxWidth = cell.computeWidth((byte) 1, pad);
            boolean fitWidth = percentMode && attrs.getBaseWidth() <= 0.0F;
            float width;
            if (fitWidth) {
                width = getRootLayout().contentWidth;
            } else {
                width = ratio;
            }
            // Maximum bounds are patched before minimum ones, since the minimum update weights
            // spans by maxWidths.
            if (newMax != oldMax || grown) {
                updateCellWidth(maxWidth, (byte) 1, column, span, maxWidths, maxWidths, cell, width);
            }
            if (newMax != oldMin || grown) {
                updateCellWidth(cell.computeWidth((byte) 0, pad), (byte) 0, column, span, minWidths, maxWidths, cell, width);
            }
            if (fitWidth) {
                updateRatio(0.0F, true);
            }
            updated = true;
            if (maxWidth <= cell.computePreferredWidth(ratio, pad) && Arrays.equals(widths, resultWidths)) {
                updated = false;
            }
            if (updated) {
                updated = applyWidths(targetWidth, ratio);
            }
            if (updated) {
                setFlag(21);
            }
        }
        return updated;
    }

    /**
     * Adjusts how much of the row list stays valid after a row changed. A null row validates the
     * whole list. With keep, the list stays valid through the row and the row becomes pending;
     * without it, only the rows before it stay valid. Returns false without a list or when the row
     * has no model.
     */
    protected boolean updateRowList(TableRow row, boolean keep, DocumentModel document) {
        boolean done = true;
        if (rowList != null) {
            if (row == null) {
                rowList.setValidSize(rowList.size());
                return done;
            }
            if (row.getRowModel() != null) {
                long start = row.getStartOffset(document);
                int index = rowList.indexAt(start, document);
                if (keep) {
                    ElementList list = rowList;
                    index++;
                    list.setValidSize(index);
                    rowList.setPending(row);
                    return done;
                }
                rowList.setPending(null);
                rowList.setValidSize(index);
                return done;
            }
        }
        return false;
    }

    protected float[] copyResultWidths(float[] buffer) {
        return ParagraphLayout4.copyFloatArrayInto(resultWidths, buffer);
    }

    /**
     * The fast path measures the rows; otherwise the insets are added to width.
     */
    protected float getRowWidth(float width) {
        return fastPath ? computeMaxRowWidth() : addInsets(width);
    }

    /**
     * Mirrors getLeftInset for the right side.
     */
    protected float getRightInset(ParagraphLayout2 cell) {
        CellBorderManager format = cell.getSection();
        float border = cell.getSpacingOf((byte) 1);
        return vertical ? format.getRightIndent() + border
                : Math.max(format.getRightIndent() - border / 2.0F, 0.0F) + border / 2.0F;
    }

    /**
     * Space after the last cell of row 0, skipping the row's last child: that cell's padding plus
     * half the table border on the trailing side, which is the left side in align mode 1. It stays
     * 0 unless include is set or mode is 2, and while the row list is missing.
     */
    protected float computeTrailingSpace(boolean include, byte mode) {
        float space = 0.0F;
        if ((include || mode == 2) && rowList != null) {
            TableRow row = getRow(0);
            if (row != null) {
                ParagraphLayout2 cell = row.getCell(row.getChildCount() - 2);
                if (cell != null) {
                    space = alignMode == 1 ? cell.getLeftPadding() + table.getSpacingOf((byte) 0) / 2.0F
                            : cell.getRightPadding() + table.getSpacingOf((byte) 1) / 2.0F;
                }
            }
        }
        return space;
    }

    /**
     * Takes a row index and a grid column; returns null while the row list is missing.
     */
    public ParagraphLayout2 getCellAt(int row, int column) {
        return rowList != null ? (ParagraphLayout2) ((TableRow) rowList.getNode(row)).getCellForColumn(column) : null;
    }

    /**
     * Like findCell, but never descends into nested tables.
     */
    public ParagraphLayout2 findTopCell(long offset) {
        if (table.getModel().containsPosition(offset) && rowList != null) {
            int size = rowList.size();
            int r = 0;
            TableRow row;
            while (true) {
                if (r >= size) {
                    row = null;
                    break;
                }
                TextRun run = rowList.getNode(r);
                if (offset >= run.getStartOffset(null) && offset < run.getEndOffset(null)) {
                    row = (TableRow) run;
                    break;
                }
                r++;
            }
            if (row != null) {
                for (TextRun run = row.getFirstChild(); run != null; run = run.getNext()) {
                    if (((LayoutItem) run).getLayoutType() == 34 || ((LayoutItem) run).getLayoutType() == 36) {
                        ParagraphLayout2 cell = (ParagraphLayout2) run;
                        if (cell.getLayoutFrame().containsPosition(offset)) {
                            return cell;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Cell at the offset with caret affinity, descending into nested tables. While flag 3 (reset)
     * is set it returns null.
     */
    protected ParagraphLayout2 findCellAt(long offset, boolean before) {
        ParagraphLayout2 cell;
        if (hasFlag(3)) {
            cell = null;
        } else {
            cell = findCellInRow(offset, before);
            if (cell != null && cell.hasContent() && cell.getLayoutFrame().containsTable()) {
                ElementList children = cell.getChildList();
                // With before, the child ending at the offset is found by looking up offset - 1.
                int index = children.indexAt(before ? offset - 1L : offset, getDocument());
                if (index != -1) {
                    TextRun child = children.getNode(index);
                    if (child != null && child.getRunType() == 4) {
                        TableLayout layout = ((ParagraphView) child).getStyle2();
                        if (layout != null) {
                            ParagraphLayout2 inner = layout.findCellAt(offset, before);
                            if (inner != null) {
                                cell = inner;
                            }
                        }
                    }
                }
            }
        }
        return cell;
    }

    public TableRow getRow(int index) {
        return (TableRow) rowList.getNode(index);
    }

    public ParagraphView getParentTable(LayoutItem item) {
        TextRun run = null;
        if (nested) {
            for (run = item.getParent(); run != null && run.getRunType() != 4; run = run.getParent()) {}
        }
        return (ParagraphView) run;
    }

    /**
     * Chooses the root layout. A nested table takes the enclosing cell's layout parent; a table
     * that is not nested takes this layout. When the choice is missing or reports isNestedTooDeep,
     * the top table's layout is taken instead.
     */
    void resolveParent() {
        if (parent == null || parent.isNestedTooDeep()) {
            parent = nested ? ((ParagraphLayout2) table.getParent()).getStyle2().parent : this;
        }
        if (parent == null || parent.isNestedTooDeep()) {
            parent = getTopTable().getStyle2();
        }
    }

    /**
     * Re-applies the column widths of this table and of every enclosing one, outermost first. The
     * enclosing cell's bounds are updated, then the parent table is relaid recursively before this
     * one. An expanded view resolves its width from the helper's available space; otherwise the
     * stored ratio and content width are reused. New widths set flag 21. beginLayout and
     * setCurrentTable(null) bracket the work.
     */
    protected void relayoutTable(ParagraphView view) {
        if (view != null && view.isExpanded()) {
            ParagraphLayout2 cell = (ParagraphLayout2) view.getParent();
            cell.getStyle2().updateCellBounds(cell.getFirstSubCell());
        }
        ParagraphView parentTable = (ParagraphView) getParentTableRun();
        if (parentTable != null) {
            parentTable.getStyle2().relayoutTable(parentTable);
        }
        ParagraphLayout3 layoutHelper = getHelper();
        layoutHelper.beginLayout(view);
        float width;
        float tableWidth;
        if (view.isExpanded()) {
            availableWidth = layoutHelper.getAvailableWidth();
            width = removeInsets(availableWidth);
            tableWidth = resolveWidth(width);
        } else {
            tableWidth = getRatio();
            width = getContentWidth();
        }
        contentWidth = width;
        ratio = tableWidth;
        if (ratio == 0.0F) {
            float base = contentWidth;
            targetWidth = (isIndentIgnored() ? 0.0F : -table.getIndent((byte) 0)) + base;
        } else {
            targetWidth = ratio;
        }
        if (applyWidths(targetWidth, tableWidth)) {
            setFlag(21);
        }
        layoutHelper.setCurrentTable(null);
    }

    public void setNested(boolean value) {
        nested = value;
    }

    /**
     * Before the rows leave the list, each row and its continuation pieces are marked resized and
     * the tables holding those pieces dirty; when one of those tables is missing, all pieces of
     * the owner are marked instead. Afterwards every piece of this table is marked layout-changed.
     * range grows to the rows around the removal.
     */
    public void removeRows(RowData[] rows, int index, BasicRange range) {
        if (rows != null) {
            range.setStartRow(Math.max(range.getStartRow(), index - 1));
            range.setEndRow(Math.max(index, range.getEndRow()));
            int length = rows.length;
            for (int r = index; r < length + index; r++) {
                LayoutItem item = (LayoutItem) rowList.getNode(r);
                ParagraphView owner = item.getTable();
                if (owner != null) {
                    if (owner.isExpanded()) {
                        owner = owner.getStyle2().getOwnerTable(owner);
                    }
                    item.setSizeChanged(true);
                    LayoutItem part = item.getNextPiece();
                    if (part != null) {
                        boolean missing = false;
                        for (; part != null; part = part.getNextPiece()) {
                            part.setSizeChanged(true);
                            ParagraphView partOwner = part.getTable();
                            if (partOwner != null) {
                                ParagraphView partTop = partOwner.getStyle2().getOwnerTable(partOwner);
                                if (partTop != null) {
                                    partTop.setDirty(true);
                                } else {
                                    missing = true;
                                }
                            } else {
                                missing = true;
                            }
                            if (missing && owner != null) {
                                for (ParagraphView top = owner; top != null; top = (ParagraphView) top.getNextPiece()) {
                                    top.setDirty(true);
                                }
                            }
                        }
                    }
                }
            }
            rowList.removeRange(index, rows.length);
            for (TextRun run = table; run != null; run = ((LayoutItem) run).getNextPiece()) {
                ((LayoutItem) run).setLayoutChanged(true);
            }
        }
    }

    /**
     * Table width from content width. In vertical mode, half of each outer table border plus pad
     * is added. Otherwise row 0's outer half borders are added where they exceed the model's
     * stored trailing and leading widths, each only when positive: a half border of 3 against 1
     * adds 2. removeInsets subtracts the same amounts.
     */
    protected float addInsets(float width) {
        float result;
        if (vertical) {
            result = table.getSpacingOf((byte) 0) / 2.0F + table.getSpacingOf((byte) 1) / 2.0F + 0.0F + pad + width;
        } else {
            TableRow first = getRow(0);
            short direction = this.alignMode;
            TextRun firstCell = first.getCell(0);
            float border = direction == 1 ? firstCell.getSpacingOf((byte) 1) / 2.0F : firstCell.getSpacingOf((byte) 0) / 2.0F;
            RowGroup firstRow = tableModel.getRowAtIndex(0);
            float overhang = border - firstRow.getTrailingWidth();
            result = width + (overhang < 0.0F ? 0.0F : overhang);
            float leading = firstRow.getLeadingWidth();
            TextRun lastCell = first.getCell(first.getChildCount() - 2);
            if (lastCell != null) {
                float rest = (direction == 1 ? lastCell.getSpacingOf((byte) 0) / 2.0F : lastCell.getSpacingOf((byte) 1) / 2.0F) - leading;
                result += !(rest < 0.0F) ? rest : 0.0F;
            }
        }
        return result;
    }

    /**
     * Cell at the offset within its row. A cell covered by a merge resolves to the merge owner's
     * cell, at the range's start row and column.
     */
    protected ParagraphLayout2 findCellInRow(long offset, boolean before) {
        ParagraphLayout2 cell = null;
        TableRow row = findRowAt(offset, before);
        if (row != null) {
            int index = row.getCellIndex(offset, null, before);
            if (index >= 0 && index < row.getChildCount()) {
                cell = row.getCell(index);
                CellSpan frame = cell.getLayoutFrame();
                if (frame.getMergeOwner() != frame) {
                    BasicRange range = frame.getMergeOwner().getRange();
                    cell = getCellAt(range.getStartRow(), range.getStartColumn());
                }
            }
        }
        return cell;
    }

    /**
     * Table owning the item. For an expanded view it is the nearest enclosing table whose layout
     * does not report isNestedTooDeep; the result is null when a table view has no layout or no
     * table qualifies.
     */
    public ParagraphView getOwnerTable(LayoutItem item) {
        ParagraphView owner = item.getTable();
        if (owner != null && owner.isExpanded()) {
            for (TextRun run = owner; run != null; run = run.getParent()) {
                if (run.getRunType() == 4) {
                    owner = (ParagraphView) run;
                    TableLayout layout = owner.getStyle2();
                    if (layout == null) {
                        return null;
                    }
                    if (!layout.isNestedTooDeep()) {
                        return owner;
                    }
                }
            }
            owner = null;
        }
        return owner;
    }

    /**
     * Releases the helper, row list, host and arrays and turns the renderer off. table and
     * tableModel become null, so no layout, lookup or edit method may run afterwards; isDisposed
     * reports this state.
     */
    public void dispose() {
        widthsScaled = false;
        disposed = true;
        tableModel = null;
        if (helper != null) {
            helper.release();
            helper = null;
        }
        if (rowList != null) {
            rowList.flushAll();
            rowList = null;
        }
        table = null;
        widths = null;
        prevResult = null;
        minWidths = null;
        maxWidths = null;
        resultWidths = null;
        unscaledWidths = null;
        shrinkable = null;
        frozen = null;
        parent = null;
        columnCells = null;
        renderer.setEnabled(false);
        if (host != null) {
            host.release();
            host.reset();
            host = null;
        }
    }

    /** The cells' line layouter once a layout pass made it (prepareHost), else null. */
    public ParagraphLayout getHost() {
        return host;
    }

    /**
     * The cells' line layouter, made on first use, set up for one layout pass: the table view,
     * the document, the layout context and params, the paragraph attributes of the pass (copied)
     * and the pass's layout flags.
     */
    protected ParagraphLayout prepareHost(DocumentModel doc, emo.text.layout.LayoutContext ctx,
            emo.text.layout.LayoutParams params, emo.text.layout.RunAttributes attributes, int flags) {
        // The host is kept between passes; its owner, context, edit view and per-pass settings are
        // set again on every call.
        if (host == null) {
            host = new ParagraphLayout(this);
        }
        host.owner = this;
        host.setContext(table);
        host.editView = getEditView();
        host.setDocument(doc);
        host.setCanvas(ctx);
        host.setDocState(params);
        if (attributes != null) {
            host.addParaAttrs(attributes);
        }
        host.setLayoutFlags(flags);
        return host;
    }

    /** The cell re-layout queue (renderer under the name ParagraphView's queueing calls use). */
    public TableEngine getUpdater() {
        return renderer;
    }

    /** The table's layout engine (LineLayout.layoutTableRun lays the table run out with it). */
    public TableEngine getEngine() {
        return renderer;
    }

    /** The builder of a table piece from a row (HitTester.createTableFrom): the layout engine. */
    public TableEngine getBuilder() {
        return renderer;
    }

    /** Cells wait in the queue for the table's next layout pass. */
    public boolean hasPendingCells() {
        return renderer.hasPending();
    }

    /**
     * Marks the table for layout for the event first, then invalidates the view.
     */
    protected void refresh(int event) {
        refreshAfter(event);
        table.invalidate(true, true);
    }

    /**
     * Clears the per-pass flags and the changed mark; with keepRaw false it also sets flag 22 and
     * clears flag 28. It is synchronized like setFlag and clearFlag, which share stateMask.
     */
    protected synchronized void resetState(boolean keepRaw) {
        if (!keepRaw) {
            setFlag(22);
            clearFlag(28);
        }
        clearFlag(1);
        clearFlag(16);
        clearFlag(2);
        clearFlag(15);
        clearFlag(13);
        clearFlag(5);
        clearFlag(4);
        clearFlag(12);
        clearFlag(7);
        clearFlag(17);
        clearFlag(14);
        clearFlag(6);
        clearFlag(25);
        clearFlag(20);
        clearFlag(8);
        clearFlag(10);
        clearFlag(23);
        changed = false;
    }

    /**
     * Sets whether every cell is relaid (needsRelayout); a layout of some rows only (ParagraphView)
     * clears it, so only the cells marked with state 25 are laid out again.
     */
    public void setRelayout(boolean all) {
        this.relayoutAll = all;
    }

    /**
     * True for every cell while relayoutAll holds; otherwise only for cells with state 25, set by
     * markRangeForLayout, markCellChanged and replaceRuns with event 5.
     */
    public boolean needsRelayout(ParagraphLayout2 cell) {
        return relayoutAll || cell.hasState(25);
    }

    /**
     * Inverse of addInsets: subtracts the same border and pad amounts from width.
     */
    protected float removeInsets(float width) {
        float result;
        if (vertical) {
            result = width - (table.getSpacingOf((byte) 0) / 2.0F + table.getSpacingOf((byte) 1) / 2.0F + 0.0F + pad);
        } else {
            TableRow first = getRow(0);
            short direction = this.alignMode;
            TextRun firstCell = first.getCell(0);
            float border = direction == 1 ? firstCell.getSpacingOf((byte) 1) / 2.0F : firstCell.getSpacingOf((byte) 0) / 2.0F;
            RowGroup firstRow = tableModel.getRowAtIndex(0);
            float overhang = border - firstRow.getTrailingWidth();
            result = width - (overhang < 0.0F ? 0.0F : overhang);
            float leading = firstRow.getLeadingWidth();
            TextRun lastCell = first.getCell(first.getChildCount() - 2);
            if (lastCell != null) {
                float rest = (direction == 1 ? lastCell.getSpacingOf((byte) 0) / 2.0F : lastCell.getSpacingOf((byte) 1) / 2.0F) - leading;
                result -= !(rest < 0.0F) ? rest : 0.0F;
            }
        }
        return result;
    }

    /**
     * Measuring part of updateCell, without floats, text wrapping or reapplying widths; returns
     * the cell's maximum width. Here a full-width table means a base width of exactly 0.
     */
    float updateCellBounds(ParagraphLayout2 cell) {
        float oldMax = cell.getMaxContentWidth();
        float oldMin = cell.getMinContentWidth();
        cell.measure(getDocument());
        float newMax = cell.getMaxContentWidth();
        boolean grown = false;
        float objectWidth = Math.max(cell.getObjectWidth(false), 0.0F);
        float currentMin = cell.getMinContentWidth();
        float currentMax = cell.getMaxContentWidth();
        if (objectWidth > currentMin) {
            cell.setMinContentWidth(objectWidth);
            grown = true;
        }
        if (objectWidth > currentMax) {
            cell.setMaxContentWidth(objectWidth);
            grown = true;
        }
        int column = cell.getColumnIndex();
        int span = cell.getColumnSpan();
        float maxWidth = cell.computeWidth((byte) 1, pad);
        boolean fitWidth = percentMode && attrs.getBaseWidth() == 0.0F;
        float width;
        if (fitWidth) {
            width = getRootLayout().contentWidth;
        } else {
            width = ratio;
        }
        if (newMax != oldMax || grown) {
            updateCellWidth(maxWidth, (byte) 1, column, span, maxWidths, maxWidths, cell, width);
        }
        if (newMax != oldMin || grown) {
            updateCellWidth(cell.computeWidth((byte) 0, pad), (byte) 0, column, span, minWidths, maxWidths, cell, width);
        }
        if (fitWidth) {
            updateRatio(0.0F, true);
        }
        return maxWidth;
    }

    /**
     * Row containing the offset, with caret affinity. With before, offset - 1 is looked up, so a
     * caret at a row's end belongs to that row. Null outside the table or when the index falls
     * outside the list.
     */
    protected TableRow findRowAt(long offset, boolean before) {
        TableRow row = null;
        DocumentModel document = getDocument();
        long start = tableModel.getStartPos();
        long end = tableModel.getEndPos();
        if ((start < offset && offset < end || start == offset && !before || offset == end && before) && rowList != null) {
            int size = rowList.size();
            long target = before ? offset - 1L : offset;
            int index = rowList.indexAt(target, document);
            if (index >= 0 && index < size) {
                row = (TableRow) rowList.getNode(index);
            }
        }
        return row;
    }

    protected TableLayout getRootLayout() {
        // A nested table uses its parent; any other table is its own root.
        return nested ? parent : this;
    }

    /**
     * Sets the event's flag (none for -1) and marks this table for layout. A nested table also
     * marks its enclosing tables, setting the same flag on them for event 5 and flag 6 otherwise.
     * The walk goes on only past tables that report isNestedTooDeep.
     */
    protected void refreshAfter(int event) {
        boolean full = event == 5;
        if (event != -1) {
            setFlag(event);
        }
        if (nested) {
            for (TextRun run = table.getParent(); run != null; run = run.getParent()) {
                if (run.getRunType() == 4) {
                    TableLayout layout = ((ParagraphView) run).getStyle2();
                    if (full) {
                        layout.setFlag(event);
                    } else {
                        layout.setFlag(6);
                    }
                    layout.markForLayout();
                    if (!layout.isNestedTooDeep()) {
                        break;
                    }
                }
            }
        }
        markForLayout();
    }

    protected void setHidden(boolean value) {
        hidden = value;
    }

    /**
     * Narrowest table width, including insets and indent. insets is the constant amount addInsets
     * adds to any width. Mode 0 uses the minimum widths, or a non-relative base width if that is
     * larger. Other modes also let the preferred widths (for non-percent tables without a base
     * width) and the maximum widths raise the total. The last column is left out of every sum.
     */
    protected float computeMinTableWidth(int mode) {
        int c = 0;
        float insets = addInsets(1.0F) - 1.0F;
        float total;
        if (minWidths != null) {
            int last = minWidths.length - 1;
            float sum = 0.0F;
            for (int col = 0; col < last; col++) {
                sum += minWidths[col];
            }
            total = sum + insets;
        } else {
            total = 0.0F;
        }
        float result;
        if (mode == 0) {
            if (!attrs.isFitToWidth()) {
                float width = attrs.getBaseWidth();
                if (width > total - insets) {
                    total = width + insets;
                }
            }
            result = total + table.getIndent((byte) 0);
        } else {
            float width;
            boolean fixedWidth;
            if (!attrs.isFitToWidth() && (width = attrs.getBaseWidth()) != 0.0F) {
                total = width > total - insets ? width + insets : total;
                fixedWidth = true;
            } else {
                fixedWidth = false;
            }
            if (!attrs.isPercentWidth() && !fixedWidth) {
                int last = widths.length - 1;
                float sum = 0.0F;
                for (int col = 0; col < last; col++) {
                    sum += widths[col];
                }
                if (sum > total - insets) {
                    total = sum + insets;
                }
            }
            if (maxWidths != null && maxWidths.length == minWidths.length) {
                int last = maxWidths.length - 1;
                float sum = 0.0F;
                for (; c < last; c++) {
                    sum += maxWidths[c];
                }
                if (sum > total - insets) {
                    total = sum + insets;
                }
            }
            result = table.getIndent((byte) 0) + total;
        }
        return result;
    }

    public ParagraphView getTable() {
        return table;
    }

    protected void setExtraWidth(float width) {
        extraWidth = width;
    }

    void setKeepFixed(boolean keepFixed) {
        this.keepFixed = keepFixed;
    }

    /**
     * Flags are bit positions in an int. Java masks the shift count, so only 0 to 31 are distinct
     * and 32 would act as 0.
     */
    protected synchronized void setFlag(int flag) {
        stateMask |= 1 << flag;
    }

    protected void setIncludeIndent(boolean value) {
        includeIndent = value;
    }

    public boolean isVertical() {
        return vertical;
    }

    public float getPad() {
        return pad;
    }

    protected synchronized boolean hasFlag(int flag) {
        return (stateMask >>> flag & 1) == 1;
    }

    public SheetView getTableModel() {
        return tableModel;
    }

    protected synchronized void clearFlag(int flag) {
        stateMask &= ~(1 << flag);
    }

    public boolean isIndentIgnored() {
        return table != null ? table.ignoresIndent() : false;
    }

    /**
     * Whether an enclosing table holds the flag. For flag 25, an enclosing cell (run type 28) with
     * state 25 also counts. When the parent table reports isNestedTooDeep, the check continues to
     * that table's own parent. A table that is not nested returns false.
     */
    public boolean hasParentFlag(int flag) {
        if (flag == 25) {
            if (nested) {
                TextRun container = table.getParent();
                if (container.getRunType() == 28 && ((ParagraphLayout2) container).hasState(flag)) {
                    return true;
                }
                TextRun parentRun = getParentTableRun();
                if (parentRun != null) {
                    TableLayout layout = ((ParagraphView) parentRun).getStyle2();
                    if (layout.hasFlag(flag)) {
                        return true;
                    }
                    if (layout.isNestedTooDeep()) {
                        return layout.hasParentFlag(flag);
                    }
                }
                return false;
            }
        } else if (nested) {
            TextRun parentRun = getParentTableRun();
            if (parentRun != null) {
                TableLayout layout = ((ParagraphView) parentRun).getStyle2();
                return layout.isNestedTooDeep() ? layout.hasFlag(flag) ? true : layout.hasParentFlag(flag) : layout.hasFlag(flag);
            }
        }
        return false;
    }

    public void invalidateAll(int event) {
        // The whole table is marked dirty; event 5 also sets flag 25 before the refresh.
        table.markDirty(true, true);
        if (event == 5) {
            setFlag(25);
        }
        table.invalidate(true, true);
        refreshAfter(event);
    }

    public boolean isSkipLabelRows() {
        return skipLabelRows;
    }

    // nesting is turned off when the document allows no more than two table levels
    public boolean isNestedTooDeep() {
        // The call can clear nested for good, so every later nested check on this layout reads
        // false.
        DocumentModel document = tableModel.getDocument();
        boolean result;
        if (document != null && ((WPDocument) document).getTableMaxLeavel() > 2) {
            nested = false;
            result = false;
        } else {
            result = nested;
        }
        return result;
    }

    /**
     * True only when every bit in the mask is set; with one bit, that is a plain bit test.
     */
    protected boolean hasLayoutFlag(int bit) {
        int mask = 1 << bit;
        return (flagBits & mask) == mask;
    }

    /**
     * The helper's current document wins; the view's document is used when the helper has none.
     */
    public DocumentModel getDocument() {
        DocumentModel document = null;
        if (helper != null) {
            document = helper.getCurrentDocument();
        }
        return document == null ? table.getDocument() : document;
    }

    public View getView() {
        return table.getView();
    }

    public ParagraphLayout3 getHelper() {
        return helper;
    }

    protected float getRatio() {
        return ratio;
    }

    protected float getTotalWidth() {
        // Sum of resultWidths without the end-of-row column; 0 before the first pass.
        float total = 0.0F;
        if (resultWidths != null) {
            int last = resultWidths.length - 1;
            for (int c = 0; c < last; c++) {
                total = resultWidths[c] + total;
            }
        }
        return total;
    }

    public float getLeadingSpace() {
        return leadingSpace;
    }

    public float getTrailingSpace() {
        return trailingSpace;
    }

    protected ElementList getRowList() {
        return rowList;
    }

    protected TextRun getParentTableRun() {
        // Nearest enclosing run of type 4, or null when the table is not nested or has none.
        TextRun run = null;
        if (nested) {
            for (run = table.getParent(); run != null && run.getRunType() != 4; run = run.getParent()) {}
        }
        return run;
    }

    protected int getRowCount() {
        return table.getChildCount();
    }

    /** The first piece of this table when it is broken over pages. */
    public ParagraphView getHead() {
        return (ParagraphView) getFirstPart(table);
    }

    /**
     * Some piece of the table starts with copies of its header rows (layout type 30, the rows a
     * piece on a later page repeats).
     */
    public boolean hasRepeatedRows() {
        for (ParagraphView piece = getHead(); piece != null; piece = (ParagraphView) piece.getNextPiece()) {
            TextRun first = piece.getFirstChild();
            if (first != null && ((TableRow) first).getLayoutType() == 30) {
                return true;
            }
        }
        return false;
    }

    /** The cell belongs to this table: its row is one of the table's rows (not a nested table's). */
    public boolean contains(ParagraphLayout2 cell) {
        // Compares rows by identity over the whole row list, so a cell of a nested table's row
        // gives false.
        TableRow row = cell == null ? null : cell.getRow();
        if (row == null || rowList == null) {
            return false;
        }
        for (int i = 0; i < rowList.size(); i++) {
            if (rowList.getNode(i) == row) {
                return true;
            }
        }
        return false;
    }


    /**
     * A view that is not expanded is its own top table. Otherwise it is the nearest enclosing
     * table whose layout does not report isNestedTooDeep, or null.
     */
    public ParagraphView getTopTable() {
        ParagraphView result;
        if (table.isExpanded()) {
            for (TextRun run = table; run != null; run = run.getParent()) {
                if (run.getRunType() == 4) {
                    result = (ParagraphView) run;
                    if (!result.getStyle2().isNestedTooDeep()) {
                        return result;
                    }
                }
            }
            result = null;
        } else {
            result = table;
        }
        return result;
    }

    protected TextRun getLastRow() {
        return rowList != null ? rowList.getNode(rowList.size() - 1) : null;
    }

    /**
     * Compares through Float.floatToIntBits, so 0.0 and -0.0 count as different and NaN counts as
     * equal to NaN. A missing array or a change in length counts as a change.
     */
    protected boolean widthsChanged() {
        boolean result = true;
        if (resultWidths != null && prevResult != null) {
            int length = resultWidths.length;
            if (length == prevResult.length) {
                for (int c = 0; c < length; c++) {
                    if (Float.floatToIntBits(resultWidths[c]) != Float.floatToIntBits(prevResult[c])) {
                        return result;
                    }
                }
                result = false;
            }
        }
        return result;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public void markForLayout() {
        setFlag(13);
    }

	public WpEditView getEditView() {
		return (WpEditView) table.getView();
	}

	/** The space before the first cell on the left; align mode 1 (right to left) leads on the right. */
	public float getLeftMargin() {
		return alignMode == 1 ? trailingSpace : leadingSpace;
	}

	public SheetView getModel() {
		return tableModel;
	}

	/**
	 * Mirror of getLeftMargin: in align mode 1 the leading space lies on the right.
	 */
	public float getRightMargin() {
		return alignMode == 1 ? leadingSpace : trailingSpace;
	}

	public boolean isNested() {
		return nested;
	}

    /**
     * Whether the table takes the whole width it stands in: its columns in percent and no width of
     * its own, the case in which the width passes fit it to the root content width.
     */
    public boolean isFullWidth() {
        return percentMode && attrs.getBaseWidth() <= 0.0F;
    }

    /**
     * Whether the repeated header rows wait for a second pass (ParagraphView.layoutRows): flag 10,
     * which a change of type 0x200000 sets (ParagraphView.applyChange). Reading to review.
     */
    public boolean isRepeatPending() {
        return hasFlag(10);
    }

    /** Whether the cells keep the incoming justification where their own is 0 (the host's keepHyphenMode, as ParagraphLayout.layoutRuns tests it). */
    boolean keepsJustification() {
        return host != null && host.keepHyphenMode;
    }

    /** The section kind the host lays out in (ParagraphLayout.sectionType: 14 lays cells out unjustified). */
    int getSectionType() {
        return host != null ? host.sectionType : 0;
    }

    /**
     * Whether only the first row's style counts for the table's visible style
     * (ParagraphView.hasVisibleStyle). Reading to review: no code sets it, so every row counts.
     */
    private boolean firstRowOnly;

    public boolean isFirstRowOnly() {
        return firstRowOnly;
    }

    /**
     * Whether the cells may be laid out one by one, reusing the sizes cached for the others
     * (ParagraphLayout.layoutParagraphBody's fast path): not while every cell is to be relaid
     * (relayoutAll).
     */
    public boolean isIncrementalLayout() {
        return !relayoutAll;
    }
}
