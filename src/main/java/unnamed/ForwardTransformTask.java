/*
 * Forwards one message or a list of messages in a single batch call to
 * MessageService.forwardWithTransformBatch for the target conversation id. A single message is
 * wrapped in a one-element list for that call. On success the single case gets the first returned
 * message, and the batch case gets the whole list.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

public class ForwardTransformTask extends ForwardTask {
    @Override
    public void execute(ForwardParams rawParams) {
        if (rawParams == null) {
            return;
        }
        if (!rawParams.isValid()) {
            failIncorrect(rawParams);
            return;
        }
        // Combine and map params are rejected, so the two casts below are always safe.
        if (!(rawParams instanceof ForwardBatchParams) && !(rawParams instanceof ForwardSingleParams)) {
            fail(rawParams, "Params must be ForwardBatchParams or ForwardSingleParams");
            return;
        }
        // Recorded once, so the callback knows which shape of result to deliver.
        final boolean isSingle = rawParams instanceof ForwardSingleParams;
        final ForwardParams params = rawParams;
        List<Message> messages;
        // A new list is made, so the params' input message is not changed by the wrap.
        if (isSingle) {
            messages = new ArrayList<>();
            messages.add(((ForwardSingleParams) params).input);
        } else {
            messages = ((ForwardBatchParams) params).input;
        }
        // The conversation is known to be non-null because isValid passed.
        IMEngine.getIMService(MessageService.class).forwardWithTransformBatch(messages,
                params.conversation.conversationId(),
                new Callback<List<Message>>() {
                    @Override
                    public void onProgress(List<Message> messages, int progress) {

                    }

                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (isSingle) {
                            // An empty or null returned list fails the single case, with an empty
                            // code.
                            if (messages != null && messages.size() > 0) {
                                succeed(params, messages.get(0));
                            } else {
                                failWithCode(params, "", "receive messages is empty");
                            }
                        } else {
                            // The batch case passes the returned list as it is, even when it is
                            // empty or null.
                            succeed(params, messages);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // The error is passed to the params callback and then logged.
                        failWithCode(params, code, reason);
                        String token = TextHelper.concat("ForwardCombineTask", "forward failed, code=", code,
                                ", reason=", reason);
                        TraceLogger2.logError("im", "ForwardCombineTask", token);
                    }
                });
    }
}
