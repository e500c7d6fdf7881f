/*
 * Opens a group topic as a mini-app page. It builds a page path with query parameters taken from
 * InteractionParams and embeds that path as the "page" parameter of a launch URI. It adds a
 * keep-alive flag when a feature switch is on. The final URL goes in a Bundle under "url" for the
 * runtime to open in a web view.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * 以小程序页面打开群话题，页面参数取自InteractionParams
 */

public class TopicPageOpener {
  /**
   * interactionParams is dereferenced at once, so it must not be null.
   */
  public static void openTopicPage(Activity activity, InteractionParams interactionParams) {
    Uri pageUri = Uri.parse("pages/index/index");
    Uri.Builder builder = pageUri.buildUpon();
    // topicId is always appended, even when it is 0. Most later parameters are added only when
    // positive or non-empty.
    builder.appendQueryParameter("topicId", String.valueOf(interactionParams.topicId));
    if (!TextUtils.isEmpty(interactionParams.source)) {
      builder.appendQueryParameter("navPage", interactionParams.source);
    }
    // A reply or quote from the topic asks the page to open the keyboard.
    if (interactionParams.isReply) {
      // 从话题中点击回复/引用，需要将键盘打开
      builder.appendQueryParameter("showKeyboard", "1");
    }
    if (interactionParams.replyMessageId > 0) {
      builder.appendQueryParameter("mid", String.valueOf(interactionParams.replyMessageId));
    }
    if (interactionParams.createdAt > 0) {
      builder.appendQueryParameter("createAt", String.valueOf(interactionParams.createdAt));
    }
    if (interactionParams.messageId > 0) {
      builder.appendQueryParameter("sourceMessageId", String.valueOf(interactionParams.messageId));
    }
    if (interactionParams.senderId > 0) {
      builder.appendQueryParameter("sourceSenderId", String.valueOf(interactionParams.senderId));
    }
    if (!TextUtils.isEmpty(interactionParams.emotionName)) {
      builder.appendQueryParameter("emotionName", interactionParams.emotionName);
    }
    if (interactionParams.sourceMessageId > 0) {
      builder.appendQueryParameter("emotionMid", String.valueOf(interactionParams.sourceMessageId));
    }
    // cid is appended without an emptiness check. For example, topicId 5 and cid "c1" alone give
    // "pages/index/index?topicId=5&cid=c1".
    builder.appendQueryParameter("cid", interactionParams.conversationId);

    Uri appUri = Uri.parse("dingtalk://dingtalkclient/action/open_mini_app?bundle_page_render=weex&ddCombined=0&ddMode" +
            "=float&ddJointNavi=0&ddTitleBarDisplay=0");
    // The whole page path, with its own query, is added as a single parameter value, so
    // Uri.Builder encodes it inside the outer URI.
    appUri = appUri.buildUpon().appendQueryParameter("miniAppId", "YOUR_MINI_APP_ID")
        .appendQueryParameter("page", builder.toString()).build();

    FeatureSwitchInterface switchInterface = FeatureSwitchInterface.getInterfaceImpl();
    // The switch defaults to off, and then pageKeepAlive is not added.
    if (switchInterface.isFeatureOpen("f_im_topic_page_keep_alive_enabled", false)) {
      appUri = appUri.buildUpon().appendQueryParameter("pageKeepAlive", "2").build();
    }

    Bundle bundle = new Bundle();
    bundle.putString("url", appUri.toString());
    LightAppRuntimeReverseInterface runtimeInterface = LightAppRuntimeReverseInterface.getInterfaceImpl();
    runtimeInterface.navToCommonWebView(activity, bundle);
  }


}
