/*
 * Binds an encrypted image chat message (content type 203) to its views. It finds the thumbnail's
 * space entry, then shows the image from the image cache or from a local file when either exists.
 * Otherwise it shows a placeholder and either starts a download or, for images over 1 MB, shows
 * the size with a tap prompt. The fields imagePath, message2 and pendingImage are shared by
 * bindContent, the click listener, the download callback and resetImage. bindViews must run before
 * bindContent, because bindContent uses the views it stores. Subclasses supply the anchor, the
 * extra binding and the progress UI through the abstract methods.
 */
package unnamed;

import unnamed.R.ViewIds;
import unnamed.R.StringIds;
import unnamed.R.DrawableIds;
import android.app.Activity;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.blank.IBlankStatistician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A item holder for encrypt image.
 * <p/>
 * Click this item will trigger to preview this file.
 */
public abstract class EncryptImageViewHolder extends ChatMessageItem {

    protected TextView sizeView;
    protected ImageView imageView;
    protected DtCardView cardView;
    protected ImageMagician imageMagician;
    /**
     * Kept as a field as well as being passed to the base constructor.
     */
    protected final boolean isTo;

    private View imageLayout;
    private View gifIcon;
    private ImageView longImageIcon;
    /**
     * Cache key or absolute file path currently shown in imageView. When it is empty, a tap on the
     * image starts a download instead of opening the preview.
     */
    private String imagePath;
    /**
     * Local id and local path of the last image this holder showed from a local file. It outlives
     * a single bind, so the next bind of the same local id can tell that a local image is already
     * on screen.
     */
    private PendingLocalImage pendingImage;
    /**
     * Read once per holder, so a change to the gray feature takes effect only for new holders.
     */
    private boolean localRefreshEnabled;

    protected EncryptImageViewHolder(boolean isTo) {
        super(isTo);
        this.isTo = isTo;
        // The cast assumes the "IMAGE" artifact is an ImageMagician.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        localRefreshEnabled = ImGrayFeatures.isSendPicRefreshOptEnabled();
    }

