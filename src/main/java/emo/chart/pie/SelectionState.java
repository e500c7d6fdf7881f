/*
 * Tracks per-point boolean flags for a selection, together with a hit polygon, an owning path
 * builder and a rank. setFlag grows the flag array to fit the index and keeps the old values;
 * isFlag reads false for a null array or an index past its end.
 */
package emo.chart.pie;

import com.android.java.awt.Polygon;

import unnamed.PathBuilder;

public class SelectionState {

    protected PathBuilder owner;
    protected Polygon hitArea = new Polygon();
    protected boolean[] flags;  //(pointIndex, true/false)
    protected int rank;

    public void clear() {
        this.flags = null;
        this.hitArea = null;
        this.owner = null;
    }

    public void setFlag(int pointIndex, boolean value) {
        if(flags == null || pointIndex > flags.length - 1){
            // Grows to exactly pointIndex+1 entries; e.g. length 3 and index 7 give length 8.
            boolean[] tempFlags = new boolean[pointIndex + 1];
            if(flags != null){
                System.arraycopy(flags, 0, tempFlags, 0, flags.length);
            }
            flags = tempFlags;
        }
        flags[pointIndex] = value;
    }

    public boolean isFlag(int pointIndex) {
        return flags != null && pointIndex < flags.length ? flags[pointIndex] : false;
    }
}
