/*
 * Java side of a native library that is loaded in the static block. It holds process-wide state
 * (application context, singleton, main-thread handler, custom key) and declares the JNI entry
 * points that other classes call. Setup runs in two phases. initNative creates the singleton once
 * and runs start(), which hands device and package data to JniMain2, registers receivers for
 * per-package policy actions and starts a cleanup thread. initJava installs the clipboard and Java
 * hooks, lifecycle tracking and path mapping, and launches the native media engine once per
 * process.
 */
package com.nq.sandboxImpl.jni;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.nq.sandbox.broadcast.SandboxBroadcastReceiver;
import com.sandbox.clip.data.model.record.ClipDataRecord;

import unnamed.PathMapper;
import unnamed.MessageHandler2;
import unnamed.SandboxConfigManager;
import unnamed.AppUtil2;
import unnamed.SandboxLog;
import unnamed.InvalidEncFileCleaner;
import unnamed.ActivityLifecycleListener;
import unnamed.ActivityUpdateTask;
import unnamed.Api28Hook;

public class H {
    private final static String TAG = "H";
    /**
     * Set once, under the class lock, in initNative; getInstance returns null until then.
     */
    private static H mInstance = null;
    /**
     * initNative sets this before start(), which does nothing while it is null; initJava later
     * overwrites it with its own application context.
     */
    private static Context mContext = null;
    private static String mCustomKey = null;
    public static Activity finalActivity;
    /**
     * Main-looper handler created in initNative; delay2Restrict does nothing before that.
     */
    private static MessageHandler2 mHandler;
    public static int mActivityCount = 0;
    /**
     * Makes JniNativeLaunchEngine run at most once per process, even across repeated initJava
     * calls; it is set after the attempt whether or not the launch threw.
     */
    private static boolean sFlag = false;

    public static String getCustomKey() {
        return mCustomKey;
    }

    public static Context getContext() {
        return mContext;
    }

    public static synchronized H getInstance() {
        return mInstance;
    }

    public static synchronized H initNative(Context context) {
        return initNative(context, 1);
    }

    /**
     * Later calls return the existing instance and ignore their arguments. mContext must be set
     * before start() because start reads it, while PathMapper.prepare receives the caller's
     * context rather than the application context.
     */
    public static synchronized H initNative(Context context, int needHookApi) {
        if (mInstance == null) {
            SandboxLog.logError(TAG, "initNative(), package:" + context.getPackageName());
            Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mInstance = new H();
            mHandler = new MessageHandler2(Looper.getMainLooper());
            mContext = ctx;
            // skey and needHookApi are passed on to JniMain2 as its third argument and its int
            // argument.
            mInstance.start("1234", needHookApi);

            PathMapper.prepare(context);
        }
        return mInstance;
    }

    /**
     * Safe to call more than once for hooks, but each call that receives an Application registers
     * one more lifecycle listener.
     */
    public static synchronized void initJava(Context context) {
        SandboxLog.logError(TAG, "initJava(), package:" + context.getPackageName() + "  context:" + context);
        // Checked before switching to the application context, because an Activity context would
        // fail this instanceof test.
        if (context instanceof Application) {
            registerActivityLifecycle((Application) context);
        }
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            context = ctx;
        }
        mContext = context;
        hookClipboard(context);
        JniHookJava(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Api28Hook.apply();
        }

        PathMapper.install(H.mContext);

