/*
 * Drives the runtime permission flow for a picker fragment: storage access before loadImages() and
 * camera access before openCamera(). Each request method proceeds at once when the permission is
 * already held. Otherwise, when a rationale is due, it goes through PermissionUtils3 with a
 * callback; if not, it asks the system directly with request code 0 for storage or 1 for camera.
 * onRequestPermissionsResult maps those codes back to the matching action or to the denial
 * handling. Every branch except the already-granted one logs a statistics event.
 */
package unnamed;

import android.Manifest;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.laiwang.photokit.picker.AbstractPickerFragment;

import java.lang.ref.WeakReference;

public final class PickerPermissionHelper {
    private static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    private PickerPermissionHelper() {
    }

    public static void requestStoragePermission(AbstractPickerFragment pickerFragment) {
        if (PermissionUtils3.hasPermissions(pickerFragment.getActivity(), storagePermissions)) {
            pickerFragment.loadImages();
        } else {
            if (PermissionUtils3.shouldShowRationale(pickerFragment.getActivity(), storagePermissions)) {
                // The rationale path hands control to PermissionUtils3, and the callback later
                // decides whether to issue the real request.
                PermissionUtils3.requestPermissionsFromFragment(pickerFragment, storagePermissions, new StoragePermissionCallback(pickerFragment));
                Statistics.logFragmentPermission(pickerFragment, storagePermissions, Statistics.Type.showRation);
            } else {
                // Code 0 must match the storage case in onRequestPermissionsResult, or the result
                // goes unhandled.
                pickerFragment.requestPermissions(storagePermissions, 0);
                Statistics.logFragmentPermission(pickerFragment, storagePermissions, Statistics.Type.requestPermissions);
            }
        }
    }

    static final class StoragePermissionCallback implements PermissionGrantCallback {
        /**
         * The fragment is held weakly, so a pending callback does not keep a closed fragment
         * alive. If the fragment is gone, both callbacks do nothing.
         */
        private final WeakReference<AbstractPickerFragment> targetRef;

        private StoragePermissionCallback(AbstractPickerFragment targetRef) {
            this.targetRef = new WeakReference<>(targetRef);
        }

        @Override
        public void onPermissionGranted() {
            AbstractPickerFragment ref = targetRef.get();
            if (ref != null) {
                // The grant path still issues the system request, with code 0, so the outcome
                // arrives through onRequestPermissionsResult.
                ref.requestPermissions(storagePermissions, 0);
                Statistics.logContextPermission(ref.getActivity(), storagePermissions, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            AbstractPickerFragment ref = targetRef.get();
            if (ref != null) {
                // On denial, the request goes to the activity-level helper instead of the
                // fragment.
                PermissionUtils3.requestPermissionsFromActivityAuto(ref.getActivity(), storagePermissions);
                Statistics.logContextPermission(ref.getActivity(), storagePermissions, Statistics.Type.onDenied);
            }
        }
    }

    public static void requestCameraPermission(final AbstractPickerFragment pickerFragment) {
        if (PermissionUtils3.hasPermissions(pickerFragment.getActivity(), cameraPermissions)) {
            pickerFragment.openCamera();
        } else {
            if (PermissionUtils3.shouldShowRationale(pickerFragment.getActivity(), cameraPermissions)) {
                PermissionUtils3.requestPermissionsFromFragment(pickerFragment, cameraPermissions, new CameraPermissionCallback(pickerFragment));
                Statistics.logFragmentPermission(pickerFragment, cameraPermissions, Statistics.Type.showRation);
            } else {
                // Code 1 routes the result to the camera case.
                pickerFragment.requestPermissions(cameraPermissions, 1);
                Statistics.logFragmentPermission(pickerFragment, cameraPermissions, Statistics.Type.requestPermissions);
            }
        }
    }

    /**
     * Mirrors the storage callback, using the camera permissions and code 1.
     */
    static final class CameraPermissionCallback implements PermissionGrantCallback {
        private final WeakReference<AbstractPickerFragment> targetRef;

        private CameraPermissionCallback(AbstractPickerFragment targetRef) {
            this.targetRef = new WeakReference<>(targetRef);
        }

        @Override
        public void onPermissionGranted() {
            AbstractPickerFragment ref = targetRef.get();
            if (ref != null) {
                ref.requestPermissions(cameraPermissions, 1);
                Statistics.logContextPermission(ref.getActivity(), cameraPermissions, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            AbstractPickerFragment ref = targetRef.get();
            if (ref != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(ref.getActivity(), cameraPermissions);
                Statistics.logContextPermission(ref.getActivity(), cameraPermissions, Statistics.Type.onDenied);
            }
        }
    }

    public static void onRequestPermissionsResult(AbstractPickerFragment pickerFragment, int requestCode, int[] grantResults) {
        // Codes other than 0 and 1 fall through the switch with no action.
        switch (requestCode) {
            case 0:
                if (PermissionUtils3.checkPermissionResults(pickerFragment.getActivity(), storagePermissions, grantResults)) {
                    pickerFragment.loadImages();
                    Statistics.logFragmentPermission(pickerFragment, storagePermissions, Statistics.Type.grant);
                } else {
                    // After a refusal, a rationale that is not due is handled as the
                    // never-ask-again case and logged as onNeverAsk. Otherwise the refusal is
                    // logged as an ordinary denial.
                    if (!PermissionUtils3.shouldShowRationale(pickerFragment.getActivity(), storagePermissions)) {
                        PermissionUtils3.requestPermissionsDirect(pickerFragment.getActivity(), storagePermissions);
                        Statistics.logFragmentPermission(pickerFragment, storagePermissions, Statistics.Type.onNeverAsk);
                    } else {
                        PermissionUtils3.requestPermissionsFromActivityAuto(pickerFragment.getActivity(), storagePermissions);
                        Statistics.logFragmentPermission(pickerFragment, storagePermissions, Statistics.Type.onDenied);
                    }
                }
                break;
            case 1:
                // Same handling as case 0, applied to the camera permission and openCamera().
                if (PermissionUtils3.checkPermissionResults(pickerFragment.getActivity(), cameraPermissions, grantResults)) {
                    pickerFragment.openCamera();
                    Statistics.logFragmentPermission(pickerFragment, cameraPermissions, Statistics.Type.grant);
                } else {
                    if (!PermissionUtils3.shouldShowRationale(pickerFragment.getActivity(), cameraPermissions)) {
                        PermissionUtils3.requestPermissionsDirect(pickerFragment.getActivity(), cameraPermissions);
                        Statistics.logFragmentPermission(pickerFragment, cameraPermissions, Statistics.Type.onNeverAsk);
                    } else {
                        PermissionUtils3.requestPermissionsFromActivityAuto(pickerFragment.getActivity(), cameraPermissions);
                        Statistics.logFragmentPermission(pickerFragment, cameraPermissions, Statistics.Type.onDenied);
                    }
                }
                break;
        }
    }

}
