/*
 * Forwards content that another app or screen shares into DingTalk: a link, plain text, images or
 * files, chosen by the share type given to the constructor. When one conversation is picked,
 * share2SingleConversationImpl opens a confirm dialog, and on send shareMessage routes to the
 * text, image or space-file path. Multi-conversation forwarding is offered for links alone,
 * through send2ConversationsImpl. Sending runs on a worker thread from createThread, with user
 * feedback posted back to the main thread. Content URIs are turned into readable paths by
 * getFilePath, which may copy data into a temp directory that the constructor empties on a
 * background thread.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.CryptoHelper;
import unnamed.ContactNameResolver;
import unnamed.ShareFileUtils;
import unnamed.ForwardDialogHelper;
import unnamed.PhotoSendHelper;
import unnamed.BatchMessageProgress;
import unnamed.ChatMessageSender;
import unnamed.ConversationUtils;
import unnamed.StringNotifier;
import unnamed.UploadOptions;
import unnamed.CompressItem;
import unnamed.FileUtils2;
import unnamed.MainHandler;
import unnamed.UrlPreloader;
import unnamed.DingtalkBase;
import unnamed.DataListener2;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.ListUtils;
import unnamed.TraceLogger2;
import unnamed.AppResources;

/**
 * Share types 1 to 4 select link, text, image or file handling; any other value makes the dialog,
 * send and tip methods do nothing.
 */
public class ShareTypeForwardHandler extends BaseForwardHandler {

    public static final int BUFFER_SIZE = 8192;

    private static final int SHARE_LINK_TYPE = 1;

    protected static final int SHARE_TEXT_TYPE = 2;

    private static final int SHARE_IMAGE_TYPE = 3;

    private static final int SHARE_FILE_TYPE = 4;

    /**
     * Images from a multi-image share; if encryption is on, shareMessage makes this list the file
     * list, so both fields then name the same list.
     */
    private ArrayList<Uri> mShareImageUriList = new ArrayList<>();

    private ArrayList<Uri> mShareFileUris = new ArrayList<>();

    private String mShareSingleImage;

    private String mShareText;

    private String mShareUrl;

    private String mSharePicUrl;

    private String mShareTitle;

    /**
     * Resolved lazily from ShareFileUtils.getShareTempDir by both the constructor's cleanup thread
     * and getFilePathByUri, whichever runs first.
     */
    private String mShareTempFileDir;

    /**
     * Set when the share came from the system share sheet; only then does
     * isExternalPathInAppDataDir reject paths, and only then can the vCard copy path be taken.
     */
    private boolean mFromSystemShare;

    private String mFromSystemShareMime;

    /**
     * Created once and shared by the image and file send paths; it is dismissed from callbacks,
     * toastNotSupported and the upload notifier.
     */
    private transient DDProgressDialog mProgressDialog;

    /**
     * Held only so a running compression can be cancelled from destroyCompressPresenter, including
     * from onDestroy.
     */
    private UrlPreloader mCompressorPresenter;

    private boolean mIsAliFile = false;

    private boolean mIsBelongRealm = false;
    private boolean mIsMessage = false;

    private Message mSrcMessage;

    private int mFilePrivateTag;

    private int mChooseOrientation;

    private int mShareType;


