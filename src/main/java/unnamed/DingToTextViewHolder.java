/*
 * Renders an outgoing Ding text message row with TextMessageViewHolder and adds a
 * ChatItemStatusHelper delegate for the status area. findViews builds the delegate and sets the
 * normal bubble at once, and bindExtraContent refreshes the status for each bound message. The
 * translation hook adds an @all-to-announcement link. Bubble drawables switch to the announcement
 * variants when conversationTag is 16.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class DingToTextViewHolder extends TextMessageViewHolder implements View.OnClickListener {
    private ChatItemStatusHelper replyHolder;

    public DingToTextViewHolder() {
        super(100002);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_to;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_to_text;
    }

    @Override
    public void findViews(View holderView) {
        // containerLayout is looked up by the base bindView before findViews runs, so openReadList
        // can already set the normal bubble here.
        replyHolder = ChatItemStatusHelper.createDelegate(holderView, dingHolder);
        openReadList();
    }

    @Override
    public void bindExtraContent(Activity activity, Message item, int position) {
        // replyHolder is only created in findViews, so binding depends on bindView having run
        // first.
        replyHolder.updateStatus(activity, item, isReadableType());
    }

    @Override
    protected boolean getImageView() {
        return true;
    }

    @Override
    protected void canMarkRead() {
        if (this.containerLayout != null) {
            // 16 selects the announcement pair in both canMarkRead and openReadList, so the
            // pressed and normal states always come from the same drawable family.
            if (conversationTag == 16) {
                this.containerLayout.setBackgroundResource(R.drawable.announce_chatto_bg_pressed);
            } else {
                this.containerLayout.setBackgroundResource(R.drawable.im_chatto_bg_pressed);
            }
        }
    }

    @Override
    protected void openReadList() {
        if (this.containerLayout != null) {
            if (conversationTag == 16) {
                this.containerLayout.setBackgroundResource(R.drawable.announce_chatto_bg_normal);
            } else {
                this.containerLayout.setBackgroundResource(R.drawable.im_chatto_bg_normal);
            }
        }
    }

    @Override
    protected boolean isCopyable() {
        return true;
    }

    @Override
    protected int getHighlightColor() {
        return Color.parseColor("#3296FA");
    }

    @Override
    protected void showTextWithTranslation(Activity activity, long messsageId, String content, String translatedText) {
        // The base call renders the text first. The link and its divider are then set only when
        // the gray feature is on and the conversation is not encrypted; in those cases
        // MessageUtils.isAt decides whether they show. In every other case their visibility is
        // left unchanged.
        super.showTextWithTranslation(activity, messsageId, content, translatedText);

        if (ImGrayFeatures.isAtAllGroupAnnouncementEnabled()) {
            if (message != null && !CryptoHelper.getInstance().isEncryptedConversation(message.conversation())) {
                // atAll 判断
                boolean showAtAll2Announce = MessageUtils.isAt(message);

                if (announcementDivider != null) {
                    announcementDivider.setVisibility(showAtAll2Announce ? View.VISIBLE : View.GONE);
                }

                if (announcementText != null) {
                    announcementText.setVisibility(showAtAll2Announce ? View.VISIBLE : View.GONE);
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.rl_reply_text) {
            if (dingHolder != null) {
                dingHolder.onReplyClick(message);
            }

        } else if (id == R.id.ll_reply_emotion) {
            InteractionMenuPopup menuPopupWindow = new InteractionMenuPopup(hostActivity, this.message);
            menuPopupWindow.showAt(view, Dimens.dimen2);
        }
    }
}
