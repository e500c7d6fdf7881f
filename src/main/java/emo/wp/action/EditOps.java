package emo.wp.action;

import android.view.View;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;
import emo.hit.editor.ObjectEditor;
import emo.sheet.AuxSheet;
import emo.sheet.undo.CompoundEdit;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextElement;
import emo.text.style2.UndoableEditor;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.model.WPDocument;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;

/**
 * Helpers of the word-processing editors. A document offset carries its edit area in its top four
 * bits (0 the main text, 1 and 2 the headers and footers, 3 and 4 the notes, 5 the text of shapes
 * and text boxes: 0x5000000000000000L and up), the position inside the area in the rest.
 */
public final class EditOps {
    /** The edit area of the text of shapes and text boxes. */
    public static final int TEXTBOX_AREA = 5;

    /**
     * The editor that edits text now (the one last attached).
     */
    private static WpEditView activeTextPane;

    /**
     * The editing mode PresentationUtil sets (setEditingMode) and reads back (isWpMode); a slide
     * show clears it (SlideShowView.resetLock).
     */
    private static boolean editingMode;

    private EditOps() {
    }

    public static void setEditingMode(boolean editing) {
        editingMode = editing;
    }

    /**
     * Whether the editing mode is on (while it is, the text views skip their paragraph highlights
     * and run backgrounds).
     */
    public static boolean isEnabled() {
        return editingMode;
    }

    /**
     * The edit area of the offset (its top four bits).
     */
    public static int getAreaTypeIndex(long offset) {
        return (int) (offset >> 60);
    }

    public static int getAreaType(long offset) {
        return getAreaTypeIndex(offset);
    }

    public static int getArea(long offset) {
        return getAreaTypeIndex(offset);
    }

    /**
     * Makes the edit area of offset the edited one: an offset in the headers or footers (area
     * types 1 and 2) enters their editing, any other area leaves it, at the view's editing point,
     * as a tap does (HeaderFooterMouseHandler, DeleteAction.switchHeaderFooter). The flag (false
     * at every caller) is read nowhere.
     */
    public static void switchToArea(WpEditView view, long offset, boolean flag) {
        int type = getAreaType(offset);
        view.handleFocusGain(type == 1 || type == 2, view.getEditingPoint(), type == 1);
    }

    public static int getEditAreaType(long offset) {
        return getAreaTypeIndex(offset);
    }

    /**
     * Whether the editor component type is one of the word document's own text views (0, 1, 2
     * and 4: the views that RevisionCommentLayout gives comment margins to); a child editor inside
     * one (13) and the shape, cell and slide editors are not.
     */
    public static boolean isWordComponent(int componentType) {
        return componentType == 0 || componentType == 1 || componentType == 2 || componentType == 4;
    }

    /**
     * Whether the component type is a presentation's text view (10 a slide's texts, 11 its notes),
     * whose document keeps no shape layers of its own: the slides hold the shapes. A shape mediator
     * drops its document's layers when such a view registers (WPShapeMediator.registerView); the
     * word document's views (isWordComponent), whose shapes the layers list, keep them. A reading
     * from its one caller: the views that register on a touch (BaseMouseHandler.checkShapeHit) are
     * the word views, and their shapes are to stay hit.
     */
    public static boolean isMainComponent(int componentType) {
        return componentType == 10 || componentType == 11;
    }

    /**
     * Whether the component type is a slide's text editor (10 a new slide's placeholder text, 14 an
     * opened slide's shape text): zoomed by the slide view's scale, laid over its text area, in the
     * presentation's edit mode.
     */
    public static boolean isSlideTextType(int componentType) {
        return componentType == 10 || componentType == 14;
    }

    /**
     * Whether the component type is one of the text fields of the user interface (15 to 18: the
     * documents WPDocument.isBeanComponent names so, whose dot WPCaret keeps off the area end):
     * editors with no shapes and no mediator, whose clip belongs to no application, so that the
     * action manager's preparations, the shape selection and the clip targets leave them out.
     */
    public static boolean isHeaderType(int componentType) {
        return componentType >= 15 && componentType <= 18;
    }

    /**
     * Whether the editor is one of the component text fields (15 to 18, the component-type
     * documents of WPDocument.isBeanComponent): WPCaret fits their caret into the view's insets and
     * leaves the document's edit-mode tracking out for them.
     */
    public static boolean isFieldComponent(int componentType) {
        return componentType >= 15 && componentType <= 18;
    }

    /**
     * Whether the component type is a sheet's cell text editor: 7 (the one CellEditor creates) and
     * 24, which ShapeTextObject treats with it throughout; with the sheet's shape texts (12) they
     * make the clip the spreadsheet's (ClipboardPaster: index 0) and paste as plain text.
     */
    public static boolean isShapeType(int componentType) {
        return componentType == 7 || componentType == 24;
    }

