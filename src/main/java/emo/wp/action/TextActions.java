package emo.wp.action;

import emo.text.handler.WpEditView;

/**
 * Text entered into an editor from outside the keyboard (the sheet's input bar buttons).
 */
public final class TextActions {
    private TextActions() {
    }

    /**
     * Starts a new line at the caret of the editor (the sheet's newline button while a cell is
     * edited): a paragraph mark typed over the selection, as EditHelper types text.
     */
    public static void insertLineBreak(WpEditView view) {
        if (view != null) {
            EditHelper.insertText("\n", view, true, true);
        }
    }
}
