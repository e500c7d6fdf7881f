package emo.pg.clipboard;

import com.android.java.awt.Dimension;

import emo.clipboard.ClipItem;
import emo.hit.EditorView;
import emo.hit.SelectionEvent;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.EditorHook;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.clipboard2.ClipCopier;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.PresentationEvent;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.render.CellAttribute;
import emo.pg.render.MediaElement;
import emo.pg.undo.ShapeEdit;
import emo.pg.undo.TextInputEdit;
import emo.pg.view.AbstractSlideView;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.resource.values.pg.PgResource;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.UndoableEdit;
import emo.ss.view.EmbedTable;
import emo.text.font.FontFamily;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementCursor;
import emo.unit.UnitUtil;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.List;

import unnamed.Bounds;

public class ObjectEditUtils {

    public static ShapeObject[] restoreAutoShapes(PresentationModel model,
            WPClipItemInfo item, ArrayList<ShapeObject> out) {

        int[] root;
        AuxSheet srcOwner;
        ShapeObject sourceShape;
        WPClipItemInfo[] subNodes;
        int targetRow;
        ShapeObject pastedShape;
        int[][] roots;

        AuxSheet targetOwner = model.getSheet();
        ArrayList<ShapeObject> list = new ArrayList<>();
        subNodes = item.getTextObjectNodes();
        int index = 0;

        roots = item.getAutoshapeRoots();
        if (roots != null && roots.length != 0) {

            for (int i = 0; i < roots.length; i++) {

                root = roots[i];

                int row = root[3];
                int col = root[4];

                srcOwner = item.getClipBinder().getSheet(root[2]);

                if (root[1] == 1769472) {

                    sourceShape = (ShapeObject) srcOwner.getAuxSheet().getCellObject(row, col);
                    targetRow = CellOps.copyCellAcrossSheets(srcOwner.getAuxSheet(),
                            row, col, targetOwner, 49, -1, 536870912);

                    pastedShape = (ShapeObject) targetOwner.getCellObject(49, targetRow);
                    pastedShape.setGroupIndex(targetRow);
                    index = ObjectEditUtils.pasteObjects(model,
                            pastedShape, sourceShape, subNodes, index);

                    out.add(sourceShape);
                    list.add(pastedShape);
                }
            }
        }

        return list.size() > 0 ? list.toArray(new ShapeObject[0]) : null;
    }

    public static UndoableEdit selectObjects(ShapeObject[] objs,
            PresentationModel model, boolean createUndo) {

        UndoableEdit undo = null;

        boolean b = GeometryUtil.batchMode;
        GeometryUtil.batchMode = true;
        PageObjectController controller = model.getListenerHost();

        if (createUndo) {
            undo = controller.insertObjectBatch(objs, false);
        } else {
            undo = controller.addObjectsWithUndo(objs, false);
        }

        ObjectEditUtils.removeObjects(objs, controller);
        ObjectEditUtils.selectShapes(objs, controller);

        GeometryUtil.batchMode = b;

        return undo;
    }

    /**
     * Makes the given shapes the controller's selection: the old selection is dropped, each shape
     * is marked selected, text/editor hooks get the controller, and one selection event names
     * them all. selectObjects ends with this after inserting its shapes; the pastes call it for
     * shapes already on the page.
     */
    public static void selectShapes(ShapeObject[] objs, PageObjectController controller) {
        controller.deSelectAll(false);

        ObjectEditor editor;

        for (int i = 0; i < objs.length; i++) {

            objs[i].setSelected(true);
            editor = objs[i].getEditor();

            if (editor != null && editor instanceof EditorHook) {
                ((EditorHook) editor).addChangeListener(controller);
            }
        }

        controller.fireStateChangeEvent(SelectionEvent
                .createFlagged(controller.getView(), objs, true));
    }

