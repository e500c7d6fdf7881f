package emo.panel.state;

/**
 * State the sheet view hands to the panels: whether the active sheet is protected (1) or not (0),
 * set when the view takes the focus back to its cells.
 */
public final class PanelState {

    /** 1 when the active sheet is protected, else 0. */
    public static int protectedFlag;

    private PanelState() {
    }
}
