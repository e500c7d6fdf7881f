/*
 * Single-message params that need no conversation. The encrypted-file type is worked out with a
 * null conversation, which suits the local download step used by BatchForwardDispatcher.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.forward.ForwardType;
import com.alibaba.wukong.im.Message;

public class ForwardLocalSingleParams extends ForwardSingleParams {

    public ForwardLocalSingleParams(Activity activity, Message input) {
        super(activity, null, input);
    }

    @Override
    public boolean isValid() {
        // Drops the conversation check of ForwardParams, since the constructor always passes null.
        return activity != null && input != null;
    }

    @Override
    public boolean hasEncryptFile() {
        if (!isValid()) {
            return false;
        }
        // Only ENCRYPT_FILE counts; the conversation passed here is always null.
        ForwardType type = ForwardType.transformation(this.input, this.conversation);
        return type == ForwardType.ENCRYPT_FILE;
    }
}
