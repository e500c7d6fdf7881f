/*
 * Shows a red packet banner with the tips text, the amount to two decimals and the sender's
 * avatar. It then asks for the sender's profile and, when it arrives, fills in the nickname and a
 * real avatar. redPacketBody holds the latest data, so a profile answer for a sender no longer
 * shown is ignored.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import unnamed.ConvertUtils;
import unnamed.DingtalkBase;
import unnamed.DataListener2;
import unnamed.ArtifactLocator;
import unnamed.ResourceIds;

/**
 * self happy banner view.
 */
public class SelfHappyBannerView extends IMBanner.InnerView {
    /**
     * The body that was last displayed. It is set to null when other data arrives, and the profile
     * callback checks it.
     */
    private RedPacketsMessageBodyDo redPacketBody;

    public SelfHappyBannerView(Context context) {
        super(context);
    }

    public SelfHappyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfHappyBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left empty, so a request to remove this banner leaves it attached.
     */
    @Override
    public void removeFromParent() {
        // nothing.
    }

    @Override
    public int getLayout() {
        return ResourceIds.LayoutIds.im_self_happy_redpackets_banner_layout;
    }

    @Override
    public void display(Object data) {
        final AvatarImageView sendAvatarView = (AvatarImageView) (findViewById(ResourceIds.IdRes.avatar));
        final TextView tvSenderTips = (TextView) (findViewById(ResourceIds.IdRes.tv_bomb_from_tips));
        TextView tvBombTips = (TextView) (findViewById(ResourceIds.IdRes.tv_bomb_tips));
        TextView tvMoney = (TextView) (findViewById(ResourceIds.IdRes.tv_money));

        // For other data the field is cleared, but the text already on screen stays as it is.
        if (!(data instanceof RedPacketsMessageBodyDo)) {
            this.redPacketBody = null;
        } else {
            this.redPacketBody = (RedPacketsMessageBodyDo) (data);
            // The sender tips are cleared until the profile lookup fills them.
            tvSenderTips.setText(null);
            if (TextUtils.isEmpty(redPacketBody.congrats)) {
                tvBombTips.setText(ResourceIds.StringIds.dt_dingtalk_for_red_packet_bomb);
            } else {
                tvBombTips.setText(redPacketBody.congrats);
            }
            // The amount string is turned into a double and formatted with two decimals, for
            // example 3.5 becomes "3.50". The decimal separator follows the default locale.
            double amount = ConvertUtils.parseDoubleOrZero(redPacketBody.amount);
            tvMoney.setText(String.format("%.2f", amount));
            // Until the profile arrives, the sender id string is used as a placeholder avatar.
            sendAvatarView.setAvatar(String.valueOf(redPacketBody.sid), null);

            ContactInterface.getInterfaceImpl().getUserProfile(redPacketBody.sid,
                    ArtifactLocator.newCallback(new DataListener2() {
                        public void onProfileReceived(UserProfileObject userProfile) {
                            // The uid check drops a late answer once display has moved on to a
                            // packet from another sender.
                            if (userProfile != null && redPacketBody != null
                                    && userProfile.uid == redPacketBody.sid) {
                                sendAvatarView.setAvatar(userProfile.nick, userProfile.avatarMediaId);
                                tvSenderTips.setText(userProfile.nick + DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.dt_bomb_from_user_tips_alone));
                            }
                        }

                        @Override
                        public void onDataReceived(Object userProfileObject) {
                            // The raw result is cast to UserProfileObject before use.
                            onProfileReceived((UserProfileObject) userProfileObject);
                        }

                        @Override
                        public void onProgress(Object uiTag, int progress) {

                        }

                        @Override
                        public void onException(String code, String reason) {

                        }
                    }, DataListener2.class, (Activity) (getContext())));
        }
    }
}
