/*
 * Watches the window's visible display frame on every global layout to tell when the soft keyboard
 * opens or closes, measuring its height against a baseline frame bottom taken while the keyboard
 * is closed. A height change goes to onKeyboardHeightChanged and the optional OnResizeListener; a
 * drop to zero goes to onKeyboardHidden. The last keyboard height is stored through FocusHelper
 * and pushed into subclasses with applyPanelHeight, both after inflation and whenever a new height
 * is seen. The layout also holds at most two children: the first pinned to the bottom and the
 * second placed directly above it.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import unnamed.AppResources9;
import unnamed.FocusHelper;

public abstract class BaseSoftKeyboardSizeWatchLayout extends RelativeLayout {
    /**
     * Given to a first child that has no id, because the second child's ABOVE rule needs an id to
     * point at.
     */
    private static final int keyboardViewId = AppResources9.id.doc_keyboardview;
    protected Context context;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * -1 means no layout has been measured yet, so the first pass only records a difference and
     * fires no callbacks.
     */
    private int previousHeightDiff = -1;
    private int heightDiff = -1;

    private OnResizeListener resizeListener;
    private boolean configChanged = false;

    /**
     * Frame bottom with the keyboard closed; 0 means it has not been captured yet.
     */
    protected int bottomBoundary = 0;
    /**
     * Starts from the stored keyboard height and is replaced whenever a different height is
     * reported.
     */
    protected int savedWindowHeight;
    protected boolean keyboardShown = false;

    public BaseSoftKeyboardSizeWatchLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseSoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (context != null) {
            this.context = context;
            savedWindowHeight = FocusHelper.getKeyboardHeight(this.context);
            layoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Measuring needs the Activity window, so a layout created with any
                            // other context never reports keyboard changes.
                            if (BaseSoftKeyboardSizeWatchLayout.this.context != null && BaseSoftKeyboardSizeWatchLayout.this.context instanceof Activity) {
                                Rect frame = new Rect();
                                ((Activity) BaseSoftKeyboardSizeWatchLayout.this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                // The baseline is taken on the first layout and again after a
                                // configuration change such as rotation, when the frame bottom
                                // moves for reasons other than the keyboard.
                                if (bottomBoundary == 0 || configChanged) {
                                    bottomBoundary = frame.bottom;
                                    configChanged = false;
                                }

                                // Example: baseline 1920 and frame bottom 1100 give 820, reported
                                // as a keyboard height of 820; when the bottom returns to 1920 the
                                // difference is 0 and the keyboard counts as hidden.
                                heightDiff = Math.abs(bottomBoundary - frame.bottom);

                                // Callbacks fire only when the difference changes, so repeated
                                // layouts with the same keyboard height are ignored.
                                if (previousHeightDiff != -1 && heightDiff != previousHeightDiff) {
                                    if (heightDiff > 0) {
                                        keyboardShown = true;
                                        onKeyboardHeightChanged(heightDiff);
                                        if (resizeListener != null) {
                                            resizeListener.onKeyboardShown(heightDiff);
                                        }
                                    } else {
                                        keyboardShown = false;
                                        onKeyboardHidden();
                                        if (resizeListener != null) {
                                            resizeListener.onKeyboardHidden();
                                        }
                                    }
                                }

                                previousHeightDiff = heightDiff;
                            }
                        }
                    };
            // addOnGlobalLayoutListener throws IllegalStateException when the observer is no
            // longer alive; the error is only logged, and this view then never detects the
            // keyboard.
            try {
                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null) {
            // Only sets a flag; the baseline is re-read on the next global layout, after the new
            // frame has been laid out.
            configChanged = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Saves and applies only on a real change, e.g. a stored 820 followed by a reported 820 does
     * nothing, while 760 is saved and passed to applyPanelHeight.
     */
    protected void onKeyboardHeightChanged(int height) {
        if (savedWindowHeight != height) {
            savedWindowHeight = height;
            FocusHelper.saveKeyboardHeight(context, savedWindowHeight);
            applyPanelHeight(savedWindowHeight);
        }
    }

    /**
     * Empty hook for subclasses; the listener is notified separately by the layout callback.
     */
    protected void onKeyboardHidden() {

    }

    @Override
    @SuppressLint("ResourceType")
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The count is taken before adding, so a third child throws, and the branches below see 0
        // for the first child and 1 for the second.
        int childSum = getChildCount();
        if (childSum > 1) {
            throw new IllegalStateException("can host only one direct child");
        }

        super.addView(child, index, params);
        if (childSum == 0) {
            // attach child to the bottom of the parent
            if (child.getId() < 0) {
                child.setId(keyboardViewId);
            }

            LayoutParams paramsChild = (LayoutParams) child.getLayoutParams();
            paramsChild.addRule(ALIGN_PARENT_BOTTOM);
            child.setLayoutParams(paramsChild);
        } else if (childSum == 1) {
            // attach child to the top of keyboard
            LayoutParams paramsChild = (LayoutParams) child.getLayoutParams();
            // Anchors above whichever child is not this one, which also covers the second child
            // being inserted at index 0.
            paramsChild.addRule(ABOVE, getChildAt(getChildAt(0) == child ? 1 : 0).getId());
            child.setLayoutParams(paramsChild);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sizes the panels to the last stored keyboard height before the keyboard has been
        // measured in this session.
        applyPanelHeight(savedWindowHeight);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public abstract void applyPanelHeight(int height);

    /**
     * Receives the measured keyboard height in pixels on each change, and a separate call when the
     * height drops to zero.
     */
    public interface OnResizeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
