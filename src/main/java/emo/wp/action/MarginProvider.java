package emo.wp.action;

/**
 * Gives the margins and spacing of the shape being edited to the caret (ShapeCaretHandler).
 */
public interface MarginProvider {

    /**
     * Forgets what was kept for the last shape.
     */
    void reset();
}
