/*
 * Declares a table layout node: its index, range, document positions, parent link and child count,
 * with replaceChildren to splice children while recording undo and changes, and dispose to release
 * it.
 */
package emo.table.layout;

import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;

/**
 * table 布局项。
 */
public interface LayoutItem extends Disposable {

    int getIndex();

    float getPadding();

    int indexAt(DocumentModel document, long pos);

    BasicRange getRange();

    void setIndent(int level);

    void setParent(LayoutItem parent);

    /**
     * Takes a start index, a count to remove and the items to insert there.
     */
    void replaceChildren(DocumentModel document, int items, int remove, LayoutItem[] add, ElementInfo changeList, ElementInfo editList);

    boolean containsPosition(long position);

    @Override
    void dispose();

    DocumentModel getDocument();

    long getStartPos();

    long getEndPos();

    LayoutItem getParent2();

    int getSheetIndex();

    int getSpan();

    int getPageCount();
}
