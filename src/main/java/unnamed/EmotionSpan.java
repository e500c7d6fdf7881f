/*
 * Clickable span placed over the count text of an emotion row; a tap opens the topic page for the
 * span's message, with the conversation and topic ids read from the message itself.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.wukong.im.Message;

class EmotionSpan extends ClickableSpan {
    private Activity activity;
    private String emotionName;
    private Message message;

    EmotionSpan(Activity activity, Message message, String emotionName) {
        this.message = message;
        this.emotionName = emotionName;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        InteractionParams params = new InteractionParams(MessageUtils.getConversationId(message), GroupTopicUtils.getTopicId(message));
        // The message id fills both sourceMessageId and messageId, and source is marked "emotion"
        // along with the tapped emotion name.
        params.sourceMessageId = message.messageId();
        params.emotionName = emotionName;
        params.messageId = message.messageId();
        params.senderId = message.senderId();
        params.source = "emotion";
        TopicPageOpener.openTopicPage(activity, params);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 不做任何处理
    }
}
