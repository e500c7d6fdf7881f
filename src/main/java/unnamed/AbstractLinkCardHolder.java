/*
 * Binds a link card bubble from LinkedContent: the title, summary, thumbnail, an optional author
 * and date from the content's extension map, a share-origin tip, and a tap handler that opens the
 * link. The layout has two states. A plain card shows the card alone. A forwarded card shows a
 * link container with the origin URL, and the card appears above it only when there is summary
 * text. bindViews runs the parent's lookups, finds this class's views and wires a copy button
 * once. bindContent fills everything per message and ends with the subclass hook bindLinkExtras
 * and the remind icon.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import pl.droidsonroids.gif.GifImageView;

public abstract class AbstractLinkCardHolder extends CommentMessageItem {

    private GifImageView remindIcon;

    private ImageView linkImage;

    private TextView authorText;
    private TextView dateText;
    private TextView tipsText;
    private ImageView tipsIcon;

    /**
     * Image loader fetched once per holder in the constructor; it loads both the thumbnail and the
     * share-origin icon.
     */
    protected ImageMagician imageMagician = null;
    /**
     * Read once when the holder is built, so a later flag change affects only holders created
     * afterwards; while false, isForwardedCard always returns false.
     */
    protected boolean sourceFromEnabled = false;

    protected View container;
    protected View linkCard;
    protected View linkContainer;
    protected TextView originLinkText;
    protected View divider;
    protected TextView linkTipsText;

    public AbstractLinkCardHolder(boolean isTo) {
        super(isTo);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        sourceFromEnabled = ImGrayFeatures.isLinkUrlV2Enabled();
    }

    protected abstract void initContent(View rootView);

    protected abstract void bindLinkExtras(Activity activity, Message message, int position);

    @Override
    protected void bindContent(final Activity activity, final Message message, int position) {
        // Returns before any view is touched when the message is null or its content is not a
        // LinkedContent.
        if (message == null || !(message.messageContent() instanceof MessageContent.LinkedContent)) {
            return;
        }

        final MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();

        linkTipsText.setText(linkedContent.text());

        if (TextUtils.isEmpty(linkedContent.title())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(linkedContent.title());
        }

        if (!TextUtils.isEmpty(linkedContent.picUrl())) {
            // The picture URL is adapted to 48 by 48 before loading; without a picture, the
            // icon-font placeholder from createPlaceholderIcon is shown instead.
            String adapterUrl = TfsImageStrategy.getInstance().adaptToPhone(linkedContent.picUrl(), 48, 48);
            imageMagician.setImageDrawable(linkImage, adapterUrl, (AbsListView) parentView, 26, true, false, null);
        } else {
            linkImage.setImageDrawable(createPlaceholderIcon());
        }

        if (linkedContent.extension() != null && !TextUtils.isEmpty((CharSequence) linkedContent.extension().get("author"))) {
            authorText.setVisibility(View.VISIBLE);
            authorText.setText((CharSequence) linkedContent.extension().get("author"));
        } else {
            authorText.setVisibility(View.GONE);
        }

        if (linkedContent.extension() != null && !TextUtils.isEmpty((CharSequence) linkedContent.extension().get("date"))) {
            // The date extension is cast to String and parsed as a long. The view is made visible
            // first and hidden again in the catch, so a value such as "abc" that throws
            // NumberFormatException, or a non-String value that fails the cast, leaves no date
            // shown.
            try {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(DateFormatUtils.formatSmartDateTime(Long.parseLong((String) linkedContent.extension().get("date")), true));
            } catch (Exception e) {
                e.printStackTrace();

                dateText.setVisibility(View.GONE);
            }
        } else {
            dateText.setVisibility(View.GONE);
        }

        // The share-origin tip is bound before the branch, so it applies to both forwarded and
        // plain cards.
        bindShareOrigin(message);
        if (isForwardedCard(message)) {
            bindLinkText(message);
        } else {
            // A plain card hides its comments when the remove-comment flag is on and binds them
            // otherwise. In either case it shows the card and hides the link container, the
            // opposite of what bindLinkText sets.
            if (ImGrayFeatures.isLinkCardRemoveCommentEnabled()) {
                hideCommentView();
            } else {
                bindComment(message);
            }
            linkContainer.setVisibility(View.GONE);
            linkCard.setVisibility(View.VISIBLE);
        }

        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageTrackUtil.trackMessageClick(activity, message);
                    if (message != null) {
                        // The tap counts as a success when the card is visible and as a failure
                        // otherwise, for example a forwarded card with empty text; the link opens
                        // in both cases.
                        if (linkCard != null && linkCard.getVisibility() == View.VISIBLE) {
                            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("successfulCardLinkClick");
                        } else {
                            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("failCardLinkClick");
                        }
                    }
                    ChatUtil.openLinkedContent(message, activity);
                }
            });
        }

        bindLinkExtras(activity, message, position);
        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindIcon);
    }

    protected TextView titleText;

    /**
     * Placeholder drawn from an icon font in gray, 18 dp square with 8 dp padding, with sizes
     * converted through the application context.
     */
    protected IconFontDrawable createPlaceholderIcon() {
        IconFontDrawable dtIconFontDrawable = new IconFontDrawable(getStringRes(R.string.icon_wd_insertlink), getColorRes(R.color.gray));
        int size = ToastUtils5.dpToPx(DingtalkBase.getInstance().getApplication(), 18);
        dtIconFontDrawable.setIconHeight(size);
        dtIconFontDrawable.setIconWidth(size);
        dtIconFontDrawable.setPadding(ToastUtils5.dpToPx(DingtalkBase.getInstance().getApplication(), 8));
        return dtIconFontDrawable;
    }

    /**
     * Prefers a non-empty source_url from the extension, otherwise the content's url. For example,
     * a source_url of "" with url "u" gives "u", and a null content gives null.
     */
    private String getLinkUrl(MessageContent.LinkedContent content) {
        String url;
        if (content == null) {
            url = null;
        } else {
            if (content.extension() != null) {
                url = (String) content.extension().get("source_url");
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            return content.url();
        }
        return url;
    }

    @Override
    protected void bindViews(final Activity activity, View rootView) {
        // The parent's bindViews runs first, so whatever it sets up is in place before this
        // class's lookups and before initContent.
        super.bindViews(activity, rootView);
        linkCard = contentView.findViewById(R.id.ll_link_card);
        linkContainer = contentView.findViewById(R.id.rl_link_container);
        titleText = (TextView) contentView.findViewById(R.id.chatting_content_tv_link_title);
        linkImage = (ImageView) contentView.findViewById(R.id.chatting_content_link_img);
        linkTipsText = (TextView) contentView.findViewById(R.id.chatting_content_tv_link_tips);
        authorText = (TextView) contentView.findViewById(R.id.chatting_content_tv_link_author);
        dateText = (TextView) contentView.findViewById(R.id.chatting_content_tv_link_date);
        tipsIcon = (ImageView) contentView.findViewById(R.id.iv_tips);
        tipsText = (TextView) contentView.findViewById(R.id.tv_tips);
        remindIcon = (GifImageView) rootView.findViewById(R.id.iv_remind);

        container = contentView.findViewById(R.id.container);
        originLinkText = (TextView) contentView.findViewById(R.id.tv_origin_link);
        divider = contentView.findViewById(R.id.divider_link_url);
        // Set once per view. It reads message when tapped, so it follows later binds, and it
        // copies the URL text currently shown.
        contentView.findViewById(R.id.icon_font_link_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageTrackUtil.trackMessageClick(activity, message);
                if (message != null) {
                    // When isBurnChat holds for the conversation, copying is refused with a toast;
                    // otherwise the copy is counted and the text goes to the clipboard with a
                    // success message.
                    if (ConversationUtils.isBurnChat(message.conversation())) {
                        ToastUtils5.showToast(R.string.dt_burn_chat_link_text_can_not_copy);
                    } else {
                        ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("linkCardCopyLink");
                        ClipboardUtil.copyToClipboard(activity, String.valueOf(originLinkText.getText()),
                            DingtalkBase.getInstance().getApplication().getString(R.string.chat_copy_is_success));
                    }
                }
            }
        });

        initContent(rootView);
    }

    @Override
    public String getTitleDescription() {
        // The spoken title joins the sender name, the link-send string, the title and the summary,
        // with a space between the last two.
        return TextHelper.concat(getSenderName(), getStringRes(R.string.dt_accessibility_conversation_send_link), getTextOf(titleText), " ", getTextOf(linkTipsText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(R.string.dt_accessibility_message_type_link), getTextOf(titleText), getTextOf(linkTipsText));
    }

    //是否是转发的卡片
    protected boolean isForwardedCard(final Message message) {
        // True only when the flag read in the constructor is on and the extension's source_from
        // equals the string "1"; a missing extension or any other value gives false.
        boolean isForwarded = false;
        if (sourceFromEnabled && message != null && message.messageContent() instanceof MessageContent.LinkedContent) {
            MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
            if (content.extension() != null) {
                isForwarded = TextUtils.equals("1", (CharSequence) content.extension().get("source_from"));
            }
        }
        return isForwarded;
    }

    private void bindShareOrigin(final Message message) {
        // The tips layout is always hidden here. The tip text and icon visibility both follow
        // whether an icon is present, so a share name without an icon stays hidden.
        if (tipsLayout != null) {
            tipsLayout.setVisibility(View.GONE);
        }
        if (message != null) {
            String shareName = message.extension("share_origin_name");
            String shareIcon = message.extension("share_origin_icon");

            tipsText.setText(shareName);
            if (!TextUtils.isEmpty(shareIcon)) {
                // A media-id URI is converted to an HTTP URL before loading; other values are
                // loaded as given.
                if (MediaIdManager.isMediaIdUri(shareIcon)) {
                    shareIcon = MediaIdUtils.toHttpUrl(shareIcon);
                }
                tipsText.setVisibility(View.VISIBLE);
                tipsIcon.setVisibility(View.VISIBLE);
                imageMagician.setImageDrawable(tipsIcon, shareIcon, null);
            } else {
                tipsText.setVisibility(View.GONE);
                tipsIcon.setVisibility(View.GONE);
            }
        }
    }

    private void bindLinkText(final Message message) {
        // Forwarded layout: comments are hidden and the link container is shown whatever the
        // content turns out to be.
        hideCommentView();
        linkContainer.setVisibility(View.VISIBLE);
        if (message != null && message.messageContent() instanceof MessageContent.LinkedContent) {
            MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
            originLinkText.setText(getLinkUrl(content));
            //只有转发消息里面text为空不显示卡片
            if (TextUtils.isEmpty(content.text())) {
                // With the card hidden, the origin URL may wrap over several lines; with the card
                // shown, it stays on one line under a divider.
                linkCard.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                originLinkText.setSingleLine(false);
            } else {
                linkCard.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                originLinkText.setSingleLine(true);
            }
        }
    }

    private void hideCommentView() {
        // Null-checked because the inherited commentView is not assumed to be set.
        if (commentView != null) {
            commentView.setVisibility(View.GONE);
        }
    }
}
