/*
 * Account operations are declared as a concrete class whose methods are default stubs: most void
 * methods do nothing, and the getters return null, false or 0. Callers get an instance from
 * getInterfaceImpl, which asks the InterfaceFactory singleton for an AccountInterface. An override
 * then supplies real behaviour, and any method it leaves alone falls back to these defaults. The
 * two password checks differ from the rest: instead of staying silent, they report failure to
 * their listener.
 */
package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.ConnectionRedPacketObject;

import unnamed.ComponentBase;
import unnamed.DataListener2;
import unnamed.InterfaceFactory;
import unnamed.MessageEvents;

public class AccountInterface extends ComponentBase {
    /**
     * The instance comes from the InterfaceFactory singleton, keyed by this class, not from
     * calling a constructor directly.
     */
    public static AccountInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(AccountInterface.class);
    }

    public AccountInterface() {
    }

    public AccountInterface(boolean hasImpl) {
        // Passes hasImpl straight through to ComponentBase.
        super(hasImpl);
    }

    public void navToLoginResultView(boolean success, String orgName, String userName) {
    }

    public void clearAccountCache() {
    }

    /**
     * Returns null by default, so callers must handle the case where there is no token.
     */
    public String getAlilangToken() {
        return null;
    }

    public void startLangSdkActivity(Activity activity) {
    }

    public boolean isAlilang() {
        return false;
    }

    public void refreshToken() {
    }

    public String getAuthUrl() {
        return null;
    }

    @Deprecated
    public void navToSignUpWithPwd(Context activity) {
    }

    public void navToSignUpWithPwd(Context activity, boolean clearTask) {
    }

    public void navToSignUpWithPwd(Context activity, Bundle bundle, boolean clearTask) {
    }

    public void navToSignUpWithPwd(Context activity, String phoneNum, boolean clearTask) {
    }

    public void navToSignUp(Activity activity) {
    }

    public void initAliSdk(Class<?> c) {
    }

    public void setSearchDBStatusListener() {
    }

    public void refreshUserExtension() {
    }

    /**
     * By default this reports failure instead of a result. A non-null listener gets onException
     * with two empty strings, and a null listener is skipped, so the callback fires at most once.
     */
    public void checkPwd(String oldPwd, DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Same default as checkPwd: the listener gets an exception and never a Boolean.
     */
    public void checkHasPwd(String oldPwd, DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void logout() {
    }

    public void onKickout() {
    }

    /**
     * Returns 0 by default instead of a real uid.
     */
    public long getCurrentAuthUid() {
        return 0;
    }

    public void removeAuthToken() {
    }

    public boolean isSimulator() {
        return false;
    }

    @Deprecated
    public void checkCurrentUserIsAlibabaStaff() {
    }

    public void parseAppStartData() {
    }

    public void loadPromotionInfo(Context app, Activity activity) {
    }

    public void showUpgradePrivilegeDialog(Activity context, int type) {
    }

    public boolean isPromotionNeedShow() {
        return false;
    }

    public void traceSettingUtils(String name, String... args) {
    }

    /**
     * With only String arguments, Java picks this String varargs overload over the Object one
     * because it is more specific. For example, traceLoginUtils(t, n, "a", "b") lands here. Both
     * overloads do nothing by default.
     */
    public void traceLoginUtils(String tag, String name, String... args) {
    }

    public void traceLoginUtils(String tag, String name, Object... args) {
    }

    public void setQuotaTimeInvalid() {
    }

    public void navToDevSetting(Activity activity) {
    }

    public void navToDingTalkTools(Activity activity) {
    }

    public void registerFriendConnectionListener(MessageEvents.MessageListener2 listener) {
    }

    public void updateFunctionTable() {
    }

    public boolean isMonkeyTest() {
        return false;
    }

    public void claimEnergy(Activity activity, View view) {
    }

    public boolean showClaimEnergyPopup() {
        return false;
    }

    /**
     * Returns null by default, so callers must check before using the red-packet object.
     */
    public ConnectionRedPacketObject getConnectionRedPacket() {
        return null;
    }

    public void saveClickDate() {
    }

    @Deprecated
    public void saveEnergyPopupData(String data) {
    }

    public void parseMedalEntryData(String jsonStr) {
    }

    public boolean showMedalEntry() {
        return false;
    }

    public void navToNewUserLogin(Activity activity, Bundle bundle) {
    }
}
