package com.alibaba.android.dingtalkim.session.filter;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.Iterator;
import java.util.List;

/**
 * A session list filter told by one rule: the conversations for which isFilter is true are left
 * out of the list, both the loaded conversations and the ones shown.
 */
public abstract class BaseConversationFilter implements IMInterface.ConversationFilter {

    protected abstract boolean isFilter(Conversation conversation);

    @Override
    public void filter(List<Conversation> list) {
        if (list == null) {
            return;
        }
        Iterator<Conversation> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (isFilter(iterator.next())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void filterDisplay(List<DingtalkConversation> list) {
        if (list == null) {
            return;
        }
        Iterator<DingtalkConversation> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (isFilter(iterator.next().mConversation)) {
                iterator.remove();
            }
        }
    }
}
