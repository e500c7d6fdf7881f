/*
 * Turns an image message into the thumbnail URL, query parameters and headers needed to fetch it.
 * buildImageRequest reads the image content and builds load options from the photo's orientation.
 * It merges in auth parameters built from the message JSON, auth code and extension, then resolves
 * the thumbnail URL under a cache key taken from the message ids. A null message, or one whose
 * content is not image content, yields null.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class ImageRequestBuilder {

    /**
     * Static helper only, so instances cannot be created.
     */
    private ImageRequestBuilder() {}

    @Nullable
    public static ImageRequest buildImageRequest(@Nullable final Message message) {
        ImageRequest result = null;
        if (message != null) {
            MessageContent content = message.messageContent();
            if (content instanceof MessageContent.ImageContent) {
                final MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
                final PhotoObject displayPhoto = MessageExtraUtils.buildImagePhoto(message);

                final ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
                imageProperty.setOrientation(displayPhoto.orientation);
                imageProperty.setBackground(false);
                imageProperty.setDecodeOption(0);
                imageProperty.setNeedTfs(true);
                // Merged before resolveThumbUrl so that the options it receives, whose
                // requestParams and requestHeaders then become the request, already carry the auth
                // values.
                MessageUtils.mergeRequestParams(imageProperty, ImMessageHelper.instance.buildAuthParams("IM", ImMessageHelper.instance.messageToJson(message), imageContent.getAuthCode(), message.extension()));

                // Prefer the local id as cache key, fall back to the server message id
                String cacheKey = TextUtils.isEmpty(message.localId()) ? String.valueOf(message.messageId()) : message.localId();
                // Example: a message with an empty local id and server id 42 is keyed "42", while
                // a non-empty local id is used as the key as it stands.
                String realUrl = ChatImageLoader.resolveThumbUrl(AppContext2.getContext(), cacheKey, MediaUrlUtils.getMediaUrl(imageContent, message), imageProperty);

                result = new ImageRequest(realUrl, imageProperty.requestParams, imageProperty.requestHeaders);
            }
        }
        return result;
    }

    /**
     * Holds the result of buildImageRequest; the constructor stores the given maps by reference.
     */
    public static class ImageRequest {

        public final String url;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        ImageRequest(String url, Map<String, String> params, Map<String, String> headers) {
            this.url = url;
            this.params = params;
            this.headers = headers;
        }
    }

}
