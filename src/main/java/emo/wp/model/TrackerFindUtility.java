package emo.wp.model;

import java.util.ArrayList;
import java.util.Arrays;

import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * Finds the revisions of a text document for the revision pane and the layout: a revision is a
 * run of neighbouring leaves that carry the same revision marks (AttrStyleManager.getRevision),
 * its range [start, end). A paragraph's own marks (type 17) stand for the whole paragraph.
 * <p>
 * It also keeps the revision the pane selected last (setSelectTK) and whether the caret is being
 * moved onto it (setTKMoveDot), so that the caret does not drop that selection meanwhile.
 */
public class TrackerFindUtility {
    private static TrackerFindUtility instance;

    private long[] selected;
    private boolean moveDot;

    public static synchronized TrackerFindUtility getInstanceTF() {
        if (instance == null) {
            instance = new TrackerFindUtility();
        }
        return instance;
    }

    public void setSelectTK(long[] range) {
        selected = range == null ? null : range.clone();
    }

    public boolean isTKMoveDot() {
        return moveDot;
    }

    public void setTKMoveDot(boolean moveDot) {
        this.moveDot = moveDot;
    }

    // ---- leaves

    private static int[] marksAt(DocumentModel doc, long pos) {
        DocElement leaf = doc.getLeaf(pos);
        return leaf == null ? null : AttrStyleManager.getRevision(leaf);
    }

    private static long leafStart(DocumentModel doc, long pos) {
        DocElement leaf = doc.getLeaf(pos);
        return leaf == null ? pos : leaf.getStartOffset(doc);
    }

    private static boolean hasType(int[] marks, int type) {
        int n = AttrStyleManager.getRevisionCount(marks);
        for (int i = 0; i < n; i++) {
            if (AttrStyleManager.getRevisionType(marks, i) == type) {
                return true;
            }
        }
        return false;
    }

    /** The start of the run of leaves with the same marks as the leaf at pos. */
    private static long runStart(DocumentModel doc, long pos) {
        long areaStart = doc.getAreaStartOffset(pos);
        int[] marks = marksAt(doc, pos);
        long start = leafStart(doc, pos);
        while (start > areaStart && Arrays.equals(marksAt(doc, start - 1), marks)) {
            start = leafStart(doc, start - 1);
        }
        return start;
    }

    /** The end of the run of leaves with the same marks as the leaf at pos. */
    private static long runEnd(DocumentModel doc, long pos) {
        long areaEnd = doc.getAreaEndOffset(pos);
        int[] marks = marksAt(doc, pos);
        long end = doc.getLeafEndOffset(pos);
        while (end < areaEnd && end > pos && Arrays.equals(marksAt(doc, end), marks)) {
            long next = doc.getLeafEndOffset(end);
            if (next <= end) {
                break;
            }
            end = next;
        }
        return end;
    }

    /** The end of the leaves from pos on that carry a mark of the type. */
    private static long typeEnd(DocumentModel doc, long pos, int type) {
        long areaEnd = doc.getAreaEndOffset(pos);
        long end = pos;
        while (end < areaEnd && hasType(marksAt(doc, end), type)) {
            long next = doc.getLeafEndOffset(end);
            if (next <= end) {
                break;
            }
            end = next;
        }
        return end;
    }

    /** All revision runs [start, end) of the range, in order. */
    private static ArrayList<long[]> runs(DocumentModel doc, long from, long to) {
        ArrayList<long[]> list = new ArrayList<long[]>();
        long pos = from;
        while (pos < to) {
            DocElement leaf = doc.getLeaf(pos);
            if (leaf == null) {
                break;
            }
            long end;
            if (AttrStyleManager.getRevision(leaf) != null) {
                long start = runStart(doc, pos);
                end = runEnd(doc, pos);
                list.add(new long[] {start, end});
            } else {
                end = doc.getLeafEndOffset(pos);
            }
            if (end <= pos) {
                break;
            }
            pos = end;
        }
        return list;
    }

    // ---- the revision at an offset

    /**
     * The start of the revision of the type that holds the offset: the first of the neighbouring
     * leaves with a mark of the type (for type 17 the first of the neighbouring paragraphs with
     * one); the offset itself where it holds none.
     */
    public long getRevisionStart(DocumentModel doc, long offset, byte type) {
        long areaStart = doc.getAreaStartOffset(offset);
        if (type == 17) {
            DocElement para = doc.getParagraph(offset);
            if (para == null || !hasType(AttrStyleManager.getRevision(para), 17)) {
                return offset;
            }
            long start = para.getStartOffset(doc);
            while (start > areaStart) {
                DocElement prev = doc.getParagraph(start - 1);
                if (prev == null || !hasType(AttrStyleManager.getRevision(prev), 17)) {
                    break;
                }
                start = prev.getStartOffset(doc);
            }
            return start;
        }
        if (!hasType(marksAt(doc, offset), type)) {
            return offset;
        }
        long start = leafStart(doc, offset);
        while (start > areaStart && hasType(marksAt(doc, start - 1), type)) {
            start = leafStart(doc, start - 1);
        }
        return start;
    }