    /**
     * Cancels any thumbnail download for the bound message and clears imagePath and message2 so
     * the holder can be rebound.
     */
    public void resetImage() {
        if (message2 != null) {
            SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message2);
            if (spaceDo != null) {
                // The transfer id comes from the same imageView hash formula that bindRobotTag
                // uses, so the cancel matches the download started for this view.
                String transferId = imageView != null ? String.valueOf(imageView.hashCode()) : "";
                SpaceInterface.getInterfaceImpl().cancelDownload(spaceDo, transferId);
            }
            imagePath = null;
            this.message2 = null;
        }
        if (sizeView != null) {
            sizeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindViews(Activity activity, View convertView) {
        imageLayout = contentView.findViewById(ViewIds.layout_image);
        imageView = (ImageView) contentView.findViewById(ViewIds.chatting_content_image);
        sizeView = (TextView) contentView.findViewById(ViewIds.chatting_content_size);
        gifIcon = contentView.findViewById(ViewIds.ic_gif);
        longImageIcon = (ImageView) contentView.findViewById(ViewIds.ic_long_image);
        cardView = (DtCardView) convertView.findViewById(ViewIds.chatting_card_view);
        initViews(convertView);
    }

    protected abstract void initViews(View convertView);

    @Override
    protected void bindContent(final Activity context, final Message message, int position) {
        getAnchorView();
        // Stays true unless the size-and-tap prompt is shown; updateLoadingDrawable then uses a
        // transparent placeholder.
        boolean loadingDrawable = true;
        boolean localImageLoaded = false;
        // 203: encrypted image content
        if (message.messageContent() != null && message.messageContent().type() == 203) {
            final MessageContent.EncryptImageContent imageContent = (MessageContent.EncryptImageContent)message.messageContent();

            final ChatImageLoader.ImageLoadOptions imageProperty = createImageProperty(imageContent);
            // GIF thumbnails are capped to the GifThumbnailHelper sizes. The content-size cap
            // travels to the loader as a tag on imageView.
            boolean isGif = "gif".equalsIgnoreCase(imageContent.fileType());
            if(isGif) {
                imageProperty.setNeedTfs(false);
                imageProperty.setLimitGif(true);
                imageProperty.setMaxWidth(GifThumbnailHelper.getMaxWidth());
                imageProperty.setMaxHeight(GifThumbnailHelper.getMaxHeight());
                imageView.setTag(R.id.tag_gif_limit_thumbnail_content_size, Long.valueOf(GifThumbnailHelper.getMaxContentSize()));
            }

            final SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
            if (spaceDo != null) {
                final String localId = message.localId();
                // The primary key is built from space id, file id and type. The second key also
                // adds the file name, and the blank statistics below record a miss on it as
                // "no_dim".
                final String cacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                // cache key that also includes the original file name
                final String secondCacheKey = MessageExtraUtils.buildImageCacheKeyWithName(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);

                MessageUtils.bindImageBlankStatistics(context, message, 1, new String[] {cacheKey, secondCacheKey});

                // Starts a "LoadThumb" full-flow record under cacheKey. The download failure
                // callback rebuilds the same key so its error lands on this record.
                FullFlowUnifyStatisticsModel model = FullFlowStatisticsManager.getInstance().start("LoadThumb", cacheKey).getFullFlowUnifyStatisticsModel();
                model.subType = "encrypt-im";
                model.version = "1.0";
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", cacheKey).startStep("1");
                boolean hasCache = !TextUtils.isEmpty(cacheKey) && imageMagician.hasImageCache(cacheKey);
                boolean hasSecondCache = !TextUtils.isEmpty(secondCacheKey) && imageMagician.hasImageCache(secondCacheKey);

                PreDownloader.getInstance(activity).onMessageUpdated(cacheKey, message);

                ImageDimReporter.reportDimRate(message, hasCache, hasSecondCache);

                // The primary key wins when both keys are cached; for example, hasCache false and
                // hasSecondCache true selects secondCacheKey. The display id falls back to the
                // message id when localId is empty. A cached image makes any pending local refresh
                // obsolete, so clearLocalRefresh runs.
                if (hasCache || hasSecondCache) {
                    model.dimenRes1 = "cache";
                    imagePath = !hasCache ? secondCacheKey : cacheKey;
                    ChatImageLoader.displayThumb(context, imageView, TextUtils.isEmpty(localId) ? String.valueOf(message.messageId()) : localId,
                        imagePath, imageMagician, (AbsListView) parentView, imageProperty, !isGif);
                    message.putMemoryCache("key_image_url", imagePath);
                    clearLocalRefresh(message);
                }

                IBlankStatistician blankStatistician = getBlankStatistician(activity);
                if (blankStatistician != null) {
                    if (hasCache) {
                        blankStatistician.success(cacheKey);
                    } else {
                        blankStatistician.fail(cacheKey, "no_cache", "no_cache");
                    }
                    if (hasSecondCache) {
                        blankStatistician.success(secondCacheKey);
                    } else {
                        blankStatistician.fail(secondCacheKey, "no_dim", "no_dim");
                    }
                }

                // A fileId that is itself a local file path is treated as the image file on this
                // device.
                File localFile = null;
                if (!TextUtils.isEmpty(spaceDo.fileId) && FileUtils4.isLocalFile(spaceDo.fileId)) {
                    localFile = new File(spaceDo.fileId);
                }

                // A local file is used only when the message has a local id and the file exists.
                // It overwrites imagePath from the cache branch, so the local file is what gets
                // displayed.
                if (!TextUtils.isEmpty(localId) && localFile != null && localFile.exists()) {
                    localImageLoaded = true;
                    imagePath = localFile.getAbsolutePath();
                    if (localRefreshEnabled) {
                        if (pendingImage == null) {
                            pendingImage = new PendingLocalImage();
                        }
                        pendingImage.localId = localId;
                        pendingImage.localPath = imagePath;
                    }
                    ChatImageLoader.displayThumb(context, imageView, localId,
                        imagePath, imageMagician, (AbsListView) parentView, imageProperty, !isGif);
                    message.putMemoryCache("key_image_url", imagePath);
                }

                // Reached when neither the local file nor the primary cache supplied the image; a
                // second-cache hit may already be on screen.
                if (!localImageLoaded && !hasCache) {
                    boolean skipSourceAfterPending = false;
                    // If the previous bind recorded the same local id with a usable local path,
                    // the local image is still showing. The flag "1" is then written on message2
                    // and the placeholder is skipped.
                    if (localRefreshEnabled && pendingImage != null && !TextUtils.isEmpty(localId)) {
                        boolean sameLocalId = !TextUtils.isEmpty(pendingImage.localId)
                            && TextUtils.equals(pendingImage.localId, localId);
                        boolean localPathReady = !TextUtils.isEmpty(pendingImage.localPath)
                            && FileUtils4.isLocalFile(pendingImage.localPath);
                        if (sameLocalId && localPathReady) {
                            skipSourceAfterPending = true;
                            message2.updateLocalExtension("skip_refresh_image_after_download", "1");
                        }
                        // Drops the path while keeping the id, so the skip applies only to the
                        // first bind after a local display.
                        pendingImage.localId = localId;
                        pendingImage.localPath = null;
                    }
                    // Shows the empty placeholder only when nothing came from the second cache and
                    // no skip is in effect; the flag is reset to "0".
                    if (!hasSecondCache && !skipSourceAfterPending) {
                        ChatImageLoader.displayEmpty(imageView, imageMagician, imageProperty);
                        if (localRefreshEnabled) {
                            message2.updateLocalExtension("skip_refresh_image_after_download", "0");
                        }
                    }
                    // The limit is 1,048,576 bytes. For example, 3,145,728 bytes gives 3145728 /
                    // 1048576 = 3.00, shown as "3.00MB", a newline and the tap prompt. The prompt
                    // appears only when there is no second-cache image and no local id.
                    if (imageContent.size() > 1024 * 1024) { // large image: show its size, download only when allowed
                        if (hasSecondCache || !TextUtils.isEmpty(localId)) {
                            sizeView.setVisibility(View.INVISIBLE);
                        } else {
                            float sizeMB = imageContent.size() / (1024.0f * 1024.0f);
                            final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                            sb.append(String.format("%.2f", sizeMB)).append("MB").append("\n").append(activity.getString(StringIds.dt_chat_image_encrypt_tap));
                            sizeView.setText(sb.toString());
                            sizeView.setVisibility(View.VISIBLE);
                            loadingDrawable = false;
                        }
                        // Downloads start on their own when the message has an encrypted thumbnail
                        // or the network is Wi-Fi. Otherwise the image waits for a tap, and
                        // pending local-refresh state is cleared.
                        boolean downloading = MessageExtraUtils.hasEncryptThumb(message) || ToastUtils5.isWifiNetwork();
                        if (downloading) {
                            bindRobotTag(context, this.message2);
                        } else {
                            clearLocalRefresh(this.message2);
                        }
                    } else { // small file, auto downloadFile
                        sizeView.setVisibility(View.INVISIBLE);
                        bindRobotTag(context, this.message2);
                    }
                }
                // Debug logging only outside release mode.
                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    TraceLogger2.e("im", "EncryptImageViewHolder", TextHelper.concat("refresh image ", imagePath));
                }
            }

            // GIFs never get the long-image badge.
            if (isGif) {
                gifIcon.setVisibility(View.VISIBLE);
                longImageIcon.setVisibility(View.GONE);
            } else {
                gifIcon.setVisibility(View.GONE);
                // finally, update full image icon
                updateFullImageIcon(imagePath, imageProperty.requestWidth, imageProperty.requestHeight, imageProperty.orientation);
            }
            updateLoadingDrawable(loadingDrawable);
        }

        // The listener reads imagePath when the tap happens, not when it is bound. An empty path
        // turns the tap into the download trigger that the size prompt asks for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imagePath)) {
                    if (message2 != null) {
                        bindRobotTag(context, message2);
                    }
                } else {
                    long orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());
                    ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_big");
                    Bundle extra = new Bundle();
                    extra.putLong("org_id", orgId);
                    extra.putBoolean("burnChat", ChatMessageSender.isTaggedMessage(message));
                    // Precondition: the hosting activity must be a ChatMsgBaseActivity, or this
                    // cast throws.
                    extra.putLong("intent_key_menu_seed", ((ChatMsgBaseActivity)context).getSourceId());
                    // Defaults to true when the intent lacks the extra; when it is false, the
                    // preview's view-all is also disabled.
                    boolean hasSearch = IntentExtras.getBoolean(context.getIntent(), "intent_key_find_in_chat", true);
                    extra.putBoolean("intent_key_find_in_chat", hasSearch);
                    if (!hasSearch) {
                        extra.putBoolean("is_disable_view_all", true);
                    }
                    extra.putBoolean("intent_key_enable_swipe_to_dismiss", true);

