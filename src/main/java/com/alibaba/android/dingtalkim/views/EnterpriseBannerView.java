/*
 * Fills a banner for an enterprise red packet from a message body: sender avatar and tip, receiver
 * detail, greeting, amount, and a row of receiver avatars. The sender profile, and for a single
 * packet the first receiver's profile, are fetched through asynchronous callbacks. Each callback
 * writes only while clickData is still the same body object, so an answer that arrives after the
 * banner has shown another body is dropped. The avatar row reads only cached profiles. Child views
 * are looked up again on every display call.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.almeto.android.dingtalk.redpackets.base.views.RewardAvatarView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertUtils;
import unnamed.DingtalkBase;
import unnamed.DataListener2;
import unnamed.ArtifactLocator;
import unnamed.TextHelper;
import unnamed.AppResources11;

/**
 * Banner for enterprise red packets.
 */
public class EnterpriseBannerView extends IMBanner.InnerView {

    /**
     * The body last shown; the profile callbacks compare against it by identity.
     */
    private Object clickData;

    public EnterpriseBannerView(Context context) {
        super(context);
    }

    public EnterpriseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterpriseBannerView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return AppResources11.LayoutIds.im_enterprise_redpackets_banner_layout;
    }

    @Override
    public void display(Object bodyDo) {
        // Looked up on every display call instead of being cached in fields.
        final AvatarImageView sendAvatarView = (AvatarImageView) findViewById(AppResources11.ViewIds.sender_icon);
        final TextView tvSenderTips = (TextView) findViewById(AppResources11.ViewIds.tv_sender_tips);
        final TextView tvReceiverDetail = (TextView) findViewById(AppResources11.ViewIds.tv_receiver_detail);
        final RewardAvatarView receiverAvatarView = (RewardAvatarView) findViewById(AppResources11.ViewIds.reward_view);
        TextView congras = (TextView) findViewById(AppResources11.ViewIds.redpackets_desc);
        TextView tvAmount = (TextView) findViewById(AppResources11.ViewIds.redpackets_amount);

        // Clearing clickData here also makes any pending callbacks from an earlier body discard
        // their results.
        if (!(bodyDo instanceof RedPacketsMessageBodyDo)) {
            clickData = null;
            return;
        }
        final RedPacketsMessageBodyDo redPacketsMessageBodyDo = (RedPacketsMessageBodyDo) bodyDo;
        clickData = redPacketsMessageBodyDo;
        // Shows a placeholder keyed by the sender id string until the profile supplies a nick and
        // a media id.
        sendAvatarView.setAvatar(String.valueOf(redPacketsMessageBodyDo.sid), null);
        // getContext() must be an Activity, or the cast below throws a ClassCastException.
        ContactInterface.getInterfaceImpl().getUserProfile(redPacketsMessageBodyDo.sid,
                ArtifactLocator.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        updateSenderInfo((UserProfileObject) data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    public void updateSenderInfo(UserProfileObject userProfile) {
                        // This is a reference comparison, so it passes only for the exact body
                        // instance captured by this display call.
                        if (userProfile != null && clickData == redPacketsMessageBodyDo) {
                            sendAvatarView.setAvatar(userProfile.nick, userProfile.avatarMediaId);
                            tvSenderTips.setText(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_red_envelop_vip_send_detail, userProfile.nick));
                        }
                    }

                    @Override
                    public void onException(String errorcode, String reason) {

                    }
                }, DataListener2.class, (Activity) getContext()));

        // A size above 1 marks a group packet, which shows a receiver count; otherwise the first
        // receiver's nick is fetched.
        if (redPacketsMessageBodyDo.size > 1) { // 群红包
            tvReceiverDetail.setText(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.im_redpackest_received_detail, ((RedPacketsMessageBodyDo) bodyDo).size));
        } else {
            // With no receivers, tvReceiverDetail keeps its previous text.
            if (redPacketsMessageBodyDo.receivers != null && redPacketsMessageBodyDo.receivers.length > 0) {
                ContactInterface.getInterfaceImpl().getUserProfile(redPacketsMessageBodyDo.receivers[0], ArtifactLocator.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        updateReceiverName((UserProfileObject) o);
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    public void updateReceiverName(UserProfileObject userProfileObject) {
                        // The same guard as for the sender, so a late answer for a replaced body
                        // is dropped.
                        if (userProfileObject != null && clickData == redPacketsMessageBodyDo) {
                            tvReceiverDetail.setText(userProfileObject.nick);
                        }
                    }

                    @Override
                    public void onException(String errorcode, String reason) {

                    }
                }, DataListener2.class, (Activity) getContext()));
            }
        }

        String redpacketsDesc = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(redPacketsMessageBodyDo.congrats, redPacketsMessageBodyDo.type);
        // A null description becomes "", so setText still clears any earlier greeting.
        if(redpacketsDesc == null) {
            redpacketsDesc = "";
        }

        congras.setText(redpacketsDesc);
        // An amount that cannot be parsed counts as zero.
        double amount = ConvertUtils.parseDoubleOrZero(redPacketsMessageBodyDo.amount);
        if (redPacketsMessageBodyDo.size > 1) { // 群红包
            // For a group packet the amount is shown per person: amount "10" and size 4 give
            // "2.50" followed by the per-one unit string, formatted with the default locale.
            tvAmount.setText(TextHelper.concat(new String[]{String.format("%.2f", amount / redPacketsMessageBodyDo.size), DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.im_redpackets_yuan_per_one)}));
        } else {
            // The amount is divided by size here as well; size 1 gives the whole amount, for
            // example "8.00" with the yuan unit.
            tvAmount.setText(TextHelper.concat(new String[]{String.format("%.2f", amount / redPacketsMessageBodyDo.size), DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.im_redpackets_yuan)}));
        }

        List<RewardAvatarView.RewardObject> rewardObjects = new ArrayList<RewardAvatarView.RewardObject>();
        RewardAvatarView.RewardObject rewardObject;
        UserProfileObject userProfileObject;
        // One RewardObject per receiver id, in array order, with repeated ids kept.
        if (redPacketsMessageBodyDo.receivers != null && redPacketsMessageBodyDo.receivers.length > 0) {
            for (int i = 0; i < redPacketsMessageBodyDo.receivers.length; i++) {
                rewardObject = new RewardAvatarView.RewardObject();
                // Reads the cache only; when no profile is cached, the name falls back to the
                // numeric id and the avatar media id is null.
                userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(redPacketsMessageBodyDo.receivers[i]);
                rewardObject.defaultAvatarResId = AppResources11.DrawableIds.im_reward_default_avatar;
                if (userProfileObject != null) {
                    rewardObject.avatarMediaId = userProfileObject.avatarMediaId;
                    rewardObject.name = userProfileObject.nick;
                } else {
                    rewardObject.avatarMediaId = null;
                    rewardObject.name = String.valueOf(redPacketsMessageBodyDo.receivers[i]);
                }
                rewardObject.defaultAvatarResId = AppResources11.DrawableIds.im_reward_default_avatar;
                rewardObjects.add(rewardObject);
            }
        }
        // Called even with an empty list, so a reused view drops the avatars of an earlier body.
        receiverAvatarView.setData(rewardObjects);

        setOnTouchListener(touchListener);
    }

    /**
     * clickData is kept here, so callbacks still pending for the current body can update the
     * views.
     */
    @Override
    public void removeFromParent() {
        // do nothing
    }

    @Override
    protected Object getClickData() {
        return clickData;
    }
}
