/*
 * Base for text message rows. bindView looks up the shared views once, caches the text padding,
 * reads the gray feature switches and passes the root to the subclass findViews. bindContent then
 * renders each message through showTextContent, which picks reply or normal mode, expands @ ids
 * and routes the text via showTextWithTranslation to applyText. applyText attaches the spans, link
 * movement and the touch, long-press and double-tap handlers. After the text come the subclass
 * bindExtraContent, the later-remind icon, the lazily inflated service-group buttons and the
 * duplicate-send button. Subclasses supply the link colour and the pressed and normal bubbles
 * through canMarkRead and openReadList.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ExpandMsgActivity;
import com.alibaba.doraemon.androidutils.ToastUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 文本类型消息展示
 */
public abstract class TextMessageViewHolder extends BaseMessageViewHolder {
    /**
     * Root passed to bindView; used for the stub lookup, for the message tag read by the service
     * buttons and for service-group binding.
     */
    private View itemRootView;
    // 显示于聊天窗口的消息文本
    protected TextView contentText;
    // 气泡背景
    protected LinearLayout containerLayout;
    protected Drawable defaultBackground;
    protected Activity hostActivity;
    /**
     * Original padding of contentText, saved in bindView so reply mode can zero it and normal mode
     * can put it back.
     */
    private Rect contentPadding = new Rect();
    private TranslationView contentSpanner;
    /**
     * Built on the first setupLongPressAndGesture call and reused afterwards, so its
     * GestureDetector keeps the activity from that first call.
     */
    private View.OnTouchListener touchListener;
    /**
     * Replaced in bindView by MessageSpanUtils.getEmotionSize measured on contentText with 24
     * passed in.
     */
    private float textSize = 24.0F;

    // 公告相关字段
    protected TextView announcementText;
    protected View announcementDivider;
    /**
     * Gray switch read in bindView; combined with getImageView() it adds bit 2 to the span flags.
     */
    protected boolean isSpanEnabled;
    /**
     * When set, a long-press asks the selection controller to show a text selection.
     */
    protected boolean isSelectable;

    /**
     * Inflated from a ViewStub the first time a message has a positive service-group state, then
     * kept for later binds.
     */
    private View svrLayout;
    private View checkAnswerView;
    private View feedbackView;
    private View createTicketView;

    protected TextView translationText;
    protected View divideLine;
    private ImageView duplicateButton;
    private GifImageView remindView;

    /**
     * Gray switch; together with an emotion-only message it turns on reply mode.
     */
    private boolean isCustomLayout;
    /**
     * Recomputed in every bindContent. Reply mode shows the raw text at size 48 and suppresses
     * pressed-bubble feedback. Outside internal builds it also drops the bubble background and
     * padding.
     */
    private boolean isReplyMode;
    //at all翻译分数展示开关
    protected boolean showAtAll;

    public TextMessageViewHolder(int dingMsgType) {
        super(dingMsgType);
    }

    @Override
    public void bindView(Activity activity, View holderView, MessagePlugin.ActionListener listener) {
        super.bindView(activity, holderView, listener);
        this.hostActivity = activity;
        this.itemRootView = holderView;
        contentText = (TextView) rootView.findViewById(R.id.chatting_content_tv);
        duplicateButton = (ImageView) holderView.findViewById(R.id.chatting_tv_duplicate_btn);

        // Read before any bind alters the padding, so contentPadding holds the values from the
        // layout.
        cacheContentPadding();

        translationText = (TextView) rootView.findViewById(R.id.chatting_content_translate_tv);
        divideLine = rootView.findViewById(R.id.chatting_divide_line_v);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        remindView = (GifImageView) holderView.findViewById(R.id.iv_remind);
        // This initial background is what the base openReadList restores.
        defaultBackground = rootView.getBackground();

        contentText.setLinkTextColor(getHighlightColor());
        translationText.setLinkTextColor(getHighlightColor());

        // containerLayout and the text views are set before this call, so subclass findViews can
        // use them; announcementText is looked up only afterwards.
        findViews(holderView);

        // The gray switches are read once per bindView, not once per message.
        showAtAll = ImGrayFeatures.isTranslateScoreEnabled();
        isCustomLayout = ImGrayFeatures.isUnconditionallyEnabledLegacy();
        isSpanEnabled = ImGrayFeatures.isAndMessageAtStatusOptimizeEnabled();
        isSelectable = ImGrayFeatures.isMessageTextSelectableEnabled();

        announcementText = (TextView) holderView.findViewById(R.id.chatting_at_all_2_announcement);
        announcementDivider = holderView.findViewById(R.id.chatting_at_all_2_announcemen_divide_line);

        textSize = MessageSpanUtils.getEmotionSize(contentText, 24.0F);
        // TranslationView wraps contentText; setupLongPressAndGesture later gives it the same
        // touch listener.
        contentSpanner = new TranslationView(activity, holderView, contentText);

        setupAnnouncementLink();
    }

