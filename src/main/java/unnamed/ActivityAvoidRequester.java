package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalk.permission.compat.avoid.app.AvoidOnRequestFragment;

/**
 * Requests through a headless fragment on the framework FragmentManager, for activities that are
 * not a FragmentActivity.
 */
public class ActivityAvoidRequester {

    private static final String TAG = "AvoidOnRequest";

    private static AvoidOnRequestFragment getOrAddFragment(FragmentManager fragmentManager) {
        //1. find fragment, and new one
        AvoidOnRequestFragment avoidOnRequestFragment = (AvoidOnRequestFragment) fragmentManager.findFragmentByTag(TAG);
        // The fragment is reused by tag, so repeated requests on one activity share a single
        // fragment.
        if (avoidOnRequestFragment == null) {
            avoidOnRequestFragment = new AvoidOnRequestFragment();
            //2. add fragment into activity
            fragmentManager.beginTransaction().add(avoidOnRequestFragment, TAG).commitAllowingStateLoss();
            // commitAllowingStateLoss lets the add go through after state is saved. Executing at
            // once attaches the fragment before enqueueRequest and makes it findable by tag on the
            // next call.
            fragmentManager.executePendingTransactions();
        }
        return avoidOnRequestFragment;
    }

    private static void requestOnFragmentManager(FragmentManager fragmentManager, @NonNull String[] permissions, int requestCode,
                                                 ActivityResultHandler callback) {
        try {
            AvoidOnRequestFragment avoidOnRequestFragment = getOrAddFragment(fragmentManager);

            //3. dispatch the request
            avoidOnRequestFragment.enqueueRequest(permissions, requestCode, callback);
        } catch (Exception e) {
            // Any failure is only logged; the callback is never called for that request.
            PermissionLogger.logError("requestPermissions failed, error=" + e.getMessage());
        }
    }

    /**
     * add AvoidOnRequestFragment to request permission
     *
     * @param activity    the Activity raiser.
     * @param permissions the array of permission to request.
     * @param requestCode the requestCode to pass through.
     * @param callback    the callback for delivering the result
     */
    public static void requestPermissions(Activity activity,
                                          @NonNull String[] permissions,
                                          int requestCode,
                                          ActivityResultHandler callback) {
        if (activity != null) {
            requestOnFragmentManager(activity.getFragmentManager(), permissions, requestCode, callback);
        }
    }
}
