/*
 * Static helpers for the chat input: creating a camera capture file and its Uri, opening the album
 * preview and @member picker through the NAVIGATOR artifact, setting the soft input mode, sending
 * local files and building @mention text. File sending runs on worker threads.
 * checkAndSendLocalFiles either hands the files straight to the AIM route, or first asks
 * SpaceInterface.checkBeforeUpload about the batch and then sends through sendFilesToSpace,
 * possibly after a name-conflict dialog. Both send loops pause 400 ms after each file. buildAtInfo
 * delegates the name lookup to NameAtContentBuilder and reports the joined text together with a
 * uid-to-name map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputUtils {

    /**
     * 创建拍照用的图片文件路径和 Uri
     */
    public static Pair<String, Uri> createCaptureImage(Context context) {
        // Names the file after the current time in milliseconds followed by .jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File photoDir = null;
        File imageFile = null;
        // getCaptureDir may throw IOException; it is only printed, which leaves imageFile null so
        // that the method returns null.
        try {
            photoDir = FileUtils4.getCaptureDir(context);
            imageFile = new File(photoDir, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers must handle a null result when the capture directory could not be obtained.
        if (imageFile == null) {
            return null;
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // photoPath is read from the plain file Uri before any FileProvider swap, so the first
        // element of the pair is always a filesystem path and the second is the Uri to hand out.
        Uri uriImagePath = Uri.fromFile(imageFile);
        String photoPath = uriImagePath.getPath();
        //支持7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriImagePath = FileProvider.getUriForFile(context,
                    FileUtils4.getFileProviderAuthority(context),
                    imageFile);
        }
        return new Pair<String, Uri>(photoPath, uriImagePath);
    }

    /**
     * 照片预览
     */
    public static void showAlbumPreview(Context context, final String path, final String action) {
        // The media scan is started on a background thread and is not awaited, so it runs at the
        // same time as the navigation below.
        processImageInBackground(context, path);

        // Wraps the single path in an ImageItem that is already marked selected, so the preview
        // opens with that picture chosen.
        final ImageItem item = new ImageItem(0, path, path, 0L, 0L);
        item.setSelected(true, System.currentTimeMillis());
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        imageItems.add(item);

        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                .from(context)
                .to("https://qr.im.example/im/album_preview.html",
                        new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {

                                // Fills the preview intent: a choose limit of 9, pre-compress and
                                // pre-decode on, original picture off, compress quality 100, and
                                // the caller's action to return to when the preview completes.
                                intent.putExtra("album_preview_items", imageItems);
                                intent.putExtra("album_choose_num", 9);
                                intent.putExtra("album_need_pre_compress", true);
                                intent.putExtra("album_need_pre_decode", true);
                                intent.putExtra("completed_back_to_target_action", action);
                                intent.putExtra("activity_identify", 0);
                                intent.putExtra("send_origin_picture", false);
                                intent.putExtra("album_compress_quality", 100);
                                return intent;
                            }
                        });
    }

    /**
     * 后台线程扫描图片
     *
     * @param context 上下文
     * @param path    路径
     */
    private static void processImageInBackground(final Context context, final String path) {
        com.alibaba.doraemon.threadpool.Thread thread =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                ImageUtils.scanCameraFile(context, path);
            }
        });

    }

    /**
     * 设置软键盘模式
     *
     * @param context 上下文
     * @param mode    支持模式
     */
    public static void setInputMode(Context context, int mode) {
        // Only an Activity has a window here; for any other context the call does nothing.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(mode);
        }
    }

    /**
     * 打开选择@成员的界面
     *
     * @param atSeed @种子
     */
    public static void openAtMemberPicker(Context context, final String cid, final long atSeed) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                .from(context)
                .to(MemberHelper2.INSTANCE.getShareUrl(),
                        new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {

                                // The picker receives the conversation id, a count limit of
                                // Integer.MAX_VALUE, a flag to filter out the current user, and
                                // atSeed, the value AtMentionModule.insertAtMembers compares with
                                // its own seed before it inserts anything.
                                intent.putExtra("conversation_id", cid);
                                intent.putExtra("count_limit", Integer.MAX_VALUE);
                                intent.putExtra("filter_myself", true);
                                intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT");
                                intent.putExtra("intent_key_at_seed", atSeed);
                                // The current user's profile is passed as the single unchecked
                                // user; the raw ArrayList cast lets the list go to
                                // putParcelableArrayListExtra.
                                List<UserIdentityObject> uncheckList = new ArrayList<>();
                                uncheckList.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl()
                                        .getCurrentUserProfileExtentionObject()));
                                intent.putParcelableArrayListExtra("unchecked_users", (ArrayList) uncheckList);

                                return intent;
                            }
                        });
    }

    /**
     * 检测文件上传状态，跳转CSPace
     *
     * @param activity      context
     * @param conversation  会话
     * @param messageSender 消息发送器
     * @param fileUris      文件列表
     */
    public static void checkAndSendLocalFiles(final DingtalkBaseActivity activity,
                                              final Conversation conversation,
                                              final ChatMessageSender messageSender,
                                              final ArrayList<Uri> fileUris) {
        // A missing activity, conversation or list, or an empty list, is only logged: no loading
        // indicator is shown and nothing is sent.
        if (activity == null
                || conversation == null
                || fileUris == null
                || fileUris.isEmpty()) {
            TraceLogger2.logError("im", null, "checkAndSendLocalFileToSpace: params is null!");

            return;
        }

        // The loading indicator appears only after 500 ms. The AIM branch dismisses it right after
        // queuing its send thread; the space branch dismisses it when the listener reports data or
        // an error.
        activity.showDefaultLoadingDelayed(500L);
        ToastUtils5.createThread("checkAndSendLocalFileToSpace").start(
                new Runnable() {
                    @Override
                    public void run() {
                        // 判断是否走AIM
                        boolean useAIM = IMInterface.getInterfaceImpl().getConfigModel().useAimSendFile;
                        // useAimSendFile from the IM config model picks the route. The AIM branch
                        // skips the capacity and name checks, and because sendFilesThroughAim
                        // starts its own thread, loading is dismissed before any file is actually
                        // sent.
                        if (useAIM) {
                            // 走AIM 发文件
                            sendFilesThroughAim(messageSender, fileUris);
                            activity.dismissLoading();
                        } else {
                            // Names and sizes are collected only for Uris that resolve to an
                            // existing regular file. Other entries stay out of the check but
                            // remain in fileUris and are sent later if their path is non-empty.
                            // For example, files of 1000 and 2500 bytes plus one missing path give
                            // a totalSize of 3500 and two names.
                            List<String> localFileNameList = new ArrayList<>(fileUris.size());
                            long totalSize = 0;
                            for (Uri uri : fileUris) {
                                if (uri != null) {
                                    String path = getFilePath(uri);
                                    if (!TextUtils.isEmpty(path)) {
                                        File file = new File(path);
                                        if (file.exists() && file.isFile()) {
                                            totalSize = totalSize + file.length();
                                            localFileNameList.add(file.getName());
                                        }
                                    }
                                }
                            }

                            DataListener2<ValueHolder3> syncListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                                    new DataListener2<ValueHolder3>() {

                                        @Override
                                        public void onProgress(Object data, int progress) {}

                                        @Override
                                        public void onDataReceived(ValueHolder3 data) {
                                            handleResult(data);
                                        }

                                        @Override
                                        public void onException(String errorCode, String errorMsg) {
                                            activity.dismissLoading();
                                            TraceLogger2.logError("im", null,
                                                    TextHelper.concat("checkAndSendLocalFileToSpace: errorCode: ", errorCode, ", errorMsg: ", errorMsg));
                                        }

                                        // Branches on the value. For 2, the code logs over
                                        // capacity and only shows a toast, so nothing is sent. For
                                        // 1, it logs a name conflict and shows a dialog that sends
                                        // with overwrite set to true or false. For null or any
                                        // other value, it sends with overwrite set to false.
                                        public void handleResult(ValueHolder3 data) {
                                            activity.dismissLoading();

                                            if (data != null && data.getValue() == 2) {
                                                TraceLogger2.logError("im", null, "checkAndSendLocalFileToSpace: STATUS_OVER_CAPACITY");
                                                ToastUtils5.showToast(AppResources11.StringIds.and_cspace_capacity_limit);
                                            } else if (data != null && data.getValue() == 1) {
                                                TraceLogger2.logError("im", null, "checkAndSendLocalFileToSpace: STATUS_NAME_CONFLICT");
                                                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                                                builder.setMessage(AppResources11.StringIds.dt_space_upload_name_conflict_tip);
                                                builder.setPositiveButton(AppResources11.StringIds.dt_space_upload_name_conflict_override, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        sendFilesToSpace(messageSender, fileUris, true);
                                                    }
                                                });
                                                builder.setNegativeButton(AppResources11.StringIds.dt_space_upload_name_conflict_new, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        sendFilesToSpace(messageSender, fileUris, false);
                                                    }
                                                });
                                                // Because the dialog is not cancelable, it can only
                                                // be left through one of its two buttons, and each
                                                // button sends the files.
                                                builder.setCancelable(false);
                                                builder.show();
                                            } else {
                                                sendFilesToSpace(messageSender, fileUris, false);
                                            }
                                        }
                                    }, DataListener2.class, activity);
                            SpaceInterface.getInterfaceImpl().checkBeforeUpload(
                                    conversation,
                                    localFileNameList,
                                    totalSize,
                                    syncListener);
                        }
                    }
                });
    }

    /**
     * 得到文件路径
     */
    private static String getFilePath(Uri path) {
        return path == null
                ? null
                : TextUtils.isEmpty(path.getScheme())
                ? path.toString()
                : path.getPath();
    }

    /**
     * 发送文件 到 CSpace
     */
    private static void sendFilesToSpace(final ChatMessageSender messageSender,
                                         final ArrayList<Uri> fileUris,
                                         final boolean isOverwrite) {

        if (fileUris == null || fileUris.isEmpty()) {
            TraceLogger2.logError("im", "sendLocalFileToSpace", "sendLocalFileToSpace: fileUris is null or empty");

            return;
        }
        ToastUtils5.createThread("sendLocalFileToSpace").start(
                new Runnable() {
                    @Override
                    public void run() {
                        // index counts only files that are actually sent, so measureRes2 is the
                        // zero-based position among sent files, while measureRes1 is the full list
                        // size including skipped entries.
                        int index = 0;
                        for (Uri fileUri : fileUris) {
                            if (fileUri != null) {
                                // The null sender check runs per file, so a null sender is logged
                                // once for each non-null Uri and no file is sent.
                                if (messageSender == null) {
                                    TraceLogger2.logError("im", null, "sendLocalFileToSpace: messageSender is null");
                                    continue;
                                }

                                String path = getFilePath(fileUri);
                                if (!TextUtils.isEmpty(path)) {
                                    // Opens a MediaSend full-flow statistics record keyed by the
                                    // Uri string, tags it im_cspace with the VIP flag and the
                                    // counters, and starts step 1 before the send is queued.
                                    FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance().start(
                                            "MediaSend",
                                            fileUri.toString()
                                    ).getFullFlowUnifyStatisticsModel();
                                    statisticsModel.subType = "im_cspace";
                                    statisticsModel.vipFlag = ImUtils.isVipUser() ? "1" : "0";
                                    statisticsModel.measureRes1 = fileUris.size();
                                    statisticsModel.measureRes2 = index;
                                    FullFlowStatisticsManager.getInstance().getStatistics(
                                            "MediaSend",
                                            fileUri.toString()
                                    ).startStep("1");
                                    // isOverwrite carries the user's choice from the name-conflict
                                    // dialog; it is false when no conflict was reported.
                                    messageSender.sendLocalFileAsync(path, false, isOverwrite);
                                    try {
                                        // Sleeps 400 ms after each queued file, so n files hold
                                        // this worker thread for at least 400·n ms; an interrupt
                                        // is logged and the loop continues.
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        TraceLogger2.logError("im", "sendLocalFileToSpace", e.getMessage());
                                    }
                                    index = index + 1;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 发送文件 走 AIM
     */
    private static void sendFilesThroughAim(final ChatMessageSender msgBuilder,
                                            final ArrayList<Uri> fileUris) {

        if (fileUris == null || fileUris.isEmpty()) {
            TraceLogger2.logError("im", "sendLocalFileUseAIM", "sendLocalFileThroughAIM: fileUris is null or empty");

            return;
        }

        ToastUtils5.createThread("sendLocalFileUseAIM").start(
                new Runnable() {
                    @Override
                    public void run() {
                        int index = 0;
                        for (Uri fileUri : fileUris) {
                            if (fileUri != null) {
                                if (msgBuilder == null) {
                                    TraceLogger2.logError("im", null, "sendLocalFileThroughAIM: messageSender is null");
                                    continue;
                                }

                                String path = getFilePath(fileUri);
                                if (!TextUtils.isEmpty(path)) {
                                    // Each non-empty path goes to sendLocalFileByMode with false,
                                    // followed by the same 400 ms pause as in sendFilesToSpace.
                                    msgBuilder.sendLocalFileByMode(path, false);
                                    try {
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        TraceLogger2.logError("im", "sendLocalFileUseAIM", e.getMessage());
                                    }
                                    index = index + 1;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 创建相应的@信息
     *
     * @param conversation 会话
     * @param chosenUsers  用户
     * @param callback     回调
     */
    public static void buildAtInfo(Context context, final Conversation conversation, List<UserIdentityObject> chosenUsers,
                                   final Callback<Pair<String, Map<Long, String>>> callback) {
        // With no callback there is nowhere to report, so the method returns silently. A null
        // conversation or user list reports code 100001 with the message PARAMETER_ERR instead.
        if (callback == null) {
            return;
        }
        if (conversation == null || chosenUsers == null) {
            callback.onException("100001", "PARAMETER_ERR: ");
            return;
        }
        final StringBuilder nameBuilder = new StringBuilder();
        // uid2name is handed to NameAtContentBuilder together with nameBuilder, and both are
        // returned as the Pair on success.
        final Map<Long, String> uid2name = new HashMap<>(chosenUsers.size());
        // The name scheme for @ content is chosen per conversation, the same way AtMentionModule
        // chooses it.
        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);

        Callback<Void> innerCallback = new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The success path is written with logError, so the built text shows up in the
                // error log.
                TraceLogger2.logError("im", "ChatInputUtils", TextHelper.concat("buildAtInfo success: ", nameBuilder.toString()));
                Pair<String, Map<Long, String>> result = new Pair<>(nameBuilder.toString(), uid2name);
                callback.onSuccess(result);
            }

            @Override
            public void onException(String errorCode, String reason) {
                ImLogger.logDebug("ChatInputUtils", TextHelper.concat("buildAtInfo -> dealNameInAtContentAsync errorCode: ", errorCode, ", errorMsg: ", reason));
                callback.onException(errorCode, reason);
            }

            @Override
            public void onProgress(Void data, int progress) {

            }
        };

        // The lookup starts only for an Activity context; for any other context neither callback
        // method is ever invoked.
        if (context instanceof Activity) {
            new NameAtContentBuilder((Activity) context, conversation, chosenUsers, nameScheme).appendAtNames(0, nameBuilder, uid2name, innerCallback);
        }
    }
}
