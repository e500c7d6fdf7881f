/*
 * Shows a progress-bar dialog attached to an Activity and configured from a DialogOption. show
 * accepts an Activity, or a ContextWrapper whose base context is an Activity, and silently returns
 * for anything else or a finishing activity. If a dialog is already showing, it is reconfigured in
 * place; otherwise a new one with a transparent background is built. dismiss closes the dialog and
 * drops it, so the next show creates a fresh one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class ProgressDialog2 {
    private Dialog dialog;

    public void show(Context context, DialogOption option) {
        show(context, option, null);
    }

    /**
     * context must be activity/activity wrapper
     */
    public void show(Context context, DialogOption option, String text) {

        // Only one level of wrapping is unwrapped: a wrapper around another wrapper around an
        // Activity is rejected.
        if (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (!(context instanceof Activity)) {
                    return;
                }
            } else {
                return;
            }
        }

        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            // Reusing the visible dialog avoids stacking a second one; setupDialog re-applies the
            // layout and options on top of it.
            if (isShowing()) {
                setupDialog(option);
            } else {
                dialog = new Dialog(context);
                // Color 0 is fully transparent, so only the inflated layout is visible and the
                // default dialog frame is not.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                setupDialog(option);
                dialog.show();
            }
        }
    }

    private void setupDialog(DialogOption option) {
        dialog.setContentView(CommonResources.Layout.dg_progress_bar_dialog);
        ((ProgressBar) dialog.findViewById(CommonResources.Id.progressBar)).setVisibility(View.VISIBLE);
        dialog.setCancelable(option.cancelable);
        dialog.setCanceledOnTouchOutside(option.canceledOnTouchOutside);
        dialog.setOnCancelListener(option.onCancelListener);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Zero or negative width, height, gravity or dimAmount leave the window's defaults in
        // place. A set size also makes the progress container fill the window on that axis.
        if (option.width > 0) {
            lp.width = option.width;
            dialog.findViewById(CommonResources.Id.cun_progress_bar_container).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (option.height > 0) {
            lp.height = option.height;
            dialog.findViewById(CommonResources.Id.cun_progress_bar_container).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (option.gravity > 0) {
            lp.gravity = option.gravity;
        }
        dialog.getWindow().setAttributes(lp);
        if (option.dimAmount > 0) {
            dialog.getWindow().setDimAmount(option.dimAmount);
        }

    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // Dismiss errors, such as the window already being detached, are printed and
                // ignored, and the reference is cleared either way.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * All-zero numeric defaults mean that no size, gravity or dim override is applied. cancelable
     * starts true and touch-outside cancel starts false.
     */
    public static class DialogOption {
        public DialogInterface.OnCancelListener onCancelListener;
        public int width;
        public int height;
        public int gravity;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = false;
        public float dimAmount;
    }
}
