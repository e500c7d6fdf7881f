/*
 * Base for one chat message row. inflateViews inflates the subclass layout, fills the optional
 * content stub, looks up the shared row views by id and then hands the root to the subclass
 * through bindViews; bindMessage, run for each message shown, records the activity and message id
 * and prepares the background flash that startHighlight and cancelHighlight drive. The rest
 * handles the time labels, the new-message divider, the count-down text, accessibility text,
 * sliding the hidden time strip, and passing user actions to a MessageActionListener. Any
 * looked-up view may be null when a layout lacks it, so most methods check before touching one.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.DecorationRelativeLayout;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatItemViewHolder {
    // 不消费长按事件的监听器
    protected static final View.OnLongClickListener EMPTY_LONG_CLICK_LISTENER = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * Set only through setMessage; bindMessage records the message id but leaves this field alone.
     */
    protected Message message;

    protected View parentView;

    protected ChatThemeItemObject themeItem;

    /**
     * Stays null when getGmtResId returns -1, which turns showCreatedTime and hideCreatedTime into
     * no-ops.
     */
    private TextView createdTimeView = null;
    public TextView countDownView;
    protected TextView unreadCountView;
    protected View createdTimeOverlay = null;
    /**
     * Inflated by ensureNewMessageStub the first time the divider is shown.
     */
    private View newMessageStubView = null;

    /**
     * Read once, when the holder is constructed.
     */
    protected boolean useNewStyle = ImGrayFeatures.isChatPerformanceV2Enabled();

    protected MessageActionListener actionListener;

    /**
     * Pairs an int kind, such as the KIND constants below, with a free-form payload, delivered
     * through MessageActionListener.onMessageEvent.
     */
    public static class ItemEvent {
        public static int KIND_PRIMARY = 0;
        public static int KIND_SECONDARY = 1;
        public static int KIND_TERTIARY = 2;

        public int kind;
        public Object payload;

        public ItemEvent(int kind, Object payload) {
            this.kind = kind;
            this.payload = payload;
        }
    }

    /**
     * Reports a subject and its selected state back to the row; handed to onMessageToggle,
     * onMessageToggleAction, onLike and onCancelLike.
     */
    public interface ToggleListener {
        public void onToggle(String subject, boolean selected);

        public void onToggleWithFlag(String subject, boolean selected, boolean flag);
    }

    /**
     * 消息事件监听器
     *
     */
    public interface MessageActionListener {
        public void onMessageTap(Message message);

        public void onMessageText(Message message, String text);

        public void onMessageEvent(Message message, ItemEvent event);

        public void onMessageToggle(Message message, ToggleListener listener);

        public void onMessageFlag(Message message, boolean enabled);

        public void onMessageLongPress(Message message);

        /** Likes the message; the listener hears the new state. */
        public void onLike(Message message, ToggleListener listener);

        /** Takes the like back; the listener hears the new state. */
        public void onCancelLike(Message message, ToggleListener listener);

        /** Opens the comments of the message. */
        public void onComment(Message message);

        public void onMessageFlagAction(Message message, boolean enabled);

        public void onMessageToggleAction(Message message, ToggleListener listener);

        public void onMessageDelete(Message message);

        /** Tap on the reply line of a reply message whose quote carries a markdown extension. */
        public void onCommentReplyClick(Message message);

        /** Tap on the reply line of a plain quoted reply. */
        public void onQuoteReplyClick(Message message);

        /** Tap on a received reply whose quote carries a markdown extension. */
        public void onMarkdownClick(Message message);

        /** Tap on a received plain reply. */
        public void onReplyClick(Message message);

        public void onMessageRecall(Message message);

        /** Tap on 're-edit' in the notice of a message the user recalled. */
        public void reeditMessage(Message message);

        public void onViewAction(int viewActionType, Message message, View view);
    }

    public abstract void applyTimeStamp(long time);

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    protected AvatarImageView avatarView;

    protected ViewGroup titleLayout;
    protected TextView titleView;

    protected ImageView signalIcon;

    protected DecorationRelativeLayout avatarDecoration;

    /**
     * 特殊Tips
     */
    protected TextView specialTipsView;
    protected TextView titleSuffixView;
    protected TextView titleSuffixView2;
    protected PersonStatusView statusView;

    /**
     * 消息内容区域的容器（有些情况会动态set backgroundColor）
     */
    protected ViewGroup contentContainer;
    protected View contentView;

    protected View tipsLayout;
    protected View msgTipsView;
    protected TextView msgTipsText;
    protected ImageView msgTipsIcon, tipsSettingIcon;
    protected TextView msgStatusTip;


    protected TextView hiddenTimeView;
    protected CheckBox selectBox;

    protected View itemView;
    protected View rootView;

    protected TextView readStatusView;

    protected Activity activity;

    /**
     * Zero until bindMessage or setMsgId sets it; viewTag likewise starts at -1 until setViewTag.
     */
    private long msgId = 0L;
    private int viewTag = -1;

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The listener this row last attached to a count-down timer, kept so bindTimer can detach it
     * before attaching a new one.
     */
    protected MessageCountDownManager.CountDownListener timerListener;

    public AvatarImageView getAvatarView() {
        return avatarView;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public View getSignalIcon() {
        return signalIcon;
    }

    public DecorationRelativeLayout getAvatarDecoration() {
        return avatarDecoration;
    }

    /**
     * Rebuilt on every bindMessage; startColor and endColor are resolved in inflateViews, so
     * inflateViews must run first.
     */
    private ValueAnimator highlightAnimator;
    private int startColor;
    private int endColor;

    /**
     * Lookups happen in a fixed order: the content stub is inflated first so its views exist,
     * special tips are styled right after specialTipsView is found, and bindViews runs last so a
     * subclass sees every shared field and contentView already set.
     */
    public final View inflateViews(Activity activity, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemView = inflater.inflate(getLayoutResId(), null);

        ViewStub stub = (ViewStub) itemView.findViewById(AppResources11.ViewIds.chatting_content_view_stub);
        // A stub id of 0 means the row has no swappable content, and contentView stays null.
        if (stub != null && getContentStubResId() != 0) {
            stub.setLayoutResource(getContentStubResId());
            contentView = stub.inflate();
        }


        avatarView = ((AvatarImageView) itemView.findViewById(AppResources11.ViewIds.chattting_avatar));
        avatarDecoration = (DecorationRelativeLayout) itemView.findViewById(AppResources11.ViewIds.decoration_for_avatar);

        titleLayout = ((ViewGroup) itemView.findViewById(AppResources11.ViewIds.rl_title));
        titleView = ((TextView) itemView.findViewById(AppResources11.ViewIds.chatting_title));
        specialTipsView = ((TextView) itemView.findViewById(AppResources11.ViewIds.special_tips));
        styleSpecialTips(activity);

        titleSuffixView = ((TextView) itemView.findViewById(AppResources11.ViewIds.title_suffix_tips));
        titleSuffixView2 = ((TextView) itemView.findViewById(AppResources11.ViewIds.title_suffix_tips_2));
        statusView = ((PersonStatusView) itemView.findViewById(AppResources11.ViewIds.user_status_tips));
        signalIcon = (ImageView) itemView.findViewById(AppResources11.ViewIds.dt_signal);

        // A subclass returning -1 from getGmtResId gets no time label or overlay.
        int resId = getGmtResId();
        if (resId != -1) {
            createdTimeView = (TextView) itemView.findViewById(resId);
            createdTimeOverlay = itemView.findViewById(AppResources11.ViewIds.tv_overlay);
        }

        tipsLayout = itemView.findViewById(AppResources11.ViewIds.rl_tips);
        // The tip views are searched only inside rl_tips, so they all stay null when the layout
        // has no such group.
        if (tipsLayout != null) {
            tipsSettingIcon = ((ImageView) tipsLayout.findViewById(AppResources11.ViewIds.tips_setting));

            msgTipsView = tipsLayout.findViewById(AppResources11.ViewIds.msg_tips);
            msgTipsText = ((TextView) tipsLayout.findViewById(AppResources11.ViewIds.msg_tips_text));
            msgTipsIcon = ((ImageView) tipsLayout.findViewById(AppResources11.ViewIds.msg_tips_icon));
            msgStatusTip = ((TextView) tipsLayout.findViewById(AppResources11.ViewIds.msg_status_tip));
        }
        hiddenTimeView = ((TextView) itemView.findViewById(AppResources11.ViewIds.chatting_item_hidden_time));

        contentContainer = (ViewGroup) itemView.findViewById(AppResources11.ViewIds.chatting_content_view_container);
        selectBox = ((CheckBox) itemView.findViewById(AppResources11.ViewIds.chatting_item_hidden_select));

        rootView = itemView;
        countDownView = (TextView) itemView.findViewById(AppResources11.ViewIds.tv_chatting_count_down);
        readStatusView = (TextView) itemView.findViewById(AppResources11.ViewIds.tv_at_read_status);
        unreadCountView = (TextView) itemView.findViewById(AppResources11.ViewIds.chatting_unreadcount_tv1);

        Resources resources = itemView.getResources();
        // Transparent and the highlight colour: the two ends of the flash built in bindMessage.
        startColor = resources.getColor(android.R.color.transparent);
        endColor = resources.getColor(AppResources11.ColorIds.im_card_bg_anim_color);

        bindViews(activity, itemView);
        return itemView;

    }

    /**
     * Puts an icon-font glyph from a string resource, in the warning text colour at 9dp, left of
     * the tip text with a 6dp gap, and sets the left padding to 8dp while keeping the other three
     * paddings.
     */
    private void styleSpecialTips(Context context) {
        if (specialTipsView != null) {
            String tips = context.getString(AppResources11.StringIds.icon_star_fill);
            int textColor = context.getResources().getColor(AppResources11.ColorIds.ui_common_warming_text_color);

            IconFontDrawable3 drawable = new IconFontDrawable3(tips, textColor);
            drawable.setTextSize((float)ToastUtils5.dpToPx(context, 9.0f));
            specialTipsView.setCompoundDrawables(drawable, null, null, null);
            specialTipsView.setPadding(ToastUtils5.dpToPx(context, 8.0f), specialTipsView.getPaddingTop(), specialTipsView.getPaddingRight(), specialTipsView.getPaddingBottom());
            specialTipsView.setCompoundDrawablePadding(ToastUtils5.dpToPx(context, 6.0f));
        }
    }


    /**
     * INVISIBLE keeps the label's space in the layout, unlike the GONE used by showCreatedTime.
     */
    public void hideCreatedTime(){
        TextView gmtCreated = getCreatedTimeView();
        if(gmtCreated != null) {
            gmtCreated.setVisibility(View.INVISIBLE);
        }
    }

    public void bindMessage(final Activity activity, long ownerId, Message _message,
                            int currentPosition) {
        this.activity = activity;
        if(contentContainer != null) {
            // A running flash is cancelled and the background reset before the animator is
            // replaced; otherwise the old animator would keep changing the container's colour
            // after this row shows another message.
            if (highlightAnimator != null && highlightAnimator.isStarted()) {
                highlightAnimator.cancel();
                contentContainer.setBackgroundColor(startColor);
            }
            highlightAnimator = ObjectAnimator.ofInt(contentContainer, "backgroundColor", startColor, endColor);
            highlightAnimator.setDuration(500);
            // ArgbEvaluator blends each colour channel; without it ofInt would step through the
            // packed int values and show unrelated colours.
            highlightAnimator.setEvaluator(new ArgbEvaluator());

            // Three repeats in REVERSE mode make four 500 ms passes, transparent to highlight,
            // back, forward and back, so the flash ends transparent after 2 seconds. It only
            // starts when startHighlight is called.
            highlightAnimator.setRepeatCount(3);
            highlightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }

        // Reads the id from _message, so a null message fails here.
        setMsgId(_message.messageId());
    }

    public void setOrgId(long orgId) {
    }

    public void setOrgName(String orgname) {
    }

    public void setShowOnlyRealName(boolean showRealNameOnly) {
    }

    /**
     * 高亮标示
     */
    @Deprecated
    public void setHighlighted(boolean value) {
        highlighted = value;
    }
    @Deprecated
    protected boolean highlighted;


    public abstract void applyStyle(int style);

    public void setMessage(Message msg) {
        this.message = msg;
    }

    public Message getMessage(){
        return message;
    }

    protected abstract boolean isSelectable();

    protected abstract int getLayoutResId();

    /**
     * 消息的实际内容分可替换stub
     * @return
     */
    protected abstract int getContentStubResId();

    protected abstract void bindViews(Activity activity, View root);

    /**
     * Does nothing for a null timer. Otherwise, if the current message has a timer whose listener
     * for this activity is the one this row attached earlier, that slot is cleared with null, so a
     * recycled row no longer hears another message's ticks; then a new listener is attached to the
     * given timer under the activity's hash code. activity must already be set by bindMessage.
     */
    public void bindTimer(MessageCountDownManager.CountDownTimer2 timer) {
        if (timer != null) {
            if (message != null) {
                MessageCountDownManager.CountDownTimer2 timer2 = MessageCountDownManager.getInstance().getTimer(message.messageId());

                if (timer2 != null && timerListener != null) {
                    if (timer2.getListener(activity.hashCode()) != null && timer2.getListener(activity.hashCode()) == timerListener) {
                        timer2.addListener(activity.hashCode(), null);
                    }
                }
            }
            timerListener = new MessageCountDownManager.CountDownListener() {
                @Override
                public void onTick(long messageId, long time) {
                    // 检查消息是否一致，否则视为无效通知
                    if (countDownView != null && messageId == message.messageId()) {
                        // A zero or negative value is shown as 1.
                        if (time <= 0) {
                            time = 1;
                        }

                        // Values of 60 or more use minute and second marks, seconds not padded:
                        // 125 gives 2’5” while 45 gives 45”.
                        long toMinute = time / 60;
                        if (toMinute > 0) {
                            long toSecond = time % 60;
                            countDownView.setText(TextHelper.concat(String.valueOf(toMinute), "’", String.valueOf(toSecond), "”"));
                        } else {
                            countDownView.setText(time + "”");
                        }
                    }
                }
            };
            timer.addListener(activity.hashCode(), timerListener);
        }
    }

    public String getContentDescription() {
        return "";
    }

    public String getTitleDescription() {
        return "";
    }

    /**
     * 返回view的Text属性
     */
    protected String getTextOf(TextView view) {
        // A null view or null text both give an empty string.
        return view == null ? "" : (view.getText() != null ? view.getText().toString() : "");
    }

    protected String getGmtText() {
        // Gives empty text when the time label is missing or not VISIBLE.
        return createdTimeView != null && createdTimeView.getVisibility() == View.VISIBLE ? getTextOf(createdTimeView) : "";
    }

    /** The text read aloud for this row: its title description unless a card says otherwise. */
    public String getTalkbackText() {
        return getTitleDescription();
    }

    /** A short summary of the row's content; empty unless a card gives one. */
    public String getSummaryText() {
        return "";
    }

    /**
     * 发送者名称
     */
    protected String getSenderName() {

        // isMine is false unless a subclass sets it; own messages use the 'me' string resource
        // instead of the title text.
        if (isMine) {
            return getStringRes(AppResources11.StringIds.me);
        } else if (titleView != null) {
            return getTextOf(titleView);
        }
        return "";
    }

    protected String getStringRes(int resId) {
        // Resources come from the application, so these helpers work even before bindMessage sets
        // activity.
        return DingtalkBase.getInstance().getApplication().getString(resId);
    }

    protected int getColorRes(int resId) {
        return DingtalkBase.getInstance().getApplication().getResources().getColor(resId);
    }

    protected int getDimensionRes(int resId) {
        return DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelSize(resId);
    }

    protected void updateDescriptions() {
        if (itemView != null) {
            // The whole row takes getContentDescription and the content view takes
            // getTitleDescription; both are empty unless a subclass overrides them.
            itemView.setContentDescription(getContentDescription());
        }
        if (contentView != null) {
            contentView.setContentDescription(getTitleDescription());
        }
    }

    public View getContentView(){
        return contentView;
    }

    protected boolean isMine = false;

    private long time = 0L; // 用于记录隐藏区域时间显示
    /**
     * 平移隐藏时间，与消息内容重叠时同时平移消息块
     * @param offset
     */
    public void shiftByOffset(float offset) {
        // Needs the time strip, container and content view. Until layout gives all three a width,
        // chatOffset stays 0 and the content slides back to its rest position.
        if (hiddenTimeView == null || contentContainer == null || contentView == null) { return; }
        hiddenTimeView.setTranslationX(offset);
        float chatOffset = 0.0f;
        if (contentContainer.getWidth() > 0 && contentView.getWidth() > 0 && hiddenTimeView.getWidth() >0) {
            //时间+偏移量如果小于消息内容的右边 则要对消息内容进行补偿
            int[] location = new int[2];
            contentView.getLocationInWindow(location);
            // diff is where the shifted time strip starts inside the container; toRight is the
            // content's right edge with its current shift removed. Example: container 1000, strip
            // 150, offset 0 gives diff 850; content reaching 900 gives chatOffset -50, moving it
            // left 50 px to clear the strip.
            float diff = contentContainer.getWidth() - hiddenTimeView.getWidth() + offset;
            float toRight = location[0] + contentView.getWidth() - contentView.getTranslationX();
            if(diff < toRight){
                chatOffset = diff - toRight;
            }
        }
        int chdrenLength = contentContainer.getChildCount();
        for(int index = 0;index < chdrenLength; index++){
            View child = contentContainer.getChildAt(index);
            // The time strip is moved by offset itself and the selection box stays put, so both
            // are skipped.
            if(child != hiddenTimeView && child != selectBox) {
                child.setTranslationX(chatOffset);
            }
        }
    }

    public void setCreateTime(long time) {
        this.time = time;
    }

    public void refreshCreateTime() {
        // A time of 0 means setCreateTime was never called, so the label keeps its text.
        if (hiddenTimeView != null && time > 0) {
            hiddenTimeView.setText(DateFormatUtils.formatDateTimeMinuteCached(time));
        }
    }

    /**
     * Subclasses return another id or -1; inflateViews reads this once.
     */
    protected int getGmtResId(){
        return AppResources11.ViewIds.chatting_time_tv;
    }

    public TextView getCreatedTimeView() {
        return createdTimeView;
    }

    /**
     * Visible labels get smart date-time text; hidden ones go GONE, and the overlay follows the
     * label. The overlay's tag is set either way.
     */
    public final void showCreatedTime(int currentPosition, boolean isShowCreatedTime, long createdTime) {
        TextView gmtView = getCreatedTimeView();
        if (gmtView != null) {
            if (isShowCreatedTime) {
                gmtView.setVisibility(View.VISIBLE);
                gmtView.setText(DateFormatUtils.formatSmartDateTimePerf(createdTime, true));
                if (createdTimeOverlay != null) {
                    createdTimeOverlay.setVisibility(View.VISIBLE);
                }
            } else {
                gmtView.setVisibility(View.GONE);
                if (createdTimeOverlay != null) {
                    createdTimeOverlay.setVisibility(View.GONE);
                }
            }
            if (createdTimeOverlay != null) {
                createdTimeOverlay.setTag("chatting_time_tv_parent");
            }
        }
    }

    // 新消息起始指示条（显示文字）
    public final void showNewMessageStart(boolean isShowAt) {
        // Asking to hide before the divider was ever shown inflates nothing and leaves it absent.
        ensureNewMessageStub(isShowAt);
        if (newMessageStubView != null) {
            if (isShowAt) {
                newMessageStubView.findViewById(AppResources11.ViewIds.tv_msg_start_text).setVisibility(View.VISIBLE);
                newMessageStubView.setVisibility(View.VISIBLE);
            } else {
                newMessageStubView.setVisibility(View.GONE);
            }
        }
    }

    // 新消息起始指示条（隐藏文字）
    public final void showNewMessageStartWithText(boolean isShow) {
        // Same stub as showNewMessageStart; only the text's visibility differs.
        ensureNewMessageStub(isShow);
        if (newMessageStubView != null) {
            if (isShow) {
                newMessageStubView.findViewById(AppResources11.ViewIds.tv_msg_start_text).setVisibility(View.GONE);
                newMessageStubView.setVisibility(View.VISIBLE);
            } else {
                newMessageStubView.setVisibility(View.GONE);
            }
        }
    }

    public void ensureNewMessageStub(boolean isShow) {
        // A ViewStub can inflate only once and then leaves the tree, so the inflated view is
        // cached and the stub lookup is not repeated.
        if (isShow && newMessageStubView == null) {
            if (itemView != null) {
                ViewStub viewStub = (ViewStub) itemView.findViewById(AppResources11.ViewIds.stub_new_message_start);
                if (viewStub != null) {
                    newMessageStubView = viewStub.inflate();
                }
            }
        }
    }

    /**
     * 设置消息动作监听器
     * @param actionListener
     */
    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getViewTag() {
        return this.viewTag;
    }

    public void setViewTag(int viewTag) {
        this.viewTag = viewTag;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * 开始消息闪烁
     */
    public void startHighlight() {
        // Starts only once bindMessage has built the animator and while the activity is alive.
        if (activity != null && ToastUtils5.isActivityAlive(activity)) {
            if (contentContainer != null && highlightAnimator != null) {
                highlightAnimator.start();
            }
        }
    }

    /**
     * 取消消息闪烁
     */
    public void cancelHighlight() {
        if (activity != null && ToastUtils5.isActivityAlive(activity)) {
            if (contentContainer != null && highlightAnimator != null) {
                if(highlightAnimator.isStarted()) {
                    highlightAnimator.cancel();
                    // Cancel leaves the background at whatever colour the flash had reached, so it
                    // is set back to transparent.
                    contentContainer.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                }
            }
        }
    }

    // 全局ProgressBar
    protected final void showLoading() {
        // Other activity types get no loading indicator; hideLoading follows the same rule.
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).showDefaultLoading();
        }
    }

    protected final void hideLoading() {
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoading();
        }
    }

    public void setThemeItem(ChatThemeItemObject themeItem) {
        this.themeItem = themeItem;
    }

    protected void deleteMessage() {
        if (message != null) {
            // Deletes with a null callback, then, inside ChatMsgActivity, passes a one-item list
            // to its message listener's onRemoved.
            message.delete(null);
            if (activity instanceof ChatMsgActivity) {
                List<Message> msgList = new ArrayList<>(1);
                msgList.add(message);
                ((ChatMsgActivity) activity).getMessageListener().onRemoved(msgList);
            }
        }

    }

}
