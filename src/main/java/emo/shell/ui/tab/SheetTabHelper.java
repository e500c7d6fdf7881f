package emo.shell.ui.tab;

import app.text.warp.SelectionAttributes;

/**
 * The shell's tab state: the tab mode the presentation view sets (1 while an outline pane is
 * shown beside the slide, else 0) and the selection state the sheet's comment mediator hands on
 * (the type flags of the selected objects and their attributes).
 */
public final class SheetTabHelper {

    /** The tab mode (1 = outline pane shown, 0 = not). */
    private static int mode;

    /** The type flags of the selection last handed on; null after clearState. */
    private static int[] typeFlags;

    /** The attributes of the selection last handed on; null after clearState. */
    private static SelectionAttributes attributes;

    private SheetTabHelper() {
    }

    /** Sets the tab mode (1 = outline pane shown, 0 = not). */
    public static void setMode(int newMode) {
        mode = newMode;
    }

    /** Keeps the selection's type flags and attributes. */
    public static void updateState(int[] flags, SelectionAttributes attrs) {
        typeFlags = flags;
        attributes = attrs;
    }

    /** Drops the selection state kept by updateState. */
    public static void clearState() {
        typeFlags = null;
        attributes = null;
    }
}
