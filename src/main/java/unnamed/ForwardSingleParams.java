/*
 * Params for one message with a message result, plus helpers that build one from an entry of a
 * batch or combine list.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ForwardSingleParams extends ForwardParams<Message, Message> {

    public ForwardSingleParams(Activity activity, Conversation conversation, Message input) {
        super(activity, conversation, input);
    }

    @Override
    public boolean hasEncryptFile() {
        if (!isValid()) {
            return false;
        }
        // Only ENCRYPT_FILE counts; the V2 file type does not.
        ForwardType type = ForwardType.transformation(this.input, this.conversation);
        return type == ForwardType.ENCRYPT_FILE;
    }

    /**
     * Returns null for a null batch. An out-of-range index gives params with a null message, which
     * isValid then rejects. Example: for a list of 3, index 3 gives a null message.
     */
    public static ForwardSingleParams fromBatch(ForwardBatchParams batch, int index) {
        if (batch == null) {
            return null;
        }
        Message message = null;
        if (batch.input != null && index >= 0 && index < batch.input.size()) {
            message = batch.input.get(index);
        }
        return new ForwardSingleParams(batch.activity, batch.conversation, message);
    }

    /**
     * Same rules as fromBatch; activity and conversation are copied from the combine params.
     */
    public static ForwardSingleParams fromCombine(ForwardCombineParams combineParams, int index) {
        if (combineParams == null) {
            return null;
        }
        Message message = null;
        if (combineParams.input != null && index >= 0 && index < combineParams.input.size()) {
            message = combineParams.input.get(index);
        }
        return new ForwardSingleParams(combineParams.activity, combineParams.conversation, message);
    }


}
