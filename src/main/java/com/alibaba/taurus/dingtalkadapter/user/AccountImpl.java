/*
 * Reports the signed-in account's uid by parsing the session's accountId as a long. It returns -1
 * when there is no user info or when the id does not parse.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;

import unnamed.SessionManager;

public class AccountImpl extends AccountInterface {

    @Override
    public long getCurrentAuthUid() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        long uid = -1;
        if (userInfo != null) {
            try {
                uid = Long.parseLong(userInfo.accountId);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        return uid;
    }
}
