/*
 * Plain Activity that shows the text passed in the "logcat" intent extra in one text view; unlike
 * the other debug screens, it does not extend BaseActivity.
 */
package com.alibaba.dinggov.debug.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.ResourceIds2;

public class LogcatActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.LayoutIds.debug_locat);

        String msg = getIntent().getStringExtra("logcat");

        TextView tvContent = (TextView) findViewById(ResourceIds2.ViewIds.tv_content);
        // A missing extra gives null, and the view then shows nothing.
        tvContent.setText(msg);
    }
}
