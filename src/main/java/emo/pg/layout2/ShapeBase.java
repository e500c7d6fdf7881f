/*
 * Stores two int arrays per group, the corner points and the edge points, as entries of store 82
 * on the sheet, found through keys in others. It also builds the four handle text elements of
 * kinds 9, 6, 8 and 7 that getNullElement hands out. Each handle takes its text from a field of
 * page 0's layout cache, chosen by isCellType, and is placed at fixed fractions of the fitted page
 * size. Subclasses override the handle creators or extend getNullElement with more kinds.
 */
package emo.pg.layout2;

import emo.draw.shape.ShapeObject;
import emo.pg.layout.PlaceholderFactory;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

/**
 * 幻灯片组基类
 * 保存角点和轮廓属性, 并创建柄点对象
 */

public abstract class ShapeBase extends Table
{
    /**
     * 获取形状的角点
     */
    public int[] getCornerPoints()
    {
        // Returns null when the key was never set; otherwise it returns the array held in store 82
        // under that reference.
        int ref = CellOps.getEncodedCellRef(this.others, 0x7fc7);
        return CellOps.isValidInt(ref) ? (int[]) (int[]) this.sheet.getCellObject(82, ref) : null;
    }

    /**
     * 获取形状的轮廓
     */
    public int[] getEdgePoints()
    {
        int ref = CellOps.getEncodedCellRef(this.others, 0x7fc8);
        return CellOps.isValidInt(ref) ? (int[]) (int[]) this.sheet.getCellObject(82, ref) : null;
    }

