/*
 * Bookkeeping for a list being read: vectors of converter states and region states, plus offset,
 * length, count, depth and a dirty flag. reset zeroes the values and empties both vectors so they
 * can be reused. release empties and nulls them, so reset must not follow release.
 */
package emo.fc.oox.table;

import emo.fc.ole.ConvertState;

import java.util.Vector;

public class ListState {

    protected Vector<ConvertState> items;
    protected Vector<CellRegionState> levels;
    protected long offset;
    protected long length;
    protected int count;
    protected int depth;
    protected boolean dirty;

    public ListState() {
        items = new Vector<ConvertState>();
        levels = new Vector<CellRegionState>();
    }

    protected void reset() {
        offset = 0;
        length = 0;
        count = 0;
        depth = 0;
        items.clear();
        levels.clear();
        dirty = false;
    }

    protected void release() {
        if (items != null) {
            items.clear();
            items = null;
        }
        if (levels != null) {
            levels.clear();
            levels = null;
        }
    }
}
