/*
 * Forwards one message using a task built by ForwardTaskFactory from the message and conversation.
 * The task's result goes to the params callback, and errors are also logged. When the factory
 * returns no task, the params fails at once.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

public class ForwardServiceTask extends ForwardTask<Message> {
    @Override
    public void execute(ForwardParams rawParams) {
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
        // The factory decides which send task to use from the message and the target conversation.
        EncryptForwardTask forwardTask = ForwardTaskFactory.create(params.input, params.conversation);
        if (forwardTask != null) {
            forwardTask.send(new Callback<Message>() {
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
                    String token = TextHelper.concat("ForwardBatchEncryptFileTask", "send failed, code=", code,
                            ", reason=", reason);
                    TraceLogger2.logError("im", "ForwardBatchEncryptFileTask", token);
                }
            });
        } else {
            // No task was made, so the failure reports code "1001" with a reason saying the source
            // content is null.
            failWithCode(params, String.valueOf(1001), " forward source msg content null");
        }
    }
}
