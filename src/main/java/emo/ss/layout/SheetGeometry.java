/*
 * Converts a sheet's row heights and column widths into scaled pixel extents for drawing, and
 * measures the conditional-format borders on each edge of a cell run. Measurements are of three
 * kinds: cell rectangles relative to a reference cell, sums over a span of columns or rows, and
 * half-widths of those borders. Most measurements read a spacing value (ms) from the sheet's
 * AuxSheet under key 203, add it once per row or column and round each element on its own. Merged
 * regions are found through getMergesInRange and the sheet's merge vector, and they widen a
 * single-cell query to the whole merge. A static cache hands out reusable renderer instances per
 * class until disposeAll clears it.
 */
package emo.ss.layout;

import com.android.java.awt.Rectangle;

import emo.border.BorderFactory;
import emo.draw.shape.ShapeObject;
import emo.url.LinkedRef;
import emo.main.MainTool;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.render.CellView;
import emo.ss.render.LinkRangePainter;
import emo.ss.render.SheetViewRenderer;
import emo.text.font.TextFontCache;
import emo.unit.UnitUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Bounds;

/**
 * Stateless static helpers except for handlerCache, which is shared by every caller of
 * getHandlerForCell and disposeAll.
 */
public class SheetGeometry {

    // Handler class identity -> reusable instance
    private static Hashtable<Class, SheetViewRenderer> handlerCache = new Hashtable<Class, SheetViewRenderer>();

    // ===== 默认行高缩放 =====
    // 工作簿默认行高按缩放比换算
    public static int scaleDefaultRowHeight(Sheet sheet, float scale) {
        // Rounds half up: a default row height of 15 at scale 1.5 gives 22.5 + 0.5 = 23.0, so 23.
        return (int) (sheet.getBook().getDefaultRowHeight() * scale + 0.5);
    }

    // ===== 隐藏行/列安全访问 =====

    private static int getColumnWidthSafe(Sheet sheet, int col) {
        // A null sheet, a sheet whose total column width is 0, or a hidden column all count as
        // width 0, so the position loops below can add the result without further checks.
        if (sheet == null || sheet.getTotalColumnWidth() == 0 || sheet.isColumnHide(col)) {
            return 0;
        }
        return sheet.getColumnWidth(col, false);
    }

    /**
     * Row counterpart of getColumnWidthSafe: a null sheet, a zero total row height or a hidden row
     * yields 0.
     */
    private static int getRowHeightSafe(Sheet sheet, int row) {
        if (sheet == null || sheet.getTotalRowHeight() == 0 || sheet.isRowHide(row)) {
            return 0;
        }
        return sheet.getRowHeight(row, false);
    }

    // ===== 按数字位数计算宽度 =====
    public static int getCharColumnWidth(Sheet sheet, int col, float scale) {
        // The unit is the advance width of 'X' in the default font at the default size, measured
        // each time through TextFontCache.
        int charW = TextFontCache.getFontMetrics(
                TextFontCache.getFontWithSize(BasicSup.defaultFontName, 1, BasicSup.defaultFontSize))
                .charWidth('X');
        // Four characters is the base width; each pass of the loop adds one more per digit of (col
        // + 1) / 100. For col 0 to 98 the quotient is 0, so four characters; for col 149 it is 1,
        // so five; for col 999 it is 10, so six. With 'X' 7 px wide and scale 1, col 149 gives 35.
        int i = charW * 4;

        col = (col + 1) / 100;
        while (col > 0) {
            i = i + charW;
            col = col / 10;
        }

        return (int) (i * scale + 0.5);
    }

    // ===== 边框宽度查询 =====

    public static int getLeftBorderWidth(Sheet sheet, int startRow, int endRow, int col) {
        // Same as the five-argument overload with screen set to false.
        return getLeftBorderWidth(sheet, startRow, endRow, col, false);
    }

