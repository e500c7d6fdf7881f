package unnamed;

import android.hardware.Camera;

/**
 * Opens a camera by id; an id that names no camera opens the first back-facing one, else camera 0.
 */
public class CameraOpener {

    public static Camera open(int cameraId) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        if (cameraId < 0 || cameraId >= count) {
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
        }
        return Camera.open(cameraId);
    }
}
