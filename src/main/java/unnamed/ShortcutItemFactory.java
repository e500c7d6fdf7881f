/*
 * Builds the view for a toolbar item: ids 102 to 105 map to dedicated subclasses, and any other id
 * gets a generic view. The view is then filled by bind; null input yields null.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;

class ShortcutItemFactory {

    static ToolbarItemView create(ToolbarItemObject itemObject) {
        ToolbarItemView view = null;
        if (itemObject != null) {
            long itemId = itemObject.mItemId;
            if (itemId == 102L) {
                view = new RedEnvelopeShortcut();
            } else if (itemId == 103L) {
                view = new AtListShortcut();
            } else if (itemId == 104L) {
                view = new AttentionShortcut();
            } else if (itemId == 105L) {
                view = new LaterHandleShortcut();
            } else {
                view = new ToolbarItemView(itemId);
            }

            view.bind(itemObject);
        }
        return view;
    }

}
