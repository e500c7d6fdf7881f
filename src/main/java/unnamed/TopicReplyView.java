/*
 * Shows the reply-count entry below a topic message and opens the topic page on tap. bind checks
 * the activity, message, view and the group-topic switch, then stores the state. It hides the
 * entry when hasReply fails, and otherwise inflates the entry once from its ViewStub and writes
 * the reply count. The stored message and topic are what onClick later uses.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.wukong.im.Message;

/**
 * Topic总回复入口
 *
 */
class TopicReplyView implements View.OnClickListener{
    private Activity activity;
    private View replyView;
    private TextView replyCountView;
    private Message message;
    private TopicInteractionObject topicObject;

    /**
     * 使用topic交流数据，更新回复列表展示
     *
     * @param activity Activity
     * @param contentView 交流视图的上级视图
     * @param message 消息
     * @param topicObject topic数据
     */
    void bind(Activity activity, View contentView, Message message, TopicInteractionObject topicObject) {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }

        if (message == null || contentView == null) {
            // 没有消息和视图，直接退出
            return;
        }

        if (!GroupTopicUtils.isGroupTopicEnabled(activity, message.conversation())) {
            // 功能未开通的话，直接退出
            return;
        }

        this.activity = activity;
        this.message = message;
        this.topicObject = topicObject;

        // An entry inflated for an earlier message is hidden here when this message has no
        // replies.
        if (!hasReply()) {
            // 不可见的话，把视图隐藏起来
            if (replyView != null) {
                replyView.setVisibility(View.GONE);
            }
            return;
        }

        if (replyView == null) {
            // 如果视图为空，则从Host中拿
            ViewStub viewStub = (ViewStub) contentView.findViewById(AppResources11.ViewIds.vs_layout_topic_reply);
            if (viewStub != null) {
                // Inflating replaces the stub in the hierarchy, so the entry view is kept in
                // replyView and the stub is not looked up again.
                replyView = viewStub.inflate();
                // 相关视图赋值
                replyCountView = (TextView) replyView.findViewById(AppResources11.ViewIds.tv_reply_count);
                // 设置监听点击事件
                replyView.setOnClickListener(this);
            }
        }

        // 更新UI
        if (replyView != null) {
            replyView.setVisibility(View.VISIBLE);
            // hasReply ensures topicObject is non-null with a positive reply count here.
            replyCountView.setText(activity.getString(AppResources11.StringIds.dt_im_message_reply_count, String.valueOf(topicObject.mReplyCount)));
        }
    }

    @Override
    public void onClick(View v) {
        // 打开Topic会话插件
        if (message != null && topicObject != null) {
            InteractionParams params = new InteractionParams(MessageUtils.getConversationId(message), topicObject.mTopicId);
            // isReply marks this as the reply entry, the topic id comes from the topic object, and
            // the tap is also tracked as extend_reply_click.
            params.isReply = true;
            params.messageId = message.messageId();
            params.senderId = message.senderId();
            TopicPageOpener.openTopicPage(activity, params);
            ChatTrackingUtils.trackClick(message.conversation(), "extend_reply_click");
        }
    }

    /**
     * 消息是否需要回复入口
     */
    private boolean hasReply() {
        // Requires a positive topic id, the topic's source message id equal to this message id,
        // and at least one reply.
        return message != null &&
                topicObject != null &&
                topicObject.mTopicId > 0 &&
                topicObject.mSourceMsgId == message.messageId() &&
                topicObject.mReplyCount > 0;
    }
}
