package emo.replace;

import emo.ss.model.format.ENumberFormat;
import emo.dialog.ErrorDialog;
import emo.sheet.BasicRange;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.ss.selection.RangeSelector;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.layout.CellInputParser;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.cell.attr.CellValueUtil;
import emo.ss.model.format.DCellAttr;
import emo.ss.view.SheetView;
import emo.wp.action.ShapeTextObject;

import java.util.Vector;

public class SearchEngine {

    public static SearchEngine INSTANCE = new SearchEngine();

    protected WorkBook workBook;
    protected Sheet currentSheet;
    protected boolean matchCase;
    protected boolean useRegex;

    Vector<int[]> results; // cell positions of all matches

    private boolean inSelection; // search is restricted to the selection
    private boolean filterActive; // filter mode is active in a sheet
    // remember reference state of the origin cell range
    private Vector<BasicRange> selectRanges;
    private boolean multiSelect; // select results through the view's range selector
    private int maxDataRow; // max. data row of current sheet
    private int maxDataColumn; // max. data column of current sheet


    private int currentRangeIndex = -1;//当前选择区的索引号
    private int searchStart = 0;//search mode passed to matchesCell

    private int findRangeIndex(Vector<BasicRange> ranges, int row, int col) {
        int idx = 0;
        if (currentRangeIndex == -1) {
            for (int i = ranges.size(); i > 0; i--) {
                int k = i - 1;
                if (ranges.get(k).contains(row, col)) {
                    idx = k;
                    break;
                }
            }
        } else if (currentRangeIndex < ranges.size()) {
            if (ranges.get(currentRangeIndex).contains(row, col)) {
                idx = currentRangeIndex;
            }
        }
        return idx;
    }

    /**
     * Scroll the visible range to include the given cell. First we check
     * whether the cell is already visible, and only if not we really perform the
     * scolling.
     */
    private void scrollToCell(SheetView view, int row, int col, int bottomRow, int rightCol) {
        if (view == null) {
            return;
        }

        // tell the drawlayers that no content edit is active anymore
        final SheetCommentMediator hel = view.getMediator();
        if (hel != null) {
            if (hel.getSelectedObjects() != null && hel.getSelectedObjects().length > 0) {
                hel.stopAllViewEdits();
                hel.deSelectAll();
                view.setGainFocus(true);
            }
        }

        int viewId = view.getActiveRegionViewID();
        int colmn = view.getRegionStartRow(viewId);
        int r = view.getRegionStartColumn(viewId);

        int s1 = view.getCachedSize(viewId);
        int s2 = view.getCachedOffset(viewId);

        if (bottomRow == -1) {
            bottomRow = row;
        }

        if (rightCol == -1) {
            rightCol = col;
        }

        int si, di;

        // vertically
        if (colmn > row) {
            di = row - colmn;
        } else if (s1 <= bottomRow) {
            si = bottomRow - s1 + 1;
            // If the first cell in region view would not move upwards,
            // we just show the bottommost cells exactly at the canvas margin.
            // (ie., we don't move the region view at all).
            if (colmn > row - si) {
                di = row - colmn;
            } else {
                di = si;
            }
        } else {
            // nothing to do, result is already visible:
            di = 0;
        }

        // horizontally
        if (r > col) {
            si = col - r;
        } else if (s2 < rightCol) {
            si = rightCol - s2 + 1;
            // If the first cell in region view would not move to the left,
            // we just show the rightmost cells exactly at the canvas margin.
            // (ie., we don't move the region view at all).
            if (r > col - si) {
                si = col - r;
            }
        } else {
            // nothing to do, result is already visible:
            si = 0;
        }

        view.selectRange(viewId, di, si);
    }

