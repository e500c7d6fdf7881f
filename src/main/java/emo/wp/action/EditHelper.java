package emo.wp.action;

import emo.log.ErrorLog;
import emo.table.layout.CellMerge;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.MUtilities;
import emo.wp.model.AttrStyleManager;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.text.style2.DocElement;

/**
 * Bounds of the edit areas of a document (main text, headers and footers, notes, text boxes) for
 * the editors; an offset's area is in its top bits (MUtilities.getEditArea).
 */
public final class EditHelper {
    private EditHelper() {
    }

    /**
     * The first offset of the edit area that holds the offset.
     */
    public static long getAreaStart(DocumentModel doc, long offset) {
        // the offset itself: a text box's area is its range's, told by the column under the area bits
        return doc.getAreaStartOffset(offset);
    }

    /**
     * The end of the edit area that holds the offset.
     */
    public static long getAreaEnd(DocumentModel doc, long offset) {
        return doc.getAreaEndOffset(offset);
    }

    /**
     * The bound of the offset's edit area: its end, one past the last offset a caret can take (the
     * area's last paragraph mark). The pasters step an offset at or past it back one (a paste at the
     * last caret offset stays there); ClipboardPaster clamps the caret after a paste to it.
     */
    public static long clampOffset(DocumentModel doc, long offset) {
        return getAreaEnd(doc, offset);
    }

    /**
     * The editor's selection as {start, end} (both the caret's offset when nothing is selected).
     */
    public static long[] getSelectionBounds(WpEditView view) {
        return new long[] {view.getSelectionStart(), view.getSelectionEnd()};
    }

    /**
     * Whether the document holds any table (the cell-end tests are needed only then).
     */
    public static boolean hasTable(DocumentModel doc) {
        return !CellMerge.getTableList2(doc).isEmpty();
    }

    /**
     * Reports a failure an editor loop catches and goes on after (ViewCache refreshes each view on
     * its own).
     */
    public static void handleException(Exception e) {
        ErrorLog.log(e);
    }

    /**
     * The start of the segment that holds the offset: its edit area (the main text, a header or
     * footer, notes, a text box), the unit that TextAttrHelper's section breaks are measured
     * against beside paragraphs (breakType 0) and sections (breakType 1).
     */
    public static long getSegmentStart(DocumentModel doc, long offset) {
        return getAreaStart(doc, offset);
    }

    /**
     * The end of the segment (edit area) that holds the offset.
     */
    public static long getSegmentEnd(DocumentModel doc, long offset) {
        return getAreaEnd(doc, offset);
    }

    /**
     * Whether the character at the offset is deleted text of a tracked revision (revision mark
     * type 2, which the view hides when it does not show revisions).
     */
    public static boolean isHiddenAt(DocumentModel doc, long offset) {
        DocElement leaf = doc.getLeaf(offset);
        return leaf != null && AttrStyleManager.isReversionHidden(leaf.getAttributes(), null, null);
    }

    /**
     * Whether the document as a whole takes edits under its protection (ProtectUtil's modes: 2
     * and 3 refuse them, 6 allows them only where an editable-range bookmark exists). The view's
     * own exceptions (a comment being edited) are ProtectUtil.canEditDocument's.
     */
    public static boolean isDocumentEditable(DocumentModel doc) {
        int mode = ProtectUtil.getProtectMode(doc);
        if (mode == 2 || mode == 3) {
            return false;
        }
        if (mode == 6 && WPEditUtil.hasHandler(0, doc)) {
            Bookmark[] bookmarks = ((BookmarkHandler) doc.getHandler(0)).getAllBookmark(7);
            return bookmarks != null && bookmarks.length > 0;
        }
        return true;
    }

    public static boolean canEditDocument(DocumentModel doc) {
        return isDocumentEditable(doc);
    }

