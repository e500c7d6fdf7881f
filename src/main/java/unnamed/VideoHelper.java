/*
 * Collects static helpers around IM video playback: feature switches, auth extras and request
 * parameters, launching the player screen or an external app, saving a copy to the gallery, and
 * duration, thumbnail-size and watermark helpers for the UI. The auth bundle writers and the
 * request-param readers share the same bundle keys, so one feeds the other. playLocalVideo and
 * playVideo both build a VideoPlayInfo and end in startVideoPlayer, which hands it to
 * VideoPlayerActivityV2 under VideoHandlerFactory.videoInfoIntentKey. saveVideoToGallery copies on
 * a worker and reports to its listener through MainHandler; BaseVideoHandler's save toasts are
 * driven by that report.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivityV2;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.wukong.im.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

public class VideoHelper {

    /**
     * 是否开启IM内视频播放器
     */
    public static boolean isInnerPlayerEnabled() {
        // Open when the feature switch is on or whenever Doraemon runs in debug mode.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("feature_im_inner_video_player")
                || Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /**
     * 是否开启JS-API播放视频功能
     *
     * @return true=开启; false=关闭
     */
    public static boolean isJsPreviewEnabled() {
        // Same rule as the inner player: feature switch on, or debug mode.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_enable_js_api_preview_video")
                || Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /**
     * 是否禁用视频播放
     */
    public static boolean isVideoPlayDisabled() {
        // Constant false, so callers that check it never disable playback.
        return false;
    }

    public static void showSendLimitDialog(Activity activity, final Message message) {
        // An invalid activity or a null message returns without showing a dialog.
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        if (message == null) {
            return;
        }
        // Not cancelable, so back and outside touches don't close it; the only button deletes the
        // message.
        new DDAppCompatAlertDialog.Builder(activity).setMessage(activity.getString(R.string.dt_im_video_send_limited)).setCancelable(false).setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (message != null) {
                    message.delete(null);
                }
            }
        }).show();
    }

    public static void deleteVideoFile(String cacheVideoUrl, String uniqueCode) {
        if (TextUtils.isEmpty(cacheVideoUrl)) {
            return;
        }
        String encodedVideoUrl = cacheVideoUrl;
        // A local path is deleted as given; a remote url is first mapped to its cache file path
        // using uniqueCode.
        if (!VideoUtils.isLocalFile(cacheVideoUrl)) {
            encodedVideoUrl = VideoUtils.getEncodedVideoPath(uniqueCode, cacheVideoUrl);
        }
        File videoFile = new File(encodedVideoUrl);
        if (videoFile.exists()) {
            // The delete result is ignored and a missing file is no error.
            videoFile.delete();
        }
    }

    /**
     * 创建IM内播放器的extra字段Bundle
     */
    public static Bundle buildAuthBundle(String authType, String authEntity, String authCode, String picAuthCode) {
        // The keys written here are the ones buildRequestParams and buildPicRequestParams read
        // back; the picture auth code goes under video_pic_auth_entity.
        Bundle bundle = new  Bundle();
        bundle.putString("video_auth_type", authType);
        bundle.putString("video_auth_entity", authEntity);
        bundle.putString("video_auth_code", authCode);
        bundle.putString("video_pic_auth_entity", picAuthCode);
        return bundle;
    }

    /**
     * 创建IM内播放器VideoPlayInfoBuilder,设置好公共字段，业务侧可继续放置自己的字段
     */
    public static VideoPlayInfo.VideoPlayInfoBuilder buildVideoPlayInfo(String authType, String authEntity, String authCode, String picAuthCode) {
        VideoPlayInfo.VideoPlayInfoBuilder builder = new VideoPlayInfo.VideoPlayInfoBuilder();
        builder.setAuthType(authType);
        builder.setAuthEntity(authEntity);
        builder.setAuthCode(authCode);
        builder.setPicAuthCode(picAuthCode);
        return builder;
    }

    /**
     * 从视频消息创建IM内播放器Extra
     */
    public static Bundle buildAuthBundle(IMInterface.VideoMessageObject videoMessageObject) {
        Bundle bundle = new  Bundle();
        // A null message object yields an empty bundle, from which the request builders read null
        // values.
        if (videoMessageObject != null) {
            bundle.putString("video_auth_type", videoMessageObject.authType);
            bundle.putString("video_auth_entity", videoMessageObject.authEntity);
            bundle.putString("video_auth_code", videoMessageObject.authCode);
            bundle.putString("video_pic_auth_entity", videoMessageObject.picAuthCode);
        }
        return bundle;
    }

    /**
     * 从视频消息创建IM内播放器VideoPlayInfoBuilder
     */
    public static VideoPlayInfo.VideoPlayInfoBuilder buildVideoPlayInfo(IMInterface.VideoMessageObject videoMessageObject) {
        VideoPlayInfo.VideoPlayInfoBuilder builder = new VideoPlayInfo.VideoPlayInfoBuilder();
        // A null message object yields a builder with no auth fields set.
        if (videoMessageObject != null) {
            builder.setAuthType(videoMessageObject.authType);
            builder.setAuthEntity(videoMessageObject.authEntity);
            builder.setAuthCode(videoMessageObject.authCode);
            builder.setPicAuthCode(videoMessageObject.picAuthCode);
        }
        return builder;
    }

    /**
     * 从视频消息bundle中获取视频请求参数
     */
    public static Map<String, String> buildRequestParams(Bundle bundle){
        // A null bundle returns null, not an empty map; otherwise type, entity and the video code
        // become params plus the biz type extension.
        Map<String, String> requestParams = null;
        if (bundle != null) {
            String authType = bundle.getString("video_auth_type");
            String authEntity = bundle.getString("video_auth_entity");
            String authCode = bundle.getString("video_auth_code");
            requestParams = ImMessageHelper.instance.buildAuthParams(authType, authEntity, authCode, null);
            ImAuthHelper.addBizTypeExtension(requestParams);
        }
        return requestParams;
    }

    /**
     * 从视频消息bundle中获取封面图请求参数
     */
    public static Map<String, String> buildPicRequestParams(Bundle bundle){
        Map<String, String> requestParams = null;
        if (bundle != null) {
            String authType = bundle.getString("video_auth_type");
            String authEntity = bundle.getString("video_auth_entity");
            // The only difference from buildRequestParams: the code comes from the picture key, so
            // the cover request carries the picture auth code.
            String authCode = bundle.getString("video_pic_auth_entity");
            requestParams = ImMessageHelper.instance.buildAuthParams(authType, authEntity, authCode, null);
            ImAuthHelper.addBizTypeExtension(requestParams);
        }
        return requestParams;
    }

    /**
     * 保存视频到相册
     * @param listener 是否保存成功的回调
     */
    public static void saveVideoToGallery(final Context context, final String tmpFilePath, final DataListener2<String> listener) {
        // Input errors reach the listener as onException posted to the main thread, and only when
        // a listener exists.
        if (context == null && listener != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException("Error", "context is NULL");
                }
            });
            return;
        }
        
        if (TextUtils.isEmpty(tmpFilePath) && listener != null) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException("Error", "tmpFilePath is empty");
                }
            });
            return;
        }
        
        // The copy and MediaStore insert happen in the runnable handed to this worker; the outcome
        // is posted back through MainHandler.
        ToastUtils5.createThread("VideoUtil", 1).start(new Runnable() {
            @Override
            public void run() {
                String dstVideoPath = null;

                try {
                    long currentTime = System.currentTimeMillis();

                    // Names the copy after the save time, for example "yyyyMMdd-HHmmss" plus
                    // ".mp4"; a numbered suffix keeps saves within the same second apart.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
                    String videoTime = dateFormat.format(new Date(currentTime));

                    File extFileDir = getVideoSaveDir(context);
                    File dstVideoFile = new File(extFileDir, TextHelper.concat(videoTime,".mp4"));
                    // Tries suffix 1, 2, and so on until no file with that name exists, so an
                    // earlier save is never overwritten.
                    for (int i = 1; dstVideoFile.exists(); i++) {
                        dstVideoFile = new File(extFileDir, videoTime + "-" + i + ".mp4");
                    }
                    boolean copyRet = FileUtils.copyFile(new File(tmpFilePath), dstVideoFile);
                    // Only a successful copy sets dstVideoPath; a failed copy or any exception
                    // leaves it null, which the listener receives as onException.
                    if (copyRet) {
                        dstVideoPath = dstVideoFile.getAbsolutePath();
                        // The insert result is not consulted: a copy that fails to register still
                        // reports success with its path.
                        insertVideoToMediaStore(context, dstVideoPath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String finalVideoPath = dstVideoPath;
                if (listener != null) {
                    MainHandler.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(finalVideoPath)) {
                                listener.onException("Error", "Video save failed");
                            } else {
                                listener.onDataReceived(finalVideoPath);
                            }
                        }
                    });
                }
            }
        });
    }

    /** The device's Movies folder (the app's own when that is not there), made if missing. */
    private static File getVideoSaveDir(Context context) {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Offers the url to the apps that view the given type; shows failText when none can. */
    private static void openWithApp(Context context, String url, String mimeType, String failText) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        // A non-Activity context has no task to launch into, so NEW_TASK is needed or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils5.show(failText);
        }
    }

    private static boolean insertVideoToMediaStore(Context context, String videoAbsPath) {
        boolean insertRet = false;
        try {

            // A null context or empty path inserts nothing and returns false; any Throwable from
            // the insert also leaves false.
            if (context != null && !TextUtils.isEmpty(videoAbsPath)) {
                String mimeType;
                mimeType = "video/mp4";
                ContentValues values = new ContentValues();
                // DATA points the entry at the copied file; DATE_TAKEN is the insert time, not
                // when the video was recorded.
                values.put(MediaStore.Video.Media.DATA, videoAbsPath);
                values.put(MediaStore.Video.Media.DESCRIPTION, "save video ---");
                values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());

                ContentResolver cr = context.getContentResolver();
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                cr.insert(videoUri, values);
                insertRet = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return insertRet;
    }
    /**
     * 打开视频播放器
     */
    public static void startVideoPlayer(Context context, VideoPlayInfo videoPlayInfo) {
        // A null context or info starts nothing.
        if (context == null ||  videoPlayInfo == null) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivityV2.class);
        // As in openWithApp, a non-Activity context needs NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(VideoHandlerFactory.videoInfoIntentKey, videoPlayInfo);
        context.startActivity(intent);
    }
    
    public static void openWithExternalApp(Context context, String videoUrl) {
        if (context == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        String mimeType = "video/*";
        openWithApp(context, videoUrl, mimeType, context.getString(R.string.dt_im_video_open_failed));
    }

    /**
     * 播放本地视频
     */
    public static void playLocalVideo(Activity activity, String videoPath, boolean disableScreenShot, boolean disableMenu, boolean enableWaterMark) {
        // Only an existing regular file is played; anything else returns silently.
        if (activity == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        File localVideoFile = new File(videoPath);
        if (!localVideoFile.exists() || !localVideoFile.isFile()) {
            return;
        }
        VideoPlayInfo.VideoPlayInfoBuilder infoBuilder = new VideoPlayInfo.VideoPlayInfoBuilder();
        infoBuilder.setVideoUrl(videoPath);
        // Size is the file length in bytes; no picture url is set for a local file.
        infoBuilder.setVideoSize(localVideoFile.length());
        infoBuilder.setVideoPicUrl(null);
        infoBuilder.setDisableScreenShot(disableScreenShot);
        infoBuilder.setDisableMenu(disableMenu);
        infoBuilder.setShowWaterMark(enableWaterMark);
        // 本地预览
        infoBuilder.setVideoSourceType(2);
        VideoPlayInfo videoPlayInfo = infoBuilder.build();
        startVideoPlayer(activity, videoPlayInfo);
    }

    /**
     * 播放视频
     */
    public static void playVideo(Context context, String videoUrl, String cookie, String thumbnail) {

        // Only context and url are required; thumbnail may be null.
        if (context == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        VideoPlayInfo.VideoPlayInfoBuilder infoBuilder = new VideoPlayInfo.VideoPlayInfoBuilder();
        infoBuilder.setVideoUrl(videoUrl);
        infoBuilder.setVideoPicUrl(thumbnail);
        // 远程预览
        infoBuilder.setVideoSourceType(3);
        VideoPlayInfo videoPlayInfo = infoBuilder.build();
        startVideoPlayer(context, videoPlayInfo);
    }

    /**
     * 格式化视频播放时间
     */
    public static String formatDuration(long time) {

        String result = "00:00";
        // Zero, negative, or a full day (86,400,000 ms) and longer all give 00:00.
        if (time <= 0 || time >= 24 * 60 * 60 * 1000) {
            return result;
        }

        // 3,725,000 ms gives 3725 s, split into 1 h, 2 min, 5 s and formatted "1:02:05"; 65,000 ms
        // gives "01:05". Hours carry no zero padding.
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = formatter.format("%02d:%02d", minutes, seconds).toString();
        }

        return result;
    }

    /**
     * 根据视频大小，重新设定ImageView的大小
     */
    public static void setThumbnailSize(ImageView imageView, int width, int height) {
        // No view or a non-positive size leaves the layout untouched.
        if (imageView == null || width <= 0 || height <= 0) {
            return;
        }

        Context context = imageView.getContext();
        if (!ToastUtils5.isContextValid(context)) {
            return;
        }

        int maxSize = 0;
        int minSize = 0;
        // Short side over long side, so always at most 1: 400x300 gives 0.75.
        float scale = (float)Math.min(width, height) / Math.max(width, height);

        // Landscape: the width takes the view's max width, or the chat item max width, and the
        // height is scaled; 400x300 with a 600 px cap gives 600x450.
        if (width > height) {
            // getMaxWidth and getMaxHeight exist only from API 16; below that the dimension
            // resource is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                maxSize = imageView.getMaxWidth();
            }
            if (maxSize <= 0) {
                maxSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_item_max_width);
            }
            minSize = (int)(maxSize * scale);
        }else {
            // Portrait and square: the cap goes to the height and the width is scaled, so here
            // minSize holds the height and maxSize the width; 300x400 with a 600 px cap gives 450
            // wide by 600 tall.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                minSize = imageView.getMaxHeight();
            }
            if (minSize <= 0) {
                minSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_item_max_width);
            }
            maxSize = (int)(minSize * scale);
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Layout is requested only when the size actually changes; a view without layout params is
        // left as it is.
        if (layoutParams != null && (layoutParams.width != maxSize || layoutParams.height != minSize)) {
            layoutParams.width = maxSize;
            layoutParams.height = minSize;
            imageView.requestLayout();
        }
    }

    /**
     * 创建视频播放器的水印图片
     */
    public static ImageView createWatermarkView(Activity activity, ImageView imageView,long orgId) {
        String userName = null;
        // A positive orgId prefers the org user name; an empty one falls back to the profile nick,
        // then to an empty string.
        if (orgId > 0) {
            userName = UserEngineInterface.getInterfaceImpl().getOrgUserName(orgId);
        }
        if (TextUtils.isEmpty(userName)) {
            UserProfileExtensionObject userObject = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (userObject != null) {
                userName = userObject.nick;
            }
        }
        if (userName == null) {
            userName = "";
        }
        String mobile = UserEngineInterface.getInterfaceImpl().getCurrentMobile();
        if (mobile == null) {
            mobile = "";
        }
        // Both texts are non-null by here, since each falls back to an empty string.
        return WaterMarkUtils.attachWaterMark(activity, imageView, userName, mobile);
    }



}
