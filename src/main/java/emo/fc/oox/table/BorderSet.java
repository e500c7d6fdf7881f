package emo.fc.oox.table;

import java.util.Vector;

/**
 * A w:div of the web settings: the four borders of its divBdr (each as the border record
 * WordmlStyleParser.parseBorderAttrs builds), the border attributes they make together, and its
 * place in the tree of divs (divsChild). A paragraph's divId names one; when the div itself draws
 * no border, the borders of the div around it count (next()).
 */
public class BorderSet {
    public short[] top;
    public short[] left;
    public short[] bottom;
    public short[] right;
    /** The border attributes of all four sides. */
    public short[] borders;
    private BorderSet parent;
    private Vector<BorderSet> children;

    public BorderSet() {
    }

    /** Makes child a div inside this one. */
    public void addChild(BorderSet child) {
        if (children == null) {
            children = new Vector<BorderSet>();
        }
        children.addElement(child);
        child.parent = this;
    }

    /** The div around this one; null for a top-level div. */
    public BorderSet next() {
        return parent;
    }
}
