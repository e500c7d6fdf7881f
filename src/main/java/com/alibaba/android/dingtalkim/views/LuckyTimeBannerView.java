/*
 * A chat banner for a timed red-packet plan. display stores the plan, binds the child views, fills
 * them through updateAll and registers with the hosting ChatMsgBaseActivity's timer. Each
 * onTimerTrigger then re-runs updateTime, and removeFromParent unregisters. updateTime picks one
 * of three states from server time against timePlan: the start time labelled today or tomorrow, a
 * minute and second countdown in the last five minutes, or a grab button with a 30-second closing
 * counter. The reminder button's visibility combines alertEnabled, set through updateAlert, with
 * almostStart, computed by updateTime.
 */
package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;

import java.util.Calendar;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.CalendarProvider;
import unnamed.ControllerCallbacks;
import unnamed.DataListener2;
import unnamed.LuckyTimeSubscriber;
import unnamed.ServerClock;

public class LuckyTimeBannerView extends IMBanner.InnerView  implements ControllerCallbacks.TimerListener,ControllerCallbacks.AlertListener {

    // 发件者头像
    private AvatarImageView avatarView;
    // 发件者名字
    private TextView nameView;
    // 提醒
    private TextView alertView;
    // 开抢时间容器
    private View timeLayout;
    // 时间标题
    private TextView timeTitleText;
    // 小时|分钟
    private TextView minuteText;
    // 小时|分钟单位
    private TextView minuteUnitText;
    // 分钟|秒
    private TextView secondText;
    // 分钟|秒单位
    private TextView secondUnitText;
    // 时间到了，马上抢
    private View pickView;
    // 多少时间就可以抢
    private TextView pickTimeText;
    // 恭喜发财
    private TextView luckyText;

    private View rootView;

    /**
     * Created in initViews with this view as listener and the current plan. Clicks on the alert
     * view toggle the subscription through it.
     */
    private LuckyTimeSubscriber alertHelper;

    /**
     * Holds the last value passed to updateAlert. The click handler subscribes with its opposite,
     * so each click asks for the other state.
     */
    private boolean alertEnabled;

    private LuckyTimeRedPacketsPlanDo planData;

    /**
     * True from three minutes before timePlan onward. updateTime sets it and initView reads it to
     * hide the reminder button.
     */
    private boolean almostStart;

    public LuckyTimeBannerView(Context context) {
        super(context);
    }

    public LuckyTimeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckyTimeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayout() {
        return AppResources11.LayoutIds.lucky_time_banner;
    }

    @Override
    public void display(Object obj) {
        // Any object that is not a plan is ignored entirely: no views are bound and nothing is
        // registered.
        if (obj instanceof LuckyTimeRedPacketsPlanDo){
            planData = (LuckyTimeRedPacketsPlanDo)obj;
            // initViews must come before updateAll, because updateAll returns early while rootView
            // is null and reads alertHelper. The timer registration that follows casts the context
            // to ChatMsgBaseActivity, so the banner must be hosted in one.
            initViews();
            updateAll((LuckyTimeRedPacketsPlanDo)obj);
            ((ChatMsgBaseActivity)getContext()).addTimerListener(this);
        }
    }

