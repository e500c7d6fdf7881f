/*
 * Renders an enterprise red-packet chat bubble from the message's RedPacketsMessageBodyDo. It
 * shows the per-share amount, a description, a receivers line with an avatar strip, and a type
 * label whose text and cover image follow the pick status held by PickStatusManager. bindViews
 * must run before bindContent, because bindContent writes into the views that bindViews looks up;
 * subclasses add their own views and binding through initExtraView and bindExtra, each called
 * first in its step. Tapping a sent message caches it as pending under its cluster id and hands
 * off to the red-packet interface. The accessibility texts are read back from the bound views.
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
import com.almeto.android.dingtalk.redpackets.base.views.RewardAvatarView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for sent and received enterprise red-packet bubbles; subclasses choose the layouts and fill
 * the two abstract hooks.
 */
public abstract class EnterpriseRedPacketBase extends ChatMessageItem {

    /**
     * Shows the share amount with two decimals followed by a unit string; the accessibility
     * descriptions also read it.
     */
    protected TextView amountText;
    protected TextView typeText; // 红包类型
    protected TextView descText;
    protected TextView receiverText;
    /**
     * Avatar strip that gets one RewardObject per receiver id.
     */
    protected RewardAvatarView rewardView;
    /**
     * Visible only while the pick status is 1; gone otherwise.
     */
    private ImageView coverImage;
    /**
     * Inner container whose padding bindFooter switches.
     */
    protected View layout;

    public EnterpriseRedPacketBase(boolean isMine) {
        super(isMine);
    }

    /**
     * bindExtra runs before the message is validated, so subclass binding happens even when the
     * early return below leaves the common views as they were.
     */
    @Override
    protected void bindContent(final Activity context, final Message message, int position) {
        // 扩展入口
        bindExtra(context, message, position);

        // Returns for a null message, for one that is not a DingtalkMessage, or for one whose
        // third-party body is of another type.
        if (null == message || !(message instanceof DingtalkMessage) ||
                !(((DingtalkMessage) message).mThirdPartyDo instanceof RedPacketsMessageBodyDo)) {
            return;
        }

        final RedPacketsMessageBodyDo data = (RedPacketsMessageBodyDo) ((DingtalkMessage) message).mThirdPartyDo;

        // Total amount of the packet; the lines below divide it by size to get the figure shown.
        double amount = ConvertUtils.parseDoubleOrZero(data.amount); // 总金额

        // With more than one share, the average share is shown with the per-one unit: amount 10.00
        // and size 4 gives "2.50" plus that unit. Size 1 or less uses the plain unit string.
        // String.format uses the default locale, so the decimal separator follows it.
        if (1 < data.size) {
            amountText.setText(TextHelper.concat(String.format("%.2f", (amount / data.size)),
                    context.getString(AppResources11.StringIds.im_redpackets_yuan_per_one)));
        } else {
            amountText.setText(TextHelper.concat(String.format("%.2f", (amount / data.size)),
                    context.getString(AppResources11.StringIds.im_redpackets_yuan)));
        }

        String defaultRedpacketsDesc = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(data.congrats, data.type);
        // A null description becomes an empty string, so a recycled bubble loses its old text.
        if (defaultRedpacketsDesc == null) {
            defaultRedpacketsDesc = "";
        }

        descText.setText(defaultRedpacketsDesc);
        // 构造rewardObjects,仅存储红包领取人(要头像id和名字)显示用
        final List<RewardAvatarView.RewardObject> rewardObjects = new ArrayList<RewardAvatarView.RewardObject>();
        // Display name of the first receiver whose profile is cached; it is used only when there
        // is a single share.
        String onlyReceiver = null;
        // Any exception while building the list is printed, and the avatars gathered up to that
        // point are still passed to rewardView.
        try {
            if (null != data.receivers) {
                for (long receiver : data.receivers) {
                    RewardAvatarView.RewardObject rewardObject = new RewardAvatarView.RewardObject();
                    rewardObject.uid = receiver;
                    rewardObject.defaultAvatarResId = AppResources11.DrawableIds.im_reward_default_avatar;
                    // Reads only the local profile cache. On a miss the uid as text becomes the
                    // name, with no avatar media id, and the default avatar resource is used.
                    UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(receiver);
                    if (null != profile) {
                        rewardObject.avatarMediaId = profile.avatarMediaId;
                        rewardObject.name = profile.nick;
                        if (null == onlyReceiver) {
                            onlyReceiver = getDisplayName(profile, message.conversation());
                        }
                    } else {
                        rewardObject.avatarMediaId = null;
                        rewardObject.name = String.valueOf(receiver);
                    }
                    rewardObjects.add(rewardObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One share with a known name shows the name plus a suffix string. Size 3 or less,
        // including one share with no cached name, uses one format. Larger sizes use another
        // format, and both formats get the size as text; for example, size 5 takes the second
        // format with "5".
        if (1 == data.size && !TextUtils.isEmpty(onlyReceiver)) { // 一个领取者，显示名字
            receiverText.setText(TextHelper.concat(onlyReceiver, context.getString(AppResources11.StringIds.dt_red_envelop_vip)));
        } else if (data.size <= 3) { // 不超过3个
            receiverText.setText(context.getString(AppResources11.StringIds.dt_red_envelop_vip_detail,
                    String.valueOf(data.size)));
        } else { // 超过3个
            receiverText.setText(context.getString(
                    AppResources11.StringIds.dt_redenvelop_bubble_total_more_AT, String.valueOf(data.size)));
        }

        rewardView.setData(rewardObjects);

        // The pick status is looked up per message through the inherited activity; updateStatus
        // then sets the type label and the cover.
        int status = PickStatusManager.getInstance(activity).getPickStatus(message);
        updateStatus(status);

        // The tap handler is attached only when the content view exists, and it is replaced on
        // every bind.
        if (null != contentView) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a message in MessageStatus.SENT goes on; a null message or any other
                    // status makes the tap do nothing.
                    if (message == null || message.status() != Message.MessageStatus.SENT) {
                        return;
                    }

                    // The message is cached as pending under its cluster id before the pick call
                    // starts, and the click is counted in between.
                    PickStatusManager.getInstance(activity).cachePendingMessage(data.clusterid, message);
                    ArtifactLocator.getStatistics().ctrlClicked("chat_org_redenvelope_click");
                    RedPacketInterface.getInterfaceImpl().pickEnterpriseRedPackets(context, message.conversation(), data.sid, data.clusterid, null, message.messageId());
                }
            });
        }
    }


