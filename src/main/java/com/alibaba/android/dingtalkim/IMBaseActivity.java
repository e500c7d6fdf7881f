package com.alibaba.android.dingtalkim;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * Base of the IM screens: the loading dialog of DingtalkBaseActivity under the names the screens
 * call.
 */
public class IMBaseActivity extends DingtalkBaseActivity {

    public void showLoadingDialog() {
        showDefaultLoading();
    }

    public void showLoadingDialog(int resId) {
        showLoadingRes(resId);
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    /** Whether back dismisses the loading dialog shown now. */
    public void setLoadingDialogCancelable(boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /** Hooks a screen overrides for when it is entered and when it is refreshed; nothing here. */
    public void onBaseEnter() {
    }

    public void onBaseRefresh() {
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }
}
