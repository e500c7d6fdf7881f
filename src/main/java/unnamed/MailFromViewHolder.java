/*
 * Received mail bubble on the OA card base. After the base binding, a mail object attached to the
 * message fills the card. The title gets a colored mail-header prefix, the body goes to the media
 * area, and the attachment count, author and date are set. A mail settings icon is shown when that
 * view exists, and the card-content and view-setup hooks are empty.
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

public class MailFromViewHolder extends OaCardHolder {

    public MailFromViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_third_party;
    }

    @Override
    protected void bindContent(Activity activity, Message message, int nid) {
        super.bindContent(activity, message, nid);
        // Only the message subclass carrying mThirdPartyDo can hold a mail object; other messages
        // keep just the base card binding.
        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return;
        }
        Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
        if (thirdPartyDo instanceof MailDo) {
            MailDo mailDo = (MailDo) thirdPartyDo;
            // The prefix text comes from the application resources rather than the activity, and
            // the color string is parsed as ARGB hex.
            setTitleWithPrefix(mailDo.mailTitle, DingtalkBase.getInstance().getApplication().getResources().getString(StringIds.mail_header), "#FFF25643");
            setMedalMedia(mailDo.mailContent);
            setAttachmentCount(mailDo.mailFileCount);
            setAuthorDate(mailDo.mailAuthor, mailDo.mailDate);
            if (settingIcon != null) {
                settingIcon.setImageResource(DrawableIds.mail_setting_icon);
            }
        }
    }

    @Override
    protected void initContentView(View rootView) {

    }

    @Override
    protected void bindCardContent(Activity activity, Message message, int nid) {

    }
}
