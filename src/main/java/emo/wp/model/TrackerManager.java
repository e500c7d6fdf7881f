package emo.wp.model;

import java.util.ArrayList;

import emo.clipboard.ClipItem;
import emo.text.style2.DocTracker;
import emo.text.style2.TextAttributes;

/**
 * The document's edit trackers (WPDocument.addDocTracker): every edit of the document goes through
 * them, from the highest key down to key 0, where the editor filter (MUtilities.createEditorFilter)
 * makes the change in the model. A tracker above it that is interrupted after its turn (the outline
 * cancelling a removal, the revision tracker marking a removal instead of making it) stops the
 * edit there. The h-forms of the edits go to the key-0 trackers only: the change is made as it is,
 * unseen by the others (field marks, pasted tables' attributes).
 * <p>
 * The tracker state is the list the presentation trackers keep of the sections they have handled
 * (OutlineEditListener, SlideLayoutUtils, RowIterator).
 */
public class TrackerManager {
    /** One registered tracker. */
    private static final class Entry {
        final DocTracker tracker;
        final byte key;

        Entry(DocTracker tracker, byte key) {
            this.tracker = tracker;
            this.key = key;
        }
    }

    /** An edit handed to a tracker. */
    private interface Op {
        void apply(DocTracker tracker);
    }

    private WPDocument doc;
    /** Highest key first; trackers of one key in the order they came. */
    private final ArrayList<Entry> entries = new ArrayList<Entry>();
    private final ArrayList trackerState = new ArrayList();

    public TrackerManager(WPDocument doc) {
        this.doc = doc;
    }

    public synchronized void addDocTracker(DocTracker tracker, byte key) {
        if (tracker == null) {
            return;
        }
        for (Entry e : entries) {
            if (e.tracker == tracker && e.key == key) {
                return;
            }
        }
        int i = 0;
        while (i < entries.size() && entries.get(i).key >= key) {
            i++;
        }
        entries.add(i, new Entry(tracker, key));
    }

