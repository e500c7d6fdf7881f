/*
 * Binds a ProgressDialog2 to a cancellable request so the request ends with the dialog: explicit
 * dismiss cancels it, and so does a user cancel via back or an outside touch. show first dismisses
 * any previous dialog, which cancels its request, before tracking the new one.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogHelper3 implements DialogInterface.OnCancelListener {
    private ProgressDialog2 dialog;
    private ProgressDialog2.DialogOption option = new ProgressDialog2.DialogOption();
    private RequestHandle executor;

    public ProgressDialogHelper3() {
        option.onCancelListener = this;
        option.cancelable = true;
        option.canceledOnTouchOutside = true;
        dialog = new ProgressDialog2();
    }

    public void show(Context context, RequestHandle executor) {
        // Ensures at most one request is tracked: the earlier one is cancelled before being
        // replaced.
        dismiss();
        this.executor = executor;
        dialog.show(context, option);
    }

    public void dismiss() {
        if (executor != null) {
            executor.cancel();
            executor = null;
        }

        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (executor!= null) {
            executor.cancel();
        }
    }
}
