package emo.table.layout;

import emo.text.style2.DocumentModel;

import java.util.ArrayList;

/**
 * 表格行
 * 逻辑表格行的可扩展性
 */
public interface RowGroup extends RowData {

    /**
     * The item is a row.
     */
    @Override
    default int getItemType() {
        return 0;
    }


    void setHeight(float height);

    /** The row's leading offset as setHeight stores it (attribute 16265), unconverted where invalid. */
    float readWidth();

    /**
     * 相对于父元素的索引。
     */
    int getParentIndex();

    /**
     * 指定索引处的子元素。
     */
    CellSpan getChild(int index);

    CellSpan findChildAt(DocumentModel doc, long pos);

    CellSpan getCellAt(int column);

    ArrayList<CellSpan> getCells();

    /**
     * Returns the list as built, while getCells rebuilds it and may delete empty cells.
     */
    ArrayList<CellSpan> getCellList();

    RowFormat getFormat();

    int getFirstContentIndex();

    int getLastContentIndex();

    int getStartIndex();

    float getLeadingWidth();

    float getWidth();

    float getTrailingWidth();

    boolean isLast();

}