    /**
     * The earliest start of the revisions that hold the offset (each mark of its leaf, and its
     * paragraph's); -1 where none holds it.
     */
    public long getMinimumRevisionStart(DocumentModel doc, long offset) {
        long min = -1L;
        int[] marks = marksAt(doc, offset);
        int n = AttrStyleManager.getRevisionCount(marks);
        for (int i = 0; i < n; i++) {
            long s = getRevisionStart(doc, offset, (byte) AttrStyleManager.getRevisionType(marks, i));
            if (min == -1L || s < min) {
                min = s;
            }
        }
        DocElement para = doc.getParagraph(offset);
        if (para != null && hasType(AttrStyleManager.getRevision(para), 17)) {
            long s = getRevisionStart(doc, offset, (byte) 17);
            if (min == -1L || s < min) {
                min = s;
            }
        }
        return min;
    }

    /**
     * The revisions the layout shows from the offset on, five slots each: start (Long), end
     * (Long), type (Byte), author (Integer) and whether the author's revisions are shown
     * (Boolean). RevisionView.bind reads the fourth slot as the mark's ARGB colour: the author's
     * colour belongs there once the tracker has an author palette (none appears in the code). Each mark of the leaf at the offset runs from the offset to the end of the leaves
     * that carry its type; unless leavesOnly, the paragraph's own marks follow when the offset is
     * the paragraph's start (they cover the paragraph). Empty where there are none.
     */
    public Object[] getAllRevisionsForView(DocumentModel doc, long offset, boolean leavesOnly) {
        ArrayList<Object> out = new ArrayList<Object>();
        Tracker tracker = doc instanceof WPDocument ? ((WPDocument) doc).getTracker() : null;
        int[] marks = marksAt(doc, offset);
        int n = AttrStyleManager.getRevisionCount(marks);
        for (int i = 0; i < n; i++) {
            int type = AttrStyleManager.getRevisionType(marks, i);
            int author = AttrStyleManager.getRevisionAuthor(marks, i);
            out.add(Long.valueOf(offset));
            out.add(Long.valueOf(typeEnd(doc, offset, type)));
            out.add(Byte.valueOf((byte) type));
            out.add(Integer.valueOf(author));
            out.add(Boolean.valueOf(tracker == null || tracker.isShowingAuthor(author)));
        }
        DocElement para = leavesOnly ? null : doc.getParagraph(offset);
        if (para != null && para.getStartOffset(doc) == offset) {
            int[] pm = AttrStyleManager.getRevision(para);
            int pn = AttrStyleManager.getRevisionCount(pm);
            for (int i = 0; i < pn; i++) {
                int author = AttrStyleManager.getRevisionAuthor(pm, i);
                out.add(Long.valueOf(offset));
                out.add(Long.valueOf(para.getEndOffset(doc)));
                out.add(Byte.valueOf((byte) AttrStyleManager.getRevisionType(pm, i)));
                out.add(Integer.valueOf(author));
                out.add(Boolean.valueOf(tracker == null || tracker.isShowingAuthor(author)));
            }
        }
        return out.toArray();
    }

    // ---- stepping through the revisions

    /**
     * The first revision that starts in [from, end), as {start, end}; null where none does. (The
     * fourth argument, the selection's end, decides nothing here: the callers step past the
     * current revision by its start.)
     */
    public long[] findRevisionNext(WpEditView view, long end, long from, long to) {
        DocumentModel doc = view.getDocument();
        long scanFrom = from > doc.getAreaStartOffset(from) ? runStart(doc, from) : from;
        for (long[] r : runs(doc, scanFrom, end)) {
            if (r[0] >= from) {
                return r;
            }
        }
        return null;
    }

    /** The first revision that starts at or after the offset in its edit area. */
    public long[] findRevisionNext(WpEditView view, long from) {
        return findRevisionNext(view, view.getDocument().getAreaEndOffset(from), from, from);
    }

    /**
     * The last revision that starts in [start, from), as {start, end}; null where none does.
     */
    public long[] findRevisionPre(WpEditView view, long start, long from, long to) {
        DocumentModel doc = view.getDocument();
        long[] found = null;
        for (long[] r : runs(doc, start, from)) {
            if (r[0] >= start && r[0] < from) {
                found = r;
            }
        }
        return found;
    }

    /** The last revision that starts before the offset in its edit area. */
    public long[] findRevisionPre(WpEditView view, long from) {
        return findRevisionPre(view, view.getDocument().getAreaStartOffset(from), from, from);
    }

    /** Whether the main text holds any revision. */
    public boolean hasTrachChangeFind(WpEditView view) {
        DocumentModel doc = view.getDocument();
        return !runs(doc, 0L, doc.getAreaEndOffset(0L)).isEmpty();
    }
}