    public static int pasteObjects(PresentationModel model,
                                   ShapeObject newObj, ShapeObject olderObj, WPClipItemInfo[] textObjNodes,
                                   int index) {

        ObjectEditor objEditor = newObj.getEditor();
        newObj.setState((byte) 5);
        newObj.setOther16311(Integer.MAX_VALUE);
        newObj.setWrapMode((byte) 2);
        newObj.setFixed(false);
        newObj.setAttrIntH(0);
        newObj.setAttrIntF(0);
        if (olderObj.getShapeType() == 18 || olderObj.getShapeType() == 23 || olderObj.getShapeType() == 28) {
            newObj.setColIndex(7);
        }

        if (newObj.getShapeType() == 5 || newObj.getShapeType() == 6) {

            MediaElement mediaEle = (MediaElement) newObj.getEditor();
            try {
                mediaEle.loadFrom(mediaEle.getPath(), true);
            } catch (Exception e) {}

            float width = newObj.getWidth();
            float height = newObj.getHeight();

            // 最小尺寸为 32
            if (width < 32.0F) {
                width = 32.0F;
            }

            if (height < 32.0F) {
                height = 32.0F;
            }

            newObj.setPosition3(width, height);

            GeometryUtil.refreshShape(newObj);

            SheetData2 ss = newObj.getAttrStore();

            if (newObj.getShapeType() == 6 && mediaEle != null && mediaEle.isLinked()) {

                int attrIndex = ShapeFillKit.setFillEnabled(ss
                        , newObj.getTypeCodeB(), newObj.getLineAttrIndex(), false);
                newObj.setVerticalOffset(attrIndex);
                attrIndex = ShapeFillKit.setTileFlag(ss, newObj.getTypeCodeB()
                        , newObj.getFillAttrIndex(), true);
                newObj.setFlagRange(attrIndex);
                attrIndex = ShadowAttr.createShadow(ss, newObj.getTypeCodeE(), newObj.getShadowIndex()
                        , 13, -2, -2);
                newObj.setShadowIndex(attrIndex);

            } else {

                int attrIndex = ShapeFillKit.setFillEnabled(ss
                        , newObj.getTypeCodeB(), newObj.getFillAttrIndex(), false);
                newObj.setFlagRange(attrIndex);

                attrIndex = ShapeFillKit.setFillEnabled(ss
                        , newObj.getTypeCodeB(), newObj.getLineAttrIndex(), false);
                newObj.setVerticalOffset(attrIndex);
            }

            CellAttribute cellAttr = new CellAttribute(newObj.getSheet(), 0);
            CellAttribute otherCellAttr = new CellAttribute(newObj.getSheet(), 1);
            cellAttr.setKind(4);
            cellAttr.setTitle(PgResource.DEFAULT_NAME);
            newObj.setActionSetting(cellAttr);
            newObj.setExtraActionSetting(otherCellAttr);
            newObj.setExtraObject(null);

        } else if (newObj != null && newObj.getShapeType() == 8) {
            // 类型 8 的对象不做处理
        } else if (objEditor instanceof ShapeTextObject) {

            ShapeTextObject textEditor = (ShapeTextObject) objEditor;

            textEditor.setComponentType(14);

            ComposeElement paragraph = textEditor.getElement();
            DocumentModel document = textEditor.getEditView().getDocument();

            document.paste(textObjNodes[index], paragraph);

            applyAttrOverride(model, document, paragraph);
            updateStyleOnPaste(textEditor);
            EditOps.refreshTextObject(textEditor);

            index++;
            GeometryUtil.refreshShape(newObj);

        } else {

            if (newObj.isGrouped3()) {

                ShapeObject[] ss = newObj.getChildShapes();

                for (int i = 0; i < ss.length; i++) {

                    ss[i].setFrameRect(null);
                    ss[i].setWrapMode((byte) 2);
                    ss[i].snapToOffset();
                    ss[i].setOther16311(Integer.MAX_VALUE);
                    ss[i].setState((byte) 5);
                    ObjectEditor editor = ss[i].getEditor();

                    GeometryUtil.refreshShape(ss[i]);
                    if (ss[i].getShapeType() == 18 || ss[i].getShapeType() == 23) {
                        ss[i].setColIndex(7);
                    }

                    if (ss[i].getShapeType() == 5 || ss[i].getShapeType() == 6) {

                        MediaElement pe = (MediaElement) ss[i].getEditor();
                        try {
                            pe.loadFrom(pe.getPath(), true);
                        } catch (Exception e) {}

                        SheetData2 ss1 = ss[i].getAttrStore();

                        if (ss[i].getShapeType() == 6 && pe != null && pe.isLinked()) {

                            int attrIndex = ShapeFillKit.setFillEnabled(ss1
                                    , ss[i].getTypeCodeB(), ss[i].getLineAttrIndex(), false);
                            ss[i].setVerticalOffset(attrIndex);

                            attrIndex = ShapeFillKit.setTileFlag(ss1, ss[i]
                                    .getTypeCodeB(), ss[i].getFillAttrIndex(), true);
                            ss[i].setFlagRange(attrIndex);

                            attrIndex = ShadowAttr.createShadow(ss1, ss[i].getTypeCodeE(), ss[i]
                                    .getShadowIndex(), 13, -2, -2);
                            ss[i].setShadowIndex(attrIndex);

                        } else {

                            int attrIndex = ShapeFillKit.setFillEnabled(ss1, ss[i]
                                    .getTypeCodeB(), ss[i].getFillAttrIndex(), false);
                            ss[i].setFlagRange(attrIndex);

                            attrIndex = ShapeFillKit.setFillEnabled(ss1
                                    , ss[i].getTypeCodeB(), ss[i].getLineAttrIndex(), false);
                            ss[i].setVerticalOffset(attrIndex);
                        }

                        CellAttribute cellAttr = new CellAttribute(ss[i].getSheet(), 0);
                        CellAttribute otherCellAttr = new CellAttribute(ss[i].getSheet(), 1);
                        cellAttr.setKind(4);
                        cellAttr.setTitle(PgResource.DEFAULT_NAME);
                        ss[i].setActionSetting(cellAttr);
                        ss[i].setExtraActionSetting(otherCellAttr);
                        ss[i].setExtraObject(null);
                    }

                    if (editor instanceof ShapeTextObject) {
                        ShapeTextObject textEditor = (ShapeTextObject) editor;
                        textEditor.setComponentType(14);
                        DocumentModel document = textEditor.getEditView().getDocument();

                        ComposeElement paragraph = textEditor.getElement();

                        document.paste(textObjNodes[index], paragraph);

                        updateStyleOnPaste(textEditor);

                        applyAttrOverride(model, document, paragraph);
                        EditOps.refreshTextObject(textEditor);

                        index++;
                    }
                }

            } else {
                GeometryUtil.refreshShape(newObj);
            }

        }

        newObj.setFrameRect(null);
        newObj.snapToOffset();
        // No reference point: the offsets just folded in by snapToOffset count from the page
        // (ShapeObject's origin, which syncBounds measures the offsets against).
        newObj.setOrigin(null);

        ObjectEditUtils.applyDefaultAttrs(newObj);
        return index;
    }

    /**
     * Redraws the normal view's slide list (its OutlineView) after slides changed, as
     * ShapeFlagEdit refreshes it: only in the normal view (ruler 0) and when the list exists.
     */
    public static void refreshOutline(PresentationModel model) {
        PresentationView pane = model == null ? null : model.getViewPane();
        if (pane != null && model.getRuler() == 0 && pane.getNormalView() != null
                && pane.getNormalView().getOutlineView() != null) {
            pane.getNormalView().getOutlineView().invalidate();
        }
    }

    public static ShapeObject createTextBox(PresentationModel model,
    		PageObjectController OC) {
        AuxSheet sheet = model.getSheet();
        DocumentModel doc = ShapeTextObject.getEditor2(sheet,
                14).getDocument();

        ComposeElement element = (ComposeElement) MUtilities
                .allocateRange(14, doc);
        ShapeTextObject orig = new ShapeTextObject(element, null, sheet
                .getParent().getEditor(), sheet, 14);

        ShapeObject selSha = new ShapeObject(sheet, orig, false, OC);

        selSha.setFrameRect(null);

        SlideLayoutUtils.processSlideEdit(selSha, (AbstractSlideView) OC.getView(), true);

        applyAttrOverride(model, doc, element);

        Dimension dim = model.getPageDimensionFitted();

        // 在幻灯片中居中放置
        float wide = 500.0f;
        float height = 200.0f;

        float x = (dim.width - wide) / 2.0f;
        float y = (dim.height - height) / 2.0f;

        selSha.setBounds(x, y, wide, height);

        return selSha;
    }

