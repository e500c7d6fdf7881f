/*
 * Renders a recalled message as one system-style text line. For the current user's own recent
 * recalls it appends a clickable tip that asks the action listener to re-edit the message.
 * bindMessage picks the wording by whether the message is a file and by who sent it: the current
 * user, a masked sender in a secret chat, or another user whose name is looked up asynchronously.
 * boundMessage records the message this holder currently shows, so a late name result cannot
 * overwrite a holder rebound to another message.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class RecallMessageItem extends ChatItemViewHolder {

    @Override
    public void bindMessage(Activity activity, long currentUid, Message message, int position) {
        super.bindMessage(activity, currentUid, message, position);
        // Set before the async name lookup starts, so the lookup's callback can compare against
        // the latest bound message.
        boundMessage = message;

        if (getCreatedTimeView() != null) {
            getCreatedTimeView().setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        }
        textView.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);

        // 文件消息使用单独的撤回文案
        int fmtResId = R.string.msg_recall;
        if (MessageUtils.isFileMessage(message))
            fmtResId = R.string.dt_message_recall_message_file_format;

        // 撤回条目显示文本
        Conversation conv = message.conversation();
        // With no conversation the text is not set in this method, so the holder keeps its earlier
        // text; only the re-edit tip below is still applied.
        if (conv != null){
            boolean isOwner = message.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
            if (isOwner) {
                String recallMe = activity.getString(R.string.msg_recall_me);
                textView.setText(activity.getString(fmtResId, recallMe));
            } else if (this.activity instanceof ChatMsgBaseActivity && ((ChatMsgBaseActivity) this.activity).isSecretChat()) {
                textView.setText(activity.getString(fmtResId, "***"));
            } else {
                // 先显示默认文案，再根据发送者id通过IMName组件获取其名称，并刷新文案。
                final int tmpResId = fmtResId;
                textView.setText(R.string.msg_recall_default);
                DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(conv, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SYSTEM_MSG);
                NameInterface.getInterfaceImpl().getNameToShow(conv.conversationId(), ConversationUtils.getOrgIdOfConversation(message.conversation()), message.senderId(), scheme, new Callback<CorpUser>() {
                    @Override
                    public void onException(String code, String reason) {
                    }

                    @Override
                    public void onProgress(CorpUser data, int progress) {
                    }

                    @Override
                    public void onSuccess(CorpUser data) {
                        setNameText(data);
                    }

                    public void setNameText(CorpUser data) {
                        // A reference check against boundMessage drops the name if the holder was
                        // rebound meanwhile; a null or nameless result, or an exception, leaves
                        // the default text. The application context formats the string, since the
                        // callback may outlive the activity.
                        if (boundMessage == message && data != null && data.hasName())
                            textView.setText(DingtalkBase.getInstance().getApplication().getString(tmpResId, data.getName()));
                    }
                });
            }
        }

        // Runs after the synchronous text is set, so the tip is appended to the own or masked
        // text. In the lookup branch it follows the default text, and a later name result replaces
        // the whole text, tip included.
        showReeditTips(message);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_system;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(Activity activity, View itemView) {
        textView = (TextView) itemView.findViewById(R.id.chatting_content_tv);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    public void applyStyle(int position) {
    }

    @Override
    public void applyTimeStamp(long timestamp) {
    }

    @Override
    public String getTitleDescription() {
        return getTextOf(textView);
    }

    @Override
    public String getContentDescription() {
        return getTextOf(textView);
    }

    /**
     * The tip needs both isReeditable and the feature switch. Its span gets the theme text color
     * and a click handler, and LinkMovementMethod is what lets the TextView deliver taps on that
     * span.
     */
    private void showReeditTips(Message message) {
        if (isReeditable(message)) {
            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_recall_msg_reedit")) {
                try {
                    SpannableStringBuilder msg = new SpannableStringBuilder();
                    if (!TextUtils.isEmpty(textView.getText())) {
                        // Two spaces separate the tip from existing recall text; with empty text
                        // the tip stands alone.
                        msg.append(textView.getText()).append("  ");
                    }
                    int start = msg.length();
                    msg.append(getStringRes(R.string.dt_im_chat_recall_reedit_tips));
                    msg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.ui_common_theme_text_color)), start, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    msg.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Paints the span in linkColor and turns off the underline that
                            // ClickableSpan draws by default.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                        @Override
                        public void onClick(View widget) {
                            if (actionListener != null) {
                                actionListener.reeditMessage(message);
                            }
                        }
                    }, start, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(msg);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"reeditRecallMsg failed, error=", e.getMessage()}));
                }
            }
        }
    }

    /**
     * Only the current user's own messages that have content qualify, and only within 300,000 ms
     * of the recall. Example: recallTime 1,000,000 and now 1,250,000 give an offset of 250,000, so
     * the tip shows; at now 1,400,000 the offset is 400,000 and it does not.
     */
    private boolean isReeditable(Message message) {
        if (null == message || null == message.messageContent() || message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            return false;
        }

        long recallTime = 0;
        try {
            // A missing recallMessageTime key makes Long.valueOf throw, which is logged. A missing
            // or non-positive value falls back to the message's createdAt.
            if(message.extension()!=null){
                recallTime= Long.valueOf(message.extension().get("recallMessageTime"));
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"get recall time failed, error=", e.getMessage()}));
        }
        if (recallTime <= 0) {
            recallTime = message.createdAt();
        }
        long timeOffset = ToastUtils5.getCurrentTime() - recallTime;
        if (timeOffset > 300 * 1000) {
            return false;
        }

        // Plain-text and reply messages pass this check; rich text passes only when its gray
        // feature is enabled.
        return (MessageUtils.isPlainTextMessage(message) || MessageUtils.isReplyMessage(message) ||
                (MessageUtils.isRichTextMessage(message) && ImGrayFeatures.isRichTextReeditEnabled()));
    }

    private TextView textView;

    /**
     * Compared by reference in the name callback to detect that the holder was rebound.
     */
    private Message boundMessage;
}
