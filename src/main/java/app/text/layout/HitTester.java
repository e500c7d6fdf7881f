/*
 * Maps touch and caret positions onto tables in the editor's view tree and measures their rows,
 * cells and spacing. findParagraphAt resolves a point to a table view, a ParagraphView of run type
 * 4, by way of a model offset, then walks split pieces and enclosing tables. getHitType,
 * classifyHit, getLineHit and findCaretObject make the point relative to the table and cell, then
 * sort it into numeric hit codes by distance bands divided by zoom. getChangeType sorts a document
 * change into a location code, and applyChange sends change events to the table views in a range.
 * All methods are static and share a lazily made scratch point, the last hit offset (set by
 * findParagraphAt, read by getHitType) and a flag array.
 */
package app.text.layout;

import android.util.Log;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.draw.shape.ShapeObject;
import emo.ebeans.Theme;
import emo.main.MainApp;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.LayoutNavigator;
import emo.table.layout.SheetView;
import emo.table.selection.PointConverter;
import emo.editor.selection.SelectionOverlay;
import emo.text.handler.WpEditView;
import emo.text.layout.Bounded;
import emo.text.layout.ElementList;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;

import unnamed.Point2D;

/**
 * Holds only static methods; the three static fields below are shared by every caller, so a value
 * left in them is replaced by the next call that writes them.
 */
public class HitTester {
    /**
     * Reused by getOffsetInArea, getOffsetAt, getOffsetFromPoint and findParagraphAt to hold a
     * zoomed point. The offset methods create it on first use, and findParagraphAt's shape branch
     * reads it only after getOffsetFromPoint has run.
     */
    private static Point scratchPoint;
    /**
     * Model offset of the last point findParagraphAt resolved; getHitOffset exposes it, and
     * getHitType reads it right after its own findParagraphAt calls.
     */
    private static long hitOffset;
    /**
     * Passed to computeRangeAt by getOffsetAtPoint, which sets element 0 to true before each call.
     */
    private static final boolean[] hitFlags = new boolean[2];

    /**
     * Returns 0 when the cell has no live layout. Auto-fit layouts pass the content height; other
     * layouts pass the same constant getLineDescent uses. The value is the cell's horizontal space
     * around that much content (TableLayout.getCellWidth: both insets, the spacing and the extra),
     * the least width TextTouchHandler.updateBounds lets a dragged column line leave the cell -
     * reading to review (the call named computeCellEdge; getCellWidth is the one member of that shape).
     */
    public static float getLineAscent(ParagraphLayout2 item) {
        TableLayout layout = item.getStyle2();
        return (layout == null || layout.isDisposed())
                ? 0.0f
                : layout.getCellWidth(item, layout.isAutoFit() ? item.getContentHeight() : 1.337f);
    }

    /**
     * Reads the table layout's total width; a null view gives 0.
     */
    public static float getRowHeight(ParagraphView view) {
        return view != null ? view.getStyle2().getTotalWidth() : 0.0f;
    }

    /**
     * Returns the tallest child taller than minHeight, or 0. Children with a nested table are skipped, and
     * so is every child when the paragraph is in a frame. Every child is cast to TableRow. For
     * example, heights 10, 25 and 18 with minHeight 12 give 25.
     */
    public static float getMaxSiblingHeight(ParagraphView paragraphView, float minHeight) {
        float tallest = 0.0f;
        // A floating view returns 0 without looking at its children.
        if (paragraphView != null && !paragraphView.isFloating()) {
            TextRun run = paragraphView.getFirstChild();
            while (run != null) {
                float runHeight = run.getBoundsHeight();
                // Only a run strictly taller than both minHeight and the current tallest counts,
                // so with every child exactly 12 high and minHeight 12 the result stays 0.
                if (runHeight > minHeight
                        && runHeight > tallest
                        && !((TableRow) run).hasNestedTable()) {
                    tallest = Math.max(runHeight, tallest);
                }
                run = run.getNext();
            }
        }
        return tallest;
    }

