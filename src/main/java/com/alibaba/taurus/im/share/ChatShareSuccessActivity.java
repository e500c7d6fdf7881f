/*
 * Shows a confirmation screen after a share finishes and offers two ways to leave it. One button
 * sends a local finish broadcast and then closes the screen, and the other only closes the screen,
 * both without a transition animation.
 */
package com.alibaba.taurus.im.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActivity;

import unnamed.AppResources5;

@Route(path = "/share/share_success.html")
public class ChatShareSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources5.LayoutRes.activity_share_success);
        ((TextView) findViewById(AppResources5.IdRes.tv_content)).setText(String.format(
                getString(AppResources5.StringRes.can_stay_in_app),
                getString(AppResources5.StringRes.stay_in_app)
        ));

        findViewById(AppResources5.IdRes.btn_cancel).setOnClickListener(v -> {
            // Only receivers registered for this action with LocalBroadcastManager in this process
            // get the broadcast. Any failure to send is printed, so finish() still runs.
            Intent action = new Intent("dinggov.android.intent.action.FINISH");
            try {
                LocalBroadcastManager.getInstance(this).sendBroadcast(action);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            finish();
        });

        // Closes only this screen and sends no broadcast.
        findViewById(AppResources5.IdRes.btn_stay).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both resources turns off the enter and exit animations, and both buttons close
        // the screen through this method.
        overridePendingTransition(0, 0);
    }
}
