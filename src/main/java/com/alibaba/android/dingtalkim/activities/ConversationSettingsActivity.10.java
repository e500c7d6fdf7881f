package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationCreateHelper;
import unnamed.ConversationSettingContract;
import unnamed.ConversationUtils;
import unnamed.CooperationGroupAddMemberHelper;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.GroupIconLoader;
import unnamed.IntentExtras;
import unnamed.R;
import unnamed.ServiceGroupPresenter;
import unnamed.UrlClickSpan;
import unnamed.UserSelectListener;

public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract.SettingView {
    private TextView titleView, headerEnterpriseNameView;
    private View blankView, avatarRowView;

    /**
     * Null profiles sort first. Profiles whose uid is not in uidOrder get index -1, so they sort
     * before listed ones. A null uidOrder treats all non-null profiles as equal.
     */
    public class UidOrderComparator implements Comparator<UserProfileObject> {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {
            this.uidOrder = uidOrder;
        }

        public int compare(UserProfileObject lhs, UserProfileObject rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null && rhs != null) {
                return -1;
            }
            // Reached with lhs non-null. When rhs is null as well, the else branch puts the null
            // after lhs.
            if (lhs == null || rhs != null) {
                return this.uidOrder != null ? this.uidOrder.indexOf(Long.valueOf(lhs.uid)) - this.uidOrder.indexOf(Long.valueOf(rhs.uid)) : 0;
            } else {
                return 1;
            }
        }
    }
}
