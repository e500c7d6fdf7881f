package emo.wp.action;
import android.view.View;

import com.android.java.awt.Color;

import emo.hit.SelectionEvent;
import emo.hit.editor.ObjectEditor;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.editor.selection.FormatToggler;
import emo.editor.selection.SelectionOverlay;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import java.util.Vector;
import emo.image.Picture;
import emo.main.IControl;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.data.PresentationModel;
import emo.dialog.ErrorDialog;
import emo.resource.strings.shape.StringResources;
import emo.resource.comment.ResourceIds;
import app.text.warp.ShapeAttributeUndo;
import app.text.warp.ShapeUtils;
import app.text.warp.ShapeEditor.GroupingEdit;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.i.geom.TextArtShape;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.i.effects.SpacingAttr;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.ShareObject;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import app.text.layout.HitTester;
import app.format.selection.SelectionStyleHelper;
import app.format.selection.TableDefault;
import emo.text.font.TextFontCache;
import emo.text.handler.AttributeHandler;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.LineBreaker;
import emo.wp.layout.TextLayout;
import emo.wp.model.WPDocument;
import unnamed.Point2D;
import com.android.java.awt.Rectangle;
import emo.clipboard.ClipItem;
import app.text.warp.GeometryUtil;
import emo.draw.shape.NodeChain;
import emo.pg.layout.ContentTypes;
import emo.q.tabs.scale.ScaleTable;
import emo.clipboard2.TableCellUtils;
import emo.edit.undo.RowIdsUndoEdit;
import app.text.layout.ParagraphView;
import emo.text.handler.EditorState;
import emo.text.style2.DocElement;
import emo.wp.funcs.revision.RevisionTrackHandler;
import emo.wp.layout.RevisionLayout;
import emo.wp.layout.RevisionView;
import emo.wp.model.Tracker;
import java.util.List;
import com.android.java.awt.geom.AffineTransform;
import emo.editor.table.TableOps;
import emo.image.ImageToFile;
import emo.resource.strings.wp.UndoNames;
import emo.n.cache.FontFactory;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.LayoutContainer;
import emo.wp.funcs.bookmark.BookMarkInfo;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.layout.TextLayoutView;
import java.util.Arrays;
import unnamed.BitmapCanvas;
import emo.hit.EditorView;
import app.text.warp.Alignment;
import app.text.warp.SelectionHandles;
import emo.text.layout.LayoutContext;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import android.text.ClipboardManager;
import emo.clipboard.ClipboardManager2;
import emo.resource.strings.common.CommonStrings;
import emo.table.layout.RowGroup;
import emo.edit.undo.AttributeUndoEdit;
import emo.edit.undo.TableUndoEdit;
import emo.edit.undo.ColumnWidthUndoEdit;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.clipboard.FindReplacer;
import emo.wp.model.WPClipItemInfo;
import java.util.ArrayList;
import com.syrotro.office.base.R;
import emo.table.layout.SheetTable;
import emo.q.d.cellformat.RangeSorter;
import emo.unit.column.ColumnAttrs;
import emo.wp.attr.TextAttrHelper;
import emo.dialog.CrashLogger;
import app.format.selection.CellStyle;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.wp.border.TextStyle2;
import emo.wp.funcs.bullet.BulletHandler;
import emo.wp.funcs.wpshape.WPShapeUndoEdit;
import emo.wp.layout.ObjectFactory;
import emo.wp.model.DocDoorsKit;

public class DeleteAction extends emo.text.handler.AttributeHandler {

    private boolean enabled;

