package com.syrotro.ui.control;

import android.view.View;
import android.widget.CompoundButton;

import com.syrotro.IAppActionInterface;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SwitchAdjust;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * The base of the tool panels' controllers (and of their page listeners, which share the owner's
 * frame, app and page stack): actions go to the document through the app interface, values are
 * asked of it, and the tab views call setAttributes when they show a page.
 */
public class Interactive {
    protected IFrameAction mFrameAction;
    protected IAppActionInterface mActionInterface;
    protected ViewAnimatorEx mAnimatorLayout;
    private int applicationType;

    public Interactive(IFrameAction frameAction, IAppActionInterface actionInterface, ViewAnimatorEx animatorLayout) {
        mFrameAction = frameAction;
        mActionInterface = actionInterface;
        mAnimatorLayout = animatorLayout;
    }

    public Interactive(IFrameAction frameAction, ViewAnimatorEx animatorLayout) {
        this(frameAction, null, animatorLayout);
    }

    public Interactive(IFrameAction frameAction, IAppActionInterface actionInterface) {
        this(frameAction, actionInterface, null);
    }

    public Interactive(IFrameAction frameAction) {
        this(frameAction, null, null);
    }

    /** Without an app interface the action is dropped. */
    public void performAction(int action, Object value) {
        if (mActionInterface != null) {
            mActionInterface.performAction(action, value);
        }
    }

    /** Null without an app interface. */
    public Object getActionValue(int actionId) {
        return mActionInterface == null ? null : mActionInterface.getActionValue(actionId);
    }

    public int getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(int type) {
        applicationType = type;
    }

    public void panelHide() {
        if (mFrameAction != null) {
            mFrameAction.panelHide();
        }
    }

    /** Called by a tab view when it shows the page made from layoutId. */
    public void setAttributes(int layoutId, View pageView, View tabView) {
    }

    public void setImageRes(int resId) {
    }

    public void setupClickableViewListener(View root, int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public void setupCheckableViewListener(View root, int[] ids, CompoundButton.OnCheckedChangeListener listener) {
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v instanceof CompoundButton) {
                ((CompoundButton) v).setOnCheckedChangeListener(listener);
            }
        }
    }

    public void setupSwitchAdjustListener(View root, int[] ids, SwitchAdjust.OnSwitchChangedListener listener) {
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v instanceof SwitchAdjust) {
                ((SwitchAdjust) v).setOnSwitchChangedListener(listener);
            }
        }
    }

    public void setupNumberAdjustListener(View root, int[] ids, NumberAdjust.OnNumberChangedListener listener) {
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v instanceof NumberAdjust) {
                ((NumberAdjust) v).setOnNumberChangedListener(listener);
            }
        }
    }
}
