/*
 * Reads and writes one table row's formatting as numeric row attributes in the auxiliary sheet
 * that CellMerge returns for the row's document and sheet index. The constructor caches the sheet
 * index, document and sheet, so the row must already have its parent. Each setter compares against
 * the row format's current value and, if it differs, fires an AttributeUndoEdit with the old value
 * when the document records undo, then writes the attribute. Each getter reads the attribute by
 * the row's current index.
 */
package emo.table.layout;

import emo.sheet.CellOps;
import emo.ss.model.Sheet;
import emo.edit.undo.AttributeUndoEdit;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;

public class RowFormat {

    private RowGroup rowGroup;
    private int sheetIndex;
    private DocumentModel document;
    private Sheet sheet;

    public RowFormat(RowGroup rowgroup) {
        this.rowGroup = rowgroup;
        sheetIndex = rowgroup.getSheetIndex();
        document = rowgroup.getDocument();
        sheet = CellMerge.getAuxSheetAt(document, sheetIndex);
    }

    public int getRowIndex() {
        return rowGroup.getIndex();
    }

    /**
     * Negative heights become 0. The height is stored in thousandths, as the rounded value times
     * 1000 truncated to int, so a rounded 12.5 is stored as 12500.
     */
    public void setHeight(float height) {
        if (height < 0) {
            height = 0;
        }
        float oldHeight = rowGroup.getFormat().getHeight();
        if (oldHeight != height) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(rowGroup, oldHeight, 16260);
                document.fireUndoableEditUpdate(aue);
            }
            CellMerge.applySheetAttr(sheet, getRowIndex(), 16260, (int) (CellMerge.roundToThousandth(height) * 1000));
        }
    }

    public void setOutlineLevel(int level) {
        int oldLevel = rowGroup.getFormat().getOutlineLevel();
        if (oldLevel != level) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(rowGroup, oldLevel, 16403);
                document.fireUndoableEditUpdate(aue);
            }
            CellMerge.applySheetAttr(sheet, getRowIndex(), 16403, level);
        }
    }

    /**
     * Stored as 1 for hidden and 0 otherwise. isHidden is true only for a stored 1.
     */
    public void setHidden(boolean hidden) {
        boolean oldHidden = rowGroup.getFormat().isHidden();
        if (oldHidden != hidden) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(rowGroup, oldHidden, 16261);
                document.fireUndoableEditUpdate(aue);
            }
            if (hidden) {
                CellMerge.applySheetAttr(sheet, getRowIndex(), 16261, 1);
            } else {
                CellMerge.applySheetAttr(sheet, getRowIndex(), 16261, 0);
            }
        }
    }

    /**
     * Returns 0 for an invalid or zero attribute. A positive value goes through
     * UnitUtil.toIntPixels and is divided by 1000. A negative one is overwritten with 0 in the
     * sheet, so this getter can write.
     */
    public float getHeight() {
        float height = 0;
        int attrValue = CellMerge.extAttrIndexOf(sheet, getRowIndex(), 16260);
        if (CellOps.isValidInt(attrValue)) {
            if (attrValue > 0) {
                height = UnitUtil.toIntPixels(attrValue) / 1000.0f;

            } else if (attrValue < 0)
                CellMerge.applySheetAttr(sheet, getRowIndex(), 16260, 0);
        }
        return height;
    }

    public void setCollapsed(boolean collapsed) {
        boolean oldCollapsed = rowGroup.getFormat().isCollapsed();
        if (oldCollapsed != collapsed) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(rowGroup, oldCollapsed, 16262);
                document.fireUndoableEditUpdate(aue);
            }
            if (collapsed) {
                CellMerge.applySheetAttr(sheet, getRowIndex(), 16262, 1);
            } else {
                CellMerge.applySheetAttr(sheet, getRowIndex(), 16262, 0);
            }
        }
    }

    public void setStyle(int style) {
        int oldStyle = rowGroup.getFormat().getStyle();
        if (oldStyle != style) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(rowGroup, oldStyle, 16412);
                document.fireUndoableEditUpdate(aue);
            }
            CellMerge.applySheetAttr(sheet, getRowIndex(), 16412, style);
        }
    }

    public void setAutoFit(int autoFit) {
        int oldAutoFit = rowGroup.getFormat().getAutoFit();
        if (oldAutoFit != autoFit) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(rowGroup, oldAutoFit, 16269);
                document.fireUndoableEditUpdate(aue);
            }
            CellMerge.applySheetAttr(sheet, getRowIndex(), 16269, autoFit);
        }
    }

    public boolean isHidden() {
        return CellMerge.extAttrIndexOf(sheet, getRowIndex(), 16261) == 1;
    }

    public boolean isCollapsed() {
        return CellMerge.extAttrIndexOf(sheet, getRowIndex(), 16262) == 1;
    }

    public boolean isCustomHeight() {
        // Any nonzero height counts as custom. Through getHeight, this call may also reset a
        // negative stored value.
        return getHeight() != 0;
    }

    public int getOutlineLevel() {
        return CellMerge.extAttrIndexOf(sheet, getRowIndex(), 16403);
    }

    public int getStyle() {
        return CellMerge.extAttrIndexOf(sheet, getRowIndex(), 16412);
    }

    public int getAutoFit() {
        // Any stored value other than 1 reads as 0.
        return CellMerge.extAttrIndexOf(sheet, getRowIndex(), 16269) == 1 ? 1 : 0;
    }

    /**
     * Drops the cached references; no method may be called afterwards.
     */
    public void release() {
        rowGroup = null;
        document = null;
        sheet = null;
    }

}
