/*
 * Undo and redo of a paragraph alignment on a table view's layout: undo applies oldAlign, redo
 * applies newAlign. applyAlign fills a fresh attribute set with only the alignment. The document's
 * style manager turns that set into an attribute id for the layout, and the id is assigned to the
 * layout. The manager's attribute memory is then reset.
 */
package emo.edit.undo;

import emo.table.layout.SheetView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class ParaAlignEdit extends WPAbstractUndoableEdit {
    private DocumentModel document;
    private SheetView model;
    private int oldAlign;
    private int newAlign;

    public ParaAlignEdit(DocumentModel document, SheetView model, int oldAlign, int newAlign) {
        this.document = document;
        this.model = model;
        this.oldAlign = oldAlign;
        this.newAlign = newAlign;
    }

    private void applyAlign(boolean undo) {
        int align = undo ? oldAlign : newAlign;

        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        // A new empty set, so the id made from it carries the alignment alone.
        AttributeArraySet attrs = new AttributeArraySet();
        attributeStyleManager.setParaAlignType(attrs, align);

        int attrId = attributeStyleManager.addAttrToElement(model.getLayout(), null, attrs);
        model.getLayout().setAttrsID(attrId, document);
        // Reset only after the id is assigned to the layout.
        attributeStyleManager.resetAttrMemory();
    }

    @Override
    public void die() {
        document = null;
        model = null;
    }

    @Override
    public boolean redo() {
        boolean s = canRedo();
        if (s) {
            applyAlign(false);
        }
        return s;
    }

    @Override
    public boolean undo() {
        boolean s = canUndo();
        if (s) {
            applyAlign(true);
        }
        return s;
    }
}
