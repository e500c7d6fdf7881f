/*
 * Shows a non-cancelable progress dialog through its own ProgressDialogHelper2, which has cancel
 * and outside-touch cancel both off.
 */
package unnamed;

import android.content.Context;

/**
 * 显示不可取消的菊花
 */
public class ProgressHelper {

    private ProgressDialogHelper2 dialogHelper;
    private ProgressDialogHelper2.Options2 options;

    public ProgressHelper() {
        options = new ProgressDialogHelper2.Options2();
        options.cancelable = false;
        options.canceledOnTouchOutside = false;
        dialogHelper = new ProgressDialogHelper2();
    }

    public void show(Context context, RequestHandle executor) {
        // Closes any dialog this helper showed before, so each call starts from a new dialog.
        dismiss();
        dialogHelper.show(context, options);
    }

    public void dismiss() {
        dialogHelper.dismiss();
    }
}
