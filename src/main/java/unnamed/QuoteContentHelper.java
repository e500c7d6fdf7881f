/*
 * Renders a chat message that replies to another message: the quoted source message (text, link,
 * image, stored file image or video) is shown above the reply text, and taps on the quote open or
 * preview the source. bindViews must run first, since it looks up every view, creates the
 * translation renderer and attaches the touch listeners. Each bindContent then creates the gesture
 * detectors once and builds a QuoteContent through getReplyQuote, buildQuoteContent and
 * parseQuoteContent. It fills the quote views from that content and then calls the subclass's
 * bindMessageView, the remind icon and the service-group bar, which is inflated lazily. Touches on
 * the quote area and the reply text update the pressed background and feed the detectors; single
 * taps are dispatched by which child view was hit, and double taps jump to the source message.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.CommonVideoContent;
import com.alibaba.wukong.im.MessageContent.CustomMessageContent;
import com.alibaba.wukong.im.MessageContent.GeoContent;
import com.alibaba.wukong.im.MessageContent.ImageContent;
import com.alibaba.wukong.im.MessageContent.LinkedContent;
import com.alibaba.wukong.im.MessageContent.MultiMessageContent;
import com.alibaba.wukong.im.MessageContent.ReplyMessageContent;
import com.alibaba.wukong.im.MessageContent.RobotMarkdownContent;
import com.alibaba.wukong.im.MessageContent.TextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Per-holder state is overwritten on each bind: quoteContent and isGroupChat describe the message
 * bound last, and the gesture callbacks read them at tap time, so a tap always acts on the
 * currently bound message.
 */
public abstract class QuoteContentHelper extends ChatMessageItem {
    /**
     * Both detectors stay null until initGestureDetectors gets a non-null activity; until then the
     * touch listeners return false and leave events unconsumed.
     */
    private GestureDetectorCompat quoteAreaDetector;
    private GestureDetectorCompat replyTextDetector;
    protected InterceptableLinearLayout replyContentLayout;
    protected View quoteArea;
    protected TextView sendNickText;
    protected TextView quoteText;
    protected TextView quoteTranslationText;
    protected ImageView quoteImage;
    protected TextView replyText;
    protected View videoLayout;
    protected ImageView videoImage;
    protected TextView videoSize;
    protected TextView videoDuration;

