/*
 * Entry points for permission requests from an Activity or a support Fragment. Each validates its
 * arguments, stores the request in an AbstractPermissionCallback, and hands the request to a
 * hidden fragment through FragmentAvoidRequester or ActivityAvoidRequester on the main thread.
 * createResultCallback turns the hidden fragment's results into onGranted, onDenied or onNeverAsk
 * and logs statistics. Only the Activity entry point first short-circuits when all permissions are
 * held, applies RequestFlowController rate limiting and checks for a rationale. The fragment and
 * direct paths go straight to the system request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;

/**
 * 权限请求管家
 *
 * @see PermissionUtils3
 *
 */
public class PermissionRequester {

    /**
     * 常规权限请求，必须会去判断是否应该先展示 RationaleDialog
     */
    public static void requestPermissions(final Activity activity,
                                          final int requestCode,
                                          final String[] permissions,
                                          PermissionCallback3 callback) {
        // A null activity or callback is ignored silently, with no callback.
        if (activity == null || callback == null) {
            return;
        }

        // An invalid array throws instead of returning, unlike the null checks above.
        if (!isValidPermissionArray(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        //1.set the request info into callback
        if (callback instanceof AbstractPermissionCallback) {
            ((AbstractPermissionCallback) callback).setRequest(activity, requestCode, permissions);
        }

        //2.if all permissions has been granted, callback directly
        if (PermissionUtils3.hasPermissions(activity, permissions)) {
            // All permissions are already held, so onGranted fires synchronously and no request is
            // made.
            callback.onGranted();
            return;
        }

        //3.check flow controller
        if (RequestFlowController.getInstance().shouldIntercept(activity.getClass().getName(), activity.hashCode(), permissions)) {
            // An intercepted request returns without calling the callback at all, so the caller
            // gets no result.
            return;
        }

        //4.check if need to show rationale
        if (PermissionUtils3.shouldShowRationale(activity, permissions)) {
            // The callback decides what the rationale step does; AbstractPermissionCallback
            // requests again from there.
            callback.onShowRationale();
            Statistics.logContextPermission(activity, permissions, Statistics.Type.showRation);
            return;
        }

        requestPermissionsDirect(activity, requestCode, permissions, callback);
    }


    /**
     * Fragment 权限请求，直接通过透明 fragment 申请，不判断是否展示 RationaleDialog
     */
    public static void requestPermissions(final Fragment fragment,
                                          final int requestCode,
                                          final String[] permissions,
                                          PermissionCallback3 callback) {
        // A detached fragment, with a null activity, is dropped silently.
        if (fragment == null || fragment.getActivity() == null || callback == null) {
            return;
        }

        if (!isValidPermissionArray(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        //1.set the request info into callback
        if (callback instanceof AbstractPermissionCallback) {
            ((AbstractPermissionCallback) callback).setRequest(fragment, requestCode, permissions);
        }

        //2.construct callback
        final PermissionCallback3 callback2 = callback;
        final Fragment fragment2 = fragment;
        final int requestCode2 = requestCode;
        // Passing the fragment makes the result callback log statistics per fragment rather than
        // per context.
        final ActivityResultHandler avoidOnRequestCallback = createResultCallback(fragment2, fragment.getActivity(), permissions, callback2);

        //3.dispatch
        if (PermissionUtils4.isMainThread()) {
            dispatchFragmentRequest(fragment2, requestCode2, permissions, avoidOnRequestCallback);
        } else {
            fragment2.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchFragmentRequest(fragment2, requestCode2, permissions, avoidOnRequestCallback);
                }
            });
        }

        //4.log statistic
        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.requestPermissions);
    }


    /**
     * 直接申请权限，不判断是否展示 RationaleDialog
     */
    public static void requestPermissionsDirect(final Activity activity,
                                                final int requestCode,
                                                final String[] permissions,
                                                PermissionCallback3 callback) {
        if (activity == null || callback == null) {
            return;
        }

        if (!isValidPermissionArray(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        //1.set the request info into callback
        if (callback instanceof AbstractPermissionCallback) {
            ((AbstractPermissionCallback) callback).setRequest(activity, requestCode, permissions);
        }

        //1.construct callback
        final PermissionCallback3 callback2 = callback;
        final int requestCode2 = requestCode;
        // A null fragment makes every result log go through the context statistics.
        final ActivityResultHandler avoidOnRequestCallback = createResultCallback(null, activity, permissions, callback2);

        //2.dispatch
        if (PermissionUtils4.isMainThread()) {
            dispatchActivityRequest(activity, requestCode2, permissions, avoidOnRequestCallback);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchActivityRequest(activity, requestCode2, permissions, avoidOnRequestCallback);
                }
            });
        }

