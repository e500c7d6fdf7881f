/*
 * Lets a user sign in with a mobile number and password. Two text watchers keep the login button
 * enabled only while both fields hold text. The button digests the password through
 * DingSecretManager and sends the area code, phone and digest through AccountService. The response
 * callback either routes to device confirmation when an MFA ticket comes back, or stores the
 * session, requests staff data and logs into IMService before opening the home page. The
 * activity-scoped LoginViewModel holds the shared mode used to switch to account login, and the
 * progress dialog opened after the request is dismissed in each callback branch.
 */
package com.alibaba.taurus.account.kit.login;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseFragment;

import unnamed.LoginSessionHelper;
import unnamed.ServiceLocator;
import unnamed.OrganizationStaffApi;
import unnamed.SessionManager;
import unnamed.ErrorResult;
import unnamed.ApiCallback;
import unnamed.RequestHandle;
import unnamed.TraceService;
import unnamed.StringUtils2;
import unnamed.CustomToast;
import unnamed.ResourceIds7;
import unnamed.AfterTextWatcher;
import unnamed.PasswordSetupState;
import unnamed.DingSecretManager;
import unnamed.IMService;
import unnamed.LoginCallback;
import unnamed.ProgressDialogHelper3;
import unnamed.Router;

/**
 * 手机号登录
 */
public class LoginByPhoneFragment extends BaseFragment {

    private EditText phoneInput;
    private EditText passwordInput;

    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView activationView;
    private TextView loginByAccountView;

    /**
     * Obtained from the activity in onActivityCreated, so it is shared with other fragments of the
     * same activity; the account-login link reads it when clicked, not when the listener is set.
     */
    private LoginViewModel viewModel;

    /**
     * One helper per fragment: it is shown with the request handle when a login starts and
     * dismissed from each response branch.
     */
    private ProgressDialogHelper3 loadingHelper = new ProgressDialogHelper3();

