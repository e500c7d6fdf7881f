/*
 * Models a slide group that is either a root group or a linked child, the two groups of a pair
 * pointing at each other through parent. Root groups keep the style index, description and lock
 * flag as entries in others, with text held in store 24 of the sheet, while child groups forward
 * those reads and writes to parent, which must be set. Pages refer to a group through
 * getSourceSlide, and format changes, emptiness checks and getChildren scan them. The handle
 * creators lay out text elements from this group's own layout cache in one row near the page
 * bottom.
 */
package emo.pg.layout2;

import com.syrotro.office.base.R;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.PlaceholderFactory;
import emo.pg.render.AnimatedShape;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 幻灯片组对象
 */

public abstract class GroupShape extends ShapeBase
{
    /** 模板对象组的辅助对象 */
    protected transient PlaceholderFactory layoutCache;
    /** 隐藏的模版和母版 */
    protected transient boolean hidden2;
    /** 关联的幻灯片组 */
    protected transient GroupShape parent;

    /**
     * 设置关联的幻灯片组, 并让对方也关联到本组
     */
    public void setDocument(GroupShape sourceGroup)
    {
        // Links both ways: A.setDocument(B) sets A.parent to B, then B.setDocument(A) sets
        // B.parent to A, and the recursion stops because A.getParent() is already B. Passing null
        // clears only this side; the former partner keeps its link to this group.
        this.parent = sourceGroup;
        if(sourceGroup != null && sourceGroup.getParent() != this)
            sourceGroup.setDocument(this);
    }

    /**
     * 格式对象改变时，引用该对象的布局也需要重新设置格式
     */
    @Override
    public boolean setFormatObject(ColorPalette data)
    {
        boolean dataChanged = super.setFormatObject(data);

        for ( int k=0; k<document.getPageCountValue(); k++ )
        {
            SlideLayout layout = document.getPageAt(k);
            // Only pages whose source slide is this group and that report isInactive are given a
            // null format object; pages that use the linked group are not visited here.
            if (layout.getSourceSlide() == this) {
                if ( layout.isInactive()) {
                    layout.setFormatObject((ColorPalette) null);
                }
            }
        }
        return dataChanged;
    }

    /**
     * 应用的样式索引
     * 返回-1表示没有应用
     */
    public int getStyleIndex() {
        int styleIdx;
        // The style index lives only on the root; an invalid reference reads as -1, and a child
        // group asks its parent.
        if ( isRootType()) {
            int ref = CellOps.getEncodedCellRef(others, 0x7ffe);
            styleIdx = CellOps.isValidInt(ref) ? ref : -1;
        } else {
            GroupShape pg = getParent();
            styleIdx = pg.getStyleIndex();
        }
        return styleIdx;
    }

    /** The place of this master among the presentation's masters (-1 when it is not one of them). */
    public int getLayoutNumber() {
        return this.document != null ? this.document.indexOfMaster(this) : -1;
    }

    /**
     * 获取幻灯片定义描述
     */
    public String getDescription() {
        // A child group forwards to its parent. On the root the text is read from store 24, and an
        // unset key or a null entry both fall back to the default description resource.
        if (!isRootType()) {
            return getParent().getDescription();
        }
        int ref = CellOps.getEncodedCellRef(others, 0x7fe5);
        String des;
        if (!CellOps.isValidInt(ref)) {
            des = MainApp.getResourceString(R.string.a0000_slide_view_default_des_temp);
        } else {
            String nameString = (String) sheet.getCellObject(24, ref);
            des = nameString;
            if (nameString == null) {
                des = MainApp.getResourceString(R.string.a0000_slide_view_default_des_temp);//无描述
            }
        }
        return des;
    }

    /**
     * 获取第一个点
     */
    public ShapeObject getFirstHandle() {
        // Root groups keep these two elements at kinds 1 and 2, child groups at 3 and 10; clone
        // uses them to rebuild corner and edge points.
        if (isRootType()) {
            return getElementAt(1);
        } else {
            return getElementAt(3);
        }
    }

    /**
     * 幻灯片组的第二个点(属性对象)
     */
    public ShapeObject getSecondHandle() {
        if (isRootType()) {
            return getElementAt(2);
        } else {
            return getElementAt(10);
        }
    }

    /**
     * 幻灯片组的标题
     */
    public String getTitle() {
        // Unlike getDescription, the title is read from this group's own entry even for a child
        // group, and null means none was set.
        int ref = CellOps.getEncodedCellRef(others, 0x7fb9);
        return CellOps.isValidInt(ref) ? (String) sheet.getCellObject(24, ref) : null;
    }

