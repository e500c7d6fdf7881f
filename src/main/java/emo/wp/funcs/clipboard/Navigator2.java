/*
 * Moves the caret of a word-processor view to a navigation target: a paragraph, section, line,
 * bookmark, comment, footnote, endnote, field, table record, shape, frame or styled paragraph. The
 * public navigate entry first records the caret's starting offset and its area index in static
 * fields. It then hands off by mode and direction to a goto helper. Each helper builds or walks a
 * list of document offsets, picks one relative to that stored start, and ends in moveCaretTo.
 * moveCaretTo moves and scrolls the caret, refreshes the area index and drops the cached shape
 * list, so the next shape lookup reloads it.
 */
package emo.wp.funcs.clipboard;

import com.android.java.awt.Rectangle;
import emo.dialog.ErrorDialog;
import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ShapeObject;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import app.text.layout.LayoutItem;
import emo.text.handler.WpEditView;
import emo.text.layout.ElementList;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.wp.action.EditOps;
import emo.wp.action.ViewCache;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * All state is static and shared between calls, so one navigation runs at a time. The goto helpers
 * rely on navigate having set position and noteType before they run.
 */
public class Navigator2 {
    /**
     * Cache of the shapes loaded by loadShapes, reused by the shape and frame helpers. moveCaretTo
     * and scrollToOffset set it back to null, so each navigation after a move rebuilds it from the
     * document.
     */
    public static ShapeObject[] drawObjects;
    /**
     * Mode of the current call, copied from navigate's argument and read only by its switch.
     */
    private static int navMode;
    /**
     * Document offset that relative navigation counts from. navigate sets it from currentPosition.
     * Helpers may rewrite it, for example to a note's anchor, before they move the caret.
     */
    private static long position;
    /**
     * Area index of the offset being navigated from, as given by EditOps.getAreaTypeIndex.
     * isNavigable compares it with a target's area index, and the footnote and endnote helpers use
     * it to tell whether the caret is inside a note. moveCaretTo refreshes it after each move.
     */
    private static long noteType;
    public static int defaultStep = 1;

    /**
     * Works out the offset that navigation starts from. Without handler 3 the start is 0.
     * Otherwise a first displayed shape wins. After that comes the first selected object, and last
     * the start of the caret selection.
     */
    private static long currentPosition(WpEditView view) {
        RevisionCommentLayout list = (RevisionCommentLayout) view.getDocument().getHandler(3);
        long pos;
        if (list == null) {
            pos = 0L;
        } else {
            ShapeObject firstShape = list.getFirstDisplayed(view);
            if (firstShape != null) {
                pos = EditOps.getObjectOffset(view, firstShape);
            } else if (view.getMediator().getSelectedObjects() != null) {
                ShapeObject selectedObject = view.getMediator().getSelectedObjects()[0];
                // A type-7 object being edited keeps the text caret, so the selection start inside
                // it is used rather than the object's anchor offset.
                if (selectedObject.getObjectType() == 7 && selectedObject.isEditing()) {
                    // The smaller of mark and dot is the selection start, whichever way it was
                    // dragged. For example, mark 40 and dot 25 give 25.
                    if (view.getCaret().getMark() > view.getCaret().getDot()) {
                        pos = view.getCaret().getDot();
                    } else {
                        pos = view.getCaret().getMark();
                    }
                } else {
                    pos = EditOps.getObjectOffset(view, selectedObject);
                    // The object's own offset is the start, and stopAll ends its selection or
                    // editing before the caret moves.
                    view.getMediator().stopAll();
                }
            } else {
                if (view.getCaret().getMark() > view.getCaret().getDot()) {
                    pos = view.getCaret().getDot();
                } else {
                    pos = view.getCaret().getMark();
                }
            }
        }
        return pos;
    }

    /**
     * Goes to a paragraph layout unit by its index in the text layout. Indexes below 1 go to node
     * 0. If the layout returns no offset, the caret returns to the stored start position.
     */
    private static void gotoParagraphIndex(WpEditView view, int paraIndex) {
        long pos = 0L;
        if (paraIndex < 1) {
            LayoutUnit layout = TextLayout.getNodeByIndex(view, 0, true);
            moveCaretTo(view, layout != null ? layout.getOffset(view.getDocument()) : pos);
        } else {
            LayoutUnit layout1;
            // findItemByIndex is first tried with false only as a probe. When it finds nothing,
            // the previous index is taken through getNodeByIndex2. Otherwise the lookup is
            // repeated with true.
            if (TextLayout.findItemByIndex(view, paraIndex, false) == null) {
                layout1 = TextLayout.getNodeByIndex2(view, paraIndex - 1, true);
            } else {
                layout1 = TextLayout.findItemByIndex(view, paraIndex, true);
            }
            if (layout1 != null) {
                pos = layout1.getOffset(view.getDocument());
            }
            // An offset of -1 from the layout unit means it has no place in the document, so the
            // caret goes back to the stored start instead.
            moveCaretTo(view, pos == -1L ? position : pos);
        }
    }

    /*
	 * ====================================================================================================================
	 * ================这里是各individual导航的方法的入口===================================================================
	 * ====================================================================================================================
	 */