    /**
     * Activates a sheet according to the given sheet ID. If the sheet is not
     * among the selected sheets, it becomes the only selected sheet.
     *
     * @param workBook            The work book with all its sheets.
     * @param shID      The sheet ID to be activated.
     */
    private void activateSheet(WorkBook workBook, int shID) {

        // first check whether the sheet is already selected:
        Vector<Integer> shids = workBook.getSelectSheetID();
        boolean flag = false;
        for (int i = 0; i < shids.size(); i++) {
            if (shID == shids.get(i)) {
                flag = true;
                break;
            }
        }

        if (flag) {
            workBook.setActiveSheet(shID);
            workBook.setSelectSheetsIndex(workBook.getSelectSheetsIndex(workBook.getActiveViewID()), workBook.getActiveViewID(), 524288L);
        } else {
            // reset other selected sheets to ensure that there is only one selected sheet:
            workBook.setActiveSheet(shID);
            workBook.setSelectSheetsIndex(new int[]{workBook.getSheetIndex(shID)}, workBook.getActiveViewID(), 524288L);
        }
    }


    private void applySelection(Vector<BasicRange> selectVector) {

        SheetView sheetView = MainApp.getActiveTable();
        if (sheetView != null) {

            RangeSelector ss = sheetView.getSelectRange();
            int count = selectVector.size() - 1;
            for (int i = 0; i < count; i++) {
                BasicRange range = selectVector.elementAt(i);
                ss.selectCell(range.r0(), range.c0());
                ss.extendSelection(range.r1(), range.c1());
            }
            BasicRange range = selectVector.elementAt(count);
            ss.selectCell(range.r0(), range.c0());
            ss.extendSelection(range.r1(), range.c1());
        }

    }


    /**
     * Select a single cell in the active sheet and scroll the view to make
     * the cell visible.
     */
    private boolean selectCell(int row, int col) {

        Vector<BasicRange> selectVector = new Vector<BasicRange>();
        selectVector.add(new BasicRange(row, col, row, col));

        final SheetView sheetView = MainApp.getActiveTable();


        if (multiSelect) {
            if (sheetView != null) {
                RangeSelector sel = sheetView.getSelectRange();
                sel.clearSelection();
            }
            applySelection(selectVector);
        } else {

            Sheet activeSheet = workBook.getSheet();
            activeSheet.setActiveCell(-1, row, col);
            activeSheet.setSelectVector(selectVector, -1, false);
            workBook.fireEvents(activeSheet, workBook.getActiveViewID(), 131072L);

            scrollToCell(sheetView, row, col, row, col);
        }


        return true;
    }

    private boolean searchForward(int start, String key) {

        // search is not supported in chart-only contents:
        if (currentSheet.isChartSheet()) {
            return false;
        }

        // restricted to selected sheets?
        if (inSelection) {
            return searchSelectedSheets(start, key);
        }

        // search in the selected sheets from the cell after the cursor
        Vector<Integer> sel = workBook.getSelectSheetID();
        final int count = sel.size();
        int[] sheets = new int[count];
        for (int i = 0; i < count; i++) {
            sheets[i] = sel.get(i);
        }
        if ((sheets == null) || (sheets.length == 0)) {
            return false;
        }

        // get the parameters of current cursor position
        int row = currentSheet.getActiveRow();
        int active_col = currentSheet.getActiveColumn();
        int col = active_col + 1;

        // is the cursor located within the filled area of the sheet?
        int last_row = currentSheet.getMaxRow();
        int last_col = currentSheet.getMaxColumn();
        int start_row = row > last_row ? last_row : row;
        int start_col = active_col > last_col ? last_col : active_col;

        int index = 0;
        int selNum = currentSheet.getID();
        for (int s = 0; s < sheets.length; s++) {
            if (sheets[s] == selNum) {
                index = s;
            }
        }
        int selCount = sheets.length;

        boolean sheetchange = false;
        boolean xiaxu = false; // true once the cursor has moved
        filterActive = hasFilterRange(workBook, currentSheet);
        // now iterate through all cells
        while (!matchesCell(currentSheet, start, row, col, key)) {

            // is the cell position the start cursor position again?
            if ((row == start_row) && (col == start_col) && (sheets[index] == selNum) && xiaxu) {
                return false;
            }

            // move cursor position
            if (col >= last_col) {
                if (row < last_row) {
                    ++row;
                    col = 0;
                    xiaxu = true;

                } else if (selCount == 1) {
                    row = 0;
                    col = 0;
                    xiaxu = true;
                } else {
                    if (++index == selCount) {
                        index = 0;
                    }

                    if (sheets[index] == selNum) {
                        // final sheet: just proceed in this sheet and cycle to the top
                        currentSheet = workBook.getSheet(selNum);
                        last_row = currentSheet.getMaxRow();
                        last_col = currentSheet.getMaxColumn();
                        sheetchange = false;

                        row = 0;
                        col = 0;
                        xiaxu = true;
                    } else {
                        // cycle through all selected sheets
                        currentSheet = workBook.getSheet(sheets[index]);

                        filterActive = hasFilterRange(workBook, currentSheet);
                        last_row = currentSheet.getMaxRow();
                        last_col = currentSheet.getMaxColumn();
                        sheetchange = true;

                        row = 0;
                        col = 0;
                        xiaxu = true;
                    }
                }
            } else {
                ++col;
                xiaxu = true;
            }
        }

        // switch to new sheet, if necessary
        if (sheetchange) {
            activateSheet(workBook, sheets[index]);
        }

        return selectCell(row, col);
    }