    /**
     * Sums scaled widths of columns startCol..endCol. An endRow of -1 means the single row
     * startRow. An endCol of -1 sets only lastCol, the column used by the merge test. When the
     * query is one cell, merges covering it widen startCol down to their smallest start column and
     * endCol up to their largest end column. For example, cell (2,3) inside a merge over columns
     * 2..5 sums columns 2 to 5.
     */
    public static int getColumnRangeWidth(Sheet sheet, int startRow, int startCol, int endRow, int endCol, float scalePixel) {
        if(startRow >= 0 && endRow == -1) {
            endRow = startRow;
        }
        // 合并判断使用的结束列，求和仍使用 endCol
        int lastCol = endCol;
        if(startCol >=0 && endCol==-1) {
            lastCol = startCol;
        }
        AuxSheet auxSheet = sheet.getAuxSheet();

        //屏幕上元素之间的均衡值
        float ms = 0;
        if(auxSheet != null){
            // The stored object is cast to Float and unboxed, so a value of another boxed type
            // would throw ClassCastException; a missing value means no spacing.
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }
        // Merge widening applies only to a single cell. A multi-cell range is summed exactly as
        // given.
        if(startRow == endRow && startCol == lastCol){

            //搜索所有包含的合并单元格
            BasicRange[] r = getMergesInRange(sheet, startRow, startCol, endRow, lastCol);
            if(r != null && r.length > 0){

                int eMax = endCol;
                int sMin = startCol;
                //判断是否有合并单元格, 重新设置列开始和结束位置
                for(int k= r.length-1; k>=0; k--){
                    for(int row = startRow; row <= endRow; row++){
                        for(int col = startCol; col <= lastCol; col++){

                            // getMergesInRange returns only merges that touch this one cell, so
                            // each r[k] contains it. eMax only ever rises above the current
                            // endCol, and sMin only ever falls.
                            if(r[k].contains(row, col)){
                                if(r[k].getStartColumn() < sMin){
                                    sMin = r[k].getStartColumn();
                                }

                                if(r[k].getEndColumn() > eMax){
                                    eMax = r[k].getEndColumn();
                                }else{
                                    eMax = endCol;
                                }
                            }else{
                                eMax = endCol;
                            }

                            endCol = eMax;
                        }
                    }
                }

                startCol = sMin;
            }
        }

        int size = 0;
        // Each column is rounded on its own, and hidden columns still add ms. Three columns of
        // width 10 at scale 1.25 give 13 each, so 39, where rounding the total 37.5 would give 38.
        for(int i=startCol; i<=endCol; i++){
            int width = sheet.isColumnHide(i) ? 0 : sheet.getColumnWidth(i, false);
            size += ((int)((ms + (float)width) * scalePixel + 0.5));
        }

        return size;
    }

    /**
     * 计算给定单元格范围列左边线占用的空间宽度，只考虑条件格式。
     *
     * @param sheet 当前表格
     * @param startRow 包含起始行
     * @param endRow 包含结束行
     * @param col 所在列
     * @return 所占用的空间
     */
    public static int getLeftBorderWidth(Sheet sheet, int startRow, int endRow, int col, boolean screen){
        // Takes the widest conditional-format left border over rows startRow..endRow. It then
        // halves that width, because a line is shared between two neighbouring cells, lifts any
        // non-zero half below 1 up to 1, and rounds. A widest line of 3 px gives 1.5, so 2. A 1 px
        // line gives 0.5, lifted to 1. No border at all gives 0.
        float pixelScale = UnitUtil.pixelScale;

        float size = 0;
        for (int row = startRow; row <= endRow; row++){
            // Cells without this flag bit are skipped before any conditional-format lookup (the
            // edges of its merge the cell lies on, CellLayout.getMergeEdgeFlags; -1, every edge,
            // outside merges). Only conditional-format borders are counted here.
            if ((CellLayout.getMergeEdgeFlags(sheet, row, col) & 0x100) == 0){
                continue;
            }
            // Only conditional formatting is consulted. A cell with no conditional format, or with
            // lbType -1, adds nothing.
            DCellAttr attr = ConditionalFormatting.getConditionalFormat(sheet, row, col);
            if (attr == null) {
                continue;
            }
            int type = attr.lbType;
            if(type == -1)
                continue;

            float width = 0;
            // For a merged cell whose merge begins left of col, the left edge is not this cell's
            // own edge, so a fixed width of 1 is used instead of the line's width.
            if(sheet.isMergeCell(row, col)) {
                int[] coord = getMergeStartCoords(sheet, row, col);
                if(coord[1] < col){
                    width = 1;//合并位置跨屏事，不绘制
                }else{
                    // A stored width below 1 is treated as 1 before it is scaled by
                    // UnitUtil.pixelScale and handed, with the line type, to
                    // BorderFactory.getLineWidth.
                    width = BorderFactory.getLineWidth(type, ((attr.lbWidth < 1 ? 1 : attr.lbWidth) * pixelScale));
                }
            }
            else{
                width = BorderFactory.getLineWidth(type, ((attr.lbWidth < 1 ? 1 : attr.lbWidth) * pixelScale));
            }

            if (width > size){
                size = width;
            }
        }

        //因为是绘制两边的边框，左右一边只需要具体的一半
        size = size / 2;
        if(size > 0){
            if(size < 1){	//有一半时，需立即单元格的固定线宽
                size = 1;
            }
        }else{
            size = 0;
        }

        return (int)(size + 0.5);
    }

    // ===== 缩放单位转换 =====
    public static int getWorkbookRowHeight(WorkBook workBook, float scalePixel) {
        // Same rounding as scaleDefaultRowHeight, but taken straight from a WorkBook.
        return (int) (workBook.getDefaultRowHeight() * scalePixel + 0.5);
    }

    // ===== 行+列位置联合查询 =====

