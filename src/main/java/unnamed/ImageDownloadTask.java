/*
 * Fetches the cover image of video messages ahead of time through the shared ImageMagician. start
 * resolves the cover URL for content types 202 and 254, then on the UI thread registers this task
 * as the loader's event listener and requests the image; stop unregisters it, also on the UI
 * thread. Image process events are forwarded to MessageDispatcher together with the stored
 * consumer and message, so setConsumer has to run before start for a consumer to see them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

public class ImageDownloadTask implements MessageTask, ImageEventListener {
    private final Message message;
    private final ImageMagician magician;
    /**
     * Set through setConsumer; it stays null until then and is passed on unchanged to
     * MessageDispatcher.
     */
    private MessageConsumer consumer;

    /**
     * checkNotNull throws on a null message; the image loader is fetched once from the Doraemon
     * artifact registry.
     */
    ImageDownloadTask(Message message) {
        this.message = Preconditions.checkNotNull(message);
        magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    private void preDownloadVideo(final Message message) {
        // Any other content type makes start a no-op, and the cast below depends on this check.
        if (message.messageContent().type() == 202
                || message.messageContent().type() == 254) {
            MessageContent.CommonVideoContent content = (MessageContent.CommonVideoContent) message.messageContent();
            final Map<String, String> requestParams = ImMessageHelper.instance.buildAuthParams(
                    "IM",
                    ImMessageHelper.instance.messageToJson(message),
                    content.getPicAuthCode(),
                    message.extension()
            );
            ChatImageLoader.ImageLoadOptions imageLoadOptions = ChatImageLoader.ImageLoadOptions.create();
            imageLoadOptions.setOrientation(0);
            imageLoadOptions.setBackground(false);
            imageLoadOptions.setDecodeOption(0);
            imageLoadOptions.setNeedTfs(true);
            MessageUtils.mergeRequestParams(imageLoadOptions, requestParams);
            String coverUrl = MediaUrlUtils.getVideoCoverUrl(content, message);
            String url = coverUrl;
            // The media id form is used only to look up a local copy in FilePathCache. If the
            // conversion throws, the stack trace is printed and the lookup uses the cover URL
            // unchanged.
            if (!MediaIdManager.isMediaIdUri(url)) {
                try {
                    url = MediaIdUtils.toMediaIdUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String localPath = FilePathCache.getInstance().getPath(url);
            String toLoadUrl;
            // A cached local path wins; otherwise the original cover URL is used, and it is
            // converted to HTTP below if it is a media id URI.
            if (!TextUtils.isEmpty(localPath)) {
                toLoadUrl = localPath;
            } else {
                toLoadUrl = coverUrl;
            }
            if (MediaIdManager.isMediaIdUri(toLoadUrl)) {
                toLoadUrl = MediaIdUtils.toHttpUrl(toLoadUrl);
            }
            String adaptedUrl = toLoadUrl;
            Context context = Doraemon.getContext();
            // Remote URLs are resized to the chat item video width and height in pixels; local
            // files pass through unchanged.
            if (!VideoUtils.isLocalFile(toLoadUrl)) {
                adaptedUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(
                        toLoadUrl,
                        context.getResources().getDimensionPixelSize(ChatResources.DimenRes.chat_item_video_width),
                        context.getResources().getDimensionPixelSize(ChatResources.DimenRes.chat_item_video_height),
                        true
                );
            }
            if (!TextUtils.isEmpty(adaptedUrl)) {
                final String theUrl = adaptedUrl;
                // Listener registration and the request both run on the UI thread, which is the
                // same thread stop uses to unregister.
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        magician.registerEventListener(ImageDownloadTask.this);
                        // use img magician to pre download
                        magician.preDownloadImage(theUrl, false, requestParams);
                    }
                });

            }
        }
    }

    @Override
    public void start() {
        preDownloadVideo(message);
    }

    @Override
    public void setConsumer(MessageConsumer messageConsumer) {
        consumer = messageConsumer;
    }

    @Override
    public void stop() {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                magician.unregisterEventListener(ImageDownloadTask.this);
            }
        });
    }

    @Override
    public void onError(int errorCode, String url, String errorMsg, View view) {

    }

    /**
     * The status and URL come from the loader; this task adds only its consumer and message.
     */
    @Override
    public void onImageProcessListener(int status, View view, String url, long duration) {
        MessageDispatcher.dispatch(status, consumer, url, message);
    }

    @Override
    public void onDownloadProgressListener(View view, int progress, String url) {

    }

    @Override
    public void onMemoryOverflow(long usedSize, long maxSize, String[] urls) {
    }
}
