/*
 * Coalesces repeated post() calls into one run of the action on the view's thread: pending is set
 * by the first call and cleared just before the action runs, so calls in between are dropped.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

/**
 * 功能：把任务提交到视图的下一帧执行，执行前不会重复提交。
 */
public class ThrottledRunner {

    protected final View view;
    protected final Runnable action;
    protected boolean pending;

    public ThrottledRunner(View view, Runnable action) {
        this.view = view;
        this.action = action;
        this.pending = false;
    }

    @SuppressLint("NewApi")
    public void post() {
        if (!pending) {
            pending = true;
            // postOnAnimation exists from API 16; older systems fall back to a plain post.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                //如果系统比较新，则在下一帧动画时执行
                view.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before running so the action itself can schedule another pass.
                        pending = false;
                        action.run();
                    }
                });
            } else {

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        pending = false;
                        action.run();
                    }
                });
            }
        }
    }

}
