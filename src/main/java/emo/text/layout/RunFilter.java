package emo.text.layout;

/**
 * What a text layout view answers when it hides runs (TextLayoutView asks itself through this):
 * whether a run is passed over when the caret walks and offsets are looked up, and bringing the
 * view up to date after a layout pass.
 */
public interface RunFilter {

    /**
     * Whether run is hidden in this view, so the caret and offset lookups pass over it.
     */
    boolean skips(TextRun run);

    /**
     * Brings the view up to date with the layout that has just been done.
     */
    void syncView();
}
