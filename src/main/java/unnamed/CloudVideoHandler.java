/*
 * Plays a video stored on the server and offers the message actions for it. play() either gives a
 * local path straight to the player or asks VideoRecordManager to fetch the file with auth
 * parameters, and reports the outcome through the base class's notify methods. The fetched path is
 * kept in savedPath so that the menu's save-to-phone entry can use it later. showMenu builds a
 * dialog whose entries depend on the message and on config flags, and sends each pick to the
 * forward, favorite, space-save or phone-save flow. release() sets the flag that mutes late fetch
 * callbacks, then deletes the cached file and cancels the request.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CloudVideoHandler extends BaseVideoHandler {
    private DingtalkBaseActivity activity;
    private VideoPlayInfo videoInfo;
    /**
     * Path of the playable file, set only by play() on the local-file branch or after a successful
     * fetch; until then it is null and save-to-phone receives null.
     */
    private String savedPath;
    /**
     * Set by release() and never cleared. Both isPlayable() and the fetch callbacks check it, so
     * results that arrive after release are dropped.
     */
    private boolean released;
    /**
     * Construction time in milliseconds. The same value is passed to requestFile in play() and to
     * deleteCachedFile in release().
     */
    private long startTime;

    public CloudVideoHandler(VideoPlayInfo info, DingtalkBaseActivity activity){
        this.videoInfo = info;
        this.activity = activity;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void loadThumbnail(ImageView attachedImgView) {
        ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // Loads the thumbnail from the URL picked by getThumbnailUrl, using the same auth
        // parameters that play() sends with the video request.
        im.setImageDrawable(attachedImgView, getThumbnailUrl(), null, getThumbnailParams(), ImAuthHelper.getBizTypeExtension());
    }

    @Override
    public void play() {
        // A handler that is released, lacks info, or whose activity is destroyed ends playback
        // with notifyComplete instead of an error.
        if(!isPlayable()){
            notifyComplete();
            return;
        }
        String url = videoInfo.getVideoAuthUrl();
        // With no auth URL there is nothing to fetch, so playback completes without notifyReady
        // ever being sent.
        if (TextUtils.isEmpty(url)) {
            notifyComplete();
        } else {
            // Ready is signalled before the local/remote split, so both branches send ready first
            // and success or error after it.
            notifyReady();
            if (VideoRecordManager.getInstance().isLocalFile(url)) {
                // The local-file path returns before requestFile, so the local url is kept as savedPath.
                savedPath = url;
                notifySuccess(url, null);
                return;
            }

            // Holds the auth triple from the play info, plus artifact=ENCRYPT_ARTIFACT when
            // encryption is on, plus the biz-type extension.
            Map<String, String> params = getRequestParams();
            VideoRecordManager.getInstance().requestFile(DingtalkBase.getInstance().getApplication(), url,
                    params, ImAuthHelper.getBizTypeExtension(), startTime, videoInfo.getVideoSize(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback
                            (new VideoRecordManager.FileCallback() {
                                        @Override
                                        public void onSuccess2(String path) {
                                            // Without this check, a fetch that finishes after
                                            // release() would overwrite savedPath and notify a
                                            // cleared callback.
                                            if (!released) {
                                                savedPath = path;
                                                notifySuccess(path, null);
                                            }
                                        }

                                        @Override
                                        public void onError(String errCode, String errMsg) {
                                            // Errors that arrive after release are dropped for the
                                            // same reason.
                                            if (!released) {
                                                notifyError(errCode, errMsg);
                                            }
                                        }
                                    }
                                    , VideoRecordManager.FileCallback.class, activity));
        }
    }

    @Override
    public void showMenu(View v) {
        if (!isPlayable() || v == null || !isVideoEnabled()) {
            return;
        }

        final DingtalkMenuAdapter adapter = new DingtalkMenuAdapter(v.getContext());
        // Forward needs the entry not to be hidden, either a positive message id or a message
        // object to resend, and the config model's F.d to be true.
        if (!videoInfo.isHideForward() &&(videoInfo.getMessageId() > 0 || videoInfo.getVideoMessageObject() != null)
                && IMInterface.getInterfaceImpl().getConfigModel().F.d) {
            adapter.addMenu(new MenuItem2(1, AppResources11.StringIds.chat_menu_forward), false);
        }
        // Favorite needs a real message id (greater than zero), because favoriteVideo in case 2 is
        // keyed by it.
        if(videoInfo.getMessageId() > 0 && IMInterface.getInterfaceImpl().getConfigModel().F.e){
            adapter.addMenu(new MenuItem2(2, AppResources11.StringIds.chat_menu_favorite), false);
        }
        if (IMInterface.getInterfaceImpl().getConfigModel().F.c) {
            adapter.addMenu(new MenuItem2(3, AppResources11.StringIds.space_save), false);
        }
        if (IMInterface.getInterfaceImpl().getConfigModel().F.b) {
            adapter.addMenu(new MenuItem2(4, AppResources11.StringIds.save_to_phone), false);
        }

        if(adapter.getCount() > 0){
            if(adapter.getCount() > 0){
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards the adapter lookup against an index outside the list of entries
                        // that were actually added.
                        if (which >= 0 && which < adapter.getCount()) {
                            MenuItem2 menu = (MenuItem2) adapter.getItem(which);
                            switch (menu.menuId) {
                                case 1: {
                                    // A message id takes precedence. Choose mode 0 and the menu
                                    // seed go to the forward page in extras; only if there is no
                                    // id is the raw message object resent.
                                    if(videoInfo.getMessageId() > 0){
                                        Bundle extras = new Bundle();
                                        extras.putInt("choose_mode", 0);
                                        extras.putLong("intent_key_menu_seed", videoInfo.getMenuSeed());

                                        IMInterface.getInterfaceImpl().nav2MsgForwardPage(activity, String.valueOf(videoInfo.getMessageId()), extras);
                                    }else if(videoInfo.getVideoMessageObject() != null){
                                        // The object is wrapped in a one-element send list as type
                                        // 103 and passed to the chat picker.
                                        IMInterface.SendMessageObject sendMessageObject = new IMInterface.SendMessageObject();
                                        sendMessageObject.messageType = 103;
                                        sendMessageObject.messageData = videoInfo.getVideoMessageObject();
                                        List<IMInterface.SendMessageObject> sendMessageObjects = new ArrayList<IMInterface.SendMessageObject>();
                                        sendMessageObjects.add(sendMessageObject);
                                        FavoriteInterface.getInterfaceImpl()
                                                .navForSend2Chat(activity, sendMessageObjects);
                                    }
                                    break;
                                }
                                case 2: {
                                    if (videoInfo.getMessageId() > 0) {
                                        // Rebuilds a message object from the play info field by
                                        // field for favoriteVideo; the bitrate is narrowed to int
                                        // by the cast.
                                        IMInterface.VideoMessageObject videoMessageObject = new IMInterface.VideoMessageObject();
                                        videoMessageObject.videoUrl = videoInfo.getVideoUrl();
                                        videoMessageObject.videoAuthUrl = videoInfo.getVideoAuthUrl();
                                        videoMessageObject.thumbUrl = videoInfo.getVideoPicUrl();
                                        videoMessageObject.thumbAuthUrl = videoInfo.getVideoPicAuthUrl();
                                        videoMessageObject.authCode = videoInfo.getAuthCode();
                                        videoMessageObject.picAuthCode = videoInfo.getPicAuthCode();
                                        videoMessageObject.bitrate = (int) videoInfo.getBitrate();
                                        videoMessageObject.duration = videoInfo.getVideoDuration();
                                        videoMessageObject.size = videoInfo.getVideoSize();
                                        videoMessageObject.width = videoInfo.getVideoWidth();
                                        videoMessageObject.height = videoInfo.getVideoHeight();
                                        FavoriteInterface.getInterfaceImpl().favoriteVideo(activity, videoInfo.getOrgId(),
                                                videoInfo.getCid(), videoInfo.getMessageId(),
                                                videoInfo.getUid(), videoMessageObject);

                                    }
                                    break;
                                }
                                case 4: {
                                    // Uses the path recorded by play(); if no fetch has succeeded
                                    // yet, savedPath is still null.
                                    saveVideoToPhone(activity, savedPath);
                                    break;
                                }
                                case 3: {
                                    Bundle bundle = new Bundle();
                                    // The statistics source falls back to "other" when the play
                                    // info gives none.
                                    bundle.putString("space_transfer_src", TextUtils.isEmpty(videoInfo.getSpaceStatisticSrc()) ? "other" : videoInfo.getSpaceStatisticSrc());
                                    SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
                                    String downLoadUrl = buildDownloadUrl();
                                    // An orgId of 0 takes the overload that passes the current
                                    // user's profile extension object; any other orgId passes the
                                    // orgId together with the space event listener.
                                    if(videoInfo.getOrgId()==0){
                                        spaceInterface.navForSave(activity, UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject(), bundle, downLoadUrl);
                                    }else{
                                        spaceInterface.navForSave(activity,
                                                videoInfo.getOrgId(), bundle, downLoadUrl,
                                                spaceInterface.getEventListener());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                // The dialog can be dismissed by tapping outside it.
                builder.show().setCanceledOnTouchOutside(true);
            }
        }
    }

    @Override
    public boolean canSaveVideo() {
        return true;
    }

    @Override
    public void onMenuClick(View v) {
        showMenu(v);
    }

    @Override
    public boolean isPlayable() {
        // Released stays true once set, so a released handler never becomes playable again, even
        // if the activity is still alive.
        return videoInfo != null && activity != null && !activity.isDestroyed() && !released;
    }

    @Override
    public VideoPlayInfo getPlayInfo() {
        return videoInfo;
    }

    @Override
    public void release() {
        // The flag is set first so that callbacks racing with teardown are already ignored before
        // the cached file is deleted and the request cancelled.
        released = true;
        setCallback(null);
        VideoRecordManager.getInstance().deleteCachedFile(activity, getAuthorizedVideoUrl(), startTime);
        VideoRecordManager.getInstance().cancelRequest();
    }

    private String getAuthorizedVideoUrl() {
        // Chooses between the plain and the auth video URL through MediaUrlUtils.chooseMediaId;
        // returns null when there is no play info.
        return videoInfo != null ? MediaUrlUtils.chooseMediaId(videoInfo.getVideoUrl(),
                videoInfo.getVideoAuthUrl(), null) : null;
    }

    private String getThumbnailUrl() {
        return videoInfo != null ? MediaUrlUtils.chooseMediaId(videoInfo.getVideoPicUrl(),
                videoInfo.getVideoPicAuthUrl(), null) : null;
    }

    private Map<String, String> getRequestParams() {
        // Stays null when there is no play info.
        Map<String, String> params = null;
        if (videoInfo != null) {
            params = ImMessageHelper.instance.buildAuthParams(videoInfo.getAuthType(), videoInfo.getAuthEntity(), videoInfo.getAuthCode(), null);
            // Encrypted videos get the extra artifact=ENCRYPT_ARTIFACT entry.
            if (videoInfo.getIsOpenEncrypt()) {
                params.put("artifact", "ENCRYPT_ARTIFACT");
            }
        }
        ImAuthHelper.addBizTypeExtension(params);
        return params;
    }

    private Map<String, String> getThumbnailParams() {
        // Thumbnails are requested with exactly the same auth parameters as the video.
        return getRequestParams();
    }

    /**
     * Builds the file name as today's yyyyMMdd date, then "_sight_", the size (360 when not
     * positive), "_", the height (640 when not positive) and ".mp4". For example, size 0 and
     * height 0 give "<date>_sight_360_640.mp4".
     */
    private String buildDownloadUrl() {
        DDStringBuilder ddNameStr = new DDStringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        ddNameStr.append(format.format(new Date()));
        ddNameStr.append("_sight_");
        ddNameStr.append(videoInfo.getVideoSize() > 0 ? videoInfo.getVideoSize() : 360);
        ddNameStr.append("_");
        ddNameStr.append(videoInfo.getVideoHeight() > 0 ? videoInfo.getVideoHeight() : 640);
        ddNameStr.append(".mp4");
        // The space interface turns the authorized video URL, the file name and the "&from=tfs"
        // suffix into the download URL.
        return SpaceInterface.getInterfaceImpl()
                .getDownloadUrl(getAuthorizedVideoUrl(), ddNameStr.toString(), "&from=tfs");
    }

    @Override
    public boolean isLandscapeDefault() {
        if (!isPlayable()) {
            return super.isLandscapeDefault();
        }
        // Both dimensions must be positive; a square video counts as landscape here, so 1280x720
        // and 720x720 both return true. Missing sizes fall back to the base default.
        return videoInfo.getVideoWidth() > 0 && videoInfo.getVideoHeight() > 0
                ? videoInfo.getVideoWidth() >= videoInfo.getVideoHeight()
                : super.isLandscapeDefault();
    }
}
