/*
 * Keeps a slide's placeholder shapes (the ShapeObject cells of this Table) in line with a layout
 * template (SlideLayout2) and a master (the GroupShape held as the source slide). populateCells
 * builds the placeholders from a template. changeLayout turns a layout switch into one
 * CompoundEdit: existing placeholders are collected, matched to the new template's slots by kind,
 * then moved, renumbered and restyled; missing ones are created, and leftovers are hidden or
 * removed, along with their animation and merge entries. applySlide and setSourceSlide attach a
 * master, and most other methods read it, so changeLayout and getCellObjects need one set first.
 * Several getters read a value from the slide's others record and fall back to the document's
 * setting when that key holds no valid value.
 */
package emo.pg.layout2;

import com.android.java.awt.Color;

import emo.main.MainApp;
import emo.pg.render.AnimatedShape;
import emo.pg.event.PresentationEvent;
import emo.pg.layout.PlaceholderFactory;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.undo.MediaObjectEdit;
import emo.pg.undo.ObjectListEdit;
import emo.pg.undo.ObjectPropertyEdit;
import emo.pg.undo.SelectionEdit;
import emo.pg.undo.ShapeStateEdit;
import emo.i.effects.SpacingAttr;
import emo.shape.CurvePath;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * 幻灯片的布局，管理幻灯片中的占位文本框。
 */
public final class SlideLayout extends Table {

    /**
     * The master (source slide); replaced only through setSourceSlide, which ignores null, and
     * dropped from copies by clone.
     */
    private transient GroupShape sourceSlide;
    /**
     * Ink paths returned by getBoards; releaseCaches drops them together with colors.
     */
    private transient ArrayList<CurvePath> cachedCells;
    /**
     * releaseCaches clears this list whenever cachedCells is non-null, so it must be non-null
     * whenever cachedCells is.
     */
    private transient ArrayList<Color> colors;
    /**
     * Released by releaseCaches on its own, whether or not cachedCells is set.
     */
    private transient ArrayList<Float> sizes;

    private transient int cursor = -1;
    transient boolean enabled = true;

    private transient boolean dirty = false;

    /**
     * Finds and removes an existing shape matching a layout code from the given
     * list.
     *
     * @param cells the list of cells to search
     * @param code the layout category code
     * @return the matched cell object, or null if none
     */
    private ShapeObject takeMatchingCell(List<ShapeObject> cells, int code) {
        // The list is scanned in order and the first cell that qualifies is taken.
        int total = cells.size();
        for (int i = 0; i < total; i++) {
            ShapeObject cell = cells.get(i);
            int kind = cell.getSmallValue();
            // Kinds that satisfy isAltType or isSpecialType also need a text object with content
            // before they match; any other kind matches through clearEntry alone.
            if (PresentationUtil.isAltType(code) || PresentationUtil.isSpecialType(code)) {
                if (clearEntry(kind, code) && ((ShapeTextObject) cell.getContent()).hasContent()) {
                    // The method returns as soon as it removes a cell, so the shifted indexes of
                    // the remaining cells are never used.
                    cells.remove(i);
                    return cell;
                }
            } else {
                if (clearEntry(kind, code)) {
                    cells.remove(i);
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Picks a reusable cell whose kind matches code through clearEntry and whose text has content,
     * preferring one whose align mode equals index, and removes it from the list.
     */
    private ShapeObject takeCellWithIndex(List<ShapeObject> cells, int code, int index) {
        //判断当前格式幻灯片中是否存在有对应的元素存在
        int total = cells.size();
        ShapeObject cellMatch = null;
        ShapeObject cell = null;
        for (int i = 0; i < total; i++) {
            ShapeObject current = cells.get(i);
            if (!clearEntry(current.getSmallValue(), code) || !((ShapeTextObject) current.getContent()).hasContent()) {
                continue;
            }
            // cell ends up as the last qualifying cell seen, or as the exact align match, because
            // the loop stops at that match.
            cell = current;
            int align = current.getAlignMode();
            if (align == index) {
                cellMatch = current;
                break;
            }
        }
        // Slots 0 and 1 accept only an exact align match. Higher slots fall back to the last
        // qualifying cell. For example, with index 2 and qualifying cells A (align 1) and B (align
        // 0), neither matches 2, so B is returned; with index 1 and no cell of align 1, the result
        // is null.
        if (index <= 1 || cellMatch != null) {
            cell = cellMatch;
        }
        if (cell != null) {
            // The cell is removed by identity, so the caller will not reuse it for a later slot.
            cells.remove(cell);
        }
        return cell;
    }

    /**
     * Returns where the template's slots should start in the cell list: the index of the last cell
     * that matches the first template code present on the slide, or the cell count when none is
     * present.
     */
    private int findInsertIndex(SlideLayout2 info) {
        int insertPos = -1;
        int typeCount = info.getTypeCount();
        ShapeObject shape;
        int count = getCellCount();

        // Template codes are tried in order and the first code with any match decides. For
        // example, with codes [13, 14] and cells [picture, kind 13, kind 14], code 13 matches the
        // cell at index 1, so the result is 1.
        for (int i = 0; i < typeCount; i++) {
            int layoutCode = info.getCell(i);
            for (int j = 0; j < count; j++) {
                shape = getElement(j);
                int code = shape.getSmallValue();
                if (clearEntry(code, layoutCode)) {
                    insertPos = indexOf(shape);
                }
            }
            if (insertPos >= 0) {
                break;
            }
        }

        if (insertPos < 0) {//slideLayout中不包含对应的元素
            insertPos = count;
        }
        return insertPos;
    }

    /**
     * Two kinds are treated as the same slot when they are equal, when both satisfy isSpecialType,
     * or when both satisfy isAltType. So any two special kinds match each other, and so do any two
     * alt kinds.
     */
    private boolean clearEntry(int kind, int type) {
        if (kind == type) {
            return true;
        }
        if ((PresentationUtil.isSpecialType(type)
                && PresentationUtil.isSpecialType(kind)) // 第一文本框
                || (PresentationUtil.isAltType(type)
                && PresentationUtil.isAltType(kind))) {// 第二文本框
            return true;
        }
        return false;
    }

    /**
     * Switches the master when a layout change crosses layout type 0. Going from a nonzero type to
     * 0, the master is replaced by its parent when it has one. Going from 0 to a nonzero type, a
     * child-layout master is replaced by its parent. The master must be set before this is called;
     * changeLayout checks that first.
     */
    private boolean updateAuxForLayout(SlideLayout2 oldLayout, SlideLayout2 nowLayout) {
        boolean found = true;
        boolean changed = false;
        if (oldLayout.getLayoutType() != 0 && nowLayout.getLayoutType() == 0) {
            GroupShape source = getSourceSlide();
            if (source.getParent() != null) {
                resetSourceSlide(source.getParent());
            } else {
                // With no parent to move to, nothing is reset and the result stays false.
                found = false;
            }
            changed = found;
        } else if (oldLayout.getLayoutType() == 0 && nowLayout.getLayoutType() != 0) {
            GroupShape source = getSourceSlide();
            if (source.isChildLayout()) {
                resetSourceSlide(source.getParent());
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public ColorPalette getFormat() {
        // The slide's own palette wins; only when it has none is the master's palette used.
        ColorPalette cp = super.getFormat();
        if (cp == null && getSourceSlide() != null) {
            cp = getSourceSlide().getFormat();
        }
        return cp;
    }

    @Override
    public boolean isWrapped() {
        // This getter and the seven below follow one rule. When the others record holds no valid
        // int under the getter's key, the document's setting is used (false, 0 or an empty string
        // when there is no document); otherwise the stored value comes from the superclass.
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16061))) {
            return document != null ? document.isShowNumber() : false;
        } else {
            return super.isWrapped();
        }
    }

    @Override
    public boolean isFlagAux5() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16062))) {
            return document != null ? document.isNumberFirst() : false;
        } else {
            return super.isFlagAux5();
        }
    }

