/*
 * Coordinates which of two scene renders is shown, using one callback set per render so the
 * dispatcher knows which render raised an event. When a render pauses, the other is stopped and
 * the pausing one started if it is active, unless the other is animating; then the switch is
 * stored as a pending task and retried from either render's onStop. Starting either render
 * notifies the DispatchListener. Conversation, message and visibility events are forwarded to both
 * renders, except that the chat scene render gets no conversation when ChatMessageSender.isTagged
 * is true.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.scene.SceneRender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.List;

/**
 * 喜闻乐见消息dispatcher
 *
 */
public class CelebrateSceneDispatcher {
    private BaseSceneRender quickPraiseRender;
    private BaseSceneRender chatSceneRender;
    /**
     * Holds one deferred switch; a later deferral overwrites an earlier task that has not run yet.
     */
    private Runnable pendingTask;
    /**
     * quickPraiseRender给出的回调
     */
    private SceneRender.SceneRenderCallback quickPraiseCallback = new SceneRender.SceneRenderCallback() {
        @Override
        public void onStart() {
            // Any start of this render is reported to the listener as onFinished, when a listener
            // is set.
            if (listener != null) {
                listener.onFinished();
            }
        }

        @Override
        public void onStop() {
            runPendingTask();
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {
            if (chatSceneRender.getState() == SceneRender.STATE.ANIMATING) {// 如果chatSceneRender在展示,等它展示完
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // Calls this same onPause again later, so the animating check repeats when
                        // a render stops instead of assuming the other is done.
                        onPause();
                    }
                };
            } else {
                // 如果quickPraiseRender是激活状态,停止chatSceneRender并开始展示quickPraiseRender
                if (quickPraiseRender.isActive()) {
                    chatSceneRender.stop();
                    quickPraiseRender.start();
                }
            }
        }
    };

    /**
     * chatSceneRender给出的回调
     */
    private SceneRender.SceneRenderCallback chatSceneCallback = new SceneRender.SceneRenderCallback() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onFinished();
            }
        }

        @Override
        public void onStop() {
            runPendingTask();
        }

        @Override
        public void onResume() {
            // A chat scene resume hands the display to the quick praise render without checking
            // whether it is active.
            chatSceneRender.stop();
            quickPraiseRender.start();
        }

        @Override
        public void onPause() {
            if (quickPraiseRender.getState() == SceneRender.STATE.ANIMATING) {// 如果quickPraiseRender在展示，等它展示完
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // Reruns this pause handler later, so the state check repeats once a
                        // render stops.
                        onPause();
                    }
                };
            } else {
                // 如果chatSceneRender是激活状态,停止quickPraiseRender并开始展示chatSceneRender
                if (chatSceneRender.isActive()) {
                    quickPraiseRender.stop();
                    chatSceneRender.start();
                }
            }
        }
    };

    private DispatchListener listener;

    /**
     * 构造器
     */
    public CelebrateSceneDispatcher(BaseSceneRender quickPraiseRender, BaseSceneRender chatSceneRender,
                                DispatchListener listener) {

        // Both renders are required because every callback dereferences the other render; the
        // listener may be null.
        if (quickPraiseRender == null || chatSceneRender == null) {
            throw new RuntimeException("quickPraiseRender or chatSceneRender cannot be null");
        }
        this.quickPraiseRender = quickPraiseRender;
        this.chatSceneRender = chatSceneRender;
        this.listener = listener;
        this.quickPraiseRender.setRenderListener(quickPraiseCallback);
        this.chatSceneRender.setRenderListener(chatSceneCallback);
    }

    /**
     * 设置chatMessageSender
     */
    public void setMessageSender(ChatMessageSender messageSender) {
        quickPraiseRender.setChatMessageSender(messageSender);
        chatSceneRender.setChatMessageSender(messageSender);
    }

    /**
     * 聊天窗口切换调用
     */
    public void onConversationChanged(Conversation conversation) {
        if (conversation == null) { // conversation是空的，先把之前的conversation清理一下
            quickPraiseRender.setConversation((Conversation) null);
            chatSceneRender.setConversation((Conversation) null);
            return;
        }
        quickPraiseRender.setConversation(conversation);
        // Tagged conversations reach only the quick praise render; the chat scene render is
        // detached with null.
        if (ChatMessageSender.isTagged(conversation)) {
            chatSceneRender.setConversation((Conversation) null);
        } else {
            chatSceneRender.setConversation(conversation);
        }

    }

    /**
     * 执行动画完成后的任务
     */
    private void runPendingTask() {
        // This is called from either render's onStop. The task runs at most once, and the slot is
        // emptied before it runs.
        if (pendingTask != null) {
            Runnable task = pendingTask;
            // Clearing the slot before running lets the task store a new pending task that is not
            // wiped afterwards.
            pendingTask = null;
            task.run();
        }
    }

    /**
     * 通知两个render可见
     */
    public void show() {
        quickPraiseRender.onVisible();
        chatSceneRender.onVisible();
    }

    /**
     * 释放两个render
     */
    public void hide() {
        // Releases both renders rather than stopping them; show only reports visibility and does
        // not reverse this.
        quickPraiseRender.release();
        chatSceneRender.release();
    }

    /**
     * 更新的消息回来时调用
     *
     * @param messages 更新的消息
     * @param type     类型，具体参考type定义
     */
    public void onMessagesChanged(List<Message> messages, MessageListener.DataType type) {
        // Both renders get every change and each decides whether the messages concern it.
        quickPraiseRender.onDataChanged(messages, type);
        chatSceneRender.onDataChanged(messages, type);
    }

    /**
     * 更新消息后的回调
     *
     * @param messages 消息列表
     */
    public void onNewMessages(List<Message> messages) {
        quickPraiseRender.onDataLoaded(messages);
        chatSceneRender.onDataLoaded(messages);
    }

    /**
     * 结束监听者
     */
    public interface DispatchListener {
        void onFinished();
    }

}
