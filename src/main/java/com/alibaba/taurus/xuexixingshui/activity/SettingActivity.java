/*
 * Settings menu. The account security, new message notification and about rows open their pages
 * through Router paths with MainApp.getActivity() as the context. The test audio row starts
 * TestAudioActivity by an explicit intent, since that class has no route path.
 */
package com.alibaba.taurus.xuexixingshui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import emo.main.MainApp;

import unnamed.R;
import unnamed.Router;

@Route(path = "/xuexixingshui/setting.html")
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.setting_account_security).setOnClickListener(this);
        findViewById(R.id.setting_new_message_notification).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_test_audio).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xuexi_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_account_security:
                // Navigates from MainApp.getActivity() rather than from this activity.
                Router.getInstance().build("/xuexixingshui/account_security.html").navigation(MainApp.getActivity());
                break;
            case R.id.setting_new_message_notification:
                Router.getInstance().build("/setting/new_message_notification.html").navigation(MainApp.getActivity());
                break;
            case R.id.setting_about:
                Router.getInstance().build("/setting/about.html").navigation(MainApp.getActivity());
                break;
            case R.id.setting_test_audio:
                Intent intent = new Intent(this, TestAudioActivity.class);
                startActivity(intent);
                break;
        }
    }
}
