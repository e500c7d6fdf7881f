/*
 * Keeps the device's input methods limited to the product's own ones. A looper thread runs a check
 * 500 ms after start and then every 5 s. Each check either hides foreign input methods and records
 * them in a persisted list, or unhides everything when the product is not activated or has no own
 * input method installed. startMonitoring must run first: it captures the application context,
 * loads the list and registers a receiver for a private stop broadcast. The check sends that
 * broadcast after its third completed pass, and the receiver ends the thread through
 * stopMonitoring.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class InputMethodMonitor {

    private static final String tag = InputMethodMonitor.class.getSimpleName();

    private static InputMethodMonitor instance = null;

    /**
     * 禁用的输入法
     */
    private List<String> disabledInputMethods;

    private InputMethodMonitor() { }

    public static synchronized InputMethodMonitor getInstance(){
        if (instance == null){
            instance = new InputMethodMonitor();
        }
        return instance;
    }

    /**
     * 监听线程
     */
    private MonitorThread monitorThread = null;
    /**
     * Static, while the other state is per instance. It is set and cleared under the instance
     * lock, except in checkTask, which clears it from the monitor thread.
     */
    private static boolean running = false;

    /**
     * 应用上下文
     */
    private Context appContext = null;
    /**
     * 监听计数，计数超过2次停止监听，启动时清零
     */
    private int stopCount = 0;

    /**
     * 注册停止监听广播
     */
    private synchronized void registerStopReceiver(Context c) {
        // The null check makes loading and receiver registration happen once per process. Later
        // calls only pass through.
        if (appContext == null) {
            appContext = c.getApplicationContext();
            // 加载禁用的输入法应用列表
            loadDisabledInputMethods();

            IntentFilter intentFilter = new IntentFilter();
            // checkTask sends the same action and addresses it to this app's own package, so this
            // receiver is where the monitor learns to stop.
            intentFilter.addAction("com.nq.mdm.broadcast.stop.InputMethodMonitor");
            // 设置最高优先级，保证广播能够被优先处理
            intentFilter.setPriority(Integer.MAX_VALUE);
            // The three-argument overload exists from API 33; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out of this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(stopReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(stopReceiver, intentFilter);
            }
        }
    }

    /**
     * 首次调用时加载禁用的输入法应用列表，之后调用时保存该列表
     */
    private void loadDisabledInputMethods() {
        // On the first call the list is null, so this branch loads it; every later call takes the
        // else branch and writes the list back.
        if (disabledInputMethods == null) {
            disabledInputMethods = new ArrayList<>();
            // 加载禁用的输入法应用列表
            SharedPreferenceManager settingsStore = SharedPreferenceManager.getInstance();
            // init is called only here, so the save branch depends on this load having run first
            // with a non-null appContext.
            settingsStore.init(appContext);
            String savedApps = settingsStore.getString("disable_input_method_app_list");
            List<String> diasbleReadApps = null;
            // A null or empty stored string leaves the list empty instead of being parsed.
            if (!TextUtils.isEmpty(savedApps)) {
                diasbleReadApps = AppUtils2.stringToList(savedApps);
            }
            if (diasbleReadApps != null && diasbleReadApps.size() > 0) {
                disabledInputMethods.addAll(diasbleReadApps);
            }
        } else {
            // The whole list is serialised and overwrites the stored value, so removals are
            // persisted as well as additions.
            String disableStr = AppUtils2.listToString(disabledInputMethods);
            SharedPreferenceManager.getInstance().putString("disable_input_method_app_list", disableStr);
        }
        Logger8.b(tag, "disableInputMethodApps = " + disabledInputMethods);
    }

    public final void startMonitoring(Context c) {
        Logger8.b(tag, "call start");
        // 加载禁用的监听列表
        registerStopReceiver(c);

        // Must follow registerStopReceiver, because startMonitorThread returns at once while
        // appContext is still null.
        startMonitorThread();
    }

    /**
     * 停止监听广播接收器
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the monitor's own stop action triggers stopMonitoring; stopMonitoring joins the
            // monitor thread, so this callback waits until the loop has ended.
            if (intent != null && intent.getAction().equals("com.nq.mdm.broadcast.stop.InputMethodMonitor")) {
                Logger8.b(tag, "stop Broadcast Receiver call");
                stopMonitoring();
            }
        }
    };

    /**
     * 启动监听
     */
    private synchronized void startMonitorThread() {
        Logger8.b(tag, "run");
        if (appContext == null) {
            return;
        }
        // Reset even when a monitor is already running. For example, a repeat start when stopCount
        // is 2 gives that monitor three more completed passes before it stops.
        stopCount = 0;
        if (running) {
            Logger8.b(tag, "Runing");
            return;
        } else {
            // running is false but a thread still exists when checkTask has cleared the flag and
            // the stop broadcast has not yet been handled. The old loop is stopped and joined
            // first, so a new thread never starts beside it.
            if (monitorThread != null) {
                Logger8.b(tag, "mInputMethodMonitorThread is running,stop it");
                stopMonitoring();
            }
        }
        monitorThread = new MonitorThread();
        monitorThread.start();
        running = true;
    }

    /**
     * 停止输入法监听线程
     */
    public final synchronized void stopMonitoring() {
        Logger8.b(tag, "stop");
        if (monitorThread != null) {
            monitorThread.stopLooper();
            monitorThread = null;
        }
        running = false;
    }

    /**
     * looper, handler and quitRequested are read and written under this thread object's monitor,
     * which makes stopLooper and the start of run() exclusive.
     */
    final class MonitorThread extends Thread {
        private Looper looper;
        private Handler handler;
        private boolean quitRequested = false;

        @Override
        public final void run() {
            Looper.prepare();

            synchronized (this) {
                if (quitRequested) {
                    return;
                }
                looper = Looper.myLooper();
                // A Handler made with no argument binds to this thread's looper, so checkTask
                // always runs on the monitor thread.
                handler = new Handler();
                handler.postDelayed(checkTask, 500);
            }

            // Returns only after stopLooper quits the looper; run() then ends and the join in
            // stopLooper returns.
            Looper.loop();
        }

        /**
         * Must be called from another thread, since join() waits for this thread's run() to
         * finish.
         */
        public final void stopLooper() {
            // looper stays null until run() has prepared it; before that, run() sees the request
            // and returns without looping.
            synchronized (this) {
                quitRequested = true;
                if (looper != null) {
                    handler.removeCallbacks(checkTask);
                    looper.quit();
                }
            }
            try {
                join();
            } catch (InterruptedException e) {
                Logger8.c(tag, "exception:" + e);
            }
        }

        /**
         * Each pass counts a completed process toward stopCount. For example, results true, false,
         * true, true give counts 1, 1, 2, 3, so the stop broadcast goes out on the fourth pass.
         */
        private Runnable checkTask = new Runnable() {
            @Override
            public final void run() {
                try {
                    Logger8.b(tag, "start mInputMethodMonitorThread ");
                    boolean isProcess = processInputMethods();
                    if (isProcess) {
                        stopCount++;
                    }
                    Logger8.b(tag, "processStopCount = " + stopCount);
                    // stopCount > 2 means the third completed pass since the last start.
                    if (isProcess && stopCount > 2) {
                        Logger8.b(tag, "sendStopBroadcast call");
                        // Cleared before broadcasting, so a start that arrives before the receiver
                        // runs replaces this thread instead of returning early.
                        running = false;
                        appContext.sendBroadcast(new Intent("com.nq.mdm.broadcast.stop.InputMethodMonitor")
                                .setPackage(appContext.getPackageName()));
                    } else {
                        // Rescheduled only on the continue branch. After the broadcast the looper
                        // idles with nothing queued until stopLooper quits it.
                        handler.postDelayed(this, 5000L);
                    }
                } catch (Exception e) {
                    Logger8.c(tag, "exception:" + e);
                }
            }
        };
    }

    /**
     * For each package, unhides it and passes false to disableUninstallBlockedApp. The caller
     * hands in both installed and previously listed packages.
     */
    private void restoreInputMethods(List<String> inputMethods) {
        for (String inputMethod : inputMethods) {
            DeviceOwnerManager.getInstance().setAppHidden(appContext, inputMethod, false);
            DeviceOwnerManager.getInstance().disableUninstallBlockedApp(appContext, false, inputMethod);
        }
    }

    /**
     * 输入法监听处理
     * @return true : 处理完成
     * false : 处理未全部完成
     */
    private boolean processInputMethods() {
        // Returning true counts toward stopping the monitor. Returning false means the user still
        // has to enable or select an own input method, and the monitor keeps checking.
        try {
            // 处理所有不属于本产品且不在禁用列表中的输入法
            List<String> installedInputMethods = InputMethodUtil.getInstalledInputMethods(appContext);
            List<String> ownInputMethodApps = InputMethodUtil.getTrustedInputMethods(appContext, installedInputMethods);
            boolean hasOwnInputMethods = ownInputMethodApps.size() > 0;
            boolean isRegister = ActivationManagerImpl.getInstance().isActivated();
            // Either condition undoes all hiding instead of enforcing the list.
            if (!isRegister || !hasOwnInputMethods) {
                Logger8.b(tag, "processInputMethods !isRegister or !haveAcmeInputMethodApps");
                // 未注册/无需禁用的输入法应用则启用全部输入法应用，并清空已禁用的输入法应用列表
                restoreInputMethods(installedInputMethods);
                restoreInputMethods(disabledInputMethods);
                // Only currently installed packages leave the list; listed packages that are no
                // longer installed stay and are written back by the next call.
                disabledInputMethods.removeAll(installedInputMethods);
                loadDisabledInputMethods();
                return true;
            }
            for (String inputMethod : installedInputMethods) {
                boolean isOwnInputMethod = ownInputMethodApps.contains(inputMethod);
                // Foreign input methods not yet listed are set hidden and then added to the
                // list. Own input methods get the uninstall block instead.
                if (!isOwnInputMethod && !disabledInputMethods.contains(inputMethod)) {
                    DeviceOwnerManager.getInstance().setAppHidden(appContext, inputMethod, true);
                }
                if (isOwnInputMethod) {
                    DeviceOwnerManager.getInstance().disableUninstallBlockedApp(appContext, true, inputMethod);
                }
                if (!isOwnInputMethod && !disabledInputMethods.contains(inputMethod)) {
                    disabledInputMethods.add(inputMethod);
                }
            }
            // Persists any packages added by the loop above.
            loadDisabledInputMethods();
            // Being enabled is checked before being the default, so the settings page is shown
            // before the picker is ever offered.
            boolean hasOwnEnabledInputMethod = InputMethodUtil.hasEnabledTrustedInputMethod(appContext);
            if (!hasOwnEnabledInputMethod) {
                Logger8.b(tag, "showInputMethodSettingsPage");
                // When the foreground task's base activity belongs to the hard-coded package, no
                // prompt is shown, but the pass still returns false and stays uncounted.
                String topPkgName = getTopTask(appContext).baseActivity.getPackageName();
                if (topPkgName.equalsIgnoreCase("com.nq.mdm")) {
                    return false;
                }
                showInputMethodNotice(ownInputMethodApps);
                InputMethodUtil.goHomeAndOpenInputMethodSettings(appContext);
                return false;
            }
            boolean hasOwnDefaultInputMethod = ownInputMethodApps.contains(InputMethodUtil.getDefaultInputMethod(appContext));
            if (!hasOwnDefaultInputMethod) {
                Logger8.b(tag, "showInputMethodPicker");
                String topPkgName = getTopTask(appContext).baseActivity.getPackageName();
                if (topPkgName.equalsIgnoreCase("com.nq.mdm")) {
                    return false;
                }
                showInputMethodNotice(ownInputMethodApps);

                // On the matching brand the settings page is opened instead of the picker.
                if ("vivo".equalsIgnoreCase(DeviceUtil2.getBrand())) {
                    InputMethodUtil.goHomeAndOpenInputMethodSettings(appContext);
                } else {
                    InputMethodUtil.goHomeAndShowInputMethodPicker(appContext);
                }
                return false;
            }
        } catch (Exception e) {
            // Control then falls to return true, so a pass that throws is counted toward stopping.
            Logger8.c(tag, "processInputMethods apps exception:" + Log.getStackTraceString(e));
        }
        return true;
    }

    /**
     * 提示当前应该设置的输入法提示内容
     */
    private void showInputMethodNotice(List<String> inputMethods) {
        // The text is the resource string followed by one label per line, e.g. two packages give
        // "text\nLabelA\nLabelB".
        String toastText = appContext.getString(ResourceIds13.StringRes2.obvivex_alt_input_method_select);
        for (String inputMethod:inputMethods) {
            toastText += "\n";
            toastText += AppUtil.getAppLabel(appContext, inputMethod);
        }
        ToastUtil3.showToastSafely(appContext, toastText);
    }

    /**
     * 返回top任务
     *
     * @param cxt Context
     * @return RunningTaskInfo
     */
    private static ActivityManager.RunningTaskInfo getTopTask(Context cxt) {
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // A limit of 1 yields at most the top task. If the list is empty, get(0) throws, and
        // processInputMethods catches it and returns true.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos.get(0);
    }
}