    /**
     * 返回列和行单元格的区域  Insets2(x, y, width, height);
     *
     * @param sheet 当前工作表
     * @param sRow  当前单元格所在的行
     * @param sCol  当前单元格所在的列
     * @param row   指定单元格的行
     * @param col   指定单元格的列
     * @param w     列缩放比
     * @param h		行缩放比
     * @return 计算后，指定单元格的显示范围
     */
    public static Bounds.Insets2 getCellBounds(Sheet sheet, int sRow, int sCol,
                                        int row, int col, float w, float h) {
        //行列越界时返回空区域
        Bounds.Insets2 b = new Bounds.Insets2(0.0F, 0.0F, 0.0F, 0.0F);

        // Rows outside 0..65535 and columns outside 0..255 fall outside the sheet grid, so they
        // and a null sheet get an all-zero box.
        if (sheet == null || row < 0 || col < 0 || row > 65535
                || col > 255) {
            return b;
        }

        float x = 0;
        float y = 0;
        float width = 0;
        float height = 0;

        int sy = row;
        int sx = col;
        //判断坐标是否有合并单元格所占用
        BasicRange[] r = getMergesInRange(sheet, row, col, row, col);

        AuxSheet auxSheet = sheet.getAuxSheet();

        //屏幕上元素之间的均衡值
        float ms = 0;
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }

        // When the cell lies in a merge, the first merge returned is used. The box then spans from
        // that merge's start row and column to its end row and column.
        if (r != null && r.length > 0) {
            sx = r[0].getStartColumn();
            col= r[0].getEndColumn();
            sy = r[0].getStartRow();
            row = r[0].getEndRow();
        }
        // x and y are offsets of the cell's top-left corner from the top-left of the reference
        // cell (sRow, sCol), both starting at ms. Moving down adds h times each row height in
        // between. Moving up subtracts (height + ms) * h per row. For sRow 0, target row 2, row
        // heights 20 and 20, h 1 and ms 0, y is 40.
        if (sy > sRow) {
            y = ms;
            for (int i = sRow; i < sy; i++) {
                int obj = getRowHeightSafe(sheet, i);
                y += (obj * h);
            }
        } else if (sy < sRow) {
            y = ms;
            for (int i = sRow - 1; i >= sy; i--) {
                int obj = getRowHeightSafe(sheet, i);
                y -= (obj + ms) * h;
            }
        } else {
            y = ms;
        }
        // Column offsets follow the same pattern in both directions, adding or subtracting (width
        // + ms) * w for each column between sCol and the target column.
        if (sx > sCol) {
            x = ms;
            for (int i = sCol; i < sx; i++) {
                int obj = getColumnWidthSafe(sheet, i);
                x += (obj + ms) * w;
            }

        } else if (sx < sCol) {
            x = ms;
            for (int i = sCol - 1; i >= sx; i--) {
                int obj = getColumnWidthSafe(sheet, i);
                x -= (obj + ms) * w;
            }
        } else {
            x = ms;
        }
        // Width and height cover every column and row of the cell or of its whole merge. Hidden
        // ones count as 0 but still add ms. Values stay unrounded floats.
        for (int i = sx; i <= col; i++) {
            int obj = getColumnWidthSafe(sheet, i);
            width += ((ms + obj) * w);
        }
        for (int i = sy; i <= row; i++) {
            int obj = getRowHeightSafe(sheet, i);
            height += ((ms + obj) * h);
        }
        b.x = x;
        b.y = y;
        b.width = width;
        b.height = height;