    /**
     * Whether the component type edits a text area of the word document (the same views as
     * isWordComponent; callers add 13 for a child editor).
     */
    public static boolean isTextAreaType(int componentType) {
        return isWordComponent(componentType);
    }

    /**
     * The area bits of the offset, 0 for an offset in the main text.
     */
    public static long highBits(long offset) {
        return offset & 0xF000000000000000L;
    }

    public static boolean isTextBoxOffset(long offset) {
        return getAreaTypeIndex(offset) == TEXTBOX_AREA;
    }

    /**
     * Whether the offset is in the text of a text box while the editor of the component type is a
     * word document's text view (the text box's text is edited in place there).
     */
    public static boolean isTextBoxOffset(int componentType, long offset) {
        return isTextAreaType(componentType) && isTextBoxOffset(offset);
    }

    public static boolean isTextBoxArea(int componentType, long offset) {
        return isTextBoxOffset(componentType, offset);
    }

    public static int getAreaIndex(long offset) {
        return getAreaTypeIndex(offset);
    }

    /**
     * Whether the offset is in the text of a shape or text box of the document (its edit area).
     */
    public static boolean isInTextBox(DocumentModel doc, long offset) {
        return isTextBoxOffset(offset);
    }

    public static boolean isTextArea(int componentType) {
        return isTextAreaType(componentType);
    }

    /**
     * The first offset of the edit area of the offset in the editor's document.
     */
    public static long getAreaStartOffset(WpEditView view, long offset) {
        return EditHelper.getAreaStart(view.getDocument(), offset);
    }

    /**
     * The end of the edit area of the offset in the editor's document.
     */
    public static long getAreaEndOffset(WpEditView view, long offset) {
        return EditHelper.getAreaEnd(view.getDocument(), offset);
    }

    /**
     * The end of the paragraph of the offset in the editor's document.
     */
    public static long getParaEndOffset(WpEditView view, long offset) {
        return EditHelper.getLineEnd(view.getDocument(), offset);
    }

    /**
     * The section of the editor's document that holds the offset.
     */
    public static DocElement getSectionAtOffset(WpEditView view, long offset) {
        return view.getDocument().getSection(offset);
    }

    /**
     * Tells the editor's control handler that the caret or selection was set, so the selection of
     * a shape anchored at it follows (ShapeCaretHandler.handleSelectionChange).
     */
    public static void notifyControlHandler(WpEditView view) {
        ShapeCaretHandler handler = view.getControlHandler();
        if (handler != null) {
            handler.handleSelectionChange(view);
        }
    }

    /**
     * Brings the editor's shape mediator in step with its selected objects after an edit (the
     * caret shows or hides, the edit state follows: what WPShapeMediator does after a selection
     * changes).
     */
    public static void syncMediatorState(WpEditView view) {
        WPShapeMediator mediator = view.getMediator();
        if (mediator != null) {
            mediator.synchronizeState(mediator.getSelectedObjects());
        }
    }

    /**
     * The section that holds the editor's caret.
     */
    public static DocElement getSectionElement(WpEditView view) {
        return getSectionAtOffset(view, view.getCaret().getOffset());
    }

    /**
     * Whether the offset is in the text of a shape or text box (the editor does not matter: the
     * area is in the offset).
     */
    public static boolean isInTextBoxOffset(WpEditView view, long offset) {
        return isTextBoxOffset(offset);
    }

    /**
     * The anchor offset of the shape in the editor's document (a grouped child's is its top
     * group's).
     */
    public static long getObjectOffset(WpEditView view, ShapeObject shape) {
        return WPShapeUtil.getShapeOffset(view.getDocument(), shape);
    }

    /**
     * The first anchor offset (in document order) of the shapes, -1 when there are none.
     */
    public static long getFirstShapeOffset(DocumentModel doc, ShapeObject[] shapes) {
        long first = -1L;
        if (shapes == null)
            return first;
        for (ShapeObject shape : shapes) {
            if (shape == null)
                continue;
            long offset = WPShapeUtil.getShapeOffset(doc, shape);
            if (first < 0 || offset < first)
                first = offset;
        }
        return first;
    }

    public static long getShapesOffset(DocumentModel doc, ShapeObject[] shapes) {
        return getFirstShapeOffset(doc, shapes);
    }

    /**
     * The attribute manager of the document whose shapes the mediator edits: the document of the
     * text editor the mediator's view holds, else that of the active text editor.
     */
    public static AttrStyleManager getAttributeStyleManagerOf(ObjectEditor ctrl) {
        WpEditView view = null;
        if (ctrl != null && ctrl.getView() != null) {
            View editor = ctrl.getView().getEditor();
            if (editor instanceof WpEditView)
                view = (WpEditView) editor;
        }
        if (view == null)
            view = activeTextPane;
        return view == null || view.getDocument() == null ? null : view.getDocument().getAttributeStyleManager();
    }

