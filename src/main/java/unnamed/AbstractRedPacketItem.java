/*
 * Base for red packet chat cards. It binds the shared card views after a subclass hook and fills
 * them from the message's RedPacketsMessageBodyDo. bindViews calls bindSubViews and then looks up
 * the common views. bindContent calls bindSubContent, then sets the description, shows the picked
 * or unpicked look from PickStatusManager, and installs a click handler that opens the packet.
 * bindFooter switches the bubble background and padding on whether the emotion bar shows.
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
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

/**
 * 消息卡片-红包基类
 */
public abstract class AbstractRedPacketItem extends ChatMessageItem {

    /**
     * Inner card layout whose padding bindFooter adjusts.
     */
    protected View layoutView;
    private TextView typeView;
    protected ImageView iconView;
    protected TextView statusView;
    protected TextView descView;
    /**
     * Overlay shown only once the packet has been picked.
     */
    private View coverView;

    public AbstractRedPacketItem(boolean isMine) {
        super(isMine);
    }

    /**
     * Runs before the base looks up its own views, so subclasses can create helpers on the same
     * content view.
     */
    protected abstract void bindSubViews(View contentView);

    /**
     * Runs at the very start of bindContent, before the card fields are filled.
     */
    protected abstract void bindSubContent(Activity context, Message message, int position);

