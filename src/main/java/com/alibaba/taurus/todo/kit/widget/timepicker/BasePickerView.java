/*
 * Shows a picker panel either by inflating a shared layout into the host window's decor view or
 * inside a centered Dialog, chosen by isDialogMode. Callers set configTime, then call initView and
 * initAnimation, then show. dismiss reverses show, playing the gravity-based exit animation before
 * the root container is removed. The attached and dismissing flags, together with the container's
 * parent, stop a second show or dismiss from repeating the work. The dismiss listener is notified
 * after the decor removal runs or after the dialog is dismissed.
 */
package com.alibaba.taurus.todo.kit.widget.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import unnamed.AppResourceIds2;
import unnamed.OnPickerDismissListener;
import unnamed.PickerAnimations;
import unnamed.PickerOptions;

public class BasePickerView {
    /**
     * Options read during setup and dismissal; they must be set before initView, which also fills
     * in decorView when it is null.
     */
    public PickerOptions configTime;
    protected ViewGroup contentContainer;
    protected View pickerView;
    /**
     * Selects the enter and exit animation resources when initAnimation runs, so a change made
     * after that call has no effect until it runs again.
     */
    protected int gravity = Gravity.BOTTOM;
    private Context context;
    private ViewGroup rootContainer;
    private boolean animationEnabled = true;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private OnPickerDismissListener dismissListener;
    /**
     * True from the start of a decor-mode dismissal until the posted removal runs, so a second
     * dismiss during the exit animation returns at once.
     */
    private boolean dismissing;

