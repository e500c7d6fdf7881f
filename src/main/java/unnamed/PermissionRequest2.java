/*
 * Runs a runtime permission request built through chained withTarget and withPermissions calls. On
 * Android M and later, request checks each permission and passes any that are not yet granted to
 * PermissionActivity. Before doing so it registers this object as that activity's result listener,
 * so the outcome returns through onPermissionsResult. The target receives onGranted only when
 * every permission is granted and onDenied otherwise, and only if it implements
 * PermissionCallback2; other targets get no notice. Below M, or when nothing is missing, onGranted
 * is called at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.obvivex.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Android6.0以上权限请求实现
 */
public final class PermissionRequest2 implements PermissionActivity.PermissionResultListener, PermissionListener, PermissionBuilder {

    /**
     * Source of the Context for permission checks, and the launcher for PermissionActivity.
     */
    private PermissionHost host;
    /**
     * 接收结果的回调对象
     */
    private Object callback;
    /**
     * 待申请的权限
     */
    private String[] permissions;
    /**
     * 尚未赋予的权限
     */
    private String[] deniedPermissions;

    public PermissionRequest2(PermissionHost host) {
        this.host = host;
    }

    @Override
    public PermissionBuilder withTarget(Object target) {
        this.callback = target;
        return this;
    }

    @NonNull
    @Override
    public PermissionBuilder withPermissions(String... permissions2) {
        this.permissions = permissions2;
        return this;
    }

    @Override
    public void request() {
        //6.0以上动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = host.getContext();
            // Must be set by withPermissions before request is called; a null array here makes the
            // loop below throw.
            String[] rPermissions = permissions;
            List<String> deniedPermissionsList = new ArrayList<>(1);
            //检测是否已赋予
            for (String permission : rPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionsList.add(permission);
                }
            }
            //获取拒绝的权限列表
            deniedPermissions = deniedPermissionsList.toArray(new String[deniedPermissionsList.size()]);
            if (deniedPermissions.length > 0) {
                // Registered before the activity starts so that its result is delivered to this
                // request.
                PermissionActivity.setResultListener(this);
                Intent intent = new Intent(host.getContext(), PermissionActivity.class);
                intent.putExtra("KEY_INPUT_PERMISSIONS", deniedPermissions);
                // Needed because the host may hold a non-Activity context, and Android requires
                // such a context to start activities in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.startActivity(intent);
                return;
            }
        }
        //权限都申请过了
        notifyGranted();
    }


    @Override
    public void onPermissionsResult(@NonNull String[] permissions2, @NonNull int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // Reads grantResults at the same index as permissions2, so it must be at least as long;
        // empty arrays count as all granted.
        for (int i = 0; i < permissions2.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions2[i]);
            }
        }
        //全部成功才算成功
        if (deniedPermissions.isEmpty()) {
            notifyGranted();
        } else {
            // A partial grant is reported as a denial.
            if (callback != null) {
                if (callback instanceof PermissionCallback2) {
                    ((PermissionCallback2) callback).onDenied();
                }
            }
        }
    }


    /**
     * 通知权限已赋予
     */
    @SuppressWarnings("unchecked")
    private void notifyGranted() {
        if (callback != null) {
            if (callback instanceof PermissionCallback2) {
                PermissionCallback2 permissionCallback = (PermissionCallback2) callback;
                Arrays.asList(permissions);
                permissionCallback.onGranted();
            }
        }
    }
}
