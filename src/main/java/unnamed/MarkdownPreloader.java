/*
 * Parses markdown from chat messages ahead of display so the renderers find nodes in the cache
 * group. preparse turns its argument into a list of messages and, when a switch is on, skips
 * batches with no supported content type. Otherwise it queues one task on a single-thread
 * executor. That task parses each supported message's original, auto-translate and
 * manual-translate text into the matching cache until a time budget runs out, then hands further
 * messages to a background parser. The callback runs on the main thread when the batch is done,
 * and release stops new batches from being queued.
 */
package unnamed;

import com.alibaba.doraemon.Priority;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

/**
 * 将消息的markdown text预先解析成markdown node并加入到缓存
 */
public class MarkdownPreloader {

    private final String logTag = getClass().getSimpleName();

    /**
     * Restarted at the start of each batch; once it reports a timeout, the remaining uncached
     * messages of that batch go to the background parser instead of being parsed inline.
     */
    private OverProcessTimer overloadGuard;

    private MarkdownCacheGroup cache;
    private Parser parser;
    /**
     * 单线程
     */
    private GroupThreadExecutor preparseExecutor = new GroupThreadExecutor("md-preparse", 1, Priority.IMMEDIATE);

    /**
     * Set by release and checked only when preparse is entered, so a batch that is already queued
     * is left to the executor's cancel.
     */
    private boolean released;
    private final String preparseTag = "md-preparse";
    private final String bgPreparseTag = "md-bg-preparse";

    /**
     * Runs on its own single-thread executor and writes into the same cache group.
     */
    private MarkdownBackgroundParser backgroundPreparser;

    /**
     * Each preparse call that returns early, or whose task runs to the end, calls onComplete once;
     * a null callback is skipped.
     */
    public interface LoadResultCallback {
        void onComplete();
    }

    /**
     *
     * @param preparseTimeoutInMs 预解析的超时时间 ms, 超过之后便放入backgroundparser线程池处理
     */
    public MarkdownPreloader(long preparseTimeoutInMs, MarkdownCacheGroup cache) {

        this.cache = cache;
        parser = MarkdownParserFactory.createParser(cache);
        overloadGuard = new OverProcessTimer(preparseTimeoutInMs);
        backgroundPreparser = new MarkdownBackgroundParser(new GroupThreadExecutor(bgPreparseTag, 1, Priority.IMMEDIATE), cache);
    }

    /**
     * 预解析一条消息或消息列表, 完成后在主线程回调
     */
    public void preparse(final Object objs, final LoadResultCallback loadResult){

        if (released || objs == null) {
            notifyLoadResult(loadResult);
            return;
        }

        final List<Message> messages = extractMessages(objs);

        if (messages.isEmpty()) {
            notifyLoadResult(loadResult);
        } else {
            // With this switch on, a batch that holds none of the parsed content types completes
            // at once instead of queueing a task that would skip every message.
            if (ImGrayFeatures.isChatNavPerformanceEnabled()) {
                if (! hasTranslatableMessage(messages)) {
                    notifyLoadResult(loadResult);
                    return;
                }
            }
            Runnable task = createPreparseTask(messages, loadResult);
            preparseExecutor.execute(task);
        }
    }

    private List<Message> extractMessages(Object objs) {
        List<Message> messages = new ArrayList<>();

        // A single Message becomes a one-element list, and a List keeps only its Message elements,
        // dropping nulls and other types; any other argument yields an empty list.
        if (objs instanceof Message) {
            messages.add((Message) objs);
        } else if (objs instanceof List) {
            List src = (List) objs;

            for (Object o : src) {
                if (o instanceof Message) {
                    messages.add((Message) o);
                }
            }
        }
        return messages;
    }

    /**
     * Returns true at the first message whose content type is one that preparseMessages handles;
     * null messages and null contents are skipped.
     */
    private boolean hasTranslatableMessage(List<Message> messages) {
        int i = 0, len = messages.size();
        for (; i < len; i++) {
            Message m = messages.get(i);
            if ((m == null) || (m.messageContent() == null)) continue;
            MessageContent messageContent = m.messageContent();
            int type = messageContent.type();
            if ((type == 1200)
                    || (type == 1201)
                    || (type == 1202)
                    || (type == 1202)
                    || (type == 1204)
                    || (type == 1400)
                    || (type == 1203)) {
                return true;
            }
        }

        return false;
    }

