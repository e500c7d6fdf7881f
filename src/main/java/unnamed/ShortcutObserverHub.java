/*
 * Static registry that passes shortcut change events to observers from the UI thread. Observers
 * sit in a CopyOnWriteArraySet, so adding one twice keeps one entry. An observer may also register
 * or unregister during a callback without disturbing the loop in progress.
 */
package unnamed;

import com.alibaba.doraemon.utils.CallbackUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ShortcutObserverHub {

    private static Set<ShortcutObserver> observers = new CopyOnWriteArraySet<>();

    public static void registerObserver(ShortcutObserver listener, boolean isAdd) {
        // Null listeners are ignored.
        if (listener == null) {
            return;
        }
        if (isAdd) {
            observers.add(listener);
        } else {
            observers.remove(listener);
        }
    }

    public static void notifyItemsChanged(final List<ListItem2> items) {
        // Observers are invoked from the UI thread, and every observer receives the same list
        // instance.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observers != null && !observers.isEmpty()) {
                    for (ShortcutObserver observer : observers) {
                        if (observer != null) {
                            observer.onItemsChanged(items);
                        }
                    }
                }
            }
        });
    }

    public static void notifyItemStateChanged(final List<Long> itemIds, final int status) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observers != null && !observers.isEmpty()) {
                    for (ShortcutObserver observer : observers) {
                        if (observer != null) {
                            observer.onItemStateChanged(itemIds, status);
                        }
                    }
                }
            }
        });
    }

}
