/*
 * Builds and launches the video player for an IM video message and carries out the four actions
 * its menu offers: forward, favorite, save to cloud space and save to the phone's gallery.
 * playVideo resolves the media URL and adds auth query parameters unless the URL is a local file.
 * It prepares an authenticated thumbnail and passes everything to the player in a Bundle. The menu
 * listener it attaches captures the message, content, source id and authenticated URL, and routes
 * each item id to a public action method, which delegates to a private handler. Saving to the
 * phone reuses a file already at the encoded path, downloads one only when it is missing, then
 * hands the local file to the gallery saver. A null Callback means results appear as toasts and
 * loading indicators on the activity; a non-null one receives the outcome instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.VideoPlayerMenuListener;
import com.alibaba.android.dingtalk.livebase.model.VideoPlayerThumbObject;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Holds no fields and every member is static, so the methods keep no state between calls.
 */
public class VideoMessageHelper {

    /**
     * Entry for menu item 1. menuSeed is the chat activity's source id captured by playVideo, or 0
     * when the player was opened from any other activity.
     */
    public static void forwardMessage(Context context, Message message, long menuSeed) {
        handleForward(context, message, menuSeed);
    }

    /**
     * Entry for menu item 2. The handler does nothing for a message whose id is not positive.
     */
    public static void favoriteVideo(Context context, Message message, MessageContent.CommonVideoContent commonVideoContent) {
        handleFavorite(context, message, commonVideoContent);
    }

    /**
     * Entry for menu item 3. authUrl is the play URL built in playVideo, so it already carries the
     * auth query parameters unless the media was a local file.
     */
    public static void saveToSpace(Context context, Message message, String authUrl) {
        handleSaveToSpace(context, message, authUrl);
    }


    /**
     * Entry for menu item 4. No callback is passed, so progress and the outcome go to the
     * activity's loading text and toasts.
     */
    public static void saveToPhone(Context context, Message message, MessageContent.CommonVideoContent commonVideoContent) {
        handleSaveToPhone(context, message, commonVideoContent);
    }


