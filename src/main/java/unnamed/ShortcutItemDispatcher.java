/*
 * Turns toolbar item objects into list items and pushes them to the shortcut module. Items are
 * either shown with priority or passed as a plain update to hide them.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;

import java.util.ArrayList;
import java.util.List;

public class ShortcutItemDispatcher {

    public void displayItems(List<ToolbarItemObject> list) {
        List<ListItem2> items = toViewItems(list);
        if (!ListUtils.isNullOrEmpty(items)) {
            ShortcutModuleImpl.getInstance().updateItemsWithPriority(items, true);
        }
    }

    public void hideItems(List<ToolbarItemObject> list) {
        List<ListItem2> items = toViewItems(list);
        if (!ListUtils.isNullOrEmpty(items)) {
            ShortcutModuleImpl.getInstance().updateItems(items);
        }
    }

    /**
     * Returns null for a null or empty list. Entries the factory cannot build are skipped, so
     * callers check the result for emptiness.
     */
    private List<ListItem2> toViewItems(List<ToolbarItemObject> list) {
        List<ListItem2> items = null;
        if (!ListUtils.isNullOrEmpty(list)) {
            items = new ArrayList<ListItem2>();
            for (ToolbarItemObject shortcut : list) {
                ToolbarItemView view = ShortcutItemFactory.create(shortcut);
                if (view != null) {
                    items.add(view);
                }
            }
        }

        return items;
    }

}
