/*
 * Offers "favorite" as a multi-select chat action that hands the selected messages to the
 * favorites interface. A message is supported only when MessageUtils.canForward allows it. The
 * apply methods fill the menu entry's icon, label and accessibility text.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.List;

public class FavoriteMessagesAction extends ChatMoreAction {

    public FavoriteMessagesAction(Activity activity, SelectionManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        // A null message is never supported, so canForward is never called with null.
        if (message == null) {
            return false;
        }
        return MessageUtils.canForward(message);
    }

    @Override
    public String getMenuItemKey() {
        return "favorite";
    }

    /**
     * The same fixed hint is returned whatever messages are passed; it is null only when there is
     * no activity to load the string from.
     */
    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        if (activity != null) {
            String hint = activity.getString(AppResources11.StringIds.message_more_favorite_filter);
            return hint;
        }
        return null;
    }

    @Override
    public void execute(Conversation conversation, List<Message> messages) {
        // Nothing is favorited without an activity or with a null or empty list, but the selection
        // below still ends in that case.
        if (activity != null && messages != null && messages.size() > 0) {
            FavoriteInterface.getInterfaceImpl().favoriteMessages(activity, conversation, messages);
        }

        if (manager != null)
            manager.endSelection();
    }

    @Override
    public void applyIcon(ImageView iv) {
        if (iv != null) {
            iv.setImageDrawable(activity.getResources().getDrawable(AppResources11.DrawableIds.message_more_icon_fav));
        }
    }

    @Override
    public void applyLabel(TextView tv) {
        if (tv != null) {
            tv.setText(activity.getText(AppResources11.StringIds.message_more_favorite));
        }
    }

    @Override
    public void applyContentDescription(View v) {
        if (v != null) {
            v.setContentDescription(activity.getText(AppResources11.StringIds.message_more_favorite));
        }
    }

    @Override
    public void release() {
    }

    @Override
    protected String getClickEventName() {
        // Identifier reported for clicks on this menu entry.
        return "chat_more_collection_click";
    }

}
