/*
 * Builds a vertical LinearLayout of views for a parsed markdown tree. build fixes the context,
 * image loader, list view and listeners, and the constructor copies the Builder's renderer
 * factories and appends one for CoreLayoutNodeRenderer. Each render call creates a fresh root
 * layout and a RenderContextImpl, which instantiates one renderer per factory and dispatches the
 * tree through a NodeRendererMap. Renderers reach the root layout and the per-message data
 * (message id, auth message, auth media params, style, side, cacher) through that context, and the
 * root layout is returned at the end.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.commonmark.internal.renderer.NodeRendererMap;
import org.commonmark.node.Node;
import org.commonmark.renderer.NodeRenderer;

import unnamed.RenderContext.ImageClickListener;
import unnamed.RenderContext.LinkClickListener;
import unnamed.RenderContext.TextTouchListener;

public class MarkdownRenderer2 {

    private final boolean leftSide;

    /**
     * The Builder's factories in their order, followed by the core factory.
     */
    private final List<NodeRendererFactory> rendererFactories;
    private ImageMagician imageMagician;
    private ListView listView;
    private LinkClickListener linkClickListener;
    private ImageClickListener imageClickListener;
    private TextTouchListener textTouchListener;
    private Context context;

    private MarkdownRenderer2(Builder builder,
                              Context context,
                              ImageMagician imageMagician,
                              ListView listView,
                              LinkClickListener linkClickListener,
                              ImageClickListener imageClickListener,
                              TextTouchListener textViewOnTouchListener) {
        this.context = context;
        this.imageMagician = imageMagician;
        this.listView = listView;
        this.leftSide = builder.leftSide;
        this.linkClickListener = linkClickListener;
        this.imageClickListener = imageClickListener;
        this.textTouchListener = textViewOnTouchListener;

        // One extra slot for the core factory added below; the copy means later changes to the
        // Builder's list do not reach this renderer.
        rendererFactories = new ArrayList<>(builder.rendererFactories.size() + 1);
        rendererFactories.addAll(builder.rendererFactories);

        // Built-in renderer for the core node types.
        rendererFactories.add(new NodeRendererFactory() {
            @Override
            public NodeRenderer createRenderer(RenderContext context) {
                return new CoreLayoutNodeRenderer(context);
            }
        });
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds a new context per call, so renderers created for one message never share state with
     * another; if createVerticalLayout gets a null context it returns null and that null is the
     * root given to renderers.
     */
    private LinearLayout renderInternal(Node node,
                                        Context context,
                                        long messageId,
                                        Message authMessage,
                                        RenderStyle renderStyle,
                                        Map<String, AuthMediaParam> authMediaParams,
                                        boolean isLeft,
                                        MarkdownCacher mdParseCacher) {
        LinearLayout rootLayout = MdViewFactory.createVerticalLayout(context);

        RenderContextImpl renderContext = new RenderContextImpl(rootLayout, imageMagician, listView,
                                                                messageId, authMessage, linkClickListener, imageClickListener, renderStyle,
                                                                isLeft, authMediaParams, textTouchListener, mdParseCacher);

        renderContext.render(node);

        return renderContext.getRootLayout();
    }

    /**
     * Forwards to renderInternal with the context fixed at build time; note the argument order
     * differs, with authMediaParams before renderStyle here and after it there.
     */
    public LinearLayout render(Node node,
                               long messageId,
                               Message authMessage,
                               Map<String, AuthMediaParam> authMediaParams,
                               RenderStyle renderStyle,
                               boolean isLeft,
                               MarkdownCacher mdParseCacher) {
        return renderInternal(node, context, messageId, authMessage, renderStyle, authMediaParams, isLeft, mdParseCacher);
    }

    public static class Builder {
        private boolean leftSide = false;
        private List<NodeRendererFactory> rendererFactories = new ArrayList<>();

        /**
         * Passes itself so the constructor can copy leftSide and the factory list at this moment.
         */
        public MarkdownRenderer2 build(Context context,
                                       ImageMagician imageMagician,
                                       ListView listView,
                                       LinkClickListener linkClickListener,
                                       ImageClickListener imageClickListener,
                                       TextTouchListener textViewOnClickListener) {
            return new MarkdownRenderer2(this, context, imageMagician, listView,
                                        linkClickListener, imageClickListener, textViewOnClickListener);
        }
    }

    /**
     * An inner class, so it reads the enclosing renderer's factory list when creating renderers.
     */
    class RenderContextImpl implements RenderContext {
        private final NodeRendererMap rendererMap = new NodeRendererMap();
        private final LinearLayout rootLayout;
        private final ImageMagician imageMagician;
        private final ListView listView;
        private final long messageId;
        private final Message authMessage;
        private final Map<String, AuthMediaParam> authMediaParams;
        private final LinkClickListener linkClickListener;
        private final ImageClickListener imageClickListener;
        private final TextTouchListener textTouchListener;
        private final RenderStyle renderStyle;
        private final boolean isLeft;
        private final MarkdownCacher mdParseCacher;


        private RenderContextImpl(LinearLayout rootLayout,
                                  ImageMagician imageMagician,
                                  ListView listView,
                                  long messageId,
                                  Message authMessage,
                                  LinkClickListener linkClickListener,
                                  ImageClickListener imageClickListener,
                                  RenderStyle renderStyle,
                                  boolean isLeft,
                                  Map<String, AuthMediaParam> authMediaParams,
                                  TextTouchListener textTouchListener,
                                  MarkdownCacher mdParseCacher) {
            this.rootLayout = rootLayout;
            this.imageMagician = imageMagician;
            this.listView = listView;
            this.messageId = messageId;
            this.authMessage = authMessage;
            this.authMediaParams = authMediaParams;
            this.linkClickListener = linkClickListener;

            // Iterating backwards adds the core renderer first; since NodeRendererMap keeps the
            // last renderer added for a node type, a factory registered earlier in the Builder
            // takes precedence over later ones and over the core renderer.
            for (int i = rendererFactories.size() - 1; i >= 0; i--) {
                NodeRendererFactory rendererFactory = rendererFactories.get(i);
                NodeRenderer nodeRenderer = rendererFactory.createRenderer(this);
                rendererMap.add(nodeRenderer);
            }

            // These fields are assigned after the renderers above are created, so a renderer
            // constructor calling the matching getters sees null or false; they hold their values
            // only once construction finishes.
            this.imageClickListener = imageClickListener;
            this.textTouchListener = textTouchListener;
            // A null style falls back to normalStyle, so getRenderStyle never returns null.
            this.renderStyle = renderStyle == null ? RenderStyle.normalStyle : renderStyle;
            this.isLeft = isLeft;
            this.mdParseCacher = mdParseCacher;
        }

        @Override
        public LinearLayout getRootLayout() {
            return rootLayout;
        }

        /**
         * Null nodes are ignored; others go to the renderer registered for their type.
         */
        @Override
        public void render(Node node) {
            if (node != null) {
                rendererMap.render(node);
            }
        }

        @Override
        public ListView getListView() {
            return listView;
        }

        @Override
        public ImageMagician getImageMagician() {
            return imageMagician;
        }

        @Override
        public long getMessageId() {
            return messageId;
        }

        @Override
        public LinkClickListener getLinkClickListener() {
            return linkClickListener;
        }

        @Override
        public ImageClickListener getImageClickListener() {
            return imageClickListener;
        }

        @Override
        public RenderStyle getRenderStyle() {
            return renderStyle;
        }

        @Override
        public TextTouchListener getTextTouchListener() {
            return textTouchListener;
        }

        @Override
        public MarkdownCacher getMdParseCacher() {
            return mdParseCacher;
        }

        @Override
        public boolean isLeft() {
            return isLeft;
        }

        @Override
        public Map<String, AuthMediaParam> getAuthMediaParams() {
            return authMediaParams;
        }

        @Override
        public Message getMessage() {
            return authMessage;
        }
    }
}
