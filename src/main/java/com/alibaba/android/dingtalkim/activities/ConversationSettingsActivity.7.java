package com.alibaba.android.dingtalkim.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AppResources11.ColorIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.ArtifactLocator;
import unnamed.DingtalkBase;
import unnamed.GroupAvatarUtils;
import unnamed.LogUtils;
import unnamed.MediaIdUtils;
import unnamed.MediaUrlUtils;
import unnamed.Resolver;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * This is the settings screen for a single or group conversation. Sections, options and member
 * info are shown according to the conversation type, config flags and the viewer's role.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract2.View2  {

    // orders profiles by the position of their uid in the given list; nulls first
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> list) {
            this.uidOrder = list;
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareByUidOrder((UserProfileObject) o, (UserProfileObject) o1);
        }

        public int compareByUidOrder(UserProfileObject userProfileObject, UserProfileObject userProfileObject2) {
            if (userProfileObject == null && userProfileObject2 == null) {
                return 0;
            }
            if (userProfileObject == null && userProfileObject2 != null) {
                return -1;
            }
            if (userProfileObject != null && userProfileObject2 == null) {
                return 1;
            }
            // Without an order list, all non-null profiles compare as equal, so a stable sort
            // keeps their input order.
            if (this.uidOrder == null) {
                return 0;
            }
            // Uids missing from the order list get index -1, so they sort before every listed uid.
            // For the order [5, 9, 3], uid 9 against uid 3 gives 1 - 2 = -1. Two unlisted uids
            // compare as equal.
            return this.uidOrder.indexOf(Long.valueOf(userProfileObject.uid)) - this.uidOrder.indexOf(Long.valueOf(userProfileObject2.uid));
        }
    }
}
