package emo.ss.border;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.model.Sheet;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class AutoFill {
    private static SheetRefAttr lastRange;
    /**
     * Holds the border output of the last fill helper; processRanges clears it before each run.
     */
    private static Object[] borderCache;
    /**
     * Records which fill order was chosen: true for applyRangeBorders, setRangeBorders and
     * fillSelectionRanges, false for drawListBorders, addSelection and fillAlongList.
     */
    private static boolean enabled = true;
    private static String defaultText = "";
    public static int currentIndex = -1;

    /**
     * Orders ranges by start row, then start column. End coordinates are ignored, so ranges
     * sharing a top-left corner compare equal.
     */
    static class RangeComparator implements Comparator {
        private RangeComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            BasicRange r1 = (BasicRange)o1;
            BasicRange r2 = (BasicRange)o2;
            int t = r1.getStartRow() - r2.getStartRow();
            if (t < 0 || (t == 0 && r1.getStartColumn() - r2.getStartColumn() < 0)) {
                return -1;
            } else if (t == 0 && r1.getStartColumn() == r2.getStartColumn()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /*
     * Works out how the sheet link at the given index relates to the copied sheets
     * (1: both ends copied, 2/3: target found or not among the sources, 4: same book)
     * and updates the link with the resulting book and sheet id.
     */
    public static void updateSheetLink(Sheet sheet, int index, Sheet[] srcSheets, Sheet[] destSheets, int copyMode, boolean compareBooks) {
        // srcSheets and destSheets are read as parallel arrays, with entry i of one paired with
        // entry i of the other, so both need the same length.
        int count = srcSheets.length;
        boolean involved = false;
        AuxSheet aux = sheet.getAuxSheet();
        Sheet linked = CellAttrUtil.getLinkedSheet(aux, index);
        if (linked != null) {
            for(int i = 0; i < count; ++i) {
                // Sheets are matched by hashCode. A link is processed when its own sheet or its
                // target is any source or destination sheet.
                if (sheet.hashCode() == srcSheets[i].hashCode() || sheet.hashCode() == destSheets[i].hashCode()
                        || linked.hashCode() == srcSheets[i].hashCode() || linked.hashCode() == destSheets[i].hashCode()) {
                    involved = true;
                    break;
                }
            }

            // involved is true only after at least one pair matched, so index 0 of both arrays
            // exists below.
            if (involved) {
                int sheetID = linked.getID();
                // Without compareBooks the type stays 3. With it, 0 means no rule matched and the
                // link is left as it is.
                int linkType;
                if (compareBooks) {
                    linkType = 0;
                } else {
                    linkType = 3;
                }

                if (compareBooks) {
                    if (srcSheets[0].getParent().getBookId() != destSheets[0].getParent().getBookId()) {
                        if (sheet.getParent().getBookId() == destSheets[0].getParent().getBookId()) {
                            int destCount = destSheets.length;
                            for(int j = 0; j < destCount; ++j) {
                                if (sheet.hashCode() == destSheets[j].hashCode()) {
                                    if (linked.hashCode() == srcSheets[j].hashCode()) {
                                        linkType = 1;
                                        sheetID = sheet.getID();
                                        break;
                                    }
                                    if (linked.getParent().getBookId() == sheet.getParent().getBookId()) {
                                        linkType = 4;
                                        break;
                                    }
                                    linkType = 2;
                                    break;
                                }
                                if (linked.hashCode() == destSheets[j].hashCode()) {
                                    if (sheet.hashCode() == srcSheets[j].hashCode()) {
                                        linkType = 1;
                                        sheetID = sheet.getID();
                                        break;
                                    }
                                    linkType = 2;
                                    break;
                                }
                                if (linked.hashCode() == srcSheets[j].hashCode()) {
                                    linkType = 4;
                                    sheetID = destSheets[j].getID();
                                    break;
                                }
                            }
                        } else if (sheet.getParent().getBookId() == srcSheets[0].getParent().getBookId() && copyMode != 1) {
                            int destCount = destSheets.length;
                            for(int j = 0; j < destCount; ++j) {
                                if (linked.hashCode() == srcSheets[j].hashCode()) {
                                    linkType = 2;
                                    break;
                                }
                            }
                        } else if (copyMode == 2) {
                            linkType = 2;
                        }
                    } else {
                        int destCount = destSheets.length;
                        // No break here, so when several pairs match, the last one decides.
                        for(int j = 0; j < destCount; ++j) {
                            if (sheet.hashCode() == destSheets[j].hashCode() && linked.hashCode() == srcSheets[j].hashCode()) {
                                linkType = 1;
                                sheetID = sheet.getID();
                            }
                        }
                    }
                }

                if (linkType != 0) {
                    String docID = destSheets[0].getParent().getBookName();
                    // Types 1 and 4 keep the sheet id picked above. Types 2 and 3 are remapped to
                    // the destination sheet paired with the linked source; when the linked sheet
                    // is not a source they fall back to 3 with its own id.
                    if (linkType != 4 && linkType != 1) {
                        sheetID = linked.getID();
                        if (linkType == 2 || linkType == 3) {
                            boolean found = false;
                            for(int k = 0; k < count; ++k) {
                                if (linked.hashCode() == srcSheets[k].hashCode()) {
                                    sheetID = destSheets[k].getID();
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                linkType = 3;
                            }
                        }
                    }

                    relinkSheetReference(aux, index, docID, linkType, sheetID);
                }
            }
        }
    }

    private static void sortRanges(ArrayList ranges) {
        // Lists shorter than two are left as they are.
        if (ranges != null && ranges.size() >= 2) {
            Collections.sort(ranges, new RangeComparator());
        }
    }

    public static void removeNestedRanges(Vector regions) {
        if (regions != null && regions.size() != 0 && regions.size() != 1) {
            int len = regions.size();

            for(int i = 0; i < len; ++i) {
                BasicRange mrange1 = (BasicRange)regions.get(i);
                // Null entries are skipped and stay in the list.
                if (mrange1 != null) {
                    for(int j = i + 1; j < len; ++j) {
                        BasicRange mrange2 = (BasicRange)regions.get(j);
                        if (mrange2 != null) {
                            // Identical ranges match this first test, so the later copy is removed
                            // and the earlier one kept.
                            if (mrange1.getStartRow() <= mrange2.getStartRow() && mrange1.getEndRow() >= mrange2.getEndRow() && mrange1.getStartColumn() <= mrange2.getStartColumn() && mrange1.getEndColumn() >= mrange2.getEndColumn()) {
                                // Removing shifts indexes and leaves len stale, so the scan
                                // restarts on the shortened list. Recursion depth grows with the
                                // number of removals.
                                regions.remove(j);
                                removeNestedRanges(regions);
                                return;
                            }

                            if (mrange2.getStartRow() <= mrange1.getStartRow() && mrange2.getEndRow() >= mrange1.getEndRow() && mrange2.getStartColumn() <= mrange1.getStartColumn() && mrange2.getEndColumn() >= mrange1.getEndColumn()) {
                                regions.remove(i);
                                removeNestedRanges(regions);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Levels 0 through 12 are valid, the same set exceedsLimit handles.
     */
    public static boolean isInvalidLevel(int level) {
        return level < 0 || level > 12;
    }

    public static boolean exceedsLimit(int level, int count) {
        // Highest count allowed per level: 6 for levels 0, 2, 10, 11 and 12; 5 for 1 and 3; 4 for
        // 4; 3 for 9; 2 for 5 and 7; 1 for 6; 0 for 8. Example: level 4 with count 5 returns true.
        // Levels outside 0 to 12 never exceed.
        return (level == 0 || level == 2 || level == 10 || level == 11 || level == 12) && count > 6
                || (level == 1 || level == 3) && count > 5
                || level == 4 && count > 4
                || (level == 5 || level == 7) && count > 2
                || level == 6 && count > 1
                || level == 8 && count > 0
                || level == 9 && count > 3;
    }

    /**
     * Both rectangles are inclusive and need start <= end. Shared edges count, e.g. rows 0 to 3
     * and rows 3 to 5 overlap on row 3.
     */
    public static boolean rangesOverlap(int r1, int c1, int r2, int c2, int r3, int c3, int r4, int c4) {
        return Math.min(r2, r4) - Math.max(r1, r3) >= 0 && Math.min(c2, c4) - Math.max(c1, c3) >= 0;
    }

    private static boolean sameFormatAttrs(SheetRefAttr attr1, SheetRefAttr attr2) {
        boolean equal = false;
        // attr1's doc id must not be null, and two null attributes compare unequal. Only the
        // start-row array lengths are compared; the other three arrays are read up to that same
        // length.
        if (attr1 != null && attr2 != null && attr1.getDocId().equals(attr2.getDocId()) && attr1.getSheetIndex() == attr2.getSheetIndex() && attr1.getFlags() == attr2.getFlags()) {
            int len = attr1.getStartRows().length;
            if (len == attr2.getStartRows().length) {
                for(int i = 0; i < len; ++i) {
                    if (attr1.getStartRows()[i] != attr2.getStartRows()[i] || attr1.getStartCols()[i] != attr2.getStartCols()[i] || attr1.getEndCols()[i] != attr2.getEndCols()[i] || attr1.getEndRows()[i] != attr2.getEndRows()[i]) {
                        return equal;
                    }
                }

                equal = true;
            }
        }

        return equal;
    }

    public static boolean processRanges(AuxSheet aux, int srcRow, int srcCol, Sheet sourceSheet, ArrayList rangeList, int direction, boolean conditional) {
        if (sourceSheet != null && rangeList != null && rangeList.size() >= 1) {
            // Helpers hand back their output through borderCache and lastRange, so both are
            // cleared before each run and read right after it.
            borderCache = null;
            lastRange = null;
            defaultText = "";
            int sheetID = sourceSheet.getID();
            String docID = sourceSheet.getParent().getBookName();
            boolean result;
            if (isRegularBlockPattern(rangeList)) {
                // Direction 0 tries both fill orders. Direction 1 forces the order recorded as
                // enabled = true, and any other value forces the order recorded as false.
                if (direction == 0) {
                    enabled = processBothOrders(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                } else if (direction == 1) {
                    enabled = true;
                    applyRangeBorders(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                } else {
                    enabled = false;
                    drawListBorders(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                }

                result = borderCache != null;
            } else {
                BasicRange r = (BasicRange)rangeList.get(0);
                if (direction == 0) {
                    // The return value replaces direction. 0 and 1 set enabled; any other value
                    // leaves it unchanged.
                    direction = swapRangeSnapshot(aux, srcRow, srcCol, r, docID, sheetID, conditional);
                    if (direction == 0) {
                        enabled = true;
                    } else if (direction == 1) {
                        enabled = false;
                    }
                } else if (direction == 1) {
                    enabled = true;
                    setRangeBorders(aux, srcRow, srcCol, docID, sheetID, r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn(), conditional);
                } else {
                    enabled = false;
                    addSelection(aux, srcRow, srcCol, docID, sheetID, r.getStartRow(), r.getStartColumn(), r.getEndRow(), r.getEndColumn(), conditional);
                }

                if (rangeList.size() > 1) {
                    removeDegenerateRanges(aux, srcRow, rangeList, enabled, sourceSheet);
                    // Reached for -1, whether it was passed in or returned above. Both fills run
                    // and the shorter cache wins, with ties going to fillSelectionRanges.
                    if (direction == -1) {
                        borderCache = null;
                        lastRange = null;
                        fillSelectionRanges(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                        Object[] arr1 = borderCache;
                        borderCache = null;
                        lastRange = null;
                        fillAlongList(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                        Object[] arr2 = borderCache;
                        if (arr1 != null && arr2 != null) {
                            if (arr1.length <= arr2.length) {
                                enabled = true;
                                borderCache = arr1;
                                result = true;
                            } else {
                                enabled = false;
                                borderCache = arr2;
                                result = true;
                            }
                        } else {
                            result = false;
                        }
                    } else if (enabled) {
                        // In the two fixed-order branches below, the result only tells which order
                        // ran: true for fillSelectionRanges, false for fillAlongList.
                        fillSelectionRanges(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                        result = true;
                    } else {
                        fillAlongList(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                        result = false;
                    }
                } else {
                    // A single range counts as handled only when the cache is non-empty.
                    result = borderCache != null && rangeList.size() == 1 && borderCache.length > 0;
                }
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Runs both orders and keeps the shorter border array, with ties going to applyRangeBorders;
     * returns true only in that case. Entries of the dropped array get applyLinks with -1 and the
     * aux sheet's own id. If either pass produced nothing, borderCache keeps the second pass's
     * value and the result is false.
     */
    private static boolean processBothOrders(AuxSheet aux, int srcRow, int srcCol, String docID, int sheetID, ArrayList rangeList, boolean conditional) {
        boolean result = false;
        applyRangeBorders(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
        Object[] arr1 = borderCache;
        borderCache = null;
        lastRange = null;
        drawListBorders(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
        Object[] arr2 = borderCache;
        SheetRefAttr attr1 = lastRange != null ? (SheetRefAttr)lastRange.clone() : null;
        SheetRefAttr attr2 = lastRange != null ? (SheetRefAttr)lastRange.clone() : null;
        if (arr1 != null && arr2 != null) {
            if (arr1.length <= arr2.length) {
                borderCache = arr1;
                int i = 0;

                for(int s2 = arr2.length; i < s2; ++i) {
                    // The cache holds ObjectLinkAttr entries; any other type fails this cast.
                    ObjectLinkAttr attr = (ObjectLinkAttr)arr2[i];
                    attr.applyLinks(aux, srcRow, -1, aux.getID());
                }

                lastRange = attr1;
                result = true;
            } else {
                borderCache = arr2;
                int i = 0;

                for(int s1 = arr1.length; i < s1; ++i) {
                    ObjectLinkAttr attr = (ObjectLinkAttr)arr1[i];
                    attr.applyLinks(aux, srcRow, -1, aux.getID());
                }

                lastRange = attr2;
            }
        }

        return result;
    }

    public static boolean isAllRowsHidden(Sheet sheet) {
        boolean result = false;
        boolean count = true;

        int index;
        for(index = 0; index < '\uffff'; ++index) {
            if (!sheet.isRowHide(index)) {
                count = false;
                break;
            }
        }

        index = 0;

        boolean lastCount;
        while(true) {
            if (index >= 255) {
                lastCount = true;
                break;
            }

            if (!sheet.isRowHide(index)) {
                lastCount = false;
                break;
            }

            ++index;
        }

        // Either scan alone makes the result true. The second one only needs rows 0 to 254 hidden.
        if (lastCount || count) {
            result = true;
        }

        return result;
    }

    static boolean hasTextValue(Sheet sheet, int row, int col) {
        boolean hasValue = false;
        if (sheet != null) {
            DCellAttr cellAttr = sheet.getCellAttr(row, col);
            // For categories 4 and 5, taken from the cell attribute or from its number format, any
            // non-null value counts. Otherwise a formula is judged by its result, and only String
            // or BasicRange values count.
            if (cellAttr != null && (cellAttr.getCategory() == 4 || cellAttr.getCategory() == 5 || cellAttr.getFormat() != null && (NumberFormatParser.getFormatCategory(cellAttr.getFormat()) == 4 || NumberFormatParser.getFormatCategory(cellAttr.getFormat()) == 5))) {
                if (sheet.getCellValue(row, col) != null) {
                    hasValue = true;
                }
            } else {
                Object cellValue = sheet.getCellValue(row, col);
                if (cellValue instanceof Formula) {
                    cellValue = ((Formula)cellValue).getValue();
                }

                hasValue = cellValue instanceof String || cellValue instanceof BasicRange;
            }
        }

        return hasValue;
    }

    /*
     * Grows the block around the given cell, one step per side and round, until no side
     * gains a non-empty cell; the result replaces the contents of addPos.
     */
    public static boolean expandToBlock(Sheet sheet, int row, int col, Vector addPos) {
        int farRightCol = col;
        int farLeftCol = col;
        int farBotRow = row;
        int farTopRow = row;

        // Each round first tries the diagonal corner cells, then scans each side. A side counts as
        // grown when a corner was taken or its scan moved the edge. Edges only move outward and
        // stop at row 65535 and column 255, so the loop ends.
        while (true) {
            int testTopRow = farTopRow - 1;
            int testBotRow = farBotRow + 1;
            int testLeftCol = farLeftCol - 1;
            int testRightCol = farRightCol + 1;
            if (testTopRow >= 0 && testLeftCol >= 0 && sheet.getCellValue(testTopRow, testLeftCol) != null) {
                farLeftCol = testLeftCol;
                farTopRow = testTopRow;
            }

            if (testTopRow >= 0 && testRightCol <= 255 && sheet.getCellValue(testTopRow, testRightCol) != null) {
                farRightCol = testRightCol;
                farTopRow = testTopRow;
            }

            boolean topGrew;
            int newTopRow;
            if (farTopRow != testTopRow) {
                int tc = farLeftCol;
                newTopRow = testTopRow;
                // Walks the row just above the block, column by column. The first column with a
                // filled cell there is followed up to the top of its filled run, so the edge can
                // rise several rows at once. Example: top row 10 with rows 9, 8 and 7 filled above
                // gives a new top row of 7.
                while (true) {
                    if (tc > farRightCol) {
                        newTopRow = farTopRow;
                        break;
                    }

                    for(; newTopRow >= 0 && sheet.getCellValue(newTopRow, tc) != null; --newTopRow) {
                    }

                    if (newTopRow < testTopRow) {
                        ++newTopRow;
                        break;
                    }

                    ++tc;
                }

                topGrew = farTopRow != newTopRow;
            } else {
                topGrew = true;
                newTopRow = farTopRow;
            }

            if (testLeftCol >= 0 && testBotRow <= 65535 && sheet.getCellValue(testBotRow, testLeftCol) != null) {
                farLeftCol = testLeftCol;
                farBotRow = testBotRow;
            }

            boolean leftGrew;
            int newLeftCol;
            if (farLeftCol != testLeftCol) {
                // Starts from newTopRow so rows the top scan just added are taken into this round.
                int tr = newTopRow;
                newLeftCol = testLeftCol;
                while (true) {
                    if (tr > farBotRow) {
                        newLeftCol = farLeftCol;
                        break;
                    }

                    for(; newLeftCol >= 0 && sheet.getCellValue(tr, newLeftCol) != null; --newLeftCol) {
                    }

                    if (newLeftCol < testLeftCol) {
                        ++newLeftCol;
                        break;
                    }

                    ++tr;
                }

                leftGrew = farLeftCol != newLeftCol;
            } else {
                leftGrew = true;
                newLeftCol = farLeftCol;
            }

            if (testRightCol <= 255 && testBotRow <= 65535 && sheet.getCellValue(testBotRow, testRightCol) != null) {
                farRightCol = testRightCol;
                farBotRow = testBotRow;
            }

            boolean botGrew;
            int newBotRow;
            if (farBotRow != testBotRow) {
                // Starts from newLeftCol so columns the left scan just added are included.
                int tc = newLeftCol;
                newBotRow = testBotRow;
                while (true) {
                    if (tc > farRightCol) {
                        newBotRow = farBotRow;
                        break;
                    }

                    for(; newBotRow <= 65535 && sheet.getCellValue(newBotRow, tc) != null; ++newBotRow) {
                    }

                    if (newBotRow > testBotRow) {
                        --newBotRow;
                        break;
                    }

                    ++tc;
                }

                botGrew = farBotRow != newBotRow;
            } else {
                botGrew = true;
                newBotRow = farBotRow;
            }

            boolean rightGrew;
            int newRightCol;
            if (farRightCol != testRightCol) {
                // Spans newTopRow to newBotRow, taking in this round's top and bottom growth.
                int tr = newTopRow;
                newRightCol = testRightCol;
                while (true) {
                    if (tr > newBotRow) {
                        newRightCol = farRightCol;
                        break;
                    }

                    for(; newRightCol <= 255 && sheet.getCellValue(tr, newRightCol) != null; ++newRightCol) {
                    }

                    if (newRightCol > testRightCol) {
                        --newRightCol;
                        break;
                    }

                    ++tr;
                }

                rightGrew = farRightCol != newRightCol;
            } else {
                rightGrew = true;
                newRightCol = farRightCol;
            }

            if (!topGrew && !leftGrew && !botGrew && !rightGrew) {
                // an empty start cell must not leave an empty edge row or column through it
                if (sheet.getCellValue(row, col) == null && (newBotRow > newTopRow || newRightCol > newLeftCol)) {
                    // Only edges that pass through the start cell are trimmed, each by at most one
                    // row or column.
                    if (newTopRow == row && newBotRow > newTopRow) {
                        boolean empty = true;

                        for(int tc = newLeftCol; tc <= newRightCol; ++tc) {
                            if (sheet.getCellValue(newTopRow, tc) != null) {
                                empty = false;
                                break;
                            }
                        }

                        if (empty) {
                            ++newTopRow;
                        }
                    }

                    if (newLeftCol == col && newRightCol > newLeftCol) {
                        boolean empty = true;

                        for(int tr = newTopRow; tr <= newBotRow; ++tr) {
                            if (sheet.getCellValue(tr, newLeftCol) != null) {
                                empty = false;
                                break;
                            }
                        }

                        if (empty) {
                            ++newLeftCol;
                        }
                    }

                    if (newBotRow == row && newBotRow > newTopRow) {
                        boolean empty = true;

                        for(int tc = newLeftCol; tc <= newRightCol; ++tc) {
                            if (sheet.getCellValue(newBotRow, tc) != null) {
                                empty = false;
                                break;
                            }
                        }

                        if (empty) {
                            --newBotRow;
                        }
                    }

                    if (newRightCol == col && newRightCol > newLeftCol) {
                        boolean empty = true;

                        for(int tr = newTopRow; tr <= newBotRow; ++tr) {
                            if (sheet.getCellValue(tr, newRightCol) != null) {
                                empty = false;
                                break;
                            }
                        }

                        if (empty) {
                            --newRightCol;
                        }
                    }
                }

                addPos.removeAllElements();
                addPos.addElement(new BasicRange(newTopRow, newLeftCol, newBotRow, newRightCol));
                // False only when the block is exactly the start cell; addPos is replaced either
                // way.
                return newTopRow != row || newLeftCol != col || newBotRow != newTopRow || newRightCol != newLeftCol;
            }

            farRightCol = newRightCol;
            farLeftCol = newLeftCol;
            farBotRow = newBotRow;
            farTopRow = newTopRow;
        }
    }

    public static boolean isNumeric(String text) {
        if (text != null && text.length() != 0) {
            try {
                // Double.parseDouble also accepts "NaN", "Infinity", exponents such as "1e3", a
                // trailing d or f, and surrounding whitespace, so all of these count as numeric.
                Double.parseDouble(text);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }
        } else {
            return false;
        }
    }

    private static boolean isSingleEmptyCell(ArrayList rangeList, Sheet ss) {
        if (rangeList != null && rangeList.size() != 0) {
            BasicRange range = (BasicRange)rangeList.get(0);
            // Only the first range is checked.
            return range.getStartRow() == range.getEndRow() && range.getStartColumn() == range.getEndColumn() && ss.getCellValue(range.getStartRow(), range.getStartColumn()) == null;
        } else {
            return false;
        }
    }

    /**
     * lengthwise compares row spans, otherwise column spans. Lists with fewer than two ranges
     * count as uniform.
     */
    private static boolean isUniformSpan(ArrayList rangeList, boolean lengthwise) {
        int size = rangeList.size();
        if (size < 2) {
            return true;
        } else {
            BasicRange first = (BasicRange)rangeList.get(0);
            int start;
            int end;
            int i;
            BasicRange other;
            if (lengthwise) {
                start = first.getStartRow();
                end = first.getEndRow();

                for(i = 1; i < size; ++i) {
                    other = (BasicRange)rangeList.get(i);
                    if (other.getStartRow() != start || other.getEndRow() != end) {
                        return false;
                    }
                }
            } else {
                start = first.getStartColumn();
                end = first.getEndColumn();

                for(i = 1; i < size; ++i) {
                    other = (BasicRange)rangeList.get(i);
                    if (other.getStartColumn() != start || other.getEndColumn() != end) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    public static boolean canMergeRegion(boolean paste, AuxSheet aux, Sheet book, int layoutIndex) {
        boolean result = false;
        if (book != null) {
            int[] objectIds = CellAttrUtil.getObjectIds(aux, layoutIndex, false);
            if (objectIds != null && objectIds.length != 0) {
                for (int id : objectIds) {
                    ObjectLinkAttr objAttr = CellAttrUtil.getObjectAttr(aux, layoutIndex, id);
                    int flag = getLayoutFlag(objAttr);
                    // Any object whose layout flag has one of bits 0 to 3 clear while the matching
                    // data is present blocks the merge.
                    if ((flag & 1) == 0 && getCellText(aux, objAttr) != null || (flag >> 1 & 1) == 0 && getCellStringArray(aux, objAttr) != null || (flag >> 2 & 1) == 0 && getDoubleArray(aux, objAttr, 32760) != null || (flag >> 3 & 1) == 0 && getDoubleArray(aux, objAttr, 32761) != null) {
                        return result;
                    }
                }

                // removeNestedRanges edits this vector in place. The merge is allowed once the
                // ranges reduce to a single one.
                Vector ranges = parseCellRanges(book, aux, layoutIndex, true);
                if (ranges != null && ranges.size() != 0) {
                    if (ranges.size() == 1) {
                        return true;
                    }

                    removeNestedRanges(ranges);
                    if (ranges.size() <= 1) {
                        return true;
                    }
                }

                return result;
            }
        }

        return result;
    }

}
