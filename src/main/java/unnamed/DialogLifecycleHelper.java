/*
 * Ties one Dialog to one Activity and dismisses the dialog when that Activity is destroyed, or
 * when it is paused if setDismissOnPause(true) was called. bind registers this object as an
 * application-wide lifecycle callback. dismiss and release unregister it and drop both references.
 * Events from other activities are ignored by an identity check.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 依附到Activity的生命周期，Activity销毁时，如果dialog还在显示，则dismiss dialog
 */

public class DialogLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private Activity activity = null;
    private Dialog dialog = null;
    private boolean dismissOnPause = false;

    public DialogLifecycleHelper() {
    }

    /**
     * 只关联一个Dialog，如果已经关联了一个Dialog，则调用release方法，移除之前的关联关系
     * @param activity 透传入需要监听的Activity
     * @param dialog 需要绑定的监听Dialog
     */
    public void bind(Activity activity, Dialog dialog) {
        // Releasing first drops any earlier pair and unregisters, so the callback is never
        // registered twice.
        release();
        this.activity = activity;
        this.dialog = dialog;
        // With a null activity or dialog nothing is registered, and the helper stays idle.
        if (null != this.activity && this.dialog != null) {
            DingtalkBase.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 取消关联关系，并且dismiss dialog
     */
    public void dismiss() {
        // A Throwable from Dialog.dismiss is printed, and the binding is still released below.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        release();
    }

    /**
     * 取消关联关系，不dismiss dialog
     */
    public void release() {
        DingtalkBase.getInstance().getApplication().unregisterActivityLifecycleCallbacks(this);
        this.dialog = null;
        this.activity = null;
    }

    public void setDismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by reference, so only the bound Activity instance triggers a dismiss.
        if (dismissOnPause && this.activity == activity) {
            dismiss();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            dismiss();
        }
    }
}
