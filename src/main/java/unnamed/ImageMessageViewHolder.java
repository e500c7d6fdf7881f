/*
 * Binds an image message into a reused chat row. bindView looks up the row's views once and then
 * passes the root to the subclass through initRootView. Each bindContent call resets the icons and
 * flags, lets the subclass size the image and builds load options; for content types 2 and 251 it
 * also resolves which URL to show and loads the thumbnail. The media fields it fills (URLs, auth
 * code, emotion size, GIF and emotion flags) stay on the holder, and the click listener reads them
 * later to open either an emotion preview or the photo preview. pendingImage lives across binds so
 * a picture already shown from a local file is not reloaded when its message is rebound.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public abstract class ImageMessageViewHolder extends BaseMessageViewHolder {
    private   View        layoutBubble, layoutImage;
    protected ImageView   contentImage;
    protected ImageView   gifIcon;
    protected ImageView   longImageIcon;
    private   View        quickPraiseView;
    private   View        quickPraiseArrowLeft;
    private   View        quickPraiseArrowRight;
    /**
     * Reminder icon, filled by ChatLaterRemindHelper at the end of every bindContent.
     */
    protected GifImageView remindView;
    /**
     * Image loader taken from the Doraemon artifact registry under the key "IMAGE" and passed to
     * every thumbnail load.
     */
    protected ImageMagician imageMagician      = null;
    /**
     * URL last used for loading. The click listener reads it for the emotion type and the preview
     * URL, so it must hold the current message's value when the user taps.
     */
    private   String        imageUrl           = "";
    /**
     * Media-id form of the auth URL. The local variable of the same name in bindContent keeps the
     * raw form.
     */
    private   String        authUrl            = null;
    /**
     * Set for small GIFs (not over the size limit and neither side above 500). A tap on such an
     * image opens the emotion preview instead of the photo preview.
     */
    private   boolean       isEmotion          = false;
    private   boolean       isGif              = false;
    private   String        authCode           = null;
    private   String        originalUrl        = null;
    /**
     * Media-id form of the auth URL, set only when it differs from the content URL and null
     * otherwise.
     */
    private   String        authUrlAlt         = null;
    /**
     * Size from the third-party emotion extension. It stays 0 unless both values parse and the
     * message is not yet SENT.
     */
    private   int           thirdPartyEmotionWidth  = 0;
    private   int           thirdPartyEmotionHeight = 0;
    private   String        emotionName        = null;
    /**
     * Read once from a feature flag in the constructor. When false, pendingImage is never created
     * and local messages always reload.
     */
    private boolean useLocalImageCache;
    /**
     * Remembers the local file shown for a message with a local id, so the next bind of that
     * message can skip reloading it.
     */
    private PendingImage pendingImage;
    /**
     * Card container around the image. Subclasses pass it to the foreground setup in
     * applyImageLayout.
     */
    protected DtCardView cardView;

    public ImageMessageViewHolder(int holderType) {
        super(holderType);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        useLocalImageCache = ImGrayFeatures.isSendPicRefreshOptEnabled();
    }

    @Override
    public void bindView(Activity activity, View rootView, MessagePlugin.ActionListener dingHolder) {
        // The base bind runs first because the lookups below go through this.rootView, which the
        // super call presumably sets.
        super.bindView(activity, rootView, dingHolder);
        layoutBubble = this.rootView.findViewById(R.id.layout_bubble);
        layoutImage = this.rootView.findViewById(R.id.layout_image);
        contentImage = (ImageView) this.rootView.findViewById(R.id.chatting_content_image);
        gifIcon = (ImageView) this.rootView.findViewById(R.id.ic_gif);
        remindView = (GifImageView) rootView.findViewById(R.id.iv_remind);
        // Starts as the ViewStub itself. bindContent replaces this reference with the inflated
        // view on first use.
        quickPraiseView = rootView.findViewById(R.id.vs_for_quick_praise);
        longImageIcon = (ImageView) this.rootView.findViewById(R.id.ic_long_image);
        cardView = (DtCardView) rootView.findViewById(R.id.chatting_card_view);
        // Runs last so subclasses can rely on all the views found above.
        initRootView(rootView);
    }

    @Override
    public void bindContent(final Activity context, final Message entity, int position) {
        // Holders are reused across rows, so icons and GIF/emotion flags are cleared before this
        // message's data decides them again.
        gifIcon.setVisibility(View.GONE);
        longImageIcon.setVisibility(View.GONE);
        isGif = false;
        isEmotion = false;
        final boolean isOpenEncrypt = MessageUtils.isCryptoMessage(entity);
        final PhotoObject displayPhoto = MessageExtraUtils.buildImagePhoto(entity);
        // Subclass layout runs before any load options are built, using the photo object derived
        // from the message.
        applyImageLayout(displayPhoto);
        final ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
        imageProperty.setOrientation(displayPhoto.orientation);
        imageProperty.setBackground(false);
        // Decode option 0 is the default. Only the small-GIF branch below changes it, to 2.
        imageProperty.setDecodeOption(0);
        imageProperty.setNeedTfs(true);

        // The map is copied twice so the "artifact" entry added for encrypted messages goes into
        // the params only and not the headers.
        Map<String, String> bizTypeParamMap = ImAuthHelper.getBizTypeExtension();
        if (bizTypeParamMap != null) {
            imageProperty.requestParams = new HashMap<String, String>(bizTypeParamMap);
            imageProperty.requestHeaders = new HashMap<String, String>(bizTypeParamMap);
        }
        // Only content types 2 and 251 are treated as image content and cast. For other types the
        // URL fields keep their values from the previous bind.
        if (entity.messageContent() != null && (entity.messageContent().type() == 2 || entity.messageContent().type() == 251)) {

            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) entity.messageContent();
            MessageUtils.mergeRequestParams(imageProperty,
                    ImMessageHelper.instance.buildAuthParams("IM", ImMessageHelper.instance.messageToJson(entity), imageContent.getAuthCode(), entity.extension()));

            // From here the local authUrl is the raw URL used for the GIF test and cache lookups,
            // and the field gets its media-id form.
            String authUrl = MediaUrlUtils.getMediaUrl(imageContent, entity);
            originalUrl = MediaIdUtils.toMediaIdUrl(imageContent.url());
            authUrlAlt = null;
            if (!TextUtils.equals(imageContent.url(), authUrl)) {
                authUrlAlt = MediaIdUtils.toMediaIdUrl(authUrl);
            }
            this.authUrl = MediaIdUtils.toMediaIdUrl(authUrl);
            MediaId mediaId = MediaIdUtils.toMediaIdObj(this.authUrl);
            if (isOpenEncrypt) {
                // Encrypted images request the size stored in the message extensions, with 0 when
                // the key is missing or unparsable.
                imageProperty.requestHeight = NumberParser.parseInt(entity.extension("image_height"), 0);
                imageProperty.requestWidth = NumberParser.parseInt(entity.extension("image_width"), 0);
                // The params map exists only if biz params were found above, so it is created here
                // before the artifact marker is added.
                if (imageProperty.requestParams == null) {
                    imageProperty.requestParams = new HashMap<String, String>();
                }
                imageProperty.requestParams.put("artifact", "ENCRYPT_ARTIFACT");
            }
            authCode = imageContent.getAuthCode();
            // A message counts as a GIF if its media id says so or if its raw URL is remote and
            // ends in ".gif". For example, a local path ending in .gif with no GIF media id is not
            // treated as one.
            if ((mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) || (!TextUtils.isEmpty(authUrl) && !FileUtils4.isLocalFile(authUrl) && authUrl.endsWith(".gif"))) {
                isGif = true;
                imageProperty.setNeedTfs(false);
                // The GIF limit is applied only to unencrypted images.
                imageProperty.setLimitGif(!isOpenEncrypt);
                // 如果大于maxSize
                if (displayPhoto.picSize > GifThumbnailHelper.getMaxContentSize()) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else if (mediaId != null && (mediaId.getWidth() > 500L || mediaId.getHeight() > 500L)) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                    imageProperty.setDecodeOption(2);
                    isEmotion = true;
                }
                imageProperty.setMaxWidth(GifThumbnailHelper.getMaxWidth());
                imageProperty.setMaxHeight(GifThumbnailHelper.getMaxHeight());
                // Stores the size limit on the view as a tag, presumably for the loader or other
                // readers of the view.
                contentImage.setTag(R.id.TAG_GIF, GifThumbnailHelper.getMaxContentSize());
            } else {
                gifIcon.setVisibility(View.GONE);
                // Non-GIF images that carry an emotion id ("e_id") also skip TFS handling.
                if (displayPhoto.extension != null && displayPhoto.extension.get("e_id") != null) {
                    imageProperty.setNeedTfs(false);
                }
            }

            emotionName = MessageUtils.getEmotionPackageName(imageContent);
            thirdPartyEmotionWidth = 0;
            thirdPartyEmotionHeight = 0;
            // Third-party emotion size is honoured only before the message reaches SENT and when
            // the flag and both size keys are present.
            if (entity.status() != Message.MessageStatus.SENT && imageContent.getExtension() != null && "1".equals(imageContent.getExtension().get("is_3rd_emotion"))
                    && imageContent.getExtension().containsKey("3rd_emotion_width") && imageContent.getExtension().containsKey("3rd_emotion_height")) {
                try {
                    thirdPartyEmotionWidth = Integer.parseInt((String) imageContent.getExtension().get("3rd_emotion_width"));
                    thirdPartyEmotionHeight = Integer.parseInt((String) imageContent.getExtension().get("3rd_emotion_height"));
                    // Zero or negative sizes leave the load options untouched. A parse failure is
                    // only logged, and the fields keep the values set before it.
                    if (thirdPartyEmotionWidth > 0 && thirdPartyEmotionHeight > 0) {
                        imageProperty.setTargetWidth(thirdPartyEmotionWidth);
                        imageProperty.setFixImage(false);
                    }
                } catch (Exception e) {
                    LogUtil.logException("IM", "DingImageMessageViewHol", "get 3rd_emotion:", e);
                }
            }
            // The cache key is the media-id form of the URL. If conversion throws, the error is
            // logged and the raw URL is used as the key.
            String key = authUrl;
            if (!MediaIdManager.isMediaIdUri(authUrl)) {
                try {
                    key = MediaIdUtils.toMediaIdUrl(key);
                } catch (Exception e) {
                    LogUtil.logException("IM", "DingImageMessageViewHol", "parse2MediaId:", e);
                }
            }

            // Resolution order is the UrlStore path for the media id, then FilePathCache, then the
            // raw auth URL. Each later source is used only when the earlier one gives an empty
            // string.
            imageUrl = UrlStore.getPathByMediaId(key);

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = FilePathCache.getInstance().getPath(key);
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = authUrl;
            }

            int width = imageContent.getWidth(), height = imageContent.getHeight();
            // When the message lacks a dimension, the size is read from the resolved image. If
            // that fails, both values stay as given, so a zero can reach the long-image test.
            if (width == 0 || height == 0) {
                ChatImageLoader.ImageSize imageSize = ImageUtils.getImageSize(imageUrl);
                if (imageSize != null) {
                    // rotated EXIF orientations swap width and height
                    if (imageProperty.orientation == 8
                            || imageProperty.orientation == 6
                            || imageProperty.orientation == 5
                            || imageProperty.orientation == 7) {
                        width = imageSize.getHeight();
                        height = imageSize.getWidth();
                    } else {
                        width = imageSize.getWidth();
                        height = imageSize.getHeight();
                    }
                }
            }
            // GIFs never get the long-image badge. The badge image is picked by locale: simplified
            // or traditional Chinese, Japanese, otherwise English.
            if (!isGif && ImageUtils.isSuperLongImage(width, height)) {
                if (ThreadHelper.isChineseLocale()) {
                    if (ThreadHelper.isSimplifiedChinese()) {
                        longImageIcon.setImageResource(R.drawable.im_icon_full_image_ch);
                    } else {
                        longImageIcon.setImageResource(R.drawable.im_icon_full_image_tw);
                    }
                } else {
                    if (ThreadHelper.isJapanese()) {
                        longImageIcon.setImageResource(R.drawable.im_icon_full_image_jp);
                    } else {
                        longImageIcon.setImageResource(R.drawable.im_icon_full_image_en);
                    }
                }
                longImageIcon.setVisibility(View.VISIBLE);
            } else {
                longImageIcon.setVisibility(View.GONE);
            }

            String loadSuccessUrl = null;
            String localMid = entity.localId();
            // A message without a local id is loaded under its server message id, using the URL
            // resolved above.
            if (TextUtils.isEmpty(localMid)) {
                loadSuccessUrl = ChatImageLoader.loadThumbUrl(context, contentImage, String.valueOf(entity.messageId()), imageUrl, imageMagician, (AbsListView) parentView, imageProperty, !isGif);
                // A non-empty return means the thumbnail loaded. Only then are the caches filled
                // and the statistics recorded.
                if (!TextUtils.isEmpty(loadSuccessUrl)) {
                    entity.putMemoryCache("key_image_url", loadSuccessUrl);
                    EmotionCacheHelper.getInstance().cacheEmotionMd5(imageContent.url(), loadSuccessUrl);
                    String imageDimUrl = ChatTextUtils.toFileUrl(imageUrl);
                    MessageUtils.bindImageBlankStatisticsWithoutDelay(context, entity, new String[] { loadSuccessUrl, imageDimUrl });
                    ImageDimReporter.reportImageCache(entity, loadSuccessUrl, imageDimUrl);
                }
            } else {
                boolean needLoad = true;
                if(useLocalImageCache) {
                    // First bind of a local message whose image is a local file: its local id and
                    // path are recorded and the image still loads below.
                    if(pendingImage == null && FileUtils4.isLocalFile(imageUrl)) {
                        pendingImage = new PendingImage();
                        pendingImage.localId = localMid;
                        pendingImage.imageUrl = imageUrl;
                    } else if(pendingImage != null) {
                        // On the next bind, a reload is skipped only if the local id matches and
                        // the recorded path was a local file that differs from the URL now
                        // resolved. Example: first "L1" with /sdcard/a.jpg, then "L1" resolving to
                        // a remote URL, so no reload happens and the local picture stays.
                        // pendingImage is cleared in every case.
                        boolean matchLocalId = !TextUtils.isEmpty(pendingImage.localId) && TextUtils.equals(pendingImage.localId, localMid);
                        boolean matchUrl = !TextUtils.isEmpty(pendingImage.imageUrl) && FileUtils4.isLocalFile(pendingImage.imageUrl) && !TextUtils.equals(pendingImage.imageUrl, imageUrl);
                        boolean useRemoveUrl = matchLocalId && matchUrl;
                        pendingImage = null;
                        needLoad &= !useRemoveUrl;
                    }
                }
                if(needLoad) {
                    // On this path the content URL replaces the resolved one, both for the load
                    // and for the imageUrl field the click listener reads.
                    imageUrl = ((MessageContent.ImageContent) entity.messageContent()).url();
                    String imageDimUrl = ChatTextUtils.toFileUrl(imageUrl);
                    // Loaded under the local id, which keeps the load key the same for the message
                    // across binds.
                    loadSuccessUrl = ChatImageLoader.loadThumbUrl(context, contentImage, localMid, imageUrl, imageMagician, (AbsListView) parentView, imageProperty, !isGif);
                    if (!TextUtils.isEmpty(loadSuccessUrl)) {
                        entity.putMemoryCache("key_image_url", loadSuccessUrl);
                        EmotionCacheHelper.getInstance().cacheEmotionMd5(imageContent.url(), loadSuccessUrl);
                        MessageUtils.bindImageBlankStatisticsWithoutDelay(context, entity, new String[] { loadSuccessUrl, imageDimUrl });
                        ImageDimReporter.reportImageCache(entity, loadSuccessUrl, imageDimUrl);
                    }
                }
            }

            // After the success check, the URL that actually loaded is used for pre-downloading
            // and for the full-flow statistics record.
            if (!TextUtils.isEmpty(loadSuccessUrl)) {
                PreDownloader.getInstance(activity).onMessageUpdated(loadSuccessUrl, entity);
                FullFlowStatisticsManager.getInstance().getStatistics("LoadThumb", loadSuccessUrl).getFullFlowUnifyStatisticsModel().extra =
                        MessageExtras.buildExtraJson(loadSuccessUrl, entity);
            }
        }

        // Serialised once per bind and captured by the listener, so the tap uses the message as it
        // was at bind time.
        final String finalAuthEntity = ImMessageHelper.instance.messageToJson(entity);
        // A new listener is set on every bind, replacing the one from the row's previous message.
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emotion preview opens for images with an emotion id or for small GIFs.
                // Everything else opens the photo preview.
                if(displayPhoto.extension != null && displayPhoto.extension.get("e_id") != null || isEmotion) {

                    // A null extension becomes an empty map, so the lookups below return null
                    // instead of throwing.
                    Map<String, String> extension = displayPhoto.extension != null ? displayPhoto.extension : new HashMap<String, String>();
                    String packageId = extension.get("p_id");
                    String topicId = extension.get("p_t_id");
                    long topic_id = NumberParser.parseLong(topicId);
                    long emotionId = 0;
                    try {
                        // If e_id is missing or not numeric, the error is logged and the id stays
                        // 0.
                        emotionId = Long.parseLong(extension.get("e_id"));
                    }catch(Exception e){
                        LogUtil.logException("IM", "DingImageMessageViewHol", "parseLong(displayPhoto.extension.get(\"e_id\")):", e);
                    }
                    // The type is 2 only when the emotion type of imageUrl is 2, otherwise 1.
                    byte type =  (byte) (QuickPraiseController.getEmotionType(imageUrl) == 2 ? 2 : 1);
                    //第三方的props
                    String emotionId3rd = extension.get("3rd_emotion_id");
                    String uuid = extension.get("pr_uuid");
                    int praiseType = NumberParser.parseInt(extension.get("pr_type"));
                    String prUrl = extension.get("pr_url");

                    // With no conversation, an empty id is passed.
                    String cid = entity.conversation() != null ? entity.conversation().conversationId() : "";

                    openEmotionPreview(context, packageId, emotionId, type,
                            originalUrl, authUrlAlt, authCode,
                            imageUrl, finalAuthEntity, topic_id,
                            emotionId3rd, emotionName, thirdPartyEmotionWidth,
                            thirdPartyEmotionHeight, uuid, praiseType, prUrl, cid, entity.messageId());

                } else {
                    long orgId = ConversationUtils.getOrgIdOfConversation(entity.conversation());
                    ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_big");
                    Bundle dimension = new Bundle();
                    dimension.putLong("org_id", orgId);
                    dimension.putBoolean("burnChat", ChatMessageSender.isTaggedMessage(entity));
                    // The context is cast to ChatMsgBaseActivity, so this branch requires the
                    // holder to be bound from that activity type.
                    dimension.putLong("intent_key_menu_seed", ((ChatMsgBaseActivity)context).getSourceId());
                    // Find-in-chat defaults to true when the extra is absent. When it is false,
                    // "view all" is also disabled.
                    boolean shouldFind = IntentExtras.getBooleanExtra(context.getIntent(), "intent_key_find_in_chat", true);
                    dimension.putBoolean("intent_key_find_in_chat", shouldFind);
                    if(!shouldFind){
                    	dimension.putBoolean("is_disable_view_all", true);
                    }
                    dimension.putBoolean("intent_key_enable_swipe_to_dismiss", true);
                    // Swipe objects are gathered from the content image views under parentView, so
                    // the preview can animate from the visible rows.
                    ArrayList<SwipeObject> swipeObject = ImageInfoBuilder.collectSwipeObjects(parentView, R.id.chatting_content_image);
                    dimension.putParcelableArrayList("intent_key_swipe_objects", swipeObject);
                    dimension.putString("from", "from_im_chat");
                    // For group conversations marked doc_readonly "1", and only while the
                    // optimisation flag is on, saving is disabled and a watermark is shown.
                    if(SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && entity.conversation() != null
                            && TextUtils.equals(entity.conversation().extension("doc_readonly"),"1")) {
                        dimension.putBoolean("is_disable_save", true);
                        dimension.putBoolean("show_water_mark", true);
                    }
                    // Realm users wait for an async check before the preview opens. Both the
                    // success and the error callbacks open it, so the preview still appears when
                    // the check fails.
                    if(ContactInterface.getInterfaceImpl().isRealmUser()) {
                        RealmShareChecker.checkIsRealmConversation(entity.conversation(), new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean b) {
                                // A null result leaves "is_belong_realm" unset rather than false.
                                if (b != null) {
                                    dimension.putBoolean("is_belong_realm", b);
                                }
                                openPhotoPreview(context, entity, dimension);
                            }

                            @Override
                            public void onException(String errorCode, String reason) {
                                LogUtil.logError("IM", "DingImageMessageViewHol", "isRealmConversation:" + errorCode + "_" + reason);
                                openPhotoPreview(context, entity, dimension);
                            }

                            @Override
                            public void onProgress(Boolean aBoolean, int i) {

                            }
                        });
                    }else {
                        openPhotoPreview(context, entity, dimension);
                    }

                }
                // Click tracking runs right away, before any async realm check has opened the
                // preview.
                MessageTrackUtil.trackMessageClick(activity, entity);

            }
        });

        // The subclass hook runs after the listener is set. It casts the content to ImageContent
        // without checking the content type.
        bindImageContent(context, entity, (MessageContent.ImageContent) entity.messageContent());
        ChatLaterRemindHelper.bindRemindIcon(context, entity, remindView);

        // Quick-praise tips apply only inside ChatMsgActivity, and only when that activity
        // provides a tip manager.
        if(activity instanceof ChatMsgActivity) {
            ChatMsgActivity chatMsgActivity = (ChatMsgActivity)activity;
            if(chatMsgActivity.getQuickPraiseTip() != null) {
                QuickPraiseTip quickPraiseGuideManager = chatMsgActivity.getQuickPraiseTip();
                // The tip is hidden when the feature flag removes it or the manager says this
                // message cannot show it.
                if(ImGrayFeatures.isRemoveBlueTips805Enabled() || !quickPraiseGuideManager.canShow(entity)) {
                    quickPraiseGuideManager.hide(entity, quickPraiseView);
                } else {
                    // The stub is inflated at most once. After that quickPraiseView refers to the
                    // inflated layout, and the arrows found here are reused on later binds.
                    if(quickPraiseView instanceof ViewStub) {
                        ViewStub viewStub = (ViewStub)quickPraiseView;
                        quickPraiseView = viewStub.inflate();
                        quickPraiseArrowLeft = quickPraiseView.findViewById(R.id.small_text_tip_arrow_left);
                        quickPraiseArrowRight = quickPraiseView.findViewById(R.id.small_text_tip_arrow_right);
                    }
                    chatMsgActivity.getQuickPraiseTip().bind(entity, quickPraiseView, quickPraiseArrowLeft, quickPraiseArrowRight);
                }
            }
        }
    }

    /**
     * Opens the photo preview. Encrypted conversations use a fetcher built from the conversation
     * and message and pass the holder's message field. Other conversations use a plain fetcher
     * with its cursor at this message and a photo object carrying the conversation extras.
     */
    private void openPhotoPreview(Activity context, Message entity, Bundle dimension) {
        if(CryptoHelper.getInstance().isEncryptedConversation(entity.conversation())) {
            MessageEncryptPhotoObjectsFetcher messagePhotoObjectsFetcher = new MessageEncryptPhotoObjectsFetcher(entity.conversation(),entity);
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(context, messagePhotoObjectsFetcher, message, true, dimension);
        } else {
            MessagePhotoObjectsFetcher messagePhotoObjectsFetcher = new MessagePhotoObjectsFetcher();
            messagePhotoObjectsFetcher.mCursor = entity;
            messagePhotoObjectsFetcher.mConversation = entity.conversation();
            PhotoObject currentPhoto =  MessageExtraUtils.buildImagePhoto(entity);
            MessageExtraUtils.addConversationExtras(currentPhoto, entity.conversation());
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(context, messagePhotoObjectsFetcher, currentPhoto, true, dimension);
        }
    }
    /**
     * Opens the emotion preview. For the quick-praise case it first stores the praise info and
     * then opens a web view; otherwise it records statistics for package -10 and navigates to the
     * emotion preview page with every value passed in as an intent extra.
     */
    private void openEmotionPreview(final Activity context, final String emotionPackageId,
                                    final long emotionId, final int emotionType,
                                    final String emotionMediaId, final String emotionAuthMediaId,
                                    final String authCode, final String url,
                                    final String authEntity, final long topicId,
                                    final String thirdPartyEmotionId, final String emotionName,
                                    final int thirdPartyWidth,
                                    final int thirdPartyHeight, final String praiseUuid,
                                    final int praiseType, final String urlPrefix, final String conversationId, final long messageId) {
        //如果是快捷赞，特殊处理：
        if(ThreadHelper.isSimplifiedChinese() && NumberParser.parseInt(emotionPackageId) == -10L && praiseType == 1
                && !TextUtils.isEmpty(praiseUuid)) {

                    // An empty praise URL skips the special case and falls through to the regular
                    // emotion preview.
                    final String quickPraiseUrl = QuickPraiseController.buildPraiseUrl(urlPrefix, praiseUuid);
                    if (!TextUtils.isEmpty(quickPraiseUrl)) {

                            JSONObject jsonObject = new JSONObject();
                            // The JSON gets the conversation id and expiry time only when the
                            // holder's message and its conversation exist; otherwise an empty
                            // object is stored.
                            if (message != null && message.conversation() != null) {
                                try {
                                    jsonObject.put("cid", message.conversation().conversationId());
                                    jsonObject.put("expTime", ThreadHelper.getExpireTime());
                                } catch (JSONException e) {
                                    LogUtil.logException("IM", "DingImageMessageViewHol", "nav2EmotionPreviewPage:", e);
                                }
                            }
                            //领取成功，跳转到preview, 并上报统计
                            com.alibaba.wukong.Callback<Void> callback = new Callback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Bundle params = new Bundle();
                                    params.putString("url", quickPraiseUrl);
                                    Map<String, String> trackParam = new HashMap<String, String>();
                                    trackParam.put("type", String.valueOf(praiseType));
                                    trackParam.put("uuid", praiseUuid);
                                    trackParam.put("userWebview", "1");
                                    ArtifactLocator.getStatistics().ctrlClicked("chat_quickenmotion_like_preview", trackParam);
                                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, params);
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    // On failure the error is reported and logged only. The method
                                    // has already returned, so no preview opens.
                                    ThreadHelper.reportError(code, reason);
                                    TraceLogger2.logError("im", null, TextHelper.concat(
                                            "[UserPictureHolder] setDomainStorageItem", " exception, code:",
                                            code, ",reason:", reason, ",uuid:", praiseUuid));
                                }

                                @Override
                                public void onProgress(Void aVoid, int i) {

                                }
                            };

                            if(activity != null) {
                                // With an activity present, the callback is wrapped through the
                                // event butler together with that activity.
                                callback = ArtifactLocator.getEventButler().newCallback(callback, Callback.class, activity);
                            }

                            // The web view opens only in the success callback, after this storage
                            // write.
                            LightAppRuntimeReverseInterface.getInterfaceImpl().setDomainStorageItem("im_", "praise_story_info", jsonObject.toString(), true, callback);

                            // The early return keeps the regular emotion preview from opening as
                            // well.
                            return;
                        }
                }



        //上报统计
        if(NumberParser.parseInt(emotionPackageId) == -10L) {
            Map<String, String> statParams = new HashMap<String, String>(4);
            statParams.put("type", String.valueOf(praiseType));
            statParams.put("uuid", praiseUuid);
            statParams.put("userWebview", "0");
            ArtifactLocator.getStatistics().ctrlClicked("chat_quickenmotion_like_preview", statParams);
        }
    ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
            .from(context)
            .to("https://qr.chatapp.example/im/emotion_preview", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("intent_key_emotion_package_id", emotionPackageId);
                    intent.putExtra("intent_key_emotion_id", emotionId);
                    intent.putExtra("intent_key_emotion_type", emotionType);
                    intent.putExtra("intent_key_emotion_media_id", emotionMediaId);
                    intent.putExtra("intent_key_emotion_auth_media_id", emotionAuthMediaId);
                    intent.putExtra("intent_key_emotion_auth_code", authCode);
                    intent.putExtra("intent_key_emotion_url", url);
                    intent.putExtra("intent_key_emotion_auth_entity", authEntity);
                    intent.putExtra("intent_key_emotion_topic_id", topicId);
                    intent.putExtra("3rd_emotion_id", thirdPartyEmotionId);
                    intent.putExtra("p_name", emotionName);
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
     * Called at the end of bindContent for per-message extras such as send status.
     */
    protected abstract void bindImageContent(Activity context, Message entity, MessageContent.ImageContent imageContent);

    /**
     * Called at the start of bindContent, before any image loading. The photo object comes from
     * MessageExtraUtils.buildImagePhoto.
     */
    protected abstract void applyImageLayout(PhotoObject photoObject);

    /**
     * Called at the end of bindView, after every view lookup.
     */
    protected abstract void initRootView(View rootView);
    /**
     * The local id and file path recorded on the first bind of a local message. The next bind of
     * that message clears it.
     */
    static class PendingImage {
        public String localId;
        public String imageUrl;

        private PendingImage() {}
    }
}
