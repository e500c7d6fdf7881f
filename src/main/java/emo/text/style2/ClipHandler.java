package emo.text.style2;

import emo.wp.model.WPClipItemInfo;

/**
 * A handler of the document (DocumentModel.getHandler: fields, revisions, shapes, tables) that
 * keeps its own data beside the text: when a range of the text is copied, pasted or removed, the
 * editor hands the range on to each handler that implements this, so its data follows the text.
 */
public interface ClipHandler {
    /**
     * Copies the handler's data of [start, end) into the clip item; returns the ids it copied.
     */
    int[][] copy(DocumentModel document, long start, long end, WPClipItemInfo info);

    /**
     * Puts the handler's data of the clip item into the document at [start, end).
     */
    void paste(DocumentModel document, long start, long end, WPClipItemInfo info);

    /**
     * Drops the handler's data of the removed range.
     */
    void remove(long start, long end);

    /**
     * The part of the range the handler lets through (0 for none).
     */
    long filter(long start, long end);

    void dispose();
}