    /**
     * List arguments are copied into the handler's own lists only when they are non-null and
     * non-empty, so the two URI lists are never null after construction.
     */
    public ShareTypeForwardHandler(Message srcMessage, int filePrivateFlag, int chooseOrientation, int shareType, ArrayList<Uri> shareImageUriList,
        ArrayList<Uri> shareFileUris, String shareText, boolean fromSystemShare, String shareSingleImage,
        String fromSystemShareMime, String appendText, String shareUrl, String sharePicURL, String shareTitle) {

        mSrcMessage = srcMessage;
        mFilePrivateTag = filePrivateFlag;
        mChooseOrientation = chooseOrientation;
        mShareType = shareType;
        if (shareImageUriList != null && !shareImageUriList.isEmpty()){
            mShareImageUriList.addAll(shareImageUriList);
        }

        if (shareFileUris != null && !shareFileUris.isEmpty()){
            mShareFileUris.addAll(shareFileUris);
        }

        mShareText = shareText;

        mFromSystemShare = fromSystemShare;

        mShareSingleImage = shareSingleImage;

        mFromSystemShareMime = fromSystemShareMime;

        mAppendText = appendText;

        mShareUrl = shareUrl;

        mSharePicUrl = sharePicURL;

        mShareTitle = shareTitle;

        // Clears out temp files left by an earlier share on a background thread, so construction
        // does not wait on disk I/O.
        ToastUtils5.getThread("deleteTempFile").start(new Runnable(){
            @Override
            public void run() {
                if (TextUtils.isEmpty(mShareTempFileDir)) {
                    mShareTempFileDir = ShareFileUtils.getShareTempDir();
                }

                // Locks the same monitor as the copy step in getFilePathByUri, so a recursive
                // delete and a copy into the temp directory never run at the same time.
                synchronized (ShareTypeForwardHandler.this) {
                    File path = new File(mShareTempFileDir);
                    FileUtils2.deleteRecursively(path);
                }
            }
        });
    }

    public void setIsMessage(boolean isMessage) {
        mIsMessage = isMessage;
    }

    public void setIsBelongRealm(boolean isBelongRealm) {
        mIsBelongRealm = isBelongRealm;
    }

    @Override
    protected boolean paramInvalidate() {
        return super.paramInvalidate();
    }

    /**
     * Only link shares may go to several conversations at once; the other types go through the
     * single-conversation dialog.
     */
    @Override
    public boolean isSupportMultiple() {
        return mShareType == SHARE_LINK_TYPE;
    }

    @Override
    protected void share2SingleConversationImpl(final DingtalkBaseActivity activity, DingtalkConversation dingtalkConversation, String title) {
        // Without an activity no dialog can be shown, so the forward is reported as failed with
        // code 1001.
        if (activity == null) {
            onFail(1001, null);
            return;
        }

        shareDialog(activity, dingtalkConversation);
    }

    @Override
    protected void send2ConversationsImpl(DingtalkBaseActivity activity, Conversation targetConv) {
        // Only link shares are sent here, which matches isSupportMultiple; other types send
        // nothing to extra conversations.
        switch (mShareType) {
            case SHARE_LINK_TYPE:
                sendLinkMessage(activity, targetConv, mAppendText);
                break;
                
            default:
        }
    }

    @Override
    protected String getForwardTipInfo() {
        // Returns null for every type but link, whose tip is built from the share title.
        String msg = null;

        switch (mShareType) {
            case SHARE_LINK_TYPE:
                msg = DingtalkBase.getInstance().getApplication().getString(AppResources.string.dt_im_trans_to_multiple_link_message_tip, mShareTitle);
                break;
            
            default:
        }

        return msg;
    }

    public void setIsAliFile(boolean isAliFile) {
        mIsAliFile = isAliFile;
    }

    private void shareDialog(DingtalkBaseActivity activity, DingtalkConversation dingtalkConversation) {
        // Links use the shared forward dialog with this handler as listener; text, image and file
        // shares use a dialog whose send callback goes to shareMessage.
        switch (mShareType) {
            case SHARE_LINK_TYPE: {
                shareLinkDialog(activity, dingtalkConversation);
                break;
                }
            case SHARE_TEXT_TYPE:
            case SHARE_IMAGE_TYPE:
            case SHARE_FILE_TYPE:
                showNativeShareAlertDialog(activity, dingtalkConversation);
                break;
            default:
        }
    }

