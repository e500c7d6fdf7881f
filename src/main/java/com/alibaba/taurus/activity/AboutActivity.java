/*
 * Shows the about screen: app name, version and icon from AppInfoUtil, with the title and
 * white-paper label formatted around the app label. A click on the version row asks the
 * AppConfigProvider service for an update check. A long press on the icon opens a debug page, but
 * only in debug mode. When a result arrives with request code 10010 and RESULT_OK, the same
 * service supplies an APK path that is handed to UpdateUtils for install.
 */
package com.alibaba.taurus.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;

import unnamed.AppRuntime;
import unnamed.AppConfigProvider;
import unnamed.AppInfoUtil;
import unnamed.AppResources7;
import unnamed.ClickThrottle;
import unnamed.ServiceLocator;

/**
 * 关于页面
 */

@Route(path = "/setting/about.html")
public class AboutActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView whitePaperView;
    private View serviceProtocolView;
    private View privacyProtocolView;
    private View copyrightView;
    private View versionsUpdateView;
    private TextView appDescView;
    private ImageView appIconView;

    /**
     * Fills the string resource's format with the app label as its only argument; a null context
     * yields an empty string instead.
     */
    private String formatString(Context context, int resId) {
        return context != null ? String.format(getResources().getString(resId), AppInfoUtil.getAppLabel(context)) : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setTitle(formatString(this, AppResources7.StringRes2.about_dingtalk_gov));
    }

    @Override
    public int getLayoutId() {
        return AppResources7.LayoutRes2.activity_about;
    }

    private void initViews() {
        versionsUpdateView = findViewById(AppResources7.IdRes2.item_versions_update);
        // Only the update row is registered through ClickThrottle; the other rows get plain click
        // listeners.
        ClickThrottle.setThrottledClickListener(versionsUpdateView, this);

        whitePaperView = (TextView) findViewById(AppResources7.IdRes2.tv_white_paper);
        whitePaperView.setText(formatString(this, AppResources7.StringRes2.certify_white_paper));
        whitePaperView.setOnClickListener(this);
        TextView mTvAppName = (TextView) findViewById(AppResources7.IdRes2.app_name);
        mTvAppName.setText(AppInfoUtil.getAppLabel(this));
        appDescView = (TextView) findViewById(AppResources7.IdRes2.app_desc);
        appDescView.setText(AppInfoUtil.getVersionName(this));

        // 服务协议
        serviceProtocolView = findViewById(AppResources7.IdRes2.item_service_protocol);
        serviceProtocolView.setOnClickListener(this);

        // 隐私政策
        privacyProtocolView = findViewById(AppResources7.IdRes2.item_privacy_protocol);
        privacyProtocolView.setOnClickListener(this);

        copyrightView = findViewById(AppResources7.IdRes2.item_copyright);
        copyrightView.setOnClickListener(this);

        appIconView = ((ImageView) findViewById(AppResources7.IdRes2.app_icon));
        // Only the icon takes long clicks; onLongClick matches it by view id.
        appIconView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; the version-update row calls applySilence(this, false)
        // on the AppConfigProvider service looked up through ServiceLocator.
        if (v.getId() == AppResources7.IdRes2.item_versions_update) {
            // 检查升级
            ServiceLocator.getService(AppConfigProvider.class).applySilence(this, false);
        } else if (v.getId() == AppResources7.IdRes2.tv_white_paper) {
            // 白皮书
        } else if (v.getId() == AppResources7.IdRes2.item_service_protocol) {
            // 服务协议

        } else if (v.getId() == AppResources7.IdRes2.item_privacy_protocol) {
            // 隐私政策


        } else if (v.getId() == AppResources7.IdRes2.item_copyright) {
            // 版权信息


        }

    }


    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the long press even when nothing can handle the intent; any
        // other view, or isDebugMode being false, returns false so normal long-click handling
        // continues.
        if (v.getId() == appIconView.getId() && AppRuntime.isDebugMode()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taurus://taurusclient/debug/index.html"));
            // resolveActivity guards startActivity, which would throw ActivityNotFoundException if
            // no activity handles the URI.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10010 leads to an install, and an empty path
        // from getConfigValue skips it.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            AppConfigProvider upgradeService = ServiceLocator.getService(AppConfigProvider.class);
            final String path = upgradeService.getConfigValue(this);
            if (!TextUtils.isEmpty(path)) {
                UpdateUtils.installApk(path);
            }
        }
    }
}
