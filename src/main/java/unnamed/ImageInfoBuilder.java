/*
 * Builds the display data for an image in a message and gathers on-screen image views for a swipe
 * browser. buildImageInfo picks the authorized media id when the auth provider is on, resolves it
 * to an HTTP URL and a MediaId object, scales the stored size to the content width or uses a 16:9
 * default, and picks a resized display URL unless the image is a small GIF. collectSwipeObjects
 * walks the visible rows of a ListView, extracts each row's Message, and pairs image messages
 * without an encrypted id with their image view.
 */
package unnamed;

import unnamed.ChatImageLoader.ImageSize;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 图片信息表构建类
 */
public class ImageInfoBuilder {

    /**
     * Mutable result of buildImageInfo; width and height are display sizes in pixels rather than
     * the source size, and type is 2 for a small GIF shown from its source URL, otherwise 0.
     */
    public static class ImageInfo {

        public String displayUrl;

        public String sourceUrl;

        public String mediaUrl;

        public Map<String, String> extension;

        public int width;

        public int height;

        //gif
        public boolean gif;

        //图片加载依赖的message
        public Message message;

        //资源类型
        public int type;

        /**
         * Requires all three URLs to be non-empty and both sizes to be positive.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(displayUrl) && !TextUtils.isEmpty(sourceUrl) && !TextUtils.isEmpty(mediaUrl) && width > 0 && height > 0;
        }
    }

    /**
     * Returns null for an empty mediaId, otherwise a new ImageInfo that may still fail isValid. A
     * null imageStyle is treated as FIXED_URL, the only style under which the id is parsed for its
     * size and type.
     */
    public static ImageInfo buildImageInfo(String mediaId, Message message, Map<String, AuthMediaParam> authMediaParamMap, ImageStyle imageStyle) {

        if(TextUtils.isEmpty(mediaId)) {
            return null;
        }

        AuthMediaParam mediaParam = null;
        String authMediaUrl = null;
        String authCode = null;

        // The map is keyed by the original mediaId; an entry supplies the authorized id and its
        // auth code.
        if(authMediaParamMap !=null && (mediaParam = authMediaParamMap.get(mediaId)) != null) {
            authMediaUrl = mediaParam.authMediaId;
            authCode = mediaParam.authCode;
        }

        String authMediaId = null;
        // The authorized id replaces mediaId only when the engine's auth provider is on and an
        // authorized id exists; the auth code still goes into the extension when auth is off.
        if(IMEngine.INSTANCE.getAuthProvider().useAuth() && !TextUtils.isEmpty(authMediaUrl)) {
            authMediaId = authMediaUrl;
        } else {
            authMediaId = mediaId;
        }

        if(imageStyle == null) {
            imageStyle = ImageStyle.FIXED_URL;
        }

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.mediaUrl = authMediaId;
        imageInfo.type = 0;

        // With no message, extension stays null.
        if (message != null) {
            imageInfo.extension = ImAuthHelper.buildAuthInfo(message, authCode, message.extension());
        }

        MediaId mId = null;
        ImageSize imageSize = null;
        if(imageStyle == ImageStyle.FIXED_URL) {

            try {

                // An id already in media-id URI form is parsed directly and then swapped for its
                // HTTP URL, which becomes sourceUrl; a bare id is expanded to URI form only for
                // parsing, so sourceUrl keeps the bare id. A parse failure leaves mId null and
                // falls through to the default size.
                if(MediaIdManager.isMediaIdUri(authMediaId)) {
                    mId = MediaIdUtils.toMediaIdObj(authMediaId);
                    authMediaId = MediaIdUtils.toHttpUrl(authMediaId);
                } else {
                    String fullMediaId = MediaIdUtils.toMediaIdUrl(authMediaId);
                    mId = MediaIdUtils.toMediaIdObj(fullMediaId);
                }

            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        if(mId != null && mId.getWidth() > 0 && mId.getHeight() > 0) {

            imageSize = new ImageSize(mId.getWidth(), mId.getHeight());
            int maxWidth = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.im_md_content_width);
            // Scales the stored size to the content width keeping the aspect ratio in integer
            // math: a 1000x500 image on a 600 px width gives 500*600/1000 = 300, so 600x300. A
            // very wide image can round to 0 height and then takes the default.
            int showHeight = imageSize.getHeight() * maxWidth / imageSize.getWidth();

            if(showHeight > 0) {
                imageSize = new ImageSize(maxWidth, showHeight);
            } else {
                imageSize = null;
            }
        }

        //默认大小
        if(imageSize == null){
            int imageWidth = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.im_md_content_width);
            // Default box is the content width at 16:9, e.g. 600 px wide gives (int)(600*0.5625) =
            // 337 px high.
            int imageHeight = (int)(imageWidth * 0.5625F);
            imageSize = new ImageSize(imageWidth,imageHeight);
        }
        
        imageInfo.sourceUrl = authMediaId;
        imageInfo.message = message;

        // The emotion type is computed from the final sourceUrl, which may already be the HTTP
        // form.
        boolean isEmotion = QuickPraiseController.getEmotionType(authMediaId) == 2;

        // Type 2 marks a GIF whose stored size fits within MdViewFactory.halfScreenWidth and
        // halfScreenHeight; such images skip the resized display URL below.
        if(mId != null && mId.getType() == MediaType.IMAGE_GIF && (mId.getHeight() <= MdViewFactory.halfScreenHeight) && mId.getWidth() <= MdViewFactory.halfScreenWidth) {
            imageInfo.type = 2;
        }

        //判断为GIF和动态GIF的文案
        if(isEmotion && imageInfo.type != 2) {
            imageInfo.gif = true;
        }

        TfsImageStrategy tfsImageStrategy = TfsImageStrategy.getInstance();

        // Other images get a display URL resized by TfsImageStrategy to its optimal size for
        // bounds 450 and 4096, or, for a super-long image URL, to ImageUtils.getDestSize with 240
        // and 10000.
        if(imageInfo.type != 2) {
            ImageSize optimalsize = TfsImageStrategy.getInstance().optimalSize(450, 4096);

            if(ImageUtils.isSuperLongImageUrl(imageInfo.sourceUrl)) {
                optimalsize = ImageUtils.getDestSize(imageInfo.sourceUrl, 240, 10000);
            }

            imageInfo.displayUrl = tfsImageStrategy.adaptToPhoneSized(imageInfo.sourceUrl, optimalsize.getWidth(), optimalsize.getHeight(), true);
        } else {
            imageInfo.displayUrl = imageInfo.sourceUrl;
        }

        // The reported size is the scaled or default display size, independent of the size used
        // for the display URL.
        imageInfo.height = imageSize.getHeight();
        imageInfo.width = imageSize.getWidth();

        return imageInfo;
    }

