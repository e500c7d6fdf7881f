/*
 * Static helpers that find, list, jump to, delete and insert bookmarks in the editor view held by
 * MainApp. Every method except getPageIndex first calls initBookmark, which builds a Vector whose
 * slots 0 and 1 hold the selection start and end as Long, slot 2 holds the BookMarkInfo chosen for
 * the current edit area or null, and slot 3 onward holds one BookMarkInfo per document bookmark in
 * handler order. The other methods scan from slot 3 and pass the matching BookMarkInfo to the
 * view's action manager, cast to DeleteAction, which does the actual work.
 */
package emo.wp.funcs.bookmark;

import android.content.Context;
import android.graphics.Rect;

import com.android.java.awt.Rectangle;

import emo.main.MainApp;
import emo.draw.shape.ShapeObject;
import app.text.warp.GeometryUtil;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.action.DeleteAction;
import emo.wp.action.EditorControl;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.MUtilities;
import emo.text.layout.TextRun;
import emo.wp.layout.TextLayout;

import java.util.Vector;

/**
 * Static helpers over the current editor's bookmarks. Each method rebuilds the list through
 * initBookmark, so it sees the document as it is at call time. Removing entries from that Vector
 * does not change the document; only the DeleteAction calls do.
 */
public class BookmarkTools {

    public static int TYPE_LABLE = 1;

    public BookmarkTools(Context context) {

    }