    /**
     * Typing: replaces the text from start to end of the view's document with text in the view's
     * input attributes (an input method's composing or committed text, a shape's new text) and puts
     * the caret after it. Nothing happens when the view's edit checks refuse the range. The three
     * flags (the callers pass true, false and, last, whether the text is still being composed) are
     * not read: what they switch stands nowhere in the code.
     */
    public static void replaceText(String text, WpEditView view, boolean flag1, boolean flag2, long start,
            long end, boolean composing) {
        if (text == null || view.getDocument() == null)
            return;
        long from = Math.min(start, end);
        long to = Math.max(start, end);
        if (!view.checkRangeForEdit(from, to - from))
            return;
        // one undo step of the typed text, as ShapeTextObject.appendText closes its typed text (the
        // undo manager keeps only the edits fired inside such a bracket)
        view.startEdit();
        view.replaceText(text, from, to, view.getInputAttributes());
        view.fireUndoActionName2(text, text, from, false);
        long caret = from + text.length();
        view.select(caret, caret);
    }

    /**
     * Typing at the caret: replaces the view's selection with text (replaceText over the
     * selection; the flags are passed on unread).
     */
    public static void insertText(String text, WpEditView view, boolean flag1, boolean flag2) {
        replaceText(text, view, flag1, flag2, view.getSelectionStart(), view.getSelectionEnd(), false);
    }

    /**
     * The start of the paragraph that holds the offset.
     */
    public static long getLineStart(DocumentModel doc, long offset) {
        return doc.getParagraph(offset).getStartOffset(doc);
    }

    /**
     * The end of the paragraph that holds the offset (after its mark: a paragraph of only its mark
     * ends at its start + 1).
     */
    public static long getLineEnd(DocumentModel doc, long offset) {
        return doc.getParagraph(offset).getEndOffset(doc);
    }

    public static long getParagraphStart(DocumentModel doc, long offset) {
        return getLineStart(doc, offset);
    }

    public static long getParagraphEnd(DocumentModel doc, long offset) {
        return getLineEnd(doc, offset);
    }

    /**
     * Whether the offset is in a header or footer (edit areas 1 and 2, EditOps).
     */
    public static boolean isInHeaderFooter(WpEditView view, long offset) {
        int area = EditOps.getAreaTypeIndex(offset);
        return area == 1 || area == 2;
    }

    /**
     * Whether the character at the offset carries a tracked revision.
     */
    public static boolean isRevisionAt(WpEditView view, long offset) {
        DocumentModel doc = view.getDocument();
        return doc.getLeaf(offset) != null
                && doc.getAttributeStyleManager().getRevision(doc.getLeaf(offset).getAttributes()) != null;
    }

    /**
     * Whether the document tracks revisions (EditPermission then refuses edits in or over tables).
     */
    public static boolean isRevisionTracking(DocumentModel doc) {
        return doc.isTrackRevisions();
    }

    /**
     * The attributes of the section with the index.
     */
    public static TextAttributes getSectionAttributes(DocumentModel doc, int index) {
        return doc.getSectionElement(index).getAttributes();
    }

    public static long getEditAreaEnd(DocumentModel doc, long offset) {
        return getAreaEnd(doc, offset);
    }

    /**
     * The selection menu's "select" (CopyPasteMenu): selects the word at the caret, which the press
     * that opened the menu has placed (the event only tells where the menu stood; it may be null,
     * as ShapeTextObject opens the menu). The word is the stretch between the layout's word break
     * iterator's boundaries around the caret within its paragraph (the iterator
     * ContentTypes.nextWordBoundary walks words with); at a paragraph end the caret stays.
     */
    public static void selectAtTouch(WpEditView view, android.view.MotionEvent event) {
        DocumentModel doc = view == null ? null : view.getDocument();
        if (doc == null || view.getCaret() == null) {
            return;
        }
        long offset = view.getCaret().getOffset();
        DocElement paragraph = doc.getParagraph(offset);
        if (paragraph == null) {
            return;
        }
        long paraStart = paragraph.getStartOffset(doc);
        long paraEnd = paragraph.getEndOffset(doc) - 1L; // before the paragraph mark
        if (offset >= paraEnd || offset < paraStart) {
            return;
        }
        emo.text.style2.CharSegment text = doc.getText(paraStart, paraEnd - paraStart);
        int begin = text.getBeginIndex();
        int at = begin + (int) (offset - paraStart);
        int start;
        int end;
        emo.i18n.IBreakIterator words = emo.wp.layout.LayoutStateUpdater.getWordBreakIterator();
        words.lock();
        try {
            words.beginIterator(false, false);
            words.setText(text, begin);
            start = words.preceding(at + 1);
            end = words.following(at);
            words.endIterator();
        } finally {
            words.unlock();
        }
        long wordStart = start < begin ? paraStart : paraStart + (start - begin);
        long wordEnd = end <= at ? paraEnd : Math.min(paraEnd, paraStart + (end - begin));
        if (wordEnd > wordStart) {
            EditOps.selectRange(view, wordStart, wordEnd, false);
        }
    }

