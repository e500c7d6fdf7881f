/*
 * Prepares an outgoing message before sending: it validates the message, passes link messages to
 * URL parsing, rejects local media over 200 MB, builds push info, and encrypts or uploads content
 * as needed. Results go back through the listener, either onMessageSent with the push info or
 * onError, sometimes from an upload or URL-parse callback. Types 1, 2, 3, 4 and 202 are encrypted
 * in place when the feature is on. Custom content either uploads a local space file (types 500 to
 * 502), passes through, or, for custom type 6000, uploads the f_mediaId file, encrypting it first
 * when enabled, and swaps in the returned media id.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgParseUrlListener;
import com.alibaba.android.ark.AIMShareLink;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MessageSendPlugin extends MessageSendPlugin2 {
    @Override
    public void onSendMessage(final Message message, final MessageListener3 listener) {

        if (null == message) {
            if (null != listener) {
                listener.onError(0, "message is null");
            }
            return;
        }
        MessageContent content = message.messageContent();

        Conversation conversation = message.conversation();
        if (null == content || conversation == null) {
            if (null != listener) {
                listener.onError(0, "content == null || conversation == null");
            }
            return;
        }

        // Returns true for any link message, which then reaches the listener from
        // preSendLinkMessage or its parse callback, so nothing below runs for it.
        if (preSendLinkMessage(message, listener)) {
            return;
        }

        // Only type 6000 custom, type 2 image and type 4 or 202 video contents name a file to
        // size-check. All others keep the empty path and skip the check.
        String filePath = "";
        if (6000 == content.type()) {
            if (content instanceof MessageContent.CustomMessageContent) {
                MessageContent.CustomMessageContent customMsg = (MessageContent.CustomMessageContent) content;
                Map<String, String> extensionMap = customMsg.extension();
                filePath = extensionMap == null ? "" : extensionMap.get("f_mediaId");
            }
        } else if (content.type() == 2) {
            if (content instanceof MessageContent.ImageContent) {
                MessageContent.ImageContent customMsg = (MessageContent.ImageContent) content;
                filePath = customMsg.url();
            }
        } else if (content.type() == 4 || content.type() == 202) {
            if (content instanceof MessageContent.CommonVideoContent) {
                MessageContent.CommonVideoContent customMsg = (MessageContent.CommonVideoContent) content;
                filePath = customMsg.url();
            }
        }

        if (StringUtils2.isNotEmpty(filePath)) {
            File file = new File(filePath);
            // A path with no file on disk, such as a remote url or a media id, skips the size
            // limit.
            if (file.exists()) {
                long fileSize = file.length();
                // 1024 * 1024 * 200 = 209,715,200 bytes. A file one byte larger is rejected with a
                // toast and the same text sent to the listener.
                if (fileSize > 1024 * 1024 * 200) {
                    ToastUtil2.showToast("发送失败，文件大小已超过200M限制");
                    listener.onError(0, "发送失败，文件大小已超过200M限制");
                    return;
                }
            }
        }
        // Built once up front, so every branch, including the asynchronous upload callbacks, sends
        // the same push info.
        final XPNInfo xpnInfo = MessageEncryptHelper.buildXpnInfo(message);

        switch (content.type()) {
            case 1:
            case 2:
            case 4:
            case 3:
            case 202:
                // With encryption enabled, a false result from encryptMessage becomes an error
                // instead of a send. This includes conversations the SDK does not report as
                // encrypted.
                if (EncryptManager.getInstance().getFeatureProvider().isEncryptEnabled()) {
                    boolean ret = MessageEncryptHelper.encryptMessage(message);
                    if (listener != null) {
                        if (ret) {
                            listener.onMessageSent(message, xpnInfo, true);
                        } else {
                            listener.onError(0, "encrypt fail");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onMessageSent(message, xpnInfo, true);
                    }
                }
                break;

            default:
                if (content instanceof MessageContent.CustomMessageContent) {
                    final MessageContent.CustomMessageContent customMsg = (MessageContent.CustomMessageContent) content;

                    // Custom content without a conversation id is rejected before any upload.
                    if (message.conversation() == null || StringUtils2.isEmpty(message.conversation().conversationId())) {
                        if (listener != null) {
                            listener.onError(0, "conversation is null");
                        }
                        return;
                    }

                    // A file sent from the chat's "+" File or shared from another app (space file
                    // types 500 to 502) names the sender's own file in f_id: it goes up to the
                    // media store, and the message carries its media id instead.
                    final Map<String, String> spaceFile = customMsg.extension() == null
                            ? new HashMap<String, String>() : new HashMap<>(customMsg.extension());
                    // Because spaceFile is a copy, the message's extension stays as it was unless
                    // the upload succeeds. On success, the copy is installed with f_id replaced by
                    // mediaId.
                    final String localPath = spaceFile.get("f_id");
                    // All three conditions must hold, for example customType 501 with an existing
                    // regular file. A directory or missing path falls through to the checks below.
                    if (customMsg.customType() >= 500 && customMsg.customType() <= 502
                            && !TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
                        UploadManager.getInstance().doUploadFile(localPath, new UploadObserver() {
                            @Override
                            public void onProgress(String localMediaId, int fileSize, int uploadSize, int progress) {
                            }

                            @Override
                            public void onSuccess(String localMediaId, String uploadMediaId) {
                                spaceFile.remove("f_id");
                                spaceFile.put("mediaId", uploadMediaId);
                                customMsg.setExtension(spaceFile);
                                if (listener != null) {
                                    listener.onMessageSent(message, xpnInfo, false);
                                }
                            }

                            @Override
                            public void onError(String localMediaId, int errorCode, String errorMsg) {
                                if (listener != null) {
                                    listener.onError(errorCode, errorMsg);
                                }
                            }
                        });
                        return;
                    }

                    // Custom types other than 6000 need no upload and are sent as they are.
                    if (6000 != customMsg.customType()) {
                        if (listener != null) {
                            listener.onMessageSent(message, xpnInfo, false);
                        }
                        return;
                    }

                    final Map<String, String> extionMape = customMsg.extension();
                    if (extionMape == null || extionMape.size() == 0) {
                        if (listener != null) {
                            listener.onError(0, "extion is null");
                        }
                        return;
                    }
                    String mediaId = extionMape.get("f_mediaId");
                    if (TextUtils.isEmpty(mediaId)) {
                        if (listener != null) {
                            listener.onError(0, "mediaId is null");
                        }
                        return;
                    }
                    // A value that is already a media id string or uri is sent without uploading.
                    if (MediaIdManager.isMediaIdString(mediaId)
                        || MediaIdManager.isMediaIdUri(mediaId)) {
                        if (listener != null) {
                            listener.onMessageSent(message, xpnInfo, false);
                        }
                        return;
                    }

                    if (EncryptManager.getInstance().getFeatureProvider().isEncryptEnabled()) {
                        // A false result ends with an error before any upload starts.
                        boolean ret = MessageEncryptHelper.encryptMessage(message);
                        if (ret) {
                            // upload the encrypted file instead of the source file
                            String encryptedPath = customMsg.extension().get("f_mediaId");
                            if (!TextUtils.isEmpty(encryptedPath)) {
                                mediaId = encryptedPath;
                            }
                            // f_encrypt is set on the same map that onSuccess later writes back
                            // with the uploaded media id.
                            extionMape.put("f_encrypt", "true");
                        } else {
                            if (listener != null) {
                                listener.onError(0, "encrypt fail");
                            }
                            return;
                        }
                    }

                    // Uploads asynchronously, so for this path the listener is called only from
                    // these callbacks.
                    UploadManager.getInstance().doUploadFile(mediaId, new UploadObserver() {
                        @Override
                        public void onProgress(String localMediaId, int fileSize, int uploadSize, int progress) {

                        }

                        @Override
                        public void onSuccess(String localMediaId, String uploadMediaId) {
                            // An upload that reports success without a media id is turned into an
                            // error.
                            if (TextUtils.isEmpty(uploadMediaId)) {
                                if (listener != null) {
                                    listener.onError(0, "upload finish mediaId is null");
                                }
                            } else {
                                extionMape.put("f_mediaId", uploadMediaId);
                                customMsg.setExtension(extionMape);
                                if (listener != null) {
                                    listener.onMessageSent(message, xpnInfo, true);
                                }
                            }
                        }

                        @Override
                        public void onError(String localMediaId, int errorCode, String errorMsg) {
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                        }
                    });
                } else {
                    // Non-custom content of any other type is sent unchanged.
                    if (listener != null) {
                        listener.onMessageSent(message, xpnInfo, false);
                    }
                }
                break;
        }
    }

    /**
     * Handles a DingtalkMessage carrying linked content and returns true for it, or false for
     * anything else. The single-pass do-while lets break jump to the return. Once started, every
     * outcome, including a URL parse failure, an empty url or any exception while reading the
     * JSON, still calls onMessageSent.
     */
    private boolean preSendLinkMessage(final Message message, final MessageListener3 listener) {
        boolean preSend = false;
        do {
            if (!(message instanceof DingtalkMessage)
                || !(message.messageContent() instanceof MessageContent.LinkedContent)) {
                break;
            }
            preSend = true;
            try {
                DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
                final MessageDelegate messageDelegate =
                    (MessageDelegate) dingtalkMessage.getMMessageDelegate();
                final AIMMessage aimMessage = messageDelegate.getMAIMMessage();
                // The raw custom content bytes are decoded as JSON with the platform default
                // charset. The first attachment supplies fallback fields and its extension map.
                byte[] bytes = aimMessage.getContent().customContent.binaryData;
                final String jsonContent = new String(bytes);

                final JSONArray attachments;
                JSONObject object = JSON.parseObject(jsonContent);

                attachments = object.getJSONArray("attachments");

                final JSONObject extension = attachments.getJSONObject(0).getJSONObject("extension");

                MessageContent.LinkedContent linkedContent =
                    (MessageContent.LinkedContent) message.messageContent();
                String url = linkedContent.url();

                if (!TextUtils.isEmpty(url)) {
                    // Parsing is asynchronous, so the listener is called from one of these
                    // callbacks after this method has already returned true.
                    AimServiceManager.Companion.getImManager().getMsgService().ParseUrl(url, new AIMMsgParseUrlListener() {
                        @Override
                        public void OnSuccess(AIMShareLink aimShareLink) {
                            // Each field the parser left empty is filled from the attachment: desc
                            // from "text", title from "title", url from "url", and picMediaId from
                            // "mediaid".
                            aimShareLink.desc = TextUtils.isEmpty(aimShareLink.desc) ? attachments.getJSONObject(0).getString("text") : aimShareLink.desc;
                            aimShareLink.title = TextUtils.isEmpty(aimShareLink.title) ? attachments.getJSONObject(0).getString("title") : aimShareLink.title;
                            aimShareLink.url = TextUtils.isEmpty(aimShareLink.url) ? attachments.getJSONObject(0).getString("url") : aimShareLink.url;
                            aimShareLink.picMediaId = TextUtils.isEmpty(aimShareLink.picMediaId) ? attachments.getJSONObject(0).getString("mediaid") : aimShareLink.picMediaId;

                            // Every extension value is copied as a string, and a missing extension
                            // leaves the map empty.
                            Map<String, String> extensions = new HashMap<>(2);
                            if (extension != null) {
                                for(String key : extension.keySet()){
                                    extensions.put(key, extension.getString(key));
                                }
                            }

                            byte[] content = MessageConverter.INSTANCE.buildLinkBytes(aimShareLink.url, aimShareLink.title, aimShareLink.desc, aimShareLink.picMediaId, extensions);

                            // The rebuilt bytes replace the message's content in place, so the
                            // send carries the parsed link data.
                            aimMessage.getContent().customContent.binaryData = content;

                            XPNInfo xpnInfo = MessageEncryptHelper.buildXpnInfo(message);
                            listener.onMessageSent(message, xpnInfo, true);

                        }

                        @Override
                        public void OnFailure(AIMError aimError) {
                            LogUtil.logError("IM", "MessageSendPlugin", "parseLinkMessage failed:" + aimError.code + ", " + aimError.reason);

                            XPNInfo xpnInfo = MessageEncryptHelper.buildXpnInfo(message);
                            // A failed parse still sends the message with its original content.
                            listener.onMessageSent(message, xpnInfo, true);

                        }
                    });
                } else {
                    LogUtil.logError("IM", "MessageSendPlugin", "link url is empty!");
                    XPNInfo xpnInfo = MessageEncryptHelper.buildXpnInfo(message);
                    listener.onMessageSent(message, xpnInfo, true);

                }
            } catch (Exception e) {
                LogUtil.logException("IM", "MessageSendPlugin", "presendLinkMessage:", e);

                XPNInfo xpnInfo = MessageEncryptHelper.buildXpnInfo(message);
                listener.onMessageSent(message, xpnInfo, true);
            }
            break;
        } while (true);
        return preSend;
    }
}
