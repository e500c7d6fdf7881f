package com.obvivex.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that asks the user for the permissions a request still lacks (extra KEY_INPUT_PERMISSIONS)
 * and hands the answer to the listener of the request that started it.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1;
    private static PermissionResultListener resultListener;

    public interface PermissionResultListener {
        void onPermissionsResult(String[] permissions, int[] grantResults);
    }

    public static void setResultListener(PermissionResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.onPermissionsResult(permissions, grantResults);
        }
        finish();
    }
}
