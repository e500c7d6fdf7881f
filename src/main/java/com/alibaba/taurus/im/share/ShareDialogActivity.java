/*
 * Shows content shared in from another app as a dialog and sends it to contacts picked earlier,
 * either as a link card or as an image, video or file attachment. onCreate reads the selected
 * contacts and the share model. showContent fills the views and builds a LinkModel or FileModel.
 * The send button checks the remark for blocked words and checks connectivity, then sendLinkModel
 * or sendFileModel builds one message and sends it to each contact, creating a conversation first
 * where a contact has none. sendMessage and the creation callbacks share the success and failure
 * counters; once every contact is counted, the screen navigates away or reports failure through
 * resultCallback.
 */
package com.alibaba.taurus.im.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.taurus.im.share.bean.ChatContactBean;
import com.alibaba.taurus.im.share.bean.ExternalShareModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageSendInfo;
import com.alibaba.wukong.im.SendNameAppender;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.im.adapter.message.content.LinkedContentImpl;
import com.alibaba.dinggov.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ArtifactLocator;
import unnamed.CustomToast;
import unnamed.DingGuardManager;
import unnamed.FileUtils4;
import unnamed.GifThumbnailHelper;
import unnamed.ImGrayFeatures;
import unnamed.ChatImageLoader;
import unnamed.MediaTypeUtils;
import unnamed.MessageConverter;
import unnamed.NetworkUtil3;
import unnamed.ObjectUtil;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtils5;
import unnamed.R;
import unnamed.Router;
import unnamed.SelectedContactHolder;
import unnamed.SessionManager;
import unnamed.Size2;
import unnamed.TraceLogger2;
import unnamed.VideoUtils;

/**
 * Description : 外部分享到聊天
 */
@Route(path = "/share/share_dialog.html")
public class ShareDialogActivity extends BaseActivity{
    /**
     * Contacts chosen on the previous screen; its size is the total that successCount plus
     * failCount must reach before the share is treated as finished.
     */
    private List<ChatContactBean> contacts;
    private Activity activity;
    private ExternalShareModel shareModel;
    /**
     * Read from the intent with a default of true; navigateAfterShare uses it to choose between
     * the cold-launch path with the success page and the plain return home.
     */
    private boolean outsideShareIn;
    /**
     * When true the content is sent as a link card; otherwise the share model is treated as a
     * local file path.
     */
    private  boolean isLinkShare;
    /**
     * Progress of conversation creation for contacts that had no conversation; pendingConvCount is
     * the number expected, and the other two are compared against it to decide when to toast.
     */
    private int convSuccessCount, convFailCount, pendingConvCount;

