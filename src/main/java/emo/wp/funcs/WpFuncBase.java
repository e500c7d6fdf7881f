package emo.wp.funcs;

import emo.text.style2.ClipHandler;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementHandler2;
import emo.wp.model.WPClipItemInfo;

/**
 * The base of the word processor's function handlers that a document keeps under a number
 * (DocumentModel.getHandler: fields, hyperlinks, comments, cell objects). A handler keeps its own
 * data beside the text; copy, cut, paste and remove hand it on with the text. A handler that keeps
 * nothing for a step leaves that step as it is here: nothing is copied, pasted or removed.
 */
public abstract class WpFuncBase implements ClipHandler, ElementHandler2 {

    /**
     * Copies the handler's data of the range into the clip item; none here.
     */
    @Override
    public int[][] copy(DocumentModel document, long start, long len, WPClipItemInfo info) {
        return null;
    }

    /**
     * A cut keeps the same data as a copy; the removal follows through remove.
     */
    public int[][] cut(DocumentModel document, long start, long len, WPClipItemInfo info) {
        return copy(document, start, len, info);
    }

    @Override
    public void paste(DocumentModel document, long start, long len, WPClipItemInfo info) {
    }

    @Override
    public void remove(long start, long len) {
    }

    /**
     * Takes the handler's data out of the range; returns the length left (0: nothing kept).
     */
    @Override
    public long filter(long start, long len) {
        return 0;
    }

    @Override
    public void dispose() {
    }

    /**
     * The document the handler works for; a handler that holds one returns it.
     */
    public DocumentModel getDocument() {
        return null;
    }

    /**
     * The kind of data the handler copies (2 shapes, 3 comments, 4 fields); 0 for a handler whose
     * kind the copy does not record.
     */
    public int getFlag() {
        return 0;
    }

    /**
     * A batch of copies and pastes begins: a handler that collects objects over the batch resets
     * them.
     */
    public void batchCopyPasteStart() {
    }

    public void batchCopyPasteEnd() {
    }
}
