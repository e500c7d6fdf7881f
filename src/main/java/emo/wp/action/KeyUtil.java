package emo.wp.action;

import android.view.KeyEvent;

/**
 * Modifier tests on the key events the editors and the sheet view handle.
 */
public final class KeyUtil {
    private KeyUtil() {
    }

    /**
     * Whether a Ctrl key is held (the modifier KeyDispatcher codes as 4).
     */
    public static boolean isCtrlPressed(KeyEvent event) {
        return event.isCtrlPressed();
    }

    /**
     * Whether the event carries the shortcut modifier, which is Ctrl here: the sheet's key
     * handlers combine it with Shift and the arrows for their shortcuts.
     */
    public static boolean isShortcut(KeyEvent event) {
        return isCtrlPressed(event);
    }
}
