package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.database.ding.model.DingReadInfo;
import com.alibaba.taurus.im.ding.repository.DingService;
import com.alibaba.wukong.im.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared base for ding chat item holders. bindView looks up the common views once per inflated
 * item. bindMessage rebinds them for each message and keeps exactly one read-info listener
 * registered per holder.
 */
public abstract class BaseMessageViewHolder implements MessagePlugin.MessageRenderer {

    protected View parentView;
    protected View rootView;

    protected Activity activity;
    protected Message message;
    protected TextView chattingTitle;
    protected TextView unreadCountText; //已读未读状态
    protected TextView countDownText; //倒计时: e.g. 1’30”

    protected ChatItemViewHolder.MessageActionListener dingHolder;

    protected long conversationTag;
    private int displayType;

    protected boolean refreshPending = false;

    protected View tipsLayout;
    protected View msgTips;
    protected TextView msgTipsText;
    protected ImageView msgTipsIcon;
    protected ImageView tipsSetting;

    protected TextView msgStatusTip;

    protected ViewGroup bubbleContainer;

    private MessageCountDownManager.CountDownListener countDownListener;

    protected MessagePlugin.ActionListener viewHolderHost;

    private int transparentColor;
    private int cardBgColor;
    private ValueAnimator backgroundAnimator;

    private DingReadInfoListener readInfoListener;

    public BaseMessageViewHolder(int type){
        displayType = type;
    }

    /**
     * Static, so it is shared by every holder. A ding id is added when its ack is sent and removed
     * only on failure. A failed ack can therefore be retried on a later bind, while a successful
     * one is never sent again in this process.
     */
    private static Set<String> dingIdsInFlight = new HashSet<>();

    @CallSuper
    @Override
    public void bindView(Activity context, View viewTreeRoot, MessagePlugin.ActionListener listener) {
        rootView = viewTreeRoot;
        viewHolderHost = listener;

        // The tips block is optional in the layout. When rl_tips is absent, all of its child
        // fields stay null.
        tipsLayout = rootView.findViewById(R.id.rl_tips);
        if(null != tipsLayout) {
            tipsSetting = (ImageView)tipsLayout.findViewById(R.id.tips_setting);
            msgTips = tipsLayout.findViewById(R.id.msg_tips);
            msgTipsText = (TextView)tipsLayout.findViewById(R.id.msg_tips_text);
            msgTipsIcon = (ImageView)tipsLayout.findViewById(R.id.msg_tips_icon);
            msgStatusTip = (TextView)tipsLayout.findViewById(R.id.msg_status_tip);
        }

        chattingTitle = (TextView) rootView.findViewById(R.id.chatting_title);
        unreadCountText = (TextView) rootView.findViewById(R.id.chatting_unreadcount_tv1);
        countDownText = (TextView) rootView.findViewById(R.id.tv_chatting_count_down);

        // Colors are resolved once here, so each bindMessage can build its flash animator without
        // another resource lookup.
        Resources resources = rootView.getResources();
        transparentColor = resources.getColor(android.R.color.transparent);
        cardBgColor = resources.getColor(R.color.im_card_bg_anim_color);
    }

