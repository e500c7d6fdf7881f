/*
 * Backs a list of conversation members: each ConversationUserProfile in userList becomes a row
 * with an avatar, a name, tags, a group header and a checkbox. Selection state lives in
 * checkedMap, keyed by uid, which merges in selectedList and is weighed against unCheckableList
 * and requestList. When an IChooseControl is set, it answers those selection questions instead.
 * Row and checkbox clicks go first to memChooseListener, else to binder, else to chooseControl,
 * and chooseLimit is enforced on the first two. When chooseMode is 2 a row click broadcasts the
 * member, asks to confirm a transmit or opens the profile, depending on identifier; setChooseMode
 * must therefore run before setIdentifier, which reads chooseMode.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ConversationMembersActivity;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ConversationMemberAdapter extends BaseAdapter {
    /**
     * Read by getView and the click handlers. Only 0 shows the checkbox. With a chooseControl, 1
     * turns a row click into a single choice. 2, the default, turns a row click into navigation or
     * a broadcast chosen by identifier.
     */
    private int chooseMode = 2;
    /**
     * When set, this takes over selection: countChecked returns the size of its result, and
     * getView asks it for the disabled, requested and selected states instead of reading the local
     * lists and checkedMap.
     */
    private IChooseControl chooseControl;
    /**
     * 2 groups rows by orgName. 1 shows the org name under the member name when orgId is 0. Any
     * other value groups rows by the first pinyin letter of the display name.
     */
    private int sortType;
    /**
     * Maps uid to a checked flag. It is written by checkbox and row clicks and by merging
     * selectedList. A key mapped to false counts as unchecked, just like a missing key.
     */
    private HashMap<Long, Boolean> checkedMap;
    private Activity context;
    private ArrayList<ConversationUserProfile> userList;
    private boolean isOwner;
    private boolean isEnterprise = false;
    private ConversationUserProfile owner;
    /**
     * Stays null until setAdminIds gets a non-null list. Rows whose uid is in this set show the
     * admin tag, unless they are the owner.
     */
    private HashSet<Long> adminIds;
    /**
     * Compared with fixed action strings to pick what a row click does in mode 2, and whether the
     * long-click menu and the owner's header appear.
     */
    private String identifier;
    private String conversationId;
    private String chatName;
    /**
     * A non-zero orgId together with isEnterprise turns on the per-row work status line and hides
     * the org line.
     */
    private long orgId;
    /**
     * Receives operation 1001 when a row ends up checked and 1002 when it ends up unchecked. It is
     * consulted only when memChooseListener is null.
     */
    private SelectOperation binder;
    private ItemRefreshListener itemRefreshListener;
    private MemberItemClickListener memberItemClickListener;
    /**
     * Members drawn with an unchecked, disabled box. In countChecked they count as chosen.
     */
    private List<UserIdentityObject> unCheckableList;
    /**
     * Members treated as already checked. They are merged into checkedMap whenever countChecked or
     * getView looks at them.
     */
    private List<UserIdentityObject> selectedList;
    /**
     * Members drawn checked but disabled, so they cannot be unticked.
     */
    private List<UserIdentityObject> requestList;
    /**
     * Takes priority over binder and chooseControl on clicks. It supplies the selected count used
     * for the limit check and receives addMember and removeMember.
     */
    private ConversationMembersActivity.MemberCallback memChooseListener;
    private Conversation conversation;

    /**
     * The list is stored by reference, not copied, so removeMember edits the caller's list. The
     * caller must notify the adapter after changing that list.
     */
    public ConversationMemberAdapter(Activity context, ArrayList userList, int choosingMode, List<UserIdentityObject> unCheckableList, int chooseLimit, String chooseLimitTips, ConversationMembersActivity.MemberCallback memChooseListener, SelectOperation binder) {
        this.context = context;
        this.userList = userList;
        this.chooseMode = choosingMode;
        this.memChooseListener = memChooseListener;
        this.binder = binder;
        this.unCheckableList = unCheckableList;
        this.chooseLimit = chooseLimit;
        this.chooseLimitTips = chooseLimitTips;
        checkedMap = new HashMap();
    }

    public void setMemberItemClickListener(MemberItemClickListener memberItemClickListener) {
        this.memberItemClickListener = memberItemClickListener;
    }

    public void setItemRefreshListener(ItemRefreshListener itemRefreshListener) {
        this.itemRefreshListener = itemRefreshListener;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setChooseControl(IChooseControl iChooseControl) {
        this.chooseControl = iChooseControl;
    }

    public void setEnterprise(boolean enterprise) {
        isEnterprise = enterprise;
    }

    public void setConversationId(String convId) {
        conversationId = convId;
    }

    public HashSet<Long> getAdminIds() {
        return adminIds;
    }

    public void setConversation(Conversation cov) {
        conversation = cov;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * Triggers broadcastModeChange, which reads chooseMode, so the mode must already be set when
     * this is called.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
        broadcastModeChange();
    }

    public void setOwner(ConversationUserProfile u) {
        owner = u;
    }

    /**
     * A null list leaves any earlier admin set in place instead of clearing it.
     */
    public void setAdminIds(List<Long> ids) {
        if (ids != null) {
            adminIds = new HashSet<>(ids);
        }
    }

    /**
     * Returns the live map, so callers see the adapter's selection state and can change it
     * directly.
     */
    public HashMap getCheckedMap() {
        return checkedMap;
    }

    public void setMemChooseListener(ConversationMembersActivity.MemberCallback changeListener) {
        memChooseListener = changeListener;
    }

    public void setBinder(SelectOperation binder) {
        this.binder = binder;
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public void setUnCheckableList(List<UserIdentityObject> unCheckableList) {
        this.unCheckableList = unCheckableList;
    }

    public void setSelectedList(List<UserIdentityObject> selectedList) {
        this.selectedList = selectedList;
    }

    public void setRequestList(List<UserIdentityObject> requestList) {
        this.requestList = requestList;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    @Override
    public int getCount() {
        return this.userList != null ? this.userList.size() : 0;
    }

    /**
     * Counts the current selection. With chooseControl it is the size of the control's result, or
     * 0 when that result is null. Otherwise the count is built from userList. Example: rows A
     * checked, B in unCheckableList, and C in both unCheckableList and requestList give 1 + 1 + 2
     * = 4.
     */
    public int countChecked() {
        int i = 0;
        boolean isSelect;
        if (this.chooseControl != null) {
            List result = this.chooseControl.getChooseResult();
            if (result != null) {
                i = result.size();
            }
        } else if (getCount() > 0) {
            UserIdentityObject currentSelectModel;
            for (ConversationUserProfile object : this.userList) {
                if (object != null) {
                    currentSelectModel = UserIdentityObject.getUserIdentityObject(object.profile);
                    // Side effect: members of selectedList are written into checkedMap as checked,
                    // so a later getCheckedMap also includes them.
                    if (this.selectedList != null && this.selectedList.contains(currentSelectModel)) {
                        this.checkedMap.put(currentSelectModel.uid, true);
                    }
                    if (this.checkedMap.containsKey(currentSelectModel.uid) && this.checkedMap.get(currentSelectModel.uid)) {
                        i++;
                    } else {
                        // Reached only for rows that are not checked. A member is counted once for
                        // unCheckableList and once more for requestList, so a member in both lists
                        // adds 2.
                        isSelect = this.unCheckableList != null && this.unCheckableList.contains(currentSelectModel);
                        if (isSelect) {
                            i++;
                        }
                        boolean isRequest = this.requestList != null && this.requestList.contains(currentSelectModel);
                        if (isRequest) {
                            i++;
                        }
                    }
                }
            }
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // Any position outside the list, or a null list, gives null instead of throwing.
        return (this.userList == null || position < 0 || position >= this.userList.size()) ? null : this.userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        AvatarImageView avatarView;
        TextView nameView;
        TextView orgView;
        TextView statusView;
        TextView letterView;
        TextView titleView;
        CheckBox checkBox;
        View dividerLine;
        View clickView;
        TextView ownerTag;
        TextView robotTag;
        TextView unregisterTag;
        com.alibaba.android.dingtalkbase.widgets.PersonStatusView userStatusView;

    }

    /**
     * Called on every row click, before any selection or navigation handling in the same click.
     */
    public static interface MemberItemClickListener {
        void onMemberClick(ConversationUserProfile conversationUserProfile);
    }

    /**
     * Rebinds the row fully, because a recycled view may still show another member. Most views get
     * an explicit visibility on both branches. The click listeners are replaced on each bind, so
     * they always close over the member currently shown.
     */
    @Override
    public View getView(final int position, View mConvertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (mConvertView == null) {
            mHolder = new ViewHolder();
            mConvertView = LayoutInflater.from(this.context).inflate(AppResources.LayoutIds.item_member_conversation, null);
            mHolder.letterView = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_letter));
            mHolder.avatarView = ((AvatarImageView) mConvertView.findViewById(AppResources.ViewIds.tv_avatar));
            mHolder.nameView = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_contact_name));
            mHolder.orgView = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_contact_org));
            mHolder.titleView = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_contact_title));
            mHolder.statusView = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_contact_status));
            mHolder.dividerLine = mConvertView.findViewById(AppResources.ViewIds.divider_line);
            mHolder.clickView = mConvertView.findViewById(AppResources.ViewIds.click_view);
            mHolder.checkBox = ((CheckBox) mConvertView.findViewById(AppResources.ViewIds.checkbox));
            mHolder.ownerTag = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_conversation_owner));
            mHolder.unregisterTag = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_contact_unregister));
            mHolder.robotTag = ((TextView) mConvertView.findViewById(AppResources.ViewIds.tv_contact_robot));
            mHolder.userStatusView = ((PersonStatusView) mConvertView.findViewById(AppResources.ViewIds.dd_user_status));
            mConvertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mConvertView.getTag();
        }
        // The checkbox is shown only in mode 0. Its checked state and listener are still set in
        // every mode, and the row click uses that state.
        if (this.chooseMode == 0) {
            mHolder. checkBox.setVisibility(View.VISIBLE);
        } else {
            mHolder. checkBox.setVisibility(View.GONE);
        }
        // A null entry skips all binding, so the view keeps whatever a recycled row last showed.
        final ConversationUserProfile currentUserModel = (ConversationUserProfile) this.userList.get(position);
        if (currentUserModel != null) {
            // Group key for letter sorting. It stays '#' when sortType is 2 or the row's userType
            // is 5. The divider and header comparisons below use this value.
            Character currentPinyinChar = '#';
            String currentOrgName = currentUserModel.orgName;
            if (this.sortType == 2) {
                // Under org grouping, the header is the org name, or the "others" string when the
                // org name is empty.
                mHolder. letterView.setText(TextUtils.isEmpty(currentOrgName) ? DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.dt_im_grouo_member_others) : currentOrgName);
            } else if (currentUserModel.profile.userType == 5) {
                // Profiles with userType 5 get the robot-mark header here and the robot tag below.
                mHolder. letterView.setText(AppResources.StringIds.dt_im_robot_robotmark);
            } else {
                currentPinyinChar = Character.valueOf(TextHelper.firstLetterUpper(currentUserModel.displayNamePinyin, '#'));
                mHolder. letterView.setText(String.valueOf(currentPinyinChar));
            }
            // Inactive members get the not-active tag, plus the title line only when they are in
            // local contacts.
            if (!currentUserModel.profile.isActive) {
                mHolder. unregisterTag.setVisibility(View.VISIBLE);
                mHolder. unregisterTag.setText(AppResources.StringIds.not_active);
                if (currentUserModel.profile.isMyLocalContact) {
                    mHolder. titleView.setText(AppResources.StringIds.in_my_local_contact);
                    mHolder. titleView.setVisibility(View.VISIBLE);
                } else {
                    mHolder. titleView.setVisibility(View.GONE);
                }
            } else {
                mHolder. titleView.setVisibility(View.GONE);
                mHolder. unregisterTag.setVisibility(View.GONE);
            }
            if (currentUserModel.profile.userType == 5) {
                mHolder. robotTag.setVisibility(View.VISIBLE);
            } else {
                mHolder. robotTag.setVisibility(View.GONE);
            }
            // The parent is cast to AbsListView, so this adapter must be attached to a list or
            // grid view.
            mHolder. avatarView.setCircleAvatar(currentUserModel.profile.nick, currentUserModel.profile.avatarMediaId, (AbsListView) parent);
            String name = currentUserModel.displayName;
            if (TextUtils.isEmpty(name)) {
                mHolder. nameView.setText("");
            } else {
                mHolder. nameView.setText(name);
            }
            ConversationUtils.setPersonStatus(mHolder.userStatusView, currentUserModel.profile);
            // The org line appears only with sortType 1, a non-empty org name and orgId 0.
            if (this.sortType == 1 && !TextUtils.isEmpty(currentOrgName) && this.orgId == 0) {
                mHolder. orgView.setText(currentOrgName);
                mHolder. orgView.setVisibility(View.VISIBLE);
            } else {
                mHolder. orgView.setVisibility(View.GONE);
            }
            // The work status is looked up per row. A missing object or an empty status hides the
            // line. Otherwise the object's color string is parsed for the text color.
            if (this.isEnterprise && this.orgId != 0) {
                GroupMembersViewObject groupMembersViewObject = ContactInterface.getInterfaceImpl().getGroupMembersViewObject(this.orgId, currentUserModel.profile.uid);
                if (groupMembersViewObject == null || TextUtils.isEmpty(groupMembersViewObject.workStatus)) {
                    mHolder. statusView.setVisibility(View.GONE);
                } else {
                    mHolder. statusView.setText(groupMembersViewObject.workStatus);
                    mHolder. statusView.setTextColor(Color.parseColor(groupMembersViewObject.color));
                    mHolder. statusView.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder. statusView.setVisibility(View.GONE);
            }
            // The owner gets the owner tag, other members in adminIds get the admin tag, and
            // everyone else gets neither. The owner branch hides the header outside the at and
            // remove identifiers, but the position checks further down can set header visibility
            // again.
            if (this.owner == null || this.owner.profile.uid != currentUserModel.profile.uid) {
                if (this.adminIds == null || !this.adminIds.contains(Long.valueOf(currentUserModel.profile.uid))) {
                    mHolder. ownerTag.setVisibility(View.GONE);
                } else {
                    mHolder. ownerTag.setVisibility(View.VISIBLE);
                    mHolder. ownerTag.setText(AppResources.StringIds.dt_im_conversation_setting_admin_title);
                }
            } else {
                mHolder. ownerTag.setVisibility(View.VISIBLE);
                mHolder. ownerTag.setText(AppResources.StringIds.conversation_owner);
                if (!"ACTIVITY_IDENTIFY_AT".equals(this.identifier) && !"activity_identify_remove".equals(this.identifier)) {
                    mHolder. letterView.setVisibility(View.GONE);
                }
            }
            // The divider shows when the next row has the same group key, so lines appear inside a
            // group and vanish at its last row and at the list end. Example with letter sort: Ann,
            // Bob, Ben give hidden, visible, hidden.
            boolean isNextSameItem = false;
            if (position + 1 < this.userList.size()) {
                ConversationUserProfile nextModel = (ConversationUserProfile) this.userList.get(position + 1);
                if (nextModel != null) {
                    if (this.sortType == 2) {
                        isNextSameItem = TextUtils.equals(nextModel.orgName, currentOrgName);
                    } else {
                        Character nextPinyinChar = Character.valueOf(TextHelper.firstLetterUpper(nextModel.displayNamePinyin, '#'));
                        isNextSameItem = nextPinyinChar.charValue() == currentPinyinChar.charValue();
                    }
                }
            }
            if (isNextSameItem) {
                mHolder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                mHolder.dividerLine.setVisibility(View.GONE);
            }
            // Called after the default is set, so the listener's choice of divider visibility
            // wins.
            if (this.itemRefreshListener != null) {
                this.itemRefreshListener.onRefreshDivider(mHolder.dividerLine, position);
            }
            // Shows a header only where a group starts. Under org sorting the previous row's org
            // name decides. Otherwise two robot rows in a row share a group, a robot next to a
            // non-robot starts one, and two non-robots compare pinyin initials. At position 1
            // under letter sorting the comparison is skipped, so that header stays visible.
            if (position > 0) {
                ConversationUserProfile preModel = (ConversationUserProfile) this.userList.get(position - 1);
                boolean isPreviousSameItem = false;
                if (this.sortType == 2) {
                    isPreviousSameItem = TextUtils.equals(preModel.orgName, currentOrgName);
                } else if (position - 1 > 0) {
                    boolean isCurrent = ChatUtil.isRobotProfile(currentUserModel.profile);
                    boolean isPre = ChatUtil.isRobotProfile(preModel.profile);
                    if (isCurrent && isPre) {
                        isPreviousSameItem = true;
                    } else if (!isCurrent && !isPre) {
                        Character prePinyinChar = Character.valueOf(TextHelper.firstLetterUpper(preModel.displayNamePinyin, '#'));
                        isPreviousSameItem = prePinyinChar.charValue() == currentPinyinChar.charValue();
                    }
                }
                if (isPreviousSameItem) {
                    mHolder. letterView.setVisibility(View.GONE);
                } else {
                    mHolder. letterView.setVisibility(View.VISIBLE);
                }
            } else if (this.owner == null || this.owner.profile.uid != currentUserModel.profile.uid || (this.sortType != 1 && !TextUtils.isEmpty(currentOrgName))) {
                mHolder. letterView.setVisibility(View.VISIBLE);
            } else {
                mHolder. letterView.setVisibility(View.GONE);
            }
            // Called after the default header visibility, so the listener can override it per
            // position.
            if (this.itemRefreshListener != null) {
                this.itemRefreshListener.onRefreshLetter(mHolder.letterView, position);
            }
            // The checkbox state follows a precedence: disabled beats requested, which beats
            // selected. For example, a member in both unCheckableList and requestList is shown
            // unchecked and disabled.
            final UserIdentityObject currentSelectModel = UserIdentityObject.getUserIdentityObject(currentUserModel.profile);
            boolean isDisable;
            boolean isRequest;
            boolean isSelect;
            if (this.chooseControl != null) {
                isDisable = this.chooseControl.isDisable(currentSelectModel);
                isRequest = this.chooseControl.isRequestSelect(currentSelectModel);
                isSelect = this.chooseControl.isHasSelected(currentSelectModel);
            } else {
                // The same selectedList merge as in countChecked, so getCheckedMap reflects every
                // row that has been bound.
                if (this.selectedList != null && this.selectedList.contains(currentSelectModel)) {
                    this.checkedMap.put(currentSelectModel.uid, true);
                }
                isRequest = this.requestList != null && this.requestList.contains(currentSelectModel);
                isDisable = this.unCheckableList != null && this.unCheckableList.contains(currentSelectModel);
                isSelect = this.checkedMap.containsKey(currentSelectModel.uid) && this.checkedMap.get(currentSelectModel.uid);
            }
            if (isDisable) {
                mHolder. checkBox.setChecked(false);
                mHolder. checkBox.setEnabled(false);
            } else if (isRequest) {
                mHolder. checkBox.setChecked(true);
                mHolder. checkBox.setEnabled(false);
            } else if (isSelect) {
                mHolder. checkBox.setChecked(true);
                mHolder. checkBox.setEnabled(true);
            } else {
                mHolder. checkBox.setChecked(false);
                mHolder. checkBox.setEnabled(true);
            }
            final CheckBox checkBox = mHolder.checkBox;
            // By the time onClick runs the CheckBox has already toggled itself, so isChecked is
            // the new state. The new state is stored first and rolled back in both the map and the
            // box if the limit blocks it.
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentSelectModel.uid), Boolean.valueOf(((CheckBox) view).isChecked()));
                    if (ConversationMemberAdapter.this.memChooseListener != null) {
                        if (((CheckBox) view).isChecked()) {
                            // With memChooseListener, a new check is refused when the listener's
                            // count already equals chooseLimit. For example, a limit of 5 with 5
                            // selected reverts the box and shows the limit toast, and addMember is
                            // not called.
                            if (ConversationMemberAdapter.this.chooseLimit == memChooseListener.getSelectedCount()) {
                                ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentSelectModel.uid), Boolean.valueOf(!((CheckBox) view).isChecked()));
                                checkBox.setChecked(!((CheckBox) view).isChecked());
                                Toast.makeText(ConversationMemberAdapter.this.context, ConversationMemberAdapter.this.getChooseLimitText(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            memChooseListener.addMember(currentUserModel);
                        } else {
                            memChooseListener.removeMember(currentUserModel);
                        }
                    } else if (ConversationMemberAdapter.this.binder != null) {
                        if (((CheckBox) view).isChecked()) {
                            // With binder, countChecked runs after the new check is stored, so it
                            // includes this row. For example, a limit of 5 with 5 already counted
                            // gives 6 > 5, and the check is reverted.
                            if (ConversationMemberAdapter.this.countChecked() > ConversationMemberAdapter.this.chooseLimit) {
                                ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentSelectModel.uid), Boolean.valueOf(!((CheckBox) view).isChecked()));
                                checkBox.setChecked(!((CheckBox) view).isChecked());
                                Toast.makeText(ConversationMemberAdapter.this.context, ConversationMemberAdapter.this.getChooseLimitText(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            binder.handleOperation(1001, UserIdentityObject.getUserIdentityObject(currentUserModel.profile));
                        } else {
                            binder.handleOperation(1002, UserIdentityObject.getUserIdentityObject(currentUserModel.profile));
                        }
                    } else if (ConversationMemberAdapter.this.chooseControl != null) {
                        UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(currentUserModel.profile);
                        if (checkBox.isChecked()) {
                            // chooseControl decides the final state: the box stays checked only if
                            // addChooseObject returns true, and stays unchecked only if
                            // removeChooseObject returns true.
                            checkBox.setChecked(ConversationMemberAdapter.this.chooseControl.addChooseObject(userIdentityObject));
                        } else {
                            checkBox.setChecked(!ConversationMemberAdapter.this.chooseControl.removeChooseObject(userIdentityObject));
                        }
                    }
                }
            });
            // The long click is always consumed, even when showMemberLongClickMenu decides to show
            // nothing.
            mHolder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConversationMemberAdapter.this.showMemberLongClickMenu(currentUserModel);
                    return true;
                }
            });
            // Captured so the row click ignores members that were disabled when this row was
            // bound.
            final boolean itemDisabled = isDisable;
            mHolder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConversationMemberAdapter.this.memberItemClickListener != null) {
                        ConversationMemberAdapter.this.memberItemClickListener.onMemberClick(currentUserModel);
                    }
                    // Outside mode 2, a row click stands in for a checkbox tap. In the listener
                    // and binder paths the box is toggled by hand first, then the same limit
                    // checks as a direct tap apply.
                    if (2 != ConversationMemberAdapter.this.chooseMode) {
                        if (!itemDisabled) {
                            if (ConversationMemberAdapter.this.memChooseListener != null) {
                                checkBox.setChecked(!checkBox.isChecked());
                                ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentUserModel.profile.uid), Boolean.valueOf(checkBox.isChecked()));
                                if (checkBox.isChecked()) {
                                    if (ConversationMemberAdapter.this.chooseLimit == memChooseListener.getSelectedCount()) {
                                        ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentUserModel.profile.uid), Boolean.valueOf(!checkBox.isChecked()));
                                        checkBox.setChecked(!checkBox.isChecked());
                                        ToastUtils5.show(ConversationMemberAdapter.this.getChooseLimitText());
                                        return;
                                    }
                                    memChooseListener.addMember(currentUserModel);
                                } else {
                                    memChooseListener.removeMember(currentUserModel);
                                }
                            } else if (ConversationMemberAdapter.this.binder != null) {
                                checkBox.setChecked(!checkBox.isChecked());
                                ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentUserModel.profile.uid), Boolean.valueOf(checkBox.isChecked()));
                                if (checkBox.isChecked()) {
                                    if (ConversationMemberAdapter.this.countChecked() > ConversationMemberAdapter.this.chooseLimit) {
                                        ConversationMemberAdapter.this.checkedMap.put(Long.valueOf(currentUserModel.profile.uid), Boolean.valueOf(!checkBox.isChecked()));
                                        checkBox.setChecked(!checkBox.isChecked());
                                        ToastUtils5.show(ConversationMemberAdapter.this.getChooseLimitText());
                                        return;
                                    }
                                    binder.handleOperation(1001, UserIdentityObject.getUserIdentityObject(currentUserModel.profile));
                                } else {
                                    binder.handleOperation(1002, UserIdentityObject.getUserIdentityObject(currentUserModel.profile));
                                }
                            } else if (ConversationMemberAdapter.this.chooseControl != null) {
                                UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(currentUserModel.profile);
                                // In mode 1, the click reports a single choice unless
                                // chooseControl marks the member disabled or requested. In other
                                // modes the box has not been toggled here, so unchecked means add
                                // and checked means remove.
                                if (ConversationMemberAdapter.this.chooseMode == 1) {
                                    if (!ConversationMemberAdapter.this.chooseControl.isDisable(userIdentityObject) && !ConversationMemberAdapter.this.chooseControl.isRequestSelect(userIdentityObject)) {
                                        ConversationMemberAdapter.this.chooseControl.onSingleChoose(userIdentityObject);
                                    }
                                } else if (!checkBox.isChecked()) {
                                    checkBox.setChecked(ConversationMemberAdapter.this.chooseControl.addChooseObject(userIdentityObject));
                                } else {
                                    checkBox.setChecked(!ConversationMemberAdapter.this.chooseControl.removeChooseObject(userIdentityObject));
                                }
                            }
                        }
                    } else if ("ACTIVITY_IDENTIFY_AT".equals(ConversationMemberAdapter.this.identifier) || "activity_identify_remove".equals(ConversationMemberAdapter.this.identifier)) {
                        List<UserIdentityObject> mSelectedUseModelList = new ArrayList();
                        Intent intent = new Intent("com.workapp.choose.people.from.group.member");
                        Bundle safeBundle = new Bundle();
                        intent.putExtras(safeBundle);
                        intent.putExtra("activity_identify", ConversationMemberAdapter.this.identifier);
                        mSelectedUseModelList.add(UserIdentityObject.getUserIdentityObject(currentUserModel.profile));
                        intent.putParcelableArrayListExtra("choose_user_identities", (ArrayList) mSelectedUseModelList);
                        if (ConversationMemberAdapter.this.context instanceof ConversationMembersActivity) {
                            intent.putExtra("intent_key_at_seed", ((ConversationMembersActivity) ConversationMemberAdapter.this.context).getAtSeed());
                        }
                        LocalBroadcastManager.getInstance(ConversationMemberAdapter.this.context).sendBroadcast(intent);
                        // context is declared as Activity, so this test fails only when context is
                        // null.
                        if (ConversationMemberAdapter.this.context instanceof Activity) {
                            ConversationMemberAdapter.this.context.finish();
                        }
                    } else if ("ACTIVITY_IDENTIFY_TRANSMIT".equals(ConversationMemberAdapter.this.identifier)) {
                        // The transmit path shows a confirmation dialog first. The broadcast
                        // happens only when the user confirms.
                        ConversationMemberAdapter.this.confirmTransmit(currentUserModel.profile);
                    } else if ("ACTIVITY_IDENTIFY_AT_MAP".equals(ConversationMemberAdapter.this.identifier)) {
                        // Sends the member's uid as a one-element list through IMBroadcastUtils
                        // and then closes the screen.
                        if (!(currentUserModel == null || currentUserModel.profile == null)) {
                            List arrayList = new ArrayList();
                            arrayList.add(Long.valueOf(currentUserModel.profile.uid));
                            IMBroadcastUtils.sendAtMapBroadcastByUid(ConversationMemberAdapter.this.context, conversation, arrayList);
                            if (ConversationMemberAdapter.this.context instanceof Activity) {
                                ConversationMemberAdapter.this.context.finish();
                            }
                        }
                    } else if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                        ImNavigator.navToUserProfileFromConversation2(ConversationMemberAdapter.this.context, conversation, currentUserModel.profile);
                    } else if (ConversationUtils.isAddFriendForbidden(conversation)) {
                        ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(ConversationMemberAdapter.this.context, currentUserModel.profile, chatName, true);
                    } else {
                        ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(ConversationMemberAdapter.this.context, currentUserModel.profile, chatName);
                    }
                }
            });
        }
        return mConvertView;
    }

    /**
     * Checked differently per path: the memChooseListener path refuses when that listener's count
     * equals the limit, and the binder path refuses when countChecked exceeds it.
     */
    private int chooseLimit;
    private String chooseLimitTips;
    /**
     * Uses chooseLimitTips when it is non-empty. Otherwise it formats the choose_limit string with
     * chooseLimit, so a limit of 9 puts 9 into that string.
     */
    private String getChooseLimitText() {
            return !TextHelper.isNullOrEmpty(this.chooseLimitTips) ? this.chooseLimitTips :this.context.getString(AppResources.StringIds.choose_limit, new Object[]{Integer.valueOf(this.chooseLimit)});}

    /**
     * Sends an empty member list on the mode-change action, but only when chooseMode is 2 and
     * identifier is the remove action. It runs from setIdentifier, so it uses whatever chooseMode
     * was set before that call.
     */
    private void broadcastModeChange() {
        if (2 == this.chooseMode && "activity_identify_remove".equals(this.identifier)) {
            Intent intent = new Intent("com.workapp.member.change.choose.mode");
            intent.putParcelableArrayListExtra("seleced_members", new ArrayList());
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
    }

    /**
     * Removes only the first row whose uid matches and refreshes the list. It returns true on
     * removal, and false for a null profile or when no uid matches.
     */
    public boolean removeMember(UserProfileObject userProfileObject) {
        if (userProfileObject != null) {
            Iterator<ConversationUserProfile> iterator = this.userList.iterator();
            while (iterator.hasNext()) {
                if (((ConversationUserProfile) iterator.next()).profile.uid == userProfileObject.uid) {
                    iterator.remove();
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the profiles of the first min(getCount(), maxNUmber) rows, in list order. For
     * example, 12 members and a max of 5 give rows 0 to 4, and a max of 0 gives an empty list.
     */
    public ArrayList<UserProfileObject> getTopUsers(int maxNUmber) {
        int number = getCount();
        if (number > maxNUmber) {
            number = maxNUmber;
        }
        ArrayList<UserProfileObject> subs = new ArrayList(number);
        for (int i = 0; i < number; i++) {
            subs.add(((ConversationUserProfile) this.userList.get(i)).profile);
        }
        return subs;
    }

    /**
     * The menu appears only for an owner in mode 2 outside the at and remove identifiers. Item 0
     * leads to the remove confirmation, and other items do nothing here.
     */
    private void showMemberLongClickMenu(final ConversationUserProfile object) {
        if (this.isOwner && this.chooseMode == 2 && !"ACTIVITY_IDENTIFY_AT".equals(this.identifier) && !"activity_identify_remove".equals(this.identifier)) {
            new DDAppCompatAlertDialog.Builder(this.context).setTitle(ContactInterface.getInterfaceImpl().getAlias(object.profile)).setItems(AppResources.MenuIds.member_long_click, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    if (position == 0) {
                        ConversationMemberAdapter.this.confirmRemoveMember(object);
                    }
                }
            }).show();
        }
    }

    /**
     * Confirming only passes the member to memChooseListener.refreshMember, and nothing happens
     * when that listener is null. This method does not edit userList itself. Cancel just closes
     * the dialog.
     */
    private void confirmRemoveMember(final ConversationUserProfile currentUserModel) {
        new DDAppCompatAlertDialog.Builder(this.context).setMessage(this.context.getString(AppResources.StringIds.remove_member, new Object[]{ContactInterface.getInterfaceImpl().getAlias(currentUserModel.profile)})).setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ConversationMemberAdapter.this.memChooseListener != null) {
                    ConversationMemberAdapter.this.memChooseListener.refreshMember(currentUserModel);
                }
            }
        }).setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * On confirm, sends the same local broadcast as the at path, without an at seed, and then
     * closes the screen. Cancel just closes the dialog.
     */
    private void confirmTransmit(final UserProfileObject currentUserModel) {
        new DDAppCompatAlertDialog.Builder(this.context).setMessage(this.context.getString(AppResources.StringIds.conversation_transmit_tips, new Object[]{ContactInterface.getInterfaceImpl().getAlias(currentUserModel)})).setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<UserIdentityObject> mSelectedUseModelList = new ArrayList();
                Intent intent = new Intent("com.workapp.choose.people.from.group.member");
                Bundle safeBundle = new Bundle();
                intent.putExtras(safeBundle);
                intent.putExtra("activity_identify", ConversationMemberAdapter.this.identifier);
                mSelectedUseModelList.add(UserIdentityObject.getUserIdentityObject(currentUserModel));
                intent.putParcelableArrayListExtra("choose_user_identities", (ArrayList) mSelectedUseModelList);
                LocalBroadcastManager.getInstance(ConversationMemberAdapter.this.context).sendBroadcast(intent);
                if (ConversationMemberAdapter.this.context instanceof Activity) {
                    ConversationMemberAdapter.this.context.finish();
                }
            }
        }).setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Hooks with empty defaults. getView calls them after it has set header and divider
     * visibility, so a subclass can override those per position.
     */
    public static class ItemRefreshListener {
        public void onRefreshLetter(TextView letterTextView, int position) {
        }

        public void onRefreshDivider(View divider, int position) {
        }
    }
}
