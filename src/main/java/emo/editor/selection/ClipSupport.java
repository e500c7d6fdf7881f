package emo.editor.selection;

import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.wp.action.ProtectUtil;
import emo.text.handler.WpEditView;


/**
 * The table selection helpers of TextTouchHandler (the hit types it allows, the protection and
 * resize tests); the cells of whole columns are FormatToggler.getCellRange.
 */
final class ClipSupport {

    private ClipSupport() {
    }

    /**
     * Whether a press of this hit type works without the table it hit: every type but the cell
     * selections that read the overlay's hit table (24 the columns under a drag, 25 the cells
     * beside the table, TextTouchHandler.onDragAction). TextTouchHandler records the hit table
     * for the others and, while extending a selection, lets them select nothing.
     */
    static boolean isAllowedType(int hitType) {
        return hitType != 24 && hitType != 25;
    }

    /**
     * Whether the document's protection keeps the offset from being edited (ProtectUtil.canEdit:
     * a locked document, a protected section or form area, a place outside the editable fields),
     * beside the range checks TextTouchHandler.canDragRange makes first.
     */
    static boolean isProtectedAt(WpEditView view, long offset) {
        return !ProtectUtil.canEdit(view, offset);
    }

    /**
     * A table may not be scaled by its drag box (TextTouchHandler, the release of a resize): the
     * view's content layout is of type 46, the state in which TextTouchHandler.prepareHit turns
     * move and resize hits (27, 28) away.
     */
    static boolean isResizeBlocked(WpEditView view) {
        return emo.wp.layout.TextLayout.getViewArea(view, 0) == 46;
    }

    /**
     * A cell of a fixed-width table can give up |dx| of its width when the column line is dragged
     * (TextTouchHandler): its laid-out width less |dx| still holds its minimum content width with
     * insets and the cell spacing (ParagraphLayout2.computeWidth kind 0, as TableLayout's minimum
     * column widths take it). A cell with no layout is not in the way.
     */
    static boolean canShrinkItem(app.text.layout.ParagraphView table, CellSpan cell, float dx) {
        app.text.layout.TableLayout layout = table == null ? null : table.getStyle2();
        if (layout == null || cell == null) {
            return true;
        }
        app.text.layout.ParagraphLayout2 view = layout.findCell(cell.getStartPosition());
        if (view == null) {
            return true;
        }
        return view.getLeadingWidth() - Math.abs(dx) >= view.computeWidth((byte) 0, layout.getPad());
    }
}