    /**
     * The editor view of the mediator's view (the text editor its shapes lie in), else the active
     * text editor.
     */
    public static View getActiveView(ObjectEditor ctrl) {
        View editor = ctrl != null && ctrl.getView() != null ? ctrl.getView().getEditor() : null;
        return editor != null ? editor : activeTextPane;
    }

    /**
     * The undo manager of the text editor of the mediator (getActiveView), null when there is none.
     */
    public static UndoableEditor getUndoManagerOf(ObjectEditor ctrl) {
        View view = getActiveView(ctrl);
        return view instanceof WpEditView ? ((WpEditView) view).getUndoManager() : null;
    }

    /**
     * Applies the attributes to the whole text of the shapes (a group's members for a group):
     * applyType 0 to the characters, 1 to the paragraphs (alignment, line spacing), as
     * DeleteAction's shape formats pass them. The changes become one undo step with the name.
     */
    public static void applyToShapes(View view, ShapeObject[] shapes, AttributeArraySet attrs, int applyType,
            UndoableEditor undo, String name) {
        boolean collect = undo != null && !isCollecting(undo);
        if (collect)
            undo.initActiveEdit(new CompoundEdit());
        applyToShapeTexts(shapes, attrs, applyType);
        if (collect && isCollecting(undo))
            ((CompoundEdit) undo.getActiveUndoEdit()).end();
        if (undo != null)
            undo.fireUndoActionName(name);
        if (view != null)
            view.invalidate();
    }

    /**
     * Leaves the shapes' touch handling out of the next touches (WpEditView.setShapeMouseFlag(false):
     * isShapeDisabled then holds until a hit check finds a shape again), as the shape mediator does
     * when it deselects all or ends ink marking: DeleteAction before an edit (canHandle bit 8,
     * beside the view's ink mark going off) and when the view mode changes (onIntEnd). Reading to
     * review: the "shape mouse state" read as that flag.
     */
    public static void clearShapeMouseState(WpEditView view) {
        if (view != null)
            view.setShapeMouseFlag(false);
    }

    /**
     * Types the text over the view's selection (the input attributes, the caret after it) as one
     * undo step with the name: DeleteAction.insertTextRun, inside its startEdit/endEdit bracket,
     * which collects the step. Reading to review: the string read as the text to insert (the
     * caller's name and its INSERT_TEXT step), not as a style name.
     */
    public static void applyNamedStyle(WpEditView view, String text, UndoableEditor undo, String name) {
        if (view == null || text == null)
            return;
        boolean collect = undo != null && !isCollecting(undo);
        if (collect)
            undo.initActiveEdit(new CompoundEdit());
        view.replaceSelectionText(text);
        if (collect && isCollecting(undo))
            ((CompoundEdit) undo.getActiveUndoEdit()).end();
        if (undo != null)
            undo.fireUndoActionName(name);
    }

    private static boolean isCollecting(UndoableEditor undo) {
        return undo.getActiveUndoEdit() instanceof CompoundEdit
                && ((CompoundEdit) undo.getActiveUndoEdit()).isInProgress();
    }

    private static void applyToShapeTexts(ShapeObject[] shapes, AttributeArraySet attrs, int applyType) {
        if (shapes == null)
            return;
        for (ShapeObject shape : shapes) {
            if (shape == null)
                continue;
            if (shape.getContent() instanceof ShapeTextObject) {
                ShapeTextObject text = (ShapeTextObject) shape.getContent();
                DocumentModel doc = text.getEditorView().getDocument();
                ComposeElement element = text.getOrCreateElement();
                long start = element.getStartOffset(doc);
                long length = element.getLength(doc);
                if (applyType == 1)
                    doc.setParagraphAttributes(start, length, attrs);
                else
                    doc.setLeafAttributes(start, length, attrs);
            } else {
                applyToShapeTexts(shape.getChildShapes(), attrs, applyType);
            }
        }
    }

    /**
     * Puts a page of the size into the section attributes (the paper entry: width, height,
     * orientation in tenths of a point, as AttrStyleManager keeps it; the orientation the set
     * had stays). The cell and text-box editors lay their text out on such a page.
     */
    public static void setSectionPaperSize(AttrStyleManager mgr, AttributeArraySet attrs, float width, float height) {
        AttrStyleManager.setSectionPaper(attrs, paperOf(AttrStyleManager.getSectionPaper(attrs), width, height));
    }

    private static short[] paperOf(short[] old, float width, float height) {
        return new short[] {(short) Math.round(width * 10), (short) Math.round(height * 10),
                old != null && old.length > 2 ? old[2] : 0};
    }

