/*
 * Builds and maintains a shape group whose element of kind 4 is a slide thumbnail bound to the
 * document's first page and whose element of kind 5 is a text object filled from the notes field
 * of page 0's layout cache. These sit beside the four handle text elements that ShapeBase creates.
 * initDefaults writes two attribute-index arrays, the corner points and the edge points, and
 * getNullElement hands them to elements 4 and 5 as their attribute indexes, so both arrays must
 * exist before those elements are made. clone rebuilds the two arrays from the copied elements,
 * and setDocument repoints the thumbnail at the new document.
 */
package emo.pg.layout2;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.PlaceholderFactory;
import emo.pg.render.SlideThumbnail;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.ss.model.ShareObject;
import emo.wp.action.ShapeTextObject;

/**
 * 包含幻灯片图像区域(4号)和文本区域(5号)的幻灯片组
 */

public final class ConnectorShape extends ShapeBase
{
    /**
     * 设置文档
     */
    @Override
    public void setDocument(PresentationModel doc) {
        super.setDocument(doc);
        // Element 4's content must be a SlideThumbnail. It is repointed at the new document's page 0.
        ShapeObject so = getElementAt(4);
        if (so != null) {
            SlideThumbnail sf = (SlideThumbnail) so.getContent();
            sf.setTable(doc.getPage(0));//源幻灯片
        }
    }

    /**
     * 初始化默认数据
     */
    public void initDefaults() {
        // Corner points are written once from the default pattern ids (as clone and
        // ObjectFactory default them), then replaced after the fill is built. Slot 6 is switched
        // on and set to black before the second write.
        int[] rs = ShapeFillPainter.getPatternIds(attributes);
        setCornerPoints(rs);
        // The fill builder returns an index, which is stored under attribute 19 of this shape's
        // shared attribute entry through nopKey and setAttrValue.
        int len = ShapeFillKit.buildSolidColorFill(attributes, 268435479, -1, false, 0, null, 0);
        setAttrValue(this.attributes.nopKey(attrType, getSharedAttrIndex(), 19, len));
        // The pattern ids are read again here, so the changes to slot 6 start from the attributes
        // as they stand after the fill was stored.
        rs = ShapeFillPainter.getPatternIds(attributes);
        int idx = rs[6];
        // Each ShapeFillKit call returns a new index that replaces slot 6, and the colour call
        // takes the index the enable call produced, so the two must run in this order.
        idx = ShapeFillKit.setFillEnabled(this.attributes, 201326602, idx, true);
        rs[6] = idx;
        idx = ShapeFillKit.buildPlainColorFill(this.attributes, 201326602, rs[6], ShareObject.BLACK);
        rs[6] = idx;
        setCornerPoints(rs);
        // Edge points come from a fresh read of the pattern ids, not from the corner array with
        // its changed slot 6.
        rs = ShapeFillPainter.getPatternIds(attributes);
        setEdgePoints(rs);
        // getNullElement(4) takes getCornerPoints and getNullElement(5) takes getEdgePoints as
        // attribute indexes, so these adds must follow both writes; with no valid reference those
        // getters return null.
        this.addCell(getNullElement(4));
        this.addCell(getNullElement(5));
        this.addCell(createOriginHandle());
        this.addCell(createStartHandle());
        this.addCell(createMiddleHandle());
        this.addCell(createEndHandle());
        // the (binder, sheet, row, column, flag, level) store hook every page runs with its
        // document's binder (PageObjectController: page.paintOver(getCommandManager(), ...))
        paintOver(sheet.getParent().getCommandManager(), sheet, 103, 0, false, 103);
    }

    /**
     * 源图片区域
     */
    public ShapeObject getSourceHandle() {
        return getElementAt(4);
    }

    /**
     * 目标图片区域
     */
    public ShapeObject getTargetHandle() {
        return getElementAt(5);
    }

    /**
     * DoorsObject对象克隆
     * 请参考super
     */
    @Override
    public DoorsObject clone(AuxSheet srcSheet, int srcIndex, AuxSheet dstSheet, int dstIndex, int opt) {
        // Corner and edge points of the copy are rebuilt from the attributes of its own elements 4
        // and 5; when an element is missing, the pattern ids of this original's attributes are
        // used instead.
        ConnectorShape theClone = (ConnectorShape) super.clone(srcSheet, srcIndex, dstSheet, dstIndex, opt);
        int[] attrs;
        ShapeObject so = theClone.getElementAt(4);
        if (so != null) {
            attrs = PresentationUtil.getShapeAttributes(so);
        } else {
            attrs = ShapeFillPainter.getPatternIds(this.attributes);
        }
        theClone.setCornerPoints(attrs);
        so = theClone.getElementAt(5);
        if (so != null) {
            attrs = PresentationUtil.getShapeAttributes(so);
        } else {
            attrs = ShapeFillPainter.getPatternIds(this.attributes);
        }
        theClone.setEdgePoints(attrs);
        return theClone;
    }

    /**
     * 清理方法
     * 请参考super
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * 获取文档类型编号
     */
    @Override
    public int getDoorsObjectType() {
        return 3350528;
    }

    /**
     * 请参考super
     */
    @Override
    public ShapeObject getNullElement(int type) {
        // Kinds other than 4 and 5 keep what ShapeBase returns, which builds the handle elements
        // for kinds 9, 6, 8 and 7.
        ShapeObject so = super.getNullElement(type);
        if (type == 4) {
            AuxSheet sh = this.sheet.getAuxSheet();
            // Each call builds a fresh thumbnail of page 0, the same page setDocument points it
            // at.
            SlideThumbnail sf = new SlideThumbnail(this.document.getPage(0));
            so = new ShapeObject(sh, sf, true, this.document.getListenerHost());
            int[] rs = getCornerPoints();
            so.setAttrIndexes(rs);
            so.setOthers16002(4);
            PresentationUtil.drawSelectionFrame(so, this);
        } else if (type == 5) {
            AuxSheet sh = this.sheet.getAuxSheet();
            int D_W = this.document.getPageDimensionFitted().width;
            int D_H = this.document.getPageDimensionFitted().height;
            PlaceholderFactory layoutCache = this.document.getPageAt(0).getLayoutCache();
            ShapeTextObject to = new ShapeTextObject(layoutCache.getNotes(this), null, this.sheet.getParent().getEditor(), sh, 14);
            so = new ShapeObject(sh, to, true, this.document.getListenerHost());
            to.setSolidObject(so);
            int[] rs = getEdgePoints();
            so.setAttrIndexes(rs);
            so.setOthers16002(5);
            // Fractions of the fitted page size: on a 960 by 540 page the box starts at 128, 256.5
            // and is 704 wide and 243 high, so it ends at 832 across and 499.5 down.
            float x = (float) D_W * 0.13333334f;
            float y = (float) D_H * 0.475f;
            float w = (float) D_W * 0.73333335f;
            float h = (float) D_H * 0.45f;
            so.setBounds(x, y, w, h);
        }
        return so;
    }

    /**
     * 类型编号
     */
    @Override
    public int getTypeCode() {
        return 3;
    }
}
