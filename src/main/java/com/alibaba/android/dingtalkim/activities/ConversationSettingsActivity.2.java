package com.alibaba.android.dingtalkim.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.AppResources11;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUtils;
import unnamed.DingtalkBase;
import unnamed.GroupAvatarUtils;
import unnamed.IntentExtras;
import unnamed.LogUtils;
import unnamed.MenuItem2;
import unnamed.RpcRateGate;
import unnamed.StabilityStatistics;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 会话设置的主要Activity，展示了群/单人 的基本设置
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener,ConversationSettingContract2.View2{

    /**
     * 按给定的uid顺序排列用户
     */
    public class UidOrderComparator implements Comparator{

        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> order) {
            uidOrder = order;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject)lhs, (UserProfileObject)rhs);
        }

        /**
         * Orders users by where their uid sits in uidOrder. Nulls sort first. A uid missing from
         * the list gets index -1, so it sorts before every listed uid. For example, with the order
         * [5, 9], uid 7 comes before 5 and 5 comes before 9. With a null order, all non-null users
         * compare equal.
         */
        public int compareByUidOrder(UserProfileObject user1, UserProfileObject user2) {
            if (user1 == null && user2 == null) {
                return 0;
            } else if (user1 == null && user2 != null) {
                return -1;
            } else if (user1 != null && user2 == null) {
                return 1;
            } else if(null!=uidOrder){
                long uid1 = user1.uid;
                long uid2 = user2.uid;
                // Both indices lie between -1 and the list size, so the subtraction cannot
                // overflow.
                return uidOrder.indexOf(uid1) - uidOrder.indexOf(uid2);
            }

            return 0;
        }
    }
}