    /**
     * Returns at once if any argument is null. A menu is attached only when the message is not
     * read-only blocked. In the blocked case the player gets a watermark flag and no menu at all.
     */
    public static void playVideo(Activity activity, Message message, final MessageContent.CommonVideoContent commonVideoContent) {
        VideoPlayerMenuListener videoPlayerMenuListener;
        boolean isReadOnly;
        long sourceId = 0;

        if (activity == null || message == null || commonVideoContent == null) {
            return;
        }
        String authCode = commonVideoContent.getAuthCode();
        // The JSON form of the message is used twice: as input to the thumbnail request
        // parameters, and as the auth_bizEntity value on the play URL.
        String messageToJson = ImMessageHelper.instance.messageToJson(message);
        Map<String, String> buildAuthParams = ImMessageHelper.instance.buildAuthParams("IM", messageToJson, authCode, message.extension());
        ImAuthHelper.addBizTypeExtension(buildAuthParams);
        String resolvedMediaUrl = MediaUrlUtils.getResolvedMediaUrl(commonVideoContent, message);
        // Local files are played as they are. Remote URLs gain authCode, auth_bizEntity and
        // auth_bizType=IM.
        if (!VideoUtils.isLocalFile(resolvedMediaUrl)) {
            resolvedMediaUrl = appendAuthParams(resolvedMediaUrl, authCode, messageToJson);
        }
        VideoPlayerThumbObject videoPlayerThumbObject = new VideoPlayerThumbObject();
        videoPlayerThumbObject.setUrl(getVideoThumbUrl(activity, commonVideoContent));
        videoPlayerThumbObject.setRequestParams(buildAuthParams);
        videoPlayerThumbObject.setRequestHeaders(ImAuthHelper.getBizTypeExtension());
        // Copied into a final local so the anonymous listener can capture it. It holds the same
        // value as resolvedMediaUrl at this point.
        final String authUrl = resolvedMediaUrl;
        // Only a chat activity supplies a source id; from any other activity, forwarding receives
        // 0.
        if (activity instanceof ChatMsgBaseActivity) {
            sourceId = ((ChatMsgBaseActivity) activity).getSourceId();
        }
        final long finalSourceId = sourceId;
        // The message is read-only only when the optimization switch is on and the message is also
        // blocked. If either check is false, the menu stays available.
        if (!SpaceFileBubbleHelper.isGroupSpaceOptimizeEnabled() || !MessageUtils.isReadonlyBlocked(message)) {
            isReadOnly = false;
        } else {
            isReadOnly = true;
        }
        if (!isReadOnly) {
            videoPlayerMenuListener = new VideoPlayerMenuListener() {
                @Override
                public void onItemClick(final Context context, int which) {
                    // The ids in this switch must match the ids registered with addMenu below; any
                    // other id is ignored.
                    switch (which) {
                        case 1:
                            forwardMessage(context, message, finalSourceId);
                            return;
                        case 2:
                            favoriteVideo(context, message, commonVideoContent);
                            return;
                        case 3:
                            saveToSpace(context, message, authUrl);
                            return;
                        case 4:
                            saveToPhone(context, message, commonVideoContent);
                            return;
                        default:
                            return;
                    }
                }
            };
            // Forward and favorite need a positive message id, matching the checks in their
            // handlers. Save to space and save to phone are listed whatever the id is.
            if (message.messageId() > 0) {
                videoPlayerMenuListener.addMenu(1, activity.getResources().getString(AppResources11.StringIds.chat_menu_forward));
                videoPlayerMenuListener.addMenu(2, activity.getResources().getString(AppResources11.StringIds.chat_menu_favorite));
            }
            videoPlayerMenuListener.addMenu(3, activity.getResources().getString(AppResources11.StringIds.space_save));
            videoPlayerMenuListener.addMenu(4, activity.getResources().getString(AppResources11.StringIds.save_to_phone));
        } else {
            videoPlayerMenuListener = null;
        }
        // The org id is 0 when the message has no conversation.
        long currentMyOrgId = message.conversation() != null ? ConversationUtils.getOrgIdOfConversation(message.conversation()) : 0;
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_play_url", resolvedMediaUrl);
        bundle.putSerializable("intent_key_thumb", videoPlayerThumbObject);
        // In the read-only case the menu key is left out of the bundle entirely rather than stored
        // as null.
        if (videoPlayerMenuListener != null) {
            bundle.putSerializable("intent_key_play_menu_callback", videoPlayerMenuListener);
        }
        // The watermark flag is the same value as the read-only decision above.
        bundle.putBoolean("intent_key_show_water_mark", isReadOnly);
        bundle.putLong("intent_key_org_id", currentMyOrgId);
        LiveInterface.getInterfaceImpl().nav2VideoPlayerActivity(activity, bundle);
    }

    /**
     * Opens the forward picker only for a message with a positive id, which is passed as a string.
     * The conversation id is added only when the conversation exists and its id is non-empty.
     * choose_mode is fixed at 0.
     */
    private static void handleForward(Context context, Message message, long menuSeed) {
        if (message.messageId() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("choose_mode", 0);
            bundle.putLong("intent_key_menu_seed", menuSeed);
            if (!(message.conversation() == null || TextUtils.isEmpty(message.conversation().conversationId()))) {
                bundle.putString("conversation_id", message.conversation().conversationId());
            }
            IMInterface.getInterfaceImpl().nav2MsgForwardPage(context, String.valueOf(message.messageId()), bundle);
        }
    }