    private boolean searchInRange(Sheet sheet, int row_top, int row_bottom, int col_left, int col_right, int start_row, int start_col, int active_row, int active_col, int start, String key, boolean isfirstInRange) {
        if (sheet.isChartSheet()) {
            return false;
        } else {
            // the first search in a range starts below the start cell
            int row = isfirstInRange ? start_row + 1 : start_row;
            int col;
            for (col = start_col; col <= col_right; ) {
                for (; row <= row_bottom; ++row) {
                    // all cells of the active sheet are checked, skip non-initialized ones
                    if (matchesCell(sheet, start, row, col, key)) {
                        if (sheet != currentSheet) {
                            activateSheet(sheet.getBook(), sheet.getID());
                        }
                        MainApp.getActiveTable().getSelectBorder().selectCellAt(row, col);
                        MainApp.getActiveTable().isEditableCell( -1,row, col);
                        return true;
                    }
                    if ((row == active_row) && (col == active_col)) {
                        return false; // back to start cell, not found
                    }
                }//单列
                ++col;
                row = row_top;
            }//所有列

            return false;
        }
    }

    private boolean searchRangeForward(Sheet sheet, int row_top, int row_bottom, int col_left, int col_right, int start, String key) {
            // check each cell of each iteration
            for (int col = col_left; col <= col_right; ++col) {
                for (int row = row_top; row <= row_bottom; ++row) {
                    // all cells of the sheet are checked, skip non-initialized ones
                    if (matchesCell(sheet, start, row, col, key)) {
                        // switch to new sheet, if necessary
                        if (sheet != currentSheet) {
                            activateSheet(sheet.getBook(), sheet.getID());
                        }
                        sheet.setActiveCell(sheet.getBook().getActiveViewID(), row, col);

                        // scroll selection into view
                        scrollToCell(MainApp.getActiveTable(), row, col,row,col);
                        workBook.fireEvents(sheet, workBook.getActiveViewID(), 131072L);

                        return true;
                    }
                }
            }//所有列
        return false;
    }

    /**
     * Checks whether a cell contains the search text.
     */
    private boolean matchesCell(Sheet sheet, int start, int row, int col, String key) {
        boolean res = false;

        if ((row < 0) || (col < 0)) // probably not initialized
        {
            return false;
        }
        if (filterActive && (sheet.isRowHide(row) || sheet.isColumnHide(col))) {
            return false;
        }

        if (start == 2) {
            res = matchesComment(sheet, row, col, key);
        } else {
            WorkBook doc = sheet.getBook();
            if (key != null && key.length() != 0) {

                Object currentValue;
                currentValue = sheet.getCellValue(row, col);
                if (currentValue != null) {
                    String text;

                    if (start == 0) // search formula
                    {
                        if (sheet.isProtected() && sheet.getViewAttribute(row, col).isHidden && (currentValue instanceof Formula)) {
                            text = "";
                        } else {
                            //根据行、列获取该单元格显示内容
                            text = SheetView.getCellText(sheet.getBook(), sheet, row, col, currentValue, sheet.getViewAttribute(row, col), true);
                        }
                    } else // search text in the cell
                    {
                        if (CellValueUtil.canDisplayList(currentValue)) {
                            text = ENumberFormat.getCellDisplay(doc, currentValue, sheet.getAttribute(row, col, 524288));
                        } else {
                            text = "";
                        }
                    }
                    if (text.length() != 0) {
                        // remove the leading apostrophe of text entries
                        if (text.charAt(0) == '\'') {
                            DCellAttr attr = sheet.getAttribute(row, col);
                            if ((attr != null) && attr.isApostrophe) {
                                text = text.substring(1);
                            }
                        }

                        res = useRegex ? matchCase ? key.equals(text) : key.equalsIgnoreCase(text) :
                                CellInputParser.match(key, text, matchCase, false, true, false, 0) != null;
                    }
                }
            } else {
                res = true;
            }
        }

        return res;
    }

