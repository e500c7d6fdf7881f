/*
 * Builds the quoted-message preview shown when replying to a chat message: it decides whether a
 * message can be quoted, turns it into a Markdown block quote with a sender header, mention map
 * and media auth parameters, and wraps that in a view with a close button. canDisplayAsReply
 * filters on send status, conversation tag, content type and the length of the built text.
 * createReplyInfo then builds the text again and fills a MarkdownReplyInfo or ServiceGroupAnswer
 * with it. It picks a reply handler and attaches either a quote view, when
 * GroupTopicUtils.isGroupTopicEnabled reports true and quote content exists, or a thread view
 * rendered from the Markdown. buildDisplayResult is the central formatter; it dispatches on
 * content type and relies on buildSenderHeader and truncateText. The remaining public helpers read
 * robot Markdown extension data and titles, append a comment under a separator, and fill mention
 * maps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.chat.chatinput.CustomMessageManager;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.android.dingtalkim.views.MaxHeightScrollView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state: every member is static, so callers may use these helpers from any place that can
 * reach a Message and a Context.
 */
public class ReplyMarkdownUtils {

    /**
     * Reports the pixel height of a built reply view for a message id. createQuoteView calls it
     * 200 ms after the view is posted. createThreadView hands it to
     * MarkdownRenderer.setRenderCallback, so for that view the renderer decides when it fires.
     */
    public interface HeightCallback {
        void onHeightMeasured(long messageId, int height);
    }

    /**
     * Returns true only for a non-null message with content and a conversation, in SENT status,
     * whose conversation tag is not 4, 7 or 16, whose type passes the filter below, and whose
     * built reply text is non-empty and shorter than the Markdown length limit. Any failed check
     * leaves the result false.
     */
    public static boolean canDisplayAsReply(Message message, String msgNick) {
        boolean canDisplayAsReply = false;
        if (message != null && message.messageContent() != null
                && message.conversation() != null
                && message.status() == Message.MessageStatus.SENT) {
            long tag = message.conversation().tag();
            if (tag != 4L && tag != 7L && tag != 16L) {
                int type = message.messageContent().type();
                // Because && binds tighter than ||, this reads as: type is one of 1, 1200, 1205,
                // 102, 500, 501, 502; or type is 2 or 251 and the message is not an emotion; or
                // isDisplayableType accepts it.
                if (type == 1 || type == 1200 || type == 1205 || type == 102
                        || type == 500 || type == 501
                        || type == 502 || ((type == 2
                        || type == 251)) && !MessageUtils.isEmotionMessage(message)
                        || isDisplayableType(message)) {
                    // The full Markdown is built here only to measure it, and createReplyInfo
                    // builds it again. The comparison is strict, so with a limit of 5000, text of
                    // 4999 characters passes and text of 5000 fails.
                    ReplyPayload result = buildDisplayResult(message, msgNick);
                    canDisplayAsReply = result != null && !TextUtils.isEmpty(result.text)
                            && (result.text.length() < MarkdownTextUtils.getMarkdownLengthLimit());
                }
            }
        }
        return canDisplayAsReply;
    }

    /**
     * Widens the accepted types only while the reply-like-v2 gray feature is on. When it is off
     * this always returns false, and canDisplayAsReply falls back to its fixed type list.
     */
    private static boolean isDisplayableType(Message message) {
        boolean displayable = false;

        if (message != null && message.messageContent() != null && ImGrayFeatures.isReplyLikeV2Enabled()) {
            int type = message.messageContent().type();

            switch (type) {
                case 2:
                case 4:
                case 5:
                case 202:
                case 203:
                case 205:
                case 206:
                case 251:
                case 253:
                case 254:
                case 900:
                case 901:
                case 902:
                case 905:
                case 908:
                case 3100:
                    displayable = true;
                    break;
                default:
                    // Types outside the list are still accepted when they are welcome-new-members
                    // or DingCard v2 messages; the break inside the if leaves the switch as soon
                    // as one check matches.
                    if (MessageUtils.isWelcomeNewMembers(message)) {
                        displayable = true;
                        break;
                    }
                    if (MessageUtils.isDingCardV2(message)) {
                        displayable = true;
                    }
                    break;
            }
        }

        return displayable;
    }

    /**
     * Uses msgNick both for the Markdown header and for the nick label in the quote view, and
     * passes no height callback.
     */
    public static MarkdownReplyInfo createReplyInfo(Context context, Message message, String msgNick, GroupThreadExecutor groupThreadExecutor, MarkdownCacheGroup markdownCacheGroup, MarkdownRenderer2 markdownRenderer2, org.commonmark.parser.Parser markdownParser, ServiceGroupAnswer.AnswerResult answer) {
        return createReplyInfo(context, message, msgNick, msgNick, groupThreadExecutor, markdownCacheGroup, markdownRenderer2, markdownParser, answer, null);
    }

