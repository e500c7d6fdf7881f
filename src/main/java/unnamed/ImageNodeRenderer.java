/*
 * A commonmark node renderer that produces no output and only walks the parsed tree as a visitor,
 * recording for each Image node the format parsed from its text. render passes the node to accept,
 * and the visitor's default descent reaches nested nodes, so images inside paragraphs, links or
 * lists are found from the root. Results are written to the cache group obtained from the
 * CacheProvider at each image.
 */
package unnamed;

import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Document;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.renderer.NodeRenderer;

/**
 * Node renderer that resolves the custom image format of image nodes and stores it in the cacher.
 */
public class ImageNodeRenderer extends AbstractVisitor implements NodeRenderer {
    private CacheProvider contextProvider;

    public ImageNodeRenderer(
        CacheProvider context
    ) {
        this.contextProvider = context;
    }

    /**
     * Declaring these types lets a NodeRendererMap route any of them here; whichever node arrives,
     * render visits its whole subtree.
     */
    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        return new HashSet<>(Arrays.asList(
            Document.class,
            Heading.class,
            Paragraph.class,
            BlockQuote.class,
            BulletList.class,
            FencedCodeBlock.class,
            HtmlBlock.class,
            ThematicBreak.class,
            IndentedCodeBlock.class,
            Link.class,
            ListItem.class,
            OrderedList.class,
            Image.class,
            Emphasis.class,
            StrongEmphasis.class,
            Text.class,
            Code.class,
            HtmlInline.class,
            SoftLineBreak.class,
            HardLineBreak.class
        ));
    }

    @Override
    public void render(Node node) {
        if (node != null) {
            node.accept(this);
        }
    }

    /**
     * The first child Text holds the alt text parsed into a format; without it null is parsed.
     * super.visit keeps descending into the children.
     */
    @Override
    public void visit(Image image) {
        if (null != image) {
            if (image.getFirstChild() instanceof Text) {
                Text text = (Text)image.getFirstChild();
                resolveImage(image, text.getLiteral());
            } else {
                resolveImage(image, null);
            }
        }
        super.visit(image);
    }

    /**
     * Does nothing when the provider, its cacher or the image is null; getCacher is called twice,
     * so it should return the same group each time.
     */
    private void resolveImage(Image image, String titleText) {
        if (contextProvider != null) {
            if (contextProvider.getCacher() != null) {
                if (image != null) {
                    DtImageFormat imageFormat = ImageFormatParser.parseImageFormat(titleText);
                    contextProvider.getCacher().putImageFormat(image, imageFormat);
                }
            }
        }
    }
}
