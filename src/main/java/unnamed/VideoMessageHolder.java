/*
 * Abstract base for video message rows in the chat list. bindViews finds the bubble's shared views
 * and lets subclasses add their own through initViews. bindContent loads the cover image, fills in
 * size and duration, sizes the thumbnail, wires the cancel and play taps and then calls
 * bindVideoContent. Download, upload and file-check results arrive on other callbacks and are
 * posted with codes 1 to 5 to a main-looper Handler. The handler drops any event whose message is
 * no longer message2, the message the recycled row now shows.
 */
package unnamed;

import com.alibaba.doraemon.impl.request.ThumbUrlCache;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.HollowRoundProgressBar;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * 视频消息气泡基类
 */
public abstract class VideoMessageHolder extends ChatMessageItem {
   
    /**
     * Image loader fetched from Doraemon under the "IMAGE" key in the constructor; bindContent
     * uses it to draw the cover.
     */
    protected ImageMagician imageMagician = null;

    protected TextView sizeText;
    protected TextView durationText;
    protected ImageView contentImage;
    protected View uploadLayer;
    protected ProgressBar compressProgress;
    protected ImageView cancelButton;
    protected ImageView playButton;
    protected HollowRoundProgressBar roundProgress;
    protected View bubbleLayout;
    protected View imageLayout;
    protected DtCardView cardView;

    /**
     * Copy of the constructor flag, which is also passed on to ChatMessageItem.
     */
    protected final boolean isTo;

    /**
     * Tied to the main looper so that background callbacks can post UI changes. msg.obj carries
     * the message the event belongs to, and for code 1 arg1 carries the progress.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1: //更新下载进度
                    // Download progress: shows the upload layer and the clamped progress ring, and
                    // hides the play button.
                    if(isCurrentMessage(msg)) {
                        setUploadProgress(msg.arg1);
                        uploadLayer.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://下载成功后打开
                    // Download finished: restores the play button and opens the video with the
                    // external app. For another user's unread message it also marks the message
                    // read and binds a countdown timer. The upload layer is hidden at the end.
                    if(isCurrentMessage(msg)){
                        getAnchorView();
                        if(message2.messageContent() instanceof MessageContent.CommonVideoContent){
                            MessageContent.CommonVideoContent content = (MessageContent.CommonVideoContent) message2.messageContent();
                            IMInterface.getInterfaceImpl().checkVideoUrlAndOpenWithApp(
                                    activity,
                                    new OpenVideoParams(MediaUrlUtils.getResolvedMediaUrl(content, message2),
                                            content.fileName(), isSpecialTag()));

                            // 他人发送的未读消息，打开后标记为已读
                            if(!message2.iHaveRead() &&
                                    DingtalkBase.getInstance().getDDContext().getCurrentUid() != message2.senderId()) {
                                message2.read();
                                MessageCountDownManager.CountDownTimer2 messageTimer = MessageCountDownManager.getInstance().startCountDownForContent(message2, getViewTag());
                                bindTimer(messageTimer);
                            }

                        }
                        uploadLayer.setVisibility(View.GONE);

                    }
                    break;
                case 3: // 下载失败
                    // Download failed: hides the ring and the cancel button and shows the play
                    // button again.
                    if(isCurrentMessage(msg)){
                        setProgressVisible(false) ;
                        playButton.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4: //检查成功后更新进度条
                    // After a successful check, the ring is redrawn from the progress that
                    // ProgressManager has cached for message2.
                    if(isCurrentMessageEvent(msg)) {
                        applyCachedProgress(ProgressManager.getInstance().getProgress(message2.messageId()));
                    }
                    break;
                case 5: //视频文件检查失败
                    // A failed or errored check shows the compress spinner and hides the play
                    // button and the ring.
                    if(isCurrentMessageEvent(msg)) {
                        compressProgress.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                        setProgressVisible(false);
                    }
                    break;
                default:
                    break;
            }

        }

        // True only when msg carries a Message whose id equals the bound message2's id. Events for
        // a row that has since been bound to another message fail this test and are dropped.
        private boolean isCurrentMessageEvent(Message msg) {
            return msg != null && msg.obj != null && msg.obj instanceof com.alibaba.wukong.im.Message
                    && message2 != null && message2.messageId() == ((com.alibaba.wukong.im.Message)msg.obj).messageId();
        }

        // Same test as isCurrentMessageEvent, used for the download codes 1 to 3.
        private boolean isCurrentMessage(Message msg) {
            return msg != null && msg.obj != null && msg.obj instanceof com.alibaba.wukong.im.Message
                    && message2 != null && message2.messageId() == ((com.alibaba.wukong.im.Message)msg.obj).messageId();
        }
    };


    public VideoMessageHolder(boolean isTo) {
        super(isTo);
        this.isTo = isTo;
        // Looked up once per holder; the cast assumes the IMAGE artifact is an ImageMagician.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }


    /**
     * 隐藏进度并显示播放按钮
     */
    private void getAnchorView() {
        // Code 2 calls this before opening the downloaded video.
        setProgressVisible(false);
        playButton.setVisibility(View.VISIBLE);

    }

