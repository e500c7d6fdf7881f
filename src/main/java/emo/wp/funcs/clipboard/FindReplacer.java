package emo.wp.funcs.clipboard;

import java.util.Vector;

import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditHelper;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.WpFuncBase;

/**
 * The find engine of a document (DocumentModel.getHandler(24)), bound to the editor it searches
 * in. The search flags are AttributeSearcher's (1 case, 4 whole word, 8 wildcards, 0x200 width,
 * 0x400 formatting); bits 0x30 give the direction, 1 there searching backward from the selection's
 * start, anything else forward from its end. A search stays inside the edit area of the selection.
 */
public class FindReplacer extends WpFuncBase {

    private WpEditView view;
    /** Set while a search over the whole area (the highlights) runs. */
    private boolean running;

    public FindReplacer(WpEditView view) {
        this.view = view;
    }

    /**
     * The document of the editor the engine is bound to; null once it has none.
     */
    public DocumentModel getDocument7() {
        return view == null ? null : view.getDocument();
    }

    @Override
    public DocumentModel getDocument() {
        return getDocument7();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    private static boolean isBackward(int flags) {
        return ((flags & 0x30) >> 4) == 1;
    }

    private AttributeSearcher createSearcher(int flags, String text, AttributeArraySet attrs) {
        CaretNavigator host = new CaretNavigator(view);
        AttributeSearcher searcher = new AttributeSearcher(host);
        searcher.setContext(host);
        searcher.setFlags(flags);
        searcher.setSearchText(text);
        AttributeArraySet filter = attrs == null ? new AttributeArraySet() : attrs;
        searcher.setRefAttrs(filter);
        searcher.setFilter(filter);
        return searcher;
    }

    /**
     * The match from the offset towards the bound ({start, end}), null when there is none.
     */
    private static long[] match(AttributeSearcher searcher, long from, long bound, boolean backward) {
        long found = searcher.search(from, bound, !backward);
        if (found < 0) {
            return null;
        }
        long other = searcher.getMatchEnd();
        // Backward the searcher returns the match's end and keeps its start as the match end.
        return backward ? new long[] {other, found} : new long[] {found, other};
    }

    /**
     * Finds the next match of the text from the selection (flags as above) and selects it; false
     * when there is none up to the area's bound.
     */
    public boolean startFind(int flags, String text, AttributeArraySet findAttrs, AttributeArraySet replaceAttrs) {
        if (view == null || text == null || text.length() == 0) {
            return false;
        }
        DocumentModel doc = view.getDocument();
        boolean backward = isBackward(flags);
        long from = backward ? view.getSelectionStart() : view.getSelectionEnd();
        long bound = backward ? EditHelper.getAreaStart(doc, from) : EditHelper.getAreaEnd(doc, from);
        long[] range = match(createSearcher(flags, text, findAttrs), from, bound, backward);
        if (range == null) {
            return false;
        }
        view.select(range[0], range[1]);
        return true;
    }

    /**
     * Replaces matches of the text by the replacement (flags as in startFind), each taking the
     * attributes of the first character it replaces. With all, every match of the edit area of the
     * selection is replaced; otherwise the selection is replaced when it is a match, and the next
     * match is then selected. Returns the number of matches replaced.
     */
    public int startReplace(int flags, String text, AttributeArraySet findAttrs, AttributeArraySet findAttrs2,
            String replacement, AttributeArraySet replaceAttrs, AttributeArraySet replaceAttrs2, boolean all) {
        if (view == null || text == null || text.length() == 0) {
            return 0;
        }
        String with = replacement == null ? "" : replacement;
        DocumentModel doc = view.getDocument();
        AttributeSearcher searcher = createSearcher(flags, text, findAttrs);
        int count = 0;
        if (all) {
            long from = EditHelper.getAreaStart(doc, view.getSelectionStart());
            long[] range;
            while ((range = match(searcher, from, EditHelper.getAreaEnd(doc, from), false)) != null) {
                doc.replace(range[0], range[1] - range[0], with, doc.getLeaf(range[0]).getAttributes());
                count++;
                // Each pass removes text or moves past the replacement, so the loop ends.
                from = range[0] + with.length();
            }
            return count;
        }
        long start = view.getSelectionStart();
        long end = view.getSelectionEnd();
        long[] range = end > start ? match(searcher, start, end, false) : null;
        if (range != null && range[0] == start && range[1] == end) {
            doc.replace(start, end - start, with, doc.getLeaf(start).getAttributes());
            long caret = isBackward(flags) ? start : start + with.length();
            view.select(caret, caret);
            count++;
        }
        startFind(flags, text, findAttrs, replaceAttrs);
        return count;
    }

    /**
     * All the matches of the text in the edit area of the editor's selection, as start and end
     * offsets one after another (Longs), in document order; null when there are none.
     */
    public Vector startFindBackward(int flags, String text, AttributeArraySet findAttrs, AttributeArraySet replaceAttrs) {
        if (view == null || text == null || text.length() == 0) {
            return null;
        }
        DocumentModel doc = view.getDocument();
        long offset = view.getSelectionStart();
        long areaStart = EditHelper.getAreaStart(doc, offset);
        long areaEnd = EditHelper.getAreaEnd(doc, offset);
        AttributeSearcher searcher = createSearcher(flags, text, findAttrs);
        Vector<Long> results = new Vector<Long>();
        long from = areaStart;
        while (running && from < areaEnd) {
            long[] range = match(searcher, from, areaEnd, false);
            if (range == null) {
                break;
            }
            results.add(Long.valueOf(range[0]));
            results.add(Long.valueOf(range[1]));
            from = Math.max(range[1], range[0] + 1);
        }
        running = false;
        return results.isEmpty() ? null : results;
    }

    /**
     * The next match of the text inside the text of the shape: forward from selectionEnd, or
     * backward from selectionStart (flags bits 0x30 = 1); a bound of -1 starts at the shape text's
     * edge. Null when the shape's text holds no more match.
     */
    public long[] findInTextObject(ShapeTextObject region, int flags, String text, AttributeArraySet findAttrs,
            AttributeArraySet replaceAttrs, long selectionEnd, long selectionStart) {
        if (view == null || region == null || text == null || text.length() == 0) {
            return null;
        }
        long start = region.getStartOffset();
        long end = region.getEndOffset();
        if (start < 0 || end <= start) {
            return null;
        }
        boolean backward = isBackward(flags);
        AttributeSearcher searcher = createSearcher(flags, text, findAttrs);
        if (backward) {
            long from = selectionStart < 0 ? end : Math.min(selectionStart, end);
            return match(searcher, from, start, true);
        }
        long from = selectionEnd < 0 ? start : Math.max(selectionEnd, start);
        return match(searcher, from, end, false);
    }

    @Override
    public void dispose() {
        view = null;
    }
}