    @Override
    public void removeFromParent() {
        ((ChatMsgBaseActivity)getContext()).removeTimerListener(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == alertView) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_luckytime_redenvelope_notice_click");
                // This click does not change alertEnabled itself; the view's state only changes
                // when updateAlert is called.
                alertHelper.subscribe(!alertEnabled);
            } else if (v == pickView) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_luckytime_redenvelope_qiang_click");
                // mListener comes from IMBanner.InnerView. Without a listener, a grab click only
                // records the statistic.
                if (mListener != null) {
                    mListener.onClick(planData);
                }
            }
        }
    };

    private void initViews() {
        rootView = findViewById(AppResources11.ViewIds.lucky_time_banner_root);

        avatarView = (AvatarImageView)rootView.findViewById(AppResources11.ViewIds.avatar);
        nameView = (TextView)rootView.findViewById(AppResources11.ViewIds.name);
        alertView = (TextView)rootView.findViewById(AppResources11.ViewIds.alert);
        alertView.setOnClickListener(clickListener);
        timeLayout = rootView.findViewById(AppResources11.ViewIds.time);
        timeTitleText = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text1);
        minuteText = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text2);
        minuteUnitText = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text3);
        secondText = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text4);
        secondUnitText = (TextView)rootView.findViewById(AppResources11.ViewIds.time_text5);
        pickView = rootView.findViewById(AppResources11.ViewIds.pick);
        pickView.setOnClickListener(clickListener);
        pickTimeText = (TextView)rootView.findViewById(AppResources11.ViewIds.pick_time);
        luckyText = (TextView)rootView.findViewById(AppResources11.ViewIds.lucky_text);

        // Built after display has set planData, so the subscriber receives the plan being shown.
        alertHelper = new LuckyTimeSubscriber(this,planData);
    }

    private void loadSender(LuckyTimeRedPacketsPlanDo entity) {
        // Shows the avatar keyed by the sender id string, with no media id, until the profile
        // arrives. The name is cleared so an earlier sender's name does not remain.
        avatarView.setAvatar(String.valueOf(entity.senderId), null);
        nameView.setText("");

        // 加载发件者头像和昵称
        DataListener2<UserProfileObject> requestProfileListener = ArtifactLocator.newCallback(new DataListener2<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject obj) {
                bindProfile(obj);
            }

            public void bindProfile(UserProfileObject obj) {
                if (obj != null) {
                    avatarView.setAvatar(obj.nick, obj.avatarMediaId);
                    // The shown name is the nickname followed by the localized "sent from" suffix.
                    nameView.setText(obj.nick + getContext().getString(AppResources11.StringIds.dt_red_envelop_view_sendfrom_goodtime));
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

    public void updateTime(LuckyTimeRedPacketsPlanDo planData){
        // Does nothing until initViews has bound the views.
        if (planData == null || rootView == null){
            return;
        }

        long time = ServerClock.currentTime();

        // After start. With timePlan at 12:00:00 and now 12:00:10, deltaTime = 30000 - 10000 =
        // 20000 ms, shown as "20". At 12:00:31 it would be -1000, so it is clamped to 0 and
        // onDismiss is called on each update past the window.
        if (time > planData.timePlan){
            timeLayout.setVisibility(View.GONE);
            pickView.setVisibility(View.VISIBLE);
            // 距离红包消失
            long deltaTime = (long) (30 * DateUtils.SECOND_IN_MILLIS) + planData.timePlan - time;
            if (deltaTime < 0){
                deltaTime = 0;
                // 消失
                if(mListener != null){
                    mListener.onDismiss(this.planData);
                }
            }
            pickTimeText.setText(getContext().getString(AppResources11.StringIds.dt_red_envelop_pick_countdown_close, String.valueOf(deltaTime / DateUtils.SECOND_IN_MILLIS)));
            luckyText.setVisibility(View.VISIBLE);
        } else if (time > planData.timePlan - (5 * DateUtils.MINUTE_IN_MILLIS)){
            // 距离发红包
            timeLayout.setVisibility(View.VISIBLE);
            pickView.setVisibility(View.GONE);
            // Within the last five minutes. With 187500 ms left, minute = 3 and second = 187500 %
            // 60000 / 1000 = 7, shown as "03" and "07". minute is at most 4 here.
            long deltaTime = planData.timePlan - time;
            if (deltaTime < 0){
                deltaTime = 0;
            }
            long minute = deltaTime / DateUtils.MINUTE_IN_MILLIS;
            long second = deltaTime % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS;
            timeTitleText.setText(AppResources11.StringIds.dt_red_envelop_ready_remind);
            minuteText.setBackgroundResource(AppResources11.DrawableIds.lucky_time_banner_time_bg);
            minuteText.setText(minute < 10 ? ("0" + String.valueOf(minute)) : String.valueOf(minute));
            minuteUnitText.setText(AppResources11.StringIds.dt_red_envelop_first_time_unit_minute);
            secondText.setBackgroundResource(AppResources11.DrawableIds.lucky_time_banner_time_bg);
            secondText.setText(second < 10 ? ("0" + String.valueOf(second)) : String.valueOf(second));
            secondUnitText.setText(AppResources11.StringIds.dt_red_envelop_remind_pick_second);

            luckyText.setVisibility(View.VISIBLE);
        } else {
            // 显示开抢的时间点（今天/明天）
            timeLayout.setVisibility(View.VISIBLE);
            pickView.setVisibility(View.GONE);

            // More than five minutes ahead. The hour and minute of timePlan go into the minute and
            // second slots with no background. The today/tomorrow choice compares clock times
            // only, as HHMM numbers. Now 23:50 (2350) against a plan at 08:00 (800) shows
            // tomorrow; now 08:00 against 09:30 shows today.
            Calendar calendar = CalendarProvider.getCalendar();
            calendar.setTimeInMillis(time);
            int h1 = calendar.get(Calendar.HOUR_OF_DAY);
            int m1 = calendar.get(Calendar.MINUTE);
            calendar.setTimeInMillis(planData.timePlan);
            int h2 = calendar.get(Calendar.HOUR_OF_DAY);
            int m2 = calendar.get(Calendar.MINUTE);

            if (h1 * 100 + m1 <= h2 * 100 + m2){
                timeTitleText.setText(AppResources11.StringIds.dt_red_envelop_today);
            } else {
                timeTitleText.setText(AppResources11.StringIds.dt_red_envelop_tomorrow);
            }
            minuteText.setBackgroundDrawable(null);
            // Hour and minute are not zero-padded, so 9:05 shows as "9" and "5".
            minuteText.setText(String.valueOf(h2));
            minuteUnitText.setText(AppResources11.StringIds.dt_red_envelop_first_time_unit_hour);
            secondText.setBackgroundDrawable(null);
            secondText.setText(String.valueOf(m2));
            secondUnitText.setText(AppResources11.StringIds.dt_red_envelop_remind_space_pick);

            luckyText.setVisibility(View.VISIBLE);
        }

        almostStart = time > planData.timePlan - (3 * DateUtils.MINUTE_IN_MILLIS);

        // Re-evaluates the reminder on every tick, so it hides once three minutes remain.
        initView();
    }

    @Override
    public void onTimerTrigger() {
        updateTime(planData);
    }

    public void updateAll(LuckyTimeRedPacketsPlanDo planData){
        if (planData == null || rootView == null){
            return;
        }
        loadSender(planData);
        // Reads the current subscription state before updateTime, so initView sees both flags.
        updateAlert(alertHelper.isAlertSet());
        updateTime(planData);
        // An empty congrats clears the text instead of keeping an earlier plan's message.
        if (!TextUtils.isEmpty(planData.congrats)) {
            luckyText.setText(planData.congrats);
        } else {
            luckyText.setText("");
        }
    }

    private void initView(){
        // The reminder shows only when the user is not subscribed and start is more than three
        // minutes away.
        if (almostStart || alertEnabled){
            alertView.setVisibility(View.GONE);
        } else {
            alertView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateAlert(boolean isSet) {
        alertEnabled = isSet;
        initView();
    }
}
