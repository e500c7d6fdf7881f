/*
 * Shows msg as a short Toast; like any Toast call, it needs a thread with a Looper.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils3 {


    public static void showToast(Context context,
                                 String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