    private void cacheContentPadding() {
        if (contentText != null) {
            contentPadding.left = contentText.getPaddingLeft();
            contentPadding.right = contentText.getPaddingRight();
            contentPadding.top = contentText.getPaddingTop();
            contentPadding.bottom = contentText.getPaddingBottom();
        }
    }

    /**
     * Called right after svrLayout is inflated.
     */
    private void bindSvrButtons() {
        if (svrLayout != null) {
            checkAnswerView = svrLayout.findViewById(R.id.check_answer);
            feedbackView = svrLayout.findViewById(R.id.feedback);
            createTicketView = svrLayout.findViewById(R.id.create_ticket);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message is read from the root's tag at click time rather than captured
                    // here, so the buttons act on whatever message that tag holds when tapped.
                    Object dataObj = itemRootView.getTag(R.id.item_message_data);

                    if (dataObj instanceof Message) {
                        Message svrMsg = (Message) dataObj;
                        int id = view.getId();

                        if (id == R.id.check_answer) {
                            ServiceGroupPresenter.openAnswers(hostActivity, svrMsg);
                        } else if (id == R.id.feedback) {
                            ServiceGroupPresenter.submitFeedback(hostActivity, svrMsg,
                                    ArtifactLocator.getEventButler().newCallback(new ActionListener<Void>() {
                                        @Override
                                        public void onResult(Void object) {
                                            feedbackView.setEnabled(false);
                                        }
                                    }, ActionListener.class, hostActivity));
                        } else if (id == R.id.create_ticket) {
                            ServiceGroupPresenter.openTicketUrl(hostActivity, svrMsg);
                        }
                    }
                }
            };