    private Runnable createPreparseTask(final List<Message> messages, final LoadResultCallback loadResult) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                preparseMessages(messages, loadResult);
            }
        };
        return task;
    }

    private void preparseMessages(List<Message> messages, LoadResultCallback loadResult) {

        overloadGuard.start();

        // Walks from the last message to the first, so when the time budget runs out it is the
        // earlier messages in the list that go to the background parser.
        for (int i = messages.size() - 1; i >= 0; i--) {

            com.alibaba.wukong.im.Message message = messages.get(i);
            if (message == null || message.messageContent() == null) {
                continue;
            }

            String content = null;
            String autoTextContent = null;
            String translateContent = null;
            // Only this content type also collects the auto-translate and translated texts; the
            // other handled types fill just content, and unlisted types are skipped.
            if (message.messageContent().type() == 1200) {
                content = MdUtils.getMarkdownText(message);
                autoTextContent = MessageUtils.getAutoOriginalText(message, true);
                translateContent = MessageUtils.getTranslatedText(message);
            } else if (message.messageContent().type() == 1201) {
                content = MdUtils.getMarkdownText(message);
            } else if (message.messageContent().type() == 1202) {
                content = MdUtils.getMarkdownText(message);
            } else if (message.messageContent().type() == 1204) {
                content = MdUtils.getMarkdownText(message);
            } else if (message.messageContent().type() == 1400) {
                com.alibaba.wukong.im.MessageContent.RobotMarkdownContent robotMarkdownContent =
                        (com.alibaba.wukong.im.MessageContent.RobotMarkdownContent) message.messageContent();
                content = robotMarkdownContent.text();
            } else if (message.messageContent().type() == 1203) {
                content = MdUtils.getMarkdownText(message);
            } else {
                continue;
            }

            Logger.log(logTag, TextHelper.concat("before preload:", content));

            long start = System.currentTimeMillis();


            // Only the original cache is checked, so a message whose original node is already
            // cached is skipped entirely, translate variants included.
            Node markDownEntry = cache.getOriginalCache().get(message.messageId());

            if (markDownEntry == null) {

                // An empty content makes getTextWithAt return null instead of formatting an empty
                // string.
                if (content == null)  content = "";

                TranslateContext translateContext = new TranslateContext();
                // With auto-translate on for a translated message, the text parsed as the original
                // is content, title and original text joined in that order.
                if (ImGrayFeatures.isChatReceiveMsgAutoTranslateEnabled()
                        && AutoTranslateUtil.isTranslatedMessage(message)) {
                    String titleContent = MdUtils.getMarkdownTitle(message);
                    String titleWashContent = AutoTranslateUtil.getOriginalText(message);
                    translateContext.text = TextHelper.concat(content, titleContent, titleWashContent);
                } else {
                    translateContext.text = content;
                }
                translateContext.autoTranslateText = autoTextContent;
                translateContext.manualTranslateText = translateContent;
                translateContext.atUidMap = message.atOpenIds();

                if (overloadGuard.isTimedOut()) {
                    Logger.log(logTag, TextHelper.concat("is over process: index", String.valueOf(i) , ",text:", content));
                    // The whole TranslateContext is handed over, so the background parser receives
                    // all three texts of this message.
                    backgroundPreparser.parseInBackground(message.messageId(), translateContext);
                } else {
                    // 原文
                    markDownEntry = MdUtils.parseMarkdown(parser, logTag, message.messageId(), translateContext.getTextWithAt());
                    // Each of the three parses is cached only when it returns a node, so a failed
                    // or absent variant leaves its cache untouched.
                    if (markDownEntry != null) {
                        cache.getOriginalCache().put(message.messageId(), markDownEntry);
                    }
                    // 自动转译markdown原文
                    markDownEntry = MdUtils.parseMarkdown(parser, logTag, message.messageId(), translateContext.getAutoTranslateWithAt());
                    if (markDownEntry != null) {
                        cache.getAutoTranslateCache().put(message.messageId(), markDownEntry);
                    }
                    // 手动转译markdown原文
                    markDownEntry = MdUtils.parseMarkdown(parser, logTag, message.messageId(), translateContext.getManualTranslateWithAt());
                    if (markDownEntry != null) {
                        cache.getManualTranslateCache().put(message.messageId(), markDownEntry);
                    }
                }
            }
        }

        // Reached on the preparse thread, so notifyLoadResult posts the callback to the main
        // thread.
        notifyLoadResult(loadResult);
    }

    private void notifyLoadResult(final LoadResultCallback loadResult) {
        if (loadResult != null) {

            // Compares the main looper's thread with the current thread: the callback runs inline
            // on the main thread and is posted through the main handler otherwise.
            if (MainHandler2.getInstance().getLooper().getThread() == Thread.currentThread()) {
                loadResult.onComplete();
            } else {
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        loadResult.onComplete();
                    }
                });
            }
        }
    }

    public void release() {
        // After this, preparse calls complete at once without queueing any work.
        released = true;
        preparseExecutor.cancel();
    }
}
