package emo.wp.action;

import emo.text.style2.DocumentModel;
import emo.wp.model.MUtilities;

/**
 * Bounds of the edit areas of a document (main text, headers and footers, notes, text boxes) for
 * the editors; an offset's area is in its top bits (MUtilities.getEditArea).
 */
public final class EditHelper {
    private EditHelper() {
    }

    /**
     * The first offset of the edit area that holds the offset.
     */
    public static long getAreaStart(DocumentModel doc, long offset) {
        return doc.getAreaStartOffset(MUtilities.getEditArea(offset));
    }

    /**
     * The end of the edit area that holds the offset.
     */
    public static long getAreaEnd(DocumentModel doc, long offset) {
        return doc.getAreaEndOffset(MUtilities.getEditArea(offset));
    }

    public static long getEditAreaEnd(DocumentModel doc, long offset) {
        return getAreaEnd(doc, offset);
    }
}
