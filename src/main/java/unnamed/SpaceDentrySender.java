/*
 * Sends a space entry (SpaceDo) into an IM conversation. Depending on encryption and organization
 * membership, it goes out as a space-entry message, as an encrypted message built from the source
 * message, or as a downloaded local picture or file. The static entry points find or create the
 * conversation from a cid and load the SpaceDo. They then build one sender instance whose fields
 * hold the conversation, the optional source message, the entry, optional extra text and
 * orientation; the instance methods read these fields across asynchronous callbacks. Before a
 * message is queued, a listener is set on the shared ChatMessageSender. When the send succeeds or
 * fails, that listener sends the appended text, hides the loading UI and can finish the activity.
 * Background sends run in a thread group limited to one concurrent task.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Per-send state: an instance is built only once the target conversation and SpaceDo are known,
 * and every later step reads these fields instead of taking them as parameters.
 */
public class SpaceDentrySender {
    /**
     * Created in the constructor for the same conversation. It has one listener slot, which
     * setupSendListener overwrites, so the most recent setup decides what happens after a send.
     */
    private ChatMessageSender messageSender;
    /**
     * Message being forwarded, or null when the entry comes from the static entry points. When
     * present, its content type overrides the type derived from the file.
     */
    private Message srcMessage;
    /**
     * The entry as first loaded. sendSpaceToIm compares its isEncrypt with the copy returned by
     * the space service, and sendByContentType reads its privateTag.
     */
    private SpaceDo spaceDo;
    private Conversation conversation;
    /**
     * Optional text sent as a separate custom message of type 1 ahead of the entry; null or empty
     * sends nothing extra.
     */
    private String dingText;
    /**
     * Orientation handed to the encrypted-image builder when there is no source message; the
     * static entry points always pass 0.
     */
    private int orientation;

