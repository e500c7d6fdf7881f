/*
 * Shows status messages for time, mixed and geo fence entry and exit, each both as a centered
 * toast and as a notification through NotifyUtil. Every toast uses one shared Toast instance whose
 * text is replaced before each show. Calls may come from any thread: off the main thread, showing
 * is posted to a handler on the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil3 {

    private final static String TAG = ToastUtil3.class.getSimpleName();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread, where the toast is
     * created and shown.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once with the Context of the first caller and then reused for the life of the
     * process.
     */
    private static Toast toast = null;

    public static void showTimeFenceInTips(Context context) {
        String contentTitle = context.getString(ResourceIds13.StringRes2.obvivex_timeFence_in_tips);
        showToastSafely(context, contentTitle);
        NotifyUtil.notifyMessage(context, contentTitle);
    }

    public static void showTimeFenceOutTips(Context context) {
        String contentTitle = context.getString(ResourceIds13.StringRes2.obvivex_timeFence_out_tips);

        showToastSafely(context, contentTitle);
        NotifyUtil.notifyMessage(context, contentTitle);
    }

    public static void showMixFenceInTips(Context context) {
        String contentTitle = context.getString(ResourceIds13.StringRes2.obvivex_mixFence_in_tips);
        showToastSafely(context, contentTitle);
        NotifyUtil.notifyMessage(context, contentTitle);
    }

    public static void showMixFenceOutTips(Context context) {
        String contentTitle = context.getString(ResourceIds13.StringRes2.obvivex_mixFence_out_tips);
        showToastSafely(context, contentTitle);
        NotifyUtil.notifyMessage(context, contentTitle);

    }

    /**
     * Geo fence entry differs from the other tips: its notification carries the intent from
     * UpdateUiBridge.createPrimaryIntent and the caller's requestCode, plus a separate new-message
     * string.
     */
    public static void showGeoFenceInTips(Context context, int requestCode) {
        String contentTitle = context.getString(ResourceIds13.StringRes2.obvivex_geoFence_in_tips);
        showToastSafely(context, contentTitle);
        NotifyUtil.postNotificationWithIntent(context, UpdateUiBridge.createPrimaryIntent(), requestCode, contentTitle,
                context.getString(ResourceIds13.StringRes2.obvivex_tip_new_msg), contentTitle);
    }

    public static void showGeoFenceOutTips(Context context) {
        String contentTitle = context.getString(ResourceIds13.StringRes2.obvivex_geoFence_out_tips);
        showToastSafely(context, contentTitle);
        NotifyUtil.notifyMessage(context, contentTitle);
    }

    public static void showToast(Context context, String msg) {
        showToastSafely(context, msg);
    }

    public static void showToastSafely(Context context, String msg) {
        // Looper.myLooper() is null on a thread without a looper, which also counts as off the
        // main thread and leads to a post.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = getToast(context);
                    toast.setText(msg);
                    toast.show();
                }
            });
        } else {
            Toast toast = getToast(context);
            toast.setText(msg);
            toast.show();
        }
    }

    private static Toast getToast(Context context) {
        if (toast == null) {
            synchronized (ToastUtil3.class) {
                if (toast == null) {
                    // The placeholder text is never shown, since every caller sets the real text
                    // before calling show.
                    toast = Toast.makeText(context, "temp", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
            }
        }
        return toast;
    }
}
