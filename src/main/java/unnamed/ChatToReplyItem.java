/*
 * Outgoing text bubble. It builds a status helper over the content container and refreshes send
 * status on each bind. Pressed and normal backgrounds depend on the conversation tag, with
 * announcement drawables for tag 16. After the base text is shown, it toggles the announcement
 * divider and text by whether the message is an @ message.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ChatToReplyItem extends BaseTextHolder {
    protected ChatItemStatusHelper statusHelper;

    public ChatToReplyItem() {
        super(true);
    }

    @Override
    protected void initRootView(View contentContainer) {
        // statusHelper must exist before bindExtra uses it; getAnchorView then applies the normal
        // background at setup.
        statusHelper = ChatItemStatusHelper.createDelegate(contentContainer, actionListener);
        getAnchorView();
    }

    @Override
    protected void bindExtra(Activity activity, Message message, int index) {
        // Relies on initRootView having created statusHelper.
        statusHelper.updateStatus(activity, message, isSecretConversation);
    }

    @Override
    protected boolean supportsLinks() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_text;
    }


    @Override
    protected void setPressedBackground() {
        if (containerLayout != null) {
            // Tag 16 selects the announcement bubble drawables; any other tag uses the standard
            // outgoing ones.
            if (conversationTag == 16L) {
                containerLayout.setBackgroundResource(R.drawable.announce_chatto_bg_pressed);
            } else {
                containerLayout.setBackgroundResource(R.drawable.im_chatto_bg_pressed);
            }
        }
    }

    @Override
    protected void getAnchorView() {
        if (containerLayout != null) {
            if (conversationTag == 16L) {
                containerLayout.setBackgroundResource(R.drawable.announce_chatto_bg_normal);
            } else {
                containerLayout.setBackgroundResource(R.drawable.im_chatto_bg_normal);
            }
        }
    }

    @Override
    protected boolean canSelectText() {
        return true;
    }

    @Override
    protected int getLinkColor() {
        return Color.parseColor("#3296FA");
    }

    @Override
    protected void showTextContent(Activity activity,final long messsageId,String textContent,String translationResult) {
        super.showTextContent(activity, messsageId,textContent,translationResult);

        // Only changes the announcement views when the feature flag is on, a message is bound and
        // the conversation is not encrypted; otherwise their visibility is left untouched here.
        if (ImGrayFeatures.isAtAllGroupAnnouncementEnabled()
                && message != null
                && !CryptoHelper.getInstance().isEncryptedConversation(message.conversation())) {
            boolean isShowAtAll2Announce = MessageUtils.isAt(message);
            if (announcementDivider != null) {
                announcementDivider.setVisibility(isShowAtAll2Announce ? View.VISIBLE : View.GONE);
            }
            if (announcementText != null) {
                announcementText.setVisibility(isShowAtAll2Announce ? View.VISIBLE : View.GONE);
            }
        }
    }
}
