/*
 * Pre-fetches the image quoted in a reply message. start() reads the quote. If it has image info,
 * the display URL is pre-downloaded on the UI thread with this object registered for loader
 * events. Otherwise a quoted space file is checked in the image cache under two keys and
 * downloaded when neither is cached. Loader statuses reach the consumer through
 * onImageProcessListener, and a finished space download sends its file path straight to the
 * consumer's accept. stop() unregisters on the UI thread.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.MessageContent;

/**
 * 回复消息中图片处理
 *
 */
public class ReplyImagePresenter implements MessageTask, ImageEventListener {
    private final DingtalkMessage message;
    private final ImageMagician imageMagician;
    private MessageConsumer messageConsumer;

    /**
     * Package-private, so only code in this package creates reply presenters.
     */
    ReplyImagePresenter(@NonNull DingtalkMessage message) {
        this.message = Preconditions.checkNotNull(message);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }


    @Override
    public void start() {
        // Only reply content is handled; other messages leave start() with no work.
        if (!(message.messageContent() instanceof MessageContent.ReplyMessageContent)) {
            return;
        }

        QuoteContentHelper.QuoteContent quoteContent = QuoteContentHelper.getReplyQuote(message);
        boolean isShown = false;
        // Image info wins: a quote with both image info and space info takes only the image-info
        // path.
        if (!downloadImageInfo(quoteContent.imageInfo)) {
            isShown = checkAndDownloadSpaceImage(quoteContent.spaceInfo);
        } else {
            isShown = true;
        }
        if (isShown) {
            PreDownloadLogger.logMessage("[ReplyImagePresenter] showQuoteImage");
        }
    }

    /**
     * Returns true whenever imageInfo is non-null, which keeps start() from trying the space file.
     * When the loader is null, nothing is scheduled.
     */
    private boolean downloadImageInfo(final ImageInfoBuilder.ImageInfo imageInfo) {
        if (imageInfo == null) {
            return false;
        } else {
            if (imageMagician != null) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registering before the pre-download in the same runnable means this
                        // presenter is listening before the download starts.
                        imageMagician.registerEventListener(ReplyImagePresenter.this);
                        imageMagician.preDownloadImage(imageInfo.displayUrl, false, null);
                    }
                });
            }
            return true;
        }
    }

    private boolean checkAndDownloadSpaceImage(SpaceDo spaceDo) {
        if (spaceDo != null) {
            // The cache is checked first under a key without the file name, then under one that
            // includes it.
            String spaceImageCacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
            //spaceImageCacheKey命中加密原图缓存
            boolean hasSpaceImageCache = false;
            if (!TextUtils.isEmpty(spaceImageCacheKey) && imageMagician != null && imageMagician.hasImageCache(spaceImageCacheKey)) {
                hasSpaceImageCache = true;
            } else {
                spaceImageCacheKey = MessageExtraUtils.buildImageCacheKeyWithName(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);
                if (!TextUtils.isEmpty(spaceImageCacheKey) && imageMagician != null && imageMagician.hasImageCache(spaceImageCacheKey)) {
                    hasSpaceImageCache = true;
                }
            }
            // On a cache hit nothing is downloaded and nothing is sent to the consumer from this
            // path.
            if (!hasSpaceImageCache) {
                MessageExtraUtils.downloadImageToCache(spaceDo, new Callback() {
                    @Override
                    public void onProgress(Object data, int progress) {
                        handleProgress((String) data, progress);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The success data is taken as the cached file's path.
                        handleFilePath((String) data);
                    }

                    public void handleFilePath(String filePath) {
                        if (messageConsumer != null) {
                            messageConsumer.accept(filePath, message);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                    }

                    public void handleProgress(String msg, int progress) {
                    }
                });
            }
            // True for any non-null space object, whether it was already cached or a download has
            // just started.
            return true;
        }
        return false;
    }

    @Override
    public void setConsumer(MessageConsumer messageIConsumer) {
        this.messageConsumer = messageIConsumer;
    }

    @Override
    public void stop() {
        // Unregistration is posted to the UI thread, matching where registration was done.
        if (imageMagician != null) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageMagician.unregisterEventListener(ReplyImagePresenter.this);
                }
            });
        }
    }

    @Override
    public void onError(int errCode, String errDes, String url, View view) {
        PreDownloadLogger.log(StringUtils.getAppendString("[ReplayImagePresenter] code = ", errDes, ", reason = ", url));
    }

    @Override
    public void onDownloadProgressListener(View view, int progress, String url) {
    }

    @Override
    public void onImageProcessListener(int status, View view, String url, long params) {
        MessageDispatcher.dispatch(status, messageConsumer, url, message);
    }

    @Override
    public void onMemoryOverflow(long limit, long occupy, String[] activities) {

    }
}