    /**
     * @param code 需要自动填充的电话区号
     * @param phone 需要自动填充的电话号码
     * @return {@link LoginByPhoneFragment}的{@link Fragment}对象实例
     */
    public static Fragment newInstance(@Nullable String code, @Nullable String phone) {
        Fragment fragment = new LoginByPhoneFragment();

        // Arguments are attached only when both values are non-empty; with either one missing the
        // fragment has no Bundle and nothing is prefilled, e.g. newInstance("86", null) yields no
        // arguments.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("phone", phone);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * @return {@link LoginByPhoneFragment}的{@link Fragment}对象实例
     */
    public static Fragment newInstance() {
        // Same as passing two nulls, so no arguments are attached and the fields start empty.
        return newInstance(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds7.layout.fragment_login_by_phone, container, false);

        phoneInput = (EditText) root.findViewById(ResourceIds7.id.et_phone);
        // Each edit in either field re-runs the enable check, so the button always reflects the
        // current text of both fields.
        phoneInput.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        passwordInput = (EditText) root.findViewById(ResourceIds7.id.et_password);
        passwordInput.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        loginButton = (Button) root.findViewById(ResourceIds7.id.btn_login);
        // Reads both fields at click time and passes "86" as the area code.
        loginButton.setOnClickListener(v -> doLogin("86", phoneInput.getText().toString(), passwordInput.getText().toString()));

        activationView = (TextView) root.findViewById(ResourceIds7.id.tv_new_account_activation);
        activationView.setOnClickListener(v -> Router.getInstance().build("/account/account_activation.html").navigation());

        forgetPasswordView = (TextView) root.findViewById(ResourceIds7.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(v -> Router.getInstance().build("/account/forget_password.html").navigation());

        loginByAccountView = (TextView) root.findViewById(ResourceIds7.id.tv_login_by_account);
        // Sets the shared mode to 1, which LoginViewModel documents as account login.
        loginByAccountView.setOnClickListener(v -> {
            viewModel.getLoginMode().setValue(1);
        });

        // Only the phone value is prefilled, and focus moves to the password field; setText also
        // fires the watcher above.
        if (getArguments() != null) {
            String phone = getArguments().getString("phone");
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                passwordInput.setFocusable(true);
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.requestFocus();
            }
        }

        // Sets the initial button state for the case where nothing was prefilled and so no watcher
        // has run yet.
        updateLoginButton();

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Both checks only require non-empty text; the number's format is not checked here.
        if (isPhoneValid(phone) && isPasswordValid(password)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * 手机号是否验证通过
     */
    private boolean isPhoneValid(String phone) {
        return !StringUtils2.isEmpty(phone);
    }

    /**
     * 密码是否验证通过
     */
    private boolean isPasswordValid(String password) {
        return !StringUtils2.isEmpty(password);
    }

    /**
     * 登录
     *
     * @param area    区号
     * @param phone   手机号
     * @param psw     密码
     */
    private void doLogin(final String area, final String phone, final String psw) {
        // An empty digest is treated as failure: a toast is shown, no request is sent and no
        // dialog appears.
        String encryptedPassword = DingSecretManager.getInstance().digestData(psw);

        if (StringUtils2.isEmpty(encryptedPassword)) {
            CustomToast.showToast(getContext(), getString(ResourceIds7.string.module_encryptutil_device_is_destroy));
        } else {
            AccountService accountService = ServiceLocator.getService(AccountService.class);
            // Sends grant_type "password", the area code, the phone and the digest, with hash_type
            // "SM3" naming how the password was digested.
            NetworkRequest responseNetworkRequest = new NetworkRequest.NetworkRequestBuilder()
                    .addParam("grant_type", "password")
                    .addParam("area_code", area)
                    .addParam("phone", phone)
                    .addParam("password", encryptedPassword)
                    .addParam("hash_type", "SM3")     //密码加密算法
                    .build();

            RequestHandle apiExecutorHandler = accountService.request(responseNetworkRequest, new ApiCallback<LoginResponse>() {

                @Override
                public void onFailure(ErrorResult errorResult) {
                    handleError((ErrorResult) errorResult);
                }

                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    // An MFA ticket takes priority over tokens: the dialog closes and the user is
                    // sent to device confirmation with the access token and ticket, and nothing is
                    // saved locally.
                    if (StringUtils2.isNotEmpty(loginResponse.mfa_ticket)) {
                        loadingHelper.dismiss();
                        //认证设备
                        Router.getInstance().build("/account/rest_device_confirm.html")
                                .withString("access_token", loginResponse.access_token)
                                .withString("mfa_ticket", loginResponse.mfa_ticket).navigation(getContext());
                    } else if (StringUtils2.isNotEmpty(loginResponse.refresh_token) && StringUtils2.isNotEmpty(loginResponse.access_token)) {
                        // Reached only when both the refresh and access tokens are non-empty; any
                        // other response falls to the last branch, which just closes the dialog
                        // without a message.
                        Log.e("Auth-Adapter", "account_id :" + loginResponse.account_id);

                        // 登录成功，保存相关信息
                        LoginSessionHelper.saveLoginUser(loginResponse);
                        // User, token and phone are stored before the IM login, so they stay saved
                        // even if that login fails.
                        LoginSessionHelper.saveLoginToken(loginResponse);
                        LoginSessionHelper.savePhoneLogin(area, phone);

                        // The staff request is given a null callback and is not awaited before the
                        // IM login starts.
                        ServiceLocator.getService(OrganizationStaffApi.class).getStaffByFlags(true, true, null);
                        IMService im = ServiceLocator.getService(IMService.class);
                        // The dialog stays up until IM login answers; only IM success leads to
                        // onLoginSuccess, while IM failure just closes the dialog and leaves the
                        // user on this screen.
                        im.login(loginResponse.account_id, new LoginCallback() {

                            @Override
                            public void onSuccess() {
                                loadingHelper.dismiss();
                                onLoginSuccess();
                            }

                            @Override
                            public void onFailure(String code, String errorMsg) {
                                loadingHelper.dismiss();
                            }
                        });
                    } else {
                        loadingHelper.dismiss();
                    }
                }

                // Closes the dialog and reports the code and message when a TraceService is
                // registered. For code "240125" it opens change-password, passing the current
                // trimmed password as old_psd and the phone as account. Otherwise it shows the
                // server message, or the unknown-error string when that message is empty.
                public void handleError(ErrorResult errorMsg) {
                    loadingHelper.dismiss();
                    TraceService traceService = ServiceLocator.getService(TraceService.class);
                    if (traceService != null) {
                        traceService.trackError("auth", "login", errorMsg.errorCode, errorMsg.errorMsg);
                    }
                    if ("240125".equals(errorMsg.errorCode)) {
                        Router.getInstance().build("/account/change_password.html")
                                .withString("old_psd", passwordInput.getText().toString().trim())
                                .withString("account", phoneInput.getText().toString())
                                .navigation(getContext());
                    } else {
                        CustomToast.showToast(getContext(), errorMsg != null && !TextUtils.isEmpty(errorMsg.errorMsg) ?
                                errorMsg.errorMsg : getString(ResourceIds7.string.error_unknown));
                    }
                }
            });

            // The dialog is shown after the request is issued and is handed its handle; the
            // callbacks above dismiss it.
            loadingHelper.show(getContext(), apiExecutorHandler);
        }
    }

    /**
     * 当登录成功
     */
    private void onLoginSuccess() {
        // Clears the first-login password-setup flag, records an event with the session user's
        // account and id when tracing is available, opens home with isLoginIn set to true, then
        // calls handleBackPressed.
        PasswordSetupState.clearFirstLoginSetPwd();
        TraceService traceService = ServiceLocator.getService(TraceService.class);
        if (traceService != null) {
            traceService.trackEvent(SessionManager.getInstance().getUserInfo().account
                    , SessionManager.getInstance().getUserInfo().accountId);
        }

        Router.getInstance().build("/common/home.html").withBoolean("isLoginIn", true).navigation(getContext());
        handleBackPressed();
    }
}
