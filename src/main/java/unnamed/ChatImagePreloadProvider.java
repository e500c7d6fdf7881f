/*
 * Turns chat messages into image preload requests for the list preloader, and starts downloads of
 * encrypted image thumbnails. The preloader asks getPreloadItems for the message at a list
 * position, then getPreloadRequest, which dispatches on the message's display type to a builder
 * for pictures, videos, replies, robot Markdown, cloud-space videos, OA cards or encrypted images;
 * any other type yields null. Every builder reads the chat activity through a weak reference and
 * returns null once it is gone. Encrypted requests with no local file or cache are flagged for
 * download. ChatImagePreLoader later hands them to loadEncryptedImage and cancelImageDownload,
 * which key the download on the view's hash code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.image.ImageDrawableRequest;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.ListPreLoader;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Image;
import org.commonmark.node.Node;
import org.jetbrains.annotations.NotNull;

/**
 * 会话中图片预加载提供器
 */
public class ChatImagePreloadProvider implements ListPreLoader.PreloadModelProvider {

    /** activity 弱引用 */
    private WeakReference<ChatMsgBaseActivity> activityRef;

    /** 图片魔术师 */
    private final ImageMagician imageMagician;

    /** 加密图片图片预加载是否使用加密逻辑处理 */
    private static final boolean encryptImageEnabled = ImGrayFeatures.isChatPhotoPreLoadEncryptedV3Enabled();

    private final boolean featureEnabled;

    /** 初始化 provider */
    public ChatImagePreloadProvider(ChatMsgBaseActivity activity) {
        // Weak so that the provider, which ChatImagePreLoader holds, does not keep the chat screen
        // alive; every builder re-reads it and gives up when it is null.
        this.activityRef = new WeakReference<>(activity);
        // Used only to check whether an encrypted thumbnail's cache keys are already in the image
        // cache.
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.featureEnabled = ImGrayFeatures.isSendPicRefreshOptEnabled();
    }

    @NonNull
    @Override
    public List<DingtalkMessage> getPreloadItems(int i) {
        // Holds at most one message, the one at adapter position i. The list stays empty when the
        // activity was collected, has no adapter, or the item there is not a DingtalkMessage, so
        // nothing is preloaded for that position.
        List<DingtalkMessage> dataList = new ArrayList<>();
            ChatMsgBaseActivity activity = activityRef.get();
            if (activity != null) {
                ChatItemAdapter adapter = activity.getChatAdapter();
                if (adapter != null) {
                    Message message = adapter.getMessage(i);
                    if (message instanceof DingtalkMessage) {
                        DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
                        dataList.add(dingtalkMessage);
                    }
                }
            }
        return dataList;
    }

    @Nullable
    @Override
    public ImageDrawableRequest getPreloadRequest(@NonNull Object o) {
        // The object comes from getPreloadItems, so the cast to DingtalkMessage holds for items
        // produced by this provider.
        return createRequest((DingtalkMessage) o);
    }

    /**
     * 根据数据对象，构造对应的 request 对象
     *
     * @param message 图片消息
     * @return 图片请求
     */
    @Nullable
    public ImageDrawableRequest createRequest(@NonNull DingtalkMessage message) {
                // Public entry for building the same request outside the preloader; display types
                // without a builder give null.
                return createRequestForMessage(message);

    }

    /**
     * 取消下载
     * @param view 目标图片
     * @param request 预加载请求
     */
    void cancelImageDownload(@NonNull ImageView view, @NonNull ImageDrawableRequest request) {
        // Only encrypted requests flagged for download started a space download, so only those are
        // cancelled. The tag is the view's hash code as a string, the same tag
        // downloadEncryptedImage passes to downloadFile, so the two must stay in step.
        if (request != null && request instanceof EncryptedImageRequest && view != null) {
            EncryptedImageRequest encryptedImageRequest = (EncryptedImageRequest) request;
            boolean needCancel = encryptedImageRequest.needDownload;
            if (needCancel && encryptedImageRequest.spaceDo != null && encryptedImageRequest.spaceDo instanceof SpaceDo) {
                SpaceDo spaceDo = (SpaceDo) encryptedImageRequest.spaceDo;
                SpaceInterface.getInterfaceImpl().cancelDownload(spaceDo, String.valueOf(view.hashCode()));
            }
        }
    }

