package emo.ss.border;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.main.MainApp;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.view.SheetView;
import java.util.ArrayList;

public class AutoFill {
    private static boolean enabled = true;
    private static String defaultText = "";
    private static SheetRefAttr lastRange = null;
    private static Object[] borderCache = null;
    public static int currentIndex = -1;

    /**
     * 按列为矩形区域生成数据系列，标题行和分类列由区域中的内容确定
     * @param range 区域
     * @param index 传给系列的索引
     * @param type 类型，为4时尝试把首列作为分类
     * @param bookName 工作簿名
     * @param sheetIndex 表格索引
     * @param startRow 开始行
     * @param startCol 开始列
     * @param endRow 结束行
     * @param endCol 结束列
     * @param protectMode 表格是否是冻结和拆分
     */
    private static void addColumnSeries(AuxSheet range, int index, int type, String bookName, int sheetIndex,
            int startRow, int startCol, int endRow, int endCol, boolean protectMode) {
        // Builds one series per column and records the category range in lastRange for
        // fillSelectionRanges. Every loop stops after 256 series, because count is incremented
        // before the check.
        Sheet sheet = DocumentManager.findBinderByName(bookName).getSheet(sheetIndex);
        SheetRefAttr categoryRange;
        if (sheet.getCellValue(startRow, startCol) == null) {
            // 左上角为空：首列第一个非空单元格之前的行作为标题行
            int row1 = -1;
            // Rows from startRow up to the one before the first non-empty cell in the first column
            // are the title rows. Example: startRow 0 with the first value at row 2 gives row1=1,
            // so names are rows 0..1 and values start at row 2. If the column is empty below
            // startRow, row1 stays startRow.
            for (int i = startRow + 1; i <= endRow; i++) {
                if (sheet.getCellValue(i, startCol) != null) {
                    row1 = i - 1;
                    break;
                }
            }
            if (row1 == -1) row1 = startRow;

            // 标题行中第一个非空单元格所在列
            int col1 = -1;
            // The first non-empty title cell right of startCol marks where series columns begin.
            // Columns before it form the category. If none is found, the category is the first
            // column only.
            for (int j = startCol + 1; j <= endCol; j++) {
                if (sheet.getCellValue(row1, j) != null) {
                    col1 = j;
                    break;
                }
            }
            if (col1 == -1) col1 = startCol + 1;

            categoryRange = new SheetRefAttr(bookName, sheetIndex, row1 + 1, startCol, endRow, col1 - 1, protectMode);
            int count = 0;
            for (int col2 = col1; col2 <= endCol; col2++) {
                SheetRefAttr nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, col2, row1, col2, protectMode);
                SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, row1 + 1, col2, endRow, col2, protectMode);
                // Each series is given its own clone rather than categoryRange itself.
                SheetRefAttr categoryCopy = (SheetRefAttr) categoryRange.clone();
                borderCache = collect(borderCache, range, index, nameRange, categoryCopy, valueRange, null);
                count++;
                if (count > 255) {
                    break;
                }
            }
        } else {
            // 末行中最后一个文本单元格所在列
            int lastTextCol = -1;
            // Scans the last row right to left, and the last column bottom to top, excluding the
            // last row, for the outermost text cells. -1 means none was found.
            for (int j = endCol; j >= startCol; j--) {
                if (hasTextValue(sheet, endRow, j)) {
                    lastTextCol = j;
                    break;
                }
            }
            // 末列中（末行之上）最后一个文本单元格所在行
            int lastTextRow = -1;
            for (int i = endRow - 1; i >= startRow; i--) {
                if (hasTextValue(sheet, i, endCol)) {
                    lastTextRow = i;
                    break;
                }
            }
            if (lastTextCol == endCol) {
                DCellAttr viewAttribute = sheet.getViewAttribute(endRow, endCol);
                // Only when the bottom-right cell's category is neither 4 nor 5, and its format is
                // null or parses to a type other than 4 or 5, is the range read as one series.
                // Names run down the last column above endRow, the category runs across the last
                // row, and the corner cell is the value.
                if (viewAttribute.getCategory() != 4 && viewAttribute.getCategory() != 5 && (viewAttribute.getFormat()
                        == null
                        || NumberFormatParser.getFormatType(viewAttribute.getFormat()) != 4
                        && NumberFormatParser.getFormatType(viewAttribute.getFormat()) != 5)) {
                    categoryRange = new SheetRefAttr(bookName, sheetIndex, endRow, startCol, endRow, endCol - 1, protectMode);
                    SheetRefAttr nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, endCol, endRow - 1, endCol, protectMode);
                    SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, endRow, endCol, endRow, endCol, protectMode);
                    SheetRefAttr categoryCopy = (SheetRefAttr) categoryRange.clone();
                    borderCache = collect(borderCache, range, index, nameRange, categoryCopy, valueRange, null);
                } else {
                    // Otherwise every column becomes a plain value series with no name or
                    // category, and lastRange is cleared.
                    int count = 0;
                    for (int col = startCol; col <= endCol; col++) {
                        SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, endRow, col, protectMode);
                        borderCache = collect(borderCache, range, index, null, null, valueRange, null);
                        count++;
                        if (count > 255) {
                            break;
                        }
                    }
                    categoryRange = null;
                }
            } else if (lastTextCol == -1 && lastTextRow == -1) {
                if (type == 4 && !hasTextValue(sheet, startRow, startCol)) {
                    categoryRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, startCol, protectMode);
                    int count = 0;
                    for (int col = startCol + 1; col <= endCol; col++) {
                        SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, endRow, col, protectMode);
                        SheetRefAttr categoryCopy = (SheetRefAttr) categoryRange.clone();
                        borderCache = collect(borderCache, range, index, null, categoryCopy, valueRange, null);
                        count++;
                        if (count > 255) {
                            break;
                        }
                    }
                } else {
                    int count = 0;
                    for (int col = startCol; col <= endCol; col++) {
                        SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, endRow, col, protectMode);
                        borderCache = collect(borderCache, range, index, null, null, valueRange, null);
                        count++;
                        if (count > 255) {
                            break;
                        }
                    }
                    categoryRange = null;
                }
            } else if (lastTextCol == -1) {
                if (type == 4 && !hasTextValue(sheet, lastTextRow + 1, startCol)) {
                    categoryRange = new SheetRefAttr(bookName, sheetIndex, lastTextRow + 1, startCol, endRow, startCol, protectMode);
                    int count = 0;
                    for (int col = startCol + 1; col <= endCol; col++) {
                        SheetRefAttr nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, lastTextRow, col, protectMode);
                        SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, lastTextRow + 1, col, endRow, col, protectMode);
                        SheetRefAttr categoryCopy = (SheetRefAttr) categoryRange.clone();
                        borderCache = collect(borderCache, range, index, nameRange, categoryCopy, valueRange, null);
                        count++;
                        if (count > 255) {
                            break;
                        }
                    }
                } else {
                    int count = 0;
                    for (int col = startCol; col <= endCol; col++) {
                        SheetRefAttr nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, lastTextRow, col, protectMode);
                        SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, lastTextRow + 1, col, endRow, col, protectMode);
                        borderCache = collect(borderCache, range, index, nameRange, null, valueRange, null);
                        count++;
                        if (count > 255) {
                            break;
                        }
                    }
                    categoryRange = null;
                }
            } else if (lastTextRow == -1) {
                // The category is widened by one column only when at least two columns remain
                // after lastTextCol, so at least one value column is left. Example: startCol 0,
                // lastTextCol 1, endCol 4 gives category columns 0..2 and series in columns 3 and
                // 4.
                if (lastTextCol < endCol - 1 && type == 4 && !hasTextValue(sheet, startRow, startCol)) {
                    lastTextCol++;
                }
                categoryRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, lastTextCol, protectMode);
                int count = 0;
                for (int col = lastTextCol + 1; col <= endCol; col++) {
                    SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, endRow, col, protectMode);
                    SheetRefAttr categoryCopy = (SheetRefAttr) categoryRange.clone();
                    borderCache = collect(borderCache, range, index, null, categoryCopy, valueRange, null);
                    count++;
                    if (count > 255) {
                        break;
                    }
                }
            } else {
                // Same widening rule as the text-in-last-row case, but names come from rows
                // startRow..lastTextRow and category and values start below them.
                if (lastTextCol < endCol - 1 && type == 4 && !hasTextValue(sheet, lastTextRow + 1, startCol)) {
                    lastTextCol++;
                }
                categoryRange = new SheetRefAttr(bookName, sheetIndex, lastTextRow + 1, startCol, endRow, lastTextCol, protectMode);
                int count = 0;
                for (int col = lastTextCol + 1; col <= endCol; col++) {
                    SheetRefAttr nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, col, lastTextRow, col, protectMode);
                    SheetRefAttr valueRange = new SheetRefAttr(bookName, sheetIndex, lastTextRow + 1, col, endRow, col, protectMode);
                    SheetRefAttr categoryCopy = (SheetRefAttr) categoryRange.clone();
                    borderCache = collect(borderCache, range, index, nameRange, categoryCopy, valueRange, null);
                    count++;
                    if (count > 255) {
                        break;
                    }
                }
            }
        }
        // lastRange is null whenever no category was built, and fillSelectionRanges then passes no
        // category.
        lastRange = categoryRange;
    }

    /**
     * 按选中的多个区域逐行生成数据系列
     * @param range 区域
     * @param index 传给系列的索引
     * @param type 类型，为8时每两行组成一个系列
     * @param bookName 工作簿名
     * @param sheetIndex 表格索引
     * @param cellRanges 单元格区域
     * @param protectMode 表格是否冻结或拆分
     */
    private static void fillSelectionRanges(AuxSheet range, int index, int type, String bookName, int sheetIndex,
            ArrayList cellRanges, boolean protectMode) {
        // The first entry of cellRanges serves as the shared category. Entries from index 1 on are
        // data, read row by row with the first column as the name. Type 8 pairs consecutive rows
        // into one series.
        int len = 0;
        SheetRefAttr range1 = null;
        SheetRefAttr range2 = null;
        SheetRefAttr range3 = null;
        Sheet sheet = DocumentManager.findBinderByName(bookName).getSheet(sheetIndex);
        int cnt = cellRanges.size();

        if (isSingleEmptyCell(cellRanges, sheet)) {
            BasicRange firstRg = (BasicRange) cellRanges.get(0);
            SheetRefAttr firstRange = new SheetRefAttr(bookName, sheetIndex, firstRg.getStartRow(), firstRg.getStartColumn(), firstRg.getEndRow(), firstRg.getEndColumn(), protectMode);
            if (type != 8) {
                outer:
                for (int i = 1; i < cnt; i++) {
                    BasicRange basicRange = (BasicRange) cellRanges.get(i);
                    int fromRow = basicRange.getStartRow();
                    int fromCol = basicRange.getStartColumn();
                    int toRow = basicRange.getEndRow();
                    int toCol = basicRange.getEndColumn();
                    for (int row = fromRow; row <= toRow; row++) {
                        SheetRefAttr leftRange = new SheetRefAttr(bookName, sheetIndex, row, fromCol, row, fromCol, protectMode);
                        SheetRefAttr rightRange = new SheetRefAttr(bookName, sheetIndex, row, fromCol + 1, row, toCol, protectMode);
                        SheetRefAttr leftRangeClone = (SheetRefAttr) firstRange.clone();
                        borderCache = collect(borderCache, range, index, leftRange, leftRangeClone, rightRange, null);
                        len++;
                        // The labelled break leaves both loops, capping the output at 256 series.
                        if (len > 255) {
                            break outer;
                        }
                    }
                }
            } else {
                int j = 0;
                SheetRefAttr valueRange = null;
                SheetRefAttr nameRange = null;
                int seriesCount = 0;
                boolean even = true;
                outer:
                for (int i = 1; i < cnt; i++) {
                    BasicRange rg = (BasicRange) cellRanges.get(i);
                    int fromRow = rg.getStartRow();
                    int fromCol = rg.getStartColumn();
                    int toRow = rg.getEndRow();
                    int toCol = rg.getEndColumn();
                    int row;
                    if (!even) {
                        // 首行与上一区域的末行组成一个系列
                        SheetRefAttr nextValues = new SheetRefAttr(bookName, sheetIndex, fromRow, fromCol + 1, fromRow, toCol, protectMode);
                        if (i == 1) {
                            setOtherReference(null, 16239, range, index, nextValues);
                        } else {
                            SheetRefAttr edge = (SheetRefAttr) firstRange.clone();
                            // With type 8 a range's unpaired last row is not emitted on its own.
                            // Its nameRange and valueRange stay in these outer variables, and the
                            // first row of the next range completes the pair here.
                            borderCache = collect(borderCache, range, index, nameRange, edge, valueRange, nextValues);
                        }
                        row = fromRow + 1;
                    } else {
                        row = fromRow;
                    }
                    for (; row <= toRow; row += 2) {
                        nameRange = new SheetRefAttr(bookName, sheetIndex, row, fromCol, row, fromCol, protectMode);
                        valueRange = new SheetRefAttr(bookName, sheetIndex, row, fromCol + 1, row, toCol, protectMode);
                        SheetRefAttr edge = (SheetRefAttr) firstRange.clone();
                        // A row pairs with the row below it. The last row of a range is emitted
                        // alone, with no next-values reference, only when this is the final range.
                        // Otherwise it waits for the next range.
                        if (row < toRow) {
                            SheetRefAttr nextValues = new SheetRefAttr(bookName, sheetIndex, row + 1, fromCol + 1, row + 1, toCol, protectMode);
                            borderCache = collect(borderCache, range, index, nameRange, edge, valueRange, nextValues);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break outer;
                            }
                        } else if (i == cnt - 1) {
                            borderCache = collect(borderCache, range, index, nameRange, edge, valueRange, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break outer;
                            }
                        }
                    }
                    // j counts all rows consumed so far across ranges. Its parity decides whether
                    // the next range starts by finishing a pair. Example: a first data range of 3
                    // rows gives pairs (0,1), leaves row 2 pending, and sets j=3 and even=false.
                    j = j + toRow - fromRow + 1;
                    even = j % 2 == 0;
                }
            }
            lastRange = firstRange;
        } else if (borderCache != null && borderCache.length > 0) {
            SheetRefAttr range4 = getCellObject((ObjectLinkAttr) borderCache[0], 16236, range, index);
            int len2;
            if (range4 != null && (range4.getEndCols() != null || range4.getEndRows() != null || range4.getStartCols() != null || range4.getStartRows() != null)
                    && range4.getEndCols().length == 1 && range4.getEndRows().length == 1 && range4.getStartCols().length == 1 && range4.getStartRows().length == 1) {
                // len2 is the column width of the first cached series' 16236 reference. Each new
                // row uses that many leading columns as its name and the rest as values. Example:
                // reference columns 2..3 give len2=2, so values start at fromCol+2. When len2 is 0
                // there is no name range.
                len2 = range4.getEndCols()[0] - range4.getStartCols()[0] + 1;
            } else {
                len2 = 0;
            }
            if (type != 8) {
                for (int i = 1; i < cnt; i++) {
                    BasicRange basicRange = (BasicRange) cellRanges.get(i);
                    int fromRow = basicRange.getStartRow();
                    int fromCol = basicRange.getStartColumn();
                    int toRow = basicRange.getEndRow();
                    int toCol = basicRange.getEndColumn();
                    for (int row = fromRow; row <= toRow; row++) {
                        SheetRefAttr rangeLeft2 = len2 > 0 ? new SheetRefAttr(bookName, sheetIndex, row, fromCol, row, fromCol + len2 - 1, protectMode) : null;
                        SheetRefAttr rightRange = new SheetRefAttr(bookName, sheetIndex, row, fromCol + len2, row, toCol, protectMode);
                        if (lastRange != null) {
                            SheetRefAttr rangeLeftClone2 = (SheetRefAttr) lastRange.clone();
                        }
                        borderCache = collect(borderCache, range, index, rangeLeft2, null, rightRange, null);
                        len++;
                        if (len > 255) {
                            return;
                        }
                    }
                }
                return;
            }
            // Parity continues from the last series already in borderCache. If that series has no
            // 16239 reference yet, j starts at 1, so the first row of the first new range is
            // attached to it through setOtherReference.
            ObjectLinkAttr objAttr = (ObjectLinkAttr) borderCache[borderCache.length - 1];
            boolean even = getCellObject(objAttr, 16239, range, index) != null;
            int j = even ? 0 : 1;
            for (int i = 1; i < cnt; i++) {
                BasicRange basicRange = (BasicRange) cellRanges.get(i);
                int fromRow = basicRange.getStartRow();
                int fromCol = basicRange.getStartColumn();
                int toRow = basicRange.getEndRow();
                int toCol = basicRange.getEndColumn();
                int row;
                if (!even) {
                    // 首行与上一区域的末行组成一个系列
                    SheetRefAttr sheetRefAttr1 = new SheetRefAttr(bookName, sheetIndex, fromRow, fromCol + len2, fromRow, toCol, protectMode);
                    if (i == 1) {
                        setOtherReference(objAttr, 16239, range, index, sheetRefAttr1);
                    } else {
                        if (lastRange != null) {
                            range2 = (SheetRefAttr) lastRange.clone();
                        }
                        // range1, range2 and range3 are declared at method level. They still hold
                        // the previous range's unpaired last row when the pair is completed here.
                        borderCache = collect(borderCache, range, index, range1, range2, range3, sheetRefAttr1);
                    }
                    row = fromRow + 1;
                } else {
                    row = fromRow;
                }
                for (; row <= toRow; row += 2) {
                    if (len2 > 0) {
                        range1 = new SheetRefAttr(bookName, sheetIndex, row, fromCol, row, fromCol + len2 - 1, protectMode);
                    } else {
                        range1 = null;
                    }
                    range3 = new SheetRefAttr(bookName, sheetIndex, row, fromCol + len2, row, toCol, protectMode);
                    if (lastRange != null) {
                        range2 = (SheetRefAttr) lastRange.clone();
                    }
                    if (row < toRow) {
                        SheetRefAttr rightRange = new SheetRefAttr(bookName, sheetIndex, row + 1, fromCol + len2, row + 1, toCol, protectMode);
                        borderCache = collect(borderCache, range, index, range1, range2, range3, rightRange);
                        len++;
                        if (len > 255) {
                            return;
                        }
                    } else if (i == cnt - 1) {
                        borderCache = collect(borderCache, range, index, range1, range2, range3, null);
                        len++;
                        if (len > 255) {
                            return;
                        }
                    }
                }
                j = j + toRow - fromRow + 1;
                even = j % 2 == 0;
            }
        }
    }

    /**
     * 为矩形区域生成数据系列
     * @param range 区域
     * @param index 传给系列的索引
     * @param bookName 工作簿名
     * @param sheetIndex 表格索引
     * @param startRow 开始行
     * @param startCol 开始列
     * @param endRow 结束行
     * @param endCol 结束列
     * @param protectMode 是否冻结或者拆分
     */
    private static void fillRectRange(AuxSheet range, int index, String bookName, int sheetIndex, int startRow, int startCol, int endRow, int endCol, boolean protectMode) {
        // One cell yields a series only when it holds a value. In a single column, a text first
        // cell becomes the name of the rest.
        SheetRefAttr categoryRange = null;
        Sheet sheet = DocumentManager.findBinderByName(bookName).getSheet(sheetIndex);

        if (startRow == endRow && startCol == endCol) {
            if (sheet.getCellValue(startRow, startCol) != null) {
                SheetRefAttr varRange3 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol, protectMode);
                borderCache = collect(borderCache, range, index, null, null, varRange3, null);
            }
        } else if (startCol == endCol) {
            if (hasTextValue(sheet, startRow, startCol)) {
                SheetRefAttr verRange1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, startRow, endCol, protectMode);
                SheetRefAttr varRange2 = new SheetRefAttr(bookName, sheetIndex, startRow + 1, startCol, endRow, endCol, protectMode);
                borderCache = collect(borderCache, range, index, verRange1, null, varRange2, null);
            } else {
                SheetRefAttr varRange3 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol, protectMode);
                borderCache = collect(borderCache, range, index, null, null, varRange3, null);
            }
        } else {
            if (startRow == endRow) {
                boolean hasFlag = hasTextValue(sheet, startRow, startCol);
                // A single row is split by the parity of its width. If the first cell is text and
                // the cell count is even, or it is not text and the count is odd, the first cell
                // becomes a shared category and the rest are paired. Example: non-text columns
                // 0..4 give category column 0 and pairs (1,2), (3,4). Otherwise pairs start at
                // startCol, and a lone last cell gets a null next-values reference.
                if (hasFlag && (endCol - startCol) % 2 == 1 || !hasFlag && (endCol - startCol) % 2 == 0) {
                    SheetRefAttr rangeLeft = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, startCol, protectMode);
                    int count = 0;
                    for (int j = startCol + 1; j <= endCol; j += 2) {
                        SheetRefAttr rangeRight1 = new SheetRefAttr(bookName, sheetIndex, startRow, j, endRow, j, protectMode);
                        SheetRefAttr rangeRight = j < endCol ? new SheetRefAttr(bookName, sheetIndex, startRow, j + 1, endRow, j + 1, protectMode) : null;
                        borderCache = collect(borderCache, range, index, null, (SheetRefAttr) rangeLeft.clone(), rangeRight1, rangeRight);
                        count++;
                        if (count > 255) {
                            return;
                        }
                    }
                    return;
                }
                int count = 0;
                for (int j = startCol; j <= endCol; j += 2) {
                    SheetRefAttr rangeLeft = new SheetRefAttr(bookName, sheetIndex, startRow, j, endRow, j, protectMode);
                    SheetRefAttr rangeRight = j < endCol ? new SheetRefAttr(bookName, sheetIndex, startRow, j + 1, endRow, j + 1, protectMode) : null;
                    borderCache = collect(borderCache, range, index, null, null, rangeLeft, rangeRight);
                    count++;
                    if (count > 255) {
                        return;
                    }
                }
                return;
            }
            // For a 2x2 block, text in the top-right cell makes the top-left the name, the
            // bottom-left the value and the bottom-right the next values. Otherwise the left
            // column is the values and the right column the next values.
            if (startRow == endRow - 1 && startCol == endCol - 1) {
                SheetRefAttr nameRange;
                SheetRefAttr valueRange;
                SheetRefAttr nextValues;
                if (hasTextValue(sheet, startRow, startCol + 1)) {
                    nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, startRow, startCol, protectMode);
                    valueRange = new SheetRefAttr(bookName, sheetIndex, endRow, startCol, endRow, startCol, protectMode);
                    nextValues = new SheetRefAttr(bookName, sheetIndex, endRow, endCol, endRow, endCol, protectMode);
                } else {
                    valueRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, startCol, protectMode);
                    nextValues = new SheetRefAttr(bookName, sheetIndex, startRow, endCol, endRow, endCol, protectMode);
                    nameRange = null;
                }
                borderCache = collect(borderCache, range, index, nameRange, null, valueRange, nextValues);
            } else if (startCol == endCol - 1) {
                SheetRefAttr nextValues;
                SheetRefAttr valueRange;
                SheetRefAttr nameRange;
                // For two columns with more than two rows, text in the top-right cell makes it the
                // name. The left column below it is the category and the right column below it
                // holds the values.
                if (hasTextValue(sheet, startRow, startCol + 1)) {
                    categoryRange = new SheetRefAttr(bookName, sheetIndex, startRow + 1, startCol, endRow, startCol, protectMode);
                    nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, endCol, startRow, endCol, protectMode);
                    valueRange = new SheetRefAttr(bookName, sheetIndex, startRow + 1, endCol, endRow, endCol, protectMode);
                    nextValues = null;
                } else {
                    valueRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, startCol, protectMode);
                    nextValues = new SheetRefAttr(bookName, sheetIndex, startRow, endCol, endRow, endCol, protectMode);
                    nameRange = null;
                }
                borderCache = collect(borderCache, range, index, nameRange, categoryRange, valueRange, nextValues);
            } else {
                if (startRow == endRow - 1) {
                    if (hasTextValue(sheet, startRow, startCol + 1)) {
                        SheetRefAttr oldRange;
                        // With an odd number of columns, the bottom cell of the first column
                        // becomes the category and startCol moves past it. Example: columns 0..4
                        // give category at column 0 and pairs (1,2), (3,4), named from the top
                        // row. startCol is reassigned here, so later code sees the advanced value.
                        if ((endCol - startCol) % 2 == 0) {
                            oldRange = new SheetRefAttr(bookName, sheetIndex, endRow, startCol, endRow, startCol, protectMode);
                            startCol++;
                        } else {
                            oldRange = null;
                        }
                        int count = 0;
                        for (; startCol <= endCol; startCol += 2) {
                            if (oldRange != null) {
                                // The category is re-cloned on every iteration, so no two collect
                                // calls receive the same object.
                                oldRange = (SheetRefAttr) oldRange.clone();
                            }
                            SheetRefAttr nameRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, startRow, startCol, protectMode);
                            SheetRefAttr rangeLeft = new SheetRefAttr(bookName, sheetIndex, endRow, startCol, endRow, startCol, protectMode);
                            SheetRefAttr rangeRight = startCol < endCol ? new SheetRefAttr(bookName, sheetIndex, endRow, startCol + 1, endRow, startCol + 1, protectMode) : null;
                            borderCache = collect(borderCache, range, index, nameRange, oldRange, rangeLeft, rangeRight);
                            count++;
                            if (count > 255) {
                                return;
                            }
                        }
                        return;
                    }
                    SheetRefAttr oldRange;
                    if ((endCol - startCol) % 2 == 0) {
                        oldRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, startCol, protectMode);
                        startCol++;
                    } else {
                        oldRange = null;
                    }
                    int count = 0;
                    for (; startCol <= endCol; startCol += 2) {
                        if (oldRange != null) {
                            oldRange = (SheetRefAttr) oldRange.clone();
                        }
                        SheetRefAttr rangeLeft = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, startCol, protectMode);
                        SheetRefAttr rangeRight = startCol < endCol ? new SheetRefAttr(bookName, sheetIndex, startRow, startCol + 1, endRow, startCol + 1, protectMode) : null;
                        borderCache = collect(borderCache, range, index, null, oldRange, rangeLeft, rangeRight);
                        count++;
                        if (count > 255) {
                            return;
                        }
                    }
                    return;
                }
                // Blocks of three or more rows and exactly three columns take a separate path from
                // wider blocks.
                if (endCol - startCol == 2) {
                    fillShortColumn(range, index, bookName, sheetIndex, startRow, startCol, endRow, endCol, protectMode);
                } else {
                    addEdgeBorders(range, index, bookName, sheetIndex, startRow, startCol, endRow, endCol, protectMode);
                }
            }
        }
    }

    private static boolean hasOverlap(final ArrayList cellRanges) {
        // Fewer than two ranges cannot overlap. Otherwise every pair is tested once.
        if (cellRanges == null || cellRanges.size() < 2) {
            return false;
        }
        final int n = cellRanges.size();
        for (int i = 0, l2 = n - 1; i < l2; ++i) {
            final BasicRange rangeOuter = (BasicRange) cellRanges.get(i);
            for (int j = i + 1; j < n; ++j) {
                final BasicRange rangeInner = (BasicRange) cellRanges.get(j);
                if (rangesOverlap(rangeOuter.getStartRow(), rangeOuter.getStartColumn(), rangeOuter.getEndRow(), rangeOuter.getEndColumn(), rangeInner.getStartRow(), rangeInner.getStartColumn(), rangeInner.getEndRow(), rangeInner.getEndColumn())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 从第一个区域起开始行相同的区域个数 */
    private static int countRowRun(final ArrayList cellRanges) {
        int n2 = 0;
        // Returns 0 for null or fewer than two ranges. Counting stops at the first mismatch, so
        // start rows 3, 3, 5, 3 give 2.
        if (cellRanges != null && cellRanges.size() >= 2) {
            final int fromRow = ((BasicRange) cellRanges.get(0)).getStartRow();
            final int n3 = cellRanges.size();
            n2 = 1;
            while (n2 < n3) {
                if (((BasicRange) cellRanges.get(n2)).getStartRow() != fromRow) {
                    return n2;
                }
                ++n2;
            }
            return n3;
        }
        return n2;
    }

    public static void clearChartDataArea() {
        final SheetView activeTable = MainApp.getActiveTable();
        // Does nothing when no table is active.
        if (activeTable != null) {
            activeTable.setChartDataArea(null);
        }
    }
}
