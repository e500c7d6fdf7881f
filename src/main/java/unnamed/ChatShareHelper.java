/*
 * Turns incoming share and shortcut intents into chat actions. parseUid decodes the encoded target
 * user from the intent, and a zero result ends the activity with a toast. Otherwise the
 * conversation service is asked for a conversation with that user, and its callback opens it,
 * sends text or a picture, or uploads a file and sends the upload result. Shared URIs go through
 * resolveFilePath, which maps file and content URIs to a local path and drops paths inside the
 * app's own data directory. The hosting activity is finished from these callbacks, directly or,
 * for uploads, through the listener of a progress dialog kept in a field of the shared singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ChatShareHelper{
    /**
     * Created eagerly. Because the progressDialog field lives on this single instance, uploads
     * started through getInstance all share one dialog slot.
     */
    private static ChatShareHelper instance = new ChatShareHelper();

    public static ChatShareHelper getInstance() {
        return instance;
    }

    /**
     * Fills a fixed set of chooser extras before navigating. Only can_choose_current_user comes
     * from the caller's intent, and it defaults to false when that extra is absent.
     */
    public void openContactPicker(Activity activity, Intent fromIntent) {
        Bundle extras = new Bundle();
        extras.putInt("choose_mode", 1);
        extras.putString("org_request_from_source_type", "");
        extras.putInt("choose_people_action", 100);
        extras.putBoolean("hide_org_external", false);
        extras.putBoolean("can_choose_current_user", fromIntent.getBooleanExtra("can_choose_current_user", false));
        ContactInterface.getInterfaceImpl().navToChoosePage(activity, extras);
    }

    /**
     * URL-decodes the string as UTF-8, parses it into a MediaId and returns its sequence. Empty or
     * null input, or either caught decoding exception, yields 0.
     */
    private long parseUid(String encodeUid) {
        if (!TextUtils.isEmpty(encodeUid)) {
            try {
                String uidString = URLDecoder.decode(encodeUid, "UTF-8");
                MediaId mediaId = MediaIdManager.transferToMediaIdObj(uidString);
                return mediaId.getSequence();
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }catch (UnsupportedEncodingException e1){
                e1.printStackTrace();
            }
        }
        // Every caller treats 0 as "no valid user", so a MediaId whose sequence is 0 is handled
        // the same as a parse failure.
        return 0;
    }

    @SuppressWarnings("unchecked")
    public void openConversationFromIntent(final Activity activity, Intent intent) {
        String userIdString = IntentExtras.getStringExtra(intent, "user_id_string");
        long uid = parseUid(userIdString);
        if (uid == 0L) {
            ToastUtils5.show(AppResourceIds3.StringResourceIds.search_user_not_exist_error);
            activity.finish();
            return;
        }
        // The sender may arrive as an encoded string or as a plain long extra. The string form is
        // tried first, and only a 0 result falls back to the long, e.g. a long extra 42 with no
        // string form gives sendUid 42.
        String sendUserId = IntentExtras.getStringExtra(intent, "send_user_id");
        long sendUid = parseUid(sendUserId);
        if(sendUid == 0L){
            sendUid = IntentExtras.getLongExtra(intent, "send_user_id", 0L);
        }

        // A sender other than the current user sends the app to its home page instead. If both
        // sender forms are missing, sendUid stays 0 and passes only when the current user id is 0.
        if(sendUid != UserProfileManager.getInstance().getCurrentUserId()){
            NavigatorInterface.getInterfaceImpl().nav2HomePage(activity, null);
            activity.finish();
            return;
        }

        // The request completes asynchronously, so this method returns before the activity is
        // finished by one of the callback paths below.
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            public void onConversationProgress(Conversation converObject, int syncTimes) {
            }

            // A null conversation skips navigation but still finishes the activity, so the screen
            // never stays open after a success callback.
            public void onConversationCreated(Conversation converObject) {
                if (converObject != null) {
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, converObject, true);
                }
                activity.finish();
            }

            // Creation failure shows a generic error toast and closes the activity.
            public void onException(String code, String reason) {
                ToastUtils5.show(activity.getString( AppResourceIds3.StringResourceIds.create_con_error));
                activity.finish();
            }

            /**
             * @inheritDoc
             */
            @Override
            public void onProgress(Conversation conversation, int i) {
                // The framework-facing callbacks forward to the named helpers above, keeping the
                // handling in one place.
                onConversationProgress(conversation, i);
            }

            /**
             * @inheritDoc
             */
            @Override
            public void onSuccess(Conversation conversation) {
                onConversationCreated(conversation);
            }
        }, null, null, null, 1, uid);

    }

    /**
     * Dispatches on the intent's MIME type. text/plain wins even when a data URI is present; image
     * types are sent as a picture, and any other URI is uploaded as a file. When the type is not
     * text/plain and there is no data URI, no branch runs.
     */
    public void shareIntent(final Activity activity, Intent intent) {
        String userIdString = IntentExtras.getStringExtra(intent, "user_id_string");
        long uid = parseUid(userIdString);
        if (uid == 0L) {
            ToastUtils5.show(AppResourceIds3.StringResourceIds.search_user_not_exist_error);
            activity.finish();
            return;
        }

        final String type = intent.getType();
        Uri uri = intent.getData();
        String message;
        IMInterface.SendMessageObject msgObject;
        if ("text/plain".equals(type)) {
            // Empty or missing text shows a no-content toast and finishes without creating a
            // conversation.
            message  = IntentExtras.getStringExtra(intent, "android.intent.extra.TEXT");
            if(TextUtils.isEmpty(message)){
                ToastUtils5.show(AppResourceIds3.StringResourceIds.short_cut_no_content);
                activity.finish();
            }else{
                msgObject = new IMInterface.SendMessageObject();
                msgObject.messageType = 1;
                msgObject.messageData = message;
                createConversationAndSend(activity, uid, msgObject);
            }
        }else if(uri != null){
            // compareMimeTypes honours the wildcard, so "image/jpeg" takes this branch while
            // "video/mp4", or a null or empty type, falls through to the upload branch.
            if(!TextUtils.isEmpty(type) && ClipDescription.compareMimeTypes(type, "image/*")){
                msgObject = new IMInterface.SendMessageObject();
                msgObject.messageType = 2;
                IMInterface.PicMessageObject picObject = new IMInterface.PicMessageObject();
                String filePath = resolveFilePath(activity, uri);
                // 无法解析出路径时按文件不存在处理
                File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
                // A null path, which includes paths rejected by resolveFilePath, is reported with
                // the same toast as a missing file.
                if(file == null || !file.exists()){
                    ToastUtils5.show(AppResourceIds3.StringResourceIds.lwp_error_40001);
                    activity.finish();
                }else{
                    // The picture payload carries the absolute local path as its url, together
                    // with the file name and its length in bytes.
                    picObject.url = file.getAbsolutePath();
                    picObject.filename = file.getName();
                    picObject.fileSize = file.length();
                    msgObject.messageData = picObject;
                    createConversationAndSend(activity, uid, msgObject);
                }
            }else{
                sendUriAsMessage(activity, uid, uri);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void createConversationAndSend(final Activity activity, long uid, final IMInterface.SendMessageObject msgObject) {
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            public void onConversationProgress(Conversation converObject, int syncTimes) {
            }

            public void onConversationCreated(Conversation converObject) {
                if (converObject != null) {
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, converObject, true);
                    // The send is asynchronous, and its own callbacks also finish the activity.
                    sendMessageToConversation(activity, converObject, msgObject);
                    activity.finish();
                }
            }

            public void onException(String code, String reason) {
                ToastUtils5.show(activity.getString( AppResourceIds3.StringResourceIds.create_con_error));
                activity.finish();
            }

            /**
             * @inheritDoc
             */
            @Override
            public void onProgress(Conversation conversation, int i) {
                onConversationProgress(conversation, i);
            }

            /**
             * @inheritDoc
             */
            @Override
            public void onSuccess(Conversation conversation) {
                onConversationCreated(conversation);
            }
        }, null, null, null, 1, uid);
    }

    /**
     * The listener is wrapped by the event butler together with the activity, and that wrapped
     * callback is what the send receives. Success finishes the activity, and failure shows the
     * code and reason before finishing. Progress is ignored.
     */
    private void sendMessageToConversation(final Activity activity, Conversation converObject, IMInterface.SendMessageObject msgObject) {
        IMInterface.getInterfaceImpl().sendCustomMessage(converObject, msgObject, ArtifactLocator.getEventButler().newCallback(new DataListener2() {

            @Override
            public void onDataReceived(Object result) {
                activity.finish();
            }

            @Override
            public void onProgress(Object obtainedData, int percentage) {
            }

            @Override
            public void onException(String errorCode, String reason) {
                ToastUtils5.show(errorCode, reason);
                activity.finish();
            }
        }, DataListener2.class, activity));
    }

    /**
     * The resolved path may be null; uploadFileAndSend handles that case.
     */
    private void sendUriAsMessage(final Activity activity, final long uid, Uri fileUri) {
        uploadFileAndSend(activity, uid, resolveFilePath(activity, fileUri));
    }

    private void uploadFileAndSend(final Activity activity, final long uid, final String filePath) {
        // An unresolvable path finishes the activity silently, unlike a missing file, which shows
        // a toast.
        if (TextUtils.isEmpty(filePath)) {
            activity.finish();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils5.show(AppResourceIds3.StringResourceIds.lwp_error_40001);
            activity.finish();
        } else {
            // On success the file is uploaded on a worker thread while a cancellable progress
            // dialog is shown. Dismissing that dialog is what finishes the activity on this path.
            IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                public void onConversationProgress(Conversation converObject, int syncTimes) {
                }

                public void onConversationCreated(final Conversation converObject) {
                    if (converObject != null) {
                        // The thread is named after the activity class and given IMMEDIATE
                        // priority. The upload runs there, not on the thread that delivered the
                        // conversation callback.
                        com.alibaba.doraemon.threadpool.Thread thread = ToastUtils5.createThread(activity.getClass().getName());
                        thread.setPriority(Priority.IMMEDIATE);
                        thread.start(new Runnable() {
                            @Override
                            public void run() {
                                SpaceInterface.getInterfaceImpl().uploadFile2Space(activity, converObject,
                                        filePath, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {

                                            @Override
                                            public void onDataReceived(Object result) {
                                                try {
                                                    // Only a SpaceDo result produces a message;
                                                    // instanceof already rejects null. Any other result
                                                    // just dismisses the dialog.
                                                    if (result != null && result instanceof SpaceDo) {
                                                        IMInterface.getInterfaceImpl().navToConversationPage(activity, converObject, true);
                                                        IMInterface.SendMessageObject msgObject = new IMInterface.SendMessageObject();
                                                        // The SpaceDo upload result itself becomes the
                                                        // message data under type 500.
                                                        msgObject.messageType = 500;
                                                        msgObject.messageData = result;
                                                        sendMessageToConversation(activity, converObject, msgObject);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Dismissal fires the dismiss listener set on the
                                                // main thread below, which finishes the activity.
                                                if(progressDialog != null && progressDialog.isShowing()){
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onProgress(Object obtainedData, int percentage) {
                                            }

                                            @Override
                                            public void onException(String errorCode, String reason) {
                                                // An empty error code shows only the reason;
                                                // otherwise both are shown.
                                                if (TextUtils.isEmpty(errorCode)) {
                                                    ToastUtils5.show(reason);
                                                } else {
                                                    ToastUtils5.show(errorCode, reason);
                                                }
                                                if(progressDialog != null && progressDialog.isShowing()){
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        }, DataListener2.class, activity));
                            }
                        });
                        // Dialog creation is posted to the main handler because UI objects must be
                        // built on the main thread. The post is queued after the upload thread has
                        // already started.
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog = new DDProgressDialog(activity);
                                progressDialog.setMessage(activity.getString( AppResourceIds3.StringResourceIds.msg_space_uploading));
                                // Back-press cancel is allowed, but touching outside the dialog
                                // does not cancel it. A cancel also dismisses the dialog, so it
                                // both aborts the upload and finishes the activity.
                                progressDialog.setCancelable(true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // The upload is cancelled by the same conversation and
                                        // file path that started it.
                                        SpaceInterface.getInterfaceImpl().cancelUpload(activity.getApplicationContext(), converObject, filePath);
                                    }
                                });
                                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // This listener is where the upload flow finishes the
                                        // activity on success, failure and cancel.
                                        activity.finish();
                                    }
                                });
                                progressDialog.show();
                            }
                        });
                    } else {
                        // A null conversation only dismisses a dialog left over from an earlier
                        // upload on the shared instance.
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }

                public void onException(String errorCode, String reason) {
                    ToastUtils5.show(errorCode, reason);
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                /**
                 * @inheritDoc
                 */
                @Override
                public void onProgress(Conversation conversation, int i) {
                    onConversationProgress(conversation, i);
                }

                /**
                 * @inheritDoc
                 */
                @Override
                public void onSuccess(Conversation conversation) {
                    onConversationCreated(conversation);
                }
            }, null, null, null, 1, uid);

        }
    }

    /**
     * Written on the main thread by the posted runnable, and read from the upload and conversation
     * callbacks.
     */
    private DDProgressDialog progressDialog;

    /**
     * Returns a local path for a file or content URI, or null. A null URI, a failed query or a
     * path inside the app's data directory all lead to null, and callers treat null like "no
     * file".
     */
    private String resolveFilePath(Activity activity, Uri fileUri) {
        String filePath = null;
        try {
            if (fileUri != null) {
                if ("file".equals(fileUri.getScheme())) {
                    filePath = fileUri.getPath();
                } else {
                    filePath = queryDataPath(activity, fileUri);
                }
                // Paths pointing into this app's own data directory are replaced with null, so
                // they are never sent or uploaded.
                if (!TextUtils.isEmpty(filePath) && isInsideAppDataDir(activity, filePath)) {
                    filePath = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks. With dataDir "/data/user/0/p",
     * "/data/user/0/p/files/x" is inside, while "/data/user/0/p2/x" is not because the separator
     * is appended before the prefix check.
     */
    private boolean isInsideAppDataDir(Activity activity, String filePath) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(filePath).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be canonicalised, it is counted as inside, so resolveFilePath
            // drops it.
            return true;
        }
    }

    /**
     * Reads only the first row returned for the URI. A null cursor or an empty result gives null.
     */
    private String queryDataPath(Activity activity, Uri fileUri) throws FileNotFoundException {
        String filePath = null;
        Cursor cursor = activity.getContentResolver().query(fileUri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // When the DATA column is absent, getColumnIndexOrThrow throws, and the read falls
                // back to column index 1.
                int columnIndex = 1;
                try {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                } catch (IllegalArgumentException e) {
                }
                filePath = cursor.getString(columnIndex);
            }
            // The cursor is closed whenever the query returned one, including when the first row
            // is empty.
            cursor.close();
        }
        return filePath;
    }

}
