/*
 * Gates each chat-screen action that needs runtime permissions behind a permission check, and logs
 * every step to Statistics. The actions are sending a location, taking a picture, recording video,
 * opening a chat app, voice input and showing a floating window. Each public request method takes
 * one of three paths: run the action at once when the permissions are held, go through
 * PermissionUtils3.requestPermissionsFromActivity with a per-action callback when a rationale
 * should be shown, or ask the system directly with a request code. The activity must forward its
 * permission results to onRequestPermissionsResult and its overlay settings result to
 * onOverlayResult, which map request codes back to the same actions. The only shared mutable state
 * is the static pendingCallback used by the chat-app flow.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;

import java.lang.ref.WeakReference;

/**
 * 聊天界面权限请求辅助工具类
 *
 */
public final class ChatMsgPermissions {

    /**
     * Rationale callback for the location flow. A positive answer opens the system dialog under
     * REQUEST_SEND_LOCATION, so the real outcome arrives in onRequestPermissionsResult rather than
     * here. A negative answer hands the array to
     * PermissionUtils3.requestPermissionsFromActivityAuto.
     */
    static final class LocationPermissionCallback implements PermissionGrantCallback {

        /**
         * Held weakly so that a pending dialog does not keep a finished activity reachable; once
         * the activity has been collected, each callback method does nothing.
         */
        private final WeakReference<ChatMsgActivity> activityRef;

