package emo.text.layout;

import java.util.ArrayList;
import java.util.List;

import emo.wp.layout.RevisionView;

/**
 * The settings one layout pass runs with: the page (size, margins, gutter, columns), the grid of
 * the section, the view (mode, type, what is shown), the span of the document being laid out
 * (offsets) and what the pass collects (anchors, notes, revisions). The layout code reads and
 * writes the fields directly; reset puts them back before the next pass.
 */
public class LayoutParams {
    // page
    public float pageWidth;
    public float pageHeight;
    public float leftMargin;
    public float rightMargin;
    public float topMargin;
    public float bottomMargin;
    public float gutter;
    public int gutterPosition;
    public int orientation;
    public byte pageMode;
    public int columnCount;
    // the span and flow of the pass
    public long startPosition;
    public long rangeEnd;
    public byte textFlow;
    public int hyphenMode;
    public int justification;
    public int columnStyle;
    public int columnType;
    public float[] columnWidths;
    public float[] columnSpaces;
    public float availableWidth;
    public float maxWidth;
    public float lineWidth;
    public int heightLimit;
    public float leadLimit;

    // grid and spacing
    public int gridType;
    public int gridMode;
    public int gridLines;
    public float gridPitch;
    public float gridUnit;
    public boolean snapEnabled;
    public float charSpacing;
    public int spacingLevel;
    public float extraIndent;
    public float extraSpace;
    public int leadingTabs;

    // paragraph and text
    public int alignment;
    public int alignMode;
    public int adjustMode;
    public byte verticalAlign;
    public byte textDirection;
    public int indentLevel;
    public int level;
    public int lineIndex;
    public boolean keepWithNext;
    public int numbering;
    public int bulletItem;
    public int kerning;
    public int backgroundColor;

    // view
    public int viewMode;
    public int viewType;
    public int layoutMode;
    public int layoutKind;
    public int renderMode;
    public int composeMode;
    public int trackMode;
    public int draftType;
    public int fitMode;
    public int flowMode;
    public int wrapMode;
    public int mode;
    public int kind;
    public int variant;
    public int placement;
    public int spanFlag;
    public int fixed;
    public byte flags;
    public byte fieldState;
    public boolean autoWrap;
    public boolean wrapAllowed;
    public boolean wrapsText;
    public boolean includeTextBox;
    public boolean showFields;
    public boolean showCommentFields;
    public boolean notesFields;
    public boolean zoomFonts;
    public boolean trackDependents;
    public boolean laidOut;

    // the span being laid out
    public long layoutStart;
    public long layoutLimit;
    public long startLimit;
    public long endLimit;
    public long limitOffset;
    public long editStart;
    public long editEnd;
    public long cursorPos;
    public long stopPos;
    public long stopOffset;
    public long minPos;
    public long preStartPos;
    public long noneStartPos;
    public long markStart;
    public long markOffset;
    public long anchorOffset;
    public long floatStartOffset;
    public long breakCharOffset;
    public long pageBreakPos;
    public long pageBreakOffset;
    public long pendingOffset;
    public long objectStart;
    public long objectEnd;

    // what the pass collects
    public ArrayList pendingAnchors = new ArrayList();
    public ArrayList pendingNotes = new ArrayList();
    public ArrayList pendingRevisions = new ArrayList();
    public ArrayList<RevisionView> revisions = new ArrayList<RevisionView>();
    public List rangeInfos;

    /**
     * Back to the state of a new pass: every setting 0/false, the collections emptied.
     */
    public void reset() {
        LayoutParams clean = new LayoutParams();
        ArrayList a = pendingAnchors, n = pendingNotes, r = pendingRevisions;
        ArrayList<RevisionView> rv = revisions;
        for (java.lang.reflect.Field f : LayoutParams.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                try {
                    f.set(this, f.get(clean));
                } catch (IllegalAccessException e) {
                    // public fields of this class: not reached
                }
            }
        }
        a.clear();
        n.clear();
        r.clear();
        rv.clear();
        pendingAnchors = a;
        pendingNotes = n;
        pendingRevisions = r;
        revisions = rv;
    }

    /**
     * Drops what the pass collected.
     */
    public void release() {
        pendingAnchors.clear();
        pendingNotes.clear();
        pendingRevisions.clear();
        revisions.clear();
        rangeInfos = null;
    }

    /** A grid-paper page's characters per line and its two style flags (LineLayout.setupTableMetrics). */
    public short pad;
    public int flagsA;
    public int flagsB;

    /**
     * A layout restored from its saved spec (LayoutContainer.loadFromSpec): the paragraph lists the
     * body, start and end items register their paragraphs in, and the scale the saved frames are
     * scaled by when scaled is set.
     */
    public ElementList bodyContext;
    public ElementList startContext;
    public ElementList endContext;
    public boolean scaled;
    public float scale;
}
