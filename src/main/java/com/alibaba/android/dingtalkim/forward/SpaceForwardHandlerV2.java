/*
 * Forwards a cloud-space file (a SpaceDo, optionally with the IM message it came from) to IM
 * conversations. Single targets may first pass through a confirm dialog, and multi-target sends
 * skip it; both routes end in share2SingleConversationWithAppend. That method builds a new
 * SpaceDentrySender for each send and then either sends the space entry directly or takes the
 * web-space path. The web-space path handles encrypted files by checking whether the target chat
 * user or group belongs to the file's organization, then either sends to IM or shows a decrypt
 * dialog. Async profile callbacks and dialog buttons use the sender held in the shared field.
 */
package com.alibaba.android.dingtalkim.forward;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.AppResources11;
import unnamed.ChatConfig;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.ForwardDialogHelper;
import unnamed.MessageUtils;
import unnamed.SpaceDentrySender;
import unnamed.SpaceTypeMapper;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class SpaceForwardHandlerV2 extends BaseForwardHandler {

    /**
     * Replaced on every share2SingleConversationInner call; the profile callback and the
     * decrypt-dialog button read whichever instance is current when they fire, so an overlapping
     * send would swap it under them.
     */
    private SpaceDentrySender mSpaceDentrySender;
    private static final String TAG = "SpaceForwardHandlerV2";
    /**
     * When true, the web-space path is used even if the copy feature switch is off.
     */
    private boolean mNeedSpaceCopy;
    private Message mSrcMessage;
    private String mDingTextContent;
    /**
     * 是否需要弹出确认框
     */
    private boolean mNeedShowConfirmDialog;
    /**
     * The reference is final but the object is not: sendWebSpaceMessage overwrites its spaceType
     * before sending.
     */
    private final SpaceDo mMsgEntity;
    private int mChoosePictureOrientation;
    /**
     * 是否是从会话消息转发的
     */
    private boolean mIsFromChatMessage = false;

    /**
     * Values are only stored; msgEntity and srcMessage may be null, which the later null checks
     * allow for.
     */
    public SpaceForwardHandlerV2(boolean needSpaceCopy,
                                 Message srcMessage,
                                 String ddText,
                                 boolean needShowDialog,
                                 SpaceDo msgEntity,
                                 int choosePictureOrientation) {
        this.mNeedSpaceCopy = needSpaceCopy;
        this.mSrcMessage = srcMessage;
        this.mDingTextContent = ddText;
        this.mNeedShowConfirmDialog = needShowDialog;
        this.mMsgEntity = msgEntity;
        mChoosePictureOrientation = choosePictureOrientation;
    }

    /**
     * 配置开关
     */
    public static boolean isSpaceForwardHandlerV2Enable() {
        return SpaceInterface.getInterfaceImpl().showNewSpaceEntry();
    }

    /**
     * Affects only getShareType, which then returns 1 instead of 2.
     */
    public void setAsFromChatMessage(){
        mIsFromChatMessage = true;
    }

    @Override
    public boolean isSupportMultiple() {
        // Multi-select is allowed only when the source message is not a space extension type and
        // the entity exists with isEncrypt 0; a null entity disables it.
        return !MessageUtils.isSpaceExtType(mSrcMessage) &&
                mMsgEntity != null && mMsgEntity.isEncrypt == 0;
    }

    /**
     * 发送到多人会话
     *
     * @param activity     activity
     * @param conversation 会话
     */
    @Override
    protected void send2ConversationsImpl(final DingtalkBaseActivity activity, final Conversation conversation) {
        // Multi-target sends reuse the single-conversation path with the handler's own
        // mAppendText, with no dialog to edit it.
        share2SingleConversationWithAppend(activity,conversation,mAppendText);
    }

    /**
     * 发送到单人会话空间
     *
     * @param activity     activity
     * @param conversation 会话
     * @param targetName   目标的名称
     */
    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity, final DingtalkConversation conversation, String targetName) {
        // Without the confirm dialog the file is sent at once with no appended text, and this
        // method records no statistics.
        if (mNeedShowConfirmDialog) {
            List<MessageRecipientDataObject> recipients = ForwardDialogHelper.toRecipientList(conversation);
            ForwardDialogHelper.showForwardDialog(activity,
                    recipients,
                    new ForwardDialogHelper.ForwardDialogListener() {
                        @Override
                        public void onSend(String messageAppend) {
                            if (mMsgForwardStatistics != null) {
                                mMsgForwardStatistics.forwardMsgStatistics();
                            }
                            share2SingleConversationWithAppend(activity,conversation.mConversation,messageAppend);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onTipReady(TextView tipView) {
                            fillForwardTip(tipView);
                        }

                        @Override
                        public void onEditTextReady(EditText editText) {
                            resetAppendHint(editText);
                        }
                    });
        } else {
            share2SingleConversationWithAppend(activity, conversation.mConversation,null);
        }
    }

    public void share2SingleConversationWithAppend(final DingtalkBaseActivity activity, final Conversation conversation, String messageAppend) {
        // A missing activity, conversation or conversation id returns silently, with no failure
        // callback.
        if(activity == null || conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
            return;
        }
        share2SingleConversationInner(activity,conversation,messageAppend);
    }

    private void share2SingleConversationInner(final DingtalkBaseActivity activity, final Conversation conversation, String appendInfo) {
        // The sender captures the current source message, entity, text and orientation, so later
        // changes to these fields do not reach it.
        mSpaceDentrySender = new SpaceDentrySender(conversation,
                mSrcMessage,
                mMsgEntity,
                mDingTextContent,
                mChoosePictureOrientation);
        String cid = conversation.conversationId();
        if (mMsgForwardStatistics != null) {
            mMsgForwardStatistics.clickSpaceStatistic(conversation);
        }
        // The file-helper conversation gets a plain sendSpace unless the source message is a space
        // extension type; such a message falls through to the copy and feature-switch check below.
        if (cid != null && cid.equals(ConversationUtils.getFileHelperCid()) && !MessageUtils.isSpaceExtType(mSrcMessage)) {
            mSpaceDentrySender.sendSpace(activity,appendInfo);
        } else {
            if (mNeedSpaceCopy || FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_cspace_copy_file_when_send")) {
                sendWebSpaceMessage(activity,conversation,appendInfo);
            } else {
                mSpaceDentrySender.sendSpace(activity,appendInfo);
            }
        }
    }

    private void sendWebSpaceMessage(final DingtalkBaseActivity activity, final Conversation conversation,final String appendInfo) {
        // Loading is dismissed here only by the chat profile callbacks and by showDecryptDialog;
        // the direct sendSpaceToIm branches do not dismiss it in this method.
        activity.showDefaultLoading();
        // For encrypted entities the spaceType is taken from the source message's content type;
        // with no source message it is set from the file type to 203 or 502, per the inline notes.
        if (mSrcMessage != null && mMsgEntity != null && mMsgEntity.isEncrypt == 1 && mSrcMessage.messageContent() != null) {
            mMsgEntity.spaceType = mSrcMessage.messageContent().type();
        } else if (mSrcMessage == null && mMsgEntity != null && mMsgEntity.isEncrypt == 1) {
            if (SpaceInterface.getInterfaceImpl().isImageFile(mMsgEntity.fileType)) {
                mMsgEntity.spaceType = 203;     //203  图片
            } else {
                mMsgEntity.spaceType = 502;   //502  文件
            }
        }
        TraceLogger2.logError("im", TAG, "sendWebSpaceMessage");
        // Entities that do not count as encrypted go straight to sendSpaceToIm with no
        // organization checks.
        if (isEncryptedMessage(mMsgEntity)) {
            // A file forwarded from a group message skips the org checks when
            // isGroupPermitForwardMessage accepts its type, which it does for 502, 205 and 206 but
            // not 203.
            if (mSrcMessage != null) {
                Conversation parentConversation = mSrcMessage.conversation();
                if (parentConversation != null && parentConversation.type() == Conversation.ConversationType.GROUP) {
                    if (isGroupPermitForwardMessage(mMsgEntity)) {
                        mSpaceDentrySender.sendSpaceToIm(activity,mMsgEntity,appendInfo);
                        return;
                    }
                }
            }

            // For a one-to-one chat the peer uid is derived from the conversation id and the
            // peer's profile is fetched asynchronously; the decision waits for that result.
            if (conversation.type() == Conversation.ConversationType.CHAT) {
                final long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                TraceLogger2.logError("im", TAG, TextHelper.concat("sendWebSpaceMessage chat getUserProfileExtension uid=", String.valueOf(uid)));
                ContactInterface.getInterfaceImpl().getUserProfileExtension(uid, 0L, new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        handleUserProfile((UserProfileExtensionObject) data);
                    }

                    @Override
                    public void onProgress(Object userData, int progress) {
                    }

                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        // On error only the loading indicator is removed; nothing is sent and no
                        // message is shown.
                        if (!activity.isDestroyed()) {
                            activity.dismissLoading();
                        }
                    }

                    public void handleUserProfile(UserProfileExtensionObject userProfileExtensionObject) {
                        if (!activity.isDestroyed()) {
                            activity.dismissLoading();
                            boolean needDecode = false;
                            // A null profile also counts as outside the file's organization, so it
                            // leads to the decrypt dialog.
                            if (!isInUserOrgEmployee(userProfileExtensionObject, mMsgEntity)) {
                                needDecode = true;
                            }
                            TraceLogger2.logError("im", TAG, TextHelper.concat("sendWebSpaceMessage onDataReceived isNeedDecode=", String.valueOf(needDecode)));
                            if (needDecode) {
                                showDecryptDialog(activity,conversation,mMsgEntity,appendInfo);
                            } else {
                                mSpaceDentrySender.sendSpaceToIm(activity,mMsgEntity,appendInfo);
                            }
                        }
                    }

                });
            } else if (conversation.type() == Conversation.ConversationType.GROUP) { //判断群是否在公司组织架构内
                // The group's org is compared with the file's org. The entity's orgId is used when
                // it is non-empty and not "0", otherwise the source conversation's org. Example:
                // entity orgId "0", source conversation org 42, target group org 42 gives a match
                // and a direct send. With no source message the value stays "0".
                String orgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(conversation));
                String spaceDoOrgId = "0";
                if (mMsgEntity != null && !TextUtils.isEmpty(mMsgEntity.orgId) && !mMsgEntity.orgId.equals("0")) {
                    spaceDoOrgId = mMsgEntity.orgId;
                }
                if (spaceDoOrgId.equals("0")) {
                    if (mSrcMessage != null) {
                        spaceDoOrgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(mSrcMessage.conversation()));
                    }
                }
                TraceLogger2.logError("im", TAG, TextHelper.concat("sendWebSpaceMessage group spaceDoOrgId=", spaceDoOrgId, ", orgId=", orgId));
                // Conversation types other than chat and group reach neither branch, so nothing is
                // sent for them.
                if (!spaceDoOrgId.equals(orgId)) {
                    showDecryptDialog(activity,conversation,mMsgEntity,appendInfo);
                } else {
                    mSpaceDentrySender.sendSpaceToIm(activity,mMsgEntity,appendInfo);
                }
            }
        } else {
            mSpaceDentrySender.sendSpaceToIm(activity,mMsgEntity,appendInfo);
        }
    }

    /**
     * True only when the source is a space extension type or the entity is encrypted, and the
     * space type is 502, 203, 205 or 206; with no source content the type defaults to 502, so an
     * encrypted entity alone qualifies.
     */
    private boolean isEncryptedMessage(SpaceDo msgEntity) {
        boolean isEncryptedMessage = false;
        if (MessageUtils.isSpaceExtType(mSrcMessage) || msgEntity.isEncrypt == 1) {
            int spaceType = 502;
            if (mSrcMessage != null && mSrcMessage.messageContent() != null) {
                spaceType = mSrcMessage.messageContent().type();
            }
            if (spaceType == 502 || spaceType == 203 || spaceType == 205 || spaceType == 206) {
                isEncryptedMessage = true;
            }
        }
        return isEncryptedMessage;
    }

    /**
     * Returns true when any of the user's employee records has an orgId whose decimal string
     * equals the file's org; a null profile, a null entity or an empty employee list gives false.
     */
    private boolean isInUserOrgEmployee(UserProfileExtensionObject userProfileExtensionObject, SpaceDo msgEntity) {
        if (userProfileExtensionObject == null) {
            return false;
        }
        if (msgEntity == null) {
            return false;
        }
        boolean isInUserOrgEmployee = false;
        String spaceDoOrgId = msgEntity.orgId;
        // A null, empty or "0" orgId is replaced by the source conversation's org.
        if (mSrcMessage != null && (TextUtils.isEmpty(spaceDoOrgId) || spaceDoOrgId.equals("0"))) {
            spaceDoOrgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(mSrcMessage.conversation()));
        }
        TraceLogger2.logError("im", TAG, TextHelper.concat("isInUserOrgEmployee spaceDoOrgId=", spaceDoOrgId, ", spaceId=", msgEntity.spaceId, ", fileId=", msgEntity.fileId));
        List<OrgEmployeeExtensionObject> employees = userProfileExtensionObject.orgEmployees;
        if (employees != null && employees.size() > 0) {
            TraceLogger2.logError("im", TAG, TextHelper.concat("employees size=", String.valueOf(employees.size())));
            for (OrgEmployeeExtensionObject employeeExtensionObject : employees) {
                String orgId = Long.toString(employeeExtensionObject.orgId);
                // The empty check matters when there is no source message and the entity's orgId
                // was left empty.
                if (!TextUtils.isEmpty(spaceDoOrgId) && spaceDoOrgId.equals(orgId)) {
                    isInUserOrgEmployee = true;
                    break;
                }
            }
            if (!isInUserOrgEmployee) {
                TraceLogger2.logError("im", TAG, "not in user orgs");
            }
        }
        return isInUserOrgEmployee;
    }

    /**
     * When decrypted transfer is allowed or the user is not a realm user, the dialog offers a
     * button that downloads and sends the file; otherwise it only shows an acknowledge button and
     * a tip. The negative button takes no action.
     */
    private void showDecryptDialog(final DingtalkBaseActivity activity,final Conversation conversation, final SpaceDo msgEntity,final String appendInfo) {
        if (!activity.isDestroyed()) {
            activity.dismissLoading();
        }
        int cancelText = AppResources11.StringIds.cancel;
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        if (ChatConfig.getInstance().canTransferEncryptionFile() || !ContactInterface.getInterfaceImpl().isRealmUser()) {
            builder.setPositiveButton(AppResources11.StringIds.dt_im_forward_encrypt_file_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mSpaceDentrySender.downloadAndSendFile(activity,msgEntity,appendInfo);
                }
            });
            builder.setMessage(AppResources11.StringIds.dt_cspace_decrypt_before_forward_tip);
        } else {
            cancelText = AppResources11.StringIds.dt_common_i_know;
            builder.setMessage(AppResources11.StringIds.dt_file_descrpt_dialog_tips);
        }
        builder.setNegativeButton(cancelText, null);
        builder.show();
    }

    /**
     * Same rule as isEncryptedMessage except that type 203 is excluded, so images from a group
     * message still go through the org checks.
     */
    private boolean isGroupPermitForwardMessage(SpaceDo msgEntity) {
        boolean isEncryptedMessage = false;
        if (MessageUtils.isSpaceExtType(mSrcMessage) || msgEntity.isEncrypt == 1) {
            int spaceType = 502;
            if (mSrcMessage != null && mSrcMessage.messageContent() != null) {
                spaceType = mSrcMessage.messageContent().type();
            }
            if (spaceType == 502 || spaceType == 205 || spaceType == 206) {
                isEncryptedMessage = true;
            }
        }
        return isEncryptedMessage;
    }

    /**
     * 弹窗中的转发提示, eg. [图片]
     *
     * @return 如[图片]
     */
    @Override
    protected String getForwardTipInfo() {
        // Types not listed in the switch, and a missing source message or content, both fall back
        // to the file tip.
        int id = AppResources11.StringIds.lst_msg_tip_file;
        if (mSrcMessage != null && mSrcMessage.messageContent() != null) {
            switch (mSrcMessage.messageContent().type()) {
                case 205://视频
                    id = AppResources11.StringIds.lst_msg_tip_video;
                    break;
                case 203: //图片
                    id = AppResources11.StringIds.lst_msg_tip_pic;
                    break;
                case 204://语音
                    id = AppResources11.StringIds.lst_msg_tip_voice;
                    break;
                case 206: //云端视频
                    id = AppResources11.StringIds.dt_im_lst_msg_tip_common_video;
                    break;
                default:
                    id = AppResources11.StringIds.lst_msg_tip_file;
                    break;
            }
        }
        return DingtalkBase.getInstance().getApplication().getString(id);
    }

    /**
     * 返回转发的类型
     */
    @Override
    public int getShareType() {
        // The result depends only on whether setAsFromChatMessage was called.
        if (mIsFromChatMessage) {
            return 1;
        }
        return 2;
    }

    @NotNull
    @Override
    public RealmContext getRealContext() {
        // With a source message, only its conversation is set on the context. Otherwise
        // realmDataType is set to 1 for a realm user who may not transfer files, when the space
        // type maps to 2 or the entity's org is a realm org.
        RealmContext context = super.getRealContext();
        if (mSrcMessage != null) {
            context.conversation = mSrcMessage.conversation();
        } else {
            if (mMsgEntity != null) {
                try {
                    // The orgId is parsed only when the space-type check does not already apply;
                    // Long.valueOf throws on a null, empty or non-numeric orgId, and the catch then
                    // leaves the context as it was.
                    if (ContactInterface.getInterfaceImpl().isRealmUser() &&
                            !ChatConfig.getInstance().canTransferFile() &&
                            (SpaceTypeMapper.getSpaceType(mMsgEntity.dentrySpaceType) == 2 ||
                                    ContactInterface.getInterfaceImpl().isRealmOrg(Long.valueOf(mMsgEntity.orgId)))) {
                        context.realmDataType = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return context;
    }
}
