/*
 * Defines the calendar module's outward interface as a concrete class in which each method has a
 * default. Navigation and lifecycle hooks do nothing, and boolean queries return false except the
 * deprecated isCalendarV2, which returns true. Lookups return 0 or null, and each method taking a
 * Callback reports failure at once through onException with two empty strings, skipping a null
 * callback. Callers get an instance through getInterfaceImpl, which asks InterfaceFactory to
 * create one for this class, so the object that call returns decides which behavior runs.
 */
package com.alibaba.android.calendar.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.ding.base.objects.idl.DingEventsWrapperModel;
import com.alibaba.wukong.Callback;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.ShareOwnerChangeListener;

/**
 * 日历模块的外部接口
 */
public class CalendarInterface extends ComponentBase {

    public static final String ACTION_DING_TAB_SWITCH = "action_ding_tab_switch";
    public static final String PREF_KEY_DING_TAB_SHOW_CALENDAR = "ding_tab_show_calendar";

    /** 通过工厂方法生成接口对象*/
    public static CalendarInterface getInterfaceImpl() {
        // The result is whatever createInstance produces for CalendarInterface.class, so callers'
        // behavior depends on the factory rather than on the defaults below.
        return InterfaceFactory.getInstance().createInstance(CalendarInterface.class);
    }

    public CalendarInterface(){}
    public CalendarInterface(boolean isMock) {
        // Passes the mock flag up to ComponentBase; the no-argument constructor relies on
        // ComponentBase's default instead.
        super(isMock);
    }

    /**
     * init & sync
     */
    public void initSyncHandler() {}

    // --------------------------
    // 导航相关外部接口
    // --------------------------

    public void nav2CalendarPage(Activity activity ) {}

    /**
     * {@link #nav2CreateCalendarPage(Activity, DingCreateInfo)}
     */
    @Deprecated
    public void nav2CreateCalendarPage(Activity activity, Bundle bundle) {}

    /**
     * {@link #nav2CreateCalendarPage(Activity, DingCreateInfo)}
     */
    @Deprecated
    public void nav2CreateCalendarPage(Activity context, DingCreateInfo info, Bundle bundle) {}

    /**
     * 跳转创建页面
     *
     * @param activity activity对象，内部完成跳转
     * @param info 创建日程模型
     */
    public void nav2CreateCalendarPage(Activity activity, DingCreateInfo info) {}

    /**
     * {@link #nav2EditCalendarpage(Activity, DingCreateInfo)}
     */
    @Deprecated
    public void nav2EditCalendarpage(Activity activity, Bundle bundle) {}

    /**
     * 跳转编辑页面
     *
     * @param activity activity对象，内部完成跳转
     * @param info 创建日程模型
     */
    public void nav2EditCalendarpage(Activity activity, DingCreateInfo info) {}

    /**
     * 处理{@link DingEventsWrapperModel}中和日历相关的数据
     */
    public void dealWithEventsWrapperModel(DingEventsWrapperModel wrapperModel) {}

    /**
     * 根据提醒的分钟数返回文字描述的资源id
     * @param minutes 提醒提前的分钟数
     * @return 文字描述的资源id
     */
    public int getRemindTimeDesIdByValue(long minutes){
        // Default gives 0 for every minute count; the minute-to-label pairs themselves live in
        // CalendarConst's enums through getDescId.
        return 0;
    }

    @Deprecated
    public boolean isCalendarV2(){
        // The only boolean query whose default is true.
        return true;
    }

    /**
     * 创建日历actionbar
     * @param activity {@link Context}
     * @return {@link View}
     */
    public View createCalendarActionbar(Context activity){
        // Default supplies no action bar, so callers must handle null.
        return null;
    }

    /**
     * 获取日历fragment
     * @return 日历fragment
     */
    public CalendarFragment getCalendarFragment(){
        // Default supplies no fragment, so callers must check for null before use.
        return null;
    }

    /**
     * 跳转日历设置页面
     */
    public void nav2CalendarSettingActivity(Activity activity){}

    /**
     * 应用进入前台
     */
    public void onEnterForeground() {
    }

    /**
     * 应用退到后台
     */
    public void onEnterBackground() {
    }

    /**
     * 启动日程闹铃
     */
    public void startScheduleAlarm(){}

    /**
     * 停止日程闹铃
     */
    public void stopScheduleAlarm(){}


    /**
     * 跳转创建日程主页
     *
     * {@link #nav2CreateScheduleEventPage(Activity, ScheduleCreateModel)}
     */
    public void nav2CreateScheduleEventPage(Activity activity){ }

