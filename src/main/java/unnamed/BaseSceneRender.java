/*
 * Base for scene renderers that holds the current conversation, a cached copy of its id and a
 * message sender, and forwards render lifecycle events to an optional callback. Subclasses call
 * the protected notify methods, and each one does nothing while no listener is set. The data and
 * visibility hooks are empty defaults for subclasses to override, and only getState must be
 * implemented.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.scene.SceneRender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.List;

public abstract class BaseSceneRender implements SceneRender {

    protected Conversation conversation;
    /**
     * Kept in step with conversation by setConversation and null whenever the conversation is
     * null, so subclasses can read it without calling conversationId() again.
     */
    protected String conversationId;
    protected ChatMessageSender chatMessageSender;

    private SceneRender.SceneRenderCallback renderListener;


    public void setChatMessageSender(ChatMessageSender chatMessageSender) {
        this.chatMessageSender = chatMessageSender;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        conversationId = conversation == null ? null : conversation.conversationId();
    }

    public void setRenderListener(SceneRender.SceneRenderCallback listener) {
        this.renderListener = listener;
    }

    /**
     * Listener may be set or cleared at any time, so every notify method checks it for null at
     * call time.
     */
    protected void notifyRenderStart() {
        if (renderListener != null) {
            renderListener.onStart();
        }
    }

    protected void notifyRenderEnd() {
        if (renderListener != null) {
            renderListener.onStop();
        }
    }

    protected void notifyRenderReady() {
        if (renderListener != null) {
            renderListener.onPause();
        }
    }

    protected void notifyRenderStop() {
        if (renderListener != null) {
            renderListener.onResume();
        }
    }

    public void onDataChanged(List<Message> changedData, MessageListener.DataType type) {}

    public void onDataLoaded(List<Message> changedData) {}

    public void onVisible() {}

    abstract public SceneRender.STATE getState();

}