    /**
     * 设置进度条，进度限制在 0 到 100 之间
     */
    private void setUploadProgress(int progress) {
        // Clamping example: 130 becomes 100 and -5 becomes 0; the ring then draws the value out of
        // 100.
        if(progress < 0) {
            progress = 0 ;
        } else if(progress > 100) {
            progress = 100 ;
        }

        roundProgress.setProgress(100, progress) ;
        setProgressVisible(true);
        playButton.setVisibility(View.GONE);
    }

    /**
     * 更新view上的进度条
     */
    private void applyCachedProgress(int progress) {
        // Does nothing without a bound message. Negative progress becomes 0, but values above 100
        // pass through unchanged.
        if(message2 == null) {
            return ;
        }
        if(progress < 0){
            progress = 0;
        }
        // The ring shows only for a supported media message that is not OFFLINE; otherwise the
        // play button shows. The compress spinner is hidden in both cases, and resetBackground
        // gives subclasses a chance to restyle.
        if(MessageUtils.isMediaSupported(message2)
            && message2.status() != com.alibaba.wukong.im.Message.MessageStatus.OFFLINE) {
            setProgressVisible(true);
            playButton.setVisibility(View.GONE);
        } else {
            setProgressVisible(false);
            playButton.setVisibility(View.VISIBLE);
        }
        roundProgress.setProgress(100, progress);
        compressProgress.setVisibility(View.GONE);
        resetBackground();
    }


    /**
     * Hook for subclasses, called at the end of applyCachedProgress; empty by default.
     */
    protected void resetBackground() {

    }

    /**
     * 初始化控件
     */
    @Override
    protected void bindViews(Activity activity, View convertView) {
        // The bubble views are looked up in contentView, while the card view is looked up in the
        // whole convertView.
        bubbleLayout = contentView.findViewById(ResourceIds.IdRes2.layout_bubble);
        imageLayout = contentView.findViewById(ResourceIds.IdRes2.layout_image);
        contentImage = (ImageView) contentView.findViewById(ResourceIds.IdRes2.chatting_content_image);
        uploadLayer = contentView.findViewById(ResourceIds.IdRes2.chatting_upload_image_layer);
        sizeText = (TextView) contentView.findViewById(ResourceIds.IdRes2.video_size);
        durationText = (TextView) contentView.findViewById(ResourceIds.IdRes2.video_duration);
        compressProgress = (ProgressBar) contentView.findViewById(ResourceIds.IdRes2.progress_compress);
        cancelButton = (ImageView) contentView.findViewById(ResourceIds.IdRes2.img_cancel);
        playButton = (ImageView) contentView.findViewById(ResourceIds.IdRes2.img_play);
        roundProgress = (HollowRoundProgressBar) contentView.findViewById(ResourceIds.IdRes2.round_progress);
        cardView = (DtCardView) convertView.findViewById(ResourceIds.IdRes2.chatting_card_view);
        // Subclasses look up their extra views only after the shared ones are set.
        initViews(convertView);
        attachPressEffect(contentImage);
    }