    private void showNativeShareAlertDialog(final DingtalkBaseActivity activity, final DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation == null) {
            return;
        }
        // For a one-to-one chat the peer's profile is loaded first and the dialog opens only once
        // that lookup succeeds; a failed lookup only shows the error reason as a toast.
        if (dingtalkConversation.mConversation.type() == Conversation.ConversationType.CHAT) {
            getConversationMember(activity, dingtalkConversation.mConversation, new Callback<UserProfileObject>() {
                @Override
                public void onProgress(UserProfileObject o, int n) {
                }

                @Override
                public void onSuccess(UserProfileObject o) {
                    ForwardDialogHelper.showForwardDialog(activity,
                        ForwardDialogHelper.toRecipientList(dingtalkConversation),
                        null,
                        mAppendText,
                        new ForwardDialogHelper.ForwardDialogListener() {
                            @Override
                            public void onSend(String appendInfo) {
                                shareMessage(activity, dingtalkConversation.mConversation, appendInfo);

                                // Statistics are recorded after shareMessage returns, including
                                // when the text is rejected as too long.
                                if (mMsgForwardStatistics != null) {
                                    mMsgForwardStatistics.forwardMsgStatistics();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onTipReady(TextView textView) {
                                fillForwardTip(textView);
                            }

                            @Override
                            public void onEditTextReady(EditText editText) {
                                resetAppendHint(editText);
                            }
                        });
                }

                @Override
                public void onException(String errorCode, String errorReason) {
                    ToastUtils5.showToast(errorReason);
                }
            });
        }else if (dingtalkConversation.mConversation.type() == Conversation.ConversationType.GROUP){
            ForwardDialogHelper.showForwardDialog(activity,
                ForwardDialogHelper.toRecipientList(dingtalkConversation),
                new ForwardDialogHelper.ForwardDialogListener() {
                    @Override
                    public void onSend(String appendInfo) {
                        shareMessage(activity, dingtalkConversation.mConversation, appendInfo);
                        if (mMsgForwardStatistics != null) {
                            mMsgForwardStatistics.forwardMsgStatistics();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onTipReady(TextView textView) {
                        fillForwardTip(textView);
                    }

                    @Override
                    public void onEditTextReady(EditText editText) {
                        resetAppendHint(editText);
                    }
                });
        }
    }

    /**
     * The peer uid comes from the conversation id; with a null conversation the callback is never
     * called, so no dialog appears.
     */
    private void getConversationMember(DingtalkBaseActivity activity, Conversation conversation, Callback<UserProfileObject> callback) {
        if (conversation != null) {
            long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
            // The data listener is wrapped by the event butler together with the activity before
            // the profile request is made.
            ContactInterface.getInterfaceImpl().getUserProfile(uid,
                ((EventButler)Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(new DataListener2(){

                        @Override
                        public void onDataReceived(Object o) {
                            UserProfileObject userProfile = (UserProfileObject) o;
                            if (callback != null) {
                                callback.onSuccess(userProfile);
                            }
                        }

                        @Override
                        public void onProgress(Object o, int n) {

                        }

                        @Override
                        public void onException(String errorCode, String errorReason) {
                            if (callback != null) {
                                callback.onException(errorCode, errorReason);
                            }
                        }
                    }, DataListener2.class, activity));
        }
    }

    /**
     * Each branch first records a share_in click with a type tag, then sends; appendInfo is the
     * text typed in the dialog.
     */
    private void shareMessage(final DingtalkBaseActivity activity, final Conversation conversation, String appendInfo) {
        switch (mShareType) {
            case SHARE_TEXT_TYPE:
                Map<String, String> arg = new HashMap<>();
                arg.put("type", "link");
                ArtifactLocator.getStatistics().ctrlClicked("share_in", arg);
                if (!TextUtils.isEmpty(mShareText)) {
                    // Text of 5000 or more characters is refused with a toast and the activity
                    // stays open; for example, 4999 characters are sent and 5000 are not.
                    if (mShareText.length() >= 5000) {
                        ToastUtils5.showToast(AppResources.string.text_too_long);
                        return;
                    }
                }
                sendTextMessage(conversation, mShareText, appendInfo);
                // System shares go back to the home page before this activity finishes, so the
                // user doesn't land back in the sharing app's flow.
                if (mFromSystemShare) {
                    navigator2Home(activity, conversation.conversationId());
                }
                activity.finish();
                break;
            case SHARE_IMAGE_TYPE:
                arg = new HashMap<>();
                arg.put("type", "image");
                ArtifactLocator.getStatistics().ctrlClicked("share_in", arg);
                // In encrypted conversations images go through the space-file upload path instead
                // of as picture messages; a single image string is parsed into a one-item URI list
                // for that path.
                boolean isEncrypt = CryptoHelper.getInstance().isEncryptEnabled(conversation);
                if (isEncrypt) {
                    if (mShareImageUriList != null && !mShareImageUriList.isEmpty()) {
                        mShareFileUris = mShareImageUriList;
                    } else if (!TextUtils.isEmpty(mShareSingleImage)) {
                        mShareFileUris = new ArrayList<>();
                        Uri uri = Uri.parse(mShareSingleImage);
                        mShareFileUris.add(uri);
                    }
                    sendSpaceFileMessage(activity, conversation, appendInfo);
                } else {
                    sendImageMessage(activity, conversation, appendInfo, mFromSystemShare);
                }
                break;
            case SHARE_FILE_TYPE:
                arg = new HashMap<>();
                arg.put("type", "file");
                ArtifactLocator.getStatistics().ctrlClicked("share_in", arg);
                sendSpaceFileMessage(activity, conversation, appendInfo);
                break;
            default:
        }

    }

    /**
     * Sends the main text, then in both the sent and failed callbacks clears the listener and
     * hands the append text to sendText, so the append text follows whatever the outcome.
     */
    private void sendTextMessage(final Conversation conversation, final String text, final String appendInfo) {
        final ChatMessageSender sender = new ChatMessageSender(conversation);
        sender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onProgress3(Message message, int progress) {

            }

            @Override
            public void onSent(Message message) {
                sender.setListener(null);
                sendText(sender, appendInfo);
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                sender.setListener(null);
                sendText(sender, appendInfo);
            }
        });

        com.alibaba.doraemon.threadpool.Thread thread = createThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                sender.sendTextPlain(text, null);
            }
        });
    }

    /**
     * Threads from this helper join a group named after ChatMsgActivity with a concurrency of one,
     * so sends started here run one at a time within that group.
     */
    private com.alibaba.doraemon.threadpool.Thread createThread(){
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(ChatMsgActivity.class.getSimpleName());
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.IMMEDIATE);
        return thread;
    }


    /**
     * The conversation id is accepted but only the home page is opened.
     */
    private void navigator2Home(final DingtalkBaseActivity activity, final String cid) {
        NavigatorInterface.getInterfaceImpl().nav2HomePage(activity, null);
    }

    private void sendImageMessage(final DingtalkBaseActivity activity, final Conversation conversation,
                                  final String appendInfo, final boolean navToHomeAfterShare) {

        // The upload dialog is built on first use and reused; it stays up until the batch
        // listener, a compression error or a not-supported toast dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new DDProgressDialog(activity);
            mProgressDialog.setMessage(DingtalkBase.getInstance().getApplication().getString(AppResources.string.msg_space_uploading));
        }

        mProgressDialog.show();

        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        // The batch listener closes the dialog, toasts success only if every expected message
        // succeeded, optionally goes home, and finishes the activity, all only while the activity
        // is alive.
        ChatMessageSender.SendListener listener = new BatchMessageProgress() {
            @Override
            public void onCountsChanged(int succeedCount, int failCount) {
                if (ToastUtils5.isActivityAlive(activity)) {
                    mProgressDialog.dismiss();

                    if (isAllSucceeded()) {
                        ToastUtils5.showToast(AppResources.string.share_success);
                    } else {
                        ToastUtils5.showToast(AppResources.string.share_fail);
                    }

                    if (navToHomeAfterShare) {
                        navigator2Home(activity, conversation.conversationId());
                    }

                    activity.finish();
                }
            }
        };
        // The listener is wrapped by the event butler with the activity before the sender gets it.
        messageSender.setListener(ArtifactLocator.getEventButler().newCallback(listener, ChatMessageSender.SendListener.class, activity));

        com.alibaba.doraemon.threadpool.Thread thread = createThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                // toastNotSupported stays true until at least one image resolves to an existing
                // file; showSomeNotSupported marks a partial batch.
                boolean toastNotSupported = true;
                boolean showSomeNotSupported = false;
                if (!mShareImageUriList.isEmpty()) {
                    List<String> existsFileList = new ArrayList<>();
                    for (Uri uri : mShareImageUriList) {
                        String path = getFilePath(uri);
                        if (ShareFileUtils.fileExists(path)) {
                            existsFileList.add(path);
                        } else {
                            showSomeNotSupported = true;
                        }
                    }

                    if (!existsFileList.isEmpty()) {
                        toastNotSupported = false;
                        // The expected count is one per readable image plus one if append text
                        // exists; for example, three readable images with a note give 4, and with
                        // no note give 3.
                        int msgCount = existsFileList.size();
                        if (!TextUtils.isEmpty(appendInfo)) {
                            msgCount++;
                        }
                        ((BatchMessageProgress) listener).setExpectedCount(msgCount);
                        // A remote boolean flag, off by default, chooses compressing the images
                        // first over sending them as they are.
                        if (MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", "forward_img_compress_v2", false)) {
                            compressAndSendBatch(activity, existsFileList, messageSender, appendInfo);
                        } else {
                            for (String path : existsFileList) {
                                // Each picture is sent with the origin flag set to 1, then the
                                // append text follows as plain text.
                                messageSender.sendPictureWithOrigin(path, null, 1);
                            }
                            messageSender.sendTextPlain(appendInfo, null);
                        }
                    }

                } else if (!TextUtils.isEmpty(mShareSingleImage)) {
                    String path = mShareSingleImage;
                    // A single image path is used only if the file exists and, for system shares,
                    // does not resolve into this app's data directory; the expected count is 1, or
                    // 2 with a note.
                    if (ShareFileUtils.fileExists(path) && !isExternalPathInAppDataDir(path)) {
                        toastNotSupported = false;
                        File file = new File(path);
                        ((BatchMessageProgress) listener).setExpectedCount(TextUtils.isEmpty(appendInfo) ? 1 : 2);
                        messageSender.sendImage(mShareSingleImage, 1, file.length(), 0, true);
                        messageSender.sendTextPlain(appendInfo, null);
                    }
                }

                // A full failure dismisses the dialog and shows the not-supported toast; a partial
                // one only shows the some-not-supported toast while the batch carries on.
                if (toastNotSupported) {
                    toastNotSupported(activity, true);
                } else if (showSomeNotSupported) {
                    toastSomeNotSupported();
                }
            }
        });
    }

    /**
     * Compresses all the images, then sends the compressed results as photos and, once the photo
     * helper finishes, the append text on the UI thread.
     */
    private void compressAndSendBatch(@NonNull final DingtalkBaseActivity activity,
                                      final List<String> existsFileList,
                                      @NonNull final ChatMessageSender messageSender, @Nullable final String appendInfo) {
        if (ListUtils.isNullOrEmpty(existsFileList)) {
            return;
        }

        // Every callback below calls destroyCompressPresenter, so the held compressor is cancelled
        // and dropped whichever way compression ends.
        mCompressorPresenter = PhotoUIInterface.getInterfaceImpl().compressAll(existsFileList, new UrlPreloader.PreloaderFactory.PreloadListener() {
            @Override
            public void onStart() {
                activity.showDefaultLoading();
            }

            // On a compression error the dialog is dismissed and the share is reported failed, but
            // only while the activity is still alive.
            @Override
            public void onError() {
                activity.dismissLoading();
                destroyCompressPresenter();
                if (ToastUtils5.isActivityAlive(activity)) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    ToastUtils5.showToast(AppResources.string.share_fail);
                    activity.finish();
                }
            }

            @Override
            public void onFinish() {
                activity.dismissLoading();
                destroyCompressPresenter();
            }

            @Override
            public void onSuccess(@NotNull List<? extends CompressItem> compressedUrls) {
                activity.dismissLoading();

                destroyCompressPresenter();

                // An empty or null result list sends nothing, and leaves the progress dialog open.
                if (!ListUtils.isNullOrEmpty(compressedUrls)) {
                    //处理返回结果
                    List<PhotoPickResult> photoPickResults = new ArrayList<>(compressedUrls.size());
                    // Each compressed item becomes a photo pick result that keeps both the
                    // compressed and the source URL and is marked compressed, so the photo helper
                    // can tell them apart.
                    for (CompressItem object : compressedUrls) {
                        PhotoPickResult item = new PhotoPickResult();
                        item.type = 0;
                        item.url = object.getCompressUrl();
                        item.originUrl = object.getSourceUrl();
                        item.isCompressed = true;
                        photoPickResults.add(item);
                    }
                    new PhotoSendHelper(activity, messageSender, false).setListener(new PhotoSendHelper.EmptyPhotoSendListener() {
                        @Override
                        public void onFinished(List<PhotoPickResult> results) {
                            CallbackUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageSender.sendTextPlain(appendInfo, null);
                                }
                            });
                        }
                    }).sendPhotos(false, photoPickResults);
                }
            }
        });
    }

    /**
     * Returns a readable local path for a URI, or null; file URIs are used as they are unless they
     * point inside the app data directory, and other schemes go through getFilePathByUri.
     */
    private String getFilePath(Uri uri) {
        String filePath = null;
        try {
            if (uri != null) {
                if ("file".equals(uri.getScheme())) {
                    filePath = uri.getPath();
                    if (isExternalPathInAppDataDir(filePath)) {
                        filePath = null;
                    }
                } else {
                    filePath = getFilePathByUri(uri);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePath;
    }

    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        String filePath = null;
        if (uri != null) {
            // A system-shared vCard is always copied to a new .vcf file named after the contact,
            // without a cursor lookup.
            if (mFromSystemShare && "text/x-vcard".equals(mFromSystemShareMime)) {
                filePath = copyContentUriToCustomFile(uri, true);
            } else {
                Cursor cursor = DingtalkBase.getInstance().getApplication().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        // If the cursor has no _data column, the path is read from column index 1.
                        int pathIndex = 1;
                        try {
                            pathIndex = cursor.getColumnIndexOrThrow("_data");
                        } catch (IllegalArgumentException e) {
                        }
                        filePath = cursor.getString(pathIndex);
                        // If the reported path does not exist, or for a system share lies in the
                        // app data directory, the content is copied through the cursor into the
                        // temp directory and that copy's path is used.
                        if (!ShareFileUtils.fileExists(filePath) || isExternalPathInAppDataDir(filePath)) {
                            if (TextUtils.isEmpty(mShareTempFileDir)) {
                                mShareTempFileDir = ShareFileUtils.getShareTempDir();
                            }
                            synchronized (this) {
                                filePath = ShareFileUtils.copyUriToTempFile(uri, cursor, mShareTempFileDir);
                            }
                        }
                    }

                    } finally {
                        // The cursor is closed whether or not the copy step threw.
                        cursor.close();
                    }
                }

                // As a last resort the URI's own path is used, still subject to the
                // app-data-directory check.
                if (null == filePath) {
                    filePath = uri.getPath();
                    if (isExternalPathInAppDataDir(filePath)) {
                        filePath = null;
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Only system shares are checked; both paths are made canonical so symbolic links and dot
     * segments can't escape the check. If the data directory is /d/app, /d/app/x.jpg matches,
     * while /d/apple/x.jpg does not because a separator is appended before comparing prefixes.
     */
    private boolean isExternalPathInAppDataDir(String path) {
        if (!mFromSystemShare || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(DingtalkBase.getInstance().getApplication().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Copies a content URI into a uniquely named .vcf file, named after the contact when
     * useContactName is true and a name resolves, otherwise after a default string resource.
     */
    private String copyContentUriToCustomFile(Uri uri, boolean useContactName) {
        if (uri == null) {
            return null;
        }

        String contactName = null;
        if (useContactName) {
            contactName = ContactNameResolver.queryContactName(DingtalkBase.getInstance().getApplication(), uri);
        }

        if (TextUtils.isEmpty(contactName)) {
            contactName = DingtalkBase.getInstance().getApplication().getString(AppResources.string.and_from_system_contact_default_name);
        }

        String newFilePath =
                ShareFileUtils.buildUniqueSharePath(ShareFileUtils.stripExtension(contactName), ".vcf");

        InputStream sourceInputStream = null;
        OutputStream newOutputStream = null;
        byte[] buffer = null;
        try {
            sourceInputStream = DingtalkBase.getInstance().getApplication().
                    getContentResolver().openInputStream(uri);

            newOutputStream =
                    new BufferedOutputStream(new FileOutputStream(newFilePath, false));

            // Copies through a pooled 8192-byte buffer; the buffer goes back to the pool and both
            // streams are closed in the finally block, whether the copy succeeds or not.
            buffer = ByteArrayPool.getBuf(BUFFER_SIZE);
            int count;
            while ((count = sourceInputStream.read(buffer)) != -1) {
                newOutputStream.write(buffer, 0, count);
            }

            // Returns the new path only after the whole stream has been copied; an IOException
            // returns null.
            return newFilePath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ByteArrayPool.returnBuf(buffer);
            ShareFileUtils.closeQuietly(sourceInputStream);
            ShareFileUtils.closeQuietly(newOutputStream);
        }

        return null;
    }

    protected void shareLinkDialog(DingtalkBaseActivity activity, DingtalkConversation dingtalkConversation) {
        List<MessageRecipientDataObject> recipientObjects = ForwardDialogHelper.toRecipientList(dingtalkConversation);
        // This handler itself acts as the dialog listener, so the base class's send handling then
        // leads to the link send.
        ForwardDialogHelper.showForwardDialog(activity, recipientObjects, mAppendText, ShareTypeForwardHandler.this);
    }

    /**
     * Sends one link message built from the share URL, title, text and picture URL; extraMsg, if
     * any, follows it as a separate text message.
     */
    private void sendLinkMessage(final DingtalkBaseActivity activity, final Conversation conversation, final String extraMsg) {
        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setListener(((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMessageSender.SendListener() {
            @Override
            public void onProgress3(Message msg, int progress) {

            }

            @Override
            public void onSent(Message message) {
                if (conversation != null) {
                    if (!TextUtils.isEmpty(extraMsg)) {
                        sendTextMessage(conversation, extraMsg, null);
                    }
                }
                // Ali files show the space send-success dialog in place of the usual completion
                // check after the link is sent.
                if (mIsAliFile) {
                    SpaceInterface.getInterfaceImpl().showSendFileSuccessDialog(activity, conversation);
                } else {
                    checkComplete(activity, true);
                }
            }

            @Override
            public void onFailed(Message message, String code, String reason) {
                // A failed link send shows a toast and reports completion as unsuccessful through
                // checkComplete.
                ToastUtils5.showToast(AppResources.string.share_fail);
                checkComplete(activity, false);
            }
        }, ChatMessageSender.SendListener.class, activity));

        com.alibaba.doraemon.threadpool.Thread thread = createThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                messageSender.sendLinkMessage(mShareUrl, mShareTitle, mShareText, mSharePicUrl, false);
            }
        });
    }

    /**
     * Uploads the resolved files to space one after another, each started from the notifier call
     * for the one before, then sends the append text and closes the activity.
     */
    private void sendSpaceFileMessage(final DingtalkBaseActivity activity, final Conversation conversation,
            final String appendInfo) {

        // With no file URIs at all, a not-found toast is shown and no dialog appears.
        if (mShareFileUris == null || mShareFileUris.isEmpty()) {
            ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources.string.file_upload_error_not_found));
            return;
        }

        if (mProgressDialog == null) {
            mProgressDialog = new DDProgressDialog(activity);
            mProgressDialog.setMessage(DingtalkBase.getInstance().getApplication().getString(AppResources.string.msg_space_uploading));
        }

        mProgressDialog.show();

        com.alibaba.doraemon.threadpool.Thread thread = createThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                final LinkedList<String> taskes = new LinkedList<>();
                boolean showSomeNotSupported = false;
                // URIs that don't resolve to an existing file are skipped, and if any are skipped
                // a partial-support toast is shown.
                for (Uri fileUri : mShareFileUris) {
                    String path = getFilePath(fileUri);
                    if (ShareFileUtils.fileExists(path)) {
                        taskes.add(path);
                    } else {
                        showSomeNotSupported = true;
                    }
                }

                if (taskes.isEmpty()) {
                    toastNotSupported(activity, true);
                } else {
                    if (showSomeNotSupported) {
                        toastSomeNotSupported();
                    }

                    if (taskes.size() > 0) {
                        final boolean isEncrypt = CryptoHelper.getInstance().isEncryptEnabled(conversation);
                        UploadOptions param = new UploadOptions();
                        // Each upload removes the head of the queue, so queue size is the number
                        // of files not yet started.
                        param.setLocalPath(taskes.remove());
                        param.setConversation(conversation);
                        param.setNeedEncrypt(isEncrypt);
                        param.setNeedThumbnail(true);
                        StringNotifier listener = new StringNotifier() {
                            @Override
                            public void onNotify(final String code, final String reason) {
                                // Every notifier call logs an upload failure with the time and
                                // shows a toast: a plain toast if the code is empty, an error
                                // toast otherwise.
                                TraceLogger2.logError("im", "MsgForward", "uploadFile2Space onFailed time:" + System.currentTimeMillis());
                                try {
                                    if (TextUtils.isEmpty(code)) {
                                        ToastUtils5.showToast(reason);
                                    } else {
                                        ToastUtils5.showErrorToast(code, reason);
                                    }

                                    // When the queue is empty the append text is sent, the dialog
                                    // dismissed and the activity finished. With three files:
                                    // upload 1, notify, two left, next in 300 ms; notify, one
                                    // left, next; notify, none left, finish.
                                    if (taskes.size() == 0) {
                                        sendText(new ChatMessageSender(conversation), appendInfo);
                                        if(mProgressDialog != null){
                                            mProgressDialog.dismiss();
                                        }
                                        activity.finish();

                                    } else {
                                        // Later uploads pass this notifier itself rather than the
                                        // event-butler wrapped one given to the first upload.
                                        final StringNotifier notifier = this;
                                        MainHandler.getInstance().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (taskes.size() > 0) {
                                                    UploadOptions param = new UploadOptions();
                                                    param.setLocalPath(taskes.remove());
                                                    param.setConversation(conversation);
                                                    param.setNeedEncrypt(isEncrypt);
                                                    param.setNeedThumbnail(true);
                                                    SpaceInterface.getInterfaceImpl().uploadFile2Space(activity, param, notifier);
                                                }
                                            }
                                        }, 300);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // The first upload's notifier is wrapped by the event butler with the
                        // activity before the upload starts.
                        listener = ArtifactLocator.newCallback(listener, StringNotifier.class, activity);
                        SpaceInterface.getInterfaceImpl().uploadFile2Space(activity, param, listener);
                    }
                }
            }
        });

    }

    /**
     * Posted to the main thread because it is called from send worker threads.
     */
    private void toastSomeNotSupported() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils5.showToast(AppResources.string.and_im_share_some_not_supported);
            }
        });
    }

    /**
     * Dismisses the upload dialog only when asked and only while the activity is alive, then shows
     * the not-supported toast on the main thread.
     */
    private void toastNotSupported(final Activity activity, final boolean dismissDialog) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dismissDialog
                        && mProgressDialog != null
                        && ToastUtils5.isActivityAlive(activity)) {
                    mProgressDialog.dismiss();
                }
                ToastUtils5.showToast(AppResources.string.and_im_share_not_supported);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any compression still running, so its callbacks don't act on a destroyed
        // activity.
        destroyCompressPresenter();
    }

    private void destroyCompressPresenter() {
        if (null != mCompressorPresenter) {
            mCompressorPresenter.cancel();
            mCompressorPresenter = null;
        }
    }

    @Override
    public int getShareType() {
        // Reports 1 when the shared content is a message, 0 otherwise, as set through
        // setIsMessage.
        return mIsMessage ? 1 : 0;
    }

    @Override
    @NotNull
    public RealmContext getRealContext() {
        RealmContext context = super.getRealContext();
        // Marks realm data as 1 when the share belongs to a realm and -1 when it does not.
        context.realmDataType = mIsBelongRealm ? 1 : -1;
        return context;
    }
}
