/*
 * Turns touches on the editor view into table gestures: dragging a column line (hit type 22) or a
 * row line (23), selecting cell ranges (24 to 26), moving a whole table (27) and resizing it as a
 * frame (28, 65). onTouch sends presses to onTouchDown and releases or cancels to onTouchUp, while
 * onTouchMove, a separate public entry, feeds each move through onDragAction and
 * applyDragConstraint to update the SelectionOverlay's drag feedback. Press handling stores the
 * hit type in the overlay and keeps cells, rectangles, the hit offset and the line's start
 * position in fields, which move and release read back, so a press must come first. The static
 * downPoint, movePoint and upPoint hold points converted with the zoom factor, and reset() clears
 * the per-gesture fields when a release completes.
 */
package emo.editor.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Rectangle;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.dialog.ErrorDialog;
import emo.hit.ObjectContainer;
import emo.hit.ShapeTouchHandler;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.ResizeUtil;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.table.layout.TableChange;
import emo.editor.table.TablePosition;
import app.text.layout.HitTester;
import app.text.layout.LayoutItem;
import app.text.layout.ParagraphLayout2;
import app.text.layout.ParagraphView;
import app.text.layout.TableRow;
import emo.main.MainApp;
import emo.resource.comment.ResourceIds;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.WPCaret;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;

import unnamed.Point2D;

