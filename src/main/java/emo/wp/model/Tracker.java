package emo.wp.model;

import java.util.ArrayList;
import java.util.BitSet;

import emo.clipboard.ClipItem;
import emo.config.SettingsAccessor;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocTracker;
import emo.text.style2.TextAttributes;

/**
 * The revision tracker of a text document (WPDocument.getTracker): the authors of its revisions,
 * which of them are shown, the settings of the revision balloons, and the marking of edits while
 * the document tracks changes.
 * <p>
 * A revision mark is four ints of a leaf's or paragraph's revision array (AttrStyleManager.
 * getRevision): the author's index in this tracker's list, the type (1 inserted, 2 deleted,
 * 12 formatted, 17 paragraph formatted) and the time in milliseconds.
 * <p>
 * As a DocTracker it stands above the editor filter (getOrder): while the document tracks changes
 * and revisions are being made (isDoRevision), it inserts text itself with a copy of its
 * attributes carrying the insertion mark, and marks removed text deleted instead of removing it
 * (either way the edit stops here). Text the same author inserted under tracking is removed for real.
 */
public class Tracker implements DocTracker {
    /**
     * The tracker's key among the document's trackers: above the editor filter (0), so that a
     * removal can be stopped before the filter makes it. No value appears in the code; 2 keeps it
     * between the outline tracker (1) and the section tracker (18) of a presentation.
     */
    private static final byte ORDER = 2;

    private WPDocument doc;
    private final ArrayList<String> authors = new ArrayList<String>();
    /** Authors whose revisions are hidden (by index). */
    private final BitSet hiddenAuthors = new BitSet();
    private boolean doRevision = true;
    private boolean interrupted;
    /**
     * The balloon settings. No values appear in the code: balloons on the right (margin 1),
     * their width a percent (unit 0) of 30, with connector lines.
     */
    private int commentMargin = 1;
    private int commentUnit = 0;
    private float commentWidth = 30f;
    private boolean showConnector = true;
    /** The revision display settings a reader found (null: none). */
    private int[] revisionSettings;

    public Tracker(WPDocument doc) {
        this.doc = doc;
    }

    public byte getOrder() {
        return ORDER;
    }

    // ---- tracking

    public boolean isTrackRevisions() {
        return doc != null && AttrStyleManager.isTrackRevisions(doc);
    }

    /** Turns tracking on or off (the document attribute the readers and writers keep). */
    public void setTrackRevisions(boolean track) {
        if (doc == null) {
            return;
        }
        AttributeArraySet set = new AttributeArraySet();
        AttrStyleManager.setIsTrackRevisions(set, track);
        doc.hsetDocAttributes(set);
    }

    /** Whether edits are marked now (the bullet handlers switch it off around their own edits). */
    public boolean isDoRevision() {
        return doRevision;
    }

    public void setDoRevison(boolean doRevision) {
        this.doRevision = doRevision;
    }

    private boolean marking() {
        return doRevision && isTrackRevisions();
    }

    public int getRevisionViewMode() {
        return doc == null ? 0 : AttrStyleManager.getRevisionViewMode(doc);
    }

    public void setRevisionViewMode(int mode) {
        if (doc == null) {
            return;
        }
        AttributeArraySet set = new AttributeArraySet();
        AttrStyleManager.setRevisionViewMode(set, mode);
        doc.hsetDocAttributes(set);
    }

    public int[] getRevisionSettings() {
        return revisionSettings;
    }

    // ---- authors

    /** The author's index (added where new). */
    public int addAuthor(String name) {
        if (name == null) {
            name = "";
        }
        synchronized (authors) {
            int i = authors.indexOf(name);
            if (i < 0) {
                authors.add(name);
                i = authors.size() - 1;
            }
            return i;
        }
    }

    /** The author's name; null for an unknown index. */
    public String getAuthor(int index) {
        synchronized (authors) {
            return index < 0 || index >= authors.size() ? null : authors.get(index);
        }
    }

    public boolean isShowingAuthor(int author) {
        return author < 0 || !hiddenAuthors.get(author);
    }

    public void setShowRevisionAuthors(int author, boolean show) {
        if (author >= 0) {
            hiddenAuthors.set(author, !show);
        }
    }

    /** The author index of mark i of a revision array. */
    public int getRevisionAuthor(int[] revision, int i) {
        return AttrStyleManager.getRevisionAuthor(revision, i);
    }

