/*
 * Receives a share request that another app sends in an Intent, lets the user confirm it, and
 * posts it into a chat conversation. The constructor reads the intent extras into fields according
 * to the media type: 0 and 1 are link-like, 2 is text and 3 is an image. shareToConversation then
 * asks ShareReverseInterface to check the calling app. The result callback either hands off to a
 * circle share, goes straight to the success step, or shows a confirm dialog for the type;
 * confirming may first download a remote image or thumbnail before a ChatMessageSender posts on a
 * queue thread, and any typed remark follows as a second text message. Results go back to the
 * calling app by launching its share activity with a response bundle. All state sits in instance
 * fields shared across these asynchronous callbacks, and appName and appMediaId are filled only
 * after the app check succeeds.
 */
package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circlebase.CircleInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.ActivityAction;
import com.alibaba.android.dingtalkim.base.model.AlipayRedPacketsMessageBodyDo;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.dingtalk.sharebase.idl.ShareAppModel;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.AdapterCallback;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.selrovel.protocol.util.IOUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArtifactLocator;
import unnamed.AppResources11;
import unnamed.ChatMessageSender;
import unnamed.ChatUtil;
import unnamed.DataListener2;
import unnamed.MediaIdUtils;
import unnamed.MessageUtils;
import unnamed.ShareDownloadManager;
import unnamed.ShareFileUtils;
import unnamed.ShareInfo2;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.VideoUtils;

public class ShareDelegate {
    /**
     * Log tag for Logcat; the remote trace logs use logPrefix instead.
     */
    public final static String TAG = ShareDelegate.class.getSimpleName();
    private final String logPrefix = "[ShareDelegate] ";
    /**
     * Fallback thumbnail used for link messages when there is no thumbnail URL or data, or when
     * downloading the thumbnail fails.
     */
    private final String defaultThumbUrl = "https://static.dingtalk.com/media/lALPBbCc1cHuh2xgYA_96_96.png";

    /**
     * Host screen used for dialogs, toasts, navigation and finish(); the constructor rejects null.
     */
    private Activity activity;
    /**
     * At most one progress dialog is tracked; showProgressDialog cancels the previous one before
     * creating another.
     */
    private DDProgressDialog progressDialog;
    //分享包名
    private String sharePackage;
    /**
     * Signature, package and id of the calling app, all read from the intent and passed unchanged
     * to the app check and to result reporting.
     */
    private String appSignature;
    private String appName;
    /**
     * Reported as app_id in every share_in statistics event and attached as share origin to each
     * message sent.
     */
    private String appId;
    /**
     * Filled from the app check result (mediaId_small) and used as the source icon of circle
     * shares and of sent messages.
     */
    private String appMediaId;

    /**
     * Stays -1 when the intent carries no media object; showShareDialog then only logs an unknown
     * type.
     */
    private int shareType = -1;
    private String url;
    private String content;
    private String title;
    private String imageUrl;
    private String imagePath;
    private byte[] imageData;
    private byte[] thumbData;
    private String thumbUrl;
    private String imageCacheKey;
    /**
     * True only for an old share SDK on a device below Lollipop; it makes success navigate into
     * the conversation page instead of showing the result dialog in place.
     */
    private boolean useV1Version = false;
    /**
     * True only for an old share SDK on Lollipop or later, launched as a new task with the feature
     * switch on; on a confirmed return it triggers a local broadcast asking the home task to move
     * back.
     */
    private boolean moveHomeTaskToBack = false;
    /**
     * Kept so the progress dialog's cancel listener can cancel a pending app check; reset to null
     * once a result arrives so a later cancel does not touch a finished callback.
     */
    private AdapterCallback<DataListener2> appCheckCallback;
    /**
     * Pending image or thumbnail download, which the progress dialog's cancel listener cancels in
     * the same way.
     */
    private AdapterCallback<DataListener2> downloadCallback;

    /**
     * Parses the share request once; every later step reads the fields set here, so a null intent
     * leaves all content fields null and shareType at -1.
     */
    public ShareDelegate(Activity activity, Intent intent) {

        this.activity = activity;

        if (activity == null) {
            throw new RuntimeException("activity can not null");
        }

        if (intent != null) {
            sharePackage = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME");
            appSignature = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_SIGNATURE");
            appId = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_ID");
            // A missing version extra reads as 0, so it counts as an old SDK in both version
            // checks below.
            int shareSDKVersion = intent.getIntExtra("android.intent.ding.EXTRA_MESSAGE_SDK_VERSION", 0);

            // The two flags need opposite API levels, so at most one of them is ever true; for
            // example, a version of 0 on API 19 gives useV1Version true and moveHomeTaskToBack
            // false.
            useV1Version = shareSDKVersion < 20160101 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            moveHomeTaskToBack = shareSDKVersion < 20160101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && intent.getBooleanExtra("im_intent_key_is_new_task", false) && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_share_new_task_move_to_back");
            TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " ShareSDKVersion ", String.valueOf(shareSDKVersion)));


            // Rebuilds the shared message from the whole extras bundle; a null result leaves only
            // the app identity fields set.
            DDMediaMessage ddMediaMessage = DDMediaMessage.Builder.fromBundle(intent.getExtras());

