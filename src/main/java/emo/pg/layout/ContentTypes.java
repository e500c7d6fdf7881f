package emo.pg.layout;

import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import emo.hit.editor.ObjectEditor;
import emo.i18n.IBreakIterator;
import emo.main.MainApp;
import emo.pg.data.PresentationModel;
import emo.pg.clipboard.PasteHelper;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.Table;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.text.handler.WpEditView;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.LayoutStateUpdater;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;


import com.android.java.awt.Color;

import java.util.ArrayList;

/**
 * Static helpers of the presentation's text: which document content types belong to a
 * presentation, the text panes of a presentation (outline, notes, the shape text being edited)
 * and the slide selection they drive.
 */
public final class ContentTypes {

    /**
     * The typing state of the slide text editors (0: no typing run open); the undo manager resets
     * it after an undo or redo.
     */
    public static int typingState;

    /** While set, the slide view paints nothing (SlideView.onDraw). */
    public static boolean paintSuspended;

    private ContentTypes() {
    }

    /**
     * Whether a document content type is one of a presentation's texts: 8 the outline, 9 and 10
     * the slide texts, 11 the notes, 14 the placeholders of masters and layouts (the set that
     * BulletUtils.isWhitespaceCode tests, and that WPDocument.setSupportFt and the comment layout
     * treat as presentation text).
     */
    public static boolean isPresentation(int contentType) {
        return contentType == 8 || contentType == 9 || contentType == 10 || contentType == 11
                || contentType == 14;
    }

    /**
     * The text editor of the shape being edited in the active mediator's view (a slide text
     * placeholder or text box), or null when no shape text is being edited.
     */
    public static WpEditView getActiveEditor() {
        ObjectEditor mediator = MainApp.getActiveMediator();
        if (mediator == null) {
            return null;
        }
        EditorView view = mediator.getView();
        if (view == null || !view.isEditing()) {
            return null;
        }
        Object editor = view.getEditor();
        return editor instanceof WpEditView ? (WpEditView) editor : null;
    }

    /**
     * Deletes the shape whose text the active view edits (a table of a presentation, component
     * 14: DeleteAction's delete of the table, or of all its rows or columns, takes the whole
     * shape): its text editing stops and the shape goes as the Delete command takes the
     * selection (ObjectEditor.delete, one undoable step).
     */
    public static void reset() {
        ObjectEditor mediator = MainApp.getActiveMediator();
        EditorView view = mediator == null ? null : mediator.getView();
        if (view == null || !view.isEditing()) {
            return;
        }
        ShapeObject shape = view.getEditObject();
        view.stopEdit();
        mediator.delete(shape);
    }

    /** Whether the text of a shape is being edited in the active view. */
    public static boolean isEditing() {
        return getActiveEditor() != null;
    }

    /**
     * The shape whose text the active editor edits, when that editor works on the given
     * document; null otherwise.
     */
    public static ShapeObject getCurrentShape(DocumentModel doc) {
        WpEditView editor = getActiveEditor();
        if (editor == null || editor.getDocument() != doc) {
            return null;
        }
        ShapeTextObject text = editor.getTextObject();
        return text != null ? text.getSolidObject() : null;
    }

    /** The shape being edited in the presentation's slide view (null when none is). */
    public static ShapeObject findSelectedShape(PresentationModel model) {
        if (model == null || model.getListenerHost() == null) {
            return null;
        }
        EditorView view = model.getListenerHost().getView();
        if (view == null || !view.isEditing()) {
            return null;
        }
        return view.getEditObject();
    }

    /** The outline pane of the presentation (null when it has no view yet). */
    public static WpEditView getOutlineView(PresentationModel model) {
        PresentationView pane = model != null ? model.getViewPane() : null;
        return pane != null ? pane.getOutlinePane() : null;
    }

    /** The notes pane of the presentation (null when it has no view yet, or none is made). */
    public static WpEditView getNotesEditor(PresentationModel model) {
        PresentationView pane = model != null ? model.getViewPane() : null;
        return pane != null ? pane.getNotePane() : null;
    }

    /**
     * The kind of the object selected in the slide view, -1 when none is (PageObjectController
     * sets it when the selection becomes empty).
     */
    private static int activeType = -1;

