/*
 * Inserts a paragraph row element into a presentation's composed text and, when asked, removes it
 * again. The constructor reads the element's start and end rows and converts its attribute id from
 * the sheet's context into the inner binder's context. Redo converts the id back, adjusts the
 * neighbours to the element's rows, then inserts a new element spanning those rows at index. Undo
 * acts only when insertFlag is set: it gives one neighbour originalRow and removes the element at
 * index.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.pg.data.PresentationModel;
import emo.text.style2.DocumentModel;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

/**
 * 段落行编辑
 *
 */
public final class ParagraphRowEdit extends BaseEdit {

    PresentationModel sheet;
    int index;
    int endRow;
    int startRow;
    int originalRow;
    int attrId;
    boolean insertFlag;
    boolean removeFlag;

    public ParagraphRowEdit(PresentationModel sheet, ComposeElement element, int index) {
        // This form passes the element's end row as the original row and sets neither flag, so its
        // undo removes nothing.
        this(sheet, element, element.getEndParaRow(null), index, false, false);
    }

    public ParagraphRowEdit(PresentationModel sheet, ComposeElement element, int
            originalRow, int index, boolean insertFlag, boolean removeFlag) {
        this.sheet = sheet;
        this.index = index;
        this.endRow = element.getEndParaRow(null);
        this.startRow = element.getStartParaRow(null);

        //保存原有行信息
        this.originalRow = originalRow;
        SheetContext context = sheet.getSheet().getParent();
        SheetContext mContext = DocumentManager.getInnerBinder(context);
        int version = sheet.getSheet().getID();
        this.attrId = attrId(element.getAttrsID(), context, mContext, version);
        this.insertFlag = insertFlag;
        this.removeFlag = removeFlag;
    }

    //在两个上下文之间转换属性索引
    private int attrId(int attrId, SheetContext context, SheetContext mContext,
            int version) {
        // The conversion uses the editors of both contexts and the sheet id as version. Redo calls
        // it with the two contexts swapped, which returns the id to the document's own context.
        return SheetData2.transferCellOpt(context.getEditor(),
                mContext.getEditor(), 268435468, attrId, version);
    }

    public void clear() {
        super.clear();
        sheet = null;
    }

    public boolean redo() {
        boolean answer = false;

        if (super.redo()) {
            AuxSheet sSheet = sheet.getSheet();
            DocumentModel doc = sheet.getDocument5();
            int gap = sheet.getGap();

            // Example: with startRow 3 and endRow 7, the element at index - 1 ends at row 3 and
            // the element now at index starts at row 7. The new element covering rows 3 to 7 is
            // then inserted at index.
            ComposeElement frontElement = (ComposeElement)
                    DocDoorsKit.getElement(sSheet, gap, index - 1);
            if (frontElement != null) {
                frontElement.setEndParaRow(startRow);
            }

            ComposeElement afterElement = (ComposeElement)
                    DocDoorsKit.getElement(sSheet, gap, index);
            if (afterElement != null) {
                afterElement.setStartParaRow(endRow);
            }

            SheetContext context = doc.getSysSheet().getParent();
            SheetContext mContext =
                    DocumentManager.getInnerBinder(context);
            int version = doc.getSysSheet().getID();

            ComposeElement newElement = new ComposeElement(doc.getAuxSheet(),
                    startRow, endRow, attrId(attrId, mContext, context, version),
                    (short) 101);
            DocDoorsKit.replace(doc, newElement, sSheet, gap, index,
                    0, new Object[] {newElement});

            answer = true;
        }

        return answer;
    }

    public boolean undo() {
        boolean answer = true;

        if (!super.undo()) {
            answer = false;
        } else if (insertFlag) {
            AuxSheet sSheet = sheet.getSheet();
            DocumentModel doc = sheet.getDocument5();
            int gap = sheet.getGap();

            // With removeFlag, the element after index gets originalRow as its start row;
            // otherwise the element before index gets it as its end row.
            if (removeFlag) {
                ComposeElement next = (ComposeElement)
                        DocDoorsKit.getElement(sSheet, gap, index + 1);
                if (next != null) {
                    next.setStartParaRow(originalRow);
                }
            } else {
                ComposeElement front = (ComposeElement)
                        DocDoorsKit.getElement(sSheet, gap, index - 1);
                if (front != null) {
                    front.setEndParaRow(originalRow);
                }
            }

            DocDoorsKit.replace(doc, null, sSheet, gap, index, 1, new Object[0]);
        }

        return answer;
    }

}
