/*
 * Builds one border decoration per grid column that a paragraph inside a table cell covers, by
 * resolving the cell's four side strokes and the strokes that meet at its four corners.
 * buildStrokes first finds the neighbouring spans in the previous row, the same row and the next
 * row, at the column before, at and after each column. It then combines each neighbour's facing
 * border with the cell's own border and the table-wide border styles through the
 * ParagraphLayoutUtil factories. Columns are handled in increasing grid order, and each iteration
 * hands its neighbours to the next one through locals declared outside the loop, so that order is
 * required. Candidate strokes not kept as corner layers are reset before the decoration is filled
 * in.
 */
package app.text.layout;

import static app.text.layout.ParagraphLayout4.compareStyles;
import static emo.layout.para.ParagraphLayoutUtil.createBorder;
import static emo.layout.para.ParagraphLayoutUtil.createDecoration;
import static emo.layout.para.ParagraphLayoutUtil.createDecorationPair;

import com.android.java.awt.Color;

import emo.border.BorderRenderer;
import emo.border.LineStyle;
import emo.border.TextDecorator;
import emo.sheet.BasicRange;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.pool.ResourcePool;
import emo.text.style2.AttrCache;
import emo.wp.border.TextStyle2;

/**
 * Only static members. buildStrokes keeps all of its working state in locals, so separate calls
 * share nothing through this class's fields.
 */
public class CharUtils{
    /**
     * Created once by the static initializer below. The reference is final and never changes, but
     * the object it points to is shared by every caller.
     */
    public static final AttrCache defaultStyle;

    static int                      state;
    /**
     * Fixed color with red 204, green 0 and blue 255, built once when the class is loaded.
     */
    static final Color      highlightColor = new Color(204, 0, 255);

    /**
     * Starts at -1. Being volatile, a write made on one thread is visible to reads on other
     * threads without extra locking.
     */
    static volatile long    cacheKey = -1L;

    static {
        // Runs once during class initialisation, before any static method of the class can use the
        // field.
        defaultStyle = new AttrCache();
    }

