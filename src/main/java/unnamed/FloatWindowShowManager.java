/*
 * Manages the system-window view of a floating notice. It adds the holder's display view to the
 * WindowManager at the top of the screen, slides it in from offscreenY to 0, and slides it back up
 * before removing it. show first runs animateOut on the current view and adds the new view only
 * from the hidden callback, so the old view is removed before the new one is added; hide runs the
 * same path with no callback. currentObject is the shared state: addView sets it and removeView
 * clears it on the main handler. Any add or remove failure sets the
 * pref_key_has_float_window_failed preference, which FloatWindowController.canShowFloatWindow
 * reads.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.doraemon.Doraemon;

/**
 * 系统悬浮框显示管理器
 */
class FloatWindowShowManager {

    private static final String TAG = FloatWindowShowManager.class.getSimpleName();

    private WindowManager windowManager;

    /**
     * 弹窗布局参数对象
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * One animator each way, reused across shows; the target view is set on each use.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * The application context, so this singleton holds no activity.
     */
    private Context context = DingtalkBase.getInstance().getApplication();
    /**
     * A y translation of -350 dp converted to pixels, used as the hidden position above the top of
     * the window.
     */
    private final float offscreenY = ToastUtils5.dpToPx(context, -350f);
    private final float onscreenY = 0;

    /**
     * 当前显示悬浮框
     */
    private FloatWindowHolder currentObject;
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile FloatWindowShowManager instance;

    /**
     * Builds the layout params and animators once; the window type and animation targets are
     * filled in on each show.
     */
    private FloatWindowShowManager() {
        windowManager = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        initLayoutParams();
        initAnimators();
    }

    public static FloatWindowShowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowShowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowShowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores a holder without a display view. The add is posted to the main handler only after
     * the current view has been hidden.
     */
    void show(final FloatWindowHolder floatWindowShowObject) {
        if (floatWindowShowObject == null || floatWindowShowObject.getDisplayView() == null) {
            return;
        }
        animateOut(new HideCallback() {
            @Override
            public void onHidden() {
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        addView(floatWindowShowObject);
                    }
                });
            }
        });
    }

    void hide() {
        animateOut(null);
    }

    /**
     * Sets currentObject before anything that can fail, so a later hide can still remove the view.
     * The view starts at offscreenY, and showAnimator slides it to 0 over 300 ms.
     */
    private void addView(FloatWindowHolder floatWindowShowObject) {
        if (floatWindowShowObject == null || floatWindowShowObject.getDisplayView() == null) {
            return;
        }

        // 存在动画
        currentObject = floatWindowShowObject;
        cancelAnimations();
        // The window type is read on every add rather than fixed in initLayoutParams.
        layoutParams.type = FloatWindowUtil.getFloatWindowType();
        try {
            TraceLogger2.logError("dingtalkbase", TAG, TextHelper.concat("[FloatWindowShowManager] addView:",
                String.valueOf(currentObject), String.valueOf(currentObject.getDisplayView())));
            windowManager.addView(currentObject.getDisplayView(), layoutParams);
            if (floatWindowShowObject.getShowDelegate() != null) {
                floatWindowShowObject.getShowDelegate().onShow();
            }

            // A holder built without a view is bound from its async object after being attached.
            if (floatWindowShowObject.getView() == null) {
                floatWindowShowObject.getFloatView().bindData(currentObject.getDisplayAsyncObject());
            }
            currentObject.getDisplayView().setTranslationY(offscreenY);
            showAnimator.setTarget(floatWindowShowObject.getDisplayView());
            showAnimator.start();
        } catch (Exception e) {
            TraceLogger2.logError("dingtalkbase", TAG, TextHelper.concat("[FloatWindowShowManager] addView failed:",
                e.getMessage()));
            AlarmReporter2.sendBaseAlarmImmediatelyText("[FloatWindow] show error");
            // If the view never got attached, currentObject is forgotten so that a later hide does
            // not try to remove it.
            if (currentObject.getDisplayView().getParent() == null) {
                currentObject = null;
            }
            PreferenceUtils2.putBoolean(
                DingtalkBase.getInstance().getApplication(), "pref_key_has_float_window_failed", true);
            // Rethrown only in debug running mode; otherwise the failure is only logged, reported
            // and flagged.
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
        }
    }

    /**
     * Without a current view, hideCallback runs at once. Otherwise the view slides from its
     * present translationY to offscreenY, so a half-shown view does not jump. removeView follows
     * whether the slide ends or is cancelled.
     */
    private void animateOut(final HideCallback hideCallback) {
        if (currentObject != null
            && currentObject.getDisplayView() != null) {
            TraceLogger2.logError("dingtalkbase", TAG, "hideFloatWindowShowing");

            // Clears the listener of an earlier hide first, so it does not run again on this
            // cancel or end.
            cancelAnimations();
            hideAnimator.setTarget(currentObject.getDisplayView());
            hideAnimator.setFloatValues(currentObject.getDisplayView().getTranslationY(), offscreenY);

            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeView(hideCallback);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    removeView(hideCallback);
                }
            });

            hideAnimator.start();
        } else if (hideCallback != null) {
            hideCallback.onHidden();
        }
    }

    /**
     * Removal is posted to the main handler. currentObject is cleared and hideCallback runs after
     * the view is removed, or at once when nothing is current. A removal error is flagged and
     * rethrown.
     */
    private void removeView(final HideCallback hideCallback) {
        TraceLogger2.logError("dingtalkbase", TAG, "hideFloatWindowShowing realHide");
        MainHandler2.getInstance().post(new Runnable() {
            public void run() {
                if (currentObject != null) {
                    try {
                        TraceLogger2.logError("dingtalkbase", TAG, "hideFloatWindowShowing removeView");
                        windowManager.removeView(currentObject.getDisplayView());
                        if (currentObject.getShowDelegate() != null) {
                            currentObject.getShowDelegate().onDismiss();
                        }
                    } catch (Exception e) {
                        TraceLogger2.logError("dingtalkbase", TAG,
                            TextHelper.concat("[FloatWindowShowManager] removeView failed:",
                                e.getMessage()));
                        AlarmReporter2.sendBaseAlarmImmediatelyText("[FloatWindow] hide error");
                        PreferenceUtils2.putBoolean(DingtalkBase.getInstance().getApplication(),
                            "pref_key_has_float_window_failed", true);
                        throw e;
                    }
                }
                currentObject = null;
                if (hideCallback != null) {
                    hideCallback.onHidden();
                }
            }
        });
    }

    /**
     * A full-width, content-high, translucent window that does not take input focus and may extend
     * beyond the screen edges.
     */
    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // 默认根据gravity的参数，设置一个窗口内部控件的初始位置
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }

    /**
     * The targets are null here and set on each use; animateOut also resets the hide animator's
     * start value.
     */
    private void initAnimators() {
        showAnimator = ObjectAnimator.ofFloat(null, "translationY", offscreenY, onscreenY
        ).setDuration(300);

        hideAnimator = ObjectAnimator.ofFloat(null, "translationY", onscreenY, offscreenY
        ).setDuration(300);
    }

    /**
     * removeAllListeners runs before cancel, so cancelling the hide does not fire the old
     * listener's removeView and its hide callback.
     */
    private void cancelAnimations() {
        hideAnimator.removeAllListeners();
        showAnimator.cancel();
        hideAnimator.cancel();
    }

    /**
     * Called once the current view has been removed, or right away when none was shown.
     */
    interface HideCallback {

        void onHidden();

    }
}
