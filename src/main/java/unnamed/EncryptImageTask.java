/*
 * Shows an encrypted image message through an optional view, and downloads the file when no usable
 * copy is found. start() calls showImage. showImage checks two image cache keys and a local file
 * derived from the message's space object, shows whatever it finds, and otherwise calls
 * downloadImage. The download listener shows the fetched file and, on a worker thread, fills the
 * plain cache key, drops the named key and reports the plain key to the consumer. localImagePath
 * is shared state: showImage sets it from the cache or the local file, and the download callback
 * overwrites it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EncryptImageTask implements MessageTask {
    private final Context context;
    private final Message message;
    /**
     * Set through setConsumer and read on the worker thread after a successful download; if it is
     * still null then, nobody is notified.
     */
    private MessageConsumer messageConsumer;
    /**
     * May be null, as when PreDownloadTask runs this flow only to download; every view call below
     * is guarded by a null check for that reason.
     */
    private final EncryptImageView view;
    private final ImageMagician imageMagician;
    /**
     * Holds either a cache key (after a cache hit) or a file path (local file or download result);
     * both are passed to the view the same way.
     */
    private String localImagePath;

    /**
     * context and message must be non-null, because checkNotNull rejects null; view may be null.
     */
    public EncryptImageTask(@NonNull Context context,
                            @NonNull Message message,
                            @Nullable EncryptImageView view){
        this.context    = Preconditions.checkNotNull(context);;
        this.message    = Preconditions.checkNotNull(message);;
        // Fetched once and used for the cache checks, the remote load and the cache update after a
        // download.
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.view       = view;
    }

    @Override
    public void setConsumer(MessageConsumer consumer) {
        this.messageConsumer = consumer;
    }

    /**
     * Does nothing, so a download begun by start keeps running and can still reach the view and
     * the consumer after stop.
     */
    @Override
    public void stop() {
        // nothing
    }

    @Override
    public void start() {
        showImage(message);
    }

    /**
     * 加密图片的展示
     * @param entity
     */
    public void showImage(final Message entity){
        // Works in three stages: load from the cache or a local file, decide whether to download,
        // then prepare a GIF or a static image. A message whose content is not of type 203 gets
        // only onShowStart.
        PreDownloadLogger.logMessage("[encrypt] showImage");
        // 做些展示之前的事情
        if (view != null){
            view.onShowStart();
        }

        // 判断
        if ((entity.messageContent() != null) && (entity.messageContent().type() == 203)) {

            // The cast below relies on the type 203 check above; other content types never reach
            // it.
            PreDownloadLogger.logMessage("[encrypt] is encrypt image");

            // 此处强转，在encryptImageContent里获取原始图片属性（分辨率，文件大小，spaceDo等），会在后面加载和下载中用到
            MessageContent.EncryptImageContent encryptImageContent
                    = (MessageContent.EncryptImageContent) entity.messageContent();

            // 将上述属性制作成加载单元
            ChatImageLoader.ImageLoadOptions options    = buildImageProperty(encryptImageContent);
            // Stays true unless the large-file branch finds no localId; its final value goes to
            // setLoadingDrawable at the very end.
            boolean isLoadingPlaceholder= true;
            boolean showedLocal         = false;
            // When this is null, the cache, local-file and download steps are all skipped, but the
            // GIF or static branch below still runs, possibly with a null localImagePath.
            SpaceDo spaceDo             = MessageExtraUtils.getEncryptThumbSpaceDo(entity);

            if (spaceDo != null){
                boolean hasImage        = false;
                boolean hasExtImage     = false;
                // Two cache keys: the plain key from space id, file id and type, and an extended
                // key that also includes the file name; the download callback later fills the
                // first and removes the second.
                String key              = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId
                        , spaceDo.fileId, spaceDo.fileType);
                String extKey           = MessageExtraUtils.buildImageCacheKeyWithName(spaceDo.spaceId
                        , spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);
                // An empty key is never looked up, so a space object missing fields counts as a
                // cache miss.
                if (!TextUtils.isEmpty(key) && imageMagician.hasImageCache(key)){
                    hasImage            = true;
                }
                if (!TextUtils.isEmpty(extKey) && imageMagician.hasImageCache(extKey)){
                    hasExtImage         = true;
                }

                // if hasCache or hasExtCache, show it first
                if (hasImage || hasExtImage){
                    PreDownloadLogger.logMessage("[encrypt] hasCache and hasExtCache");
                    // When both keys are cached, the plain key wins; localImagePath then holds a
                    // cache key, not a path.
                    this.localImagePath = hasImage
                            ? key
                            : extKey;

                    // The view is keyed by localId, falling back to the message id as text when
                    // localId is empty.
                    String uniqueKey = entity.localId();
                    if (TextUtils.isEmpty(uniqueKey)){
                        uniqueKey = String.valueOf(entity.messageId());
                    }
                    if (view != null){
                        view.loadLocalImage(context, uniqueKey, this.localImagePath, options);
                    }
                }

                // 下面本地图片优先，如果本地有图片，则展示本地有的图片，否则展示缩略图并且进行下载预览大图

                // local file
                File localEncryptFile = null;
                // fileId is treated as a path only when FileUtils4 says it is local, so remote ids
                // never become File objects.
                if (!TextUtils.isEmpty(spaceDo.fileId)
                        && FileUtils4.isLocalFile(spaceDo.fileId)){
                    localEncryptFile = new File(spaceDo.fileId);
                }
                // A local file needs a non-empty localId and must exist; it then overrides any
                // cache hit, so the view may get loadLocalImage twice, the second time with the
                // file path.
                if (!TextUtils.isEmpty(entity.localId())
                        && localEncryptFile != null && localEncryptFile.exists()){
                    showedLocal = true;
                    this.localImagePath = localEncryptFile.getAbsolutePath();
                    if (view != null){
                        view.loadLocalImage(context, entity.localId(), this.localImagePath, options);
                    }
                }

                // if no local，then download
                if (!showedLocal && !hasImage) {
                    if (!hasExtImage && view != null){
                        view.loadRemoteImage(imageMagician, options);
                    }

                    // The threshold is 1048576 bytes, that is 1024 × 1024; exactly that size takes
                    // the small-file branch. A size of 3145728 gives 3145728 / 1048576 = 3.00,
                    // shown as "3.00MB" plus the tap hint.
                    if (encryptImageContent.size() > 1048576) {
                        // With no localId, a size-and-tap text replaces the loading indicator and
                        // the placeholder is turned off; with a localId, only loading is shown.
                        if (TextUtils.isEmpty(entity.localId())){
                            isLoadingPlaceholder = false;
                            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                            ddStringBuilder.append(String.format("%.2f", encryptImageContent.size() / (1024 * 1024f)))
                                    .append("MB")
                                    .append("\n")
                                    .append(context.getString(AppResources.StringIds.dt_chat_image_encrypt_tap));
                            if (view != null){
                                view.showErrorMessage(ddStringBuilder.toString());
                            }
                        } else {
                            if (view != null){
                                view.showLoading();
                            }
                        }

                        // download thumb image
                        if (MessageExtraUtils.hasEncryptThumb(entity)) {
                            // Large files are fetched only when the message has an encrypted
                            // thumbnail or auto download is allowed; otherwise nothing is
                            // requested.
                            downloadImage(context, message);
                        } else if (ToastUtils5.isAutoDownloadAllowed(context)) {
                            downloadImage(context, message);
                        }
                    } else {
                        if (view != null){
                            view.showLoading();
                        }
                        // Files of 1 MB or less are always downloaded once this branch is reached.
                        downloadImage(context, message);
                    }
                }
            } // end spaceDo != null

            // GIFs get only the two GIF callbacks; showImage is not called for them, here or in
            // the download callback.
            if ("gif".equalsIgnoreCase(encryptImageContent.fileType())) {
                if (view != null){
                    view.onGifStart();
                    view.onGifReady();
                }
            } else {
                if (view != null){
                    // normal image
                    view.prepareStaticImage();
                    // Uses the width and height stored in the content; the path is null when
                    // nothing was cached or local and no earlier value was set.
                    view.showImage(this.localImagePath
                            , encryptImageContent.getPicWidth()
                            , encryptImageContent.getPicHeight());
                }
            }

            if (view != null){
                // Done last, so the placeholder decision from the size branch is applied after the
                // image calls.
                view.setLoadingDrawable(isLoadingPlaceholder);
            }

        } // end encrypt image
    } // end showImage

    /**
     * Callbacks the task drives on the view; the task calls none of them when it was built with a
     * null view.
     */
    public interface EncryptImageView{
        void onShowStart();
        void setLoadingDrawable(boolean needPlaceHolder);
        void showErrorMessage(String message);
        void loadLocalImage(Context context
                , String uniqueKey
                , String localImagePath
                , ChatImageLoader.ImageLoadOptions options);
        void loadRemoteImage(ImageMagician imageMagician
                , ChatImageLoader.ImageLoadOptions options);
        void showLoading();
        void hideLoading();
        void showImage(String localImagePath, int width, int height);
        void onImageReady(Context context
                , Message entity
                , MessageContent.EncryptImageContent encryptContent);
        void showDownloadProgress();
        void hideDownloadProgress();
        void onDownloadFailed();
        void prepareStaticImage();
        void onGifStart();
        void onGifReady();
    }

    /**
     * load property for image
     * @param encryptImageContent image
     * @return
     */
    private ChatImageLoader.ImageLoadOptions buildImageProperty(MessageContent.EncryptImageContent encryptImageContent){
        // Returns null only for null content; otherwise it fixes orientation, background off,
        // decode option 10 and TFS off, and sets the request size when both dimensions are
        // positive.
        ChatImageLoader.ImageLoadOptions ret = null;
        if (encryptImageContent == null) {
            return null;
        } else {
            ret = ChatImageLoader.ImageLoadOptions.create();
            ret.setOrientation(encryptImageContent.getOrientation());
            ret.setBackground(false);
            ret.setDecodeOption(10);
            ret.setNeedTfs(false);

            // set width and height
            if (encryptImageContent != null && encryptImageContent.getPicHeight()> 0
                    && encryptImageContent.getPicWidth() > 0) {
                // Height and width are set only together; if either is zero or negative, neither
                // is set and the error branch logs instead.
                ret.setRequestHeight(encryptImageContent.getPicHeight());
                ret.setRequestWidth(encryptImageContent.getPicWidth());
            }

            else {
                // The log carries the task's own message id, not an id taken from the content
                // argument.
                DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                ddStringBuilder.append("message has not width or height  ")
                        .append(message.messageId());
                TraceLogger2.logError("crypto", null, ddStringBuilder.toString());
            }
        }
        return ret;
    }

    /**
     * Does nothing when entity or its thumbnail space object is null; in that case no progress is
     * shown and the view gets no callback.
     */
    private void downloadImage(Context context, final Message entity) {
        if (entity != null) {
            SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(entity);

            if (spaceDo != null) {
                if (view != null){
                    view.showDownloadProgress();
                }

                PreDownloadLogger.logMessage(TextHelper.concat("[encrypt] downloadImage start msgId "
                        , String.valueOf(message.messageId())
                        , ", spaceDo spaceId "
                        , spaceDo.spaceId
                        , ", fileId "
                        , spaceDo.fileId));

                // A success, a failure and a progress callback all come through this listener;
                // progress is ignored.
                DataListener2<String> filePathListener = new DataListener2<String>() {
                    @Override
                    public void onDataReceived(String filePath) {
                        handleFilePath(filePath);
                    }

                    // Loading and progress are hidden first, whatever the outcome, so an empty
                    // result still clears the indicators.
                    void handleFilePath(final String filePath){
                        if (view != null){
                            view.hideLoading();
                            view.hideDownloadProgress();
                        }

                        // Results apply only when entity is the same object as the task's message;
                        // otherwise the callback just hides the indicators.
                        if (entity == message){
                            PreDownloadLogger.logMessage(TextHelper.concat("[encrypt] downloadImage onReceived msgId "
                                    , String.valueOf(entity.messageId())));

                            // An empty path is only logged: onDownloadFailed is not called and the
                            // consumer is not notified.
                            if (!TextUtils.isEmpty(filePath)) {
                                localImagePath = filePath;
                                MessageContent.EncryptImageContent encryptImageContent
                                        = (MessageContent.EncryptImageContent) entity.messageContent();
                                // Options are rebuilt from the content; they are not taken from
                                // showImage.
                                ChatImageLoader.ImageLoadOptions options = buildImageProperty(encryptImageContent);
                                if (!"gif".equalsIgnoreCase(encryptImageContent.fileType())){
                                    if (view != null){
                                        view.showImage(localImagePath
                                                , encryptImageContent.getPicWidth()
                                                , encryptImageContent.getPicHeight());
                                    }
                                }

                                if (view != null){
                                    view.onImageReady(EncryptImageTask.this.context, entity, encryptImageContent);
                                }

                                String uniqueKey = entity.localId();
                                if (TextUtils.isEmpty(entity.localId())){
                                    uniqueKey = String.valueOf(entity.messageId());
                                }
                                if (view != null){
                                    view.loadLocalImage(context, uniqueKey, localImagePath, options);
                                }

                                // add2 Cache
                                getDownloadThread().start(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the download thread group. For example, once the
                                        // file is stored under the plain key and the extended key
                                        // is removed, the next showImage gets hasImage true and
                                        // skips the download.
                                        String key = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                                        if (!TextUtils.isEmpty(key)){
                                            PreDownloadLogger.logMessage(TextHelper.concat("[encrypt] fill2Cache, msgId = "
                                                    , String.valueOf(entity.messageId())
                                                    , ", imageKey = "
                                                    , key
                                                    , ", filePath = "
                                                    , filePath));
                                            imageMagician.fillImage2Cache(key, filePath);
                                        }

                                        String extKey = MessageExtraUtils.buildImageCacheKeyWithName(spaceDo.spaceId,
                                                spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);
                                        if (!TextUtils.isEmpty(extKey)){
                                            PreDownloadLogger.logMessage(TextHelper.concat("[encrypt] removeImageCahce, extKey = "
                                                    , extKey));
                                            imageMagician.removeImageCache(extKey);
                                        }

                                        // The consumer gets the plain key even if it was empty and
                                        // nothing was cached; PreDownloadTask's consumer ignores
                                        // this value.
                                        if (messageConsumer != null){
                                            messageConsumer.accept(key, message);
                                        }
                                    }
                                });
                            } else {
                                PreDownloadLogger.logMessage(TextHelper.concat("[encrypt] downloadImage download file is null, msgId = "
                                        , String.valueOf(entity.messageId())));
                            }
                        }
                    }

                    // Progress is ignored; the view's download progress is only shown and hidden
                    // around the whole request.
                    @Override
                    public void onProgress(Object s, int i) {;}

                    @Override
                    public void onException(String code, String reason) {
                        // Retries without the thumbnail only when this error code, an encrypted
                        // thumbnail and the feature switch all hold; any other error calls
                        // onDownloadFailed and logs the code and reason.
                        if ("13023000".equals(code)
                                && MessageExtraUtils.hasEncryptThumb(entity)
                                && ImGrayFeatures.isThumbIdInvalidCompEnabled()){
                            retryDownloadWithoutThumb(context, entity);
                        } else {
                            if (view != null){
                                view.onDownloadFailed();
                            }
                            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                            ddStringBuilder.append("encrypt image download file failed ")
                                    .append(entity.messageId())
                                    .append(":")
                                    .append(code)
                                    .append(":")
                                    .append(reason);
                            TraceLogger2.logError("crypto", null, ddStringBuilder.toString());
                        }
                    }
                };

                DataListener2<String> download2 = filePathListener;
                // Without an Activity context, the listener is passed unwrapped.
                if (this.context instanceof Activity) {
                    // bind the callback to the activity
                    Activity activity = (Activity) this.context;
                    download2 = ArtifactLocator.newCallback(download2, DataListener2.class, activity);
                }

                // The request returns through the listener; nothing here waits for the result.
                SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, download2);
            }
        }
    }

    /**
     * Clears the thumbnail id on the content, marks "thumb_id_invalid" as "1" in the local extras,
     * then downloads again. downloadImage reads the space object afresh, so it sees the cleared
     * thumbnail id.
     */
    private void retryDownloadWithoutThumb(Context context, Message message) {
        MessageContent.EncryptImageContent encryptImageContent = null;
        if (message.messageContent() instanceof MessageContent.EncryptImageContent){
            encryptImageContent = (MessageContent.EncryptImageContent) message.messageContent();
        }
        if (encryptImageContent != null){
            encryptImageContent.setThumbId(null);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("thumb_id_invalid", "1");
        message.updateLocalExtrasByKeys(extra);
        TraceLogger2.logError("im", null, "thumb invalid then download source");
        downloadImage(context, message);
    }

    /**
     * Each call fetches the thread artifact again, adds it to the "EncryptImageViewHolder" group
     * and sets that group's concurrency to 4 before the caller starts work on it.
     */
    private Thread getDownloadThread() {
        Thread oThread = (Thread) Doraemon.getArtifact("THREAD");
        oThread.addThread2Group("EncryptImageViewHolder");
        oThread.setGroupConcurrents(4);
        return oThread;
    }

}
