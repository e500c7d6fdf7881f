package emo.wp.model;

import emo.clipboard.ClipItem;
import emo.text.style2.DocTracker;
import emo.text.style2.TextAttributes;

/**
 * The tracker at key 0 of a text document (MUtilities.createEditorFilter): it makes each edit
 * that comes down the trackers in the model, through the document's m-operations. It is never
 * interrupted: the trackers above it stop an edit before it arrives.
 */
public class EditorFilter implements DocTracker {
    private final WPDocument doc;

    public EditorFilter(WPDocument doc) {
        this.doc = doc;
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public void setInterrupted(boolean interrupted) {
    }

    @Override
    public void copy(long[] offsets, ClipItem clipItem) {
        doc.mcopy(offsets, clipItem);
    }

    @Override
    public void insertBreak(long offset, TextAttributes attrs, int type, int mode) {
        doc.minsertBreak(offset, attrs, type, mode);
    }

    @Override
    public void insertNote(long offset, TextAttributes attrs, int type, String text, int index) {
        doc.minsertNote(offset, attrs, type, text, index);
    }

    @Override
    public void insertShapeLeaf(long offset, TextAttributes attrs) {
        doc.minsertShapeLeaf(offset, attrs);
    }

    /** The text goes in at the offset; the offset is answered unchanged. */
    @Override
    public long insertString(long offset, String text, TextAttributes attrs) {
        doc.minsertString(offset, text, attrs);
        return offset;
    }

    @Override
    public void insertString(long offset, String text, TextAttributes attrs, TextAttributes paraAttrs, int mode) {
        doc.minsertString(offset, text, attrs, paraAttrs, mode);
    }

    @Override
    public void insertString(long offset, String[] texts, String text, TextAttributes[] attrs) {
        doc.minsertString(offset, texts, text, attrs);
    }

    @Override
    public void moveShapeLeaf(long from, long to) {
        doc.mmoveShapeLeaf(from, to);
    }

    @Override
    public void paste(long offset, ClipItem clipItem) {
        doc.mpaste(offset, clipItem);
    }

    @Override
    public void remove(long offset, long length) {
        doc.mremove(offset, length);
    }

    @Override
    public void removeShapeLeaf(long offset) {
        doc.mremoveShapeLeaf(offset);
    }

    @Override
    public void removeShapeLeaf(long offset, long length) {
        doc.mremoveShapeLeaf(offset, length);
    }

    @Override
    public void setDocAttributes(TextAttributes attrs) {
        doc.msetDocAttributes(attrs);
    }

    @Override
    public void setLeafAttributes(long offset, long length, TextAttributes attrs) {
        doc.msetLeafAttributes(offset, length, attrs);
    }

    @Override
    public void setLeafStyle(long offset, long length, int style) {
        doc.msetLeafStyle(offset, length, style);
    }

    /**
     * The (offset, int, int) form has no model operation behind it (the presentation trackers
     * read its ints as section and layer indexes): nothing changes in the model.
     */
    @Override
    public void setParagraphAttributes(long offset, int from, int to, TextAttributes attrs) {
    }

    @Override
    public void setParagraphAttributes(long offset, long length, TextAttributes attrs) {
        doc.msetParagraphAttributes(offset, length, attrs);
    }

    @Override
    public void setParagraphStyle(long offset, long length, int style) {
        doc.msetParagraphStyle(offset, length, style);
    }

    @Override
    public void setSectionAttributes(long offset, long length, TextAttributes attrs) {
        doc.msetSectionAttributes(offset, length, attrs);
    }
}
