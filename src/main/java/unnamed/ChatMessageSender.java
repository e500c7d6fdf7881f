/*
 * Builds outgoing chat messages of many kinds (text, links, local files, pictures, emotions,
 * audio, video, locations, custom objects, replies and rich text) for the conversation held in
 * peer and hands them to the IM engine. Send methods build a Message with MessageBuilder and add
 * attributes such as XPNInfo template ids, the ENCRYPT message type, extensions or the int 1
 * attribute. Nearly all of them then funnel through sendMessageAuto or sendMessageWithPath into
 * dispatchMessageWithOrigin, which picks an uploader by content type and attaches a callback from
 * buildSendCallback. That callback updates statistics, caches and local files and reports to the
 * single SendListener; the multi-picture path builds the same callbacks but sends through
 * MessageService.sendMessages. peer, linkParser, listener and the share-origin fields are state
 * shared by every call, so switchConversation and setShareOrigin change what later sends do.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.AlipayRedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.base.model.GmicNameCardDo;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.encrypt.EncryptDegradeManager;
import com.alibaba.android.dingtalkim.imtools.DDSpaceFileUploader;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.audio.opus.Utils;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.StepNames;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageResponseParams;
import com.alibaba.wukong.im.MessageSendInfo;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.Uploader;
import com.alibaba.wukong.im.XPNInfo;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatMessageSender {
    private final static String TAG = ChatMessageSender.class.getSimpleName();
    private Handler mainHandler;
    /**
     * Wrapper around the target conversation; it is replaced only by switchConversation and is
     * read by validatePeer, the tag and group checks, dispatch and the batch picture send.
     */
    private ConversationWrapper peer;
    /**
     * Null unless ImGrayFeatures.isLinkParseEnabled() was true when the sender was constructed;
     * each use checks for null, so link parsing is simply skipped when it is absent.
     */
    private LinkMessageSender linkParser;
    /**
     * One of three share-origin values from setShareOrigin; attachShareOrigin copies them into a
     * message's extension only when all three are non-empty.
     */
    private String shareOriginId;
    private String shareOriginName;
    private String shareOriginIcon;
    /**
     * Single observer for success, upload progress and failure; it may be null, and each call site
     * checks it before calling.
     */
    private SendListener listener;

    /**
     * Events come from the callback built in buildSendCallback and from the reply methods;
     * onProgress3 is only raised below 100 percent, and only for content types 500, 501, 502, 202
     * and 254.
     */
    public interface SendListener {
        public void onSent(Message message);

        void onProgress3(Message message, int progress);

        public void onFailed(Message message, String errorCode, String errorReason);
    }

    /**
     * The link parser is created only if the gray feature is on at this moment; turning the
     * feature on or off later does not add or remove it for this sender.
     */
    public ChatMessageSender(Conversation conversation) {
        this.peer = new ConversationWrapper(conversation);
        this.mainHandler = MainHandler2.getMainHandler();
        if (ImGrayFeatures.isLinkParseEnabled()) {
            this.linkParser = new LinkMessageSender(this, conversation);
        }
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument or a null peer makes this a no-op, so it cannot fill in a sender without a
     * peer; an equal conversation keeps the existing wrapper.
     */
    public void switchConversation(Conversation conversation) {
        if (conversation != null && peer != null) {
            if (!conversation.equals(peer.getConversation())) {
                peer = new ConversationWrapper(conversation);
                if (linkParser != null) {
                    linkParser.setConversation(conversation);
                }
            }
        }
    }

    public ConversationWrapper getPeer() {
        return peer;
    }

    /**
     * Send methods call this before building messages; a missing wrapper or conversation is logged
     * with which part was absent and then raised as IllegalStateException, so callers see an
     * exception rather than a false return.
     */
    public final void validatePeer() {
        if (peer == null || peer.getConversation() == null) {
            boolean isPeerVoNull = peer == null ? true : false;
            final String errMsg = TextHelper.concat("[ChatMessageSender] doValidPeer,", isPeerVoNull ? "isPeerVo null" : "PeerVo conversation is null");

            TraceLogger2.logError("im", null, errMsg);

            throw new IllegalStateException("Invalid peer ");
        }
    }

    /**
     * CR LF pairs are replaced first and lone CR second, so "a CR LF b CR c" becomes "a LF b LF
     * c"; replacing lone CR first would turn each CR LF into two line feeds. Null or text without
     * CR is returned as is.
     */
    private String normalizeNewlines(String text) {
        if (text != null && text.contains("\r")) {
            return text.replaceAll("\\r\\n", "\n").replaceAll("\\r", "\n");
        }
        return text;
    }

    public void setShareOrigin(String shareOriginId, String shareOriginName, String shareOriginIcon) {
        this.shareOriginId = shareOriginId;
        this.shareOriginName = shareOriginName;
        this.shareOriginIcon = shareOriginIcon;
    }

    /**
     * Unlike sendTextWithExtension, this always adds the int 1 attribute that other paths add only
     * for conversations with tag 4; sendTextByMode picks this method for exactly those
     * conversations. validatePeer runs before the empty check, so a missing peer throws even for
     * empty text.
     */
    public final boolean sendText(String text, Map<Long, String> atOpenIds, Map<String, String> messageExtension, boolean isAutoSend) {
        validatePeer();

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // only normalize text message
        text = normalizeNewlines(text);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text, atOpenIds);
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
        sendWithEncryptCheck(message, messageExtension, isAutoSend);

        return true;
    }

    /**
     * Three outcomes: a conversation EncryptManager already reports as encrypted is sent without
     * the ENCRYPT type; one CryptoHelper marks as encrypted, and whose org is not fully degraded,
     * is sent as ENCRYPT; everything else is sent plain. A null message sends nothing.
     */
    private void sendWithEncryptCheck(Message message, Map<String, String> messageExtension, boolean isAutoSend) {
        if (message != null) {
            if (EncryptManager.getInstance().isConversationEncrypted(message.conversation())) {
                sendMessageWithExtension(message, messageExtension, isAutoSend, false);
            } else if (!EncryptDegradeManager.getInstance().isAllDegradedByOrg(ConversationUtils.getOrgIdOfConversation(peer.getConversation())) && CryptoHelper.getInstance().isEncryptedConversation(peer.getConversation())) {
                // Group messages that mention someone are not decided here; sendWithAtCheck looks
                // up the mentioned users first, and the return keeps the ENCRYPT send below from
                // also running.
                if (ChatUtil.isGroupChat(peer.getConversation()) && message.atOpenIds() != null && !message.atOpenIds().isEmpty()) {
                    sendWithAtCheck(message, messageExtension, isAutoSend);
                    return;
                }
                sendMessageWithExtension(message, messageExtension, isAutoSend, true);
            } else {
                sendMessageWithExtension(message, messageExtension, isAutoSend, false);
            }
        }
    }

    /**
     * The decision comes back asynchronously: the mentioned uids, minus null and 10, are loaded as
     * profiles, and the message is sent exactly once from the listener. Example: mentions {10, 42}
     * look up only 42.
     */
    private void sendWithAtCheck(final Message message, final Map<String, String> messageExtension, final boolean isAutoSend) {
        if (message != null && message.atOpenIds() != null && !message.atOpenIds().isEmpty()) {
            List<Long> userIdList = new ArrayList();
            Iterator iterator = message.atOpenIds().keySet().iterator();

            while (iterator.hasNext()) {
                Long uid = (Long) iterator.next();
                // uid is unboxed for the comparison with the int 10; null is checked first so the
                // unboxing cannot throw.
                if (uid != null && uid != 10) {
                    userIdList.add(uid);
                }
            }

            // When every key was null or 10 there is nothing to look up, and the message goes out
            // directly as ENCRYPT.
            if (userIdList.isEmpty()) {
                sendMessageWithExtension(message, messageExtension, isAutoSend, true);
            } else {
                ContactInterface.getInterfaceImpl().getUserProfileList(userIdList, new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        onResult((List<UserProfileObject>) o);
                    }

                    // Any profile with userType 5 sends the message without the ENCRYPT type; no
                    // such profile, or an empty or null list, sends it as ENCRYPT.
                    public void onResult(List<UserProfileObject> userProfileObjects) {
                        if (userProfileObjects != null && !userProfileObjects.isEmpty()) {
                            boolean isEmployee = false;
                            Iterator profileIterator = userProfileObjects.iterator();

                            while (profileIterator.hasNext()) {
                                UserProfileObject object = (UserProfileObject) profileIterator.next();
                                if (object != null && object.userType == 5) {
                                    isEmployee = true;
                                    sendMessageWithExtension(message, messageExtension, isAutoSend, false);
                                    // break stops the scan after the first match so the message is
                                    // not sent again for later profiles.
                                    break;
                                }
                            }

                            if (!isEmployee) {
                                sendMessageWithExtension(message, messageExtension, isAutoSend, true);
                            }

                        } else {
                            sendMessageWithExtension(message, messageExtension, isAutoSend, true);
                        }
                    }

                    @Override
                    public void onProgress(Object o, int progress) {
                    }

                    @Override
                    public void onException(String errCode, String errMsg) {
                        // A failed profile lookup is logged with the message id and still sends
                        // the message, as ENCRYPT, so the send is not lost.
                        TraceLogger2.logError("im", null,
                                TextHelper.concat("sendMessageCheckEncrypt getUserProfileList error, msgId:", String.valueOf(message.messageId()), ",errCode:", errCode, ",errMsg:", errMsg));
                        sendMessageWithExtension(message, messageExtension, isAutoSend, true);
                    }
                });
            }
        }
    }

    /**
     * A MessageSendInfo is created only when there is something to add. Example: sendToTeam false
     * and an empty map leave info null and the message unchanged; sendToTeam true with {a:b}
     * yields messageType ENCRYPT plus a copy of {a:b}. The map is copied, so later changes to the
     * caller's map do not reach info.extension.
     */
    private void sendMessageWithExtension(Message message, Map<String, String> messageExtension, boolean isAutoSend, boolean sendToTeam) {
        if (message != null) {
            MessageSendInfo info = null;
            if (sendToTeam) {
                info = new MessageSendInfo();
                info.messageType = Message.MessageType.ENCRYPT;
            }
            if (messageExtension != null && !messageExtension.isEmpty()) {
                if (info == null) {
                    info = new MessageSendInfo();
                }
                info.extension = new HashMap<>(messageExtension);
            }
            message = info != null ? IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info) : message;
            sendMessageAuto(message, false, isAutoSend);
        }
    }

    public final boolean sendTextWithAt(String text, Map<Long, String> atOpenIds, boolean isAutoSend) {
        return sendTextWithExtension(text, atOpenIds, null, isAutoSend);
    }

    /**
     * Same flow as sendText without the int 1 attribute; encryption and the extension map are
     * applied in sendWithEncryptCheck.
     */
    public final boolean sendTextWithExtension(String text, Map<Long, String> atOpenIds, Map<String, String> messageExtension, boolean isAutoSend) {
        validatePeer();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // only normalize text message
        text = normalizeNewlines(text);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text, atOpenIds);
        sendWithEncryptCheck(message, messageExtension, isAutoSend);
        return true;
    }

    /**
     * Builds but does not send. Returns null when title or text is empty, which sendReplyWithNick
     * checks for; otherwise the @ ids are merged into the markdown message.
     */
    public final Message buildRobotMarkdown(HashMap<Long, String> atOpenIds, String title, String text, Map<String, String> extension, Map<String, AuthMediaParam> mediaInfo) {
        Message message = null;
        validatePeer();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
            MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
            Message originMessage = builder.buildRobotMarkdownMessage(text, title, extension, mediaInfo);
            message = builder.appendAtOpenIdInfo(originMessage, atOpenIds);
        }
        return message;
    }

    /**
     * Takes text before title, the reverse of buildRobotMarkdown; returns null under the same
     * empty check.
     */
    public Message buildRobotMarkdownEx(HashMap<Long, String> atOpenIds, String text, String title, String btnOrientation, List<MessageContent.RobotMarkdownExContent.BtnDes> btns, String hideAvatar, String singleTitle,
                                        String singleBtnUrl, Map<String, String> extension, Map<String, AuthMediaParam> mediaInfo) {
        Message message = null;
        validatePeer();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
            MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
            Message originMessage = builder.buildRobotMarkdownExMessage(text, title, btnOrientation, btns, hideAvatar, singleTitle, singleBtnUrl, extension, mediaInfo);
            message = builder.appendAtOpenIdInfo(originMessage, atOpenIds);
        }
        return message;
    }

    public final void sendRobotMarkdownEx(HashMap<Long, String> atOpenIds, String text, String title,
                                          String btnOrientation, List<MessageContent.RobotMarkdownExContent.BtnDes> btns, String hideAvatar,
                                          String singleTitle,
                                          String singleBtnUrl,
                                          Map<String, String> extension,
                                          Map<String, AuthMediaParam> mediaInfo) {
        // A null build result sends nothing and reports nothing to the listener.
        Message message = buildRobotMarkdownEx(atOpenIds, text, title, btnOrientation, btns, hideAvatar, singleTitle, singleBtnUrl, extension, mediaInfo);
        if (message != null) {
            sendMessageAuto(message, false, false);
        }
    }


    public final boolean sendTextPlain(String text, Map<Long, String> atOpenIds) {
        return sendTextByMode(text, atOpenIds, null);
    }

    /**
     * Conversations with tag 4 go through sendText, which adds the int 1 attribute; all others
     * through sendTextWithExtension. isAutoSend is false on both paths.
     */
    public final boolean sendTextByMode(String text, Map<Long, String> atOpenIds, Map<String, String> messageExtension) {
        return isTagConversation() ? sendText(text, atOpenIds, messageExtension, false) : sendTextWithExtension(text, atOpenIds, messageExtension, false);
    }

    /**
     * Link parsing is tried only when the parser exists and nobody is mentioned. A URL found by
     * processText replaces the whole text with a link message carrying source_from 1 and
     * source_url, which the link branch of dispatchMessageWithOrigin checks for; otherwise the
     * text is sent normally.
     */
    public final boolean sendTextOrLink(String text, Map<Long, String> atOpenIds, Map<String, String> messageExtension) {
        if (linkParser != null && (atOpenIds == null || atOpenIds.isEmpty())) {
            String oriUrl = linkParser.processText(text);
            if (!TextUtils.isEmpty(oriUrl)) {
                Map<String, String> extension = new HashMap<>();
                extension.put("source_from", "1");
                extension.put("source_url", oriUrl);
                Message message = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(oriUrl, "", "", "", extension);
                sendLinkedMessage(message, oriUrl, null, false);
                return true;
            }
        }
        return sendTextByMode(text, atOpenIds, messageExtension);
    }

    public final void sendLocalFile(final String localFilePath) {
        // Encryption is allowed and overwrite is false.
        sendLocalFileAsync(localFilePath, false, false);
    }

    /**
     * Reading and uploading the file must not run on the main looper, so on the main thread the
     * work is started through ToastUtils5.createThread; on any other thread it runs inline. The
     * boolean result of the upload is discarded either way.
     */
    public final void sendLocalFileAsync(final String localFilePath, final boolean sendByNonEncrypt, final boolean overwrite) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils5.createThread("ChatMessageSender.sendLocalFileThroughSpace").start(new Runnable() {
                @Override
                public void run() {
                    uploadLocalFileToSpace(localFilePath, sendByNonEncrypt, overwrite);
                }
            });
        } else {
            uploadLocalFileToSpace(localFilePath, sendByNonEncrypt, overwrite);
        }
    }

    /**
     * Same threading rule as sendLocalFileAsync, but builds a custom 6000 message through
     * uploadFileMessage instead of a space message.
     */
    public final void sendLocalFileByMode(final String localFilePath, final boolean sendByNonEncrypt) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils5.createThread("ChatMessageSender.sendLocalFileThroughSpace").start(new Runnable() {
                @Override
                public void run() {
                    uploadFileMessage(localFilePath, sendByNonEncrypt);
                }
            });
        } else {
            uploadFileMessage(localFilePath, sendByNonEncrypt);
        }
    }

    /**
     * Returns false for an empty path before validatePeer runs. Image files in conversations where
     * encryption is enabled and not bypassed are sent as encrypted images with EXIF orientation
     * and bounds read from the file; every other file becomes a custom message built with code
     * 6000.
     */
    private final boolean uploadFileMessage(String localFilePath, boolean sendByNonEncrypt) {
        if (TextUtils.isEmpty(localFilePath)) {
            return false;
        }
        validatePeer();
        File fileObj = new File(localFilePath);
        // in encrypted conversations image files are sent as encrypted images
        if (!sendByNonEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation())
                && SpaceInterface.getInterfaceImpl().isImageFile(SpaceInterface.getInterfaceImpl().getFileExtension(fileObj.getName(), ""))) {
            int orientation = readOrientation(fileObj);
            ChatImageLoader.ImageSize imageSize = readImageSize(fileObj);
            return sendEncryptImage(fileObj, fileObj.getName(), 1, imageSize, orientation);
        } else {
            CustomFileDo customFileDo = new CustomFileDo();
            customFileDo.mFileName = fileObj.getName();
            // The size is stored as a decimal string; File.length() gives 0 for a missing file, so
            // a missing file is still sent with size 0.
            customFileDo.mFileSize = String.valueOf(fileObj.length());
            customFileDo.mMediaId = localFilePath;
            // The flag is the string true or false and uses the same encryption condition as the
            // image branch, so non-image files in encrypted conversations are marked true.
            customFileDo.mIsEncrypt = String.valueOf(!sendByNonEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation()));
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(6000, 6000, "url", 0L, DoUtils.Do2StringMap(customFileDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            // Conversations with tag 4 get XPN template 1 here; other conversations get an empty
            // MessageSendInfo.
            if (isTagConversation()) {
                info.xpnInfo = new XPNInfo();
                info.xpnInfo.templateId = 1;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
            return true;
        }
    }

    /**
     * Returns false when the path is empty, when genLocalFileSpaceDo gives null, or when the size
     * is 0 or less. spaceType picks the content code: 502 when encryption applies, 501 for
     * non-group conversations and 500 for groups.
     */
    private final boolean uploadLocalFileToSpace(final String localFilePath, boolean sendByNonEncrypt, boolean overwrite) {
        if (TextUtils.isEmpty(localFilePath)) {
            return false;
        }
        validatePeer();

        final SpaceDo spaceDo = SpaceInterface.getInterfaceImpl().genLocalFileSpaceDo(localFilePath);
        if (spaceDo == null) {
            return false;
        }

        // An empty file is refused with a toast naming it; the toast is posted to the main handler
        // because this method may run on a worker thread.
        if (spaceDo.fileSize <= 0) {
            MainHandler2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_upload_empty_file, spaceDo.fileName));
                }
            });
            return false;
        }

        if (!sendByNonEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation())) {
            spaceDo.spaceType = 502;
            // Images in an encrypted conversation leave here as encrypted images, so the spaceType
            // 502 set just above is not used for them.
            if (SpaceInterface.getInterfaceImpl().isImageFile(spaceDo.fileType)) {
                File fileObj = new File(localFilePath);
                int orientation = readOrientation(fileObj);
                ChatImageLoader.ImageSize imageSize = readImageSize(fileObj);
                return sendEncryptImage(fileObj, spaceDo.fileName, 1, imageSize, orientation);
            }
        } else if (!isGroupPeer()) {
            spaceDo.spaceType = 501;
        } else {
            spaceDo.spaceType = 500;
        }
        MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(spaceDo.spaceType, spaceDo.spaceType, "url", 0L, DoUtils.Do2StringMap(spaceDo));
        Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);

        MessageSendInfo info = new MessageSendInfo();
        if (isTagConversation()) {
            info.xpnInfo = new XPNInfo();
            info.xpnInfo.templateId = 1;
        }
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
        // The overwrite choice travels with the message in its memory cache as the string true or
        // false under sp_uploadOverWrite.
        message.putMemoryCache("sp_uploadOverWrite", String.valueOf(overwrite));

        sendMessageAuto(message, false, false);
        return true;
    }

    public final void sendThirdPartyDo(Object entity) {
        // Type 0 and the url flag; an OADo sent this way gets code 301.
        sendThirdPartyDoWithType(entity, 0, "url");
    }

    /**
     * The runtime class of entity picks the branch; each branch turns the object into a string map
     * with DoUtils.Do2StringMap and builds custom content with that branch's code. null or any
     * other class sends nothing, and no branch calls validatePeer. An empty flag falls back to
     * url.
     */
    public final void sendThirdPartyDoWithType(Object entity, int type, String flag) {

        flag = TextUtils.isEmpty(flag) ? "url" : flag;
        if (entity instanceof MailDo) {
            MailDo mailDo = (MailDo) entity;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(400, 400, flag, 0L, DoUtils.Do2StringMap(mailDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            info.xpnInfo = new XPNInfo();
            if (isTagConversation()) {
                // Tag 4 conversations use template 1; every other conversation uses template 4.
                info.xpnInfo.templateId = 1;
            } else {
                info.xpnInfo.templateId = 4;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof SpaceDo) {
            SpaceDo spaceDo = (SpaceDo) entity;
            // The object's own spaceType is used, with 0 mapped to 500. Example: spaceType 0 gives
            // code 500, while 502 stays 502.
            int spaceMsgType = spaceDo.spaceType == 0 ? 500 : spaceDo.spaceType;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(spaceMsgType, spaceMsgType, flag, 0L, DoUtils.Do2StringMap(spaceDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            if (isTagConversation()) {
                info.xpnInfo = new XPNInfo();
                info.xpnInfo.templateId = 1;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof SpaceLinkDo) {
            SpaceLinkDo spaceLinkDo = (SpaceLinkDo) entity;
            int spaceMsgType = 504;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(spaceMsgType, spaceMsgType, flag, 0L, DoUtils.Do2StringMap(spaceLinkDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            if (isTagConversation()) {
                info.xpnInfo = new XPNInfo();
                info.xpnInfo.templateId = 1;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof NamecardDo) {
            NamecardDo namecard = (NamecardDo) entity;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(600, 600, flag, 0L, DoUtils.Do2StringMap(namecard));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            info.xpnInfo = new XPNInfo();
            // Template 1 for tag 4, 3 for group conversations and 2 for the rest.
            if (isTagConversation()) {
                info.xpnInfo.templateId = 1;
            } else if (isGroupPeer()) {
                info.xpnInfo.templateId = 3;
            } else {
                info.xpnInfo.templateId = 2;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof AnnounceMessageDo) {
            AnnounceMessageDo announceMsg = (AnnounceMessageDo) entity;
            // No MessageSendInfo is attached here, so this message gets no XPN template, even in
            // tag 4 conversations.
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(
                    700, 700, flag,
                    0L, DoUtils.Do2StringMap(announceMsg));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof OADo) {
            OADo oaDo = (OADo) entity;
            // Only type 300 keeps 300; any other value, including the 0 that sendThirdPartyDo
            // passes, gives 301.
            int messageContentType = type == 300 ? 300 : 301;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(messageContentType, messageContentType, flag, 0L, DoUtils.Do2StringMap(oaDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof AlipayRedPacketsMessageBodyDo) {
            AlipayRedPacketsMessageBodyDo afiRedDo = (AlipayRedPacketsMessageBodyDo) entity;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(904, 904, flag, 0L, DoUtils.Do2StringMap(afiRedDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            info.xpnInfo = new XPNInfo();
            // Outside tag 4 conversations the push alert is a string resource, the current user's
            // nick, a colon and the red packet title joined together.
            if (isTagConversation()) {
                info.xpnInfo.templateId = 1;
            } else {
                info.xpnInfo.alertContent = TextHelper.concat(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.alipay_repackets_xpn_normal),
                        UserEngineInterface.getInterfaceImpl().getCurrentNick(), ":", afiRedDo.title);
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof LuckyTimeRedPacketsPlanDo) {
            LuckyTimeRedPacketsPlanDo luckyTimeRedPacketsPlanDo = (LuckyTimeRedPacketsPlanDo) entity;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(906, 906, flag, 0L, DoUtils.Do2StringMap(luckyTimeRedPacketsPlanDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            if (isTagConversation()) {
                info.xpnInfo = new XPNInfo();
                info.xpnInfo.templateId = 1;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof MiniAppDo) {
            MiniAppDo miniAppDo = (MiniAppDo) entity;
            // The mini-app object goes through MessageUtils.buildMiniAppMarkdown before it is
            // turned into a map, so whatever that call sets on it is included in the message.
            MessageUtils.buildMiniAppMarkdown(miniAppDo);
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(1203, 1203, flag, 0L, DoUtils.Do2StringMap(miniAppDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            if (isTagConversation()) {
                info.xpnInfo = new XPNInfo();
                info.xpnInfo.templateId = 1;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        } else if (entity instanceof GmicNameCardDo) {
            GmicNameCardDo gmicNameCardDo = (GmicNameCardDo) entity;
            MessageContent content = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(1800, 1800, flag, 0L, DoUtils.Do2StringMap(gmicNameCardDo));
            Message message = IMEngine.getIMService(MessageBuilder.class).buildMessage(content);
            MessageSendInfo info = new MessageSendInfo();
            if (isTagConversation()) {
                info.xpnInfo = new XPNInfo();
                info.xpnInfo.templateId = 1;
            }
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
            sendMessageAuto(message, false, false);
        }
    }

    /**
     * Returns false only for an empty url and does not call validatePeer. url is passed as the
     * local path with deleteSource true, so when the callback reaches 100 percent for content type
     * 5 it caches that file as the image and then deletes it.
     */
    public final boolean sendGeoMessage(String url, double latitude, double longitude, String locationName) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Message message = IMEngine.getIMService(MessageBuilder.class).buildGeoMessage(url, latitude, longitude, locationName);
        MessageSendInfo info = new MessageSendInfo();
        info.xpnInfo = new XPNInfo();
        // Template 1 for tag 4, 6 for group conversations and 5 for the rest.
        if (isTagConversation()) {
            info.xpnInfo.templateId = 1;
        } else if (isGroupPeer()) {
            info.xpnInfo.templateId = 6;
        } else {
            info.xpnInfo.templateId = 5;
        }
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
        dispatchMessage(message, false, false, url, null, true);
        return true;
    }

    public final boolean sendLinkMessage(String url, String title, String text, String picUrl, boolean isAutoSend) {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(url, title, text, picUrl);
        // Scene code 4 is set only when a wrapper exists but holds no conversation.
        if (peer != null && peer.getConversation() == null) {
            MessageSceneHelper.setSceneCode(message, "4");
        }
        return sendLinkedMessageInternal(message, url, picUrl, isAutoSend);
    }

    public final boolean sendLinkedMessage(Message message, String url, String picUrl, boolean isAutoSend) {
        // Returns false unless the message holds LinkedContent and the url is non-empty;
        // sendTextOrLink uses this for the message it builds from a parsed URL.
        if (message == null || !(message.messageContent() instanceof MessageContent.LinkedContent) || TextUtils.isEmpty(url)) {
            return false;
        }
        return sendLinkedMessageInternal(message, url, picUrl, isAutoSend);
    }

    public final boolean sendLinkedNonMenuMessage(String url, String title, String text, String picUrl, boolean isAutoSend) {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildLinkedNonMenuMessage(url, title, text, picUrl);
        return sendLinkedMessageInternal(message, url, picUrl, isAutoSend);
    }

    /**
     * The reaction_card local extension is set only outside tag 4 conversations, and only when
     * reaction cards are enabled and the url supports comments. The picture url is passed as the
     * local path only when it is a local file, so the link branch of the progress callback caches
     * only local pictures.
     */
    private boolean sendLinkedMessageInternal(Message message, String url, String picUrl, boolean isAutoSend) {
        if (!isTagConversation() && ChatUtil.isReactionCardEnabled(peer.getConversation()) && ChatUtil.isUrlCommentSupported(url)) {
            message.updateLocalExtension("reaction_card", "1");
        }

        if (isTagConversation()) {
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
        }
        if (ToastUtils5.isLocalFileUrl(picUrl)) {
            sendMessageInternal(message, false, isAutoSend, picUrl);
        } else {
            sendMessageInternal(message, false, isAutoSend, null);
        }
        return true;
    }

    public final boolean sendLinkMessageWithThumb(String url, String title, String text, byte[] thumbnail, boolean isAutoSend) {
        String picurl = saveThumbnail(thumbnail);
        return sendLinkMessage(url, title, text, picurl, isAutoSend);
    }

    /**
     * Returns null for null or undecodable bytes; otherwise the bitmap is written as PNG into the
     * share directory and the file's absolute path is returned. The bitmap is recycled once on
     * either the normal or the throwing path, unless DoraemonSwitch forbids recycling.
     */
    private String saveThumbnail(byte[] thumbnail) {
        String linkurl = null;
        if (thumbnail != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
            if (bitmap != null) {
                try {
                    // The file name comes from the current time to the millisecond; a file already
                    // there with the same name is deleted first.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    File file = new File(ShareFileUtils.getShareDir(), formatter.format(new Date()) + ".jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    BufferedOutputStream bos = null;

                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        IOUtils.close(bos);
                    }
                    linkurl = file.getAbsolutePath();
                } catch (Throwable t) {
                    if (bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                        bitmap.recycle();
                    }
                    throw t;
                }
            }
            if (bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
                bitmap.recycle();
            }
        }
        return linkurl;
    }

    public final boolean sendNonMenuLinkWithThumb(String url, String title, String text, byte[] thumbnail, boolean isAutoSend) {
        String picurl = saveThumbnail(thumbnail);
        return sendLinkedNonMenuMessage(url, title, text, picurl, isAutoSend);
    }

    private boolean isTagConversation() {
        // Conversation tag 4 is the case that gets the int 1 attribute or XPN template 1
        // throughout this class.
        return peer != null && isTagged(peer.getConversation());
    }

    public static boolean isTagged(Conversation c) {
        return c != null && c.tag() == 4;
    }

    public static boolean isTaggedMessage(Message msg) {
        return msg != null && msg.conversation() != null && msg.conversation().tag() == 4;
    }

    /**
     * Conversation type 2 selects the group XPN templates and spaceType 500.
     */
    public boolean isGroupPeer() {
        return peer != null && peer.getConversation() != null && peer.getConversation().type() == 2;
    }

    public final boolean sendTextWithSms(String text, Map<Long, String> atOpenIds) {
        validatePeer();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // only normalize text message
        text = normalizeNewlines(text);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text, atOpenIds);
        // sendSMSOnFailed true makes the callback's onSuccess pass the message id to
        // sendMessageBySms, which acts only in single chats.
        sendMessage(message, true);
        return true;
    }

    /**
     * deleteSource true lets the image branch of the progress callback delete the file at path
     * once it has been cached at 100 percent.
     */
    public final boolean sendImage(String path, int from, long fileLen, int orientation, boolean deleteSource) {
        validatePeer();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(path, null, fileLen, from, orientation, path);

        if (isTagConversation()) {
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
        }
        dispatchMessage(message, false, false, path, null, deleteSource);
        return true;
    }

    public final boolean sendPictureWithOrigin(String filename, String origin, int kind) {
        return sendPictureFile(filename, origin, kind, false);
    }

    public final void sendPictures(List<KeyValueEntry> photoList) {
        sendPictureList(photoList, false);
    }

    /**
     * Returns null for a null file. Width and height are 0 without a size. A thumbnail is made
     * only with the gray feature on, using the long-image variant for super-long images, and is
     * dropped at 10240 bytes or more so the builder without a thumbnail is used. Example: a
     * 9000-byte thumbnail is kept, a 12000-byte one is dropped.
     */
    private Message buildEncryptImageMessage(File fileObj, String originName, int kind, ChatImageLoader.ImageSize imageSize, int orientation) {
        if (fileObj == null) {
            return null;
        }
        String localPath = fileObj.getAbsolutePath();
        String fileType = FileUtils4.getFileType(localPath);
        int width = imageSize != null ? imageSize.getWidth() : 0;
        int height = imageSize != null ? imageSize.getHeight() : 0;
        byte[] thumbBytes = null;
        if (ImGrayFeatures.isEncryptImageThumbEnabled()) {
            thumbBytes = ImageUtils.isSuperLongImage(width, height) ? Compressor.getInstance().compressToBytes(localPath, 120, 0.8f, true, true) : Compressor.getInstance().compressToBytesDefault(localPath, 120, 0.8f);
            thumbBytes = (thumbBytes != null && thumbBytes.length >= 10240) ? null : thumbBytes;
        }
        Message message = thumbBytes != null ? IMEngine.getIMService(MessageBuilder.class).buildEncryptImageMessage(localPath, fileObj.length(), originName, fileType, kind, width, height, orientation, null, 1, thumbBytes) : IMEngine.getIMService(MessageBuilder.class).buildEncryptImageMessage(localPath, fileObj.length(), originName, fileType, kind, width, height, orientation);
        return message;
    }

    /**
     * Returns null for a null file or an empty picturePath. Either check sets the
     * k_upload_super_huge_image extension, which later makes the send use SuperHugeImageUploader:
     * the feature switch plus ImageUtils.isOversizedFileSize, or the attachment gray feature plus
     * a file that is not super-long and is at least the configured limit.
     */
    private Message buildImageMessage(File fileObj, ChatImageLoader.ImageSize imageSize, String picturePath, String originPath, int kind, int orientation) {
        if (fileObj == null || TextUtils.isEmpty(picturePath)) {
            return null;
        }
        long fileLen = fileObj.length();
        boolean isSuperLongImage = false;
        isSuperLongImage = imageSize != null ? ImageUtils.isSuperLongImage(imageSize.getWidth(), imageSize.getHeight()) : isSuperLongImage;
        boolean isSuperHugeImage = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_super_huge_image")
                && ImageUtils.isOversizedFileSize(fileLen, imageSize);
        boolean isImageWithAttachment = false;
        if (ImGrayFeatures.isImageWithAttachmentEnabled()) {
            isImageWithAttachment = !isSuperLongImage
                    && fileLen >= ImGrayFeatures.getImageAttachmentLimitSize();
        }
        // 上传供应用超大图的附加参数
        Map<String, String> extension = null;
        if (isSuperHugeImage || isImageWithAttachment) {
            extension = new ConcurrentHashMap<>();
            extension.put("k_upload_super_huge_image", "1");
        }
        byte[] thumbBytes = null;
        // 大于1m的图片且开启“发送带缩略图的图片”开关才生成缩略图
        if (fileLen >= 1048576L
                && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_image_with_thumbnail")
                && !GifThumbnailHelper.shouldSkipThumbnail(picturePath)) {
            thumbBytes = isSuperLongImage ? Compressor.getInstance().compressToBytes(picturePath, 120, 0.8f, true, true) : Compressor.getInstance().compressToBytesDefault(picturePath, 120, 0.8f);
            thumbBytes = (thumbBytes != null && thumbBytes.length >= 10240) ? null : thumbBytes;
        }
        Message message = thumbBytes != null ? IMEngine.getIMService(MessageBuilder.class).buildImageMessage(fileObj.getAbsolutePath(), null, ToastUtils5.getFileName(originPath), fileLen, kind, orientation, 1, thumbBytes, extension, originPath) : IMEngine.getIMService(MessageBuilder.class).buildImageMessage(fileObj.getAbsolutePath(), ToastUtils5.getFileName(originPath), fileLen, kind, orientation, extension, originPath);

        return message;
    }

    /**
     * A single entry takes the single-picture path. Several entries are built into messages sent
     * by one sendMessages call, where callbacks index i belongs to messages index i. Because these
     * messages bypass dispatchMessageWithOrigin, attachShareOrigin and the uploader choice are
     * repeated here.
     */
    private final void sendPictureList(List<KeyValueEntry> photoList, boolean sendByNonEncrypt) {
        if (photoList == null || photoList.isEmpty()) {
            return;
        }

        // 单图使用老的逻辑走
        if (photoList.size() == 1) {
            KeyValueEntry entry = photoList.get(0);
            sendPictureWithOrigin(entry.key, entry.value, entry.kind);
            return;
        }

        // image checked, package into a list
        List<Message> messages = new ArrayList<>(photoList.size());
        List<Callback<Message>> callbacks = new ArrayList<>(photoList.size());
        // Read once for the whole batch; the loop reuses it instead of asking per picture.
        boolean isOpenEncrypt = EncryptManager.getInstance().isConversationEncrypted(peer.getConversation());
        for (KeyValueEntry entry : photoList) {
            String filename = entry.key;
            if (TextUtils.isEmpty(filename)) {
                return;
            }

            validatePeer();

            File fileObj = new File(filename);
            if (!fileObj.exists()) {
                TraceLogger2.logError("im", "ChatMessageSender", "sendPicture:file is null");
                return;
            }

            String localFilePath = fileObj.getAbsolutePath();

            Message message = null;
            // Files of 26214400 bytes (25 MiB) or more are sent on their own as local files and
            // add nothing to the batch lists.
            if (fileObj.length() >= 26214400L) {
                sendLocalFile(localFilePath);
            } else {
                String origin = entry.value;
                int kind = entry.kind;
                int orientation = readOrientation(fileObj);
                ChatImageLoader.ImageSize imageSize = readImageSize(fileObj);

                // Encrypted image messages are built only if the conversation is not already
                // encrypted per EncryptManager, the caller has not bypassed encryption,
                // CryptoHelper has encryption enabled and the file type can be encrypted.
                if (!isOpenEncrypt && !sendByNonEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation())
                        && FileUtils4.isEncryptableFile(filename)) {
                    TraceLogger2.logError("im", "ChatMessageSender", "sendEncryptPicture");
                    message = buildEncryptImageMessage(fileObj, ToastUtils5.getFileName(origin), kind, imageSize, orientation);
                } else {
                    message = buildImageMessage(fileObj, imageSize, filename, origin, kind, orientation);
                }
            }

            if (message != null) {
                if (isTagConversation()) {
                    message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
                }
                attachShareOrigin(message, localFilePath, null);

                // Mirrors the uploader choice in dispatchMessageWithOrigin: 203 uses
                // EncryptImageUploader, image types 2 and 251 use an uploader from their extension
                // flags, and anything else gets null.
                int type = message.messageContent().type();
                Uploader preSendIfNeeded = null;
                if (type == 203) {
                    preSendIfNeeded = new EncryptImageUploader();
                } else if (type == 2 || type == 251) {
                    Map<String, String> imageExt = ((MessageContent.ImageContent) message.messageContent()).getExtension();
                    if (imageExt != null && "1".equals(imageExt.get("is_3rd_emotion"))) {
                        preSendIfNeeded = new DynamicEmotionUploader();
                    } else if (imageExt != null && "1".equals(imageExt.get("k_upload_super_huge_image"))) {
                        preSendIfNeeded = new SuperHugeImageUploader();
                    }
                }
                message.setUploader(preSendIfNeeded);
                // The callback keeps the file (deleteSource false) and has no auto-send timing.
                Callback callback = buildSendCallback(message, false, false, localFilePath, null, false);
                messages.add(message);
                callbacks.add(callback);
            }
        }
        // cid stays null when the wrapper holds no conversation.
        String cid = null;
        Conversation c = peer.getConversation();
        if (c != null) {
            cid = c.conversationId();
        }
        IMEngine.getIMService(MessageService.class).sendMessages(messages, cid, null, new SendNameAppenderImpl(), callbacks);
    }

    /**
     * Returns false for an empty name or a missing file. Files of 25 MiB or more go through
     * sendLocalFile; otherwise an encrypted image is sent under the same four conditions as in
     * sendPictureList, or a normal image message.
     */
    public final boolean sendPictureFile(String filename, String origin, int kind, boolean sendByNonEncrypt) {

        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        validatePeer();
        File fileObj = new File(filename);
        if (!fileObj.exists()) {
            TraceLogger2.logError("im", "ChatMessageSender", "sendPicture:file is null");
            return false;
        }

        if (fileObj.length() >= 26214400L) {
            sendLocalFile(fileObj.getAbsolutePath());
        } else {
            boolean isOpenEncrypt = EncryptManager.getInstance().isConversationEncrypted(peer.getConversation());
            int orientation = readOrientation(fileObj);
            ChatImageLoader.ImageSize imageSize = readImageSize(fileObj);

            if (!isOpenEncrypt && !sendByNonEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation())
                    && FileUtils4.isEncryptableFile(filename)) {
                TraceLogger2.logError("im", "ChatMessageSender", "sendEncryptPicture");
                return sendEncryptImage(fileObj, ToastUtils5.getFileName(origin), kind, imageSize, orientation);
            }

            Message message = buildImageMessage(fileObj, imageSize, filename, origin, kind, orientation);
            if (isTagConversation()) {
                message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
            }
            // Path-only send: deleteSource is false, so the original picture stays on disk after
            // upload.
            sendMessageWithPath(message, false, fileObj.getAbsolutePath());
        }
        return true;
    }

    private final boolean sendEncryptImage(File file, String fileName, int kind, ChatImageLoader.ImageSize imageSize, int orientation) {
        if (file == null) {
            return false;
        }
        Message message = buildEncryptImageMessage(file, fileName, kind, imageSize, orientation);
        if (isTagConversation()) {
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
        }
        sendMessageWithPath(message, false, file.getAbsolutePath());
        return true;
    }

    public final boolean sendVideo(String path, long size, long duration, int width, int height, String thumbnail) {
        return sendVideoWithAuth(path, null, size, duration, width, height, thumbnail, null, false);
    }

    /**
     * An empty path shows a toast and returns false before validatePeer. The encrypted branch here
     * checks only CryptoHelper and the file type. XPN templates are 1 for tag 4, 8 for groups and
     * 7 otherwise; the thumbnail travels as path2 and sendOrigin reaches VideoCompressor in
     * dispatch.
     */
    public final boolean sendVideoWithAuth(String path, String authMediaId, long size, long duration, int width, int height, String thumbnail, String pictureAuthMediaId, boolean sendOrigin) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils5.showToast(AppResources11.StringIds.dt_im_video_url_null);
            return false;
        }

        validatePeer();
        if (CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation()) && FileUtils4.isEncryptableFile(path)) {
            return sendEncryptVideo(path, size, duration, width, height, thumbnail, sendOrigin);
        }

        Message message = IMEngine.getIMService(MessageBuilder.class).buildCommonVideoMessage(path, authMediaId, size, VideoUtils.getEncodedFileName(path), "mp4", duration, width, height, thumbnail, pictureAuthMediaId, path);
        MessageSendInfo info = new MessageSendInfo();
        info.xpnInfo = new XPNInfo();
        if (isTagConversation()) {
            info.xpnInfo.templateId = 1;
        } else if (isGroupPeer()) {
            info.xpnInfo.templateId = 8;
        } else {
            info.xpnInfo.templateId = 7;
        }
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
        dispatchMessageWithOrigin(message, false, false, path, thumbnail, false, sendOrigin);
        return true;
    }

    private final boolean sendEncryptVideo(String path, long size, long duration, int width, int height, String thumbnail, boolean sendOrigin) {
        // Same templates and dispatch arguments as the plain video path, but built as an encrypted
        // common video.
        Message message = IMEngine.getIMService(MessageBuilder.class).buildEncryptCommonVideoMessage(path, size, VideoUtils.getEncodedFileName(path), "mp4", duration, width, height, thumbnail);
        MessageSendInfo info = new MessageSendInfo();
        info.xpnInfo = new XPNInfo();
        if (isTagConversation()) {
            info.xpnInfo.templateId = 1;
        } else if (isGroupPeer()) {
            info.xpnInfo.templateId = 8;
        } else {
            info.xpnInfo.templateId = 7;
        }
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
        dispatchMessageWithOrigin(message, false, false, path, thumbnail, false, sendOrigin);
        return true;
    }

    public final boolean sendVideoWithBitrate(String path, long size, long duration, int width, int height, long bitrate, String thumbnail) {
        return sendVideoWithBitrateAuth(path, null, size, duration, width, height, bitrate, thumbnail, null);
    }

    /**
     * duration is in milliseconds and rounded up to whole seconds. Example: 1500 ms gives 1.5 and
     * then 2, while 3000 ms gives 3. The encrypted path is taken only when EncryptManager does not
     * already report encryption.
     */
    public final boolean sendVideoWithBitrateAuth(String path, String authMediaId, long size, long duration, int width, int height, long bitrate, String thumbnail, String pictureAuthMediaId) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils5.showToast(AppResources11.StringIds.dt_im_video_url_null);
            return false;
        }

        validatePeer();
        double v = duration / 1000.0;
        long second = (long) Math.ceil(v);
        boolean isOpenEncrypt = EncryptManager.getInstance().isConversationEncrypted(peer.getConversation());
        if (!isOpenEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation()) && FileUtils4.isEncryptableFile(path)) {
            // bitrate is narrowed to int for the encrypted builder.
            return sendEncryptVideoWithBitrate(path, size, second, width, height, (int) bitrate, thumbnail);
        }

        Map<String, String> params = new HashMap<>();
        params.put("duration", Long.toString(second));
        ArtifactLocator.getStatistics().ctrlClicked("chat_shortvideo_duration_click", params);

        Message message = IMEngine.getIMService(MessageBuilder.class).buildVideoMessage(path, authMediaId, size, "", second, width, height, "mp4", bitrate, thumbnail, pictureAuthMediaId, path);
        MessageSendInfo info = new MessageSendInfo();
        info.xpnInfo = new XPNInfo();
        if (isTagConversation()) {
            info.xpnInfo.templateId = 1;
        } else if (isGroupPeer()) {
            info.xpnInfo.templateId = 8;
        } else {
            info.xpnInfo.templateId = 7;
        }
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
        // deleteSource true lets the video branches of the progress callback delete the video and
        // its thumbnail after caching them for content types 202 and 254.
        dispatchMessage(message, false, false, path, thumbnail, true);
        return true;

    }

    private final boolean sendEncryptVideoWithBitrate(String path, long size, long second, int width, int height, int bitrate, String thumbnail) {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildEncryptVideoMessage(path, size, "", "mp4", second, width, height, thumbnail, bitrate);
        MessageSendInfo info = new MessageSendInfo();
        info.xpnInfo = new XPNInfo();
        if (isTagConversation()) {
            info.xpnInfo.templateId = 1;
        } else if (isGroupPeer()) {
            info.xpnInfo.templateId = 8;
        } else {
            info.xpnInfo.templateId = 7;
        }
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, info);
        dispatchMessage(message, false, false, path, thumbnail, true);
        return true;
    }

    public boolean sendEmotion(EmotionObjectWrapper emotion) {
        return sendEmotionWithListener(emotion, null);
    }

    /**
     * Returns false for a null emotion or an empty package id. Package id -11 sends a topic
     * emotion, whose resource type comes from the auth media id when auth is in use and that id is
     * non-empty, otherwise from the media id. -12 sends a GIF, and any other id goes through
     * sendEmotionMessage.
     */
    public boolean sendEmotionWithListener(EmotionObjectWrapper emotion, LocalIdCallback callback) {
        boolean result = false;
        if (emotion != null && !TextUtils.isEmpty(emotion.getEmotionPackageId())) {
            long packageId = NumberParser.parseLong(emotion.getEmotionPackageId());
            if (packageId == -11) {
                int emotionResourceType;
                if (IMEngine.INSTANCE.getAuthProvider().useAuth() && !TextUtils.isEmpty(emotion.getEmotionAuthMediaId())) {
                    emotionResourceType = QuickPraiseController.getEmotionType(emotion.getEmotionAuthMediaId());
                } else {
                    emotionResourceType = QuickPraiseController.getEmotionType(emotion.getEmotionMediaId());
                }
                result = this.sendTopicEmotion(emotion.getTopicId(), emotion.getEmotionId(), emotionResourceType, emotion.getEmotionMediaId(), emotion.getEmotionAuthMediaId(), emotion.getEmotionName(), null, callback);
            } else if (packageId == -12) {
                result = this.sendGifEmotion(emotion.getThirdPartyEmotionId(), emotion.getEmotionMediaId(), emotion.getEmotionAuthMediaId(), emotion.getThirdPartyEmotionUrl(), emotion.getThirdPartyWidth(), emotion.getThirdPartyHeight(), callback);
            } else {
                result = this.sendEmotionMessage(emotion.getEmotionPackageId(), emotion.getEmotionId(), emotion.getEmotionType(), emotion.getEmotionMediaId(), emotion.getEmotionAuthMediaId(), emotion.getThumbMediaId(), emotion.getPraiseUuid(), emotion.getEmotionName(), emotion.getPraiseType(), emotion.getPraiseUrlPrefix(), emotion.getThumbMediaId(), emotion.getPraiseTag(), emotion.getActivityComment(), emotion.getActivityUrl(), callback);
            }
        }
        return result;
    }

    public boolean sendEmotionDetail(EmotionDetailObject emotionDetail) {
        return sendEmotionDetailWithListener(emotionDetail, null);
    }

    public boolean sendEmotionDetailWithListener(EmotionDetailObject emotionDetail, LocalIdCallback callback) {
        // A null detail returns false; otherwise the package id is turned back into a string and
        // its thumb URL is passed as the local URL argument.
        return emotionDetail != null ? this.sendEmotionMessageWithTag(String.valueOf(emotionDetail.packageId), emotionDetail.emotionId, emotionDetail.type, emotionDetail.emotionMediaId, emotionDetail.authMediaId, EmotionTabHelper.getEmotionThumbUrl(emotionDetail), emotionDetail.isPraise, callback) : false;
    }

    /**
     * Any exception while building or sending is swallowed and gives false. The image source is
     * url, or the thumbnail when url is empty; is_3rd_emotion 1 makes the send use
     * DynamicEmotionUploader, and the listener gets the local id before the send starts.
     */
    public boolean sendGifEmotion(String dynamicId, String url, String authUrl, String thumbnail, int width, int height, LocalIdCallback listener) {
        ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_search_gif_send");
        validatePeer();

        boolean result = false;
        try {
            HashMap<String, String> param = new HashMap<>();
            attachContentMd5(param, url);
            param.put("p_id", String.valueOf(-12L));
            param.put("p_type", String.valueOf(2L));
            param.put("e_id", "0");
            param.put("is_3rd_emotion", "1");
            param.put("3rd_emotion_thumb", thumbnail);
            param.put("3rd_emotion_id", dynamicId);
            param.put("3rd_emotion_width", String.valueOf(width));
            param.put("3rd_emotion_height", String.valueOf(height));

            Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(
                    TextUtils.isEmpty(url) ? thumbnail : url, authUrl, null, 0L, 1, 0, param);

            if (isTagConversation()) {
                message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
            }
            if (listener != null) {
                listener.onLocalId(message.localId());
            }
            sendMessageWithPath(message, false, url);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    @Deprecated
    public boolean sendLegacyEmotion(String emotionPackageId, long emotionId, int emotionResourceType, String emotionMediaId, String emotionAuthId, String description) {
        return sendEmotionMessageWithTag(emotionPackageId, emotionId, emotionResourceType, emotionMediaId, emotionAuthId, description, 0, null);
    }

    /**
     * The click statistic is recorded before validatePeer, so it is counted even when validatePeer
     * throws. Exceptions after that are logged and give false.
     */
    public boolean sendTopicEmotion(long topicId, long emotionId, int emotionResourceType, String emotionMediaId, String emotionAuthMediaId, String emotionName, String emotionActivityComment, LocalIdCallback listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("packagename", String.valueOf(-11L));
        paramsMap.put("emotionid", String.valueOf(emotionId));
        paramsMap.put("topicId", String.valueOf(topicId));
        ArtifactLocator.getStatistics().ctrlClicked("chat_emoji_send_click", paramsMap);
        validatePeer();

        try {
            HashMap<String, String> param = new HashMap<>();
            attachContentMd5(param, emotionMediaId);
            param.put("p_id", String.valueOf(-11L));
            param.put("p_type", String.valueOf(emotionResourceType));
            param.put("e_id", String.valueOf(emotionId));
            param.put("p_t_id", String.valueOf(topicId));
            if (!TextUtils.isEmpty(emotionName)) {
                param.put("p_name", emotionName);
            }
            if (!TextUtils.isEmpty(emotionActivityComment)) {
                param.put("activity_comment", emotionActivityComment);
            }

            Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(emotionMediaId, emotionAuthMediaId, null, 0L, 1, 0, param);
            if (isTagConversation()) {
                message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
            } else {
                XPNInfo xpnInfo = new XPNInfo();
                xpnInfo.msgText = TextHelper.concat("[", "表情", "]");
                message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, xpnInfo);
            }
            if (listener != null) {
                listener.onLocalId(message.localId());
            }
            sendMessageWithPath(message, false, emotionMediaId);
            return true;
        } catch (Exception e) {
            ImLogger.logStrings(TAG, new String[]{"sendTopicEmotionMessage error, ", e.getMessage()});
        }
        return false;
    }

    /**
     * Returns false when there is no media id, no auth id string and no local origin path for the
     * stored emotion. shouldSendAsImageUrl true sends a plain image from emotionMediaId instead. A
     * package id that Long.parseLong rejects throws inside the try and ends in the logged false
     * return.
     */
    private boolean sendEmotionMessage(String emotionPackageId, long emotionId, int emotionResourceType, String emotionMediaId, String emotionAuthId, String localEmotionUrl, String praiseUuid, String emotionCustomName, int praiseType, String praiseUrlPrefix, String praiseThumbMediaId, int praiseTag, String praiseActivityComment, String praiseActivityUrl, LocalIdCallback listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("packagename", emotionPackageId);
        paramsMap.put("emotionid", Long.toString(emotionId));
        ArtifactLocator.getStatistics().ctrlClicked("chat_emoji_send_click", paramsMap);
        validatePeer();

        try {
            MediaId mediaId = MediaIdUtils.toMediaIdObj(emotionMediaId);
            MediaId authMediaId = MediaIdUtils.toMediaIdObj(emotionAuthId);
            EmotionDetailObject emotion = EmotionManager.getInstance().getEmotion(Long.parseLong(emotionPackageId), emotionId);
            String path = emotion != null ? emotion.originPath : null;
            if (mediaId == null && emotionAuthId == null && TextUtils.isEmpty(path)) {
                return false;
            }

            if (shouldSendAsImageUrl(mediaId, authMediaId, path)) {
                return this.sendImageByUrl(emotionMediaId);
            } else {
                HashMap<String, String> param = new HashMap<>();
                attachContentMd5(param, emotionMediaId);
                param.put("p_id", String.valueOf(emotionPackageId));
                param.put("e_id", String.valueOf(emotionId));
                param.put("p_type", String.valueOf(emotionResourceType));
                param.put("isPraise", String.valueOf(praiseTag));
                if (!TextHelper.isNullOrEmpty(praiseActivityComment)) {
                    param.put("activity_comment", praiseActivityComment);
                }
                if (!TextHelper.isNullOrEmpty(praiseActivityUrl)) {
                    param.put("activity_url", praiseActivityUrl);
                }
                // The pr_ praise fields and thumb are added only for package id -10.
                if (NumberParser.parseLong(emotionPackageId) == -10L) {
                    if (!TextUtils.isEmpty(praiseUuid)) {
                        param.put("pr_uuid", praiseUuid);
                    }
                    param.put("pr_type", String.valueOf(praiseType));
                    if (!TextUtils.isEmpty(praiseUrlPrefix)) {
                        param.put("pr_url", praiseUrlPrefix);
                    }
                    if (!TextUtils.isEmpty(praiseThumbMediaId)) {
                        param.put("thumb", praiseThumbMediaId);
                    }
                }

                // The stored emotion's name overrides the caller's custom name; with neither,
                // p_name is left out and the push text falls back to the fixed word.
                String btText = emotionCustomName;
                if (emotion != null) {
                    btText = emotion.name;
                }
                if (!TextUtils.isEmpty(btText)) {
                    param.put("p_name", btText);
                }
                if (TextUtils.isEmpty(btText)) {
                    btText = "表情";
                }

                Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(emotionMediaId, emotionAuthId, null, 0L, 1, 0, param);
                if (isTagConversation()) {
                    message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
                } else if (!TextUtils.isEmpty(btText)) {
                    XPNInfo xpnInfo = new XPNInfo();
                    xpnInfo.msgText = TextHelper.concat("[", "表情", "]");
                    message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, xpnInfo);
                }
                if (listener != null) {
                    listener.onLocalId(message.localId());
                }
                sendMessageWithPath(message, false, emotionMediaId);
                return true;
            }
        } catch (Exception e) {
            ImLogger.logStrings(TAG, new String[]{"sendEmotionMessage error, ", e.getMessage()});
        }
        return false;
    }

    private boolean sendEmotionMessageWithTag(String emotionPackageId, long emotionId, int emotionResourceType, String emotionMediaId, String emotionAuthId, String localEmotionUrl, int praiseTag, LocalIdCallback listener) {
        return this.sendEmotionMessage(emotionPackageId, emotionId, emotionResourceType, emotionMediaId, emotionAuthId, localEmotionUrl, null, null, 0, null, null, praiseTag, null, null, listener);
    }

    // true when there is no media id, or the local emotion file exists and is larger than 1MB
    private boolean shouldSendAsImageUrl(MediaId mediaId, MediaId authMediaId, String localPath) {
        // Example: with a media id and a 2 MiB local file this returns true, while a 500 KiB file
        // or a missing file returns false; two null ids return true whatever the path.
        if (mediaId == null && authMediaId == null) {
            return true;
        } else if (localPath == null) {
            return false;
        } else {
            File fileObj = new File(localPath);
            if (!fileObj.exists()) {
                return false;
            }
            return fileObj.length() > 1048576L;
        }
    }

    public final boolean sendImageByUrl(String url) {
        return sendImageWithListener(url, null);
    }

    /**
     * No validatePeer here; an empty url returns false without building anything. kind and
     * orientation are both 0.
     */
    public final boolean sendImageWithListener(String url, LocalIdCallback listener) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(url, null, 0L, 0, 0);
            if (isTagConversation()) {
                message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
            }
            if (listener != null) {
                listener.onLocalId(message.localId());
            }
            sendMessageWithPath(message, false, url);
            result = true;
        }
        return result;
    }

    public final boolean sendImageFile(String filename, int kind) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        validatePeer();
        File fileObj = new File(filename);
        if (fileObj.exists()) {
            int orientation = readOrientation(fileObj);
            Message message = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(fileObj.getAbsolutePath(), null, fileObj.length(), kind, orientation, fileObj.getAbsolutePath());
            // sendSMSOnFailed is true here, so a successful send in a single chat also triggers
            // sendMessageBySms.
            sendMessageWithPath(message, true, fileObj.getAbsolutePath());
            return true;
        }

        return false;
    }

    /**
     * Returns 1 for a null file, a missing tag or any EXIF failure, since
     * ExifInterface.ORIENTATION_NORMAL is 1.
     */
    private int readOrientation(File file) {
        int orientation = 1;
        if (file == null) {
            return orientation;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
        }
        return orientation;
    }

    /**
     * inJustDecodeBounds reads only the header. A file BitmapFactory cannot decode still yields an
     * ImageSize of -1 by -1, because Android sets outWidth and outHeight to -1 on error; null
     * comes back only for a null file or an exception.
     */
    private ChatImageLoader.ImageSize readImageSize(File file) {
        ChatImageLoader.ImageSize imageSize = null;
        if (file == null) {
            return imageSize;
        }

        try {
            BitmapFactory.Options optionsBGDis = new BitmapFactory.Options();
            optionsBGDis.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), optionsBGDis);
            int width = optionsBGDis.outWidth;
            int height = optionsBGDis.outHeight;
            imageSize = new ChatImageLoader.ImageSize(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageSize;
    }

    /**
     * Returns false for an empty name or a missing file. The encrypted path needs the conversation
     * not to be encrypted per EncryptManager, CryptoHelper encryption enabled and an encryptable
     * file; the path is passed on so onSuccess can map the local audio to its remote URL.
     */
    public final boolean sendAudio(String filename, long audioDuration, List<Integer> audioVolume) {

        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        validatePeer();
        File fileObj = new File(filename);
        if (!fileObj.exists()) {
            TraceLogger2.logError("im", "ChatMessageSender", "sendAudio: file is null");
            return false;
        }

        boolean isOpenEncrypt = EncryptManager.getInstance().isConversationEncrypted(peer.getConversation());
        if (!isOpenEncrypt && CryptoHelper.getInstance().isEncryptEnabled(peer.getConversation()) && FileUtils4.isEncryptableFile(filename)) {
            return sendEncryptAudio(fileObj, ToastUtils5.getFileName(fileObj.getAbsolutePath()), audioDuration, audioVolume);
        }

        Message message = IMEngine.getIMService(MessageBuilder.class).buildAudioMessage(filename, audioDuration, audioVolume);
        if (isTagConversation()) {
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
        }
        sendMessageWithPath(message, false, fileObj.getAbsolutePath());
        return true;
    }

    /**
     * The file type comes from the path and the size from File.length(); the tag 4 attribute is
     * applied as in the plain audio path.
     */
    private boolean sendEncryptAudio(File file, String fileName, long audioDuration, List<Integer> audioVolume) {
        String fileType = FileUtils4.getFileType(file.getAbsolutePath());
        Message message = IMEngine.getIMService(MessageBuilder.class).buildEncryptAudioMessage(file.getAbsolutePath(), file.length(), fileName, fileType, audioDuration, audioVolume);
        if (isTagConversation()) {
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 1);
        }
        sendMessageWithPath(message, false, file.getAbsolutePath());
        return true;
    }

    /**
     * This and the next three methods all end in dispatchMessage with no thumbnail path and
     * deleteSource false.
     */
    public void sendMessage(Message messageImpl, boolean sendSMSOnFailed) {
        sendMessageWithPath(messageImpl, sendSMSOnFailed, null);
    }

    public void sendMessageWithPath(Message messageImpl, boolean sendSMSOnFailed, String path) {
        sendMessageInternal(messageImpl, sendSMSOnFailed, false, path);
    }

    public void sendMessageAuto(Message message, boolean sendSMSOnFailed, boolean isAutoSend) {
        sendMessageInternal(message, sendSMSOnFailed, isAutoSend, null);
    }

    private void sendMessageInternal(final Message message, boolean sendSMSOnFailed, boolean isAutoSend, final String path) {
        dispatchMessage(message, sendSMSOnFailed, isAutoSend, path, null, false);
    }

    /**
     * Returns null for a null message. With all three share-origin values set, they are written
     * into the message's extension map (or a new one) and the attributes are reapplied with the
     * message's own tag. Each message that gets this far is also logged to the send trace by local
     * id.
     */
    private Message attachShareOrigin(Message message, final String path, final String path2) {
        if (message == null) {
            return null;
        }
        if (!TextUtils.isEmpty(shareOriginId) && !TextUtils.isEmpty(shareOriginName)
                && !TextUtils.isEmpty(shareOriginIcon)) {
            Map<String, String> extension = message.extension();
            if (extension == null) {
                extension = new HashMap<>();
            }
            extension.put("share_origin_id", shareOriginId);
            extension.put("share_origin_name", shareOriginName);
            extension.put("share_origin_icon", shareOriginIcon);
            // 覆盖最初的attributes
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, message.tag(), extension);
        }

        if (!TextUtils.isEmpty(path)) {
        }
        Trace traceSend = TraceLogger2.startTrace("im", DingtalkBaseConsts.TRACE_MESSAGE_SEND);
        traceSend.info(new String[]{"send msg " + message.localId()});
        traceSend.endTrace();

        return message;
    }

    private void dispatchMessage(final Message messageParam, boolean sendSMSOnFailed, boolean isAutoSend, final String path, final String path2, final boolean deleteSource) {
        dispatchMessageWithOrigin(messageParam, sendSMSOnFailed, isAutoSend, path, path2, deleteSource, false);

    }

    /**
     * Picks the send call by content type; a type matching no branch, and not an auto-translated
     * own message, uses the plain sendTo. The message with the share origin attached is what gets
     * sent.
     */
    private void dispatchMessageWithOrigin(final Message messageParam, boolean sendSMSOnFailed, boolean isAutoSend, final String path, final String path2, final boolean deleteSource, boolean sendOrigin) {
        final Message message = attachShareOrigin(messageParam, path, path2);
        Callback c = buildSendCallback(messageParam, sendSMSOnFailed, isAutoSend, path, path2, deleteSource);

        // These payment-style types, and 906 below, use passSendTo without an uploader.
        if (message.messageContent() != null &&
                (message.messageContent().type() == 900 ||
                        message.messageContent().type() == 908 ||
                        message.messageContent().type() == 901 ||
                        message.messageContent().type() == 902 ||
                        message.messageContent().type() == 905)) {
            message.passSendTo(peer.getConversation(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 202 || message.messageContent().type() == 254) {
            // 202 and 254 go through VideoCompressor, which receives sendOrigin; 206 also uses
            // SpaceUploader.
            message.sendToVideo(peer.getConversation(), new VideoCompressor(sendOrigin), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 206) {
            message.sendEncryptVideo(peer.getConversation(), new VideoCompressor(sendOrigin), new SpaceUploader(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 204 || message.messageContent().type() == 205) {
            message.sendTo(peer.getConversation(), new SpaceUploader(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 203) {
            message.sendTo(peer.getConversation(), new EncryptImageUploader(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 906) {
            message.passSendTo(peer.getConversation(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 400) {
            message.sendTo(peer.getConversation(), new CMailUploader(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 102) {

            boolean useDefaultProcess = true;
            // A link marked source_from 1 is handled specially unless source links are disabled in
            // the chat config: with the parser present, empty link text and OFFLINE status,
            // linkParser.sendLinkMessage takes over; otherwise sendMsgHasSaveToLocal is used.
            // Other links use sendTo.
            if (!IMInterface.getInterfaceImpl().getConfigModel().chatConfig.sourceLinkDisabled && message.messageContent() instanceof MessageContent.LinkedContent) {
                MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();
                Map<String, String> map = linkedContent.extension();
                if (map != null && TextUtils.equals(map.get("source_from"), "1")) {
                    useDefaultProcess = false;

                    if (linkParser != null && TextUtils.isEmpty(linkedContent.text()) && message.status() == Message.MessageStatus.OFFLINE) {
                        linkParser.sendLinkMessage(message, map.get("source_url"), linkedContent.url());
                    } else {
                        message.sendMsgHasSaveToLocal(peer.getConversation(), new SendNameAppenderImpl(), c);
                    }
                }
            }

            if (useDefaultProcess) {
                message.sendTo(peer.getConversation(), new SendNameAppenderImpl(), c);
            }
        } else if (message.messageContent().type() == 6000) {
            message.sendTo(peer.getConversation(), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 502 ||
                message.messageContent().type() == 500 ||
                message.messageContent().type() == 501 ||
                message.messageContent().type() == 503) {
            // Space file types 500 to 503 upload through DDSpaceFileUploader, built with the
            // application context.
            message.sendTo(peer.getConversation(), new DDSpaceFileUploader(DingtalkBase.getInstance().getApplication()), new SendNameAppenderImpl(), c);
        } else if (message.messageContent().type() == 2
                || message.messageContent().type() == 251) {
            // The same is_3rd_emotion and k_upload_super_huge_image checks are repeated in
            // sendPictureList, so both places must change together.
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
            Map<String, String> extension = imageContent.getExtension();
            if (extension != null && "1".equals(extension.get("is_3rd_emotion"))) {
                message.sendTo(peer.getConversation(), new DynamicEmotionUploader(), new SendNameAppenderImpl(), c);
            } else if (extension != null && "1".equals(extension.get("k_upload_super_huge_image"))) {
                message.sendTo(peer.getConversation(), new SuperHugeImageUploader(), new SendNameAppenderImpl(), c);
            } else {
                message.sendTo(peer.getConversation(), new SendNameAppenderImpl(), c);
            }
        } else if (AutoTranslateUtil.isTranslatedOwnMessage(message)) {
            // Auto-translated own messages pass a null uploader together with TextTranslateImpl.
            message.sendTo(peer.getConversation(), null, new SendNameAppenderImpl(), new TextTranslateImpl(), c);
        } else {
            message.sendTo(peer.getConversation(), new SendNameAppenderImpl(), c);
        }
    }

    /**
     * Captures the send arguments for the three callbacks. The start time is taken only for auto
     * sends, since only they compute the private tag delta.
     */
    private Callback buildSendCallback(final Message messageParam, final boolean sendSMSOnFailed, final boolean isAutoSend, final String path, final String path2, final boolean deleteSource) {
        final Message message = messageParam;
        final long start = isAutoSend ? System.currentTimeMillis() : 0l;
        final Callback c = new Callback<Message>() {

            @Override
            public void onSuccess(Message message) {
                // The message passed to onSuccess shadows the captured one; the type-specific work
                // below uses the passed message.
                int type = message.messageContent().type();

                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                if (type == 1) {
                    statistics.endOffLineDurationStatistics("sendText");
                    statistics.endDurationStatistics("DD", "sendText", "totalTime");

                    // 文本消息翻译扩展处理
                    Map<String, String> localExtras = message.localExtras();
                    if (localExtras != null) {
                        String trStatus = localExtras.get("translate_rpc_status");
                        if ("translate_rpc_status_failed".equals(trStatus)) {
                            // A failed translation status is cleared 2000 ms later on the main
                            // handler by setting it to an empty string and saving the local
                            // extras.
                            MainHandler2.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 2s后清除翻译状态
                                    localExtras.put("translate_rpc_status", "");
                                    message.updateLocalExtras(localExtras);
                                }
                            }, 2000L);
                        }
                    }

                    if (message.atOpenIds() != null && message.atOpenIds().size() > 0) {
                        // A read-guide message is sent only when the message mentions someone and
                        // the current user is its sender.
                        if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                            AtMeSpanUtils.sendReadGuideMessage(message.conversation());
                        }
                    }
                } else if (type == 3 || type == 252) {
                    // After an audio send the local path is mapped to the remote media URL, as
                    // OPUS_OGG for Opus files and COMMON otherwise; failures are only printed.
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            AudioMagicianEx audioMagician = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
                            MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message.messageContent();
                            String mediaUrl = MediaUrlUtils.getMediaUrl(audioContent, message);
                            if (Utils.isOpusFile(path)) {
                                audioMagician.update2RemoteUrl(path, mediaUrl, AudioMagicianEx.CustomMediaType.OPUS_OGG);
                            } else {
                                audioMagician.update2RemoteUrl(path, mediaUrl, AudioMagicianEx.CustomMediaType.COMMON);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 2 || type == 251) {
                    statistics.endOffLineDurationStatistics("sendImage");
                    statistics.endDurationStatistics("DD", "sendImage", "totalTime");
                }

                // The sendSMSOnFailed flag triggers the SMS call from onSuccess.
                if (sendSMSOnFailed) {
                    sendMessageBySms(message.messageId());
                }

                if (isAutoSend) {
                    // Example: a send that succeeds 350 ms after start stores 1110000000350 as the
                    // private tag.
                    long delta = 1110000000000L + (System.currentTimeMillis() - start);
                    message.updatePrivateTag(delta);
                }
                if (listener != null) {
                    listener.onSent(message);
                }

                PhotoObject photoObject;
                // Image sends close the MediaSend statistics keyed by path, recording orientation;
                // other messages carrying a SpaceDo close the entry keyed by its fileId.
                if ((photoObject = MessageExtraUtils.buildImagePhoto(message)) != null && !TextUtils.isEmpty(path)) {
                    FullFlowStatisticsManager.getInstance().getStatistics("MediaSend", path).
                            getFullFlowUnifyStatisticsModel().dimenRes1 = String.valueOf(photoObject.orientation);
                    FullFlowStatisticsManager.getInstance().getStatistics("MediaSend", path).end();
                } else if (message instanceof DingtalkMessage) {
                    Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
                    if (thirdPartyDo instanceof SpaceDo) {
                        String dentryId = ((SpaceDo) thirdPartyDo).fileId;
                        FullFlowStatisticsManager.getInstance().getStatistics("MediaSend", dentryId).end();
                    }
                }

                // The message_extension_callback value is URL-decoded as UTF-8 and opened in the
                // top foreground activity: values that do not start with http go to the navigator,
                // http and https values to the common web view. Decode or navigation errors are
                // logged only.
                String autoLink = messageParam.extension("message_extension_callback");
                if (!TextUtils.isEmpty(autoLink)) {
                    LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                    if (monitor != null) {
                        // get top activity stack
                        Activity activity = monitor.getForegroundTopActivity();
                        if (activity != null) {
                            try {
                                String url = URLDecoder.decode(autoLink, "UTF-8");
                                if (!url.startsWith("http")) {
                                    ArtifactLocator.getNavigator(activity).to(url);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                                }
                            } catch (Throwable t) {
                                TraceLogger2.logError("im", null, "decode error");
                            }
                        } else {
                            TraceLogger2.logError("im", null, "autoLink activity = null");
                        }
                    }
                }
            }

            @Override
            public void onProgress(final Message message, int progress) {
                if (progress == 100) {  // only monitor success message
                    if (message.messageContent().type() != 2
                            && 251 != message.messageContent().type()) {
                        // Encrypted image type 203: on a background thread the local file is
                        // cached under the key built from the message's SpaceDo, then deleted if
                        // deleteSource is set.
                        if (message.messageContent().type() == 203) {
                            if (!TextUtils.isEmpty(path)) {
                                final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                try {
                                    ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                        @Override
                                        public void run() {
                                            SpaceDo spaceDo = MessageExtraUtils.getSpaceDo(message);
                                            if (spaceDo != null) {
                                                String imageKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                                                if (!TextUtils.isEmpty(imageKey)) {
                                                    TraceLogger2.logError("im", null, TextHelper.concat("fill image into cache: ", imageKey));
                                                    imageMagician.fillImage2Cache(null, imageKey, path, null, 10);
                                                }
                                            }
                                            if (deleteSource) {
                                                try {
                                                    File file = new File(path);
                                                    file.delete();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (message.messageContent().type() != 4 && message.messageContent().type() != 253) {
                            if (message.messageContent().type() != 202 && message.messageContent().type() != 254) {
                                // Location type 5 with a local path: the media id is normalised to
                                // a media-id URI (a failed conversion keeps the raw string), and
                                // FilePathCache maps it to the file until the background fill
                                // finishes and clears it to null.
                                if (message.messageContent().type() == 5 && !TextUtils.isEmpty(path)) {
                                    try {
                                        MessageContent.GeoContent geoContent = (MessageContent.GeoContent) message.messageContent();
                                        String mediaId = MediaUrlUtils.getMediaUrl(geoContent, message);
                                        if (!MediaIdManager.isMediaIdUri(mediaId)) {
                                            try {
                                                mediaId = MediaIdUtils.toMediaIdUrl(mediaId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        FilePathCache.getInstance().putPath(mediaId, path);

                                        final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                        final String fTfsUrl = TfsImageStrategy.getInstance().adaptDefaultSize(MediaUrlUtils.getMediaUrl(geoContent, message), true);
                                        final String fMediaId = mediaId;
                                        ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageMagician.fillImage2Cache(fTfsUrl, path);
                                                FilePathCache.getInstance().putPath(fMediaId, null);
                                                Log.d("decode", path + "->" + fTfsUrl);
                                                if (deleteSource) {
                                                    try {
                                                        File file = new File(path);
                                                        file.delete();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Common video types 202 and 254: the cover in path2 is cached at
                                // the chat item video size and the video in path is streamed into
                                // the large-file cache, each on its own thread and each deleted
                                // afterwards when deleteSource is set.
                                final MessageContent.CommonVideoContent vc = (MessageContent.CommonVideoContent) message.messageContent();

                                if (!TextUtils.isEmpty(path2)) {
                                    try {
                                        String mediaId = MediaUrlUtils.getMediaUrl(vc, message);
                                        if (!MediaIdManager.isMediaIdUri(mediaId)) {
                                            try {
                                                mediaId = MediaIdUtils.toMediaIdUrl(mediaId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        FilePathCache.getInstance().putPath(mediaId, path2);

                                        final ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                        final String fTfsUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(MediaUrlUtils.getMediaUrl(vc, message),
                                                DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_width),
                                                DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_height), true);
                                        final String fMediaId = mediaId;

                                        ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                            @Override
                                            public void run() {
                                                magician.fillImage2Cache(fTfsUrl, path2);
                                                FilePathCache.getInstance().putPath(fMediaId, null);
                                                Log.d("decode", path2 + "->" + fTfsUrl);
                                                if (deleteSource) {
                                                    try {
                                                        File file = new File(path2);
                                                        file.delete();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (!TextUtils.isEmpty(path)) {
                                    //视频本体刷入缓存
                                    try {
                                        final Cache cache = (Cache) Doraemon.getArtifact("CACHE");
                                        ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                            @Override
                                            public void run() {
                                                File videoFile = new File(path);
                                                FileInputStream fis = null;
                                                try {
                                                    fis = new FileInputStream(videoFile);
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                if (fis != null) {
                                                    try {
                                                        // The video is cached under its media URL, and the
                                                        // stream is closed in finally even when the write
                                                        // throws.
                                                        cache.wirteHuge(MediaUrlUtils.getMediaUrl((MessageContent.MediaContent) vc, message), fis, null);
                                                    } finally {
                                                        try {
                                                            fis.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                if (deleteSource) {
                                                    try {
                                                        videoFile.delete();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            //视频消息，封面刷入缓存
                            final MessageContent.VideoContent videoContent = (MessageContent.VideoContent) message.messageContent();
                            // Types 4 and 253 repeat the cover-and-body caching of the common
                            // video branch, reading the content as VideoContent.
                            if (!TextUtils.isEmpty(path2)) {
                                try {
                                    String mediaId = MediaUrlUtils.getMediaUrl(videoContent, message);
                                    if (!MediaIdManager.isMediaIdUri(mediaId)) {
                                        try {
                                            mediaId = MediaIdUtils.toMediaIdUrl(mediaId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    FilePathCache.getInstance().putPath(mediaId, path2);

                                    final ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                    final String fTfsUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(
                                            MediaUrlUtils.getMediaUrl(videoContent, message),
                                            DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_width),
                                            DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_height),
                                            true);
                                    final String fMediaId = mediaId;

                                    ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                        @Override
                                        public void run() {
                                            magician.fillImage2Cache(fTfsUrl, path2);
                                            FilePathCache.getInstance().putPath(fMediaId, null);
                                            Log.d("decode", path2 + "->" + fTfsUrl);
                                            if (deleteSource) {
                                                try {
                                                    File file = new File(path2);
                                                    file.delete();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            //视频本体刷入缓存
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    final Cache cache = (Cache) Doraemon.getArtifact("CACHE");
                                    ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                        @Override
                                        public void run() {
                                            File videoFile = new File(path);
                                            FileInputStream fis = null;
                                            try {
                                                fis = new FileInputStream(videoFile);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            if (fis != null) {
                                                try {
                                                    cache.wirteHuge(MediaUrlUtils.getMediaUrl((MessageContent.MediaContent) videoContent, message), fis, null);
                                                } finally {
                                                    try {
                                                        fis.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            if (deleteSource) {
                                                try {
                                                    videoFile.delete();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(path)) {
                        try {
                            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
                            String mediaId = MediaUrlUtils.getMediaUrl(imageContent, message);
                            if (!MediaIdManager.isMediaIdUri(mediaId)) {
                                try {
                                    mediaId = MediaIdUtils.toMediaIdUrl(mediaId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            FilePathCache.getInstance().putPath(mediaId, path);

                            // GIFs, detected by a media id of type IMAGE_GIF or a .gif extension,
                            // are cached under the original file URL. Other images use the 450 by
                            // 4096 optimal size, or a 240 by 10000 target for long images, so the
                            // cache key matches the URL the chat list will ask for.
                            String url = MediaUrlUtils.getMediaUrl(imageContent, message);
                            boolean isGif = false;
                            if (MediaIdManager.isMediaIdUri(mediaId)) {
                                MediaId mid = MediaIdUtils.toMediaIdObj(mediaId);
                                if (mid != null && mid.getType() == MediaType.IMAGE_GIF) {
                                    isGif = true;
                                }
                            }
                            if (isGif || ".gif".equals(FileUtils5.getFileExtension(url))) {
                                isGif = true;
                            }

                            String tfsUrl;
                            if (isGif) {
                                tfsUrl = TextHelper.toFileUrl(url);
                            } else {
                                ChatImageLoader.ImageSize bitmapSize = TfsImageStrategy.getInstance().optimalSize(450, 4096);
                                if (ImageUtils.isLongImage(url)) {
                                    bitmapSize = ImageUtils.getDestSize(MediaUrlUtils.getMediaUrl(imageContent, message), 240, 10000);
                                }
                                tfsUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(url, bitmapSize.getWidth(), bitmapSize.getHeight(), true);
                            }

                            final String fTfsUrl = tfsUrl;
                            final String fMediaId = mediaId;
                            final ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                @Override
                                public void run() {
                                    magician.fillImage2Cache(fTfsUrl, path);
                                    FilePathCache.getInstance().putPath(fMediaId, null);
                                    if (deleteSource) {
                                        try {
                                            File file = new File(path);
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (message.messageContent().type() == 102) {
                    if (!TextUtils.isEmpty(path)) {
                        try {
                            MessageContent.LinkedContent contentLink = (MessageContent.LinkedContent) message.messageContent();
                            String mediaId = contentLink.picUrl();
                            if (!MediaIdManager.isMediaIdUri(mediaId)) {
                                try {
                                    mediaId = MediaIdUtils.toMediaIdUrl(mediaId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            FilePathCache.getInstance().putPath(mediaId, path);

                            final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            final String fTfsUrl = TfsImageStrategy.getInstance().adaptDefaultSize(MediaUrlUtils.getMediaUrl(contentLink, message), true);
                            final String fMediaId = mediaId;
                            ToastUtils5.createThread(TAG, 3).start(new Runnable() {
                                @Override
                                public void run() {
                                    imageMagician.fillImage2Cache(fTfsUrl, path);
                                    FilePathCache.getInstance().putPath(fMediaId, null);
                                    Log.d("decode", path + "->" + fTfsUrl);
                                    if (deleteSource) {
                                        try {
                                            File file = new File(path);
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (message.messageContent().type() != 202
                        && message.messageContent().type() != 254) {
                    // Space file uploads report intermediate progress to the listener and
                    // ProgressManager; other types below 100 report nothing.
                    if (message.messageContent().type() == 502
                            || message.messageContent().type() == 500
                            || message.messageContent().type() == 501) {
                        if (listener != null) {
                            listener.onProgress3(message, progress);
                        }
                        ProgressManager.getInstance().updateProgress(message.messageId(), progress);
                    }
                } else {
                    if (listener != null) {
                        listener.onProgress3(message, progress);
                    }
                    ProgressManager.getInstance().updateProgress(message.messageId(), progress);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // Text failures commit fault event 11101 and image failures 11102, reading the
                // captured message rather than the callback argument.
                if (message != null && message.messageContent() != null) {
                    int type = message.messageContent().type();
                    Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                    if (type == 1) {
                        statistics.commitFaultEvent(11101);
                    } else if (type == 2
                            || type == 251) {
                        statistics.commitFaultEvent(11102);
                    }
                }
                FullFlowStatisticsManager.getInstance().getStatistics("MediaSend", path).
                        error(StepNames.CustomError.SEND_MESSAGE_ERROR.getErrorCode(), code);

                /* 发送失败/拒发原因 提示*/
                Conversation conv = peer.getConversation();
                // Error prompts appear only while the failed conversation is the current one.
                // Several codes stay silent, two show system tips only in tag 16 conversations,
                // and unknown codes show the raw code and reason; the prompt block is wrapped so
                // it cannot stop the listener call.
                if (conv != null && CurrentConversation.getInstance().isCurrentCid(conv.conversationId())) {
                    try {
                        // 发送失败
                        if ("408".equals(code)) {
                            ToastUtils5.showToast(AppResources11.StringIds.send_msg_net_error);
                        } else if ("101008".equals(code)) {
                            if (conv.tag() == 16L) {
                                sendSystemTip(AppResources11.StringIds.dt_im_newretail_blacklist_send_error);
                            }
                        } else if ("40012".equals(code)
                                || "101010".equals(code)
                                || "101021".equals(code)) {
                        } else if ("5000002".equals(code)) {
                        } else if ("101020".equals(code)) {
                            ToastUtils5.showToast(AppResources11.StringIds.dt_im_video_compress_failed);
                        } else if (Integer.toString(-5).equals(code)) {
                            ToastUtils5.showToast(AppResources11.StringIds.dt_file_encrypt_error_no_key);
                        } else if (Integer.toString(-2).equals(code)) {
                            ToastUtils5.showToast(AppResources11.StringIds.dt_file_encrypt_error_common);
                        } else if ("4012071".equals(code)) {
                            if (conv.tag() == 16L) {
                                sendSystemTip(AppResources11.StringIds.dt_im_newretail_dissolve_relationship_send_error);
                            }
                        } else {
                            ToastUtils5.showToast(code, reason);
                        }
                        if (conv.tag() == 16L) {
                            ArtifactLocator.getStatistics().ctrlClicked(null, "retail_im_msglist_detail_msgfail", null);
                        }
                    } catch (Throwable e) {
                    }
                }
                if (listener != null) {
                    listener.onFailed(message, code, reason);
                }

            }
        };
        return c;
    }


    /**
     * The tip is a system-created text message delivered through sendToLocal rather than sendTo.
     */
    private void sendSystemTip(int res) {
        String errorText = DingtalkBase.getInstance().getApplication().getString(res);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(errorText);
        message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
        message.sendToLocal(peer.getConversation(), null);
    }

    /**
     * Acts only in single chats (type 1): the receiver uid is derived from the conversation id,
     * and the request is skipped when that uid is the current user. Outcomes are only logged.
     */
    private void sendMessageBySms(long messageId) {

        if (peer.getConversation() != null && peer.getConversation().type() == 1) {
            long receiverId = ConversationUtils.getUidFromCid(peer.getConversation().conversationId());
            if (receiverId != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                Log.d(TAG, "sendMessageBySms receiverId：" + receiverId + " msgId:" + messageId);
                ServiceHub.getInstance().getContactService().sendMessageBySms(receiverId, messageId, new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        onResult((Void) o);
                    }

                    public void onResult(Void result) {
                        Log.d(TAG, "sendMessageBySms success");
                    }

                    @Override
                    public void onProgress(Object id, int progress) {
                    }

                    @Override
                    public void onException(String errorCode, String errMsg) {
                        Log.e(TAG, "sendMessageBySms onException code:" + errorCode + " reason:" + errMsg);
                    }
                });
            }
        }
    }

    /**
     * Non-throwing form of the validatePeer check.
     */
    public boolean hasPeer() {
        return peer != null && peer.getConversation() != null;
    }

    /**
     * A null source message or empty text reports failure with an empty code. The sender's display
     * name is fetched asynchronously for the current conversation, and the reply is built and sent
     * from that callback through sendReplyWithNick.
     */
    public void sendReply(final Message message, final String replyText,
                          final HashMap<Long, String> atOpenIds) {
        if (null == message || TextUtils.isEmpty(replyText)) {
            TraceLogger2.logError("im", TAG, "sendReplyMessage sourceMessage == null or commont == null");
            if (listener != null) {
                listener.onFailed(message, "", "sourceMessage == null or commont == null");
            }
            return;
        }
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(
                message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        Conversation conversation = null;
        if (null != peer) {
            conversation = peer.getConversation();
        }
        if (conversation == null) {
            TraceLogger2.logError("im", TAG, "sendReplyMessage conversation == null");
            if (listener != null) {
                listener.onFailed(message, "", "conversation == null");
            }
            return;
        }
        String conversationId = conversation.conversationId();
        NameInterface.getInterfaceImpl().getNameToShow(conversationId,
                ConversationUtils.getOrgIdOfConversation(conversation),
                message.senderId(),
                nameScheme, new Callback<CorpUser>() {
            @Override
            public void onSuccess(CorpUser data) {
                sendReplyWithNick(message, data.getName(), replyText, atOpenIds);
            }

            @Override
            public void onProgress(CorpUser data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                if (null != listener) {
                    listener.onFailed(message, code, reason);
                }
            }
        });
    }

    /**
     * Needs the source message, a non-empty nick and non-empty comment; @ uids in the comment are
     * replaced first. With the robot markdown gray feature on, a markdown message is built only to
     * borrow its content as mCompatMessageContent for the reply.
     */
    public void sendReplyWithNick(final Message sourceMessage, final String sourceNick, final String comment, final HashMap<Long, String> atOpenIds) {
        if (sourceMessage == null || TextUtils.isEmpty(sourceNick) || TextUtils.isEmpty(comment)) {
            TraceLogger2.logError("im", TAG, "sendReplyMessage sourceMessage == null or sourceNick == null or commont == null");
            if (listener != null) {
                listener.onFailed(sourceMessage, "", "sourceMessage == null or sourceNick == null or commont == null");
            }
            return;
        }
        String replacedAtText = TextHelper.replaceAtUids(comment, atOpenIds);
        ReplyPayload payload = ReplyMarkdownUtils.buildDisplayResult(sourceMessage, sourceNick);
        if (null == payload) {
            if (listener != null) {
                listener.onFailed(sourceMessage, "", "textWithAtInfo == null");
            }
            return;
        }
        MessageResponseParams data = buildReplyParams(sourceMessage, sourceNick, atOpenIds, replacedAtText);
        String content = null;
        if (ImGrayFeatures.isRobotMarkdownReplyEnabled()) {
            String summary = payload.text;
            String title = replacedAtText;
            Map<String, AuthMediaParam> mediaInfoMap = payload.mediaInfo;
            content = ReplyMarkdownUtils.appendComment(summary, replacedAtText);
            Map<String, String> extension = MarkdownReplyHandler.buildExtensionFromMessage(sourceMessage);
            Message message = this.buildRobotMarkdown(atOpenIds, title, content, extension, mediaInfoMap);
            if (null == message) {
                TraceLogger2.logError("im", TAG, "sendReplyMessage buildRobotMarkdownMessage null");
                if (listener != null) {
                    listener.onFailed(sourceMessage, "", "message buildRobotMarkdownMessage failed");
                }
                return;
            }
            MessageContent.RobotMarkdownContent transformedContent = (MessageContent.RobotMarkdownContent) message.messageContent();
            data.mCompatMessageContent = transformedContent;
        }

        MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        Message message = messageBuilder.buildReplyMessage(data);
        GroupTopicUtils.setTopicId(message, GroupTopicUtils.getTopicId(sourceMessage));
        // Example: with a limit of 5000, content of 5000 characters is refused because the check
        // is at least the limit. Without the markdown feature content stays null and the length is
        // not checked.
        if (content != null && content.length() >= MarkdownTextUtils.getMarkdownLengthLimit()) {
            if (listener != null) {
                listener.onFailed(sourceMessage, "", "Reply content is too long");
                TraceLogger2.logError("im", TAG, "sendReplyMessage Reply content is too long");
            }
            ToastUtils5.showToast(AppResources11.StringIds.dt_im_reply_text_too_long);
            return;
        }
        if (null == message) {
            TraceLogger2.logError("im", TAG, "sendReplyMessage message buildReplyMessage failed");
            if (listener != null) {
                listener.onFailed(sourceMessage, "", "message buildReplyMessage failed");
            }
            return;
        }
        this.sendMessageAuto(message, false, false);
    }

    /**
     * Static, so it can be used without a sender; returns null for a null source message and
     * otherwise copies the nick, text, @ map and source id, sender id and message into the params.
     */
    public static MessageResponseParams buildReplyParams(Message sourceMessage, String sourceNick,
                                                         HashMap<Long, String> atOpenIds, String replyContent) {
        if (null == sourceMessage) {
            return null;
        }
        MessageResponseParams data = new MessageResponseParams();
        data.mSourceSenderNick = sourceNick;
        data.mReplyText = replyContent;
        data.mAtOpenIds = atOpenIds;
        data.mSourceMid = sourceMessage.messageId();
        data.mSourceSenderId = sourceMessage.senderId();
        data.mSourceMessage = sourceMessage;
        return data;
    }


    /**
     * A null build result sends nothing. Each extension entry with a non-empty key and non-null
     * value is also written to the message's local extension before sending.
     */
    public void sendRichText(final String brief,
                             final String jsonStr,
                             final Map<Long, String> atOpenIds,
                             List<MessageContent.RichTextMessageContent.ImageModel> imageModels,
                             Map<String, String> messageExtension) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        Message message = builder.buildRichTextMessage(brief, jsonStr, atOpenIds, imageModels, messageExtension);
        if (null == message) {
            return;
        }
        if (null != messageExtension && messageExtension.size() > 0) { //message本地扩展重新赋值
            for (Map.Entry<String, String> entry : messageExtension.entrySet()) {
                if (null != entry && !TextUtils.isEmpty(entry.getKey()) && null != entry.getValue()) {
                    message.updateLocalExtension(entry.getKey(), entry.getValue());
                }
            }
        }
        this.sendMessageAuto(message, false, false);
    }

    /**
     * The text cached for the emotion URL, when non-empty, goes into the params under content_md5;
     * a null map or URL leaves the params unchanged.
     */
    private void attachContentMd5(Map<String, String> param, String emotionUrl) {
        if (param != null && emotionUrl != null) {
            String content = EmotionCacheHelper.getInstance().readCachedText(emotionUrl);
            if (!TextUtils.isEmpty(content)) {
                param.put("content_md5", content);
            }
        }
    }
}
