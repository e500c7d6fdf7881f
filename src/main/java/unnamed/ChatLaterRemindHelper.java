/*
 * Handles "remind me later" for a chat message by turning it into a calendar schedule event.
 * remindLater and showRemindOptions choose a target time (one, two or three hours ahead, or a
 * picked date) and route to createSchedule or sendScheduleRemind. Both build a ScheduleCreateModel
 * from the message, prefix its content with the sender's alias fetched through fetchUserNick, and
 * then submit a create or modify call to the calendar interface. The message's private extensions
 * carry the state read across calls: schedule_remind_time, calendarId and eventId. bindRemindIcon
 * shows a clock icon on tagged messages whose remind time is still ahead, and its click opens
 * showRemindActionSheet to edit or cancel the event.
 */
package unnamed;

import unnamed.AppResources11.MenuIds;
import unnamed.R.DrawableIds;
import unnamed.R.LayoutIds;
import unnamed.R.ViewIds;
import unnamed.R.StringIds;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.calendar.base.interfaces.ScheduleCreateModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.dialog.SelectDateDialog;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import pl.droidsonroids.gif.GifImageView;

public class ChatLaterRemindHelper {

    /**
     * One-tap remind: the target is always now plus 3,600,000 ms (one hour). A message already
     * tagged as a later-remind with a positive stored remind time has its existing event modified;
     * any other message gets a new event.
     */
    public static void remindLater(final Activity activity, final Conversation conversation, final Message message) {
        // Null input, an activity that is not a DingtalkBaseActivity or one no longer alive ends
        // the call silently.
        if (conversation == null || message == null || activity == null) {
            return;
        }
        if (!(activity instanceof DingtalkBaseActivity)) {
            return;
        }
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }
        // Stays 0 when the tag or the schedule_remind_time extension is missing, which sends the
        // flow to createSchedule.
        long remindTime = 0;
        if (message.privateTag() == DingtalkBaseConsts.PRIVATE_TAG_LATER_REMIND && message.privateExtension("schedule_remind_time") != null) {
            remindTime = NumberParser.parseLong(message.privateExtension("schedule_remind_time"));
        }
        if (remindTime > 0) {
            // isModify is false here, so a successful update shows the plain remind toast and
            // sends the guide message, as a fresh create does.
            sendScheduleRemind(activity, conversation, message, ToastUtils5.currentTimeMillis() + 60 * 60 * 1000, false);
        }else{
            createSchedule(activity, conversation, message, ToastUtils5.currentTimeMillis() + 60 * 60 * 1000);
        }
        // Tracked as soon as the asynchronous request starts, not when it succeeds.
        StatisticsUtils.trackClick("chat_later_click");
    }

    /**
     * Shows a list of remind times; the chosen target is applied to the message's existing event
     * through editRemind.
     */
    public static void showRemindOptions(final Activity activity, final Conversation conversation, final Message message) {
        if (conversation == null || message == null || activity == null) {
            return;
        }
        if (!(activity instanceof DingtalkBaseActivity)) {
            return;
        }
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setTitle(StringIds.dt_im_message_update_remind);
        // The item index maps to a delay from the moment of the click: 0 adds one hour, 1 two
        // hours, 2 three hours, and 3 opens a date picker. For example, index 1 clicked at 10:00
        // gives 12:00. Any other index does nothing.
        builder.setItems(MenuIds.menu_remind_timemillis, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long remindTime = ToastUtils5.currentTimeMillis();
                switch (which) {
                    case 0:
                        remindTime = remindTime + 60 * 60 * 1000;
                        editRemind(activity, conversation, message, remindTime);
                        break;
                    case 1:
                        remindTime = remindTime + 2 * 60 * 60 * 1000;
                        editRemind(activity, conversation, message, remindTime);
                        break;
                    case 2:
                        remindTime = remindTime + 3 * 60 * 60 * 1000;
                        editRemind(activity, conversation, message, remindTime);
                        break;
                    case 3:
                        showDatePicker(activity, CallbackProxy.wrap(new Callback<Long>() {
                            @Override
                            public void onProgress(Long data, int progress) {
                            }

                            @Override
                            public void onSuccess(Long time) {
                                // A null picked time falls back to one hour from now, the same as
                                // the first list item.
                                if (time == null) {
                                    time = new Long(ToastUtils5.currentTimeMillis() + 60 * 60 * 1000);
                                }
                                editRemind(activity, conversation, message, time);
                            }

                            @Override
                            public void onException(String code, String reason) {
                            }
                        }, Callback.class, activity));
                        break;
                }
                builder.getDialog();
            }
        });
        builder.show();
    }

    /**
     * Opens a date-and-time picker that steps in five-minute intervals and starts at the current
     * time. Only a confirmed selection reaches the callback, so cancel or dismiss gives the caller
     * no result. Null arguments return without showing anything.
     */
    private static void showDatePicker(Activity activity, final Callback<Long> callback) {
        if (activity == null || callback == null) {
            return;
        }
        SelectDateDialog selectDateDialog = new SelectDateDialog(activity, SelectDateDialog.INTERVAL.INTERVAL_FIVE);
        selectDateDialog.setCustomRepeatEnabled(false); //不给自定义重复的选项

        selectDateDialog.setLayoutRefresher(new SelectDateDialog.LayoutRefresher() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTimeSelected(long startMilSecond) {
                callback.onSuccess(startMilSecond);
            }

            @Override
            public void onDismiss() {

            }

        });

        selectDateDialog.setSelectedTime(ToastUtils5.currentTimeMillis());
        selectDateDialog.setDatePageEnabled(true); //次选项：日期页
        selectDateDialog.setDayPageEnabled(false); //次选项：一天的页面关闭

        selectDateDialog.show();
    }

    /**
     * Creates a new event starting at startTime, and a null model from fromMessage ends the flow
     * without feedback. Content is prefixed with the sender's alias: alias "dev" and content "see
     * doc" become "dev: see doc". An empty alias or empty content leaves the content unchanged.
     */
    private static void createSchedule(final Activity activity, final Conversation conversation, final Message message, final long startTime) {
        final ScheduleCreateModel scheduleCreateModel = ScheduleCreateModel.fromMessage(conversation, message, startTime);
        if (scheduleCreateModel == null) {
            return;
        }
        fetchUserNick(message.senderId(), CallbackProxy.wrap(new DataListener2<String>() {
            @Override
            public void onDataReceived(String nick) {
                if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(scheduleCreateModel.getScheduleContent())) {
                    scheduleCreateModel.setScheduleContent(TextHelper.concat(nick, ": ",
                            scheduleCreateModel.getScheduleContent()));
                }
                // Also reached when the alias lookup fails, because fetchUserNick reports errors
                // as an empty alias, so the event is still created.
                submitCreateSchedule(activity, conversation, startTime, scheduleCreateModel);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            // fetchUserNick never calls onException on its listener, so this handler has nothing
            // to do.
            @Override
            public void onException(String code, String reason) {

            }
        }, DataListener2.class, activity));

    }

    /**
     * Submits the model as a new calendar event. On success, the returned id, unboxed by
     * NumberParser, goes with startTime into the guide message sent to the conversation. On
     * failure, the error is shown in a toast and logged.
     */
    private static void submitCreateSchedule(final Activity activity, final Conversation conversation, final long startTime, ScheduleCreateModel scheduleCreateModel){
        CalendarInterface.getInterfaceImpl().createScheduleEvent(scheduleCreateModel, CallbackProxy.wrap(new Callback<Long>() {
            @Override
            public void onProgress(Long data, int progress) {

            }

            @Override
            public void onSuccess(Long calendarId) {
                // The toast and guide message come only after a successful create.
                ToastUtils5.showToast(StringIds.dt_im_message_to_remind_tip);
                ChatGuideMessageHelper.getInstance().sendCalendarRemindGuide(conversation, startTime, NumberParser.unbox(calendarId));
                StatisticsUtils.trackClick("chat_later_success");
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
                TraceLogger2.logError("im", null, TextHelper.concat("[CalendarUtil]createRemind failed, ",
                        "code:", code, ", reason:", reason));
            }
        }, Callback.class, activity));
    }

    /**
     * 修改日程提醒
     */
    private static void editRemind(final Activity activity, final Conversation conversation, final Message message, final long remindTime) {
        // isModify true selects the modify toast and skips the guide message on success.
        sendScheduleRemind(activity, conversation, message, remindTime, true);
        StatisticsUtils.trackClick("chat_later_edit_click");
    }

    /**
     * Uses the same alias-prefix step as createSchedule, but updates the event whose ids sit in
     * the message's extensions instead of creating one; isModify only changes what happens after
     * success.
     */
    private static void sendScheduleRemind(final Activity activity, final Conversation conversation, final Message message, final long remindTime, final boolean isModify) {
        final ScheduleCreateModel scheduleCreateModel = ScheduleCreateModel.fromMessage(conversation, message, remindTime);
        if (scheduleCreateModel == null) {
            return;
        }
        fetchUserNick(message.senderId(), CallbackProxy.wrap(new DataListener2<String>() {
            @Override
            public void onDataReceived(String nick) {
                if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(scheduleCreateModel.getScheduleContent())) {
                    scheduleCreateModel.setScheduleContent(TextHelper.concat(nick, ": ",
                            scheduleCreateModel.getScheduleContent()));
                }
                submitModifySchedule(activity, conversation, message, remindTime, isModify, scheduleCreateModel);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {

            }
        }, DataListener2.class, activity));
    }

    /**
     * 提交修改日程
     */
    private static void submitModifySchedule(final Activity activity,final Conversation conversation,final Message message,final long remindTime,
                                             final boolean isModify, ScheduleCreateModel scheduleCreateModel){

        // Both ids are read from the message's private extensions, so this path expects the
        // message to already have a scheduled event.
        final long calendarId = NumberParser.parseLong(message.privateExtension("calendarId"));
        long eventId = NumberParser.parseLong(message.privateExtension("eventId"));
        CalendarInterface.getInterfaceImpl().modifyScheduleEvent(calendarId, eventId, scheduleCreateModel, CallbackProxy.wrap(new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onSuccess(Void data) {
                // The guide message is sent only when isModify is false, and it uses the
                // calendarId read from the message rather than a newly created id.
                ToastUtils5.showToast(isModify ? StringIds.dt_im_message_to_remind_modify_tip : StringIds.dt_im_message_to_remind_tip);
                if (isModify) {
                    StatisticsUtils.trackClick("chat_later_edit_success");
                } else {
                    ChatGuideMessageHelper.getInstance().sendCalendarRemindGuide(conversation, remindTime, calendarId);
                    StatisticsUtils.trackClick("chat_later_success");
                }
            }

            @Override
            public void onException(String code, String reason) {
                // Failure shows the server's code and reason in a toast and logs them with the
                // message id.
                ToastUtils5.showErrorToast(code, reason);
                TraceLogger2.logError("im", null, TextHelper.concat("[CalendarUtil]updateRemind failed, messageId: ", String.valueOf(message.messageId()), ", code:", code, ", reason:", reason));
            }
        }, Callback.class, activity));
    }



    /**
     * Resolves a user's display alias and always reports a String to the listener: whatever
     * getAlias returns for a found profile, or an empty string for a null profile or a failed
     * lookup. Callers therefore continue either way.
     */
    private static void fetchUserNick(long userId, final DataListener2<String> listener) {
        ContactInterface.getInterfaceImpl().getUserProfile(userId, new DataListener2<UserProfileObject>() {

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(UserProfileObject userProfileObject) {
                String alias = "";
                if (userProfileObject != null) {
                    alias = ContactInterface.getInterfaceImpl().getAlias(userProfileObject);
                }
                if (listener != null) {
                    listener.onDataReceived(alias);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onDataReceived("");
                }
                TraceLogger2.logError("im", null, TextHelper.concat("[CalendarUtil]getUserProfileNick failed, userId: ", String.valueOf(userId), ", code:", code, ", reason:", reason));
            }
        });
    }

    /**
     * 编辑，取消的actionsheet
     */
    public static void showRemindActionSheet(final Activity activity, final Conversation conversation, final Message message) {
        // The sheet appears only for messages with a calendarId extension whose parsed value is
        // positive; otherwise there is no event to edit or cancel.
        if (activity == null || conversation == null || message == null || message.privateExtension("calendarId") == null) {
            return;
        }
        final long calendarId = NumberParser.parseLong(message.privateExtension("calendarId"));
        if (calendarId <= 0) {
            return;
        }
        // The inflated layout supplies the title and the modify and cancel rows, and the builder
        // uses it as the dialog's content view.
        View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_message_later_remind, null);
        TextView tvTitle = (TextView) view.findViewById(ViewIds.tv_title);
        String title = buildRemindTitle(activity, message);
        tvTitle.setText(title);
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        view.findViewById(ViewIds.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog();
                // Modify reopens the time list, which updates the existing event through
                // editRemind.
                showRemindOptions(activity, conversation, message);
                StatisticsUtils.trackClick("chat_later_edit_actionsheet_edit");
            }
        });
        view.findViewById(ViewIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.getDialog();
                // Cancel passes the calendarId checked above; the message is used only for the
                // error log.
                cancelRemind(calendarId, message, activity);
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * 取消日程提醒
     */
    private static void cancelRemind(final long calendarId, final Message message, final Activity activity) {
        // Tracked before the request, so it counts attempts rather than successful cancels.
        StatisticsUtils.trackClick("chat_later_cancel");
        CalendarInterface.getInterfaceImpl().cancelScheduleEvent(calendarId, CallbackProxy.wrap(new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onSuccess(Void data) {
                // Only the toast follows a successful cancel; the message's extensions are not
                // changed here.
                ToastUtils5.showToast(StringIds.dt_im_message_to_remind_cancel_tip);
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
                TraceLogger2.logError("im", null, TextHelper.concat("[CalendarUtil]cancelScheduleEvent failed, messageId: ",
                        String.valueOf(message.messageId()), ", calendarId=", String.valueOf(calendarId), ", code:",
                        code, ", reason:", reason));
            }
        }, Callback.class, activity));
    }

    /**
     * Builds the sheet title from the gap between now and schedule_remind_time. Under one hour it
     * shows minutes, or seconds when under a minute. Under three hours it shows hours and minutes.
     * Beyond that it shows the calendar day: today, tomorrow, the day after, or a month-day date.
     */
    private static String buildRemindTitle(Activity activity, Message message) {
        long remindTime = 0;
        if (message.privateExtension("schedule_remind_time") != null) {
            remindTime = NumberParser.parseLong(message.privateExtension("schedule_remind_time"));
        }

        int days = DateFormatUtils.daysBetween(ToastUtils5.currentTimeMillis(), remindTime);
        /**
         * 提醒时间在1小时以内
         * 提醒时间为i小时k分钟的提醒
         * 提醒时间在今天，明天，后天提醒
         */
        String title = "";
        Resources resources = activity.getResources();
        // A remind time already past gives a negative interval and so also takes the first branch.
        long interval = remindTime - ToastUtils5.currentTimeMillis();
        if (interval < 60 * 60 * 1000) {//1小时内
            // Example: an interval of 1,500,000 ms gives 25 minutes. 45,000 ms gives 0 minutes, so
            // the seconds text for 45 is passed into the minute template instead.
            long intervalMinute = interval / (60 * 1000);
            if (intervalMinute == 0) {
                String remindTimeStr = resources.getString(StringIds.dt_ding_second_AT, String.valueOf(interval / 1000));
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_minute, remindTimeStr);
            } else {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_minute, String.valueOf(intervalMinute));
            }
        } else if (interval < 3 * 60 * 60 * 1000) {//3小时内
            // Example: 5,400,000 ms is 90 minutes, hour 1 and minute 30, which uses the
            // hour-minute template. 7,200,000 ms is 120 minutes, hour 2 and minute 0, which uses
            // the hour-only template.
            int intervalMinute = (int) (interval / (60 * 1000));
            int hour = intervalMinute / 60;
            int minute = intervalMinute % 60;

            if (hour == 0 && minute > 0) {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_minute, String.valueOf(minute));
            } else if (hour > 0 && minute == 0) {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_hour, String.valueOf(hour));
            } else {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_hour_minute, String.valueOf(hour), String.valueOf(minute));
            }

        } else {
            // days comes from daysBetween on the two timestamps. A remind three or more days out
            // shows only month and day, without the time.
            if (days == 0) {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_today, DateFormatUtils.formatDateTimeMinuteCached(remindTime));
            } else if (days == 1) {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_tomorrow, DateFormatUtils.formatDateTimeMinuteCached(remindTime));
            } else if (days == 2) {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_acquired, DateFormatUtils.formatDateTimeMinuteCached(remindTime));
            } else {
                title = resources.getString(StringIds.dt_im_remind_later_actionsheet_title_year, DateFormatUtils.formatDateMonthDay(remindTime));
            }
        }
        return title;
    }

    /**
     * Shows the clock icon only for a later-remind message whose stored remind time is still in
     * the future. A missing extension leaves remindTime at 0, so the icon is hidden. Every path
     * sets visibility explicitly, so a reused view is reset on each bind.
     */
    public static void bindRemindIcon(final Activity context, final Message entity, GifImageView remindView) {
        if (context == null || entity == null || remindView == null) {
            return;
        }
        if (entity.privateTag() == DingtalkBaseConsts.PRIVATE_TAG_LATER_REMIND) {
            long remindTime = 0;
            if (entity.privateExtension("schedule_remind_time") != null) {
                remindTime = NumberParser.parseLong(entity.privateExtension("schedule_remind_time"));
            }
            if (remindTime > ToastUtils5.currentTimeMillis()) {
                remindView.setVisibility(View.VISIBLE);
                remindView.setImageResource(DrawableIds.im_ding_remind);
                remindView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecks the message's conversation at click time, because
                        // showRemindActionSheet returns silently on a null conversation.
                        if (context != null && entity != null && entity.conversation() != null) {
                            showRemindActionSheet(context, entity.conversation(), entity);
                            StatisticsUtils.trackClick("chat_later_clock_click");
                        }
                    }
                });
            } else {
                remindView.setVisibility(View.GONE);
            }

        } else {
            remindView.setVisibility(View.GONE);
        }

    }
}
