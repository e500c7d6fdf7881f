package emo.table.layout;

/**
 * An item of the table model as the layout receives it in a change (a row, a cell or the table
 * itself): the LayoutItem and which of the three it is.
 */
public interface RowData extends LayoutItem {

    /**
     * 0 a row (RowGroup), 1 a cell (CellSpan), 2 the table (SheetView).
     */
    int getItemType();
}
