/*
 * Sent mail bubble on the OA card base. It fills the card from an attached mail object the same
 * way the received side does, and also hides the footer. A send-status delegate is created in
 * initContentView and refreshed in bindCardContent, so initContentView must be called before card
 * binding.
 */
package unnamed;

import unnamed.R.DrawableIds;
import unnamed.R.LayoutIds;
import unnamed.R.StringIds;
import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

public class MailToViewHolder extends OaCardHolder {
    /**
     * Null until initContentView runs; bindCardContent uses it without a check.
     */
    protected ChatItemStatusHelper statusHelper;

    public MailToViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void initContentView(View rootView) {
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindCardContent(Activity activity, Message message, int nid) {
        statusHelper.updateStatus(activity, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_third_party;
    }

    @Override
    protected void bindContent(Activity activity, Message message, int nid) {
        // The base binding runs first, so the mail fields below are applied after it.
        super.bindContent(activity, message, nid);
        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }
        Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
        if (thirdPartyDo instanceof MailDo) {
            MailDo mailDo = (MailDo) thirdPartyDo;
            setTitleWithPrefix(mailDo.mailTitle, DingtalkBase.getInstance().getApplication().getResources().getString(StringIds.mail_header), "#FFF25643");
            setMedalMedia(mailDo.mailContent);
            setAttachmentCount(mailDo.mailFileCount);
            setAuthorDate(mailDo.mailAuthor, mailDo.mailDate);
            if (settingIcon != null) {
                settingIcon.setImageResource(DrawableIds.mail_setting_icon);
            }
            // The footer is hidden only when the attached object is a mail; otherwise this method
            // leaves the footer's visibility alone.
            footerView.setVisibility(View.GONE);
        }
    }
}
