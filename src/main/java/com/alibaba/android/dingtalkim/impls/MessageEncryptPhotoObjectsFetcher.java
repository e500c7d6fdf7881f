/*
 * Lists a conversation's local image messages for a photo browser and resolves a displayable path
 * for an encrypted image message. fetchPhotoObjects asks the conversation for up to 1000 local
 * messages of types 203 and 2, either around a cursor message or backwards from the newest, and
 * hands on only the messages that pass its filter. getPhotoUrl works through three sources in
 * order: the image cache, a local file named by the space file id, and a download through
 * SpaceInterface. It does this for the thumbnail, the original or both, and records in the
 * message's local extension which kind was delivered. Full-flow statistics are bound to each
 * resolved path, so the task can be found by the message/conversation key or by the cache key or
 * file path.
 */
package com.alibaba.android.dingtalkim.impls;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.task.FullFlowTask;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DataListener2;
import unnamed.FileUtils4;
import unnamed.MessageExtraUtils;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class MessageEncryptPhotoObjectsFetcher implements EncryptPhotoObjectsFetcher {
    private static final String TAG = "MessageEncryptPhotoObjectsFetcher";

    /**
     * Source of the local messages. When it is null, fetchPhotoObjects returns without calling
     * back.
     */
    private Conversation mConversation;
    /**
     * Optional anchor for listing. It is used only when the middle-cursor feature switch is on;
     * otherwise listing starts from the newest message.
     */
    private Message mCursorMessage;

    /**
     * With no cursor, fetching always falls back to listPreviousLocalMessages.
     */
    public MessageEncryptPhotoObjectsFetcher(Conversation conversation) {
        this(conversation, null);
    }

    public MessageEncryptPhotoObjectsFetcher(Conversation conversation, Message cursor) {
        mConversation = conversation;
        mCursorMessage = cursor;
    }

    /**
     * Returns silently, and never calls back, when the conversation or the callback is null.
     * Progress and exceptions are forwarded unchanged. On success the callback receives a filtered
     * list of Message objects, not PhotoObjects.
     */
    @Override
    public void fetchPhotoObjects(final Callback callback) {
        if (mConversation == null || callback == null) {
            return;
        }
        final Callback<List<Message>> listCallback = new Callback<List<Message>>() {

            @Override
            public void onProgress(List<Message> data, int progress) {
                dispatchProgress(data, progress);
            }

            @Override
            public void onSuccess(List<Message> data) {
                filterPhotoMessages(data);
            }

            // Keeps the input order. Null, recalled and shielded messages are skipped. Encrypted
            // images are kept as they are. Any other message is kept only if buildImagePhoto
            // yields a photo with a non-empty url and no "e_id" extension. Null or empty data
            // still reaches callback.onSuccess, as an empty list.
            public void filterPhotoMessages(List<Message> data) {
                List<Message> tmpPhotoMsgs = new ArrayList<Message>();
                if (data != null && data.size() > 0) {
                    for (int i = 0, len = data.size(); i < len; i++) {
                        Message object = data.get(i);
                        if (object == null) {
                            continue;
                        }
                        // A value of 1 on either flag drops the message, so a recalled image never
                        // reaches the browser.
                        if (object.recallStatus() == 1 || object.shieldStatus() == 1) {
                            continue;
                        }

                        if (MessageExtraUtils.isEncryptImage(object)) {
                            tmpPhotoMsgs.add(object);
                        } else {
                            // 获取IMAGE_TYPE类型的图片消息
                            PhotoObject photo = MessageExtraUtils.buildImagePhoto(object);
                            MessageExtraUtils.addConversationExtras(photo, object.conversation());

                            if (photo != null && !TextUtils.isEmpty(photo.url)) {
                                // A photo whose extension carries "e_id" is dropped. A null
                                // extension counts as having no "e_id".
                                if (photo.extension == null || photo.extension.get("e_id") == null) {
                                    // 企业加密消息-普通图片
                                    tmpPhotoMsgs.add(object);
                                }
                            }
                        }

                    }
                }
                callback.onSuccess(tmpPhotoMsgs);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            public void dispatchProgress(List<Message> data, int progress) {
                callback.onProgress(data, progress);
            }
        };

        // Only message types 203 and 2 are requested. The same filter array goes to both listing
        // calls below.
        final int[] msgTypeFilter = new int[2];
        msgTypeFilter[0] = 203;
        msgTypeFilter[1] = 2;
        // The cursor path runs only when a cursor was given and the feature switch is open.
        // Otherwise the cursor is ignored and listing runs backwards from the latest message.
        if (mCursorMessage != null && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_photo_fetch_middle_cursor")) {
            mConversation.listLocalMessages(mCursorMessage, 1000, msgTypeFilter, true, (long) 0, listCallback);
        } else {
            mConversation.listPreviousLocalMessages(null, 1000, msgTypeFilter, listCallback);
        }
    }

    /**
     * Returns without calling back on a null callback or message, null content, or any content
     * type other than 203. The mode comes from the extension "encrypt_photo_image_getting_type":
     * exactly "thumbnail" selects thumbnail mode, and any other value, including a missing one,
     * selects source mode. In source mode the callback may fire twice: once for a cached
     * thumbnail, then again for the original.
     */
    @Override
    public void getPhotoUrl(final Message message, final Callback callback) {
        if (callback == null || message == null) {
            return;
        }

        MessageContent messageContent = message.messageContent();
        if (messageContent == null) {
            return;
        }

        final int type = messageContent.type();
        if (203 == type) {
            boolean isImageCached = false;
            // 是否是读取缩略图
            boolean isThumbType = false;
            // 是否是读取大图
            boolean isSourceType = false;

            final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            final String originLoadType = message.extension("encrypt_photo_image_getting_type");

            if (!TextUtils.isEmpty(originLoadType) && "thumbnail".equals(originLoadType)) {
                isThumbType = true;
            }

            SpaceDo encryptThumbSpaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
            if (encryptThumbSpaceDo != null) {
                // The thumbnail is looked up under two keys. One is built from space id, file id
                // and type; the other adds the file name. A cache entry under either key counts as
                // a hit.
                final String imageKey = MessageExtraUtils.buildImageCacheKey(encryptThumbSpaceDo.spaceId, encryptThumbSpaceDo.fileId, encryptThumbSpaceDo.fileType);
                final String imageExtKey = MessageExtraUtils.buildImageCacheKeyWithName(encryptThumbSpaceDo.spaceId, encryptThumbSpaceDo.fileId, encryptThumbSpaceDo.fileType, encryptThumbSpaceDo.fileName);
                boolean isImageCachedForORI_KEY = false;
                boolean isImageCachedForEXT_KEY = false;
                // 使用IMAGE_CACHE_TYPE_ORI_KEY做为缓存key查询缓存
                if (!TextUtils.isEmpty(imageKey) && imageMagician.hasImageCache(imageKey)) {
                    isImageCachedForORI_KEY = true;
                }
                // 使用IMAGE_CACHE_TYPE_EXT_KEY做为缓存key查询缓存
                if (!TextUtils.isEmpty(imageExtKey) && imageMagician.hasImageCache(imageExtKey)) {
                    isImageCachedForEXT_KEY = true;
                }

                // 只要命中一种缓存，就直接使用缓存
                if (isImageCachedForORI_KEY || isImageCachedForEXT_KEY) {
                    // A thumbnail cache hit calls back at once, whatever the requested type. In
                    // source mode the original is still looked up below, so callback can get a
                    // thumbnail first and then the original. isImageCached is true for either
                    // hit, so a hit on either key skips the thumbnail local-file and download
                    // lookup.
                    isImageCached = true;
                    // When both keys are cached, the key without the file name wins. The chosen
                    // key serves as the statistics event key and is also the string passed to the
                    // callback, so the callback receives a cache key rather than a file path.
                    String eventKey = isImageCachedForORI_KEY ? imageKey : imageExtKey;
                    if (message.conversation() != null) {
                        String bizName = isThumbType ? "LoadThumb" : "LoadOrigin";
                        // Binds the combined message/conversation key as an alias of the cache key
                        // under the bizName that matches the requested mode, then starts step "2"
                        // on that task.
                        FullFlowStatisticsManager.getInstance().bindAlias(bizName,
                                FullFlowStatisticsManager.getCombineKey(message.messageId(),
                                        message.conversation().conversationId()),
                                eventKey);
                        FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics(bizName, eventKey);
                        task.startStep("2");
                    }

                    final String filePath = eventKey;
                    // Delivery is posted to the UI thread, so it can arrive after later steps of
                    // this method have already started work.
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 命中缓存，更新PhotoObject type
                            message.updateLocalExtension("encrypt_photo_image_type", "thumbnail");
                            callback.onSuccess(filePath);
                        }
                    });
                }
            }

            // isSourceType is always the negation of isThumbType, so exactly one of the two
            // branches below runs.
            if (isThumbType) {
                isSourceType = false;
            } else {
                isSourceType = true;
            }
            boolean matchThumb = false;

            if (isThumbType) {
                // 缩略图未缓存，判断是否有本地文件
                if (!isImageCached) {
                    // 获取并显示缩略图
                    String filePath = getLocalPathIfExist(message, encryptThumbSpaceDo, true);
                    if (!TextUtils.isEmpty(filePath)) {
                        final String filePath2 = filePath;
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                message.updateLocalExtension("encrypt_photo_image_type", "thumbnail");
                                callback.onSuccess(filePath2);
                            }
                        });
                        matchThumb = true;
                    } else {
                        matchThumb = false;
                    }

                    if (!matchThumb) {
                        // 无缩略图缓存，直接去下载图片
                        getRemotePath(message, encryptThumbSpaceDo, true, imageMagician, callback);
                    }
                }
            }

            // 获取大图
            if (isSourceType) {
                // In source mode the original's SpaceDo is looked up separately. If it is null
                // nothing more happens, so the caller gets only the cached thumbnail from above,
                // or no callback at all.
                SpaceDo encryptSpaceDo = MessageExtraUtils.getSpaceDo(message);
                if (encryptSpaceDo != null) {
                    // The original is checked under a single key, built without the file name.
                    // This is the same kind of key that getRemotePath fills after a download.
                    final String imageKey = MessageExtraUtils.buildImageCacheKey(encryptSpaceDo.spaceId, encryptSpaceDo.fileId, encryptSpaceDo.fileType);
                    boolean matched = false;
                    boolean isImageCachedForEncryptKey = false;
                    if (!TextUtils.isEmpty(imageKey) && imageMagician.hasImageCache(imageKey)) {
                        isImageCachedForEncryptKey = true;
                    }
                    if (isImageCachedForEncryptKey) {
                        if (message.conversation() != null) {
                            FullFlowStatisticsManager.getInstance().bindAlias("LoadOrigin",
                                    FullFlowStatisticsManager.getCombineKey(message.messageId(),
                                            message.conversation().conversationId()),
                                    imageKey);
                            FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics("LoadOrigin", imageKey);
                            task.startStep("2");
                        }
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 命中缓存，更新PhotoObject type
                                message.updateLocalExtension("encrypt_photo_image_type", "origin");
                                callback.onSuccess(imageKey);
                            }
                        });
                        matched = true;
                    }

                    // Fallback order for the original: cache, then local file, then download. Each
                    // step runs only when the previous one did not match.
                    if (!matched) {
                        // 获取大图
                        String filePath = getLocalPathIfExist(message, encryptSpaceDo, false);
                        if (!TextUtils.isEmpty(filePath)) {
                            final String filePath2 = filePath;
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    message.updateLocalExtension("encrypt_photo_image_type", "origin");
                                    callback.onSuccess(filePath2);
                                }
                            });
                            matched = true;
                        } else {
                            matched = false;
                        }

                        if (!matched) {
                            // 去下载大图
                            getRemotePath(message, encryptSpaceDo, false, imageMagician, callback);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void cancelGet(final Message message) {
        if (message == null) {
            return;
        }
        MessageContent messageContent = message.messageContent();
        if (messageContent == null) {
            return;
        }

        final int type = messageContent.type();
        if (203 == type) {
            SpaceDo encryptSpaceDo = MessageExtraUtils.getSpaceDo(message);
            if (encryptSpaceDo != null) {
                SpaceInterface.getInterfaceImpl().cancelDownload(encryptSpaceDo);
            }
        }
    }

    @Override
    public PhotoObject getPhotoObject(Message message, String originalPhotoUrl) {
        return message == null ? new PhotoObject() : MessageExtraUtils.buildEncryptImagePhoto(message, message.conversation(), originalPhotoUrl);
    }

    /**
     * Returns the absolute path only when all of these hold: fileId is non-empty,
     * FileUtils4.isLocalFile accepts it, the file exists, and the message has a non-empty localId.
     * Otherwise it returns null. On a hit it binds the path as a statistics alias and records the
     * file length as totalSize.
     */
    private String getLocalPathIfExist(final Message msg, SpaceDo spaceDo, boolean isThumb) {
        if (msg == null || spaceDo == null) {
            return null;
        }

        String imagePath = null;
        File imageFile = null;
        // Is file path
        if (!TextUtils.isEmpty(spaceDo.fileId) && FileUtils4.isLocalFile(spaceDo.fileId)) {
            imageFile = new File(spaceDo.fileId);
        }

        String bizName = isThumb ? "LoadThumb" : "LoadOrigin";
        if (!TextUtils.isEmpty(msg.localId()) && imageFile != null && imageFile.exists()) {
            imagePath = imageFile.getAbsolutePath();
            if (msg.conversation() != null) {
                FullFlowStatisticsManager.getInstance().bindAlias(bizName,
                        FullFlowStatisticsManager.getCombineKey(msg.messageId(), msg.conversation().conversationId()),
                        imagePath);
            }
            // The existence check is repeated before the length is read for the totalSize
            // statistic.
            File file = new File(imagePath);
            if (file.exists()) {
                FullFlowStatisticsManager.getInstance().getStatistics(bizName, imagePath).getFullFlowUnifyStatisticsModel().totalSize = file.length();
            }
        }

        return imagePath;
    }

    /**
     * Starts a download through SpaceInterface and reports its result to the callback. The
     * statistics task is keyed by the combined message/conversation key and primed only when the
     * message has a conversation: totalSize is taken from spaceDo.fileSize and step "15" is
     * started before the download.
     */
    private void getRemotePath(final Message msg, final SpaceDo spaceDo, final boolean isThumb, final ImageMagician imageMagician, final Callback callback) {
        if (msg == null || spaceDo == null) {
            return;
        }
        TraceLogger2.logError("im", TAG, "downlaodImage start msgId " + msg.messageId());
        final String finalBizName = isThumb ? "LoadThumb" : "LoadOrigin";
        String finalAlias = "";

        if (msg.conversation() != null) {
            finalAlias = FullFlowStatisticsManager.getCombineKey(msg.messageId(), msg.conversation().conversationId());
            FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics(finalBizName, finalAlias);
            task.getFullFlowUnifyStatisticsModel().totalSize = spaceDo.fileSize;
            task.startStep("15");
        }

        final String finalAlias2 = finalAlias;
        // Download progress is ignored; only the final path or an error is reported.
        DataListener2<String> listener = new DataListener2<String>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(String filePath) {
                // Step "16" is started once data arrives, and the downloaded path is bound as an
                // alias, so the same task can later be found by file path.
                if (msg.conversation() != null) {
                    FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics(finalBizName, finalAlias2);
                    if (isThumb) {
                    }
                    task.startStep("16");
                    FullFlowStatisticsManager.getInstance().bindAlias(finalBizName, finalAlias2, filePath);
                }

                TraceLogger2.logError("im", TAG, "downlaodImage onDataReceived msgId " + msg.messageId());
                // An empty path produces no callback at all. Unlike the cache and local-file
                // branches, the callback here is invoked directly on the listener's thread rather
                // than posted to the UI thread.
                if (!TextUtils.isEmpty(filePath)) {
                    // Update PhotoObject type
                    msg.updateLocalExtension("encrypt_photo_image_type", isThumb
                            ? "thumbnail" : "origin");
                    callback.onSuccess(filePath);

                    // After delivery, the file is put into the image cache on a separate thread.
                    // It is stored under the key built without the file name, which is the first
                    // key getPhotoUrl checks, so a repeat request for the same SpaceDo hits the
                    // cache.
                    ToastUtils5.newThread(TAG, 2).start(new Runnable() {
                        @Override
                        public void run() {
                            String imageKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId,
                                    spaceDo.fileId, spaceDo.fileType);
                            if (!TextUtils.isEmpty(imageKey) && imageMagician != null) {
                                imageMagician.fillImage2Cache(imageKey, filePath);
                            }
                        }
                    });
                }
            }

            @Override
            public void onException(String code, String reason) {
                // The caller is told of the failure first. Then the statistics task under the same
                // bizName and alias is marked with the error code and reason.
                callback.onException(code, reason);
                FullFlowStatisticsManager.getInstance().getStatistics(finalBizName, finalAlias2).error(code, reason);

                // Logs a line of the form "encrypt image download file failed
                // <messageId>:<code>:<reason>".
                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                sb.append("encrypt image download file failed ");
                sb.append(msg.messageId());
                sb.append(":");
                sb.append(code);
                sb.append(":");
                sb.append(reason);
                TraceLogger2.logError("im", TAG, sb.toString());
            }
        };

        // Download image
        SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, listener);
    }
}