    /**
     * Resolved once when the class loads, from application resources, and shared by every holder;
     * used as the color span over quote text that carries a link.
     */
    private static final int themeBgColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_theme_bg_color);

    protected View replyContentContainer;

    protected ImageMagician imageMagician;

    /**
     * Read once in bindViews; when false, a long press on the reply text reports itself unhandled.
     */
    private boolean isTextSelectEnabled;

    /**
     * Placeholder defaults; bindViews replaces both with MessageSpanUtils.getEmotionSize, using
     * the same numbers as fallbacks.
     */
    private float replyTextSize = 24;
    private float quoteTextSize = 13;

    /**
     * Set per message in bindSender. It picks the quote font size, decides whether quote text may
     * go through the span renderer, and enables the topic-page tap on the quote.
     */
    protected boolean isGroupChat;

    protected GradientDrawable quoteBackground;
    /**
     * Captured in bindViews so getAnchorView can put it back after a touch ends, undoing anything
     * onTouchDown changed.
     */
    private Drawable originalBackground;

    /**
     * Null when the bound reply's source message could not be turned into a quote.
     * bindReplyContent then returns without touching the views, and single taps on the quote
     * return false.
     */
    protected QuoteContent quoteContent;

    private View.OnTouchListener quoteAreaTouchListener;
    private View.OnTouchListener replyTextTouchListener;
    private GifImageView remindImage;

    /**
     * Null until a message with a service-group state above zero is bound. Once the stub is
     * inflated it stays set for the life of this holder; the three button views below are null
     * until then.
     */
    private View svrLayoutView;
    private View checkAnswerView;
    private View feedbackView;
    private View createTicketView;

    private TranslationView textRenderer;

    /**
     * Read once in the constructor and fixed for the life of the holder.
     */
    protected boolean isFeatureEnabled;

    public QuoteContentHelper(boolean isToMessage) {
        super(isToMessage);

        isFeatureEnabled = ImGrayFeatures.isAndMessageAtStatusOptimizeEnabled();
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        // The quote and reply views are looked up inside contentView, while the remind icon below
        // comes from rootView.
        replyContentContainer = contentView.findViewById(R.id.ll_reply_content_container);
        replyContentLayout = (InterceptableLinearLayout) contentView.findViewById(R.id.ll_reply_content);
        quoteArea = contentView.findViewById(R.id.ll_quote_area);
        sendNickText = (TextView) contentView.findViewById(R.id.tv_send_nick);
        quoteText = (TextView) contentView.findViewById(R.id.tv_quote_text);
        quoteTranslationText = (TextView) contentView.findViewById(R.id.tv_quote_translation_text);
        quoteImage = (ImageView) contentView.findViewById(R.id.iv_quote_img);
        replyText = (TextView) contentView.findViewById(R.id.tv_reply_text);
        videoLayout = contentView.findViewById(R.id.layout_video);
        videoImage = (ImageView) contentView.findViewById(R.id.video_img);
        videoSize = (TextView) contentView.findViewById(R.id.video_size);
        videoDuration = (TextView) contentView.findViewById(R.id.video_duration);

        // Must be taken before any touch runs, because getAnchorView restores exactly this
        // drawable.
        originalBackground = contentView.getBackground();
        remindImage = (GifImageView) rootView.findViewById(R.id.iv_remind);

        if (quoteImage != null) {
            // View.setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable with the same placeholder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                quoteImage.setBackground(MdViewFactory.placeholderImage);
            } else {
                quoteImage.setBackgroundDrawable(MdViewFactory.placeholderImage);
            }
        }

        // Looked up by name; loadQuoteImage and bindVideoInfo skip drawing when this is null.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        isTextSelectEnabled = ImGrayFeatures.isMessageTextSelectableEnabled();

        // Depends on replyText and quoteText having been found above; the fallback values are kept
        // when no size can be derived.
        replyTextSize = MessageSpanUtils.getEmotionSize(replyText, 24.0F);
        quoteTextSize = MessageSpanUtils.getEmotionSize(quoteText, 13.0F);

        // Created before bindListeners runs, because bindListeners hands this renderer the
        // reply-text touch listener.
        textRenderer = new TranslationView(activity, rootView, replyText);

        // Runs after every view lookup, since the listeners are attached directly to quoteArea and
        // replyText.
        bindListeners();

        // Subclass hook; it runs last, so all base views already exist when it looks up its own.
        initExtraViews(rootView);
    }

    protected abstract void initExtraViews(View rootView);

    /**
     * Called once, right after the service-group stub is inflated. The shared click listener reads
     * the message from the item tag at click time, so it keeps working after the holder is rebound
     * to another message.
     */
    private void setupSvrLayout(){
        if (svrLayoutView != null) {
            checkAnswerView = svrLayoutView.findViewById(R.id.check_answer);
            feedbackView = svrLayoutView.findViewById(R.id.feedback);
            createTicketView = svrLayoutView.findViewById(R.id.create_ticket);
        } else {
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only acts when the item tag holds a Message; any other tag makes the click a
                // no-op.
                Object tag = itemView.getTag(R.id.item_message_data);
                if (tag instanceof Message) {
                    Message msg = (Message) tag;
                    int id = v.getId();
                    if (id == R.id.check_answer) {
                        ServiceGroupPresenter.openAnswers(activity, msg);
                    } else if (id == R.id.feedback) {
                        // The callback is wrapped by the event butler together with the activity.
                        // On a result it disables the feedback button so the same message cannot
                        // be submitted twice from this view.
                        ServiceGroupPresenter.submitFeedback(activity, msg, ArtifactLocator.getEventButler().newCallback(new ActionListener<Void>() {
                            @Override
                            public void onResult(Void aVoid) {
                                feedbackView.setEnabled(false);
                            }
                        }, ActionListener.class, activity));
                    } else if (id == R.id.create_ticket) {
                        ServiceGroupPresenter.openTicketUrl(activity, message2);
                    }
                }
            }
        };

        checkAnswerView.setOnClickListener(listener);
        feedbackView.setOnClickListener(listener);
        createTicketView.setOnClickListener(listener);
    }

    /**
     * Attaches the quote touch listener, the reply-text touch listener and the long-press handler
     * for selecting reply text.
     */
    private void bindListeners(){
        setupQuoteTouch();
        setupReplyTouch();

        replyText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so the view's other long-press
                // handling still gets it.
                if (!isTextSelectEnabled) {
                    return false;
                }

                // The selection highlight is dark on the user's own messages and blue on others.
                int bgColorResId = ChatUtil.isSelfMessage(message2) ? R.color.text_select_bg_dark : R.color.ui_common_blue3_color;
                int bgColor = AppContext2.getColor2(bgColorResId);
                return TextSelectionController.getInstance().showSelection(replyText, message2, bgColor);
            }
        });
        // The translation renderer receives the same listener, so touches on rendered reply text
        // follow the same down/up and double-tap path.
        textRenderer.setTouchListener(replyTextTouchListener);
    }

    /**
     * The listener is built once and reused; later calls only reattach it to quoteArea.
     */
    private void setupQuoteTouch() {
        if (this.quoteAreaTouchListener == null) {
            this.quoteAreaTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN calls the subclass's pressed hook, and UP or CANCEL restore the
                    // saved background, so a cancelled gesture also clears the pressed look. The
                    // event then goes to the detector, whose result decides whether it is
                    // consumed.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            onTouchDown();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            getAnchorView();
                            break;
                        default:
                            break;
                    }

                    // quoteClickListener returns true from onDown, so the detector consumes
                    // ACTION_DOWN and the quote area keeps receiving the rest of the gesture.
                    if (quoteAreaDetector != null) {
                        return quoteAreaDetector.onTouchEvent(event);
                    }
                    return false;
                }
            };
        }

        quoteArea.setOnTouchListener(this.quoteAreaTouchListener);
    }

    /**
     * Same pattern as setupQuoteTouch, but fed to the double-tap-only detector.
     */
    private void setupReplyTouch() {
        if (this.replyTextTouchListener == null) {
            this.replyTextTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            onTouchDown();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            getAnchorView();
                            break;
                        default:
                            break;
                    }

                    // This detector's listener keeps the default false onDown, so most events stay
                    // unconsumed and the text view can still handle them, for example for long
                    // click. A double tap is consumed.
                    if (replyTextDetector != null) {
                        return replyTextDetector.onTouchEvent(event);
                    }
                    return false;
                }
            };
        }

        replyText.setOnTouchListener(this.replyTextTouchListener);
    }

    /**
     * Called on ACTION_DOWN on either the quote area or the reply text.
     */
    protected abstract void onTouchDown();

    /**
     * Restores the background saved in bindViews; called on both UP and CANCEL.
     */
    protected void getAnchorView() {
        contentView.setBackgroundDrawable(originalBackground);
    }

    /**
     * Does nothing for a null message. Only ReplyMessageContent messages produce quote data; the
     * font sizes are set for every non-null message.
     */
    protected void bindSender(Activity activity, Message message) {
        if (message == null) {
            return;
        }

        // Cached in a field because bindReplyContent and the single-tap handler also branch on it.
        isGroupChat = GroupTopicUtils.isGroupTopicEnabled(activity, message.conversation());
        if (isGroupChat) {
            // Group topic chats use 12sp and other chats 14sp, for both quote views.
            quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            quoteTranslationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            quoteTranslationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        if (message.messageContent() instanceof ReplyMessageContent) {

            ReplyMessageContent replyMessageContent = (ReplyMessageContent) message.messageContent();

            // Resolves the reply's source message into display data. It may be null, in which case
            // bindReplyContent returns at once.
            quoteContent = getReplyQuote(message);

            bindReplyContent(message, replyMessageContent);

            // With this flag on, the reply text is rendered a second time through the translation
            // renderer after bindReplyContent has rendered it directly.
            if (ImGrayFeatures.isReplySupportTranslateEnabled()) {
                textRenderer.bind(message, MessageUtils.getReplyText(message), isSelectable(), replyTextSize, true, 7);
            }
        }
    }

    private void bindReplyContent(Message message, ReplyMessageContent replyMessageContent) {
        if (null == quoteContent) {
            return;
        }

        // The reply text is rendered only when a quote exists, because of the early return above.
        MessageSpanUtils.renderMessageText(activity, message2, replyText, replyMessageContent.getReplyText(), replyTextSize, true, 7);

        sendNickText.setText(replyMessageContent.getSourceNick());

        // safeText starts true and is cleared when the quote has a link. In group chats a quote
        // with a link is then set as plain text rather than through the span renderer.
        SpannableStringBuilder strb = new SpannableStringBuilder();
        boolean safeText = true;
        if (!TextUtils.isEmpty(quoteContent.text)) {
            strb.append(quoteContent.text);
        }

        if (!TextUtils.isEmpty(quoteContent.link)) {
            strb.setSpan(new ForegroundColorSpan(themeBgColor), 0, quoteContent.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            safeText = false;
        }

        if (isGroupChat) {
            setQuoteText(quoteText, strb.toString(), safeText);
            // originalText is set only when appendOriginalText found an original text; otherwise
            // it is null and setQuoteText hides the translation view.
            setQuoteText(quoteTranslationText, quoteContent.originalText, safeText);
        } else {
            // In non-group chats, a quote carrying an image hides both text views.
            // Otherwise text is always shown plain.
            if (quoteContent.imageInfo == null) {
                setQuoteText(quoteText, strb.toString(), false);
                setQuoteText(quoteTranslationText, quoteContent.originalText, false);
            } else {
                setQuoteText(quoteText, null, false);
                setQuoteText(quoteTranslationText, null, false);
            }
        }

        // The || short-circuits: when imageInfo is present, the stored file image is never loaded.
        // Either loader returns true as soon as its info is non-null, even before any pixels
        // arrive.
        if (loadQuoteImage(quoteContent.imageInfo) || loadSpaceImage(quoteContent.spaceInfo)) {
            quoteImage.setVisibility(View.VISIBLE);
        } else {
            quoteImage.setVisibility(View.GONE);
        }

        // Handled independently of the image, so the video row is shown or hidden on every bind.
        bindVideoInfo(quoteContent.videoInfo);
    }

    /**
     * A null or empty text hides the view. Rich text is rendered at the quote emotion size, with
     * link movement, and the view is made non-clickable and non-long-clickable so those presses
     * are not kept by the text view itself.
     */
    private void setQuoteText(TextView textView, String text, boolean safeText) {
        if (null == textView) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            if (safeText) {
                MessageSpanUtils.renderMessageText(activity, message2, textView, text, quoteTextSize, true, 5);
                textView.setMovementMethod(SpanLinkMovementMethod.getInstance());
                textView.setClickable(false);
                textView.setLongClickable(false);
            } else {
                // Plain path: the movement method is cleared so a link movement method set on an
                // earlier bind of this recycled view does not remain.
                textView.setText(text);
                textView.setMovementMethod(null);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true whenever imageInfo is non-null, even when imageMagician is missing; the view
     * then shows only its placeholder background.
     */
    private boolean loadQuoteImage(ImageInfoBuilder.ImageInfo imageInfo) {
        boolean bReturn = false;
        if (imageInfo != null) {
            if (imageMagician != null) {
                boolean clip = false;
                // Long images are loaded with clipping enabled, so the thumbnail shows a cropped
                // part rather than a squeezed whole.
                if (ImageUtils.isLongImage(imageInfo.displayUrl)) {
                    clip = true;
                }
                ImageDimReporter.reportImageCache(imageInfo.message, imageInfo.displayUrl, "");
                imageMagician.setImageDrawable(quoteImage, imageInfo.displayUrl, null, imageInfo.type, true, false, clip, imageInfo.extension, ImAuthHelper.getBizTypeExtension());
            }
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Tries two cache keys in turn, the id-based one and then the one built with the file name;
     * the last key tried stays in cacheKey. A hit displays from the cache, a miss starts a
     * download and leaves the placeholder. Returns true whenever spaceDo is non-null.
     */
    private boolean loadSpaceImage(SpaceDo spaceDo) {
        boolean bReturn = false;
        if(spaceDo != null) {
            String cacheKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);

            boolean hasCache = false;
            if (!TextUtils.isEmpty(cacheKey) && imageMagician.hasImageCache(cacheKey)) {
                hasCache = true;
            } else {
                cacheKey = MessageExtraUtils.buildImageCacheKeyWithName(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);
                if (!TextUtils.isEmpty(cacheKey) && imageMagician.hasImageCache(cacheKey)) {
                    hasCache = true;
                }
            }
            // Reports whether either cache key hit, before the image is displayed or downloaded.
            ImageDimReporter.reportDimRate(message2, hasCache, false);

            if (hasCache) {
                // The image id is the message's local id, or its numeric message id as text when
                // the local id is empty.
                String imageid = message2.localId();
                if (TextUtils.isEmpty(message2.localId())) {
                    imageid = String.valueOf(message2.messageId());
                }
                ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
                options.setBackground(false);
                options.setNeedTfs(false);
                options.setDecodeOption(10);
                ChatImageLoader.displayImageDefault(activity, quoteImage, imageid,
                        cacheKey, imageMagician, null, options);
            } else {
                // 下载图片到缓存
                MessageExtraUtils.downloadImageToCache(spaceDo, null);
            }
            bReturn = true;
        }

        return bReturn;
    }

    /**
     * Shows the video row with thumbnail, formatted size and duration when videoInfo exists, and
     * hides it otherwise.
     */
    private void bindVideoInfo(VideoInfoBuilder.VideoInfo2 videoInfo) {
        if (videoInfo != null) {
            videoLayout.setVisibility(View.VISIBLE);

            if (imageMagician != null) {
                imageMagician.setImageDrawable(videoImage, videoInfo.picUrl, null, 0, true, false, videoInfo.authExtension);
            }
            videoSize.setText(ToastUtils5.formatFileSize(videoInfo.size));
            videoDuration.setText(TimeFormatter.formatDuration(videoInfo.duration));
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the detectors must exist before touches arrive, and bindSender sets
     * quoteContent and isGroupChat before the subclass's bindMessageView runs, so the subclass
     * sees this message's quote.
     */
    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        initGestureDetectors(activity);
        bindSender(activity, message);
        bindMessageView(activity, message, position);
        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindImage);

        // A state above zero inflates the service-group stub on first need. Once inflated the stub
        // is replaced in the hierarchy, and the null check on svrLayoutView keeps this from
        // running again.
        int state = ServiceGroupPresenter.getMessageState(message);
        if (svrLayoutView == null) {
            if (state > 0) {
                ViewStub stubView = (ViewStub) itemView.findViewById(R.id.stub_svr_layout);
                if (stubView != null) {
                    svrLayoutView = stubView.inflate();
                    setupSvrLayout();
                }
            }
        }
        // Called on every bind, with whatever views exist, so the helper can update or hide the
        // bar for the current state.
        ServiceGroupUtils.bindServiceGroupViews(itemView, message, state, svrLayoutView, checkAnswerView, feedbackView, createTicketView);
    }

    protected abstract void bindMessageView(Activity activity, Message message, int position);

    /**
     * The detectors are created once per holder, using the first non-null activity they are given;
     * a null activity leaves them null.
     */
    private void initGestureDetectors(Activity activity) {
        if (null == activity) {
            return;
        }

        if (quoteAreaDetector == null) {
            quoteAreaDetector = new GestureDetectorCompat(activity, quoteClickListener);
        }

        if (replyTextDetector == null) {
            replyTextDetector = new GestureDetectorCompat(activity, quoteDoubleTapListener);
        }
    }

    /**
     * Handles gestures on the quote area: a double tap jumps to the source, a long press is
     * forwarded, and a confirmed single tap is dispatched by hit area.
     */
    private GestureDetector.SimpleOnGestureListener quoteClickListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            openSourceChat();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Forwards the long press to the reply layout, so a long press on the quote behaves
            // like one on the whole bubble.
            if (replyContentLayout != null) {
                replyContentLayout.performLongClick();
            }
        }

        // Fires only after the double-tap timeout, so a double tap never also triggers a
        // single-tap action. Branches are tried in order: image, video, link, then topic. Returns
        // true whenever a quote exists, even if no branch matched.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (quoteContent != null) {
                if ((quoteContent.imageInfo != null || quoteContent.spaceInfo != null)
                        && isTouchInside(e, quoteImage)) {
                    previewSourceImage();

                    if (quoteContent.imageInfo != null) {
                        MessageTrackUtil.trackReply(activity, quoteContent.imageInfo.displayUrl, message2, false);
                    } else if (quoteContent.spaceInfo != null) {
                        MessageTrackUtil.trackSpaceReply(activity, quoteContent.spaceInfo, message2, true);
                    } else {
                        ImLogger.logWithTag("BaseReplyMsgViewHolder", "quote image info is null.");
                    }
                } else if (quoteContent.videoInfo != null && isTouchInside(e, videoLayout)) {
                    playVideo();
                } else if (!TextUtils.isEmpty(quoteContent.link) && isTouchInside(e, quoteText)) {
                    setMedalMedia(quoteContent.link);

                    if (message2.conversation() != null) {
                        MessageTrackUtil.trackReplyJump(activity, quoteContent.link, message2.conversation().conversationId(),message2.messageId());
                    }
                } else if (isGroupChat && quoteContent.referenceId != 0 && isTouchInside(e, quoteArea)) {
                    InteractionParams params = new InteractionParams(MessageUtils.getConversationId(message2), quoteContent.referenceId);
                    if (message2 != null) {
                        params.replyMessageId = message2.messageId();
                        params.createdAt = message2.createdAt();
                        params.messageId = message2.messageId();
                        params.senderId = message2.senderId();
                    }
                    TopicPageOpener.openTopicPage(activity, params);
                    ChatTrackingUtils.trackClick(message2.conversation(), "extend_reference_click");
                }

                return true;
            }

            return false;
        }
    };

    /**
     * The reply text only reacts to double taps; single taps and long presses go to the text
     * view's own handling.
     */
    private GestureDetector.OnGestureListener quoteDoubleTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            openSourceChat();
            return true;
        }
    };

    /**
     * Picks a preview by source: an emotion source message opens the GIF preview, an image quote
     * opens a single photo built from its source URL, and a stored file image opens a fetcher over
     * just the source message. Both photo paths enable swipe-to-dismiss tied to quoteImage.
     */
    private void previewSourceImage() {
        Message sourceMessage = null;
        MessageContent content = message2.messageContent();
        if (content instanceof ReplyMessageContent) {
            ReplyMessageContent replyMessageContent = (ReplyMessageContent) content;
            sourceMessage = replyMessageContent.getSourceMessage();
        }

        if (MessageUtils.isEmotionMessage(sourceMessage)) {
            GifEmotionUtils.showPreview(activity, sourceMessage);
        } else if (quoteContent.imageInfo != null) {
            PhotoObject[] pics = {UrlDispatcher.buildPhotoObject(message2, quoteContent.imageInfo.sourceUrl, quoteContent.imageInfo)};
            Bundle args = new Bundle();
            args.putBoolean("intent_key_enable_swipe_to_dismiss", true);
            SwipeObject swipeObject = SwipeHelper.buildSwipeObject(message2.messageId(), quoteImage);
            args.putParcelable("intent_key_swipe_object", swipeObject);
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, pics, null, true, args);
        } else if (quoteContent.spaceInfo != null) {
            Bundle args = new Bundle();
            args.putBoolean("intent_key_enable_swipe_to_dismiss", true);
            SwipeObject swipeObject = SwipeHelper.buildSwipeObject(message2.messageId(), quoteImage);
            args.putParcelable("intent_key_swipe_object", swipeObject);

            List<Message> messages = new ArrayList<Message>(1);
            messages.add(sourceMessage);
            DetailPhotoObjectsFetcher fetcher = new DetailPhotoObjectsFetcher(messages, sourceMessage,message2.conversation());
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, fetcher, sourceMessage, true, args);
        }
    }

    /**
     * Only reached for quotes with a link. Linked and location sources open their own pages; any
     * other source opens the link through the in-app navigator, and nothing happens when the
     * source message is null.
     */
    private void setMedalMedia(String link) {
        MessageContent content = message2.messageContent();
        if (content instanceof ReplyMessageContent) {
            ReplyMessageContent replyMessageContent = (ReplyMessageContent) content;
            if (replyMessageContent.getSourceMessage() != null) {

                Message sourceMsg = replyMessageContent.getSourceMessage();

                if (sourceMsg.messageContent() instanceof LinkedContent) {
                    ChatUtil.openLinkedContent(replyMessageContent
                            .getSourceMessage(), activity);
                } else if (sourceMsg.messageContent() instanceof GeoContent) {
                    GeoContent geoContent = (GeoContent) sourceMsg.messageContent();
                    ImNavigator.navToLocationPage(activity, 0L, 0L, geoContent);
                } else {
                    if (!TextUtils.isEmpty(link)) {
                        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(link), null);
                    }
                }
            }
        }
    }

    /**
     * Needs a source message with a non-empty conversation id and a positive message id, and the
     * hosting activity must be a ChatMsgBaseActivity, otherwise the cast throws. The click
     * statistic is recorded only after the jump.
     */
    private void openSourceChat() {
        MessageContent content = message2.messageContent();
        if (null == content || !(content instanceof ReplyMessageContent)) {
            return;
        }

        ReplyMessageContent replyMessageContent = (ReplyMessageContent)content;
        Message sourceMessage = replyMessageContent.getSourceMessage();
        if (null == sourceMessage) {
            return;
        }
        String conversationId = null;
        Conversation conversation = sourceMessage.conversation();
        if (null != conversation) {
            conversationId = conversation.conversationId();
        }
        long messageId = sourceMessage.messageId();
        if (TextUtils.isEmpty(conversationId) || messageId <= 0) {
            return;
        }

        ((ChatMsgBaseActivity)activity).jumpToOriginalMessage(conversationId, messageId, false);

        ArtifactLocator.getStatistics().ctrlClicked("chat_quote_markdown_click");
    }

    /**
     * Relies on videoInfo being non-null; its only caller checks that first.
     */
    private void playVideo() {
        VideoMessageHelper.playVideo(activity, message2, quoteContent.videoInfo.content);
    }

    /**
     * The event coordinates are relative to the view carrying the listener, while getHitRect gives
     * the child's bounds in its parent's coordinates; the edges count as inside.
     */
    private boolean isTouchInside(MotionEvent e, View view) {
        Rect viewRect = new Rect();
        view.getHitRect(viewRect);
        float x = e.getX();
        float y = e.getY();
        return x >= viewRect.left && x <= viewRect.right && y >= viewRect.top && y <= viewRect.bottom;
    }

    /**
     * The accessibility title joins sender name, the sent label, the quote text and the reply
     * text, using an empty string when replyText is missing.
     */
    @Override
    public String getTitleDescription() {
        String[] titleDescription = {getSenderName(), getStringRes(R.string.dt_accessibility_conversation_send),
                quoteText.getText().toString(), replyText != null? replyText.getText().toString() : ""};
        return TextHelper.concat(titleDescription);
    }

    @Override
    public String getContentDescription() {
        String[] contentDescription = {quoteText.getText().toString(), replyText != null? replyText.getText().toString() : ""};
        return TextHelper.concat(contentDescription);
    }

    /**
     * Returns null only for a missing message or content. When the type cannot be parsed, a
     * QuoteContent carrying just the message tips as text is returned, with type left at 0.
     */
    public static QuoteContent buildQuoteContent(Message quotedMessage) {
        if (quotedMessage == null || quotedMessage.messageContent() == null) {
            return null;
        }

        QuoteContent quoteContent = parseQuoteContent(quotedMessage);
        if (quoteContent == null) {
            quoteContent = new QuoteContent();
            String tips = MessageTips.getMessageTips(quotedMessage);
            quoteContent.text = tips;
        }

        return quoteContent;
    }

    /**
     * type is set before branching. Some branches return content with no text or media: a type 5
     * message whose URL or name is empty yields only a type, so buildQuoteContent does not fall
     * back to tips. Returning null triggers that fallback.
     */
    private static QuoteContent parseQuoteContent(Message message) {
        MessageContent msgContent = message.messageContent();
        int contentType = msgContent.type();

        QuoteContent quoteContent = new QuoteContent();

        quoteContent.type = contentType;

        // A text message with null text returns null and falls back to tips.
        if (contentType == 1 && msgContent instanceof TextContent) {
            TextContent text = (TextContent) msgContent;
            if (text.text() == null) {
                return null;
            }

            quoteContent.text = TextHelper.replaceAtUids(text.text(), message.atOpenIds());
            appendOriginalText(message, quoteContent);
        } else if(contentType == 102 && msgContent instanceof LinkedContent) {
            LinkedContent linkedContent = (LinkedContent) msgContent;
            String sourceUrl = "";
            // The source_url extension takes precedence over url(), and a null result becomes an
            // empty string, so link is never null here.
            if(linkedContent.extension() != null && linkedContent.extension().containsKey("source_url")) {
                sourceUrl = linkedContent.extension().get("source_url");
            } else {
                sourceUrl = linkedContent.url();
            }

            if(sourceUrl == null) {
                sourceUrl = "";
            }

            String title = linkedContent.title();
            // An empty title is replaced by the URL before being wrapped in the localized link-tip
            // format.
            if(TextUtils.isEmpty(title)) {
                title = sourceUrl;
            }

            title = DingtalkBase.getInstance().getApplication().getResources().getString(R.string.dt_im_trans_to_multiple_link_message_tip, title);

            quoteContent.link = sourceUrl;
            quoteContent.text = title;
        } else if(contentType == 500
                || contentType == 501
                || contentType == 502) {
            // The space types need both parts of the pair: the first becomes the link and the
            // second the displayed file name.
            TextPair pairs = SpaceInterface.getInterfaceImpl().makeSpaceCommonViewModel(DingtalkBase.getInstance().getApplication(), message);
            if(pairs == null || TextUtils.isEmpty(pairs.getSecond()) || TextUtils.isEmpty(pairs.getFirst())) {
                return null;
            }

            quoteContent.link = pairs.getFirst();
            quoteContent.text = TextHelper.concat(new String[]{DingtalkBase.getInstance().getApplication().getResources().getString(R.string.lst_msg_tip_file), " ", pairs.getSecond()});
        } else if ((contentType == 301 || contentType == 300)
                && msgContent instanceof MultiMessageContent) {

            MultiMessageContent multiMessage = (MultiMessageContent)msgContent;
            // Only the first sub-content is used, and it must be a CustomMessageContent. The
            // titles come from a cached extra property, and the URL and both titles are all
            // required.
            if (multiMessage.contents() == null || multiMessage.contents().isEmpty()
                    || multiMessage.contents().get(0) == null
                    || !(multiMessage.contents().get(0) instanceof CustomMessageContent)) {
                return null;
            }
            CustomMessageContent customMessageContent = (CustomMessageContent) multiMessage.contents().get(0);

            String url = customMessageContent.url();
            String title = "";
            String subTitle = "";
            Object cachedOAobject = DingtalkMessage.getMessageExtraProperty(message, false);
            if (cachedOAobject instanceof OADo) {
                OADo oaDo = (OADo) cachedOAobject;
                title = oaDo.bodyTitle;
                subTitle = oaDo.headerTitle;
            }
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)) {
                return null;
            }
            quoteContent.link = url;
            // For example, subTitle "Leave" and title "Annual" give "[Leave] Annual".
            quoteContent.text = TextHelper.concat("[", subTitle, "]", " ", title);
        } else if (contentType == 5) {
            if (msgContent instanceof GeoContent) {
                GeoContent geoContent = (GeoContent) msgContent;
                String title = geoContent.locationName();
                String url = geoContent.url();
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                    quoteContent.link = url;
                    quoteContent.text = TextHelper.concat(
                            AppContext2.getString(R.string.lst_msg_tip_gis), " ", title);
                }
            }
        } else if (contentType == 1200) {
            if (msgContent instanceof RobotMarkdownContent) {
                RobotMarkdownContent markdown = (RobotMarkdownContent) msgContent;
                if (TextUtils.isEmpty(markdown.title())) {
                    return null;
                }
                quoteContent.text = markdown.title();
            }
        } else if (contentType == 1205) {
            if (msgContent instanceof ReplyMessageContent) {
                ReplyMessageContent markdown = (ReplyMessageContent) msgContent;
                if (TextUtils.isEmpty(markdown.getReplyText())) {
                    return null;
                }
                quoteContent.text = TextHelper.replaceAtUids(markdown.getReplyText(), message.atOpenIds());
                appendOriginalText(message, quoteContent);
            }
        } else if ((contentType == 2 || contentType == 251) && msgContent instanceof ImageContent) {
            ImageContent imageContent = (ImageContent) msgContent;
            String sourceMediaId = imageContent.url();
            String archiveMediaId = ImMessageHelper.INSTANCE.resolveMediaUrl(imageContent, message, true);
            String authCode = imageContent.getAuthCode();

            sourceMediaId = MediaImageUtils.normalizeUrl(sourceMediaId);
            archiveMediaId = MediaImageUtils.normalizeUrl(archiveMediaId);

            if (TextUtils.isEmpty(sourceMediaId)) {
                sourceMediaId = archiveMediaId;
            }

            if (TextUtils.isEmpty(sourceMediaId) || TextUtils.isEmpty(archiveMediaId)) {
                return null;
            }

            HashMap<String, AuthMediaParam> map = new HashMap<>();
            AuthMediaParam param = new AuthMediaParam();
            param.authCode = authCode;
            param.authMediaId = archiveMediaId;
            map.put(sourceMediaId, param);

            quoteContent.imageInfo = ImageInfoBuilder.buildImageInfo(sourceMediaId, message, map, ImageStyle.FIXED_URL);
        } else if (contentType == 203) {
            quoteContent.spaceInfo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
            if (quoteContent.spaceInfo == null) {
                return null;
            }
        } else if (contentType == 4
                || contentType == 253
                || contentType == 202
                || contentType == 254) {
            // When the content is not a CommonVideoContent, videoInfo stays null but the content
            // is still returned with its type.
            if (msgContent instanceof CommonVideoContent) {
                CommonVideoContent videoContent = (CommonVideoContent) msgContent;
                quoteContent.videoInfo = VideoInfoBuilder.buildVideoInfo(videoContent, message, ImageStyle.FIXED_URL);
            }
        } else {
            // Any unlisted type returns null, so buildQuoteContent shows tips instead.
            quoteContent = null;
        }

        return quoteContent;
    }

    /**
     * When an original text exists, the already-resolved text moves to originalText and text
     * becomes the original. For example, if text was "hola" and the original is "hello", text
     * becomes "hello" and originalText "hola".
     */
    private static void appendOriginalText(Message message, QuoteContent quoteContent) {
        String originalText = AutoTranslateUtil.getOriginalText(message);
        if (!TextUtils.isEmpty(originalText)) {
            quoteContent.originalText = quoteContent.text;
            quoteContent.text = TextHelper.replaceAtUids(originalText, message.atOpenIds());;
        }
    }

    /**
     * referenceId comes from the reply message itself, not from the quoted source.
     */
    public static QuoteContent getReplyQuote(Message replyMessage) {
        if (replyMessage == null) {
            return null;
        }

        QuoteContent quote = null;

        MessageContent msgContent = replyMessage.messageContent();
        if (msgContent instanceof ReplyMessageContent) {
            ReplyMessageContent replyContent = (ReplyMessageContent) msgContent;
            Message depthMostMessage = replyContent.getSourceMessage();
            quote = buildQuoteContent(depthMostMessage);
        }

        if (quote != null) {
            quote.referenceId = GroupTopicUtils.getTopicId(replyMessage);
        }

        return quote;
    }

    /**
     * text and originalText fill the two quote text views; a non-empty link changes both rendering
     * and tap handling. parseQuoteContent sets at most one of imageInfo, spaceInfo and videoInfo.
     */
    public static class QuoteContent {
        public int type;
        public String text;
        public String originalText;
        public String link;
        public ImageInfoBuilder.ImageInfo imageInfo;
        public VideoInfoBuilder.VideoInfo2 videoInfo;
        public SpaceDo spaceInfo;
        public long referenceId;
    }
}
