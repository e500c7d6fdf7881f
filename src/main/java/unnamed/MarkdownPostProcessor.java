/*
 * A parser post-processor that, when given a cache group, runs an ImageNodeRenderer over each
 * parsed document to record image formats and returns the same node unchanged. With a null cache
 * group no renderer map is built and process just returns its input.
 */
package unnamed;

import org.commonmark.internal.renderer.NodeRendererMap;
import org.commonmark.node.Node;
import org.commonmark.parser.PostProcessor;

public class MarkdownPostProcessor implements PostProcessor {
    private MarkdownCacheGroup cacher;
    private NodeRendererMap rendererMap;
    private ImageNodeRenderer imageRenderer;

    /**
     * The anonymous provider reads the field on every call, so the image renderer always sees this
     * processor's cacher.
     */
    public MarkdownPostProcessor(MarkdownCacheGroup cacher) {
        this.cacher = cacher;
        if (this.cacher != null) {
            rendererMap = new NodeRendererMap();
            imageRenderer = new ImageNodeRenderer(
                new CacheProvider() {
                    @Override
                    public MarkdownCacheGroup getCacher() {
                        return MarkdownPostProcessor.this.cacher;
                    }
                }
            );
            rendererMap.add(imageRenderer);
        }
    }

    @Override
    public Node process(Node node) {
        if (rendererMap != null) {
            rendererMap.render(node);
        }
        return node;
    }
}
