/*
 * Records a before-and-after snapshot of one sheet's row or column grouping so the edit can be
 * undone and redone. The constructor copies the unit's slots 2 to 4 and every stored span. Unless
 * simple is set, it also copies the hidden state of each row or column covered by the packed level
 * array. capture takes the same snapshot into the new fields; until it is called, newEntries stays
 * null. undo and redo let BaseEdit decide first, then pass the sheet and this object to
 * DoorsEditor.
 */
package emo.ss.doors;

import emo.sheet.undo.BaseEdit;
import emo.ss.model.Sheet;

import java.util.Vector;

/**
 * This class is a transaction object of undo and redo .
 * 
 */
public class SpanUndoAction extends BaseEdit {

    /**
     * Holds the three header slot values (2, 3, 4) first, then cloned RangeSpans for slots 5
     * onward. The packed array is cloned too, so later edits to the store do not change the
     * snapshot.
     */
    private Vector<Object> savedEntries;

    private Vector<Object> newEntries;

    /**
     * Stays null when the snapshot was simple or the store had no packed array.
     */
    private boolean[] savedHidden;

    private boolean[] newHidden;

    private boolean isRow;

    private Sheet sheet;

    public SpanUndoAction(Sheet sheet, SpanStore store) {
        this(sheet, store, false);
    }

    public SpanUndoAction(Sheet sheet, SpanStore store, boolean simple) {
        this.sheet = sheet;
        isRow = store.isRowMode();
        int startOffset = store.getStartOffset();
        final int offset = 5;
        Object obj;
        // size is one past the last span slot: with 3 spans they sit in slots 5 to 7 and size is
        // 8. The capacity covers the 3 header values plus the spans.
        int size = startOffset + offset;
        savedEntries = new Vector<Object>(size * 4 / 3 + 1);
        for (int i = 2; i < 5; i++) {
            // Reads the unit by type, using 217 for rows and 218 for columns, which are the same
            // types SpanStore uses.
            obj = sheet.getAuxSheet().getDoorsUnit(this.isRow ? 217 : 218, i);
            if (obj instanceof int[])
                obj = ((int[]) obj).clone();
            savedEntries.add(obj);
        }
        for (int i = offset; i < size; i++) {
            obj = store.getSpan(i);
            // Every slot from 5 to size - 1 must hold a span array, since each result is cast to
            // RangeSpan and cloned.
            savedEntries.add(((RangeSpan) obj).clone());
        }
        if (!simple) {
            int[] hiddens = store.getPackedValues();
            if (hiddens != null) {
                // Holds one hidden flag per entry of the packed array, including its last entry,
                // which only ends the span scan.
                size = hiddens.length;
                savedHidden = new boolean[size];
                int i;
                if (this.isRow) {
                    for (i = 0; i < size; i++) {
                        savedHidden[i] = sheet.isRowHide(i);
                    }
                } else {
                    for (i = 0; i < size; i++) {
                        savedHidden[i] = sheet.isColumnHide(i);
                    }
                }
            }
        }

    }

    public Vector<Object> getSavedEntries() {
        return savedEntries;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public void capture(Sheet sheet, SpanStore store) {
        capture(sheet, store, false);
    }

    /**
     * Mirrors the constructor but fills newEntries and newHidden, keeping the row or column mode
     * fixed at construction instead of reading it from this store.
     */
    public void capture(Sheet sheet, SpanStore store, boolean simple) {
        int startOffset = store.getStartOffset();
        final int offset = 5;
        Object obj;
        int size = startOffset + offset;
        newEntries = new Vector<Object>(size * 4 / 3 + 1);
        for (int i = 2; i < 5; i++) {
            obj = sheet.getAuxSheet().getDoorsUnit(this.isRow ? 217 : 218, i);
            if (obj instanceof int[])
                obj = ((int[]) obj).clone();
            newEntries.add(obj);
        }
        for (int i = offset; i < size; i++) {
            obj = store.getSpan(i);
            newEntries.add(((RangeSpan) obj).clone());
        }
        if (!simple) {
            int[] hiddens = store.getPackedValues();
            if (hiddens != null) {
                size = hiddens.length;
                newHidden = new boolean[size];
                int i;
                if (this.isRow) {
                    for (i = 0; i < size; i++) {
                        newHidden[i] = sheet.isRowHide(i);
                    }
                } else {
                    for (i = 0; i < size; i++) {
                        newHidden[i] = sheet.isColumnHide(i);
                    }
                }
            }
        }

    }

    public Vector<Object> getNewEntries() {
        return newEntries;
    }

    public boolean[] getSavedHidden() {
        return savedHidden;
    }

    @Override
    public void clear() {
        if (savedEntries != null) {
            savedEntries.clear();
            savedEntries = null;
        }
        if (newEntries != null) {
            newEntries.clear();
            newEntries = null;
        }
        savedHidden = newHidden = null;
        sheet = null;
    }

    public boolean[] getNewHidden() {
        return newHidden;
    }

    public boolean isRow() {
        return isRow;
    }

    @Override
    public boolean redo() {
        // Applies the new state through DoorsEditor only when BaseEdit's redo succeeds; a false
        // result is returned without touching the sheet.
        boolean ok = super.redo();
        if (!ok)
            return false;
        DoorsEditor.redoHiddenEdit(sheet, this);
        return true;
    }

    @Override
    public boolean undo() {
        // Restores the saved state through DoorsEditor only when BaseEdit's undo succeeds;
        // otherwise returns false with the sheet unchanged.
        boolean ok = super.undo();
        if (!ok)
            return false;
        DoorsEditor.undoHiddenEdit(sheet, this);
        return true;
    }
}
