/*
 * Helpers for the android.hardware.Camera API. They open a camera by id and turn the display
 * rotation into degrees. That value is combined with a camera's mounting orientation to set the
 * preview rotation. Other helpers pick non-square preview sizes that are multiples of 16, and
 * choose a focus mode and focus or metering areas on a Camera.Parameters. Front and back camera
 * ids and the focus blacklist come from DeviceUtils. Methods that only edit Camera.Parameters
 * leave it to the caller to pass those parameters to Camera.setParameters.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    /**
     * Returns null instead of throwing when Camera.open fails for any reason, such as an
     * out-of-range id or a camera already held by another client, so callers must check for null.
     */
    public static Camera openCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Throwable e) {
        }
        return camera;
    }

    /**
     * Maps the Surface.ROTATION_* constant to degrees; an unexpected value falls into the default
     * branch and yields 0.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
        case Surface.ROTATION_0:
            degree = 0;
            break;
        case Surface.ROTATION_90:
            degree = 90;
            break;
        case Surface.ROTATION_180:
            degree = 180;
            break;
        case Surface.ROTATION_270:
            degree = 270;
            break;
        default:
            break;
        }
        return degree;
    }

    /**
     * Computes the degrees for Camera.setDisplayOrientation from the display rotation and the
     * sensor's mounting angle. Back camera: orientation 90 with display 90 gives (90-90+360)%360 =
     * 0, and with display 0 gives 90. Front camera: orientation 270 with display 90 gives
     * (270+90)%360 = 0, then (360-0)%360 = 0.
     */
    public static int computeCameraOrientation(int degrees, android.hardware.Camera.CameraInfo info) {
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else {
            // Adding 360 before the modulo keeps the result non-negative when the display degrees
            // exceed the sensor orientation.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /** 根据当前屏幕方向计算摄像头的显示角度 */
    public static int getCameraOrientation(Context context, android.hardware.Camera.CameraInfo info) {
        int displayRotation = getDisplayRotation(context);
        int degrees = computeCameraOrientation(displayRotation, info);
        return degrees;
    }

    /** 按当前屏幕方向设置预览的显示角度 */
    public static void setCameraDisplayOrientation(Context context, android.hardware.Camera camera, Camera.CameraInfo info) {
        int rotation = getCameraOrientation(context, info);
        camera.setDisplayOrientation(rotation);
    }

    /**
     * Looks up CameraInfo by id on every call, so id must be the id the camera was opened with, or
     * the rotation will belong to a different sensor.
     */
    public static void applyCameraOrientation(Context context, int id, Camera camera) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        setCameraDisplayOrientation(context, camera, cameraInfo);
    }

    /**
     * The id DeviceUtils reports as the front camera always gets 270, without reading the display.
     * Any other id uses the back-camera formula. For example, orientation 90 with ROTATION_270
     * gives (90-270+360)%360 = 180. An unknown rotation value leaves degrees at 0.
     */
    public static int getPreviewRotation(Activity activity, int curCameraID) {
        int result;
        if ((curCameraID) == DeviceUtils.getFrontCameraId()) {
            result = 270;
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(curCameraID, info);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            int previewRotation = (info.orientation - degrees + 360) % 360;
            result = previewRotation;
        }
        return result;
    }

    /** 返回不小于给定宽高、宽高均为16的倍数且非正方形的预览尺寸，按面积由小到大排列 */
    public static Camera.Size[] getOptimalPreviewSizes(Camera.Parameters parameters, int defaultWidth, int defaultHeight) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        ArrayList<Camera.Size> optimalList = new ArrayList<Camera.Size>();

        if (sizes != null) {

            for (Camera.Size size : sizes) {
                if ((size.width < defaultWidth) || (size.width % 16 != 0)) {
                    continue;
                }
                if ((size.height < defaultHeight) || (size.height % 16 != 0)) {
                    continue;
                }
                if (size.height == size.width) {
                    continue;
                }
                optimalList.add(size);
            }
        }

        Camera.Size[] result = optimalList.toArray(new Camera.Size[0]);

        // 由小到大排列
        Arrays.sort(result, new Comparator<Camera.Size>() {
            public int compare(android.hardware.Camera.Size lhs, android.hardware.Camera.Size rhs) {
                // Sorts by width*height. Arrays.sort on objects is stable, so sizes with equal
                // area keep the order the camera reported them in.
                return (lhs.width * lhs.height - rhs.width * rhs.height);
            };
        });

        return result;
    }

    /**
     * Priority follows desiredValues, not values: the first desired entry present in values wins,
     * and null means none matched.
     */
    public static String findSupportedValue(List<String> values, String... desiredValues) {
        for (String desiredValue : desiredValues) {
            if (values.contains(desiredValue)) {
                return desiredValue;
            }
        }
        return null;
    }

    public static String chooseFocusMode(Camera.Parameters parameters) {
        // Preference order is continuous video, then continuous picture, then plain auto; returns
        // null if the device offers none of them.
        return findSupportedValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Returns the mode written into parameters. It returns null when the model is on the
     * DeviceUtils blacklist or supports none of the preferred modes, and in both null cases
     * parameters keep their current focus mode.
     */
    public static String applyFocusMode(Camera.Parameters parameters) {
        String focusMode;
        if (!supportsAutoFocus()) {
            focusMode = null;
        } else {
            focusMode = chooseFocusMode(parameters);
            if (focusMode != null) {
                parameters.setFocusMode(focusMode);
            }
        }
        return focusMode;
    }

    public static boolean supportsAutoFocus() {
        return !DeviceUtils.isInBlacklist();
    }

    /**
     * Uses weight 100 for a single metering area. Nothing is set below API 14 or when the device
     * reports zero metering areas. Otherwise any earlier metering areas are replaced by this one
     * rectangle.
     */
    @TargetApi(14)
    public static void setMeteringArea(Camera.Parameters parameters, Rect rect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Area meterArea = new Camera.Area(rect, 100);
            if (parameters.getMaxNumMeteringAreas() >= 1) {
                parameters.setMeteringAreas(Arrays.asList(new Camera.Area[] { meterArea }));
            }
        }
    }

    /**
     * Works like setMeteringArea but for focus, with weight 300, and is skipped on the same two
     * conditions.
     */
    @TargetApi(14)
    public static void setFocusArea(Camera.Parameters parameters, Rect rect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Area focusArea = new Camera.Area(rect, 300);
            int focusAreaCountMax = parameters.getMaxNumFocusAreas();
            if (focusAreaCountMax >= 1) {
                parameters.setFocusAreas(Arrays.asList(new Camera.Area[] { focusArea }));
            }
        }
    }
}
