package unnamed;

import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/**
 * What the rows of the conversation list tell the list: an action of a row (the time-span row
 * showing its hide button, by the user or when bound) and a click on a conversation's own control.
 */
public interface SessionItemListener {

    void onItemAction(int position, boolean isUserAction, TextView view, DingtalkConversation conversation);

    void onConversationClick(DingtalkConversation conversation);
}
