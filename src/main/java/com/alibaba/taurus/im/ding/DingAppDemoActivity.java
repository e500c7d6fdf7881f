/*
 * Shows a sample of how a ding notification looks for one delivery type, chosen by the
 * "ding_app_demo_type" extra that newIntent writes. onCreate reads the extra, falls back to "app"
 * when it is missing or empty, binds three views and hands the type to applyType. applyType picks
 * a tip text, a description text and an image for the type and puts them on those views, so the
 * views must be bound before it runs.
 */
package com.alibaba.taurus.im.ding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import unnamed.AppResources5;

/**
 * 钉钉发送样式演示
 */
public class DingAppDemoActivity extends BaseActionBarActivity {

    private TextView noticeTipView;
    private TextView sendTypeView;
    private TUrlImageView topTipImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(AppResources5.string.ding_notification_sample));
        // The extra key must match the one newIntent writes, or every launch shows the app sample.
        String type = getIntent().getStringExtra("ding_app_demo_type");
        // Guards the switch in applyType: a switch on a null String throws NullPointerException,
        // so null and "" both become "app".
        if (TextUtils.isEmpty(type)) {
            type = "app";
        }

        noticeTipView = findViewById(AppResources5.id.tv_notice_tip);
        sendTypeView = findViewById(AppResources5.id.tv_send_type_tip);
        topTipImage = findViewById(AppResources5.id.iv_top_tip);
        // Runs after the three findViewById calls because applyType writes straight into those
        // fields.
        applyType(type);
    }

    @Override
    public int getLayoutId() {
        return AppResources5.layout.activity_ding_app_demo;
    }

    private void applyType(String type) {
        String noticeTipStr;
        String sendTypeStr;
        int topTipInt;
        // For example "sms" gets the SMS tip, description and image, while "app" or any other
        // string, such as "voice", falls through to the default app sample.
        switch (type) {
            case "shan_sms":
                noticeTipStr = getString(AppResources5.string.flash_sms_ding_notification_tip);
                sendTypeStr = getString(AppResources5.string.flash_sms_ding_notification_desc);
                topTipInt = AppResources5.drawable.ic_flash_sms_ding_demo;
                break;
            case "sms":
                noticeTipStr = getString(AppResources5.string.sms_ding_notification_tip);
                sendTypeStr = getString(AppResources5.string.sms_ding_notification_desc);
                topTipInt = AppResources5.drawable.ic_sms_ding_demo;
                break;
            case "app":
            default:
                noticeTipStr = getString(AppResources5.string.app_ding_notification_tip);
                sendTypeStr = getString(AppResources5.string.app_ding_notification_desc);
                topTipInt = AppResources5.drawable.ic_ding_app_demo;
        }
        // Each branch assigns all three locals, so these setters always receive a value for the
        // chosen type.
        noticeTipView.setText(noticeTipStr);
        sendTypeView.setText(sendTypeStr);
        topTipImage.setImageResource(topTipInt);
    }

    /**
     * 跳转钉钉样式示例
     */
    public static Intent newIntent(Context context, String type) {
        // Pass "shan_sms", "sms" or "app"; null, empty or unknown values all show the app sample.
        Intent intent = new Intent(context, DingAppDemoActivity.class);
        intent.putExtra("ding_app_demo_type", type);
        return intent;
    }
}