    /**
     * @param view      当前的视图对象
     * @param navMode   导航模式
     * @param direction 方向
     * @param steps     步数
     * @param target    要定位的具体的对象
     */
    public static void navigate(WpEditView view, int navMode, int direction, int steps, String target) {
        // A null view makes the whole call a no-op, and no static state is touched.
        if (view != null) {
            Navigator2.navMode = navMode;
            // Both fields must be set before any helper runs, because the helpers read them
            // instead of taking the start as an argument.
            position = currentPosition(view);
            noteType = EditOps.getAreaTypeIndex(position);
            // When the start lies in area index 1 or 2, no target search is done and the caret
            // goes to offset 0.
            if (noteType == 1L || noteType == 2L) {
                moveCaretTo(view, 0L);
                return;
            }
            // For most modes, direction 0 moves backward, 1 moves forward and any other value
            // picks an absolute, 1-based number given by steps.
            switch (Navigator2.navMode) {
                case 0:
                    gotoParagraphIndex(view, steps);
                    break;
                case 1:
                    if (direction == 0) {
                        gotoSection(view, false, steps);
                    } else if (direction == 1) {
                        gotoSection(view, true, steps);
                    } else {
                        gotoSectionNumber(view, steps);
                    }
                    break;
                case 2:
                    if (direction == 0) {
                        gotoLineRelative(view, false, steps);
                    } else if (direction == 1) {
                        gotoLineRelative(view, true, steps);
                    } else {
                        gotoLineNumber(view, steps);
                    }
                    break;
                case 3:
                    // Bookmarks are looked up only by name, and direction and steps are ignored.
                    gotoBookmark(view, target);
                    break;
                case 4:
                    // Mode 4 works on comments. An empty target moves to the nearest comment, a
                    // non-empty one to the nearest comment by that author, and an absolute
                    // direction picks the steps-th comment by offset.
                    if (direction == 0) {
                        if (target.equals("")) {
                            gotoNearestEntry(view, false, steps);
                        } else {
                            gotoTextMatch(view, target, false, steps);
                        }
                    } else if (direction == 1) {
                        if (target.equals("")) {
                            gotoNearestEntry(view, true, steps);
                        } else {
                            gotoTextMatch(view, target, true, steps);
                        }
                    } else {
                        gotoIndexedEntry(view, steps);
                    }
                    break;
                case 5:
                    if (direction == 0) {
                        gotoFootnoteRelative(view, false, steps);
                    } else if (direction == 1) {
                        gotoFootnoteRelative(view, true, steps);
                    } else {
                        gotoFootnoteIndex(view, steps);
                    }
                    break;
                case 6:
                    if (direction == 0) {
                        gotoEndnoteRelative(view, false, steps);
                    } else if (direction == 1) {
                        gotoEndnoteRelative(view, true, steps);
                    } else {
                        gotoEndnoteIndex(view, steps);
                    }
                    break;
                case 7:
                    // With a field type name, only directions 0 and 1 act, and any other direction
                    // does nothing. Without a name, fields are counted relative to the start or
                    // from the first field.
                    if (target.length() > 0) {
                        if (direction == 0) {
                            gotoNamedItem(view, false, target);
                        } else if (direction == 1) {
                            gotoNamedItem(view, true, target);
                        }
                    } else {
                        if (direction == 0) {
                            gotoRelativeSequenceItem(view, false, steps);
                        } else if (direction == 1) {
                            gotoRelativeSequenceItem(view, true, steps);
                        } else {
                            gotoFirstItem(view, steps);
                        }
                    }
                    break;
                case 8:
                    // Mode 8 steps through the start offsets of the records returned by
                    // CellMerge.deleteTableRecord.
                    if (direction == 0) {
                        gotoRelativeListItem(view, false, steps);
                    } else if (direction == 1) {
                        gotoRelativeListItem(view, true, steps);
                    } else {
                        gotoListItem(view, steps);
                    }
                    break;
                case 9:
                    if (direction == 0) {
                        gotoShapeRelative(view, false, steps);
                    } else if (direction == 1) {
                        gotoShapeRelative(view, true, steps);
                    } else {
                        gotoShapeIndex(view, steps);
                    }
                    break;
                // Mode 10 counts only paragraphs whose based style index is 1 to 9, as collected
                // by getStyledParagraphs.
                case 10:
                    if (direction == 0) {
                        gotoParagraphRelative(view, false, steps);
                    } else if (direction == 1) {
                        gotoParagraphRelative(view, true, steps);
                    } else {
                        gotoParagraphByIndex(view, steps);
                    }
                    break;
                case 11:
                    // Here any direction other than 0 searches forward, so no absolute form
                    // exists.
                    if (direction == 0) {
                        gotoShapeByName(view, false, target);
                    } else {
                        gotoShapeByName(view, true, target);
                    }
                    break;
                // Mode 12 reaches only empty methods, so the call ends after position and noteType
                // are updated.
                case 12:
                    if (direction == 0) {
                        doNothingRelative(view, false, steps);
                    } else if (direction == 1) {
                        doNothingRelative(view, true, steps);
                    } else {
                        doNothing(view, steps);
                    }
                    break;
                case 13:
                    // Mode 13 uses the offsets from getFrameOffsets, which are shapes of object
                    // types 3 and 14.
                    if (direction == 0) {
                        gotoTableRelative(view, false, steps);
                    } else if (direction == 1) {
                        gotoTableRelative(view, true, steps);
                    } else {
                        gotoTableIndex(view, steps);
                    }
                    break;
                case 14:
                    if (direction == 0) {
                        // Mode 14 uses collectSortedOffsets, and the comment on that method notes
                        // that its array is empty.
                        gotoRelativeCollection(view, false, steps);
                    } else if (direction == 1) {
                        gotoRelativeCollection(view, true, steps);
                    } else {
                        gotoCollectionIndex(view, steps);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Public twin of moveCaretTo with the same steps. It deselects objects, refreshes noteType,
     * collapses the caret at pos, clears the shape cache and then scrolls the view.
     */
    public static void scrollToOffset(WpEditView view, long pos) {
        final int H = 2;
        if (view.getMediator().getSelectedObjects() != null)
            view.getMediator().deSelectAll();
        noteType = EditOps.getAreaTypeIndex(pos);
        Rectangle docArea = view.getVisibleRect();
        EditOps.moveCaret(view, pos, pos, false);
        drawObjects = null;
        // Component type 25 takes the path that centres the caret's layout node vertically. Every
        // other type scrolls so the node's top meets the top of the view.
        if (view.getComponentType() == 25) {
            //保持光标在页面垂直中间位置
            LayoutUnit node = TextLayout.getNodeAt(view, pos);
            if (node != null) {
                float zoom = view.getZoom();
                FloatRectangle r = TextLayout.getTextBounds(node, ObjectFactory.getTextFactory());
                // the visible height in layout units: the node's top half of it below the
                // view's top sits in the middle (the comment above)
                float para = docArea.height / zoom;
                // Worked example: a visible height of 600 at zoom 1.5 gives para = 400 layout
                // units. For a node at y 1000, ensureVisible gets (1000 - 200) * 1.5 = 1200.
                view.ensureVisible((int) (r.getX() * zoom), (int) ((r.getY() - para / 2) * zoom));
            }
        } else {
            long tmp = view.getCaret().getDot();
            // The caret rectangle from the UI is in layout units and is scaled by zoom to view
            // pixels.
            Rectangle r = view.getUI().getRectangle(tmp, false);
            float zoom = view.getZoom();
            Rectangle rect = new Rectangle((int) (r.x * zoom), (int) (r.y * zoom), (int) (r.width * zoom), (int) (r.height * zoom));
            if (rect != null && (rect.width != 0 || rect.height != 0)) {
                /* 设置滚动条的新位置 */
                double docAreaY = view.getVisibleRect().getY();
                docAreaY -= rect.getY();
                rect.width = rect.width <= H ? H : rect.width;
                rect.height = rect.height > H ? rect.height : H;
                LayoutUnit node = TextLayout.getNodeAt(view, tmp);
                if (node != null) {
                    float bc = node.getTop() * zoom;
                    // The delta works out to bc - visibleTop. For example, a node top of 300 at
                    // zoom 2 (bc 600) with the view top at 450 scrolls by 150. Int truncation can
                    // shift this by a pixel.
                    view.scrollByDelta(0, (int) -docAreaY - (int) (rect.y - bc));
                }
            }
        }
    }

    /**
     * Jumps to a named bookmark through the bookmark handler, handler 0. The jump happens only
     * when the bookmark exists and its start has area index 0 or 5. In every other case, including
     * an empty name, message W10381 is shown.
     */
    private static void gotoBookmark(WpEditView view, String name) {
        if (name.equals("")) {
            ErrorDialog.showMessage("W10381");
        } else {
            BookmarkHandler bhandler = (BookmarkHandler) view.getDocument().getHandler(0);
            Bookmark theMk = bhandler.getBookmark(name);
            // getStart is asked twice, once for each allowed area index.
            boolean navigable = theMk != null && (EditOps.getAreaTypeIndex(theMk.getStart(view.getDocument())) == 0 || EditOps.getAreaTypeIndex(theMk.getStart(view.getDocument())) == 5);
            if (!navigable) {
                theMk = null;
            }
            if (theMk != null)
                bhandler.gotoBookmark(view, name, true);
            else
                ErrorDialog.showMessage("W10381");
        }
    }

    /**
     * Looks for the nearest comment in the chosen direction whose author name equals owner. count
     * is not used, so it always stops at the first match.
     */
    private static void gotoTextMatch(WpEditView view, String owner, boolean forward, int count) {
        RevisionCommentLayout list = (RevisionCommentLayout) view.getDocument().getHandler(3);
        int numComm = list.getCommentCount();
        long[] positions = new long[numComm];
        for (int i = 0; i < numComm; i++) {
            // Each comment's position comes from its cell index D through getPositionOf. The array
            // keeps the handler's comment order and is not sorted here.
            positions[i] = list.getPositionOf(list.getCommentObject(i).getCellIndexD(), 0L);
        }
        // Inside a note, the note's anchor in the main text is used for the comparison, so comment
        // offsets in the body line up with it.
        position = resolveNotePosition(view, position);
        if (forward) {
            // The first comment in array order that lies after the start and matches the author
            // wins. If none matches, the caret is not moved.
            for (int i = 0; i < numComm; i++) {
                if (position < positions[i]) {
                    String au = list.getAuthorName(list.getCommentObject(i).getCellIndexF());
                    if (owner.equals(au)) {
                        moveCaretTo(view, positions[i]);
                        break;
                    }
                }
            }
        } else {
            for (int i = numComm - 1; i >= 0; i--) {
                if (position > positions[i]) {
                    String au = list.getAuthorName(list.getCommentObject(i).getCellIndexF());
                    if (owner.equals(au)) {
                        moveCaretTo(view, positions[i]);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Moves by count sections from the one holding the start, clamped to the first and last
     * section. For example, section 2 of 4 going forward by 5 gives 7, which clamps to 3.
     */
    private static void gotoSection(WpEditView view, boolean forward, int count) {
        WPDocument doc = (WPDocument) view.getDocument();
        int rc = 0;
        position = resolveNotePosition(view, position);
        // getSectionIndex gives a 0-based index, which is the same scale used by
        // getSectionElement.
        int pos = doc.getSectionIndex(position);
        int maxIndex = doc.getSectionCount();
        if (forward) {
            rc = pos + count;
        } else {
            rc = pos - count;
        }
        if (rc < 0) {
            rc = 0;
        } else if (rc >= maxIndex) {
            rc = maxIndex - 1;
        }
        DocElement sect = doc.getSectionElement(rc);
        // A null section element sends the caret to offset 0.
        moveCaretTo(view, sect == null ? 0 : sect.getStartOffset(doc));
    }

    /**
     * Finds a field near the start whose type, parsed from the field's text, equals target. The
     * search is repeated from each rejected field's start until one matches, none is left, or a
     * field falls outside the navigable areas.
     */
    private static void gotoNamedItem(WpEditView view, boolean forward, String target) {
        FieldHandler fhandler = (FieldHandler) view.getDocument().getHandler(4);
        FieldNode node = null;
        if (fhandler != null) {
            if (forward) {
                // Forward uses findFieldNear and backward uses findFieldNearest. Each repeat
                // passes the previous field's start as the new reference.
                node = fhandler.findFieldNear(position);
                // An empty target takes the first field found without any type check.
                while (!target.equals("") && node != null && !target.equals(FieldParser.getFieldType(FieldParser.getTextBetween(view.getDocument(), node)))
                        && isNavigable(node.getStartOffset(view.getDocument()))) {
                    node = fhandler.findFieldNear(node.getStartOffset(view.getDocument()));
                }
            } else {
                node = fhandler.findFieldNearest(position);
                while (!target.equals("") && node != null && !target.equals(FieldParser.getFieldType(FieldParser.getTextBetween(view.getDocument(), node)))
                        && isNavigable(node.getStartOffset(view.getDocument()))) {
                    node = fhandler.findFieldNearest(node.getStartOffset(view.getDocument()));
                }
            }
            // The loop can also stop on a field in an incompatible area, so this repeated
            // navigability check keeps the caret from going there.
            if (node != null && isNavigable(node.getStartOffset(view.getDocument()))) {
                moveCaretTo(view, node.getStartOffset(view.getDocument()));
            }
        }
    }

    /**
     * Picks the steps-th offset, counting from 1, and clamps it into the array. For example, steps
     * 0 acts as 1, and steps 5 over 3 offsets picks the last. With an empty array the caret
     * returns to the stored start.
     */
    private static void gotoIndexInList(final long[] source, final WpEditView view, final int steps) {
        int count = (steps == 0) ? 1 : steps;
        int index = count - 1;
        int numStops = source.length;
        if (numStops < 1) {
            moveCaretTo(view, position);
        } else {
            if (index < 0) {
                index = 0;
            } else if (index >= numStops) {
                index = numStops - 1;
            }
            long offset = source[index];
            moveCaretTo(view, offset);
        }
    }

    /**
     * Steps through a sorted offset array relative to the stored start. index becomes the first
     * entry at or after the start, and found records an exact hit. The final target is clamped and
     * used only if its area is navigable.
     */
    private static void gotoNearbyOffset(final long[] source, final WpEditView view, final boolean forward, final int steps) {
        int index = -1;
        int target = 0;
        int numEdits = source.length;
        if (numEdits < 1) {
            moveCaretTo(view, position);
        } else {
            boolean found = false;
            // Worked example with [10, 20, 30]: a start of 20 gives index 1 with found set. A
            // start of 25 gives index 2 with found clear. A start of 40 leaves index at -1.
            for (int i = 0; i < numEdits; i++) {
                long test = source[i];
                if (position > test) {
                    continue;
                } else if (position == test) {
                    found = true;
                    index = i;
                    break;
                } else {
                    found = false;
                    index = i;
                    break;
                }
            }
            // Every entry lies before the start. Forward stays put, and backward counts from the
            // end. For example, 1 step over 3 entries gives target 2.
            if (index == -1) {
                if (forward) {
                    moveCaretTo(view, position);
                    return;
                } else
                    target = numEdits - steps;
            } else if (index == 0) {
                // The first entry is at or after the start. Forward skips it only when it is the
                // start itself, and backward has nothing earlier, so the caret stays.
                if (forward) {
                    if (!found)
                        target = steps - 1;
                    else
                        target = steps;
                } else {
                    moveCaretTo(view, position);
                    return;
                }
            } else {
                // Forward from 25 by 1 gives 2 + 1 - 1 = 2, which is 30, and forward from 20 gives
                // 1 + 1 = 2, also 30. Backward from either start by 1 gives index - 1, which is 20
                // or 10.
                if (forward) {
                    if (!found)
                        target = index + steps - 1;
                    else
                        target = index + steps;
                } else {
                    target = index - steps;
                }
            }
            if (target < 0)
                target = 0;
            else if (target >= numEdits)
                target = numEdits - 1;
            long offset = source[target];
            if (isNavigable(offset)) {
                moveCaretTo(view, offset);
            }
        }
    }

    //判断该位置所在区域是否与当前区域类型相容
    private static boolean isNavigable(long position) {
        // Area indexes fall into two groups, {0, 3, 4} and {1, 2, 5}. A target in the other group
        // from noteType is rejected. Any other noteType, or any location outside both groups,
        // passes.
        boolean rc = true;
        int loc = EditOps.getAreaTypeIndex(position);
        if (noteType == 0L || noteType == 3L || noteType == 4L) {
            if (loc == 1 || loc == 2 || loc == 5) {
                rc = false;
            }
        } else if (noteType == 1L || noteType == 2L || noteType == 5L) {
            if (loc == 0 || loc == 3 || loc == 4) {
                rc = false;
            }
        }
        return rc;
    }

    /**
     * Absolute section number, counted from 1 and clamped to the range. For example, 0 goes to the
     * first section and 9 of 4 goes to the last.
     */
    private static void gotoSectionNumber(WpEditView view, int snumber) {
        int index = snumber - 1;
        WPDocument doc = (WPDocument) view.getDocument();
        int maxIndex = doc.getSectionCount();
        if (index < 0) {
            index = 0;
        } else if (index >= maxIndex) {
            index = maxIndex - 1;
        }
        DocElement sect = doc.getSectionElement(index);
        moveCaretTo(view, sect == null ? 0 : sect.getStartOffset(doc));
    }

    /**
     * Deselects objects and collapses the caret at pos. It then refreshes noteType for the new
     * offset and sets drawObjects to null so later shape lookups reload. The view is scrolled the
     * same way as scrollToOffset.
     */
    private static void moveCaretTo(WpEditView view, long pos) {
        final int H = 2;
        if (view.getMediator().getSelectedObjects() != null)
            view.getMediator().deSelectAll();
        noteType = EditOps.getAreaTypeIndex(pos);
        Rectangle vr = view.getVisibleRect();
        EditOps.moveCaret(view, pos, pos, false);
        drawObjects = null;
        // Component type 25 takes the centring path. Other types scroll so the caret's layout node
        // top meets the view top.
        if (view.getComponentType() == 25) {
            //保持光标在页面垂直中间位置
            LayoutUnit node = TextLayout.getNodeAt(view, pos);
            if (node != null) {
                float zoom = view.getZoom();
                FloatRectangle r = TextLayout.getTextBounds(node, ObjectFactory.getTextFactory());
                // the visible height in layout units: the node's top half of it below the
                // view's top sits in the middle (the comment above)
                float para = vr.height / zoom;
                view.ensureVisible((int) (r.getX() * zoom), (int) ((r.getY() - para / 2) * zoom));
            }
        } else {
            long tmp = view.getCaret().getDot();
            Rectangle r = view.getUI().getRectangle(tmp, false);
            float zoom = view.getZoom();
            // The caret rectangle from the UI is scaled from layout units into view pixels.
            Rectangle rect = new Rectangle((int) (r.x * zoom), (int) (r.y * zoom), (int) (r.width * zoom), (int) (r.height * zoom));
            if (rect != null && (rect.width != 0 || rect.height != 0)) {
                /* 设置滚动条的新位置 */
                double vry = view.getVisibleRect().getY();
                vry -= rect.getY();
                rect.width = rect.width <= H ? H : rect.width;
                rect.height = rect.height > H ? rect.height : H;
                LayoutUnit node = TextLayout.getNodeAt(view, tmp);
                if (node != null) {
                    float bc = node.getTop() * zoom;
                    // The two terms cancel rect.y, so the delta is node top times zoom minus the
                    // visible top. For example, a top of 200 at zoom 1 with the view at 350
                    // scrolls by -150.
                    view.scrollByDelta(0, (int) -vry - (int) (rect.y - bc));
                }
            }
        }
    }

    private static void gotoLineRelative(WpEditView view, boolean forward, int lineCount) {
        position = resolveNotePosition(view, position);
        int lnum = 1;
        int curLine = TextLayout.getColumn(view, position, view.getCaret().getBias());
        if (forward) {
            lnum = curLine + lineCount;
        } else {
            int theLine = curLine - lineCount;
            if (theLine >= 1) {
                lnum = theLine;
            }
        }
        gotoLineNumber(view, lnum);
    }

    /**
     * Works through the type-17 shapes sorted by anchor offset. It takes the first one after the
     * start going forward or the last one before it going backward. With a non-empty target, the
     * shape's picture content must also have a cached path equal to the target.
     */
    private static void gotoShapeByName(WpEditView view, boolean fwd, String target) {
        long pos = 0;
        Object[] objs = getSortedShapes(view);
        if (objs != null) {
            if (target.equals("")) {
                if (fwd) {
                    for (int i = 0; i < objs.length; i++) {
                        pos = WPShapeUtil.getShapeOffset(view.getDocument(), (ShapeObject) objs[i]);
                        if (pos > position) {
                            moveCaretTo(view, pos);
                            break;
                        }
                    }
                } else {
                    // The loop runs i from length down to 1 and reads objs[i - 1], so the array is
                    // scanned from its end.
                    for (int i = objs.length; i > 0; i--) {
                        pos = WPShapeUtil.getShapeOffset(view.getDocument(), (ShapeObject) objs[i - 1]);
                        if (pos < position) {
                            moveCaretTo(view, pos);
                            break;
                        }
                    }
                }
            } else {
                if (fwd) {
                    for (int i = 0; i < objs.length; i++) {
                        pos = WPShapeUtil.getShapeOffset(view.getDocument(), (ShapeObject) objs[i]);
                        if (pos > position) {
                            // A name search assumes each candidate's content is an
                            // EmbeddedPicture, so its cached path can be compared.
                            EmbeddedPicture obj = (EmbeddedPicture) ((ShapeObject) objs[i]).getContent();
                            if (target.equals(obj.getCachedPath())) {
                                moveCaretTo(view, pos);
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = objs.length; i > 0; i--) {
                        pos = WPShapeUtil.getShapeOffset(view.getDocument(), (ShapeObject) objs[i - 1]);
                        if (pos < position) {
                            EmbeddedPicture obj = (EmbeddedPicture) ((ShapeObject) objs[i - 1]).getContent();
                            if (target.equals(obj.getCachedPath())) {
                                moveCaretTo(view, pos);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the sorted anchor offsets of every cached shape except object type 20, keeping only
     * those in a compatible area. Shapes sharing an anchor give repeated offsets.
     */
    private static long[] getShapeOffsets(WpEditView view) {
        long pos = 0;
        Vector collector = new Vector(5);
        if (drawObjects == null) {
            // Loads the shape cache if moveCaretTo or scrollToOffset has cleared it.
            loadShapes(view);
        }
        for (int i = 0; i < drawObjects.length; i++) {
            if (drawObjects[i].getObjectType() != 20) {
                pos = WPShapeUtil.getShapeOffset(view.getDocument(), drawObjects[i]);
                if (isNavigable(pos))
                    collector.add(pos);
            }
        }
        int numPicts = collector.size();
        long[] source = new long[numPicts];
        for (int i = 0; i < numPicts; i++) {
            source[i] = ((Long) collector.get(i)).longValue();
        }
        Arrays.sort(source);
        return source;
    }

    //该方法用于解析当前脚注/尾注里面的位置
    private static long resolveNotePosition(WpEditView view, long currPos) {
        DocElement note = null;
        if (EditOps.getAreaTypeIndex(currPos) == 3) {
            note = view.getDocument().getFootNote(currPos);
        } else if (EditOps.getAreaTypeIndex(currPos) == 4) {
            note = view.getDocument().getEndNote(currPos);
        }
        // The note's getLocation, its anchor in the main text, replaces an offset inside the note.
        // Offsets outside notes, and notes not found, are returned unchanged.
        return note != null ? ((ComposeElement) note).getLocation(view.getDocument()) : currPos;
    }

    /**
     * Moves to a 1-based line number within the body container at view area 0. Paragraph layouts
     * and their first-child chains are added up until the running count reaches linen. The count
     * is then wound back so it holds the lines before that node, and the walk goes on through the
     * node's own lines.
     */
    private static void gotoLineNumber(WpEditView view, int linen) {
        int num = 0;
        DocumentModel doc = view.getDocument();
        int idx = TextLayout.getViewArea(view, 0);
        LayoutContainer cont = ViewCache.findCaret(doc, idx);
        boolean found = false;
        // The container must exist and its getPageCount must equal the view area index. Otherwise
        // nothing moves.
        if (cont == null || cont.getPageCount() != idx) {
            return;
        }
        ElementList list = ((BodyComponent) cont).getElementList();
        ParaLayout node = (ParaLayout) list.getRun(0);
        int i = 0;
        while (node != null) {
            // Worked example: layouts of 3 and 4 lines with linen 5. The first gives num 3, which
            // is below 5. The second gives 7, which is rewound to 3, and the line walk then stops
            // on that layout's 2nd line.
            num += node.getLineCount();
            if (num >= linen) {
                num -= node.getLineCount();
                break;
            }
            // Descends into first children, adding their line counts. When one reaches the target,
            // found stops both loops so the walk continues at that child.
            while (node.getFirstChild() != null) {
                node = (ParaLayout) node.getFirstChild();
                num += node.getLineCount();
                if (num >= linen) {
                    num -= node.getLineCount();
                    found = true;
                    break;
                }
            }
            if (!found) {
                i++;
                node = (ParaLayout) list.getRun(i);
                // Runs that report isSelected are skipped and not counted.
                while (node != null) {
                    if (node.isSelected())
                        node = (ParaLayout) list.getRun(++i);
                    else
                        break;
                }
                // When the runs end before linen is reached, the caret goes to the last offset of
                // the last non-selected run. It uses the deepest first child of that run and its
                // duplicate.
                if (node == null) {
                    int tempIndex = i - 1;
                    node = (ParaLayout) list.getRun(tempIndex);
                    while (node != null && node.isSelected()) {
                        if (tempIndex < 0) {
                            break;
                        }
                        node = (ParaLayout) list.getRun(--tempIndex);
                    }
                    if (node != null) {
                        while (node.getFirstChild() != null)
                            node = (ParaLayout) node.getFirstChild();
                        moveCaretTo(view, node.duplicate().getLastOffset(doc));
                    }
                    return;
                }
            } else
                break;
        }

        TextRun line = node.getRoot();
        // In a layout whose getPageCount is 4, only layout items with a null getDocument and not
        // of layout type 30 add to the count. Other layouts count each line.
        if (node.getPageCount() == 4) {
            while (line != null) {
                // The table's lines are its layout items (app.text.layout.LayoutItem); 30 marks the
                // header rows repeated on a later page (TableRow.getLayoutType), not counted.
                if (((LayoutItem) line).getDocument() == null && ((LayoutItem) line).getLayoutType() != 30)
                    num++;
                if (num == linen) break;
                line = line.getNext();
            }
        } else {
            while (line != null) {
                num++;
                if (num != linen) {
                    line = line.getNext();
                } else {
                    break;
                }
            }
        }
        // If the node has fewer lines than needed, line ends as null and the caret does not move.
        if (line != null)
            moveCaretTo(view, line.getLastOffset(doc));
    }

    /**
     * Goes to the nearest comment strictly after or before the start, using sorted positions. If
     * none exists in that direction, position is unchanged and the caret is moved back to the
     * start. index is not used.
     */
    private static void gotoNearestEntry(WpEditView view, boolean fwd, int index) {
        RevisionCommentLayout list = (RevisionCommentLayout) view.getDocument().getHandler(3);
        int numComm = list.getCommentCount();
        long[] positions = new long[numComm];
        for (int i = 0; i < numComm; i++) {
            positions[i] = list.getPositionOf(list.getCommentObject(i).getCellIndexD(), 0L);
        }
        Arrays.sort(positions);
        position = resolveNotePosition(view, position);
        if (fwd) {
            for (int i = 0; i < numComm; i++) {
                if (position < positions[i]) {
                    position = positions[i];
                    break;
                }
            }
        } else {
            for (int i = numComm - 1; i >= 0; i--) {
                if (position > positions[i]) {
                    position = positions[i];
                    break;
                }
            }
        }
        moveCaretTo(view, position);
    }

    //未收集任何位置，结果总为空数组
    private static long[] collectSortedOffsets(WpEditView view) {
        Vector collector = new Vector(5);
        if (drawObjects == null) {
            loadShapes(view);
        }
        int size = collector.size();
        long[] source = new long[size];
        for (int i = 0; i < size; i++) {
            source[i] = ((Long) collector.get(i)).longValue();
        }
        Arrays.sort(source);
        return source;
    }

    /**
     * Picks the index-th comment by document position, counting from 1 and clamped. For example, 0
     * gives the first and 10 of 4 gives the last. Without comments it returns at once.
     */
    private static void gotoIndexedEntry(WpEditView view, int index) {
        RevisionCommentLayout list = (RevisionCommentLayout) view.getDocument().getHandler(3);
        int numComments = list.getCommentCount();
        if (numComments == 0) return;
        long[] positions = new long[numComments];
        for (int i = 0; i < numComments; i++) {
            positions[i] = list.getPositionOf(list.getCommentObject(i).getCellIndexD(), 0L);
        }
        Arrays.sort(positions);
        if (index < 1) index = 1;
        if (index > numComments) index = numComments;
        index--;
        moveCaretTo(view, positions[index]);
    }

    /**
     * Moves among footnotes. Inside a footnote (noteType 3), it counts footnote bodies from the
     * current one and lands on the chosen body's start. Elsewhere, it scans footnote anchor
     * locations in index order from the start, after an endnote start is first turned into that
     * endnote's anchor.
     */
    private static void gotoFootnoteRelative(WpEditView view, boolean fwd, int index) {
        int rc = 0;
        DocumentModel doc = view.getDocument();
        int maxIndex = doc.getFootNoteCount();
        if (noteType == 3L) {
            int pos = ((WPDocument) view.getDocument()).getFootNoteIndex(position);
            if (fwd) {
                rc = pos + index;
            } else {
                rc = pos - index;
            }
            // The upper clamp allows maxIndex itself. If getFootNoteElement returns null, the null
            // check below leaves the caret and position unchanged.
            if (rc < 0) {
                rc = 0;
            } else if (rc > maxIndex) {
                rc = maxIndex;
            }
            ComposeElement note = (ComposeElement) doc.getFootNoteElement(rc);
            if (note != null) {
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            }
            return;
        } else if (noteType == 4L) {
            DocElement endnote = view.getDocument().getEndNote(position);
            if (endnote != null) {
                position = ((ComposeElement) endnote).getLocation(view.getDocument());
            }
        }
        long[] source = new long[maxIndex];
        for (int i = 0; i < maxIndex; i++) {
            source[i] = ((ComposeElement) doc.getFootNoteElement(i)).getLocation(doc);
        }
        if (fwd) {
            // Worked example with anchors [100, 200, 300] and a start of 150. Forward by 2 finds i
            // = 1 and p = 2, which is 300. Backward by 1 finds i = 0 and p = 0, which is 100.
            for (int i = 0; i < maxIndex; i++) {
                if (position < source[i]) {
                    int p = i + index - 1;
                    if (p < 0) {
                        p = 0;
                    } else if (p >= maxIndex) {
                        p = maxIndex - 1;
                    }
                    moveCaretTo(view, source[p]);
                    break;
                }
            }
        } else {
            for (int i = maxIndex - 1; i >= 0; i--) {
                if (position > source[i]) {
                    int p = i - (index - 1);
                    if (p < 0) {
                        p = 0;
                    } else if (p >= maxIndex) {
                        p = maxIndex - 1;
                    }
                    moveCaretTo(view, source[p]);
                    break;
                }
            }
        }
    }

    /**
     * Gives the type-17 shapes in compatible areas, in ascending anchor order, with one shape per
     * anchor offset. The Hashtable maps each offset to a shape, and collector keeps each distinct
     * offset once for sorting.
     */
    private static Object[] getSortedShapes(WpEditView view) {
        long pos = 0;
        Hashtable sorter = new Hashtable();
        Vector collector = new Vector(5);
        if (drawObjects == null) {
            loadShapes(view);
        }
        for (int i = 0; i < drawObjects.length; i++) {
            if (drawObjects[i].getObjectType() == 17) {
                pos = WPShapeUtil.getShapeOffset(view.getDocument(), drawObjects[i]);
                if (isNavigable(pos)) {
                    // put returns the previous shape for a repeated offset. That offset is not
                    // added again, and the later shape replaces the earlier one in the map.
                    if (sorter.put(pos, drawObjects[i]) == null)
                        collector.add(pos);
                }
            }
        }
        Object[] objs = new Object[sorter.size()];
        long[] source = new long[objs.length];
        for (int i = 0; i < source.length; i++) {
            source[i] = ((Long) collector.get(i)).longValue();
        }
        Arrays.sort(source);
        for (int i = 0; i < objs.length; i++) {
            objs[i] = sorter.get(source[i]);
        }
        return objs;
    }

    /**
     * Goes to the index-th footnote, counting from 1, with 0 treated as 1. Inside a footnote the
     * caret goes to that footnote body's start, clamped to the first and last. Elsewhere it goes
     * to that footnote's anchor, but only when index is within the count.
     */
    private static void gotoFootnoteIndex(WpEditView view, int index) {
        DocumentModel doc = view.getDocument();
        int maxIndex = doc.getFootNoteCount();
        if (index == 0) index = 1;

        if (noteType == 3L) {
            int rc = index - 1;
            // rc below 1 covers both the first footnote and requests below 1, so both go to
            // footnote 0.
            if (rc < 1) {
                ComposeElement note = (ComposeElement) doc.getFootNoteElement(0);
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            } else if (rc < maxIndex) {
                ComposeElement note = (ComposeElement) doc.getFootNoteElement(rc);
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            } else if (rc >= maxIndex) {
                ComposeElement note = (ComposeElement) doc.getFootNoteElement(maxIndex - 1);
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            }
        } else {
            // Inside an endnote, position is changed to the endnote's anchor. The anchor array
            // below does not depend on it.
            if (noteType == 4L) {
                DocElement endnote = view.getDocument().getEndNote(position);
                if (endnote != null) {
                    position = ((ComposeElement) endnote).getLocation(view.getDocument());
                }
            }
            long[] source = new long[maxIndex];
            for (int i = 0; i < maxIndex; i++) {
                source[i] = ((ComposeElement) doc.getFootNoteElement(i)).getLocation(doc);
            }
            if (index - 1 < maxIndex) {
                moveCaretTo(view, source[index - 1]);
            }
        }
    }

    /**
     * Mirror of gotoFootnoteRelative for endnotes. Inside an endnote (noteType 4) it counts
     * endnote bodies from the current one. Elsewhere it scans endnote anchors, after a footnote
     * start is turned into its anchor.
     */
    private static void gotoEndnoteRelative(WpEditView view, boolean fwd, int index) {
        int rc = 0;
        DocumentModel doc = view.getDocument();
        int maxIndex = doc.getEndNoteCount();
        if (noteType == 4L) {
            int pos = view.getDocument().getEndNoteIndex(position);
            if (fwd) {
                rc = pos + index;
            } else {
                rc = pos - index;
            }
            // maxIndex itself passes the clamp. A null element then leaves the caret where it is.
            if (rc < 0) {
                rc = 0;
            } else if (rc > maxIndex) {
                rc = maxIndex;
            }
            ComposeElement note = (ComposeElement) doc.getEndNoteElement(rc);
            if (note != null) {
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            }
            return;
        } else if (noteType == 3L) {
            DocElement footnote = view.getDocument().getFootNote(position);
            if (footnote != null) {
                position = ((ComposeElement) footnote).getLocation(view.getDocument());
            }
        }
        long[] source = new long[maxIndex];
        for (int i = 0; i < maxIndex; i++) {
            source[i] = ((ComposeElement) doc.getEndNoteElement(i)).getLocation(doc);
        }
        if (fwd) {
            // Forward by 1 picks the first anchor after the start. Each further step adds one
            // index, up to the last endnote.
            for (int i = 0; i < maxIndex; i++) {
                if (position < source[i]) {
                    int p = i + index - 1;
                    if (p < 0) {
                        p = 0;
                    } else if (p >= maxIndex) {
                        p = maxIndex - 1;
                    }
                    moveCaretTo(view, source[p]);
                    break;
                }
            }
        } else {
            for (int i = maxIndex - 1; i >= 0; i--) {
                if (position > source[i]) {
                    int p = i - (index - 1);
                    if (p < 0) {
                        p = 0;
                    } else if (p >= maxIndex) {
                        p = maxIndex - 1;
                    }
                    moveCaretTo(view, source[p]);
                    break;
                }
            }
        }
    }

    /**
     * Gives the sorted anchor offsets of cached shapes with object type 3 or 14 that lie in
     * compatible areas. The table modes step through these offsets.
     */
    private static long[] getFrameOffsets(WpEditView view) {
        long pos = 0;
        Vector collector = new Vector(5);
        if (drawObjects == null) {
            loadShapes(view);
        }
        for (int i = 0; i < drawObjects.length; i++) {
            if ((drawObjects[i].getObjectType() == 3) ||
                    (drawObjects[i].getObjectType() == 14))
            {
                pos = WPShapeUtil.getShapeOffset(view.getDocument(), drawObjects[i]);
                if (isNavigable(pos))
                    collector.add(pos);
            }
        }
        int numPicts = collector.size();
        long[] source = new long[numPicts];
        for (int i = 0; i < numPicts; i++) {
            source[i] = ((Long) collector.get(i)).longValue();
        }
        Arrays.sort(source);
        return source;
    }

    /**
     * Builds the drawObjects cache from all document objects, keeping those whose getModeByteE
     * equals 0x06. A null result gives an empty array, so callers can loop over the cache without
     * a null check.
     */
    private static void loadShapes(WpEditView view) {
        ShapeObject[] allShapes = WPShapeUtil.getAllObjects(view.getDocument());
        if (allShapes == null) {
            drawObjects = new ShapeObject[0];
        } else {
            Vector shapes = new Vector(allShapes.length);
            for (int i = 0; i < allShapes.length; i++) {
                if (allShapes[i].getModeByteE() == 0x06) {
                    shapes.add(allShapes[i]);
                }
            }
            drawObjects = new ShapeObject[shapes.size()];
            shapes.toArray(drawObjects);
        }
    }

    /**
     * Mirror of gotoFootnoteIndex for endnotes. Inside an endnote it goes to the chosen body's
     * start, clamped. Elsewhere it goes to the index-th endnote anchor when index is within the
     * count.
     */
    private static void gotoEndnoteIndex(WpEditView view, int index) {
        DocumentModel doc = view.getDocument();
        int maxIndex = doc.getEndNoteCount();
        if (index == 0) index = 1;
        if (noteType == 4L) {
            int rc = index - 1;
            if (rc < 1) {
                ComposeElement note = (ComposeElement) doc.getEndNoteElement(0);
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            } else if (rc < maxIndex) {
                ComposeElement note = (ComposeElement) doc.getEndNoteElement(rc);
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            } else if (rc >= maxIndex) {
                ComposeElement note = (ComposeElement) doc.getEndNoteElement(maxIndex - 1);
                position = note.getStartOffset(doc);
                moveCaretTo(view, position);
            }
        } else {
            if (noteType == 3L) {
                DocElement footnote = view.getDocument().getFootNote(position);
                if (footnote != null) {
                    position = ((ComposeElement) footnote).getLocation(view.getDocument());
                }
            }
            long[] source = new long[maxIndex];
            for (int i = 0; i < maxIndex; i++) {
                source[i] = ((ComposeElement) doc.getEndNoteElement(i)).getLocation(doc);
            }
            if (index - 1 < maxIndex) {
                moveCaretTo(view, source[index - 1]);
            }
        }
    }

    /**
     * Steps index fields forward or backward from the field found on that side of the start.
     * Worked example: forward by 1 stays on the found field. When that field starts at the start
     * itself, index rises to 2 and one getNext moves past it.
     */
    private static void gotoRelativeSequenceItem(WpEditView view, boolean fwd, int index) {
        int count = 0;
        DocumentModel doc = view.getDocument();
        FieldHandler fhandler = (FieldHandler) doc.getHandler(4);
        FieldNode node = fhandler.findFieldOnSide(position, fwd);
        if (node != null) {
            if (node.getStartOffset(doc) == position) {
                if (fwd == true) {
                    index++;
                } else {
                    count = 1;
                }
            }
            if (fwd) {
                FieldNode tmpNode = node.getNext(doc);
                count++;
                // The walk stops early when the fields run out, so a large index ends on the last
                // or first field.
                while (tmpNode != null && count < index) {
                    node = tmpNode;
                    tmpNode = tmpNode.getNext(doc);
                    count++;
                }
            } else {
                FieldNode tmpNode = node.getPrevious(doc);
                count--;
                while (tmpNode != null && count > -index) {
                    node = tmpNode;
                    tmpNode = tmpNode.getPrevious(doc);
                    count--;
                }
            }
        }
        if (node != null) {
            long pos = node.getStartOffset(doc);
            if (isNavigable(pos)) {
                moveCaretTo(view, pos);
            }
        }
    }

    /**
     * Counts from the first field on the forward side of offset 0 and takes index - 1 getNext
     * steps. For example, index 3 gives the third field, and index 1 or less gives the first. With
     * no fields at all the caret goes to 0.
     */
    private static void gotoFirstItem(WpEditView view, int index) {
        DocumentModel doc = view.getDocument();
        FieldHandler fhandler = (FieldHandler) doc.getHandler(4);
        FieldNode node = fhandler.findFieldOnSide(0, true);
        FieldNode tmpNode = null;
        int count = 1;
        if (node != null) {
            tmpNode = node.getNext(doc);
            while (tmpNode != null) {
                if (count < index) {
                    node = tmpNode;
                    tmpNode = tmpNode.getNext(doc);
                    count++;
                } else
                    break;
            }
        }
        if (node != null) {
            long pos = node.getStartOffset(doc);
            if (isNavigable(pos)) {
                moveCaretTo(view, pos);
            }
        } else moveCaretTo(view, 0L);
    }

    /**
     * Steps through the start offsets of the SheetView records returned by
     * CellMerge.deleteTableRecord. The offsets are sorted first. Forward goes to the first start
     * after the position plus index - 1, clamped to the last. A computed target below 0 leaves
     * position unchanged. Backward mirrors this.
     */
    private static void gotoRelativeListItem(WpEditView view, boolean fwd, int index) {
        ArrayList _tones = CellMerge.deleteTableRecord(view.getDocument());
        int numTones = _tones.size();
        long[] source = new long[numTones];
        for (int i = 0; i < numTones; i++) {
            source[i] = ((SheetView) _tones.get(i)).getStartPos();
        }
        Arrays.sort(source);

        if (fwd) {
            for (int i = 0; i < source.length; i++) {
                if (source[i] > position) {
                    // Worked example with starts [50, 150, 250] and position 100. Forward by 2
                    // gives i = 1, target 2, which is 250. Forward by 5 is clamped to 250.
                    if (i + index - 1 >= 0 && i + index - 1 < source.length) {
                        position = source[i + index - 1];
                    } else if (i + index - 1 >= source.length) {
                        position = source[source.length - 1];
                    }
                    break;
                }
            }
        } else {
            for (int i = source.length - 1; i >= 0; i--) {
                if (source[i] < position) {
                    if (i - index + 1 >= 0 && i - index + 1 < source.length) {
                        position = source[i - index + 1];
                    } else if (i - index + 1 < 0) {
                        position = source[0];
                    }
                    break;
                }
            }
        }
        // The caret moves only when the chosen start is in a compatible area. If no start
        // qualified, position is unchanged and is still checked and moved to.
        if (isNavigable(position)) {
            moveCaretTo(view, position);
        }
    }

    /**
     * Collects, in path order, the paragraphs from the start of the area holding position onward
     * whose based style index is between 1 and 9. The paragraph modes count only these.
     */
    private static ParagraphElement[] getStyledParagraphs(WpEditView view) {
        DocumentModel doc = view.getDocument();
        ElementCursor paracursor = doc.getParagraphPath(EditOps.getAreaStartOffset(view, position));
        ArrayList row = new ArrayList();
        DocElement para = null;
        while (paracursor != null) {
            para = paracursor.getChild();
            int sindex = doc.getAttributeStyleManager().getBasedStyle(para.getAttributes());
            if (sindex >= 1 && sindex <= 9) {
                row.add(para);
            }
            paracursor = paracursor.next();
        }
        ParagraphElement[] elements = new ParagraphElement[row.size()];
        row.toArray(elements);
        return elements;
    }

    /**
     * Goes to the index-th record start, counting from 1 and clamped at both ends. For example, 0
     * gives the first and 7 of 3 gives the last. The move happens only if that start lies in a
     * compatible area.
     */
    private static void gotoListItem(WpEditView view, int index) {
        ArrayList tables = CellMerge.deleteTableRecord(view.getDocument());
        int tsize = tables.size();
        if (tables == null || tsize == 0) return;
        long[] source = new long[tsize];
        for (int i = 0; i < tsize; i++) {
            source[i] = ((SheetView) tables.get(i)).getStartPos();
        }
        Arrays.sort(source);
        long pos = 0;

        if (index - 1 < 1) {
            pos = source[0];
        } else if (index - 1 >= 1 && index - 1 < source.length) {
            pos = source[index - 1];
        } else if (index - 1 >= source.length) {
            pos = source[source.length - 1];
        }

        if (isNavigable(pos)) {
            moveCaretTo(view, pos);
        }
    }

    /**
     * Relative move among non-type-20 shape anchors, using gotoNearbyOffset.
     */
    private static void gotoShapeRelative(WpEditView view, boolean fwd, int index) {
        long[] source = getShapeOffsets(view);
        if (source != null) {
            gotoNearbyOffset(source, view, fwd, index);
        }
    }

    /**
     * Absolute, 1-based pick among non-type-20 shape anchors, clamped by gotoIndexInList.
     */
    private static void gotoShapeIndex(WpEditView view, int index) {
        long[] source = getShapeOffsets(view);
        if (source != null)
            gotoIndexInList(source, view, index);
    }

    /**
     * Steps index styled paragraphs from the first one starting after the start, or the last one
     * starting before it. An out-of-range target keeps position, and the caret is still moved
     * there. Without styled paragraphs the caret is left alone.
     */
    private static void gotoParagraphRelative(WpEditView view, boolean fwd, int index) {
        WPDocument doc = (WPDocument) view.getDocument();
        ParagraphElement[] paras = getStyledParagraphs(view);
        int size = paras.length;
        long pos = 0;
        if (size < 1) {

        } else {
            if (fwd) {
                for (int i = 0; i < size; i++) {
                    pos = paras[i].getStartOffset(doc);
                    if (pos > position) {
                        // Forward from a start between paragraphs 0 and 1 by 2 gives i = 1 and
                        // target 2. A target of 3 or more in a list of 3 keeps the old position.
                        if (i + index - 1 < size && i + index - 1 >= 0)
                            position = paras[i + index - 1].getStartOffset(doc);
                        break;
                    }
                }
            } else {
                for (int i = size - 1; i >= 0; i--) {
                    pos = paras[i].getStartOffset(doc);
                    if (position > pos) {
                        if (i - index + 1 < size && i - index + 1 >= 0)
                            position = paras[i - index + 1].getStartOffset(doc);
                        break;
                    }
                }
            }
            moveCaretTo(view, position);
        }
    }

    /**
     * Picks the index-th styled paragraph, counting from 1. An index outside the range goes to the
     * first paragraph rather than the last, so 5 of 3 lands on paragraph 1.
     */
    private static void gotoParagraphByIndex(WpEditView view, int index) {
        long pos = 0;
        DocumentModel doc = view.getDocument();
        ParagraphElement[] paras = getStyledParagraphs(view);
        int size = paras.length;
        if (size < 1) {
            moveCaretTo(view, position);
        } else {
            index -= 1;
            if (index < 0 || index >= size) {
                index = 0;
            }
            pos = paras[index].getStartOffset(doc);
            moveCaretTo(view, pos);
        }
    }

    private static void doNothingRelative(WpEditView view, boolean fwd, int index) {

    }

    private static void doNothing(WpEditView view, int index) {

    }

    /**
     * Relative move among the frame anchors from getFrameOffsets, which are object types 3 and 14.
     */
    private static void gotoTableRelative(WpEditView view, boolean fwd, int index) {
        long[] source = getFrameOffsets(view);
        if (source != null)
            gotoNearbyOffset(source, view, fwd, index);
    }

    /**
     * Absolute, 1-based, clamped pick among the frame anchors.
     */
    private static void gotoTableIndex(WpEditView view, int index) {
        long[] source = getFrameOffsets(view);
        if (source != null)
            gotoIndexInList(source, view, index);
    }

    /**
     * Relative move over the collectSortedOffsets array. The array is empty, so gotoNearbyOffset
     * sends the caret back to the stored start.
     */
    private static void gotoRelativeCollection(WpEditView view, boolean fwd, int index) {
        long[] source = collectSortedOffsets(view);
        if (source != null)
            gotoNearbyOffset(source, view, fwd, index);
    }

    /**
     * Absolute pick over the collectSortedOffsets array. The array is empty, so gotoIndexInList
     * sends the caret back to the stored start.
     */
    private static void gotoCollectionIndex(WpEditView view, int index) {
        long[] source = collectSortedOffsets(view);
        if (source != null)
            gotoIndexInList(source, view, index);
    }
}
