/*
 * Loads and shows the image carried by a chat message, and forwards image-loader events to a
 * consumer. start() calls showMessage. That method registers this object as a loader listener on
 * the UI thread, sets placeholders on the optional view and builds load options from the message's
 * image content: auth parameters, encryption sizing, GIF limits and third-party emotion size. It
 * then picks the best local or remote URL and passes it to the subclass's loadImage. Loader
 * statuses reach the consumer through onImageProcessListener, reading the field at callback time,
 * so a consumer set late misses earlier events. stop() unregisters the listener and pairs with
 * start().
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示助手
 *
 */
public abstract class BaseImagePresenter implements MessageTask, ImageEventListener {

    /**
     * Shared image loader obtained under the "IMAGE" artifact key; used both to load images and to
     * register this presenter for loader events.
     */
    private final ImageMagician imageMagician;
    /**
     * Receives dispatched load statuses; stays null until setConsumer is called.
     */
    private MessageConsumer messageConsumer;
    private final Context context;
    /**
     * Optional display target; each use in showMessage is guarded by a null check, so without a
     * view the presenter still loads the image.
     */
    private final ImageDisplayView view;
    /**
     * Message whose image start() shows; it also accompanies each dispatched status.
     */
    private final Message message;

    public BaseImagePresenter(@NonNull Context context,
                              Message message,
                              @Nullable ImageDisplayView view) {
        this.context = Preconditions.checkNotNull(context);
        this.view = view;
        this.message = message;
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void setConsumer(MessageConsumer messageIConsumer) {
        this.messageConsumer = messageIConsumer;
    }

    @Override
    public void stop() {
        // Unregistration runs on the calling thread, while registration in showMessage is posted
        // to the UI thread.
        imageMagician.unregisterEventListener(BaseImagePresenter.this);
    }

    @Override
    public void onError(int errCode, String errDes, String url, View view) {
        //no op
    }

    @Override
    public void onMemoryOverflow(long limit, long occupy, String[] activities) {

    }


    @Override
    public void onDownloadProgressListener(View view, int progress, String url) {
        //no op
    }

    @Override
    public void onImageProcessListener(int status, View view, String url, long params) {
        // Forwards every loader status with this presenter's message; no filtering by URL or view
        // happens here.
        MessageDispatcher.dispatch(status, messageConsumer, url, message);
    }

    @Override
    public void start() {
        showMessage(message);
    }

    /**
     * Subclass hook that performs the actual load; showMessage passes the message's local id, or
     * its message id as text when the local id is empty.
     */
    protected abstract void loadImage(final Context context, String localId, String url, ImageMagician imageMagician, ChatImageLoader.ImageLoadOptions options);

    /**
     * Record of the decisions showMessage made; for non-image content it holds the defaults: empty
     * url, null ids and names, and zero size.
     */
    public static class ImageShowResult {
        /**
         * True only for GIFs under both the file-size cap and the 500 width/height limit, which
         * are loaded with decode option 2.
         */
        final boolean isEmotionGif;
        final String url;
        final String authCode;
        final String commonMediaId;
        /**
         * Set only when the auth-aware media URL differs from the content's plain URL; otherwise
         * null.
         */
        final String authCommonMediaId;
        final Message message;
        final String commonName;
        /**
         * Taken from the third-party emotion extension; stays 0 when absent or unparsable.
         */
        final int width;
        final int height;
        final PhotoObject photoObject;

        ImageShowResult(boolean isEmotionGif, String url, String authCode, String commonMediaId, String authCommonMediaId, Message message, String commonName, int width, int height,
                        PhotoObject photoObject) {
            this.isEmotionGif = isEmotionGif;
            this.url = url;
            this.authCode = authCode;
            this.commonMediaId = commonMediaId;
            this.authCommonMediaId = authCommonMediaId;
            this.message = message;
            this.commonName = commonName;
            this.width = width;
            this.height = height;
            this.photoObject = photoObject;
        }
    }

    /**
     * Display callbacks that showMessage invokes on the calling thread while it decides how to
     * present the image.
     */
    public interface ImageDisplayView {
        void showPlaceholder();

        void setFileSize(long maxContentSize);

        void setPhoto(PhotoObject photo);

        void showGifPlaceholder();

        void hideLoading();

        void showHighQuality();

        void showNormalQuality();

        void showLowQuality();

        void showOriginal();
    }

    public ImageShowResult showMessage(final Message entity) {
        PreDownloadLogger.logMessage("[user] image showImage");
        // Posted rather than run directly, so registration may take effect after loadImage below
        // has already started.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageMagician.registerEventListener(BaseImagePresenter.this);
            }
        });

        if (this.view != null) {
            view.showPlaceholder();
            view.hideLoading();
        }
        // Built before the content-type check, so setPhoto and the orientation option apply to
        // every message, image or not.
        final PhotoObject photo = MessageExtraUtils.buildImagePhoto(entity);
        if (this.view != null) {
            view.setPhoto(photo);
        }
        ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
        options.setOrientation(photo.orientation);
        options.setBackground(false);
        options.setDecodeOption(0);
        options.setNeedTfs(true);

        boolean isGifType = false;
        boolean isEmotionGif = false;
        String authCode = null;
        String imageUrl = "";
        String commonShowName = null;
        String imageMediaId = null;
        String authImageMediaId = null;
        int thirdPartyWidth = 0;
        int thirdPartyHeight = 0;
        // Only content types 2 and 251 are handled as images; any other type skips loading and
        // returns the defaults.
        if (entity.messageContent() != null
                && (entity.messageContent().type() == 2 || entity.messageContent().type() == 251)) {
            MessageContent.ImageContent content = (MessageContent.ImageContent) entity.messageContent();

            // Auth info derived from the message, its auth code and its extension is merged into
            // the request parameters.
            Map<String, String> imageAuthInfo = ImAuthHelper.buildAuthInfo(entity, content.getAuthCode(), entity.extension());
            MessageUtils.mergeRequestParams(options, imageAuthInfo);

            // Encrypted messages add an artifact request parameter and request exactly the
            // content's stored width and height.
            if (MessageUtils.isCryptoMessage(entity)) {//CAH消息，需要填充CAH 的MagicArtifact配置
                options.requestParams.put("artifact", "ENCRYPT_ARTIFACT");
                options.requestWidth = content.getWidth();
                options.requestHeight = content.getHeight();
            }


            String mediaUrl = MediaUrlUtils.getMediaUrl(content, entity);
            imageMediaId = MediaIdUtils.toMediaIdUrl(content.url());
            // Example: when content.url() and mediaUrl are equal, authImageMediaId stays null and
            // only imageMediaId is set.
            if (!TextUtils.equals(content.url(), mediaUrl)) {
                authImageMediaId = MediaIdUtils.toMediaIdUrl(mediaUrl);
            }
            MediaId mediaIdObj = MediaIdUtils.toMediaIdObj(MediaIdUtils.toMediaIdUrl(mediaUrl));
            authCode = content.getAuthCode();

            // GIF if the media id reports IMAGE_GIF, or if mediaUrl is non-empty, not local and
            // ends in ".gif"; && binds tighter than ||, so a null mediaIdObj falls through to the
            // URL test.
            if (mediaIdObj != null && mediaIdObj.getType() == MediaType.IMAGE_GIF || //使用mediaId判定
                    (!TextUtils.isEmpty(mediaUrl) && !MessageExtraUtils.isLocalUrl(mediaUrl) &&
                            mediaUrl.endsWith(".gif"))) {//使用mediaUrl判定
                isGifType = true;
                options.setNeedTfs(false);
                // Three cases: a file over the size cap gets the GIF placeholder; either side over
                // 500 gets the GIF placeholder; otherwise auto-play. Example: a 600x300 GIF under
                // the cap is shown with the GIF placeholder.
                if (photo.picSize > GifThumbnailHelper.getMaxContentSize()) {
                    if (this.view != null) {
                        view.showGifPlaceholder();

                    }
                } else if (mediaIdObj != null && (mediaIdObj.getWidth() > 500L || mediaIdObj.getHeight() > 500L)) {//超过wh不自动播放
                    if (this.view != null) {
                        view.showGifPlaceholder();
                    }
                } else {
                    if (this.view != null) {
                        view.showPlaceholder();
                    }
                    isEmotionGif = true;
                    options.setDecodeOption(2);
                }
                //最大分辨率
                options.setMaxWidth(GifThumbnailHelper.getMaxWidth());
                // The max width and height apply to every GIF, whichever branch above was taken.
                options.setMaxHeight(GifThumbnailHelper.getMaxHeight());
                if (this.view != null) {
                    view.setFileSize(GifThumbnailHelper.getMaxContentSize());
                }
            } else {
                if (this.view != null) {
                    view.showPlaceholder();
                }
                // Non-GIF images whose photo extension carries "e_id" also turn TFS off.
                if (photo.extension != null && photo.extension.get("e_id") != null) {
                    options.setNeedTfs(false);
                }

            }
            commonShowName = MessageUtils.getEmotionPackageName(content);
            // Third-party size is read only for messages not yet SENT whose extension flags
            // "is_3rd_emotion" as "1" and holds both size keys.
            if (entity.status() != Message.MessageStatus.SENT && content.getExtension() != null && "1".equals(content.getExtension().get("is_3rd_emotion"))
                    && content.getExtension().containsKey("3rd_emotion_width") && content.getExtension().containsKey("3rd_emotion_height")) {
                // A parse failure keeps what was already parsed: width "120" with height "abc"
                // returns width 120 and height 0, and no target width is set.
                try {
                    thirdPartyWidth = Integer.parseInt(content.getExtension().get("3rd_emotion_width"));
                    thirdPartyHeight = Integer.parseInt(content.getExtension().get("3rd_emotion_height"));
                    // Target width is applied only when both sizes are positive.
                    if (thirdPartyWidth > 0 && thirdPartyHeight > 0) {
                        options.setTargetWidth(thirdPartyWidth);
                        options.setFixImage(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String key = mediaUrl;
            // The key is normalised to a media-id URI; if conversion throws, the raw mediaUrl
            // remains the key.
            if (!MediaIdManager.isMediaIdUri(key)) {
                try {
                    key = MediaIdUtils.toMediaIdUrl(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Lookup order is the URL store by media id, then the file-path cache, then the remote
            // mediaUrl itself.
            imageUrl = UrlStore.getPathByMediaId(key);

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = FilePathCache.getInstance().getPath(key);
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = mediaUrl;
            }
            // For super-long non-GIF images, quality follows the network: Wi-Fi gives high,
            // another connection gives normal, no network gives low; showOriginal follows in all
            // three cases.
            if (!isGifType && ImageUtils.isSuperLongImageUrl(imageUrl)) {
                if (ToastUtils5.isNetworkAvailable(context)) {
                    if (ToastUtils5.isWifiNetwork()) {
                        if (this.view != null) {
                            view.showHighQuality();
                        }
                    } else {
                        if (this.view != null) {
                            view.showNormalQuality();
                        }
                    }
                } else if (this.view != null) {
                    view.showLowQuality();
                }
                if (this.view != null) {
                    view.showOriginal();
                }
            } else {
                if (this.view != null) {
                    view.hideLoading();
                }
            }
            //append biz extension
            Map<String, String> extension = ImAuthHelper.getBizTypeExtension();
            if (extension != null) {
                // Request headers are replaced, not merged, with a new HashMap copy of the
                // business extension.
                options.requestHeaders = new HashMap<>(extension);
            }
            if (!TextUtils.isEmpty(entity.localId())){
                loadImage(context, entity.localId(), imageUrl, imageMagician, options);
            }else {
                loadImage(context, String.valueOf(entity.messageId()), imageUrl, imageMagician, options);
            }
        }

        // Returned for every message, including non-image content that skipped loading.
        return new ImageShowResult(isEmotionGif, imageUrl, authCode, imageMediaId, authImageMediaId, entity, commonShowName, thirdPartyWidth, thirdPartyHeight, photo);
    }

}
