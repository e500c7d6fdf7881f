/*
 * Declares the user-engine API as a concrete class: current user identity and profile extension,
 * region checks, organization roles and settings, user tags, a Gson instance and uid encoding.
 * Every instance method returns a fixed default (null, false or 0, or does nothing for setters and
 * clear), except isChina, which returns true. Callers obtain an instance through getInterfaceImpl
 * rather than constructing one, so the object InterfaceFactory supplies decides the real
 * behaviour. Because the defaults are null, callers of getters such as getGson, getOrgId or
 * getCurrentNick must handle a null result.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.ProfileConverterListener;
import unnamed.UserProfileManager;

public class UserEngineInterface extends ComponentBase {

    /**
     * get impl object
     */
    public static UserEngineInterface getInterfaceImpl() {
        // Creation is delegated to the InterfaceFactory singleton, keyed by this class, so the
        // object returned is whatever the factory maps to UserEngineInterface.
        return InterfaceFactory.getInstance().createInstance(UserEngineInterface.class);
    }

    public UserEngineInterface() {
    }

    /**
     * hasImpl is passed unchanged to ComponentBase.
     */
    public UserEngineInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public ProfileConverterListener getUserProfileLocalizationConverter() {
        return null;
    }

    public void setUserProfileLocalizationConverter(ProfileConverterListener userProfileLocalizationConverter) {
    }

    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        return null;
    }

    public void setCurrentUserProfileExtensionObject(UserProfileExtensionObject user) {
    }

    public void saveUserProfileExtentionObject(UserProfileExtensionObject user, long uid) {

    }

    public long getCurrentUid() {
        return 0;
    }

    public void clearUserProfileExtentionObject(long uid) {
    }

    public void setCurrentUid(long currentUid) {
    }

    public String getCurrentNick() {
        return null;
    }

    public String getCurrentMediaId() {
        return null;
    }

    public String getCurrentMobile() {
        return null;
    }

    public boolean isIndian() {
        return false;
    }

    public boolean isMalaysia() {
        return false;
    }

    /**
     * isChina defaults to true while isIndian and isMalaysia default to false, so without another
     * implementation every region check reports China.
     */
    public boolean isChina() {
        return true;
    }

    public boolean isManager() {
        return false;
    }

    public OrgEmployeeExtensionObject getOrgEmployeeExtensionObject(long orgId) {
        return null;
    }

    public boolean isOrgCurrentUser() {
        return false;
    }

    public boolean isOrgMaster(long orgId) {
        return false;
    }

    public boolean isOrgAdmin(long orgId) {
        return false;
    }

    public OrganizationSettingsObject getOrganizationSetting(long orgId) {
        return null;
    }

    public String getOrgNameByOrgId(long orgId) {
        return null;
    }

    /**
     * Returns a boxed Long that is null by default; unboxing it straight into a long would throw
     * NullPointerException.
     */
    public Long getOrgId() {
        return null;
    }

    public boolean isCcpOrg(OrgEmployeeExtensionObject ccpOrg) {
        return false;
    }

    public boolean isCcpOrgAuth(OrgEmployeeExtensionObject orgDetail) {
        return false;
    }

    public String getOrgUserName(long orgId) {
        return null;
    }

    public boolean showOrgInvite() {
        return false;
    }

    public Gson getGson() {
        return null;
    }

    public void clear() {
    }

    public String encodeUid(long localUid) {
        return null;
    }

    public void setNewUser(boolean isNewUser) {
    }

    public boolean isNewUser() {
        return false;
    }

    public Map<String, UserProfileManager.TextHolder> getUserTagMapping() {
        return null;
    }

    public List<String> getUserTagPriority() {
        return null;
    }
}