    /**
     * 跳转创建日程主页
     *
     * @param activity Activity对象，内部完成跳转
     * @param model 创建日程模型
     */
    public void nav2CreateScheduleEventPage(Activity activity, ScheduleCreateModel model){ }

    /**
     * 创建日程事件
     *
     * @param model 日程事件内容
     * @param callback 回调{@link Callback}
     */
    public void createScheduleEvent(ScheduleCreateModel model, Callback<Long> callback){
        if(callback != null){
            // Default fails at once: a non-null callback gets onException with two empty strings
            // and nothing else, and a null callback turns the call into a no-op.
            callback.onException("","");
        }
    }

    /**
     * 编辑日程
     *
     * @param calendarId 某个日程的唯一标识
     * @param model 日程编辑模型
     * @param callback 回调{@link Callback}
     */
    public void modifyScheduleEvent(long calendarId, long scheduleId, ScheduleCreateModel model, Callback<Void> callback) {
        if(callback != null){
            // Same immediate failure as createScheduleEvent; calendarId, scheduleId and model are
            // ignored.
            callback.onException("","");
        }
    }

    /**
     * 跳转发起日程共享主页
     *
     * @param activity Activity对象，内部完成跳转
     * @param shareUid 用户uid
     */
    public void nav2ShareScheduleEventPage(Activity activity, long shareUid){}

    /**
     * 跳转日程详情
     * @param activity Activity对象，内部完成跳转
     * @param calendarId 日程事件Id
     * @param eventKey 事件key	(folderId)
     */
    public void nav2ScheduleDetail(Activity activity, long calendarId, String eventKey, long recurInfo){}

    @Deprecated
    public void nav2ScheduleDetail(Activity activity, long calendarId, long calendarCreaterId){}

    @Deprecated
    public boolean canMessage2Remind(){
        return false;
    }

    @Deprecated
    public void cancelScheduleEvent(long calendarId, Callback<Void> callback){
        if(callback != null) {
            // Reports failure immediately, like the other callback defaults.
            callback.onException("", "");
        }
    }

    /**
     * 获取当前共享身份
     */
    public void getCurrentCalendarShareOwner(Callback<Object> callback) {
        if(callback != null) {
            // No share owner is ever produced by default; the callback only receives onException.
            callback.onException("", "");
        }
    }

    /**
     * 监听日程配置共享人信息的变化
     */
    public void addCalendarShareOwnerChangeListener(ShareOwnerChangeListener shareOwnerChangeListener){}

    public void onUserLogout() {
    }

    public void onUserLogin() {
    }

    /**
     * 是否灰度支持新建重复性会议的gray开关
     */
    @Deprecated
    public boolean isNewRepeatMeetingOn() {
        return false;
    }

    public void isShowUserProfileCalendarShare(long targetUserId, Callback<Boolean> callback) {
        if (callback != null) {
            // targetUserId is ignored; the callback gets onException with two empty strings.
            callback.onException("", "");
        }
    }

    /**
     * 我是否开启了阿里邮箱设置
     */
    public boolean isSettingAliMailOpen() {
        return false;
    }

    /**
     * 我是否同意了阿里邮箱授权
     */
    public void isAliMailLoginSuccess(Callback<Boolean> callback) {
        if(callback != null) {
            // Default never reports a login result, only the failure callback.
            callback.onException("", "");
        }
    }

    /**
     * 查看自己的阿里邮箱中的会议与日程
     */
    public boolean isAlibabaUserReadAliMailFolderEnable() {
        return false;
    }

    /**
     * 跳转重复规则解析页面
     */
    public void nav2CalendarRecurRuleParsePage(Activity activity) { }

    /**
     * 跳转发起签到页面
     */
    public void nav2SenderCheckInPage(Activity activity, String beginTime, String endTime, String zoneId) { }

    /**
     * 跳转扫码签到页面
     * @param url 二维码内容
     */
    public void nav2ReceiverCheckInPage(Activity activity, String url) { }

    /**
     * 是否使用新日历框架
     * @return true: 新,  false: 旧
     */
    public boolean useNewCalendarArchitecture()
    {
        // Default selects the old architecture, per the documented meaning of false.
        return false;
    }

    /**
     * 生成日历的cardView
     */
    public BaseCalendarCardView generateCalendarCardView(Activity ctx)
    {
        // Default produces no card view and returns null.
        return null;
    }

    /**
     * 设置新ding的监听
     */
    public void setNewDingNotificationListener(DingInterface.NewDingNotificationListener listener) {}

    public void removeNewDingNotificationListener() {}

    /**
     * 是否支持公共日历
     */
    public boolean supportPublicCalendar() {
        // Default reports no public calendar support.
        return false;
    }
}
