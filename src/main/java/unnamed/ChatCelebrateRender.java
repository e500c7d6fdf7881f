/*
 * Drives the chat celebration effect: it looks up the newest unread text message of the current
 * conversation in a CelebrateCache and, depending on isActive, signals ready or stop to its
 * callback. The newest handled message is marked read in its local extras so the effect is not
 * replayed. A QuickCelebrateController shows the effect and calls back through the view and data
 * contracts; a pause there arms a 60-second timer that stops the render, and a resume cancels it.
 * The current item and the @ map without the current user are what the controller reads when a
 * reply is sent.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.scene.FallingView;
import com.alibaba.android.dingtalkim.imtools.scene.SceneRender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 喜闻乐见消息广播动画Render
 *
 */
public class ChatCelebrateRender extends BaseSceneRender implements CelebrateContract.CelebrateViewCallback,
    CelebrateContract.CelebrateDataProvider {
    private CelebrateCache cache;

    private QuickCelebrateController sceneView;

    private Handler handler;

    /**
     * Handler what code of the delayed auto-stop message.
     */
    private static final int MESSAGE_WHAT_STOP = 1000;

    /**
     * Null means nothing to show; stop, read messages, non-text messages and failed lookups leave
     * it null.
     */
    private CelebrateItem currentCelebrate;
    private Map<Long, String> currentAtOpenIds;// 当前消息atOpenIds集合
    private Activity activity;

    /**
     * Registered so the cache has a listener, but a refreshed list does nothing here; it only
     * affects later lookups.
     */
    private CelebrateCache.CacheChangeListener cacheListener = new CelebrateCache.CacheChangeListener() {
        @Override
        public void onCacheChanged() {
        }
    };

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_STOP:
                    // Drops any other queued stop before notifying, so one stop is delivered.
                    handler.removeMessages(MESSAGE_WHAT_STOP);
                    notifyRenderStop();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public ChatCelebrateRender(Activity activity, InputPanelView inputPanelView, FallingView flCelebrate,TextView animateView,View moveView) {
        this.activity = activity;
        // Each render builds its own cache, which loads, syncs and subscribes to settings when
        // created.
        cache = new CelebrateCache(activity);
        cache.setListener(cacheListener);
        sceneView = new QuickCelebrateController(inputPanelView, flCelebrate, animateView, moveView);
        sceneView.setProvider(this); //  get回调数据方法 主动调用
        sceneView.setSendListener(this); //  点击view回调 被动调用
        // new Handler(callback) binds to the calling thread's Looper, so the stop message runs on
        // that thread.
        handler = new Handler(handlerCallback);
    }

    @Override
    public void start() {
        sceneView.showCelebrate();

        handler.removeMessages(MESSAGE_WHAT_STOP);
        // Restarts the 60 000 ms timer; unless stop or a resume cancels it, the handler calls
        // notifyRenderStop.
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_STOP, 60 * 1000l);
    }

    @Override
    public void stop() {
        // Clearing the item makes isActive false until another match arrives.
        currentCelebrate = null;
        sceneView.hideCelebrate();
        handler.removeMessages(MESSAGE_WHAT_STOP);
    }

    @Override
    public void setConversation(Conversation conversation) {
        // 判断会话是否切换
        String newConversationId = conversation == null ? null : conversation.conversationId();
        boolean conversationChange = false;
        // 当前会话和之前会话不同时
        if (!TextUtils.isEmpty(conversationId) || !TextUtils.isEmpty(newConversationId)) {
            if (TextUtils.isEmpty(newConversationId) || TextUtils.isEmpty(conversationId)) {
                conversationChange = true;
            } else {
                if (!newConversationId.equals(conversationId)) {
                    conversationChange = true;
                }
            }
        }
        // The ids are compared before the conversation is passed to the base class.
        super.setConversation(conversation);
        if (conversationChange) {
            // 会话切换后清空展示内容并停止
            sceneView.setMediaList(null);
            notifyRenderStop();
        }
    }

    @Override
    public boolean isActive() {
        // Needs a valid special-type item whose first quick-like button icon is already cached;
        // get(0) is only reached after isValid and isSpecialType pass.
        return currentCelebrate != null && currentCelebrate.isValid() && currentCelebrate.isSpecialType() 
        && MediaImageUtils.hasCachedImage(currentCelebrate.quickLikes.get(0).buttonIcon);
    }

    @Override
    public void release() {
        cache.setListener(null);
        cache.unregisterSettingsListener();
        handler.removeMessages(MESSAGE_WHAT_STOP);
    }

    @Override
    public SceneRender.STATE getState() {
        // Reports ANIMATING while the user touches the view, which makes the dispatcher defer
        // switching away from this render.
        return sceneView.isTouching() ? SceneRender.STATE.ANIMATING : SceneRender.STATE.NORMAL;
    }

    @Override
    public CelebrateItem getCelebrateObject() {
        return currentCelebrate;
    }

    @Override
    public Map<Long, String> getAtOpenIds() {
        return currentAtOpenIds;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        // A resume from the controller cancels the auto-stop so the effect stays during
        // interaction.
        notifyRenderStart();
        handler.removeMessages(MESSAGE_WHAT_STOP);
    }

    @Override
    public void onPause() {
        // A pause rearms the 60-second auto-stop.
        notifyRenderEnd();
        handler.removeMessages(MESSAGE_WHAT_STOP);
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_STOP, 60 * 1000l);
    }

    /**
     * 重写 InputView 回调方法
     *
     * @param content
     */
    @Override
    public void onContentSubmitted(String content, Map<Long, String> atOpenIds) {
        // Sends only with a current item and a sender that has a peer; the view is reset and
        // refreshed either way.
        if (currentCelebrate != null && chatMessageSender != null && chatMessageSender.hasPeer()) {
                chatMessageSender.sendTextPlain(content, atOpenIds);
                ArtifactLocator.getStatistics().ctrlClicked("chat_celebrate_birthday_longpress");
        }
        sceneView.reset();
        sceneView.refreshContent();
    }

    @Override
    public void onDataChanged(List<com.alibaba.wukong.im.Message> messages, final MessageListener.DataType type) {
        super.onDataChanged(messages, type);
        // Only the newest message of the current conversation is considered.
        com.alibaba.wukong.im.Message latest = MessageUtils.findLastMessage(messages, conversationId);
        if (latest == null || !hasConversation()) {
            return;
        }
        // An already read message clears the effect and returns before markRead, which would have
        // nothing to do.
        if (isRead(latest)) {
            // 已读不需要展示特效
            currentCelebrate = null;
            currentAtOpenIds = null;
            sceneView.setMediaList(getKeywords(currentCelebrate));
            notifyRenderStop();
            return;
        }
        // type() == 1 together with the TextContent check guards the cast below.
        if (latest.messageContent() != null && latest.messageContent().type() == 1 // 必须是文本
            && latest.messageContent() instanceof MessageContent.TextContent) {
            String emotionKey = ((MessageContent.TextContent)latest.messageContent())
                .text();
            currentCelebrate = cache.findCelebrate(emotionKey);
            sceneView.setMediaList(getKeywords(currentCelebrate));

            // 仅对isPrimaryType的活动记录对应的@
            if (currentCelebrate != null && currentCelebrate.isPrimaryType()) {
                // Only primary-type items keep mentions; with current uid 9, a map {7=a, 9=b}
                // becomes {7=a}.
                currentAtOpenIds = copyAtMapExcludingSelf(latest.atOpenIds());
            } else {
                currentAtOpenIds = null;
            }

            if (isActive()) { // 满足文字内容相匹配的同时，也需要判断是否有满足条件的缓存图片
                notifyRenderReady();
            } else {
                notifyRenderStop();
            }
        } else {
            // 不是文本消息，直接进行停止
            currentCelebrate = null;
            currentAtOpenIds = null;
            sceneView.setMediaList(getKeywords(currentCelebrate));
            notifyRenderStop();
        }
        // Marking the newest message read keeps later change events for it from triggering the
        // effect again.
        markRead(latest);
    }

    private boolean hasConversation() {
        return !TextUtils.isEmpty(conversationId);
    }

    @Override
    public void onDataLoaded(List<com.alibaba.wukong.im.Message> messages) {
        super.onDataLoaded(messages);
        if (!hasConversation() || messages == null || messages.isEmpty()) {
            return;
        }
        List<com.alibaba.wukong.im.Message> targets = new ArrayList<com.alibaba.wukong.im.Message>();
        // Only the last 20 messages are scanned, newest first; with 50 messages, indices 49 down
        // to 30 are checked.
        if (messages.size() > 20) { // 目标消息只看后面，最新的消息是：size-1
            targets.addAll(messages.subList(messages.size() - 20,
                messages.size()));
        } else {
            targets.addAll(messages);
        }
        // Messages of other conversations are skipped; the scan stops at the first read message or
        // the first text that matches an item, and non-matching text moves on to older messages.
        // If nothing matches, currentCelebrate ends as null with no stop notification.
        for (int i = targets.size() - 1; i >= 0; i--) {
            com.alibaba.wukong.im.Message message = targets.get(i);
            if (message == null || message.conversation() == null
                || TextUtils.isEmpty(message.conversation().conversationId())
                || !message.conversation().conversationId().equals(conversationId)) {
                continue;
            }

            if (isRead(message)) {
                // 已读不需要展示特效
                currentCelebrate = null;
                currentAtOpenIds = null;
                sceneView.setMediaList(getKeywords(currentCelebrate));
                notifyRenderStop();
                break;
            }
            if (message.messageContent() != null && message.messageContent().type() == 1
                && message.messageContent() instanceof MessageContent.TextContent) {
                String emotionKey = ((MessageContent.TextContent)message.messageContent())
                    .text();
                currentCelebrate = cache.findCelebrate(emotionKey);
                if (currentCelebrate != null) {
                    sceneView.setMediaList(getKeywords(currentCelebrate));
                    // 仅对isPrimaryType的活动记录对应的@
                    if (currentCelebrate.isPrimaryType()) {
                        currentAtOpenIds = copyAtMapExcludingSelf(message.atOpenIds());
                    } else {
                        currentAtOpenIds = null;
                    }

                    if (isActive()) {
                        notifyRenderReady();
                        break;
                    } else {
                        notifyRenderStop();
                        break;
                    }
                }
            }
        }

        // The last target is marked read even when it belongs to another conversation or did not
        // match.
        if (targets.size() > 0) { // 把最后一条消息标记为已读
            com.alibaba.wukong.im.Message latest = targets.get(targets.size() - 1);
            markRead(latest);
        }
    }

    private List<String> getKeywords(CelebrateItem currentCelebrate) {
        if (currentCelebrate != null) {
            // The media list handed to the controller is the item's falling image list.
            return currentCelebrate.fallImages;
        }
        return null;
    }

    private boolean isRead(com.alibaba.wukong.im.Message message) {
        // A message counts as read when its local extra local_extra_chat_scene_read equals "1".
        return (message != null
            && message.localExtras() != null && "1".equals(message.localExtras().get("local_extra_chat_scene_read")));
    }

    private void markRead(com.alibaba.wukong.im.Message message) {
        if (message == null || isRead(message)) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("local_extra_chat_scene_read", "1");
        message.updateLocalExtrasByKeys(map, false);
    }

    /**
     * Null or empty input gives null; otherwise a copy is edited, so the message's own map keeps
     * the current user.
     */
    private Map copyAtMapExcludingSelf(Map<Long, String> messageAtOpenId) {
        if (messageAtOpenId == null || messageAtOpenId.isEmpty()) {
            return null;
        }

        Map<Long, String> copiedAtOpenIds = new HashMap<Long, String>(messageAtOpenId);
        long currentUserId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        // 剔除掉消息@中的自己
        copiedAtOpenIds.remove(currentUserId);
        return copiedAtOpenIds;
    }

}
