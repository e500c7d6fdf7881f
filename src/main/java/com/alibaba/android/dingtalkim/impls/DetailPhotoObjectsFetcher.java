/*
 * Supplies a photo browser with a conversation's image messages and resolves each encrypted image
 * to something it can display. fetchPhotoObjects hands back the list given to the constructor.
 * getPhotoUrl answers with an image cache key, a local file path or a freshly downloaded path, and
 * cancelGet stops a pending download for a message. getPhotoObject turns a message into a
 * PhotoObject and adds authentication parameters to plain images. Downloaded files are written
 * into the image cache on a background thread, so later getPhotoUrl calls with the same key can
 * answer from the cache.
 */
package com.alibaba.android.dingtalkim.impls;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageExtraUtils;
import unnamed.FileUtils4;
import unnamed.ImMessageHelper;
import unnamed.DataListener2;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class DetailPhotoObjectsFetcher implements EncryptPhotoObjectsFetcher<Message> {
    /**
     * The message the browser was opened from; its id and extension, not those of the image being
     * shown, feed the auth parameters in refactorUrlParams.
     */
    private Message mOrigMessage;
    private List<Message> mMessages;
    private Conversation mConversation;

    public DetailPhotoObjectsFetcher(List<Message> messages, Message message, Conversation conversation) {
        mMessages = messages;
        mOrigMessage = message;
        mConversation = conversation;
    }

    @Override
    public void fetchPhotoObjects(Callback<List<Message>> callback) {
        if (callback != null) {
            if (mMessages != null) {
                // The callback runs synchronously on the caller's thread; a null list is reported
                // as an exception instead.
                callback.onSuccess(this.mMessages);
            } else {
                callback.onException("Parameter is error", "mMessages is null");
            }
        }
    }

    @Override
    public void getPhotoUrl(final Message message, final Callback<String> callback) {
        // Null arguments, non-encrypted content and a message with no SpaceDo all return without
        // ever calling the callback.
        if (message == null || callback == null) {
            return;
        }
        MessageContent content = message.messageContent();
        if (content == null || !(content instanceof MessageContent.EncryptImageContent)) {
            return;
        }

        MessageContent.EncryptImageContent encryptImageContent = (MessageContent.EncryptImageContent) content;

        final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        // The key combines space id, file id and file type; when the image cache already holds it,
        // the key itself is passed back as the URL on the UI thread.
        final String imageKey = MessageExtraUtils.buildImageCacheKey(
                encryptImageContent.spaceId(),
                encryptImageContent.fileId(),
                encryptImageContent.fileType()
        );

        if (TextUtils.isEmpty(imageKey) || !imageMagician.hasImageCache(imageKey)) {
            final SpaceDo spaceDo = MessageExtraUtils.getSpaceDo(message);
            if (spaceDo == null) {
                return;
            }

            File imageFile = null;
            // A File is built only when fileId is non-empty and FileUtils4 reports it as a local
            // path.
            if (!TextUtils.isEmpty(spaceDo.fileId) && FileUtils4.isLocalFile(spaceDo.fileId)) {
                imageFile = new File(spaceDo.fileId);
            }

            // The local file is used only when the message has a local id and the file still
            // exists; otherwise the image is downloaded from its space.
            if (!TextUtils.isEmpty(message.localId()) && imageFile != null && imageFile.exists()) {
                final String imageFilePath = imageFile.getAbsolutePath();
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(imageFilePath);
                    }
                });
            } else {
                TraceLogger2.logError("im", "MessageEncryptPhotoObjectsFetcher", TextHelper.concat("downloadImage start msgId ", String.valueOf(message.messageId()), ", spaceDo spaceId ", spaceDo.spaceId, ", fileId ", spaceDo.fileId));
                SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, new DataListener2() {
                    public void onFileDownloaded(final String finalImageFilePath) {
                        TraceLogger2.logError("im", "MessageEncryptPhotoObjectsFetcher", "downloadImage onDataReceived msgId " + message.messageId());
                        if(!TextUtils.isEmpty(finalImageFilePath)) {
                            // Unlike the cache and local-file branches, this success is not posted
                            // to the UI thread, so it runs on whatever thread the download
                            // listener uses; an empty path leaves the callback uncalled.
                            callback.onSuccess(finalImageFilePath);
                            getDoraemonThread().start(new Runnable() {
                                @Override
                                public void run() {
                                    // The key is rebuilt from the SpaceDo fields rather than
                                    // reusing the one computed from the message content.
                                    String imageKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                                    if (!TextUtils.isEmpty(imageKey)) {
                                        imageMagician.fillImage2Cache(imageKey, finalImageFilePath);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        // The download result is expected to be a String file path.
                        onFileDownloaded((String) data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    @Override
                    public void onException(String errCode, String errMsg) {
                        // Failures are forwarded unchanged and then logged with the message id
                        // under the crypto tag.
                        callback.onException(errCode, errMsg);
                        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                        ddStringBuilder.append("encrypt image download file failed ")
                                .append(message.messageId()).append(":").append(errCode).append(":")
                                .append(errMsg);
                        TraceLogger2.logError("crypto", null, ddStringBuilder.toString());
                    }
                });
            }
        } else {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(imageKey);
                }
            });
        }
    }

    @Override
    public void cancelGet(Message msg) {
        if (msg != null) {
            MessageContent content = msg.messageContent();
            // Only content with type code 203 has a download to cancel; any other message is
            // ignored.
            if (content != null && content.type() == 203) {
                SpaceDo spaceDo = MessageExtraUtils.getSpaceDo(msg);
                if (spaceDo != null) {
                    SpaceInterface.getInterfaceImpl().cancelDownload(spaceDo);
                }

            }
        }
    }

    @Override
    public PhotoObject getPhotoObject(Message message, String downloadFilePath) {
        if (message == null) {
            return new PhotoObject();
        }
        // Encrypted images are built with the conversation and the download path; only plain
        // images get the auth parameters added below.
        if (message.messageContent() instanceof MessageContent.EncryptImageContent) {
            return MessageExtraUtils.buildEncryptImagePhoto(message, mConversation, downloadFilePath);
        } else {
            PhotoObject photo = MessageExtraUtils.buildImagePhoto(message);
            refactorUrlParams(message, photo);
            return photo;
        }
    }

    private void refactorUrlParams(Message message, PhotoObject photo) {
        // Without a conversation or an original message there is no identity to build parameters
        // from, so the photo is left unchanged.
        if (mConversation == null || mOrigMessage == null) {
            return;
        }
        if (message == null || (photo == null)) {
            return;
        }
        if (!(message.messageContent() instanceof MessageContent.ImageContent)) {
            return;
        }
        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();

        // The parameters come from four inputs: the scope string IM, a JSON identity of the
        // conversation id and the original message id, the displayed image's auth code, and the
        // original message's extension.
        Map<String, String> newParams = ImMessageHelper.INSTANCE.buildAuthParams("IM", ImMessageHelper.INSTANCE.identityToJson(mConversation.conversationId(), String.valueOf(mOrigMessage.messageId())), imageContent.getAuthCode(), mOrigMessage.extension());
        if (newParams != null) {
            if (photo.urlParams == null) {
                photo.urlParams = new HashMap<String, String>();
            }
            // putAll overwrites existing keys with the same name; a null result leaves urlParams
            // untouched.
            photo.urlParams.putAll(newParams);
        }
    }

    /**
     * Each call registers the thread artifact under this class's group name and sets that group's
     * concurrency to 2 before returning it.
     */
    private Thread getDoraemonThread() {
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group("MessageEncryptPhotoObjectsFetcher");
        thread.setGroupConcurrents(2);
        return thread;
    }
}
