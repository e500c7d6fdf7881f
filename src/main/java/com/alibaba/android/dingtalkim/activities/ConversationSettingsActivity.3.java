package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.fragments.GroupRobotListFragment;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import unnamed.ConversationSettingContract;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingPresenter;
import unnamed.ConversationSettingPresenter2;
import unnamed.ConversationUtils;
import unnamed.CooperationGroupAddMemberHelper;
import unnamed.GroupAdminUtils;
import unnamed.ImGrayFeatures;
import unnamed.PreferenceUtils2;
import unnamed.ToastUtils5;
import unnamed.AppResources11;

public class ConversationSettingsActivity extends ConversationBaseActivity implements
        View.OnClickListener, ConversationSettingContract2.View2 {


    private ConversationSettingContract2.Presenter conversationListener;

    /**
     * 根据uid的顺序，确定user在集合中的顺序。
     */
    public class UidOrderComparator implements Comparator {

        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {this.uidOrder = uidOrder;}

        @Override
        public int compare(Object lhs, Object rhs) {
            // Both arguments must be UserProfileObject or the cast throws.
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            int result = 0;
            // Null profiles sort before non-null ones. A null uidOrder makes every pair compare
            // equal.
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null && rhs != null) {
                return -1;
            } else if (lhs != null && rhs == null) {
                return 1;
            } else {
                if (uidOrder != null) {
                    long uidLhs = lhs.uid;
                    long uidRhs = rhs.uid;
                    // indexOf returns -1 for a uid not in uidOrder, so unlisted users sort before
                    // listed ones. With order [5, 9], uid 9 against uid 7 gives 1 - (-1) = 2,
                    // which puts 7 first.
                    result = uidOrder.indexOf(uidLhs) - uidOrder.indexOf(uidRhs);
                }
                return result;
            }
        }
    }
}
