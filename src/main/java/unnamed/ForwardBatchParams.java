/*
 * Holds a list of messages to forward together, with a list of messages as the callback result.
 * Two helpers classify the list by calling ForwardType.transformation on each message with the
 * params' conversation.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class ForwardBatchParams extends ForwardParams<List<Message>, List<Message>> {

    public ForwardBatchParams(Activity activity, Conversation conversation, List<Message> input) {
        super(activity, conversation, input);
    }

    /**
     * Invalid params count as all normal. Otherwise the scan stops at the first message whose type
     * is not NORMAL and returns false.
     */
    public boolean isAllNormal() {
        if (!isValid()) {
            return true;
        }
        boolean result = true;
        for (Message message : this.input) {
            ForwardType type = ForwardType.transformation(message, this.conversation);
            if (type != ForwardType.NORMAL) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Both ENCRYPT_FILE and ENCRYPT_FILE_V2 count here, unlike ForwardSingleParams, which checks
     * only the first. Invalid params report false.
     */
    @Override
    public boolean hasEncryptFile() {
        if (!isValid()) {
            return false;
        }
        boolean result = false;
        for (Message message : this.input) {
            ForwardType type = ForwardType.transformation(message, this.conversation);
            if (type == ForwardType.ENCRYPT_FILE || type == ForwardType.ENCRYPT_FILE_V2) {
                result = true;
                break;
            }
        }
        return result;
    }
}
