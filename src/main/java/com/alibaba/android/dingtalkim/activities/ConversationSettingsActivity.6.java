package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsBlueGuideView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AdsViewObject;
import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.ClipboardUtil;
import unnamed.ConversationSettingContract;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.DataListener;
import unnamed.LogUtils;
import unnamed.MemberHelper;
import unnamed.NumberParser;
import unnamed.ServiceGroupPresenter;
import unnamed.ServiceHub;
import unnamed.TextHelper;
import unnamed.ToastUtils5;

public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract.SettingsView {

    /**
     * Orders member profiles by where their uid first appears in the given uid list, not by any
     * field of the profile.
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {
            this.uidOrder = uidOrder;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareByUidOrder((UserProfileObject) o1, (UserProfileObject) o2);
        }

        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            int r = 0;
            if (lhs == null && rhs == null) {
                return r;
            } else if (lhs == null && rhs != null) {
                r = -1;
            } else if (lhs != null && rhs == null) {
                r = 1;
            } else {
                if (null != uidOrder) {
                    long lhsId = lhs.uid;
                    long rhsId = rhs.uid;
                    // Null profiles sort before non-null ones. A uid missing from uidOrder gets
                    // index -1, so it sorts ahead of every listed uid. For example, with order [7,
                    // 3], uid 3 minus uid 7 gives 1 - 0 = 1. With no order list, every non-null
                    // pair compares equal.
                    r = uidOrder.indexOf(lhsId) - uidOrder.indexOf(rhsId);
                }
            }
            return r;
        }
    }
    private ConversationSettingContract.Presenter conversationListener;
}
