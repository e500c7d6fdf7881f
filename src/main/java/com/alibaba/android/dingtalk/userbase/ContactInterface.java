/*
 * Defines the contact and user-profile service as a class of default method bodies, reached
 * through getInterfaceImpl and the shared InterfaceFactory. Most methods here do nothing or return
 * null, false, zero, an empty string or their own argument. Methods that take a listener call
 * onException("", "") on it before returning, if it is not null. The only shared state is the
 * static running mode, guarded by class-level synchronization in setRunningMode, getRunningMode
 * and getDebugMode. isAlibabaUser is the one method that reads stored data, from preference
 * stores. Nested enums and interfaces give callers shared report, staff-management and callback
 * types.
 */
package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.certify.CertifyTask;
import com.alibaba.android.dingtalk.userbase.idl.CookieModel;
import com.alibaba.android.dingtalk.userbase.idl.DetailQuotaModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginTicketModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgConversationModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgManageInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.QuotaAggregateModel;
import com.alibaba.android.dingtalk.userbase.idl.QuotaBelongModel;
import com.alibaba.android.dingtalk.userbase.idl.QuotaModel;
import com.alibaba.android.dingtalk.userbase.idl.UserEmployeeInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;
import com.alibaba.android.dingtalk.userbase.idl.domain.EntRealmModel;
import com.alibaba.android.dingtalk.userbase.idl.domain.EntRealmOrgModelsResult;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.CommonContactObject;
import com.alibaba.android.dingtalk.userbase.model.CreateNewOrgInfo;
import com.alibaba.android.dingtalk.userbase.model.CustomEntryConfigObject;
import com.alibaba.android.dingtalk.userbase.model.ExternalRelationObject;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalk.userbase.model.IndustryObject;
import com.alibaba.android.dingtalk.userbase.model.LocalContactObject;
import com.alibaba.android.dingtalk.userbase.model.NewFriendUnreadObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeBaseObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeClosestObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.QuotaObject;
import com.alibaba.android.dingtalk.userbase.model.SelectConnectionObject;
import com.alibaba.android.dingtalk.userbase.model.TeamScaleObject;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalk.userbase.model.bizcard.BusinessCardObject;
import com.alibaba.android.dingtalk.userbase.zim.ZimVersion;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CustomEntryConfigInterceptor;
import unnamed.NotificationSettings2;
import unnamed.OrgSharePopup;
import unnamed.UserProfileManager;
import unnamed.ProfileConverterListener;
import unnamed.RecognizeTask;
import unnamed.ProjectLauncher;
import unnamed.ItemInfo;
import unnamed.ShareInfo2;
import unnamed.VisitRecordRequest;
import unnamed.CertifyRequest;
import unnamed.OutCertifyTask;
import unnamed.MessageEvents;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;
import unnamed.RequestCallback3;
import unnamed.PreferenceUtils2;
import unnamed.PrefStore;

/**
 * Subclasses handed out through getInterfaceImpl can override any method. The bodies below are
 * what a caller gets when a method is not overridden, so each caller has to cope with the null,
 * false, zero and failure results they produce.
 */
public class ContactInterface extends ComponentBase {

    /**
     * String constants declared static final with literal values are compile-time constants that
     * javac copies into calling classes. Changing the text here only reaches callers after they
     * are recompiled as well.
     */
    public static final String INTENT_KEY_CHOOSE_COUNT_LEAST = "count_least";
    public static final String ACTION_CHOOSE_GROUP_CONVERSATION = "action_choose_group_conversation";
    /**
     * The success and failure codes are distinct values, 1 and 2, so a receiver can tell them
     * apart with one equality check or switch; keep them different if either is changed.
     */
    public static final int MEMEBER_MESSAGAE_WHAT_SUCCESS = 1;
    public static final int MEMEBER_MESSAGAE_WHAT_FAILED = 2;
    /**
     * Holds the running mode for the whole process. It starts at 0, which matches none of the
     * MODE_ values, so until setRunningMode succeeds getRunningMode returns 0 and getDebugMode
     * returns false.
     */
    private static int sMode;
    /**
     * These mode and environment values are not final, so they are read at run time rather than
     * inlined, and validateMode compares against whatever they hold when it runs. The mode values
     * 1, 2 and 4 are single bits, but they are only ever checked by equality, never as combinable
     * flags.
     */
    public static int MODE_DEBUG = 1;
    public static int MODE_GRAY = 2;
    public static int MODE_RELEASE = 4;
    /**
     * The DEV_ values are what getDevMode reports; its default body answers DEV_ONLINE, that is 2.
     */
    public static int DEV_DAILY = 0;
    public static int DEV_PREPUB = 1;
    public static int DEV_ONLINE = 2;

