package emo.wp.model;

import java.util.ArrayList;

import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * The positions of a document (DocumentModel.createPosition/getPosition): offsets kept under an
 * id that follow the text as it is inserted and removed (field marks, note anchors, comment
 * ranges, search hits). WPDocument.insertOffset/removeOffset hand every change on (change); the
 * undo edits switch the following off (isEnable) while they replay, since the positions a change
 * moved come back with its PosChangeEdit.
 * <p>
 * A start position (isStartPos) marks the start of the text after it: text inserted at its
 * offset pushes it on. Any other position marks the end of the text before it and stays. Removed
 * text takes the positions inside it to the removal's start.
 */
public class PositionManager {
    /** Off while undo edits replay a change (the positions come back with its own edit). */
    public boolean isEnable = true;

    private DocumentModel doc;
    /** Offset of each id (index = id - 1); -1 for a removed id. */
    private long[] offsets = new long[16];
    private boolean[] starts = new boolean[16];
    private int count;

    public PositionManager(DocumentModel doc) {
        this.doc = doc;
    }

    public static PositionManager createPM(DocumentModel doc) {
        return new PositionManager(doc);
    }

    /** Nothing is shared between the managers: each document keeps its own. */
    public static void disposeStatic() {
    }

    public void setDoc(DocumentModel doc) {
        this.doc = doc;
    }

    public DocumentModel getDoc() {
        return doc;
    }

    /**
     * A new position at the offset; its id (from 1).
     */
    public synchronized int addPosition(long offset, boolean isStartPos) {
        if (count == offsets.length) {
            long[] o = new long[count * 2];
            boolean[] s = new boolean[count * 2];
            System.arraycopy(offsets, 0, o, 0, count);
            System.arraycopy(starts, 0, s, 0, count);
            offsets = o;
            starts = s;
        }
        offsets[count] = offset;
        starts[count] = isStartPos;
        return ++count;
    }

    /** The offset of the position id; -1 for an unknown or removed id. */
    public synchronized long getPosition(int id) {
        return id < 1 || id > count ? -1L : offsets[id - 1];
    }

    /** Moves the position id to the offset. */
    public synchronized void setPosition(int id, long offset) {
        if (id >= 1 && id <= count && offsets[id - 1] >= 0) {
            offsets[id - 1] = offset;
        }
    }

    /**
     * Gives the position id the other kind (isStartPos: see the class) at the offset; its id (the
     * same one; a removed or unknown id gets a new position).
     */
    public synchronized int changePostionType(int id, boolean isStartPos, long offset) {
        if (id < 1 || id > count || offsets[id - 1] < 0) {
            return addPosition(offset, isStartPos);
        }
        offsets[id - 1] = offset;
        starts[id - 1] = isStartPos;
        return id;
    }

    /** Removes the position id. */
    public synchronized void removePosition(int id) {
        if (id >= 1 && id <= count) {
            offsets[id - 1] = -1L;
        }
    }

    /**
     * Removes the position id where it stands at startoff (-1: wherever it stands).
     */
    public synchronized void removePosition(int id, long startoff) {
        if (startoff < 0 || getPosition(id) == startoff) {
            removePosition(id);
        }
    }

    /**
     * The ids of the positions in [start, start + length), in id order.
     */
    public synchronized int[] getIds(long start, long length) {
        int n = 0;
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            long o = offsets[i];
            if (o >= start && o < start + length) {
                ids[n++] = i + 1;
            }
        }
        int[] r = new int[n];
        System.arraycopy(ids, 0, r, 0, n);
        return r;
    }

    /**
     * Follows a change of the text: len characters inserted at offset (len > 0) or removed from
     * it (len < 0). Where positions move and the document records undo, a PosChangeEdit goes to
     * its undo listeners.
     */
    public void change(long offset, long len) {
        if (!isEnable || len == 0) {
            return;
        }
        ArrayList<long[]> moved = null;
        synchronized (this) {
            for (int i = 0; i < count; i++) {
                long o = offsets[i];
                if (o < 0) {
                    continue;
                }
                long n = o;
                if (len > 0) {
                    if (o > offset || o == offset && starts[i]) {
                        n = o + len;
                    }
                } else {
                    long end = offset - len;
                    if (o >= end) {
                        n = o + len;
                    } else if (o > offset) {
                        n = offset;
                    }
                }
                if (n != o) {
                    offsets[i] = n;
                    if (moved == null) {
                        moved = new ArrayList<long[]>();
                    }
                    moved.add(new long[] {i + 1, o, n});
                }
            }
        }
        if (moved != null && doc != null && doc.getUndoFlag()) {
            doc.fireUndoableEditUpdate(new PosChangeEdit(this, moved));
        }
    }

    /**
     * Called before change with the same insertion (len &gt; 0) or removal (len &lt; 0), for the
     * special-graphics (SpGm) marks of the text. The document keeps no such marks (the document's edit
     * hook for them, WPDocument.checkEditForSpGmFlag, is empty as well), so nothing moves here; the
     * positions follow the change in change.
     */
    public void changeUpdateSpGm(long offset, long len) {
    }

    /** Drops all positions. */
    public synchronized void dispose() {
        count = 0;
        offsets = new long[16];
        starts = new boolean[16];
        doc = null;
    }

    /**
     * The positions one change moved: undo puts them back where they stood, redo where the change
     * took them.
     */
    public static class PosChangeEdit extends WPAbstractUndoableEdit {
        private PositionManager manager;
        /** [id, old offset, new offset] each. */
        private ArrayList<long[]> moves;

        public PosChangeEdit(PositionManager manager, ArrayList<long[]> moves) {
            this.manager = manager;
            this.moves = moves;
        }

        private void apply(int column) {
            if (manager == null || moves == null) {
                return;
            }
            for (long[] m : moves) {
                manager.setPosition((int) m[0], m[column]);
            }
        }

        @Override
        public boolean undo() {
            if (!super.undo()) {
                return false;
            }
            apply(1);
            return true;
        }

        @Override
        public boolean redo() {
            if (!super.redo()) {
                return false;
            }
            apply(2);
            return true;
        }

        @Override
        public void die() {
            super.die();
            manager = null;
            moves = null;
        }
    }
}