    /**
     * Gives the section element (a text box's or cell's composed text) a page of the size; its
     * margins and orientation stay.
     */
    public static void setPageSize(DocumentModel doc, ComposeElement element, float width, float height) {
        AttributeArraySet attrs = new AttributeArraySet();
        AttrStyleManager.setSectionPaper(attrs, paperOf(AttrStyleManager.getSectionPaper(element.getAttributes()), width, height));
        applySectionAttributes(doc, element, attrs);
    }

    /**
     * Gives the section element a page of the size with the four margins (the other margin slots:
     * gutter, header and footer distances stay).
     */
    public static void setPageSizeAndMargins(DocumentModel doc, ComposeElement element, float width, float height,
            float top, float left, float bottom, float right) {
        AttributeArraySet attrs = new AttributeArraySet();
        TextAttributes old = element.getAttributes();
        AttrStyleManager.setSectionPaper(attrs, paperOf(AttrStyleManager.getSectionPaper(old), width, height));
        short[] margins = AttrStyleManager.getSectionMargin(old);
        margins = margins == null || margins.length < 7 ? new short[7] : margins.clone();
        margins[0] = (short) Math.round(top * 10);
        margins[1] = (short) Math.round(bottom * 10);
        margins[2] = (short) Math.round(left * 10);
        margins[3] = (short) Math.round(right * 10);
        AttrStyleManager.setSectionMargin(attrs, margins);
        applySectionAttributes(doc, element, attrs);
    }

    /**
     * setPageSizeAndMargins with the margins in the order left, top, right, bottom (a shape's
     * insets, as the diagram importer reads them).
     */
    public static void setPaperAndMargin(DocumentModel doc, ComposeElement element, float width, float height,
            float left, float top, float right, float bottom) {
        setPageSizeAndMargins(doc, element, width, height, top, left, bottom, right);
    }

    private static void applySectionAttributes(DocumentModel doc, ComposeElement element, AttributeArraySet attrs) {
        AttrStyleManager mgr = doc.getAttributeStyleManager();
        element.setAttrsID(mgr.addAttrToElement(element, null, attrs), doc);
    }

    /**
     * The shape selected in the editor's document (the first one), null when none is.
     */
    public static ShapeObject getSelectedShape(WpEditView view) {
        if (view == null || view.getMediator() == null)
            return null;
        ShapeObject[] selected = view.getMediator().getSelectedObjects();
        return selected == null || selected.length == 0 ? null : selected[0];
    }

    /**
     * Whether a shape of the editor's document is selected while its text is not being edited.
     */
    public static boolean isObjectSelectedNoEdit(WpEditView view) {
        return getSelectedShape(view) != null && !view.getMediator().getView().isEditing();
    }

    /**
     * Whether no shape of the editor's document is selected, or the selected one is not in edit
     * (its content is not being edited); the shape drag's auto-scroll runs otherwise.
     */
    public static boolean isNullOrNoEdit(WpEditView view) {
        return getSelectedShape(view) == null || !view.getMediator().getView().isEditing();
    }

    /**
     * The start of the editor's selection (its caret when nothing is selected).
     */
    public static long getSelectionStartOffset(WpEditView view) {
        return view.getSelectionStart();
    }

    /**
     * Selects from start to end, as moveCaret.
     */
    public static void selectRange(WpEditView view, long start, long end, boolean scroll) {
        moveCaret(view, start, end, scroll);
    }

    /**
     * Whether the character ends a paragraph (a break goes in after it without a new paragraph
     * mark of its own).
     */
    public static boolean isSeparatorChar(char c) {
        return c == '\n' || c == '\r';
    }

    /**
     * Whether the leaf only ends a paragraph: its characters (the first length of them) are all
     * paragraph marks, so that it feeds no character style (TextAttrHelper).
     */
    public static boolean endsWithChars(DocElement leaf, int length) {
        if (!(leaf instanceof TextElement))
            return false;
        char[] chars = ((TextElement) leaf).getChars();
        int count = chars == null ? 0 : Math.min(length, chars.length);
        if (count == 0)
            return false;
        for (int i = 0; i < count; i++) {
            if (!isSeparatorChar(chars[i]))
                return false;
        }
        return true;
    }

    /**
     * The three texts one after another.
     */
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Whether the offset lies in the editor's selection.
     */
    public static boolean isOffsetSelected(WpEditView view, long offset) {
        return view != null && view.hasTextSelection() && offset >= view.getSelectionStart()
                && offset < view.getSelectionEnd();
    }

    /**
     * Selects from mark to dot (a caret when equal); with scroll the dot is brought into view.
     */
    public static void moveCaret(WpEditView view, long mark, long dot, boolean scroll) {
        if (view == null)
            return;
        view.select(mark, dot);
        if (scroll && view.getCaret() instanceof WPCaret)
            ((WPCaret) view.getCaret()).ensureVisible(dot, false);
    }

