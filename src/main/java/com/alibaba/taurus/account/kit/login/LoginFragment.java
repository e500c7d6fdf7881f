/*
 * Signs a user in with an account name and password. Text watchers enable the login button only
 * while both fields pass the isBlank check, and onClick dispatches the login, forgot-password and
 * activation taps. doLogin digests the password through DingSecretManager and sends a username
 * request through LegacyAccountApi. The callback routes MFA responses to device confirmation, or
 * saves the user, token and account name, requests staff data and logs into IMService before
 * opening home. A prefill account is read in onCreate from saved state or arguments and applied
 * when the views are bound, and the activity-scoped LoginViewModel is used to switch to phone
 * login.
 */
package com.alibaba.taurus.account.kit.login;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseFragment;
import com.mpaas.mas.adapter.api.MPLogger;

import unnamed.LoginSessionHelper;
import unnamed.LegacyAccountApi;
import unnamed.ServiceLocator;
import unnamed.OrganizationStaffApi;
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
import unnamed.DingSecretManager;
import unnamed.IMService;
import unnamed.LoginCallback;
import unnamed.ProgressDialogHelper3;
import unnamed.Router;

/**
 * 使用账号+密码登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView activationView;
    private TextView loginByPhoneView;

    /**
     * Shared with other fragments of the same activity because it is fetched from the activity; it
     * is assigned in onActivityCreated and read only when the phone-login link is clicked.
     */
    private LoginViewModel viewModel;

    /**
     * The prefill account, set only in onCreate; typing does not change it, so onSaveInstanceState
     * saves this value rather than the field's current text.
     */
    private String account;

    /**
     * One helper per fragment: it is shown with the request handle when a login starts and
     * dismissed from each response branch.
     */
    private ProgressDialogHelper3 loadingHelper = new ProgressDialogHelper3();

    /**
     * @param account 需要自动填充的账号
     * @return 返回{@link LoginFragment}对应的{@link Fragment}实例
     */
    public static Fragment newInstance(@Nullable String account) {
        Fragment fragment = new LoginFragment();

        // A Bundle is attached only for a non-empty account; otherwise getArguments() stays null
        // and the field starts empty.
        if (!TextUtils.isEmpty(account)) {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked first; when it exists but holds no "account" key, getString gives
        // null and the arguments are not consulted.
        if (savedInstanceState != null) {
            account = savedInstanceState.getString("account");
        } else if (getArguments() != null) {
            account = getArguments().getString("account");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds7.layout.fragment_login, container, false);

        // Listeners and the prefill are all wired in bindViews, which depends on the account field
        // already set in onCreate.
        bindViews(root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written for an empty account, so a restored fragment then has a null account
        // and no prefill.
        if (!TextUtils.isEmpty(account)) {
            outState.putString("account", account);
        }
    }

    private void bindViews(View root) {
        accountInput = (EditText) root.findViewById(ResourceIds7.id.account);

        passwordInput = (EditText) root.findViewById(ResourceIds7.id.password);

        loginButton = (Button) root.findViewById(ResourceIds7.id.login);
        loginButton.setOnClickListener(this);
        // Starts disabled; the watchers below enable it once both fields pass validation.
        loginButton.setEnabled(false);

        activationView = (TextView) root.findViewById(ResourceIds7.id.tv_new_account_activation);
        activationView.setOnClickListener(this);

        forgetPasswordView = (TextView) root.findViewById(ResourceIds7.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);

        // Each edit in either field re-runs the enable check.
        accountInput.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        passwordInput.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        // The watchers are attached before this setText, so the prefill runs updateLoginButton;
        // with the password still empty, the button stays disabled.
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            passwordInput.setFocusable(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.requestFocus();
        }

        loginByPhoneView = (TextView) root.findViewById(ResourceIds7.id.tv_login_by_phone);
        loginByPhoneView.setOnClickListener(v -> {
            // Sets the shared mode to 2, which LoginViewModel documents as phone login.
            viewModel.getLoginMode().setValue(2);
        });
    }

    /**
     * 检查登录按钮是否可用
     */
    private void updateLoginButton() {
        // This local shadows the account field, so the check uses the typed text, not the prefill
        // value.
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (isAccountValid(account) && isPasswordValid(password)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the phone-login link has its own lambda and is not handled here.
        if (v.getId() == ResourceIds7.id.login) {
            // Re-checks both fields at click time, then hides the soft keyboard when the activity
            // and a focused view both exist, and starts the login.
            if (isAccountFilled() && isPasswordFilled()) {
                if (getActivity() != null) {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                MPLogger.info("LoginFragment", "login");
                doLogin();
            }
        } else if (v.getId() == ResourceIds7.id.tv_forget_password) { //忘记密码
            MPLogger.info("LoginFragment", "tv_forget_password");
            Router.getInstance().build("/account/forget_password.html").navigation();
        } else if (v.getId() == ResourceIds7.id.tv_new_account_activation) { //账号激活
            Router.getInstance().build("/account/account_activation.html").navigation();
        }
    }

    /**
     * 判断账号是否验证通过
     *
     * @param account 账号
     * @return boolean true-通过， false-不通过
     */
    private boolean isAccountValid(String account) {
        return !StringUtils2.isBlank(account);
    }

    /**
     * 判断密码是否验证通过
     *
     * @param password 密码
     * @return boolean true-通过， false-不通过
     */
    private boolean isPasswordValid(String password) {
        return !StringUtils2.isBlank(password);
    }

    /**
     * 判断账号是否有填写
     *
     * @return boolean true-填写， false-没有填写
     */
    private boolean isAccountFilled() {
        return !StringUtils2.isEmpty(accountInput.getText().toString());
    }

    /**
     * 判断密码是否有填写
     *
     * @return boolean true-填写， false-没有填写
     */
    private boolean isPasswordFilled() {
        return !StringUtils2.isEmpty(passwordInput.getText().toString());
    }

    /**
     * 点击登录按钮要做的事
     */
    private void doLogin() {
        // The values are read once; userName is kept final for the callback, which saves it as the
        // account login, while the error path reads the fields again.
        final String userName = accountInput.getText().toString();
        final String psw = passwordInput.getText().toString();
        // An empty digest is treated as failure: a toast is shown, no request is sent and no
        // dialog appears.
        String encryptedPassword = DingSecretManager.getInstance().digestData(psw);

        if (StringUtils2.isEmpty(encryptedPassword)) {
            ToastUtil2.showToast(getString(ResourceIds7.string.module_encryptutil_device_is_destroy));
        } else {
            LegacyAccountApi loginService = ServiceLocator.getService(LegacyAccountApi.class);
            // Sends grant_type "password", the username and the digest, with hash_type "SM3"
            // naming how the password was digested; unlike phone login, there is no area code.
            NetworkRequest responseNetworkRequest = new NetworkRequest.NetworkRequestBuilder()
                    .addParam("grant_type", "password")
                    .addParam("username", userName)
                    .addParam("password", encryptedPassword)
                    .addParam("hash_type", "SM3")     //密码加密算法
                    .build();
            RequestHandle apiExecutorHandler = loginService.requestAuth(responseNetworkRequest, new ApiCallback<LoginResponse>() {
                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            handleError((ErrorResult) errorResult);
                        }

                        @Override
                        public void onSuccess(LoginResponse loginResponse) {
                            // An MFA ticket takes priority over tokens: the dialog closes and the
                            // user is sent to device confirmation with the access token and
                            // ticket, and nothing is saved locally.
                            if (StringUtils2.isNotEmpty(loginResponse.mfa_ticket)) {
                                loadingHelper.dismiss();
                                //认证设备
                                Router.getInstance().build("/account/rest_device_confirm.html")
                                        .withString("access_token", loginResponse.access_token)
                                        .withString("mfa_ticket", loginResponse.mfa_ticket).navigation(getContext());
                            } else if (StringUtils2.isNotEmpty(loginResponse.refresh_token) && StringUtils2.isNotEmpty(loginResponse.access_token)) {
                                // Reached only when both the refresh and access tokens are
                                // non-empty; any other response falls to the last branch, which
                                // just closes the dialog without a message.
                                Log.e("Auth-Adapter", "account_id :" + loginResponse.account_id);

                                // 登录成功，保存相关信息
                                LoginSessionHelper.saveLoginUser(loginResponse);
                                // User, token and account name are stored before the IM login, so
                                // they stay saved even if that login fails.
                                LoginSessionHelper.saveLoginToken(loginResponse);
                                LoginSessionHelper.saveAccountLogin(userName);

                                // The staff request is given a null callback and is not awaited
                                // before the IM login starts.
                                ServiceLocator.getService(OrganizationStaffApi.class).getStaffByFlags(true, true, null);
                                IMService im = ServiceLocator.getService(IMService.class);
                                // The dialog stays up until IM login answers; only IM success
                                // leads to onLoginSuccess, while IM failure just closes the dialog
                                // and leaves the user on this screen.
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

                        // Closes the dialog and reports the code and message when a TraceService
                        // is registered. For code "240125" it opens change-password, passing the
                        // current trimmed password as old_psd and the typed account. Otherwise it
                        // shows the server message, or the unknown-error string when that message
                        // is empty.
                        public void handleError(ErrorResult errorMsg) {
                            loadingHelper.dismiss();
                            TraceService traceService = ServiceLocator.getService(TraceService.class);
                            if (traceService != null) {
                                traceService.trackError("auth", "login", errorMsg.errorCode, errorMsg.errorMsg);
                            }
                            if ("240125".equals(errorMsg.errorCode)) {
                                Router.getInstance().build("/account/change_password.html")
                                        .withString("old_psd", passwordInput.getText().toString().trim())
                                        .withString("account", accountInput.getText().toString())
                                        .navigation(getContext());
                            } else {
                                ToastUtil2.showToast(errorMsg != null && !TextUtils.isEmpty(errorMsg.errorMsg) ?
                                        errorMsg.errorMsg : getString(ResourceIds7.string.error_unknown));
                            }
                        }
                    }
            );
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
