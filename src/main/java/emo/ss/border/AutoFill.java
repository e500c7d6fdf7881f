package emo.ss.border;

import emo.chart.attr.CellAttrUtil;
import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.chart.axis.ChartView;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.ss.model.Sheet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;

public class AutoFill {

    // Orders ranges by start row, then by start column.
    static class RangeComparator implements Comparator {
        private RangeComparator() {}

        @Override
        public int compare(Object first, Object second) {
            BasicRange range = (BasicRange) first;
            BasicRange other = (BasicRange) second;
            int rowDiff = range.getStartRow() - other.getStartRow();
            int colDiff = range.getStartColumn() - other.getStartColumn();
            // Returns only -1, 0 or 1. With start rows 2 and 2 and start columns 5 and 3, the
            // result is 1.
            return rowDiff >= 0 && (rowDiff != 0 || colDiff >= 0) ? rowDiff == 0 && colDiff == 0 ? 0 : 1 : -1;
        }
    }

    /**
     * These static fields carry the last build's result between calls, so the methods here are not
     * reentrant.
     */
    private static Object[] borderCache = null;
    private static SheetRefAttr lastRange = null;
    private static boolean enabled = true;
    private static String defaultText = "";
    public static int currentIndex = -1;

    /**
     * Type and subtype are packed as (type << 16) + subtype; type 9, subtype 3 is 589827. Returns
     * 0 or 1 when nothing was rebuilt, -1 when ranges were rebuilt, and -2 when a cleared type-8
     * change restores the saved rows.
     */
    public static int changeChartType(ChartView chart, int newType, int newSubType, int op, Sheet src, AuxSheet au, int row, boolean clear, boolean keepBorder) {
        int type = CellAttrUtil.lookupAttrNoDefault(chart.context, chart.index, 196608, 16209, false);
        int oldType;
        int oldSubType;
        // Integer.MAX_VALUE means no stored type, so the chart's own type and subtype are used.
        if (type == Integer.MAX_VALUE) {
            oldType = chart.getChartType();
            oldSubType = chart.getChartSubType();
        } else {
            oldSubType = 65535 & type;
            oldType = type >> 16;
        }
        borderCache = CellAttrUtil.getRowObjectsOfType(chart.context, chart.index, 720896);
        int oc = CellAttrUtil.rowCount(chart.context, chart.index);
        // An unchanged type on a single row returns at once, except for op 4. For type 9, the
        // result is 1 unless the cache holds 3 to 5 objects.
        if ((op != 4 && oc == 1 && newType == oldType && newSubType == oldSubType && borderCache != null)) {
            if (newType != 9) {
                return 0;
            }
            int len = borderCache.length;
            return (len < 3 || len > 5) ? 1 : 0;
        }
        // A negative subtype is stored as 0, so type 9 with subtype -1 stores 589824.
        int newValue = (newType << 16) + (newSubType < 0 ? 0 : newSubType);
        CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16209, newValue);
        if (borderCache != null) {
            if ((chart.getChartType() == 3 || CellAttrUtil.countRowItems(chart.context, chart.index) == 2) && CellAttrUtil.hasBit(CellAttrUtil.findAttrIndex(chart.context, chart.index, 786432, 0, -187), 0)) {
                chart.getClampedViewBounds();
                CellAttrUtil.clearAttrRow(chart.context, chart.index, 786432, 0);
            }
            // newType may be adjusted here, but newValue was already built from the requested
            // type, so the stored attribute keeps the requested type while the code below uses the
            // adjusted one.
            if (isInvalidLevel(newType)) {
                newType = 0;
            }
            if (exceedsLimit(newType, newSubType)) {
                newSubType = 0;
            }
            int result = 0;
            boolean columnLayout = CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(chart.context, chart.index, 196608, -197), 8);
            // The old type is written back before the range references are collected, so those
            // calls still see the old value. The new value is stored again at 103 or further down
            // before any return.
            CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16209, (oldType << 16) + oldSubType);
            int idxCols = CellAttrUtil.lookupAttrTwo(au, row, 196608, 58, -103);
            if (idxCols == -1) {
                CellAttrUtil.updateAttr(chart.context, chart.index, 196608, -1, 58, -103, true);
            } else {
                CellAttrUtil.setIntAttrOnRow(chart.context, chart.index, 196608, 58, -103, idxCols);
            }
            boolean canRebuild = canMergeRegion(columnLayout, chart.context, src, chart.index);
            boolean needRebuild = newType != oldType && (newType == 8 || newType == 4 || oldType == 8 || oldType == 4) && canRebuild;
            int isPie = oldType == 9 && (oldSubType == 2 || oldSubType == 3) ? 1 : 0;
            int i = 0;
            int outOfOrder = 0;
            int[] colRanges = CellAttrUtil.getSortedIndexes(chart.context, chart.index, false);
            // Sets outOfOrder on the first descending neighbour pair. Empty or one-element arrays
            // leave it at 0.
            while (i < colRanges.length - 1) {
                if (colRanges[i] > colRanges[i + 1]) {
                    outOfOrder = 1;
                    break;
                } else {
                    i++;
                }
            }
            // Ops 4 and 5 take the else branch. Op 0 rebuilds only for type 8, the subtype 2 or 3
            // case of type 9, or unsorted indexes. Any other op rebuilds nothing here.
            if (op != 4 && op != 5) {
                if (op == 0 && (newType == 8 || oldType == 8 || isPie != 0 || outOfOrder != 0)) {
                    ArrayList colSheets;
                    if (row < 0) {
                        colSheets = collectRangeRefs(chart.context, chart.index, src, (Sheet) au.getMainSheet());
                    } else {
                        colSheets = collectRangeRefs(au, row, src, (Sheet) au.getMainSheet());
                    }
                    CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16209, newValue);
                    if (colSheets != null) {
                        result = 1;
                        if (!clear) {
                            CellAttrUtil.updateAttr(chart.context, chart.index, 196608, -1, -1, 16210, false);
                        }
                        boolean crossFile;
                        if (src == null) {
                            crossFile = true;
                        } else {
                            crossFile = false;
                        }
                        if (crossFile || !chart.context.getParent().hasOwnerBook()) {
                            // When src is null, crossFile is already true and short-circuits the
                            // comparison, so src.getParent() is never reached with a null src.
                            crossFile = crossFile || chart.context.getParent().getBookId() != src.getParent().getBookId();
                        } else {
                            crossFile = chart.context.getParent().getOwnerBook().getBookId() != src.getParent().getBookId();
                        }
                        processRanges(chart.context, chart.index, newType, src, colSheets, columnLayout ? 1 : 2, crossFile);
                    }
                }
            } else if (needRebuild || isPie != 0 || outOfOrder != 0 || keepBorder) {
                ArrayList refs;
                if (row < 0) {
                    refs = collectRangeRefs(chart.context, chart.index, src, (Sheet) au.getMainSheet());
                } else {
                    refs = collectRangeRefs(au, row, src, (Sheet) au.getMainSheet());
                }
                boolean crossFile;
                if (src == null) {
                    crossFile = true;
                } else {
                    crossFile = false;
                }
                if (crossFile || !chart.context.getParent().hasOwnerBook()) {
                    // Same null guard as above: a null src yields true before src is dereferenced.
                    crossFile = crossFile || chart.context.getParent().getBookId() != src.getParent().getBookId();
                } else {
                    crossFile = chart.context.getParent().getOwnerBook().getBookId() != src.getParent().getBookId();
                }
                processRanges(chart.context, chart.index, newType, src, refs, columnLayout ? 1 : 2, crossFile);
                result = 1;
            }
            if (newType == 9) {
                int size = borderCache.length;
                // For type 9, the subtype must fit the object count: 3 objects fit subtype 0, 4
                // fit subtype 1 or 2, and 5 fit subtype 3. Subtype -1 accepts 3 to 5 objects and
                // picks 0, 1 or 3 from the count.
                if (newSubType == -1 && size > 2 && size < 6 || (newSubType == 0 && size == 3) || ((newSubType == 1 || newSubType == 2) && size == 4) || (newSubType == 3 && size == 5)) {
                    if (newSubType == -1) {
                        if (size == 3) {
                            newSubType = 0;
                        } else if (size == 4) {
                            newSubType = 1;
                        } else {
                            newSubType = 3;
                        }
                    }
                    int tmpValue = (newType << 16) + newSubType;
                    CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16209, tmpValue);
                    applyObjectsWithOptions(chart.context, chart.index, borderCache, newSubType, row < 0);
                    int typesub = CellAttrUtil.lookupAttrNoCreate(au, row, 196608, 16209);
                    int newSubT = 65535 & typesub;
                    int newT = typesub >> 16;
                    if (newType == 9 && (newSubType == 2 || newSubType == 3) && newT == 9 && (newSubT == 2 || newSubT == 3)) {
                        AbstractAttr objectAttr = CellAttrUtil.getCellObjectAttr(au, row, 786432, 4);
                        if (objectAttr != null) {
                            CellAttrUtil.updateRowAttrValue(chart.context, chart.index, 786432, 4, objectAttr);
                        }
                    }
                    if (result != 0) {
                        return -1;
                    }
                    return 0;
                }
                // A subtype that does not fit the count keeps the requested value, copies the
                // range as is, and returns 1.
                CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16209, newValue);
                copyRange(chart.context, chart.index, au, row, borderCache, clear);
                return 1;
            }
            CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16209, newValue);
            // Only rows above 0 copy this row; row 0 and negative rows skip it.
            if (!clear && row > 0) {
                int compositeIdx = CellAttrUtil.getAttrIndex(au, row, 327680);
                if (compositeIdx != Integer.MAX_VALUE && compositeIdx != -1) {
                    CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16205, CellOps.copyRowToSheet(au, compositeIdx, chart.context, -1, 0));
                }
            }
            // Types 3 and 6 reset these five attributes on every change.
            if (newValue >> 16 == 3 || newValue >> 16 == 6) {
                CellAttrUtil.updateAttr(chart.context, chart.index, 196608, -1, -1, 16424, false);
                CellAttrUtil.updateAttr(chart.context, chart.index, 196608, -1, -1, 16425, false);
                CellAttrUtil.getSheetOfRow(chart.context, chart.index, 16426);
                CellAttrUtil.getSheetOfRow(chart.context, chart.index, 16427);
                CellAttrUtil.updateAttr(chart.context, chart.index, 196608, -1, -1, 16423, false);
            }
            if (result != 0) {
                int dataCopy = -1;
                int nameCopy;
                if (op != 4) {
                    dataCopy = CellAttrUtil.getAttrIndex(au, row, 720896);
                    if (clear) {
                        if (row < 0) {
                            dataCopy = -1;
                        } else {
                            dataCopy = CellOps.copyRowToSheet(au, CellAttrUtil.getAttrIndex(au, row, 720896), au, -1, 134217728);
                        }
                        Object[] borObjs = au.getRowObject(dataCopy);
                        Object[] oldBorderObjs = au.getRowObject(CellAttrUtil.getAttrIndex(au, row, 720896));
                        // The old and copied object arrays are read by the same index, so the old
                        // array must be at least as long as the copy.
                        for (int k = 0; k < borObjs.length; k++) {
                            if (borObjs[k] != null) {
                                int idx;
                                setCellString(au, (ObjectLinkAttr) borObjs[k], (String) null);
                                idx = CellOps.getEncodedCellRef(((ObjectLinkAttr) oldBorderObjs[k]).getOthers(), 32758);
                                ((ObjectLinkAttr) borObjs[k]).setOthers(CellOps.setIntEntryNoFlags(((ObjectLinkAttr) borObjs[k]).getOthers(), 32758, idx, true));
                                setCellStrings(au, (ObjectLinkAttr) borObjs[k], (String[]) null);
                                idx = CellOps.getEncodedCellRef(((ObjectLinkAttr) oldBorderObjs[k]).getOthers(), 32759);
                                ((ObjectLinkAttr) borObjs[k]).setOthers(CellOps.setIntEntryNoFlags(((ObjectLinkAttr) borObjs[k]).getOthers(), 32759, idx, true));
                                setCellDoubleValues(au, (ObjectLinkAttr) borObjs[k], 32760, null);
                                idx = CellOps.getEncodedCellRef(((ObjectLinkAttr) oldBorderObjs[k]).getOthers(), 32760);
                                ((ObjectLinkAttr) borObjs[k]).setOthers(CellOps.setIntEntryNoFlags(((ObjectLinkAttr) borObjs[k]).getOthers(), 32760, idx, true));
                                setCellDoubleValues(au, (ObjectLinkAttr) borObjs[k], 32761, null);
                                idx = CellOps.getEncodedCellRef(((ObjectLinkAttr) oldBorderObjs[k]).getOthers(), 32761);
                                ((ObjectLinkAttr) borObjs[k]).setOthers(CellOps.setIntEntryNoFlags(((ObjectLinkAttr) borObjs[k]).getOthers(), 32761, idx, true));
                            }
                        }
                        if (row < 0) {
                            nameCopy = -1;
                        } else {
                            nameCopy = CellOps.copyRowToSheet(au, CellAttrUtil.getAttrIndex(au, row, 655360), au, -1, 134217728);
                        }
                    } else {
                        nameCopy = -1;
                    }
                } else {
                    nameCopy = -1;
                }
                copyRange(chart.context, chart.index, au, row, borderCache, clear);
                // A cleared change to type 8 with no remaining indexes moves the saved copies back
                // into place and returns -2 without the later updates.
                if (clear && newType == 8 && CellAttrUtil.getIndexesByType(chart.context, chart.index, true) == null) {
                    int rowIdx = CellAttrUtil.getAttrIndex(au, row, 720896);
                    Object[] protoArr = au.getRowObject(rowIdx);
                    for (int k = 0; k < protoArr.length; k++) {
                        ((ObjectLinkAttr) protoArr[k]).applyLinks(au, row, -1, au.getID());
                    }
                    CellOps.moveRowBetweenSheets(au, dataCopy, au, rowIdx, au.getID(), au.getID());
                    CellOps.moveRowBetweenSheets(au, nameCopy, au, CellAttrUtil.getAttrIndex(au, row, 655360), au.getID(), au.getID());
                    return -2;
                }
                // A check of > 0 excludes both the -1 marker and row 0.
                if (dataCopy > 0) {
                    removeOverlap(chart.context, chart.index, au, row, dataCopy);
                }
                if (!(nameCopy == -1 || nameCopy == Integer.MAX_VALUE)) {
                    CellOps.clearRowCells(au, nameCopy, au.getID());
                }
            } else if (row != -1) {
                if (!clear) {
                    int compositeIdx = CellAttrUtil.getAttrIndex(au, row, 851968);
                    if (!(compositeIdx == Integer.MAX_VALUE || compositeIdx == -1)) {
                        int compositeCopy = CellOps.copyRowToSheet(au, compositeIdx, chart.context, -1, 134217728);
                        CellAttrUtil.setRowAttrInt(chart.context, chart.index, 196608, 16206, compositeCopy);
                    }
                }
                copyRange(chart.context, chart.index, au, row, borderCache, clear);
            }
            clearFillRange(chart.context, chart.index);
            CellAttrUtil.refreshRow(chart.context, chart.index, au, row);
            applyCellBorders(chart.context, chart.index, -1);
            if (oldType != 9 || (oldSubType != 2 && oldSubType != 3)) {
                if (CellAttrUtil.isCodeValid(chart.context, chart.index)) {
                    CellAttrUtil.clearAttrRow(chart.context, chart.index, 786432, 4);
                }
            }
            copyBorderAttrs(chart.context, chart.index, (oldType << 16) + oldSubType, newValue, au, row);
            copyAdjacentBorders(chart.context, chart.index, oldType, newValue, au, row, clear);
            if (CellAttrUtil.isCodeValid(chart.context, chart.index)) {
                clampOrientation(chart.context, chart.index);
            }
            int flags = computeRangeFlags(chart.context, chart.index, true, newType, newSubType);
            idxCols = CellAttrUtil.getAttrIndex(chart.context, chart.index, 786432);
            // An odd flag value puts 90 on entry 1 and resets entry 2; otherwise the roles swap.
            if (idxCols != Integer.MAX_VALUE && CellAttrUtil.isOddFlag(flags)) {
                if (CellAttrUtil.binarySearchAttr(chart.context.getRowObject(idxCols), 786432, 1) >= 0) {
                    CellAttrUtil.setIntAttrPair(chart.context, chart.index, 786432, 1, 26, -255, 90);
                }
                CellAttrUtil.updateAttr(chart.context, chart.index, 786432, 2, 26, -255, true);
            } else if (idxCols != Integer.MAX_VALUE) {
                if (CellAttrUtil.binarySearchAttr(chart.context.getRowObject(idxCols), 786432, 2) >= 0) {
                    CellAttrUtil.setIntAttrPair(chart.context, chart.index, 786432, 2, 26, -255, 90);
                }
                CellAttrUtil.updateAttr(chart.context, chart.index, 786432, 1, 26, -255, true);
            }
            int borStyle0 = CellAttrUtil.lookupAttr(au, row, 262144, 19);
            int borStyle1 = CellAttrUtil.lookupAttr(au, row, 262144, 27);
            CellAttrUtil.clearRowFlags(chart.context, chart.index, oldType == 9);
            CellAttrUtil.updateFlagAttrs(chart.context, chart.index, borStyle0 != -1, borStyle1 != -1);
            if (result != 0) {
                return -1;
            }
            return 0;
        }
        return newType == 9 ? 1 : 0;
    }

    /**
     * A missing reference (Integer.MAX_VALUE) maps to 0.
     */
    public static int getLinkedIndex(ObjectLinkAttr attr) {
        int chartIdx = CellOps.getEncodedCellRef(attr.getOthers(), 16240);
        if (chartIdx == Integer.MAX_VALUE) {
            return 0;
        }
        return chartIdx;
    }

    /**
     * Builds the series once as given and once transposed, then keeps the build with fewer
     * objects; a tie keeps the first. Links of the discarded build are released. Returns 1 when
     * the transposed build is kept, 0 otherwise, and -1 when either build produced nothing. With 4
     * objects against 3, the transposed build wins and 1 is returned.
     */
    public static int chooseSeriesOrientation(AuxSheet auxSheet, int op, int row, BasicRange range, String action, int undoId, boolean chartAid) {
        int bigborflag = 0;
        SheetRefAttr oldl = null;
        AuxSheet auxSheet2 = auxSheet;
        buildSeries(auxSheet2, op, row, action, undoId, range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(), chartAid);
        Object[] oldborderCache00 = borderCache;
        // lastRange is cloned because the second build overwrites the shared static fields.
        if (lastRange != null) {
            oldl = (SheetRefAttr) lastRange.clone();
        }
        borderCache = null;
        lastRange = null;
        buildTransposedSeries(auxSheet2, op, row, action, undoId, range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(), chartAid);
        Object[] borderCache01 = borderCache;
        SheetRefAttr secondRange = null;
        if (lastRange != null) {
            secondRange = (SheetRefAttr) lastRange.clone();
        }
        // On this early return, borderCache and lastRange hold whatever the transposed build left.
        if (oldborderCache00 == null || borderCache01 == null) {
            return -1;
        }
        if (oldborderCache00.length > borderCache01.length) {
            borderCache = borderCache01;
            for (Object dest : oldborderCache00) {
                ((ObjectLinkAttr) dest).applyLinks(auxSheet2, op, -1, auxSheet.getID());
            }
            lastRange = secondRange;
            bigborflag = 1;
        } else {
            borderCache = oldborderCache00;
            for (Object dest2 : borderCache01) {
                ((ObjectLinkAttr) dest2).applyLinks(auxSheet2, op, -1, auxSheet.getID());
            }
            lastRange = oldl;
        }
        return bigborflag;
    }

    /**
     * Clears the shared results first, so a 0 return leaves them empty or freshly built. More than
     * 255 objects discards the result and returns 10806; 256 objects is the first size rejected.
     */
    public static int buildFromRanges(AuxSheet auxSheet, int row, int type, Vector ranges, int chartType, Sheet current, Sheet cs2, boolean chartAid) {
        borderCache = null;
        lastRange = null;
        defaultText = "";
        if (ranges == null || ranges.size() == 0 || current == null || isAllRowsHidden(current)) {
            return 0;
        }
        ArrayList rd = trimToDataBounds(ranges, current);
        int rcs = rd.size();
        for (int i = 0; i < rcs; i++) {
            BasicRange rang = (BasicRange) ranges.elementAt(i);
            int result = checkRange(current, rang.getStartRow(), rang.getStartColumn(), rang.getEndRow(), rang.getEndColumn());
            if (result > 0) {
                return result;
            }
        }
        sortRanges(rd);
        // defaultText is set only when processRanges reports success.
        if (processRanges(auxSheet, row, type, current, rd, chartType, chartAid)) {
            defaultText = rangesToString(cs2, rd, current);
        }
        if (borderCache == null || borderCache.length <= 255) {
            return 0;
        }
        borderCache = null;
        lastRange = null;
        defaultText = "";
        return 10806;
    }

    /**
     * Stores range in the first empty slot below the column count and returns that slot. The array
     * grows by one only when every slot is used and it has no spare capacity: count 3 with length
     * 3 gives a new array of length 4 and returns 3. With no range row yet, a one-element row is
     * created and its index stored under 16210.
     */
    public static int addRangeAttr(AuxSheet auxSheet, int row, SheetRefAttr range) {
        Object[] range2Arr;
        int i;
        int colIdx = CellAttrUtil.getAttrIndex(auxSheet, row, 589824);
        if (colIdx != Integer.MAX_VALUE && colIdx != -1 && auxSheet.getRowObject(colIdx) != null) {
            Object[] rows = auxSheet.getRowObject(colIdx);
            int rowcount = auxSheet.getColumnCount(colIdx);
            i = 0;
            // The scan stops at the first null slot, so later gaps are not considered.
            while (i < rowcount && rows[i] != null) {
                i++;
            }
            if (i == rowcount) {
                if (rowcount == rows.length) {
                    range2Arr = new Object[(rowcount + 1)];
                    System.arraycopy(rows, 0, range2Arr, 0, rowcount);
                } else {
                    range2Arr = rows;
                }
                range2Arr[i] = range;
                auxSheet.modifyRowObject(colIdx, range2Arr);
            } else {
                rows[i] = range;
            }
            return i;
        }
        range2Arr = new SheetRefAttr[1];
        range2Arr[0] = range;
        CellAttrUtil.setRowAttrInt(auxSheet, row, 196608, 16210, auxSheet.setSingleRowObject(range2Arr));
        return 0;
    }

    /**
     * Combines flag bits over every row whose orientation attribute matches vertical. Bits 0 to 4
     * mark the type group, and bits 15 and 16 carry a subtype marker.
     */
    public static int computeRangeFlags(AuxSheet au, int oprow, boolean vertical, int vallx, int valx) {
        int len = CellAttrUtil.rowCount(au, oprow);
        int border = 0;
        for (int i = 0; i < len; i++) {
            int[] iarr = CellAttrUtil.collectIndexes(au, oprow, i, false);
            if (iarr != null && iarr.length != 0 && vertical == (CellAttrUtil.findAttrIndex(au, oprow, 655360, iarr[0], -180) == 1)) {
                int typesub = CellAttrUtil.lookupAttrNoDef(au, oprow, 655360, iarr[0], 16243);
                // -1 means the row stores no type of its own, so the caller's values apply. A
                // stored (1 << 16) + 2 = 65538 gives type 1, subtype 2.
                int type = typesub == -1 ? vallx : typesub >> 16;
                int subType = typesub == -1 ? valx : 65535 & typesub;
                int tmpborder;
                if (type == 1) {
                    tmpborder = CellAttrUtil.applyBit(0, true, 0) & 1;
                    if (subType != 2 && subType != 5) {
                        tmpborder = CellAttrUtil.applyBit(tmpborder, true, 16);
                    } else {
                        tmpborder = CellAttrUtil.applyBit(tmpborder, true, 15);
                    }
                } else if (type == 7) {
                    tmpborder = CellAttrUtil.applyBit(0, true, 1) & 2;
                } else if (type == 4 || type == 8) {
                    tmpborder = CellAttrUtil.applyBit(0, true, 2) & 4;
                } else if (type == 3 || type == 6) {
                    // Types 3 and 6 only add bit 3 and skip the merge rule below.
                    border |= CellAttrUtil.applyBit(0, true, 3) & 8;
                    continue;
                } else if (type == 10 || type == 11 || type == 12) {
                    if (subType >= 3 && subType <= 5) {
                        tmpborder = CellAttrUtil.applyBit(0, true, 0) & 1;
                        if (subType == 5) {
                            tmpborder = CellAttrUtil.applyBit(tmpborder, true, 15);
                        } else {
                            tmpborder = CellAttrUtil.applyBit(tmpborder, true, 16);
                        }
                    } else {
                        tmpborder = CellAttrUtil.applyBit(0, true, 4) & 16;
                        if (subType == 2) {
                            tmpborder = CellAttrUtil.applyBit(tmpborder, true, 15);
                        } else {
                            tmpborder = CellAttrUtil.applyBit(tmpborder, true, 16);
                        }
                    }
                } else {
                    tmpborder = CellAttrUtil.applyBit(0, true, 4) & 16;
                    if (subType != 2 && subType != 5) {
                        if (type != 2) {
                            tmpborder = CellAttrUtil.applyBit(tmpborder, true, 16);
                        }
                    } else {
                        tmpborder = CellAttrUtil.applyBit(tmpborder, true, 15);
                    }
                }
                // When both values are nonzero, the new flags are OR'ed in unless they carry bit
                // 15, or unless border already has bit 4 and the new flags have bit 2. When border
                // is still zero, the new flags replace it.
                if (tmpborder == 0 || border == 0 || (((border >> 4) & 1) != 1 || ((tmpborder >> 2) & 1) != 1) && ((tmpborder >> 15) & 1) != 1) {
                    if (tmpborder != 0 && border != 0) {
                        border |= tmpborder;
                    } else {
                        border = tmpborder;
                    }
                }
            }
        }
        return border;
    }

    /**
     * Only a null sheet is rejected, with 10071; coordinates are not checked.
     */
    static int checkRange(Sheet cs, int startrow, int startcol, int endrow, int endcol) {
        if (cs == null) {
            return 10071;
        }
        return 0;
    }

    /**
     * -1 and Integer.MAX_VALUE both mean no reference and return null. Any other value indexes the
     * row stored under 589824.
     */
    public static SheetRefAttr getRangeAttr(ObjectLinkAttr attr, int index, AuxSheet au, int row) {
        int idx = CellOps.getEncodedCellRef(attr.getOthers(), index);
        if (idx == -1 || idx == Integer.MAX_VALUE) {
            return null;
        }
        return (SheetRefAttr) au.getRowObject(CellAttrUtil.getAttrIndex(au, row, 589824))[idx];
    }

}
