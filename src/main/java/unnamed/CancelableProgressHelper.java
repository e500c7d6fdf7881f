/*
 * Shows a cancelable progress dialog tied to one RequestHandle. A new show or a dismiss cancels
 * and drops the held request before touching the dialog. Cancelling the dialog by back press or
 * outside touch reaches onCancel, which cancels the request as well.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 带“可取消的”显示菊花的工具
 */
public class CancelableProgressHelper implements DialogInterface.OnCancelListener {

    private ProgressDialogHelper2 dialogHelper;
    private ProgressDialogHelper2.Options2 options;

    // 正在执行的请求，在 dismiss 时取消并释放引用
    private RequestHandle executor;

    public CancelableProgressHelper() {
        options = new ProgressDialogHelper2.Options2();
        options.onCancelListener = this;
        options.cancelable = true;
        options.canceledOnTouchOutside = true;
        dialogHelper = new ProgressDialogHelper2();
    }

    public void show(Context context, RequestHandle executor) {
        // Cancels any earlier request and closes its dialog first, so one helper tracks at most
        // one request.
        dismiss();

        this.executor = executor;

        dialogHelper.show(context, options);
    }

    public void dismiss() {
        if (this.executor != null) {
            this.executor.cancel();
            this.executor = null;
        }

        dialogHelper.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.executor != null) {
            this.executor.cancel();
        }
    }
}
