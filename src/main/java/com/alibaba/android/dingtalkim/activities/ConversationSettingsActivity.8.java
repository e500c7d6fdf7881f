package com.alibaba.android.dingtalkim.activities;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AbstractAtMeAction;
import unnamed.ArtifactLocator;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.RpcRateGate;
import unnamed.StabilityStatistics;
import unnamed.ToastUtils5;

public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener,
                                                                                ConversationSettingContract2.View2 {
    private AbstractAtMeAction burnChatTask;

    /**
     * Orders profiles by the position of their uid in the given list. Null profiles sort first and
     * a null order list makes all entries equal. A uid missing from the list gets index -1, so it
     * sorts before every listed uid. Index subtraction cannot overflow because indexes lie between
     * -1 and the list size.
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder = null;

        public UidOrderComparator(List<Long> order) {
            this.uidOrder = order;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // The comparator is raw, so any element that is not a UserProfileObject throws
            // ClassCastException here.
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            if ((lhs != null) || (rhs != null)) {
                if ((lhs == null) && (rhs != null)) {
                    return -1;
                }

                if ((lhs != null) && (rhs == null)) {
                    return 1;
                }

                if (this.uidOrder != null) {
                    long lhuid = lhs.uid;
                    long rhuid = rhs.uid;

                    return this.uidOrder.indexOf(lhuid) - this.uidOrder.indexOf(rhuid);
                }
            }

            return 0;
        }
    }
}
