/*
 * Holds a titled list of display conversations that the loader fills with addConversation and
 * sorts once with sortConversations, and that the adapter then reads by index.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 会话组，包含一组会话及其标题
 */
public class ConversationGroup {

    // 用于存储所有的会话信息
    private List<DingtalkConversation> conversations = new ArrayList<DingtalkConversation>();
    // 组的标题
    public String title;

    public ConversationGroup(String title) {
        this.title = title;
    }

    public void addConversation(DingtalkConversation conversation) {
        this.conversations.add(conversation);
    }

    /**
     * A position at or past the end gives null; a negative position passes the check and List.get
     * throws IndexOutOfBoundsException.
     */
    public DingtalkConversation getConversation(int position) {
        // 如果会话的总数大于给定的position位置，则获取对应的DingtalkConversation，否则返回null
        return this.conversations.size() > position ? this.conversations.get(position) : null;
    }

    public int getConversationCount() {
        return conversations.size();
    }

    public void sortConversations() {
        // 按会话标题的拼音顺序进行排列
        Collections.sort(conversations, new ConversationComparator2());
    }
}
