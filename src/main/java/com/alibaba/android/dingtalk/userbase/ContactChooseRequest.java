/*
 * Holds the options for one contact-choosing session: what may be chosen, how many, which sections
 * are shown, and which users or departments start out selected. Callers never construct it
 * directly; they go through the nested Builder, whose setters write straight into a single
 * instance that build() then returns. The object is Serializable, so everything it holds,
 * including the callback interface, must be serializable to travel with it. Large selected-user
 * lists are not kept in the object itself: they are written to shared memory, and only the
 * descriptor and size are stored.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.SharedMemoryWriter;

/**
 * Read-only from outside: every field is private and has only a getter, and only the nested
 * Builder can write fields. Fields the Builder has no setter for keep the initial values declared
 * below for the life of the instance.
 */
public class ContactChooseRequest implements Serializable {
    /**
     * Public int constants with values 2 and 3; no field or method in this class reads or compares
     * against them.
     */
    public final static int MENU_QUIT_TEAM = 2;
    public final static int MENU_QUIT_ORGANIZATION = 3;

    /**
     * Each fragment key is a plain string constant equal to a fragment or list name; nothing in
     * this class checks that mInitFragmentKey matches one of them.
     */
    public static final String FRAGMENT_KEY_HOME_CONTACT = "HomeContactFragment";
    public static final String FRAGMENT_KEY_HOME_SEARCH_CONTACT = "HomeContactSearchFragment";
    public static final String FRAGMENT_KEY_FRIEND = "FriendsFragment";
    public static final String FRAGMENT_KEY_FRIEND_SEARCH = "FriendsSearchFragment";
    public static final String FRAGMENT_KEY_CONVERSATION = "GroupConversationFragment";
    public static final String FRAGMENT_KEY_CONVERSATION_MEMBER = "onversationMembersFragment";
    public static final String FRAGMENT_KEY_ORG_LOCAL_DEPT = "OrgSelectLocalDeptFragment";
    public static final String FRAGMENT_KEY_USER = "UsersFragment";
    public static final String FRAGMENT_KEY_LOCAL_CONTACT = "LocalContactFragment";
    public static final String FRAGMENT_KEY_LOCAL_CONTACT_SEARCH = "LocalContactSearchFragment";
    public static final String FRAGMENT_KEY_EDIT_ORG_CONTACT = "EditOrgContactFragment";
    public static final String FRAGMENT_KEY_ORG_CONTACT = "OrgContactFragment";
    public static final String FRAGMENT_KEY_CRM = "CrmListFragment";
    public static final String FRAGMENT_KEY_CRM_FOLLOWER ="CrmCustomerFollower";
    public static final String FRAGMENT_KEY_DEVICE = "DeviceListFragment";

    /**
     * Initial values here are the defaults a request gets when the Builder never calls the
     * matching setter, for example choose mode 2 and a limit of 1000.
     */
    private int mChooseMode = 2;
    private int mOrigin;
    private String mOriginMeta;
    private boolean mPromptUserIdentityCreationError = true;
    private boolean mHideExternalContact = true; // 是否隐藏外部联系人
    private boolean mShowLabelContact = true;
    private boolean mShowOrgRelationContact = true;
    /**
     * mChooseCountLimit can be changed through setChooseCountLimit, but mChooseCountLimitByIntent
     * and mLeastChooseCount have no setter and so always stay 1000 and 1 here.
     */
    private int mChooseCountLimit = 1000;
    private int mChooseCountLimitByIntent = 1000; // 选择人数限制，通过Intent传过来
    private int mLeastChooseCount = 1; // 至少选几人
    private String mChooseLimitTips;

    private boolean mFilterMySelf = false;

    private String mTitle;
    private String mIdentifyFlag;
    private String mNodeName;
    private String mFromSource;
    private int mChooseAction;
    private int mMenuAction;
    /**
     * 当需要给出单选提示Dialog时，显示这个Tip
     */
    private String mSingleChooseDialogTips;