    protected abstract void initViews(View convertView);

    /**
     * 绑定数据
     */
    @Override
    protected void bindContent(Activity context, final com.alibaba.wukong.im.Message entity, int position) {
        ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
        imageProperty.setOrientation(0);
        imageProperty.setBackground(false);
        imageProperty.setDecodeOption(0);
        imageProperty.setNeedTfs(true);

        // For encrypted messages, both the cover and the download requests get the
        // ENCRYPT_ARTIFACT marker, and the cover skips phone-size URL adaptation.
        final boolean isOpenEncrypt = MessageUtils.isCryptoMessage(entity);
        // Other content types skip the cover, size, duration, state and cancel setup; the tap
        // listener below checks the type on its own.
        if (entity.messageContent() != null
                && (entity.messageContent().type() == 202
                 || entity.messageContent().type() == 254)) { // 视频消息，类型 202 或 254
            final MessageContent.CommonVideoContent messageContent = (MessageContent.CommonVideoContent) entity.messageContent();
            // The cover's auth map is built from the message JSON, the picture auth code and the
            // extension. The same map is merged into the load options and passed to the image
            // loader.
            Map<String,String> extension = ColorUtils4.buildAuthInfo("IM",
                    ImMessageHelper.instance.messageToJson(entity), messageContent.getPicAuthCode(), entity.extension());
            if (isOpenEncrypt) {
                extension.put("artifact", "ENCRYPT_ARTIFACT");
            }
            MessageUtils.mergeRequestParams(imageProperty, extension);

            // 封面地址，优先取缓存中的地址
            String coverUrl = MediaUrlUtils.getVideoCoverUrl(messageContent, message2);
            // The thumb cache is keyed by media-id form, so a plain cover URL is converted first.
            // If conversion throws, the unconverted URL is used as the key.
            String mediaIdUrl = coverUrl;
            if (!MediaIdManager.isMediaIdUri(mediaIdUrl)) {
                try {
                    mediaIdUrl =  MediaIdUtils.toMediaIdUrl(mediaIdUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no cache entry, the cover URL is used instead, and a media-id result is turned
            // into an HTTP URL. Example: a remote, unencrypted cover ends as an HTTP URL adapted
            // to chat_item_video_width by chat_item_video_height.
            String tempUrl = ThumbUrlCache.getInstance().get(mediaIdUrl);
            if (TextUtils.isEmpty(tempUrl)) {
                tempUrl = coverUrl;
            }
            if (MediaIdManager.isMediaIdUri(tempUrl)) {
                tempUrl = MediaIdUtils.toHttpUrl(tempUrl);
            }
            // Local files and encrypted covers keep their URL; only remote, unencrypted covers get
            // the phone-size variant.
            if (!VideoUtils.isLocalFile(tempUrl) && !isOpenEncrypt) {
                tempUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(tempUrl,
                        context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.chat_item_video_width),
                        context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.chat_item_video_height), true);
            }
            // The blank-image statistics and the cache report both use the final URL that is
            // actually loaded.
            MessageUtils.bindImageBlankStatisticsWithoutDelay(activity, entity, new String[]{tempUrl});
            ImageDimReporter.reportImageCache(entity, tempUrl, "");

            // parentView is cast to AbsListView, so this holder expects to sit inside a list view.
            imageMagician.setImageDrawable(contentImage, tempUrl, (AbsListView) parentView, extension, null);
            // A size of 0 shows an empty label instead of a formatted size.
            sizeText.setText(messageContent.size() == 0 ? "" : FileSizeFormatter.formatSize(messageContent.size()));
            durationText.setText(VideoHelper.formatDuration(messageContent.duration()));

            // Sets the controls from the message status, and may register upload-progress and
            // file-check callbacks.
            updateVideoState(entity, MediaUrlUtils.getResolvedMediaUrl(messageContent, message2), messageContent.fileName());

            // Encrypted messages use the video's own width and height. Others prefer the picture
            // size and fall back to the video size when it is 0 or less; for example, picWidth 0
            // with width 720 gives 720.
            int picWidth = isOpenEncrypt ? messageContent.getWidth() : messageContent.getPicWidth();
            picWidth = picWidth > 0 ? picWidth : messageContent.getWidth();
            int picHeight = isOpenEncrypt ? messageContent.getHeight() : messageContent.getPicHeight();
            picHeight = picHeight > 0 ? picHeight : messageContent.getHeight();
            VideoHelper.setThumbnailSize(contentImage, picWidth, picHeight);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a message that is neither OFFLINE nor SENDING, cancel stops its download
                    // and shows the play button. For OFFLINE or SENDING, it cancels the upload
                    // only when the media URL is a local file and an upload controller exists; in
                    // every other case it only logs an error.
                    if(entity.status() != com.alibaba.wukong.im.Message.MessageStatus.OFFLINE
                            && entity.status() != com.alibaba.wukong.im.Message.MessageStatus.SENDING) {
                        FileDownloadManager.getInstance().cancelDownload(
                                MediaUrlUtils.getResolvedMediaUrl(messageContent, message2));
                        playButton.setVisibility(View.VISIBLE);
                    } else if(message2 != null) {
                        if(VideoUtils.isLocalFile(MediaUrlUtils.getResolvedMediaUrl(messageContent, message2))) {
                            if(entity.getUploadController() != null) {
                                entity.getUploadController().cancel();
                            } else {
                                TraceLogger2.logError("im", null, TextHelper.concat(
                                        "[ChatMsgActivity] commonVideo canceled where uploadController is null, msgId:", String.valueOf(message2.messageId())
                                ));
                            }
                        } else {
                            TraceLogger2.logError("im", null, TextHelper.concat(
                                    "[ChatMsgActivity] commonVideo canceled where content is not localUrl, msgId:", String.valueOf(message2.messageId())
                            ));
                        }
                    }
                }
            });
        }

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the type check, so taps on non-video content are
                // tracked as well.
                MessageTrackUtil.trackMessageClick(activity, entity);

                if (!(entity.messageContent() instanceof MessageContent.CommonVideoContent)) {
                    return;
                }
                final MessageContent.CommonVideoContent messageContent = (MessageContent.CommonVideoContent) entity.messageContent();
                // The V3 player path runs only when this listener's entity is still the bound
                // message and the feature is enabled. It plays directly and starts no download.
                if (message2 != null && entity.messageId() == message2.messageId() && VideoMessageHelper.isVideoPlayerV3Enabled()) {
                    VideoMessageHelper.playVideo(activity, entity, messageContent);

                    // Only another user's unread message is marked read and gets a countdown timer
                    // bound to this row.
                    if (!entity.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid()!= entity.senderId()) {
                        entity.read();
                        MessageCountDownManager.CountDownTimer2 messageTimer = MessageCountDownManager.getInstance().startCountDownForContent(entity, getViewTag());
                        bindTimer(messageTimer);
                    }
                    return;
                }

                OpenVideoParams params =  new OpenVideoParams(
                        MediaUrlUtils.getResolvedMediaUrl(messageContent, message2),
                        messageContent.fileName(), isSpecialTag());

                // 群空间只读时禁用菜单并显示水印
                if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && MessageUtils.isReadonlyBlocked(message2)) {
                    params.mIsDisableMenu = true;
                    params.mShowWaterMark = true;
                }

                // A non-empty return is used as the target path of a download; an empty return
                // starts no download.
                String filepath = IMInterface.getInterfaceImpl().checkVideoUrlAndOpenWithApp(activity, params);

                if (!TextUtils.isEmpty(filepath)) {
                    // The callbacks are wrapped by the event butler for this activity. Each one
                    // drops its result once the row shows another message, and otherwise posts
                    // code 2, 1 or 3 to the handler.
                    DataListener2<Boolean> listener = ArtifactLocator.getEventButler().newCallback(
                        new DataListener2<Boolean>() {
                        @Override
                        public void onDataReceived(Boolean result) {
                            if(message2 != null && entity.messageId() == message2.messageId()) {
                                TraceLogger2.logError("im", null, TextHelper.concat(
                                        "[VideoDownload] success,msgId:", String.valueOf(message2.messageId())));
                                handler.sendMessage(handler.obtainMessage(2, entity));
                                FileDownloadManager.getInstance().removeTask(MediaUrlUtils.getResolvedMediaUrl(messageContent, message2));//文件已经下载完了
                            }
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                            if(message2 != null && entity.messageId() == message2.messageId()) {
                                handler.sendMessage(handler.obtainMessage(1, progress, 0, entity));
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            if(message2 != null && entity.messageId() == message2.messageId()) {
                                TraceLogger2.logError("im", null, TextHelper.concat(
                                        "[VideoDownload] onException,msgId:", String.valueOf(message2.messageId()), ",errCode:", code, ",errMsg:", reason));
                                handler.sendMessage(handler.obtainMessage(3, entity));
                                // The download task is removed on failure as well as on success.
                                FileDownloadManager.getInstance().removeTask(MediaUrlUtils.getResolvedMediaUrl(messageContent, message2));
                            }
                        }
                    }, DataListener2.class,activity);

                    // The download uses the video's auth code, while the cover request above uses
                    // the picture auth code.
                    Map<String, String> videoInfo = ImAuthHelper.buildAuthInfo(entity, messageContent.getAuthCode(), entity.extension());
                    if (isOpenEncrypt) {
                        videoInfo.put("artifact", "ENCRYPT_ARTIFACT");
                    }

                    // The download is keyed by activity.hashCode(), the same key that the
                    // ProgressManager listeners use.
                    IMInterface.getInterfaceImpl().downloadVideo(activity.hashCode(),
                            MediaUrlUtils.getResolvedMediaUrl(messageContent, message2),
                            filepath,
                            ImAuthHelper.getBizTypeExtension(),
                            videoInfo,
                            listener);
                } else if (TextUtils.isEmpty(filepath) && !entity.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid()!= entity.senderId()) {
                    // When no path came back, no download runs, and another user's unread message
                    // is marked read right away and gets its countdown timer.
                    entity.read();
                    MessageCountDownManager.CountDownTimer2 messageTimer = MessageCountDownManager.getInstance().startCountDownForContent(entity, getViewTag());
                    bindTimer(messageTimer);
                }
            }
        });
        contentImage.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);

        // The subclass hook runs last, after the shared content and listeners are set; the cast
        // requires video content.
        bindVideoContent(context, entity, (MessageContent.CommonVideoContent) entity.messageContent());

    }

    private void setProgressVisible(boolean isVisible){
        // The ring and the cancel button are always shown or hidden together.
        if(isVisible) {
            roundProgress.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            roundProgress.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 根据消息状态更新视频控件
     */
    private void updateVideoState(final com.alibaba.wukong.im.Message entity, String resolvedMediaUrl, String fileName) {
        // All four controls are hidden first, so a recycled row starts from a clean state before
        // the status decides what shows.
        compressProgress.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        roundProgress.setVisibility(View.GONE) ;
        playButton.setVisibility(View.GONE);

        switch (entity.status()) {
            // OFFLINE has no break, so after removing the progress listener it also runs the SENT
            // steps below.
            case OFFLINE: //1. 待发送状态
                compressProgress.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                setProgressVisible(false);

                ProgressManager.getInstance().removeListener(activity.hashCode(), entity.messageId());

            case SENT: //2. 已发送
                compressProgress.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                setProgressVisible(false);

                // The progress listener is kept while a download listener is still registered for
                // this URL.
                if(!FileDownloadManager.getInstance().hasListener(resolvedMediaUrl)) {
                    ProgressManager.getInstance().removeListener(activity.hashCode(), entity.messageId());
                }

                break;

            case SENDING: //发送中
            {
                // 监听上传进度
                DataListener2<ProgressManager.ProgressEvent> listener = new DataListener2<ProgressManager.ProgressEvent>() {

                    @Override
                    public void onDataReceived(ProgressManager.ProgressEvent uploadProgressModel) {
                        if (null != uploadProgressModel && null != message2) {
                            // Upload events for other messages, and progress values of 0 or below,
                            // are ignored; for example, progress 40 for the bound message redraws
                            // the ring at 40.
                            if (uploadProgressModel.messageId == message2.messageId()
                                    && uploadProgressModel.progress > 0) {
                                applyCachedProgress(uploadProgressModel.progress);
                            }
                        }

                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    @Override
                    public void onException(String errCode, String reason) {
                    }
                };
                // Keyed by activity hash and message id; a later OFFLINE or SENT bind removes it.
                ProgressManager.getInstance().addListener(activity.hashCode(), entity.messageId(), listener);

                // 检查临时视频文件
                VideoUtils.checkTempVideoAsync(resolvedMediaUrl, fileName, new DataListener2<Boolean>() {

                    @Override
                    public void onDataReceived(Boolean result) {
                        // Posts code 4 when the temp file exists, and code 5 when it does not or
                        // the result is null; onException below also posts 5.
                        if (message2 != null && entity.messageId() == message2.messageId()) {
                            if (null != result && result) {
                                handler.sendMessage(handler.obtainMessage(4, entity));
                            } else {
                                handler.sendMessage(handler.obtainMessage(5, entity));
                            }
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    @Override
                    public void onException(String errCode, String reason) {
                        if (message2 != null && entity.messageId() == message2.messageId()) {
                            handler.sendMessage(handler.obtainMessage(5, entity));
                        }
                    }
                });
                break;
            }
            default:
                break;

        }
    }



    @Override
    protected void bindFooter() {
        super.bindFooter();
        // There is nothing to lay out until bindViews has found the bubble and the image.
        if (bubbleLayout == null || contentImage == null) {
            return;
        }
        int maxSize = getDimensionRes(ResourceIds.DimenRes.chat_item_max_width);
        // With the emotion bar, the image sits in a padded, backgrounded bubble, so each max size
        // loses two paddings; for example, a max of 200 px with dimen12 at 12 px allows 176 px.
        // Without the bar, the bubble has no background and no padding, and the image gets the
        // full max size.
        if (footerHelper.isEmotionBarVisible()) {
            ViewCompat.setBackground(bubbleLayout, AppContext2.getDrawable(
                    isMine ? ResourceIds.DrawableIds.im_chatto_bg_normal
                            : ResourceIds.DrawableIds.im_chatfrom_bg_normal));
            imageLayout.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
            contentImage.setMaxWidth(maxSize - Dimens.dimen12 * 2);
            contentImage.setMaxHeight(maxSize - Dimens.dimen12 * 2);
            // The bubble is long-clickable only while it is drawn with a background.
            bubbleLayout.setLongClickable(true);
        } else {
            ViewCompat.setBackground(bubbleLayout, null);
            imageLayout.setPadding(0, 0, 0, 0);
            contentImage.setMaxWidth(maxSize);
            contentImage.setMaxHeight(maxSize);
            bubbleLayout.setLongClickable(false);
        }

    }

    /**
     * Subclass hook for video-specific binding, called at the end of bindContent with the cast
     * video content.
     */
    protected abstract void bindVideoContent(Activity activity,
            com.alibaba.wukong.im.Message entity, MessageContent.CommonVideoContent messageContent);


    @Override
    public String getTitleDescription() {
        // Spoken title: the sender name, the send-video accessibility string and the text of the
        // size label.
        return TextHelper.concat(getSenderName()
                , getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_video)
                , getTextOf(sizeText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(ResourceIds.StringIds.dt_accessibility_message_type_video)
                , getTextOf(sizeText));
    }
}
