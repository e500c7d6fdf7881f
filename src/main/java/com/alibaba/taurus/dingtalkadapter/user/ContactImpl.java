/*
 * Maps the ContactInterface contract onto an organization staff service and a contact selection
 * launcher. Profile lookups build a staff query by account id, run it through
 * OrganizationStaffApi, convert each returned Staff with UserProfileConverter and pass failures to
 * the listener's onException with the service's code and message. Every profile navigation
 * overload ends in one router call keyed by the staff id. Chooser entry points turn a Bundle, a
 * ContactChooseRequest or explicit arguments into a request, and startSelectContacts launches the
 * selector. When the selection finishes, the chosen users go back through a handler or a local
 * broadcast, or become a single or group conversation whose id is broadcast as a forward intent.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.user.contact.organization.select.SelectResultActivity;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ApiCallback;
import unnamed.DataListener2;
import unnamed.ErrorResult;
import unnamed.IMService;
import unnamed.MessageEvents;
import unnamed.OrganizationStaffApi;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffDetailQuery;
import unnamed.StaffQuery;
import unnamed.ToastUtils5;
import unnamed.UserProfileConverter;

/**
 * Holds no instance fields, only static constants, so serializing an instance carries no state;
 * all per-call data travels in captured parameters and the calling Activity's Intent.
 */
public class ContactImpl extends ContactInterface implements Serializable {
    private static final String TAG = "ContactImpl";
    /**
     * Upper bound on how many contacts the selector may pick: it is the default limit for the
     * Bundle and request overloads, and startSelectContacts clamps any larger limit to it, so a
     * chooseLimit of 1500 becomes 999.
     */
    private static final int MAX_SELECT = 999;

    @Override
    public String getAlias(UserProfileObject userProfileObject) {
        // The alias is taken from the nick field; a null profile yields null rather than an
        // exception.
        return userProfileObject == null ? null : userProfileObject.nick;
    }

    @Override
    public String getAliasPinyin(UserProfileObject userProfileObject) {
        return userProfileObject == null ? null : userProfileObject.nickPinyin;
    }

    @Override
    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        // Reads the current staff synchronously from the service, so no network call is made here.
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getCurrentStaff();

