/*
 * Binds a message's topic interaction UI. After checking that the activity is valid and that
 * topics are enabled for the message's conversation, it parses the interaction data once. It then
 * passes the same object to both the reply view and the emotion bar.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.wukong.im.Message;

/**
 * 群话题消息的互动（回复/表情回应）绑定
 */

public class TopicMessageBinder {

  /**
   * Both views are created once per binder and reused on every bind.
   */
  public TopicMessageBinder() {
    interactionBar = new TopicReplyView();
    emotionBar = new TopicInteractionTouchListener();
  }

  public void bindTopicMessage(Activity activity, Message message, View view) {
    if (!ToastUtils5.isActivityValid(activity)) {
      return;
    }
    // 没有视图、当前会话不支持，则不显示
    if (message == null || view == null || !GroupTopicUtils.isGroupTopicEnabled(activity, message.conversation())) {
      return;
    }

    // May be null; both views receive the same value.
    TopicInteractionObject interactionObject = GroupTopicUtils.getInteractionObject(message);
    interactionBar.bind(activity, view, message, interactionObject);
    emotionBar.bind(activity, view, message, interactionObject);
  }

  public boolean isEmotionBarVisible() {
    return emotionBar.isInteractionVisible();
  }


  private TopicReplyView interactionBar;
  private TopicInteractionTouchListener emotionBar;
}