    // 插入绘图对象
    public static ShapeObject createComposedObject(PresentationModel model,
                                                   ClipItem clip, int app) {

        AuxSheet as = model.getSheet();
        ShapeObject newObj = new ShapeObject(as, 7,
        		1, null, model.getListenerHost());
        // 设置文本框形式
        SheetData2 arrtStyleSet = newObj.getAttrStore();
        int shapeType = newObj.getModeValue();
        float pct = 0.0f;
        int retV = SpacingAttr.setKeepTogether(arrtStyleSet, shapeType,
                newObj.getAutoShapeIndex(), true);
        retV = SpacingAttr.setAutoSpacing(arrtStyleSet, shapeType, retV, true);
        retV = SpacingAttr.setMarginLeft(arrtStyleSet, shapeType, retV, pct);
        retV = SpacingAttr.setMarginRight(arrtStyleSet, shapeType, retV, pct);
        retV = SpacingAttr.setMarginTop(arrtStyleSet, shapeType, retV, pct);
        retV = SpacingAttr.setMarginBottom(arrtStyleSet, shapeType, retV, pct);
        retV = SpacingAttr.setDoubleLine(arrtStyleSet, shapeType, retV, false);
        newObj.setTextBox(true);
        newObj.setAutoShapeIndex(retV);

        Dimension dim = model.getPageDimensionFitted();
        // 幻灯片显示大小决定

        float wide = dim.width * 0.9003937f;
        float height = dim.height * 0.6603675f;
        float x = dim.width * 0.05f;
        float y = dim.height * 0.2335958f;
        Bounds rect = new Bounds.FloatBounds(x, y, wide, height);
        newObj.setBounds((float) rect.getX(), (float) rect.getY(),
                (float) rect.getWidth(), (float) rect.getHeight());

        ShapeTextObject editor = (ShapeTextObject) newObj.getEditor();
        WpEditView view = editor.getEditView();
        DocumentModel doc = view.getDocument();
        ComposeElement element = editor.getElement();

        long offset = element.getStartOffset(doc);

        applyAttrOverride(model, doc, element);
        ((ListPaster) doc.getHandler(5)).setPasting(true);
        // The clip's table pasted at the text's start (TableEditor.editCells, the pasters' entry:
        // RangePaster builds a slide table for a presentation's text).
        ClipCopier.createHandler(clip)
                .editCells(null, new long[] { offset, offset }, doc, view);
        if (clip.getType() == 2) {
            PasteHelper.updateFieldText(null, view.getDocument(), offset,
                    element.getEndOffset(doc) - 1L, model.getRuler() == 0
                            ? model.getCurrentPage()
                            : (model.getRuler() == 9 ? model.getNotesPage() : model.getCurrentMaster()));
        }
        ((ListPaster) doc.getHandler(5)).setPasting(false);
        // 删除粘贴中多余的换行符
        ((WPDocument) doc).removeLastPara(element);
        UndoableEdit uedit = view.getUndoManager().getActiveUndoEdit();
        if (uedit instanceof ShapeEdit) {
            ((ShapeEdit) uedit).setShapes(new ShapeObject[] { newObj });
        }
        applySlideLayout(model, newObj);
        return newObj;
    }

    public static void applyDefaultAttrs(ShapeObject obj) {
        SheetData2 ss = obj.getAttrStore();

        ss.compactCell(
                268435479,
                obj.getFillAttrIndex(), true);
        ss.compactCell(
                268435483,
                obj.getLineAttrIndex(), true);
        ss.compactCell(
                268435479,
                obj.getLineFillAttrIndex(), true);
        ss.compactCell(
                268435481,
                obj.getShadowIndex(), true);
        ss.compactCell(
                268435480,
                obj.getThreeDAttrIndex(), true);
        ss.compactCell(
                268435471, obj
                .getSharedAttrIndex(), true);
        ss.compactCell(
                268435474,
                obj.getAutoShapeIndex(), true);

        int attrIndex = ShapeFillKit.setFillTransparency(obj
                .getAttrStore(), obj.getTypeCodeB(), obj.getFillAttrIndex(), -1);
        obj.setFlagRange(attrIndex);

        attrIndex = ShapeFillKit.setFillTransparency(obj
                .getAttrStore(), obj.getTypeCodeB(), obj.getLineAttrIndex(), -1);
        obj.setVerticalOffset(attrIndex);
    }

    /**
     * Gives the shape its own copies of its formats in the controller's custom libraries, as an
     * ordinary shape takes them (ShapeObject.applyDefaultAttrs); placeholders take the sheet's
     * defaults instead, so a placeholder pasted as a plain text box is detached with this.
     */
    public static void applyCustomLibs(ShapeObject shape, PageObjectController OC) {
        int attrIndex = 0;
        SheetData2 temp = shape.getAttrStore();
        attrIndex = temp.nopKey(
                268435479,
                shape.getFillAttrIndex(), -32766,
                OC.getCustomFillLib());
        shape.setFlagRange(attrIndex);
        attrIndex = temp.nopKey(
                268435483,
                shape.getLineAttrIndex(), -32766,
                OC.getCustomLineLib());
        shape.setAttrFloatA(attrIndex);
        attrIndex = temp.nopKey(
                268435479,
                shape.getLineFillAttrIndex(), -32766,
                OC.getCustomLineLib());
        shape.setVerticalOffset(attrIndex);
        attrIndex = temp.nopKey(
                268435481,
                shape.getShadowIndex(), -32766,
                OC.getCustomShadowLib());
        shape.setShadowIndex(attrIndex);
        attrIndex = temp.nopKey(
                268435480,
                shape.getThreeDAttrIndex(), -32766,
                OC.getCustomThreeDLib());
        shape.setFlagValue(attrIndex);
        attrIndex = temp.nopKey(
                268435471,
                shape.getSharedAttrIndex(), -32766,
                OC.getCustomSolidObjectLib());
        shape.setAttrIndexDirectly(attrIndex);
        attrIndex = temp.nopKey(
                268435474,
                shape.getAutoShapeIndex(), -32766,
                OC.getCustomAutoShapeLib());
        shape.setAutoShapeIndex(attrIndex);
    }

