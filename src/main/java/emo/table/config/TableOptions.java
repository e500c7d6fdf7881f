package emo.table.config;

/**
 * Display options of the tables of a text view. markEnabled: whether a table's cells show their
 * marks (ParagraphView.paint hands it to the graphics with DecoratedGraphics.setMarkEnabled for
 * a top-level table). Reading to review: no option in the code sets it, so it stays off.
 */
public final class TableOptions {

    private static boolean markEnabled;

    private TableOptions() {
    }

    public static boolean isMarkEnabled() {
        return markEnabled;
    }
}