    /**
     * Scrolls the editor so that the offset is shown (with the given bias, as the caret scrolls to
     * its dot).
     */
    public static void scrollToOffset(WpEditView view, long offset, boolean bias) {
        if (view != null && view.getCaret() != null)
            view.getCaret().ensureVisible(offset, bias);
    }

    /**
     * Grows (or shrinks) the font size of every run from start to end by diff points, the run's
     * size read as its paragraph gives it (TreeLayout fits a diagram node's text to its new box).
     */
    public static void scaleFontSize(DocumentModel doc, long start, long end, boolean grow, float diff) {
        long pos = start;
        while (pos < end) {
            DocElement leaf = doc.getLeaf(pos);
            if (leaf == null)
                break;
            long leafEnd = Math.min(leaf.getEndOffset(doc), end);
            if (leafEnd <= pos)
                break;
            DocElement para = doc.getParagraph(pos);
            float size = AttrStyleManager.getFontSize(leaf.getAttributes(),
                    para == null ? null : para.getAttributes());
            AttributeArraySet attrs = new AttributeArraySet();
            AttrStyleManager.setFontSize(attrs, grow ? size + diff : size - diff);
            doc.setLeafAttributes(pos, leafEnd - pos, attrs);
            pos = leafEnd;
        }
    }

    /**
     * Puts the selection saved before an edit back (mark, then dot), without scrolling.
     */
    public static void restoreSelection(WpEditView view, long mark, long dot) {
        moveCaret(view, mark, dot, false);
    }

    /**
     * Repaints the editor (after an edit the layout already holds, e.g. a bookmark change).
     */
    public static void fireRepaint(WpEditView view) {
        if (view != null)
            view.repaintView();
    }

    /**
     * Repaints the text from offset on for length characters (the view repaints as a whole).
     */
    public static void repaintRange(WpEditView view, long offset, long length) {
        if (view != null && length > 0)
            view.repaintView();
    }

    /**
     * Sets the character attributes of length characters from offset in the editor's document
     * (the paragraph's last character takes the input attributes with it).
     */
    public static void setLeafAttributes3(WpEditView view, long offset, int length, TextAttributes attrs) {
        view.getDocument().setLeafAttributes(offset, length, attrs);
    }

    /**
     * Whether a bookmark of the editor's document lies within start..end (a collapsed one at a
     * position inside it), as BookmarkHandler.getBookmarks gives them.
     */
    public static boolean hasBookmarkInRange(WpEditView view, long start, long end) {
        BookmarkHandler handler = (BookmarkHandler) view.getDocument().getHandler(0);
        Bookmark[] marks = handler == null ? null : handler.getBookmarks(start, end);
        return marks != null && marks.length > 0;
    }

    /**
     * The start of the table that holds the offset in the editor's document, -1 outside a table.
     */
    public static long getTableStartOffset(WpEditView view, long offset) {
        SheetView table = CellMerge.findTableAt(offset, view.getDocument());
        return table == null ? -1L : table.getStartPos();
    }

    /**
     * Whether the text from start to end is one run that stands for a shape (a shape anchored in
     * the text: AttrStyleManager.isAutoshape of its leaf).
     */
    public static boolean isAutoshapeRange(WpEditView view, long start, long end) {
        if (view == null || start >= end)
            return false;
        DocumentModel doc = view.getDocument();
        DocElement leaf = doc.getLeaf(start);
        return leaf != null && AttrStyleManager.isAutoshape(leaf.getAttributes()) && leaf.getEndOffset(doc) >= end;
    }

    /**
     * The document offset at the view point; negative where the view finds none (before it is
     * laid out), which the touch handlers answer with a hit test of the point alone.
     */
    public static long getOffsetAtPoint(WpEditView view, Point p) {
        return p == null ? -1L : view.pointToOffset(p.x, p.y);
    }

    /**
     * Whether the shape is the other one or lies directly inside it (the picture in a selected
     * text box): BaseMouseHandler keeps the selection then.
     */
    public static boolean isSameOrParentObject(ShapeObject shape, ShapeObject other) {
        return shape != null && (shape == other || shape.getParentShape() == other);
    }

    /**
     * Whether the array (the mediator's selection) holds any shape.
     */
    public static boolean hasShapes(ShapeObject[] shapes) {
        return shapes != null && shapes.length > 0;
    }

    /**
     * Whether the range lies inside one of the document's editable regions: the bookmarks of type
     * 7 that protection mode 6 leaves open (ProtectUtil; no region, no edit).
     */
    public static boolean isBookmarkRange(DocumentModel doc, long offset, long length) {
        BookmarkHandler handler = (BookmarkHandler) doc.getHandler(0);
        Bookmark[] regions = handler == null ? null : handler.getAllBookmark(7);
        if (regions == null)
            return false;
        for (Bookmark region : regions) {
            if (handler.hasTextProtectBookmark(offset, offset + length, region))
                return true;
        }
        return false;
    }

