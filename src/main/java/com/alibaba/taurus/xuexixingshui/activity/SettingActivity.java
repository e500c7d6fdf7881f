package com.alibaba.taurus.xuexixingshui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import emo.main.MainApp;

import unnamed.Router;

@Route(path = "/xuexixingshui/setting.html")
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(2131954578).setOnClickListener(this);
        findViewById(2131954579).setOnClickListener(this);
        findViewById(2131956587).setOnClickListener(this);
        findViewById(2131956588).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return 2130970078;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131954578:
                // This path must match the @Route on AccountSecurityActivity. Navigation runs from
                // MainApp.getActivity(), not from this activity.
                Router.getInstance().build("/xuexixingshui/account_security.html").navigation(MainApp.getActivity());
                break;
            case 2131954579:
                Router.getInstance().build("/setting/new_message_notification.html").navigation(MainApp.getActivity());
                break;
            case 2131956587:
                Router.getInstance().build("/setting/about.html").navigation(MainApp.getActivity());
                break;
            // The test screen opens by class; it has no route.
            case 2131956588:
                Intent intent = new Intent(this, TestAudioActivity.class);
                startActivity(intent);
                break;
        }
    }
}
