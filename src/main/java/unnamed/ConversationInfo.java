/*
 * Plain data holder for a conversation's id, title, avatar URL and member ids.
 */
package unnamed;

import java.util.List;

public class ConversationInfo {
    public String avatarUrl;
    public List<Long> memberIds;
    public String title;
    public long conversationId;
}
