/*
 * Base for chat items that show a mini-app card as rendered markdown. bindViews looks up the card
 * views, rounds the card corners, wires touch and click on the markdown parent, and then lets the
 * subclass set up its own content. On each bind, bindContent renders the markdown text, calls the
 * subclass card hook, and updates the remind icon. The touch listener calls onCardPressed on press
 * and getAnchorView on release, and a click opens the card's mini-app link in a web view with the
 * cid and content type set through the protected setters.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class MiniAppCardBase extends ChatMessageItem {
    private final String simpleName = this.getClass().getSimpleName();
    /**
     * Created on the first render inside a ChatMsgBaseActivity and reused afterwards; while null,
     * the accessibility descriptions are empty.
     */
    private MarkdownRenderer renderer;
    private ImageView tipsIcon;
    private TextView tipsText;
    /**
     * Captured in bindViews so getAnchorView can put the original background back after a press.
     */
    private Drawable background;
    private GifImageView gifRemind;
    protected ViewGroup container;
    protected InterceptableLinearLayout markdownParent;
    private View tipsSplitter;
    private ViewGroup tipsLayout2;
    private DtCardView cardView;
    /**
     * Built once per item and reused across rebinds.
     */
    private View.OnTouchListener touchListener;
    /**
     * Set through setMedalMedia and sent as "cid" when the card is clicked.
     */
    private String cid;
    /**
     * 1 and 2 select the extra ding_content_type sent on click; any other value adds nothing.
     */
    private int contentType;

    /**
     * Called on ACTION_DOWN so the subclass can show a pressed state.
     */
    protected abstract void onCardPressed();

    public MiniAppCardBase(boolean isMe) {
        super(isMe);
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        // container, markdownParent and background come from the contentView field, while the rest
        // use the parameter.
        container = (ViewGroup) this.contentView.findViewById(R.id.ll_container);
        markdownParent = (InterceptableLinearLayout) this.contentView.findViewById(R.id.ll_markdown_parent);
        background = this.contentView.getBackground();
        gifRemind = (GifImageView) contentView.findViewById(R.id.iv_remind);

        tipsSplitter = contentView.findViewById(R.id.v_mini_app_tips_splitter);
        tipsLayout2 = (ViewGroup) contentView.findViewById(R.id.ll_mini_app_layout_tips);
        tipsIcon = (ImageView) contentView.findViewById(R.id.iv_mini_app_tips);
        tipsText = (TextView) contentView.findViewById(R.id.tv_mini_app_tips);

        cardView = (DtCardView) contentView.findViewById(R.id.chatting_card_view);
        MakeupCardHelper.applyCardRadius(cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_card_bg_radius));

        // Listeners are wired before the subclass hook, so initContentView sees a card that
        // already responds to touch.
        bindTouchAndClick();
        initContentView(contentView);
    }

    private void bindTouchAndClick() {
        if(touchListener == null) {
            touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            onCardPressed();
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            getAnchorView();
                            break;
                        }
                        default:
                            break;
                    }

                    // Returning false leaves the event unconsumed, so the click and long-click
                    // listeners still receive it.
                    return false;
                }
            };
        }

        markdownParent.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        markdownParent.setOnTouchListener(touchListener);
        markdownParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // message is read at click time, so a tap always acts on the message bound
                // most recently.
                MiniAppDo miniAppDo = MessageUtils.getMiniAppDo(message);
                // A card without mini-app data or with an empty link ignores the tap.
                if (miniAppDo != null && !TextUtils.isEmpty(miniAppDo.miniAppLink)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", miniAppDo.miniAppLink);
                    bundle.putString("cid", getCid());
                    // For example, contentType 2 adds ding_content_type 1008 to the bundle next to
                    // url and cid.
                    if(getContentType() == 1) { //corpMedal
                        bundle.putInt("ding_content_type", 1007);
                    } else if(getContentType() == 2) { //chatact
                        bundle.putInt("ding_content_type", 1008);
                    }
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                }
            }
        });
        markdownParent.setIntercepting(true);
    }

    /**
     * Only messages that carry mini-app data get their markdown rendered; for others the previous
     * rendering is left as it was.
     */
    protected void bindSender(final Activity activity, Message message) {
        MiniAppDo miniAppDo = MessageUtils.getMiniAppDo(message);

        if (miniAppDo != null) { //mini app card
            renderText(activity, message, MdUtils.getMarkdownText(message), MessageUtils.getAuthMediaParams(message, 1203));
        }
    }

    protected void renderText(Activity activity, Message message, String content, Map<String, AuthMediaParam> mediaParams) {
        // Outside a ChatMsgBaseActivity, or before it has a message store, nothing is rendered and
        // the renderer stays null.
        if (activity instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity chatMsgBaseActivity = (ChatMsgBaseActivity)activity;
            if(chatMsgBaseActivity.getMessageStore() != null) {
                // The renderer binds to the controller, cacher, presenter and parser of the
                // activity present on first render and is reused for later messages.
                if(renderer == null) {
                    renderer = new MarkdownRenderer(markdownParent,
                            chatMsgBaseActivity.getChatController(),
                            chatMsgBaseActivity.getMessageStore().getOriginalCacher(),
                            chatMsgBaseActivity.getChatPresenter(),
                            chatMsgBaseActivity.getMarkdownParser());
                }
                renderer.render(message.messageId(), message, content, isSelectable(), message.atOpenIds(), mediaParams, MdViewFactory.resolveStyle(message));
            }
        }
    }

    /**
     * Called on ACTION_UP and ACTION_CANCEL to undo the pressed look by restoring the background
     * saved in bindViews.
     */
    protected void getAnchorView() {
        contentView.setBackgroundDrawable(background);
    }

    protected abstract void bindCardContent(Activity activity, Message message, int position);

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // Text is rendered before the subclass hook, then the remind icon is bound from the same
        // message.
        bindSender(activity, message);
        bindCardContent(activity, message, position);
        ChatLaterRemindHelper.bindRemindIcon(activity, message, gifRemind);
    }

    protected abstract void initContentView(View contentView);

    @Override
    public String getTitleDescription() {
        // Joins sender name, the "send" label and the rendered plain text; before any render the
        // text part is empty.
        return TextHelper.concat(new String[]{getSenderName(),
                getStringRes(R.string.dt_accessibility_conversation_send),
                renderer == null? "" : renderer.getPlainText()});
    }

    @Override
    public  String getContentDescription() {
        return renderer == null? "" : renderer.getPlainText();
    }

    /**
     * Stores the value that getCid returns and that the click handler sends as "cid".
     */
    protected void setMedalMedia(String cid) {
        this.cid = cid;
    }

    protected String getCid() {
        return cid;
    }

    protected void setContentType(int contentType) {
        this.contentType = contentType;
    }

    protected int getContentType() {
        return this.contentType;
    }

}
