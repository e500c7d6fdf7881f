package emo.wp.model;

import java.util.ArrayList;
import java.util.List;

import emo.sheet.DocumentManager;
import emo.text.style2.DocumentModel;

/**
 * The recycle bin of a document's removed content: an edit that takes content out keeps a copy of
 * it here (putRemovedElementsinRecycleBin, before the removal) and puts it back on undo or redo
 * (recycleRemovedElements), so the restored content carries its attributes, objects and tables as
 * they were.
 */
public class ProxyDocument {

    private final WPDocument document;

    public ProxyDocument(WPDocument document) {
        this.document = document;
    }

    public WPDocument getDocument() {
        return document;
    }

    /**
     * What one removal took out: the copied content of each stretch, in the order they stood, and
     * their length in the text.
     */
    public static class RecycleBinItem {
        private final List<WPClipItemInfo> contents = new ArrayList<WPClipItemInfo>();
        private long length;

        /** The number of text positions the content covers. */
        public long getContentLength() {
            return length;
        }

        /**
         * Takes the content of another item in after this one's (the two removals restore
         * together, this item's content first).
         */
        public void unitewith(RecycleBinItem other) {
            if (other == null || other == this) {
                return;
            }
            contents.addAll(other.contents);
            length += other.length;
            other.contents.clear();
            other.length = 0L;
        }

        /**
         * The document's embedded sheet tables (its aux sheet's table 91 indices) the kept content
         * holds, which RecycleBinUndoEdit lets go of when the edit dies: the copies keep their
         * tables in their own clip binders, so the document holds none for the item.
         */
        private final List<Integer> ssTables = new ArrayList<Integer>();

        public int[] getSSTables(DocumentModel doc) {
            int[] indexes = new int[ssTables.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = ssTables.get(i).intValue();
            }
            return indexes;
        }

        /** Lets go of the kept content. */
        public void dispose() {
            contents.clear();
            length = 0L;
        }
    }

    /**
     * Keeps a copy of [offset, offset + length) of the document (its own clip binder holds the
     * copied objects), to be restored later by recycleRemovedElements.
     */
    public RecycleBinItem putRemovedElementsinRecycleBin(DocumentModel doc, long offset, long length) {
        RecycleBinItem item = new RecycleBinItem();
        WPDocument source = doc instanceof WPDocument ? (WPDocument) doc : document;
        if (source != null && length > 0L) {
            item.contents.add(source.copy(offset, length, DocumentManager.newClipBinder()));
            item.length = length;
        }
        return item;
    }

    /**
     * Puts the kept content back at the offset, each stretch after the one before. flag is the
     * insertion mode the caller removed with (-2 a plain insertion); the paste restores the content
     * as it was copied.
     */
    public void recycleRemovedElements(DocumentModel doc, long offset, RecycleBinItem item, int flag) {
        WPDocument target = doc instanceof WPDocument ? (WPDocument) doc : document;
        if (target == null || item == null) {
            return;
        }
        long at = offset;
        for (WPClipItemInfo info : item.contents) {
            if (info != null) {
                target.paste(at, info);
                at += info.getCopyLength();
            }
        }
    }
}
