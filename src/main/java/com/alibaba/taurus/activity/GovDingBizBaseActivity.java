package com.alibaba.taurus.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.taurus.widget.DialogNecessaryPermission;
import com.mpaas.mas.adapter.api.MPTracker;

import unnamed.AppInfoHelper;
import unnamed.AppRuntime;
import unnamed.DingGuardManager;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.ResourceHelper;
import unnamed.ResourceIds9;
import unnamed.ResourceReleaser2;
import unnamed.TaskExecutor;

/**
 * 公钉中现有的业务基类
 */
public abstract class GovDingBizBaseActivity extends BaseActionBarActivity {

    /**
     * Null whenever no receiver is registered; onCreate sets it and onDestroy unregisters it and
     * clears it again.
     */
    protected BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MPTracker.onActivityWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MPTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResourceReleaser2.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy, then nulling the field, means a receiver is never
        // unregistered twice.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }
    /*********权限请求 start**********/
    public void requestRequiredPermissions() {
        // Code 10085 must match the checks in onRequestPermissionsResult and onActivityResult.
        PermissionUtils.requestPermissions(this, PermissionUtils.allPermissions, 10085, null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.logDebug("HOME", "GovDingBizBaseActivity", "onRequestPermissionsResult------requestCode:" + requestCode);
        // Only code 10085 is handled, and super is not called here, so any other request code is
        // ignored.
        switch (requestCode) {
            case 10085:
                if (PermissionUtils.allGranted(grantResults)) {
                    LogUtil.logDebug("HOME", "GovDingBizBaseActivity", "onRequestPermissionsResult------同意权限");
                    // The device id is set only after every requested permission has been granted.
                    DeviceInfo.getInstance().setDeviceId(DingGuardManager.getInstance().getUmid());
                } else {
                    LogUtil.logDebug("HOME", "GovDingBizBaseActivity", "onRequestPermissionsResult------取消权限");
                    showPermissionDialog();
                }
                break;
        }
    }
    private void showPermissionDialog() {
        // Storage is checked before phone state; if both are granted but another permission was
        // denied, the dialog title stays empty.
        String hintText = "";
        if (!PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            hintText = ResourceHelper.getStringSafe(this, ResourceIds9.StringIds.phone_storage_permission);
        } else if (!PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            hintText = ResourceHelper.getStringSafe(this, ResourceIds9.StringIds.phone_read_state_permission);
        }
        DialogNecessaryPermission mPermissionUpdate = new DialogNecessaryPermission.Builder(this)
                .setTitle(hintText)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppInfoHelper.openAppSettings(GovDingBizBaseActivity.this);
                        dialog.cancel();
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Declining ends the whole process, not just this activity.
                        System.exit(0);
                    }
                })
                .create();
        // Because it cannot be cancelled, the user must choose between settings and exit.
        mPermissionUpdate.setCancelable(false);
        mPermissionUpdate.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; nothing else is done for code 10085 with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10085) {
                LogUtil.logDebug("HOME", "GovDingBizBaseActivity", "申请必要权限成功");
            }
        }
    }
    /*********权限请求 end**********/

    /**
     * 设置调试彩蛋界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and volume down share one branch, and with no break both fall through to super when
        // the branch does not return.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_BACK:
                if (AppRuntime.isDebugMode()) {
                    // The first press has a repeat count of 0 and goes to super; only auto-repeat
                    // while the key is held opens the debug screen.
                    event.startTracking();
                    if (event.getRepeatCount() > 0) {
                        try {
                            // If the class cannot be found, the stack trace is printed and the
                            // event is still consumed by returning true.
                            Class<?> targetActivity = Class.forName("com.alibaba.dinggov.debug.view.activity.DebugTraceActivity");
                            Intent intent = new Intent(this, targetActivity);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听关闭当前界面广播
     */
    private void registerFinishReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (finishReceiver == null) {
            finishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Skips the broadcast if the activity is already finishing, so finish is not
                    // requested twice.
                    if (isFinishing()) {
                        return;
                    }
                    if (intent != null && TextUtils.equals("dinggov.android.intent.action.FINISH", intent.getAction())) {
                        // Finish is posted to the main handler rather than called inside
                        // onReceive.
                        TaskExecutor.getMainHandler().post(()-> GovDingBizBaseActivity.this.finish());
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("dinggov.android.intent.action.FINISH");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
        }
    }
}