    /**
     * Checks whether a cell contains the search comment.
     */
    private boolean matchesComment(Sheet sheet, int row, int col, String key) {
        boolean res = false;

        // get the content text
        ShapeObject o = sheet.getComment(row, col);

        if (o != null) {
            String comment = ComposeHelper.getElementText(((ShapeTextObject) o.getContent()).getContentElement());

            // a non-empty search key is only compared with comments of the same length
            if ((key.length() > 0) && (comment.length() != key.length())) {
                return false;
            }

            res = useRegex ? matchCase ? key.equals(comment) : key.equalsIgnoreCase(comment) :
                    CellInputParser.match(key, comment, matchCase, false, true, false, 0) != null;
        }

        return res;
    }

    /**
     * Searches the selected ranges of a sheet, starting in the range that
     * contains the given cell and continuing with the ranges after it.
     */

    private boolean searchRangeFromWrapped(Sheet sheet, int start, String key, int rowFrom, int colFrom, boolean closed) {
        // search each range seperately
        int count = selectRanges.size();

        int rangeIdx = findRangeIndex(selectRanges, rowFrom, colFrom);

        BasicRange range;
        range = selectRanges.get(rangeIdx);
        int row_top = range.r0();
        int row_bottom = range.r1();
        int col_left = range.c0();
        int col_right = range.c1();

        if (searchInRange(sheet, row_top, row_bottom, col_left, col_right, rowFrom, colFrom, row_bottom, col_right, start, key, closed)) {
            currentRangeIndex = rangeIdx;
            return true;

        }//1.先搜索初始的选择区域,判断是否搜索到，是则返回true

        for (int i = rangeIdx + 1; i < count; ++i) {
            currentRangeIndex = 0;
            range = selectRanges.get(i);
            row_top = range.r0();
            row_bottom = range.r1();
            col_left = range.c0();
            col_right = range.c1();
            if (searchRangeForward(sheet, row_top, row_bottom, col_left, col_right, start, key)) {
                currentRangeIndex = i;
                return true;
            }
        }

        // not found
        return false;
    }

    private boolean searchRangeFrom(Sheet sheet, int start, String key, int rowFrom, int colFrom) {
        // search the first range from the start cell
        int rangeIndex = findRangeIndex(selectRanges, rowFrom, colFrom);
        // search each range seperately

        for (int i = 0; i < rangeIndex; i++) {
            BasicRange range = selectRanges.get(i);
            int row_top = range.r0();
            int row_bottom = range.r1();

            int col_left = range.c0();
            int col_right = range.c1();

            if (searchRangeForward(sheet, row_top, row_bottom, col_left, col_right, start, key)) {
                currentRangeIndex = i;
                return true;
            }
        }
        // check only a part of this range, including the start cell
        BasicRange range = selectRanges.get(rangeIndex);
        int startcol_top = range.r0();
        int startcol_bottom = range.r1();
        int startcol_left = range.c0();
        int startcol_right = range.c1();

        if (searchInRange(sheet, startcol_top, startcol_bottom, startcol_left, startcol_right, startcol_top, startcol_left, rowFrom, colFrom, start, key, false)) { //从范围一的开始,两个类型的起始地位置不同(一个包括开始格,另个不包括)
            currentRangeIndex = rangeIndex;
            return true;
        }

        return false;
    }