    @CallSuper
    @Override
    public void bindMessage(final Activity context, Message message, int position) {
        this.activity = context;

        setMessage(message);

        // Built but not started here. Each pass takes 500 ms, and repeatCount 3 means 4 passes
        // (2000 ms). With REVERSE it runs transparent→card→transparent→card→transparent.
        // ArgbEvaluator blends the channels instead of interpolating the packed int.
        if(null != bubbleContainer) {
            backgroundAnimator = ObjectAnimator.ofInt(bubbleContainer, "backgroundColor", transparentColor, cardBgColor);
            backgroundAnimator.setDuration(500);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.setRepeatCount(3);
            backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }

        // Runs after setMessage, so subclasses can already read this.message and conversationTag.
        bindContent(context, message, position);

        // unreadCountText is used without a null check, so every readable layout must contain
        // chatting_unreadcount_tv1.
        if(isReadableType()) {
            unreadCountText.setOnClickListener(view -> openReadList());
        }

        refreshReadStatus();

        // Holders are reused across messages. The previous listener is removed first; otherwise
        // each rebind would leave one more listener on the singleton cache.
        if( null != readInfoListener) {
            DingReadInfoCacheManager.getInstance().removeListener(readInfoListener);
        }

        readInfoListener = new DingReadInfoListener() {
            @Override
            public void onReadInfoChanged(List<DingReadInfo> dingReadInfos) {
                // Reads this.message when the callback fires, so after a rebind it checks the
                // current message, not the one bound when the listener was created.
                Map<String,String> msgExt = BaseMessageViewHolder.this.message.privateExtension();
                if(null == msgExt || !"ding".equals(msgExt.get("msgType"))) {
                    return;
                }

                String dingId = msgExt.get("dingId");
                boolean refresh = false;
                for(DingReadInfo item : dingReadInfos) {
                    if(null != item && item.getDingId().equals(dingId) ) {
                        refresh = true;
                        break;
                    }
                }

                if(refresh) {
                    refreshReadStatus();
                }
            }
        };

        DingReadInfoCacheManager.getInstance().addListener(readInfoListener);
    }

    /**
     * Handles ding messages only. Readable types show the read counter. All other types
     * acknowledge the ding as read instead.
     */
    private void refreshReadStatus() {
        Map<String,String> msgExt = message.privateExtension();
        if(null == msgExt || !"ding".equals(msgExt.get("msgType"))) {
            return;
        }

        if( isReadableType() ) {
            unreadCountText.setVisibility(View.VISIBLE);
            String readInfoStr = msgExt.get("readInfo");
            String dingId = msgExt.get("dingId");

            // Cached read info wins over the readInfo JSON in the message extension. With neither,
            // the count stays 0 and the item shows as read.
            int unreadCount = 0;
            DingReadInfo dingReadInfo = DingReadInfoCacheManager.getInstance().getReadInfo(dingId);
            if (null != dingReadInfo) {
                unreadCount = dingReadInfo.getReadInfo().getUnreadCount();
            } else if (!TextUtils.isEmpty(readInfoStr)) {
                JSONObject readInfo = JSON.parseObject(readInfoStr);
                unreadCount = readInfo.getIntValue("unreadCount");
            }

            // In a multi-user conversation only read/unread is shown, without a number. Otherwise
            // the text is either all read or the unread count, e.g. 3.
            if (0 == unreadCount) {
                if (isConversationAllowed(message))
                    unreadCountText.setText(R.string.ding_all_read);
                else
                    unreadCountText.setText(R.string.ding_read);
                unreadCountText.setTextColor(activity.getResources().getColor(R.color.ui_common_content_fg_color_alpha_28));
            } else {

                if (isConversationAllowed(message))
                    unreadCountText.setText(String.format(activity.getString(R.string.ding_partial_read), unreadCount));
                else
                    unreadCountText.setText(R.string.ding_unread);
                unreadCountText.setTextColor(activity.getResources().getColor(R.color.taurus_text_color_blue));
            }

        } else if( canMarkRead()) {
            markDingRead();
        }
    }

    private boolean canMarkRead() {
        return true;
    }

    private boolean isConversationAllowed( Message message)
    {
        String cid = message.conversation().conversationId();
        return !ConversationUtils.isMultiUserCid(cid);
    }

