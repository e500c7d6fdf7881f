/*
 * Renders a chat message whose payload is an OA record or a mail record as a card inside a reused
 * chat-list holder, and routes the taps on it. bindViews looks up every view once, creates the
 * shared text spans and then calls the subclass hook initContentView. Each bindContent stores the
 * message and resets every optional section to GONE, inflating the form, action or mail stubs on
 * first need. It then hands off to the subclass's bindCardContent, which uses the protected
 * setters here to reveal only the sections that have data. Card taps are routed by content type
 * and URL prefix. Horizontal action taps follow the URL stored in the view's tag, and one such URL
 * opens a thanks dialog that either sends a reply message or opens the conversation with that
 * user.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OAActionDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OAActionListDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OAFormDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.mdrender.view.AspectRatioImageView;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class OaCardHolder extends CommentMessageItem {

    /**
     * Static, so every holder shares one instance of each span, created lazily by the first
     * bindViews. colorSpan keeps the level-3 text color read at that moment, and titleSizeSpan is
     * 32dp converted to pixels. The same span objects are attached to many different texts.
     */
    private static ForegroundColorSpan colorSpan;
    private static AbsoluteSizeSpan titleSizeSpan;
    private static StyleSpan boldStyleSpan;
    /**
     * Views found once in bindViews and reused for every message this holder shows; bigTitleView
     * shows the prefix text and titleView shows the title.
     */
    private TextView bigTitleView;
    private TextView titleView;
    private TextView bodyContentView;
    private TextView authorDateView;
    private TextView richTextView;

    private TextView attachmentCountView;

    /**
     * Its height-to-width ratio is set per image in setImage, capped at 0.5.
     */
    private AspectRatioImageView contentImageView;
    protected LinearLayout bodyLayout;
    private View paddingView;
    private View containerView;
    private DtCardView cardView;

    private GifImageView remindImageView;

    /**
     * Each stub is inflated at most once, because ViewStub.inflate throws once the stub has left
     * its parent. formTextViews, actionTextViews and replyView staying null is how bindRobotTag
     * tells that a stub has not been inflated yet.
     */
    private ViewStub commonActionStub;
    private ViewStub showDetailStub;
    private ViewStub emailActionStub;
    private ViewStub formItemStub;
    /**
     * Also published as footerView in bindViews; setHorizontalActions shows it only when there is
     * at least one horizontal action.
     */
    private View buttonParentView;
    // Mail cards: the setting icon (absent from the card layout, so null) and the bottom
    // button row, which a sent mail hides.
    protected ImageView settingIcon;
    protected View footerView;
    /**
     * Holds exactly the two horizontal views added in bindViews, so at most two horizontal actions
     * are ever displayed.
     */
    private List<TextView> horizontalTextViews;

    private View readCountContainer;
    private TextView readCountView;
    private View makeupBelowView;

    /**
     * Both stay null until a message needs them. formTextViews then holds formItemCount rows, and
     * actionTextViews holds one entry per id in actionIds.
     */
    private TextView[] formTextViews;
    private TextView[] actionTextViews;
    private View actionProgressView;
    private View replyView;
    private View replyAllView;
    private View forwardView;
    private View blankActionView;

    /**
     * Read on every bindViews, but used only to build colorSpan the first time.
     */
    private int level3TextColor;

    /**
     * Index i of formTextViews is the tv_title inside the view with itemIds[i]. The inflation loop
     * runs formItemCount times, so this array needs at least that many ids.
     */
    private final int[] itemIds = {
        R.id.item0,
        R.id.item1,
        R.id.item2,
        R.id.item3,
        R.id.item4,
        R.id.item5,
        R.id.item6,
        R.id.item7,
        R.id.item8
    };
    /**
     * Row count of the form stub; setFormData shows at most this many form entries and ignores the
     * rest.
     */
    public final int formItemCount = 9;
    /**
     * Three ids, matching the hard-coded 3 used when the common action stub is inflated and its
     * views are hidden.
     */
    private final int[] actionIds = {
        R.id.action0,
        R.id.action1,
        R.id.action2
    };

    private View attachmentView;
    private View authorView;

    public OaCardHolder(boolean isTo) {
        super(isTo);
    }

    /**
     * Action type values compared in bindCommonActions: "btn" gets a filled, clickable button
     * style and "txt" gets plain colored text.
     */
    private final String btnType = "btn";

    private final String txtType = "txt";

    @Override
    protected void bindViews(final Activity activity, View contentView) {
        super.bindViews(activity, contentView);
        // Fetched from the artifact registry under the "IMAGE" key; setImage depends on it, so
        // images can load only after this bind.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        level3TextColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_level3_text_color);
        // Lazy creation of the static spans; later holders reuse them instead of creating new
        // ones.
        if (null == colorSpan) {
            colorSpan = new ForegroundColorSpan(level3TextColor);
        }
        if (null == titleSizeSpan) {
            titleSizeSpan = new AbsoluteSizeSpan(ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 32));
        }
        if (null == boldStyleSpan) {
            boldStyleSpan = new StyleSpan(Typeface.BOLD);
        }
        makeupBelowView = itemView.findViewById(R.id.rl_makeup_below);
        bodyLayout = (LinearLayout) itemView.findViewById(R.id.rl_body);
        bigTitleView = (TextView) itemView.findViewById(R.id.tv_body_big_title);
        // Hidden until setTitleAndPrefix receives a non-empty prefix.
        bigTitleView.setVisibility(View.GONE);
        titleView = (TextView) itemView.findViewById(R.id.tv_body_title);
        bodyContentView = (TextView) itemView.findViewById(R.id.tv_body_content);
        authorDateView = (TextView) itemView.findViewById(R.id.tv_author_date);
        authorView = itemView.findViewById(R.id.view_author);
        attachmentView = itemView.findViewById(R.id.view_attachment);
        readCountContainer = itemView.findViewById(R.id.view_read_count);
        attachmentCountView = (TextView) itemView.findViewById(R.id.tv_attachment_count);
        readCountView = (TextView) itemView.findViewById(R.id.tv_read_count);
        richTextView = (TextView) itemView.findViewById(R.id.tv_rich);
        contentImageView = (AspectRatioImageView) itemView.findViewById(R.id.chatting_content_image);
        paddingView = itemView.findViewById(R.id.view_for_padding);

        remindImageView = (GifImageView) itemView.findViewById(R.id.iv_remind);

        buttonParentView = itemView.findViewById(R.id.fl_btn_parent);
        // footerView and buttonParentView are the same view, so a subclass that hides footerView
        // also hides the horizontal actions.
        footerView = buttonParentView;
        horizontalTextViews = new ArrayList<TextView>();
        horizontalTextViews.add((TextView) itemView.findViewById(R.id.tv_horizontal_1));
        horizontalTextViews.add((TextView) itemView.findViewById(R.id.tv_horizontal_2));

        commonActionStub = (ViewStub) itemView.findViewById(R.id.view_stub_common_action);
        showDetailStub = (ViewStub) itemView.findViewById(R.id.view_stub_show_detail);
        emailActionStub = (ViewStub) itemView.findViewById(R.id.view_stub_email_action);
        formItemStub = (ViewStub) itemView.findViewById(R.id.view_stub_item_form);

        containerView = itemView.findViewById(R.id.container);

        cardView = (DtCardView) itemView.findViewById(R.id.chatting_card_view);
        MakeupCardHelper.applyCardMakeup(makeupBelowView, AppContext2.getDrawable(R.drawable.im_chat_oa_buble_bg), cardView,
            AppContext2.getDimensionOffset(R.dimen.im_chat_card_bg_radius));

        // Called last so the subclass sees every base view already bound.
        initContentView(contentView);
    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        currentMessage = message;
        bindRobotTag(activity, message);
        bindCardContent(activity, message, position);

        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindImageView);
    }

    /**
     * Subclass hook that receives the content view after all base views are bound.
     */
    protected abstract void initContentView(View contentView);

    /**
     * Builds a fresh listener on each bind that captures that bind's activity and message. Types
     * 300 and 301 open the URL of the first custom content. Type 400 with a MailDo payload opens
     * the mail detail. Any other type does nothing, and a tap with a missing message, content or
     * conversation is ignored.
     */
    private final View.OnClickListener bindSender(final Activity activity, final Message message) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null || message.messageContent() == null || message.conversation() == null)
                { return; }

                if (message.messageContent().type() == 301
                    || message.messageContent().type() == 300
                    ) {
                    // Every tap on a 300/301 card is recorded with sender, conversation, message
                    // id and type before any navigation.
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("sender_uid", Long.toString(message.senderId()));
                    args.put("cid", message.conversation().conversationId());
                    args.put("msg_id", Long.toString(message.messageId()));
                    args.put("msg_type", Integer.toString(message.messageContent().type()));
                    ArtifactLocator.getStatistics().ctrlClicked("oa_assist_msg_click", args);

                    if (message instanceof DingtalkMessage) {
                        DingtalkMessage dmsg = (DingtalkMessage) message;
                        if (dmsg.mThirdPartyDo != null
                            && dmsg.mThirdPartyDo instanceof OADo) {
                            OADo oaDo = (OADo) dmsg.mThirdPartyDo;
                            if (TextUtils.equals(oaDo.bizType, "space_collect_file")) {
                                ArtifactLocator.getStatistics().ctrlClicked("space_collect_file_message_click");
                            }
                        }
                    }
                    // Assumes these content types are a MultiMessageContent whose first element is
                    // a CustomMessageContent; an empty URL on that element means no navigation.
                    MessageContent.MultiMessageContent multiMsgContent = (MessageContent.MultiMessageContent) message.messageContent();
                    MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) multiMsgContent.contents().get(0);
                    if (!TextUtils.isEmpty(customContent.url())) {
                        String url = customContent.url();
                        String headTitle = null;
                        // The optional head title comes from extension key "h_tl" and stays null
                        // when the key or the extension map is absent; only the OA page branch
                        // uses it.
                        if (null != customContent.extension() && customContent.extension().containsKey("h_tl")) {
                            headTitle = customContent.extension().get("h_tl");
                        }
                        // Prefixes are tested in order: two mail-setup prefixes open the mail
                        // screens, then the task and ding prefixes open a detail page, and every
                        // other URL opens as an OA page.
                        if (url.startsWith("https://qr.dingtalk.com/page/mailconfig")) {
                            MailInterface.getInterfaceImpl().nav2MailConfig(activity, url);
                        } else if (url.startsWith("https://qr.dingtalk.com/page/maillogin")) {
                            MailInterface.getInterfaceImpl().nav2MailLogin(activity, url);
                        } else if (url.startsWith("dingtalk://dingtalkclient/page/task")
                            || url.startsWith("dingtalk://dingtalkclient/page/ding")) {
                            // The id is everything after the last '=': a URL ending in "id=123"
                            // yields "123". A URL with no '=' gives lastIndexOf of -1, so the
                            // whole URL is passed.
                            String dingId = url.substring(url.lastIndexOf("=") + 1);
                            DingInterface.getInterfaceImpl().nav2DingDetailPage(activity, dingId);
                        } else {
                            // These branches only record statistics; navigation to the OA page
                            // still follows for them.
                            if (url.contains("/page/myRedenvelop")) {
                                ArtifactLocator.getStatistics().ctrlClicked("chat_redenvelope_envelopehelper_msg_click");
                            } else if (MessageUtils.isReportMessage(message)) {
                                StatisticsUtils.trackClick("cloud_report_chat_view");
                            }
                            // The rewriter runs when the intent is built and adds the app id found
                            // for this conversation and sender as the "micro_app" extra.
                            OAInterface.getInterfaceImpl().navigator2OaPage(activity, url, new IntentRewriter() {
                                @Override
                                public Intent onIntentRewrite(Intent intent) {
                                    long appId = OAInterface.getInterfaceImpl().fetchAppIdByCidAndSenderId(
                                        message.conversation().conversationId(), message.senderId());
                                    intent.putExtra("micro_app", appId);
                                    return intent;
                                }
                            }, headTitle);
                        }
                    }
                } else if (message.messageContent().type() == 400
                    && message instanceof DingtalkMessage) {
                    DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
                    if (dingtalkMessage.mThirdPartyDo instanceof MailDo) {
                        MailDo mailDo = (MailDo) dingtalkMessage.mThirdPartyDo;
                        // An offline message shows a parameter-error toast instead of opening the
                        // mail detail.
                        if (message.status() == Message.MessageStatus.OFFLINE) {
                            ToastUtils5.showToast(getStringRes(R.string.and_wukong_error_param_error));
                        } else {
                            ChatUtil.fillMailReceiver(message, mailDo);
                            ArtifactLocator.getStatistics().ctrlClicked("mail_trans_to_chat_click");
                            MailInterface.getInterfaceImpl().nav2MailDetail(activity, mailDo, message.conversation(), 0);
                        }
                    }
                }
            }
        };
    }

    /**
     * Subclass hook called after bindRobotTag has reset the card; it shows only the sections it
     * fills through the protected setters.
     */
    protected abstract void bindCardContent(Activity activity, Message message, int position);

    /**
     * The message from the latest bindContent. Click handlers read it when the tap happens, so
     * after this holder is rebound they act on the new message.
     */
    private Message currentMessage;

    /**
     * Resets every optional section, installs the card click listener, then prepares the stubs the
     * payload needs. Form rows and action views are hidden here and revealed later by setFormData
     * and bindCommonActions. Mail payloads get reply, reply-all and forward controls.
     */
    private void bindRobotTag(final Activity activity, final Message message) {
        // Needed because the holder is reused. The setters only switch views to VISIBLE when they
        // have data, so without this reset a message lacking a section would show the previous
        // message's content.
        bigTitleView.setVisibility(View.GONE);
        bigTitleView.setText("");
        titleView.setVisibility(View.GONE);
        bodyContentView.setVisibility(View.GONE);
        contentImageView.setVisibility(View.GONE);
        attachmentView.setVisibility(View.GONE);
        readCountContainer.setVisibility(View.GONE);
        authorView.setVisibility(View.GONE);
        richTextView.setVisibility(View.GONE);
        if (null != containerView) {
            containerView.setOnClickListener(bindSender(activity, message));
        }

        // The reset and the click listener above still apply to a null message; only the stub work
        // is skipped.
        if (message == null || message.messageContent() == null)
        { return; }

        if (message instanceof DingtalkMessage) {
            Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
            if (thirdPartyDo instanceof OADo) {
                OADo oaDo = (OADo) thirdPartyDo;
                // The form stub is inflated only the first time an OADo has a formList; all nine
                // rows are hidden until setFormData fills them.
                if (oaDo.formList != null) {
                    if (formTextViews == null) {
                        formItemStub.setLayoutResource(R.layout.item_form);
                        View formView = formItemStub.inflate();
                        formTextViews = new TextView[formItemCount];
                        for (int i = 0; i < formItemCount; ++i) {
                            formTextViews[i] = (TextView) formView.findViewById(itemIds[i]).findViewById(R.id.tv_title);
                        }
                    }

                    for (int i = 0; i < formItemCount; ++i) {
                        formTextViews[i].setVisibility(View.GONE);
                    }
                }
                // The action stub is needed when either the sender or the receiver action list
                // exists; the progress view is found here too for bindCommonActions.
                if (oaDo.oaSenderActionDos != null || oaDo.oaReceiverActionDos != null) {
                    if (actionTextViews == null) {
                        commonActionStub.setLayoutResource(R.layout.common_action);
                        View viewCommonAction = commonActionStub.inflate();
                        actionTextViews = new TextView[3];
                        for (int i = 0; i < 3; ++i) {
                            actionTextViews[i] = (TextView) viewCommonAction.findViewById(actionIds[i]);
                        }
                        actionProgressView = viewCommonAction.findViewById(R.id.rl_progress);
                    }

                    for (int i = 0; i < 3; ++i) {
                        actionTextViews[i].setVisibility(View.GONE);
                    }
                }
            } else if (thirdPartyDo instanceof MailDo) {
                MailDo mail = (MailDo) thirdPartyDo;
                if (replyView == null) {
                    emailActionStub.setLayoutResource(R.layout.email_action);
                    View mailAction = emailActionStub.inflate();
                    replyView = mailAction.findViewById(R.id.view_reply);
                    replyAllView = mailAction.findViewById(R.id.view_reply_all);
                    forwardView = mailAction.findViewById(R.id.view_forward);
                    blankActionView = mailAction.findViewById(R.id.mail_action_blank);
                }
                // When both mail ids are empty there is nothing to reply to, so only the blank
                // placeholder shows.
                if (TextUtils.isEmpty(mail.mailMessageID) && TextUtils.isEmpty(mail.mailId)) {
                    blankActionView.setVisibility(View.VISIBLE);
                    replyView.setVisibility(View.GONE);
                    replyAllView.setVisibility(View.GONE);
                    forwardView.setVisibility(View.GONE);
                } else {
                    blankActionView.setVisibility(View.GONE);
                    replyView.setVisibility(View.VISIBLE);
                    replyAllView.setVisibility(View.VISIBLE);
                    forwardView.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind so they capture this bind's message and
                // payload. Reply, reply-all and forward send the PRIMARY, SECONDARY and TERTIARY
                // event kinds; without an actionListener a tap does nothing.
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMessageEvent(message, new ChatItemViewHolder.ItemEvent(ChatItemViewHolder.ItemEvent.KIND_PRIMARY, thirdPartyDo));
                        }
                    }
                });
                replyAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMessageEvent(message, new ChatItemViewHolder.ItemEvent(ChatItemViewHolder.ItemEvent.KIND_SECONDARY, thirdPartyDo));
                        }
                    }
                });
                forwardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMessageEvent(message, new ChatItemViewHolder.ItemEvent(ChatItemViewHolder.ItemEvent.KIND_TERTIARY, thirdPartyDo));
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds one text: rich in bold, level-3 color and 32dp size, followed by at in the default
     * style. For rich "AB" and at "CD", the result is "ABCD" with all three spans on [0,2). When
     * both are empty, richTextView stays hidden from the reset.
     */
    protected void updateNameAndMedia(String rich, String at) {
        if (!TextUtils.isEmpty(rich) || !TextUtils.isEmpty(at)) {
            richTextView.setVisibility(View.VISIBLE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(rich)) {
                sb.append(rich);
                sb.setSpan(colorSpan, 0, rich.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(boldStyleSpan, 0, rich.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(titleSizeSpan, 0, rich.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(at)) {
                sb.append(at);
            }
            richTextView.setText(sb);
        }
    }

    /**
     * Does nothing visible if the form stub was never inflated, because size is then 0. Entry i
     * fills row i: the key is colored level-3 and the value follows unstyled, with null parts
     * treated as "". For key "Name: " and value "x", the color covers [0,6). Rows beyond formList
     * are hidden, and entries beyond the nine rows are dropped. One builder is cleared and reused
     * for each row.
     */
    protected void setFormData(OAFormDo[] formList) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int size = formTextViews != null ? formTextViews.length : 0;
        int formSize = formList != null ? formList.length : 0;
        for (int i = 0; i < size; ++i) {
            sb.clear();
            if (i < formSize) {
                formTextViews[i].setVisibility(View.VISIBLE);
                sb.append(formList[i].key != null ? formList[i].key : "");
                sb.append(formList[i].value != null ? formList[i].value : "");
                if (formList[i].key != null) {
                    sb.setSpan(colorSpan, 0, formList[i].key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                formTextViews[i].setText(sb);
            } else {
                formTextViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type -1 matches no switch case in buildTitleSpan, so no tag is attached.
     */
    protected void setTitleWithPrefix(String title, String prefix, String prefixColor) {
        setTitleAndPrefix(title, prefix, prefixColor, -1);
    }

    /**
     * An empty title or prefix leaves its view hidden from the reset. The prefix color string is
     * parsed by ColorUtils.parseColor with the level-1 text color as the fallback, and an empty
     * string uses that color directly.
     */
    protected void setTitleAndPrefix(String title, String prefix, String prefixColor, int type) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(buildTitleSpan(title, type));
        }
        if (!TextUtils.isEmpty(prefix)) {
            bigTitleView.setVisibility(View.VISIBLE);
            int defaultColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_level1_text_color);
            if (!TextUtils.isEmpty(prefixColor)) {
                bigTitleView.setTextColor(ColorUtils.parseColor(prefixColor, defaultColor));
            } else {
                bigTitleView.setTextColor(defaultColor);
            }
            bigTitleView.setText(prefix);
        }
    }

    /**
     * The top padding is reset to 8dp on every call, with zero bottom padding, which undoes the
     * extra bottom padding a previous two-line tag added. With the title-tag feature off, or any
     * type but 1, the plain title is returned. Type 1 adds a tag from a string resource, drawn by
     * RoundBackgroundSpan in red colors at 10dp text size.
     */
    private SpannableString buildTitleSpan(String content, int type) {
        int paddingVertical = getDimensionRes(R.dimen.dp8);
        titleView.setPadding(0, paddingVertical, 0, 0);
        SpannableString result;
        if (!ImGrayFeatures.isTitleTagV2Enabled()) {
            result = new SpannableString(content);
        } else {
            String mark = null;
            int textColor = -1;
            int bgColor = -1;
            switch (type) {
                case 1:
                    mark = getStringRes(R.string.dt_im_keep_secret);
                    textColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_red1_color);
                    bgColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_red3_color);
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(mark)) {
                int marginLeft = getDimensionRes(R.dimen.dp4);
                int paddingHorizontal = getDimensionRes(R.dimen.dp4);
                int paddingVert = getDimensionRes(R.dimen.dp2);
                // Width available for title plus tag: the chat item's max width minus the tag's
                // horizontal padding on both sides, its left margin and the body layout's left and
                // right padding.
                int maxLen = getDimensionRes(R.dimen.chat_item_max_width) - paddingHorizontal * 2
                    - marginLeft - bodyLayout.getPaddingRight() - bodyLayout.getPaddingLeft();
                int textSize = getDimensionRes(R.dimen.dp10);
                boolean isBr = TextLayoutUtils.needsLineBreak(content, mark, titleView.getTextSize(), textSize, maxLen);
                String resultText = TextLayoutUtils.joinTwoLines(content, mark, titleView.getTextSize(), textSize, maxLen);
                result = new SpannableString(resultText);
                RoundBackgroundSpan bgSpan = new RoundBackgroundSpan(
                    bgColor,
                    textColor,
                    getDimensionRes(R.dimen.dp3),
                    paddingHorizontal, paddingVert);
                int titleLen = content.length();
                int offset = 0;
                // When the tag wraps, the span starts one character after the title. For a title
                // of length 10 and resultText of length 14, the span covers [11,14), and the title
                // gets 2×dp2 bottom padding. On the same line it covers [10,14) with a left margin
                // instead.
                if (isBr) {
                    offset ++;
                    titleView.setPadding(0, paddingVertical, 0, paddingVert * 2);
                } else {
                    bgSpan.setMarginLeft(marginLeft);
                }
                result.setSpan(bgSpan, titleLen + offset, resultText.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                result.setSpan(new AbsoluteSizeSpan(textSize), titleLen + offset, resultText.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                result = new SpannableString(content);
            }
        }
        return result;
    }

    /**
     * Shows richTitle in the body text view; an empty value leaves that view hidden.
     */
    protected void setMedalMedia(String richTitle) {
        if (!TextUtils.isEmpty(richTitle)) {
            bodyContentView.setVisibility(View.VISIBLE);
            bodyContentView.setText(richTitle);
        }
    }

    protected void setContentBackground(Activity activity, int bgColor) {
        // 0 means "no color given" and selects the default background, so a fully transparent
        // color cannot be requested through this method.
        if (bgColor != 0) {
            bodyLayout.setBackgroundColor(bgColor);
        } else {
            bodyLayout.setBackgroundColor(
                activity.getResources().getColor(R.color.im_message_bg_default));
        }
    }

    /**
     * Only a positive count shows the attachment row; 0 or a negative count leaves it hidden from
     * the reset. The count is formatted into the file_count string.
     */
    protected void setAttachmentCount(int mediaCount) {
        if (mediaCount > 0) {
            attachmentView.setVisibility(View.VISIBLE);
            if (null != attachmentCountView) {
                attachmentCountView.setText(DingtalkBase.getInstance().getApplication().getString(R.string.file_count, String.valueOf(mediaCount)));
            }
        }
    }

    /**
     * Same rule as the attachment count: only a positive count shows the read-count row, formatted
     * into the read-count string.
     */
    protected void setReadCount(long reactionCount) {
        if (reactionCount > 0) {
            if (null != readCountContainer) {
                readCountContainer.setVisibility(View.VISIBLE);
            }
            if (null != readCountView) {
                readCountView.setText(String.format(DingtalkBase.getInstance().getDDContext().getApplication().getString(R.string.dt_message_oa_read_count), String.valueOf(reactionCount)));
            }
        }
    }

    protected void setPaddingVisibility(int newVisibility) {
        // Changes visibility only when it differs, and a layout without a padding view is
        // tolerated.
        if (null != paddingView && paddingView.getVisibility() != newVisibility) {
            paddingView.setVisibility(newVisibility);
        }
    }

    /**
     * A string that is not already a media id is first converted by toMediaIdUrl, and the
     * conversion is kept only if it is non-empty. The URL loaded is the HTTP form, falling back to
     * the string itself. An empty string hides the image.
     */
    protected void setImage(Activity activity, Message message, String mediaIdString) {
        if (!TextUtils.isEmpty(mediaIdString)) {
            contentImageView.setVisibility(View.VISIBLE);
            if (!MediaIdManager.isMediaIdString(mediaIdString)) {
                String tempMediaIdString = MediaIdUtils.toMediaIdUrl(mediaIdString);
                if (!TextUtils.isEmpty(tempMediaIdString)) {
                    mediaIdString = tempMediaIdString;
                }
            }

            MediaId mediaId = MediaIdUtils.toMediaIdObj(mediaIdString);
            String url = MediaIdUtils.toHttpUrl(mediaIdString);
            if (TextUtils.isEmpty(url)) {
                url = mediaIdString;
            }
            if (mediaId != null
                && mediaId.getHeight() > 0
                && mediaId.getWidth() > 0) {
                // The ratio is height over width, capped at 0.5. For 800×600 it is 0.75, capped to
                // 0.5; for 1000×200 it is 0.2. The target height is the card image width times
                // that ratio. Non-GIF URLs are adapted to that size, while GIFs keep their
                // original URL.
                float imageRatio = mediaId.getHeight() * 1.0f / mediaId.getWidth();
                imageRatio = imageRatio > 0.5 ? 0.5f : imageRatio;
                contentImageView.setHeightWidthRatio(imageRatio);
                int imageWidth = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(
                    R.dimen.im_oa_card_image_width);
                int imageHeight = (int) (imageWidth * imageRatio);
                if (mediaId.getType() != MediaType.IMAGE_GIF) {
                    TfsImageStrategy strategy = TfsImageStrategy.getInstance();
                    url = strategy.adaptToPhone(url, imageWidth, imageHeight);
                }
            } else {
                // Without usable dimensions the view falls back to a 0.5625 ratio.
                contentImageView.setHeightWidthRatio(0.5625f);
            }
            // Receives the inherited activity field rather than the activity parameter.
            MessageUtils.bindImageBlankStatisticsWithoutDelay(this.activity, message, new String[]{url});
            // 图片打点
            ImageDimReporter.reportImageCache(message, url, "");
            imageMagician.setImageDrawable(contentImageView, url, null, 0, true, false, null);
        } else {
            contentImageView.setVisibility(View.GONE);
        }
    }

    protected void setAuthorDate(String author, long dataLine) {
        // An empty author hides the row and ignores the date. A positive dataLine is formatted and
        // appended after a space, so the result reads "author time".
        if (!TextUtils.isEmpty(author)) {
            authorView.setVisibility(View.VISIBLE);
            String result = author;
            if (dataLine > 0) {
                String time = DateFormatUtils.formatSmartDateTime(dataLine, false);
                result = TextHelper.concat(author, " ", time);
            }
            authorDateView.setText(result);
        }
    }

    /**
     * A single listener shared by both horizontal views, reading the URL that bindHorizontalView
     * stored under tag_url; an empty tag does nothing. The thanks URL opens the dialog only when
     * both its uid and name query parameters are present, and the uid must parse as a long. Every
     * other URL is navigated internally when an activity is attached.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String dataUrl = (String) v.getTag(R.id.tag_url);
            if (!TextUtils.isEmpty(dataUrl)) {
                Uri uri = Uri.parse(dataUrl);
                if (dataUrl.contains("dingtalk://dingtalkclient/action/thanks")) {
                    String oid = null;
                    // The org id stays null unless timerListener is set and the current message
                    // has a conversation; trackClick records it either way.
                    if (timerListener != null && currentMessage.conversation() != null) {
                        oid = currentMessage.conversation().extension("org_id");
                    }
                    trackClick("chat_checkin_thanks_click", oid, null);
                    String uidStr = uri.getQueryParameter("uid");
                    String name = uri.getQueryParameter("name");
                    if (!TextUtils.isEmpty(uidStr) && !TextUtils.isEmpty(name)) {
                        showThanksDialog(Long.parseLong(uidStr), name);
                    }
                } else {
                    if (activity != null) {
                        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, uri, null);
                    }
                }
            }
        }
    };

    /**
     * When isTo is true the sender actions are bound, otherwise the receiver actions. If
     * localExtras has the matching "senderAction" or "receiverAction" key, the list rebuilt from
     * localExtras replaces the array argument. Those extras can come from the button callback in
     * bindCommonActions, which stores each action result on the message.
     */
    protected void bindActions(boolean isTo, long mid, final Activity activity,
                               Map<String, String> localExtras, OAActionDo[] oaReceiverActionDos, OAActionDo[] oaSenderActionDos) {
        if (localExtras != null) {
            if (isTo) {
                if (localExtras.get("senderAction") != null) {
                    OAActionListDo actions = DoUtils.StringMap2Do(localExtras, OAActionListDo.class);
                    bindCommonActions(mid, activity, actions.oaSenderActionDos);
                } else {
                    bindCommonActions(mid, activity, oaSenderActionDos);
                }
            } else {
                if (localExtras.get("receiverAction") != null) {
                    OAActionListDo actions = DoUtils.StringMap2Do(localExtras, OAActionListDo.class);
                    bindCommonActions(mid, activity, actions.oaReceiverActionDos);
                } else {
                    bindCommonActions(mid, activity, oaReceiverActionDos);
                }
            }
        } else {
            if (isTo) {
                final OAActionDo[] localFinalActions = oaSenderActionDos;
                bindCommonActions(mid, activity, localFinalActions);
            } else {
                final OAActionDo[] localFinalActions = oaReceiverActionDos;
                bindCommonActions(mid, activity, localFinalActions);
            }
        }
    }

    /**
     * Does nothing if the action stub was never inflated. While the launcher marks this mid as
     * loading, only the progress view shows. Otherwise action i fills view i, views beyond the
     * action count are hidden, and actions beyond the three views are ignored.
     */
    private void bindCommonActions(final long mid, final Activity activity, final OAActionDo[] oaActionDos) {
        int actionCount = oaActionDos == null ? 0 : oaActionDos.length;
        int size = actionTextViews != null ? actionTextViews.length : 0;
        if (actionTextViews != null) {
            // A mid counts as loading only when it is present in loadingMids and mapped to true.
            if (OaAppLauncher.getInstance(activity).loadingMids.containsKey(mid) && OaAppLauncher.getInstance(activity).loadingMids.get(mid)) {
                actionProgressView.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; ++i) {
                    actionTextViews[i].setVisibility(View.GONE);
                }
            } else {
                actionProgressView.setVisibility(View.GONE);
                for (int i = 0; i < size; ++i) {
                    if (i < actionCount) {
                        actionTextViews[i].setVisibility(View.VISIBLE);
                        actionTextViews[i].setText(oaActionDos[i].text);
                        if (btnType.equals(oaActionDos[i].type)) {
                            final int finalI = i;
                            actionTextViews[i].setGravity(Gravity.CENTER);
                            actionTextViews[i].setBackgroundResource(R.drawable.rounder_corners);
                            actionTextViews[i].setTextColor(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.text_color_white));
                            // The fill color comes from the action's bg string, with black as the
                            // fallback and as the color for an empty bg. This relies on the
                            // rounder_corners background being a GradientDrawable.
                            GradientDrawable gradientDrawable = (GradientDrawable) actionTextViews[i].getBackground();
                            if (!TextUtils.isEmpty(oaActionDos[i].bg)) {
                                gradientDrawable.setColor(ColorUtils.parseColor(oaActionDos[i].bg, Color.BLACK));
                            } else {
                                gradientDrawable.setColor(Color.BLACK);
                            }
                            actionTextViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap runs the action's params for this mid. A result is
                                    // converted to a string map and stored as the current
                                    // message's local extras, which bindActions reads on the next
                                    // bind. Failures are ignored.
                                    OaAppLauncher.getInstance(activity).performOaAction(mid, oaActionDos[finalI].actionParams, new OaAppLauncher.OaActionCallback() {
                                        @Override
                                        public void onSuccess(OAActionListDo result) {
                                            Map<String, String> localExtras = DoUtils.Do2StringMap(result);
                                            currentMessage.updateLocalExtras((HashMap<String, String>) localExtras);
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                }
                            });
                        } else if (txtType.equals(oaActionDos[i].type)) {
                            // Text actions are plain left-aligned labels with no background or
                            // click. Their text color is parsed from the bg field, with black as
                            // the fallback.
                            actionTextViews[i].setOnClickListener(null);
                            actionTextViews[i].setGravity(Gravity.LEFT);
                            // View.setBackground exists only from API 16 on; older devices use
                            // setBackgroundDrawable.
                            if (ToastUtils5.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                                actionTextViews[i].setBackground(null);
                            } else {
                                actionTextViews[i].setBackgroundDrawable(null);
                            }
                            actionTextViews[i].setTextColor(ColorUtils.parseColor(oaActionDos[i].bg, Color.BLACK));
                        }
                    } else {
                        actionTextViews[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * With at least one action the button row is shown and the two views are rebound. With null or
     * empty input the whole row is hidden, and the views keep their old bindings inside it.
     */
    public void setHorizontalActions(OAActionDo[] oaActionDos) {
        if (null != oaActionDos && oaActionDos.length > 0) {
            if (null != buttonParentView) {
                buttonParentView.setVisibility(View.VISIBLE);
            }
            bindHorizontalViews(horizontalTextViews, oaActionDos);
        } else {
            if (null != buttonParentView) {
                buttonParentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View i gets action i; views with no matching action get null and are cleared. With the two
     * views created in bindViews, actions after the second are not shown.
     */
    private void bindHorizontalViews(List<TextView> actionViews, OAActionDo[] actionDos) {
        if (null != actionViews && !actionViews.isEmpty()) {
            for (int i = 0; i < actionViews.size(); i++) {
                TextView view = actionViews.get(i);
                if (null != view) {
                    if (null != actionDos && actionDos.length > i) {
                        bindHorizontalView(view, actionDos[i]);
                    } else {
                        bindHorizontalView(view, null);
                    }
                }
            }
        }
    }

    private void bindHorizontalView(TextView view, OAActionDo textDo) {
        if (null != view) {
            // Clearing the tag and listener as well as hiding the view keeps a reused view from
            // opening a URL left over from an earlier message.
            if (null == textDo) {
                view.setVisibility(View.GONE);
                view.setTag(R.id.tag_url, null);
                view.setText(null);
                view.setOnClickListener(null);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setTag(R.id.tag_url, textDo.actionParams);
                view.setText(textDo.text);
                view.setOnClickListener(actionClickListener);
            }
        }
    }

    /**
     * Names longer than 4 characters are checked for width. Up to the first 8 characters (or all
     * but the last, if shorter) are measured with a default TextPaint. If wider than four 12dp
     * widths, the name becomes its first 4 characters plus "...". A 6-character name is measured
     * on its first 5 characters. The shortened name goes into the title and all four replies.
     */
    private void showThanksDialog(final long uid, String name) {
        if (activity != null) {
            if (name.length() > 4) {
                int maxLen = 4 * ToastUtils5.dp2px(activity, 12f);
                TextPaint paint = new TextPaint();
                String subString = name.substring(0, name.length() > 8 ? 8 : name.length() - 1);
                if (paint.measureText(subString) > maxLen) {
                    name = TextHelper.concat(name.substring(0, 4), "...");
                }
            }
            String format1 = String.format(getStringRes(R.string.dt_im_checkin_thanks_text1), name);
            // Each of the first three replies gets a bracketed token appended, and
            // buildEmotionText turns it into a SpannableString at 18f. The fourth, customize reply
            // stays plain text.
            format1 = TextHelper.concat(format1, "[微笑]");
            String format2 = String.format(getStringRes(R.string.dt_im_checkin_thanks_text2), name);
            format2 = TextHelper.concat(format2, "[抱拳]");
            String format3 = String.format(getStringRes(R.string.dt_im_checkin_thanks_text3), name);
            format3 = TextHelper.concat(format3, "[可爱]");
            String format4 = String.format(getStringRes(R.string.dt_im_checkin_thanks_customize), name);
            final SpannableString[] responses = new SpannableString[]{
                EmotionTabHelper.buildEmotionText(DingtalkBase.getInstance().getApplication(), format1, 18f),
                EmotionTabHelper.buildEmotionText(DingtalkBase.getInstance().getApplication(), format2, 18f),
                EmotionTabHelper.buildEmotionText(DingtalkBase.getInstance().getApplication(), format3, 18f),
                SpannableString.valueOf(format4),
            };
            String title = String.format(getStringRes(R.string.dt_im_checkin_thanks_title), name);
            new DDAppCompatAlertDialog.Builder(activity).setTitle(title).setItems(responses, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String oid = null;
                    if (timerListener != null && currentMessage.conversation() != null) {
                        oid = currentMessage.conversation().extension("org_id");
                    }
                    // Replies 0 to 2 are sent as a message and tracked with a 1-based index; item
                    // 3 opens the conversation instead, so the user can type a custom reply.
                    switch (which) {
                        case 0:
                        case 1:
                        case 2:
                            trackClick("chat_checkin_thanks_text", oid, String.valueOf(which + 1));
                            sendThanksMessage(responses[which], uid);
                            break;
                        case 3:
                            trackClick("chat_checkin_thanks_customize", oid, null);
                            jumpToConversation(uid);
                            break;
                        default:
                            break;
                    }
                }
            }).show();

        }
    }

    /**
     * 跳转到将要发送信息的会话框
     */
    private void jumpToConversation(long toId){
        // The conversation id is derived from the current uid and the target uid, and the
        // conversation is fetched asynchronously. The callback is wrapped together with the
        // activity, and failures are only logged.
        long myselfId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        String conversationId = IMInterface.getInterfaceImpl().getConversationIdByUids(myselfId, toId, false);
        IMEngine.getIMService(ConversationService.class).getConversation(ArtifactLocator.newCallback(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                TraceLogger2.logError("im", "UserThirdPartyViewHolder", "jumpToConversation rpc getConversation-->onSuccess");
                handleConversation(result);
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", "UserThirdPartyViewHolder",
                    TextHelper.concat("jumpToConversation rpc getConversation-->onException,errorCode:", code, ",error:", reason));
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }

            private void handleConversation(final Conversation conversation){
                // Navigation happens only when an activity is still attached and a conversation
                // was returned; the conversation id is also added to the intent as
                // "conversation_id".
                if (activity != null && conversation != null) {
                    ConversationNavigator.navigateToConversationWithRewriter(activity, conversation,
                        new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("conversation_id", conversation.conversationId());
                                return intent;
                            }
                        });
                }
            }
        }, Callback.class, activity), conversationId);
    }

    /**
     * 发送感谢消息
     */
    private void sendThanksMessage(final SpannableString text, long toId){
        // Same conversation lookup as jumpToConversation. Once it succeeds, a text message is
        // built from the reply and sent, and a successful send shows a confirmation toast.
        // Failures at either step are only logged.
        long myselfId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        String conversationId = IMInterface.getInterfaceImpl().getConversationIdByUids(myselfId, toId, false);
        IMEngine.getIMService(ConversationService.class).getConversation(ArtifactLocator.newCallback(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                TraceLogger2.logError("im", "UserThirdPartyViewHolder", "sendThanksMsg rpc getConversation-->onSuccess");
                // String.valueOf on the SpannableString keeps only its characters, so the reply is
                // sent as plain text without its spans.
                Message msg = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(String.valueOf(text));
                if(msg != null){
                    // When the lookup returns no conversation, scene code "5" is set on the
                    // message before sendTo is called with that null result.
                    if (result == null) {
                        MessageSceneHelper.setSceneCode(msg, "5");
                    }
                    msg.sendTo(result, new SendNameAppenderImpl(), ArtifactLocator.newCallback(new Callback<Message>() {
                        @Override
                        public void onSuccess(Message result) {
                            TraceLogger2.logError("im", "UserThirdPartyViewHolder", "sendThanksMsg rpc sendTo-->onSuccess");
                            handleMessage(result);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            TraceLogger2.logError("im", "UserThirdPartyViewHolder",
                                    TextHelper.concat("sendThanksMsg rpc sendTo-->onException,errorCode:", code, ",error:", reason));
                        }

                        @Override
                        public void onProgress(Message data, int progress) {

                        }

                        private void handleMessage(Message message2){
                            ToastUtils5.showToast(R.string.dt_im_create_ding_success_hud_title);
                        }
                    }, Callback.class, activity));
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", "UserThirdPartyViewHolder",
                    TextHelper.concat("sendThanksMsg rpc getConversation-->onException:", code, ",error:", reason));
            }

            @Override
            public void onProgress(Conversation data, int progress) {

            }
        }, Callback.class, activity), conversationId);


    }

    /**
     * org_id is always put, even when null; index is added only when non-empty.
     */
    private void trackClick(String action, String orgId, String index) {
        HashMap<String, String> args = new HashMap<>();
        args.put("org_id", orgId);
        if (!TextUtils.isEmpty(index)) {
            args.put("index", index);
        }
        ArtifactLocator.getStatistics().ctrlClicked(action, args);
    }

    @Override
    public String getTitleDescription() {
        DDStringBuilder desc = DDStringBuilderProxy.getDDStringBuilder();
        desc.append(getTextOf(bigTitleView));
        desc.append(getTextOf(titleView));
        desc.append(getTextOf(bodyContentView));
        if (formTextViews != null) {
            for (TextView temp : formTextViews) {
                desc.append(getTextOf(temp));
            }
        }
        return TextHelper.concat(
            getSenderName(),
            getStringRes(R.string.dt_accessibility_conversation_send_coa_message),
            desc.toString()
        );
    }

    @Override
    public String getContentDescription() {
        DDStringBuilder desc = DDStringBuilderProxy.getDDStringBuilder();
        desc.append(getTextOf(bigTitleView));
        desc.append(getTextOf(titleView));
        desc.append(getTextOf(bodyContentView));
        if (formTextViews != null) {
            for (TextView temp : formTextViews) {
                desc.append(getTextOf(temp));
            }
        }
        return desc.toString();
    }

    @Override
    protected boolean applyChatTheme() {
        // Passes the parent's result through unchanged.
        boolean result = super.applyChatTheme();

        return result;
    }

    /**
     * Set in bindViews and used only by setImage.
     */
    protected ImageMagician imageMagician = null;
}
