/*
 * Static helpers behind a group conversation's settings screen. They rename the conversation
 * through an input dialog, decide whether settings may be edited, open the QR-code, member, avatar
 * and group-nickname pages, and remove members. Most entry points check their arguments and return
 * early, then either fill an intent or Bundle for a navigator or contact service, or start an
 * asynchronous chain. The two write paths, renaming and member removal, first build a system
 * message tied to the current user and send it along with the change. They report to the caller
 * through ResultCallback. The class holds no fields, so calls share no state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.AvatarSettingActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话设置工具类
 */
public class ConversationSettingUtils {

    /**
     * Opens a dialog prefilled with the current title that cannot be dismissed by back or outside
     * taps. On confirm, a valid changed title is sent together with a system message announcing
     * the change. The dialog only validates the input; the update itself runs asynchronously once
     * the current user's display name has been looked up, and results reach the caller through
     * callback.
     */
    public static void showEditTitleDialog(final Activity activity, final Conversation conversation, final long orgId, final ResultCallback callback) {

        // All three are required because the listeners below use them without further checks; with
        // any of them null the dialog is not shown and nothing is reported.
        if (activity == null || conversation == null || callback == null) {
            return;
        }

        View v = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.dialog_edit, null);
        final EditText editText = (EditText) v.findViewById(AppResources11.ViewIds.dialog_edittext);
        editText.setHint(AppResources11.StringIds.default_conversation_tip);
        editText.setSingleLine(true);
        // The title is set before the watcher is attached, so an existing title longer than 50
        // characters is not cut until the user edits the text.
        editText.setText(conversation.title());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at 50 characters: pasting text that brings the length to 58 shows
                // the limit toast and deletes characters 50 to 57. The deletion fires this watcher
                // again, but the length is then 50, so it stops there.
                int len = s.length();
                if (len > 50) {
                    Toast.makeText(activity, activity.getString(AppResources11.StringIds.conversation_title_limit_tips), Toast.LENGTH_SHORT)
                            .show();
                    s.delete(50, len);
                }
            }
        });

        // Places the cursor after the prefilled title so typing appends to it.
        Selection.setSelection(editText.getText(), editText.getText()
                .length());

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setTitle(activity.getString(AppResources11.StringIds.edt_conversation_title));
        builder.setView(v);
        builder.setNegativeButton(activity.getString(AppResources11.StringIds.cancel), null);
        builder.setPositiveButton(activity.getString(AppResources11.StringIds.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final String editStr = editText.getText()
                        .toString();// 获取input的文本框的控件数据
                // Rejects input made only of whitespace, such as three spaces (length 3, trimmed
                // length 0); an empty string skips this check and is handled by the length test
                // below.
                if (editStr.length() > 0 && editStr.trim().length() <= 0) {
                    Toast.makeText(activity, activity.getString(AppResources11.StringIds.conversation_title_space_limit), Toast.LENGTH_SHORT).show();
                    return;
                }

                final int len = editStr.length();
                // 若title没有变化
                if (editStr.equals(conversation.title())) {
                    return;
                }

                // Only lengths 1 to 50 are sent; an empty field reaches the else branch and shows
                // the limit toast instead.
                if (len >= 1 && len <= 50) {

                    // start updating
                    callback.onStart();

                    // build system message
                    DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation,
                            DingtalkBaseConsts.NAME_SCHEME_CATEGORY.SYSTEM_MSG);
                    // Looks up how the current user's name should appear in this conversation and
                    // org under the system-message naming scheme; the title is applied only from
                    // the success path of this lookup.
                    NameInterface.getInterfaceImpl().getNameToShow(conversation.conversationId(), orgId, UserEngineInterface.getInterfaceImpl()
                            .getCurrentUid(), nameScheme, new Callback<CorpUser>() {
                        @Override
                        public void onProgress(CorpUser o, int i) {
                            onNameProgress(o, i);
                        }

                        public void onNameProgress(CorpUser current, final int index) {
                        }

                        @Override
                        public void onSuccess(CorpUser nameWrapper) {
                            onNameReceived(nameWrapper);
                        }

                        public void onNameReceived(CorpUser nameWrapper) {
                            // With no usable name there is nothing to put in the system message,
                            // so the title update is not made.
                            if (nameWrapper == null || !nameWrapper.hasName()) {
                                return;
                            }

                            // The system message carries both the new title and the current user's
                            // name, and the same name is also attached as its sender name.
                            Message sysMsg = ConversationTools.getInstance()
                                    .buildTitleChangeMessage(editStr, nameWrapper.getName());
                            IMEngine.getIMService(MessageBuilder.class)
                                    .appendSenderName(sysMsg, nameWrapper.getName());
                            // updateTitle sends the new title and the system message together; its
                            // callback is passed through the event-butler artifact along with the
                            // activity, and success and failure are relayed to the caller's
                            // callback.
                            conversation.updateTitle(editStr, sysMsg, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                                    .newCallback(new Callback<Void>() {
                                        @Override
                                        public void onProgress(Void o, int i) {
                                            onUpdateProgress(o, i);
                                        }

                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            onUpdateSuccess(aVoid);
                                        }

                                        public void onUpdateProgress(Void current, final int index) {

                                        }

                                        public void onUpdateSuccess(Void o) {
                                            callback.onResult(o);
                                        }

                                        @Override
                                        public void onException(final String code, final String reason) {
                                            callback.onError(code, reason);
                                        }
                                    }, Callback.class, activity));
                        }


                        @Override
                        public void onException(final String errCode, final String errMsg) {
                            // A failed name lookup is reported as the error, after onStart has
                            // already been called.
                            callback.onError(errCode, errMsg);
                        }


                    });

                } else {
                    Toast.makeText(activity, activity.getString(AppResources11.StringIds.conversation_title_limit_tips), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Back presses and outside taps do not close the dialog; only its two buttons do.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 是否可以修改这个conversation的群聊设置
     */
    public static boolean canEditConversationSettings(Conversation conversation, boolean isMasterOrAdmin) {
        if (conversation == null) {
            return false;
        } else {
            // True only when all three checks pass: the owner-only flag is off or the caller is
            // master or admin; the conversation is not an education group; and it is not a group
            // matching isBizType14Group while the f_im_industry_setting_show_share switch is open.
            // For example, an owner-only group with isMasterOrAdmin false is never editable, while
            // an isBizType14Group conversation still passes the third check when that switch is
            // closed.
            return ((!conversation.getOnlyOwnerModifiable() || isMasterOrAdmin)
                    && !ConversationUtils.isEducationGroup(conversation)
                    && (!ConversationUtils.isBizType14Group(conversation)
                    || !FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen(
                    "f_im_industry_setting_show_share")));
        }
    }


    /**
     * Opens the conversation QR-code page, first fetching a conference URL only for conversations
     * matching isBizType14SubType1; cid, not the conversation's own id, is used for both the page
     * and the URL request.
     */
    public static void showConversationQrCode(final Activity activity, final Conversation conversation,
                                              final String cid) {
        // A null conversation also takes this direct path, since the type check needs a
        // conversation.
        if (conversation == null || !ConversationUtils.isBizType14SubType1(conversation)) {
            ContactInterface.getInterfaceImpl().navToConversationQRCodePage(activity, cid);
            return;
        } else {
            // Loading is shown only when the activity is the base activity class, and both
            // listener outcomes below dismiss it under the same check.
            if (activity instanceof DingtalkBaseActivity) {
                ((DingtalkBaseActivity) activity).showDefaultLoading();
            }
            final DataListener2<String> listener = new DataListener2<String>() {

                @Override
                public void onException(String errCode, String errMsg) {
                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity) activity).dismissLoading();
                    }
                    // On failure no page is opened; the error is shown through ToastUtils5.
                    ToastUtils5.showError(errCode, errMsg);
                }

                @Override
                public void onProgress(Object current, int index) {
                }

                @Override
                public void onDataReceived(String url) {
                    onLinkReceived(url);
                }

                public void onLinkReceived(String url) {

                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity) activity).dismissLoading();
                    }
                    // The fetched URL is handed to the same QR-code navigation used on the direct
                    // path, as an extra argument.
                    ContactInterface.getInterfaceImpl().navToConversationQRCodePage(activity, cid, url);
                }
            };
            // The API receives the proxy returned by ArtifactLocator.newCallback for this
            // activity, not the listener itself.
            DataListener2<String> proxyListener = ArtifactLocator.newCallback(listener, DataListener2.class,
                    activity);

            IndustryGroupApi.getConferenceUrl(cid, proxyListener);
        }
    }

    /**
     * Builds the Bundle of options for the contact chooser used to add members, picking one of
     * three setups, then opens the chooser with the conversation's member limit.
     */
    public static void navToAddMemberPage(Activity activity, Conversation conversation, long chooseOrgId,
                                          Bundle extras) {
        if (activity == null || conversation == null) {
            return;
        }

        Bundle bundle = new Bundle();

        UserProfileExtensionObject userProfileExtensionObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        // True when the current user's profile extension lists at least one org employee record.
        boolean hasOrgInfo = userProfileExtensionObject != null && userProfileExtensionObject.orgEmployees != null && userProfileExtensionObject.orgEmployees.size() > 0;

        boolean isEnterpriseGroup = (conversation.tag() == 2L);

        // The first setup needs all three: org info, a tag of 2 and a positive chooseOrgId. For
        // example, a tag-2 conversation with chooseOrgId 0 falls through to the org-id check.
        if (hasOrgInfo && isEnterpriseGroup && chooseOrgId > 0) {
            bundle.putLong("choose_enterprise_oid", chooseOrgId);
            bundle.putBoolean("hide_org_external", true);
            appendNewAddMemberParams(bundle, chooseOrgId, conversation);

        } else if (ConversationUtils.hasOrgIds(conversation)) {

            // Here the chosen org is optional and is written only when positive, while external
            // orgs are hidden either way.
            if (chooseOrgId > 0) {
                bundle.putLong("choose_enterprise_oid", chooseOrgId);
            }
            bundle.putBoolean("hide_org_external", true);
        } else {
            // Conversations without org ids keep external orgs visible.
            bundle.putBoolean("hide_org_external", false);
        }
        bundle.putBoolean("intent_key_is_memory_mode", true);
        bundle.putBoolean("show_local_contact", ConversationUtils.isAddLocalContactEnabled());
        // Caller extras are merged last, so any key they share with the defaults above, such as
        // hide_org_external, takes the caller's value.
        if (extras != null) {
            bundle.putAll(extras);
        }

        // Opens the chooser for this conversation id, with the limit from
        // ConversationUtils.getMemberLimitCount and the create_conversation_choose_limit string.
        ContactInterface.getInterfaceImpl().navToChoosePage(activity, conversation.conversationId(), 0, ConversationUtils.getMemberLimitCount
                (conversation), AppResources11.StringIds.create_conversation_choose_limit, true, bundle);
    }

    /**
     * Adds the extra keys used by the new add-member page; it is reached only from the first setup
     * in navToAddMemberPage. Invalid arguments or a closed gray feature log a reason and leave the
     * Bundle unchanged.
     */
    private static void appendNewAddMemberParams(Bundle bundle, long chooseOrgId, Conversation conversation) {
        if (null == bundle || chooseOrgId <= 0 || null == conversation) {
            ImLogger.logWithTag("ConversationSettingUtils", "appendParamsForNewAddMemberPage return, params invalid");
            return;
        }

        if (!ImGrayFeatures.isNewAddGroupMembersEnabled()) {
            ImLogger.logWithTag("ConversationSettingUtils", "appendParamsForNewAddMemberPage return, isNewAddGroupMembersEnabled is false");
            return;
        }

        boolean isAllUserDeptGroup = ConversationUtils.isAllUserDeptGroup(conversation);
        boolean isDepNormalGroup = ConversationUtils.isDeptNormalGroup(conversation);
        // Only all-user department groups and department normal groups get the extra keys; other
        // conversations return without logging.
        boolean isNewAddMemberSupported = isAllUserDeptGroup || isDepNormalGroup;

        if (!isNewAddMemberSupported) {
            //不在需要特定参数的名单中，直接返回
            return;
        }

        String originMeta = "";
        String inviteScene = "";

        if (isAllUserDeptGroup) {
            originMeta = "globalGroup";
            inviteScene = "allMemberConversationDetail";
        }
        // If both checks were true, this second block overwrites the first, so the department
        // values win.
        if (isDepNormalGroup) {
            originMeta = "depGroup";
            inviteScene = "departmentConversationDetail";
        }

        bundle.putInt("origin", 2);
        bundle.putString("originMeta", originMeta);

        // Strings come from the application context, so no Activity is needed here.
        Application application = DingtalkBase.getInstance().getApplication();
        bundle.putString("inviteTitle", application.getString(AppResources11.StringIds.dt_contact_picker_invite_member));
        bundle.putString("inviteSubTitle", application.getString(AppResources11.StringIds.dt_contact_picker_invite_member_detail));
        bundle.putString("inviteScene", inviteScene);
        bundle.putBoolean("contact_show_root_org", false);
        bundle.putLong("display_enterprise_oid", chooseOrgId);
        bundle.putString("title", application.getString(AppResources11.StringIds.add_group_member_operation));
    }


    /**
     * Collects the current avatar, whether the enterprise icon is in use, the org's name and logo,
     * and a suffix icon, then opens the avatar screen with them; nothing happens when activity or
     * conversation is null.
     */
    public static void showAvatarSetting(Activity activity, Conversation conversation, boolean sendResultByBroadcast,
                                         int requestCode) {

        if (activity == null || conversation == null) {
            return;
        }

        String oldAvatar;
        String enterpriseAvatar = ConversationUtils.getEnterpriseIcon((HashMap<String, String>) conversation
                .extension(), (int) conversation.tag());
        String avatar = conversation.extension("icon");
        String useEnterpriseAvatar = conversation.extension("use_enterprise_icon");
        // The enterprise icon derived from the extension map and tag takes priority; the plain
        // icon extension is used only when that is null or empty, and may itself be null.
        if (TextUtils.isEmpty(enterpriseAvatar)) {
            oldAvatar = avatar;
        } else {
            oldAvatar = enterpriseAvatar;
        }

        long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
        String enterpriseName = ConversationUtils.getOrgNameById(String.valueOf(orgId));
        String enterpriseIcon = null;
        ContactInterface service = InterfaceFactory.getInstance().createInstance(ContactInterface.class);

        OrgEmployeeExtensionObject currentOrgEmployeeExtension = service.getCurrentOrgEmployeeExtension(orgId);

        // enterpriseIcon stays null unless the current user's employee record for this org, its
        // org detail and its logo media id are all present.
        if (currentOrgEmployeeExtension != null && currentOrgEmployeeExtension.orgDetail != null && currentOrgEmployeeExtension.orgDetail
                .logoMediaId != null) {
            enterpriseIcon = currentOrgEmployeeExtension.orgDetail.logoMediaId;
        }

        int suffixIconId = ConversationUtils.getIconResWithEncrypt(conversation);

        // Only the exact string 1 in use_enterprise_icon turns the flag on; null or any other
        // value gives false.
        startAvatarSettingActivity(activity, sendResultByBroadcast, requestCode, oldAvatar, "1".equals(useEnterpriseAvatar),
                enterpriseName, suffixIconId, enterpriseIcon);
    }

    private static void startAvatarSettingActivity(Activity activity, boolean useBroadcast, int requestCode,
                                                   String avatar, boolean useEnterpriseAvatar, String enterpriseName,
                                                   int suffixIconId, String enterpriseIcon) {

        Intent intent = new Intent(activity, AvatarSettingActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("use_enterprise_icon", useEnterpriseAvatar);
        intent.putExtra("enterprise_name", enterpriseName);
        intent.putExtra("enterprise_name_suffix_icon_res_id", suffixIconId);
        intent.putExtra("enterprise_icon", enterpriseIcon);


        // startActivity returns no result to the caller, so the request code travels as an extra
        // together with send_result_by_broadcast; otherwise startActivityForResult with that
        // request code is used.
        if (useBroadcast) {
            intent.putExtra("send_result_by_broadcast", true);
            intent.putExtra("request_code", requestCode);
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 跳转相应界面
     */
    public static void navToModifyGroupNick(Activity activity, final String cid, final long seed) {
        // Goes to the group-nickname page through the NAVIGATOR artifact, adding the conversation
        // id and seed as intent extras.
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity)
                .to("https://qr.example/im/modify_group_nick",
                        new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("conversation_id", cid);
                                intent.putExtra("intent_key_modify_group_nick_seed", seed);
                                return intent;
                            }
                        });
    }

    /**
     * Shows a conversation's members: isBizType14SubType1 conversations get the settings web view,
     * all others the member page reached from MemberHelper2's share URL.
     */
    public static void showConversationMembers(final Activity activity, final Conversation conversation) {
        // An empty conversation id is treated like a null conversation, and nothing opens.
        if (activity == null || conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            return;
        }
        if (ConversationUtils.isBizType14SubType1(conversation)) {
            ConversationUtils.openSettingsWebView(activity, conversation);
        } else {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(activity)
                    .to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            // The extras pass choose mode 2, the activity_identify_show_member
                            // identifier and the conversation id to the opened page.
                            intent.putExtra("choose_mode", 2);
                            intent.putExtra("activity_identify", "activity_identify_show_member");
                            intent.putExtra("conversation_id", conversation.conversationId());
                            return intent;
                        }
                    });
        }
    }

    /**
     * Asks for confirmation with up to three member names, then removes the members; the removal
     * itself lives in doRemoveMembers.
     */
    public static void removeMembers2(final Activity activity, final Conversation conversation, final long orgId,
                                      final List<UserIdentityObject> delMembers, final ResultCallback callback) {
        // Input failures are reported with code 101002 before any onStart, and only when a
        // callback is given.
        if (conversation == null || ListUtils.isNullOrEmpty(delMembers)) {
            if (callback != null) {
                callback.onError("101002", "conversation or delMembers is null");
            }
            return;
        }

        if (!ToastUtils5.isActivityAlive(activity)) {
            if (callback != null) {
                callback.onError("101002", "isActivityActive=false");
            }
            return;
        }

        // 拼名字，显示confirm
        DDStringBuilder tempSb = DDStringBuilderProxy.getDDStringBuilder();
        // Builds the names for the message from the first three positions, skipping null entries;
        // on reaching a fourth member it appends the suffix text formatted with the total count
        // and stops. For five members A to E the text is A,B,C followed by the suffix with 5; for
        // two members it is A,B.
        for (int i = 0; i < delMembers.size(); i++) {

            // 至多三个
            if (i > 2) {
                tempSb.append(activity.getString(AppResources11.StringIds.dt_ding_send_to_suffix_fmt, String.valueOf(delMembers.size
                        ())));
                break;
            }

            // 添加名字
            final UserIdentityObject member = delMembers.get(i);
            if (member != null) {
                tempSb.append(member.displayName);
                // No comma follows the third name, since the suffix comes right after it, nor the
                // last name.
                if (i < delMembers.size() - 1 && i < 2) {
                    tempSb.append(",");
                }
            }
        }

        // 仅当activity visible时，显示confirm
        if (ToastUtils5.isActivityVisible(activity)) {

            TraceLogger2.logError("im", "ConversationSettingUtils", "remove members, show confirm dialog");
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);

            builder.setMessage(activity.getString(AppResources11.StringIds.remove_member, tempSb.toString()))
                    .setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Confirming runs the removal; doRemoveMembers checks its inputs
                            // again.
                            doRemoveMembers(activity, conversation, orgId, delMembers, callback);
                        }
                    }).setNegativeButton(AppResources11.StringIds.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Cancelling is reported as an error with code 101001.
                    if (callback != null) {
                        callback.onError("101001", "user canceled");
                    }
                }
            }).show();
        } else {
            // When the activity is not visible, no dialog is shown and removal starts straight
            // away without confirmation.
            doRemoveMembers(activity, conversation, orgId, delMembers, callback);
        }
    }


    /**
     * Removes the members through a chain of steps: fetch their user profiles, build a removal
     * system message from them, send the removal with that message, and relay the result to
     * callback, which may be null.
     */
    private static void doRemoveMembers(final Activity activity, final Conversation conversation,
                                        final long orgId, final List<UserIdentityObject> delMembers, final ResultCallback callback) {

        TraceLogger2.logError("im", "ConversationSettingUtils", "doRemoveMembers called");

        if (conversation == null || ListUtils.isNullOrEmpty(delMembers)) {
            if (callback != null) {
                callback.onError("101002", "conversation or delMembers is null");
            }
            return;
        }

        // start removing
        if (callback != null) {
            // onStart is called before any request, so a later success or failure arrives as
            // onResult or onError.
            callback.onStart();
        }

        // 获取uid list
        final ArrayList<Long> userIdList = new ArrayList<Long>();
        // The uid list is used twice: for the profile request and, as a long array, for the
        // removal itself.
        for (UserIdentityObject user : delMembers) {
            userIdList.add(user.uid);
        }

        // 获取profile list
        DataListener2<List<UserProfileObject>> listener = new DataListener2<List<UserProfileObject>>() {

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", "ConversationSettingUtils", TextHelper.concat("getUserProfileList error: ", code, ", ", reason));
                if (callback != null) {
                    callback.onError(code, reason);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(List<UserProfileObject> data) {
                onUserProfilesReceived(data);
            }

            // Profiles arrive here; building the system message is started through the THREAD
            // artifact instead of running inside this listener.
            public void onUserProfilesReceived(final List<UserProfileObject> userProfiles) {

                ((com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD"))
                        .start(new Runnable() {
                            @Override
                            public void run() {
                                // 重组系统消息
                                ConversationTools.getInstance().buildSystemMessageAsync(
                                        conversation.conversationId(),
                                        orgId,
                                        UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                                        userProfiles,
                                        ConversationTools.BuildPurpose.removeMembers,
                                        new Callback<Message>() {
                                            @Override
                                            public void onProgress(Message o, int i) {
                                                onMessageProgress(o, i);
                                            }

                                            public void onMessageProgress(Message sysMsg, final int index) {
                                            }

                                            @Override
                                            public void onSuccess(Message message) {
                                                onMessageBuilt(message);
                                            }

                                            public void onMessageBuilt(Message message) {
                                                // The removal carries the conversation id, the built
                                                // system message and the uids; its callback is
                                                // passed through the event-butler artifact with the
                                                // activity.
                                                IMEngine.getIMService(ConversationService
                                                        .class)
                                                        .removeMembers(
                                                                ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                                                                        .newCallback(new Callback<List<Long>>() {

                                                                            @Override
                                                                            public void onProgress(List<Long> o, int i) {
                                                                                onRemoveProgress(o, i);
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(List<Long> longs) {
                                                                                onRemoveSuccess(longs);
                                                                            }

                                                                            public void onRemoveProgress(List<Long> current, final int index) {

                                                                            }

                                                                            // On success the caller receives the list of longs
                                                                            // returned by the removal.
                                                                            public void onRemoveSuccess(List<Long> data) {
                                                                                if (callback != null) {
                                                                                    callback.onResult(data);
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onException(final String code, final String reason) {
                                                                                // Every removal failure commits fault event 13101
                                                                                // and reaches the caller, but failures with code
                                                                                // 101002 are not shown as a toast.
                                                                                if (!"101002".equals(code)) {
                                                                                    ToastUtils5.showError(code, reason);
                                                                                }
                                                                                ((Statistics) Doraemon.getArtifact("STATISTICS"))
                                                                                        .commitFaultEvent(13101);
                                                                                if (callback != null) {
                                                                                    callback.onError(code, reason);
                                                                                }
                                                                            }
                                                                        }, Callback.class, activity),
                                                                conversation
                                                                        .conversationId(),
                                                                message,
                                                                ImUtils
                                                                        .toLongArray(userIdList)
                                                        );
                                            }

                                            @Override
                                            public void onException(final String code, final String reason) {
                                                // A failure to build the system message ends the
                                                // chain before any removal is requested.
                                                TraceLogger2.logError("im", "ConversationSettingUtils", TextHelper.concat("buildSystemMessageAsync error: ", code, ", ", reason));
                                                if (callback != null) {
                                                    callback.onError(code, reason);
                                                }
                                            }
                                        }
                                );
                            }
                        });
            }


        };

        // Everything above runs from this profile request's listener.
        ContactInterface.getInterfaceImpl().getUserProfileList(userIdList, listener);

    }

    /**
     * Progress reporting for renaming and member removal: onStart when work begins, then onResult
     * with the outcome or onError with a code and message; in member removal, onError can also
     * come without onStart when the input checks fail.
     */
    public interface ResultCallback<T> {

        public void onStart();

        /**
         * For removal data is the List<Long> from the service; for renaming it is always null,
         * since it comes from a Void result.
         */
        public void onResult(T data);

        public void onError(final String errCode, final String errMsg);
    }

}
