/*
 * Coordinates pre-downloading for the whole process: it receives conversation and message updates
 * and turns qualifying messages into download tasks run on its own worker thread. Construction
 * starts a HandlerThread and posts code 1, which has the TaskManager load stored tasks, with this
 * object passed in. The accept callback then starts one presenter per task. Incoming message lists
 * are screened by a chain of filters and pushed onto a DownloadStack, and each code 2 on the
 * worker runs the last pushed task. Markdown parsing and caching parts are created lazily by
 * initComponents.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.commonmark.parser.Parser;

public class PreDownloader implements Handler.Callback, PreDownloadListener {

    /**
     * Created on the first getInstance call and kept for the life of the process; it holds only
     * the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static PreDownloader instance;

    private static final EmptyPreDownloadListener noOpListener = new EmptyPreDownloadListener();

    /**
     * Unsynchronized check-then-create; calls are marked for the main thread so that only one
     * instance is made.
     */
    @MainThread
    public static PreDownloadListener getInstance(Context context) {
        if(instance == null) {
            instance = new PreDownloader(context.getApplicationContext());
        }
        return instance;
    }

    private final Context appContext;

    private HandlerThread workerThread;
    private Handler handler;

    private final DownloadStack taskQueue = new DownloadStack();
    private final TaskManager taskScheduler;

    private final FilterChain handlers = new FilterChain();

    MarkdownPreloader downloader;
    Parser markdownParser;
    MarkdownCacheGroup lruCache;


    /**
     * Null until initComponents has run.
     */
    public Parser getMarkdownParser() {
        return markdownParser;
    }

    /**
     * Each part is created only while null; the cache is built first because the parser and the
     * preloader both share it. Not synchronized.
     */
    public void initComponents() {
        if (lruCache == null) {
            lruCache = new MarkdownCacheGroup(1 * 1000);
        }
        if (markdownParser == null) {
            markdownParser = MarkdownParserFactory.createParser(lruCache);
        }
        if (downloader == null) {
            downloader = new MarkdownPreloader(200L, lruCache);
        }
    }

    protected PreDownloader(@NonNull Context context) {
        appContext = context.getApplicationContext();
        // Fails fast, since the worker tasks keep this context.
        if (appContext == null) {
            throw new NullPointerException("context = null");
        }
        workerThread = new HandlerThread("PreDownloader");
        workerThread.start();
        taskScheduler = new TaskManager();

        handler = new Handler(workerThread.getLooper(), this);
        // Posted before any later work, so the stored tasks are loaded first on the worker, whose
        // looper handles messages in order.
        handler.sendEmptyMessage(1);

        registerHandlers();
    }


    /**
     * Runs on the worker thread and returns true for every code, unknown ones included, so the
     * Handler does nothing further with them.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        // 1: load stored tasks, 2: run queued downloads, 3: save tasks
        switch (msg.what) {
            case 1:
                taskScheduler.loadTasks(this);
                break;

            case 2:
                PreDownloadLogger.logMessage(TextHelper.concat("[handleMessage] what = ", String.valueOf(msg.what)));
                // Each code 2 runs a single task, the last one pushed, so newer messages are
                // served first.
                taskQueue.runLast();
                break;

            case 3:
                taskScheduler.save();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onConversationUpdated(@Nullable Conversation conversation) {
        if (conversation != null) {
            Map<String, String> map = conversation.localExtras();
            if (map == null) {
                map = new HashMap<>();
            }
            // Stamps the current time in milliseconds into the conversation's local extras,
            // creating the map when there is none.
            map.put("img_pre_download_last_access_time", String.valueOf(System.currentTimeMillis()));
            conversation.updateLocalExtras(map);
        }
    }

    @Override
    public void onMessageUpdated(@Nullable String uniqueKey, @Nullable Message earliest) {
        // A hit is recorded only when both the key and the message are present.
        if (!TextUtils.isEmpty(uniqueKey) && earliest != null) {
            PreDownloadStats.commitHit(earliest, uniqueKey);
        }
    }

    @Override
    public void accept(List<TaskEntity> objects) {
        downloadTasks(objects);
    }

    public void downloadTasks(List<TaskEntity> taskEntities) {
        // An empty list is only logged, and the loop then has nothing to start.
        if (CollectionUtils5.isEmpty(taskEntities)) {
            PreDownloadLogger.logMessage("[first] load empty unDownloads");
        }
        for (TaskEntity entity : taskEntities) {
            // One presenter per task, started in list order.
            new PreDownloadPresenter(entity).start();
        }
    }

    private void registerHandlers() {
        handlers.addFilter(new ImageMsgFilter());
        handlers.addFilter(new MuteFilter());
        handlers.addFilter(new ConversationActivationFilter());
        handlers.addFilter(new SendByMySelfFilter());
        handlers.addFilter(new RecentPressFilter());
    }

    @Override
    public void onMessagesUpdated(@Nullable List<Message> messages) {
        if (CollectionUtils5.isEmpty(messages)) {
            PreDownloadLogger.log("[onReceive] messages empty");
            return;
        }
        // The limit is checked once, before the loop, so one batch can push the queue past it.
        // With limit 600 and size 600 the check passes (600 > 600 is false), and a 50-message
        // batch leaves 650.
        if (taskQueue.size() > PreDownloadConfig.getDownloadQueueLimit()) {
            PreDownloadLogger.logMessage(TextHelper.concat("[onReceive] reach task limit, size = ", String.valueOf(taskQueue.size())));
            return;
        }
        for (Message message : messages) {
            if (message == null) {
                PreDownloadLogger.log("[onReceive] message = null");
                continue;
            }

            // Skip messages rejected by any filter
            if (handlers.matchesAny(message)) {
                continue;
            }

            // Each task gets the shared scheduler and this listener, so it can report back through
            // the callbacks above.
            taskQueue.push(new PreDownloadTask(appContext, message, taskScheduler, this));
        }

        // Posts code 2 whenever the queue is non-empty, even if this call added nothing.
        if (taskQueue.size() > 0) {
            if (handler != null) {
                handler.sendEmptyMessage(2);
            } else {
                PreDownloadLogger.log("[onReceive] mHandler = null");
            }
        } else {
            PreDownloadLogger.log("[onReceive] size <= 0");
        }
    }
}
