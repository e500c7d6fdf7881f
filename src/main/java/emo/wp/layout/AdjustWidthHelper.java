package emo.wp.layout;

import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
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

    /**
     * The natural width of the first line of a paragraph laid out in an autoshape whose text is
     * centred on a set position (the passes' RAB case: "the start line's width, then the centred
     * place"): the widths of lay's characters (the paragraph's formatted text up to the line's
     * break, read through attrs.tabs as the run width code reads its text) from the start up to the
     * first line-break character, no wider than maxWidth (a longer text fills the first line).
     * LayoutStateUpdater.getCharWidth measures each character with the searchType the callers give
     * (1); snapToGrid is its grid flag (no layout parameters here, so no grid padding). lead (-1 when
     * the paragraph does not start the document, else 0) and flags are not read: what they change
     * is not in the code.
     */
    public static float measureAutoshapeWidth(DocumentModel model, LayoutContext context, RunAttributes attrs,
            emo.text.style2.TextLayout lay, ParagraphBlock para, int lead, int searchType, float maxWidth,
            boolean snapToGrid, int flags) {
        if (model == null || attrs == null || lay == null || para == null || lay.getText() == null) {
            return 0.0F;
        }
        emo.text.style2.TextLayout savedTabs = attrs.tabs;
        emo.text.style2.TextAttributes[] savedRuns = attrs.runs;
        attrs.tabs = lay;
        if (attrs.runs == null || attrs.runs.length < 2) {
            attrs.runs = new emo.text.style2.TextAttributes[2];
        }
        float width = 0.0F;
        try {
            emo.text.style2.CharSegment text = lay.getText();
            int begin = text.getBeginIndex();
            int end = text.getEndIndex();
            for (int i = begin; i < end; i++) {
                char ch = text.charAt(i);
                if (LineBreaker.getInstance().isLineBreakChar(ch)) {
                    break;
                }
                float w = LayoutStateUpdater.getCharWidth(i - begin, ch, model,
                        context != null ? context.attrCache : null, para, context, null, attrs, searchType, snapToGrid);
                if (width + w > maxWidth) {
                    break;
                }
                width += w;
            }
        } finally {
            attrs.tabs = savedTabs;
            attrs.runs = savedRuns;
        }
        return width;
    }

    /**
     * The state of a fit-text leaf for the line layout's run loop, as bits: 4 a region starts in
     * this leaf (its first character, or the line's first where the region began on an earlier
     * line: the loop counts it), 2 the leaf ends the region (a line status may stop the loop
     * again), 3 the region's last character is to be laid out as a run of its own (the region has
     * more than one character here: the spread leaves the last one as it is; the loop marks the
     * region done at that character), 1 the region is done with this leaf (a one-character
     * region), 0 the region keeps its last character out of the spread (adjustRun's flag).
     */
    public static int checkAdjustWidth(DocumentModel model, DocElement leaf, DocElement para, AttrStyleManager styles,
            LayoutContext context, ParagraphBlock block, long leafEnd, long lineStart, float adjustWidth) {
        if (model == null || adjustWidth <= 0.0F || leafEnd <= 0L) {
            return 0;
        }
        long[] region = getAdjustRange(model, leafEnd - 1L, true);
        if (region == null) {
            return 0;
        }
        long leafStart = model.getLeafStartOffset(leafEnd - 1L);
        long first = Math.max(region[0], lineStart);
        int status = 0;
        if (first >= leafStart && first < leafEnd) {
            status |= 1 << 4;
        }
        boolean several = region[1] - first > 1L;
        if (several) {
            status |= 1;
        }
        if (leafEnd >= region[1]) {
            status |= 1 << 2;
            status |= several ? 1 << 3 : 1 << 1;
        }
        return status;
    }

    /**
     * Spreads a fit-text region laid out on this line over its adjust width, once its last run
     * (run) is laid out: the extra (or missing) width goes to the region's characters as spacing
     * (CharFormat.spacingBefore, as TextJustifier.distributeSpacing spreads a justified line), the
     * runs grow by it and stand one after the other again. With keepLast the last character (the
     * run laid out on its own) takes none. A region begun on an earlier line gets the share of its
     * characters here. Mode 1 is a vertical line (heights, y); 0 and 2 horizontal (widths, x), as
     * the three layout passes measure their runs.
     */
    public static void adjustRun(DocumentModel model, LayoutContext context, LayoutParams params, RunAttributes attrs,
            ParagraphBlock block, StyledRun run, boolean keepLast, int mode) {
        if (model == null || run == null) {
            return;
        }
        long runEnd = run.getEndOffset(model);
        long[] region = runEnd > 0L ? getAdjustRange(model, runEnd - 1L, true) : null;
        if (region == null) {
            return;
        }
        boolean vertical = mode == 1;
        // The region's runs on this line: back from run while they lie in the region.
        TextRun first = run;
        for (TextRun prev = run.getPrevious(); prev instanceof StyledRun
                && prev.getStartOffset(model) >= region[0] && prev.getEndOffset(model) <= region[1];
                prev = prev.getPrevious()) {
            first = prev;
        }
        long lineFirst = first.getStartOffset(model);
        long regionChars = region[1] - region[0];
        long lineChars = runEnd - lineFirst;
        if (regionChars <= 0L || lineChars <= 0L) {
            return;
        }
        float width = getAdjustWidthAt(model, region[0]) * UnitUtil.pixelScale * lineChars / regionChars;
        float natural = 0.0F;
        int spread = 0;
        for (TextRun r = first; r != null; r = r.getNext()) {
            natural += vertical ? r.getBoundsHeight() : r.getBoundsWidth();
            if (!(keepLast && r == run)) {
                spread += (int) (r.getEndOffset(model) - r.getStartOffset(model));
            }
            if (r == run) {
                break;
            }
        }
        if (spread <= 0) {
            return;
        }
        float each = (width - natural) / spread;
        float pos = vertical ? first.getY() : first.getX();
        for (TextRun r = first; r != null; r = r.getNext()) {
            StyledRun styled = (StyledRun) r;
            float extent = vertical ? r.getBoundsHeight() : r.getBoundsWidth();
            if (!(keepLast && r == run)) {
                CharFormat format = styled.getAttrs();
                if (format != null) {
                    format.spacingBefore = each;
                }
                extent += each * (r.getEndOffset(model) - r.getStartOffset(model));
            }
            if (vertical) {
                r.setY(pos);
                r.setBoundsHeight(extent);
            } else {
                r.setX(pos);
                r.setBoundsWidth(extent);
            }
            pos += extent;
            if (r == run) {
                break;
            }
        }
    }
}
