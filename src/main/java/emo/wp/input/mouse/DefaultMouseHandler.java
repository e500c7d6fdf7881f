/*
 * Adds one step before the shared release handling. The active text pane's selection is dropped
 * when its document reports hasAux65 and the handler-3 layout has a first displayed item for that
 * pane. Presses keep the base behaviour.
 */
package emo.wp.input.mouse;

import android.view.MotionEvent;
import android.view.View;

import emo.text.handler.WpEditView;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;

public class DefaultMouseHandler extends MouseHandler
{
    public DefaultMouseHandler(final WpEditView view) {
        super(view);
        this.view = view;
    }
    
    @Override
    public void onMouseDown(final View view, final MotionEvent motionEvent) {
        super.onMouseDown(view, motionEvent);
    }
    
    @Override
    public void onMouseUp(final View view, final MotionEvent motionEvent) {
        // The pane is looked up globally rather than taken from this handler's view.
        final WpEditView activeTextPaneForType = EditOps.getActiveTextPaneForType();
        if (WPEditUtil.hasAux65(activeTextPaneForType.getDocument(), 0L) && ((RevisionCommentLayout)activeTextPaneForType.getDocument().getHandler(3)).getFirstDisplayed(activeTextPaneForType) != null) {
            activeTextPaneForType.getMediator().deSelectAll();
        }
        super.onMouseUp(view, motionEvent);
    }
}