    public static void setActiveType(int type) {
        activeType = type;
    }

    /**
     * After the slide view became the edit view again (ObjectEditUtils.switchToEditView from the
     * outline or sorter view): the outline caret goes to the text of the first of the selected
     * slides (its level-0 paragraph, SlideLayoutUtils.getSlidesRange), so the outline and the
     * slide selection agree.
     */
    public static void updateOutline(PresentationModel model, int[] indexes) {
        WpEditView outline = getOutlineView(model);
        if (outline == null || outline.getDocument() == null || indexes == null || indexes.length == 0) {
            return;
        }
        int first = indexes[0];
        for (int index : indexes) {
            first = Math.min(first, index);
        }
        long start = SlideLayoutUtils.getSlidesRange(outline.getDocument(), first, first)[0];
        outline.select(start, start);
    }

    /**
     * Shows a slide's note section (a compose element of the notes document, Table's
     * getComposeElement) in the notes pane: the pane's caret goes to the start of the section.
     */
    public static void attachElement(WpEditView view, ComposeElement element) {
        if (view == null || element == null || view.getDocument() == null) {
            return;
        }
        long start = element.getStartOffset(view.getDocument());
        view.select(start, start);
    }

    /**
     * Ties a new notes pane to the presentation (PresentationView makes the pane): the current
     * slide's note section, made when the slide has none yet (Table.getOrCreateComposeElement;
     * ensureNotePane keeps the sheet's save flags round this call), is shown in it.
     */
    public static void attachEditView(PresentationModel model, WpEditView view) {
        emo.pg.layout2.SlideLayout page = model != null ? model.getCurrentPage() : null;
        if (page != null) {
            attachElement(view, page.getOrCreateComposeElement());
        }
    }

    /**
     * After the slide view started or stopped editing a shape's text: the undo state the
     * application shows follows the presentation's undo manager again (as DocumentUndoManager
     * reports it after its edits).
     */
    public static void updateEditorState(EditorView view, PresentationModel model) {
        PresentationView pane = model != null ? model.getViewPane() : null;
        if (pane != null) {
            MainApp.getInstance().updateUndo(pane.getUndoManager());
        }
    }

    /**
     * Makes the slide at index the current (and only selected) one and tells the page listeners
     * (the slide, outline and sorter views) with a selection event (kind 101).
     */
    public static void selectSlide(PresentationModel model, int index) {
        if (model == null || index < 0 || index >= model.getPageCountValue()) {
            return;
        }
        model.setSelectedIndex(index);
        SelectionEvent event = new SelectionEvent(model, 101);
        event.setSelectedIndex(index);
        model.fireSelectionEvent(event);
    }

    /**
     * After the caret moved (WPCaret, with the new dot and the mark): in the presentation's outline
     * (content type 8) the slide whose text holds the dot becomes the current slide (selectSlide,
     * so the slide and sorter views follow), when it is not already. Other texts are left alone.
     * Reading to review: the mark is not read (a selection over several slides keeps the dot's).
     */
    public static void updateSelection(WpEditView view, long dot, long mark) {
        DocumentModel doc = view == null ? null : view.getDocument();
        if (doc == null || doc.getContentType() != 8) {
            return;
        }
        PresentationModel model = SlideLayoutUtils.getPresentationModel(doc);
        if (model == null) {
            return;
        }
        int index = SlideLayoutUtils.getSectionIndexAt(doc, dot);
        if (index >= 0 && index != model.getCurrentIndex()) {
            selectSlide(model, index);
        }
    }

    /**
     * Whether a leaf of the text is clickable in the slide show: it carries a hyperlink, a click
     * action or a mouse-over action (the three values TextLayoutUtils.getClickableRegions records
     * for each region).
     */
    public static boolean isTextLeaf(DocElement leaf, AttrStyleManager styleManager) {
        if (leaf == null) {
            return false;
        }
        TextAttributes attrs = leaf.getAttributes();
        return AttrStyleManager.getHyperLink(attrs) != null || AttrStyleManager.getClickActionInfo(attrs) != null
                || AttrStyleManager.getMoveActionInfo(attrs) != null;
    }

