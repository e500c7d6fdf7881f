/*
 * Base component view holding a context and a ProgressDialogHelper: mount calls show on the helper
 * with that context, while unmount, destroy and release all end in dismiss.
 */
package com.alibaba.dinggov.ui.components;

import android.content.Context;
import android.support.annotation.CallSuper;

import unnamed.LifecycleCallback;
import unnamed.PresenterView;
import unnamed.ProgressDialogHelper;

public abstract class BaseComponentView<VO, P extends LifecycleCallback>
        implements PresenterView<VO, P> {

    private Context context;

    private ProgressDialogHelper componentHelper;

    public BaseComponentView(Context context) {
        this.context = context;
        componentHelper = new ProgressDialogHelper();
    }

    public void mount() {
        componentHelper.show(context);
    }

    public void unmount() {
        componentHelper.dismiss();
    }

    @CallSuper
    public void destroy() {
        // destroy reaches dismiss only through unmount, so overrides must call super to keep that
        // step.
        unmount();
    }

    public void release() {
        componentHelper.dismiss();
    }
}
