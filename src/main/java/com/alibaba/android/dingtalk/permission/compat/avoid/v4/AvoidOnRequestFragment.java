/*
 * Runs permission requests one at a time for a support-library host. Requests wait in a FIFO queue
 * and only the head is active. A single sensitive permission goes through its system settings
 * screen and is answered in onActivityResult. Other requests use requestPermissions and are
 * answered in onRequestPermissionsResult. After each answer the matching entries are called back
 * and removed, and processNextRequest starts whatever is now first. Because the instance is
 * retained, the queue and its callbacks outlive a configuration change.
 */
package com.alibaba.android.dingtalk.permission.compat.avoid.v4;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultHandler;
import unnamed.BrandUtils;
import unnamed.PermissionUtils3;
import unnamed.PermissionUtils4;
import unnamed.PermissionLogger;
import unnamed.SensitivePermissions;

public class AvoidOnRequestFragment extends Fragment {

    /**
     * Holds one queued request together with the code and handler used to route the system's
     * answer back to the caller.
     */
    static class PermissionRequest {
        final int requestCode;
        final String[] permissions;
        final ActivityResultHandler callback;

        private PermissionRequest(int requestCode, String[] permissions, ActivityResultHandler callback) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = callback;
        }

    }

    /**
     * Only the entry at index 0 has been shown to the user. The others are started in order as
     * results remove the head.
     */
    private List<PermissionRequest> pendingRequests = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the fragment instance across recreation means pendingRequests and its callbacks
        // are still present when a late result arrives.
        setRetainInstance(true);
    }

    /**
     * A non-empty permissions array selects requests through containsAllPermissions and ignores
     * the code. A null or empty array selects by requestCode instead. More than one request can
     * match: two entries queued with code 7 are both returned for a result with code 7. The
     * returned list is freshly built and may be empty.
     */
    private List<PermissionRequest> findMatchingRequests(int requestCode, String[] permissions) {
        List<PermissionRequest> result = new ArrayList<>();
        if (PermissionUtils4.isPermissionsNotEmpty(permissions)) {
            for (PermissionRequest request : pendingRequests) {
                if (PermissionUtils4.containsAllPermissions(permissions, request.permissions)) {
                    result.add(request);
                }
            }
        } else {
            for (PermissionRequest request : pendingRequests) {
                if (requestCode == request.requestCode) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All matched requests get the same grantResults. They are then removed in one step before
        // the next request is started.
        List<PermissionRequest> list = findMatchingRequests(requestCode, permissions);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PermissionRequest request : list) {
            request.callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        pendingRequests.removeAll(list);
        processNextRequest();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No permission list comes with a settings result, so only requestCode can identify the
        // request.
        List<PermissionRequest> list = findMatchingRequests(requestCode, null);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Applies on Huawei devices with API 26 or 27 when the first match is the overlay
        // permission. The report waits until canDrawOverlays is true or the timer expires.
        if (BrandUtils.isHuaweiDevice()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && PermissionUtils4.isPermissionsNotEmpty(list.get(0).permissions)
                && "android.permission.SYSTEM_ALERT_WINDOW".equals(list.get(0).permissions[0])) {
            // 每200ms检查一次悬浮窗权限，最多等待1000ms后回调结果
            new CountDownTimer(1000, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // cancel() after dispatching prevents onFinish from delivering the same result
                    // again.
                    if (PermissionUtils3.canDrawOverlays(getContext())) {
                        dispatchResult(requestCode, resultCode, data);
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // At the 1000 ms mark the result is delivered even if the overlay permission
                    // still reads as denied, so the caller is not left waiting.
                    dispatchResult(requestCode, resultCode, data);
                }

            }.start();
        } else {
            dispatchResult(requestCode, resultCode, data);
        }
    }

    private void dispatchResult(int requestCode, int resultCode, Intent data) {
        // A fresh lookup means a delayed call from the timer acts only on requests that are still
        // queued.
        List<PermissionRequest> list = findMatchingRequests(requestCode, null);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PermissionRequest request : list) {
            request.callback.onActivityResult(requestCode, resultCode, data);
        }
        pendingRequests.removeAll(list);
        processNextRequest();
    }

    /**
     * The head is started but stays queued until its answer comes back. An empty queue ends the
     * chain.
     */
    private void processNextRequest() {
        if (pendingRequests.isEmpty()) {
            return;
        }
        PermissionRequest request = pendingRequests.get(0);
        if (request.permissions.length == 1 && SensitivePermissions.sensitivePermissions.contains(request.permissions[0])) {
            // The settings actions used below need API 23, so on older versions the request is
            // removed and answered with resultCode 0 and null data.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                pendingRequests.remove(request);
                request.callback.onActivityResult(request.requestCode, 0, null);
                return;
            }
            switch (request.permissions[0]) {
                case Manifest.permission.WRITE_SETTINGS:
                    Intent writeSettingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getContext().getPackageName()));
                    startActivityForResult(writeSettingsIntent, request.requestCode);
                    break;
                case Manifest.permission.SYSTEM_ALERT_WINDOW:
                    Intent overlaySettingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getContext().getPackageName()));
                    startActivityForResult(overlaySettingsIntent, request.requestCode);
                    break;
                case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent requestInstallPackagesIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + getContext().getPackageName()));
                        startActivityForResult(requestInstallPackagesIntent, request.requestCode);
                    } else {
                        // Before O there is no per-app screen. The callback gets resultCode 0
                        // (RESULT_CANCELED) and null data, and the queue moves on.
                        request.callback.onActivityResult(request.requestCode, 0, null);
                        // Calling back before removing keeps the head queued. A request enqueued
                        // from inside the callback therefore only appends, and the
                        // processNextRequest call below starts it.
                        pendingRequests.remove(request);
                        processNextRequest();
                    }
                    break;
                default:
                    // A single sensitive permission without its own case is dropped from the queue
                    // and logged.
                    pendingRequests.remove(request);
                    PermissionLogger.logError("requestPermissions with unknown permission=" + request.permissions[0]);
                    break;
            }
        } else {
            // Older versions show no runtime permission dialog. The handler gets the request's
            // permissions and an empty grantResults array.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                pendingRequests.remove(request);
                request.callback.onRequestPermissionsResult(request.requestCode, request.permissions, new int[0]);
                return;
            }
            // The system's answer to this dialog arrives in onRequestPermissionsResult under the
            // same code.
            requestPermissions(request.permissions, request.requestCode);
        }
    }

    /**
     * Drops the request without notice if the activity is not alive, the array is empty, or
     * callback is null. Only a request that becomes the sole entry is started here; later ones
     * wait for the head to finish.
     */
    public void enqueueRequest(String[] permissions, int requestCode, ActivityResultHandler callback) {
        if (!PermissionUtils4.isActivityAlive(getActivity())) {
            return;
        }
        if (!PermissionUtils4.isPermissionsNotEmpty(permissions)) {
            return;
        }
        if (callback == null) {
            return;
        }
        pendingRequests.add(new PermissionRequest(requestCode, permissions, callback));
        if (pendingRequests.size() != 1) {
            return;
        }
        processNextRequest();
    }
}