    /**
     * isBookmarkRange in the view's document.
     */
    public static boolean isRangeInside(WpEditView view, long offset, long length) {
        return isBookmarkRange(view.getDocument(), offset, length);
    }

    /**
     * The point form of isBookmarkRange: whether the offset lies in one of the editable regions of
     * protection mode 6. With wholeChar the character at the offset (a shape's anchor) must lie in
     * it, otherwise the position (a caret, which may stand at a region's end).
     */
    public static boolean isBookmarkAt(DocumentModel doc, long offset, boolean wholeChar) {
        return isBookmarkRange(doc, offset, wholeChar ? 1L : 0L);
    }

    /**
     * isBookmarkAt in the view's document (ProtectUtil.canEditAt for protection mode 6; shape
     * anchors are tested as whole characters).
     */
    public static boolean isFieldAt(WpEditView view, long offset, boolean wholeChar) {
        return isBookmarkAt(view.getDocument(), offset, wholeChar);
    }

    /**
     * Whether the view edits the document as pages: view type 1 (DeleteAction's "page edit
     * state").
     */
    public static boolean isPageMode(WpEditView view) {
        return view.getViewType() == 1;
    }

    /**
     * Whether the text at the offset runs vertically: the text direction of its section (a text
     * box's own element for its text) is neither 0 nor 4, the two horizontal directions
     * ShapeTextObject tells apart from the others.
     */
    public static boolean isVerticalText(WpEditView view, long offset) {
        DocElement section = view.getDocument().getSection(offset);
        int direction = section == null ? 0 : AttrStyleManager.getTextDirection(section.getAttributes());
        return direction != 0 && direction != 4;
    }

    /**
     * The editor of a word document's body: component type 0, the page view EditorControl opens
     * in (action 216 switches it to 2 and back).
     */
    public static WpEditView createViewForDocument(DocumentModel doc) {
        WpEditView view = new WpEditView(doc, 0);
        // the body editor takes the keyboard's keys when focused (WpEditView.onKeyDown)
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // the document's shapes (its mediator, handler 2) shown in the editor's shape view, and the
        // edit mode of the body (WPTypedEditMode 0) installing the caret and the other handlers
        view.setMediator((WPShapeMediator) doc.getHandler(2));
        WPTypedEditMode mode = new WPTypedEditMode(view, 0);
        // the body editor's shape view is the document's main one (WPShapeView.initMainView)
        showShapes(doc, (WPShapeView) mode.getPaintState(view));
        view.attachView();
        view.setViewState(mode);
        mode.reset();
        return view;
    }