    /**
     * An edit has been applied to the view's text (after its undo step is named): the view's
     * control tells the frame to read the text state again (EditorControl.fireStateChanged, as
     * DeleteAction.insertTextRun does after its edit).
     */
    public static void notifyChanged(WpEditView view) {
        EditorControl control = view == null ? null : view.getWpControl();
        if (control != null) {
            control.fireStateChanged();
        }
    }

    /**
     * The end of a text attribute edit (after onIntInput): the caret's state-changed notice
     * (EditorState.clear, what WPCaret fires after each move: the caret listeners, the edit mode
     * and the table toggles follow the caret), as ParaIndentUtil ends its edit.
     */
    public static void finishEdit(WpEditView view) {
        if (view != null && view.getCaret() != null) {
            view.getCaret().clear();
        }
    }

    /**
     * Releases the class's caches (EditorControl.disposeAll): EditHelper keeps no static state,
     * so there is nothing to release.
     */
    public static void release() {
    }

    /**
     * Whether the editor's table overlay holds a cell or table selection (its "free table" state):
     * presses, moves and releases then go to the table's touch handler
     * (BaseMouseHandler.getFreeTableMouse), as BaseMouseHandler.tryFormatPainter routes a release
     * on the same test; the overlay's handles are only there in that state.
     */
    public static boolean isFreeTableMode(WpEditView view) {
        emo.editor.selection.SelectionOverlay state = view == null ? null : view.getFTState();
        return state != null && (state.isCellSelection() || state.isTableSelection());
    }

    /**
     * The box of a laid-out run in document coordinates, for the repaint around a selection's end
     * (SelectionPainter.updateCaretRange): the run's size at the sum of the positions along its
     * ancestor chain; in a header or footer (areaMode) that chain ends below any page, so the page
     * the caller found (main) is added (TextLayout.accumulateOffset). base is the scratch rectangle
     * the box is built in, the result is copied into point (a new one when null); null without a
     * run. The text direction does not change the box (the caller reads its left/width or
     * top/height by the direction).
     */
    public static emo.text.layout.FloatRectangle computeEndpoint(boolean areaMode, int textDirection,
            emo.text.layout.TextRun run, emo.text.layout.FloatRectangle base, emo.text.layout.FloatRectangle point,
            emo.text.layout.TextRun main) {
        if (run == null) {
            return null;
        }
        if (base == null) {
            base = new emo.text.layout.FloatRectangle();
        }
        base.setRect(0f, 0f, run.getBoundsWidth(), run.getBoundsHeight());
        emo.wp.layout.TextLayout.accumulateOffset(run, base, areaMode, main);
        if (point == null) {
            point = new emo.text.layout.FloatRectangle();
        }
        point.setRect(base.left, base.top, base.width, base.height);
        return point;
    }

    /**
     * Paragraph attributes with the alignment type (AttrStyleManager.setParaAlignType: 1 centres),
     * as text put into a shape starts with them (EditView's new text for kind-2 shapes; TextLabel
     * makes its centred style the same way).
     */
    public static emo.text.style2.AttributeArraySet createAttributes(WpEditView view, int alignType) {
        emo.text.style2.AttributeArraySet attributes = new emo.text.style2.AttributeArraySet();
        AttrStyleManager.setParaAlignType(attributes, alignType);
        return attributes;
    }