        // Returns null when the service has no current staff; otherwise the staff is converted
        // into a profile extension.
        return staff == null ? null : UserProfileConverter.toUserProfileExtension(staff);
    }

    @Override
    public String getLocaleNameByJson(String json) {
        return super.getLocaleNameByJson(json);
    }

    @Override
    public String getLocaleNameByUserProfile(UserProfileObject userProfileObject) {
        // Always returns realName whatever the locale; the profile must be non-null because it is
        // dereferenced directly.
        return userProfileObject.realName;
    }

    @Override
    public List<UserIdentityObject> getSelectedUserListFromIntent(Intent intent) {
        // Reads the list under "choose_user_identities", the same key the selector's finish
        // handler writes into its result intent, so this decodes that result.
        return intent.getParcelableArrayListExtra("choose_user_identities");
    }

    @Override
    public void getUserProfile(long uid, final DataListener2<UserProfileObject> callback) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffDetailQuery staffObtainCondition = new StaffDetailQuery.Builder()
                .withAccountId(uid)
                .withStrategy(17)
                .withDetail(true)
                .withOrgInfo(true)
                .withVisibility(false)
                .withOrganizationVisibility(false)
                .build();
        contactService.queryStaff(staffObtainCondition, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                callback.onException(errorMessage.errorCode, errorMessage.errorMsg);
            }

            @Override
            public void onSuccess(Staff staff) {
                callback.onDataReceived(UserProfileConverter.toUserProfile(staff));
            }
        });
    }

    @Override
    public void getUserProfileByUidsStreaming(List<Long> uids, int size, final DataListener2<List<UserProfileObject>> listener) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffQuery staffListObtainCondition = new StaffQuery.Builder()
                .withAccountIds(uids)
                .withStrategy(17)
                .withDetail(true)
                .withOrgInfo(true)
                .withVisibility(false)
                .withOrganizationVisibility(false)
                .build();
        contactService.queryStaffs(staffListObtainCondition, new ApiCallback<List<Staff>>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                listener.onException(errorMessage.errorCode, errorMessage.errorMsg);
            }

            @Override
            public void onSuccess(List<Staff> staff) {
                // The result list follows the order and length of the staff list the service
                // returns, one converted profile per entry, not the order of the requested uids.
                List<UserProfileObject> userProfiles = new ArrayList<>();
                for (int i = 0; i < staff.size(); i++) {
                    userProfiles.add(UserProfileConverter.toUserProfile(staff.get(i)));
                }
                listener.onDataReceived(userProfiles);
            }
        });
    }

    @Override
    public void getUserProfileExtension(long uid, long orgId, final DataListener2<UserProfileExtensionObject> callback) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffDetailQuery staffObtainCondition = new StaffDetailQuery.Builder()
                .withAccountId(uid)
                .withStrategy(17)
                .withDetail(true)
                .withOrgInfo(true)
                .withVisibility(false)
                .withOrganizationVisibility(false)
                .build();
        contactService.queryStaff(staffObtainCondition, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                callback.onException(errorMessage.errorCode, errorMessage.errorMsg);
            }

            @Override
            public void onSuccess(Staff staff) {
                callback.onDataReceived(UserProfileConverter.toUserProfileExtension(staff));
            }
        });
    }

    @Override
    public UserProfileObject getUserProfileFromCache(long uid) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        // The cache is keyed by the uid's decimal string, so uid 42 is looked up as "42".
        Staff staff = contactService.getStaff(Long.toString(uid));

        // A miss in the staff cache yields null; no remote query is issued.
        return staff == null ? null : UserProfileConverter.toUserProfile(staff);
    }

    @Override
    public void getUserProfileList(List<Long> users, final DataListener2<List<UserProfileObject>> callback) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffQuery staffListObtainCondition = new StaffQuery.Builder()
                .withAccountIds(users)
                .withStrategy(17)
                .withDetail(true)
                .withOrgInfo(true)
                .withVisibility(false)
                .withOrganizationVisibility(false)
                .build();
        contactService.queryStaffs(staffListObtainCondition, new ApiCallback<List<Staff>>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                callback.onException(errorMessage.errorCode, errorMessage.errorMsg);
            }

            @Override
            public void onSuccess(List<Staff> staff) {
                List<UserProfileObject> userProfiles = new ArrayList<>();
                for (int i = 0; i < staff.size(); i++) {
                    userProfiles.add(UserProfileConverter.toUserProfile(staff.get(i)));
                }
                callback.onDataReceived(userProfiles);
            }
        });
    }

    @Override
    public void getUserProfileList(List<Long> users, DataListener2<List<UserProfileObject>> callback, boolean quickResult) {
        getUserProfileList(users,callback);
    }

    @Override
    public void getUserProfileList(boolean refreshUnactive, List<Long> users, DataListener2<List<UserProfileObject>> callback) {
        getUserProfileList(users,callback);
    }

    @Override
    public void getUserProfileListByOnce(List<Long> uids, boolean refreshUnActive, final DataListener2<List<UserProfileObject>> listener) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffQuery staffListObtainCondition = new StaffQuery.Builder()
                .withAccountIds(uids)
                .withStrategy(17)
                .withDetail(true)
                .withOrgInfo(true)
                .withVisibility(false)
                .withOrganizationVisibility(false)
                .build();
        contactService.queryStaffs(staffListObtainCondition, new ApiCallback<List<Staff>>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                listener.onException(errorMessage.errorCode, errorMessage.errorMsg);
            }

            @Override
            public void onSuccess(List<Staff> staff) {
                List<UserProfileObject> userProfiles = new ArrayList<>();
                for (int i = 0; i < staff.size();  i++) {
                    userProfiles.add(UserProfileConverter.toUserProfile(staff.get(i)));
                }
                listener.onDataReceived(userProfiles);
            }
        });
    }

    @Override
    public void getUserProfileListRemote(List<Long> users, final DataListener2<List<UserProfileObject>> listener, final List<UserProfileObject> result) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffQuery staffListObtainCondition = new StaffQuery.Builder()
                .withAccountIds(users)
                .withStrategy(17)
                .withDetail(true)
                .withOrgInfo(true)
                .withVisibility(false)
                .withOrganizationVisibility(false)
                .build();
        contactService.queryStaffs(staffListObtainCondition, new ApiCallback<List<Staff>>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                listener.onException(errorMessage.errorCode, errorMessage.errorMsg);
            }

            @Override
            public void onSuccess(List<Staff> staff) {
                List<UserProfileObject> userProfiles = new ArrayList<>();
                for (int i = 0; i < staff.size();  i++) {
                    userProfiles.add(UserProfileConverter.toUserProfile(staff.get(i)));
                }
                listener.onDataReceived(userProfiles);
            }
        });
    }

    @Override
    public void navToUserProfile(Activity activity, long uid) {
        // Every navToUserProfile overload ends here: the router opens the profile page with the
        // uid passed as a string staffId extra.
        Router.getInstance().build("/setting/profile.html").withString("staffId", Long.toString(uid)).navigation(activity);
    }

    @Override
    public UserProfileObject getUserProfile(long uid) {
        // The synchronous variant only consults the cache and never queries the service, so it can
        // return null for unknown users.
        return this.getUserProfileFromCache(uid);
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, boolean forbiddenAddFriend) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, String mobile, String content, boolean isDirectAdd) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, Bundle bundle) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfile) {
        // A null profile means no navigation happens at all.
        if (userProfile != null) {
            navToUserProfile(activity, userProfile.uid);
        }
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfile, Bundle bundle) {
        if (userProfile != null) {
            navToUserProfile(activity, userProfile.uid);
        }
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfile, boolean isTmpUser) {
        if (userProfile != null) {
            navToUserProfile(activity, userProfile.uid);
        }
    }

    @Override
    public void navToUserProfile(Activity activity, UserProfileObject userProfile, boolean forbiddenAddFriend, Bundle bundle) {
        if (userProfile != null) {
            navToUserProfile(activity, userProfile.uid);
        }
    }

    @Override
    public void navToUserProfile(Activity activity, long uid, long orgId, String openConversationIdentity, int chatType) {
        navToUserProfile(activity, uid);
    }

    @Override
    public void navToUserProfileFromConversation(Activity activity, UserProfileObject mUserProfile, String openConversationIdentity) {
        // The profile is dereferenced directly, so callers must pass a non-null profile.
        navToUserProfile(activity, mUserProfile.uid);
    }

    @Override
    public void registerUserProfileListener(MessageEvents.MessageListener2 eventListener) {
        super.registerUserProfileListener(eventListener);
    }

    @Override
    public void unRegisterUserProfileListener(MessageEvents.MessageListener2 eventListener) {
        super.unRegisterUserProfileListener(eventListener);
    }

    /**
     * Reads the action, result handler and identify flag from the Bundle and returns the builder
     * unbuilt so callers can add mode, limits and lists. A missing action key reads as 0 and a
     * missing handler as null, which later sends the result through a local broadcast.
     */
    private ContactChooseRequest.Builder bundle2ContactChooseRequest(Bundle params){
        ContactChooseRequest.Builder builder = new ContactChooseRequest.Builder()
                .setChooseAction(params.getInt("choose_people_action"))
                .setChooseResultHandler((ActivityLogicInjecter) params.getSerializable("choose_people_from_contact_logic"))
                .setIdentifyFlag(params.getString("activity_identify"));
        return builder;
    }

    /**
     * Converts conversation members into identity objects with openId as uid, nickname as nick and
     * avatar as mediaId; members whose user() is null are skipped, so the output can be shorter
     * than the input.
     */
    private ArrayList<UserIdentityObject> members2UserList(List<Member> members){
        ArrayList<UserIdentityObject> users = new ArrayList<>();
        for (Member member : members){
            User temp = member.user();
            if (temp != null){
                UserIdentityObject user = new UserIdentityObject();
                user.uid = temp.openId();
                user.nick = temp.nickname();
                user.mediaId = temp.avatar();
                users.add(user);
            }
        }
        return users;
    }

    @Override
    public void navToChoosePage(final Activity activity, String openConversationIdentity, int chooseMode, int chooseLimit,
                                int limitMsgRes, boolean filterMyself, final Bundle params){
        // Covers both null and an empty id: without a conversation the chooser opens with no
        // members marked.
        if (TextUtils.isEmpty(openConversationIdentity)){
            ContactChooseRequest chooseRequest = bundle2ContactChooseRequest(params).setFilterMyself(filterMyself).setChooseMode(chooseMode).setChooseCountLimit(chooseLimit)
                    .setChooseLimitTips(limitMsgRes > 0 ? activity.getString(limitMsgRes) : null).build();
            ContactImpl.this.startSelectContacts(activity, chooseLimit, limitMsgRes > 0 ? activity.getString(limitMsgRes) : null, filterMyself,
                    chooseRequest);
        } else {
            // Loads the conversation asynchronously by id, then loads its members in a nested
            // callback; the chooser opens only after both succeed.
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation data) {
                    data.getMembers(new Callback<List<Member>>() {
                        @Override
                        public void onSuccess(List<Member> data) {
                            // Existing members become the request's uncheck list, which
                            // startSelectContacts turns into required staff ids.
                            ArrayList<UserIdentityObject> users = members2UserList(data);
                            ContactChooseRequest chooseRequest = bundle2ContactChooseRequest(params).setFilterMyself(filterMyself).setChooseMode(chooseMode).setChooseCountLimit(chooseLimit)
                                    .setChooseLimitTips(limitMsgRes > 0 ? activity.getString(limitMsgRes) : null).setUnCheckUserList(users).build();
                            startSelectContacts(activity, chooseLimit, limitMsgRes > 0 ? activity.getString(limitMsgRes) : null, filterMyself,
                                    chooseRequest);
                        }

                        // If loading the members fails, the chooser is never opened and a toast
                        // shows the error, as when loading the conversation itself fails.
                        @Override
                        public void onException(String code, String reason) {
                            ToastUtils5.showError(code, reason);
                        }

                        @Override
                        public void onProgress(List<Member> data, int progress) {

                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    ToastUtils5.showError(code, reason);
                }

                @Override
                public void onProgress(Conversation data, int progress) {

                }
            }, openConversationIdentity);
        }
    }

    @Override
    public void navToChoosePage(Activity activity, int chooseMode, int chooseLimit, String title, String identifyFlag, int chooseAction,
                                final List<? extends Parcelable> unCheckableUserList, boolean canChooseCurrentUser, boolean filterMyself) {
        ContactChooseRequest chooseRequest = new ContactChooseRequest.Builder()
                .setChooseMode(chooseMode)
                .setChooseCountLimit(chooseLimit)
                .setTitle(title)
                .setIdentifyFlag(identifyFlag)
                .setChooseAction(chooseAction)
                .setSelectedUserList((ArrayList<UserIdentityObject>) unCheckableUserList)
                .setCanChooseCurrentUser(canChooseCurrentUser)
                .setFilterMyself(filterMyself).build();

        startSelectContacts(activity, chooseLimit, null, filterMyself, chooseRequest);
    }

    @Override
    public void navToChoosePage(Activity activity, Bundle params) {
        ContactChooseRequest chooseRequest = bundle2ContactChooseRequest(params).build();
        // Uses MAX_SELECT as limit, no tip text and filterMyself true, and skips the five-argument
        // overload, so only the request's own selected users fill the selected id list.
        startSelectContacts(activity, MAX_SELECT, null, true, null, chooseRequest);
    }

    @Override
    public void navToChoosePage(final Activity activity, final ContactChooseRequest chooseRequest) {
        // Same defaults as the Bundle form, with the caller's request passed through as is.
        startSelectContacts(activity, MAX_SELECT, null, true, null, chooseRequest);
    }

    @Override
    public void nav2SelectDeptAndUserResultActivity(Activity activity, int selectMode, int selectLimit, ArrayList<UserIdentityObject> selectedUserList, ArrayList<OrgDeptObject> selectedOrgList, String identifyFlag) {
        // Nothing is started without an Activity or when both lists are null; each list is put in
        // the intent only when it is present.
        if (activity != null && (selectedUserList != null || selectedOrgList != null)) {
            Intent intent = new Intent(activity, SelectResultActivity.class);
            intent.putExtra("choose_mode", selectMode);
            intent.putExtra("intent_key_select_count", selectLimit);
            if (null != selectedUserList) {
                intent.putParcelableArrayListExtra("key_selected_user_list", selectedUserList);
            }
            if (null != selectedOrgList) {
                intent.putParcelableArrayListExtra("key_selected_dept_list", selectedOrgList);
            }
            intent.putExtra("activity_identify", identifyFlag);
            activity.startActivity(intent);
        }
    }

    /**
     * Turns the request's selected users into string uids and forwards them as the selected id
     * list; with a null request or no selected users the list stays null.
     */
    private void startSelectContacts(final Context context, int maxSelect, String maxSelectLimitTips, boolean filterMyself, ContactChooseRequest chooseRequest) {
        List<String> selectedIdList = null;
        if (chooseRequest != null) {
            List<UserIdentityObject> userIdentityObjects = chooseRequest.getSelectedUserList();
            if (userIdentityObjects != null) {
                selectedIdList = new ArrayList<>(userIdentityObjects.size());
                for (UserIdentityObject userIdentityObject : userIdentityObjects) {
                    // Concatenating with an empty string renders the long uid in decimal, e.g.
                    // 12345 becomes "12345", the string form the launcher's staff id lists use.
                    selectedIdList.add("" + userIdentityObject.uid);
                }
            }
        }
        startSelectContacts(context, maxSelect, maxSelectLimitTips, filterMyself, selectedIdList, chooseRequest);
    }

    /**
     * Configures and launches the contact selector, and installs the event handler that routes the
     * finished selection to a conversation, a result handler or a local broadcast.
     */
    private void startSelectContacts(final Context context, int maxSelect, String maxSelectLimitTips, final boolean filterMyself, List<String> selectedIdList, final ContactChooseRequest chooseRequest) {

        if (maxSelect > MAX_SELECT) {
            maxSelect = MAX_SELECT;
        }

        IMService imService = ServiceLocator.getService(IMService.class);
        final ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        long curUserId;
        // The IM service supplies the current user id; 0 means it is not known there, so the
        // account id of the current staff is used instead.
        curUserId = imService.getUserId();
        if (curUserId == 0) {
            curUserId = ServiceLocator.getService(OrganizationStaffApi.class).getCurrentStaff().getAccountId();
        }
        // A set removes duplicates, so if the current user is also in the uncheck list and
        // filterMyself is true the id appears once.
        Set<String> requiredIdList = new HashSet<>();
        if (chooseRequest != null) {
            List<UserIdentityObject> userIdentityObjects = chooseRequest.getUnCheckUserList();
            if (userIdentityObjects != null) {
                for (UserIdentityObject un : userIdentityObjects) {
                    if (un != null) {
                        requiredIdList.add("" + un.uid);
                    }
                }
            }
            // Appends the request's selected users to whatever list the caller passed, creating
            // one sized to the selection when none was given; null entries are skipped here as in
            // the uncheck list.
            userIdentityObjects = chooseRequest.getSelectedUserList();
            if (userIdentityObjects != null) {
                if (selectedIdList == null) {
                    selectedIdList = new ArrayList<>(userIdentityObjects.size());
                }
                for (UserIdentityObject un : userIdentityObjects) {
                    if (un != null) {
                        selectedIdList.add("" + un.uid);
                    }
                }
            }
        }
        if (filterMyself) {
            // With filterMyself the current user's id joins the required ids handed to the
            // launcher.
            requiredIdList.add("" + curUserId);
        }
        // The set is copied into an ArrayList because the launcher's setter takes a list.
        builder.setMaxSelectCount(maxSelect)
                .setSelectCountLimitTips(maxSelectLimitTips)
                .setSelectType(2)
                .setRequiredStaffIds(new ArrayList<>(requiredIdList))
                .setSelectedStaffIds(selectedIdList)
                .setVisibilityType("GROUP_CHAT_PULL_INVALID")
                .setEventHandler(event -> {
                    // Only the finish event with a non-empty selection does anything; other events
                    // and an empty selection fall through to the false return.
                    if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                        List<ContactSelectModel> contactSelectModels = (List<ContactSelectModel>) event.value;
                        if (contactSelectModels != null && contactSelectModels.size() > 0) {

                            // Selection models are reduced to their Staff and then to identity
                            // objects, keeping the order the selector reported.
                            List<Staff> staffList = getStaffList(contactSelectModels);
                            List<UserIdentityObject> userList = staff2UserIdentityList(staffList);
                            // The context is cast to Activity here and below, so
                            // startSelectContacts must be called with an Activity; the Intent read
                            // now is the one later consulted for conversation title, message id
                            // and menu seed.
                            Intent in = ((Activity) context).getIntent();
                            if (chooseRequest == null) {
                                // Without a request there is no action to inspect, so the
                                // selection goes to the IM confirmation screen for creating a
                                // conversation.
                                IMInterface.getInterfaceImpl().nav2ConfirmCreatingConversation((Activity) context, userList, null);
                            } else {
                                int chooseAction = chooseRequest.getChooseAction();
                                ActivityLogicInjecter activityLogicInjecter = chooseRequest.getChooseResultHandler();
                                // The result intent carries the users both as parcelables and as a
                                // long array of ids, plus the identify flag so receivers can tell
                                // which chooser produced it.
                                Intent out = new Intent("com.workapp.choose.people.from.contact");
                                out.putParcelableArrayListExtra("choose_user_identities", (ArrayList<? extends Parcelable>) userList);
                                out.putExtra("choose_user_ids", userListToIds(userList));
                                out.putExtra("activity_identify", chooseRequest.getIdentifyFlag());

                                // Action 1 creates a conversation; any other value, including 0
                                // from a missing Bundle key, returns the users.
                                if (chooseAction == 1) {
                                    // 选中人之后，创建会话
                                    createConversation(context, userList, in);
                                } else {
                                    // 把选好的人返回给Activity
                                    if (activityLogicInjecter != null){
                                        // A result handler takes precedence; the local broadcast
                                        // is used only when the request carries none.
                                        activityLogicInjecter.doLogic((Activity) context, out);
                                    } else {
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(out);
                                    }
                                }
                            }
                        }
                    }
                    // Every event returns false from the handler.
                    return false;
                });
        ContactSelectLauncher contactSelectLauncher = builder.build();
        contactSelectLauncher.launch(context);
    }

    private List<Staff> getStaffList(List<ContactSelectModel> contactSelectModels) {
        // Pre-sized to the selection; order is kept, and a model's Staff is added as returned.
        List<Staff> staffList = new ArrayList<>(contactSelectModels.size());
        for (ContactSelectModel contactSelectModel : contactSelectModels) {
            staffList.add(contactSelectModel.getStaff());
        }
        return staffList;
    }

    /**
     * Builds identity objects from staff, using the staff name for alias, nick and displayName and
     * the avatar as mediaId; every entry is marked active and data-complete. A null or empty input
     * gives a new empty list, never null.
     */
    public static List<UserIdentityObject> staff2UserIdentityList(List<Staff> staffList) {
        ArrayList<UserIdentityObject> userList;
        if (staffList == null || staffList.isEmpty()) {
            userList = new ArrayList<>();
        } else {
            userList = new ArrayList<>(staffList.size());
            for (Staff staff : staffList) {
                UserIdentityObject user = new UserIdentityObject();
                user.uid = staff.getAccountId();
                user.alias = staff.getName();
                user.nick = staff.getName();
                user.displayName = staff.getName();
                user.isActive = true;
                user.isDataComplete = true;
                user.mediaId = staff.getAvatar();
                userList.add(user);
            }
        }
        return userList;
    }

    private long[] userListToIds(List<UserIdentityObject> userList) {
        // The array has one slot per user in list order, e.g. users with uids 5 and 9 give {5, 9}.
        long[] uids = new long[userList.size()];
        int i = 0;
        for (UserIdentityObject user : userList) {
            uids[i] = user.uid;
            i++;
        }
        return uids;
    }

    /**
     * 创建会话
     */
    private void createConversation(Context context, List<UserIdentityObject> selectedList, Intent in) {
        // Empty or null selections create nothing; exactly one user gives a single chat, two or
        // more go to the group path.
        if (selectedList == null || selectedList.size() <= 0) {
            return;
        }
        if (selectedList.size() == 1) {
            createLocalConversation(context, selectedList, in);
        } else {
            handleRealCreateConversation(context, selectedList, in);
        }
    }

    /**
     * Creates a conversation with one user whose title is the user's displayName and whose icon is
     * their mediaId; the only extension entry is the tenant id taken from the session realm id.
     */
    private void createLocalConversation(final Context context, final List<UserIdentityObject> selectedList, final Intent in) {
        if (selectedList == null || selectedList.size() <= 0) {
            return;
        }

        // Only the first user is used; createConversation routes here just when the list has
        // exactly one entry.
        UserIdentityObject model = selectedList.get(0);
        long uid = model.uid;
        String nick = model.displayName;
        String mediaId = model.mediaId;

        UserProfileObject userProfileObject = new UserProfileObject();
        userProfileObject.uid = uid;
        userProfileObject.nick = nick;
        userProfileObject.avatarMediaId = mediaId;

        String icon = userProfileObject.avatarMediaId;

        Map<String, String> extension = new HashMap<>(1);
        extension.put("tenantId", String.valueOf(SessionManager.getInstance().getRealmId()));

        // The conversation service is called with the callback first and the single uid wrapped in
        // a long array last; success hands the conversation to the forward broadcast and failure
        // shows a toast.
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                handleGetGroupConversation(context, data, in);
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showError(code, reason);
            }

            @Override
            public void onProgress(Conversation id, int progress) {

            }
        }, nick, icon, null, 1, 0L, extension, new long[]{uid});
    }


    /**
     * Repeats the size checks of createConversation so it can be called on its own; a single user
     * still goes to createLocalConversation.
     */
    private void handleRealCreateConversation(final Context context, final List<UserIdentityObject> list, final Intent in) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() == 1) {
            createLocalConversation(context, list, in);
        } else {
            // Collects the uids in selection order; the same list is later passed to
            // createGroupConversationInner as the member ids.
            final ArrayList<Long> uids = new ArrayList<>();
            for (UserIdentityObject userIdentityObject : list) {
                uids.add(userIdentityObject.uid);
            }
            // Fetches full profiles for all members through the registered ContactInterface
            // implementation; the listener is wrapped by the EventButler artifact's newCallback
            // together with the Activity before being passed on.
            ContactInterface.getInterfaceImpl().getUserProfileList(uids, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<UserProfileObject>>() {
                @Override
                public void onDataReceived(List<UserProfileObject> userProfiles) {
                    // No conversation icon media id is given, so the group is created without a
                    // GroupIconObject.
                    createGroupConversationInner(context, userProfiles, uids, null, in);
                }

                @Override
                public void onProgress(Object o, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    ToastUtils5.showError(code, reason);
                }
            }, DataListener2.class, (Activity) context));
        }

    }

    private void createGroupConversationInner(final Context context, final List<UserProfileObject> data, ArrayList<Long> uids, String conversationIconMediaId, final Intent in) {
        // Returns silently when profiles or uids are missing or empty, so a failed or empty
        // profile lookup creates no group.
        if (data == null || data.isEmpty() || uids == null || uids.isEmpty()) {
            return;
        }
        // The title and mail message id are read from the caller's Intent only when its from_mail
        // flag is true; otherwise both stay null.
        boolean fromDentry = in.getBooleanExtra("from_mail", false);
        String title = null;
        String mailMsgId = null;
        if (fromDentry) {
            title = in.getStringExtra("conversation_title");
            mailMsgId = in.getStringExtra("intent_key_mail_msg_id");
        }
        // An absent or empty title falls back to one the IM interface builds from the member
        // profiles.
        if (TextUtils.isEmpty(title)) {
            title = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(data, true);
        }

        String icon = "";
        // A system message built from the member profiles is attached to the creation parameters.
        Message message = IMInterface.getInterfaceImpl().buildSystemMessage(data, 3);
        long tag = 0;
        Map<String, String> hashMap = new HashMap<>();
        // The mail message id enters the extension map only when present, so a non-mail call
        // starts with an empty map.
        if(!TextUtils.isEmpty(mailMsgId)){
            hashMap.put("mail_msg_id", mailMsgId);
        }
        GroupIconObject groupIconObject = null;
        // A group icon object is built only when a media id was given, using the automatic icon
        // type.
        if (!TextUtils.isEmpty(conversationIconMediaId)) {
            groupIconObject = new GroupIconObject();
            groupIconObject.groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
            groupIconObject.groupIcon = conversationIconMediaId;
        }
        CreateConversationParams params = new CreateConversationParams();
        params.setMessage(message);
        params.setOpenIds(uids);
        params.setTypeMask(2);
        params.setIcon(icon);
        params.setGroupIconObject(groupIconObject);
        params.setExtension(hashMap);
        params.setTitle(title);
        params.setTag(tag);
        params.setShowHistoryType(1);//设置历史消息可见

        // The tenant id is added to a copy so the mail map stays as it was; the later setExtension
        // call passes the copy, e.g. {mail_msg_id: m1, tenantId: realm id}.
        Map<String, String> extension = new HashMap<>(hashMap);
        extension.put("tenantId", String.valueOf(SessionManager.getInstance().getRealmId()));
        params.setExtension(extension);

        // Creation is asynchronous: success broadcasts the new conversation for forwarding and
        // failure shows the service's error as a toast.
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                handleGetGroupConversation(context, data, in);
            }

            @Override
            public void onProgress(Conversation id, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showError(code, reason);
            }
        }, params);
    }

    /**
     * Used after both single and group creation: broadcasts a forward intent with the new
     * conversation id, the message_id taken from the caller's Intent (null if absent) and its menu
     * seed, which defaults to 0 when missing.
     */
    private void handleGetGroupConversation(final Context context, Conversation data, final Intent in) {
        String msgId = in.getStringExtra("message_id");
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        intent.putExtra("conversation_id", data.conversationId());
        intent.putExtra("message_id", msgId);
        intent.putExtra("intent_key_menu_seed", in.getLongExtra("intent_key_menu_seed", 0L));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