    // ---- revision marks

    /**
     * The revision array with a mark of the author (by name) of the type at the time. The first
     * argument is false at every call in the code; what true would change is not shown.
     */
    public int[] addRevision(boolean flag, int[] revisions, String author, int type, long time) {
        return AttrStyleManager.addRevisionMark(revisions, addAuthor(author), type, time);
    }

    /** The revision array with a mark of the current user of the type, now. */
    public int[] addRevisions(int[] revisions, int type) {
        return addRevision(false, revisions, SettingsAccessor.getUserName(), type, System.currentTimeMillis());
    }

    /** The index of the first mark of the type in a revision array; -1 where there is none. */
    public int hasRevisionType(int[] revisions, int type) {
        int n = AttrStyleManager.getRevisionCount(revisions);
        for (int i = 0; i < n; i++) {
            if (AttrStyleManager.getRevisionType(revisions, i) == type) {
                return i;
            }
        }
        return -1;
    }

    /** The revision array less its marks of the type (null when none is left). */
    private static int[] withoutType(int[] revisions, int type) {
        int n = AttrStyleManager.getRevisionCount(revisions);
        int[] r = new int[revisions == null ? 0 : revisions.length];
        int k = 0;
        for (int i = 0; i < n; i++) {
            if (AttrStyleManager.getRevisionType(revisions, i) != type) {
                System.arraycopy(revisions, i * 4, r, k, 4);
                k += 4;
            }
        }
        if (k == 0) {
            return null;
        }
        int[] out = new int[k];
        System.arraycopy(r, 0, out, 0, k);
        return out;
    }

    /** Gives the leaves of the range the revision array change makes of their own. */
    private interface MarkChange {
        int[] apply(int[] old);
    }

    private void changeLeafMarks(long offset, long length, MarkChange change) {
        for (long[] piece : pieces(offset, length, marks -> true)) {
            int[] old = AttrStyleManager.getRevision(doc.getLeaf(piece[0]));
            int[] now = change.apply(old);
            if (now != old) {
                // The set is applied over the leaf's attributes: an empty array clears its marks.
                AttributeArraySet set = new AttributeArraySet();
                AttrStyleManager.setRevision(set, now == null ? new int[0] : now);
                doc.msetLeafAttributes(piece[0], piece[1] - piece[0], set);
            }
        }
    }

    /** Tells which revision arrays a piece is taken for. */
    private interface MarkTest {
        boolean test(int[] marks);
    }

    /** The leaf pieces of the range whose marks pass the test: [start, end] pairs. */
    private ArrayList<long[]> pieces(long offset, long length, MarkTest test) {
        ArrayList<long[]> pieces = new ArrayList<long[]>();
        long end = offset + length;
        long pos = offset;
        while (pos < end) {
            DocElement leaf = doc.getLeaf(pos);
            if (leaf == null) {
                break;
            }
            long leafEnd = Math.min(end, doc.getLeafEndOffset(pos));
            if (leafEnd <= pos) {
                break;
            }
            if (test.test(AttrStyleManager.getRevision(leaf))) {
                pieces.add(new long[] {pos, leafEnd});
            }
            pos = leafEnd;
        }
        return pieces;
    }

    /** The leaf pieces of the range with a mark of the type. */
    private ArrayList<long[]> piecesOfType(long offset, long length, final int type) {
        return pieces(offset, length, marks -> hasRevisionType(marks, type) >= 0);
    }

    /** Removes the pieces, last first (the earlier offsets stay good). */
    private void removePieces(ArrayList<long[]> pieces) {
        for (int i = pieces.size() - 1; i >= 0; i--) {
            long[] p = pieces.get(i);
            doc.mremove(p[0], p[1] - p[0]);
        }
    }

    /**
     * Accepts the revisions of the type in the range of a revision: deleted text goes, the other
     * marks of the type are dropped.
     */
    public void acceptRevisions(DocElement leaf, long offset, long length, int type) {
        if (doc == null || length <= 0) {
            return;
        }
        if (type == 2) {
            removePieces(piecesOfType(offset, length, 2));
        } else {
            final int t = type;
            changeLeafMarks(offset, length, old -> hasRevisionType(old, t) < 0 ? old : withoutType(old, t));
        }
    }

