package emo.wp.funcs.annotation;

import java.util.HashMap;

import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.WpFuncBase;
import emo.wp.model.AttrStyleManager;

/**
 * The fit-text handler of a document (DocumentModel.getHandler(21)): text whose characters carry a
 * positive text adjust width (AttrStyleManager.getTextAdjustWidth) is spread over that width. A
 * region is a stretch of neighbouring characters of one paragraph with the same width (the
 * importers give every run of a region the region's whole width); its first character is where the
 * layout counts the region as one adjust point. The data lives in the text attributes, so nothing
 * is copied beside the text.
 *
 * An edit inside a region (a field, a paste) inserts its text without the width; the edit is
 * bracketed by beginAnnotationEdit/endAnnotationEdit (enterHandler/exitHandler), which give the
 * region's width back to all its text, the inserted text included.
 */
public class AnnotationUtil extends WpFuncBase {

    private final DocumentModel document;

    /** The regions being edited, by the slot the caller gives: {start position, end position, width}. */
    private final HashMap<Integer, float[]> pending = new HashMap<Integer, float[]>();

    public AnnotationUtil(DocumentModel document) {
        this.document = document;
    }

    public static AnnotationUtil create(DocumentModel document) {
        return new AnnotationUtil(document);
    }

    @Override
    public DocumentModel getDocument() {
        return document;
    }

    /**
     * The adjust width of the character at the offset, 0 outside a region or the document.
     */
    private float widthAt(long offset) {
        if (offset < 0 || offset >= document.getAreaEndOffset(offset)) {
            return 0;
        }
        DocElement leaf = document.getLeaf(offset);
        return leaf == null ? 0 : AttrStyleManager.getTextAdjustWidth(leaf.getAttributes());
    }

    /**
     * The first offset of the region holding the offset (the offset itself when it holds none).
     */
    private long regionStartAt(long offset) {
        float width = widthAt(offset);
        if (width <= 0) {
            return offset;
        }
        long paraStart = document.getParagraph(offset).getStartOffset(document);
        long start = offset;
        while (start > paraStart && widthAt(start - 1) == width) {
            start--;
        }
        return start;
    }

    /**
     * The offset after the region holding the offset (the offset itself when it holds none).
     */
    private long regionEndAt(long offset) {
        float width = widthAt(offset);
        if (width <= 0) {
            return offset;
        }
        long paraEnd = document.getParagraph(offset).getEndOffset(document);
        long end = offset + 1;
        while (end < paraEnd && widthAt(end) == width) {
            end++;
        }
        return end;
    }

    /**
     * The index of the region the offset lies in among the regions of its paragraph (0 the first),
     * -1 when the offset is in none. An offset at a region's start is inside it.
     */
    public int getAnnotationIndex(long offset) {
        if (widthAt(offset) <= 0) {
            return -1;
        }
        long start = regionStartAt(offset);
        long paraStart = document.getParagraph(offset).getStartOffset(document);
        int index = 0;
        long pos = paraStart;
        while (pos < start) {
            if (widthAt(pos) > 0) {
                index++;
                pos = regionEndAt(pos);
            } else {
                pos++;
            }
        }
        return index;
    }

    /**
     * The index of the region at the offset for a paste (getAnnotationIndex); -1 when the paste
     * is told to pass regions by (skip).
     */
    public int findHandlerIndex(DocumentModel doc, long offset, boolean skip) {
        return skip ? -1 : getAnnotationIndex(offset);
    }

