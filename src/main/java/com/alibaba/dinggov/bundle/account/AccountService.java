/*
 * Declares asynchronous account operations whose results arrive through an ApiCallback; most
 * return a RequestHandle, while login, verifyPassword and getAuthCode return nothing. Nested
 * source-retained annotations hold the string and int constants these operations take, such as
 * login types, password-change modes and check scenes.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.bundle.account.model.AuthCode;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.bundle.account.model.VerifyPwdResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.MfaVerifyRequest;
import unnamed.RequestHandle;

public interface AccountService {

    void login(ApiCallback<LoginResponse> callback);

    /**
     * Source retention means the annotation is dropped at compile time; only its compile-time
     * constant values reach compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginType {
        String PASSWORD = "password";
    }


    @Deprecated
    void verifyPassword(String password, ApiCallback<VerifyPwdResponse> callback);

    /**
     * Takes a boxed Long, so the id may be null.
     */
    RequestHandle verifyUser(Long id, ApiCallback<Boolean> callback);

    RequestHandle changePassword(ChangePassword changePassword, ApiCallback<Boolean> callback);


    @Retention(RetentionPolicy.SOURCE)
    @interface ChangePasswordType {

        String ADMIN = "admin";

        String SMS = "sms";
    }


    @Deprecated
    RequestHandle getAccountInfo(AccountInfo request,
                                 ApiCallback<AccountInfo> callback);


    RequestHandle getAdmins(AccountInfo requestInfo, ApiCallback<List<Admin>> responseCallback);

    void getAuthCode(String mobile, ApiCallback<AuthCode> responseCallback);

    @Deprecated
    RequestHandle updateAccount(String code, AccountInfo requestInfo, ApiCallback<Boolean> responseCallback);

    RequestHandle getPermissions(AccountInfo requestInfo, ApiCallback<List<String>> responseCallback);

    /**
     * Generic entry point for any NetworkRequest, with a raw callback, so the result type is not
     * checked at compile time.
     */
    RequestHandle request(NetworkRequest request, ApiCallback responseCallback);

    /**
     * 短信验证接口
     */
    RequestHandle verifySms(SmsVerify verifyCode, ApiCallback<Boolean> responseCallback);

    RequestHandle checkAccount(MfaVerifyRequest verifyCode, ApiCallback<Boolean> responseCallback);

    /**
     * Holds int constants, unlike the string-valued constant holders above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CheckPasswordSence {

        //手势密码
        int GESTURE = 1;

        //更改手机
        int CHANGE_MOBILE = 2;
    }

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    @interface VerifyCodeType {
        String SMS_LOGIN = "SMS_LOGIN";
        String CHANGE_MOBILE = "CHANGE_MOBILE";
        /**
         * The constant's name and its value differ: its value is FIND_PASSWORD.
         */
        String FORGET_PASSWORD = "FIND_PASSWORD";
    }
}
