/*
 * Holds the login mode as LiveData, so fragments sharing one activity can switch between account
 * and phone login.
 */
package com.alibaba.taurus.account.kit.login;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 登录的ViewModel
 */
public class LoginViewModel extends ViewModel {

    private MutableLiveData<Integer> loginMode = new MutableLiveData<>();

    /**
     * 登录方式：1 账号登录，2 手机号登录
     */
    public MutableLiveData<Integer> getLoginMode() {
        return loginMode;
    }
}
