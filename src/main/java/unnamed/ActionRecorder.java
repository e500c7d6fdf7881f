package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.fence.FenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The EMM's timed tasks, by name: "onnet" (command poll), "violation_check" (compliance check), "locate"
 * (location report), "setpwd" (password policy check), "geo_fence_detect" (location fences). Type 1 repeats the
 * task at the interval, type 2 runs it once after the interval. Also keeps the prompt state of the password and
 * fence prompts.
 */
public final class ActionRecorder {
    private static final String TAG = "TimerTaskUtil";
    private static final long DEFAULT_INTERVAL = 15 * 60 * 1000L;
    private static final ActionRecorder INSTANCE = new ActionRecorder();
    private static final Map<String, TimerTask> timers = new HashMap<String, TimerTask>();
    private static final Timer timer = new Timer("ActionRecorder", true);
    private static volatile int promptState;

    private ActionRecorder() {
    }

    public static ActionRecorder getInstance() {
        return INSTANCE;
    }

    /** Starts the named task: repeating (type 1) or once (type 2) after its interval; replaces a running one. */
    public void startTimer(Context context, String name, int type) {
        final Context appContext = context.getApplicationContext();
        final String taskName = name;
        long interval = "locate".equals(name) ? LocationConfig.interval * 1000L : DEFAULT_INTERVAL;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runTask(appContext, taskName);
            }
        };
        synchronized (timers) {
            TimerTask old = timers.put(name, task);
            if (old != null) {
                old.cancel();
            }
        }
        if (type == 1) {
            timer.schedule(task, interval, interval);
        } else {
            timer.schedule(task, interval);
        }
        Logger8.info(TAG, "start timer " + name + " type " + type);
    }

    public void stopTimer(Context context, String name) {
        synchronized (timers) {
            TimerTask task = timers.remove(name);
            if (task != null) {
                task.cancel();
            }
        }
    }

    /** Schedules the named task to run once (type 2) or repeatedly (type 1). */
    public void record(Context context, String name, int type) {
        startTimer(context, name, type);
    }

    /** Runs the named task now. */
    public void recordAction(Context context, String name) {
        runTask(context.getApplicationContext(), name);
    }

    public static void stopAllTimers() {
        synchronized (timers) {
            for (TimerTask task : timers.values()) {
                task.cancel();
            }
            timers.clear();
        }
    }

    /** Clears the prompt state. */
    public static void reset() {
        promptState = 0;
    }

    /** Records a prompt state (1: the password is checked). */
    public static void record(int state) {
        promptState = state;
    }

    /** Records a prompt state (3: no fence prompt is due). */
    public static void sendState(int state) {
        promptState = state;
        Logger8.info(TAG, "prompt state " + state);
    }

    private static void runTask(Context context, String name) {
        Logger8.info(TAG, "run " + name);
        if ("onnet".equals(name)) {
            CommandSyncHelper.syncCommands("", context);
        } else if ("violation_check".equals(name)) {
            ViolationUtil.startViolationCheck(context);
        } else if ("setpwd".equals(name)) {
            ViolationUtil.checkPasswordPolicy(context);
        } else if ("geo_fence_detect".equals(name) || "locate".equals(name)) {
            new FenceManager(context).checkGeoFence();
        }
    }
}
