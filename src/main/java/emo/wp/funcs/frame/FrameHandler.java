package emo.wp.funcs.frame;

import emo.resource.strings.wp.WPStrings;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.WpFuncBase;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.IBookmarkHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.pagenum.PageNumberFormatter;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;

/**
 * The document's handler 15 (WPEditUtil.createHandler): the results of the fields that refer to a
 * bookmark (FieldParser.getFieldType: 70 NoteRef, 71 PageRef, 73 Ref). FieldHandler computes a
 * PageRef result through computeResult, as it computes its other fields; NoteRef and Ref are
 * dispatched fields, whose old result FieldHandler has removed before applyResult and
 * applyLinkedResult insert the new one at the field's result offset.
 * A field naming no bookmark of the document shows WPStrings.MISSING_BOOKMARK, in bold as
 * FieldHandler writes its own field error.
 */
public class FrameHandler extends WpFuncBase {

    private DocumentModel document;

    public FrameHandler(DocumentModel document) {
        this.document = document;
    }

    /**
     * PageRef (71): the number of the page holding the start of the bookmark the code names,
     * formatted by the code's switches as the Page field's (PageNumberFormatter.getPageNumberText).
     */
    public String computeResult(long offset, String value, FieldNode field, AttributeArraySet attrs) {
        Bookmark mark = findBookmark(value);
        if (mark == null) {
            return WPStrings.MISSING_BOOKMARK;
        }
        return PageNumberFormatter.getPageNumberText(mark.getStart(document), value, document);
    }

    /**
     * NoteRef (70): the mark of the footnote or endnote that the bookmark the code names begins
     * with. A note with a mark of its own (note text type 2) gives that mark's text; an
     * automatically numbered one gives its number: the count of the notes of its kind in its edit
     * area up to and with it, formatted by the code's switches as the counters of FieldHandler.
     */
    public void applyResult(String value, TextAttributes a, FieldNode field) {
        Bookmark mark = findBookmark(value);
        String text = null;
        if (mark != null) {
            long start = mark.getStart(document);
            long end = Math.max(start + 1, mark.getEnd(document));
            DocElement[] leaves = GUtilities.getLeafs(document, start, end);
            for (int i = 0; leaves != null && i < leaves.length && text == null; i++) {
                if (MUtilities.isNoteNumber(leaves[i], document)) {
                    text = noteMarkText(leaves[i], value);
                }
            }
        }
        insertResult(field, text, a);
    }

    /**
     * Ref (73): the text of the bookmark the code names (without a closing paragraph mark).
     */
    public void applyLinkedResult(String value, TextAttributes a, FieldNode field) {
        Bookmark mark = findBookmark(value);
        String text = null;
        if (mark != null) {
            long start = mark.getStart(document);
            long end = mark.getEnd(document);
            text = end > start ? document.getTextString(start, end - start) : "";
            if (text != null && text.endsWith("\r")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        insertResult(field, text, a);
    }

    /** The bookmark named by the field code's argument; null when the document has none so named. */
    private Bookmark findBookmark(String code) {
        String name = code == null ? null : FieldParser.getArgument(code);
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        Object handler = document.getHandler(0);
        return handler instanceof IBookmarkHandler ? ((IBookmarkHandler) handler).getBookmark(name.trim()) : null;
    }

    private String noteMarkText(DocElement leaf, String value) {
        long start = leaf.getStartOffset(document);
        long end = leaf.getEndOffset(document);
        short[] attrs = leaf.getAttributes(document);
        AttributeArraySet set = new AttributeArraySet(attrs);
        if (AttrStyleManager.getNoteTextType(set) == 2) {
            return end > start ? document.getTextString(start, end - start) : "";
        }
        int type = AttrStyleManager.getNoteType(set);
        int count = 0;
        DocElement[] leaves = GUtilities.getLeafs(document, document.getAreaStartOffset(start), end);
        for (int i = 0; leaves != null && i < leaves.length; i++) {
            short[] la = leaves[i].getAttributes(document);
            if (la != null && AttrStyleManager.getNoteType(new AttributeArraySet(la)) == type) {
                count++;
            }
        }
        return formatCount(value, count);
    }

    /** A counter as FieldHandler writes its section counters (numbering switch, numeric switch, plain). */
    private static String formatCount(String value, int n) {
        int num = FieldParser.getNumberingType(value);
        if (num == -1) {
            String format = FieldParser.parseNumericSwitch(value);
            if (format == null || format.trim().equals("")) {
                return String.valueOf(n);
            }
            return FieldParser.formatValue(format, (double) n);
        }
        return FieldParser.formatNumber(num, n);
    }

    /**
     * Inserts the result at the field's result offset; a missing result is the bookmark error, in
     * bold.
     */
    private void insertResult(FieldNode field, String text, TextAttributes a) {
        if (text == null) {
            if (a instanceof AttributeArraySet) {
                document.getAttributeStyleManager().setBold((AttributeArraySet) a, true);
            }
            text = WPStrings.MISSING_BOOKMARK;
        }
        if (text.length() > 0) {
            document.insertString(field.getResultOffset(document), text, a);
        }
    }

    @Override
    public DocumentModel getDocument() {
        return document;
    }

    @Override
    public void dispose() {
        document = null;
    }
}
