/*
 * After a reply message is sent, tags it with attributes that link it to the answer it came from:
 * the source message id, a reply type and the answer id. Nothing is appended when the answer or
 * its result is null.
 */
package unnamed;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.HashMap;
import java.util.Map;

public class AnswerContextMessageHandler extends MarkdownReplyHandler {
    private final ServiceGroupAnswer info;
    public AnswerContextMessageHandler(ServiceGroupAnswer info) {
        super(info);
        this.info = info;
    }

    @Override
    protected void onMessageSent(Message message) {
        super.onMessageSent(message);
        if (info == null || info.result == null) {
            return;
        }

        ServiceGroupAnswer.AnswerResult result = info.result;
        Map<String, String> extension = new HashMap<>();
        extension.put("svc_grp_context_msgid", String.valueOf(result.msgId));
        // The reply type is 1 when the answer was sent directly and 2 otherwise.
        extension.put("svc_grp_context_reply_type", String.valueOf(result.isSendDirectly ? 1 : 2));

        extension.put("svc_grp_context_answer_id", result.answerId);

        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, message.tag(), extension);
    }
}
