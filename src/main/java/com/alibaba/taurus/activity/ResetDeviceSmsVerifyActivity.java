/*
 * Drives the SMS code step in two modes, chosen by the sms_type extra. CHANGE_MOBILE verifies a
 * new phone number with a flow ticket; any other value finishes a device reset login with an
 * access token and MFA ticket. onCreate loads the extras, binds the views, builds a 60 second
 * countdown and sends the first code, and the resend control repeats that send. Every send answer
 * goes to sendCodeCallback, which starts the countdown that locks the resend control. onSureClick
 * then checks the typed code: the change path ends on the account security screen, while the reset
 * path chains a token request, stores the session and opens home.
 */
package com.alibaba.taurus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.bundle.account.login.BoolResult;

import java.util.Locale;

import unnamed.LoginSessionHelper;
import unnamed.LegacyAccountApi;
import unnamed.MfaVerifyRequest;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ErrorResult;
import unnamed.ApiCallback;
import unnamed.RequestHandle;
import unnamed.TraceService;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;
import unnamed.ResourceIds7;
import unnamed.AfterTextWatcher;
import unnamed.PasswordSetupState;
import unnamed.CountDownHelper;
import unnamed.ApiExecutorManager;
import unnamed.IMService;
import unnamed.Router;

@Route(path = "/account/rest_device_sms_verify.html")
public class ResetDeviceSmsVerifyActivity extends BaseActionBarActivity implements CountDownHelper.FinishListener, CountDownHelper.TickListener {

    TextView requestCodeView;
    EditText codeEdit;
    TextView bindPhoneText;
    Button verifyButton;

