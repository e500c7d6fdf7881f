package com.alibaba.android.dingtalk.photoui.activitys;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * Base of the picture screens (viewer, album preview, picture list): the loading dialog of
 * DingtalkBaseActivity under the names the screens call, and a hook run once a screen's views exist.
 */
public class BaseActivity extends DingtalkBaseActivity {

    public void showLoadingDialog() {
        showDefaultLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    /** Whether the screen draws under the status bar (ImmersiveHelper); off unless a screen asks. */
    public boolean isImmersiveEnabled() {
        return false;
    }

    /** Called by a screen at the end of onCreate, after its content view is set. */
    protected void afterCreate() {
    }
}
