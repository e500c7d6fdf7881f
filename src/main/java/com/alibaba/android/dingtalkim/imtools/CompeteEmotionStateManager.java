/*
 * Decides, per conversation, when to show a fight-emotion icon beside an emotion message, and
 * counts how users react to it. onMessagesAdded counts emotion messages that are not quick praise
 * in the open conversation. After more than two such messages the conversation enters compete, and
 * bindIcon shows the icon on the latest one received from others. Each distinct message shown with
 * the icon raises an ignored count, which a click or one's own sent message resets. Three ignored
 * messages lead to ignore, and two own sends bring compete back. The feature flag is read once in
 * the constructor.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.ArtifactLocator;
import unnamed.ChatEmotionManager;
import unnamed.ChatTrackingUtils;
import unnamed.CurrentConversation;
import unnamed.ExposureHandler;
import unnamed.ExposureInfo;
import unnamed.ExposureTracker;
import unnamed.ExposureTarget;
import unnamed.ImGrayFeatures;
import unnamed.ImToolsResources;
import unnamed.ManagerRegistry;
import unnamed.MessageUtils;
import unnamed.NumberParser;
import unnamed.Recordable;

public class CompeteEmotionStateManager implements Recordable {

    /**
     * Per-conversation counters, created lazily by getModel and kept in models without ever being
     * removed.
     */
    static class EmotionModel2 {
        private EmotionModel2() {

        }

        static EmotionModel2 create() {
            EmotionModel2 model = new EmotionModel2();
            model.status = Status.init;
            return model;
        }

        private Status status;
        private int receivedCount;
        private int sentCount;
        private int ignoredCount;

        private Message lastMessage;
    }

    enum Status {
        init,
        compete,
        ignore
    }

    private HashMap<String/*cid*/, EmotionModel2> models = new HashMap<>();
    /**
     * One set serves all conversations. Its size becomes the ignoredCount of whichever model
     * recordDistinctMessage updates, and resetCounter clears it.
     */
    private HashSet<Long> messageIds = new HashSet<>();
    /**
     * Holds the message whose icon was last clicked, which stays out of the ignored count; reset
     * sets it back to 0.
     */
    private long clickedMessageId;
    private boolean enabled;

    public CompeteEmotionStateManager() {
        enabled = ImGrayFeatures.isEmotionDoutuEnabled();
    }

    /**
     * When the icon must show and imageView is null, the provider is asked for a view, so callers
     * can create it lazily. The icon stays hidden when the feature is off or the message has no
     * conversation id.
     */
    public void bindIcon(ImageView imageView, final Message message, ImageViewProvider listener) {
        if (!enabled) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }

        boolean needDisplay = false;

        if (message != null && message.conversation() != null
                && !TextUtils.isEmpty(message.conversation().conversationId())) {
            EmotionModel2 model = getModel(message.conversation().conversationId());
            // Comparing with lastMessage puts the icon only on the newest counted message received
            // from others.
            needDisplay = model.status == Status.compete && message.equals(model.lastMessage);
        }

        if (needDisplay) {
            if (imageView == null && listener != null) {
                imageView = listener.getImageView();
            }

            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                // Once the icon is set, the message is recorded as ignored; repeated binds of one
                // message add nothing because ids go into a set. Exposure tracking then starts and
                // a click handler is attached.
                imageView.setImageResource(ImToolsResources.DrawableIds.icon_fight_emotion);

                // 忽略了计数
                recordDistinctMessage(message);

                // 曝光
                trackExposure(imageView, message);

                // 点击
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final EmotionModel2 model = getModel(message.conversation().conversationId());
                        // Recording the clicked id keeps this message out of later ignored counts,
                        // and resetCounter restarts the count.
                        clickedMessageId = message.messageId();
                        resetCounter(model);
                        long topicId = 0;
                        // This cast requires emotion messages to carry ImageContent. The topic id
                        // stays 0 when there is no extension, and otherwise comes from "p_t_id"
                        // via NumberParser.
                        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
                        Map<String, String> ext = imageContent.getExtension();
                        if(ext != null){
                            String tid = imageContent.getExtension().get("p_t_id");
                            topicId = NumberParser.parseLong(tid);
                        }

                        reportButtonClick(message);

                        ChatEmotionManager.getInstance().notifyTopicChanged(topicId);
                    }
                });
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    private void reportButtonClick(Message message) {
        if (message != null) {
            Map<String, String> props = ChatTrackingUtils.buildConversationProps(message.conversation());
            props.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "doutu_icon"));
            ArtifactLocator.getStatistics().ctrlClicked("Chat_Detail", "Button-doutu_icon", props);
        }
    }

    private void trackExposure(final ImageView imageView, final Message message) {
        if (imageView!=null && message != null) {
            // The tag ties the view to this message so getKey can tell whether the view has been
            // rebound.
            imageView.setTag(message);
            ExposureTracker.getInstance().track(new ExposureHandler() {
                @Nullable
                @Override
                public String getKey() {
                    // Returns a key only while the view is visible and its tag still has this
                    // message's id; otherwise it returns null.
                    if (imageView!=null && imageView.getVisibility() == View.VISIBLE) {
                        Object tag = imageView.getTag();
                        if(tag instanceof Message) {
                            Message tagMsg = (Message) tag;
                            if (message.messageId() == tagMsg.messageId()) {
                                return String.valueOf(message.messageId());
                            }
                        }
                    }
                    return null;
                }

                @NonNull
                @Override
                public ExposureTarget onExposure(@NonNull ExposureInfo exposureExt) {
                    Map<String, String> props = null;
                    if (message != null) {
                        props = ChatTrackingUtils.buildConversationProps(message.conversation());
                        props.put("spm-url", ChatTrackingUtils.buildSpmId("a2o5v.12290095", "doutu_icon"));
                    }

                    return new ExposureTarget("Chat_Detail", "Expose-doutu_icon", props);
                }
            });

        }
    }

    // 收到新消息
    public void onMessagesAdded(String cid, List<Message> messages) {
        if (!enabled) {
            return;
        }

        // Does nothing when the feature is off or the input is empty. Messages from conversations
        // other than cid are skipped.
        if (TextUtils.isEmpty(cid) || messages == null || messages.isEmpty()) {
            return;
        }

        for (Message m: messages) {
            if (TextUtils.equals(cid, getConversationId(m))) {
                countMessage(cid, m);
            }
        }
    }

    private void countMessage(String cid, Message message) {
        if (isCountable(cid, message)) {
            final EmotionModel2 model = getModel(cid);

            // An own message raises sentCount, and while in compete it also resets the ignored
            // count because the user took part. A message from someone else raises receivedCount
            // and becomes lastMessage.
            if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                model.sentCount++;

                // 发送后需要再一次计数
                if (model.status == Status.compete) {
                    resetCounter(model);
                }
            } else {
                model.receivedCount++;
                model.lastMessage = message;
            }

            updateStatus(model);
        }
    }

    // 重置忽略计数，
    // 较快恢复的情况包括发送，或者方法内部判断
    private void resetCounter(EmotionModel2 model) {
        // Clearing the shared set restarts ignored tracking for every conversation, not only for
        // this model.
        if (model != null) {
            messageIds.clear();
            model.ignoredCount = 0;
        }
    }

    public void recordDistinctMessage(Message message) {
        if (message != null) {
            final String cid = getConversationId(message);

            if (isCountable(cid, message)) {
                final EmotionModel2 model = getModel(cid);

                // 忽略点击的这条消息
                if (message.messageId() != clickedMessageId) {
                    messageIds.add(message.messageId());
                    model.ignoredCount = messageIds.size();
                }
            }
        }
    }

    @NotNull
    private EmotionModel2 getModel(@NotNull final String cid) {
        EmotionModel2 model = models.get(cid);

        if (model == null) {
            model = EmotionModel2.create();
            models.put(cid, model);
        }

        return model;
    }

    /**
     * A conversation in compete stays in compete; any other status returns to init with counters,
     * lastMessage and the clicked id cleared. A conversation in ignore then needs three counted
     * messages to reach compete again.
     */
    public void reset(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            final EmotionModel2 model = getModel(cid);

            if (model.status != Status.compete) {
                model.status = Status.init;
            }
            model.sentCount = 0;
            model.receivedCount = 0;
            model.lastMessage = null;

            clickedMessageId = 0;
            resetCounter(model);
        }
    }

    /**
     * Applied only after each counted message, so ignored counts raised by bindIcon take effect on
     * the next one. In init, 2 received plus 1 sent gives 3 > 2, which moves to compete. In
     * compete, 3 ignored moves to ignore and clears counters and lastMessage, which hides the
     * icon. In ignore, 2 own sends since entering move back to compete; received messages do not
     * count.
     */
    private void updateStatus(EmotionModel2 model) {
        if (model != null) {
            if (model.status == Status.init) {
                final int allMsgCount = model.receivedCount + model.sentCount;

                final int threshold = 2;
                if (allMsgCount > threshold) {
                    model.status = Status.compete;
                }
            } else if (model.status == Status.compete) {
                final int threshold = 3;

                if (model.ignoredCount >= threshold) {
                    model.status = Status.ignore;
                    model.sentCount = 0;
                    model.receivedCount = 0;
                    model.lastMessage = null;
                    resetCounter(model);
                }
            } else if (model.status== Status.ignore) {
                final int threshold = 2;
                if (model.sentCount >= threshold) {
                    model.status = Status.compete;
                }
            }
        }
    }

    private String getConversationId(Message message) {
        if (message != null && message.conversation() != null) {
            return message.conversation().conversationId();
        }
        return null;
    }

    /**
     * A message counts only if it belongs to the conversation currently open and is an emotion
     * that is not a quick praise.
     */
    private boolean isCountable(String cid, Message message) {
        return !TextUtils.isEmpty(cid) &&
                TextUtils.equals(cid, CurrentConversation.getInstance().getCurrentCid()) &&
                isFightEmotion(message);
    }

    private boolean isFightEmotion(Message message) {
        return MessageUtils.isEmotionMessage(message) && !MessageUtils.isQuickPraise(message);
    }

    /**
     * The instance comes from ManagerRegistry and is cast to this class.
     */
    public static CompeteEmotionStateManager getInstance() {
        return (CompeteEmotionStateManager) ManagerRegistry.getInstance().getManager(CompeteEmotionStateManager.class);
    }

    public interface ImageViewProvider {

        @Nullable
        ImageView getImageView();
    }
}
