/*
 * Batch-saves the images and videos in a chat selection to the device. execute checks the network,
 * sorts messages by content type into images, plain videos and space-backed videos, and passes the
 * three lists to startBatchSave. startBatchSave starts three savers, each with its own pending
 * counter, and each reports a single list result to a callback. The shared pendingSaveTasks
 * counter merges those three callbacks into one success toast, or into one failure toast on the
 * first exception. Images not yet in the ImageMagician cache are predownloaded, and a single
 * shared listener matches loaded URLs against downloadingUrls before saving them.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SavePictureHandler extends ChatMoreAction {
    @NonNull
    private final ImageMagician imageMagician;
    @NonNull
    private DingtalkBaseActivity activity5;
    /**
     * Created on the first uncached image and registered once. release unregisters it and clears
     * the field, so a later save registers a fresh one.
     */
    private ImageEventListener imageListener;
    /**
     * Counts the three media savers still running. It is set to 3 per batch and forced to -1 on
     * the first failure, so no later completion can bring it to 0.
     */
    private AtomicInteger pendingSaveTasks = new AtomicInteger();
    /**
     * Each per-saver counter starts at its list size and drops by one per message, whether that
     * message is skipped, saved or failed.
     */
    private AtomicInteger pendingOriginTasks = new AtomicInteger();
    private AtomicInteger pendingVideoTasks = new AtomicInteger();
    private AtomicInteger pendingEncryptTasks = new AtomicInteger();

    /**
     * The shared listener ignores any event whose URL is not in this list, so loads started
     * elsewhere through the same ImageMagician do not trigger saves.
     */
    private final List<String> downloadingUrls;
    /**
     * Maps each predownloaded URL to the filename it should be saved under once loaded.
     */
    private final Map<String, String> downloadingNames = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * The result list and callback of the latest saveImages call. The listener is created once and
     * cannot capture each call's locals, so it reads them from these fields; a second call
     * replaces both.
     */
    private List<String> imageResult;
    private Callback<List<String>> imageCallback;

    public SavePictureHandler(@NonNull DingtalkBaseActivity activity, SelectionManager manager) {
        super(activity, manager);
        this.activity5 = activity;
        this.downloadingUrls = new CopyOnWriteArrayList<>();
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * 是否支持执行
     */
    @Override
    public boolean isSupported(Message message) {
        // Every message is accepted here; media filtering happens inside execute.
        return true;
    }

    @Override
    public String getMenuItemKey() {
        return null;
    }

    /**
     * 获取不支持的原因
     *
     * @param messages 消息
     * @return 不支持的原因
     */
    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        return null;
    }

    /**
     * 批量保存所选消息中的图片和视频
     *
     * @param subConversation 子会话
     * @param messages        messages
     */
    @Override
    public void execute(final Conversation subConversation, List<Message> messages) {
        // Without a network nothing is saved and selection mode stays active; only a warning toast
        // is shown.
        if (!ToastUtils5.isNetworkAvailable(activity5)) {
            ImLogger.logWithTag("SavePictureSelectHandler", "download image error ,network error");
            DtToastTool.showWarningToast(activity5.getString(ResourceIds.StringIds.network_error), 0);
            return;
        }
        //发起批量保存
        List<Message> images = filterByType(2, messages);
        images.addAll(filterByType(203, messages));
        addAbsent(images, filterSpaceImages(messages));
        List<Message> videos = filterByType(202, messages);
        videos.addAll(filterByType(4, messages));

        // Plain videos are types 202 and 4. Space-backed videos are types 206 and 205, plus any
        // video-previewable space file, added through addAbsent.
        List<Message> encryptVideos = filterByType(206, messages);
        encryptVideos.addAll(filterByType(205, messages));
        addAbsent(encryptVideos, filterSpaceVideos(messages));

        boolean noMedia = CollectionUtils5.isEmpty(images) && CollectionUtils5.isEmpty(videos) && CollectionUtils5.isEmpty(encryptVideos);
        // When no message holds saveable media, a dialog explains this. Selection mode ends only
        // when its confirm button is tapped.
        if (noMedia) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity5);
            builder.setMessage(ResourceIds.StringIds.dt_im_ios_batch_save_media_tips);
            builder.setPositiveButton(ResourceIds.StringIds.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (manager != null) {
                        manager.endSelection();
                    }
                    dialog.dismiss();
                }
            });
            builder.show().setCanceledOnTouchOutside(true);
        } else {
            // The statistics report plain and space-backed videos together as one video_count.
            reportStatistics(messages, images.size(), videos.size() + encryptVideos.size());

            startBatchSave(images, videos, encryptVideos);
        }
    }

    /**
     * 定义执行的icon
     *
     * @param iv icon
     */
    @Override
    public void applyIcon(ImageView iv) {
        if (iv == null) {
            return;
        }
        iv.setImageDrawable(activity5.getResources().getDrawable(ResourceIds.DrawableIds.message_more_icon_save));
    }

    /**
     * 定义执行的label
     *
     * @param tv label
     */
    @Override
    public void applyLabel(TextView tv) {
        if (tv == null) {
            return;
        }
        tv.setText(activity5.getString(ResourceIds.StringIds.dt_im_save_photos_saving_text));
    }

    @Override
    public void applyContentDescription(View v) {
        if (v == null) {
            return;
        }
        v.setContentDescription(activity5.getString(ResourceIds.StringIds.dt_im_save_photos_saving_text));
    }

    /**
     * release
     */
    @Override
    public void release() {
        // After this runs, predownloads still in flight no longer trigger saves.
        if (imageListener != null) {
            imageMagician.unregisterEventListener(imageListener);
            imageListener = null;
        }
    }


    private void reportStatistics(List<Message> messages, int imageCount, int videoCount) {
        // The cid comes from the first message's conversation only. message_count is the whole
        // selection, including messages without media.
        if (messages != null && messages.size() > 0) {
            Map<String, String> paramsMap = new HashMap<>();
            if (messages.get(0).conversation() != null) {
                paramsMap.put("cid", messages.get(0).conversation().conversationId());
            }
            paramsMap.put("image_count", String.valueOf(imageCount));
            paramsMap.put("video_count", String.valueOf(videoCount));
            paramsMap.put("message_count", String.valueOf(messages.size()));
            ArtifactLocator.getStatistics().ctrlClicked("im_batch_save_media", paramsMap);
        }
    }

    private void startBatchSave(List<Message> images, List<Message> videos, List<Message> encryptVideos) {
        activity5.showLoadingRes(ResourceIds.StringIds.dt_im_save_photos_saving_tips);
        // A saver with an empty list reports an empty list straight to onSuccess, so the count of
        // 3 still reaches 0 when a media kind is absent. Example: images succeed (3→2), videos
        // succeed (2→1), and the space-video list is empty (1→0), which calls onSaveSucceeded.
        pendingSaveTasks.set(3);

        saveImages(images, new Callback<List<String>>() {
            public void onProgress(List<String> strings, int i) {
            }

            @Override
            @MainThread
            public void onSuccess(List<String> strings) {
                onBatchComplete(strings);
            }

            @MainThread
            public void onBatchComplete(List<String> list) {
                if (pendingSaveTasks.decrementAndGet() == 0) {
                    onSaveSucceeded();
                }
            }

            @Override
            @MainThread
            public void onException(String code, String reason) {
                ImLogger.logStrings("SavePictureSelectHandler", new String[]{"saveImageToSystem() error, code:", code, ", reason:", reason});
                // getAndSet(-1) lets only the first failure from any saver show the failure toast.
                // Later failures find -1, and later successes decrement to -2, -3 and so on, never
                // 0.
                if (pendingSaveTasks.getAndSet(-1) > 0) {
                    onSaveFailed();
                }
            }
        });

        saveVideos(videos, new Callback<List<String>>() {
            public void onProgress(List<String> strings, int i) {
            }

            public void onSuccess(List<String> strings) {
                onBatchComplete(strings);
            }

            public void onBatchComplete(List<String> list) {
                if (pendingSaveTasks.decrementAndGet() == 0) {
                    onSaveSucceeded();
                }
            }

            public void onException(String code, String reason) {
                ImLogger.logStrings("SavePictureSelectHandler", new String[]{"saveCommonVideoToSystem() error, code:", code, ", reason:", reason});
                if (pendingSaveTasks.getAndSet(-1) > 0) {
                    onSaveFailed();
                }
            }
        });
        saveEncryptVideos(encryptVideos, new Callback<List<String>>() {
            public void onProgress(List<String> strings, int i) {
            }

            public void onSuccess(List<String> strings) {
                onBatchComplete(strings);
            }

            public void onBatchComplete(List<String> list) {
                if (pendingSaveTasks.decrementAndGet() == 0) {
                    onSaveSucceeded();
                }
            }

            public void onException(String code, String reason) {
                ImLogger.logStrings("SavePictureSelectHandler", new String[]{"saveEncryptCommonVideoToSystem() error, code:", code, ", reason:", reason});
                if (pendingSaveTasks.getAndSet(-1) > 0) {
                    onSaveFailed();
                }
            }
        });
    }

    /**
     * Both the success and failure outcomes dismiss the loading dialog shown in startBatchSave and
     * end selection mode; only the toast differs.
     */
    private void onSaveSucceeded() {
        activity5.dismissLoading();
        DtToastTool.showSuccessToast(activity5.getString(ResourceIds.StringIds.dt_im_save_photos_saving_succeed_tips), 0);
        if (manager != null) {
            manager.endSelection();
        }
    }

    private void onSaveFailed() {
        activity5.dismissLoading();
        DtToastTool.showWarningToast(activity5.getString(ResourceIds.StringIds.dt_save_failed), 0);
        if (manager != null) {
            manager.endSelection();
        }
    }


    /**
     * Each message is saved one of three ways: space or type-203 images are downloaded through
     * SpaceInterface, cached images are saved directly, and uncached ones are predownloaded and
     * saved from the shared listener. A failure still decrements pendingOriginTasks, so later
     * successes can bring it to 0 and call onSuccess; startBatchSave's -1 guard ignores that.
     */
    private void saveImages(List<Message> messages, final Callback<List<String>> callback) {
        if (CollectionUtils5.isEmpty(messages)) {
            CallbackUtils.onSuccess(callback, Collections.<String>emptyList());
            return;
        }
        final List<String> result = new ArrayList<>();
        pendingOriginTasks.set(messages.size());
        // The result list and callback are published before any load starts, so the shared
        // listener can find them.
        imageResult = result;
        imageCallback = callback;
        for (Message message : messages) {
            // A null entry counts as done so the counter can still reach 0.
            if (message == null) {
                if (pendingOriginTasks.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, result);
                }
                continue;
            }
            SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
            // A type-203 message without a SpaceDo cannot be downloaded and is reported as an
            // exception with code 400.
            boolean isSpaceImage = spaceDo != null && MediaTypeMatcher.isImagePreviewable(spaceDo.fileType);
            boolean isEncryptImage = message.messageContent() != null && (message.messageContent().type() == 203);
            if (isSpaceImage || isEncryptImage) {
                if (spaceDo == null) {
                    pendingOriginTasks.decrementAndGet();
                    CallbackUtils.onException(callback, "400", "space do is null.");
                    continue;
                }
                SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, false, new StringEventListener() {

                    @Override
                    public void onNotify(String url, String error) {
                        // An empty error means the download produced a URL to record. Otherwise
                        // the url argument is passed on as the exception code.
                        if (TextUtils.isEmpty(error)) {
                            result.add(url);
                            if (pendingOriginTasks.decrementAndGet() == 0) {
                                CallbackUtils.onSuccess(callback, result);
                            }
                            return;
                        }
                        pendingOriginTasks.decrementAndGet();
                        CallbackUtils.onException(callback, url, error);

                    }
                });
                continue;
            }
            final PhotoObject object = MessageExtraUtils.buildImagePhoto(message);
            // A message that yields no PhotoObject is counted as done without adding a result.
            if (object == null) {
                if (pendingOriginTasks.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, result);
                }
                continue;
            }
            // Prefers the original URL, and falls back to the display URL when originUrl is empty.
            final String originUrl = resolveUrl(object);
            // A cached image is saved at once. Otherwise the image is predownloaded, and
            // onImageProcessListener saves it later.
            if (!imageMagician.hasImageCache(originUrl)) {
                if (imageListener == null) {
                    imageListener = new ImageEventListener() {

                        @Override
                        public void onError(int errCode, String errDes, String url, View view) {
                            if (url == null) {
                                return;
                            }
                            // Errors for URLs not started here are ignored. onError leaves the URL
                            // in downloadingUrls.
                            if (!downloadingUrls.contains(url)) {
                                return;
                            }
                            ImLogger.logStrings("SavePictureSelectHandler", new String[]{"download image error, code:", String.valueOf(errCode), ", reason:", errDes});
                            pendingOriginTasks.decrementAndGet();
                            CallbackUtils.onException(imageCallback, String.valueOf(errCode), errDes);

                        }

                        @Override
                        public void onMemoryOverflow(long vmSize, long limit, String[] urls) {

                        }

                        @Override
                        public void onImageProcessListener(int event, View view, String imageLoadedUrl, long resultCode) {
                            if (imageLoadedUrl == null) {
                                return;
                            }
                            if (!downloadingUrls.contains(imageLoadedUrl)) {
                                return;
                            }
                            // Events 3, 8 and 6 lead to a save under the filename recorded when
                            // the download was requested. Any other event counts as a failure with
                            // code 400.
                            if (event == 3
                                    || event == 8
                                    || event == 6) {
                                saveOriginImage(imageLoadedUrl, downloadingNames.get(imageLoadedUrl), imageResult, imageCallback);
                            } else {
                                ImLogger.logStrings("SavePictureSelectHandler", new String[]{"download image error, event:", String.valueOf(event), ", url:", imageLoadedUrl});
                                pendingOriginTasks.decrementAndGet();
                                CallbackUtils.onException(imageCallback, "400", String.valueOf(event));
                            }
                            // The URL is removed after any process event, so a repeated event for
                            // it is ignored.
                            downloadingUrls.remove(imageLoadedUrl);
                        }

                        @Override
                        public void onDownloadProgressListener(View view, int i, String s) {

                        }

                    };
                    imageMagician.registerEventListener(imageListener);
                }
                // The name and URL are recorded before preDownloadImage, so a callback that
                // arrives at once can still find them.
                downloadingNames.put(originUrl, object.filename);
                downloadingUrls.add(originUrl);
                imageMagician.preDownloadImage(originUrl, "SavePictureSelectHandler", true, getParams(object), getHeaders(object));
                continue;
            }

            saveOriginImage(originUrl, object.filename, result, callback);
        }
    }

    /**
     * Hands the loaded URL and filename to MessagingBootstrap's shower to write the file. Each
     * success adds the returned value to result and decrements pendingOriginTasks, and the image
     * batch finishes when the counter reaches 0.
     */
    private void saveOriginImage(@NonNull final String imageLoadedUrl, @NonNull String fileName, @NonNull final List<String> result, @NonNull final Callback<List<String>> callback) {
        MessagingBootstrap.getMessageShower().show(imageLoadedUrl, null, fileName, new Callback<String>() {
            public void onProgress(String s, int i) {

            }

            @Override
            @MainThread
            public void onSuccess(String s) {
                onSaved(s);
            }

            @MainThread
            public void onSaved(String s) {
                result.add(s);
                if (pendingOriginTasks.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, result);
                }
            }

            @Override
            @MainThread
            public void onException(String code, String reason) {
                ImLogger.logStrings("SavePictureSelectHandler", new String[]{"save origin url error, code:", code, ", reason:", reason});
                pendingOriginTasks.decrementAndGet();
                CallbackUtils.onException(callback, code, reason);
            }

        });
    }

    /**
     * Saves each CommonVideoContent message through VideoMessageHelper. Example: with 3 videos
     * where one has other content, the counter drops from 3 to 2 at once, the two saves bring it
     * to 0, and onSuccess receives 2 entries.
     */
    private void saveVideos(List<Message> videos, final Callback<List<String>> callback) {
        if (CollectionUtils5.isEmpty(videos)) {
            CallbackUtils.onSuccess(callback, Collections.<String>emptyList());
            return;
        }
        final List<String> result = new ArrayList<>();
        pendingVideoTasks.set(videos.size());
        for (Message message : videos) {
            if (message == null || !(message.messageContent() instanceof MessageContent.CommonVideoContent)) {
                if (pendingVideoTasks.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, result);
                }
                continue;
            }

            MessageContent.CommonVideoContent videoMessageContent = (MessageContent.CommonVideoContent) message.messageContent();
            VideoMessageHelper.saveVideoToPhone(activity5, message, videoMessageContent, new Callback<String>() {
                public void onProgress(String s, int i) {

                }

                public void onSuccess(String s) {
                    onSaved(s);
                }

                public void onSaved(String s) {
                    result.add(s);
                    if (pendingVideoTasks.decrementAndGet() == 0) {
                        CallbackUtils.onSuccess(callback, result);
                    }
                }

                public void onException(String code, String reason) {
                    pendingVideoTasks.decrementAndGet();
                    CallbackUtils.onException(callback, code, reason);
                }
            });
        }
    }

    /**
     * Downloads each space-backed video through SpaceInterface, and a message without a SpaceDo
     * counts as done. Each download error is reported with the url argument as its code, and
     * successes still drive the counter toward 0.
     */
    private void saveEncryptVideos(List<Message> videos, final Callback<List<String>> callback) {
        if (CollectionUtils5.isEmpty(videos)) {
            CallbackUtils.onSuccess(callback, Collections.<String>emptyList());
            return;
        }
        final List<String> result = new ArrayList<>();
        pendingEncryptTasks.set(videos.size());
        for (final Message message : videos) {
            SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
            if (spaceDo == null) {
                if (pendingEncryptTasks.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, result);
                }
                continue;
            }
            SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, false, new StringEventListener() {

                @Override
                public void onNotify(String url, String error) {
                    if (TextUtils.isEmpty(error)) {
                        result.add(url);
                        if (pendingEncryptTasks.decrementAndGet() == 0) {
                            CallbackUtils.onSuccess(callback, result);
                        }
                        return;
                    }
                    pendingEncryptTasks.decrementAndGet();
                    CallbackUtils.onException(callback, url, error);

                }
            });
        }
    }

    /**
     * Appends only the extra messages that contains does not find in target, so a message in both
     * lists is kept once.
     */
    private static void addAbsent(List<Message> target, List<Message> extra) {
        for (Message message : extra) {
            if (!target.contains(message)) {
                target.add(message);
            }
        }
    }

    @NonNull
    private List<Message> filterByType(int type, List<Message> messages) {
        if (CollectionUtils5.isEmpty(messages)) {
            return Collections.emptyList();
        }
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message == null || message.messageContent() == null) {
                continue;
            }
            // Anything isAnimatedEmoticon accepts never counts as any media type.
            if (isAnimatedEmoticon(message)) {
                continue;
            }
            if (message.messageContent().type() == type) {
                result.add(message);
            }
        }
        return result;
    }

    private String resolveUrl(PhotoObject photoObject) {
        return TextUtils.isEmpty(photoObject.originUrl) ? photoObject.url : photoObject.originUrl;
    }

    /**
     * Only ImageContent can qualify, and an e_id entry in the photo extension qualifies at once.
     * Otherwise the image must be a GIF, detected by its media id type or by a remote URL ending
     * in .gif, and it qualifies only if picSize is within GifThumbnailHelper's maximum and neither
     * dimension exceeds 500. Example: a 600x300 GIF returns false and is saved like any image.
     */
    private boolean isAnimatedEmoticon(@NonNull Message message) {
        boolean isImageContent = message.messageContent() instanceof MessageContent.ImageContent;
        if (!isImageContent) {
            return false;
        }
        PhotoObject displayPhoto = MessageExtraUtils.buildImagePhoto(message);
        if (displayPhoto != null && displayPhoto.extension != null && displayPhoto.extension.get("e_id") != null) {
            return true;
        }
        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
        String authUrl = MediaUrlUtils.getMediaUrl(imageContent, message);
        MediaId mediaId = MediaIdUtils.toMediaIdObj(MediaIdUtils.toMediaIdUrl(authUrl));
        boolean isGif = mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF;
        if (!isGif && !TextUtils.isEmpty(authUrl) && !FileUtils4.isLocalFile(authUrl)
                && authUrl.endsWith(".gif")) {
            isGif = true;
        }
        if (isGif) {
            if (displayPhoto != null && displayPhoto.picSize > GifThumbnailHelper.getMaxContentSize()) {
                return false;
            }
            if (mediaId != null && (mediaId.getWidth() > 500 || mediaId.getHeight() > 500)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Prefers the original-URL headers when they are non-null, and otherwise uses the display-URL
     * headers; getParams does the same for parameters.
     */
    private HashMap<String, String> getHeaders(@NonNull PhotoObject photoObject) {
        return photoObject.originUrlHeader != null ? photoObject.originUrlHeader : photoObject.urlHeader;
    }

    private HashMap<String, String> getParams(@NonNull PhotoObject photoObject) {
        return photoObject.originUrlParams != null ? photoObject.originUrlParams : photoObject.urlParams;
    }

    /**
     * Selects messages whose SpaceDo has an image-previewable file type, whatever their content
     * type. Unlike filterByType, it does not exclude animated emoticons.
     */
    private List<Message> filterSpaceImages(List<Message> messages) {
        if (CollectionUtils5.isEmpty(messages)) {
            return Collections.emptyList();
        }
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
            if (spaceDo == null) {
                continue;
            }
            boolean isImage = MediaTypeMatcher.isImagePreviewable(spaceDo.fileType);
            if (isImage) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Selects messages whose SpaceDo has a video-previewable file type. These are merged into the
     * space-backed video list rather than the plain one.
     */
    private List<Message> filterSpaceVideos(List<Message> messages) {
        if (CollectionUtils5.isEmpty(messages)) {
            return Collections.emptyList();
        }
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
            if (spaceDo == null) {
                continue;
            }
            boolean isVideo = MediaTypeMatcher.isVideoPreviewable(spaceDo.fileType);
            if (isVideo) {
                result.add(message);
            }
        }
        return result;
    }
}
