package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.industry.IndustryGroupSimpleInfoObject;
import com.alibaba.android.dingtalkim.models.DeptGroupMemberObject;
import com.alibaba.android.dingtalkim.models.GroupRingObject;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractAtMeAction;
import unnamed.ArtifactLocator;
import unnamed.ChatThemeCache;
import unnamed.ChatUtil;
import unnamed.ColoredClickableSpan;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationUtils;
import unnamed.CryptoHelper;
import unnamed.DataListener2;
import unnamed.GroupRingManager2;
import unnamed.ImGrayFeatures;
import unnamed.IndustryGroupApi;
import unnamed.NumberParser;
import unnamed.OaAppLauncher;
import unnamed.PreferenceUtils2;
import unnamed.ResourceIds;
import unnamed.ServiceHub;
import unnamed.SpaceFileBubbleHelper;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Settings screen for a conversation. Each row's visibility is decided by the config model flags,
 * gray features and conversation extensions checked in the methods below.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract2.View2 {
    private View commentLinkFunctionView;
    private MemberAdapter memberAdapter;

    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        @Override
        public int compare(Object obj, Object obj2) {
            // The raw Comparator casts both arguments, so it must only be used on lists of
            // UserProfileObject.
            return compareProfiles((UserProfileObject) obj, (UserProfileObject) obj2);
        }

        public UidOrderComparator(List<Long> orderList) {
            this.uidOrder = orderList;
        }

        /**
         * Null profiles sort first. Two non-null profiles are ordered by the position of their uid
         * in uidOrder. A uid missing from the list gets index -1, so it sorts ahead of every
         * listed uid. A null uidOrder makes all non-null profiles compare equal.
         */
        public int compareProfiles(UserProfileObject object1, UserProfileObject object2) {
            if (object1 == null && object2 == null) {
                return 0;
            }
            if (object1 == null && object2 != null) {
                return -1;
            }
            // At this point object1 is never null, because both null cases have already returned.
            // So this branch is taken exactly when object2 is also non-null.
            if (object1 == null || object2 != null) {
                return this.uidOrder == null ? 0 : this.uidOrder.indexOf(Long.valueOf(object1.uid)) - this.uidOrder.indexOf(Long.valueOf(object2.uid));
            } else {
                return 1;
            }
        }
    }
}