    @Override
    protected void bindContent(final Activity context, final Message message, final int position) {
        bindSubContent(context, message, position);

        if (message != null && message instanceof DingtalkMessage) {
            final DingtalkMessage dingMessage = (DingtalkMessage) message;
            // Only messages whose third-party body is a red packet are filled and made clickable.
            if (dingMessage.mThirdPartyDo instanceof RedPacketsMessageBodyDo) {
                final RedPacketsMessageBodyDo data = (RedPacketsMessageBodyDo) dingMessage.mThirdPartyDo;
                if (data != null) {

                    String desc = RedPacketInterface.getInterfaceImpl().
                            getDefaultRedpacketsDesc(data.congrats, data.type, data.festivalType);
                    // A null description is shown as an empty string.
                    descView.setText(desc == null ? "" : desc);

                    // Pick status comes from the manager's record for this message; 1 selects the
                    // picked look in updateRedPacketView.
                    int status = PickStatusManager.getInstance(activity).getPickStatus(message);
                    updateRedPacketView(data, status);

                    /**
                     *抢红包
                     */
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only messages with SENT status respond; any other status makes the
                            // click do nothing.
                            if (message == null || message.status() != Message.MessageStatus.SENT) {
                                return;
                            } else {
                                //按cluster缓存pending消息
                                PickStatusManager.getInstance(activity).cachePendingMessage(data.clusterid, message);
                                // Type 1 packets always take the id-based pick call with a null
                                // package name; other types go through the interval check.
                                if (data.type == 1) {
                                    RedPacketInterface.getInterfaceImpl().pickRedPackets(
                                            context, message.conversation(), data.sid, data.clusterid, null, message.messageId());
                                    ArtifactLocator.getStatistics().ctrlClicked("chat_normal_redenvelope_click");
                                } else {
                                    // The noRequestTimeMs extension overrides the 2000 ms default;
                                    // a non-numeric value prints the stack trace and keeps 2000.
                                    String interval = message.extension("noRequestTimeMs");
                                    long defaultInterval = 2000L;

                                    if (!TextUtils.isEmpty(interval)) {
                                        try {
                                            defaultInterval = Long.parseLong(interval);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    long currentTime = System.currentTimeMillis();
                                    // With the default 2000 ms, a message created 500 ms ago
                                    // passes the full body to the pick call. One created 3000 ms
                                    // ago, or with a creation time not before now, uses the
                                    // id-based call instead.
                                    if (currentTime - message.createdAt() < defaultInterval &&  currentTime- message.createdAt() > 0) {
                                        RedPacketInterface.getInterfaceImpl().pickRedPackets(
                                                context, message.conversation(), data);
                                    } else {
                                        RedPacketInterface.getInterfaceImpl().pickRedPackets(
                                                context, message.conversation(), data.sid, data.clusterid, data.packageName, message.messageId());
                                    }
                                    ArtifactLocator.getStatistics().ctrlClicked("chat_rand_redenvelope_click");
                                }

                                ((ChatMsgBaseActivity) context).notifyRedPacketClicked(data.clusterid);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        // Subclass views are bound first; the lookups below assume the content layout holds all of
        // these ids.
        bindSubViews(contentView);

        layoutView = contentView.findViewById(AppResources11.ViewIds.layout_redpackets);
        typeView = ((TextView) contentView.findViewById(AppResources11.ViewIds.tv_redpackets_type));
        iconView = ((ImageView) contentView.findViewById(AppResources11.ViewIds.icon_redpackets));
        statusView = ((TextView) contentView.findViewById(AppResources11.ViewIds.redpackets_status));
        descView = ((TextView) contentView.findViewById(AppResources11.ViewIds.redpackets_desc));
        coverView = contentView.findViewById(AppResources11.ViewIds.iv_cover);
    }

    /**
     * 更新红包卡片状态
     *
     * @param data   红包内容
     * @param status 抢红包状态
     */
    private void updateRedPacketView(RedPacketsMessageBodyDo data, int status) {

        if (data != null) {

            //红包的类型 正/拼手气/（炸弹）
            String headString;
            // Title precedence runs in this order: a non-empty package name, then type 1, then a
            // type 0 bomb, and otherwise the random packet string.
            if (!TextUtils.isEmpty(data.packageName)) {
                headString = data.packageName;
            } else if (data.type == 1) {
                headString = getStringRes(AppResources11.StringIds.im_normal_redpackets);
            } else if (data.type == 0 && data.isRedPacketBomb()) {
                headString = getStringRes(AppResources11.StringIds.dt_bomb_share_red_packet);
            } else {
                headString = getStringRes(AppResources11.StringIds.im_random_redpackets);
            }

            // Status 1 appends the picked footer to the title, swaps in the opened icon and shows
            // the cover; any other status restores the plain title and icon and hides the cover.
            if (status == 1) {
                typeView.setText(TextHelper.concat(new String[]{headString, getStringRes(AppResources11.StringIds.dt_message_bubble_redenvelop_foot_picked)}));
                iconView.setImageResource(AppResources11.DrawableIds.im_random_repackets_icon_opened);
                coverView.setVisibility(View.VISIBLE);
            } else {
                typeView.setText(headString);
                iconView.setImageResource(AppResources11.DrawableIds.im_random_repackets_icon);
                coverView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public String getTitleDescription() {
        // Reads the text of descView, so it reflects whatever bindContent last set.
        return TextHelper.concat(new String[]{getSenderName(), getStringRes(AppResources11.StringIds.dt_accessibility_conversation_send_lucky_money),
                getTextOf(descView)});
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(new String[]{getStringRes(AppResources11.StringIds.lst_msg_tip_lucky_money), getTextOf(descView)});
    }

    @Override
    protected void bindFooter() {
        super.bindFooter();
        if (contentView != null && layoutView != null) {
            // With the emotion bar visible, the bubble background is drawn and the layout gets
            // dimen12 padding on all sides except the bottom. Otherwise the background is removed
            // and the padding is cleared.
            if (footerHelper.isEmotionBarVisible()) {
                ViewCompat.setBackground(contentView, AppContext2.getDrawable(isMine ? AppResources11.DrawableIds.im_chatto_bg_normal : AppResources11.DrawableIds.im_chatfrom_bg_normal));
                int padding = Dimens.dimen12;
                layoutView.setPadding(padding, padding, padding, 0);
            } else {
                ViewCompat.setBackground(contentView, null);
                layoutView.setPadding(0, 0, 0, 0);
            }

        }
    }


}
