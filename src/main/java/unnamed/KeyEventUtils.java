/*
 * Simulates one press of the delete key on a view by dispatching a KEYCODE_DEL down event and then
 * an up event; a null view is ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Util Class
 */

public class KeyEventUtils {

    /**
     * 发送删除按钮UP/DOWN事件
     *
     * @param view 控件实例
     */
    public static void sendDeleteKey(final View view) {
        if (view != null) {
            KeyEvent delDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent delUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            view.dispatchKeyEvent(delDown);
            view.dispatchKeyEvent(delUp);
        }
    }

}