    @Override
    public int getAutoTextType() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16063))) {
            return document != null ? document.getFirstSlideNumber() : 0;
        } else {
            return super.getAutoTextType();
        }
    }

    @Override
    public String getText() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 32742))) {
            // The document's default footer text depends on isFlagAux5, which itself may fall back
            // to the document.
            return document != null ? document.getFooterTextOrDefault(isFlagAux5()) : "";
        } else {
            return super.getText();
        }
    }

    @Override
    public boolean isLinked() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16065))) {
            return document != null ? document.isTitleShown() : false;
        } else {
            return super.isLinked();
        }
    }

    @Override
    public String getAltText() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 32743))) {
            return document != null ? document.getHeaderText() : "";
        } else {
            return super.getAltText();
        }
    }

    @Override
    public boolean isMergeable() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16066))) {
            return document != null ? document.isFooterShown() : false;
        } else {
            return super.isMergeable();
        }
    }

    @Override
    public int getCellIndex() {
        if (!CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16067))) {
            return document != null ? document.getFooterIndex() : 0;
        } else {
            return super.getCellIndex();
        }
    }

    /**
     * 插入一个新的正文文本框
     */
    public ShapeObject addComposeElement(ComposeElement ce, int direction) {
        // 新插入的元素默认的大小与位置
        int pw = document.getPageDimensionFitted().width;
        // Both the position and the size of the new box are fractions of the fitted page size.
        int ph = document.getPageDimensionFitted().height;

        AuxSheet doc = sheet.getAuxSheet();
        // 插入内容
        int relatType = getOwnerElementIndex();
        // Body boxes take their style from the master's edge points, while addComposeBox uses its
        // corner points.
        int[] styleIndex = getSourceSlide().getEdgePoints();

        AuxSheet doc2 = document.getSheet();
        // Text mode 1 goes with owner element index 0 and mode 2 with any other index. This
        // matches changeLayout, which sets mode 1 for kind 16 and mode 2 for other alt kinds.
        ShapeTextObject stc = new ShapeTextObject(ce, null, doc2.getParent().getEditor(), doc2, 10, (byte) (relatType == 0 ? 1 : 2));
        ShapeObject newshape = new ShapeObject(doc, stc, 1, styleIndex, document.getListenerHost());
        stc.setSolidObject(newshape);

        // Owner element index 0 gives kind 16 with a centred box. On a 1000 by 750 page this is x
        // 150, y about 425.2, width about 700.4 and height about 191.7. Otherwise kind 14 is used,
        // at x 50, y about 175.2, width about 900.4 and height about 495.3.
        if (relatType == 0) {
            newshape.setOthers16002(16);
            newshape.setBounds3(pw * 0.15f, ph * 0.56692916f, pw * 0.70039374f, ph * 0.25564304f);
            ContentTypes.registerShape(document.getDocument5(), newshape);
        } else {
            newshape.setOthers16002(14);//设置第二文本框的大小位置
            newshape.setBounds3(pw * 0.05f, ph * 0.23359580f, pw * 0.90039370f, ph * 0.66036750f);
            ContentTypes.registerShape(document.getDocument5(), newshape);

        }

        newshape.setRotation(0.0f);

        // direction goes through setOther16022, the setter changeLayout uses to give indexed
        // bodies their slot index.
        newshape.setOther16022(direction);

        // The number is set through setOther16021, the setter changeLayout uses for a
        // placeholder's template slot; this box takes slot 1.
        newshape.setOther16021(1);
        appendCell(newshape);
        // 触发事件
        PresentationEvent e = new PresentationEvent(this,
                200, newshape);
        // Event 200 is fired only after appendCell, so listeners find the shape already in the
        // slide.
        document.fireEvent(e);

        // Set only after the event is fired, so listeners see the shape before this mode is
        // applied (the slide text component type 10, as the pastes set 14 on theirs).
        stc.setComponentType(10);
        return newshape;
    }

    /**
     * 根据布局，生成幻灯片元素。 参数布局用于生成元素时使用的模板。
     *
     */
    public void populateCells(int typeFlags, int layoutType, boolean modeFlag) {
        ShapeObject cell;
        int count = 0;
        // The template becomes the owner info before any shape is made, so createShape and the
        // later helpers see the new layout.
        SlideLayout2 info = PresentationUtil.createLayoutTemplate(layoutType);
        setOwnerInfo(info);
        // Placeholders are made only in the edit view or for a new file. Otherwise count stays 0
        // and the slide is handled like a blank one.
        if (MainApp.getInstance().isEditView() || MainApp.getInstance().isNewFile()) {
            count = info.getTypeCount();
        }
        if (count == 0) {//空白页面
            // This also runs for a template with no types: the slide gets its title section in the
            // document even without placeholders.
            SlideLayoutUtils.ensureTitleSection(document, document.indexOfPage(this), modeFlag);
        }
        for (int i = 0; i < count; i++) {
            //根据布局类型来创建对应的元素
            cell = PresentationUtil.createShape(this, info.getCell(i), modeFlag);
            cell.setOther16021(i);
            // 设置和布局的关联属性
            cell.setOther16022(i);
            //设置属性
            if (info.hasSecondBody()) {
                // The edit returned here is not kept, so this attribute change is not part of any
                // undo step.
                SlideLayoutUtils.createAttrEdit(cell, i);
            }
            PresentationUtil.layoutShapeEdit(document, this, cell);
            appendCell(cell);
            //添加图形
            if (cell.getType() == 7) {
                LayoutUpdater.layoutObjectMode(cell,
                        getDocument().getListenerHost().getView(), 0);
            }
            ContentTypes.registerShape(sheet, cell);
        }
    }

    public void setSourceSlide(GroupShape sourceSlide) {
        if (sourceSlide == null) {
            // A null master is ignored, so the slide keeps the one it had.
            return;
        }
        this.sourceSlide = sourceSlide;
        // The master's shared attribute index is written under key -32765 of this slide's
        // attribute record, and the resulting state becomes this slide's attribute value.
        int state = attributes.nopKey(attrType, getSharedAttrIndex(), -32765,
                sourceSlide.getSharedAttrIndex());
        setAttrValue(state);
        // The slide index is copied from the master's layout number into the key getSlideIndex
        // reads.
        setSlideIndex(sourceSlide.getLayoutNumber());
    }

    public void attachSourceWithCheck(GroupShape sourceSlide, boolean filter) {
        // keepStyle is false, so paragraphs are restyled through applyLayoutStyle; clearBody is
        // true and there is no selection.
        applySlideWithFlags(sourceSlide, filter, false, null);
    }

    /**
     * 为Slide Layout应用模板
     */
    public void applySlide(GroupShape sourceSlide, boolean filter, boolean applyStyle, boolean clearBody, long[] sels) {
        if (filter) {
            // For a slide of layout type 0, a slide-linked source that has a parent is replaced by
            // that parent.
            if (isFirst() && sourceSlide.isChildLayout() && sourceSlide.getParent() != null) {
                setSourceSlide(sourceSlide.getParent());
            } else {
                setSourceSlide(sourceSlide);
            }
        } else {
            setSourceSlide(sourceSlide);
        }

        // The master is read back because setSourceSlide may have been given the parent rather
        // than the argument.
        GroupShape source = getSourceSlide();
        for (int i = 0; i < getCellCount(); i++) {
            ShapeObject shape = getElement(i);
            // Cells numbered -1, the leftovers changeLayout hides, keep their attributes.
            if (shape.getSpanIndex() == -1) {
                continue;
            }

            // Kinds that satisfy isSpecialType are reset to the master's corner points, and shapes
            // for which isBitmapShape holds are reset to its edge points.
            if (PresentationUtil.isSpecialType(shape.getSmallValue())) {
                shape.applyDefaultAttrs(source.getCornerPoints(), getDocument().getListenerHost());
            } else if (PresentationUtil.isBitmapShape(shape)) {
                shape.applyDefaultAttrs(source.getEdgePoints(), getDocument().getListenerHost());
            }
            // With clearBody, visible bitmap-kind shapes are laid out again to their placeholder
            // geometry, while hidden ones keep their frames.
            if (clearBody && PresentationUtil.isBitmapShape(shape) && !shape.isHidden()) {
                PresentationUtil.layoutShapeEdit(document, this, shape);
            }
        }
        // The slide's paragraphs are based again on the new source slide's styles: within sels
        // (the whole slide when null) directly, or over the whole slide as one document change.
        if (applyStyle) {
            // applyStyle is true in this branch, so applyLevelStyles always receives false here.
            SlideLayoutUtils.applyLevelStyles(this, !applyStyle, sels);
        } else {
            SlideLayoutUtils.applyLayoutStyle(this);
        }
    }

    public void applySlideWithFlags(GroupShape sourceSlide, boolean filter, boolean keepStyle, long[] sels) {
        // keepStyle becomes applyStyle, and clearBody is always true on this path.
        applySlide(sourceSlide, filter, keepStyle, true, sels);
    }

    @Override
    public void setDocument(PresentationModel doc) {
        super.setDocument(doc);
        // The type-105 unit at this slide's sheet index is bound to the slide and given the same
        // document, so both share it.
        ImageShape doorsUnit = (ImageShape) sheet.getDoorsUnit(105, getSheetIndex());
        if (doorsUnit != null) {
            doorsUnit.attachTo(this);
            doorsUnit.setDocument(doc);
        }
        // A slide without owner info gets the template for layout type 1, so later calls to
        // getOwnerInfo find a template.
        if (getOwnerInfo() == null) {
            SlideLayout2 i = PresentationUtil.createLayoutTemplate(1);
            setOwnerInfo(i);
        }
    }

    public ImageShape getDoorsUnit() {
        // Null until both the document and the sheet are set.
        return document != null && sheet != null ? (ImageShape) sheet.getDoorsUnit(105, getSheetIndex()) : null;
    }

    /**
     * 是否还有未填充的CellObject
     *
     * @return
     */
    public boolean hasUnfilledCell() {

        // True when any cell still has kind 0, or when the slide is not locked. For example, a
        // stored 0 under the lock key makes this true whatever the cells are.
        int count = getCellCount();
        boolean hasUnknown = false;
        ShapeObject cell;
        for (int i = 0; i < count; i++) {
            cell = getElement(i);
            if (cell.getSmallValue() == 0) {
                hasUnknown = true;
                break;
            }
        }
        return hasUnknown || !isLocked();
    }

    public boolean isLocked() {
        // A key with no valid value counts as locked. Only a stored 0 unlocks; any other stored
        // value locks.
        int flag = CellOps.getEncodedCellRef(others, 16102);
        return !CellOps.isValidInt(flag) || flag != 0;
    }

    public int getSlideIndex() {
        // The raw stored value, which may not pass isValidInt when setSlideIndex has never run.
        return CellOps.getEncodedCellRef(others, 16072);
    }

    public boolean isAllFlagsClear() {
        // True only when none of the nine keys holds a valid value. Seven of them are keys the
        // fallback getters above read, and two more are also checked.
        return !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16061)) && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16062))
                && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16063)) && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 32742))
                && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16065)) && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16066))
                && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16067)) && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 16099))
                && !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 32744));
    }

    /**
     * Counts cells numbered 0 to 7; the -1 leftovers and any higher numbers are not counted.
     */
    public int countSpecialCells() {
        int count = 0;
        for (int i = 0; i < getCellCount(); i++) {
            ShapeObject shape = getElement(i);
            int index = shape.getSpanIndex();
            if (index >= 0 && index < 8) {
                count++;
            }
        }
        return count;
    }

    /** The ink paths drawn on the slide (null when it has none; releaseCaches drops them). */
    public ArrayList<CurvePath> getBoards() {
        return cachedCells;
    }

    public void releaseCaches() {
        // colors is released together with cachedCells because both are kept for the same paths.
        if (cachedCells != null) {
            cachedCells.clear();
            cachedCells = null;
            colors.clear();
            colors = null;
        }
        if (sizes != null) {
            sizes.clear();
            sizes = null;
        }
    }

    @Override
    public ColorPalette[] getCellObjects() {
        // The assertion fires only when assertions are enabled; without a master, the next line
        // fails on the null.
        assert getSourceSlide() != null;
        return getSourceSlide().getCellObjects();
    }

    public GroupShape getSourceSlide() {
        return this.sourceSlide;
    }

    /**
     * The style the slide's pasted and typed box texts are based on: level 1 of the master's
     * slide styles (its style index + 10, the SLIDE1 row of SlideStyleCache), the style
     * SlideLayoutUtils gives text pasted in the slide view; a layout master takes its parent's
     * styles. -1 when the slide has no master or the master no styles.
     */
    public int getTextStyleId() {
        // A child-layout master defers to its parent's styles.
        GroupShape layout = this.sourceSlide;
        if (layout != null && layout.isChildLayout()) {
            layout = layout.getParent();
        }
        int base = layout != null ? layout.getStyleIndex() : -1;
        // For example, a style index of 3 gives 13, and a missing master or a negative index gives
        // -1.
        return base < 0 ? -1 : base + 10;
    }

    /**
     * Id of the slide's master (its getSourceSlide): the master's slot in the masters' row, the id
     * PresentationModel.findMaster and the paste remap tables take and the binary writer stores as
     * 0x80000000 + id; -1 without a master.
     */
    public int getMasterId() {
        return this.sourceSlide != null ? this.sourceSlide.getSheetIndex() : -1;
    }

    /** The placeholder helper of the slide's master (PlaceholderFactory: the fields and texts its placeholders take). */
    public PlaceholderFactory getLayoutCache() {
        return this.sourceSlide != null ? this.sourceSlide.getLayoutCache() : null;
    }

    public int getOppositeType() {
        // Only owner element index 0 maps to 1; every other index maps to 0.
        return getOwnerElementIndex() == 0 ? 1 : 0;
    }

    public String getTitleText() {
        String title = null;
        if (getDocument() != null) {
            // The title is the text of the first placeholder findTitleCell finds; when that
            // placeholder's text is empty, the slide label below is used.
            ShapeObject titleCell = findTitleCell();
            if (titleCell != null) {
                ShapeTextObject text = (ShapeTextObject) titleCell.getContent();
                title = text.getText();
                // 只取回车前的第一行
                int sep = title.indexOf(13);
                if (sep != -1) {
                    title = title.substring(0, sep);
                }
            }
            // With no title text, the label is the slide's number: its index counted from the
            // presentation's first slide number.
            if ((title == null) || (title.length() < 1)) {
                int slideIndex = document.indexOfPage(this);
                // For example, the first slide (index 0) in a presentation numbered from 1 is
                // labelled with SLIDE_LABEL followed by " 1".
                title = emo.resource.text.slide.SlideNames.SLIDE_LABEL + " " + (slideIndex + getDocument().getFirstSlideNumber());
            }
        } else {
            // Without a document the slide gets a fixed placeholder label.
            title = "此幻灯片没有插入Model";
        }
        return title;
    }

    /**
     * 查找本幻灯片的第一文字元素
     *
     * @return 第一文字元素
     */

    public ShapeObject findTitleCell() {
        // Kinds are tried in the order 13, 15, 17, and the first one present wins.
        ShapeObject cell = getElementAt(13);
        if (cell == null) {
            cell = getElementAt(15);
        }
        if (cell != null) {
            return cell;
        }
        return getElementAt(17);
    }

    public ShapeObject findSecondaryCell() {
        if (getOwnerInfo() == null) {
            return null;
        }
        // A second body is looked for only when the template declares one: the first cell with
        // align mode 2 and kind 14.
        if (getOwnerInfo().hasSecondBody()) {
            for (int i = 0; i < getCellCount(); i++) {
                ShapeObject shape = getElement(i);
                if (shape.getAlignMode() == 2 && shape.getSmallValue() == 14) {
                    return shape;
                }
            }
        }
        return null;
    }

    /**
     * 查找本幻灯片的主文字元素
     *
     * @return 主文字元素
     */

    public ShapeObject findPrimaryCell() {
        ShapeObject dest = null;
        // The template is used only outside type 0, and setDocument makes sure one is present.
        SlideLayout2 info = getOwnerInfo();
        // A slide of layout type 0 (isFirst; addComposeElement gives its body kind 16) tries only
        // kind 16. Indexed bodies try align 1 then 2. Otherwise 18 comes first when the template's
        // type 1 or 2 is 18, and 14 comes first in every other case.
        if (isFirst()) {
            dest = getElementAt(16);
        } else {
            if (info.hasIndexedBodies()) {
                dest = findCell(14, 1);
                if (dest == null) {
                    dest = findCell(14, 2);
                }
            } else {
                // For example, a template whose slot 1 is 18 tries kind 18, then 14, then 16, and
                // returns the first cell that exists.
                if (info.getCell(1) == 18 || info.getCell(2) == 18) {
                    dest = getElementAt(18);
                    if (dest == null) {
                        dest = getElementAt(14);
                    }
                    if (dest == null) {
                        dest = getElementAt(16);
                    }
                } else {
                    dest = getElementAt(14);
                    if (dest == null) {
                        dest = getElementAt(16);
                    }
                    if (dest == null) {
                        dest = getElementAt(18);
                    }
                }
            }
        }
        return dest;
    }

    public boolean isFlagSet() {
        int flag = CellOps.getEncodedCellRef(others, 16069);
        // Only bit 0x8000 counts, and an unset key reads as false.
        return CellOps.isValidInt(flag) && (flag & 32768) != 0;
    }

    public UndoableEdit changeLayout(SlideLayout2 nowLayout) {
        // Without a target layout or a master nothing is changed and no edit is returned.
        if (nowLayout == null || sourceSlide == null) {
            return null;
        }
        //根据当前要修改的layout生成相关步骤的undoableEdit,生成CompoundEdit返回.
        CompoundEdit edit = new CompoundEdit();
        SlideLayout2 oldLayout = getOwnerInfo();
        int oldIndex = getOwnerIndex();

        // The owner info changes before the first SelectionEdit, so the edit records both the old
        // and the new owner index.
        this.setOwnerInfo(nowLayout);
        // 更新当前页面布局选中的状况
        SelectionEdit sel = new SelectionEdit(this, oldIndex, getOwnerIndex(),
                true);
        edit.addEdit(sel);

        // True when exactly one of the two layout types is 0. Only then are body styles and
        // placeholder geometry taken again from the master.
        boolean newNotifyFlag = ((nowLayout.getLayoutType() == 0 && oldLayout.getLayoutType() != 0)
                || (nowLayout.getLayoutType() != 0 && oldLayout.getLayoutType() == 0));
        // The master may be switched here between parent and child, and that must happen before
        // the styling below reads sourceSlide.
        updateAuxForLayout(oldLayout, nowLayout);
        sel.setEditing(newNotifyFlag);

        LinkedList<ShapeObject> reusableCells = new LinkedList<ShapeObject>();
        int cellIndex;
        ShapeObject shape;
        UndoableEdit undo;
        // First pass: every bitmap-kind cell becomes reusable and stays in the table until it is
        // placed or cleaned up. Empty special-kind cells get their text reset, links are removed,
        // and kind-14 cells are detached from their body index with -1.
        for (int i = 0; i < getCellCount(); i++) {
            shape = getElement(i);
            if (!PresentationUtil.isBitmapShape(shape)) {
                continue;
            }
            if (!shape.hasContent()
                    && PresentationUtil.isSpecialType(shape.getSmallValue())) {
                edit.addEdit(SlideLayoutUtils.resetShapeText(shape));
            }

            shape.removeAllLinks();
            reusableCells.add(shape);
            if (shape.getSmallValue() == 14) {
                edit.addEdit(SlideLayoutUtils.createAttrEdit(shape, -1));
            }
        }

        // Computed with the reusable cells still in the table, so existing placeholders fix where
        // the new slots begin.
        int startIndex = findInsertIndex(nowLayout);
        int typeCount = nowLayout.getTypeCount();
        int layoutType;
        for (int j = 0; j < typeCount; j++) {
            layoutType = nowLayout.getCell(j);
            ShapeObject target;
            //这两类布局类型可能存在多个相同的类型元素
            if (nowLayout.hasIndexedBodies() || nowLayout.hasDuplicateTypes()) {
                if (j > 0) {
                    // From slot 1 on, a cell whose align mode equals the slot is preferred; slot 0
                    // takes the first match in list order.
                    target = takeCellWithIndex(reusableCells, layoutType, j);
                } else {
                    target = takeMatchingCell(reusableCells, layoutType);
                }
            } else {
                target = takeMatchingCell(reusableCells, layoutType);
            }

            if (target != null) {
                cellIndex = indexOf(target);
                // Slot j must sit at startIndex + j. For example, with startIndex 1 a match found
                // at index 5 for slot 2 is swapped into index 3.
                if (cellIndex != (startIndex + j)) {
                    swapEntries(cellIndex, startIndex + j);
                }
                int span = target.getSpanIndex();
                // span keeps the old number because it is checked again below: a negative value
                // marks a leftover that needs full restyling.
                if (span != j) {
                    edit.addEdit(new ObjectPropertyEdit(target,
                            2, target.getSpanIndex(), j));
                    target.setOther16021(j);//设置编号
                }
                int oldValue = target.getSmallValue();
                // A reused cell may have a matching but different kind, for example another
                // special kind. The change is recorded as property 0 before it is made.
                if (oldValue != layoutType) {
                    edit.addEdit(new ObjectPropertyEdit(target,
                            0, oldValue, layoutType));
                    target.setOthers16002(layoutType);
                }

                // For indexed bodies, the slot number past 0 becomes the align mode (property 3),
                // along with its attribute edit.
                if (nowLayout.hasIndexedBodies() && j > 0) {
                    int oldIndex2 = target.getAlignMode();
                    ObjectPropertyEdit edit2 = new ObjectPropertyEdit(target,
                            3, oldIndex2, j);
                    target.setOther16022(j);
                    edit.addEdit(edit2);
                    edit.addEdit(SlideLayoutUtils.createAttrEdit(target, j));
                }

                undo = PresentationUtil.layoutShapeEdit(document, this, target);
                if (undo != null) {
                    edit.addEdit(undo);
                }

                if (PresentationUtil.isAltType(layoutType)) {
                    ShapeTextObject stcTemp = (ShapeTextObject) target.getContent();
                    // Kind 16 gets text mode 1 and other alt kinds get mode 2. A cell with align
                    // mode 2 is moved only when the old layout had no second body.
                    stcTemp.setTextMode((byte) (layoutType == 16 ? 1 : 2));
                    if (target.getAlignMode() == 2) {
                        if (!oldLayout.hasSecondBody()) {
                            edit.addEdit(SlideLayoutUtils.moveSlideElement(
                                    target, document,
                                    document.indexOfPage(this), 2, false));
                        }
                    }
                }
                if (PresentationUtil.isSpecialType(layoutType)
                        || PresentationUtil.isAltType(layoutType)) {
                    // 如果只变更了形状的文本框类型,不变更文本内容的格式,否则重新应用新的格式
                    if (newNotifyFlag || span < 0) {
                        SlideLayoutUtils.applyBodyStyle(target, this);
                    }
                    if (newNotifyFlag) {
                        // Zero or negative stays when no master handle applies. The alt check runs
                        // second, so for a kind that passes both checks, the second handle
                        // decides.
                        int resultShapeType = -1;
                        if (PresentationUtil.isSpecialType(layoutType) && sourceSlide.getFirstHandle() != null) {
                            resultShapeType = sourceSlide.getFirstHandle().getType();
                        }
                        if (PresentationUtil.isAltType(layoutType) && sourceSlide.getSecondHandle() != null) {
                            resultShapeType = sourceSlide.getSecondHandle().getType();
                        }
                        // The placeholder takes the shape type (geometry) of the master's title or
                        // body placeholder, as one ShapeEditor.changeShapeType edit. Zero or negative
                        // means neither handle applies, so no change is recorded.
                        if (resultShapeType > 0 && target.getType() != resultShapeType) {
                            UndoableEdit ue2 = document.getListenerHost().getUndoEditKit().changeShapeType(new ShapeObject[]{target}, resultShapeType);
                            edit.addEdit(ue2);
                        }
                    }
                    ShapeTextObject stc = (ShapeTextObject) target.getContent();
                    // the types whose text is the slide's outline text (13, 15, 17: createShape ties
                    // their text object to the slide's section of the outline document)
                    if (PresentationUtil.isSpecialType(layoutType)) {
                        int attrIndex = target.getTypeCodeF();
                        int kindIndex = target.getAutoShapeIndex();
                        // Special kinds must show their border bit: it is turned on, recorded as
                        // property 1 going from 0 to 1, and the shape is registered again with the
                        // outline document.
                        int mode = SpacingAttr.isBorderVisible(this.getAttributes(), attrIndex, kindIndex) ? 1 : 0;
                        //仅当selectRect属性（边框显示控制位）为0时改为1，
                        if (mode != 1) {
                            edit.addEdit(new ObjectPropertyEdit(target,
                                    1, 0, 1));
                            int flag = SpacingAttr.setBorderVisible(this.getAttributes(),
                                    attrIndex, kindIndex, true);
                            target.setSpacing(flag);
                            ContentTypes.registerShape(stc.getEditorView().getDocument(), target);
                        }
                    } else {
                        // All other kinds handled here must have the border bit off; when it is
                        // on, it is turned off and recorded as property 1 going from 1 to 0.
                        int attrIndex = target.getTypeCodeF();
                        int kindIndex = target.getAutoShapeIndex();
                        int mode = SpacingAttr.isBorderVisible(this.getAttributes(),
                                attrIndex, kindIndex) ? 1 : 0;
                        if (mode != 0) {
                            edit.addEdit(new ObjectPropertyEdit(target,
                                    1, 1, 0));
                            int flag = SpacingAttr.setBorderVisible(this.getAttributes(),
                                    attrIndex, kindIndex, false);
                            target.setSpacing(flag);
                            ContentTypes.registerShape(stc.getEditorView().getDocument(), target);
                        }
                    }
                    target.markStateTwo();
                }
            } else {
                // When no reusable cell fits, a new shape is created for the slot, inserted at its
                // position and recorded as one MediaObjectEdit.
                target = PresentationUtil.createShape(this, layoutType, false);
                target.setOther16021(j);//设置编号
                if (PresentationUtil.isAltType(layoutType)) {
                    // 设置和布局的关联属性
                    target.setOther16022(j);
                    // The returned edit is not added to the compound, so this attribute setting is
                    // not undone on its own.
                    SlideLayoutUtils.createAttrEdit(target, j);
                }

                PresentationUtil.layoutShapeEdit(document, this, target);
                insertCell(startIndex + j, target);
                edit.addEdit(new MediaObjectEdit(this, target));
                if (target.getType() == 7) {
                    LayoutUpdater.layoutObjectMode(target,
                            getDocument().getListenerHost().getView(), 0);
                }
            }
        }

        // 把reusable链表中的对象进行值的赋空的操作
        Hashtable removedCellTypes = null;
        // Leftover cells that hold content are kept but hidden and numbered -1. Those with align
        // mode 2 also give their text back and lose their index. Empty leftovers are removed from
        // the table.
        for (ShapeObject matched : reusableCells) {
            if (matched.hasContent()) {
                edit.addEdit(new ObjectPropertyEdit(matched, 2, matched.getSpanIndex(), -1));
                matched.setOther16021(-1);
                int oldXP = matched.isHidden() ? 1 : 0;
                edit.addEdit(new ObjectPropertyEdit(matched, 4, oldXP, 1));
                matched.setHidden(true);
                if (matched.getAlignMode() == 2) {
                    edit.addEdit(SlideLayoutUtils.extractShapeText(document, matched));
                    edit.addEdit(new ObjectPropertyEdit(matched, 3, 2, -1));
                    matched.setOther16022(-1);
                }
            } else {
                // remove the object from the layout
                int[] oldIndexes = getCellIndexes();
                if (removedCellTypes == null) {
                    removedCellTypes = new Hashtable();
                }
                // Maps the removed cell's kind to its cell in table 49 (getIndex). recordRemovals
                // looks up rows by kind and uses the value as the index into cell object table 49.
                removedCellTypes.put(matched.getKind(), matched.getIndex());
                removeElement(matched);
                // The index arrays before and after removal let ObjectListEdit put the cell back
                // in its place.
                int[] newIndexes = getCellIndexes();

                edit.addEdit(new ObjectListEdit(this, new ShapeObject[]{matched}, oldIndexes, newIndexes, 0));

                // A removed alt-kind cell also gives back its text, which is recorded as a
                // separate edit.
                if (PresentationUtil.isAltType(matched.getSmallValue())) {
                    edit.addEdit(SlideLayoutUtils.extractShapeText(document, matched));
                }
            }
        }

        if (removedCellTypes != null) {
            // Animation and merge entries that point at removed cells are removed as well, inside
            // the same compound edit.
            recordRemovals(removedCellTypes, edit);
        }

        // A closing SelectionEdit with the same flag brackets the changes, so undo and redo both
        // restore the selection state.
        sel = new SelectionEdit(this, oldIndex, getOwnerIndex(), false);
        sel.setEditing(newNotifyFlag);
        edit.addEdit(sel);

        edit.end();
        return edit;
    }


    /**
     * Removes rows of the lock helper's first row object, and entries of its merge data, whose
     * kind is among the removed cells. Each removal adds its own undoable edit to the compound.
     */
    private void recordRemovals(Hashtable removedCellTypes, CompoundEdit edit) {
        MergeManager manager = getLockHelper();
        MergeRowObject row = manager.getRowObject(0);
        AuxSheet doc = getSheet();

        if (row != null) {
            ShapeStateEdit rowEdit;
            int total = row.getCellCount();
            int[] rowIndexes = row.getRowIndexes();
            AnimatedShape animation;
            int unitIdx;
            ShapeObject unit;
            // Rows are visited from the end because removeRow(i) shifts later rows, and those have
            // already been handled.
            for (int i = total - 1; i >= 0; i--) {
                if (removedCellTypes.get(rowIndexes[i]) != null) {
                    rowEdit = new ShapeStateEdit(manager, document, 2);
                    rowEdit.setUndoIndexes(row.getRowIndexes(), row.getColumnIndexes());
                    animation = row.getCell(i);
                    // For type 3 entries, the child shape is taken from the removed cell's unit in
                    // table 49. It is kept in the edit so that undo can restore it.
                    if (animation.getType() == 3) {
                        unit = (ShapeObject) doc.getCellObject(
                                49,
                                (Integer) removedCellTypes.get(rowIndexes[i]));
                        unitIdx = animation.getTextIndex();
                        rowEdit.addShape(unit.getChildShape(unitIdx));
                        unit.removeChild(unitIdx);
                    }
                    row.removeRow(i);
                    rowEdit.setRedoIndexes(row.getRowIndexes(), row.getColumnIndexes());
                    edit.addEdit(rowEdit);
                }
            }
        }

        int[][] mergeData = manager.getMergeData();
        if (mergeData != null) {
            boolean updated = false;
            int[][] newData;
            int[] cellRow;

            AnimatedShape animation;
            ShapeObject removedShape;
            int unitIdx;
            ShapeObject unit;
            for (int i = mergeData.length - 1; i >= 0; i--) {
                if (removedCellTypes.get(mergeData[i][0]) != null) {
                    updated = true;
                    // Removing the only row leaves no merge data, so the stored data becomes null
                    // and the scan stops.
                    if (mergeData.length == 1) {
                        mergeData = null;
                        break;
                    }
                    // 去掉第i行
                    newData = new int[mergeData.length - 1][];
                    System.arraycopy(mergeData, 0, newData, 0, i);
                    // Copies the rows after i down by one. For example, with three rows and i = 1,
                    // row 0 is kept, old row 2 becomes row 1 and the new length is 2.
                    System.arraycopy(mergeData, i + 1, newData, i, newData.length - i);
                    mergeData = newData;
                    continue;
                }

                cellRow = mergeData[i];
                // Column 0 holds the row's key, so data column j corresponds to manager cell j -
                // 1; columns are walked backwards for the same shifting reason.
                for (int j = cellRow.length - 1; j >= 1; j--) {
                    animation = manager.getCellAt(i, j - 1);
                    if (removedCellTypes.get(animation.getDirection()) != null) {
                        removedShape = null;
                        if (animation.getType() == 3) {
                            unit = (ShapeObject) doc.getCellObject(
                                    49,
                                    (Integer) removedCellTypes.get(animation.getDirection()));
                            unitIdx = animation.getTextIndex();
                            removedShape = unit.getChildShape(unitIdx);
                            unit.removeChild(unitIdx);
                        }
                        UndoableEdit emptyRow = manager.copyMergeRange(cellRow[0], i, j);
                        if (removedShape != null) {
                            ((ShapeStateEdit) emptyRow).addShape(removedShape);
                        }
                        edit.addEdit(emptyRow);
                        updated = true;
                    }
                }
            }
            // The merge data is written back only when a row or column changed.
            if (updated) {
                manager.setMergeData(mergeData);
            }
        }
    }

    /**
     * 插入一个新的标题文本框
     */
    public ShapeObject addComposeBox(ComposeElement ce) {
        // 新文本框默认的大小与位置
        int pw = document.getPageDimensionFitted().width;
        // The box is placed relative to the fitted page, as in addComposeElement.
        int ph = document.getPageDimensionFitted().height;

        AuxSheet doc = sheet.getAuxSheet();
        int relatType = getOwnerElementIndex();
        // 插入内容
        int[] styleIndex = getSourceSlide().getCornerPoints();

        AuxSheet doc2 = document.getSheet();
        // Title text uses text mode 0, while body boxes use 1 or 2.
        ShapeTextObject stc = new ShapeTextObject(ce, null, doc2.getParent().getEditor(), doc2, 10, (byte) 0);
        ShapeObject newshape = new ShapeObject(doc, stc, 1, styleIndex, document.getListenerHost());
        stc.setSolidObject(newshape);

        // Owner element index 0 gives kind 15, on a 1000 by 750 page at x about 75.2, y about
        // 233.1, width about 850.4 and height about 160.6. Otherwise kind 13 is used, at x 50, y
        // about 29.9, width about 900.4 and height about 125.2.
        if (relatType == 0) {
            newshape.setOthers16002(15);
            newshape.setBounds3(pw * 0.07519685f, ph * 0.31076118f, pw * 0.85039370f, ph * 0.21417323f);
            ContentTypes.registerShape(document.getDocument5(), newshape);
        } else {
            newshape.setOthers16002(13);
            newshape.setBounds3(pw * 0.05f, ph * 0.03989501f, pw * 0.90039370f, ph * 0.16692914f);
            ContentTypes.registerShape(document.getDocument5(), newshape);
        }
        newshape.setRotation(0.0f);

        // The title always takes slot 0. Unlike a body box, it gets no direction and no component
        // type after the event.
        newshape.setOther16021(0);
        appendCell(newshape);
        // 触发事件
        PresentationEvent e = new PresentationEvent(this,
                200, newshape);
        document.fireEvent(e);
        return newshape;
    }

    public void resetSourceSlide(GroupShape sourceSlide) {
        setSourceSlide(sourceSlide);
        // The explicit palette is cleared only when isInactive reports no value under its key.
        if (isInactive()) {
            setFormatObject(null);
        }
    }

    public void attachSlide(GroupShape sourceSlide) {
        // Attaching always filters, so a child-layout master on a slide of layout type 0 is
        // replaced by its parent.
        attachSourceWithCheck(sourceSlide, true);
    }

    /**
     * Clears this slide layout together with its ImageShape unit and disposes
     * internal state.
     */
    @Override
    public void clear(AuxSheet doc, int sheetId, int elemId) {
        // The unit is looked up after super.clear, through the same sheet index as getDoorsUnit,
        // then cleared and disposed before this slide is disposed.
        super.clear(doc, sheetId, elemId);
        ImageShape doorsUnit = (ImageShape) sheet.getDoorsUnit(105, getSheetIndex());
        if (doorsUnit != null) {
            doorsUnit.clear(doc, 105, sheet.getID());
            doorsUnit.dispose();
        }
        dispose();
    }

    @Override
    public Object clone() {
        SlideLayout newObj = (SlideLayout) super.clone();
        // A copy has no master until one is attached, so changeLayout returns null for it until
        // then.
        newObj.sourceSlide = null;
        return newObj;
    }

    @Override
    public int getDoorsObjectType() {
        return 3358720;
    }

    /**
     * No background fill of its own: the slide's attribute record holds no key 19 (the fill index
     * Table.setAttrIndex stores), so the master's background is used.
     */
    public boolean isLockedState() {
        return !attributes.hasRefValue(268435473,
                getSharedAttrIndex(), 19);
    }

    /** No palette of its own (key 32748): the slide takes its master's (the linked format). */
    @Override
    public boolean isInactive() {
        return !CellOps.isValidInt(CellOps.getEncodedCellRef(others, 32748));
    }

    /**
     * 设置或翻转16069项的0x8000位
     *
     * @param isClear 未赋值时是否置位
     */
    public void setFlagBit3(boolean isClear) {
        int flag = CellOps.getEncodedCellRef(others, 16069);
        if (!CellOps.isValidInt(flag)) {
            flag = isClear ? 32768 : 0;  // 未赋值前进行简单赋值0x8000
        } else {
            flag ^= 32768;  // 2次赋值的话，需要进行 按位异或（^） 的操作
        }
        others = CellOps.setIntEntryNoFlags(others, 16069, flag, false);
    }

    /**
     * Empties the slide's note (the delete button of the note dialog, which then marks its NoteEvn
     * empty): the text of the slide's note section in the notes document goes, up to the section's
     * closing paragraph mark, and the slide is marked as having an empty note (setLocked(true), the
     * mark NoteEvn reads as isEmpty and the slide paste sets for a one-character note). With
     * refresh set the notes pane is laid out again (the only caller passes true).
     */
    public void deleteNote(boolean refresh) {
        ComposeElement note = getComposeElement();
        emo.text.handler.WpEditView notes = document != null ? ContentTypes.getNotesEditor(document) : null;
        if (note != null && notes != null && notes.getDocument() != null) {
            emo.text.style2.DocumentModel doc = notes.getDocument();
            long start = note.getStartOffset(doc);
            // One is subtracted so the section's closing paragraph mark stays. For example, a
            // section from 100 to 101 gives end 100, and nothing is removed.
            long end = note.getEndOffset(doc) - 1L;
            if (end > start) {
                ((emo.wp.model.WPDocument) doc).mremove(start, end - start);
            }
            if (refresh) {
                notes.refreshDocument();
            }
        }
        // The empty-note mark is set even when there is no note section or notes editor.
        setLocked(true);
    }

    public void setLocked(boolean isLocked) {
        // Stores 1 or 0, and isLocked reads only 0 as unlocked.
        others = CellOps.setIntEntryNoFlags(others, 16102, isLocked ? 1 : 0, false);
    }

    public void setDirty(boolean t) {
        this.dirty = t;
    }

    @Override
    public String toString() {
        // Shows the 1-based position of the slide; it needs both a document and owner info.
        return "TestInfo: Slide " + (getDocument().indexOfPage(this) + 1) + ",layoutType = " + getOwnerInfo().getLayoutType();
    }

    /**
     * 查找对齐方式为给定值(1或2)的图形对象
     *
     * @param indexFlag1
     * @return
     */
    public ShapeObject removeEntry(int indexFlag1) {
        ShapeObject footNoteObj = null;
        // Only 1 and 2 are searched, and any other value gives null. The first type-7 cell with
        // that align mode is returned, and the cell list is left as it is.
        if (indexFlag1 == 1 || indexFlag1 == 2) {
            for (int i = 0; i < getCellCount(); i++) {
                ShapeObject shape = getElement(i);
                if (shape.getAlignMode() == indexFlag1 && shape.getType() == 7) {
                    footNoteObj = shape;
                    break;
                }
            }
        }
        return footNoteObj;
    }

    /**
     * 设置幻灯片的编号
     *
     * @param an 编号
     */
    public void setSlideIndex(int an) {
        // Written under the key getSlideIndex reads and setSourceSlide fills from the master's
        // layout number.
        others = CellOps.setIntEntryNoFlags(others, 16072, an, false);
    }


    /** Whether the slide carries a name (PptBinaryWriter writes its slide name atom then). */
    private boolean named;

    public boolean isNamed() {
        return named;
    }

    /**
     * The element linked to the slide (none until setLinkedElement sets one). SlideLayoutUtils'
     * applyLevelStyles drops it once the slide's paragraphs are based again on its master's styles.
     */
    private transient emo.pg.model.LinkedElement linkedElement;

    public boolean hasLinkedElement() {
        return linkedElement != null;
    }

    public void setLinkedElement(emo.pg.model.LinkedElement element) {
        this.linkedElement = element;
    }
}