    /**
     * Refresh the selected ranges from the origin sheet, if it is the same and
     * the selection is still the same. Otherwise get the selection and start a
     * new search.
     */
    private void refreshSelection(Sheet sheet) {
        if (sheet == null)
        {
            return;
        }
        // initialization needed, if sheet or selection has changed
        if ((sheet == currentSheet)) {
            Vector<BasicRange> ranges = sheet.getSelectVector();
            int size = ranges.size();
            if (selectRanges.size() == size) {
                for (int i = size; i > 0; i--) {
                    BasicRange range = ranges.get(i - 1);
                    if (!selectRanges.contains(range)) {
                        initialize(sheet.getBook());
                        return;
                    }
                }
                return;
            }
        }
        initialize(sheet.getBook());
    }

    private void copyRanges(Vector<BasicRange> ranges) {
        if (ranges == null) {
            return;
        }

        if (selectRanges == null) {
            selectRanges = new Vector<BasicRange>();
        } else {
            selectRanges.clear();
        }
        int count = ranges.size();
        for (int i = 0; i < count; i++) {
            BasicRange range = ranges.elementAt(i);
            selectRanges.add((BasicRange) range.clone());
        }
    }

    /**
     * Collect the matches for all cells of the active sheet.
     */
    private boolean collectMatches(int cSearchFormulas, String key) {
        // search is not supported in chart-only contents:
        if (currentSheet.isChartSheet()) {
            return false;
        }

        int last_row = currentSheet.getMaxRow();
        int last_col = currentSheet.getMaxColumn();

        if (results != null) {
            results.clear();
        } else {
            results = new Vector<int[]>();
        }

        boolean proceeded = false;
        for (int row = 0; row < last_row; ++row) {
            // check each cell of the sheet
            for (int col = 0; col < last_col; ++col) {
                // all cells of the sheet are checked, skip non-initialized ones
                if (matchesCell(currentSheet, cSearchFormulas, row, col, key)) {
                    int[] data_row = new int[]{row, col};
                    results.add(data_row);
                    proceeded = true;
                }
            }
        }

        if (!proceeded) {
            return false; // nothing found
        }

        // mark first cell
        int[] first = results.get(0);
        return selectCell(first[0], first[1]);
    }

    /**
     * Store the max. data row/column of the given sheet.
     */
    private void updateMaxData(Sheet sheet) {
        maxDataRow = sheet.getMaxDataRow();
        maxDataColumn = sheet.getMaxDataColumn();
    }


    private boolean searchSelectedSheets(int start, String key) {


        currentSheet = workBook.getSheet();

        // start in the active sheet
        if (!searchRangeFromWrapped(currentSheet, start, key, currentSheet.getActiveRow(), currentSheet.getActiveColumn(), true)) {
            // no match: continue search in the next sheets
            Sheet[] sheets = workBook.getSelectSheets();

            // iterate over all selected sheets, forward and cyclic
            Sheet activeSheet = workBook.getSheet();
            int selectedSheetIndex;
            for (selectedSheetIndex = 0; selectedSheetIndex < sheets.length && sheets[selectedSheetIndex] != activeSheet; selectedSheetIndex++) {
                // find the position of the active sheet
            }
            int count = sheets.length;
            int nextSheetIndex = selectedSheetIndex + 1;
            while (true) {
                if (nextSheetIndex >= count) {
                    nextSheetIndex = 0;
                }
                if (nextSheetIndex == selectedSheetIndex) {
                    break;
                }

                Vector<BasicRange> selVector = sheets[nextSheetIndex].getSelectVector();
                copyRanges(selVector);
                currentRangeIndex = 0;
                // always check each sheet completely (the active cell is unclear)
                if (searchRangeFromWrapped(sheets[nextSheetIndex], start, key, 0, 0, false)) {
                    // switch to the next selected sheet
                    currentSheet = sheets[nextSheetIndex];
                    return true;
                }

                nextSheetIndex++;
            }

            // still no match: wrap to check the active sheet again, in its own ranges
            copyRanges(currentSheet.getSelectVector());
            currentRangeIndex = -1;
            return searchRangeFrom(currentSheet, start, key, currentSheet.getActiveRow(), currentSheet.getActiveColumn());
        }
        return true;
    }

