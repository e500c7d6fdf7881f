/*
 * Re-sends the text of a text message as a plain text message to the params' conversation. Before
 * sending, the mentions are rewritten from the message's atOpenIds. The result reaches the params
 * callback through the sender's listener.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

// 文本加密消息转文本加密消息
public class ForwardTextTask extends ForwardTask<Message> {

    @Override
    public void execute(ForwardParams rawParams) {
        // A null params is dropped with no callback.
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
        final ForwardSingleParams params = (ForwardSingleParams) rawParams;
        final Message message = params.input;

        MessageContent messageContent = message.messageContent();
        String text = null;
        // Only TextContent yields text; any other content leaves text null.
        if (messageContent instanceof MessageContent.TextContent) {

            MessageContent.TextContent textContent = (MessageContent.TextContent) messageContent;
            text = textContent.text();

        }
        // Only non-empty text is sent; in the other cases the method returns without calling the
        // callback.
        if (!TextUtils.isEmpty(text)) {
            Map<Long, String> uids = message.atOpenIds();
            // The mentioned ids from atOpenIds are replaced in the text by
            // TextHelper.replaceAtUids.
            text = TextHelper.replaceAtUids(text, uids);
            ChatMessageSender sender = new ChatMessageSender(params.conversation);
            sender.setListener(new ChatMessageSender.SendListener() {

                @Override
                public void onSent(Message message) {
                    succeed(params, message);
                }

                @Override
                public void onFailed(Message message, String code, String reason) {
                    failWithCode(params, code, reason);
                    String token = TextHelper.concat("ForwardBatchEncryptTextTask", "failed, code=", code,
                            ", reason=", reason);
                    TraceLogger2.logError("im", "ForwardBatchEncryptTextTask", token);
                }

                @Override
                public void onProgress3(Message message, int i) {

                }
            });
            // Sent with null as the second argument to sendTextPlain.
            sender.sendTextPlain(text, null);
        }
    }
}