    /**
     * Looks up the conversation for cid and sends the entry there. If the lookup returns null, it
     * first creates a conversation with the single uid taken from cid. The same lookup-or-create
     * flow is repeated in forwardSpaceByCid with a different final step.
     */
    public static void sendSpaceByCid(final Activity activity, final String spaceId, final String dentryId, final String cid, final String appendText){
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>(){

            @Override public void onProgress(Conversation o, int i) {

            }

            // A lookup error only shows a toast; no creation is attempted.
            @Override public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
            }

            @Override
            public void onSuccess(Conversation conversation) {
                onConversationLoaded(conversation);
            }

            private void onConversationLoaded(Conversation conversation){
                // A found conversation goes straight to sendSpaceToConversation, skipping
                // creation.
                if (conversation != null){
                    SpaceDentrySender.sendSpaceToConversation(activity, spaceId, dentryId, conversation, appendText);
                    return;
                }
                // A conversation is only created for a cid containing ':'; getUidFromCid is
                // applied to such cids. Any other cid is reported and logged as a conversation
                // that does not exist.
                if (!cid.contains(":")) {
                    ToastUtils5.showToastRes(StringIds.and_ding_conversation_not_exist);
                    TraceLogger2.logError("im", "", "getConv null nav to a group chat which is not exist");
                    return;
                }
                // Creation parameters: empty title and icon, no initial message, type mask 1 and a
                // one-element open id list holding the uid parsed from cid.
                CreateConversationParams param = new CreateConversationParams();
                {
                    param.setTitle("");
                    param.setIcon("");
                    param.setMessage(null);
                    param.setTypeMask(1);
                    List<Long> openIds = new ArrayList<>();
                    openIds.add(ConversationUtils.getUidFromCid(cid));
                    param.setOpenIds(openIds);

                    String shoppingCid = ShoppingConversationHelper.getShoppingCid();
                    // Only the cid returned by ShoppingConversationHelper gets the scheme
                    // extension, tag 6 and a forced RPC when no local copy exists; every other cid
                    // uses the plain parameters.
                    if (TextUtils.equals(shoppingCid, cid)) {
                        HashMap<String, String> extension = new HashMap<>();
                        extension.put("scheme", "https://qr.dingtalk.com/page/member_messages");
                        param.setExtension(extension);
                        param.setTag(6L);
                        param.setForceRpcIfLocalNotExist(true);
                    }

                }
                // A creation error only shows a toast; on success, the new conversation takes the
                // same send path as one that was found.
                IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation o, int i) {

                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        onConversationCreated(conversation);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        ToastUtils5.showErrorToast(code, reason);
                    }

                    private void onConversationCreated(final Conversation conversation){
                        SpaceDentrySender.sendSpaceToConversation(activity, spaceId, dentryId, conversation, appendText);
                    }

                }, param);
            }

        }, cid);
    }

    /**
     * Fetches the SpaceDo for spaceId and dentryId and sends it through sendSpace. The sender has
     * no source message, no extra text and orientation 0. Loader progress and errors are ignored,
     * so a failed load shows nothing.
     */
    public static void sendSpaceToConversation(final Activity activity, final String spaceId, final String dentryId, final Conversation conversation, final String appendText){
        SpaceInterface.getInterfaceImpl().infoSpaceDo(spaceId, dentryId, new DataListener2<SpaceDo>() {
            @Override
            public void onDataReceived(SpaceDo result) {
                onSpaceDoLoaded(result);
            }

            @Override public void onProgress(Object o, int i) {

            }

            @Override public void onException(String code, String reason) {

            }

            private void onSpaceDoLoaded(SpaceDo result){
                // A fresh sender per load keeps the fields of concurrent sends apart.
                SpaceDentrySender senderObejct = new SpaceDentrySender(conversation, null, result, null, 0);
                senderObejct.sendSpace(activity, appendText);
            }

        });
    }

    /**
     * Same lookup-or-create flow as sendSpaceByCid, but it ends in forwardSpaceToConversation,
     * which takes the encryption-aware route.
     */
    public static void forwardSpaceByCid(final Activity activity, final String spaceId, final String dentryId, final String cid, final String appendText){
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>(){

            @Override public void onProgress(Conversation o, int i) {

            }

            @Override public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
            }

            @Override
            public void onSuccess(Conversation conversation) {
                onConversationLoaded(conversation);
            }

            // Only the final call differs from the sendSpaceByCid version; creation parameters and
            // error handling are identical.
            private void onConversationLoaded(Conversation conversation){
                if (conversation != null){
                    SpaceDentrySender.forwardSpaceToConversation(activity, spaceId, dentryId, conversation, appendText);
                    return;
                }

                if (!cid.contains(":")) {
                    ToastUtils5.showToastRes(StringIds.and_ding_conversation_not_exist);
                    TraceLogger2.logError("im", "", "getConv null nav to a group chat which is not exist");
                    return;
                }

                CreateConversationParams param = new CreateConversationParams();
                {
                    param.setTitle("");
                    param.setIcon("");
                    param.setMessage(null);
                    param.setTypeMask(1);
                    List<Long> openIds = new ArrayList<>();
                    openIds.add(ConversationUtils.getUidFromCid(cid));
                    param.setOpenIds(openIds);

                    String shoppingCid = ShoppingConversationHelper.getShoppingCid();
                    if (TextUtils.equals(shoppingCid, cid)) {
                        HashMap<String, String> extension = new HashMap<>();
                        extension.put("scheme", "https://qr.dingtalk.com/page/member_messages");
                        param.setExtension(extension);
                        param.setTag(6L);
                        param.setForceRpcIfLocalNotExist(true);
                    }

                }
                IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation o, int i) {

                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        onConversationCreated(conversation);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        ToastUtils5.showErrorToast(code, reason);
                    }

                    private void onConversationCreated(final Conversation conversation){
                        SpaceDentrySender.forwardSpaceToConversation(activity, spaceId, dentryId, conversation, appendText);
                    }

                }, param);
            }

        }, cid);
    }

    /**
     * Loads the SpaceDo and runs sendWebSpaceMessage, which chooses between a server-side share
     * and a download-and-resend. A null result is logged and nothing is sent.
     */
    public static void forwardSpaceToConversation(final Activity activity, final String spaceId, final String dentryId, final Conversation conversation, final String appendText){
        SpaceInterface.getInterfaceImpl().infoSpaceDo(spaceId, dentryId, new DataListener2<SpaceDo>() {
            @Override
            public void onDataReceived(SpaceDo result) {
                onSpaceDoLoaded(result);
            }

            @Override public void onProgress(Object o, int i) {

            }

            @Override public void onException(String code, String reason) {

            }

            private void onSpaceDoLoaded(SpaceDo result){
                // Unlike sendSpaceToConversation, a null entry stops here before any sender is
                // built.
                if (result == null){
                    TraceLogger2.logError("im", "", "SpaceDo is null");
                    return;
                }
                SpaceDentrySender senderObejct = new SpaceDentrySender(conversation, null, result, null, 0);
                senderObejct.sendWebSpaceMessage(activity, appendText);
            }

        });
    }

    /**
     * The constructor only stores its arguments and creates the ChatMessageSender; nothing is sent
     * until one of the send methods is called.
     */
    public SpaceDentrySender(Conversation conversation, Message srcMessage, SpaceDo msgEntity, String dingTextContent, int choosePictureOrientation) {
        this.conversation = conversation;
        this.messageSender = new ChatMessageSender(conversation);
        this.srcMessage = srcMessage;
        this.spaceDo = msgEntity;
        this.dingText = dingTextContent;
        this.orientation = choosePictureOrientation;
    }

    /**
     * Routes an entry that may be encrypted. Encrypted entries first receive a spaceType. Then the
     * source conversation, the target conversation type and organization membership decide between
     * sendSpaceToIm (shared by the server) and downloadAndSendFile (resent as local content).
     * Loading is shown first and dismissed by whichever path finishes.
     */
    private void sendWebSpaceMessage(final Activity activity, final String appendText) {
        showLoading(activity);

        // An encrypted entry takes the source message's content type when forwarded. Otherwise it
        // gets 203 for image files and 502 for anything else, which downloadAndSendFile later
        // reads to choose between a picture and a file.
        if (this.srcMessage != null
            && this.spaceDo != null
            && this.spaceDo.isEncrypt == 1) {
            this.spaceDo.spaceType = this.srcMessage.messageContent().type();
        } else if (this.srcMessage == null && this.spaceDo != null && this.spaceDo.isEncrypt == 1) {
            this.spaceDo.spaceType = SpaceInterface.getInterfaceImpl().isImageFile(this.spaceDo.fileType) ? 203 : 502;
        }

        TraceLogger2.logError("im", "SpaceDentrySender", "sendWebSpaceMessage");

        // Entries that are neither encrypted nor from a space-extension source, or whose type is
        // outside 502, 203, 205 and 206, go straight to sendSpaceToIm.
        if (shouldSendAsEncrypted(spaceDo)){

            // Forwarding as is applies only when the source message came from a type-2
            // conversation and its type is 502, 205 or 206. A 203 source therefore falls through
            // to the checks below.
            boolean forward = false;
            if (srcMessage != null) {
                Conversation srcConv = srcMessage.conversation();
                forward = srcConv != null && srcConv.type() == 2 && isEncryptedContentType(spaceDo);
            }

            if (forward) {// 加密消息转发
                sendSpaceToIm(activity, spaceDo, appendText);
            } else if (this.conversation.type() == 1) {// 聊天中加密文件

                // For a type-1 target, the peer uid comes from the cid. The peer's profile is then
                // fetched to see whether they belong to the entry's organization.
                final long targetUid = ConversationUtils.getUidFromCid(this.conversation.conversationId());
                TraceLogger2.logError("im", "SpaceDentrySender", TextHelper.concat("sendWebSpaceMessage chat getUserProfileExtension uid=", String.valueOf(targetUid)));

                ContactInterface.getInterfaceImpl().getUserProfileExtension(targetUid, 0L, new DataListener2<UserProfileExtensionObject>() {
                    @Override
                    public void onDataReceived(UserProfileExtensionObject result) {
                        handleUserProfile(result);
                    }

                    @Override
                    public void onProgress(Object id, int progress) {

                    }

                    @Override
                    public void onException(String errCode, String errReason) {
                        // A profile error only hides the loading indicator; nothing is sent.
                        dismissLoading(activity);
                    }

                    // Returns early if the activity is gone. Otherwise, a peer outside the org, or
                    // a null profile, gets the downloaded file, and a member gets the shared
                    // entry.
                    public void handleUserProfile(UserProfileExtensionObject result) {
                        if (!ToastUtils5.isActivityAlive(activity)) {
                            return;
                        }
                        dismissLoading(activity);
                        boolean isNeedDecode = !isInUserOrg(result, spaceDo);
                        TraceLogger2.logError("im", "SpaceDentrySender", TextHelper.concat("sendWebSpaceMessage onDataReceived isNeedDecode=", String.valueOf(isNeedDecode)));
                        if (isNeedDecode) {
                            downloadAndSendFile(activity, spaceDo, appendText);
                        } else {
                            sendSpaceToIm(activity, spaceDo, appendText);
                        }
                    }
                });
            } else if (this.conversation.type() == 2) {// 组中加密文件
                // Group target: the group's org id is turned into a string here so that it can be
                // compared with orgId below.
                String conversationOrgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(this.conversation));
                String orgId = "0";
                // The entry's own orgId wins unless it is empty or "0"; in that case the source
                // conversation's org is used, and with no source message it stays "0".
                if (spaceDo != null && !TextUtils.isEmpty(spaceDo.orgId) && !spaceDo.orgId.equals("0")) {
                    orgId = spaceDo.orgId;
                }
                if (orgId.equals("0") && srcMessage != null) {
                    orgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(this.srcMessage.conversation()));
                }

                TraceLogger2.logError("im", "SpaceDentrySender", TextHelper.concat("sendWebSpaceMessage group spaceDoOrgId=",
                        orgId, ", orgId=", conversationOrgId));

                // Ids are compared as strings. For example, "123" against "456" downloads the
                // file, while "123" against "123" shares the entry.
                if (!orgId.equals(conversationOrgId)) {
                    downloadAndSendFile(activity, spaceDo, appendText);
                } else {
                    sendSpaceToIm(activity, spaceDo, appendText);
                }
            }

        } else {
            // The unencrypted case uses the stored entry directly; no org checks are made.
            sendSpaceToIm(activity, this.spaceDo, appendText);
        }
    }

    /**
     * Asks the space service to prepare the entry for this conversation. The callback is wrapped
     * by EventButler with the activity passed in. A returned SpaceDo continues into
     * sendSpaceMessage with finishing and the media-info lookup enabled.
     */
    public void sendSpaceToIm(final Activity activity, SpaceDo spaceDo, final String appendText) {
        SpaceInterface.getInterfaceImpl().sendSpace2IM(activity, this.conversation, spaceDo, ((EventButler) Doraemon
            .getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object result) {
                // Any result that is not a SpaceDo, null included, is treated as a failure.
                if (result != null && (result instanceof SpaceDo)) {
                    SpaceDo newSpaceDo = (SpaceDo)result;
                    // True only when the original entry had isEncrypt 1 and the returned copy has
                    // 0. It is passed as needNotEncrypt, so sendSpaceMessage takes the plain
                    // space-entry branch instead of sendByContentType.
                    boolean decryptBeforeSend = SpaceDentrySender.this.spaceDo.isEncrypt == 1 && newSpaceDo
                        .isEncrypt == 0;
                    SpaceDentrySender.this.sendSpaceMessage(activity, newSpaceDo, decryptBeforeSend, true, appendText, true);
                } else {
                    SpaceDentrySender.this.dismissLoading(activity);
                    ToastUtils5.showToastRes(StringIds.space_send_fail);
                    TraceLogger2.logError("im", "SpaceDentrySender",
                        TextHelper.concat("SpaceInterface.sendSpace2IM return null : spaceId=", spaceDo.spaceId, ", fileId=", spaceDo.fileId));
                }

            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                SpaceDentrySender.this.dismissLoading(activity);
                // An error with a code shows the coded error toast and is also reported as an
                // alarm. An error without a code only shows its reason and returns.
                if (!TextUtils.isEmpty(code)) {
                    ToastUtils5.showErrorToast(code, reason);
                } else {
                    ToastUtils5.showToast(reason);
                }
                if (TextUtils.isEmpty(code)) {
                    return;
                } else {
                    // Alarm payload: the cid when a conversation exists, plus the code and the
                    // reason under "desc". The fixed url, version and token fields label the
                    // alarm.
                    HashMap<String, String> props = new HashMap();
                    if (SpaceDentrySender.this.conversation != null) {
                        props.put("cid", SpaceDentrySender.this.conversation.conversationId());
                    }

                    props.put("code", code);
                    props.put("desc", reason);

                    RequestInfo info = new RequestInfo();
                    info.url = "file";
                    info.headers = props;
                    info.version = 1703;
                    info.token = "发送给联系人失败";
                    AnalyticsServiceManager.getInstance().commitAlarm(info);
                }
            }
        }, DataListener2.class, activity));
    }

    /**
     * Downloads the entry's file and sends it as local content. It is used when
     * sendWebSpaceMessage's org checks fail. It needs activity, spaceDo and conversation; without
     * them it only shows a failure toast.
     */
    public void downloadAndSendFile(final Activity activity, final SpaceDo spaceDo, final String appendText) {
        if (activity != null && spaceDo != null && this.conversation != null){
            showLoading(activity);

            TraceLogger2.logError("im", "MsgForwardActivity",
                    TextHelper.concat("downloadAndSendFileMessage cid=", this.conversation.conversationId(), ", spaceId=", spaceDo.spaceId,
                            ", fileId=", spaceDo.fileId));

            // The listener is installed before the download starts. The picture or file sent later
            // from the download callback then ends with the appended text and the activity finish.
            setupSendListener(activity, spaceDo, appendText, true);

            EventButler eventButler = (EventButler) Doraemon
                    .getArtifact("EVENTBUTLER");

            DataListener2<String> dataListener2 = new DataListener2<String>() {

                @Override public void onProgress(Object o, int i) {

                }

                @Override public void onException(String code, String reason) {
                    dismissLoading(activity);
                    ToastUtils5.showToastRes(StringIds.space_send_fail);

                    DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                    sb.append("downloadAndSendFileMessage downLoadFile failed.").append(":").append(code).append(":").append(reason);
                    TraceLogger2.logError("im", null, sb.toString());
                }

                @Override
                public void onDataReceived(String filePath) {
                    TraceLogger2.logError("im", "SpaceForwardHandler", "downloadAndSendFileMessage downLoadFile success");
                    // An empty path counts as a failed download: loading is hidden and a failure
                    // toast is shown.
                    if (!TextUtils.isEmpty(filePath)) {
                        // spaceType 203 sends a picture, with the path used as both image and
                        // origin; any other spaceType sends a plain local file.
                        if (spaceDo.spaceType == 203) {
                            messageSender.sendPictureWithOrigin(filePath, filePath, 1);
                        } else {
                            messageSender.sendLocalFile(filePath);
                        }
                    } else {
                        dismissLoading(activity);
                        ToastUtils5.showToastRes(StringIds.space_send_fail);
                        TraceLogger2.logError("im", null, "onDataReceived filePath is empty.");
                    }
                }
            };
            // The callback is wrapped by EventButler with the activity, like the other service
            // calls here.
            SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, eventButler
                    .newCallback(dataListener2, DataListener2.class, activity));
        } else {
            ToastUtils5.showToastRes(StringIds.space_send_fail);
        }
    }

    /**
     * Sends the stored entry as its own replacement. The encryption check stays enabled, the
     * activity finishes afterwards, and media info is looked up first.
     */
    public void sendSpace(Activity activity, String appendText) {
        sendSpaceMessage(activity, this.spaceDo, false, true, appendText, true);
    }

    /**
     * Central dispatch. A null stored spaceDo posts the 1001 invalid-parameter toast. Encrypted
     * entries or space-extension sources go to sendByContentType unless needNotEncrypt is set.
     * Everything else is stamped with org, cid and spaceType and sent as a space entry.
     */
    public void sendSpaceMessage(Activity activity, SpaceDo newSpaceDo, boolean needNotEncrypt, boolean finishActivity, String appendText, boolean fetchMediaInfo) {
        if (this.spaceDo == null) {
            postErrorToast(1001, null);
        } else if (activity != null && this.conversation != null && newSpaceDo != null) {
            // The checks read this.srcMessage but newSpaceDo.isEncrypt, so a decrypted copy from
            // sendSpaceToIm is judged by its own flag.
            if (!needNotEncrypt && (MessageUtils.isSpaceExtType(this.srcMessage) || newSpaceDo.isEncrypt == 1)) {
                sendByContentType(activity, newSpaceDo, appendText, finishActivity);
            } else {
                SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
                // Org-space conversations tag the entry with the conversation's org id and cid,
                // and use spaceType 500, or 503 for folders.
                if (spaceInterface.isOrgSpace(this.conversation)) {
                    long oid = spaceInterface.getConversationOid(this.conversation);
                    newSpaceDo.orgId = Long.toString(oid);
                    newSpaceDo.cid = this.conversation.conversationId();
                    newSpaceDo.spaceType = !MessageUtils.isFolder(newSpaceDo) ? 500 : 503;
                } else {
                    // Other conversations clear orgId. Type-1 conversations also clear cid while
                    // others keep it, and the spaceType is 501, or 503 for folders.
                    newSpaceDo.orgId = null;
                    if (this.conversation.type() == 1) {
                        newSpaceDo.cid = null;
                    } else {
                        newSpaceDo.cid = this.conversation.conversationId();
                    }

                    newSpaceDo.spaceType = !MessageUtils.isFolder(newSpaceDo) ? 501 : 503;
                }

                // The extra text goes out first, as a custom message of type 1, so it appears
                // before the entry.
                if (!TextUtils.isEmpty(this.dingText)) {
                    IMInterface.SendMessageObject msgObj = new IMInterface.SendMessageObject();
                    msgObj.messageType = 1;
                    msgObj.messageData = this.dingText;
                    IMInterface.getInterfaceImpl().sendCustomMessage(this.conversation, msgObj, null);
                }

                // With fetchMediaInfo set, the send waits for the metadata lookup; both branches
                // end in sendSpaceFileAsync.
                if (fetchMediaInfo) {
                    fetchMediaInfoAndSend(activity, newSpaceDo, finishActivity, appendText);
                } else {
                    sendSpaceFileAsync(activity, newSpaceDo, finishActivity, appendText);
                }
            }

        } else {
            ToastUtils5.showToastRes(StringIds.space_send_fail);
        }
    }

    /**
     * Sends an encrypted entry in the form its content type calls for. 203 is sent as an image,
     * 204 to 206 as a built encrypt message, and 502 as a space entry on the sender thread. Any
     * other type hides loading and shows a failure toast.
     */
    private void sendByContentType(final Activity activity, final SpaceDo newSpaceDo, final String appendText, boolean finishActivity){
        if (this.conversation == null || newSpaceDo == null) {
            ToastUtils5.showToastRes(StringIds.space_send_fail);
            return;
        }

        if (!TextUtils.isEmpty(this.dingText)) {
            IMInterface.SendMessageObject msgObj = new IMInterface.SendMessageObject();
            msgObj.messageType = 1;
            msgObj.messageData = this.dingText;
            IMInterface.getInterfaceImpl().sendCustomMessage(this.conversation, msgObj, null);
        }

        // The listener is set before any branch queues a message, so the finish step runs for each
        // branch that sends.
        setupSendListener(activity, newSpaceDo, appendText, finishActivity);

        Message sentMsg = null;
        int type = 502;

        // The source message's content type wins when present. Without it, image files use 203
        // unless the stored entry has privateTag 1, and everything else stays 502.
        if (srcMessage != null && srcMessage.messageContent() != null) {
            type = srcMessage.messageContent().type();
        } else if (SpaceInterface.getInterfaceImpl().isImageFile(newSpaceDo.fileType) && spaceDo.privateTag != 1){
            type = 203;
        }

        switch (type) {
            case 203:
                sendImageMessage(activity, newSpaceDo, type);
                break;
            case 204:
            case 205:
            case 206:
                // With a source message, the encrypt message is rebuilt from it so that its
                // content is reused; without one, it is built from the type and the encrypt map
                // alone.
                sentMsg = srcMessage != null ? IMEngine.getIMService(MessageBuilder.class).buildEncryptMessage(srcMessage, MessageUtils.toEncryptMap(newSpaceDo)) :
                        IMEngine.getIMService(MessageBuilder.class).buildEncryptMessage(type, MessageUtils.toEncryptMap(newSpaceDo));
                messageSender.sendMessage(sentMsg, false);
                break;
            case 502:
                newSpaceDo.spaceType = 502;
                // Same cid rule as sendSpaceMessage: type-1 conversations send the entry without a
                // cid.
                if (this.conversation.type() == 1) {
                    newSpaceDo.cid = null;
                } else {
                    newSpaceDo.cid = this.conversation.conversationId();
                }
                Thread t = getSenderThread();
                t.setPriority(Priority.IMMEDIATE);
                t.start(new Runnable() {
                    @Override
                    public void run() {
                        messageSender.sendThirdPartyDo(newSpaceDo);
                    }
                });
                break;
            default:
                dismissLoading(activity);
                ToastUtils5.showToastRes(StringIds.space_send_fail);
                break;
        }
    }


    /**
     * Builds and sends an encrypted image. With a source message, it reuses the source content and
     * measures the cached image only when the source lacks dimensions. Without one, it measures
     * the cached or downloaded copy of the stored entry. All measuring runs on the serial sender
     * thread.
     */
    private void sendImageMessage(final Activity activity, final SpaceDo newSpaceDo, final int type) {

        if (this.srcMessage != null) {
            MessageContent.EncryptImageContent messageContent = (MessageContent.EncryptImageContent) srcMessage
                .messageContent();
            Message sentMsg;
            // Both dimensions positive means the size is already known. The content is rebuilt
            // from the source and its thumb id, name and size are cleared.
            if (messageContent.getPicHeight() > 0 && messageContent.getPicWidth() > 0) {
                MessageContent.EncryptImageContent  content = (MessageContent.EncryptImageContent) IMEngine
                    .getIMService(MessageBuilder.class).buildEncryptMessageContent(this.srcMessage,
                        MessageUtils.toEncryptMap(newSpaceDo));
                if (content != null) {
                    content.setThumbId(null);
                    if (content instanceof MessageContent.EncryptImageContent){
                        content.setThumbName(null);
                        content.setThumbSize(0);
                    }
                }
                sentMsg = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                messageSender.sendMessage(sentMsg, false);
            } else {
                // Without dimensions, the cache key comes from the SpaceDo stored in the source
                // message's extras; if that is missing, the key stays null and no measuring is
                // done.
                SpaceDo fileSpaceDo = MessageExtraUtils.getSpaceDo(this.srcMessage);
                String cacheKey = null;
                if (fileSpaceDo != null) {
                    cacheKey = MessageExtraUtils.buildImageCacheKey(fileSpaceDo.spaceId, fileSpaceDo.fileId, fileSpaceDo.fileType);
                }

                final Map<String, String> extMap = MessageUtils.toEncryptMap(newSpaceDo);
                if (!TextUtils.isEmpty(cacheKey)) {
                    final String finalCacheKey = cacheKey;
                    Thread t = getSenderThread();
                    t.start(new Runnable() {
                        @Override
                        public void run() {
                            ImageMagician im = (ImageMagician)Doraemon.getArtifact("IMAGE");
                            ImageInputStream imgInput = im.getImageCache(finalCacheKey);
                            // Both stay 0 when nothing is cached under the key, and the builder
                            // then receives 0 by 0.
                            int picH = 0;
                            int picW = 0;
                            if (imgInput != null) {
                                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                                // inJustDecodeBounds makes decodeStream fill only outWidth and
                                // outHeight without allocating pixels; a decode error leaves them
                                // at -1.
                                bitmapOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeStream(imgInput, null, bitmapOptions);
                                try { imgInput.close(); } catch (Exception e) { e.printStackTrace(); }
                                picW = bitmapOptions.outWidth;
                                picH = bitmapOptions.outHeight;
                            }
                            // The measured size is combined with the original source content and
                            // the new encrypt map; only the thumb id is cleared on this path.
                            MessageContent.EncryptImageContent content = IMEngine.getIMService(MessageBuilder.class)
                                    .buildEncryptImageContent(messageContent, picW, picH, extMap);
                            if (content != null) {
                                content.setThumbId(null);
                            }
                            Message newMsg = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                            messageSender.sendMessage(newMsg, false);
                        }
                    });
                } else {
                    // No cache key: the content is rebuilt from the source without a size, and
                    // only the thumb id is cleared.
                    MessageContent.EncryptImageContent content = (MessageContent.EncryptImageContent) IMEngine
                        .getIMService(MessageBuilder.class).buildEncryptMessageContent(this.srcMessage,
                            MessageUtils.toEncryptMap(newSpaceDo));
                    if (content != null) {
                        content.setThumbId(null);
                    }
                    sentMsg = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
                    messageSender.sendMessage(sentMsg, false);
                }
            }
        } else if (this.spaceDo != null) {
            // No source message: the stored entry's ids build the cache key, and the constructor's
            // orientation is sent with the image.
            final SpaceDo originSpaceDo = this.spaceDo;
            final Map<String, String> extMap = MessageUtils.toEncryptMap(newSpaceDo);

            String cacheKey = MessageExtraUtils.buildImageCacheKey(originSpaceDo.spaceId, originSpaceDo.fileId, originSpaceDo.fileType);

            // An empty key skips measuring and builds the message from the type and the map, with
            // no size.
            if (TextUtils.isEmpty(cacheKey)) {
                Message sentMsg = IMEngine.getIMService(MessageBuilder.class)
                    .buildEncryptMessage(type, MessageUtils.toEncryptMap(newSpaceDo));
                messageSender.sendMessage(sentMsg, false);
            } else {
                final String finalCacheKey = cacheKey;
                Thread t = getSenderThread();
                t.start(new Runnable() {
                    @Override
                    public void run() {
                        ImageMagician im = (ImageMagician)Doraemon.getArtifact("IMAGE");
                        ImageInputStream imgInput = im.getImageCache(finalCacheKey);
                        int orient = orientation;
                        if (imgInput != null) {
                            // 读取图的宽高
                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                            bitmapOptions.inJustDecodeBounds = true;

                            BitmapFactory.decodeStream(imgInput, null, bitmapOptions);
                            try { imgInput.close(); } catch (Exception e) { e.printStackTrace(); }

                            int picW = bitmapOptions.outWidth;
                            int picH = bitmapOptions.outHeight;

                            // The leading 0 and the orientation are passed through unchanged;
                            // width and height come from the cached bounds.
                            Message sentMsg = IMEngine.getIMService(MessageBuilder.class)
                                    .buildEncryptImageMessage(0, orient, picW, picH, extMap);
                            messageSender.sendMessage(sentMsg, false);
                        } else {
                            // Not cached: a local copy is resolved through the space service and
                            // measured instead.
                            downloadImageAndSend(activity, originSpaceDo.spaceId, originSpaceDo.fileId, orient, extMap);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resolves a local file for the image through the space service, measures its bounds and sends
     * an encrypted image message. The listener is wrapped by EventButler with the activity.
     */
    private void downloadImageAndSend(final Activity activity, String spaceId, String fileId, final int orientation, final Map<String, String> extMap){
        DataListener2<String> listener2 =new DataListener2<String>() {

            @Override public void onProgress(Object o, int i) {}

            // A resolve failure hides loading and shows a toast; no message is sent.
            @Override public void onException(String code, String reason) {
                dismissLoading(activity);
                ToastUtils5.showToastRes(StringIds.space_send_fail);
            }

            @Override
            public void onDataReceived(String filepath) {
                onImageDownloaded(filepath);
            }

            private void onImageDownloaded(String filepath) {
                // Fallback size is 480 wide by 720 high, used when the path is empty or decoding
                // throws; a 1080 by 1920 file yields 1080 and 1920 instead. A bounds-only decode
                // that fails without throwing leaves -1 in both.
                int picH = 720;
                int picW = 480;
                if (!TextUtils.isEmpty(filepath)) {
                    try {
                        // 读取图的宽高
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(filepath, bitmapOptions);

                        picW = bitmapOptions.outWidth;
                        picH = bitmapOptions.outHeight;
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }

                }
                Message sentMsg = IMEngine.getIMService(MessageBuilder.class)
                        .buildEncryptImageMessage(0, orientation, picW, picH, extMap);
                messageSender.sendMessage(sentMsg, false);
            }

        };
        DataListener2<String> downloadListener2 = ArtifactLocator.getEventButler().newCallback(listener2, DataListener2.class, activity);
        SpaceInterface.getInterfaceImpl().getLocalPathByServerInfo(spaceId,
                fileId, downloadListener2);
    }

    /**
     * Adds media metadata to image and video entries before sending. Every skip, error or null
     * result still ends in sendSpaceFileAsync, so the send never waits on a failed lookup.
     */
    private void fetchMediaInfoAndSend(final Activity activity, final SpaceDo newSpaceDo, final boolean finishActivity, final String appendText) {
        if (activity == null || this.conversation == null || newSpaceDo == null) {
            ToastUtils5.showToastRes(StringIds.space_send_fail);
            return;
        }

        // Ids are parsed from strings. A value of 0 or less, such as the one parsed from "0",
        // makes the lookup be skipped.
        long spaceId = NumberParser.parseLong(newSpaceDo.spaceId);
        long fileId = NumberParser.parseLong(newSpaceDo.fileId);
        SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
        // media info is only fetched for bubble-capable images and videos that have no auth url yet
        boolean more = spaceId <= 0 || fileId <= 0 || !TextUtils.isEmpty(newSpaceDo.picAuthUrl) || !spaceInterface
            .isSupportImBubbleImage(newSpaceDo.fileType) && !spaceInterface.isSupportImBubbleVideo(newSpaceDo.fileType);
        // Skipped entries are sent exactly as they are, with no metadata added.
        if (more) {
            sendSpaceFileAsync(activity, newSpaceDo, finishActivity, appendText);
            return;
        }

        DataListener2<MediaMeta> listener = new  DataListener2<MediaMeta>() {
            @Override
            public void onDataReceived(MediaMeta result) {
                handleMediaInfo(result);
            }

            @Override public void onProgress(Object o, int i) {

            }

            // A lookup error is logged with both ids and the entry is sent without metadata.
            @Override public void onException(String errCode, String errReason) {
                TraceLogger2.logError("im", "SpaceDentrySender",
                        TextHelper.concat("infoMediaInfo spaceId: ", newSpaceDo.spaceId,
                                ", fileId: ", newSpaceDo.fileId, ", errorCode: ", errCode, ", errorMsg: ", errReason));
                sendSpaceFileAsync(activity, newSpaceDo, finishActivity, appendText);
            }

            private void handleMediaInfo(MediaMeta result){
                if (result == null) {
                    TraceLogger2.logError("im", "SpaceDentrySender",
                            TextHelper.concat("infoMediaInfo spaceId: ", newSpaceDo.spaceId, ", fileId: ", newSpaceDo.fileId, ", result is null"));
                    sendSpaceFileAsync(activity, newSpaceDo, finishActivity, appendText);
                } else {
                    // The returned MediaMeta fields are written into newSpaceDo in place, so
                    // sendSpaceFileAsync sends the updated object.
                    newSpaceDo.duration = result.size;
                    newSpaceDo.picUrl = result.name;
                    newSpaceDo.picWidth = result.width;
                    newSpaceDo.picHeight = result.height;
                    newSpaceDo.picAuthUrl = result.path;
                    newSpaceDo.picAuthCode = result.mimeType;
                    newSpaceDo.picSize = result.lastModified;
                    newSpaceDo.rotation = result.type;
                    sendSpaceFileAsync(activity, newSpaceDo, finishActivity, appendText);
                }
            }

        };
        spaceInterface.infoMediaInfo(spaceId, fileId, listener);
    }

    /**
     * Installs the send listener, schedules the wait message with a 600 ms start offset, and
     * queues sendThirdPartyDo on the serial sender thread.
     */
    private void sendSpaceFileAsync(Activity activity, final SpaceDo newSpaceDo, boolean finishActivity, String appendText) {
        if (activity == null || this.conversation == null || newSpaceDo == null) {
            ToastUtils5.showToastRes(StringIds.space_send_fail);
            return;
        }

        setupSendListener(activity, newSpaceDo, appendText, finishActivity);
        showProgress(activity, StringIds.dt_mail_please_wait, 600L);
        Thread t = getSenderThread();
        t.start(new Runnable() {
            @Override
            public void run() {
                messageSender.sendThirdPartyDo(newSpaceDo);
            }
        });
    }
    /**
     * Attaches the listener that completes a send. With a null activity none is attached, so no
     * appended text follows and nothing finishes.
     */
    private void setupSendListener(final Activity activity, final SpaceDo newSpaceDo, final String appendText, final boolean finishActivity) {
        if (activity == null) {
            return;
        }

        ChatMessageSender.SendListener chatSenderListener = new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message msg) {
                finishSend();
            }

            @Override
            public void onFailed(Message msg, String code, String reason) {
                // msg may be null here; the log then prints "null" instead of a message id.
                TraceLogger2.logError("im", "SpaceDentrySender", TextHelper.concat("ChatSenderListener: msg.id: ",
                    msg == null ? "null" : String.valueOf(msg.messageId()), ", code: ", code, ", reason: ", reason));
                finishSend();
            }

            @Override
            public void onProgress3(Message msg, int progress) {
            }

            // after the message went out (or failed): send the appended text and close the screen
            private void finishSend() {
                // The listener is removed before the appended text is sent, so that text goes out
                // with no listener attached.
                messageSender.setListener((ChatMessageSender.SendListener) null);
                messageSender.sendTextPlain(appendText, (Map) null);
                dismissLoading(activity);
                // The toast and finish only happen when finishActivity is set. The toast text
                // depends on whether the entry is a folder, and finish is skipped for an activity
                // that is no longer alive.
                if (finishActivity) {
                    ToastUtils5.showToastRes(MessageUtils.isFolder(newSpaceDo) ? StringIds.dt_cspace_send_folder_success : StringIds.space_send_success);
                    if (ToastUtils5.isActivityAlive(activity)) {
                        activity.finish();
                    }
                }

            }
        };
        // Replaces any listener set earlier on the same sender; only one completion handler is
        // active at a time.
        messageSender.setListener(chatSenderListener);
    }

    // serial queue: one sender task at a time
    private Thread getSenderThread() {
        // Each call fetches the THREAD artifact and joins it to the shared group, so tasks from
        // every caller here queue behind each other.
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        t.addThread2Group("SpaceDentrySender");
        t.setGroupConcurrents(1);
        t.setPriority(Priority.IMMEDIATE);
        return t;
    }

    /**
     * Posts to the main handler, so the toast runs there whatever thread calls it.
     */
    private void postErrorToast(final int errno, final String errMsg) {
        MainHandler2.getInstance().post(new Runnable() {
            public void run() {
                // 1001 and 1003 map to their own messages; any other errno is shown as a coded
                // error together with errMsg.
                if (errno == 1001) {
                    ToastUtils5.showToastRes(StringIds.dt_im_trans_to_multiple_error_param_invalid);
                } else if (errno == 1003) {
                    ToastUtils5.showToastRes(StringIds.dt_im_trans_to_multiple_error_target_invalid);
                } else {
                    ToastUtils5.showErrorToast(String.valueOf(errno), errMsg);
                }

            }
        });
    }

    /**
     * True when the source is a space-extension message or the entry has isEncrypt 1, and the type
     * (the source content type, else 502) is 502, 203, 205 or 206. For example, a 204 source
     * returns false and is sent through sendSpaceToIm.
     */
    private boolean shouldSendAsEncrypted(SpaceDo newSpaceDo){

        if (!MessageUtils.isSpaceExtType(srcMessage) && newSpaceDo.isEncrypt != 1){
            return false;
        }

        int type = 502;
        if (srcMessage != null) {
            type = srcMessage.messageContent().type();
        }

        return (type == 502 || type == 203 || type == 205 || type== 206);
    }

    /**
     * True when the peer's profile lists an employee entry whose orgId, as a string, equals the
     * entry's org. A null profile or entry, an empty employee list or an empty org id gives false,
     * which leads to a download.
     */
    private boolean isInUserOrg(UserProfileExtensionObject result, SpaceDo spaceDo) {
        if (result == null || spaceDo == null) {
            return false;
        }

        String orgId = spaceDo.orgId;
        // A stored "0" is replaced by the source conversation's org; without a source message, "0"
        // is compared as it is.
        if (this.srcMessage != null && !TextUtils.isEmpty(orgId) && orgId.equals("0")) {
            orgId = String.valueOf(ConversationUtils.getOrgIdOfConversation(this.srcMessage.conversation()));
        }
        TraceLogger2.logError("im", "SpaceDentrySender", TextHelper.concat("isInUserOrgEmployee spaceDoOrgId=",
                orgId, ", spaceId=", spaceDo.spaceId, ", fileId=", spaceDo.fileId));
        List<OrgEmployeeExtensionObject> employees = result.orgEmployees;
        if (employees != null && employees.size() > 0) {
            TraceLogger2.logError("im", "SpaceDentrySender", TextHelper.concat("employees size=", String.valueOf(employees.size())));
            Iterator<OrgEmployeeExtensionObject> iterator = employees.iterator();

            while (iterator.hasNext()) {
                OrgEmployeeExtensionObject employeeObject = iterator.next();
                String spaceDoOrgId = Long.toString(employeeObject.orgId);
                TraceLogger2.logError("im", "SpaceDentrySender",
                    TextHelper.concat("employees spaceDoOrgId=", orgId, ", employee orgId=", spaceDoOrgId));
                // The first matching organization returns at once; the rest of the list is not
                // scanned.
                if (!TextUtils.isEmpty(orgId) && orgId.equals(spaceDoOrgId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same rule as shouldSendAsEncrypted but without type 203. It is used only to decide whether a
     * message from a type-2 conversation is forwarded as it is.
     */
    private boolean isEncryptedContentType(SpaceDo spaceDo){
        if (!MessageUtils.isSpaceExtType(srcMessage) && spaceDo.isEncrypt != 1){
            return false;
        }
        int type = 502;
        if (srcMessage != null) {
            type = srcMessage.messageContent().type();
        }
        return (type == 502 || type == 205 || type== 206);
    }

    /**
     * Like showLoading and dismissLoading, this does nothing for an activity that is no longer
     * alive or is not the base activity class.
     */
    private void showProgress(final Activity activity, final int strId, final long startOffset) {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        if (activity instanceof DingtalkBaseActivity){
            ((DingtalkBaseActivity)activity).showLoadingResDelayed(strId, startOffset);
        }
    }

    /**
     * Shown at the start of sendWebSpaceMessage and downloadAndSendFile; the finish step and each
     * failure branch hide it again through dismissLoading.
     */
    private void showLoading(Activity activity){
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        if (activity instanceof DingtalkBaseActivity){
            ((DingtalkBaseActivity)activity).showDefaultLoading();
        }
    }

    /**
     * Safe to call after the activity has gone, because the liveness check returns first.
     */
    private void dismissLoading(Activity activity){
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        if (activity instanceof DingtalkBaseActivity){
            ((DingtalkBaseActivity)activity).dismissLoading();
        }
    }
}
