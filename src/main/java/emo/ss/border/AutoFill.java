package emo.ss.border;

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
import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.sheet.DocumentManager;
import emo.sheet.Limits;
import emo.sheet.SheetContext;
import emo.ss.doors.DoorsEditor;
import emo.ss.formula.FormulaText;
import emo.ss.formula2.RefToken;
import emo.ss.layout.RangeUtil;
import emo.config.SettingsAccessor;
import emo.system.app.core.Utilities;
import emo.cell.attr.IndexAttr;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.model.format.DCellAttr;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ValueAttr;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import com.android.java.awt.Color;
import emo.cell.attr.IntValueAttr;
import emo.ss.model.data.Formula;
import java.util.Collections;
import java.io.File;
import emo.main.MainApp;
import emo.ss.view.SheetView;

/**
 * All state here is static and shared by every caller; setRangeBorders resets lastRange and
 * borderCache at the start of each call, so their values only describe the most recent call.
 */
/**
 * Builds series entries from a list of BasicRange areas laid out as rowGroups consecutive runs of
 * perRow ranges. Collected entries are kept in borderCache, and the category reference from the
 * last fill is kept in lastRange.
 */
/**
 * 为标签生成单元格引用区域，并维护行上的标签与编号属性
 */
/**
 * Static helpers that cut a fill source into header, item and range pieces and pass them to
 * collect. All state is static, so border gathers the collect results of every draw, and lastRange
 * holds the header of the last draw that set it.
 */
/**
 * Draws borders automatically over selected ranges.
 */