    private Dialog dialog;
    private ViewGroup dialogContainer;
    /**
     * Set before the view is added, so isShowing reports true even before the root container has a
     * parent; cleared by the posted removal.
     */
    private boolean attached;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);

        if (isDialogMode()) {
            dialogContainer = (ViewGroup) inflater.inflate(AppResourceIds2.layout.todo_layout_basepickerview, null, false);
            dialogContainer.setBackgroundColor(Color.TRANSPARENT);
            contentContainer = (ViewGroup) dialogContainer.findViewById(AppResourceIds2.id.content_container);
            // Dialog mode keeps a 30-pixel side margin around the content, while the decor path
            // keeps the full width.
            lp.leftMargin = 30;
            lp.rightMargin = 30;
            contentContainer.setLayoutParams(lp);
            initDialog();
            // Tapping the transparent area around the content dismisses the dialog.
            dialogContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // Falls back to the hosting Activity's decor view, so in this mode the context must be
            // an Activity.
            if (configTime.decorView == null) {
                configTime.decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }
            // Inflating against the decor view without attaching gives layout params of the right
            // type; show does the attaching.
            rootContainer = (ViewGroup) inflater.inflate(AppResourceIds2.layout.todo_layout_basepickerview, configTime.decorView, false);
            rootContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // -1 表示未设置背景色
            if (configTime.backgroundColor != -1) {
                rootContainer.setBackgroundColor(configTime.backgroundColor);
            }
            contentContainer = (ViewGroup) rootContainer.findViewById(AppResourceIds2.id.content_container);

            contentContainer.setLayoutParams(lp);
        }

        // Needs the container chosen in the branch above, so it has to stay after it.
        setCancelable(true);
    }


    /**
     * 根据gravity创建进入、退出动画
     */
    protected void initAnimation() {
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
    }


    public void show() {
        if (isDialogMode()) {
            showDialog();
        } else {
            // Repeated calls while attached return early, so the root container is never added
            // twice.
            if (isShowing()) {
                return;
            }
            attached = true;
            addToDecor(rootContainer);
            // Focus lets the back-key listener installed by setCancelable receive key events.
            rootContainer.requestFocus();
        }

    }


    private void addToDecor(View view) {
        configTime.decorView.addView(view);
        if (animationEnabled) {
            // Only the content animates, so the background appears at once; initAnimation must
            // have run first.
            contentContainer.startAnimation(enterAnimation);
        }
    }

    public boolean isShowing() {
        // Always false in dialog mode, so the back-key handler ignores the key there.
        return !isDialogMode() && (rootContainer.getParent() != null || attached);
    }

    public void dismiss() {
        if (isDialogMode()) {
            dismissDialog();
        } else {
            if (dismissing) {
                return;
            }
            // With animation on, removal waits for the exit animation to end; the listener is
            // replaced on every call.
            if (animationEnabled) {
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {


                    @Override
                    public void onAnimationStart(Animation animation) {

                    }


                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeFromDecor();

                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentContainer.startAnimation(exitAnimation);
            } else {
                removeFromDecor();
            }
            // The posted removal resets this flag once the view is gone.
            dismissing = true;
        }
    }

    public void removeFromDecor() {
        // Posting defers the removal to a later pass of the UI queue, so it runs outside the
        // animation callback that asked for it; the flags are reset and the listener fires at that
        // point.
        configTime.decorView.post(new Runnable() {
            @Override
            public void run() {
                configTime.decorView.removeView(rootContainer);
                attached = false;
                dismissing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss(BasePickerView.this);
                }
            }
        });
    }


    //----------------------动画 start-------------------------------

    private Animation createEnterAnimation() {
        int enterResId = PickerAnimations.getAnimationResource(
                gravity, true);
        return AnimationUtils.loadAnimation(context, enterResId);
    }

    private Animation createExitAnimation() {
        int exitResId = PickerAnimations.getAnimationResource(
                gravity, false);
        return AnimationUtils.loadAnimation(context, exitResId);
    }



    //----------------------动画 end-------------------------------


    public boolean isDialogMode() {
        return false;
    }

    public void setCancelable(boolean isCancelable) {
        // Makes the active container focusable and hooks or unhooks the back-key listener on it.
        ViewGroup container = isDialogMode() ? dialogContainer : rootContainer;
        container.setFocusable(isCancelable);
        container.setFocusableInTouchMode(isCancelable);
        if (isCancelable) {
            container.setOnKeyListener(keyListener);
        } else {
            container.setOnKeyListener(null);
        }
    }

    // 正在显示时按下返回键则关闭
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN acts, so the matching ACTION_UP does not dismiss again; returning
            // true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowing()) {
                    dismiss();
                    return true;
                }
            }
            return false;
        }
    };

    protected BasePickerView setOutsideCancelable(boolean isCancelable) {
        // Applies only in decor mode, where rootContainer exists; in dialog mode it does nothing.
        if (rootContainer != null) {
            View outmost_container = rootContainer.findViewById(AppResourceIds2.id.outmost_container);
            if (isCancelable) {
                outmost_container.setOnTouchListener(touchListener);
            } else {
                outmost_container.setOnTouchListener(null);
            }
        }
        return this;
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press that reaches the outer container's listener dismisses; returning false
            // leaves the touch unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();

            }

            return false;
        }
    };


    /**
     * 根据控件id返回相应的View
     */
    public View findViewById(int id) {
        // Searches only inside the content container, not the whole root.
        return contentContainer.findViewById(id);
    }


    /**
     * dialog begin
     */
    public void initDialog() {
        // Does nothing unless initView has already inflated the dialog container.
        if (dialogContainer != null) {

            // 创建Dialog并设置样式主题
            dialog = new Dialog(context, AppResourceIds2.style.TimePickerStyle);

            dialog.setCancelable(configTime.cancelable);
            // 设置内容

            dialog.setContentView(dialogContainer);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(AppResourceIds2.style.picker_view_scale_anim);
                dialogWindow.setGravity(Gravity.CENTER);
            }

            // A Dialog dismiss listener fires on every dismissal, including the back key and
            // outside taps that the dialog handles itself.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(BasePickerView.this);
                    }
                }
            });
        }

    }

    // 显示dialog的方法

    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }

    }


    // 关闭dialog的方法

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reapplies configTime.cancelable after it changes, since initDialog reads it only once.
     */
    public void applyDialogCancelable() {
        if (dialog != null) {
            dialog.setCancelable(configTime.cancelable);
        }
    }


}
