package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import java.util.ArrayList;

/**
 * Static helpers that cut a fill source into header, item and range pieces and pass them to
 * collect. All state is static, so border gathers the collect results of every draw, and lastRange
 * holds the header of the last draw that set it.
 */
public class AutoFill {

    private static Object[] border;
    private static SheetRefAttr lastRange;
    private static boolean enabled = true;
    public static int currentIndex = -1;

    private static String defaultText = "";

    /**
     * Which branch runs depends on whether the top-left cell has a value. A header, when kept, is
     * cloned into every row's call.
     */
    private static void drawRangeBorders(AuxSheet aux, int startIndex, int targetIndex, String binderName, int tabIndex, int topRow, int leftCol, int bottomRow, int rightCol, boolean isControl) {
        Sheet sheet = DocumentManager.findBinderByName(binderName).getSheet(tabIndex);
        SheetRefAttr saved = null;
        if (sheet.getCellValue(topRow, leftCol) == null) {
            int r;
            int col = -1;
            // With the top-left cell empty, col becomes the column just before the first filled
            // cell of the top row, or leftCol if none is filled. For example, leftCol 0, rightCol
            // 3 and a first value at column 2 give col 1.
            for (r = leftCol + 1; r <= rightCol; ++r) {
                if (sheet.getCellValue(topRow, r) == null) continue;
                col = r - 1;
                break;
            }
            if (col == -1) {
                col = leftCol;
            }
            int row = -1;
            // row is the first row below the top with a value in column col. With none, the header
            // is the top row alone.
            for (r = topRow + 1; r <= bottomRow; ++r) {
                if (sheet.getCellValue(r, col) == null) continue;
                row = r;
                break;
            }
            if (row == -1) {
                row = topRow + 1;
            }
            // The header covers rows topRow..row-1 and columns col+1..rightCol. In the example
            // above with row 2, the header is rows 0..1 and columns 2..3. Each row from 2 on is
            // then split into columns 0..1 and 2..3.
            saved = new SheetRefAttr(binderName, tabIndex, topRow, col + 1, row - 1, rightCol, isControl);
            int len = 0;
            // len stops the loop after 256 rows. The other per-row loops in this class use the
            // same cap.
            for (r = row; r <= bottomRow && len <= 255; ++r) {
                SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, col, isControl);
                SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, r, col + 1, r, rightCol, isControl);
                // Each collect call gets its own clone of the header rather than the shared saved
                // object.
                SheetRefAttr arc = (SheetRefAttr) saved.clone();
                border = AutoFill.collect(border, aux, startIndex, item, arc, range, null);
                ++len;
            }
        } else {
            // lastRow is the lowest row with text in the right column. lastCol is the rightmost
            // column left of rightCol with text in the bottom row. Either is -1 when nothing
            // matches, and the branches below are chosen from these two values.
            int lastRow = -1;
            for (int r2 = bottomRow; r2 >= topRow; --r2) {
                if (!AutoFill.hasTextValue(sheet, r2, rightCol)) continue;
                lastRow = r2;
                break;
            }
            int lastCol = -1;
            for (int c = rightCol - 1; c >= leftCol; --c) {
                if (!AutoFill.hasTextValue(sheet, bottomRow, c)) continue;
                lastCol = c;
                break;
            }
            if (lastRow == bottomRow) {
                DCellAttr lastRowA = sheet.getViewAttribute(lastRow, rightCol);
                // Category 4 or 5, or a format of type 4 or 5, on the bottom-right cell sends
                // every row through on its own with no header. Any other value makes the right
                // column above the bottom row the header for the bottom row.
                if (lastRowA.getCategory() != 4 && lastRowA.getCategory() != 5 && (lastRowA.getFormat() == null || NumberFormatParser.getFormatType(lastRowA.getFormat()) != 4 && NumberFormatParser.getFormatType(lastRowA.getFormat()) != 5)) {
                    saved = new SheetRefAttr(binderName, tabIndex, topRow, rightCol, bottomRow - 1, rightCol, isControl);
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, bottomRow, leftCol, bottomRow, rightCol - 1, isControl);
                    SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, bottomRow, rightCol, bottomRow, rightCol, isControl);
                    SheetRefAttr arc = (SheetRefAttr) saved.clone();
                    border = AutoFill.collect(border, aux, startIndex, item, arc, range, null);
                } else {
                    int len = 0;
                    int i = topRow;
                    while (i <= bottomRow && len <= 255) {
                        SheetRefAttr arc = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, rightCol, isControl);
                        border = AutoFill.collect(border, aux, startIndex, null, null, arc, null);
                        ++len;
                        ++i;
                    }
                    saved = null;
                }
            } else if (lastRow == -1 && lastCol == -1) {
                // With targetIndex 4 and no text at the top-left, the top row becomes a header for
                // the rows below. Otherwise every full row is passed alone and no header is kept.
                if (targetIndex == 4 && !AutoFill.hasTextValue(sheet, topRow, leftCol)) {
                    saved = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, topRow, rightCol, isControl);
                    int len = 0;
                    int i = topRow + 1;
                    while (i <= bottomRow && len <= 255) {
                        SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, rightCol, isControl);
                        SheetRefAttr arc = (SheetRefAttr) saved.clone();
                        border = AutoFill.collect(border, aux, startIndex, null, arc, item, null);
                        ++len;
                        ++i;
                    }
                } else {
                    int len = 0;
                    int i = topRow;
                    while (i <= bottomRow && len <= 255) {
                        SheetRefAttr arc = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, rightCol, isControl);
                        border = AutoFill.collect(border, aux, startIndex, null, null, arc, null);
                        ++len;
                        ++i;
                    }
                    saved = null;
                }
            } else if (lastRow == -1) {
                // Rows are split at lastCol. The part right of it gets the top row's slice as a
                // header only under the same targetIndex 4 test.
                if (targetIndex == 4 && !AutoFill.hasTextValue(sheet, topRow, lastCol + 1)) {
                    saved = new SheetRefAttr(binderName, tabIndex, topRow, lastCol + 1, topRow, rightCol, isControl);
                    int len = 0;
                    int i = topRow + 1;
                    while (i <= bottomRow && len <= 255) {
                        SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, lastCol, isControl);
                        SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, i, lastCol + 1, i, rightCol, isControl);
                        SheetRefAttr arc = (SheetRefAttr) saved.clone();
                        border = AutoFill.collect(border, aux, startIndex, item, arc, range, null);
                        ++len;
                        ++i;
                    }
                } else {
                    int len = 0;
                    int i = topRow;
                    while (i <= bottomRow && len <= 255) {
                        SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, lastCol, isControl);
                        SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, i, lastCol + 1, i, rightCol, isControl);
                        border = AutoFill.collect(border, aux, startIndex, item, null, range, null);
                        ++len;
                        ++i;
                    }
                    saved = null;
                }
            } else if (lastCol == -1) {
                // When the bottom row has no text, targetIndex is 4 and the top-left cell has no
                // text, one more row joins the header. The bottomRow - 1 bound keeps at least one
                // row below it. With topRow 0, lastRow 2 and bottomRow 5, the header is rows 0..3
                // and rows 4..5 are filled. With lastRow 4 it stays 4, so row 5 is still filled.
                if (lastRow < bottomRow - 1 && targetIndex == 4 && !AutoFill.hasTextValue(sheet, topRow, leftCol)) {
                    ++lastRow;
                }
                saved = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, lastRow, rightCol, isControl);
                int len = 0;
                int i = lastRow + 1;
                while (i <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, rightCol, isControl);
                    SheetRefAttr arc = (SheetRefAttr) saved.clone();
                    border = AutoFill.collect(border, aux, startIndex, null, arc, item, null);
                    ++len;
                    ++i;
                }
            } else {
                // This is the same header extension as in the case above, but tested at the first
                // column right of lastCol instead of the top-left cell.
                if (lastRow < bottomRow - 1 && targetIndex == 4 && !AutoFill.hasTextValue(sheet, topRow, lastCol + 1)) {
                    ++lastRow;
                }
                saved = new SheetRefAttr(binderName, tabIndex, topRow, lastCol + 1, lastRow, rightCol, isControl);
                int len = 0;
                int i = lastRow + 1;
                while (i <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, i, leftCol, i, lastCol, isControl);
                    SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, i, lastCol + 1, i, rightCol, isControl);
                    SheetRefAttr arc = (SheetRefAttr) saved.clone();
                    border = AutoFill.collect(border, aux, startIndex, item, arc, range, null);
                    ++len;
                    ++i;
                }
            }
        }
        // lastRange keeps the header of this draw, or null when the rows were passed without one.
        lastRange = saved;
    }

    private static void drawListBorders(AuxSheet aux, int startIndex, int targetIndex, String binderName, int tabIndex, ArrayList list, boolean isControl) {
        SheetRefAttr right;
        SheetRefAttr last = null;
        Sheet sheet = DocumentManager.findBinderByName(binderName).getSheet(tabIndex);
        int len = 0;
        // Shape 2 reads the rows of the first range's first column, and shape 1 reads the columns
        // of its top row. Any other shape goes to fillSeries.
        int type = AutoFill.detectSelectionShape(list);
        if (type == 2) {
            int size = list.size();
            BasicRange range = (BasicRange) list.get(0);
            int topRow = range.getStartRow();
            int leftCol = range.getStartColumn();
            int bottomRow = range.getEndRow();
            // The rows above the first filled cell in the column form the header. With no filled
            // cell, the whole column of the first range is the header, and createRange gets 1 and
            // size - 1 with no row offset.
            if (sheet.getCellValue(topRow, leftCol) == null) {
                int i = topRow + 1;
                int lastRow = -1;
                while (i <= bottomRow) {
                    if (sheet.getCellValue(i, leftCol) != null) {
                        lastRow = i;
                        break;
                    }
                    ++i;
                }
                if (lastRow == -1) {
                    last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, bottomRow, leftCol, isControl);
                    right = AutoFill.createRange(list, 1, size - 1, false, leftCol, leftCol, 0, binderName, tabIndex, isControl);
                } else {
                    last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, lastRow - 1, leftCol, isControl);
                    // The last argument equals the header height, lastRow - topRow. It is 3 when
                    // topRow is 5 and the first value sits at row 8.
                    right = AutoFill.createRange(list, 0, size, false, leftCol, leftCol, lastRow - topRow, binderName, tabIndex, isControl);
                }
                border = AutoFill.collect(border, aux, startIndex, last, null, right, null);
            } else {
                int i;
                if (AutoFill.hasTextValue(sheet, topRow, leftCol)) {
                    int lastRow = -1;
                    i = topRow + 1;
                    while (i <= bottomRow) {
                        // Here the header runs down to the first row without text rather than to
                        // the first filled row.
                        if (!AutoFill.hasTextValue(sheet, i, leftCol)) {
                            lastRow = i;
                            break;
                        }
                        ++i;
                    }
                    if (lastRow == -1) {
                        last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, bottomRow, leftCol, isControl);
                        right = AutoFill.createRange(list, 1, size - 1, false, leftCol, leftCol, 0, binderName, tabIndex, isControl);
                    } else {
                        last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, lastRow - 1, leftCol, isControl);
                        right = AutoFill.createRange(list, 0, size, false, leftCol, leftCol, lastRow - topRow, binderName, tabIndex, isControl);
                    }
                } else {
                    // With no text at the top-left, nothing is held back as a header.
                    right = AutoFill.createRange(list, 0, size, false, leftCol, leftCol, 0, binderName, tabIndex, isControl);
                    last = null;
                }
                border = AutoFill.collect(border, aux, startIndex, last, null, right, null);
            }
        } else if (type == 1) {
            int size = list.size();
            BasicRange arc = (BasicRange) list.get(0);
            int topRow = arc.getStartRow();
            int leftCol = arc.getStartColumn();
            int rightCol = arc.getEndColumn();
            // With the top-left cell empty, the cells before the first filled one in the top row
            // form the header and each later column is filled alone. If nothing is filled, the
            // whole top row of the first range is the header.
            if (sheet.getCellValue(topRow, leftCol) == null) {
                int lastCol = -1;
                for (int c = leftCol + 1; c <= rightCol; ++c) {
                    if (sheet.getCellValue(topRow, c) == null) continue;
                    lastCol = c;
                    break;
                }
                if (lastCol != -1) {
                    last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, topRow, lastCol - 1, isControl);
                    for (int c = lastCol; c <= rightCol; ++c) {
                        right = new SheetRefAttr(binderName, tabIndex, topRow, c, topRow, c, isControl);
                        SheetRefAttr left = (SheetRefAttr) last.clone();
                        border = AutoFill.collect(border, aux, startIndex, null, left, right, null);
                        // The len check follows each collect, so at most 256 cells are passed.
                        if (++len > 255) break;
                    }
                } else {
                    last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, topRow, rightCol, isControl);
                }
                // the count carries on over the remaining ranges
                block28:
                for (int i = 1; i < size; ++i) {
                    BasicRange range = (BasicRange) list.get(i);
                    int start = range.getStartColumn();
                    int end = range.getEndColumn();
                    for (int c = start; c <= end; ++c) {
                        right = new SheetRefAttr(binderName, tabIndex, topRow, c, topRow, c, isControl);
                        SheetRefAttr left = (SheetRefAttr) last.clone();
                        border = AutoFill.collect(border, aux, startIndex, null, left, right, null);
                        if (++len > 255) break block28;
                    }
                }
            } else if (AutoFill.hasTextValue(sheet, topRow, leftCol)) {
                // Here lastCol is the first column without text, so the header is the run of text
                // cells starting at leftCol.
                int lastCol = -1;
                int c = leftCol + 1;
                while (c <= rightCol) {
                    if (!AutoFill.hasTextValue(sheet, topRow, c)) {
                        lastCol = c;
                        break;
                    }
                    ++c;
                }
                if (lastCol != -1) {
                    last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, topRow, lastCol - 1, isControl);
                    for (c = lastCol; c <= rightCol; ++c) {
                        right = new SheetRefAttr(binderName, tabIndex, topRow, c, topRow, c, isControl);
                        SheetRefAttr left = (SheetRefAttr) last.clone();
                        border = AutoFill.collect(border, aux, startIndex, null, left, right, null);
                        if (++len > 255) break;
                    }
                } else {
                    last = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, topRow, rightCol, isControl);
                }
                block29:
                for (int i = 1; i < size; ++i) {
                    BasicRange range = (BasicRange) list.get(i);
                    int start = range.getStartColumn();
                    int end = range.getEndColumn();
                    for (c = start; c <= end; ++c) {
                        right = new SheetRefAttr(binderName, tabIndex, topRow, c, topRow, c, isControl);
                        SheetRefAttr left = (SheetRefAttr) last.clone();
                        border = AutoFill.collect(border, aux, startIndex, null, left, right, null);
                        if (++len > 255) break block29;
                    }
                }
            } else {
                // There is no header in this case. Every column of every range is passed alone, up
                // to 256 cells.
                block32: for (int i = 0; i < size; ++i) {
                    BasicRange range = (BasicRange) list.get(i);
                    int start = range.getStartColumn();
                    int end = range.getEndColumn();
                    int c = start;
                    while (c <= end) {
                        right = new SheetRefAttr(binderName, tabIndex, topRow, c, topRow, c, isControl);
                        border = AutoFill.collect(border, aux, startIndex, null, null, right, null);
                        if (++len > 255) {
                            break block32;
                        }
                        ++c;
                    }
                }
                last = null;
            }
            lastRange = last;
        } else {
            AutoFill.fillSeries(aux, startIndex, targetIndex, binderName, tabIndex, list, isControl);
        }
    }

    /**
     * Rows are taken in pairs r and r + 1, so the loops step by two. The second row of a pair is
     * null when r is already bottomRow. The cap of 256 pairs reaches up to 512 rows.
     */
    private static void drawStripedBorders(AuxSheet aux, int startIndex, String binderName, int tabIndex, int topRow, int leftCol, int bottomRow, int rightCol, boolean isControl) {
        SheetRefAttr saved = null;
        Sheet sheet = DocumentManager.findBinderByName(binderName).getSheet(tabIndex);
        if (AutoFill.hasTextValue(sheet, topRow + 1, leftCol)) {
            // With text in both cells, column leftCol is split off the first row of each pair. The
            // second row of the pair is passed from leftCol + 1.
            if (AutoFill.hasTextValue(sheet, topRow, leftCol + 1)) {
                int len = 0;
                int r = topRow;
                while (r <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, leftCol, isControl);
                    SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, r, leftCol + 1, r, rightCol, isControl);
                    SheetRefAttr arc = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol + 1, r + 1, rightCol, isControl) : null;
                    border = AutoFill.collect(border, aux, startIndex, item, null, range, arc);
                    ++len;
                    r += 2;
                }
                saved = null;
            } else {
                // Otherwise the top row right of leftCol is the header and the pairs start one row
                // down.
                saved = new SheetRefAttr(binderName, tabIndex, topRow, leftCol + 1, topRow, rightCol, isControl);
                int len = 0;
                int r = topRow + 1;
                while (r <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, leftCol, isControl);
                    SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, r, leftCol + 1, r, rightCol, isControl);
                    SheetRefAttr arc = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol + 1, r + 1, rightCol, isControl) : null;
                    SheetRefAttr arc2 = (SheetRefAttr) saved.clone();
                    border = AutoFill.collect(border, aux, startIndex, item, arc2, range, arc);
                    ++len;
                    r += 2;
                }
            }
        } else if (AutoFill.hasTextValue(sheet, topRow, leftCol + 1)) {
            // An odd difference means an even row count, so the pairs cover the range exactly.
            // Rows 0..5 give (0,1), (2,3) and (4,5).
            if ((bottomRow - topRow) % 2 == 1) {
                int len = 0;
                int r = topRow;
                while (r <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, rightCol, isControl);
                    SheetRefAttr range = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol, r + 1, rightCol, isControl) : null;
                    border = AutoFill.collect(border, aux, startIndex, null, null, item, range);
                    ++len;
                    r += 2;
                }
                saved = null;
            } else if ((rightCol - leftCol) % 2 == 1) {
                int len = 0;
                int r = topRow;
                while (r <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, rightCol, isControl);
                    SheetRefAttr range = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol, r + 1, rightCol, isControl) : null;
                    border = AutoFill.collect(border, aux, startIndex, null, null, item, range);
                    ++len;
                    r += 2;
                }
                saved = null;
            } else {
                int len = 0;
                int r = topRow;
                while (r <= bottomRow && len <= 255) {
                    SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, leftCol, isControl);
                    SheetRefAttr range = new SheetRefAttr(binderName, tabIndex, r, leftCol + 1, r, rightCol, isControl);
                    SheetRefAttr arc = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol + 1, r + 1, rightCol, isControl) : null;
                    border = AutoFill.collect(border, aux, startIndex, item, null, range, arc);
                    ++len;
                    r += 2;
                }
                saved = null;
            }
        } else if ((bottomRow - topRow) % 2 == 1) {
            int len = 0;
            int r = topRow;
            while (r <= bottomRow && len <= 255) {
                SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, rightCol, isControl);
                SheetRefAttr range = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol, r + 1, rightCol, isControl) : null;
                border = AutoFill.collect(border, aux, startIndex, null, null, item, range);
                ++len;
                r += 2;
            }
            saved = null;
        } else {
            // With an odd row count the top row becomes the header and the pairs start below it.
            // Rows 0..4 give header 0, then (1,2) and (3,4).
            saved = new SheetRefAttr(binderName, tabIndex, topRow, leftCol, topRow, rightCol, isControl);
            int len = 0;
            int r = topRow + 1;
            while (r <= bottomRow && len <= 255) {
                SheetRefAttr item = new SheetRefAttr(binderName, tabIndex, r, leftCol, r, rightCol, isControl);
                SheetRefAttr range = r < bottomRow ? new SheetRefAttr(binderName, tabIndex, r + 1, leftCol, r + 1, rightCol, isControl) : null;
                SheetRefAttr arc = (SheetRefAttr) saved.clone();
                border = AutoFill.collect(border, aux, startIndex, null, arc, item, range);
                ++len;
                r += 2;
            }
        }
        lastRange = saved;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true when the type 720896 list has exactly one entry, or when only one cell object
     * is gathered from it. Otherwise the first non-null object decides. A single cell followed by
     * a non-null object in the next row gives true, and in the next column gives false. Failing
     * that, a one-column object whose first start and end rows match gives true.
     */
    public static boolean isSingleBorder(AuxSheet aux, int startIndex) {
        boolean flag = false;
        int type = 720896;
        Object[] list = CellAttrUtil.getRowObjectsOfType(aux, startIndex, type);
        if (list != null) {
            Object[] datas = null;
            if (list.length == 1) {
                flag = true;
            } else {
                for (int i = 0; i < list.length; ++i) {
                    datas = AutoFill.append(datas, AutoFill.getCellObject((ObjectLinkAttr) list[i], 16238, aux, startIndex));
                }
                if (datas != null && datas.length > 0) {
                    SheetRefAttr first;
                    SheetRefAttr second;
                    int len = datas.length;
                    if (len == 1) {
                        flag = true;
                    } else {
                        // only the first non-null entry (and the one after it) decides
                        for (int i = 0; i < len; ++i) {
                            if (datas[i] == null) continue;
                            first = (SheetRefAttr) datas[i];
                            if (first.getStartCols().length == 1 && first.getStartRows().length == 1 && i + 1 < len && datas[i + 1] != null) {
                                // ++i consumes the neighbour, but the unconditional break below
                                // ends the loop either way.
                                second = (SheetRefAttr) datas[++i];
                                if (first.getStartRows()[0] + 1 == second.getStartRows()[0]) {
                                    flag = true;
                                    break;
                                }
                                if (first.getStartCols()[0] + 1 == second.getStartCols()[0]) {
                                    flag = false;
                                    break;
                                }
                            }
                            if (first.getStartCols().length == 1 && first.getStartRows()[0] == first.getEndRows()[0]) {
                                flag = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return flag;
    }

    public static String getText() {
        return defaultText;
    }

    // Drops trailing zeros after the decimal point, and the point itself when nothing follows it.
    private static String trimRangeName(String name) {
        // Character 46 is '.' and 48 is '0'. The scan stops at the point, so zeros before it are
        // kept. "2.500" gives "2.5", "100.0" gives "100", "5." gives "5", and a name with no point
        // comes back whole.
        int point = name.indexOf(46);
        int i = name.length() - 1;
        if (point >= 0) {
            while (i >= point) {
                if (name.charAt(i) != 48) {
                    if (i == point) {
                        --i;
                    }
                    return name.substring(0, i + 1);
                }
                --i;
            }
        }
        return name.substring(0, i + 1);
    }

    /**
     * Clears type 327680 attribute rows whose index matches none of tabs; entries of -1 are
     * skipped. When an index of that type still exists afterwards but its row has no object, the
     * 196608 attribute is updated.
     */
    private static void clearFillRange(AuxSheet aux, int startIndex) {
        int tab;
        int[] tabs = CellAttrUtil.getIndexesByType(aux, startIndex, false);
        int[] current = CellAttrUtil.getRowIndexesTwo(aux, startIndex);
        if (current != null) {
            for (int i = 0; i < current.length; ++i) {
                if (current[i] == -1) continue;
                boolean flag = false;
                for (int j = 0; j < tabs.length; ++j) {
                    // Only the top 16 bits of a row index are compared, so 0x30005 matches a tab
                    // of 3.
                    flag = current[i] >> 16 == tabs[j];
                    if (!flag) continue;
                    break;
                }
                if (flag) continue;
                CellAttrUtil.clearAttrRow(aux, startIndex, 327680, current[i]);
            }
            tab = CellAttrUtil.getAttrIndex(aux, startIndex, 327680);
            // getAttrIndex returning Integer.MAX_VALUE is treated as no index.
            if (tab != Integer.MAX_VALUE && aux.getRowObject(tab) == null) {
                CellAttrUtil.updateAttr(aux, startIndex, 196608, -1, -1, 16205, false);
            }
        }
    }
}