    /** Whether two strokes meeting at a corner are the same line (both absent, or equal). */
    private static boolean sameRange(LineStyle a, LineStyle b) {
        // Under the equals contract, a.equals(null) is false, so a present stroke never matches an
        // absent one, and two nulls count as the same line.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Returns one TextDecorator per grid column the paragraph spans, or null when the paragraph
     * has layout type 35, no layout frame, no table layout or no sheet model. Each element carries
     * that column's side strokes, corner renderers, corner layers and four flags. Preconditions:
     * getParagraphCell() and its row model must be non-null, and the column span must not be
     * negative. A span of zero gives an empty array, because the loop body never runs.
     */
    static TextDecorator[] buildStrokes(ParagraphLayout2 para) {

        // Layout type 35 gets no decorations at all. Like the three guards below, it returns null
        // rather than an empty array, so callers must test for null.
        if (para.getLayoutType() == 35)
            return null;

        // The frame is the span that holds the paragraph. Its borders (curStyle) are this cell's
        // side of every shared edge built below.
        CellSpan cell = para.getLayoutFrame();
        if (cell == null)
            return null;

        TableLayout table = para.getStyle2();
        if (table == null)
            return null;

        // The model is only a route to the sheet model. When it is missing there is no source for
        // the table-wide styles, so nothing is built.
        SheetView model = table.getModel();
        if (model == null)
            return null;

        // defStyle supplies the last three arguments of every factory call below. A shared edge
        // built from two spans by createDecorationPair takes its extra fields for horizontal edges
        // or its extra2 fields for vertical edges. An edge with no row above, no row below or no
        // same-row neighbour takes its top, bottom, left or right fields.
        TextStyle2 defStyle = model.getSheetModel().getBorders();
        // cell.getBorder() is dereferenced without a check, so it must not be null. curStyle's
        // top, left, right and bottom triples are this cell's half of each edge.
        TextStyle2 curStyle = cell.getBorder().getCellBorders();


        int paraColsCnt = para.getColumnSpan();
        int paraStCol = para.getColumnIndex();
        // Example: a paragraph starting at grid column 4 with a span of 3 gets result[0],
        // result[1] and result[2] for grid columns 4, 5 and 6.
        TextDecorator[] result = new TextDecorator[paraColsCnt];

        //Store previous and next row and cell
        TableRow row = para.getParagraphCell();
        // The neighbouring rows are cast to TableRow. Either may be null above the first row or
        // below the last row, and both nulls are handled through the row-model checks below.
        TableRow prevRow = (TableRow)row.getPrevious();
        TableRow nextRow = (TableRow)row.getNext();

        RowGroup rowInfo = row.getRowModel();
        // A missing row and a row without a model are treated alike. From here on, prevRowInfo and
        // nextRowInfo being null is the only test for a row above or below.
        RowGroup prevRowInfo = prevRow != null ? prevRow.getRowModel() : null;
        RowGroup nextRowInfo = nextRow != null ? nextRow.getRowModel() : null;
        // The row model serves two lookups: getCellAt takes a grid column, while getChild takes a
        // child position in the row. The neighbour search below mixes both.
        int rowIdx = rowInfo.getIndex();

        boolean hasPrevRow = prevRowInfo != null;
        int prevRowIdx = 0;
        boolean hasPrevRowGap = false;
        if (hasPrevRow) {
            prevRowIdx = prevRowInfo.getIndex();
            // A gap means the previous row in the sequence is not the grid row directly above. For
            // example, indices 3 and 5 give 3+1 != 5, so the gap is true. The top corner
            // horizontals then also compare merge owners instead of only checking vertical
            // merging.
            hasPrevRowGap = prevRowIdx+1 != rowIdx;
        }
        boolean hasNextRow = nextRowInfo != null;
        int nextRowIdx = 0;
        boolean hasNextRowGap = false;
        if (hasNextRow) {
            nextRowIdx = nextRowInfo.getIndex();
            // Same test downward. With rowIdx 5 and a next row at 6, 6-1 == 5, so there is no gap;
            // a next row at 8 would be a gap. Only the bottom corner horizontals read this flag.
            hasNextRowGap = nextRowIdx-1 != rowIdx;
        }

        // When the paragraph is not at block level 1, topStroke stays null for every column, and
        // block level 2 controls bottomStroke the same way. Corner candidates, layers and flags
        // are still computed with those nulls.
        boolean dontShowTop = !para.isBlockLevel((byte) 1);
        boolean dontShowBot = !para.isBlockLevel((byte) 2);

        // Zero selects the first branch inside the loop. Any other value selects the mirrored
        // branch, where the span at the column before ends up on the right, and the cell's left
        // and right border fields swap roles.
        short rowFlags = row.getFormat();
        // Child position of this cell in its row. The same-row neighbours are the children at
        // cellIdx-1 and cellIdx+1, found by position rather than by grid column.
        int cellIdx = cell.getIndex();

        // neighbour cells carried over from the previous column
        CellSpan belowRight = null;
        // All of these start null. Without a previous row, the above values are never filled from
        // a row model, so they stay null in every column; the below values behave the same way
        // without a next row.
        CellSpan below = null;
        TextStyle2 belowRightSt = null;
        CellSpan belowLeft = null;
        TextStyle2 belowSt = null;
        CellSpan aboveRight = null;
        TextStyle2 belowLeftSt = null;
        CellSpan above = null;
        TextStyle2 aboveRightSt = null;
        CellSpan aboveLeft = null;
        TextStyle2 aboveSt = null;
        TextStyle2 aboveLeftSt = null;

        int cellCol = paraStCol;
        // col indexes result while cellCol is the grid column, paraStCol + col. Both advance
        // together, so result[col] always describes grid column cellCol.
        for (int col = 0; col < paraColsCnt; col++, cellCol++) {
            // Each column gets its own decorator from obtain(). The flags read later in this
            // iteration are whatever it starts with, unless setFlag changes them first.
            result[col] = TextDecorator.obtain();
            // The second and fourth margins are -0.5 and the other two are 0, the same for every
            // column.
            result[col].setMargins(0, -0.5f, 0, -0.5f);

            // Declared without values. The compiler's definite-assignment check forces both
            // rowFlags branches to give every one of these a value before the stroke code reads
            // them.
            CellSpan bottomLeft;
            TextStyle2 rightSt;
            CellSpan right;
            TextStyle2 leftSt;
            CellSpan left;
            TextStyle2 topRightSt;
            CellSpan topRight;
            TextStyle2 topSt;
            CellSpan top;
            TextStyle2 topLeftSt;
            CellSpan topLeft;
            CellSpan bottomRight;
            TextStyle2 bottomSt;
            CellSpan bottom;
            TextStyle2 bottomLeftSt;
            TextStyle2 bottomRightSt;

            // Non-mirrored branch: the span at cellCol-1 is the left-hand neighbour, and the span
            // at cellCol+1 is the right-hand one.
            if (rowFlags == 0) {
                CellSpan upRight;
                TextStyle2 upSt;
                CellSpan up;
                TextStyle2 upLeftSt;
                CellSpan upLeft;
                TextStyle2 upRightSt;
                // cells of the previous row at column-1, column and column+1
                aboveRow: {
                    if (hasPrevRow) {
                        TextStyle2 colSt;
                        CellSpan colCell;
                        CellSpan beforeCell;
                        TextStyle2 beforeSt;
                        int childIdx;
                        // In the first column nothing has been carried yet, so the previous row is
                        // probed at the grid column just before the paragraph's first column.
                        if (col == 0) {
                            CellSpan probe = prevRowInfo.getCellAt(cellCol-1);
                            if (probe != null) {
                                colSt = probe.getBorder().getCellBorders();
                                // A merged span at cellCol-1 is taken only as the upper-left
                                // neighbour. The upper slot stays empty, so the upper-right
                                // neighbour is later looked up by grid column at cellCol+1.
                                if (probe.isMerged()) {
                                    colCell = null;
                                    beforeCell = probe;
                                    beforeSt = colSt;
                                    colSt = null;
                                    childIdx = -1;
                                } else {
                                    childIdx = probe.getIndex();
                                    BasicRange range = probe.getRange();
                                    // If the probe's range also covers this column, one span is
                                    // both upper-left and upper. For example, a span over grid
                                    // columns 2 to 4 with cellCol 3 fills both slots, and no
                                    // vertical line is drawn between them later.
                                    if (range != null && range.contains(prevRowIdx, cellCol)) {
                                        colCell = probe;
                                        beforeCell = probe;
                                        beforeSt = colSt;
                                    } else {
                                        // Otherwise the next child by position sits above this
                                        // column. When there is no such child, the upper slot
                                        // stays empty and the upper-right lookup goes by grid
                                        // column.
                                        childIdx++;
                                        colCell = prevRowInfo.getChild(childIdx);
                                        if (colCell != null) {
                                            TextStyle2 nextSt = colCell.getBorder().getCellBorders();
                                            beforeCell = probe;
                                            beforeSt = colSt;
                                            colSt = nextSt;
                                        } else {
                                            beforeCell = probe;
                                            beforeSt = colSt;
                                            colSt = null;
                                        }
                                    }
                                }
                            } else {
                                // No span at cellCol-1, so the upper-left neighbour is null and
                                // the span above this column is found by grid column. childIdx
                                // becomes -1 when nothing is found.
                                colCell = prevRowInfo.getCellAt(cellCol);
                                if (colCell != null) {
                                    colSt = colCell.getBorder().getCellBorders();
                                    childIdx = colCell.getIndex();
                                    beforeCell = probe;
                                    beforeSt = null;
                                } else {
                                    colSt = null;
                                    beforeCell = probe;
                                    beforeSt = null;
                                    childIdx = -1;
                                }
                            }
                        } else if (aboveRight != null) {
                            childIdx = aboveRight.getIndex();
                            beforeCell = above;
                            colCell = aboveRight;
                            colSt = aboveRightSt;
                            beforeSt = aboveSt;
                        } else {
                            beforeSt = aboveSt;
                            beforeCell = above;
                            colCell = aboveRight;
                            colSt = aboveRightSt;
                            childIdx = -1;
                        }

                        CellSpan afterCell;
                        if (colCell != null) {
                            // A merged span directly above ends the search with no upper-right
                            // neighbour.
                            if (colCell.isMerged()) {
                                upRight = null;
                                upSt = colSt;
                                up = colCell;
                                upLeftSt = beforeSt;
                                upLeft = beforeCell;
                                upRightSt = null;
                                break aboveRow;
                            }
                            BasicRange range = colCell.getRange();
                            // A span whose range reaches cellCol+1 is also the upper-right
                            // neighbour, so topRight == top. The vertical line at the top-right
                            // corner is then skipped, because one span covers both columns.
                            if (range != null && range.contains(prevRowIdx, cellCol+1)) {
                                upRight = colCell;
                                upSt = colSt;
                                up = colCell;
                                upLeftSt = beforeSt;
                                upLeft = beforeCell;
                                upRightSt = colSt;
                                break aboveRow;
                            }
                            // Otherwise the child right after the span above, by position, is the
                            // upper-right neighbour. If it exists, the block is done.
                            childIdx++;
                            afterCell = prevRowInfo.getChild(childIdx);
                            if (afterCell != null) {
                                TextStyle2 afterSt = afterCell.getBorder().getCellBorders();
                                upRight = afterCell;
                                upSt = colSt;
                                up = colCell;
                                upLeftSt = beforeSt;
                                upLeft = beforeCell;
                                upRightSt = afterSt;
                                break aboveRow;
                            }
                        } else {
                            // With nothing above this column there is no child position to step
                            // from, so the upper-right neighbour is looked up by grid column.
                            afterCell = prevRowInfo.getCellAt(cellCol+1);
                            if (afterCell != null) {
                                TextStyle2 afterSt = afterCell.getBorder().getCellBorders();
                                upRight = afterCell;
                                upSt = colSt;
                                up = colCell;
                                upLeftSt = beforeSt;
                                upLeft = beforeCell;
                                upRightSt = afterSt;
                                break aboveRow;
                            }
                        }
                        // Reached only when the upper-right lookup returned null, so upRight and
                        // upRightSt both end up null here.
                        upRight = afterCell;
                        upSt = colSt;
                        up = colCell;
                        upLeftSt = beforeSt;
                        upLeft = beforeCell;
                        upRightSt = null;
                    } else {
                        // No previous row: the carried values are all still null, so every upper
                        // neighbour is null, and the top stroke later takes its no-row-above form.
                        upRight = aboveRight;
                        upSt = aboveSt;
                        up = above;
                        upLeftSt = aboveLeftSt;
                        upLeft = aboveLeft;
                        upRightSt = aboveRightSt;
                    }
                }

                // neighbours in the same row, only at the paragraph's outer columns
                TextStyle2 prevSideSt;
                CellSpan prevSide;
                // Only the paragraph's first column has a real left neighbour, the previous child
                // in the row. Inner columns use the cell itself, which the later left != cell
                // tests read as an inner boundary that gets no side stroke.
                if (col == 0) {
                    CellSpan neighbor = rowInfo.getChild(cellIdx - 1);
                    prevSideSt = neighbor != null ? neighbor.getBorder().getCellBorders() : null;
                    prevSide = neighbor;
                } else {
                    prevSideSt = curStyle;
                    prevSide = cell;
                }
                CellSpan nextSide;
                TextStyle2 nextSideSt;
                // Only the last column looks up the next child. A one-column paragraph satisfies
                // both tests, so both of its sides can get strokes.
                if (col + 1 >= paraColsCnt) {
                    CellSpan neighbor = rowInfo.getChild(cellIdx + 1);
                    nextSideSt = neighbor != null ? neighbor.getBorder().getCellBorders() : null;
                    nextSide = neighbor;
                } else {
                    nextSideSt = curStyle;
                    nextSide = cell;
                }

                // cells of the next row at column-1, column and column+1
                if (hasNextRow) {
                    TextStyle2 curBelowSt;
                    int childIdx;
                    if (col == 0) {
                        // First column: probe the next row at the grid column before the
                        // paragraph, as the upward search does.
                        CellSpan probe = nextRowInfo.getCellAt(cellCol-1);
                        if (probe != null) {
                            curBelowSt = probe.getBorder().getCellBorders();
                            // A merged span at cellCol-1 becomes only the lower-left neighbour.
                            // below stays null, so the lower-right span is later found by grid
                            // column.
                            if (probe.isMerged()) {
                                below = null;
                                belowLeft = probe;
                                belowLeftSt = curBelowSt;
                                curBelowSt = null;
                                childIdx = -1;
                            } else {
                                childIdx = probe.getIndex();
                                BasicRange range = probe.getRange();
                                // A probe whose range covers this column is both lower-left and
                                // below. Otherwise the next child by position is taken as the span
                                // below, or nothing if there is no such child.
                                if (range != null && range.contains(nextRowIdx, cellCol)) {
                                    below = probe;
                                    belowLeft = probe;
                                    belowLeftSt = curBelowSt;
                                } else {
                                    childIdx++;
                                    below = nextRowInfo.getChild(childIdx);
                                    if (below != null) {
                                        TextStyle2 nextSt = below.getBorder().getCellBorders();
                                        belowLeft = probe;
                                        belowLeftSt = curBelowSt;
                                        curBelowSt = nextSt;
                                    } else {
                                        belowLeft = probe;
                                        belowLeftSt = curBelowSt;
                                        curBelowSt = null;
                                    }
                                }
                            }
                        } else {
                            // No span at cellCol-1: the lower-left neighbour is null, and the span
                            // below is found by grid column.
                            below = nextRowInfo.getCellAt(cellCol);
                            if (below != null) {
                                curBelowSt = below.getBorder().getCellBorders();
                                childIdx = below.getIndex();
                                belowLeft = probe;
                                belowLeftSt = null;
                            } else {
                                curBelowSt = null;
                                belowLeft = probe;
                                belowLeftSt = null;
                                childIdx = -1;
                            }
                        }
                    } else if (belowRight != null) {
                        childIdx = belowRight.getIndex();
                        // The old below must move into belowLeft before below is overwritten with
                        // belowRight. Swapping these two assignments would lose the previous
                        // column's span below.
                        belowLeft = below;
                        below = belowRight;
                        curBelowSt = belowRightSt;
                        belowLeftSt = belowSt;
                    } else {
                        // With no carried lower-right span, this column has nothing below it.
                        // belowLeft still takes the previous column's span below, and childIdx -1
                        // sends the next lookup to grid column cellCol+1.
                        belowLeftSt = belowSt;
                        belowLeft = below;
                        below = belowRight;
                        curBelowSt = belowRightSt;
                        childIdx = -1;
                    }

                    if (below != null) {
                        // A merged span below leaves no lower-right neighbour.
                        if (below.isMerged()) {
                            belowRightSt = null;
                            belowSt = curBelowSt;
                            belowRight = null;
                        } else {
                            BasicRange range = below.getRange();
                            // A span below whose range reaches cellCol+1 is also the lower-right
                            // neighbour. Otherwise the next child by position is used, which may
                            // be null.
                            if (range != null && range.contains(nextRowIdx, cellCol+1)) {
                                belowRightSt = curBelowSt;
                                belowSt = curBelowSt;
                                belowRight = below;
                            } else {
                                childIdx++;
                                CellSpan afterCell = nextRowInfo.getChild(childIdx);
                                belowRightSt = afterCell != null ? afterCell.getBorder().getCellBorders() : null;
                                belowSt = curBelowSt;
                                belowRight = afterCell;
                            }
                        }
                    } else {
                        // Nothing below this column, so the lower-right neighbour is found by grid
                        // column.
                        CellSpan afterCell = nextRowInfo.getCellAt(cellCol+1);
                        belowRightSt = afterCell != null ? afterCell.getBorder().getCellBorders() : null;
                        belowSt = curBelowSt;
                        belowRight = afterCell;
                    }
                }

                // The stroke code reads these per-column names. The carried variables are
                // refreshed from them at the end of the iteration, ready for the next column.
                bottomLeft = belowLeft;
                rightSt = nextSideSt;
                right = nextSide;
                leftSt = prevSideSt;
                left = prevSide;
                topRightSt = upRightSt;
                topRight = upRight;
                topSt = upSt;
                top = up;
                topLeftSt = upLeftSt;
                topLeft = upLeft;
                bottomRight = belowRight;
                bottomSt = belowSt;
                bottom = below;
                bottomLeftSt = belowLeftSt;
                bottomRightSt = belowRightSt;
            } else {
                CellSpan upRight;
                TextStyle2 upSt;
                CellSpan up;
                TextStyle2 upLeftSt;
                CellSpan upLeft;
                TextStyle2 upRightSt;
                // right-to-left row: column-1 lies to the right
                if (hasPrevRow) {
                    CellSpan colCell;
                    TextStyle2 colSt;
                    TextStyle2 beforeSt;
                    CellSpan beforeCell;
                    int childIdx;
                    if (col == 0) {
                        colCell = prevRowInfo.getCellAt(cellCol-1);
                        if (colCell != null) {
                            colSt = colCell.getBorder().getCellBorders();
                            // A merged span at cellCol-1 is kept only as the column-before
                            // neighbour (beforeCell), leaving nothing above this column.
                            if (colCell.isMerged()) {
                                beforeSt = colSt;
                                beforeCell = colCell;
                                colSt = null;
                                colCell = null;
                                childIdx = -1;
                            } else {
                                int probeIdx = colCell.getIndex();
                                BasicRange range = colCell.getRange();
                                // A range covering this column makes the probe both the
                                // column-before neighbour and the span above. Otherwise the next
                                // child by position is tried as the span above.
                                if (range != null && range.contains(prevRowIdx, cellCol)) {
                                    childIdx = probeIdx;
                                    beforeCell = colCell;
                                    beforeSt = colSt;
                                } else {
                                    probeIdx++;
                                    CellSpan probe = prevRowInfo.getChild(probeIdx);
                                    beforeCell = colCell;
                                    colCell = probe;
                                    beforeSt = colSt;
                                    colSt = probe != null ? probe.getBorder().getCellBorders() : null;
                                    childIdx = probeIdx;
                                }
                            }
                        } else {
                            // No span at cellCol-1: beforeCell is null, and the span above is
                            // found by grid column.
                            CellSpan probe = prevRowInfo.getCellAt(cellCol);
                            if (probe != null) {
                                TextStyle2 probeSt = probe.getBorder().getCellBorders();
                                int probeIdx = probe.getIndex();
                                beforeCell = colCell;
                                colCell = probe;
                                beforeSt = null;
                                colSt = probeSt;
                                childIdx = probeIdx;
                            } else {
                                beforeSt = null;
                                beforeCell = colCell;
                                colSt = null;
                                colCell = probe;
                                childIdx = -1;
                            }
                        }
                    } else if (aboveLeft != null) {
                        childIdx = aboveLeft.getIndex();
                        beforeCell = above;
                        colCell = aboveLeft;
                        beforeSt = aboveSt;
                        colSt = aboveLeftSt;
                    } else {
                        beforeSt = aboveSt;
                        beforeCell = above;
                        colSt = aboveLeftSt;
                        colCell = aboveLeft;
                        childIdx = -1;
                    }

                    if (colCell != null) {
                        // A merged span above leaves the column+1 side (upLeft) empty, while the
                        // column-before side keeps beforeCell.
                        if (colCell.isMerged()) {
                            upRight = beforeCell;
                            upSt = colSt;
                            up = colCell;
                            upLeftSt = null;
                            upLeft = null;
                            upRightSt = beforeSt;
                        } else {
                            BasicRange range = colCell.getRange();
                            // A range reaching cellCol+1 makes the span above also the upper-left
                            // neighbour. Otherwise the next child by position, or the span at
                            // cellCol+1 by grid column when nothing is above, fills that slot.
                            if (range != null && range.contains(prevRowIdx, cellCol+1)) {
                                upRightSt = beforeSt;
                                upRight = beforeCell;
                                upSt = colSt;
                                up = colCell;
                                upLeftSt = colSt;
                                upLeft = colCell;
                            } else {
                                childIdx++;
                                CellSpan afterCell = prevRowInfo.getChild(childIdx);
                                upRight = beforeCell;
                                upSt = colSt;
                                up = colCell;
                                upLeftSt = afterCell != null ? afterCell.getBorder().getCellBorders() : null;
                                upLeft = afterCell;
                                upRightSt = beforeSt;
                            }
                        }
                    } else {
                        CellSpan afterCell = prevRowInfo.getCellAt(cellCol+1);
                        upRight = beforeCell;
                        upSt = colSt;
                        up = colCell;
                        upLeftSt = afterCell != null ? afterCell.getBorder().getCellBorders() : null;
                        upLeft = afterCell;
                        upRightSt = beforeSt;
                    }
                } else {
                    // No previous row: these carried values are still null, as in the first
                    // branch.
                    upRight = aboveRight;
                    upSt = aboveSt;
                    up = above;
                    upLeftSt = aboveLeftSt;
                    upLeft = aboveLeft;
                    upRightSt = aboveRightSt;
                }

                TextStyle2 prevSideSt;
                CellSpan prevSide;
                // Same-row lookups are identical to the first branch; only their assignment to
                // left and right differs below.
                if (col == 0) {
                    CellSpan neighbor = rowInfo.getChild(cellIdx - 1);
                    prevSideSt = neighbor != null ? neighbor.getBorder().getCellBorders() : null;
                    prevSide = neighbor;
                } else {
                    prevSideSt = curStyle;
                    prevSide = cell;
                }
                CellSpan nextSide;
                TextStyle2 nextSideSt;
                if (col + 1 >= paraColsCnt) {
                    CellSpan neighbor = rowInfo.getChild(cellIdx + 1);
                    nextSideSt = neighbor != null ? neighbor.getBorder().getCellBorders() : null;
                    nextSide = neighbor;
                } else {
                    nextSideSt = curStyle;
                    nextSide = cell;
                }

                // The previous child becomes the right side and the next child the left side,
                // matching this branch's placement of the column before on the right.
                rightSt = prevSideSt;
                right = prevSide;
                leftSt = nextSideSt;
                left = nextSide;
                topRightSt = upRightSt;
                topRight = upRight;
                topSt = upSt;
                top = up;
                topLeftSt = upLeftSt;
                topLeft = upLeft;

                // Mirrored next-row search. Unlike the first branch, it fills colCell and colSt
                // for this column and leaves the carried belowLeft pointing at the column-before
                // span, which becomes bottomRight.
                if (hasNextRow) {
                    CellSpan colCell;
                    TextStyle2 colSt;
                    int childIdx;
                    if (col == 0) {
                        // At column 0, belowLeft is reassigned to the span at column-1 and is
                        // later copied into bottomRight. For later columns it is set to the
                        // previous column's bottom span before being read below.
                        belowLeft = nextRowInfo.getCellAt(cellCol-1);
                        belowLeftSt = null;
                        if (belowLeft != null) {
                            belowLeftSt = belowLeft.getBorder().getCellBorders();
                            // A merged span at cellCol-1 leaves nothing recorded below this column
                            // (colCell null), so the lower-left side is found by grid column at
                            // cellCol+1.
                            if (belowLeft.isMerged()) {
                                colCell = null;
                                colSt = null;
                                childIdx = -1;
                            } else {
                                childIdx = belowLeft.getIndex();
                                BasicRange range = belowLeft.getRange();
                                // A range covering this column makes the column-before span also
                                // the span below. Otherwise the next child by position is used.
                                if (range != null && range.contains(nextRowIdx, cellCol)) {
                                    colSt = belowLeftSt;
                                    colCell = belowLeft;
                                } else {
                                    childIdx++;
                                    colCell = nextRowInfo.getChild(childIdx);
                                    colSt = colCell != null ? colCell.getBorder().getCellBorders() : null;
                                }
                            }
                        } else {
                            // No span at cellCol-1: the span below is found by grid column, and
                            // childIdx is -1 when none exists.
                            colCell = nextRowInfo.getCellAt(cellCol);
                            if (colCell != null) {
                                colSt = colCell.getBorder().getCellBorders();
                                childIdx = colCell.getIndex();
                            } else {
                                colSt = null;
                                childIdx = -1;
                            }
                        }
                    } else if (belowLeft != null) {
                        // The carried belowLeft is the previous column's span at its column+1,
                        // which is this column's span below. It must be read into colCell before
                        // belowLeft is replaced by the previous column's span below.
                        childIdx = belowLeft.getIndex();
                        colSt = belowLeftSt;
                        colCell = belowLeft;
                        belowLeftSt = belowSt;
                        belowLeft = below;
                    } else {
                        // No carried span below: childIdx -1, so the lower-left side is found by
                        // grid column at cellCol+1.
                        childIdx = -1;
                        colSt = belowLeftSt;
                        colCell = belowLeft;
                        belowLeftSt = belowSt;
                        belowLeft = below;
                    }

                    if (colCell != null) {
                        // A merged span below leaves no lower-left neighbour.
                        if (colCell.isMerged()) {
                            bottomLeft = null;
                            bottomLeftSt = null;
                        } else {
                            BasicRange range = colCell.getRange();
                            // A range reaching cellCol+1 makes the span below also the lower-left
                            // neighbour. Otherwise the next child by position is used, which may
                            // be null.
                            if (range != null && range.contains(nextRowIdx, cellCol+1)) {
                                bottomLeft = colCell;
                                bottomLeftSt = colSt;
                            } else {
                                childIdx++;
                                bottomLeft = nextRowInfo.getChild(childIdx);
                                bottomLeftSt = bottomLeft != null ? bottomLeft.getBorder().getCellBorders() : null;
                            }
                        }
                    } else {
                        // Nothing below this column, so the lower-left side is found by grid
                        // column.
                        bottomLeft = nextRowInfo.getCellAt(cellCol+1);
                        bottomLeftSt = bottomLeft != null ? bottomLeft.getBorder().getCellBorders() : null;
                    }
                    // bottomRight is the column-before span, which lies on the right in this
                    // branch.
                    bottomRightSt = belowLeftSt;
                    bottomRight = belowLeft;
                    bottomSt = colSt;
                    bottom = colCell;
                } else {
                    // No next row: the carried values are still null, so every lower neighbour is
                    // null.
                    bottomLeft = belowLeft;
                    bottomRight = belowRight;
                    bottomSt = belowSt;
                    bottom = below;
                    bottomLeftSt = belowLeftSt;
                    bottomRightSt = belowRightSt;
                }
            }

            LineStyle topStroke = null;
            // Three cases pick the top stroke. With no previous row, the cell's top uses
            // defStyle's top fields. With a span above, the shared edge is built. With a previous
            // row but nothing above this column, the cell's top is used with defStyle's extra
            // fields.
            if (!dontShowTop) {
                if (prevRowInfo == null)
                    topStroke = createDecoration(
                            curStyle.topType, curStyle.topWidth, curStyle.topColor,
                            defStyle.topType, defStyle.topWidth, defStyle.topColor);
                else if (topSt != null) {
                    // top is non-null here, because topSt is only ever set together with its span.
                    // A merged span above contributes nothing, so only the cell's top is used.
                    // Otherwise the pair takes the upper span's bottom first and the cell's top
                    // second.
                    if (top.isMerged())
                        topStroke = createDecoration(
                                curStyle.topType, curStyle.topWidth, curStyle.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    else
                        topStroke = createDecorationPair(
                                topSt.bottomType, topSt.bottomWidth, topSt.bottomColor,
                                curStyle.topType, curStyle.topWidth, curStyle.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                } else
                    topStroke = createDecoration(
                            curStyle.topType, curStyle.topWidth, curStyle.topColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
            }

            LineStyle leftStroke = null;
            LineStyle rightStroke = null;
            // First branch: the left side pairs the neighbour's right border with the cell's left
            // border, and the right side pairs the neighbour's left border with the cell's right
            // border.
            if (rowFlags == 0) {
                // left == cell marks an inner column boundary, which gets no left stroke. A
                // missing neighbour child gives the cell's left border alone, with defStyle's left
                // fields.
                if (left != cell) {
                    if (leftSt != null) {
                        leftStroke = createDecorationPair(
                                leftSt.rightType, leftSt.rightWidth, leftSt.rightColor,
                                curStyle.leftType, curStyle.leftWidth, curStyle.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    } else
                        leftStroke = createDecoration(
                                curStyle.leftType, curStyle.leftWidth, curStyle.leftColor,
                                defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }

                // right == cell, an inner boundary, gets no stroke and clears flag 1. A missing
                // neighbour child gives the cell's right border alone, with defStyle's right
                // fields.
                if (right != cell) {
                    if (rightSt != null) {
                        // A merged neighbour on the right contributes nothing, so only the cell's
                        // right border is used, with defStyle's right fields.
                        if (right.isMerged()) {
                            rightStroke = createDecoration(
                                    curStyle.rightType, curStyle.rightWidth, curStyle.rightColor,
                                    defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                        } else {
                            rightStroke = createDecorationPair(
                                    rightSt.leftType, rightSt.leftWidth, rightSt.leftColor,
                                    curStyle.rightType, curStyle.rightWidth, curStyle.rightColor,
                                    defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                            // Clearing flag 1 matters only to the bottom-right corner test later
                            // in this iteration. Near the end of the iteration, flag 1 is
                            // rewritten from rightStroke.
                            result[col].setFlag(1, false);
                        }
                    } else {
                        rightStroke = createDecoration(
                                curStyle.rightType, curStyle.rightWidth, curStyle.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else
                    result[col].setFlag(1, false);
            } else {
                // Mirrored: the visual left side combines the neighbour's left border with the
                // cell's right border, and the visual right side combines the neighbour's right
                // border with the cell's left border.
                if (left != cell) {
                    if (leftSt != null) {
                        // A merged neighbour on that side contributes nothing, so the cell's right
                        // border is used alone, with defStyle's right fields.
                        if (left.isMerged()) {
                            leftStroke = createDecoration(
                                    curStyle.rightType, curStyle.rightWidth, curStyle.rightColor,
                                    defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                        } else {
                            leftStroke = createDecorationPair(
                                    leftSt.leftType, leftSt.leftWidth, leftSt.leftColor,
                                    curStyle.rightType, curStyle.rightWidth, curStyle.rightColor,
                                    defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                        }
                    } else {
                        leftStroke = createDecoration(
                                curStyle.rightType, curStyle.rightWidth, curStyle.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                }

                if (right != cell) {
                    if (rightSt != null) {
                        rightStroke = createDecorationPair(
                                rightSt.rightType, rightSt.rightWidth, rightSt.rightColor,
                                curStyle.leftType, curStyle.leftWidth, curStyle.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                        // As in the first branch, this clear of flag 1 only affects the
                        // bottom-right corner test before flag 1 is rewritten.
                        result[col].setFlag(1, false);
                    } else {
                        rightStroke = createDecoration(
                                curStyle.leftType, curStyle.leftWidth, curStyle.leftColor,
                                defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                    }
                } else
                    result[col].setFlag(1, false);
            }

            LineStyle bottomStroke = null;
            // Three cases, mirroring the top stroke: no next row uses defStyle's bottom fields, a
            // span below gives the shared edge, and a next row with nothing below this column uses
            // the extra fields.
            if (!dontShowBot) {
                if (nextRowInfo == null)
                    bottomStroke = createDecoration(
                            curStyle.bottomType, curStyle.bottomWidth, curStyle.bottomColor,
                            defStyle.bottomType, defStyle.bottomWidth, defStyle.bottomColor);
                else if (bottomSt != null) {
                    // bottom is present because bottomSt is set only with it. A merged span below
                    // leaves the cell's bottom alone. Otherwise the pair takes the cell's bottom
                    // first and the lower span's top second.
                    if (bottom.isMerged()) {
                        bottomStroke = createDecoration(
                                curStyle.bottomType, curStyle.bottomWidth, curStyle.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else {
                        bottomStroke = createDecorationPair(
                                curStyle.bottomType, curStyle.bottomWidth, curStyle.bottomColor,
                                bottomSt.topType, bottomSt.topWidth, bottomSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        // With flag 3 cleared, the bottom-left layer step below is skipped, and
                        // the bottom-right step then depends on flag 1 alone. Flag 3 is rewritten
                        // near the end of the iteration.
                        result[col].setFlag(3, false);
                    }
                } else
                    bottomStroke = createDecoration(
                            curStyle.bottomType, curStyle.bottomWidth, curStyle.bottomColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
            }

            // top-left corner: horizontal line to the left of it
            LineStyle tlHorz = null;
            // When both exist, the line to the left of the corner is the edge between the span
            // diagonally above-left and the left side's span. leftSt and topLeftSt are read
            // because each is set together with its span.
            if (topLeft != null && left != null) {
                // With a row gap, the pair is built only when left is not vertically merged or the
                // two spans have different merge owners. An edge that lies inside one merged
                // region is therefore skipped.
                if (hasPrevRowGap) {
                    if (rowFlags == 0) {
                        // A merged span above-left contributes nothing, so left's top border is
                        // used alone.
                        if (topLeft.isMerged()) {
                            tlHorz = createDecoration(
                                    leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else if (!left.isVerticalMerge() ||
                                topLeft.getMergeOwner() != left.getMergeOwner()) {
                            tlHorz = createDecorationPair(
                                    topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                                    leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (topLeft.isMerged()) {
                        // Mirrored: a merged span above-left gives left's top border only when
                        // left itself is not merged. If both are merged, no line is built.
                        if (!left.isMerged())
                            tlHorz = createDecoration(
                                    leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (left.isMerged()) {
                        // A merged left side gives topLeft's bottom border alone.
                        tlHorz = createDecoration(
                                topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (!left.isVerticalMerge() ||
                            topLeft.getMergeOwner() != left.getMergeOwner()) {
                        tlHorz = createDecorationPair(
                                topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                                leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                } else if (!left.isVerticalMerge()) {
                    // Without a gap, the line is skipped whenever left is vertically merged, and
                    // the merge-owner test is not used. The merged cases are otherwise handled as
                    // in the gap case.
                    if (rowFlags == 0) {
                        if (topLeft.isMerged()) {
                            tlHorz = createDecoration(
                                    leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else {
                            tlHorz = createDecorationPair(
                                    topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                                    leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (topLeft.isMerged()) {
                        if (!left.isMerged())
                            tlHorz = createDecoration(
                                    leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (left.isMerged()) {
                        tlHorz = createDecoration(
                                topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else {
                        tlHorz = createDecorationPair(
                                topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                                leftSt.topType, leftSt.topWidth, leftSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                }
            } else if (topLeftSt != null) {
                // Reached when topLeft and left are not both present. An unmerged span above-left
                // gives its bottom border alone.
                if (!topLeft.isMerged()) {
                    tlHorz = createDecoration(
                            topLeftSt.bottomType, topLeftSt.bottomWidth, topLeftSt.bottomColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                }
            } else if (leftSt != null && !left.isMerged()) {
                // Only the left side remains. Its top border is paired with defStyle's top fields
                // when there is no previous row, and with the extra fields otherwise.
                tlHorz = prevRowInfo != null
                ? createDecoration(leftSt.topType, leftSt.topWidth, leftSt.topColor,
                        defStyle.extraType, defStyle.extraWidth, defStyle.extraColor)
                : createDecoration(leftSt.topType, leftSt.topWidth, leftSt.topColor,
                        defStyle.topType, defStyle.topWidth, defStyle.topColor);
            }

            // top-left corner: vertical line above it
            LineStyle tlVert = null;
            // The vertical line above the corner lies between topLeft and top. When both are the
            // same span, as when one range covers both columns, no line is built.
            if (topLeft != null && top != null) {
                if (rowFlags == 0) {
                    // A merged top contributes nothing, so topLeft's right border is used alone,
                    // with defStyle's right fields.
                    if (top.isMerged()) {
                        tlVert = createDecoration(
                                topLeftSt.rightType, topLeftSt.rightWidth, topLeftSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (topLeft != top) {
                        tlVert = createDecorationPair(
                                topLeftSt.rightType, topLeftSt.rightWidth, topLeftSt.rightColor,
                                topSt.leftType, topSt.leftWidth, topSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                } else {
                    // Mirrored: topLeft is on the column+1 side, so the pair reads top's right
                    // border and topLeft's left border. A merged topLeft drops out, leaving top's
                    // right border.
                    if (topLeft.isMerged()) {
                        tlVert = createDecoration(
                                topSt.rightType, topSt.rightWidth, topSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (topLeft != top) {
                        tlVert = createDecorationPair(
                                topSt.rightType, topSt.rightWidth, topSt.rightColor,
                                topLeftSt.leftType, topLeftSt.leftWidth, topLeftSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                }
            } else if (rowFlags == 0) {
                // Only one span above: its facing border is used alone, and a merged topLeft gives
                // nothing.
                if (topLeftSt != null) {
                    if (!topLeft.isMerged()) {
                        tlVert = createDecoration(
                                topLeftSt.rightType, topLeftSt.rightWidth, topLeftSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (topSt != null) {
                    tlVert = createDecoration(
                            topSt.leftType, topSt.leftWidth, topSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            } else {
                if (topSt != null) {
                    if (!top.isMerged()) {
                        tlVert = createDecoration(
                                topSt.rightType, topSt.rightWidth, topSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (topLeftSt != null) {
                    tlVert = createDecoration(
                            topLeftSt.leftType, topLeftSt.leftWidth, topLeftSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            }
            // The four strokes meeting at the top-left corner go in the order above, right, below
            // and left of the point. The layer step runs only when this yields null and the
            // strokes above and below the corner differ.
            BorderRenderer tlCorner = createBorder(tlVert, topStroke, leftStroke, tlHorz);
            LineStyle tlHorzLayer = null;
            LineStyle tlVertLayer = null;
            if (tlCorner == null && !sameRange(tlVert, leftStroke)) {
                // With two distinct unmerged spans above and a real left neighbour, compareStyles
                // decides between the horizontal candidates. A result of 1 keeps tlHorz, 2 keeps
                // topStroke, and any other result leaves no horizontal layer. Otherwise topStroke
                // is preferred when it does not continue either vertical, and tlHorz is used if it
                // does.
                if (topLeft != null && !topLeft.isMerged()
                        && top != null && !top.isMerged()
                        && topLeft != top && left != cell) {
                    if (tlHorz != null && topStroke != null) {
                        int cmp = compareStyles(tlHorz.getKind(), tlHorz.getWidth(), tlHorz.getColor(),
                                topStroke.getKind(), topStroke.getWidth(), topStroke.getColor());
                        if (cmp == 1) {
                            tlHorzLayer = tlHorz;
                        } else if (cmp == 2) {
                            tlHorzLayer = topStroke;
                        }
                    } else if (tlHorz != null)
                        tlHorzLayer = tlHorz;
                    else if (topStroke != null)
                        tlHorzLayer = topStroke;
                } else if (!sameRange(tlHorz, leftStroke) && !sameRange(tlVert, tlHorz))
                    tlHorzLayer = topStroke != null ? topStroke : tlHorz;
                else
                    tlHorzLayer = tlHorz;

                // A vertical layer is kept only next to a horizontal one and only when some
                // vertical stroke meets the corner. It is always tlVert, never leftStroke.
                if (tlHorzLayer != null && (tlVert != null || leftStroke != null))
                    tlVertLayer = tlVert;
                else
                    tlVertLayer = null;
            }

            // Ownership of the corner candidates ends here. A candidate that became a layer is
            // handed to the decoration. A candidate that was not chosen is released. When the
            // shared top side stroke is picked as the layer, it is released (reset)
            // once for this corner, and the corner's own horizontal candidate is released. The
            // top-right corner repeats this, so topStroke can get two reset calls in one
            // column.
            if (tlHorzLayer == topStroke && topStroke != null) {
                topStroke.reset();
                if (tlHorz != null)
                    tlHorz.reset();
            } else if (tlHorzLayer != tlHorz && tlHorz != null)
                tlHorz.reset();
            if (tlVertLayer != tlVert && tlVert != null)
                tlVert.reset();
            // A null in either position means no layer was chosen for that direction.
            result[col].setLefts(tlHorzLayer, tlVertLayer);

            // top-right corner: vertical line above it
            LineStyle trVert = null;
            // The vertical line above the top-right corner lies between top and topRight. It is
            // skipped when both are the same span.
            if (top != null && topRight != null) {
                if (rowFlags == 0) {
                    // A merged topRight contributes nothing, so top's right border is used alone,
                    // with defStyle's right fields.
                    if (topRight.isMerged()) {
                        trVert = createDecoration(
                                topSt.rightType, topSt.rightWidth, topSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (top != topRight) {
                        trVert = createDecorationPair(
                                topSt.rightType, topSt.rightWidth, topSt.rightColor,
                                topRightSt.leftType, topRightSt.leftWidth, topRightSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                } else {
                    // Mirrored: topRight holds the column-before span, so the pair reads
                    // topRight's right border and top's left border. A merged top drops out.
                    if (top.isMerged()) {
                        trVert = createDecoration(
                                topRightSt.rightType, topRightSt.rightWidth, topRightSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (top != topRight) {
                        trVert = createDecorationPair(
                                topRightSt.rightType, topRightSt.rightWidth, topRightSt.rightColor,
                                topSt.leftType, topSt.leftWidth, topSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                }
            } else if (rowFlags == 0) {
                // Only one span above the corner: its facing border is used alone. A merged top
                // gives nothing, and with no span above this column topRight's left border is
                // used.
                if (topSt != null) {
                    if (!top.isMerged()) {
                        trVert = createDecoration(
                                topSt.rightType, topSt.rightWidth, topSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (topRightSt != null) {
                    trVert = createDecoration(
                            topRightSt.leftType, topRightSt.leftWidth, topRightSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            } else {
                // Mirrored single-span case: an unmerged topRight gives its right border, and
                // otherwise top's left border is used.
                if (topRightSt != null) {
                    if (!topRight.isMerged()) {
                        trVert = createDecoration(
                                topRightSt.rightType, topRightSt.rightWidth, topRightSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (topSt != null) {
                    trVert = createDecoration(
                            topSt.leftType, topSt.leftWidth, topSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            }

            // top-right corner: horizontal line to the right of it
            LineStyle trHorz = null;
            // The line to the right of the corner is the edge between topRight and the right
            // side's span.
            if (topRight != null && right != null) {
                // With a row gap, the merge-owner test lets a line through between two vertically
                // merged spans that belong to different owners.
                if (hasPrevRowGap) {
                    if (rowFlags == 0) {
                        if (topRight.isMerged()) {
                            if (!right.isMerged()) {
                                trHorz = createDecoration(
                                        rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                        defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                            }
                        } else if (right.isMerged()) {
                            trHorz = createDecoration(
                                    topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else if (!right.isVerticalMerge() ||
                                topRight.getMergeOwner() != right.getMergeOwner()) {
                            trHorz = createDecorationPair(
                                    topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                                    rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (topRight.isMerged()) {
                        // Mirrored with a gap: a merged topRight gives right's top border even
                        // when right is merged too.
                        trHorz = createDecoration(
                                rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (!right.isVerticalMerge() ||
                            topRight.getMergeOwner() != right.getMergeOwner()) {
                        trHorz = createDecorationPair(
                                topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                                rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                } else if (!right.isVerticalMerge()) {
                    // Without a gap, a vertically merged right side gets no line. In the mirrored
                    // branch, a merged topRight still yields right's top border.
                    if (rowFlags != 0) {
                        if (topRight.isMerged()) {
                            trHorz = createDecoration(
                                    rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else {
                            trHorz = createDecorationPair(
                                    topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                                    rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (!topRight.isMerged()) {
                        // First branch without a gap: if topRight is unmerged, a merged right side
                        // leaves topRight's bottom border alone. If both are unmerged, the pair is
                        // built.
                        if (right.isMerged()) {
                            trHorz = createDecoration(
                                    topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else {
                            trHorz = createDecorationPair(
                                    topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                                    rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (!right.isMerged()) {
                        trHorz = createDecoration(
                                rightSt.topType, rightSt.topWidth, rightSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                }
            } else if (topRightSt != null) {
                // Reached when topRight and right are not both present. An unmerged topRight gives
                // its bottom border alone.
                if (!topRight.isMerged()) {
                    trHorz = createDecoration(
                            topRightSt.bottomType, topRightSt.bottomWidth, topRightSt.bottomColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                }
            } else if (rightSt != null && !right.isMerged()) {
                // Only the right side remains. Its top border uses defStyle's top fields with no
                // previous row, and the extra fields otherwise.
                trHorz = prevRowInfo != null
                ? createDecoration(rightSt.topType, rightSt.topWidth, rightSt.topColor,
                        defStyle.extraType, defStyle.extraWidth, defStyle.extraColor)
                : createDecoration(rightSt.topType, rightSt.topWidth, rightSt.topColor,
                        defStyle.topType, defStyle.topWidth, defStyle.topColor);
            }

            // Same point order as the top-left corner: trVert above, trHorz to the right,
            // rightStroke below and topStroke to the left.
            BorderRenderer trCorner = createBorder(trVert, trHorz, rightStroke, topStroke);
            LineStyle trHorzLayer = null;
            LineStyle trVertLayer = null;
            // Mirror of the top-left step, but compareStyles now receives topStroke first, so 1
            // keeps topStroke and 2 keeps trHorz. In the fallback, trHorz is preferred, and
            // topStroke is used when either vertical continues it.
            if (trCorner == null && !sameRange(trVert, rightStroke)) {
                if (top != null && topRight != null
                        && !top.isMerged() && !topRight.isMerged()
                        && top != topRight && cell != right) {
                    if (topStroke != null && trHorz != null) {
                        int cmp = compareStyles(topStroke.getKind(), topStroke.getWidth(), topStroke.getColor(),
                                trHorz.getKind(), trHorz.getWidth(), trHorz.getColor());
                        if (cmp == 1) {
                            trHorzLayer = topStroke;
                        } else if (cmp == 2) {
                            trHorzLayer = trHorz;
                        }
                    } else if (topStroke != null)
                        trHorzLayer = topStroke;
                    else if (trHorz != null)
                        trHorzLayer = trHorz;
                } else if (!sameRange(trVert, topStroke) && !sameRange(topStroke, rightStroke))
                    trHorzLayer = trHorz != null ? trHorz : topStroke;
                else
                    trHorzLayer = topStroke;

                // As at the top-left corner, the vertical layer is always trVert and exists only
                // alongside a horizontal layer.
                if (trHorzLayer != null && (trVert != null || rightStroke != null))
                    trVertLayer = trVert;
                else
                    trVertLayer = null;
            }

            if (trHorzLayer == topStroke && topStroke != null) {
                topStroke.reset();
                if (trHorz != null)
                    trHorz.reset();
            } else if (trHorzLayer != trHorz && trHorz != null)
                trHorz.reset();
            if (trVertLayer != trVert && trVert != null)
                trVert.reset();
            // A null in either position means no layer was chosen for that direction.
            result[col].setRights(trHorzLayer, trVertLayer);

            // bottom-left corner: horizontal line to the left of it
            LineStyle blHorz = null;
            // The line to the left of the bottom-left corner is the edge between the left side's
            // span and the span diagonally below-left.
            if (left != null && bottomLeft != null) {
                if (rowFlags == 0) {
                    if (bottomLeft.isMerged()) {
                        blHorz = createDecoration(
                                leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (!bottomLeft.isVerticalMerge() ||
                            hasNextRowGap && left.getMergeOwner() != bottomLeft.getMergeOwner()) {
                        blHorz = createDecorationPair(
                                leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                } else if (hasNextRowGap) {
                    // Mirrored with a gap: if left is merged, only an unmerged bottomLeft
                    // contributes its top border. A merged bottomLeft leaves left's bottom border
                    // alone.
                    if (left.isMerged()) {
                        if (!bottomLeft.isMerged()) {
                            blHorz = createDecoration(
                                    bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (bottomLeft.isMerged()) {
                        blHorz = createDecoration(
                                leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (!bottomLeft.isVerticalMerge() ||
                            left.getMergeOwner() != bottomLeft.getMergeOwner()) {
                        blHorz = createDecorationPair(
                                leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                } else if (!bottomLeft.isVerticalMerge()) {
                    // Mirrored without a gap: a vertically merged bottomLeft gets no line, and
                    // whichever of the two spans is unmerged contributes its facing border.
                    if (!left.isMerged()) {
                        if (bottomLeft.isMerged()) {
                            blHorz = createDecoration(
                                    leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else {
                            blHorz = createDecorationPair(
                                    leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                    bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (!bottomLeft.isMerged()) {
                        blHorz = createDecoration(
                                bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                }
            } else if (rowFlags == 0) {
                // Only one of the two exists. Left's bottom border uses defStyle's bottom fields
                // when there is no next row and the extra fields otherwise. Failing that, an
                // unmerged bottomLeft gives its top border.
                if (leftSt != null) {
                    blHorz = nextRowInfo == null
                    ? createDecoration(leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                            defStyle.bottomType, defStyle.bottomWidth, defStyle.bottomColor)
                    : createDecoration(leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                } else if (bottomLeftSt != null && !bottomLeft.isMerged()) {
                    blHorz = createDecoration(
                            bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                }
            } else {
                if (leftSt != null) {
                    // Mirrored single-span case: a merged left side gives nothing here, unlike the
                    // first branch.
                    if (!left.isMerged()) {
                        blHorz = nextRowInfo == null
                        ? createDecoration(leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                defStyle.bottomType, defStyle.bottomWidth, defStyle.bottomColor)
                        : createDecoration(leftSt.bottomType, leftSt.bottomWidth, leftSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                } else if (bottomLeftSt != null && !bottomLeft.isMerged()) {
                    blHorz = createDecoration(
                            bottomLeftSt.topType, bottomLeftSt.topWidth, bottomLeftSt.topColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                }
            }

            // bottom-left corner: vertical line below it
            LineStyle blVert = null;
            // The vertical line below the corner lies between bottomLeft and bottom. It is skipped
            // when they are the same span.
            if (bottomLeft != null && bottom != null) {
                if (rowFlags == 0) {
                    // A merged bottom contributes nothing, so bottomLeft's right border is used
                    // alone, with defStyle's right fields.
                    if (bottom.isMerged()) {
                        blVert = createDecoration(
                                bottomLeftSt.rightType, bottomLeftSt.rightWidth, bottomLeftSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (bottomLeft != bottom) {
                        blVert = createDecorationPair(
                                bottomLeftSt.rightType, bottomLeftSt.rightWidth, bottomLeftSt.rightColor,
                                bottomSt.leftType, bottomSt.leftWidth, bottomSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                } else {
                    // Mirrored: bottomLeft is on the column+1 side, so the pair reads bottom's
                    // right border and bottomLeft's left border. A merged bottomLeft drops out.
                    if (bottomLeft.isMerged()) {
                        blVert = createDecoration(
                                bottomSt.rightType, bottomSt.rightWidth, bottomSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (bottomLeft != bottom) {
                        blVert = createDecorationPair(
                                bottomSt.rightType, bottomSt.rightWidth, bottomSt.rightColor,
                                bottomLeftSt.leftType, bottomLeftSt.leftWidth, bottomLeftSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                }
            } else if (rowFlags == 0) {
                // Only one span below the corner: its facing border is used alone, and a merged
                // one gives nothing.
                if (bottomLeftSt != null) {
                    if (!bottomLeft.isMerged()) {
                        blVert = createDecoration(
                                bottomLeftSt.rightType, bottomLeftSt.rightWidth, bottomLeftSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (bottomSt != null) {
                    blVert = createDecoration(
                            bottomSt.leftType, bottomSt.leftWidth, bottomSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            } else {
                if (bottomSt != null) {
                    if (!bottom.isMerged()) {
                        blVert = createDecoration(
                                bottomSt.rightType, bottomSt.rightWidth, bottomSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (bottomLeftSt != null) {
                    blVert = createDecoration(
                            bottomLeftSt.leftType, bottomLeftSt.leftWidth, bottomLeftSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            }

            // Point order here is leftStroke above, bottomStroke to the right, blVert below and
            // blHorz to the left.
            BorderRenderer blCorner = createBorder(leftStroke, bottomStroke, blVert, blHorz);
            LineStyle blHorzLayer = null;
            LineStyle blVertLayer = null;
            // Besides a null renderer and differing strokes above and below the corner, flag 3
            // must still be set. When the bottom edge was built as a pair, flag 3 was cleared and
            // this step is skipped.
            if (blCorner == null && result[col].isFlagSet(3) && !sameRange(leftStroke, blVert)) {
                // compareStyles receives blHorz first, so 1 keeps blHorz and 2 keeps bottomStroke.
                // In the fallback, blHorz is kept when it continues leftStroke, and bottomStroke
                // is preferred otherwise.
                if (bottomLeft != null && bottom != null
                        && !bottomLeft.isMerged() && !bottom.isMerged()
                        && bottomLeft != bottom && cell != left) {
                    if (blHorz != null && bottomStroke != null) {
                        int cmp = compareStyles(blHorz.getKind(), blHorz.getWidth(), blHorz.getColor(),
                                bottomStroke.getKind(), bottomStroke.getWidth(), bottomStroke.getColor());
                        if (cmp == 1) {
                            blHorzLayer = blHorz;
                        } else if (cmp == 2) {
                            blHorzLayer = bottomStroke;
                        }
                    } else if (bottomStroke != null)
                        blHorzLayer = bottomStroke;
                    else if (blHorz != null)
                        blHorzLayer = blHorz;
                } else if (sameRange(leftStroke, blHorz))
                    blHorzLayer = blHorz;
                else
                    blHorzLayer = bottomStroke != null ? bottomStroke : blHorz;

                // The vertical layer is always blVert and is kept only beside a horizontal layer
                // when some vertical stroke meets the corner.
                if (blHorzLayer != null && (leftStroke != null || blVert != null))
                    blVertLayer = blVert;
                else
                    blVertLayer = null;
            }

            // bottomStroke follows the same release rule as topStroke, so it can be reset here and
            // again at the bottom-right corner.
            if (blHorzLayer == bottomStroke && bottomStroke != null) {
                bottomStroke.reset();
                if (blHorz != null)
                    blHorz.reset();
            } else if (blHorzLayer != blHorz && blHorz != null)
                blHorz.reset();
            if (blVertLayer != blVert && blVert != null)
                blVert.reset();
            // This receives the bottom-left corner's choice; nulls mean no layer in that
            // direction.
            result[col].setUpperLayers(blHorzLayer, blVertLayer);

            // bottom-right corner: horizontal line to the right of it
            LineStyle brHorz = null;
            // The line to the right of the bottom-right corner is the edge between the right
            // side's span and the span diagonally below-right.
            if (right != null && bottomRight != null) {
                // With a gap below, two vertically merged spans still get a line when their merge
                // owners differ.
                if (hasNextRowGap) {
                    if (rowFlags == 0) {
                        if (right.isMerged()) {
                            if (!bottomRight.isMerged())
                                brHorz = createDecoration(
                                        bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                                        defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else if (bottomRight.isMerged()) {
                            brHorz = createDecoration(
                                    rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else if (!bottomRight.isVerticalMerge() ||
                                right.getMergeOwner() != bottomRight.getMergeOwner()) {
                            brHorz = createDecorationPair(
                                    rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                    bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (bottomRight.isMerged()) {
                        brHorz = createDecoration(
                                rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else if (!bottomRight.isVerticalMerge() ||
                            right.getMergeOwner() != bottomRight.getMergeOwner()) {
                        brHorz = createDecorationPair(
                                rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                } else if (!bottomRight.isVerticalMerge()) {
                    // Without a gap, a vertically merged bottomRight gets no line. Otherwise a
                    // merged span on either side leaves the other span's facing border alone.
                    if (rowFlags == 0) {
                        if (right.isMerged()) {
                            if (!bottomRight.isMerged())
                                brHorz = createDecoration(
                                        bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                                        defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else if (bottomRight.isMerged()) {
                            brHorz = createDecoration(
                                    rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        } else {
                            brHorz = createDecorationPair(
                                    rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                    bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                                    defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                        }
                    } else if (bottomRight.isMerged()) {
                        brHorz = createDecoration(
                                rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    } else {
                        brHorz = createDecorationPair(
                                rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                                bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                                defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                    }
                }
            } else if (rightSt != null) {
                // Only the right side exists: a merged one gives nothing. An unmerged one gives
                // its bottom border, with defStyle's bottom fields when there is no next row and
                // the extra fields otherwise.
                if (!right.isMerged()) {
                    brHorz = nextRowInfo == null
                    ? createDecoration(rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                            defStyle.bottomType, defStyle.bottomWidth, defStyle.bottomColor)
                    : createDecoration(rightSt.bottomType, rightSt.bottomWidth, rightSt.bottomColor,
                            defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
                }
            } else if (bottomRightSt != null && !bottomRight.isMerged()) {
                // Only bottomRight exists: an unmerged one gives its top border alone.
                brHorz = createDecoration(
                        bottomRightSt.topType, bottomRightSt.topWidth, bottomRightSt.topColor,
                        defStyle.extraType, defStyle.extraWidth, defStyle.extraColor);
            }

            // bottom-right corner: vertical line below it
            LineStyle brVert = null;
            // The vertical line below the bottom-right corner lies between bottom and bottomRight.
            // It is skipped when they are the same span.
            if (bottom != null && bottomRight != null) {
                if (rowFlags == 0) {
                    // A merged bottomRight contributes nothing, so bottom's right border is used
                    // alone. In the mirrored branch below, a merged bottom drops out instead.
                    if (bottomRight.isMerged()) {
                        brVert = createDecoration(
                                bottomSt.rightType, bottomSt.rightWidth, bottomSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (bottom != bottomRight) {
                        brVert = createDecorationPair(
                                bottomSt.rightType, bottomSt.rightWidth, bottomSt.rightColor,
                                bottomRightSt.leftType, bottomRightSt.leftWidth, bottomRightSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                } else {
                    if (bottom.isMerged()) {
                        brVert = createDecoration(
                                bottomRightSt.rightType, bottomRightSt.rightWidth, bottomRightSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    } else if (bottom != bottomRight) {
                        brVert = createDecorationPair(
                                bottomRightSt.rightType, bottomRightSt.rightWidth, bottomRightSt.rightColor,
                                bottomSt.leftType, bottomSt.leftWidth, bottomSt.leftColor,
                                defStyle.extraType2, defStyle.extraWidth2, defStyle.extraColor2);
                    }
                }
            } else if (rowFlags == 0) {
                // Only one span below the corner: its facing border is used alone, and a merged
                // one gives nothing.
                if (bottomSt != null) {
                    if (!bottom.isMerged()) {
                        brVert = createDecoration(
                                bottomSt.rightType, bottomSt.rightWidth, bottomSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (bottomRightSt != null) {
                    brVert = createDecoration(
                            bottomRightSt.leftType, bottomRightSt.leftWidth, bottomRightSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            } else {
                if (bottomRightSt != null) {
                    if (!bottomRight.isMerged()) {
                        brVert = createDecoration(
                                bottomRightSt.rightType, bottomRightSt.rightWidth, bottomRightSt.rightColor,
                                defStyle.rightType, defStyle.rightWidth, defStyle.rightColor);
                    }
                } else if (bottomSt != null) {
                    brVert = createDecoration(
                            bottomSt.leftType, bottomSt.leftWidth, bottomSt.leftColor,
                            defStyle.leftType, defStyle.leftWidth, defStyle.leftColor);
                }
            }

            // Point order here is rightStroke above, brHorz to the right, brVert below and
            // bottomStroke to the left.
            BorderRenderer brCorner = createBorder(rightStroke, brHorz, brVert, bottomStroke);
            LineStyle brHorzLayer = null;
            LineStyle brVertLayer = null;
            // The step runs if either flag 3 or flag 1 is still set. It is skipped only when the
            // bottom pair cleared flag 3 and the right side also cleared flag 1.
            if (brCorner == null && (result[col].isFlagSet(3)
                    || result[col].isFlagSet(1))
                    && !sameRange(rightStroke, brVert)) {

                // compareStyles receives bottomStroke first, so 1 keeps bottomStroke and 2 keeps
                // brHorz. Outside this case, brHorz is preferred and bottomStroke is the fallback.
                if (bottom != null && bottomRight != null
                        && !bottom.isMerged() && !bottomRight.isMerged()
                        && bottom != bottomRight && cell != right) {
                    if (bottomStroke != null && brHorz != null) {
                        int cmp = compareStyles(bottomStroke.getKind(), bottomStroke.getWidth(), bottomStroke.getColor(),
                                brHorz.getKind(), brHorz.getWidth(), brHorz.getColor());
                        if (cmp == 1) {
                            brHorzLayer = bottomStroke;
                        } else if (cmp == 2) {
                            brHorzLayer = brHorz;
                        }
                    } else if (bottomStroke != null)
                        brHorzLayer = bottomStroke;
                    else if (brHorz != null)
                        brHorzLayer = brHorz;
                } else
                    brHorzLayer = brHorz != null ? brHorz : bottomStroke;

                // The vertical layer is always brVert and is kept only beside a horizontal layer.
                if (brHorzLayer != null && (rightStroke != null || brVert != null))
                    brVertLayer = brVert;
                else
                    brVertLayer = null;
            }

            if (brHorzLayer == bottomStroke && bottomStroke != null) {
                bottomStroke.reset();
                if (brHorz != null)
                    brHorz.reset();
            } else if (brHorzLayer != brHorz && brHorz != null)
                brHorz.reset();
            if (brVertLayer != brVert && brVert != null)
                brVert.reset();
            // A null in either position means no layer was chosen for that direction.
            result[col].setLowers(brHorzLayer, brVertLayer);

            // The decoration stores the corner renderers and side strokes built for this column,
            // including the side strokes that were also released (reset) above.
            result[col].setCorners(tlCorner, trCorner, brCorner, blCorner);
            // Side strokes are stored in the order top, right, bottom, left.
            result[col].setSides(topStroke, rightStroke, bottomStroke, leftStroke);
            // Flag 2 is set when there is no top stroke and the span above is absent or has a
            // different merge owner. For example, a hidden top edge in a row with nothing above
            // sets it.
            result[col].setFlag(2, topStroke == null &&
                    (top == null || top.getMergeOwner() != cell.getMergeOwner()));
            // Flags 0 and 1 mark a side with no stroke that is a real neighbour boundary, not an
            // inner column of this cell. These writes replace the temporary clears made earlier in
            // the iteration.
            result[col].setFlag(0, leftStroke == null && left != cell);
            result[col].setFlag(1, rightStroke == null && right != cell);
            // Flag 3 follows the same rule as flag 2, for the bottom edge and the span below.
            result[col].setFlag(3, bottomStroke == null &&
                    (bottom == null || bottom.getMergeOwner() != cell.getMergeOwner()));

            // carry this column's neighbours over to the next column
            belowSt = bottomSt;
            below = bottom;
            belowLeftSt = bottomLeftSt;
            // In the mirrored branch, belowLeft and aboveLeft hold this column's column+1 spans,
            // which the next column reads as its own spans below and above.
            belowLeft = bottomLeft;
            aboveRightSt = topRightSt;
            aboveRight = topRight;
            aboveSt = topSt;
            above = top;
            aboveLeftSt = topLeftSt;
            aboveLeft = topLeft;
            belowRight = bottomRight;
            belowRightSt = bottomRightSt;
        }

        // Elements are in increasing grid column, so result[0] belongs to the paragraph's first
        // column.
        return result;
    }
}
