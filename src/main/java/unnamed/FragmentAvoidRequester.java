package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.dingtalk.permission.compat.avoid.v4.AvoidOnRequestFragment;

/**
 * Support-library counterpart of ActivityAvoidRequester. It uses the same tag, but each caller has
 * its own FragmentManager.
 */
public class FragmentAvoidRequester {

    private static final String TAG = "AvoidOnRequest";

    /**
     * add none-visible Fragment to request permission.
     *
     * @param fragment    the support Fragment raiser.
     * @param permissions the array of permission to request.
     * @param requestCode the requestCode to pass through.
     * @param callback    the callback for delivering the result.
     */
    public static void requestPermissions(Fragment fragment, @NonNull String[] permissions, int requestCode,
                                          ActivityResultHandler callback) {
        if (fragment != null) {
            // The child FragmentManager ties the headless fragment to the calling fragment, so it
            // is destroyed along with that fragment.
            requestOnFragmentManager(fragment.getChildFragmentManager(), permissions, requestCode, callback);
        }
    }

    /**
     * add none-visible Fragment to request permission.
     *
     * @param activity    the support-FragmentActivity raiser.
     * @param permissions the array of permission to request.
     * @param requestCode the requestCode to pass through.
     * @param callback    the callback for delivering the result.
     */
    public static void requestPermissions(FragmentActivity activity, @NonNull String[] permissions, int requestCode,
                                          ActivityResultHandler callback) {
        if (activity != null) {
            // Activity-level support manager, separate from any fragment's child manager, so each
            // holds its own headless fragment.
            requestOnFragmentManager(activity.getSupportFragmentManager(), permissions, requestCode, callback);
        }
    }

    private static AvoidOnRequestFragment getOrAddFragment(FragmentManager fragmentManager) {
        //1. find fragment
        AvoidOnRequestFragment avoidOnRequestFragment = (AvoidOnRequestFragment) fragmentManager.findFragmentByTag(TAG);
        // Found by tag, so a single headless fragment per manager queues every request.
        if (avoidOnRequestFragment == null) { //2. create new.
            avoidOnRequestFragment = new AvoidOnRequestFragment();
            //3. add fragment into the fragment manager
            fragmentManager.beginTransaction().add(avoidOnRequestFragment, TAG).commitAllowingStateLoss();
            // Executing at once attaches the fragment before enqueueRequest, and it lets a second
            // call in the same pass find it by tag.
            fragmentManager.executePendingTransactions();
        }
        return avoidOnRequestFragment;
    }

    private static void requestOnFragmentManager(FragmentManager fragmentManager, @NonNull String[] permissions, int requestCode,
                                                 ActivityResultHandler callback) {
        try {
            AvoidOnRequestFragment avoidOnRequestFragment = getOrAddFragment(fragmentManager);
            //dispatch the request
            avoidOnRequestFragment.enqueueRequest(permissions, requestCode, callback);
        } catch (Exception e) {
            // The request is dropped after logging, and no result reaches the callback.
            PermissionLogger.logError("requestPermissions failed, error=" + e.getMessage());
        }
    }
}
