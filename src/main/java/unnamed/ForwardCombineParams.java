/*
 * Holds the message list that EncryptForwardDispatcher forwards as one combined send, with a
 * single message as the callback result. Its helpers classify every message through
 * ForwardType.transformation with the params' conversation, and EncryptForwardDispatcher relies on
 * them to decide whether the per-message walk is needed.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class ForwardCombineParams extends ForwardParams<List<Message>, Message> {

    public ForwardCombineParams(Activity activity, Conversation conversation, List<Message> input) {
        super(activity, conversation, input);
    }

    /**
     * Returns true for invalid params, so a caller that needs a real answer checks isValid first,
     * as dispatchNext does.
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
     * Stops at the first file of either version; returns false for invalid params.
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
