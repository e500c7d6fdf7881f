/*
 * Owns at most one Dialog that shows a progress bar layout. show first finds an Activity from the
 * context and skips finishing activities. It then reconfigures the dialog already showing or
 * creates a new one. configure turns an Options2 into dialog and window settings. dismiss clears
 * the reference so the next show starts from a new Dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class ProgressDialogHelper2 {

    private Dialog dialog;

    public void show(final Context context, final Options2 option) {
        show(context, option, null);
    }

    public void show(Context context, final Options2 option, String message) {
        // Only one level of ContextWrapper is unwrapped; if its base is not an Activity, nothing
        // is shown.
        if (!(context instanceof Activity)) {
            if (!(context instanceof ContextWrapper)) {
                return;
            }

            context = ((ContextWrapper) context).getBaseContext();
            if (!(context instanceof Activity)) {
                return;
            }
        }

        if (!((Activity) context).isFinishing()) {
            // A dialog that is still showing is reused rather than stacked; configure resets its
            // content and options.
            if (isShowing()) {
                configure(option);
            } else {

                // A dialog that exists but is no longer showing is replaced here instead of shown
                // again.
                dialog = new Dialog(context);
                configure(option);
                dialog.show();
            }
        }
    }

    private void configure(Options2 option) {
        dialog.setContentView(R.layout.todo_progress_bar_dialog);
        ProgressBar pb = dialog.findViewById(R.id.progressBar);
        pb.setVisibility(View.VISIBLE);

        dialog.setCancelable(option.cancelable);
        dialog.setCanceledOnTouchOutside(option.canceledOnTouchOutside);
        dialog.setOnCancelListener(option.onCancelListener);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Zero or negative keeps the layout's own width; a positive width also stretches the
        // container to match the window. The height check below follows the same rule.
        if (option.width > 0) {
            lp.width = option.width;
            dialog.findViewById(R.id.cun_progress_bar_container).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (option.height > 0) {
            lp.height = option.height;
            dialog.findViewById(R.id.cun_progress_bar_container).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (option.gravity > 0) {
            lp.gravity = option.gravity;
        }
        // Changes to lp only reach the window once they are written back with setAttributes.
        dialog.getWindow().setAttributes(lp);
        if (option.dimAmount > 0) {
            dialog.getWindow().setDimAmount(option.dimAmount);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reference is cleared even when dismiss throws, so isShowing reports false
        // afterwards.
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Defaults mean not cancelable, with width, height, gravity and dimAmount at 0, which
     * configure reads as keep the dialog's default.
     */
    public static class Options2 {
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;
        public int width;
        public int height;
        public int gravity;
        public float dimAmount;
        public DialogInterface.OnCancelListener onCancelListener;
    }
}
