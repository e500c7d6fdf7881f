/*
 * Renders a chat row for a video message and opens a player when the thumbnail is tapped. bindView
 * must run before bindContent, because it fills the view fields that bindContent reads, and it
 * then calls the subclass hook initCustomView. bindContent loads the cover image with auth
 * parameters, shows size and duration, and sizes the thumbnail. It then attaches a click listener
 * and finally calls bindVideoContent for subclass-specific binding. On tap the listener picks one
 * of three playback paths: VideoMessageHelper.playVideo, a VideoPlayInfo built for
 * VideoHelper.startVideoPlayer, or an Intent to VideoPlayerActivity.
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

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivity;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivityV2;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.ThumbUrlCache;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * Subclasses supply only the two hooks declared at the end. The shared view fields are set in
 * bindView and read later in bindContent and in the click listener.
 */
public abstract class BaseVideoMessageViewHolder extends BaseMessageViewHolder {
    protected View imageLayout;
    protected ImageView contentImage;
    protected TextView videoSizeView;
    protected TextView videoDurationView;
    protected DtCardView cardView;
    /**
     * Set in the constructor from the "IMAGE" artifact and used to load the cover thumbnail into
     * contentImage.
     */
    protected ImageMagician imageMagician = null;

    public BaseVideoMessageViewHolder(int chatType) {
        super(chatType);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void bindView(final Activity activity, View MessageViewHolder, MessagePlugin.ActionListener customViewHolderHost) {
        // The base binding runs before the lookups below, which read the inherited rootView.
        super.bindView(activity, MessageViewHolder, customViewHolderHost);
        // The content stub is inflated into the row, so all five views are looked up in the row.
        this.imageLayout = rootView.findViewById(AppResources5.IdRes2.layout_image);
        this.contentImage = (ImageView) rootView.findViewById(AppResources5.IdRes2.chatting_content_image);
        this.videoSizeView = (TextView) rootView.findViewById(AppResources5.IdRes2.video_size);
        this.videoDurationView = (TextView) rootView.findViewById(AppResources5.IdRes2.video_duration);
        // Unlike the other four views, the card view is looked up in the passed-in view rather
        // than in rootView.
        this.cardView = (DtCardView) MessageViewHolder.findViewById(AppResources5.IdRes2.chatting_card_view);

        // The hook runs after the shared fields are assigned, so subclasses can use them.
        initCustomView(MessageViewHolder);
    }

    @Override
    public void bindContent(final Activity context, final Message entity, int position) {
        // Cover options: no corner rounding, no circle crop, no default image, and fade-in on
        // load.
        ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
        imageProperty.setCornerRadius(0);
        imageProperty.setCircle(false);
        imageProperty.setDefaultResId(0);
        imageProperty.setFadeIn(true);

        // Computed once and captured by the click listener, so cover loading and playback both use
        // the same encryption state.
        final boolean isOpenEncrypt = MessageUtils.isCryptoMessage(entity);

        if (entity.messageContent() != null) {
            // Only content types 4 and 253 get their cover, size, duration and thumbnail size
            // bound here. Other types skip this block, but the click listener and bindVideoContent
            // are still applied below.
            if (entity.messageContent().type() == 4 || entity.messageContent().type() == 253) {
                final MessageContent.VideoContent videoContent = (MessageContent.VideoContent) entity.messageContent();
                // The same auth map is merged into the image options and passed directly to
                // setImageDrawable.
                Map<String, String> params = ImAuthHelper.buildAuthInfo(entity, videoContent.getPicAuthCode(), entity.extension());

                MessageUtils.mergeRequestParams(imageProperty, params);

                if (isOpenEncrypt) {
                    // The encryption marker is added to the map that setImageDrawable receives.
                    params.put("artifact", "ENCRYPT_ARTIFACT");
                }

                String videoPicUrl = MediaUrlUtils.getVideoCoverUrl(videoContent, entity);

                // the cached url is looked up by media id; plain urls are converted first
                String cacheKey = videoPicUrl;
                // If the conversion throws, the stack trace is printed and the cache key stays the
                // original cover URL.
                if (!MediaIdManager.isMediaIdUri(videoPicUrl)) {
                    try {
                        cacheKey = MediaIdUtils.toMediaIdUrl(cacheKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // URL resolution order: a cached thumbnail URL if there is one, otherwise the
                // cover URL, then media-id to HTTP conversion, then resizing. For example, with an
                // HTTP cover and a cache miss, realUrl becomes the cover URL, is left unchanged as
                // not a media id, and is then resized.
                String realUrl = ThumbUrlCache.getInstance().get(cacheKey);

                if (TextUtils.isEmpty(realUrl)) {
                    realUrl = videoPicUrl;
                }

                if (MediaIdManager.isMediaIdUri(realUrl)) {
                    realUrl = MediaIdUtils.toHttpUrl(realUrl);
                }

                // Resizing to the chat item's video width and height is skipped for local files
                // and for encrypted messages.
                if (!VideoUtils.isLocalFile(realUrl) && !isOpenEncrypt) {
                    realUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(realUrl,
                            context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_width),
                            context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_height), true);
                }

                // Blank-image statistics and cache reporting both use the final resolved URL, so
                // they match what is actually loaded.
                MessageUtils.bindImageBlankStatisticsWithoutDelay(activity, entity, new String[]{realUrl});
                ImageDimReporter.reportImageCache(entity, realUrl, "");

                // parentView is cast to AbsListView here, so this holder expects to sit inside a
                // list view.
                imageMagician.setImageDrawable(contentImage, realUrl, (AbsListView) parentView, params, ImAuthHelper.getBizTypeExtension());
                videoSizeView.setText(FileSizeFormatter.formatSize(((MessageContent.VideoContent) entity.messageContent()).size()));

                videoDurationView.setText(VideoHelper.formatDuration(videoContent.duration()));
                // Encrypted messages take the video's own dimensions; other messages take the
                // picture's. A value of zero or below falls back to the video dimension. For
                // example, picWidth 0 with width 640 gives 640.
                int width = isOpenEncrypt ? videoContent.getWidth() : videoContent.getPicWidth();
                if (width <= 0) {
                    width = videoContent.getWidth();
                }
                int height = isOpenEncrypt ? videoContent.getHeight() : videoContent.getPicHeight();
                if (height <= 0) {
                    height = videoContent.getHeight();
                }
                VideoHelper.setThumbnailSize(contentImage, width, height);
            }
        }

        // The listener is set for every bound message. The instanceof check inside decides whether
        // a tap does anything.
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ding is marked read on any tap, before the content-type check.
                markDingRead();

                if (entity.messageContent() instanceof MessageContent.VideoContent) {
                    // Only the first tap by someone other than the sender marks the message read
                    // and starts its countdown. The returned timer is kept through
                    // setCountDownTimer.
                    if (!entity.iHaveRead() && DingtalkBase.getInstance().getDDContext().getCurrentUid() != entity.senderId()) {
                        entity.read();
                        MessageCountDownManager.CountDownTimer2 timer = MessageCountDownManager.getInstance().startCountDownForContent(entity, conversationTag);
                        setCountDownTimer(timer);
                    }

                    final MessageContent.VideoContent videoContent = (MessageContent.VideoContent) entity.messageContent();
                    // The player-helper path needs all three of these: the tapped message must
                    // match this holder's message by id, the message must not be encrypted, and
                    // the V3 player must be enabled. Otherwise the flag below picks between the
                    // builder path and the Intent path.
                    if (message != null && entity.messageId() == message.messageId() && !isOpenEncrypt && VideoMessageHelper.isVideoPlayerV3Enabled()) {
                        VideoMessageHelper.playVideo(context, entity, videoContent);
                    } else {
                        if (VideoHelper.isVideoPlayDisabled()) {
                            Intent intent = new Intent(context, VideoPlayerActivityV2.class);
                            // Both the cover and the auth cover are resized with the same rule as
                            // the thumbnail, but here they come straight from the content without
                            // the cache lookup.
                            String realUrl = videoContent.picUrl();
                            if (!VideoUtils.isLocalFile(realUrl) && !isOpenEncrypt) {
                                realUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(realUrl,
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_width),
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_height), true);
                            }
                            String realAuthUrl = videoContent.getPicAuthUrl();
                            if (!VideoUtils.isLocalFile(realAuthUrl) && !isOpenEncrypt) {
                                realAuthUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(realAuthUrl,
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_width),
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_height), true);
                            }
                            // The builder is seeded with the "IM" source, the message serialized
                            // to JSON, and both auth codes. The setters below copy video metadata
                            // and conversation context into it.
                            VideoPlayInfo.VideoPlayInfoBuilder videoPlayInfoBuilder = VideoHelper.buildVideoPlayInfo("IM", ImMessageHelper.instance.messageToJson(entity), videoContent.getAuthCode(), videoContent.getPicAuthCode());
                            videoPlayInfoBuilder.setVideoUrl(videoContent.url());
                            videoPlayInfoBuilder.setVideoAuthUrl(videoContent.getAuthUrl());
                            videoPlayInfoBuilder.setVideoSize(videoContent.size());
                            videoPlayInfoBuilder.setBitrate(videoContent.bitrate());
                            videoPlayInfoBuilder.setVideoHeight(videoContent.getHeight());
                            videoPlayInfoBuilder.setVideoWidth(videoContent.getWidth());
                            videoPlayInfoBuilder.setVideoDuration(videoContent.duration());
                            videoPlayInfoBuilder.setMessageId(entity.messageId());
                            // Without a conversation, org id falls back to 0, the source name to
                            // "other", and the cid to null.
                            videoPlayInfoBuilder.setOrgId(entity.conversation() != null ? ConversationUtils.getOrgIdOfConversation(entity.conversation()) : 0L);
                            videoPlayInfoBuilder.setSpaceStatisticSrc(entity.conversation() != null ? ConversationTypeNames.getTypeName(entity.conversation()) : "other");
                            videoPlayInfoBuilder.setCid(entity.conversation() != null ? entity.conversation().conversationId() : null);
                            videoPlayInfoBuilder.setUid(entity.senderId());
                            videoPlayInfoBuilder.setVideoPicUrl(realUrl);
                            videoPlayInfoBuilder.setVideoPicAuthUrl(realAuthUrl);
                            // The source type is fixed at 1 for chat-message playback.
                            videoPlayInfoBuilder.setVideoSourceType(1);
                            // Screenshots are disabled when the conversation is a burn chat.
                            videoPlayInfoBuilder.setDisableScreenShot(ConversationUtils.isBurnChat(entity.conversation()));

                            // For read-only blocked messages, and only while the group-space flag
                            // is on, the player menu is hidden and a watermark is shown.
                            if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && MessageUtils.isReadonlyBlocked(entity)) {
                                videoPlayInfoBuilder.setDisableMenu(true);
                                videoPlayInfoBuilder.setShowWaterMark(true);
                            }

                            // Inside a chat activity the player's menu seed (forwarding) is the
                            // chat's source id.
                            if (activity instanceof ChatMsgBaseActivity) {
                                // The chat's source id becomes the player's menu seed.
                                videoPlayInfoBuilder.setMenuSeed(((ChatMsgBaseActivity) activity).getSourceId());
                            }

                            // The encryption flag is set on the builder only when true; otherwise
                            // the builder keeps its own default.
                            if (isOpenEncrypt) {
                                videoPlayInfoBuilder.setOpenEncrypt(isOpenEncrypt);
                            }
                            VideoHelper.startVideoPlayer(context, videoPlayInfoBuilder.build());
                        } else {
                            // This path carries the same metadata as the builder path, as
                            // string-keyed extras. The player activity reads them by these exact
                            // keys, so renaming a key changes what the player receives.
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            Bundle authBundle = VideoHelper.buildAuthBundle("IM", ImMessageHelper.instance.messageToJson(entity), videoContent.getAuthCode(), videoContent.getPicAuthCode());
                            intent.putExtras(authBundle);
                            intent.putExtra("video_url", videoContent.url());
                            intent.putExtra("video_auth_url", videoContent.getAuthUrl());
                            intent.putExtra("video_size", videoContent.size());
                            intent.putExtra("video_bitrate", videoContent.bitrate());
                            intent.putExtra("video_height", videoContent.getHeight());
                            intent.putExtra("video_width", videoContent.getWidth());
                            intent.putExtra("video_duration", videoContent.duration());
                            intent.putExtra("message_id", entity.messageId());
                            intent.putExtra("org_id", entity.conversation() != null ? ConversationUtils.getOrgIdOfConversation(entity.conversation()) : 0L);
                            intent.putExtra("space_transfer_src", entity.conversation() != null ? ConversationTypeNames.getTypeName(entity.conversation()) : "other");
                            intent.putExtra("conversation_id", entity.conversation() != null ? entity.conversation().conversationId() : null);
                            intent.putExtra("user_id", entity.senderId());

                            // In the same blocked case this path hides each menu entry through its
                            // own extra and turns on the watermark.
                            if (SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() && MessageUtils.isReadonlyBlocked(entity)) {
                                intent.putExtra("forward_enter_hide", true);
                                intent.putExtra("favorite_enter_hide", true);
                                intent.putExtra("save_space_enter_hide", true);
                                intent.putExtra("save_to_phone_enter_hide", true);
                                intent.putExtra("show_water_mark", true);
                            }

                            String realUrl = videoContent.picUrl();
                            if (!VideoUtils.isLocalFile(realUrl) && !isOpenEncrypt) {
                                realUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(realUrl,
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_width),
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_height), true);
                            }
                            intent.putExtra("video_pic_url", realUrl);
                            // realUrl is reused for the auth cover URL after the plain cover URL
                            // has been stored in its extra.
                            realUrl = videoContent.getPicAuthUrl();
                            if (!VideoUtils.isLocalFile(realUrl) && !isOpenEncrypt) {
                                realUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(realUrl,
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_width),
                                        context.getResources().getDimensionPixelSize(AppResources5.DimenRes.chat_item_video_height), true);
                            }
                            intent.putExtra("video_pic_auth_url", realUrl);
                            // Swipe-to-dismiss gets a swipe object built from the message id and
                            // the thumbnail view.
                            intent.putExtra("intent_key_enable_swipe_to_dismiss", true);
                            intent.putExtra("intent_key_swipe_object", SwipeHelper.buildSwipeObject(entity.messageId(), contentImage));

                            // Unlike the builder path, the encryption flag is always put on the
                            // Intent, whether true or false.
                            intent.putExtra("video_request_artifact", isOpenEncrypt);

                            context.startActivity(intent);
                        }
                    }
                    // The click is tracked for every video tap, whichever playback path ran.
                    MessageTrackUtil.trackMessageClick(activity, entity);
                }
            }
        });
        // The subclass hook runs last, after the listener is attached, and receives the content
        // cast to VideoContent.
        bindVideoContent(context, entity, (MessageContent.VideoContent) entity.messageContent());
    }

    /**
     * Called at the end of each bindContent with the bound message and its video content.
     */
    protected abstract void bindVideoContent(final Activity context, final Message entity, final MessageContent.VideoContent videoContent);
    /**
     * Called once per bindView after the shared view fields are assigned, with the row view passed
     * to bindView.
     */
    protected abstract void initCustomView(View MessageViewHolder);
}