    /** 隐藏的模版和隐藏的母版 */
    public boolean isHidden2() {
        return hidden2;
    }

    /**
     * 是否锁定
     */
    public boolean isLocked()
    {
        if(isRootType()) {
            // The stored value must be both valid and nonzero; setLocked5 writes 1 or 0, so
            // writing false reads back as unlocked.
            int ref = CellOps.getEncodedCellRef(others, 0x3eC7);
            return ref != 0 && CellOps.isValidInt(ref);
        }

        return getParent().isLocked();
    }

    /**
     * 空的幻灯片或模板
     * 如果文档内无引用本组或关联组的幻灯片，则认为是空的幻灯片或空的模板
     */
    public boolean isEmptyGroup()
    {
        // A group without a document counts as empty. Otherwise the first page whose source slide
        // is this group or its linked parent makes it non-empty.
        if(document == null)
            return true;

        int cnt = document.getPageCountValue();
        for(int k=0; k<cnt; k++) {
            SlideLayout layout = document.getPageAt(k);
            if(layout.getSourceSlide() == this) {
                return false;
            } else if(getParent() != null && layout.getSourceSlide() == getParent()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 模板对象组的辅助对象
     */
    public PlaceholderFactory getLayoutCache() {
        PlaceholderFactory lc;
        if (isRootType()) {
            // Created lazily on the root and kept until dispose releases it; a child group never
            // fills its own field but shares its parent's cache.
            if (null == this.layoutCache) {
                this.layoutCache = new PlaceholderFactory(this.document, this);
            }
            lc = this.layoutCache;
        } else {
            lc = getParent().getLayoutCache();
        }
        return lc;
    }

    /**
     * 创建尾注柄点对象
     */
    @Override
    protected ShapeObject createEndHandle() {
        AuxSheet sh;
        ComposeElement rt;
        // The row sits at 0.91076124 of the page height and is 0.069291346 of it high: on a 960 by
        // 540 page that is y 491.8 and height 37.4. The end box starts at 698.1 and is 15 narrower
        // than the start box, 212.3 against 227.3.
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        ShapeTextObject.getEditor2(sh, 14).getDocument();
        // Text comes from this group's own layout cache, not from page 0's cache as in ShapeBase;
        // the start and middle handles do the same.
        rt = getLayoutCache().getHeaderField();
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, 1, null, document.getListenerHost());
        // The default style attributes of the host's libraries (no attribute indexes given), as
        // the constructor applies them.
        so.applyDefaultAttrs(null, document.getListenerHost());
        so.setOthers16002(7);
        // Bounds are set between setLocked2(false) and setLocked2(true), so the element ends
        // locked with its bounds in place.
        so.setLocked2(false);
        so.setBoundsWithGuide(D_W * 0.72723633f, D_H * 0.91076124f, D_W * 0.23682107f - 15.0f, D_H * 0.069291346f, document.getListenerHost());
        so.setLocked2(true);
        so.markStateFour();
        so.setRotation(0.0f);
        so.setPage(this);
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        // The solid and three-D indexes are each read from the element, passed through
        // setFillEnabled with false against this group's attributes, and the returned index
        // written back.
        so.setFlagRange(ShapeFillKit.setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(ShapeFillKit.setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * 建立头注柄点对象
     */
    @Override
    protected ShapeObject createStartHandle() {
        AuxSheet sh;
        ComposeElement rt;
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        ShapeTextObject.getEditor2(sh, 14).getDocument();
        rt = getLayoutCache().getFooterField();
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, 1, null, document.getListenerHost());
        so.setOthers16002(6);
        so.setLocked2(false);
        // On a 960 by 540 page the start box begins at 48.7 across and is 227.3 wide, ending at
        // 276.0, before the middle box.
        so.setBoundsWithGuide(D_W * 0.050718848f, D_H * 0.91076124f, D_W * 0.23682107f, D_H * 0.069291346f, document.getListenerHost());
        so.setLocked2(true);
        so.markStateFour();
        so.setRotation(0.0f);
        so.setPage(this);
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        so.setFlagRange(ShapeFillKit.setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(ShapeFillKit.setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * 建立中注柄点对象
     */
    @Override
    protected ShapeObject createMiddleHandle() {
        AuxSheet sh;
        ComposeElement rt;
        int D_W = this.document.getPageDimensionFitted().width;
        int D_H = this.document.getPageDimensionFitted().height;
        sh = this.sheet.getAuxSheet();
        ShapeTextObject.getEditor2(sh, 14).getDocument();
        rt = getLayoutCache().getDateField();
        ShapeTextObject to = new ShapeTextObject(rt, null, sh.getParent().getEditor(), sh, 14);
        ShapeObject so = new ShapeObject(sh, to, 1, null, document.getListenerHost());
        so.setOthers16002(8);
        so.setLocked2(false);
        // On a 960 by 540 page the middle box runs from 332.8 to 641.4 across, between the start
        // box, which ends at 276.0, and the end box, which starts at 698.1.
        so.setBoundsWithGuide(D_W * 0.34664536f, D_H * 0.91076124f, D_W * 0.3214856f, D_H * 0.069291346f, document.getListenerHost());
        so.setLocked2(true);
        so.markStateFour();
        so.setRotation(0.0f);
        so.setPage(this);
        int cross_idx_bh = so.getSolidIndex();
        int mask_c = so.getTypeCodeB();
        so.setFlagRange(ShapeFillKit.setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        cross_idx_bh = so.getThreeDIndex();
        mask_c = so.getTypeCodeB();
        so.setVerticalOffset(ShapeFillKit.setFillEnabled(this.attributes, mask_c, cross_idx_bh, false));
        return so;
    }

    /**
     * Whether this is the linked (non-root) group of a pair: it keeps no style entry of its own
     * and asks its parent, the root group (as getStyleIndex and getDescription do).
     */
    public boolean isChildLayout() {
        return !isRootType();
    }

    /**
     * Whether this is the root group of a linked pair (setDocument links two masters both ways):
     * the one a slide of layout 0 takes, as SlideLayout.applySlide's filter replaces a linked child
     * by its parent for such a slide; a paste moves a slide of another layout on to the pair's
     * other group.
     */
    public boolean isTitlePair() {
        return isRootType() && this.parent != null;
    }

    /**
     * Whether this is the linked (child) group of a pair, the one slides of layouts other than 0
     * take (see isTitlePair).
     */
    public boolean isContentPair() {
        return isChildLayout() && this.parent != null;
    }

    /**
     * 获取关联的幻灯片组
     */
    public GroupShape getParent() {
        return this.parent;
    }

    /**
     * 从源幻灯片组复制对象, 并复制其组合和锁定信息
     */
    public void setDocument2(GroupShape sourceGroup) {
        int pageGroupId;
        ShapeObject pg;
        MergeManager tm;
        int new_idx;
        int add_type = 49;
        Hashtable rlt = new Hashtable();
        // Step one copies each source element whose hasFlagOn is false and whose getSmallValue is
        // not a basic type into store 49 of this group's aux sheet, appends it here, and maps the
        // source element's kind to the copy's kind in rlt.
        for (int k = 0; k < sourceGroup.getCellCount(); k++) {
            pg = sourceGroup.getElement(k);
            if (!pg.hasFlagOn()) {
                int shape_type = pg.getSmallValue();
                if (!PresentationUtil.isBasicType(shape_type)) {
                    pageGroupId = pg.getGroupIndex();
                    new_idx = CellOps.copyCellAcrossSheets(sourceGroup.getSheet().getAuxSheet(), 49, pageGroupId, getSheet().getAuxSheet(), 49, -1, 0);
                    appendCell(new_idx);
                    ShapeObject che = (ShapeObject) this.sheet.getCellObject(add_type, new_idx);
                    if (che != null) {
                        pageGroupId = pg.getKind();
                        int c_kind = che.getKind();
                        rlt.put(pageGroupId, c_kind);
                    }
                }
            }
        }
        // Merge and lock data are carried over only when at least one shape was copied, and only
        // for entries that refer to copied kinds.
        if (rlt.size() > 0) {
            tm = sourceGroup.getLockHelper();
            MergeManager cm = getLockHelper();
            if (tm != null) {
                MergeRowObject mro = tm.getOrCreateRowObject();
                int row_count = mro.getCellCount();
                if (mro != null && row_count > 0) {
                    Vector v1 = new Vector();
                    Vector v2 = new Vector();
                    MergeRowObject mro_ = cm.getOrCreateRowObject();
                    // cols holds getRowIndexes and is the array looked up in rlt; the matching
                    // getColumnIndexes value is kept as it is and paired with the mapped kind when
                    // appended to this group's row object.
                    int[] rows = mro.getColumnIndexes();
                    int[] cols = mro.getRowIndexes();
                    for (pageGroupId = 0; pageGroupId < row_count; pageGroupId++) {
                        Integer id = (Integer) rlt.get(cols[pageGroupId]);
                        if (id != null) {
                            v1.add(id);
                            v2.add(rows[pageGroupId]);
                        }
                    }
                    row_count = v1.size();
                    if (row_count > 0) {
                        rows = new int[row_count];
                        cols = new int[row_count];
                        for (pageGroupId = 0; pageGroupId < row_count; pageGroupId++) {
                            rows[pageGroupId] = (Integer) v1.get(pageGroupId);
                            cols[pageGroupId] = (Integer) v2.get(pageGroupId);
                        }
                        mro_.appendIndexes(rows, cols);
                    }
                }
                // Each merge row starts with a kind at index 0, and its values from index 1 on
                // match cells getCellAt(row, j - 1). A row is kept only if its own kind and at
                // least one cell's direction are in rlt. Example: with rlt 5 to 12 and 7 to 15,
                // row [5, 40, 41] whose two cells have directions 7 and 9 becomes [12, 40], and
                // the first cell's direction is set to 15.
                int[][] rcd = tm.getMergeData();
                if (rcd != null) {    //复制组合和锁定信息
                    Vector row_v = new Vector();
                    row_count = rcd.length;
                    for (pageGroupId = 0; pageGroupId < row_count; pageGroupId++) {
                        Integer id = (Integer) rlt.get(rcd[pageGroupId][0]);
                        if (id != null) {
                            Vector r_v = null;
                            int col_count = rcd[pageGroupId].length;
                            for (int j = 1; j < col_count; j++) {
                                AnimatedShape sf = tm.getCellAt(pageGroupId, j - 1);
                                if (sf != null) {
                                    Integer fix = (Integer) rlt.get(sf.getDirection());
                                    if (fix != null) {
                                        if (r_v == null) {
                                            r_v = new Vector();
                                        }
                                        r_v.add(rcd[pageGroupId][j]);
                                        sf.setDirection(fix);
                                    }
                                }
                            }
                            if (r_v != null) {
                                new_idx = r_v.size() + 1;
                                int[] merge = new int[new_idx];
                                merge[0] = id;
                                for (int j = 1; j < new_idx; j++) {
                                    merge[j] = (Integer) r_v.get(j - 1);
                                }
                                row_v.add(merge);
                            }
                        }
                    }
                    row_count = row_v.size();
                    if (row_count > 0) {
                        // New rows are appended after any merge rows this group already has, and
                        // the combined array is stored through setMergeData.
                        int[][] shape = cm.getMergeData();
                        int[][] shape2;
                        if (shape == null) {
                            shape2 = new int[row_count][];
                            for (int j = 0; j < row_count; j++) {
                                shape2[j] = (int[]) row_v.get(j);
                            }
                        } else {
                            int nn = shape.length;
                            shape2 = new int[nn + row_count][];
                            for (int j = 0; j < nn; j++) {
                                shape2[j] = shape[j];
                            }
                            for (int j = nn; j < nn + row_count; j++) {
                                shape2[j] = (int[]) row_v.get(j - nn);
                            }
                        }
                        cm.setMergeData(shape2);
                    }
                }
            }
        }
    }

    /**
     * 清理占用的资源
     * 请参考super
     */
    @Override
    public void clear(AuxSheet sheet, int row, int index) {
        int cross_idx_bh = getAttrType();
        int mask_c = getSharedAttrIndex();
        // The shared attribute entry is flagged and its formula slot cleared before super.clear
        // runs.
        this.attributes.setBoolFlag(cross_idx_bh, mask_c, true);
        this.attributes.clearFormulaSlot(cross_idx_bh, mask_c);
        super.clear(sheet, row, index);
    }

    /**
     * DoorsObject对象的拷贝
     * 请参考super
     */
    @Override
    public DoorsObject clone(AuxSheet srcSheet, int srcIndex, AuxSheet dstSheet, int dstIndex, int opt) {
        GroupShape theClone = (GroupShape) super.clone(srcSheet, srcIndex, dstSheet, dstIndex, opt);
        int[] attrs;
        // setSheet runs first, before the corner and edge point writes below that store through
        // the clone's sheet.
        theClone.setSheet(dstSheet);
        ShapeObject so = theClone.getFirstHandle();
        if (so != null) {
            attrs = PresentationUtil.getShapeAttributes(so);
        } else {
            attrs = ShapeFillPainter.getPatternIds(theClone.getAttributes());
        }
        theClone.setCornerPoints(attrs);
        so = theClone.getSecondHandle();
        if (so != null) {
            attrs = PresentationUtil.getShapeAttributes(so);
        } else {
            attrs = ShapeFillPainter.getPatternIds(theClone.getAttributes());
        }
        theClone.setEdgePoints(attrs);
        // When the flag taken from opt is not 3 and this original is hidden, every element of the
        // copy gets setOthers16356(true).
        if (getFlag(opt) != 3 && isHidden2()) {
            int len = theClone.getCellCount();
            for (int k = 0; k < len; k++) {
                so = theClone.getElement(k);
                so.setOthers16356(true);
            }
        }
        return theClone;
    }

    /**
     * 对象的拷贝
     * 请参考super
     */
    @Override
    public Object clone() {
        GroupShape theClone = (GroupShape) super.clone();
        // The copy starts unlinked and without a cache: it must be paired again through
        // setDocument(GroupShape), and getLayoutCache builds a new cache on first use if it is a
        // root.
        theClone.parent = null;
        theClone.layoutCache = null;
        return theClone;
    }

    /**
     * 设置幻灯片定义描述
     */
    public void setDescription(String text) {
        int id;
        // A child group writes the description on its parent, matching getDescription, which reads
        // it there.
        if (isRootType()) {
            id = this.sheet.setCellObject(24, text);
            this.others = CellOps.setIntEntryNoFlags(this.others, 0x7fe5, id, false);
        } else {
            getParent().setDescription(text);
        }
    }

    /**
     * 清理方法，释放占用的所有资源
     * 请参考super
     */
    @Override
    public void dispose() {
        super.dispose();
        // Only a root ever holds a cache in this field, since child groups use their parent's. The
        // parent link is cleared on this side only.
        if (layoutCache != null) {
            layoutCache.release();
            layoutCache = null;
        }
        this.parent = null;
    }

    /**
     * 幻灯片组重命名
     */
    public void setTitle(String title) {
        // Unlike setDescription, the title is stored on this group whether or not it is a root.
        int xx = this.sheet.setCellObject(24, title);
        this.others = CellOps.setIntEntryNoFlags(this.others, 0x7fb9, xx, false);
    }

    /**
     * getStyleIndex's setter: the first of this master's 18 styles in store 50 (title at +9, body
     * at +10, as PptImporter reads them). Has no effect on a non-root group, which asks its master.
     */
    public void setStyleIndex(int index) {
        if (isRootType()) {
            this.others = CellOps.setIntEntryNoFlags(this.others, 0x7ffe, index, false);
        }
    }

    /**
     * 锁定幻灯片或模板组
     */
    public void setLocked5(boolean flag)
    {
        // Only a root stores the flag; child groups read it from their parent in isLocked, so
        // calling this on a child changes nothing.
        if(isRootType()) {
            int value = flag ? 1 : 0;
            this.others = CellOps.setIntEntryNoFlags(this.others, 0x3eC7, value, false);
        }
    }

    /**
     * 刷新格式(请参考super)
     * 引用该对象的布局也需要重新刷新格式
     */
    @Override
    public void refreshFormat()
    {
        super.refreshFormat();

        // Same filter as setFormatObject: only inactive pages whose source slide is this group are
        // refreshed.
        for(int k=0; k<document.getPageCountValue(); k++) {
            SlideLayout layout = document.getPageAt(k);
            if(layout.getSourceSlide() == this) {
                if(layout.isInactive()) {
                    layout.refreshFormat();
                }
            }
        }
    }

    /**
     * 获取所有引用该模板或母版的布局集合
     * storeParent ：是否也包括引用关联组的布局
     */
    public SlideLayout[] getChildren(boolean storeParent)
    {
        SlideLayout[] children = null;
        int n = 0;
        Vector v = null;
        // Pages are collected in page order, and the result is null, not an empty array, when none
        // match. With storeParent and no linked parent, getParent() is null, so pages whose source
        // slide is null are also taken.
        for(int k=0; k<document.getPageCountValue(); k++)
        {
            SlideLayout layout = document.getPageAt(k);
            GroupShape design = layout.getSourceSlide();
            if(design == this)
            {
                if(n == 0)
                    v = new Vector();
                v.add(layout);
                n++;
            }
            else if(storeParent && design == getParent())
            {
                if(n == 0)
                    v = new Vector();
                v.add(layout);
                n++;
            }
        }
        if(n != 0)
        {
            children = new SlideLayout[n];
            for(int k=0; k<n; k++) {
                children[k] = (SlideLayout) v.get(k);
            }
        }

        return children;
    }

    /**
     * 设置隐藏
     */
    public void setHidden(boolean flag) {
        this.hidden2 = flag;
    }

    /** Whether the master carries programmable tags (PptBinaryWriter writes its ProgTags then). */
    private boolean progTags;

    /** The master's display flags (PptBinaryWriter's master list marks a master with any set). */
    private int displayFlags;

    public boolean hasProgTags() {
        return progTags;
    }

    public int getDisplayFlags() {
        return displayFlags;
    }
}