    /**
     * Picks the single receiver's name. In a conversation whose tag is 2, the cached org name for
     * the inherited orgId and the profile uid wins. Otherwise, or when that name is empty, the
     * alias is used if it is non-empty, else the nick.
     */
    private String getDisplayName(UserProfileObject profile, Conversation conversation) {
        String name = null;
        if (null != conversation && conversation.tag() == 2L) {
            String orgUserName = ContactInterface.getInterfaceImpl().getOrgNameFromCache(orgId, profile.uid);
            if (TextUtils.isEmpty(orgUserName)) {
                name = TextUtils.isEmpty(profile.alias) ? profile.nick : profile.alias;
            } else {
                name = orgUserName;
            }
        } else {
            name = TextUtils.isEmpty(profile.alias) ? profile.nick : profile.alias;
        }
        return name;
    }

    /**
     * initExtraView runs before the common lookups; every id below must exist in the inflated
     * content stub.
     */
    @Override
    protected void bindViews(Activity context, View contentView) {

        // extra view
        initExtraView(contentView);

        layout = contentView.findViewById(AppResources11.ViewIds.layout_redpackets);
        typeText = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_redpackets_type);
        descText = (TextView) contentView.findViewById(AppResources11.ViewIds.redpackets_desc);
        amountText = (TextView) contentView.findViewById(AppResources11.ViewIds.redpackets_amount);
        rewardView = (RewardAvatarView) contentView.findViewById(AppResources11.ViewIds.reward_view);
        receiverText = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_receiver_detail);
        coverImage = (ImageView) contentView.findViewById(AppResources11.ViewIds.iv_cover);
    }

    /**
     * 扩展view
     *
     * @param contentView
     */
    protected abstract void initExtraView(View contentView);

    /**
     * 自定义内容
     *
     * @param position
     */
    protected abstract void bindExtra(Activity context, Message message, int position);

    /**
     * Status 1 joins two string resources into the type label and shows the cover; any other value
     * shows only the first resource and hides the cover. Both branches set both views, so a
     * recycled bubble is reset.
     */
    private void updateStatus(int status) {
        if (status == 1) {
            typeText.setText(TextHelper.concat(getStringRes(AppResources11.StringIds.im_enterprise_redpackets),
                    getStringRes(AppResources11.StringIds.dt_message_bubble_redenvelop_foot_picked)));
            coverImage.setVisibility(View.VISIBLE);
        } else {
            // 未领取状态下类型页面显示标准
            typeText.setText(AppResources11.StringIds.im_enterprise_redpackets);
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the sender name, a fixed phrase and the current receiver, description and amount
     * texts, so the result reflects the last bindContent.
     */
    @Override
    public String getTitleDescription() {
        return TextHelper.concat(getSenderName(),
                getStringRes(AppResources11.StringIds.dt_accessibility_conversation_send_enterprise_lucky_money),
                getTextOf(receiverText), " ", getTextOf(descText), " ", getTextOf(amountText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(
                getStringRes(AppResources11.StringIds.lst_msg_tip_lucky_money),
                getTextOf(receiverText), " ", getTextOf(descText), " ", getTextOf(amountText));
    }

    /**
     * With the emotion bar visible, the bubble gets the normal sent or received background and
     * 12-unit padding on every side but the bottom; otherwise the background and the padding are
     * cleared. Returns early if the views are not bound.
     */
    @Override
    protected void bindFooter() {
        super.bindFooter();
        if (contentView == null || layout == null) {
            return;
        }

        if (footerHelper.isEmotionBarVisible()) {
            ViewCompat.setBackground(contentView, AppContext2.getDrawable(isMine ? AppResources11.DrawableIds.im_chatto_bg_normal : AppResources11.DrawableIds.im_chatfrom_bg_normal));
            layout.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
        } else {
            ViewCompat.setBackground(contentView, null);
            layout.setPadding(0, 0, 0, 0);
        }
    }
}
