/*
 * Shows the efficient-mode detail screen with two actions. One closes the screen; the other exits
 * efficient mode by sending an in-process broadcast and then closes the screen after a short
 * delay.
 */
package com.alibaba.android.dingtalkim.session;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.AppResources11;
import unnamed.MainHandler2;
import unnamed.ToastUtils5;

public class EfficientModeDetailActivity extends DingtalkBaseActivity implements View.OnClickListener{

    private TextView tvClose;
    private TextView tvExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.layout_efficient_detail);
        tvClose = (TextView) findViewById(AppResources11.ViewIds.tv_close);
        tvExit = (TextView) findViewById(AppResources11.ViewIds.tv_exit_efficient_mode);
        // Both views use this activity as their click listener, and onClick tells them apart by
        // view id.
        tvClose.setOnClickListener(this);
        tvExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources11.ViewIds.tv_close) {
            finish();
        } else if (v.getId() == AppResources11.ViewIds.tv_exit_efficient_mode) {
            // Disabling the exit view first stops a second tap from sending the exit broadcast
            // again during the 300 ms wait.
            tvExit.setEnabled(false);
            exitEfficientMode();
            // The finish runs 300 ms later on the main handler and is skipped if
            // ToastUtils5.isActivityAlive reports that the activity is gone.
            MainHandler2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ToastUtils5.isActivityAlive(EfficientModeDetailActivity.this)) {
                        finish();
                    }
                }
            }, 300);
        }
    }

    private void exitEfficientMode() {
        Intent intent = new Intent("action_efficient_exit");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
