package com.alibaba.android.dingtalk.userbase;

import com.alibaba.wukong.Callback;

/**
 * Gives the current user's passcode and boss-mode value (MainModuleInterface.getPwdManager).
 */
public interface PwdManageInterface {
    void fetchPasscode(Callback<String> callback);

    void fetchBossMode(Callback<String> callback);
}
