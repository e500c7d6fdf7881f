/*
 * Collects an account and a name, and starts the password-recovery flow once both are filled in. A
 * single text watcher on both fields re-checks them after every edit and enables the next button
 * only when neither is empty. A click sends both values to the account service while a progress
 * dialog is shown for the request. On success the returned list of strings goes to the
 * find-password route with the account and the name, and on failure the error message is toasted.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.AfterTextWatcher;
import unnamed.ErrorResult;
import unnamed.LoginSessionHelper;
import unnamed.ProgressDialogHelper3;
import unnamed.RequestHandle;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;

/**
 * find password
 *
 */

@Route(path = "/account/forget_password.html")
public class ForgetPwdActivity extends BaseActionBarActivity {


    EditText accountEdit;
    EditText nameEdit;
    Button nextButton;

    private ProgressDialogHelper3 loader = new ProgressDialogHelper3();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountEdit = (EditText) findViewById(ResourceIds7.Id.account);
        nameEdit = (EditText) findViewById(ResourceIds7.Id.name);
        nextButton = (Button) findViewById(ResourceIds7.Id.next);
        // Starts disabled; the watchers attached next turn it on only when both fields hold text.
        nextButton.setEnabled(false);

        // The watchers are attached before the prefill below, so the setText call there also runs
        // updateNextButton.
        FormTextWatcher commonTextWatcherAdapter = new FormTextWatcher();
        accountEdit.addTextChangedListener(commonTextWatcherAdapter);
        nameEdit.addTextChangedListener(commonTextWatcherAdapter);

        // When a login user name exists, it fills the account field and focus moves to the name
        // field, the one the user still has to type.
        if(!TextUtils.isEmpty(LoginSessionHelper.getLoginUserName())) {
            accountEdit.setText(LoginSessionHelper.getLoginUserName());
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_forget_password;
    }

    /**
     * One instance serves both fields, and every edit re-checks both of them, not only the field
     * that changed.
     */
    class FormTextWatcher extends AfterTextWatcher {
        private FormTextWatcher() {}

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    }

    private void updateNextButton() {
        if (StringUtils2.isNotEmpty(accountEdit.getText().toString()) && StringUtils2.isNotEmpty(nameEdit.getText().toString())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

    }

    @Keep
    public void onNextClick(View view) {
        requestReset();

    }

    private void requestReset() {
        // Both fields are read at click time, so the request uses whatever the fields hold at that
        // moment.
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        AccountInfo account = new AccountInfo();
        account.name = nameEdit.getText().toString();
        account.account = accountEdit.getText().toString();
        RequestHandle apiExecutorHandler = accountService.getPermissions(account, new ApiCallback<List<String>>() {
            @Override
            public void onFailure(ErrorResult errorMessage) {
                handleError((ErrorResult) errorMessage);
            }

            // Shows the error before dismissing the dialog; showError ignores a null result.
            public void handleError(ErrorResult errorMessage) {
                showError(errorMessage);
                if (loader != null) {
                    loader.dismiss();
                }
            }

            @Override
            public void onSuccess(List<String> entry) {
                if (loader != null) {
                    loader.dismiss();
                }
                navigateToFindPassword(entry);
            }

        });
        // The dialog is shown after the request has been issued, and it receives the request's
        // handle.
        loader.show(this, apiExecutorHandler);
    }

    public void navigateToFindPassword(List<String> findPwdWays) {
        // The cast requires the list from the callback to be an ArrayList, since it is passed as a
        // string array list extra.
        Router.getInstance().build("/account/find_password.html")
                .withStringArrayList("findPwdWays", (ArrayList<String>) (findPwdWays))
                .withString("account", accountEdit.getText().toString())
                .withString("name", nameEdit.getText().toString())
                .navigation(this);
    }


    @Override
    public boolean needActionBar() {
        return false;
    }

    protected void showError(@Nullable ErrorResult msg) {
        if (msg != null) {
            ToastUtil2.showToast(msg.getErrorMsg());
        }
    }
}
