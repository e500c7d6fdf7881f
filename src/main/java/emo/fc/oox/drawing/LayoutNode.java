package emo.fc.oox.drawing;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * A node of a diagram's layout definition tree (layoutNode, choose, if, else, forEach), read from
 * one element. The type code tells which: 1 layoutNode, 2 choose, 3 if, 4 else, 5 forEach. An if
 * node holds its rule (func, arg, op, val, axis, ptType); a layoutNode its name and shape element.
 * Other children (alg, presOf, constrLst, ruleLst, varLst) are not kept.
 */
public class LayoutNode {
    public static final int TYPE_LAYOUT_NODE = 1;
    public static final int TYPE_CHOOSE = 2;
    public static final int TYPE_IF = 3;
    public static final int TYPE_ELSE = 4;
    public static final int TYPE_FOR_EACH = 5;

    public int type;
    public String name;
    public LayoutNode parent;
    public List<LayoutNode> children;
    /**
     * The shape child element of this node, or null.
     */
    public Element shape;
    /**
     * True when this node or a node below it holds a shape element.
     */
    public boolean hasShape;
    /**
     * True when a layoutNode stands below this node.
     */
    public boolean containsLayoutNode;
    /**
     * True when a forEach stands below this node.
     */
    public boolean containsForEach;
    private String function;
    private String arg;
    private String operator;
    private String value;
    private String axis;
    private String ptType;

    public LayoutNode(Element element, LayoutNode parent) {
        this.parent = parent;
        this.type = typeOf(element.getName());
        this.name = element.attributeValue("name");
        if (this.type == TYPE_IF) {
            this.function = element.attributeValue("func");
            this.arg = element.attributeValue("arg");
            this.operator = element.attributeValue("op");
            this.value = element.attributeValue("val");
            this.axis = element.attributeValue("axis");
            this.ptType = element.attributeValue("ptType");
        }

        List list = element.elements();
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; ++i) {
            Element child = (Element) list.get(i);
            String localName = child.getName();
            if ("shape".equals(localName)) {
                this.shape = child;
                this.hasShape = true;
            } else if (typeOf(localName) != 0) {
                LayoutNode node = new LayoutNode(child, this);
                if (this.children == null) {
                    this.children = new ArrayList<>();
                }

                this.children.add(node);
                this.hasShape |= node.hasShape;
                this.containsLayoutNode |= node.type == TYPE_LAYOUT_NODE || node.containsLayoutNode;
                this.containsForEach |= node.type == TYPE_FOR_EACH || node.containsForEach;
            }
        }
    }

    private static int typeOf(String localName) {
        if ("layoutNode".equals(localName)) {
            return TYPE_LAYOUT_NODE;
        } else if ("choose".equals(localName)) {
            return TYPE_CHOOSE;
        } else if ("if".equals(localName)) {
            return TYPE_IF;
        } else if ("else".equals(localName)) {
            return TYPE_ELSE;
        } else if ("forEach".equals(localName)) {
            return TYPE_FOR_EACH;
        }

        return 0;
    }

    public String getFunction() {
        return this.function;
    }

    public String getArg() {
        return this.arg;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getValue() {
        return this.value;
    }

    public String getAxis() {
        return this.axis;
    }

    public String getPtType() {
        return this.ptType;
    }

    /**
     * Drops the subtree and the held shape element.
     */
    public void dispose() {
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                this.children.get(i).dispose();
            }

            this.children.clear();
            this.children = null;
        }

        this.shape = null;
        this.parent = null;
    }
}
