/*
 * Bottom confirm bar for a staff picker: setData stores the selection and refreshes the count
 * label and button. A click on the enabled button converts the staffs to UserIdentityObjects and
 * hands them to confirmSelection. That method reads a ContactChooseRequest from the hosting
 * activity's intent and then opens the conversation-confirm screen, creates a one-to-one or group
 * chat and broadcasts a forward request, passes a result intent to the request's handler, or
 * broadcasts that intent locally. Finishing paths call finishActivity; nothing happens unless the
 * view's context is an Activity.
 */
package com.alibaba.taurus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DataListener2;
import unnamed.ResourceIds9;
import unnamed.ToastUtils5;

public class ChatSelectContactConfirmView extends RelativeLayout {

    /**
     * Same list object passed to setData and returned by getList; the click handler reads it at
     * click time, so later changes to that list are seen.
     */
    private List<Staff> selectedStaffs;
    private TextView checkText;
    private Button confirmButton;
    private String checkStaffHint;
    /**
     * Count subtracted from the 999 cap shown on the button; only a positive argument to
     * updateConfirmState replaces it.
     */
    private int unCheckCount;

    public ChatSelectContactConfirmView(Context context) {
        this(context, null);
    }

    public ChatSelectContactConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatSelectContactConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, ResourceIds9.DocumentLayoutIds.view_check_staff_bar, null);
        addView(view);
        checkText = (TextView) view.findViewById(ResourceIds9.ProgressIds.tv_check);
        confirmButton = (Button) view.findViewById(ResourceIds9.ProgressIds.confirm);
        checkStaffHint = getResources().getString(ResourceIds9.StringIds.check_staff);
        // Clicks with a null or empty selection are ignored, matching the button being disabled at
        // zero.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedStaffs != null && !selectedStaffs.isEmpty()) {
                    ArrayList<UserIdentityObject> userList = getUserIdentityObjects();
                    confirmSelection(userList);
                }
            }
        });
    }

    public void setData(List<Staff> selectedList) {
        selectedStaffs = selectedList;
        // A null list is treated as zero selected.
        updateConfirmState(selectedList != null ? selectedList.size() : 0, 0);
    }

    /**
     * Example: with unCheckCount 0 and 3 selected, max is 999, the label reads the hint plus " 3人"
     * and the button shows 确定(3/999); with unCheckCount 200 it would show 确定(3/799). max is
     * clamped to 0 when unCheckCount exceeds 999.
     */
    private void updateConfirmState(int selectedCount, int unCheckCount) {
        if (unCheckCount > 0) {
            this.unCheckCount = unCheckCount;
        }
        int max = 999 - this.unCheckCount;
        if (max < 0) {
            max = 0;
        }
        if (selectedCount == 0) {
            checkText.setText(checkStaffHint);
            confirmButton.setEnabled(false);
            // With nothing selected the cap shown is 999 - unCheckCount only when that count is
            // within 1..999; otherwise it is the full 999.
            if (this.unCheckCount > 0 && this.unCheckCount <= 999) {
                confirmButton.setText("确定(0/" + max + ")");
            } else {
                confirmButton.setText("确定(0/999)");
            }
        } else {
            checkText.setText(checkStaffHint + " " + selectedCount + "人");
            confirmButton.setEnabled(true);
            confirmButton.setText("确定(" + selectedCount + "/" + (max) + ")");
        }
    }

    private void confirmSelection(ArrayList<UserIdentityObject> selectedUserIdentityObjects) {
        Context context = getContext();
        if (context instanceof Activity) {
            Intent in = ((Activity) context).getIntent();
            // Without a choose request in the intent, the selection goes to the IM
            // confirm-creating-conversation screen and the activity finishes.
            ContactChooseRequest request = (ContactChooseRequest) in.getSerializableExtra("intent_key_contact_choose_request");
            if (request == null) {
                IMInterface.getInterfaceImpl().nav2ConfirmCreatingConversation((Activity) context, selectedUserIdentityObjects, null);
                finishActivity();
            } else {
                int chooseAction = request.getChooseAction();
                ActivityLogicInjecter chooseResultHandler = request.getChooseResultHandler();
                // The result intent carries the chosen identities, their uids in the same order,
                // and the request's identify flag.
                Intent out = new Intent("com.workapp.choose.people.from.contact");
                out.putParcelableArrayListExtra("choose_user_identities", selectedUserIdentityObjects);
                out.putExtra("choose_user_ids", getUserIds(selectedUserIdentityObjects));
                out.putExtra("activity_identify", request.getIdentifyFlag());
                // Action 1 ignores the result intent and creates a chat directly. A result
                // handler, when present, gets the intent as its only argument, and this path does
                // not finish the activity. The plain broadcast path finishes here.
                if (chooseAction == 1) {
                    handleSelection(selectedUserIdentityObjects, in);
                } else if (chooseResultHandler != null) {
                    chooseResultHandler.doLogic((Activity) context, new Object[]{out});
                } else {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(out);
                    finishActivity();
                }
            }
        }
    }

    /**
     * uids[i] is the uid of the i-th identity, so the array lines up with the
     * choose_user_identities list.
     */
    private long[] getUserIds(ArrayList<UserIdentityObject> selectedUserIdentityObjects) {
        long[] uids = new long[selectedUserIdentityObjects.size()];
        int i = 0;
        for (UserIdentityObject user : selectedUserIdentityObjects) {
            uids[i] = user.uid;
            i++;
        }
        return uids;
    }

    /**
     * One person gives a single chat, two or more a group chat; an empty or null list just
     * finishes the activity.
     */
    private void handleSelection(List<UserIdentityObject> list, Intent in) {
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                createSingleConversation(list, in);
            } else {
                createGroupConversation(list, in);
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Only the first entry is used. The UserProfileObject only carries the avatar media id, which
     * becomes the chat icon, while nick is the title. On success the conversation is forwarded and
     * the activity finishes; on error a toast is shown and the activity stays open.
     */
    private void createSingleConversation(List<UserIdentityObject> list, final Intent in) {
        if (list != null && list.size() > 0) {
            UserIdentityObject model = list.get(0);
            final long uid = model.uid;
            final String nick = model.displayName;
            final String mediaId = model.mediaId;
            UserProfileObject userProfileObject = new UserProfileObject();
            userProfileObject.uid = uid;
            userProfileObject.nick = nick;
            userProfileObject.avatarMediaId = mediaId;
            String icon = userProfileObject.avatarMediaId;
            IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                public void onProgress(Conversation conversation, int i) {
                    this.handleProgress(conversation, i);
                }

                public void onSuccess(Conversation conversation) {
                    this.handleSuccess(conversation);
                }

                protected void handleProgress(Conversation conversation, int i) {
                }

                protected void handleSuccess(Conversation t) {
                    forwardToConversation(t, in);
                    finishActivity();
                }

                public void onException(String code, String msg) {
                    ToastUtils5.showError(code, msg);
                }
            }, nick, icon, null, 1, uid);
        }
    }

    /**
     * Profiles for all selected uids are fetched first, in list order, because the group title and
     * system message are built from them. The callback is tied to the context cast to Activity.
     */
    private void createGroupConversation(List<UserIdentityObject> list, Intent in) {
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                createSingleConversation(list, in);
            } else {
                final ArrayList<Long> uids = new ArrayList();
                Iterator i = list.iterator();

                while (i.hasNext()) {
                    UserIdentityObject userIdentityObject = (UserIdentityObject) i.next();
                    uids.add(Long.valueOf(userIdentityObject.uid));
                }

                ContactInterface.getInterfaceImpl().getUserProfileList(uids, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<UserProfileObject>>() {
                    public void onDataReceived(List<UserProfileObject> userProfileObjects) {
                        handleProfiles(userProfileObjects);
                    }

                    protected void handleProfiles(List<UserProfileObject> data) {
                        // No icon media id is passed, so the group gets no GroupIconObject.
                        createConversationWithParams(data, uids, null, in);
                    }

                    public void onProgress(Object o, int i) {
                    }

                    public void onException(String code, String msg) {
                        ToastUtils5.showError(code, msg);
                    }
                }, DataListener2.class, (Activity) getContext()));
            }
        }
    }

    /**
     * Does nothing, leaving the activity open, when the profile list or uid list is null or empty.
     */
    private void createConversationWithParams(List<UserProfileObject> data, ArrayList<Long> uids, String conversationIconMediaId, Intent in) {
        if (data != null && !data.isEmpty() && uids != null && !uids.isEmpty()) {
            String title = null;
            String mailMsgId = null;
            // Mail-originated requests may supply their own title and mail message id; a missing
            // or empty title falls back to one generated from the member profiles.
            if (in.getBooleanExtra("from_mail", false)) {
                title = in.getStringExtra("conversation_title");
                mailMsgId = in.getStringExtra("intent_key_mail_msg_id");
            }

            if (TextUtils.isEmpty(title)) {
                title = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(data, true);
            }

            String icon = "";
            Message message = IMInterface.getInterfaceImpl().buildSystemMessage(data, 3);
            long tag = 0L;
            Map<String, String> extension = new HashMap<>();
            // The mail id goes into the conversation extension only when non-empty; otherwise the
            // extension map is sent empty.
            if (!TextUtils.isEmpty(mailMsgId)) {
                extension.put("mail_msg_id", mailMsgId);
            }

            GroupIconObject groupIconObject = null;
            // A group icon object is built only for a non-empty media id; otherwise null is passed
            // and the icon stays the empty string.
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
            params.setExtension(extension);
            params.setTitle(title);
            params.setTag(tag);
            params.setShowHistoryType(1);
            IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                public void onProgress(Conversation conversation, int i) {
                    this.handleProgress(conversation, i);
                }

                public void onSuccess(Conversation conversation) {
                    this.handleSuccess(conversation);
                }

                protected void handleSuccess(Conversation conversation) {
                    forwardToConversation(conversation, in);
                    finishActivity();
                }

                protected void handleProgress(Conversation conversation, int i) {
                }

                public void onException(String code, String msg) {
                    ToastUtils5.showError(code, msg);
                }
            }, params);
        }
    }

    /**
     * Broadcasts the new conversation id under the FORWARD action, with the incoming intent's
     * message_id (possibly null) and menu seed (default 0).
     */
    private void forwardToConversation(Conversation conversation, Intent in) {
        String msgId = in.getStringExtra("message_id");
        Intent intent = new Intent("com.workapp.conversation.FORWARD");
        intent.putExtra("conversation_id", conversation.conversationId());
        intent.putExtra("message_id", msgId);
        intent.putExtra("intent_key_menu_seed", in.getLongExtra("intent_key_menu_seed", 0L));
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    public List<Staff> getList() {
        return selectedStaffs;
    }

    /**
     * Broadcasts the finish action locally before finishing its own activity; a failed broadcast
     * is printed and does not stop the finish. Non-Activity contexts are left alone.
     */
    private void finishActivity() {
        Context context = this.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent action = new Intent("dinggov.android.intent.action.FINISH");
            try {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(action);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            activity.finish();
        }
    }

    public ArrayList<UserIdentityObject> getUserIdentityObjects() {
        return toUserIdentityObjects(selectedStaffs);
    }

    /**
     * Null or empty input gives a new empty list. Each staff's name fills alias, nick and
     * displayName, its account id becomes uid and its avatar the mediaId. Every entry is marked
     * active and data-complete.
     */
    public static ArrayList<UserIdentityObject> toUserIdentityObjects(List<Staff> selectedStaffs) {
        ArrayList<UserIdentityObject> selectedUserIdentityObjects;
        if (selectedStaffs != null && !selectedStaffs.isEmpty()) {
            selectedUserIdentityObjects = new ArrayList(selectedStaffs.size());

            for (Staff staff : selectedStaffs) {
                UserIdentityObject user = new UserIdentityObject();
                user.uid = staff.getAccountId();
                user.alias = staff.getName();
                user.nick = staff.getName();
                user.displayName = staff.getName();
                user.isActive = true;
                user.isDataComplete = true;
                user.mediaId = staff.getAvatar();
                selectedUserIdentityObjects.add(user);
            }
        } else {
            selectedUserIdentityObjects = new ArrayList();
        }

        return selectedUserIdentityObjects;
    }

}
