/*
 * Shows a dialog telling the user that permissions were permanently denied, hosted by a support
 * Fragment or an Activity. The public entry points drop the call when the host activity is
 * finishing or destroyed or the permission array is empty. They then move to the UI thread if
 * needed and check again there, because the activity can die while the runnable waits. The dialog
 * is attached to the fragment's child manager, a FragmentActivity's support manager, or the
 * framework manager for plain activities, each with its own dialog class. A tag derived from the
 * permission array makes repeated calls reuse a dialog already shown instead of stacking another.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.dingtalk.permission.compat.dialog.v4.NeverAskDialog;

import java.util.Arrays;

public class NeverAskDialogUtils {


    /**
     * 在fragment中弹出权限永久禁止dialog
     */
    public static void showNeverAskDialog(final Fragment fragment,
            @NonNull final String[] permissions) {
        if (fragment != null) {
            if (!PermissionUtils4.isActivityAlive(fragment.getActivity())) {
                return;
            }
            if (PermissionUtils4.isPermissionsNotEmpty(permissions)) {
                showNeverAskDialogOnUiThread(fragment, permissions);
            }
        }
    }

    /**
     * 在activity中弹出权限永久禁止dialog
     */
    public static void showNeverAskDialog(@NonNull final Activity activity,
            @NonNull final String[] permissions) {
        if (PermissionUtils4.isActivityAlive(activity)) {
            if (PermissionUtils4.isPermissionsNotEmpty(permissions)) {
                showNeverAskDialogOnUiThread(activity, permissions);
            }
        }
    }

    private static void showNeverAskDialogOnUiThread(final Fragment fragment,
                                                     final String[] permissions) {
        // On the main thread the dialog is shown synchronously; otherwise the work is queued
        // through the fragment's activity.
        if (PermissionUtils4.isMainThread()) {
            showNeverAskDialogForFragment(fragment, permissions);
        } else {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNeverAskDialogForFragment(fragment, permissions);
                }
            });
        }
    }

    private static void showNeverAskDialogOnUiThread(final Activity activity,
                                                     final String[] permissions) {
        if (PermissionUtils4.isMainThread()) {
            showNeverAskDialogForActivity(activity, permissions);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNeverAskDialogForActivity(activity, permissions);
                }
            });
        }
    }

    private static void showNeverAskDialogForFragment(Fragment fragment,
                                                      String[] permissions) {
        // Rechecked here because this may run later from the queued runnable, after the activity
        // has gone.
        if (fragment != null && PermissionUtils4.isActivityAlive(fragment.getActivity()) && PermissionUtils4.isPermissionsNotEmpty(
                permissions)) {
            showNeverAskDialogInternal(fragment.getChildFragmentManager(), permissions);
        }
    }

    private static void showNeverAskDialogForActivity(Activity activity,
                                                      String[] permissions) {
        if (PermissionUtils4.isActivityAlive(activity) && PermissionUtils4.isPermissionsNotEmpty(permissions)) {
            // Support and framework fragment managers are separate, so the dialog class must match
            // the activity's kind of manager.
            if (activity instanceof FragmentActivity) {
                showNeverAskDialogInternal(((FragmentActivity) activity).getSupportFragmentManager(), permissions);
            } else {
                showNeverAskDialogInternal(activity.getFragmentManager(), permissions);
            }
        }
    }

    private static void showNeverAskDialogInternal(FragmentManager fragmentManager,
                                                   String[] permissions) {
        try {
            // Arrays.hashCode depends on element order, so the same permissions in another order
            // get a different tag and a separate dialog.
            final String TAG = "PermissionNeverAskUtils_" + Arrays.hashCode(permissions);
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);

            // An existing dialog keeps its original arguments; the new bundle is used only for a
            // freshly created one.
            NeverAskDialog dialog = (NeverAskDialog) fragmentManager.findFragmentByTag(TAG);
            if (dialog == null) {
                dialog = new NeverAskDialog();
                dialog.setArguments(bundle);
            }
            if (!dialog.isAdded()) {
                dialog.show(fragmentManager, TAG);
                // Commits the show at once so a call that follows immediately finds the dialog by
                // tag and does not add a second one.
                fragmentManager.executePendingTransactions();
            }
        } catch (Throwable t) {
            // Any throwable, such as an IllegalStateException from showing after the host saved
            // its state or a ClassCastException when another fragment holds the tag, is logged
            // rather than thrown.
            PermissionLogger.logError("PermissionRationUtils showDialogInternal error=" + t.getMessage());
        }
    }

    /**
     * Framework-manager twin of the method above, with the same tag, reuse and immediate-commit
     * rules.
     */
    private static void showNeverAskDialogInternal(android.app.FragmentManager
            fragmentManager, String[] permissions) {
        try {
            final String TAG = "PermissionNeverAskUtils_" + Arrays.hashCode(permissions);
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);

            com.alibaba.android.dingtalk.permission.compat.dialog.app.NeverAskDialog dialog = (com.alibaba.android.dingtalk.permission.compat.dialog.app.NeverAskDialog)
                    fragmentManager.findFragmentByTag(TAG);
            if (dialog == null) {
                dialog = new com.alibaba.android.dingtalk.permission.compat.dialog.app.NeverAskDialog();
                dialog.setArguments(bundle);
            }
            if (!dialog.isAdded()) {
                dialog.show(fragmentManager, TAG);
                fragmentManager.executePendingTransactions();
            }
        } catch (Throwable t) {
            PermissionLogger.logError("PermissionRationUtils showDialogInternal error=" + t.getMessage());
        }
    }
}
