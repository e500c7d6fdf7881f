/*
 * Plays a video from a plain URL, caching it in the video directory under the MD5 of the URL, so a
 * later play that finds that file skips the download. play() reports success at once for a local
 * file or an existing cached copy; otherwise it downloads the video, and marks it downloaded only
 * when the listener reports true and the file exists. release() sets the released flag, cancels
 * any download of the URL, and deletes the cache file if the download never completed. That keeps
 * a partial file from being taken for a cached copy on the next play.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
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

import java.io.File;
import java.util.Map;

public class NormalVideoHandler extends BaseVideoHandler {

    private final VideoPlayInfo videoInfo;
    private final DingtalkBaseActivity activity;
    /**
     * Captured once at construction; play, release and the menu all use this copy.
     */
    private final String videoUrl;
    /**
     * Set by release() and checked by isPlayable(); the download callbacks do not check it.
     */
    private boolean released;
    /**
     * Set only after a verified download. It tells release() to keep the cache file.
     */
    private boolean downloaded;
    /**
     * Assigned only on the download branch of play(); it stays null for local and already-cached
     * videos, so release() deletes nothing in those cases.
     */
    private File cacheFile;

    NormalVideoHandler(@NonNull VideoPlayInfo info, @NonNull DingtalkBaseActivity activity) {
        this.videoInfo = info;
        this.activity = activity;
        this.videoUrl = info.getVideoUrl();
    }

    @Override
    public void onMenuClick(View v) {
        showMenu(v);
    }

    @Override
    public void loadThumbnail(ImageView attachedImgView) {
        ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
        im.setImageDrawable(attachedImgView, getThumbnailUrl(), null, getThumbnailParams(), ImAuthHelper.getBizTypeExtension());
    }

    private Map<String, String> getThumbnailParams() {
        // The auth parameters for the thumbnail come from the play info's auth type, entity and
        // code, plus the biz-type extension.
        Map<String, String> params = ImMessageHelper.instance.buildAuthParams(videoInfo.getAuthType(), videoInfo.getAuthEntity(),
                videoInfo.getAuthCode(), null);
        ImAuthHelper.addBizTypeExtension(params);
        return params;
    }

    private String getThumbnailUrl() {
        return MediaUrlUtils.chooseMediaId(videoInfo.getVideoPicUrl(), videoInfo.getVideoPicAuthUrl(), null);
    }

    @Override
    public boolean isPlayable() {
        // The play info is not checked here because the constructor takes it as non-null.
        return activity != null && !activity.isDestroyed() && !released;
    }

    @Override
    public VideoPlayInfo getPlayInfo() {
        return videoInfo;
    }

    @Override
    public void release() {
        released = true;
        // Cancels any download for the captured URL before the cache file is deleted.
        FileDownloadManager.getInstance().cancelDownload(videoUrl);
        if (!downloaded && cacheFile != null) {
            boolean deleted = cacheFile.delete();
            if (!deleted) {
                // A failed delete is only logged; release carries on.
                TraceLogger2.logError("IM", "NormalVideoHandler", TextHelper.concat(
                        "delete file error: ", cacheFile.getAbsolutePath()));
            }
        }
    }

    @Override
    public boolean canSaveVideo() {
        return true;
    }

    @Override
    public void showMenu(View v) {
        if (!isPlayable() || v == null || !isVideoEnabled()) {
            return;
        }

        final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(v.getContext());
        if (IMInterface.getInterfaceImpl().getConfigModel().F.f) {
            adapter.addMenu(new MenuItem2(5, AppResources11.StringIds.dt_open_with_other_app), false);
        }

        if(adapter.getCount() > 0){
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which >= 0 && which < adapter.getCount()) {
                        MenuItem2 menu = (MenuItem2) adapter.getItem(which);
                        switch (menu.menuId) {
                            case 5: {
                                if (callback != null) {
                                    callback.onOpenOtherApp();
                                }
                                VideoHelper.openWithExternalApp(activity, videoUrl);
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
    public void play() {
        String videoUrl = this.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            notifyComplete();
            return;
        }

        // Local paths are played in place, without the cache and without notifyReady.
        if (VideoRecordManager.getInstance().isLocalFile(this.videoUrl)) {
            notifySuccess(this.videoUrl, null);
        } else {
            // The cache name depends only on the URL, so every handler for the same URL looks for
            // the same file.
            String name = HashUtils3.md5OfString(videoUrl);
            File cachedFile = new File(VideoUtils.getVideoDir().getPath(), name);
            if (cachedFile.exists()) {
                notifySuccess(cachedFile.getAbsolutePath(), null);
            } else {
                // notifyReady is sent only when a download is actually started.
                notifyReady();
                // Recorded before the download starts, so that release() can delete a partial
                // file.
                cacheFile = new File(VideoUtils.getVideoDir().getPath(), name);
                IMInterface.getInterfaceImpl().downloadVideo(0, videoUrl, name, ArtifactLocator.getEventButler().newCallback
                        (new DataListener2<Boolean>() {
                            @Override
                            public void onDataReceived(Boolean isSuccess) {
                                // Both a true result and an existing file are required. Otherwise
                                // the player is told playback is complete.
                                if (isSuccess != null && isSuccess && cacheFile.exists()) {
                                    // Marks the file complete so that release() keeps it for the
                                    // next play.
                                    downloaded = true;
                                    notifySuccess(cacheFile.getAbsolutePath(), null);
                                } else {
                                    notifyComplete();
                                }
                            }

                            @Override
                            public void onProgress(Object o, int i) {

                            }

                            @Override
                            public void onException(String errorCode, String errorMsg) {
                                TraceLogger2.logError("IM", "NormalVideoHandler", TextHelper.concat(
                                        "download video error: ", errorCode, errorMsg));
                                // Failures are logged, shown as an error toast and reported to the
                                // player, in that order.
                                ToastUtils5.showError(errorCode, errorMsg);
                                notifyError(errorCode, errorMsg);
                            }
                        }, DataListener2.class, activity));
            }
        }
    }
}
