package emo.table.layout;

/**
 * Applies the fit a table was inserted with (CellAttrEditor.getFitType) to how its layout sizes it,
 * once TableLayout.applyFitType has written the column widths of the fit into the model: fit 0 (the
 * widths fitted from nothing, from the content) lets the table resize automatically (flag 6,
 * TableLayout's autoFit); 1 and 4 (equal shares of the width) keep the widths, and 4 takes the
 * width relative to the text area (fit to width, key 8). Other fits change nothing here (3, the
 * widths kept, does not come here).
 */
public final class ColumnWidthUpdater {

    private ColumnWidthUpdater() {
    }

    public static void applyFitType(SheetView table, byte fitType) {
        CellAttrEditor attrs = table == null ? null : table.getSheetModel();
        if (attrs == null) {
            return;
        }
        if (fitType == 0) {
            attrs.setFlag6(true);
        } else if (fitType == 1 || fitType == 4) {
            attrs.setFlag6(false);
            if (fitType == 4) {
                attrs.setFitToWidth(true);
            }
        }
    }
}
