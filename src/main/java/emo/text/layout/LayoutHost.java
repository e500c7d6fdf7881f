package emo.text.layout;

/**
 * What lays out a range of the document into a box: the runs of the offsets from start to end
 * placed from (x, y) within width and height, under target (the node they hang from); the
 * result is the run laid out. Implemented by the paragraph layout (app.text.layout
 * .ParagraphLayout: layoutRange/release) and the page layouter (emo.wp.layout.PageLayouter:
 * layout/dispose); callers also name the job layoutAt and cropRun. An implementer gives one name of
 * each pair, the other names hand on to it.
 */
public interface LayoutHost {

    default TextRun layoutRange(float x, float y, float width, float height, long start, long end, TextRun target) {
        return layout(x, y, width, height, start, end, target);
    }

    default TextRun layout(float x, float y, float width, float height, long start, long end, TextRun target) {
        return layoutRange(x, y, width, height, start, end, target);
    }

    default TextRun layoutAt(float x, float y, float width, float height, long start, long end, TextRun target) {
        return layoutRange(x, y, width, height, start, end, target);
    }

    default TextRun cropRun(float x, float y, float width, float height, long start, long end, TextRun target) {
        return layoutRange(x, y, width, height, start, end, target);
    }

    /** Frees what the layout holds. */
    default void release() {
        dispose();
    }

    default void dispose() {
        release();
    }
}
