/*
 * Debug settings screen that wires each button in its layout to a debug action: opening the typed
 * text as a link, mini app or in-app web view, showing a floating log view, choosing an
 * environment, and opening the network and crash screens. The single text field urlInput is read
 * by several buttons at click time. Changing the environment goes through EnvManager: the dialog
 * stores the chosen id, reloads the environment, refreshes the label with showCurrentEnv and
 * schedules an app restart. The floating log view may first need the overlay permission, which is
 * requested with startActivityForResult and completed in onActivityResult.
 */
package com.alibaba.dinggov.debug.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dinggov.debug.config.GuobanEnv;
import com.alibaba.dinggov.debug.view.widget.LogFloatView;
import com.alibaba.taurus.activity.WebviewActivity;

import unnamed.AppLauncher;
import unnamed.AppRestarter;
import unnamed.DebugUtils;
import unnamed.EnvManager;
import unnamed.ResourceIds2;
import unnamed.ResultDetail;
import unnamed.ResultStatus;
import unnamed.ServiceLocator;
import unnamed.ToastUtil2;

public class DebugTraceActivity extends BaseActivity {

    private EditText urlInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise find no
        // views.
        setContentView(ResourceIds2.LayoutIds.debug_activity_trace_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("政务钉钉调试配置页");
        }

        TextView buildIdText = (TextView) findViewById(ResourceIds2.ViewIds.buid_id);
        // The build-id string resource is used as a format pattern, filled in with the value from
        // DebugUtils.getBuildId.
        buildIdText.setText(String.format(getString(ResourceIds2.StringIds.debug_build_id), DebugUtils.getBuildId(this)));

