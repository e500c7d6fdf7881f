/*
 * Shared base for group-announcement bubbles, built on the text holder. bindViews adds a tip view
 * to the inherited text views. bindSender reads the announcement text from the object attached to
 * the message and shows it with any translation. bindContent makes the tip open the announcement
 * page for the current conversation. Accessibility strings join the sender, a fixed label and the
 * displayed content text.
 */
package unnamed;

import unnamed.R.ViewIds;
import unnamed.R.StringIds;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 群公告ViewHolder
 */
public abstract class AnnounceViewHolder extends BaseTextHolder {

    /**
     * Stays null in layouts without tv_tip, and then no click handler is installed.
     */
    private TextView tipView;

    public AnnounceViewHolder(boolean mIsSending) {
        // Subclasses pass true for sent bubbles and false for received ones.
        super(mIsSending);
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        super.bindViews(activity, rootView);
        tipView = (TextView) itemView.findViewById(ViewIds.tv_tip);
    }

    @Override
    protected void bindSender(Activity activity, Message message) {
        // Only the message subclass that carries mThirdPartyDo can hold an announcement, so any
        // other message, or one with no content, returns without showing text.
        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }

        Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
        if (thirdPartyDo != null && thirdPartyDo instanceof AnnounceMessageDo) {
            AnnounceMessageDo announce = (AnnounceMessageDo) thirdPartyDo;

            // Empty announcement text skips showTextContent entirely; otherwise the translation is
            // fetched from the message and passed along with the original text.
            if (!TextUtils.isEmpty(announce.text)) {
                String translatedText = MessageUtils.getTranslatedText(message);
                showTextContent(activity, message.messageId(),announce.text, translatedText);
            }
        }
    }

    @Override
    protected void bindContent(final Activity activity, Message message, int position) {
        super.bindContent(activity, message, position);

        if (tipView != null) {
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens only from the chat activity type, because the rewriter
                    // needs its conversation; clicks in any other host do nothing.
                    if (activity instanceof ChatMsgBaseActivity) {
                        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(activity)
                                .to("https://qr.example/im/announce.html", new IntentRewriter() {
                                    @Override
                                    public Intent onIntentRewrite(Intent intent) {
                                        // The conversation is read at click time, not at bind
                                        // time, and is attached only when present, so the target
                                        // page may receive no conversation extra.
                                        Conversation conversation = ((ChatMsgBaseActivity) activity).getConversation2();
                                        if (conversation != null) {
                                            intent.putExtra("conversation", conversation);
                                        }
                                        return intent;
                                    }
                                });
                    }
                }
            });
        }

    }

    @Override
    public String getTitleDescription() {
        return TextHelper.concat(getSenderName(),
                getStringRes(StringIds.dt_accessibility_conversation_send_notice),
                getTextOf(contentText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(StringIds.lst_msg_tip_group_announce),
                getTextOf(contentText));
    }
}
