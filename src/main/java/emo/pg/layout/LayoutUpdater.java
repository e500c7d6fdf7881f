/*
 * Keeps the text rectangle of a drawing shape in step with its laid-out text after an edit, and
 * for auto-resizing shapes resizes the shape itself. An instance is registered as an edit
 * listener: onDocumentEdited picks the shapes to update by content type, sending presentation
 * edits to layoutRange and laying out other text boxes directly. layoutRange finds the slides
 * covering the edited range and lays out each title or body frame whose text overlaps it.
 * layoutObjectMode does the measuring: it takes text size from a layout block, adds insets, places
 * the rectangle by anchor and paragraph alignment, stores it, relays out the in-place editor and
 * fires a state change. The static eventType holds the current edit type only while a notification
 * is handled.
 */
package emo.pg.layout;

import com.android.java.awt.Dimension;

import emo.hit.EditView;
import emo.hit.EditorView;
import emo.hit.SelectionEvent;
import emo.i.effects.SpacingAttr;
import app.text.warp.GeometryUtil;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.SlideLayout;
import emo.pg.undo.DocumentUndoManager;
import emo.pg.view.PageObjectController;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.text.handler.EditListenerAdapter;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.TextLayout;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import java.util.Vector;

import unnamed.Bounds;
import unnamed.Point2D;

/**
 * 描述: 实时更新修改文档的排版后的尺寸
 */
public final class LayoutUpdater extends EditListenerAdapter {
    /**
     * Edit type of the notification being handled, set from the ElementInfo when onDocumentEdited
     * starts and reset to 0 when it ends; being static, it is shared by every instance and means
     * nothing outside a notification.
     */
    public static int eventType;
    /**
     * View whose edits trigger layout; detach sets it to null, after which onDocumentEdited does
     * nothing.
     */
    private EditView editor;

    public LayoutUpdater(EditView editView){
        this.editor = editView;
    }

    private static void applyFrame(ShapeObject shape, Bounds bounds, WpEditView shapeEditor, boolean newresize){
    }

    /**
     * Layout a drawing object.
     */
    public static void layoutObject(ShapeObject shape, EditorView view) {
        if (shape != null) {
            ObjectEditor objEditor = shape.getContent();
            // Only text-bearing shapes are handled; alignment is refreshed first so the
            // measurement below sees it, and flag 2 makes layoutObjectMode store the frame and
            // fire its event even when the new rectangle equals the current one.
            if (objEditor instanceof ShapeTextObject) {
                ((ShapeTextObject)objEditor).refreshAlignment();
                layoutObjectMode(shape, view, 2);
            }
        }
    }

