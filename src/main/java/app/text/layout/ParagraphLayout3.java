package app.text.layout;

import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;

/**
 * The helper a TableLayout lays out with: the table view of the pass in progress (beginLayout /
 * setCurrentTable), the run being placed, and the width the table's container leaves it. A nested
 * table takes the width of the cell it stands in; a table at the top takes its container's.
 */
public class ParagraphLayout3 {
    private final TableLayout layout;
    private ParagraphView currentTable;
    /** The run being placed; the layout clears it when a pass ends. */
    TextRun currentRun;
    /** Set when a floating run (run types 23 and 24) lies inside the table. */
    private boolean locked;

    public ParagraphLayout3(TableLayout layout) {
        this.layout = layout;
    }

    /** Starts a pass over the given table view. */
    public void beginLayout(ParagraphView view) {
        currentTable = view;
    }

    public void setCurrentTable(ParagraphView view) {
        currentTable = view;
    }

    public ParagraphView getCurrentTable() {
        return currentTable;
    }

    private ParagraphView getView() {
        return currentTable != null ? currentTable : layout.getTable();
    }

    /** The width the table's container (the enclosing cell or the text column) leaves it. */
    public float getAvailableWidth() {
        ParagraphView view = getView();
        if (view == null) {
            return 0.0F;
        }
        TextRun parent = view.getParent();
        return parent != null ? parent.getAvailWidth() : view.getAvailWidth();
    }

    /** The document of the table of the pass in progress, null when no pass runs. */
    public DocumentModel getCurrentDocument() {
        return currentTable != null ? currentTable.getDocument() : null;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void release() {
        currentTable = null;
        currentRun = null;
        locked = false;
    }
}
