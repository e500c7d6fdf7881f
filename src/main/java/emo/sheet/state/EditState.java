package emo.sheet.state;

/**
 * Whether the chart sheet keeps its chart's shape selection when the sheet's selection state is
 * brought up to date (SheetView.updateSelectionState deselects them otherwise). Nothing sets it
 * so far.
 */
public final class EditState {
    private static boolean keepSelection;

    private EditState() {
    }

    public static boolean keepsSelection() {
        return keepSelection;
    }
}
