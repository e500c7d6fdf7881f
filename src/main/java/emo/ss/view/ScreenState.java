package emo.ss.view;

/**
 * What SheetView knows of the screen it last drew. SheetView resets it whenever the visible area moves or is laid
 * out again (a scroll, a viewport reset, a sheet switch); its callers read nothing back, so reset() only counts
 * the resets, the screen's generation.
 */
class ScreenState {
    private int generation;

    void reset() {
        generation++;
    }
}
