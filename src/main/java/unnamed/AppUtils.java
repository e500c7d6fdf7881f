/*
 * Static helpers: dp and screen-size conversion, network-class detection, a toast that drops
 * repeats, activity liveness checks, thread-group setup and a guarded activity start. The toast
 * methods share lastToastText and toastSeq under the class lock. A toast is built directly on the
 * main thread or posted to the MainHandler2 handler, and its duplicate guard is cleared by a later
 * post there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;

public class AppUtils {
    /**
     * Scales by display density and rounds half up, so 10 dp at density 2.75 gives (int)(27.5 +
     * 0.5) = 28 px. With a null context, resources or metrics it returns dp truncated and
     * unscaled.
     */
    public static int dpToPx(Context ctx, float dp) {
        int result = (int) dp;
        if (ctx != null) {
            Resources res = ctx.getResources();
            if (res != null) {
                DisplayMetrics dm = res.getDisplayMetrics();
                if (dm != null) {
                    float f = dm.density;
                    result = (int) (dp * f + 0.5f);
                }
            }
        }
        return result;
    }
    /**
     * Only an active Wi-Fi network yields "wifi". Every other case, including no active network,
     * uses the telephony radio type, so an offline device may still report "4g". Radio types not
     * listed below map to "other".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
                case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
                case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                case TelephonyManager.NETWORK_TYPE_EVDO_A://3G
                case TelephonyManager.NETWORK_TYPE_HSDPA://3G
                case TelephonyManager.NETWORK_TYPE_HSPA://3G
                case TelephonyManager.NETWORK_TYPE_HSUPA://3G
                case TelephonyManager.NETWORK_TYPE_HSPAP://3G
                case TelephonyManager.NETWORK_TYPE_EVDO_B://3G
                case TelephonyManager.NETWORK_TYPE_UMTS://3G
                case TelephonyManager.NETWORK_TYPE_EHRPD://3G
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                    return "4g";
                default:
                    return "other";
            }
        }
    }

    private static String lastToastText;

    /**
     * Counts recorded toasts, so a delayed clear leaves the guard of a later toast in place.
     */
    private static int toastSeq;

    /**
     * Resolves the resource with the context from Doraemon.getContext(), then follows the same
     * rules as showToast.
     */
    public static void showToastRes(int strRes) {
        Context context = Doraemon.getContext();
        showToast(context.getResources().getString(strRes));
    }

    public static void showToast(final String text) {
        showToastAt(text, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void showToastAt(final String text, final int gravity, final int xOffset, final int yOffset, final int duration) {
        //短时间内相同的toast只显示一次
        if (TextUtils.isEmpty(text)) {
            return;
        }

        final int seq;
        // The check and the record share one lock, so when two threads send the same text at once
        // only one passes. seq ties this toast to its own delayed clear.
        synchronized (AppUtils.class) {
            if (text.equals(lastToastText)) {
                return;
            }
            lastToastText = text;
            seq = ++toastSeq;
        }

        // Toast needs a looper thread, so off the main thread it is posted. The guard is already
        // set, so an identical call arriving before the post runs is still dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToastNow(text, gravity, xOffset, yOffset, duration, seq);
        } else {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(text, gravity, xOffset, yOffset, duration, seq);
                }
            });
        }
    }

    private static void showToastNow(String text, int gravity, int xOffset, int yOffset, int duration, final int seq) {
        Context context = Doraemon.getContext();
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        try {
            // A failing show() is printed and swallowed. The clear below is still scheduled, so
            // the text can be shown again later.
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Clears the duplicate guard after 2000 ms unless a later toast was recorded. The empty
        // string never matches, because empty text returns early.
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AppUtils.class) {
                    // Example: "A" gets seq 1 and "B" gets seq 2 a second later. The clear for seq
                    // 1 sees 2 and leaves "B" guarded until its own clear runs. The delay counts
                    // from when showToastNow runs, not from when the text was recorded.
                    if (seq == toastSeq) {
                        lastToastText = "";
                    }
                }
            }
        }, 2000);

    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /**
     * Uses the default display's metrics, and falls back to the resources' metrics when the window
     * service is missing or reading the display throws. A null context gives 0. getScreenHeight
     * applies the same order to the height.
     */
    public static int getScreenWidth(Context context){
        int width = 0;
        if (context != null){
            WindowManager windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                final DisplayMetrics metrics = new DisplayMetrics();
                try {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    defaultDisplay.getMetrics(metrics);
                    width = metrics.widthPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                    width = context.getResources().getDisplayMetrics().widthPixels;
                }
            }else{
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                width = displayMetrics.widthPixels;
            }
        }
        return width;
    }

    public static int getScreenHeight(Context context){
        int height = 0;
        if (context != null){
            WindowManager windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                final DisplayMetrics metrics = new DisplayMetrics();
                try {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    defaultDisplay.getMetrics(metrics);
                    height = metrics.heightPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                    height = context.getResources().getDisplayMetrics().heightPixels;
                }
            }else{
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                height = displayMetrics.heightPixels;
            }
        }
        return height;
    }

    /**
     * Takes the "THREAD" artifact, adds the named group, and sets concurrency and priority. It
     * then returns that same object for the caller to start work on.
     */
    public static com.alibaba.doraemon.threadpool.Thread createThreadGroup(String name, int maxQueueConcurrents, Priority threadPrority) {
        com.alibaba.doraemon.threadpool.Thread threadEngine = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        threadEngine.addThread2Group(name);
        threadEngine.setGroupConcurrents(maxQueueConcurrents);
        threadEngine.setPriority(threadPrority);
        return threadEngine;
    }

    /**
     * Dead means finishing or, from API 17 where isDestroyed exists, destroyed. A null activity
     * leaves destroy false and is reported alive.
     */
    public static boolean isActivityAlive(Activity activity){
        boolean destroy = false;
        if(activity != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                destroy = activity.isFinishing() || activity.isDestroyed();
            } else {
                destroy = activity.isFinishing();
            }
        }

        return !destroy;
    }

    /**
     * Uses startActivityForResult only when requestCode is non-null. From API 24 the VM policy is
     * LAX during the call and is restored in finally, so VM policy checks skip this start. Any
     * exception is printed and swallowed, so callers cannot tell whether the start happened.
     */
    public static void startActivitySafely(Activity activity, Intent intent, Integer requestCode){
        try {
            boolean forFaceUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
            if(forFaceUri) {
                StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            }

            try {
                if (requestCode == null) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } finally {
                if(forFaceUri) {
                    StrictMode.setVmPolicy(oldPolicy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
