/*
 * Keeps one sheet's row or column grouping in an AuxSheet, under unit type 217 for rows or 218 for
 * columns. In that unit, slot 2 holds the number of stored spans, slot 3 the level count, slot 4
 * the packed array of one level per index, and slots from 5 onward hold one int[] per RangeSpan.
 * store records a new level array, removes the old span slots and rebuilds every span by scanning
 * each level in turn. getSpan and setSpan convert between RangeSpan and its stored array form.
 */
package emo.ss.doors;

import com.javax.swing.event.EventListenerList;

import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;

import java.util.Vector;

/**
 * This class holds the key algorithms for grouping.
 * All the grouping spans(row or column) information is stored in its aux store
 * by this class.Every instance of this class represents an type(row or column)
 * span information unit.
 * 
 */

public class SpanStore {
    private EventListenerList listeners = new EventListenerList();
    /**
     * The constructor switches this to 218 in column mode; every slot read or written by this
     * store uses this type.
     */
    private int unitType = 217;

    protected AuxSheet auxStore;

    private boolean isRowMode;

    public SpanStore(AuxSheet auxStore, boolean isRowMode) {
        this.auxStore = auxStore;
        this.isRowMode = isRowMode;
        if (!this.isRowMode)
            unitType = 218;
    }

    /**
     * Starts from 0, so an empty or all-negative array yields 0; store adds 1 to this to get the
     * level count.
     */
    private int maxValue(int[] data) {
        int max = 0;
        for (int i = 0, len = data.length; i < len; i++) {
            if (max <= data[i]) {
                max = data[i];
            }
        }
        return max;
    }

    /**
     * Gathers spans for levels 1 up to getCount() - 1, lowest level first; level 0 means ungrouped
     * and produces none. allHidden is computed once for the whole range, so buildSpans can skip
     * its per-span checks when everything is hidden.
     */
    private Vector<RangeSpan> collectSpans(Sheet sheet, int begin, int end) {
        int[] data = getPackedValues();

        Vector<RangeSpan> result = new Vector<RangeSpan>();
        boolean allHidden = allHidden(sheet, begin, end);
        int maxLevel = getCount();
        for (int i = 1; i < maxLevel; i++) {
            Vector<RangeSpan> spans = buildSpans(sheet, data, i, begin, end,
                    allHidden);
            for (int k = 0, m = spans.size(); k < m; k++)
                result.add(spans.get(k));
        }
        return result;
    }

    /**
     * Uses >= so each lower-level span encloses the higher-level runs inside it. The scan goes one
     * past end, so a run closes when data[end + 1] is below target, and data must hold at least
     * end + 2 entries. Example: levels {0,1,2,1,0} scanned over 0..3 give span 1..3 for target 1
     * and span 2..2 for target 2.
     */
    private Vector<RangeSpan> buildSpans(Sheet sheet, int[] data, int target,
            int begin, int end, boolean allHidden) {
        Vector<RangeSpan> result = new Vector<RangeSpan>();
        int startIndex = -1;
        int endIndex = -1;
        for (int i = begin; i <= end + 1; i++) {
            if (startIndex == -1) {
                if (data[i] >= target)
                    startIndex = i;
            } else {
                if (data[i] < target)
                    endIndex = i - 1;
            }
            if (startIndex != -1 && endIndex != -1) {
                // When the whole scanned range is hidden, every span is marked hidden without
                // checking; otherwise only this span's own rows or columns are checked.
                boolean hidden = allHidden ? true : allHidden(sheet,
                        startIndex, endIndex);
                result.add(new RangeSpan(startIndex, endIndex, this.isRowMode,
                        target, hidden));
                startIndex = endIndex = -1;
            }
        }
        return result;
    }

	/**
	 * Writes the spans into slots startOffset + 5 onward, then sets slot 2 to startOffset plus
	 * their number; when that total is 0, the packed array in slot 4 is removed. A null vector
	 * leaves the store unchanged.
	 */
	private void saveSpans(Vector<RangeSpan> saveValues) {
        if (saveValues != null) {
            int oldSize = saveValues.size();
            int startOffset = getStartOffset();
            for (int i = oldSize - 1; i >= 0; i--) {
                auxStore.setDoorsUnit(unitType, startOffset + 5 + i,
                		saveValues.get(i).toArray());
            }

            int count = startOffset + oldSize;
            auxStore.setDoorsUnit(unitType, 2, new Integer(count));
            if (count == 0) {
                auxStore.setDoorsUnit(unitType, 4, null);
            }
        }
    }