        // Reflection failures are swallowed so that the native engine launch below still runs.
        try {
            SandboxConfigManager.initReflection();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!sFlag) {
            boolean art = isArt();
            // Positions 0 to 3 hold the camera, audio permission check, media recorder and audio
            // record entries, in that fixed order.
            Object[] avar = new Object[4];
            avar[0] = SandboxConfigManager.cameraNativeSetup;
            avar[1] = SandboxConfigManager.audioNativeCheckPermission;
            avar[2] = SandboxConfigManager.mediaRecorderNativeSetup;
            avar[3] = SandboxConfigManager.audioRecordNativeSetup;
            try {
                JniNativeLaunchEngine(avar, art, Build.VERSION.SDK_INT, SandboxConfigManager.nativeSetupOffset, SandboxConfigManager.nativeSetupVariant);
            } catch (Throwable e) {
                SandboxLog.logWarning(TAG, Log.getStackTraceString(e));
            }
            sFlag = true;
        }

    }

    /**
     * ART reports a java.vm.version starting with "2", while Dalvik reports 1.x.
     */
    public static boolean isArt() {
        return System.getProperty("java.vm.version").startsWith("2");
    }

    /**
     * Called only from initNative. A negative JniMain2 result ends the process, using that result
     * as the exit status.
     */
    private void start(String skey, int state) {
        if (mContext == null) {
            return;
        }
        SandboxLog.logError(TAG, "====start==key==***  needHookApi:" + state);
        String deviceId = JniGetDeviceId(mContext);
        final String sdcardDir = Environment.getExternalStorageDirectory().toString();
        final String packageName = mContext.getPackageName();
        mCustomKey = "YOUR_CUSTOM_KEY";
        int result = JniMain2(deviceId, packageName, skey,
                sdcardDir, "public_user", mCustomKey, state, mContext);
        if (result < 0) {
            SandboxLog.logError(TAG, "JniMain error, " + result);
            System.exit(result);
        }
        SandboxLog.logError(TAG, "deviceId:" + deviceId);
        SandboxLog.logError(TAG, "packageName: " + packageName);
        SandboxLog.logError(TAG, "sdcardDir: " + sdcardDir);
        final String currentUser = "public_user";
        SandboxLog.logError(TAG, "current user: " + currentUser);
        SandboxLog.logError(TAG, "current customKey: ***");

        // The package name is appended to each policy action, so a broadcast meant for one
        // sandboxed app does not reach another; UPDATE_USER is the only action without a package
        // suffix.
        SandboxBroadcastReceiver receiver = new SandboxBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nq.sandbox.action.SHARE_CUT." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_NETWORK." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_RESTRICTNETWORK." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_NETWORKCONFIG." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_CAMERA." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_SHARE." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_SHARE_DATA." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_MIC." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_BLUETOOTH." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_OPENIN." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_SCREENSHOT." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_LOCATION." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_MEDIASTORE." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_CALL." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_SMS." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_CALLLOGS." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_CONTACTS." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_LINENUMBER." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_NOTIFICATION." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_AUTOEXIT." + packageName);
        filter.addAction("com.nq.sandbox.action.UPDATE_USER");
        filter.addAction("com.nq.sandbox.action.ENABLE_CALLPRINT." + packageName);
        filter.addAction("com.nq.sandbox.action.ENABLE_EXITAPP." + packageName);
        mContext.registerReceiver(receiver, filter);

        // Uses a separate filter because adding the "file" data scheme means only intents that
        // carry such data can match, which would shut out the data-less policy actions above.
        SandboxBroadcastReceiver receiver1 = new SandboxBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter1.addDataScheme("file");
        mContext.registerReceiver(receiver1, filter1);

        // Runs on a plain background thread, not on the handler.
        final InvalidEncFileCleaner cleaner = new InvalidEncFileCleaner();
        new Thread(cleaner).start();
    }

    /**
     * Failures are logged and ignored so that initJava continues.
     */
    private static void hookClipboard(Context context) {
        try {
            JniHookClipboard(context);
        } catch (Exception e) {
            SandboxLog.logWarning("Clipboard", "JniHookClipboard exception");
            e.printStackTrace();
        }
    }

    private static void registerActivityLifecycle(Application app) {
        if (app != null) {
            SandboxLog.logError(TAG, "registerActivityLifecycle(), " + app.getClass().getName());
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    /**
     * setPackage keeps the broadcast inside this app. If called before mContext is set, the call
     * fails inside the try block and the failure is only logged.
     */
    public static void notifyConfigSDKPullConfig() {
        SandboxLog.logDebug(TAG, "======notifyConfigSDKPullConfig======");
        try {
            Intent intent = new Intent("com.nq.sandbox.resume.load.config");
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            SandboxLog.logWarning(TAG, "==notifyConfigSDKPullConfig exception==" + e);
        }
    }

    /**
     * Clears every pending message first, so a repeated call restarts the schedule; the same task
     * then runs on the main thread 300, 600, 1000, 1500 and 3000 ms after the call.
     */
    public static void delay2Restrict(Activity activity) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            ActivityUpdateTask task = new ActivityUpdateTask(activity);
            mHandler.postDelayed(task, 300);
            mHandler.postDelayed(task, 600);
            mHandler.postDelayed(task, 1000);
            mHandler.postDelayed(task, 1500);
            mHandler.postDelayed(task, 3000);
        }
    }

    public static void featureDisabledCallback() {
        AppUtil2.showProtectionNotice();
    }

    /**
     * size is not used.
     */
    public static void nativeLog(int size, String tag, String msg) {
        SandboxLog.logEvent(tag, msg);
    }

    static {
        // The shared C++ runtime is loaded first so that it is present when the second library
        // loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("as");
    }

    public static native int JniMain(String str0, String str1, String str2, String str3, String str4, String str5, int n);

    public static native int JniUpdateUser(String user, String password);

    public static native int JniUpdateSdcards();

    public static native int JniEnableCamera(int n);

    public static native int JniEnableMic(int n);

    /**
     * Takes -1 for no interception and 0 to intercept, as HookNetworkUtil passes them.
     */
    public static native int JniEnableNetwork(int type);

    public static native int JniEnableMediaStore(int table);

    /**
     * start() passes the device id, package name, skey, external storage path, user name, custom
     * key, hook state and context, in that order.
     */
    public static native int JniMain2(String str0, String str1, String str2, String str3, String str4, String str5, int n, Context context);

    public static native int JniTest();

    public static native void JniDeleteGlobalRef();

    public static native int JniDeleteAllFiles();

    public static native int JniDeleteGarbageFiles();

    public static native void JniDeleteInvalidEncFiles();

    public static native int JniGetCount();

    public static native int JniGetDataSize();

    public static native ClipDataRecord JniGetClipData(int n);

    public static native android.a.a.a.a_2 JniGetClipboardData(int n);

    public static native boolean JniSetClipboardData(android.a.a.a.a_2 clipDataItem);

    public static native String JniEncryptLXB64(String string);

    public static native String JniDecryptLXB64(String string);

    public static native int JniDecrypt(String altPath, String prop);

    public static native String JniMemcpy(long n, long n1, int n2);

    public static native String JniGetDeviceId(Context context);

    public static native int JniHookSemClipboard();

    public static native int JniHookClipboard(Context context);

    public static native void JniHookJava(Context context);

    public static native boolean JniHasPrimaryClip();

    public static native void JniSetClipboardShare(int enable);

    public static native ClipData JniGetPrimaryClip();

    public static native ClipDescription JniGetPrimaryClipDescription();

    public static native int JniSetPrimaryClip(ClipData clip);

    public static native boolean JniGetClipboardService(Context context, ServiceConnection connection);

    public static native boolean JniGetClipboardExService(Context context, ServiceConnection connection);

    public static native void JniHookBluetoothService();

    public static native int JniSetClipData(ClipDataRecord clipDataRecord);

    public static native String JniGetCoralFileName(String string);

    public static native Object JniHookWebView(Object object);

    /**
     * Called once, from initJava, with the media entry array, the ART flag, the SDK level and two
     * config values.
     */
    public static native void JniNativeLaunchEngine(Object[] p0, boolean p1, int p2, int p3, int p4);

    private static native void nativeMark();

}
