/*
 * Plays a video that is already a local file with the built-in player, treating the VideoPlayInfo
 * url as a file path. isPlayable, which needs the activity, the info and an existing file at that
 * path, gates thumbnail loading, play, the menu and player events, and is evaluated anew on each
 * call. play reports the path through notifySuccess or ends with notifyComplete; the menu offers
 * saving to the gallery and opening in another app as the IM config allows; isLandscapeDefault
 * probes the file once and keeps the answer.
 */
package unnamed;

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

import java.io.File;

/**
 * 内置播放器
 */
public class InnerVideoHandler extends BaseVideoHandler {

    private VideoPlayInfo videoInfo;
    private DingtalkBaseActivity activity;

    /**
     * hasCachedPlayable marks that cachedPlayable holds the landscape result of detectLandscape;
     * once set, neither is reset for this instance.
     */
    private boolean hasCachedPlayable;
    private boolean cachedPlayable;

    public InnerVideoHandler(VideoPlayInfo videoPlayInfo, DingtalkBaseActivity activity) {
        this.videoInfo = videoPlayInfo;
        this.activity = activity;
    }

    @Override
    public void loadThumbnail(ImageView thumbView) {
        // No thumbnail unless the local file exists, even when a picture url is present.
        if (!isPlayable()) {
            return;
        }
        String thumbUrl = null;
        if (videoInfo != null) {
            thumbUrl = videoInfo.getVideoPicUrl();
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            return;
        }
        ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
        im.setImageDrawable(thumbView, thumbUrl, null, ImAuthHelper.getBizTypeExtension(), ImAuthHelper.getBizTypeExtension());
    }

    @Override
    public void play() {
        if (isPlayable()) {
            // An unplayable video produces onComplete rather than onError.
            notifySuccess(videoInfo.getVideoUrl(), null);
        } else {
            notifyComplete();
        }
    }

    @Override
    public void showMenu(final View anchorView) {
        // The menu needs a playable file and an anchor; the info's disable flag or the global
        // video switch then suppress it entirely.
        if (!isPlayable() || anchorView == null) {
            return;
        }
        if (videoInfo.isDisableMenu() || !isVideoEnabled()) {
            return;
        }

        final DingtalkMenuAdapter menuAdapter = new DingtalkMenuAdapter(anchorView.getContext());

        // 菜单id: 4 保存到手机, 5 用其他应用打开
        if (IMInterface.getInterfaceImpl().getConfigModel().videoSetting.saveToPhoneEnabled) {
            menuAdapter.addMenu(new MenuItem2(4, R.string.save_to_phone),false);
        }
        if (IMInterface.getInterfaceImpl().getConfigModel().videoSetting.openWithOtherAppEnabled) {
            menuAdapter.addMenu(new MenuItem2(5, R.string.dt_open_with_other_app),false);
        }

        // With both config flags off the adapter stays empty and no dialog is shown.
        if (menuAdapter.getCount() > 0) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index is checked before the cast because it comes straight from the
                    // dialog.
                    if (which < 0 || which >= menuAdapter.getCount()) {
                        return;
                    }
                    MenuItem2 menu = (MenuItem2) menuAdapter.getItem(which);
                    switch (menu.menuId) {
                        case 4:
                            // The url is the local file path, which saveVideoToPhone checks again
                            // before copying.
                            saveVideoToPhone(activity,videoInfo.getVideoUrl());
                            break;

                        case 5:
                            if(callback != null){
                                // Called directly on the click, not through the main-looper post
                                // the notify methods use, and before the external app is started.
                                callback.onOpenOtherApp();
                            }
                            VideoHelper.openWithExternalApp(activity, videoInfo.getVideoUrl());
                            // Counts one open-in-other-app event per click.
                            ArtifactLocator.getStatistics().commitCountEvent("DD", "video_inner_play", "open_other_user", 1.0);
                            break;

                        default:
                            break;
                    }
                }
            });
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public boolean isPlayable() {
        return !(activity == null || videoInfo == null
                || TextUtils.isEmpty(videoInfo.getVideoUrl()) || !new File(videoInfo.getVideoUrl()).exists());
    }

    @Override
    public VideoPlayInfo getPlayInfo() {
        return videoInfo;
    }

    @Override
    public void release() {
        // Clearing the callback turns notifications already posted into no-ops; nothing else is
        // held here.
        setCallback(null);
    }

    @Override
    public void onPlayerEvent(int what, int extra) {
        // what and extra are ignored: any player event hands a playable file to an external app
        // and then signals completion.
        if (isPlayable()) {
            VideoHelper.openWithExternalApp(activity, videoInfo.getVideoUrl());
        }
        notifyComplete();
    }

    @Override
    public void onMenuClick(View view) {
        showMenu(view);
    }

    @Override
    public boolean isLandscapeDefault() {
        if(!isPlayable()){
            return super.isLandscapeDefault();
        }
        // Caching starts only once the file is playable; an unplayable call returns the base
        // default false without setting the flag, so a later playable call still probes.
        if(hasCachedPlayable){
            return cachedPlayable;
        }else{
            hasCachedPlayable = true;
            cachedPlayable = detectLandscape(videoInfo.getVideoUrl(), false);
            return cachedPlayable;
        }
    }

}
