/*
 * Base view holder for robot markdown cards. bindViews wires the card, its markdown area and its
 * button containers once per holder. After that, bindContent renders each message through
 * bindSender and then the subclass hook bindExtras. bindSender renders the markdown through a
 * lazily created MarkdownRenderer, then shows either bubble reply buttons (inflated from a
 * ViewStub on first use) or the regular button area: a single title line, a horizontal pair, or a
 * vertical list. Each button's URL and tracking map are stored as view tags, so one onClick serves
 * every clickable view. It dispatches the URL, records a click track and, for bubble buttons,
 * flags the reply on the server.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.RobotMarkdownExContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class RobotMarkdownExViewHolder extends ChatMessageItem implements View.OnClickListener,
        View.OnTouchListener {
    private DtCardView cardView;
    private InterceptableLinearLayout markdownRootLayout;
    private InterceptableLinearLayout markdownParentLayout;
    private View btnParentLayout;
    private TextView singleDescView;
    private View horizontalBtnsLayout;
    private TextView horizontalBtn1View;
    private TextView horizontalBtn2View;
    private View horizontalSplitterView;
    private RecyclerView bubbleBtnsRecycler;

    private MarkdownRenderer markdownRenderer;
    private ButtonAdapter btnAdapter;
    private View bubbleBtnsView;
    private BubbleButtonAdapter bubbleBtnAdapter;
    /**
     * The gray flag is read once, when the holder is constructed, so toggling it only affects
     * holders created afterwards.
     */
    private boolean bubbleBtnsEnabled = ImGrayFeatures.isMarkdownBubbleBtnEnabled();

    RobotMarkdownExViewHolder(boolean isMeSend) {
        super(isMeSend);
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        // contentView must be a DtCardView containing ll_markdown_root, or these casts fail.
        cardView = (DtCardView) contentView;
        markdownRootLayout = (InterceptableLinearLayout) cardView.findViewById(R.id.ll_markdown_root);

        // 美化
        MakeupCardHelper.applyCardRadius(cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_card_bg_radius));

        if (MakeupCardHelper.isEnabled()) {
            ViewCompat.setBackground(markdownRootLayout, AppContext2.getDrawable(R.drawable.chatting_share_bg_selector));
        } else {
            markdownRootLayout.setBackgroundColor(AppContext2.getColor(R.color.ui_common_level1_contrary_color));
        }

        // 绑定原view
        markdownParentLayout = (InterceptableLinearLayout) markdownRootLayout.findViewById(R.id.ll_markdown_parent);
        btnParentLayout = markdownRootLayout.findViewById(R.id.ll_btn_parent);
        singleDescView = (TextView) markdownRootLayout.findViewById(R.id.tv_single_desc);
        horizontalBtnsLayout = markdownRootLayout.findViewById(R.id.ll_btns_horizontal);
        horizontalBtn1View = (TextView) markdownRootLayout.findViewById(R.id.tv_horizontal_1);
        horizontalBtn2View = (TextView) markdownRootLayout.findViewById(R.id.tv_horizontal_2);
        horizontalSplitterView = markdownRootLayout.findViewById(R.id.v_horizontal_splitter);

        // The vertical button list gets its adapter, layout manager and divider decoration once
        // here; each bind only swaps the adapter's data.
        RecyclerView recyclerView = (RecyclerView) markdownRootLayout.findViewById(R.id.recycler_view);
        btnAdapter = new ButtonAdapter();
        recyclerView.setAdapter(btnAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ButtonDividerDecoration(activity));

        initLongClickListeners();
        // Called last, so subclasses can use every base view bound above.
        initRootView(rootView);
    }

    private void initLongClickListeners() {
        markdownRootLayout.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        markdownParentLayout.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
    }

    /**
     * Only RobotMarkdownExContent is bound; for any other content the markdown and button views
     * keep whatever the last bind left there.
     */
    protected void bindSender(Activity activity, Message entity) {
        MessageContent content = entity.messageContent();
        if (content instanceof RobotMarkdownExContent) {
            RobotMarkdownExContent markdownExContent = (RobotMarkdownExContent) content;
            loadMarkdownText(activity, entity, MdUtils.getMarkdownText(entity), markdownExContent.authMediaParamMap());
            // The bubble path needs both the gray flag and a bubble message. Otherwise the bubble
            // buttons are hidden and cleared before the regular buttons are shown, so a recycled
            // holder drops stale bubble buttons.
            if (bubbleBtnsEnabled && MessageUtils.isMessageBubble(entity)) {
                showBubbleButtons(entity, markdownExContent);
            } else {
                hideBubbleButtons();
                showButtons(markdownExContent);
            }
        }
    }

    private void showBubbleButtons(@NotNull Message message, @NotNull RobotMarkdownExContent markdownExContent) {
        String title = markdownExContent.singleBtTitle();
        String url = markdownExContent.singleBtUrl();
        Map<String, String> extension = markdownExContent.extension();

        // In bubble mode the regular button area is always hidden.
        btnParentLayout.setVisibility(View.GONE);

        // The stub is inflated only once. After inflate() it leaves the hierarchy, so a later
        // findViewById for it returns null, which is why the inflated view and adapter are cached
        // in fields.
        if (bubbleBtnsView == null) {
            ViewStub vsBubbleBtns = (ViewStub) itemView.findViewById(R.id.vs_bubble_btns);
            if (vsBubbleBtns != null) {
                bubbleBtnsView = vsBubbleBtns.inflate();
                bubbleBtnsRecycler = (RecyclerView) bubbleBtnsView.findViewById(R.id.bubble_btns_recycler_view);
                bubbleBtnAdapter = new BubbleButtonAdapter();
                if (bubbleBtnsRecycler != null) {
                    bubbleBtnsRecycler.setAdapter(bubbleBtnAdapter);
                }
            }
        }

        // Clears the card and parent click targets left by a previous bind first; only the
        // single-title branch below turns a click target back on.
        setupButtonClicks(null, null, null);
        // Bubble buttons show only when GroupAdminUtils.isOwnedGroup holds for the message's
        // conversation and the message still reports a reply button.
        if (GroupAdminUtils.isOwnedGroup(message.conversation()) && MessageUtils.hasReplyButton(message)) {
            // A single title takes precedence over the button list. It becomes a one-item list,
            // and because both a title and a URL are passed, setupButtonClicks also makes the
            // whole card open that URL.
            if (hasTitle(title)) {
                setupButtonClicks(title, url, extension);
                List<MarkdownButton> btnObjects = new ArrayList<>(1);
                btnObjects.add(new MarkdownButton(title, url, extension));
                bubbleBtnAdapter.setButtons(btnObjects);
                bubbleBtnsView.setVisibility(View.VISIBLE);
            } else if (hasBtnDescriptions(markdownExContent)) {
                // Otherwise every non-null BtnDes becomes a bubble button. Unlike ButtonAdapter,
                // there is no 30-item cap here.
                bubbleBtnAdapter.setButtons(MarkdownButton.fromBtnDesList(markdownExContent.btnDesList()));
                bubbleBtnsView.setVisibility(View.VISIBLE);
            } else {
                hideBubbleButtons();
            }
        } else {
            hideBubbleButtons();
        }
    }

    private void showButtons(@NotNull RobotMarkdownExContent markdownExContent) {
        String title = markdownExContent.singleBtTitle();
        boolean showSingleBtns = setupSingleButton(title, markdownExContent.singleBtUrl(), markdownExContent.extension());
        // A non-empty single title suppresses the list: null is passed, so the list area is
        // cleared. For example, title "Open" plus two BtnDes entries shows only the "Open" line.
        boolean showBtnDescriptions = showBtnDescriptions(hasTitle(title) ? null : markdownExContent);

        // The button container is visible when at least one of the two parts produced something.
        if(showSingleBtns || showBtnDescriptions) {
            btnParentLayout.setVisibility(View.VISIBLE);
        } else {
            btnParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields are null-checked, so this also works before the bubble stub has ever been
     * inflated.
     */
    private void hideBubbleButtons() {
        if (bubbleBtnsView != null) {
            bubbleBtnsView.setVisibility(View.GONE);
        }
        if (bubbleBtnAdapter != null) {
            bubbleBtnAdapter.setButtons(null);
        }
    }

    protected void loadMarkdownText(Activity activity, Message message, String text,
                                    Map<String, AuthMediaParam> authMediaParamMap) {
        // Rendering happens only inside ChatMsgBaseActivity with a non-null message store. The
        // renderer is bound to markdownParentLayout and that activity's collaborators on the first
        // render and then reused for every later message on this holder.
        if (activity instanceof ChatMsgBaseActivity) {
            ChatMsgBaseActivity msgBaseActivity = (ChatMsgBaseActivity) activity;
            if (msgBaseActivity.getMessageStore() != null) {
                if (markdownRenderer == null) {
                    markdownRenderer = new MarkdownRenderer(markdownParentLayout, msgBaseActivity.getChatController(),
                            msgBaseActivity.getMessageStore().getOriginalCacher(), msgBaseActivity.getChatPresenter(),
                            msgBaseActivity.getMarkdownParser()
                    );
                }

                // isMine and the message's at-open-ids are passed so the renderer can draw
                // mentions and styling for this side; the style comes from
                // MdViewFactory.resolveStyle.
                markdownRenderer.render(message.messageId(), message, text, isMine, message.atOpenIds(),
                        authMediaParamMap, MdViewFactory.resolveStyle(message));
            }
        }
    }

    /**
     * Returns true only when a non-empty title is shown in singleDescView.
     */
    private boolean setupSingleButton(String title, String url, Map<String, String> extension) {
        setupButtonClicks(title, url, extension);
        return setMedalMedia(title);
    }

    /**
     * Decision table. An empty URL means neither area is clickable. A URL with an empty title
     * makes only the markdown parent area clickable. A URL with a title makes the whole card root
     * clickable. For example, title "" and url "u" gives a parent click only. Every branch sets
     * both targets, so at most one of them holds the URL.
     */
    private void setupButtonClicks(String title, String url, Map<String, String> extension) {
        if (TextUtils.isEmpty(url)) {
            setupParentClick(null, extension);
            setupCardClick(null, extension);
        } else {
            if (TextUtils.isEmpty(title)) {
                setupCardClick(null, extension);
                setupParentClick(url, extension);
            } else {
                setupParentClick(null, extension);
                setupCardClick(url, extension);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupCardClick(String url, Map<String, String> extension) {
        // Unlike the parent click, the card click also installs a touch listener, so onTouch can
        // give pressed feedback. Clearing removes both listeners and both tags.
        if (TextUtils.isEmpty(url)) {
            markdownRootLayout.setTag(R.id.tag_url, null);
            markdownRootLayout.setTag(R.id.tag_track, null);
            markdownRootLayout.setIntercepting(false);
            markdownRootLayout.setOnClickListener(null);
            markdownRootLayout.setOnTouchListener(null);
        } else {
            markdownRootLayout.setTag(R.id.tag_url, url);
            markdownRootLayout.setTag(R.id.tag_track, extension);
            markdownRootLayout.setIntercepting(true);
            markdownRootLayout.setOnClickListener(this);
            markdownRootLayout.setOnTouchListener(this);
        }
    }

    private void setupParentClick(String url, Map<String, String> extension) {
        // Clearing resets the tags as well as the listener, because onClick acts on any view whose
        // url tag is a String.
        if (TextUtils.isEmpty(url)) {
            markdownParentLayout.setTag(R.id.tag_url, null);
            markdownParentLayout.setTag(R.id.tag_track, null);
            markdownParentLayout.setIntercepting(false);
            markdownParentLayout.setOnClickListener(null);
        } else {
            markdownParentLayout.setTag(R.id.tag_url, url);
            markdownParentLayout.setTag(R.id.tag_track, extension);
            markdownParentLayout.setIntercepting(true);
            markdownParentLayout.setOnClickListener(this);
        }
    }

    private boolean setMedalMedia(String title) {
        boolean showMedal = false;
        // The title is shown as plain text in singleDescView; an empty title hides the view and
        // clears it.
        if(!hasTitle(title)) {
            singleDescView.setText(null);
            singleDescView.setVisibility(View.GONE);
        } else {
            singleDescView.setVisibility(View.VISIBLE);
            singleDescView.setText(title);
            showMedal = true;
        }
        return showMedal;
    }

    private boolean hasTitle(String singleBtnTitle) {
        return !TextUtils.isEmpty(singleBtnTitle);
    }

    private boolean hasBtnDescriptions(RobotMarkdownExContent markdownEx) {
        // Both a null content object and a null or empty btnDesList count as having no buttons.
        if (markdownEx == null) {
            return false;
        }
        List<RobotMarkdownExContent.BtnDes> list = markdownEx.btnDesList();
        return list != null && !list.isEmpty();
    }

    private boolean showBtnDescriptions(RobotMarkdownExContent markdownEx) {
        boolean showDescriptions = false;
        if (!hasBtnDescriptions(markdownEx)) {
            btnAdapter.setButtons(null);
            horizontalBtnsLayout.setVisibility(View.GONE);
        } else {
            showDescriptions = true;
            List<RobotMarkdownExContent.BtnDes> btnDesList = markdownEx.btnDesList();
            // The horizontal layout is used only when btnOrientation is "1" and there are at most
            // two entries. With two entries, both text views show and so does the splitter. With
            // one entry, index 1 is out of range, so the second view hides and bindButtonText
            // returns false, which hides the splitter. Three entries, or any other orientation,
            // fall through to the vertical list.
            if ("1".equals(markdownEx.btnOrientation()) && btnDesList.size() <= 2) {
                bindButtonText(horizontalBtn1View, MarkdownButton.fromBtnDesList(btnDesList), 0);
                boolean showSplitter = bindButtonText(horizontalBtn2View, MarkdownButton.fromBtnDesList(btnDesList), 1);
                horizontalSplitterView.setVisibility(showSplitter ? View.VISIBLE : View.GONE);
                // The horizontal and vertical forms are exclusive, so each branch clears the other
                // one.
                btnAdapter.setButtons(null);
                horizontalBtnsLayout.setVisibility(View.VISIBLE);
            } else {
                btnAdapter.setButtons(btnDesList);
                horizontalBtnsLayout.setVisibility(View.GONE);
            }
        }
        return showDescriptions;
    }

    private boolean bindButtonText(TextView textView, List<MarkdownButton> btnDesList, int index) {
        return bindButton(textView, btnDesList, index, false);
    }

    /**
     * A null list or an out-of-range index resets the text, all three tags, bold and the listener,
     * and hides the view. This matters because these views are reused across binds. The bubble_btn
     * tag lets onClick tell bubble buttons apart from the rest.
     */
    private boolean bindButton(TextView textView, List<MarkdownButton> btnDesList, int index, boolean bubbleBtn) {
        boolean show = false;
        if (textView != null) {
            MarkdownButton btnDes = null;
            if (btnDesList != null && index >= 0 && index < btnDesList.size()) {
                btnDes = btnDesList.get(index);
            }

            if (btnDes == null) {
                textView.setText(null);
                textView.setTag(R.id.tag_url, null);
                textView.setTag(R.id.tag_track, null);
                textView.setTag(R.id.bubble_btn, null);
                textView.getPaint().setFakeBoldText(false);
                textView.setOnClickListener(null);
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(btnDes.title);
                textView.setTag(R.id.tag_url, btnDes.url);
                textView.setTag(R.id.tag_track, btnDes.extension);
                textView.setTag(R.id.bubble_btn, bubbleBtn);
                textView.getPaint().setFakeBoldText(btnDes.highlight);
                textView.setOnClickListener(this);
                textView.setVisibility(View.VISIBLE);
                show = true;
            }
        }
        return show;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no message is bound.
        if (this.message2 == null) {
            return;
        }
        Object tag = v.getTag(R.id.tag_url);
        Object bubbleBtnTag = v.getTag(R.id.bubble_btn);
        // Only views carrying a String url tag react; cleared views have a null tag.
        if (tag instanceof String) {
            String actionURL = (String) tag;
            MdParams params = new MdParams.Builder(v.getContext())
                    .setConversation(this.message2.conversation())
                    .setMessageId(this.message2.messageId())
                    .setUrl(actionURL)
                    .setResultListener(new UrlDispatcher.ResultListener() {
                        @Override
                        public void onResult(int type, boolean isSucceed) {
                            // A result of type 0 with success notifies the chat activity, and type
                            // -1 shows the upgrade dialog. Any other result is ignored.
                            if (type == 0 && isSucceed) {
                                if (v.getContext() instanceof ChatMsgBaseActivity) {
                                    ((ChatMsgBaseActivity) v.getContext()).onClusterIdReceived(
                                            "markdown clicked");
                                }
                            } else if (type == -1) {
                                UrlDispatcher.showUpgradeDialog(activity);
                            }
                        }
                    }).build();
            UrlDispatcher.dispatchUrl(params);

            // send track message
            try {
                // The tracking map is read back from the view tag through an unchecked cast. Any
                // failure while tracking is logged, and it is rethrown only in debug mode, so in
                // other modes a tracking error does not interrupt the click.
                @SuppressWarnings("unchecked") Map<String, String> extensionMap =
                        (Map<String, String>) v.getTag(R.id.tag_track);
                MessageTrackUtils.trackMessageClick(extensionMap);
            } catch (Exception e) {
                TraceLogger2.logError("im", "RobotMarkdownExViewHolder",
                        TextHelper.concat("[RobotMarkdownExViewHolder] onClick error=", e.getMessage()));
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw e;
                }
            }

            // The reply is sent only for views tagged as bubble buttons, and only while the bound
            // message still reports a reply button.
            if (bubbleBtnTag instanceof Boolean) {
                boolean bubbleBtn = (boolean) bubbleBtnTag;
                if (bubbleBtn && MessageUtils.hasReplyButton(this.message2)) {
                    sendBubbleBtnReply();
                }
            }
        }
    }

    private void sendBubbleBtnReply() {
        if (message2 == null) {
            return;
        }
        // Captures the message bound at click time, so the callback updates that message even if
        // the holder is rebound before the server answers.
        final Message message = message2;
        DataListener2<Boolean> apiEventListener = new DataListener2<Boolean>() {
            @Override
            public void onDataReceived(Boolean isSuccess) {
                onUpdateResult(isSuccess);
            }

            @Override
            public void onProgress(Object aBoolean, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                ImLogger.logConcat("RobotMarkdownExViewHolder",
                        new String[]{"update message bubbleBtn reply failed, code: ", s, ", reason: ", s1});
            }

            public void onUpdateResult(Boolean isSuccess) {
                if (isSuccess != null && isSuccess) {
                    ImLogger.log("RobotMarkdownExViewHolder", "update message bubbleBtn reply success");
                    Map<String, String> extension = message.extension();
                    if (extension == null) {
                        extension = new HashMap<>();
                    }
                    // On success, reply_button in the extension map is set to "0" and a
                    // message-update broadcast is sent through the activity.
                    extension.put("reply_button", "0");
                    IMBroadcastUtils.sendMsgUpdateBroadcast(activity);
                } else {
                    ImLogger.log("RobotMarkdownExViewHolder", "update message bubbleBtn reply failed");
                }
            }
        };
        DataListener2<Boolean> apiEventListener1 = CallbackProxy.wrap(apiEventListener, DataListener2.class, activity);
        // A null conversation throws outside release mode; in release mode no request is sent.
        if (message2.conversation() == null) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw new RuntimeException("msg conversation is null when update message bubbleBtn reply");
            }
        } else {
            ServiceHub.getInstance().getStreamService().setMemberFlag(message2.conversation().conversationId(),
                    message2.messageId(), apiEventListener1);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressed feedback applies only when card makeup is off. ACTION_UP and ACTION_CANCEL both
        // restore the white background.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!MakeupCardHelper.isEnabled()) {
                    onPressedStateChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!MakeupCardHelper.isEnabled()) {
                    contentView.setBackgroundColor(
                            DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.pure_white));
                }
                break;
        }
        // Returns false, so the touch still reaches the click listener and onClick fires.
        return false;
    }

    @Override
    protected void bindContent(Activity activity, Message entity, int position) {
        // Markdown and buttons are bound first, then the subclass extras.
        bindSender(activity, entity);
        bindExtras(activity, entity, position);
    }

    protected abstract void onPressedStateChanged();

    protected abstract void bindExtras(Activity activity, Message entity, int position);

    protected abstract void initRootView(View rootView);

    @Override
    public String getTitleDescription() {
        // Builds the accessibility text from the sender name, the send string and the rendered
        // plain text. Before the first render the plain-text part is an empty string.
        return TextHelper.concat(getSenderName(),
                getStringRes(R.string.dt_accessibility_conversation_send),
                markdownRenderer == null ? "" : markdownRenderer.getPlainText());
    }

    @Override
    public String getContentDescription() {
        return markdownRenderer == null ? "" : markdownRenderer.getPlainText();
    }

    static class MarkdownButton {
        String title;
        String url;
        Map<String, String> extension;
        boolean highlight;

        /**
         * This constructor never sets highlight, so buttons built from a single title are never
         * bold.
         */
        public MarkdownButton(String title, String url, Map<String, String> extension) {
            this.title = title;
            this.url = url;
            this.extension = extension;
        }

        /**
         * A null BtnDes leaves all fields null or false. highlight is true only when the
         * extension's "highlight" entry equals "1".
         */
        public MarkdownButton(RobotMarkdownExContent.BtnDes btnDes) {
            if (btnDes != null) {
                title = btnDes.title;
                url = btnDes.actionUrl;
                extension = btnDes.extension;
                if (extension != null) {
                    this.highlight = "1".equals(extension.get("highlight"));
                }
            }
        }

        public static List<MarkdownButton> fromBtnDesList(List<RobotMarkdownExContent.BtnDes> btnDesList) {
            // A null input returns null rather than an empty list. Null entries are skipped, so
            // output indices can shift; for example, [a, null, b] yields two buttons, with b at
            // index 1.
            List<MarkdownButton> btnObjects = btnDesList == null ? null : new ArrayList<MarkdownButton>();
            if (btnObjects != null) {
                for (RobotMarkdownExContent.BtnDes btnDes : btnDesList) {
                    if (btnDes != null) {
                        btnObjects.add(new MarkdownButton(btnDes));
                    }
                }
            }
            return btnObjects;
        }
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder {
        private TextView buttonText;

        private ButtonViewHolder(View itemView) {
            super(itemView);
            buttonText = (TextView) itemView.findViewById(R.id.tv);
        }

        private void bindButton(List<RobotMarkdownExContent.BtnDes> btnDesList, int position) {
            // Converts the whole list on each row bind and then uses the entry at this position.
            bindButtonText(buttonText, MarkdownButton.fromBtnDesList(btnDesList), position);
        }
    }

    class ButtonAdapter extends RecyclerView.Adapter<ButtonViewHolder> {
        private List<RobotMarkdownExContent.BtnDes> btnDescs;

        private ButtonAdapter() {}

        private void setButtons(List<RobotMarkdownExContent.BtnDes> btnDesList) {
            btnDescs = btnDesList;
            // 超过30截断
            if (btnDescs != null && btnDescs.size() > 30) {
                // subList returns a view backed by the caller's list, not a copy, so later changes
                // to that list show through here.
                btnDescs = btnDescs.subList(0, 30);
            }
            notifyDataSetChanged();
        }

        @Override
        public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer holder's activity rather than the parent's context.
            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.chatting_item_markdown_btn, parent, false);
            return new ButtonViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ButtonViewHolder holder, int position) {
            if (holder != null) {
                holder.bindButton(btnDescs, position);
            }
        }

        @Override
        public int getItemCount() {
            return btnDescs == null ? 0 : btnDescs.size();
        }
    }

    class ButtonDividerDecoration extends RecyclerView.ItemDecoration {
        private final Rect tmpRect = new Rect();
        private Drawable divider;

        private ButtonDividerDecoration(Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.markdown_action_divider);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Nothing is drawn until a layout manager and the divider drawable are both present.
            if (parent.getLayoutManager() == null || divider == null) {
                return;
            }
            canvas.save();
            final int left;
            final int right;
            // When the RecyclerView clips to its padding, dividers span the padded width and the
            // canvas is clipped to the padded box. Otherwise they span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();
            // Stops before the last visible child, so no divider is drawn under the final row.
            // Each divider sits inside the bottom edge of a child's decorated bounds, shifted by
            // translationY so it follows item animations. For example, a bottom of 120 and an
            // intrinsic height of 1 give bounds from 119 to 120.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, tmpRect);
                final int bottom = tmpRect.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int curPosition = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();

            // The last adapter item gets no offset; others take the default from ItemDecoration.
            if (curPosition == count - 1) {
                outRect.setEmpty();
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

    class BubbleButtonViewHolder extends RecyclerView.ViewHolder {
        private TextView buttonText;

        private BubbleButtonViewHolder(View itemView) {
            super(itemView);
            buttonText = (TextView) itemView.findViewById(R.id.tv);
        }

        private void bindButton(List<MarkdownButton> btnDesList, int position) {
            // Calls the outer bindButton with bubbleBtn true, so a click on this row also triggers
            // the bubble reply.
            RobotMarkdownExViewHolder.this.bindButton(buttonText, btnDesList, position, true);
        }
    }

    class BubbleButtonAdapter extends RecyclerView.Adapter<BubbleButtonViewHolder> {
        private List<MarkdownButton> btnDescs;

        private BubbleButtonAdapter() {}

        /**
         * The list is kept as given, with no truncation, unlike ButtonAdapter.
         */
        private void setButtons(List<MarkdownButton> btnDesList) {
            btnDescs = btnDesList;
            notifyDataSetChanged();
        }

        @Override
        public BubbleButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.chatting_item_markdown_bubble_btn, parent, false);
            return new BubbleButtonViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BubbleButtonViewHolder holder, int position) {
            if (holder != null) {
                holder.bindButton(btnDescs, position);
            }
        }

        @Override
        public int getItemCount() {
            return btnDescs == null ? 0 : btnDescs.size();
        }
    }
}
