/*
 * Undoable record of a presentation view switch. The constructor snapshots the view's ruler value
 * and focused view. Both undo and redo call restoreView, only when the base class allows the step.
 */
package emo.pg.undo;

import emo.pg.view.PresentationView;
import emo.sheet.undo.BaseEdit;

/**
 * <p>
 * Title: ppt 视图切换撤销恢复
 * </p>
 */
public final class ViewStateCommand extends BaseEdit {
    private PresentationView view;
    /**
     * -1 means no view was saved, and restoreView then does nothing, not even restore focus.
     */
    private int savedView = -1;
    private int savedFocus = -1;

    public ViewStateCommand(PresentationView view) {
        this.view = view;
        savedView = view.getPresentation().getRuler();
        savedFocus = view.getCurrentFocusView();
    }

    private void restoreView() {
        if (savedView != -1) {
            int newView = view.getPresentation().getRuler();
            // Example: saved 1 and current 2 are both in 0..2, so savedView becomes 2 and no
            // switch happens; saved 1 and current 3 call setCurrentView(1).
            if (newView < 0 || newView > 2 || savedView < 0 || savedView > 2) {
                view.setCurrentView(savedView);
            } else {
                savedView = newView;
            }

            // Focus is put back only when it differs from the saved one.
            if (savedFocus != view.getCurrentFocusView()) {
                view.setCurrentFocusView1(savedFocus);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        view = null;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        restoreView();
        return true;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        restoreView();
        return true;
    }
}