    private long mDisplayOid;
    private long mChooseOid;

    private FilterObject mFilterObject;

    private String mConversationId;
    private String mConversationTitle;
    private OrgNodeItemObject mCurrentNode;

    private String mInitFragmentKey;
    private String mStatisticsFrom;

    private boolean mChangeDept = true;

    private boolean mShowClassGroup;

    private boolean mShowF2FCreateGroup = true;

    private boolean mShowChooseExistedGroup = false;
    private boolean mShowFriends = true;
    private boolean mDirect2Group; // 是否跳转至选择群页面
    private boolean mDirect2Conversation;   //是否跳转回会话页面
    private boolean mShowLocalFriends = true;
    private boolean mShowCommonFriends = true;
    private boolean mShowSmartDevice = false;
    private boolean mShowConferenceRoom = false;
    private boolean mShowGroup;
    private boolean mShowCrmCustom;

    private boolean mCanChooseCurrentUser = false;
    private boolean mCanManageContact = false;
    private boolean mSupportFixLine = false;
    private boolean mIsFromManageOrgActivity = false;

    /**
     * Memory-mode fields are filled only by setSelectedUserList when a list larger than 1500
     * entries is handed to shared memory successfully; while mIsMemoryMode is false,
     * mMemoryFileDescriptor and mMemoryFileSize stay 0.
     */
    private boolean mIsMemoryMode = false;
    /**
     * Stores the descriptor as a plain int taken from SharedFdInfo.getFd(). Serializing the
     * request copies only this number, not the shared memory it refers to.
     */
    private int mMemoryFileDescriptor = 0;
    private int mMemoryFileSize = 0;

    private int mAuthLevel = 0;
    private long mDepartId = 0;

    private int mStartType = 0;

    private int mUserRole;

    /**
     * Handlers are stored as given, so whatever is passed must survive serialization along with
     * the request.
     */
    private ActivityLogicInjecter mChooseResultHandler;
    private ActivityLogicInjecter mChooseConversationHandler;

    /**
     * Declared as a Serializable subtype so the callback can be serialized with the request; the
     * Builder shown here never sets it, so getContactChooseCallback returns null unless it was set
     * elsewhere.
     */
    private ContactChooseCallback mContactChooseCallback;

    private boolean mDeliverErrorResult = false;
    private boolean mShowOnlyLocalContact = false;
    private boolean mForwardMsg = false; // 转发消息

    private boolean mFromShare = false;

    private int mOrgQuitAction;
    private String mShowDialogTips;

    private boolean mEnableAutoJumpDepart;

    // 以下为受邀人已选人信息
    private ArrayList<UserIdentityObject> mSelectedUserList;
    /**
     * The user and department lists other than the selected and unchecked ones have no setter, so
     * their getters return null.
     */
    private ArrayList<UserIdentityObject> mUnCheckUserList;
    private ArrayList<UserIdentityObject> mRequestUserList;
    private ArrayList<UserIdentityObject> mInvitedUserList;
    private ArrayList<OrgDeptObject> mSelectedDeptList;
    private ArrayList<OrgDeptObject> mUnCheckDeptList;
    private ArrayList<OrgDeptObject> mRequestDeptList;
    private long mLabelId;
    private boolean mLoadConversation = true;

    private boolean mDeleteNeedConfirm;
    private String mDeleteConfirmTitle;
    private String mDeleteConfirmDesc;

    private String inviteTitle;
    private String inviteSubTitle;
    private String inviteScene;
    private boolean disableInvite;

    /**
     * Called with the current selection count and the active limit when a selection goes over that
     * limit; which limit value is passed is up to the caller.
     */
    public interface ContactChooseCallback extends Serializable {
        void onSelectedCountExceedsLimit(int selectedCount, int chooseLimit);
    }