    /** Accepts every revision in the range. */
    public void accept(long offset, long length) {
        if (doc == null || length <= 0) {
            return;
        }
        ArrayList<long[]> deleted = piecesOfType(offset, length, 2);
        changeLeafMarks(offset, length, old -> null);
        removePieces(deleted);
    }

    /** Rejects every revision in the range: inserted text goes, deleted text stays unmarked. */
    public void reject(long offset, long length) {
        if (doc == null || length <= 0) {
            return;
        }
        ArrayList<long[]> inserted = piecesOfType(offset, length, 1);
        changeLeafMarks(offset, length, old -> null);
        removePieces(inserted);
    }

    /** Accepts the revisions of the document's main text. */
    public void acceptAll() {
        if (doc != null) {
            accept(0L, doc.getAreaEndOffset(0L));
        }
    }

    public void rejectAll() {
        if (doc != null) {
            reject(0L, doc.getAreaEndOffset(0L));
        }
    }

    /** Marks the shape leaf at the offset inserted (a shape put in under tracking). */
    public void addRevisionToAutoshape(long offset) {
        if (doc != null) {
            changeLeafMarks(offset, 1L, old -> addRevisions(old, 1));
        }
    }

    /** Drops the revision marks of the shape leaf at the offset. */
    public void removeRevisionToAutoshape(long offset) {
        if (doc != null) {
            changeLeafMarks(offset, 1L, old -> null);
        }
    }

    /** Marks the shape leaf at the offset deleted (a shape taken out under tracking). */
    public void removeShapeLeaf(long offset, WPDocument document) {
        if (doc != null) {
            changeLeafMarks(offset, 1L, old -> hasRevisionType(old, 2) >= 0 ? old : addRevisions(old, 2));
        }
    }

    // ---- balloons

    /** Where the balloons stand: 0 left, 1 right. */
    public int getRevisionCommentMargin() {
        return commentMargin;
    }

    /** 0: the width is a percent of the page; 1: an absolute size in points. */
    public int getRevisionCommentUnit() {
        return commentUnit;
    }

    public float getRevisionCommentWidth() {
        return commentWidth;
    }

    public boolean getRevisionCommentShowConnector() {
        return showConnector;
    }

    /**
     * The change bars beside changed lines (TextLayoutView draws them with ParaLayout.drawChangeBars
     * when the type is not 0) and their colour: set by nobody yet, so none are drawn.
     */
    private int revisionLineType;
    private com.android.java.awt.Color revisionLineColor;

    public int getRevisionLineType() {
        return revisionLineType;
    }

    public com.android.java.awt.Color getRevisionLineColor() {
        return revisionLineColor;
    }

    /** The document's balloon mode (its REVISION_BALLOON attribute: 1 while print/web shows them). */
    public int getRevisionCommentUsedInPrintWeb() {
        return doc == null ? 0 : AttrStyleManager.getRevisionBalloon(doc);
    }

    public void setRevisionCommentUsedInPrintWeb(int mode) {
        if (doc == null || getRevisionCommentUsedInPrintWeb() == mode) {
            return;
        }
        AttributeArraySet set = new AttributeArraySet();
        AttrStyleManager.setRevisionBalloon(set, mode);
        doc.hsetDocAttributes(set);
    }

    public void dispose() {
        doc = null;
        authors.clear();
        hiddenAuthors.clear();
    }

    // ---- DocTracker: the edits coming down to the editor filter

    @Override
    public boolean isInterrupted() {
        return interrupted;
    }