    /**
     * Returns true for an empty range (begin greater than end), since no index is checked.
     */
    private boolean allHidden(Sheet sheet, int begin, int end) {
        if (this.isRowMode) {
            for (int i = begin; i <= end; i++)
                if (!sheet.isRowHide(i))
                    return false;
        } else {
            for (int i = begin; i <= end; i++)
                if (!sheet.isColumnHide(i))
                    return false;
        }
        return true;
    }

    /**
     * Slots holding an int[] come back as new RangeSpan objects; any other stored value, null and
     * the Integer header slots included, is returned unchanged.
     */
    public Object getSpan(int index) {
        Object result = auxStore.getDoorsUnit(this.unitType, index);
        if (result instanceof int[])
            result = new RangeSpan((int[]) result);
        return result;
    }

    /**
     * Inverse of getSpan: a RangeSpan is stored in its array form, and any other value, null
     * included, is stored directly.
     */
    public void setSpan(int index, Object span) {
        Object data = span;
        if (span instanceof RangeSpan)
            data = ((RangeSpan) span).toArray();
        auxStore.setDoorsUnit(this.unitType, index, data);
    }

    /**
     * The old span count is passed to deleteSysRangeToLeft before slot 2 is reset to 0, so
     * saveSpans then places the rebuilt spans from slot 5 and records their number. Example:
     * {0,1,1,0} gives a level count of 2 and, scanning 0..2 with the last entry as the stop value,
     * one level-1 span 1..2.
     */
    public void store(Sheet sheet, int[] packedValue) {
        int maxLevel = maxValue(packedValue) + 1;
        auxStore.setDoorsUnit(this.unitType, 4, packedValue);
        auxStore.setDoorsUnit(this.unitType, 3, maxLevel);
        auxStore.deleteSysRangeToLeft(this.unitType, 5, 1, getStartOffset());
        auxStore.setDoorsUnit(this.unitType, 2, 0);
        Vector<RangeSpan> spans = collectSpans(sheet, 0, packedValue.length - 2);

        saveSpans(spans);
    }

    /**
     * @return the flag
     */
    public boolean isFlagOne() {
        // Reads bit 0x1 of the first byte in slot 1 of the row unit 217, whichever mode this store
        // is in; returns true when that slot is empty.
        Object val = auxStore.getDoorsUnit(217, 1);
        if (val != null) {
            byte result = ((byte[]) val)[0];
            return (result & 0x1) != 0;
        }

        return true;
    }

    /**
     * Uses the same slot and byte as isFlagOne, but bit 0x2; when the slot is empty, the result is
     * true unless SettingsAccessor.getUndoLimit() returns 1 or 2.
     */
    public boolean isFlagTwo() {
        Object val = auxStore.getDoorsUnit(217, 1);
        if (val != null) {
            byte result = ((byte[]) val)[0];
            return (result & 0x2) != 0;
        }

        return (emo.config.SettingsAccessor.getUndoLimit() != 1 && emo.config.SettingsAccessor.getUndoLimit() != 2);
    }

    /**
     * @return currentUnitCount
     */
    public int getCount() {
        // Returns one more than the highest level passed to store, or 0 before any store.
        Object data = auxStore.getDoorsUnit(this.unitType, 3);
        return (data == null ? 0 : ((Integer) data).intValue());
    }

    /**
     * @return start offset number of the span unit.
     */
    public int getStartOffset() {
        // Slot 2 is written by saveSpans as the number of stored spans, and is 0 when unset.
        Object data = auxStore.getDoorsUnit(this.unitType, 2);
        int startOffset = (data == null ? 0 : ((Integer) data).intValue());

        return startOffset;
    }

    /**
     * Returns null before any store and after saveSpans has cleared slot 4.
     */
    public int[] getPackedValues() {
        return (int[]) auxStore.getDoorsUnit(this.unitType, 4);
    }

    public void clearSpans() {
        int startOffset = getStartOffset();
        auxStore.deleteSysRangeToLeft(this.unitType, 2, 1, startOffset + 5);
    }

    public boolean isRowMode() {
        return isRowMode;
    }

    /**
     * 
     * @return aux sheet
     */
    public AuxSheet getAuxStore() {
        return auxStore;
    }
}
