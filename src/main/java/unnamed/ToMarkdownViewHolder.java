/*
 * Holder for outgoing robot markdown messages. It builds a status delegate over the root and
 * updates it on each bind, sets the outgoing bubble background, and switches the core content
 * between pressed, normal and custom backgrounds. When receive-side auto translation is enabled,
 * it rewrites the markdown before rendering so the translated title is replaced by the original
 * text.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 * send msg
 */
public class ToMarkdownViewHolder extends RobotMarkdownViewHolder {

    protected ChatItemStatusHelper markdownView;

    public ToMarkdownViewHolder() {
        super(true);
    }

    @Override
    protected void initRootView(View elements) {
        // Created in initRootView, which the base runs at the end of bindViews, so it exists
        // before bindExtras uses it.
        markdownView = ChatItemStatusHelper.createDelegate(elements, actionListener);

        // reset background for to message.
        ViewCompat.setBackground(coreContent, AppContext2.getDrawable(R.drawable.chatto_bg));
    }

    @Override
    protected void bindExtras(Activity activity, Message message, int position) {
        markdownView.updateStatus(activity, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_markdown_text;
    }

    @Override
    protected void onPressedStateChanged() {
        if (coreContent != null) {
            coreContent.setBackgroundResource(R.drawable.im_chatto_bg_pressed);
        }
    }

    /**
     * On up or cancel, a custom color set by the base's updateCustomBackground is kept; without
     * one, the normal outgoing drawable is used.
     */
    @Override
    protected void getAnchorView() {
        if (coreContent == null) {
            return;
        }

        if(customBackground != null) {
            coreContent.setBackgroundDrawable(customBackground);
        } else {
            coreContent.setBackgroundResource(R.drawable.im_chatto_bg_normal);
        }
    }

    @Override
    protected void loadMarkdownText(Activity activity, Message message, String text, Map<String, AuthMediaParam> authMediaParamMap) {
        // With the feature off, the given text renders unchanged.
        if (ImGrayFeatures.isReceiveMsgAutoTranslateEnabled(activity)) {
            //消息自动翻译标题特殊处理
            if (activity instanceof ChatMsgBaseActivity) {
                ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity) activity;
                Conversation conversation = chatMsgBaseActivity.getConversation2();
                if (AutoTranslateUtil.isTranslateEnabledForChat(conversation) && AutoTranslateUtil.isTranslatedMessage(message)) {
                    if (message != null && (message.messageContent() instanceof MessageContent.RobotMarkdownContent)) {
                        MessageContent.RobotMarkdownContent robotMarkdownContent = (MessageContent.RobotMarkdownContent) message.messageContent();
                        if (robotMarkdownContent != null) {
                            String originalText = AutoTranslateUtil.getOriginalText(message);
                            if (robotMarkdownContent.text() != null && robotMarkdownContent.title() != null && originalText != null) {
                                // TextHelper.replaceLast puts the original text in place of the
                                // title within the full markdown, and only when text, title and
                                // original are all non-null.
                                text = TextHelper.replaceLast(robotMarkdownContent.text(), robotMarkdownContent.title(), originalText);
                            }
                        }
                    }
                }
                // With the feature on, nothing is rendered outside a chat activity, and the base
                // would return early there as well.
                super.loadMarkdownText(activity, message, text, authMediaParamMap);
            }
        } else {
            super.loadMarkdownText(activity, message, text, authMediaParamMap);
        }
    }
}
