/*
 * A clipboard handler that keeps the document model only so dispose can clear it. copy returns
 * null, filter returns 0, and paste and remove do nothing, so clip operations sent here change no
 * content.
 */
package emo.table.layout;

import emo.text.style2.ClipHandler;
import emo.text.style2.DocumentModel;
import emo.wp.model.WPClipItemInfo;

public class TableClipHandler implements ClipHandler {

    private DocumentModel model;

    public TableClipHandler(DocumentModel model) {
        this.model = model;
    }

    @Override
    public int[][] copy(DocumentModel document, long start, long end, WPClipItemInfo info) {
        return null;
    }

    @Override
    public void paste(DocumentModel document, long start, long end, WPClipItemInfo cookie) {
    }

    @Override
    public void dispose() {
        model = null;
    }

    @Override
    public long filter(long start, long end) {
        return 0;
    }

    @Override
    public void remove(long start, long end) {
    }

}
