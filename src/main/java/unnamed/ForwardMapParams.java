/*
 * Holds a message list with no conversation, whose callback receives a map from message id string
 * to ContentModel. BatchForwardDispatcher validates it, classifies its messages and calls
 * deliverResult with either null or the collected map.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ForwardMapParams extends ForwardParams<List<Message>, Map<String, ContentModel>> {

    public ForwardMapParams(Activity activity, List<Message> input) {
        super(activity, null, input);
    }

    @Override
    public boolean isValid() {
        // Same as the base check without the conversation, which this class never sets. A
        // non-empty list still remains required.
        return activity != null &&
                input != null &&
                (!(input instanceof Collection) || !((Collection) input).isEmpty());
    }

    /**
     * The types come from ForwardType.transformation with the conversation field, which is null
     * for this class. Invalid params return true.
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

    @Override
    public boolean hasEncryptFile() {
        if (!isValid()) {
            return false;
        }
        boolean result = false;
        if (this.input != null) {
            for (Message message : this.input) {
                // Passes null directly, matching how the dispatcher classifies these messages;
                // only ENCRYPT_FILE counts here.
                ForwardType type = ForwardType.transformation(message, null);
                if (type == ForwardType.ENCRYPT_FILE) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void deliverResult(Map<String, ContentModel> result) {
        // With no callback set, the result is dropped.
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }
}