    /**
     * Returns the number of results.
     */
    public int getResultCount() {
        return (results != null) ? results.size() : 0;
    }


    /**
     * Returns the index of the current cell in the results.
     * <p/>
     * If the current cell is not part of the search results, this method
     * returns <code>0</code>. Otherwise, it returns a number in the range
     * <code>[1..getResultCount()]</code>.
     */
    public int getCurrentResultIndex(Sheet sheet) {
        if (results != null) {
            int currentRow = sheet.getActiveRow();
            int currentColumn = sheet.getActiveColumn();

            int resultCount = getResultCount();
            for (int i = 0; i < resultCount; i++) {
                if ((results.get(i)[0] == currentRow) && (results.get(i)[1] == currentColumn)) {
                    return i + 1;
                }
            }
        }

        return 0;
    }



    void initialize(WorkBook workBook) {
        this.workBook = workBook;
        currentSheet = workBook.getSheet();


        // select all cells or selection?
        Vector<BasicRange> selVector = currentSheet.getSelectVector();
        copyRanges(selVector);
        int rangecount = selectRanges.size();
        BasicRange range = selectRanges.elementAt(0);
        if ((rangecount > 1) || (range.r1() != range.r0()) || (range.c1() != range.c0())) {
            if (rangecount == 1 && isMergedRange(currentSheet, range)) {
                inSelection = false;
            } else if (!multiSelect) {
                // search is limited to the selected range(s)
                inSelection = true;
            }
        } else {
            // only one cell selected: search the whole sheet
            inSelection = false;
        }
        currentRangeIndex = -1;
    }

    // check if selection corresponds to a merged cell range
    boolean isMergedRange(Sheet sheet, BasicRange range) {
        boolean ret = false;
        int row_top = range.r0();
        int row_bottom = range.r1();
        int col_left = range.c0();
        int col_right = range.c1();
        int colCount = 0;

        Vector<BasicRange> vector = sheet.getMergeVector();
        if (vector != null) {
            colCount = vector.size();
        }

        // go through all known mergeranges
        for (int col = 0; col < colCount; col++) {
            BasicRange mergeRange = vector.elementAt(col);
            int mergerow_top = mergeRange.r0();
            int mergerow_bottom = mergeRange.r1();
            int mergecol_left = mergeRange.c0();
            int mergecol_right = mergeRange.c1();
            if (row_top == mergerow_top && row_bottom == mergerow_bottom && col_left == mergecol_left && col_right == mergecol_right) {
                ret = true;
                // selection is equal to an already merged area
                break;
            }
        }
        return ret;
    }

    /**
     * Find the next occurrence and update internal status. If the search
     * operation was successful, the current view of the spreadsheet is updated
     * to reflect the found match. If it was not successful, the user feedback
     * is given by showing a dialog to the user.
     */
    public boolean findNext(Sheet sheet, Object attr) {

        // nothing to search without a sheet and search parameters
        if ((sheet == null) || !(attr instanceof Object[])) {
            ErrorDialog.showMessage("");
            return false;
        }

        Object[] ps = (Object[]) (Object[]) attr;
        if (attr == null) {
            ErrorDialog.showMessage("");
            return false;
        }
        if (ps.length < 3 || (ps[2] == null)) {
            ErrorDialog.showMessage("");
            return false;
        }
        String key = ps[2].toString();
        if (key.length() == 0) {
            ErrorDialog.showMessage("");
            return false;
        }

        initialize(sheet.getBook());
        refreshSelection(sheet);
        updateMaxData(sheet);

        matchCase = (Boolean) ps[0];
        useRegex = (Boolean) ps[1];
        if (!searchForward(searchStart, key)) {
            ErrorDialog.showMessage("");
            return false;
        }
        if (currentSheet != null) {
            currentSheet.fireEvents(currentSheet.getActiveRow(), currentSheet.getActiveColumn(), currentSheet.getActiveRow(), currentSheet.getActiveColumn(), 8388608L);
            // initiate the display of the active cell and the selection
        }

        return true;
    }