    /**
     * Layout a drawing object.
     */
    public static void layoutObjectMode(ShapeObject shape, EditorView view, int flag) {
        if (shape != null) {
            // 判断文本对象是否为空,是否具有文本框的设置框属性
            ObjectEditor objEditor = shape.getContent();
            // Shapes without a text object, or whose getFrame() is set, keep their current layout.
            if ((objEditor == null) || !(objEditor instanceof ShapeTextObject) || (shape.getFrame() != null)) {
                return;
            }

            // Size before any change, compared at the end so an unchanged word-model shape fires
            // no event.
            float oldWidth = shape.getWidth();
            float oldHeight = shape.getHeight();

            double dreOffset;
            float dlePadding;
            double dleOffset;
            float dreInset;
            float dleInset;
            float dlrInset;
            float dLabelHeight;

            ShapeTextObject region = (ShapeTextObject) objEditor;
            // The application the shape belongs to (1 the word model, 2 the slides; ShapeObject's
            // byteB/wrapMode).
            byte type = shape.getByteB();
            SheetData2 data = shape.getDocument2();
            int shapeType = shape.getTypeCodeF();
            int rop = shape.getAutoShapeIndex();
            boolean autoResize = SpacingAttr.isKeepTogether(data, shapeType, rop);
            int dDirection = SpacingAttr.getFirstLineIndent(data, shapeType, rop);
            // Direction values 1, 2, 3 and 5 count as vertical text; this flag swaps which axis
            // the anchor, wrap and alignment steps act on.
            boolean isVertical = isLayoutType(dDirection);
            boolean wordWrap = SpacingAttr.isDoubleLine(data, shapeType, rop);
            // Tracing dldb: with type not 2 and autoResize false, dleres equals !wordWrap, so the
            // only case that returns here is a non-slide shape that wraps but does not
            // auto-resize.
            boolean dleres = type != 2 && !autoResize && !wordWrap;
            boolean dldb = type == 2 || autoResize || dleres;
            if (!dldb) return;

            WpEditView shapeEditor = region.getEditorView();
            DocumentModel document = shapeEditor.getDocument();

            // Starts as the shape's frame bounds, used as the box the text is placed in, and is
            // later overwritten with the computed text rectangle.
            Bounds txtBnds = new Bounds.Insets2();
            txtBnds.setFrame(shape.computeFrameBounds());

            // A word-model shape whose edit state exists but is not XY-active has its frame
            // rectangle cleared and is not laid out.
            if (type == 1 && region.getEditState() != null && !region.getEditState().isXYActive()) {
                shape.setFrameRect((Bounds) null);
                return;
            }

            // Flagged shapes are laid out as auto-resizing and unwrapped, and also skip the slide
            // anchor and paragraph-alignment steps below.
            if (shape.isFlagged()) {
                wordWrap = false;
                autoResize = true;
            }

            AuxSheet data3 = shape.getCellStore();

            byte mode = region.getTextMode();
            boolean isEdit = region.isEditing();

            FlowLayoutBlock editState;
            double textWidth;
            double textHeight;

            // Text size comes from one of three sources: an unedited slide shape with text mode
            // other than -1 whose element length is 1 is measured from fixed fake-text sizes or a
            // bullet block; all other shapes use the block from ensureEditState. Without a block
            // nothing is laid out.
            if (type == 2 && mode != -1 && !isEdit) {
                if (region.getOrCreateElement().getLength(document) == 1) {
                    PresentationModel model = SlideLayoutUtils.findPresentationModel(data3);
                    boolean flag2 = model.isInitialized() && model.getViewPane() != null && model.getViewPane().isUseFakeText();
                    if (flag2) {
                        // Fixed size used when the view pane shows fake text; the height is scaled
                        // by pixelScale, the width of 200 is not, and no block is kept, so the
                        // editor view is not given one later.
                        textWidth = 200;
                        textHeight = 52f * UnitUtil.pixelScale;
                        editState = null;
                    } else {
                        if (model.getViewPane() != null) {
                            model.getViewPane().ensureNotePane();
                        }
                        // The bullet block is measured against the document of the pane fetched
                        // with type 14, and that document is also used for the paragraph lookup
                        // further down.
                        WpEditView pane = ShapeTextObject.getEditor2(data3, 14);
                        document = pane.getDocument();
                        editState = model.getBulletPainter().prepareBullet(region, document, (float) txtBnds.getWidth(),
                                (float) txtBnds.getHeight());
                        if (editState == null) return;
                        textWidth = editState.getLayoutWidth();
                        textHeight = editState.getLayoutHeight();
                    }
                } else {
                    editState = region.ensureEditState();
                    if(editState == null){
                        return;
                    }
                    textWidth = editState.getLayoutWidth();
                    textHeight = editState.getLayoutHeight();
                }
            }else{
                editState = region.ensureEditState();
                if(editState == null){
                    return;
                }
                textWidth = editState.getLayoutWidth();
                textHeight = editState.getLayoutHeight();
            }

            // Insets are read from the shape's spacing attributes and scaled by density before
            // being mixed with layout sizes.
            dleInset = TextLayout.scaleByDensity(SpacingAttr.getMarginLeft(data, shapeType, rop)); // 左内边距
            dlrInset = TextLayout.scaleByDensity(SpacingAttr.getMarginRight(data, shapeType, rop)); // 右内边距
            dreInset = TextLayout.scaleByDensity(SpacingAttr.getMarginTop(data, shapeType, rop)); // 上内边距
            dLabelHeight = TextLayout.scaleByDensity(SpacingAttr.getMarginBottom(data, shapeType, rop)); // 下内边距

            // Start at the content origin, i.e. the frame origin moved in by the left and top
            // insets.
            dleOffset = txtBnds.getX() + dleInset; // 正文 X 坐标
            dreOffset = txtBnds.getY() + dreInset; // 正文 Y 坐标

            // A zero width becomes 1 so the rectangle never collapses horizontally; the height has
            // no such guard.
            textWidth = ((textWidth != 0f) ? textWidth : 1);
            int dHistory = SpacingAttr.getVerticalAnchor(data, shapeType, rop);

            // 文本对齐方式
            if (type == 2 && !(shape.isFlagged())) {
                switch (dHistory) {
                    case 1:
                    case 4:// 居中
                        if (isVertical) {
                            dleOffset -= (textWidth - txtBnds.getWidth() + dleInset + dlrInset) / 2.0;
                        } else {
                            dreOffset -= (textHeight - txtBnds.getHeight() + dLabelHeight + dreInset) / 2.0;
                        }
                        break;
                    case 2:
                    case 5: // 底部, 右侧
                        // Bottom anchor moves vertical text to the right edge only for direction
                        // 2; other vertical directions keep their x, and horizontal text is pushed
                        // down so its bottom meets the bottom inset.
                        if (isVertical && type == 2) {
                            if ((dDirection == 2))
                                dleOffset = txtBnds.getX() + txtBnds.getWidth() - textWidth - dlrInset;
                        } else {
                            dreOffset = txtBnds.getY() + txtBnds.getHeight() - textHeight - dLabelHeight;
                        }
                        break;
                    default: // 顶部
                        // The default (top) anchor right-aligns vertical text for every direction
                        // but 2.
                        if (isVertical && dDirection != 2)
                            dleOffset = txtBnds.getX() + txtBnds.getWidth() - textWidth - dlrInset;
                        break;
                }
            }//文本对齐方式

            // With wrapping, the size along the wrap axis is the frame size less both insets
            // rather than the measured one, so the rectangle matches the frame on that axis.
            if (wordWrap) { // 文本按文本框尺寸排版
                if (isVertical) //竖排版
                    textHeight = txtBnds.getHeight() - dreInset - dLabelHeight;
                else // 横排版
                    textWidth = txtBnds.getWidth() - dleInset - dlrInset;
            }else if (type == 2 && !(shape.isFlagged())) {

                // flag5 defaults to 1 (centred); only an anchor below 3 reads the real paragraph
                // alignment, from the first paragraph of the shape's element, looked up in the
                // main sheet for component type 10 and in the aux sheet otherwise.
                ComposeElement element;
                int flag5 = 1;

                if (dHistory < 3) {
                    element = region.getOrCreateElement();
                    if (element != null) {
                        int startPara = element.getStartParaRow(document);
                        DocElement root = DocDoorsKit.getElement(region.getComponentType() == 10 ? data3.getMainSheet()
                                : data3.getAuxSheet(), startPara, 0);
                        flag5 = document.getAttributeStyleManager().getParaAlignType(root.getAttributes());
                    }
                }

                // Alignment moves the text along the flow axis. Centring example for horizontal
                // text: frame width 200, left and right insets 10, text width 80 gives dleOffset
                // += (200 - 20 - 80) / 2 = 50; value 2 puts the text against the far inset, and
                // other values leave it.
                switch (flag5) {
                    case 0:
                        break;
                    case 1://居中
                        if (isVertical)
                            dreOffset += (txtBnds.getHeight() - dreInset - dLabelHeight - textHeight) / 2.0;
                        else
                            dleOffset += (txtBnds.getWidth() - dleInset - dlrInset - textWidth) / 2.0;
                        break;
                    case 2://右对齐
                        if (isVertical)
                            dreOffset = txtBnds.getY() + txtBnds.getHeight() - dLabelHeight - textHeight;
                        else
                            dleOffset = txtBnds.getX() + txtBnds.getWidth() - dlrInset - textWidth;
                        break;
                    default:
                        break;
                    }
            }

            // An unwrapped word-model shape is never wider than the region's own text width.
            if (!wordWrap && type == 1) {
                dlePadding = region.getTextWidth();
                textWidth = (textWidth > dlePadding) ? dlePadding : textWidth;
            }

            // Turns the content rectangle back into the outer one: origin moved out by the insets
            // and size grown by them. Example: content x 15 with left inset 5 gives x 10, and
            // width 80 with insets 5 and 5 gives 90.
            dleOffset = dleOffset - dleInset;
            dreOffset = dreOffset - dreInset;
            textWidth = textWidth + (dleInset + dlrInset);
            textHeight = dreInset + dLabelHeight + textHeight;

            // For dleres shapes the size across the flow axis stays that of the frame: vertical
            // text keeps the frame width, horizontal text the frame height.
            if (dleres) {
                if (isVertical) {
                    textWidth = txtBnds.getWidth();
                } else {
                    textHeight = txtBnds.getHeight();
                }
                txtBnds.setFrame(dleOffset,dreOffset,textWidth,textHeight);
            } else {
                txtBnds.setFrame(dleOffset,dreOffset,textWidth,textHeight);
            }

            Bounds bndRect = shape.getRenderFrame();
            boolean dre = false;
            // Positions and sizes are compared after truncation to int, so sub-pixel changes count
            // as no change; flag 2 skips the comparison, and an unchanged rectangle ends the call
            // without storing anything or firing an event.
            if ((flag == 2 || (int) txtBnds.getX() != (int) bndRect.getX()
                    || (int) txtBnds.getY() != (int) bndRect.getY()
                    || (int) txtBnds.getWidth() != (int) bndRect.getWidth()
                    || (int) txtBnds.getHeight() != (int) bndRect.getHeight())) {
                dre = true;
            }
            if(!dre){
                return;
            }

            // Only auto-resizing and dleres shapes have their own bounds rewritten to the text
            // rectangle and reported through changeTextAction; every shape gets the rectangle as
            // its frame rect.
            if (autoResize || dleres) {
                shape.setBoundsRect((float) dleOffset, (float) dreOffset, (float) textWidth, (float) textHeight);
                if (view != null && view.getMediator() != null) {
                    view.getMediator().changeTextAction(shape);
                }
            }
            shape.setFrameRect(txtBnds);

            if ((!autoResize) && type == 2 && document.getUndoFlag()) {
                applyFrame(shape, txtBnds, shapeEditor, isVertical);
            }

            //重排
            if (view != null && (isEdit) && type != 1) {
                // Positions the in-place editor of an edited non-word shape: the rotated bounds'
                // origin plus the insets is scaled by the view scale, y is further divided by the
                // width/height scale, and the view location is added to reach view coordinates.
                Bounds pt = GeometryUtil.getRotatedBounds(shape, 1.0, 1.0, null);
                double x = pt.getX() + dleInset;
                double y = pt.getY() + dreInset;
                x *= view.getViewScale();
                y *= view.getViewScale();
                y /= view.getWHScale();

                Point2D vl = view.getViewLocation();
                if (vl != null) {
                    x += vl.getX();
                    y += vl.getY();
                }

                // The editor's view gets the block as its content only while it shows none, so a
                // block already shown is kept (the content ShapeTextObject.refreshEditState sets).
                if(shapeEditor.getUI().getSelection().getContent() == null){
                    shapeEditor.getUI().getSelection().setContentAndRefresh((byte) 6,editState,false);
                }
                Dimension dimension = shapeEditor.getUI().getDimension(shapeEditor);

                // Text-area editors are not moved; other editors are placed at the computed point
                // with their current width and height.
                if(!EditOps.isTextAreaType(shapeEditor.getComponentType())){
                    shapeEditor.layout((int)x,(int)y,(int)x + shapeEditor.getWidth(),(int)y + shapeEditor.getHeight());
                }
            }

            // No event is fired for flag 0, without a view or mediator, or while
            // GeometryUtil.batchMode is set (a batch paste).
            if (flag == 0 || view == null || view.getMediator() == null || (GeometryUtil.batchMode)) return;

            // A word-model shape whose size did not change fires no event; every other shape
            // reaching here does.
            if (!(type == 1 && oldWidth == shape.getWidth() && oldHeight == shape.getHeight())) {
                view.getMediator().fireStateChangeEvent(
                        SelectionEvent.createFlagged(view, new ShapeObject[]{shape}, true));
            }
        }
    }

