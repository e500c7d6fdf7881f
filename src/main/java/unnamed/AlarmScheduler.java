/*
 * Schedules exact wake-up alarms that start AlarmService with a caller-chosen action and a Bundle
 * of extras, and also sets repeating alarms for a caller-supplied PendingIntent. From Android M
 * on, both methods look up AlarmManager's non-public setImpl by reflection, with a parameter list
 * that differs between M and N, and call it with flag 4. Below M, or if any reflective step
 * throws, they fall back to the public setExact or setRepeating with RTC_WAKEUP. A main-looper
 * Handler keeps a self-renewing timer: each message it handles is replaced by a copy of its
 * AlarmParams, delayed by that many hours.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.WorkSource;

import com.obvivex.emmsdk.service.AlarmService;

import java.lang.reflect.Method;

public class AlarmScheduler {
    private static final String tag = AlarmScheduler.class.getName();
    // Re-posts the received message with a copy of its parameters, delayed by the given number of hours
    private static Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // A message whose obj is null or not an AlarmParams throws here and is only
                // printed, so that message is dropped and not re-posted.
                try {
					AlarmParams alarmParams = (AlarmParams) msg.obj;
					// Clears any other pending message with the same what, so only the one posted
					// below stays queued for this id.
					AlarmScheduler.handler.removeMessages(msg.what);
			        Message message2 = AlarmScheduler.handler.obtainMessage(msg.what);
			        // A fresh AlarmParams is posted rather than the old one, and repeatCount and
			        // flags are copied unchanged and never checked, so the cycle keeps going at
			        // the same period until something removes the message.
			        AlarmParams alarmParams1 = new AlarmParams((byte) 0);
			        alarmParams1.hours = alarmParams.hours;
			        alarmParams1.repeatCount = alarmParams.repeatCount;
			        alarmParams1.flags = alarmParams.flags;
			        message2.obj = alarmParams1;
			        // The 1L makes the product long, so large hour counts don't overflow int. For
			        // example, hours = 2 gives 2 × 3,600,000 = 7,200,000 ms, and hours = 1000
			        // gives 3,600,000,000 ms, which is past Integer.MAX_VALUE.
			        AlarmScheduler.handler.sendMessageDelayed(message2, 1L * alarmParams1.hours * 3600000L);

				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        };

    /**
     * Mutable holder for the three ints carried in a timer message. Only hours affects the delay.
     */
    static final class AlarmParams {
        private AlarmParams() {
        }

        public int hours;
        public int repeatCount;
        public int flags;
        AlarmParams(byte b) {
            this();
        }
    }

	/**
	 * serverTime is an absolute wall-clock time in milliseconds, since both paths use type 0 or
	 * RTC_WAKEUP. The PendingIntent is keyed by alarmId and the AlarmService intent, and
	 * FLAG_UPDATE_CURRENT swaps in the new extras. Calling again with the same id and action
	 * therefore reuses the same PendingIntent, and AlarmManager replaces the earlier alarm instead
	 * of adding a second one.
	 */
	public static final void scheduleAlarm(Context context, int alarmId, long serverTime, String actionType, Bundle extras) {
        Logger8.log(tag,
                        "id:" + alarmId + ",time:" + serverTime + ",actionType:" + actionType+",extras:"+extras);
        Intent intent = new Intent(context, AlarmService.class);
        intent.setAction(actionType);
        // The whole extras Bundle goes under the single key "violation", so AlarmService has to
        // read it back under that key.
        intent.putExtra("violation",extras);
        PendingIntent sender = PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        //手机闹钟
        try {
                // Calls the hidden setImpl with flag 4 so the alarm also fires in Doze
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On N and later, setImpl also takes an OnAlarmListener, a String and a
                    // Handler. The getDeclaredMethod lookup needs this exact list of parameter
                    // types, or it throws NoSuchMethodException and the catch falls back to
                    // setExact.
                    final Method setImpl = am.getClass().getDeclaredMethod("setImpl", new Class[]{Integer.TYPE, Long.TYPE,
                            Long.TYPE, Long.TYPE, Integer.TYPE, PendingIntent.class,
                            AlarmManager.OnAlarmListener.class, String.class, Handler.class, WorkSource.class,
                            AlarmManager.AlarmClockInfo.class});
                    setImpl.setAccessible(true);
                    //setType = 0， when = serverTime
                    setImpl.invoke(am, 0, serverTime, 0, 0L, 4, sender, null, null, null, null, null);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The M parameter list has no listener, String or Handler, so it takes three
                    // fewer arguments than the N call.
                    final Method setImpl=am.getClass().getDeclaredMethod("setImpl", new Class[]{Integer.TYPE, Long.TYPE,
                            Long.TYPE, Long.TYPE, Integer.TYPE, PendingIntent.class, WorkSource.class,
                            AlarmManager.AlarmClockInfo.class});
                    setImpl.setAccessible(true);
                    //setType = 0， when = serverTime
                    setImpl.invoke(am, 0, serverTime, 0, 0L, 4, sender, null, null);
                } else {
                    am.setExact(AlarmManager.RTC_WAKEUP, serverTime, sender);
                }
        } catch (Exception e) {
            Logger8.log(tag, "[setAlarmSupportDoze] exception:" + e);
            am.setExact(AlarmManager.RTC_WAKEUP, serverTime, sender);
        }
    }

    /**
     * Works like scheduleAlarm, but the caller supplies the AlarmManager and PendingIntent, and
     * interval is passed in the fourth setImpl slot where scheduleAlarm passes 0L. For example,
     * when = now + 60,000 and interval = 900,000 fire after one minute and then every fifteen
     * minutes.
     */
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.M)
    public static void setRepeatingAlarm(AlarmManager am, long when, long interval, PendingIntent pendingIntent) {
        try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final Method setImpl = am.getClass().getDeclaredMethod("setImpl", new Class[]{Integer.TYPE, Long.TYPE,
                        Long.TYPE, Long.TYPE, Integer.TYPE, PendingIntent.class,
                        AlarmManager.OnAlarmListener.class, String.class, Handler.class, WorkSource.class,
                        AlarmManager.AlarmClockInfo.class});
                setImpl.setAccessible(true);
                setImpl.invoke(am, 0, when, 0, interval, 4, pendingIntent, null, null, null, null, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Method setImpl=am.getClass().getDeclaredMethod("setImpl", new Class[]{Integer.TYPE, Long.TYPE,
                        Long.TYPE, Long.TYPE, Integer.TYPE, PendingIntent.class, WorkSource.class,
                        AlarmManager.AlarmClockInfo.class});
                setImpl.setAccessible(true);
                //setType = 0， when = serverTime
                setImpl.invoke(am, 0, when, 0, interval, 4, pendingIntent, null, null);
            } else {
                // Below M, RTC_WAKEUP is used, so when must be wall-clock time. This is the same
                // value setImpl gets as type 0 on the reflective paths.
                am.setRepeating(AlarmManager.RTC_WAKEUP, when, interval, pendingIntent);
            }
        } catch (Exception e) {
            Logger8.log(tag, "[setAlarmRepeatingSupportDoze] exception:" + e);
            am.setRepeating(AlarmManager.RTC_WAKEUP, when, interval, pendingIntent);
        }
    }
}
