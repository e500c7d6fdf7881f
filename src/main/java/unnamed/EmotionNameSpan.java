/*
 * Clickable emotion label; a tap replies to the stored message with the stored emotion name
 * through GroupTopicUtils.replyEmotion.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.wukong.im.Message;

class EmotionNameSpan extends ClickableSpan {
    private String emotionName;
    private Message message;

    EmotionNameSpan(Message message, String emotionName) {
        this.message = message;
        this.emotionName = emotionName;
    }

    @Override
    public void onClick(@NonNull View widget) {
        GroupTopicUtils.replyEmotion(message, emotionName);
    }

    /**
     * Left empty so the span skips the default link color and underline.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 不做任何处理
    }
}
