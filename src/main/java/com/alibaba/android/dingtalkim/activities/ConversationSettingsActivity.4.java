package com.alibaba.android.dingtalkim.activities;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppMonitorProxy;
import unnamed.BurnChatHelper;
import unnamed.BurnChatTask;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.CryptoHelper;
import unnamed.DingtalkBase;
import unnamed.ImGrayFeatures;
import unnamed.FeatureSwitch;
import unnamed.Logger3;
import unnamed.MemberIdentityMapper;
import unnamed.PreferenceUtils;
import unnamed.R;
import unnamed.SearchPluginHandler;
import unnamed.ServiceGroupPresenter;
import unnamed.TextHelper;
import unnamed.ThreadHelper;

/**
 * Settings screen for one conversation. It binds the header, the function shortcuts, the member
 * grid, the owner and admin switches and the danger-zone buttons, and it forwards some switch
 * changes to the presenter in mListener.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements
        View.OnClickListener, ConversationSettingContract2.View2 {
    private View commentLinkFunctionView;
    private int groupId;
    private View cSpaceDisabledView;

    /**
     * 按 uid 在给定列表中的顺序对用户排序
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> _uidOrder;

        /**
         * The order list is kept as given and searched on every comparison, so each compare is
         * linear in its size.
         */
        public UidOrderComparator(List<Long> order) {
            _uidOrder = order;
        }

        /**
         * Nulls sort before any profile, and two nulls are equal. If the order list is null, every
         * pair of non-null profiles compares equal, so a stable sort leaves them in their incoming
         * order.
         */
        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            int result = 0;
            if (lhs == null && rhs == null) {
                result = 0;
            } else if (lhs == null && rhs != null) {
                result = -1;
            } else if (lhs != null && rhs == null) {
                result = 1;
            } else {
                if (_uidOrder != null) {
                    long leftUid = lhs.uid;
                    long rightUid = rhs.uid;
                    // The result is the difference of the two positions. With order [7, 3, 9], uid
                    // 9 against uid 3 gives 2 - 1 = 1, so 9 sorts after 3. A uid missing from the
                    // list has index -1, so it sorts ahead of every listed uid. Positions are at
                    // least -1, so the subtraction cannot overflow. uid is boxed to Long here, so
                    // matching goes through Long.equals on the value.
                    result = _uidOrder.indexOf(leftUid) - _uidOrder.indexOf(rightUid);
                }
            }

            return result;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }
    }

}