    /**
     * The start of the leaf at offset in the view's text when that leaf is clickable (isTextLeaf:
     * a hyperlink, a click or a mouse-over action), -1 when it is not (CopyPasteMenu's click
     * handling opens the action of that run).
     */
    public static long resolveLeafStart(WpEditView view, long offset) {
        DocumentModel doc = view == null ? null : view.getDocument();
        DocElement leaf = doc == null || offset < 0 ? null : doc.getLeaf(offset);
        return leaf != null && isTextLeaf(leaf, doc.getAttributeStyleManager()) ? doc.getLeafStartOffset(offset) : -1L;
    }

    /** The end of the clickable leaf at offset, as resolveLeafStart; -1 when it is not clickable. */
    public static long resolveLeafEnd(WpEditView view, long offset) {
        DocumentModel doc = view == null ? null : view.getDocument();
        DocElement leaf = doc == null || offset < 0 ? null : doc.getLeaf(offset);
        return leaf != null && isTextLeaf(leaf, doc.getAttributeStyleManager()) ? doc.getLeafEndOffset(offset) : -1L;
    }

    /**
     * The offset where the word that starts at offset ends (the next boundary of the layout's word
     * break iterator within the paragraph); the paragraph end when no boundary follows. Always
     * past offset while offset lies before the paragraph mark, so the callers' word loops advance.
     */
    public static long nextWordBoundary(DocumentModel doc, long offset) {
        DocElement paragraph = doc.getParagraph(offset);
        long end = paragraph != null ? paragraph.getEndOffset(doc) : offset + 1L;
        if (offset >= end - 1L) {
            return end;
        }
        CharSegment text = doc.getText(offset, end - offset);
        int begin = text.getBeginIndex();
        IBreakIterator words = LayoutStateUpdater.getWordBreakIterator();
        int next;
        words.lock();
        try {
            words.beginIterator(false, false);
            words.setText(text, begin);
            next = words.following(begin);
            words.endIterator();
        } finally {
            words.unlock();
        }
        return next <= begin ? end : Math.min(end, offset + (next - begin));
    }

    /**
     * The outline offset where the text of slide index starts (its level-0 paragraph, the start
     * of SlideLayoutUtils.getSlideRange): the writers read a slide's title paragraph there when the
     * slide has no title shape.
     */
    public static long getSlideOffset(int index, DocumentModel doc) {
        long[] range = new long[2];
        SlideLayoutUtils.getSlideRange(doc, index, range);
        return range[0];
    }

    /** The shapes of the array that are not hidden (null for a null array). */
    public static ShapeObject[] filterVisible(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        ArrayList<ShapeObject> visible = new ArrayList<ShapeObject>(shapes.length);
        for (ShapeObject shape : shapes) {
            if (shape != null && !shape.isHidden()) {
                visible.add(shape);
            }
        }
        return visible.toArray(new ShapeObject[visible.size()]);
    }

    /**
     * Puts the field texts (date, footer, slide number, header) of the shape's page into the
     * field runs of a placeholder's text, as pasting does (PasteHelper.updateFieldText); the page
     * is the one holding the shape, or the page being edited. True when the text length changed,
     * so the callers lay the text out again.
     */
    public static boolean updateFields(DocumentModel doc, ShapeObject shape) {
        if (doc == null || shape == null || !(shape.getEditor() instanceof ShapeTextObject)) {
            return false;
        }
        ComposeElement element = ((ShapeTextObject) shape.getEditor()).getElement();
        PresentationModel model = SlideLayoutUtils.getPresentationModel(doc);
        Table page = model != null ? model.pageOf(shape) : null;
        if (element == null || page == null) {
            return false;
        }
        return PasteHelper.updateFieldText(null, doc, element.getStartOffset(doc), element.getEndOffset(doc), page) != 0L;
    }

    /**
     * Lays a placeholder's text out again for its frame after its kind, bounds or border flag
     * were set (SlideLayout), as ObjectPropertyEdit's redo and undo of the border flag do:
     * refreshAlignment on its text, then LayoutUpdater.layoutObjectMode in the presentation's
     * view. The document names the presentation the shape belongs to.
     */
    public static void registerShape(DocumentModel doc, ShapeObject shape) {
        if (doc != null) {
            registerShape(SlideLayoutUtils.getPresentationModel(doc), shape);
        }
    }

