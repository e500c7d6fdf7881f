/*
 * Vertical container for the property panel area, whose height follows the stored keyboard height
 * held in funcHeight. setVisible switches visibility and layout height together and notifies the
 * KeyBoardListener, so the editor can reserve or release bottom space whenever the panel opens or
 * closes. DTControlContainerLayout sets funcHeight and calls showPanel, hidePanel and setVisible
 * as the keyboard comes and goes.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PanelContainerLayout extends LinearLayout {
    private final SparseArray<View> viewCache;
    /**
     * -1 means no height is known yet, in which case setVisible falls back to WRAP_CONTENT.
     */
    protected int funcHeight = -1;
    private KeyBoardListener keyBoardListener;

    public PanelContainerLayout(Context context) {
        super(context);
        viewCache = new SparseArray();
        this.setOrientation(VERTICAL);
    }

    public PanelContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewCache = new SparseArray();
        this.setOrientation(VERTICAL);
    }

    public int getFuncHeight() {
        return funcHeight;
    }

    public void showPanel() {
        setVisible(true);
    }

    /**
     * Holds at most one panel, full width and wrapping its height, and always makes the container
     * visible.
     */
    public void setCurrentPropertyPanel(View panelView) {
        removeAllViews();
        if (panelView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(panelView, lp);
        }
        setVisible(true);
    }

    /**
     * The listener gets onKeyboardHidden only when the container was visible, so repeated hides do
     * not notify again.
     */
    public void hidePanel() {
        removeAllViews();
        if (this.getVisibility() == View.VISIBLE) {
            setVisible(false);
        }
    }

    /**
     * Needs existing layout params, so the container must already be attached to a parent. Showing
     * uses funcHeight or WRAP_CONTENT and passes funcHeight to the listener even when it is -1;
     * hiding sets GONE and height 0.
     */
    public void setVisible(boolean visible) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visible) {
            this.setVisibility(View.VISIBLE);
            if (this.funcHeight < 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = funcHeight;
            }

            if (null != keyBoardListener) {
                keyBoardListener.onKeyboardShown(funcHeight);
            }
        } else {
            this.setVisibility(View.GONE);
            params.height = 0;
            if (null != keyBoardListener) {
                keyBoardListener.onKeyboardHidden();
            }
        }

        setLayoutParams(params);
    }

    public void setFuncHeight(int height) {
        this.funcHeight = height;
    }

    public void setOnKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
    }

    public interface KeyBoardListener {
        void onKeyboardShown(int Height);

        void onKeyboardHidden();
    }
}
