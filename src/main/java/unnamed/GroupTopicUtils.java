/*
 * Supports group topics on chat messages. It decides whether topics are on for a conversation,
 * reads a message's topic id and interaction data from its extensions, toggles the current user's
 * emotion reply on a message, and converts a user profile into the topic profile model.
 * replyEmotion uses getRepliedEmotionNames, which reads the private "interaction" extension, to
 * choose between recall and add; both go to the template service with one shared result listener.
 * getTopicId applies two guards before it reads "topicId", then falls back to
 * getInteractionObject, which parses the public "interaction" extension. The gray switch is cached
 * on a DingtalkBaseActivity under "group_topic_gray", so later calls in that activity reuse the
 * first reading.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.topic.model.TopicUserProfileModel;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicPrivateInteractionObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;

public class GroupTopicUtils {
  /**
   * 根据会话判断是否支持群话题
   *
   * @param activity 用于获取对应的开关
   * @param conversation
   * @return 是否支持群话题
   */
  public static boolean isGroupTopicEnabled(Activity activity, Conversation conversation) {
    // Null means the switch has not been read yet. On a DingtalkBaseActivity the value read once
    // is stored with putValue and returned by getValue from then on. Other activities read the
    // switch on every call.
    Boolean isGroupTopicEnabled = null;
    if (activity instanceof DingtalkBaseActivity) {
      DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) activity;
      isGroupTopicEnabled = (Boolean) baseActivity.getValue("group_topic_gray");
      if (isGroupTopicEnabled == null) {
        isGroupTopicEnabled = ImGrayFeatures.isReplyLikeV2Enabled();
        baseActivity.putValue("group_topic_gray", isGroupTopicEnabled);
      }
    } else {
      isGroupTopicEnabled = ImGrayFeatures.isReplyLikeV2Enabled();
    }
    // A null switch value unwraps to false, so topics are then off. A burn chat never has topics,
    // even when the switch is on.
    return NumberParser.unwrap(isGroupTopicEnabled, false) &&
        !ConversationUtils.isBurnChat(conversation);
  }

  /**
   * Returns an empty list when the message is null, the private "interaction" extension is empty,
   * or parsing gives null. Otherwise it returns the parsed object's list as is.
   */
  @NonNull
  public static List<String> getRepliedEmotionNames(Message message) {
    if (message == null) {
      return Collections.emptyList();
    }

    // Reads the private extension, unlike getInteractionObject, which reads the public
    // "interaction" extension.
    String content = message.privateExtension("interaction");
    if (!TextUtils.isEmpty(content)) {
      TopicPrivateInteractionObject object = JsonUtils.parseObject(content,
          TopicPrivateInteractionObject.class);
      if (object != null) {
        return object.mRepliedEmotionNames;
      }
    }

    return Collections.emptyList();
  }

  /**
   * Returns null for a null message, an empty extension or a failed parse. Parse exceptions are
   * logged under TAG and not rethrown.
   */
  public static TopicInteractionObject getInteractionObject(Message message) {
    if (message == null) {
      return null;
    }

    String content = message.extension("interaction");
    TopicInteractionObject object = null;

    if (!TextUtils.isEmpty(content)) {
      try {
        object = JsonUtils.parseObject(content, TopicInteractionObject.class);
      } catch (Exception e) {
        // just catch exception, and check object
        TraceLogger2.logError("im", TAG,
            TextHelper.concat("getTopicInteractionObject json parse exception ", e.getMessage()));
      }
    }

    return object;
  }

  /**
   * 设置话题ID
   *
   * @param message
   * @param topicId
   */
  public static void setTopicId(Message message, long topicId) {
    if (message == null) {
      return;
    }
    // The id is kept as a decimal string in the local extension, so 42 becomes "42". A null
    // message is ignored.
    message.updateLocalExtension("topicId", String.valueOf(topicId));
  }

  /**
   * 获取话题ID
   *
   * @param message
   * @return 话题ID
   */
  public static long getTopicId(Message message) {
    // A result of 0 means the message belongs to no topic.
    if (message == null) {
      return 0;
    }

    long topicId = 0;
    // This guard applies only when "topicSourceCid" is non-empty and the message has a
    // conversation to compare it with.
    String sourceConversationId = message.extension("topicSourceCid");
    if (!TextUtils.isEmpty(sourceConversationId) && message.conversation() != null &&
        !TextUtils.equals(sourceConversationId, message.conversation().conversationId())) {
      // 引用不同会话的消息中的话题，不在当前话题中
      return topicId;
    }

    // Reply messages skip this check. For other messages, a positive "topicSourceMsgId" that
    // differs from the message's own id means this message is not the topic's source. For example,
    // source 100 on message 200 gives 0.
    if (!MessageUtils.isReplyMessage(message)) {
      long sourceMessageId = NumberParser.parseLong(
          message.extension("topicSourceMsgId"));
      if (sourceMessageId > 0 && sourceMessageId != message.messageId()) {
        // 源消息不是本消息，不属于话题
        return topicId;
      }
    }

    // 读取消息扩展中的topicId
    topicId = NumberParser.parseLong(message.extension("topicId"));
    // Only a zero from "topicId" reaches the interaction fallback; a non-zero value is returned
    // directly.
    if (0 == topicId) {
      // 从互动信息中读取topicId
      TopicInteractionObject object = getInteractionObject(message);
      if (object != null) {
        topicId = object.mTopicId;
      }
    }
    return topicId;
  }

  /**
   * 话题回应
   */
  public static void replyEmotion(Message message, final String emotionName) {
    // Without a message or an emotion name, no request is sent.
    if (message == null || TextUtils.isEmpty(emotionName)) {
      return;
    }

    // One listener serves both add and recall. Success has no visible effect. A failure shows an
    // error toast with the code and reason, then logs them.
    DataListener2<Void> dataListener = new DataListener2<Void>() {
      @Override
      public void onProgress(Object o, int i) {
      }

      @Override
      public void onDataReceived(Void aVoid) {
        handleResult(aVoid);
      }

      public void handleResult(Void aVoid) {

      }

      @Override
      public void onException(String code, String reason) {
        ToastUtils5.showErrorToast(code, reason);
        TraceLogger2.logError("im", null,
            TextHelper.concat("replyTopicEmotion failed, code=", code, ", reason=", reason));
      }
    };

    // Membership decides the toggle. With ["like"] already replied, tapping "like" recalls it and
    // tapping "ok" adds it.
    List<String> repliedEmotionList = GroupTopicUtils.getRepliedEmotionNames(message);
    if (repliedEmotionList.contains(emotionName)) {
      // 已添加，则回退
      recallEmotionReply(message, emotionName, dataListener);
    } else {
      // 未添加，则添加
      addEmotionReply(message, emotionName, dataListener);
    }
  }

  /**
   * Identifies the target by the source message id and sender id. The click tracking runs only on
   * add, not on recall.
   */
  private static void addEmotionReply(Message message, String emotionName, DataListener2<Void> dataListener) {
    if (message == null) {
      return;
    }

    GroupTopicEmotionReplyObject gtErObject = new GroupTopicEmotionReplyObject();
    gtErObject.mEmotionName = emotionName;
    gtErObject.mSourceMessageId = message.messageId();
    gtErObject.mSourceSenderId = message.senderId();
    ServiceHub.getInstance().getTemplateService().replyEmotion(gtErObject, dataListener);
    ChatTrackingUtils.trackClick(message.conversation(), "extend_addmine_click");
  }

  /**
   * Mirrors addEmotionReply with a recall object and records no click tracking.
   */
  private static void recallEmotionReply(Message message, String emotionName, DataListener2<Void> dataListener) {
    if (message == null) {
      return;
    }

    GroupTopicEmotionRecallObject recallObject = new GroupTopicEmotionRecallObject();
    recallObject.mEmotionName = emotionName;
    recallObject.mSourceMessageId = message.messageId();
    recallObject.mSourceSenderId = message.senderId();
    ServiceHub.getInstance().getTemplateService().recallEmotion(recallObject, dataListener);
  }

  /**
   * Returns null for a null profile. Most fields are copied one by one. A few are derived: the
   * media id goes through MediaIdUtils, the display name is built from alias and nick, and the
   * medal, attention and title come from other interfaces.
   */
  public static TopicUserProfileModel toTopicUserProfile(UserProfileObject userProfileObject) {
    if (userProfileObject == null) {
      return null;
    }
    TopicUserProfileModel topicUserProfile = new TopicUserProfileModel();
    // Identity
    topicUserProfile.uid = userProfileObject.uid;
    // BasicInfo
    topicUserProfile.nick = userProfileObject.nick;
    topicUserProfile.nickPinyin = userProfileObject.nickPinyin;
    topicUserProfile.gender = userProfileObject.gender;
    topicUserProfile.avatarMediaId = MediaIdUtils.toMediaIdUrl(userProfileObject.avatarMediaId);
    topicUserProfile.avatarUrl = userProfileObject.avatarMediaId;
    topicUserProfile.dob = userProfileObject.dob;
    topicUserProfile.city = userProfileObject.city;
    topicUserProfile.stateCode = userProfileObject.stateCode;
    topicUserProfile.mobile = userProfileObject.mobile;

    topicUserProfile.ver = userProfileObject.ver;
    topicUserProfile.labels = userProfileObject.labels;
    topicUserProfile.isDataComplete = userProfileObject.isDataComplete;
    topicUserProfile.isOrgUser = userProfileObject.isOrgUser;
    topicUserProfile.name = userProfileObject.realName;
    topicUserProfile.extension = userProfileObject.extensionMap;
    // ExtraInfo
    topicUserProfile.dingTalkId = userProfileObject.dingTalkId;
    topicUserProfile.email = userProfileObject.email;
    topicUserProfile.activeTime = userProfileObject.activeTime;
    topicUserProfile.status = userProfileObject.status;

    topicUserProfile.orgEmail = userProfileObject.orgEmail;

    topicUserProfile.industryCode = userProfileObject.industryCode;
    topicUserProfile.industry = userProfileObject.industry;

    // extra
    topicUserProfile.displayName = NameInterface.getInterfaceImpl().getDisplayName(userProfileObject.alias,
        userProfileObject.nick, null, null);

    topicUserProfile.orgIdList = userProfileObject.orgIdList;
    topicUserProfile.orgInfoStr = userProfileObject.orgInfoStr;
    topicUserProfile.medalMediaId = ContactInterface.getInterfaceImpl().getDecoratedMedalMediaIdForAvatar(userProfileObject);
    // Attention is looked up by uid through the contact interface, not copied from the profile.
    topicUserProfile.attention = ContactInterface.getInterfaceImpl().isConcern(userProfileObject.uid);
    topicUserProfile.userTitle = buildUserTitle(ChatUtil.getUserTitle(userProfileObject));
    return topicUserProfile;
  }

  /**
   * Always returns a model, even when titleUrl is null.
   */
  private static TopicUserProfileModel.TopicUserTitleModel buildUserTitle(String titleUrl) {
    TopicUserProfileModel.TopicUserTitleModel titleModel = new TopicUserProfileModel.TopicUserTitleModel();
    titleModel.titleUrl = titleUrl;
    return titleModel;
  }

  /**
   * Log tag used by getInteractionObject when parsing fails.
   */
  private static final String TAG = "GroupTopicUtils";
}