        /**
         * Private, so only the enclosing class's request methods create these callbacks.
         */
        private LocationPermissionCallback(ChatMsgActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                // This request code must match the REQUEST_SEND_LOCATION case in
                // onRequestPermissionsResult, which is where sendLocation finally runs on a grant.
                ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_SEND_LOCATION);
                Statistics.logContextPermission(target, LOCATION_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target, LOCATION_PERMISSIONS);
                Statistics.logContextPermission(target, LOCATION_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Same shape as the location callback for the single CAMERA permission. REQUEST_SEND_PICTURE
     * routes the eventual result to openCamera.
     */
    static final class CameraPermissionCallback implements PermissionGrantCallback {

        private final WeakReference<ChatMsgActivity> activityRef;

        private CameraPermissionCallback(ChatMsgActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_SEND_PICTURE);
                Statistics.logContextPermission(target, CAMERA_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target, CAMERA_PERMISSIONS);
                Statistics.logContextPermission(target, CAMERA_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Video variant: camera and microphone are requested together under REQUEST_SEND_VIDEO. The
     * result case opens the video recorder only when checkPermissionResults accepts the grant
     * results for the pair.
     */
    static final class CameraMicPermissionCallback implements PermissionGrantCallback {

        private final WeakReference<ChatMsgActivity> activityRef;

        private CameraMicPermissionCallback(ChatMsgActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CAMERA_MIC_PERMISSIONS, REQUEST_SEND_VIDEO);
                Statistics.logContextPermission(target, CAMERA_MIC_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target, CAMERA_MIC_PERMISSIONS);
                Statistics.logContextPermission(target, CAMERA_MIC_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Microphone callback whose request code RECORD_AUDIO leads to startVoiceInput on a grant.
     */
    static final class RecordAudioPermissionCallback implements PermissionGrantCallback {

        private final WeakReference<ChatMsgActivity> activityRef;

        private RecordAudioPermissionCallback(ChatMsgActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, RECORD_AUDIO_PERMISSIONS, RECORD_AUDIO);
                Statistics.logContextPermission(target, RECORD_AUDIO_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target, RECORD_AUDIO_PERMISSIONS);
                Statistics.logContextPermission(target, RECORD_AUDIO_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Requests the same RECORD_AUDIO permission as RecordAudioPermissionCallback but under
     * RECORD_VOICE_INPUT, so a grant is routed to showVoiceInputPanel instead of startVoiceInput.
     * Only the request code keeps these two actions apart.
     */
    static final class VoiceRecordPermissionCallback implements PermissionGrantCallback {

        private final WeakReference<ChatMsgActivity> activityRef;

        private VoiceRecordPermissionCallback(ChatMsgActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, VOICE_RECORD_PERMISSIONS, RECORD_VOICE_INPUT);
                Statistics.logContextPermission(target, VOICE_RECORD_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target, VOICE_RECORD_PERMISSIONS);
                Statistics.logContextPermission(target, VOICE_RECORD_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Chat-app callback; it implements PermissionRationaleCallback, which adds showRationale, and
     * it carries the arguments that openMicroApp needs later.
     */
    static final class ChatAppPermissionCallback implements PermissionRationaleCallback {

        private final WeakReference<ChatMsgActivity> activityRef;
        /**
         * Captured so that showRationale can replay openMicroApp with the same arguments once the
         * location permissions are granted.
         */
        private final boolean showRedDot;
        private final MicroAPPObject chatApp;

        private ChatAppPermissionCallback(ChatMsgActivity target, boolean showRedDot, MicroAPPObject chatApp) {
            this.activityRef = new WeakReference<>(target);
            this.showRedDot = showRedDot;
            this.chatApp = chatApp;
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CHAT_APP_PERMISSIONS, REQUEST_OPEN_CHAT_APP);
                Statistics.logContextPermission(target, CHAT_APP_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                PermissionUtils3.requestPermissionsFromActivityAuto(target, CHAT_APP_PERMISSIONS);
                Statistics.logContextPermission(target, CHAT_APP_PERMISSIONS, Statistics.Type.onDenied);
            }
        }

        /**
         * Here showRationale performs the deferred action. onRequestPermissionsResult calls it on
         * pendingCallback after a grant for REQUEST_OPEN_CHAT_APP, and it opens the chat app with
         * the saved showRedDot and chatApp.
         */
        @Override
        public void showRationale() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                target.openMicroApp(showRedDot, chatApp);
            }
        }
    }

    /**
     * SYSTEM_ALERT_WINDOW is not granted through the normal runtime dialog on API 23 and later. A
     * positive answer therefore opens the system overlay settings screen, and its return comes
     * back through onOverlayResult under RECORD_OVERLAY.
     */
    static final class OverlayPermissionCallback implements PermissionGrantCallback {

        private final WeakReference<ChatMsgActivity> activityRef;

        private OverlayPermissionCallback(ChatMsgActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void onPermissionGranted() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                // ACTION_MANAGE_OVERLAY_PERMISSION exists only from API 23, so older devices fall
                // to the else branch. That branch uses requestPermissionsFromActivityAuto and logs
                // the attempt as onDenied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The package: URI limits the settings screen to this app.
                    // startActivityForResult is used because the grant is made in settings, not in
                    // a permission dialog.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + target.getPackageName()));
                    target.startActivityForResult(intent, RECORD_OVERLAY);
                    Statistics.logContextPermission(target, OVERLAY_PERMISSIONS, Statistics.Type.requestPermissions);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(target, OVERLAY_PERMISSIONS);
                    Statistics.logContextPermission(target, OVERLAY_PERMISSIONS, Statistics.Type.onDenied);
                }
            }
        }

        @Override
        public void onPermissionDenied() {
            final ChatMsgActivity target = activityRef.get();
            if (target != null) {
                // Unlike the other callbacks, a denial here is not re-requested; it goes straight
                // to the activity's floating-window denial handler.
                target.onFloatWindowDenied();
                Statistics.logContextPermission(target, OVERLAY_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Holds the chat-app callback between showChatApp and the REQUEST_OPEN_CHAT_APP result. It
     * reaches the activity only through that callback's weak reference and is cleared after every
     * result for that code. A second showChatApp call before the result replaces the first.
     */
    private static PermissionRationaleCallback pendingCallback = null;

    /**
     * Request codes shared by ActivityCompat.requestPermissions, startActivityForResult and the
     * two result switches. They must stay distinct because the switches route by value alone.
     * RECORD_OVERLAY is passed only to startActivityForResult.
     */
    private static final int REQUEST_SEND_LOCATION = 0;
    private static final int REQUEST_SEND_PICTURE = 1;
    private static final int REQUEST_SEND_VIDEO = 2;
    private static final int REQUEST_OPEN_CHAT_APP = 3;
    private static final int RECORD_AUDIO = 4;
    private static final int RECORD_VOICE_INPUT = 5;
    private static final int RECORD_OVERLAY = 6;

    /**
     * Permission groups, one per action; each is always used together with the same request code
     * and Statistics entries.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };
    private static final String[] CAMERA_MIC_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Same two location permissions as LOCATION_PERMISSIONS. It is the REQUEST_OPEN_CHAT_APP code,
     * not the content, that makes a grant open the chat app instead of sending a location.
     */
    private static final String[] CHAT_APP_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Same content as RECORD_AUDIO_PERMISSIONS; it travels with RECORD_VOICE_INPUT so the result
     * reaches showVoiceInputPanel.
     */
    private static final String[] VOICE_RECORD_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * hasPermissions and shouldShowRationale are still applied to this special permission, while
     * the settings-screen path handles the grant on API 23 and later.
     */
    private static final String[] OVERLAY_PERMISSIONS = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };

    /**
     * Static helper holder; the private constructor keeps it from being instantiated.
     */
    private ChatMsgPermissions() {

    }

    /**
     * Three-way decision repeated by every request method. When hasPermissions passes, the action
     * runs at once. When shouldShowRationale passes, the callback-driven rationale path is taken.
     * Otherwise the system dialog is shown directly and the result arrives in
     * onRequestPermissionsResult under REQUEST_SEND_LOCATION.
     */
    public static void requestLocation(final ChatMsgActivity activity) {
        if (PermissionUtils3.hasPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.sendLocation();
        } else if (PermissionUtils3.shouldShowRationale(activity, LOCATION_PERMISSIONS)) {
            // The callback decides the follow-up, so this branch does nothing more than hand it
            // over and log showRation.
            PermissionUtils3.requestPermissionsFromActivity(activity, LOCATION_PERMISSIONS,
                    new LocationPermissionCallback(activity));
            Statistics.logContextPermission(activity, LOCATION_PERMISSIONS, Statistics.Type.showRation);
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_SEND_LOCATION);
            Statistics.logContextPermission(activity, LOCATION_PERMISSIONS, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Picture flow: openCamera runs when CAMERA is held, otherwise the request goes out under
     * REQUEST_SEND_PICTURE.
     */
    public static void requestCamera(final ChatMsgActivity activity) {
        if (PermissionUtils3.hasPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera();
        } else if (PermissionUtils3.shouldShowRationale(activity, CAMERA_PERMISSIONS)) {
            PermissionUtils3.requestPermissionsFromActivity(activity, CAMERA_PERMISSIONS,
                    new CameraPermissionCallback(activity));
            Statistics.logContextPermission(activity, CAMERA_PERMISSIONS, Statistics.Type.showRation);
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_SEND_PICTURE);
            Statistics.logContextPermission(activity, CAMERA_PERMISSIONS, Statistics.Type.requestPermissions);
        }
    }

    /**
     * When hasPermissions does not accept the camera-and-microphone pair, the whole pair goes
     * through the request flow again under REQUEST_SEND_VIDEO.
     */
    public static void requestCameraAndMic(final ChatMsgActivity activity) {
        if (PermissionUtils3.hasPermissions(activity, CAMERA_MIC_PERMISSIONS)) {
            activity.openVideoRecorder();
        } else if (PermissionUtils3.shouldShowRationale(activity, CAMERA_MIC_PERMISSIONS)) {
            PermissionUtils3.requestPermissionsFromActivity(activity, CAMERA_MIC_PERMISSIONS,
                    new CameraMicPermissionCallback(activity));
            Statistics.logContextPermission(activity, CAMERA_MIC_PERMISSIONS, Statistics.Type.showRation);
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_MIC_PERMISSIONS, REQUEST_SEND_VIDEO);
            Statistics.logContextPermission(activity, CAMERA_MIC_PERMISSIONS, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Opens the chat app at once when the location permissions are held. Otherwise it stores a
     * ChatAppPermissionCallback in pendingCallback before asking, because the direct-dialog branch
     * has no callback object of its own. The later REQUEST_OPEN_CHAT_APP result still needs
     * showRedDot and chatApp to open the app.
     */
    public static void showChatApp(final ChatMsgActivity activity, boolean showRedDot, MicroAPPObject chatApp) {
        if (PermissionUtils3.hasPermissions(activity, CHAT_APP_PERMISSIONS)) {
            activity.openMicroApp(showRedDot, chatApp);
        } else {
            // Set before either branch so that a grant reached by either path can find it. The
            // rationale branch builds a second instance with the same arguments for
            // PermissionUtils3.
            pendingCallback = new ChatAppPermissionCallback(activity, showRedDot, chatApp);
            if (PermissionUtils3.shouldShowRationale(activity, CHAT_APP_PERMISSIONS)) {
                PermissionUtils3.requestPermissionsFromActivity(activity, CHAT_APP_PERMISSIONS,
                        new ChatAppPermissionCallback(activity, showRedDot, chatApp));
                Statistics.logContextPermission(activity, CHAT_APP_PERMISSIONS, Statistics.Type.showRation);
            } else {
                ActivityCompat.requestPermissions(activity, CHAT_APP_PERMISSIONS, REQUEST_OPEN_CHAT_APP);
                Statistics.logContextPermission(activity, CHAT_APP_PERMISSIONS, Statistics.Type.requestPermissions);
            }
        }
    }

    /**
     * Voice input under the RECORD_AUDIO code; requestVoiceRecord asks for the same permission but
     * ends in showVoiceInputPanel.
     */
    public static void requestRecordAudio(final ChatMsgActivity activity) {
        if (PermissionUtils3.hasPermissions(activity, RECORD_AUDIO_PERMISSIONS)) {
            activity.startVoiceInput();
        } else if (PermissionUtils3.shouldShowRationale(activity, RECORD_AUDIO_PERMISSIONS)) {
            PermissionUtils3.requestPermissionsFromActivity(activity, RECORD_AUDIO_PERMISSIONS,
                    new RecordAudioPermissionCallback(activity));
            Statistics.logContextPermission(activity, RECORD_AUDIO_PERMISSIONS, Statistics.Type.showRation);
        } else {
            ActivityCompat.requestPermissions(activity, RECORD_AUDIO_PERMISSIONS, RECORD_AUDIO);
            Statistics.logContextPermission(activity, RECORD_AUDIO_PERMISSIONS, Statistics.Type.requestPermissions);
        }
    }

    public static void requestVoiceRecord(final ChatMsgActivity activity) {
        if (PermissionUtils3.hasPermissions(activity, VOICE_RECORD_PERMISSIONS)) {
            activity.showVoiceInputPanel();
        } else if (PermissionUtils3.shouldShowRationale(activity, VOICE_RECORD_PERMISSIONS)) {
            PermissionUtils3.requestPermissionsFromActivity(activity, VOICE_RECORD_PERMISSIONS,
                    new VoiceRecordPermissionCallback(activity));
            Statistics.logContextPermission(activity, VOICE_RECORD_PERMISSIONS, Statistics.Type.showRation);
        } else {
            ActivityCompat.requestPermissions(activity, VOICE_RECORD_PERMISSIONS, RECORD_VOICE_INPUT);
            Statistics.logContextPermission(activity, VOICE_RECORD_PERMISSIONS, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Unlike the other requests, the no-rationale branch never shows a runtime dialog. On API 23
     * and later it opens the overlay settings screen, whose return is handled by onOverlayResult;
     * below that it uses requestPermissionsFromActivityAuto.
     */
    public static void requestOverlay(final ChatMsgActivity activity) {
        if (PermissionUtils3.hasPermissions(activity, OVERLAY_PERMISSIONS)) {
            activity.onFloatWindowGranted();
        } else if (PermissionUtils3.shouldShowRationale(activity, OVERLAY_PERMISSIONS)) {
            PermissionUtils3.requestPermissionsFromActivity(activity, OVERLAY_PERMISSIONS,
                    new OverlayPermissionCallback(activity));
            Statistics.logContextPermission(activity, OVERLAY_PERMISSIONS, Statistics.Type.showRation);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, RECORD_OVERLAY);
                Statistics.logContextPermission(activity, OVERLAY_PERMISSIONS, Statistics.Type.requestPermissions);
            } else {
                PermissionUtils3.requestPermissionsFromActivityAuto(activity, OVERLAY_PERMISSIONS);
                Statistics.logContextPermission(activity, OVERLAY_PERMISSIONS, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Must be called from the activity's permission-result handler with the original request code;
     * codes not listed here, RECORD_OVERLAY among them, pass through untouched. Every case has
     * three outcomes. A grant runs the action and logs grant. A denial with no rationale to show
     * is logged onNeverAsk and sent to requestPermissionsDirect. A denial that still allows a
     * rationale is logged onDenied and sent to requestPermissionsFromActivityAuto.
     */
    public static void onRequestPermissionsResult(final ChatMsgActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SEND_LOCATION:
                if (PermissionUtils3.checkPermissionResults(activity, LOCATION_PERMISSIONS, grantResults)) {
                    activity.sendLocation();
                    Statistics.logContextPermission(activity, LOCATION_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, LOCATION_PERMISSIONS)) {
                    PermissionUtils3.requestPermissionsDirect(activity, LOCATION_PERMISSIONS);
                    Statistics.logContextPermission(activity, LOCATION_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(activity, LOCATION_PERMISSIONS);
                    Statistics.logContextPermission(activity, LOCATION_PERMISSIONS, Statistics.Type.onDenied);
                }
                break;

            case REQUEST_SEND_PICTURE:
                if (PermissionUtils3.checkPermissionResults(activity, CAMERA_PERMISSIONS, grantResults)) {
                    activity.openCamera();
                    Statistics.logContextPermission(activity, CAMERA_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, CAMERA_PERMISSIONS)) {
                    PermissionUtils3.requestPermissionsDirect(activity, CAMERA_PERMISSIONS);
                    Statistics.logContextPermission(activity, CAMERA_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(activity, CAMERA_PERMISSIONS);
                    Statistics.logContextPermission(activity, CAMERA_PERMISSIONS, Statistics.Type.onDenied);
                }
                break;

            case REQUEST_SEND_VIDEO:
                if (PermissionUtils3.checkPermissionResults(activity, CAMERA_MIC_PERMISSIONS, grantResults)) {
                    activity.openVideoRecorder();
                    Statistics.logContextPermission(activity, CAMERA_MIC_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, CAMERA_MIC_PERMISSIONS)) {
                    PermissionUtils3.requestPermissionsDirect(activity, CAMERA_MIC_PERMISSIONS);
                    Statistics.logContextPermission(activity, CAMERA_MIC_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(activity, CAMERA_MIC_PERMISSIONS);
                    Statistics.logContextPermission(activity, CAMERA_MIC_PERMISSIONS, Statistics.Type.onDenied);
                }
                break;

            case REQUEST_OPEN_CHAT_APP:
                if (PermissionUtils3.checkPermissionResults(activity, CHAT_APP_PERMISSIONS, grantResults)) {
                    // The grant path depends on pendingCallback set by showChatApp; when it is
                    // null, nothing opens but the grant is still logged.
                    if (pendingCallback != null) {
                        pendingCallback.showRationale();
                    }
                    Statistics.logContextPermission(activity, CHAT_APP_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, CHAT_APP_PERMISSIONS)) {
                    PermissionUtils3.requestPermissionsDirect(activity, CHAT_APP_PERMISSIONS);
                    Statistics.logContextPermission(activity, CHAT_APP_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(activity, CHAT_APP_PERMISSIONS);
                    Statistics.logContextPermission(activity, CHAT_APP_PERMISSIONS, Statistics.Type.onDenied);
                }
                // Cleared on every outcome so that a later result for this code cannot replay an
                // old chat-app request.
                pendingCallback = null;
                break;

            case RECORD_AUDIO:
                if (PermissionUtils3.checkPermissionResults(activity, RECORD_AUDIO_PERMISSIONS, grantResults)) {
                    activity.startVoiceInput();
                    Statistics.logContextPermission(activity, RECORD_AUDIO_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, RECORD_AUDIO_PERMISSIONS)) {
                    PermissionUtils3.requestPermissionsDirect(activity, RECORD_AUDIO_PERMISSIONS);
                    Statistics.logContextPermission(activity, RECORD_AUDIO_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(activity, RECORD_AUDIO_PERMISSIONS);
                    Statistics.logContextPermission(activity, RECORD_AUDIO_PERMISSIONS, Statistics.Type.onDenied);
                }
                break;

            case RECORD_VOICE_INPUT:
                if (PermissionUtils3.checkPermissionResults(activity, VOICE_RECORD_PERMISSIONS, grantResults)) {
                    activity.showVoiceInputPanel();
                    Statistics.logContextPermission(activity, VOICE_RECORD_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, VOICE_RECORD_PERMISSIONS)) {
                    PermissionUtils3.requestPermissionsDirect(activity, VOICE_RECORD_PERMISSIONS);
                    Statistics.logContextPermission(activity, VOICE_RECORD_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    PermissionUtils3.requestPermissionsFromActivityAuto(activity, VOICE_RECORD_PERMISSIONS);
                    Statistics.logContextPermission(activity, VOICE_RECORD_PERMISSIONS, Statistics.Type.onDenied);
                }
                break;

        }
    }

    /**
     * Must be given the request code from the activity's activity-result handler. No result data
     * is read: the outcome is decided by re-checking hasPermissions, then shouldShowRationale,
     * giving granted, never-ask or denied.
     */
    public static void onOverlayResult(final ChatMsgActivity activity, int requestCode) {
        switch (requestCode) {
            case RECORD_OVERLAY:
                if (PermissionUtils3.hasPermissions(activity, OVERLAY_PERMISSIONS)) {
                    activity.onFloatWindowGranted();
                    Statistics.logContextPermission(activity, OVERLAY_PERMISSIONS, Statistics.Type.grant);
                } else if (!PermissionUtils3.shouldShowRationale(activity, OVERLAY_PERMISSIONS)) {
                    activity.onFloatWindowNeverAskAgain();
                    Statistics.logContextPermission(activity, OVERLAY_PERMISSIONS, Statistics.Type.onNeverAsk);
                } else {
                    activity.onFloatWindowDenied();
                    Statistics.logContextPermission(activity, OVERLAY_PERMISSIONS, Statistics.Type.onDenied);
                }
                break;
        }
    }
}
