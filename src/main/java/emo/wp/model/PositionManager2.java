package emo.wp.model;

import emo.sheet.AuxSheet;

/**
 * The document's second set of positions (WPDocument.getPM2): the passing ones of search hits,
 * copied ranges and shape anchors, kept apart from the model's own (PositionManager) so that they
 * fire no undo edits and are dropped without touching the model's ids. They follow the text as
 * the model's do (WPDocument.insertOffset/removeOffset hand the changes on to both).
 */
public class PositionManager2 extends PositionManager {
    /** The system sheet of the document the positions belong to. */
    private AuxSheet sheet;

    public PositionManager2(AuxSheet sheet) {
        super(null);
        this.sheet = sheet;
    }

    public static PositionManager2 createPM2(AuxSheet sheet) {
        return new PositionManager2(sheet);
    }

    public AuxSheet getSheet() {
        return sheet;
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        sheet = null;
    }
}