    /**
     * Delegates to ParaIndentUtil with the same arguments: the left indent of the paragraphs
     * (ParaIndentUtil.a; inline true increases it, isSelection doubles the step).
     */
    private emo.text.style2.AttributeArraySet createRangeStyle(emo.text.handler.WpEditView v, long start, long end, boolean inline, boolean isSelection) {
        return ParaIndentUtil.a(v, start, end, inline, isSelection);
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
            emo.draw.shape.ShapeObject[] children = ((emo.draw.shape.RotatableGroup) list[0]).getChildren();
            shapes = children == null ? app.text.warp.GeometryUtil.copyShapes(list) : children;
        } else {
            shapes = app.text.warp.GeometryUtil.copyShapes(list);
        }
        ShapeTextObject stObject = null;
        for (int i = 0, length = shapes.length; i < length; i++) {
            emo.draw.shape.ObjectEditor objEditor = shapes[i].getContent();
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
        long[] lineRanges = TableCellUtils.getSelectionRanges(v);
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
            if (sh.getLeftMargin2() != leftRight) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getLeftMargin2(), 16307));
                }
                sh.setAttrFloatA(leftRight);
            }
            if (sh.getRightMargin() != leftRight) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getRightMargin(), 16308));
                }
                sh.setAttrFloatB(leftRight);
            }
            if (sh.getTopMargin2() != topBottom) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getTopMargin2(), 16309));
                }
                sh.setAttrFloatC(topBottom);
            }
            if (sh.getBottomMargin() != topBottom) {
                if (doc.getUndoFlag()) {
                    doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                            sh, sh.getBottomMargin(), 16310));
                }
                sh.setAttrFloatD(topBottom);
            }
            emo.table.layout.CellMerge.createSheetId(sh);
            // one undo step named as the cell margins one of the table margin setter below
            v.fireUndoActionName2(emo.resource.comment.ResourceIds.CELL_MARGINS);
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
            if (doc.getUndoFlag() && sh.getModeByteB() != 2) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByteB(), 16298
                ));
            }
            sh.setAttrByteD((byte) 2);
            int pa = sd.getIndent();
            // The alignment value maps 0 to 0, 1 to 1, and any other value to 2.
            if (doc.getUndoFlag() && sh.getModeByte() != (pa == 0 ? 0 : pa == 1 ? 1 : 2)) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByte(), 16297
                ));
            }
            sh.setAlignByte(pa == 0 ? (byte) 0 : pa == 1 ? (byte) 1 : (byte) 2);
            if (doc.getUndoFlag() && sh.getModeByteD() != 2) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(sh, sh.getModeByteD(), 16300));
            }
            sh.setAttrByteF((byte) 2);// 定位模式
            // The rectangle of the last child of this paragraph view's style index is what sizes
            // the spacing after set below, so it is read before any spacing is changed.
            app.text.layout.ParagraphView pv = (app.text.layout.ParagraphView) app.text.layout.HitTester.findParagraphNode(v, sh.getStartPos());
            emo.text.layout.FloatRectangle alloc = app.text.layout.HitTester.getAccumulatedRect(pv.getStyle2().getTable().getLastChild());
            if (doc.getUndoFlag() && sh.getSpacingBefore() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getSpacingBefore(), 100003
                ));
            }
            sh.setAnchorX(0.0f);
            if (doc.getUndoFlag() && sh.getModeByteC() != -1) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByteC(), 16299
                ));
            }
            sh.setAttrByteE((byte) -1);
            if (doc.getUndoFlag() && sh.getTotalHeight() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getTotalHeight(), 16296
                ));
            }
            sh.setDefaultWidth(0.0f);
            if (doc.getUndoFlag() && sh.getSpacingAfter() != sh.getTotalHeight() + alloc.getHeight()) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(sh, sh.getSpacingAfter(), 100004));
            }
            // Height is forced to 0 just above, so spacing after ends up equal to the height of
            // alloc alone; for example, an alloc height of 30 gives a spacing after of 30.
            sh.setAnchorY(sh.getTotalHeight() + alloc.getHeight());
            if (doc.getUndoFlag() && sh.isFlagPrimary() != false) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(sh, sh.isFlagPrimary(), 16301));
            }
            sh.setOthers16301(false);
            if (doc.getUndoFlag() && sh.getLeftMargin2() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getLeftMargin2(), 16307
                ));
            }
            sh.setAttrFloatA(0.0f);
            if (doc.getUndoFlag() && sh.getRightMargin() != 0.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getRightMargin(), 16308
                ));
            }
            sh.setAttrFloatB(0.0f);
            if (doc.getUndoFlag() && sh.getBottomMargin() != 12.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getBottomMargin(), 16310
                ));
            }
            sh.setAttrFloatD(12.0f);
            if (doc.getUndoFlag() && sh.getTopMargin2() != 12.0f) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getTopMargin2(), 16309
                ));
            }
            sh.setAttrFloatC(12.0f);
            if (doc.getUndoFlag() && sh.getCountP() != sh.getDocument().createPosition(sh.getStartPos(), false)) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getCountP(), 16311
                ));
            }
            sh.setOther16311(sh.getDocument().createPosition(sh.getStartPos(), false));
            if (doc.getUndoFlag() && sh.getModeByteF() != 0) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByteF(), 16306
                ));
            }
            sh.setAttrByteC((byte) 0);
            if (doc.getUndoFlag() && sh.getModeByteE() != 0) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getModeByteE(), 16305
                ));
            }
            sh.setAttrByteA((byte) 0);
            if (doc.getUndoFlag() && sh.getCachedByteValue() != 1) {
                doc.fireUndoableEditUpdate(new emo.edit.undo.AttributeUndoEdit(
                        sh, sh.getCachedByteValue(), 100005
                ));
            }
            sh.setHideState((byte) 1);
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
            // the page: the paper width of the section at the caret
            AttrStyleManager pageMgr = v.getDocument().getAttributeStyleManager();
            float pageWidth = pageMgr.getPaperWidth(pageMgr.getSectionPaper(
                    v.getDocument().getSection(v.getCaret().getDot()).getAttributes()));
            finalAngle = (int) (pageWidth * 12.0F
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
                // to the half point font sizes are kept in (as the file readers store them)
                value = DoorsBiffParser.roundHalf(value);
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
            actionManager.setParaAlignment(v, align);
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

    /**
     * The right indent of the paragraphs (ParaIndentUtil.b), in createRangeStyle's form.
     */
    private emo.text.style2.AttributeArraySet createSelectionStyle(emo.text.handler.WpEditView v, long start, long end, boolean inline, boolean isSelection) {
        return ParaIndentUtil.b(v, start, end, inline, isSelection);
    }

    /**
     * Enters or leaves the editing of headers and footers (ProtectUtil leaves it when sections
     * get protected), the mode a double click on them sets (HeaderFooterMouseHandler); header is
     * true when the caret stands in the header area, as the mouse handler computes it.
     */
    public void switchHeaderFooter(emo.text.handler.WpEditView v, boolean editing) {
        boolean header = MUtilities.getEditArea(v.getSelectionStart()) == 1152921504606846976L;
        v.handleFocusGain(editing, v.getEditingPoint(), header);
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
        long caret = v.getCaret().getDot();
        // the caret's place on the view (x, y), which pointToOffset turns back into an offset
        int begin = (int) v.getCaret().getX();
        int focus = (int) v.getCaret().getY();
        emo.text.style2.DocElement para = doc.getParagraph(caret);
        // 删除以前的水印
        doc.fireUndoableEditUpdate(WPShapeUtil.removeWartermark(doc));
        emo.text.style2.DocElement section = doc.getSection(caret);
        emo.text.style2.DocElement root = MUtilities.getEvenHeader(doc, section);
        // The same content goes into the even, odd and first-page headers of the caret's section,
        // each as a separate undo edit.
        doc.fireUndoableEditUpdate(insertWatermark(v, obj, root.getStartOffset(doc)));
        root = MUtilities.getOddHeader(doc, section);
        doc.fireUndoableEditUpdate(insertWatermark(v, obj, root.getStartOffset(doc)));
        root = MUtilities.getFirstHeader(doc, section);
        doc.fireUndoableEditUpdate(insertWatermark(v, obj, root.getStartOffset(doc)));
        this.onIntInput(v, 15);
        // When the paragraph at the old caret offset has changed, the caret is placed again from
        // the saved anchor and focus rather than from the stale offset.
        if (para != doc.getParagraph(caret)) {
            caret = v.pointToOffset(begin, focus);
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
        v.getCaret().setEnabled(true);// caret enable;
        v.getWpControl().refreshView();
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
        ranges = TableCellUtils.getSelectionRanges(pane);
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
            int[] b = se.getTabStops();
            return b == null ? new int[5] : b;
        }
    }


    public boolean isSelectionBoxed(WpEditView view) {
        DocumentModel doc = view.getDocument();
        long[] selection = TableCellUtils.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = SelectionStyleHelper.findSelectionRootFor(doc, selection);
        if (shv == null)
            return false;// 未选择单元
        return shv.getRowAt(last, doc).getFormat().isCollapsed();
    }

    public boolean isSelectionFlagged(WpEditView view) {
        boolean flagged = false;
        DocumentModel doc = view.getDocument();
        long[] selection = TableCellUtils.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = SelectionStyleHelper.findSelectionRootFor(doc, selection);
        if (shv == null || !shv.isEditable())
            return flagged;// 未选择单元
        // the move-with-text flag (16301) that changeIndent sets through applyParagraphAttributes
        return shv.isFlagPrimary();
    }

    public int getTableState(WpEditView view) {
        int r = 0;
        DocumentModel doc = view.getDocument();
        long[] selection = TableCellUtils.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = SelectionStyleHelper.findSelectionRootFor(doc, selection);
        if (shv != null) {
            // a nested table (one with a parent, LayoutItem.getParent2): no positioning state
            // for the panel
            if (shv.getParent2() != null) {
                return -1;
            }
            // a wrapped table that is locked (16303, CellAttrEditor.isLocked; the table positioning
            // writes it beside the move-with-text flag 16301 that action 121 reads back)
            if (shv.isEditable() && shv.isFlagTertiary())// 是否可编辑。
                r = 1;
        }
        return r;
    }

    public float[] getTableMargins(WpEditView view) {
        DocumentModel doc = view.getDocument();
        long[] selection = TableCellUtils.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = SelectionStyleHelper.findSelectionRootFor(doc, selection);
        if (shv == null)
            return null;// 未选择单元
        float[] res = new float[4];
        CellAttrEditor ce = shv.getSheetModel();
        res[0] = ce.getSpaceAfter();
        res[1] = ce.getSpaceBefore();
        res[2] = ce.getMargin();
        res[3] = ce.getLeftIndent();
        return res;
    }

    public float getTableWidth(WpEditView view) {
        DocumentModel doc = view.getDocument();
        long[] selection = TableCellUtils.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = SelectionStyleHelper.findSelectionRootFor(doc, selection);
        if (shv == null)
            return 0;// 未选择单元
        // the table's distances from the text that setSpacingValues (the setter of action 123)
        // sets: left and right always, top and bottom only while below 500
        float w = shv.getLeftMargin2();
        float minW = shv.getRightMargin();
        float maxW = shv.getTopMargin2();
        float pre = shv.getBottomMargin();
        // 最大宽度超过500时不参与比较
        float limit = 0;
        if (!(w > minW))
            w = minW;
        if (!(maxW > pre))
            maxW = pre;
        if (!(maxW > 500))
            limit = maxW;
        if (!(w > limit))
            w = limit;
        return w;
    }

    /**
     * 表格适应窗口的flag：-1 无表格或不可编辑，0 FIX，1 Auto
     */
    public int getTableFit(WpEditView view) {
        int flag = -1;
        DocumentModel doc = view.getDocument();
        long[] selection = TableCellUtils.getSelectionRanges(view);
        long selStart = selection[0];
        long selEnd = selection[selection.length - 1];
        long last = selEnd > selStart ? selEnd - 1 : selEnd;
        SheetView shv = SelectionStyleHelper.findSelectionRootFor(doc, selection);
        if (shv == null)
            return flag;// 未选择单元
        if (shv.isEditable()) {
            // a top distance of 500 or more (the mark setSpacingValues leaves alone)
            flag = shv.getTopMargin2() >= 500 ? 0 : 1;
        } else {
            return -1;
        }
        return flag;
    }

    public int getParaStyleIndex(WpEditView view) {
        return FormatToggler.getSelectionType(view);
    }


    public boolean isSelectionEditable(WpEditView view) {
        return FormatToggler.isSelectionUnchanged(view);
    }

    /**
     * 选择区域样式的颜色
     */
    public Color getSelectionColor(WpEditView view) {
        return SelectionStyleHelper.getSelectionInfo(view).getColor();
    }

    public Object getSelectionInfo(WpEditView view) {
        int changeStart = FormatToggler.getSelectionType(view);
        final Object color = FormatToggler.getToggleColor(view, changeStart);
        return new Object[]{changeStart, color};
    }

    /**
     * 获取选择中的背景色，颜色不同时返回0
     */
    public int getSelectedHighlightColor(final IControl control) {
        if (control instanceof EditorControl) {
            ObjectEditor model = MainApp.getActiveMediator();
            ShapeObject[] shapes = model.getSelectedObjects(2);
            WPDocument doc;
            long[] selection;
            if (shapes == null || model.getView().isEditing()) {  //没有选中shape或正在编辑
                //获得文本编辑器
                WpEditView editorView = ((EditorControl) control).getEditorView();
                doc = (WPDocument) editorView.getDocument();
                selection = editorView.getSelectionArray();

            } else if (shapes.length == 1 &&
                    shapes[0].getContent() instanceof ShapeTextObject) {
                ShapeTextObject textObj = (ShapeTextObject) shapes[0].getContent();
                doc = (WPDocument) textObj.getEditorView().getDocument();
                selection = new long[4];
                selection[0] = 1;
                selection[1] = 0;
                selection[2] = textObj.getOrCreateElement().getStartOffset(doc);
                selection[3] = textObj.getOrCreateElement().getEndOffset(doc);

            } else
                return 0xFFFFFF;
            if (selection != null) {
                Color oldls = null;
                AttrStyleManager smgr = doc.getAttributeStyleManager();
                if (selection[0] >= 1) {
                    long start = selection[2];
                    long end = selection[3];
                    long boundary = doc.getAreaEndOffset(start);
                    ElementCursor tmp = doc.getLeafPath(start);
                    if (tmp == null) return 0XFFFFFF;
                    int visited = 0;
                    while (tmp != null && tmp.getStartOffset5() < end && tmp.getStartOffset5() < boundary) {
                        TextAttributes attrs = tmp.getChild().getAttributes();
                        Color ls;
                        if (attrs == null)
                            ls = null;
                        else {
                            ls = smgr.getHighlightColor(attrs);
                        }
                        if (visited == 0) {
                            visited = 1;
                        } else if ((oldls == null && ls != null)
                                || (oldls != null && ls == null)
                                || (oldls != null && !oldls.equals(ls))) {
                            return 0; //找到的颜色不同
                        }
                        tmp = tmp.next();
                        oldls = ls;
                    }
                    return oldls == null ? 0xFFFFFF : oldls.getRGB();
                }
            }
        }

        return 0XFFFFFF;//default
    }

    /**
     * 插入水印
     */
    public UndoableEdit insertWatermark(WpEditView view, Object settingObject, long bg) {
        if (!canHandle(view, 1023))
            return null;
        WPShapeMediator wpMediator = view.getMediator();
        DocumentModel doc = view.getDocument();
        Point2D pt3 = view.getCaret().getCaretPoint();
        LayoutUnit ly = TextLayout.findMainAt(view, (float) pt3.getX(), (float) pt3.getY());
        if (ly == null) return null;
        float leftMargin = ly.getMarginLeft();
        float rightMargin = ly.getMarginRight();
        float topMargin = ly.getMarginTop();
        float bottomMargin = ly.getMarginBottom();
        Vector vec = (Vector) settingObject;
        int itype = (Integer) vec.get(0);
        if (itype == 2)//text
        {
            String text = (String) vec.get(1);
            String font = (String) vec.get(2);
            Color color = (Color) vec.get(3);
            boolean transparent = (Boolean) vec.get(4);
            boolean fixPosition = (Boolean) vec.get(5);
            boolean locked = (Boolean) vec.get(6);
            int fontSize = (Integer) vec.get(7);
            AuxSheet sh = doc.getAuxSheet();
            TextArtShape textArtObj = new TextArtShape(view.getMediator(), sh);
            textArtObj.setVertical(false);
            textArtObj.setFlipX(false);
            textArtObj.setTextAlign(2);
            textArtObj.setFontSize(1.0f);
            textArtObj.setPresetIndex(0);
            textArtObj.setPreset(1);
            textArtObj.setText(text);
            textArtObj.applyFont(TextFontCache.getFontWithSize(font, 0, fontSize));
            textArtObj.updateBounds();
            textArtObj.setLocked(locked);
            ShapeObject obj = new ShapeObject(sh, 2, textArtObj, null, wpMediator);
            // marked as a Word word-art watermark (the kind VmlShapeParser gives a
            // PowerPlusWaterMarkObject; the writers write a shape with a watermark kind as one) and
            // named by its text (the alt text VmlShapeWriter writes). Reading to review.
            obj.setWatermarkType("wordArt");
            obj.setText2(text);
            SheetData2 dataSource = obj.getSheetData();
            int type1 = obj.getTypeCodeB();
            obj.setFlagRange(ShapeFillKit.buildSolidColorFill(dataSource, 268435479, type1, false, -1, color, transparent ? 50 : 0));  //艺术字水印设置
            obj.setVerticalOffset(ShapeFillKit.setFillEnabled(dataSource, type1, obj.getThreeDIndex(), false));
            obj.setShadowIndex(ShadowAttr.createShadowFull(dataSource, obj.getTypeCodeE(), obj.getShadowIndex(), false,
                    13, 0, 0, -1, ShareObject.getColor(128, 128, 128), 128));
            obj.setFlagValue(ShadowEffects.setShadowEnabled(dataSource, obj.getTypeCodeD(), obj.getThreeDAttrIndex(), false));
            if (fixPosition) {
                float rector = 270 + 45;
                rector %= 360;
                obj.setRotation(rector);
            } else {
                obj.setRotation(0.0f);
            }
            obj.setSelectable(false);
            float width = obj.getWidth();
            float height = obj.getHeight();
            float x = leftMargin + (ly.getWidthValue() - leftMargin - rightMargin - width) / 2; //居中显示背景
            float y = topMargin + (ly.getHeightValue() - topMargin - bottomMargin - height) / 2;
            return wpMediator.insertWaterMark(null, obj, x, y, width, height, bg);

        } else if (itype == 1) {
            String fileName = (String) vec.get(1);
            int percentSize = (Integer) vec.get(2);
            boolean place1 = (Boolean) vec.get(3);
            boolean place2 = (Boolean) vec.get(4);
            AuxSheet sh = doc.getAuxSheet();
            ShapeObject obj = new ShapeObject(sh, 0);
            Picture gd = (Picture) obj.getContent();
            gd.setISheet(sh);
            gd.setImagePath(fileName);
            float imgwidth = gd.getBasicWidth();
            float imgheight = gd.getBasicHeight();
            float width = ly.getExtent((byte) 0);
            float height = ly.getExtent((byte) 1);
            float x = leftMargin;
            float y;
            float fs;
            if (place2) {//充满
                fs = (width - leftMargin - rightMargin) / imgwidth;
                if (fs != 1) {
                    imgwidth *= fs;
                    imgheight *= fs;
                }
                y = (height - imgheight) / 2;
            } else {//按比例
                fs = percentSize / 100f;
                imgwidth *= fs;
                imgheight *= fs;
                x = width / 2 - imgwidth / 2;
                y = height / 2 - imgheight / 2;
            }
            if (place1) {
                gd.setMode(3);
            }
            return wpMediator.insertWaterMark(gd, obj, x, y, imgwidth, imgheight, bg);
        }
        return null;
    }

    /**
     * 插入表格
     *
     * @param view          视图
     * @param ps            插入点
     * @param settingObject 表格属性
     * @return 表格
     */
    public SheetView insertTable(WpEditView view, long ps, TableDefault settingObject, boolean isFixWidth) {
        if (!canHandle(view, 1023))
            return null;
        view.attachView();
        if (!isFixWidth)
            view.commitEdit();
        // the insert's edits are one undo step, which fireUndoActionName2(INSERT_TABLE) closes
        view.startEdit();
        DocumentModel doc = view.getDocument();
        AttrStyleManager attrmanager = doc.getAttributeStyleManager();
        if (attrmanager.isCommentHidden(doc.getLeaf(ps).getAttributes()))
            ps += 1;
        RevisionCommentLayout rh = (RevisionCommentLayout) doc.getHandler(3);
        if (rh.isRangeRevised(ps, ps)) {
            doc.insertString(ps, "\n", null);
            ps += 1;
        }
        TextAttributes pattr = doc.getParagraph(ps).getAttributes();
        AttributeArraySet paraStyle = new AttributeArraySet(pattr, doc);
        if (attrmanager.getBorderSetting(paraStyle) != null) {
            attrmanager.setBorderSetting(paraStyle, null);
        }
        if (attrmanager.getParaAboveBorder(paraStyle) != null) {
            attrmanager.setParaAboveBorder(paraStyle, null);
        }
        if (attrmanager.getParaBelowBorder(paraStyle) != null) {
            attrmanager.setParaBelowBorder(paraStyle, null);
        }
        if (attrmanager.getParaLeftBorder(paraStyle) != null) {
            attrmanager.setParaLeftBorder(paraStyle, null);
        }
        if (attrmanager.getParaRightBorder(paraStyle) != null) {
            attrmanager.setParaRightBorder(paraStyle, null);
        }
        if (attrmanager.getParaCentreBorder(paraStyle) != null) {
            attrmanager.setParaCentreBorder(paraStyle, null);
        }
        if (attrmanager.getParaSpecialIndentType(paraStyle) != 0)
            attrmanager.setParaSpecialIndentType(paraStyle, 0);
        if (attrmanager.getParaSpecialIndentValue(paraStyle) != 0.0f)
            attrmanager.setParaSpecialIndentValue(paraStyle, 0);
        if (attrmanager.getParaLeftIndent(paraStyle) != 0.0f)
            attrmanager.setParaLeftIndent(paraStyle, 0);
        attrmanager.setParaShading(paraStyle, null);//清除段落样式
        settingObject.setContentStyle(paraStyle);
        TextAttributes cletmp = view.getInputAttrManager().getAttributesAt(ps);
        AttributeArraySet cellStyle = new AttributeArraySet(cletmp, doc);
        cellStyle.removeAttribute(51);
        cellStyle.removeAttribute(150);
        cellStyle.removeAttribute(16428);
        LineBreaker.getInstance().applyEmphasis(cellStyle, doc);

        settingObject.setBorderStyle(cellStyle);
        SheetView shv = CellMerge.findTableAt(ps, doc);
        if (shv != null) {
            CellSpan cellSpan = shv.getCellAtPos(ps, doc);
            if (cellSpan.getBorder().isSpecialFlag()) {
                if (ErrorDialog.showMessage("w50949") != 0)
                    return null;
                CellMerge.clearCellValue(doc, shv, cellSpan);
            }
        }
        boolean setWrapping;
        if (EditOps.getAreaType(ps) == 0) {
            if (shv != null) {
                CellSpan row = shv.getCellAtPos(ps, doc);
                setWrapping = view.getViewType() == 0 && row.getBorder().getTextDirection() > 0
                        && row.getBorder().getTextDirection() < 4;
            } else {
                int direct = FormatToggler.getTextDirectionAt(doc, ps);
                setWrapping = direct > 0 && direct < 4;
            }
        } else {
            setWrapping = false;
        }
        int autoFit = settingObject.getAutoFit();
        float columnWidth = settingObject.getColumnWidth();
        int cols = settingObject.getColumns();
        float widwthNew;
        if (autoFit == 0 && columnWidth > 0) {
            widwthNew = columnWidth * cols;
            if (!SettingsAccessor.isShowComments()) {
                CellMerge.scaleToThousandth(widwthNew, SettingsAccessor.getThreadCount());
            }
        } else {
            SheetView prevTable = CellMerge.findTableAt(ps - 1, doc);
            if (prevTable != null) {
                float preWidth = prevTable.getSheetModel().getBaseWidth();
                float nps = HitTester.getLineSpacingAt(view, ps);
                if (Math.abs(preWidth - nps) < 1) {
                    widwthNew = preWidth;
                } else {
                    widwthNew = nps;
                }
            } else {
                widwthNew = HitTester.getLineSpacingAt(view, ps);
            }
        }
        TextAttributes tta = view.getInputAttributes();
        AnnotationUtil s = (AnnotationUtil) doc.getHandler(21);
        s.insertPlaceholder(view, ps, String.valueOf('\u000b'), tta);
        SheetView shv2 = doc.insertFreeTable(ps, tta, settingObject, null, widwthNew, CellMerge.findTableAt(ps, doc) != null);
        int[] borderTypes = settingObject.getBorderTypes();
        boolean isAdd = false;
        SheetView shv3 = CellMerge.findTableAt(shv2.getStartPos() - 1, doc);
        if (shv3 != null && CellMerge.canMerge(shv3, shv2)) {
            if (borderTypes != null && borderTypes[0] == shv3.getSheetModel().getTabStops()[0]) {
                shv2 = CellMerge.mergeTables(doc, shv3, shv2);
                isAdd = true;
            }
        }
        if (borderTypes != null && borderTypes[0] != 0) {
            SelectionStyleHelper.applyBorderSettingsToRange(view, borderTypes, false, shv2);
            CellMerge.deleteTableRecord(shv2);
        }
        if (shv2 != null && setWrapping) {
            shv2.getSheetModel().setHidden(setWrapping);
            AttributeArraySet attrs1 = new AttributeArraySet();
            doc.getAttributeStyleManager().setNeedRaoPai(attrs1, setWrapping);
            ((ParagraphElement) shv2.getLayout()).setAttributes(attrs1, doc.getAuxSheet());
        }
        view.refreshDocument();
        long pt;
        if (isAdd) {
            pt = shv3.getEndPos();
        } else {
            pt = shv2.getStartPos();
        }
        view.getCaret().moveDotAnchored(pt, false);
        view.getCaret().setVisible(true);
        if (ps == pt)
            FormatToggler.updateSelectionToggle(view, shv2.getEndPos(), ps, false);
        view.fireUndoActionName2(ResourceIds.INSERT_TABLE);
        onIntInput(view, 15);
        return shv2;
    }

    public void applyStyleTo(ObjectEditor model, float multiple, float scaleX, float scaleY, float angle) {
        ShapeObject[] selection = model.getSelectedObjectsAndComment(2);
        if (selection != null) {
            CompoundEdit da = new GroupingEdit(model, selection, selection, true);
            da.addEdit(new ShapeAttributeUndo(model, selection, 10, true));
            GeometryUtil.updateBounds(selection, Math.round(UnitUtil.toPixels(multiple * 100, 1)) / 100f
                    , Math.round(UnitUtil.toPixels(scaleX * 100, 1)) / 100f, Math.round(UnitUtil.toPixels(scaleY * 100, 1)) / 100f
                    , Math.round(UnitUtil.toPixels(angle * 100, 1)) / 100f);
            da.end();
            GeometryUtil.updateTextObjects(selection, model.getView());
            model.getModel().fireUndoableEditUpdate(da, StringResources.RESIZE);
            // the kind the shape touch handler fires after a resize
            SelectionEvent se = SelectionEvent.createFlaggedIndex(model.getView(), selection, true, SelectionEvent.KIND_GROUP);
            model.fireStateChangeEvent(se);
            model.synchronizeState(selection);
        }
    }

    /**
     * Text box margins of the selected shapes (the shape panel's padding and margin fields, action
     * 204), in display units in the panel's order top, bottom, left, right. The shapes are the ones
     * TextAttrHelper.getSelectedImageMargins reads the margins back from (shown, content type 7);
     * the four insets go into the shape's text frame cell (SpacingAttr -428/-427/-426/-425) in one
     * undo step.
     */
    public void setShapeMargins(ObjectEditor model, float top, float bottom, float left, float right) {
        ShapeObject[] selection = model.getSelectedObjectsAndComment(2);
        if (selection == null)
            return;
        java.util.ArrayList<ShapeObject> targets = new java.util.ArrayList<ShapeObject>();
        for (ShapeObject obj : selection) {
            if (obj != null && obj.isShown()) {
                emo.draw.shape.ObjectEditor o = obj.getContent();
                if (o != null && o.getContentType() == 7)
                    targets.add(obj);
            }
        }
        if (targets.isEmpty())
            return;
        ShapeObject[] shapes = targets.toArray(new ShapeObject[targets.size()]);
        int unit = SettingsAccessor.getThreadCount();
        CompoundEdit da = new GroupingEdit(model, shapes, shapes, true);
        da.addEdit(new ShapeAttributeUndo(model, shapes, 0, true));
        for (ShapeObject shape : shapes) {
            shape.setAutoShapeIndex(SpacingAttr.setMargins(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(),
                    UnitUtil.convertUnit(left, unit, 3), UnitUtil.convertUnit(right, unit, 3),
                    UnitUtil.convertUnit(top, unit, 3), UnitUtil.convertUnit(bottom, unit, 3)));
        }
        da.end();
        model.getModel().fireUndoableEditUpdate(da, StringResources.SHAPE_LAYOUT);
        model.fireStateChangeEvent(SelectionEvent.createFor(model.getView(), shapes));
        model.synchronizeState(shapes);
    }

    public void applyHighlight(ObjectEditor editor, ShapeObject[] ss, Color co) {
        if (editor.getView().getEditMode() == 0) {//文字模式
            AttributeArraySet newStyle = new AttributeArraySet();
            AttrStyleManager style = EditOps.getAttributeStyleManagerOf(editor);
            if (style == null) return;
            style.setHighlightColor(newStyle, co);
            int toggleCase = 0;
            applyStyle(ss, editor, newStyle, toggleCase, ResourceIds.HIGHLIGHT);
        }
    }

    public void setParaAlignment(WpEditView view, byte alignmentType) {
        if (!canHandle(view, 1023))
            return;
        view.commitEdit();
        // the selected paragraphs take the alignment, as the (view, int, boolean) twin sets it:
        // an attribute set with the one value, applied through setParagraphAttributes
        AttributeArraySet attrs = new AttributeArraySet();
        AttrStyleManager.setParaAlignType(attrs, alignmentType);
        setParagraphAttributes(view, view.getSelectionArray(), attrs);
        view.fireUndoActionName2(ResourceIds.PARA_ALIGNMENT);
        onIntInput(view, 15);
    }

    public void setFontSize(WpEditView view, float fs) {
        if (fs < 1.f || 1638f < fs)
            return;
        view.commitEdit();
        DocumentModel doc = view.getDocument();
        AttrStyleManager mgr = doc.getAttributeStyleManager();
        long[] rgs = view.getSelectionArray();
        AttributeArraySet attr;
        if (rgs == null || rgs.length < rgs[0] * 2 + 2) {
            attr = (AttributeArraySet) view.getInputAttributes();
        } else {
            attr = new AttributeArraySet();
        }
        fs = DoorsBiffParser.roundHalf(fs);
        mgr.setFontSize(attr, fs);
        mgr.setFontSizeComplexText(attr, fs);

        if (canHandle(view, 1023)) {
            setAttributes2(view, view.getSelectionArray(), attr);
            view.fireUndoActionName2(ResourceIds.FONT_SIZE);
            view.stopViewUpdate();
            if (rgs == null || rgs.length < rgs[0] * 2 + 2) {
                onIntInput(view, 4);
            } else {
                onIntInput(view, 15);
            }
            view.resumeViewUpdate();
            YozoApplication.getInstance().performActionFromApplication(358, new Object[]{1, CopyPasteMenu.MODE_TEXT, null});
        }
    }

    @Override
    public void onDrag(WpEditView view, float x, float y, float[] lineMargin, float[] cellFrame, SheetView dcl) {
        if (!canHandle(view, 1023))
            return;
        view.commitEdit();
        view.attachView();
        long pstm = dcl.getStartPos();
        resizeTableColumns(view, x, y, lineMargin, cellFrame, dcl);
        view.refreshDocument();
        // the (view, offset, false) member: the table's edit area stays the edited one
        EditOps.switchToArea(view, pstm, false);
        view.fireUndoActionName2(ResourceIds.TABLE_LAYOUT);
        view.postAction(4);
        onIntInput(view, 0);
    }

    public void setLineSpacing(WpEditView view, int type, float value) {
        if (type == 1) {
            setPageMargins(view, value, value);
        } else {
            setPageMargins(view, value, 800.0F);
        }

    }

    public void setCellBorders(WpEditView view, int option, int linetype) {
        if (!canHandle(view, 1023))
            return;
        view.commitEdit();
        view.attachView();
        int[] setting = new int[5];
        for (int i = 0; i < 5; i++) {
            setting[i] = (i == linetype) ? option : -1;
        }
        SelectionStyleHelper.applyBorderSettings(view, setting, false);
        view.fireUndoActionName2(ResourceIds.CELL_BORDER);
        view.refreshDocument();
        onIntInput(view, 15);
        if (!ContentTypes.isPresentation(view.getComponentType()))
            return;
        PresentationModel model = SlideLayoutUtils.getPresentationModel(view.getDocument());
        if (model != null && model.getListenerHost() != null) {
            model.getListenerHost().changeEditorBackground();
        }
    }


	private boolean editFlag;

	/**
	 * Moves the selected content.
	 */
	@Override
	public void onMove(WpEditView view, int srcStart, int srcEnd, boolean partial) {
		if (canHandle(view, 1023)) {
			view.attachView();
			view.commitEdit();

			long[] selection = TableCellUtils.getSelectionRanges(view);
			SheetView row = FormatToggler.findRangeRow(view.getDocument(), selection[0], selection[selection.length - 1]);
			// refused as its twin merge cells (onJump) refuses: a table whose cells shrink their text
			// to fit (203, 25)
			if (row.getSheetModel().isShrinkToFit()) {
				ErrorDialog.showMessage("");
				return;
			}

			ParagraphView paragraphView = HitTester.findTableForRange(row, view);
			if (paragraphView != null) {
				FormatToggler.updateRevisionRanges(row, selection);
				long[] unselectArray = FormatToggler.getPartialOffsets(view, selection, partial,
						srcStart, srcEnd);
				CellMerge.adjustWidth(row, paragraphView.getBorderHeight());
				view.refreshDocument();

				view.getCaret().setCaretFlag(unselectArray[0], false);
				view.getCaret().setLongArray(unselectArray);
				EditOps.notifyControlHandler(view);
				view.fireUndoActionName2(ResourceIds.ACTION_MOVE);
				onIntInput(view, 15);
			}
		}
	}

	/**
	 * Applies a border style, by type, with the given color to the selected table cells
	 * (SelectionStyleHelper.applyStyleByType; the cell panel's border style and colour, action 131).
	 */

	public void setUnderline(WpEditView view, int underlineType, Color color) {
		if (canHandle(view, 1023)) {
			view.commitEdit();

			DocumentModel doc = view.getDocument();
			boolean isngj = MainApp.applicationType == 1
					|| MainApp.applicationType == 3;
			float fWidth = isngj ? ScaleTable.getInstance().getCurrentWidth()
					: ScaleTable.getInstance().getPreviousWidth();
			int index = isngj ? ScaleTable.getInstance().getCurrentIndex() : ScaleTable.getInstance().getPreviousIndex();
			if (index == -1)
				index = -2;
			boolean isMut = view.isMultiSelectMode();
			long[] selection = TableCellUtils.getSelectionRanges(view);

			long[] dest = new long[2];
			if (isMut && FormatToggler.canApplyToRange(view, (SheetView) null)) {
				long[] vSelection = SelectionStyleHelper.expandSelectionRanges(view, false);
				for (int i = 0, length = vSelection.length; i < length; i += 2) {
					dest[0] = vSelection[i];
					dest[1] = vSelection[i + 1];
					SheetView newrm = CellMerge.findTableAt(vSelection[i + 1] - 1, doc);
					if(FormatToggler.sameRowBoundary(doc, vSelection[i], vSelection[i + 1]))
						newrm = SelectionStyleHelper.findSelectionRootFor(doc, new long[]{vSelection[i], vSelection[i + 1]});
					if(newrm == null) return;
					long[] range = new long[2];
					System.arraycopy(vSelection, i, range, 0, 2);
					range[1] = range[0] == range[1] ? range[1] + 1 : range[1];
					boolean isCommon = TableCellUtils.getSelectionKind(view, range,
							true) == 4;
					if (doc.getUndoFlag())
						doc.fireUndoableEditUpdate(new RowIdsUndoEdit(newrm, range));
					SelectionStyleHelper.applyStyleByType(newrm, underlineType, doc, range, index, fWidth, color, true,
							isCommon);
					CellMerge.clearRanges(newrm, range);
				}
			} else if (!isMut) {
				if(!FormatToggler.sameRowBoundary(doc, selection[0], selection[selection.length - 1])){
					selection = SelectionStyleHelper.getSelectionRanges(view);
				}else{
					selection = SelectionStyleHelper.expandSelectionRanges(view, false);
					}
				if(selection == null)
					return;
				SheetView newrm = CellMerge.findTableAt(selection[0], doc);
				if(FormatToggler.sameRowBoundary(doc, selection[0], selection[selection.length - 1])){
					newrm = SelectionStyleHelper.findSelectionRootFor(doc, selection);
				}
				if(newrm == null) return;
				long[] range = selection;
				range[1] = range[0] == range[1] ? range[1] + 1 : range[1];
				boolean isCommon = TableCellUtils.getSelectionKind(view, range,
						true) == 4;
				if (doc.getUndoFlag())
					doc.fireUndoableEditUpdate(new RowIdsUndoEdit(newrm, range));
				SelectionStyleHelper.applyStyleByType(newrm, underlineType, doc, range, index, fWidth, color, true,
						isCommon);
				CellMerge.clearRanges(newrm, range);
				if(isCommon)
					CellMerge.deleteTableRecord(newrm);
			}
			view.fireUndoActionName2(ResourceIds.ACTION_UNDERLINE_ONLY);
			onIntInput(view, 15);
		}
	}

	public void setUnderline(WpEditView view, int underlineType, Color color, int type, boolean useSelected) {
		setUnderline(view, underlineType, color, type, useSelected, true);
	}

	/**
	 * Toggle underline mode for the selection or current run at dot.
	 */

	public void setUnderline(WpEditView view, int underlineType, Color color, int type, boolean useSelected, boolean r) {

		view.commitEdit();

		if (!canHandle(view, 1023)) {
			return;
		}

		long[] p = view.getSelectionArray();

		DocumentModel doc = view.getDocument();
		AttrStyleManager ham = doc.getAttributeStyleManager();

		AttributeArraySet sas = null;

		if (p == null) {
			sas = (AttributeArraySet)view.getInputAttributes();
			if (type == 1) {
				ham.setUnderlineType(sas, underlineType);
			} else if (type == 2 || (useSelected == true && (underlineType == -1))) {
				if (ham.getUnderlineType(sas) == 0) {
					ham.setUnderlineType(sas, 2);
				}
				ham.setUnderlineColor(sas, color);
			} else if (ham.getUnderlineType(sas) == 0) {
				ham.setUnderlineType(sas, underlineType);
				ham.setUnderlineColor(sas, color);
			} else if (ham.getUnderlineType(sas) == underlineType) {
				ham.setUnderlineType(sas, 0);
			} else {
				ham.setUnderlineType(sas, underlineType);
				ham.setUnderlineColor(sas, color);
			}
		} else {
			sas = new AttributeArraySet();

			if (type == 1) {
				ham.setUnderlineType(sas, underlineType);
			} else if (type == 2 || (useSelected && (underlineType == -1))) {

				boolean hasValue = false;

				for (int ii = 1; ii <= (int) p[0]; ii++) {
					long pos = p[ii * 2];
					long posend = p[ii * 2 + 1];
					DocElement le = doc.getLeaf(pos);
					DocElement para = doc.getParagraph(pos);

					do {

						le = doc.getLeaf(pos);
						para = doc.getParagraph(pos);
						if (le == null || para == null) {
							break;
						}

						if (ham.getUnderlineType(le.getAttributes(), para.getAttributes()) != 0) {
							hasValue = true;
							break;
						}
						pos = doc.getLeafEndOffset(pos);
					} while (pos < posend);

					if (hasValue) {
						break;
					}

				}

				if (hasValue == false) {
					ham.setUnderlineType(sas, 2);
				}

				ham.setUnderlineColor(sas, color);
			} else {
				boolean hasValue = false;

				if (r) {
					long pos = view.getSelectionStart();
					DocElement le = doc.getLeaf(pos);
					DocElement para = doc.getParagraph(pos);
					if (ham.getUnderlineType(le.getAttributes(), para.getAttributes()) != 0) {
						hasValue = true;
					}
				}

				if (hasValue || underlineType == -1) {
					ham.setUnderlineType(sas, 0);
				} else {
					ham.setUnderlineType(sas, underlineType);
					ham.setUnderlineColor(sas, color);
				}
			}
		}

		setAttributes2(view, p, sas);

		if (type == 2) {
			view.fireUndoActionName2(ResourceIds.ACTION_UNDERLINE_ALT);
		} else {
			view.fireUndoActionName2(ResourceIds.ACTION_UNDERLINE);
		}
		EditHelper.notifyChanged(view);
		if (p == null) {
			onIntInput(view, 4);
		} else {
			onIntInput(view, 15);
		}
		EditHelper.finishEdit(view);
	}

	@Override
	public void setParaAlignment(WpEditView view, int alignType, boolean p2) {
		view.commitEdit();

		DocumentModel doc = view.getDocument();
		AttrStyleManager ham = doc.getAttributeStyleManager();

		AttributeArraySet attrs = new AttributeArraySet();

		ham.setParaAlignType(attrs, alignType);

		if (canHandle(view, 1023)) {
			setParagraphAttributes(view, view.getSelectionArray(), attrs);

			if (alignType == 1) {
				EditOps.removeLeadingSpaces(view);
			}

			Rectangle visibleRect = null;
			Rectangle caretRect = null;
			Rectangle markRect = null;
			long selectStart = view.getSelectionStart();
			long selectEnd = view.getSelectionEnd();

			DocumentModel lDoc = view.getDocument();

			boolean cancel = CellMerge.containsTable(lDoc, selectStart) && CellMerge.containsTable(lDoc, selectEnd);
			if (!cancel) {
				visibleRect = view.getVisibleRect();
				caretRect = view.getUI().getRectangle(selectStart, false);
				markRect = view.getUI().getRectangle(selectEnd, false);
			}

			view.refreshDocument();

			if (!cancel) {
				if (visibleRect != null && caretRect != null && markRect != null && !visibleRect.contains(caretRect.x, caretRect.y) && !visibleRect.contains(markRect.x, markRect.y))
					((WPCaret)view.getCaret()).refreshCaret();
			}

			view.fireUndoActionName2(ResourceIds.ACTION_ALIGN);
			onIntInput(view, 4);

		}
	}

	/**
	 * Places the caret for the given offset and selects its enclosing range.
	 */
	@Override
	public void placeCaret(WpEditView view, long offset) {
		canHandle(view, 1022);
		DocumentModel document = view.getDocument();
		int mode = ProtectUtil.getProtectMode(document);
		if (mode == 6 || mode == 4 || mode == 3) {
			// protected modes keep the current caret
		} else {
			view.attachView();
			if ((EditOps.isTextAreaType(view.getComponentType()) || view.getComponentType() == 12)) {
				ObjectEditor mediator = view.getMediator();
				ShapeObject[] objs = mediator.getSelectedObjects(2);
				if (objs != null) {
					if (objs.length == 1) {
						long o = WPShapeUtil.getShapeOffset(document, objs[0]);
						if (mediator.getView().isEditing()) {
							if (EditOps.isTextBoxOffset(o)) {
								mediator.deSelect(objs[0]);
								ShapeObject objNew = WPShapeUtil.getTextBoxByOffset(o);
								objNew.setSelectable(true);
								mediator.synchronizeState(objNew);
								offset = o;
							}
						} else if (objs[0].getModeByteE() == 6) {
							mediator.deSelectAll();
							offset = o;
						} else {
							ShapeObject[] gop = GeometryUtil.copyShapes(objs);
							if (gop != null && gop.length == 1 && gop[0].getContent() instanceof ShapeTextObject) {
								ShapeTextObject to = (ShapeTextObject)gop[0].getContent();
								mediator.getView().beginEdit(gop[0]);
								DocumentModel doctb = to.getEditorView().getDocument();
								offset = to.getOrCreateElement().getStartOffset(doctb);
							} else {
								mediator.deSelectAll();
								offset = o;
							}
						}
					} else {
						offset = WPShapeUtil.getShapeOffset(document, objs[0]);
						mediator.deSelectAll();
					}
				}
			}
			long e = EditHelper.getAreaEnd(document, offset);
			long b = EditHelper.getAreaStart(document, offset);

			// 判断offset是否位于层区域
			long areaType = MUtilities.getEditArea(offset);
			if (areaType == 1152921504606846976L) {
				DocElement element = document.getHeader(offset);
				if (element != null) {
					b = element.getStartOffset(document);
					e = element.getEndOffset(document);
				}
			} else if (areaType == 2305843009213693952L) {
				DocElement element = document.getFooter(offset);
				if (element != null) {
					b = element.getStartOffset(document);
					e = element.getEndOffset(document);
				}
			} else if (areaType == 5764607523034234880L) {

				ShapeTextObject ado = view.getTextObject();
				if (ado != null && ado.getSolidObject() != null && ado.getSolidObject().getShapeType() == 23 && ado.getComponentType() != 12)
					b = ado.getEndCaretOffset();
				if (ado != null && NodeChain.isTextBody(ado.getSolidObject())) {
					b = ado.getEndCaretOffset();
					e = ado.getEndOffset();
				}
			}
			LayoutUnit le = TextLayout.getNodeAt(view, offset);

			EditorState c = view.getCaret();

			RevisionView revision = RevisionLayout.getInstance().findRevisionAt(le, offset, c.isSet());

			if (revision != null) {
				b = revision.getStartOffset(view.getDocument());
				e = revision.getEndOffset(view.getDocument());
			}

			view.refreshDocument();
			c.refresh();
			c.setFlags(b, false, false, false, false);
			c.setStart(e);
			onIntInput(view, 15);
		}
	}

	/**
	 * Accepts the tracked revisions in the range [sy, ey).
	 */
	@Override
	public void deleteRange(WpEditView view, final long sy, final long ey) {
		canHandle(view, 1023);
		view.attachView();
		view.commitEdit();
		
		WPDocument doc = (WPDocument) view.getDocument();  
		int spi = doc.getPM2().addPosition(sy, false);
		int epi = doc.getPM2().addPosition(ey, false);
		Tracker tracker = doc.getTracker();
		long length = ey - sy;
		RevisionTrackHandler h = (RevisionTrackHandler) doc.getHandler(22);
		List set = h.getRevisions();
		RevisionView revision = h.findRevisionCovering(sy, ey);
		if(revision == null) {
			revision = h.findRevisionExact(sy, ey);
		}
		
		if (revision != null && set != null && set.size() == 1) {
			byte type = (byte) revision.getType();
			if (type != 17) {
				long startOffset = revision.getStartOffset(doc);
				long endOffset = revision.getEndOffset(doc);
				long start = length == 0 ? startOffset : sy;
				long end = length == 0 ? endOffset : ey;
				DocElement le = doc.getLeaf(start);
				if (le != null)
					tracker.acceptRevisions(le, start, end - start, type);
				if (type == 2) {
					view.getCaret().setLongValue(revision.getStartOffset(doc));
				}
				view.refreshDocument();

				view.fireUndoActionName2("");
				doc.getPM2().removePosition(spi);
				doc.getPM2().removePosition(epi);
				return;
			}
		}
		tracker.accept(sy, length);
		long spos = doc.getPM2().getPosition(spi);
		long epos = doc.getPM2().getPosition(epi);
		if (spos == epos)
			view.getCaret().setLongValue(spos);
		else {
			view.getCaret().setLongValue(spos);
			view.getCaret().setCaret(epos);
		}
		view.refreshDocument();

		onIntInput(view, 15);

		if (EditOps.getAreaTypeIndex(spos) == 5
				&& EditOps.isTextAreaType(view.getComponentType())) {
			ShapeObject objNew = WPShapeUtil.getTextBoxByOffset(doc, spos);
			ObjectEditor mediator = view.getMediator();
			if (mediator == null || objNew == null) {
				doc.getPM2().removePosition(spi);
				doc.getPM2().removePosition(epi);
				return;
			}
			objNew.setSelectable(true);
			mediator.synchronizeState(objNew);
		}
		EditOps.syncMediatorState(view);
		view.fireUndoActionName2("");		
		doc.getPM2().removePosition(spi);
		doc.getPM2().removePosition(epi);
		
	}

	/**
	 * 更新文字颜色.
	 */
	public void setFontColor(WpEditView view, Color vFColor) {
		if (canHandle(view, 1023)) {
			view.commitEdit();

			DocumentModel doc = view.getDocument();
			AttrStyleManager ham = doc.getAttributeStyleManager();
			AttributeArraySet sas = null;
			long[] p = view.getSelectionArray();

			ShapeObject[] selectedObjects = view.getActionManager().getMediator(view).getSelectedObjects();
			boolean singleEditable = EditOps.hasShapes(selectedObjects);
			boolean changeScheme = ContentTypes.isPresentation(doc.getContentType());

			if (singleEditable) {
				sas = new AttributeArraySet();
			} else if (p == null || p.length < p[0] * 2 + 2) {
				sas = (AttributeArraySet)view.getInputAttributes();
			} else {
				sas = new AttributeArraySet();
			}

			if (changeScheme) {
				ham.setFontColorScheme(sas, -1);
			}
			ham.setFontColor(sas, vFColor);

			if (singleEditable) {
				view.getActionManager().applyToRange(view, selectedObjects, sas, 0);
			} else {
				setAttributes2(view, p, sas);
			}
			view.fireUndoActionName2(ResourceIds.ACTION_FONT_COLOR);
			EditHelper.notifyChanged(view);

			if (p == null || p.length < p[0] * 2 + 2) {
				onIntInput(view, 4);
			} else {
				onIntInput(view, 15);
			}
			if (!singleEditable) {
				EditHelper.finishEdit(view);
			}

			YozoApplication.getInstance().performActionFromApplication(
					358,
					new Object[] {
							1,
							CopyPasteMenu.MODE_TEXT, null });
		}
	}

	/**
	 * 更新背景颜色.
	 */
	public void setFontColor(WpEditView view, Color vFColor, boolean none) {
		setHighlight(view, vFColor, view.getSelectionArray(), none);
	}

	/**
	 * 更新背景颜色.
	 */
	public void setHighlight(WpEditView view, Color vFColor, long[] member, boolean none) {
		view.commitEdit();

		if (canHandle(view, 3)) {

			DocumentModel doc = view.getDocument();

			view.getWordInfo().setTypeValue(0);
			view.getWordInfo().setColor(vFColor);
			if (member != null) {
				view.attachView();

				AttrStyleManager ham = doc.getAttributeStyleManager();
				AttributeArraySet sas = new AttributeArraySet();

				// white means no highlight
				ham.setHighlightColor(sas, vFColor == null || (vFColor != null && vFColor.equals(Color.white)) ? null
						: vFColor);
				long lastmarkit = 0;
				boolean hasSelect = false;

				for (int i = 1; i <= member[0]; i++) {
					long iter = member[i * 2];
					long end = member[i * 2 + 1];
					long markst = EditHelper.getAreaStart(doc, iter), marked = EditHelper.getAreaEnd(doc, iter);
					long markit;
					long startPos;
					if (i == member[0]) {
						while (true) {
							DocElement startp = doc.getParagraph(iter);
							startPos = startp.getStartOffset(doc);
							long startin = startp.getEndOffset(doc);
							if (startin == startPos + 1) {
								// skip empty paragraphs at the start of the range
								if (startin < end && startin < marked) {
									iter = startin;
									continue;
								}
							} else {
								startPos = iter;
							}
							while (true) {
								DocElement endp = doc.getParagraph(end - 1);
								markit = endp.getEndOffset(doc);
								lastmarkit = endp.getStartOffset(doc);
								if (markit != lastmarkit + 1) {
									int bni = ham.getBNIndex(endp.getAttributes());
									if (markit == end && bni < 0) {
										end = end - 1;
									} else if (markit == end && bni >= 0) {
										end = markit;
									}
									markit = end;
									lastmarkit = end;
									break;
								}
								if (ham.getBNIndex(endp.getAttributes()) >= 0) {
									lastmarkit = markit;
									break;
								}
								if (lastmarkit <= startPos) {
									markit = lastmarkit;
									break;
								}
								if (lastmarkit <= markst) {
									markit = markst;
									lastmarkit = markst;
									break;
								}
								// step back over the empty paragraph at the end
								end = lastmarkit;
							}
							break;
						}
					} else {
						markit = end;
						startPos = iter;
					}
					hasSelect = markit != startPos ? true : hasSelect;
					doc.setLeafAttributes(startPos, markit - startPos, sas);
				}
				view.refreshDocument();

				if (hasSelect) { // 有拖拽才辫回选区
					view.getCaret().setBoolValue(true);
					view.getCaret().setLongValue(lastmarkit);
				}
				view.fireUndoActionName2("");
				EditHelper.notifyChanged(view);
				onIntInput(view, 15);
			}
		}
	}

	protected void onCursorChange(WpEditView view, ClipItem item) {
		ClipboardPaster.instance.paste(view, item, null);
	}

	@Override
	public void onCursorChange(WpEditView view, TableDefault newSelect) {
		ShapeObject[] shapes = view.getMediator().getSelectedObjects();
		boolean isTf = false;
		WpEditView lview = null;
		if (shapes != null && shapes.length == 1 && view.getTextObject() == null) {
			if (shapes[0].getShapeType() == 22) {
				shapes = GeometryUtil.copyShapes(shapes);
			}
			if (shapes != null && shapes[0].getContent() instanceof ShapeTextObject) {
				view.commitEdit();
				ShapeTextObject ado = (ShapeTextObject) shapes[0].getContent();
				view.getMediator().getView().beginEdit();
				lview = ado.getEditorView();
				isTf = true;
			} else {
				FormatToggler.refreshTableManager(view);
				lview = view;
			}
		} else {
			lview = view;
		}

		if (ProtectUtil.canEdit(lview, lview.getSelectionStart())) {
			long startOffset = lview.getSelectionStart();
			DocumentModel document = lview.getDocument();
			if (!CellMerge.containsTable(document, startOffset) || CellMerge.findTableAt(startOffset, document).getParent2() == null) {
				insertTable(lview, WPShapeUtil.adjustShapeOffsetBackward(document, startOffset, -2),
						newSelect, isTf);
			}
		}
	}



	@Override
	public void onShape(WpEditView e, CellSpan fe, float c, boolean allow, boolean setpara) {

		if (canHandle(e, 1023)) {

			// Pending input is committed before the edit opens, so it falls outside this edit's
			// undo entry.
			e.commitEdit();
			e.startEdit();
			moveCellBorder(e, fe, c, allow, setpara);
			
			e.endEdit();

			e.fireUndoActionName2(UndoNames.TABLE_FORMAT);
			// the same step as onDrag's after a column resize (postAction(4))
			e.postAction(4);
			onIntInput(e, 0);
		}
	}

	@Override
	public void onScale(WpEditView e, RowGroup b, float scale) {

		if (canHandle(e, 1023)) {
			e.commitEdit();
			e.startEdit();
			TableOps.scale(scale, b);
			e.endEdit();

			e.fireUndoActionName2(UndoNames.TABLE_SCALE);
			onIntInput(e, 0);
		}
	}

	@Override
	public void onSelectionShape(WpEditView e, SheetView b, CellSpan[] p, float c, boolean allow, boolean setpara) {
		applyToSelection(e, b, p, c, allow, setpara, false);
	}

	/**
	 * @param recoveryScale 为 true 时恢复原始缩放
	 */
	public void applyToSelection(
			final WpEditView e,
			final SheetView b, final CellSpan[] p, float c, boolean allow, boolean setpara, boolean recoveryScale) {
		if (canHandle(e, 1023)) {
			e.commitEdit();
			e.startEdit();

			if (allow) {
				// With allow set, auto-fit is switched off before rescaling and stays off.
				b.getSheetModel().setFlag6(false);
			}

			int index[][] = null;
			final DocumentModel doc = e.getDocument();
			int count;
			if (setpara) {

				long bts[] = ((WPCaret) e.getCaret()).copySelection();
				if (bts == null) {// 没有表格选区时使用普通选区
					bts = new long[] { e.getSelectionStart(), e.getSelectionEnd() };
				}

				count = bts.length / 2;
				index = new int[count][3];
				// Rows and cell indices are recorded instead of offsets because the rescale below
				// can move cell offsets. Each range is assumed to lie in one row, since only the
				// start cell's row is kept.
				for (int i = 0; i < count; i++) {
					// 记录每段选区所在的行及起止单元格
					CellSpan fs = b.getCellAtPos(bts[i * 2], doc);
					index[i][0] = fs.getRow().getIndex();
					index[i][1] = fs.getIndex();
					// The range end is taken one back so the lookup lands on the last cell inside
					// the range rather than the cell after it.
					index[i][2] = b.getCellAtPos(bts[i * 2 + 1] - 1L, doc).getIndex();
				}
			} else {
				count = 0;
			}

			final ParagraphView pr = HitTester.findTableForRange(b, e);
			if (pr != null) {
				if (recoveryScale) {// 恢复原始缩放
					TableOps.restoreScale(doc, b, p, c, pr.getStyle2());
				} else {
					TableOps.applyScale(doc, b, p, c, pr.getStyle2(), setpara);
				}

				e.endEdit();

				if (setpara) {
					// 按记录的单元格重新设置选区
					long[] bts = new long[count * 2];
					// Offsets are rebuilt from the recorded row and cell indices, after the edit
					// has been closed.
					for (int i = 0; i < count; i++) {
						bts[i * 2] = b.getCell(index[i][0], index[i][1]).getStartPosition();
						bts[i * 2 + 1] = b.getCell(index[i][0], index[i][2]).getEndPosition();
					}
					long start = e.getCaret().getMark();
					long end = e.getCaret().getDot();
					int startColumn = b.getCellAtPos(start, doc).getRange().getStartColumn();
					// A mark after the dot gives 0, otherwise 1. Together with the two start
					// columns this picks the index handed to setSelections.
					int index2 = FormatToggler.resolveIndex(start > end ? 0 : 1,
							b.getCellAtPos(end, doc).getRange().getStartColumn(), startColumn);
					e.getCaret().setLongArrayAt(bts, index2);
				}

				e.fireUndoActionName2(UndoNames.TABLE_FORMAT);
				onIntInput(e, 0);
			}
		}

	}

	/**
	 * this handler function is used to set the book mark
	 * 
	 * @param view
	 * @param info
	 */
	public void setBookmark(WpEditView view, BookMarkInfo info) {
		boolean isAllObject = false;
		if (canHandle(view, 1023)) {
			view.startEdit();
			view.commitEdit();
			DocumentModel doc = view.getDocument();

			BookmarkHandler bookHandler = (BookmarkHandler) doc.getHandler(0);

			// if the new bookmark name is exist, the old bookmark will be
			// delete;
			if (bookHandler.getBookmark(info.getName()) != null) {
				// Any bookmark with the same name is removed first, so the name maps to one
				// bookmark.
				bookHandler.deleteBookMark(info.getName());
			}

			WPShapeMediator mediator = view.getMediator();
			ShapeObject[] dataAllObject = mediator.getSelectedObjects();
			if (dataAllObject != null) {
				if (dataAllObject.length == 1) {
					emo.draw.shape.ObjectEditor dParent = null;
					boolean isTextObject;
					if (dataAllObject[0].isGroup()) {
						ShapeObject[] dataParntObject = GeometryUtil.getChildren(dataAllObject[0]);
						if ((dataParntObject != null)
								&& (dataParntObject.length == 1)) {

							dParent = dataParntObject[0].getData();
							isTextObject = dParent instanceof ShapeTextObject;
						} else {
							isTextObject = false;
						}
					} else {
						dParent = dataAllObject[0].getData();
						isTextObject = dParent instanceof ShapeTextObject;
					}
					boolean isOneObject = !isTextObject;
					if (isTextObject && dParent != null) {
						ShapeTextObject obj = (ShapeTextObject) dParent;
						// A text object with -1 for both anchors is handled like a non-text
						// object.
						if ((obj.getStartOffset() == -1L) && (obj.getEndOffset() == -1L)) {
							isOneObject = true;
						}
					}
					isAllObject = dataAllObject[0].getObjectType() == 6 || isOneObject;
				} else if (dataAllObject.length > 1) {
					long[] array = new long[dataAllObject.length];
					for (int i = 0; i < dataAllObject.length; i++) {
						array[i] = doc.getPosition(dataAllObject[i].getId());
					}
					// Sorted positions must step by exactly one. For example, 5, 6, 7 counts as
					// one block, but 5, 7 does not and falls back to a text-range bookmark.
					Arrays.sort(array);
					// 只有位置连续的对象才整体设为书签
					isAllObject = true;
					for (int i = 1; i < array.length; i++) {
						if (array[i - 1] + 1L != array[i]) {
							isAllObject = false;
							break;
						}
					}
				}
				if (isAllObject) {
					// Start and end are the same object id, so even a contiguous multi-selection
					// is bookmarked through its first object only.
					ShapeObject data = app.text.warp.Alignment.getRootObject(dataAllObject[0]);
					if (data != null) {
						// the object id, as in the branch below (getKind is the shape's layer/kind
						// code, not an id)
						bookHandler.createBookMarkForObject(data.getId(),
								data.getId(), info.getName());
					} else {
						bookHandler.createBookMarkForObject(
								dataAllObject[0].getId(), dataAllObject[0].getId(),
								info.getName());
					}
				}
			}

			// Used when nothing is selected, or the selection did not qualify as a whole-object
			// bookmark.
			if (!isAllObject) {
				bookHandler.createBookMark(info.getStartPosition(),
						info.getEndPosition(), info.getName(), info.getType());
			}
			view.endEdit();
			view.fireUndoActionName2("编辑书签");
			onIntInput(view, 15);
			EditOps.fireRepaint(view);
		}
	}

	@Override
	public void onExtra(WpEditView e, Object obj) {
		AttrStyleManager am;
		DocumentModel doc;
		e.commitEdit();
		if (canHandle(e, 1023)) {
			doc = e.getDocument();
			am = doc.getAttributeStyleManager();

			int oldfill = am.getDocFill((TextAttributes) doc); // 老背景色

			@SuppressWarnings("unchecked")
			int fill = ((Vector<Integer>) obj).get(0); // 新背景色

			// An unchanged fill does nothing and adds no undo entry.
			if (oldfill != fill) {
				AttributeArraySet set = new AttributeArraySet();
				am.setDocFill(set, fill);
				doc.setDocAttributes(set, false);
				// Each page mark view is refreshed only if it exists.
				LayoutContainer leftCaret = ViewCache.findCaret(doc, 46);
				if (leftCaret != null) {
					((TextLayoutView) leftCaret).updateFill(doc);
				}
				LayoutContainer rightCaret = ViewCache.findCaret(doc, 10);
				if (rightCaret != null) {
					((TextLayoutView) rightCaret).updateFill(doc);
				}

				e.refreshView();
				
				e.fireUndoActionName2("背景");
				onIntInput(e, 15);
			}
		}
	}

	/**
	 * 替换文档或选区中的文本
	 * 
	 * @param d
	 * @param s
	 */
	public void insertTextRun(WpEditView d, String s) {

		d.startEdit();

		EditOps.applyNamedStyle(d, s, d.getUndoManager(), UndoNames.INSERT_TEXT);
		d.endEdit();

		d.getActionManager().onIntInput(d, 15);
		d.getWpControl().fireStateChanged();
	}

	/**
	 * @param wpview
	 * @param label
	 * @param ele
	 * @param fontSize
	 * @param fenceWord
	 */
	public void insertWordArt(WpEditView wpview, String label, Color ele, int fontSize, boolean fenceWord) {
		// Tiling happens only with a positive font size and fenceWord set. Otherwise a single
		// watermark is inserted with the given font size.
		if (fontSize > 0 && fenceWord) {
			// the caret's point (EditorState.getPoint: the place the caret was last drawn at)
			com.android.java.awt.Point p = wpview.getCaret().getPoint();
			// the page at the caret (TextLayout.findMainAt: the nearest page off the pages)
			emo.wp.layout.PageLayout lout = TextLayout.findMainAt(wpview, (float) p.getX(),
					(float) p.getY());

			float left = lout.getLeftInset();
			float wright = lout.getRightInset();
			float top = lout.getTopInset();
			float hdown = lout.getBottomInset();

			// The canvas covers the layout minus its insets. For example, 600 wide with insets of
			// 90 and 90 leaves 420.
			float width = lout.getWidth() - left - wright;
			float height = lout.getHeight() - top - hdown;

			BitmapCanvas vsImg = new BitmapCanvas((int) width,
					(int) height, 2);
			// the bitmap's own 2D graphics (BitmapCanvas.createGraphics)
			unnamed.Graphics2D g = vsImg.createGraphics();

			WPShapeMediator mediator = wpview.getMediator();
			AuxSheet sheet = wpview.getDocument()
					.getAuxSheet();
			TextArtShape textart = new TextArtShape(wpview.getMediator(),
					sheet);
			textart.setBold(false);
			textart.setItalic(false);
			textart.setShapeType(2);
			// the same steps as the text watermark's word art (insertTextWatermark's twin above):
			// size 1, preset 0 then 1, the font, then the frame fitted to the text
			textart.setFontSize(1.0F);
			textart.setPresetIndex(0);
			textart.setPreset(1);

			textart.setText(label);

			// set font
			textart.applyFont(TextFontCache.getFontWithSize("宋体", 0, fontSize));

			textart.updateBounds();

			textart.setVertical(false);

			ShapeObject shape = new ShapeObject(sheet,
					2, textart, null, mediator);
			// the fill, line, shadow and effect steps of the text watermark's word art (the twin
			// lines above, with the same arguments)
			// the word-art watermark mark and alt text, as the text watermark above
			shape.setWatermarkType("wordArt");
			shape.setText2(label);
			SheetData2 ve = shape.getSheetData();
			
			int codeE = shape.getTypeCodeB();
			shape.setFlagRange(ShapeFillKit.buildSolidColorFill(ve, 268435479,
					codeE, false, -1, ele, 50));
			shape.setVerticalOffset(ShapeFillKit.setFillEnabled(ve, codeE,
					shape.getThreeDIndex(), false));
			shape.setShadowIndex(ShadowAttr.createShadowFull(ve,
					shape.getTypeCodeE(), shape.getShadowIndex(), false, 13, 0, 0, -1,
					ShareObject.getColor(128, 128, 128), 128));
			
			shape.setFlagValue(ShadowEffects.setShadowEnabled(ve, shape.getTypeCodeD(), shape
					.getThreeDAttrIndex(), false));
			
			shape.setRotation(315.0F);

			unnamed.Bounds rect = shape.getBounds();
			float swidth = (float) rect.getWidth();
			float sheight = (float) rect.getHeight();

			// Tile counts are truncated but never below one. For example, width 420 and swidth 100
			// give wn = 4, fwidth = 105 and dx = 2.5, which centres each tile.
			int wn = (int) (width / swidth);
			wn = (wn == 0) ? 1 : wn; // 至少一个
			int hn = (int) (height / sheight);
			hn = (hn == 0) ? 1 : hn; // 至少一个

			// A single tile is not drawn. A plain text watermark is inserted instead, with -1 in
			// place of fontSize.
			if (wn == 1 && hn == 1) {
				insertTextWatermark(wpview, label, ele, -1);
			} else {
				// 将艺术字平铺绘制到图片上
				float fwidth = width / wn;
				float fheight = height / hn;
				float dx = (fwidth - swidth) / 2.0F;
				float dy = (fheight - sheight) / 2.0F;

				int i, j;
				float x;
				// The base transform is restored after every draw so each translate starts from
				// the origin instead of accumulating.
				AffineTransform normal = g.getTransform();
				for (i = 0; i < wn; i++) {
					x = i * fwidth + dx;
					for (j = 0; j < hn; j++) {
						g.translate(x, j * fheight + dy);
						// ShapeObject's one (Graphics, sx, sy, origin, boolean x3) draw member
						shape.drawDefault(g, 1.0, 1.0, null, true, true, true);
						g.setTransform(normal);
					}
				}
				// The tiled canvas is written to a file, and that file name is what gets inserted.
				String tempName = ImageToFile.imageToFile(vsImg, 3);

				insertHeaderText(wpview, tempName);
			}
		} else {
			insertTextWatermark(wpview, label, ele, fontSize);
		}
	}

	/**
	 * 格式只应用在选区中
	 * 
	 * @param view
	 */
	public void applySelection(WpEditView view, boolean increaseSpacing, boolean decreaseSpacing) {

		long[] ranges = view.getSelectionArray();
		changeIndentLevel(view, ranges, increaseSpacing, decreaseSpacing);
	}

	/**
	 * Replaces the found text src by type (action ids 63 and 64); the flags are findText's plus
	 * the replace bit.
	 * @param d
	 * @param editMode whole words, as findText's doWords
	 * @param isHyper match case
	 * @param src the text to find
	 * @param type the replacement
	 * @param isLock every match of the area, not only the selected one
	 */
	public void insertFieldCode(WpEditView d, boolean editMode, boolean isHyper,
			String src, String type, boolean isLock) {
		// A null or empty source returns before any edit is opened.
		if (src == null || src.length() <= 0) {
			return;
		}
		d.startEdit();
		d.commitEdit();

		int vita;

		// The two base values differ only in the lowest bit, which editMode selects.
		if (editMode) {
			vita = 545390593;
		} else {
			vita = 545390592;
		}

		// Bit value 4 follows matchCase (isHyper), as in findText, so the base value never decides
		// it.
		if (isHyper) {
			vita = vita | 4;
		} else {
			vita = vita & (~4);
		}

		// Handler 24 is the find engine (as in findText), which does the replacing.
		((FindReplacer) d.getDocument().getHandler(24))
				.startReplace(vita, src,
						new AttributeArraySet(),
						new AttributeArraySet(),
						type,
						new AttributeArraySet(),
						new AttributeArraySet(), isLock);
		d.fireUndoActionName2(UndoNames.INSERT_FIELD);
		onIntInput(d, 15);
	}

	public void setMargins(WpEditView d, float[] marginArray) {
		DocumentModel doc = d.getDocument();

		long[] ranges = FormatToggler.getSelectionRanges(d);// 返回选区范围
		
		long pStart = ranges[0];// 第一个选区开始位置
		long pEnd = ranges[ranges.length - 1];// 最后一个选区结束位置
		if (pEnd > pStart) {
			pEnd--;
		}
		SheetView pe;
		// Nothing changes unless the ranges fall in a table.
		if ((pe = CellMerge.deleteRanges(doc, ranges)) != null) {
			d.startEdit();
			d.commitEdit();
			CellAttrEditor attrs = pe.getSheetModel();
			// marginArray needs at least four entries, in the order top, bottom, left, right. A
			// negative entry leaves that margin as it is. The table's cell margins are keys 1 to 4
			// of its 203 unit (top, bottom, left, right, as the document reader stores them), which
			// CellAttrEditor sets through setSpaceBefore, setLeftIndent, setSpaceAfter and setMargin.
			if (marginArray[0] >= 0) {
				attrs.setSpaceBefore(marginArray[0]);
			}
			if (marginArray[1] >= 0) {
				attrs.setLeftIndent(marginArray[1]);
			}
			if (marginArray[2] >= 0) {
				attrs.setSpaceAfter(marginArray[2]);
			}
			if (marginArray[3] >= 0) {
				attrs.setMargin(marginArray[3]);
			}
			CellMerge.createSheetId(pe);
			d.endEdit();
			d.fireUndoActionName2(UndoNames.CELL_MARGIN);
			onIntInput(d, 15);
		}
	}

	public void applyToRanges(WpEditView wpview, long[] ranges) {
		// Defaults to true, false, true for the remaining flags.
		applyIndent(wpview, ranges, true, false, true);
	}

	@Override
	public void applyToRanges(WpEditView wpview, long[] ranges,
			boolean isShowReviewing) {
		// The last two flags both default to false.
		applyIndent(wpview, ranges, isShowReviewing, false, false);
	}

	@Override
	public void applyToRanges(WpEditView wpview, long[] ranges,
			boolean isShowReviewing, boolean isIndentIntChar) {
		// Passes true as the fourth argument of applyIndent.
		applyIndent(wpview, ranges, isShowReviewing, true, isIndentIntChar);
	}


	/**
	 * Set true on entry and cleared only when checkRemove vetoes a single-character delete, so
	 * after a call it tells whether that delete was refused.
	 */

	/**
	 * Deletes the ranges the input connection hands over, in doDelete's form ({1, -1, start,
	 * end}). fireUndo names the undo step: true for a user delete, false while a composing copy
	 * is replaced. The connection keeps its deletes inside the caret's area, so the note guard
	 * is off; shape selections are handled as by any delete.
	 */
	public void deleteText(WpEditView view, long[] ranges, boolean fireUndo) {
		doDelete(view, ranges, fireUndo, false, false);
	}

	/**
	 * Deletes at the caret when ranges is null, otherwise deletes every range in ranges. ranges[0]
	 * holds the pair count and pair i sits at ranges[2*i] and ranges[2*i+1]. A true shape flag
	 * bypasses the shape-selection branch and skips the caret update after range deletion.
	 * createDocument, when true, ends each completed path with
	 * view.createDocument(ResourceIds.ACTION_ID).
	 */
	protected void doDelete(WpEditView view, long[] ranges, boolean createDocument, boolean shape, boolean deleteNote) {
		enabled = true;
		WPDocument document = (WPDocument) view.getDocument();
		ShapeObject[] shapeObjs = view.getMediator() != null ? view.getMediator().getSelectedObjects() : null;
		if (!shape && WPEditUtil.hasHandler(2, document)
				&& view.getMediator() != null
				&& shapeObjs != null) {
			// When selection handles are ready, this call only switches them into edit mode and
			// deletes nothing.
			if (SelectionHandles.isReady()) {
				SelectionHandles.setEditMode(true);
				return;
			}
			EditorView editorView = view.getMediator().getView();
			long shapeOffset = EditOps.getFirstShapeOffset(document, shapeObjs);
			boolean editingText = WPShapeUtil.isObjectInEditor(shapeObjs[0]);
			boolean inComment = WPShapeUtil.isInComment(document, shapeOffset);
			boolean text = shapeObjs[0].getModeByteE() == 6;
			if (!editorView.isEditing() || editingText) {
				// 进入文档的编辑状态
				view.attachView();
				ShapeObject refShape = null;
				boolean setSelectable = true;
				if (shapeObjs.length == 1 && NodeChain.isLinked(shapeObjs[0])) {
					// 连接符也需要更新一下跟其有关的Shape的状态
					if (NodeChain.isConnector(shapeObjs[0]))
						refShape = shapeObjs[0].getRefObject();
					else refShape = shapeObjs[0].getParentShape();
				}
				if (Alignment.getOwningCanvas(shapeObjs[0]) != null)
					setSelectable = false;
				// Read before deleteSelectObjects, because the revision state at shapeOffset is
				// needed after the objects are gone.
				boolean oldRevision = EditHelper.isRevisionAt(view, shapeOffset);
				UndoableEdit shapeUndo = view.getMediator().deleteSelectObjects(document.isCutRemove());
				// Taken again after deleteSelectObjects, so the caret is placed from the offset as
				// it stands once the objects are removed.
				long selectOffset = EditOps.getFirstShapeOffset(document, shapeObjs);
				if (editingText || document.isTrackRevisions() || oldRevision) {
					ShapeObject exitOBJ = WPShapeUtil.getTextBoxByOffset(WPShapeUtil.getShapeOffset(view.getDocument(), shapeObjs[0]));
					if (exitOBJ != null) {
						exitOBJ.setSelectable(true);
						view.getMediator().synchronizeState(exitOBJ);
					}
					// 修改选择区
					view.getCaret().setLocked(false);
					view.getCaret().setStartFlag(selectOffset, false);
					view.getCaret().setKeep(false);
					view.getCaret().setLocked(true);
				}
				// The undo edit is fired after the caret is moved and before the document is
				// refreshed.
				document.fireUndoableEditUpdate(shapeUndo);
				// 更新文档
				view.refreshDocument();
				if (refShape != null) {
					view.getMediator().select(refShape, true, false);
					// The lock is held only around beginEdit and released right after.
					EditOps.setEditingMode(true);
					view.getMediator().getView().beginEdit(refShape, true);
					EditOps.setEditingMode(false);
					setSelectable = false;
				}
				if (!editingText || !document.isTrackRevisions() || oldRevision || inComment) {
					if (setSelectable) {
						// When tracking a new revision for a text-mode shape outside a text box,
						// the caret start goes one past selectOffset instead of onto it.
						if (text && document.isTrackRevisions() && !oldRevision && !EditOps.isInTextBox(document, selectOffset)) {
							view.getCaret().setLocked(false);
							view.getCaret().setStartFlag(selectOffset + 1, false);
							view.getCaret().setLocked(true);
						} else view.getCaret().setLongValue(selectOffset);
					}
				}
				if (createDocument) {
					view.fireUndoActionName2(ResourceIds.ACTION_ID);
				}
				return;
			} else {
				editorView.getEditObject().setSelectable(true);
			}
		}

		view.attachView();
		long curOffset = view.getCaret().getOffset();
		long dotOffset = view.getCaret().getLong();
		long localEndOffset = EditHelper.getLineEnd(document, dotOffset);
		long localStartOffset = EditHelper.getLineStart(document, dotOffset);
		// 获取编辑的区域;
		long module = MUtilities.getEditArea(curOffset);
		// Area codes are multiples of 2^60: 1<<60 header, 2<<60 footer, 3<<60 footnote, 4<<60
		// endnote, 5<<60 text box. For these areas the bounds come from the area element, not the
		// line.
		if (module == 1152921504606846976L) { // 页眉
			DocElement header = document.getHeader(dotOffset);
			if (header != null) {
				localStartOffset = header.getStartOffset(document);
				localEndOffset = header.getEndOffset(document);
			}
		} else if (module == 2305843009213693952L) { // 页脚
			DocElement footer = document.getFooter(dotOffset);
			if (footer != null) {
				localStartOffset = footer.getStartOffset(document);
				localEndOffset = footer.getEndOffset(document);
			}
		} else if (module == 5764607523034234880L) { // 文本框
			ShapeTextObject tb = view.getTextObject();
			if (tb != null) localStartOffset = tb.getEndCaretOffset();
		} else if(module == 3458764513820540928L) { // 脚注
			DocElement footNote = document.getFootNote(dotOffset);
			if (footNote != null) {
				localStartOffset = footNote.getStartOffset(document);
				localEndOffset = footNote.getEndOffset(document);
			}
		} else if(module == 4611686018427387904L) { // 尾注
			DocElement endNote = document.getEndNote(dotOffset);
			if (endNote != null) {
				localStartOffset = endNote.getStartOffset(document);
				localEndOffset = endNote.getEndOffset(document);
			}
		}
		long beginNPos = -1;
		AttributeArraySet beginNP = null;
		AttributeArraySet beginLeafP = null;
		if (ranges == null) {
			// The caret is both at the line start and on its last position, so the paragraph holds
			// only its mark. Nothing is removed here; the paragraph's attributes are reset
			// instead.
			if (curOffset == localEndOffset-1 && curOffset == localStartOffset) {
				if (EditOps.isTextAreaType(view.getComponentType()) || (view.getComponentType() == 13)) {
					AttrStyleManager styleManager = document.getAttributeStyleManager();
					DocElement former0Para = document.getParagraph0(curOffset);
					// Read before the reset below, because the reset would clear the collapse
					// flag.
					boolean paraCollapsed = styleManager.isParaCollapse(former0Para.getAttributes());

					if (view.getViewType() == 1) { // 页面编辑状态
						// 恢复段落属性为默认的段落样式
						int boolBNStyle = styleManager.getBasedStyle(document.getParagraph(curOffset).getAttributes());
						// The reset set goes to both the paragraph and its leaf first. Base style
						// and collapse are applied after it, since a later call would overwrite
						// them.
						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						document.setParagraphAttributes(curOffset, 1, as);
						document.setLeafAttributes(curOffset, 1, as);
						if (boolBNStyle != 0) {
							as = new AttributeArraySet();
							styleManager.setBasedStyle(as, 1);
							document.setParagraphAttributes(curOffset, 1, as);
						}
						if (paraCollapsed) {
							as = new AttributeArraySet();
							styleManager.setParaCollapse(as, true);
							document.setParagraphAttributes(curOffset, 1, as);
						}
					} else {
						if (module == 5764607523034234880L)
						{
							ShapeTextObject stObj = view.getTextObject();
							// A text object with solid type 23 and an app type other than 12 keeps
							// its paragraph untouched.
							if (stObj != null && stObj.getSolidObject() != null && stObj.getSolidObject().getModeValue() == 23) {
								if (stObj.getComponentType() != 12) {
									return;
								}
							}
						}

						view.attachView();

						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						document.setParagraphAttributes(curOffset, 1, as);
						document.setLeafAttributes(curOffset, 1, as);

						// 按所在区域指定段落样式
						if (module == 1152921504606846976L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(31));
						}
						else if (module == 2305843009213693952L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(32));
						}
						else if (module == 4611686018427387904L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(43));
						}
						else if (module == 3458764513820540928L)
						{
							document.setParagraphStyle(curOffset, 1, styleManager.getStyleIndexByID(29));
						}
					}

					if (createDocument)
						view.fireUndoActionName2(ResourceIds.ACTION_ID);
				}
			} else {
				// 获取上一个位置字符的属性；
				AttributeArraySet formerParaP = null;
				boolean spTowParas = false;
				// Deleting an empty paragraph that is not the first in its section or area steps
				// back one and merges into the previous paragraph. When tracking revisions this
				// merge is not done.
				if (!document.isTrackRevisions() && (curOffset == localEndOffset-1) && 		// 删除行末
						(curOffset == document.getParagraph(curOffset).getStartOffset(document))
						&& view.getComponentType() != 12
						&& (curOffset-1 >= localStartOffset) && (curOffset != document.getSection(curOffset).getStartOffset(document))) {
					DocElement former0Paragraph = document.getParagraph(curOffset - 1);
					int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(former0Paragraph.getAttributes());
					// Deleting into a special paragraph of type -48 or 1 is refused outright.
					if(paraSpecialType == -48 || paraSpecialType == 1)//如果是kit段落和表格
					{
						return;
					}
					long paraStartPos = TextLayout.getNodeStart(view, curOffset - 1, false);
					// When the previous paragraph is empty as well, its paragraph, leaf and
					// base-style attributes are saved so they can be restored after the removal.
					if (curOffset - 1 == paraStartPos) {
						formerParaP = new AttributeArraySet(document.getParagraph(curOffset - 1).getAttributes().getAttributes(document));
						beginLeafP = new AttributeArraySet(document.getLeaf(curOffset - 1).getAttributes(document));
						int bnIndex = document.getAttributeStyleManager().getBasedStyle(formerParaP);
						beginNP = new AttributeArraySet();
						document.getAttributeStyleManager().setBasedStyle(beginNP, bnIndex);
						curOffset--;
						beginNPos = curOffset;
					} else {
						curOffset--;
					}
					spTowParas = true;
				}
				if (curOffset != localEndOffset-1)  {
					SheetView table = CellMerge.findTableAt(curOffset, document);

					if (table != null) {
						// On a blank cell the delete steps forward one. It stops if that reaches
						// the area end or lands just before another table element, so a delete
						// never joins across a cell boundary.
						if (CellMerge.isCellBlank(table, curOffset, document)) {
							curOffset++;
							if (curOffset == localEndOffset-1)
								return;

							SheetView nextTable = CellMerge.findTableAt(curOffset, document);
							if (nextTable!=null && CellMerge.isStartOfElement(nextTable, curOffset + 1, document)) {
								return;
							}
						}
						else if (CellMerge.isStartOfElement(table, curOffset + 1, document)) {
							return;
						}
					}

					AttrStyleManager styleManager = document.getAttributeStyleManager();
					LayoutContext context = new LayoutContext();
					document.getAttributeStyleManager().fillDocAttrForView(document, context);

					if (SettingsAccessor.isLegacyMode() || SettingsAccessor.isGridVisible() || !styleManager.isHidden(document.getLeaf(curOffset))) {
						// 跳过批注隐藏或形状隐藏的字符
						do {
							TextAttributes atts = document.getLeaf(curOffset).getAttributes();
							if(styleManager.isCommentHidden(atts) || styleManager.isShapeHiddenForView(atts, context, true))
								curOffset = document.getLeafEndOffset(curOffset);
							else
								break;
						} while (curOffset < localEndOffset-1);
						if (curOffset < localEndOffset-1 && !CellMerge.isInTable(curOffset + 1, document)) {
							DocElement curE = document.getParagraph(curOffset);
							SheetView nextCellView = CellMerge.findTableAt(curOffset + 1, document);
							// curOffset is the mark of a non-empty paragraph that is not followed
							// directly by a table. Deleting it pulls the next paragraph in, so
							// this paragraph's attributes are kept for restoring.
							if ((curOffset + 1 == curE.getEndOffset(document)) && (curOffset != curE.getStartOffset(document))
									&& ((nextCellView!=null && nextCellView.getStartPos()!=curOffset+1)||nextCellView==null)) {
								DocElement cur0Paragraph = document.getParagraph(curOffset);
								int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(cur0Paragraph.getAttributes());
								if(paraSpecialType != -48 && paraSpecialType != 1) {
									// 记录当前段落的属性，删除后恢复
									formerParaP = new AttributeArraySet(document.getParagraph(curOffset).getAttributes().getAttributes(document));
									// beginLeafP keeps the leaf saved by the empty-paragraph step
									// above when that step already set it.
									if (spTowParas && beginLeafP == null){
										beginLeafP = new AttributeArraySet(document.getLeaf(curOffset).getAttributes(document));
									}
									int restoreBN = document.getAttributeStyleManager().getBasedStyle(formerParaP);
									beginNP = new AttributeArraySet();
									document.getAttributeStyleManager().setBasedStyle(beginNP, restoreBN);
									beginNPos = curOffset;
								}
							}
							TextAttributes pa = document.getLeaf(curOffset).getAttributes();
							if (WPEditUtil.hasAuxSheetFeature(document)) {
								// 在域的开始处删除时选中整个域
								FieldNode fieldNode = ((FieldHandler) document.getHandler(4)).findFieldForEdit(curOffset, true);
								if (fieldNode != null && curOffset == fieldNode.getStartOffset(document)) {
									view.refreshDocument();
									view.getCaret().setLongValue(fieldNode.getStartOffset(document));
									view.getCaret().setCaret(fieldNode.getEndOffset(document) -1);
									return ;
								}
							}
							//忽略形状选择
							if (view.getMediator() != null) {
								if (styleManager.isAutoshape(pa)) {
									ShapeObject autoShape = WPShapeUtil.getShapeByColumn(document, styleManager.getAutoshape(pa));
									// 第一个字符为形状锚点的，直接选择该形状
									if (autoShape != null) {
										// An anchor whose shape is in mode 6 selects that shape.
										// Any other anchor is stepped over by one position.
										if (autoShape.getModeByteE() == 6) {
											view.getMediator().select(autoShape, true);
											view.getMediator().synchronizeState(autoShape);
											view.refreshDocument();
											return ;
										}
										// 向后移动一个单位
										curOffset++;
										if (curOffset == localEndOffset-1)
											return;
									}
								}
							}
							// 超级链接上的文字也要忽略选中
							long caretOffset = view.getCaret().getOffset();
							long caretValue = view.getCaret().getLong();
							HyperlinkFunction hyperlink = (HyperlinkFunction) view.getDocument().getHandler(18);
							// The link lookup uses the caret, not curOffset. A link that starts at
							// the caret is selected rather than deleted.
							long shapeStart = hyperlink.getLinkStart(caretValue,caretOffset);
							if(shapeStart == caretOffset){
								long shapeEnd = hyperlink.getLinkEnd(caretValue,caretOffset,shapeStart);
								view.refreshDocument();
								view.getCaret().setLongValue(shapeStart);
								view.getCaret().setCaret(shapeEnd);
								return;
							}
							// 双行合一
							if (styleManager.isUnitedChar(pa)) {
								view.refreshDocument();
								view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
								view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
								return;
							// 带圈字符
							} else if (styleManager.getCircledCharStyle(pa) > 0) {
							    view.refreshDocument();
	                            view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
	                            view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
	                            return;
	                        // 纯拼音
							} else if (styleManager.getPinYin(pa) != null) {
							    view.refreshDocument();
	                            view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
	                            view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
	                            return;

	                        // 批注
							} else if (styleManager.getNoteType(pa) > 0) {
								// For note text type 2 the caret skips the full mark length; for
								// other note types it skips one position.
								if (styleManager.getNoteTextType(pa) == 2) {
									long noteLen = MUtilities.getNoteMarkLen(document, curOffset);
									view.refreshDocument();
									view.getCaret().setCaret(curOffset + noteLen);
								} else {
									view.refreshDocument();
									view.getCaret().setCaret(curOffset + 1);
								}
								return;
							}
							// 获取rv节点和revision
							EditorState vedit = view.getCaret();
							LayoutUnit layoutUnit = TextLayout.getNodeAt(view, curOffset);
							RevisionView rView = RevisionLayout.getInstance().findRevisionAt(layoutUnit, curOffset, vedit.isSet());
							RevisionView rv0 = null;
							// A revision starting exactly here, or a type 1 revision at this
							// offset, stops the delete. Any other revision moves the delete to its
							// effective start.
							if (rView != null && curOffset == rView.getEffectiveStart(document)) {
	                            return;
							}
							rView = RevisionLayout.getInstance().findRevisionAtOffset(layoutUnit, curOffset, vedit.isSet(), document);
							if (rView != null && rView.getType() == 1) {
								return;
							}
							if (rView != null) {
							    curOffset = rView.getEffectiveStart(document);
							}
							// Looked up before the removal, because the caret correction
							// afterwards depends on the revision that followed the deleted
							// character.
							rv0 = RevisionLayout.getInstance().findRevisionAtOffset(layoutUnit, curOffset + 1, vedit.isSet(), document);
							// Both flags are read before removal, while the character still
							// exists.
							boolean isTextRevision = document.isTrackRevisions() ? EditHelper.isRevisionAt(view, curOffset) : false;
		            		boolean isDeletedRevision = EditHelper.isHiddenAt(document, curOffset);
							if (view.checkRemove(curOffset, 1) == 1) {
	                        	enabled = false;
	                        	return;
	                      }
		            		view.removeRangeParagraphs(curOffset, 1, true, false, false);

		    				if(rv0 != null){
			    				if(rv0.getType() == 2)	{
	        						if(curOffset == rv0.getEnd(document)) {curOffset = rv0.getEffectiveStart(document);}
			    					else if(curOffset + 1 == rv0.getEnd(document))	 {curOffset = rv0.getEffectiveStart(document)  -1;}
							    }
		    				}
		    				// 恢复段落及段末字符的属性
		    				if(beginNPos != -1 && formerParaP != null && beginNP != null){
		    					// Restore order is reset, then base style, then the full saved
		    					// set. Each call overrides the one before it, and the saved leaf
		    					// set goes onto the paragraph mark.
		    					document.msetParagraphAttributes(beginNPos, 1, new AttributeArraySet(new short[]{-9, 0, 0}));
		    					document.msetParagraphAttributes(beginNPos, 1, beginNP);
		    					document.msetParagraphAttributes(beginNPos, 1, formerParaP);
		    					DocElement curPara = document.getParagraph(beginNPos);
		    					// The end-offset check keeps endOffset-1 from going negative.
		    					if (beginLeafP != null&&curPara!=null && curPara.getEndOffset(document)>0){
		    						document.setLeafAttributes(curPara.getEndOffset(document)-1, 1, beginLeafP);
		    					}
		    				}

		    				view.refreshDocument();

							vedit.setNested(false);
							// When tracking outside a text box, the deleted character stays
							// visible, so the caret moves past it. That move is skipped only when
							// the position was both a text revision and already hidden.
							if ( document.isTrackRevisions() && !EditOps.isInTextBox(document, curOffset)
								? (!isTextRevision || !isDeletedRevision) : false) {
							    vedit.setStartFlag(curOffset + 1, false);
							} else {
					            vedit.setSelected(false);
					            vedit.setStartFlag(curOffset, false);
					            vedit.setSelected(true);
					            EditOps.selectRange(view, curOffset + 1, curOffset, false);
					        }
							layoutUnit = TextLayout.getNodeAt(view, curOffset);
							rView = RevisionLayout.getInstance().findRevisionAt(layoutUnit, vedit.getOffset(), vedit.isSet());
							if (rView != null && vedit.getOffset() == rView.getEffectiveStart(document)) {
								vedit.setKeep(false);
							}
							vedit.setNested(true);
							if (createDocument)
								view.fireUndoActionName2(ResourceIds.ACTION_ID);
							return;
						}
						if (curOffset < localEndOffset-1) {
							view.refreshDocument();
							view.getCaret().setLongValue(document.getLeafStartOffset(curOffset));
							view.getCaret().setCaret(document.getLeafEndOffset(curOffset));
						}
					}
				}
			}
		} else {
			boolean moveStart = false;
			boolean reachedNodeEnd = false;
			int baseStyleID = -1;
			if(EditOps.isTextAreaType(view.getComponentType())) {
				TextAttributes paraAtt = document.getParagraph(localStartOffset).getAttributes();
				baseStyleID = document.getAttributeStyleManager().getBasedStyle(paraAtt);
			}

			boolean paraCollapsed = false;
			boolean deleteParaReg = false;
			if(document.isTrackRevisions()){
				deleteParaReg = EditHelper.isRevisionAt(view, view.getSelectionEnd());
			}
			// 是否仍需检查删除范围超出脚注或尾注
			boolean checkNote = true;
			long selStart = view.getSelectionStart();
			long selEnd = view.getSelectionEnd();
			long nodeEnd = EditHelper.getLineEnd(document, selStart);
			// Tracked positions follow the text through the removals. checkCaretEnd starts at
			// selStart; checkCaretStart starts at selEnd, or one before it when selEnd is the line
			// end.
			int checkCaretEnd = document.getPM2().addPosition( selStart , true);
			int checkCaretStart = document.getPM2().addPosition( selEnd == nodeEnd ? selEnd-1 : selEnd,true);
			boolean isRowCellRev = false;
			SheetView cellRv;
			CellSpan cellSpan;
			if(document.isTrackRevisions()) {
				cellRv = CellMerge.findTableAt(selStart, document);
				// True when the selection stays inside the table and reaches the end of the cell
				// holding selStart.
				if(cellRv != null && selEnd <= cellRv.getEndPos()) {
					cellSpan = cellRv.getCellAtPos(selStart, document);
					if(cellSpan != null) {
						isRowCellRev = selEnd >= cellSpan.getEndPos();
					}
				}
			}
			long nodeStart = localStartOffset;
			long editArea = module;
			// Pairs run from last to first so a removal never shifts offsets of ranges still to
			// come. For example, ranges {2, 3,5, 10,12} removes 10..12 first and then 3..5.
			for (int i = (int)ranges[0]; i > 0; i--) {
				// 删除beginRemovePos~endRemovePos的内容
				long	beginRemovePos = ranges[2 * i];
				long	endRemovePos = ranges[2 * i + 1];

				long rangeEnd = endRemovePos;

				nodeEnd = EditHelper.getLineEnd(document, beginRemovePos);
				nodeStart = EditHelper.getLineStart(document, beginRemovePos);
				editArea = MUtilities.getEditArea(beginRemovePos);
				if(editArea == 3458764513820540928L) { // 脚注
					DocElement footNote = document.getFootNote(dotOffset);
					if (footNote != null) {
						nodeStart = footNote.getStartOffset(document);
						nodeEnd = footNote.getEndOffset(document);
					}
				} else if(editArea == 4611686018427387904L) { // 尾注
					DocElement endNote = document.getEndNote(dotOffset);
					if (endNote != null) {
						nodeStart = endNote.getStartOffset(document);
						nodeEnd = endNote.getEndOffset(document);
					}
				}
				// Only the first range that runs past a footnote or endnote sets the note flag.
				// That range is skipped without being deleted.
				if(deleteNote && checkNote && rangeEnd > nodeEnd &&
						(editArea == 3458764513820540928L || editArea == 4611686018427387904L) ) {
					EditHelper.setNoteFlag(editArea == 3458764513820540928L);
					checkNote = false;
					continue;
				}
				SheetView cell = CellMerge.findTableAt(endRemovePos - 1, document);
				AttributeArraySet firstParaAs = null;
				AttributeArraySet lastParaAs = null;
				AttributeArraySet oriParaP = null;
				long posOfLastPara = -1;

				if (endRemovePos == nodeEnd) {

					// A range that reaches the area end stops before the final paragraph mark.
					rangeEnd--;		// 保留段标
					if (beginRemovePos == nodeStart) {
						if(view.getViewType()==1)
						{
							AttrStyleManager styleManager = document.getAttributeStyleManager();
							TextAttributes pa0 = document.getParagraph0(beginRemovePos).getAttributes();
							paraCollapsed = styleManager.isParaCollapse(pa0);
						}
					}
					if(!ContentTypes.isPresentation(view.getComponentType())){
						reachedNodeEnd = true;
					}
					// 记录前一段的段落属性，删除后恢复
					if(!document.isTrackRevisions()
							&&beginRemovePos <= document.getParagraph(rangeEnd).getStartOffset(document)
							&& beginRemovePos != document.getSection(beginRemovePos).getStartOffset(document)
							&& beginRemovePos-1 >= nodeStart && !CellMerge.isCellEnd(beginRemovePos - 1, document)) {

						DocElement former0Paragraph = document.getParagraph(beginRemovePos - 1);
						int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(former0Paragraph.getAttributes());
						if(paraSpecialType != -48 && paraSpecialType != 1)        //如果是kit段落和表格
						{
						firstParaAs = new AttributeArraySet(document.getParagraph(beginRemovePos-1).getAttributes().getAttributes(document));
						if (beginRemovePos == document.getParagraph(rangeEnd).getStartOffset(document)) {
							lastParaAs = new AttributeArraySet(
									document.getLeaf(beginRemovePos - 1).getAttributes(document));
						}
						int restoreBN = document.getAttributeStyleManager().getBasedStyle(firstParaAs);
						oriParaP = new AttributeArraySet();
						document.getAttributeStyleManager().setBasedStyle(oriParaP, restoreBN);
						posOfLastPara = beginRemovePos - 1;
						if (beginRemovePos == document.getParagraph(beginRemovePos).getStartOffset(document))
						{
							beginRemovePos -= 1;
						}
						}
						else
						{
							posOfLastPara = -1;
							oriParaP = null;
							firstParaAs = null;
						}
					}
					// When the kept position comes right after a cell end, the range is extended
					// by one again.
					if (rangeEnd-1 > nodeStart && CellMerge.isCellEnd(rangeEnd-1, document))
						rangeEnd++;
				} else if (beginRemovePos+1 != endRemovePos		//避免单字的情况
						&& rangeEnd-1 > nodeStart && rangeEnd == document.getParagraph(rangeEnd - 1).getEndOffset(document)
						&& beginRemovePos != document.getParagraph(beginRemovePos).getStartOffset(document)
						&& ((cell != null && cell.getStartPos()!=rangeEnd) || cell == null)) {	//删除到段尾

					DocElement paraE = document.getParagraph(beginRemovePos);
					boolean needUpdate = true;
					if (paraE == document.getParagraph(rangeEnd - 1)) {
						int bnIndex = document.getAttributeStyleManager().getBNIndex(paraE.getAttributes());
						// With a BN index, the paragraph's attributes move to the next paragraph
						// and the mark is removed. With different attribute IDs, the mark is kept
						// and the line is updated.
						if (bnIndex >= 0) {	// 把段落属性指定到下一段
							document.setParagraphAttributes(rangeEnd, 1, paraE.getAttributes());
							needUpdate = false;
						} else if (paraE.getAttrsID() != document.getParagraph(rangeEnd).getAttrsID()) {
							rangeEnd--;
							needUpdate = true;
						} else
							needUpdate = false;
					} else {
						needUpdate = true;
						rangeEnd--;		// 不删除段标
					}
					// 局部更新段落
					if(needUpdate) {
						EditHelper.updateLine(view, rangeEnd);
					}
				} else if ((beginRemovePos+1 == endRemovePos)	//单字
						&& document.getSection(beginRemovePos).getStartOffset(document) != beginRemovePos) {
				        DocElement paraE = document.getParagraph(beginRemovePos);
				        SheetView cell1 = CellMerge.findTableAt(endRemovePos, document);
						if (endRemovePos == paraE.getEndOffset(document)
								&& (beginRemovePos != paraE.getStartOffset(document))
								&& ((cell1 != null && cell1.getStartPos()!=endRemovePos) || cell1 == null)) {	//删除到段尾

							DocElement former0Paragraph = document.getParagraph(beginRemovePos);
							int paraSpecialType = document.getAttributeStyleManager().getParaSpecialType(former0Paragraph.getAttributes());
							if(paraSpecialType != -48 && paraSpecialType != 1)        //如果是kit段落和表格
							{
								firstParaAs = new AttributeArraySet(document.getParagraph(beginRemovePos).getAttributes().getAttributes(document));
								int restoreBN = document.getAttributeStyleManager().getBasedStyle(firstParaAs);
								oriParaP = new AttributeArraySet();
								document.getAttributeStyleManager().setBasedStyle(oriParaP, restoreBN);
								posOfLastPara = beginRemovePos;
							}
							else
							{
								firstParaAs = null;
								lastParaAs = null;
								posOfLastPara = -1;
							}
						}
					}

				// A veto from checkRemove skips only this range; the remaining ranges are still
				// deleted.
				if (view.checkRemove(beginRemovePos, rangeEnd - beginRemovePos) == 1) {
				   continue;
				}
				if (createDocument && view instanceof WpEditView) {
				    	if(!view.getUndoMarkForDim()) {
				    		view.commitEdit();
				    	}
				}
				view.removeRangeParagraphs(beginRemovePos, rangeEnd - beginRemovePos, true, false, false);
				// 处理规则段落属性问题
				if(firstParaAs != null && oriParaP != null && posOfLastPara != -1)
				{
					document.setParagraphAttributes(posOfLastPara, 1, new AttributeArraySet(new short[]{-9, 0, 0}));
					document.setParagraphAttributes(posOfLastPara, 1, oriParaP);
					document.setParagraphAttributes(posOfLastPara, 1, firstParaAs);
					DocElement curPara = document.getParagraph(posOfLastPara);
					if (lastParaAs != null && curPara != null && curPara.getEndOffset(document)>0){
						document.setLeafAttributes(curPara.getEndOffset(document)-1, 1, lastParaAs);
					}
				}

				moveStart = true;
			}
			if (moveStart && !shape) {
				// 选择区变化后
				long visualStart;
				boolean fromEnd;
				if (!isRowCellRev && document.isTrackRevisions() && !deleteParaReg) {
					visualStart = document.getPM2().getPosition(checkCaretStart);
					// A tracked end that lands on the line end steps back one so the caret sits on
					// the mark.
					if (nodeEnd == visualStart)
						visualStart--;
					fromEnd = true;
				} else {
					visualStart = document.getPM2().getPosition(checkCaretEnd);
					fromEnd = false;
				}
				// When the removal left the area holding only its mark, and the range had reached
				// that end, the paragraph is reset like the empty-paragraph case of the caret
				// delete.
				if (visualStart == nodeStart && EditHelper.getLineEnd(document, visualStart) == 1 + nodeStart
						&& reachedNodeEnd
						&& view.getComponentType() != 7) {
					if (view.getViewType() == 1) { // 页面编辑状态
						AttrStyleManager styleManager = document.getAttributeStyleManager();
						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						document.setParagraphAttributes(visualStart, 1, as);
						document.setLeafAttributes(visualStart, 1, as);
						if (baseStyleID != -1 && baseStyleID != styleManager.getStyleIndexByID(0)) {
							as = new AttributeArraySet();
							styleManager.setBasedStyle(as, 1);
							document.setParagraphAttributes(visualStart, 1, as);
						}
						if (paraCollapsed) {
							as = new AttributeArraySet();
							styleManager.setParaCollapse(as, true);
							document.setParagraphAttributes(visualStart, 1, as);
						}
					} else {
						AttributeArraySet as = new AttributeArraySet(new short[]{-9, 0, 0});
						AttrStyleManager styleManager = document.getAttributeStyleManager();
						document.setParagraphAttributes(visualStart, 1, as);
						// The leaf's revision is cleared through the reset set, so the remaining
						// mark loses its revision.
						if (styleManager.getRevision(document.getLeaf(visualStart)) != null) {
						    styleManager.setRevision(as, null);
						}
						document.setLeafAttributes(visualStart, 1, as);

						// 按所在区域指定段落样式
						if (editArea == 1152921504606846976L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(31));
						} else if (editArea == 4611686018427387904L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(43));
						} else if (editArea == 3458764513820540928L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(29));
						} else if (editArea == 2305843009213693952L) {
							document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(32));
						} else if (editArea == 5764607523034234880L)
						{
							ShapeTextObject stObj = view.getTextObject();
							if (stObj != null && stObj.getSolidObject() != null && stObj.getSolidObject().getModeValue() == 23) {
								if (stObj.getComponentType() != 12)
									document.setParagraphStyle(visualStart, 1, styleManager.getStyleIndexByID(30));
							}
						}
					}
				}
				// Tracked positions are released once visualStart has been read.
				document.getPM2().removePosition(checkCaretEnd);
				document.getPM2().removePosition(checkCaretStart);
				view.refreshDocument();
				// 根据删除时的插入点，设置删除后的插入点
				view.getCaret().setBoolValue(true);
				if (fromEnd) {
					boolean isShowRevision = true;
					int viewMode = document.getRevisionViewMode();
					// Revision view mode 0 while tracking places the caret with setStartFlag
					// instead of setLongValue.
					if(document.isTrackRevisions() && viewMode == 0) {
					    isShowRevision =false;
					}
				    view.getCaret().setLocked(false);
				    view.getCaret().setSelected(false);
				    if(!isShowRevision) {
				        view.getCaret().setStartFlag(visualStart, isShowRevision);
				    } else {
				        view.getCaret().setLongValue(visualStart);
				    }
				    view.getCaret().setSelected(true);
				    view.getCaret().setLocked(true);
				} else {
		            view.getCaret().setSelected(false);
		            view.getCaret().setLongValue(visualStart);
		            view.getCaret().setSelected(true);
				}
				LayoutUnit layoutUnit = TextLayout.getNodeAt(view, visualStart);
				// A caret at the effective start of a revision drops its keep flag.
				RevisionView rView = RevisionLayout.getInstance().findRevisionAt(layoutUnit, view.getCaret().getOffset(), true);
				if(rView != null && view.getCaret().getOffset() == rView.getEffectiveStart(document)){
                    view.getCaret().setKeep(false);
				}
				if (createDocument)
					view.fireUndoActionName2(ResourceIds.ACTION_ID);
			} else {
				document.getPM2().removePosition(checkCaretEnd);
				document.getPM2().removePosition(checkCaretStart);
			}
		}
	}


	/**
	 * Gives the paragraphs of the selection the paragraph style of the name (the paragraph format
	 * dialog's style); an empty name clears it back to style 0 (Normal, the first built-in style),
	 * a name the document has no style of changes nothing. The caller names the undo step.
	 */
	public void applyStyleName(WpEditView view, String name) {
		DocumentModel doc = view.getDocument();
		int index = name == null || name.length() == 0 ? 0 : doc.getAttributeStyleManager().getStyleIndex(name);
		if (index < 0) {
			return;
		}
		long[] ranges = view.getSelectionArray2();
		for (int i = 0; i < ranges[0]; i++) {
			long start = Math.min(ranges[i * 2 + 2], ranges[i * 2 + 3]);
			long end = Math.max(ranges[i * 2 + 2], ranges[i * 2 + 3]);
			DocElement first = doc.getParagraph(start);
			DocElement last = doc.getParagraph(end > start ? end - 1 : end);
			if (first == null || last == null) {
				continue;
			}
			long paraStart = first.getStartOffset(doc);
			doc.setParagraphStyle(paraStart, last.getEndOffset(doc) - paraStart, index);
		}
	}

	/**
	 * The paragraph style of the selected paragraphs by name (action 195), one undo step.
	 */
	public void setParagraphStyleName(WpEditView view, String name) {
		if (canHandle(view, 1023)) {
			view.commitEdit();
			applyStyleName(view, name);
			view.fireUndoActionName2(CommonStrings.PARAGRAPH_FORMAT);
			onIntInput(view, 15);
		}
	}

	private boolean persistSnapshot;

	public void applyParagraphFormat(WpEditView editor, Object[] values) {
		if (canHandle(editor, 1023)) {
			// With no numeric values and a style name present, the style is cleared first.
			// values[1] is applied after values[0].
			if (values[0] == null && values.length > 1) {
				applyStyleName(editor, "");
			}
			editor.commitEdit();
			// values[0]: {paper width, height, top, bottom, left, right margin} (EditorControl 380,
			// TextAttrHelper.getPageSetup), set on every section
			if (values[0] != null) {
				scaleSectionMargins(editor, (float[]) values[0]);
			}
			if (values.length > 1) {
				applyStyleName(editor, (String) values[1]);
			}
			editor.fireUndoActionName2(CommonStrings.PARAGRAPH_FORMAT);
			onIntInput(editor, 15);
		}
	}

	public boolean isEnabled() {
		return FormatToggler.isEnabledState();
	}

	@Override
	public boolean canHandle(WpEditView editor, int i) {
		if (editor.isTextClick()) {
			editor.setTextClick(false);
		}
		boolean isupdateai = EditOps.isHeaderType(editor.getComponentType());
		boolean iscansm = editor.getComponentType() == 12;
		// Each tested bit enables one step, and header-type components skip all of them. 1023 sets
		// every bit up to 512 but not 1024. 1022 differs from it only in bit 1, which nothing here
		// tests. 22 (2 + 4 + 16) triggers none of the steps, so it only clears the text-click
		// flag.
		if (!isupdateai && !iscansm && (i & 8) == 8) {
			EditOps.clearShapeMouseState(editor);
			editor.getMediator().getView().setInkMark(false);
		}
		if (!isupdateai && (i & 32) == 32) {
			EditHelper.reset();
		}
		if (!isupdateai && (i & 64) == 64) {
			EditHelper.flush();
		}
		if (!isupdateai && (i & 512) == 512) {
			EditHelper.trimHistory();
		}
		if (!isupdateai && (i & 256) == 256) {
			EditHelper.commit();
		}
		if (!isupdateai && (i & 1024) == 1024) {
			EditHelper.pushState(editor);
		}
		// This always returns true, so the canHandle guards in this class always run their bodies.
		return true;
	}

	public boolean findText(WpEditView editor, boolean doWords, boolean matchCase, String text) {
		boolean z;
		if (text != null && text.length() > 0) {
			int findType;
			if (doWords) {
				findType = 8519681;
			} else {
				findType = 8519680;
			}
			// Bit 4 follows matchCase. The two base values differ only by 1, which doWords adds.
			// For example, 8519681 with matchCase becomes 8519685.
			findType = matchCase ? findType | 4 : findType & ~4;
			FindReplacer finder = (FindReplacer) editor.getDocument().getHandler(24);
			z = finder.startFind(findType, text, new AttributeArraySet(), new AttributeArraySet());
		} else {
			z = false;
		}
		return z;
	}

	@Override
	public void onBeforeInput(WpEditView view) {
		canHandle(view, 1023);
		view.commitEdit();
		ClipItem clip = ClipboardPaster.instance.cutFromEditor(view);
		if (clip != null) {
			clip.setAllowDrag(false);
			// Clips with target -1 get a plain "Unicode String" format. Other clips are only
			// marked dirty.
			if (clip.getTarget() == -1) {
				clip.putFormat("Unicode String", WPClipItemInfo.toString1(clip));
			} else {
				clip.setDirty(true);
			}
			String plainText = WPClipItemInfo.toString1(clip);
			if (plainText != null) {
				// The system clipboard gets the full string. The clip item's own text uses the
				// toString1 form with argument 60.
				ClipboardManager clipboardManager = (ClipboardManager) MainApp
						.getActivity().getSystemService("clipboard");
				clipboardManager.setText(plainText.subSequence(0,
						plainText.length()));
			}
			ClipboardManager2.setCurrent(clip);
			clip.setText(WPClipItemInfo.toString1(clip, 60));
			// the cut took text (and tables) out: the tables' attribute caches are read again
			// (CellMerge.clearAttrCache of the document's tables)
			CellMerge.clearAttrCache(view.getDocument());
			view.fireUndoActionName2(ResourceIds.CUT);
			// Cut passes 15, which resets the input attributes. Copy in onEnd passes 4 and keeps
			// them.
			onIntInput(view, 15);
		}
	}

	public void setLineSpacing(WpEditView editor, float lineSpacing) {
		if (canHandle(editor, 1023)) {
			editor.commitEdit();
			AttrStyleManager attributeStyleManager = editor.getDocument()
					.getAttributeStyleManager();
			AttributeArraySet attrs = new AttributeArraySet();

			// Only exactly 1.0, 1.5 and 2.0 map to types 0, 1 and 2. Any other value, such as
			// 1.15, uses type 5 with the explicit value.
			if (lineSpacing == 1.0F) {
				attributeStyleManager.setParaLineSpaceType(attrs, 0);
			} else if (lineSpacing == 1.5) {
				attributeStyleManager.setParaLineSpaceType(attrs, 1);
			} else if (lineSpacing == 2.0F) {
				attributeStyleManager.setParaLineSpaceType(attrs, 2);
			} else {
				attributeStyleManager.setParaLineSpaceType(attrs, 5);
				attributeStyleManager.setParaLineSpaceValue(attrs, lineSpacing);
			}
			// a paragraph attribute: the selected paragraphs take it (setAttributes2 sets runs)
			setParagraphAttributes(editor, editor.getSelectionArray(), attrs);
			editor.fireUndoActionName2(ResourceIds.LINE_SPACING);
			onIntInput(editor, 15);
		}
	}

	protected void resizeTableColumns(WpEditView editor, float from, float to,
			float[] edges, float[] widths, SheetView table) {
		// With auto-fit type 1, updateTableState runs before the widths are changed.
		if (table.getSheetModel().getFitType() == 1) {
			FormatToggler.updateTableState(editor, 0, false);
		}
		CellMerge.resizeColumns(from, to, edges, widths, table,
				HitTester.findTableForRange(table, editor).getContentWidth());
		// nested tables are resized from the innermost one outwards
		ArrayList<SheetView> nested = CellMerge.getNestedTables(table,
				editor.getDocument());
		// Each nested table is limited by the width of the parent cell that holds its end offset.
		// The outer table uses its paragraph frame width instead.
		for (int i = nested.size() - 1; i >= 0; i--) {
			SheetView child = nested.get(i);
			ParagraphView childView = HitTester.findTableForRange(child, editor);
			// the same two arrays onDrag hands over for the outer table (TextTouchHandler: the
			// column widths, getSpacingArray, then the rows' heights)
			float[] childEdges = HitTester.getSpacingArray((float[]) null, childView);
			float[] childWidths = HitTester.getParagraphHeights(childView, (float[]) null);
			if (child.getSheetModel().getFitType() == 1) {
				FormatToggler.updateTableState(editor, 0, false);
			}
			// the width of the parent cell holding the nested table: its columns' widths
			// (SheetView.getWidthBetween(first column, count); a cell's range ends inclusive)
			SheetView parentTable = (SheetView) child.getParent2();
			emo.sheet.BasicRange parentCell = parentTable
					.getCellAtPos(child.getEndPos(), editor.getDocument()).getRange();
			CellMerge.resizeColumns(from, to, childEdges, childWidths, child,
					parentTable.getWidthBetween(parentCell.getStartColumn(),
							parentCell.getEndColumn() - parentCell.getStartColumn() + 1));
		}
	}

	@Override
	public void onIntInput(WpEditView handler, int param) {
		handler.refreshDocument();
		if (handler.isActive()) {
			SelectionOverlay state = handler.getFTState();
			if (state != null) {
				state.refreshSelectionRect();
			}
			if (handler.getUndoManager() != null) {
			}
			// Bit 8 resets the input attributes. Callers passing 15 or 14 get the reset, while 7
			// and 4 (copy) leave the typing attributes as they were.
			if ((param & 8) == 8) {
				handler.getInputAttrManager().reset();
			}
		}
	}

	public void moveCellBorder(WpEditView editor, CellSpan cell, float delta,
			boolean clearAutoFit, boolean flag) {
		DocumentModel document = editor.getDocument();
		SheetView table = (SheetView) cell.getParent2().getParent2();
		// The table snapshot is taken before any attribute or size changes, so undo restores the
		// earlier state.
		if (document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new ColumnWidthUndoEdit(table));
		}
		if (clearAutoFit) {
			((SheetView) cell.getParent2().getParent2()).getSheetModel()
					.setFlag6(false);
		}
		ShapeTextObject textObject = editor.getTextObject();
		// in presentations the first column moves the whole shape
		if (cell.getColumn() == 0 && textObject != null
				&& MainApp.applicationType == 2) {
			ShapeObject shape = textObject.getShape();
			// the slide's shape editor (the presentation's PageObjectController) keeps the shape's
			// geometry (ShapeAttributeUndo mode 6) before it moves
			PresentationModel slides = SlideLayoutUtils.getPresentationModel(document);
			ShapeAttributeUndo undoEdit = slides == null || slides.getListenerHost() == null ? null
					: new ShapeAttributeUndo(slides.getListenerHost(), new ShapeObject[] { shape }, 6);
			shape.setOriginPosition(shape.getLeft() - delta, shape.getTop(), true);
			if (undoEdit != null) {
				document.fireUndoableEditUpdate(undoEdit);
			}
		}
		ParagraphView tableView = HitTester.findTableForRange(table, editor);
		if (tableView != null) {
			table.resizeRange(delta, cell.getRow().getIndex(), cell.getIndex(), flag);
		}
	}

	public void deleteBookmark(WpEditView editor, BookMarkInfo info) {
		if (canHandle(editor, 1023)) {
			editor.startEdit();
			editor.commitEdit();
			((BookmarkHandler) editor.getDocument().getHandler(0))
					.deleteBookMark(info.getName());
			editor.refreshDocument();
			editor.fireUndoActionName2("\u7f16\u8f91\u4e66\u7b7e");
			onIntInput(editor, 15);
			// The view is repainted after onIntInput, so it reflects the deletion (the step
			// setBookmark ends with: EditOps.fireRepaint; the pieces name it differently).
			EditOps.fireRepaint(editor);
		}
	}

	public void insertPicture2(WpEditView editor, String str) {
		if (canHandle(editor, 1023)) {
			editor.startEdit();
			editor.commitEdit();
			if (str != null)
				editor.getMediator().insertPicture(str);
			editor.refreshDocument();
			EditHelper.notifyChanged(editor);
			onIntInput(editor, 15);
		}
	}

	@Override
	public void onBoolInput(WpEditView handler, boolean above) {
		if (canHandle(handler, 1023)
				&& !FormatToggler.shouldTrackRevision(handler)
				&& ProtectUtil.canEdit(handler, handler.getSelectionStart())) {
			handler.commitEdit();
			long[] laaAll = handler.getSelectionArray2();
			int j = (int) laaAll[0];
			int selectionMode = handler.getFTState().getState();
			boolean wholeTable;
			SheetView table;
			// Mode 21 takes the first selected table and extends the range to its end. This marks
			// the whole table.
			if (selectionMode == 21) {
				table = FormatToggler.getRowCache()[0];
				laaAll[3] = table.getEndPos();
				wholeTable = true;
			} else if (laaAll[2] == laaAll[3]) {
				table = CellMerge.findTableAt(laaAll[2], handler.getDocument());
				wholeTable = false;
			} else {
				table = FormatToggler.findRowsForRanges(handler.getDocument(),
						laaAll);
				wholeTable = false;
			}
			if (table != null) {
				if (table.getSheetModel().isLocked()) {
					ErrorDialog.showMessage("w11070");
				} else {
					handler.startEdit();
					// Mode 3 covers every row, from 0 to rowCount - 1.
					boolean allRows = selectionMode == 3;
					long s2 = laaAll[2];
					// The end offset is exclusive, so 1 is subtracted from the last range's end to
					// find the row that holds its last character. A collapsed selection uses the
					// caret offset itself.
					long e2 = laaAll[2] == laaAll[3] ? laaAll[2]
							: laaAll[j * 2 + 1] - 1L;
					int firstRow = allRows ? 0 : table.getRowAt(s2,
							handler.getDocument()).getIndex();
					int lastRow = !wholeTable && !allRows ? table.getRowAt(e2,
							handler.getDocument()).getIndex() : table
							.getRowCount() - 1;
					CellMerge.insertRows(handler.getDocument(),
							wholeTable ? FormatToggler.getRowRanges(laaAll[2],
									laaAll[3], table) : FormatToggler
									.getSelectionRanges(handler), above,
							allRows);
					// select the newly inserted rows
					long start = above ? table.getRowAtIndex(firstRow).getStartPos()
							: table.getRowAtIndex(lastRow + 1).getStartPos();
					long end = above ? table.getRowAtIndex(lastRow).getEndPos()
							: table.getRowAtIndex(lastRow - firstRow + 1 + lastRow)
									.getEndPos();
					FormatToggler.clearSelectedObjects(handler, false);
					handler.refreshDocument();
					handler.getCaret().setFocused(true);
					handler.getCaret().moveDotAnchored(start, false);
					handler.getCaret().setFocused(false);
					handler.getCaret().setLongArrayAt(new long[] { start, end }, 0);
					handler.fireUndoActionName2(above ? ResourceIds.INSERT_ROWS_ABOVE
							: ResourceIds.INSERT_ROWS_BELOW);
					onIntInput(handler, 15);
				}
			}
		}
	}

	public void changeIndentSelection(WpEditView editor, boolean increment,
			boolean directApply) {
		changeIndentLevel(editor, editor.getSelectionArray(), increment,
				directApply);
	}

	@Override
	public void changeIndentLevel(WpEditView editor, long[] l,
			boolean increment, boolean directApply) {
		decreaseIndent(editor, l, increment, true, directApply);
	}

	public void applyIndent(WpEditView editor, long[] ranges,
			boolean flag, boolean directApply, boolean updateCaret) {
		if (canHandle(editor, 1023)) {
			if (directApply) {
				editor.commitEdit();
				editor.startEdit();
			}
			DocumentModel view = editor.getDocument();
			long[] cellRange = ((WPCaret) editor.getCaret()).getSelectionRange();

			if (cellRange != null
					&& FormatToggler.sameRowBoundary(view, cellRange[0], cellRange[1])
					&& FormatToggler.getSelectionType(editor) == 4) {
				SheetView table = CellMerge.findTableAt(
						cellRange[0] == cellRange[1] ? cellRange[0]
								: cellRange[1] - 1L, view);
				if (table == null) {
					return;
				}
				CellAttrEditor attrs = table.getSheetModel();
				// The table indent grows in steps of 14 and stops at 1440. An indent of 1430 would
				// become 1444, so it is left unchanged. The indent is the value the decrease twin
				// (decreaseIndent's type 4 selection) takes 14 from: (203, 10), getVisibleMinHeight /
				// setMinHeightAligned, which also puts the table's alignment back to the left.
				float indent = 14.0F + attrs.getVisibleMinHeight();
				if (indent <= 1440.0F) {
					// A table without a width of its own first keeps its laid-out width (the table
					// layout's total width, HitTester.getRowHeight), so that it moves rather than
					// shrinks; later steps keep that value.
					if (attrs.getBaseWidth() == 0.0F) {
						attrs.setBaseWidth(HitTester.getRowHeight((ParagraphView) HitTester
								.findParagraphNode(editor, cellRange[1] - 1L)));
					}
					attrs.setMinHeightAligned((int) indent);
					CellMerge.createSheetId(table);
				}
			} else {
				if (ranges == null) {
					// The range layout is {count, 0, start1, end1, ...}. A null argument becomes
					// the current selection as a single range.
					ranges = new long[] { 1L, 0L, editor.getSelectionStart(),
							editor.getSelectionEnd() };
				} else if (ranges[0] != 1L || ranges[2] != ranges[3]) {
					// widen the ranges to whole paragraphs
					Vector plist = new Vector();
					// Each paragraph touched by any range is added once. For example, paragraphs
					// [0,10) and [10,25) with range 5..12 give {2, 0, 0, 10, 10, 25}.
					for (int i = 1; i <= ranges[0]; i++) {
						long s = ranges[i * 2];
						long e = ranges[i * 2 + 1];

						DocElement p = view.getParagraph(s);
						while (s < e) {
							if (!plist.contains(p)) {
								plist.add(p);
							}
							s = p.getEndOffset(view);
							p = view.getParagraph(s);
						}
					}
					long[] nr = new long[plist.size() * 2 + 2];
					nr[0] = plist.size();
					nr[1] = 0L;
					ranges = nr;

					for (int i = 0; i < ranges[0]; i++) {
						DocElement p = (DocElement) plist.get(i);
						ranges[i * 2 + 2] = p.getStartOffset(view);
						ranges[i * 2 + 3] = p.getEndOffset(view);
					}
				}

				if (!flag) {
					// The ranges are cloned so the bullet expansion never alters them for the
					// per-range loop below.
					long[] nr = (long[]) ranges.clone();
					int listType = FormatToggler.getSelectionType(editor);
					if (listType == 3 || listType == 8 || listType == 9) {
						FormatToggler.expandRanges(editor, nr);
						nr = BulletUtils.removeDuplicateRanges(nr);
					}
					if (BulletUtils.isUniformListRange(editor, nr)) {
						BulletListHandler blh = (BulletListHandler) view
								.getHandler(5);
						blh.toggleBullet(editor, nr, false);
						if (directApply) {
							editor.fireUndoActionName2("\u589e\u52a0\u7f29\u8fdb");
							editor.refreshDocument();
							onIntInput(editor, 14);
						}
						// When the bullet handler does the indent, this returns early. That skips
						// the per-range formatting and the second event below.
						return;
					}
				}
				for (int i = 0; i < ranges[0]; i++) {
					// updateCaret chooses the left indent (createRangeStyle) over the right one
					// (createSelectionStyle) for every range; true increases it.
					if (updateCaret) {
						createRangeStyle(editor, ranges[i * 2 + 2],
								ranges[i * 2 + 3], true, flag);
					} else {
						createSelectionStyle(editor, ranges[i * 2 + 2],
								ranges[i * 2 + 3], true, flag);
					}
				}
			}
			if (directApply) {
				editor.refreshDocument();
				editor.fireUndoActionName2("\u589e\u52a0\u7f29\u8fdb\u91cf");
				onIntInput(editor, 14);
			}
		}
	}

	public void updateItalic(ShapeObject[] shapes, ObjectEditor editor) {
		// This only acts in edit mode 0 and when shapes is not null.
		if (shapes != null && editor.getView().getEditMode() == 0) {
			ShapeTextObject textObject = findShapeTextObject(shapes);
			if (textObject != null) {
				DocumentModel document = textObject.getEditorView().getDocument();
				// Italic is toggled from the first character's leaf. If that character is italic,
				// all the shapes become non-italic.
				setItalic(shapes, editor, !document.getAttributeStyleManager()
						.isItalic(document.getLeaf(textObject.getStartOffset())));
			}
		}
	}

	public boolean findTextReverse(WpEditView editor, boolean doWords,
			boolean matchCase, String text) {
		boolean z;
		if (text != null && text.length() > 0) {
			int i;
			if (doWords) {
				// These base values are the forward-search ones plus 16. As in findText, doWords
				// adds 1 and bit 4 follows matchCase.
				i = 8519697;
			} else {
				i = 8519696;
			}
			i = matchCase ? i | 4 : i & ~4;
			FindReplacer finder = (FindReplacer) editor.getDocument()
					.getHandler(24);
			z = finder.startFind(i, text, new AttributeArraySet(),
					new AttributeArraySet());
		} else {
			z = false;
		}
		return z;
	}

	@Override
	public void onEnd(WpEditView view) {
		canHandle(view, 1022);
		ClipItem clip = ClipboardPaster.instance.copyFromEditor(view);
		if (clip != null) {
			// Copy does not commit an edit. It clears the drag origin before the clip becomes
			// current.
			ClipboardManager2.fromDrag = false;
			if (clip.getTarget() == -1) {
				clip.putFormat("Unicode String", WPClipItemInfo.toString1(clip));
			} else {
				clip.setDirty(true);
			}
			String s = WPClipItemInfo.toString1(clip);
			if (s != null) {
				ClipboardManager clipboardManager = (ClipboardManager) MainApp
						.getActivity().getSystemService("clipboard");
				clipboardManager.setText(s.subSequence(0, s.length()));
			}
			ClipboardManager2.setCurrent(clip);
			clip.setText(WPClipItemInfo.toString1(clip, 60));
			onIntInput(view, 4);
		}
	}

	public void setSpacingValues(WpEditView editor, float sv) {
		DocumentModel view = editor.getDocument();
		long[] range = TableCellUtils.getSelectionRanges(editor);
		long startOffset = range[0];
		long endOffset = range[range.length - 1];
		if (endOffset > startOffset) {
			long lastOffset = endOffset - 1L;
		}
		SheetView table = CellMerge.deleteRanges(view, range);
		if (table != null) {
			editor.startEdit();
			editor.commitEdit();
			// A table not yet out of the text flow (isEditable: sheet flag 11, the wrapped table's)
			// gets resetParagraphFormat before any comparison, as the cell margins setter does.
			if (!table.isEditable()) {
				resetParagraphFormat(editor, table);
			}
			if (table.getLeftMargin2() != sv) {
				if (view.getUndoFlag()) {
					// Each margin fires its own undo edit holding the previous value, and this
					// happens before the setter overwrites it.
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getLeftMargin2()), 16307));
				}
				table.setAttrFloatA(sv);
			}
			if (table.getRightMargin() != sv) {
				if (view.getUndoFlag()) {
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getRightMargin()), 16308));
				}
				table.setAttrFloatB(sv);
			}
			float sv2 = table.getTopMargin2();
			// Top and bottom margins are only replaced while their current value is below 500.
			// Left and right margins are always replaced.
			if (sv2 != sv && sv2 < 500.0F) {
				if (view.getUndoFlag())
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getTopMargin2()), 16309));
				table.setAttrFloatC(sv);
			}
			sv2 = table.getBottomMargin();
			if (sv2 != sv && sv2 < 500.0F) {
				if (view.getUndoFlag())
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getBottomMargin()), 16310));
				table.setAttrFloatD(sv);
			}
			CellMerge.createSheetId(table);
			editor.fireUndoActionName2(ResourceIds.CELL_MARGINS);
			editor.refreshDocument();
			onIntInput(editor, 15);
		}
	}

	@Override
	public void onIntEnd(WpEditView editor, int cmd) {
		// A null or closed editor does nothing.
		if (editor != null && !editor.isClosed()) {
			canHandle(editor, 22);
			int type = editor.getViewType();
			if (type == 0 && cmd != 0) {
				EditOps.clearShapeMouseState(editor);
			}
			editor.startEdit();
			EditorState caret = editor.getCaret();

			if (!EditOps.isObjectSelectedNoEdit(editor)) {
				caret.setBoolValue(true);
			}
			switch (cmd) {
			case 0: {
				editor.setViewState(new WPTypedEditMode(editor, 0));
				if (type == 2) {
					// put the shapes back where they were saved
					ShapeObject[] objs = editor.getMediator().getModel()
							.getCurrentObjects();
					int n = objs == null ? 0 : objs.length;

					for (int i = 0; i < n; i++) {
						ShapeObject dra = objs[i];
						if (dra.getModeByteE() != 6) {
							dra.setOriginPosition(dra.savedOriginX, dra.scaleFactor2,
									true);
						}
					}
					DocumentModel ngDocument = editor.getDocument();
					long areaEndOffset = ngDocument.getAreaEndOffset(0L);
					// After the shapes are restored, a change event with code 512 is fired over
					// the whole area, from 0 to the area's end offset.
					WPDocument.DefaultModelEvent event = ((WPDocument) ngDocument)
							.createSpecialEvent(ngDocument, 0L, areaEndOffset
									- 0L, 512, 0);
					((WPDocument) ngDocument).fireChangedUpdate(event);
				}
				editor.requestFocus();
				break;
			}
			case 1: {
				editor.requestFocus();
				break;
			}
			case 2: {
				// remember the shape positions before switching modes
				ShapeObject[] objs = editor.getMediator().getModel()
						.getCurrentObjects();
				int n = objs == null ? 0 : objs.length;

				for (int i = 0; i < n; i++) {
					ShapeObject dra = objs[i];
					if (dra.getModeByteE() != 6) {
						// The positions are stored in savedOriginX and scaleFactor2, and case 0
						// reads them back from there when the view type is 2. Objects whose mode
						// byte is 6 are skipped both ways.
						dra.savedOriginX = dra.getPosX(true);
						dra.scaleFactor2 = dra.getPosY(true);
					}
				}
				editor.setViewState(new WPTypedEditMode(editor, 2));
				break;
			}
			case 25: {
				editor.requestFocus();
				break;
			}
			default:
				break;
			}
			editor.refreshView();
			onIntInput(editor, 7);
		}
	}

	public void gotoBookmark(WpEditView editor, BookMarkInfo info) {
		if (canHandle(editor, 1023)) {
			editor.startEdit();
			editor.commitEdit();
			BookmarkHandler handler = (BookmarkHandler) editor.getDocument()
					.getHandler(0);
			editor.getCaret().setBoolValue(true);
			handler.gotoBookmark(editor, info.getName(), false, true);
			editor.refreshDocument();
			onIntInput(editor, 15);
		}
	}

	public void setFontName(WpEditView editor, String fontName) {
		if (fontName != null) {
			editor.commitEdit();
			long[] selectionArray = editor.getSelectionArray();
			AttributeArraySet attrs2;
			AttrStyleManager attributeStyleManager = editor.getDocument()
					.getAttributeStyleManager();

			boolean specialContent = ContentTypes.isPresentation(editor
					.getDocument().getContentType());
			if (selectionArray != null
					&& selectionArray.length >= selectionArray[0] * 2L + 2L
					|| specialContent) {
				attrs2 = new AttributeArraySet();
			} else {
				attrs2 = (AttributeArraySet) editor.getInputAttributes();
			}

			if (!canHandle(editor, 1023)) {
				return;
			}
			// The same name is used for both the Asian and the Latin font.
			attributeStyleManager.setAsiaName(attrs2, fontName);
			attributeStyleManager.setLatinName(attrs2, fontName);
			attributeStyleManager.setFarEastScript(attrs2, true);
			setAttributes2(editor, selectionArray, attrs2);
			editor.fireUndoActionName2(ResourceIds.FONT_NAME);
			EditHelper.notifyChanged(editor);
			if (selectionArray != null
					&& selectionArray.length >= selectionArray[0] * 2L + 2L) {
				onIntInput(editor, 15);
			} else {
				onIntInput(editor, 4);
			}
		}
		// This also runs when fontName is null, even though nothing else happens then. The closing
		// step of the character format setters (setBold/setItalic/...: notifyChanged, onIntInput,
		// finishEdit; this piece names it clearUndo).
		EditHelper.finishEdit(editor);
	}

	@Override
	public void onBoolEnd(WpEditView view, boolean flag) {
		if (canHandle(view, 1023)) {

			DocumentModel document = view.getDocument();
			long[] range = TableCellUtils.getSelectionRanges(view);
			int i = range.length;

			SheetView sheet = FormatToggler.findRangeRow(document, range[0],
					range[i - 1]);
			// A locked table shows w11070, and nothing changes.
			if (sheet.getSheetModel().isLocked()) {
				ErrorDialog.showMessage("w11070");
				return;
			}
			if (!(ProtectUtil.canEdit(view, view.getSelectionStart()))) {
				return;
			}
			boolean isRTable = sheet.getSheetModel().getDirection2() == 1;
			ArrayList<RowGroup> list = sheet.getRows();
			int alen = list.size();
			// A row already holding 64 cells (63 columns and its row end mark, the most a row
			// takes) blocks the insert, and the message is shown once.
			for (int j = 0; j < alen; j++) {
				if (list.get(j).getPageCount() == 64) {
					ErrorDialog.showMessage("w10306");
					return;
				}
			}
			if (FormatToggler.shouldTrackRevision(view)) {
				return;
			}
			ParagraphView parav = HitTester.findTableForRange(sheet, view);
			if (parav == null) {
				return;
			}
			view.startEdit();
			view.commitEdit();
			// right-to-left tables insert on the mirrored side
			// the new cells as start/end pairs, one a row (the form the caret's table selection
			// takes); the old selection where nothing was inserted
			long[] rrange = CellMerge.insertColumns(
					document, range, isRTable ? !flag : flag);
			if (rrange == null || rrange.length == 0) {
				rrange = range;
			}
			CellMerge.adjustWidth(sheet, parav.getContentWidth());
			String eventname = flag ? ResourceIds.INSERT_COLUMNS_LEFT
					: ResourceIds.INSERT_COLUMNS_RIGHT;
			FormatToggler.clearSelectedObjects(view, false);
			view.refreshDocument();
			view.getCaret().setFocused(true);
			view.getCaret().moveDotAnchored(rrange[0], false);
			view.getCaret().setFocused(false);
			view.getCaret().setLongArray(rrange);
			view.fireUndoActionName2(eventname);
			onIntInput(view, 15);
		}
	}

	public void setTrackRevisions(WpEditView editor, boolean track, boolean flag) {
		canHandle(editor, 1023);
		editor.startEdit();
		editor.getDocument().setTrackRevisions(track);
		editor.refreshDocument();
		onIntInput(editor, 15);
	}


    public void decreaseIndent(WpEditView editView, long[] ranges, boolean applyAll, boolean enableUndo, boolean forceRangeStyle) {
        if (canHandle(editView, 1023)) {
            if (enableUndo) {
                editView.commitEdit();
                editView.attachView();
            }

            DocumentModel doc = editView.getDocument();
            WPCaret caret = (WPCaret) editView.getCaret();
            Vector para = null;
            long r[] = caret.getSelectionRange();
            // A type 4 selection within one row boundary shrinks the table's minimum row height
            // instead of indenting, and does nothing when no table is found.
            if (r != null && FormatToggler.sameRowBoundary(editView.getDocument(), r[0], r[1]) && FormatToggler.getSelectionType(editView) == 4) {
                long p;
                if (r[0] == r[1]) {
                    // For a non-empty selection the last selected character is used, not the end
                    // offset just past it.
                    p = r[0];
                } else {
                    p = r[1] - 1;
                }

                SheetView table = CellMerge.findTableAt(p, doc);
                if (table == null) {
                    return;
                }

                CellAttrEditor cell = table.getSheetModel();
                float height = cell.getVisibleMinHeight() - 14;
                height = height < 0.0f ? 0.0f : height;
                // 选中表格行时把最小行高减少 14，不小于 0
                cell.setMinHeightAligned(height);
                CellMerge.createSheetId(table);
            } else {
                // Without ranges, the current selection becomes the single range {1, 0, start,
                // end}.
                if (ranges == null) {
                    ranges = new long[]{1, 0, editView.getSelectionStart(), editView.getSelectionEnd()};
                } else if (ranges[0] != 1 || ranges[2] != ranges[3]) {
                    para = new Vector();
                    // Ranges use the layout {count, 0, start1, end1, start2, end2, ...}. Pair i
                    // sits at indexes i*2 and i*2+1 here, the same slots the zero-based loop
                    // further down reads as i*2+2 and i*2+3. Two ranges give an array of length 6.
                    for (int i = 1; i <= ranges[0]; ++i) {
                        long start = ranges[i * 2];
                        long end = ranges[i * 2 + 1];
                        DocElement p = doc.getParagraph(start);
                        // Each range is widened to whole paragraphs by walking paragraph end
                        // offsets, and a paragraph touched by two ranges is added only once. An
                        // empty range inside a multi-range selection adds nothing, because the
                        // loop body does not run.
                        while (start < end) {
                            if (!para.contains(p)) {
                                para.add(p);
                            }
                            start = p.getEndOffset(doc);
                            p = doc.getParagraph(start);
                        }
                    }

                    // The array is rebuilt in the same layout, with one start/end pair per
                    // collected paragraph.
                    ranges = new long[para.size() * 2 + 2];
                    ranges[0] = para.size();
                    ranges[1] = 0;
                    for (int j = 0; j < ranges[0]; ++j) {
                        DocElement p = (DocElement) para.get(j);
                        ranges[j * 2 + 2] = p.getStartOffset(doc);
                        ranges[j * 2 + 3] = p.getEndOffset(doc);
                    }
                }

                if (!applyAll) {
                    // The bullet path works on a copy, so the refresh and normalize steps cannot
                    // alter the ranges the style loop uses when bullets turn out not to apply.
                    long rg2[] = (long[]) ranges.clone();
                    int type = FormatToggler.getSelectionType(editView);
                    if (type == 3 || type == 8 || type == 9) {
                        FormatToggler.expandRanges(editView, rg2);
                        rg2 = BulletUtils.removeDuplicateRanges(rg2);
                    }
                    if (BulletUtils.isUniformListRange(editView, rg2)) {
                        BulletListHandler hd = (BulletListHandler) doc.getHandler(5);
                        hd.toggleBullet(editView, rg2, true);
                        if (enableUndo) {
                            editView.fireUndoActionName2("减少缩进");
                            editView.refreshDocument();
                            onIntInput(editView, 14);
                        }
                        // Returning here skips the refresh and undo entry at the end, which this
                        // branch has already done under its own name.
                        return;
                    }
                }
                for (int i = 0; i < ranges[0]; ++i) {
                    if (forceRangeStyle) {
                        createRangeStyle(editView, ranges[i * 2 + 2], ranges[i * 2 + 3], false, applyAll);
                    } else {
                        createSelectionStyle(editView, ranges[i * 2 + 2], ranges[i * 2 + 3], false, applyAll);
                    }
                }
            }
            if (enableUndo) {
                editView.refreshDocument();
                editView.fireUndoActionName2("减少缩进量");
                onIntInput(editView, 14);
            }
        }
    }

    @Override
    public void onDetach(WpEditView editView) {
        setListStyle(editView, 0);
    }

    /**
     * Dispatches on selection type: 2 deletes rows, 3 deletes columns, 4 deletes the whole table.
     * Any other type runs the range handling on the current selection array.
     */
    @Override
    public void onExit(WpEditView editView) {
        int type = FormatToggler.getSelectionType(editView);
        switch (type) {
            case 2:
                onHide(editView);
                break;
            case 3:
                onInit(editView);
                break;
            case 4:
                onGain(editView);
                break;
            default:
                if (!canHandle(editView, 1023)) {
                    return;
                }
                editView.commitEdit();
                long ranges[] = editView.getSelectionArray();
                doDelete(editView, ranges, true, false, true);
                if (enabled) {
                    onIntInput(editView, 15);
                }
                break;
        }
    }

    @Override
    public void onExitInt(WpEditView editView, int index) {
        canHandle(editView, 1023);
        DocumentModel doc = editView.getDocument();
        int docMode = doc.getRevisionViewMode();
        // Indexes 0, 1 and 2 map to the same revision view mode. Every other index, negative ones
        // included, maps to 3.
        int newMode;
        if (index == 0) {
            newMode = 0;
        } else if (index == 1) {
            newMode = 1;
        } else if (index == 2) {
            newMode = 2;
        } else {
            newMode = 3;
        }
        // Nothing happens when the mode is unchanged. Comments are shown only for indexes 0 and 2.
        if (docMode != newMode) {
            editView.attachView();
            if (index == 0 || index == 2) {
                editView.setViewComment(true);
            } else {
                editView.setViewComment(false);
            }
            WPEditUtil.moveCaretToEditBound(editView, 1);
            ((WPDocument) doc).setRevisionViewMode(newMode);
            // After the mode switch, the first section's attributes are set again and the view is
            // laid out again from offset 0 (the whole document: EditOps.relayout).
            doc.setSectionAttributes(0, 1, EditHelper.getSectionAttributes(editView.getDocument(), 0));
            EditOps.relayout(editView);
            onIntInput(editView, 15);
        }
    }

    @Override
    public void onFocus(WpEditView editView) {
        placeCaret(editView, editView.getSelectionStart());
    }

    @Override
    public void onGain(WpEditView editView) {
        if (canHandle(editView, 1023)) {
            long ranges[] = TableCellUtils.getSelectionRanges(editView);
            SheetView table = FormatToggler.findRangeRow(editView.getDocument(), ranges[0], ranges[(ranges.length - 1)]);
            if (table == null) {
                return;
            }
            // In component type 14 the table is not deleted here; ContentTypes.reset() runs
            // instead.
            if (editView.getComponentType() == 14) {
                ContentTypes.reset();
            } else {
                editView.attachView();
                editView.commitEdit();
                // Tables reporting shrink-to-fit are refused with message w11070, the same check
                // that guards row and column deletion.
                if (table.getSheetModel().isShrinkToFit()) {
                    ErrorDialog.showMessage("w11070");
                } else {
                    // Both table bounds are read before deletion. With tracked revisions the caret
                    // goes to the old end offset, otherwise to the old start.
                    long lastOffset = table.getEndPos();
                    long firstOffset = table.getStartPos();
                    if (ProtectUtil.canEdit(editView, firstOffset)) {
                        CellMerge.removeTable(table);
                        FormatToggler.clearSelectedObjects(editView, true);
                        editView.refreshDocument();
                        DocumentModel doc = editView.getDocument();
                        if (doc.isTrackRevisions()) {
                            editView.getCaret().setStartFlag(lastOffset, false);
                        } else {
                            editView.getCaret().setStartFlag(firstOffset, false);
                        }
                        editView.fireUndoActionName2(ResourceIds.DELETE_TABLE);
                        onIntInput(editView, 15);
                    }
                }
            }
        }
    }

    @Override
    public void onHide(WpEditView editView) {
        if (!canHandle(editView, 1023)) {
            return;
        }
        if (!FormatToggler.shouldTrackRevision(editView) && ProtectUtil.canEdit(editView, editView.getSelectionStart())) {
            DocumentModel doc = editView.getDocument();
            long ranges[] = TableCellUtils.getSelectionRanges(editView);
            SheetView table = null;
            boolean autoFit = false;
            // State code 21 takes the table from the row cache, extends the range to the table end
            // and rebuilds it as line offsets. autoFit then turns off the component type 14
            // shortcut and the last-row caret adjustment below.
            if (editView.getFTState().getState() == 21) {
                table = FormatToggler.getRowCache()[0];
                ranges[1] = table.getEndPos();
                ranges = FormatToggler.getRowRanges(ranges[0], ranges[1], table);
                autoFit = true;
            } else {
                table = FormatToggler.findRangeRow(editView.getDocument(), ranges[0], ranges[(ranges.length - 1)]);
            }
            if (table == null) {
                return;
            }
            if (table.getSheetModel().isShrinkToFit()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            if (autoFit == false && editView.getComponentType() == 14 &&
                    CellMerge.applyByMode(editView.getDocument(), table, ranges, 2)) {
                ContentTypes.reset();
            } else {
                if (ranges == null) {
                    return;
                }
                editView.attachView();
                editView.commitEdit();
                // The caret target and the border height are read before the rows are removed,
                // because the rows they come from are gone afterwards.
                long start = table.getCellAtPos(ranges[0], editView.getDocument()).getStartPos();
                // When the last selected row reaches table.getVisibleColumns(), the anchor steps
                // back to the start of the element just before start.
                if (autoFit == false && editView.getComponentType() == 14 && (table.getCellAtPos(ranges[0] == ranges[1] ? ranges[0] : ranges[(ranges.length - 1)] - 1, editView.getDocument())).getRange().getEndRow() == table.getVisibleColumns()) {
                    start = table.getCellAtPos(start - 1, editView.getDocument()).getStartPos();
                }
                ParagraphView view = HitTester.findTableForRange(table, editView);
                if (view == null) {
                    return;
                }
                float height = view.getBorderHeight();
                CellMerge.applyRangeList(editView.getDocument(), ranges);
                // Deleting rows can take the table out of the document list, so the width is only
                // adjusted while the table is still listed.
                if (((WPDocument) doc).getTableList().contains(table)) {
                    CellMerge.adjustWidth(table, height);
                }

                FormatToggler.clearSelectedObjects(editView, true);
                editView.refreshDocument();
                editView.getCaret().setAnchor(start);
                editView.fireUndoActionName2(ResourceIds.DELETE_ROWS);
                onIntInput(editView, 15);
            }
        }
    }

    @Override
    public void onDetachInt(WpEditView editView, int ranges) {
        // A null or disabled view, or a count of zero or less, is ignored before any page
        // measurement is read.
        if (editView == null || !editView.isEnabled() || ranges <= 0) {
            return;
        }
        WPCaret caret = (WPCaret) editView.getCaret();
        WPDocument doc = (WPDocument) editView.getDocument();
        long caretOffset = caret.getOffset();
        // A caret at or past the area end would look up a section outside the area, so the last
        // offset inside it is used instead. With an area end of 120 and the caret at 120, the
        // section at 119 is read.
        TextAttributes at = doc.getSection(caretOffset >= doc.getAreaEndOffset(caret.getLong()) ? doc.getAreaEndOffset(caret.getLong()) - 1 : caretOffset).getAttributes();
        AttrStyleManager manager = doc.getAttributeStyleManager();
        // the section's right-to-left flag (getDirection of the section's attributes, as
        // TextAttrHelper.getSectionAttributes reads it)
        boolean rtl = manager.getDirection(at) == 1;
        short[] margin = manager.getSectionMargin(at);
        short[] paper = manager.getSectionPaper(at);
        float width = manager.getPaperWidth(paper);
        float height = manager.getPaperHeight(paper);
        // With a multi-page type of 2 or more, margin direction 0 halves the paper width and
        // direction 1 halves the height. A width of 595 becomes 297.5.
        if (manager.getMarginDirection(margin) == 0 && manager.getMultiPageType(doc) >= 2) {
            width /= 2.0f;
        }
        if (manager.getMarginDirection(margin) == 1 && manager.getMultiPageType(doc) >= 2) {
            height /= 2.0f;
        }
        ColumnAttrs layout = UnitUtil.buildLayout(width, manager.getLeftMargin(margin), manager.getRightMargin(margin), height, manager.getAboveMargin(margin), manager.getBelowMargin(margin), ranges, manager.getTextDirection(at), manager.getBindingLinePosition(doc), manager.getBindingLine(margin), manager.getColumnHasLines(at), rtl);
        int type = TextAttrHelper.getSelectionAttributes(editView).getSectionType();
        // Selection kind maps to layout mode: 2 gives 2; 1, 3, 6 and 8 give 3; 4 and 7 give 4;
        // anything else stays 0.
        int mode = 0;
        if (type == 2) {
            mode = 2;
        } else if (type == 3 || type == 8 || type == 1 || type == 6) {
            mode = 3;
        } else if (type == 4 || type == 7) {
            mode = 4;
        }
        layout.setSectionType(mode);
        if (canHandle(editView, 1023)) {
            editView.commitEdit();
            TextAttrHelper.applySectionAttributes(editView, layout);
            editView.fireUndoActionName2(ResourceIds.PAGE_LAYOUT);
            onIntInput(editView, 15);
        }
    }

    @Override
    public void onDetachFlag(WpEditView editView, boolean reverse) {
        if (canHandle(editView, 1023)) {
            editView.commitEdit();
            long ranges[] = TableCellUtils.getSelectionRanges(editView);
            // The offset is the last selected character for a non-empty selection. The anchor goes
            // to the table start whether or not a sort happened, but only a sort adds an undo
            // entry.
            long offset = ranges[0] == ranges[1] ? ranges[0] : ranges[(ranges.length - 1)] - 1;
            SheetTable table = (SheetTable) CellMerge.findTableAt(offset, editView.getDocument());
            int col = FormatToggler.getSelectionColumn(editView);
            boolean sorted = RangeSorter.sortSelection(editView, table, col, reverse, editView.getSelectionArray2());
            editView.getCaret().setAnchor(table.getStartPos());
            if (sorted) {
                editView.fireUndoActionName2(reverse ? ResourceIds.SORT_REVERSE : ResourceIds.SORT_NORMAL);
            }
            onIntInput(editView, 15);
        }
    }

    @Override
    public void onExitFlag(WpEditView editView, boolean enableUndo) {
        setTrackRevisions(editView, enableUndo, true);
    }

    public void insertPageNumber(WpEditView editView, int type) {
        String prefix = "";
        if (canHandle(editView, 1023)) {
            editView.commitEdit();
            editView.attachView();
            DocumentModel doc = editView.getDocument();
            long pos[] = EditHelper.getSelectionBounds(editView);
            long so = pos[0];
            long eo = pos[1];
            // A checkRemove result of 1 stops before anything changes. If a non-empty selection
            // fails to be removed, the view is only refreshed.
            if (editView.checkRemove(so, eo - so) == 1) {
                return;
            }
            if (so != eo && !editView.removeRangeSimple(so, eo - so, true)) {
                editView.refreshDocument();
                onIntInput(editView, 15);
                return;
            }
            // The attribute set is taken after the selection is removed, so inserted text and
            // fields use the formatting of the leaf now at so.
            AttributeArraySet set = new AttributeArraySet(doc.getLeaf(so).getAttributes(doc));
            // Type 1 inserts Page/NumPages. Type 2 wraps the Page field in two resource words.
            // Type 3 puts a resource label and a colon before Page/NumPages. Any other type
            // inserts the Page field alone.
            if (type == 2) {
                prefix = editView.getResources().getString(R.string.a0000_AT) + " ";
            } else if (type == 3) {
                prefix = editView.getResources().getString(R.string.a0000_ATTRIBUTE_KEY_NAMES_278) + ":";
            }
            if (type == 2 || type == 3) {
                doc.insertString(so, prefix, set);
                // so moves past the prefix. A 2-character prefix at 10 puts the field at 12.
                so += prefix.length();
            }
            FieldHandler fieldHandler = (FieldHandler) doc.getHandler(4);
            // The field's end offset is read back from the document, and each following insertion
            // continues from there.
            eo = fieldHandler.insertFieldWithAttrs(so, 55, "Page", set.copy()).getEndPosition();
            if (type == 1 || type == 3) {
                doc.insertString(eo, "/", set);
                eo += "/".length();
                eo = fieldHandler.insertFieldWithAttrs(eo, 98, "NumPages", set.copy()).getEndPosition();
            }
            if (type == 2) {
                prefix = " " + (editView.getResources().getString(R.string.a0000_PAGE));
                doc.insertString(eo, prefix, set);
                eo += prefix.length();
            }
            WPShapeUtil.processTextBoxState(editView);
            editView.refreshDocument();
            editView.getCaret().setLongValue(eo);
            editView.fireUndoActionName2(ResourceIds.INSERT_PAGE_NUMBER);
            EditHelper.notifyChanged(editView);
            onIntInput(editView, 15);
        }
    }

    public void setListStyle(WpEditView editView, int styleIndex) {
        canHandle(editView, 1023);
        editView.commitEdit();
        applyListStyle(editView, styleIndex);
        editView.fireUndoActionName2(ResourceIds.LIST_STYLE);
        onIntInput(editView, 15);
    }

    public void setBold(WpEditView editView, boolean bold) {
        DocumentModel doc = editView.getDocument();
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet set;
        long ranges[] = editView.getSelectionArray();
        boolean bFlash = false;
        // When the selection array's length covers its count of range pairs, a fresh attribute set
        // is applied to those ranges and onIntInput gets code 15. Otherwise the view's input
        // attributes are changed in place and the code is 4.
        if (ranges != null && ranges.length >= ranges[0] * 2 + 2) {
            set = new AttributeArraySet();
            bFlash = true;
        } else {
            set = (AttributeArraySet) editView.getInputAttributes();
        }
        // Bold is also set for complex text, so both attribute kinds carry the same value.
        asm.setBold(set, bold);
        asm.setBoldComplexText(set, bold);
        editView.commitEdit();
        if (canHandle(editView, 1023) == true) {
            setAttributes2(editView, editView.getSelectionArray(), set);

            editView.fireUndoActionName2(ResourceIds.BOLD);
            EditHelper.notifyChanged(editView);
            if (bFlash) {
                onIntInput(editView, 15);
            } else {
                onIntInput(editView, 4);
            }
            EditHelper.finishEdit(editView);
        }
    }

    public void setItalic(WpEditView editView, boolean italic) {
        editView.commitEdit();
        // 重绘光标手柄所在区域
        editView.repaintArea(((WPCaret) editView.getCaret()).getHandleBounds());
        DocumentModel doc = editView.getDocument();
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet set;
        long ranges[] = editView.getSelectionArray();
        boolean bFlash = false;
        // The same selection-length test as in setBold decides between a fresh set and the input
        // attributes.
        if (ranges != null && ranges.length >= ranges[0] * 2 + 2) {
            set = new AttributeArraySet();
            bFlash = true;
        } else {
            set = (AttributeArraySet) editView.getInputAttributes();
        }
        asm.setItalic(set, italic);
        asm.setItalicComplexText(set, italic);
        if (canHandle(editView, 1023) == true) {
            setAttributes2(editView, editView.getSelectionArray(), set);

            editView.fireUndoActionName2(ResourceIds.ITALIC);
            EditHelper.notifyChanged(editView);
            if (bFlash) {
                onIntInput(editView, 15);
            } else {
                onIntInput(editView, 4);
            }

            EditHelper.finishEdit(editView);
        }
    }

    public void setStrikethrough(WpEditView editView, boolean strike) {
        DocumentModel doc = editView.getDocument();
        AttrStyleManager asm = doc.getAttributeStyleManager();
        AttributeArraySet set;
        long ranges[] = editView.getSelectionArray();
        boolean bFlash = false;
        if (ranges != null && ranges.length >= ranges[0] * 2 + 2) {
            set = new AttributeArraySet();
            bFlash = true;
        } else {
            set = (AttributeArraySet) editView.getInputAttributes();
        }
        // Strike type 1 means on and 0 means off. The set is chosen by the same selection-length
        // test as in setBold.
        asm.setStrikeType(set, strike ? 1 : 0);
        editView.commitEdit();

        if (canHandle(editView, 1023) == true) {
            setAttributes2(editView, editView.getSelectionArray(), set);

            editView.fireUndoActionName2(ResourceIds.STRIKETHROUGH);
            EditHelper.notifyChanged(editView);

            if (bFlash) {
                onIntInput(editView, 15);
            } else {
                onIntInput(editView, 4);

            }
            EditHelper.finishEdit(editView);
        }
    }

    protected void applyListStyle(WpEditView editView, int styleIndex) {
        // An index of -1 is treated as 0.
        if (styleIndex == -1) {
            styleIndex = 0;
        }
        ClipItem item;

        // Header component types read the item with getItem, other types with takeItem. The item
        // may be null, and its binder is cleared only when one was returned.
        if (EditOps.isHeaderType(editView.getComponentType())) {
            item = ClipboardManager2.getItem(styleIndex);
        } else {
            item = ClipboardManager2.takeItem(styleIndex);
        }
        onCursorChange(editView, item);

        if (item != null) {
            item.setBinder(null);
        }
    }

    /**
     * Returns -1 when the view cannot be handled.
     */
    public int getBookmarkScrollY(WpEditView editView, BookMarkInfo name) {
        if (!canHandle(editView, 1023)) {
            return -1;
        }
        DocumentModel doc = editView.getDocument();
        BookmarkHandler handler = (BookmarkHandler) doc.getHandler(0);
        editView.getCaret().setBoolValue(true);
        return handler.getBotoBookmarkScrollY(editView, name.getName());
    }

    public long getBookmarkOffset(WpEditView editView, BookMarkInfo name) {
        if (!canHandle(editView, 1023)) {
            return -1;
        }
        DocumentModel doc = editView.getDocument();
        BookmarkHandler handler = (BookmarkHandler) doc.getHandler(0);
        editView.getCaret().setBoolValue(true);
        return handler.getBotoBookmarkOffset(editView, name.getName());
    }

    @Override
    public void onInit(WpEditView editView) {
        if (canHandle(editView, 1023)
                && !FormatToggler.shouldTrackRevision(editView)
                && ProtectUtil.canEdit(editView, editView.getSelectionStart())) {
            long ranges[] = TableCellUtils.getSelectionRanges(editView);
            long offset = ranges[0];
            SheetView table = FormatToggler.findRangeRow(editView.getDocument(), ranges[0], ranges[(ranges.length - 1)]);
            if (table == null) {
                return;
            }
            if (table.getSheetModel().isShrinkToFit()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            if (editView.getComponentType() == 14 &&
                    CellMerge.applyByMode(editView.getDocument(), table, ranges, 1)) {
                ContentTypes.reset();
            } else {
                if (table == null) {
                    return;
                }
                editView.attachView();
                editView.commitEdit();
                // A selection that isLastColumn accepts is refused with message w11022 before
                // anything is removed.
                if (FormatToggler.isLastColumn(table, ranges)) {
                    ErrorDialog.showMessage("w11022");
                    return;
                }
                long endOffset = table.getStartPos();
                // The start column is captured before removal, so the caret can land on the same
                // column index in row 0 afterwards.
                int c = table.getCellAtPos(offset, editView.getDocument()).getRange().getStartColumn();
                ParagraphView view = HitTester.findTableForRange(table, editView);
                if (view == null) {
                    return;
                }
                float height = view.getBorderHeight();
                CellMerge.removeRanges(editView.getDocument(), ranges);
                // The table may drop out of the document list once its columns go. The caret
                // lookup and the width adjustment only run while it is still listed.
                if (((WPDocument) editView.getDocument()).getTableList().contains(table)) {
                    CellSpan cell = table.getCellAt(0, c);
                    // If row 0 has no cell at that column, the caret falls back to the last cell
                    // of row 0. A merged cell sends it to its next sibling's start instead.
                    if (cell == null) {
                        int col = table.getRowAtIndex(0).getRange().getEndColumn() - 1;
                        cell = table.getCellAt(0, col);
                        endOffset = cell.getStartPos();
                    } else {
                        endOffset = cell.isMerged() ? cell.getNextSibling().getStartPos() : cell.getStartPos();
                    }
                    CellMerge.adjustWidth(table, height);
                }
                FormatToggler.clearSelectedObjects(editView, true);
                editView.refreshDocument();
                editView.getCaret().setAnchor(endOffset);
                editView.fireUndoActionName2(ResourceIds.DELETE_COLUMNS);
                onIntInput(editView, 5);
            }
        }
    }

    public void insertBreak(WpEditView editView, int type) {
        if (!canHandle(editView, 1023)) {
            return;
        }
        if (!editView.checkRangeForEdit(editView.getSelectionStart(), editView.getSelectionEnd() - editView.getSelectionStart())) {
            return;
        }
        editView.commitEdit();
        editView.attachView();
        long ranges[] = editView.getSelectionArray2();
        // A break is only inserted in edit area 0. Any other area just refreshes the view.
        long area = MUtilities.getEditArea(editView.getCaret().getLong());
        if (area != 0) {
            editView.refreshDocument();
            return;
        }
        DocumentModel doc = editView.getDocument();
        // eo holds the first range's start and so holds its end.
        long eo = ranges[2];
        long so = ranges[3];
        TextAttributes attr = editView.getInputAttributes();
        long newEnd;
        // With table rows selected and a type other than 2, type 0 inserts a paragraph in the cell
        // segment at eo, puts the break there and places the caret one past it. Type 1 only moves
        // to the anchor offset, and other types insert nothing.
        if (FormatToggler.hasSelectionRow(editView) &&
                type != 2) {
            if (type == 0) {
                SheetView table = CellMerge.findObjectAtPosition(eo, doc);
                long offset = CellMerge.insertParagraphBreakInSegment(doc, table, table.getCellAtPos(eo, doc).getStartPos(), true);
                WPEditUtil.skipCommentMarks(editView, offset, false);
                doc.insertBreak(offset, attr, type, -1);
                newEnd = offset + 1;
            } else if (type == 1) {
                eo = FormatToggler.getAnchorOffset(editView, true);
                newEnd = eo;
            } else {
                newEnd = eo;
            }
            editView.refreshDocument();
            editView.getCaret().setStartFlag(newEnd, false);
            editView.fireUndoActionName2(ResourceIds.INSERT_BREAK);
        } else {
            if (type == 0 || type == 1) {
                // For types 0 and 1, a newline goes in first when eo is not at a paragraph start
                // and the previous character is not a separator.
                if (eo != doc.getParagraph(eo).getStartOffset(doc)) {
                    char c1 = editView.getTextString(eo - 1, 1).charAt(0);
                    if (!(EditOps.isSeparatorChar(c1))) {
                        if (eo == so) {
                            eo = WPEditUtil.skipCommentMarks(editView, eo, false);
                            so = eo;
                        }
                        editView.insertTextAt(eo, "\n", attr);
                        eo++;
                        so++;
                    }
                }
            } else if (type != 2) {
                if (eo == so) {
                    eo = WPEditUtil.skipCommentMarks(editView, eo, false);
                    so = eo;
                }
            }
            int m = FormatToggler.getSelectionType(editView);
            long length = 0;
            boolean rowSelected = FormatToggler.hasSelectionRow(editView);
            // Rows selected with type 2 and selection type 2 or 4 remove up to the end of the cell
            // at eo. No rows selected with a type other than 3 removes the selection. Otherwise
            // nothing is removed.
            if (rowSelected && (m == 2 || m == 4) && type == 2) {
                SheetView table = CellMerge.findTableAt(eo, doc);
                long off = table.getCellAtPos(eo, doc).getEndPos();
                length = off - eo;
            } else if (!rowSelected && type != 3) {
                length = so - eo;
            }
            editView.removeRange(eo, length);
            WPEditUtil.skipCommentMarks(editView, eo, false);
            editView.getCaret().setLongValue(eo);
            doc.insertBreak(eo, editView.getInputAttributes(), type, -1);
            editView.refreshDocument();
            // The caret is placed one past eo, after the inserted break.
            editView.getCaret().setStartFlag(eo + 1, false);
            editView.getMediator().deSelectAll();
            editView.fireUndoActionName2(ResourceIds.INSERT_BREAK);
            EditHelper.notifyChanged(editView);
            onIntInput(editView, 15);
        }
    }


	public void setUnderline(WpEditView d, boolean b) {
        d.commitEdit();
        if (canHandle(d, 1023)) {
            long[] lArr = d.getSelectionArray();
            // With no selection, or a selection array shorter than 2 * lArr[0] + 2 entries, the
            // attribute goes to the input attributes used for typing. Otherwise a fresh set is
            // applied to the selection. lArr[0] is read only when lArr is not null.
            AttributeArraySet i = (lArr == null || lArr.length < (lArr[0] * 2) + 2) ? (AttributeArraySet) d.getInputAttributes() : new AttributeArraySet();
            // true sets underline type 2 and false sets 0.
            int s = b ? 2 : 0;
            d.getDocument().getAttributeStyleManager().setUnderlineType(i, s);
            long[] array = d.getSelectionArray();
            setAttributes2(d, array, i);
            d.fireUndoActionName2(ResourceIds.UNDERLINE);
            // Without a selection onIntInput gets 4, otherwise 15.
            onIntInput(d, array == null ? 4 : 15);
        }
    }
	
	@Override
	public void onJump(WpEditView d) {
        if (canHandle(d, 1023)) {
            // While revisions are tracked this action does nothing.
            if (FormatToggler.shouldTrackRevision(d)) {
                return;
            }
            long[] iArr = TableCellUtils.getSelectionRanges(d);
            d.attachView();
            d.commitEdit();
            // The table is looked up from the first to the last selected offset.
            SheetView targetSheet = FormatToggler.findRangeRow(d.getDocument(), iArr[0], iArr[iArr.length - 1]);
            if (targetSheet != null && targetSheet.getSheetModel().isShrinkToFit()) {
                ErrorDialog.showMessage("w11070");
                return;
            }
            CellSpan caretLine = null;
            if (targetSheet != null) {
            	// The w21014 prompt appears only when the edge check fails and every row is
            	// narrow. Answer 2 cancels the action.
            	if (!FormatToggler.checkEdgeFlags(targetSheet, iArr) && FormatToggler.allRowsNarrow(targetSheet, iArr) && ErrorDialog.showMessage("w21014") == 2) {
                    return;
                }
                FormatToggler.updateRevisionRanges(targetSheet, iArr);
                caretLine = FormatToggler.getCaretLine(d, iArr);
            }
            d.refreshDocument();
            // The caret line selection and the undo name are set only when a table was found.
            if (caretLine != null) {
            	d.getCaret().setFocused(true);
                d.getCaret().setCaretFlag(caretLine.getStartPos(), false);
                d.getCaret().setFocused(false);
                d.getCaret().setLongArray(new long[]{caretLine.getStartPos(), caretLine.getEndPos()});
                d.fireUndoActionName2(ResourceIds.TABLE_CELLS);
            }
            onIntInput(d, 15);
        }
    }
	
	public void setParaAlignment(WpEditView d, int i) {
        setParaAlignment(d, i, false);
    }
	
	/**
	 * Whether the selected table follows the text (action 121 of the table panel, read back by
	 * isSelectionFlagged): with z it is placed relative to the paragraph, without it at its
	 * present place on the page.
	 */
	public void changeIndent(WpEditView editView, boolean z) {
        int i = 0;
        DocumentModel document = editView.getDocument();
        long[] selectionRanges = TableCellUtils.getSelectionRanges(editView);
        long j = selectionRanges[0];
        long j2 = selectionRanges[selectionRanges.length - 1];
        if (j2 > j) {
            j2--;
        }
        SheetView deleteRanges = CellMerge.deleteRanges(document, selectionRanges);
        if (deleteRanges != null) {
            editView.attachView();
            editView.commitEdit();
            int start = FormatToggler.getTextDirectionAt(editView.getDocument(), j);
            // Only a direction of 1 to 3 sets i. Zero, negatives and 4 or more leave it 0.
            if (!(start <= 0 || start >= 4)) {
                i = 1;
            }
            CellStyle cellStyle = new CellStyle();
            TextRun n = HitTester.findParagraphNode(editView, j);
            resetParagraphFormat(editView, deleteRanges);
            if (z) {
                // With i set, the run's x goes into the width and row index 2 is used. Otherwise
                // the run's y becomes the left margin.
                if (i != 0) {
                    cellStyle.setRowIndex(2);
                    cellStyle.setItalic(true);
                    cellStyle.setWidth(n.getX());
                    cellStyle.setBold(true);
                } else {
                    float y = n.getY();
                    cellStyle.setSpacing(2);
                    cellStyle.setStrikethrough(true);
                    cellStyle.setLeftMargin(y);
                    cellStyle.setUnderline(true);
                }
            } else {
                FloatRectangle calcNodeOffset2 = TextLayout.calcNodeOffset(n, ObjectFactory.getTextFactory());
                FloatRectangle factory = ObjectFactory.getTextFactory();
                FloatRectangle calcNodeOffset = TextLayout.calcNodeOffset(TextLayout.layoutRun(editView, j, editView.getCaret().getBias()), factory);
                float x = calcNodeOffset2.getX();
                // y2 is the vertical gap between the run node and the run at the caret, e.g. 120 -
                // 80 = 40.
                float y2 = calcNodeOffset2.getY() - calcNodeOffset.getY();
                cellStyle.setHeight(-1);
                cellStyle.setSpacing(1);
                cellStyle.setStrikethrough(true);
                if (i != 0) {
                    cellStyle.setColumnIndex(-1);
                    cellStyle.setRowIndex(1);
                    cellStyle.setItalic(true);
                    cellStyle.setLeftMargin(x);
                    cellStyle.setUnderline(true);
                    cellStyle.setWidth(y2);
                    cellStyle.setBold(true);
                } else {
                    cellStyle.setLeftMargin(y2);
                    cellStyle.setUnderline(true);
                }
            }
            // The wrap flag carries z, so the same style object serves both directions.
            cellStyle.setWrapText(z);
            cellStyle.setPrintable(true);
            SelectionStyleHelper.applyParagraphAttributes(editView, cellStyle);
            editView.refreshDocument();
            editView.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
            onIntInput(editView, 15);
        }
    }
	
	@Override
	public void onKey(WpEditView d) {
        if (canHandle(d, 1023)) {
            d.attachView();
            d.commitEdit();
            CellMerge.clearRanges(d.getDocument(), TableCellUtils.getSelectionRanges(d));
            d.fireUndoActionName2(ResourceIds.CLEAR_CELLS);
            d.refreshDocument();
            onIntInput(d, 15);
            d.refreshView();
        }
    }
	
	/**
	 * The cells the table selection passes through, each once in document order; a collapsed
	 * selection gives the cell at the caret. Empty when the selection is not in a table.
	 */
	private ArrayList<CellSpan> getSelectedCells(WpEditView view) {
		ArrayList<CellSpan> cells = new ArrayList<CellSpan>();
		DocumentModel doc = view.getDocument();
		long[] ranges = TableCellUtils.getSelectionRanges(view);
		SheetView table = SelectionStyleHelper.findSelectionRootFor(doc, ranges);
		if (table == null)
			return cells;
		for (int i = 0; i + 1 < ranges.length; i += 2) {
			long end = Math.max(ranges[i + 1], ranges[i] + 1);
			for (long pos = ranges[i]; pos < end; pos++) {
				CellSpan cell = table.getCellAtPos(pos, doc);
				if (cell == null)
					continue;
				if (!cells.contains(cell))
					cells.add(cell);
				pos = Math.max(pos, cell.getEndPos() - 1);
			}
		}
		return cells;
	}

	/**
	 * Vertical alignment of the selected table cells: 0 top, 1 centre, 2 bottom (the table panel's
	 * top/centre/bottom buttons, actions 128-130 of EditorControl and SheetController).
	 */
	public void setAlignmentMode(WpEditView view, byte align) {
		if (!canHandle(view, 1023))
			return;
		ArrayList<CellSpan> cells = getSelectedCells(view);
		if (cells.isEmpty())
			return;
		view.attachView();
		view.commitEdit();
		for (CellSpan cell : cells) {
			cell.getBorder().setVerAlign(align);
		}
		view.refreshDocument();
		view.fireUndoActionName2(ResourceIds.ALIGNMENT);
		onIntInput(view, 15);
	}

	/**
	 * Vertical alignment of the first selected cell (action 196), 0 outside a table.
	 */
	public int getCellVerAlign(WpEditView view) {
		ArrayList<CellSpan> cells = getSelectedCells(view);
		return cells.isEmpty() ? 0 : cells.get(0).getBorder().getVerAlign();
	}

	/**
	 * The fill colour of the selected table cells (EditorControl's action 132, the table cell
	 * panel's fill colour page: an ARGB colour): a plain colour fill of the document's attribute
	 * library under the fill key 268435479 (as action 376 builds one), whose index each cell takes
	 * (CellBorderManager.setFillIndex, the shading index SelectionStyleHelper.getSelectionInfo reads).
	 */
	public void setBorderStyle(WpEditView view, int color) {
		if (!canHandle(view, 1023))
			return;
		ArrayList<CellSpan> cells = getSelectedCells(view);
		if (cells.isEmpty())
			return;
		view.attachView();
		view.commitEdit();
		int index = ShapeFillKit.buildPlainColorFill(DocDoorsKit.getAttrLib(view.getDocument()), 268435479, -1,
				new Color(color));
		for (CellSpan cell : cells) {
			cell.getBorder().setFillIndex(index);
		}
		view.refreshDocument();
		view.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
		onIntInput(view, 15);
	}

	/**
	 * The fill colour of the first selected table cell as ARGB (action 132, which the cell panel
	 * reads as an Integer, FreeTableAttributeCtl:203): its fill entry's colour (setBorderStyle);
	 * null when the cell has no solid fill or outside a table.
	 */
	public Object getBorderStyle(WpEditView view) {
		ArrayList<CellSpan> cells = getSelectedCells(view);
		if (cells.isEmpty())
			return null;
		SheetData2 lib = DocDoorsKit.getAttrLib(view.getDocument());
		int index = cells.get(0).getBorder().getFillIndex();
		return ShapeFillKit.isFillSolid(lib, 268435479, index) ? ShapeFillKit.getFillColor(lib, 268435479, index).getRGB() : null;
	}

	/**
	 * Auto wrap of the selected table cells (the table cell panel's switch, action 127): the cell's
	 * wrap flag, ext attribute 16268, with its undo edit.
	 */
	public void setCellAutoWrap(WpEditView view, boolean wrap) {
		if (!canHandle(view, 1023))
			return;
		ArrayList<CellSpan> cells = getSelectedCells(view);
		if (cells.isEmpty())
			return;
		view.attachView();
		view.commitEdit();
		for (CellSpan cell : cells) {
			cell.getBorder().setAutoWrapFlag(wrap);
		}
		view.refreshDocument();
		view.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
		onIntInput(view, 15);
	}

	/**
	 * Whether the first selected table cell wraps its text (ext 16268, setCellAutoWrap); false
	 * outside a table.
	 */
	public boolean isCellAutoWrap(WpEditView view) {
		ArrayList<CellSpan> cells = getSelectedCells(view);
		return !cells.isEmpty() && cells.get(0).getBorder().isAutoWrapFlag();
	}

	/**
	 * Title row repeat (the table panel's switch, action 120, read back by isSelectionBoxed): the
	 * selected rows are repeated as header rows on each page. The flag is the row's 16262, which the
	 * readers fill from w:tblHeader; RowFormat.setCollapsed writes it with its undo edit.
	 */
	public void setHeaderRowRepeat(WpEditView view, boolean repeat) {
		if (!canHandle(view, 1023))
			return;
		DocumentModel doc = view.getDocument();
		long[] selection = TableCellUtils.getSelectionRanges(view);
		long selStart = selection[0];
		long selEnd = selection[selection.length - 1];
		long last = selEnd > selStart ? selEnd - 1 : selEnd;
		SheetView table = SelectionStyleHelper.findSelectionRootFor(doc, selection);
		if (table == null)
			return;
		RowGroup firstRow = table.getRowAt(selStart, doc);
		RowGroup lastRow = table.getRowAt(last, doc);
		if (firstRow == null || lastRow == null)
			return;
		view.attachView();
		view.commitEdit();
		int from = firstRow.getFormat().getRowIndex();
		int to = lastRow.getFormat().getRowIndex();
		for (int i = Math.min(from, to), n = Math.max(from, to); i <= n; i++) {
			table.getRowAtIndex(i).getFormat().setCollapsed(repeat);
		}
		CellMerge.createSheetId(table);
		view.refreshDocument();
		view.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
		onIntInput(view, 15);
	}

	/**
	 * Text wrapping of the selected table (the table panel's wrapping list, action 124, read back
	 * by getTableFit: row 0 none, row 1 around; the panel sends its distance from the text with
	 * it). Around makes the table a wrapped table as resetParagraphFormat does and gives it the
	 * distance on all sides (setSpacingValues); none puts it back in the text flow: sheet flag 11
	 * off and the paragraph's wrap mark (NeedRaoPai) cleared, the two insertTable sets for a
	 * wrapped table.
	 */
	public void setTableWrapping(WpEditView view, int arrangeIndex, float space) {
		if (!canHandle(view, 1023))
			return;
		DocumentModel doc = view.getDocument();
		SheetView table = CellMerge.deleteRanges(doc, TableCellUtils.getSelectionRanges(view));
		if (table == null)
			return;
		if (arrangeIndex != 0) {
			if (!table.isEditable()) {
				view.attachView();
				view.commitEdit();
				resetParagraphFormat(view, table);
			}
			setSpacingValues(view, space);
			return;
		}
		if (!table.isEditable())
			return;
		view.attachView();
		view.commitEdit();
		table.getSheetModel().setHidden(false);
		ParagraphElement para = (ParagraphElement) table.getLayout();
		if (doc.getUndoFlag()) {
			boolean before = doc.getAttributeStyleManager().isNeedRaoPai(para.getAttributes());
			doc.fireUndoableEditUpdate(new emo.edit.undo.ParagraphStyleUndoEdit(doc, table, para, before, false));
		}
		AttributeArraySet attrs = new AttributeArraySet();
		doc.getAttributeStyleManager().setNeedRaoPai(attrs, false);
		para.setAttributes(attrs, doc.getAuxSheet());
		CellMerge.createSheetId(table);
		view.refreshDocument();
		view.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
		onIntInput(view, 15);
	}

	public void setCellBorderColor(WpEditView d, int i) {
        DocumentModel document=d.getDocument();

        long[] array = TableCellUtils.getSelectionRanges(d);
        long pStart,pEnd ;
        pStart = array[0];
        pEnd = array[array.length-1];
        if(pEnd>pStart){
        	pEnd-=1;
        }
        SheetView table = CellMerge.deleteRanges(document,array);


        if(table!=null){
            d.attachView();
            d.commitEdit();

            CellAttrEditor cellAttrEditor = table.getSheetModel();
                TextStyle2 border = cellAttrEditor.getBorders();

                // One color is written to all four border fields before the borders are stored
                // back.
                Color c = new Color(i);
                border.emphasisColor = c;
                border.highlightColor = c;
                border.strikeColor = c;
                border.backgroundColor = c;
            cellAttrEditor.setBorders(border);

                CellMerge.deleteTableRecord(table);

                // Only cells in the frozen columns are visited. A cell gets the new border only
                // when isEditable() is false.
                int cols = table.getFrozenColumns();
                int rows = table.getMaxRow();
                long[] ranges=new long[2];
                for(int col=0;col<cols;col++){
                    for(int row=0;row<rows;row++){
                            CellSpan cell = table.getCell(row,col);
                            if(!cell.isEditable()){
                                cell.getBorder().applyAllBorders(border);

                                // The same two-element array is refilled as [start, end] for each
                                // cell passed to updateCellRange.
                                ranges[0]=cell.getStartPos();
                                ranges[1]=cell.getEndPos();
                                CellMerge.clearRanges(table,ranges);
                            }
                    }
                }


            d.refreshDocument();
            d.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
            onIntInput(d, 15);
        }


    }
	
	/**
	 * Whether the selected table shows its gridlines (the table's flag 16303, "showGridLine" in
	 * AttributeUndoEdit, which setCellFlag sets: the table panel's switch, action 125); false
	 * outside a table.
	 */
	public boolean isGridlineShown(WpEditView view) {
		SheetView table = CellMerge.deleteRanges(view.getDocument(), TableCellUtils.getSelectionRanges(view));
		return table != null && table.isFlagTertiary();
	}

	public void setCellFlag(WpEditView editView, boolean flag) {
        DocumentModel document = editView.getDocument();
        long[] selectionRanges = TableCellUtils.getSelectionRanges(editView);
        long j = selectionRanges[0];
        long j2 = selectionRanges[selectionRanges.length - 1];
        if (j2 > j) {
            j2--;
        }
        SheetView table = CellMerge.deleteRanges(document,selectionRanges);
        if(table!=null) {
            editView.attachView();
            editView.commitEdit();
            resetParagraphFormat(editView, table);
            // An undo entry with the previous value is recorded only when undo is on and the flag
            // changes.
            if (document.getUndoFlag() && table.isFlagTertiary() != flag) {
                document.fireUndoableEditUpdate(new AttributeUndoEdit(table, Boolean.valueOf(table.isFlagTertiary()), 16303));
            }
            // The sheet id is created again after the flag changes.
            table.setOthers16303(flag);
            CellMerge.createSheetId(table);
            editView.refreshDocument();
            editView.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
            onIntInput(editView, 15);
        }
    }
	
	@Override
	public void onLoad(WpEditView d) {
        RevisionCommentLayout rcl = (RevisionCommentLayout) d.getDocument().getHandler(3);
        // The first displayed shape is taken before the caret moves. Its layer index, or -1 when
        // none is shown, bounds the revision search.
        ShapeObject firstDisplayed = rcl.getFirstDisplayed(d);
        // From here d is the view returned by moveCaretToEditBound.
        d = WPEditUtil.moveCaretToEditBound(d, 1);
        ViewCache.attachView(d);
        canHandle(d, 1022);
        d.attachView();
        d.commitEdit();
        // Previous revision is searched from the selection start. onMark searches forward from the
        // selection end.
        rcl.navigatePreviousRevision(d, d.getSelectionStart(), firstDisplayed != null ? firstDisplayed.getLayerIndex() : -1);
        d.refreshDocument();
        onIntInput(d, 15);
    }
	
	public void setHighlightColor(WpEditView d, int i) {
        if (canHandle(d, 1023)) {
            // The value 16777215 (0xFFFFFF) clears the highlight by passing a null color.
            Color c = i == 16777215 ? null : new Color(i);
            d.commitEdit();
            FormatToggler.applyColorSelection(d, c);
            d.fireUndoActionName2(ResourceIds.HIGHLIGHT);
            onIntInput(d, 15);
        }
    }
	
	public void setEnabledFlag(WpEditView d, boolean enabled) {
        FormatToggler.setEnabledState(enabled);
        d.refreshView();
        onIntInput(d, 2);
    }
	
	@Override
	public void onMark(WpEditView d) {
        RevisionCommentLayout rcl = (RevisionCommentLayout) d.getDocument().getHandler(3);
        ShapeObject firstDisplayed = rcl.getFirstDisplayed(d);
        d = WPEditUtil.moveCaretToEditBound(d, 1);
        ViewCache.attachView(d);
        canHandle(d, 1022);
        d.attachView();
        d.commitEdit();
        rcl.navigateNextRevision(d, d.getSelectionEnd(), firstDisplayed != null ? firstDisplayed.getLayerIndex() : -1);
        d.refreshDocument();
        onIntInput(d, 15);
    }
	
	public void setShapeLayer(WpEditView d, int i) {
        int i2;
        AuxSheet auxSheet = d.getDocument().getAuxSheet();
        WPShapeMediator mediator = d.getMediator();
        ShapeObject[] selectedObjectsAndComment = mediator.getSelectedObjectsAndComment(0);
        // This runs only for exactly one selected object whose edit area is not
        // 5764607523034234880L. With no selection, several objects or that area, nothing changes
        // and no undo entry is recorded.
        if (selectedObjectsAndComment != null && selectedObjectsAndComment.length == 1 && MUtilities.getEditArea(WPShapeUtil.getShapeOffset(d.getDocument(), selectedObjectsAndComment[0])) != 5764607523034234880L) {
            d.commitEdit();
            ShapeAttributeUndo wPShapeAttributeUndo = new ShapeAttributeUndo(mediator, selectedObjectsAndComment, 10);
            CompoundEdit groupingEdit = new GroupingEdit(mediator, selectedObjectsAndComment, selectedObjectsAndComment);
            groupingEdit.addEdit(wPShapeAttributeUndo);
            EditorState caret = d.getCaret();
            long pos = d.getDocument().getPosition(selectedObjectsAndComment[0].getCountP());
            byte modeByteE = selectedObjectsAndComment[0].getModeByteE();
            // layer state before the change, for undo
            Object oldLayers = ((int[]) DocDoorsKit.getData(auxSheet, 77, 1)).clone();
            Integer num = (Integer) DocDoorsKit.getData(auxSheet, 78, 1);
            // The requested value i maps to a mode byte: 0→6, 1→0, 2→3, 3→4, 4→5, 5→1, 6→2. A case
            // does nothing when the shape already has that mode.
            switch (i) {
                case 0:
                    if (modeByteE != 6) {
                        // The shape leaves its layer slot and is added back at the same index i2
                        // only after its mode has changed, so the mediator places it again under
                        // the new mode.
                        i2 = selectedObjectsAndComment[0].getLayerIndex();
                        mediator.removeLayer(i2);
                        selectedObjectsAndComment[0].setAttrByteA((byte) 6);
                        mediator.addLayer(i2);
                        // Anchor at pos and start at pos + 1 select exactly the one position
                        // holding the shape, e.g. pos 40 gives 40..41.
                        caret.setAnchor(pos);
                        caret.setStart(1L + pos);
                        DocumentModel document = d.getDocument();
                        if (document.isTrackRevisions()) {
                            ((WPDocument) document).getTracker().addRevisionToAutoshape(pos);
                        }
                    }
                    break;
                case 1:
                    if (modeByteE != 0) {
                        // From a border-type mode the page coordinates are recomputed for the new
                        // mode inside the layer remove/add pair. Otherwise only the mode byte is
                        // set.
                        if (isBorderType(modeByteE)) {
                            // When the shape leaves mode 6, the caret is first placed at the
                            // shape's position.
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 0);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setAttrByteA((byte) 0);
                    }
                    break;
                case 2:
                    if (modeByteE != 3) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 3);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setAttrByteA((byte) 3);
                    }
                    break;
                case 3:
                    // Unlike the other cases, mode 4 always goes through
                    // changePageCoordinateByLayout, whatever the current mode is.
                    if (modeByteE != 4) {
                        if (modeByteE == 6) {
                            caret.setLongValue(pos);
                        }
                        i2 = selectedObjectsAndComment[0].getLayerIndex();
                        mediator.removeLayer(i2);
                        WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 4);
                        mediator.addLayer(i2);
                    }
                    break;
                case 4:
                    if (modeByteE != 5) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 5);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setAttrByteA((byte) 5);
                    }
                    break;
                case 5:
                    if (modeByteE != 1) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 1);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setAttrByteA((byte) 1);
                    }
                    break;
                case 6:
                    if (modeByteE != 2) {
                        if (isBorderType(modeByteE)) {
                            if (modeByteE == 6) {
                                caret.setLongValue(pos);
                            }
                            i2 = selectedObjectsAndComment[0].getLayerIndex();
                            mediator.removeLayer(i2);
                            WPShapeUtil.changePageCoordinateByLayout(selectedObjectsAndComment[0], (byte) 2);
                            mediator.addLayer(i2);
                            break;
                        }
                        selectedObjectsAndComment[0].setAttrByteA((byte) 2);
                    }
                    break;
                default:
                    break;
            }
            Object newLayers = ((int[]) DocDoorsKit.getData(auxSheet, 77, 1)).clone();
            Integer newNum = (Integer) DocDoorsKit.getData(auxSheet, 78, 1);
            // The grouping edit holds the attribute undo and the before/after layer snapshots. It
            // is ended before it is fired, so one undo step restores both.
            groupingEdit.addEdit(new WPShapeUndoEdit(auxSheet, oldLayers, num, newLayers, newNum));
            groupingEdit.end();
            d.getDocument().fireUndoableEditUpdate(groupingEdit);
            d.fireUndoActionName2(StringResources.SHAPE_LAYOUT);
            mediator.synchronizeState(selectedObjectsAndComment[0]);
            mediator.fireStateChangeEvent(SelectionEvent.create(mediator.getView(), selectedObjectsAndComment[0]));
        }
    }
	
	public void applyCaretFormat(WpEditView d, boolean show) {
        if (canHandle(d, 1023)) {
            d.commitEdit();
            FormatToggler.applyToCaretRange(d, show);
            d.fireUndoActionName2(ResourceIds.APPLY_FORMAT);
            onIntInput(d, 15);
        }
    }
	
	@Override
	public void onNew(WpEditView d) {
        // Revision tracking is switched to the opposite of its current state.
        onExitFlag(d, !d.getDocument().isTrackRevisions());
    }
	
	public void changeShapePosition(WpEditView d, int alignment) {
        if (MainApp.getActiveMediator() != null) {
            try {
                WPShapeMediator mediator = d.getMediator();
                ShapeObject[] selectedObjects = mediator.getSelectedObjects();
                if(selectedObjects!=null && selectedObjects.length >= 1){
                    // Only the first selected object's edit area is checked before moving all
                    // selected objects. Any exception is logged and the position stays as it was.
                    if(MUtilities.getEditArea(WPShapeUtil.getShapeOffset(d.getDocument(),selectedObjects[0])) != 5764607523034234880L){
                        mediator.changePosition(alignment,null);
                        mediator.fireStateChangeEvent(SelectionEvent.createFor(mediator.getView(),mediator.getSelectedObjectsAndComment(0)));
                    }
                }
            }catch(Exception e){CrashLogger.writeLog(e);}
        }
    }
	
	@Override
	public void onOpen(WpEditView d) {
        DocumentModel doc = d.getDocument();
        ShapeObject shapes[] = GeometryUtil.toShapes(d.getMediator().getSelectedObjects());
        // Fall back to deleting the plain selection unless exactly one editable, non-mode-6 shape
        // is selected that holds text and is not being edited.
        if (shapes == null || shapes.length != 1 || shapes[0] == null || shapes[0].getModeByteE() == 6 || !(shapes[0].getContent() instanceof ShapeTextObject) || shapes[0].isEditing()) {
            deleteRange(d, d.getSelectionStart(), d.getSelectionEnd());
            return;
        }
        ShapeTextObject textObject = (ShapeTextObject) shapes[0].getContent();
        // The whole text of that shape is deleted, from its element's start to end offset.
        deleteRange(d, textObject.getTextElement().getStartOffset(doc), textObject.getTextElement().getEndOffset(doc));
    }

	/**
	 * Rejects the revisions of the selection, or of the whole text of the one selected text shape
	 * that is not being edited (the range onOpen accepts): inserted text goes, deleted text stays.
	 * The selection is kept over what is left of the range.
	 */
	public void rejectSelection(WpEditView d) {
        DocumentModel doc = d.getDocument();
        ShapeObject shapes[] = GeometryUtil.toShapes(d.getMediator().getSelectedObjects());
        long start;
        long end;
        if (shapes == null || shapes.length != 1 || shapes[0] == null || shapes[0].getModeByteE() == 6 || !(shapes[0].getContent() instanceof ShapeTextObject) || shapes[0].isEditing()) {
            start = d.getSelectionStart();
            end = d.getSelectionEnd();
        } else {
            ShapeTextObject textObject = (ShapeTextObject) shapes[0].getContent();
            start = textObject.getTextElement().getStartOffset(doc);
            end = textObject.getTextElement().getEndOffset(doc);
        }
        canHandle(d, 1023);
        d.attachView();
        d.commitEdit();
        WPDocument wpd = (WPDocument) doc;
        int spi = wpd.getPM2().addPosition(start, false);
        int epi = wpd.getPM2().addPosition(end, false);
        wpd.getTracker().reject(start, end - start);
        long spos = wpd.getPM2().getPosition(spi);
        long epos = wpd.getPM2().getPosition(epi);
        d.getCaret().setLongValue(spos);
        if (epos != spos) {
            d.getCaret().setCaret(epos);
        }
        d.refreshDocument();
        EditOps.syncMediatorState(d);
        d.fireUndoActionName2("\u62d2\u7edd\u4fee\u8ba2");
        onIntInput(d, 15);
        wpd.getPM2().removePosition(spi);
        wpd.getPM2().removePosition(epi);
    }

	
	@Override
	public void onQuit(WpEditView d) {
        canHandle(d, 1023);
        d.commitEdit();
        d.attachView();
        WPDocument wpd = (WPDocument) d.getDocument();
        Tracker tracker = wpd.getTracker();
        long startOff = d.getCaret().getOffset();
        long beforeOff;
        // the caret area decides where the caret is put back
        if(MUtilities.getEditArea(startOff) == 1152921504606846976L){
            beforeOff = wpd.getHeader(startOff).getStartOffset(wpd);
        }else if (MUtilities.getEditArea(startOff) == 2305843009213693952L){
            beforeOff = wpd.getFooter(startOff).getStartOffset(wpd);
        }else{
            beforeOff = wpd.getAreaStartOffset(startOff);
        }
        tracker.acceptAll();
        d.refreshDocument();

        d.getCaret().setLongValue(beforeOff);
        boolean empty = MUtilities.getCompositeElement(wpd,beforeOff) == null;
        // When no composite element exists at beforeOff, the caret falls back to offset 0.
        if (empty) {
            d.getCaret().setLongValue(0L);
        }
        // In a text-box area of a text-area component the box is made selectable and synchronized.
        // If the mediator or the box is missing, the method returns before the undo name and
        // onIntInput.
        if (EditOps.getAreaTypeIndex(beforeOff) == 5 && EditOps.isTextAreaType(d.getComponentType())) {
            ShapeObject shape = WPShapeUtil.getTextBoxByOffset(wpd, beforeOff);
            ObjectEditor mediator = d.getMediator();
            if (mediator == null || shape == null) {
                return;
            }
            shape.setSelectable(true);
            mediator.synchronizeState(shape);
            d.getCaret().setLongValue(0L);
        }
        d.fireUndoActionName2("\u63a5\u53d7\u4fee\u8ba2");
        onIntInput(d, 15);
    }

    @Override
    public void onRefresh(WpEditView d) {
        canHandle(d, 1023);
        d.commitEdit();
        d.attachView();
        WPDocument wpd = (WPDocument) d.getDocument();
        Tracker tracker = wpd.getTracker();
        long startOff = d.getCaret().getOffset();
        long beforeOff;
        // the caret area decides where the caret is put back
        if(MUtilities.getEditArea(startOff) == 1152921504606846976L){
            beforeOff = wpd.getHeader(startOff).getStartOffset(wpd);
        }else if (MUtilities.getEditArea(startOff) == 2305843009213693952L){
            beforeOff = wpd.getFooter(startOff).getStartOffset(wpd);
        }else{
            beforeOff = wpd.getAreaStartOffset(startOff);
        }
        tracker.rejectAll();

        // The selection state is synchronized after rejectAll but before refreshDocument.
        WPShapeMediator mediator = d.getMediator();
        if (mediator != null) {
            ShapeObject[] shapes = mediator.getSelectedObjects();
            ShapeObject shape = GeometryUtil.getFirstShape(shapes);
            mediator.synchronizeState(shape);
        }

        d.refreshDocument();
        // the area may be gone after rejecting
        if ((MUtilities.getEditArea(beforeOff) == 4611686018427387904L &&
                wpd.getEndNoteCount() == 0) || ((MUtilities.getEditArea(beforeOff) == 3458764513820540928L &&
                wpd.getFooterCount() == 0))) {
            beforeOff = 0L;
        }
        d.getCaret().setLongValue(beforeOff);
        boolean empty = MUtilities.getCompositeElement(wpd,
                beforeOff) == null;
        if (empty) {
            d.getCaret().setLongValue(0L);
        }
        // The caret goes back to 0 when the text box that held it no longer exists.
        if (EditOps.getAreaTypeIndex(beforeOff) == 5 && EditOps.isTextAreaType(d.getComponentType()) &&
                WPShapeUtil.getTextBoxByOffset(wpd, beforeOff) == null) {
            d.getCaret().setLongValue(0L);
        }
        onIntInput(d, 15);
        d.fireUndoActionName2("\u62d2\u7edd\u4fee\u8ba2");
    }
	
	@Override
	public void onTail(WpEditView editView) {
        // Write flags 0 to 5 map to font color, clearing the color, underline with the current
        // type, underline type -1, strikethrough on and strikethrough off. Any other value does
        // nothing.
        int writeFlag = editView.getWriteFlag();
        if (writeFlag == 0) {
            setFontColor(editView, new Color(editView.getHightColor()), false);
        } else if (writeFlag == 1) {
            setFontColor(editView, (Color) null, false);
        } else if (writeFlag == 2) {
            setUnderline(editView, editView.getUnderlineType(), new Color(editView.getHightColor()), 0, false, false);
        } else if (writeFlag == 3) {
            setUnderline(editView, -1, new Color(editView.getHightColor()), 0, false, false);
        } else if (writeFlag == 4) {
            setStrikethrough(editView, true);
        } else if (writeFlag == 5) {
            setStrikethrough(editView, false);
        }
    }
	
	public void insertTab(WpEditView d) {
        d.attachView();
        d.commitEdit();
        EditHelper.insertText("\t", d, true, true);
        d.fireUndoActionName2(ResourceIds.TYPING);
    }
	
	public void toggleBold(WpEditView d) {
        DocumentModel document2 = d.getDocument();
        // With a selection the current bold state is read from the leaf at the selection start.
        // Otherwise it comes from the input attributes, and the opposite value is applied.
        TextAttributes attributes = d.getSelectionArray() != null ? document2.getLeaf(d.getSelectionStart()) : d.getInputAttributes();
        setBold(d, !document2.getAttributeStyleManager().isBold(attributes, document2.getParagraph(d.getSelectionStart())));
    }
	
	public void toggleItalic(WpEditView d) {
        DocumentModel document2 = d.getDocument();
        TextAttributes attributes = d.getSelectionArray() != null ? document2.getLeaf(d.getSelectionStart()) : d.getInputAttributes();
        setItalic(d, !document2.getAttributeStyleManager().isItalic(attributes, document2.getParagraph(d.getSelectionStart())));
    }
	
	public void toggleUnderline(WpEditView d) {
        // Underline type 2 matches the value setUnderline(d, true) uses.
        setUnderline(d, 2, null, 0, false);
    }
	
	public void applyBullet(WpEditView d) {
        d.commitEdit();
        if (canHandle(d, 1023)) {
            d.attachView();
            BulletHandler.applyBulletSelection(d);
            d.refreshDocument();
            // The undo step is named with an empty string.
            d.fireUndoActionName2("");
            onIntInput(d, 15);
            EditHelper.notifyChanged(d);
        }
    }
	
	public void inheritBullet(WpEditView d) {
        d.commitEdit();
        if (canHandle(d, 1023)) {
            d.attachView();
            BulletHandler.inheritBulletSelection(d);
            d.refreshDocument();
            d.fireUndoActionName2("");
            onIntInput(d, 15);
            EditHelper.notifyChanged(d);
        }
    }

	/**
	 * The table panel's auto format (EditorControl action 133): the table at the selection fits its
	 * columns to its content again (its auto-fit flag 6 on, the flag applyToSelection turns off
	 * with allow) and is laid out again.
	 */
	public void applyAutoFormat(WpEditView view) {
		if (canHandle(view, 1023)) {
			long[] ranges = TableCellUtils.getSelectionRanges(view);
			SheetView table = FormatToggler.findRangeRow(view.getDocument(), ranges[0], ranges[ranges.length - 1]);
			if (table == null) {
				return;
			}
			view.commitEdit();
			table.getSheetModel().setFlag6(true);
			view.refreshDocument();
			view.fireUndoActionName2(ResourceIds.TABLE_PROPERTIES);
			onIntInput(view, 15);
		}
	}

	/**
	 * The cell operation the table overlay goes on with (EditorControl action 199): its edit type
	 * (SelectionOverlay.setEditType, the type the touch handlers read back with getEditType).
	 */
	public void setCellOperation(WpEditView view, int operation) {
		if (view.getFTState() != null) {
			view.getFTState().setEditType(operation);
		}
	}

	/**
	 * The rows that hold the selection take the height (EditorControl action 309), each row's
	 * height stored as a row border drag stores it (TableOps.scale), as one undo step.
	 */
	public void adjustRow(WpEditView view, int height) {
		if (canHandle(view, 1023)) {
			DocumentModel doc = view.getDocument();
			long[] ranges = TableCellUtils.getSelectionRanges(view);
			SheetView table = FormatToggler.findRangeRow(doc, ranges[0], ranges[ranges.length - 1]);
			if (table == null) {
				return;
			}
			view.commitEdit();
			view.startEdit();
			RowGroup last = null;
			for (int i = 0; i + 1 < ranges.length; i += 2) {
				for (long pos = ranges[i]; pos <= Math.max(ranges[i], ranges[i + 1] - 1); ) {
					RowGroup row = table.getRowAt(pos, doc);
					if (row == null) {
						break;
					}
					if (row != last) {
						TableOps.scale(height, row);
						last = row;
					}
					java.util.ArrayList<CellSpan> cells = row.getCells();
					long next = cells == null || cells.isEmpty() ? pos + 1 : cells.get(cells.size() - 1).getEndPosition();
					pos = next > pos ? next : pos + 1;
				}
			}
			view.endEdit();
			view.refreshDocument();
			view.fireUndoActionName2(ResourceIds.TABLE_LAYOUT);
			onIntInput(view, 15);
		}
	}
}
