package emo.text.layout;

/**
 * A text view that can show paragraphs collapsed (the outline view's folded paragraphs,
 * CollapsedParaView): whether a paragraph is shown collapsed, and laying the view out with the
 * collapsed paragraphs left out.
 */
public interface Collapsible {

    /**
     * Lays the view out, collapsed paragraphs left out.
     */
    void layout();

    /**
     * Whether paragraph is shown collapsed in this view.
     */
    boolean isCollapsed(TextRun paragraph);
}