    /**
     * Here index is a slot in the initBookmark Vector, not a bookmark number: the bookmark at
     * handler position k sits at slot k + 3, so index 0 to 2 or past the end deletes nothing.
     */
    public static void deleteBookMark(int index) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        Vector v = initBookmark();
        int size = v.size();
        for (int i = 3; i < size; i++) {
            if (i == index) {
                BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
                // Removing from v only edits the local copy and has no effect on the document; the
                // DeleteAction call below is what deletes the bookmark.
                v.remove(i);
                ((DeleteAction) view
                        .getActionManager()).deleteBookmark(view, bookmarkinfo);
                break;
            }
        }
    }

    /**
     * Deletes only the first bookmark whose name equals bookmarkName, then stops; later bookmarks
     * with the same name stay.
     */
    public static void deleteBookMark(String bookmarkName) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        Vector v = initBookmark();
        int size = v.size();
        for (int i = 3; i < size; i++) {
            BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
            String name = bookmarkinfo.getName();
            if (name.equals(bookmarkName)) {
                v.remove(i);
                ((DeleteAction) view
                        .getActionManager()).deleteBookmark(view, bookmarkinfo);
                break;
            }
        }
    }

    /**
     * Returns -1 when no bookmark has that name; otherwise it returns whatever
     * DeleteAction.getBookmarkOffset gives for the first match.
     */
    public static long getBookMarkOffset(String bookmarkName) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        long offset = -1;
        Vector v = initBookmark();
        int size = v.size();
        for (int i = 3; i < size; i++) {
            BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
            if (bookmarkinfo != null) {
                String name = bookmarkinfo.getName();
                if (name.equals(bookmarkName)) {
                    offset = ((DeleteAction) view.getActionManager()).getBookmarkOffset(view, bookmarkinfo);
                    break;
                }
            }
        }
        return offset;
    }

    /**
     * Same lookup as getBookMarkOffset, but it asks for a vertical scroll position; -1 means the
     * name was not found.
     */
    public static int getBookMarkScrollY(String bookmarkName) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        int scrollY = -1;
        Vector v = initBookmark();
        int size = v.size();
        for (int i = 3; i < size; i++) {
            BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
            if (bookmarkinfo != null) {
                String name = bookmarkinfo.getName();
                if (name.equals(bookmarkName)) {
                    scrollY = ((DeleteAction) view.getActionManager()).getBookmarkScrollY(view, bookmarkinfo);
                    break;
                }
            }
        }
        return scrollY;
    }

    /**
     * Collects only bookmarks whose type is 0, skipping other types such as the hidden ones the
     * handler can create, and keeps the document order of slot 3 onward.
     */
    public static String[] getBookmarkName() {
        Vector v = initBookmark();

        int size = v.size();
        Vector<String> names = new Vector<String>();
        for (int i = 3; i < size; i++) {
            BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
            if (bookmarkinfo != null) {
                if (bookmarkinfo.getType() == 0) {
                    names.add(bookmarkinfo.getName());
                }
            }
        }
        // When no type 0 bookmark exists the result is null, not an empty array, so callers must
        // check for null.
        String[] list = null;
        if(names.size()>0) {
            list = new String[names.size()];
            for (int j = 0; j < names.size(); j++) {
                list[j] = names.get(j);
            }
        }
        return list;
    }

    /**
     * Finds the page at the left edge and vertical middle of rect, or of the visible area when
     * rect is null, by looking up the text run at that point.
     */
    public static int getPageIndex(Rect rect) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        float scale = view.getZoom();
        TextRun main = null;
        if (rect == null) {
            Rectangle rect1 = view.getVisibleRect();
            main = TextLayout.findMainAt(view, rect1.x / scale, rect1.y / scale + rect1.height / 2);
        } else {
            // Only left and top are divided by the zoom; the half height is added as it is and
            // uses integer division. For example, top 200, height 400 and zoom 2 give a y of 200/2
            // + 400/2 = 300.
            main = TextLayout.findMainAt(view, rect.left / scale, rect.top / scale + rect.height() / 2);
        }
        // Falls back to page 0 when no text run is found at that point.
        return main == null ? 0 : main.getPageIndex();

    }

    /**
     * The loop has no break, so gotoBookmark runs once for every bookmark with that name, and the
     * last match is the one applied last.
     */
    public static void gotoBookMark(String bookmarkName) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();

        Vector v = initBookmark();
        int size = v.size();
        for (int i = 3; i < size; i++) {
            BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
            if (bookmarkinfo != null) {
                String name = bookmarkinfo.getName();
                if (name.equals(bookmarkName)) {
                    ((DeleteAction) view.getActionManager()).gotoBookmark(view, bookmarkinfo);
                }
            }
        }
    }

    /**
     * Builds the Vector described above. The selection span in slots 0 and 1 can be replaced by a
     * single shape's text span or widened to cover several selected shapes. Slot 2 comes from the
     * bookmark under the selection or caret, or else the last bookmark in the same edit area as
     * the selection end.
     */
    public static Vector<Object> initBookmark() {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();
        DocumentModel hxw = view.getDocument();
        BookmarkHandler hb = (BookmarkHandler) hxw.getHandler(0);
        Bookmark[] bookmarks = hb.getBookmarks();
        // Three header slots plus one per bookmark; the loop at the end relies on len - 3 being
        // the bookmark count.
        int len = 3;
        if (bookmarks != null) {
            len += bookmarks.length;
        }

        Vector v = new Vector<Object>(len);

        long[] sels = view.getSelectionArray2();
        long start = sels[2];
        // sels[0] is used as a range count: start is read from sels[2] and end from sels[2n + 1],
        // so with sels[0] = 2 end comes from sels[5].
        long end = sels[(int) (sels[0] + 1) * 2 - 1];
        ShapeObject[] objs = view.getMediator().getSelectedObjects();
        if (objs != null) {
            int length = objs.length;
            ShapeObject obj = objs[0];
            Object con = null;
            // A single shape replaces the selection with its text span only when its content is a
            // ShapeTextObject that is not being edited. When isTypeTwentyTwo holds, the content comes
            // from its group child, and only if there is exactly one.
            if (length == 1) {
                if (obj.isTypeTwentyTwo()) {
                    ShapeObject[] group = GeometryUtil.getChildren(obj);
                    if (group != null && group.length == 1) {
                        con = group[0].getContent();
                    }
                } else {
                    con = obj.getContent();
                }
                if (con instanceof ShapeTextObject) {
                    ShapeTextObject textObject = (ShapeTextObject) con;
                    if (!textObject.isEditing()) {
                        start = textObject.getStartOffset();
                        end = textObject.getEndOffset();
                    }
                }
            } else if (length > 1) {
                // With several shapes the span is widened to include each shape's anchor position,
                // and the end is one past the largest. For example, a selection of 10 to 20 with
                // shapes at 5 and 30 becomes 5 to 31.
                long min = start;
                long max = end;
                for (int i = 0; i < length; i++) {
                    long pos = hxw.getPosition(objs[i].getCountP());
                    min = Math.min(min, pos);
                    max = Math.max(max, pos);
                }
                start = min;
                end = max + 1;
            }
        }

        // These two slots are always filled, whatever the editor state, and are never read by the
        // scans in this class that start at slot 3.
        v.add(0, new Long(start));
        v.add(1, new Long(end));

        // The edit area is taken from the selection end only, so a selection that crosses areas is
        // classed by where it ends.
        long selEnd = view.getSelectionEnd();
        // 当前选择结尾所在的编辑区的类型
        int editorType = MUtilities.getEditAreaIndex(selEnd);
        Vector list0 = new Vector();  // 正文编辑区的书签
        Vector list1 = new Vector();  // 页眉页脚编辑区的书签
        Vector list2 = new Vector();  // 脚注尾注编辑区的书签
        Vector list3 = new Vector();  // 文本框编辑区的书签
        Vector list5 = new Vector();  // 悬浮图形的书签
        // 根据书签的结尾位置,将书签放到相应的列表里
        if (bookmarks != null && bookmarks.length > 0) {
            for (int i = 0; i < bookmarks.length; i++) {
                Bookmark bm = bookmarks[i];
                long bmEnd = bm.getEnd(hxw);
                int bmEditorType = MUtilities.getEditAreaIndex(bmEnd);
                switch (bmEditorType) {
                    case 0 : // 正文
                        list0.add(bm);
                        break;
                    case 1 : // 页眉
                    case 2 : // 页脚
                        list1.add(bm);
                        break;
                    case 3 : // 文本框
                        list3.add(bm);
                        break;
                    case 4 : // 脚注尾注
                        list2.add(bm);
                        break;
                    case 5 : // 悬浮图形
                        list5.add(bm);
                        break;
                }
            }
        }
        // 当前选择的单个书签
        long[] array = view.getSelectionArray();
        Bookmark selectedBm = null;
        // With a non-empty selection array, the pair at slots 2n and 2n + 1 is used, which is the
        // last range. An exact bookmark match is tried first, then the bookmark at that range's
        // start.
        if (array != null && array[0] > 0) {
            int index = (int) array[0];
            long startt = array[(int) index * 2];
            long endt = array[(int) index * 2 + 1];
            selectedBm = hb.getSelectedBookmark(startt, endt);
            if (selectedBm == null) {
                selectedBm = hb.getBookmark(startt);
            }
        } else {
            // With no selection ranges, the bookmark at the caret offset is used instead.
            selectedBm = hb.getBookmark(view.getCaret().getOffset());
        }

        // 根据编辑区的类型,将选择的书签放在索引为2的位置
        if (editorType == 0) { // 正文
            if (list0 != null && list0.size() > 0) {
                if (selectedBm == null) {
                    selectedBm = (Bookmark) list0.get(list0.size() - 1);
                }
                String selectedName = selectedBm.getName();
                long selectedStart = selectedBm.getStart(hxw);
                long selectedEnd = selectedBm.getEnd(hxw);
                int selectedType = selectedBm.getType();
                BookMarkInfo selectedInfo = new BookMarkInfo(selectedName,
                        selectedStart, selectedEnd, selectedType);
                v.add(2, selectedInfo);
            } else {
                v.add(2, null);
            }
        } else if (editorType == 1 || editorType == 2) { // 页眉或页脚
            if (list1 != null && list1.size() > 0) {
                if (selectedBm == null) {
                    selectedBm = (Bookmark) list1.get(list1.size() - 1);
                }
                String selectedName = selectedBm.getName();
                long selectedStart = selectedBm.getStart(hxw);
                long selectedEnd = selectedBm.getEnd(hxw);
                int selectedType = selectedBm.getType();
                BookMarkInfo selectedInfo = new BookMarkInfo(selectedName,
                        selectedStart, selectedEnd, selectedType);
                v.add(2, selectedInfo);
            } else {
                v.add(2, null);
            }
        } else if (editorType == 3) { // 文本框
            if (list3 != null && list3.size() > 0) {
                if (selectedBm == null) {
                    selectedBm = (Bookmark) list3.get(list3.size() - 1);
                }
                String selectedName = selectedBm.getName();
                long selectedStart = selectedBm.getStart(hxw);
                long selectedEnd = selectedBm.getEnd(hxw);
                int selectedType = selectedBm.getType();
                BookMarkInfo selectedInfo = new BookMarkInfo(selectedName,
                        selectedStart, selectedEnd, selectedType);
                v.add(2, selectedInfo);
            } else {
                v.add(2, null);
            }
        } else if (editorType == 4) { // 脚注尾注
            if (list2 != null && list2.size() > 0) {
                if (selectedBm == null) {
                    selectedBm = (Bookmark) list2.get(list2.size() - 1);
                }
                String selectedName = selectedBm.getName();
                long selectedStart = selectedBm.getStart(hxw);
                long selectedEnd = selectedBm.getEnd(hxw);
                int selectedType = selectedBm.getType();
                BookMarkInfo selectedInfo = new BookMarkInfo(selectedName,
                        selectedStart, selectedEnd, selectedType);
                v.add(2, selectedInfo);
            } else {
                v.add(2, null);
            }
        } else if (editorType == 5) { // 悬浮图形
            if (list5 != null && list5.size() > 0) {
                if (selectedBm == null) {
                    selectedBm = (Bookmark) list5.get(list5.size() - 1);
                }
                String selectedName = selectedBm.getName();
                long selectedStart = selectedBm.getStart(hxw);
                long selectedEnd = selectedBm.getEnd(hxw);
                int selectedType = selectedBm.getType();
                BookMarkInfo selectedInfo = new BookMarkInfo(selectedName,
                        selectedStart, selectedEnd, selectedType);
                v.add(2, selectedInfo);
            } else {
                v.add(2, null);
            }
        }

        // Unlike slot 2, which uses getStart(hxw), these entries convert raw start and end through
        // hxw.getPosition. Bookmarks are added in handler order with no filtering by area or type.
        for (int i = 0; i < len - 3; i++) {
            BookMarkInfo bookmarkinfo = new BookMarkInfo(bookmarks[i]
                    .getName(), hxw.getPosition(bookmarks[i].getStart()),
                    hxw.getPosition(bookmarks[i].getEnd()), bookmarks[i]
                    .getType());
            v.add(i + 3, bookmarkinfo);
        }

        return v;
    }

    /**
     * Replaces at most one existing bookmark: the first one whose name equals text is
     * deleted. The new bookmark is type 0 with start
     * equal to end.
     */
    public static void insertBookMark(String text,Rect clipRect) {
        WpEditView view = ((EditorControl) MainApp.getInstance().getIControl()).getEditorView();

        // The list is built before commitEdit runs, so its entries and the slot 2 choice reflect
        // the document before pending edits are committed.
        Vector v = initBookmark();
        view.commitEdit();
        boolean[] paras = new boolean[1];
        paras[0] = view.getCaret().isBackward();

        if(v!=null) {
            int size = v.size();
            // Deletes at most the first existing bookmark whose name equals text, so a later
            // insert with the same name replaces the older bookmark.
            for (int i = 3; i < size; i++) {
                BookMarkInfo bookmarkinfo = (BookMarkInfo) v.get(i);
                if (bookmarkinfo.getName().equals(text)) {
                    v.remove(i);
                    ((DeleteAction) view
                            .getActionManager()).deleteBookmark(view, bookmarkinfo);
                    break;
                }
            }
            float scale = view.getZoom();
            TextRun main = null;
            if (clipRect == null) {
                Rectangle rect = view.getVisibleRect();
                main = TextLayout.findMainAt(view, rect.x / scale, rect.y / scale + rect.height / 2);
            } else {
                main = TextLayout.findMainAt(view, clipRect.left / scale, clipRect.top / scale + clipRect.height() / 2);
            }
            // The new bookmark is placed at the start offset of the text run found at the left
            // edge and vertical middle of clipRect, or of the visible area when clipRect is null,
            // rather than at the caret. When no run is found it goes to offset 0.
            long offset = main == null ? 0 : main.getStartOffset(view.getDocument());

            // Start and end are the same offset and the type is 0, so this is a point bookmark
            // that getBookmarkName will list.
            BookMarkInfo bookmarkinfo = new BookMarkInfo(text, offset, offset, 0);
            ((DeleteAction) view
                    .getActionManager()).setBookmark(view, bookmarkinfo);
        }
    }


}
