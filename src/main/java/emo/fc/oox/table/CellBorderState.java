/*
 * Per-cell state kept while a table is read: an attribute record, grid position, spans, size and
 * progress flags. A new instance marks all four borders present with type -2, sets lastIndex to -1
 * and first and active to true, and turns wrapping on in attrCopy; release drops both records.
 */
package emo.fc.oox.table;

import emo.ss.model.format.DCellAttr;

public class CellBorderState {

    protected DCellAttr attr;
    protected int rowIndex;
    protected int colIndex;
    protected int rowSpan;
    protected int colSpan;
    protected int cellWidth;
    protected int cellHeight;
    protected boolean wrapped;
    protected int lastIndex;
    protected boolean first;
    protected boolean active;
    protected DCellAttr attrCopy;

    public CellBorderState() {
        attr = new DCellAttr();
        lastIndex = -1;
        first = true;
        active = true;
        attr.hasTopB = true;
        attr.tbType = -2;
        attr.hasLeftB = true;
        attr.lbType = -2;
        attr.hasBottomB = true;
        attr.bbType = -2;
        attr.hasRightB = true;
        attr.rbType = -2;
        attrCopy = new DCellAttr();
        attrCopy.isWrap = true;
        attrCopy.setWrap = true;
    }

    protected void release() {
        attr = null;
        attrCopy = null;
    }
}