    // 按母版基础样式重设文本段落的样式
    public static void applyLayoutStyle(SlideLayout slide, ShapeObject shape) {
        ObjectEditor editor = shape.getEditor();
        int baseStyle = slide.getSourceSlide().getStyleIndex();
        if (editor instanceof ShapeTextObject) {
            ShapeTextObject textEditor = (ShapeTextObject) editor;
            DocumentModel doc = textEditor.getEditView().getDocument();
            ComposeElement element = textEditor.getElement();
            AttrStyleManager asManager = doc.getAttributeStyleManager();
            long start = element.getStartOffset(doc);
            long end = element.getEndOffset(doc);
            DocElement paragraph;
            for (; start < end; start = paragraph.getEndOffset(doc)) {
                paragraph = doc.getParagraph(start);
                AttributeArraySet tempSet = new AttributeArraySet();
                asManager.setBasedStyle(tempSet,
                        asManager.getBasedStyle(paragraph.getAttributes()) % 18 + baseStyle);
                paragraph.setAttrsID(asManager.addAttrToElement(paragraph, null, tempSet), doc);
                asManager.resetAttrMemory();
            }
        }
    }

    public static void switchToEditView(PresentationModel model) {
        PresentationView pv = model.getViewPane();
        int focusView = pv.getCurrentFocusView();
        if (focusView != 1 && focusView != 0) {
            if (focusView == 6) {
                pv.updateFocus(5, true);
            }
        } else {
            pv.updateFocus(2, true);
            ContentTypes.updateOutline(model, model.getSelectedIndexes());
        }
    }

    public static void refreshFillAndLine(PresentationModel model, ShapeObject shape) {
        if (shape != null) {
            SheetData2 ss = model.getAttrData();
            shape.setFlagRange(ShapeFillKit.setFillEnabled(ss, shape.getTypeCodeB(), shape.getFillAttrIndex(), false));
            shape.setVerticalOffset(ShapeFillKit.setFillEnabled(ss, shape.getTypeCodeB(), shape.getLineAttrIndex(), false));
        }
    }

    public static void applyAttrOverride(PresentationModel model, DocumentModel doc,
    		ComposeElement element) {
        int styleId = model.getCurrentPage().getTextStyleId();
        if (styleId >= 0) {
            int attrsID = element.getAttrsID();
            element.setAttrsID(model.getAttrData().nopKey(268435468, attrsID, -7, styleId), doc);
            doc.getAttributeStyleManager().resetAttrMemory();
        }
    }

