/*
 * Handles account activation. The next button is enabled only while both the account and name
 * fields hold non-blank text. A tap checks through AccountService.getPermissions whether the
 * account allows SMS activation; if so, getAccountInfo follows, and an inactive account with a
 * mobile number is routed to the reset-password page. One progress dialog is shown after the first
 * request and stays up until a callback of either request dismisses it. The root view's height
 * follows the visible height whenever the soft keyboard shows or hides.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import java.util.List;

import unnamed.AfterTextWatcher;
import unnamed.ApiCallback;
import unnamed.CustomToast;
import unnamed.ErrorResult;
import unnamed.KeyboardUtils;
import unnamed.PermissionHelper;
import unnamed.ProgressDialogHelper3;
import unnamed.RequestHandle;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SoftKeyboardListener;
import unnamed.StringUtils2;

/**
 * 账号激活功能
 */
@Route(path = "/account/account_activation.html")
public class ActivationActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText nameInput;
    private Button nextButton;
    private TextView loginLink;

    @Override
    public boolean needActionBar() {
        return false;
    }

    /**
     * Shared by both requests: checkSmsSupport shows it, and whichever callback ends the chain
     * dismisses it.
     */
    private ProgressDialogHelper3 loader = new ProgressDialogHelper3();

    private View rootView;

    /**
     * One watcher serves both inputs and re-checks the button state on every edit.
     */
    AfterTextWatcher textWatcher = new AfterTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested before the views are set up, with request code 10085 and null
        // as the last argument.
        requestPermissions();
        initViews();
        // Syncs the button with the current field contents once; after that, textWatcher keeps it
        // updated.
        updateNextButton();

        //键盘监听
        SoftKeyboardListener.attach(this, new SoftKeyboardListener.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight, int visibleHeight) {
                // The root height is set to the visible height so its content stays within the
                // area not covered by the keyboard; the hide handler applies the new visible
                // height the same way.
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = visibleHeight;
                rootView.requestLayout();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight, int visibleHeight) {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = visibleHeight;
                rootView.requestLayout();
            }
        });
    }

    public void requestPermissions() {
        PermissionHelper.requestPermissions(this, PermissionHelper.REQUIRED_PERMISSIONS,
                10085, null);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_activation;
    }

    private void initViews() {
        rootView = findViewById(ResourceIds7.Id.sv_root);
        accountInput = (EditText) findViewById(ResourceIds7.Id.et_user_account);
        nameInput = (EditText) findViewById(ResourceIds7.Id.et_use_rname);
        nextButton = (Button) findViewById(ResourceIds7.Id.btn_next_step);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        loginLink = (TextView) findViewById(ResourceIds7.Id.tv_login);
        loginLink.setOnClickListener(this);

        accountInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
    }

    private void updateNextButton() {
        String account = accountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();

        // Text is trimmed first, so fields holding only spaces keep the button disabled.
        nextButton.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds7.Id.btn_next_step) {
            String account = accountInput.getText().toString().trim();
            String name = nameInput.getText().toString().trim();
            // Fields are re-read and re-checked on click; with either one blank, the tap does
            // nothing.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(name)) {
                KeyboardUtils.hideKeyboard(this);
                checkSmsSupport();
            }
        } else if (v.getId() == ResourceIds7.Id.tv_login) {
            // Opens login and finishes this activity, so it is removed from the back stack.
            Router.getInstance().build("/account/login.html").navigation(this);
            finish();
        }
    }

    /**
     * 检查是否支持短信激活
     */
    private void checkSmsSupport() {
        // The request is issued from the trimmed fields, and its handle is passed to the progress
        // dialog afterwards.
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.name = nameInput.getText().toString().trim();
        accountInfo.account = accountInput.getText().toString().trim();
        RequestHandle handle = accountService.getPermissions(accountInfo, new ApiCallback<List<String>>() {
            @Override
            public void onFailure(ErrorResult o) {
                onError((ErrorResult) o);
            }

            public void onError(ErrorResult errorMessage) {
                if (loader != null) {
                    loader.dismiss();
                }
                if (null != errorMessage) {
                    Toast.makeText(ActivationActivity.this, errorMessage.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(List<String> infos) {
                boolean isSupportSms = false;
                // Scans the whole list for an entry equal to "sms"; for example, ["email", "sms"]
                // allows SMS activation, while an empty list does not.
                for (int i = 0; i < infos.size(); i++) {
                    if (TextUtils.equals(infos.get(i), "sms")) {
                        isSupportSms = true;
                    }
                }
                if (isSupportSms) {
                    // The dialog is not dismissed here; it stays up until verifyAccount's
                    // callbacks dismiss it.
                    verifyAccount(accountInfo.account, accountInfo.name);
                } else {
                    if (loader != null) {
                        loader.dismiss();
                    }
                    Toast.makeText(ActivationActivity.this, "激活失败,仅支持短信激活", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (loader != null) {
            loader.show(this, handle);
        }
    }

    private void verifyAccount(final String account, final String name) {
        final AccountService accountService = ServiceLocator.getService(AccountService.class);
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.account = account;
        accountInfo.name = name;
        accountService.getAccountInfo(accountInfo, new ApiCallback<AccountInfo>() {
            @Override
            public void onFailure(ErrorResult o) {
                onError((ErrorResult) o);
            }

            public void onError(ErrorResult errorMessage) {
                if (null != errorMessage) {
                    Toast.makeText(ActivationActivity.this, errorMessage.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                if (loader  != null) {
                    loader.dismiss();
                }
            }

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                if (loader != null) {
                    loader.dismiss();
                }
                // An activeLevel of 1 gets the already-activated message even if a mobile is
                // present; otherwise a non-blank mobile opens reset password, and a null result or
                // missing mobile gets a retry toast.
                if (null != accountInfo && accountInfo.activeLevel == 1) {
                    CustomToast.showToast(ActivationActivity.this, "用户账号已经激活，请使用账号密码登录");
                } else if (null != accountInfo && StringUtils2.hasText(accountInfo.mobile)) {
                    openResetPassword(account, name, accountInfo.areaCode, accountInfo.mobile);
                } else {
                    Toast.makeText(ActivationActivity.this, "获取用户数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void openResetPassword(String account, String name, String areaCode, String mobilePhone) {
        // Opens reset password with route_type 1, the typed account and name, and a display phone
        // built by StringUtils2.concat from "+", the area code, a space and the mobile; with area
        // code 86 and mobile 555, the parts are "+", "86", " " and "555".
        Router.getInstance().build("/account/reset_password.html")
                .withInt("route_type", 1)
                .withString("account", account)
                .withString("name", name)
                .withString("show_telephone", StringUtils2.concat("+", areaCode, " ", mobilePhone))
                .navigation(this);
    }
}
