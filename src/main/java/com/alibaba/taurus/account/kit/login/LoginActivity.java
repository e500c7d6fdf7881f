package com.alibaba.taurus.account.kit.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.LoginSessionHelper;
import unnamed.R;

/**
 * The account kit's login page (/account/login.html), holding its account login form. The app's
 * LoginInterceptor hands every navigation to this path on to the app's own login screen
 * (/xuexixingshui/login.html); the router runs interceptors only for a path it serves.
 */
@Route(path = "/account/login.html")
public class LoginActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.account_login_container,
                            LoginFragment.newInstance(LoginSessionHelper.getLoginUserName()), "LoginFragment")
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_login;
    }
}
