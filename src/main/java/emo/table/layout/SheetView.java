package emo.table.layout;

import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.ss.model.Sheet;
import emo.text.layout.RangeInfo;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

import java.util.ArrayList;

/**
 * 表格布局视图，管理行、列与单元格。
 */
public interface SheetView extends RowData, RangeInfo {

    /**
     * The item is the table.
     */
    @Override
    default int getItemType() {
        return 2;
    }


    AuxSheet getSelectionRange();

    /**
     * The table's id: the document position it is anchored at (setObjectId; the undo edits and
     * the sort store the table's start there and read it back as an offset).
     */
    long getTableId();

    float getWidthBetween(int start, int end);

    @Override
    int indexAt(DocumentModel doc, long pos);

    DoorsObject computeSelection(AuxSheet startSheet, int startRow,
                                 AuxSheet endSheet, int endRow, int direction);

    RowGroup getRowAt(long position, DocumentModel document);

    void setDefaultHeight(float height);

    void resizeRange(float delta, int start, int end, boolean flag);

    void setColumnWidth(int index, float width);

    void setLayoutModel(CellAttrEditor layoutModel);

    void setDocument(DocumentModel document);

    void updateRows(DocumentModel document, int rStart, int rEnd,
                    RowGroup[] nRows, boolean repaint);

    void setDocElement(DocElement doc);

    float getColumnWidth(int column);

    CellSpan getCellAt(int rowIndex, int columnIndex);

    CellSpan getCellAtPos(long pos, DocumentModel document);

    ArrayList<RowGroup> getRows();

    void setDefaultWidth(float defaultWidth);

    void setRowHeight(int index, float height);

    float getRowSpacing(int index);

    CellSpan getCell(int rowIndex, int columnIndex);

    void setRowSpacing(int index, float spacing);

    RowGroup getRowAtIndex(int rowIndex);

    /**
     * RowGroupImpl takes its row index from its position here, so the list order defines row
     * numbers.
     */
    ArrayList<RowGroup> getRowList();

    DocElement getLayout();

    void setRowCount(int count);

    void setColumnCount(int count);

    /**
     * The sheet that holds the table's cells.
     */
    Sheet getSheet2();

    /**
     * Its isMetric() decides how RowGroupImpl converts stored thousandths.
     */
    CellAttrEditor getSheetModel();

    boolean isEditable();

    int getVisibleRowCount();

    float getTotalWidth();

    float getTotalHeight();

    int getColumnCount();

    int getVisibleRows();

    int getVisibleColumns();

    /**
     * Trailing widths are counted back from getMaxColumn() - 1.
     */
    int getMaxColumn();

    int getFrozenColumns();

    /**
     * The number of the table's rows (its row bounds, inclusive: getRows builds this many), as the
     * callers walk rows 0 to getRowCount() - 1 with getRowAtIndex.
     */
    int getRowCount();

    /**
     * RowGroupImpl uses this as the column bound when scanning for a row's first and last content,
     * and for its trailing count.
     */
    int getMaxRow();
}
