/*
 * Pre-downloads the card image of an OA message at the card's size, and passes the image loader's
 * process events to the consumer. start() reads the media id from the message's OADo.
 * preDownloadImage turns it into a media id object and a URL, works out the request size, and on
 * the UI thread registers this task as a listener and asks the loader to fetch. stop() unregisters
 * on the UI thread.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

public class OaImageTask implements MessageTask, ImageEventListener {
    private MessageConsumer messageConsumer;
    private final ImageMagician imageMagician;
    private final Message message;

    OaImageTask(Message message) {
        this.message = Preconditions.checkNotNull(message);
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void onError(int i, String s, String s1, View view) {
        ;
    }

    @Override
    public void onMemoryOverflow(long l, long l1, String[] strings) {
        ;
    }

    @Override
    public void onDownloadProgressListener(View view, int i, String s) {
        ;
    }

    /**
     * Only process events are forwarded; MessageDispatcher decides which statuses reach the
     * consumer.
     */
    @Override
    public void onImageProcessListener(int status, View view, String type, long l) {
        MessageDispatcher.dispatch(status, messageConsumer, type, message);
    }

    @Override
    public void start() {
        // Messages that are not DingtalkMessage, or whose third-party object is not an OADo, start
        // nothing.
        if (message instanceof DingtalkMessage) {
            DingtalkMessage entity = (DingtalkMessage) message;
            if (entity.mThirdPartyDo instanceof OADo) {
                OADo oaDo = (OADo) entity.mThirdPartyDo;
                String mediaIdString = oaDo.mediaId;
                preDownloadImage(mediaIdString);
            }
        }
    }

    private void preDownloadImage(String mediaIdString) {
        if (TextUtils.isEmpty(mediaIdString))
            return;
        // A value that is not yet a media id string is replaced by its media id URL, but only when
        // that conversion gives a non-empty result.
        if (!MediaIdManager.isMediaIdString(mediaIdString)) {
            String mediaIdUrl = MediaIdUtils.toMediaIdUrl(mediaIdString);
            if (!TextUtils.isEmpty(mediaIdUrl)) {
                mediaIdString = mediaIdUrl;
            }
        }
        MediaId mediaId = MediaIdUtils.toMediaIdObj(mediaIdString);
        String url = MediaIdUtils.toHttpUrl(mediaIdString);
        // The media id text itself is the fallback when no HTTP URL can be made.
        if (TextUtils.isEmpty(url))
            url = mediaIdString;
        // No pre-download happens without a parsed media id that has a positive width and height;
        // this also guards the division below.
        if (mediaId == null || mediaId.getHeight() <= 0 || mediaId.getWidth() <= 0)
            return;

        // Aspect ratio capped at 0.5. A 1000 × 200 image gives 0.2, so with a card width of 600 px
        // the height is 120. An 800 × 600 image gives 0.75, capped to 0.5, so the height is 300.
        float heightRate = mediaId.getHeight() * 1.0f / mediaId.getWidth();
        if (heightRate > 0.5f)
            heightRate = 0.5f;

        int width = DingtalkBase.getInstance().getApplication()
                .getResources().getDimensionPixelOffset(AppResources.DimenRes.im_oa_card_image_width);
        int height = (int) (width * heightRate);
        // GIF URLs are left as they are; other types are resized for the phone to the computed
        // card size.
        if (mediaId.getType() != MediaType.IMAGE_GIF){
            TfsImageStrategy imageStrategy = TfsImageStrategy.getInstance();
            url = imageStrategy.adaptToPhone(url, width, height);
        }
        final String theUrl = url;
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageMagician.registerEventListener(OaImageTask.this);
                imageMagician.preDownloadImage(theUrl, false, null);
            }
        });
    }

    @Override
    public void setConsumer(MessageConsumer consumer) {
        this.messageConsumer = consumer;
    }

    @Override
    public void stop() {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageMagician.unregisterEventListener(OaImageTask.this);
            }
        });
    }
}
