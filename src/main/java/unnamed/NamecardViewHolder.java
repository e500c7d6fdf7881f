/*
 * Shows a personal name card message as an avatar plus a name and opens that person's profile when
 * tapped. On every bind the views are looked up again, the NamecardDo is read from the
 * DingtalkMessage's third-party object, and a click listener is set that reads the model at click
 * time.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

/**
 * 个人名片
 */
public class NamecardViewHolder extends ChatDetailItem {
    private AvatarImageView avatarView;
    private TextView nameView;

    public NamecardViewHolder(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_detail_item_namecard;
    }

    @Override
    protected void bindContent(View parent, boolean isFromSearch) {
        if (contentView != null) {
            avatarView = (AvatarImageView) contentView.findViewById(R.id.namecard_avatar);
            nameView = (TextView) contentView.findViewById(R.id.namecard_name);

            // Leaves the views untouched when the message is not a DingtalkMessage carrying a
            // NamecardDo.
            bindNamecard();

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        Message message = model.message;
                        openProfile(message);
                    }
                }
            });
        }
    }

    private void bindNamecard() {
        if (model == null) {
            return;
        }
        if (!(model.message instanceof DingtalkMessage)) {
            return;
        }
        Object obj = ((DingtalkMessage)model.message).mThirdPartyDo;
        if (!(obj instanceof NamecardDo)) {
            return;
        }
        NamecardDo namecard = (NamecardDo)obj;
        // The avatar media id is turned into an http url, and setAvatar receives the name together
        // with that url.
        String avatarUrl = MediaIdUtils.toHttpUrl(namecard.avatarMediaId);
        nameView.setText(namecard.name);
        avatarView.setAvatar(namecard.name, avatarUrl);
    }

    /**
     * The type checks are repeated because the click can arrive for any bound message. The profile
     * is opened by uid, phone and name.
     */
    private void openProfile(Message message) {
        if (!(message instanceof DingtalkMessage)) {
            return;
        }
        Object object = ((DingtalkMessage)message).mThirdPartyDo;
        if (!(object instanceof NamecardDo)) {
            return;
        }
        NamecardDo namecard = (NamecardDo)object;
        ContactInterface.getInterfaceImpl().navToUserProfile(activity, namecard.uid, namecard.phone, namecard.name, true);
    }
}
