/*
 * Reply info that carries one AnswerResult, an immutable group of a message id, an answer id and a
 * send-directly flag, each set once in its constructor.
 */
package unnamed;

public class ServiceGroupAnswer extends MarkdownReplyInfo {
    public final AnswerResult result;

    public ServiceGroupAnswer(AnswerResult answerResult) {
        result = answerResult;
    }

    public static final class AnswerResult {
        public final long msgId;
        public final String answerId;
        public final boolean isSendDirectly;

        public AnswerResult(long msgId, String answerId, boolean isSendDirectly) {
            this.msgId = msgId;
            this.answerId = answerId;
            this.isSendDirectly = isSendDirectly;
        }
    }
}
