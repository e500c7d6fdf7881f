/*
 * First step of the device-reset flow. It keeps the access_token and mfa_ticket extras it was
 * started with and, when continue is clicked, forwards both unchanged to the SMS confirmation
 * route.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.ResourceIds7;
import unnamed.Router;

/**
 * 更换设备前置页面
 */

@Route(path = "/account/rest_device_confirm.html")
public class ResetDevicePreConfirmActivity extends BaseActionBarActivity {
    /**
     * Both fields stay null when the launching intent lacks the matching extra, and are forwarded
     * as they are.
     */
    private String accessToken;
    private String mfaTicket;

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_device_reset_confirm_layout;
    }

    /**
     * Public, with a single View parameter: the signature Android requires for an android:onClick
     * handler declared in XML.
     */
    public void onContinueClick(View view) {
        Router.getInstance().build("/account/rest_device_sms_confirm.html")
                .withString("access_token", accessToken)
                .withString("mfa_ticket", mfaTicket)
                .navigation(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
    }

    /**
     * Each extra is copied only when present; otherwise the field keeps its previous value.
     */
    private void readIntentExtras() {
        if (getIntent().getStringExtra("access_token") != null) {
            accessToken = getIntent().getStringExtra("access_token");
        }

        if (getIntent().getStringExtra("mfa_ticket") != null) {
            mfaTicket = getIntent().getStringExtra("mfa_ticket");
        }
    }

    @Override
    public boolean needActionBar() {
        return false;
    }
}