    /**
     * 预加载加密图片
     * @param view 目标图片
     * @param request 预加载请求
     * @return 是否已按加密图片处理
     */
    boolean loadEncryptedImage(@NonNull ImageView view, @NonNull ImageDrawableRequest request) {
        // Returns false for every non-encrypted request and for encrypted ones not flagged for
        // download, which leaves them to the normal preload. Once a flagged request carries
        // encrypted image content, it counts as handled whether or not a download starts.
        boolean handled = false;
        if (request != null && request instanceof EncryptedImageRequest) {
            EncryptedImageRequest encryptedImageRequest = (EncryptedImageRequest) request;
            boolean needDownload = encryptedImageRequest.needDownload;
            if (needDownload && encryptedImageRequest.message != null
                    && encryptedImageRequest.message.messageContent() != null
                    && encryptedImageRequest.message.messageContent() instanceof MessageContent.EncryptImageContent) {
                MessageContent.EncryptImageContent encryptImageContent  = (MessageContent.EncryptImageContent) encryptedImageRequest.message.messageContent();
                boolean needEncryptThumb = true;
                // 超过 1M 的加密图，要看是否有加密缩略图
                if (encryptImageContent.size() > 1048576) {
                    // Example: a 2,000,000-byte image exceeds 1,048,576, so it downloads only if
                    // the message extras record an encrypted thumbnail; at or below that size the
                    // thumbnail check is skipped.
                    needEncryptThumb = MessageExtraUtils.hasEncryptThumb(encryptedImageRequest.message);
                }
                if (needEncryptThumb) {
                    Activity bindActivity = activityRef.get();
                    // With the activity gone nothing downloads, yet the request is still reported
                    // as handled.
                    if (bindActivity != null) {
                        downloadEncryptedImage(bindActivity, view, encryptedImageRequest.message, encryptedImageRequest);
                    }
                }
                handled = true;
            }
        }
        return handled;
    }



    /**
     * 构造一个默认有的 request
     */
    @NotNull
    private ImageDrawableRequest createDefaultRequest() {
        // Always an EncryptedImageRequest, so any builder's result can later carry download state.
        // It sets clear-drawable on and local-only, huge-pic and cutting off; the builders
        // override some of these.
        ImageDrawableRequest request = new EncryptedImageRequest();
        request.setClearDrawable(true);
        request.setJustFromLocal(false);
        request.setHugePic(false);
        request.setCanCutImage(false);
        return request;
    }

    /**
     * 通过消息构造对应
     * @param message 消息
     * @return 图片请求
     */
    private ImageDrawableRequest createRequestForMessage(DingtalkMessage message) {
        ImageDrawableRequest request = null;
        // Each From/To pair of display types maps to exactly one builder; a null message or an
        // unlisted type returns null, so nothing is preloaded for it.
        if (message != null) {
            if (MsgDisplayType.FromPicture.equals(message.msgDisplayType)
                    || MsgDisplayType.ToPicture.equals(message.msgDisplayType)) {
                request = createPictureRequest(message);
            } else if (MsgDisplayType.FromCommonVideo.equals(message.msgDisplayType)
                    || MsgDisplayType.ToCommonVideo.equals(message.msgDisplayType)) {
                request = createVideoRequest(message);
            } else if (MsgDisplayType.FromReplyMessage.equals(message.msgDisplayType)
                    || MsgDisplayType.ToReplyMessage.equals(message.msgDisplayType)) {
                request = createReplyRequest(message);
            } else if (MsgDisplayType.FromRobotMarkdownText.equals(message.msgDisplayType)
                    || MsgDisplayType.ToRobotMarkdownText.equals(message.msgDisplayType)
                    || MsgDisplayType.FromRobotMarkdownExText.equals(message.msgDisplayType)
                    || MsgDisplayType.ToRobotMarkdownExText.equals(message.msgDisplayType)) {
                request = createMarkdownRequest(message);
            } else if (MsgDisplayType.ToSpaceVideo.equals(message.msgDisplayType)
                    || MsgDisplayType.FromSpaceVideo.equals(message.msgDisplayType)) {
                // Cloud-space videos preload their picture through the space image builder, not
                // the video one.
                request = createSpaceImageRequest(message);
            } else if (MsgDisplayType.FromOA.equals(message.msgDisplayType)
                    || MsgDisplayType.ToOA.equals(message.msgDisplayType)) {
                request = createOaRequest(message);
            } else if (MsgDisplayType.FromEncryptedImage.equals(message.msgDisplayType)
                    || MsgDisplayType.ToEncryptedImage.equals(message.msgDisplayType)) {
                request = createEncryptedImageRequest(message);
            }
        }
        return request;
    }