    public synchronized void removeDocTracker(DocTracker tracker, byte key) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.tracker == tracker && e.key == key) {
                entries.remove(i);
            }
        }
    }

    public ArrayList getTrackerState() {
        return trackerState;
    }

    private Entry[] snapshot() {
        synchronized (this) {
            return entries.toArray(new Entry[entries.size()]);
        }
    }

    /** Hands the edit down the trackers until one is interrupted. */
    private void dispatch(Op op) {
        for (Entry e : snapshot()) {
            op.apply(e.tracker);
            if (e.key != 0 && e.tracker.isInterrupted()) {
                e.tracker.setInterrupted(false);
                return;
            }
        }
    }

    /** Hands the edit to the key-0 trackers only. */
    private void dispatchDirect(Op op) {
        for (Entry e : snapshot()) {
            if (e.key == 0) {
                op.apply(e.tracker);
            }
        }
    }

    // ---- the edits

    public void copy(final long[] range, final ClipItem item) {
        dispatch(t -> t.copy(range, item));
    }

    public void insertBreak(final long offset, final TextAttributes attrs, final int type, final int mode) {
        dispatch(t -> t.insertBreak(offset, attrs, type, mode));
    }

    public void insertNote(final long offset, final TextAttributes attrs, final int type, final String text,
            final int index) {
        dispatch(t -> t.insertNote(offset, attrs, type, text, index));
    }

    public void insertShapeLeaf(final long offset, final TextAttributes attrs) {
        dispatch(t -> t.insertShapeLeaf(offset, attrs));
    }

    public void insertString(final long offset, final String text, final TextAttributes attrs) {
        dispatch(t -> t.insertString(offset, text, attrs));
    }

    public void insertString(final long offset, final String text, final TextAttributes attrs,
            final TextAttributes paraAttrs, final int mode) {
        dispatch(t -> t.insertString(offset, text, attrs, paraAttrs, mode));
    }

    public void insertString(final long offset, final String[] texts, final String text,
            final TextAttributes[] attrs) {
        dispatch(t -> t.insertString(offset, texts, text, attrs));
    }

    public void moveShapeLeaf(final long from, final long to) {
        dispatch(t -> t.moveShapeLeaf(from, to));
    }

    public void paste(final long offset, final ClipItem item) {
        dispatch(t -> t.paste(offset, item));
    }

    public void remove(final long offset, final long length) {
        dispatch(t -> t.remove(offset, length));
    }

    public void removeShapeLeaf(final long offset, final long count) {
        dispatch(t -> t.removeShapeLeaf(offset, count));
    }

    public void setDocAttributes(final TextAttributes attrs) {
        dispatch(t -> t.setDocAttributes(attrs));
    }

    public void setLeafAttributes(final long offset, final long length, final TextAttributes attrs) {
        dispatch(t -> t.setLeafAttributes(offset, length, attrs));
    }

    public void setLeafStyle(final long offset, final long length, final int style) {
        dispatch(t -> t.setLeafStyle(offset, length, style));
    }

    public void setParagraphAttributes(final long offset, final int from, final int to, final TextAttributes attrs) {
        dispatch(t -> t.setParagraphAttributes(offset, from, to, attrs));
    }

    public void setParagraphAttributes(final long offset, final long length, final TextAttributes attrs) {
        dispatch(t -> t.setParagraphAttributes(offset, length, attrs));
    }

    public void setParagraphStyle(final long offset, final long length, final int style) {
        dispatch(t -> t.setParagraphStyle(offset, length, style));
    }

    public void setSectionAttributes(final long offset, final long length, final TextAttributes attrs) {
        dispatch(t -> t.setSectionAttributes(offset, length, attrs));
    }

    // ---- the same edits made directly (key 0 only)

    public void hcopy(final long[] range, final ClipItem item) {
        dispatchDirect(t -> t.copy(range, item));
    }

    public void hinsertBreak(final long offset, final TextAttributes attrs, final int type, final int mode) {
        dispatchDirect(t -> t.insertBreak(offset, attrs, type, mode));
    }

    public void hinsertNote(final long offset, final TextAttributes attrs, final int type, final String text,
            final int index) {
        dispatchDirect(t -> t.insertNote(offset, attrs, type, text, index));
    }

    public void hinsertShapeLeaf(final long offset, final TextAttributes attrs) {
        dispatchDirect(t -> t.insertShapeLeaf(offset, attrs));
    }

    public void hinsertString(final long offset, final String text, final TextAttributes attrs) {
        dispatchDirect(t -> t.insertString(offset, text, attrs));
    }

    public void hinsertString(final long offset, final String text, final TextAttributes attrs,
            final TextAttributes paraAttrs, final int mode) {
        dispatchDirect(t -> t.insertString(offset, text, attrs, paraAttrs, mode));
    }

    public void hinsertString(final long offset, final String[] texts, final String text,
            final TextAttributes[] attrs) {
        dispatchDirect(t -> t.insertString(offset, texts, text, attrs));
    }

    public void hmoveShapeLeaf(final long from, final long to) {
        dispatchDirect(t -> t.moveShapeLeaf(from, to));
    }

    public void hpaste(final long offset, final ClipItem item) {
        dispatchDirect(t -> t.paste(offset, item));
    }

    public void hremove(final long offset, final long length) {
        dispatchDirect(t -> t.remove(offset, length));
    }

    public void hremoveShapeLeaf(final long offset, final long count) {
        dispatchDirect(t -> t.removeShapeLeaf(offset, count));
    }

    public void hsetDocAttributes(final TextAttributes attrs) {
        dispatchDirect(t -> t.setDocAttributes(attrs));
    }

    public void hsetLeafAttributes(final long offset, final long length, final TextAttributes attrs) {
        dispatchDirect(t -> t.setLeafAttributes(offset, length, attrs));
    }

    public void hsetLeafStyle(final long offset, final long length, final int style) {
        dispatchDirect(t -> t.setLeafStyle(offset, length, style));
    }

    public void hsetParagraphAttributes(final long offset, final int from, final int to, final TextAttributes attrs) {
        dispatchDirect(t -> t.setParagraphAttributes(offset, from, to, attrs));
    }

    public void hsetParagraphAttributes(final long offset, final long length, final TextAttributes attrs) {
        dispatchDirect(t -> t.setParagraphAttributes(offset, length, attrs));
    }

    public void hsetParagraphStyle(final long offset, final long length, final int style) {
        dispatchDirect(t -> t.setParagraphStyle(offset, length, style));
    }

    public void hsetSectionAttributes(final long offset, final long length, final TextAttributes attrs) {
        dispatchDirect(t -> t.setSectionAttributes(offset, length, attrs));
    }

    public synchronized void dispose() {
        entries.clear();
        trackerState.clear();
        doc = null;
    }
}