                    // Gathers the swipe objects from the views in parentView that carry the
                    // chatting_content_image id.
                    ArrayList<SwipeObject> imageList = ImageInfoBuilder.collectSwipeObjects(parentView, ViewIds.chatting_content_image);
                    extra.putParcelableArrayList("intent_key_swipe_objects", imageList);

                    MessageEncryptPhotoObjectsFetcher photoObjectsFetcher = new MessageEncryptPhotoObjectsFetcher(message.conversation(), message);
                    PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(context, photoObjectsFetcher, message2, true, extra);

                    MessageTrackUtil.trackMessageClick(activity, message);
                }
            }
        });

        imageView.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        attachPressEffect(imageView);
        // Runs even when the content is not type 203. The cast only succeeds when the content is
        // an EncryptImageContent or null.
        onBindImage(context, message, (MessageContent.EncryptImageContent)message.messageContent());

        imageView.setContentDescription(getContentDescription());
    }

    /**
     * Returns null only for null content. The requested size is set only when both picture
     * dimensions are positive; otherwise only a log line is written.
     */
    private ChatImageLoader.ImageLoadOptions createImageProperty(MessageContent.EncryptImageContent imageContent) {
        if (imageContent == null) {
            return null;
        }
        ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
        options.setOrientation(imageContent.getOrientation());
        options.setBackground(false);
        options.setDecodeOption(10);
        options.setNeedTfs(false);

        if (imageContent.getPicHeight() > 0 && imageContent.getPicWidth() > 0) {
            options.setRequestHeight(imageContent.getPicHeight());
            options.setRequestWidth(imageContent.getPicWidth());
        } else {
            final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("message has not width or height  ").append(message2.messageId());
            TraceLogger2.e("im", null, sb.toString());
        }

        // The biz-type extension map is copied into two separate HashMaps, so request params and
        // headers can be changed without affecting each other or the source.
        Map<String, String> map = ImAuthHelper.getBizTypeExtension();
        if (map != null) {
            Map<String, String> current = new HashMap<String, String>(map);
            options.requestParams = current;
            Map<String, String> head = new HashMap<String, String>(map);
            options.requestHeaders = head;
        }
        return options;
    }

    /**
     * Fallback for a failed thumbnail download. It clears the thumb id, marks "thumb_id_invalid"
     * as "1" in the local extras, and starts the download again through bindRobotTag.
     */
    private void bindSender(Activity activity, Message message) {
        MessageContent.EncryptImageContent imageContent = null;
        if (message.messageContent() instanceof MessageContent.EncryptImageContent) {
            imageContent = (MessageContent.EncryptImageContent) message.messageContent();
        }
        if (imageContent != null) {
            imageContent.setThumbId(null);
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("thumb_id_invalid", "1");
        message.updateLocalExtrasByKeys(ext);
        TraceLogger2.e("im", null, "thumb invalid then download source");
        bindRobotTag(activity, message);
    }

    /**
     * Does nothing when the feature is off or the message is null. If the pending entry belongs to
     * this message's local id, only its path is dropped; any other entry is discarded. The skip
     * flag is then always reset to "0".
     */
    private void clearLocalRefresh(final Message message) {
        if (message == null || !localRefreshEnabled) {
            return;
        }
        if (pendingImage != null) {
            if (!TextUtils.isEmpty(pendingImage.localId)
                && TextUtils.equals(pendingImage.localId, message.localId())) {
                pendingImage.localPath = null;
            } else {
                pendingImage = null;
            }
        }
        message.updateLocalExtension("skip_refresh_image_after_download", "0");
    }

    /**
     * Returns a statistician only when the activity implements IBlankStatistician.IFactory;
     * otherwise it returns null, and callers skip reporting.
     */
    private IBlankStatistician getBlankStatistician(Activity activity) {
        if (activity instanceof IBlankStatistician.IFactory) {
            IBlankStatistician.IFactory factory = (IBlankStatistician.IFactory) activity;
            return factory.makeBlankStatistician();
        }
        return null;
    }

    /**
     * Starts the encrypted thumbnail download for the message and shows progress. If no download
     * starts because the message or its space entry is missing, local-refresh state is cleared at
     * the end.
     */
    private void bindRobotTag(final Activity context, final Message message) {
        boolean downloadStarted = false;
        if (message != null) {
            final SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
            if (spaceDo != null) {
                long orgId = NumberParser.parseLong(spaceDo.orgId);
                // This early return skips the clearLocalRefresh call at the end, leaving
                // local-refresh state as it was.
                if (!ConversationUtils.hasCorpId(orgId) && ImGrayFeatures.isEncryptImgLeaveOrgEnabled()) {
                    TraceLogger2.e("im", "EncryptImageViewHolder", TextHelper.concat("[downloadImage] user not in org which id = ", spaceDo.orgId));
                    return;
                }
                downloadStarted = true;
                showDownloadProgress();
                TraceLogger2.e("im", "EncryptImageViewHolder", TextHelper.concat("EncryptImageViewHolder downloadImage start msgId ", String.valueOf(message.messageId()), ", spaceDo spaceId ", spaceDo.spaceId, ", fileId ", spaceDo.fileId));
                StringEventListener listener = new StringEventListener() {
                    @Override
                    public void onNotify(String code, String reason) {
                        // For this code, when the message has an encrypted thumbnail and the
                        // feature is on, the download is retried through bindSender instead of
                        // being reported as failed.
                        if ("13023000".equals(code) && MessageExtraUtils.hasEncryptThumb(message) && ImGrayFeatures.isThumbIdInvalidCompEnabled()) {
                            bindSender(context, message);
                        } else {
                            IBlankStatistician statistician = getBlankStatistician(context);
                            if (statistician != null) {
                                String cacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                                statistician.fail(cacheKey, code, reason);
                            }
                            // if failed, record the error and hide the progress
                            String cacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                            FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", cacheKey).error(code, reason);
                            // Progress is hidden here on failure; this listener has no success
                            // path.
                            hideDownloadProgress();
                            clearLocalRefresh(message);
                            final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                            sb.append("encrypt image download file failed ").append(message.messageId()).append(":").append(code).append(":").append(reason);
                            TraceLogger2.e("im", null, sb.toString());
                        }
                    }
                };
                // Uses the activity field rather than the context parameter. The listener is
                // wrapped only when that field is set.
                if (activity != null) {
                    listener = ArtifactLocator.getEventButler().newCallback(listener, StringEventListener.class, activity);
                }
                // Must match resetImage's transfer id so that a later cancel reaches this
                // download.
                String transferId = imageView != null ? String.valueOf(imageView.hashCode()) : "";
                SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, transferId, false, listener);
            }
        }
        if (!downloadStarted) {
            clearLocalRefresh(message);
        }
    }

    /**
     * Only the outer class can create it, through the private constructor; the fields are written
     * directly.
     */
    static class PendingLocalImage {
        public String localId;
        public String localPath;

        private PendingLocalImage() {}
    }

    /**
     * Affects only a MakeupImageView. It resets the left margin, picks the placeholder by Chinese
     * locale or region (transparent when the size prompt is shown), and always sets the left-arrow
     * foreground.
     */
    private void updateLoadingDrawable(boolean loadingDrawable) {
        if (imageView instanceof MakeupImageView) {
            final MakeupImageView makeupImageView = (MakeupImageView) imageView;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) makeupImageView.getLayoutParams();
            lp.leftMargin = 0;
            if (loadingDrawable) {
                if (ToastUtils5.isChineseLocale() || ToastUtils5.isChineseRegion()) {
                    makeupImageView.setLoadingDrawable(DrawableIds.chatting_default_encrypt_image);
                } else {
                    makeupImageView.setLoadingDrawable(DrawableIds.chatting_default_encrypt_image_en);
                }
            } else {
                makeupImageView.setLoadingDrawable(DrawableIds.transprent);
            }
            makeupImageView.setForgroundDrawable(DingtalkBase.getInstance().getApplication().getResources().getDrawable(
                DrawableIds.im_chat_arrow_left));
            makeupImageView.setLayoutParams(lp);
        }
    }

    /**
     * Width and height come from the requested size when both are positive; otherwise they are
     * read from imagePath, and they stay 0 when neither is available.
     */
    private void updateFullImageIcon(String imagePath, int requestWidth, int requestHeight, int orientation) {
        int with = 0;
        int height = 0;
        if (requestWidth > 0 && requestHeight > 0) {
            with = requestWidth;
            height = requestHeight;
        } else if (!TextUtils.isEmpty(imagePath)) {
            final ChatImageLoader.ImageSize imageSize = ImageUtils.getImageSize(imagePath);
            if (imageSize != null) {
                with = imageSize.getWidth();
                height = imageSize.getHeight();
            }
        }
        // Rotated or transposed EXIF orientations swap the axes; for example, 1000x4000 with
        // ORIENTATION_ROTATE_90 is tested as 4000x1000.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                int temp = with;
                with = height;
                height = temp;
                break;
        }
        if (ImageUtils.isSuperLongImage(with, height)) {
            // A Chinese locale that is not simplified Chinese gets the _tw badge. Japanese gets
            // the _jp badge, and all other locales get _en.
            if(ToastUtils5.isChineseLocale()){
                if(ToastUtils5.isSimplifiedChinese()){
                    longImageIcon.setImageResource(DrawableIds.im_icon_full_image_ch);
                }else{
                    longImageIcon.setImageResource(DrawableIds.im_icon_full_image_tw);
                }
            }else if(ToastUtils5.isJapanese()){
                longImageIcon.setImageResource(DrawableIds.im_icon_full_image_jp);
            }else{
                longImageIcon.setImageResource(DrawableIds.im_icon_full_image_en);
            }
            longImageIcon.setVisibility(View.VISIBLE);
        } else {
            longImageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleDescription() {
        return TextHelper.concat(
            getSenderName(),
            getStringRes(StringIds.dt_accessibility_conversation_send_image)
        );
    }

    @Override
    public String getContentDescription() {
        return getStringRes(StringIds.lst_msg_tip_pic);
    }

    @Override
    protected void bindFooter() {
        super.bindFooter();
        if (contentView == null || imageView == null || imageLayout == null) {
            return;
        }
        final int maxWidth = getDimensionRes(ResourceIds.DimenRes.chat_item_max_width);
        if (footerHelper.isEmotionBarVisible()) {
            ViewCompat.setBackground(contentView, AppContext2.getDrawable(
                isMine ? DrawableIds.im_chatto_bg_normal : DrawableIds.im_chatfrom_bg_normal));
            imageLayout.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
            imageView.setMaxWidth(maxWidth - Dimens.dimen12 * 2);
            imageView.setMaxHeight(maxWidth - Dimens.dimen12 * 2);
            contentView.setLongClickable(true);
        } else {
            ViewCompat.setBackground(contentView, null);
            imageLayout.setPadding(0, 0, 0, 0);
            imageView.setMaxWidth(maxWidth);
            imageView.setMaxHeight(maxWidth);
            contentView.setLongClickable(false);
        }
    }

    /**
     * Called first in bindContent.
     */
    protected abstract void getAnchorView();

    /**
     * Called near the end of every bindContent, after the click listeners are set.
     */
    protected abstract void onBindImage(Activity context, Message message, MessageContent.EncryptImageContent encryptContent);

    /**
     * Called by bindRobotTag before each download starts.
     */
    protected abstract void showDownloadProgress();

    /**
     * Called from the download listener when a download fails without falling back to bindSender.
     */
    protected abstract void hideDownloadProgress();
}
