package emo.wp.action;
import android.view.View;

import com.android.java.awt.Color;

import emo.hit.SelectionEvent;
import emo.draw.control.ObjectEditor;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.editor.selection.FormatToggler;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import java.util.Vector;

public class DeleteAction extends emo.text.handler.AttributeHandler {

    private boolean enabled;

    /**
     * Delegates to ParaIndentUtil with the same arguments.
     */
    private emo.text.style2.AttributeArraySet createRangeStyle(emo.text.handler.WpEditView v, long start, long end, boolean inline, boolean isSelection) {
        return ParaIndentUtil.createRangeStyle(v, start, end, inline, isSelection);
    }

    /**
     * The size array is read in this order: paper width, paper height, then the above, below, left
     * and right margins. The setters work on copies of the arrays read from attrs, and the result
     * is a new attribute set that holds only section margin and paper.
     */
    private emo.text.style2.AttributeArraySet buildSectionAttributes(AttrStyleManager mgr, float[] size, emo.text.style2.TextAttributes attrs) {
        short[] margin = mgr.getSectionMargin(attrs);
        short[] paper = mgr.getSectionPaper(attrs);
        short[] marginnew = new short[margin.length];
        short[] papernew = new short[paper.length];
        System.arraycopy(margin, 0, marginnew, 0, margin.length);
        System.arraycopy(paper, 0, papernew, 0, paper.length);
        emo.text.style2.AttributeArraySet aaSet = new emo.text.style2.AttributeArraySet();
        paper = mgr.setPaperWidth(papernew, size[0]);
        paper = mgr.setPaperHeight(paper, size[1]);
        marginnew = mgr.setAboveMargin(marginnew, size[2]);
        marginnew = mgr.setBelowMargin(marginnew, size[3]);
        marginnew = mgr.setLeftMargin(marginnew, size[4]);
        marginnew = mgr.setRightMargin(marginnew, size[5]);
        mgr.setSectionMargin(aaSet, marginnew);
        mgr.setSectionPaper(aaSet, paper);
        return aaSet;
    }

    /**
     * Returns the content of the first shape whose content is a ShapeTextObject, or null when
     * there is none. A single shape of type 21 that is not TypeTwentyTwo is searched through its
     * child shapes. A single grouped3 shape is searched through its group children, or through its
     * leaf shapes when it has none. Anything else is searched through its leaf shapes. The list
     * must not be null.
     */
    private static ShapeTextObject findShapeTextObject(emo.draw.shape.ShapeObject[] list) {
        emo.draw.shape.ShapeObject[] shapes = null;
        ShapeTextObject ret = null;
        if (list.length == 1 && list[0] != null && !list[0].isTypeTwentyTwo() && list[0].getShapeType() == 21) {
            shapes = list[0].getChildShapes();
        } else if (list.length == 1 && list[0] != null && list[0].isGrouped3()) {
            emo.draw.shape.ShapeObject[] children = ((emo.draw.shape.RotatableGroup) list[0]).getGroupChildren();
            shapes = children == null ? app.text.warp.GeometryUtil.collectLeafShapes(list) : children;
        } else {
            shapes = app.text.warp.GeometryUtil.collectLeafShapes(list);
        }
        ShapeTextObject stObject = null;
        for (int i = 0, length = shapes.length; i < length; i++) {
            emo.draw.shape.ShapeContent objEditor = shapes[i].getContent();
            if (objEditor instanceof ShapeTextObject) {
                stObject = (ShapeTextObject) objEditor;
                ret = stObject;
                break;
            }
        }
        return ret;
    }

