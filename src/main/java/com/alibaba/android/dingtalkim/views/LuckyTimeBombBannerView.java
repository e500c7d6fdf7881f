/*
 * A banner for a red-packet bomb plan with the same lifecycle as the lucky-time banner. display
 * binds the views, fills them through updateAll and registers with the ChatMsgBaseActivity timer,
 * so onTimerTrigger re-runs updateTime; removeFromParent unregisters. updateTime chooses among
 * three states: a still period more than two minutes before timePlan, a countdown in the last two
 * minutes, or a tap-to-open button with a 30-second closing counter after timePlan. The countdown
 * shows minutes and seconds from 60 s up, and an enlarged, coloured seconds figure below that. The
 * sender profile loads asynchronously and is checked against the sender id kept in a view tag.
 */
package com.alibaba.android.dingtalkim.views;

import unnamed.FormatStringUtils;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ControllerCallbacks;
import unnamed.DataListener2;
import unnamed.NumberParser;
import unnamed.ServerClock;

public class LuckyTimeBombBannerView extends IMBanner.InnerView implements ControllerCallbacks.TimerListener,ControllerCallbacks.AlertListener {
    private View rootView;
    // 发件者头像
    private AvatarImageView avatarView;
    // 发件者名字提示：XXX 给你发了一个
    private TextView fromTipsText;
    // 静止时间
    private TextView howLongText;

    // 时间容器：x分y秒后点开炸弹
    private ViewGroup minuteLayout;
    /**
     * All five are bound, but updateTime writes only timeText2 (minutes) and timeText4 (seconds).
     */
    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;
    private TextView timeText4;
    private TextView timeText5;

    // 马上点开
    private ViewGroup pickBombLayout;
    private TextView pickDismissText;

    // 红包炸弹提示
    private TextView bombTipsText;

    /**
     * Set in display, read on each timer tick, and passed to the listener on click and on dismiss.
     */
    private LuckyTimeRedPacketsPlanDo bombPlanData;

    public LuckyTimeBombBannerView(Context context) {
        super(context);
    }

    public LuckyTimeBombBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckyTimeBombBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayout() {
        return AppResources11.LayoutIds.lucky_time_bomb_banner;
    }

    @Override
    public void display(Object obj) {
        if (obj instanceof LuckyTimeRedPacketsPlanDo){
            bombPlanData = (LuckyTimeRedPacketsPlanDo)obj;
            // Binding must come before updateAll, which returns early while rootView is null.
            initView();
            updateAll((LuckyTimeRedPacketsPlanDo)obj);
            ((ChatMsgBaseActivity)getContext()).addTimerListener(this);
        }
    }

    @Override
    public void removeFromParent() {
        ((ChatMsgBaseActivity)getContext()).removeTimerListener(this);
    }

