/*
 * Builds undo commands for chart data edits and rewrites border bit masks kept in an AuxSheet
 * through CellAttrUtil. The createObject overloads all end in the four-argument form. That form
 * reads the active sheet view, its mediator selection and the sheet's chart flag to choose one of
 * three ChartDataCommand constructors, and findSelectedChartObject supplies the selected shape for
 * one of them. The border methods treat bits 0 to 5 of a value as six border flags and bit 6 (64)
 * as a marker: while bit 6 is clear, the value is ORed with the value of the enclosing level. The
 * two updateBorders overloads and updateRangeBorders read the 196608, 655360 and 327680 levels,
 * merge them, and write results back, with applyBorderStyle doing the per-bit merge.
 */
package emo.chart.axis;

import emo.cell.attr.CellAttrUtil;
import emo.chart.undo.ChartDataCommand;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.main.MainApp;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetView;

//图表编辑助手类
public class ChartEditHelper
{
    /**
     * Same as the two-argument form with changeType false.
     */
    public static ChartDataCommand createObject(ChartView chartView) {
        return createObject(chartView, false);
    }
    

    /**
     * Targets only the view's own chart index and passes -1 as begSerIdx.
     */
    public static ChartDataCommand createObject(ChartView chartView, boolean changeType) {
        return createObject(chartView, changeType, -1, new int[]{ chartView.chartIndex });
    }
    

    /**
     * As createObject(chartView), but the command keeps the whole chart row (ChartDataCommand mode
     * 0: undo overwrites the whole chart row with the stored copy) rather than mode -1 (only the
     * stored series and label attributes are copied back); the callers
     * go on to remove whole sub-attribute groups of the chart.
     */
    public static ChartDataCommand createFullObject(ChartView chartView) {
        return createObject(chartView, false, 0, new int[]{ chartView.chartIndex });
    }