            checkAnswerView.setOnClickListener(listener);
            feedbackView.setOnClickListener(listener);
            createTicketView.setOnClickListener(listener);
        }
    }

    /**
     * Sets the label to the inform icon, a space and the localized convert text. The click
     * listener reads the message field, so it acts on the currently bound message.
     */
    private void setupAnnouncementLink() {
        if (announcementText != null) {
            String icon = DingtalkBase.getInstance().getApplication().getResources().getString(R.string.icon_inform);
            String str = DingtalkBase.getInstance().getApplication().getResources()
                    .getString(R.string.dt_im_convert_to_group_announcement);
            String content = TextHelper.concat(icon, " ", str);
            announcementText.setText(content);
            announcementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a conversation there is no id to check permissions against, so the
                    // click is ignored.
                    if (message == null || message.conversation() == null) {
                        return;
                    }
                    // 埋点
                    ChatTrackingUtils.trackButtonClick(message, "ConvertToGroupAnnouncement");
                    final String cid = message.conversation().conversationId();
                    final long mid = message.messageId();
                    if (view == null || view.getContext() == null) {
                        return;
                    }
                    final Context context = view.getContext();
                    // The permission check is asynchronous. With canManage the edit screen opens
                    // for this message. Otherwise, including a null response, a toast says only
                    // the owner and admins can edit. Errors are only logged.
                    final DataListener2<CanManageResponse> cbListener = new DataListener2<CanManageResponse>() {
                        @Override
                        public void onDataReceived(CanManageResponse responseObject) {
                            if (responseObject != null && responseObject.canManage) {
                                //如果有编辑权限，可以打开编辑界面
                                ImNavigator.navToGroupEditAnnouncement(context, cid, mid);
                            } else {
                                //如果没有权限，提示不可编辑公告
                                if (context != null) {
                                    ToastUtils5.showToast(context, context.getString(
                                            R.string.dt_im_only_group_owner_and_admin_can_edit_announcement));
                                }
                            }
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }

                        @Override
                        public void onException(String code, String reason) {
                            ImLogger.logWithTag("UserTextViewHolder", TextHelper.concat("UserTextViewHolder",
                                    " isCanManage onException s = ", code, ", s1 = ", reason));
                        }
                    };

                    //如果当前的用户有编辑权限，就可以编辑公告，否则不可编辑。
                    AnnouncementApi.checkCanManage(cid, cbListener);
                }
            });
        }
    }

    /**
     * Reply mode outside internal builds drops the bubble background and padding; every other case
     * restores the normal bubble through openReadList and the cached padding.
     */
    protected void showTextContent(Activity activity, Message item) {
        if (isReplyMode && !ToastUtils5.isInternalBuild()) {
            clearContentBackground();
            contentText.setPadding(0, 0, 0, 0);
        } else {
            openReadList();
            contentText.setPadding(
                    contentPadding.left,
                    contentPadding.top,
                    contentPadding.right,
                    contentPadding.bottom);
        }

        // Assumes the content is a TextContent; any other content type fails this cast.
        MessageContent.TextContent content = (MessageContent.TextContent) item.messageContent();

        String replacedContent;

        //在文字中把at_uids展示出来
        if (isReplyMode) {
            replacedContent = content.text();
        } else {
            // Outside reply mode, @ ids in the text are replaced using the message's atOpenIds
            // map.
            Map<Long, String> atUidMap = item.atOpenIds();
            replacedContent = TextHelper.replaceAtUids(content.text(), atUidMap);
        }

        // The text goes through the overridable showTextWithTranslation with no translation, then
        // TranslationView is bound with the same text, size and flags.
        showTextWithTranslation(activity, item.messageId(), replacedContent, null);
        contentSpanner.bind(item, replacedContent, isReadableType(), getTextFontSize(), true, getSpanFlags());
    }

    private void setupLongPressAndGesture(@NonNull final TextView textViewCopy, Activity activity) {
        // Handlers go on both the bubble (or the text itself when there is no container) and the
        // text view, so a press anywhere on the bubble reacts.
        final View targetView = containerLayout == null ? textViewCopy : containerLayout;

        View.OnLongClickListener clickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The pressed bubble shows on long-press only outside reply mode and when
                // selection is off.
                if (!isReplyMode && !isSelectable) {
                    canMarkRead();
                }

                //没有开启可选不可复制
                boolean interruptToHandleUp = false;
                // With selection off and a copyable holder, the long-click is left unconsumed. In
                // every other case the selection controller decides, highlighting in a dark colour
                // for own messages and in blue for received ones.
                if (!isSelectable && isCopyable()) {
                    interruptToHandleUp = false;
                } else {
                    int highColor;

                    if (ChatUtil.isSelfMessage(message)) {
                        // 发出去的消息，气泡是深色的
                        highColor = AppContext2.getColor(R.color.text_select_bg_dark);
                    } else {
                        // 接收到的消息，气泡是浅色的
                        highColor = AppContext2.getColor(R.color.ui_common_blue3_color);
                    }

                    interruptToHandleUp = TextSelectionController.getInstance()
                            .showSelection(textViewCopy, message, highColor);
                }

                return interruptToHandleUp;
            }
        };

        textViewCopy.setOnLongClickListener(clickListener);
        targetView.setOnLongClickListener(clickListener);

        if (touchListener == null) {
            GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                // Opens ExpandMsgActivity with the message and the text currently shown, with no
                // transition animation; returning true consumes the double-tap.
                public boolean onDoubleTap(MotionEvent event) {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_text_msg_double_click");
                    Intent sandeHIntent = new Intent();
                    sandeHIntent.setClass(hostActivity, ExpandMsgActivity.class);
                    sandeHIntent.putExtra("message", message);
                    Bundle extras = new Bundle();    //创建Bundle对象
                    extras.putString("expand_content", textViewCopy.getText().toString());    //装入数据
                    sandeHIntent.putExtras(extras);    //把Bundle塞入Intent里面
                    hostActivity.startActivity(sandeHIntent);
                    hostActivity.overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
                    return true;
                }
            };

            final GestureDetector gestureDetector = new GestureDetector(activity, gestureListener);

            touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // DOWN shows the pressed bubble and UP or CANCEL restores the normal one, both
                    // skipped in reply mode; every event still goes to the gesture detector.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!isReplyMode) {
                            canMarkRead();
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                        if (!isReplyMode) {
                            openReadList();
                        }
                    }

                    return gestureDetector.onTouchEvent(motionEvent);
                }
            };
        }

        targetView.setOnTouchListener(touchListener);
        textViewCopy.setOnTouchListener(touchListener);

        //绑定翻译点击事件
        contentSpanner.setTouchListener(touchListener);
    }

    /**
     * 显示翻译相关，但是默认不支持
     *
     * @param messsageId
     */
    protected void showTextWithTranslation(Activity activity, long messsageId, String content, String translatedText) {
        applyText(content);
    }

    /**
     * Empty or null text leaves contentText, its tag and its handlers as they were. Otherwise the
     * text is stored as the tag, rendered with spans and made link-clickable.
     */
    protected void applyText(String replacedContent) {
        if (!TextUtils.isEmpty(replacedContent)) {
            contentText.setTag(replacedContent);
            MessageSpanUtils.renderMessageText(hostActivity, message, contentText, replacedContent, getTextFontSize(), getSpanFlags());
            contentText.setMovementMethod(SpanLinkMovementMethod.getInstance());
            setupLongPressAndGesture(contentText, hostActivity);
        }
    }

    /**
     * 回复大字体对应
     */
    private float getTextFontSize() {
        // Reply mode uses 48 whatever the measured textSize is.
        return this.isReplyMode ? 48.0F : this.textSize;
    }

    /**
     * 获取高亮标签位标识
     *
     * @return flag
     */
    private int getSpanFlags() {
        // The base flags are 5. When the subclass returns true from getImageView and the span
        // switch is on, bit 2 is added, giving 7.
        int flags = 5;
        if (this.getImageView() && this.isSpanEnabled) {
            flags |= 2;
        }

        return flags;
    }

    /**
     * 是否需要显示高亮图标
     *
     * @return boolean
     */
    protected boolean getImageView() {
        // Subclasses return true to allow the extra span flag bit.
        return false;
    }

    protected void openReadList() {
        // Puts back the background captured in bindView; subclasses override this to set their own
        // normal bubble.
        ViewCompat.setBackground(this.rootView, defaultBackground);
    }

    private void clearContentBackground() {
        if (containerLayout != null) {
            ViewCompat.setBackground(this.containerLayout, null);
        }
    }

    @Override
    public void bindContent(final Activity activity, final Message message, int position) {
        // Reply mode is decided first because the padding, font size and @ handling in
        // showTextContent depend on it.
        isReplyMode = this.isCustomLayoutEnabled(message);

        //绑定文字内容
        showTextContent(activity, message);

        //绑定业务相关内容
        bindExtraContent(activity, message, position);

        //绑定稍后提醒的内容
        ChatLaterRemindHelper.bindRemindIcon(activity, message, remindView);

        int state = ServiceGroupPresenter.getMessageState(message);

        // A ViewStub inflates only once, and a non-null svrLayout stops later lookups. A state of
        // 0 or less never inflates it, yet bindServiceGroupViews is still called with whatever
        // views exist.
        if (svrLayout == null && state > 0) {
            ViewStub svrStub = (ViewStub) itemRootView.findViewById(R.id.stub_svr_layout);

            if (svrStub != null) {
                svrLayout = svrStub.inflate();
                bindSvrButtons();
            }
        }

        ServiceGroupUtils.bindServiceGroupViews(itemRootView, message, state, svrLayout,
                checkAnswerView, feedbackView, createTicketView);

        isConversationAllowed(message);
    }

    private void isConversationAllowed(final Message message) {
        // The button shows only when the memory cache holds the string "true" under this key.
        // Otherwise it is hidden and its listener is cleared, so a reused row never resends an
        // earlier message.
        String cached = message.getMemoryCache("key_duplicate_message_tag");
        boolean isExpired = TextUtils.equals(cached, String.valueOf(true));

        if (isExpired) {
            ImLogger.logDuplicateMessage("show add one view, mid=", String.valueOf(message.messageId()));
            ArtifactLocator.getStatistics().exposureManual("Chat_Detail", "im_chat_me2_show", null);

            duplicateButton.setVisibility(View.VISIBLE);
            duplicateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.track(view);
                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("im_chat_me2_show");
                    ImLogger.logDuplicateMessage("click add one view, mid=", String.valueOf(message.messageId()));

                    MessageContent.TextContent content = (MessageContent.TextContent) message.messageContent();

                    // A tap sends the same plain text with the same atOpenIds to the message's
                    // conversation again.
                    ChatMessageSender sender = new ChatMessageSender(message.conversation());
                    sender.sendTextPlain(content.text(), message.atOpenIds());
                }
            });
        } else {
            duplicateButton.setVisibility(View.GONE);
            duplicateButton.setOnClickListener(null);
        }
    }

    private boolean isCustomLayoutEnabled(Message message) {
        return isCustomLayout && EmotionTabHelper.isEmotionOnlyMessage(message);
    }

    protected boolean isCopyable() {
        return false;
    }

    /**
     * Shows the pressed bubble; called on touch down and on long-press.
     */
    protected abstract void canMarkRead();

    /**
     * Used in bindView as the link colour for the content and translation text views.
     */
    protected abstract int getHighlightColor();

    /**
     * Called from bindView once the shared views are looked up.
     */
    public abstract void findViews(View holderView);

    /**
     * Called from bindContent after the text has been rendered.
     */
    public abstract void bindExtraContent(Activity activity, Message message, int position);
}