    private View.OnClickListener pickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only pickBombLayout is registered with this listener. Without mListener a tap does
            // nothing.
            if (v == pickBombLayout) {
                if (mListener!=null){
                    mListener.onClick(bombPlanData);
                }
            }
        }
    };

    private void initView() {
        rootView = findViewById(AppResources11.ViewIds.lucky_time_banner_root);
        avatarView = (AvatarImageView)rootView.findViewById(AppResources11.ViewIds.avatar);
        fromTipsText = (TextView)rootView.findViewById(AppResources11.ViewIds.tv_bomb_from_tips);
        howLongText = (TextView)rootView.findViewById(AppResources11.ViewIds.tv_how_long_to_pick);
        minuteLayout = (ViewGroup)rootView.findViewById(AppResources11.ViewIds.ll_time_with_minute);
        timeText1 = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text1);
        timeText2 = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text2);
        timeText3 = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text3);
        timeText4 = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text4);
        timeText5 = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text5);
        pickBombLayout = (ViewGroup)rootView.findViewById(AppResources11.ViewIds.rl_pick_bomb);
        pickDismissText = (TextView)rootView.findViewById(AppResources11.ViewIds.tv_pick_dismiss_tips);
        pickBombLayout.setOnClickListener(pickClickListener);
        bombTipsText = (TextView)rootView.findViewById(AppResources11.ViewIds.tv_bomb_tips);


    }

    private void loadSender(LuckyTimeRedPacketsPlanDo entity) {
        avatarView.setAvatar(String.valueOf(entity.senderId), null);
        fromTipsText.setText("");
        // The tag records which sender this view expects, so bindProfile ignores a late profile
        // for a different sender.
        fromTipsText.setTag(entity.senderId);
        // 加载发件者头像和昵称
        DataListener2<UserProfileObject> requestProfileListener = ArtifactLocator.newCallback(new DataListener2<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject obj) {
                bindProfile(obj);
            }

            public void bindProfile(UserProfileObject obj) {
                if (obj != null && fromTipsText.getTag() != null
                        && fromTipsText.getTag() instanceof Long) {
                    // Only a Long tag is accepted. It is compared with the profile's uid before
                    // anything is bound.
                    long senderId = NumberParser.toLong((Long)fromTipsText.getTag());
                    if (senderId == obj.uid) {
                        avatarView.setAvatar(obj.nick, obj.avatarMediaId);
                        fromTipsText.setText(FormatStringUtils.getFormattedString(AppResources11.StringIds.dt_bomb_from_user_tips, obj.nick));
                    }
                }

            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String s, String s2) {

            }
        }, DataListener2.class, (Activity) getContext());
        ContactInterface.getInterfaceImpl().getUserProfile(entity.senderId,requestProfileListener);
    }

    public void updateAll(LuckyTimeRedPacketsPlanDo planData){
        if (planData == null || rootView == null){
            return;
        }
        loadSender(planData);
        updateTime(planData);
        // A non-empty messagePlanTip replaces the default bomb tip string.
        if (!TextUtils.isEmpty(planData.messagePlanTip)) {
            bombTipsText.setText(planData.messagePlanTip);
        } else {
            bombTipsText.setText(AppResources11.StringIds.dt_dingtalk_for_red_packet_bomb);
        }
    }



    public void updateTime(LuckyTimeRedPacketsPlanDo planData){
        if (planData == null || rootView == null){
            return;
        }

        long time = ServerClock.currentTime();

        // After timePlan. With the plan at 12:00:00 and now 12:00:05, the text is "(25s)". Past 30
        // s the value is clamped to 0 and onDismiss is called on each update.
        if (time > planData.timePlan){
            //到了点击按钮的区域
            howLongText.setVisibility(View.GONE);
            minuteLayout.setVisibility(View.GONE);
            pickBombLayout.setVisibility(View.VISIBLE);
            // 距离消失
            long deltaTime = (long) (30 * DateUtils.SECOND_IN_MILLIS) + planData.timePlan - time;
            if (deltaTime < 0){
                deltaTime = 0;
                // 消失
                if(mListener != null){
                    mListener.onDismiss(bombPlanData);
                }
            }

            String tips = DDStringBuilderProxy.getDDStringBuilder().append("(").append(String.valueOf(deltaTime / DateUtils.SECOND_IN_MILLIS)).append("s").append(")").toString();
            pickDismissText.setText(tips);
            bombTipsText.setVisibility(View.VISIBLE);

        } else if (time > planData.timePlan - (2 * DateUtils.MINUTE_IN_MILLIS)){
            //没到点击按钮区域，距离到点击按钮区域显示剩余时间
            pickBombLayout.setVisibility(View.GONE);

            // Between two minutes before timePlan and timePlan itself.
            long deltaTime = planData.timePlan - time;
            if (deltaTime < 0){
                deltaTime = 0;
            }
            // Whole seconds, truncated. Because deltaTime is under two minutes, the value is at
            // most 119, so parseInt cannot overflow.
            String sec = String.valueOf(deltaTime / 1000);
            int secondInt = Integer.parseInt(sec);
            // From 60 s up, 95 s splits into minute 1 and remainder 35. Neither part is
            // zero-padded.
            if (secondInt >= 60) {
                howLongText.setVisibility(View.GONE);
                minuteLayout.setVisibility(View.VISIBLE);
                int minute = secondInt / 60;
                int secondRemain = secondInt - minute * 60;
                timeText2.setText(String.valueOf(minute));
                timeText4.setText(String.valueOf(secondRemain));
            } else {
                howLongText.setVisibility(View.VISIBLE);
                minuteLayout.setVisibility(View.GONE);
                // The padded seconds text is put into the formatted string and then found again
                // with indexOf, so the spans cover exactly that range.
                String leftSecond = DDStringBuilderProxy.getDDStringBuilder().append("  ").append(sec).append("  ").toString();
                String dateRangTips = FormatStringUtils.getFormattedString(AppResources11.StringIds.dt_red_packet_bomb_left, leftSecond);
                boolean changeSpanText = false;
                try {
                    if (!TextUtils.isEmpty(dateRangTips)) {
                        int startIndex = dateRangTips.indexOf(leftSecond);
                        // startIndex > 0 rules out both "not found" (-1) and a match at position
                        // 0. In those cases changeSpanText stays false and the plain text is used.
                        if (startIndex > 0) {
                            int color = getResources().getColor(AppResources11.ColorIds.im_boom_time_left_color);
                            int endIndex = startIndex + leftSecond.length();
                            if (endIndex <= dateRangTips.length()) {
                                SpannableString spannableString = new SpannableString(dateRangTips);
                                // The seconds range is drawn at 2.5 times the size in the
                                // countdown colour.
                                RelativeSizeSpan relSizeSpan = new RelativeSizeSpan((float) 2.5);
                                spannableString.setSpan(relSizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColor = new ForegroundColorSpan(color);
                                spannableString.setSpan(foregroundColor, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                howLongText.setText(spannableString);
                                changeSpanText = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the spans falls back to the plain text below.
                    e.printStackTrace();
                }
                if (!changeSpanText){
                    howLongText.setText(dateRangTips);
                }
            }

        } else {
            // 未到静止期，静止两分钟
            howLongText.setVisibility(View.GONE);
            // More than two minutes before timePlan, all countdown parts are hidden and only the
            // bomb tip shows.
            minuteLayout.setVisibility(View.GONE);
            pickBombLayout.setVisibility(View.GONE);
            bombTipsText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTimerTrigger() {
        updateTime(bombPlanData);
    }

    /**
     * Bomb banners have no reminder, so the alert callback is ignored.
     */
    @Override
    public void updateAlert(boolean isSet) {

    }

}
