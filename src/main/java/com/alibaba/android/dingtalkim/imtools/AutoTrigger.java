/*
 * Runs repeating timer jobs, one per TriggerType, from a process-wide instance obtained through
 * getInstance. start stores a TriggerInfo for the type in a concurrent map and schedules it. The
 * TriggerInfo holds the target, a Timer, a TimerTask, the delay and the period. stop cancels that
 * type's Timer and drops its entry. On every run, each task looks up its own entry in the map, so
 * the target and the run counter are shared between callers and the timer thread. The sending
 * tasks need the stored target to be a ChatMessageSender; with any other target they skip sending.
 */
package com.alibaba.android.dingtalkim.imtools;

import com.selrovel.protocol.android.LWP;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ChatMessageSender;
import unnamed.DateFormatUtils;

public class AutoTrigger {
    public static AutoTrigger getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * If the type is already in the map, it keeps its first target, delay and interval. A second
     * call only reaches schedule, which does nothing while the entry is running. Timer.schedule
     * throws if delay is negative or repeatInterval is not positive.
     */
    public synchronized void start(TriggerType type, long repeatInterval, long delay, Object target) {
        if (!infos.containsKey(type)) {
            TriggerInfo info = new TriggerInfo();
            info.target = target;
            info.timer = new Timer();
            info.task = createTask(type);
            info.interval = repeatInterval;
            info.delay = delay;

            infos.put(type, info);
        }

        if (!infos.isEmpty()) {}

        schedule(type);
    }
    /**
     * A cancelled Timer cannot accept new tasks, so the entry is removed as well. The next start
     * for this type then builds a fresh TriggerInfo with a new Timer and TimerTask.
     */
    public synchronized void stop(TriggerType type) {
        if (infos.containsKey(type)) {
            TriggerInfo info = infos.get(type);
            if (info.timer != null) {
                info.timer.cancel();
                info.timer.purge();
                info.running = false;
            }
            infos.remove(type);
        }

        if (infos.isEmpty()) {}
    }
    private void schedule(TriggerType type) {
        if (infos.containsKey(type)) {
            TriggerInfo info = infos.get(type);

            // The running flag keeps the same TimerTask from being scheduled twice, which Timer
            // rejects with an exception.
            if (!info.running) {
                info.running = true;
                if (info.task == null) {
                    info.task = createTask(type);
                }

                // Only a non-null task is handed to the timer. createEmotionTask yields null, so
                // SendEmotionMessage schedules nothing.
                if (info.task != null) {
                    if (info.timer == null) {
                        info.timer = new Timer();
                    }

                    // The task first runs after delay ms and then every interval ms, on the
                    // Timer's own thread rather than the caller's.
                    info.timer.schedule(info.task, info.delay, info.interval);
                }
            }
        }
    }
    private TimerTask createTask(TriggerType type) {
        TimerTask ret = null;

        switch (type) {
            case MessageSending: {
                ret = createSendingTask();
            }
            break;
            case LogoutAutomatically: {
                ret = createLogoutTask();
            }
            break;
            case SendEmotionMessage:
            {
                ret = createEmotionTask();
            }
            break;
        }

        return ret;
    }
    private TimerTask createSendingTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                TriggerInfo info = infos.get(TriggerType.MessageSending);
                if (info != null && info.target != null && info.target instanceof ChatMessageSender) {
                    ChatMessageSender sender = (ChatMessageSender)info.target;
                    // The counter rises before sending, so the first run sends "1" followed by the
                    // formatted current time.
                    info.count++;
                    sender.sendTextWithAt(String.valueOf(info.count) + "   "
                            + DateFormatUtils.formatDateTimeManually(System.currentTimeMillis()), new HashMap(), true);
                }
            }
        };
        return task;
    }
    private TimerTask createLogoutTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Each run puts one message before LWP.disconnect() and one after it, raising the
                // counter twice. The first run sends 1 and 2, the second run 3 and 4. The
                // disconnect happens even when no sender is stored.
                TriggerInfo info = infos.get(TriggerType.LogoutAutomatically);
                if (info != null && info.target != null && info.target instanceof ChatMessageSender) {
                    ChatMessageSender sender = (ChatMessageSender)info.target;
                    info.count++;
                    sender.sendTextWithAt(String.valueOf(info.count) + "   LWP.disConnect() +++++++++++++ ", new HashMap(), true);
                }

                LWP.disconnect();

                if (info != null && info.target != null && info.target instanceof ChatMessageSender) {
                    ChatMessageSender sender = (ChatMessageSender) info.target;
                    info.count++;
                    sender.sendTextWithAt(String.valueOf(info.count) + "   LWP.disConnect() ------------- ", new HashMap(), true);
                }
            }
        };
        return task;
    }
    private TimerTask createEmotionTask() {
        TimerTask task = null;
        return task;
    }
    public static enum TriggerType {
        MessageSending,
        LogoutAutomatically,
        SendEmotionMessage
    }
    static class TriggerInfo {
        Object target = null;
        Timer timer = null;
        TimerTask task = null;
        boolean running = false;
        long interval = 1000;
        /**
         * The counter is shared by every run of one entry. It starts over only when stop and start
         * build a new TriggerInfo.
         */
        long count = 0;
        long delay = 0;

        private TriggerInfo() {}
    }
    /**
     * The instance is created when SingletonHolder is first loaded, on the first getInstance call,
     * and class initialisation makes that happen once. The public constructor still allows
     * separate instances, each with its own map.
     */
    static class SingletonHolder {
        static AutoTrigger instance = new AutoTrigger();

        private SingletonHolder() {}
    }
    public AutoTrigger() {
        infos = new ConcurrentHashMap<TriggerType, TriggerInfo>();
    }
    /**
     * A ConcurrentHashMap lets timer threads read entries while the synchronized start and stop
     * change the map.
     */
    private Map<TriggerType, TriggerInfo> infos;
}
