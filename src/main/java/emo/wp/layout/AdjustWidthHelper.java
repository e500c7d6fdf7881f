package emo.wp.layout;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;

/**
 * The fit-text regions the line layout meets: characters whose text adjust width
 * (AttrStyleManager.getTextAdjustWidth) is positive are spread over that width, and a stretch of
 * neighbouring characters with the same width is one region (the reading of the document's fit-text
 * handler, AnnotationUtil). A line break that falls inside a region moves to the region's start.
 */
public final class AdjustWidthHelper {

    private AdjustWidthHelper() {
    }

    /**
     * The adjust width of the character at the offset; 0 outside a region or the document.
     */
    public static float getAdjustWidthAt(DocumentModel model, long offset) {
        if (model == null || offset < 0 || offset >= model.getAreaEndOffset(offset)) {
            return 0.0F;
        }
        DocElement leaf = model.getLeaf(offset);
        return leaf == null ? 0.0F : AttrStyleManager.getTextAdjustWidth(leaf.getAttributes());
    }

    /**
     * The region holding the offset as {start, end} (end exclusive), null when the offset is in none.
     * With inParagraph the region stops at the ends of the offset's paragraph (a region never
     * crosses a paragraph mark); otherwise at the ends of its edit area.
     */
    public static long[] getAdjustRange(DocumentModel model, long offset, boolean inParagraph) {
        float width = getAdjustWidthAt(model, offset);
        if (width <= 0.0F) {
            return null;
        }
        long low;
        long high;
        DocElement para = inParagraph ? model.getParagraph(offset) : null;
        if (para != null) {
            low = para.getStartOffset(model);
            high = para.getEndOffset(model);
        } else {
            low = MUtilities.getEditArea(offset);
            high = model.getAreaEndOffset(offset);
        }
        long start = offset;
        while (start > low && getAdjustWidthAt(model, start - 1) == width) {
            start--;
        }
        long end = offset + 1;
        while (end < high && getAdjustWidthAt(model, end) == width) {
            end++;
        }
        return new long[] {start, end};
    }
}