        return b;
    }

    // ===== 处理器缓存 =====

    private static SheetViewRenderer getCachedHandler(Class clazz) {
        // Keeps one instance per class. If the no-argument constructor fails, a CellView built on
        // MainTool's context is cached under the requested class instead. recycle runs on every
        // fetch, so all callers share and reset the same object, and a previous holder's state
        // does not carry over.
        SheetViewRenderer handler = handlerCache.get(clazz);
        if (handler == null) {
            try {
                handler = (SheetViewRenderer) clazz.newInstance();
            } catch (Exception ex) {
                handler = new CellView(MainTool.getContext());
            }
            handlerCache.put(clazz, handler);
        }
        handler.recycle();
        return handler;
    }

    /**
     * cellObj, when non-null, must be a Cell. Its value is unwrapped through a LinkedRef target
     * and then a formula result. Only a LinkRangeValue gets a LinkRangePainter, which is new on
     * every call and never cached. Everything else, a null cell included, gets the cached
     * CellView.
     */
    public static SheetViewRenderer getHandlerForCell(Object cellObj) {
        Object value = null;
        if (cellObj != null) {
            value = ((Cell) cellObj).getCellValue();
        }
        if (value instanceof LinkedRef) {
            value = ((LinkedRef) value).resolveTarget();
        }
        if (value instanceof Formula) {
            value = ((Formula) value).getValue();
        }
        return (value instanceof LinkRangeValue)
                ? new LinkRangePainter(MainTool.getContext())
                : getCachedHandler(CellView.class);
    }

    // 清理所有缓存的处理器
    public static void disposeAll() {
        // Disposes every cached handler and empties the cache, so the next getCachedHandler call
        // builds fresh instances. Painters returned uncached by getHandlerForCell are not reached
        // here.
        Enumeration<SheetViewRenderer> e = handlerCache.elements();
        while (e.hasMoreElements()) {
            e.nextElement().dispose();
        }
        handlerCache.clear();
    }

    /**
     * 获取合并区域的起始坐标,  int[0]行 int[1]列
     */
    private static int[] getMergeStartCoords(Sheet sheet, int row, int col) {
        // Scans every merge, so if several contain the cell the last one in the vector wins. With
        // no merge, or no merge vector, the input coordinates come back unchanged.
        int[] points = {row, col};
        Vector v = sheet.getMergeVector();
        if (v != null) {
            int eSize = v.size();
            if (eSize > 0) {
                for (int i = 0; i < eSize; i++) {
                    BasicRange tmp = (BasicRange) v.get(i);
                    if (tmp.contains(row, col)){
                        points[0] = tmp.getStartRow();
                        points[1] = tmp.getStartColumn();
                    }
                }
            }
        }
        return points;
    }

    /**
     * If cr contains the cell, the result starts at cr's bottom-right cell and steps back past
     * hidden rows and columns. For a merge over rows 2..5 with rows 4 and 5 hidden, the row
     * becomes 3. If every row 2..5 is hidden, the loop runs past the start and the row becomes 1.
     * A cell outside cr, or a null cr, returns the input unchanged.
     */
    public static int[] getVisibleMergeEnd(Sheet sheet, int row, int col, BasicRange cr){
        int[] points = {row, col};
        if (cr != null && cr.contains(row, col)){
            points[0] = cr.getEndRow();
            points[1] = cr.getEndColumn();

            while(sheet.isRowHide(points[0]) && (cr.getStartRow() <= points[0])) {
                points[0] -= 1;
            }

            while(sheet.isColumnHide(points[1]) && (cr.getStartColumn() <= points[1])) {
                points[1] -= 1;
            }
        }

        return points;
    }

    // 返回与给定区域相交的合并区域，工作表没有合并区域时返回 null
    public static BasicRange[] getMergesInRange(Sheet sheet, int sRow, int sCol,
                                        int eRow, int eCol) {
        // Reversed bounds are swapped first. Each merge is clipped to the query box and kept if
        // the clip is non-empty, and vector order is preserved. Querying rows 0..3, columns 0..3
        // keeps a merge over rows 2..6 but drops one starting at row 4. The result is null when
        // the sheet has no merges and an empty array when none intersect.
        Vector v = sheet.getMergeVector();
        if (v != null) {
            int eSize = v.size();
            if (eSize > 0) {
                if (sRow > eRow) {
                    int tmp = eRow;
                    eRow = sRow;
                    sRow = tmp;
                }
                if (sCol > eCol) {
                    int tmp = eCol;
                    eCol = sCol;
                    sCol = tmp;
                }
                BasicRange[] r = new BasicRange[eSize];
                int count = 0;
                for (int i = 0; i < eSize; i++) {
                    BasicRange tmp = (BasicRange) v.get(i);
                    int ssRow = tmp.getStartRow();
                    int ssCol = tmp.getStartColumn();
                    int eeRow = tmp.getEndRow();
                    int eeCol = tmp.getEndColumn();
                    if (ssRow < sRow) {
                        ssRow = sRow;
                    }
                    if (eeRow > eRow) {
                        eeRow = eRow;
                    }
                    if (ssCol < sCol) {
                        ssCol = sCol;
                    }
                    if (eeCol > eCol) {
                        eeCol = eCol;
                    }
                    if (ssRow > eeRow || ssCol > eeCol) {
                        continue;
                    }
                    r[count] = tmp;
                    count++;
                }
                if (count != eSize) {
                    BasicRange[] r1 = new BasicRange[count];
                    System.arraycopy(r, 0, r1, 0, count);
                    return r1;
                }
                return r;
            }
        }
        return null;
    }

    /**
     * 计算给定单元格范围列右边线占用的空间宽度，只考虑条件格式。
     *
     * @param sheet 当前表格
     * @param startRow 包含起始行
     * @param endRow 包含结束行
     * @param col 所在列
     * @return 所占用的空间
     */
    public static int getRightBorderWidth(Sheet sheet, int startRow, int endRow, int col){
        // Same as the five-argument overload with screen set to false.
        return getRightBorderWidth(sheet, startRow, endRow, col, false);
    }

    /**
     * 把实际位置的宽度转换为屏幕显示的宽度比
     */
    public static int getColumnRangeWidthRaw(Sheet sheet, int startRow, int startCol, int endRow, int endCol, float scalePixel) {
        // Identical to getColumnRangeWidth, including its merge widening, except that columns are
        // read with getColumnWidth(i, true) rather than false.
        if(startRow >= 0 && endRow == -1) {
            endRow = startRow;
        }
        // 合并判断使用的结束列，求和仍使用 endCol
        int lastCol = endCol;
        if(startCol >=0 && endCol==-1) {
            lastCol = startCol;
        }
        AuxSheet auxSheet = sheet.getAuxSheet();

        //屏幕上元素之间的均衡值
        float ms = 0;
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }
        if(startRow == endRow && startCol == lastCol){

            //搜索所有包含的合并单元格
            BasicRange[] r = getMergesInRange(sheet, startRow, startCol, endRow, lastCol);
            if(r != null && r.length > 0){

                int eMax = endCol;
                int sMin = startCol;
                //判断是否有合并单元格, 重新设置列开始和结束位置
                for(int k= r.length-1; k>=0; k--){
                    for(int row = startRow; row <= endRow; row++){
                        for(int col = startCol; col <= lastCol; col++){

                            if(r[k].contains(row, col)){
                                if(r[k].getStartColumn() < sMin){
                                    sMin = r[k].getStartColumn();
                                }

                                if(r[k].getEndColumn() > eMax){
                                    eMax = r[k].getEndColumn();
                                }else{
                                    eMax = endCol;
                                }
                            }else{
                                eMax = endCol;
                            }

                            endCol = eMax;
                        }
                    }
                }

                startCol = sMin;
            }
        }

        int size = 0;
        for(int i=startCol; i<=endCol; i++){
            int width = sheet.isColumnHide(i) ? 0 : sheet.getColumnWidth(i, true);
            size += ((int)((ms + (float)width) * scalePixel + 0.5));
        }

        return size;
    }

    /**
     * 计算给定单元格范围列右边线占用的空间宽度，只考虑条件格式。
     *
     * @param sheet 当前表格
     * @param startRow 包含起始行
     * @param endRow 包含结束行
     * @param col 所在列
     * @return 所占用的空间
     */
    public static int getRightBorderWidth(Sheet sheet, int startRow, int endRow, int col, boolean screen){
        // Mirror of getLeftBorderWidth for the right edge, using flag bit 0x1000 and the rb fields
        // of the conditional format. size - size/2 on a float equals half, so a 3 px line again
        // gives 2.
        float pixelScale = UnitUtil.pixelScale;

        float size = 0;
        for (int row = startRow; row <= endRow; row++){
            if ((CellLayout.getMergeEdgeFlags(sheet, row, col) & 0x1000) == 0){
                continue;
            }
            DCellAttr attr = ConditionalFormatting.getConditionalFormat(sheet, row, col);
            if (attr == null) {
                continue;
            }
            int type = attr.rbType;
            if(type == -1)
                continue;

            float width = 0;
            // A merged cell whose merge ends right of col contributes 0 here, whereas the
            // left-edge case uses 1. Either way, interior edges of a merge never set the width.
            if(sheet.isMergeCell(row, col)) {
                int[] coord = getMergeEndCoords(sheet, row, col);
                if(coord[1] > col){
                    width = 0;//合并位置跨屏事，不绘制
                }else{
                    width = BorderFactory.getLineWidth(type, ((attr.rbWidth < 1 ? 1 : attr.rbWidth) * pixelScale));
                }
            }else{
                width = BorderFactory.getLineWidth(type, ((attr.rbWidth < 1 ? 1 : attr.rbWidth) * pixelScale));
            }
            if (width > size){
                size = width;
            }
        }
        //因为是绘制两边的边框，左右一边只需要具体的一半
        size = size - size/2;
        if(size > 0){
            if(size < 1){	//有一半时，需立即单元格的固定线宽
                size = 1;
            }
        }else{
            size = 0;
        }

        return (int)(size + 0.5);
    }

    /**
     * 返回列和行单元格的区域Rectangle(x, y, width, height);
     *
     * @param sheet 当前工作表
     * @param sRow  当前单元格所在的行
     * @param sCol  当前单元格所在的列
     * @param row   指定单元格的行
     * @param col   指定单元格的列
     * @param w     列缩放比
     * @param h		行缩放比
     * @return 计算后，指定单元格的显示范围
     */
    public static Rectangle getCellRectangle(Sheet sheet, int sRow, int sCol,
                                      int row, int col, float w, float h) {
        //行列越界时返回空区域
        Rectangle b = new Rectangle(0, 0, 0, 0);

        // Integer counterpart of getCellBounds with the same bounds check, merge expansion and
        // direction rules. Here every row or column step is rounded to the nearest pixel on its
        // own before it is added. The origin starts at ms truncated to an int.
        if (sheet == null || row < 0 || col < 0 || row > 65535
                || col > 255) {
            return b;
        }

        int sy = row;
        int sx = col;
        //判断坐标是否有合并单元格所占用
        BasicRange[] r = getMergesInRange(sheet, row, col, row, col);

        AuxSheet auxSheet = sheet.getAuxSheet();

        //屏幕上元素之间的均衡值
        float ms = 0;
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }

        b.x = b.y = (int)(ms);

        if (r != null && r.length > 0) {
            sx = r[0].getStartColumn();
            col= r[0].getEndColumn();
            sy = r[0].getStartRow();
            row = r[0].getEndRow();
        }
        if (sy > sRow) {
            for (int i = sRow; i < sy; i++) {
                int obj = getRowHeightSafe(sheet, i);
                // Downward steps add only the rounded scaled row height. Every other loop in this
                // method also adds ms before scaling.
                b.y += (int) (obj * h + 0.5);
            }
        } else if (sy < sRow) {
            for (int i = sRow - 1; i >= sy; i--) {
                int obj = getRowHeightSafe(sheet, i);
                b.y -= (int) ((obj + ms) * h + 0.5);
            }
        }
        if (sx > sCol) {
            for (int i = sCol; i < sx; i++) {
                int obj = getColumnWidthSafe(sheet, i);
                b.x += (int) ((obj + ms) * w + 0.5);
            }

        } else if (sx < sCol) {
            for (int i = sCol - 1; i >= sx; i--) {
                int obj = getColumnWidthSafe(sheet, i);
                b.x -= (int) ((obj + ms) * w + 0.5);
            }
        }

        // Each column and row of the cell or merge is rounded separately. Two rows of 15 at h =
        // 1.1 give 17 + 17 = 34, not 33.
        for (int i = sx; i <= col; i++) {
            int obj = getColumnWidthSafe(sheet, i);
            b.width += (int) ((ms + obj) * w + 0.5);
        }
        for (int i = sy; i <= row; i++) {
            int obj = getRowHeightSafe(sheet, i);
            b.height += (int) ((ms + obj) * h + 0.5);
        }

        return b;
    }

    //判断一定范围内时候有绘图元素
    public static boolean intersectsShape(Sheet sheet, int row, int col, int eRow, int eCol){
        // Returns true as soon as any drawing object's range overlaps rows row..eRow and columns
        // col..eCol, inclusive. The check is skipped entirely when the model is missing or reports
        // no printable objects.
        boolean flag = false;
        ObjectManager list = sheet.getShapeModel();

        if (list != null && list.hasPrintableObjects()) {
            ShapeObject[] shapes = list.getCurrentObjects();
            for (int i = 0; i < shapes.length; i++) {
                // Objects of type 10 count only when shown and when the report info's comment mode
                // is 2.
                if (shapes[i].getObjectType() == 10
                        && (!shapes[i].isShown() || sheet.getReportInfo().getCommentMode() != 2)) {
                    continue;
                }

                // Objects with a positive shared attribute are skipped. So are those whose top and
                // bottom are both at or below 0, and those whose left and right are both at or
                // below 0.
                if(shapes[i].getSharedAttr() > 0 || (shapes[i].getTop() <= 0 && shapes[i].getBottom() <= 0)
                        || (shapes[i].getLeft() <= 0 && shapes[i].getRight() <= 0)){
                    continue;
                }

                // The object's row span is taken as the min and max of getCachedZOrder and
                // getCachedAnchorType. Its column span is the min and max of getCachedLayerIndex
                // and getCachedWrapType, so either order of the pair works.
                int tempRow = Math.min(shapes[i].getCachedZOrder(),shapes[i].getCachedAnchorType());
                int tempCol = Math.min(shapes[i].getCachedLayerIndex(),shapes[i].getCachedWrapType());
                int tempERow= Math.max(shapes[i].getCachedAnchorType(),shapes[i].getCachedZOrder());
                int tempECol= Math.max(shapes[i].getCachedWrapType(),shapes[i].getCachedLayerIndex());

                if ((row > tempERow) || (col > tempECol) || (tempRow > eRow)
                        || (tempCol > eCol)) {
                    continue;
                }

                return true;

            }
        }

        return flag;
    }

    /**
     * 获取合并区域的结束坐标,  int[0]行 int[1]列
     */
    private static int[] getMergeEndCoords(Sheet sheet, int row, int col) {
        // Like getMergeStartCoords but returns the end row and column. The last containing merge
        // in the vector wins, and the input is returned when none contains the cell.
        int[] points = {row, col};
        Vector v = sheet.getMergeVector();
        if (v != null) {
            int eSize = v.size();
            if (eSize > 0) {
                for (int i = 0; i < eSize; i++) {
                    BasicRange tmp = (BasicRange) v.get(i);
                    if (tmp.contains(row, col)){
                        points[0] = tmp.getEndRow();
                        points[1] = tmp.getEndColumn();
                    }
                }
            }
        }
        return points;
    }

    /**
     * 在当前行高缩放比下，获取给定单元格的顶边线宽，只考虑条件格式。
     *
     * @param sheet    当前工作表
     * @param sCol      开始列
     * @param eCol      结束列
     * @param row      所在行
     * @return 给定的边头所占像素
     */
    public static int getTopBorderHeight(Sheet sheet, int sCol,
                                         int eCol, int row) {
        // Same as the five-argument overload with screen set to false.
        return getTopBorderHeight(sheet, sCol, eCol, row, false);
    }


    /**
     * 把实际位置的行高转换为屏幕显示的宽度比
     */
    public static int getRowRangeHeight(Sheet sheet, int startRow, int startCol, int endRow, int endCol, float scalePixel) {
        // 合并判断使用的结束行，求和仍使用 endRow
        int lastRow = endRow;
        // Row counterpart of getColumnRangeWidth. An endRow of -1 sets only lastRow for the merge
        // test, while an endCol of -1 becomes startCol. A single cell inside a merge over rows
        // 4..7 sums rows 4 to 7, each rounded separately, hidden rows adding only ms.
        if(startRow >= 0 && endRow == -1) {
            lastRow = startRow;
        }
        if(startCol >=0 && endCol==-1) {
            endCol = startCol;
        }
        AuxSheet auxSheet = sheet.getAuxSheet();

        float ms = 0;
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }

        if(startRow == lastRow && startCol == endCol){

            //搜索所有包含的合并单元格
            BasicRange[] r = getMergesInRange(sheet, startRow, startCol, lastRow, endCol);
            if(r != null && r.length > 0){

                int eMax = endRow;
                int sMin = startRow;
                //判断是否有合并单元格, 重新设置行开始和结束位置
                for(int k= r.length-1; k>=0; k--){
                    for(int row = startRow; row <= lastRow; row++){
                        for(int col = startCol; col <= endCol; col++){

                            if(r[k].contains(row, col)){
                                if(r[k].getStartRow() < sMin){
                                    sMin = r[k].getStartRow();
                                }

                                if(r[k].getEndRow() > eMax){
                                    eMax = r[k].getEndRow();
                                }else{
                                    eMax = endRow;
                                }
                            }else{
                                eMax = endRow;
                            }

                            endRow = eMax;
                        }
                    }
                }

                startRow = sMin;
            }

        }

        int size = 0;
        for(int i=startRow; i<=endRow; i++){
            int height = sheet.isRowHide(i) ? 0 : sheet.getRowHeight(i, false);
            size += ((int)((ms + (float)height) * scalePixel + 0.5));
        }

        return size;
    }

    /**
     * 在当前行高缩放比下，获取给定单元格的顶边线宽，只考虑条件格式。
     *
     * @param sheet    当前工作表
     * @param sCol      开始列
     * @param eCol      结束列
     * @param row      所在行
     * @param screen  是否是屏幕显示
     * @return 给定的边头所占像素
     */
    public static int getTopBorderHeight(Sheet sheet, int sCol, int eCol, int row, boolean screen) {

        // Widest top-edge conditional-format border across columns sCol..eCol, using flag bit
        // 0x0001 and the tb fields. It is halved, lifted to 1 when between 0 and 1, and rounded.
        // Unlike the left and right versions, merged cells get no special case.
        float pixelScale = UnitUtil.pixelScale;

        float size = 0;
        for (int col = sCol; col <= eCol; col++) {
            if ((CellLayout.getMergeEdgeFlags(sheet, row, col) & 0x0001) == 0){
                continue;
            }
            DCellAttr attr = ConditionalFormatting.getConditionalFormat(sheet, row, col);
            if (attr == null) {
                continue;
            }
            int type = attr.tbType;
            if(type == -1)
                continue;
            float width = BorderFactory.getLineWidth(type, (((attr.tbWidth < 1) ? 1 : attr.tbWidth) * pixelScale));
            if (width > size) {
                size = width;
            }
        }
        //因为是绘制两边的边框，上下一边只需要具体的一半
        size = size / 2;
        if(size > 0){
            if(size < 1){	//有一半时，需立即单元格的固定线宽
                size = 1;
            }
        }else{
            size = 0;
        }

        return (int)(size + 0.5);
    }

    /**
     * 在当前行高缩放比下，获取给定单元格的底边线宽，只考虑条件格式。
     *
     * @param sheet      当前工作表
     * @param sCol        开始列
     * @param eCol        结束列
     * @param row        所在行
     * @return 给定的边头所占像素
     */
    public static int getBottomBorderHeight(Sheet sheet, int sCol, int eCol, int row){
        return getBottomBorderHeight(sheet, sCol, eCol, row, false);
    }

    /**
     * 把实际位置的行高(包含均衡)转换为屏幕显示的宽度比
     */
    public static int getRowRangeHeightSum(Sheet sheet, int startRow, int startCol, int endRow, int endCol, float scalePixel) {
        // 合并判断使用的结束行，求和仍使用 endRow
        int lastRow = endRow;
        // Produces the same result as getRowRangeHeight by identical steps: single-cell merge
        // widening on rows, then a per-row rounded sum of (ms + height) * scalePixel.
        if(startRow >= 0 && endRow == -1) {
            lastRow = startRow;
        }
        if(startCol >=0 && endCol==-1) {
            endCol = startCol;
        }
        AuxSheet auxSheet = sheet.getAuxSheet();

        float ms = 0;
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }

        if(startRow == lastRow && startCol == endCol){

            //搜索所有包含的合并单元格
            BasicRange[] r = getMergesInRange(sheet, startRow, startCol, lastRow, endCol);
            if(r != null && r.length > 0){

                int eMax = endRow;
                int sMin = startRow;
                //判断是否有合并单元格, 重新设置行开始和结束位置
                for(int k= r.length-1; k>=0; k--){
                    for(int row = startRow; row <= lastRow; row++){
                        for(int col = startCol; col <= endCol; col++){

                            if(r[k].contains(row, col)){
                                if(r[k].getStartRow() < sMin){
                                    sMin = r[k].getStartRow();
                                }

                                if(r[k].getEndRow() > eMax){
                                    eMax = r[k].getEndRow();
                                }else{
                                    eMax = endRow;
                                }
                            }else{
                                eMax = endRow;
                            }

                            endRow = eMax;
                        }
                    }
                }

                startRow = sMin;
            }

        }

        int size = 0;
        for(int i=startRow; i<=endRow; i++){
            int height = sheet.isRowHide(i) ? 0 : sheet.getRowHeight(i, false);
            size += ((int)((ms + (float)height) * scalePixel + 0.5));
        }

        return size;
    }

    /**
     * 在当前行高缩放比下，获取给定单元格的底边线宽，只考虑条件格式。
     *
     * @param sheet      当前工作表
     * @param sCol        开始列
     * @param eCol        结束列
     * @param row        所在行
     * @param screen      是否是屏幕显示
     * @return 给定的边头所占像素
     */
    public static int getBottomBorderHeight(Sheet sheet, int sCol, int eCol, int row, boolean screen){
        // Bottom-edge counterpart of getTopBorderHeight, using flag bit 0x10 and the bb fields.
        // The same halving, lift to 1 and rounding apply.
        float pixelScale = UnitUtil.pixelScale;

        float size = 0;
        for (int col = sCol; col <= eCol; col++) {
            if ((CellLayout.getMergeEdgeFlags(sheet, row, col) & 0x10) == 0) {
                continue;
            }
            DCellAttr attr = ConditionalFormatting.getConditionalFormat(sheet, row, col);
            if (attr == null) {
                continue;
            }
            int type = attr.bbType;
            if(type == -1)
                continue;

            float width = BorderFactory.getLineWidth(type, (((attr.bbWidth < 1) ? 1 : attr.bbWidth) * pixelScale));
            if (width > size){
                size = width;
            }
        }

        //因为是绘制两边的边框，上下一边只需要具体的一半
        size = size - size/2;
        if(size > 0){
            if(size < 1){	//有一半时，需立即单元格的固定线宽
                size = 1;
            }
        }else{
            size = 0;
        }

        return (int)(size + 0.5);
    }

    /**
     * 在当前列宽缩放比下，获取多个列宽度之后。
     *
     * @param sheet 当前工作表
     * @param startR 开始行
     * @param startC 开始列
     * @param endR 结束行
     * @param endC 结束列
     * @param w 列缩放
     * @return 占用的宽度
     */
    public static int getColumnSpanWidth(Sheet sheet, int startR, int startC, int endR, int endC, float w){

        // Plain column sum without merge widening: each column from startC to endC adds (ms +
        // width) * w, rounded alone, with hidden columns adding only ms. An empty range (startC >
        // endC) returns 0.
        int size = 0;

        //屏幕上元素之间的均衡值
        float ms = 0;
        AuxSheet auxSheet = sheet.getAuxSheet();
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }

        for (int i= startC; i<= endC; i++){
            int obj = sheet.isColumnHide(i) ? 0 : sheet.getColumnWidth(i, false);
            size += ((int)((ms + (float)obj) * w + 0.5));
        }
        return size;
    }

    /**
     * Row counterpart of getColumnSpanWidth: each row from startR to endR adds (ms + height) * h,
     * rounded alone, with no merge widening.
     */
    public static int getRowSpanHeight(Sheet sheet, int startR, int startC, int endR, int endC, float h){
        int height = 0;

        //屏幕上元素之间的均衡值
        float ms = 0;
        AuxSheet auxSheet = sheet.getAuxSheet();
        if(auxSheet != null){
            Object obj = auxSheet.getDoorsUnit(203,0);
            ms = obj == null ? 0 : (float)obj;
        }

        for (int i= startR; i<= endR; i++){
            float d = sheet.isRowHide(i) ? 0 : sheet.getRowHeight(i, false);
            height += ((int)((ms + d) * h + 0.5));
        }
        return height;
    }
}
