package unnamed;

import org.commonmark.renderer.NodeRenderer;

/**
 * Invoked once per render context, so each render pass gets its own renderer instances.
 */
public interface NodeRendererFactory {

    /**
     * Create a new node renderer for the specified rendering context.
     *
     * @param context the context for rendering
     * @return a node renderer
     */
    NodeRenderer createRenderer(RenderContext context);
}