    /**
     * Decides which of two (type, width, colour) triples wins: 1 means the first, 2 the second,
     * and 0 comes only when both types are negative. A negative type counts as absent, yet a
     * present type 1 still loses to it. Equal types compare width, then colour; unequal types go
     * through ranges and then a fixed order. Example: types 5 and 7 fall in none of the ranges, so
     * the chain reaches type2 == 7 and returns 2.
     */
    public static int compareFormat(int type1, float width1, Color color1, int type2, float width2, Color color2) {
        // The default 2 stands wherever a branch below sets nothing, for example a negative first
        // type with a second type other than 1.
        int result = 2;
        if (type1 < 0 && type2 < 0) {
            result = 0;
        } else if (type1 < 0) {
            if (type2 == 1) {
                result = 1;
            }
        } else if (type2 < 0) {
            // The first type is present and the second absent: the first wins unless its type is
            // 1.
            if (type1 != 1) {
                result = 1;
            }
        } else if (type1 == type2) {
            if (width1 == width2) {
                // A null colour is compared as Theme.shadowColor, so a null colour and an explicit
                // shadow colour tie.
                int c1 = Theme.shadowColor.getRGB();
                if (color1 != null) {
                    c1 = color1.getRGB();
                }

                int c2 = Theme.shadowColor.getRGB();
                if (color2 != null) {
                    c2 = color2.getRGB();
                }

                // Colours are tried in a fixed order, and at each step the first value is tested
                // before the second, so two black colours give 1. Example: first red, second black
                // gives 2 at the black step. Two colours outside the list end in 1.
                result = matchColorValues(c1, c2, Color.black);
                if (result == 0) {
                    result = matchColorValues(c1, c2, Color.red);
                    if (result == 0) {
                        result = matchColorValues(c1, c2, Color.blue);
                        if (result == 0) {
                            result = matchColorValues(c1, c2, Color.green);
                            if (result == 0) {
                                result = matchColorValues(c1, c2, ParagraphLayout4.highlightColor);
                                if (result == 0) {
                                    result = matchColorValues(c1, c2, Color.orange);
                                    if (result == 0) {
                                        result = matchColorValues(c1, c2, Color.yellow);
                                        if (result == 0) {
                                            result = matchColorValues(c1, c2, Color.white);
                                            if (result == 0) {
                                                result = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (width1 < width2) {
                result = 2;
            } else {
                result = 1;
            }

        } else if (type1 == 0) {
            if (type2 == 1
                    || type2 == 3) {
                result = 1;
            }

        } else if (type2 == 0) {
            if (type1 == 1
                    || type1 == 3) {
                result = 2;
            } else {
                result = 1;
            }

        } else {
            // A range decides as soon as at least one type falls in it, so 19 to 21 outranks 8 to
            // 16, then 23, then 17 to 18. Example: 20 against 9 returns 1 at the first range.
            result = compareInRange(type1, type2, 19, 21);
            if (result == 0) {
                result = compareInRange(type1, type2, 8, 16);
                if (result == 0) {
                    result = compareInRange(type1, type2, 23, 23);
                    if (result == 0) {
                        result = compareInRange(type1, type2, 17, 18);
                        if (result == 0) {
                            // Neither type is in a range: 1 loses to every other type, then 2
                            // beats all the rest, then 22, then 7, 5, 4, 6 and 3 in that order;
                            // any other pair gives 1.
                            if (type1 == 1) {
                                result = 2;
                            } else if (type2 == 1) {
                                result = 1;
                            } else if (type2 == 2) {
                                result = 2;
                            } else if (type1 == 2) {
                                result = 1;
                            } else if (type2 == 22) {
                                result = 2;
                            } else if (type1 == 22) {
                                result = 1;
                            } else if (type1 == 7) {
                                result = 1;
                            } else if (type2 == 7) {
                                result = 2;
                            } else if (type1 == 5) {
                                result = 1;
                            } else if (type2 == 5) {
                                result = 2;
                            } else if (type1 == 4) {
                                result = 1;
                            } else if (type2 == 4) {
                                result = 2;
                            } else if (type1 == 6) {
                                result = 1;
                            } else if (type2 == 6) {
                                result = 2;
                            } else if (type1 == 3) {
                                result = 1;
                            } else if (type2 == 3) {
                                result = 2;
                            } else {
                                result = 1;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns 1 or 2 for the side whose value lies in [min, max], the larger value when both do
     * with a tie going to 2, and 0 when neither does. Example for 8 to 16: values 12 and 12 give
     * 2, values 12 and 30 give 1.
     */
    private static int compareInRange(int value1, int value2, int min, int max) {
        boolean firstInRange;
        if (min <= value1 && value1 <= max) {
            firstInRange = true;
        } else {
            firstInRange = false;
        }

        boolean secondInRange;
        if (min <= value2 && value2 <= max) {
            secondInRange = true;
        } else {
            secondInRange = false;
        }

        int result = 1;
        if (firstInRange && secondInRange) {
            if (value1 > value2) {
                result = 1;
            } else {
                result = 2;
            }
        } else if (firstInRange) {
            result = 1;
        } else if (!secondInRange) {
            result = 0;
        } else {
            result = 2;
        }

        return result;
    }

    /**
     * Returns 1 when the first RGB value equals the colour's, else 2 when the second does, else 0.
     */
    private static int matchColorValues(int value1, int value2, final Color color) {
        int result = color.getRGB();
        return value1 == result
                ? 1
                : value2 == result ? 2 : 0;
    }

    /**
     * Sorts a point, given relative to the table view, into a hit code from the cell under it: 25
     * or 26 at the left edge of a first cell with flag bit 4, 22 near a cell's right side, 24
     * along the top of the first row, 23 near a row's top or bottom, 26 when the cell reports the
     * point near its border, otherwise -1. The first test that matches wins, and every band is
     * divided by zoom, so at zoom 2 the 30 band is 15 local units wide.
     */
    private static int classifyHit(final ParagraphView paraView, float localX, float localY, final float zoom) {
        final Point2D.Point2 pt = new Point2D.Point2(localX, localY);
        // pt is rewritten into cell-local coordinates, so the x and y tests below measure from the
        // cell's origin while localY stays relative to the table.
        final ParagraphLayout2 cell = findObjectByBounds(paraView, pt);

        if (cell != null) {
            if ((cell.getFlags() & 4) > 0) {
                // Order matters here: x in (3/zoom, 7/zoom] gives 26, and only x at or below
                // 3/zoom reaches 25. Example at zoom 1: x 5 gives 26, x 2 gives 25, and x 20 gives
                // 22 in direction 0.
                if (cell.getPreviousSibling() == null
                        && pt.x > 3.0f / zoom
                        && pt.x <= 7.0f / zoom) {
                    return 26;
                }

                if (cell.getPreviousSibling() == null
                        && pt.x <= 3.0f / zoom) {
                    return 25;
                }

                if (pt.x <= 30.0f / zoom
                        && paraView.getDirection() == 0) {
                    return 22;
                }
            }

            // Right-side band: the cell's width minus x is within 30/zoom. In direction 0 the last
            // cell of a row is left out here, so its right edge falls through to the row and
            // border tests.
            if (cell.getSize((byte) 0) - pt.x <= 30.0f / zoom
                    && (paraView.getDirection() == 1
                    || !cell.isLastCellOfRow())) {
                return 22;
            }

            final TableRow row = cell.getRow();
            // Only a table view that is not split, and only its first row, gets the top strip 24:
            // y within 7/zoom of the cell's top and x inside the cell's width.
            if (!paraView.isSplit()
                    && row.getPreviousSibling() == null) {
                if (pt.y <= 7.0f / zoom
                        && pt.x >= 0.0f
                        && pt.x <= cell.getBoundsWidth()) {
                    return 24;
                }
                // Row edge tests compare localY, the table-relative y, with row positions: the
                // bottom of a last row that has no further piece, or the bottom from getY plus
                // getBoundsHeight, within 30/zoom.
                if ((row.getNextSibling() == null
                        && row.getNextPiece() == null
                        && Math.abs(row.getLocation((byte) 1) + row.getSize((byte) 1) - localY) <= 30.0f / zoom)
                        || (Math.abs(localY - row.getY() - row.getBoundsHeight()) >= 0.0f
                        && Math.abs(localY - row.getY() - row.getBoundsHeight()) <= 30.0f / zoom)) {
                    return 23;
                }
            } else if (!cell.isLastCellOfRow()) {
                if (row.getNextSibling() == null) {
                    // A last row that has earlier rows and no previous piece, with a cell that is
                    // not vertically merged, gives 23 when y is up to 30/zoom below the row's top;
                    // after that, any point within 30/zoom of its bottom gives 23.
                    if (row.getPreviousSibling() != null
                            && row.getPreviousPiece() == null
                            && !cell.getCellModel().isVerticalMerge()
                            && localY - row.getLocation((byte) 1) >= 0.0f
                            && localY - row.getLocation((byte) 1) <= 30.0f / zoom) {
                        return 23;
                    }
                    final float top = row.getLocation((byte) 1);
                    if (Math.abs(row.getSize((byte) 1) + top - localY) <= 30.0f / zoom) {
                        return 23;
                    }
                } else if ((row.getPreviousSibling() != null
                        && !cell.getCellModel().isVerticalMerge()
                        && Math.abs(localY - row.getY() - row.getBoundsHeight()) >= 0.0f
                        && Math.abs(localY - row.getY() - row.getBoundsHeight()) <= 30.0f / zoom)
                        || (Math.abs(localY - row.getY()) >= 0.0f
                        && Math.abs(localY - row.getY()) <= 30.0f / zoom)) {
                    return 23;
                }
            }

            final int type = cell.getLayoutType();
            // Layout type 33 is kept out of the border hit even when isNearBorder holds.
            if (cell.isNearBorder(pt.x)
                    && type != 33) {
                return 26;
            }
        }
        return -1;
    }

    /**
     * Returns a table hit code for a point in view coordinates, or -1. The point must fall in the
     * overlay unless the application type is not 1. The table view is looked up at the point, then
     * 8 units lower, then 8 units right. Protected spans, points outside the first table node in
     * view type 0, and misses give -1. Points in the outer-indent band beside the table give 25,
     * and every other point goes to classifyHit in table-relative coordinates.
     */
    public static int getHitType(final WpEditView editView, final Point2D.Point2 point) {
        final SelectionOverlay ftState = editView.getFTState();
        float localX = point.x;
        float localY = point.y;
        if (ftState != null
                && (ftState.contains(point.x, point.y)
                    || MainApp.getApplicationType() != 1)) {
            ParagraphView paraView = findParagraphAt(editView, localX, localY);
            if (paraView == null) {
                // Retrying 8 units lower and then 8 units right lets a point just above or just
                // left of a table still find it; localY or localX keeps the shift, so later tests
                // use the same point.
                paraView = findParagraphAt(editView, localX, localY + 8.0f);
                if (paraView != null) {
                    localY += 8.0f;
                }
            }

            if (paraView == null) {
                paraView = findParagraphAt(editView, localX + 8.0f, localY);
                if (paraView != null) {
                    localX += 8.0f;
                }
            }

            // Only run type 4, a table view, is hit-tested; anything else gives -1.
            if (paraView == null
                    || paraView.getRunType() != 4) {
                return -1;
            }

            final DocumentModel document = editView.getDocument();
            // Under protection mode 6 the whole span must be editable: an expanded view checks the
            // range CellMerge finds at its start, any other view its own start and end offsets.
            if (ProtectUtil.getProtectMode(document) == 6) {
                long startOffset;
                long endOffset;

                if (paraView.isExpanded()) {
                    final SheetView range = CellMerge.findObjectAtPosition(paraView.getStartOffset(document), document);
                    startOffset = range.getStartPos();
                    endOffset = range.getEndPos();
                } else {
                    startOffset = paraView.getStartOffset(document);
                    endOffset = paraView.getEndOffset(document);
                }

                if (!ProtectUtil.canEditSpan(document, startOffset, endOffset)) {
                    return -1;
                }
            }

            // In view type 0, for a view that is not floating and starts in edit area 0, the point
            // must also lie inside the first table node, tested in that node's parent coordinates
            // by subtracting the parent's x and y.
            if (editView.getViewType() == 0
                    && !paraView.isFloating()
                    && MUtilities.getEditArea(paraView.getStartOffset(document)) == 0L) {
                final TextRun tableNode = ParagraphLayout4.findFirstTableNode((TextRun) paraView);
                if (tableNode == null) {
                    return -1;
                }
                final TextRun parent = tableNode.getParent();
                if (parent == null) {
                    return -1;
                }
                if (!tableNode.containsPoint(localX - parent.getX(), localY - parent.getY())) {
                    return -1;
                }
            }

            // rect is the table view's box in view coordinates; the band tests below compare
            // localX with its edges.
            final FloatRectangle rect = getLocalRect(editView, localX, localY, paraView, ObjectFactory.getTextFactory());
            if (rect == null) {
                return -1;
            }

            final float zoom = editView.getZoom();
            // The outer-indent band applies only when the point lies within the table's vertical
            // extent.
            boolean in = localY >= rect.getY()
                    && localY <= rect.getY() + rect.getHeight();

            if (in) {
                // The outer-indent band is left of the table for direction 0 and right of it
                // otherwise. Its width is the indent scaled by zoom. A positioned (floating)
                // table's outer indents are its distances from the text: left in key 16309
                // (getTopMargin2), right in 16310 (getBottomMargin), as SelectionStyleHelper
                // stores the settings' margin left/right there.
                if (paraView.getModel().isPositioned()) {
                    if (paraView.getDirection() == 0) {
                        if (localX <= rect.getX()
                                && localX >= rect.getX() - zoom * paraView.getModel().getTopMargin2()) {
                            rect.reset();
                            return 25;
                        }
                    } else if (localX >= rect.getX() + rect.getWidth()) {
                        final float right = rect.getX() + rect.getWidth();
                        if (localX <= zoom * paraView.getModel().getBottomMargin() + right) {
                            rect.reset();
                            return 25;
                        }
                    }
                } else {
                    // r supplies the far edge of the band for views that are not expanded;
                    // expanded views use their own x and their parent's width instead and leave r
                    // null.
                    Rectangle r = null;
                    if (!paraView.isExpanded()) {
                        r = new Rectangle();
                        // getHitOffset returns the offset set by the findParagraphAt calls above,
                        // so the area tested here is that of the hit point.
                        if (MUtilities.getEditArea(getHitOffset()) == 5764607523034234880L) {
                            TextRun parentRun = paraView;
                            // Climbs to the nearest ancestor of run type 17; its content box from
                            // calcNodeOffset, made relative to that ancestor's x and y, fills r.
                            // Direction 0 needs only r.x, the band's left limit; other directions
                            // also need the width, the content width plus both margins.
                            do {
                                parentRun = parentRun.getParent();
                            } while (parentRun.getRunType() != 17);
                            final FloatRectangle blockRect = ObjectFactory.getTextFactory();
                            TextLayout.calcNodeOffset(parentRun, blockRect);
                            final int x = (int) (blockRect.left - parentRun.getX());
                            final int y = (int) (blockRect.top - parentRun.getY());
                            int width;
                            if (paraView.getDirection() == 0) {
                                width = 0;
                            } else {
                                final float insets = parentRun.getMarginLeft() + parentRun.getMarginRight();
                                width = (int) (((FlowLayoutBlock) parentRun).getContentWidth() + insets);
                            }
                            r.setBounds(x, y, width, 0);
                            blockRect.reset();
                        } else {
                            // Otherwise, r is filled with the bounds of the page at the point at
                            // zoom 1 (the band then reaches from the page edge to the table, as the
                            // text box branch above takes the box's edge). Reading to review: the
                            // call named "char bounds"; the page is the only rectangle at a point.
                            TextLayout.getRectAtPointScaled(localX, localY, r, editView, 1.0f);
                        }
                    }

                    if (paraView.getDirection() == 0) {
                        // Expanded view, direction 0: the band runs from the table's left edge
                        // minus the view's x to that edge. Example: rect x 120 and view x 20
                        // accept localX from 100 to 120.
                        if (paraView.isExpanded()) {
                            if (localX >= rect.getX() - paraView.getX()
                                    && localX <= rect.getX()) {
                                rect.reset();
                                return 25;
                            }
                        } else if (editView.getComponentType() == 0) {
                            if (localX <= rect.getX()
                                    && localX >= r.x) {
                                rect.reset();
                                return 25;
                            }
                        } else if (localX <= rect.getX()) {
                            rect.reset();
                            return 25;
                        }
                    } else if (paraView.isExpanded()) {
                        // Expanded view, other directions: the band starts at the table's right
                        // edge and is as wide as the parent's width left after the view's x and
                        // the table's width.
                        final float space = paraView.getParent().getBoundsWidth() - (rect.getWidth() + paraView.getX());
                        if (localX >= rect.getX() + rect.getWidth()
                                && localX <= space + (rect.getX() + rect.getWidth())) {
                            rect.reset();
                            return 25;
                        }
                    } else if (localX >= rect.getX() + rect.getWidth()) {
                        // Not expanded, other directions: the band ends at r.x plus r.width.
                        final int x = r.x;
                        if (localX <= r.width + x) {
                            rect.reset();
                            return 25;
                        }
                    }
                }
            }

            // rect's left and top now hold the point relative to the table's origin, the
            // coordinates classifyHit expects; the rectangle is reset right after the call.
            rect.left = localX - rect.left;
            rect.top = localY - rect.top;

            final int type = classifyHit(paraView, rect.left, rect.top, editView.getZoom());
            Log.v("type=", "" + type);
            rect.reset();
            if (type == -1) {
                return -1;
            }

            return type;
        } else {
            return -1;
        }
    }

    public static int getTableHitType(final WpEditView editView, final Point2D.Point2 point, final SelectionOverlay selectionOverlay) {
        // The view's table manager is its OverlayHost (the "tabManager" WPEditorMode installs), whose
        // TextSelectionHandler tests the overlay's handles (27, 28/65) before the table hit types.
        return editView.getTabManager().getHelper().hitTest(editView, point, selectionOverlay);
    }

    /**
     * Sorts a document change into a location code. Types 64 and 32 give -1. A change carrying FT
     * changes gives 10 or 11 for the first change of depth 1024 or 2048, else 7. A change that
     * isMultiParagraphChange accepts gives 1 or 0. Otherwise the inclusive range is compared with
     * what CellMerge finds: 5 when its first object starts after the offset, 4 or 5 when the table
     * ends inside the range, 3 when canChangeAt fails, else 1, 0 or 2.
     */
    public static int getChangeType(final ElementInfo elementInfo, final LayoutContainer container, final boolean isProtected) {
        final int type = elementInfo.getType();
        int result;
        if (type != 64 && type != 32) {
            if (elementInfo.getFTChanges() != null) {
                final LayoutNavigator[] ftChanges = elementInfo.getFTChanges();
                if (ftChanges != null) {
                    for (LayoutNavigator change : ftChanges) {
                        if (change.getDepth() == 1024) {
                            return 10;
                        }
                        if (change.getDepth() == 2048) {
                            return 11;
                        }
                    }
                }
                result = 7;
            } else if (isMultiParagraphChange(elementInfo, container)) {
                final long offset = elementInfo.getOffset();
                final long length = elementInfo.getLength();
                // 1 when the change covers more than one paragraph (never for type 1024),
                // otherwise 1 only when a paragraph change is attached, else 0.
                result = elementInfo.getType() != 1024
                        && elementInfo.getDocument().getParagraph(offset) != elementInfo.getDocument().getParagraph(offset + length) ? 1
                        : elementInfo.getParagraphChange() == null ? 0 : 1;
            } else {
                result = -1;
                // A protected change starts at -2; types 1 and 2 keep that value, and any other
                // type has it replaced below.
                if (isProtected) {
                    result = -2;
                }
                if (type != 1 && type != 2) {
                    final long offset = elementInfo.getOffset();
                    // end is inclusive: offset 100 with length 5 gives 104.
                    final long end = elementInfo.getLength() + elementInfo.getOffset() - 1L;
                    final DocumentModel document = elementInfo.getDocument();
                    final long minStart = CellMerge.findMinStart(document, offset, end);
                    // findMinStart returning -1 gives -1, even for a protected change.
                    if (minStart == -1L) {
                        result = -1;
                    } else if (minStart <= offset) {
                        final SheetView table = CellMerge.findTableAt(minStart, document);
                        if (table != null) {
                            // The table reaches past end, so the change stays inside it, and
                            // canChangeAt decides whether it also stays inside one cell.
                            if (table.getEndPos() > end) {
                                if (canChangeAt(offset, end, container, table, document)) {
                                    final long offset1 = elementInfo.getOffset();
                                    final long length = elementInfo.getLength();
                                    final ParaLayout paraLayout = findSiblingAtOffset(getParagraphAt(container, offset1), offset1, false);
                                    // 1 when the run found at the offset has a next sibling and
                                    // its end offset passes its content end, or when the change
                                    // spans paragraphs (never for type 1024); else 0 for type 4
                                    // and 2 for other types.
                                    result = paraLayout != null && paraLayout.getNextSibling() != null
                                            && paraLayout.getEndOffset(document) > paraLayout.getContentEnd(document) ? 1
                                            : elementInfo.getType() != 1024
                                            && document.getParagraph(offset1) != document.getParagraph(offset1 + length)
                                            ? 1 : elementInfo.getType() == 4 ? 0 : 2;
                                } else {
                                    result = 3;
                                }
                            } else {
                                // The table at minStart ends at or before end: 4 when the object
                                // at minStart still reaches past end, else 5.
                                result = CellMerge.findObjectAtPosition(minStart, document).getEndPos() > end ? 4 : 5;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 5;
                    }
                }
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Offset stored by the latest findParagraphAt; 0 before any call.
     */
    public static long getHitOffset() {
        return hitOffset;
    }

    /**
     * Scales the point by the zoom factor and resolves it to a model offset in the edit area
     * picked by index 0, 1 or 2; any other index uses the area of index 0. The zoomed point goes
     * through the shared scratch point.
     */
    public static final long getOffsetInArea(final WpEditView editView, final float x, final float y, final int area) {
        final float zoomFactor = ZoomController.getZoomFactor(editView);
        if (scratchPoint == null) {
            scratchPoint = new Point();
        }
        scratchPoint.setLocation(x * zoomFactor, zoomFactor * y);
        return area == 0 ? editView.viewToModel(0L, scratchPoint.x, scratchPoint.y)
                : area == 1 ? editView.viewToModel(1152921504606846976L, scratchPoint.x, scratchPoint.y)
                : area == 2 ? editView.viewToModel(2305843009213693952L, scratchPoint.x, scratchPoint.y)
                : editView.viewToModel(0L, scratchPoint.x, scratchPoint.y);
    }

    /**
     * Works like getOffsetInArea but takes the edit-area value itself, as findParagraphAt does
     * with the caret's area.
     */
    public static final long getOffsetAt(final WpEditView editView, final float x, final float y, final long editArea) {
        final float zoomFactor = ZoomController.getZoomFactor(editView);
        if (scratchPoint == null) {
            scratchPoint = new Point();
        }
        scratchPoint.setLocation(x * zoomFactor, zoomFactor * y);
        return editView.viewToModel(editArea, scratchPoint.x, scratchPoint.y);
    }

    /**
     * Descends from the table view's first child with x and y relative to the table view: a
     * sibling that misses the point is skipped, and one that contains it is entered with the point
     * shifted by its x and y. The first run of type 28 reached is returned, or its first piece
     * when its layout type is 31, 32 or 33. Null when no run at some level contains the point.
     */
    public static ParagraphLayout2 findCellAt(final ParagraphView paraView, float x, float y) {
        TextRun run = paraView.getFirstChild();
        while (run != null) {
            if (!run.containsPoint(x, y)) {
                run = run.getNext();
                continue;
            }
            if (run.getRunType() == 28) {
                final ParagraphLayout2 cell = (ParagraphLayout2) run;
                final int spanType = cell.getLayoutType();
                return (ParagraphLayout2) (spanType != 32 && spanType != 33 && spanType != 31 ? run : cell.getFirstPiece());
            }
            x -= run.getX();
            y -= run.getY();
            run = run.getFirstChild();
        }
        return null;
    }

    /**
     * Finds the cell under the point and rewrites the point relative to that cell.
     */
    private static ParagraphLayout2 findObjectByBounds(final ParagraphView paraView, final Point2D.Point2 point) {
        float x = point.x;
        float y = point.y;
        TextRun run = paraView.getFirstChild();
        while (run != null) {
            if (!run.containsPoint(x, y)) {
                run = run.getNext();
                continue;
            }
            if (run.getRunType() == 28) {
                point.x = x - run.getPosition((byte) 0);
                point.y = y - run.getPosition((byte) 1);
                return (ParagraphLayout2) run;
            }
            x -= run.getPosition((byte) 0);
            y -= run.getPosition((byte) 1);
            run = run.getFirstChild();
        }
        // No cell found: point is left as it was passed in.
        return null;
    }

    /**
     * Uses bounds.left and bounds.top as the point to look up, relative to the table view, and
     * writes back the point relative to the cell it finds; width and height are not touched.
     */
    private static ParagraphLayout2 findObjectByRect(final ParagraphView paraView, final FloatRectangle bounds) {
        float left = bounds.left;
        float top = bounds.top;
        // Cleared first, so a miss leaves left and top at 0 rather than at the input point.
        bounds.left = 0.0f;
        bounds.top = 0.0f;
        TextRun run = paraView.getFirstChild();
        while (run != null) {
            if (!run.containsPoint(left, top)) {
                run = run.getNext();
                continue;
            }
            if (run.getRunType() == 28) {
                bounds.left = left - run.getPosition((byte) 0);
                bounds.top = top - run.getPosition((byte) 1);
                return (ParagraphLayout2) run;
            }
            left -= run.getPosition((byte) 0);
            top -= run.getPosition((byte) 1);
            run = run.getFirstChild();
        }
        return null;
    }

    /**
     * Finds the cell under a view-coordinate point by making the point relative to the table
     * view's box and handing it to findObjectByRect; the factory rectangle is reset before
     * returning.
     */
    public static ParagraphLayout2 findCellInTable(final WpEditView editView, final ParagraphView paraView, final float x, final float y) {
        final FloatRectangle rect = getLocalRect(editView, x, y, paraView, ObjectFactory.getTextFactory());
        rect.left = x - rect.left;
        rect.top = y - rect.top;
        final ParagraphLayout2 cell = findObjectByRect(paraView, rect);
        rect.reset();
        return cell;
    }

    /**
     * For a table view, finds the row containing the offset and then the cell in that row; forward
     * goes to containsOffset to settle an offset on a boundary. Once a row matches no later row is
     * tried, so a row without a matching cell gives null.
     */
    public static ParagraphLayout2 findRunNodeAt(final TextRun table, final long offset, final boolean forward) {
        if (table != null && table.getRunType() == 4) {
            for (TextRun row = table.getFirstChild(); row != null; row = row.getNext()) {
                if (((TableRow) row).containsOffset(offset, forward)) {
                    for (TextRun cell = row.getFirstChild(); cell != null; cell = cell.getNext()) {
                        if (cell.containsOffset(offset, forward)) {
                            return (ParagraphLayout2) cell;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the table view at the range's start; when that view's model is not the range
     * itself, its layout looks up the view for the range at that position instead.
     */
    public static ParagraphView findTableForRange(final SheetView range, final WpEditView editView) {
        ParagraphView paraView = (ParagraphView) findParagraphNode(editView, range.getStartPos());
        if (paraView != null) {
            if (range != paraView.getModel()) {
                paraView = paraView.getStyle2().findTable(range.getStartPos(), range, editView.getDocument());
            }
        } else {
            paraView = null;
        }
        return paraView;
    }

    /**
     * Builds a table view from a row through the layout's builder; a null row or a layout without
     * a builder gives null.
     */
    public static ParagraphView createTableFrom(final TableRow row, final ParagraphView paraView, final DocumentModel document,
                                                final LayoutContext context, final LayoutParams params, final float width, final int index) {
        ParagraphView result;
        if (row == null) {
            result = null;
        } else {
            final TableEngine builder = paraView.getStyle2().getBuilder();
            result = builder != null ? builder.build(row, paraView, document, context, params, index, width) : null;
        }
        return result;
    }

    /**
     * Chooses between a table view and other for a point in view coordinates. Inside paraView's
     * box and more than 1 unit right of its left edge, other is chosen only when its own left edge
     * lies right of the point. Outside the box, the method recurses into the owner table with
     * paraView as other, moving outward while a parent table run exists; the view reached last is
     * returned.
     */
    public static ParagraphView resolveFrameAt(ParagraphView paraView, final ParagraphView other, final float x, final float y) {
        final FloatRectangle rect = TextLayout.calcNodeOffset(paraView, ObjectFactory.getTextFactory());
        if (rect.hasPoint(x, y)) {
            if (!(rect.left + 1.0f >= x)) {
                final FloatRectangle otherRect = TextLayout.calcNodeOffset(other, ObjectFactory.getTextFactory());
                if (otherRect.left > x) {
                    otherRect.reset();
                    rect.reset();
                    paraView = other;
                } else {
                    otherRect.reset();
                    rect.reset();
                }
            } else {
                rect.reset();
            }
        } else {
            rect.reset();
            if (paraView.getStyle2().getParentTableRun() != null) {
                paraView = resolveFrameAt(paraView.getStyle2().getOwnerTable(paraView), paraView, x, y);
            }
        }
        return paraView;
    }

    /**
     * Resolves a view-coordinate point to the table view piece under it, or null. The offset at
     * the point, kept in hitOffset, picks the view, and edit rights and area rules can reject it.
     * A point less than 30 units above the view's top returns it at once; otherwise split pieces
     * are searched forward and back. For an expanded view that misses the point, a point within 1
     * unit of the parent cell's far edge gives that cell's table, and anything else goes to
     * resolveFrameAt.
     */
    public static ParagraphView findParagraphAt(final WpEditView editView, final float x, final float y) {
        FloatRectangle rect = ObjectFactory.getTextFactory();
        try {
            ParagraphView paraView;
            if (editView.getComponentType() == 0) {
                // With the mouse in the editor the plain point-to-offset lookup is used; otherwise
                // the touch handler's hit test, checked against the caret's area.
                if (editView.getMediator().isMouseInEditor()) {
                    hitOffset = getOffsetAtPoint(editView, x, y);
                    paraView = (ParagraphView) getRunNode(editView, hitOffset);
                    if (paraView == null) {
                        return null;
                    }
                } else {
                    hitOffset = getOffsetFromPoint(editView, x, y);
                    long hitArea = MUtilities.getEditArea(hitOffset);
                    long caretArea = MUtilities.getEditArea(editView.getCaret().getDot());
                    // When the hit lands in this area, the area of the shape under the zoomed
                    // point is used instead, and no shape there means no hit; the caret's area is
                    // replaced the same way from the current text object.
                    if (hitArea == 5764607523034234880L) {
                        scratchPoint.setLocation(editView.getZoom() * x, editView.getZoom() * y);
                        final ShapeObject shape = WPShapeUtil.getSolidObjectByPoint(editView, scratchPoint);
                        if (shape == null) {
                            return null;
                        }
                        hitArea = MUtilities.getEditArea(WPShapeUtil.getShapeOffset(editView.getDocument(), shape));
                    }
                    if (caretArea == 5764607523034234880L) {
                        if (editView.getTextObject() == null) {
                            return null;
                        }
                        caretArea = MUtilities.getEditArea(WPShapeUtil.getShapeOffset(editView.getDocument(),
                                editView.getTextObject().getShape()));
                    }
                    // When exactly one of the caret and hit areas is in areaCompatible's pair, the
                    // offset is looked up again within the caret's area, and a floating view found
                    // in either area of that pair is rejected.
                    if (areaCompatible(caretArea, hitArea)) {
                        hitOffset = getOffsetAt(editView, x, y, caretArea);
                        paraView = (ParagraphView) getRunNode(editView, hitOffset);
                        if (paraView == null) {
                            return null;
                        }
                        if (paraView.isFloating()) {
                            final long area = MUtilities.getEditArea(hitOffset);
                            if (area == 1152921504606846976L || area == 2305843009213693952L) {
                                return null;
                            }
                        }
                    } else {
                        paraView = (ParagraphView) getRunNode(editView, hitOffset);
                        if (paraView == null) {
                            return null;
                        }
                    }
                }
            } else {
                hitOffset = getOffsetAtPoint(editView, x, y);
                paraView = (ParagraphView) getRunNode(editView, hitOffset);
                if (paraView == null) {
                    return null;
                }
            }
            // A point on an offset the view cannot edit gives null.
            if (!ProtectUtil.canEdit(editView, hitOffset)) {
                return null;
            }
            rect = getLocalRect(editView, x, y, paraView, rect);
            if (rect == null) {
                return null;
            }
            // Points up to 30 units above the view's top select it directly. Example: top 100 with
            // y 80 qualifies (80 + 30 > 100), while y 65 does not.
            if (y < rect.top && 30.0f + y > rect.top) {
                return paraView;
            }
            // A split view: later pieces are tried in turn, each with its own box, until one
            // contains the point taken relative to that box; paraView then becomes that piece.
            if (paraView.getNextPiece() != null) {
                ParagraphView part = paraView;
                while (!part.containsPoint(paraView.getX() + x - rect.left, paraView.getY() + y - rect.top)) {
                    part = (ParagraphView) part.getNextPiece();
                    if (part == null) {
                        break;
                    }
                    final FloatRectangle partRect = getLocalRect(editView, x, y, part, ObjectFactory.getTextFactory());
                    if (partRect == null) {
                        return null;
                    }
                    rect.setRect(partRect.left, partRect.top, partRect.width, partRect.height);
                    if (part.containsPoint(paraView.getX() + x - rect.left, paraView.getY() + y - rect.top)) {
                        partRect.reset();
                        paraView = part;
                        break;
                    }
                    partRect.reset();
                }
            }
            ParagraphView found = paraView;
            // Earlier pieces are tried the same way; found keeps the match, or the view left by
            // the forward search.
            if (paraView.getPreviousPiece() != null) {
                ParagraphView part = paraView;
                while (!part.containsPoint(paraView.getX() + x - rect.left, paraView.getY() + y - rect.top)) {
                    part = (ParagraphView) part.getPreviousPiece();
                    if (part == null) {
                        break;
                    }
                    final FloatRectangle partRect = getLocalRect(editView, x, y, part, ObjectFactory.getTextFactory());
                    if (partRect == null) {
                        return null;
                    }
                    rect.setRect(partRect.left, partRect.top, partRect.width, partRect.height);
                    if (part.containsPoint(paraView.getX() + x - rect.left, paraView.getY() + y - rect.top)) {
                        partRect.reset();
                        found = part;
                        break;
                    }
                    partRect.reset();
                }
            }
            // A view that is not expanded is returned as found; expanded views go through the edge
            // checks below.
            if (!found.isExpanded()) {
                return found;
            }
            final FloatRectangle foundRect = getLocalRect(editView, x, y, found, ObjectFactory.getTextFactory());
            if (foundRect == null) {
                return null;
            }
            rect.setRect(foundRect.left, foundRect.top, foundRect.width, foundRect.height);
            foundRect.reset();
            if (rect.hasPoint(x, y)) {
                return found;
            }
            // Widened by 12 units so that a point just past the right edge still meets the parent
            // cell's box.
            rect.setRect(rect.left, rect.top, rect.width + 12.0f, rect.height);
            final FloatRectangle parentTarget = ObjectFactory.getTextFactory();
            final FloatRectangle parentRect = getLocalRect(editView, x, y, found.getParent(), parentTarget);
            // Within 1 unit of the parent cell's right edge in direction 0, or its left edge
            // otherwise, the cell's table is returned; a parent at left 50 with width 200 accepts
            // x from 249 to 251.
            if (rect.intersects((Bounded) parentRect)) {
                if (found.getDirection() == 0) {
                    if (x >= parentRect.left + parentRect.width - 1.0f && x <= parentRect.left + parentRect.width + 1.0f) {
                        parentRect.reset();
                        return ((ParagraphLayout2) found.getParent()).getTable();
                    }
                } else if (x >= parentRect.left - 1.0f && x <= parentRect.left + 1.0f) {
                    parentRect.reset();
                    return ((ParagraphLayout2) found.getParent()).getTable();
                }
            }
            if (rect.hasPoint(x, y)) {
                parentRect.reset();
                return found;
            }
            parentRect.reset();
            // Outside the widened box, resolveFrameAt chooses between the owner table and this
            // view.
            return resolveFrameAt(found.getStyle2().getOwnerTable(found), found, x, y);
        } finally {
            if (rect != null) {
                rect.reset();
            }
        }
    }

    /**
     * Returns the leaf findLeafAt gives when it is a table view, else null.
     */
    public static ParagraphView findParagraphByOffset(final WpEditView wpEditView, final long offset, final boolean forward, final Point2D.Point2 point2) {
        final TextRun leafAt = TextLayout.findLeafAt(wpEditView, offset, forward, point2);
        ParagraphView paragraphView;
        if (leafAt == null || leafAt.getRunType() != 4) {
            paragraphView = null;
        }
        else {
            paragraphView = (ParagraphView) leafAt;
        }
        return paragraphView;
    }

    /**
     * Same check for the run findRunAtWithFlag finds in a layout container, called with flag
     * false.
     */
    public static ParagraphView getParagraphAt(final LayoutContainer layoutContainer, final long offset) {
        ParagraphView paragraphView;
        final ParaLayout paraLayout = (ParaLayout) layoutContainer.findRunAtWithFlag(offset, false);

        if (paraLayout == null) {
            paragraphView = null;
        }
        else if (paraLayout.getRunType() != 4) {
            paragraphView = null;
        }
        else {
            paragraphView = (ParagraphView) paraLayout;
        }

        return paragraphView;
    }

    /**
     * Unions the boxes of every piece of a cell, starting from its first piece when the cell is
     * split, each box from getObjectRect. The result goes into unionRect after clearing it, or
     * into a new rectangle when it is null.
     */
    public static FloatRectangle accumulateOffsets(final ParagraphLayout2 cell, FloatRectangle unionRect) {
        if (unionRect == null) {
            unionRect = new FloatRectangle();
        }
        else {
            unionRect.clear();
        }
        final FloatRectangle partRect = ObjectFactory.getTextFactory();
        ParagraphLayout2 part;
        if (cell.isSplit()) {
            part = cell.getFirstPiece();
        }
        else {
            part = cell;
        }

        // The first piece sets the rectangle; each later piece widens it through unionRect.
        boolean first = true;
        while (part != null) {
            getObjectRect((TextRun) part, partRect);
            if (first) {
                unionRect.setRect(partRect.left, partRect.top, partRect.width, partRect.height);
                first = false;
            } else {
                unionRect = unionRect(partRect, unionRect);
            }
            part = (ParagraphLayout2) part.getNextPiece();
        }

        partRect.reset();
        return unionRect;
    }

    /**
     * Computes a run's box in view coordinates. In area indexes 1 and 2 the offsets are
     * accumulated from the run's bounds against the main layout unit under the point; elsewhere
     * calcNodeOffset computes the box and x and y are unused. A null rect is taken from the
     * factory.
     */
    public static FloatRectangle getLocalRect(final WpEditView wpEditView, final float x, final float y, final TextRun textRun, FloatRectangle rect) {
        final int areaIndex = EditOps.getAreaIndex(textRun.getStartOffset(wpEditView.getDocument()));
        if (rect == null) {
            rect = ObjectFactory.getTextFactory();
        }

        if (areaIndex != 1 && areaIndex != 2) {
            rect = TextLayout.calcNodeOffset(textRun, rect);
        } else {
            final LayoutUnit mainAtPos = TextLayout.findMainAt(wpEditView, x, y);
            rect.width = textRun.getBoundsWidth();
            rect.height = textRun.getBoundsHeight();
            rect = TextLayout.accumulateOffset(textRun, rect, true, mainAtPos);
        }
        return rect;
    }

    /**
     * Returns the caret box of the cell at an offset, or null when no table or cell is there.
     * point2 is scaled by zoom only while the paragraph is looked up and is restored afterwards.
     * When zoomed, the box is scaled about the body origin: moved by minus the body's x and y,
     * scaled, then moved back. Example: body x 10, left 30 and zoom 2 give (30 - 10) * 2 + 10 =
     * 50.
     */
    public static FloatRectangle getCaretRect(final WpEditView wpEditView, FloatRectangle floatRectangle, final boolean zoomed, final Point2D.Point2 point2, final long offset) {
        final float x = point2.x;
        final float y = point2.y;
        float zoom;
        if (zoomed) {
            zoom = wpEditView.getZoom();
            point2.x *= zoom;
            point2.y *= zoom;
        } else {
            zoom = 0.0f;
        }
        final TextRun root = wpEditView.getUI().getSelection();
        TextRun body;
        float bodyX;
        float bodyY;
        // The body origin comes from the selection root's first child only when it is run type 16
        // or 14; otherwise it is 0, 0.
        if (root != null && (body = root.getFirstChild()) != null
                && (body.getRunType() == 16 || body.getRunType() == 14)) {
            bodyX = body.getX();
            bodyY = body.getY();
        } else {
            bodyY = 0.0f;
            bodyX = 0.0f;
        }

        final ParagraphView paraView = findParagraphByOffset(wpEditView, offset, false, point2);
        point2.x = x;
        point2.y = y;

        if (paraView != null) {
            // findLeafAtOffset gives the innermost run at the offset, cast to a table view so
            // findRunNodeAt can look for the cell; findRunNodeAt gives null unless that run is
            // type 4.
            final ParagraphView paraView2 = (ParagraphView) findLeafAtOffset(paraView, offset, false);
            if (paraView2 != null) {
                final ParagraphLayout2 runNodeAt = findRunNodeAt((TextRun) paraView2, offset, false);
                if (runNodeAt != null) {
                    if (floatRectangle == null) {
                        floatRectangle = new FloatRectangle();
                    }
                    else {
                        floatRectangle.setRect(0.0f, 0.0f, 0.0f, 0.0f);
                    }

                    final long editArea = MUtilities.getEditArea(offset);
                    FloatRectangle cellRect;
                    // In the two areas the main layout unit under point2's restored coordinates
                    // adds its offset to the cell's box.
                    if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
                        cellRect = TextLayout.calcNodeOffset(runNodeAt, floatRectangle);
                    } else {
                        cellRect = TextLayout.calcNodeOffset(runNodeAt, floatRectangle);
                        final LayoutUnit mainAtPos = TextLayout.findMainAt(wpEditView, point2.x, point2.y);
                        if (mainAtPos != null) {
                            cellRect = TextLayout.addMainOffset(mainAtPos, cellRect);
                        }
                    }
                    final float left = cellRect.left;
                    final float top = cellRect.top;
                    // getCaretBounds gives a box relative to the cell, which the next line moves
                    // by the cell's origin.
                    final FloatRectangle caretRect = runNodeAt.getCaretBounds(cellRect, zoomed ? wpEditView.getZoom() : 1.0f);
                    caretRect.setRect(caretRect.left + left, caretRect.top + top, caretRect.width, caretRect.height);
                    caretRect.left -= bodyX;
                    caretRect.top -= bodyY;
                    if (zoomed) {
                        caretRect.left *= zoom;
                        caretRect.top *= zoom;
                        caretRect.width *= zoom;
                        caretRect.height = zoom * caretRect.height;
                    }
                    caretRect.left += bodyX;
                    caretRect.top += bodyY;
                    return caretRect;
                }
            }
        }
        return null;
    }

    /**
     * Writes the union of both rectangles into the second one and returns it. Example: (0, 0, 10,
     * 10) with (5, 5, 10, 10) gives (0, 0, 15, 15).
     */
    private static FloatRectangle unionRect(final FloatRectangle floatRectangle, final FloatRectangle floatRectangle2) {
        final float minLeft = Math.min(floatRectangle.left, floatRectangle2.left);
        final float maxRight = Math.max(floatRectangle.left + floatRectangle.width, floatRectangle2.left + floatRectangle2.width);
        final float minTop = Math.min(floatRectangle.top, floatRectangle2.top);
        floatRectangle2.setRect(minLeft, minTop, maxRight - minLeft, Math.max(floatRectangle.top + floatRectangle.height, floatRectangle2.top + floatRectangle2.height) - minTop);
        return floatRectangle2;
    }

    /**
     * Returns the bounds of the run relative to its page or body ancestor, or null when it has none.
     */
    public static FloatRectangle getAccumulatedRect(final TextRun textRun) {
        FloatRectangle floatRectangle = null;
        if (textRun != null) {
            final FloatRectangle bounds = textRun.getBoundsIn(new FloatRectangle());
            if (textRun.getRunType() != 8 && textRun.getRunType() != 16 && textRun.getRunType() != 14) {
                // Adds each parent's x and y until a parent of type 8, 16 or 14 is reached; that
                // parent's own offset is not added, and with no such parent the result is null.
                for (TextRun parent = textRun.getParent(); parent != null; parent = parent.getParent()) {
                    if (parent.getRunType() == 8 || parent.getRunType() == 16 || parent.getRunType() == 14) {
                        return bounds;
                    }
                    bounds.left += parent.getX();
                    bounds.top += parent.getY();
                }
                return floatRectangle;
            }
            // A run of type 8, 16 or 14 is its own origin, so its box starts at 0, 0.
            bounds.left = 0.0f;
            bounds.top = 0.0f;
            floatRectangle = bounds;
        }
        return floatRectangle;
    }

    /**
     * Fills the rectangle with the run's size and lets accumulateOffset add the offsets up the
     * tree. When the run or an ancestor has type 7, inShape is set and main is the nearest type 8
     * run above that one; otherwise main stays null.
     */
    public static FloatRectangle getObjectRect(final TextRun textRun, final FloatRectangle floatRectangle) {
        boolean inShape = false;
        TextRun main = null;
        TextRun run;
        for (run = textRun; run != null; run = run.getParent()) {
            if (run.getRunType() == 7) {
                inShape = true;
                break;
            }
        }
        if (inShape && run != null) {
            for (; run != null; run = run.getParent()) {
                if (run.getRunType() == 8) {
                    main = run;
                    break;
                }
            }
        }
        floatRectangle.width = textRun.getBoundsWidth();
        floatRectangle.height = textRun.getBoundsHeight();
        return TextLayout.accumulateOffset(textRun, floatRectangle, inShape, main);
    }

    /**
     * Returns the innermost run at the offset, or the table view itself when there is none; a null
     * view gives null.
     */
    public static TextRun findLeafAtOffset(final ParagraphView paragraphView, final long offset, final boolean forward) {
        TextRun run = paragraphView;
        if (paragraphView != null) {
            final TextRun leaf = paragraphView.getStyle2().findInnermostRun(paragraphView, offset, forward);
            if (leaf != null) {
                run = leaf;
            }
        }
        else {
            run = null;
        }
        return run;
    }

    public static TextRun findParagraphNode(final WpEditView wpEditView, final long offset) {
        // getNodeAt answers the deepest node where no paragraph is laid out (a text's root before its layout)
        final TextRun nodeAt = TextLayout.getNodeAt(wpEditView, offset, false);
        return nodeAt == null || nodeAt.getRunType() != 4 ? null : nodeAt;
    }

    /**
     * Works as findParagraphNode followed by findLeafAtOffset, with forward passed to both
     * lookups.
     */
    public static TextRun findNodeAtOffset(final WpEditView wpEditView, final long offset, final boolean forward) {
        final TextRun nodeAt = TextLayout.getNodeAt(wpEditView, offset, forward);
        TextRun run;
        if (nodeAt != null && nodeAt.getRunType() == 4) {
            final ParagraphView paragraphView = (ParagraphView) nodeAt;
            run = paragraphView;
            final TextRun leaf = paragraphView.getStyle2().findInnermostRun(paragraphView, offset, forward);
            if (leaf != null) {
                run = leaf;
            }
        }
        else {
            run = null;
        }
        return run;
    }

    public static final void delegateHit(final float x, final float y, final Point2D.Point2 point2, final float zoom) {
        PointConverter.convert(x, y, point2, zoom);
    }

    /**
     * Sends a change to table views by location type. Type 5 walks each object CellMerge finds in
     * the range and sends event 6 or 9 for it. Type -2 gathers foot- and end-note locations and,
     * when they lie in one table, passes the notes' locations to the paragraph's selectRanges.
     * Other types go to the view at the offset, except in two edit areas where only types 10 and
     * 11 set or clear the layout stamp.
     */
    public static void applyChange(final int locationType, final ElementInfo elementInfo, final LayoutContainer layoutContainer) {
        long offset = elementInfo.getOffset();
        final DocumentModel document = elementInfo.getDocument();
        // end is inclusive, as in getChangeType.
        final long end = elementInfo.getLength() + offset - 1L;
        if (locationType == 5) {
            long minStart = CellMerge.findMinStart(document, offset, end);
            if (minStart >= 0L) {
                SheetView range = CellMerge.findObjectAtPosition(minStart, document);
                long rangeEnd = range.getEndPos();
                int changeType = 6;
                while (minStart >= 0L) {
                    long lastOffset;
                    // An object starting before the offset sends event 9 at the original offset;
                    // one starting at or after it moves offset to its start and sends event 6.
                    if (minStart < offset) {
                        lastOffset = range.getEndPos();
                        changeType = 9;
                    } else if (minStart >= offset) {
                        lastOffset = range.getEndPos();
                        offset = minStart;
                        changeType = 6;
                    } else if (end < rangeEnd) {
                        changeType = 9;
                        lastOffset = end;
                    } else {
                        lastOffset = 0L;
                        offset = 0L;
                    }
                    // The walk stops at the first object in the two excluded areas, or when no
                    // table view is found at the offset.
                    final long editArea = MUtilities.getEditArea(range.getStartPos());
                    if (editArea == 1152921504606846976L || editArea == 2305843009213693952L) {
                        return;
                    }
                    final ParaLayout paraLayout = (ParaLayout) layoutContainer.findRun(MUtilities.getParagraphIndex(document, offset), offset);
                    if (paraLayout == null || paraLayout.getRunType() != 4) {
                        return;
                    }
                    ((ParagraphView) paraLayout).handleEvent(elementInfo, layoutContainer, changeType);
                    // Resumes after the object just handled. Example: range 100 to 300 with an
                    // object 120 to 180 sends event 6 at 120, then searches again from 181.
                    offset = lastOffset + 1L;
                    if (offset > end) {
                        return;
                    }
                    minStart = CellMerge.findMinStart(document, offset, end);
                    if (minStart < 0L) {
                        return;
                    }
                    range = CellMerge.findObjectAtPosition(minStart, document);
                    if (range == null) {
                        return;
                    }
                    rangeEnd = range.getEndPos();
                }
            }
        }
        else if (locationType == -2) {
            final long editArea = MUtilities.getEditArea(offset);
            if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
                long minLocation = Long.MAX_VALUE;
                long maxLocation = -1L;
                boolean inSameTable;
                // Notes are collected only in these two areas; any other area leaves inSameTable
                // false.
                if (editArea == 3458764513820540928L || editArea == 4611686018427387904L) {
                    boolean hasNoteChange = false;
                    // minLocation and maxLocation gather the locations of each element in both
                    // paths of both note changes.
                    final ElementChange footNoteChange = elementInfo.getFootNoteChange();
                    if (footNoteChange != null) {
                        if (footNoteChange.getEndPath() != null) {
                            final DocElement[] elements = footNoteChange.getEndPath();
                            if (elements != null) {
                                final int length = elements.length;
                                for (int i = 0; i < length; i++) {
                                    if (elements[i] != null) {
                                        final long location = ((ComposeElement) elements[i]).getLocation(document);
                                        minLocation = Math.min(location, minLocation);
                                        maxLocation = Math.max(location, maxLocation);
                                    }
                                }
                            }
                        }
                        if (footNoteChange.getStartPath() != null) {
                            final DocElement[] elements = footNoteChange.getStartPath();
                            if (elements != null) {
                                final int length = elements.length;
                                for (int i = 0; i < length; i++) {
                                    if (elements[i] != null) {
                                        final long location = ((ComposeElement) elements[i]).getLocation(document);
                                        minLocation = Math.min(location, minLocation);
                                        maxLocation = Math.max(location, maxLocation);
                                    }
                                }
                            }
                        }
                        hasNoteChange = true;
                    }
                    final ElementChange endNoteChange = elementInfo.getEndNoteChange();
                    if (endNoteChange != null) {
                        if (endNoteChange.getEndPath() != null) {
                            final DocElement[] elements = endNoteChange.getEndPath();
                            if (elements != null) {
                                final int length = elements.length;
                                for (int i = 0; i < length; i++) {
                                    if (elements[i] != null) {
                                        final long location = ((ComposeElement) elements[i]).getLocation(document);
                                        minLocation = Math.min(location, minLocation);
                                        maxLocation = Math.max(location, maxLocation);
                                    }
                                }
                            }
                        }
                        if (endNoteChange.getStartPath() != null) {
                            final DocElement[] elements = endNoteChange.getStartPath();
                            if (elements != null) {
                                final int length = elements.length;
                                for (int i = 0; i < length; i++) {
                                    if (elements[i] != null) {
                                        final long location = ((ComposeElement) elements[i]).getLocation(document);
                                        minLocation = Math.min(location, minLocation);
                                        maxLocation = Math.max(location, maxLocation);
                                    }
                                }
                            }
                        }
                        hasNoteChange = true;
                    }
                    // inSameTable needs at least one location, and a table at their lowest start
                    // that spans both the lowest and highest location.
                    if (hasNoteChange && (minLocation != Long.MAX_VALUE || maxLocation != -1L)) {
                        final long minStart = CellMerge.findMinStart(document, minLocation, maxLocation);
                        if (minStart != -1L) {
                            final SheetView tableAt = CellMerge.findTableAt(minStart, document);
                            if (tableAt != null) {
                                final long start = tableAt.getStartPos();
                                final long tableEnd = tableAt.getEndPos();
                                inSameTable = minLocation >= start && maxLocation <= tableEnd;
                            } else {
                                inSameTable = false;
                            }
                        } else {
                            inSameTable = false;
                        }
                    } else {
                        inSameTable = false;
                    }
                } else {
                    inSameTable = false;
                }
                if (inSameTable) {
                    final ParaLayout paraLayout = (ParaLayout) layoutContainer.findRun(MUtilities.getParagraphIndex(document, minLocation), minLocation);
                    if (paraLayout != null && paraLayout.getRunType() == 4) {
                        final long contentEnd = paraLayout.getContentEnd(document);
                        // The notes searched run from minLocation to the paragraph's content end,
                        // with the length cast to int.
                        if (MUtilities.hasFootNote(document, minLocation, (int) (contentEnd - minLocation))) {
                            final DocElement[] footNotes = MUtilities.getFootNotes(document, minLocation, (int) (contentEnd - minLocation));
                            if (footNotes != null) {
                                final int length = footNotes.length;
                                if (length > 0) {
                                    // Entries for null notes stay 0 in locations.
                                    final long[] locations = new long[length];
                                    for (int i = 0; i < length; i++) {
                                        if (footNotes[i] != null) {
                                            locations[i] = ((ComposeElement) footNotes[i]).getLocation(document);
                                        }
                                    }
                                    ((ParagraphView) paraLayout).selectRanges(locations, document);
                                }
                            }
                        }
                        if (MUtilities.hasEndNote(document, minLocation, (int) (contentEnd - minLocation))) {
                            final DocElement[] endNotes = MUtilities.getEndNotes(document, minLocation, (int) (contentEnd - minLocation));
                            if (endNotes != null) {
                                final int length = endNotes.length;
                                if (length > 0) {
                                    final long[] locations = new long[length];
                                    for (int i = 0; i < length; i++) {
                                        if (endNotes[i] != null) {
                                            locations[i] = ((ComposeElement) endNotes[i]).getLocation(document);
                                        }
                                    }
                                    ((ParagraphView) paraLayout).selectRanges(locations, document);
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            final long editArea = MUtilities.getEditArea(offset);
            if (editArea != 1152921504606846976L && editArea != 2305843009213693952L) {
                final ParaLayout paraLayout = (ParaLayout) layoutContainer.findRun(MUtilities.getParagraphIndex(document, offset), offset);
                if (paraLayout != null && paraLayout.getRunType() == 4) {
                    ((ParagraphView) paraLayout).handleEvent(elementInfo, layoutContainer, locationType);
                }
            }
            else {
                // In the two excluded areas, type 10 records the change offset as the layout stamp
                // and type 11 clears it to -1 only when it equals that offset: 10 at 500 then 11
                // at 500 clears it, while 11 at 480 leaves it.
                final long layoutStamp = ParagraphLayout4.getLayoutStamp();
                if (locationType == 10) {
                    ParagraphLayout4.setLayoutStamp(elementInfo.getOffset());
                }
                else if (locationType == 11 && layoutStamp == elementInfo.getOffset()) {
                    ParagraphLayout4.setLayoutStamp(-1L);
                }
            }
        }
    }

    /**
     * Sets a table view's x inside availableWidth by alignment and records the space left on each
     * side. 1 centres it; 2 puts its right edge at indent plus available width plus pad; other
     * values start at minus the indent. Spacing is applied on the side the direction picks.
     * Example centred: available 400 and width 300 give x 50, and with position 0 and extent 400
     * the left and right space are 50 each.
     */
    public static void layoutVertical(final ParagraphView paragraphView, final int alignment, final float availableWidth) {
        float x;
        switch (alignment) {
            case 1:
                x = (availableWidth - paragraphView.getWidth()) / 2.0f;
                break;
            case 2:
                x = paragraphView.getIndent((byte) 0) + availableWidth + paragraphView.getStyle2().getPad() - paragraphView.getWidth();
                if (paragraphView.getDirection() == 1) {
                    x -= paragraphView.getSpacing();
                }
                break;
            default:
                x = 0.0f - paragraphView.getIndent((byte) 0);
                if (paragraphView.getDirection() == 0) {
                    x += paragraphView.getSpacing();
                }
                break;
        }
        // leftSpace is measured from position 0, and rightSpace is what remains of extent 0 after
        // leftSpace and the width.
        final float leftSpace = x - paragraphView.getPosition((byte) 0);
        final float rightSpace = paragraphView.getExtent((byte) 0) - leftSpace - paragraphView.getWidth();
        paragraphView.setX(x);
        paragraphView.setLeftSpace(leftSpace);
        paragraphView.setRightSpace(rightSpace);
    }

    /**
     * True when exactly one of the two edit areas is a header/footer area.
     */
    private static boolean areaCompatible(long left, long right) {
        return left != 1152921504606846976L && left != 2305843009213693952L
                ? right == 1152921504606846976L || right == 2305843009213693952L
                : right != 1152921504606846976L && right != 2305843009213693952L;
    }

    /**
     * True when the range [offset, end] stays inside the cell at offset: a single offset always
     * does, otherwise the cell's model end must pass end. A missing or detached paragraph, table
     * or cell gives false.
     */
    private static boolean canChangeAt(final long offset, final long end, final LayoutContainer layoutContainer, final SheetView sheetView, final DocumentModel documentModel) {
        boolean b = false;
        final ParaLayout paraLayout = (ParaLayout) layoutContainer.findRun(MUtilities.getParagraphIndex(documentModel, offset), offset);
        if (paraLayout != null && paraLayout.getRunType() == 4) {
            final ParagraphView paraView = (ParagraphView) paraLayout;
            if (paraView != null && !paraView.isDetached()) {
                final ParagraphView table = paraView.getStyle2().findTable(offset, sheetView, documentModel);
                if (table != null && !table.isDetached()) {
                    final ParagraphLayout2 cell = table.getStyle2().findCell(offset);
                    if (cell != null) {
                        b = offset == end ? true : cell.getModelEnd((DocumentModel) null) > end;
                    }
                }
            }
        }
        return b;
    }

    /**
     * True only when the first element on the change's path has element type 10000 and the change
     * either spans two paragraphs (any type but 1024) or has type 1 or 2. A null path gives false.
     */
    private static boolean isMultiParagraphChange(final ElementInfo elementInfo, final LayoutContainer layoutContainer) {
        boolean b = false;
        final DocElement[] elementPath = elementInfo.getElementPath();
        boolean notInTable;
        if (elementPath != null) {
            notInTable = (elementPath[0].getElementType() != 10000);
        }
        else {
            notInTable = true;
        }
        if (!notInTable) {
            final int type = elementInfo.getType();
            final long offset = elementInfo.getOffset();
            final long length = elementInfo.getLength();
            if (elementInfo.getType() != 1024 && elementInfo.getDocument().getParagraph(offset) != elementInfo.getDocument().getParagraph(offset + length)) {
                b = true;
            }
            else if (type == 1 || type == 2) {
                b = true;
            }
        }
        return b;
    }

    /**
     * False only for a container whose getPageCount is 14 or 16; null gives true.
     */
    public static final boolean isBodyObject(final LayoutContainer layoutContainer) {
        if (layoutContainer != null) {
            final int nodeType = layoutContainer.getPageCount();
            if (nodeType == 14 || nodeType == 16) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns, for rows start to end inclusive, each row's height less its paddings and, by the
     * layout's vertical flag, less cell spacing or the bottom border. Hidden or missing rows give
     * 0, and end below start gives null. Example with the flag: height 30, paddings 2 and 2,
     * spacing 4 and borders 1 and 2 give 30 - 8 - 2 - 2 = 18.
     */
    public static float[] getLineOffsets(ParagraphView para, int start, int end) {
        int length = end - start + 1;
        float[] offsets = null;
        final float cellSpacing = para.getStyle2().getPad();
        final boolean spacing = para.getStyle2().isVertical();
        if (length > 0) {
            offsets = new float[length];
            if (para != null) {
                int index = 0;
                while (start <= end) {
                    final TableRow row = para.getRow(start);
                    if (row != null) {
                        if (row.isHidden()) {
                            offsets[index] = 0.0f;
                        } else {
                            final float height = row.getBoundsHeight();
                            float value;
                            if (spacing) {
                                value = height - (row.getTopPadding() + row.getBottomPadding() + cellSpacing);
                                if (row.hasBorder((byte) 1)) {
                                    value -= cellSpacing / 2.0f;
                                }
                                if (row.hasBorder((byte) 2)) {
                                    value -= cellSpacing / 2.0f;
                                }
                            } else {
                                // Without the flag only border 2 subtracts, by its width: height
                                // 30, paddings 2 and 2 and a bottom border of 1 give 25.
                                value = height - (row.getTopPadding() + row.getBottomPadding());
                                if (row.hasBorder((byte) 2)) {
                                    value -= row.getBottomBorderWidth();
                                }
                            }
                            offsets[index] = value;
                        }
                    }
                    ++start;
                    ++index;
                }
            }
        }
        return offsets;
    }

    /**
     * Fills one height per child row from the table layout; the array is reused only when its
     * length equals the child count, otherwise replaced.
     */
    public static float[] getParagraphHeights(final ParagraphView paraView, float[] array) {
        final int rowCount = paraView.getChildCount();
        final TableLayout tableLayout = paraView.getStyle2();
        if (array == null || array.length != rowCount) {
            array = new float[rowCount];
        }
        for (int i = 0; i < rowCount; ++i) {
            array[i] = tableLayout.getRow(i).getBoundsHeight();
        }
        return array;
    }

    /**
     * Returns the largest top offset and bottom offset over the block's children that are table
     * views, in elements 0 and 1; the array is made or zeroed first.
     */
    public static float[] getCellExtents(final FlowLayoutBlock flowLayoutBlock, float[] array) {
        if (array == null) {
            array = new float[2];
        } else {
            array[0] = 0.0f;
            array[1] = 0.0f;
        }
        if (flowLayoutBlock != null) {
            // The block keeps no child list: its children are reached through getRoot and
            // getNext (AbstractLayoutNode).
            final TextRun children = flowLayoutBlock.getRoot();
            if (children != null) {
                for (TextRun child = children; child != null; child = child.getNext()) {
                    if (child != null
                            && child.getRunType() == 4) {
                        array[0] = Math.max(array[0], getTopOffset((ParagraphView) child));
                        array[1] = Math.max(array[1], getBottomOffset((ParagraphView) child));
                    }
                }
            }
        }
        return array;
    }

    /**
     * Copies the layout's result widths through copyResultWidths; a null view gives null.
     */
    public static float[] getSpacingArray(final float[] array, final ParagraphView paraView) {
        return paraView != null ? paraView.getStyle2().copyResultWidths(array) : null;
    }

    /**
     * Gives the value getLineAscent gives for a layout that is not auto-fit; 0 when the layout is
     * missing or disposed.
     */
    public static float getLineDescent(final ParagraphLayout2 cell) {
        final TableLayout tableLayout = cell.getStyle2();
        float result;
        if (tableLayout != null && !tableLayout.isDisposed()) {
            result = tableLayout.getCellWidth(cell, 1.337f);
        }
        else {
            result = 0.0f;
        }
        return result;
    }

    /**
     * Alignment mode 1 reads getRightMargin when isKeepFixed holds, else the computed trailing
     * space; other modes read getLeftMargin or the leading space. Null or detached views give 0.
     */
    public static float getTopOffset(final ParagraphView paraView) {
        float n = 0.0f;
        if (paraView != null && !paraView.isDetached()) {
            final TableLayout tableLayout = paraView.getStyle2();
            if (tableLayout.getAlignMode() == 1) {
                if (tableLayout.isKeepFixed()) {
                    n = tableLayout.getRightMargin();
                }
                else {
                    n = tableLayout.computeTrailingSpace(true, (byte) 0);
                }
            }
            else if (tableLayout.isKeepFixed()) {
                n = tableLayout.getLeftMargin();
            }
            else {
                n = tableLayout.computeLeadingSpace(true, (byte) 0);
            }
        }
        return n;
    }

    /**
     * Tries EditOps first with the unzoomed point truncated to ints. A negative result falls back
     * to pointToOffset with the zoomed point; otherwise computeRangeAt refines it with the zoomed
     * point and the shared flags.
     */
    public static final long getOffsetAtPoint(final WpEditView wpEditView, final float x, final float y) {
        final float zoomFactor = ZoomController.getZoomFactor(wpEditView);
        hitFlags[0] = true;
        final long shapeOffset = EditOps.getOffsetAtPoint(wpEditView, new Point((int) x, (int) y));
        return shapeOffset < 0L
                ? wpEditView.pointToOffset(x * zoomFactor, zoomFactor * y)
                : wpEditView.getUI().computeRangeAt(shapeOffset, x * zoomFactor, y * zoomFactor, hitFlags, false);
    }

    /**
     * Works like findObjectByRect but stops at the first run of type 27 and shifts by getX and
     * getY; a miss leaves the rectangle's left and top at 0.
     */
    private static TableRow findRowByRect(ParagraphView paragraphView, FloatRectangle bounds) {
        float left = bounds.left;
        float top = bounds.top;
        bounds.left = 0.0f;
        bounds.top = 0.0f;
        TextRun run = paragraphView.getFirstChild();
        while (run != null) {
            if (!run.containsPoint(left, top)) {
                run = run.getNext();
                continue;
            }
            if (run.getRunType() == 27) {
                bounds.left = left - run.getX();
                bounds.top = top - run.getY();
                return (TableRow) run;
            }
            left -= run.getX();
            top -= run.getY();
            run = run.getFirstChild();
        }
        return null;
    }

    /**
     * Returns the row whose top or bottom edge lies within 7/zoom of the point, or null. A hit on
     * a row's top edge gives the row above it unless it is the first row; a hit on its bottom
     * gives the row itself. Example at zoom 1: local top 5 in row 3 gives row 2, and top 28 in a
     * row 30 high gives that row.
     */
    public static TableRow getLineHit(final WpEditView wpEditView, final Point2D.Point2 point2) {
        final TextRun hitNode = findParagraphAt(wpEditView, point2.x, point2.y);
        if (hitNode != null
                && hitNode.getRunType() == 4) {
            final FloatRectangle textFactory = ObjectFactory.getTextFactory();
            final FloatRectangle rect = getLocalRect(wpEditView, point2.x, point2.y, hitNode, textFactory);
            final ParagraphView paraView = (ParagraphView) hitNode;
            rect.left = point2.x - rect.left;
            rect.top = point2.y - rect.top;

            final TableRow lineHit = findRowByRect(paraView, rect);
            final float top = rect.top;
            rect.reset();

            if (lineHit != null) {
                final float zoom = wpEditView.getZoom();
                if (top <= 7.0f / zoom) {
                    if (lineHit.getPreviousSibling() == null) {
                        return lineHit;
                    }
                    return (TableRow) lineHit.getPreviousSibling();
                }
                if (lineHit.getSize((byte) 1) - top <= 7.0f / zoom) {
                    return lineHit;
                }
            }
        }
        return null;
    }

    /**
     * Works like getCaretRect but returns the whole cell box: its origin moved back by the cell's
     * left and top indents and its size from getSize, scaled about the body origin when zoomed.
     */
    public static FloatRectangle getRectForOffset(final WpEditView wpEditView, FloatRectangle floatRectangle, final boolean zoomed, final Point2D.Point2 point2, final long offset) {
        float zoom = 0.0f;
        final float x = point2.x;
        final float y = point2.y;
        if (zoomed) {
            zoom = wpEditView.getZoom();
            point2.x *= zoom;
            point2.y *= zoom;
        }

        final TextRun root = wpEditView.getUI().getSelection();
        TextRun body;
        float bodyX;
        float bodyY;
        if (root != null && (body = root.getFirstChild()) != null
                && (body.getRunType() == 16 || body.getRunType() == 14)) {
            bodyX = body.getX();
            bodyY = body.getY();
        } else {
            bodyX = 0.0f;
            bodyY = 0.0f;
        }

        final ParagraphView paraView = findParagraphByOffset(wpEditView, offset, false, point2);
        point2.x = x;
        point2.y = y;
        if (paraView != null) {
            final ParagraphView paraView2 = (ParagraphView) findLeafAtOffset(paraView, offset, false);
            if (paraView2 != null) {
                final ParagraphLayout2 runNodeAt = findRunNodeAt((TextRun) paraView2, offset, false);
                if (runNodeAt != null) {
                    if (floatRectangle == null) {
                        floatRectangle = new FloatRectangle();
                    }
                    else {
                        floatRectangle.setRect(0.0f, 0.0f, 0.0f, 0.0f);
                    }

                    final long editArea = MUtilities.getEditArea(offset);
                    FloatRectangle cellRect;
                    if (editArea != 1152921504606846976L
                            && editArea != 2305843009213693952L) {
                        cellRect = TextLayout.calcNodeOffset(runNodeAt, floatRectangle);
                    }
                    else {
                        cellRect = TextLayout.calcNodeOffset(runNodeAt, floatRectangle);
                        final LayoutUnit mainAtPos = TextLayout.findMainAt(wpEditView, point2.x, point2.y);
                        if (mainAtPos != null) {
                            cellRect = TextLayout.addMainOffset(mainAtPos, cellRect);
                        }
                    }

                    final float left = cellRect.left;
                    final float top = cellRect.top;
                    cellRect.setRect(left - runNodeAt.getLeftIndent(), top - runNodeAt.getTopIndent(), runNodeAt.getSize((byte) 0), runNodeAt.getSize((byte) 1));
                    cellRect.left -= bodyX;
                    cellRect.top -= bodyY;
                    if (zoomed) {
                        cellRect.left *= zoom;
                        cellRect.top *= zoom;
                        cellRect.width *= zoom;
                        cellRect.height = zoom * cellRect.height;
                    }
                    cellRect.left += bodyX;
                    cellRect.top += bodyY;
                    return cellRect;
                }
            }
        }
        return null;
    }

    /**
     * Finds the table view at the offset and returns its innermost run there with forward false,
     * or the view itself when there is none.
     */
    public static TextRun getRunNode(final WpEditView wpEditView, final long offset) {
        final ParagraphView paraView = (ParagraphView) findParagraphNode(wpEditView, offset);
        TextRun run = paraView;
        if (run != null) {
            final TextRun leaf = paraView.getStyle2().findInnermostRun(paraView, offset, false);
            if (leaf != null) {
                run = leaf;
            }
        }
        return run;
    }

    /**
     * Descends through runs containing the offset until one of type 3, 23 or 24; a containing run
     * of another type is entered and a non-containing one skipped. Null when nothing matches or
     * the view is a continuation.
     */
    public static ParaLayout findSiblingAtOffset(final ParagraphView view, final long offset, final boolean forward) {
        if (!view.isContinuation()) {
            TextRun run = view.getFirstChild();
            while (run != null) {
                final boolean containsOffset = run.containsOffset(offset, forward);
                if (containsOffset && (run.getRunType() == 3 || run.getRunType() == 23 || run.getRunType() == 24)) {
                    break;
                }
                if (containsOffset) {
                    run = run.getFirstChild();
                    continue;
                }
                run = run.getNext();
            }
            return (ParaLayout) run;
        }
        return null;
    }

    public static boolean isEmptyNode(final TextRun textRun) {
        if (textRun.getRunType() == 4) {}
        return false;
    }

    /**
     * Returns the text direction from the border of the cell at the offset, or -1 when no table or
     * cell is there.
     */
    public static byte getFontIndex(final WpEditView wpEditView, final long offset) {
        final SheetView tableAt = CellMerge.findTableAt(offset, wpEditView.getDocument());
        if (tableAt != null) {
            final CellSpan span = tableAt.getCellAtPos(offset, wpEditView.getDocument());
            if (span != null) {
                return span.getBorder().getTextDirection();
            }
        }
        return -1;
    }

    /**
     * Mode 0 reads the computed trailing space and any other mode the leading space; null or
     * detached views give 0.
     */
    public static float getBottomOffset(final ParagraphView paraView) {
        float n = 0.0f;
        if (paraView != null && !paraView.isDetached()) {
            final TableLayout tableLayout = paraView.getStyle2();
            if (tableLayout.getAlignMode() == 0) {
                n = tableLayout.computeTrailingSpace(true, (byte) 0);
            }
            else {
                n = tableLayout.computeLeadingSpace(true, (byte) 0);
            }
        }
        return n;
    }

    /**
     * Resolves the zoomed point through the view's touch handler hit test, sharing the scratch
     * point.
     */
    public static final long getOffsetFromPoint(final WpEditView wpEditView, final float x, final float y) {
        final float zoomFactor = ZoomController.getZoomFactor(wpEditView);
        if (scratchPoint == null) {
            scratchPoint = new Point();
        }
        scratchPoint.setLocation(x * zoomFactor, zoomFactor * y);
        return wpEditView.getViewState().getTouchHandler().hitTestAt(scratchPoint, false);
    }

    /**
     * Returns the cell a point selects, or null. An expanded view whose box misses the point is
     * resolved through its parent table run. Other directions return the cell under the point. In
     * direction 0, a point within 7/zoom of a cell's left edge gives that cell, and one within
     * 7/zoom of its right edge gives the next cell, after stepping back to the first piece of a
     * split cell with no next sibling.
     */
    public static ParagraphLayout2 findCaretObject(final WpEditView wpEditView, final Point2D.Point2 point2) {
        ParagraphView view = findParagraphAt(wpEditView, point2.x, point2.y);
        ParagraphLayout2 cell;
        if (view == null) {
            cell = null;
        } else {
            if (view.isExpanded()) {
                final FloatRectangle textFactory = ObjectFactory.getTextFactory();
                final FloatRectangle localRect = getLocalRect(wpEditView, point2.x, point2.y, view, textFactory);
                view = !localRect.hasPoint(point2.x, point2.y)
                        ? resolveFrameAt((ParagraphView) view.getStyle2().getParentTableRun(), view, point2.x, point2.y)
                        : view;
                localRect.reset();
            }
            if (view != null) {
                final FloatRectangle textFactory = ObjectFactory.getTextFactory();
                final FloatRectangle localRect = getLocalRect(wpEditView, point2.x, point2.y, view, textFactory);
                localRect.left = point2.x - localRect.left;
                localRect.top = point2.y - localRect.top;
                cell = findObjectByRect(view, localRect);
                final float localX = localRect.left;
                localRect.reset();
                if (cell != null) {
                    final float zoom = wpEditView.getZoom();
                    if (view.getDirection() != 0 || localX <= 7.0f / zoom) {
                        return cell;
                    }
                    if (cell.getSize((byte) 0) - localX <= 7.0f / zoom) {
                        if (cell.getNextSibling() == null && cell.isSplit()) {
                            while (!cell.isFirstPart()) {
                                cell = (ParagraphLayout2) cell.getPreviousPiece();
                            }
                        }
                        if (cell.getNextSibling() != null) {
                            cell = (ParagraphLayout2) cell.getNextSibling();
                        }
                        return cell;
                    }
                }
            }
            cell = null;
        }
        return cell;
    }

    /**
     * Returns the model start of the cell in the same column in each row of the table view, in row
     * order. The column is the x position of the cell at the offset; a hidden row uses the last
     * visible row's cell covering the same column index when its column index matches. No cell, or
     * a placeholder cell, gives an empty array.
     */
    public static long[] getRowOffsets(final ParagraphView paragraphView, final long offset, final boolean forward) {
        ParagraphLayout2 cell = findRunNodeAt((TextRun) paragraphView, offset, forward);
        long[] array;
        if (cell != null && !cell.isPlaceholder()) {
            // The cell is replaced by the one covering its column index in its row, taken from the
            // table view by row index.
            final TableRow row = paragraphView.getRow(cell.getRow().getIndex());
            if (row != null) {
                cell = row.getCellCovering(cell.getCellModel().getIndex());
            }
            if (cell != null) {
                final TableRow cellRow = cell.getRow();
                if (cellRow != null) {
                    final float position = cell.getColumnPosition(cell.getRow(), cellRow.getStartX(), cellRow.getEndX());
                    final int rowCount = paragraphView.getChildCount();
                    // found is sized for every row and trimmed to count afterwards.
                    final long[] found = new long[rowCount];
                    int count = 0;
                    TableRow lastVisible = null;
                    for (int i = 0; i < rowCount; ++i) {
                        final TableRow current = paragraphView.getRow(i);
                        if (current != null) {
                            if (!current.isHidden()) {
                                final ParagraphLayout2 hit = current.getCellAtX(position);
                                if (hit != null) {
                                    found[count++] = hit.getModelStart((DocumentModel) null);
                                }
                                lastVisible = current;
                            } else if (lastVisible != null) {
                                final ParagraphLayout2 hit = lastVisible.getCellCovering(cell.getColumnIndex());
                                if (hit != null && hit.getColumnIndex() == cell.getColumnIndex()) {
                                    found[count++] = hit.getModelStart((DocumentModel) null);
                                }
                            }
                        }
                    }
                    array = new long[count];
                    if (count != 0) {
                        System.arraycopy(found, 0, array, 0, count);
                    }
                    return array;
                }
            }
            array = new long[0];
        } else {
            array = new long[0];
        }
        return array;
    }

    /**
     * Takes the object at offset - 1 and returns its table view's extent 0, plus 14.4 when the
     * layout includes the indent and the view is not expanded, or -1 when nothing fits. When that
     * object reaches past the offset, the inner table at offset - 1 is used, and only when the
     * outer view's top cell at the offset is that table's parent.
     */
    public static float getLineSpacingAt(final WpEditView wpEditView, final long offset) {
        ParagraphView target = null;
        final long previous = offset - 1L;
        final SheetView objectAtPosition = CellMerge.findObjectAtPosition(previous, wpEditView.getDocument());
        float result;
        if (objectAtPosition == null) {
            result = -1.0f;
        }
        else {
            final boolean nested = objectAtPosition.getEndPos() > offset;
            SheetView innerRange;
            if (nested) {
                innerRange = CellMerge.findTableAt(previous, wpEditView.getDocument());
                // The same object from both lookups means there is no inner table, so -1.
                if (innerRange == objectAtPosition) {
                    return -1.0f;
                }
            }
            else {
                innerRange = null;
            }
            final TextRun node = findParagraphNode(wpEditView, previous);
            if (node == null) {
                result = -1.0f;
            }
            else {
                final DocumentModel document = wpEditView.getDocument();
                final ParagraphView outer = ((ParagraphView) node).getStyle2().findTable(previous, objectAtPosition, document);
                if (nested) {
                    final ParagraphView inner = outer.getStyle2().findTable(previous, innerRange, document);
                    final TextRun parent = inner.getParent();
                    if (parent == null) {
                        return -1.0f;
                    }
                    if (outer.getStyle2().findTopCell(offset) == parent) {
                        target = inner;
                    }
                }
                else {
                    target = outer;
                }
                result = target == null
                        ? -1.0f
                        : (target.getStyle2().isIncludeIndent() && !target.isExpanded() ? 0.0f + 14.4f : 0.0f) + target.getExtent((byte) 0);
            }
        }
        return result;
    }

    /**
     * A null view gives false.
     */
    public static boolean isFloating(final ParagraphView paragraphView) {
        return paragraphView != null && paragraphView.isFloating();
    }
}
