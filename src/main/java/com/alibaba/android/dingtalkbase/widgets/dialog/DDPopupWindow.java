/*
 * PopupWindow that shows only when its content view's context is a valid Activity, then binds a
 * RequestLifecycleHelper to that activity. Every constructor registers one internal dismiss
 * dispatcher with the framework. It calls the listener from setOnDismissListener, then the one
 * from addDismissListener; each slot holds one listener, and a later call replaces it. The content
 * view must be set before showing, or no host activity is found and the show is skipped. dismiss
 * logs framework exceptions and still releases the helper.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import unnamed.RequestLifecycleHelper;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class DDPopupWindow extends PopupWindow implements RequestLifecycleHelper.DismissTarget {
    private RequestLifecycleHelper helper = null;
    private OnDismissListener dismissListener;
    private OnDismissListener extraDismissListener;

    public DDPopupWindow() {
        super();
        installDismissListener();
    }

    public DDPopupWindow(Context context) {
        super(context);
        installDismissListener();
    }

    public DDPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        installDismissListener();
    }

    public DDPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        installDismissListener();
    }

    public DDPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        installDismissListener();
    }


    /**
     * Registered through super, so the override of setOnDismissListener below can never displace
     * it.
     */
    public void installDismissListener() {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                if (extraDismissListener != null) {
                    extraDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 额外的 dismiss 监听，与 setOnDismissListener 设置的监听一同回调
     */
    public void addDismissListener(OnDismissListener extraOnDismissListener) {
        // Replaces any earlier extra listener; only one is kept.
        this.extraDismissListener = extraOnDismissListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Stored rather than passed to super, so the internal dispatcher keeps receiving the
        // framework callback.
        this.dismissListener = onDismissListener;
    }

    /**
     * Returns null when there is no content view or its context is not itself an Activity; a
     * wrapper around an activity also yields null.
     */
    private Activity getHostActivity() {
        View contentView = getContentView();
        Activity activity = null;
        if (contentView != null) {
            Context context = contentView.getContext();
            if (context != null && context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        return activity;
    }

    private boolean canShow() {
        Activity activity = getHostActivity();
        return ToastUtils5.isActivityValid(activity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Framework exceptions here are logged, and the helper is bound even when showing failed.
        if (canShow()) {
            try {
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                TraceLogger2.logError("dingtalkbase", null, TextHelper.concat(new String[]{"showAtLocation failed, error=", e.getMessage()}));
            }
            ensureHelper();
            helper.bind(getHostActivity(), this);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (canShow()) {
            try {
                super.showAsDropDown(anchor);
            } catch (Exception e) {
                TraceLogger2.logError("dingtalkbase", null, TextHelper.concat(new String[]{"showAtLocation failed, error=", e.getMessage()}));
            }
            ensureHelper();
            helper.bind(getHostActivity(), this);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Unlike the two overloads above, exceptions from the framework call propagate to the
        // caller.
        if (canShow()) {
            super.showAsDropDown(anchor, xoff, yoff);
            ensureHelper();
            helper.bind(getHostActivity(), this);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (canShow()) {
            // Below KitKat this overload neither shows the popup nor binds the helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only on API 24 with a gravity other than TOP|START, the height is set to the
                // space below the anchor's visible bottom plus the top system inset. E.g. screen
                // 1920, anchor bottom 400 and inset 72 give 1592.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && gravity != (Gravity.TOP | Gravity.START)) {
                    Rect rect = new Rect();
                    anchor.getGlobalVisibleRect(rect);
                    int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    if (anchor != null) {
                        if (anchor.getRootWindowInsets() != null) {
                            h += anchor.getRootWindowInsets().getSystemWindowInsetTop();
                        }
                    }
                    setHeight(h);
                }
                super.showAsDropDown(anchor, xoff, yoff, gravity);
                ensureHelper();
                helper.bind(getHostActivity(), this);
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();/*if fail, still do recycle*/
        } catch (Exception e) {
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat(new String[]{"dismiss failed, error=", e.getMessage()}));
        }
        if (helper != null) {
            helper.release();
        }
    }

    /**
     * Created on the first successful show path and reused afterward.
     */
    private void ensureHelper() {
        if (helper == null) {
            helper = new RequestLifecycleHelper();
        }
    }

    @Override
    public final void dismissWithoutRelease() {
        super.dismiss();
    }
}
