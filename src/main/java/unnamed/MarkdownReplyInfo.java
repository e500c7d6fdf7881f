/*
 * Reply context that carries what a reply handler needs to send a quoted reply, and passes close()
 * on to an optional close listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wukong.idl.im.models.AuthMediaParam;

import java.util.Map;

public class MarkdownReplyInfo extends ResponsePanelController.ResponseContext {

    public View targetView;
    public ReplyHandler replyHandler;
    public Map<Long, String> atOpenIds;
    public String replyText;
    public Map<String, AuthMediaParam> mediaParams;
    public String senderNick;
    public ReplyCloseListener closeListener;

    public void setCloseListener(ReplyCloseListener replyCloseListener) {
        closeListener = replyCloseListener;
    }

    public void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public interface ReplyCloseListener {
        void onClose();
    }

    /**
     * Both handlers return without sending unless a target view, source message and handler are
     * set and the quoted text is non-empty.
     */
    public boolean isValid() {
        return null != targetView && null != getMessage() && null != replyHandler && !TextUtils.isEmpty(replyText);
    }

}
