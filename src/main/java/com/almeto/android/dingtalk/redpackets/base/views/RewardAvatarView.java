package com.almeto.android.dingtalk.redpackets.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import java.util.List;

import unnamed.ToastUtils5;

/**
 * A row of the avatars of a red packet's receivers (EnterpriseBannerView, EnterpriseRedPacketBase):
 * one avatar a receiver, drawn from its media id, or its default picture when it has none.
 */
public class RewardAvatarView extends LinearLayout {

    /** One receiver: who, the avatar to show, and the picture used without one. */
    public static class RewardObject {
        public long uid;
        public String name;
        public String avatarMediaId;
        public int defaultAvatarResId;
    }

    private static final int AVATAR_SIZE_DP = 24;
    private static final int AVATAR_GAP_DP = 4;

    public RewardAvatarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RewardAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows one avatar for each receiver, in the list's order; a null or empty list clears the row.
     */
    public void setData(List<RewardObject> rewardObjects) {
        removeAllViews();
        if (rewardObjects == null) {
            return;
        }
        int size = ToastUtils5.dp2px(getContext(), AVATAR_SIZE_DP);
        int gap = ToastUtils5.dp2px(getContext(), AVATAR_GAP_DP);
        for (RewardObject rewardObject : rewardObjects) {
            if (rewardObject == null) {
                continue;
            }
            AvatarImageView avatarView = new AvatarImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = gap;
            addView(avatarView, params);
            if (TextUtils.isEmpty(rewardObject.avatarMediaId) && rewardObject.defaultAvatarResId != 0) {
                avatarView.setImageResource(rewardObject.defaultAvatarResId);
            } else {
                avatarView.setAvatar(rewardObject.name, rewardObject.avatarMediaId);
            }
        }
    }
}