    /**
     * Same as the overload above, but forwards a height callback.
     */
    public static MarkdownReplyInfo createReplyInfo(Context context, Message message, String msgNick, GroupThreadExecutor groupThreadExecutor, MarkdownCacheGroup markdownCacheGroup, MarkdownRenderer2 markdownRenderer2, org.commonmark.parser.Parser markdownParser, ServiceGroupAnswer.AnswerResult answer, HeightCallback callback) {
        return createReplyInfo(context, message, msgNick, msgNick, groupThreadExecutor, markdownCacheGroup, markdownRenderer2, markdownParser, answer, callback);
    }

    /**
     * Returns null when canDisplayAsReply fails, when the context or any rendering dependency is
     * null, or when the rebuilt text is empty. msgNick feeds the Markdown header and senderNick,
     * while viewNick is used only for the nick label of the quote view.
     */
    public static MarkdownReplyInfo createReplyInfo(Context context, Message message, String msgNick, String viewNick, GroupThreadExecutor groupThreadExecutor, MarkdownCacheGroup markdownCacheGroup, MarkdownRenderer2 markdownRenderer2, org.commonmark.parser.Parser markdownParser, ServiceGroupAnswer.AnswerResult answer, HeightCallback callback) {
        MarkdownReplyInfo sgAnswer;
        if (canDisplayAsReply(message, msgNick) && context != null && groupThreadExecutor != null && markdownCacheGroup != null && markdownRenderer2 != null && markdownParser != null) {
            ReplyPayload result = buildDisplayResult(message, msgNick);
            if (result != null && !TextUtils.isEmpty(result.text)) {
                // A non-null answer makes the result a ServiceGroupAnswer; the handler choice
                // below relies on this to cast it back.
                if (answer != null) {
                    sgAnswer = new ServiceGroupAnswer(answer);
                } else {
                    sgAnswer = new MarkdownReplyInfo();
                }

                sgAnswer.setMessage(message);
                sgAnswer.replyText = result.text;
                sgAnswer.senderNick = msgNick;
                // atOpenIds comes only from the sender header, mapping the sender id to the nick,
                // and is null when no mention was added.
                sgAnswer.atOpenIds = result.atUids;
                sgAnswer.mediaParams = result.mediaInfo;
                if (answer != null) {
                    // The cast holds because sgAnswer was created as a ServiceGroupAnswer whenever
                    // answer is non-null. Without an answer, the markdown-reply-handler gray
                    // switch chooses between the Markdown and plain handlers.
                    sgAnswer.replyHandler = new AnswerContextMessageHandler((ServiceGroupAnswer) sgAnswer);
                } else if (ImGrayFeatures.isMarkdownReplyHandlerEnabled()) {
                    sgAnswer.replyHandler = new MarkdownReplyHandler(sgAnswer);
                } else {
                    sgAnswer.replyHandler = new PlainReplyHandler(sgAnswer);
                }

                View replyView = null;
                // tempActi stays null when the context is not an Activity, and is passed on to the
                // group topic check as it is.
                Activity tempActi = null;
                if(context instanceof Activity){
                    tempActi = (Activity) context;
                }

                // The quote view is tried first in group topic mode. It returns null when
                // QuoteContentHelper builds no quote content, and the thread view below then takes
                // over, so a view is always produced on this path.
                if (GroupTopicUtils.isGroupTopicEnabled(tempActi, message.conversation())) {
                    replyView = createQuoteView(context, message, viewNick, sgAnswer, callback);
                }

                if (replyView == null) {
                    replyView = createThreadView(context, message, groupThreadExecutor, markdownCacheGroup,
                            markdownRenderer2, markdownParser, callback, result, sgAnswer);
                }

                // targetView is the view the caller shows. Its close button calls
                // sgAnswer.close().
                sgAnswer.targetView = replyView;

            } else {
                sgAnswer = null;
            }
        } else {
            sgAnswer = null;
        }

        return sgAnswer;
    }