    /**
     * 获取指定view中的所有载入的SwipeObject
     */
    public static ArrayList<SwipeObject> collectSwipeObjects(View container, int ivId) {

        // A container that is not a ListView gives an empty list. Only positions from the first to
        // the last visible one are read, and a row's view is found at its position minus firstpos
        // among the attached children.
        ArrayList<SwipeObject> swipeObjects = new ArrayList<SwipeObject>();

        if (container instanceof ListView) {

            ListView listview = (ListView) container;

            ListAdapter adapter = listview.getAdapter();

            int firstpos = listview.getFirstVisiblePosition();

            int lastpos = listview.getLastVisiblePosition();

            for (int i = firstpos; i <= lastpos; i++) {

                // An exception on one row is swallowed so the loop continues with the next row.
                try {

                    SwipeObject item;

                    // Adapter items may be a Message, a ChatDetailModel, or a ChatDetailProvider
                    // whose payload is a ChatDetailModel; any other item yields no message and is
                    // skipped.
                    Object data = adapter.getItem(i);

                    Message message = null;

                    // 这样很蛋疼, 这里添加了太多子类的处理
                    if (data instanceof Message) {
                        message = (Message) data;
                    } else if (data instanceof ChatDetailModel) {
                        message = ((ChatDetailModel) data).message;
                    } else if (data instanceof ChatDetailProvider) {
                        ChatDetailProvider model = (ChatDetailProvider) data;
                        Object payload = model.getPayload();
                        if (payload instanceof ChatDetailModel)
                            message = ((ChatDetailModel) payload).message;
                    }

                    // Image messages carrying an encrypted id are left out of the swipe list.
                    if (message != null && isImageMessage(message) && !hasEncryptedId(message)) {

                        View root = listview.getChildAt(i - firstpos);

                        if (root != null) {

                            View imageview = root.findViewById(ivId);

                            item = SwipeHelper.buildSwipeObject(message.messageId(), imageview);

                            swipeObjects.add(item);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

        return swipeObjects;
    }

    /**
     * 是否是图片类型的消息
     */
    private static boolean isImageMessage(Message message) {
        if(message == null || message.messageContent() == null) {
            return false;
        }

        // Content types 2, 203 and 251 count as images; any other type, a null message or null
        // content does not.
        switch(message.messageContent().type()) {
            case 2:
            case 203:
            case 251:
                return true;
            default:
                return false;
        }

    }

    /**
     * 是否含有ENCRYPTED_ID
     */
    private static boolean hasEncryptedId(Message message) {

        // True when the photo built from the message has a non-null value under the e_id extension
        // key.
        PhotoObject photoObject = MessageExtraUtils.buildImagePhoto(message);

		return photoObject.extension != null
		        && photoObject.extension.get("e_id") != null;
    }

}