    private String accessToken;
    private String mfaTicket;
    private String phoneArea;
    private String phoneNumber;
    /**
     * CHANGE_MOBILE selects the phone change path in both sendSmsCode and onSureClick; null or any
     * other value selects the device reset path.
     */
    private String smsType;
    /**
     * Defaults to an empty string so the change path sends a non-null flow ticket when the extra
     * is absent.
     */
    private String flowTicket = "";
    CountDownHelper countDown;
    /**
     * Set when a send succeeds and cleared in onFinish; onResume reads it to decide whether to
     * start the countdown again after a pause.
     */
    private boolean countDownRunning;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews reads phoneArea and phoneNumber, and the callback of
        // sendSmsCode starts countDown, so the extras and the countdown must exist first.
        loadIntentExtras();
        initViews();
        initCountDown();
        sendSmsCode();
    }

    private void sendSmsCode() {
        String CHANGE_MOBILE = "CHANGE_MOBILE";
        RequestHandle mVerifyCodeHandler;
        if (TextUtils.equals(smsType, CHANGE_MOBILE)) {
            // The change path always sends area code 86 and ignores the phone_area extra.
            mVerifyCodeHandler = requestSmsVerify(flowTicket, "86", phoneNumber, CHANGE_MOBILE);
        } else {
            // The reset path sends the code through the legacy API, using the two tickets from the
            // intent.
            mVerifyCodeHandler = requestFlowTicket(accessToken, mfaTicket);
        }
        // Both branches hand their handle to the shared executor, and sendCodeCallback stops it
        // again when the answer arrives.
        ApiExecutorManager.getInstance().start(this, mVerifyCodeHandler);
    }

    private void loadIntentExtras() {
        if (getIntent().getStringExtra("access_token") != null) {
            accessToken = getIntent().getStringExtra("access_token");
        }
        if (getIntent().getStringExtra("mfa_ticket") != null) {
            mfaTicket = getIntent().getStringExtra("mfa_ticket");
        }
        if (getIntent().getStringExtra("phone_area") != null) {
            phoneArea = getIntent().getStringExtra("phone_area");
        }
        if (getIntent().getStringExtra("phone_str") != null) {
            phoneNumber = getIntent().getStringExtra("phone_str");
        }
        if (getIntent().getStringExtra("sms_type") != null) {
            smsType = getIntent().getStringExtra("sms_type");
        }
        if (getIntent().getStringExtra("flow_ticket") != null) {
            flowTicket = getIntent().getStringExtra("flow_ticket");
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_device_reset_sms_verify_layout;
    }

    private void initViews() {
        verifyButton = (Button) findViewById(ResourceIds7.Id.btn_verify_code);
        verifyButton.setEnabled(false);
        requestCodeView = (TextView) findViewById(ResourceIds7.Id.request_verify_code);
        codeEdit = (EditText) findViewById(ResourceIds7.Id.et_verify_code);
        bindPhoneText = (TextView) findViewById(ResourceIds7.Id.bind_phone);
        String mPhoneText = "+" + phoneArea + " " + phoneNumber;
        bindPhoneText.setText(mPhoneText);

        codeEdit.addTextChangedListener(new VerifyCodeWatcher());
        requestCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
    }

    private void initCountDown() {
        // Uses one-second ticks over 60 seconds, and this activity receives both the tick and the
        // finish events.
        countDown = CountDownHelper.create()
                .setCountDownInterval(1000)
                .setMillisInFuture(60 * 1000)
                .setFinishListener(this)
                .setTickListener(this);
    }

    @Override
    public void onFinish() {
        requestCodeView.setText(getResources().getString(ResourceIds7.StringIds.resent_sms_code));
        requestCodeView.setTextColor(Color.BLACK);
        requestCodeView.setEnabled(true);
        // Clearing the flag stops onResume from restarting a countdown that has already run out.
        countDownRunning = false;
    }

    @Override
    public void onTick(long pMillisUntilFinished) {
        // Shows whole seconds by integer division, followed by a seconds suffix; for example,
        // 42,700 ms left shows 42.
        String codeText = String.format(Locale.getDefault(), "%d秒", pMillisUntilFinished / 1000);
        requestCodeView.setText(codeText);
        requestCodeView.setTextColor(ContextCompat.getColor(this, ResourceIds7.Color2.color_989b9d));
        // The resend control stays disabled for as long as ticks keep arriving.
        requestCodeView.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDown != null) {
            // Cancelled while the screen is hidden; the countDownRunning flag is kept so onResume
            // can start the countdown again.
            countDown.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A countdown cancelled in onPause is started again so the resend control is unlocked later.
        if (countDown != null && countDownRunning) {
            countDown.start();
        }
    }

    /**
     * Bound from the layout. The verify button is enabled only once the code field is non-empty,
     * and the code is trimmed before it is sent.
     */
    public void onSureClick(View view) {
        String CHANGE_MOBILE = "CHANGE_MOBILE";
        RequestHandle mVerifyCodeHandler;
        if (TextUtils.equals(smsType, CHANGE_MOBILE)) {
            // On the change path, the flow ticket and the typed code are sent for checking;
            // phoneNumber is passed along.
            mVerifyCodeHandler = requestChangePhone(flowTicket, codeEdit.getText().toString().trim(), phoneNumber);
        } else {
            mVerifyCodeHandler = verifySmsCode(accessToken, mfaTicket, codeEdit.getText().toString().trim());
        }
        ApiExecutorManager.getInstance().start(this, mVerifyCodeHandler);
    }

    /**
     * 发送短信验证码
     */
    private RequestHandle requestFlowTicket(String mAccessToken, String mFaTicket) {
        NetworkRequest mVerifyRequestCode = new NetworkRequest.NetworkRequestBuilder()
                .addParam("access_token", mAccessToken)
                .addParam("mfa_ticket", mFaTicket)
                .build();
        LegacyAccountApi loginService = ServiceLocator.getService(LegacyAccountApi.class);
        // The boolean answer goes to sendCodeCallback, which turns it into a toast and starts the
        // countdown.
        return loginService.requestLogin(mVerifyRequestCode, sendCodeCallback);
    }

    /**
     * 请求短信验证码
     */
    private RequestHandle requestSmsVerify(String flowTicket, String areaCode, String mobile, String phoneCodeType) {
        SmsVerify smsVerify = new SmsVerify.Builder()
                .setAreaCode(areaCode)
                .setMobile(mobile)
                .setAccount(SessionManager.getInstance().getCurrentUser().account)
                .setFlowTicket(flowTicket)
                .setType(phoneCodeType)
                .build();
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        return accountService.verifySms(smsVerify, sendCodeCallback);
    }

    /**
     * 修改手机
     *
     * @param flowTicket 流程凭证
     * @param phoneCode  手机验证码
     */
    private RequestHandle requestChangePhone(String flowTicket, String phoneCode, String mobile) {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        MfaVerifyRequest changeMobile = new MfaVerifyRequest.Builder()
                .withFlowTicket(flowTicket)
                .withSmsCode(phoneCode)
                .build();
        // Only a true result counts as success; false shows a failure toast and leaves the screen
        // open.
        return accountService.checkAccount(changeMobile, new ApiCallback<Boolean>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError((ErrorResult) o);
            }

            @Override
            public void onSuccess(Boolean data) {
                // Both results stop the executor; only a true one leaves for account security.
                // CLEAR_TOP drops the screens stacked above that one.
                if (data) {
                    ApiExecutorManager.getInstance().stop();
                    ResetDeviceSmsVerifyActivity.showChangePhoneSuccessToast(ResetDeviceSmsVerifyActivity.this);
                    Router.getInstance()
                            .build("/account/account_security.html")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(ResetDeviceSmsVerifyActivity.this);
                } else {
                    ApiExecutorManager.getInstance().stop();
                    ToastUtil2.showToast(getResources().getString(ResourceIds7.StringIds.verify_change_phone_fail));
                }
            }

            public void handleError(ErrorResult baseErrorMessage) {
                ApiExecutorManager.getInstance().stop();
                if (baseErrorMessage != null) {
                    ToastUtil2.showToast(baseErrorMessage.getErrorMsg());
                }
                TraceService traceService = ServiceLocator.getService(TraceService.class);
                if (traceService != null && baseErrorMessage != null) {
                    // Failures are also reported under the auth category with the change_phone
                    // action, when a trace service is available.
                    traceService.trackError("auth", "change_phone", baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
                }
            }
        });
    }


    /**
     * 校验短信验证码
     */
    private RequestHandle verifySmsCode(final String accessToken, final String faTicket, String smsCode) {
        NetworkRequest verifyCodeRequest = new NetworkRequest.NetworkRequestBuilder()
                .addParam("access_token", accessToken)
                .addParam("mfa_ticket", faTicket)
                .addParam("sms_code", smsCode)
                .build();
        LegacyAccountApi loginService = ServiceLocator.getService(LegacyAccountApi.class);
        // A true result starts a second request for the login tokens; anything else, including a
        // null answer, shows the verify-failed toast.
        return loginService.requestRefresh(verifyCodeRequest, new ApiCallback<BoolResult>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError((ErrorResult) o);
            }

            @Override
            public void onSuccess(BoolResult data) {
                // The executor is stopped first and then started again for the follow-up token
                // request.
                ApiExecutorManager.getInstance().stop();
                if (data != null && data.isResult()) {
                    // The tickets captured as final parameters are reused for the token request.
                    RequestHandle mMafaTokenHandler = requestMfaAccessToken(accessToken, faTicket);
                    ApiExecutorManager.getInstance().start(ResetDeviceSmsVerifyActivity.this, mMafaTokenHandler);
                } else {
                    ToastUtil2.showToast(getString(ResourceIds7.StringIds.sms_verify_fail_str));
                }
            }

            public void handleError(ErrorResult baseErrorMessage) {
                ApiExecutorManager.getInstance().stop();
                if (baseErrorMessage != null) {
                    // Falls back to the generic verify-failed text when the error carries no
                    // message.
                    ToastUtil2.showToast(TextUtils.isEmpty(baseErrorMessage.getErrorMsg()) ? getString(ResourceIds7.StringIds.sms_verify_fail_str) : baseErrorMessage.getErrorMsg());
                }
            }
        });
    }

    /**
     * 请求登录的MfaToken
     */
    private RequestHandle requestMfaAccessToken(String accessToken, String faTicket) {
        NetworkRequest loginRequest = new NetworkRequest.NetworkRequestBuilder()
                .addParam("access_token", accessToken)
                .addParam("mfa_ticket", faTicket)
                .build();
        LegacyAccountApi loginService = ServiceLocator.getService(LegacyAccountApi.class);
        return loginService.requestLoginResponse(loginRequest, new ApiCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // Both tokens must be present. The user and the tokens are saved before the IM
                // login and the jump home.
                if (!StringUtils2.isEmpty(loginResponse.access_token) &&
                        !StringUtils2.isEmpty(loginResponse.refresh_token)) {
                    LoginSessionHelper.saveLoginUser(loginResponse);
                    LoginSessionHelper.saveLoginToken(loginResponse);
                    ServiceLocator.getService(IMService.class)
                            .login(loginResponse.account_id, null);
                    goHome();
                } else {
                    ToastUtil2.showToast(getString(ResourceIds7.StringIds.token_error_str));
                }
                // Stopped on both branches; on success this happens after goHome has already
                // started navigation.
                ApiExecutorManager.getInstance().stop();
            }

            public void handleError(ErrorResult baseErrorMessage) {
                if (baseErrorMessage != null) {
                    ToastUtil2.showToast(baseErrorMessage.getErrorMsg());
                }
                ApiExecutorManager.getInstance().stop();
            }

            @Override
            public void onFailure(ErrorResult o) {
                handleError((ErrorResult) o);
            }
        });

    }

    /**
     * Shared by both send paths. On any answer that is not a failure it starts the countdown, even
     * when the result is false; only the toast text differs.
     */
    private ApiCallback sendCodeCallback = new ApiCallback<BoolResult>() {
        @Override
        public void onFailure(ErrorResult o) {
            handleError((ErrorResult) o);
        }

        @Override
        public void onSuccess(BoolResult data) {
            if (countDown != null) {
                countDownRunning = true;
                countDown.start();
            }
            if (data != null && data.isResult()) {
                ToastUtil2.showToast(getString(ResourceIds7.StringIds.send_verify_code_success_str));
            } else {
                ToastUtil2.showToast(getString(ResourceIds7.StringIds.send_verfiy_code_fail_str));
            }
            ApiExecutorManager.getInstance().stop();
        }

        // Shows the server message when one is present and stops the executor; the countdown is
        // not started, so resend stays available.
        public void handleError(ErrorResult baseErrorMessage) {
            if (baseErrorMessage != null) {
                ToastUtil2.showToast(baseErrorMessage.getErrorMsg());
            }
            ApiExecutorManager.getInstance().stop();
        }
    };


    /**
     * 更新按钮显示
     */
    private void updateVerifyButton() {
        // Only emptiness is checked here, so a single space enables the button; trimming happens
        // later in onSureClick.
        if (StringUtils2.isNotEmpty(codeEdit.getText().toString())) {
            verifyButton.setEnabled(true);
        } else {
            verifyButton.setEnabled(false);
        }
    }

    class VerifyCodeWatcher extends AfterTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            updateVerifyButton();
        }
    }

    private void goHome() {
        // Clears the first-login password flag before leaving for home.
        PasswordSetupState.clearFirstLoginSetPwd();
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            // Tracks the login event with the account and account id read from the session's user
            // info.
            traceService.trackEvent(SessionManager.getInstance().getUserInfo().account, SessionManager.getInstance().getUserInfo().accountId);
        }
        // CLEAR_TASK together with NEW_TASK makes home the root of a fresh task, so back cannot
        // return to these screens; isLoginIn is passed as true.
        Router.getInstance().build("/common/home.html")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withBoolean("isLoginIn", true)
                .navigation(this);
    }

    /**
     * Static, so it only needs a context. It shows the change-phone success layout as a short
     * toast centred on the screen.
     */
    public static void showChangePhoneSuccessToast(Context context) {
        View toastview = LayoutInflater.from(context).inflate(ResourceIds7.LayoutIds.dialog_user_change_phone_success, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastview);
        toast.show();
    }
}