    /**
     * True for 1, 2, 3 and 5, false for every other value; layoutObjectMode uses the result to
     * treat text as vertical.
     */
    public static boolean isLayoutType(int KEY) {
        boolean isDoublecolor;

        switch (KEY) {
            case 2:
            case 5:
            case 1:
            case 3:
                isDoublecolor = true;
                break;
            default:
                isDoublecolor = false;

        }
        return isDoublecolor;
    }

    public static void layoutRange(DocumentModel document, long offset, long length, EditorView view) {
        // Only presentation documents are handled, and offsets at or beyond this limit are
        // ignored.
        if (offset >= 5764607523034234880L || !(ContentTypes.isPresentation(document.getContentType()))) {
            return;
        }
        PresentationModel model = SlideLayoutUtils.getPresentationModel(document);
        DocumentModel docAux = model.getDocument5();
        WpEditView outline = ShapeTextObject.getEditor2(model.getSheet(), 10);
        // Nothing is laid out unless the presentation's fifth document and the outline editor's
        // document report being in sync, since offsets are read from the former.
        if (docAux == null || outline == null || !docAux.isSynch(outline.getDocument())) return;
        try {
            // Pages between the sections holding the edit's start and end offsets are visited,
            // both ends included.
            int starPageIdx = SlideLayoutUtils.getSectionIndexAt(docAux, offset);
            int endPageIdx = SlideLayoutUtils.getSectionIndexAt(docAux, offset + length);
            PageObjectController hostEventListener = model.getListenerHost();
            for (int pageIdx = starPageIdx; pageIdx <= endPageIdx; pageIdx++) {
                SlideLayout slideLayout = model.getPageAt(pageIdx);
                Vector<ShapeObject> vec = new Vector<>();

                // Each found frame goes into vec whether or not it is laid out. A frame is laid
                // out when its range [start, end) holds the edit start, holds the edit end, or
                // lies inside the edit; example: an edit from 10 to 20 hits frames 5–12 and 12–18
                // but not 0–10.
                ShapeObject abFrame = slideLayout.findTitleCell();
                if (abFrame != null) {
                    vec.add(abFrame);
                    ShapeTextObject abEditor = (ShapeTextObject) abFrame.getContent();
                    long abOffs = abEditor.getOrCreateElement().getStartOffset(docAux);
                    long abOffe = abEditor.getOrCreateElement().getEndOffset(docAux);
                    if ((abOffs <= offset && abOffe > offset) ||
                        (abOffs <= offset + length && abOffe > offset + length) ||
                        (abOffs >= offset && abOffe <= offset + length)) {
                        layoutObjectMode(abFrame, view, 1);
                    }
                }

                ShapeObject cFrame = slideLayout.findPrimaryCell();
                if (cFrame != null) {
                    vec.add(cFrame);
                    ShapeTextObject cEditor = (ShapeTextObject) cFrame.getContent();
                    // Unlike the title, body frames are checked only when their editor's component
                    // type is 10.
                    if (cEditor.getComponentType() == 10) {
                        long cOffs = cEditor.getOrCreateElement().getStartOffset(docAux);
                        long cOffe = cEditor.getOrCreateElement().getEndOffset(docAux);
                        if (cOffs <= offset && cOffe > offset || cOffs <= offset + length && cOffe > offset + length ||
                            cOffs >= offset && cOffe <= offset + length) {
                            layoutObjectMode(cFrame, view, 1);
                        }
                    }
                }

                ShapeObject dFrame = slideLayout.findSecondaryCell();
                if (dFrame != null) {
                    vec.add(dFrame);
                    ShapeTextObject dEditor = (ShapeTextObject) dFrame.getContent();
                    if (dEditor.getComponentType() == 10) {
                        long dOffs = dEditor.getOrCreateElement().getStartOffset(docAux);
                        long dOffe = dEditor.getOrCreateElement().getEndOffset(docAux);
                        if ((dOffs <= offset && dOffe > offset) ||
                            (dOffs <= offset + length && dOffe > offset + length) ||
                            (dOffs >= offset && dOffe <= offset + length)) {
                            layoutObjectMode(dFrame, view, 1);
                        }
                    }
                }

                // The animations of the frames' emptied paragraphs are dropped (applyCellObjects) only
                // while the listener host is suppressed.
                if (hostEventListener.isSuppressed()) {
                    hostEventListener.applyCellObjects(slideLayout, vec);
                }

            }
        } catch (Exception e) {
        }
        // Runs even when an exception cut the page walk short, since the catch swallows it.
        view.repaint(null,false);
    }

