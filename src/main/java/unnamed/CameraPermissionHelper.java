/*
 * Drives the camera permission flow for a DocScanFragment. requestCameraPermission opens the
 * camera at once when the permission is held. Otherwise it either asks through PermissionUtils3
 * with a rationale callback, or calls the fragment's own requestPermissions with request code 0.
 * onRequestPermissionsResult handles the code 0 result: it opens the camera on a grant and
 * otherwise hands off to PermissionUtils3. Each branch records a Statistics event typed by its
 * outcome.
 */
package unnamed;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.dingtalk.doclens.acitvity.DocScanFragment;

import java.lang.ref.WeakReference;

/**
 * Permission helper for {@link DocScanFragment}
 */
public final class CameraPermissionHelper {
    /**
     * The single runtime permission that is checked, requested and logged on every path; the
     * nested callback reads it too.
     */
    private static final String[] permissions = new String[] {
      "android.permission.CAMERA"};

    private CameraPermissionHelper() {
    }

    public static void requestCameraPermission(DocScanFragment target) {
        // Both the held-permission check and the rationale check go through the fragment's host
        // activity.
        if (PermissionUtils3.hasPermissions(target.getActivity(), permissions)) {
            target.openCamera();
        } else if (PermissionUtils3.shouldShowRationale(target.getActivity(), permissions)) {
            PermissionUtils3.requestPermissionsFromFragment(target, permissions,
                    new CameraPermissionHelper.CameraPermissionCallback(target));
            Statistics.logFragmentPermission(target, permissions, Statistics.Type.showRation);
        } else {
            // Request code 0, used here and in the callback, is the only code
            // onRequestPermissionsResult acts on.
            target.requestPermissions(permissions, 0);
            Statistics.logFragmentPermission(target, permissions, Statistics.Type.requestPermissions);
        }

    }

    public static void onRequestPermissionsResult(DocScanFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // A denial is split by the rationale check. When it holds, the activity-level
                // helper asks again and logs onDenied; otherwise the direct request runs and logs
                // onNeverAsk.
                if (PermissionUtils3.checkPermissionResults(target.getActivity(), permissions, grantResults)) {
                    target.openCamera();
                    Statistics.logFragmentPermission(target, permissions, Statistics.Type.grant);
                } else if (PermissionUtils3.shouldShowRationale(target.getActivity(), permissions)) {
                    PermissionUtils3.requestPermissionsFromActivityAuto(target.getActivity(), permissions);
                    Statistics.logFragmentPermission(target, permissions, Statistics.Type.onDenied);
                } else {
                    PermissionUtils3.requestPermissionsDirect(target.getActivity(), permissions);
                    Statistics.logFragmentPermission(target, permissions, Statistics.Type.onNeverAsk);
                }
            default:
        }
    }

    /**
     * Holds the fragment only weakly, so a pending rationale does not keep it alive; once the
     * fragment has been collected, both callbacks return without acting.
     */
    static final class CameraPermissionCallback implements PermissionGrantCallback {
        private final WeakReference<DocScanFragment> targetRef;

        private CameraPermissionCallback(DocScanFragment target) {
            this.targetRef = new WeakReference<>(target);
        }

        /**
         * Accepting the rationale leads to the fragment's own request with code 0, whose result
         * comes back through onRequestPermissionsResult; this logs against the activity rather
         * than the fragment.
         */
        @Override
        public void onPermissionGranted() {
            DocScanFragment target = targetRef.get();
            if (target != null) {
                target.requestPermissions(CameraPermissionHelper.permissions, 0);
                Statistics.logContextPermission(target.getActivity(), permissions, Statistics.Type.requestPermissions);
            }

        }

        @Override
        public void onPermissionDenied() {
            DocScanFragment target = targetRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target.getActivity(),
                        CameraPermissionHelper.permissions);
                Statistics.logContextPermission(target.getActivity(), permissions, Statistics.Type.onDenied);
            }

        }
    }
}