    /**
     * A text editor of the component type over the text document of the sheet and type (the one
     * ShapeTextObject.getDocumentFor keeps for them); null when the sheet has none.
     */
    public static WpEditView createEditor(AuxSheet sheet, int componentType) {
        DocumentModel doc = ShapeTextObject.getDocumentFor(sheet, componentType);
        if (doc == null) {
            return null;
        }
        WpEditView view = new WpEditView(doc, componentType);
        // the text's shapes (its document's mediator, handler 2) in the editor's own shape view,
        // as the body editor has them (createViewForDocument); the caret asks them (WPCaret)
        view.setMediator((WPShapeMediator) doc.getHandler(2));
        showShapes(doc, new WPShapeView(view));
        // laid out as the body editor is (attachView): the shapes' texts are laid out in it before
        // one is edited (ShapeTextObject.createState reads its layout's root, as a slide's new
        // placeholders do); the editor that edits text now stays the one it was
        WpEditView active = activeTextPane;
        view.attachView();
        activeTextPane = active;
        // a slide's text is zoomed by its own view type (ZoomController's 10 and 14), the zoom its
        // edit gives it (ShapeTextObject.applyZoom: the slide view's scale), and takes the
        // keyboard's keys while it edits (focused as ShapeTextObject.beginEdit adds it)
        if (isSlideTextType(componentType)) {
            view.switchView(componentType);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        return view;
    }

    /** The shape view becomes the document's main one, shown by the document's shape mediator (handler 2). */
    private static void showShapes(DocumentModel doc, WPShapeView shapeView) {
        ((WPDocument) doc).setShapeView(shapeView);
        shapeView.initMainView();
        ((WPShapeMediator) doc.getHandler(2)).registerView(shapeView);
    }

    /**
     * The editor of a sheet's cell text (ShapeTextObject.getEditor2 asks it for types 7, 24 and 19):
     * a text editor like createEditor's; the cell editor proper (type 7) gets its mode,
     * ProtectViewMode, whose setup is written for view type 7 (the other types get the mode
     * ShapeTextObject installs when their editing starts, CaretModeController, which sets 19 up
     * read only).
     */
    public static WpEditView createCellEditor(AuxSheet sheet, int componentType) {
        WpEditView view = createEditor(sheet, componentType);
        if (view != null && componentType == 7) {
            // installed as createViewForDocument installs the body's: set, then reset (its setup:
            // the action manager, the mouse handler a tap in the cell goes to)
            ProtectViewMode mode = new ProtectViewMode(view, componentType);
            view.setViewState(mode);
            mode.reset();
            // zoomed by its own view type, as a slide's text is: the zoom its edit gives it (the
            // sheet's), not the text areas' shared one
            view.switchView(componentType);
        }
        return view;
    }

    /**
     * The editor of a presentation's notes text (component type 11) on its sheet.
     */
    public static WpEditView createTextPane(AuxSheet sheet) {
        WpEditView view = createEditor(sheet, 11);
        // its mode, as PresentationView gives the outline pane its own (PageModeController's mode
        // 11: the notes' caret and typing, the attached note's block)
        if (view != null) {
            view.setViewState(new emo.pg.layout.PageModeController(view, 11));
        }
        return view;
    }

    public static WpEditView getActiveTextPane() {
        return activeTextPane;
    }

    public static WpEditView getActiveView() {
        return activeTextPane;
    }

    public static WpEditView getActiveTextPaneForType() {
        return activeTextPane;
    }

    /**
     * Called by an editor that becomes the one the user edits in (WpEditView.attachView); a
     * disposed editor is dropped.
     */
    public static void setActiveTextPane(WpEditView view) {
        activeTextPane = view;
    }

    /**
     * Drops what EditOps holds for the running editors (EditorControl's teardown releases the
     * static state of the word editors).
     */
    public static void reset() {
        activeTextPane = null;
        editingMode = false;
    }

    /**
     * Lays the editor's document out again from its model (after attributes of the whole text
     * changed).
     */
    public static void relayout(WpEditView view) {
        if (view != null)
            view.refreshDocument();
    }

    /**
     * Lays a text object's text out again after its content changed under it (the presentation
     * paste puts paragraphs into the object's document directly).
     */
    public static void refreshTextObject(ShapeTextObject textObject) {
        if (textObject != null)
            textObject.relayout();
    }

    /**
     * Called for an editor that is being taken down (PresentationView drops its outline pane): it
     * stops being the active one.
     */
    public static void onViewReset(WpEditView view) {
        if (view != null && activeTextPane == view)
            activeTextPane = null;
    }

    /**
     * The text with the unit name after it ("2.5" and "cm" give "2.5cm").
     */
    public static String concat(String text, String unit) {
        return unit == null ? text : text + unit;
    }

    /**
     * Whether the caret point (x, y: zoomed document pixels, as WPCaret places the caret) lies in
     * the part of the document the view shows; rect is filled with that part
     * (WpEditView.computeVisibleRect: scroll position and view size, the same coordinates). The
     * dot and its bias are not needed for the test.
     */
    public static boolean isCaretInside(com.android.java.awt.Rectangle rect, long dot, boolean bias, int x, int y,
            WpEditView view) {
        if (view == null) {
            return false;
        }
        if (rect == null) {
            rect = new com.android.java.awt.Rectangle();
        }
        view.computeVisibleRect(rect);
        return rect.contains(x, y);
    }

    /**
     * Whether the component type is the presentation's notes pane (11: createTextPane makes the
     * notes editor with it, and CaretEdit gives a caret of type 11 back to the notes view, focus
     * view 3); its hover goes straight to the text mouse handler (BaseMouseHandler).
     */
    public static boolean isNoteType(int componentType) {
        return componentType == 11;
    }
    /**
     * After the selected paragraphs are centred (DeleteAction.setParaAlignment, alignment 1):
     * removes the spaces (U+0020 and the ideographic U+3000) at the start of each selected
     * paragraph, which would keep the centred text off the centre. The paragraphs of all the
     * selected ranges (getSelectionArray2: count, unused, then start/end pairs) are taken from the
     * last back, so the offsets still to visit do not move; a paragraph made only of spaces keeps
     * them. Reading to review: which characters count as spaces (tabs are kept).
     */
    public static void removeLeadingSpaces(WpEditView view) {
        DocumentModel doc = view.getDocument();
        if (doc == null) {
            return;
        }
        long[] ranges = view.getSelectionArray2();
        java.util.TreeSet<Long> starts = new java.util.TreeSet<Long>();
        for (int r = 0; r < (int) ranges[0] && 3 + 2 * r < ranges.length; r++) {
            long start = ranges[2 + 2 * r];
            long end = Math.max(start, ranges[3 + 2 * r]);
            for (long pos = start; ; ) {
                DocElement para = doc.getParagraph(pos);
                if (para == null) {
                    break;
                }
                long paraStart = para.getStartOffset(doc);
                long paraEnd = para.getEndOffset(doc);
                starts.add(paraStart);
                if (paraEnd <= pos || paraEnd >= end) {
                    break;
                }
                pos = paraEnd;
            }
        }
        for (Long paraStart : starts.descendingSet()) {
            DocElement para = doc.getParagraph(paraStart);
            long paraEnd = para == null ? paraStart : para.getEndOffset(doc);
            long n = 0;
            for (char c; paraStart + n < paraEnd - 1
                    && ((c = doc.getChar(paraStart + n)) == ' ' || c == '\u3000'); n++) {
            }
            if (n > 0 && paraStart + n < paraEnd - 1) {
                doc.remove(paraStart, n);
            }
        }
    }

    /**
     * The width and height (layout pixels) of the shape anchored at the offset in the editor's
     * document (WPShapeUtil.getShapeByOffset), swapped when sideways is set and the shape is turned
     * on its side (Alignment.isSidewaysAngle); {0, 0} when no shape is anchored there.
     */
    public static float[] getShapeSize(WpEditView view, long offset, boolean sideways) {
        ShapeObject shape = view == null ? null : WPShapeUtil.getShapeByOffset(view.getDocument(), offset);
        if (shape == null) {
            return new float[] {0f, 0f};
        }
        if (sideways && app.text.warp.Alignment.isSidewaysAngle(shape.getRotationAngle())) {
            return new float[] {shape.getHeight(), shape.getWidth()};
        }
        return new float[] {shape.getWidth(), shape.getHeight()};
    }

    /**
     * Places the caret at offset again (ShapeCaretHandler, after the caret's spacing changed): with
     * no selection (empty) a caret from offset + markShift to offset + dotShift, a selection is
     * kept; with scroll the offset is brought into view. The last two flags are read nowhere.
     */
    public static void moveCaretAndSelectFull(boolean scroll, WpEditView view, long offset, long markShift,
            long dotShift, boolean empty, boolean flag1, boolean flag2) {
        if (view == null)
            return;
        if (empty) {
            moveCaret(view, offset + markShift, offset + dotShift, scroll);
        } else if (scroll) {
            scrollToOffset(view, offset, false);
        }
    }

    /**
     * Whether the touch menu of an editor of this component type takes the compact form, with a
     * keyboard button last (CopyPasteMenu): the word document's own text views (isWordComponent).
     */
    public static boolean isCompactLayout(int componentType) {
        return isWordComponent(componentType);
    }

    /**
     * The touch menu's fill: the table overlay's auto fill is switched on (its fill handle then
     * fills the cells it is dragged over, SelectionOverlay.applyFill).
     */
    public static void fill(WpEditView view) {
        if (view != null && view.getFTState() != null) {
            view.getFTState().setAutoFilling(true);
            view.postInvalidate();
        }
    }

    /**
     * Whether the caret stands at the start of its laid-out line (TextLayout.getParagraphAt, with
     * the caret's bias): MouseHandler records it as the view's select-text status after a press or
     * move. Reading to review: what the status stands for.
     */
    public static boolean isCaretAtLineStart(WpEditView view) {
        long offset = view.getCaret().getOffset();
        emo.text.layout.TextRun line = emo.wp.layout.TextLayout.getParagraphAt(view, offset, view.getCaret().getBias());
        return line != null && line.getStartOffset(view.getDocument()) == offset;
    }

    /**
     * Whether the editor type is one of the default editor types whose built-in styles
     * AttrStyleHelper adds (0 to 3, and -1 for none): the others keep only the follow style.
     */
    public static boolean isEditorTypeHandled(int editorType) {
        return editorType == 0 || editorType == 1 || editorType == 2 || editorType == 3 || editorType == -1;
    }

    /**
     * The shape editing view last created (EditView attaches itself as it is built), kept as
     * activeTextPane keeps the text editor.
     */
    private static emo.hit.EditView attachedView;

    public static void attach(emo.hit.EditView view) {
        attachedView = view;
    }

    /**
     * A view that takes the screen from the editors (a slide show, SlideShowView) is attached: the
     * editor that was active stops being the one edited, as onViewReset drops a view taken down.
     */
    public static void onViewAttached(View view) {
        if (view != null)
            activeTextPane = null;
    }

    /**
     * Sets the editor's component type back to the main text's (0, as WPTypedEditMode's release
     * sets it): WPShapeUtil after a text box's shape leaf is taken out.
     */
    public static void resetComponentType(WpEditView view) {
        if (view != null) {
            view.setComponentType(0);
        }
    }
}
