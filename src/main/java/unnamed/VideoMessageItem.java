/*
 * Renders a chat bubble for a video stored as a space file. bindViews finds the cover, size,
 * duration and watermark views. bindContent reads the SpaceDo attached to the message, resolves
 * and loads its cover image, and fills in size and duration. A cover URL that is a media id is
 * first looked up as a cached local path, and otherwise converted to an HTTP URL, with auth
 * headers merged into the load options. Covers under 120dp in either dimension go through
 * loadThumbnail, which sizes the view itself and requests a server-scaled image. Other covers go
 * through loadOriginal.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class VideoMessageItem extends ChatMessageItem {
    /**
     * Descriptor of the bound video. loadThumbnail reads its picture size and returns early when
     * it is null.
     */
    protected SpaceDo spaceDo;

    protected ImageView contentImage;
    protected TextView videoDurationText;

    private GifImageView remindView;

    protected ImageView cspaceWatermark;
    protected TextView videoSizeText;
    protected DtCardView cardView;

    /**
     * Fetched from the Doraemon artifact registry under "IMAGE" at construction. loadThumbnail
     * skips loading when it is null.
     */
    protected ImageMagician imageMagician = null;

    public VideoMessageItem(boolean isTo) {
        super(isTo);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        // These lookups use the base class's contentView field, while remindView and cardView use
        // the parameter.
        contentImage = (ImageView) this.contentView.findViewById(R.id.chatting_content_image);
        videoSizeText = (TextView) this.contentView.findViewById(R.id.video_size);
        videoDurationText = (TextView) this.contentView.findViewById(R.id.video_duration);
        cspaceWatermark = (ImageView) this.contentView.findViewById(R.id.cspace_watermark);
        cspaceWatermark.setImageResource(SpaceFileBubbleHelper.getWatermarkResId());
        // Tapping the watermark opens the drive intro page, separately from the cover's file-open
        // click.
        cspaceWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpaceInterface.getInterfaceImpl().navToDingDriveIntroPage(VideoMessageItem.this.activity);
            }
        });

        this.remindView = (GifImageView)contentView.findViewById(R.id.iv_remind);
        this.cardView = (DtCardView)contentView.findViewById(R.id.chatting_card_view);
        attachPressEffect(contentImage);
        initContentViews(contentView);
    }

    @Override
    protected void bindContent(final Activity ctx,final Message msg, int position) {
        if (msg != null && msg.messageContent() != null) {
            if(msg instanceof DingtalkMessage){
                Object thirdPartyObject = ((DingtalkMessage) msg).mThirdPartyDo;
                if((thirdPartyObject instanceof SpaceDo)){
                    SpaceDo spaceDo = (SpaceDo)thirdPartyObject;
                    this.spaceDo = spaceDo;
                    // background false picks the setImageDrawable path, and needTfs true lets
                    // loadThumbnail request a server-resized URL.
                    ChatImageLoader.ImageLoadOptions extra = ChatImageLoader.ImageLoadOptions.create();
                    extra.setBackground(false);
                    extra.setDecodeOption(0);
                    extra.setNeedTfs(true);
                    String imageUrl = spaceDo.picAuthUrl;
                    // If the cover is a media id, a cached local path is preferred. Only when none
                    // exists is it turned into an HTTP URL.
                    if(MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)){
                        String mediaId = spaceDo.picAuthUrl;
                        //如果本地路径好直接用
                        imageUrl = FilePathCache.getInstance().getPath(mediaId);
                        if(TextUtils.isEmpty(imageUrl)){
                            imageUrl = MediaIdUtils.toHttpUrl(mediaId);
                        }

                        Map<String, String> headers = ImMessageHelper.instance.buildAuthParams("DINGDRIVE",
                                SpaceFileBubbleHelper.buildMediaAuthJson(spaceDo), spaceDo.picAuthCode,null);
                        MessageUtils.mergeRequestParams(extra, headers);

                    }

                    // For example, at density 3 the limit is 360px. A 400x300 cover has a height
                    // below it and takes the thumbnail path.
                    int limit = AppUtils.dpToPx(activity, 120.0F);
                    boolean parseSmall = spaceDo.picHeight < limit || spaceDo.picWidth < limit;
                    if (parseSmall) {
                        // parentView must be an AbsListView, because both loaders cast it.
                        loadThumbnail(ctx,imageUrl,extra,contentImage, (AbsListView) parentView);
                    } else {
                        loadOriginal(ctx, msg, imageUrl,extra);
                    }

                    videoSizeText.setText(ToastUtils5.formatFileSize(spaceDo.fileSize));
                    videoDurationText.setText(TimeFormatter.formatDuration(spaceDo.duration));
                }
            }
        }

        // The click listeners and description are set even when no SpaceDo was found. The empty
        // long-click listener is attached as well.
        contentImage.setOnClickListener(SpaceFileBubbleHelper.createFileClickListener(ctx, msg, this, getViewTag()));
        contentImage.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        bindSender(ctx,msg);
        contentImage.setContentDescription(getContentDescription());
        ChatLaterRemindHelper.bindRemindIcon(ctx,msg,this.remindView);
    }

    /**
     * Returns without loading when any input, spaceDo or imageMagician is missing. The bound keeps
     * the global maximum and raises the minimum to 120dp on both sides. targetWidth comes from the
     * unclamped fit and is used for the URL, while the view gets the clamped size.
     */
    private void loadThumbnail(Activity activity,String imageUrl,ChatImageLoader.ImageLoadOptions option,ImageView imageView,AbsListView view){
            ChatImageLoader.ImageLoadOptions extra = option;
            if (activity == null || TextUtils.isEmpty(imageUrl) || extra == null || imageView == null || view == null ||spaceDo == null|| imageMagician == null) {
                return;
            }

            ChatImageLoader.SizeBoundary sizeBoundary = ChatImageLoader.getSizeBoundary(activity);
            int minEdge = AppUtils.dpToPx(activity, 120.0F);
            ChatImageLoader.SizeBoundary sizeBoundary2 = new ChatImageLoader.SizeBoundary(sizeBoundary.getMaxSize(), new ChatImageLoader.ImageSize(minEdge, minEdge));
            ChatImageLoader.ImageSize suitableSize = ChatImageLoader.fitWithinBoundary(sizeBoundary2, new ChatImageLoader.ImageSize(spaceDo.picWidth, spaceDo.picHeight));
            int targetWidth = suitableSize.getWidth();
            ChatImageLoader.ImageSize targetSize = ChatImageLoader.clampToMaxSize(sizeBoundary2.getMaxSize(), suitableSize);

            //缩放图片宽高
            if (extra.fixImage) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                if (lp != null && null != targetSize) {
                    lp.width = targetSize.getWidth();
                    lp.height = targetSize.getHeight();

                    int maxWidth;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            maxWidth = imageView.getMaxWidth();
                            // The view is shrunk to its maxWidth while keeping the aspect ratio.
                            // For example, 600x400 with maxWidth 300 gives ratio 0.5 and 300x200.
                            // Exceptions are ignored and the layout params are still applied.
                            if (lp.width > 0 && maxWidth > 0 && maxWidth < lp.width) {
                                float ratio = (float) maxWidth / (float) (lp.width);
                                lp.width = maxWidth;
                                lp.height = (int) (lp.height * ratio);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    imageView.setLayoutParams(lp);
                }
            }

            //加载背景图还是图片
            if (extra.background) {
                // The first call passes a null URL with the same params and headers, before the
                // sized URL below is known.
                imageMagician.setImageBackground(imageView, null, view, extra.requestParams, extra.requestHeaders);
            } else {
                imageMagician.setImageDrawable(imageView, null, view, extra.requestParams, extra.requestHeaders);
            }

            String targetUrl = imageUrl;
            // The prefix check is case-insensitive. Paths starting with "file:" or "/" are local
            // and are never resized, e.g. "/sdcard/v.jpg" stays as is.
            boolean isLocalImage = targetUrl.toLowerCase().startsWith("file:") || targetUrl.toLowerCase().startsWith("/");
            if (!isLocalImage && targetWidth != 0 && extra.needTfs) {
                // The server image is requested at targetWidth, with 4096 passed as the bound.
                targetUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(targetUrl, targetWidth, 4096, true);
            }

            //最后还是调用MAGTIC加载图片
            if (extra.background) {
                imageMagician.setImageBackground(imageView, targetUrl, view, extra.decodeOption, false, false, extra.requestParams, extra.requestHeaders);
            } else {
                imageMagician.setImageDrawable(imageView, targetUrl, view, extra.decodeOption, false, false, extra.requestParams, extra.requestHeaders);
            }

    }

    /**
     * Does nothing for a null message. Otherwise the cache key is the localId when present, else
     * the message id as a string.
     */
    private void loadOriginal(Activity activity,Message msg,String imageUrl,ChatImageLoader.ImageLoadOptions option){
       if(msg != null){
           if (!TextUtils.isEmpty(msg.localId())) {
              ChatImageLoader.displayImageDefault(activity,contentImage,msg.localId(),imageUrl, imageMagician, (AbsListView) parentView,option);
           } else {
               ChatImageLoader.displayImageDefault(activity,contentImage,String.valueOf(msg.messageId()),imageUrl, imageMagician, (AbsListView) parentView,option);
           }
       }
    }

    @Override
    public String getTitleDescription(){
        return TextHelper.concat(getSenderName(), getStringRes(R.string.dt_accessibility_conversation_send_video),getTextOf(videoSizeText));
    }

    @Override
    public String getContentDescription(){
        return TextHelper.concat(
                getStringRes(R.string.dt_accessibility_message_type_video),
                getTextOf(videoSizeText));
    }

    /**
     * Subclass hook run near the end of bindContent, after the cover listeners are set.
     */
    protected abstract void bindSender(Activity activity, Message msg);

    /**
     * Subclass hook run at the end of bindViews.
     */
    protected abstract void initContentViews(View contentView);
}