    // 保存图形为图像
    public static void saveImagesAsPictures(PresentationModel model,
                                            ShapeObject[] objs) {
        int focusView = model.getViewPane().getCurrentFocusView();
        if (focusView != 9
                && focusView != 8
                && focusView != 7) {
            return;
        }
        if (objs == null) {
            return;
        }
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].isGrouped3()) {
                ShapeObject[] shas = objs[i].getChildShapes();
                for (int j = 0; j < shas.length; j++) {
                    if (shas[j].getShapeType() == 8) {
                        String fileName = ImageToFile
                                .saveTempImage(GeometryUtil
                                        .renderShapes(
                                                new ShapeObject[] { shas[j] },
                                                true));
                        Picture picture = new Picture(
                                fileName, model.getSheet());
                        shas[j].setColIndex(0);
                        shas[j].setEditor(picture);
                    }
                }
            } else {
                if (objs[i].getShapeType() == 8) {
                    String fileName = ImageToFile
                            .saveTempImage(GeometryUtil
                                    .renderShapes(
                                            new ShapeObject[] { objs[i] },
                                            true));
                    Picture picture = new Picture(
                            fileName, model.getSheet());
                    objs[i].setColIndex(0);
                    objs[i].setEditor(picture);
                }
            }
        }
    }

    public static void insertAndRefresh(WpEditView view, PresentationModel model, ClipItem item
            , long[] rangeIn, boolean createState, String undoText) {

        view.commitEdit();
        view.getActionManager().canHandle(view, 1023);
        ObjectEditUtils.ensureSlideSelected(model);

        ObjectEditUtils.fireUndoUpdate(model);

        long offset = rangeIn != null ? rangeIn[0] : view.getSelectionStart();

        ClipboardPaster.instance.paste(view, item, rangeIn);

        if (item.getType() == 2) {
            PasteHelper.updateFieldText(view,
                    view.getDocument(), offset, view
                            .getCaret().getDot(), model.getRuler() == 0
                            ? model.getCurrentPage()
                            : (model.getRuler() == 9 ? model
                            .getNotesPage() : model.getCurrentMaster()));
        }

        view.getActionManager().onIntInput(view, 15);
        if (undoText != null) {
            view.fireUndoActionName2(undoText);
        }
    }

    /**
     * Lays the text of a shape out again and fits the shape to it (LayoutUpdater.layoutObject in
     * the slide view of the shape's presentation), as after text was pasted into it.
     */
    public static void fitText(ShapeTextObject textObj) {
        ShapeObject shape = textObj.getSolidObject();
        if (shape == null) {
            return;
        }
        LayoutUpdater.layoutObject(shape, getView(SlideLayoutUtils.findPresentationModel(textObj.getSheet())));
    }

    /** Gives each of the shapes the state code (as the paste loop sets state 5 on each copied shape). */
    public static void setShapesState(ShapeObject[] shapes, int state) {
        if (shapes == null) {
            return;
        }
        for (ShapeObject shape : shapes) {
            if (shape != null) {
                shape.setState(state);
            }
        }
    }

    /**
     * Puts pasted shapes on the page being edited, above its shapes, and gives the edit that takes
     * them out again on undo. keepIds: the shapes were copied into the page's sheet already and
     * keep their cell ids (Table.insertElement's index type 1); else each is stored as a new cell
     * object (type 0).
     */
    public static UndoableEdit createInsertEdit(ShapeObject[] shapes, PresentationModel model, boolean keepIds) {
        return model.insertObjects(shapes, -1, keepIds ? 1 : 0, true);
    }

    /** Lays out the text of the shapes (and of the shapes inside groups) in the model's slide view. */
    public static void layoutShapes(ShapeObject[] shapes, PresentationModel model) {
        if (shapes == null) {
            return;
        }
        EditorView view = getView(model);
        for (ShapeObject shape : shapes) {
            if (shape == null) {
                continue;
            }
            if (shape.isGroup()) {
                layoutShapes(shape.getChildren(), model);
            } else {
                LayoutUpdater.layoutObject(shape, view);
            }
        }
    }

    /**
     * A paste into the text of a shape begins: the shapes the pasted text brings (inline pictures, objects)
     * are collected by the model until endTextPaste.
     */
    public static void beginTextPaste(PresentationModel model) {
        model.setPasting(true);
    }

    /**
     * A paste into the text of a shape ends: the shapes collected since beginTextPaste are laid out and
     * announced as the text-only branch of PasteHelper.pasteChoice does (layout, sync, event 200).
     */
    public static void endTextPaste(PresentationModel model) {
        List<ShapeObject> list = model.getObjectList();
        ShapeObject[] added = list != null ? list.toArray(new ShapeObject[0]) : null;
        if (added != null && added.length > 0) {
            layoutShapes(added, model);
            if (model.getListenerHost() != null) {
                model.getListenerHost().synchronizeState(added);
            }
            model.fireEvent(new PresentationEvent(model.getCurrentPage(), 200, added));
        }
        model.setPasting(false);
    }

    /** The slide view of the presentation (null without one). */
    private static EditorView getView(PresentationModel model) {
        return model != null && model.getListenerHost() != null ? model.getListenerHost().getView() : null;
    }

    public static void updateStyleOnPaste(ShapeTextObject editor) {
        ShapeObject shape = editor.getShape();
        if (shape != null && shape.isPlaceholder()) {
            applySlideLayout(SlideLayoutUtils.findPresentationModel(editor.getSheet()), shape);
        } else if (shape.getSmallValue() != 12 && shape.getSmallValue() != 5) {
            applyParagraphStyle(editor, 1, false);
        } else {
            applyParagraphStyle(editor, 10, false);
        }
    }

    public static void applyParagraphStyle(ShapeTextObject editor,
            int basicStyleID, boolean setAll) {
        DocumentModel doc = editor.getEditView().getDocument();
        AttrStyleManager asManager = doc.getAttributeStyleManager();
        ComposeElement paragraph = editor.getElement();
        long start = paragraph.getStartOffset(doc);
        long end = paragraph.getEndOffset(doc);
        DocElement tempPara;
        if (setAll) {// 设置所有段落使其呈基类状态
            AttributeArraySet tempSet = new AttributeArraySet();
            asManager.setBasedStyle(tempSet, basicStyleID);
            for (; start < end; start = tempPara.getEndOffset(doc)) {
                tempPara = doc.getParagraph(start);

                // 添加属性到段落的属性表
                tempPara.setAttrsID(asManager
                        .addAttrToElement(tempPara, null, tempSet),
                        doc);
                asManager.resetAttrMemory();
                if (!AttrStyleHelper.containsAttribute(tempPara
                        .getAttributes(doc), -10)) {
                    AttributeArraySet hideSet = new AttributeArraySet();
                    asManager.setHideBulletNumber(hideSet, true);

                    tempPara.setAttrsID(asManager.addAttrToElement(
                            tempPara, null, hideSet), doc);
                    asManager.resetAttrMemory();
                }
                if (!AttrStyleHelper.containsAttribute(tempPara
                        .getAttributes(doc), -325)) {
                    AttributeArraySet indentSet = new AttributeArraySet();
                    asManager.setParaSpecialIndentValue(indentSet, 0.0F);

                    tempPara.setAttrsID(asManager.addAttrToElement(
                            tempPara, null, indentSet), doc);
                    asManager.resetAttrMemory();
                }
            }

        } else {
            for (; start < end; start = tempPara.getEndOffset(doc)) {
                AttributeArraySet tempSet = new AttributeArraySet();
                tempPara = doc.getParagraph(start);
                int baseStyle = asManager.getBasedStyle(tempPara.getAttributes());
                int gtid = baseStyle % 18;
                if (baseStyle < 18) {
                    gtid = 0;
                }

                if (baseStyle >= 0) {
                    if (gtid == 0) {
                        if (baseStyle != 18
                                && baseStyle != 9
                                && baseStyle != 10) {
                            if (baseStyle < 18 && baseStyle > 9) {
                                gtid = baseStyle - 9 - 1;
                            } else if (baseStyle > 0) {
                                gtid = baseStyle - 1;
                            } else {
                                gtid = 0;
                            }
                        } else {
                            gtid = 0;
                        }
                    } else {
                        if (gtid >= 9) {
                            gtid -= 9;
                        }
                        if (gtid > 0) {
                            gtid--;
                        }
                    }
                } else {
                    gtid = 0;
                }

                gtid = gtid > 7 ? 7
                        : (gtid < 0 ? 0 : gtid);
                asManager.setBasedStyle(tempSet, gtid + basicStyleID);
                tempPara.setAttrsID(asManager.addAttrToElement(
                        tempPara, null, tempSet), doc);
                asManager.resetAttrMemory();
            }
        }

    }

    // 将属性集中尚未设置的属性补到文本对象上；mode 0 为整体，1 为段落，2 为文本片段
    public static void applyAttributes(ShapeTextObject editor, AttributeArraySet attrSet, int mode) {
        DocumentModel doc = editor.getEditView().getDocument();
        AttrStyleManager asManager = doc.getAttributeStyleManager();
        int[] keys = attrSet.getAttributeTypes();
        ComposeElement element = editor.getElement();
        if (keys != null && keys.length > 0) {
            switch (mode) {
                case 0:
                    {
                        AttributeArraySet tempSet = new AttributeArraySet();
                        short[] attributes = element.getAttributes(doc);
                        for (int i = 0; i < keys.length; i++) {
                            if (!AttrStyleHelper.containsAttribute(attributes, keys[i])) {
                                AttrStyleHelper.addAttribute(tempSet, keys[i],
                                        AttrStyleHelper.findAttributeValue(attrSet.getAttributes(doc), keys[i]));
                            }
                        }
                        element.setAttrsID(asManager.addAttrToElement(element, null, tempSet), doc);
                        asManager.resetAttrMemory();
                        break;
                    }
                case 1:
                    {
                        long start = element.getStartOffset(doc);
                        long end = element.getEndOffset(doc);
                        for (ElementCursor cursor = doc.getParagraphPath(start); cursor != null; cursor = cursor.next()) {
                            DocElement para = cursor.getElement();
                            if (para != null) {
                                AttributeArraySet tempSet = new AttributeArraySet();
                                short[] attributes = para.getAttributes(doc);
                                for (int i = 0; i < keys.length; i++) {
                                    if (!AttrStyleHelper.containsAttribute(attributes, keys[i])) {
                                        AttrStyleHelper.addAttribute(tempSet, keys[i],
                                                AttrStyleHelper.findAttributeValue(attrSet.getAttributes(doc), keys[i]));
                                    }
                                }
                                if (tempSet.getCount() > 0) {
                                    para.setAttrsID(asManager.addAttrToElement(para, null, tempSet), doc);
                                    asManager.resetAttrMemory();
                                }
                            }
                            if (para.getEndOffset(doc) >= end) {
                                break;
                            }
                        }
                        break;
                    }
                case 2:
                    for (ElementCursor cursor = doc.getLeafPath(element.getStartOffset(doc)); cursor
                            != null; cursor = cursor.next()) {
                        DocElement leaf = cursor.getElement();
                        if (leaf != null) {
                            AttributeArraySet tempSet = new AttributeArraySet();
                            short[] attributes = leaf.getAttributes(doc);
                            for (int i = 0; i < keys.length; i++) {
                                if (!AttrStyleHelper.containsAttribute(attributes, keys[i])) {
                                    AttrStyleHelper.addAttribute(tempSet, keys[i],
                                            AttrStyleHelper.findAttributeValue(attrSet.getAttributes(doc), keys[i]));
                                }
                            }
                            if (tempSet.getCount() > 0) {
                                leaf.setAttrsID(asManager.addAttrToElement(leaf, null, tempSet), doc);
                                asManager.resetAttrMemory();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void copyParagraphs(ShapeTextObject editor, WPClipItemInfo item) {
        DocumentModel document = editor.getEditView().getDocument();
        ComposeElement paragraph = editor.getElement();

        long offset = paragraph.getStartOffset(document);
        DocElement[] elements = null;

        ArrayList<DocElement> array = new ArrayList<DocElement>();
        DocElement[] paragraphs = MUtilities
                .getParagraphElements(document, paragraph);

        for (int i = 0; i < paragraphs.length; i++) {

            array.add(paragraphs[i]);

            long start = paragraphs[i].getStartOffset(document);
            long end = paragraphs[i].getEndOffset(document);

            while (start < end) {
                array.add(document.getLeaf(start));
                start = document.getLeafEndOffset(start);
            }
        }

        elements = array.toArray(new DocElement[0]);
        array.clear();
        SlideLayoutUtils.applyPasteStyles(
                document, elements, item, offset);

        for (int i = 0; i < elements.length; i++) {
            SlideLayoutUtils.applyClipAttributes(elements[i], document, item);
        }

    }

    public static void removeTrailingNewline(ComposeElement paragraph, DocumentModel doc) {
        long offset0 = paragraph.getEndOffset(doc);
        char last;

        long offset1 = offset0 - 2;

        if (offset1 < paragraph.getStartOffset(doc)) {
            return;
        }

        last = doc.getChar(offset1);

        if (last == '\r' || last == '\n') {
            doc.remove(offset1 + 1, 1);
        }
    }

    public static void clearStyleLists(WPClipItemInfo item) {
        item.getBasedStyleList().clear();
        item.getStylecolList().clear();
    }

    public static void fireElementChange(WPDocument doc,
            long start, long end) {

        ArrayList<DocElement> elements = new ArrayList<DocElement>();

        DocElement oldEles[] = null;
        DocElement newEles[] = null;

        if (start == end) {
            return;
        }

        WPDocument.DefaultModelEvent docEvent = doc
                .new DefaultModelEvent(
                        doc, start, end - start,
                        1, 0);

        int srcRow = MUtilities.getParagraphRow(doc, start);
        int desCol = MUtilities.getCompositeElementIndex(doc, start);
        int endRow = ((ComposeElement) MUtilities.getCompositeElement(doc, end - 1))
                .getEndParaRow(doc);
        int rowOffset = srcRow
                - MUtilities.getStartParagraphRow(doc,
                        start);

        AuxSheet sysSheet = doc.getSysSheet();

        for (int row = srcRow; row < endRow; row++) {
            DocElement currentEle = DocDoorsKit.getElement(
                    sysSheet, row, 0);
            if (currentEle != null) {
                elements.add(currentEle);
            }
        }

        oldEles = elements.toArray(new DocElement[0]);

        ElementChange changes = new ElementChange(doc, srcRow,
                rowOffset, new DocElement[] {},
                oldEles);

        docEvent.addElementChange(changes);
        elements.clear();

        int srcCol = MUtilities.getCompositeElementIndex(doc, end - 1);
        // The row of the outline's section (slide) elements, the one the section indexes above
        // point into (PresentationModel.getGap; SlideLayoutUtils reads sections there likewise).
        int desRow = SlideLayoutUtils.getPresentationModel(doc)
                .getGap();

        for (int col = desCol; col <= srcCol; col++) {
            DocElement currentEle = DocDoorsKit.getElement(
                    sysSheet, desRow, col);
            if (currentEle != null) {
                elements.add(currentEle);
            }
        }

        newEles = elements.toArray(new DocElement[0]);

        elements.clear();

        ElementChange element = new ElementChange(doc, desRow, desCol,
                (short) 101, new DocElement[] {}, newEles,
                new DocElement[] {});

        docEvent.addElementChange(element);

        doc.fireInsertUpdate(docEvent);
    }

    // 将对象整体移到左上角后按 step 平移
    public static void offsetObjects(ShapeObject[] objs, int step) {
        if (objs != null && objs.length != 0) {
            float minX = objs[0].getLeft();
            float minY = objs[0].getTop();
            for (int i = objs.length - 1; i >= 0; i--) {
                if (objs[i].getTop() < minY) {
                    minY = objs[i].getTop();
                }
                if (objs[i].getLeft() < minX) {
                    minX = objs[i].getLeft();
                }
            }
            float dy = -minY;
            float dx = -minX;
            for (int i = objs.length - 1; i >= 0; i--) {
                objs[i].adjustBounds(step * 20.0F + dx, step * 20.0F + dy,
                        step * 20.0F + dx, step * 20.0F + dy, 0);
            }
        }
    }

    private static int findStepOffset(ShapeObject selObj, ShapeObject[] prevObjs,
            float step) {

        float baseX = selObj.getLeft();
        float baseY = selObj.getTop();
        float x, y;

        int i;
        int offset = 0;
        int matchIndex = 0;
        boolean matched = false;

        for (i = 0; i < prevObjs.length; i++) {

            x = prevObjs[i].getLeft();
            y = prevObjs[i].getTop();

            if (x >= baseX && y >= baseY) {

                float tempX = (x - baseX) / step + 0.005f;
                float tempY = (y - baseY) / step + 0.005f;

                if (tempX - (int) tempX < 0.1
                        && tempY - (int) tempY < 0.1) {
                    matched = true;
                    matchIndex = i;
                    offset = (int) tempX;
                    break;
                }
            }
        }

        if (!matched) {
            return -1;
        }

        int index = -1;
        while (true) {
            boolean found = false;
            for (i = matchIndex; i < prevObjs.length; i++) {

                if (Math.abs(prevObjs[i].getLeft() - baseX - offset * step) < 1.0f
                        && Math.abs(prevObjs[i].getTop() - baseY - offset * step) < 1.0f) {
                    index = i;
                    found = true;
                    break;
                }
            }

            if (!found) {
                // 下一个对象位于左上方时，从该对象开始重新计算
                if (index < prevObjs.length - 1 && index >= 0) {

                    float x0 = prevObjs[index].getLeft();
                    float y0 = prevObjs[index].getTop();

                    float x1 = prevObjs[index + 1].getLeft();
                    float y1 = prevObjs[index + 1].getTop();

                    if (x1 < x0 && y1 < y0) {
                        ShapeObject[] tempObjs = new ShapeObject[
                        		prevObjs.length - index - 1];
                        index++;
                        System.arraycopy(prevObjs, index, tempObjs, 0,
                                tempObjs.length);
                        int shiftMod = findStepOffset(selObj, tempObjs, step);

                        if (shiftMod >= 0) {
                            offset = shiftMod;
                        }
                        return offset;
                    }
                }
                return offset;
            }

            offset++;
        }
    }

    public static void alignObjects(ShapeObject[] objs, PresentationModel model) {
        Table table = model.getCurrentPage();
        ShapeObject selObj = objs[objs.length - 1];
        float step = 0.39370078F * UnitUtil.dpi * model.getZoom() * 3.0F;
        ShapeObject[] prevObjs = table.getCellElements();
        if (prevObjs != null) {
            ArrayList<ShapeObject> lst = new ArrayList<ShapeObject>();
            for (int i = 0; i < prevObjs.length; i++) {
                boolean isSame = false;
                for (int j = 0; j < objs.length; j++) {
                    if (objs[j] == prevObjs[i]) {
                        isSame = true;
                    }
                }
                if (!isSame) {
                    lst.add(prevObjs[i]);
                }
            }
            if (lst.size() > 0) {
                prevObjs = lst.toArray(new ShapeObject[0]);
            } else {
                prevObjs = null;
            }
            lst.clear();
        }
        //计算 shiftStep 的大小
        int shiftStep = 0;
        if (prevObjs != null) {
            shiftStep = measureStepOffset(selObj, prevObjs, step);
            shiftStep = shiftStep < 0 ? 0 : shiftStep;
        }
        for (int i = 0; i < objs.length; i++) {
            objs[i].setAuxSheet(model.getSheet());
            objs[i].setAttrData(model.getAttrData());
            if (!PresentationUtil.isValidShape(objs[i])) {
                objs[i].adjustBounds(shiftStep * step, shiftStep * step, shiftStep * step,
                        shiftStep * step, 0);
            }
        }
    }

    private static int measureStepOffset(ShapeObject selObj, ShapeObject[] prevObjs,
            float step) {
        float baseX = selObj.getLeft();
        float baseY = selObj.getTop();
        boolean matched;
        int i;
        int offset = 0;
        int matchIndex = -1;
        while (true) {
            matched = false;
            for (i = 0; i < prevObjs.length; i++) {
                if (Math.abs(prevObjs[i].getLeft() - baseX - offset * step) < 1.0F
                        && Math.abs(prevObjs[i].getTop() - baseY - offset * step) < 1.0F) {
                    matchIndex = i;
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                // 下一个对象位于左上方时，从该对象开始重新计算
                if (matchIndex < prevObjs.length - 1 && matchIndex >= 0) {
                    float x0 = prevObjs[matchIndex].getLeft();
                    float y0 = prevObjs[matchIndex].getTop();
                    float x1 = prevObjs[matchIndex + 1].getLeft();
                    float y1 = prevObjs[matchIndex + 1].getTop();
                    if (x1 < x0 && y1 < y0) {
                        ShapeObject[] tempObjs = new ShapeObject[prevObjs.length - matchIndex - 1];
                        matchIndex++;
                        System.arraycopy(prevObjs, matchIndex, tempObjs, 0, tempObjs.length);
                        int shiftMod = findStepOffset(selObj, tempObjs, step);
                        if (shiftMod >= 0) {
                            offset = shiftMod;
                        }
                    }
                }
                return offset;
            }

            offset++;
        }
    }

    public static void removeObjects(ShapeObject[] objs,
    		PageObjectController OC) {

        if (objs != null) {

            for (int k = 0; k < objs.length; k++) {

                if (objs[k].isGrouped3()) {

                    ShapeObject[] ss = objs[k].getChildShapes();

                    for (int i = 0; i < ss.length; i++) {

                        if (ss[i].isTextShape()) {

                            ObjectEditor editor = ss[i].getEditor();
                            ss[i].setFrameRect(null);

                            if (editor instanceof ShapeTextObject) {
                                ss[i].clearState();
                                ShapeTextObject te = (ShapeTextObject) editor;
                                // The shapes stay on the page (selectObjects has just inserted
                                // them): the edit state goes, the text element is kept.
                                te.release(false);
                            }

                            GeometryUtil.detach(ss[i], OC.getView());
                        }
                    }
                } else if (objs[k].isTextShape()) {
                    objs[k].setFrameRect(null);
                    ObjectEditor editor = objs[k].getEditor();
                    if (editor instanceof ShapeTextObject) {
                        objs[k].clearState();
                        ((ShapeTextObject) editor).release(false);
                    }

                    GeometryUtil.detach(objs[k], OC.getView());
                }
            }
        }
    }

    public static boolean copyFonts(SheetContext src, SheetContext dest) {
        boolean copied = false;
        if (src != null && dest != null) {
            SheetData2 srcData = src.getEditor();
            SheetData2 destData = dest.getEditor();
            if (srcData != null && destData != null) {
                FontFamily[] fonts = srcData.fontValues();
                for (int i = 0; fonts != null && i < fonts.length; i++) {
                    FontFamily font = fonts[i];
                    if (font != null) {
                        FontFamily copy = (FontFamily) font.clone();
                        if (copy != null) {
                            destData.addFont(copy);
                            copied = true;
                        }
                    }
                }
            }
        }
        return copied;
    }

    // 剪贴内容中是否有文本(只含项目符号等单个特殊字符的不算)
    public static boolean containsText(ClipItem item) {
        int[][][] roots = item.getGrid();
        int length = roots.length;
        boolean hasText = false;
        boolean bulletPara = false;
        for (int i = 0; i < length; i++) {
            int[][] group = roots[i];
            if (group != null) {
                int count = group.length;
                if (count != 0) {
                    for (int j = 0; j < count; j++) {
                        int[] root = group[j];
                        int row = root[3];
                        int col = root[4];
                        AuxSheet sheet = item.getBinder().getSheet(root[2]);
                        if (root[1] == 4259840) {
                            Object doorsUnit = sheet.getDoorsUnit(row, col);
                            if (doorsUnit instanceof ParagraphElement) {
                                ParagraphElement element = (ParagraphElement) doorsUnit;
                                short[] attrs = sheet.getParent().getEditor()
                                        .cellArray(268435469, element.getSharedAttrIndex());
                                bulletPara = AttrStyleHelper.findAttributeValue(attrs, -311) == -48
                                        && AttrStyleHelper.findAttributeValue(attrs, -48) >= 0 && i == 0;
                            }
                        } else if (root[1] == 4325376) {
                            Object data = DocDoorsKit.getData(sheet, row, col);
                            if (data instanceof Text) {
                                char[] chars = ((Text) data).getChars();
                                boolean special = ContentTypes.isObjectChar(chars[0]) && bulletPara
                                        || chars[0] == '\u0005'
                                        || chars[0] == '\u0006' || chars[0] == '\b';
                                if (chars.length != 1 || !special) {
                                    hasText = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasText;
    }

    public static ShapeObject[] restoreEmbeddedTables(PresentationModel model, WPClipItemInfo item) {
        AuxSheet targetSheet = model.getSheet();
        PageObjectController controller = model.getListenerHost();
        ArrayList<ShapeObject> list = new ArrayList<>();
        int[][] normalRoots = item.getNormalRoots();
        if (normalRoots != null) {
            int length = normalRoots.length;
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    int[] root = normalRoots[i];
                    int row = root[3];
                    int col = root[4];
                    AuxSheet srcSheet = item.getClipBinder().getSheet(root[2]);
                    if (root[1] == 4259840) {
                        Object data = DocDoorsKit.getData(srcSheet, row, col);
                        if (data instanceof ParagraphElement) {
                            ParagraphElement element = (ParagraphElement) data;
                            short[] attrs = srcSheet.getParent().getEditor()
                                    .cellArray(268435469, element.getSharedAttrIndex());
                            if (AttrStyleHelper.findAttributeValue(attrs, -311) == -48) {
                                int tableIndex = AttrStyleHelper.findAttributeValue(attrs, -48);
                                if (tableIndex >= 0) {
                                    int newRow = CellOps.copyCellAcrossSheets(srcSheet.getAuxSheet(), 91,
                                            tableIndex, targetSheet, 91, -1, 536870912);
                                    EmbedTable table = (EmbedTable) targetSheet.getCellObject(91, newRow);
                                    targetSheet.modifyCellObject(91, newRow, null);
                                    ShapeObject shape = new ShapeObject(targetSheet, table, false, controller);
                                    shape.setFlagRange(ShapeFillKit.setFillEnabled(shape.getAttrStore(),
                                            shape.getTypeCodeB(), shape.getFillAttrIndex(), false));
                                    shape.setVerticalOffset(ShapeFillKit.setFillEnabled(shape.getAttrStore(),
                                            shape.getTypeCodeB(), shape.getLineAttrIndex(), false));
                                    shape.setBounds(model.getPageDimensionFitted().width / 4,
                                            model.getPageDimensionFitted().height / 4, 500.0F, 200.0F);
                                    shape.setGroupIndex(targetSheet.setCellObject(49, shape));
                                    list.add(shape);
                                }
                            }
                        }
                    }
                }
            }
        }
        return list.size() > 0 ? list.toArray(new ShapeObject[0]) : null;
    }

    public static String toStringOrNull(ClipItem item) {
        String s = item.toString();
        return s != null && s.length() == 0 ? null : s;
    }

    /** Unlinks every linked child of obj (ShapeObject.removeChild for each linked id). */
    public static void clearIndexes(ShapeObject obj) {
        int[] indices = obj.getLinkedIndices();
        if (indices == null) {
            return;
        }

        for (int i = 0; i < indices.length; i++) {
            obj.removeChild(indices[i]);
        }
    }

    public static void ensureSlideSelected(PresentationModel model) {
        if (model.getViewPane().getCurrentFocusView() == 1 && model.getCurrentIndex() == 0) {
            ContentTypes.selectSlide(model, 0);
        }
    }

    public static void applySlideLayout(PresentationModel model, ShapeObject shape) {
        int styleGTID = 28;
        Table table = model.getCurrentPage();
        if (table.isSimpleType()) {
            GroupShape layout = (GroupShape) table;
            styleGTID = layout == null ? 28
                    : model.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(1), layout);
        } else if (table
                .isTableType()) {
            GroupShape layout = ((SlideLayout) table).getSourceSlide();
            if (layout != null) {
                styleGTID = model.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(1), layout);
            }
        } else {
            styleGTID = 1;
        }
        // 默认段落格式作用于全部段落
        applyParagraphStyle((ShapeTextObject) shape.getEditor()
                , styleGTID, true);
    }

    public static void fireUndoUpdate(PresentationModel model) {
        int focusView = model.getViewPane().getCurrentFocusView();

        if (focusView == 9 || focusView == 3) {
            SlideLayout slide = model.getCurrentPage();
            // the slide's notes element (Table.getComposeElement, row 23), which TextInputEdit
            // trims again
            if (slide != null && slide.getComposeElement() != null) {

                DocumentModel doc = ContentTypes.getOutlineView(model).getDocument();
                long endOffset = slide.getComposeElement().getEndOffset(doc) - 1L;

                if (focusView == 9) {

                    ImageShape imgShape = model.getNotesPage();
                    ShapeObject imgObj = imgShape.getElementAt(12);
                    if (imgObj != null && imgObj.isModified()) {
                        imgShape.getNotesSlide().setLocked(false);
                    }
                } else if (focusView == 3) {
                    model.getCurrentPage().setLocked(false);
                }
                model.getDocument5().fireUndoableEditUpdate(new TextInputEdit(model.getCurrentPage(), true, endOffset));
            }
        }
    }

    public static void update(PresentationModel model) {}
}
