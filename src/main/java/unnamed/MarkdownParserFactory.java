package unnamed;

import org.commonmark.parser.Parser;

/**
 * 创建{@link org.commonmark.parser.Parser}
 */
public class MarkdownParserFactory {

    /**
     * Builds a commonmark parser that runs a post-processor holding the given cache group after
     * each parse.
     */
    public static Parser createParser(MarkdownCacheGroup cacher) {
        return Parser.builder()
                .postProcessor(new MarkdownPostProcessor(cacher))
                .build();
    }
}
