/*
 * Toolbar item for key 105 following the same pattern: unread state gives view type 1, else 0;
 * opening navigates to the filtered mini app for the item and uploads key 105 with the current
 * view type; labels come from the laterhandle resources.
 */
package unnamed;

import android.app.Activity;

public class LaterHandleShortcut extends ToolbarItemView {
    public LaterHandleShortcut() {
        super(105L);
    }

    @Override
    public int getViewType() {
        boolean isUnread = ShortcutUnreadManager.getInstance().isUnread(this.getItemId());
        return isUnread ? 1 : 0;
    }

    @Override
    public void openUrl(Activity activity) {
        ImNavigator.navToFilteredMiniApp(activity, this.getItemId());
        ShortcutUtils.uploadItemState(105L, this.getViewType());
    }

    @Override
    protected StringQuad createLabel() {
        StringQuad label = new StringQuad();
        label.first = AppContext2.getString(R.string.dt_conversation_shortcut_laterhandle_mutil_type_title);
        // The second label slot repeats the first.
        label.second = label.first;
        label.third = AppContext2.getString(R.string.dt_conversation_shortcut_laterhandle_highlight_title);
        label.fourth = AppContext2.getString(R.string.dt_conversation_shortcut_laterhandle_normal_title);
        return label;
    }
}
