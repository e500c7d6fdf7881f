/*
 * Ties one CancelAction to one Activity and runs the action when that Activity is destroyed. bind
 * registers this object as an application-wide lifecycle callback. cancel runs the action, and
 * release then unregisters the callback and drops both references. DismissTarget lets a window act
 * as the action, closing itself without touching the binding, because the helper does the
 * releasing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 关联Activity生命周期，Activity销毁时执行CancelAction
 */
public class RequestLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private Activity activity = null;
    private CancelAction request = null;
    private boolean dismissOnPause = false;

    public RequestLifecycleHelper() {
    }

    /**
     * 只关联一个CancelAction，如果已经关联了一个CancelAction，则调用release方法，移除之前的关联关系
     * @param activity 透传入需要监听的Activity
     * @param request 需要绑定的CancelAction
     */
    public void bind(Activity activity, CancelAction request) {
        // Releasing first drops an earlier pair and unregisters, so the callback is never
        // registered twice.
        release();
        this.activity = activity;
        this.request = request;
        // A null activity or request leaves nothing registered.
        if (null != this.activity && this.request != null) {
            DingtalkBase.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 取消关联关系，并且cancel request
     */
    public void cancel() {
        if (request != null) {
            // If performCancel throws, the release below is skipped and the exception reaches the
            // caller.
            request.performCancel();
        }
        release();
    }


    /**
     * 取消关联关系，不cancel request
     */
    public void release() {
        DingtalkBase.getInstance().getApplication().unregisterActivityLifecycleCallbacks(this);
        this.request = null;
        this.activity = null;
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
        // Compared by reference, so only the bound Activity instance triggers the cancel.
        if (dismissOnPause && this.activity == activity) {
            cancel();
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
        // Exceptions from the action are logged here so lifecycle dispatch continues; the binding
        // is released even if run2() threw.
        if (this.activity == activity) {
            try {
                cancel();
            } catch (Exception e) {
                TraceLogger2.logError("dingtalkbase", "", TextHelper.concat("exception occurs when activity destroys and activity = ", activity == null ? "unknown" : activity.getClass().getName(), " and exception = ", e.getMessage()));
            } finally {
                release();
            }
        }
    }


    /**
     * 挂在Activity生命周期上的回调接口
     */
    public interface CancelAction {
        /**
         * Run by cancel, after which the binding is released.
         */
        void performCancel();
    }

    /**
     * A window (dialog, popup) bound to the activity: cancelling it dismisses it, the binding
     * being released by the helper itself.
     */
    public interface DismissTarget extends CancelAction {
        /**
         * Closes the window only; the helper handles the unbinding.
         */
        void dismissWithoutRelease();

        @Override
        default void performCancel() {
            dismissWithoutRelease();
        }
    }


}