    public static ChartDataCommand createObject(ChartView chartView, boolean changeType, int begSerIdx, int[]
        selectIdxArray)
    {
        // mode stays -1 when there is no active workbook, and that value falls to the final else,
        // so null is returned. Modes 1, 2 and 3 each choose a constructor below.
        ChartDataCommand makeCmd = null;
        int mode = -1;
        // 选中的图表对象
        ShapeObject[] selectCharts = null;
        SheetView sheetView = MainApp.getActiveTable();
        WorkBook book = DocumentManager.getActiveBinder().getWorkBook();
        if (book != null) {
            Sheet sheet = book.getSheet();
            if (sheet == null) {
                return makeCmd;
            }
            if (sheetView != null) {
                // Selection comes from the active sheet view's mediator. With no sheet view, only
                // application type 2 falls back to the active mediator; otherwise selectCharts
                // stays null.
                selectCharts = GeometryUtil.toShapes(sheetView.getMediator().getSelectedObjects());
            }
            if (sheetView == null && MainApp.getApplicationType() == 2) {
                selectCharts = GeometryUtil.toShapes(MainApp.getActiveMediator().getSelectedObjects());
            }
            // Exactly one selected shape of shape type 3 gives mode 1, whatever the sheet's chart
            // flag.
            if (selectCharts != null && selectCharts.length == 1 && selectCharts[0].getShapeType() == 3) {
                mode = 1;
            } else if (sheet.getSheetChartFlag()) {
                if (sheetView != null && sheetView.getSheetChart() != null) {
                    selectCharts = GeometryUtil.toShapes(sheetView.getSheetChart().getChartMediator().getSelectedObjects());
                    if (selectCharts != null && selectCharts.length == 1 && selectCharts[0].getShapeType() == 3) {
                        mode = 1;
                    } else {
                        mode = 2;
                    }
                } else {
                    mode = 2;
                }
            } else {
                // Mode 3 covers a sheet without the chart flag and without a single type-3
                // selection.
                mode = 3;
            }
        }
        // Mode 2, and mode 3 without a sheet view, share the constructor that takes no cell
        // position. Every branch takes the sheet from the chart's own edit helper workbook, not
        // from the book read above.
        if (mode == 2 || (mode == 3 && sheetView == null)) {
            makeCmd = new ChartDataCommand(chartView.editHelper.getParent().getWorkBook().getSheet(), chartView.editHelper,
                selectIdxArray, begSerIdx, chartView.getSelectItem(), chartView.getDataIndex(), changeType);
        } else if (mode == 3) {
            // Only here is a sheet view known, so its active row and column go into the command.
            makeCmd = new ChartDataCommand(chartView.editHelper.getParent().getWorkBook().getSheet(), chartView.editHelper,
                selectIdxArray, begSerIdx, chartView.getSelectItem(), chartView.getDataIndex(), changeType,
                sheetView.getActiveRow(), sheetView.getActiveColumn());
        } else if (mode == 1) {
            // findSelectedChartObject applies its own tests (outline, type 14 or 3), so it can
            // return null even in mode 1, and the command receives that value as is.
            ShapeObject selectedChart = findSelectedChartObject();//已选中的图表对象；
            makeCmd = new ChartDataCommand(chartView.editHelper.getParent().getWorkBook().getSheet(), chartView.editHelper,
                selectIdxArray, begSerIdx, chartView.getSelectItem(), chartView.getDataIndex(), selectedChart,
                changeType);
        } else {
            makeCmd = null;
        }
        return makeCmd;
    }
    
    
    /**
     * Returns the first selected shape when it has an outline and shape type 14 or 3, or null
     * otherwise. The sheet chart's mediator is preferred when it holds exactly one type-3 shape;
     * otherwise the sheet view's own mediator is used.
     */
    public static ShapeObject findSelectedChartObject()
    {
        ShapeObject selectedChart = null;
        ShapeObject[] selectCharts = null;
        SheetView view = MainApp.getActiveTable();
        if (view != null) {
            boolean bFindedAsSheetChart = false;
            if (view.getSheetChart() != null) {
                selectCharts = GeometryUtil.toShapes(view.getSheetChart().getChartMediator().getSelectedObjects());
                if (selectCharts != null && selectCharts.length == 1
                    && selectCharts[0].getShapeType() == 3)
                {
                    bFindedAsSheetChart = true;
                }
            }
            if (!bFindedAsSheetChart) {
                selectCharts = GeometryUtil.toShapes(view.getMediator().getSelectedObjects());
            } else if (view.getChartMediator() != null) {
                selectCharts = GeometryUtil.toShapes(view.getSheetChart().getChartMediator().getSelectedObjects());
            } else {
                selectCharts = null;
            }
        } else {
            selectCharts = null;
        }
        // Only element 0 is examined, so when several shapes are selected the first one decides.
        if (selectCharts != null && selectCharts[0].hasOutline()) {
            if ((selectCharts[0].getShapeType() == 14)
                || (selectCharts[0].getShapeType() == 3))
            {
                selectedChart = selectCharts[0];
            }
        }
        return selectedChart;
    }
    
    
    /**
     * borders is the new six-bit mask for the entry keyed by row at the 327680 level, and row >>
     * 16 is the key used at the 655360 level. A zero mask stores no 0; instead it takes the
     * clearing path in the else branch.
     */
    public static void updateBorders(AuxSheet auxSheet, int col, int row, int borders) {
        int tableBorders = CellAttrUtil.findAttrIndex(auxSheet, col, 196608, 31, -134);
        int rowBorders = CellAttrUtil.lookupAttrTwo(auxSheet, col, 655360, row >> 16, 31, -134);
        int cellBorders = CellAttrUtil.lookupAttrTwo(auxSheet, col, 327680, row, 31, -134);
        // Bit 6 clear means the value inherits: rowBorders takes tableBorders' bits, and
        // cellBorders then takes the merged row bits.
        if ((rowBorders >> 6 & 0x1) == 0) {
            rowBorders |= tableBorders;
        }
        if ((cellBorders >> 6 & 0x1) == 0) {
            cellBorders |= rowBorders;
        }
        if (borders != 0) {
            int flag = 0;
            // Bit 6 is set in the stored mask when the merged row value has a border bit that the
            // new mask lacks. Example: rowBorders 3 and borders 1 leave bit 1 missing, so 65 is
            // stored. With borders 7 no row bit is missing, so 7 & 63 = 7 is stored.
            for (int i = 0; i < 6; i++) {
                if (((rowBorders >> i & 0x1) == 1) && ((borders >> i & 0x1) == 0)) {
                    flag = 1;
                    break;
                }
            }
            if (flag != 0) {
                borders |= 64;
            } else {
                borders &= 63;
            }
            CellAttrUtil.setIntAttrPair(auxSheet, col, 327680, row, 31, -134, borders);
            // When the high half of getRowKind is 3 or 6, and bit 3 is set in either the old
            // merged cell mask or the new one, ids 25 and -177 of the entry are also passed to
            // updateAttr.
            int kind = CellAttrUtil.getRowKind(auxSheet, col, row >> 16);
            if (((kind >> 16 == 3) || (kind >> 16 == 6))
                && (((cellBorders >> 3 & 0x1) == 1) || ((borders >> 3 & 0x1) == 1)))
            {
                CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 25, true);
                CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, -177, true);
            }
        } else {
            // Storing 64 keeps no border bits but sets bit 6, so a nonzero row value is not merged
            // in. When the row value is empty, attribute 31 goes to updateAttr instead.
            if (rowBorders != 0) {
                CellAttrUtil.setIntAttrPair(auxSheet, col, 327680, row, 31, -134, 64);
            } else {
                CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 31, true);
            }
            // Next, setTextAttr receives null and updateAttr is called for a fixed list of ids,
            // ending with 25 and -177 as in the nonzero branch.
            CellAttrUtil.setTextAttr(auxSheet, col, 327680, row, null, -1);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 32765, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 69, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 75, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 26, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 16226, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 16227, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 16447, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 16448, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 16228, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 16229, false);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, 25, true);
            CellAttrUtil.updateAttr(auxSheet, col, 327680, row, -1, -177, true);
        }
    }

    
    
    /**
     * Row-level counterpart: cur keys the 655360 level, and getRowIndexes gives the group of
     * 327680 entries under it. nWithOutline is the new six-bit mask; a nonzero outline chooses
     * per-bit merging through applyBorderStyle, and zero replaces the row value outright.
     */
    public static void updateBorders(AuxSheet auxSheet, int col, int cur, int nWithOutline, int outline) {
        int cellBorders = 0;
        int rowAttr = 0;
        int tableAttr = CellAttrUtil.findAttrIndex(auxSheet, col, 196608, 31, -134);
        rowAttr = CellAttrUtil.lookupAttrTwo(auxSheet, col, 655360, cur, 31, -134);
        // Same inheritance rule as the cell overload: with bit 6 clear, rowAttr picks up the table
        // value.
        if ((rowAttr >> 6 & 0x1) == 0) {
            rowAttr |= tableAttr;
        }
        int[] group = CellAttrUtil.getRowIndexes(auxSheet, col, cur);
        if (nWithOutline != 0) {
            int kind = CellAttrUtil.getRowKind(auxSheet, col, cur);
            if (outline == 0) {
                if (group != null) {
                    for (int i = 0, size = group.length; i < size; i++) {
                        CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 31, true);
                        CellAttrUtil.setTextAttr(auxSheet, col, 327680, group[i], null, -1);
                        CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 32765, false);
                        CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 25, true);
                        CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, -177, true);
                    }
                }
                // Bit 6 is decided against tableAttr, the level above the row, with the same
                // missing-bit test as the cell overload.
                int flag = 0;
                for (int i = 0; i < 6; i++) {
                    if (((tableAttr >> i & 0x1) == 1) && ((nWithOutline >> i & 0x1) == 0)) {
                        flag = 1;
                        break;
                    }
                }
                if (flag != 0) {
                    nWithOutline |= 64;
                } else {
                    nWithOutline &= 63;
                }
                CellAttrUtil.setIntAttrPair(auxSheet, col, 655360, cur, 31, -134, nWithOutline);
                if (((kind >> 16 == 3) || (kind >> 16 == 6))
                    && (((rowAttr >> 3 & 0x1) == 1) || ((nWithOutline >> 3 & 0x1) == 1)))
                {
                    CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 25, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, -175, true);
                }
            } else {
                // The row is merged first: bits selected by outline come from the current row
                // value, the rest from nWithOutline, and bit 6 is judged against tableAttr.
                applyBorderStyle(auxSheet, col, rowAttr, nWithOutline, tableAttr, outline, cur, true);
                // Read after the rewrite, so the per-cell merge and the kind check below both see
                // the row's new value. This read is also the value the kind check uses when group
                // is null.
                int curRowAttr = CellAttrUtil.lookupAttrTwo(auxSheet, col, 655360, cur, 31, -134);
                if (group != null) {
                    for (int i = 0, size = group.length; i < size; i++) {
                        // Each cell with a nonzero mask is merged the same way against the new row
                        // value. Cells holding 0 only have ids 25 and -177 passed to updateAttr.
                        cellBorders = CellAttrUtil.lookupAttrTwo(auxSheet, col, 327680, group[i], 31, -134);
                        curRowAttr = CellAttrUtil.lookupAttrTwo(auxSheet, col, 655360, cur, 31, -134);
                        if (cellBorders != 0) {
                            applyBorderStyle(auxSheet, col, cellBorders, nWithOutline, curRowAttr, outline, group[i], false);
                        }
                        CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 25, true);
                        CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, -177, true);
                    }
                }
                // Same kind test as the cell overload, applied to the row entry with ids 25 and
                // -175.
                if (((kind >> 16 == 3) || (kind >> 16 == 6))
                    && (((rowAttr >> 3 & 0x1) == 1) || ((curRowAttr >> 3 & 0x1) == 1)))
                {
                    CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 25, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, -175, true);
                }
            }
        } else {
            // When the table value is nonzero, the row is set to 64 rather than passed to
            // updateAttr, so bit 6 stops the table value from merging back in.
            if (tableAttr != 0) {
                CellAttrUtil.setIntAttrPair(auxSheet, col, 655360, cur, 31, -134, 64);
                // If every index of the kind now has bit 6 set, attribute 31 at the 196608 level
                // goes to updateAttr. An Integer.MAX_VALUE result, or any index without bit 6,
                // ends the scan with flag 0, and an empty list also leaves flag 0. Example: values
                // 64 and 65 give flag 1.
                int[] indexs = CellAttrUtil.getRowIndexesOfKind(auxSheet, col);
                int flag = 0;
                int attr = 0;
                for (int i = 0; i < indexs.length; i++) {
                    attr = CellAttrUtil.lookupAttrOrDefault(auxSheet, col, 655360, indexs[i], 31, -134, false);
                    if (attr == Integer.MAX_VALUE) {
                        flag = 0;
                        break;
                    }
                    if (((attr >> 6 & 0x1) == 1)) {
                        flag |= 1;
                    } else {
                        flag = 0;
                        break;
                    }
                }
                if (flag != 0) {
                    CellAttrUtil.updateAttr(auxSheet, col, 196608, -1, -1, 31, true);
                }
            } else {
                // With no table value, the row's attribute 31 and related ids go to updateAttr
                // instead of storing 64.
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 31, true);
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 67, true);
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 73, true);
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 26, true);
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, -179, true);
            }
            CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, 25, true);
            CellAttrUtil.updateAttr(auxSheet, col, 655360, cur, -1, -175, true);
            // Every cell in the group then gets the same id list as the cell overload, except that
            // 69, 75 and 26 are passed true, and -176 is added at the end.
            if (group != null) {
                for (int i = 0, size = group.length; i < size; i++) {
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 31, true);
                    CellAttrUtil.setTextAttr(auxSheet, col, 327680, group[i], null, -1);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 32765, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 69, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 75, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 26, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 16226, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 16227, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 16447, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 16448, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 16228, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 16229, false);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, 25, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, -177, true);
                    CellAttrUtil.updateAttr(auxSheet, col, 327680, group[i], -1, -176, true);
                }
            }
        }
    }
    
    
    /**
     * cellBorders -1 skips all work. tableAttr is the reference value for bit 6. bRow writes at
     * the 655360 level, otherwise at 327680.
     */
    public static void applyBorderStyle(AuxSheet auxSheet, int col, int cellBorders, int selBorders, int tableAttr, int nInSAndE, int cur, boolean bRow) {
        if (cellBorders == -1) {
            return;
        }

        // each of the six border bits comes from the cell where nInSAndE is set, else from the selection
        int borderBits = 0;
        // Example: nInSAndE 3, cellBorders 5, selBorders 50. Bits 0 and 1 come from cellBorders
        // and give 1; bits 2 to 5 come from selBorders and give 16 + 32; so borderBits is 49.
        borderBits |= ((nInSAndE & 0x1) == 1) ? cellBorders & 1 : selBorders & 1;
        borderBits |= ((nInSAndE >> 1 & 0x1) == 1) ? cellBorders & 2 : selBorders & 2;
        borderBits |= ((nInSAndE >> 2 & 0x1) == 1) ? cellBorders & 4 : selBorders & 4;
        borderBits |= ((nInSAndE >> 3 & 0x1) == 1) ? cellBorders & 8 : selBorders & 8;
        borderBits |= ((nInSAndE >> 4 & 0x1) == 1) ? cellBorders & 16 : selBorders & 16;
        borderBits |= ((nInSAndE >> 5 & 0x1) == 1) ? cellBorders & 32 : selBorders & 32;

        boolean flag = false;
        // Continuing the example: with tableAttr 1 every table bit is present, so 49 is kept. With
        // tableAttr 2, bit 1 is missing, so 49 | 64 = 113 is stored.
        for (int i = 0; i < 6; i++) {
            if (((tableAttr >> i & 0x1) == 1) && ((borderBits >> i & 0x1) == 0)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            borderBits |= 64;
        } else {
            borderBits &= 63;
        }
        // A result with bit 6 clear that equals tableAttr is not stored; attribute 31 goes to
        // updateAttr instead.
        if (((borderBits >> 6 & 0x1) == 0) && (borderBits == tableAttr)) {
            CellAttrUtil.updateAttr(auxSheet, col, bRow ? 655360 : 327680, cur, -1, 31, true);
        } else {
            CellAttrUtil.setIntAttrPair(auxSheet, col, bRow ? 655360 : 327680, cur, 31, -134, borderBits);
        }
    }

    
    
    /**
     * With bRow, the entries are the cells under row cell >> 16; otherwise they are the row
     * indexes from getRowIndexesOfKind. A null list returns at once.
     */
    public static void updateRangeBorders(AuxSheet auxSheet, int col, int cell, boolean bRow) {
        int[] indexs = null;
        if (bRow) {
            indexs = CellAttrUtil.getRowIndexes(auxSheet, col, cell >> 16);
        } else {
            indexs = CellAttrUtil.getRowIndexesOfKind(auxSheet, col);
        }
        if (indexs == null) {
            return;
        }
        // For a single entry of the row kind, updateAttr is called at the 196608 level and for
        // cell at the 655360 level. With bRow, a single entry leaves everything unchanged.
        if (indexs.length == 1) {
            if (!bRow) {
                CellAttrUtil.updateAttr(auxSheet, col, 196608, -1, 31, -134, true);
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cell, 31, -134, true);
            }
            return;
        }
        // Entries whose stored value is exactly 64 (bit 6 alone, no borders) become -1 in
        // allIndexs; every other entry keeps its index.
        int[] allIndexs = new int[indexs.length];
        for (int i = 0; i < indexs.length; i++) {
            allIndexs[i] = (CellAttrUtil.lookupAttrTwo(auxSheet, col, bRow ? 327680 : 655360,
                indexs[i], 31, -134) == 64) ? -1 : indexs[i];
        }
        int[] cpAllIndexs = CellAttrUtil.copyCompact(allIndexs);
        // When copyCompact leaves exactly one index, the parent level's value is read and passed
        // to updateAttr, and every other entry goes to updateAttr too. The remaining index then
        // receives the parent's value through setIntAttrPair.
        if (cpAllIndexs != null && cpAllIndexs.length == 1) {
            int cellBorders = 0;
            if (bRow) {
                cellBorders = CellAttrUtil.lookupAttrTwo(auxSheet, col, 655360, cpAllIndexs[0] >> 16, 31, -134);
                CellAttrUtil.updateAttr(auxSheet, col, 655360, cpAllIndexs[0] >> 16, 31, -134, true);
            } else {
                cellBorders = CellAttrUtil.findAttrIndex(auxSheet, col, 196608, 31, -134);
                CellAttrUtil.updateAttr(auxSheet, col, 196608, -1, 31, -134, true);
            }
            for (int i = 0; i < indexs.length; i++) {
                if (indexs[i] != cpAllIndexs[0]) {
                    CellAttrUtil.updateAttr(auxSheet, col, bRow ? 327680 : 655360, indexs[i], 31, -134, true);
                }
            }
            CellAttrUtil.setIntAttrPair(auxSheet, col, bRow ? 327680 : 655360, cpAllIndexs[0], 31, -134,
                cellBorders);
        }
    }
}