    @Override
    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * A copy of the attributes with the current user's insertion mark (the caller's object is left
     * as it is: it may be the caret's input attributes); null where nothing is marked (tracking
     * off, or no attributes to carry the mark: such text goes in unmarked).
     */
    private AttributeArraySet marked(TextAttributes attrs) {
        if (!marking() || attrs == null || doc == null) {
            return null;
        }
        AttributeArraySet set = new AttributeArraySet(attrs, doc);
        int[] old = withoutType(AttrStyleManager.getRevision(set), 2);
        int i = hasRevisionType(old, 1);
        // the current user's own insertion mark is kept, so typing on adds to the same revision
        if (i < 0 || AttrStyleManager.getRevisionAuthor(old, i) != addAuthor(SettingsAccessor.getUserName())) {
            old = addRevisions(withoutType(old, 1), 1);
        }
        AttrStyleManager.setRevision(set, old);
        return set;
    }

    /** Under tracking the text goes in here with the insertion mark, and the edit stops here. */
    @Override
    public long insertString(long offset, String text, TextAttributes attrs) {
        AttributeArraySet set = marked(attrs);
        if (set != null) {
            doc.minsertString(offset, text, set);
            interrupted = true;
        }
        return offset;
    }

    @Override
    public void insertString(long offset, String text, TextAttributes attrs, TextAttributes paraAttrs, int mode) {
        AttributeArraySet set = marked(attrs);
        if (set != null) {
            doc.minsertString(offset, text, set, paraAttrs, mode);
            interrupted = true;
        }
    }

    @Override
    public void insertString(long offset, String[] texts, String text, TextAttributes[] attrs) {
        if (attrs == null || !marking()) {
            return;
        }
        TextAttributes[] sets = new TextAttributes[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            sets[i] = attrs[i] == null ? null : marked(attrs[i]);
        }
        doc.minsertString(offset, texts, text, sets);
        interrupted = true;
    }

    @Override
    public void insertBreak(long offset, TextAttributes attrs, int type, int mode) {
        AttributeArraySet set = marked(attrs);
        if (set != null) {
            doc.minsertBreak(offset, set, type, mode);
            interrupted = true;
        }
    }

    @Override
    public void insertShapeLeaf(long offset, TextAttributes attrs) {
        AttributeArraySet set = marked(attrs);
        if (set != null) {
            doc.minsertShapeLeaf(offset, set);
            interrupted = true;
        }
    }

    /**
     * Under tracking the range is marked deleted and the removal stops here; text the current
     * user inserted under tracking is removed for real (there is nothing to keep of it).
     */
    @Override
    public void remove(long offset, long length) {
        if (!marking() || doc == null || length <= 0) {
            return;
        }
        final int me = addAuthor(SettingsAccessor.getUserName());
        ArrayList<long[]> own = pieces(offset, length, marks -> {
            int i = hasRevisionType(marks, 1);
            return i >= 0 && AttrStyleManager.getRevisionAuthor(marks, i) == me;
        });
        changeLeafMarks(offset, length, old -> hasRevisionType(old, 2) >= 0 ? old : addRevisions(old, 2));
        removePieces(own);
        interrupted = true;
    }

    @Override
    public void copy(long[] offsets, ClipItem clipItem) {
    }

    @Override
    public void insertNote(long offset, TextAttributes attrs, int type, String text, int index) {
        AttributeArraySet set = marked(attrs);
        if (set != null) {
            doc.minsertNote(offset, set, type, text, index);
            interrupted = true;
        }
    }

    @Override
    public void moveShapeLeaf(long from, long to) {
    }

    @Override
    public void paste(long offset, ClipItem clipItem) {
    }

    @Override
    public void removeShapeLeaf(long offset) {
    }

    @Override
    public void removeShapeLeaf(long offset, long length) {
    }

    @Override
    public void setDocAttributes(TextAttributes attrs) {
    }

    @Override
    public void setLeafAttributes(long offset, long length, TextAttributes attrs) {
    }

    @Override
    public void setLeafStyle(long offset, long length, int style) {
    }

    @Override
    public void setParagraphAttributes(long offset, int from, int to, TextAttributes attrs) {
    }

    @Override
    public void setParagraphAttributes(long offset, long length, TextAttributes attrs) {
    }

    @Override
    public void setParagraphStyle(long offset, long length, int style) {
    }

    @Override
    public void setSectionAttributes(long offset, long length, TextAttributes attrs) {
    }

    /**
     * The colours an author's comments and revisions take, one author after another (the author's
     * index in this tracker, again from the first after the last): the colours the comment layout
     * maps to its balloon colours (RevisionCommentLayout.mapToHighlightColor), in the order that
     * map lists them. Reading to review: the order.
     */
    private static final com.android.java.awt.Color[] AUTHOR_COLORS = {com.android.java.awt.Color.blue,
            com.android.java.awt.Color.green, com.android.java.awt.Color.cyan, com.android.java.awt.Color.red,
            com.android.java.awt.Color.magenta, com.android.java.awt.Color.yellow};

    /** The colour of the author's comments (RevisionCommentLayout, the .docx comment reader). */
    public com.android.java.awt.Color getRevisionCommentColor(int author) {
        return AUTHOR_COLORS[Math.max(author, 0) % AUTHOR_COLORS.length];
    }
}