    /**
     * 创建共用柄点对象
     */
    protected ShapeObject createOriginHandle() {
        AuxSheet sh;
        ComposeElement rt;
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        // Page 0's layout cache supplies the field for every group, and isCellType picks one of
        // its two variants.
        PlaceholderFactory layoutCache = this.document.getPageAt(0).getLayoutCache();
        if (isCellType()) {
            rt = layoutCache.getSlideNumberField();
        } else {
            rt = layoutCache.getSlideNumberFieldDefault();
        }
        // Each handle is 0.43359584 of the width and 0.05 of the height. On a 960 by 540 page that
        // is 416.3 by 27, with the origin box at 0, 0, the start box at 543.7, 0, the middle box
        // at 0, 513 and the end box at 543.7, 513. The right-hand boxes reach the right edge,
        // since 0.5664042 plus 0.43359584 is 1.
        float x = (float) D_W * 0.0f;
        float y = (float) D_H * 0.0f;
        float w = (float) D_W * 0.43359584f;
        float h = (float) D_H * 0.05f;
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, false, this.document.getListenerHost());
        // The text object and its shape are linked both ways before the bounds are set.
        to.setSolidObject(so);
        so.setBoundsWithGuide(x, y, w, h, this.document.getListenerHost());
        so.setOthers16002(9);
        so.setRotation(0.0f);
        so.setPage(this);
        // The solid and three-D indexes are read from the new element, passed through
        // setFillEnabled with false against this group's attributes, and the returned indexes
        // written back.
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        so.setFlagRange(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(so.getFillBrushCache().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * 创建尾注柄点对象
     */
    protected ShapeObject createEndHandle() {
        AuxSheet sh;
        ComposeElement rt;
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        PlaceholderFactory layoutCache = this.document.getPageAt(0).getLayoutCache();
        if (isCellType()) {
            rt = layoutCache.getHeaderFieldAligned();
        } else {
            rt = layoutCache.getHeaderFieldSettings();
        }
        float x = (float) D_W * 0.5664042f;
        float y = (float) D_H * 0.95f;
        float w = (float) D_W * 0.43359584f;
        float h = (float) D_H * 0.05f;
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, false, this.document.getListenerHost());
        to.setSolidObject(so);
        so.setBoundsWithGuide(x, y, w, h, this.document.getListenerHost());
        so.setOthers16002(7);
        so.setRotation(0.0f);
        so.setPage(this);
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        so.setFlagRange(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * 创建头注柄点对象
     */
    protected ShapeObject createStartHandle() {
        AuxSheet sh;
        ComposeElement rt;
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        PlaceholderFactory layoutCache = this.document.getPageAt(0).getLayoutCache();
        if (isCellType()) {
            rt = layoutCache.getFooterFieldAligned();
        } else {
            rt = layoutCache.getFooterFieldSettings();
        }
        float x = (float) D_W * 0.5664042f;
        float y = (float) D_H * 0.0f;
        float w = (float) D_W * 0.43359584f;
        float h = (float) D_H * 0.05f;
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, false, this.document.getListenerHost());
        to.setSolidObject(so);
        so.setBoundsWithGuide(x, y, w, h, this.document.getListenerHost());
        so.setOthers16002(6);
        so.setRotation(0.0f);
        so.setPage(this);
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        so.setFlagRange(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * 创建中注柄点对象
     */
    protected ShapeObject createMiddleHandle() {
        AuxSheet sh;
        ComposeElement rt;
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        ShapeTextObject.getEditor2(sh, 14).getDocument();
        PlaceholderFactory layoutCache = this.document.getPageAt(0).getLayoutCache();
        if (isCellType()) {
            rt = layoutCache.getDateFieldDefault();
        } else {
            rt = layoutCache.getHeaderFieldDefault();
        }
        float x = (float) D_W * 0.0f;
        float y = (float) D_H * 0.95f;
        float w = (float) D_W * 0.43359584f;
        float h = (float) D_H * 0.05f;
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, false, this.document.getListenerHost());
        to.setSolidObject(so);
        so.setBoundsWithGuide(x, y, w, h, this.document.getListenerHost());
        so.setOthers16002(8);
        so.setRotation(0.0f);
        so.setPage(this);
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        so.setFlagRange(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(so.getShadowStyle().setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * 设置形状的角点
     */
    public void setCornerPoints(int[] data) {
        // The first call stores the array and records its reference in others; later calls
        // overwrite that same entry, so the reference stays the same across updates.
        int id = CellOps.getEncodedCellRef(this.others, 0x7fc7);
        if (!CellOps.isValidInt(id)) {
            int ref;
            ref = this.sheet.setCellObject(82, data);
            this.others = CellOps.setIntEntryNoFlags(this.others, 0x7fc7, ref, false);
        } else {
            this.sheet.modifyCellObject(82, id, data);
        }
    }

    /**
     * 设置形状的轮廓
     */
    public void setEdgePoints(int[] rs) {
        // Same scheme as setCornerPoints, under its own key.
        int id = CellOps.getEncodedCellRef(this.others, 0x7fc8);
        if (!CellOps.isValidInt(id)) {
            int ref;
            ref = this.sheet.setCellObject(82, rs);
            this.others = CellOps.setIntEntryNoFlags(this.others, 0x7fc8, ref, false);
        } else {
            this.sheet.modifyCellObject(82, id, rs);
        }
    }

    /**
     * 请参考super
     */
    @Override
    public ShapeObject getNullElement(int type) {
        // Each call builds a new handle; kinds other than 9, 6, 8 and 7 keep the superclass
        // result.
        ShapeObject so = super.getNullElement(type);
        if (type == 9) {
            so = createOriginHandle();
        } else if (type == 6) {
            so = createStartHandle();
        } else if (type == 8) {
            so = createMiddleHandle();
        } else if (type == 7) {
            so = createEndHandle();
        }
        return so;
    }

    @Override
    public boolean isFlagFalse() {
        return true;
    }

    /**
     * 是否存在指定类型的对象
     */
    public boolean removeEntry(int kind) {
        // Only looks the element up: the result is true when getElementAt finds one for kind, and
        // nothing is changed.
        ShapeObject so;
        so = getElementAt(kind);
        return so != null;
    }
}
