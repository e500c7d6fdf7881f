/*
 * Keeps static state shared by every caller: an enabled flag changed only through setEnabled, and
 * a StrokeStyle built from 3.0F.
 */
package emo.editor.selection;

import emo.text.handler.WpEditView;
import unnamed.StrokeStyle;

/**
 * 编辑模式
 */
public class EditModeState {
    private static StrokeStyle tolerance = new StrokeStyle(3.0F);
    private static boolean enabled = false;

    public static void onCursorMoved(WpEditView editView, long off) {
    }

    public static void setEnabled(boolean newState) {
        enabled = newState;
    }
}
