package emo.sheet.ui.toolbar;

import app.text.warp.SelectionAttributes;

/**
 * The sheet toolbar's state: the sheet flag and index an edit view tests before it keeps a shape
 * selected, and the toolbar state of the shape being edited (its type flags and attributes).
 */
public final class SheetTabHelper {

    /** Whether the toolbar stands for a sheet. */
    public static boolean sheetFlag;

    /** The toolbar's sheet index. */
    public static int sheetIndex;

    /** The type flags of the edited objects last handed on. */
    private static int[] typeFlags;

    /** The attributes of the edited objects last handed on. */
    private static SelectionAttributes attributes;

    private SheetTabHelper() {
    }

    /** Keeps the type flags and attributes of the objects being edited. */
    public static void updateToolbar(int[] flags, SelectionAttributes attrs) {
        typeFlags = flags;
        attributes = attrs;
    }
}