        //3.log statistic
        Statistics.logContextPermission(activity, permissions, Statistics.Type.requestPermissions);
    }

    /**
     * 添加透明fragment，申请权限
     */
    private static void dispatchFragmentRequest(Fragment fragment,
                                                int requestCode,
                                                String[] permissions,
                                                ActivityResultHandler callback) {

        FragmentAvoidRequester.requestPermissions(fragment, permissions, requestCode, callback);
    }

    /**
     * 添加透明fragment，申请权限
     */
    private static void dispatchActivityRequest(Activity activity,
                                                int requestCode,
                                                String[] permissions,
                                                ActivityResultHandler callback) {
        // A support FragmentActivity uses its support fragment manager; any other Activity uses
        // the framework manager.
        if (activity instanceof FragmentActivity) {
            FragmentAvoidRequester.requestPermissions((FragmentActivity) activity, permissions, requestCode, callback);
        } else {
            ActivityAvoidRequester.requestPermissions(activity, permissions, requestCode, callback);
        }
    }


    /**
     * the permissions array must not be empty, and it can
     * only contain one permission when there's sensitive permission
     */
    private static boolean isValidPermissionArray(String[] permissions) {
        // Null or empty arrays are invalid.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        boolean hasSensitivePermission = false;
        for (String permission : permissions) {
            // The loop stops at the first sensitive permission found.
            hasSensitivePermission = SensitivePermissions.sensitivePermissions.contains(permission);
            if (hasSensitivePermission) {
                break;
            }
        }
        // For example, {WRITE_SETTINGS} is valid, {WRITE_SETTINGS, CAMERA} is invalid, and
        // {CAMERA, RECORD_AUDIO} is valid.
        if (hasSensitivePermission && permissions.length > 1) {
            return false;
        }
        return true;
    }

    /**
     * 构造 透明 fragment 处理 onRequestPermissionsResult 和 onActivityResult 的回调
     */
    private static ActivityResultHandler createResultCallback(final Fragment fragment,
                                                              final Activity activity,
                                                              final String[] permissions,
                                                              final PermissionCallback3 callback) {

        return new ActivityResultHandler() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // The permissions and grantResults arrays delivered with the result are checked
                // here, not the array captured when the request was made.
                if (PermissionUtils3.checkPermissionResults(activity, permissions, grantResults)) {
                    callback.onGranted();
                    if (fragment != null) {
                        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.grant);
                    } else {
                        Statistics.logContextPermission(activity, permissions, Statistics.Type.grant);
                    }
                    return;
                }

                // A rationale that would still be shown means the user refused without blocking
                // further prompts, giving onDenied. Otherwise the refusal is treated as never-ask.
                if (PermissionUtils3.shouldShowRationale(activity, permissions)) {
                    callback.onDenied();
                    if (fragment != null) {
                        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.onDenied);
                    } else {
                        Statistics.logContextPermission(activity, permissions, Statistics.Type.onDenied);
                    }
                } else {
                    callback.onNeverAsk();
                    if (fragment != null) {
                        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.onNeverAsk);
                    } else {
                        Statistics.logContextPermission(activity, permissions, Statistics.Type.onNeverAsk);
                    }
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Here the captured permissions array is re-checked against the current grant
                // state, since this result carries no grant array.
                if (PermissionUtils3.hasPermissions(activity, permissions)) {
                    callback.onGranted();
                    if (fragment != null) {
                        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.grant);
                    } else {
                        Statistics.logContextPermission(activity, permissions, Statistics.Type.grant);
                    }
                    return;
                }

                if (PermissionUtils3.shouldShowRationale(activity, permissions)) {
                    callback.onDenied();
                    if (fragment != null) {
                        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.onDenied);
                    } else {
                        Statistics.logContextPermission(activity, permissions, Statistics.Type.onDenied);
                    }
                } else {
                    callback.onNeverAsk();
                    if (fragment != null) {
                        Statistics.logFragmentPermission(fragment, permissions, Statistics.Type.onNeverAsk);
                    } else {
                        Statistics.logContextPermission(activity, permissions, Statistics.Type.onNeverAsk);
                    }
                }
            }
        };
    }
}
