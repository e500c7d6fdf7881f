/*
 * Sends a message whose content is reply content to the params' conversation using the message's
 * own sendTo. The result is reported through succeed or failWithCode. The send callback is wrapped
 * with the activity only when the activity is still valid.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

// 文本加密消息转文本加密消息
public class ForwardReplyTextTask extends ForwardTask<Message> {

    @Override
    public void execute(final ForwardParams rawParams) {
        // Null params return with no callback.
        if (rawParams == null) {
            return;
        }
        if (!rawParams.isValid()) {
            failIncorrect(rawParams);
            return;
        }
        if (!(rawParams instanceof ForwardSingleParams)) {
            fail(rawParams, "Params must be ForwardSingleParams");
            return;
        }
        ForwardSingleParams params = (ForwardSingleParams) rawParams;
        Message message = params.input;

        // Only reply content is sent. Any other content is reported as a failure.
        if (!(message.messageContent() instanceof MessageContent.ReplyMessageContent)) {
            fail(rawParams, "Message content must be ReplyMessageContent");
            return;
        }
        // The result and failure are passed on to the params callback; failures are also logged.
        Callback<Message> callback = new Callback<Message>() {
            @Override
            public void onProgress(Message message, int progress) {

            }

            @Override
            public void onSuccess(Message message) {
                succeed(params, message);
            }

            @Override
            public void onException(String code, String reason) {
                failWithCode(params, code, reason);
                String token = TextHelper.concat("ForwardBatchEncryptTextTask", "failed, code=", code,
                        ", reason=", reason);
                TraceLogger2.logError("im", "ForwardBatchEncryptTextTask", token);
            }
        };

        if (ToastUtils5.isActivityValid(params.activity)) {
            // Wrapped with the activity through ArtifactLocator only when ToastUtils5 reports the
            // activity valid; otherwise the plain callback is used.
            callback = ArtifactLocator.newCallback(callback, Callback.class, params.activity);
        }
        message.sendTo(params.conversation, callback);
    }
}