    /**
     * 设置左右上下边距
     *
     * @param v         文本视图
     * @param leftRight 左右边距
     * @param topBottom 上下边距
     */
    private void setPageMargins(emo.text.handler.WpEditView v, float leftRight, float topBottom) {
        // Does nothing unless the selection ranges resolve to a sheet. Left and right share one
        // value, and so do top and bottom. Each change fires its undo edit with the old value
        // before the setter.
        emo.text.style2.DocumentModel doc = v.getDocument();
        long[] lineRanges = FormatToggler.getSelectionRanges(v);
        long start = lineRanges[0];
        long end = lineRanges[lineRanges.length - 1];
        if (end > start) {
            end = end - 1;
        }
        emo.table.layout.SheetView sh = emo.table.layout.CellMerge.deleteRanges(doc, lineRanges);
        if (sh != null) {
            v.attachView();
            v.commitEdit();
            boolean isSheet = sh.isEditable();
            // The paragraph format is reset only for a sheet that is not editable, before any
            // margins are set.
            if (!isSheet) {
                resetParagraphFormat(v, sh);
            }
            if (sh.getLeftMargin() != leftRight) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getLeftMargin(), 16307));
                }
                sh.setLeftMargin(leftRight);
            }
            if (sh.getRightMargin() != leftRight) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getRightMargin(), 16308));
                }
                sh.setRightMargin(leftRight);
            }
            if (sh.getTopMargin() != topBottom) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getTopMargin(), 16309));
                }
                sh.setTopMargin(topBottom);
            }
            if (sh.getBottomMargin() != topBottom) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getBottomMargin(), 16310));
                }
                sh.setBottomMargin(topBottom);
            }
            emo.table.layout.CellMerge.createSheetId(sh);
            v.setEditState(emo.resource.comment.ResourceIds.MARGINS);
            v.refreshDocument();
            this.onIntInput(v, 15);
        }
    }

    /**
     * Runs only for a sheet that is not editable. Each property follows one pattern: when undo is
     * on and the value differs from its target, an undo edit holding the old value is fired, and
     * then the new value is set. The undo edit must come first, because it reads the old value
     * from the getter.
     */
    private void resetParagraphFormat(emo.text.handler.WpEditView v, emo.table.layout.SheetView sh) {
        emo.text.style2.DocumentModel doc = v.getDocument();
        emo.table.layout.CellAttrEditor sd = sh.getSheetModel();
        if (!sh.isEditable()) {
            sd.setHidden(true);
            if (doc.getUndoFlag()) {
                emo.text.style2.TextAttributes attr = ((ParagraphElement) sh.getLayout()).getAttributes();
                boolean before = doc.getAttributeStyleManager().isNeedRaoPai(attr);
                doc.fireUndoableEditUpdate(new emo.edit.undo.ParagraphStyleUndoEdit(doc, sh, ((ParagraphElement) sh.getLayout()), before, true));
            }
            emo.text.style2.AttributeArraySet s = new emo.text.style2.AttributeArraySet();
            doc.getAttributeStyleManager().setNeedRaoPai(s, true);
            ((ParagraphElement) sh.getLayout()).setAttributes(s, doc.getAuxSheet());
            if (doc.getUndoFlag() && sh.getAlignCode() != 2) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getAlignCode(), 16298
                ));
            }
            sh.setStyleFlag((byte) 2);
            int pa = sd.getAlignmentValue();
            // The alignment value maps 0 to 0, 1 to 1, and any other value to 2.
            if (doc.getUndoFlag() && sh.getAlignCodeB() != (pa == 0 ? 0 : pa == 1 ? 1 : 2)) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getAlignCodeB(), 16297
                ));
            }
            sh.setAlignCode(pa == 0 ? (byte) 0 : pa == 1 ? (byte) 1 : (byte) 2);
            if (doc.getUndoFlag() && sh.getFlag2() != 2) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(sh, sh.getFlag2(), 16300));
            }
            sh.setFlag2((byte) 2);// 定位模式
            // The rectangle of the last child of this paragraph view's style index is what sizes
            // the spacing after set below, so it is read before any spacing is changed.
            app.text.layout.ParagraphView pv = (app.text.layout.ParagraphView) app.text.layout.HitTester.findRunNode(v, sh.getStartPos());
            emo.text.layout.FloatRectangle alloc = app.text.layout.HitTester.getAccumulatedRect(pv.getStyle().getIndex().getLastChild());
            if (doc.getUndoFlag() && sh.getSpacingBefore() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getSpacingBefore(), 100003
                ));
            }
            sh.setSpacingBefore(0.0f);
            if (doc.getUndoFlag() && sh.getLevel() != -1) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getLevel(), 16299
                ));
            }
            sh.setLevel((byte) -1);
            if (doc.getUndoFlag() && sh.getHeight() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getHeight(), 16296
                ));
            }
            sh.setHeight(0.0f);
            if (doc.getUndoFlag() && sh.getSpacingAfter() != sh.getHeight() + alloc.getHeightValue()) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(sh, sh.getSpacingAfter(), 100004));
            }
            // Height is forced to 0 just above, so spacing after ends up equal to the height of
            // alloc alone; for example, an alloc height of 30 gives a spacing after of 30.
            sh.setSpacingAfter(sh.getHeight() + alloc.getHeightValue());
            if (doc.getUndoFlag() && sh.isFlagPrimary() != false) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(sh, sh.isFlagPrimary(), 16301));
            }
            sh.setFlagPrimary(false);
            if (doc.getUndoFlag() && sh.getLeftMargin() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getLeftMargin(), 16307
                ));
            }
            sh.setLeftMargin(0.0f);
            if (doc.getUndoFlag() && sh.getRightMargin() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getRightMargin(), 16308
                ));
            }
            sh.setRightMargin(0.0f);
            if (doc.getUndoFlag() && sh.getBottomMargin() != 12.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getBottomMargin(), 16310
                ));
            }
            sh.setBottomMargin(12.0f);
            if (doc.getUndoFlag() && sh.getTopMargin() != 12.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getTopMargin(), 16309
                ));
            }
            sh.setTopMargin(12.0f);
            if (doc.getUndoFlag() && sh.getCountP() != sh.getDocumentModel().createPosition(sh.getStartPos(), false)) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getCountP(), 16311
                ));
            }
            sh.setCountP(sh.getDocumentModel().createPosition(sh.getStartPos(), false));
            if (doc.getUndoFlag() && sh.getModeByteF() != 0) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByteF(), 16306
                ));
            }
            sh.setModeByte((byte) 0);
            if (doc.getUndoFlag() && sh.getModeByteE() != 0) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByteE(), 16305
                ));
            }
            sh.setModeByteE((byte) 0);
            if (doc.getUndoFlag() && sh.getCachedByteValue() != 1) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getCachedByteValue(), 100005
                ));
            }
            sh.setCachedByte((byte) 1);
        }
    }

    /**
     * Builds the eight-slot description used by updateHeaderFooter. Slot 0 holds kind 2, slot 1
     * the text, slot 2 the font name, slot 3 the color, slots 4 and 5 are TRUE, slot 6 is TRUE
     * only when slot 7 was computed here, and slot 7 holds the value.
     */
    private void insertTextWatermark(emo.text.handler.WpEditView v, String text, Color color, int angle) {
        Vector<Object> vector = new Vector<Object>(8);
        vector.add(0, Integer.valueOf(2));
        // Only the first 60 characters are kept, and the fitted value below is measured on this
        // trimmed text.
        String waterText = text.length() > 60 ? text.substring(0, 60) : text;
        vector.add(1, waterText);
        vector.add(2, "宋体");
        vector.add(3, color);
        vector.add(4, Boolean.TRUE);
        vector.add(5, Boolean.TRUE);
        int finalAngle = 0;
        if (angle <= 0) {
            vector.add(6, Boolean.TRUE);
            // With no positive angle given, the value fits the text across the page: page width
            // times 12, divided by the width of the text in 宋体 at 12 points. For example, a page
            // width of 600 and a text width of 40 give 180, which the cap below lowers to 145. A
            // page width of 600 and a text width of 120 give 60.
            finalAngle = (int) (v.getPageWidth() * 12.0F
                    / emo.text.font.TextFontCache.getFontMetrics(
                    emo.text.font.TextFontCache.getFontWithSize("宋体", 0, 12.0F)).stringWidth(waterText));
            if (finalAngle > 150) { // 超过 150 时改为 145
                finalAngle = 145;
            }
        } else {
            finalAngle = angle;
            vector.add(6, Boolean.FALSE);
        }
        vector.add(7, finalAngle);
        updateHeaderFooter(v, vector);
    }

    /**
     * 切换所选形状中文字的加粗状态
     *
     * @param list 选择的形状数组
     * @param ctrl 当前视图对应的ObjectEditor
     */
    public static void toggleBold(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl) {
        // Only edit mode 0 is handled here. Bold is read at the start offset of the first text
        // shape, and its opposite is applied to the whole list.
        if (list != null) {
            int mode = ctrl.getView().getEditMode();
            if (mode == 0) {
                ShapeTextObject obj = findShapeTextObject(list);
                if (obj != null) {
                    emo.text.style2.DocumentModel doc = obj.getEditorView().getDocument();
                    AttrStyleManager attr = doc.getAttributeStyleManager();
                    setBold(list, ctrl, !attr.isBold(doc.getLeaf(obj.getStartOffset())));
                }
            }
        }
    }

    /**
     * 设置字号大小
     *
     * @param list  选择的形状数组
     * @param ctrl  当前视图对应的ObjectEditor
     * @param value 字号大小
     */
    public static void setFontSize(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, float value) {
        // The accepted range is 1 to 1638 inclusive, checked before unit conversion. An
        // out-of-range value returns without firing action 358.
        if (value < 1 || value > 1638.0F) { // 越界判断
            return;
        }
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                AttributeArraySet aaSet = new AttributeArraySet();
                value = emo.unit.convert.PointConverter.convert(value);
                attr.setFontSize(aaSet, value);
                attr.setFontSizeComplexText(aaSet, value);
                applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.FONT_SIZE);
            }
        } else if (mode == 1) {
            // In edit mode 1 the call goes to the active text pane's action manager, which is cast
            // to DeleteAction.
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setFontSize(v, value);
        }
        // Action 358 fires for every edit mode once the range check has passed, even when no style
        // was applied.
        YozoApplication.getInstance().performActionFromApplication(358, new Object[]{1, CopyPasteMenu.MODE_TEXT, null});
    }

    public static void setAlignment(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, int align) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttributeArraySet aaSet = new AttributeArraySet();
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                attr.setParaAlignType(aaSet, align);
                applyStyle(list, ctrl, aaSet, 1, emo.resource.comment.ResourceIds.ALIGNMENT);
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setParaAlign(v, align);
        }
    }

    /**
     * 设置字体颜色
     *
     * @param list  选择的形状数组
     * @param ctrl  当前视图对应的ObjectEditor
     * @param color 字体颜色
     */
    public static void setFontColor(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, Color color) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttributeArraySet aaSet = new AttributeArraySet();
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                attr.setFontColor(aaSet, color);
                applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.FONT_COLOR);
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setFontColor(v, color);
        }
    }

    /**
     * A null list does nothing. The state event and synchronization still run when there is no
     * active view. Callers pass 0 for character attributes and 1 for paragraph attributes such as
     * alignment and line spacing.
     */
    private static void applyStyle(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, AttributeArraySet as, int applyType, String msg) {
        if (list != null) {
            View view = EditOps.getActiveView(ctrl);
            if (view != null) {
                EditOps.applyToShapes(view, list, as, applyType, EditOps.getUndoManagerOf(ctrl), msg);
            }
            ctrl.fireStateChangeEvent(SelectionEvent.createFor(ctrl.getView(), list));
            ctrl.synchronizeState(list);
        }
    }

    /**
     * 设置字体名称
     *
     * @param list 选择的形状数组
     * @param ctrl 当前视图对应的ObjectEditor
     * @param name 字体名称
     */
    public static void setFontName(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, String name) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                AttributeArraySet aaSet = new AttributeArraySet();
                // One name is set for both Asian and Latin text.
                attr.setAsiaName(aaSet, name);
                attr.setLatinName(aaSet, name);
                applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.FONT_NAME);
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setFontName(v, name);
        }
    }

    /**
     * 设置加粗
     *
     * @param list 选择的形状数组
     * @param ctrl 当前视图对应的ObjectEditor
     * @param flag true加粗，false不加粗
     */
    public static void setBold(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, boolean flag) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                AttributeArraySet aaSet = new AttributeArraySet();
                attr.setBold(aaSet, flag);
                applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.BOLD);
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setBold(v, flag);
        }
    }

    /**
     * True only for types 4 and 6.
     */
    private boolean isBorderType(byte type) {
        return type == 6 ||
                type == 4;
    }

    private emo.text.style2.AttributeArraySet createSelectionStyle(emo.text.handler.WpEditView v, long start, long end, boolean inline, boolean isSelection) {
        return ParaIndentUtil.createSelectionStyle(v, start, end, inline, isSelection);
    }

    /**
     * 更新页眉页脚工具方法
     *
     * @param v   文本视图
     * @param obj 页眉中要插入的内容描述
     */
    private void updateHeaderFooter(emo.text.handler.WpEditView v,
                                    Object obj) {
        // The caret paragraph and the anchor and focus are captured before any edit, because the
        // header inserts below can move the text under the caret.
        emo.text.style2.DocumentModel doc = v.getDocument();
        long caret = v.getCaret().getPosition();
        int begin = v.getCaret().getAnchor();
        int focus = v.getCaret().getFocus();
        emo.text.style2.DocElement para = doc.getParagraph(caret);
        // 删除以前的水印
        doc.fireUndoableEditUpdate(WPShapeUtil.removeWartermark(doc));
        emo.text.style2.DocElement section = doc.getSection(caret);
        emo.text.style2.DocElement root = MUtilities.getEvenHeader(doc, section);
        // The same content goes into the even, odd and first-page headers of the caret's section,
        // each as a separate undo edit.
        doc.fireUndoableEditUpdate(createHeaderEdit(v, obj, root.getStartOffset(doc)));
        root = MUtilities.getOddHeader(doc, section);
        doc.fireUndoableEditUpdate(createHeaderEdit(v, obj, root.getStartOffset(doc)));
        root = MUtilities.getFirstHeader(doc, section);
        doc.fireUndoableEditUpdate(createHeaderEdit(v, obj, root.getStartOffset(doc)));
        this.onIntInput(v, 15);
        // When the paragraph at the old caret offset has changed, the caret is placed again from
        // the saved anchor and focus rather than from the stale offset.
        if (para != doc.getParagraph(caret)) {
            caret = v.offsetAtPixel(begin, focus);
            v.getCaret().setOffset(caret);
        }
        AttrStyleManager mgr = doc.getAttributeStyleManager();
        mgr.addStyleValid(mgr.getStyleIndexByID(31));
        // Style IDs 31 and 32 are marked valid after the headers change.
        mgr.addStyleValid(mgr.getStyleIndexByID(32));

        MainApp.getInstance().updateUndo(true);
    }


    /**
     * 按给定值设置所有节的纸张大小和页边距
     *
     * @param v    文本视图
     * @param size 纸张宽、高及上、下、左、右边距
     */
    private void scaleSectionMargins(emo.text.handler.WpEditView v, float[] size) {
        // Applies the same paper size and margins to every section of the document.
        v.commitEdit();
        emo.text.style2.DocumentModel doc = v.getDocument();
        emo.wp.model.AttrStyleManager mgr = doc.getAttributeStyleManager();
        // The caller's array is converted to pixels in place, so passing the same array twice
        // converts it twice.
        for (int i = 0; i < size.length; i++) {
            size[i] = emo.unit.UnitUtil.toPixels(size[i], 1);
        }
        for (int page = 0, plTotal = doc.getSectionCount(0L); page < plTotal; page++) {
            emo.text.style2.DocElement section = doc.getSectionElement(0L, page);
            AttributeArraySet sectionAttrs = buildSectionAttributes(mgr, size, section.getAttributes());
            long sectionStart = section.getStartOffset(doc);
            long sectionEnd = section.getEndOffset(doc);
            long length = sectionEnd - sectionStart;
            doc.setSectionAttributes(sectionStart, length, sectionAttrs);
        }
        v.getCaret().setEnabledFlag(true);// caret enable;
        v.getWpControl().refresh();
    }


    /**
     * 设置行距
     *
     * @param list  选择的形状数组
     * @param ctrl  当前视图对应的ObjectEditor
     * @param space 行距倍数
     */
    public static void setLineSpacing(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, float space) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttributeArraySet aaSet = new AttributeArraySet();
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            // The multiples 1.0, 1.5 and 2.0 map to line space types 0, 1 and 2. Any other value
            // uses type 5 and stores the multiple itself.
            if (space == 1.0f) {
                attr.setParaLineSpaceType(aaSet, 0);
            } else if (space == 1.5) {
                attr.setParaLineSpaceType(aaSet, 1);
            } else if (space == 2.0f) {
                attr.setParaLineSpaceType(aaSet, 2);
            } else {
                attr.setParaLineSpaceType(aaSet, 5);
                attr.setParaLineSpaceValue(aaSet, space);
            }
            applyStyle(list, ctrl, aaSet, 1, emo.resource.comment.ResourceIds.LINE_SPACING);
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setLineSpacing(v, space);
        }
    }

    /**
     * 设置倾斜
     *
     * @param list 选择的形状数组
     * @param ctrl 当前视图对应的ObjectEditor
     * @param flag true倾斜，false不倾斜
     */
    public static void setItalic(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, boolean flag) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                AttributeArraySet aaSet = new AttributeArraySet();
                attr.setItalic(aaSet, flag);
                applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.ITALIC);
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setItalic(v, flag);
        }
    }

    /**
     * 切换下划线
     *
     * @param list 选择的形状数组
     * @param ctrl 当前视图对应的ObjectEditor
     */
    public static void toggleUnderline(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            ShapeTextObject obj = findShapeTextObject(list);
            if (obj != null) {
                emo.text.style2.DocumentModel doc = obj.getEditorView().getDocument();
                AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
                if (attr != null) {
                    AttributeArraySet aaSet = new AttributeArraySet();
                    emo.text.style2.DocElement leaf = doc.getLeaf(obj.getStartOffset());
                    emo.text.style2.DocElement para = doc.getParagraph(obj.getStartOffset());
                    int lineType = attr.getUnderlineType(leaf.getAttributes(), para.getAttributes());
                    // Any underline other than type 2 becomes type 2 with the color cleared, and
                    // type 2 becomes 0. Both are read at the start offset of the first text shape.
                    if (lineType != 2) {
                        attr.setUnderlineType(aaSet, 2);
                        attr.setUnderlineColor(aaSet, null);
                    } else {
                        attr.setUnderlineType(aaSet, 0);
                    }
                    applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.UNDERLINE);
                }
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.toggleUnderline(v);
        }
    }

    /**
     * 设置删除线
     *
     * @param list 选择的形状数组
     * @param ctrl 当前视图对应的ObjectEditor
     * @param flag true，删除线，false。无删除线
     */
    public static void setStrikethrough(emo.draw.shape.ShapeObject[] list, final ObjectEditor ctrl, boolean flag) {
        int mode = ctrl.getView().getEditMode();
        if (mode == 0) {
            AttributeArraySet aaSet = new AttributeArraySet();
            AttrStyleManager attr = EditOps.getAttributeStyleManagerOf(ctrl);
            if (attr != null) {
                // The strike type is 1 when set and 0 when cleared.
                attr.setStrikeType(aaSet, flag ? 1 : 0);
                applyStyle(list, ctrl, aaSet, 0, emo.resource.comment.ResourceIds.STRIKETHROUGH);
            }
        } else if (mode == 1) {
            WpEditView v = EditOps.getActiveTextPaneForType();
            if (v == null) {
                return;
            }
            DeleteAction actionManager = (DeleteAction) v.getActionManager();
            actionManager.setStrikethrough(v, flag);
        }
    }

    /**
     * Builds the five-slot description for updateHeaderFooter: kind 1, the text, 100, TRUE and
     * FALSE.
     */
    private void insertHeaderText(emo.text.handler.WpEditView v, String text) {
        Vector<Object> vector = new Vector<Object>(5);
        vector.add(0, Integer.valueOf(1));
        vector.add(1, text);
        vector.add(2, Integer.valueOf(100));
        vector.add(3, Boolean.TRUE);
        vector.add(4, Boolean.FALSE);
        updateHeaderFooter(v, vector);
    }

    // 选区类型为 2 或 3，且选区首尾不在两个不同的表格中时返回 true
    public boolean isPartialSelection(emo.text.handler.WpEditView pane) {
        boolean partital = false;
        boolean crossTable = true;
        long start = pane.getSelectionStart();
        long end = pane.getSelectionEnd();
        emo.table.layout.SheetView s1 = emo.table.layout.CellMerge.findTableAt(start, pane.getDocument());
        emo.table.layout.SheetView s2;
        // A collapsed selection reuses the start table. Otherwise end minus 1 is used, so that the
        // last selected position is looked up rather than the one after it.
        if (start == end) {
            s2 = s1;
        } else {
            s2 = emo.table.layout.CellMerge.findTableAt(end - 1, pane.getDocument());
        }
        // A missing table at either end counts as not crossing tables.
        crossTable = s1 == null || s2 == null || s1 == s2;
        int type = emo.wp.funcs.bullet.BulletUtils.getBulletStartValue(pane);
        partital = (type == 2 || type == 3);
        partital = partital && crossTable;
        return partital;
    }

    /*
     * 获取段落边框
     */
    public int[] getParagraphBorders(emo.text.handler.WpEditView pane) {
        long[] ranges = null;
        emo.table.layout.SheetView sheet = null;
        emo.table.layout.CellAttrEditor se = null;
        emo.text.style2.DocumentModel doc = pane.getDocument();
        ranges = FormatToggler.getSelectionRanges(pane);
        long start = ranges[0];
        long end = ranges[ranges.length - 1];
        if (end > start) {
            end = end - 1;
        }
        sheet = emo.table.layout.CellMerge.deleteRanges(doc, ranges);
        if (sheet == null) {
            return new int[5];
        } else {
            se = sheet.getSheetModel();
            int[] b = se.getBorders();
            return b == null ? new int[5] : b;
        }
    }
}