            if (ddMediaMessage != null) {

                DDMediaMessage.IMediaObject mediaObject = ddMediaMessage.mMediaObject;

                if (mediaObject != null) {
                    shareType = mediaObject.type();
                    TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " shareType ", String.valueOf(shareType)));
                    // Each case casts mMediaObject to the class matching type(); types outside 0
                    // to 3 are only logged, and the content fields stay null.
                    switch (shareType) {
                        case 0: // Alipay
                            DDZhiFuBaoMesseage zhiFuBaoMesseage = (DDZhiFuBaoMesseage) ddMediaMessage.mMediaObject;
                            url = zhiFuBaoMesseage.mUrl;
                            content = ddMediaMessage.mContent;
                            title = ddMediaMessage.mTitle;
                            thumbUrl = ddMediaMessage.mThumbUrl;
                            thumbData = ddMediaMessage.mThumbData;
                            break;
                        case 1: // web page
                            DDWebpageMessage pageMessage = (DDWebpageMessage) ddMediaMessage.mMediaObject;
                            url = pageMessage.mUrl;
                            content = ddMediaMessage.mContent;
                            title = ddMediaMessage.mTitle;
                            thumbUrl = ddMediaMessage.mThumbUrl;
                            // Only web-page thumbnails are trimmed, so stray whitespace around the
                            // URL does not break the remote download or URL conversion later.
                            if (thumbUrl != null) {
                                thumbUrl = thumbUrl.trim();
                            }
                            thumbData = ddMediaMessage.mThumbData;
                            break;
                        case 2: // text
                            DDTextMessage textMessage = (DDTextMessage) ddMediaMessage.mMediaObject;
                            content = textMessage.mText;
                            break;
                        case 3: // image
                            DDImageMessage imageMessage = (DDImageMessage) ddMediaMessage.mMediaObject;
                            imageUrl = imageMessage.mImageUrl;
                            imagePath = imageMessage.mImagePath;
                            thumbUrl = ddMediaMessage.mThumbUrl;
                            imageData = imageMessage.mImageData;
                            // Raw image bytes are cached only when there is neither an image URL
                            // nor a thumbnail URL; if a thumbnail URL exists, imageCacheKey stays
                            // null and the image dialog shows no preview from the bytes.
                            if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(thumbUrl) && imageData != null) {
                                // A timestamp suffix makes the key unique per request, so a second
                                // share does not reuse an earlier cached image.
                                imageCacheKey = TextHelper.concat("[share-delegate]-Image-Data", String.valueOf(ToastUtils5.currentTimeMillis()));
                                // Filling the cache runs on a queue thread so decoding the bytes
                                // does not block the constructor; the dialog later loads the image
                                // through the same key.
                                getQueueThread().start(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageMagician artifact = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                        artifact.fillImage2Cache(null, imageData, imageCacheKey);
                                    }
                                });
                            }
                            break;
                        default:
                            TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " shareInfo not valid"));
                            break;
                    }

                } else {
                    TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " iMediaObject is null"));
                }

            } else {
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " ddMediaMessage is null"));
            }
        }
    }

    /**
     * Entry point once the user has picked a target; a null conversation does nothing, and there
     * is no network check retry, only a toast.
     */
    public void shareToConversation(final Conversation conversation) {

        if (conversation == null) {
            return;
        }

        if (!ToastUtils5.isNetworkAvailable(activity)) {
            Log.e(TAG, "share to conversation failed, no network");
            ToastUtils5.showToast(AppResources11.StringIds.and_network_no_connection);
            return;
        }
        // The progress dialog stays up until the app check reports back; cancelling it cancels
        // appCheckCallback through the listener set in showProgressDialog.
        showProgressDialog(AppResources11.StringIds.loading);

        ShareModel shareModel = new ShareModel();
        shareModel.content = content;
        // The thumbnail URL is sent as the media id of the model being checked.
        shareModel.mediaId = thumbUrl;
        shareModel.title = title;
        shareModel.url = url;

        // The extra JSON tells the checker the target is a chat, for example
        // {"to":"chat","cid":"<conversation id>"}; if put fails, the partial object is still sent.
        JSONObject ext = new JSONObject();
        try {
            ext.put("to", "chat");
            ext.put("cid", conversation.conversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wraps the listener in an EventButler adapter bound to the activity; the wrapped form is
        // what the progress dialog can cancel.
        appCheckCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newAdapterCallback(createAppCheckCallback(conversation), DataListener2.class, activity);

        ShareReverseInterface.getInterfaceImpl().checkShareApp(appId, sharePackage, appSignature, shareType, shareModel, ext.toString(), appCheckCallback.asInterface());
    }

    /**
     * Builds the app-check listener for one conversation; only onDataReceived leads on to the
     * dialog or hand-off, and onException ends the flow with a share_fail toast.
     */
    private DataListener2<ShareAppModel> createAppCheckCallback(final Conversation conversation) {
        return new DataListener2<ShareAppModel>() {
            @Override
            public void onDataReceived(ShareAppModel shareAppModel) {
                handleShareAppModel(shareAppModel);
            }

            @Override
            public void onProgress(Object o, int p) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                // Cleared first so cancelling a later progress dialog no longer reaches this
                // finished callback.
                appCheckCallback = null;
                dismissProgressDialog();
                ToastUtils5.showToast(AppResources11.StringIds.share_fail);
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " share app check error: errCode ", errorCode, ",errMsg:", reason));
                Log.e(TAG, "check app auth error," + "the reason is: " + reason);
            }

            // Stores the checked app's name and icon before branching, because every branch below
            // shows or sends them.
            public void handleShareAppModel(ShareAppModel appModel) {
                appCheckCallback = null;
                dismissProgressDialog();
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " share app check suc"));

                // These two values appear in the "shared from" label of each dialog and in the
                // origin of each message sent later.
                appMediaId = appModel.mediaId_small;
                appName = appModel.name;
                // When the server says the client must send, the user confirms in a dialog and the
                // message is sent locally; otherwise only the success step runs.
                boolean shouldSendMsgByClient = appModel.isClientSend;

                // The conversation id -102 is routed to CircleInterface.share2Circle with link,
                // text, picture and source; the activity then finishes without any result sent
                // back to the calling app.
                if ("-102".equals(conversation.conversationId())) {
                    // 沟通圈
                    CircleInterface.ShareLinkParams.ShareLinkParamsBuilder builder = new CircleInterface.ShareLinkParams.ShareLinkParamsBuilder();
                    builder.setSharePicUrl(thumbUrl).setShareText(content).setShareTitle(title).setShareUrl(url);
                    builder.setSourceIcon(appMediaId).setSourceName(appName);
                    CircleInterface.getInterfaceImpl().share2Circle(activity, builder.build());
                    activity.finish();
                } else if ("-103".equals(conversation.conversationId())) {
                    ShareInfo2.Builder builder = new ShareInfo2.Builder();
                    builder.setSharePicUrl(thumbUrl).setShareText(content).setShareTitle(title).setShareUrl(url).setSourceIcon(appMediaId).setSourceName(appName);
                    ContactInterface.getInterfaceImpl().share2ConnectionCircle(activity, builder.build());
                    activity.finish();

                } else if (shouldSendMsgByClient) {
                    // Opens the confirm dialog that fits shareType; the actual send happens only
                    // when the user presses the positive button.
                    showShareDialog(conversation);
                } else {
                    // No local send on this path: the success prompt or navigation runs directly.
                    onShareSuccess(conversation);
                }
            }
        };
    }

    /**
     * Types 0 and 1 share one link layout; they differ only in what the positive button sends.
     */
    private void showShareDialog(final Conversation conversation) {
        switch (shareType) {
            case 0: // Alipay
            case 1: { // web page
                showLinkShareDialog(conversation);
                break;
            }
            case 2: { // text
                showTextShareDialog(conversation);
                break;
            }
            case 3: { // image
                showImageShareDialog(conversation);
                break;
            }
            default:
                Log.e(TAG, "unknown share type");
                String errorMsg = TextHelper.concat(logPrefix, "showDialog error, unknown shareType");
                TraceLogger2.logError("im", null, errorMsg);
                break;
        }
    }

    /**
     * Shows the shared text with a box for an optional remark; empty content hides the preview
     * while the dialog still shows.
     */
    private void showTextShareDialog(final Conversation conversation) {
        View contentView = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.dialog_external_share_text, null);
        final EditText wordsEditText = (EditText) contentView.findViewById(AppResources11.ViewIds.edt_share_say_words);
        TextView shareText = (TextView) contentView.findViewById(AppResources11.ViewIds.share_text);
        TextView fromApp = (TextView) contentView.findViewById(AppResources11.ViewIds.share_from);
        fromApp.setText(activity.getString(AppResources11.StringIds.share_from, appName));

        if (!TextUtils.isEmpty(content)) {
            shareText.setVisibility(View.VISIBLE);
            shareText.setText(content);
        } else {
            shareText.setVisibility(View.GONE);
        }
        // On confirm the shared text is sent first and the remark is sent afterwards as its own
        // message, only if the first send succeeds.
        showConfirmDialog(contentView, new AlertClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String subContent = wordsEditText.getText().toString();
                sendShareText(conversation, content, subContent);
            }
        });
    }

    /**
     * Shows an image preview and a remark box; the image is chosen from imageUrl, then imagePath,
     * then the cached bytes.
     */
    private void showImageShareDialog(final Conversation conversation) {
        View contentView = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.dialog_external_share_image, null);
        final ImageView shareImage = (ImageView) contentView.findViewById(AppResources11.ViewIds.share_image);
        // Posted so it runs after layout, when the measured width is known; it sets a 16:9 height,
        // for example width 1080 gives 9 * 1080 / 16 = 607 with integer division.
        shareImage.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareImage.getLayoutParams();
                int width = shareImage.getMeasuredWidth();
                layoutParams.height = 9 * width / 16;
                shareImage.setLayoutParams(layoutParams);
            }
        });
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        if (!TextUtils.isEmpty(imageUrl)) {
            imageMagician.setImageDrawable(shareImage, imageUrl, null);
        } else if (!TextUtils.isEmpty(imagePath)) {
            imageMagician.setImageDrawable(shareImage, imagePath, null);
        } else if (imageData != null && !TextUtils.isEmpty(imageCacheKey)) {
            // Loads the bytes cached by the constructor through their key rather than decoding
            // them again here.
            imageMagician.setImageDrawable(shareImage, imageCacheKey, null);
        } else {
            String errorMsg = TextHelper.concat(logPrefix, " share image, no url or path or data");
            Log.e(TAG, errorMsg);
            TraceLogger2.logError("im", null, errorMsg);
        }
        final EditText wordsEditText = (EditText) contentView.findViewById(AppResources11.ViewIds.edt_share_say_words);
        TextView fromApp = (TextView) contentView.findViewById(AppResources11.ViewIds.share_from);
        fromApp.setText(activity.getString(AppResources11.StringIds.share_from, appName));
        showConfirmDialog(contentView, new AlertClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String subContent = wordsEditText.getText().toString();
                downloadImageThenSend(conversation, subContent);
            }
        });
    }

    /**
     * Makes sure a remote imageUrl becomes a local file before sending; the content argument here
     * is the user's remark, not the shared content field.
     */
    private void downloadImageThenSend(final Conversation conversation, final String content) {
        // Only a non-empty, non-local URL that MediaIdUtils cannot convert is downloaded;
        // otherwise the send goes ahead with the current fields.
        if (isDownloadableUrl(imageUrl)) {
            showProgressDialog(AppResources11.StringIds.loading);
            EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
            // The download result replaces imageUrl with the local path, so sendShareImage then
            // takes its local-file branch.
            downloadCallback = eventButler.newAdapterCallback(new DataListener2<String>() {
                @Override
                public void onDataReceived(String data) {
                    handleLocalPath(data);
                }

                @Override
                public void onProgress(Object o, int p) {

                }

                @Override
                public void onException(String errorCode, String reason) {
                    // A failed download shows an error toast and sends nothing.
                    ToastUtils5.showErrorToast(errorCode, reason);
                    dismissProgressDialog();
                }

                public void handleLocalPath(String path) {
                    // An empty path is ignored, so neither a send nor a dialog dismissal happens
                    // in that case.
                    if (!TextUtils.isEmpty(path)) {
                        dismissProgressDialog();
                        imageUrl = path;
                        sendShareImage(conversation, content);
                    }
                }
            }, DataListener2.class, activity);

            // The wrapped interface is passed so cancelling the progress dialog cancels this
            // download.
            ShareDownloadManager.getInstance().downloadImage(activity, imageUrl, downloadCallback.asInterface());
        } else {
            sendShareImage(conversation, content);
        }
    }

    /**
     * Examples: an empty string gives false, a local file path gives false, and a URL that
     * MediaIdUtils can convert gives false because it is handled without downloading.
     */
    private boolean isDownloadableUrl(String url) {
        return !TextUtils.isEmpty(url)
                && !VideoUtils.isLocalFile(url)
                && !MediaIdUtils.isConvertibleUrl(url);
    }

    /**
     * Builds the link preview: title, description (content, or the URL when content is empty), the
     * source app name, and a thumbnail.
     */
    private void showLinkShareDialog(final Conversation conversation) {
        View contentView = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.dialog_external_share_link, null);
        TextView titleTV = (TextView) contentView.findViewById(AppResources11.ViewIds.share_title);
        titleTV.setText(title);
        final ImageView sharePicImageView = (ImageView) contentView.findViewById(AppResources11.ViewIds.share_link_default_icon);
        TextView contentTV = (TextView) contentView.findViewById(AppResources11.ViewIds.share_link_text_description);
        TextView fromApp = (TextView) contentView.findViewById(AppResources11.ViewIds.share_from);
        fromApp.setText(activity.getString(AppResources11.StringIds.share_from, appName));
        final EditText wordsEditText = (EditText) contentView.findViewById(AppResources11.ViewIds.edt_share_say_words);
        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
        } else if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
            contentTV.setText(url);
        }
        sharePicImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageMagician imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // Thumbnail order: the converted thumbnail URL, then the decoded thumbData, then for type
        // 0 only the built-in icon; type 1 with none of these shows no picture.
        String convertedThumbUrl = MediaIdUtils.toHttpUrl(thumbUrl);
        if (!TextUtils.isEmpty(convertedThumbUrl)) {
            imageLoader.setImageBackground(sharePicImageView, convertedThumbUrl, null);
        } else {
            if (thumbData != null && thumbData.length > 0) {
                // decodeByteArray returns null for bytes it cannot decode, which is why the null
                // check follows.
                Bitmap bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
                if (bitmap != null) {
                    Drawable bitmapDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                    // setBackground exists only from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sharePicImageView.setBackground(bitmapDrawable);
                    } else {
                        sharePicImageView.setBackgroundDrawable(bitmapDrawable);
                    }
                } else if (shareType == 0) { // 支付宝分享，图片data异常，使用支付宝默认图片
                    // Matching the comment above, type 0 with undecodable data falls back to the
                    // built-in icon.
                    sharePicImageView.setBackgroundResource(AppResources11.DrawableIds.alipay_icon);
                }
            } else if (shareType == 0) { // 支付宝分享，没有data, 使用支付宝默认图片
                sharePicImageView.setBackgroundResource(AppResources11.DrawableIds.alipay_icon);
            }
        }
        // The confirm action depends on the type: type 1 sends a web link (downloading the
        // thumbnail first when needed), and type 0 sends the red-packet body.
        showConfirmDialog(contentView, new AlertClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String subContent = wordsEditText.getText().toString();
                if (shareType == 1) {
                    downloadThumbThenSend(conversation, subContent);
                } else if (shareType == 0) {
                    sendAlipayRedPacket(conversation, subContent);
                }
            }
        });
    }

    /**
     * Turns a remote thumbnail into a local file before the link is sent; content here is the
     * user's remark.
     */
    private void downloadThumbThenSend(final Conversation conversation, final String content) {
        // Links whose URL MessageUtils marks as menu-disabled skip the download and send with the
        // thumbnail URL as it is.
        if (isDownloadableUrl(thumbUrl) && !MessageUtils.isMsgMenuDisabled(url)) {
            showProgressDialog(AppResources11.StringIds.loading);
            EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
            downloadCallback = eventButler.newAdapterCallback(new DataListener2<String>() {
                @Override
                public void onDataReceived(String data) {
                    handleLocalPath(data);
                }

                @Override
                public void onProgress(Object o, int p) {

                }

                // A failed thumbnail download does not stop the share: the default thumbnail is
                // used and the link is still sent.
                @Override
                public void onException(String errorCode, String reason) {
                    TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, "download share picUrl errCode:", errorCode, ",errMsg", reason));
                    dismissProgressDialog();
                    thumbUrl = defaultThumbUrl;
                    sendShareLink(conversation, content);
                }

                // On success the local path replaces thumbUrl, so the link message carries the
                // downloaded file.
                public void handleLocalPath(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        dismissProgressDialog();
                        thumbUrl = path;
                        sendShareLink(conversation, content);
                    }
                }
            }, DataListener2.class, activity);

            ShareDownloadManager.getInstance().downloadImage(activity, thumbUrl, downloadCallback.asInterface());
        } else {
            sendShareLink(conversation, content);
        }
    }

    /**
     * Shared confirm dialog for all share types: Cancel only closes it, and the positive button
     * forwards to the given listener.
     */
    private void showConfirmDialog(View contentView, final AlertClickListener onAlertDialogClickListener) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        if (contentView != null) {
            builder.setView(contentView);
        }
        builder.setNegativeButton(activity.getString(AppResources11.StringIds.cancel), null);
        builder.setPositiveButton(activity.getString(AppResources11.StringIds.share_link_dialog_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onAlertDialogClickListener != null) {
                    onAlertDialogClickListener.onClick(dialog, which);
                }
            }
        });
        // Not cancelable, so the back key and outside taps do not close the dialog; the user must
        // choose a button.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(activity.getResources().getColor(AppResources11.ColorIds.uidic_global_color_8_7));
            }
        });
        builder.show();
    }

    /**
     * Sends the shared text as the main message with the share origin attached; success runs
     * onShareSuccess and then sends the remark, if any.
     */
    private void sendShareText(final Conversation conversation, final String shareText, final String extraText) {
        // Statistics: one share_in event per confirmed share, tagged with the app id and the
        // message type.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("type", "text");
        ArtifactLocator.getStatistics().ctrlClicked("share_in", params);
        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setShareOrigin(appId, appName, appMediaId);
        messageSender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                onShareSuccess(conversation);
                // The remark is sent only after the main message is confirmed sent, so it appears
                // after the shared item and never alone.
                if (conversation != null && !TextUtils.isEmpty(extraText)) {
                    sendExtraText(conversation, extraText);
                }
            }

            @Override
            public void onProgress3(Message message, int i) {

            }

            @Override
            public void onFailed(Message message, String exceipitonCode, String reason) {
                ToastUtils5.showToast(AppResources11.StringIds.share_fail);
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " sendShareSDKTextMessage fail:exception:", exceipitonCode, ",reason:", reason));
            }
        });
        // Sending runs off the UI thread at immediate priority; the listener callbacks report the
        // outcome.
        Thread thread = getQueueThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                messageSender.sendTextPlain(shareText, null);
            }
        });
    }

    /**
     * Sends the image with the same success, remark and statistics handling as text; extraText is
     * the user's remark.
     */
    private void sendShareImage(final Conversation conversation, final String extraText) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("type", "image");
        ArtifactLocator.getStatistics().ctrlClicked("share_in", params);
        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setShareOrigin(appId, appName, appMediaId);
        messageSender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                onShareSuccess(conversation);
                if (conversation != null && !TextUtils.isEmpty(extraText)) {
                    sendExtraText(conversation, extraText);
                }
            }

            @Override
            public void onProgress3(Message message, int i) {

            }

            @Override
            public void onFailed(Message message, String exceipitonCode, String reason) {
                ToastUtils5.showToast(AppResources11.StringIds.share_fail);
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " sendShareSDKImageMessage fail:exception:", exceipitonCode, ",reason:", reason));
            }
        });
        Thread thread = getQueueThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                // Branch order: a local-file imageUrl is sent as is, then imagePath, then
                // imageData written to a new file; a remote imageUrl is sent by URL.
                if (TextUtils.isEmpty(imageUrl) || VideoUtils.isLocalFile(imageUrl)) {
                    // A local imageUrl, for example the path set after a download, takes priority
                    // over imagePath.
                    if (VideoUtils.isLocalFile(imageUrl) || !TextUtils.isEmpty(imagePath)) {
                        if (VideoUtils.isLocalFile(imageUrl)) {
                            messageSender.sendPictureWithOrigin(imageUrl, null, 1);
                        } else {
                            messageSender.sendPictureWithOrigin(imagePath, null, 1);
                        }
                    } else if (imageData != null) {
                        // Raw bytes are written to a unique .jpg path named with the current time,
                        // because the sender takes a file path, not a byte array.
                        String localPath = ShareFileUtils.buildUniqueSharePath(TextHelper.concat("image_share_", String.valueOf(ToastUtils5.currentTimeMillis())), ".jpg");
                        // An empty path means no file can be written, so the share is only logged
                        // and nothing is sent.
                        if (TextUtils.isEmpty(localPath)) {
                            String errorMsg = TextHelper.concat(logPrefix, "image share data generate share path empty");
                            TraceLogger2.logError("im", null, errorMsg);
                        } else {
                            BufferedOutputStream outputStream = null;
                            try {
                                outputStream = new BufferedOutputStream(new FileOutputStream(localPath));
                                outputStream.write(imageData);
                                outputStream.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On write failure localPath is cleared so the partly written file
                                // is not sent.
                                localPath = null;
                                String errorMsg = TextHelper.concat(logPrefix, "image share data write to file error:", e.toString());
                                TraceLogger2.logError("im", null, errorMsg);
                            } finally {
                                // Closing in finally releases the stream on both the success and
                                // failure paths.
                                IOUtils.closeQuietly(outputStream);
                            }
                            if (localPath != null) {
                                messageSender.sendPictureWithOrigin(localPath, null, 1);
                            }
                        }
                    } else {
                        String errorMsg = TextHelper.concat(logPrefix, "image share ,no url or path or data,failed");
                        TraceLogger2.logError("im", null, errorMsg);
                    }

                } else {
                    // Reached for a remote URL that was not downloaded, for example one that
                    // MediaIdUtils can convert.
                    messageSender.sendImageByUrl(imageUrl);
                }
            }
        });
    }

    /**
     * Sends the user's remark as a plain text message with the same origin; no listener is set, so
     * its own success or failure is not reported.
     */
    private void sendExtraText(Conversation conversation, final String extraText) {
        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setShareOrigin(appId, appName, appMediaId);
        Thread thread = getQueueThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                messageSender.sendTextPlain(extraText, null);
            }
        });
    }

    /**
     * Sends a web-page link; the feature switch and MessageUtils decide between plain link
     * messages and the non-menu variants.
     */
    private void sendShareLink(final Conversation conversation, final String extraText) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("type", "link");
        ArtifactLocator.getStatistics().ctrlClicked("share_in", params);
        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setShareOrigin(appId, appName, appMediaId);
        messageSender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                onShareSuccess(conversation);
                if (conversation != null && !TextUtils.isEmpty(extraText)) {
                    sendExtraText(conversation, extraText);
                }
            }

            @Override
            public void onProgress3(Message message, int i) {

            }

            @Override
            public void onFailed(Message message, String exceipitonCode, String reason) {
                ToastUtils5.showToast(AppResources11.StringIds.share_fail);
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " sendLinkMessage fail:exception:", exceipitonCode, ",reason:", reason));
            }
        });
        Thread thread = getQueueThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                // The switch defaults to on; when it is off, every link goes out as a normal link
                // message.
                if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_no_menu_link_msg", true)) {
                    // Non-menu variants keep the same thumbnail order as sendLinkWithThumb: URL,
                    // then raw bytes, then the default thumbnail.
                    if (MessageUtils.isMsgMenuDisabled(url)) {
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            messageSender.sendLinkedNonMenuMessage(url, title, content, thumbUrl, false);
                        } else if (thumbData != null) {
                            messageSender.sendNonMenuLinkWithThumb(url, title, content, thumbData, false);
                        } else {
                            messageSender.sendLinkedNonMenuMessage(url, title, content, defaultThumbUrl, false);
                        }
                    } else {
                        sendLinkWithThumb(messageSender);
                    }
                } else {
                    sendLinkWithThumb(messageSender);
                }
            }
        });
    }

    /**
     * Thumbnail order: thumbUrl (remote or a downloaded local path), then thumbData bytes, then
     * the default thumbnail, so a link is never sent without one.
     */
    private void sendLinkWithThumb(ChatMessageSender messageSender) {
        if (!TextUtils.isEmpty(thumbUrl)) {
            messageSender.sendLinkMessage(url, title, content, thumbUrl, false);
        } else if (thumbData != null) {
            messageSender.sendLinkMessageWithThumb(url, title, content, thumbData, false);
        } else {
            messageSender.sendLinkMessage(url, title, content, defaultThumbUrl, false);
        }
    }

    /**
     * Sends a type 0 share as a third-party message body rather than a link message; success and
     * remark handling match the other senders.
     */
    private void sendAlipayRedPacket(final Conversation conversation, final String extralText) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("type", "alipayRedPocket");
        ArtifactLocator.getStatistics().ctrlClicked("share_in", params);
        final ChatMessageSender messageSender = new ChatMessageSender(conversation);
        messageSender.setShareOrigin(appId, appName, appMediaId);
        messageSender.setListener(new ChatMessageSender.SendListener() {
            @Override
            public void onSent(Message message) {
                onShareSuccess(conversation);
                if (conversation != null && !TextUtils.isEmpty(extralText)) {
                    sendExtraText(conversation, extralText);
                }
            }

            @Override
            public void onProgress3(Message message, int i) {

            }

            @Override
            public void onFailed(Message message, String exceipitonCode, String reason) {
                ToastUtils5.showToast(AppResources11.StringIds.share_fail);
                TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, " sendZFBMessage fail:exception:", exceipitonCode, ",reason:", reason));
            }
        });
        Thread thread = getQueueThread();
        thread.setPriority(Priority.IMMEDIATE);
        thread.start(new Runnable() {
            @Override
            public void run() {
                // The body maps the shared URL to action, title to title and content to
                // description.
                AlipayRedPacketsMessageBodyDo zfbDo = new AlipayRedPacketsMessageBodyDo();
                zfbDo.action = url;
                zfbDo.title = title;
                zfbDo.description = content;
                messageSender.sendThirdPartyDo(zfbDo);
            }
        });
    }

    /**
     * Reports a result code to the calling app by launching its share activity with a response
     * bundle.
     */
    private static void sendShareResult(Activity activity, String packageName, int errCode, String errStr) {
        Bundle bundle = buildResultBundle(errCode, errStr, packageName);
        launchDDShareActivity(activity, packageName, bundle);
    }

    /**
     * Package-level entry so the nested success callback can trigger the same broadcast.
     */
    static void moveHomeTaskToBack(Activity activity) {
        sendMoveHomeTaskToBackBroadcast(activity);
    }

    /**
     * Called when the user backs out of sharing; reports error code -2 with "user cancel" to the
     * calling app.
     */
    public void onUserCancel() {
        TraceLogger2.logError("im", null, TextHelper.concat(logPrefix, "userCancel"));
        int errCode = -2;//error_cancel
        String errStr = "user cancel";
        sendShareResult(activity, sharePackage, errCode, errStr);
        // Only old-SDK requests running as a new task on Lollipop or later also ask the home task
        // to move back.
        if (moveHomeTaskToBack) {
            sendMoveHomeTaskToBackBroadcast(activity);
        }
    }

    /**
     * Success step after a send, or directly when the app check does not require client sending;
     * the result prompt is shown in one of two ways depending on useV1Version.
     */
    private void onShareSuccess(Conversation conversation) {
        // V1 path: opens the conversation page and passes the callback in the navigation bundle,
        // then finishes this activity.
        if (this.useV1Version) {
            Bundle bundle = new Bundle();
            ShareSDKSendSuccessCallback callback = new ShareSDKSendSuccessCallback(useV1Version, moveHomeTaskToBack);
            callback.sharePackage = this.sharePackage;
            callback.shareAppName = this.appName;
            // putSerializable needs a Serializable value, so the callback carries its state as
            // fields rather than references to this delegate.
            bundle.putSerializable("attach_window_action", callback);
            IMInterface.getInterfaceImpl()
                    .navToConversationPage(activity, conversation.conversationId(), bundle, true);
            activity.finish();
        } else {
            // Current path: the success prompt is shown directly over the current activity.
            ShareSDKSendSuccessCallback callback = new ShareSDKSendSuccessCallback(useV1Version, moveHomeTaskToBack);
            callback.sharePackage = this.sharePackage;
            callback.shareAppName = this.appName;
            callback.doAction(activity);
        }
    }

    /**
     * Builds the bundle the calling app receives: the package name first, then the response fields
     * written into the same bundle.
     */
    private static Bundle buildResultBundle(int errCode, String errStr, String sharePackage) {
        SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
        resp.mErrCode = errCode;
        resp.mErrStr = errStr;
        Bundle bundle = new Bundle();
        bundle.putString("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", sharePackage);
        // toBundle adds the error code and message next to the package name already in the bundle.
        resp.toBundle(bundle);
        return bundle;
    }

    /**
     * Every send asks ChatUtil for its sender thread, and each caller sets the priority before
     * starting its task.
     */
    private Thread getQueueThread() {
        return ChatUtil.createChatMsgSenderThread();
    }

    /**
     * Sent only through the local broadcast manager, so only receivers in this app's process hear
     * the action; a null activity sends nothing.
     */
    private static void sendMoveHomeTaskToBackBroadcast(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent("im_action_move_task_to_back");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * Success prompt with two choices: go back to the calling app (item 0) or stay (item 1); it
     * keeps only plain fields so it can travel inside a bundle.
     */
    public static class ShareSDKSendSuccessCallback implements ActivityAction {
        /**
         * Fixed serial id so a serialized instance still reads back as the same class.
         */
        private static final long serialVersionUID = -8734783579213834929L;

        // for share
        public String sharePackage;
        /**
         * Set by onShareSuccess after construction; they name the package that receives the result
         * and the app shown in the first item.
         */
        public String shareAppName;
        //Compatible
        private boolean mUseV1Version;
        private boolean mMoveHomeTaskToBack;

        /**
         * The flags are fixed at construction and pick the behavior of each item in doAction.
         */
        public ShareSDKSendSuccessCallback(boolean useV1Version, boolean moveHomeTaskToBack) {
            this.mUseV1Version = useV1Version;
            this.mMoveHomeTaskToBack = moveHomeTaskToBack;
        }

        /**
         * Does nothing for a null activity; the dialog is not cancelable, so the user must pick
         * one of the two items.
         */
        @Override
        public void doAction(final Activity activity) {
            if (activity != null) {
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                View contentView = LayoutInflater.from(activity).inflate(AppResources11.LayoutIds.im_dialog_share_success_title_layout, null);
                builder.setCustomTitle(contentView);
                // Item 0 is the return-to-app text with the app name filled in, and item 1 is the
                // stay text; the index order matters to the switch below.
                String[] title = {
                        activity.getString(AppResources11.StringIds.and_back_third_app, shareAppName),
                        activity.getString(AppResources11.StringIds.and_stay_ding)
                };
                builder.setItems(title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // V1: item 0 reports success, sends the task to the back and finishes;
                        // item 1 just closes the list and keeps the current screen open.
                        if (mUseV1Version) {
                            switch (which) {
                                // Errors from moveTaskToBack are caught so finish() still runs.
                                case 0:
                                    sendShareResult(activity, sharePackage, 0, "share success");
                                    try {
                                        activity.moveTaskToBack(true);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    activity.finish();
                                    break;
                                // Choosing to stay does nothing further on the V1 path.
                                case 1:
                                default:
                                    break;
                            }
                        } else {
                            // Current path: item 0 reports success, optionally broadcasts, then
                            // moves the task back; item 1 goes to the home screen; in both cases
                            // the activity finishes afterwards.
                            switch (which) {
                                case 0:
                                    sendShareResult(activity, sharePackage, 0, "share success");
                                    if (mMoveHomeTaskToBack) {
                                        ShareDelegate.moveHomeTaskToBack(activity);
                                    }
                                    try {
                                        activity.moveTaskToBack(true);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    nav2HomeActivity(activity);
                                    break;
                                default:
                                    break;
                            }
                            // Finishing here covers both choices, so the share screen never stays
                            // on top after the prompt.
                            activity.finish();
                        }
                    }
                });
                builder.setCancelable(false).show();
            }
        }

        /**
         * Opens the home page route through the navigator, adding flags to the built intent before
         * it starts.
         */
        private void nav2HomeActivity(Activity activity) {
            ArtifactLocator.getNavigator(activity).to("https://qr.dingtalk.com/ding/home.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent origin) {
                    // NEW_TASK permits starting from a context outside an existing task, and
                    // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and removes the
                    // screens above it.
                    origin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return origin;
                }
            });
        }
    }

    /**
     * Shows a cancelable loading dialog whose cancel also cancels any pending app check or
     * download.
     */
    private void showProgressDialog(final int descriptionId) {
        // Canceling rather than dismissing the old dialog fires its cancel listener, so starting a
        // new dialog also cancels callbacks still pending from the previous one.
        cancelProgressDialog();
        progressDialog = new DDProgressDialog(activity);
        progressDialog.setMessage(activity.getString(descriptionId));
        progressDialog.setCancelable(true);
        // This listener runs on cancel only; dismissProgressDialog closes the dialog without
        // cancelling the callbacks.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (appCheckCallback != null) {
                    appCheckCallback.cancel();
                    appCheckCallback = null;
                }
                if (downloadCallback != null) {
                    downloadCallback.cancel();
                    downloadCallback = null;
                }
            }
        });
        progressDialog.show();
    }

    /**
     * Cancels a showing dialog, which runs its cancel listener; a missing or hidden dialog is left
     * alone.
     */
    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Used once a result has arrived, so the callbacks are left as they are.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing when the package is not installed, and start failures are only printed, so the
     * result is silently lost in those cases.
     */
    private static void launchDDShareActivity(Activity activity, String packageName, Bundle bundle) {
        if (isPackageInstalled(activity, packageName)) {
            Intent intent = new Intent();
            // The target class name is built from the package name plus the fixed suffix
            // ".ddshare.DDShareActivity".
            intent.setComponent(new ComponentName(packageName, packageName + ".ddshare.DDShareActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstall;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * Positive-button action passed to showConfirmDialog, letting each dialog body supply its own
     * send step.
     */
    public interface AlertClickListener {
        void onClick(DialogInterface dialog, int which);
    }
}
