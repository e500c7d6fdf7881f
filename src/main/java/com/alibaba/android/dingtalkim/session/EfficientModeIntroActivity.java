/*
 * Shows the efficient-mode intro screen; its try button logs a click event and then leaves the
 * screen the same way the back key does.
 */
package com.alibaba.android.dingtalkim.session;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.ArtifactLocator;
import unnamed.AppResources11;

public class EfficientModeIntroActivity extends DingtalkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.layout_efficient_intro);
        findViewById(AppResources11.ViewIds.tv_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArtifactLocator.getStatistics().ctrlClicked("EfficientModeIntroActivity", "chat_focus_mode_enable", null);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0,0 turns off the exit animation for both ways out, because the try button also
        // goes through onBackPressed.
        overridePendingTransition(0,0);
    }
}