    /** registerShape for a shape of the presentation whose sheet is given. */
    public static void registerShape(emo.sheet.AuxSheet sheet, ShapeObject shape) {
        if (sheet != null) {
            registerShape(SlideLayoutUtils.findPresentationModel(sheet), shape);
        }
    }

    private static void registerShape(PresentationModel model, ShapeObject shape) {
        if (model == null || shape == null || !(shape.getContent() instanceof ShapeTextObject)) {
            return;
        }
        ((ShapeTextObject) shape.getContent()).refreshAlignment();
        PageObjectController host = model.getListenerHost();
        LayoutUpdater.layoutObjectMode(shape, host != null ? host.getView() : null, 0);
    }

    /**
     * Whether the shape is a slide placeholder whose text lives in the presentation's outline
     * document (a ShapeTextObject of component type 10, as the slides' title and body
     * placeholders are built). Copying takes that text with the slide's linked entries
     * (ClipboardHelper.copyLinkedItem tests the same type), so the per-shape copy and paste skip it.
     */
    public static boolean isContentShape(ShapeObject shape) {
        emo.draw.shape.ObjectEditor content = shape != null ? shape.getContent() : null;
        return content instanceof ShapeTextObject && ((ShapeTextObject) content).getComponentType() == 10;
    }

    /**
     * Whether the character is the placeholder a text keeps for an embedded object ('\u0001', the
     * shape character CaretNavigator.isShapeChar tests). With '\u0005', '\u0006' and '\b' it makes
     * the set of object characters ClipboardPaster drops from pasted plain text and TextSearcher
     * skips; the paste tests here (a one-character text that is only such a character is not text)
     * check those three themselves.
     */
    public static boolean isObjectChar(char c) {
        return c == '\u0001';
    }