    /**
     * The private constructor forces creation through Builder, which calls it in its no-argument
     * constructor.
     */
    private ContactChooseRequest() {
    }

    public boolean isEnableAutoJumpDepart() {
        return mEnableAutoJumpDepart;
    }

    public void setEnableAutoJumpDepart(boolean enableAutoJumpDepart) {
        mEnableAutoJumpDepart = enableAutoJumpDepart;
    }

    public boolean isFilterMyself() {
        return mFilterMySelf;
    }

    public boolean isShowGroup() {
        return mShowGroup;
    }

    public String getStatisticsFrom() {
        return mStatisticsFrom;
    }

    public int getChooseMode() {
        return mChooseMode;
    }

    public boolean isHideExternalContact() {
        return mHideExternalContact;
    }

    public boolean isShowLabelContact() {
        return mShowLabelContact;
    }

    public boolean isShowOrgRelationContact() {
        return mShowOrgRelationContact;
    }

    public int getChooseCountLimit() {
        return mChooseCountLimit;
    }

    public int getChooseCountLimitByIntent() {
        return mChooseCountLimitByIntent;
    }

    public int getLeastChooseCount() {
        return mLeastChooseCount;
    }

    public String getChooseLimitTips() {
        return mChooseLimitTips;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIdentifyFlag() {
        return mIdentifyFlag;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public String getFromSource() {
        return mFromSource;
    }

    public int getChooseAction() {
        return mChooseAction;
    }

    public int getMenuAction() {
        return mMenuAction;
    }

    public String getSingleChooseDialogTips() {
        return mSingleChooseDialogTips;
    }

    public long getDisplayOid() {
        return mDisplayOid;
    }

    public long getChooseOid() {
        return mChooseOid;
    }

    public FilterObject getFilterObject() {
        return mFilterObject;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getConversationTitle() {
        return mConversationTitle;
    }

    public OrgNodeItemObject getCurrentNode() {
        return mCurrentNode;
    }

    public String getInitFragmentKey() {
        return mInitFragmentKey;
    }

    public boolean isChangeDept() {
        return mChangeDept;
    }

    public boolean isShowChooseExistedGroup() {
        return mShowChooseExistedGroup;
    }

    public boolean isShowClassGroup() {
        return mShowClassGroup;
    }

    public boolean isShowFriends() {
        return mShowFriends;
    }

    public boolean isDirect2Group() {
        return mDirect2Group;
    }

    public boolean isDirect2Conversation() {
        return mDirect2Conversation;
    }

    public boolean isShowLocalFriends() {
        return mShowLocalFriends;
    }

    public boolean isShowCommonFriends() {
        return mShowCommonFriends;
    }

    public boolean isShowSmartDevice() {
        return mShowSmartDevice;
    }

    public boolean isShowConferenceRoom() {
        return mShowConferenceRoom;
    }

    public boolean isShowF2FCreateGroup() {
        return mShowF2FCreateGroup;
    }
    public boolean isCanChooseCurrentUser() {
        return mCanChooseCurrentUser;
    }

    public boolean isShowCrmCustom() {
        return mShowCrmCustom;
    }

    public boolean isCanManageContact() {
        return mCanManageContact;
    }

    public boolean isSupportFixLine() {
        return mSupportFixLine;
    }

    public boolean isFromManageOrgActivity() {
        return mIsFromManageOrgActivity;
    }
    /**
     * When this returns true, the selected users live in shared memory described by
     * getMemoryFileDescriptor and getMemoryFileSize. getSelectedUserList then does not return the
     * list that was passed to the Builder.
     */
    public boolean isMemoryMode() {
        return mIsMemoryMode;
    }

    public int getMemoryFileDescriptor() {
        return mMemoryFileDescriptor;
    }

    public int getMemoryFileSize() {
        return mMemoryFileSize;
    }

    public int getAuthLevel() {
        return mAuthLevel;
    }

    public long getDepartId() {
        return mDepartId;
    }

    public int getStartType() {
        return mStartType;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public ActivityLogicInjecter getChooseResultHandler() {
        return mChooseResultHandler;
    }

    public ActivityLogicInjecter getChooseConversationHandler() {
        return mChooseConversationHandler;
    }

    public ContactChooseCallback getContactChooseCallback() {
        return mContactChooseCallback;
    }

    public boolean isDeliverErrorResult() {
        return mDeliverErrorResult;
    }

    public boolean isShowOnlyLocalContact() {
        return mShowOnlyLocalContact;
    }

    public boolean isForwardMsg() {
        return mForwardMsg;
    }

    public boolean isFromShare() {
        return mFromShare;
    }

    public int getOrgQuitAction() {
        return mOrgQuitAction;
    }

    public String getShowDialogTips() {
        return mShowDialogTips;
    }

    /**
     * Returns the Builder's copy, not the caller's original list. It may be null if
     * setSelectedUserList was never called or the list went to shared memory.
     */
    public ArrayList<UserIdentityObject> getSelectedUserList() {
        return mSelectedUserList;
    }

    public ArrayList<UserIdentityObject> getUnCheckUserList() {
        return mUnCheckUserList;
    }

    public ArrayList<UserIdentityObject> getRequestUserList() {
        return mRequestUserList;
    }

    public ArrayList<UserIdentityObject> getInvitedUserList() {
        return mInvitedUserList;
    }

    public ArrayList<OrgDeptObject> getSelectedDeptList() {
        return mSelectedDeptList;
    }

    public ArrayList<OrgDeptObject> getUnCheckDeptList() {
        return mUnCheckDeptList;
    }

    public ArrayList<OrgDeptObject> getRequestDeptList() {
        return mRequestDeptList;
    }

    public long getLabelId() {
        return mLabelId;
    }

    public boolean isLoadConversation() {
        return mLoadConversation;
    }

    public boolean hasDeleteNeedConfirm() {
        return mDeleteNeedConfirm;
    }

    public String deleteConfirmTitle() {
        return mDeleteConfirmTitle;
    }

    public String deleteConfirmDesc() {
        return mDeleteConfirmDesc;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public String getOriginMeta() {
        return mOriginMeta;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getInviteSubTitle() {
        return inviteSubTitle;
    }

    public String getInviteScene() {
        return inviteScene;
    }

    public boolean isDisableInvite() {
        return disableInvite;
    }

    /**
     * Wraps this same instance rather than a copy, so setters on the returned Builder change this
     * request in place, and build() hands back this object.
     */
    public Builder builder() {
        return new Builder(this);
    }

    public boolean isPromptUserIdentityCreationError() {
        return mPromptUserIdentityCreationError;
    }

    /**
     * Every setter mutates the instance held in chooser and returns this for chaining. build()
     * does no validation or copying, so calling setters after build() still changes the object
     * already returned.
     */
    public static class Builder {
        private ContactChooseRequest chooser;

        /**
         * Starts from a fresh request carrying the default field values.
         */
        public Builder() {
            chooser = new ContactChooseRequest();
        }

        /**
         * Edits an existing request; the reference is kept as is, so changes show up in every
         * holder of that request.
         */
        public Builder(ContactChooseRequest chooser) {
            this.chooser = chooser;
        }

        /**
         * No range check is made here; any int is stored as the mode.
         */
        public Builder setChooseMode(int chooseMode) {
            chooser.mChooseMode = chooseMode;
            return this;
        }

        public Builder setFilterMyself(boolean filterMyself) {
            chooser.mFilterMySelf = filterMyself;
            return this;
        }

        /**
         * Stored without checks, so zero or a negative value is kept as given.
         */
        public Builder setChooseCountLimit(int chooseCountLimit) {
            chooser.mChooseCountLimit = chooseCountLimit;
            return this;
        }

        public Builder setChooseLimitTips(String chooseLimitTips) {
            chooser.mChooseLimitTips = chooseLimitTips;
            return this;
        }

        public Builder setTitle(String title) {
            chooser.mTitle = title;
            return this;
        }

        public Builder setIdentifyFlag(String identifyFlag) {
            chooser.mIdentifyFlag = identifyFlag;
            return this;
        }

        public Builder setChooseAction(int chooseAction) {
            chooser.mChooseAction = chooseAction;
            return this;
        }

        public Builder setConversationId(String conversationId) {
            chooser.mConversationId = conversationId;
            return this;
        }

        /**
         * Any string is accepted, including null.
         */
        public Builder setInitFragmentKey(String initFragmentKey) {
            chooser.mInitFragmentKey = initFragmentKey;
            return this;
        }

        public Builder setCanChooseCurrentUser(boolean canChooseCurrentUser) {
            chooser.mCanChooseCurrentUser = canChooseCurrentUser;
            return this;
        }

        public Builder setChooseResultHandler(ActivityLogicInjecter chooseResultHandler) {
            chooser.mChooseResultHandler = chooseResultHandler;
            return this;
        }

        /**
         * Copies the input into a new list so later changes to the caller's list do not reach the
         * request; the elements themselves are shared. Null or empty input yields an empty list.
         * Example: 2000 users goes over the 1500 threshold and is written to shared memory, while
         * exactly 1500 users is stored directly.
         */
        public Builder setSelectedUserList(ArrayList<UserIdentityObject> selectedUserList) {
            ArrayList<UserIdentityObject> tempList = new ArrayList<>();
            if (selectedUserList != null && !selectedUserList.isEmpty()) {
                tempList.addAll(selectedUserList);
            }

            // 大列表通过共享内存传递，失败时退回直接保存列表
            if (selectedUserList != null && selectedUserList.size() > 1500) {
                // Writes the copied list into shared memory under the name "select_members_input".
                // A null return means the write failed, and the code below falls back to keeping
                // the list in the object.
                SharedMemoryWriter.SharedFdInfo fileDescriptorWrapper = SharedMemoryWriter.createSharedMemoryFd("select_members_input", tempList);
                // On success only the descriptor and length are recorded and mSelectedUserList is
                // not assigned, so it keeps its earlier value, which is null on a fresh Builder.
                if (fileDescriptorWrapper != null) {
                    chooser.mIsMemoryMode = true;
                    chooser.mMemoryFileDescriptor = fileDescriptorWrapper.getFd();
                    chooser.mMemoryFileSize = fileDescriptorWrapper.getLength();
                } else {
                    // Fallback path: the full copied list is kept in memory even though it is over
                    // the threshold.
                    chooser.mSelectedUserList = tempList;
                }
            } else {
                // Small lists, including the empty list made from null input, are always stored
                // directly. mIsMemoryMode is not reset here, so it stays true if an earlier call
                // on this instance set it.
                chooser.mSelectedUserList = tempList;
            }
            return this;
        }

        /**
         * Like setSelectedUserList but without the shared-memory path: the copy is always stored,
         * whatever its size.
         */
        public Builder setUnCheckUserList(ArrayList<UserIdentityObject> unCheckUserList) {
            ArrayList<UserIdentityObject> tempList = new ArrayList<>();
            if (unCheckUserList != null && !unCheckUserList.isEmpty()) {
                tempList.addAll(unCheckUserList);
            }

            // After this call the field is never null; null input leaves an empty list.
            chooser.mUnCheckUserList = tempList;
            return this;
        }

        public Builder setLoadConversation(boolean loadConversation) {
            chooser.mLoadConversation = loadConversation;
            return this;
        }

        /**
         * Returns the instance the setters wrote to, not a snapshot, so two build() calls on one
         * Builder return the same object.
         */
        public ContactChooseRequest build() {
            return chooser;
        }
    }
}
