/*
 * Shows an image message in a chat-history list. Binding resets the image view, and for encrypted
 * image content it asks the photo fetcher for a local path. On success the image is displayed and
 * made clickable, but only if the row still holds the same message. A click opens a preview: from
 * search, the base class's encrypted single-photo preview; otherwise the full preview over every
 * image message of the list, through a fetcher that is built lazily.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;

/**
 * 聊天记录中的图片类型
 */
public class ImageItem2 extends ChatDetailItem implements View.OnClickListener {

    private ImageMagician imageMagician;
    private ImageView imageView;
    /**
     * Recorded at bind time; onClick reads it to choose the preview route.
     */
    private boolean fromSearch;
    /**
     * Built on first use from the list's image messages and the message at that time, then reused
     * for the item's lifetime, including later binds.
     */
    private DetailPhotoObjectsFetcher fetcher;

    public ImageItem2(Activity activity) {
        super(activity);

        // Image service taken from the "IMAGE" artifact and passed to displayLocalImage.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    protected int getLayoutId() {
        return AppResources88.LayoutIds.view_chat_detail_item_image;
    }

    /**
     * 绑定图片内容
     */
    @Override
    protected void bindContent(View view, boolean enterFromSearch) {
        if (contentView == null) {
            return;
        }

        fromSearch = enterFromSearch;
        imageView = (ImageView) contentView.findViewById(AppResources88.ViewIds.img_content);
        imageView.setBackgroundResource(AppResources88.ColorIds.bg_gray);

        // The previous image and its click listener are cleared first. With a message, only
        // EncryptImageContent starts a load.
        imageView.setImageDrawable(null);
        imageView.setOnClickListener(null);
        if (this.model != null && this.model.message != null) {
            loadEncryptedImage(view);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources88.ViewIds.img_content) {
            if (fromSearch) {
                if (model != null) {
                    PhotoObject photoObject = MessageExtraUtils.buildImagePhoto(model.message);
                    showPhotoPreview(photoObject, model.message, true);
                }
            } else {
                openPreview();
            }
        }
    }

    private void loadEncryptedImage(View view) {
        if (model == null) {
            return;
        }
        Message realMessage = model.message;
        if (realMessage == null) {
            return;
        }
        MessageContent messageContent = realMessage.messageContent();
        if (!(messageContent instanceof MessageContent.EncryptImageContent)) {
            return;
        }
        MessageContent.EncryptImageContent encryptImageContent = (MessageContent.EncryptImageContent) realMessage.messageContent();
        final Message message = realMessage;

        // The list is passed to displayLocalImage only when the container is an AbsListView;
        // otherwise null is passed.
        AbsListView absListView = (view instanceof AbsListView) ? (AbsListView) view : null;

        final ChatImageLoader.ImageLoadOptions property = buildImageProperty(realMessage, encryptImageContent);
        final AbsListView weakListView = absListView;
        // Cache key for the image: the local id, or the message id as text when the local id is
        // empty, e.g. an empty local id with message id 123 gives "123".
        final String localId = TextUtils.isEmpty(realMessage.localId()) ? String.valueOf(realMessage.messageId()) : realMessage.localId();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onProgress(String o, int progress) {
                onFileProgress(o, progress);
            }

            @Override
            public void onException(String code, String reason) {

            }

            @Override
            public void onSuccess(String s) {
                showImage(s);

            }

            public void onFileProgress(String s, int progress) {

            }

            /**
             * 展示图片
             *
             * @param localPath 本地路径
             */
            public void showImage(String localPath) {
                // 请求完毕再次比较一次，防止listView view 重用，出现的图片错乱问题
                if (message == model.message) {
                    ChatImageLoader.displayLocalImage(activity, imageView, localId, localPath, imageMagician, weakListView, property, true);
                    // Click is enabled only after a successful display, so a row whose load never
                    // succeeds stays unclickable, since bindContent removed the listener.
                    imageView.setOnClickListener(ImageItem2.this);
                }
            }
        };

        if (activity != null) {
            // With an activity, the callback goes through the event butler's newCallback together
            // with that activity, and the returned callback is used.
            callback = ArtifactLocator.getEventButler().newCallback(callback, Callback.class, activity);
        }
        getFetcher().getPhotoUrl(realMessage, callback);
    }

    /**
     * 打开详情页面
     */
    private void openPreview() {
        // Hides the forward, save-space and save-to-phone entries, and reads model.message, so a
        // model must be bound.
        Bundle extras = new Bundle();
        extras.putBoolean("forward_enter_hide", true);
        extras.putBoolean("save_space_enter_hide", true);
        extras.putBoolean("save_to_phone_enter_hide", true);
        extras.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        ArrayList<SwipeObject> swipeObjectList = ImageInfoBuilder.collectSwipeObjects(parentView, AppResources88.ViewIds.img_content);
        extras.putParcelableArrayList("intent_key_swipe_objects", swipeObjectList);
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, getFetcher(), model.message, true, extras);
    }

    private DetailPhotoObjectsFetcher getFetcher() {
        if (fetcher == null) {
            Message realMessage = getMessage();
            Conversation conversation = realMessage == null ? null : realMessage.conversation();

            fetcher = new DetailPhotoObjectsFetcher(collectImageMessages(), realMessage, conversation);
        }

        return fetcher;
    }

    /**
     * Requests the picture's own size only when both dimensions are positive: 800 wide by 600 high
     * sets width 800 and height 600. A 0 or negative dimension leaves the size unset and logs an
     * error under "crypto" with the message id.
     */
    private ChatImageLoader.ImageLoadOptions buildImageProperty(Message message, MessageContent.EncryptImageContent imageContent) {
        ChatImageLoader.ImageLoadOptions property = ChatImageLoader.ImageLoadOptions.create();
        property.setOrientation(imageContent.getOrientation());
        property.setBackground(true);
        property.setDecodeOption(10);
        property.setNeedTfs(false);
        if (imageContent.getPicHeight() > 0 && imageContent.getPicWidth() > 0) {
            property.setRequestHeight(imageContent.getPicHeight());
            property.setRequestWidth(imageContent.getPicWidth());
        } else {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append("message has not width or height  ").append(message.messageId());
            TraceLogger2.logError("crypto", null, builder.toString());
        }
        return property;
    }
}
