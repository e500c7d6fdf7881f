/*
 * Renders an enterprise red packet message and lets the user open it. bindViews looks up the
 * bubble views and fetches the image loader, and for own messages only it creates a status
 * delegate. bindContent fills in receiver names, title, organization icon and picked state from
 * the message's RedPacketsMessageBodyDo. A click on the content view re-checks the bound message,
 * caches it in PickStatusManager under its cluster id and hands the pick to RedPacketInterface.
 * bindFooter switches the bubble background and padding depending on whether the emotion bar is
 * visible.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

public class RedPacketMsgViewHolder extends ChatMessageItem implements View.OnClickListener {
    /**
     * Null for messages from others, because bindViews creates it only when isMine; bindContent
     * checks for that.
     */
    private ChatItemStatusHelper  redPacketBinder;
    private ImageMagician    imageMagician;

    private View     layoutRedPackets;
    private TextView titleText;
    private TextView summaryText;
    private TextView redPacketTypeText;
    private ImageView enterpriseIcon;
    private ImageView coverIcon;

    public RedPacketMsgViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        // One holder class serves both sides: the outer layout follows isMine, while the content
        // stub is the same for both.
        return isMine ? ResourceIds.LayoutIds.chatting_item_to : ResourceIds.LayoutIds.chatting_item_from;
    }

    //使用b2c资源
    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_enterprise_redpackets_b2c;
    }

    @Override
    protected void bindViews(final Activity activity, View rootView) {
        layoutRedPackets = rootView.findViewById(ResourceIds.IdRes2.layout_redpackets);
        redPacketTypeText = (TextView) rootView.findViewById(ResourceIds.IdRes2.tv_redpackets_type);
        titleText = (TextView)rootView.findViewById(ResourceIds.IdRes2.tv_title);
        summaryText = (TextView)rootView.findViewById(ResourceIds.IdRes2.tv_summary);
        enterpriseIcon = (ImageView)rootView.findViewById(ResourceIds.IdRes2.iv_enterprise);
        coverIcon = (ImageView)rootView.findViewById(ResourceIds.IdRes2.iv_cover);

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if(this.isMine){
            redPacketBinder = ChatItemStatusHelper.createDelegate(rootView, actionListener);
        }

        if(contentView != null) {
            // The holder itself is the click listener; onClick reads the bound message from
            // message2 rather than from a captured variable.
            contentView.setOnClickListener(this);
        }
    }

    @Override
    protected void bindContent(final Activity context, final Message message, int position) {

        if(redPacketBinder != null){
            redPacketBinder.updateStatus(context, message, isSecretConversation);
        }

        // The status row is updated before this check, so messages with other bodies still get
        // their send status but no content.
        if( !(message instanceof DingtalkMessage) || !(((DingtalkMessage)message).mThirdPartyDo instanceof RedPacketsMessageBodyDo)){
            return;
        }

        RedPacketsMessageBodyDo msgBody = (RedPacketsMessageBodyDo)((DingtalkMessage)message).mThirdPartyDo;
        // At most three names are built. With more receivers, the text becomes a formatted string
        // holding the names and the total. Example: 5 receivers give the three names plus "5",
        // while exactly 3 keeps the names alone. A null receivers array counts as 0.
        String nicks = RedPacketsHelper.buildReceiverNames(msgBody, 3);

        int length = 0;
        if( msgBody.receivers != null ) {
            length = msgBody.receivers.length;
        }
        if(length > 3) {
            nicks = activity.getString(ResourceIds.StringIds.dt_ding_user_and_count_at_at, nicks, String.valueOf(length));
        }

        summaryText.setText(nicks);
        titleText.setText(msgBody.packageName);

        String orgIcon = RedPacketsHelper.getOrgIcon(msgBody);
        // Without an icon URL, the image is cleared and a default avatar background is set, so a
        // reused holder never keeps an older organization's icon.
        if (TextUtils.isEmpty(orgIcon)) {
            imageMagician.setImageDrawable(enterpriseIcon, null, null);
            enterpriseIcon.setBackgroundResource(ResourceIds.DrawableIds.enterprise_red_packets_default_avatar);
        } else {
            imageMagician.setImageDrawable(enterpriseIcon, orgIcon, null, 1, false, false, null);
            enterpriseIcon.setBackgroundResource(ResourceIds.DrawableIds.enterprise_red_packets_avatar_bg);
        }

        // Pick status is looked up for this message on each bind, using the holder's activity
        // field.
        int status = PickStatusManager.getInstance(this.activity).getPickStatus(message);
        updateStatusView(status);
    }

    @Override
    public void onClick(View v) {
        // Each guard returns silently: the activity must be valid, a message must be bound and in
        // SENT state, and it must carry a red packet body.
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        if (message2 == null) {
            return;
        }
        if (message2.status() != Message.MessageStatus.SENT) {
            return;
        }
        if ( !(message2 instanceof DingtalkMessage) || !(((DingtalkMessage)message2).mThirdPartyDo instanceof RedPacketsMessageBodyDo)) {
            return;
        }

        ArtifactLocator.getStatistics().ctrlClicked("chat_org_redenvelope_new_click");
        final RedPacketsMessageBodyDo msgBody = (RedPacketsMessageBodyDo) ((DingtalkMessage)message2).mThirdPartyDo;
        // The message is cached under its cluster id before the pick is started.
        PickStatusManager.getInstance(activity).cachePendingMessage(msgBody.clusterid, message2);
        RedPacketInterface.getInterfaceImpl().pickEnterpriseRedPackets(activity, message2.conversation(), msgBody.sid, msgBody.clusterid, msgBody.packageName, message2.messageId());
    }

    private void updateStatusView(int status){
        // Status 1 appends the picked footer to the enterprise label and shows the cover icon; any
        // other value shows the label alone and hides the cover.
        if(status == 1) {
            redPacketTypeText.setText(TextHelper.concat(getStringRes(ResourceIds.StringIds.dt_redenvelop_enterprise),
                    getStringRes(ResourceIds.StringIds.dt_message_bubble_redenvelop_foot_picked)));
            coverIcon.setVisibility(View.VISIBLE);
        } else{
            redPacketTypeText.setText(ResourceIds.StringIds.dt_redenvelop_enterprise);
            coverIcon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void bindFooter(){
        super.bindFooter();
        if(contentView == null || layoutRedPackets == null)
            return;
        // With the emotion bar shown, the bubble gets its normal side-specific background and
        // Dimens.dimen12 padding on three sides. Without it, the background is removed and the
        // padding is zeroed.
        if (footerHelper.isEmotionBarVisible()) {
            ViewCompat.setBackground(contentView, AppContext2.getDrawable3(isMine ? ResourceIds.DrawableIds.im_chatto_bg_normal : ResourceIds.DrawableIds.im_chatfrom_bg_normal));
            layoutRedPackets.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
        } else {
            // pull out content
            ViewCompat.setBackground(contentView, null);
            layoutRedPackets.setPadding(0, 0, 0, 0);
        }

    }

}
