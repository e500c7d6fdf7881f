/*
 * Screen that shows one crash file as text: the caller passes the file path in the "debugFile"
 * extra, and the contents returned by FileUtils2.readFile fill the single text view.
 */
package com.alibaba.dinggov.debug.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import unnamed.FileUtils2;
import unnamed.ResourceIds2;

public class ErrorDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("崩溃堆栈");
        }
        setContentView(ResourceIds2.LayoutIds.debug_activity_error_detail_layout);

        TextView textView = (TextView) findViewById(ResourceIds2.ViewIds.tv_error_content);
        String filePath = getIntent().getStringExtra("debugFile");
        // With a missing or empty path, the text view keeps its layout content.
        if(!TextUtils.isEmpty(filePath)){
            textView.setText(FileUtils2.readFile(filePath));
        }
    }
}
