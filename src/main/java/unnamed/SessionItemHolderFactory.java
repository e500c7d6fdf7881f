package unnamed;

import android.app.Activity;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

/**
 * The row of each display type of the conversation list: 4 a category's title row, 5 a
 * recruitment conversation (tag 21), every other type a conversation row.
 */
public class SessionItemHolderFactory {

    public static SessionItemHolder create(int viewType, Activity activity, AbsListView parent, SessionItemListener listener,
            List<DingtalkConversation> items, boolean showBottomLine) {
        switch (viewType) {
            case 4:
                return new CategoryViewHolder(activity, parent, listener, items);
            case 5:
                return new RecruitmentSessionItem(activity, parent, listener, items, showBottomLine);
            default:
                return new ConversationListItem(activity, parent, listener, items, showBottomLine);
        }
    }
}
