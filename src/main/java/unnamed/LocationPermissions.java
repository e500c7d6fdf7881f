/*
 * Gates the face-to-face activity's onSwipeEnd behind fine and coarse location permission.
 * onSwipeEndWithCheck runs it at once when both are held. Otherwise it first shows a rationale
 * through PermissionUtils3 or asks the system directly, with request code 0. The activity must
 * forward its permission result to onRequestPermissionsResult. That method runs onSwipeEnd on
 * grant, and otherwise picks refreshList or registerForwardReceiver depending on whether a
 * rationale may still be shown.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.android.dingtalkim.chat.facetoface.FaceToFaceCreateConversationActivity;

import java.lang.ref.WeakReference;

public final class LocationPermissions {
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private LocationPermissions() { }
    /**
     * 申请权限
     */
    public static void onSwipeEndWithCheck(FaceToFaceCreateConversationActivity target) {
        if (PermissionUtils3.hasPermissions((Context) target, PERMISSIONS)) {
            target.onSwipeEnd();
        } else if (PermissionUtils3.shouldShowRationale(target, PERMISSIONS)) {
            PermissionUtils3.requestPermissionsFromActivity(target, PERMISSIONS, new LocationPermissionCallback(target));
            Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.showRation);
        } else {
            // 直接申请
            ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
            Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.requestPermissions);
        }
    }
    /**
     * 申请返回，用户操作系统回调处理
     */
    public static void onRequestPermissionsResult(FaceToFaceCreateConversationActivity target,
                                                  int requestCode, int[] grantResults) {
        // Only request code 0, the code both request paths use, is handled; other codes are
        // ignored.
        switch (requestCode) {
            case 0:
                if (PermissionUtils3.checkPermissionResults(target, PERMISSIONS, grantResults)) {
                    target.onSwipeEnd();
                    Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.grant);
                } else {

                    // No rationale after a denial means the user chose not to be asked again, so
                    // the list is refreshed instead.
                    if (!PermissionUtils3.shouldShowRationale(target, PERMISSIONS)) {

                        target.refreshList();
                        Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.onNeverAsk);
                    } else {

                        target.registerForwardReceiver();
                        Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.onDenied);
                    }
                }
                break;
        }
    }

    /**
     * 申请回调
     */
    static final class LocationPermissionCallback implements PermissionGrantCallback {
        /**
         * Weak so that a pending callback does not keep a finished activity alive; both callbacks
         * do nothing once the activity is gone.
         */
        private final WeakReference<FaceToFaceCreateConversationActivity> activityRef;

        private LocationPermissionCallback(FaceToFaceCreateConversationActivity target) {
            activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            FaceToFaceCreateConversationActivity target = activityRef.get();
            if (target == null) return;

            ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
            Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.requestPermissions);
        }

        /**
         * A refused rationale gets the same handling as a denial that may still be asked again.
         */
        @Override
        public void onPermissionDenied() {
            FaceToFaceCreateConversationActivity target = activityRef.get();
            if (target == null) return;
            target.registerForwardReceiver();
            Statistics.logContextPermission(target, PERMISSIONS, Statistics.Type.onDenied);
        }
    }


}