    /**
     * A field of a field-type editor is selected (its state holds while the screen is swiped:
     * BaseMouseHandler leaves presses, drags and hovers to it). Set by nobody yet; a press clears
     * it (resetFieldState).
     */
    private static boolean fieldSelected;

    public static boolean isFieldSelected() {
        return fieldSelected;
    }

    public static void resetFieldState() {
        fieldSelected = false;
    }

    /**
     * A deletion ran past a note (DeleteAction skips that range): true for a footnote, false for an
     * endnote; null while no deletion has met one since the last reset.
     */
    private static Boolean noteFlag;

    public static void setNoteFlag(boolean footnote) {
        noteFlag = Boolean.valueOf(footnote);
    }

    /**
     * The editor state recorded before an edit (pushState): the editor and its selection.
     */
    private static WpEditView stateView;
    private static long[] stateSelection;

    /**
     * Before an edit (DeleteAction.canHandle, bit 32): the field and note state of the previous
     * edit are cleared.
     */
    public static void reset() {
        fieldSelected = false;
        noteFlag = null;
    }

    /**
     * Before an edit (bit 64): the active editor's pending selection paint is dropped
     * (resetPending; flushPaint would clear the selection the edit then reads, getSelectionArray).
     */
    public static void flush() {
        WpEditView view = EditOps.getActiveTextPane();
        if (view != null && view.getHighlighter() != null) {
            view.getHighlighter().resetPending();
        }
    }

    /**
     * Before an edit (bit 512): the editor state recorded before the last edit is dropped.
     */
    public static void trimHistory() {
        stateView = null;
        stateSelection = null;
    }

    /**
     * Before an edit (bit 256): what the input method composes in the active editor becomes text.
     */
    public static void commit() {
        WpEditView view = EditOps.getActiveTextPane();
        if (view != null) {
            view.commitEdit();
        }
    }

    /**
     * Before an edit (bit 1024): the editor and its selection are recorded.
     */
    public static void pushState(WpEditView view) {
        stateView = view;
        stateSelection = view == null ? null : getSelectionBounds(view);
    }

    /**
     * The paragraph that holds the offset is repainted after a deletion changed it (the part of the
     * view from its start to its end).
     */
    public static void updateLine(WpEditView view, long offset) {
        DocumentModel doc = view.getDocument();
        long start = getParagraphStart(doc, offset);
        EditOps.repaintRange(view, start, getParagraphEnd(doc, offset) - start);
    }

    /**
     * The offset as a caret can take it in its edit area: an offset at or past the area's last
     * caret offset (clampOffset less one) is that offset.
     */
    public static long getEditOffset(DocumentModel doc, long offset) {
        return Math.min(offset, clampOffset(doc, offset) - 1);
    }

    public static long getEditOffset(WpEditView view, long offset) {
        return getEditOffset(view.getDocument(), offset);
    }

    /**
     * A pasted shape (a group's children one by one): its text is laid out again for its new place
     * and the mediator's listeners hear of the shape (changeTextAction), so the views show it.
     */
    public static void applyShape(emo.draw.shape.ShapeObject shape, emo.wp.funcs.wpshape.WPShapeMediator mediator) {
        if (shape == null) {
            return;
        }
        if (shape.getContent() instanceof ShapeTextObject) {
            EditOps.refreshTextObject((ShapeTextObject) shape.getContent());
        }
        if (mediator != null) {
            mediator.changeTextAction(shape);
        }
    }

    /**
     * Whether the caret follows the font at it (its slant and size): in the text-area editors.
     */
    public static boolean isFontAwareCaret(WpEditView view) {
        return view != null && EditOps.isTextAreaType(view.getComponentType());
    }

    /**
     * The clip of the caret at dot: the box of the page that holds it (backward: the page before a
     * page break), in view pixels when zoomed; in an editor without pages the part of the view that
     * is shown (getVisibleRect). Put into rect (a new one when null). origin is the caret's offset
     * point, left as it is.
     */
    public static com.android.java.awt.Rectangle getClipBounds(WpEditView view, com.android.java.awt.Rectangle rect,
            long dot, boolean zoomed, unnamed.Point2D.Point2 origin, boolean backward) {
        com.android.java.awt.Rectangle page = emo.wp.layout.TextLayout.getRectAtOffset(dot, backward, null, view);
        if (page == null) {
            // an editor without pages (a cell's, a shape's): the part of it that is shown
            page = view.getVisibleRect();
        } else if (zoomed) {
            float zoom = view.getZoom();
            page.setBounds((int) (page.x * zoom), (int) (page.y * zoom), (int) (page.width * zoom),
                    (int) (page.height * zoom));
        }
        if (rect == null) {
            return page;
        }
        rect.setBounds(page);
        return rect;
    }