    /**
     * Find the previous occurrence and update internal status. If the search
     * operation was successful, the current view of the spreadsheet is updated
     * to reflect the found match. If it was not successful, the user feedback
     * is given by showing a dialog to the user.
     */
    public boolean findPrevious(Sheet sheet, Object param) {
        if (sheet.isChartSheet()) {
            // search not supported in chart mode
            ErrorDialog.showMessage("");
            return false;
        }
        // nothing to search without search parameters
        if (param == null) {
            ErrorDialog.showMessage("");
            return false;
        }
        Object[] ps = (Object[]) (Object[]) param;
        if ((ps.length < 3) || (ps[2] == null)) {
            ErrorDialog.showMessage("");
            return false;
        }
        String key = ps[2].toString();
        if (key.length() == 0) {
            ErrorDialog.showMessage("");
            return false;
        }

        currentSheet = sheet;
        workBook = sheet.getBook();

        // start with cursor and search backward
        int row = sheet.getActiveRow();
        int active_col = sheet.getActiveColumn();
        int col = active_col - 1;

        // is the cursor located within the filled area of the sheet?
        int last_row = sheet.getMaxDataRow();
        int last_col = sheet.getMaxDataColumn();
        int start_row = row > last_row ? last_row : row;
        int start_col = active_col > last_col ? last_col : active_col;


        matchCase = (Boolean) ps[0];
        useRegex = (Boolean) ps[1];

        // now iterate through all cells
        filterActive = hasFilterRange(workBook, sheet);
        while (!matchesCell(sheet, searchStart, row, col, key)) {
            // is the cell position the start cursor position?
            if (row == start_row && col == start_col) {
                ErrorDialog.showMessage("");
                return false;
            }

            // move cursor position to previous cell
            if (col <= 0) {
                if (row == 0) {
                    row = last_row;
                    col = last_col;
                } else {
                    row--;
                    col = last_col;
                }
            } else {
                col--;
            }
        }
        return selectCell(row, col);
    }


    /**
     * Search for all occurrences and update internal status. If the search
     * operation was successful, the current view of the spreadsheet is updated
     * to reflect the first found match, and the found matches are stored in the
     * search engine an can be counted through {@link #getResultCount}. If it was
     * not successful, the user feedback is given by showing a dialog to the
     * user.
     */
    public boolean findAll(Sheet sheet, Object attr) {

        // nothing to search without a sheet and search parameters
        if ((sheet == null) || !(attr instanceof Object[]))
        // parameters: (matchCase, useRegex, key)
        {
            ErrorDialog.showMessage("");
            return false;
        }

        Object[] ps = (Object[]) (Object[]) attr;
        if (attr == null) {
            ErrorDialog.showMessage("");
            return false;
        }
        if (ps.length < 3 || (ps[2] == null)) {
            ErrorDialog.showMessage("");
            return false;
        }
        String key = ps[2].toString();
        if (key.length() == 0) {
            ErrorDialog.showMessage("");
            return false;
        }

        initialize(sheet.getBook());
        refreshSelection(sheet);
        updateMaxData(sheet);

        matchCase = (Boolean) ps[0];
        useRegex = (Boolean) ps[1];

        if (!collectMatches(searchStart, key)) {
            ErrorDialog.showMessage("");
            return false;
        }

        if (currentSheet != null) {
            currentSheet.fireEvents(currentSheet.getActiveRow(), currentSheet.getActiveColumn(), currentSheet.getActiveRow(), currentSheet.getActiveColumn(), 8388608L);
            // initiate the display of the active cell and the selection
        }

        return true;

    }

    /**
     * Whether the sheet has a filter range (an autofilter), so that the rows and columns it hides
     * are passed over by the search. BasicSup is a compiled helper of plain cell addresses, so the
     * test stands here (SheetReplacer asks it too); the book is the one the sheet belongs to.
     */
    static boolean hasFilterRange(WorkBook workBook, Sheet sheet) {
        return sheet != null && sheet.getAutoFilterData() != null;
    }
}
