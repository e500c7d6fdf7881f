/*
 * Shows a compound chat message as a thumbnail, a title and search-highlighted text, and opens a
 * matching viewer when the row is tapped. bindContent fills the views from the model, sets the
 * thumbnail, and registers the item itself as the click listener. onClick reads the message
 * content's type code and sends it to one handler: file download, video playback, video file,
 * location, linked or multi message, or one of two space-detail variants. The file, video and
 * location handlers first check the content class and return quietly when it does not match. The
 * handlers share the model, activity and conversation held by the base class, and playVideo also
 * uses the thumbnail view set up during binding.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.models.LocationMarker;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;
import java.util.Map;

/**
 * 混合消息
 */
public class MultiChatDetailItem extends ChatDetailItem implements View.OnClickListener {

    /**
     * Besides showing the thumbnail, this view is the source of the swipe object passed to the
     * video player.
     */
    private ImageView thumbnailView;
    private TextView  titleView;
    private TextView  contentTextView;
    /**
     * Fetched only when the thumbnail loads a remote image; until then it stays null.
     */
    private ImageMagician imageMagician;

    public MultiChatDetailItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_detail_item_mutil;
    }

    @Override
    protected void bindContent(View parentView, boolean isFromSearch) {
        // Without an inflated content view, binding is skipped entirely.
        if (contentView == null) {
            return;
        }

        thumbnailView = (ImageView) contentView.findViewById(R.id.img_thumbnail);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        contentTextView = (TextView) contentView.findViewById(R.id.tv_content);

        // Only the content text is highlighted. When highlight returns null, the raw model content
        // is shown instead.
        titleView.setText(model.title);
        SearchInterface.HighlightResult result = highlight(model.content, isFromSearch);
        contentTextView.setText(result != null ? result.text : model.content);

        bindThumbnail(parentView);

        // The row itself receives taps. The tag stores whether this bind came from search.
        contentView.setOnClickListener(this);
        contentView.setTag(R.id.item_search_message_data, isFromSearch);
    }

    @Override
    public void onClick(View v) {
        // A tap before a model or message content exists does nothing.
        if (model == null) {
            return;
        }

        Message message = model.message;
        if (message == null || message.messageContent() == null) {
            return;
        }

        // The content type code alone picks the handler, and several codes share one. Any code not
        // listed falls to default and the tap is ignored.
        switch (message.messageContent().type()) {
            case -2:
                downloadFile(message);
                break;
            case 4:
                playVideo(message);
                break;
            case 5:
                openLocation(message);
                break;
            case 102:
            case 300:
            case 301:
                openMultiMessage(message);
                break;
            case 202:
                openVideoFile(message);
                break;
            case 205:
            case 206:
            case 502:
                openSpaceDetail(message);
                break;
            case 500:
            case 501:
                openSpaceDetailSimple(message);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the thumbnail in priority order: a file-type icon when the model has an extension, a
     * remote image when it has a media id, and otherwise the default link icon. When the icon
     * lookup returns 0, the view keeps whatever image it already had.
     */
    private void bindThumbnail(final View parentView) {
        if (thumbnailView == null) {
            return;
        }

        if (model == null) {
            thumbnailView.setImageResource(R.drawable.default_link_icon);
            return;
        }

        if (!TextUtils.isEmpty(model.extension)) {
            int identifier = SpaceInterface.getInterfaceImpl().getFileResIcon(model.title, model.extension);
            if (identifier > 0) {
                thumbnailView.setImageResource(identifier);
            }
            return;
        }

        if (!TextUtils.isEmpty(model.mediaId)) {
            // The placeholder is the model's defaultRes when it is positive, and the default link
            // icon otherwise.
            thumbnailView.setImageResource(model.defaultRes > 0 ? model.defaultRes : R.drawable.default_link_icon);
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            // The drawable bound to this list is cleared before the new load starts.
            imageMagician.setImageDrawable(thumbnailView, null, (AbsListView) parentView);

            final ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
            // The thumbnail loads with orientation 1, no fixed sizing, no background decoding and
            // a target width of 40.
            options.setOrientation(1).setFixImage(false).setBackground(false).setTargetWidth(40);

            loadImage(options);
            final String mediaUrl = getMediaAuthUrl();
            // The same auth URL is passed as both URL arguments of displayImageDefault.
            ChatImageLoader.displayImageDefault( activity,thumbnailView, mediaUrl, mediaUrl, imageMagician, (AbsListView) parentView, options);

            // FIT_XY is set only on this remote-image path.
            thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            return;
        }

        thumbnailView.setImageResource(R.drawable.default_link_icon);
    }

    /**
     * Returns model.mediaId unless the message's media content resolves to a URL different from
     * its raw url. In that case the resolved URL is converted to media-id form. For example, when
     * getMediaUrl returns the same string as url(), the media id comes back unchanged.
     */
    private String getMediaAuthUrl() {
        if (model == null) {
            return null;
        }

        String mediaAuthUrl =  model.mediaId;
        Message message = model.message;
        if (message != null && message.messageContent() != null) {
            MessageContent messageContent = message.messageContent();
            if (messageContent instanceof MessageContent.MediaContent) {
                MessageContent.MediaContent mediaContent = (MessageContent.MediaContent) messageContent;
                String url = MediaUrlUtils.getMediaUrl(mediaContent, message);
                if (!TextUtils.equals(mediaContent.url(), url)) {
                    mediaAuthUrl = MediaIdUtils.toMediaIdUrl(url);
                }
            }
        }

        return mediaAuthUrl;
    }



    /**
     * The first call to checkVideoUrlAndOpenWithApp gets the resolved auth URL, the file name and
     * the burn-chat flag. An empty return means no download is started. A non-empty return is used
     * as the download target path.
     */
    private void openVideoFile(Message message) {
        if(!(message.messageContent() instanceof MessageContent.CommonVideoContent)){
            return;
        }
        final MessageContent.CommonVideoContent messageContent = (MessageContent.CommonVideoContent)message.messageContent();

        final String authUrl = MediaUrlUtils.getResolvedMediaUrl(messageContent, message);
        String filePath = IMInterface.getInterfaceImpl().checkVideoUrlAndOpenWithApp(activity, new OpenVideoParams(authUrl, messageContent.fileName(),
                ConversationUtils.isBurnChat(conversation)));
        if(!TextUtils.isEmpty(filePath)){//返回文件名时先下载视频
            // A loading indicator is shown only when the activity is a DingtalkBaseActivity. Both
            // callback paths dismiss it again.
            final DingtalkBaseActivity defaultLoadingActivity = activity instanceof DingtalkBaseActivity ? (DingtalkBaseActivity) activity : null;
            if (defaultLoadingActivity != null) {
                defaultLoadingActivity.showDefaultLoading();
            }
            // The listener is created through the event butler with the activity passed in.
            // Progress updates are ignored.
            DataListener2<Boolean> videoListener = ArtifactLocator.getEventButler().newCallback(new DataListener2() {
                @Override
                public void onProgress(Object o, int i) {

                }

                @Override
                public void onDataReceived(Object data) {
                    handleResult((Boolean) data);
                }

                // The download result is not checked. Once the task is removed, the same
                // check-and-open call is made again with the same parameters.
                public void handleResult(Boolean downloaded) {
                    if (defaultLoadingActivity != null) {
                        defaultLoadingActivity.dismissLoading();
                    }
                    FileDownloadManager.getInstance().removeTask(authUrl);
                    IMInterface.getInterfaceImpl().checkVideoUrlAndOpenWithApp(MultiChatDetailItem.this.activity,
                            new OpenVideoParams(authUrl, messageContent.fileName(),
                            ConversationUtils.isBurnChat(MultiChatDetailItem.this.conversation)));
                }

                @Override
                public void onException(String s, String s2) {
                    // On failure the loading indicator is dismissed and the task is removed, but
                    // nothing is opened.
                    if (defaultLoadingActivity != null) {
                        defaultLoadingActivity.dismissLoading();
                    }
                    FileDownloadManager.getInstance().removeTask(authUrl);
                }
            }, DataListener2.class, activity);
            Message msg = getMessage();
            // The auth info is built from getMessage() rather than the tapped message. A null
            // message gives a null extension map.
            Map<String, String> map = ImAuthHelper.buildAuthInfo(msg,messageContent.getAuthCode(),msg == null ? null : msg.extension());

            IMInterface interfaceImpl = IMInterface.getInterfaceImpl();
            // The download is tied to the activity's hash code and carries the auth map and the
            // business-type extension.
            interfaceImpl.downloadVideo(activity.hashCode(),authUrl,filePath,ImAuthHelper.getBizTypeExtension(),map,videoListener);
        }
    }

    /**
     * Remote cover URLs are resized to the chat video item dimensions before playback starts.
     * Local file paths are used as they are.
     */
    private void playVideo(Message message) {
        if (!(message.messageContent() instanceof MessageContent.VideoContent)) {
            return;
        }

        MessageContent.VideoContent messageContent = (MessageContent.VideoContent) message.messageContent();

        Message msg = getMessage();

        String picUrl = messageContent.picUrl();
        if (!VideoUtils.isLocalFile(picUrl)) {
            int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width);
            int maxHeight = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height);
            picUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(picUrl, maxWidth, maxHeight, true);
        }

        String picAuthUrl = messageContent.getPicAuthUrl();
        if (!VideoUtils.isLocalFile(picAuthUrl)) {
            int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width);
            int maxHeight = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height);
            picAuthUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(picAuthUrl, maxWidth, maxHeight, true);
        }

        if(VideoHelper.isVideoPlayDisabled()){//使用视频播放服务
            // This branch puts the video, cover, sender and auth data into a VideoPlayInfo
            // builder, hides forwarding, and disables screenshots for burn chats.
            VideoPlayInfo.VideoPlayInfoBuilder builder = VideoHelper.buildVideoPlayInfo("IM",ImMessageHelper.instance.messageToJson(msg),messageContent.getAuthCode(),messageContent.getPicAuthCode());
            builder.setVideoUrl(messageContent.url());
            builder.setVideoAuthUrl(messageContent.getAuthUrl());
            builder.setVideoSize(messageContent.size());
            builder.setBitrate(messageContent.bitrate());
            builder.setVideoHeight(messageContent.getHeight());
            builder.setVideoWidth(messageContent.getWidth());
            builder.setVideoDuration(messageContent.duration());
            builder.setUid(message.senderId());
            builder.setHideForward(true);
            builder.setVideoPicAuthUrl(picAuthUrl);
            builder.setVideoPicUrl(picUrl);
            builder.setVideoSourceType(1);
            builder.setDisableScreenShot(ConversationUtils.isBurnChat(conversation));
            VideoHelper.startVideoPlayer(activity,builder.build());
        }else{
            // This branch passes the same video fields as intent extras to VideoPlayerActivity. It
            // adds the auth bundle and a swipe object built from the message id and the thumbnail
            // view.
            Intent intent = new Intent(activity, VideoPlayerActivity.class);

            intent.putExtra("video_url", messageContent.url());
            intent.putExtra("video_auth_url", messageContent.getAuthUrl());
            intent.putExtra("video_size", messageContent.size());
            intent.putExtra("video_bitrate", messageContent.bitrate());
            intent.putExtra("video_height", messageContent.getHeight());
            intent.putExtra("video_width", messageContent.getWidth());
            intent.putExtra("video_duration", messageContent.duration());
            intent.putExtra("user_id", message.senderId());
            intent.putExtra("forward_enter_hide", "true");
            Bundle bundle = VideoHelper.buildAuthBundle("IM",ImMessageHelper.instance.messageToJson(msg),messageContent.getAuthCode(),messageContent.getPicAuthCode());
            intent.putExtras(bundle);
            intent.putExtra("video_pic_auth_url", picAuthUrl);
            intent.putExtra("video_pic_url", picUrl);
            intent.putExtra("intent_key_enable_swipe_to_dismiss",true);
            intent.putExtra("intent_key_swipe_object", SwipeHelper.buildSwipeObject(message.messageId(), thumbnailView));

            activity.startActivity(intent);

        }
    }

    /**
     * Opens the location browser at the message's coordinates and name, with a marker anchored at
     * its center (0.5, 0.5).
     */
    private void openLocation(Message message) {
        if (!(message.messageContent() instanceof MessageContent.GeoContent)) {
            return;
        }

        MessageContent.GeoContent messageContent = (MessageContent.GeoContent) message.messageContent();

        Bundle bundle = new Bundle();
        bundle.putDouble("location_latitude", messageContent.latitude());
        bundle.putDouble("location_longitude", messageContent.longitude());
        bundle.putString("location_text", messageContent.locationName());
        bundle.putLong("message_id", message.messageId());

        LocationMarker marker = new LocationMarker();
        marker.redId = R.drawable.msg_select_location_mark;
        marker.anchorX = 0.5f;
        marker.anchorY = 0.5f;
        bundle.putSerializable("location_select_marker", marker);

        LightAppRuntimeReverseInterface.getInterfaceImpl().navToLocationBrowserPage(activity, bundle);
    }

    /**
     * A web page from a custom first item takes priority. Otherwise the linked content is opened
     * through ChatUtil.
     */
    private void openMultiMessage(Message message) {
        if (openCustomWebPage(message)) {
            return;
        }

        ChatUtil.openLinkedContent(message, activity);
    }

    /**
     * Only the first item of a multi-message content is checked. The result is true only when that
     * item is custom content with a non-empty URL and the web view has been launched.
     */
    private boolean openCustomWebPage(Message message) {
        MessageContent messageContent = message.messageContent();
        if (messageContent instanceof MessageContent.MultiMessageContent) {
            MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) messageContent;
            List<MessageContent> contents = multiContent.contents();
            if (!CollectionUtils5.isEmpty(contents)) {
                MessageContent content = contents.get(0);
                if (content instanceof MessageContent.CustomMessageContent) {
                    String url = ((MessageContent.CustomMessageContent) content).url();
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only sent file messages open the download page. Taps on unsent ones are ignored.
     */
    private void downloadFile(Message message) {
        if (!(message.messageContent() instanceof MessageContent.FileContent)) {
            return;
        }

        if (message.status() != Message.MessageStatus.SENT) {
            return;
        }

        MessageContent.FileContent fileContent = (MessageContent.FileContent) message.messageContent();

        // The file size is formatted for display, the icon is chosen from the file name and type,
        // and 0L is passed as the last argument.
        MainModuleInterface.getInterfaceImpl().nav2FileDownloadPage(activity, message.messageId(), SpaceInterface.getInterfaceImpl().getFileIconByFileNameAndMineType(fileContent.fileName(), fileContent.fileType()),
                fileContent.fileName(),
                ToastUtils5.formatFileSize(fileContent.size()),
                fileContent.url(),
                fileContent.fileType(),
                0L);
    }

    /**
     * Does nothing when the message yields no space object. With no conversation, the conversation
     * id stays "" and only the source type name goes into the bundle.
     */
    private void openSpaceDetail(Message message) {
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo != null) {
            long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            String conversationId = "";

            Bundle bundle = new Bundle();
            bundle.putString("space_transfer_src", ConversationTypeNames.getTypeName(conversation));
            if(conversation != null) {
                Map<String, String> extension = conversation.extension();
                if (extension != null) {
                    // The read-only and watermark values are copied from the conversation
                    // extension as they are, including null when a key is absent.
                    bundle.putString("doc_readonly", extension.get("doc_readonly"));
                    bundle.putString("watermark", extension.get("watermark"));
                }
                bundle.putLong("space_conversation_owner_id", conversation.getOwnerId());
                // The burnChat flag is true only when the conversation tag equals 4.
                bundle.putBoolean("burnChat", conversation.tag() == 4L);
                conversationId = conversation.conversationId();
            }

            SpaceInterface spaceImpl = SpaceInterface.getInterfaceImpl();
            spaceImpl.nav2SpaceDetail(activity, spaceDo, orgId, message.messageId(), conversationId, bundle);
        }
    }

    /**
     * Opens the same space detail page as openSpaceDetail with the same org, message and
     * conversation ids, but with an empty bundle.
     */
    private void openSpaceDetailSimple(Message message) {
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo != null) {
            Bundle bundle = new Bundle();
            long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            String conversationId = "";
            if (conversation != null) {
                conversationId = conversation.conversationId();
            }

            SpaceInterface spaceImpl = SpaceInterface.getInterfaceImpl();
            spaceImpl.nav2SpaceDetail(activity, spaceDo, orgId, message.messageId(), conversationId, bundle);
        }
    }

}