    /**
     * Copies the video's plain and authenticated URLs, auth codes, duration, size and dimensions
     * into a VideoMessageObject and hands it to the favorite service. Nothing happens when
     * messageId is not positive.
     */
    private static void handleFavorite(Context context, Message message, MessageContent.CommonVideoContent commonVideoContent) {
        long orgId = 0;
        if (message.messageId() > 0) {
            IMInterface.VideoMessageObject videoMessageObject = new IMInterface.VideoMessageObject();
            videoMessageObject.videoUrl = commonVideoContent.url();
            videoMessageObject.videoAuthUrl = commonVideoContent.getAuthUrl();
            videoMessageObject.thumbUrl = commonVideoContent.picUrl();
            videoMessageObject.thumbAuthUrl = commonVideoContent.getPicAuthUrl();
            videoMessageObject.authCode = commonVideoContent.getAuthCode();
            videoMessageObject.picAuthCode = commonVideoContent.getPicAuthCode();
            // Bitrate is available only on VideoContent and is cast to int here. For other content
            // types this method never sets it.
            if (commonVideoContent instanceof MessageContent.VideoContent) {
                videoMessageObject.bitrate = (int) ((MessageContent.VideoContent) commonVideoContent).bitrate();
            }
            videoMessageObject.duration = commonVideoContent.duration();
            videoMessageObject.size = commonVideoContent.size();
            videoMessageObject.width = commonVideoContent.getWidth();
            videoMessageObject.height = commonVideoContent.getHeight();
            if (message.conversation() != null) {
                orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());
            }
            // A missing conversation gives orgId 0 and a null conversation id.
            String conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
            FavoriteInterface.getInterfaceImpl().favoriteVideo(context, orgId, conversationId, message.messageId(), message.senderId(), videoMessageObject);
        }
    }

    /**
     * Tags the transfer with the conversation's type name. It falls back to "other" when there is
     * no conversation or the name is empty. It then opens the space save flow with a download URL
     * derived from authUrl.
     */
    private static void handleSaveToSpace(Context context, Message message, String authUrl) {
        String transferSource;
        long orgId;
        String defaultSource = "other";
        if (message.conversation() != null) {
            transferSource = ConversationTypeNames.getTypeName(message.conversation());
        } else {
            transferSource = defaultSource;
        }
        Bundle bundle = new Bundle();
        bundle.putString("space_transfer_src", TextUtils.isEmpty(transferSource) ? defaultSource : transferSource);
        String sightDownloadUrl = getSightDownloadUrl(authUrl);
        if (message.conversation() != null) {
            orgId = ConversationUtils.getOrgIdOfConversation(message.conversation());
        } else {
            orgId = 0;
        }
        // Org 0 selects the overload that takes the current user's profile object. A non-zero org
        // uses the org-scoped overload together with the space service's event listener.
        if (orgId == 0) {
            SpaceInterface.getInterfaceImpl().navForSave(context, UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject(), bundle, sightDownloadUrl);
        } else {
            SpaceInterface.getInterfaceImpl().navForSave(context, orgId, bundle, sightDownloadUrl, SpaceInterface.getInterfaceImpl().getEventListener());
        }
    }

    private static void handleSaveToPhone(Context context, Message message, MessageContent.CommonVideoContent commonVideoContent) {
        saveVideoToPhone(context, message, commonVideoContent, (Callback) null);
    }

    /**
     * Fails at once with code 400 when the context is not the loading-capable base activity
     * checked below, or when the content or the message is null. If the encoded local path already
     * exists, the download is skipped and the file goes straight to the gallery.
     */
    public static void saveVideoToPhone(final Context context, final Message message, final MessageContent.CommonVideoContent commonVideoContent, final Callback<String> callback) {
        if (!(context instanceof DingtalkBaseActivity) || commonVideoContent == null || message == null) {
            CallbackUtils.onException(callback, "400", "params is null.");
            return;
        }
        DingtalkBaseActivity dingtalkBaseActivity = (DingtalkBaseActivity) context;
        String resolvedMediaUrl = MediaUrlUtils.getResolvedMediaUrl(commonVideoContent, message);
        String fileName = commonVideoContent.fileName();
        // The existence check on this path is what lets an earlier download be reused instead of
        // fetching the video again.
        final String encodedVideoPath = VideoUtils.getEncodedVideoPath(fileName, resolvedMediaUrl);
        File file = new File(encodedVideoPath);
        if (file.exists()) {
            saveLocalVideo(context, encodedVideoPath, callback);
            return;
        }
        // The content's file name is replaced by the last component of the encoded path. That
        // component is the name passed to the download below.
        fileName = file.getName();
        DataListener2<Boolean> downloadListener = new DataListener2<Boolean>() {
            // The Boolean from the downloader is not read; success is judged only by whether the
            // file exists.
            public void handleDownloaded(Boolean saved) {
                // The file is handed on only if it is present, and the gallery save reports the
                // outcome. A missing file is reported as a failure.
                File file = new File(encodedVideoPath);
                if (file.exists()) {
                    saveLocalVideo(context, encodedVideoPath, callback);
                } else if (callback == null) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils5.show(AppResources11.StringIds.dt_save_video_fail_no_download);
                            dingtalkBaseActivity.dismissLoading();
                        }
                    });
                } else {
                    CallbackUtils.onException(callback, "400", "local file not exists.");
                }
            }

            public void onDataReceived(Boolean data) {
                handleDownloaded(data);
            }

            // Without a callback, progress appears as text such as 42% on the activity's loading
            // view. With a callback, data is passed in its string form, or as an empty string when
            // it is null.
            public void onProgress(final Object data, final int progress) {
                if (callback == null) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            dingtalkBaseActivity.showLoadingText(TextHelper.concat(String.valueOf(progress), "%"));
                        }
                    });
                } else {
                    callback.onProgress(data != null ? data.toString() : "", progress);
                }
            }

            // Download errors keep their own code and message when passed to the callback; without
            // one, they produce the same toast as a missing file.
            public void onException(String errorCode, String errorMessage) {
                if (callback == null) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils5.show(AppResources11.StringIds.dt_save_video_fail_no_download);
                            dingtalkBaseActivity.dismissLoading();
                        }
                    });
                } else {
                    CallbackUtils.onException(callback, errorCode, errorMessage);
                }
            }
        };
        // The request carries the same biz-type header extension used for playback, plus auth info
        // built from the message, its auth code and its extension.
        IMInterface.getInterfaceImpl().downloadVideo(context.hashCode(), resolvedMediaUrl, fileName, ImAuthHelper.getBizTypeExtension(), ImAuthHelper.buildAuthInfo(message, commonVideoContent.getAuthCode(), message.extension()), downloadListener);
    }

    /**
     * An empty path is reported as code 400 to the callback, or as a toast when there is none.
     * Otherwise loading is shown only when there is no callback, and the listener either forwards
     * the result or dismisses loading and shows a toast.
     */
    public static void saveLocalVideo(final Context context, String filePath, final Callback<String> callback) {
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                CallbackUtils.onException(callback, "400", "local path is null.");
            } else {
                ToastUtils5.show(AppResources11.StringIds.dt_save_video_fail_no_download);
            }
            return;
        }
        DataListener2<String> apiEventListener = new DataListener2<String>() {
            // On the toast path, a non-empty path is shown in the success message and an empty one
            // counts as failure. A callback receives the path as success either way.
            public void onSaved(String path) {
                if (callback != null) {
                    CallbackUtils.onSuccess(callback, path);
                    return;
                }
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).dismissLoading();
                }
                if (!TextUtils.isEmpty(path)) {
                    ToastUtils5.show(context.getString(AppResources11.StringIds.dt_im_video_save_success, path));
                } else {
                    ToastUtils5.show(AppResources11.StringIds.dt_im_video_save_fail);
                }
            }

            // Progress of the gallery save is not reported.
            public void onProgress(Object data, int progress) {
            }

            public void onException(String errorCode, String reason) {
                if (callback != null) {
                    CallbackUtils.onException(callback, errorCode, reason);
                    return;
                }
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).dismissLoading();
                }
                ToastUtils5.show(AppResources11.StringIds.dt_im_video_save_fail);
            }

            public void onDataReceived(String data) {
                onSaved(data);
            }
        };
        // For an Activity, the listener is wrapped by ArtifactLocator.newCallback together with
        // that activity; any other context gets the listener unwrapped.
        DataListener2<String> avoidUIThreadCallback = (context instanceof Activity) ? ArtifactLocator.newCallback(apiEventListener, DataListener2.class, (Activity) context) : apiEventListener;
        // Loading is shown before the save starts, so onSaved and onException on the no-callback
        // path have an indicator to dismiss.
        if (callback == null && (context instanceof DingtalkBaseActivity)) {
            ((DingtalkBaseActivity) context).showDefaultLoading();
        }
        VideoHelper.saveVideoToGallery(context, filePath, avoidUIThreadCallback);
    }

    /**
     * Builds a name of the form yyyyMMdd_sight_360_640.mp4 from today's date in the device's
     * default time zone. It then asks the space service for a download URL of originUrl under that
     * name with the from=tfs suffix.
     */
    private static String getSightDownloadUrl(String originUrl) {
        DDStringBuilder builder = new DDStringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        builder.append(format.format(new Date()));
        builder.append("_sight_");
        builder.append(360);
        builder.append("_");
        builder.append(640);
        builder.append(".mp4");
        return SpaceInterface.getInterfaceImpl().getDownloadUrl(originUrl, builder.toString(), "&from=tfs");
    }


    /**
     * A null or empty url is returned unchanged. Otherwise authCode and auth_bizEntity are
     * appended only when non-empty, and auth_bizType=IM is always appended, with values
     * percent-encoded by Uri.Builder. For example, a path ending in v.mp4 with authCode abc and an
     * empty entity becomes v.mp4?authCode=abc&auth_bizType=IM. Any existing query parameters are
     * kept.
     */
    public static String appendAuthParams(String url, String authCode, String authBizEntity) {
        String result;
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder buildUpon = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(authCode)) {
                buildUpon.appendQueryParameter("authCode", authCode);
            }
            if (!TextUtils.isEmpty(authBizEntity)) {
                buildUpon.appendQueryParameter("auth_bizEntity", authBizEntity);
            }
            buildUpon.appendQueryParameter("auth_bizType", "IM");
            result = buildUpon.toString();
        } else {
            result = url;
        }
        url = result;
        return url;
    }

    /**
     * Returns null if either argument is null. Remote thumbnail URLs, plain and authenticated, are
     * resized to the chat bubble's video width and height in pixels; local paths pass through
     * unchanged. chooseMediaId then picks between the two results.
     */
    public static String getVideoThumbUrl(Context context, MessageContent.CommonVideoContent commonVideoContent) {
        if (context == null || commonVideoContent == null) {
            return null;
        }
        String picUrl = commonVideoContent.picUrl();
        if (!VideoUtils.isLocalFile(picUrl)) {
            picUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(picUrl, context.getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_width), context.getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_height), true);
        }
        String picAuthUrl = commonVideoContent.getPicAuthUrl();
        if (!VideoUtils.isLocalFile(picAuthUrl)) {
            picAuthUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(picAuthUrl, context.getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_width), context.getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_item_video_height), true);
        }
        return MediaUrlUtils.chooseMediaId(picUrl, picAuthUrl, (Map<String, String>) null);
    }

    /**
     * Returns true only when the im config key and the feature switch are both on; false is passed
     * as the config lookup's default.
     */
    public static boolean isVideoPlayerV3Enabled() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "config_key_open_video_player_v3", false) && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_open_video_player_v3");
    }
}