    /**
     * Sends at most one ack per ding id. It is skipped when selfReadStatus is already "read", when
     * the id is empty, or when the id is in dingIdsInFlight.
     */
    protected void markDingRead() {
        final Map<String, String> msgExt = message.privateExtension();
        if (null == msgExt || !"ding".equals(msgExt.get("msgType"))) {
            return;
        }

        final String dingId = msgExt.get("dingId");
        if( TextUtils.isEmpty(dingId))
            return;

        String selfReadStatus = msgExt.get("selfReadStatus");
        if (!TextUtils.equals("read", selfReadStatus) && !dingIdsInFlight.contains(dingId)) {
            dingIdsInFlight.add(dingId);

            ServiceLocator.getService(DingService.class).ackDing(dingId, new ApiCallback<Boolean>() {
                @Override
                public void onFailure(ErrorResult o) {
                    // Removing the id in onError lets a later bind send the ack again.
                    onError(o);
                }

                public void onError(ErrorResult errorResult) {
                    LogUtil.logError("IM", "AbsDingMessageViewHolder", "markRead:" + errorResult.errorCode + "#" + errorResult.errorMsg);
                    dingIdsInFlight.remove(dingId);
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // On success the id is left in dingIdsInFlight, and a DingIdTask is posted for
                    // it.
                    DingIdTask readTask = new DingIdTask(dingId);
                    ServiceLocator.postMessage(readTask);
                }
            });
        }
    }

    private void openReadList() {

        Map<String,String> msgExt = message.privateExtension();
        if(null == msgExt || !"ding".equals(msgExt.get("msgType"))) {
            return;
        }
        String readInfoStr = msgExt.get("readInfo");
        String dingId = msgExt.get("dingId");

        // The list opens only when the message carries readInfo and the conversation is not
        // multi-user.
        if (!TextUtils.isEmpty(readInfoStr)) {
            JSONObject readInfo = JSON.parseObject(readInfoStr);
            int unreadCount = readInfo.getIntValue("unreadCount");
            int readCount = readInfo.getIntValue("readCount");

            if ( isConversationAllowed(message)) {
                Router.getInstance().build("/ding/readUnreadList.html").
                        withString("DingId",dingId).navigation(activity);
            }
        }
    }

    public void setMessage(Message message) {
        this.message = message;
        conversationTag = message.conversation().tag();
    }

    protected abstract void bindContent(Activity context, Message message, int position);

    // 显示已读状态的消息类型
    protected boolean isReadableType()
    {
        // Types listed here show the read counter and never send an ack from refreshReadStatus.
        return displayType == 100004
        || displayType == 1000010
        || displayType == 100002
        || displayType == 100006
        || displayType == 100008;
    }

    /**
     * A null timer leaves the current listener in place. Otherwise, if the timer of the bound
     * message still holds this holder's listener under the activity hash key, that entry is
     * cleared before the new listener is attached.
     */
    public void setCountDownTimer(MessageCountDownManager.CountDownTimer2 timer) {
        if(timer != null) {
            if (null != message) {
                MessageCountDownManager.CountDownTimer2 old = MessageCountDownManager.getInstance().getTimer(message.messageId());
                if(null != old && null != countDownListener && null != old.getListener(activity.hashCode())
                        && old.getListener(activity.hashCode()) == countDownListener){
                    old.addListener(activity.hashCode(),null);
                }
            }

            countDownListener = new MessageCountDownManager.CountDownListener() {
                @Override
                public void onTick(long messageId, long countDown) {
                    // Ticks for another message are ignored, since the view may have been rebound
                    // meanwhile.
                    if (null != countDownText && messageId == message.messageId()) {
                        long tmpCountDown = countDown;
                        // Values at or below 0 show as 1 second. Seconds are not zero-padded: 90 →
                        // 1’30”, 61 → 1’1”, 45 → 45”.
                        if (tmpCountDown <= 0) {
                            tmpCountDown = 1;
                        }

                        long minute = tmpCountDown/60;
                        if (minute > 0) {
                            long second = tmpCountDown % 60;
                            countDownText.setText(TextHelper.concat(String.valueOf(minute),"\u2019",String.valueOf(second),"\u201d"));
                        } else {
                            countDownText.setText(tmpCountDown + "\u201d");
                        }
                    }
                }
            };

            timer.addListener(activity.hashCode(), countDownListener);
        }
    }

    @Override
    public void onViewCreated(View parent) {
        parentView = parent;
    }

}
