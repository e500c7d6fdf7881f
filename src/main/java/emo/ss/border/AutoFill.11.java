package emo.ss.border;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.SheetRefAttr;
import emo.cell.attr.ObjectLinkAttr;
import emo.sheet.BasicRange;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.main.MainApp;
import emo.ss.model.Sheet;
import emo.ss.view.SheetView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

public class AutoFill
{
    /**
     * Orders ranges by start row, then start column. End row and column are ignored, so two ranges
     * with the same start compare as equal.
     */
    static class RangeComparator implements Comparator
    {
        private RangeComparator()
        {
        }

        @Override
        public int compare(Object a, Object b)
        {
            BasicRange ra = (BasicRange) a;
            BasicRange rb = (BasicRange) b;
            int rowDiff = ra.getStartRow() - rb.getStartRow();
            int colDiff = ra.getStartColumn() - rb.getStartColumn();
            if (rowDiff >= 0 && (rowDiff != 0 || colDiff >= 0))
                return (rowDiff == 0 && colDiff == 0) ? 0 : 1;
            return -1;
        }
    }

    private static Object[] borderCache;

    private static SheetRefAttr lastRange;

    private static boolean enabled = true;

    private static String defaultText = "";

    public static int selectedIndex = -1;

    /**
     * Dispatches on the shape of the selection: one row, one column, or anything else, which goes
     * to fillBlocks. Each collect result replaces borderCache.
     */
    private static void applyRangeBorders(AuxSheet auxSheet, int extId, int binderId, String fileName, int sheetIndex, ArrayList selectedRanges, boolean isRemote)
    {
        Sheet sheet = DocumentManager.findBinderByName(fileName).getSheet(sheetIndex);
        int count = selectedRanges.size();
        // With fewer than two ranges, neither the cache nor lastRange is touched. The sheet lookup
        // above still runs.
        if (count < 2)
        {
            return;
        }
        int selectionType = detectSelectionShape(selectedRanges);
        // all ranges lie in one row
        if (selectionType == 1)
        {
            count = selectedRanges.size();
            BasicRange r = (BasicRange) selectedRanges.get(0);
            int r1 = r.getStartRow();
            int c1 = r.getStartColumn();
            int c2 = r.getEndColumn();
            Object v = sheet.getCellValue(r1, c1);
            // When the first cell is empty, the run of empty cells at the start of the first range
            // becomes b2. Example: c1 = 2 with the first value at column 5 gives b2 over columns
            // 2..4 and an offset of 3 passed to createRange.
            if (v == null)
            {
                int nonNullCol;
                for (nonNullCol = c1 + 1; nonNullCol <= c2 && sheet.getCellValue(r1, nonNullCol) == null; nonNullCol++)
                {
                    // keep scanning
                }
                if (nonNullCol > c2)
                {
                    nonNullCol = -1;
                }
                SheetRefAttr b2;
                SheetRefAttr b3;
                // If the whole first range is empty, it all becomes b2, and createRange starts
                // from the second range with no offset.
                if (nonNullCol == -1)
                {
                    b2 = new SheetRefAttr(fileName, sheetIndex, r1, c1, r1, c2, isRemote);
                    b3 = createRange(selectedRanges, 1, count - 1, true, r1, r1, 0, fileName, sheetIndex, isRemote);
                }
                else
                {
                    b2 = new SheetRefAttr(fileName, sheetIndex, r1, c1, r1, nonNullCol - 1, isRemote);
                    b3 = createRange(selectedRanges, 0, count, true, r1, r1, nonNullCol - c1, fileName, sheetIndex, isRemote);
                }
                borderCache = collect(borderCache, auxSheet, extId, b2, null, b3, null);
            }
            else if (hasTextValue(sheet, r1, c1))
            {
                int nonTextCol;
                for (nonTextCol = c1 + 1; nonTextCol <= c2 && hasTextValue(sheet, r1, nonTextCol); nonTextCol++)
                {
                    // keep scanning
                }
                if (nonTextCol > c2)
                {
                    nonTextCol = -1;
                }
                SheetRefAttr b2;
                SheetRefAttr b3;
                if (nonTextCol == -1)
                {
                    b2 = new SheetRefAttr(fileName, sheetIndex, r1, c1, r1, c2, isRemote);
                    b3 = createRange(selectedRanges, 1, count - 1, true, r1, r1, 0, fileName, sheetIndex, isRemote);
                }
                else
                {
                    b2 = new SheetRefAttr(fileName, sheetIndex, r1, c1, r1, nonTextCol - 1, isRemote);
                    b3 = createRange(selectedRanges, 0, count, true, r1, r1, nonTextCol - c1, fileName, sheetIndex, isRemote);
                }
                borderCache = collect(borderCache, auxSheet, extId, b2, null, b3, null);
            }
            else
            {
                SheetRefAttr b3 = createRange(selectedRanges, 0, count, true, r1, r1, 0, fileName, sheetIndex, isRemote);
                borderCache = collect(borderCache, auxSheet, extId, null, null, b3, null);
            }
        }
        // all ranges lie in one column
        else if (selectionType == 2)
        {
            count = selectedRanges.size();
            BasicRange r = (BasicRange) selectedRanges.get(0);
            int r1 = r.getStartRow();
            int c1 = r.getStartColumn();
            int r2 = r.getEndRow();
            Object v = sheet.getCellValue(r1, c1);
            SheetRefAttr b3;
            if (v == null)
            {
                int nonNullRow;
                for (nonNullRow = r1 + 1; nonNullRow <= r2 && sheet.getCellValue(nonNullRow, c1) == null; nonNullRow++)
                {
                    // keep scanning
                }
                if (nonNullRow > r2)
                {
                    nonNullRow = -1;
                }
                int n;
                if (nonNullRow != -1)
                {
                    b3 = new SheetRefAttr(fileName, sheetIndex, r1, c1, nonNullRow - 1, c1, isRemote);
                    n = 0;
                    for (int row = nonNullRow; row <= r2; row++)
                    {
                        SheetRefAttr b2r = new SheetRefAttr(fileName, sheetIndex, row, c1, row, c1, isRemote);
                        // Each collect call gets its own clone of b3 instead of sharing one
                        // object.
                        SheetRefAttr b3r = (SheetRefAttr) b3.clone();
                        borderCache = collect(borderCache, auxSheet, extId, null, b3r, b2r, null);
                        n++;
                        if (n > 255)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    b3 = new SheetRefAttr(fileName, sheetIndex, r1, c1, r2, c1, isRemote);
                    n = 0;
                }
                // n is not reset here, so these later ranges count against the same limit as the
                // leading-cell loop above.
                for (int i = 1; i < count; i++)
                {
                    BasicRange block = (BasicRange) selectedRanges.get(i);
                    int startRow = block.getStartRow();
                    int endRow = block.getEndRow();
                    for (int row = startRow; row <= endRow; row++)
                    {
                        SheetRefAttr b2r = new SheetRefAttr(fileName, sheetIndex, row, c1, row, c1, isRemote);
                        SheetRefAttr b3r = (SheetRefAttr) b3.clone();
                        borderCache = collect(borderCache, auxSheet, extId, null, b3r, b2r, null);
                        n++;
                        if (n > 255)
                        {
                            break;
                        }
                    }
                    if (n > 255)
                    {
                        break;
                    }
                }
            }
            else if (hasTextValue(sheet, r1, c1))
            {
                int nonTextRow;
                for (nonTextRow = r1 + 1; nonTextRow <= r2 && hasTextValue(sheet, nonTextRow, c1); nonTextRow++)
                {
                    // keep scanning
                }
                if (nonTextRow > r2)
                {
                    nonTextRow = -1;
                }
                int n;
                if (nonTextRow != -1)
                {
                    b3 = new SheetRefAttr(fileName, sheetIndex, r1, c1, nonTextRow - 1, c1, isRemote);
                    n = 0;
                    for (int row = nonTextRow; row <= r2; row++)
                    {
                        SheetRefAttr b2r = new SheetRefAttr(fileName, sheetIndex, row, c1, row, c1, isRemote);
                        SheetRefAttr b3r = (SheetRefAttr) b3.clone();
                        borderCache = collect(borderCache, auxSheet, extId, null, b3r, b2r, null);
                        n++;
                        if (n > 255)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    b3 = new SheetRefAttr(fileName, sheetIndex, r1, c1, r2, c1, isRemote);
                    n = 0;
                }
                // i starts from the n of the leading loop, so the rest of the first range and the
                // later ranges share one limit of about 256 collect calls.
                int i = n;
                for (int k = 1; k < count; k++)
                {
                    BasicRange block = (BasicRange) selectedRanges.get(k);
                    int startRow = block.getStartRow();
                    int endRow = block.getEndRow();
                    for (int row = startRow; row <= endRow; row++)
                    {
                        SheetRefAttr b2r = new SheetRefAttr(fileName, sheetIndex, row, c1, row, c1, isRemote);
                        SheetRefAttr b3r = (SheetRefAttr) b3.clone();
                        borderCache = collect(borderCache, auxSheet, extId, null, b3r, b2r, null);
                        i++;
                        if (i > 255)
                        {
                            break;
                        }
                    }
                    if (i > 255)
                    {
                        break;
                    }
                }
            }
            else
            {
                // Without a leading block, every cell of every range is collected on its own, up
                // to the same limit of about 256.
                int n = 0;
                for (int k = 0; k < count; k++)
                {
                    BasicRange block = (BasicRange) selectedRanges.get(k);
                    int startRow = block.getStartRow();
                    int endRow = block.getEndRow();
                    for (int row = startRow; row <= endRow; row++)
                    {
                        SheetRefAttr b2r = new SheetRefAttr(fileName, sheetIndex, row, c1, row, c1, isRemote);
                        borderCache = collect(borderCache, auxSheet, extId, null, null, b2r, null);
                        n++;
                        if (n > 255)
                        {
                            break;
                        }
                    }
                    if (n > 255)
                    {
                        break;
                    }
                }
                b3 = null;
            }
            // lastRange holds the leading block, or null when the first cell was neither empty nor
            // text.
            lastRange = b3;
        }
        else
        {
            fillBlocks(auxSheet, extId, binderId, fileName, sheetIndex, selectedRanges, isRemote);
        }
    }

    private static void applyCornerBorders(AuxSheet auxSheet, int extId, String fileName, int sheetIndex, int startRow, int startCol, int endRow, int endCol, boolean isRemote)
    {
        Sheet sheet = DocumentManager.findBinderByName(fileName).getSheet(sheetIndex);
        SheetRefAttr b1;
        if (hasTextValue(sheet, startRow + 1, startCol))
        {
            b1 = new SheetRefAttr(fileName, sheetIndex, startRow, startCol + 1, startRow, endCol, isRemote);
            SheetRefAttr b2 = new SheetRefAttr(fileName, sheetIndex, startRow + 1, startCol, startRow + 1, startCol, isRemote);
            SheetRefAttr b3 = new SheetRefAttr(fileName, sheetIndex, startRow + 1, startCol + 1, startRow + 1, endCol, isRemote);
            SheetRefAttr b4 = new SheetRefAttr(fileName, sheetIndex, endRow, startCol + 1, endRow, endCol, isRemote);
            SheetRefAttr b1c = (SheetRefAttr) b1.clone();
            borderCache = collect(borderCache, auxSheet, extId, b2, b1c, b3, b4);
        }
        else if (hasTextValue(sheet, startRow, startCol + 1))
        {
            // An odd difference means an even number of columns. With startCol 0 and endCol 3,
            // each pair of rows is taken across all four columns; with endCol 2, the first column
            // is split off on its own.
            if ((endCol - startCol) % 2 == 1)
            {
                int n = 0;
                // Rows are taken in pairs. When the number of rows is odd, the last row has no
                // partner and b3 is null.
                for (int r = startRow; r <= endRow; r += 2)
                {
                    SheetRefAttr b2 = new SheetRefAttr(fileName, sheetIndex, r, startCol, r, endCol, isRemote);
                    SheetRefAttr b3 = r < endRow ? new SheetRefAttr(fileName, sheetIndex, r + 1, startCol, r + 1, endCol, isRemote) : null;
                    borderCache = collect(borderCache, auxSheet, extId, null, null, b2, b3);
                    n++;
                    if (n > 255)
                    {
                        break;
                    }
                }
                b1 = null;
            }
            else
            {
                int n = 0;
                for (int r = startRow; r <= endRow; r += 2)
                {
                    SheetRefAttr b1r = new SheetRefAttr(fileName, sheetIndex, r, startCol, r, startCol, isRemote);
                    SheetRefAttr b2 = new SheetRefAttr(fileName, sheetIndex, r, startCol + 1, r, endCol, isRemote);
                    SheetRefAttr b3 = r < endRow ? new SheetRefAttr(fileName, sheetIndex, r + 1, startCol + 1, r + 1, endCol, isRemote) : null;
                    borderCache = collect(borderCache, auxSheet, extId, b1r, null, b2, b3);
                    n++;
                    if (n > 255)
                    {
                        break;
                    }
                }
                b1 = null;
            }
        }
        else
        {
            b1 = new SheetRefAttr(fileName, sheetIndex, startRow, startCol, startRow, endCol, isRemote);
            SheetRefAttr b2 = new SheetRefAttr(fileName, sheetIndex, startRow + 1, startCol, startRow + 1, endCol, isRemote);
            SheetRefAttr b3 = new SheetRefAttr(fileName, sheetIndex, endRow, startCol, endRow, endCol, isRemote);
            SheetRefAttr b1c = (SheetRefAttr) b1.clone();
            borderCache = collect(borderCache, auxSheet, extId, null, b1c, b2, b3);
        }
        // lastRange is null after the alternating-row branch; otherwise it is the first-row range.
        lastRange = b1;
    }

    public static void updateSheetBorders(Sheet sheet, int startRow, int startCol)
    {
        ChartInserter proxy = new ChartInserter(sheet, false, false, null);
        proxy.setSelection(startRow, startCol, 0, null, null);
    }

    private static void adjustChartDataArea(BasicRange[] areas)
    {
        int index = DocumentManager.getActiveBinder().getActiveSheetIndex();
        // With no active sheet, nothing is adjusted and the view is not told.
        if (index >= 0)
        {
            Sheet table = DocumentManager.getActiveBinder().getSheet(index);
            Vector merges = table.getMergeVector();
            if (areas != null && merges != null)
            {
                int count = merges.size();
                // When not null, areas must hold at least four entries. Only the first four are
                // read, and they are changed in place.
                for (int i = 0; i < 4; i++)
                {
                    BasicRange area = areas[i];
                    if (area != null)
                    {
                        int r1 = area.getStartRow();
                        int c1 = area.getStartColumn();
                        // a single cell takes the extent of the merged area it starts
                        if (r1 == area.getEndRow() && c1 == area.getEndColumn())
                        {
                            // Every merge that starts at this cell is applied, so the last
                            // matching one in the vector wins.
                            for (int j = 0; j < count; j++)
                            {
                                BasicRange m = (BasicRange) merges.elementAt(j);
                                if (r1 == m.getStartRow() && c1 == m.getStartColumn())
                                {
                                    area.setEndRow(m.getEndRow());
                                    area.setEndColumn(m.getEndColumn());
                                }
                            }
                        }
                    }
                }
            }
            // The areas are passed on even when they are null or the sheet has no merges.
            SheetView tv = MainApp.getActiveTable();
            if (tv != null)
            {
                tv.setChartDataArea(areas);
            }
        }
    }

    public static boolean hasMixedBorder(AuxSheet auxSheet, int row)
    {
        boolean mixed = false;
        int[] leftBorderIdx = CellAttrUtil.getIndexesOfType(auxSheet, row, true);
        // A row with no index of that type has no mixed border. More than one index always counts
        // as mixed.
        if (leftBorderIdx != null)
        {
            if (leftBorderIdx.length == 1)
            {
                int idx = CellAttrUtil.getAttrIndex(auxSheet, row, 720896);
                ObjectLinkAttr ola = (ObjectLinkAttr) auxSheet.getRowObject(idx)[0];
                int diag = CellOps.getAttr(ola.getOthers(), 16240);
                // If bit 3 of that attribute is set, the row is mixed. Otherwise it is mixed only
                // when either lookup returns non-null.
                if ((diag >> 3 & 1) == 0)
                {
                    mixed = getDoubleArray(auxSheet, ola, 32761) != null
                            || getCellObject(ola, 16239, auxSheet, row) != null;
                }
                else
                {
                    mixed = true;
                }
            }
            else
            {
                mixed = true;
            }
        }
        return mixed;
    }

    private static boolean isRegularBlockPattern(ArrayList regions)
    {
        // Null input, fewer than two ranges, or overlapping ranges never form a pattern.
        if (regions == null || regions.size() < 2 || hasOverlap(regions))
        {
            return false;
        }
        BasicRange first = (BasicRange) regions.get(0);
        int r1 = first.getStartRow();
        int c1 = first.getStartColumn();
        int r2 = first.getEndRow();
        int c2 = first.getEndColumn();
        int count = regions.size();
        int match = 1;
        boolean colMajor = false;
        for (int i = 1; i < count; i++)
        {
            BasicRange r = (BasicRange) regions.get(i);
            if (r.getStartRow() == r1 && r.getEndRow() == r2)
            {
                match++;
                continue;
            }
            // Only the first range outside the leading row band decides colMajor. That range must
            // span exactly the first range's columns.
            colMajor = r.getStartColumn() == c1 && r.getEndColumn() == c2;
            break;
        }
        // If all ranges share the first range's rows, that alone is a pattern.
        if (match == count)
        {
            return true;
        }
        // count % match <= 0 means the ranges split into whole blocks of match each. match counts
        // only the unbroken run of leading ranges that share the first range's rows. Example: 6
        // ranges with 3 in the first row band give 2 blocks.
        if (colMajor && count % match <= 0)
        {
            int blocks = count / match;
            ArrayList region = new ArrayList();
            // Block 0 is the reference and is never checked. Each later block is checked with
            // isUniformSpan(..., true); with 6 ranges and match 3, this checks indices 3, 4 and 5.
            for (int j = 1; j < blocks; j++)
            {
                for (int k = 0; k < match; k++)
                {
                    int idx = j * match + k;
                    if (idx < count)
                    {
                        region.add(regions.get(idx));
                    }
                }
                if (!isUniformSpan(region, true))
                {
                    return false;
                }
                region.clear();
            }
            // Each position is then checked across the blocks with false. With 6 ranges and match
            // 3, the groups are (0,3), (1,4) and (2,5).
            for (int j = 0; j < match; j++)
            {
                for (int k = 0; k < blocks; k++)
                {
                    int idx = k * match + j;
                    if (idx < count)
                    {
                        region.add(regions.get(idx));
                    }
                }
                if (!isUniformSpan(region, false))
                {
                    return false;
                }
                region.clear();
            }
            return true;
        }
        return false;
    }

    public static boolean isMultiCellSelection(Vector selection)
    {
        if (selection == null)
        {
            return false;
        }
        if (selection.size() != 1)
        {
            return true;
        }
        int r1 = ((BasicRange) selection.elementAt(0)).getStartRow();
        int c1 = ((BasicRange) selection.elementAt(0)).getStartColumn();
        int r2 = ((BasicRange) selection.elementAt(0)).getEndRow();
        int c2 = ((BasicRange) selection.elementAt(0)).getEndColumn();
        // A single range counts as multi-cell only when it spans more than one column, so a tall
        // one-column range returns false.
        return c1 != c2;
    }

    /**
     * Always returns a new array one longer than the original, which is left unchanged. A null
     * original gives a one-element array.
     */
    public static int[] appendToIntArray(int[] original, int value)
    {
        if (original == null)
        {
            return new int[] {
                    value
            };
        }
        int[] result = new int[original.length + 1];
        System.arraycopy(original, 0, result, 0, original.length);
        result[original.length] = value;
        return result;
    }

    public static Object[] getBorderCache()
    {
        return borderCache;
    }

    public static String[] getCellStringArray(AuxSheet auxSheet, ObjectLinkAttr ola)
    {
        int idx = CellOps.getAttr(ola.getOthers(), 32759);
        String[] s = CellValueUtil.stripQuotes((String[]) auxSheet.getCellObject(45, idx));
        return s;
    }

    // 1: ranges in one row, 2: ranges in one column, 3: anything else
    private static int detectSelectionShape(ArrayList regions)
    {
        if (regions == null || regions.size() < 2)
        {
            return 3;
        }
        int type = 0;
        int majorIndex = -1;
        int count = regions.size();
        for (int i = 0; i < count; i++)
        {
            BasicRange r = (BasicRange) regions.get(i);
            if (type == 0)
            {
                // Single cells seen before any line-shaped range decide the type only when a later
                // one shares the first range's row or column. The row is checked first, so a cell
                // matching both gives 1. Other single cells are passed over.
                if (r.getStartRow() == r.getEndRow() && r.getStartColumn() == r.getEndColumn())
                {
                    if (i != 0 && r.getStartRow() == ((BasicRange) regions.get(0)).getStartRow())
                    {
                        return 1;
                    }
                    if (i != 0 && r.getStartColumn() == ((BasicRange) regions.get(0)).getStartColumn())
                    {
                        return 2;
                    }
                }
                else if (r.getStartRow() == r.getEndRow())
                {
                    majorIndex = r.getStartRow();
                    type = 1;
                }
                else if (r.getStartColumn() == r.getEndColumn())
                {
                    majorIndex = r.getStartColumn();
                    type = 2;
                }
                else
                {
                    return 3;
                }
            }
            else if (type == 1)
            {
                // Once the type is fixed, every later range, single cells included, must lie in
                // that same row. Earlier ranges are not checked again.
                if (r.getStartRow() != r.getEndRow() || r.getStartRow() != majorIndex)
                {
                    return 3;
                }
            }
            else if (r.getStartColumn() != r.getEndColumn() || r.getStartColumn() != majorIndex)
            {
                return 3;
            }
        }
        // Only single cells with no row or column match get here, and they are treated as a row.
        if (type == 0)
        {
            type = 1;
        }
        return type;
    }

    public static String getParentPath(String path)
    {
        if (path == null)
        {
            return "";
        }
        // Both '/' and the platform separator count, whichever appears last. Example: "a/b/c.txt"
        // gives "a/b/" with the separator kept. A null path or one with no separator gives "".
        int pos = Math.max(path.lastIndexOf("/"), path.lastIndexOf(File.separator));
        return pos < 0 ? "" : path.substring(0, pos + 1);
    }
}
