/*
 * Shows a dialog that explains why permissions are needed and lets the user request them again,
 * hosted by a support Fragment or an Activity. Entry points skip hosts whose activity is finishing
 * or destroyed and move to the UI thread when needed. They recheck liveness there, because the
 * activity may die before the queued runnable runs. The permission array and callback are not
 * validated. A tag built from the permission array makes repeated calls reach one dialog per
 * permission list, and each call's callback is added to it, so several waiting callers share one
 * prompt.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.dingtalk.permission.compat.dialog.v4.RationDialog;

import java.util.Arrays;

public class RationaleDialogUtils {

    /**
     * 在fragment中弹出权限再次请求dialog
     */
    public static void showRationaleDialog(final Fragment fragment, final String[] permissions,
                                           final PermissionGrantCallback request) {
        if (fragment != null) {
            if (!PermissionUtils4.isActivityAlive(fragment.getActivity())) {
                return;
            }
            showRationaleDialogOnUiThread(fragment, permissions, request);
        }
    }


    /**
     * 在activity中弹出权限再次请求dialog
     */
    public static void showRationaleDialog(@NonNull final Activity activity, final String[] permissions,
                                           final PermissionGrantCallback request) {
        if (PermissionUtils4.isActivityAlive(activity)) {
            showRationaleDialogOnUiThread(activity, permissions, request);
        }
    }

    private static void showRationaleDialogOnUiThread(final Fragment fragment,
                                                      final String[] permissions,
                                                      final PermissionGrantCallback request) {
        if (PermissionUtils4.isMainThread()) {
            showRationaleDialogForFragment(fragment, permissions, request);
        } else {
            // Queued through the fragment's activity; the liveness check in
            // showRationaleDialogForFragment runs again when the runnable executes.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRationaleDialogForFragment(fragment, permissions, request);
                }
            });
        }
    }

    private static void showRationaleDialogOnUiThread(final Activity activity,
                                                      final String[] permissions,
                                                      final PermissionGrantCallback request) {
        if (PermissionUtils4.isMainThread()) {
            showRationaleDialogForActivity(activity, permissions, request);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRationaleDialogForActivity(activity, permissions, request);
                }
            });
        }
    }

    private static void showRationaleDialogForFragment(Fragment fragment,
                                                       String[] permissions,
                                                       PermissionGrantCallback request) {
        // Rechecked because this may run after a delay from the queued runnable.
        if (fragment != null && PermissionUtils4.isActivityAlive(fragment.getActivity())) {
            showRationaleDialogInternal(fragment.getChildFragmentManager(), permissions, request);
        }
    }

    private static void showRationaleDialogForActivity(Activity activity,
                                                       String[] permissions,
                                                       PermissionGrantCallback request) {
        if (PermissionUtils4.isActivityAlive(activity)) {
            // A FragmentActivity uses the support manager and the support dialog; other activities
            // use the framework manager and its separate dialog class.
            if (activity instanceof FragmentActivity) {
                showRationaleDialogInternal(((FragmentActivity) activity).getSupportFragmentManager(), permissions, request);
            } else {
                showRationaleDialogInternal(activity.getFragmentManager(), permissions, request);
            }
        }
    }

    private static void showRationaleDialogInternal(FragmentManager fragmentManager,
                                                    String[] permissions,
                                                    PermissionGrantCallback request) {
        try {
            // Arrays.hashCode is order-sensitive and gives 0 for a null array, so {A, B} and {B,
            // A} get different tags while a null array gets "PermissionRationUtils_0".
            final String TAG = "PermissionRationUtils_" + Arrays.hashCode(permissions);
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);

            RationDialog dialog = (RationDialog) fragmentManager.findFragmentByTag(TAG);
            // An existing dialog keeps its original arguments; the new bundle only seeds a freshly
            // created one.
            if (dialog == null) {
                dialog = new RationDialog();
                dialog.setArguments(bundle);
            }
            if (!dialog.isAdded()) {
                dialog.show(fragmentManager, TAG);
                // Committing immediately makes the dialog findable by tag before this method
                // returns, so a rapid second call reuses it instead of adding a duplicate.
                fragmentManager.executePendingTransactions();
            }

            // Runs for new and reused dialogs alike, so every caller's callback is attached even
            // when no new dialog appears.
            dialog.addRequest(request);
        } catch (Throwable t) {
            // Failures such as showing after the host saved its state, or a different fragment
            // type under the tag, are logged, and in that case the callback is never added.
            PermissionLogger.logError("PermissionRationUtils showDialogInternal error=" + t.getMessage());
        }
    }

    /**
     * Framework-manager version with the same tag, reuse, commit and callback rules.
     */
    private static void showRationaleDialogInternal(android.app.FragmentManager fragmentManager, String[] permissions,
                                                    PermissionGrantCallback request) {
        try {
            final String TAG = "PermissionRationUtils_" + Arrays.hashCode(permissions);
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);

            com.alibaba.android.dingtalk.permission.compat.dialog.app.RationDialog dialog = (com.alibaba.android.dingtalk.permission.compat.dialog.app.RationDialog) fragmentManager.findFragmentByTag(TAG);
            if (dialog == null) {
                dialog = new com.alibaba.android.dingtalk.permission.compat.dialog.app.RationDialog();
                dialog.setArguments(bundle);
            }
            if (!dialog.isAdded()) {
                dialog.show(fragmentManager, TAG);
                fragmentManager.executePendingTransactions();
            }
            dialog.addRequest(request);
        } catch (Throwable t) {
            PermissionLogger.logError("PermissionRationUtils showDialogInternal error=" + t.getMessage());
        }
    }
}
