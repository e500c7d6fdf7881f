/*
 * Lets a user replace their password. All three inputs share one text watcher, which enables the
 * finish button only while every field holds non-blank text. A click runs local validation and
 * then sends a change request through the account service. An "old_psd" extra can prefill the old
 * password, and an "account" extra turns the request into a first-login change. A true result logs
 * the session out and opens the login route, while failures show the server message and are
 * reported to the trace service.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.PasswordRules;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.SimpleTextWatcher;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;
import unnamed.TraceService;
import unnamed.BooleanUtil;

@Route(path = "/account/change_password.html")
public class ChangePasswordActivity extends BaseActionBarActivity implements View.OnClickListener {

    private Button finishButton;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextWatcher passwordWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceIds7.string.change_password);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.layout.activity_change_password;
    }

    private void initViews() {
        oldPasswordInput = (EditText) findViewById(ResourceIds7.id.old_password);
        newPasswordInput = (EditText) findViewById(ResourceIds7.id.new_password);
        confirmPasswordInput = (EditText) findViewById(ResourceIds7.id.new_password2);
        finishButton = (Button) findViewById(ResourceIds7.id.finish);
        finishButton.setOnClickListener(this);

        // This one watcher is attached to all three inputs, so an edit to any field re-runs
        // refreshButtonState against all of them.
        passwordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                refreshButtonState();
            }
        };
        oldPasswordInput.addTextChangedListener(passwordWatcher);
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);
        // A non-empty "old_psd" extra fills the old field and moves focus to the new password
        // field.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("old_psd"))) {
            oldPasswordInput.setText(getIntent().getStringExtra("old_psd"));
            newPasswordInput.setFocusable(true);
            newPasswordInput.setFocusableInTouchMode(true);
            newPasswordInput.requestFocus();
        }
        // Called once more after setup, so the button starts disabled when no field was prefilled.
        refreshButtonState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds7.id.finish) {
            submitChange();
        }
    }

    private void submitChange() {
        // validateInputs shows its own toast when it fails, so this path just returns without
        // sending anything.
        if (!validateInputs()) {
            return;
        }

        AccountService accountService = ServiceLocator.getService(AccountService.class);
        String type;
        // An empty or absent "account" extra means an ordinary change by old password, and any
        // value selects FIRST_LOGIN_CHANGE. The same extra and "name" are copied into the request
        // either way.
        if (StringUtils2.isEmpty(getIntent().getStringExtra("account"))) {
            type = "CHANGE_BY_OLD_PASSWORD";
        } else {
            type = "FIRST_LOGIN_CHANGE";
        }
        ChangePassword password = new ChangePassword.Builder()
                .setType(type)
                .setOldPwd(oldPasswordInput.getText().toString())
                .setNewPwd(newPasswordInput.getText().toString())
                .setAccount(getIntent().getStringExtra("account"))
                .setName(getIntent().getStringExtra("name"))
                .build();
        // The nested handleError reads the local type, which is effectively final, to label the
        // traced error.
        accountService.changePassword(password, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(ErrorResult result) {
                handleError((ErrorResult)result);
            }

            @Override
            public void onSuccess(Boolean data) {
                // Only a true result logs out; a false result shows the failure toast and leaves
                // the user on this page.
                if (BooleanUtil.isTrue(data)){
                    ToastUtil2.showToast("修改成功，请重新登录");
                    // The session is ended before the login route opens, so the user must sign in
                    // with the new password.
                    SessionManager.getInstance().logout();
                    Router.getInstance().build("/account/login.html").navigation(ChangePasswordActivity.this);
                } else {
                    ToastUtil2.showToast("修改失败");
                }
            }

            public void handleError(ErrorResult errorMessage) {
                // A toast appears only when the server supplied a message. Tracing runs whenever
                // an error result is given.
                if (errorMessage != null && !TextUtils.isEmpty(errorMessage.errorMsg)) {
                    ToastUtil2.showToast(errorMessage.errorMsg);
                }
                TraceService traceService = ServiceLocator.getService(TraceService.class);
                if (traceService != null && errorMessage != null) {
                    // The error is labelled force_change_password in the first-login flow and
                    // change_password otherwise, and carries the server's code and message.
                    traceService.trackError("auth",
                            TextUtils.equals(type, "FIRST_LOGIN_CHANGE") ? "force_change_password" : "change_password",
                            errorMessage.errorCode,
                            errorMessage.errorMsg);
                }
            }
        });
    }

    private boolean validateInputs() {
        //关闭软键盘
        View view = getCurrentFocus();
        if (view !=null){
            InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Checks run in this order and stop at the first failure: the old password must not be
        // blank, the two new entries must match, and the new length must be within PasswordRules
        // bounds.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String newPassword2 = confirmPasswordInput.getText().toString().trim();

        if (StringUtils2.isBlank(oldPassword)) {
            ToastUtil2.showToast("旧密码不能为空");
            return false;
        }

        // Equality is checked before length, so a mismatch is reported even when both entries are
        // also too short.
        if (!newPassword.equals(newPassword2)) {
            ToastUtil2.showToast("两次新密码不一致");
            return false;
        }

        // Both bounds are inclusive: with a minimum of 6 and a maximum of 20, lengths 6 and 20
        // pass while 5 and 21 fail.
        if (newPassword.length() < PasswordRules.getMinPasswordLength() ||
                newPassword.length() > PasswordRules.getMaxPasswordLength()) {

            ToastUtil2.showToast("新密码长度不符合规定，必须在" +
                    PasswordRules.getMinPasswordLength() + "位到" +
                    PasswordRules.getMaxPasswordLength() + "位之间");
            return false;
        }

        return true;
    }

    private void refreshButtonState() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String newPassword2 = confirmPasswordInput.getText().toString().trim();

        // Only blankness is checked here. Equality and length wait for the click, so the button
        // can be enabled for input that validateInputs then rejects.
        if(StringUtils2.isBlank(oldPassword) || StringUtils2.isBlank(newPassword) || StringUtils2.isBlank(newPassword2)){
            finishButton.setEnabled(false);
        }else{
            finishButton.setEnabled(true);
        }
    }
}
