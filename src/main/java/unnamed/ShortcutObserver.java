/*
 * Callbacks ShortcutObserverHub delivers from the UI thread when items or item states change.
 */
package unnamed;

import java.util.List;

public interface ShortcutObserver {

    void onItemsChanged(List<ListItem2> items);

    void onItemStateChanged(List<Long> itemIds, int status);
}
