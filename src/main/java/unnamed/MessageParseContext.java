/*
 * Supplies a message parse with the executor, Markdown cache group, renderer cache, parser and the
 * message being parsed, on top of CompletionSource.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import org.commonmark.parser.Parser;

public interface MessageParseContext extends CompletionSource {

    /**
     * 获取线程池
     */
    public GroupThreadExecutor getThreadExecutor();

    /**
     * 获取Markdown-Parser缓存组
     */
    public MarkdownCacheGroup getCacher();


    public MarkdownRenderer2 getMessageCache();


    /**
     * 获取Parser
     */
    public Parser getParser();

    /**
     * 获取当前消息
     */
    Message getMessage();
}
