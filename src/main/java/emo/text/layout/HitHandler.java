package emo.text.layout;

/**
 * Finds the run a point or box of a view falls on, for a view that hands the search on
 * (ParagraphView.locatePosition moves the table view to x, y and asks its hook with the view's
 * document range and the view itself).
 */
public interface HitHandler {

    /**
     * The run under the box x, y, w by h inside the view, whose document range is start to end,
     * or null when none is there.
     */
    TextRun locate(float x, float y, float w, float h, long start, long end, TextRun view);
}