    /**
     * Builds a frame with the standard background, holding a MaxHeightScrollView capped at 150 dp.
     * The scroll view has a 48 dp right margin, so its text stays clear of the close button, whose
     * 12 dp margin plus 24 dp icon take 36 dp. The Markdown text, together with its auth media
     * parameters, is rendered into a padded layout inside that scroll view.
     */
    private static View createThreadView(final Context context, final Message message, GroupThreadExecutor groupThreadExecutor, MarkdownCacheGroup markdownCacheGroup, MarkdownRenderer2 markdownRenderer2, org.commonmark.parser.Parser markdownParser, HeightCallback callback, ReplyPayload result, MarkdownReplyInfo sgAnswer) {
        FrameLayout replyView = new FrameLayout(context);
        replyView.setBackgroundColor(context.getResources().getColor(AppResources11.ColorIds.uidic_global_color_c11_10));

        MaxHeightScrollView scrollView = new MaxHeightScrollView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ToastUtils5.dpToPx(context, 48.0F);
        scrollView.setLayoutParams(layoutParams);
        scrollView.setMaxHeight(ToastUtils5.dpToPx(context, 150.0F));
        replyView.addView(scrollView);

        InterceptableLinearLayout replyLayout = new InterceptableLinearLayout(context);
        replyLayout.setIntercepting(true);
        // A tap on the quoted text jumps to the original message and records a click statistic.
        // This happens only when the context is a ChatMsgBaseActivity and the message still has a
        // conversation; otherwise the tap does nothing.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (context != null && context instanceof ChatMsgBaseActivity && message != null && message.conversation() != null) {
                    ((ChatMsgBaseActivity) context).jumpToOriginalMessage(message.conversation().conversationId(), message.messageId(), false);
                    ArtifactLocator.getStatistics().ctrlClicked("chat_quote_typing_click");
                }
            }
        });
        replyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding8 = ToastUtils5.dpToPx(context, 8.0F);
        replyLayout.setPadding(padding8, padding8, padding8, padding8);
        scrollView.addView(replyLayout);
        // The renderer reads through the original cacher of the cache group, and the given
        // executor and parser are passed straight through.
        MarkdownRenderer markdownView = new MarkdownRenderer(replyLayout, groupThreadExecutor, markdownCacheGroup.getOriginalCacher(), markdownRenderer2, markdownParser);
        // callback may be null here; the renderer receives it as is.
        markdownView.setRenderCallback(callback);
        markdownView.render(System.currentTimeMillis(), message,
                result.text, true, null, result.mediaInfo, RenderStyle.normalStyle);
        // Close button margins are 12 dp and the icon is 24 dp square, against 4 dp margins in the
        // quote view.
        addCloseButton(context, replyView, sgAnswer, ToastUtils5.dpToPx(context, 12.0f), ToastUtils5.dpToPx(context, 24.0f));
        return replyView;
    }

    /**
     * Returns null when context or message is null, or when no quote content can be built;
     * createReplyInfo then falls back to the thread view. Otherwise it inflates the quote layout
     * and fills the nick and text labels. It shows at most one media preview, and adds a close
     * button. When a callback is given, it reports the view height after a 200 ms delay.
     */
    private static View createQuoteView(final Context context, final Message message, String msgNick, final MarkdownReplyInfo sgAnswer, final HeightCallback callback) {
        final FrameLayout replyView;
        if (context != null && message != null) {
            QuoteContentHelper.QuoteContent quoteContent = QuoteContentHelper.buildQuoteContent(message);
            if (quoteContent == null) {
                return null;
            }

            replyView = new FrameLayout(context);
            replyView.setBackgroundColor(context.getResources().getColor(AppResources11.ColorIds.uidic_global_color_c11_10));

            final InterceptableLinearLayout mLLQuoteView = (InterceptableLinearLayout) LayoutInflater.from(context).inflate(AppResources11.LayoutIds.im_layout_reply_msg_quote_content, (ViewGroup) null);
            mLLQuoteView.setIntercepting(true);
            mLLQuoteView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (context != null && context instanceof ChatMsgBaseActivity && message != null && message.conversation() != null) {
                        ((ChatMsgBaseActivity) context).jumpToOriginalMessage(message.conversation().conversationId(), message.messageId(), false);
                        ArtifactLocator.getStatistics().ctrlClicked("chat_quote_typing_click");
                    }
                }
            });

            // One image loader artifact serves both the image and the video thumbnail branches
            // below.
            final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            TextView tvSendNick = (TextView) mLLQuoteView.findViewById(AppResources11.ViewIds.tv_send_nick);
            TextView tvQuoteText = (TextView) mLLQuoteView.findViewById(AppResources11.ViewIds.tv_quote_text);
            ImageView ivQuoteImg = (ImageView) mLLQuoteView.findViewById(AppResources11.ViewIds.iv_quote_img);
            // Media previews are chosen in a fixed order, image first, then space file, then
            // video. Only the first one present is shown, and none is shown when all three are
            // null.
            if (quoteContent.imageInfo != null) {
                ivQuoteImg.setVisibility(View.VISIBLE);
                imageMagician.setImageDrawable(ivQuoteImg, quoteContent.imageInfo.displayUrl, (android.widget.AbsListView) null, quoteContent.imageInfo.type, false, false, quoteContent.imageInfo.extension, ImAuthHelper.getBizTypeExtension());
            } else if (quoteContent.spaceInfo != null) {
                ivQuoteImg.setVisibility(View.VISIBLE);
                // The destination key is the local id, or the server message id as text when the
                // local id is empty.
                String dstKey = message.localId();
                if (TextUtils.isEmpty(message.localId())) {
                    dstKey = String.valueOf(message.messageId());
                }
                final SpaceDo spaceInfo = quoteContent.spaceInfo;
                String imageKey = MessageExtraUtils.buildImageCacheKey(spaceInfo.spaceId, spaceInfo.fileId, spaceInfo.fileType);
                // The key without a file name is tried first. The key that includes the file name
                // is used when the first key is empty or has no entry in the image cache.
                if (TextUtils.isEmpty(imageKey) || !imageMagician.hasImageCache(imageKey)) {
                    imageKey = MessageExtraUtils.buildImageCacheKeyWithName(spaceInfo.spaceId, spaceInfo.fileId, spaceInfo.fileType, spaceInfo.fileName);
                }

                ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
                imageProperty.setBackground(false);
                imageProperty.setNeedTfs(false);
                imageProperty.setDecodeOption(10);
                // Only an Activity context loads the space image. With any other context the image
                // view is made visible but nothing is loaded into it.
                if (context instanceof Activity) {
                    ChatImageLoader.displayImageDefault((Activity) context, ivQuoteImg, dstKey, imageKey, imageMagician, (android.widget.AbsListView) null, imageProperty);
                }
            } else if (quoteContent.videoInfo != null) {
                View layoutVideo = mLLQuoteView.findViewById(AppResources11.ViewIds.layout_video);
                ImageView ivQuoteVideo = (ImageView) mLLQuoteView.findViewById(AppResources11.ViewIds.video_img);
                TextView tvVideoSize = (TextView) mLLQuoteView.findViewById(AppResources11.ViewIds.video_size);
                TextView tvVideoDuration = (TextView) mLLQuoteView.findViewById(AppResources11.ViewIds.video_duration);
                // The video preview shows a thumbnail loaded with the video's auth extension, the
                // file size formatted by ToastUtils5 and the duration formatted by TimeFormatter.
                layoutVideo.setVisibility(View.VISIBLE);
                imageMagician.setImageDrawable(ivQuoteVideo, quoteContent.videoInfo.picUrl, (android.widget.AbsListView) null, 0, true, false, quoteContent.videoInfo.authExtension);
                tvVideoSize.setText(ToastUtils5.formatFileSize(quoteContent.videoInfo.size));
                tvVideoDuration.setText(TimeFormatter.formatDuration(quoteContent.videoInfo.duration));
            }

            // msgNick here is the viewNick that createReplyInfo passes in.
            tvSendNick.setText(msgNick);
            tvQuoteText.setText(quoteContent.text);
            int padding8 = ToastUtils5.dpToPx(context, 8.0F);
            mLLQuoteView.setPadding(padding8, padding8, padding8, padding8);
            replyView.addView(mLLQuoteView);
            // Tighter 4 dp margins than the thread view, with the same 24 dp icon.
            addCloseButton(context, replyView, sgAnswer, ToastUtils5.dpToPx(context, 4.0f), ToastUtils5.dpToPx(context, 24.0f));
            // The 200 ms delay gives layout a chance to run before getHeight is read; a view that
            // has not been laid out yet reports 0. The runnable checks the callback, so a null
            // callback only skips the report.
            replyView.postDelayed(new Runnable() {
                public void run() {
                    if (callback != null) {
                        // The measured height goes to the error log channel as well as to the
                        // callback.
                        TraceLogger2.logError("im", "MarkdownReplyUtils", TextHelper.concat(new String[]{"createReplyView callback height: ", String.valueOf(replyView.getHeight())}));
                        callback.onHeightMeasured(message.messageId(), replyView.getHeight());
                    }
                }
            }, 200L);
        } else {
            replyView = null;
        }

        return replyView;
    }

    /**
     * Adds a close icon drawn from an icon font in gray, sized iconSize by iconSize pixels.
     * Tapping it calls sgAnswer.close(); with a null sgAnswer the tap does nothing.
     */
    private static void addCloseButton(Context context, FrameLayout replyView, final MarkdownReplyInfo sgAnswer, int padding, int iconSize) {
        FrameLayout.LayoutParams closeViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The close button is pinned to the top-right corner. The same padding value is used for
        // both the top and right margins.
        closeViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeViewParams.topMargin = padding;
        closeViewParams.rightMargin = padding;
        ImageView closeView = new ImageView(context);
        IconFontDrawable drawable = new IconFontDrawable(context.getResources().getString(AppResources11.StringIds.icon_close), context.getResources().getColor(AppResources11.ColorIds.gray));
        drawable.setIconWidth(iconSize);
        drawable.setIconHeight(iconSize);
        closeView.setImageDrawable(drawable);
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sgAnswer != null) {
                    sgAnswer.close();
                }

            }
        });
        // A FrameLayout draws its children in the order they were added, so adding the button last
        // keeps it above the quoted content.
        replyView.addView(closeView, closeViewParams);
    }

    /**
     * Returns null when the message is null or no nick can be found. Otherwise the text is a
     * quoted level-6 heading, for example nick Ann gives "> ###### Ann". In a conversation of type
     * 2, when the sender is not the current user, atUids maps the sender id to the nick; otherwise
     * atUids stays null.
     */
    private static ReplyPayload buildSenderHeader(Message message, String msgNick) {
        ReplyPayload sender = null;
        if (message != null) {
            String nick = msgNick;
            if (TextUtils.isEmpty(msgNick)) {
                // An empty msgNick falls back to the alias from the cached user profile. This is a
                // cache lookup only, so a sender who is not cached yields no header.
                UserProfileObject user = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
                if (user != null) {
                    nick = ContactInterface.getInterfaceImpl().getAlias(user);
                }
            }

            if (!TextUtils.isEmpty(nick)) {
                sender = new ReplyPayload();
                sender.text = TextHelper.concat(new String[]{"> ", "###### ", nick});
                if (message.conversation() != null && message.conversation().type() == 2) {
                    if (message.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                        HashMap<Long, String> atOpenIds = new HashMap<>();
                        atOpenIds.put(message.senderId(), nick);
                        sender.atUids = atOpenIds;
                    }
                }
            }
        }
        return sender;
    }

    /**
     * Turns a message into quoted Markdown by dispatching on content type. The cases are: 1 text,
     * 102 link, 500–502 space file, 300/301 OA card, 1200 robot Markdown, 1205 reply, plain images
     * of type 2 or 251, DingCard v2, and a message-tips summary for everything else. Each case
     * appends the sender header, if any, before its body, and returns null when required fields
     * are missing or formatting throws. The result carries the text, the sender mention map and
     * any auth media parameters.
     */
    public static ReplyPayload buildDisplayResult(Message message, String msgNick) {
        ReplyPayload result = null;
        if (message != null && message.messageContent() != null && message.conversation() != null) {
            MessageContent.TextContent textContent = null;
            int contentType = message.messageContent().type();
            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            ReplyPayload sender = buildSenderHeader(message, msgNick);
            HashMap<String, AuthMediaParam> authMediaParams = null;
            String markdown;
            // The type must match and the content class must fit the cast. A type-1 message whose
            // content is not TextContent drops through to the later branches.
            if (contentType == 1 && message.messageContent() instanceof MessageContent.TextContent) {
                if (sender != null && !TextUtils.isEmpty(sender.text)) {
                    ddStringBuilder.append(sender.text).append("\n");
                }

                textContent = (MessageContent.TextContent) message.messageContent();
                markdown = textContent.text();
                if (TextUtils.isEmpty(markdown)) {
                    return null;
                }

                // Mentions are replaced before truncation, so the 200-character limit counts the
                // text as it will be displayed.
                markdown = TextHelper.replaceAtUids(markdown, message.atOpenIds());
                markdown = truncateText(message, markdown);
                if (TextUtils.isEmpty(markdown)) {
                    return null;
                }

                // Any run of line breaks becomes one break followed by an empty quoted line and a
                // ">", which keeps every line inside the quote. For example "a\r\n\nb" becomes
                // "a\n> \n>b", and after the "> " prefix "> a\n> \n>b".
                markdown = markdown.replaceAll("(\\r|\\n)*(\\r|\\n)", "\n> \n>");
                ddStringBuilder.append("> ").append(markdown).append("\n");
            } else if (contentType == 102 && message.messageContent() instanceof MessageContent.LinkedContent) {
                if (sender != null && !TextUtils.isEmpty(sender.text)) {
                    ddStringBuilder.append(sender.text).append("\n");
                }

                MessageContent.LinkedContent linkInfo = (MessageContent.LinkedContent) message.messageContent();
                if (TextUtils.isEmpty(linkInfo.title()) || TextUtils.isEmpty(linkInfo.url())) {
                    return null;
                }

                // markdown is reused here to hold the source_url extension, or an empty string
                // when the extension is missing. It only feeds the localized link title, while the
                // link target is linkInfo.url().
                markdown = null;
                if (linkInfo.extension() != null) {
                    markdown = linkInfo.extension().get("source_url");
                }

                if (markdown == null) {
                    markdown = "";
                }

                try {
                    // Produces "> [title](url)" followed by a newline. Any exception from resource
                    // lookup or formatting is logged and turns the whole result into null.
                    String format = TextHelper.concat(new String[]{"> ", "[{0}]({1})", "\n"});
                    String title = DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.dt_im_trans_to_multiple_link_message_tip, (Object) markdown);
                    ddStringBuilder.append(MessageFormat.format(format, title, linkInfo.url()));
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[getDisplayResult] link reply error, info:", e.toString()}));
                    return null;
                }
            } else if (contentType != 500 && contentType != 501 && contentType != 502) {
                // Types 300 and 301 go to the OA card branch further down.
                if (contentType != 301 && contentType != 300) {
                    if (contentType == 1200) {
                        MessageContent content = message.messageContent();
                        if (content instanceof MessageContent.RobotMarkdownContent) {
                            MessageContent.RobotMarkdownContent markdownInfo = (MessageContent.RobotMarkdownContent) content;
                            if (TextUtils.isEmpty(markdownInfo.text()) || TextUtils.isEmpty(markdownInfo.title())) {
                                return null;
                            }

                            // A robot Markdown reply, one that carries an original conversation id
                            // and a positive original message id, is quoted by its title only. Any
                            // other robot Markdown is quoted by its full text, and its auth media
                            // map is copied so images in it can be loaded.
                            boolean isRobotMarkdownReply = isRobotMarkdownReply(message);
                            if (!isRobotMarkdownReply) {
                                if (sender != null && !TextUtils.isEmpty(sender.text)) {
                                    ddStringBuilder.append(sender.text).append("\n");
                                }

                                markdown = markdownInfo.text();
                                markdown = TextHelper.replaceAtUids(markdown, message.atOpenIds());
                                markdown = markdown.replaceAll("(\\r|\\n)*(\\r|\\n)", "\n> \n>");
                                ddStringBuilder.append("> ").append(markdown).append("\n");
                                Map<String, AuthMediaParam> mediaParams = markdownInfo.authMediaParamMap();
                                if (mediaParams != null && !mediaParams.isEmpty()) {
                                    authMediaParams = new HashMap<>(mediaParams);
                                }
                            } else {
                                if (sender != null && !TextUtils.isEmpty(sender.text)) {
                                    ddStringBuilder.append(sender.text).append("\n");
                                }

                                markdown = markdownInfo.title();
                                markdown = TextHelper.replaceAtUids(markdown, message.atOpenIds());
                                markdown = markdown.replaceAll("(\\r|\\n)*(\\r|\\n)", "\n> \n>");
                                ddStringBuilder.append("> ").append(markdown).append("\n");
                            }
                        }
                    } else if (contentType == 1205 && message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                        MessageContent content = message.messageContent();
                        if (content instanceof MessageContent.ReplyMessageContent) {
                            MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) content;
                            if (TextUtils.isEmpty(replyContent.getReplyText())) {
                                return null;
                            }

                            if (sender != null && !TextUtils.isEmpty(sender.text)) {
                                ddStringBuilder.append(sender.text).append("\n");
                            }

                            markdown = replyContent.getReplyText();
                            markdown = TextHelper.replaceAtUids(markdown, message.atOpenIds());
                            markdown = markdown.replaceAll("(\\r|\\n)*(\\r|\\n)", "\n> \n>");
                            ddStringBuilder.append("> ").append(markdown).append("\n");
                        }
                    } else if (contentType != 2 && contentType != 251 || MessageUtils.isEmotionMessage(message)
                            || !(message.messageContent() instanceof MessageContent.ImageContent)) {
                        // DingCard v2 content is checked for emptiness, mention-replaced and
                        // truncated exactly like plain text, and fails with null when its content
                        // class or text is missing.
                        if (MessageUtils.isDingCardV2(message)) {
                            if (!(message.messageContent() instanceof MessageContent.DingCardContent)) {
                                return null;
                            }

                            if (sender != null && !TextUtils.isEmpty(sender.text)) {
                                ddStringBuilder.append(sender.text).append("\n");
                            }

                            MessageContent.DingCardContent dingCard = (MessageContent.DingCardContent) message.messageContent();
                            markdown = dingCard.content();
                            if (TextUtils.isEmpty(markdown)) {
                                return null;
                            }

                            markdown = TextHelper.replaceAtUids(markdown, message.atOpenIds());
                            markdown = truncateText(message, markdown);
                            if (TextUtils.isEmpty(markdown)) {
                                return null;
                            }

                            markdown = markdown.replaceAll("(\\r|\\n)*(\\r|\\n)", "\n> \n>");
                            ddStringBuilder.append("> ").append(markdown).append("\n");
                        } else {
                            if (sender != null && !TextUtils.isEmpty(sender.text)) {
                                ddStringBuilder.append(sender.text).append("\n");
                            }

                            // Any other type is summarized by its message tips. Unlike plain text,
                            // this summary is not truncated.
                            markdown = MessageTips.getMessageTips(message);
                            markdown = markdown.replaceAll("(\\r|\\n)*(\\r|\\n)", "\n> \n>");
                            ddStringBuilder.append("> ").append(markdown).append("\n");
                        }
                    } else {
                        // The image URL falls back to the normalized media id when the URL is
                        // empty, and both values must end up non-empty. The image is written as
                        // "![FromImage](url)", and its auth code and media id are stored under
                        // that same URL. This lets the renderer match the image to its auth
                        // parameters.
                        MessageContent.ImageContent imgInfo = (MessageContent.ImageContent) message.messageContent();
                        String url = imgInfo.url();
                        String mediaId = ImMessageHelper.instance.resolveMediaUrl(imgInfo, message, true);
                        String mediaAuth = imgInfo.getAuthCode();
                        url = MediaImageUtils.normalizeUrl(url);
                        mediaId = MediaImageUtils.normalizeUrl(mediaId);
                        if (TextUtils.isEmpty(url)) {
                            url = mediaId;
                        }

                        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mediaId)) {
                            return null;
                        }

                        if (sender != null && !TextUtils.isEmpty(sender.text)) {
                            ddStringBuilder.append(sender.text).append("\n");
                        }

                        String format = TextHelper.concat(new String[]{"> ", "![FromImage]({0})", "\n"});
                        ddStringBuilder.append(MessageFormat.format(format, url));
                        authMediaParams = new HashMap<>();
                        AuthMediaParam mediaParam = new AuthMediaParam();
                        mediaParam.authCode = mediaAuth;
                        mediaParam.authMediaId = mediaId;
                        authMediaParams.put(url, mediaParam);
                    }
                } else {
                    if (sender != null && !TextUtils.isEmpty(sender.text)) {
                        ddStringBuilder.append(sender.text).append("\n");
                    }

                    // The first element of the multi content must be a CustomMessageContent that
                    // supplies the link URL. The title and the type label come from an OADo
                    // attached to the message, which is cast to DingtalkMessage; without an OADo,
                    // both stay empty and the result is null.
                    MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                    if (multiMessageContent.contents() == null || multiMessageContent.contents().isEmpty()
                            || multiMessageContent.contents().get(0) == null
                            || !(multiMessageContent.contents().get(0) instanceof MessageContent.CustomMessageContent)) {
                        return null;
                    }

                    MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) multiMessageContent.contents().get(0);
                    String url = customContent.url();
                    String title = "";
                    Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
                    String oaType = "";
                    if (thirdPartyDo instanceof OADo) {
                        OADo oaDo = (OADo) thirdPartyDo;
                        title = oaDo.bodyTitle;
                        oaType = oaDo.headerTitle;
                    }

                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(oaType)) {
                        return null;
                    }

                    // For example header "Leave" and body "Annual" give the link text "[Leave]
                    // Annual".
                    title = TextHelper.concat("[", oaType, "]", " ", title);
                    try {
                        String format = TextHelper.concat(new String[]{"> ", "[{0}]({1})", "\n"});
                        ddStringBuilder.append(MessageFormat.format(format, title, url));
                    } catch (Exception e) {
                        e.printStackTrace();
                        TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[getDisplayResult] oa reply error, info:", e.toString()}));
                        return null;
                    }
                }
            } else {
                if (sender != null && !TextUtils.isEmpty(sender.text)) {
                    ddStringBuilder.append(sender.text).append("\n");
                }

                // The space view model gives the link target from getFirst and the name from
                // getSecond. The name is shown after the localized file label; either part missing
                // gives null.
                TextPair textPair = SpaceInterface.getInterfaceImpl().makeSpaceCommonViewModel(DingtalkBase.getInstance().getApplication(), message);
                if (textPair == null || TextUtils.isEmpty(textPair.getSecond()) || TextUtils.isEmpty(textPair.getFirst())) {
                    return null;
                }

                try {
                    markdown = TextHelper.concat(new String[]{"> ", "[{0}]({1})", "\n"});
                    String title = TextHelper.concat(new String[]{DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.lst_msg_tip_file), " ", textPair.getSecond()});
                    ddStringBuilder.append(MessageFormat.format(markdown, title, textPair.getFirst()));
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"[getDisplayResult] file reply error, info:", e.toString()}));
                    return null;
                }
            }

            // atUids comes only from the sender header; mentions inside the message body were
            // already written into the text by replaceAtUids.
            result = new ReplyPayload();
            result.text = ddStringBuilder.toString();
            if (sender != null) {
                result.atUids = sender.atUids;
            }

            result.mediaInfo = authMediaParams;
        }
        return result;
    }

    /**
     * Appends a blank line, a 15-dash separator and the comment, with each comment line turned
     * into a level-4 heading. For example "ok\nthanks" gives "#### ok\n#### thanks" after the
     * separator. An empty or null comment leaves just the separator and its newline.
     */
    public static String appendComment(String originText, String comment) {
        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        ddStringBuilder.append(originText);
        ddStringBuilder.append("\n");
        ddStringBuilder.append("\n");
        ddStringBuilder.append("---------------");
        ddStringBuilder.append("\n");
        if (!TextUtils.isEmpty(comment)) {
            String text = comment.replaceAll("(\\r|\\n)*(\\r|\\n)", TextHelper.concat(new String[]{"\n", "#### "}));
            // When the comment starts with a line break, the replacement already begins with
            // "\n#### ", so no extra heading mark is added.
            if (!text.startsWith("\n")) {
                ddStringBuilder.append("#### ");
            }

            ddStringBuilder.append(text);
        }

        return ddStringBuilder.toString();
    }

    /**
     * True only when the robot Markdown extension exists with a non-empty original conversation id
     * and an original message id greater than zero.
     */
    public static boolean isRobotMarkdownReply(Message message) {
        MarkdownExtendDo extension = getRobotMarkdownExtend(message);
        return extension != null && !TextUtils.isEmpty(extension.originalCid) && extension.originalMsgId > 0L;
    }

    /**
     * Returns the third-party object of a DingtalkMessage only when the content is type 1200
     * RobotMarkdownContent and that object is a MarkdownExtendDo; every other case yields null.
     */
    public static MarkdownExtendDo getRobotMarkdownExtend(Message message) {
        MarkdownExtendDo extension = null;
        if (message != null && message instanceof DingtalkMessage && message.messageContent() != null && message.messageContent().type() == 1200 && message.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
            if (dingtalkMessage.mThirdPartyDo != null && dingtalkMessage.mThirdPartyDo instanceof MarkdownExtendDo) {
                extension = (MarkdownExtendDo) dingtalkMessage.mThirdPartyDo;
            }
        }
        return extension;
    }

    /**
     * Empty or null text comes back unchanged, and text of 200 characters or fewer is returned as
     * is. Longer text keeps its first 200 characters plus "...". When the conversation is known, a
     * blank line and a "view original" Markdown link to the dtmd jumpToMsg URL follow, carrying
     * the conversation and message ids as cid and msgId. For example, 250 characters become 200
     * characters, "...", "\n\n" and the link. Without a conversation, only the "..." suffix is
     * added.
     */
    private static String truncateText(Message message, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            String finalText = text;

            if ((text.length() > 200)) {
                finalText = TextHelper.concat(new String[]{text.substring(0, 200), "..."});
                if (message != null && message.conversation() != null) {

                    String format = "[{0}]({1})";
                    String url = "dtmd://dingtalkclient/jumpToMsg";
                    url = UrlUtil.addParam(url, "cid", message.conversation().conversationId());
                    url = UrlUtil.addParam(url, "msgId", String.valueOf(message.messageId()));
                    String tips = DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.dt_msg_click_view_original);
                    String appendText = MessageFormat.format(format, tips, url);
                    return TextHelper.concat(finalText, "\n", "\n", appendText);
                }
            }

            return finalText;
        }
    }

    /**
     * A robot Markdown reply's non-empty title wins. Otherwise a type-1205 reply text is used, and
     * both have their mentions replaced. Every other message gives null, including a robot reply
     * whose title is empty, because its type is not 1205.
     */
    public static String getReplyTitle(Message message) {
        String title = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            if (content.type() == 1200 && content instanceof MessageContent.RobotMarkdownContent
                    && isRobotMarkdownReply(message)) {
                MessageContent.RobotMarkdownContent markdownInfo = (MessageContent.RobotMarkdownContent) content;
                String markdownTitle = markdownInfo.title();
                if (!TextUtils.isEmpty(markdownTitle)) {
                    return TextHelper.replaceAtUids(markdownTitle, message.atOpenIds());
                }
            }

            if (content.type() == 1205 && content instanceof MessageContent.ReplyMessageContent) {
                MessageContent.ReplyMessageContent replyInfo = (MessageContent.ReplyMessageContent) content;
                String replyText = replyInfo.getReplyText();
                if (!TextUtils.isEmpty(replyText)) {
                    title = TextHelper.replaceAtUids(replyText, message.atOpenIds());
                }
            }
        }

        return title;
    }

    /**
     * Same source as the robot branch of getReplyTitle, but returns the raw title without mention
     * replacement, possibly empty.
     */
    public static String getRobotMarkdownTitle(Message message) {
        String title = null;
        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            if (content.type() == 1200 && message.messageContent() instanceof MessageContent.RobotMarkdownContent
                    && isRobotMarkdownReply(message)) {
                MessageContent.RobotMarkdownContent markdownInfo = (MessageContent.RobotMarkdownContent) message.messageContent();
                title = markdownInfo.title();
            }
        }

        return title;
    }

    /**
     * Returns the robot reply title with mentions rendered by MessageUtils.getAtDisplayText, or
     * null when the message is not a robot Markdown reply.
     */
    public static String getRobotTitleWithAt(Message message) {
        String atTitle = null;
        if (message != null && isRobotMarkdownReply(message)) {
            MessageContent.RobotMarkdownContent markdownInfo;
            MessageContent content = message.messageContent();
            if (content instanceof MessageContent.RobotMarkdownContent && content.type() == 1200) {
                markdownInfo = (MessageContent.RobotMarkdownContent) content;
                atTitle = MessageUtils.getAtDisplayText(message, markdownInfo.title());
            }
        }
        return atTitle;
    }

    /**
     * Acts only on welcome-new-members messages and leaves other messages untouched. A null map is
     * rebuilt from the templateMessage extension JSON when that extension is present. The result,
     * which can still be null, replaces markdownReplyInfo.atOpenIds.
     */
    public static void applyAtUidMap(MarkdownReplyInfo markdownReplyInfo, Map<Long, String> atOpenIds, Message message) {
        if (MessageUtils.isWelcomeNewMembers(message)) {
            if (atOpenIds == null) {
                String template = message.extension("templateMessage");
                if (!TextUtils.isEmpty(template)) {
                    CustomMessageManager.CustomMessage customMsg = JsonUtils.fromJson(template, CustomMessageManager.CustomMessage.class);
                    atOpenIds = customMsg.convert();
                }
            }

            markdownReplyInfo.atOpenIds = atOpenIds;
        }

    }
}