    /**
     * Whether any character of the range lies in a region.
     */
    public boolean hasAnnotation(long offset, long length) {
        for (long pos = offset; pos < offset + length; pos++) {
            if (widthAt(pos) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An edit at the offset begins: the region there is kept (its ends as positions that move with
     * the edit) under the slot until endAnnotationEdit.
     */
    public void beginAnnotationEdit(WpEditView view, DocumentModel doc, long offset, int slot) {
        float width = widthAt(offset);
        if (width <= 0) {
            return;
        }
        int start = doc.createPosition(regionStartAt(offset), false);
        int end = doc.createPosition(regionEndAt(offset), true);
        pending.put(Integer.valueOf(slot), new float[] {start, end, width});
    }

    /**
     * The edit of the slot ends: all the text between the kept region's ends takes the region's
     * width again.
     */
    public void endAnnotationEdit(WpEditView view, int slot) {
        float[] region = pending.remove(Integer.valueOf(slot));
        if (region == null) {
            return;
        }
        long start = document.getPosition((int) region[0]);
        long end = document.getPosition((int) region[1]);
        if (end > start) {
            AttributeArraySet attrs = new AttributeArraySet();
            AttrStyleManager.setTextAdjustWidth(attrs, region[2]);
            document.setLeafAttributes(start, end - start, attrs);
        }
        if (view != null) {
            view.refreshDocument();
        }
    }

    public void enterHandler(WpEditView view, DocumentModel doc, long offset, int index) {
        beginAnnotationEdit(view, doc, offset, index);
    }

    public void exitHandler(WpEditView view, int index) {
        endAnnotationEdit(view, index);
    }

    /**
     * Text is about to be inserted at the offset with the attributes: inside a region (after its
     * first character) it joins the region and takes its width; elsewhere it takes none.
     */
    public void notifyInsert(WpEditView view, long offset, String text, TextAttributes attrs) {
        if (!(attrs instanceof AttributeArraySet)) {
            return;
        }
        float width = offset > 0 ? widthAt(offset - 1) : 0;
        if (width > 0 && widthAt(offset) == width) {
            AttrStyleManager.setTextAdjustWidth((AttributeArraySet) attrs, width);
        } else {
            AttrStyleManager.setTextAdjustWidth((AttributeArraySet) attrs, 0);
        }
    }

    /**
     * A placeholder character (a table's, an object's) is about to be inserted at the offset: it
     * stands outside any region, so it takes no width.
     */
    public void insertPlaceholder(WpEditView view, long offset, String text, TextAttributes attrs) {
        if (attrs instanceof AttributeArraySet) {
            AttrStyleManager.setTextAdjustWidth((AttributeArraySet) attrs, 0);
        }
    }

    /**
     * Text of a region was removed: the region's text that is left is spread over the width
     * again, so the view lays the paragraph out anew.
     */
    public void notifyRemove(WpEditView view, long offset, long length) {
        if (view != null) {
            view.refreshDocument();
        }
    }

    // The layout walks a paragraph's runs and counts each region as one point.

    private static float widthOf(TextRun run) {
        return run == null || run.getElement() == null ? 0
                : AttrStyleManager.getTextAdjustWidth(run.getElement().getAttributes());
    }

    /**
     * Whether the run is the first of its region (the run before it has another width).
     */
    public boolean isFitStart(TextRun run) {
        float width = widthOf(run);
        return width > 0 && widthOf(run.getPrevious()) != width;
    }

    public boolean isAdjusted(TextRun run) {
        return isFitStart(run);
    }

    public boolean hasSpacing(TextRun run) {
        return isFitStart(run);
    }

    /**
     * The first run of the run's region.
     */
    private static TextRun firstOf(TextRun run) {
        float width = widthOf(run);
        while (run.getPrevious() != null && widthOf(run.getPrevious()) == width) {
            run = run.getPrevious();
        }
        return run;
    }

    /**
     * The last run of the run's region.
     */
    private static TextRun lastOf(TextRun run) {
        float width = widthOf(run);
        while (run.getNext() != null && widthOf(run.getNext()) == width) {
            run = run.getNext();
        }
        return run;
    }

    /**
     * The run after the run's region.
     */
    public static TextRun nextRun(TextRun run) {
        return lastOf(run).getNext();
    }

    public static TextRun nextAfter(TextRun run) {
        return nextRun(run);
    }

    /**
     * The run before the run's region.
     */
    public TextRun previousRun(TextRun run) {
        return firstOf(run).getPrevious();
    }

    public TextRun previousBefore(TextRun run) {
        return previousRun(run);
    }

    /**
     * The first offset of the run's region.
     */
    public long getRegionStart(TextRun run) {
        return firstOf(run).getStartOffset(document);
    }

    /**
     * The offset after the run's region.
     */
    public long getRegionEnd(TextRun run) {
        return lastOf(run).getEndOffset(document);
    }

    public long getStart(TextRun run) {
        return getRegionStart(run);
    }

    public long getEnd(TextRun run) {
        return getRegionEnd(run);
    }

    @Override
    public void dispose() {
        pending.clear();
    }
}