    /**
     * Whether a shape's text element holds any text besides its paragraph marks.
     */
    public static boolean hasContent(ComposeElement element, Object sheet) {
        String text = element != null ? element.getText() : null;
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\r' && c != '\n') {
                return true;
            }
        }
        return false;
    }
    /**
     * Ends the input method's composition in the text of the shape being edited, so what was
     * being composed is in the document before the edit stops (AbstractSlideView.stopEdit, while
     * the editor is still attached; WpEditView.commitEdit).
     */
    public static void commitEdit(ShapeObject shape) {
        emo.draw.shape.ObjectEditor content = shape != null ? shape.getContent() : null;
        if (content instanceof ShapeTextObject) {
            WpEditView editor = ((ShapeTextObject) content).getEditorView();
            if (editor != null) {
                editor.commitEdit();
            }
        }
    }

    /**
     * The colour a run of a presentation's text is drawn in: a scheme colour (the run's font colour
     * scheme slot 0 to 7, run over paragraph) of the text being edited is taken from the palette of
     * the page its shape stands on (its own or its master's, Table.getFormat, as AnimatedShape
     * takes scheme colours from table.getFormat()); otherwise the run's font colour over the
     * paragraph's (a scheme run without one takes the edited page's palette); where neither sets
     * one, black (automatic colour on no background, AttrStyleManager.getFontColorForView, the
     * flag passed on as the word-processing runs pass theirs; the otypes reading of this member,
     * joined here: AbstractSlideView and TreeLayout both start from black).
     */
    public static Color getTextColor(DocElement leaf, DocElement paragraph, DocumentModel doc, boolean flag) {
        Color color = resolveColor(leaf == null ? null : leaf.getAttributes(),
                paragraph == null ? null : paragraph.getAttributes(), doc);
        if (color != null) {
            return color;
        }
        return AttrStyleManager.getFontColorForView(leaf == null ? null : leaf.getAttributes(),
                paragraph == null ? null : paragraph.getAttributes(), flag, false, 0);
    }

    /**
     * getTextColor for a run's attributes read apart from their leaf (TextAttrHelper's character
     * state of a selection in a presentation): text over the element's attributes.
     */
    public static Color resolveFontColor(TextAttributes text, DocElement element, DocumentModel doc, boolean flag) {
        return resolveColor(text, element == null ? null : element.getAttributes(), doc);
    }

    /**
     * The colour of a list mark (TextFragment, a presentation's bullet or number): its character
     * attributes (BulletUtils' built set) over the paragraph's, resolved as getTextColor.
     */
    public static Color getContentColor(emo.text.style2.AttributeArraySet markAttrs, DocElement paragraph,
            DocumentModel doc) {
        return resolveColor(markAttrs, paragraph == null ? null : paragraph.getAttributes(), doc);
    }

    /**
     * The colour a laid-out run of a presentation's text is drawn in (TextRun.render): its leaf's
     * attributes over its paragraph's, resolved as getTextColor.
     */
    public static Color getTextColor(emo.text.layout.TextRun run, emo.text.layout.TextRun paragraph,
            DocumentModel doc) {
        return resolveColor(attributesOf(run), attributesOf(paragraph), doc);
    }

    /** The colour of a run's font attributes (TextRun/TextRunView: RunAttributes.color), as getTextColor. */
    public static Color getFormatColor(emo.text.layout.TextRun run, emo.text.layout.TextRun paragraph,
            DocumentModel doc) {
        return getTextColor(run, paragraph, doc);
    }

    /** getTextColor for a TextRunView. */
    public static Color getRunColor(emo.text.layout.TextRun run, emo.text.layout.TextRun paragraph,
            DocumentModel doc) {
        return getTextColor(run, paragraph, doc);
    }

    /**
     * The underline colour of a presentation run (RubyRun's character attributes): its leaf's
     * underline colour over its paragraph's, a scheme slot (AttrStyleManager.getUnderlineColorScheme)
     * taken from the edited page's palette as getTextColor takes the font colour's.
     */
    public static Color getUnderlineColor(emo.text.layout.TextRun run, emo.text.layout.TextRun paragraph,
            DocumentModel doc) {
        TextAttributes text = attributesOf(run);
        TextAttributes para = attributesOf(paragraph);
        return resolveScheme(AttrStyleManager.getUnderlineColorScheme(text, para),
                AttrStyleManager.getUnderlineColor(text, para), doc);
    }

    /** The palette step for a scheme slot and the colour stored beside it (font and underline colours). */
    private static Color resolveScheme(int scheme, Color stored, DocumentModel doc) {
        if (scheme < 0 || scheme > 7 || doc == null) {
            return stored;
        }
        // The page is known for the text being edited (its shape's page); for other texts (the
        // slides' texts share one document) the colour stored with the run stands, and only a run
        // without one takes the edited page's palette.
        ShapeObject shape = getCurrentShape(doc);
        if (shape == null && stored != null) {
            return stored;
        }
        PresentationModel model = SlideLayoutUtils.getPresentationModel(doc);
        Table page = model != null ? model.pageOf(shape) : null;
        ColorPalette palette = page != null ? page.getFormat() : null;
        Color color = palette != null ? palette.getColor(scheme) : null;
        return color != null ? color : stored;
    }

    private static TextAttributes attributesOf(emo.text.layout.TextRun node) {
        DocElement element = node != null ? node.getElement() : null;
        return element != null ? element.getAttributes() : null;
    }

    private static Color resolveColor(TextAttributes text, TextAttributes para, DocumentModel doc) {
        return resolveScheme(AttrStyleManager.getFontColorScheme(text, para),
                AttrStyleManager.getFontColor(text, para), doc);
    }

    /**
     * Lays the texts of a page out again after its shapes were scaled (Table.resize): each shape's
     * text is fitted to its new frame, as a format change relays one shape
     * (LayoutUpdater.layoutObject).
     */
    public static void updateAfterResize(Table page, EditorView view) {
        if (page == null) {
            return;
        }
        for (int i = 0; i < page.getCellCount(); i++) {
            LayoutUpdater.layoutObject(page.getElement(i), view);
        }
    }


    /**
     * Gives a shape's text the colour scheme of the page it stands on: the page's format (palette)
     * index (key 32748, its own or its source slide's: Table.applyFormat/refreshFormat) is set as
     * the font colour scheme of the shape's text element, as PresentationUtil.createShape and the
     * notes paste (PasteHelper, PlaceholderFactory) set it with SlideLayoutUtils.setFontColorScheme.
     * An index that is not set counts as -1 (Table.getFormatIndex); a group's shapes take it each.
     */
    public static void setShapeFormat(ShapeObject shape, int formatIndex) {
        if (shape == null) {
            return;
        }
        if (!emo.sheet.CellOps.isValidInt(formatIndex)) {
            formatIndex = -1;
        }
        emo.draw.shape.ObjectEditor content = shape.getContent();
        if (content instanceof ShapeTextObject) {
            ShapeTextObject text = (ShapeTextObject) content;
            WpEditView editor = text.getEditorView();
            ComposeElement element = text.getElement();
            if (editor != null && element != null && editor.getDocument() != null) {
                SlideLayoutUtils.setFontColorScheme(element, formatIndex, editor.getDocument());
            }
        }
        if (shape.isGroup()) {
            ShapeObject[] children = shape.getChildShapes();
            if (children != null) {
                for (ShapeObject child : children) {
                    setShapeFormat(child, formatIndex);
                }
            }
        }
    }

    /**
     * The edit that empties the note placeholder of a notes page (mode 12) when it is deleted
     * (PresentationUtil.createDeleteEdit): the note's text is removed from its document, all but
     * the closing paragraph mark, as SlideLayout.deleteNote removes it, and the removal is
     * collected as one edit of the text's undo manager, as createDeleteEdit collects the outline
     * text it removes for the other placeholders (startCollectEdit(2) ... endCollectEdit(2)).
     * null when the placeholder has no text or nothing to remove.
     */
    public static emo.sheet.undo.UndoableEdit createEdit(ShapeObject shape, PresentationModel model) {
        emo.draw.shape.ObjectEditor content = shape != null ? shape.getContent() : null;
        if (!(content instanceof ShapeTextObject)) {
            return null;
        }
        ShapeTextObject text = (ShapeTextObject) content;
        WpEditView view = text.getEditorView();
        ComposeElement note = text.getElement();
        DocumentModel doc = view != null ? view.getDocument() : null;
        if (note == null || !(doc instanceof emo.wp.model.WPDocument)) {
            return null;
        }
        long start = note.getStartOffset(doc);
        long end = note.getEndOffset(doc) - 1L;
        if (end <= start) {
            return null;
        }
        view.commitEdit();
        emo.text.style2.UndoableEditor undoManager = view.getUndoManager();
        undoManager.startCollectEdit(2);
        ((emo.wp.model.WPDocument) doc).mremove(start, end - start);
        view.refreshDocument();
        emo.sheet.undo.CompoundEdit edit = undoManager.endCollectEdit(2);
        if (edit != null) {
            edit.end();
        }
        return edit;
    }

    /**
     * After slides were moved or pasted (SlideLayoutUtils.moveSlides, PasteHelper's slide paste):
     * the lists of the presentation's outline document (the slides' texts) are numbered again, as
     * StyleRestoreEdit refreshes them after the outline changed (its ListPaster, handler 5:
     * BulletListHandler.refreshAll). Reading to review: the name alone tells "refresh all".
     */
    public static void refreshAll(emo.sheet.AuxSheet sheet) {
        PresentationModel model = sheet != null ? SlideLayoutUtils.findPresentationModel(sheet) : null;
        DocumentModel doc = model != null ? model.getDocument5() : null;
        Object lists = doc != null ? doc.getHandler(5) : null;
        if (lists instanceof emo.wp.funcs.bullet.BulletListHandler) {
            ((emo.wp.funcs.bullet.BulletListHandler) lists).refreshAll(true);
        }
    }

    /**
     * A run's font re-derived with override attributes (a presentation's placeholder or mark
     * attributes, RubyRun/DecoratedTextRun/TextFragment): the base font at the overrides' size
     * and bold/italic where they give them (AttrStyleManager's keys 3, -306 and -305).
     */
    public static emo.text.font.CompositeFont deriveFont(emo.text.font.CompositeFont base, DocumentModel doc,
            emo.text.style2.AttributeArraySet overrides) {
        emo.text.font.CompositeFont font = base;
        if (font == null || overrides == null) {
            return font;
        }
        if (overrides.hasAttribute(3)) {
            font = emo.text.font.TextFontCache.scaleFontSet(font, AttrStyleManager.getFontSize(overrides));
        }
        if (overrides.hasAttribute(-306) || overrides.hasAttribute(-305)) {
            int style = font.getStyle();
            if (overrides.hasAttribute(-306)) {
                style = AttrStyleManager.isBold(overrides) ? style | com.android.java.awt.Font.BOLD
                        : style & ~com.android.java.awt.Font.BOLD;
            }
            if (overrides.hasAttribute(-305)) {
                style = AttrStyleManager.isItalic(overrides) ? style | com.android.java.awt.Font.ITALIC
                        : style & ~com.android.java.awt.Font.ITALIC;
            }
            font = emo.text.font.TextFontCache.styleFontSet(font, style);
        }
        return font;
    }

    /**
     * Whether the list mark of an empty paragraph of a presentation text (TextFragment, one
     * character) may be drawn: only while the active editor edits that text (TextFragment then
     * draws it only with the caret in the paragraph).
     */
    public static boolean isDrawingAllowed(emo.wp.layout.TextFragment fragment) {
        WpEditView editor = getActiveEditor();
        return editor != null && fragment != null && editor.getDocument() == fragment.getTextSource();
    }

    /**
     * The underline kind a presentation run is drawn with (CharFormat.style, as drawUnderline takes
     * it; TextRun, TextRunView, RubyRun): its leaf's underline type over its paragraph's, the kind
     * given where neither sets one.
     */
    public static byte adjustStyle(byte style, DocElement leaf, DocElement paragraph, DocumentModel doc) {
        int type = AttrStyleManager.getUnderlineType(leaf == null ? null : leaf.getAttributes(),
                paragraph == null ? null : paragraph.getAttributes());
        return type != 0 ? (byte) type : style;
    }

    /**
     * Drawn over a text shape (content type 7) after the shape itself, where AbstractSlideView
     * marks the empty placeholders of the other content types (and over the slide thumbnails'
     * text shapes in sign view): a text shape with no text, shown neither playing nor edited (the
     * test of ShapeObject.paintContent's prompt label), and with no fill brush gets its outline
     * as those placeholders do, a dark grey solid line under a white dashed one.
     */
    public static void paintOverlay(ShapeObject shape, unnamed.Graphics2D g2d, double scaleX, double scaleY,
            unnamed.Point2D offset) {
        if (!(shape.getContent() instanceof ShapeTextObject) || MainApp.getInstance().isPlay()) {
            return;
        }
        ShapeTextObject text = (ShapeTextObject) shape.getContent();
        if (text.isEditing() || text.hasTextContent() || emo.i.effects.ShapeFillKit.getFillPaint(shape.getDocument2(),
                shape.getTypeCodeB(), shape.getThreeDIndex(), (unnamed.Shape2) null, -1, -1) != null) {
            return;
        }
        unnamed.Shape2 outline = app.text.warp.GeometryUtil.transform(shape.getGeometry().getPath(), scaleX, scaleY,
                offset);
        if (outline == null) {
            return;
        }
        unnamed.Paint2 oldPaint = g2d.getPaint();
        unnamed.Stroke oldStroke = g2d.getStroke();
        g2d.setPaint(Color.darkGray);
        g2d.setStroke(emo.pg.view.AbstractSlideView.outlineStroke);
        g2d.draw(outline);
        g2d.setPaint(Color.white);
        g2d.setStroke(emo.pg.view.AbstractSlideView.highlightStroke);
        g2d.draw(outline);
        g2d.setPaint(oldPaint);
        g2d.setStroke(oldStroke);
    }
    /**
     * A font size in pixels as the fonts are made at it (TextFontCache keeps a size to its tenth,
     * truncated: scaleToInt): TextFragment sizes a bullet picture by its paragraph's font size so.
     */
    public static float toPixelSize(float size) {
        return emo.text.font.TextFontCache.scaleToInt(size) / 10.0F;
    }

    /**
     * The line height of a font of this size (pixels): the font spacing, ascent to descent with
     * its leading, of the default typeface at that text size. ParagraphBlock measures a line's runs
     * by their font size so.
     */
    public static float lineHeightOf(float size) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(size);
        return paint.getFontSpacing();
    }
}
