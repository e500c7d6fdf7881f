package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import unnamed.ConversationSettingContract2;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.GroupTagManager;
import unnamed.ImAuthHelper;
import unnamed.R;
import unnamed.ServiceGroupPresenter;
import unnamed.TextHelper;

/**
 * Settings screen for a group conversation. It loads the member list once to work out the current
 * user's role (owner, admin or plain member) and then drives the member grid, the edit icon, the
 * folding mode and the enterprise header from that role.
 */
public class ConversationSettingsActivity extends ConversationBaseActivity implements View.OnClickListener, ConversationSettingContract2.View2 {

    /**
     * Orders profiles by where their uid sits in a given uid list, so the grid follows the order
     * built in loadMembers: owner first, then members in the order the server returned them.
     */
    public class UidOrderComparator implements Comparator {
        private List<Long> uidOrder;

        public UidOrderComparator(List<Long> uidOrder) {
            this.uidOrder = uidOrder;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUidOrder((UserProfileObject) lhs, (UserProfileObject) rhs);
        }

        /**
         * Null profiles sort before all others. A profile whose uid is not in uidOrder gets index
         * -1, so it sorts ahead of every listed uid, the owner included. With a null uidOrder
         * every pair compares equal, and the stable Collections.sort keeps the input order.
         */
        public int compareByUidOrder(UserProfileObject lhs, UserProfileObject rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null && rhs != null) {
                return -1;
            } else if (lhs != null && rhs == null) {
                return 1;
            } else if (uidOrder != null) {
                long uid1 = lhs.uid;
                long uid2 = rhs.uid;

                // The subtraction cannot overflow, because both indexes lie between -1 and the
                // list size. For example, with uidOrder [7, 3, 9], comparing uid 9 to uid 7 gives
                // 2 - 0 = 2, so uid 9 sorts after uid 7.
                return uidOrder.indexOf(uid1) - uidOrder.indexOf(uid2);
            }
            return 0;
        }
    }
}
