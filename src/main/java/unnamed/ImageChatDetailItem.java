/*
 * Shows an image message in a chat detail list and decides what a tap on it opens. bindContent
 * takes a media id from the model, or else from the message's media content, and resolves a local
 * path or URL for it. It then adjusts the load options for the GIF, sticker and unsent third-party
 * sticker cases. It hands the image to ChatImageLoader, keyed by the message's local id or server
 * id. The click listener rebuilds the photo from the model's current message and opens one of
 * three views: the sticker preview, a single-photo view for search results, or the full picture
 * preview, whose photo list comes from a fetcher that is created once and then reused.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;

/**
 * 图片消息
 */
public class ImageChatDetailItem extends ChatDetailItem {


    /**
     * The image view is looked up again on every bind, because contentView can change between
     * binds.
     */
    private ImageView                  imageView;
    /**
     * The fetcher is built on the first full preview and kept. Later previews reuse the message
     * and image list it captured at that time.
     */
    private DetailPhotoObjectsFetcher  photoObjectsFetcher;
    /**
     * The image loader is fetched once in the constructor and passed to every display call this
     * item makes.
     */
    private ImageMagician              imageMagician;

    public ImageChatDetailItem(Activity activity) {
        super(activity);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_detail_item_image;
    }

    @Override
    protected void bindContent(View parentView, final boolean isFromSearch) {
        // With no inflated content view there is nothing to bind. Returning here also avoids
        // calling findViewById on null.
        if (contentView == null) {
            return;
        }

        imageView = (ImageView) contentView.findViewById(R.id.img_content);
        // The gray background is what shows while the image loads, or after the drawable has been
        // cleared.
        imageView.setBackgroundResource(R.color.bg_gray);
        // With no message, clearing the drawable stops a recycled row from still showing the
        // previous image.
        if (model == null || model.message == null) {
            imageView.setImageDrawable(null);
        } else {

            MessageContent mc = model.message.messageContent();

            // The media id is filled in from the media content URL only when it is empty. It is
            // written back into the model, so later binds skip this step.
            if (TextUtils.isEmpty(model.mediaId) && mc instanceof MessageContent.MediaContent) {
                model.mediaId = ((MessageContent.MediaContent) mc).url();
            }

            // Without a media id, no image is loaded and no click listener is attached.
            if(!TextUtils.isEmpty(model.mediaId)) {
                Message message = model.message;
                final String originMediaId = model.mediaId;

                final PhotoObject photo = MessageExtraUtils.buildImagePhoto(message);

                final ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
                // These are the defaults: background decoding, decode option 0 and TFS needed. The
                // GIF and sticker branches below override some of them.
                options.setBackground(true).setDecodeOption(0).setNeedTfs(true);

                // This stays null when the content is not ImageContent, and getMediaUrl then
                // receives null.
                MessageContent.ImageContent localImageContent=null;
                if(message.messageContent() instanceof MessageContent.ImageContent){
                    localImageContent = (MessageContent.ImageContent)message.messageContent();
                }

                loadImage(options);
                String authUrl = MediaUrlUtils.getMediaUrl(localImageContent,message);

                String mediaIdUrl =originMediaId;
                // A plain media id is converted to media-id URI form so it matches the keys of the
                // path lookups below. If the conversion throws, the original string is kept and
                // binding carries on.
                if (!MediaIdManager.isMediaIdUri(mediaIdUrl)) {
                    try {
                        mediaIdUrl = MediaIdUtils.toMediaIdUrl(mediaIdUrl);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The path is tried in this order: UrlStore by media id, then FilePathCache, then
                // the auth URL, then the raw media id. For example, if neither cache has an entry
                // and authUrl is empty, filePath ends up as model.mediaId.
                String filePath = UrlStore.getPathByMediaId(mediaIdUrl);

                if(TextUtils.isEmpty(filePath)){
                    filePath =  FilePathCache.getInstance().getPath(mediaIdUrl);
                }
                if(TextUtils.isEmpty(filePath)){
                    if(TextUtils.isEmpty(authUrl)){
                        filePath = model.mediaId;
                    }else{
                        filePath = authUrl;
                    }
                }



                //GIF特殊处理
                int type = QuickPraiseController.getEmotionType(model.mediaId);

                // The resolved path and media-id URL are copied into final locals so the anonymous
                // click listener can capture them.
                final String finalUrl = filePath;
                final String emotionMediaId = mediaIdUrl;

                // For emotion type 2, TFS is switched off, decode option 2 is used, and the width
                // and height are capped by GifThumbnailHelper. The view is also tagged with the
                // maximum content size.
                if (type == 2){
                    options.setNeedTfs(false).setDecodeOption(2).setBackground(true);
                    options.setMaxWidth(GifThumbnailHelper.getMaxWidth());
                    options.setMaxHeight(GifThumbnailHelper.getMaxHeight());

                    imageView.setTag(R.id.gif_thumbnail_size_tag_id,GifThumbnailHelper.getMaxContentSize());
                }else if( photo.extension != null && photo.extension.get("e_id") != null){//表情
                    options.setNeedTfs(false);
                }

                //未发送状态的第三方表情使用扩展信息中的尺寸
                if(message.status()!= Message.MessageStatus.SENT && localImageContent!=null && localImageContent.getExtension() != null && "1".equals(localImageContent.getExtension().get("is_3rd_emotion")) && localImageContent.getExtension().containsKey("3rd_emotion_width") && localImageContent.getExtension().containsKey("3rd_emotion_height")){
                    try {
                        int width = Integer.parseInt(localImageContent.getExtension().get("3rd_emotion_width"));
                        int height = Integer.parseInt(localImageContent.getExtension().get("3rd_emotion_height"));
                        if(width >0 && height>0) {
                            options.setTargetWidth(width);
                            options.setFixImage(false);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The loader key is the local id when it is non-empty. Otherwise it is the server
                // message id as a string, for example "12345".
                if(!TextUtils.isEmpty(message.localId())) {
                    ChatImageLoader.displayImageUnbind( activity,imageView, message.localId(), filePath, imageMagician, (AbsListView) parentView, options, true);
                }else{
                    ChatImageLoader.displayImageUnbind( activity,imageView, String.valueOf(message.messageId()), filePath, imageMagician, (AbsListView) parentView, options, true);
                }


                //图片点击事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads model.message at click time, not the message captured
                        // at bind time, and builds the photo again from it.
                        Message message = model.message;
                        PhotoObject photo = MessageExtraUtils.buildImagePhoto(message);
                        if( photo.extension != null && photo.extension.get("e_id") != null){//表情
                            // When the message or its conversation is null, the conversation id
                            // falls back to "" and the message id to 0.
                            openEmotion(photo, finalUrl, emotionMediaId,
                                    message !=null && message.conversation() != null ? message.conversation().conversationId() : "" ,
                                    message !=null ? message.messageId() : 0
                            );
                        }else  if(isFromSearch){//大图预览
                            showPhoto(photo,message);
                        }else{
                            openPhotoPreview(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gathers the sticker fields from the photo extension and passes them to openEmotionPreview.
     * An e_id that is missing or non-numeric leaves emotionId at 0.
     */
    private void openEmotion(PhotoObject photo, String url, String emotionMediaId, String conversationId, long messageId) {
        long emotionId = 0;
        int emotionType = 0;
        String packageId = photo.extension.get("p_id");//表情包id
        try {
            emotionId = Long.parseLong(photo.extension.get("e_id"));
        } catch (Exception e) {
        }
        // p_type only has to parse as an int; its value is then replaced. If the URL's emotion
        // type is 2 the type becomes 2, otherwise 1. If parsing fails, emotionType stays 0.
        try {
            emotionType = Integer.parseInt(photo.extension.get("p_type"));

            if(QuickPraiseController.getEmotionType(url) == 2){
                emotionType = 2;
            }else{
                emotionType = 1;
            }
        } catch (Exception e) {
        }

        String topicIdStr = photo.extension.get("p_t_id");
        // The optional fields go through NumberParser, so missing or malformed values need no try
        // block here.
        long topicId = NumberParser.parseLong(topicIdStr);

        String thirdPartyEmotionId = photo.extension.get("3rd_emotion_id");// 第三方表情id，型字符串
        String emotionName = photo.extension.get("p_name");
        int thirdPartyWidth = NumberParser.parseInt(photo.extension.get("3rd_emotion_width"));
        int thirdPartyHeight = NumberParser.parseInt(photo.extension.get("3rd_emotion_height"));
        String praiseUuid = photo.extension.get("pr_uuid");
        int praiseType = NumberParser.parseInt(photo.extension.get("pr_type"));
        String urlPrefix = photo.extension.get("pr_url");

        openEmotionPreview(activity, packageId, emotionId, emotionType, emotionMediaId, url, topicId, thirdPartyEmotionId, emotionName, thirdPartyWidth, thirdPartyHeight, praiseUuid, praiseType, urlPrefix, conversationId, messageId);
    }

    /**
     * Opens the full picture preview with forward and both save actions hidden. Swipe-to-dismiss
     * is enabled with swipe objects collected from every img_content view under parentView, and
     * the photo list comes from the cached fetcher.
     */
    private void openPhotoPreview(Message message) {
        if(message == null){
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("forward_enter_hide", true );
        bundle.putBoolean("save_space_enter_hide", true);
        bundle.putBoolean("save_to_phone_enter_hide", true);

        bundle.putBoolean("intent_key_enable_swipe_to_dismiss",true);
        ArrayList<SwipeObject> swipeObjectList = ImageInfoBuilder.collectSwipeObjects(parentView, R.id.img_content);
        bundle.putParcelableArrayList("intent_key_swipe_objects", swipeObjectList);

        PhotoUIInterface photoUIInterface = PhotoUIInterface.getInterfaceImpl();
        photoUIInterface.nav2PicPreviewPage(activity, getPhotoObjectsFetcher(), message, true, bundle);
    }

    private void openEmotionPreview(final Context context, final String packageId, final long emotionId, final int emotionType, final String emotionMediaId,
                               final String url, final long topicId, final String thirdPartyEmotionId, final String emotionName, final int thirdPartyWidth, final int thirdPartyHeight,
                               final String praiseUuid, final int praiseType, final String urlPrefix, final  String conversationId, final long messageId ) {
        // The web shortcut applies only when the package id parses to -10, the praise type is 1
        // and a praise uuid exists. If buildPraiseUrl returns an empty string, control falls
        // through to the normal sticker preview.
        if(NumberParser.parseInt(packageId) == -10L && praiseType== 1 && !TextUtils.isEmpty(praiseUuid)){//赞表情
            String htmlUrl = QuickPraiseController.buildPraiseUrl(urlPrefix,praiseUuid);
            if(!TextUtils.isEmpty(htmlUrl)){
                Bundle bundle = new Bundle();
                bundle.putString("url",htmlUrl);
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context,bundle);
                return;
            }
        }


        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to("https://qr.im.example/im/emotion_preview", new IntentRewriter() {
                // Every argument is copied into the navigation intent as an extra. The sticker
                // fields use the same key names they have in the photo extension.
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("intent_key_emotion_package_id", packageId);
                    intent.putExtra("intent_key_emotion_id", emotionId);
                    intent.putExtra("intent_key_emotion_type", emotionType);
                    intent.putExtra("intent_key_emotion_media_id", emotionMediaId);
                    intent.putExtra("intent_key_emotion_url", url);
                    intent.putExtra("intent_key_emotion_topic_id", topicId);

                    intent.putExtra("3rd_emotion_id", thirdPartyEmotionId);// 第三方表情id，型字符串
                    intent.putExtra("p_name", emotionName);// 表情名
                    intent.putExtra("3rd_emotion_width", thirdPartyWidth);
                    intent.putExtra("3rd_emotion_height", thirdPartyHeight);
                    intent.putExtra("pr_uuid", praiseUuid);
                    intent.putExtra("pr_type", praiseType);
                    intent.putExtra("pr_url", urlPrefix);
                    intent.putExtra("conversation_id", conversationId);
                    intent.putExtra("message_id", messageId);
                    return intent;
                }
            });
    }



    /**
     * 获取图片预览使用的 DetailPhotoObjectsFetcher
     */
    private DetailPhotoObjectsFetcher getPhotoObjectsFetcher() {
        // The fetcher is created lazily from getMessage(), its conversation and
        // collectImageMessages(). A null message gives a null conversation instead of throwing.
        if (photoObjectsFetcher == null) {
            Message message = getMessage();
            Conversation conversation = message == null ? null : message.conversation();
            photoObjectsFetcher = new DetailPhotoObjectsFetcher(collectImageMessages(), message, conversation);
        }
        return photoObjectsFetcher;
    }
}
