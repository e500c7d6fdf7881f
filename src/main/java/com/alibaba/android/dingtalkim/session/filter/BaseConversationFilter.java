package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * A conversation list filter that drops every conversation isFilter answers true for, from the
 * conversations and from the display items alike (a display item by the conversation it wraps).
 */
public abstract class BaseConversationFilter implements IMInterface.ConversationFilter {

    /** True drops the conversation from the list. */
    protected abstract boolean isFilter(Conversation conversation);

    @Override
    public void filter(List<Conversation> list) {
        if (list == null) {
            return;
        }
        // Backwards, so a removal never shifts an index still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isFilter(list.get(i))) {
                list.remove(i);
            }
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> list) {
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            DingtalkConversation item = list.get(i);
            if (isFilter(item == null ? null : item.mConversation)) {
                list.remove(i);
            }
        }
    }
}
