/*
 * Resolves what a pointer position hits by checking the overlay's start handle, then its end
 * handle, then falling back to the layout hit test. It also drops from the mediator's selection
 * every selected shape whose text range does not hold the caret. For each shape it drops, it stops
 * that shape's editing and ends the view's text-object edit when the shape's position lies inside
 * that object.
 */
package emo.editor.selection;

import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.layout.HitTester;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;
import unnamed.Point2D;

public class TextSelectionHandler {

    /**
     * Determines which cursor handle, if any, the point hits; otherwise returns the text hit type.
     */
    public int hitTest(WpEditView editView, Point2D.Point2 point, SelectionOverlay ts) {
        // The start handle is tested first, so a point over both handles reports 27.
        if (ts.hitStartHandle(point.x, point.y)) {
            return 27;
        }
        if (ts.hitEndHandle(point.x, point.y)) {
            // The end-handle code depends on the active element's mode: mode 0 gives 28, any other
            // mode gives 65.
            return ts.activeElement.getMode() == 0
                    ? 28 : 65;
        }
        return HitTester.getHitType(editView, point);
    }

    /**
     * Deselects selected objects that do not contain the current text offset and stops their editing.
     *
     * @param editView editor view
     */
    public void deselectTextRangeObjects(WpEditView editView) {
        // Component type 14 is returned from at once, with nothing changed.
        if (editView.getComponentType() == 14) {
            return;
        }
        ShapeObject[] objs = GeometryUtil.toShapes(editView.getMediator().getSelectedObjects(2));
        ShapeTextObject tTSO = editView.getTextObject();
        // With no selected objects, the only action is to stop the view's edit, and only when a
        // text object exists.
        if (objs == null) {
            if (tTSO != null) {
                editView.getMediator().getView().stopEdit();
            }
            return;
        }
        // These stay 0 without a text object, but they are only read after the tTSO null check at
        // the end of the loop.
        long tTSOStart = 0, tTSOEnd = 0;
        if (tTSO != null) {
            tTSOStart = tTSO.getStartOffset();
            tTSOEnd = tTSO.getEndOffset();
        }

        boolean isEdit;
        int length = objs.length;
        ObjectEditor om;
        ShapeTextObject bso;
        long tmpStart, tmpEnd;
        for (int i = 0; i < length; i++) {
            isEdit = false;
            // Shapes whose editor is not a ShapeTextObject keep pass true, so they are always
            // deselected.
            boolean pass = true;
            if (objs[i].getEditor() instanceof ShapeTextObject) {
                om = objs[i].getEditor();
                if (om != null) {
                    bso = (ShapeTextObject) om;
                    tmpStart = bso.getStartOffset();
                    tmpEnd = bso.getEndOffset();
                    long off = editView.getCaret().getOffset();
                    isEdit = bso.isEditing();
                    // Half-open range check: for a range of 10 to 20, a caret at 20 deselects the
                    // shape while a caret at 15 keeps it. A negative caret offset also keeps it.
                    pass = (off < tmpStart || off >= tmpEnd) && off >= 0;
                }
            }
            if (!pass) {
                continue;
            }

            editView.getMediator().deSelect(objs[i]);
            // isEdit was read before deSelect, and only text shapes that were editing get
            // stopEdit.
            if (isEdit) {
                editView.getMediator().getView().stopEdit(objs[i]);
            }

            // The shape's root object is deselected too, when one exists.
            ShapeObject r = Alignment.getRootObject(objs[i]);
            if (r != null) {
                editView.getMediator().deSelect(r);
            }
            if (tTSO == null) {
                continue;
            }

            // The shape's document position is tested against the text object's half-open range,
            // and the view's edit stops if it falls inside.
            tmpStart = editView.getDocument().getPosition(objs[i].getCountP());
            if (tmpStart >= tTSOStart && tmpStart < tTSOEnd) {
                editView.getMediator().getView().stopEdit();
            }
        }
    }

    public void reset() {
    }
}
