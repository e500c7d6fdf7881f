/*
 * Renders a received markdown message with a reply strip under the bubble, on top of
 * RobotMarkdownExViewHolder. The base class binds the card, then calls the hooks here:
 * initRootView once, and then loadMarkdownText and bindExtras on each bind. bindExtras sets the
 * strip to one of three states: a comment reply when the message has markdown extend data, a quote
 * reply with an optional emotion entry for @ or @all messages, or hidden. Clicks on the strip go
 * back out through actionListener or open an interaction popup. For robot messages with receive
 * auto-translate on, loadMarkdownText restores the original text and requests a translation before
 * rendering.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class MarkdownReplyViewHolder extends RobotMarkdownViewHolder implements View.OnClickListener {
    private View replyLayout;
    private View emotionLayout;
    private View dividerLine;
    private TextView replyTipsView;
    private IconFontTextView replyIconTipsView;

    public MarkdownReplyViewHolder() {
        // Passes false as the base class's isMeSend flag, so this holder lays out messages that
        // the current user did not send.
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_markdown_text;
    }

    @Override
    protected void initRootView(View rootView) {
        // The reply text and emotion views are null-checked before listeners are attached, but
        // replyLayout is dereferenced right below and in bindExtras, so the layout must contain
        // layout_reply.
        replyLayout = rootView.findViewById(R.id.layout_reply);
        View replyTextView = rootView.findViewById(R.id.rl_reply_text);
        dividerLine = rootView.findViewById(R.id.divider_line);
        emotionLayout = rootView.findViewById(R.id.ll_reply_emotion);
        if (replyTextView != null) {
            replyTextView.setOnClickListener(this);
        }
        if (emotionLayout != null) {
            emotionLayout.setOnClickListener(this);
        }
        replyTipsView = (TextView) replyLayout.findViewById(R.id.tv_reply_tips);
        replyIconTipsView = (IconFontTextView) replyLayout.findViewById(R.id.tv_reply_icon_tips);

        // Applies the incoming-bubble background once, when the view is created;
        // onPressedStateChanged and getAnchorView later swap in the pressed and normal drawables.
        ViewCompat.setBackground(coreContent, AppContext2.getDrawable(R.drawable.new_chatfrom_bg));
    }

    @Override
    protected void bindExtras(Activity activity, Message entity, int position) {
        // The mention and reply checks read the bound message2 field, while the markdown-extend
        // check reads the entity passed in. With no bound message, control falls through and the
        // whole strip is hidden.
        if (message2 != null) {
            // Comment-reply state: the strip shows without the emotion entry or divider, with the
            // icon visible. The early return keeps the hide-all code at the bottom from undoing
            // this.
            if (MessageUtils.hasMarkdownExtend(entity)) {
                replyLayout.setVisibility(View.VISIBLE);
                emotionLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);

                replyIconTipsView.setVisibility(View.VISIBLE);
                replyTipsView.setText(R.string.dt_im_chat_reaction_comment_reply);
                return;
            }

            // Quote state for @ or @all messages. The emotion entry and its divider appear only
            // for reply messages, and only when the config flag enableReplyEmotion is on.
            if (message2.isAt() || message2.isAtAll()) {
                replyLayout.setVisibility(View.VISIBLE);

                if (MessageUtils.isReplyMessage(message2)
                        && IMInterface.getInterfaceImpl().getConfigModel().enableReplyEmotion) {
                    emotionLayout.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    emotionLayout.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE, so the icon still takes up its space and the quote
                // text lines up with the comment-reply state.
                replyIconTipsView.setVisibility(View.INVISIBLE);
                replyTipsView.setText(R.string.dt_im_message_quote);
                return;
            }
        }

        // Reached when there is no bound message, or when the message is neither markdown-extended
        // nor a mention, so all strip views are hidden.
        replyLayout.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    @Override
    protected void onPressedStateChanged() {
        // The base onTouch calls this on ACTION_DOWN when card makeup is disabled.
        if (coreContent != null) {
            coreContent.setBackgroundResource(R.drawable.im_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void getAnchorView() {
        if (coreContent != null) {
            // A custom background, when set, takes precedence over the normal bubble drawable.
            if (customBackground != null) {
                coreContent.setBackgroundDrawable(customBackground);
            } else {
                coreContent.setBackgroundResource(R.drawable.im_chatfrom_bg_normal);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Applies the same markdown-extend test as bindExtras, so the click action matches the
        // label shown. Nothing happens when no actionListener is set.
        if(id == R.id.rl_reply_text) {
            if (actionListener != null) {
                if (MessageUtils.hasMarkdownExtend(message2)) {
                    actionListener.onCommentReplyClick(message2);
                } else {
                    actionListener.onQuoteReplyClick(message2);
                }
            }
        } else if(id == R.id.ll_reply_emotion) {
            // Opens the interaction popup for the bound message, anchored at the tapped emotion
            // entry.
            InteractionMenuPopup menuPopupWindow = new InteractionMenuPopup(activity, message2);
            menuPopupWindow.showAt(v, Dimens.dimen2);
        }
    }

    @Override
    protected void loadMarkdownText(Activity activity, Message message, String text,
                                    Map<String, AuthMediaParam> authMediaParamMap) {
        // The translation handling applies only to robot messages, and only while the receive
        // auto-translate gray feature is on for this activity. All other messages go straight to
        // the base renderer.
        if (ImGrayFeatures.isReceiveMsgAutoTranslateEnabled(activity) && MessageUtils.isFromRobot(message)) {
            if(activity instanceof ChatMsgBaseActivity) {
                ChatMsgBaseActivity baseActivity = (ChatMsgBaseActivity) activity;
                Conversation conversation = baseActivity.getConversation2();
                String wantTranslateText = "";
                // 已经是翻译后消息 或者是翻译前消息
                if (AutoTranslateUtil.isTranslatedMessage(message)) {
                    // For a message that is already translated, wantTranslateText becomes the
                    // original text. The rendered text is rebuilt from the content text, with the
                    // title swapped for the original through TextHelper.replaceLast. The rebuild
                    // happens only when the text, the title and the original are all non-null.
                    if (message != null && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
                        MessageContent.RobotMarkdownContent textContent = (MessageContent.RobotMarkdownContent) message.messageContent();
                        if (textContent != null) {
                            wantTranslateText = AutoTranslateUtil.getOriginalText(message);
                            if (textContent.text() != null && textContent.title() != null && wantTranslateText != null) {
                                text = TextHelper.replaceLast(textContent.text(), textContent.title(), wantTranslateText);
                            }
                        }
                    }
                } else {
                    // For an untranslated message, only the robot markdown title is sent for
                    // translation, and the text is rendered as passed.
                    wantTranslateText = AutoTranslateUtil.getRobotMarkdownTitle(message);
                }

                // A translation is requested only when the conversation has receive translation
                // open. Rendering happens either way.
                if (AutoTranslateUtil.isReceiveOpen(conversation)) {
                    TranslateService2.translateReceived(conversation, message, wantTranslateText);
                }
                super.loadMarkdownText(activity, message, text, authMediaParamMap);
            }
        } else {
            super.loadMarkdownText(activity, message, text, authMediaParamMap);
        }
    }
}
