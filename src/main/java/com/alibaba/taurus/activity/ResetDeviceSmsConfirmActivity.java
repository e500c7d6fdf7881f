/*
 * Shows which phone will receive the SMS for a device reset and lets the user confirm or back out.
 * On creation it reads the access token and MFA ticket from the intent and sends them to the
 * account API through requestSmsConfirm, with this activity as the callback. A successful answer
 * fills phone and phoneArea and highlights the number. A missing number or any failure shows a
 * toast and closes the screen. canReceive forwards both tickets and the phone data to the verify
 * screen, so it relies on onSuccess having run first.
 */
package com.alibaba.taurus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.model.MfaTicketInfo;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.LegacyAccountApi;
import unnamed.ServiceLocator;
import unnamed.ErrorResult;
import unnamed.RequestHandle;
import unnamed.ToastUtil2;
import unnamed.ResourceIds7;
import unnamed.ApiCallback;
import unnamed.ApiExecutorManager;
import unnamed.Router;
import unnamed.ToastUtils4;

@Route(path = "/account/rest_device_sms_confirm.html")
public class ResetDeviceSmsConfirmActivity extends BaseActionBarActivity implements ApiCallback<MfaTicketInfo> {

    private TextView phoneTextView;
    private String accessToken;
    private String mfaTicket;
    private String phoneArea;
    /**
     * Starts as an empty string so canReceive passes a non-null phone even when no answer has
     * arrived; phoneArea has no such default.
     */
    private String phone = "";
    /**
     * Kept so onDestroy can cancel the request if the screen closes before the answer comes.
     */
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneTextView = (TextView) findViewById(ResourceIds7.Id.tv_receive_sms_phone);
        loadIntentExtras();
        // The extras must be loaded first because they become the request parameters; a missing
        // extra leaves its value null.
        requestHandle = requestSmsConfirm(accessToken, mfaTicket);
        ApiExecutorManager.getInstance().start(this, requestHandle);
    }

    private void loadIntentExtras() {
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

    @Override
    public int getLayoutId() {
        return ResourceIds7.LayoutIds.activity_device_reset_sms_confirm_layout;
    }

    private void showPhoneText(String phone, TextView mTv) {
        String TellPhone = getString(ResourceIds7.StringIds.your_phonenum_str) + phone + "\n" + getString(ResourceIds7.StringIds.enable_receive_sms_now);
        int start = getString(ResourceIds7.StringIds.your_phonenum_str).length();
        // The span runs from the end of the label to one past the number, so it also covers the
        // line break. For example, a 6-character label and an 11-digit number give start 6 and end
        // 18.
        int end = start + phone.length() + 1;
        SpannableString spannableString = new SpannableString(TellPhone);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF299FFE"));
        // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end would take the colour, while
        // text inserted at its start would not.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTv.setText(spannableString);
    }

    @Override
    public void onFailure(ErrorResult o) {
        handleError(o);
    }


    /**
     * Bound from the layout; declining closes the screen without sending any request.
     */
    public void cannotReceive(View view) {
        finish();
    }

    public void canReceive(View view) {
        // 到达输入验证码环节
        Router.getInstance().build("/account/rest_device_sms_verify.html")
                .withString("access_token", accessToken)
                .withString("mfa_ticket", mfaTicket)
                .withString("phone_str", phone)
                .withString("phone_area", phoneArea)
                .navigation(ResetDeviceSmsConfirmActivity.this);
    }

    /**
     * 请求登陆的Mfa码
     */
    public RequestHandle requestSmsConfirm(String accessToken, String mfaTicket) {
        NetworkRequest loginRequest = new NetworkRequest.NetworkRequestBuilder()
                .addParam("access_token", accessToken)
                .addParam("mfa_ticket", mfaTicket)
                .build();
        final LegacyAccountApi loginService = ServiceLocator.getService(LegacyAccountApi.class);
        // The activity passes itself as the callback, so the result arrives in onSuccess or
        // onFailure.
        return loginService.requestMfaTicket(loginRequest, this);
    }

    /**
     * 处理错误
     */
    public void handleError(ErrorResult baseErrorMessage) {
        ToastUtil2.showToast(baseErrorMessage.getErrorMsg());
        // Stops the shared executor started in onCreate, then closes the screen.
        ApiExecutorManager.getInstance().stop();
        finish();
    }

    @Override
    public void onSuccess(MfaTicketInfo ticketResponse) {
        // A null response shows nothing and only stops the executor, which leaves the screen open
        // with the phone text unset.
        if (ticketResponse != null) {
            phoneArea = ticketResponse.area_code;
            phone = ticketResponse.phone;
            if (!TextUtils.isEmpty(phone)) {
                showPhoneText(phone, phoneTextView);
            } else {
                ToastUtils4.showToast(getApplication(), getResources().getString(ResourceIds7.StringIds.get_phone_fail_retry_str));
                finish();
            }
        }
        // Runs on every success path, including the one that has already called finish.
        ApiExecutorManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }
}
