package emo.editor.selection;

import emo.clipboard2.TableCellUtils;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;

/**
 * The selection state the word processor's editing actions share across views: whether the
 * editor is locked read-only (suppressToggle: no selection handles, no toggles), whether the
 * actions are enabled, the tables of the last range looked up (top and bottom rows, kept between
 * calls so a range in the same tables is not looked up again) and the kind of the selection.
 */
public final class FormatToggler {

    /**
     * Set while the editor is locked read-only (EditorControl, commands 353/354): selection
     * handles and toggles do nothing.
     */
    public static boolean suppressToggle;

    /**
     * Whether the editing actions run (DeleteAction.isEnabled / setEnabledFlag); they do until
     * switched off.
     */
    private static boolean enabledState = true;

    /**
     * The table holding the top of the last range looked up (slot 0).
     */
    private static final SheetView[] rowCache = new SheetView[1];

    /**
     * The table holding the bottom of the last range looked up (slot 0).
     */
    private static final SheetView[] rowCacheB = new SheetView[1];

    private FormatToggler() {
    }

    public static SheetView[] getRowCache() {
        return rowCache;
    }

    public static SheetView[] getRowCacheB() {
        return rowCacheB;
    }

    /**
     * The cache of the range's bottom table (the one compared with getRowCache's top).
     */
    public static SheetView[] getRangeCache() {
        return rowCacheB;
    }

    /**
     * Forgets the cached tables (EditorControl.disposeAll), so no closed document stays reachable.
     */
    public static void resetCaches() {
        rowCache[0] = null;
        rowCacheB[0] = null;
    }

    public static boolean isEnabledState() {
        return enabledState;
    }

    public static void setEnabledState(boolean enabled) {
        enabledState = enabled;
    }

    /**
     * The kind of the view's current selection in tables: TableCellUtils.getSelectionKind over
     * the view's selection ranges (its codes: 11 to 16 a cell by its place, 10 a merged cell, 17
     * a range the table kinds do not cover, -1 outside a table).
     */
    public static int getSelectionType(WpEditView view) {
        return TableCellUtils.getSelectionKind(view, TableCellUtils.getSelectionRanges(view), false);
    }
}
