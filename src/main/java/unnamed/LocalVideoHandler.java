/*
 * Handles a video whose URL is already in the play info: play() reports ready and success with
 * that URL and fetches nothing. Its menu offers save-to-phone and open-with-another-app, each
 * added only when its config flag is set. Save-to-phone downloads an http URL under a timestamp
 * name, then passes the file in the video directory to showSaveResult, which copies it to the
 * gallery; along the way it drives the activity's loading indicator and its toasts.
 * isLandscapeDefault reads the dimensions from a media id when the URL can be converted to one,
 * and otherwise probes the URL itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;

public class LocalVideoHandler extends BaseVideoHandler{

    private DingtalkBaseActivity activity;
    private VideoPlayInfo videoInfo;

    public LocalVideoHandler(VideoPlayInfo info, DingtalkBaseActivity activity){
        this.videoInfo = info;
        this.activity = activity;
    }

    @Override
    public void loadThumbnail(ImageView ivThumbnail) {
        ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
        String picUrl = getThumbnailUrl();
        // No request is made when the play info has no picture URL. The biz-type extension is
        // passed both as the params and as the extra argument.
        if(!TextUtils.isEmpty(picUrl)){
            im.setImageDrawable(ivThumbnail, picUrl, null, ImAuthHelper.getBizTypeExtension(), ImAuthHelper.getBizTypeExtension());
        }
    }

    private String getThumbnailUrl() {
        return videoInfo == null ? null : videoInfo.getVideoPicUrl();
    }

    @Override
    public void play() {
        // Reports ready and then success at once with the raw video URL; nothing is fetched or
        // cached here.
        notifyReady();
        notifySuccess(videoInfo.getVideoUrl(), null);
    }

    @Override
    public void showMenu(final View v) {
        if (!isPlayable() || v == null || !isVideoEnabled()) {
            return;
        }

        final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(v.getContext());
        // Entry 4, save to phone, is added only when the config model's F.b is true.
        if (IMInterface.getInterfaceImpl().getConfigModel().F.b) {
            adapter.addMenu(new MenuItem2(4, AppResources11.StringIds.save_to_phone), false);
        }
        // Entry 5, open with another app, is added only when F.f is true.
        if (IMInterface.getInterfaceImpl().getConfigModel().F.f) {
            adapter.addMenu(new MenuItem2(5, AppResources11.StringIds.dt_open_with_other_app), false);
        }

        if(adapter.getCount() > 0){
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike the cloud handler, this click also requires the play info to be
                    // present, because both actions read its video URL.
                    if (which >= 0 && which < adapter.getCount() && videoInfo!=null) {
                        MenuItem2 menu = (MenuItem2) adapter.getItem(which);
                        switch (menu.menuId) {
                            case 4: {
                                saveVideoToPhone(activity, videoInfo.getVideoUrl());
                                break;
                            }
                            case 5: {
                                // The player callback is told before the external app is launched;
                                // a count event is then recorded under video_inner_play.
                                if (callback != null) {
                                    callback.onOpenOtherApp();
                                }
                                VideoHelper.openWithExternalApp(activity, videoInfo.getVideoUrl());
                                ArtifactLocator.getStatistics().commitCountEvent
                                        ("DD", "video_inner_play", "open_other_user", 1.0);
                                break;
                            }
                        }
                    }
                }
            });
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected void saveVideoToPhone(DingtalkBaseActivity activity, String videoUrl) {
        // Returns silently when there is no activity or no URL.
        if (activity == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (!videoUrl.startsWith("http")) {
            return;
        }
        // The timestamp becomes the download name; the listener looks for the file under the same
        // name in the video directory.
        final String fileName = String.valueOf(System.currentTimeMillis());
        DataListener2<Boolean> listener = new DataListener2<Boolean>() {
            @Override
            public void onDataReceived(Boolean result) {
                // The Boolean result is not consulted. The file's existence alone decides whether
                // showSaveResult runs, and the loading indicator is dismissed either way.
                File file = new File(VideoUtils.getVideoDir().getPath(), fileName);
                if (file.exists()) {
                    showSaveResult(activity, file.getAbsolutePath());
                }

                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoading();
                    }
                });
            }

            @Override
            public void onProgress(Object o, final int i) {
                // Progress is shown as text such as "42%", and it is posted to the UI thread
                // because the listener may be called off it.
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showLoadingText(TextHelper.concat(String.valueOf(i), "%"));
                    }
                });
            }

            @Override
            public void onException(String s, String s1) {
                // A download failure shows the no-download toast and clears the loading indicator
                // on the UI thread.
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils5.show(AppResources11.StringIds.dt_save_video_fail_no_download);
                        activity.dismissLoading();
                    }
                });
            }
        };
        // The activity's hashCode is passed as the first argument, together with the URL, the
        // timestamp name and the listener.
        IMInterface.getInterfaceImpl().downloadVideo(activity.hashCode(), videoUrl, fileName, listener);
    }

    private static void showSaveResult(final Context context, String localPath) {
        // An empty local path ends with the no-download toast, and no gallery save is attempted.
        if (TextUtils.isEmpty(localPath)) {
            ToastUtils5.show(AppResources11.StringIds.dt_save_video_fail_no_download);
            return;
        }
        DataListener2<String> apiEventListener = new DataListener2<String>() {
            public void onDataReceived(String path) {
                // Dismisses the loading indicator shown just before saveVideoToGallery, on success
                // and on failure alike.
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).dismissLoading();
                }
                if (!TextUtils.isEmpty(path)) {
                    // A non-empty path returned by the gallery save is formatted into the success
                    // message; an empty path counts as a failure.
                    ToastUtils5.show(context.getString(AppResources11.StringIds.dt_im_video_save_success, new Object[]{path}));
                } else {
                    ToastUtils5.show(AppResources11.StringIds.dt_im_video_save_fail);
                }
            }

            public void onProgress(Object t, int progress) {
            }

            public void onException(String errorCode, String errorMessage) {
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).dismissLoading();
                }
                ToastUtils5.show(AppResources11.StringIds.dt_im_video_save_fail);
            }
        };
        if (context instanceof Activity) {
            // For Activity contexts the listener is rewrapped through ArtifactLocator.newCallback
            // with that activity before it is handed to the gallery save.
            apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, (Activity) context);
        }
        if (context instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) context).showDefaultLoading();
        }
        VideoHelper.saveVideoToGallery(context, localPath, apiEventListener);
    }

    @Override
    public boolean isPlayable() {
        // Unlike the other handlers, it does not check whether the activity is destroyed, and it
        // has no released flag.
        return activity != null && videoInfo !=null && !TextUtils.isEmpty(videoInfo.getVideoUrl());
    }

    @Override
    public VideoPlayInfo getPlayInfo() {
        return videoInfo;
    }

    @Override
    public void release() {

    }

    @Override
    public void onMenuClick(View view) {
        showMenu(view);
    }

    @Override
    public boolean canSaveVideo() {
        // Reports false even though the menu can offer save to phone.
        return false;
    }

    @Override
    public boolean isLandscapeDefault() {
        if (!isPlayable()) {
            return super.isLandscapeDefault();
        } else if (MediaIdUtils.isConvertibleUrl(videoInfo.getVideoUrl())) {
            try {
                String videoUrl = videoInfo.getVideoUrl();
                MediaId id;
                if (MediaIdManager.isMediaIdUri(videoUrl)) {
                    id = MediaIdUtils.toMediaIdObj(videoUrl);
                } else {
                    videoUrl = MediaIdUtils.toMediaIdUrl(videoUrl);
                    id = MediaIdUtils.toMediaIdObj(videoUrl);
                }
                if (id != null) {
                    return id.getWidth() > 0 && id.getHeight() > 0 && id.getWidth() > id.getHeight();
                }
            } catch (Exception e) {
                // A parse failure is only printed, and the method then falls through to false.
                e.printStackTrace();
            }
        } else {
            // Non-convertible URLs are probed with detectLandscape, which gets false as its
            // default.
            return detectLandscape(videoInfo.getVideoUrl(), false);
        }
        // Reached when the media id is null or parsing threw.
        return false;
    }

    @Override
    public void onPlayerEvent(int what, int extra) {
        // Any player event, whatever its what and extra values, opens the video in an external app
        // when playable and then ends playback.
        if(isPlayable()){
            VideoHelper.openWithExternalApp(activity, videoInfo.getVideoUrl());
        }
        notifyComplete();
    }
}
