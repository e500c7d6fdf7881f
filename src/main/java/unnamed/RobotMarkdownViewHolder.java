/*
 * Base holder for robot markdown chat messages. bindViews finds the content, translation and tip
 * views and attaches a touch listener to the core content. bindContent then prepares a gesture
 * detector, renders the markdown body and an optional manual or auto translation through lazily
 * created MarkdownRenderer instances, updates the translation tip row, lets the subclass bind
 * extras, inflates service buttons on demand and applies a custom background color. Touches drive
 * a pressed highlight, a double-tap jump to a quoted message, single-tap navigation to a URL or
 * topic page, and forwarding of long presses to the markdown parent.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class RobotMarkdownViewHolder extends ChatMessageItem {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Called on ACTION_DOWN over the core content so subclasses can show their pressed look;
     * getAnchorView undoes it on up or cancel.
     */
    protected abstract void onPressedStateChanged();

    protected View coreContent; // 核心内容，需要添加高光的区域
    protected InterceptableLinearLayout autoTranslateContainer; // Auto Translate Parent
    protected InterceptableLinearLayout manualTranslateContainer; // Manual Translate Parent

    private View manualTranslateTopLine; // Manual Translate TopLine
    private View autoTranslateTopLine; // Auto Translate TopLine
    private InterceptableLinearLayout markdownParent; // Markdown Parent
    /**
     * Each renderer is created on first use and reused for later messages bound to this holder,
     * each with its own cacher from the message store.
     */
    private MarkdownRenderer contentRenderer;
    private MarkdownRenderer autoTranslateRenderer; // Auto Translate
    private MarkdownRenderer manualTranslateRenderer; // Manual Translate

    private View.OnTouchListener touchListener;

    /**
     * Captured in bindViews and put back by the default getAnchorView.
     */
    private Drawable originalBackground;
    /**
     * Passed to every render call as the message direction flag.
     */
    private boolean isToMessage;

    private GifImageView remindImage;
    /**
     * Stays null until a message with a positive service state is bound and the stub is inflated;
     * the three button fields are looked up from it once.
     */
    private View serviceStubView;
    private View checkAnswerView;
    private View feedbackView;
    private View createTicketView;

    private ViewGroup translateContainer;
    private View translateBottomLine;
    private TextView translateTipsView;

    /**
     * Created in bindContent once a non-null activity is seen; until then the touch listener
     * returns false for every event.
     */
    private GestureDetectorCompat gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown keeps the detector receiving the rest of the gesture, so
            // it can report taps, double taps and long presses.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The jump happens only inside a chat activity and only when the extend data has a
            // non-empty original cid and a positive original message id; the double tap is
            // consumed either way.
            MarkdownExtendDo extendDo = ReplyMarkdownUtils.getRobotMarkdownExtend(message2);
            if (activity instanceof ChatMsgBaseActivity && extendDo != null) {
                String originalCid = extendDo.originalCid;
                long originalMsgId = extendDo.originalMsgId;
                if (!TextUtils.isEmpty(originalCid) && originalMsgId > 0) {
                    ((ChatMsgBaseActivity) activity).jumpToOriginalMessage(originalCid, originalMsgId, false);
                    ArtifactLocator.getStatistics().ctrlClicked("chat_quote_markdown_click");
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // 因为整个View对事件进行了拦截，因此将长按事件发送给父布局处理
            if (markdownParent != null) {

                markdownParent.performLongClick();
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A non-empty single_url wins over the topic page; with neither, false leaves the tap
            // unhandled.
            boolean ret = false;
            String messageClickUrl = getSingleUrl();
            if (!TextUtils.isEmpty(messageClickUrl)) {
                ret = true;
                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(messageClickUrl), null);
                if(MessageUtils.isRobotNoteMessage(message2)){
                    ArtifactLocator.getStatistics().ctrlClicked("im_ding_card_note_click");
                }
            }else if(message2 != null && GroupTopicUtils.isGroupTopicEnabled(activity, message2.conversation())){
                // The topic page opens only for a positive topic id, and the message id fills both
                // replyMessageId and messageId.
                long topicId = GroupTopicUtils.getTopicId(message2);
                if(topicId > 0) {
                    ret = true;
                    InteractionParams interactionParams = new InteractionParams(MessageUtils.getConversationId(message2), topicId);
                    if(message2 != null){
                        interactionParams.replyMessageId = message2.messageId();
                        interactionParams.createdAt = message2.createdAt();
                        interactionParams.messageId = message2.messageId();
                        interactionParams.senderId = message2.senderId();
                    }
                    TopicPageOpener.openTopicPage(activity, interactionParams);

                    ChatTrackingUtils.trackClick(message2.conversation(), "extend_reference_click");
                }
            }
            return ret;
        }
    };
    protected GradientDrawable customBackground;


    /**
     * The flag goes to the parent constructor and is also kept here for the renderers.
     */
    public RobotMarkdownViewHolder(boolean isToMessage) {
        super(isToMessage);
        this.isToMessage = isToMessage;
    }

    @Override
    protected void bindViews(Activity activity, View root) {
        // These lookups read contentView from the parent and must run before sendBubbleBtnReply,
        // which attaches listeners to coreContent.
        coreContent = contentView.findViewById(R.id.ll_md_core_content);
        markdownParent = (InterceptableLinearLayout) contentView.findViewById(R.id.ll_markdown_parent);
        autoTranslateTopLine = contentView.findViewById(R.id.v_md_translate_auto_topline);
        autoTranslateContainer = (InterceptableLinearLayout) contentView.findViewById(R.id.ll_markdown_parent_auto_translate);
        manualTranslateTopLine = contentView.findViewById(R.id.v_md_translate_menu_topline);
        manualTranslateContainer = (InterceptableLinearLayout) contentView.findViewById(R.id.ll_markdown_parent_menual_translate);
        // Taken before any pressed or custom background is applied, so later restores return to
        // the layout's own drawable.
        originalBackground = contentView.getBackground();

        remindImage = (GifImageView) root.findViewById(R.id.iv_remind);
        translateContainer = (ViewGroup) root.findViewById(R.id.layout_md_translate);
        translateBottomLine = root.findViewById(R.id.v_md_translate_bottom_line);
        translateTipsView = (TextView) root.findViewById(R.id.tv_md_translate_tips);

        // Order matters: coreContent must already be set for this call, and initRootView runs last
        // so subclasses can restyle views found above.
        sendBubbleBtnReply();
        initRootView(root);
    }

    /**
     * Finds the three service buttons in the inflated stub and gives them one shared click
     * listener; it does nothing while the stub is still null.
     */
    private void hideBubbleButtons() {
        if(serviceStubView != null){
            checkAnswerView = serviceStubView.findViewById(R.id.check_answer);
            feedbackView = serviceStubView.findViewById(R.id.feedback);
            createTicketView = serviceStubView.findViewById(R.id.create_ticket);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is read from the item view's tag at click time, so a recycled
                    // holder acts on the message it is showing then.
                    Object data = itemView.getTag(R.id.item_message_data);
                    if (data instanceof Message) {
                        Message message = (Message) data;
                        int id = v.getId();
                        if (id == R.id.check_answer) {
                            ServiceGroupPresenter.openAnswers(activity, message);
                        } else if (id == R.id.feedback) {
                            // The feedback button is disabled once the callback built through the
                            // event butler reports a result.
                            ServiceGroupPresenter.submitFeedback(activity, message, ArtifactLocator.getEventButler().newCallback(new ActionListener<Void>() {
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

            checkAnswerView.setOnClickListener(clickListener);
            feedbackView.setOnClickListener(clickListener);
            createTicketView.setOnClickListener(clickListener);
        }
    }

    private void sendBubbleBtnReply() {
        // Built once per holder and reused on later bindViews calls.
        if (touchListener == null) {
            touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN shows the pressed look, and ACTION_UP or ACTION_CANCEL restores
                    // it through getAnchorView; every event then goes to the gesture detector,
                    // whose result decides whether the touch is consumed.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            onPressedStateChanged();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            getAnchorView();
                            break;
                    }

                    if (gestureDetector != null) {
                        return gestureDetector.onTouchEvent(event);
                    }

                    return false;
                }
            };
        }

        // The core content gets EMPTY_LONG_CLICK_LISTENER; real long presses come through the
        // gesture listener, which forwards them to markdownParent.
        coreContent.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);
        coreContent.setOnTouchListener(touchListener);
    }

    protected void bindSender(Activity activity, Message message) {
        MessageContent content = message.messageContent();
        // Only robot markdown content is rendered; for any other content the markdown views keep
        // what they showed before.
        if (content instanceof MessageContent.RobotMarkdownContent) {
            MessageContent.RobotMarkdownContent markdownContent = (MessageContent.RobotMarkdownContent) content;
            String markdownText = MdUtils.getMarkdownText(message);
            loadMarkdownText(activity, message, markdownText, markdownContent.authMediaParamMap());
        }
    }

    /**
     * Sets the translation tip row. It is hidden for a null activity or message, a message that is
     * not a robot markdown reply, or a manual translation equal to the original. Otherwise local
     * extras drive it: status 1 shows the provider tip, status 3 shows the in-progress text, and
     * any other status shows the provider tip only when the msg_trans_original extension is
     * non-empty.
     */
    private void bindRobotTag(final Activity activity, Message message) {
        if (activity == null || message == null || !ReplyMarkdownUtils.isRobotMarkdownReply(message)) {
            translateContainer.setVisibility(View.GONE);
            return;
        }

        if(AutoTranslateUtil.isManualTranslationSameAsOrigin(message)){
            translateContainer.setVisibility(View.GONE);
            return;
        }

        String translateStatus = null;
        String translateProvider = null;
        Map<String, String> extras = message.localExtras();

        // Null or empty extras leave both values null, which falls through to the final branch.
        if (extras != null && !extras.isEmpty()) {
            translateStatus = extras.get("translate_status");
            translateProvider = extras.get("msg_trans_provider");
        }

        if ("1".equals(translateStatus)) {
            translateContainer.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(translateProvider)){
                translateBottomLine.setVisibility(View.VISIBLE);
                translateTipsView.setVisibility(View.VISIBLE);
                translateTipsView.setText(R.string.dt_msg_translate_power_by_ali);
            }else{
                translateBottomLine.setVisibility(View.GONE);
                translateTipsView.setVisibility(View.GONE);
                translateBottomLine.setVisibility(View.VISIBLE);
                translateTipsView.setVisibility(View.VISIBLE);
                translateTipsView.setText(R.string.dt_msg_translate_power_by_ali);
            }

        } else if ("3".equals(translateStatus)) {
            //3：翻译中
            translateContainer.setVisibility(View.VISIBLE);
            translateBottomLine.setVisibility(View.VISIBLE);
            translateTipsView.setVisibility(View.VISIBLE);
            translateTipsView.setText(R.string.chat_menu_translate_doing);
        } else {
            String originTransText = message.extension("msg_trans_original");
            boolean isSelf = false;
            if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                isSelf = true;
            }
            if (!TextUtils.isEmpty(originTransText)) {
                translateContainer.setVisibility(View.VISIBLE);
                if(isSelf){
                    translateBottomLine.setVisibility(View.VISIBLE);
                    translateTipsView.setVisibility(View.VISIBLE);
                    translateTipsView.setText(R.string.dt_msg_translate_power_by_ali);
                }else{
                    translateBottomLine.setVisibility(View.VISIBLE);
                    translateTipsView.setVisibility(View.VISIBLE);
                    translateTipsView.setText(R.string.dt_msg_translate_power_by_ali);
                }
            } else {
                translateContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders only inside a chat activity that has a message store, and returns quietly otherwise.
     * The body always renders into markdownParent. A manual translation renders below it unless it
     * is empty or equal to the original, and an auto translation renders only when there is no
     * manual translation.
     */
    protected void loadMarkdownText(Activity activity, Message message, String textToLoad, Map<String, AuthMediaParam> authMediaParamMap) {
        if (!(activity instanceof ChatMsgBaseActivity)) {
            return;
        }
        ChatMsgBaseActivity messageStore = (ChatMsgBaseActivity) activity;
        if (messageStore.getMessageStore() == null) {
            return;
        }

        if (contentRenderer == null) {
            contentRenderer = new MarkdownRenderer(markdownParent,
                    messageStore.getChatController(),
                    messageStore.getMessageStore().getOriginalCacher(),
                    messageStore.getChatPresenter(),
                    messageStore.getMarkdownParser());
        }
        contentRenderer.render(message.messageId(),
                               message,
                               textToLoad,
                               isToMessage,
                               message.atOpenIds(),
                               authMediaParamMap,
                               MdViewFactory.resolveStyle(message));
        // True when the message has a single URL or a positive emotion topic id; the same value is
        // copied to each visible translation container.
        boolean shouldIntercaptTouch = shouldInterceptTouch();
        markdownParent.setIntercepting(shouldIntercaptTouch);

        //手动翻译
        String manualTranslation = MessageUtils.getTranslatedText(message);
        if (!TextUtils.isEmpty(manualTranslation) && !AutoTranslateUtil.isManualTranslationSameAsOrigin(message)) {
            manualTranslateTopLine.setVisibility(View.VISIBLE);
            manualTranslateContainer.setVisibility(View.VISIBLE);

            if (manualTranslateRenderer == null) {
                manualTranslateRenderer = new MarkdownRenderer(manualTranslateContainer,
                                                                      messageStore.getChatController(),
                                                                      messageStore.getMessageStore().getManualTranslateCacher(),
                                                                      messageStore.getChatPresenter(),
                                                                      messageStore.getMarkdownParser());
            }

            manualTranslateRenderer.render(message.messageId(),
                                           message,
                                           manualTranslation,
                                           isToMessage,
                                           message.atOpenIds(),
                                           authMediaParamMap,
                                           MdViewFactory.resolveStyle(message));
            manualTranslateContainer.setIntercepting(shouldIntercaptTouch);
        } else {
            manualTranslateTopLine.setVisibility(View.GONE);
            manualTranslateContainer.setVisibility(View.GONE);
        }

        //自动翻译
        String autoTranslation = null;
        if(AutoTranslateUtil.isTranslatedMessage(message)){
            autoTranslation = AutoTranslateUtil.getRobotMarkdownTitle(message);
        }
        //手动翻译覆盖自动翻译
        if(TextUtils.isEmpty(manualTranslation) && !TextUtils.isEmpty(autoTranslation)){
            autoTranslateTopLine.setVisibility(View.VISIBLE);
            autoTranslateContainer.setVisibility(View.VISIBLE);

            if (autoTranslateRenderer == null) {
                autoTranslateRenderer = new MarkdownRenderer(autoTranslateContainer,
                                                      messageStore.getChatController(),
                                                      messageStore.getMessageStore().getAutoTranslateCacher(),
                                                      messageStore.getChatPresenter(),
                                                      messageStore.getMarkdownParser());
            }

            autoTranslateRenderer.render(message.messageId(),
                                         message,
                                         autoTranslation,
                                         isToMessage,
                                         message.atOpenIds(),
                                         authMediaParamMap,
                                         MdViewFactory.resolveStyle(message));
            autoTranslateContainer.setIntercepting(shouldIntercaptTouch);
        } else {
            autoTranslateTopLine.setVisibility(View.GONE);
            autoTranslateContainer.setVisibility(View.GONE);
        }
    }

    private boolean shouldInterceptTouch() {
        return !TextUtils.isEmpty(getSingleUrl()) || MessageUtils.getEmotionTopicId(message2) > 0;
    }

    /**
     * 恢复背景
     */
    protected void getAnchorView() {
        // The default restore puts back the contentView background saved in bindViews; subclasses
        // may restore coreContent instead.
        contentView.setBackgroundDrawable(originalBackground);
    }

    /**
     * Reads msg_background_color from the robot content extension. If Color.parseColor accepts it,
     * coreContent is painted with a reused rectangle drawable with 8-pixel corners; a parse
     * failure is logged and treated as no custom color.
     */
    private void updateCustomBackground() {
        boolean hasCustomBackground = false;
        int color = 0;
        if (message2 != null && message2.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            MessageContent.RobotMarkdownContent content = (MessageContent.RobotMarkdownContent) message2.messageContent();
            if (content.extension() != null) {
                String backgroundColor = content.extension().get("msg_background_color");
                if (!TextUtils.isEmpty(backgroundColor)) {
                    try {
                        color = Color.parseColor(backgroundColor);
                        hasCustomBackground = true;

                    } catch (Throwable e) {
                        TraceLogger2.logError("im", null, TextHelper.concat("RobotMarkdownViewHolder parse custom color exception : ", e.getMessage()));
                    }
                }
            }
        }

        if (hasCustomBackground) {
            if(customBackground == null) {
                customBackground = new GradientDrawable();
            }

            customBackground.setShape(GradientDrawable.RECTANGLE);
            customBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            customBackground.setCornerRadius(8f);
            customBackground.setColor(color);
            coreContent.setBackgroundDrawable(customBackground);
        } else {
            // Clearing the field makes subclass restores fall back to their normal background;
            // coreContent's current background is not touched here.
            customBackground = null;
        }
    }

    /**
     * 核心内容更新
     *
     * @param activity
     * @param message  不能为空
     * @param position
     */
    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // The detector comes first so touches on the newly bound view can be recognized; then the
        // body and translations, the tip row, subclass extras and the remind icon are bound in
        // that order.
        ensureGestureDetector(activity);
        bindSender(activity, message);
        bindRobotTag(activity, message);
        bindExtras(activity, message, position);
        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindImage);

        int msgState = ServiceGroupPresenter.getMessageState(message);

        // The stub is inflated at most once per holder, when the first message with a positive
        // state arrives; before that, null views go to the binder.
        if(serviceStubView == null && msgState > 0){
            ViewStub textStub = (ViewStub) itemView.findViewById(R.id.stub_svr_layout);
            if (textStub != null) {
                serviceStubView = textStub.inflate();
                hideBubbleButtons();
            }
        }

        ServiceGroupUtils.bindServiceGroupViews(itemView, message, msgState, serviceStubView,
                checkAnswerView, feedbackView, createTicketView);
        // Runs last, so a custom color overrides any background set earlier in this bind.
        updateCustomBackground();
    }

    private void ensureGestureDetector(Activity activity) {
        if (activity != null) {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetectorCompat(activity, gestureListener);
            }
        }
    }

    /**
     * 标题描述：发信人、发送提示和内容
     */
    @Override
    public String getTitleDescription() {
        // Accessibility text joins the sender name, the send word and the rendered plain text,
        // which is empty before the first render.
        return TextHelper.concat(getSenderName(),
                                 getStringRes(R.string.dt_accessibility_conversation_send),
                                 contentRenderer == null ? "" : contentRenderer.getPlainText());
    }

    /**
     * 内容描述
     */
    @Override
    public String getContentDescription() {
        return contentRenderer == null ? "" : contentRenderer.getPlainText();
    }

    protected abstract void bindExtras(Activity activity, Message message, int position);

    protected abstract void initRootView(View root);

    /**
     * Returns the single_url extension of robot markdown content, or null for any other content or
     * a missing extension.
     */
    private String getSingleUrl() {
        String ret = null;
        if (message2 != null && message2.messageContent() != null && message2.messageContent() instanceof MessageContent.RobotMarkdownContent) {
            MessageContent.RobotMarkdownContent content = (MessageContent.RobotMarkdownContent) message2.messageContent();
            if (content.extension() != null) {
                ret = content.extension().get("single_url");
            }
        }

        return ret;
    }
}
