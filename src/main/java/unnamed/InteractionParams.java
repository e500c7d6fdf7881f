/*
 * Plain value holder passed to TopicPageOpener; each caller sets the two constructor ids and then
 * only the extra fields its entry point uses.
 */
package unnamed;

public class InteractionParams {
    public String conversationId;
    public long topicId;

    public String source;
    public String emotionName;
    public long sourceMessageId;

    public long createdAt;
    public long messageId;
    public long senderId;

    public long replyMessageId;
    public boolean isReply;

    public InteractionParams(String conversationId, long topicId) {
        this.conversationId = conversationId;
        this.topicId = topicId;
    }
}