        // Kept as a field so that both listeners below read the current text when clicked, not the
        // text present at creation.
        urlInput = (EditText) findViewById(ResourceIds2.ViewIds.et_url);
        findViewById(ResourceIds2.ViewIds.rl_open_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored; otherwise the same text is passed to
                // AppLauncher.startUrl, looked up through ServiceLocator on each click.
                if (!TextUtils.isEmpty(urlInput.getText().toString())) {
                    ServiceLocator.getService(AppLauncher.class).startUrl(urlInput.getText().toString());
                }
            }
        });

        findViewById(ResourceIds2.ViewIds.rl_open_mini_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-text guard as the link button, but the text goes to startApp instead.
                if (!TextUtils.isEmpty(urlInput.getText().toString())) {
                    ServiceLocator.getService(AppLauncher.class).startApp(urlInput.getText().toString());
                }
            }
        });

        findViewById(ResourceIds2.ViewIds.btn_app_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppLog();
            }
        });

        findViewById(ResourceIds2.ViewIds.btn_env).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnvDialog();
            }
        });

        // 打开网络统计
        findViewById(ResourceIds2.ViewIds.btn_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkTrace();
            }
        });
        // 打开日志统计
        findViewById(ResourceIds2.ViewIds.btn_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only effect here is a warning toast, and only when DebugUtils.isRoot reports
                // false.
                if (!DebugUtils.isRoot()) {
                    ToastUtil2.showToast(DebugTraceActivity.this, "设备需要root后才能使用此功能");
                }
            }
        });
        // 打开异常统计
        findViewById(ResourceIds2.ViewIds.btn_crash_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	startActivity(new Intent(DebugTraceActivity.this, ErrorTraceActivity.class));
            }
        });
        // 打开内置浏览器
        findViewById(ResourceIds2.ViewIds.rl_upload_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the link buttons, this one always opens the web view, passing the trimmed
                // text as the "URL" extra (the key WebviewActivity reads) even when it is empty.
                EditText etUrl = (EditText) findViewById(ResourceIds2.ViewIds.et_url);
                String url = etUrl.getText().toString().trim();
                Intent intent = new Intent(DebugTraceActivity.this, WebviewActivity.class);
                intent.putExtra("URL",url);
                startActivity(intent);
            }
        });
        // 获取当前用户ID
        findViewById(ResourceIds2.ViewIds.btn_get_userId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while looking up the services or writing the text is caught and
                // printed, so a click cannot bring the screen down.
                try {
                    TextView mTv = (TextView) findViewById(ResourceIds2.ViewIds.tv_userid);

                    ResultStatus commonAccountService = ServiceLocator.getService(ResultStatus.class);
                    ResultDetail accountMZService = ServiceLocator.getService(ResultDetail.class);
                    // A missing service is treated like a failed status: both lead to the login
                    // prompt. The subtitle is shown only when both services exist and isSuccess is
                    // true.
                    if (commonAccountService != null && accountMZService != null) {
                        if (!commonAccountService.isSuccess()) {
                            mTv.setText("请登录后重试");
                        } else {
                            mTv.setText("获取用户ID:" + accountMZService.getSubtitle());
                        }
                    }else {
                        mTv.setText("请登录后重试");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(ResourceIds2.ViewIds.btn_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etUrl = (EditText) findViewById(ResourceIds2.ViewIds.et_url);
                etUrl.toString().trim();
            }
        });

        // Sets the environment label once at startup; the environment dialog calls this again
        // after a change.
        showCurrentEnv();
    }

    private void showCurrentEnv() {
        TextView tvEnv = (TextView) findViewById(ResourceIds2.ViewIds.tv_env);
        // Nothing is written when EnvManager has no current environment, so the label keeps
        // whatever the layout defines.
        if (EnvManager.getInstance(this).getCurrentEnv() != null) {
            String env = "";
            // env is set to empty just above, so this branch always writes the current
            // environment's name.
            if (TextUtils.isEmpty(env)) {
                tvEnv.setText("当前环境:" + EnvManager.getInstance(this).getCurrentEnv().getEnvName());
            } else {
                tvEnv.setText(env);
            }

        }

    }


    /**
     * 打开网络监控调试界面
     */
    public void openNetworkTrace() {
        startActivity(new Intent(this, NetWorkTraceActivity.class));
    }

    public void showEnvDialog() {
        // SparseArray.get(i) looks up by key, not by position, so this loop expects the
        // environments keyed 0 to size-1. A missing key would give null here.
        SparseArray<GuobanEnv> map = EnvManager.getInstance(this).getEnvs();
        String[] itemBind = new String[map.size()];
        final Integer[] itemIds = new Integer[map.size()];
        for (int i = 0; i < map.size(); i++) {
            itemBind[i] = map.get(i).getEnvName();
            itemIds[i] = map.get(i).getEnvId();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择配置环境");
        // The current environment's id is used as the checked position, so ids and list positions
        // are expected to match. The clicked position i indexes itemIds to recover the chosen id.
        builder.setSingleChoiceItems(itemBind, EnvManager.getInstance(this).getCurrentEnv().getEnvId(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Order matters: the id is stored, then the environment is reloaded, so
                // showCurrentEnv reads the new one. The toast asks for a restart, and
                // restartAppDelayed is then called with this activity class.
                EnvManager.getInstance (DebugTraceActivity.this).setCurrentEnvId (itemIds[i]);
                EnvManager.getInstance (DebugTraceActivity.this).loadCurrentEnv();
                showCurrentEnv();
                Toast.makeText(DebugTraceActivity.this, "配置环境成功：" + itemBind[i] + ",请重启应用生效配置", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                AppRestarter.restartAppDelayed(DebugTraceActivity.this, DebugTraceActivity.class);
            }
        });

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code openAppLog uses for the overlay-permission settings page. Below
        // M that page is never opened, so no result is handled.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showFloatView();
                } else {
                    Toast.makeText(this, "ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Shows the floating app log. From Android M on it needs the overlay permission first: the
     * settings page is opened for it, and onActivityResult (request 100) shows the log once granted.
     */
    private void openAppLog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 100);
        } else {
            showFloatView();
        }
    }

    private void showFloatView() {
        // A new LogFloatView is created on each call.
        LogFloatView testFloat = new LogFloatView(this);
        testFloat.show();
    }


}
