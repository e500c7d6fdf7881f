package emo.fc.layout;

import java.util.Vector;

import emo.text.style2.AttributeArraySet;

/**
 * Makes the pieces the word (.doc) reader builds by the thousand: runs, cell and paragraph
 * settings and attribute sets. Runs that the run builder hands back (releaseRuns) are kept and
 * given out again, reset, by newRun.
 */
public final class AttrCache {

    private static final Vector<CharRun> freeRuns = new Vector<>();

    private AttrCache() {
    }

    /** A run with no text and empty attributes. */
    public static CharRun newRun() {
        synchronized (freeRuns) {
            int n = freeRuns.size();
            if (n > 0) {
                CharRun run = freeRuns.remove(n - 1);
                run.reset();
                return run;
            }
        }
        return new CharRun();
    }

    /** Takes back the runs of a list the caller is about to clear. */
    public static void releaseRuns(Vector<CharRun> runs) {
        if (runs == null) {
            return;
        }
        synchronized (freeRuns) {
            for (int i = 0, n = runs.size(); i < n; i++) {
                CharRun run = runs.get(i);
                if (run != null) {
                    freeRuns.add(run);
                }
            }
        }
    }

    public static AttributeArraySet newAttributes() {
        return new AttributeArraySet();
    }

    /** The settings of a new table cell (no merge, no borders, paddings unset). */
    public static CellFormat newCell() {
        return new CellFormat();
    }

    /** The settings of a new paragraph (table row). */
    public static ParaAttributes newParaAttributes() {
        return new ParaAttributes();
    }

    /** Empties a row's border slots before they are read again. */
    public static void clearBorders(BorderStyle[] borders) {
        if (borders != null) {
            for (int i = 0; i < borders.length; i++) {
                borders[i] = null;
            }
        }
    }
}
