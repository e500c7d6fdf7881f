/*
 * Switches the chat screen into multi-select mode through the activity's SelectionManager.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 多选 路由
 *
 */
public class MultiSelectMenuAction implements ChatMenuHandler {

    @Override
    public void handle(Context context, Conversation c, Message message, long startConvTime, MenuPopupConfig menuPopupConfig, MenuItem2 menuObject) {
        // Tracking runs before the null checks, so the click is recorded even when nothing else
        // happens.
        ChatTrackingUtils.trackClick(c, "more_multiselect_click");
        if (c != null && message != null && context instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity activity = (ChatMsgBaseActivity) context;
            // The helper may be null, in which case the menu choice does nothing after tracking.
            SelectionManager helper = activity.getBackgroundHelper();
            if (helper != null) {
                // Multi-select opens with this message as its only selection.
                helper.startSelection();
                helper.setSelected(message, true, menuPopupConfig.rootView);
            }
        }
    }
}
