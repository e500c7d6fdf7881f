/*
 * Carries out the settings actions for one conversation and reports each outcome through a View2.
 * Each public method first checks what it needs, then calls the IM, space, contact or bill
 * service. Failure callbacks mostly push the opposite of the requested value back to the switch,
 * and show or log the error. Success callbacks confirm or record the new value. The conversation
 * field is read by every callback when it runs, so setConversation can change what a pending
 * callback sees. Group-id searchability needs a group id, so toggling it may first generate one
 * and only then send the flag.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;

import java.util.HashMap;
import java.util.Map;

public class ConversationSettingPresenter2 implements ConversationSettingContract2.Presenter {

    private Conversation conversation;

    private ConversationSettingContract2.View2 view;

    public ConversationSettingPresenter2(Conversation conversation, ConversationSettingContract2.View2 view) {
        this.conversation = conversation;
        this.view = view;
    }

    /**
     * True when either field is missing; the group-id and share actions then do nothing.
     */
    private boolean isNotReady() {
        return conversation == null || view == null;
    }

    @Override
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * A group id counts as public only when it is positive, searchable and not in a department
     * group, and setGroupId gets that id or 0. When canManageMember accepts the role in a
     * non-department group, the editable row is shown with the real searchable flag and the
     * special tag. Otherwise the row is hidden and carries only the public flag. Example: groupId
     * 123, not searchable, plain member gives setGroupId(0), then showGroupId(false, false, 123).
     */
    @Override
    public void refreshGroupIdDisplay(Member.RoleType roleType) {
        if (isNotReady())
            return;
        boolean showGroupId = conversation.groupId() > 0 && conversation.groupIdSearchable()
                && ConversationUtils.isNotDeptGroup(conversation);
        view.setGroupId(showGroupId ? conversation.groupId() : 0);
        if (GroupAdminUtils.canManageMember(roleType, conversation, true) && ConversationUtils.isNotDeptGroup(conversation)) {
            view.showGroupId(true, conversation.groupIdSearchable(), conversation.groupId());
            view.setSpecialTag(conversation.tag() == 2L);
        } else {
            view.showGroupId(false, showGroupId, conversation.groupId());
        }
        // Normal state is written through logError as 1/0 flags.
        TraceLogger2.logError("im", "ConversationSettingPresenter", TextHelper.concat("groupIdShow groupId:",
                Long.toString(conversation.groupId()), ", searchable:" ,
                conversation.groupIdSearchable() ? "1" : "0", ", showGroupId", showGroupId ? "1" : "0"));
    }

    /**
     * Chooses one of three paths. The first time searching is turned on, it only stores the tip
     * preference and calls view.setSearchable, with no server call. If a group id already exists,
     * it sends the flag directly. Otherwise it generates an id first.
     */
    @Override
    public void toggleGroupIdSearchable(final boolean searchable, final Member.RoleType roleType) {
        if (isNotReady())
            return;
        // Non-managers and department groups get the row hidden with id 0, and nothing is sent.
        if (!GroupAdminUtils.canManageMember(roleType, conversation, true)
                || !ConversationUtils.isNotDeptGroup(conversation)) {
            view.showGroupId(false, false, 0);
            return;
        }
        // The preference is stored before the view is told, so later requests to turn searching on
        // fall through to the server paths.
        if (searchable && !PreferenceUtils2.getBoolean("pref_key_show_searchable_tip", false)) {
            PreferenceUtils2.putBoolean("pref_key_show_searchable_tip", true);
            view.showGroupId(true, false, 0);
            view.setSearchable(searchable, conversation.tag() == 2L);
        } else if (conversation.groupId() > 0) {
            updateGroupIdSearchable(searchable);
        } else {
            // 生成群唯一ID
            conversation.genGroupId(new Callback<Long>() {
                @Override
                public void onException(String code, String reason) {
                    // Passing the opposite of the requested flag puts the switch back where it
                    // was.
                    view.showGroupId(true, !searchable, conversation.groupId());
                    TraceLogger2.logError("im", "ConversationSettingPresenter",
                            TextHelper.concat("setGroupIdSearchable fail code:", code,
                                    ", reason:", reason, " cid:", conversation.conversationId()));
                }

                @Override
                public void onSuccess(Long groupId) {
                    TraceLogger2.logError("im", "ConversationSettingPresenter",
                            TextHelper.concat("genGroupId success:",
                                    String.valueOf(NumberParser.unbox(groupId))));
                    // A null or non-positive id is handled like an exception: the switch is
                    // reverted.
                    if (groupId != null && groupId > 0) {
                        updateGroupIdSearchable(searchable);
                    } else {
                        view.showGroupId(true, !searchable, conversation.groupId());
                    }
                }

                @Override
                public void onProgress(Long data, int progress) {

                }
            });
        }
    }

    /**
     * The searchable value fills both boolean parameters. Success shows the row with the new flag;
     * failure shows the opposite flag and logs the code.
     */
    private void updateGroupIdSearchable(final boolean searchable) {
        conversation.updateSearchable(new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                view.showGroupId(true, searchable, conversation.groupId());
                TraceLogger2.logError("im", "ConversationSettingPresenter",
                        TextHelper.concat("updateGroupIdSearchable success groupId:",
                                String.valueOf(conversation.groupId()), " searchable:",
                                searchable ? "1" : "0"));
            }

            @Override
            public void onException(String code, String reason) {
                view.showGroupId(true, !searchable, conversation.groupId());
                TraceLogger2.logError("im", "ConversationSettingPresenter",
                        TextHelper.concat("updateGroupIdSearchable fail code:", code,
                                ", reason:", reason, " cid:", conversation.conversationId()));
            }

            @Override
            public void onProgress(Void data, int progress) {

            }
        }, searchable, searchable);
    }

    /**
     * Does nothing without a ready presenter, a non-department group and a positive id. The text
     * is the localized template filled with the title and the id.
     */
    @Override
    public void shareGroupId() {
        if (!isNotReady()
                && ConversationUtils.isNotDeptGroup(conversation) && conversation.groupId() > 0) {
            String text = DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_conversation_group_id_share,
                    conversation.title(), String.valueOf(conversation.groupId()));
            view.showShareText(text);
        }
    }

    /**
     * Sends 1 when restricted and 0 otherwise. Success leaves the switch alone; failure turns it
     * back, toasts the server message and logs the code.
     */
    @Override
    public void setAtAllRestricted(final boolean restricted) {
        conversation.updateAtAllType(restricted ? 1 : 0, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onException(String erroCode, String errorMsg) {
                view.setAtAllSwitch(!restricted);
                ToastUtils5.showToast(errorMsg);
                TraceLogger2.logError("im", "ConversationSettingPresenter",
                        TextHelper.concat("update at all type failed and errorCode:",
                                erroCode, " and erorrMsg: ", errorMsg));
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });
    }

    /**
     * Without a network connection, the switch is reverted and a network error toast is shown
     * before anything is sent. Otherwise "1" or "0" goes to the space service. A result that
     * NumberParser.isTrue rejects reverts the switch. An accepted result writes orgGroupSync on a
     * background thread.
     */
    @Override
    public void setSyncFilesToSpace(Activity activity, final boolean checked) {
        if (!ToastUtils5.isNetworkAvailable(DingtalkBase.getInstance().getApplication())) {
            view.setSyncFilesSwitch(!checked);
            ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.network_error));
            return;
        }
        DataListener2<Boolean> result = new DataListener2<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                handleResult(data);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                view.setSyncFilesSwitch(!checked);
                ToastUtils5.showToast(errorMsg);
                TraceLogger2.logError("im", "ConversationSettingPresenter",
                        TextHelper.concat("setSyncFilesToSpaceStatus failed : ", errorCode, "-", errorMsg));
            }

            public void handleResult(Boolean data) {
                if (!NumberParser.isTrue(data)) {
                    view.setSyncFilesSwitch(!checked);
                } else {
                    ToastUtils5.newThread("updateCoversation").start(new Runnable() {
                        public void run() {
                            Map<String, String> extension = conversation.extension();
                            if (extension == null) {
                                extension = new HashMap<String, String>();
                            }
                            extension.put("orgGroupSync", checked ? "1" : "0");
                        }
                    });
                }

            }

        };
        // The listener is replaced by ArtifactLocator.newCallback only when an activity is given;
        // with null, the plain listener is passed on.
        if (activity != null) {
            result = ArtifactLocator.newCallback(result, DataListener2.class, activity);
        }
        SpaceInterface.getInterfaceImpl().changeConversationFilesToSpaceSyncStatus(conversation,
                checked ? "1" : "0", result);
    }

    /**
     * Needs an activity that isActivityValid accepts, because the callback is then bound to it.
     * Only a non-null answer updates the upgrade option; null answers and exceptions leave the
     * view as it is.
     */
    @Override
    public void checkCanUpgradeServiceGroup() {
        if (conversation == null || view == null
                || !ToastUtils5.isActivityValid(view.getActivity())) {
            return;
        }
        DataListener2<Boolean> callback = new DataListener2<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                handleResult(data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", "ConversationSettingPresenter",
                        TextHelper.concat("checkCanBeUpgradeSvcGrp exception code: ", code, ", msg : ", reason));
            }

            public void handleResult(Boolean data) {
                if (data != null) {
                    view.setServiceGroupUpgradable(data);
                }
            }
        };
        callback = ArtifactLocator.newCallback(callback, DataListener2.class, view.getActivity());
        ServiceHub.getInstance().getContactService().isGroupMember(conversation.conversationId(), callback);
    }

    /**
     * The server value is the inverse of the switch: on sends "0", off sends "1". Success uploads
     * a click event with is_on_off and sets the switch to the new state; failure toasts the reason
     * and sets it back.
     */
    @Override
    public void setBillSwitch(final boolean on) {
        if (conversation == null) {
            return;
        }
        final String switchBill = on ? "0" : "1";
        DataListener2<Void> result = new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void data) {
                handleResult(data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showToast(reason);
                view.setBillSwitchChecked(!on);
                TraceLogger2.logError("im", "ConversationSettingPresenter",
                        TextHelper.concat("updateGroupBillSwitch exception, code : ", code, ", reason : ", reason));
            }

            public void handleResult(Void data) {
                Map<String, String> properties = ChatTrackingUtils.buildConversationProps(conversation);
                properties.put("is_on_off", on?"on":"off");
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("groupReceivingswitch", properties);
                view.setBillSwitchChecked(on);
            }
        };
        result = ArtifactLocator.newCallback(result, DataListener2.class, view.getActivity());
        GroupBillManager.getInstance().setGroupBillSwitch(conversation.conversationId(), switchBill, result);
    }
}
