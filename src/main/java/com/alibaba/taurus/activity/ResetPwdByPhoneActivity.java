/*
 * Sets or resets an account password after an SMS code. onCreate binds the views and prepares a 60
 * second timer. It then reads account, name, the displayed phone and route_type from the intent,
 * and at once asks the account service to send a code; the resend control repeats that request.
 * The three input fields control the confirm button, and onSureClick checks the password rules and
 * the match before sending the code and the new password. Each request runs behind a progress
 * dialog from apiExecutor, which every callback dismisses. route_type picks the titles, the
 * navigation after success and the traced action name.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.ServiceLocator;
import unnamed.ErrorResult;
import unnamed.ApiCallback;
import unnamed.RequestHandle;
import unnamed.TraceService;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;
import unnamed.CustomToast;
import unnamed.ResourceIds7;
import unnamed.AfterTextWatcher;
import unnamed.PasswordSetupState;
import unnamed.PasswordRules;
import unnamed.ProgressDialogHelper3;
import unnamed.Router;

@Route(path = "/account/reset_password.html")
public class ResetPwdByPhoneActivity extends BaseActionBarActivity {

    EditText verifyCodeEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    Button sureButton;
    /**
     * Account and name come from the intent and are sent with both the code request and the
     * password change.
     */
    String account;
    String name;
    String showTelephone;
    TextView requestCodeView;
    TextView newPwdTitleView;
    TextView titleView;
    TextView bindPhoneText;

    CountDownTimer countDownTimer;
    private int routeType;// routeType 1 初始设置密码  2 重新设置密码
    /**
     * One helper serves both requests: show ties the dialog to a request handle, and the callbacks
     * dismiss it.
     */
    private ProgressDialogHelper3 apiExecutor = new ProgressDialogHelper3();
    TextView pwdTipsView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadIntentExtras, which writes into the bound views, and
        // initCountDown must run before requestResetCode, whose callback starts the timer.
        initViews();
        initCountDown();
        loadIntentExtras();
        requestResetCode();
    }

    private void initViews() {
        requestCodeView = (TextView) findViewById(ResourceIds7.Id.request_verify_code);
        requestCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestResetCode();
            }
        });
        verifyCodeEdit = (EditText) findViewById(ResourceIds7.Id.verify_code);
        bindPhoneText = (TextView) findViewById(ResourceIds7.Id.bind_phone);
        newPasswordEdit = (EditText) findViewById(ResourceIds7.Id.new_password);
        confirmPasswordEdit = (EditText) findViewById(ResourceIds7.Id.confirm_password);
        sureButton = (Button) findViewById(ResourceIds7.Id.sure);
        newPwdTitleView = (TextView) findViewById(ResourceIds7.Id.new_pwd_title);
        titleView = (TextView) findViewById(ResourceIds7.Id.title);
        pwdTipsView = (TextView) findViewById(ResourceIds7.Id.pwd_tips);
        FormTextWatcher watcher = new FormTextWatcher();
        verifyCodeEdit.addTextChangedListener(watcher);
        newPasswordEdit.addTextChangedListener(watcher);
        confirmPasswordEdit.addTextChangedListener(watcher);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_reset_pwd_by_phone;
    }

    private void loadIntentExtras() {
        account = getIntent().getStringExtra("account");
        name = getIntent().getStringExtra("name");
        showTelephone = getIntent().getStringExtra("show_telephone");
        if (StringUtils2.isNotEmpty(showTelephone)) {
            bindPhoneText.setText(showTelephone);
        }
        // Defaults to 1 when absent; values other than 1 and 2 leave the titles as the layout
        // defines them.
        routeType = getIntent().getIntExtra("route_type", 1);
        if (routeType == 1) {
            newPwdTitleView.setText(ResourceIds7.StringIds.set_pwd_title);
            titleView.setText(ResourceIds7.StringIds.set_login_pwd);
            findViewById(ResourceIds7.Id.action_bar).setVisibility(View.VISIBLE);
        } else if (routeType == 2) {
            newPwdTitleView.setText(ResourceIds7.StringIds.set_new_pwd_title);
            titleView.setText(ResourceIds7.StringIds.find_password);
            findViewById(ResourceIds7.Id.action_bar).setVisibility(View.VISIBLE);
        }
    }

    private void updateSureButton() {
        // The raw text is checked for emptiness only; the password rules are applied later in
        // onSureClick.
        if (StringUtils2.isNotEmpty(verifyCodeEdit.getText().toString()) &&
                StringUtils2.isNotEmpty(newPasswordEdit.getText().toString()) &&
                StringUtils2.isNotEmpty(confirmPasswordEdit.getText().toString())) {
            sureButton.setEnabled(true);
        } else {
            sureButton.setEnabled(false);
        }
    }

    private void initCountDown() {
        // Runs 60 seconds in one-second ticks; ticks disable the resend control and finish enables
        // it again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 42,700 ms left shows 42s.
                requestCodeView.setText(millisUntilFinished / 1000 + "s");
                requestCodeView.setTextColor(ContextCompat.getColor(ResetPwdByPhoneActivity.this, ResourceIds7.Color2.color_989b9d));
                requestCodeView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                requestCodeView.setText(getResources().getString(ResourceIds7.StringIds.resent_sms_code));
                requestCodeView.setTextColor(ContextCompat.getColor(ResetPwdByPhoneActivity.this, ResourceIds7.Color2.color_3296FA));
                requestCodeView.setEnabled(true);
            }
        };
    }

    public void onSureClick(View view) {
        // The checks run in order, password rules first and then equality of the two fields; the
        // code field is only required to be non-empty.
        if (!PasswordRules.isValidPassword(newPasswordEdit.getText().toString())) {
            ToastUtil2.showToast(getResources().getString(ResourceIds7.StringIds.input_valid_password));
        } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil2.showToast(getResources().getString(ResourceIds7.StringIds.password_twice_input_error));
        } else {
            AccountService accountService = ServiceLocator.getService(AccountService.class);
            ChangePassword changePassword = new ChangePassword.Builder()
                    .setType("RESET_BY_SMS")
                    .setCode(verifyCodeEdit.getText().toString())
                    .setAccount(account)
                    .setName(name)
                    .setNewPwd(newPasswordEdit.getText().toString())
                    .build();
            RequestHandle apiExecutorHandler = accountService.changePassword(changePassword, new ApiCallback<Boolean>() {
                @Override
                public void onFailure(ErrorResult o) {
                    handleError((ErrorResult) o);
                }

                @Override
                public void onSuccess(Boolean success) {
                    // Dismissed whatever the result; a false result then shows nothing else and
                    // keeps the screen open.
                    if (apiExecutor != null) {
                        apiExecutor.dismiss();
                    }
                    if (success) {
                        if (routeType == 1) {
                            // First-time setup clears the first-login flag and starts a new task
                            // at the login screen with the account filled in.
                            PasswordSetupState.clearFirstLoginSetPwd();
                            Router.getInstance().build("/account/login.html")
                                    .withString("account", account)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .navigation(ResetPwdByPhoneActivity.this);
                        } else {
                            // A reset returns to an existing login screen via CLEAR_TOP, without
                            // passing the account.
                            Router.getInstance().build("/account/login.html")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .navigation(ResetPwdByPhoneActivity.this);
                        }
                        // Shown after navigation starts, on both routes.
                        ToastUtil2.showToast(getResources().getString(ResourceIds7.StringIds.reset_password_success));
                    }
                }

                // Shows the message and dismisses the dialog. It then traces the failure under
                // auth, with active for route 1 and find_password otherwise.
                public void handleError(ErrorResult errorMessage) {
                    ToastUtil2.showToast(errorMessage.errorMsg);
                    if (apiExecutor != null) {
                        apiExecutor.dismiss();
                    }
                    TraceService traceService = ServiceLocator.getService(TraceService.class);
                    String action;
                    if (routeType == 1) {
                        action = "active";
                    } else {
                        action = "find_password";
                    }
                    if (traceService != null) {
                        traceService.trackError("auth", action, errorMessage.errorCode, errorMessage.errorMsg);
                    }
                }
            });
            // The dialog is shown right after the request is created and stays until a callback
            // dismisses it.
            apiExecutor.show(this, apiExecutorHandler);
        }
    }

    class FormTextWatcher extends AfterTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            updateSureButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating the views once the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void requestResetCode() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.account = account;
        accountInfo.name = name;
        // Uses FIND_PASSWORD for both route types; the boolean answer is reported as code sent or
        // not sent.
        RequestHandle apiExecutorHandler = accountService.updateAccount("FIND_PASSWORD", accountInfo, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError((ErrorResult) o);
            }

            @Override
            public void onSuccess(Boolean data) {
                // The timer starts on any answer that is not a failure, even false, so resend is
                // locked for 60 seconds either way.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                if (apiExecutor != null) {
                    apiExecutor.dismiss();
                }
                if (data) {
                    CustomToast.showToast(ResetPwdByPhoneActivity.this, getResources().getString(ResourceIds7.StringIds.send_verify_code_success_str));
                } else {
                    CustomToast.showToast(ResetPwdByPhoneActivity.this, getResources().getString(ResourceIds7.StringIds.send_verfiy_code_fail_str));
                }
            }

            // An error leaves the timer untouched, so the resend control keeps its current state.
            public void handleError(ErrorResult baseErrorMessage) {
                if (baseErrorMessage != null) {
                    ToastUtil2.showToast(baseErrorMessage.getErrorMsg());
                }
                if (apiExecutor != null) {
                    apiExecutor.dismiss();
                }
            }
        });
        apiExecutor.show(this, apiExecutorHandler);
    }
}
