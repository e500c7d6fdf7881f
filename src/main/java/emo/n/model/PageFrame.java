/*
 * Paints one page: a background rectangle at the page offset, the page's object groups in array
 * order and, outside abstract mode, a border. Width and height are filled lazily from a HandleSet
 * that is taken from the owner's slot on first use. draw and drawBorder read the stored width and
 * height fields, so they use whatever getWidth or getHeight last stored.
 */
package emo.n.model;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Stroke;

public class PageFrame {

    public static float DEFAULT_SIZE = 10;

    private static Color backgroundColor = Color.white;
    private static Color gridColor = new Color(0x333333);
    private static Color borderColor = new Color(0);

    private transient int lastIndex = -1;
    private transient int index = -1;

    private float offsetX;
    private float offsetY;

    private float width;
    private float height;

    private HandleSet handles;
    private ObjectGroup[] children;
    /**
     * flag of visible, default true.
     */
    private transient boolean visible = true;

    private transient Document2 owner;

    /**
     * owner must be non-null if getWidth or getHeight runs before setHandles, since they then ask
     * it for the slot content.
     */
    public PageFrame(Document2 owner) {
        super();
        this.owner = owner;
    }

    /**
     * page width.
     */
    public float getWidth() {
        // Handles are fetched from the owner's slot only while null; if still null, the previously
        // stored width is returned, which is 0 until set.
        if (handles == null) {
            handles = owner.getSlot().getContent();
        }
        if (handles != null) {
            width = handles.getWidth();
        }
        return width;
    }

    /**
     * page height.
     */
    public float getHeight() {
        if (handles == null) {
            handles = owner.getSlot().getContent();
        }
        if (handles != null) {
            height = handles.getHeight();
        }
        return height;
    }

    /**
     * get the group of the mode.
     * 
     * @param index
     *            the mode of the group.
     * @return the group.
     */
    public ObjectGroup getChild(int index) {
        // Returns the first group whose mode equals the argument, so with duplicate modes later
        // groups are never found; returns null when nothing matches.
        ObjectGroup child = null;
        if (children != null) {
            int count = children == null ? 0 : children.length;
            for (int i = 0; i < count; i++) {
                ObjectGroup elem = children[i];
                if (elem.getMode() == index) {
                    child = elem;
                    break;
                }
            }
        }
        return child;
    }

    public void drawBorder(Graphics2D g, float scale) {
        g.setColor(gridColor);

        int rootx, rooty, lefty;
        // rootx holds the scaled height and rooty the scaled width; the two 3-pixel bars run just
        // below the bottom edge and just right of the right edge.
        rootx = (int) (height * scale);
        rooty = (int) (width * scale);
        lefty = 3;

        g.fillRect(lefty, rootx, rooty, lefty);
        g.fillRect(rooty, lefty, lefty, rootx);
        g.setColor(borderColor);
        g.drawRect(0, 0, (int) (width * scale), (int) (height * scale));
    }

    public void draw(Graphics2D g, float scale, boolean abstractMode) {
        g.setColor(backgroundColor);
        Stroke ps = g.getStroke();

        AffineTransform oldTransform = g.getTransform();
        Object oldClip = GraphicsState.getClip(g);
        // Offsets are truncated to whole pixels after scaling.
        g.translate((int) (offsetX * scale), (int) (offsetY * scale));

        // The clip is 3 pixels larger than the page so the border bars drawn later stay visible.
        g.clipRect(0, 0, (int) (width * scale) + 3, (int) (height * scale) + 3);
        g.fillRect(0, 0, (int) (width * scale), (int) (height * scale));
        g.setColor(Color.black);
        // Groups draw in array order, so later groups paint over earlier ones.
        if (children != null) {
            for (ObjectGroup g2 : children) {
                g2.draw(g, scale);
            }
        }
        // Restores the stroke that child painting may have changed before the border is drawn.
        g.setStroke(ps);
        if (!abstractMode) {
            drawBorder(g, scale);
        }

        // Restoring transform and clip removes the page offset and page clip for the caller.
        g.setTransform(oldTransform);
        GraphicsState.setClip(g, oldClip);
    }

    /**
     * set the handles to the page.
     * 
     * @param handles
     *            the handles of the page.
     */
    public void setHandles(HandleSet handles) {
        this.handles = handles;
    }

    /**
     * set the children.
     * 
     * @param children
     *            children.
     */
    public void setChildren(ObjectGroup[] children) {
        this.children = children;
    }

    /**
     * set the index to the page.
     * 
     * @param index
     *            index of the page.
     */
    public void setIndex(int index) {
        this.index = index;
    }

}
