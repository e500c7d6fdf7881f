package com.alibaba.taurus.dingtalkadapter.main;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import unnamed.Router;

/**
 * 主模块接口对外实现类: the home and settings pages, and the start of the IM module.
 */
public class MainImpl extends MainModuleInterface {

    /**
     * Starts the IM module's own parts (encryption SDK and keys, dynamic emotions); ImActivator
     * calls it once the IM service is registered.
     */
    public void init() {
        IMInterface imInterface = IMInterface.getInterfaceImpl();
        imInterface.initEncryptSdk();
        imInterface.initEncryptTools();
        imInterface.initDynamicEmotion();
    }

    @Override
    public void nav2HomePage(Activity context, Bundle extras) {
        Router.getInstance().build("/common/home.html").with(extras).navigation(context);
    }

    @Override
    public void nav2SettingPage(Activity context) {
        Router.getInstance().build("/setting/main.html").navigation(context);
    }
}
