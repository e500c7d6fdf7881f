/*
 * Picks and runs the right pre-download task for a message when the network allows it. start()
 * runs the filter chain, and NetworkFilter is the only filter added. When nothing matches,
 * realDownload builds a view holder for the message's display type and maps its class to one of
 * six MessageTask kinds. It records the message with TaskManager, installs a consumer that flags
 * the message's local extras, updates the stored task and stops the inner task, then starts the
 * inner task. This task's own setConsumer and stop do nothing.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.NetworkUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class PreDownloadTask implements MessageTask {
    private final Context context;
    @NonNull
    private final Message message;
    private final FilterChain filterChain = new FilterChain();
    /**
     * Used to record the message when a task is picked and to update it once the inner task's
     * consumer fires.
     */
    private final TaskManager taskSaveManager;
    private final PreDownloader preDownloadManager;
    private ImageMagician imageMagician;
    public PreDownloadTask(@NonNull Context context,
                           @NonNull Message message,
                           TaskManager taskSaveManager,
                           PreDownloader preDownloadHelper){
        this.context    = Preconditions.checkNotNull(context, "context = null");
        this.message    = Preconditions.checkNotNull(message, "message = null");
        this.preDownloadManager = Preconditions.checkNotNull(preDownloadHelper, "preDownloadManager = null");

        // 增加过滤器
        filterChain.addFilter(new NetworkFilter());
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.taskSaveManager = taskSaveManager;
        // A missing image artifact is logged. In debug mode construction fails with an exception;
        // otherwise the task is built and realDownload returns early.
        if (imageMagician == null) {
            PreDownloadLogger.log("[PreDownloadTask] imageMagician empty");
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw new RuntimeException("ImageMagician init null");
            }
        }
    }

    /**
     * Empty: the consumer that matters is the one realDownload installs on the inner task.
     */
    @Override
    public void setConsumer(MessageConsumer consumer) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {
        // The argument is null because NetworkFilter ignores it; the download goes ahead only when
        // no filter matches.
        if (!filterChain.matchesAny(null)){
            realDownload();
        }
    }

    private void realDownload(){
        if (!(message instanceof DingtalkMessage)){
            PreDownloadLogger.log("[realDownload] message is not instance of DingtalkMessage");
            return;
        }

        if (imageMagician == null) {
            PreDownloadLogger.log("[realDownload] mImageMagician = null");
            return;
        }

        DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
        MsgDisplayType msgDisplayType = dingtalkMessage.msgDisplayType;
        // The holder is never shown; it is only used to classify the message by its class.
        ChatItemViewHolder holder = MessageViewHolderFactory.createViewHolder(msgDisplayType);

        // Created before a task kind is chosen. If it is null, the plain-image branch skips the
        // pre-download inside loadImage.
        final TaskEntity taskEntity = taskSaveManager.createTask(message);

        MessageTask preDownloadTask;

        // add message prepare logic
        if (holder instanceof ChatImageItem) {
            // A presenter with no view, whose image load becomes a pre-download on the UI thread.
            // It keys the fetch by the stored task's uniqueKey, falling back to the URL when that
            // key is empty.
            preDownloadTask = new BaseImagePresenter(context, message, null) {
                @Override
                protected void loadImage(Context context
                        , final String uniqueKey
                        , final String url
                        , final ImageMagician imageMagician
                        , final ChatImageLoader.ImageLoadOptions options) {
                    // for ui thread call cb
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // here, add preDownload
                            if (taskEntity == null){
                                return;
                            }
                            String fillKey;
                            if (!TextUtils.isEmpty(taskEntity.uniqueKey)){
                                fillKey = taskEntity.uniqueKey;
                            } else {
                                fillKey = url;
                            }
                            PreDownloadLogger.logMessage(TextHelper.concat("[preDownload] url = "
                                    , fillKey));
                            // Uses the request parameters from the load options, so the
                            // pre-downloaded variant matches what the presenter would request.
                            imageMagician.preDownloadImage(fillKey
                                    , false
                                    , options.requestParams);
                        }
                    });
                }
            };
        } else if (holder instanceof EncryptImageViewHolder) {
            preDownloadTask = new EncryptImageTask(context, message, null);
        } else if ((holder instanceof OAFromChatItem) || (holder instanceof OAToChatItem)) {
            preDownloadTask = new OaImageTask(dingtalkMessage);
        } else if ((holder instanceof MarkdownReplyFromHolder) || (holder instanceof MarkdownReplyToHolder)) {
            preDownloadTask = new ReplyImagePresenter(dingtalkMessage);
        } else if ((holder instanceof MarkdownExTextFromHolder) || (holder instanceof MarkdownExTextToHolder)) {
            preDownloadTask = new MarkdownImageTask(dingtalkMessage, preDownloadManager);
        } else if (holder instanceof VideoMessageHolder){
            preDownloadTask = new ImageDownloadTask(message);
        } else {
            PreDownloadLogger.log("[realDownload] displayType is not right!");
            return;
        }

        // Without a lifecycle monitor, the chosen task is never started.
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor == null){
            return;
        }
        // Encrypted images are not pre-downloaded while the app is in the background; the other
        // kinds still run.
        if (lifecycleMonitor.isBackground() && (preDownloadTask instanceof EncryptImageTask)){
            return;
        }

        // A final copy so the consumer can stop the very task it is attached to.
        final MessageTask task = preDownloadTask;
        preDownloadTask.setConsumer(new MessageConsumer() {
            @Override
            public void accept(String type, Message message) {
                Map<String, String> localExtras = message.localExtras();
                if (localExtras == null) {
                    localExtras = new HashMap<>();
                }
                String fileNum = localExtras.get("img_no_blank_type_3");
                int num = NumberParser.parseInt(fileNum);
                Map<String, String> maps = new HashMap<>();
                // Sets bit 2 and keeps the other bits. A stored "1" becomes "3", and a stored "2"
                // stays "2".
                maps.put("img_no_blank_type_3", String.valueOf(num | 2));
                message.updateLocalExtrasByKeys(maps, false);

                // 回调完成后，从数据库移除
                try{
                    taskSaveManager.updateTask(message);
                } catch (Throwable throwable){
                    PreDownloadLogger.log(TextHelper.concat("remove message error: "
                            , Log.getStackTraceString(throwable)));
                }
                // Stopping after the update lets the listener-based tasks unregister once one
                // qualifying event has been handled.
                task.stop();
            }
        });

        // If start throws, stop runs so the inner task can clean up; the exception is neither
        // logged nor rethrown.
        try {
            preDownloadTask.start();
        } catch (Throwable e){
            preDownloadTask.stop();
        }
    }

    /**
     * Returns true, which blocks the download, when there is no network or when the reported
     * network type is not exactly "wifi", "4g" or "5g". For example, "3g" is blocked and logged.
     */
    class NetworkFilter implements PreDownloadFilter<Object> {
        private NetworkFilter() {}

        @Override
        public boolean matches(@Nullable Object o) {
            String[] whiteList = new String[]{ "wifi", "4g", "5g"};
            boolean filter = true;
            if (!NetworkUtils.isNetWorkAvailable(context)){
                PreDownloadLogger.logMessage("PreDownloadTask network not available");
                filter = true;
            }
            else {
                String netInfo = NetworkUtils.getNetInfo(context);
                for (String info : whiteList){
                    // The match is exact and case-sensitive, so "WIFI" would be blocked.
                    if (TextUtils.equals(netInfo, info)) {
                        filter = false;
                        break;
                    }
                }

                if (filter){
                    PreDownloadLogger.logMessage(TextHelper.concat("PreDownloadTask filter, netInfo = ", netInfo));
                }
            }
            return filter;
        }
    }
}
