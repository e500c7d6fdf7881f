/*
 * Handles the release for a view that edits header and footer areas. The release point is
 * hit-tested to an offset and an edit area; the handler then either gains focus in that area and
 * places the caret, or ignores the release. Press, drag and move keep the base behaviour.
 */
package emo.wp.input.mouse;

import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Point;

import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.wp.action.EditOps;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.MUtilities;

public class HeaderFooterMouseHandler extends MouseHandler
{
    private boolean hfDragged;
    protected WpEditView editor;
    
    public HeaderFooterMouseHandler(final WpEditView editor) {
        super(editor);
        this.editor = editor;
    }
    
    @Override
    public void onMouseDown(final View view, final MotionEvent motionEvent) {
        super.onMouseDown(view, motionEvent);
    }
    
    @Override
    public void onMouseUp(final View view, final MotionEvent motionEvent) {
        this.hfDragged = false;
        final EditorState caret = this.editor.getCaret();
        caret.setFloatPair(motionEvent.getX(), motionEvent.getY());
        // Out-parameters of the hit test; flags[0] comes back as the bias passed to setFlags.
        final boolean[] flags = { true, true };
        final long offsetAtPoint = EditOps.getOffsetAtPoint(this.editor, this.editor.getMousePoint());
        long hitTest;
        // A negative result from getOffsetAtPoint means no offset was found, so the range is
        // computed from the coordinates alone.
        if (offsetAtPoint < 0L) {
            hitTest = this.editor.getUI().computeRange(motionEvent.getX(), motionEvent.getY(), flags, false);
        }
        else {
            hitTest = this.editor.getUI().computeRangeAt(offsetAtPoint, motionEvent.getX(), motionEvent.getY(), flags, false);
        }
        long editArea;
        // When the hit lies in this edit area inside a text object of a text-area component, the
        // edit area of the shape's own offset decides instead.
        if ((editArea = MUtilities.getEditArea(hitTest)) == 5764607523034234880L && this.editor.getTextObject() != null && EditOps.isTextAreaType(this.editor.getComponentType())) {
            editArea = MUtilities.getEditArea(WPShapeUtil.getShapeOffset(this.editor.getDocument(), this.editor.getTextObject().getSolidObject()));
        }
        boolean b;
        // These two edit areas are entered only by a double click or while HF editing is on.
        if (editArea == 1152921504606846976L || editArea == 2305843009213693952L) {
            // A single click outside HF editing does nothing here: focus and caret stay as they
            // were.
            if (this.editor.isDoubleClick()) {
                final WpEditView editor = this.editor;
                final Point mousePoint = this.editor.getMousePoint();
                // The third argument is true only for the first of the two areas.
                b = (editArea == 1152921504606846976L);
                editor.handleFocusGain(true, mousePoint, b);
                caret.setFlags(hitTest, flags[0], false, false, false);
            }
            else if (this.editor.getHFEditing()) {
                caret.setFlags(hitTest, flags[0], false, false, false);
            }
        }
        else {
            // Any other area gains focus with false as the first argument and always takes the
            // caret.
            final WpEditView editor2 = this.editor;
            final Point mousePoint2 = this.editor.getMousePoint();
            b = (editArea == 1152921504606846976L);
            editor2.handleFocusGain(false, mousePoint2, b);
            caret.setFlags(hitTest, flags[0], false, false, false);
        }
    }
    
    @Override
    public void release() {
        this.editor = null;
    }
    
    @Override
    public void onMouseDrag(final MotionEvent motionEvent) {
        super.onMouseDrag(motionEvent);
    }
    
    @Override
    public void onMouseMove(final MotionEvent motionEvent) {
        super.onMouseMove(motionEvent);
    }
}