    /**
     * 从普通图片中创建一个图片 request，有可能为空
     *
     * @param message 图片消息
     * @return 预加载请求，可以为空
     */
    private ImageDrawableRequest createPictureRequest(DingtalkMessage message) {
        ImageDrawableRequest result = null;
        ChatMsgBaseActivity activity = activityRef.get();
        if (message != null && activity != null) {
            result = createDefaultRequest();
            // result is assigned twice, so it is not effectively final; this alias lets the
            // anonymous presenter write into the same request.
            ImageDrawableRequest urlRequest = result;
            // The presenter is used only to work out load options and the thumbnail URL. Its
            // loadImage override copies the params, headers and URL into urlRequest instead of
            // loading anything. The returned request carries whatever the override has written by
            // then, and has no URL if it was never called.
            BaseImagePresenter presenter = new BaseImagePresenter(activity.getApplicationContext(), message, null) {

                @Override
                protected void loadImage(Context appContext, String fileId, String filterUrl, ImageMagician imageMagician, ChatImageLoader.ImageLoadOptions property) {
                    if (property != null) {
                        urlRequest.setRequestParams(property.requestParams);
                        urlRequest.setRequestHeaders(property.requestHeaders);
                    }

                    String resultUrl;
                    // Crypto messages use the content URL as is and skip thumbnail resolution;
                    // other messages resolve a thumbnail from the file id, filter URL and options.
                    if (MessageUtils.isCryptoMessage(message)) {
                        MessageContent.ImageContent content = (MessageContent.ImageContent) message.messageContent();
                        resultUrl = content.url();
                    } else {
                        resultUrl = ChatImageLoader.resolveThumbUrl(appContext, fileId, filterUrl, property);
                    }
                    urlRequest.setUrl(resultUrl);
                }
            };
            presenter.showMessage(message);
        }
        return result;
    }