    /**
     * The box of the page that holds the position (getClipBounds), for the scroll that brings the
     * caret into view.
     */
    public static com.android.java.awt.Rectangle getAreaBounds(WpEditView view, com.android.java.awt.Rectangle rect,
            long position, boolean zoomed, unnamed.Point2D.Point2 origin) {
        return getClipBounds(view, rect, position, zoomed, origin, false);
    }

    /**
     * Whether the document is of the special content type (BulletUtils.isSpecialCode: 12, as a
     * text fragment's container answers it); BulletHelper ignores an empty table paragraph's own
     * list there.
     */
    public static boolean isSpecialDocument(DocumentModel doc) {
        return doc != null && emo.wp.funcs.bullet.BulletUtils.isSpecialCode(doc.getContentType());
    }

    /**
     * The ranges (count at 0, start and end pairs from index 2, as AttributeHandler takes them) an
     * attribute set naming both fonts - the Latin (106) and the East Asian (107) - is applied over,
     * cut where the text changes script, each piece flagged: {ranges, flags}, 1 for a piece of
     * other text (it takes the set without the East Asian font), 2 for a piece of East Asian text
     * (FontFallback.isFarEastChar; the set without the Latin font and -58). Null when the set does
     * not name both fonts: the ranges then take it whole.
     */
    public static long[][] expandRanges(WpEditView view, TextAttributes attrs, long[] offsets) {
        DocumentModel doc = view.getDocument();
        if (!emo.text.style2.ClipSupport.hasAttributeValue(attrs, 106, doc)
                || !emo.text.style2.ClipSupport.hasAttributeValue(attrs, 107, doc)) {
            return null;
        }
        java.util.ArrayList<long[]> pieces = new java.util.ArrayList<long[]>();
        int count = (int) offsets[0];
        for (int i = 1; i <= count; i++) {
            long start = offsets[i * 2];
            long end = offsets[i * 2 + 1];
            long pieceStart = start;
            int kind = 0;
            for (long pos = start; pos < end; pos++) {
                int own = emo.text.font.FontFallback.isFarEastChar(doc.getChar(pos)) ? 2 : 1;
                if (kind != 0 && own != kind) {
                    pieces.add(new long[]{pieceStart, pos, kind});
                    pieceStart = pos;
                }
                kind = own;
            }
            pieces.add(new long[]{pieceStart, end, kind});
        }
        long[] ranges = new long[pieces.size() * 2 + 2];
        long[] flags = new long[pieces.size()];
        ranges[0] = pieces.size();
        ranges[1] = offsets[1];
        for (int i = 0; i < pieces.size(); i++) {
            ranges[i * 2 + 2] = pieces.get(i)[0];
            ranges[i * 2 + 3] = pieces.get(i)[1];
            flags[i] = pieces.get(i)[2];
        }
        return new long[][]{ranges, flags};
    }

    /**
     * After a drag has moved the selection's end (MouseHandler), keeps the dragged end, at the
     * pointer's view point, in sight.
     */
    public static void fillDragEnds(WpEditView view, int x, int y) {
        if (view != null) {
            view.ensureVisible(x, y);
        }
    }

    /**
     * Whether the lines a layout draws beside its text (LayoutContainer's separator and edge lines)
     * take the zoom as their width: when g paints a page off the screen (render mode 2, print and
     * export, where lines keep their size on the page); on the screen they stay one pixel wide.
     */
    public static boolean shouldScaleStroke(emo.text.font.DecoratedGraphics g, emo.text.layout.TextRun run) {
        return g != null && g.getRenderMode() == 2;
    }
}
