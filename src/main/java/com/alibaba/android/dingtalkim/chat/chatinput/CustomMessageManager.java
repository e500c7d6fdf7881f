/*
 * Routes chat input requested from outside a conversation screen: custom text with @ targets,
 * replies to a specific message, and emotion notifications. Conversation screens register through
 * addListener, which records the conversation id in cids and the listener in listeners. A
 * registered id makes dispatch post to MainHandler2 and call every listener. Otherwise the
 * foreground activity is sent to the conversation page with the data in a Bundle. Weex requests
 * bypass both paths through InputTextDispatcher behind a gray-feature switch. Copy-on-write
 * collections let posted loops iterate while other threads add or remove entries.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.models.ReplyMessageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.InputTextDispatcher;
import unnamed.MapUtils;
import unnamed.MainHandler2;

public class CustomMessageManager {

    /**
     * Serializable JSON model whose @ list is keyed by strings, because JSON object keys are
     * strings.
     */
    public static class CustomMessage implements Serializable {

        /**
         *	经过JSON序列化后的@人名单.
         */
        @JSONField(name = "atOpenIds")
        public Map<String, Object> atOpenIds;

        /**
         *	自定义模版列表.
         */
        @JSONField(name = "templates")
        public List<Map<String, String>> templates;

        /**
         * Returns atOpenIds through MapUtils.convertStringKeysToLong, giving the Long-keyed map
         * type that dispatchCustomMessage and the listener callbacks take.
         */
        public Map<Long, String> convert() {
            return MapUtils.convertStringKeysToLong(atOpenIds);
        }
    }

    /**
     * Every callback receives the conversation id, because listeners are not bound to a
     * conversation and each one gets every dispatch.
     */
    public interface CustomMessageListener {
        public void onEmotion(String conversationId, String emotionName);

        public void onCustomMessage(String conversationId, String message, Map<Long, String> atOpenIds);

        public void onReplyMessage(String conversationId, long messageId, boolean appendAtSenderInfo, String currentText, Map<Long, String> atOpenIds);
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CustomMessageManager instance = null;

    /**
     * A conversation id is stored once, not counted, so a single removeListener for an id
     * unregisters it even if addListener was called for it twice.
     */
    private Set<String> cids = new CopyOnWriteArraySet<String>();

    private List<CustomMessageListener> listeners = new CopyOnWriteArrayList<CustomMessageListener>();

    private CustomMessageManager() {
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static final CustomMessageManager getInstance() {
        if (instance == null) {
            synchronized (CustomMessageManager.class) {
                if (instance == null) {
                    instance = new CustomMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty id or a null listener is ignored, and a listener already present is not added
     * again.
     */
    public void addListener(String conversationId, CustomMessageListener listener) {
        if (!TextUtils.isEmpty(conversationId) && listener != null) {
            cids.add(conversationId);

            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(String conversationId, CustomMessageListener listener) {
        if (!TextUtils.isEmpty(conversationId) && listener != null) {
            cids.remove(conversationId);

            listeners.remove(listener);
        }
    }

    public boolean isCidRegistered(String conversationId) {
        return cids.contains(conversationId);
    }

    /**
     * A registered conversation is dispatched without checking the foreground activity, while an
     * unregistered one needs a foreground activity to navigate to.
     */
    public void dispatchCustomMessage(final String conversationId, final String message, final Map<Long, String> atOpenIds, boolean isWeex) {
        if (isWeex) {
            // When the gray feature is off, Weex requests are logged and dropped, with no fallback
            // to the listener path.
            if (!ImGrayFeatures.isWeexChatWelcomeNewEnabled()) {
                ImLogger.logWithTag("CustomMessageManager", "isWeexNewUserWelcomeEnabled = false, return");
                return;
            }
            InputTextDispatcher.getInstance().sendInputText(conversationId, message, atOpenIds);
            return;
        }
        if (isCidRegistered(conversationId)) {
            // 已经存在会话, 分发给Listener进行处理
            MainHandler2.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    for (CustomMessageListener listener : listeners) {
                        if (listener != null) {
                            listener.onCustomMessage(conversationId, message, atOpenIds);
                        }
                    }
                }
            });

        } else {
            // If there is no foreground activity, the text and @ targets are discarded.
            LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            Activity activity = monitor.getForegroundTopActivity();
            if (activity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_key_send_pre_text", message);
                if (atOpenIds != null) {
                    // The Long keys are turned back into strings so the map fits a JSONObject,
                    // which goes into the Bundle as a Serializable.
                    JSONObject params = new JSONObject(MapUtils.convertLongKeysToString(atOpenIds));
                    bundle.putSerializable("intent_key_at_open_ids", params);
                }
                // 尚未开启会话, 直接跳转去开启会话
                IMInterface.getInterfaceImpl().navToConversationPage(activity, conversationId, bundle, true);
            }
        }
    }

    /**
     * Replies are handled in place only when the top activity is a ChatMsgActivity and the id is
     * registered. With no foreground activity nothing happens, even for a registered conversation.
     */
    public void replyToMessage(final String conversationId, final long messageId, final boolean appendAtSenderInfo, final String currentText, final Map<Long, String> atOpenIds) {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        Activity activity = monitor.getForegroundTopActivity();
        if (activity != null) {
            if (activity instanceof ChatMsgActivity && isCidRegistered(conversationId)) {
                // 已经在会话中
                MainHandler2.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        for (CustomMessageListener listener : listeners) {
                            if (listener != null) {
                                listener.onReplyMessage(conversationId, messageId, appendAtSenderInfo, currentText, atOpenIds);
                            }
                        }
                    }
                });

            } else {
                // 还不在会话中
                ReplyMessageObject replyMessageObject = new ReplyMessageObject();
                replyMessageObject.cid = conversationId;
                replyMessageObject.msgId = messageId;
                replyMessageObject.appendAtSenderInfo = appendAtSenderInfo;
                replyMessageObject.appendText = currentText;
                replyMessageObject.atOpenIds = atOpenIds;

                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_key_reply_message_object", replyMessageObject);
                // 尚未开启会话, 直接跳转去开启会话
                IMInterface.getInterfaceImpl().navToConversationPage(activity, conversationId, bundle, true);
            }
        }
    }

    /**
     * Emotion notifications skip both the registration check and the activity check, and reach
     * every listener whatever the conversation id.
     */
    public void notifyEmotion(final String conversationId, final String emotionName) {
        MainHandler2.getInstance().post(new Runnable() {

            @Override
            public void run() {
                for (CustomMessageListener listener : listeners) {
                    if (listener != null) {
                        listener.onEmotion(conversationId, emotionName);
                    }
                }
            }
        });
    }
}
