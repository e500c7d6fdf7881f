/*
 * Holds the editor's current mode and switches modes by integer index. setMode builds a
 * WPTypedEditMode for an index that differs from the current one. switchMode records the old
 * mode's index, calls invalidate on it and then calls reset on the new one. release drops the
 * editor and calls repaint on each mode it still holds before clearing it.
 */
package emo.wp.action;

import emo.text.handler.ViewProvider;
import emo.text.handler.WpEditView;

public class WPEditModeManager {
    private WpEditView editor;
    private ViewProvider mode;
    private int lastModeType;
    private ViewProvider shapeMode;
    private ViewProvider tableMode;
    private boolean exitPending;

    public WPEditModeManager(WpEditView editor) {
        this.editor = editor;
    }

    public ViewProvider getMode() {
        return this.mode;
    }

    public void setMode(int index) {
        // Nothing happens when the current mode already has the requested index.
        if (this.mode == null || this.mode.getIndex() != index) {
            ViewProvider manager;
            if (this.mode != null && this.mode.getIndex() == index) {
                manager = this.mode;
            } else {
                manager = new WPTypedEditMode(this.editor, index);
            }

            this.switchMode(manager);
            this.mode = manager;
        }
    }

    public void switchMode(ViewProvider mode) {
        if (this.mode != null) {
            // lastModeType keeps the index of the mode being left; it is recorded before
            // invalidate runs.
            this.lastModeType = this.mode.getIndex();
            this.mode.invalidate();
        }

        if (mode != null) {
            this.mode = mode;
            // Index 25 sets exitPending, and no later switch in this class clears it.
            if (mode.getIndex() == 25) {
                this.exitPending = true;
            }

            this.mode.reset();
        }

    }

    public void release() {
        this.editor = null;
        if (this.mode != null) {
            this.mode.repaint();
            this.mode = null;
        }

        if (this.shapeMode != null) {
            this.shapeMode.repaint();
            this.shapeMode = null;
        }

        if (this.tableMode != null) {
            this.tableMode.repaint();
            this.tableMode = null;
        }

    }
}
