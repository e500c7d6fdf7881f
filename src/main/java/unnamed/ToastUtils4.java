/*
 * Shows short toasts from any thread, posting to the shared main-thread handler when needed. It
 * suppresses a text equal to the last one until a reset two seconds after that text was shown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils4 {

    /**
     * Read and written only on the main thread, since showToastInternal always runs there.
     */
    private static String lastText;


    public static void showToast(final Context context, final String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            if (PermissionUtils4.isMainThread()) {
                showToastInternal(context, text);
            } else {
                MainThreadHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showToastInternal(context, text);
                    }
                });
            }
        }
    }

    private static void showToastInternal(Context context, String text) {
        if (TextUtils.equals(text, lastText)) {
            return;
        }
        lastText = text;
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        try {
            // Errors from Toast.show are swallowed; the text still counts as shown for
            // deduplication.
            toast.show();
        } catch (Throwable t) {
            //ignore
        }
        // 2秒内不重复展示相同文案
        MainThreadHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                lastText = "";
            }
        }, 2000L);
    }
}
