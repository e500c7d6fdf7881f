/*
 * Records the deletion of one section element and moves it back and forth between the document and
 * the proxy document's recycle bin. saveState must run first: it keeps the section's offset,
 * length and paragraph rows, its attribute id converted to the inner context, and a recycle-bin
 * item holding its content. redo restores the content, builds a fresh ComposeElement and shrinks
 * the neighbouring section by the same rows; undo captures the current content into the recycle
 * item again and removes the range. Both steps run between unsyncOutline and syncOutline on the
 * presentation model.
 */
package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.layout.SlideLayoutUtils;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.EditBuffer;
import emo.wp.model.MUtilities;
import emo.wp.model.ProxyDocument;
import emo.wp.model.WPDocument;

public final class RemoveElementCommand extends BaseEdit {
    /**
     * Inner-context form of the section's attribute id; redo converts it back before building the
     * section.
     */
    private int attrsId;
    private int startRow, endRow;
    private long startOffset, length;
    private int removedFlag = -2;
    private DocumentModel doc;
    /**
     * Holds the removed content; undo merges a fresh capture into it before removing the range
     * again.
     */
    private ProxyDocument.RecycleBinItem recycleItem;

    public RemoveElementCommand(DocumentModel doc) {
        this.doc = doc;
    }

    /**
     * 计算元素的属性索引 *
     */
    private int computeAttrId(int previousAttrId, SheetContext outterAuxContexts, SheetContext innerAuxContexts, int sheetId) {
        // Direction follows argument order: outer to inner in saveState, inner to outer in redo.
        return SheetData2.transferCellOpt(outterAuxContexts.getEditor(), innerAuxContexts.getEditor(), 268435468, previousAttrId, sheetId);
    }

    /**
     * Exceptions end the removal silently; finally still unlocks and re-enables the PM flag, even
     * on that early return.
     */
    private void removeRange(long startOffset, long length) {
        try {
            doc.writeLock();
            doc.getPM().isEnable = false;
            if (doc.getContentType() == 8) {
                // Runs before the buffer removal, while the range still holds its text: the
                // outline's sections (slides) the range spans are merged, as WPDocument.remove has
                // the outline's RowIterator.removeSection do.
                SlideLayoutUtils.mergeSections(doc, startOffset, length);
            }
            // Removal event (type 2) for the range, filled in by the buffer removal and then fired
            // to listeners.
            WPDocument.DefaultModelEvent event = ((WPDocument) doc).new DefaultModelEvent(doc, startOffset, length, 2, 0);
            EditBuffer.STRATEGY.remove(startOffset, length, event);
            // The bidi data for the same range is removed after the text buffer, keeping both in
            // step.
            doc.getBidiStrategy().remove(doc, startOffset, length, true);
            ((WPDocument) doc).fireRemoveUpdate(event);
        } catch (Exception e) {
            return;
        } finally {
            doc.writeUnlock();
            doc.getPM().isEnable = true;
        }
    }

    /**
     * Must be called before any redo or undo; until then recycleItem is null and the offsets and
     * rows are zero.
     */
    public void saveState(ComposeElement section) {
        startOffset = section.getStartOffset(doc);
        length = section.getLength(doc);
        recycleItem = ((WPDocument) doc).getProxyDocument().putRemovedElementsinRecycleBin(doc, startOffset, length);
        endRow = section.getEndParaRow(null);
        startRow = section.getStartParaRow(null);
        SheetContext outterContext = doc.getSysSheet().getParent();
        SheetContext innerContext = DocumentManager.getInnerBinder(outterContext);
        int sheetID = doc.getSysSheet().getID();
        attrsId = computeAttrId(section.getAttrsID(), outterContext, innerContext, sheetID);
    }

    @Override
    public void clear() {
        super.clear();
        doc = null;
        recycleItem = null;
    }

    @Override
    public boolean redo() {
        PresentationModel sds = SlideLayoutUtils.getPresentationModel(doc);
        SlideLayoutUtils.unsyncOutline(sds);
        int column = SlideLayoutUtils.indexOfColumn(sds, doc.getSection(startOffset));
        // An offset equal to the document length means the section was at the very end, so it is
        // appended after the last one.
        boolean append = startOffset == doc.getLength(0L);
        doc.getPM().isEnable = false;
        ((WPDocument) doc).getProxyDocument().recycleRemovedElements(doc, startOffset, recycleItem, removedFlag);
        SheetContext outterContext = doc.getSysSheet().getParent();
        SheetContext innerContext = DocumentManager.getInnerBinder(outterContext);
        int oldSheetId = doc.getSysSheet().getID();
        int attrId = computeAttrId(attrsId, innerContext, outterContext, oldSheetId);
        ComposeElement section = new ComposeElement(doc.getAuxSheet(), startRow, endRow, attrId, (short) 101);
        ComposeElement ele = (ComposeElement) doc.getSection(startOffset);
        // Example: startRow 10 and endRow 14 give delta 4; when appending, the existing section's
        // end row drops by 4, otherwise its start row moves forward by 4, leaving rows 10 to 14 to
        // the new section.
        int delta = endRow - startRow;
        if (append) {
            // Appending inserts after the section found at startOffset, hence the next column.
            column += 1;
            if (ele != null) {
                ele.setEndParaRow(ele.getEndParaRow(doc) - delta);
            }
        } else if (ele != null) {
            ele.setStartParaRow(ele.getStartParaRow(doc) + delta);
        }
        // Inserts the rebuilt section at the presentation model's gap row and the computed column,
        // removing nothing.
        DocDoorsKit.replace(doc, doc.getSysSheet(), sds.getGap(), column, 0, new Object[]{section});
        doc.getPM().isEnable = true;
        WPDocument.DefaultModelEvent event = ((WPDocument) doc).new DefaultModelEvent(doc, startOffset, length, 4, 131072);
        event.addOtherInfo(2, true);
        ((BulletListHandler) doc.getHandler(5)).changedUpdate(event);
        SlideLayoutUtils.syncOutline(sds);
        // The base redo runs only after the model work, and its result is what is returned.
        return super.redo();
    }

    @Override
    public boolean undo() {
        PresentationModel sds = SlideLayoutUtils.getPresentationModel(doc);
        SlideLayoutUtils.unsyncOutline(sds);
        // This local length comes from the recycle item's current content, not from the length
        // saved in saveState.
        long length = recycleItem.getContentLength();
        ProxyDocument.RecycleBinItem recycleItem2 = ((WPDocument) doc).getProxyDocument().putRemovedElementsinRecycleBin(doc, startOffset, length);
        recycleItem.unitewith(recycleItem2);
        // The merged recycle item now holds what is about to be removed, so the next redo can
        // restore it.
        removeRange(startOffset, length);
        SlideLayoutUtils.syncOutline(sds);
        return super.undo();
    }
}