public class TextTouchHandler implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    /**
     * 按下点坐标.
     */
    protected static Point2D.Point2 downPoint = new Point2D.Point2();
    /**
     * 拖拽行线时距行顶的最小距离.
     */
    private static float hitTolerance = 8.0F;
    /**
     * 移动表格时垂直偏移超过此值则重新定位表格.
     */
    private static float dragTolerance = 16.0F;
    /**
     * 列线吸附容差.
     */
    private static float snapTolerance = 2.0F;
    /**
     * 抬起点坐标.
     */
    protected static Point2D.Point2 upPoint = new Point2D.Point2();
    /**
     * 移动点坐标.
     */
    protected static Point2D.Point2 movePoint = new Point2D.Point2();
    /**
     * 网格吸附的基准点.
     */
    static Point2D.Point2 constraintPoint = new Point2D.Point2();
    /**
     * Row under a row-line press (hit type 23), from HitTester.getLineHit. Its local rectangle
     * becomes startRect, its top indent can enter the line's start position, and its row model and
     * height are copied to cursorInfo and cursorOffset for the release.
     */
    private TableRow objectHandle;
    /**
     * 拖拽列线所在的单元格.
     */
    protected CellSpan anchorRun;
    /**
     * 列线两侧的单元格视图.
     */
    private ParagraphLayout2 startElement;
    /**
     * Cell found at a column-line press; startElement is its left neighbour, so the dragged line
     * lies between the two. Both stay set until reset() and are read by updateBounds,
     * applyDragConstraint and isInsideRange.
     */
    private ParagraphLayout2 endElement;
    /**
     * 列线两侧单元格的区域.
     */
    private FloatRectangle startBounds;
    /**
     * 行信息.
     */
    private RowGroup cursorInfo;
    /**
     * Height of the grabbed row at press time; on release it is added to how far the row line
     * moved, which gives the new row height.
     */
    private float cursorOffset;
    /**
     * Local rectangle of the grabbed row. Its top plus hitTolerance bounds the row line from above
     * during moves, and its bottom is where the line starts.
     */
    private FloatRectangle startRect;
    /**
     * Local rectangle of the end cell at a column-line press. A move of type 22 does nothing and a
     * release cancels while it is null.
     */
    private FloatRectangle endBounds;
    /**
     * Document offset hit by the press, from HitTester.getHitOffset. Range drags compare the
     * offset under the pointer against it to find the drag direction, and isInsideRange tests it
     * against the selection.
     */
    long downOffset;
    /**
     * 列线拖拽的水平范围.
     */
    private float minX;
    private float maxX;
    /**
     * 拖拽手柄的限制位置.
     */
    private float anchorY;
    /**
     * For resize type 28 movePoint.x may not go left of anchorX, for 65 not right of it, and for
     * both movePoint.y may not go above anchorY. A row-line drag uses anchorY the other way, as a
     * lower limit.
     */
    private float anchorX;
    private final float minDragWidth = 16.0F;
    private final float minDragHeight = 18.0F;
    /**
     * 按下时拖拽线的起始位置.
     */
    private float movePointOffset;
    /**
     * 是否处于拖动过程中.
     */
    private transient boolean dragging;
    /**
     * Bounds of the main text body under a point, filled in place by TextLayout.calcNodeOffset
     * during table moves and row drags. A table move keeps the dragged frame inside it and the
     * release measures drop offsets from its left and top, so a move must have filled it before
     * the release.
     */
    private FloatRectangle contentRect;
    private float[] columnWidths;
    private ArrayList<CellSpan[]> pendingRanges;
    /**
     * 编辑器View.
     */
    WpEditView editor;
    private int lastHitType;
    /**
     * Cleared at every press by onPressDown. While set, a press keeps or sets the selection anchor
     * at the caret, updateBounds stops before the far-side bound, and the column shrink check on
     * release runs only for positive dx.
     */
    private boolean inSelectionMode;
    /**
     * 表格所在编辑区与光标所在编辑区是否不同.
     */
    private boolean areaChanged;
    /**
     * Set by a range drag once the pointer offset lies outside all of the table's pieces; in type
     * 26 it stays set, so a drag that has left the table keeps passing -1 until reset().
     */
    private boolean selectingRange;

    /**
     * lastHitType starts at -1, the same value reset() restores.
     */
    public TextTouchHandler(WpEditView editor) {
        selectingRange = false;
        areaChanged = false;
        inSelectionMode = false;
        this.lastHitType = -1;
        this.editor = editor;
    }

    /**
     * 将位置吸附到附近的列边界.
     */
    private float snapToEdge(ParagraphView paragraphView, float targetX) {
        // Only the node's left edge is kept from calcNodeOffset and the rectangle is reset at
        // once. The column count bounds the loop, so a node with no columns returns targetX
        // unchanged.
        FloatRectangle bound = TextLayout.calcNodeOffset(paragraphView, ObjectFactory.getTextFactory());
        float pos = bound.left;
        bound.reset();
        int rowCount = paragraphView.getModel().getColumnCount();
        // Candidate edges start at the node's x and advance by getColumnWidth(i) for each column index.
        // The first edge within snapTolerance (2) replaces targetX. For an edge at 100, 101.5
        // snaps to 100; if no edge is that close, targetX is returned unchanged.
        for (int i = 0; i < rowCount; i++) {
            if (Math.abs(pos - targetX) <= snapTolerance) {
                targetX = pos;
                break;
            }
            pos = paragraphView.getColumnWidth(i) + pos;
        }
        return targetX;
    }

    /**
     * Maps an area type to the area a text box belongs to. For area 5 the box at docOffset is
     * looked up and the area type of its anchor position is returned, falling back to the root
     * object's anchor when the box's own position is -1; a box in mode 23 gives -1. Other area
     * types pass through unchanged, so the release can refuse moves between boxes anchored in
     * different areas.
     */
    private int resolveHitType(int areaType, long docOffset, WpEditView editView) {
        int ret = areaType;
        if (areaType == 5) {
            ShapeObject obj = WPShapeUtil.getTextBoxByOffset(editView, docOffset);
            if (obj.getModeValue() == 23) {
                ret = -1;
            } else {
                long countP = editView.getDocument().getPosition(obj.getCountP());
                if (countP == -1L) {
                    ShapeObject root = Alignment.getRootObject(obj);
                    if (root != null) {
                        countP = editView.getDocument().getPosition(root.getCountP());
                    }
                }
                ret = EditOps.getAreaTypeIndex(countP);
            }
        }
        return ret;
    }

    /**
     * Moves a dragged table to a drop offset and then shifts its paragraph by the drop point's
     * distance from contentRect's top-left, so contentRect must already be filled. Returns the
     * moved table, or null when the move is refused.
     */
    private SheetView createElementAt(WpEditView editView, float touchX, float touchY, long availableLength,
                                      SheetView sheetView) {
        SheetView newTable;
        // Onto a cell that holds a formula the move is refused if the message dialog returns 1,
        // and null is returned.
        if (FormatToggler.isInFormField(editView, availableLength) && ErrorDialog.showMessage("w50949") == 1) {
            newTable = null;
        } else {
            TextRun textRun = TextLayout.findMainAt(editView, touchX, touchY);
            boolean existRun = false;
            if (textRun == TextLayout.layoutRun(editView, sheetView.getStartPos(), false)) {
                existRun = true;
            }
            DocumentModel documentModel = editView.getDocument();
            // When the paragraph at the drop offset does not start inside the main text unit under
            // the touch point, a paragraph mark is inserted at the start of that unit's
            // grandparent and the drop moves just past it: a grandparent starting at 120 gets a
            // newline at 120 and the table goes to 121.
            if (TextLayout.getNodeAt(editView, documentModel.getParagraph(availableLength).getStartOffset(documentModel))
                    != textRun) {
                long l2 = textRun.getParent().getParent().getStartOffset(documentModel);
                documentModel.insertString(l2, "\n", null);
                availableLength = l2 + 1L;
            }
            // The table is moved as createElementAtOffset moves it (CellMerge.refreshTableAtOffset
            // answers the table itself when the offset lies in it); existRun, the drop on the
            // table's own first run, is not passed on: the move reads no such flag.
            newTable = CellMerge.refreshTableAtOffset(editView, sheetView, availableLength);
            // A drop left of the content area uses horizontal offset 0; otherwise it is the drop x
            // minus contentRect.left plus the top offset of the table's paragraph, e.g. x 300,
            // left 72 and top offset 10 give 238. The vertical offset is touchY minus
            // contentRect.top in both cases.
            if (touchX <= contentRect.left) {
                extendElement(editView, newTable, 0.0F, touchY - contentRect.top);
            } else {
                ParagraphView lastParagraph = HitTester.findTableForRange(newTable, editView);
                float offset = lastParagraph == null ? 0.0F : HitTester.getTopOffset(lastParagraph);
                extendElement(editView, newTable, offset + (touchX - contentRect.left),
                        touchY - contentRect.top);
            }
        }
        return newTable;
    }

    /**
     * Moves the table to touchOffset with CellMerge.refreshTableAtOffset and then places it: with
     * force by the drop point's offsets from contentRect, as in createElementAt, otherwise by a
     * spacing value passed to CellMerge.setLineSpacing.
     */
    private SheetView createElementAtOffset(WpEditView editView, long touchOffset, boolean touchFlag, DocumentModel documentModel,
                                            SheetView sheetView, float touchX, float touchY, boolean force) {
        ParagraphView paragraphView = (ParagraphView) HitTester.findNodeAtOffset(editView, touchOffset,
                touchFlag);
        TextRun runAtOffset = HitTester.findRunNodeAt((TextRun) paragraphView, touchOffset, touchFlag);
        // The run under the offset gives a rectangle positioned by calcNodeOffset; only its left
        // edge is used below, and a missing run counts as 0.
        FloatRectangle paragraphRectangle = runAtOffset == null ? null
                : TextLayout.calcNodeOffset(runAtOffset,
                new FloatRectangle(0.0F, 0.0F, runAtOffset.getBoundsWidth(),
                        runAtOffset.getBoundsHeight()));
        SheetView newTable = CellMerge.refreshTableAtOffset(editView, sheetView, touchOffset);
        if (force) {
            extendElement(editView, newTable, touchX - contentRect.left, touchY - contentRect.top);
        } else {
            int areaType = EditOps.getAreaTypeIndex(touchOffset);
            // Outside areas 3, 4 and 5 the value is the drop x measured from that run's left, e.g.
            // 250 minus 100 gives 150; inside those areas it is 0.
            if (areaType != 5 && areaType != 3 && areaType != 4) {
                CellMerge.setLineSpacing(documentModel, newTable,
                        touchX - (paragraphRectangle == null ? 0.0F : paragraphRectangle.left));
            } else {
                CellMerge.setLineSpacing(documentModel, newTable, 0.0F);
            }
        }
        return newTable;
    }

    /**
     * Only acts when the table has no base width yet and its layout can be found. If the shape is
     * narrower than the laid-out width plus delta, the base width is fixed to the laid-out width:
     * width 300, delta 40 and a shape 320 wide set base width 300.
     */
    private void expandToFit(ShapeObject shapeObject, SheetView sheetView, float delta) {
        if (sheetView.getSheetModel().getBaseWidth() == 0.0F && HitTester.findTableForRange(sheetView, editor) != null) {
            float width = HitTester.findTableForRange(sheetView, editor).getBoundsWidth();
            if (shapeObject.getWidth() < width + delta) {
                sheetView.getSheetModel().setBaseWidth(width);
            }
        }
    }

    /**
     * Computes the horizontal clamp for a column-line drag from the cells on both sides of the
     * line. It runs on the first move only, and startBounds being null means the line is at the
     * table edge, leaving that side at its default.
     */
    private void updateBounds(SelectionOverlay overlay, float zoom) {
        float adjust = 0.0F;
        boolean centered = editor.getComponentType() == 14;
        // Component type 14 leaves the line practically unclamped (about ±2.1474836E9); otherwise
        // the line may range over the view width in document units, e.g. a width of 1080 at zoom 2
        // gives maxX 540.
        minX = centered ? -2.1474836E09F : 0.0F;
        maxX = centered ? 2.1474836E09F : editor.getWidth() / zoom;
        // In direction 0 the start cell sets minX from its local x plus its line descent minus its
        // left margin, adding half its side-0 spacing when it has no left neighbour; the end cell
        // then sets maxX from its x, margin and descents.
        if (overlay.activeElement.getDirection() == 0) {
            if (startBounds != null) {
                if (startElement.getLeftCell() == null) {
                    minX += startElement.getSpacingOf((byte) 0) / 2.0F;
                }
                minX += startBounds.getX() + HitTester.getLineDescent(startElement) - startElement.getMarginLeft();
            }
            // When inSelectionMode is set or the end cell's layout type is 35, the far bound keeps
            // its default from above.
            if (inSelectionMode || endElement.getLayoutType() == 35) {
                return;
            }
            // Without a start cell, half the cell spacing (the table's base width, TableLayout's pad)
            // is kept clear at the upper bound.
            if (startBounds == null && overlay.activeObject.getSheetModel().hasBaseWidth()) {
                adjust = overlay.activeObject.getSheetModel().getBaseWidth() / 2.0F;
            }
            maxX = endBounds.getX() - endElement.getMarginLeft() + endElement.getDescentOf((byte) 0)
                    - HitTester.getLineDescent(endElement) - adjust;
            return;
        }
        // In the other direction the roles swap: the start cell limits maxX and the end cell
        // limits minX.
        if (startBounds != null) {
            maxX = startBounds.getX() + startElement.getDescentOf((byte) 0) - HitTester.getLineDescent(startElement)
                    - startElement.getMarginLeft();
        }
        if (inSelectionMode || endElement.getLayoutType() == 35) {
            return;
        }
        minX = endBounds.getX() + HitTester.getLineDescent(endElement) - endElement.getDescent();
    }

    private void updateFrameBounds(SelectionOverlay selectionOverlay, int areaType) {
        // initDragBounds is called with the move point before cellRect is read, since every anchor
        // below is measured from cellRect.
        selectionOverlay.initDragBounds(movePoint.x, movePoint.y);
        if (selectionOverlay.activeElement.getStyle2().isVertical()) {
            // For a vertical cell style the smallest frame is 36 wide and 24 high: type 28 keeps
            // the right edge at least 36 right of cellRect.left, while type 65 keeps the left edge
            // at least 36 left of the right edge.
            if (areaType == 28) {
                anchorX = selectionOverlay.cellRect.left + 36.0F;
            } else {
                anchorX = selectionOverlay.cellRect.left + selectionOverlay.cellRect.width - 36.0F;
            }
            anchorY = selectionOverlay.cellRect.top + 24.0F;
        } else {
            // 取各行中最多的单元格数
            int paddingWidth = 0;
            for (int index = selectionOverlay.activeObject.getPageCount() - 1; index >= 0; index--) {
                int value = selectionOverlay.activeObject.getRowAtIndex(index).getPageCount();
                if (value > paddingWidth) {
                    paddingWidth = value;
                }
            }
            // Each extra cell in the widest row adds 16 horizontally and each row adds 18
            // vertically: 3 rows whose widest has 4 cells, with cellRect at (50, 100), give
            // anchorX 98 for type 28 and anchorY 154. Type 65 measures from startHandle.x instead.
            if (areaType == 28) {
                anchorX = (paddingWidth - 1) * 16.0F + selectionOverlay.cellRect.left;
            } else {
                anchorX = selectionOverlay.startHandle.x - (paddingWidth - 1) * 16.0F;
            }
            anchorY = 18.0F * selectionOverlay.activeObject.getPageCount() + selectionOverlay.cellRect.top;
        }
    }

    /**
     * Decides whether a dropped table may go to the drop offset passed as downOffset. Checks run
     * in order and the first failure returns false.
     */
    private boolean canDragRange(long downOffset, long currentOffset, WpEditView editView,
                                 DocumentModel documentModel, SheetView sheetView) {
        if (!ProtectUtil.canEditRangeChecked(editView, downOffset, 0L, true)) {
            return false;
        }
        int areaTypeIndex = EditOps.getAreaTypeIndex(downOffset);
        if (ClipSupport.isProtectedAt(editView, downOffset)) {
            return false;
        }
        long fromPosition = sheetView.getStartPos();
        // Dropping into area 3, 4 or 5 is refused, with message w11130, when the moved table
        // contains a bookmark.
        if ((areaTypeIndex == 3 || areaTypeIndex == 4 || areaTypeIndex == 5)
                && EditOps.hasBookmarkInRange(editView, fromPosition, sheetView.getEndPos())) {
            ErrorDialog.showMessage("w11130");
            return false;
        }
        long length = sheetView.getEndPos() - fromPosition;
        // For a text box target the drop is refused when the mediator forbids moving this span,
        // when the box is in mode 23, when its text direction is 1, or when the box's own anchor
        // lies inside the moved table, which would put the table inside the box it carries.
        if (areaTypeIndex == 5) {
            if (!editView.getMediator().canDragForFT(editView.getDocument(), fromPosition, length)) {
                return false;
            }
            ShapeObject textBox = WPShapeUtil.getTextBoxByOffset(editView, downOffset);
            if (textBox.getModeValue() == 23) {
                return false;
            }
            ShapeTextObject textObject = (ShapeTextObject) textBox.getContent();
            if (documentModel.getAttributeStyleManager().getTextDirection(new AttributeArraySet(textObject.getAttributes())) == 1) {
                return false;
            }
            long countP = editView.getDocument().getPosition(textBox.getCountP());
            if (countP >= sheetView.getStartPos() && countP < sheetView.getEndPos()) {
                return false;
            }
        } else if (areaTypeIndex == 3 || areaTypeIndex == 4) {
            // For a footnote (3) or endnote (4) target, the note's reference location must not lie
            // inside the moved table.
            ComposeElement composeElement = areaTypeIndex == 3
                    ? (ComposeElement) documentModel.getFootNote(downOffset)
                    : (ComposeElement) documentModel.getEndNote(downOffset);
            if (sheetView.containsPosition(composeElement.getLocation(documentModel))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Range drags use the result to tell whether the pointer offset has left every layout piece of
     * the table.
     */
    private boolean isBoundaryClear(SelectionOverlay overlay, long downOffset, boolean forward) {
        LayoutItem startPoint = overlay.activeElement;
        // This returns true only when neither the starting piece of the table nor any piece after
        // it (forward) or before it (backward) contains the offset.
        if (startPoint.containsOffset(downOffset, false)) {
            return false;
        }
        // The walk follows getNextPiece or getPreviousPiece until null; for a table split into
        // three pieces and started at the first, a forward walk tests all three.
        for (LayoutItem item = forward ? startPoint.getNextPiece() : startPoint.getPreviousPiece(); item != null; ) {
            if (item.containsOffset(downOffset, false)) {
                return false;
            }
            item = forward ? item.getNextPiece() : item.getPreviousPiece();
        }
        return true;
    }

    /**
     * Returns the start and end offsets for a range, move or resize press, or null in selection
     * mode when ClipSupport does not allow the type. selectDirection is zeroed first, so the value
     * onPressDown passes to setLongArrayAt is whatever resolveRange leaves.
     */
    private long[] selectRange(int hitType, Point2D.Point2 point, SelectionOverlay overlay) {
        if (inSelectionMode && !ClipSupport.isAllowedType(hitType)) {
            return null;
        }
        SelectionOverlay.selectDirection = 0;
        return ClipSupport.resolveRange(editor, hitType, point, overlay);
    }

    /**
     * Ends by clearing ShapeTouchHandler.isPressingInTextArea, which onPressDown may have set
     * moments earlier for a non-line hit, so the flag is off for range, move and resize presses.
     */
    private void clearPressing() {
        boolean inside = false;
        if (editor.getComponentType() == 0 || editor.getComponentType() == 25) {
            long caretOffset = editor.getFTState().activeElement.getStartOffset(editor.getDocument());
            if (MUtilities.getEditArea(caretOffset) == 5764607523034234880L) {
                ShapeTextObject textObject = editor.getTextObject();
                if (textObject != null) {
                    long start = textObject.getStartOffset();
                    long end = textObject.getEndOffset();
                    if (caretOffset >= start && caretOffset < end) {
                        inside = true;
                    }
                }
            }
        }
        ShapeTouchHandler.isPressingInTextArea = false;
    }

    /**
     * Runs before a column- or row-line release is applied, and only for component type 0, to
     * settle shape selection before the table change.
     */
    private void handleSelectionTap() {
        boolean handled = false;
        if (editor.getComponentType() == 0) {
            long caretOffset = editor.getFTState().activeObject.getStartPos();
            // In the edit area marked by this constant, and only when areaChanged: several
            // selected shapes are all deselected, a lone shape holding text stays selected, and
            // any other lone shape is deselected together with its root.
            if (MUtilities.getEditArea(caretOffset) == 5764607523034234880L) {
                if (areaChanged) {
                    ShapeObject[] selected = editor.getMediator().getSelectedObjects();
                    if (selected != null) {
                        if (selected.length > 1) {
                            editor.getMediator().deSelectAll();
                        } else if (selected[0].getContent() instanceof ShapeTextObject) {
                            handled = true;
                        } else {
                            editor.getMediator().deSelect(selected[0]);
                            ShapeObject root = Alignment.getRootObject(selected[0]);
                            if (root != null) {
                                editor.getMediator().deSelect(root);
                            }
                        }
                    }
                    if (!handled) {
                        ShapeObject shape = WPShapeUtil.getTextBoxByOffset(editor.getDocument(), caretOffset);
                        boolean sizeLocked = shape.isFixedSize();
                        if (shape.getModeValue() == 23 ? !emo.shape2.ShapeBinder.isValidInkObject(shape) : !sizeLocked) {
                        }
                    }
                }
            } else {
                // Elsewhere a running shape edit is stopped and everything deselected, or else a
                // lone selected text-box shape is deselected. The caret then moves to the last hit
                // offset if areaChanged is set or that text box was deselected.
                if (editor.getMediator().getView().isEditing()) {
                    editor.getMediator().getView().stopEdit();
                    editor.getMediator().deSelectAll();
                } else {
                    ShapeObject[] selected = editor.getMediator().getSelectedObjects();
                    if (selected != null && selected.length == 1 && selected[0].getContent() instanceof ShapeTextObject) {
                        editor.getMediator().deSelectAll();
                        handled = true;
                    }
                }
                if (areaChanged || handled) {
                    editor.getCaret().setDot(HitTester.getHitOffset());
                }
            }
        }
    }

    /**
     * Protected hook for the press hit type. This version ignores paragraphView and returns
     * HitTester.getTableHitType, where -1 means no table gesture.
     */
    protected int resolveTouchType(ParagraphView paragraphView, WpEditView editView, Point2D.Point2 downPoint,
                                   SelectionOverlay selectionOverlay) {
        return HitTester.getTableHitType(editView, downPoint, selectionOverlay);
    }

    /**
     * Rectangles are reset before being dropped. The overlay and the static points are not touched
     * here, so callers cancel the overlay themselves.
     */
    public void reset() {
        dragging = false;
        startRect = null;
        objectHandle = null;
        if (startBounds != null) {
            startBounds.reset();
            startBounds = null;
        }
        if (endBounds != null) {
            endBounds.reset();
            endBounds = null;
        }
        startElement = null;
        endElement = null;
        cursorInfo = null;
        anchorRun = null;
        if (contentRect != null) {
            contentRect.reset();
            contentRect = null;
        }
        selectingRange = false;
        columnWidths = null;
        pendingRanges = null;
        lastHitType = -1;
    }

    /**
     * Called for each move after movePoint is set; hitType is the type stored at press. length is
     * the document offset under the pointer and flags[0] whether the caret is backward. Line and
     * frame types update drag feedback only in an editable document, while range types change the
     * selection directly.
     */
    protected void onDragAction(int hitType, MotionEvent event, SelectionOverlay overlay, float zoom,
                                boolean[] flags, long length) {
        switch (hitType) {
            case 22:
                if (endBounds != null) {
                    // Before the overlay shows a drag handle, that is on the first move, the
                    // horizontal limits are computed.
                    if (!overlay.isShowDragHandle()) {
                        updateBounds(overlay, zoom);
                    }
                    if (ProtectUtil.canEditDocument(editor, false)) {
                        // x is snapped to a column edge within 2 units and grid snapping is then
                        // turned off so the grid cannot pull it off that edge; when the overlay
                        // keeps handles the snapped value is not applied.
                        float adjusted = snapToEdge(overlay.activeElement, movePoint.x);
                        boolean allowGrid = true;
                        if (adjusted != movePoint.x && !overlay.isKeepHandles()) {
                            allowGrid = false;
                            movePoint.x = adjusted;
                        }
                        applyDragConstraint(hitType, movePoint, MotionEvent.ACTION_MOVE, zoom, allowGrid);
                        editor.postInvalidate();
                    }
                }
                break;
            case 23:
                if (startRect != null) {
                    if (!overlay.isShowDragHandle()) {
                        // The row line's lower limit is the bottom of the main text body under the
                        // press point, computed on the first move; component types 14 and 12 get a
                        // practically unlimited value instead.
                        int componentType = editor.getComponentType();
                        if (componentType != 14 && componentType != 12) {
                            LayoutUnit main = TextLayout.findMainAt(editor, downPoint.x, downPoint.y);
                            if (contentRect == null) {
                                contentRect = ObjectFactory.getTextFactory();
                            }
                            TextLayout.calcNodeOffset(main, contentRect);
                            anchorY = contentRect.top + contentRect.height;
                        } else {
                            anchorY = 2.1474836E09F;
                        }
                    }
                    // The row line may not rise above the row top plus hitTolerance: with a row
                    // top of 200, a move to y 203 becomes 208.
                    if (movePoint.y - (startRect.getY() + hitTolerance) <= 0.0F) {
                        movePoint.y = startRect.getY() + hitTolerance;
                    }
                    if (ProtectUtil.canEditDocument(editor, false)) {
                        applyDragConstraint(hitType, movePoint, MotionEvent.ACTION_MOVE, zoom, true);
                    }
                }
                break;
            case 24: {
                ParagraphView paragraphView = overlay.getHitTable();
                if (paragraphView == null) {
                    paragraphView = overlay.activeElement;
                }
                SheetView tableView = paragraphView.getTableModel();
                if (tableView != null && tableView.getSheetModel().isEnabled()) {
                    // With a backward caret the pointer offset is moved back by one before it is
                    // tested.
                    if (flags[0]) {
                        length -= 1L;
                    }
                    boolean boundaryClear = isBoundaryClear(overlay, length, true);
                    // While the pointer stays inside the table's pieces, the selection becomes
                    // whole columns from the press cell's start column to the current cell's end
                    // column; a missing cell at either offset cancels the overlay.
                    if (paragraphView != null && !boundaryClear) {
                        CellSpan downSpan = tableView.getCellAtPos(downOffset, tableView.getDocument());
                        if (downSpan == null) {
                            overlay.cancel();
                            break;
                        }
                        CellSpan currentSpan = tableView.getCellAtPos(length, tableView.getDocument());
                        if (currentSpan == null) {
                            overlay.cancel();
                            break;
                        }
                        int startColumn = downSpan.getRange().getStartColumn();
                        int endColumn = currentSpan.getRange().getEndColumn();
                        // A leftward drag gives start > end, so the columns are taken the other
                        // way round: a press in column 3 and the pointer in column 1 select
                        // columns 1 to 3.
                        if (startColumn > endColumn) {
                            startColumn = currentSpan.getRange().getStartColumn();
                            endColumn = downSpan.getRange().getEndColumn();
                        }
                        // The range is applied with direction 1 when the press lies after the
                        // pointer offset, else 0, and action code 4 is then sent.
                        long[] range = FormatToggler.getCellRange(startColumn, endColumn, tableView);
                        ((WPCaret) editor.getCaret()).applySelection(range, downOffset > length ? 1 : 0, false, true);
                        editor.getActionManager().onIntInput(editor, 4);
                        break;
                    }
                    // Once the pointer leaves the table, the gesture becomes type 26, a plain
                    // range from the press offset to the pointer.
                    overlay.setEditType(26);
                    ClipSupport.selectDragRange(downOffset, length, flags[0], editor,
                            -1, -1, false);
                }
                break;
            }
            case 25: {
                ParagraphView paragraphView = overlay.getHitTable();
                SheetView tableView = (paragraphView == null ? overlay.activeElement : paragraphView).getTableModel();
                if (tableView != null && tableView.getSheetModel().isEnabled()) {
                    // rangeEnd tells whether the drag runs forward; it picks the direction of the
                    // piece walk and which offset's cell gives the start and which the end.
                    boolean rangeEnd = length > downOffset;
                    if (!(selectingRange = isBoundaryClear(overlay, length, rangeEnd))) {
                        long[] interval = {
                                tableView.getCellAtPos(rangeEnd ? downOffset : length, editor.getDocument()).getStartPosition(),
                                tableView.getCellAtPos(rangeEnd ? length : downOffset, editor.getDocument()).getEndPosition()};
                        // Inside the table the selection runs from the earlier cell's start to the
                        // later cell's end, with direction 0 forward and 2 backward.
                        editor.getCaret().setLongArrayAt(new long[]{interval[0], interval[1]},
                                length > downOffset ? 0 : 2);
                        editor.getActionManager().onIntInput(editor, 4);
                        break;
                    }
                    overlay.setEditType(26);
                    ClipSupport.selectDragRange(downOffset, length, flags[0], editor,
                            -1, -1, false);
                }
                break;
            }
            case 26:
                if (overlay.activeObject.getSheetModel().isEnabled()) {
                    // The selection kind 26 is passed while the pointer is still inside the table,
                    // and -1 once it has left.
                    if (!selectingRange) {
                        selectingRange = isBoundaryClear(overlay, length, length > downOffset);
                    }
                    ClipSupport.selectDragRange(downOffset, length, flags[0], editor,
                            selectingRange ? -1 : 26, -1, false);
                }
                break;
            case 27:
                if (overlay != null) {
                    // A move under 8 units from the press (squared distance below 64, e.g. dx 5
                    // and dy 6 give 61) before the handle shows is not a drag, and clearing
                    // dragging keeps onTouchMove from marking the overlay as moved.
                    if (!overlay.isShowDragHandle() && (movePoint.x - downPoint.x) * (movePoint.x - downPoint.x)
                            + (movePoint.y - downPoint.y) * (movePoint.y - downPoint.y) < 64.0F) {
                        dragging = false;
                        break;
                    }
                    if (overlay.cellRect == null) {
                        overlay.cancel();
                        break;
                    }
                    // The main text body under the pointer becomes contentRect, the area the frame
                    // is kept inside.
                    LayoutUnit main = TextLayout.findMainAt(editor, movePoint.x, movePoint.y);
                    if (contentRect == null) {
                        contentRect = ObjectFactory.getTextFactory();
                    }
                    TextLayout.calcNodeOffset(main, contentRect);
                    // The first real move starts the frame at cellRect's top-left; later moves
                    // shift it by the pointer's offset from SelectionOverlay.dragStartPoint.
                    if (!overlay.isShowDragHandle()) {
                        overlay.initDragBounds(downPoint.x, downPoint.y);
                        movePoint.x = overlay.cellRect.left;
                        movePoint.y = overlay.cellRect.top;
                    } else {
                        movePoint.x = movePoint.x - SelectionOverlay.dragStartPoint.x + overlay.cellRect.left;
                        movePoint.y = movePoint.y - SelectionOverlay.dragStartPoint.y + overlay.cellRect.top;
                    }
                    if (ProtectUtil.canEditDocument(editor, false)) {
                        applyDragConstraint(hitType, movePoint, MotionEvent.ACTION_MOVE, zoom, true);
                        editor.postInvalidate();
                    }
                }
                break;
            case 28:
            case 65:
                // Resizes ignore moves within 6 units of the press (squared distance below 36) and
                // clear the moved flag.
                if ((movePoint.x - downPoint.x) * (movePoint.x - downPoint.x)
                        + (movePoint.y - downPoint.y) * (movePoint.y - downPoint.y) < 36.0F) {
                    dragging = false;
                    overlay.setMoved(false);
                    break;
                }
                if (overlay.cellRect == null) {
                    overlay.cancel();
                    break;
                }
                // The first move computes the minimum-size anchors; later moves clamp the corner
                // against them, x from the side that depends on the type and y from above.
                if (!overlay.isShowDragHandle()) {
                    updateFrameBounds(overlay, hitType);
                } else {
                    if (hitType == 28) {
                        if (movePoint.x < anchorX) {
                            movePoint.x = anchorX;
                        }
                    } else if (movePoint.x > anchorX) {
                        movePoint.x = anchorX;
                    }
                    if (movePoint.y < anchorY) {
                        movePoint.y = anchorY;
                    }
                }
                if (ProtectUtil.canEditDocument(editor, false)) {
                    applyDragConstraint(hitType, movePoint, MotionEvent.ACTION_MOVE, zoom, true);
                    editor.postInvalidate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用拖拽约束.
     *
     * @param hitFlag  命中类型
     * @param point    命中点坐标信息
     * @param actionID ACTION_DOWN: down事件发生； ACTION_MOVE: move事件发生。
     * @param zoom     缩放值.
     * @param alert    是否允许网格吸附.
     */
    void applyDragConstraint(int hitFlag, Point2D.Point2 point, int actionID, float zoom, boolean alert) {
        // On press this computes the line's start position and hands it to the overlay; on move it
        // clamps the point and updates the overlay's drag feedback.
        SelectionOverlay ftState = editor.getFTState();
        ObjectContainer model = editor.getMediator().getModel();
        // Grid snapping applies only to moves, only when the overlay does not keep handles, the
        // caller allows it and the model constrains to the grid. View type 0 snaps relative to the
        // origin of the main text run under the point, other view types relative to (0, 0).
        if (actionID == MotionEvent.ACTION_MOVE && !ftState.isKeepHandles() && alert && model.isConstrainGrid()) {
            if (editor.getViewType() == 0) {
                TextRun textRun = TextLayout.findMainAt(editor, point.x, point.y);
                constraintPoint.setLocation(textRun.getX(), textRun.getY());
            } else {
                constraintPoint.setLocation(0.0F, 0.0F);
            }
            ResizeUtil.snapToGrid(model, false, point, 1.0, constraintPoint);
        }
        switch (hitFlag) {
            case 22:
                if (actionID == MotionEvent.ACTION_DOWN) {
                    float offY = 0.0F;
                    // On press, the column line's start position is found from the bounds of the
                    // end cell. It is shifted by half the spacing on one side when there is
                    // padding, and the shift's sign depends on direction and border style. The padding
                    // is the cell spacing: TableLayout.isVertical is CellAttrEditor.hasBaseWidth, the
                    // pad HitTester.getLineOffsets halves the same way.
                    boolean rt2b = endElement.getTable().getDirection() == 0;
                    if (rt2b) {
                        if (endElement.getLeftCell() == null) {
                            if (!endElement.getStyle2().isVertical()) {
                                offY = 0.0F;
                            } else {
                                offY = endElement.getSpacingOf((byte) 0) / 2.0F;
                            }
                        } else if (endElement.hasLine()) {
                            if (!endElement.getStyle2().isVertical()) {
                                offY = 0.0F;
                            } else {
                                offY = -startElement.getSpacingOf((byte) 1) / 2.0F;
                            }
                        }
                    } else if (endElement.getLeftCell() == null) {
                        if (!endElement.getStyle2().isVertical()) {
                            offY = 0.0F;
                        } else {
                            offY = -endElement.getSpacingOf((byte) 1) / 2.0F;
                        }
                    }
                    // With a line on the end cell in direction 0 and the press outside the start
                    // cell, the start rectangle is replaced by the cell under the press and the
                    // line starts at that cell's right edge.
                    if (endElement.hasLine() && rt2b && !startBounds.hasPoint(downPoint.x, downPoint.y)) {
                        ParagraphLayout2 cellView = HitTester.findCellInTable(editor, ftState.activeElement, downPoint.x, downPoint.y);
                        startBounds = HitTester.getLocalRect(editor, downPoint.x, downPoint.y,
                                cellView, null);
                        movePointOffset = offY + (startBounds.left + startBounds.width);
                    } else if (rt2b) {
                        // Otherwise direction 0 starts the line at the end cell's left minus its
                        // margin, and the other direction at the end cell's right edge plus its
                        // descent.
                        movePointOffset = offY + (endBounds.left - endElement.getMarginLeft());
                    } else {
                        movePointOffset = offY + (endBounds.left + endElement.getBoundsWidth() + endElement.getDescent());
                    }
                    ftState.dragHorizontal(movePointOffset);
                    break;
                }
                if (actionID == MotionEvent.ACTION_MOVE) {
                    // Clamps to [minX, maxX]: with minX 50 and maxX 400, x 30 becomes 50 and x 420
                    // becomes 400.
                    point.x = point.x >= minX ? (point.x <= maxX ? point.x : maxX) : minX;
                    ftState.dragHorizontalStart(point.x);
                }
                break;
            case 23:
                if (actionID == MotionEvent.ACTION_DOWN) {
                    float offY = startRect.top;
                    float ltOff = startRect.height + offY;
                    // The row line starts at the bottom of the row's rectangle. The row's top
                    // indent is added only when the table has no cell spacing.
                    movePointOffset = (ftState.activeObject.getSheetModel().hasBaseWidth() ? 0.0F : objectHandle.getTopIndent())
                            + ltOff;
                    ftState.dragVertical(movePointOffset);
                    break;
                }
                if (actionID == MotionEvent.ACTION_MOVE) {
                    // The row line may not go below the anchorY set on the first move.
                    if (point.y > anchorY) {
                        point.y = anchorY;
                    }
                    ftState.dragStartY(point.y);
                }
                break;
            case 27:
                if (actionID == MotionEvent.ACTION_MOVE && ftState.cellRect != null) {
                    // The frame is kept inside contentRect, and a frame wider than the content is
                    // pinned to its left. Content left 72 and width 450, frame width 200 and x 400
                    // would end at 600, past 522, so x becomes 322; y is clamped the same way
                    // against top and height.
                    if (ftState.cellRect.width > contentRect.width) {
                        point.x = contentRect.left;
                    } else if (point.x < contentRect.left) {
                        point.x = contentRect.left;
                    } else if (point.x + ftState.cellRect.width > contentRect.left + contentRect.width) {
                        point.x = contentRect.left + contentRect.width - ftState.cellRect.width;
                    }
                    if (point.y < contentRect.top) {
                        point.y = contentRect.top;
                    } else if (point.y + ftState.cellRect.height > contentRect.top + contentRect.height) {
                        point.y = contentRect.top + contentRect.height - ftState.cellRect.height;
                    }
                    ftState.setDragRect(point.x, point.y, ftState.cellRect.width, ftState.cellRect.height);
                }
                break;
            case 28:
            case 65:
                if (actionID == MotionEvent.ACTION_MOVE && ftState.cellRect != null) {
                    // Type 28 keeps the frame's top-left at cellRect and the pointer sets the
                    // opposite corner: cellRect at (100, 50) and a pointer at (400, 250) give 300
                    // by 200.
                    if (hitFlag == 28) {
                        ftState.setDragRect(ftState.cellRect.left, ftState.cellRect.top,
                                point.x - ftState.cellRect.left, point.y - ftState.cellRect.top);
                        new Rectangle((int) ftState.cellRect.left, (int) ftState.cellRect.top,
                                (int) (point.x - ftState.cellRect.left), (int) (point.y - ftState.cellRect.top));
                        break;
                    }
                    // Type 65 keeps the right edge and the top fixed and the pointer sets the left
                    // edge: cellRect left 100, width 300 and x 150 give a frame from 150 that is
                    // 250 wide.
                    ftState.setDragRect(point.x, ftState.cellRect.top,
                            ftState.cellRect.left + ftState.cellRect.width - point.x, point.y - ftState.cellRect.top);
                    new Rectangle((int) point.x, (int) ftState.cellRect.top,
                            (int) (ftState.cellRect.left + ftState.cellRect.width - point.x),
                            (int) (point.y - ftState.cellRect.top));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调整表格所在段落.
     *
     * @param editor 编辑器视图
     * @param table  表格
     * @param dx     水平偏移.
     * @param dy     垂直偏移.
     */
    protected void extendElement(WpEditView editor, SheetView table, float dx, float dy) {
        // Protected hook that createElementAt uses to place a moved table; this version passes the
        // offsets straight to CellMerge.resetParagraph.
        CellMerge.resetParagraph(editor, table, dx, dy);
    }

    /**
     * 响应点击事件
     *
     * @param e 点击事件
     * @return 是否处理
     */
    public boolean onTapSelect(MotionEvent e) {
        // Selects the whole cell under a tap. It needs an editable document and ClipSupport
        // permission, converts the tap into downPoint, and returns true only when a cell view is
        // found at the hit offset.
        boolean ret = false;
        if (EditHelper.isDocumentEditable(editor.getDocument())
                && ClipSupport.canStartEdit(editor, null, editor.getFTState(), false)) {
            Point2D.Point2 touchPoint = new Point2D.Point2(e.getX(), e.getY());
            float zoom = ZoomController.getZoomFactor(editor);
            SelectionOverlay ftState = editor.getFTState();
            HitTester.delegateHit(touchPoint.x, touchPoint.y, downPoint, zoom);
            ftState.setPressPoint(downPoint.x, downPoint.y);
            ParagraphView paragraphView = HitTester.findParagraphAt(editor, downPoint.x, downPoint.y);
            if (paragraphView != null) {
                downOffset = HitTester.getHitOffset();
                ParagraphLayout2 cellView = HitTester.findRunNodeAt((TextRun) paragraphView, downOffset, false);
                if (cellView != null) {
                    CellSpan sheet = cellView.getCellModel();
                    long start = sheet.getStartPosition();
                    long end = sheet.getEndPosition();
                    // The dot goes to the cell start while the focus flag is true; after it is
                    // cleared, selectDotTo extends to the cell end so the selection covers the
                    // cell.
                    editor.getCaret().setFocused(true);
                    editor.getCaret().setDot(start);
                    editor.getCaret().setFocused(false);
                    editor.getCaret().selectDotTo(end);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 按下时的选择操作.
     *
     * @param e       MotionEvent.
     * @param point2d 按下点.
     * @return 是否处理
     */
    protected boolean onPressDown(MotionEvent e, Point2D.Point2 point2d) {
        // Runs after prepareHit has stored a hit type: it settles the final type, sets up
        // anchoring, captures the cells or row for line drags, and applies the first range for
        // range, move and resize presses.
        SelectionOverlay ftState = editor.getFTState();
        dragging = false;
        ftState.setMoved(false);
        float zoom = ZoomController.getZoomFactor(editor);
        ftState.setPressing(true);
        // If nothing is hit at the press point, points 8 units lower and then 8 units to the right
        // are tried.
        ParagraphView paragraphView = HitTester.findParagraphAt(editor, downPoint.x, downPoint.y);
        if (paragraphView == null) {
            paragraphView = HitTester.findParagraphAt(editor, downPoint.x, downPoint.y + 8.0F);
        }
        if (paragraphView == null) {
            paragraphView = HitTester.findParagraphAt(editor, downPoint.x + 8.0F, downPoint.y);
        }
        downOffset = HitTester.getHitOffset();
        // When the selection start cannot be edited the overlay is disabled and the press is
        // consumed with no gesture.
        if (!ProtectUtil.canEditOffset(editor.getDocument(), editor.getSelectionStart())) {
            ftState.setEnabled(false);
            ftState.setEditType(-1);
            ftState.setPressing(false);
            return true;
        }
        int ht = HitTester.getTableHitType(editor, downPoint, ftState);
        if (ht == -1) {
            ftState.setEditType(-1);
            ftState.setPressing(false);
            long[] sel = FormatToggler.getSelectionRanges(editor);
            MainApp.getInstance();
            // With no table hit, application type 1 treats a press inside the current selection as
            // a range drag (type 26) for the listed selection kinds (TableCellUtils.getSelectionKind:
            // 2 whole rows, 3 and 4 the table, 8 and 9 a cell rectangle, 10 a merged cell, 16 the
            // first row's first cell, 17 a range the table kinds do not cover). Anything else is left
            // unhandled.
            if (MainApp.getApplicationType() == 1 && FormatToggler.isInRange(downOffset, sel)) {
                switch (FormatToggler.getSelectionType(editor)) {
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 16:
                    case 17:
                        ftState.setEditType(26);
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
        // A new hit type replaces the stored one. Column and row lines disable the overlay, and
        // types that ClipSupport does not allow record the hit table at the press point.
        if (ht != ftState.getEditType()) {
            if (ht == 22 || ht == 23) {
                ftState.setEnabled(false);
            }
            if (!ClipSupport.isAllowedType(ht)) {
                ftState.setHitTable(paragraphView, downPoint);
            }
            ftState.setEditType(ht);
        }
        ht = ftState.getEditType();
        inSelectionMode = false;
        // areaChanged is true when the caret and the active table start lie in different edit
        // areas, as MUtilities.getEditArea reports them.
        long cpos = MUtilities.getEditArea(editor.getCaret().getOffset());
        areaChanged = MUtilities.getEditArea(ftState.activeObject.getStartPos()) != cpos;
        // dragStartPoint is the touch point passed in; table moves and resizes later measure the
        // pointer against it.
        SelectionOverlay.dragStartPoint = point2d;
        // In selection mode a press in another edit area is refused for types ClipSupport does not
        // allow; in the marked area, a press and caret on different sides of the handler-3 range
        // count as a changed area. Otherwise the caret becomes the anchor if none is set.
        if (inSelectionMode) {
            if (areaChanged) {
                if (!ClipSupport.isAllowedType(ht)) {
                    ftState.setPressing(false);
                    return true;
                }
            } else if (cpos == 5764607523034234880L && !ClipSupport.isAllowedType(ht)
                    && editor.getDocument().existHandler(3)) {
                RevisionCommentLayout ra = (RevisionCommentLayout) editor.getDocument().getHandler(3);
                boolean opos2 = ra.containsOffset(downOffset);
                if (ra.containsOffset(editor.getCaret().getOffset()) ^ opos2) {
                    areaChanged = true;
                    ftState.setPressing(false);
                    return true;
                }
            }
            if (!ftState.hasAnchor()) {
                ftState.setAnchor(editor.getCaret().getOffset());
                ftState.setExtending(true);
            }
        } else {
            ftState.setExtending(false);
        }
        editor.setDraging(false);
        // Line drags keep the current edit open; any other hit commits it first and, in the same
        // edit area, sets the shared pressing flag.
        if (ht != 23 && ht != 22) {
            if (!areaChanged) {
                ShapeTouchHandler.isPressingInTextArea = true;
            }
            editor.commitEdit();
        }
        // saveBounds is called before any case below changes the overlay.
        ftState.saveBounds();
        long[] r;
        switch (ht) {
            case 22:
                endElement = HitTester.findCaretObject(editor, downPoint);
                if (endElement == null) {
                    ftState.cancel();
                    ftState.setPressing(false);
                    return true;
                }
                // The start cell is the cell before the end cell in its row. It is null at a table
                // edge, which removes one side's bound in updateBounds.
                startElement = endElement == null ? null : endElement.getLeftCell();
                if (startElement != null) {
                    if (startBounds != null) {
                        startBounds.reset();
                    }
                    startBounds = HitTester.getLocalRect(editor, downPoint.x, downPoint.y,
                            startElement, null);
                }
                if (endElement != null) {
                    if (endBounds != null) {
                        endBounds.reset();
                    }
                    endBounds = HitTester.getLocalRect(editor, downPoint.x, downPoint.y,
                            endElement, null);
                    // Drag setup only happens in an editable document: the end cell's model
                    // becomes anchorRun and the line's start position is computed.
                    if (ProtectUtil.canEditDocument(editor, false)) {
                        anchorRun = endElement.getCellModel();
                        applyDragConstraint(ht, downPoint, MotionEvent.ACTION_DOWN, zoom, true);
                    }
                }
                r = null;
                break;
            case 23:
                // A row-line press needs both the row and its rectangle; if either is missing the
                // overlay is cancelled and the press consumed.
                objectHandle = HitTester.getLineHit(editor, downPoint);
                if (objectHandle == null) {
                    ftState.cancel();
                    ftState.setPressing(false);
                    return true;
                }
                if (startRect != null) {
                    startRect.reset();
                }
                startRect = HitTester.getLocalRect(editor, downPoint.x, downPoint.y,
                        objectHandle, null);
                if (startRect == null) {
                    ftState.cancel();
                    ftState.setPressing(false);
                    return true;
                }
                // The row model and height are captured only when editable, while the line's start
                // position is computed either way.
                if (ProtectUtil.canEditDocument(editor, false)) {
                    cursorInfo = objectHandle.getRowModel();
                    cursorOffset = objectHandle.getBoundsHeight();
                }
                applyDragConstraint(ht, downPoint, MotionEvent.ACTION_DOWN, zoom, true);
                r = null;
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                // Range and move presses clear the pressing flag and compute their first range.
                clearPressing();
                r = selectRange(ht, downPoint, ftState);
                break;
            case 28:
            case 65:
                clearPressing();
                r = selectRange(ht, downPoint, ftState);
                if (ProtectUtil.canEditDocument(editor, true)) {
                }
                break;
            default:
                r = null;
                break;
        }
        ftState.invalidateHandles();
        if (r != null) {
            // The caret is placed at r[0] while it is inhibited, and the anchor is set there. The
            // inhibit flag is then cleared before the range is applied, in one step, using
            // selectDirection.
            editor.getCaret().setFocused(true);
            ((WPCaret) editor.getCaret()).setFlags(r[0], false, false, false, false);
            ftState.setExtending(true);
            ftState.setAnchor(r[0]);
            editor.getCaret().setFocused(false);
            editor.getCaret().setLongArrayAt(r, SelectionOverlay.selectDirection);
            ftState.setCaretFlag(ClipSupport.getCaretFlag(ftState.getEditType()));
            editor.getActionManager().onIntInput(editor, 4);
        }
        // Only line and resize hits report the press as consumed; range and move presses return
        // false even after a range was applied.
        return ht == 28 || ht == 65 || ht == 22 || ht == 23;
    }

    /**
     * 用户点击屏幕事件处理
     *
     * @param v     触屏基本界面.
     * @param event 定位设备事件.
     * @return 是否处理完毕
     */
    public boolean onTouchDown(View v, MotionEvent event) {
        // Entry for a press. The touch is converted into downPoint, which also becomes the
        // overlay's press and drag point; then either a selection handle is grabbed or prepareHit
        // and onPressDown run. Returns false for a read-only document or after an exception.
        boolean ret = true;
        if (!EditHelper.isDocumentEditable(editor.getDocument())) {
            ret = false;
        } else {
            Point2D.Point2 touchPoint = new Point2D.Point2(event.getX(), event.getY());
            float zoom = ZoomController.getZoomFactor(editor);
            SelectionOverlay ftState = editor.getFTState();
            HitTester.delegateHit(touchPoint.x, touchPoint.y, downPoint, zoom);
            ftState.setPressPoint(downPoint.x, downPoint.y);
            ftState.setDragPoint(downPoint.x, downPoint.y);
            try {
                // A hit on the start or end selection handle takes priority over table gestures
                // and closes the copy-paste popup.
                if (ftState.hitStartHandle(downPoint.x, downPoint.y)) {
                    ftState.useLeftHandle();
                    CopyPasteDialog.closeCopyPasteInstance();
                } else if (ftState.hitEndHandle(downPoint.x, downPoint.y)) {
                    ftState.useRightHandle();
                    CopyPasteDialog.closeCopyPasteInstance();
                } else {
                    prepareHit(HitTester.findParagraphAt(editor, downPoint.x, downPoint.y),
                            editor, downPoint, ftState, touchPoint);
                    ret = onPressDown(event, touchPoint);
                    // The selection rectangle is refreshed in a posted runnable, after the press
                    // handling above has finished.
                    editor.post(new Runnable() {
                        @Override
                        public void run() {
                            ftState.refreshSelectionRect();
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception in press handling clears the pressing flag and cancels the
                // overlay, so no half-started gesture is left behind.
                ShapeTouchHandler.isPressingInTextArea = false;
                ftState.cancel();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 抬起时根据命中类型完成拖拽操作.
     *
     * @param overlay 选择覆盖层.
     * @param e       触屏事件.
     * @param p       抬起点.
     * @return 是否处理.
     */
    protected boolean onTouchUpAction(SelectionOverlay overlay, MotionEvent e, Point2D.Point2 p) {
        // Finishes a gesture on release according to the stored hit type. Line drags turn the
        // line's travel into a column-width or row-height change, a table move picks where the
        // table lands from the areas of its old position and the drop point, and a resize scales
        // the table by the frame's size. Early exits return true; normal completion resets and
        // returns false.
        int flag = overlay.getEditType();
        // The edit type is read before the drag is reset, because the release is dispatched on it.
        overlay.reset();
        switch (flag) {
            case 22: {
                // A column-line release without the press-time end rectangle only cancels.
                if (endBounds == null) {
                    overlay.cancel();
                    reset();
                    return true;
                }
                handleSelectionTap();
                ParagraphView pg = HitTester.findParagraphAt(editor, downPoint.x, downPoint.y);
                if (pg == null) {
                    overlay.cancel();
                    reset();
                    return true;
                }
                float dx;
                // dx is the line's travel signed by direction: pressed at 200 and released at 230,
                // direction 0 gives -30 and the other direction 30.
                if (pg.getDirection() == 0) {
                    dx = movePointOffset - overlay.getDragPoint().x;
                } else {
                    dx = overlay.getDragPoint().x - movePointOffset;
                }
                boolean ret = false;
                // A release at the start position, or a change under 0.01 units, only repaints the
                // line strip further below.
                if (overlay.getDragPoint().x != movePointOffset && Math.abs(dx) > 0.01 && endElement != null) {
                    // In overlay state 3 the selected-range path is skipped and the single column
                    // is resized.
                    if (overlay.getState() != 3) {
                        ret = isInsideRange(pg, ((WPCaret) editor.getCaret()).getSelectionRange());
                    }
                    // When the press lies inside a selected multi-cell range, only selection kinds 2,
                    // 8, 9 and 10 resize the selected cells as a group. Any other type falls back
                    // to resizing the single column below.
                    if (ret) {
                        int type = FormatToggler.getSelectionType(editor);
                        if (type != 2 && type != 8 && type != 9 && type != 10) {
                            ret = false;
                        } else {
                            boolean[] fg = new boolean[]{inSelectionMode};
                            boolean flt = HitTester.isFloating(pg);
                            CellSpan[] gc;
                            if (flt) {
                                gc = ClipSupport.expandRangeVertical(editor, pg, anchorRun, dx, fg);
                            } else {
                                gc = ClipSupport.expandRange(editor, pg, anchorRun, dx, fg);
                            }
                            if (gc != null) {
                                if (flt) {
                                    editor.getActionManager().applyToSelection(editor,
                                            pg.getTableModel(), gc, dx, fg[0], inSelectionMode, true);
                                } else {
                                    editor.getActionManager().onSelectionShape(editor, pg.getTableModel(), gc, dx, fg[0],
                                            inSelectionMode);
                                }
                            } else {
                                ret = false;
                            }
                        }
                    }
                    if (!ret) {
                        // 浮动表格
                        if (HitTester.isFloating(pg)) {
                            // A floating table first tries the vertical range expansion; if that
                            // gives cells they are applied and the column resize below is skipped.
                            boolean[] fg = new boolean[]{inSelectionMode};
                            CellSpan[] gc = ClipSupport.expandRangeVertical(editor, pg, anchorRun, dx, fg);
                            if (gc != null) {
                                editor.getActionManager().applyToSelection(editor,
                                        pg.getTableModel(), gc, dx, fg[0], inSelectionMode, true);
                                break;
                            }
                        }
                        boolean fg = false;
                        // The shrink check runs only for a table piece that is not a continuation,
                        // and only when inSelectionMode is clear or dx is positive.
                        if (!pg.isContinuation() && (!inSelectionMode || dx > 0.0F)) {
                            int startColumn = anchorRun.getRange().getStartColumn();
                            if (!pg.getTableModel().getSheetModel().isFitToWidth()) {
                                // Fixed width: the table width is absolute, not relative (key 8, "固定宽度" in the readers).
                                // A fixed-width table is scanned from its last layout row upward
                                // in the anchor's start column. When widening (dx > 0), each row's
                                // neighbouring cell is tested instead, and rows with no next cell
                                // are skipped. fg becomes true once a visible cell cannot shrink
                                // by dx, and it is passed on to resizeColumn.
                                for (int i = pg.getTableModel().getRowCount() - 1; i >= 0; i--) {
                                    CellSpan gc = pg.getTableModel().getCell(i, startColumn);
                                    if (gc != null && gc.getRange().getStartColumn() == startColumn) {
                                        if (dx > 0.0F) {
                                            gc = gc.getNext();
                                            if (gc == null) {
                                                continue;
                                            }
                                        }
                                        if (!gc.isCovered() && !ClipSupport.canShrinkItem(pg, gc, dx)) {
                                            fg = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // onShape applies the single-column change, with fg telling whether some
                        // cell could not absorb dx.
                        editor.getActionManager().onShape(editor, anchorRun, dx, fg, inSelectionMode);
                    }
                    break;
                }
                // With no effective move, only a 2-unit strip at the start position is repainted,
                // over the whole view height.
                editor.invalidateRegion((int) movePointOffset - 1, 0, 2, editor.getHeight());
                break;
            }
            case 23:
                if (startRect == null) {
                    overlay.cancel();
                    reset();
                    return true;
                }
                handleSelectionTap();
                // Nothing changes when the row line is released where it started.
                if (overlay.getDragPoint().y != movePointOffset) {
                    // The new height is the press-time height plus the line's travel, e.g. height
                    // 30 and a line moved up from 250 to 240 give 20.
                    float dy = overlay.getDragPoint().y - movePointOffset + cursorOffset;
                    // Under height rule 1 (exact: RowFormat.getAutoFit, key 16269 the readers set for hRule
                    // "exact") the row is never set below 22; under any other rule the floor is 2. So the 20
                    // above becomes 22 under rule 1.
                    if (cursorInfo.getFormat().getAutoFit() == 1) {
                        if (dy < 22.0F) {
                            dy = 22.0F;
                        }
                    } else if (dy < 2.0F) {
                        dy = 2.0F;
                    }
                    // onScale applies the height to the row model captured at press.
                    editor.getActionManager().onScale(editor, cursorInfo, dy);
                }
                break;
            case 27:
                // A table move only happens when a move actually dragged; otherwise the release
                // falls through to reset.
                if (dragging) {
                    CopyPasteDialog.closeCopyPasteInstance();
                    SheetView activeTable = overlay.activeObject;
                    if (activeTable != null && overlay.cellRect != null) {
                        if (SelectionOverlay.dragStartPoint == null) {
                            reset();
                            return true;
                        }
                        // If the action manager cannot handle code 1023, the release ends here
                        // without reset.
                        if (!editor.getActionManager().canHandle(editor, 1023)) {
                            return true;
                        }
                        DocumentModel doc = editor.getDocument();
                        // The drop point is the dragged frame's top-left, probed 2 units below its
                        // top edge; oldLine is the area type at the table's current start and
                        // newPos the area type at the drop offset.
                        upPoint.x = SelectionOverlay.selectionRect.x;
                        upPoint.y = SelectionOverlay.selectionRect.y + 2.0F;
                        int oldLine = EditOps.getAreaTypeIndex(activeTable.getStartPos());
                        long offset = HitTester.getOffsetAtPoint(editor, upPoint.x, upPoint.y);
                        int newPos = EditOps.getAreaTypeIndex(offset);
                        // Negative coordinates, no offset at the point, or a refusal by
                        // canDragRange skip to clearing the drag rectangle and cancelling.
                        if (!(upPoint.x < 0.0F) && !(upPoint.y < 0.0F) && offset != -1L
                                && canDragRange(offset, activeTable.getStartPos(), editor, doc, activeTable)) {
                            // From startEdit on, each refusal calls endEdit before cancelling and
                            // the success path ends the edit too, so each of these paths closes
                            // the edit.
                            editor.hideCaret();
                            editor.startEdit();
                            // Table in a text box (area 5). A drop into a text box is allowed only
                            // when both boxes resolve to the same area type through
                            // resolveHitType.
                            if (oldLine == 5) {
                                int type = resolveHitType(oldLine, activeTable.getStartPos(), editor);
                                if (newPos == 5) {
                                    if (type != resolveHitType(newPos, offset, editor)) {
                                        editor.endEdit();
                                        overlay.cancel();
                                        reset();
                                        return true;
                                    }
                                    // An unpositioned table dropped on itself gets as left indent
                                    // the drop x measured from the text box's x plus the content
                                    // left, and a zero base width is fixed to the current layout
                                    // width.
                                    if (activeTable.getPosition() == null) {
                                        if (activeTable.getEndPos() > offset && activeTable.getStartPos() <= offset) {
                                            ShapeObject textAnchor = editor.getTextObject().getShape();
                                            float delta = upPoint.x - (textAnchor.getX() + contentRect.left);
                                            expandToFit(textAnchor, activeTable, delta);
                                            activeTable.getSheetModel().setLeftIndent(delta);
                                            if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                                activeTable.getSheetModel().setBaseWidth(overlay.activeElement.getBoundsWidth());
                                            }
                                        } else if (CellMerge.findTableAt(offset, doc) != null) {
                                            SheetView table = CellMerge.findTableAt(offset, doc);
                                            if (table != null && CellMerge.containsPosition(table, offset, doc)) {
                                                editor.endEdit();
                                                overlay.cancel();
                                                reset();
                                                return true;
                                            }
                                            activeTable = createElementAtOffset(editor, offset, false, doc, activeTable,
                                                    upPoint.x, upPoint.y, false);
                                        } else {
                                            // Elsewhere in the box the indent grows by the
                                            // horizontal travel: indent 10 and a drop 40 right of
                                            // the frame give 50.
                                            if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                                activeTable.getSheetModel().setBaseWidth(
                                                        HitTester.findTableForRange(activeTable, editor).getBoundsWidth());
                                            }
                                            float head = activeTable.getSheetModel().getLeftIndent();
                                            activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                        }
                                    } else if (activeTable != null) {
                                        if (activeTable.getEndPos() > offset && activeTable.getStartPos() <= offset) {
                                            float head = activeTable.getSheetModel().getLeftIndent();
                                            activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                        } else {
                                            SheetView table = CellMerge.findTableAt(offset, doc);
                                            if (table != null && CellMerge.containsPosition(table, offset, doc)) {
                                                offset -= 1L;
                                            }
                                            if (activeTable != null) {
                                                activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                                CellMerge.setLineSpacing(doc, activeTable, 0.0F);
                                            }
                                        }
                                    }
                                } else {
                                    // Dropped outside any text box: when the areas differ it is
                                    // allowed only if the box's anchor area is 0, 1 or 2, and the
                                    // offset is then found again within that area.
                                    if (newPos != type) {
                                        if (type != 0 && type != 1 && type != 2) {
                                            editor.endEdit();
                                            overlay.cancel();
                                            reset();
                                            return true;
                                        }
                                        offset = HitTester.getOffsetInArea(editor, upPoint.x, upPoint.y, type);
                                        newPos = type;
                                    }
                                    // Areas other than 1 and 2 go through createElementAt; headers
                                    // and footers move the table by offset and spacing.
                                    if (newPos != 1 && newPos != 2) {
                                        activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset, activeTable);
                                    } else if (CellMerge.findTableAt(offset, doc) != null) {
                                        if (activeTable != null) {
                                            activeTable = createElementAtOffset(editor, offset, false, doc, activeTable,
                                                    upPoint.x, upPoint.y, false);
                                        }
                                    } else if (activeTable != null) {
                                        activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                        LayoutUnit main = TextLayout.findMainAt(editor, upPoint.x, upPoint.y);
                                        CellMerge.setLineSpacing(doc, activeTable,
                                                upPoint.x - contentRect.left - main.getBody().getX());
                                    }
                                }
                            } else if (oldLine == 0) {
                                if (newPos == 5) {
                                    // A drop into a text box is allowed only when that box anchors
                                    // in the main body.
                                    if (resolveHitType(newPos, offset, editor) != oldLine) {
                                        editor.endEdit();
                                        overlay.cancel();
                                        reset();
                                        return true;
                                    }
                                    SheetView table = CellMerge.findTableAt(offset, doc);
                                    if (table != null) {
                                        // A drop inside another table's cells moves the table one
                                        // offset earlier.
                                        long target = CellMerge.containsPosition(table, offset, doc) ? offset - 1L : offset;
                                        activeTable = createElementAtOffset(editor, target, false, doc, activeTable,
                                                upPoint.x, upPoint.y, false);
                                    } else if (activeTable != null) {
                                        // Without a table at the drop, the spacing is the drop x
                                        // measured from the text box's x plus the content left.
                                        SheetView other = CellMerge.findTableAt(offset, doc);
                                        if (other != null && CellMerge.containsPosition(other, offset, doc)) {
                                            offset = other.getEndPos();
                                        }
                                        ShapeObject textAnchor = WPShapeUtil.getTextBoxByOffset(editor, offset);
                                        float delta = upPoint.x - (textAnchor.getX() + contentRect.left);
                                        expandToFit(textAnchor, activeTable, delta);
                                        activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                        CellMerge.setLineSpacing(doc, activeTable, delta);
                                    }
                                } else if (newPos != 3 && newPos != 4) {
                                    if (newPos == 1 || newPos == 2) {
                                        // For a header or footer the offset is found again in the
                                        // main body, and when the paragraph there does not contain
                                        // the point the table goes to the end of that paragraph's
                                        // table.
                                        offset = HitTester.getOffsetInArea(editor, upPoint.x, upPoint.y, 0);
                                        TextRun run = HitTester.findParagraphNode(editor, offset);
                                        if (run != null) {
                                            FloatRectangle bounds = HitTester.getLocalRect(editor, upPoint.x, upPoint.y,
                                                    run, null);
                                            offset = !bounds.hasPoint(upPoint.x, upPoint.y)
                                                    ? ((ParagraphView) run).getTableModel().getEndPos() : offset;
                                            bounds.reset();
                                        }
                                    }
                                    if (activeTable.getEndPos() > offset && activeTable.getStartPos() <= offset) {
                                        // Dropped on itself, unpositioned and moved at most
                                        // dragTolerance vertically, only the indent changes: frame
                                        // top 300 and drop y 310 differ by 10, within 16.
                                        if (!activeTable.isPositioned()
                                                && !(Math.abs(upPoint.y - overlay.cellRect.top) > dragTolerance)) {
                                            float dx = activeTable.getSheetModel().getLeftIndent() + (upPoint.x - overlay.cellRect.left);
                                            // 有定位信息时不允许移出左边界
                                            float indent = dx < 0.0F && activeTable.getPosition() != null ? 0.0F : dx;
                                            activeTable.getSheetModel().setLeftIndent(indent);
                                            if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                                activeTable.getSheetModel().setBaseWidth(overlay.activeElement.getBoundsWidth());
                                            }
                                        } else if (upPoint.x <= contentRect.left) {
                                            CellMerge.resetParagraph(editor, activeTable, 0.0F, upPoint.y - contentRect.top);
                                        } else {
                                            ParagraphView parg = HitTester.findTableForRange(activeTable, editor);
                                            float headOffset = parg == null ? 0.0F : HitTester.getTopOffset(parg);
                                            CellMerge.resetParagraph(editor, activeTable, headOffset + (upPoint.x - contentRect.left),
                                                    upPoint.y - contentRect.top);
                                        }
                                    } else if (activeTable.isPositioned()) {
                                        SheetView table = CellMerge.findTableAt(offset, doc);
                                        long target = table != null && CellMerge.containsPosition(table, offset, doc)
                                                ? table.getEndPos() : offset;
                                        activeTable = createElementAt(editor, upPoint.x, upPoint.y, target, activeTable);
                                    } else {
                                        SheetView table1 = CellMerge.findTableAt(offset, doc);
                                        if (table1 == null) {
                                            // Over no table: within 5 units of the original top,
                                            // or within 2 of the table paragraph's top, only the
                                            // indent changes; anything else moves the table to the
                                            // drop point.
                                            if (activeTable.getPosition() == null
                                                    && Math.abs(upPoint.y - overlay.cellRect.top) < 5.0F) {
                                                float head = activeTable.getSheetModel().getLeftIndent();
                                                activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                            } else {
                                                FloatRectangle bounds = TextLayout.calcNodeOffset(
                                                        HitTester.findTableForRange(activeTable, editor),
                                                        ObjectFactory.getTextFactory());
                                                if (upPoint.y >= bounds.top - 2.0F && upPoint.y <= bounds.top + 2.0F) {
                                                    float head = activeTable.getSheetModel().getLeftIndent();
                                                    activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                                } else {
                                                    activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset,
                                                            activeTable);
                                                }
                                                bounds.reset();
                                            }
                                        } else {
                                            // Over another table a drop inside it uses that
                                            // table's end; near the table paragraph's top the
                                            // indent changes, unless the hit cell differs from
                                            // this table's parent, which moves the table.
                                            if (CellMerge.containsPosition(table1, offset, doc)) {
                                                offset = table1.getEndPos();
                                            }
                                            TextRun parg = HitTester.findTableForRange(activeTable, editor);
                                            FloatRectangle bounds = TextLayout.calcNodeOffset(parg,
                                                    ObjectFactory.getTextFactory());
                                            if (upPoint.y >= bounds.top - 2.0F && upPoint.y <= bounds.top + 2.0F) {
                                                SheetView table = CellMerge.findTableAt(offset, doc);
                                                if (table != null) {
                                                    ParagraphLayout2 cellView = HitTester.findRunNodeAt(
                                                            (TextRun) HitTester.findTableForRange(table, editor), offset, false);
                                                    TextRun cpg = parg.getParent();
                                                    if (cellView != null && cpg != null && cellView != cpg) {
                                                        activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset,
                                                                activeTable);
                                                    } else {
                                                        float head = activeTable.getSheetModel().getLeftIndent();
                                                        activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                                    }
                                                } else {
                                                    float head = activeTable.getSheetModel().getLeftIndent();
                                                    activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                                }
                                            } else {
                                                activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset,
                                                        activeTable);
                                            }
                                            bounds.reset();
                                        }
                                    }
                                } else {
                                    // Dropped into a note: moved by offset with spacing 0.
                                    activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                    CellMerge.setLineSpacing(doc, activeTable, 0.0F);
                                }
                            } else if (oldLine != 1 && oldLine != 2) {
                                if (oldLine == 3 || oldLine == 4) {
                                    // A header or footer drop is redirected into the main body and
                                    // treated as area 0; finding no offset there cancels.
                                    if (newPos == 1 || newPos == 2) {
                                        offset = HitTester.getOffsetInArea(editor, upPoint.x, upPoint.y, 0);
                                        if (offset < 0L) {
                                            editor.endEdit();
                                            overlay.cancel();
                                            reset();
                                            return true;
                                        }
                                        newPos = 0;
                                    }
                                    // A drop into a text box is allowed only when its anchor is
                                    // not in a header or footer.
                                    if (newPos == 5) {
                                        int type = resolveHitType(newPos, offset, editor);
                                        if (type == 1 || type == 2) {
                                            editor.endEdit();
                                            overlay.cancel();
                                            reset();
                                            return true;
                                        }
                                        if (CellMerge.findTableAt(offset, doc) != null) {
                                            activeTable = createElementAtOffset(editor, offset, false, doc, activeTable,
                                                    upPoint.x, upPoint.y, false);
                                        } else if (activeTable != null) {
                                            ShapeObject textAnchor = WPShapeUtil.getTextBoxByOffset(editor, offset);
                                            float delta = upPoint.x - (textAnchor.getX() + contentRect.left);
                                            expandToFit(textAnchor, activeTable, delta);
                                            activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                            CellMerge.setLineSpacing(doc, activeTable, delta);
                                        }
                                    } else if (newPos == 0) {
                                        if (CellMerge.findTableAt(offset, doc) != null) {
                                            activeTable = createElementAtOffset(editor, offset, false, doc, activeTable,
                                                    upPoint.x, upPoint.y, true);
                                        } else {
                                            activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset, activeTable);
                                        }
                                    } else if (activeTable.isPositioned()) {
                                        activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset, activeTable);
                                    } else if (activeTable.getStartPos() <= offset && activeTable.getEndPos() > offset) {
                                        if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                            activeTable.getSheetModel().setBaseWidth(
                                                    HitTester.findTableForRange(activeTable, editor).getBoundsWidth());
                                        }
                                        float head = activeTable.getSheetModel().getLeftIndent();
                                        activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                    } else {
                                        SheetView table = CellMerge.findTableAt(offset, doc);
                                        if (table != null) {
                                            long target = CellMerge.containsPosition(table, offset, doc) ? offset - 1L : offset;
                                            activeTable = createElementAtOffset(editor, target, false, doc, activeTable,
                                                    upPoint.x, upPoint.y, false);
                                        } else if (oldLine == newPos) {
                                            if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                                activeTable.getSheetModel().setBaseWidth(
                                                        HitTester.findTableForRange(activeTable, editor).getBoundsWidth());
                                            }
                                            float head = activeTable.getSheetModel().getLeftIndent();
                                            activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                        } else {
                                            activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                            activeTable.getSheetModel().setLeftIndent(0.0F);
                                        }
                                    }
                                }
                            } else if (newPos == 5) {
                                if (resolveHitType(newPos, offset, editor) != oldLine) {
                                    editor.endEdit();
                                    overlay.cancel();
                                    reset();
                                    return true;
                                }
                                SheetView table = CellMerge.findTableAt(offset, doc);
                                if (table != null) {
                                    long target = CellMerge.containsPosition(table, offset, doc) ? offset - 1L : offset;
                                    activeTable = createElementAtOffset(editor, target, false, doc, activeTable,
                                            upPoint.x, upPoint.y, false);
                                } else {
                                    ShapeObject textAnchor = WPShapeUtil.getTextBoxByOffset(editor, offset);
                                    float delta = upPoint.x - (textAnchor.getX() + contentRect.left);
                                    expandToFit(textAnchor, activeTable, delta);
                                    if (activeTable != null) {
                                        activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                        CellMerge.setLineSpacing(doc, activeTable, delta);
                                    }
                                }
                            } else {
                                // Drops in the main body or notes are resolved again to an offset
                                // in area 0.
                                if (newPos == 0 || newPos == 3 || newPos == 4) {
                                    offset = HitTester.getOffsetInArea(editor, upPoint.x, upPoint.y, 0);
                                }
                                if (activeTable.isPositioned()) {
                                    SheetView table = CellMerge.findTableAt(offset, doc);
                                    if (CellMerge.containsPosition(table, offset, doc)) {
                                        // Inside another table the target is one offset earlier
                                        // when that table is positioned, else its end.
                                        long target = table.isPositioned() ? offset - 1L : table.getEndPos();
                                        if (activeTable != null) {
                                            activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, target);
                                            CellMerge.setLineSpacing(doc, activeTable, 0.0F);
                                        }
                                    } else if (activeTable.getStartPos() <= offset && activeTable.getEndPos() > offset) {
                                        if (activeTable != null) {
                                            CellMerge.resetParagraph(editor, activeTable, upPoint.x - contentRect.left,
                                                    upPoint.y - contentRect.top);
                                        }
                                    } else {
                                        activeTable = createElementAt(editor, upPoint.x, upPoint.y, offset, activeTable);
                                    }
                                } else {
                                    // An unpositioned table dropped on itself or over no table
                                    // only shifts its indent; a positioned one moves by offset
                                    // with spacing 0 when no table is there.
                                    TablePosition area = activeTable.getPosition();
                                    SheetView table = CellMerge.findTableAt(offset, doc);
                                    if (area == null && (activeTable.getStartPos() <= offset
                                            && activeTable.getEndPos() > offset || table == null)) {
                                        if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                            activeTable.getSheetModel().setBaseWidth(
                                                    HitTester.findTableForRange(activeTable, editor).getBoundsWidth());
                                        }
                                        float head = activeTable.getSheetModel().getLeftIndent();
                                        activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                    } else if (area != null && activeTable.getStartPos() <= offset
                                            && activeTable.getEndPos() > offset) {
                                        if (activeTable != null) {
                                            float head = activeTable.getSheetModel().getLeftIndent();
                                            activeTable.getSheetModel().setLeftIndent(head + (upPoint.x - overlay.cellRect.left));
                                        }
                                    } else if (table == null && area != null) {
                                        if (activeTable != null) {
                                            if (activeTable.getSheetModel().getBaseWidth() == 0.0F) {
                                                activeTable.getSheetModel().setBaseWidth(
                                                        HitTester.findTableForRange(activeTable, editor).getBoundsWidth());
                                            }
                                            activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, offset);
                                            CellMerge.setLineSpacing(doc, activeTable, 0.0F);
                                        }
                                    } else if (CellMerge.containsPosition(table, offset, doc)) {
                                        long target = table.isPositioned() ? offset - 1L : table.getEndPos();
                                        if (activeTable != null) {
                                            activeTable = CellMerge.refreshTableAtOffset(editor, activeTable, target);
                                            CellMerge.setLineSpacing(doc, activeTable, 0.0F);
                                        }
                                    } else {
                                        activeTable = createElementAtOffset(editor, offset, false, doc, activeTable,
                                                upPoint.x, upPoint.y, true);
                                    }
                                }
                            }
                            // After any successful move, the table's attribute cache is read
                            // again (as SpecialEventUndoableEdit.reapply does before the same
                            // event) and a single change event spanning the table start is fired.
                            // The edit is then closed, the view is scrolled to the new start, and
                            // the undo name is set.
                            if (activeTable != null) {
                                CellMerge.clearAttrCache(activeTable);
                                ElementInfo event = ((WPDocument) doc).new DefaultModelEvent(doc,
                                        activeTable.getStartPos(), 1L, 1, 0);
                                event.addFTChanges(new TableChange(activeTable, activeTable, -1, null, null, 65536));
                                ((WPDocument) doc).fireChangedUpdate(event);
                                editor.endEdit();
                                long start = activeTable.getStartPos();
                                EditOps.scrollToOffset(editor, start, false);
                                editor.fireUndoActionName2(ResourceIds.TABLE_MOVE);
                                editor.getActionManager().onIntInput(editor, 15);
                            } else {
                                editor.endEdit();
                            }
                            break;
                        }
                        // A refused drop clears the drag rectangle, cancels the overlay and
                        // resets.
                        overlay.clearDragRect();
                        overlay.cancel();
                        reset();
                        return true;
                    }
                }
                break;
            case 28:
            case 65: {
                // Resizing needs an editable document; otherwise the release returns without
                // reset.
                if (!ProtectUtil.canEditDocument(editor, false)) {
                    return true;
                }
                SheetView activeTable = overlay.activeObject;
                // The release must lie more than 6 units from dragStartPoint (squared distance
                // above 36).
                if (SelectionOverlay.dragStartPoint != null
                        && (SelectionOverlay.dragStartPoint.x - upPoint.x) * (SelectionOverlay.dragStartPoint.x - upPoint.x)
                        + (SelectionOverlay.dragStartPoint.y - upPoint.y) * (SelectionOverlay.dragStartPoint.y - upPoint.y)
                        > 36.0F) {
                    float width = SelectionOverlay.selectionRect.width;
                    float height = SelectionOverlay.selectionRect.height;
                    // A frame of 16 by 18 or smaller is ignored, and ClipSupport can block the
                    // resize.
                    if (width > 16.0F && height > 18.0F) {
                        if (ClipSupport.isResizeBlocked(editor)) {
                            overlay.clearDragRect();
                            return true;
                        }
                        // The table's last paragraph, one offset before its end, supplies the
                        // spacing array and line offsets passed along with the scale.
                        ParagraphView paragraphView = (ParagraphView) HitTester.findParagraphNode(editor,
                                activeTable.getEndPos() - 1L);
                        if (paragraphView == null) {
                            return true;
                        }
                        float[] widths = HitTester.getSpacingArray(null, paragraphView);
                        float[] heights = HitTester.getLineOffsets(paragraphView, 0,
                                paragraphView.getTableModel().getRowCount() - 1);
                        // Scale factors are new size over original size: a 300-wide cell rectangle
                        // dragged to 450 gives scaleX 1.5.
                        float scaleX = width / overlay.cellRect.width;
                        float scaleY = height / overlay.cellRect.height;
                        editor.getActionManager().onDrag(editor, scaleX, scaleY, widths, heights, activeTable);
                    }
                }
                break;
            }
            default:
                break;
        }
        if (!inSelectionMode) {
        }
        // Normal completion resets the per-gesture state and reports the release as not consumed.
        reset();
        return false;
    }

    /**
     * 根据按下点更新命中类型.
     *
     * @param parg 段落
     * @param view 视图
     * @param p    按下点
     * @param s    选择覆盖层
     * @param e    原始触摸点
     * @return 是否已取消.
     */
    protected boolean prepareHit(ParagraphView parg, WpEditView view,
                                 Point2D.Point2 p, SelectionOverlay s, Point2D.Point2 e) {
        // Picks the press hit type and stores it in the overlay. It returns true, after
        // cancelling, when no paragraph is hit and no handles show, or when the final type leaves
        // nothing to act on.
        boolean ret = false;
        if (parg == null && !s.isHandlesVisible()) {
            s.cancel();
            ret = true;
        } else {
            int ht = resolveTouchType(parg, view, p, s);
            // In a protected document a line hit becomes type 0, so lines cannot be dragged; in
            // view area 46 move and resize hits become -1.
            if (!ProtectUtil.canEditDocument(view, false) && (ht == 22 || ht == 23)) {
                ht = 0;
            }
            if (TextLayout.getViewArea(view, 0) == 46 && (ht == 27 || ht == 28)) {
                ht = -1;
            }
            // The type is kept when it is not -1 (unless it is 2 while handles show), when the
            // point lies in the overlay, or when a paragraph was hit; a found paragraph also
            // re-enables the overlay and records the hit table.
            if (ht != -1 && (ht != 2 || !s.isHandlesVisible()) || s.contains(p.x, p.y) || parg != null) {
                if (ht != s.getEditType()) {
                    s.setEditType(ht);
                }
                if (parg != null) {
                    s.setEnabled(true);
                    s.setHitTable(parg, p);
                }
            } else {
                s.cancel();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 检查是否在选择范围内.
     *
     * @param parg  段落
     * @param range 选中范围.
     * @return 是否在允许范围内.
     */
    protected boolean isInsideRange(ParagraphView parg, long[] range) {
        // Tells whether a column-line release should resize the selected cells as a group. The
        // range must lie in this table and span more than one cell, and either contain the press
        // offset or straddle the line: in direction 0 the left cell (its merge owner for layout
        // type 31) holds the press and the right cell's start is selected, and the reverse in the
        // other direction.
        SheetView table = parg.getTableModel();
        if (range != null && table.containsPosition(range[0]) && table.containsPosition(range[range.length - 1] - 1L)
                && !table.getCellAtPos(range[0], editor.getDocument()).containsPosition(range[range.length - 1])) {
            if (FormatToggler.isInRange(downOffset, range)) {
                return true;
            }
            if (parg.getDirection() == 0) {
                if (startElement != null
                        && (startElement.getLayoutType() == 31 ? startElement.getCellModel().getMergeOwner() : startElement.getCellModel())
                        .containsPosition(downOffset)
                        && FormatToggler.isInRange(endElement.getLayoutType() == 31
                        ? endElement.getCellModel().getMergeOwner().getStartPosition()
                        : endElement.getStartOffset(editor.getDocument()), range)) {
                    return true;
                }
            } else if (startElement != null && endElement.getCellModel().containsPosition(downOffset)
                    && FormatToggler.isInRange(startElement.getStartOffset(editor.getDocument()), range)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a move: converts the point into movePoint, marks dragging, finds the offset under
     * the pointer, then resizes the selection from an active handle or runs onDragAction for the
     * stored hit type. Any exception cancels the overlay.
     */
    public void onTouchMove(View view, MotionEvent event) {
        Point2D.Point2 p = new Point2D.Point2(event.getX(), event.getY());
        SelectionOverlay ftState = editor.getFTState();
        int type = ftState.getEditType();
        try {
            if (ClipSupport.isClickInside(editor, p)) {
                CopyPasteDialog.closeCopyPasteInstance();
            }
            float zoom = ZoomController.getZoomFactor(editor);
            HitTester.delegateHit(p.x, p.y, movePoint, zoom);
            ftState.setDragPoint(movePoint.x, movePoint.y);
            dragging = true;
            boolean[] flags = FormatToggler.getFlagArray();
            flags[0] = editor.getCaret().isBackward();
            // The offset under the raw pointer is computed with flags[0] carrying whether the
            // caret is backward.
            long length = editor.getUI().computeRangeAt(downOffset, event.getX(), event.getY(), flags, true);
            ftState.saveBounds();
            if (ftState.isHandleActive()) {
                ftState.resizeSelection(movePoint.x, movePoint.y);
            } else {
                onDragAction(type, event, ftState, zoom, flags, length);
                // onDragAction may clear dragging for a short jitter; only a real drag marks the
                // overlay as moved.
                if (dragging) {
                    ftState.setMoved(true);
                }
                editor.post(new Runnable() {
                    @Override
                    public void run() {
                        ftState.refreshSelectionRect();
                    }
                });
            }
        } catch (Exception e) {
            ftState.cancel();
        }
    }

    /**
     * 抬起事件处理.
     *
     * @param v     编辑器视图View对象.
     * @param event 触屏事件.
     * @return 是否处理了该事件
     */
    public boolean onTouchUp(View v, MotionEvent event) {
        // Release entry for ACTION_UP and ACTION_CANCEL. The point goes to upPoint, then an active
        // handle applies its fill or onTouchUpAction finishes the stored hit type.
        boolean ret = false;
        if (EditHelper.isDocumentEditable(editor.getDocument())) {
            SelectionOverlay ftState = editor.getFTState();
            // A drag in a document that cannot be edited is dropped: state is reset and the
            // overlay cancelled.
            if (dragging && !ProtectUtil.canEditDocument(editor, false)) {
                reset();
                ftState.cancel();
            } else {
                Point2D.Point2 touchPoint = new Point2D.Point2(event.getX(), event.getY());
                float zoom = ZoomController.getZoomFactor(editor);
                HitTester.delegateHit(touchPoint.x, touchPoint.y, upPoint, zoom);
                if (ftState.hasPendingAction()) {
                    ftState.clearPendingAction();
                }
                try {
                    if (ftState.isHandleActive()) {
                        ftState.applyFill(upPoint.x, upPoint.y);
                        ftState.clearHandles();
                        ret = true;
                    } else {
                        boolean handled = onTouchUpAction(ftState, event, touchPoint);
                        editor.postInvalidate();
                        // After the release, the hit table is set to the paragraph under the
                        // caret's screen rectangle, divided by the zoom to get document
                        // coordinates.
                        editor.post(new Runnable() {
                            @Override
                            public void run() {
                                long offset = editor.getCaret().getOffset();
                                Rectangle rectangle = editor.modelToView(offset, false);
                                ParagraphView targetView = HitTester.findParagraphAt(editor,
                                        (int) (rectangle.getCenterX() / zoom),
                                        (int) (rectangle.getCenterY() / zoom));
                                if (targetView != null) {
                                    ftState.setHitTable(targetView,
                                            new Point2D.Point2(rectangle.x / zoom, rectangle.y / zoom));
                                }
                            }
                        });
                        ret = handled;
                    }
                } catch (Exception e) {
                    ftState.cancel();
                }
            }
        }
        return ret;
    }

    /**
     * The GestureDetector callbacks do nothing and report events as unhandled; touches are handled
     * through onTouch.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1,
                           float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * 处理触屏事件
     *
     * @param v     视图
     * @param event 当前事件
     * @return 如果已经处理，返回true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bool;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                bool = onTouchDown(v, event);
                break;
            // Moves are not forwarded here and report false; onTouchMove is a separate public
            // entry.
            case MotionEvent.ACTION_MOVE:
                bool = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bool = onTouchUp(v, event);
                break;
            default:
                bool = false;
        }
        return bool;
    }

    @Override
    public void onClick(View v) {
    }

}
