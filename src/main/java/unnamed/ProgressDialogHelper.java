/*
 * Shows and hides one progress dialog for an Activity, reusing the open dialog when show is called
 * again. show resolves the context to an Activity and returns early if it can't or if the Activity
 * is finishing. Otherwise it reconfigures the dialog already showing, or creates and shows a new
 * one. configureDialog applies a ProgressOption: layout orientation, optional message, cancel
 * behaviour, window size, gravity, dim and an optional delayed action. dismiss closes the dialog
 * and drops the reference, so the next show builds a fresh one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

@SuppressWarnings("Convert2Diamond")
public class ProgressDialogHelper {

    private Dialog dialog;

    public void show(Context context) {
        show(context, new ProgressOption());
    }

    public void show(Context context, String msg) {
        show(context, new ProgressOption(), msg);
    }

    public void show(Context context, ProgressOption option) {
        show(context, option, null);
    }
    public void show(Context context, ProgressOption option, String msg) {

        // Only one ContextWrapper level is unwrapped. If its base context is not an Activity,
        // nothing is shown.
        if (context instanceof Activity) {
        } else if (context instanceof ContextWrapper) { //有些情况 会是ContextWrapper, 但实质也是activity
            context = ((ContextWrapper) context).getBaseContext();
            if (!(context instanceof Activity)) return;
        } else {
            return;
        }

        // A finishing Activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }

        // When a dialog is already showing, the content and options are applied to it again
        // instead of opening a second dialog.
        if (isShowing()) {
            configureDialog(option, msg);
        } else {
            dialog = new Dialog(context);
            configureDialog(option, msg);
            dialog.show();
        }
    }

    private void configureDialog(ProgressOption option, String msg) {
        //获取布局
        if (option.layoutStyle == ProgressOption.LayoutStyle.VERTICAL) {
            dialog.setContentView(R.layout.taurus_progress_dialog_v);
        } else {
            dialog.setContentView(R.layout.taurus_progress_dialog_h);
        }

        //set the progressBar
        ProgressBar pr = dialog.findViewById(R.id.progressBar);
        pr.setVisibility(View.VISIBLE);

        //set the progressBar's show message
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = dialog.findViewById(R.id.progressBar_msg);
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);
        }

        dialog.setCancelable(option.cancelable);
        dialog.setCanceledOnTouchOutside(option.canceledOnTouchOutside);
        dialog.setOnCancelListener(option.onCancelListener);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        View containerView = dialog.findViewById(R.id.taurus_progress_bar_container);

        //set dialog's width and height
        if(option.width > 0){
            params.width = option.width;
            containerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(option.height > 0){
            params.height = option.height;
            containerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        //set dialog's gravity
        if(option.gravity > 0){
            params.gravity = option.gravity;
        }

        dialog.getWindow().setAttributes(params);

        // A dimAmount of 0 leaves the window's default dim untouched.
        if (option.dimAmount > 0) {
            dialog.getWindow().setDimAmount(option.dimAmount);
        }

        // The action runs on the main handler after delay milliseconds, whether or not the dialog
        // is still showing then.
        if(option.action != null && option.delay > 0){
            TaskExecutor.getMainHandler().postDelayed(() -> option.action.execute(),option.delay);
        }
    }

    public void dismiss() {
        try {
            // Exceptions from dismiss are printed and swallowed, and the reference is cleared
            // either way.
            if(dialog != null){
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }

    /**
     * The defaults are not cancelable and a vertical layout. Zero size, gravity, delay and dim
     * mean the dialog's own defaults are kept.
     */
    public static class ProgressOption {

        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;

        public int layoutStyle = LayoutStyle.VERTICAL;
        public int width;
        public int height;
        public int gravity;//0表示默认屏幕中间

        public int delay;
        public float dimAmount;

        public DialogInterface.OnCancelListener onCancelListener;

        interface Action2{
            void execute();
        }

        public Action2 action;

        interface LayoutStyle{
            int VERTICAL = 1;
        }


    }
}
