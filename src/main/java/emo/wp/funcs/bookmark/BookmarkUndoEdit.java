package emo.wp.funcs.bookmark;

import emo.text.style2.DocumentModel;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * The undo entry of a bookmark that BookmarkHandler added (added true) or deleted (false). It is
 * made while the bookmark's positions still exist and keeps their offsets: undoing an addition
 * takes the bookmark out of the document's bookmark column (63) and drops its positions, undoing a
 * deletion puts it back with new positions at the kept offsets; redo does the step again.
 */
class BookmarkUndoEdit extends WPAbstractUndoableEdit {

    private BookmarkHandler handler;

    private Bookmark bookmark;

    private final boolean added;

    private final long start;

    private final long end;

    BookmarkUndoEdit(BookmarkHandler handler, Bookmark bookmark, boolean added) {
        this.handler = handler;
        this.bookmark = bookmark;
        this.added = added;
        DocumentModel doc = handler.getDocument();
        this.start = bookmark.getStart(doc);
        this.end = bookmark.getEnd(doc);
    }

    @Override
    public boolean undo() {
        if (!super.undo())
            return false;
        if (added)
            drop();
        else
            restore();
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo())
            return false;
        if (added)
            restore();
        else
            drop();
        return true;
    }

    @Override
    public void die() {
        super.die();
        handler = null;
        bookmark = null;
    }

    /**
     * Takes the bookmark out of the column (the same object, as deleteBookMark does by name).
     */
    private void drop() {
        DocumentModel doc = handler.getDocument();
        int n = DocDoorsKit.getColCount(doc.getAuxSheet(), 63);
        for (int i = 0; i < n; i++) {
            if (DocDoorsKit.getData(doc.getAuxSheet(), 63, i) == bookmark) {
                long offset = bookmark.getStart(doc);
                ((WPDocument) doc).removePosition(bookmark.getStart(), -1);
                ((WPDocument) doc).removePosition(bookmark.getEnd(), -1);
                DocDoorsKit.replace(doc, offset, doc.getAuxSheet(), 63, i, 1, null);
                return;
            }
        }
    }

    /**
     * Puts the bookmark back at the kept offsets, sorted in among the others.
     */
    private void restore() {
        DocumentModel doc = handler.getDocument();
        bookmark.setStart(doc.createPosition(start, false));
        bookmark.setEnd(doc.createPosition(end, false));
        handler.addBookmarkToDoors(doc, start, bookmark);
        handler.bookmarkQuikSort();
        doc.getSysSheet().mustSave(true);
    }
}