    /**
     * 从回复图片中创建一个图片 request，有可能为空
     *
     * @param message 图片消息
     * @return 预加载请求，可以为空
     */
    private ImageDrawableRequest createReplyRequest(DingtalkMessage message) {
        ImageDrawableRequest result = null;
        ChatMsgBaseActivity activity = activityRef.get();
        QuoteContentHelper.QuoteContent quoteContent;
        // 回复消息直接复用 QuoteContent 的数据
        if (message != null && activity != null
                && message.messageContent() != null
                && message.messageContent() instanceof MessageContent.ReplyMessageContent) {
            MessageContent.ReplyMessageContent content = (MessageContent.ReplyMessageContent) message.messageContent();
            // A null quote content means no request at all.
            quoteContent = QuoteContentHelper.buildQuoteContent(content.getSourceMessage());
            if (quoteContent != null) {
                result = createDefaultRequest();
                // An image URL takes priority over a video cover. Only the image branch sets
                // super-long cutting, auth headers and a display mode; the video branch sets just
                // its auth params and picture URL.
                if (quoteContent.imageInfo != null && !TextUtils.isEmpty(quoteContent.imageInfo.displayUrl)) {
                    result.setCanCutImage(ImageUtils.isSuperLongImageUrl(quoteContent.imageInfo.displayUrl));
                    result.setRequestParams(quoteContent.imageInfo.extension);
                    result.setRequestHeaders(ImAuthHelper.getBizTypeExtension());
                    result.setDisplayMode(quoteContent.imageInfo.type);
                    result.setUrl(quoteContent.imageInfo.displayUrl);
                } else  if (quoteContent.videoInfo != null && !TextUtils.isEmpty(quoteContent.videoInfo.picUrl)){
                    result.setRequestParams(quoteContent.videoInfo.authExtension);
                    result.setUrl(quoteContent.videoInfo.picUrl);
                }

                // When neither branch produced a URL, the half-built request is dropped.
                if (TextUtils.isEmpty(result.getUrl())) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 从 MarkDown 文本消息中构建预加载请求，有可能为空
     *
     * @param message markdown 消息
     * @return 预加载请求
     */
    private ImageDrawableRequest createMarkdownRequest(DingtalkMessage message) {
        ImageDrawableRequest result = null;
        ChatMsgBaseActivity activity = activityRef.get();
        if (message != null && activity != null
                && message.messageContent() != null
                && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            // markdown 的消息需要先解析
            MessageContent.RobotMarkdownContent robotMarkdownContent = (MessageContent.RobotMarkdownContent) message.messageContent();
            // The activity's simple class name and the message row id go to MdUtils.parseMarkdown,
            // together with the text formatted from the content and the message's at-open-ids.
            String flatTag = activity.getClass().getSimpleName();
            long messageId = message.getRowId();
            String markdownText = MarkdownTextUtils.formatMarkdownText(robotMarkdownContent.text(), message.atOpenIds());
            Node markdownNode = MdUtils.parseMarkdown(activity.getMarkdownParser(), flatTag, messageId, markdownText);
            if (markdownNode != null) {
                result = createDefaultRequest();
                // Final alias for the visitor. The visitor overwrites the same request for each
                // Image node that has a display URL, so when the text holds several images the
                // last one visited is the one preloaded.
                final ImageDrawableRequest drawableRequest = result;
                markdownNode.accept(new AbstractVisitor() {
                    @Override
                    public void visit(Image image) {
                        // 从 markdown 的节点中构造图片节点数据
                        ImageInfoBuilder.ImageInfo info = ImageInfoBuilder.buildImageInfo(
                                image.getDestination(),
                                message, robotMarkdownContent.authMediaParamMap(),
                                MdViewFactory.resolveStyle(message).getImageStyle());
                        if (info != null && !TextUtils.isEmpty(info.displayUrl)) {
                            boolean isSuperLong = ImageUtils.isSuperLongImageUrl(info.displayUrl);
                            drawableRequest.setCanCutImage(isSuperLong);
                            drawableRequest.setUrl(info.displayUrl);
                            drawableRequest.setRequestParams(info.extension);
                            drawableRequest.setRequestHeaders(ImAuthHelper.getBizTypeExtension());
                        }
                    }
                });
                // Text with no image that resolves to a display URL yields no request.
                if (TextUtils.isEmpty(result.getUrl())) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 构建一个 OA 消息的图片消息预加载
     */
    private ImageDrawableRequest createOaRequest(DingtalkMessage message) {
        ImageDrawableRequest result = null;
        ChatMsgBaseActivity activity = activityRef.get();
        if (message != null && activity != null) {
            Object obj = message.mThirdPartyDo;
            if (obj != null && obj instanceof OADo) {
                OADo oaDo = (OADo) obj;
                // The mediaId field may hold a media id string or a plain URL. A plain URL is
                // switched to media-id form only when that conversion returns something; otherwise
                // it is kept.
                String url = oaDo.mediaId;
                if (!TextUtils.isEmpty(url)) {
                    if (!MediaIdManager.isMediaIdString(url)) {
                        String mediaIdUrl = MediaIdUtils.toMediaIdUrl(url);
                        if (!TextUtils.isEmpty(mediaIdUrl)) {
                            url = mediaIdUrl;
                        }
                    }

                    MediaId mediaId = MediaIdUtils.toMediaIdObj(url);
                    // The HTTP form is preferred; if conversion yields nothing, the original
                    // string is requested as is.
                    String httpUrl = MediaIdUtils.toHttpUrl(url);
                    if (TextUtils.isEmpty(httpUrl)) {
                        httpUrl = url;
                    }

                    // oa 的图片会有一次裁剪的过程
                    if (mediaId != null && (mediaId.getHeight() > 0 || mediaId.getWidth() > 0)) {
                        float ratio = mediaId.getHeight() * 1.0f / mediaId.getWidth();
                        if (ratio > 0.5f) {
                            ratio = 0.5f;
                        }
                        int width = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(ImResources.DimenRes.im_oa_card_image_width);
                        int height = (int) (width * ratio);
                        // GIF media keep the unresized URL; only other types are adapted to the
                        // card size.
                        if (mediaId.getType() != MediaType.IMAGE_GIF) {
                            TfsImageStrategy strategy = TfsImageStrategy.getInstance();
                            httpUrl = strategy.adaptToPhone(httpUrl, width, height);
                        }
                    }
                    if (!TextUtils.isEmpty(httpUrl)) {
                        result = createDefaultRequest();
                        result.setUrl(httpUrl);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 构造一个云空间图片预加载的请求
     */
    private ImageDrawableRequest createSpaceImageRequest(DingtalkMessage message) {
        ImageDrawableRequest result = null;
        ChatMsgBaseActivity activity = activityRef.get();
        if (message != null && activity != null) {
            Object obj = message.mThirdPartyDo;
            if (obj != null && obj instanceof SpaceDo) {
                SpaceDo spaceDo = (SpaceDo) obj;
                // The options start with TFS on and decode option 0; at the end, the request's
                // display mode, params and headers are copied from them.
                ChatImageLoader.ImageLoadOptions property = ChatImageLoader.ImageLoadOptions.create();
                property.setBackground(false);
                property.setDecodeOption(0);
                property.setNeedTfs(true);

                String url = spaceDo.picAuthUrl;
                String finalUrl = url;
                // Only a picAuthUrl that is a media id string produces a request; any other value
                // leaves result null.
                if (MediaIdManager.isMediaIdString(url)) {
                    String mediaId = spaceDo.picAuthUrl;
                    // A cached local path for the media id is preferred over its HTTP URL.
                    String filePath = FilePathCache.getInstance().getPath(mediaId);
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = MediaIdUtils.toHttpUrl(mediaId);
                    }
                    // Auth params built from the space object and its auth code are merged into
                    // the options, which later supply the request params and headers.
                    Map<String, String> params = ImMessageHelper.instance.buildAuthParams("DINGDRIVE",
                            SpaceFileBubbleHelper.buildMediaAuthJson(spaceDo), spaceDo.picAuthCode, null);
                    MessageUtils.mergeRequestParams(property, params);
                    boolean isSmallThumbnail;
                    // Example: on a device where 120 dp is 360 px, a 300×800 picture counts as
                    // small, because its width is below 360.
                    int thumbSize = AppUtils.dpToPx(activity.getApplicationContext(), 120f);
                    isSmallThumbnail = spaceDo.picHeight < thumbSize || spaceDo.picWidth < thumbSize;
                    if (isSmallThumbnail) {
                        ChatImageLoader.SizeBoundary boundary = ChatImageLoader.getSizeBoundary(activity.getApplicationContext());
                        // The usual boundary keeps its maximum, but its minimum becomes a
                        // thumbSize square; the picture's own size is then fitted into it.
                        boundary = new ChatImageLoader.SizeBoundary(boundary.getMaxSize(),
                                new ChatImageLoader.ImageSize(thumbSize, thumbSize));
                        ChatImageLoader.ImageSize imageSize = new ChatImageLoader.ImageSize(spaceDo.picWidth, spaceDo.picHeight);
                        ChatImageLoader.ImageSize target = ChatImageLoader.fitWithinBoundary(boundary, imageSize);
                        // needTfs was set true above, so only the path and the fitted width
                        // decide. A local file, or a fitted width of 0, gives no URL, so such
                        // small pictures are not preloaded; remote ones are sized by
                        // TfsImageStrategy using the options' targetWidth.
                        boolean isLocalFilePath = filePath.toLowerCase().startsWith("file:")
                                || filePath.toLowerCase().startsWith("/");
                        if (!isLocalFilePath && target.getWidth() != 0 && property.needTfs) {
                            //TFS 图
                            finalUrl = TfsImageStrategy.getInstance()
                                    .adaptToPhoneSized(filePath, property.targetWidth, 4096, true);

                        } else {
                            finalUrl = null;
                        }
                    } else {
                        // Pictures that are not small go through the regular thumbnail resolver,
                        // keyed by the local id or, when that is empty, the server message id.
                        finalUrl = ChatImageLoader.resolveThumbUrl(
                                activity,
                                TextUtils.isEmpty(message.localId()) ? String.valueOf(message.messageId()) : message.localId(),
                                filePath, property);
                    }

                    if (!TextUtils.isEmpty(finalUrl)) {
                        result = createDefaultRequest();
                        result.setUrl(finalUrl);
                        result.setDisplayMode(property.decodeOption);
                        result.setRequestParams(property.requestParams);
                        result.setRequestHeaders(property.requestHeaders);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 加载视频消息的缩略图
     */
    private ImageDrawableRequest createVideoRequest(DingtalkMessage messageDo) {
        ImageDrawableRequest result = null;
        ChatMsgBaseActivity activity = activityRef.get();
        // Only content types 202 and 254 are handled, and the content is then treated as
        // CommonVideoContent.
        if (messageDo != null && activity != null && (messageDo.messageContent().type() == 202
                || messageDo.messageContent().type() == 254)) {
            ChatImageLoader.ImageLoadOptions property = ChatImageLoader.ImageLoadOptions.create();
            property.setOrientation(0);
            property.setBackground(false);
            property.setDecodeOption(0);
            property.setNeedTfs(true);

            MessageContent.CommonVideoContent content = (MessageContent.CommonVideoContent) messageDo.messageContent();
            // Auth params are built from the message serialized to JSON, its picture auth code and
            // its extension, then merged into the options that supply the request params and
            // headers.
            Map<String, String> params = ImMessageHelper.instance.buildAuthParams("IM",
                    ImMessageHelper.instance.messageToJson(messageDo), content.getPicAuthCode(), messageDo.extension());
            MessageUtils.mergeRequestParams(property, params);

            String authPicUrl = MediaUrlUtils.getVideoCoverUrl(content, messageDo);
            String fileId = authPicUrl;
            // The cover is turned into a media-id URL to look up a cached local path. If that
            // conversion throws, the error is logged and the raw cover URL is used as the key.
            if (!MediaIdManager.isMediaIdUri(fileId)) {
                try {
                    fileId = MediaIdUtils.toMediaIdUrl(fileId);
                } catch (Exception e) {
                    DoraemonLog.outLogError("ListPreLoad", e.toString());
                }
            }
            String filePath = FilePathCache.getInstance().getPath(fileId);
            // With no cached path it falls back to the cover URL, then a media-id URI is turned
            // into HTTP before loading.
            if (TextUtils.isEmpty(filePath)) {
                filePath = authPicUrl;
            }
            if (MediaIdManager.isMediaIdUri(filePath)) {
                filePath = MediaIdUtils.toHttpUrl(filePath);
            }
            String finalUrl = filePath;
            // Remote covers are resized to the chat video item's width and height; local files are
            // used unchanged.
            if (!VideoUtils.isLocalFile(filePath)) {
                finalUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(filePath,
                        activity.getResources().getDimensionPixelSize(ImResources.DimenRes.chat_item_video_width),
                        activity.getResources().getDimensionPixelSize(ImResources.DimenRes.chat_item_video_height), true);
            }

            if (!TextUtils.isEmpty(finalUrl)) {
                result = createDefaultRequest();
                result.setUrl(finalUrl);
                result.setDisplayMode(property.decodeOption);
                result.setRequestParams(property.requestParams);
                result.setRequestHeaders(property.requestHeaders);
            }
        }

        return result;
    }

    /**
     * 加载加密图片,只加载加密缩略图
     */
    private ImageDrawableRequest createEncryptedImageRequest(DingtalkMessage message) {
        ImageDrawableRequest result = null;
        // A static final flag, read once when the class initializes; when it is off, every
        // encrypted message gets no request.
        if (encryptImageEnabled) {
            ChatMsgBaseActivity activity = activityRef.get();
            // Only content type 203 is treated as encrypted image content.
            if (message != null && activity != null && message.messageContent().type() == 203) {
                boolean handle = false;
                MessageContent.EncryptImageContent encryptImageContent = (MessageContent.EncryptImageContent) message.messageContent();
                ChatImageLoader.ImageLoadOptions property = buildImageProperty(encryptImageContent);
                boolean isGif = "gif".equalsIgnoreCase(encryptImageContent.fileType());// 是否是GIF
                if (isGif) {
                    // gif 不需要 tfs 切图
                    property.setNeedTfs(false);
                    // 加载 gif 时需要传递参数，约束图片的大小
                    property.setLimitGif(true);
                    property.setMaxWidth(GifThumbnailHelper.getMaxWidth());
                    property.setMaxHeight(GifThumbnailHelper.getMaxHeight());
                }

                // Without thumbnail space data in the message extras, there is no request.
                SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);// 缩略图的云盘信息
                if (spaceDo != null) {
                    String localMessageId = message.localId();
                    // Two cache keys are checked, one without and one with the file name. If
                    // either is cached the URL is set, and the key without the name takes
                    // priority.
                    String imageUrl = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
                    String imageUrl2 = MessageExtraUtils.buildImageCacheKeyWithName(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);
                    boolean hasCache = !TextUtils.isEmpty(imageUrl) && imageMagician.hasImageCache(imageUrl);
                    boolean hasCacheExt = !TextUtils.isEmpty(imageUrl2) && imageMagician.hasImageCache(imageUrl2);

                    result = createDefaultRequest();
                    ImageDrawableRequest resultReq = result;
                    // Display mode 10 matches the decode option set in buildImageProperty.
                    resultReq.setDisplayMode(10);
                    resultReq.setRequestParams(property.requestParams);
                    resultReq.setRequestHeaders(property.requestHeaders);

                    // 本地存在缓存，就先使用缓存
                    if (hasCache || hasCacheExt) {
                        resultReq.setUrl(hasCache ? imageUrl : imageUrl2);
                    }

                    // A fileId that names an existing local file overrides any cached key.
                    if (!TextUtils.isEmpty(spaceDo.fileId) && new File(spaceDo.fileId).exists()) {
                        // 文件在本地存在 直接取本地的文件加载
                        handle = true;
                        File imageFile = new File(spaceDo.fileId);
                        resultReq.setUrl(imageFile.getAbsolutePath());
                    }

                    // Returns ready to load when a local file exists or the key without the name
                    // is cached. A hit on only the name-based key keeps that URL but still falls
                    // through and is flagged for download.
                    if (handle || hasCache) {
                        return resultReq;
                    }

                    // Always true for results of createDefaultRequest. The three fields set here
                    // are what loadEncryptedImage and cancelImageDownload read later.
                    if (resultReq instanceof EncryptedImageRequest) {
                        // 本地文件和缩略图缓存都不存在，标记为需要下载
                        EncryptedImageRequest encryptedImageRequest = (EncryptedImageRequest) resultReq;
                        encryptedImageRequest.spaceDo = spaceDo;
                        encryptedImageRequest.needDownload = true;
                        encryptedImageRequest.message = message;
                        return encryptedImageRequest;
                    }
                }
            }
            // Every path that did not return above ends with no request.
            result = null;
        }
        return result;
    }

    // 下载加密文件
    private void downloadEncryptedImage(Activity activity, @NonNull ImageView view, Message message,
                                        EncryptedImageRequest request) {
        if (message != null) {
            // Reads the thumbnail space data again from the message rather than from the request's
            // stored copy.
            SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
            if (spaceDo != null) {
                long orgId = NumberUtils.parseLong(spaceDo.orgId);// 判断用户是否退出公司没有权限下载
                // When this feature check is on and the user has no corp with this org id, the
                // download is skipped and logged.
                if (!ConversationUtils.hasCorpId(orgId) && ImGrayFeatures.isEncryptImgLeaveOrgEnabled()) {
                    String message2 = TextHelper.concat("[downloadImage] user not in org which id = ", spaceDo.orgId);
                    TraceLogger2.logError("im", "EncryptImageViewHolder", message2);
                    return;
                }
                StringEventListener listener = new StringEventListener() {
                    @Override
                    public void onNotify(String s, String s1) {

                    }
                };
                if (view != null) {
                    // Tagged with the view's hash code string, the same tag cancelImageDownload
                    // uses, so a later cancel for the same view targets this download.
                    SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, String.valueOf(view.hashCode()), false, listener);
                }

            }
        }
    }

    /**
     * 组装加载图片时需要用的参数
     */
    private ChatImageLoader.ImageLoadOptions buildImageProperty(MessageContent.EncryptImageContent encryptImageContent) {
        // Returns null for null content. Orientation comes from the content, the decode option is
        // 10 and TFS is off. The request size is set only when both height and width are positive,
        // so a 0×500 image keeps the defaults.
        ChatImageLoader.ImageLoadOptions property = null;
        if (encryptImageContent != null) {
            property = ChatImageLoader.ImageLoadOptions.create();
            property.setOrientation(encryptImageContent.getOrientation());
            property.setBackground(false);
            property.setDecodeOption(10);
            property.setNeedTfs(false);
            if (encryptImageContent.getPicHeight() > 0 && encryptImageContent.getPicWidth() > 0) {
                property.setRequestHeight(encryptImageContent.getPicHeight());
                property.setRequestWidth(encryptImageContent.getPicWidth());
            }
        }
        return property;
    }

    /**
     * 预缓存加密图片的 request 对象，带有部分信息，不仅仅是一个 url
     */
    static class EncryptedImageRequest extends ImageDrawableRequest {

        /** 是否需要再次进行下载 */
        boolean needDownload;

        /** 云盘的数据 */
        Object spaceDo;

        /** 对应加密消息 */
        DingtalkMessage message;

    }
}