    public void detach(){
        editor = null;
    }

    /**
     * Routes each edit by document content type: 8 goes to layoutRange, text-area types, type 13
     * or edits during an undo-manager update lay out text boxes found from the offset or the info,
     * and anything else lays out the view's edit object.
     */
    @Override
    public void onDocumentEdited(ElementInfo info){
        if(editor != null){
            LayoutUpdater.eventType = info.getType();
            ShapeObject editObject = editor.getEditObject();
            DocumentModel document = info.getDocument();
            int contentType = document.getContentType();
            if(contentType == 8){
                // Cleared before layoutRange, so layout of presentation content runs with
                // eventType 0.
                LayoutUpdater.eventType = 0;
                layoutRange(document,info.getOffset(),info.getLength(),editor);
            }else if(EditOps.isTextAreaType(contentType) || contentType == 13 || DocumentUndoManager.updating){
                //文档被修改时
                long offset = info.getOffset();
                // Offsets whose edit area is this value are handled by shape: when not editing,
                // the text box at that offset; while editing, every selected solid object.
                if(MUtilities.getEditArea(offset) == 5764607523034234880L){
                    if(!editor.isEditing()){
                        ShapeObject draw = WPShapeUtil.getTextBoxByOffset(document, offset);
                        if(draw != null){
                            layoutObjectMode(draw,editor,1);
                        }
                    }else{
                        ShapeObject[] dels = WPShapeUtil.getSolidObjBySelectArray(editor);
                        if(dels != null){
                            for(int i=0;i<dels.length;i++){
                                layoutObjectMode(dels[i],editor,1);
                            }
                        }
                    }
                }else {
                    // Otherwise the info's layout-linked objects are laid out, skipping any that
                    // NodeChain reports as linked.
                    ShapeObject[] forObjs = info.getLayoutLinkObject();
                    if(forObjs != null){
                        for(int i=0;i<forObjs.length;i++){
                            if(!NodeChain.isLinked(forObjs[i])){
                                layoutObjectMode(forObjs[i],editor,1);
                            }
                        }
                    }
                }
            }else if(editObject != null){
                layoutObjectMode(editObject,editor,1);
            }
            // Reset after every branch so a later edit starts with no stale type.
            LayoutUpdater.eventType = 0;
        }
    }
}
