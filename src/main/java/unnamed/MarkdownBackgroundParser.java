/*
 * Parses a message's text and its manual and automatic translations into commonmark nodes on the
 * shared executor. Each node goes into its own cache of the cache group, keyed by message id. The
 * parser is built once, with a post-processor bound to the same cache group.
 */
package unnamed;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

/**
 * 在后台提前解析出Node放入缓存。
 */
public class MarkdownBackgroundParser {

    private final String tag = getClass().getSimpleName();

    private GroupThreadExecutor threadExecutor;
    private MarkdownCacheGroup cacher;
    /**
     * Volatile so the worker sees the value without locking; it is checked before queuing and
     * again when the task runs.
     */
    private volatile boolean released;

    private Parser parser;

    //构造函数
    public MarkdownBackgroundParser(GroupThreadExecutor threadExecutor, MarkdownCacheGroup mdParseCacher) {
        this.threadExecutor = threadExecutor;
        this.cacher = mdParseCacher;
        this.parser = MarkdownParserFactory.createParser(mdParseCacher);
    }

    /**
     * 在后台提前解析出Node放入缓存
     *
     * @param messageId        消息ID
     * @param translateContext 消息文本及翻译
     */
    public void parseInBackground(final long messageId, final TranslateContext translateContext) {
        if (released) return;
        if(translateContext == null) return;
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                // 检查是否已缓存
                if (cacher.getOriginalCache().get(messageId) != null) return;
                // 原消息
                Node node = MdUtils.parseMarkdown(parser, "bg-parse ", messageId, translateContext.getTextWithAt());
                // Each result is stored only when non-null, so a text that yields no node leaves
                // its cache untouched.
                if (node != null) {
                    cacher.getOriginalCache().put(messageId, node);
                }
                // 手翻
                Node manualTransNode = MdUtils.parseMarkdown(parser, "bg-parse ", messageId, translateContext.getManualTranslateWithAt());
                if (manualTransNode != null) {
                    cacher.getManualTranslateCache().put(messageId, manualTransNode);
                }
                // 自翻
                Node autoTransNode = MdUtils.parseMarkdown(parser, "bg-parse ", messageId, translateContext.getAutoTranslateWithAt());
                if (autoTransNode != null) {
                    cacher.getAutoTranslateCache().put(messageId, autoTransNode);
                }
            }
        });

    }

}