/**
 * Border ranges for a fill are accumulated in the static borderCache, which collect receives and
 * returns; this state is shared by every caller of the class.
 */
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
     * Static, so it is shared by every call. buildSelectionRanges only ever passes it to collect
     * and stores the result, never resetting it, so it starts from whatever an earlier call left.
     */
	/**
     * Holds the border output of the last fill helper; processRanges clears it before each run.
     */
	/**
     * Every collect call receives this array and its result replaces it, so the array must be
     * passed in and reassigned on each call.
     */
	/**
     * These static fields carry the last build's result between calls, so the methods here are not
     * reentrant.
     */
    private static Object[] borderCache = null;
    /**
     * Set at the end of fillSeries to the category reference it built. It is null when no header
     * rows were found, and it is also cleared on the early returns.
     */
	private static SheetRefAttr lastRange = null;
    /**
     * Records which fill order was chosen: true for applyRangeBorders, setRangeBorders and
     * fillSelectionRanges, false for drawListBorders, addSelection and autoFillRange.
     */
	private static boolean enabled = true;
    private static String defaultText = "";
    public static int currentIndex = -1;

    /**
     * Type and subtype are packed as (type << 16) + subtype; type 9, subtype 3 is 589827. Returns
     * 0 or 1 when nothing was rebuilt, -1 when ranges were rebuilt, and -2 when a cleared type-8
     * change restores the saved rows.
     */
    public static int changeChartType(ChartView chart, int newType, int newSubType, int op, Sheet src, AuxSheet au, int row, boolean clear, boolean keepBorder) {
        int type = CellAttrUtil.lookupAttrNoDefault(chart.editHelper, chart.chartIndex, 196608, 16209, false);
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
        borderCache = CellAttrUtil.getSubObjects(chart.editHelper, chart.chartIndex, 720896);
        int oc = CellAttrUtil.nextSubIndex(chart.editHelper, chart.chartIndex);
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
        CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16209, newValue);
        if (borderCache != null) {
            if ((chart.getChartType() == 3 || CellAttrUtil.getLinkCount(chart.editHelper, chart.chartIndex) == 2) && CellAttrUtil.hasBit(CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 786432, 0, -187), 0)) {
                chart.clearTitle();
                CellAttrUtil.removeSubAttr(chart.editHelper, chart.chartIndex, 786432, 0);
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
            boolean columnLayout = CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(chart.editHelper, chart.chartIndex, 196608, -197), 8);
            // The old type is written back before the range references are collected, so those
            // calls still see the old value. The new value is stored again at 103 or further down
            // before any return.
            CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16209, (oldType << 16) + oldSubType);
            int idxCols = CellAttrUtil.findAttrIndex(au, row, 196608, 58, -103);
            if (idxCols == -1) {
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, 58, -103, true);
            } else {
                CellAttrUtil.setIntAttrOnRow(chart.editHelper, chart.chartIndex, 196608, 58, -103, idxCols);
            }
            boolean canRebuild = canMergeRegion(columnLayout, chart.editHelper, src, chart.chartIndex);
            boolean needRebuild = newType != oldType && (newType == 8 || newType == 4 || oldType == 8 || oldType == 4) && canRebuild;
            int isPie = oldType == 9 && (oldSubType == 2 || oldSubType == 3) ? 1 : 0;
            int i = 0;
            int outOfOrder = 0;
            int[] colRanges = CellAttrUtil.getOrderedSubIndexes(chart.editHelper, chart.chartIndex, false);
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
                        colSheets = collectRangeRefs(chart.editHelper, chart.chartIndex, src, (Sheet) au.getMainSheet());
                    } else {
                        colSheets = collectRangeRefs(au, row, src, (Sheet) au.getMainSheet());
                    }
                    CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16209, newValue);
                    if (colSheets != null) {
                        result = 1;
                        if (!clear) {
                            CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, -1, 16210, false);
                        }
                        boolean crossFile;
                        if (src == null) {
                            crossFile = true;
                        } else {
                            crossFile = false;
                        }
                        if (crossFile || chart.editHelper.getParent().getParentContext() == null) {
                            // When src is null, crossFile is already true and short-circuits the
                            // comparison, so src.getParent() is never reached with a null src.
                            crossFile = crossFile || chart.editHelper.getParent().getBookId() != src.getParent().getBookId();
                        } else {
                            crossFile = chart.editHelper.getParent().getParentContext().getBookId() != src.getParent().getBookId();
                        }
                        processRanges(chart.editHelper, chart.chartIndex, newType, src, colSheets, columnLayout ? 1 : 2, crossFile);
                    }
                }
            } else if (needRebuild || isPie != 0 || outOfOrder != 0 || keepBorder) {
                ArrayList refs;
                if (row < 0) {
                    refs = collectRangeRefs(chart.editHelper, chart.chartIndex, src, (Sheet) au.getMainSheet());
                } else {
                    refs = collectRangeRefs(au, row, src, (Sheet) au.getMainSheet());
                }
                boolean crossFile;
                if (src == null) {
                    crossFile = true;
                } else {
                    crossFile = false;
                }
                if (crossFile || chart.editHelper.getParent().getParentContext() == null) {
                    // Same null guard as above: a null src yields true before src is dereferenced.
                    crossFile = crossFile || chart.editHelper.getParent().getBookId() != src.getParent().getBookId();
                } else {
                    crossFile = chart.editHelper.getParent().getParentContext().getBookId() != src.getParent().getBookId();
                }
                processRanges(chart.editHelper, chart.chartIndex, newType, src, refs, columnLayout ? 1 : 2, crossFile);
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
                    CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16209, tmpValue);
                    applyObjectsWithOptions(chart.editHelper, chart.chartIndex, borderCache, newSubType, row < 0);
                    int typesub = CellAttrUtil.lookupAttrNoCreate(au, row, 196608, 16209);
                    int newSubT = 65535 & typesub;
                    int newT = typesub >> 16;
                    if (newType == 9 && (newSubType == 2 || newSubType == 3) && newT == 9 && (newSubT == 2 || newSubT == 3)) {
                        AbstractAttr objectAttr = CellAttrUtil.getMarkObject(au, row, 786432, 4);
                        if (objectAttr != null) {
                            CellAttrUtil.updateObjectAttr(chart.editHelper, chart.chartIndex, 786432, 4, objectAttr);
                        }
                    }
                    if (result != 0) {
                        return -1;
                    }
                    return 0;
                }
                // A subtype that does not fit the count keeps the requested value, copies the
                // range as is, and returns 1.
                CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16209, newValue);
                copyRange(chart.editHelper, chart.chartIndex, au, row, borderCache, clear);
                return 1;
            }
            CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16209, newValue);
            // Only rows above 0 copy this row; row 0 and negative rows skip it.
            if (!clear && row > 0) {
                int compositeIdx = CellAttrUtil.getAttrIndex(au, row, 327680);
                if (compositeIdx != Integer.MAX_VALUE && compositeIdx != -1) {
                    CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16205, CellOps.copyRowToSheet(au, compositeIdx, chart.editHelper, -1, 0));
                }
            }
            // Types 3 and 6 reset these five attributes on every change.
            if (newValue >> 16 == 3 || newValue >> 16 == 6) {
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, -1, 16424, false);
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, -1, 16425, false);
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, -1, 16426, false);
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, -1, 16427, false);
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 196608, -1, -1, 16423, false);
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
                copyRange(chart.editHelper, chart.chartIndex, au, row, borderCache, clear);
                // A cleared change to type 8 with no remaining indexes moves the saved copies back
                // into place and returns -2 without the later updates.
                if (clear && newType == 8 && CellAttrUtil.getIndexesByType(chart.editHelper, chart.chartIndex, true) == null) {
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
                    removeOverlap(chart.editHelper, chart.chartIndex, au, row, dataCopy);
                }
                if (!(nameCopy == -1 || nameCopy == Integer.MAX_VALUE)) {
                    CellOps.clearRowCells(au, nameCopy, au.getID());
                }
            } else if (row != -1) {
                if (!clear) {
                    int compositeIdx = CellAttrUtil.getAttrIndex(au, row, 851968);
                    if (!(compositeIdx == Integer.MAX_VALUE || compositeIdx == -1)) {
                        int compositeCopy = CellOps.copyRowToSheet(au, compositeIdx, chart.editHelper, -1, 134217728);
                        CellAttrUtil.setOtherInt(chart.editHelper, chart.chartIndex, 196608, 16206, compositeCopy);
                    }
                }
                copyRange(chart.editHelper, chart.chartIndex, au, row, borderCache, clear);
            }
            clearFillRange(chart.editHelper, chart.chartIndex);
            CellAttrUtil.refreshRow(chart.editHelper, chart.chartIndex, au, row);
            applyCellBorders(chart.editHelper, chart.chartIndex, -1);
            if (oldType != 9 || (oldSubType != 2 && oldSubType != 3)) {
                if (CellAttrUtil.isSpecialType(chart.editHelper, chart.chartIndex)) {
                    CellAttrUtil.removeSubAttr(chart.editHelper, chart.chartIndex, 786432, 4);
                }
            }
            copyBorderAttrs(chart.editHelper, chart.chartIndex, (oldType << 16) + oldSubType, newValue, au, row);
            copyAdjacentBorders(chart.editHelper, chart.chartIndex, oldType, newValue, au, row, clear);
            if (CellAttrUtil.isSpecialType(chart.editHelper, chart.chartIndex)) {
                clampOrientation(chart.editHelper, chart.chartIndex);
            }
            int flags = computeRangeFlags(chart.editHelper, chart.chartIndex, true, newType, newSubType);
            idxCols = CellAttrUtil.getAttrIndex(chart.editHelper, chart.chartIndex, 786432);
            // An odd flag value puts 90 on entry 1 and resets entry 2; otherwise the roles swap.
            if (idxCols != Integer.MAX_VALUE && CellAttrUtil.isOddFlag(flags)) {
                if (CellAttrUtil.binarySearchAttr(chart.editHelper.getRowObject(idxCols), 786432, 1) >= 0) {
                    CellAttrUtil.setIntAttrPair(chart.editHelper, chart.chartIndex, 786432, 1, 26, -255, 90);
                }
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 786432, 2, 26, -255, true);
            } else if (idxCols != Integer.MAX_VALUE) {
                if (CellAttrUtil.binarySearchAttr(chart.editHelper.getRowObject(idxCols), 786432, 2) >= 0) {
                    CellAttrUtil.setIntAttrPair(chart.editHelper, chart.chartIndex, 786432, 2, 26, -255, 90);
                }
                CellAttrUtil.updateAttr(chart.editHelper, chart.chartIndex, 786432, 1, 26, -255, true);
            }
            int borStyle0 = CellAttrUtil.lookupAttr(au, row, 262144, 19);
            int borStyle1 = CellAttrUtil.lookupAttr(au, row, 262144, 27);
            CellAttrUtil.resetSubAttrs(chart.editHelper, chart.chartIndex, oldType == 9);
            CellAttrUtil.updateFlagAttrs(chart.editHelper, chart.chartIndex, borStyle0 != -1, borStyle1 != -1);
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
        setRangeBorders(auxSheet2, op, row, action, undoId, range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(), chartAid);
        Object[] oldborderCache00 = borderCache;
        // lastRange is cloned because the second build overwrites the shared static fields.
        if (lastRange != null) {
            oldl = (SheetRefAttr) lastRange.clone();
        }
        borderCache = null;
        lastRange = null;
        addSelection(auxSheet2, op, row, action, undoId, range.getStartRow(), range.getStartColumn(), range.getEndRow(), range.getEndColumn(), chartAid);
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
        CellAttrUtil.setOtherInt(auxSheet, row, 196608, 16210, auxSheet.setSingleRowObject(range2Arr));
        return 0;
    }

    /**
     * Combines flag bits over every row whose orientation attribute matches vertical. Bits 0 to 4
     * mark the type group, and bits 15 and 16 carry a subtype marker.
     */
    public static int computeRangeFlags(AuxSheet au, int oprow, boolean vertical, int vallx, int valx) {
        int len = CellAttrUtil.nextSubIndex(au, oprow);
        int border = 0;
        for (int i = 0; i < len; i++) {
            int[] iarr = CellAttrUtil.collectIndexes(au, oprow, i, false);
            if (iarr != null && iarr.length != 0 && vertical == (CellAttrUtil.findAttrIndex(au, oprow, 655360, iarr[0], -180) == 1)) {
                int typesub = CellAttrUtil.lookupSubOther(au, oprow, 655360, iarr[0], 16243, false);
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

	private static Object[] cache;
	private static boolean isSetting = true;

	/**
	 * Builds one reference from count ranges of list, beginning at start. Returns null for a null
	 * list or a slice that does not fit. The offset moves only the start of the first range.
	 */
	private static SheetRefAttr createRange(final ArrayList list, final int start, final int count,
			final boolean byColumns, final int fixedStart, final int fixedEnd, final int offset, final String docId, final int sheetIndex, final boolean flag) {
		SheetRefAttr sheetRefAttr = null;
		if (list == null) {
			sheetRefAttr = null;
		} else {
			final int size = list.size();
			if (start < 0 || count < 0 || start + count > size) {
				sheetRefAttr = null;
			} else {
				int[] startRows;
				int[] startCols;
				int[] endRows;
				int[] endCols;
				if (byColumns) {
					// rows are fixed, the columns come from the ranges
					final BasicRange range = (BasicRange) list.get(start);
					startRows = new int[] { fixedStart };
					startCols = new int[] { range.getStartColumn() + offset };
					endRows = new int[] { fixedEnd };
					endCols = new int[] { range.getEndColumn() };
					for (int i = 1; i < count; ++i) {
						final BasicRange next = (BasicRange) list.get(start + i);
						startRows = appendToIntArray(startRows, fixedStart);
						startCols = appendToIntArray(startCols, next.getStartColumn());
						endRows = appendToIntArray(endRows, fixedEnd);
						endCols = appendToIntArray(endCols, next.getEndColumn());
					}
				} else {
					// columns are fixed, the rows come from the ranges
					final BasicRange range = (BasicRange) list.get(start);
					startRows = new int[] { range.getStartRow() + offset };
					startCols = new int[] { fixedStart };
					endRows = new int[] { range.getEndRow() };
					endCols = new int[] { fixedEnd };
					for (int j = 1; j < count; ++j) {
						final BasicRange next = (BasicRange) list.get(start + j);
						startRows = appendToIntArray(startRows, next.getStartRow());
						startCols = appendToIntArray(startCols, fixedStart);
						endRows = appendToIntArray(endRows, next.getEndRow());
						endCols = appendToIntArray(endCols, fixedEnd);
					}
				}
				sheetRefAttr = new SheetRefAttr(docId, sheetIndex, startRows, startCols, endRows, endCols, flag);
			}
		}
		return sheetRefAttr;
	}

	/**
	 * The sign is taken off first and put back in front of the result.
	 */
	public static String formatDouble(final double value) {
		String text = String.valueOf(value).toUpperCase();
		String sign = "";
		if (text.length() != 0) {
			if (text.charAt(0) == '-') {
				sign = "-";
				text = text.substring(1);
			}
			// 46 and 69 are the character codes of '.' and 'E'. String.valueOf uses exponent form
			// only below 1e-3 or from 1e7 up.
			final int dotIndex = text.indexOf(46);
			final int expIndex = text.indexOf(69);
			if (dotIndex > 0 && expIndex > 0) {
				// scientific notation: write the number out in plain digits
				final StringBuffer buffer = ColorUtil.sharedBuffer;
				buffer.setLength(0);
				final String intPart = text.substring(0, dotIndex);
				String fraction = text.substring(dotIndex + 1, expIndex);
				final String exponentText = text.substring(expIndex + 1);
				int digitCount = fraction.length();
				final int exponent = Integer.parseInt(exponentText);
				if (exponent > 0) {
					buffer.setLength(0);
					buffer.append(sign);
					buffer.append(intPart);
					int pointIndex;
					// The point is kept only when the exponent is shorter than the fraction. For
					// 1.234567891E8 it lands after nine digits, giving "123456789.1". Otherwise
					// zeros pad the fraction, so 1.5E10 becomes "15" plus nine zeros,
					// "15000000000".
					if (exponent < digitCount) {
						pointIndex = buffer.length() + exponent;
					} else {
						pointIndex = -1;
					}
					// At most 14 fraction digits are kept; the rest are cut, not rounded.
					if (digitCount > 14) {
						fraction = fraction.substring(0, 14);
						digitCount = fraction.length();
					}
					buffer.append(fraction);
					// Exponents of 20 and above stay in exponent form.
					if (exponent < 20) {
						for (int i = 0; i < exponent - digitCount; ++i) {
							buffer.append('0');
						}
					} else {
						buffer.append("E+");
						buffer.append(exponentText);
					}
					if (pointIndex > 0 && pointIndex < buffer.length()) {
						buffer.insert(pointIndex, '.');
					}
					text = buffer.toString();
				} else {
					buffer.setLength(0);
					buffer.append(sign);
					buffer.append("0.");
					final int abs = Math.abs(exponent);
					if (digitCount > 14) {
						fraction = fraction.substring(0, 14);
						digitCount = fraction.length();
					}
					// For 1.5E-5 this writes "0.", four zeros and "15", giving "0.000015".
					// Exponents of magnitude 19 and above stay in exponent form.
					if (abs < 19) {
						for (int j = 0; j < abs - 1; ++j) {
							buffer.append('0');
						}
						buffer.append(intPart);
						buffer.append(fraction);
					} else {
						buffer.append("E-");
						buffer.append(exponentText);
					}
					text = buffer.toString();
				}
			} else if (dotIndex > 0) {
				final String intPart = text.substring(0, dotIndex + 1);
				String fraction = text.substring(dotIndex + 1);
				// Leaving out the sign, the integer part, point and fraction keep 16 characters,
				// and "0." gets one digit more. For 123.456 the part "123." leaves room for 12
				// fraction digits.
				final int maxDigits = 16 - intPart.length();
				int allowed;
				if (intPart.equals("0.")) {
					allowed = maxDigits + 1;
				} else {
					allowed = maxDigits;
				}
				if (fraction.length() > allowed) {
					fraction = fraction.substring(0, allowed);
				}
				text = sign + intPart + fraction;
				text = trimRangeName(text);
			} else {
				text = trimRangeName(sign + text);
			}
		}
		return text;
	}

	/**
	 * Returns "" for a null reference. When the sheet at the index has been renamed, the new name
	 * is written back into the argument.
	 */
	public static String toReferenceString(final SheetRefAttr sheetRefAttr, final Sheet sheet) {
		String text;
		if (sheetRefAttr == null) {
			text = "";
		} else {
			String bookName = getFileName(sheetRefAttr.getDocId());
			String parentPath = getParentPath(sheetRefAttr.getDocId());
			String sheetName = sheetRefAttr.sheetName;
			final SheetContext binder = DocumentManager.findBinderByName(sheetRefAttr.getDocId());
			if (binder != null) {
				final Sheet sheetModel = binder.getSheetModel(sheetRefAttr.getSheetIndex());
				// An index with no sheet renders as *REF! with no book.
				if (sheetModel == null) {
					parentPath = "";
					bookName = "";
					sheetName = "*REF!";
				} else if (!sheetModel.getName().equals(sheetName)) {
					sheetName = binder.getSheetModel(sheetRefAttr.getSheetIndex()).getName();
					sheetRefAttr.sheetName = sheetName;
				}
				// a reference into the sheet's own book gets no book prefix
				if (sheet.getParent().isModified()) {
					if (sheet.getParent().getParentContext().getDisplayName().equals(binder.getDisplayName())) {
						parentPath = "";
						bookName = "";
					}
				} else if (sheet.getParent().getDisplayName().equals(binder.getDisplayName())) {
					parentPath = "";
					bookName = "";
				}
			}
			text = buildFormula(sheetRefAttr, parentPath, bookName, sheetName, sheet);
		}
		return text;
	}

	/**
	 * Gives "=" followed by the ranges joined with commas; a reference with no ranges gives just
	 * "=".
	 */
	private static String buildFormula(final SheetRefAttr sheetRefAttr, final String parentPath, final String bookName, final String sheetName, final Sheet sheet) {
		final Object[] array = toCellList(sheetRefAttr).toArray();
		final int length = array.length;
		final RefToken refToken = new RefToken();
		String formula = "=";
		for (int i = 0; i < length; ++i) {
			final BasicRange range = (BasicRange)array[i];
			String part;
			// A start row of -1 is how toCellList marks an invalid range.
			if (range.getStartRow() == -1) {
				part = "*REF!";
			} else {
				refToken.reset();
				refToken.bookPath = parentPath;
				refToken.bookName = bookName;
				refToken.sheetName = sheetName;
				refToken.firstRow = range.getStartRow();
				refToken.firstCol = range.getStartColumn();
				refToken.lastRow = range.getEndRow();
				refToken.lastCol = range.getEndColumn();
				// A one-cell range drops its end so it prints as a single cell.
				if (refToken.firstRow == refToken.lastRow && refToken.firstCol == refToken.lastCol) {
					refToken.lastRow = -1;
					refToken.lastCol = -1;
				}
				// All four parts are absolute exactly when DocumentManager.isRcEnabled() returns
				// true.
				refToken.firstRowAbs = DocumentManager.isRcEnabled();
				refToken.firstColAbs = DocumentManager.isRcEnabled();
				refToken.lastRowAbs = DocumentManager.isRcEnabled();
				refToken.lastColAbs = DocumentManager.isRcEnabled();
				part = FormulaText.refToString(refToken, sheet, 0, 0);
			}
			formula = formula.concat(part);
			if (i < length - 1) {
				formula = formula.concat(",");
			}
		}
		return formula;
	}

	public static String getCellText(final AuxSheet auxSheet, final ObjectLinkAttr objectLinkAttr) {
		return (String)auxSheet.getCellObject(24, CellOps.getEncodedCellRef(objectLinkAttr.getOthers(), 32758));
	}

	/**
	 * The book and sheet come from sheet2; sheet is only the context the text is printed in.
	 * Returns "" for a null or empty list or a null sheet2.
	 */
	public static String rangesToString(final Sheet sheet, final ArrayList list, final Sheet sheet2) {
		String referenceString = "";
		if (list == null || list.size() == 0 || sheet2 == null) {
			referenceString = "";
		} else {
			final int size = list.size();
			final int[] startRows = new int[size];
			final int[] startCols = new int[size];
			final int[] endRows = new int[size];
			final int[] endCols = new int[size];
			for (int i = 0; i < size; ++i) {
				final BasicRange range = (BasicRange) list.get(i);
				startRows[i] = range.getStartRow();
				startCols[i] = range.getStartColumn();
				endRows[i] = range.getEndRow();
				endCols[i] = range.getEndColumn();
			}
			referenceString = toReferenceString(new SheetRefAttr(sheet2.getParent().getDisplayName(), sheet2.getID(), startRows, startCols, endRows, endCols, false), sheet);
		}
		return referenceString;
	}

	/**
	 * Returns an empty list for a null reference or one with no arrays. Otherwise there is one
	 * range per start row, with all four arrays read at the same index.
	 */
	private static ArrayList toCellList(final SheetRefAttr sheetRefAttr) {
		final ArrayList list = new ArrayList<BasicRange>();
		if (sheetRefAttr == null || sheetRefAttr.getEndCols() == null && sheetRefAttr.getEndRows() == null && sheetRefAttr.getStartCols() == null && sheetRefAttr.getStartRows() == null) {
			return list;
		}
		final int[] startRows = sheetRefAttr.getStartRows();
		final int[] startCols = sheetRefAttr.getStartCols();
		final int[] endRows = sheetRefAttr.getEndRows();
		final int[] endCols = sheetRefAttr.getEndCols();
		final int length = startRows.length;
		// bits from 18 up mark the ranges that became invalid
		final int invalidMask = sheetRefAttr.getFlags() >> 18;
		for (int i = 0; i < length; ++i) {
			// Bit i of the shifted flags marks range i.
			if ((invalidMask >> i & 0x1) == 0x1) {
				list.add(new BasicRange(-1, -1, -1, -1));
			} else {
				list.add(new BasicRange(startRows[i], startCols[i], endRows[i], endCols[i]));
			}
		}
		return list;
	}

	/**
	 * Returns null when no ranges are found. defaultText is set to the reference text of the
	 * result as a side effect, and stays "" when nothing is found.
	 */
	public static ArrayList collectRangeRefs(final AuxSheet auxSheet, final int index, final Sheet sheet, final Sheet sheet2) {
		AutoFill.defaultText = "";
		final Vector rangeRefs = parseCellRanges(sheet, auxSheet, index, false);
		ArrayList list = null;
		if (rangeRefs == null || rangeRefs.size() == 0) {
			list = null;
		} else {
			// Nested ranges go before trimming, and sorting comes last, so the reference text
			// follows the sorted order.
			removeNestedRanges(rangeRefs);
			list = trimToDataBounds(rangeRefs, sheet);
			sortRanges(list);
			final int size = list.size();
			final int[] startRows = new int[size];
			final int[] startCols = new int[size];
			final int[] endRows = new int[size];
			final int[] endCols = new int[size];
			for (int i = 0; i < size; ++i) {
				final BasicRange range = (BasicRange) list.get(i);
				startRows[i] = range.getStartRow();
				startCols[i] = range.getStartColumn();
				endRows[i] = range.getEndRow();
				endCols[i] = range.getEndColumn();
			}
			if (AutoFill.defaultText == null) {
				AutoFill.defaultText = "";
			} else {
				AutoFill.defaultText = toReferenceString(new SheetRefAttr(sheet.getParent().getDisplayName(), sheet.getID(), startRows, startCols, endRows, endCols, false), sheet2);
			}
		}
		return list;
	}

	/**
	 * Turns a row-major list of width by height items into column-major order. With width 3 and
	 * height 2 the items come out as 0, 3, 1, 4, 2, 5. The list needs at least width times height
	 * items; a list with fewer than two items comes back unchanged.
	 */
	private static ArrayList reshapeCells(final ArrayList list, final int width, final int height) {
		ArrayList result;
		if (list == null || list.size() < 2) {
			result = list;
		} else {
			final ArrayList<Object> reordered = new ArrayList<Object>(list.size());
			for (int i = 0; i < width; ++i) {
				for (int j = 0; j < height; ++j) {
					reordered.add(list.get(j * width + i));
				}
			}
			return reordered;
		}
		return result;
	}

	/**
	 * Changes the ranges in the vector in place, after dropping nested ones, and returns them in a
	 * list.
	 */
	public static ArrayList normalizeRanges(final Vector vector, int maxRow, int maxColumn) {
		removeNestedRanges(vector);
		final Object[] array = vector.toArray(new BasicRange[0]);
		final ArrayList<Object> list = new ArrayList<Object>(vector.size());
		final int length = array.length;
		for (int i = 0; i < length; ++i) {
			final BasicRange range = (BasicRange) array[i];
			int startRow = range.getStartRow();
			final int startColumn = range.getStartColumn();
			final int endRow = range.getEndRow();
			final int endColumn = range.getEndColumn();
			// whole columns and whole rows are cut to the used area
			if (startRow == 0 && endRow == Limits.maxRow) {
				// A negative maxRow leaves the end row at 0; a negative maxColumn does the same
				// for the end column.
				if (maxRow >= startRow) {
					startRow = maxRow;
				}
				range.setEndRow(startRow);
			}
			if (startColumn == 0 && endColumn == Limits.maxColumn) {
				final int newEndColumn = maxColumn < startColumn ? startColumn : maxColumn;
				range.setEndColumn(newEndColumn);
			}
		}
		if (length == 1) {
			list.add(array[0]);
		} else {
			for (int j = 0; j < length; ++j) {
				list.add(array[j]);
			}
		}
		return list;
	}

	public static ArrayList trimToDataBounds(final Vector vector, final Sheet sheet) {
		// The data sizes are counts, so one is subtracted to get the last index.
		int lastRow = sheet.getMaxDataRow() - 1;
		int lastColumn = sheet.getMaxDataColumn() - 1;
		// With hidden lines the bounds come from a scan: the last row holding data gives the row,
		// and the widest row up to it gives the column. A sheet with no data gives 0 and 0.
		if (DoorsEditor.hasHiddenLines(sheet.getAuxSheet())) {
			for (int i = lastRow; i >= 0; --i) {
				final int rowDataSize = sheet.getRowDataSize(i);
				if (rowDataSize > 0) {
					lastColumn = rowDataSize - 1;
					lastRow = i;
					break;
				}
				if (i == 0) {
					lastColumn = 0;
					lastRow = 0;
				}
			}
			for (int j = lastRow - 1; j >= 0; --j) {
				final int rowLastColumn = sheet.getRowDataSize(j) - 1;
				lastColumn = ((rowLastColumn > lastColumn) ? rowLastColumn : lastColumn);
			}
		}
		return normalizeRanges(vector, lastRow, lastColumn);
	}


	/**
	 * Returns null when there are no entries or any check fails. Strict mode also requires every
	 * reference to hold a single range. hasBit picks the orientation for the strict checks and for
	 * the joins.
	 */
	public static Vector parseCellRanges(final Sheet sheet, final AuxSheet auxSheet, final int index, final boolean strict) {
		final int[] sortedIndexes = CellAttrUtil.getOrderedSubIndexes(auxSheet, index, false);
		if (sortedIndexes == null || sortedIndexes.length == 0) {
			return null;
		}
		boolean hasBit;
		if (CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(auxSheet, index, 196608, -197), 8)) {
			hasBit = true;
		} else {
			hasBit = false;
		}
		Vector<BasicRange> vector = new Vector<BasicRange>();
		BasicRange prevRange = null;
		final int length = sortedIndexes.length;
		final int lookupAttrNoCreate = CellAttrUtil.lookupAttrNoCreate(auxSheet, index, 196608, 16209);
		final int subType = lookupAttrNoCreate & 0xFFFF;
		final int type = lookupAttrNoCreate >> 16;
		final Object[] array = new Object[length];
		for (int i = 0; i < length; ++i) {
			array[i] = CellAttrUtil.getLinkAttr(auxSheet, index, sortedIndexes[i]);
		}
		// For type 9 with subtype 2 and four entries, or subtype 3 and five, the entries are
		// rotated so the last one is read first; any other combination keeps the sorted order.
		if (type == 9 && ((subType == 2 && length == 4) || (subType == 3 && length == 5))) {
			// move the last entry to the front
			for (int j = array.length - 1; j > 0; --j) {
				final ObjectLinkAttr objectLinkAttr = (ObjectLinkAttr)array[j];
				array[j] = array[j - 1];
				array[j - 1] = objectLinkAttr;
			}
		}
		int sheetIndex = -1;
		BasicRange range = null;
		// Each entry can add up to four references, read in the order bit 0, bit 2, bit 1, bit 3
		// of its layout flag. Any reference to another sheet index, to a book with no binder, or
		// with a bit of 0x60000 set makes the whole result null.
		for (int k = 0; k < array.length; ++k) {
			final int layoutFlag = getLinkedIndex((ObjectLinkAttr)array[k]);
			if ((layoutFlag & 0x1) == 0x1) {
				final SheetRefAttr cellObject = getRangeAttr((ObjectLinkAttr)array[k], 16236, auxSheet, index);
				if (cellObject != null) {
					final int length2 = cellObject.getStartCols().length;
					if (length2 != 1 && strict) {
						return null;
					}
					if ((cellObject.getFlags() & 0x60000) != 0x0 || cellObject.getSheetIndex() < 0) {
						return null;
					}
					if (DocumentManager.findBinderByName(cellObject.getDocId()) == null) {
						return null;
					}
					if (sheetIndex != -1 && cellObject.getSheetIndex() != sheetIndex) {
						return null;
					}
					if (sheetIndex == -1) {
						sheetIndex = cellObject.getSheetIndex();
					}
					for (int l = 0; l < length2; ++l) {
						range = new BasicRange(cellObject.getStartRows()[l], cellObject.getStartCols()[l], cellObject.getEndRows()[l], cellObject.getEndCols()[l]);
						vector = RangeUtil.batchInsert(vector, sheet, range);
					}
				}
			}
			if ((layoutFlag >> 2 & 0x1) == 0x1) {
				// Unlike the other three kinds, a missing bit 2 reference aborts the parse instead
				// of being skipped.
				final SheetRefAttr cellObject2 = getRangeAttr((ObjectLinkAttr)array[k], 16238, auxSheet, index);
				if (cellObject2 == null) {
					return null;
				}
				final int length3 = cellObject2.getStartCols().length;
				if (length3 != 1 && strict) {
					return null;
				}
				// In strict mode the bit 2 references must advance, by start row when hasBit is
				// set and by start column otherwise.
				if (strict && prevRange != null && ((!hasBit && cellObject2.getStartCols()[0] <= prevRange.getStartColumn()) || (hasBit && cellObject2.getStartRows()[0] <= prevRange.getStartRow()))) {
					return null;
				}
				if ((cellObject2.getFlags() & 0x60000) != 0x0 || cellObject2.getSheetIndex() < 0) {
					return null;
				}
				if (DocumentManager.findBinderByName(cellObject2.getDocId()) == null) {
					return null;
				}
				if (sheetIndex != -1 && cellObject2.getSheetIndex() != sheetIndex) {
					return null;
				}
				sheetIndex = ((sheetIndex == -1) ? cellObject2.getSheetIndex() : sheetIndex);
				prevRange = new BasicRange(cellObject2.getStartRows()[0], cellObject2.getStartCols()[0], cellObject2.getEndRows()[0], cellObject2.getEndCols()[0]);
				// In strict mode the bit 2 reference must also line up with the last bit 0 range:
				// the same start row when hasBit is set, the same start column otherwise, and not
				// before it.
				if (strict && range != null) {
					if (hasBit && (range.getStartColumn() > prevRange.getStartColumn() || range.getStartRow() != prevRange.getStartRow())) {
						return null;
					}
					if (!hasBit && (range.getStartRow() > prevRange.getStartRow() || range.getStartColumn() != prevRange.getStartColumn())) {
						return null;
					}
				}
				vector = RangeUtil.batchInsert(vector, sheet, prevRange);
				for (int n5 = 1; n5 < length3; ++n5) {
					prevRange = new BasicRange(cellObject2.getStartRows()[n5], cellObject2.getStartCols()[n5], cellObject2.getEndRows()[n5], cellObject2.getEndCols()[n5]);
					vector = RangeUtil.batchInsert(vector, sheet, prevRange);
				}
			}
			if ((layoutFlag >> 1 & 0x1) == 0x1) {
				final SheetRefAttr cellObject3 = getRangeAttr((ObjectLinkAttr)array[k], 16237, auxSheet, index);
				if (cellObject3 != null) {
					final int length4 = cellObject3.getStartCols().length;
					if (length4 != 1 && strict) {
						return null;
					}
					if ((cellObject3.getFlags() & 0x60000) != 0x0 || cellObject3.getSheetIndex() < 0) {
						return null;
					}
					if (DocumentManager.findBinderByName(cellObject3.getDocId()) == null) {
						return null;
					}
					if (sheetIndex != -1 && cellObject3.getSheetIndex() != sheetIndex) {
						return null;
					}
					if (sheetIndex == -1) {
						sheetIndex = cellObject3.getSheetIndex();
					}
					// In strict mode the bit 1 reference must be a single row or a single column.
					if (strict && Math.abs(cellObject3.getStartCols()[0] - cellObject3.getEndCols()[0]) != 0 && Math.abs(cellObject3.getStartRows()[0] - cellObject3.getEndRows()[0]) != 0) {
						return null;
					}
					final BasicRange range2 = new BasicRange(cellObject3.getStartRows()[0], cellObject3.getStartCols()[0], cellObject3.getEndRows()[0], cellObject3.getEndCols()[0]);
					if (hasBit && prevRange != null && strict && (range2.getStartRow() >= prevRange.getStartRow() || range2.getStartColumn() != prevRange.getStartColumn())) {
						return null;
					}
					if (!hasBit && prevRange != null && strict && (range2.getStartColumn() >= prevRange.getStartColumn() || range2.getStartRow() != prevRange.getStartRow())) {
						return null;
					}
					// join with the preceding range when the two touch
					if (range != null) {
						if (hasBit && range.getEndColumn() + 1 == range2.getStartColumn()) {
							range2.setStartColumn(range.getStartColumn());
						} else if (!hasBit && range.getEndRow() + 1 == range2.getStartRow()) {
							range2.setStartRow(range.getStartRow());
						}
					}
					vector = RangeUtil.batchInsert(vector, sheet, range2);
					for (int n6 = 1; n6 < length4; ++n6) {
						vector = RangeUtil.batchInsert(vector, sheet,
								new BasicRange(cellObject3.getStartRows()[n6], cellObject3.getStartCols()[n6], cellObject3.getEndRows()[n6], cellObject3.getEndCols()[n6]));
					}
				}
			}
			if ((layoutFlag >> 3 & 0x1) == 0x1) {
				final SheetRefAttr cellObject4 = getRangeAttr((ObjectLinkAttr)array[k], 16239, auxSheet, index);
				if (cellObject4 != null) {
					final int length5 = cellObject4.getStartCols().length;
					if (length5 != 1 && strict) {
						return null;
					}
					if ((cellObject4.getFlags() & 0x60000) != 0x0 || cellObject4.getSheetIndex() < 0) {
						return null;
					}
					if (DocumentManager.findBinderByName(cellObject4.getDocId()) == null) {
						return null;
					}
					if (sheetIndex != -1 && cellObject4.getSheetIndex() != sheetIndex) {
						return null;
					}
					sheetIndex = ((sheetIndex == -1) ? cellObject4.getSheetIndex() : sheetIndex);
					final BasicRange range3 = new BasicRange(cellObject4.getStartRows()[0], cellObject4.getStartCols()[0], cellObject4.getEndRows()[0], cellObject4.getEndCols()[0]);
					// A join across columns is tried first when hasBit is set; otherwise, or when
					// the columns do not touch, the rows are checked.
					if (range != null) {
						if (hasBit && range.getEndColumn() + 1 == range3.getStartColumn()) {
							range3.setStartColumn(range.getStartColumn());
						} else if (range.getEndRow() + 1 == range3.getStartRow()) {
							range3.setStartRow(range.getStartRow());
						}
					}
					vector = RangeUtil.batchInsert(vector, sheet, range3);
					for (int n7 = 1; n7 < length5; ++n7) {
						vector = RangeUtil.batchInsert(vector, sheet,
								new BasicRange(cellObject4.getStartRows()[n7], cellObject4.getStartCols()[n7], cellObject4.getEndRows()[n7], cellObject4.getEndCols()[n7]));
					}
				}
			}
		}
		return vector;
	}

	public static void reset() {
	}

	public static void initialize(final ChartView chartView) {
		applyChartRanges(chartView, 0, -1);
	}

	// 根据图表的源数据引用计算并设置图表数据区域
	public static void applyChartRanges(ChartView view, int actionType, int y) {
		clearChartDataArea();
		// clearChartDataArea runs before every guard, so it takes effect even when the method
		// returns early.
		if (view.getChartType() == 9 || view.getChartType() == 8 || SettingsAccessor.isInteractive() ||
					actionType == -1 || view == null || Utilities.busy || Utilities.session.isBlocked() || Utilities.nestLevel > 1)
			return;
		AuxSheet context = view.editHelper;
		if (context.getMainSheet() == null)
			return;
		Sheet sheetK = CellAttrUtil.getLinkedSheet(context, view.chartIndex);
		if (sheetK == null || sheetK.getParent().getBookId() != context.getParent().getBookId()
				|| sheetK.getID() != ((Sheet) context.getMainSheet()).getID())
			return;
		BasicRange[] ranges;
		switch (actionType) {
		case 0:
		case 1:
			int[] ids = CellAttrUtil.getOrderedSubIndexes(context, view.chartIndex, false);
			if (ids == null || ids.length == 0)
				return;

			// enabled is static, so this value of flag 8 of attribute -197 outlives the call. It
			// also decides the shape of ranges[1] below.
			enabled = CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(context,
					view.chartIndex, 196608, -197), 8);
			if (!canMergeRegion(enabled, context, sheetK, view.chartIndex)) {
				return;
			}
			if (DocumentManager.getActiveBinder().getActiveSheetIndex() != sheetK.getID())
				return;
			int size = ids.length;
			int kind;
			kind = CellAttrUtil.lookupAttrNoCreate(context,
					view.chartIndex, 196608, 16209);
			// Packed value: e.g. 0x00090003 gives kind 9 and shortKind 3.
			int shortKind = kind & 65535;
			kind = kind >> 16;
			// 将最后一个引用移到最前
			if (kind == 9
					&& ((shortKind == 2 && size == 4) || (shortKind == 3 && size == 5))) {
				// Rotates right by one, so the last id moves to the front and the rest shift back:
				// [a, b, c, d] becomes [d, a, b, c]. This applies to kind 9 with 4 ids at sub-kind
				// 2, or 5 ids at sub-kind 3.
				int t;
				for (int i = size - 1; i > 0; i--) {
					t = ids[i];
					ids[i] = ids[i - 1];
					ids[i - 1] = t;
				}
			}

			ranges = new BasicRange[4];
			BasicRange[] outlineRange = null;
			BasicRange[] legendRange = null;
			BasicRange[] titleRange = null;
			// Bit 0 of layoutFlag feeds titleRange (16236) and bit 1 feeds legendRange (16237).
			// Bits 2 and 3 both feed outlineRange (16238, 16239). Only references with exactly one
			// area are taken, appended in ids order.
			for (int i = 0; i < size; i++) {
				ObjectLinkAttr linkAttr;
				int layoutFlag;
				linkAttr = CellAttrUtil.getLinkAttr(context,
						view.chartIndex, ids[i]);
				layoutFlag = getLinkedIndex(linkAttr);
				
				if (((layoutFlag >> 2)&0x1) == 1) {
					SheetRefAttr ref = getRangeAttr(linkAttr, 16238,
							context, view.chartIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						outlineRange = append(outlineRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}
				
				if ((layoutFlag & 0x1) == 1) {
					SheetRefAttr ref = getRangeAttr(linkAttr, 16236,
							context, view.chartIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						titleRange = append(titleRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}
				
				if (((layoutFlag >> 1)&0x1) == 1) {
					SheetRefAttr ref = getRangeAttr(linkAttr, 16237,
							context, view.chartIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						legendRange = append(legendRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}
				
				
				if (((layoutFlag >> 3)&0x1) == 1) {
					SheetRefAttr ref = getRangeAttr(linkAttr, 16239,
							context, view.chartIndex);
					if (ref != null && ref.getStartRows() != null
							&& ref.getStartRows().length == 1) {
						outlineRange = append(outlineRange, new BasicRange(
								ref.getStartRows()[0],
								ref.getStartCols()[0],
								ref.getEndRows()[0],
								ref.getEndCols()[0]));
					}
				}

			}
			// A gap in any collected list abandons the whole update.
			if (hasGap(outlineRange) || hasGap(titleRange) || hasGap(legendRange))
				return;

			// Spans from the start of the first outline entry to the end of the last one, so it
			// depends on the append order above.
			if (outlineRange != null)
				ranges[0] = new BasicRange(outlineRange[0].getStartRow(),
						outlineRange[0].getStartColumn(),
						outlineRange[outlineRange.length - 1].getEndRow(),
						outlineRange[outlineRange.length - 1].getEndColumn());
			// With enabled set, the end row comes from ranges[0] and the end column from the last
			// title entry. Otherwise the end row comes from the last title entry and the end
			// column from ranges[0]. ranges[3] stays null on this path.
			if (titleRange != null)
				ranges[1] = new BasicRange(
						titleRange[0].getStartRow(),
						titleRange[0].getStartColumn(),
						enabled ? ranges[0].getEndRow() : (titleRange[
								titleRange.length - 1].getEndRow()),
						enabled ? (titleRange[titleRange.length - 1]
								.getEndColumn()) : (ranges[0].getEndColumn()));
			if (legendRange != null)
				ranges[2] = new BasicRange(legendRange[0].getStartRow(),
						legendRange[0].getStartColumn(),
						legendRange[legendRange.length - 1].getEndRow(),
						legendRange[legendRange.length - 1].getEndColumn());
			adjustChartDataArea(ranges);
			break;

		case 13:
		case 14:
			int layoutFlag;
			// The high 16 bits of y carry a one-based index: y = 0x00030000 gives index 2. Any y
			// below 0x10000 gives -1 and returns.
			int index = (y >> 16) - 1;
			if (index < 0)
				return;
			ranges = new BasicRange[4];
			ObjectLinkAttr linkAttr = CellAttrUtil.getLinkAttr(context,
					view.chartIndex, index);
			layoutFlag = getLinkedIndex(linkAttr);
			// Unlike actions 0 and 1, each layout bit here fills its own slot, with bit 3 going to
			// ranges[3]. References with either 0x60000 flag bit set are skipped.
			if (((layoutFlag >> 2)&0x1) == 1) {
				SheetRefAttr ref = getRangeAttr(linkAttr, 16238,
						context, view.chartIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[0] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			if ((layoutFlag & 0x1) == 1) {
				SheetRefAttr ref = getRangeAttr(linkAttr, 16236,
						context, view.chartIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[1] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			if (((layoutFlag >> 1)&0x1) == 1) {
				SheetRefAttr ref = getRangeAttr(linkAttr, 16237,
						context, view.chartIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[2] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			if (((layoutFlag >> 3)&0x1) == 1) {
				SheetRefAttr ref = getRangeAttr(linkAttr, 16239,
						context, view.chartIndex);
				if (ref != null
						&& (ref.getFlags() & 0x60000) == 0
						&& ref.getStartRows() != null
						&& ref.getStartRows().length == 1) {
					ranges[3] = new BasicRange(ref.getStartRows()[0],
							ref.getStartCols()[0], ref.getEndRows()[0],
							ref.getEndCols()[0]);
				}
			}
			adjustChartDataArea(ranges);
			break;

		default:

		}

	}


	/**
	 * Types 1, 2, 4 and 5 set the document id, the sheet index and the sheet name read from the
	 * binder called name. Type 3 only sets 0x10000 and the sheet index. Type 4 clears the flags
	 * above the low 16 bits, types 1 and 5 leave the flags as they are, and any other type changes
	 * nothing.
	 */
	private static void setReferenceSheet(SheetRefAttr otherMembers, String name, int type, int sheetId) {
		if (type == 4) {
			otherMembers.setFlags(otherMembers.getFlags()
					& 0xffff);
			otherMembers.setDocId(name);
			otherMembers.setSheetIndex(sheetId);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkBook()
					.getSheetName(sheetId);
		}
		else if (type == 3) {
			otherMembers.setFlags(otherMembers.getFlags()
					| 0x10000);
			otherMembers.setSheetIndex(sheetId);
		}
		else if (type == 1) {
			otherMembers.setDocId(name);
			otherMembers.setSheetIndex(sheetId);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkBook()
					.getSheetName(sheetId);
		}
		else if (type == 2) {
			otherMembers.setFlags(otherMembers.getFlags()
					| 0x10000);
			otherMembers.setDocId(name);
			otherMembers.setSheetIndex(sheetId);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkBook()
					.getSheetName(sheetId);
		}
		else if(type == 5) {
			otherMembers.setSheetIndex(sheetId);
			otherMembers.setDocId(name);
			otherMembers.sheetName = DocumentManager.findBinderByName(name).getWorkBook()
				.getSheetName(sheetId);
		}

	}
	
	/**
	 * Stores flag under key 16240 among the link's other entries.
	 */
	public static void setOtherFlag(ObjectLinkAttr linkAttr, int flag){
		linkAttr.setOthers(CellOps.setIntEntryNoFlags(linkAttr.getOthers(), 16240, flag, false));
	}
	
	/**
	 * A null rangeRef removes key. Otherwise the reference is appended and the returned id is
	 * stored under key.
	 */
	public static void setOtherReference(ObjectLinkAttr linkAttr, int key,
			AuxSheet tabManager, int sheetIndex, SheetRefAttr rangeRef) {
		if (rangeRef != null) {
			int id = addRangeAttr(tabManager, sheetIndex, rangeRef);
			linkAttr.setOthers(CellOps.setIntEntryNoFlags(
					linkAttr.getOthers(), key, id, false));
		} else {
			linkAttr.setOthers(CellOps.removeEntry(
					linkAttr.getOthers(), key));
		}
	}

	/**
	 * 将属性 -381 和 -380 的取值限制在 0 到 44 之间。
	 */
	public static void clampOrientation(AuxSheet tabManager, int sheetIndex) {
		// Only layout mode 2 is clamped, and a value is written only when out of range: -3 becomes
		// 0, 50 becomes 44, and 20 is left untouched. The mode is the chart type's category
		// (CellAttrUtil.getTypeCategory: 2 among the 3-D types is the 3-D bar kind 1 sub 3..5 and
		// kind 3 sub 1/3).
		if (CellAttrUtil.getTypeCategory(tabManager, sheetIndex) == 2) {
			int key = CellAttrUtil.findAttrIndex(tabManager, sheetIndex,
					196608, 58, -381);
			if (key < 0)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -381, 0);
			else if (key > 44)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -381, 44);
			key = CellAttrUtil.findAttrIndex(tabManager, sheetIndex,
					196608, 58, -380);
			if (key < 0)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -380, 0);
			else if (key > 44)
				CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
						196608,
						58, -380, 44);
		}
	}

	public static void applyCellBorders(AuxSheet tabManager,
			int sheetIndex, int row) {
		int headerId = CellAttrUtil.lookupAttrNoCreate(tabManager, sheetIndex,
				196608,
				16209);
		// Integer.MAX_VALUE means there is no row-level value, or row is negative, so the
		// sheet-wide headerId is used instead. The low 16 bits become typeId and the high 16 bits
		// type.
		int k = row >= 0 ? CellAttrUtil.lookupSubAttrOptional(tabManager,
				sheetIndex, 655360, row,
				16243, false) : Integer.MAX_VALUE;
		int kind;
		if (k == Integer.MAX_VALUE)
			kind = headerId;
		else
			kind = k;
		
		int typeId = kind & 0xFFFF;
		int type = kind >> 16;
		
		if(row < 0) {
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					58, -132, true);
			CellAttrUtil
					.updateAttr(tabManager, sheetIndex,
							196608, -1,
							59, -132, true);
		} else {
			// Attribute 58 is chosen when the row's -180 value is 1, otherwise 59. Row is
			// non-negative here, so the nested row test always takes the lookup.
			if ((type == 0 || type == 1)
					&& (typeId == 0 || typeId == 3)) {
				CellAttrUtil
						.updateAttr(
								tabManager,
								sheetIndex,
								196608,
								-1,
								row >= 0 ? CellAttrUtil.findAttrIndex(tabManager,
										sheetIndex, 655360,
										row, -180) == 1 ? 58
										: 59
										: 58, -132,
								true);
			}
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					16397, false);
		}

		if ((type == 0 || type == 1)
				&& (typeId == 1 || typeId == 2)) {
			CellAttrUtil
					.setIntAttrOnRow(
							tabManager,
							sheetIndex,
							196608,
							row >= 0 ? CellAttrUtil.findAttrIndex(tabManager,
									sheetIndex, 655360, row,
									-180) == 1 ? 58
									: 59
									: 58, -132, 100);
		}

		if (row < 0
				&& (type == 0 || type == 1)
				&& (typeId == 1 || typeId == 2)) {
			CellAttrUtil.setIntAttrOnRow(tabManager, sheetIndex,
					196608,
					58, -132, 100);
		}

		// Uses headerId rather than the row-level kind, so a row value does not change this
		// choice.
		if (headerId >> 16 != 9) {
			CellAttrUtil
					.updateAttr(tabManager, sheetIndex,
							196608,
							-1,
							58,
							-120, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					58,
					-121, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					59,
					-120, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					196608, -1,
					59,	-121, true);
		}

		if (headerId >> 16 == 9
				&& row != -1) {
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					66, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					72, true);
			CellAttrUtil.updateAttr(tabManager, sheetIndex,
					655360, row, -1,
					30, true);
		}
		// the per-type attribute update (applyBorderEdges: mode = the chart type, rm = its
		// subtype, its last argument a row, negative for all rows)
		applyBorderEdges(tabManager, sheetIndex, type, typeId, row);
		// A negative row updates the sheet-wide slots 0, 1 and 4. Any other row is handed to
		// applyBorderSides with type as its flag.
		if (row < 0) {
			CellAttrUtil.removeSubAttr(tabManager, sheetIndex,
					131072, 2);
			CellAttrUtil.removeSubAttr(tabManager, sheetIndex,
					131072, 3);
			int mAttr = CellAttrUtil.lookupAttr(tabManager, sheetIndex,
					196608,
					-197);
			// Turns off flags 6 and 7 of -197 and writes the result back.
			mAttr = CellAttrUtil
					.applyBit(CellAttrUtil.applyBit(mAttr, false,
							6), false, 7);
			CellAttrUtil.setIntAttr(tabManager, sheetIndex,
					196608,
					-197, mAttr);
			// Type 5 clears flag 9 of -140 in slot 0. Other types set it, but only when slot 0
			// already holds attribute 29, i.e. the lookup did not return Integer.MAX_VALUE.
			if(type != 5){
				int sAttr0 = CellAttrUtil.lookupAttrFlagged(tabManager,
					sheetIndex, 131072,
					0,
					29, false);
				if (sAttr0 != Integer.MAX_VALUE) {
					int bit = CellAttrUtil.lookupAttrTwo(tabManager, sheetIndex,
							131072,
							0,
							29, -140);
					if (!CellAttrUtil.hasBit(bit, 9)) {
						bit = CellAttrUtil.applyBit(bit, true,
								9);
						CellAttrUtil
								.setIntAttrPair(
										tabManager,
										sheetIndex,
										131072,
										0,
										29, -140,
										bit);
					}
				}
			} else {
				int bit = CellAttrUtil.lookupAttrTwo(tabManager, sheetIndex,
						131072,
						0,
						29, -140);
				if (CellAttrUtil.hasBit(bit, 9)) {
					bit = CellAttrUtil.applyBit(bit, false,
							9);
					CellAttrUtil
							.setIntAttrPair(
									tabManager,
									sheetIndex,
									131072,
									0,
									29, -140,
									bit);
				}
			}
			// Types 4 and 8 get positions 0 and 15 and keep their -138 value.
			if (type != 4 && type != 8) {
				int line = CellAttrUtil
						.findAttrIndex(tabManager, sheetIndex,
								131072,
								0,
								-189);
				// Picks which of positions 0-3 stays on. It is 2 only when bits 16 and 3 are off
				// and bit 2 is on; every other case gives 3. For example, line = 0x4 gives 2 and
				// 0x10004 gives 3.
				int atype = (line >> 16) & 0x1;
				if (atype == 0) {
					if (((line >> 3) & 0x1) == 1)
						atype = 3;
					else if (((line >> 2) & 0x1) == 1)
						atype = 2;
					else
						atype = 3;
				} else {
					atype = 3;
				}
				// Leaves exactly one of positions 0-3 on. The loops below do the same for
				// positions 12-15: 14 for the listed types, 15 otherwise.
				for (int j = 0; j < 4; j++) {
					if (j == atype) {
						line = CellAttrUtil.applyBit(line, true, j);
					} else {
						line = CellAttrUtil.applyBit(line, false, j);
					}
				}
				if (((type == 0 || type == 1) && typeId > 2)
						|| type == 10 || type == 11
						|| type == 12) {
					for (int j = 12; j < 16; j++) {
						if (j == 14)
							line = CellAttrUtil.applyBit(line, true, j);
						else
							line = CellAttrUtil.applyBit(line, false, j);
					}
				} else {
					for (int j = 12; j < 16; j++) {
						if (j == 15)
							line = CellAttrUtil.applyBit(line, true, j);
						else
							line = CellAttrUtil.applyBit(line, false, j);
					}
				}
				CellAttrUtil.clearAttrByKey(tabManager, sheetIndex,
						131072,
						0,
						-189, line);
				CellAttrUtil.setIntAttrPair(tabManager, sheetIndex,
						131072, 0, 29, -138, 0);
			} else {
				int line = CellAttrUtil
						.findAttrIndex(tabManager, sheetIndex,
								131072,
								0,
								-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				for (int j = 12; j < 16; j++) {
					if (j == 15)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttrByKey(tabManager, sheetIndex,
						131072,
						0,
						-189, line);
			}
			int line = CellAttrUtil.findAttrIndex(tabManager, sheetIndex,
					131072,
					1,
					-189);
			for (int j = 0; j < 4; j++) {
				if (j == 0)
					line = CellAttrUtil.applyBit(line, true, j);
				else
					line = CellAttrUtil.applyBit(line, false, j);
			}
			for (int j = 12; j < 16; j++) {
				if (j == 15)
					line = CellAttrUtil.applyBit(line, true, j);
				else
					line = CellAttrUtil.applyBit(line, false, j);
			}
			CellAttrUtil.clearAttrByKey(tabManager, sheetIndex,
					131072,
					1,
					-189, line);
			// Slot 4 is changed only when isValidAttrPair accepts type and typeId.
			if (CellAttrUtil.isSpecialKind(type, typeId)) {
				int sAttr = CellAttrUtil.findAttrIndex(tabManager, sheetIndex,
						131072,
						4,
						-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						sAttr = CellAttrUtil.applyBit(sAttr, true, j);
					else
						sAttr = CellAttrUtil.applyBit(sAttr, false, j);
				}
				CellAttrUtil.clearAttrByKey(tabManager, sheetIndex,
						131072,
						4,
						-189, sAttr);
			}
		} else {
			applyBorderSides(tabManager, sheetIndex, row,
					type);
		}

	}

	/**
	 * The row's -180 value picks the slot: 1 means slot 0, anything else slot 2. Slot 3 is updated
	 * only for a non-negative row whose value is not 1.
	 */
	public static void applyBorderSides(AuxSheet tabManager, int nsheet, int row, int flag) {
		boolean negative = CellAttrUtil.findAttrIndex(tabManager, nsheet,
				655360, row, -180) == 1;
		// Flag 0 or 1 sets flag 9 only when the slot already holds attribute 29. Flag 5 clears it
		// whenever it is on.
		if (flag == 1 || flag == 0) {
			if (negative) {
				int sAttributeMask = CellAttrUtil.lookupAttrFlagged(tabManager,
						nsheet, 131072,
						0,
						29, false);
				if (sAttributeMask != Integer.MAX_VALUE) {
					int bit = CellAttrUtil.lookupAttrTwo(tabManager, nsheet,
							131072,
							0,
							29, -140);
					if (!CellAttrUtil.hasBit(bit, 9)) {
						bit = CellAttrUtil.applyBit(bit, true,
								9);
						CellAttrUtil
								.setIntAttrPair(
										tabManager,
										nsheet,
										131072,
										0,
										29, -140,
										bit);
					}
				}
			} else {
				// negative is already false in this branch, so only the row test has effect.
				if (row >= 0 && !negative) {
					int sAttributeMask = CellAttrUtil.lookupAttrFlagged(tabManager,
							nsheet, 131072,
							2,
							29, false);
					if (sAttributeMask != Integer.MAX_VALUE) {

						int bit = CellAttrUtil.lookupAttrTwo(tabManager,
								nsheet, 131072,
								2,
								29, -140);
						if (!CellAttrUtil.hasBit(bit, 9)) {
							bit = CellAttrUtil.applyBit(bit, true,
									9);
							CellAttrUtil
									.setIntAttrPair(
											tabManager,
											nsheet,
											131072,
											2,
											29, -140,
											bit);
						}
					}
				}
			}
		} else if (flag == 5) {
			if (negative) {
				int bit = CellAttrUtil.lookupAttrTwo(tabManager, nsheet,
						131072,
						0,
						29, -140);
				if (CellAttrUtil.hasBit(bit, 9)) {
					bit = CellAttrUtil.applyBit(bit, false,
							9);
					CellAttrUtil
							.setIntAttrPair(
									tabManager,
									nsheet,
									131072,
									0,
									29, -140, bit);
				}
			} else if (row >= 0 && !negative) {
				int bit = CellAttrUtil.lookupAttrTwo(tabManager, nsheet,
						131072,
						2,
						29, -140);
				if (CellAttrUtil.hasBit(bit, 9)) {
					bit = CellAttrUtil.applyBit(bit, false,
							9);
					CellAttrUtil
							.setIntAttrPair(
									tabManager,
									nsheet,
									131072,
									2,
									29, -140, bit);
				}
			}
		}
		// Flag 4 resets to position 0 only when every filtered index has kind 4 in its high 16
		// bits. An empty list counts as all matching. Otherwise neither slot changes.
		if (flag == 4) {
			int[] ranges = CellAttrUtil.getVisibleIndexes(
					tabManager, nsheet, negative);
			int size = ranges.length;
			boolean flags = true;
			for (int i = 0; i < size; i++) {
				if ((CellAttrUtil.getRowKind(tabManager,
						nsheet, ranges[i]) >> 16) != 4) {
					flags = false;
					break;
				}
			}
			if (flags && negative) {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						0,
						-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttrByKey(tabManager, nsheet,
						131072,
						0,
						-189, line);
			} else if (flags && !negative) {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						2,
						-189);
				for (int j = 0; j < 4; j++) {
					if (j == 0)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttrByKey(tabManager, nsheet,
						131072,
						2,
						-189, line);
			}
		} else {
			// Same position choice as in applyCellBorders, after which -138 is reset to 0.
			if (negative) {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						0,
						-189);
				int a=(line >> 16) & 0x1;
				if (a == 0) {
					if (((line >> 3) & 0x1) == 1)
						a = 3;
					else if (((line >> 2) & 0x1) == 1)
						a = 2;
					else
						a = 3;
				} else {
					a = 3;
				}
				for (int j = 0; j < 4; j++) {
					if (j == a)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttrByKey(tabManager, nsheet,
						131072,
						0,
						-189, line);
				CellAttrUtil.setIntAttrPair(
						tabManager,
						nsheet,
						131072,
						0,
						29, -138, 0);
			} else {
				int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
						131072,
						2,
						-189);
				int a = (line >> 16) & 0x1;
				if (a == 0) {
					if (((line >> 3) & 0x1) == 1)
						a = 3;
					else if (((line >> 2) & 0x1) == 1)
						a = 2;
					else
						a = 3;
				} else {
					a = 3;
				}
				for (int j = 0; j < 4; j++) {
					if (j == a)
						line = CellAttrUtil.applyBit(line, true, j);
					else
						line = CellAttrUtil.applyBit(line, false, j);
				}
				CellAttrUtil.clearAttrByKey(tabManager, nsheet,
						131072,
						2,
						-189, line);
				CellAttrUtil.setIntAttrPair(
						tabManager,
						nsheet,
						131072,
						2,
						29, -138, 0);
			}

		}
		if (row >= 0 && !negative) {
			int line = CellAttrUtil.findAttrIndex(tabManager, nsheet,
					131072,
					3,
					-189);
			for (int j = 0; j < 4; j++) {
				if (j == 0)
					line = CellAttrUtil.applyBit(line, true, j);
				else
					line = CellAttrUtil.applyBit(line, false, j);
			}
			CellAttrUtil.clearAttrByKey(tabManager, nsheet,
					131072,
					3,
					-189, line);
		}
	}

	/**
	 * 按模式更新属性; type小于0时作用于按类型取得的全部索引, 否则只作用于type
	 */
	public static void applyBorderEdges(AuxSheet aux, int index, int bcmode, int rm, int type) {
		int[] grid;
		int[] cols;
		int[] cells;
		// With a negative type the clearing steps below use the single whole-attribute update,
		// because cells stays null; with a given type they clear each filtered cell row instead.
		if (type < 0) {
			grid = CellAttrUtil.getIndexesByType(aux, index, false);
			// No indexes of this type means nothing to update, so every mode is skipped.
			if(grid == null)
				return;
			cols = CellAttrUtil.getObjectIndexes(aux, index);
			cells = null;
		} else {
			grid = new int[] { type };
			cols = CellAttrUtil.getRowIndexes(aux, index, type);
			cells = CellAttrUtil.getValueIndexesOf(aux, index, type);
		}
		
		switch (bcmode) {
		case 0:
		case 1:
			if(rm != 0) {
				if (type < 0) {
					CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
				} else if (cells != null) {
					int count = cells.length;
					for (int i = 0; i < count; i++) {
						CellAttrUtil.removeSubAttr(aux, index, 851968, cells[i]);
					}
				}
			}
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		case 2:
			// Mode 2 clears only for rm 1, 2, 4 and 5, and also clears every cell row reached
			// through the collected indexes, not just the filtered cells.
			if (rm == 1 || rm == 2 || rm == 4 || rm == 5) {
				if (type < 0) {
					CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
				} else if (cells != null) {
					int count = cells.length;
					for (int i = 0; i < count; i++) {
						CellAttrUtil.removeSubAttr(aux, index, 851968, cells[i]);
					}
				}
				int[] rowscols = CellAttrUtil.collectIndexes(aux, index,
						CellAttrUtil.lookupSubOtherOrDefault(aux, index,
								655360, type, 16242), false);
				if (rowscols != null) {
					for (int row : rowscols) {
						int[] rowCells = CellAttrUtil.getValueIndexesOf(aux, index, row);
						if (rowCells != null) {
							for (int cell : rowCells) {
								CellAttrUtil.removeSubAttr(aux, index, 851968, cell);
							}
						}
					}
				}
			}
			// rm 0 to 2 add the 30 update after each 66 or 68 update; the order within each pair
			// is kept.
			boolean extraLine = rm == 0 || rm == 1 || rm == 2;
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				if (extraLine) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
				}
			}

			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					if (extraLine)
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		case 3:
		case 6:
			if (type < 0) {
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
			} else if (cells != null) {
				int count = cells.length;
				for (int i = 0; i < count; i++) {
					CellAttrUtil.removeSubAttr(aux, index, 851968, cells[i]);
				}
			}
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		// Mode 4 never clears first; rm 3 and 4 set 16397 to 1 instead of removing it, and rm
		// above 4 gets only the 66/68 updates.
		case 4:
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				
				if (rm == 0) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 72, true);
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 16397, false);
					
				} else if (rm == 1) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 16397, false);
				} else if (rm == 2) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 16397, false);
				} else if (rm == 3) {
					CellAttrUtil.setSubOtherInt(aux, index, 655360, grid[i], 16397, 1);
				} else if (rm == 4) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
					CellAttrUtil.setSubOtherInt(aux, index, 655360, grid[i], 16397, 1);
				}
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					if (rm == 0) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 74, true);
						
					} else if (rm == 2) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
					}
				}
			}
			break;
			
		case 5:
			if (rm != 0) {
				if (type < 0) {
					CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
				} else if (cells != null) {
					int count = cells.length;
					for (int i = 0; i < count; i++) {
						CellAttrUtil.removeSubAttr(aux, index, 851968, cells[i]);
					}
				}
			}
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		case 7:
			if (type < 0) {
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
			} else if (cells != null) {
				int count = cells.length;
				for (int i = 0; i < count; i++) {
					CellAttrUtil.removeSubAttr(aux, index, 851968, cells[i]);
				}
			}
			// For rm outside 0..2 this mode still clears and sets the flag bit but adds no edge
			// updates.
			if (rm == 0) {
				for (int i = 0; i < grid.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				}
				if (cols != null) {
					for (int i = 0; i < cols.length; i++) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					}
				}
			} else if (rm == 1) {
				for (int i = 0; i < grid.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 66, true);
				}
				if (cols != null) {
					for (int i = 0; i < cols.length; i++) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 68, true);
					}
				}
			} else if (rm == 2) {
				for (int i = 0; i < grid.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
				}
				if (cols != null) {
					for (int i = 0; i < cols.length; i++) {
						CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
					}
				}
			}
			// 第5位未置位时置位, 并同时设置 -139 标记
			int flags = CellAttrUtil.lookupAttrTwo(aux, index, 131072, 0, 29, -140);
			// Bit 5 and the -139 marker are written only when bit 5 is still clear, so repeated
			// calls leave an existing -139 value as it is.
			if (!CellAttrUtil.hasBit(flags, 5)) {
				CellAttrUtil.setIntAttrPair(aux, index, 131072, 0, 29, -140, CellAttrUtil.applyBit(flags, true, 5));
				CellAttrUtil.setIntAttrPair(aux, index, 131072, 0, 29, -139, 1);
			}
			break;
			
		case 8:
			for (int i = 0; i < grid.length; i++) {
				CellAttrUtil.updateAttr(aux, index, 655360, grid[i], -1, 30, true);
			}
			if (cols != null) {
				for (int i = 0; i < cols.length; i++) {
					CellAttrUtil.updateAttr(aux, index, 327680, cols[i], -1, 30, true);
				}
			}
			break;
			
		// These modes only clear and draw no edges.
		case 10:
		case 11:
		case 12:
			CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16206, false);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 除两者同为类型3且分别为2和5的情况外, 视源的属性从源复制或清除 196608 上的相关属性
	 */
	public static void copyBorderAttrs(AuxSheet aux, int index, int dstBorders, int srcBorders, 
			AuxSheet srcAux, int srcIndex) {
		// The border value is packed with the style in the low 16 bits and the kind in the high
		// bits, e.g. 0x00030005 gives kind 3, style 5; >> is signed, so a negative value yields a
		// negative kind.
		int dstStyle = 0xFFFF & dstBorders;
		int srcStyle = 0xFFFF & srcBorders;
		int dstKind = dstBorders >> 16;
		int srcKind = srcBorders >> 16;
		// && binds tighter than ||, so the copy/clear step is skipped only when both kinds are 3
		// and the styles are exactly the pair 2/5 in either order; any kind mismatch always
		// proceeds.
		if (dstKind != 3 || srcKind != dstKind || (dstStyle != 2 || srcStyle != 5) && (dstStyle != 5 || srcStyle != 2)) {
			int prevBorders = CellAttrUtil.lookupAttrNoDefault(srcAux, srcIndex, 196608, 16209, false);
			int prevStyle = 0xFFFF & prevBorders;
			int prevKind = prevBorders >> 16;
			// The six paired and six single attributes are copied from the source only when the
			// source's stored 16209 value is also kind 3 with style 2 or 5; otherwise the same
			// twelve are cleared on the destination, so both branches must list the same keys.
			if (prevKind == 3 && srcKind == prevKind && (prevStyle == 2 || prevStyle == 5)
					&& (srcStyle == 2 || srcStyle == 5)) {
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 58, -114, CellAttrUtil.findAttrIndex(srcAux, srcIndex, 196608, 58, -114));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 59, -114, CellAttrUtil.findAttrIndex(srcAux, srcIndex, 196608, 59, -114));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 58, -113, CellAttrUtil.findAttrIndex(srcAux, srcIndex, 196608, 58, -113));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 59, -113, CellAttrUtil.findAttrIndex(srcAux, srcIndex, 196608, 59, -113));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 58, -112, CellAttrUtil.findAttrIndex(srcAux, srcIndex, 196608, 58, -112));
				CellAttrUtil.setIntAttrOnRow(aux, index, 196608, 59, -112, CellAttrUtil.findAttrIndex(srcAux, srcIndex, 196608, 59, -112));
				CellAttrUtil.setOtherInt(aux, index, 196608, 16420, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16420));
				CellAttrUtil.setOtherInt(aux, index, 196608, 16421, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16421));
				CellAttrUtil.setOtherInt(aux, index, 196608, 16419, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16419));
				CellAttrUtil.setOtherInt(aux, index, 196608, 16418, 
						CellAttrUtil.lookupAttrNoCreate(srcAux, srcIndex, 196608, 16418));
				CellAttrUtil.setObjectAttr(aux, index, 196608, 32683, 
						CellAttrUtil.getDoubleOther(srcAux, srcIndex, 196608, 32683));
				CellAttrUtil.setObjectAttr(aux, index, 196608, 32682,
						CellAttrUtil.getDoubleOther(srcAux, srcIndex, 196608, 32682));
			}
			else {
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 58, -114, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 59, -114, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 58, -113, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 59, -113, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 58, -112, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, 59, -112, true);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16420, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16421, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16419, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 16418, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 32683, false);
				CellAttrUtil.updateAttr(aux, index, 196608, -1, -1, 32682, false);
			}
		}
	}

	/**
	 * 类型的变化涉及类型1时, 清除 786432 上的相关属性, 或按已有的行对象从源复制这些属性
	 */
			public static void copyAdjacentBorders(AuxSheet aux, int index, int prebordersactive, int borders,
					AuxSheet srcAux, int srcIndex, boolean active) {
				int borderstop = borders >> 16;
				// Nothing happens unless a change of kind involves kind 1; when active and the
				// kinds already match, the method returns without touching 786432.
				if ((!active || prebordersactive != borderstop)
						&& (prebordersactive == 1 || borderstop == 1)) {
					int top = CellAttrUtil.lookupAttrNoDefault(srcAux, srcIndex, 196608,
							16209, false) >> 16;
					// Sub-rows 1 and 2 are cleared outright on a kind-1 change; otherwise only the
					// sub-rows already present in the destination row object are refreshed from
					// the source.
					if (active && prebordersactive != borderstop
							&& (prebordersactive == 1 || borderstop == 1) || top != borderstop
							&& (top == 1 || borderstop == 1)) {
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1, 16215, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1, 16216, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1,
								16395, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 1, -1,
								16396, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1, 16215, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1, 16216, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1,
								16395, false);
						CellAttrUtil.updateAttr(aux, index, 786432, 2, -1,
								16396, false);
					} else {
						int row = CellAttrUtil.getAttrIndex(aux, index, 786432);
						// Integer.MAX_VALUE marks that the destination has no 786432 row, so there
						// is nothing to copy into.
						if(row != Integer.MAX_VALUE) {
							Object[] cbl = aux.getRowObject(row);
							if (cbl != null) {
								for (int j = 0; j < cbl.length; j++) {
									// Every non-null element of the row object is cast to
									// IndexAttr; any other element type throws ClassCastException.
									if (cbl[j] != null
											&& ((IndexAttr) cbl[j]).getValue() == 1) {
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 1,
												16215, CellAttrUtil.getSubFloatOther(
														srcAux, srcIndex, 786432, 1, 16215));
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 1,
												16216,
												CellAttrUtil.getSubFloatOther(srcAux, srcIndex, 786432, 1,
														16216));
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 1,
												16395,
												CellAttrUtil.getSubFloatOther(srcAux, srcIndex, 786432, 1,
														16395));
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 1,
												16396,
												CellAttrUtil.getSubFloatOther(srcAux, srcIndex, 786432, 1,
														16396));
									} else if (cbl[j] != null
											&& ((IndexAttr) cbl[j]).getValue() == 2) {
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 2,
												16215, CellAttrUtil.getSubFloatOther(
														srcAux, srcIndex, 786432, 2, 16215));
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 2,
												16216,
												CellAttrUtil.getSubFloatOther(srcAux, srcIndex, 786432, 2,
														16216));
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 2,
												16395,
												CellAttrUtil.getSubFloatOther(srcAux, srcIndex, 786432, 2,
														16395));
										CellAttrUtil.setFloatAttrOnRow(aux, index, 786432, 2,
												16396,
												CellAttrUtil.getSubFloatOther(srcAux, srcIndex, 786432, 2,
														16396));
									}
								}
							}
							
						}
					}
				}
			}

	/**
	 * 按单元格内容把区域拆分后收集到 borderCache; 单列区域时把前一段保存在 lastRange
	 */
	public static void setRangeBorders(AuxSheet aux, int index, int bcmode, String bookName, int sheetIndex, int startRow, int startCol,
			int endRow, int endCol, boolean switchRowCol) {
		int i, j;
		SheetRefAttr curRange = null;
		
		lastRange = null;
		borderCache = null;
		// Mode 8 is delegated before the sheet is read, so both caches stay null for it.
		if(bcmode == 8) {
			mergeRange(aux, index, bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
			return;
		}
		Sheet sheet = DocumentManager.findBinderByName(bookName).getSheetModel(sheetIndex);
		Object cbl = sheet.getCellValue(startRow, startCol);
		// An empty single cell collects nothing, leaving borderCache null.
		if (startRow == endRow && startCol == endCol) {
			if(cbl != null) {
				curRange = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
				borderCache = collect(borderCache, aux, index, null, null, curRange, null);
			}
		} else if (startRow == endRow) {
			// Single row: an empty first cell splits off the leading empty run, e.g. cols 2..6
			// with the first value at 4 give range1 2..3 and range2 4..6; if every cell is empty,
			// range1 is the first cell and range2 the rest.
			int firsttextcol = -1;
			SheetRefAttr range1 = null;
			SheetRefAttr range2 = null;
			if(cbl == null) {
				for (j = startCol + 1; j <= endCol; j++) {
					if(sheet.getCellValue(startRow, j) != null) {
						break;
					}
				}
				// -1 is the sentinel for "no later value found".
				if (j > endCol) {
					j = -1;
				}
				if(j == -1) {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow,startCol, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol + 1, endRow, endCol, switchRowCol);
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, j-1, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, j, endRow, endCol, switchRowCol);
				}
			}
			else if(hasTextValue(sheet, startRow, startCol))  {
				// The scan always stops at startCol at the latest, because that cell is known to
				// hold text.
				for (j = endCol; j >= startCol; j--) {
					if (hasTextValue(sheet, startRow, j)) {
						firsttextcol = j;
						break;
					}
				}
				// e.g. cols 1..5 with text in 1 and 3 give range1 1..3 and range2 4..5; text in
				// the last column splits off just that column.
				if(firsttextcol == endCol) {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol - 1, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, endCol, endRow, endCol, switchRowCol);
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, firsttextcol, switchRowCol);
					range2 = new SheetRefAttr(bookName, sheetIndex, startRow, firsttextcol+1, endRow, endCol, switchRowCol);
				}
			}
			else {
				// A non-text first value keeps the whole row as one range with no range1.
				range2 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
			}
			borderCache = collect(borderCache, aux, index, range1, null, range2, null);
		} else if (startCol == endCol) {
			int firsttextrow = -1;
			SheetRefAttr range1 = null;
			SheetRefAttr range2;
			if(cbl == null) {
				for (j = startRow + 1; j <= endRow; j++) {
					if(sheet.getCellValue(j, startCol) != null) {
						break;
					}
				}
				if (j > endRow) {
					j = -1;
				}
				if(j == -1) {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, startRow, endCol, switchRowCol);
					int count = 0;
					for (i = startRow + 1; i <= endRow; i++) {
						range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
						// Each row is collected with its own clone of range1, so entries in
						// borderCache do not share one range object.
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
						count++;
						// Stops after 256 collected rows; later rows in a long column get no
						// entry.
						if(count > 255) {
							break;
						}
					}
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, j-1, endCol, switchRowCol);
					int count = 0;
					for (i = j; i <= endRow; i++) {
						range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
						count++;
						if(count > 255) {
							break;
						}
					}
				}
			}
			else if(hasTextValue(sheet, startRow, startCol)) {
				for (j = endRow; j >= startRow; j--) {
					if (hasTextValue(sheet, j, startCol)) {
						firsttextrow = j;
						break;
					}
				}
				if(firsttextrow == endRow) {
					DCellAttr attr = sheet.getViewAttribute(firsttextrow, startCol);
					// When the last cell's category or format type is 4 or 5, every row from
					// startRow is collected on its own and range1 stays null.
					if(attr.getCategory() == 4 || attr.getCategory() == 5 || 
							attr.getFormat() != null && (NumberFormatParser.getFormatType(attr.getFormat()) == 4 
							|| NumberFormatParser.getFormatType(attr.getFormat()) == 5)) {
						firsttextrow = startRow;
						int count = 0;
						for (i = firsttextrow; i <= endRow; i++) {
							range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
							borderCache = collect(borderCache, aux, index, null, null, range2, null);
							count++;
							if(count > 255) {
								break;
							}
						}
					}
					else {
						range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, endRow - 1, endCol, switchRowCol);
						range2 = new SheetRefAttr(bookName, sheetIndex, endRow, startCol, endRow, endCol, switchRowCol);
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
					}
				}
				else {
					range1 = new SheetRefAttr(bookName, sheetIndex, startRow, startCol, firsttextrow, endCol, switchRowCol);
					int count = 0;
					for (i = firsttextrow + 1; i <= endRow; i++) {
						range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
						SheetRefAttr range1tmp = (SheetRefAttr)range1.clone();
						borderCache = collect(borderCache, aux, index, null, range1tmp, range2, null);
						count++;
						if(count > 255) {
							break;
						}
					}
				}
			}
			else {
				int count = 0;
				for (i = startRow; i <= endRow; i++) {
					range2 = new SheetRefAttr(bookName, sheetIndex, i, startCol, i, endCol, switchRowCol);
					borderCache = collect(borderCache, aux, index, null, null, range2, null);
					count++;
					if(count > 255) {
						break;
					}
				}
			}
			
			// lastRange keeps only the leading segment of a single-column range and may be null.
			lastRange = range1;
			
		} else {
			// Ranges spanning several rows and columns are handled as a whole and leave both
			// caches null here.
			drawRangeBorders(aux, index, bcmode, bookName, sheetIndex, startRow, startCol, endRow, endCol, switchRowCol);
		}
	}

    /**
     * list must be non-empty. Group g is list[g * perRow .. g * perRow + perRow - 1], and a
     * group's rows are always read from its first range. Style 8 passes two rows to each collect
     * call (values and next); any other style passes one row per call. collect receives (name,
     * categories, values, next), with null in a slot that has no source.
     */
    private static void fillSeries(final AuxSheet auxSheet, final int type, final int style, final String sheetName, final int sheetIndex, final ArrayList list, final Sheet sheet, final boolean absolute) {
        // In style 8 these outlive each area, so a row left over from an area with an odd row
        // count can be paired with the first row of the next area.
        SheetRefAttr nameRef = null;
        SheetRefAttr valueRef = null;
        int perRow = countRowRun(list);
        // Integer division, so ranges past the last full run are never visited. For example, 7
        // ranges with perRow 3 give 2 groups, and the seventh range is skipped.
        int rowGroups = list.size() / perRow;
        // Header rows are detected on the last range of the first group. Header columns are
        // detected further down on the first range of the last group.
        BasicRange lastColumnRange = (BasicRange) list.get(perRow - 1);
        int startRow = lastColumnRange.getStartRow();
        lastColumnRange.getStartColumn();
        int endRow = lastColumnRange.getEndRow();
        int endColumn = lastColumnRange.getEndColumn();
        // first row whose cell in the last column fails hasTextValue, or -1 if none does
        int firstValueRow = startRow;
        while (true) {
            if (firstValueRow > endRow) {
                firstValueRow = -1;
                break;
            }
            if (!hasTextValue(sheet, firstValueRow, endColumn)) {
                break;
            }
            firstValueRow++;
        }
        // headerEndRow is the last header row, or -1 when the first scanned row already fails the
        // test. allRowsText is 1 only when every scanned row passes and there is more than one
        // group; the whole first group is then header.
        int headerEndRow;
        int allRowsText;
        if (firstValueRow == -1) {
            if (rowGroups > 1) {
                allRowsText = 1;
            } else {
                allRowsText = 0;
            }
            // With a single group whose rows all pass, the last row is kept as data: rows 4..7
            // give headerEndRow 6. A one-row range keeps headerEndRow on that row, which leaves
            // group 0 with no data rows.
            headerEndRow = allRowsText == 0 && endRow != startRow ? endRow - 1 : endRow;
        } else if (firstValueRow == startRow) {
            headerEndRow = -1;
            allRowsText = 0;
        } else {
            headerEndRow = firstValueRow - 1;
            allRowsText = 0;
        }
        // First range of the last group. Only its bottom row is scanned for header columns.
        BasicRange lastRowRange = (BasicRange) list.get((rowGroups - 1) * perRow);
        lastRowRange.getStartRow();
        int startColumn = lastRowRange.getStartColumn();
        int bottomRow = lastRowRange.getEndRow();
        int bottomEndColumn = lastRowRange.getEndColumn();
        // first column whose cell in the bottom row fails hasTextValue, or -1 if none does
        int firstValueColumn = startColumn;
        while (true) {
            if (firstValueColumn > bottomEndColumn) {
                firstValueColumn = -1;
                break;
            }
            if (!hasTextValue(sheet, bottomRow, firstValueColumn)) {
                break;
            }
            firstValueColumn++;
        }
        // Mirrors the row rules. allColumnsText is 1 only when every column passes and perRow > 1,
        // meaning the first range of each group is header. A single range whose columns all pass
        // keeps its last column as data: columns 2..5 give headerEndColumn 4.
        int allColumnsText;
        int headerEndColumn;
        if (firstValueColumn == -1) {
            if (perRow > 1) {
                allColumnsText = 1;
            } else {
                allColumnsText = 0;
            }
            headerEndColumn = allColumnsText == 0 && bottomEndColumn != startColumn ? bottomEndColumn - 1 : bottomEndColumn;
        } else if (firstValueColumn == startColumn) {
            headerEndColumn = -1;
            allColumnsText = 0;
        } else {
            headerEndColumn = firstValueColumn - 1;
            allColumnsText = 0;
        }
        // entries added so far; every loop stops once more than 255 are added
        int seriesCount = 0;
        SheetRefAttr categoryRef;
        // No header rows and no header columns: every row of every group becomes an entry with
        // values only, with no name and no categories.
        if (headerEndRow == -1 && headerEndColumn == -1) {
            if (style == 8) {
                // style 8 takes the rows in pairs, carrying an odd row over to the next area
                int rowsSoFar = 0;
                int evenStart = 1;
                // Example with two areas of three rows, a..a+2 and b..b+2. The first area pairs
                // (a, a+1) and leaves a+2 in valueRef; rowsSoFar becomes 3, so evenStart is 0. The
                // second area then pairs (a+2, b), followed by (b+1, b+2).
                pairs: for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaEndRow = area.getEndRow();
                    int row;
                    // evenStart 0 means an odd row from the previous area is still waiting in
                    // valueRef. This call pairs it with this area's first row and does not add to
                    // seriesCount.
                    if (evenStart == 0) {
                        SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, null, null, valueRef, nextRef);
                        row = areaStartRow + 1;
                    } else {
                        row = areaStartRow;
                    }
                    for (; row <= areaEndRow; row += 2) {
                        valueRef = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        // The last row of an odd area is written alone, with a null next, only in
                        // the final group. Otherwise it stays in valueRef for the next area.
                        if (row < areaEndRow) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                            borderCache = collect(borderCache, auxSheet, type, null, null, valueRef, nextRef);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        } else if (group == rowGroups - 1) {
                            borderCache = collect(borderCache, auxSheet, type, null, null, valueRef, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        }
                    }
                    rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                    // evenStart is 1 when the rows handled so far are even in number, so the next
                    // area starts a fresh pair.
                    evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                }
                categoryRef = null;
            } else {
                for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaEndRow = area.getEndRow();
                    for (int row = areaStartRow; row <= areaEndRow; row++) {
                        SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, null, null, rowValues, null);
                        seriesCount++;
                        // Past 255 entries the method returns at once. Clearing lastRange gives
                        // the same value that the null categoryRef of this branch would leave.
                        if (seriesCount > 255) {
                            lastRange = null;
                            return;
                        }
                    }
                }
                categoryRef = null;
            }
        } else if (headerEndRow == -1) {
            // With allColumnsText, the whole first range of each group is the name, and the values
            // come from the remaining perRow - 1 ranges.
            if (allColumnsText != 0) {
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    pairs: for (int group = 0; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            // nameRef still holds the name of the carried odd row, so the pair
                            // keeps that row's name.
                            borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            nameRef = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            valueRef = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                                if (++seriesCount > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, null);
                                if (++seriesCount > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                    categoryRef = null;
                } else {
                    for (int group = 0; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            borderCache = collect(borderCache, auxSheet, type, rowName, null, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                lastRange = null;
                                return;
                            }
                        }
                    }
                    categoryRef = null;
                }
            } else if (style == 8) {
                int rowsSoFar = 0;
                int evenStart = 1;
                pairs: for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaStartColumn = area.getStartColumn();
                    int areaEndRow = area.getEndRow();
                    area.getEndColumn();
                    int row;
                    if (evenStart == 0) {
                        // The seventh argument is this area's header column count. For example,
                        // start column 1 and headerEndColumn 2 give 2.
                        SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                        row = areaStartRow + 1;
                    } else {
                        row = areaStartRow;
                    }
                    for (; row <= areaEndRow; row += 2) {
                        nameRef = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                        valueRef = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                        if (row < areaEndRow) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        } else if (group == rowGroups - 1) {
                            borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        }
                    }
                    rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                    evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                }
                categoryRef = null;
            } else {
                for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaStartColumn = area.getStartColumn();
                    int areaEndRow = area.getEndRow();
                    area.getEndColumn();
                    for (int row = areaStartRow; row <= areaEndRow; row++) {
                        SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                        SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, rowName, null, rowValues, null);
                        seriesCount++;
                        if (seriesCount > 255) {
                            lastRange = null;
                            return;
                        }
                    }
                }
                categoryRef = null;
            }
        } else if (headerEndColumn == -1) {
            BasicRange firstArea = (BasicRange) list.get(0);
            int firstStartRow = firstArea.getStartRow();
            firstArea.getStartColumn();
            int firstEndRow = firstArea.getEndRow();
            firstArea.getEndColumn();
            if (allColumnsText != 0) {
                categoryRef = createRange(list, 0, perRow, true, firstStartRow, firstEndRow, 0, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, valueRef, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            valueRef = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, null, categories, valueRef, nextRef);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, null, categories, valueRef, null);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break rows;
                            }
                        }
                    }
                }
            } else {
                // Categories end at headerEndRow. The data of group 0 starts at headerEndRow + 1,
                // and later groups are used whole.
                categoryRef = createRange(list, 0, perRow, true, firstStartRow, headerEndRow, 0, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    SheetRefAttr pendingValue = null;
                    int evenStart = 1;
                    int count = 0;
                    // The data rows of group 0 are paired first. An odd last row sets evenStart to
                    // 0 and stays in pendingValue, to be paired with the first row of group 1.
                    for (int row = headerEndRow + 1; row <= firstEndRow; row += 2) {
                        pendingValue = createRange(list, 0, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        if (row < firstEndRow) {
                            SheetRefAttr nextRef = createRange(list, 0, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, nextRef);
                            // This break leaves only the group 0 loop. count carries over into the
                            // group loop, which stops at the same limit.
                            if (++count > 255) {
                                break;
                            }
                        } else {
                            evenStart = 0;
                        }
                    }
                    // Number of data rows in group 0, used for the parity of later groups. For
                    // example, header row 0 with rows 0..3 gives 3.
                    int rowsSoFar = firstEndRow - headerEndRow;
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, 0, perRow, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            pendingValue = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, nextRef);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, null);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    int count = 0;
                    // Each data row of group 0 is one entry, followed by every row of the later
                    // groups, all sharing the same category span.
                    for (int row = headerEndRow + 1; row <= firstEndRow; row++) {
                        SheetRefAttr rowValues = createRange(list, 0, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                        borderCache = collect(borderCache, auxSheet, type, null, categories, rowValues, null);
                        if (++count > 255) {
                            break;
                        }
                    }
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, rowValues, null);
                            count++;
                            if (count > 255) {
                                break rows;
                            }
                        }
                    }
                }
            }
        } else {
            BasicRange firstArea = (BasicRange) list.get(0);
            int firstStartRow = firstArea.getStartRow();
            int firstStartColumn = firstArea.getStartColumn();
            int firstEndRow = firstArea.getEndRow();
            int firstEndColumn = firstArea.getEndColumn();
            if (allColumnsText != 0) {
                // With allColumnsText, the first range of group 0 holds the names. The categories
                // therefore skip it and cover the header rows of the other perRow - 1 ranges.
                categoryRef = createRange(list, 1, perRow - 1, true, firstStartRow, headerEndRow, 0, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    SheetRefAttr pendingValue;
                    int count;
                    SheetRefAttr pendingName;
                    // allRowsText 1 means group 0 is header only, so data starts at group 1 with
                    // no carried row. Otherwise the rows of group 0 after headerEndRow are paired
                    // first.
                    if (allRowsText == 0) {
                        count = 0;
                        pendingValue = null;
                        pendingName = null;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row += 2) {
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, firstEndColumn, absolute);
                            pendingValue = createRange(list, 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            if (row < firstEndRow) {
                                SheetRefAttr nextRef = createRange(list, 1, perRow - 1, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                if (++count > 255) {
                                    break;
                                }
                            } else {
                                evenStart = 0;
                            }
                        }
                        rowsSoFar = firstEndRow - headerEndRow;
                    } else {
                        count = 0;
                        pendingValue = null;
                        pendingName = null;
                    }
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            // pendingName still names the carried odd row, so the pair keeps that
                            // row's name.
                            borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            pendingValue = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, null);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    // Group 0 contributes rows only when it is not all header.
                    if (allRowsText == 0) {
                        // seriesCount restarts at 0 here, and the group loop below keeps counting
                        // from the value this loop reaches.
                        seriesCount = 0;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, firstEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break;
                            }
                        }
                    }
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            if (++seriesCount > 255) {
                                break rows;
                            }
                        }
                    }
                }
            } else {
                // Categories cover the header rows of all ranges in group 0, with the header
                // column count, headerEndColumn - firstStartColumn + 1, as the seventh argument.
                categoryRef = createRange(list, 0, perRow, true, firstStartRow, headerEndRow, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    SheetRefAttr pendingValue;
                    SheetRefAttr pendingName;
                    if (allRowsText == 0) {
                        pendingValue = null;
                        pendingName = null;
                        seriesCount = 0;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row += 2) {
                            // Names run from firstStartColumn to headerEndColumn of the row. The
                            // values start after those columns.
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, headerEndColumn, absolute);
                            pendingValue = createRange(list, 0, perRow, true, row, row, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                            if (row < firstEndRow) {
                                SheetRefAttr nextRef = createRange(list, 0, perRow, true, row + 1, row + 1, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                                SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                if (++seriesCount > 255) {
                                    break;
                                }
                            } else {
                                evenStart = 0;
                            }
                        }
                        rowsSoFar = firstEndRow - headerEndRow;
                    } else {
                        pendingValue = null;
                        pendingName = null;
                    }
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        area.getEndColumn();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            // The name is bounded by the shared headerEndColumn, while the seventh
                            // argument is recomputed from each area's own start column.
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                            pendingValue = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, null);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    if (allRowsText == 0) {
                        seriesCount = 0;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, headerEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, 0, perRow, true, row, row, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break;
                            }
                        }
                    }
                    // Each row of groups 1 onward is one entry, continuing the count left by group
                    // 0.
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        area.getEndColumn();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            if (++seriesCount > 255) {
                                break rows;
                            }
                        }
                    }
                }
            }
        }
        // categoryRef is null in the branches without header rows, so lastRange is null after
        // them.
        lastRange = categoryRef;
    }
	// 保持填充的单元格范围
	private static Object[] rowObject;
	// 最近一次拆分区域时得到的公共引用区域
	private static SheetRefAttr oldRange;
	private static String currentText = "";

	// 设置标签的四个引用区域及其存在标志
	public static void setCorners(AuxSheet sheet, int col, ObjectLinkAttr _attr,
								  SheetRefAttr c, SheetRefAttr d, SheetRefAttr e, SheetRefAttr f) {
		// Bits 0 to 3 of key 16240 record which of c, d, e and f exist. refreshMergeMarks reads
		// the same bits and the slots 16236 to 16239 as indexes into the row at attribute 16210.
		int others = getLinkedIndex(_attr);
		others = CellAttrUtil.applyBit(others, c != null, 0);
		others = CellAttrUtil.applyBit(others, d != null, 1);
		others = CellAttrUtil.applyBit(others, e != null, 2);
		others = CellAttrUtil.applyBit(others, f != null, 3);
		// The calls run innermost first. The flag word 16240 is written first, then c, d, e and f
		// are appended in that order. A missing area stores Integer.MAX_VALUE in its slot.
		_attr.setOthers(CellOps.setIntEntryNoFlags(CellOps.setIntEntryNoFlags(CellOps.setIntEntryNoFlags(
				CellOps.setIntEntryNoFlags(CellOps.setIntEntryNoFlags(_attr.getOthers(), 16240, others, false),
						16236, c == null ? Integer.MAX_VALUE : addRangeAttr(sheet, col, c), false),
				16237, d == null ? Integer.MAX_VALUE : addRangeAttr(sheet, col, d), false),
				16238, e == null ? Integer.MAX_VALUE : addRangeAttr(sheet, col, e), false),
				16239, f == null ? Integer.MAX_VALUE : addRangeAttr(sheet, col, f), false));
	}

	// 把旧行上的区域属性复制到当前行，按引用区域重新对应标签，对应不上的删除
	private static void removeOverlap(AuxSheet sheet, int col, AuxSheet old, int ival, int col2) {
		Object[] rowData2 = old.getRowObject(col2);
		if (rowData2 == null)
			return;

		int index = CellAttrUtil.getAttrIndex(old, ival, 851968);
		if (index != Integer.MAX_VALUE && index != -1) {
			Object[] obj3 = old.getRowObject(index);
			int nums = CellAttrUtil.trimArray(obj3).length;
			int m = CellOps.copyRowToSheet(old, index, sheet, -1, 134217728);

			Object[] rowData = sheet.getRowObject(m);
			sheet.clearRow(CellAttrUtil.getAttrIndex(sheet, col, 851968));
			Object[] obj2 = CellAttrUtil.getSubObjects(sheet, col, 720896);
			int length = obj2.length;
			for (int i = 0; i < nums; i++) {
				// The value packs two fields: the high 16 bits hold the label value and the low 16
				// bits a second number that is kept as is. For example, 0x00030005 gives j = 3 and
				// otherInt = 5.
				int j = ((ValueAttr) rowData[i]).getValue() >> 16;
				int otherInt = ((ValueAttr) rowData[i]).getValue() & 0xffff;
				int idx = CellAttrUtil.binarySearchAttr(rowData2, 720896, j);
				ObjectLinkAttr linkAttr = null;

				if (idx >= 0) {
					linkAttr = (ObjectLinkAttr) rowData2[idx];
				}
				if (linkAttr == null) {
					continue;
				}
				// 当前行没有标签时不删除
				boolean notExist = false;
				for (int k = 0; k < length; k++) {
					ObjectLinkAttr linkAttr2 = (ObjectLinkAttr) obj2[k];
					if (sameFormatAttrs(getRangeAttr(linkAttr, 16238, old, ival),
							getRangeAttr(linkAttr2, 16238, sheet, col))) {
						((ValueAttr) rowData[i]).setValue((linkAttr2.getValue() << 16) + otherInt);
						notExist = false;
						break;
					}
					// This is set only after a label fails to match. If the current row has no
					// labels (length 0), it stays false, so the entry is kept.
					notExist = true;
				}
				if (notExist) {
					SheetData2 sheetDatabase = sheet.getParent().getEditor();
					int sharedAttrIndex = ((ValueAttr) rowData[i]).getSharedAttrIndex();
					// Removing entry i leaves a gap in the ordered references. Every entry ordered
					// after it moves down by one, so the order stays dense.
					sharedAttrIndex = sheetDatabase.findOrderedRef(268435502, sharedAttrIndex, -171);
					for (int k = 0; k < nums; k++) {
						int refering = ((ValueAttr) rowData[k]).getSharedAttrIndex();
						refering = sheetDatabase.findOrderedRef(268435502, refering, -171);
						if (refering > sharedAttrIndex) {
							int temp = ((ValueAttr) rowData[k]).getSharedAttrIndex();
							((ValueAttr) rowData[k]).setSharedAttrIndex(
									sheetDatabase,
									sheetDatabase.nopKey(268435502, temp, -171, (refering - 1)),
									sheet.getID(), sheet.getID());
						}
					}

					// 从数据存储中删除相应的链接属性
					((DoorsObject) rowData[i]).clear(sheet, m, sheet.getID());
					// 从数组中移除该项
					rowData = removeAt(rowData, i);
					// removeAt shifts the later items left, so the same i is visited again and the
					// count shrinks to match.
					i--;
					nums--;
				}
			}
			// 删除空属性
			obj3 = CellAttrUtil.trimArray(rowData);
			// If every entry was removed, the row is cleared and attribute 16206 is reset to -1
			// rather than left pointing at an empty row.
			if (obj3 == null || obj3.length == 0) {
				sheet.clearRow(m);
				CellAttrUtil.updateAttr(sheet, col, 196608, -1, -1, 16206, false);
			} else {
				rowData = CellAttrUtil.sortRows(obj3, 851968);
				CellAttrUtil.setOtherInt(sheet, col, 196608, 16206,
						m == Integer.MAX_VALUE ? sheet.setSingleRowObject(rowData) : sheet.modifyRowObject(m, rowData));
			}
		}

		// 同一张表时把原行上的标签移到当前行，并清除原行
		if (sheet.getID() == old.getID() && sheet.getParent().getBookId() == old.getParent().getBookId()) {
			for (int i = 0; i < rowData2.length; i++) {
				if (rowData2[i] == null)
					continue;
				((ObjectLinkAttr) rowData2[i]).applyLinks(sheet, col, -1, sheet.getID());
			}
			old.clearRow(col2);
		}
	}

	// 对从源列表中复制到目标列表中
	public static void copyRange(AuxSheet destination, int destinationRange, AuxSheet sourcesheet, int sourceRange,
								 Object[] rowData, boolean flag) {
		int newInd = rowData.length;
		int oldLength;
		int ptrIndex;

		int[] oI = CellAttrUtil.getOrderedSubIndexes(sourcesheet, sourceRange, false);
		if (oI != null) {

			oldLength = oI.length;
			int nIndex = CellAttrUtil.getAttrIndex(destination, destinationRange, 655360);
			ptrIndex = CellAttrUtil.getAttrIndex(destination, destinationRange, 720896);

			// Only the first min labels reuse source lines. For example, 5 new labels against 3
			// source lines gives min 3, and labels 3 and 4 get fresh numbering below.
			int min = ((newInd > oldLength) ? oldLength : newInd);
			IntValueAttr[] temp = new IntValueAttr[min];
			Object[] tmp = new Object[min];
			int[] indexs = new int[min];
			System.arraycopy(oI, 0, indexs, 0, min);

			for (int i = 0; i < min; i++) {
				IntValueAttr prevLine = CellAttrUtil.getIntValueAttr(sourcesheet, sourceRange, indexs[i]);

				// With flag set, the source lines are shared as is. Otherwise each is cloned into
				// the destination.
				if (flag) {
					temp[i] = prevLine;

				} else {
					temp[i] = (IntValueAttr) prevLine.clone(sourcesheet, -1, destination, -1, 268435456);
				}

				tmp[i] = rowData[i];
				((ObjectLinkAttr) tmp[i]).setValue(indexs[i]);
			}
			Object[] sO = CellAttrUtil.sortRows(temp, 655360);
			Object[] sO1 = CellAttrUtil.sortRows(tmp, 720896);

			CellAttrUtil.setOtherInt(destination, destinationRange, 196608, 16203,
					nIndex != -1 && nIndex != Integer.MAX_VALUE
							? destination.modifyRowObject(nIndex, sO)
							: destination.setSingleRowObject(sO));

			CellAttrUtil.setOtherInt(destination, destinationRange, 196608, 16208,
					ptrIndex != -1 && ptrIndex != Integer.MAX_VALUE
							? destination.modifyRowObject(ptrIndex, sO1)
							: destination.setSingleRowObject(sO1));

			if (newInd == 1) {
				CellAttrUtil.clearAttrByKey(destination, destinationRange, 655360, ((IntValueAttr) sO[0]).getValue(), -180, 1);
			}

			/*
			 * 更新行号属性范围
			 * 粘贴的规则行号属性范围比源列表中的多
			 * 或者粘贴的规则行号属性范围比源列表中的少
			 */
			int index = 0;
			// With more labels than source lines, the extras get numbering. With fewer, the
			// surplus source lines are dropped.
			if (newInd > oldLength) {
				for (int i = oldLength; i < newInd; i++) {
					CellAttrUtil.setRowNumbering(destination, destinationRange, (ObjectLinkAttr) rowData[i], false);
				}
			} else {
				for (int i = newInd; i < oldLength; i++) {
					CellAttrUtil.removeSubAttr(destination, destinationRange, 655360, oI[i]);
					index = CellAttrUtil.lookupSubOther(destination, destinationRange, 655360, oI[i], 16242, false);
					// If nothing uses the removed number any longer, every higher number moves
					// down by one to close the gap.
					if (CellAttrUtil.getRowIndexes(destination, destinationRange, index) == null) {
						int[] o2 = CellAttrUtil.getIndexesByType(destination, destinationRange, false);
						for (int j = 0; j < o2.length; j++) {
							int num = CellAttrUtil.lookupSubOther(destination, destinationRange,
									655360, o2[j], 16242, false);
							// MAX_VALUE means no number is set, so it is treated as 0.
							if (num == Integer.MAX_VALUE) {
								num = 0;
							}
							if (index < num)
								CellAttrUtil.setSubOtherInt(destination, destinationRange, 655360,
										o2[j], 16242, num - 1);
						}
					}
				}
			}

			int[] imageIndexes = CellAttrUtil.getImageIndexes(destination, destinationRange);
			if (imageIndexes != null) {
				for (int i = 0, length = imageIndexes.length; i < length; i++) {
					if (imageIndexes[i] >= newInd) {
						CellAttrUtil.removeSubAttr(destination, destinationRange, 524288, imageIndexes[i]);
					}
				}
			}

			// 更新剩余的行号属性范围
			int nextIndex = CellAttrUtil.nextSubIndex(destination, destinationRange);
			// delta counts the empty levels seen so far, and each later level's numbers move down
			// by that amount. For example, if levels 1 and 2 are empty, level 3's number 5 becomes
			// 3.
			int delta = 0;
			for (int j = 0; j < nextIndex; j++) {
				int[] o1 = CellAttrUtil.collectIndexes(destination, destinationRange, j, false);
				if (o1 == null) {
					delta++;
					continue;
				}
				for (int i = 0; i < o1.length; i++) {
					if (delta == 0) {
						continue;
					}
					int number = CellAttrUtil.lookupSubAttrOptional(destination, destinationRange, 655360,
							o1[i], 16242, true);
					if (number > 0) {
						CellAttrUtil.setSubOtherInt(destination, destinationRange, 655360, o1[i],
								16242, number - delta);
					}
				}
			}

			int[] wholeRowIndex = CellAttrUtil.getIndexesFiltered(destination, destinationRange, true, false, false);
			if (wholeRowIndex == null || wholeRowIndex.length == 0) {
				SheetData2 sheetDatabase = destination.getParent().getEditor();
				int refering = 0, outputIndex = 0;
				for (int k = 0; k < sO.length; k++) {
					if (sO[k] != null) {
						refering = ((IntValueAttr) sO[k]).getSharedAttrIndex();
						outputIndex = sheetDatabase.addToCell(268435499, refering, -180);
						((IntValueAttr) sO[k]).setSharedAttrIndex(sheetDatabase, outputIndex, destination.getID(), destination.getID());
						// 记下最后一个非空项
						outputIndex = k;
					}
				}

				int pos = CellOps.getEncodedCellRef(((IntValueAttr) sO[outputIndex]).getOthers(), 16243);

				CellAttrUtil.updateLayoutFlags(destination, destinationRange, false);
				int flags = CellAttrUtil.lookupAttr(destination, destinationRange, 196608, -197);
				boolean he = CellAttrUtil.hasBit(flags, 6);
				boolean fr = CellAttrUtil.hasBit(flags, 7);
				// Diagonal-down (bit 8 of attribute 29) is saved before the resets below and
				// written back afterwards, so it survives them.
				if (!he) {
					boolean diagonalDown = CellAttrUtil.hasBit(
							CellAttrUtil.lookupAttrTwo(destination, destinationRange, 131072,
									2, 29, -140), 8);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 70, true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, -189,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 29,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 26,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 10,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, 25,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							2, -1, -188,
							true);

					CellAttrUtil.setIntAttrPair(destination, destinationRange, 131072,
							2, 29, -140,
							CellAttrUtil.applyBit(
									CellAttrUtil.lookupAttrTwo(destination, destinationRange, 131072,
											2, 29, -140),
									diagonalDown, 8));
				}
				if (!fr) {
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 70,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, -189,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 29,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 26,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 10,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, 25,
							true);
					CellAttrUtil.updateAttr(destination, destinationRange, 131072,
							3, -1, -188,
							true);
				}
				// pos holds two 16-bit halves. For example, 0x00010002 gives Value2 = 1 and Value1
				// = 2, which meets the condition.
				int Value1 = 0xffff & pos;
				int Value2 = pos >> 16;
				if ((Value2 == 0 || Value2 == 1) && (Value1 == 1 || Value1 == 2)) {
					CellAttrUtil.setIntAttrOnRow(destination, destinationRange, 196608,
							58, -132, 100);
				}
			}
		} else {
			// When the source has no lines, new ones numbered 0 to newInd-1 are built, and label i
			// points at line i.
			IntValueAttr[] tents = new IntValueAttr[newInd];
			for (int i = 0; i < newInd; i++) {
				tents[i] = new IntValueAttr(i);
				tents[i].setOthers(CellOps.setIntEntryNoFlags(tents[i].getOthers(), 16244, i, false));
				((ObjectLinkAttr) rowData[i]).setValue(i);
			}
			CellAttrUtil.setOtherInt(destination, destinationRange, 196608, 16203,
					destination.setSingleRowObject(tents));
			CellAttrUtil.setOtherInt(destination, destinationRange, 196608, 16208,
					destination.setSingleRowObject(rowData));
		}
	}

	// 更新各标签引用区域所在的工作表，必要时重新取得引用的内容
	private static void refreshMergeMarks(AuxSheet sheet, int col, String sheetName, int sheetIndex, int sheetRow) {
		Object[] rowData = CellAttrUtil.getSubObjects(sheet, col, 720896);
		if (rowData == null || rowData.length == 0) {
			return;
		}
		// Only the high 16 bits of 16209 are used. A value of 4 selects per-label strings at the
		// 16237 slot.
		int flag = CellAttrUtil.lookupAttrNoCreate(sheet, col, 196608, 16209)
				>> 16;
		int fidx = CellAttrUtil.lookupAttrNoCreate(sheet, col, 196608, 16210);
		Object[] obj2 = sheet.getRowObject(fidx);

		int len = rowData.length;
		for (int i = 0; i < len; i++) {
			ObjectLinkAttr objLinkAttr = (ObjectLinkAttr) rowData[i];
			int other2 = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16240);
			// A label with no flag word ends the whole scan, so labels after it are not visited.
			if (other2 == Integer.MAX_VALUE) {
				break;
			}
			if ((other2 & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16236);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				// Flag bit 0x00010000 means the referenced content is fetched again after the
				// sheet is updated.
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellString(sheet, objLinkAttr, CellValueUtil.getCellText(sheet, col, objLinkAttr.getValue()));
				}
			}
			if (((other2 >> 1) & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16237);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellStrings(sheet, objLinkAttr, flag == 4
							? CellValueUtil.getCellStrings(sheet, col, objLinkAttr.getValue(), -1, null)
							: CellValueUtil.getCategoryTextMatrix(sheet, col, -1)[0]);
				}
			}
			if (((other2 >> 2) & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16238);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellDoubleValues(sheet, objLinkAttr, 32760,
							CellValueUtil.getSeriesValues(sheet, col, objLinkAttr.getValue(), -1));
				}
			}
			if (((other2 >> 3) & 0x01) == 0x01) {
				int index = CellOps.getEncodedCellRef(objLinkAttr.getOthers(), 16239);
				SheetRefAttr sheetRefAttr = (SheetRefAttr) obj2[index];
				setReferenceSheet(sheetRefAttr, sheetName, sheetIndex, sheetRow);
				if ((sheetRefAttr.getFlags() & 0x00010000) == 0x00010000) {
					setCellDoubleValues(sheet, objLinkAttr, 32761,
							CellValueUtil.getExtraValues(sheet, col, objLinkAttr.getValue(), -1));
				}
			}
		}
	}

	// 按区域的形状把单元格区域拆成若干引用区域，加入 rowObject；每种拆法最多处理 256 组
	private static void mergeRange(AuxSheet sheet, int col, String sheetName, int sheetIndex, int sheetRowIndex, int minColIndex,
								   int maxRowIndex, int maxColIndex, boolean rasterized) {
		SheetRefAttr c = null;
		SheetRefAttr d = null;
		SheetRefAttr e = null;
		SheetRefAttr f = null;
		SheetRefAttr b = null;
		SheetRefAttr temp = null;
		int count;
		Sheet s = DocumentManager.findBinderByName(sheetName).getSheetModel(sheetIndex);
		Object rData = s.getCellValue(sheetRowIndex, minColIndex);

		// A single cell is added only when it holds a value. An empty single cell adds nothing.
		if (sheetRowIndex == maxRowIndex && minColIndex == maxColIndex) {
			if (rData != null) {
				SheetRefAttr cell = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, null, null, cell, null);
			}
		} else if (sheetRowIndex == maxRowIndex) {
			if (hasTextValue(s, sheetRowIndex, minColIndex)) {
				SheetRefAttr leftRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						maxRowIndex, minColIndex, rasterized);
				SheetRefAttr rightRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex + 1,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, leftRef, null, rightRef, null);
			} else {
				SheetRefAttr onlyRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, null, null, onlyRef, null);
			}
		} else if (minColIndex == maxColIndex) {
			boolean value = hasTextValue(s, sheetRowIndex, minColIndex);
			// The parity decides whether the first row acts as a common header. For example, rows
			// 0 to 3 with text in row 0 give a span of 3, so row 0 is the header and the pairs are
			// (1,2) and (3,none).
			if ((value && (maxRowIndex - sheetRowIndex) % 2 == 1) || (!value && (maxRowIndex - sheetRowIndex) % 2 == 0)) {
				temp = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				count = 0;
				for (int i1 = sheetRowIndex + 1; i1 <= maxRowIndex; i1 += 2) {
					c = new SheetRefAttr(sheetName, sheetIndex, i1, minColIndex, i1, maxColIndex, rasterized);
					if (i1 < maxRowIndex) {
						e = new SheetRefAttr(sheetName, sheetIndex, i1 + 1, minColIndex, i1 + 1, maxColIndex,
								rasterized);
					} else {
						e = null;
					}
					// Each group gets its own clone of the header, so no two groups share one
					// object.
					b = (SheetRefAttr) temp.clone();
					rowObject = collect(rowObject, sheet, col, null, b, c, e);
					count++;
					// Each split adds at most 256 groups. The check runs after the 256th group is
					// added.
					if (count > 255) {
						break;
					}
				}
			} else {
				count = 0;
				while (sheetRowIndex <= maxRowIndex) {
					c = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
							sheetRowIndex, maxColIndex, rasterized);
					if (sheetRowIndex < maxRowIndex) {
						d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex + 1, minColIndex,
								sheetRowIndex + 1, maxColIndex, rasterized);
					} else {
						d = null;
					}
					rowObject = collect(rowObject, sheet, col, null, null, c, d);
					count++;
					if (count > 255) {
						break;
					}
					sheetRowIndex += 2;
				}
			}
			// In the branch with no header, temp is null, so oldRange is cleared.
			oldRange = temp;
		} else if (sheetRowIndex == maxRowIndex - 1 && minColIndex == maxColIndex - 1) {
			if (hasTextValue(s, sheetRowIndex + 1, minColIndex)) {
				SheetRefAttr leftRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, minColIndex, rasterized);
				SheetRefAttr rightRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, maxColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				SheetRefAttr rightRef2 = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, maxColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, leftRef, null, rightRef, rightRef2);
			} else {
				SheetRefAttr leftRef = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				SheetRefAttr rightRef = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
				rowObject = collect(rowObject, sheet, col, null, null, leftRef, rightRef);
			}
		} else if (sheetRowIndex == maxRowIndex - 1) {
			// In two rows, text in the second row's first column makes that cell the c area. The
			// top row, minus its first column, becomes the common area.
			if (hasTextValue(s, sheetRowIndex + 1, minColIndex)) {
				d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex + 1,
						sheetRowIndex, maxColIndex, rasterized);
				c = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex,
						maxRowIndex, minColIndex, rasterized);
				e = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex + 1,
						maxRowIndex, maxColIndex, rasterized);
				b = (SheetRefAttr) d.clone();
			} else {
				e = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
						sheetRowIndex, maxColIndex, rasterized);
				f = new SheetRefAttr(sheetName, sheetIndex, maxRowIndex, minColIndex,
						maxRowIndex, maxColIndex, rasterized);
			}
			rowObject = collect(rowObject, sheet, col, c, b, e, f);
			oldRange = d;
		} else if (minColIndex == maxColIndex - 1) {
			if (hasTextValue(s, sheetRowIndex + 1, minColIndex)) {
				int fs = sheetRowIndex, fe = maxRowIndex;
				// An even span means an odd number of rows. The first row becomes the common area,
				// and pairing starts one row lower. For example, rows 0 to 4 give a header at row
				// 0 and pairs (1,2) and (3,4).
				if ((maxRowIndex - sheetRowIndex) % 2 == 0) {
					d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, maxColIndex,
							sheetRowIndex, maxColIndex, rasterized);
					fs++;
				}
				count = 0;
				temp = null;
				for (int i1 = fs; i1 <= fe; i1 += 2) {
					c = new SheetRefAttr(sheetName, sheetIndex, i1, minColIndex, i1, minColIndex, rasterized);
					e = new SheetRefAttr(sheetName, sheetIndex, i1, maxColIndex, i1, maxColIndex, rasterized);
					f = i1 < maxRowIndex
							? new SheetRefAttr(sheetName, sheetIndex, i1 + 1, maxColIndex, i1 + 1, maxColIndex,
									rasterized)
							: null;
					if (d != null) {
						temp = (SheetRefAttr) d.clone();
					}
					rowObject = collect(rowObject, sheet, col, c, temp, e, f);
					count++;
					if (count > 255) {
						break;
					}
				}
			} else {
				int fs = sheetRowIndex, fe = maxRowIndex;
				if ((maxRowIndex - sheetRowIndex) % 2 == 0) {
					d = new SheetRefAttr(sheetName, sheetIndex, sheetRowIndex, minColIndex,
							sheetRowIndex, maxColIndex, rasterized);
					fs++;
				}
				count = 0;
				temp = null;
				for (int i1 = fs; i1 <= fe; i1 += 2) {
					c = new SheetRefAttr(sheetName, sheetIndex, i1, minColIndex, i1, maxColIndex, rasterized);
					f = i1 < maxRowIndex
							? new SheetRefAttr(sheetName, sheetIndex, i1 + 1, minColIndex, i1 + 1, maxColIndex,
									rasterized)
							: null;
					if (d != null) {
						temp = (SheetRefAttr) d.clone();
					}
					rowObject = collect(rowObject, sheet, col, null, temp, c, f);
					count++;
					if (count > 255) {
						break;
					}
				}
			}
			oldRange = d;
		} else {
			// Exactly three rows go to addEdgeBorders, and any larger block goes to
			// drawStripedBorders.
			if ((maxRowIndex - sheetRowIndex) == 2) {
				addEdgeBorders(sheet, col, sheetName, sheetIndex, sheetRowIndex, minColIndex, maxRowIndex, maxColIndex,
						rasterized);
			} else {
				drawStripedBorders(sheet, col, sheetName, sheetIndex, sheetRowIndex, minColIndex, maxRowIndex,
						maxColIndex, rasterized);
			}
		}
	}

	// 在指定表中所有的把一个表格名引用换成另个一表格名
	public static void replaceSheetName(AuxSheet sheet, int index, String text1, String text2) {
		int att = CellAttrUtil.lookupAttrNoCreate(sheet, index, 196608,
				16210);
		Object[] rowData = sheet.getRowObject(att);
		if (rowData == null || rowData.length == 0) {
			return;
		}
		for (int i = 0, length = rowData.length; i < length; i++) {
			// Entries are matched by exact document ID. Null slots are skipped.
			if (rowData[i] != null && ((SheetRefAttr) rowData[i]).getDocId().equals(text1)) {
				((SheetRefAttr) rowData[i]).setDocId(text2);
			}
		}
		// The edited array is written back so the changes are stored in the row.
		sheet.modifyRowObject(att, rowData);
	}

    /**
     * Drops ranges from the list so that only ranges wider than a reference size stay. cs selects
     * columns when true and rows when false. Lists with fewer than two ranges are left untouched,
     * and the first range is never removed.
     */
    private static void removeDegenerateRanges(AuxSheet aux, int attrbase, ArrayList<BasicRange> list, boolean cs, Sheet sheet) {
        int cellSize = 0;
        if (list != null && list.size() >= 2) {
            if (cs) {
                if (isSingleEmptyCell(list, sheet)) {
                    // The list is walked from the end down to index 1, so each removal leaves the
                    // indices still to visit unchanged and index 0 always survives.
                    for (int r = list.size() - 1; r > 0; r--) {
                        BasicRange rr = list.get(r);
                        if (rr.getStartColumn() == rr.getEndColumn()) {
                            list.remove(r);
                        }
                    }
                } else {
                    // This path requires borderCache[0] to hold an ObjectLinkAttr. When no usable
                    // reference is found, cellSize stays 0 and nothing is removed.
                    SheetRefAttr ra = getRangeAttr((ObjectLinkAttr) AutoFill.borderCache[0], 0x3f6c, aux, attrbase);
                    if (ra != null && (ra.getEndCols() != null || ra.getEndRows() != null || ra.getStartCols() != null || ra.getStartRows() != null) && ra.getEndCols().length == 1 && ra.getEndRows().length == 1 && ra.getStartCols().length == 1 && ra.getStartRows().length == 1) {
                        // The reference must name exactly one area. For example, start column 2
                        // and end column 4 give cellSize 3.
                        cellSize = ra.getEndCols()[0] - ra.getStartCols()[0] + 1;
                    }
                    if (list.size() > 1 && cellSize > 0) {
                        for (int r = list.size() - 1; r > 0; r--) {
                            BasicRange rr = list.get(r);
                            // The span is end minus start, without the +1 used for cellSize. With
                            // cellSize 3, a range over columns 5..7 has span 2 and is removed,
                            // while columns 5..8 has span 3 and stays.
                            if (rr.getEndColumn() - rr.getStartColumn() < cellSize) {
                                list.remove(r);
                            }
                        }
                    }
                }
            } else if (isSingleEmptyCell(list, sheet)) {
                for (int r = list.size() - 1; r > 0; r--) {
                    BasicRange rr = list.get(r);
                    if (rr.getStartRow() == rr.getEndRow()) {
                        list.remove(r);
                    }
                }
            } else {
                SheetRefAttr ra = getRangeAttr((ObjectLinkAttr) AutoFill.borderCache[0], 0x3f6c, aux, attrbase);
                if (ra != null && (ra.getEndCols() != null || ra.getEndRows() != null || ra.getStartCols() != null || ra.getStartRows() != null) && ra.getEndCols().length == 1 && ra.getEndRows().length == 1 && ra.getStartCols().length == 1 && ra.getStartRows().length == 1) {
                    cellSize = ra.getEndCols()[0] - ra.getStartCols()[0] + 1;
                }
                if (list.size() > 1 && cellSize > 0) {
                    for (int r = list.size() - 1; r > 0; r--) {
                        BasicRange rr = list.get(r);
                        if (rr.getEndRow() - rr.getStartRow() < cellSize) {
                            list.remove(r);
                        }
                    }
                }
            }
        }
    }


    /**
     * Same as applyObjectsWithOptions with reapply false, so the row-wide style entries are left
     * as they are.
     */
    public static void applyObjects(AuxSheet aux, int r, Object[] obj, int mode) {
        applyObjectsWithOptions(aux, r, obj, mode, false);
    }

    public static void applyObjectsWithOptions(AuxSheet aux, int r, Object[] obj, int mode, boolean reapply) {

        if (reapply) {
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 27, -151, Color.GRAY.getRGB());
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 27, -155, 2);

            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 27, -153, 2);

            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -210, 2);
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -229, Color.LIGHT_GRAY.getRGB());
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -231, -1);
            CellAttrUtil.setIntAttrOnRow(aux, r, 262144, 19, -233, 1);
        }
        CellAttrUtil.updateAttr(aux, r, 196608, -1, -1, 16203, false);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, -1, 16205, false);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, -1, 16206, false);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 58, -120, true);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 58, -121, true);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 59, -120, true);
        CellAttrUtil.updateAttr(aux, r, 196608, -1, 59, -121, true);

        CellAttrUtil.removeSubAttr(aux, r, 131072, 2);
        CellAttrUtil.removeSubAttr(aux, r, 131072, 3);
        // Bit 9 is written back only when it is missing, so an existing entry is not rewritten.
        int feildtiles = CellAttrUtil.lookupAttrTwo(aux, r, 131072, 0, 29, -140);
        if (!CellAttrUtil.hasBit(feildtiles, 9)) {
            feildtiles = CellAttrUtil.applyBit(feildtiles, true, 9);
            CellAttrUtil.setIntAttrPair(aux, r, 131072, 0, 29, -140, feildtiles);
        }
        // Bits 4 and 5 are set and bits 6 and 7 cleared here. Bit 7 is set again near the end for
        // modes 2 and 3.
        int newCellTiles = CellAttrUtil.lookupAttr(aux, r, 196608, -197);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, true, 4);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, true, 5);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, false, 6);
        newCellTiles = CellAttrUtil.applyBit(newCellTiles, false, 7);
        CellAttrUtil.setIntAttr(aux, r, 196608, -197, newCellTiles);

        int len = obj.length;
        IntValueAttr[] valueAttrs = new IntValueAttr[len];
        boolean filtered = false;
        // Each value entry and obj[i] are numbered with their position 0..len-1, and the same
        // number goes into entry 16244. The later reordering depends on this ascending numbering.
        // Every obj element must be an ObjectLinkAttr.
        for (int i = 0; i < valueAttrs.length; i++) {
            valueAttrs[i] = new IntValueAttr(i);
            short[] others = valueAttrs[i].getOthers();
            others = CellOps.setIntEntryNoFlags(others, 16244, i, false);
            valueAttrs[i].setOthers(others);
            ((ObjectLinkAttr) obj[i]).setValue(i);
            // Once one object is found hidden, the rest are not checked.
            if (!filtered) {
                filtered = CellValueUtil.isHiddenRange(aux, r, (ObjectLinkAttr) obj[i]);
            }
        }

        CellAttrUtil.getAttrIndex(aux, r, 655360);
        int valueAttrIndex = aux.setSingleRowObject(valueAttrs);
        CellAttrUtil.setOtherInt(aux, r, 196608, 16203, valueAttrIndex);
        int objAttrTag = CellAttrUtil.getAttrIndex(aux, r, 720896);
        int objAttrIndex;
        // Integer.MAX_VALUE and negative values mean no slot exists yet. Otherwise the existing
        // row object is replaced in place instead of allocating a second one.
        if (objAttrTag >= 0 && objAttrTag != Integer.MAX_VALUE) {
            objAttrIndex = aux.modifyRowObject(objAttrTag, obj);
        } else {
            objAttrIndex = aux.setSingleRowObject(obj);
        }
        CellAttrUtil.setOtherInt(aux, r, 196608, 16208, objAttrIndex);

        if (mode > 0) {
            final int s = 2;
            final int e = 3;
            int head = CellAttrUtil.findAttrIndex(aux, r, 131072, s, -189);
            // Bit 3 acts as an already-set marker. Only when it is clear is the low nibble
            // rewritten: to 1000 in binary for s and to 0001 for e.
            boolean b = (head >> 3 & 0x1) == 1;
            if (!b) {
                for (int i = 0; i < 4; i++) {
                    if (i == 3) {
                        head = CellAttrUtil.applyBit(head, true, i);
                    } else {
                        head = CellAttrUtil.applyBit(head, false, i);
                    }
                }
                CellAttrUtil.clearAttrByKey(aux, r, 131072, s, -189, head);
            }

            head = CellAttrUtil.findAttrIndex(aux, r, 131072, e, -189);
            b = (head >> 3 & 0x1) == 1;
            if (!b) {
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        head = CellAttrUtil.applyBit(head, true, i);
                    } else {
                        head = CellAttrUtil.applyBit(head, false, i);
                    }
                }
                CellAttrUtil.clearAttrByKey(aux, r, 131072, e, -189, head);
            }

        }
        int[] dataindexs = CellAttrUtil.getIndexesByType(aux, r, false);
        int oldRowPath = dataindexs.length;

        // Entries listed in dataindexs move to the front, in dataindexs order, and the others
        // follow in their old order. The leading count is 3 for mode 0, 4 for modes 1 and 2, and 5
        // otherwise. dataindexs must hold at least that many values, each present among the
        // entries.
        if (filtered) {
            // Reorder so that the entries listed in the index table come first, followed by the rest
            IntValueAttr[] newArray = new IntValueAttr[valueAttrs.length];
            ObjectLinkAttr[] newObjArray = new ObjectLinkAttr[valueAttrs.length];
            int newIndex;
            if (mode == 0) {
                newIndex = 3;
            } else if (mode == 1 || mode == 2) {
                newIndex = 4;
            } else {
                newIndex = 5;
            }


            for (int i = 0; i < newIndex; i++) {
                // The binary search works only because both arrays still carry the ascending
                // 0..len-1 numbering from the first loop.
                newArray[i] = valueAttrs[CellAttrUtil.binarySearchAttr(valueAttrs, 655360, dataindexs[i])];
                newObjArray[i] = (ObjectLinkAttr) obj[CellAttrUtil.binarySearchAttr(obj, 720896, dataindexs[i])];
            }

            for (int i = 0, len1 = valueAttrs.length; i < len1; i++) {
                int currentV = ((IntValueAttr) valueAttrs[i]).getValue();

                boolean equal = true;

                // equal ends true only if currentV matches some dataindexs value. Those entries
                // were already placed, so they are skipped here.
                for (int j = 0; j < oldRowPath; j++) {
                    if (currentV == dataindexs[j]) {
                        equal = true;
                    } else {
                        equal = false;
                    }

                    if (equal) {
                        break;
                    }

                }
                if (!equal) {
                    newArray[newIndex] = valueAttrs[i];
                    newObjArray[newIndex] = (ObjectLinkAttr) obj[i];
                    newIndex++;

                }
            }

            // After reordering, positions and numbers are made to agree again: value, object value
            // and entry 16244 all become the new index.
            for (int i = 0, len1 = newArray.length; i < len1; i++) {
                int value = i;
                ((IntValueAttr) newArray[i]).setValue(value);
                newObjArray[i].setValue(value);
                short[] vOthers = ((IntValueAttr) newArray[i]).getOthers();
                vOthers = CellOps.setIntEntryNoFlags(vOthers, 16244, value, false);
                ((IntValueAttr) newArray[i]).setOthers(vOthers);

            }
            obj = newObjArray;
            valueAttrs = newArray;
        }
        SheetData2 sd = aux.getParent().getEditor();
        // Every shared attribute is rebound from sheet ID 0x1000002B to this aux sheet before the
        // per-mode changes below build on it.
        for (int i = 0; i < valueAttrs.length; i++) {
            int sharethIndex = valueAttrs[i].getSharedAttrIndex();

            sharethIndex = sd.replaceRefs(0x1000002B, 1, aux.getID(), 0x1000002B, sharethIndex, aux.getID());

            valueAttrs[i].setSharedAttrIndex(sd, sharethIndex, aux.getID(), aux.getID());
        }

        if (mode == 0) {

            for (int i = 0; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i);
                ((IntValueAttr) valueAttrs[i]).setValue(i);
                short[] currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                int sharethIndex = valueAttrs[i].getSharedAttrIndex();
                sharethIndex = sd.addNumberAt(0x1000002B, sharethIndex, 72, -155, 1);
                valueAttrs[i].setSharedAttrIndex(sd, sharethIndex, aux.getID(), aux
                        .getID());
                if (i != 2) {
                    sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 30, -163, 1);
                }
            }

            // Entry 2 is the last of the three leading entries in mode 0. It alone gets the -163
            // value 2, the -162 value 6 and the black colours, so valueAttrs needs at least three
            // entries.
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -163, 2), aux.getID(), aux.getID());

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -162, 6), aux.getID(), aux.getID());

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -156, Color.black.getRGB()), aux.getID(), aux.getID());
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -157, Color.black.getRGB()), aux.getID(), aux.getID());
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 58, -121, 1);
        } else if (mode == 1) {
            for (int i = 0; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i);
                ((IntValueAttr) valueAttrs[i]).setValue(i);
                short[] currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 72, -155,
                        1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        30, -163, 1), aux
                        .getID(), aux.getID());
            }
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 58, -120, 1);
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 58, -121, 1);
        } else if (mode == 2) {
            ((ObjectLinkAttr) obj[0]).setValue(3);
            // obj[0] takes the highest number, 3, and the rest shift down by one.
            for (int i = 1; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i - 1);
            }
            // The adjacent swaps carry obj[0] to the end. With four entries [a,b,c,d] numbered
            // 3,0,1,2, the result is [b,c,d,a], numbered 0,1,2,3.
            for (int i = 0; i < oldRowPath - 1; i++) {
                ObjectLinkAttr tempObj = (ObjectLinkAttr) obj[i];
                obj[i] = obj[i + 1];
                obj[i + 1] = tempObj;
            }

            // Index 3 is where the rotation above left the former obj[0]. Its value entry gets 0
            // for both 16242 and 16243, while the earlier entries get 1 and 131072.
            short[] currentOthers = ((IntValueAttr) valueAttrs[3]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16242, 0,
                    false);
            ((IntValueAttr) valueAttrs[3]).setOthers(currentOthers);
            currentOthers = ((IntValueAttr) valueAttrs[3]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 0,
                    false);
            ((IntValueAttr) valueAttrs[3]).setOthers(currentOthers);

            for (int i = 0; i < oldRowPath - 1; i++) {
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps
                        .setIntEntryNoFlags(currentOthers, 16242, 1, false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 72, -155,
                        1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        30, -163, 1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.nopKey(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        -180, 0), aux
                        .getID(), aux.getID());

            }

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -162, 6), aux.getID(), aux.getID());
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -163, 2), aux.getID(), aux.getID());

            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -156, Color.black.getRGB()), aux.getID(), aux.getID());
            valueAttrs[2].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[2].getSharedAttrIndex(),
                    30, -157, Color.black.getRGB()), aux.getID(), aux.getID());

            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 59, -121, 1);
        } else {
            ((ObjectLinkAttr) obj[0]).setValue(4);
            // Same rotation as mode 2, but with five entries: obj[0] is numbered 4 and ends at
            // index 4.
            for (int i = 1; i < oldRowPath; i++) {
                ((ObjectLinkAttr) obj[i]).setValue(i - 1);
            }
            for (int i = 0; i < oldRowPath - 1; i++) {
                ObjectLinkAttr tempObj = (ObjectLinkAttr) obj[i];
                obj[i] = obj[i + 1];
                obj[i + 1] = tempObj;
            }

            // Index 4 is the last of five leading entries, the one the rotation moved obj[0] to.
            short[] currentOthers = ((IntValueAttr) valueAttrs[4]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16242, 0,
                    false);
            ((IntValueAttr) valueAttrs[4]).setOthers(currentOthers);
            currentOthers = ((IntValueAttr) valueAttrs[4]).getOthers();
            currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 0,
                    false);
            ((IntValueAttr) valueAttrs[4]).setOthers(currentOthers);

            for (int i = 0; i < oldRowPath - 1; i++) {

                valueAttrs[i].setSharedAttrIndex(sd, sd.nopKey(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        -180, 0), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(), 72, -155,
                        1), aux
                        .getID(), aux.getID());
                valueAttrs[i].setSharedAttrIndex(sd, sd.addNumberAt(0x1000002B, valueAttrs[i].getSharedAttrIndex(),
                        30, -163, 1), aux
                        .getID(), aux.getID());
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16242, 1,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);
                currentOthers = ((IntValueAttr) valueAttrs[i]).getOthers();
                currentOthers = CellOps.setIntEntryNoFlags(currentOthers, 16243, 131072,
                        false);
                ((IntValueAttr) valueAttrs[i]).setOthers(currentOthers);

            }

            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 59, -120, 1);
            CellAttrUtil.setIntAttrOnRow(aux, r, 196608, 59, -121, 1);

        }
        // Both slots are written only now because the local arrays may have been replaced by
        // reordering or changed by the rotation since the slots were first filled.
        aux.modifyRowObject(valueAttrIndex, valueAttrs);
        aux.modifyRowObject(objAttrIndex, obj);

        // Bit 7 was cleared at the start and is set again only for these two modes.
        if (mode == 2 || mode == 3) {
            int cellAttrIndex = CellAttrUtil.lookupAttr(aux, r, 196608, -197);
            cellAttrIndex = CellAttrUtil.applyBit(cellAttrIndex, true, 7);
            CellAttrUtil.setIntAttr(aux, r, 196608, -197, cellAttrIndex);
            int dataIndex = CellAttrUtil.lookupAttrTwo(aux, r, 131072, 2, 29, -140);
            dataIndex = CellAttrUtil.applyBit(dataIndex, true, 8);
            CellAttrUtil.setIntAttrPair(aux, r, 131072, 2, 29, -140, dataIndex);

        }

    }


    /**
     * Stores d under key s in obj's others, reusing the existing slot when there is one. Null
     * frees the slot and removes the key. If no key exists, null does nothing.
     */
    public static void setCellDoubleValues(AuxSheet aux, ObjectLinkAttr obj, int s, double[] d) {
        if (d == null) {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), s);
            if (cellref != Integer.MAX_VALUE) {
                aux.modifyCellObject(46, cellref, null);
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), s));
            }
        } else {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), s);
            if (cellref != Integer.MAX_VALUE) {
                // modifyCellObject may return a different reference, so the returned value is the
                // one stored under s.
                cellref = aux.modifyCellObject(46, cellref, d);
            } else {
                cellref = aux.setCellObject(46, d);
            }
            short[] others = obj.getOthers();
            others = CellOps.setIntEntryNoFlags(others, s, cellref, false);
            obj.setOthers(others);
        }
    }

    /**
     * The numbers kept under key s in obj's others (as setCellDoubleValues stores them), or null.
     */
    public static double[] getValues(AuxSheet aux, ObjectLinkAttr obj, int s) {
        int cellref = CellOps.getEncodedCellRef(obj.getOthers(), s);
        return cellref == Integer.MAX_VALUE ? null : (double[]) aux.getCellObject(46, cellref);
    }

    /**
     * Like setCellDoubleValues, but for one string under key 0x7ff6.
     */
    public static void setCellString(AuxSheet aux, ObjectLinkAttr obj, String s) {
        if (s == null) {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff6);
            if (cellref != Integer.MAX_VALUE) {
                cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff6);
                aux.modifyCellObject(24, cellref, null);
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), 0x7ff6));
                // Clearing the string also drops key 0x3f6c, the key removeDegenerateRanges reads
                // its reference from. Setting a string leaves 0x3f6c alone.
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), 0x3f6c));
            }
        } else {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff6);
            if (cellref != Integer.MAX_VALUE) {
                cellref = aux.modifyCellObject(24, cellref, s);
            } else {
                cellref = aux.setCellObject(24, s);
            }
            short[] others = obj.getOthers();
            others = CellOps.setIntEntryNoFlags(others, 0x7ff6, cellref, false);
            obj.setOthers(others);
        }
    }

    /**
     * Same pattern for a string array under key 0x7ff7.
     */
    public static void setCellStrings(AuxSheet aux, ObjectLinkAttr obj, String[] ss) {
        if (ss == null) {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff7);
            if (cellref != Integer.MAX_VALUE) {
                aux.modifyCellObject(45, cellref, null);
                obj.setOthers(CellOps.removeEntry(obj.getOthers(), 0x7ff7));
            }
        } else {
            int cellref = CellOps.getEncodedCellRef(obj.getOthers(), 0x7ff7);
            if (cellref != Integer.MAX_VALUE) {
                cellref = aux.modifyCellObject(45, cellref, ss);
            } else {
                cellref = aux.setCellObject(45, ss);
            }
            short[] others = obj.getOthers();
            others = CellOps.setIntEntryNoFlags(others, 0x7ff7, cellref, false);
            obj.setOthers(others);
        }
    }


    public static void applyToAuxSheet(AuxSheet pasteaux, AuxSheet aux, int mode) {

        // Only aux sheets with an ID of 20000 or more are validated. The aux argument is not read.
        if (pasteaux.getID() >= 20000) {
            AutoFill.validateSheetRange(pasteaux.getAuxSheet(), mode, pasteaux.getParent().getBookId(), 5, pasteaux.getID());
        }
    }

    /**
     * Points the sheet references of the chart labels at row of aux at the sheet sheetId of the
     * book bookId, as updateSheetLink does after a copy through refreshMergeMarks; type 5 is the
     * setReferenceSheet kind that sets the sheet, the book and the sheet's name and keeps the flags.
     */
    public static void validateSheetRange(AuxSheet aux, int row, int bookId, int type, int sheetId) {
        refreshMergeMarks(aux, row, DocumentManager.findBinderById(bookId).getName(), type, sheetId);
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
                    String docID = destSheets[0].getParent().getDisplayName();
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

                    refreshMergeMarks(aux, index, docID, linkType, sheetID);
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
            String docID = sourceSheet.getParent().getDisplayName();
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
                    direction = chooseSeriesOrientation(aux, srcRow, srcCol, r, docID, sheetID, conditional);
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
                        autoFillRange(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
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
                        // ran: true for fillSelectionRanges, false for autoFillRange.
                        fillSelectionRanges(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
                        result = true;
                    } else {
                        autoFillRange(aux, srcRow, srcCol, docID, sheetID, rangeList, conditional);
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
            if (cellAttr != null && (cellAttr.getCategory() == 4 || cellAttr.getCategory() == 5 || cellAttr.getFormat() != null && (NumberFormatParser.getFormatType(cellAttr.getFormat()) == 4 || NumberFormatParser.getFormatType(cellAttr.getFormat()) == 5))) {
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
            int[] objectIds = CellAttrUtil.getLinkIndexes(aux, layoutIndex, false);
            if (objectIds != null && objectIds.length != 0) {
                for (int id : objectIds) {
                    ObjectLinkAttr objAttr = CellAttrUtil.getLinkAttr(aux, layoutIndex, id);
                    int flag = getLinkedIndex(objAttr);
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
    
    /**
     * 检查是否有不连续或不重复的区域
     */
    private static boolean hasGap(BasicRange[] ranges) {
		// Null or single-element input never has a gap, and an empty array falls through the loop
		// to false. Each neighbouring pair is tested, and the first pair that fails returns true.
		if (ranges == null || ranges.length == 1) {
			return false;
		} else {
			BasicRange range;
			int i;
			int sRow1 = 0;
			int eRow1 = 0;
			int sCol1 = 0;
			int eCol1 = 0;
			for (i = 0; i < ranges.length - 1; i++) {
				if (enabled) {
					range = ranges[i];
					eRow1 = range.getEndRow();
					sCol1 = range.getEndColumn();
					range = ranges[i + 1];
					sRow1 = range.getStartRow();
					eCol1 = range.getEndColumn();
					// A pair passes when the next range starts on the row right after this one
					// ends, or when both end on the same column. For example, rows 1-3 followed by
					// rows 4-6 pass.
					if (eRow1 + 1 == sRow1|| sCol1 == eCol1) {
						
					} else {
						return true;
					}
				} else if (!enabled)
					if (eCol1 + 1 != sRow1 && sCol1 + 1 != eRow1){
						range = ranges[i];
						eRow1 = range.getStartRow();
						sCol1 = range.getEndColumn();
						range = ranges[i + 1];
						sRow1 = range.getStartRow();
						eCol1 = range.getStartColumn();
						if (sCol1 + 1 == eCol1|| eRow1 == sRow1) {
						} else {
							return true;
						}
					}
			}
			return false;
		}
	}
    
    public static double[] getDoubleArray(AuxSheet auxSheet, ObjectLinkAttr link, int startCol) {

		// The cast throws ClassCastException if the stored object under kind 46 is not a double[].
		return (double[]) auxSheet.getCellObject(46, emo.sheet.CellOps.getEncodedCellRef(link.getOthers(), startCol));
	}
    
    /**
	 * 除去
	 */
    public static int[] removeAt(int[] range, int idx) {
		// Null or an out-of-range index returns the same array, not a copy. Otherwise a new array
		// one shorter is built: {4, 7, 9} with idx 1 gives {4, 9}.
		if (range == null || idx < 0 || idx >= range.length)
			return range;
		int[] ret = new int[range.length - 1];
		int i;
		for (i = 0; i < idx; i++)
			ret[i] = range[i];
		for (i = idx + 1; i < range.length; i++)
			ret[i - 1] = range[i];
		return ret;
	}
    
    /**
     * 绑定新的范围到范围数组
     */
    public static BasicRange[] append(BasicRange[] ranges, BasicRange range) {
		// The input array is never modified. A new array is always returned, so callers must keep
		// the result.
		if (ranges == null) {
			return new BasicRange[] {range};
		} else {
			BasicRange[] newRanges = new BasicRange[ranges.length + 1];
			System.arraycopy(ranges, 0, newRanges, 0, ranges.length);
			newRanges[ranges.length] = range;
			return newRanges;
		}
	}
    
    /**
     * 除去
     */
    public static Object[] removeAt(Object[] range, int idx) {
    	Object[] ret;
		// Null, a negative index, idx greater than the length, or a one-element array all give
		// null, not an empty array. {a, b, c} with idx 0 gives {b, c}.
		if (range == null || idx < 0 || idx > range.length || range.length == 1)
			ret = null;
		else {
			ret = new Object[range.length - 1];
			System.arraycopy(range, 0, ret, 0, idx);
			System.arraycopy(range, idx + 1, ret, idx, range.length - idx - 1);
		}
		return ret;
	}

    /**
     * 用给定的范围生成一个新对象并追加到数组末尾
     */
    public static Object[] collect(Object[] ranges, AuxSheet auxSheet, int sheetId, SheetRefAttr headerRange,
            SheetRefAttr labelRange, SheetRefAttr dataRange, SheetRefAttr extraRange) {
    	// Each call fills a fresh link entry (its four references set by setCorners) and appends
    	// it. The caller must reassign the returned array, because append never grows the one
    	// passed in.
    	ObjectLinkAttr linkAttr = new ObjectLinkAttr();
    	setCorners(auxSheet, sheetId, linkAttr, headerRange, labelRange, dataRange, extraRange);
    	return append(ranges, linkAttr);
    }
    
    /**
     * 绑定新的范围到范围数组
     */
    public static Object[] append(Object[] ranges, Object range) {
		
    	Object[] newRanges;
    	if (ranges == null) {
			return new Object[] { range };
		} else {
			newRanges = new Object[ranges.length + 1];
			System.arraycopy(ranges, 0, newRanges, 0, ranges.length);
			newRanges[ranges.length] = range;
		}
		return newRanges;
	}

    /**
     * The chart's type changed to newType/newSubType by changeChartType with its defaults (op 0,
     * the chart's linked sheet and its own attribute row, cleared, borders not kept).
     */
    public static int computeDefaultLayout(ChartView context, int newType, int newSubType) {
    	return changeChartType(context, newType, newSubType, 0, CellAttrUtil.getLinkedSheet(context.editHelper, context.chartIndex),
    			context.editHelper, context.chartIndex, true, false);
    }

    /**
     * 取得路径中的文件名
     */
    public static String getFileName(String path) {
    	// Cuts after whichever comes later, '/' or the platform separator. With neither, max is
    	// -1, so the whole path is kept. Null gives "".
    	return path == null ? "" : path.substring(Math.max(path.lastIndexOf("/"), path.lastIndexOf(File.separator)) + 1, path.length());
    }

    /**
     * 删除指定行的属性, 并重新整理其余行的属性
     */
    public static void normalizeRows(AuxSheet auxSheet, int sheetId, int maxRow) {
        int[] rows = CellAttrUtil.getIndexesByType(auxSheet, sheetId, false);
        if (maxRow < 0 || rows == null){
        	return;
        }
        // These three values are read before maxRow's attributes are cleared below, because the
        // clears remove what they depend on.
        int sRow = CellAttrUtil.lookupSubOther(auxSheet, sheetId, 655360, maxRow, 16242, false);
        boolean isValidDate = CellAttrUtil.findAttrIndex(auxSheet, sheetId, 655360, maxRow, -180) == 1 ? true : false;
        int selectedDataVal = CellAttrUtil.getRowKind(auxSheet, sheetId, maxRow);
        CellAttrUtil.removeSubAttr(auxSheet, sheetId, 720896, maxRow);
        CellAttrUtil.removeSubAttr(auxSheet, sheetId, 655360, maxRow);
        CellAttrUtil.removeSubAttr(auxSheet, sheetId, 524288, maxRow);
        int[] indexes  = CellAttrUtil.getRowIndexes(auxSheet, sheetId, maxRow);
        if (indexes != null) for (int i = 0; i < indexes.length; i++) {
			CellAttrUtil.removeSubAttr(auxSheet, sheetId, 327680, indexes[i]);
		}
        // Re-read after the clears, since clearing maxRow can change the row set.
        rows = CellAttrUtil.getIndexesByType(auxSheet, sheetId, false);
        if (rows != null) {
            int row;
            int flag;
            
            if (CellAttrUtil.getVisibleIndexes(auxSheet, sheetId, true) == null) {
            	int[] allRows = CellAttrUtil.getIndexesByType(auxSheet, sheetId, false);
            	for (int i = 0; i < allRows.length; i++) {
    				CellAttrUtil.updateAttr(auxSheet, sheetId, 655360, allRows[i], -1, -180, true);
    			}
            	
            	// Clears bits 6 and 7 of the -197 attribute and keeps the other bits.
            	CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, -197, 
            			CellAttrUtil.applyBit(CellAttrUtil.applyBit(
            					CellAttrUtil.lookupAttr(auxSheet, sheetId, 196608, -197), false, 6), 
            					false, 7));
            	CellAttrUtil.removeSubAttr(auxSheet, sheetId, 131072, 2);
            	CellAttrUtil.removeSubAttr(auxSheet, sheetId, 131072, 3);
            	
            	CellAttrUtil.updateAttr(auxSheet, sheetId, 196608, -1, -1, 58, true);
            	
            	int sTable = CellAttrUtil.lookupAttr(auxSheet, sheetId, 196608, 59);
            	int indexOf;
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -133, false);
            	// Integer.MAX_VALUE means the lookup found nothing, so that entry is left
            	// unchanged. The same rule holds for each lookup below.
            	if(indexOf != Integer.MAX_VALUE) {
                	CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -133, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -132, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -132, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -130, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -130, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -129, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -129, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -126, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -126, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -124, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -124, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -121, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -121, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -120, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -120, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -119, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -119, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, 77, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, 77, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, 63, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, 63, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, 78, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, 78, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, 64, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, 64, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, 81, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, 81, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -460, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -460, indexOf);
                }
            	indexOf = CellAttrUtil.readSharedInt(auxSheet, 268435503, sTable, -458, false);
            	if(indexOf != Integer.MAX_VALUE) {
            		CellAttrUtil.clearAttrByKey(auxSheet, sheetId, 196608, 58, -458, indexOf);
                }
            	
            	CellAttrUtil.updateAttr(auxSheet, sheetId, 196608, -1, -1, 59, true);
			}
            // Renumbering runs only when no rows still refer to sRow.
            if (CellAttrUtil.getRowIndexes(auxSheet, sheetId, sRow) == null) {
                for (int i = 0; i < rows.length; i++) {
                    row = CellAttrUtil.lookupSubOther(auxSheet, sheetId, 655360, rows[i], 16242, false);
                    // A missing value counts as 0. Values above sRow drop by one to close the gap:
                    // with sRow 2, a stored 5 becomes 4.
                    if (row == Integer.MAX_VALUE) row = 0;
                    if (sRow < row) CellAttrUtil.setSubOtherInt(auxSheet, sheetId, 655360, rows[i], 16242, row - 1);
                }
                if (!isValidDate) {

                	CellAttrUtil.removeSubAttr(auxSheet, sheetId, 131072, 2);
                	CellAttrUtil.removeSubAttr(auxSheet, sheetId, 131072, 3);
                	// Sets bits 4 and 5 and clears bits 6 and 7, keeping the rest.
                	CellAttrUtil.setIntAttr(auxSheet, sheetId, 196608, -197, 
                			CellAttrUtil.applyBit(CellAttrUtil.applyBit(CellAttrUtil.applyBit(CellAttrUtil.applyBit(CellAttrUtil.lookupAttr(
                					auxSheet, sheetId, 196608, -197), 
                					true, 4), true, 5), false, 6), false, 7 
                					));
                }
                 row = CellAttrUtil.nextSubIndex(auxSheet, sheetId);
                int leftType = -1;
                int rightType = -1;
                for (int i = 0; i < row; i++) {
                    int[] rightIndexes = CellAttrUtil.getRowIndexes(auxSheet, sheetId, i);
                    if (rightIndexes != null) {
                        // The kind is taken from the upper 16 bits of the first row in each group.
                        flag = CellAttrUtil.getRowKind(auxSheet, sheetId, rightIndexes[0]) >> 16;
                        // The else binds to the inner if. rightType becomes 1 for kind 3 or 0 for
                        // kind 6, and only the first match counts. leftType follows the same rule
                        // for kinds 0 and 1.
                        if (rightType == -1) if (flag == 3) rightType = 1;
						else if (flag == 6) rightType = 0;
						if (leftType == -1) {
                            if (flag == 0) leftType = 1;
							else if (flag == 1) leftType = 0;
						}
                    }
                }
                CellAttrUtil.reorderRows(auxSheet, sheetId, rightType, leftType);
                applyBorderSides(auxSheet, sheetId, -1, selectedDataVal >> 16);
                CellAttrUtil.updateLayoutFlags(auxSheet, sheetId, false);
            }
            int spill = CellAttrUtil.getCommonKind(auxSheet, sheetId);
            if (spill != -1) {
                CellAttrUtil.setOtherInt(auxSheet, sheetId, 196608, 16209, spill);
            }
        }
        }
    
    /**
     * 根据起始单元格的内容把区域拆分为文本部分和数据部分, 结果存入 borderCache
     */
    public static void addSelection(AuxSheet auxSheet, int sheetId, int type, String srcSheetName2, int srcSheetId2,
            int startRow1, int startCol1, int endRow2, int endCol2,
            boolean forEndRow) {
    	// Both caches are reset first, so each call starts from an empty result and results from
    	// earlier calls are not kept.
    	lastRange = null;
		borderCache = null;

		if (type == 8) {
			fillRectRange(auxSheet, sheetId, srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2, endCol2, forEndRow);
		} else {
			Sheet sheet = DocumentManager.findBinderByName(srcSheetName2).getSheetModel(srcSheetId2);
			Object value1 = sheet.getCellValue(startRow1, startCol1);
			if (startRow1 == endRow2 && startCol1 == endCol2) {
				// A single empty cell leaves borderCache null.
				if (value1 == null) {
					return;
				}
				SheetRefAttr rangeForAuto = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2, endCol2, forEndRow);
				borderCache = collect(borderCache, auxSheet, sheetId, null, null, rangeForAuto, null);
			} else if (startCol1 == endCol2) {
				DCellAttr attr;
				SheetRefAttr range;
				SheetRefAttr range2;
				if (value1 == null) {
					// Leading empty cells become the header range and the data starts at the first
					// non-empty row. For rows 0-5 with the first value in row 3, the header is 0-2
					// and the data is 3-5.
					int tempRow = startRow1 + 1;
					while (tempRow <= endRow2) {
						if (sheet.getCellValue(tempRow, startCol1) != null) {
							break;
						} else {
							tempRow++;
						}
					}
					if (tempRow > endRow2) {
						tempRow = -1;
					}
					// If the whole column is empty, the first row alone is the header and the rest
					// is data.
					if (tempRow == -1) {
						range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
								startRow1, endCol2, forEndRow);
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1 + 1, startCol1, endRow2,
								endCol2, forEndRow);
					} else {
						range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, tempRow - 1,
								endCol2, forEndRow);
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, tempRow, startCol1, endRow2, endCol2,
								forEndRow);
					}
				} else if (!hasTextValue(sheet, startRow1, startCol1)) {
					// A non-text first cell makes the whole column data, with no header.
					range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
							endCol2, forEndRow);
					range2 = null;
				} else {
					int tempRow = endRow2;
					// Scans up from the bottom for the last text cell. Everything through it is
					// header and the rows below are data.
					while (tempRow >= startRow1) {
						if (hasTextValue(sheet, tempRow, startCol1)) {
							break;
						} else {
							tempRow--;
						}
					}
					if (tempRow < startRow1) {
						tempRow = -1;
					}
					if (tempRow == endRow2) {
						attr = sheet.getViewAttribute(tempRow, startCol1);
						// When the last cell is itself text, category 4 or 5, or format type 4 or
						// 5, keeps the whole column as data. Otherwise only the last row is data.
						if (attr.getCategory() == 4 || attr.getCategory() == 5
								|| attr.getFormat() != null
								&& (NumberFormatParser.getFormatType(attr.getFormat()) == 4 || NumberFormatParser
										.getFormatType(attr.getFormat()) == 5)) {
							range2 = null;
							range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2, endCol2, forEndRow);
						} else {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2 - 1, endCol2, forEndRow);
							range = new SheetRefAttr(srcSheetName2, srcSheetId2, endRow2, startCol1, endRow2,
									endCol2, forEndRow);
						}
					} else {
						range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, tempRow,
								endCol2, forEndRow);
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, tempRow + 1, startCol1, endRow2,
								endCol2, forEndRow);
					}
				}
				borderCache = collect(borderCache, auxSheet, sheetId, range2, null, range, null);
			} else if (startRow1 == endRow2) {

				DCellAttr attr;
				SheetRefAttr range;
				SheetRefAttr range2;
				if (value1 == null) {
					// In a row, each data column gets its own entry. Each entry gets a clone of
					// the leading label range, so no two entries share a label object.
					int tempCol = startCol1 + 1;
					while (tempCol <= endCol2) {
						if (sheet.getCellValue(startRow1, tempCol) != null) {
							break;
						} else {
							tempCol++;
						}
					}
					if (tempCol > endCol2) {
						tempCol = -1;
					}
					if (tempCol == -1) {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
								startRow1, startCol1, forEndRow);
						int count = 0;
						for (tempCol = startCol1 + 1; tempCol <= endCol2; ++tempCol) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, tempCol, startRow1,
									tempCol, forEndRow);
							SheetRefAttr range3 = (SheetRefAttr) range.clone();
							borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
							++count;
							// The count is checked after each collect, so one call adds at most
							// 256 entries.
							if (count > 255) {
								break;
							}
						}
					} else {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
								tempCol - 1, forEndRow);
						int count = 0;
						for (; tempCol <= endCol2; ++tempCol) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, tempCol, endRow2,
									tempCol, forEndRow);
							SheetRefAttr range3 = (SheetRefAttr) range.clone();
							borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
							++count;
							if (count > 255) {
								break;
							}
						}
					}
				} else if (!hasTextValue(sheet, startRow1, startCol1)) {
					int count = 0;
					// This loop advances the startCol1 parameter itself. Each column is a
					// data-only entry, and lastRange ends up null.
					for (; startCol1 <= endCol2;) {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
								startCol1, forEndRow);
						borderCache = collect(borderCache, auxSheet, sheetId, null, null, range, null);
						++count;
						if (count > 255) {
							break;
						}
						++startCol1;
					}
					range = null;
				} else {
					int tempCol = endCol2;
					while (tempCol >= startCol1) {
						if (hasTextValue(sheet, startRow1, tempCol)) {
							break;
						} else {
							tempCol--;
						}
					}
					if (tempCol < startCol1) {
						tempCol = -1;
					}
					if (tempCol == endCol2) {
						attr = sheet.getViewAttribute(startRow1, tempCol);
						SheetRefAttr range3;
						// The whole row then forms one data entry with no label.
						if (attr.getCategory() == 4 || attr.getCategory() == 5
								|| attr.getFormat() != null
								&& (NumberFormatParser.getFormatType(attr.getFormat()) == 4 || NumberFormatParser
										.getFormatType(attr.getFormat()) == 5)) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2, endCol2, forEndRow);
							range = null;
							range3 = null;
						} else {
							range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1,
									endRow2, endCol2 - 1, forEndRow);
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, endCol2, endRow2,
									endCol2, forEndRow);
							range3 = (SheetRefAttr) range.clone();
						}
						borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
					} else {
						range = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
								tempCol, forEndRow);
						int count = 0;
						for (tempCol = tempCol + 1; tempCol <= endCol2; ++tempCol) {
							range2 = new SheetRefAttr(srcSheetName2, srcSheetId2, startRow1, tempCol, endRow2,
									tempCol, forEndRow);
							SheetRefAttr range3 = (SheetRefAttr) range.clone();
							borderCache = collect(borderCache, auxSheet, sheetId, null, range3, range2, null);
							++count;
							if (count > 255) {
								break;
							}
						}
					}
				}
				// Only the row case records the label range here. The single-cell and column cases
				// leave lastRange null.
				lastRange = range;
			} else {
				addColumnSeries(auxSheet, sheetId, type, srcSheetName2, srcSheetId2, startRow1, startCol1, endRow2,
						endCol2, forEndRow);
			}
		}
	}
    /**
     * Set at the end of buildSelectionRanges to that call's sharedRange. It is null when no
     * leading filled column span was found, or when a non-style-8 loop hits the entry cap and
     * returns early.
     */
    private static SheetRefAttr borderRange = null;

    private static String attrString = "";

    public static int flag = -1;

    /**
     * Builds border entries for the ranges in cols and feeds each one into borderCache through
     * collect. It leaves the shared leading range in borderRange. After reshapeCells, cols is read
     * as runLength blocks of colQuota ranges, with block j starting at index j * colQuota. Style 8
     * puts two adjacent columns in one entry; every other style gives each column its own entry.
     */
    private static void buildSelectionRanges(AuxSheet auxSheet, int from, int style,
                                             String docID, int sheet, ArrayList cols,
                                             Sheet model, boolean isPaste) {
        SheetRefAttr leftRange = null;
        SheetRefAttr centerRange = null;
        int rowFlag = 0;
        int runLength = countRowRun(cols);

        // runLength must be nonzero or this division throws ArithmeticException. The quotient is
        // rounded down, e.g. 6 ranges with runLength 2 give colQuota 3, and 7 ranges give 3 as
        // well.
        int colQuota = cols.size() / runLength;
        // This lookup and the one further down index cols in its incoming order, before
        // reshapeCells regroups it, so they must stay ahead of that call.
        BasicRange date = (BasicRange) cols.get(runLength - 1);
        int startRow = date.getStartRow();
        date.getStartColumn();
        int endRow = date.getEndRow();
        int endCol = date.getEndColumn();

        // 在 endCol 列上查找第一个没有内容的行，全部有内容时为 -1
        int i;
        for (i = startRow; i <= endRow; i++) {
            if (!hasTextValue(model, i, endCol)) {
                break;
            }
        }
        if (i > endRow) {
            i = -1;
        }

        // endFlag is the last row of the leading filled run, or -1 when the first row is already
        // empty. E.g. startRow 2, endRow 6 with rows 2 and 3 filled gives i = 4 and endFlag 3.
        int endFlag;
        if (i == -1) {
            // rowFlag is set only when every row has content and each block holds more than one
            // range; endFlag then keeps endRow. With a single range per block and more than one
            // row, the last row is left out: rows 2..6 all filled give endFlag 5.
            rowFlag = colQuota > 1 ? 1 : 0;
            endFlag = rowFlag == 0 && endRow != startRow ? endRow - 1 : endRow;
        } else if (i == startRow) {
            endFlag = -1;
        } else {
            endFlag = i - 1;
        }

        // This picks the range at index (colQuota - 1) * runLength in the original order; its last
        // row is scanned across its columns.
        date = (BasicRange) cols.get((colQuota - 1) * runLength);
        date.getStartRow();
        int startCol = date.getStartColumn();
        endRow = date.getEndRow();
        endCol = date.getEndColumn();

        // 在 endRow 行上查找第一个没有内容的列，全部有内容时为 -1
        for (i = startCol; i <= endCol; i++) {
            if (!hasTextValue(model, endRow, i)) {
                break;
            }
        }
        if (i > endCol) {
            i = -1;
        }

        // The column scan mirrors the row scan. singleRow is the last column of the leading filled
        // run in that row, or -1 when the first column is empty. E.g. startCol 1, endCol 5 with
        // columns 1 and 2 filled gives singleRow 2.
        int singleRow;
        int colFlag;
        if (i == -1) {
            // colFlag is set only when every column has content and there is more than one block.
            // Otherwise a fully filled multi-column row drops its last column, e.g. columns 1..5
            // give singleRow 4.
            colFlag = runLength > 1 ? 1 : 0;
            singleRow = colFlag == 0 && endCol != startCol ? endCol - 1 : endCol;
        } else if (i == startCol) {
            singleRow = -1;
            colFlag = 0;
        } else {
            singleRow = i - 1;
            colFlag = 0;
        }
        int borderCount = 0;//计数器
        // From here on, index j * colQuota is the first range of block j, and createRange is given
        // a start index plus how many ranges of the block to span.
        cols = reshapeCells(cols, runLength, colQuota);
        // Every path assigns this before the final store. Four cases follow: neither a leading row
        // run nor a leading column run; only a row run; only a column run; both.
        SheetRefAttr sharedRange;
        // style 8 时两列一组汇总，落单的一列与下一块的第一列配对
        if (endFlag == -1 && singleRow == -1) {
            if (style == 8) {
                int count = 0;
                boolean isEven = true;
                outer1:
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startCol = date.getStartColumn();
                    endCol = date.getEndColumn();
                    int col;
                    // With an odd column total so far, the previous block's last column, still
                    // held in centerRange, is paired with this block's first column. Pairing then
                    // resumes one column later. This carried entry does not add to borderCount.
                    if (!isEven) {
                        SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, 0, docID, sheet, isPaste);
                        borderCache = collect(borderCache, auxSheet, from, null, null, centerRange, rightRange);//汇总
                        col = startCol + 1;
                    } else {
                        col = startCol;
                    }
                    for (; col <= endCol; col += 2) {
                        centerRange = createRange(cols, idx, colQuota, false, col, col, 0, docID, sheet, isPaste);
                        // A block's last column without a partner is collected alone only in the
                        // final block. Otherwise it stays in centerRange to be paired with the
                        // next block's first column.
                        if (col < endCol) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, null, null, centerRange, rightRange);//汇总
                            borderCount++;
                            // The count is checked after collect, so the 256th counted entry is
                            // still collected before the loop stops.
                            if (borderCount > 255) //限制个数在255个以内
                                break outer1;
                        } else if (j == runLength - 1) {
                            borderCache = collect(borderCache, auxSheet, from, null, null, centerRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer1;
                        }
                    }
                    // count is the total column width so far across blocks, and its parity decides
                    // whether a column carries over. E.g. widths 3 then 4 give 3 (odd, carry) and
                    // then 7 (odd, carry).
                    count += endCol - startCol + 1;
                    isEven = count % 2 == 0;
                }
                sharedRange = null;
            } else {
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startCol = date.getStartColumn();
                    endCol = date.getEndColumn();
                    for (int column = startCol; column <= endCol; column++) {
                        SheetRefAttr colRange = createRange(cols, idx, colQuota, false, column, column, 0, docID, sheet, isPaste);
                        borderCache = collect(borderCache, auxSheet, from, null, null, colRange, null);//汇总
                        borderCount++;
                        // Returning here skips the final store, but sharedRange is null on this
                        // path, so borderRange ends up null either way.
                        if (borderCount > 255) //超过255直接返回
                        {
                            borderRange = null;
                            return;
                        }
                    }
                }
                sharedRange = null;
            }
        } else if (singleRow == -1) {
            // With rowFlag set, the first range of each block serves as the head. The body is the
            // remaining colQuota - 1 ranges, starting at idx + 1.
            if (rowFlag != 0) {
                if (style == 8) {
                    boolean isEven = true;
                    int count = 0;
                    outer2:
                    for (int j = 0; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, startCol, startCol, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            // The head spans the block's full row range here, not endFlag.
                            leftRange = new SheetRefAttr(docID, sheet, startRow, col, endRow, col, isPaste);
                            centerRange = createRange(cols, idx + 1, colQuota - 1, false, col, col, 0, docID, sheet, isPaste);
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                                if (++borderCount > 255) //限制个数在255个以内
                                {
                                    break outer2;
                                }
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, null);//汇总
                                if (++borderCount > 255) //限制个数在255个以内
                                {
                                    break outer2;
                                }
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                    sharedRange = null;
                } else {
                    for (int j = 0; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();
                        for (int column = startCol; column <= endCol; column++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, column, endRow, column, isPaste);
                            SheetRefAttr colRange = createRange(cols, idx + 1, colQuota - 1, false, column, column, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, headRange, null, colRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //超过255直接返回
                            {
                                borderRange = null;
                                return;
                            }
                        }
                    }
                    sharedRange = null;
                }
            } else if (style == 8) {
                // Without rowFlag, the head runs from each block's own startRow down to the single
                // endFlag found by the first scan. The last createRange argument, endFlag -
                // startRow + 1, is that head's row count: startRow 2 and endFlag 3 give 2.
                int count = 0;
                boolean isEven = true;
                outer3:
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startRow = date.getStartRow();
                    startCol = date.getStartColumn();
                    date.getEndRow();
                    endCol = date.getEndColumn();
                    int col;
                    if (!isEven) {
                        SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, endFlag - startRow + 1, docID, sheet, isPaste);
                        // leftRange and centerRange still hold the previous block's unpaired
                        // column, so the carried pair keeps its own head.
                        borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                        col = startCol + 1;
                    } else {
                        col = startCol;
                    }
                    for (; col <= endCol; col += 2) {
                        leftRange = new SheetRefAttr(docID, sheet, startRow, col, endFlag, col, isPaste);
                        centerRange = createRange(cols, idx, colQuota, false, col, col, endFlag - startRow + 1, docID, sheet, isPaste);
                        if (col < endCol) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, endFlag - startRow + 1, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer3;
                        } else if (j == runLength - 1) {
                            borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer3;
                        }
                    }
                    count += endCol - startCol + 1;
                    isEven = count % 2 == 0;
                }
                sharedRange = null;
            } else {
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startRow = date.getStartRow();
                    startCol = date.getStartColumn();
                    date.getEndRow();
                    endCol = date.getEndColumn();
                    for (int column = startCol; column <= endCol; column++) {
                        SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, column, endFlag, column, isPaste);
                        SheetRefAttr colRange = createRange(cols, idx, colQuota, false, column, column, endFlag - startRow + 1, docID, sheet, isPaste);
                        borderCache = collect(borderCache, auxSheet, from, headRange, null, colRange, null);//汇总
                        borderCount++;
                        if (borderCount > 255) //超过255直接返回
                        {
                            borderRange = null;
                            return;
                        }
                    }
                }
                sharedRange = null;
            }
        } else if (endFlag == -1) {
            // Only a leading column run exists. Block 0 supplies the columns startCol..singleRow
            // that every later entry shares.
            date = (BasicRange) cols.get(0);
            date.getStartRow();
            startCol = date.getStartColumn();
            date.getEndRow();
            endCol = date.getEndColumn();
            if (rowFlag != 0) {
                sharedRange = createRange(cols, 0, colQuota, false, startCol, endCol, 0, docID, sheet, isPaste);
                if (style == 8) {
                    int count = 0;
                    boolean isEven = true;
                    outer4:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, centerRange, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            centerRange = createRange(cols, idx, colQuota, false, col, col, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, centerRange, rightRange);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                {
                                    break outer4;
                                }
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, centerRange, null);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                {
                                    break outer4;
                                }
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    outer5:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        for (int column = startCol; column <= endCol; column++) {
                            SheetRefAttr colRange = createRange(cols, idx, colQuota, false, column, column, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, colRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer5;
                        }
                    }
                }
            } else {
                // sharedRange spans columns startCol..singleRow across all colQuota ranges of
                // block 0. Only the columns after singleRow, and every column of later blocks, get
                // entries of their own.
                sharedRange = createRange(cols, 0, colQuota, false, startCol, singleRow, 0, docID, sheet, isPaste);
                if (style == 8) {
                    SheetRefAttr lastCenter = null;
                    boolean isEven = true;
                    int rangeCount = 0;
                    // Block 0 is paired separately, starting just past the shared columns. Later
                    // blocks start from their own first column.
                    for (int column = singleRow + 1; column <= endCol; column += 2) {
                        lastCenter = createRange(cols, 0, colQuota, false, column, column, 0, docID, sheet, isPaste);
                        // A fresh clone goes into every entry, so no two entries share one
                        // SheetRefAttr instance.
                        SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                        if (column < endCol) {
                            SheetRefAttr rightRange = createRange(cols, 0, colQuota, false, column + 1, column + 1, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, rightRange);//汇总
                            // This break leaves only this loop. The block loop below still runs,
                            // and since the counter is already above 255, it stops right after its
                            // first counted collect.
                            if (++rangeCount > 255) {
                                break;
                            }
                        } else {
                            // An odd leftover column of block 0 stays in lastCenter and is paired
                            // with the first column of block 1.
                            isEven = false;
                        }
                    }
                    // This is the number of columns of block 0 past the shared run, e.g. singleRow
                    // 3 and endCol 6 give 3, which is odd and carries column 6.
                    int count = endCol - singleRow;
                    outer6:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            lastCenter = createRange(cols, idx, colQuota, false, col, col, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, rightRange);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer6;
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, null);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer6;
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    int rangeCount = 0;
                    for (int column = singleRow + 1; column <= endCol; column++) {
                        SheetRefAttr colRange = createRange(cols, 0, colQuota, false, column, column, 0, docID, sheet, isPaste);
                        SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                        borderCache = collect(borderCache, auxSheet, from, null, copyRange, colRange, null);//汇总
                        // Same as above: breaking here still lets the block loop below add one
                        // more entry before it stops.
                        if (++rangeCount > 255) {
                            break;
                        }
                    }
                    outer7:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        for (int column = startCol; column <= endCol; column++) {
                            SheetRefAttr colRange = createRange(cols, idx, colQuota, false, column, column, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, colRange, null);//汇总
                            rangeCount++;
                            if (rangeCount > 255) //限制个数在255个以内
                                break outer7;
                        }
                    }
                }
            }
        } else {
            // Both runs exist. The shared columns and the head rows come from block 0, read after
            // reshaping.
            date = (BasicRange) cols.get(0);
            startRow = date.getStartRow();
            startCol = date.getStartColumn();
            endRow = date.getEndRow();
            endCol = date.getEndColumn();
            if (rowFlag != 0) {
                // With rowFlag set, the shared range leaves out the first range of block 0, which
                // serves as the head, and spans the colQuota - 1 ranges after it.
                sharedRange = createRange(cols, 1, colQuota - 1, false, startCol, singleRow, 0, docID, sheet, isPaste);
                if (style == 8) {
                    int count = 0;
                    boolean isEven = true;
                    SheetRefAttr lastCenter;
                    int rangeCount;
                    SheetRefAttr lastHead;
                    if (colFlag == 0) {
                        rangeCount = 0;
                        lastCenter = null;
                        lastHead = null;
                        for (int column = singleRow + 1; column <= endCol; column += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, column, endRow, column, isPaste);
                            lastCenter = createRange(cols, 1, colQuota - 1, false, column, column, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (column < endCol) {
                                SheetRefAttr rightRange = createRange(cols, 1, colQuota - 1, false, column + 1, column + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                rangeCount++;
                                if (rangeCount > 255) {
                                    break;
                                }
                            } else {
                                isEven = false;
                            }
                        }
                        // Without this path, count stays 0 and isEven stays true, so block 1
                        // starts pairing from its first column.
                        count = endCol - singleRow;
                    } else {
                        rangeCount = 0;
                        lastCenter = null;
                        lastHead = null;
                    }
                    outer8:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        // Each block's head is its own first range, using that range's full row
                        // span.
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, startCol, startCol, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, col, endRow, col, isPaste);
                            lastCenter = createRange(cols, idx + 1, colQuota - 1, false, col, col, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer8;
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, null);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer8;
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    sharedRange = createRange(cols, 1, colQuota - 1, false, startCol, singleRow, 0, docID, sheet, isPaste);
                    if (colFlag == 0) {
                        for (int column = singleRow + 1; column <= endCol; column++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, column, endRow, column, isPaste);
                            SheetRefAttr colRange = createRange(cols, 1, colQuota - 1, false, column, column, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            borderCount++;
                            // This break leaves only the block 0 loop. Below, borderCount is
                            // tested only after it has been incremented again, so one more entry
                            // is collected.
                            if (borderCount > 255) {
                                break;
                            }
                        }
                    }
                    outer9:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();

                        for (int column = startCol; column <= endCol; column++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, column, endRow, column, isPaste);
                            SheetRefAttr colRange = createRange(cols, idx + 1, colQuota - 1, false, column, column, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            if (++borderCount > 255) //限制个数在255个以内
                                break outer9;
                        }
                    }
                }
            } else {
                // Without rowFlag, the shared range covers columns startCol..singleRow over all of
                // block 0, cut to the head row count endFlag - startRow + 1.
                sharedRange = createRange(cols, 0, colQuota, false, startCol, singleRow, endFlag - startRow + 1, docID, sheet, isPaste);
                if (style == 8) {
                    boolean isEven = true;
                    SheetRefAttr lastCenter;
                    SheetRefAttr lastHead;
                    int count;
                    if (rowFlag == 0) {
                        lastCenter = null;
                        lastHead = null;
                        for (int column = singleRow + 1; column <= endCol; column += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, column, endFlag, column, isPaste);
                            lastCenter = createRange(cols, 0, colQuota, false, column, column, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (column < endCol) {
                                SheetRefAttr rightRange = createRange(cols, 0, colQuota, false, column + 1, column + 1, endFlag - startRow + 1, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                borderCount++;
                                if (borderCount > 255) {
                                    break;
                                }
                            } else {
                                isEven = false;
                            }
                        }
                        count = endCol - singleRow;
                    } else {
                        count = 0;
                        lastCenter = null;
                        lastHead = null;
                    }
                    outer10:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        // startRow is reread per block while endFlag stays fixed, so a block whose
                        // startRow differs from the first block's gets a different head height.
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        date.getEndRow();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, col, endFlag, col, isPaste);
                            lastCenter = createRange(cols, idx, colQuota, false, col, col, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, endFlag - startRow + 1, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                    break outer10;
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, null);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                    break outer10;
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    if (rowFlag == 0) {
                        for (int column = singleRow + 1; column <= endCol; column++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, column, endFlag, column, isPaste);
                            SheetRefAttr colRange = createRange(cols, 0, colQuota, false, column, column, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) {
                                break;
                            }
                        }
                    }

                    outer11:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        date.getEndRow();
                        endCol = date.getEndColumn();

                        for (int column = startCol; column <= endCol; column++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, column, endFlag, column, isPaste);
                            SheetRefAttr colRange = createRange(cols, idx, colQuota, false, column, column, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            if (++borderCount > 255) //限制个数在255个以内
                                break outer11;
                        }
                    }
                }
            }
        }
        // The loops that stop at the cap break instead of returning, so the shared range of the
        // last branch taken is still stored here.
        borderRange = sharedRange;
    }

    public static int selectedIndex = -1;

    /**
     * Dispatches on the shape of the selection: one row, one column, or anything else, which goes
     * to autoFillContinuousRange. Each collect result replaces borderCache.
     */
    private static void applyRangeBorders(AuxSheet auxSheet, int extId, int binderId, String fileName, int sheetIndex, ArrayList selectedRanges, boolean isRemote)
    {
        Sheet sheet = DocumentManager.findBinderByName(fileName).getSheetModel(sheetIndex);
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
            autoFillContinuousRange(auxSheet, extId, binderId, fileName, sheetIndex, selectedRanges, isRemote);
        }
    }

    private static void applyCornerBorders(AuxSheet auxSheet, int extId, String fileName, int sheetIndex, int startRow, int startCol, int endRow, int endCol, boolean isRemote)
    {
        Sheet sheet = DocumentManager.findBinderByName(fileName).getSheetModel(sheetIndex);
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
            Sheet table = DocumentManager.getActiveBinder().getSheetModel(index);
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
        int[] leftBorderIdx = CellAttrUtil.getLinkIndexes(auxSheet, row, true);
        // A row with no index of that type has no mixed border. More than one index always counts
        // as mixed.
        if (leftBorderIdx != null)
        {
            if (leftBorderIdx.length == 1)
            {
                int idx = CellAttrUtil.getAttrIndex(auxSheet, row, 720896);
                ObjectLinkAttr ola = (ObjectLinkAttr) auxSheet.getRowObject(idx)[0];
                int diag = CellOps.getEncodedCellRef(ola.getOthers(), 16240);
                // If bit 3 of that attribute is set, the row is mixed. Otherwise it is mixed only
                // when either lookup returns non-null.
                if ((diag >> 3 & 1) == 0)
                {
                    mixed = getDoubleArray(auxSheet, ola, 32761) != null
                            || getRangeAttr(ola, 16239, auxSheet, row) != null;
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
        int idx = CellOps.getEncodedCellRef(ola.getOthers(), 32759);
        return CellValueUtil.stripQuotes((String[]) auxSheet.getCellObject(45, idx));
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

    private static Object[] border;

    /**
     * Which branch runs depends on whether the top-left cell has a value. A header, when kept, is
     * cloned into every row's call.
     */
    private static void drawRangeBorders(AuxSheet aux, int startIndex, int targetIndex, String binderName, int tabIndex, int topRow, int leftCol, int bottomRow, int rightCol, boolean isControl) {
        Sheet sheet = DocumentManager.findBinderByName(binderName).getSheetModel(tabIndex);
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
        Sheet sheet = DocumentManager.findBinderByName(binderName).getSheetModel(tabIndex);
        int len = 0;
        // Shape 2 reads the rows of the first range's first column, and shape 1 reads the columns
        // of its top row. Any other shape goes to buildMergedBorders.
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
            AutoFill.buildMergedBorders(aux, startIndex, targetIndex, binderName, tabIndex, list, isControl);
        }
    }

    /**
     * Rows are taken in pairs r and r + 1, so the loops step by two. The second row of a pair is
     * null when r is already bottomRow. The cap of 256 pairs reaches up to 512 rows.
     */
    private static void drawStripedBorders(AuxSheet aux, int startIndex, String binderName, int tabIndex, int topRow, int leftCol, int bottomRow, int rightCol, boolean isControl) {
        SheetRefAttr saved = null;
        Sheet sheet = DocumentManager.findBinderByName(binderName).getSheetModel(tabIndex);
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
        Object[] list = CellAttrUtil.getSubObjects(aux, startIndex, type);
        if (list != null) {
            Object[] datas = null;
            if (list.length == 1) {
                flag = true;
            } else {
                for (int i = 0; i < list.length; ++i) {
                    datas = AutoFill.append(datas, AutoFill.getRangeAttr((ObjectLinkAttr) list[i], 16238, aux, startIndex));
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

    /**
     * The name a series (its link attribute) keeps as text: unit 32758 of its attributes, the name
     * typed for it or the cached name of a reference into a closed document (CellValueUtil
     * .getCellText reads it so); null when it keeps none (its name is then the referenced cells'
     * text). BiffStyleWriter names the series records by it.
     */
    public static String getText(AuxSheet aux, ObjectLinkAttr attr) {
        if (attr == null || aux == null) {
            return null;
        }
        Object name = CellOps.getAuxCellObject(attr.getOthers(), 32758, aux);
        return name instanceof String ? (String) name : null;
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
        int[] current = CellAttrUtil.getObjectIndexes(aux, startIndex);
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
                CellAttrUtil.removeSubAttr(aux, startIndex, 327680, current[i]);
            }
            tab = CellAttrUtil.getAttrIndex(aux, startIndex, 327680);
            // getAttrIndex returning Integer.MAX_VALUE is treated as no index.
            if (tab != Integer.MAX_VALUE && aux.getRowObject(tab) == null) {
                CellAttrUtil.updateAttr(aux, startIndex, 196608, -1, -1, 16205, false);
            }
        }
    }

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
        Sheet sheet = DocumentManager.findBinderByName(bookName).getSheetModel(sheetIndex);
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
        Sheet sheet = DocumentManager.findBinderByName(bookName).getSheetModel(sheetIndex);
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
            SheetRefAttr range4 = getRangeAttr((ObjectLinkAttr) borderCache[0], 16236, range, index);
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
            boolean even = getRangeAttr(objAttr, 16239, range, index) != null;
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
        Sheet sheet = DocumentManager.findBinderByName(bookName).getSheetModel(sheetIndex);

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
                    autoFillVertical(range, index, bookName, sheetIndex, startRow, startCol, endRow, endCol, protectMode);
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
    private static boolean autoState = true;

    private static String cellValue = "";

    public static int undefinedCount = -1;

    /**
     * Draws borders column by column over the selected ranges. At most 256 entries are added per call.
     *
     * @param auxSheet
     * @param type
     * @param drawType
     * @param sheetName
     * @param sheetIndex
     * @param ranges
     * @param isLock
     */
    private static void autoFillRange(AuxSheet auxSheet, int type, int drawType, String sheetName, int sheetIndex,
                                      ArrayList ranges, boolean isLock) {
        // Shared by every range in one call. Each branch stops adding once this passes 255, so at
        // most 256 entries are added per call.
        int count = 0;
        // Top cell, copied reference and column of a border entry; carried from one range to the next.
        SheetRefAttr attr1 = null;
        SheetRefAttr attr2 = null;
        SheetRefAttr attr3 = null;
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheetModel(sheetIndex);
        int rangeCount = ranges.size();

        // In this branch range 0 becomes attr4, which is the upper part for drawType 4 and 8 and
        // the next lastRange. Drawing starts at index 1.
        if (isSingleEmptyCell(ranges, sheet)) {
            BasicRange range = (BasicRange) ranges.get(0);
            SheetRefAttr attr4 = new SheetRefAttr(sheetName, sheetIndex, range.getStartRow(), range.getStartColumn(),
                    range.getEndRow(), range.getEndColumn(), isLock);
            if (drawType != 4 && drawType != 8) {
                out: for (int i = 1; i < rangeCount; i++) {
                    range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();

                    for (int col = startCol; col <= endCol; col++) { // Columns
                        SheetRefAttr top = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow, col, isLock);
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col, endRow, col,
                                isLock);

                        borderCache = collect(borderCache, auxSheet, type, top, null, below, null);
                        count++;

                        // The labelled break stops all remaining ranges, not just this one, once
                        // 256 entries have been added.
                        if (count > 255) {
                            break out;
                        }
                    }
                }
            } else if (drawType == 4) {
                out: for (int i = 1; i < rangeCount; i++) {
                    range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();

                    for (int col = startCol; col <= endCol; col++) { // Columns
                        SheetRefAttr top = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow, col, isLock);
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col, endRow, col,
                                isLock);

                        SheetRefAttr upper = (SheetRefAttr) attr4.clone();
                        borderCache = collect(borderCache, auxSheet, type, top, upper, below, null);

                        count++;
                        if (count > 255) {
                            break out;
                        }
                    }
                }
            } else {
                // Every other column gets an entry; the flag tells whether the first column of a range is pending.
                int numRowCal = 1;
                ObjectLinkAttr border;
                if (borderCache != null && borderCache.length > 0) {
                    border = (ObjectLinkAttr) borderCache[borderCache.length - 1];
                    // A last entry whose 16239 reference is null is still waiting for its partner
                    // column, so this call starts in the pending state.
                    numRowCal = getRangeAttr(border, 16239, auxSheet, type) == null ? 0 : 1;
                } else {
                    border = null;
                }

                int numCalMod = numRowCal == 0 ? 1 : 0;

                out: for (int i = 1; i < rangeCount; i++) {
                    range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();

                    int stCol;
                    if (numRowCal == 0) {
                        // Complete the pending entry with the first column of this range.
                        SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, startCol, endRow,
                                startCol, isLock);

                        if (i == 1) {
                            // When i is 1, the pending entry is the last one already in
                            // borderCache from an earlier call, so it is completed in place.
                            // For later ranges it was never collected, and attr1 and attr3 still
                            // hold the last column of the previous range.
                            setOtherReference(border, 16239, auxSheet, type, next);
                        } else {
                            SheetRefAttr upper = (SheetRefAttr) attr4.clone();
                            borderCache = collect(borderCache, auxSheet, type, attr1, upper, attr3, next);
                        }

                        stCol = startCol + 1;
                    } else {
                        stCol = startCol;
                    }

                    for (int col = stCol; col <= endCol; col += 2) {
                        attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow, col, isLock);
                        attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col, endRow, col, isLock);
                        SheetRefAttr upper = (SheetRefAttr) attr4.clone();

                        if (col < endCol) {
                            SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col + 1, endRow,
                                    col + 1, isLock);

                            borderCache = collect(borderCache, auxSheet, type, attr1, upper, attr3, next);

                            count++;

                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break out;
                            }
                        } else if (i == rangeCount - 1) {
                            borderCache = collect(borderCache, auxSheet, type, attr1, upper, attr3, null);

                            count++;
                            if (count > 255) {
                                break out;
                            }
                        }
                    }

                    // Worked parity: with nothing pending the sum starts at 0, and a 3-column
                    // range gives entries at columns c and c+2. Column c+2 has no partner yet, so
                    // the sum 3 is odd and the flag turns 0 for the next range. A pending start of
                    // 1 plus 3 columns gives 4, which is even, so nothing is left pending.
                    numCalMod = numCalMod + endCol - startCol + 1;
                    numRowCal = numCalMod % 2 == 0 ? 1 : 0;
                }
            }

            // Only the blank branch records lastRange. The other branch reads it when it copies an
            // upper part into its entries.
            lastRange = attr4;
        } else {
            // Number of rows taken by the reference of the first border entry.
            int numRow2 = 0;
            // This branch reads borderCache[0] without checking it, so at least one entry must
            // already have been collected.
            SheetRefAttr pointRange = getRangeAttr((ObjectLinkAttr) borderCache[0], 16236, auxSheet, type);

            // numRow2 is set only when all four arrays hold exactly one element. Otherwise it
            // stays 0, every top part is null and the lower part starts at startRow.
            if (pointRange != null && (pointRange.getEndCols() != null || pointRange.getEndRows() != null
                    || pointRange.getStartCols() != null || pointRange.getStartRows() != null)
                    && pointRange.getEndCols().length == 1 && pointRange.getEndRows().length == 1
                    && pointRange.getStartCols().length == 1 && pointRange.getStartRows().length == 1) {
                // For example, a reference from column 2 to column 4 gives 3, so the top part
                // covers startRow to startRow+2 and the lower part starts at startRow+3.
                numRow2 = pointRange.getEndCols()[0] - pointRange.getStartCols()[0] + 1;
            }

            if (drawType != 4 && drawType != 8) {
                for (int i = 1; i < rangeCount; i++) {
                    BasicRange range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();
                    for (int col = startCol; col <= endCol; col++) {
                        SheetRefAttr top = numRow2 > 0 ? new SheetRefAttr(sheetName, sheetIndex, startRow, col,
                                startRow + numRow2 - 1, col, isLock) : null;
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col, endRow,
                                col, isLock);
                        borderCache = collect(borderCache, auxSheet, type, top, null, below, null);
                        if (++count > 255) {
                            return;
                        }
                    }
                }
                return;
            }

            if (drawType == 4) {
                SheetRefAttr upper = null;
                for (int i = 1; i < rangeCount; i++) {
                    BasicRange range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();
                    for (int col = startCol; col <= endCol; col++) { // Columns
                        SheetRefAttr top = numRow2 > 0 ? new SheetRefAttr(sheetName, sheetIndex, startRow, col,
                                startRow + numRow2 - 1, col, isLock) : null;
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col, endRow,
                                col, isLock);
                        // lastRange does not change inside this loop, so when it is null every
                        // entry here has no upper part.
                        if (lastRange != null) {
                            upper = (SheetRefAttr) lastRange.clone();
                        }

                        borderCache = collect(borderCache, auxSheet, type, top, upper, below, null);

                        count++;

                        if (count > 255) {
                            return;
                        }
                    }
                }
                return;
            }

            // Every other column gets an entry; the flag tells whether the first column of a range is pending.
            int dif = 1;
            ObjectLinkAttr tempAttr;
            if (borderCache != null && borderCache.length > 0) {
                tempAttr = (ObjectLinkAttr) borderCache[borderCache.length - 1];
                dif = getRangeAttr(tempAttr, 16239, auxSheet, type) == null ? 0 : 1;
            } else {
                tempAttr = null;
            }
            // Starts at 1 when an entry is pending, so the pending column counts toward the
            // parity.
            int count1 = dif != 0 ? 0 : 1;
            for (int i = 1; i < rangeCount; i++) {
                BasicRange range = (BasicRange) ranges.get(i);
                int startRow = range.getStartRow();
                int startCol = range.getStartColumn();
                int endRow = range.getEndRow();
                int endCol = range.getEndColumn();
                int stCol;
                if (dif == 0) {
                    // Complete the pending entry with the first column of this range.
                    SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, startCol, endRow,
                            startCol, isLock);
                    if (i == 1) {
                        setOtherReference(tempAttr, 16239, auxSheet, type, next);
                    } else {
                        if (lastRange != null) {
                            attr2 = (SheetRefAttr) lastRange.clone();
                        }
                        // attr1 and attr3 still describe the last column of the previous range,
                        // and that column is now paired with the first column of this one.
                        borderCache = collect(borderCache, auxSheet, type, attr1, attr2, attr3, next);
                    }
                    stCol = startCol + 1;
                } else {
                    stCol = startCol;
                }
                for (int col = stCol; col <= endCol; col += 2) {
                    if (numRow2 > 0) {
                        attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow + numRow2 - 1, col,
                                isLock);
                    } else {
                        attr1 = null;
                    }
                    attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col, endRow, col, isLock);
                    if (lastRange != null) {
                        attr2 = (SheetRefAttr) lastRange.clone();
                    }
                    if (col < endCol) {
                        SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col + 1,
                                endRow, col + 1, isLock);
                        borderCache = collect(borderCache, auxSheet, type, attr1, attr2, attr3, next);
                        count++;
                        if (count > 255) {
                            return;
                        }
                    } else if (i == rangeCount - 1) {
                        borderCache = collect(borderCache, auxSheet, type, attr1, attr2, attr3, null);
                        count++;
                        if (count > 255) {
                            return;
                        }
                    }
                }
                // Same parity rule as the blank branch: an odd running total leaves a column
                // waiting for the next range.
                count1 = count1 + endCol - startCol + 1;
                dif = count1 % 2 == 0 ? 1 : 0;
            }
        }
    }

    /** Whether the cell holds a value. */
    private static boolean hasCellValue(Sheet sheet, int row, int col) {
        return sheet != null && sheet.getCellValue(row, col) != null;
    }

    /**
     * Draws borders over the columns of one block of cells.
     *
     * @param auxSheet
     * @param type
     * @param sheetName
     * @param sheetIndex
     * @param startRow
     * @param startCol
     * @param endRow
     * @param endCol
     * @param isLock
     */
    private static void autoFillVertical(AuxSheet auxSheet, int type, String sheetName, int sheetIndex, int startRow,
                                         int startCol, int endRow, int endCol, boolean isLock) {
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheetModel(sheetIndex);

        // There are three layouts. A value right of the start cell gives one entry with that cell
        // on top. A value below the start cell gives a pair for every other column. Otherwise one
        // entry covers the first, second and last columns whole.
        if (hasCellValue(sheet, startRow, startCol + 1)) {
            SheetRefAttr attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, startCol, endRow, startCol,
                    isLock);
            SheetRefAttr attr2 = new SheetRefAttr(sheetName, sheetIndex, startRow, startCol + 1, startRow, startCol + 1,
                    isLock);
            SheetRefAttr attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, startCol + 1, endRow,
                    startCol + 1, isLock);
            SheetRefAttr attr4 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, endCol, endRow, endCol, isLock);
            borderCache = collect(borderCache, auxSheet, type, attr2, attr1, attr3, attr4);
        } else if (hasCellValue(sheet, startRow + 1, startCol)) {
            // One entry for every other column, paired with the column to its right.
            int count = 0;
            for (int col = startCol; col <= endCol; col += 2) {
                SheetRefAttr attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, col, endRow, col, isLock);
                SheetRefAttr attr2 = null;
                if (col < endCol) {
                    attr2 = new SheetRefAttr(sheetName, sheetIndex, startRow, col + 1, endRow, col + 1, isLock);
                }
                // The last column of an odd count is collected alone with a null partner.
                borderCache = collect(borderCache, auxSheet, type, null, null, attr1, attr2);
                count++;
                if (count > 255) {
                    break;
                }
            }
        } else {
            SheetRefAttr attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, startCol, endRow, startCol, isLock);
            SheetRefAttr attr2 = new SheetRefAttr(sheetName, sheetIndex, startRow, startCol + 1, endRow, startCol + 1,
                    isLock);
            SheetRefAttr attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow, endCol, endRow, endCol, isLock);
            borderCache = collect(borderCache, auxSheet, type, null, attr1, attr2, attr3);
        }
        // Clearing lastRange means a later fill on a non-blank range adds entries with no upper
        // part.
        lastRange = null;
    }

    /**
     * Draws borders row by row over groups of ranges whose first cell is empty; otherwise hands the ranges on to
     * fillSeries.
     *
     * @param auxSheet
     * @param type
     * @param drawType
     * @param sheetName
     * @param sheetIndex
     * @param ranges
     * @param isLock
     */
    private static void autoFillContinuousRange(AuxSheet auxSheet, int type, int drawType, String sheetName,
                                                int sheetIndex, ArrayList ranges, boolean isLock) {
        // Used to get the cell value.
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheetModel(sheetIndex);
        int count = 0;
        SheetRefAttr attr1 = null;
        SheetRefAttr attr2 = null;
        SheetRefAttr attr3 = null;
        SheetRefAttr attr4 = null;

        // Obtain the selection range.
        BasicRange range = (BasicRange) ranges.get(0);
        int startRow = range.getStartRow();
        int startCol = range.getStartColumn();
        int endRow = range.getEndRow();
        int endCol = range.getEndColumn();
        if (sheet.getCellValue(startRow, startCol) == null) {
            // Ranges come in groups of rc entries.
            int rc = countRowRun(ranges);
            // Integer division: rc must not be 0, and ranges past the last whole group of rc are
            // not visited. Group g starts at index g * rc.
            int groupCount = ranges.size() / rc;

            // First column after the start of the first row that holds a value.
            int cell = -1;
            for (int i = startCol + 1; i <= endCol; i++) {
                if (sheet.getCellValue(startRow, i) != null) {
                    cell = i;
                    break;
                }
            }

            boolean isWrap;

            if (cell == -1) {
                isWrap = rc > 1 ? true : false;
                cell = !isWrap && endCol != startCol ? endCol - 1 : endCol;
            } else {
                cell = cell - 1;
                isWrap = false;
            }

            // First row below the start that holds a value in that column.
            int rm = -1;
            for (int i = startRow + 1; i <= endRow; i++) {
                if (sheet.getCellValue(i, cell) != null) {
                    rm = i;
                    break;
                }
            }
            boolean isLineWrap;
            if (rm == -1) {
                isLineWrap = groupCount > 1 ? true : false;
                // With line wrap or a single row, rm takes endRow, so the whole first group is
                // header and its body loops below do nothing.
                rm = !isLineWrap && endRow != startRow ? endRow - 1 : endRow;
            } else {
                rm = rm - 1;
                isLineWrap = false;
            }

            if (isWrap) {
                // Rows startRow to rm of the first group form the header. Every entry gets its own
                // clone of it, and it becomes lastRange at the end.
                attr3 = createRange(ranges, 1, rc - 1, true, startRow, rm, 0, sheetName, sheetIndex, isLock);

                if (drawType == 8) {
                    // False while an entry is waiting for the first row of the next group.
                    boolean drawEndRow = true;
                    // Rows passed so far; its parity tells where the next group starts.
                    int mt = 0;
                    if (!isLineWrap) {
                        for (int i = rm + 1; i <= endRow; i += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, endCol, isLock);
                            attr2 = createRange(ranges, 1, rc - 1, true, i, i, 0, sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (i < endRow) {
                                SheetRefAttr next = createRange(ranges, 1, rc - 1, true, i + 1, i + 1, 0, sheetName,
                                        sheetIndex, isLock);

                                borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, next);

                                if (++count > 255) {
                                    break;
                                }
                            } else {
                                // The first group's last row had no partner, so the first row of
                                // the next group must complete this entry.
                                drawEndRow = false;
                            }
                        }

                        // For example, rm 3 and endRow 8 give rows 4, 6 and 8, where 8 is left
                        // pending, and mt 5 is odd.
                        mt = endRow - rm;
                    }

                    // Group 0 was drawn above, from the row after rm, so this loop starts at group
                    // 1.
                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        int groupEndCol = range.getEndColumn();

                        int row;
                        if (drawEndRow == false) {
                            // Complete the pending entry with the first row of this group.
                            SheetRefAttr next = createRange(ranges, groupIndex + 1, rc - 1, true, groupStartRow,
                                    groupStartRow, 0, sheetName, sheetIndex, isLock);

                            attr4 = (SheetRefAttr) attr3.clone();

                            borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, next);

                            row = groupStartRow + 1;
                        } else {
                            row = groupStartRow;
                        }

                        for (; row <= groupEndRow; row += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, groupEndCol,
                                    isLock);
                            attr2 = createRange(ranges, groupIndex + 1, rc - 1, true, row, row, 0, sheetName,
                                    sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (row < groupEndRow) {
                                SheetRefAttr next = createRange(ranges, groupIndex + 1, rc - 1, true, row + 1, row + 1,
                                        0, sheetName, sheetIndex, isLock);

                                borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, next);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            } else if (i == groupCount - 1) {
                                borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, null);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            }
                        }

                        mt = mt + groupEndRow - groupStartRow + 1;
                        // An even total means no row is pending, so the next group starts its
                        // pairs at its first row.
                        drawEndRow = mt % 2 == 0 ? true : false;
                    }
                } else {
                    if (!isLineWrap) {
                        // count starts again at 0 here. The break below leaves only this loop, so
                        // the group loop still runs and stops after its first entry once count is
                        // past 255.
                        count = 0;
                        for (int i = rm + 1; i <= endRow; i++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, endCol, isLock);
                            attr2 = createRange(ranges, 1, rc - 1, true, i, i, 0, sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break;
                            }
                        }
                    }

                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        int groupEndCol = range.getEndColumn();
                        for (int row = groupStartRow; row <= groupEndRow; row++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, groupEndCol,
                                    isLock);
                            attr2 = createRange(ranges, groupIndex + 1, rc - 1, true, row, row, 0, sheetName,
                                    sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break out;
                            }
                        }
                    }

                }

            } else {
                // The width passed on is the number of header columns. For example, startCol 2 and
                // cell 4 give 3.
                attr3 = createRange(ranges, 0, rc, true, startRow, rm, cell - startCol + 1, sheetName, sheetIndex,
                        isLock);

                if (drawType == 8) {
                    // False while an entry is waiting for the first row of the next group.
                    boolean drawEndRow = true;
                    // Rows passed so far; its parity tells where the next group starts.
                    int mt = 0;

                    if (!isLineWrap) {
                        count = 0;
                        for (int i = rm + 1; i <= endRow; i += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, cell, isLock);
                            attr2 = createRange(ranges, 0, rc, true, i, i, cell - startCol + 1, sheetName, sheetIndex,
                                    isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (i < endRow) {
                                SheetRefAttr next = createRange(ranges, 0, rc, true, i + 1, i + 1, cell - startCol + 1,
                                        sheetName, sheetIndex, isLock);

                                borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, next);

                                if (++count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break;
                                }
                            } else {
                                drawEndRow = false;
                            }
                        }
                        // Same parity start as the wrap case: the number of rows after rm in the
                        // first group.
                        mt = endRow - rm;
                    }

                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        range.getEndColumn();

                        int row;
                        if (drawEndRow == false) {
                            // Complete the pending entry with the first row of this group.
                            SheetRefAttr next = createRange(ranges, groupIndex, rc, true, groupStartRow, groupStartRow,
                                    cell - groupStartCol + 1, sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, next);

                            row = groupStartRow + 1;
                        } else {
                            row = groupStartRow;
                        }
                        for (; row <= groupEndRow; row += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, cell, isLock);
                            attr2 = createRange(ranges, groupIndex, rc, true, row, row, cell - groupStartCol + 1,
                                    sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (row < groupEndRow) {
                                SheetRefAttr next = createRange(ranges, groupIndex, rc, true, row + 1, row + 1,
                                        cell - groupStartCol + 1, sheetName, sheetIndex, isLock);

                                borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, next);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            } else if (i == groupCount - 1) {
                                borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, null);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            }
                        }

                        mt = mt + groupEndRow - groupStartRow + 1;
                        drawEndRow = mt % 2 == 0 ? true : false;
                    }
                } else {

                    if (!isLineWrap) {
                        count = 0;
                        for (int i = rm + 1; i <= endRow; i++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, cell, isLock);
                            attr2 = createRange(ranges, 0, rc, true, i, i, cell - startCol + 1, sheetName, sheetIndex,
                                    isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break;
                            }
                        }

                    }

                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        range.getEndColumn();
                        for (int row = groupStartRow; row <= groupEndRow; row++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, cell, isLock);
                            attr2 = createRange(ranges, groupIndex, rc, true, row, row, cell - groupStartCol + 1,
                                    sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            borderCache = collect(borderCache, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break out;
                            }
                        }
                    }

                }
            }
            // lastRange is set only when the first cell was empty. The return keeps that path from
            // also reaching fillSeries.
            lastRange = attr3;
            return;
        }

        // Reached only when the first cell of range 0 holds a value. The sheet already looked up
        // is passed on.
        fillSeries(auxSheet, type, drawType, sheetName, sheetIndex, ranges, sheet, isLock);
    }

    /**
     * Pairs columns col to lastCol over rows row to endRow and appends each pair to borderCache.
     * The loops advance the col parameter itself.
     */
    private static void addEdgeBorders(AuxSheet aux, int kind, String sheetName, int sheetIndex, int row, int col, int endRow, int lastCol, boolean keepFormat) {
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheetModel(sheetIndex);
        SheetRefAttr pending;

        // The text probes right of and below the start cell choose between splitting row off as a
        // one-cell head range and taking whole columns from row to endRow.
        if (hasTextValue(sheet, row, col + 1)) {
            if (hasTextValue(sheet, row + 1, col)) {
                // An odd difference means an even number of columns, which pair exactly from col:
                // col 2 to lastCol 5 gives (2,3) and (4,5). Otherwise column col is held back as
                // pending and pairing starts at col + 1: col 2 to 6 holds 2 back and pairs (3,4)
                // and (5,6).
                if ((lastCol - col) % 2 == 1) {
                    int count = 0;

                    for(; col <= lastCol; col += 2) {
                        SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, col, row, col, keepFormat);
                        SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                        SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, col + 1, endRow, col + 1, keepFormat) : null;
                        borderCache = collect(borderCache, aux, kind, head, null, left, right);
                        ++count;
                        // At most 256 pairs are collected per loop, because count passes 255 only
                        // after the 256th collect.
                        if (count > 255) {
                            break;
                        }
                    }

                    pending = null;
                } else {
                    pending = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                    int count = 0;

                    for(int next = col + 1; next <= lastCol; next += 2) {
                        SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, row, next, keepFormat);
                        SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, next, endRow, next, keepFormat);
                        SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, next + 1, endRow, next + 1, keepFormat) : null;
                        // Each call gets its own clone rather than the pending instance reused
                        // across iterations.
                        SheetRefAttr prev = (SheetRefAttr) pending.clone();
                        borderCache = collect(borderCache, aux, kind, head, prev, left, right);
                        ++count;
                        if (count > 255) {
                            break;
                        }
                    }
                }
            } else if ((lastCol - col) % 2 == 1) {
                pending = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                int count = 0;

                for(int next = col + 1; next <= lastCol; next += 2) {
                    SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, row, next, keepFormat);
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, next, endRow, next, keepFormat);
                    SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, next + 1, endRow, next + 1, keepFormat) : null;
                    SheetRefAttr prev = (SheetRefAttr) pending.clone();
                    borderCache = collect(borderCache, aux, kind, head, prev, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
            } else {
                pending = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                int count = 0;

                for(int next = col + 1; next <= lastCol; next += 2) {
                    SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, row, next, keepFormat);
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, next, endRow, next, keepFormat);
                    SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, next + 1, endRow, next + 1, keepFormat) : null;
                    SheetRefAttr prev = (SheetRefAttr) pending.clone();
                    borderCache = collect(borderCache, aux, kind, head, prev, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
            }
        } else if (hasTextValue(sheet, row + 1, col)) {
            if ((lastCol - col) % 2 == 1) {
                int count = 0;

                for(; col <= lastCol; col += 2) {
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
                    SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, col + 1, endRow, col + 1, keepFormat) : null;
                    borderCache = collect(borderCache, aux, kind, null, null, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
                pending = null;
            } else if ((endRow - row) % 2 == 1) {
                int count = 0;

                for(; col <= lastCol; col += 2) {
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
                    SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, col + 1, endRow, col + 1, keepFormat) : null;
                    borderCache = collect(borderCache, aux, kind, null, null, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
                pending = null;
            } else {
                int count = 0;

                for(; col <= lastCol; col += 2) {
                    SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, col, row, col, keepFormat);
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                    SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, col + 1, endRow, col + 1, keepFormat) : null;
                    borderCache = collect(borderCache, aux, kind, head, null, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
                pending = null;
            }
        } else if ((lastCol - col) % 2 == 1) {
            int count = 0;

            for(; col <= lastCol; col += 2) {
                SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
                SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, col + 1, endRow, col + 1, keepFormat) : null;
                borderCache = collect(borderCache, aux, kind, null, null, left, right);
                ++count;
                if (count > 255) {
                    break;
                }
            }
            pending = null;
        } else {
            // No text beside or below the start cell, so columns span row to endRow with no head
            // range. Column col is held back and passed as the previous range for every later
            // pair.
            pending = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
            int count = 0;

            for(int next = col + 1; next <= lastCol; next += 2) {
                SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, endRow, next, keepFormat);
                SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, next + 1, endRow, next + 1, keepFormat) : null;
                SheetRefAttr prev = (SheetRefAttr) pending.clone();
                // The pair's first column goes in the slot the other loops use for left, and the
                // head slot is null.
                borderCache = collect(borderCache, aux, kind, null, prev, head, right);
                if (++count > 255) {
                    break;
                }
            }
        }

        // lastRange keeps the held-back first column, or null when pairing started at col itself.
        lastRange = pending;
    }

    /**
     * list must hold at least one BasicRange, and the first gives the bounds of the whole fill.
     * fillType 8 pairs columns two at a time; any other value handles them one by one.
     */
    private static void buildMergedBorders(AuxSheet aux, int kind, int fillType, String sheetName, int sheetIndex, ArrayList list, boolean keepFormat) {
        // Both statics are cleared first, so the cache and lastRange reflect only this call;
        // addEdgeBorders appends without clearing.
        borderCache = null;
        lastRange = null;
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheetModel(sheetIndex);
        int count = 0;
        SheetRefAttr pending = null;
        BasicRange first = (BasicRange) list.get(0);
        int startRow = first.getStartRow();
        int startColumn = first.getStartColumn();
        int endRow = first.getEndRow();
        int endColumn = first.getEndColumn();
        // An empty top-left cell sends the list through the grouped layout below; a value there
        // sends it to buildSelectionRanges instead.
        if (sheet.getCellValue(startRow, startColumn) == null) {
            int groups = countRowRun(list);
            // countRowRun must return at least 1 here or the division throws. Any remainder of
            // list.size() over groups is dropped.
            int groupSize = list.size() / groups;
            ArrayList grouped = reshapeCells(list, groups, groupSize);
            int colScan = startColumn + 1;
            int midCol;
            while (true) {
                if (colScan > endColumn) {
                    // -1 marks that no value was found in startRow to the right of startColumn.
                    colScan = -1;
                    break;
                }
                if (sheet.getCellValue(startRow, colScan) != null) {
                    break;
                }
                ++colScan;
            }

            boolean needExpand;
            if (colScan == -1) {
                needExpand = groups > 1;
                // With no value in the top row, midCol stops one short of endColumn so the last
                // column goes through the per-column loops below. It stays at endColumn when there
                // are several groups or the range is one column wide.
                midCol = needExpand || endColumn == startColumn ? endColumn : endColumn - 1;
            } else {
                // midCol is the column before the first value found. For example, start column 2
                // and a value in column 5 give midCol 4.
                midCol = colScan - 1;
                needExpand = false;
            }

            int rowScan = startRow + 1;
            boolean useMiddle;
            while (true) {
                if (rowScan > endRow) {
                    rowScan = -1;
                    break;
                }
                if (sheet.getCellValue(rowScan, midCol) != null) {
                    break;
                }
                ++rowScan;
            }

            if (rowScan == -1) {
                useMiddle = groupSize > 1;
                // Same rule for rows: rowScan ends at endRow when each group has more than one
                // entry or the range is one row high, and at endRow - 1 otherwise.
                rowScan = useMiddle || endRow == startRow ? endRow : endRow - 1;
            } else {
                // rowScan becomes the last empty row above the value found in column midCol.
                --rowScan;
                useMiddle = false;
            }

            SheetRefAttr base;
            if (useMiddle) {
                // The middle-row layout passes entries 1 to groupSize - 1 of each group, skipping
                // the first, and 0 as the last int. The other layout passes all groupSize entries
                // and the row count from startRow to rowScan.
                base = createRange(grouped, 1, groupSize - 1, false, startColumn, midCol, 0, sheetName, sheetIndex, keepFormat);
                if (fillType == 8) {
                    int offset = 0;
                    int parity = 1;
                    SheetRefAttr left;
                    int counter;
                    if (!needExpand) {
                        left = null;
                        counter = 0;

                        for(int col = midCol + 1; col <= endColumn; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow, col, endRow, col, keepFormat);
                            pending = createRange(grouped, 1, groupSize - 1, false, col, col, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn) {
                                SheetRefAttr right = createRange(grouped, 1, groupSize - 1, false, col + 1, col + 1, 0, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                // This branch counts with counter, not count, and the 256-call cap
                                // is shared with the group loop below.
                                if (++counter > 255) {
                                    break;
                                }
                            } else {
                                // An odd number of columns past midCol leaves the last one
                                // unpaired. Nothing is collected for it here; left and pending
                                // keep it so the first group can pair it.
                                parity = 0;
                            }
                        }

                        offset = endColumn - midCol;
                    } else {
                        left = null;
                        counter = 0;
                    }

                    groupLoop1:
                    for (int groupIdx = 1; groupIdx < groups; ++groupIdx) {
                        // grouped holds the groups back to back, groupSize entries each. Group
                        // groupIdx therefore begins at groupIdx * groupSize, and its first entry
                        // supplies the row and column span.
                        int groupStart = groupIdx * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupStart);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        int endRow1 = cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();
                        int col;
                        // Parity 0 means the previous span ended on a lone column whose left and
                        // pending are still set. That column is joined with this group's first
                        // column as right, and pairing resumes at the group's second column.
                        if (parity == 0) {
                            SheetRefAttr prev = createRange(grouped, groupStart + 1, groupSize - 1, false, startColumn1, startColumn1, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr cur = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, cur, pending, prev);
                            col = startColumn1 + 1;
                        } else {
                            col = startColumn1;
                        }

                        for (; col <= endColumn1; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, endRow1, col, keepFormat);
                            pending = createRange(grouped, groupStart + 1, groupSize - 1, false, col, col, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn1) {
                                SheetRefAttr right = createRange(grouped, groupStart + 1, groupSize - 1, false, col + 1, col + 1, 0, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                ++counter;
                                if (counter > 255) {
                                    break groupLoop1;
                                }
                            } else if (groupIdx == groups - 1) {
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, null);
                                ++counter;
                                if (counter > 255) {
                                    break groupLoop1;
                                }
                            }
                        }

                        offset = offset + endColumn1 - startColumn1 + 1;
                        // After each group, offset counts every column handled so far past midCol.
                        // An odd total means the group's last column had no partner, so parity 0
                        // makes the next group pair it with its own first column. For example,
                        // offset 3 after the leading loop plus a 4-column group gives 7, which is
                        // odd, so parity becomes 0.
                        parity = offset % 2 == 0 ? 1 : 0;
                    }
                } else {
                    if (!needExpand) {
                        for(int offset = midCol + 1; offset <= endColumn; ++offset) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow, offset, endRow, offset, keepFormat);
                            SheetRefAttr right = createRange(grouped, 1, groupSize - 1, false, offset, offset, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            ++count;
                            if (count > 255) {
                                break;
                            }
                        }
                    }

                    groupLoop2:
                    for(int offset = 1; offset < groups; ++offset) {
                        int groupIndex = offset * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupIndex);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        int endRow1 = cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();

                        for (int col = startColumn1; col <= endColumn1; ++col) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, endRow1, col, keepFormat);
                            SheetRefAttr right = createRange(grouped, groupIndex + 1, groupSize - 1, false, col, col, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            // count is not reset after the loop over columns past midCol, so the
                            // 256-call cap covers both loops together.
                            ++count;
                            if (count > 255) {
                                break groupLoop2;
                            }
                        }
                    }
                }
            } else {
                // The row count is inclusive, so startRow 4 and rowScan 6 give 3.
                base = createRange(grouped, 0, groupSize, false, startColumn, midCol, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                if (fillType == 8) {
                    int offset = 0;
                    int parity = 1;
                    SheetRefAttr left;
                    if (!needExpand) {
                        left = null;
                        count = 0;

                        for(int col = midCol + 1; col <= endColumn; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow, col, rowScan, col, keepFormat);
                            pending = createRange(grouped, 0, groupSize, false, col, col, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn) {
                                SheetRefAttr right = createRange(grouped, 0, groupSize, false, col + 1, col + 1, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                if (++count > 255) {
                                    break;
                                }
                            } else {
                                parity = 0;
                            }
                        }

                        offset = endColumn - midCol;
                    } else {
                        left = null;
                    }

                    groupLoop3:
                    for (int groupIdx = 1; groupIdx < groups; ++groupIdx) {
                        int groupStart = groupIdx * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupStart);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();
                        int col;
                        if (parity == 0) {
                            SheetRefAttr prev = createRange(grouped, groupStart, groupSize, false, startColumn1, startColumn1, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr cur = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, cur, pending, prev);
                            col = startColumn1 + 1;
                        } else {
                            col = startColumn1;
                        }

                        for (; col <= endColumn1; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, rowScan, col, keepFormat);
                            pending = createRange(grouped, groupStart, groupSize, false, col, col, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn1) {
                                SheetRefAttr right = createRange(grouped, groupStart, groupSize, false, col + 1, col + 1, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                ++count;
                                if (count > 255) {
                                    break groupLoop3;
                                }
                            } else if (groupIdx == groups - 1) {
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, null);
                                ++count;
                                if (count > 255) {
                                    break groupLoop3;
                                }
                            }
                        }

                        offset = offset + endColumn1 - startColumn1 + 1;
                        // Same parity rule as in the middle-row layout: an odd running offset
                        // carries the last column into the next group.
                        parity = offset % 2 == 0 ? 1 : 0;
                    }
                } else {
                    if (!needExpand) {
                        count = 0;

                        for(int offset = midCol + 1; offset <= endColumn; ++offset) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow, offset, rowScan, offset, keepFormat);
                            SheetRefAttr right = createRange(grouped, 0, groupSize, false, offset, offset, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            ++count;
                            if (count > 255) {
                                break;
                            }
                        }
                    }

                    groupLoop4:
                    for(int offset = 1; offset < groups; ++offset) {
                        int groupIndex = offset * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupIndex);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();

                        for (int col = startColumn1; col <= endColumn1; ++col) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, rowScan, col, keepFormat);
                            SheetRefAttr right = createRange(grouped, groupIndex, groupSize, false, col, col, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            ++count;
                            if (count > 255) {
                                break groupLoop4;
                            }
                        }
                    }
                }
            }

            // Unlike addEdgeBorders, lastRange here is base, the range built over columns
            // startColumn to midCol.
            lastRange = base;
        } else {
            buildSelectionRanges(aux, kind, fillType, sheetName, sheetIndex, list, sheet, keepFormat);
        }

    }

}
