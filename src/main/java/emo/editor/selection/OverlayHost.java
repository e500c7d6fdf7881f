/*
 * Holds an edit view, a TextSelectionHandler created on first request, and a SelectionOverlay;
 * dispose drops the view and resets or releases the other two before clearing them.
 */
package emo.editor.selection;

import emo.sheet.Disposable;
import emo.text.handler.WpEditView;

public class OverlayHost implements Disposable {
    protected WpEditView view;

    protected TextSelectionHandler helper;

    protected SelectionOverlay overlay;

    public OverlayHost(WpEditView view) {
        this.view = view;
    }

    public TextSelectionHandler getHelper() {
        // Created on the first call, then reused until dispose clears it.
        if (helper == null) {
            helper = new TextSelectionHandler();
        }
        return helper;
    }

    @Override
    public void dispose() {
        view = null;
        if (helper != null) {
            helper.reset();
            helper = null;
        }
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
    }
}
