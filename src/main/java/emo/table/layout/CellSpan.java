package emo.table.layout;

import emo.sheet.BasicRange;
import emo.ss.model.Cell;
import emo.wp.model.ParagraphElement;

import java.util.ArrayList;

/**
 * One cell of a RowGroup. RowGroupImpl reads its index, range and positions, treats getStartPos to
 * getEndPos as half-open, and renumbers it through setIndent when children are inserted or
 * removed.
 */
public abstract interface CellSpan extends RowData {

    /**
     * The item is a cell.
     */
    @Override
    default int getItemType() {
        return 1;
    }


    abstract public float getZoom();
    abstract public void setRange(BasicRange range);
    abstract public void setCell(Cell pCell);
    abstract public void setValue(Object value);
    abstract public void setExtra(Object obj);
    abstract public boolean isMerged();
    /**是否拥有该 flag*/
    abstract public boolean hasFlag(int flag);
    abstract public boolean isVisible();
    abstract public boolean isSelected();
    abstract public boolean isEditable();

    /**
     * The row the cell stands in.
     */
    abstract public RowGroup getRow();

    abstract public CellSpan getPrevious();

    /** The cell lies under a merged cell and holds no content of its own. */
    abstract public boolean isCovered();
    /** The end-of-row mark that follows a row's last cell. */
    abstract public boolean isRowEnd();
    /** The merged cell covering this one (this cell when it is not covered). */
    abstract public CellSpan getMergeOwner();

    /**
     * Whether the cell takes part in a merge that spans rows.
     */
    abstract public boolean isVerticalMerge();


    /**
     * The grid column the cell starts in (the first column of its range; a merged cell spans on
     * from there).
     */
    abstract public int getColumn();

    abstract public long getStartPosition();
    abstract public long getEndPosition();
    abstract public CellSpan getNext();
    abstract public CellSpan getNextSibling();
    abstract public boolean isLastSpan();
    abstract public CellBorderManager getBorder();
    abstract public Object getValue();
    abstract public Cell getCell2();
    abstract public ArrayList<ParagraphElement> getParagraphs();
    abstract public boolean isEmpty();

    abstract public ArrayList<SheetView> getChildren();

    /** Whether a table stands in the cell (its nested tables, getChildren, are not empty). */
    default boolean containsTable() {
        ArrayList<SheetView> children = getChildren();
        return children != null && !children.isEmpty();
    }

    abstract public void reset();
    abstract public Object getExtra();

}
