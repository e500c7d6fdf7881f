package emo.system.action.support;

import app.text.warp.SelectionAttributes;

/**
 * The action state of the current selection: the type flags and attributes the sheet's state
 * undo hands on when the focus returns to the cells (no flags, read-only attributes).
 */
public final class SheetTabHelper {

    /** The type flags of the selection last applied. */
    private static int[] typeFlags;

    /** The attributes of the selection last applied. */
    private static SelectionAttributes attributes;

    private SheetTabHelper() {
    }

    /** Keeps the selection's type flags and attributes. */
    public static void applySelection(int[] flags, SelectionAttributes attrs) {
        typeFlags = flags;
        attributes = attrs;
    }
}
