/*
 * Turns a long press on a chat message into a system drag-and-drop, and sends content dropped into
 * the chat. startDrag stores the target and posts a message delayed by 1000 ms. Unless finger up,
 * cancel, detach or a drop removes that message first, the main-thread handler builds the payload
 * from the message type. Text is dragged at once. Images and videos are downloaded first and
 * dragged from the download callback, while space files only trigger a download. lockDrag and
 * unlockDrag bracket each wait. onDrop sends dropped text, images or files through the view's
 * sender, and skips drags this presenter started.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.Map;

public class ChatDragPresenter implements AttachmentHost.DragListener {

    private static final String TAG = "ChatDragPresenter";

    /**
     * Target view and message of the current press, set by startDrag. They are cleared on finger
     * up or cancel and once a drag starts, so later download callbacks may see null.
     */
    private View dragView;
    private com.alibaba.wukong.im.Message dragMessage;
    /**
     * True between lockDrag and unlockDrag while a download-backed drag is pending; handleTouch
     * checks it to release that state on finger up.
     */
    private boolean dragging;
    /**
     * Identity token passed as the drag's local state; shouldIgnoreDrag matches it by reference to
     * recognise drops of this presenter's own drags.
     */
    private Object dragToken = new Object();
    /**
     * Main-looper handler whose message 0 is the delayed long-press trigger; each
     * removeMessages(0) cancels a drag that has not started yet.
     */
    private Handler dragHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Any Throwable while building or starting the drag is only logged, so a failed
                // drag cannot crash the main looper.
                try {
                    boolean ret = startDragMessage();

                    // True means a drag or its download began; for images and videos the system
                    // drag itself starts later in the download callback.
                    if (ret) {
                        ChatDragPresenter.this.view.onDragStarted();
                    }
                } catch (Throwable e) {
                    ImLogger.logWithTag(TAG, ChatTextUtils.concat("startDrag0 failed, error=" + e));
                }
            }
        }
    };
    private AttachmentHost.AttachmentListener view;

    public ChatDragPresenter(@NonNull AttachmentHost.AttachmentListener view) {
        this.view = view;
        // Binds both ways: the listener is kept for callbacks and receives this object as its
        // presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void detach() {
        // Clears every pending message and callback so no delayed drag fires after detach.
        dragHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startDrag(View targetView, com.alibaba.wukong.im.Message message) {
        if (targetView != null && message != null && IMInterface.getInterfaceImpl().isMessageDragEnabled()) {
            this.dragView = targetView;
            this.dragMessage = message;
            // The drag starts only if the press lasts 1000 ms; finger up, cancel, detach or a drop
            // that removes message 0 earlier cancels it.
            dragHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onDrop(DragEvent event, int origin) {
        if (!IMInterface.getInterfaceImpl().isMessageDragEnabled()) {
            return;
        }

        ImLogger.logWithTag(TAG, "ChatDragPresenter handleDrop");

        // A drop cancels any long press still waiting to start a drag.
        dragHandler.removeMessages(0);

        // Dropping a drag this presenter started back onto the chat is ignored.
        if (shouldIgnoreDrag(event)) {
            return;
        }
        if (event == null || event.getClipData() == null) {
            ImLogger.logWithTag(TAG, "ChatDragPresenter handleDrop, but event or ClipData is null");
            return;
        }
        ClipData clipData = event.getClipData();
        if (clipData == null) {
            ImLogger.logWithTag(TAG, "ChatDragPresenter handleDrop, but clipData is null");
            return;
        }
        if (!view.isSendEnabled()) {
            ImLogger.logWithTag(TAG, "ChatDragPresenter handleDrop, but is not send enabled");
            return;
        }

        int itemCount = clipData.getItemCount();
        ClipDescription desc = clipData.getDescription();
        // Items are handled in order. The first item with text is dispatched and returns, so later
        // items are skipped, while file items before it were already sent.
        for (int i = 0; i < itemCount; i++) {
            ClipData.Item item = clipData.getItemAt(i);
            if (item == null) {
                continue;
            }

            CharSequence charSequence = item.getText();
            // 优先处理文本
            if (!TextUtils.isEmpty(charSequence)) {
                handleDropText(charSequence, origin);
                return;
            }

            Uri uri = item.getUri();
            // Only URIs that UriUtils resolves to a local path can be sent; an empty path is
            // rejected later by isMissingFile.
            String uriPath = UriUtils.getFilePathFromUri(uri);
            String mime = null;
            // The MIME type comes from the clip description at the same index when one exists,
            // otherwise from the path's extension.
            if (desc != null && i < desc.getMimeTypeCount()) {
                mime = desc.getMimeType(i);
            }
            if (TextUtils.isEmpty(mime) && !TextUtils.isEmpty(uriPath)) {
                // 通过文件后缀名获取mime
                String ext = UriUtils.getFileExtension(uriPath);
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                mime = myMime.getMimeTypeFromExtension(ext);
            }
            if (!TextUtils.isEmpty(mime) && ClipDescription.compareMimeTypes(mime, "image/*")) {
                handleDropImageFile(uriPath);
            } else {
                handleDropFile(uriPath);
            }
        }
    }

    @Override
    public boolean shouldIgnoreDrag(DragEvent event) {
        // Reference comparison with dragToken; drags from other views or apps carry another local
        // state or null and are handled normally.
        boolean isDropFromSelf = false;
        if (event != null && event.getLocalState() == dragToken) {
            ImLogger.logWithTag(TAG, "ChatDragPresenter handleDrop, but drop from self");
            isDropFromSelf = true;
        }
        return isDropFromSelf;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        // Only finger up and cancel matter: they end the long press, forget the target and release
        // the pending state if a download was under way.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragView = null;
                dragMessage = null;
                dragHandler.removeMessages(0);
                if (dragging) {
                    unlockDrag();
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean startDragText(String text) {
        boolean ret = false;
        if (dragView != null && !TextUtils.isEmpty(text)) {
            try {
                ClipData clipData = ClipData.newPlainText(null, text);
                View.DragShadowBuilder db = new View.DragShadowBuilder(dragView);
                startDragAndDrop(clipData, db);
                ret = true;
            } catch (Exception e) {
                ImLogger.logWithTag(TAG, ChatTextUtils.concat("handleDragText error=", e.getMessage()));
            }
        }
        return ret;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean startDragImage(String imageUrl) {
        boolean ret = false;
        if (dragView != null && !TextUtils.isEmpty(imageUrl)) {
            // Image drags have two phases: the URL is downloaded first, and onImageDownloaded
            // starts the drag with a file URI to the result.
            Context context = DingtalkBase.getInstance().getApplication();
            DataListener2 listener = new DataListener2() {
                @Override
                public void onDataReceived(Object data) {
                    onImageDownloaded((String) data);
                }

                @Override
                public void onProgress(Object percent, int status) {

                }

                @Override
                public void onException(String errorCode, String reason) {
                    // Callbacks act only while view.isReady() holds; otherwise the result is
                    // dropped and dragging is left for handleTouch to clear.
                    if (view.isReady()) {
                        unlockDrag();
                        ImLogger.logWithTag(TAG, ChatTextUtils.concat("ChatDragPresenter downloadImage failed, code=", errorCode, ", reason=", reason));
                    }
                }

                public void onImageDownloaded(String uriPath) {
                    if (view.isReady()) {
                        // Unlocks before dragging; if the finger was lifted meanwhile, dragView is
                        // null and startDragAndDrop skips the drag.
                        unlockDrag();
                        try {
                            String[] mine = new String[]{"image/*"};
                            Uri uri = Uri.fromFile(new File(uriPath));
                            ClipData.Item item = new ClipData.Item(uri);
                            ClipData clipData = new ClipData(new ClipDescription(null, mine), item);
                            View.DragShadowBuilder db = new View.DragShadowBuilder(dragView);
                            startDragAndDrop(clipData, db);
                        } catch (Exception e) {
                            ImLogger.logWithTag(TAG, ChatTextUtils.concat("handleDragImage error=", e.getMessage()));
                        }
                    }
                }
            };
            ShareDownloadManager.getInstance().downloadImage(context, imageUrl, listener);
            lockDrag();
            ret = true;
        }
        return ret;
    }

    private boolean startDragMessage() {
        boolean ret = false;
        // View.startDragAndDrop needs API 24 (N), so older devices never start a drag and return
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return ret;
        }
        if (dragView == null || dragMessage == null || dragMessage.messageContent() == null) {
            return ret;
        }
        MessageContent content = dragMessage.messageContent();
        int type = content.type();
        // Dispatches on the numeric content type. Video groups fall through when the content is
        // not the expected class. For example, type 4 carrying CommonVideoContent is handled by
        // the 202/254 block, and a type matching neither video class reaches the space-file block.
        switch (type) {
            // text
            case 1: {
                if (content instanceof MessageContent.TextContent) {
                    MessageContent.TextContent textContent = (MessageContent.TextContent) content;
                    Map<Long, String> atOpenIds = dragMessage.atOpenIds();
                    // replaceAtMentions rewrites the text using the message's atOpenIds map before
                    // it becomes the drag payload.
                    String at_text = ChatTextUtils.replaceAtMentions(textContent.text(), atOpenIds);
                    ret = startDragText(at_text);
                }
                break;
            }
            // image
            case 2:
            case 251: {
                // When no image URL is found, startDragImage rejects the empty URL and false is
                // returned.
                String url = MessageUtils.getImageUrl(dragMessage);
                ret = startDragImage(url);
                break;
            }
            // video
            case 4:
            case 253:
                if (content instanceof MessageContent.VideoContent) {
                    MessageContent.VideoContent videoContent = (MessageContent.VideoContent) content;
                    String fileName = videoContent.fileName();
                    String resolvedMediaUrl = MediaUrlUtils.getResolvedMediaUrl(videoContent, dragMessage);
                    // Auth parameters combine the message JSON, the content's auth code and the
                    // message extension, and travel with the download.
                    Map<String, String> authParams = ImMessageHelper.instance.buildAuthParams("IM", ImMessageHelper.instance.messageToJson(dragMessage), videoContent.getAuthCode(), dragMessage.extension());
                    ret = startDragVideo(resolvedMediaUrl, authParams, fileName);
                    break;
                }
                // fall through
            case 202:
            case 254:
                if (content instanceof MessageContent.CommonVideoContent) {
                    MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) content;
                    String fileName = videoContent.fileName();
                    String resolvedMediaUrl = MediaUrlUtils.getResolvedMediaUrl(videoContent, dragMessage);
                    Map<String, String> authParams = ImMessageHelper.instance.buildAuthParams("IM", ImMessageHelper.instance.messageToJson(dragMessage), videoContent.getAuthCode(), dragMessage.extension());
                    ret = startDragVideo(resolvedMediaUrl, authParams, fileName);
                    break;
                }
                // fall through
            // space
            case 500:
            case 501: {
                // Only DingtalkMessage carries mThirdPartyDo; a SpaceDo there is downloaded
                // through the space service, and anything else returns false.
                if (!(dragMessage instanceof DingtalkMessage)) {
                    break;
                }
                Object thirdPartyDo = ((DingtalkMessage) dragMessage).mThirdPartyDo;
                if (thirdPartyDo instanceof SpaceDo) {
                    ret = startDragSpaceFile((SpaceDo) thirdPartyDo);
                }
                break;
            }
            case 1205: {
                if (content instanceof MessageContent.ReplyMessageContent) {
                    MessageContent.ReplyMessageContent replyMessageContent = (MessageContent.ReplyMessageContent) content;
                    // Reply messages drag only their reply text, with mentions rewritten as in the
                    // text case.
                    String replyText = replyMessageContent.getReplyText();

                    Map<Long, String> atOpenIds = dragMessage.atOpenIds();
                    String at_text = ChatTextUtils.replaceAtMentions(replyText, atOpenIds);
                    ret = startDragText(at_text);
                }
                break;
            }
            default:{
                ImLogger.logWithTag(TAG, ChatTextUtils.concat("Not support msg type=", String.valueOf(type)));
                break;
            }
        }
        return ret;
    }

    private boolean startDragVideo(String url, Map<String, String> extra, final String fileName) {
        String fileName0 = fileName;
        boolean ret = false;
        if (dragView != null && !TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(fileName0)) {
                // A missing file name becomes the current millis plus .mp4, e.g. 123.mp4 when the
                // clock reads 123.
                fileName0 = ChatTextUtils.concat(String.valueOf(ToastUtils5.currentTimeMillis()), ".mp4");
            }
            final String finalFileName = fileName0;
            DataListener2<Boolean> listener = new DataListener2<Boolean>() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onDataReceived(Boolean success) {
                    onVideoDownloaded(success);
                }

                @Override
                public void onProgress(Object percent, int status) {

                }

                @Override
                public void onException(String errorCode, String reason) {
                    if (view.isReady()) {
                        unlockDrag();
                        ImLogger.logWithTag(TAG, ChatTextUtils.concat("ChatDragPresenter downloadVideo failed, code=", errorCode, ", reason=", reason));
                    }
                }

                @RequiresApi(api = Build.VERSION_CODES.N)
                public void onVideoDownloaded(Boolean success) {
                    if (view.isReady()) {
                        unlockDrag();
                        // The success path expects the file at videoDir/finalFileName; a false
                        // result or a cleared dragView only releases the pending state.
                        if (success && dragView != null) {
                            try {
                                String[] mine = new String[]{"video/*"};
                                File videoDir = VideoUtils.getVideoDir();
                                Uri uri = Uri.fromFile(new File(videoDir.getPath(), finalFileName));
                                ClipData.Item item = new ClipData.Item(uri);
                                ClipData clipData = new ClipData(new ClipDescription(null, mine), item);
                                View.DragShadowBuilder db = new View.DragShadowBuilder(dragView);
                                startDragAndDrop(clipData, db);
                            } catch (Exception e) {
                                ImLogger.logWithTag(TAG, ChatTextUtils.concat("handleDropFile error=", e.getMessage()));
                            }
                        }
                    }
                }
            };
            // The biz-type extension is applied to the auth map and also passed separately to
            // downloadVideo.
            ImAuthHelper.addBizTypeExtension(extra);
            IMInterface.getInterfaceImpl().downloadVideo(0, url, finalFileName, ImAuthHelper.getBizTypeExtension(), extra, listener);
            lockDrag();
            ret = true;
        }
        return ret;
    }

    private boolean startDragSpaceFile(SpaceDo spaceDo) {
        boolean ret = false;
        if (dragView != null && spaceDo != null) {
            // Only onNotify is implemented, releasing the pending state and logging the code and
            // reason; this method builds no clip data itself.
            StringEventListener listener = new StringEventListener() {

                @Override
                public void onNotify(String errorCode, String reason) {
                    if (view.isReady()) {
                        unlockDrag();
                        ImLogger.logWithTag(TAG, ChatTextUtils.concat("ChatDragPresenter downloadImage failed, code=", errorCode, ", reason=", reason));
                    }
                }

            };
            // Unlike the image and video paths, the pending state is taken before the download
            // request.
            lockDrag();
            SpaceInterface.getInterfaceImpl().downloadFile(spaceDo, false, listener);
            ret = true;
        }
        return ret;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void startDragAndDrop(ClipData clipData, View.DragShadowBuilder db) {
        if (dragView != null) {
            StrictMode.VmPolicy originVmPolicy = StrictMode.getVmPolicy();

            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);

            // DRAG_FLAG_GLOBAL lets the drag leave this window, and DRAG_FLAG_GLOBAL_URI_READ
            // grants the receiver read access to the clip URIs.
            dragView.startDragAndDrop(clipData, db, dragToken,
                            View.DRAG_FLAG_GLOBAL |
                            View.DRAG_FLAG_GLOBAL_URI_READ
            );

            StrictMode.setVmPolicy(originVmPolicy);

            // Clearing the target makes one long press start at most one drag; later callbacks
            // find dragView null.
            dragView = null;
            dragMessage = null;
        }
    }

    private void handleDropText(CharSequence sender, int origin) {
        // Empty text, or text whose length reaches ChatUtil.getLongTextLimit() (so exactly the
        // limit is rejected too), is logged with its length and dropped.
        if (sender == null || TextUtils.isEmpty(sender) || sender.length() >= ChatUtil.getLongTextLimit()) {
            ImLogger.logWithTag(TAG, ChatTextUtils.concat("handleDropText failed, text.length=", String.valueOf(sender == null ? 0 : sender.length())));
            return;
        }
        // Origin 1 hands the text to the view's showText instead of sending; every other origin
        // sends it at once as plain text.
        switch (origin) {
            case 1:
                view.showText(sender);
                break;
            default:
                ChatMessageSender messageSender = view.getSender();
                // Without a sender or a peer the drop is silently discarded; the same rule holds
                // for image and file drops.
                if (messageSender == null || messageSender.getPeer() == null) {
                    return;
                }

                messageSender.sendTextPlain(sender.toString(), null);
        }
    }

    private void handleDropImageFile(String uriPath) {
        if (isMissingFile(uriPath)) {
            return;
        }
        ChatMessageSender sender = view.getSender();
        if (sender == null || sender.getPeer() == null) {
            return;
        }
        sender.sendImageWithListener(uriPath, null);
    }

    private void handleDropFile(String uriPath) {
        if (isMissingFile(uriPath)) {
            return;
        }
        ChatMessageSender sender = view.getSender();
        if (sender == null || sender.getPeer() == null) {
            return;
        }
        sender.sendLocalFile(uriPath);
    }

    private boolean isMissingFile(String uriPath) {
        // A path counts as missing when it is empty or when no file exists there at drop time.
        return TextUtils.isEmpty(uriPath) || !new File(uriPath).exists();
    }

    private void lockDrag() {
        // lockDrag and unlockDrag notify the view first and then update dragging; the pair
        // brackets each pending download.
        view.refreshState();
        dragging = true;
    }

    private void unlockDrag() {
        view.endDrag();
        dragging = false;
    }

}
