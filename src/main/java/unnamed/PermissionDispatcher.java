package unnamed;

import android.Manifest;

import com.alibaba.laiwang.photokit.picker.PickerFragment;

/**
 * Runs the picker's permission-guarded actions (its @NeedsPermission methods): at once when the
 * permission is held, else after the user grants it. Request code 0 is storage (loadImages), 1 is
 * camera (openCamera); the fragment forwards onRequestPermissionsResult here.
 */
public final class PermissionDispatcher {
    private static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};

    private PermissionDispatcher() {
    }

    public static void loadImagesWithPermissionCheck(PickerFragment fragment) {
        if (PermissionUtils.hasPermissions(fragment.getActivity(), STORAGE)) {
            fragment.loadImages();
        } else {
            fragment.requestPermissions(STORAGE, 0);
        }
    }

    public static void openCameraWithPermissionCheck(PickerFragment fragment) {
        if (PermissionUtils.hasPermissions(fragment.getActivity(), CAMERA)) {
            fragment.openCamera();
        } else {
            fragment.requestPermissions(CAMERA, 1);
        }
    }

    public static void onRequestPermissionsResult(PickerFragment fragment, int requestCode, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0 || !PermissionUtils.allGranted(grantResults)) {
            return;
        }
        if (requestCode == 0) {
            fragment.loadImages();
        } else if (requestCode == 1) {
            fragment.openCamera();
        }
    }
}
