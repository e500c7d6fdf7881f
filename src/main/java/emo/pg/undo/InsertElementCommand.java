/*
 * Undo/redo record for inserting section elements (ComposeElement) into a document model. The
 * constructor keeps offsets, per-section lengths and paragraph rows, and converts attribute ids
 * from the outer to the inner sheet context. undo rebuilds the sections through insert(),
 * converting ids back and splicing new elements in with DocDoorsKit.replace. redo, only when
 * insertsSection is set, hands the inserted section's paragraph range to a neighbour, deletes the
 * cells and notifies the bullet list handler.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

/**
 * <p>
 * Title: 文章节 撤销恢复
 * </p>
 */
public final class InsertElementCommand extends BaseEdit {
    private DocumentModel doc;
    private long startPos, endPos;
    /**
     * Held in inner-context form; insert() converts them back each time, so repeated undo starts
     * from the same stored ids.
     */
    private int[] attrIds;
    private int[] lengths;
    private int[] paraRows;
    /**
     * When present, rows[0] and rows[1] are the start and end paragraph rows restored on the
     * neighbouring section before insertion.
     */
    private int[] rows;
    private int sectionIndex;
    private boolean before;
    boolean insertsSection, insertsAfter;

    public InsertElementCommand(DocumentModel doc, long startPos, long endPos,
                                int[] lengths, int[] paraRows, int[] attrIds, int[] rows, int index,
                                boolean isBefore, boolean insertsSection, boolean insertsAfter) {
        this.doc = doc;
        this.startPos = startPos;
        this.endPos = endPos;
        this.lengths = lengths;
        this.paraRows = paraRows;
        this.rows = rows;
        this.sectionIndex = index;
        // Attribute ids move from the outer editor to the inner one here; insert() applies the
        // same transfer with the contexts swapped and the same sheet id.
        SheetContext outterContext = doc.getSysSheet().getParent();
        SheetContext innerContext = DocumentManager.getInnerBinder(outterContext);
        int sheetId = doc.getSysSheet().getID();
        this.attrIds = convertIds(attrIds, outterContext, innerContext, sheetId);
        this.before = isBefore;
        this.insertsSection = insertsSection;
        this.insertsAfter = insertsAfter;
    }

    /**
     * Holds the document write lock for the whole rebuild and releases it in finally; any
     * exception is printed and yields false instead of propagating.
     */
    private boolean insert() {
        try {
            doc.writeLock();
            SheetContext outterContext = doc.getSysSheet()
                    .getParent();
            SheetContext innerContext = DocumentManager
                    .getInnerBinder(outterContext);
            int sheetId = doc.getSysSheet().getID();
            int[] aIds = convertIds(attrIds, innerContext, outterContext,
                    sheetId);

            int idx = sectionIndex;
            int sIndex;
            // Example: sectionIndex 3 with before true restores rows on element 2; with before
            // false on element 3 itself.
            if (before) {
                sIndex = idx - 1;
            } else {
                sIndex = idx;
            }
            ComposeElement ele = (ComposeElement) doc.getSectionElement(sIndex);
            int len = lengths.length;
            // Rows are reapplied only when both the element exists and rows were recorded.
            if (ele != null && rows != null) {
                ele.setStartParaRow(rows[0]);
                ele.setEndParaRow(rows[1]);
            }
            DocElement[] removeEles = new DocElement[0];
            DocElement[] addEles = new DocElement[len], oldEles = new DocElement[1];
            oldEles[0] = ele;
            // Precondition: paraRows and attrIds must hold at least lengths.length entries and
            // attrIds must not be null, since convertIds returns null for null input.
            for (int i = 0; i < len; i++) {
                ComposeElement ele2 = new ComposeElement(doc.getAuxSheet(), lengths[i],
                        paraRows[i], aIds[i], (short) 101);
                addEles[i] = ele2;
            }

            // The element at sectionIndex is made to start at the last new section's paragraph
            // row, so it begins after the inserted block.
            ele = (ComposeElement) doc.getSectionElement(sectionIndex);
            if (ele != null) {
                ele.setStartParaRow(paraRows[len - 1]);
            }
            AuxSheet sheet = doc.getIterator(startPos).getParagraphSheet(
                    startPos);
            int startRow = doc.getIterator(startPos).getRangeRow(startPos);
            // removeEles is empty, so the replace removes nothing and inserts every new element at
            // sectionIndex in the row of the paragraph at startPos.
            DocDoorsKit.replace(doc, sheet, startRow, sectionIndex, removeEles.length,
                    addEles);

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            doc.writeUnlock();
        }
        return true;
    }

    /**
     * 用于批处理一次性插入多个元素时 计算每个元素的属性索引 *
     */

    private int[] convertIds(int[] ids, SheetContext outterContext,
                             SheetContext innerContext, int sheetId) {
        // Null input gives null output; otherwise the result has one transferred id per input id,
        // in the same order.
        int[] attrs = null;
        if (ids != null) {
            attrs = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                // Uses the same transfer option as RemoveElementCommand.computeAttrId; only the
                // order of the two contexts decides the direction.
                int previousAttrId = SheetData2.transferCellOpt(outterContext
                                .getEditor(), innerContext.getEditor(), 268435468,
                        ids[i], sheetId);
                attrs[i] = previousAttrId;
            }
        }
        return attrs;
    }

    @Override
    public void die() {
        super.die();
        doc = null;
        lengths = null;
        paraRows = null;
        attrIds = null;
        rows = null;
    }

    /**
     * 重做
     */
    @Override
    public boolean redo() {
        super.redo();
        // When insertsSection is false redo changes nothing in the model but still returns true.
        if (insertsSection) {
            int startRow = doc.getIterator(startPos).getRangeRow(startPos);
            AuxSheet sheet = doc.getSheet(startPos);
            // 当前元素
            ComposeElement ele = (ComposeElement) DocDoorsKit.getElement(sheet,
                    startRow, sectionIndex);
            // 如果是向后插入
            if (insertsAfter) {
                // 后一个
                ComposeElement ele2 = (ComposeElement) DocDoorsKit.getElement(
                        sheet, startRow, sectionIndex + 1);
                if (ele2 != null) {
                    // Inserted after: the next section's start is pulled back to this section's
                    // start, so it takes over the paragraphs of the section about to be deleted.
                    ele2.setStartParaRow(ele.getStartParaRow(doc));
                }
            } else {
                // 前一个
                ComposeElement ele2 = (ComposeElement) DocDoorsKit.getElement(
                        sheet, startRow, sectionIndex - 1);
                // Inserted before: the previous section's end is extended to this section's end;
                // that element must exist, as it is used without a null check.
                ele2.setEndParaRow(ele.getEndParaRow(doc));
            }

            // Deletes lengths.length cells starting at column sectionIndex in the paragraph's row,
            // one per inserted section.
            sheet.delCellValueForWP(startRow, sectionIndex, lengths.length);
            // firechanged event
            WPDocument.DefaultModelEvent modelEvent = ((WPDocument) doc).new DefaultModelEvent(
                    doc, startPos, endPos, 4, 131072);
            modelEvent.addOtherInfo(2, true);
            ((BulletListHandler) doc.getHandler(5))
                    .changedUpdate(modelEvent);
        }
        return true;
    }

    /**
     * 撤销
     */
    @Override
    public boolean undo() {
        super.undo();
        // The PM flag is switched off around insert() and back on afterwards; insert() itself
        // never touches it.
        doc.getPM().isEnable = false;
        boolean done = insert();
        doc.getPM().isEnable = true;
        return done;
    }
}
