/*
 * Renders an image message row in the chat list, covering plain photos, GIFs, encrypted images,
 * stickers and third-party emotions. bindViews finds the shared views and then calls the subclass
 * hook. bindContent builds load options from the message and resolves a local or cached path. It
 * then loads the thumbnail, records the memory-cache key for statistics and pre-download, and
 * installs a click handler that opens either an emotion preview or the photo gallery. bindFooter
 * switches the bubble background and padding depending on whether the emotion bar shows.
 * pendingLocalImage carries state from one bind to the next so that one reload can be skipped when
 * a locally sent image's path changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatImageItem extends ChatMessageItem {
    /**
     * Copy of the constructor's isTo flag, kept for subclasses.
     */
    protected final boolean outgoing;
    protected ImageView contentImage;
    protected ImageView gifIcon;
    protected ImageView longImageIcon;
    protected GifImageView remindGifView;
    protected DtCardView cardView;

    /**
     * Container whose padding bindFooter switches along with the bubble background.
     */
    private View imageLayout;
    // stub loaded lazily
    private View quickPraiseStub;
    /**
     * The two arrows are looked up only after the quick-praise stub is inflated, so both stay null
     * until the tip has been shown once.
     */
    private View quickPraiseArrowLeft;
    private View quickPraiseArrowRight;
    private View bubbleLayout;
    /**
     * Holds the first local-file bind of a locally sent message and is consumed on the next bind;
     * it is used only when pendingTrackingEnabled is true.
     */
    private PendingLocalImage pendingLocalImage;
    protected ImageMagician imageMagician = null;
    // 图片发送快速刷新灰度
    private boolean pendingTrackingEnabled;

    public ChatImageItem(boolean isTo) {
        super(isTo);
        this.outgoing = isTo;
        // The image loader is fetched once per row and passed to every thumbnail load.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // The feature flag is read once per row instance; when it is off, every bind loads the
        // image and pendingLocalImage is never touched.
        pendingTrackingEnabled = ImGrayFeatures.isSendPicRefreshOptEnabled();
    }

    @Override
    protected void bindViews(Activity activity, View view) {
        // Some views are looked up on itemView and others on the passed view, so both must contain
        // the ids used here.
        bubbleLayout = itemView.findViewById(AppResources.ViewIds.layout_bubble);
        imageLayout = itemView.findViewById(AppResources.ViewIds.layout_image);
        contentImage = (ImageView) itemView.findViewById(AppResources.ViewIds.chatting_content_image);
        gifIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.ic_gif);
        remindGifView = (GifImageView) view.findViewById(AppResources.ViewIds.iv_remind);

        // This starts as the ViewStub; bindContent replaces it with the inflated view the first
        // time the tip is shown, so later binds see a non-ViewStub and skip inflation.
        quickPraiseStub = view.findViewById(AppResources.ViewIds.vs_for_quick_praise);
        longImageIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.ic_long_image);
        cardView = (DtCardView)view.findViewById(AppResources.ViewIds.chatting_card_view);
        // Runs last so that subclasses can rely on the views found above.
        initLayout(view);
    }

    protected abstract void initLayout(View view);

    @Override
    protected void bindContent(final Activity context, final Message entity, final int position) {
        // Rows are recycled, so both badges are reset here and each bind decides again whether to
        // show them.
        gifIcon.setVisibility(View.GONE);
        longImageIcon.setVisibility(View.GONE);

        final boolean isOpenEncrypt = MessageUtils.isCryptoMessage(entity);
        // The photo object is built before anything else; its orientation, picSize and extension
        // map drive the load options, the badges and the click routing.
        final PhotoObject displayPhoto = MessageExtraUtils.buildImagePhoto(entity);
        setDisplayPhoto(displayPhoto);

        // The defaults are a foreground load, decode option 0 and TFS thumbnails; the GIF and
        // sticker branches below turn TFS off.
        ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
        imageProperty.setOrientation(displayPhoto.orientation);
        // 设置为前台加载
        imageProperty.setBackground(false);
        imageProperty.setDecodeOption(0);
        // 使用TFS
        imageProperty.setNeedTfs(true);

        Map<String,String> bizTypeParamMap = ImAuthHelper.getBizTypeExtension();
        if (bizTypeParamMap != null) {
            // Params and headers get separate copies, so the later "artifact" entry goes into the
            // params only.
            imageProperty.requestParams = new HashMap<String, String>(bizTypeParamMap);
            imageProperty.requestHeaders = new HashMap<String,String>(bizTypeParamMap);
        }

        String contentUrl = "";
        String logicId = null;

        // 表情通栏gif特殊
        boolean isEmotionGif = false;
        // 是gif，通栏或者内容非通栏gif
        boolean isGifType = false;

        String emotionAuthCode = null;
        String emotionUrl = null;
        int thirdPartyWidth = 0, thirdPartyHeight = 0;
        String praiseName = null;
        // Only types 2 and 251 are treated as image content. For any other type nothing is loaded
        // and the URLs stay unset, yet the click handler, footer, remind icon and praise tip are
        // still bound.
        if (entity.messageContent() != null &&
                (entity.messageContent().type() == 2 || entity.messageContent().type() == 251)) {
            final MessageContent.ImageContent content = (MessageContent.ImageContent) entity.messageContent();
            // 设置imageLoadOptions
            MessageUtils.mergeRequestParams(imageProperty, ImMessageHelper.instance.buildAuthParams("IM", ImMessageHelper.instance.messageToJson(entity), content.getAuthCode(), entity.extension()));
            String authUrl = MediaUrlUtils.getMediaUrl(content, entity);
            emotionUrl = MediaIdUtils.toMediaIdUrl(content.url());
            // emotionAuthCode is set only when the authorized URL differs from the raw content
            // URL, and then holds its media-id form.
            if (!TextUtils.equals(content.url(), authUrl)) {
                emotionAuthCode = MediaIdUtils.toMediaIdUrl(authUrl);
            }
            MediaId mediaId = MediaIdUtils.toMediaIdObj(MediaIdUtils.toMediaIdUrl(authUrl));
            // Encrypted images get the server's size from the image_height and image_width
            // extensions, each 0 when missing or unparsable, plus an artifact parameter; the
            // params map is created if no biz-type map supplied one.
            if (isOpenEncrypt) {
                //加密的时候，需要把服务器返回的宽高传入imageloader
                imageProperty.requestHeight = NumberParser.parseInt(entity.extension("image_height"), 0);
                imageProperty.requestWidth = NumberParser.parseInt(entity.extension("image_width"), 0);
                if (imageProperty.requestParams == null) {
                    imageProperty.requestParams = new HashMap<String, String>();
                }
                imageProperty.requestParams.put("artifact", "ENCRYPT_ARTIFACT");
            }


            // The auth code is later passed to openEmotionPreview as its authCode argument.
            logicId = content.getAuthCode();
            // An image counts as a GIF when its media id has the GIF type, or when authUrl is a
            // non-local URL ending in ".gif"; a local path ending in ".gif" matches only through
            // the media id.
            if ((mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) || (!TextUtils.isEmpty(authUrl) && !FileUtils4.isLocalFile(authUrl) && authUrl.endsWith(".gif"))) {
                isGifType = true;
                imageProperty.setNeedTfs(false);
                // GIFs skip TFS, and the GIF limit is applied only to non-encrypted images.
                imageProperty.setLimitGif(!isOpenEncrypt);
                // A badge is shown for large GIFs, or when the media id gives a side over 500; for
                // example, 300x600 shows the badge. Other GIFs become inline emotion GIFs: no
                // badge, decode option 2, no press effect, and clicks go to the emotion preview.
                if (displayPhoto.picSize > GifThumbnailHelper.getMaxContentSize()) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else if (mediaId != null && (mediaId.getWidth() > 500 || mediaId.getHeight() > 500)) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    // gif图标去除
                    gifIcon.setVisibility(View.GONE);
                    imageProperty.setDecodeOption(2);
                    isEmotionGif = true;
                }
                // 限制加载大小
                imageProperty.setMaxWidth(GifThumbnailHelper.getMaxWidth());
                imageProperty.setMaxHeight(GifThumbnailHelper.getMaxHeight());
                contentImage.setTag(AppResources.ViewIds.tag_image_hash_id, GifThumbnailHelper.getMaxContentSize());
            } else {
                gifIcon.setVisibility(View.GONE);
                //判断是否是道具,是的话，跳过缩略图使用原图
                if (displayPhoto.extension != null && displayPhoto.extension.get("e_id") != null) {
                    imageProperty.setNeedTfs(false);
                }
            }

            //设置赞名
            praiseName = MessageUtils.getEmotionPackageName(content);
            // Third-party sizes are read only when the message status is not SENT and both keys
            // exist. If the width parses but the height throws, thirdPartyWidth keeps its value
            // and the height stays 0; both still reach the emotion preview, but only positive
            // pairs change the load options.
            if (entity.status() != Message.MessageStatus.SENT) {
                if (content.getExtension() != null && "1".equals(content.getExtension().get("is_3rd_emotion")) &&
                        content.getExtension().containsKey("3rd_emotion_width") && content.getExtension().containsKey("3rd_emotion_height")) {
                    try {
                        thirdPartyWidth = Integer.parseInt(content.getExtension().get("3rd_emotion_width"));
                        thirdPartyHeight = Integer.parseInt(content.getExtension().get("3rd_emotion_height"));
                        if (thirdPartyWidth > 0 && thirdPartyHeight > 0) {
                            imageProperty.setTargetWidth(thirdPartyWidth);
                            imageProperty.setFixImage(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Resolution order: convert authUrl to a media-id URI if needed (a throw leaves it
            // unchanged), look it up in UrlStore, then FilePathCache, and fall back to authUrl
            // itself.
            String displayUri = authUrl;
            if ( !MediaIdManager.isMediaIdUri(displayUri) ) {
                try {
                    displayUri = MediaIdUtils.toMediaIdUrl(displayUri);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //设置表情路径
            contentUrl = UrlStore.getPathByMediaId(displayUri);
            if (TextUtils.isEmpty(contentUrl)) {
                contentUrl = FilePathCache.getInstance().getPath(displayUri);
            }

            if (TextUtils.isEmpty(contentUrl)) {
                contentUrl = authUrl;
            }

            int width = content.getWidth();
            int height = content.getHeight();

            // When the content lacks a size, it is read from the file at contentUrl and swapped
            // for rotated orientations; a 3000x1000 file with ROTATE_90 yields width 1000 and
            // height 3000.
            if (width == 0 || height == 0) {
                ChatImageLoader.ImageSize imageSize = ImageUtils.getImageSize(contentUrl);
                if (imageSize != null) {
                    if (imageProperty.orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                            imageProperty.orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                            imageProperty.orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                            imageProperty.orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                        width = imageSize.getHeight();
                        height = imageSize.getWidth();
                    } else {
                        width = imageSize.getWidth();
                        height = imageSize.getHeight();
                    }
                }
            }

            // The long-image badge applies only to non-GIF super-long images, and its drawable is
            // chosen by locale: simplified Chinese, other Chinese, Japanese, or English.
            if (!isGifType && ImageUtils.isSuperLongImage(width, height)) {
                if (ToastUtils5.isChineseLocale()) {
                    if (ToastUtils5.isSimplifiedChinese()) {
                        longImageIcon.setImageResource(AppResources.DrawableIds.im_icon_full_image_ch);
                    } else {
                        longImageIcon.setImageResource(AppResources.DrawableIds.im_icon_full_image_tw);
                    }
                } else if ( ToastUtils5.isJapanese() ) {
                    longImageIcon.setImageResource(AppResources.DrawableIds.im_icon_full_image_jp);
                } else {
                    longImageIcon.setImageResource(AppResources.DrawableIds.im_icon_full_image_en);
                }
                longImageIcon.setVisibility(View.VISIBLE);
            } else {
                longImageIcon.setVisibility(View.GONE);
            }
            String memCacheKey = null;
            String localId = entity.localId();
            // Messages with a localId key the load by localId; all others key it by messageId.
            if (!TextUtils.isEmpty(localId)) {
                boolean loadContentImage = true;
                // Trace: the first bind with a local path stores the localId and path and loads
                // the image. If the next bind has the same localId and a different contentUrl, the
                // load is skipped and the shown image stays. The pending record is cleared either
                // way, so a third bind loads again.
                if (pendingTrackingEnabled) {
                    if (pendingLocalImage == null && FileUtils4.isLocalFile(contentUrl)) {
                        pendingLocalImage = new PendingLocalImage();
                        pendingLocalImage.localId = localId;
                        pendingLocalImage.url = contentUrl;
                    } else if (pendingLocalImage != null) {
                        boolean sameLocalMsg = false;
                        boolean urlChanged = false;
                        if (!TextUtils.isEmpty(pendingLocalImage.localId) && TextUtils.equals(pendingLocalImage.localId, localId)) {
                            sameLocalMsg = true;
                        }
                        if (!TextUtils.isEmpty(pendingLocalImage.url) && FileUtils4.isLocalFile(pendingLocalImage.url) && !TextUtils.equals(pendingLocalImage.url, contentUrl)) {
                            urlChanged = true;
                        }
                        if (sameLocalMsg && urlChanged) {
                            loadContentImage = false;
                        }
                        pendingLocalImage = null;
                    }
                }
                if (loadContentImage) {
                    MessageContent.ImageContent imageContent = (MessageContent.ImageContent) entity.messageContent();
                    // This branch loads from the content's own URL and overwrites contentUrl, so
                    // the click handler later receives this URL rather than the resolved path.
                    contentUrl = imageContent.url();
                    String fileUrl = ChatTextUtils.toFileUrl(contentUrl);

                    // The call returns a memory-cache key. A non-empty key is stored on the
                    // message under key_image_url, mapped from the content URL in the emotion MD5
                    // cache, and reported with the file URL to the blank-image and dimension
                    // statistics.
                    memCacheKey = ChatImageLoader.loadThumbUrl(context, contentImage, localId, contentUrl,imageMagician, (AbsListView) ((AbsListView) parentView), imageProperty, !isGifType);
                    if ( !TextUtils.isEmpty(memCacheKey)) {
                        entity.putMemoryCache("key_image_url", memCacheKey);
                        EmotionCacheHelper.getInstance().cacheEmotionMd5(imageContent.url(), memCacheKey);
                        MessageUtils.bindImageBlankStatisticsWithoutDelay(context, entity, new String[]{memCacheKey, fileUrl});
                        ImageDimReporter.reportImageCache(entity , memCacheKey , fileUrl);
                    }
                }
            } else {
                // Same reporting as the localId branch, but this load uses the resolved contentUrl
                // and is keyed by the message id.
                memCacheKey = ChatImageLoader.loadThumbUrl(context, contentImage, String.valueOf(entity.messageId()),
                        contentUrl, imageMagician, (AbsListView) ((AbsListView) parentView), imageProperty, !isGifType);
                if ( !TextUtils.isEmpty(memCacheKey) ){
                    entity.putMemoryCache("key_image_url", memCacheKey);
                    MessageContent.ImageContent imageContent = (MessageContent.ImageContent) entity.messageContent();
                    EmotionCacheHelper.getInstance().cacheEmotionMd5(imageContent.url(), memCacheKey);
                    String fileUrl = ChatTextUtils.toFileUrl(contentUrl);
                    MessageUtils.bindImageBlankStatisticsWithoutDelay(context, entity, new String[]{memCacheKey, fileUrl});
                    ImageDimReporter.reportImageCache(entity , memCacheKey , fileUrl);
                }
            }
            // This runs only when a load happened and returned a key; a skipped pending load
            // leaves memCacheKey null.
            if(!TextUtils.isEmpty(memCacheKey)){
                PreDownloader.getInstance(activity).onMessageUpdated(memCacheKey, entity);
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", memCacheKey)
                        .getFullFlowUnifyStatisticsModel().extra = MessageExtras.buildExtraJson(memCacheKey, entity);

            }
        }

        // These values are fixed at bind time for the click listener, which runs later and cannot
        // see the reassigned locals.
        final boolean finalIsGif = isEmotionGif;

        final String finalEmotionUrl = emotionUrl;
        final String finalEmotionAuthCode = emotionAuthCode;
        final String finalContentUrl = contentUrl;
        final String finalLogicId = logicId;
        final String finalAuthEntity = ImMessageHelper.instance.messageToJson(entity);
        final String finalPraiseName = praiseName;
        final int finalWidth = thirdPartyWidth;
        final int finalHeight = thirdPartyHeight;

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是表情类型图片,直接进入预览页面
                if ((displayPhoto.extension != null && displayPhoto.extension.get("e_id") != null) || finalIsGif) {
                    long emotionId = 0;
                    String packageId = photoExtra(displayPhoto, "p_id");
                    String sTopicId = photoExtra(displayPhoto, "p_t_id");
                    long topicId = NumberParser.parseLong(sTopicId);
                    try {
                        // Both a missing and an unparsable e_id give emotionId 0, because
                        // photoExtra returns null and parseLong throws.
                        emotionId = Long.parseLong(photoExtra(displayPhoto, "e_id"));
                    } catch (Exception e) {
                        emotionId = 0;
                    }
                    try {
                        Integer.parseInt(photoExtra(displayPhoto, "p_type"));
                    } catch (Exception e) {
                    }
                    int preType;
                    // preType is 2 only when the content URL is classified as emotion type 2;
                    // every other result maps to 1.
                    if (QuickPraiseController.getEmotionType(finalContentUrl) == 2) {
                        preType = 2;
                    } else {
                        preType = 1;
                    }

                    String thirdPEmotionID = photoExtra(displayPhoto, "3rd_emotion_id");

                    String praiseUUID = photoExtra(displayPhoto, "pr_uuid");
                    int praiseType = NumberParser.parseInt(photoExtra(displayPhoto, "pr_type"));
                    String praiseUrlPrefix = photoExtra(displayPhoto, "pr_url");
                    // An empty conversationId is passed when the message has no conversation.
                    String conversationId = "";
                    if (entity.conversation() != null) {
                        conversationId = entity.conversation().conversationId();
                    }
                    long messageId = entity.messageId();

                    // Arguments bind by position: finalLogicId arrives as authCode, and
                    // finalContentUrl arrives as logicId, which is sent under
                    // intent_key_emotion_url.
                    openEmotionPreview(context, packageId, emotionId, preType, finalEmotionUrl, finalEmotionAuthCode, finalLogicId, finalContentUrl,
                            finalAuthEntity, topicId, thirdPEmotionID, finalPraiseName, finalWidth, finalHeight, praiseUUID, praiseType,
                            praiseUrlPrefix, conversationId, messageId);
                } else {

                    long orgId = ConversationUtils.getOrgIdOfConversation(entity.conversation());
                    ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_big");
                    final Bundle bundle = new Bundle();
                    bundle.putLong("org_id", orgId);
                    bundle.putBoolean("burnChat", ChatMessageSender.isTaggedMessage(entity));
                    // The cast requires the hosting activity to be a ChatMsgBaseActivity; any
                    // other host throws ClassCastException here.
                    ChatMsgBaseActivity chatMsgActivity = (ChatMsgBaseActivity) context;
                    bundle.putLong("intent_key_menu_seed", chatMsgActivity.getSourceId());
                    // Find-in-chat defaults to true; when the intent turns it off, view-all is
                    // disabled as well.
                    boolean findInChat = IntentExtras.getBoolean(context.getIntent(), "intent_key_find_in_chat", true);
                    bundle.putBoolean("intent_key_find_in_chat", findInChat);
                    if (! findInChat) {
                        bundle.putBoolean("is_disable_view_all", true);
                    }

                    bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);

                    // Swipe objects are collected from parentView for every view with the content
                    // image id and handed to the preview.
                    ArrayList<SwipeObject> swipeObjects = ImageInfoBuilder.collectSwipeObjects(((AbsListView) parentView), AppResources.ViewIds.chatting_content_image);
                    bundle.putParcelableArrayList("intent_key_swipe_objects", swipeObjects);

                    bundle.putString("from", "from_im_chat");

                    // read-only document conversations: disable saving and show a watermark
                    if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled()) {
                        // The restriction applies only when the feature is enabled and the
                        // conversation's doc_readonly extension is exactly "1".
                        if (entity.conversation() != null && TextUtils.equals(entity.conversation().extension("doc_readonly"), "1"))
                        {
                            bundle.putBoolean("is_disable_save", true);
                            bundle.putBoolean("show_water_mark", true);
                        }
                    }

                    if (ContactInterface.getInterfaceImpl().isRealmUser()) {
                        // Realm users wait for an async check; the preview opens on success or
                        // failure alike, so a failed check only leaves out is_belong_realm.
                        RealmShareChecker.checkIsRealmConversation(entity.conversation(), new Callback<Boolean>() {
                            @Override
                            public void onProgress(Boolean data, int progress) {
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                if (result != null) {
                                    bundle.putBoolean("is_belong_realm", result);
                                }
                                openPhotoPreview(context, entity, bundle);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                openPhotoPreview(context, entity, bundle);
                            }
                        });
                    } else {
                        openPhotoPreview(context, entity, bundle);
                    }

                }
                // Click tracking runs for both branches, and in the realm case it runs before the
                // async preview opens.
                MessageTrackUtil.trackMessageClick(activity, entity);
            }
        });
        contentImage.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        // The press effect is attached to every image except inline emotion GIFs, whose touch
        // effect is cleared.
        if (!isEmotionGif) {
            attachPressEffect(contentImage);
        } else {
            clearTouchEffect(contentImage);
        }

        // The subclass hook runs after the listeners are installed and setDisplayPhoto has been
        // called, so it sees this bind's state.
        bindImageContent(context, entity, (MessageContent.ImageContent) entity.messageContent());
        contentImage.setContentDescription(getContentDescription());

        // bind remind
        ChatLaterRemindHelper.bindRemindIcon(context, entity, remindGifView);

        // The quick-praise tip is handled only inside a ChatMsgActivity that has a tip manager. It
        // is hidden when the removal flag is on or canShow is false. Otherwise the stub is
        // inflated once and then bound with its arrows.
        if (activity instanceof ChatMsgActivity) {
            ChatMsgActivity chatMsgActivity = (ChatMsgActivity) activity;
            if (chatMsgActivity.getQuickPraiseTip() != null) {
                QuickPraiseTip quickPraiseGuideManager = chatMsgActivity.getQuickPraiseTip();

                if (ImGrayFeatures.isRemoveBlueTips805Enabled() || !quickPraiseGuideManager.canShow(entity)) {
                    quickPraiseGuideManager.hide(entity, quickPraiseStub);
                } else {
                    if (quickPraiseStub instanceof ViewStub) {
                        ViewStub viewStub = (ViewStub) quickPraiseStub;
                        quickPraiseStub = viewStub.inflate();
                        quickPraiseArrowLeft = quickPraiseStub.findViewById(AppResources.ViewIds.small_text_tip_arrow_left);
                        quickPraiseArrowRight = quickPraiseStub.findViewById(AppResources.ViewIds.small_text_tip_arrow_right);
                    }
                    chatMsgActivity.getQuickPraiseTip().bind(entity, quickPraiseStub, quickPraiseArrowLeft, quickPraiseArrowRight);
                }
            }
        }
    }

    /**
     * Returns null when the photo has no extension map or the key is absent, so callers must parse
     * with that in mind.
     */
    private static String photoExtra(PhotoObject photo, String key) {
        return photo.extension != null ? photo.extension.get(key) : null;
    }

    /**
     * For encrypted conversations the encrypt fetcher is used with message2 as the current item.
     * For others, the fetcher's cursor is this message, and the current photo is rebuilt and given
     * conversation extras.
     */
    private void openPhotoPreview(Activity context, Message entity, Bundle bundle) {
        if (CryptoHelper.getInstance().isEncryptedConversation(entity.conversation())) {
            MessageEncryptPhotoObjectsFetcher fetcher = new MessageEncryptPhotoObjectsFetcher(entity.conversation(), entity);
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(context, fetcher, message2, true, bundle);
        } else {
            MessagePhotoObjectsFetcher fetcher = new MessagePhotoObjectsFetcher();
            fetcher.mCursor = entity;
            fetcher.mConversation =  entity.conversation();

            PhotoObject current = MessageExtraUtils.buildImagePhoto(entity);
            MessageExtraUtils.addConversationExtras(current, entity.conversation());
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(context, fetcher, current, true, bundle);
        }
    }

    /**
     * There are two routes. Simplified Chinese, package -10, praise type 1, a non-empty uuid and a
     * non-empty built page URL together store story info and then open a web view. Anything else
     * falls through to the native preview. For example, package -10 with type 2 logs userWebview 0
     * and opens the native page.
     */
    private void openEmotionPreview(final Activity context, final String packageId, final long emotionId, final int type, final String url, final String authUrl,
                                    final String authCode, final String logicId, final String authEntity, final long topicId, final String thirdPEmotionID, final String praiseName, final int width, final int height, final String praiseUUID, final int praiseType, final String praiseUrlPrefix, final String conversationId, final long messageId) {
        if (ToastUtils5.isSimplifiedChinese() &&
                NumberParser.parseInt(packageId) == -10 &&
                praiseType == 1 &&
                !TextUtils.isEmpty(praiseUUID)) {

            final String praisePageUrl = QuickPraiseController.buildPraiseUrl(praiseUrlPrefix, praiseUUID);
            if (!TextUtils.isEmpty(praisePageUrl)) {

                JSONObject jsonObject = new JSONObject();

                // When message2 or its conversation is missing, an empty JSON object is stored
                // instead.
                if (message2 != null && message2.conversation() != null) {

                    try {
                        jsonObject.put("cid", message2.conversation().conversationId());
                        jsonObject.put("expTime", ToastUtils5.getExpireTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Callback<Void> voidCallback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", praisePageUrl);
                        Map<String, String> params = new HashMap<>();
                        params.put("type", String.valueOf(praiseType));
                        params.put("uuid", praiseUUID);
                        params.put("userWebview", "1");
                        ArtifactLocator.getStatistics().ctrlClicked("chat_quickenmotion_like_preview", params);
                        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                    }

                    @Override
                    public void onProgress(Void aVoid, int i) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        ToastUtils5.showError(code, reason);
                        TraceLogger2.logError("im", null, TextHelper.concat("[UserPictureHolder] setDomainStorageItem", " exception, code:", code, ",reason:", reason, ",uuid:", praiseUUID));
                    }
                };
                // When an activity exists, the callback is wrapped through the event butler with
                // the activity before being passed on.
                if (activity != null) {
                    voidCallback = ArtifactLocator.getEventButler().newCallback(voidCallback, Callback.class, activity);
                }

                // The web view opens only from onSuccess, after the storage write completes; a
                // failure shows an error and logs the uuid.
                LightAppRuntimeReverseInterface.getInterfaceImpl().setDomainStorageItem("im_", "praise_story_info"
                        , jsonObject.toString(), true, voidCallback);
                return;
            }
        }

        // This statistic is logged for every package -10 click that did not take the web route.
        if (NumberParser.parseInt(packageId) == -10) {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(praiseType));
            params.put("uuid", praiseUUID);
            params.put("userWebview", "0");
            ArtifactLocator.getStatistics().ctrlClicked("chat_quickenmotion_like_preview", params);
        }

        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        // All preview parameters travel as intent extras added in the rewriter, including the
        // third-party size and praise fields, which may be null or 0.
        navigator.from(context).to("https://qr.chat.example/im/emotion_preview", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("intent_key_emotion_package_id", packageId);
                intent.putExtra("intent_key_emotion_id", emotionId);
                intent.putExtra("intent_key_emotion_type", type);
                intent.putExtra("intent_key_emotion_media_id", url);
                intent.putExtra("intent_key_emotion_auth_media_id", authUrl);
                intent.putExtra("intent_key_emotion_auth_code", authCode);
                intent.putExtra("intent_key_emotion_url", logicId);
                intent.putExtra("intent_key_emotion_auth_entity", authEntity);
                intent.putExtra("intent_key_emotion_topic_id", topicId);
                intent.putExtra("3rd_emotion_id", thirdPEmotionID);
                intent.putExtra("p_name", praiseName);
                intent.putExtra("3rd_emotion_width", width);
                intent.putExtra("3rd_emotion_height", height);
                intent.putExtra("pr_uuid", praiseUUID);
                intent.putExtra("pr_type", praiseType);
                intent.putExtra("pr_url", praiseUrlPrefix);
                intent.putExtra("conversation_id", conversationId);
                intent.putExtra("message_id", messageId);
                return intent;
            }
        });
    }

    @Override
    protected void bindFooter() {
        super.bindFooter();
        // layout bg logic
        if (null != bubbleLayout && null != contentImage && imageLayout != null) {
            int maxWidth = getDimensionRes(AppResources.DimenRes.chat_item_max_width);
            // With the emotion bar, the bubble gets a background chosen by isMine and 12-unit
            // padding on three sides, and the image cap shrinks by both side paddings; for
            // example, a max of 240 becomes 216. Without it, the background is removed, padding is
            // 0 and the full cap applies.
            if (footerHelper.isEmotionBarVisible()) {
                ViewCompat.setBackground(bubbleLayout, AppContext2.getDrawable(isMine ? AppResources.DrawableIds.im_chatto_bg_normal :
                        AppResources.DrawableIds.im_chatfrom_bg_normal));
                imageLayout.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
                contentImage.setMaxWidth(maxWidth - Dimens.dimen12 * 2);
                contentImage.setMaxHeight(maxWidth - Dimens.dimen12 * 2);
                // The bubble is long-clickable only while the emotion bar shows it as a
                // background.
                bubbleLayout.setLongClickable(true);
            } else {
                ViewCompat.setBackground(bubbleLayout, null);
                imageLayout.setPadding(0, 0, 0, 0);
                contentImage.setMaxWidth(maxWidth);
                contentImage.setMaxHeight(maxWidth);
                bubbleLayout.setLongClickable(false);
            }
        }
    }

    @Override
    public String getTitleDescription() {
        // Sender name followed by the send-image phrase, for accessibility titles.
        return TextHelper.concat(getSenderName(), getStringRes(AppResources.StringIds.dt_accessibility_conversation_send_image));
    }

    @Override
    public String getContentDescription() {
        // The same string is set on contentImage as its content description during bindContent.
        return getStringRes(AppResources.StringIds.lst_msg_tip_pic);
    }

    protected abstract void bindImageContent(Activity context, Message entity, MessageContent.ImageContent content);

    public abstract void setDisplayPhoto(PhotoObject photoObject);

    /**
     * The pending record has a private constructor, so only this outer class creates it, in
     * bindContent.
     */
    static class PendingLocalImage {
        public String localId;
        public String url;

        private PendingLocalImage() {}
    }
}