    /**
     * 存放界面元素的记录
     */
    private TextView titleView, descriptionView, platformView;
    private ImageView appLogoView;
    private EditText remarkEdit;
    private Button sendButton;
    private int urlIndex;
    private LinkModel linkModel;
    /**
     * Created lazily on the first showProgress; hideProgress relies on it already existing.
     */
    private ProgressDialogHelper progressDialog;
    private FileModel fileModel;
    /**
     * Per-contact outcomes of the share message; a contact with a remark counts only after its
     * remark text message has also been reported.
     */
    private int successCount, failCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 去除android内置的隐藏 AlertDialog动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.activity_dialog_share_content);

        // The list comes from a shared holder and is the same object that navigateAfterShare later
        // clears.
        contacts = SelectedContactHolder.getInstance().getSelectedContacts();
        shareModel = getIntent().getParcelableExtra("shareModel");
        // Both flags fall back to defaults when the caller omits them, so a bare launch is treated
        // as an outside file share.
        outsideShareIn = getIntent().getBooleanExtra("isOutSideShareIn",true);
        isLinkShare = getIntent().getBooleanExtra("isLinkModel",false);
        initViews();
        showContent();
    }

    /**
     * Fills the dialog from shareModel; with a null model the views stay empty and neither
     * linkModel nor fileModel is built.
     */
    private void showContent() {
        if(!ObjectUtil.isNull(shareModel)){
            if(isLinkShare){
                urlIndex = shareModel.content.lastIndexOf("http://");
                urlIndex = (urlIndex == -1) ? shareModel.content.lastIndexOf("https://") : urlIndex;
                titleView.setText(shareModel.title);
                descriptionView.setText(shareModel.content);
                // A text without a link shares the whole text, with no URL.
                String temoStr = urlIndex < 0 ? "" : shareModel.content.substring(urlIndex);
                linkModel = new LinkModel(temoStr, shareModel.title, shareModel.content.replace(temoStr,""));
            }else{
                // For file shares the title is the file name and the content is the local path;
                // both title and description views show the name.
                fileModel = new FileModel(shareModel.title, shareModel.content);
                titleView.setText(fileModel.fileName);
                descriptionView.setText(fileModel.fileName);
            }
            if(shareModel.appIcon != null){
                appLogoView.setImageDrawable(shareModel.appIcon);
            }

            // Shows the formatted source label only when a source app name is present, otherwise
            // an empty string.
            platformView.setText(TextUtils.isEmpty(shareModel.sourceAppName) ? "" : String.format(activity.getResources().getString(R.string.from_platform), shareModel.sourceAppName));
            /**
             * 分享前屏蔽词过滤
             */
            if(DingGuardManager.getInstance().matchKeywords(shareModel.title) || DingGuardManager.getInstance().matchKeywords(shareModel.content)){
                CustomToast.showToast(activity,getResources().getString(R.string.dinggov_filter_words_tips));
                // Disabling the button is what blocks sending; the dialog stays open so the user
                // can only cancel.
                sendButton.setEnabled(false);
            }

        }
    }

    /**
     * Binds the views and wires the two buttons; the send handler captures the container so it can
     * hide the content while sending.
     */
    private void initViews() {
        LinearLayout container = (LinearLayout)findViewById(R.id.ly_container);
        titleView = (TextView)findViewById(R.id.tv_title);
        appLogoView = (ImageView)findViewById(R.id.iv_app_logo);
        descriptionView = (TextView)findViewById(R.id.tv_description);
        platformView = (TextView)findViewById(R.id.tv_platform);
        remarkEdit = (EditText)findViewById(R.id.et_remark);
        sendButton = (Button)findViewById(R.id.btn_send);

        findViewById(R.id.btn_cancel).setOnClickListener((e) -> {
            finish();
        });

        // The progress dialog is shown before any check, so every branch that does not send must
        // call hideProgress itself.
        sendButton.setOnClickListener((e) -> {
            showProgress();
            container.setVisibility(View.GONE);
            /**
             * 分享屏蔽词过滤
             */
            if(DingGuardManager.getInstance().matchKeywords(remarkEdit.getText().toString())){
                CustomToast.showToast(activity,getResources().getString(R.string.dinggov_filter_words_tips));
                hideProgress();
            }else{
                // Either check passing is enough to send; only when both report no connection is
                // the network error shown.
                if (NetworkUtil.isNetworkConnected(activity) || NetworkUtil3.isWifiConnected(activity)) {
                    if(isLinkShare){
                        sendLinkModel(linkModel);
                    }else{
                        sendFileModel(fileModel);
                    }
                } else {
                    CustomToast.showToast(activity, activity.getResources().getString(R.string.network_send_fail));
                    hideProgress();
                }
            }
        });
    }

    /**
     * Builds a single link message and sends that same instance to every selected contact,
     * creating conversations where needed.
     */
    private void sendLinkModel(LinkModel linkModel){
        final MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        // Extension fields passed with the link bytes: the link URL and a fixed source marker.
        Map<String,String> ext = new HashMap<String, String>(2);
        ext.put("source_url", linkModel.url);
        ext.put("source_from", "1");

        byte[] binaryData = MessageConverter.INSTANCE.buildLinkBytes(linkModel.url,linkModel.title,
                linkModel.content, null,ext);

        AIMMsgCustomContent aimMsgCustomContent = new AIMMsgCustomContent(
                AIMMsgContentType.CONTENT_TYPE_LINK.getValue(), binaryData, null, null, null);
        LinkedContentImpl customMessageContent = new LinkedContentImpl(aimMsgCustomContent);
        final Message shareLinkMessage = messageBuilder.buildMessage(customMessageContent);

        // All missing conversations are counted before any creation starts, so a callback that
        // fires early still compares against the final total.
        for(int i = 0; i < contacts.size(); i ++){
            if(ObjectUtil.isNull(contacts.get(i).getConversation())){
                pendingConvCount ++;
            }
        }
        for(int i = 0; i < contacts.size(); i ++){
            if(ObjectUtil.isNull(contacts.get(i).getConversation())){
                // Handles the creation result for one contact; a success sends the shared link
                // message into the new conversation.
                final Callback<Conversation> callback = new Callback<Conversation>() {//会话回调实现
                    @Override
                    public void onProgress(Conversation data, int progress) {
                        updateProgress(data, progress);
                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        handleSuccess(conversation);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failed creation counts both as a conversation failure and as a failed
                        // contact, so the overall completion check below can still be reached.
                        convFailCount ++;
                        failCount ++;
                        hideProgress();
                        // The toast with the reason appears only once, when the last pending
                        // creation has reported.
                        if(convFailCount + convSuccessCount == pendingConvCount){
                            String s = TextUtils.isEmpty(reason) ? activity.getResources().getString(R.string.system_error_send_fail) : reason;
                            CustomToast.showToast(activity, s);
                        }
                        // When this failure completes the count for all contacts, the share is
                        // reported as failed and the activity finishes.
                        if(successCount + failCount == contacts.size()){
                            resultCallback.onShareFailed(activity.getResources().getString(R.string.system_error_send_fail));
                        }
                    }

                    public void updateProgress(Conversation data, int progress) {

                    }

                    public void handleSuccess(Conversation conversation) {//创建成功回调
                        convSuccessCount ++;
                        sendMessage(conversation, shareLinkMessage, resultCallback);
                        // After the last pending creation, a general error toast appears only if
                        // at least one creation failed; the message is still sent for this one.
                        if(convFailCount + convSuccessCount == pendingConvCount && convFailCount > 0){
                            CustomToast.showToast(activity, activity.getResources().getString(R.string.system_error_send_fail));
                        }
                    }
                };
                // The tenant id sent with creation comes from the session's realm id.
                Map<String, String> extension = new HashMap<String, String>(1);
                String realmId = String.valueOf(SessionManager.getInstance().getRealmId());
                extension.put("tenantId", realmId);
                // The callback goes through ArtifactLocator.newCallback with the activity before
                // creation; the conversation is built from this contact's name, avatar and an
                // account id array holding just this contact.
                IMEngine.getIMService(ConversationService.class).createConversation(
                        ArtifactLocator.newCallback(
                        callback, Callback.class, activity), contacts.get(i).getStaff().getName(), contacts.get(i).getStaff().getAvatar(),
                        null, 1, 0L, extension, new long[]{contacts.get(i).getStaff().getAccountId()});
            }else{
                // A contact with an existing conversation gets the message at once without any
                // creation step.
                sendMessage(contacts.get(i).getConversation(), shareLinkMessage, resultCallback);
            }
        }
    }

    /**
     * Validates the file, builds an image, video or attachment message by file type, then sends it
     * to each contact the same way as sendLinkModel.
     */
    private void sendFileModel(FileModel fileModel){
        MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        Message message;

        // A missing file ends the share at once with a generic error and closes the dialog.
        if(!new File(fileModel.filePath).exists()){
            hideProgress();
            CustomToast.showToast(activity, activity.getResources().getString(R.string.system_error_send_fail));
            finish();
            return;
        }
        // The limit is 200 × 1024 × 1024 = 209,715,200 bytes; a larger file closes the dialog with
        // a size error.
        if(FileUtils4.getFileSize(new File(fileModel.filePath)) > 200 * 1024 * 1024){
            hideProgress();
            CustomToast.showToast(activity, activity.getResources().getString(R.string.file_size_not_support));
            finish();
            return;
        }

        MessageContent.CustomMessageContent customMessageContent;
        // Images go through buildPictureMessage with the path used as both path and original.
        // Videos take duration, width and height from VideoUtils and a thumbnail from
        // extractVideoThumbnail. Any other file becomes a custom attachment message.
        if (MediaTypeUtils.isImageFile(fileModel.filePath)) {
            //图片资源
            message = buildPictureMessage(fileModel.filePath,
                    fileModel.filePath, 1);
        }else if(MediaTypeUtils.isVideoFile(fileModel.filePath)){
            //视频资源
            message = buildVideoMessage(fileModel.filePath,
                    null, FileUtils4.getFileSize(new File(fileModel.filePath)),
                    VideoUtils.getVideoInfo(fileModel.filePath).duration,
                    VideoUtils.getVideoInfo(fileModel.filePath).width,
                    VideoUtils.getVideoInfo(fileModel.filePath).height,
                    extractVideoThumbnail(fileModel.filePath), null);
        }else{
            //非图片非视频 按附件处理
            JSONObject tempObject = new JSONObject();
            JSONArray array = new JSONArray();

            // Resulting JSON shape:
            // {"attachments":[{"extension":{"f_encrypt":false,"f_mediaId":path,"f_name":name,"f_size":bytes}}]},
            // with the local path placed in f_mediaId.
            JSONObject outObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("f_encrypt", false);
            jsonObject.put("f_mediaId", fileModel.filePath);
            jsonObject.put("f_name", fileModel.fileName);
            jsonObject.put("f_size", FileUtils4.getFileSize(new File(fileModel.filePath)));
            outObject.put("extension",jsonObject);

            array.add(outObject);
            tempObject.put("attachments",array);

            // getBytes() uses the platform default charset, which on Android is UTF-8.
            byte[] binaryData = tempObject.toString().getBytes();
            AIMMsgCustomContent aimMsgCustomContent = new AIMMsgCustomContent(
                    6000, binaryData, null, null, null);
            customMessageContent = new CustomContentImpl(aimMsgCustomContent);
            message = messageBuilder.buildMessage(customMessageContent);
        }

        // The picture and video builders return null for an empty path or a missing file; that
        // ends the share here.
        if(message == null){
            hideProgress();
            CustomToast.showToast(activity, activity.getResources().getString(R.string.system_error_send_fail));
            finish();
            return;
        }

        // The single message sent to every contact and captured by the creation callbacks below.
        Message fileMessage = message;

        for(int i = 0; i < contacts.size(); i ++){
            if(ObjectUtil.isNull(contacts.get(i).getConversation())){
                pendingConvCount ++;
            }
        }
        for(int i = 0; i < contacts.size(); i ++){
            if(ObjectUtil.isNull(contacts.get(i).getConversation())){
                final Callback<Conversation> callback = new Callback<Conversation>() {//会话回调实现
                    @Override
                    public void onProgress(Conversation data, int progress) {
                        updateProgress(data, progress);
                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        handleSuccess(conversation);
                    }

                    // When the last pending creation has reported, shows the reason or a generic
                    // error and closes the dialog.
                    @Override
                    public void onException(String code, String reason) {
                        convFailCount ++;
                        hideProgress();
                        if(convFailCount + convSuccessCount == pendingConvCount){
                            String s = TextUtils.isEmpty(reason) ? activity.getResources().getString(R.string.system_error_send_fail) : reason;
                            CustomToast.showToast(activity, s);
                            finish();
                        }
                    }

                    public void updateProgress(Conversation data, int progress) {

                    }

                    // Sends the file message into the new conversation; after the last pending
                    // creation, closes with an error toast if any creation failed.
                    public void handleSuccess(Conversation conversation) {//创建成功回调
                        convSuccessCount ++;
                        sendMessage(conversation, fileMessage, resultCallback);
                        if(convFailCount + convSuccessCount == pendingConvCount && convFailCount > 0){
                            CustomToast.showToast(activity, activity.getResources().getString(R.string.system_error_send_fail));
                            finish();
                        }
                    }
                };
                Map<String, String> extension = new HashMap<String, String>(1);
                String realmId = String.valueOf(SessionManager.getInstance().getRealmId());
                extension.put("tenantId", realmId);
                IMEngine.getIMService(ConversationService.class).createConversation(
                        ArtifactLocator.newCallback(
                                callback, Callback.class, activity), contacts.get(i).getStaff().getName(), contacts.get(i).getStaff().getAvatar(),
                        null, 1, 0L, extension, new long[]{contacts.get(i).getStaff().getAccountId()});
            }else{
                sendMessage(contacts.get(i).getConversation(), fileMessage, resultCallback);
            }
        }
    }


    /**
     * Runs after every contact succeeded: clears the shared contact selection and hides progress.
     * An outside share reopens home as a cold launch with a cleared task and then shows the
     * success page. An in-app share reopens home without the cold-launch flag and shows a toast.
     */
    private void navigateAfterShare() {
        SelectedContactHolder.getInstance().clearSelectedContacts();
        hideProgress();
        if(outsideShareIn){
            activity.finish();
            Router.getInstance().build("/common/home.html")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withBoolean("COLD_LAUNCH", true)
                    .navigation(activity);
            Router.getInstance().build("/share/share_success.html").navigation(activity);
            activity.overridePendingTransition(0, 0);
        }else{
            activity.finish();
            Router.getInstance().build("/common/home.html")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withBoolean("COLD_LAUNCH", false)
                    .navigation(activity);
            CustomToast.showToast(this, "分享成功");
        }
    }

    /**
     * Sends one message and folds its result into the shared counters. For the share message the
     * callback is resultCallback, so a non-empty remark triggers a follow-up text message sent
     * with a null callback, and that send does the counting. Example: two contacts with remark
     * "hi" — both share sends add nothing, the two remark successes raise successCount to 1 then
     * 2, which equals the contact count, so navigateAfterShare runs.
     */
    private void sendMessage(final Conversation conversation, final Message message, final ShareCallback callback) {
        message.sendTo(conversation, (SendNameAppender) null, new Callback<Message>() {
            public void onProgress(Message data, int progress) {
                this.updateProgress(data, progress);
            }

            public void updateProgress(Message data, int progress) {
            }

            public void onSuccess(Message data) {
                this.handleSuccess(data);
            }

            public void handleSuccess(Message data) {
                if(!ObjectUtil.isNull(callback)){
                    // The remark is read when the send succeeds, not when the button was pressed.
                    String remark = remarkEdit.getText().toString().trim();
                    if(!TextUtils.isEmpty(remark)){
                        callback.sendRemark(conversation, remark);
                    }else{
                        successCount ++;
                    }
                }else{
                    successCount ++;
                }
                // The completion check runs on every success; any earlier failure turns completion
                // into the failure path.
                if(successCount + failCount == contacts.size()){
                    if(failCount == 0){
                        navigateAfterShare();
                    }else{
                        resultCallback.onShareFailed(activity.getResources().getString(R.string.system_error_send_fail));
                    }
                }
            }

            // Each failure, including a failed remark, counts once; only the last outstanding
            // result hides progress and reports.
            public void onException(String code, String reason) {
                failCount ++;
                if(successCount + failCount == contacts.size()){
                    hideProgress();
                    resultCallback.onShareFailed(TextUtils.isEmpty(reason) ? activity.getResources().getString(R.string.system_error_send_fail) : reason);
                }
            }

        });
    }

    /**
     * Callback used for share messages; it sends the remark and ends the dialog on failure.
     */
    ShareCallback resultCallback = new ShareCallback(){

        @Override
        public void sendRemark(Conversation conversation , String remark) {
            MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
            Message message = messageBuilder.buildTextMessage(remark);
            sendMessage(conversation, message, null);
        }

        @Override
        public void onShareFailed(String reason) {
            hideProgress();
            CustomToast.showToast(activity, reason);
            finish();
        }

    };

    /**
     * Reuses the helper across calls and shows a cancelable progress dialog.
     */
    public void showProgress() {
        if(progressDialog == null){
            progressDialog = new ProgressDialogHelper();
        }
        ProgressDialogHelper.ProgressOption progressOption = new ProgressDialogHelper.ProgressOption();
        progressOption.cancelable = true;
        progressDialog.show(this, progressOption);
    }

    public void hideProgress(){
        progressDialog.dismiss();
    }

    /**
     * Every exit path goes through here, so the dialog always closes without a transition
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Reads only the image bounds without decoding pixels; returns null for a null file or an
     * exception, and BitmapFactory reports -1 for width and height when the file cannot be
     * decoded.
     */
    private Size2 getImageSize(File orignalImageFile){
        Size2 imageSize = null;

        if (orignalImageFile != null){
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
                BitmapFactory.decodeFile(orignalImageFile.getAbsolutePath(), options);
                imageSize = new Size2(options.outWidth, options.outHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imageSize;
    }

    /**
     * Returns null for an empty path or a missing file; otherwise reads orientation and size and
     * passes them to buildImageMessage.
     */
    private Message buildPictureMessage(String path, String originalPath, int type){

        Message imageMessage = null;
        if(!TextUtils.isEmpty(path)) {
            File imageFile = new File(path);
            if(!imageFile.exists()) {
                //图片本身不存在
                TraceLogger2.logError("im", "ChatMessageSender", "sendPicture:file is null");
            } else {
                int orientation = readExifOrientation(imageFile);
                Size2 imageSize = getImageSize(imageFile);
                imageMessage = buildImageMessage(imageFile, imageSize, path, originalPath, type, orientation);
            }
        }

        return imageMessage;
    }

    /**
     * Returns the EXIF Orientation tag, defaulting to 1 (normal) when the file is null, the tag is
     * absent or reading fails.
     */
    private int readExifOrientation(File f) {
        int orientation = 1;
        if (f != null){
            try {
                orientation = (new ExifInterface(f.getAbsolutePath())).getAttributeInt("Orientation", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * Builds an image message, choosing flags and an inline thumbnail from the file size, the
     * image dimensions and feature switches.
     */
    private Message buildImageMessage(File imageFile, Size2 imageSize, String path,
                                          String originalPath, int type, int orientation){

        Message imageMessage = null;

        if (imageFile != null && !TextUtils.isEmpty(path)) {
            Map<String, String> extension = null;
            long size = imageFile.length();

            // Super-long images use a different compression call and are excluded from the
            // original-image rule below.
            boolean isSuperLongImage = false;
            if (imageSize != null){
                isSuperLongImage = ImageUtils.isSuperLongImage(imageSize.getWidth(), imageSize.getHeight());
            }

            boolean isHugeImageto = false;
            ChatImageLoader.ImageSize sizeImage = new ChatImageLoader.ImageSize(imageSize.getWidth(),imageSize.getHeight());
            // The oversized check runs only when the huge-image feature switch is open.
            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_super_huge_image")){
                isHugeImageto = ImageUtils.isOversizedFileSize(size,sizeImage);
            }

            boolean isOriginalImage = false ;
            // With image attachments enabled, an image that is not super long counts as original
            // once its byte size reaches the configured limit.
            if (ImGrayFeatures.isImageWithAttachmentEnabled() && !isSuperLongImage){
                isOriginalImage = size >= ImGrayFeatures.getImageAttachmentLimitSize();
            }

            // The upload flag extension exists only for huge or original images; otherwise
            // extension stays null.
            if(isHugeImageto || isOriginalImage){
                extension = new ConcurrentHashMap<String, String>();
                extension.put("k_upload_super_huge_image","1");
            }

            byte[] attachmentData = null;
            // A thumbnail is made only for files of at least 1,048,576 bytes, with the thumbnail
            // switch open and when GifThumbnailHelper does not skip the path.
            if (size >= 1024 * 1024 && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_image_with_thumbnail") && !GifThumbnailHelper.shouldSkipThumbnail(path)){

                if (isSuperLongImage){
                    attachmentData = Compressor.getInstance().compressToBytes(path,120,0.8f,true,true);
                } else {
                    attachmentData = Compressor.getInstance().compressToBytesDefault(path,120,0.8f);
                }

                // A thumbnail of 10 × 1024 = 10,240 bytes or more is dropped, so the message is
                // built without inline data.
                if (attachmentData != null && attachmentData.length >= 10 * 1024){
                    attachmentData = null;
                }
            }

            // With a thumbnail, the overload that takes the bytes and an original flag of 1 is
            // used; otherwise the shorter overload is used.
            if(attachmentData != null){
                int oringinalFlag = 1;
                imageMessage = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(imageFile.getAbsolutePath(), (String)null,
                        ToastUtils5.getFileName(originalPath),size,type, orientation, oringinalFlag, attachmentData, extension, originalPath);
            }else{
                imageMessage = IMEngine.getIMService(MessageBuilder.class).buildImageMessage(imageFile.getAbsolutePath(),ToastUtils5.getFileName(originalPath),size,type, orientation, extension, originalPath);
            }
        }

        return imageMessage;
    }

    /**
     * Returns null for an empty path. Otherwise builds a video message named by VideoUtils with
     * format "mp4", then attaches send info whose push template id is 7 through appendAttributes.
     */
    private Message buildVideoMessage(String path, String mediaId, long size, long duration, int with, int height, String pictureLocalId,
                                      String pictureMediaId) {
        Message message;
        if (TextUtils.isEmpty(path)){
            message = null;
        } else {
            Message tmpMessage = IMEngine.getIMService(MessageBuilder.class).buildCommonVideoMessage(path, mediaId, size, VideoUtils.getEncodedFileName(path),
                    "mp4", duration, with, height, pictureLocalId, pictureMediaId, path);
            MessageSendInfo sendInfo = new MessageSendInfo();
            sendInfo.xpnInfo = new XPNInfo();
            sendInfo.xpnInfo.templateId = 7;
            message = IMEngine.getIMService(MessageBuilder.class).appendAttributes(tmpMessage, sendInfo);
        }
        return message;
    }


    /**
     * 获取视频的某一帧
     * @param path  local path
     * @return path of thumbNail picture
     */
    private String extractVideoThumbnail(String path){
        // Grabs a frame with getFrameAtTime() and saves it as a JPEG; returns an empty string when
        // reading or saving fails, and always releases the retriever.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        String videoThumbNailPath = "";
        try{
            media.setDataSource(path);
            Bitmap bmp = media.getFrameAtTime();
            if(bmp != null){
                videoThumbNailPath = saveBitmapToFile(bmp);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                media.release();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return videoThumbNailPath;
    }


    /**
     *  saveBitmapToFile
     * @return  path of thumbNail picture
     */
    private String saveBitmapToFile(Bitmap bmp){
        // Writes into "tempVideoPic" under external storage, creating the folder if absent; the
        // name is the current time in milliseconds plus ".jpg".
        File appDir = new File(Environment.getExternalStorageDirectory(), "tempVideoPic");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100; any open or write error returns an empty string instead of a
            // path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }

    /**
     * Hooks used by sendMessage: one sends the remark after a share message succeeds, the other
     * ends the share with a reason.
     */
    static interface ShareCallback {
        void sendRemark(Conversation conversation, String remark);

        void onShareFailed(String reason);
    }

    /**
     * Parts of a link share: the URL cut from the text, the title, and the text with that URL
     * removed.
     */
    static class LinkModel{
        String url, title, content;

        LinkModel(String url, String title, String content){
            this.url = url;
            this.title = title;
            this.content = content;
        }
    }

    /**
     * Parts of a file share: display name and local path, passed in that order to the constructor.
     */
    static class FileModel{
        String fileName, filePath;

        FileModel(String file, String path){
            fileName = file;
            filePath = path;
        }
    }
}