    /**
     * Delegates creation to the InterfaceFactory singleton, passing this class as the key. The
     * object returned is whatever the factory builds, so the default behaviour described on the
     * methods below applies only where that object does not override a method.
     */
    public static ContactInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(ContactInterface.class);
    }

    /**
     * Does nothing beyond the implicit super() call into ComponentBase.
     */
    public ContactInterface() {

    }

    /**
     * Passes the hasImpl flag unchanged to ComponentBase; what the flag changes is decided there,
     * not in this class.
     */
    public ContactInterface(boolean hasImpl) {
        super(hasImpl);
    }

    /**
     * Silently ignores any value that fails validateMode, leaving the old mode in place. For
     * example, setRunningMode(3), which is MODE_DEBUG plus MODE_GRAY as bits, is rejected because
     * 3 equals none of 1, 2 or 4, while setRunningMode(2) stores 2. Being static synchronized, it
     * locks the class object, the same lock both getters use.
     */
    public synchronized static void setRunningMode(int mode) {
        if (validateMode(mode)) {
            sMode = mode;
        }
    }

    /**
     * Shares the class lock with setRunningMode, so a reader on another thread sees the most
     * recently stored mode rather than a stale copy.
     */
    public synchronized static int getRunningMode() {
        return sMode;
    }

    /**
     * Accepts exactly one of the three current MODE_ values and rejects everything else, including
     * 0 and negative numbers. It is not synchronized itself, but here it is only called from
     * inside setRunningMode, which already holds the class lock.
     */
    private static boolean validateMode(int mode) {
        if (mode != MODE_DEBUG && mode != MODE_GRAY && mode != MODE_RELEASE) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * True only when the stored mode equals MODE_DEBUG; gray mode, release mode and the initial 0
     * all give false.
     */
    public synchronized static boolean getDebugMode() {
        return (sMode == MODE_DEBUG);
    }

    /**
     * Navigation methods like this one have empty bodies. No activity is started and nothing is
     * returned, so a caller waiting for a result or an onActivityResult callback gets none unless
     * the method is overridden.
     */
    public void navToUserProfile(Activity activity, long uid) {
    }

    public void navToUserProfile(Activity activity, long uid, boolean forbiddenAddFriend) {
    }

    public void navToUserGuideTask(Activity activity, String url) {
    }

    public void navToUserProfile(Activity activity, String mobile, String name) {
    }

    public void navToUserProfile(Activity activity, long uid, String mobile, String name, boolean fromNameCard) {
    }

    public void navToUserProfile(Activity activity, long uid, Bundle bundle) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, Bundle bundle) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, boolean forbiddenAddFriend) {
    }

    public void navToUserProfile(Activity activity, UserProfileObject userProfileObject, boolean forbiddenAddFriend, Bundle bundle) {
    }

    public void navToUserProfile(Activity activity, long uid, long orgId, String staffId, int source) {
    }

    public void navToUserProfileFromConversation(Activity activity, UserProfileObject userProfileObject, String conversationName) {
    }

    public void navToUserProfileFromConversation(Activity activity, UserProfileObject userProfileObject, String conversationName, boolean forbiddenAddFriend) {
    }

    public void navToReportPage(Activity activity, int reportType, String itemId) {
    }

    /**
     * The choose-page overloads take the same kind of options in different shapes: positional
     * arguments, a Bundle or a ContactChooseRequest. All of them do nothing here, so none checks
     * its limits or selected members.
     */
    public void navToChoosePage(Activity activity, String conversationId, int chooseMode, int chooseLimit, int limitMsgRes, boolean filterMyself, Bundle argments) {
    }

    public void navToChoosePage(Activity activity, int chooseMode, int chooseLimit, String title, String identify, int chooseAction, List<? extends Parcelable> selectMembers, boolean canChooseCurrentUser, boolean filterSelf) {
    }

    public void navToChoosePage(Activity activity, Bundle bundle) {
    }

    public void navToChoosePage(Activity activity, ContactChooseRequest request) {
    }

    public void navToChooseEnterpriseUser(Activity activity, ContactChooseRequest chooseRequest) {
    }

    /**
     * Bundle-driven pages like this one never read the Bundle, so a null Bundle raises no
     * exception here.
     */
    public void navToOrgApplySettingActivity(Activity activity, Bundle bundle) {
    }

    @Deprecated
    public void navToNewContactPage(Activity activity, Bundle bundle) {
    }

    public void navToConversationQRCodePage(Activity activity, String conversationId) {
    }

    public void navToLocalContactPage(Activity activity) {
    }

    /**
     * Alias and org-name lookups return null rather than an empty string, so callers must check
     * for null before using the result as text or as a map key.
     */
    public String getAlias(UserProfileObject userProfileObject) {
        return null;
    }

    public String getAliasPinyin(UserProfileObject userProfileObject) {
        return null;
    }

    public String getOrgNameFromCache(long orgId, long uid) {
        return null;
    }

    public String getOrgNamePinyinFromCache(long orgId, long uid) {
        return null;
    }

    public String getOrgNameFromDB(long orgId, long uid) {
        return null;
    }

    /**
     * The deprecated writes store nothing, so a later getOrgNameFromCache or getOrgNameFromDB call
     * still returns null. Code that writes a name and then reads it back only sees the name with
     * an overriding implementation.
     */
    @Deprecated
    public void addOrgName2DB(long orgId, long uid, String name) {
    }

    @Deprecated
    public void addOrgName2Cache(long orgId, long uid, String name) {
    }

    /**
     * The model is not cached, so later cache reads for the same org and uid still return null.
     */
    public void addOrgInfo2Cache(long orgId, long uid, UserEmployeeInfoModel userEmployeeInfoModel) {
    }

    /**
     * Asynchronous methods follow one pattern. A null callback is ignored without error, and a
     * non-null one gets onException("", "") on the calling thread before this method returns, with
     * an empty code and message. Callers therefore receive the failure inside their own call and
     * must not assume it arrives on a later turn of the message loop.
     */
    public void getEnterpriseRealName(long oid, UserProfileObject userProfileObject, DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    @Deprecated
    public void navToOrgContact(Activity activity, long orgId, long deptId, String orgName, String title) {
    }

    @Deprecated
    public void navToOrgContact(Activity activity, Bundle params) {
    }

    public void navToOrgContact(Activity activity, ContactChooseRequest contactChooseRequest) {
    }

    @Deprecated
    public void navToOrgInvite(Activity activity, long orgId, int type) {
    }

    public void navToOrgInvite(Activity activity, long orgId, boolean canManage) {
    }

    /**
     * Adding a common contact stores nothing, so getCommonContact keeps returning null and
     * isConcern keeps returning false afterwards.
     */
    public void addToCommonlyContact(long uid) {
    }

    public void addToCommonlyContact(UserProfileObject userProfileObject) {
    }

    public void addToCommonlyContact(Context context, long uid, String contactType, long modifyTime) {
    }

    public CommonContactObject getCommonContact(long uid) {
        return null;
    }

    public boolean isConcern(long uid) {
        return false;
    }

    public void nav2ConcenList(Activity activity) {
    }

    /**
     * The supplied list and map are neither read nor modified; only the callback is touched, and
     * only to report failure.
     */
    public void replaceWithLocalContact(ArrayList<UserProfileObject> userProfileObjectArrayList, HashMap<String, String> localContactMap,
                                        DataListener2 callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void replaceLocalContact(List<UserProfileObject> userProfileObjectList) {
    }

    public void onConversationClick(Conversation conversation) {
    }

    public void registerOrgMemberListener(MessageEvents.MessageListener2 listener) {
    }

    public void unRegisterOrgMemberListener(MessageEvents.MessageListener2 listener) {
    }

    /**
     * Returns null, not an empty view object, for any org and user.
     */
    public GroupMembersViewObject getGroupMembersViewObject(long orgId, long uid) {
        return null;
    }

    /**
     * The synchronous lookup answers 0 for every corp id, while the listener overload below
     * reports failure instead. A caller that treats 0 as not found gets the same answer from both
     * paths only if it also maps onException to not found.
     */
    public long getOrgIdByCorpId(String corpId) {
        return 0;
    }


    /**
     * Because the interface extends Serializable, an implementation can be put into serialized
     * form, for example through Bundle.putSerializable. That only succeeds if everything the
     * implementation captures is serializable too, so an anonymous class holding an Activity would
     * fail there.
     */
    public interface AddToOrgCallback extends Serializable {

        void onCallback(List<UserIdentityObject> userIdentityObjects);
    }

    public void getOrgIdByCorpId(String corpId, DataListener2<Long> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getUidByCorpIdAndStaffId(String corpId, String staffId, DataListener2<Long> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getUidListByCorpIdAndStaffId(String corpId, List<String> staffIdList, DataListener2<List<Long>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getUidMapByCorpIdAndStaffId(String corpId, List<String> staffIdList, DataListener2<HashMap<Long, String>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getUidEmployeListMapByCorpIdAndStaffId(String corpId, List<String> userDisabledList, DataListener2<HashMap<Long, OrgEmployeeObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The expireLimitCount flag changes nothing; both overloads end in the same onException call.
     */
    public void getUidEmployeListMapByCorpIdAndStaffId(String corpId, List<String> userDisabledList, DataListener2<HashMap<Long, OrgEmployeeObject>> listener, boolean expireLimitCount) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getStaffIdByCorpIdAndUid(String corpId, long uid, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getUserEmployeeInfosByCorpIdAndUids(String corpId, List<Long> uids, DataListener2<List<UserEmployeeInfoModel>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getOrgEmpInfoByUids(String corpId, List<Long> uids, DataListener2<List<OrgEmployeeObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * No cache is consulted, and getUserProfileFromCache also returns null, so neither the
     * synchronous nor the asynchronous path yields a profile from this class.
     */
    public void getUserProfile(long uid, DataListener2<UserProfileObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public UserProfileObject getUserProfileFromCache(long uid) {
        return null;
    }

    public void getUserProfileExtension(long uid, long orgId, DataListener2<UserProfileExtensionObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getUserEmployeeInfo(long uid, long OrgId, DataListener2<UserEmployeeInfoModel> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Flags such as useLocal, attachUserProfile and refreshUnActive have no effect here. Whatever
     * their values, the callback sees the same empty failure, and an empty or null uid list
     * behaves exactly like a full one.
     */
    public void getUserEmployeeInfos(List<Long> uids, long OrgId, boolean useLocal, boolean attachUserProfile, DataListener2<List<UserEmployeeInfoModel>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }

    }

    public void getUserEmployeeInfos(List<Long> uids, long orgId, boolean useLocal, boolean attachUserProfile, boolean refreshUnActive, DataListener2<List<UserEmployeeInfoModel>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }

    }

    public void getUserEmployeeInfoProfile(long uid, long OrgId, DataListener2<UserEmployeeInfoModel> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        return null;
    }

    public void getUserProfileList(List<Long> users, DataListener2<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * The quickResult flag does not change the outcome: one failure call happens, never a quick
     * partial result followed by a full one.
     */
    public void getUserProfileList(List<Long> users, DataListener2<List<UserProfileObject>> callback, boolean quickResult) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * refreshUnActive changes nothing here; one failure call covers the whole uid list.
     */
    public void getUserProfileListByOnce(List<Long> uids, boolean refreshUnActive, DataListener2<List<UserProfileObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getUserProfileListWithThreads(List<Long> longs, DataListener2<List<UserProfileObject>> listApiEventListener, boolean quickResult) {
        if (listApiEventListener != null) {
            listApiEventListener.onException("", "");
        }
    }

    public void getUserProfileListRemote(List<Long> users, DataListener2<List<UserProfileObject>> listener, List<UserProfileObject> result) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Registration keeps no reference, so this class never calls a registered listener, and
     * unregistering one that was never registered is harmless.
     */
    public void registerUserProfileListener(MessageEvents.MessageListener2 eventListener) {
    }

    public void unRegisterUserProfileListener(MessageEvents.MessageListener2 eventListener) {
    }

    /**
     * Neither the corp id nor the user list is looked at; the failure reaches the callback before
     * this method returns.
     */
    public void queryUserIdentityObjectList(String corpId, List<String> users, DataListener2<List<UserIdentityObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Returns null for the URI, so callers building an Intent or Uri from it must check first.
     */
    public String getFriendRequestPageUri() {
        return null;
    }

    public String getNewUserLifeStyleGuideContent(String jsonStr) {
        return null;
    }

    public void nav2ContactMenu(Context context, String packageName, Bundle bundle) {
    }

    public void nav2AddFriendPage(Context context, Bundle bundle) {
    }

    public void nav2CreateOrgPage(Activity context, Bundle bundle) {
    }

    public void nav2CreateOrgPage(Activity context, Bundle bundle, boolean isFinishActivity) {
    }

    public void nav2CreateOrgPageV1(Activity context, Bundle bundle) {
    }

    public void nav2CreateOrgPageV1Legacy(Activity context, Bundle bundle) {
    }

    public void nav2CreateOrgPageV2(Context context, Bundle bundle) {
    }

    public void nav2CreateOrgPageV4(Context context, Bundle bundle) {
    }


    @Deprecated
    public void nav2CreateOrgH5Page(Activity context) {
    }

    public void nav2CreateOrgH5Page(Activity context, Bundle bundle) {
    }

    @Deprecated
    public void nav2CreateOrgH5PageV2(Activity context) {
    }

    public void nav2CreateOrgH5PageV2(Activity context, Bundle bundle) {
    }

    public void nav2CustomerFollower(Activity context, Bundle bundle) {
    }

    public void nav2MyCustomer(Activity context, Bundle bundle) {
    }

    /**
     * Feature checks of this kind answer false, so the entries they gate stay hidden unless an
     * overriding implementation says otherwise.
     */
    public boolean isShowCreateOrgNewFrowH5() {
        return false;
    }

    /**
     * Role queries return 0 for every org id.
     */
    public int getCurrentUserRole(long orgId) {
        return 0;
    }

    public void navToAddSubManagerPage(Activity activity, Bundle bundle) {
    }

    public void getAllAliasByModels(List<UserProfileModel> userProfileModeltList, DataListener2<List<UserProfileObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The two tower-page overloads differ only by the optional name map. Neither reads its arrays,
     * so null or mismatched arrays cause no error here.
     */
    public void navToTowerPage(Activity activity, int chooseMode, long[] uids, long corpId, int
            chooseLimit, String title, long[] selectedUids, long[] disableUids) {

    }

    public void navToTowerPage(Activity activity, int chooseMode, long[] uids, long corpId, int
            chooseLimit, String title, long[] selectedUids, long[] disableUids, HashMap<Long, String> nameMap) {

    }

    public void navToReportPage(Activity activity, int reportType, String itemId, String itemOwnerId) {
    }

    /**
     * Only failure is ever reported, so no result object reaches the listener.
     */
    public void canSendDingToday(DataListener2<Object> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The synchronous getter returns null rather than throwing. The DataListener2 overload with the
     * same name reports a failure instead.
     */
    public UserProfileObject getUserProfile(long uid) {
        return null;
    }

    /**
     * The activity given to the second overload is not used; both overloads report failure through
     * the listener the same way.
     */
    public void getQuota(List<Integer> type, DataListener2<List<QuotaObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getQuota(Activity activity, List<Integer> type, DataListener2<List<QuotaObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Returns null rather than an empty map, so a lookup on the result throws NullPointerException
     * unless it is checked first.
     */
    public HashMap<String, LocalContactObject> queryLocalContactByPhoneNumbers(List<String> phoneNumbers) {
        return null;
    }

    public void changeQuotaCenter(QuotaModel changedModel) {
    }

    /**
     * The fragment factories return null. A caller adding the result to a FragmentTransaction must
     * check first, since no fragment is ever created here.
     */
    public AbsHomeContactFragment getHomeContactFragment(Bundle bundle) {
        return null;
    }

    public Fragment getMineFragment(Bundle bundle) {
        return null;
    }

    /**
     * Sync and upload hooks are empty, so calling them in any order or repeatedly has no effect.
     */
    public void uploadContact() {
    }

    public void synContactService() {
    }

    /**
     * The switch is not stored: setMatchContactSwitch(true) followed by isMatchContactSwitch()
     * still gives false.
     */
    public boolean isMatchContactSwitch() {
        return false;
    }

    public void setMatchContactSwitch(boolean isOpen) {
    }

    public void navToBossSettingPage(Activity activity, long orgId) {
    }

    public void syncConcernData() {
    }

    public void handleScanBizCardResult(Activity activity, String result) {
    }

    public void registerContactListener() {
    }

    public void unregisterContactListener() {
    }

    public void syncBlacklistData() {
    }

    /**
     * The three search-engine hooks are empty, so calling start before init, or reset before
     * start, raises nothing here.
     */
    public void initSearchEngine() {
    }

    public void startSearchEngine() {
    }

    public void resetSearchEngine() {
    }

    public void navToSettingPage(Activity activity) {
    }

    @Deprecated
    public void nav2MyQRCodePage(Activity activity) {
    }

    public void nav2WebLogin(Activity activity, String qrcode) {
    }

    public void nav2WebLogin(Activity activity, Bundle bundle) {
    }

    @Deprecated
    public void addFriend(Context activity) {
    }

    public void navToLockPwdSetting(Context activity) {
    }

    public void navToCreatePwd(Activity activity, Bundle extras) {
    }

    public void navToLockScreen(Context activity, String password) {
    }

    public void navToSearchGlobal(Context activity, boolean showCategory) {
    }

    public void navToSearchGlobal(Context activity, boolean showCategory, int chooseMode, int chooseAction, String flags) {
    }

    public void navToFeedBackPage(Context activity, Bundle bundle) {
    }

    public OrgEmployeeExtensionObject getCurrentOrgEmployeeExtension(long oid) {
        return null;
    }

    /**
     * getOrgNodeKey answers null and getOrgNodeKeyNode answers 0 for any node, including a null
     * one, because the argument is never dereferenced.
     */
    public String getOrgNodeKey(OrgNodeItemObject nodeObject) {
        return null;
    }

    public int getOrgNodeKeyNode(OrgNodeItemObject nodeObject) {
        return 0;
    }

    /**
     * Friend requests always fail through the callback. removeFriend and the sync calls below
     * leave no state behind.
     */
    public void addFriend(FriendRequestObject request, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void removeFriend(long uid) {
    }

    public void upMergeMoustTouchedContact2Server(Context context) {
    }

    public void syncFriends(long uid) {
    }

    public void syncLocalFriends(Context context) {
    }

    /**
     * Both local-contact queries return null, the list form included. A caller iterating the list
     * result must therefore tell null apart from an empty list.
     */
    public List<LocalContactObject> queryLocalContact(long uid, String mobile) {
        return null;
    }

    public LocalContactObject queryLocalContact(long uid) {
        return null;
    }

    public void initDevice(Context context) {
    }

    public void nav2ManagerOrgScore(Context context, long orgId, String orgName) {
    }

    public void nav2OrgScore(Context context, long orgId) {
    }

    public void orgChangeHandler() {
    }

    public void getUserProfilesByEmails(List<String> emailList, DataListener2<List<UserProfileObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The map converters return null for any map, empty or not, and never read its entries.
     */
    public UserProfileObject getUserProfileObjectFromMap(Map<String, String> m) {
        return null;
    }

    public LocalContactObject getLocalContactObjectFromMap(Map<String, String> map) {
        return null;
    }

    /**
     * start and limit are not checked, so negative or overflowing paging values cause no exception
     * here.
     */
    public void multiSearch(String keyword, int start, int limit,
                            DataListener2<List<OrgNodeItemWrapperObject>> listApiEventListener) {
        if (listApiEventListener != null) {
            listApiEventListener.onException("", "");
        }
    }

    public HashMap<String, LocalContactObject> getLocalContactFromPhoneNumber(List<String> phoneNumList) {
        return null;
    }

    public void getOrgEmployeeProfileByMobile(String mobile, long orgId, DataListener2<OrgEmployeeObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public void getSingleAlias(UserProfileExtensionObject extensionObject, DataListener2<UserProfileObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getQuotaAggregate(List<Integer> typesForServer, DataListener2<QuotaAggregateModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getQuotaDetail(DataListener2<DetailQuotaModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getQuotaBelong(DataListener2<QuotaBelongModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getSelfDepts(long orgId, DataListener2<List<OrgDeptObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getDepts(long orgId, List<Long> deptIds, DataListener2<List<OrgDeptObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * The JSON key-value methods store nothing. insertOrReplaceJson returns 0, and a following
     * getJsonContentByKey with the same key still returns null. deleteJsonContentByKey and
     * clearDomainItems also return 0, and getDomainItemsLength returns null rather than an empty
     * map.
     */
    public String getJsonContentByKey(String key) {
        return null;
    }

    public int insertOrReplaceJson(String key, String json) {
        return 0;
    }

    public int deleteJsonContentByKey(String key) {
        return 0;
    }

    public int clearDomainItems(String domain) {
        return 0;
    }

    public Map<String, Integer> getDomainItemsLength(String domain) {
        return null;
    }

    /**
     * The listener is not kept, so it never hears anything from this class.
     */
    public void setQuotaCenterListener(QuotaCenterListener listener) {
    }

    public void getCookie(DataListener2<List<CookieModel>> listApiEventListener) {
        if (listApiEventListener != null) {
            listApiEventListener.onException("", "");

        }
    }

    /**
     * The conversation, cookie and email methods in this group all report onException("", "")
     * through the listener and leave their other arguments untouched.
     */
    public void generateCSpaceIdAndConsistent(long oid, String cid, String cName, DataListener2<Long>
            listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void getOrgConversations(long oid, int start, int size, DataListener2<List<OrgConversationModel>> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void getLatestOrgConversations(List<Long> list, DataListener2<List<OrgConversationModel>> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void getMailTicket(String dingTalkId, DataListener2<LoginTicketModel> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void canUnbindEmail(DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void bindEmail(String email, String token, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void unbindEmailV2(DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    public void applyNewDingtalkId(String dingTalkId, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");

        }
    }

    /**
     * Like the no-argument uploadContact, this does nothing, whatever isNeedSyn holds.
     */
    @Deprecated
    public void uploadContact(Activity activity, boolean isNeedSyn) {
    }

    public void enableWebviewDebuggable(boolean enabled) {
    }

    public void initCommonContact() {
    }

    public void onAliasChanged(List<User> users) {
    }

    /**
     * The deprecated local-contact helpers return null or 0 without reading their arguments, so a
     * returned 0 says nothing about the name that was given.
     */
    @Deprecated
    public List<Object> addNumbersToLocalContact(List<Object> contacts) {
        return null;
    }

    @Deprecated
    public long getContactIdFromName(String name) {
        return 0;
    }

    @Deprecated
    public List<String> getContactNameFromNumber(String number) {
        return null;
    }

    public UserIdentityObject getUserIdentityByContactId(String cid) {
        return null;
    }

    /**
     * Both createUsersByIdentities overloads fail the same way, whatever supportFixLine holds.
     */
    public void createUsersByIdentities(List<UserIdentityObject> identities, DataListener2<List<UserIdentityObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void createUsersByIdentities(List<UserIdentityObject> identities, boolean supportFixLine, DataListener2<List<UserIdentityObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * This overload puts the boolean first, while getUserProfileList(List, DataListener2, boolean)
     * puts it last. Overload resolution picks between them by argument order, and both report the
     * same failure here.
     */
    public void getUserProfileList(boolean refreshUnactive, List<Long> users, DataListener2<List<UserProfileObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getUserProfileExtensionByMobile(String mobile, DataListener2<UserProfileExtensionObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2DingTalkIdSettings(Context context) {
    }

    public void navToMyCustomer(Activity activity, Bundle bundle) {
    }

    public void navToCrmGuide(Activity activity, Bundle bundle) {
    }

    public void navToPrivacyPage(Activity activity, int privacyType) {
    }

    public void navToBurnChatSessionList(Activity activity) {
    }

    public void navToRecognizeCard(Activity activity, Bundle bundle) {
    }

    public void navToRecognizeCardInContact(Context context) {
    }

    public void navToLocalContactPage(Activity activity, Bundle bundle) {
    }

    /**
     * Returns false, and getIndustryOfLastCreateOrg and getLastNewCreateOrgInfo return null, so no
     * record of an earlier org creation can be seen through this class.
     */
    public boolean isCreateOrgAtFirstTime() {
        return false;
    }

    @Deprecated
    public IndustryObject getIndustryOfLastCreateOrg() {
        return null;
    }

    public void navToServiceCenter(Activity activity, Bundle bundle) {
    }

    public void navToSecretChatSetting(Activity activity, Bundle bundle) {
    }

    /**
     * Returns index 0 on every call.
     */
    public int getSecretChatAvatarIndex() {
        return 0;
    }

    /**
     * Returns null, so a caller must check before showing any popup.
     */
    public OrgSharePopup getOrgSharePopup(Activity activity) {
        return null;
    }

    public void navToActiveInvite(Activity activity, Bundle bundle) {
    }

    /**
     * Answers DEV_ONLINE, value 2, whatever the running mode holds; sMode and the DEV_ values are
     * independent of each other here.
     */
    public int getDevMode() {
        return DEV_ONLINE;
    }

    public void navToDeptChoose(Activity activity, Bundle bundle) {
    }

    public void navToSelectCustomer(Activity activity, Bundle bundle) {
    }

    public void navToExternalPage(Activity activity, long orgId) {
    }

    /**
     * Both task factories return null, so no certify or recognize flow can start from their
     * results without a null check.
     */
    public CertifyTask getCertifyTask(Activity activity) {
        return null;
    }

    public RecognizeTask getRecognizeTask(Activity activity) {
        return null;
    }

    /**
     * The deprecated search overloads ignore the timeout and the other inputs and report failure
     * through the listener.
     */
    @Deprecated
    public void searchUserProfileByMobile(String stateCode, String mobile,
                                          DataListener2<UserProfileObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public void searchUserProfileByMobile(String stateCode, String mobile, int timeout,
                                          DataListener2<UserProfileObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public void searchUserProfileByKeyword(String keyword, DataListener2<UserProfileObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2AddContactActivity(Context context) {
    }

    /**
     * The unread-count updaters are empty, so getNewFriendUnreadCount and getNewGroupRequest keep
     * returning null after they are called.
     */
    @Deprecated
    public void updateNewFriendUnreadCount(Context context) {
    }

    @Deprecated
    public void updateNewFriendUnreadCount(Conversation conversation) {
    }

    public void updateNewGroupRequest(Context context) {
    }

    public void updateNewGroupRequest(Conversation conversation) {
    }

    public void updateNewFriendAndGroupUnreadCount() {
    }

    /**
     * Returns null for every uid, so no conversation id is derived here.
     */
    public String getConversationId(long uid) {
        return null;
    }

    public NewFriendUnreadObject getNewFriendUnreadCount() {
        return null;
    }

    public NewFriendUnreadObject getNewGroupRequest() {
        return null;
    }

    /**
     * Unlike the DataListener2 methods, this one reports through RequestCallback3.onError with
     * empty strings and a null third argument. Handlers must accept that null.
     */
    public void getMailConfigByOrgID(long orgID, RequestCallback3<OrgManageInfoModel> callback) {
        if (callback != null) {
            callback.onError("", "", null);
        }
    }

    /**
     * Answers 0 for every org id.
     */
    public int getMyOrgAuthLevel(long orgId) {
        return 0;
    }

    public void nav2AddExternalContactActivity(Context context, String name, String mobile, String
            comp, String dept, String post) {
    }

    public void nav2SecurityCenterActivity(Context context, long orgId) {
    }

    public void nav2ManageGrpConversationActivity(Context context, long orgId) {
    }

    public void nav2OrgContactActivity(Context context, long orgId) {
    }

    public void nav2OrgContactActivity(Context context, long orgId, long depId) {
    }

    public void nav2ManagerRoleSettingActivity(Context context, long orgId) {
    }

    /**
     * Reports failure through the callback on the calling thread, so no result string is ever
     * delivered.
     */
    public void checkSimulator(Context context, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2AddExternalContactActivity(Context context, long orgId, OrgEmployeeExtensionObject fillData, int
            requestCode) {
    }

    public void nav2AddExternalContactActivity(Context context, long orgId, OrgEmployeeExtensionObject fillData,
                                               String identify) {
    }

    public void nav2AddExternalContactActivity(Context context, String title, long orgId, OrgEmployeeExtensionObject
            fillData, String
                                                       identify) {
    }

    public void nav2ExternalListActivity(Context context, long orgId) {
    }

    /**
     * The callback is told of failure, and the uid, type and source are not recorded anywhere.
     */
    public void oplog(long uid, int type, int source, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2ChannelManager(Context context, long orgId) {
    }

    public void nav2ChannelQrShareByCorpId(Context context, String corpId) {
    }

    public void nav2ChannelQrShareByOrgId(Context context, long orgId) {
    }

    public void nav2ChannelApply(Context context) {
    }

    /**
     * Answers false whatever the current user or org.
     */
    public boolean isSuperAdmin() {
        return false;
    }

    /**
     * Same as isAlibabaUser(true), which is the path that checks two stores.
     */
    public boolean isAlibabaUser() {
        return isAlibabaUser(true);
    }

    /**
     * With true, reads the key built by PrefStore.buildKey in the start preference file, then
     * falls back to PreferenceUtils2 under the plain key. With false, reads only the separate _new
     * key through PrefStore. Worked example: if the first store holds false and PreferenceUtils2
     * holds true, isAlibabaUser() is true, while isAlibabaUser(false) can still answer false
     * because it reads neither of those entries.
     */
    public boolean isAlibabaUser(boolean justWhenMainOrg) {
        boolean mainOrgAli = false;
        if (justWhenMainOrg) {
            // Opens the named preference file directly, so the first lookup below reads that file
            // only.
            SharedPreferences sharedPreferences = PrefStore.getPreferences("PreferenceForAppStart");
            boolean isAli = sharedPreferences.getBoolean(PrefStore.buildKey("pref_key_is_ali_staff"), false);
            // The || short-circuits: when the first store already holds true, the second store is
            // not read at all. The result is therefore true if either store holds true, and false
            // only when both hold false or have no entry.
            boolean isAliLegacy = isAli || PreferenceUtils2.getBoolean("pref_key_is_ali_staff", false);
            return isAliLegacy;
        } else {
            // Reads a key that the true branch never touches, so the two branches can disagree for
            // the same user.
            mainOrgAli = PrefStore.getBoolean("pref_key_is_ali_staff_new", false);
            return mainOrgAli;
        }
    }

    /**
     * Mapping between staff ids and uids fails in both directions through the listener; the lists
     * are not read, so null lists cause no exception.
     */
    public void getUidListByOrgIdAndStaffId(long orgId, List<String> staffIdList, DataListener2<List<Long>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getStaffIdListByOrgIdAndUid(long orgId, List<Long> uidList, DataListener2<List<String>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2AddEmployee(Activity activity, OrgNodeItemObject itemObject, long orgId, String flag) {
    }

    public void nav2AddEmployee(Activity activity, Bundle bundle) {
    }

    public void nav2AppStore(Context context) {
    }

    public void nav2AppStore(Context context, String fallbackUrl) {
    }

    public void nav2AddMultiExternal(Activity activity, Bundle params) {
    }

    public void nav2AddMultiExternal(Activity activity, String corpId, ArrayList<OrgEmployeeExtensionObject>
            fillData) {
    }

    /**
     * The visit-record request is not inspected, and the event listener gets the usual empty
     * failure.
     */
    public void getUrl2WriteExtVisitRecord(Activity activity, VisitRecordRequest visitRecordRequestObject, DataListener2<String> eventListener) {
        if (eventListener != null) {
            eventListener.onException("", "");
        }
    }

    public void checkContactRelation(long orgId, long uid, DataListener2<ExternalRelationObject> eventListener) {
        if (eventListener != null) {
            eventListener.onException("", "");
        }
    }

    /**
     * These entry checks default to false, so the entries they gate stay hidden.
     */
    public boolean isShowServiceCenter() {
        return false;
    }

    public boolean isShowPromotion() {
        return false;
    }

    public boolean isShowRecommend() {
        return false;
    }

    public void parseEntrySwitchIndustryData() {
    }

    public void authorizeByAutoLogin(DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2IMRobotProfile(Activity activity, long uid) {
    }

    public void nav2IMRobotProfile(Activity activity, long uid, Bundle bundle) {
    }

    public void nav2IMRobotTemplateProfile(Activity activity, long templateId, Bundle bundle) {
    }

    /**
     * Returns null, not an empty list, for the full set of local contacts.
     */
    public List<LocalContactObject> getAllLocalContact() {
        return null;
    }

    public void nav2CityChooserPage(Activity activity, Bundle bundle) {
    }

    public void nav2MyQrCode(Activity activity) {
    }

    /**
     * Returns null for the main org, so code reading its fields needs a null check.
     */
    public OrgEmployeeExtensionObject getCurrentUserMainOrg() {
        return null;
    }

    /* DingTalkConfigSwitch 相关 */
    @Deprecated
    public boolean getConfigSwitch(String switchKey, long orgId) {
        // Switch lookups without a default return false, and those taking defaultValue hand it
        // straight back. So getConfigSwitch("m", "k", true) returns true and the same call with
        // false returns false. The module, key, org id and ignore flag are never read.
        return false;
    }

    public boolean getConfigSwitch(String module, String switchKey, long orgId) {
        return false;
    }

    @Deprecated
    public boolean getConfigSwitch(String switchKey, long orgId, boolean ignoreDingtalkSpecConfig) {
        return false;
    }

    public boolean getConfigSwitch(String module, String switchKey, long orgId, boolean ignoreDingtalkSpecConfig) {
        return false;
    }

    @Deprecated
    public boolean getConfigSwitch(String switchKey) {
        return false;
    }

    public boolean getConfigSwitch(String module, String switchKey) {
        return false;
    }

    @Deprecated
    public boolean getConfigSwitch(String switchKey, boolean defaultValue) {
        return defaultValue;
    }

    /**
     * For example, a caller passing true here gets true back, while the overload taking module,
     * key and org id answers false for the same switch.
     */
    public boolean getConfigSwitch(String module, String switchKey, boolean defaultValue) {
        return defaultValue;
    }

    @Deprecated
    public boolean getConfigSwitch(String switchKey, boolean defaultValue, boolean ignoreDingtalkSpecConfig) {
        return defaultValue;
    }

    public boolean getConfigSwitch(String module, String switchKey, boolean defaultValue, boolean ignoreDingtalkSpecConfig) {
        return defaultValue;
    }

    /**
     * The config-data getters return the empty string, never null, so callers can test isEmpty()
     * without first checking for null.
     */
    @Deprecated
    public String getConfigData(String switchKey) {
        return "";
    }

    @Deprecated
    public String getConfigData(String switchKey, long orgId) {
        return "";
    }

    public String getConfigData(String module, String switchKey) {
        return "";
    }

    public String getConfigData(String module, String switchKey, long orgId) {
        return "";
    }

    /**
     * Parsing and clearing switch data do nothing, so they leave the getters above returning what
     * they always return.
     */
    public void parseConfigSwitchData() {
    }

    public void clearConfigSwitchService() {
    }

    public void nav2OrgApplyList(Activity activity) {
    }

    public void clickStatisticsForNewUser(String event) {
    }

    public void nav2SelectDeptAndUserResultActivity(Activity activity, int chooseMode, int selectCount, ArrayList<UserIdentityObject> userList, ArrayList<OrgDeptObject> orgDeptList, String identityFlag) {
    }

    public void nav2SelectedContactsActivity(Activity activity, SelectedContactsRequest selectedContactsRequest) {
    }

    /**
     * No mobiles are returned: the listener is told of failure, and the uid list is ignored.
     */
    public void getUserMobile(List<Long> uids, DataListener2<Map<Long, String>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Builds a new NotificationSettings2 on every call, so two calls never return the same object;
     * keep the reference if identity matters.
     */
    public NotificationSettings2 getNotificationsSettingManager() {
        return new NotificationSettings2();
    }

    public void addCommonContact(CommonContactObject commonContactObject, int source) {
    }

    public void jump2LocalContact(Context context, UserConsts.LocalContactJumpSource source) {
    }

    /**
     * Answers false, and matchContact below does nothing, so no match runs either way.
     */
    public boolean isContactMatchSwitchOpen() {
        return false;
    }

    public void matchContact() {
    }

    /**
     * Returns null rather than an empty map of title configs.
     */
    public Map<String, UserProfileObject.UserTitleConfig> getUserTitleConfig(UserProfileObject userProfileObject) {
        return null;
    }

    public void nav2AddStaffWithOrgChoise(Activity activity) {
    }

    public void nav2AddStaffWithOrgId(Activity activity, long orgId) {
    }

    public void nav2InviteStaffWithOrgChoise(Activity activity) {
    }

    public void nav2InviteStaffWithOrgId(Activity activity, long orgId) {
    }

    public void navToNewMsgNotificationHelper(Context context) {
    }

    /**
     * Returns null, so string concatenation would insert the text "null" unless the caller checks
     * first.
     */
    public String getDeviceInfo() {
        return null;
    }

    public void openServiceCenterPage(Context context) {
    }

    /**
     * The locale-name helpers return null for any profile or JSON, and applyLocaleChanged does
     * nothing, so a locale change is not reflected through these methods.
     */
    public String getLocaleNameByUserProfile(UserProfileObject userProfileObject) {
        return null;
    }

    public String getLocaleNameByJson(String json) {
        return null;
    }

    public void applyLocaleChanged() {
    }

    public ProfileConverterListener getUserProfileLocalizationConverter() {
        return null;
    }

    public void navToIndustryChoosePage(Activity activity, Bundle bundle) {
    }

    public void nav2FriendRequestPage(Context context) {
    }

    public void nav2FriendRequestPage(Context context, Bundle bundle) {
    }

    public CreateNewOrgInfo getLastNewCreateOrgInfo() {
        return null;
    }

    public void nav2OutCertify(Activity activity, CertifyRequest certifyRequest) {
    }

    /**
     * Returns null, so there is no task to run for any certify request.
     */
    public OutCertifyTask makeOutCertifyTask(CertifyRequest certifyRequest) {
        return null;
    }

    public void reportSecurityData() {
    }

    public void reportAfterProcessStart() {
    }

    public void resetReportAfterProcessStartFlag() {
    }

    public void nav2OrgHome(Activity activity, AuthOrgObject authOrgObject) {
    }

    public void nav2OrgHome(Activity activity, AuthOrgObject authOrgObject, String from) {
    }

    public void nav2OrgHome(Activity activity, String corpId, String token, String from) {
    }

    /**
     * Both overloads return null, whatever org id is passed.
     */
    public PersonStatusObject getPersonStatusObject(UserProfileObject userProfileObject) {
        return null;
    }

    public PersonStatusObject getPersonStatusObject(UserProfileObject userProfileObject, long orgId) {
        return null;
    }

    /**
     * Versions are not stored, so repeated calls with older or newer numbers have no effect.
     */
    public void updateUserProfileVersion(long uid, long version) {
    }

    /**
     * Returns null instead of an empty list of org ids, so iterating it directly throws
     * NullPointerException.
     */
    public List<Long> getCurrentUserOrgIdList() {
        return null;
    }

    /**
     * The relationship checks answer false for every profile, including null, because the argument
     * is never dereferenced.
     */
    public boolean isWorkmate(UserProfileObject userProfileObject) {
        return false;
    }

    public boolean isMainOrgWorkmate(UserProfileObject userProfileObject) {
        return false;
    }

    public boolean isInYourMainOrg(UserProfileObject userProfileObject) {
        return false;
    }

    public void nav2OrgCertifyPage(Context context, long orgId) {
    }

    public void getExternalContact(long orgId, String staffId, DataListener2<OrgEmployeeExtensionObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public String getUTRealDebugKey() {
        return null;
    }

    public void navToOrgInviteQrcodePage(Activity activity, Bundle bundle) {
    }

    public void showAddExternalContactDialog(Activity activity, long orgId) {
    }

    /**
     * Unlike most checks here, the nation tests default to true, so code branching on them takes
     * the CN path by default, and includeHkMcTw makes no difference.
     */
    public boolean isMainOrgNationCN() {
        return true;
    }

    public boolean isOrgNationCN(long orgId, boolean includeHkMcTw) {
        return true;
    }

    public void navToOrgAddressChoosePage(Activity activity, Bundle bundle) {
    }

    public void navToExternalCompanyListPage(Activity activity, long orgId, String orgName) {
    }

    public void setOAModel(long orgId, String iconMediaId, String title, String url, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * All three overseas checks default to false, which agrees with the nation checks above
     * answering true.
     */
    public boolean isCurrentUserOverseas(Context context, boolean checkLang, boolean includeHkMcTw) {
        return false;
    }

    public boolean isCurrentUserOverseas(Context context, boolean checkLang) {
        return false;
    }

    public boolean isCurrentUserOverseas(Context context) {
        return false;
    }

    public void showBindSmartDeviceOrgListDialog(Context context) {
    }

    public void navToOrgProfile(Activity activity, long uid) {
    }

    /**
     * The admin-info request fails through the listener for any org id.
     */
    public void getOrgMainAdminInfo(long oid, DataListener2<OrgEmployeeBaseObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navToJobTitleChoosePage(Activity activity, Bundle bundle) {
    }

    public void navToPersionCertifyPage(Context context) {
    }

    public void navToMyProfilePage(Context context, Bundle bundle) {
    }

    /**
     * Nothing is opened; the listener hears of failure before the method returns.
     */
    public void navToAlipayAuthLoginPage(Activity activity, Bundle bundle, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public boolean isShowDingIndex() {
        return false;
    }

    public void navToOrgCustomizeManagePage(Activity activity, Bundle bundle) {
    }

    /**
     * No certification status is ever delivered; only the failure call happens.
     */
    public void certifyStatus(DataListener2<Integer> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Returns null for any JSON, including invalid JSON, because nothing is parsed.
     */
    public String parsePrivacyAgreement(Context context, String jsonStr) {
        return null;
    }

    /**
     * Returns the empty string, so a caller loading it as a URL gets an empty address unless it
     * checks first.
     */
    public String getOrgSquareUrl(String source) {
        return "";
    }

    public void nav2SendFriendRequestActivity(Activity activity, long uid, int source) {
    }

    @Deprecated
    public String getMainOrgDecoratedMedalMediaId(String orgInfoStr) {
        return null;
    }

    public String getDecoratedMedalMediaIdForAvatar(UserProfileObject userProfileObject) {
        return null;
    }

    /**
     * The red-dot methods are empty. The count, nick and media id are not stored, and
     * hideWorkCircleReddot has nothing to undo.
     */
    public void showWorkCircleNumberTypeReddot(int count) {
    }

    public void showWorkCircleAvatarTypeReddot(String nick, String mediaId) {
    }

    public void hideWorkCircleReddot() {
    }

    public boolean showShoppingMemberEntry() {
        return false;
    }

    /**
     * Visibility is not stored: after setClaimEnergyEntryVisibility(true) the getter still answers
     * false.
     */
    public boolean getClaimEnergyEntryVisibility() {
        return false;
    }

    public void setClaimEnergyEntryVisibility(boolean isShow) {
    }

    public boolean isAdmin(long orgId) {
        return false;
    }

    public void nav2ReportPage(Context context, long uid) {
    }

    public void nav2PrivateSettingPage(Context context) {
    }

    /**
     * Returns null for any intent, and setSelectedUserListToIntent writes nothing into the bundle,
     * so a list set with one cannot be read back with the other.
     */
    public List<UserIdentityObject> getSelectedUserListFromIntent(Intent intent) {
        return null;
    }

    public void setSelectedUserListToIntent(Bundle bundle, List<UserIdentityObject> selectedUserList) {
    }

    /**
     * Answers false for every module, key and value; nothing is parsed or kept.
     */
    public boolean parseCloudSetting(String module, String key, String value) {
        return false;
    }

    public void favoriteBusinessCard(BusinessCardObject businessCardObject, DataListener2<Void> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void navToConversationQRCodePage(Activity activity, String conversationId, String link) {
    }

    /**
     * The guide check reports failure rather than false, so callers must handle onException to
     * decide whether to show the guide.
     */
    public void isShowContactMatchBlueGuide(Activity activity, DataListener2<Boolean> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void clickContactMatchBlueGuideClose() {
    }

    public void enableJsDebug() {
    }

    /**
     * The filter and key type are not applied; every query fails the same way.
     */
    public void getParentNodeList(String keyWord, int keyType, long orgId, FilterObject filter, DataListener2<List<OrgNodeItemObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getTeamScale(DataListener2<List<TeamScaleObject>> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void nav2AccountSafeActivity(Context activity) {

    }

    public void nav2OrgCancelDisbandPage(Activity activity, long orgId) {
    }

    public boolean showEappEntry() {
        return false;
    }

    /**
     * Both add-members overloads, with or without minMemberCount, report failure and open no page.
     */
    public void nav2AddMembersUnderCreateOrgV4(Activity activity,long orgId, String jumpUrl, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void navToMyConnections(Context context) {
    }

    public void nav2AddMembersUnderCreateOrgV4(Activity activity, long orgId, String jumpUrl, int minMemberCount, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void isCurrentUserHasFriends(DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2Add2OrgActivity(Activity activity, long orgId, String source) {
    }

    public void nav2Home(Activity activity) {
    }

    public void nav2ContactPermission(Activity activity) {
    }

    public boolean isOpenThemeLocal() {
        return false;
    }

    /**
     * The reset methods have nothing to clear, since the unread getters already return null.
     */
    public void resetNewFriendUnreadObject() {
    }

    public void resetGroupRequestUnreadObject() {
    }

    public void updateNewFriendAndGroupUnreadCount(Conversation friendConversation, Conversation groupConversation) {
    }

    public void bindToTaobao(@NonNull Activity activity, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void nav2JoinTeamActivity(Activity activity) {

    }

    public void nav2JoinTeamActivity(Activity activity, Bundle bundle) {

    }

    /**
     * The login-status request helpers send nothing and fail through the listener; the params
     * string is not read.
     */
    @Deprecated
    public void mtopOverLwpWithIcbuLoginStatus(Activity activity, String params, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void mtopOverLwpWithLoginStatus(Activity activity, String params, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void icbuLoginWithDingtalkUserToken(Activity activity, DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public boolean isShowF2FCreateTeamEntry() {
        return false;
    }

    public void taobaoLoginWithDingtalkUserToken(Activity activity, DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * Both verify methods report failure without inspecting the version. getZimVersion and
     * getZimFacadeMetaInfos return null, so this class supplies no version to pass in.
     */
    @Deprecated
    public void zimFacadeVerify(Activity activity,  String zimId, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void zimFacadeVerifyV2(Activity activity, String zimId, ZimVersion version, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public String getZimFacadeMetaInfos(Context context, ZimVersion version) {
        return null;
    }

    public ZimVersion getZimVersion() {
        return null;
    }

    /**
     * Both phone-number transforms return their argument unchanged, so encrypting and then
     * decrypting gives back the same string, and a null input comes back as null.
     */
    public String encryptPhoneNumber(String phone) {
        return phone;
    }

    public String decryptPhoneNumber(String phone) {
        return phone;
    }

    /**
     * The phone and employee-cache queries fail through the listener. Both queryLocalEmployeeCache
     * overloads behave the same way, whether given one uid or a list.
     */
    public void queryPhoneNumberFromLocalAndAudit(long uid, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void queryLocalEmployeeCache(long uid, DataListener2<OrgEmployeeClosestObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void queryLocalEmployeeCache(List<Long> uidList, DataListener2<List<OrgEmployeeClosestObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void syncLocalEmployeeCache(){

    }

    @WorkerThread
    public List<UserProfileObject> getUserProfileListLocal(List<Long> uids) {
        return null;
    }

    /**
     * Friend-request operations fail through the listener. The confirmed flag makes no difference,
     * and getRelation never delivers a FriendRequestObject.
     */
    public void sendFriendRequest(FriendRequestObject request, boolean confirmed, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void acceptFriendRequest(long uid, boolean confirmed, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void getRelation(long uid, DataListener2<FriendRequestObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public String getResignationFriendRecommendWebPageUrl() {
        return null;
    }

    public void uploadOfflineAudit() {
    }

    public void LocalEmployeeCacheSafeCheck() {
    }

    /**
     * The connection-related checks default to false, so the features they gate stay off.
     */
    public boolean isConnectionOpen() {
        return false;
    }

    public void nav2ConnectionCirclePostActivity(Context context, Bundle extra) {
    }

    public boolean isZProjectOpen() {
        return false;
    }

    public boolean isNewContactCacheEnabled() {
        return false;
    }

    public void nav2NameCardConnection(Context context, Bundle bundle) {
    }

    public void nav2NameCardShare(Context context, Bundle bundle) {
    }

    /**
     * saveLoginUserInfo keeps nothing, so getLoginUserInfo returns null even right after a save
     * for the same uid.
     */
    public UserProfileExtensionObject getLoginUserInfo(long uid) {
        return null;
    }

    public void saveLoginUserInfo(long uid, UserProfileExtensionObject userProfileExtensionObject) {
    }

    public void nav2NameCardOrgInfoActivity(Context context, Bundle bundle) {
    }

    public void nav2FriendRecommendActivity(Context context, Bundle bundle) {
    }

    public CustomEntryConfigObject getCustomEntryConfigObject() {
        return null;
    }

    public void nav2OrganizationProfile(Activity activity, long orgId) {
    }

    public void nav2EAppConnection(String url) {
    }

    /**
     * No upload happens: url and mediaId are not read before the failure call.
     */
    public void uploadUserAvatar(String url, String mediaId, DataListener2<String> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    public void selectMyConnection(Activity activity, SelectConnectionObject object) {
    }

    public boolean canShowSmallGoalEntry() {
        return false;
    }

    public boolean showSchoolRecruitmentEntry(Context context) {
        return false;
    }

    public void nav2CardExchangePage(@NonNull Activity activity) {
    }

    public void nav2CardExchangePage(@NonNull Activity activity, Bundle bundle) {
    }

    public boolean isConnectionSquareOpen() {
        return false;
    }

    public boolean canShowDeviceAdaptEntry() {
        return false;
    }

    public void nav2SelectActivity(Activity activity, SelectConnectionObject object) {
    }

    public void clearNameCardBus() {
    }

    public void searchUserProfileByKeywordNoUid(String keyword, DataListener2<Object> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public boolean getForbidMobileToUidLemonSwitch() {
        return false;
    }

    /**
     * Returns a null staff id for any corp id.
     */
    public String getCurrentUserStaffId(String corpId) {
        return null;
    }

    public void beginLogout(String source, String code, String reason) {
    }

    public void nav2VerifyByEmailPage(Activity activity, String mobile, String mailString) {
    }

    public void nav2VerifyBySmsCodePage(Activity activity, String mobile) {
    }

    public void nav2VerifyBySmsCodePage(Activity activity, String mobile, String action, String tmpCode) {
    }

    /**
     * Each identity check below fails on the calling thread through its listener. No verification
     * page or result is produced, and the tmpCode and action values are not checked.
     */
    public void getActionTokenByPwd(Activity activity, String title, String content, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void identifyByFace(Activity activity, String mobile, String tmpCode, String action, DataListener2<Object> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }


    public void identifyByAlipay(Activity activity, String mobile, String tmpCode, String action, DataListener2<Object> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }


    public void identifyByEmail(Activity activity, String mobile, String email, String tmpCode, String action,
            DataListener2<Object> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void abnormalLogoutStatistics(String source, String reason) {
    }

    public boolean isOrientationSwitchEnable() {
        return false;
    }

    /**
     * Returns null, so code that renders a title tag must skip it when the result is null.
     */
    public UserProfileManager.TextHolder getUserTitleTag(UserProfileObject userProfileObject) {
        return null;
    }

    public void nav2AccountSafe(Context context) {
    }

    public void preloadUnreadRedDotForContactTab() {
    }
    /**
     * The home lifecycle hooks are empty and keep no state, so missed or repeated calls are
     * harmless here.
     */
    public void onHomeCreated(){}

    public void onHomeResume(Activity activity){}
    public void onHomeDestoryed(){}
    public void initAboutPhoneContact(Activity activity,boolean isAppFirstInstalled){}

    public boolean showAccountRedDot() {
        return false;
    }

    public void refreshAccountBindRedDot() {
    }

    public void nav2ConnectionCircleHome(Activity activity, Bundle bundle) {
    }

    /**
     * Defaults to true, unlike most feature checks in this class.
     */
    public boolean isFriendRequestInMine() {
        return true;
    }

    /**
     * Uses the wukong Callback instead of DataListener2, but follows the same null-checked,
     * synchronous onException("", "") pattern.
     */
    public void getDisplayName(long uid, String cid,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category, Callback<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * An empty or null uid list makes no difference: the callback still receives exactly one
     * failure and never a map.
     */
    public void batchGetDisplayName(List<Long> uids, String cid,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category, Callback<Map<String, String>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2OpenRecommendGuidePage(Activity activity) {
    }

    public void share2ConnectionCircle(Activity activity, ShareInfo2 shareParams) {
    }

    public void nav2ConnectionPost(Activity activity, Bundle params) {
    }

    public boolean isConnectionCircleEnable() {
        return false;
    }

    /**
     * Answers false for every message, including null, so a caller that checks first skips
     * forwarding.
     */
    public boolean isSupportFowardToConnectionCircle(Message message) {
        return false;
    }

    public void forwardToConnectionCircle(Activity activity, Message message) {
    }

    public boolean isSupportForwardUrlToConnectionCircle() {
        return false;
    }

    public void forwardUrlToConnectionCircle(Activity activity, String url, String title,
            String content, String desImgUrl) {
    }

    /**
     * Returns the empty string rather than null for any org.
     */
    public String getSubUnionOrgName(long orgId) {
        return "";
    }

    /**
     * Returns null without touching rootView or the anchor, so no guide view is added.
     */
    public View showUnionOrgGuide(ViewGroup rootView, View anchor, long orgId) {
        return null;
    }

    public void nav2ProjectOrgFeedsPage(Activity activity, String corpId, String projectId) {
    }

    public void getGroupCircleRedPointInfo(Conversation conversation, DataListener2<ItemInfo> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public void nav2ConnectionCircleDetailPage(Activity activity, long circleId) {
    }

    /**
     * The realm queries fail through the listener, and isRealmUser and isRealmOrg answer false, so
     * no realm data can be seen through this class.
     */
    public void getRealmOrgModels(DataListener2<EntRealmOrgModelsResult> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public void getMainRealmModel(DataListener2<EntRealmModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public ProjectLauncher createProjectCircleEntryPresenter() {
        return null;
    }

    public boolean isRealmUser() {
        return false;
    }

    public void navToOrgManage(Context context, long oid, long deptId) {
    }

    public void navToAddToOrgEapp(Context context, String corpId, long deptId, String scene) {
    }

    public void navToAddToOrgEapp(Context context, String corpId, long deptId, String scene, int origin, String originMeta) {
    }

    public boolean isEduIndustry(UserProfileExtensionObject object) {
        return false;
    }

    public void setCustomEntryConfigInterceptor(CustomEntryConfigInterceptor interceptor) {
    }

    public String getRealmPopTips() {
        return null;
    }

    public boolean isRealmOrg(long orgId) {
        return false;
    }

    /**
     * The callback form reports failure while the profile form below answers false. Callers that
     * use both must map onException to false to get the same answer from each.
     */
    public void isSameRealmUser(long uid, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public boolean isSameRealmUser(UserProfileObject userProfile) {
        return false;
    }

    public void forwardMessageToProject(String corpId, String projectId, Message message, Context activity) {
    }

    public boolean isLandscapeEnable() {
        return false;
    }

    public void navToFaceSettingPage(Activity activity) {
    }

    public void navToSelectOrgScalePage(Activity activity, int selectedIndex) {
    }

    public void navToManagerSettingPage(Activity activity, long orgId) {
    }

    public boolean isGrayVirtualOrgUser() {
        return false;
    }

    public void navToPersonStatusActivity(Activity activity) {
    }

    /**
     * The chat-record request fails for any post id and token.
     */
    public void nav2CircleChatRecordContent(Activity activity, long postId, String token, boolean isExt, DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public void setDeptManager(Activity activity, long orgId, long deptId) {
    }

    public void chooseDeptManager(Activity activity, long orgId, long deptId) {
    }

    public boolean isWorkingStatusV2Enable() {
        return false;
    }

    /**
     * The Builder overloads ignore the builder and, like the simpler forms, do nothing.
     */
    public void setDeptManager(Activity activity, long orgId, long deptId, ContactChooseRequest.Builder builder) {
    }

    public void chooseDeptManager(Activity activity, long orgId, long deptId, ContactChooseRequest.Builder builder) {

    }

    public boolean enableWritePhoneNumberToLocalContact() {
        return false;
    }

    public void nav2CreateOrgPageV5(Activity activity, Bundle bundle) {
    }

    /**
     * The size argument never splits uids into batches, so a zero or negative size causes no
     * error. The listener gets one failure, not one per batch.
     */
    public void getUserProfileByUidsStreaming(List<Long> uids, int size, DataListener2<List<UserProfileObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }

    }

    public void getUserEmployeeInfosStreaming(List<Long> uids, long oid, int size, boolean attachProfile, DataListener2<List<UserEmployeeInfoObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public boolean isFriendRelation(long uid) {
        return false;
    }

    /**
     * The enum constructor is empty and adds nothing. ordinal() follows declaration order, so
     * inserting a constant in the middle shifts the ordinal of every constant after it.
     */
    public enum ReportType {
        MTM_CONVERSATION,
        OTO_CONVERSATION,
        USER,
        DING;

        ReportType() {
        }
    }

    /**
     * Under the same rule, the declared order EDIT_STAFF, ADD_STAFF, ADD_EXISTED_STAFF gives
     * ordinals 0, 1 and 2.
     */
    public enum ManageStaffMode {
        EDIT_STAFF,
        ADD_STAFF,
        ADD_EXISTED_STAFF;

        ManageStaffMode() {
        }
    }

    /**
     * Declares no methods, so any object can implement it; setQuotaCenterListener does not keep
     * the instance it is given.
     */
    public interface QuotaCenterListener {
    }


}
