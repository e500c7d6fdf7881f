/*
 * Builds an in-memory model of a SmartArt-style diagram from its data-model, layout-definition and
 * drawing XML trees, then turns the diagram's text into word-processing paragraph markup. The
 * constructor reads the data points and the connections that link them, the layout node tree, and
 * the drawing's shapes keyed by modelId. It then builds small element templates and sets the
 * reversed flag, in that order, because both of those steps read the points. Lookups such as
 * getLayoutNode, getTextShape and getTextBody fill per-instance maps on first use.
 * convertParagraphs walks a text point's sub-children to assemble a txbxContent tree with bullet
 * or numbering markup, and dispose releases the caches, points and templates.
 */
package emo.fc.oox.drawing;

import emo.fc.vml.ParseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.tree.DefaultElement;

import emo.common.constants.tables.ConstTables;
import emo.dialog.CrashLogger;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.NumberParser;

/**
 * The instance holds parsed points, a layout tree, shapes and caches together, so its lookup and
 * conversion methods work on the state the constructor leaves behind. Construction wraps each read
 * in try/catch and logs any exception, so a partly read diagram can still reach the later steps.
 */
public class SmartArtDiagram {

    /**
     * Holds every pt element of the data model as a LayoutNode2, in document order. readPoints
     * fills it and connections link its entries together. The other methods find the root point,
     * presentation points and text points by scanning this list, and dispose sets it back to null.
     */
    public List<LayoutNode2> points;
    public Element background;
    public Element whole;
    public Element extension;
    /**
     * Root of the layout tree, built from a layoutNode child of the layout definition with a null
     * parent. If several such children exist, each one replaces the previous, so the last one
     * wins.
     */
    public LayoutNode layoutRoot;
    /**
     * Copied from the layoutTypeId of the type-1 point. matchesChildTextRule and matchesBlockRule
     * take the text after its last '/' and compare it with layout names, and both call substring
     * on it, so it must be set before convertParagraphs runs.
     */
    public String layoutUri;
    public String description;
    /**
     * Maps each catLst cat type to its pri value parsed as an int. When a type appears twice, the
     * later pri replaces the earlier one.
     */
    public HashMap<String, Integer> categoryPriorities;
    public String defStyle;
    public String uniqueId;
    /**
     * Filled from the colorTypeId attribute of the type-1 point, while styleId takes
     * quickStyleTypeId from the same point.
     */
    public String layoutId;

    /**
     * Outer key to an inner map of elements. dispose walks both levels and passes each element to
     * ParseUtil.dispose before clearing the maps.
     */
    public HashMap<String, HashMap<String, Element>> styleCache;
    public String styleId;

    /**
     * Same nested shape as styleCache, and dispose releases it the same way.
     */
    public HashMap<String, HashMap<String, Element>> colorCache;

    public Element extraElement1;
    public Element extraElement2;
    public Element extraElement3;
    /**
     * Set true by checkReversed when the root point's first presentation child has dir "rev". No
     * shown code sets it back to false.
     */
    public boolean reversed;

    /**
     * Lazily created map from layout node name to the node found by getLayoutNode. Only hits are
     * stored, so a name that is not found is searched for again on every call.
     */
    private HashMap<String, LayoutNode> layoutNodeCache;
    /**
     * Lazily created map from presName to the shape element returned by getTextShape. Only the
     * case where the named layout node carries its own shape is stored here.
     */
    private HashMap<String, Element> drawingCache;
    /**
     * These templates are built once by initTemplates. Every use goes through createCopy, so
     * additions land on the copy and the template itself stays unchanged across calls.
     */
    private Element buFont;
    private Element buChar;
    private Element pPr;
    private Element runTemplate;
    private Element numPr;
    private Element ilvl;

    /**
     * The order of calls matters. initTemplates and checkReversed read points, and checkReversed
     * also needs the presentation links that readConnections adds inside readDataModel, so
     * readDataModel must run first.
     */
    public SmartArtDiagram(Element dataModel, Element layoutDef, Element styleDef, Element colorDef, Element drawingDoc) {
        this.readDataModel(dataModel);
        this.readLayoutDefinition(layoutDef);
        this.readShapeTree(drawingDoc);
        this.initTemplates();
        this.checkReversed();
    }

    /**
     * Returns how far target sits below root in the point hierarchy, or 0 if the search does not
     * find it. A direct child counts as currentDepth + 1. For example, with node1 -> A -> B,
     * findDepth(node1, B, 0) misses B among node1's children, recurses into A with depth 1, finds
     * B there and returns 2.
     */
    private int findDepth(LayoutNode2 root, LayoutNode2 target, int currentDepth) {
        List<LayoutNode2> children = root.getChildren();

        // A leaf root has no children to search, so the search moves sideways into the parent's
        // other children and keeps the same depth.
        if (children == null || children.size() == 0) {
            LayoutNode2 parent = root.getParentNode();
            if (parent != null) {
                List<LayoutNode2> siblings = parent.getChildren();
                // The sideways search only runs when the parent has more than one child, because a
                // lone child has no siblings to search.
                if (siblings != null && siblings.size() > 1) {
                    int siblingCount = siblings.size();

                    // A sibling that equals target is reported at currentDepth, because siblings
                    // sit on the same level as root.
                    for (int i = 0; i < siblingCount; i++) {
                        LayoutNode2 sibling = siblings.get(i);
                        if (sibling != root && sibling == target) {
                            return currentDepth;
                        }
                    }

                    // Otherwise each other sibling's subtree is searched at the same depth, and
                    // the first positive depth is returned.
                    for (int i = 0; i < siblingCount; i++) {
                        LayoutNode2 sibling = siblings.get(i);
                        if (sibling != root) {
                            int depth = findDepth(sibling, target, currentDepth);
                            if (depth > 0) {
                                return depth;
                            }
                        }
                    }
                }
            }

            // A result of 0 means not found. It is also the value a same-level sibling match
            // returns when currentDepth is 0, so callers cannot tell those two cases apart.
            return 0;
        } else {
            int childCount = children.size();

            // Direct children are checked before any recursion, so a target that is both a direct
            // child and deeper in another branch is reported at the shallower depth.
            for (int i = 0; i < childCount; i++) {
                LayoutNode2 child = children.get(i);
                if (child == target) {
                    return currentDepth + 1;
                }
            }

            // Each child's subtree is searched in order at depth + 1, and the first positive
            // result stops the search.
            for (int i = 0; i < childCount; i++) {
                int depth = findDepth(children.get(i), target, currentDepth + 1);
                if (depth > 0) {
                    return depth;
                }
            }

            return 0;
        }
    }

    /**
     * Depth-first search of the layout tree by node name. The node itself is compared before its
     * flags are looked at, so every node that is reached can match. Only children flagged
     * containsLayoutNode or containsForEach are entered, which cuts off subtrees that hold
     * neither.
     */
    private LayoutNode findLayoutNode(LayoutNode fromNode, String targetId) {
        if (targetId.equals(fromNode.name)) {
            return fromNode;
        } else {
            List<LayoutNode> children = fromNode.children;
            if (children == null || children.size() == 0) {
                return null;
            }

            int count = children.size();
            for (int i = 0; i < count; ++i) {
                LayoutNode child = children.get(i);
                if ((child.containsLayoutNode || child.containsForEach)) {
                    LayoutNode result = this.findLayoutNode(child, targetId);
                    if (result != null) {
                        return result;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Finds the shape element for presNode below a node. It first picks the child whose rule
     * matches presNode through findMatchingChild. If that child carries a shape, the shape is
     * returned; otherwise the search recurses into the child's type-2 children that report
     * hasShape. It returns null when nothing is found.
     */
    private Element findShapeExtension(LayoutNode node, LayoutNode2 presNode) {
        LayoutNode matched = this.findMatchingChild(node, presNode);
        if (matched == null) {
            return null;
        }
        Element extension = matched.shape;
        if (extension != null) {
            return extension;
        } else {
            List<LayoutNode> children = matched.children;
            if (children == null || children.size() == 0) {
                return null;
            } else {
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    LayoutNode child = children.get(i);
                    // findMatchingChild returns null unless its node has type 2, so only type-2
                    // children with a shape are worth recursing into.
                    if (child.type == 2 && child.hasShape) {
                        extension = this.findShapeExtension(child, presNode);
                        if (extension != null) {
                            return extension;
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Builds a run for placeholder text. The template run (r holding an empty rPr and t) is
     * copied, every attribute of textProps is copied onto the new rPr, and a deep copy of each of
     * its child elements is added. The text is set last. textProps must not be null, and
     * initTemplates must already have created runTemplate.
     */
    private Element createRun(String text, Element textProps) {
        Element run = this.runTemplate.createCopy();
        Element rPr = run.element("rPr");
        rPr.appendAttributes(textProps);
        List list = textProps.elements();
        if (list != null) {
            int k = list.size();
            if (k > 0) {
                for (int i = 0; i < k; ++i) {
                    rPr.add(((Element) list.get(i)).createCopy());
                }
            }
        }

        run.element("t").addText(text);
        return run;
    }

    /**
     * Converts drawing-style paragraph properties into a word-processing pPr in the given
     * namespace. Attributes are handled first, so that a buChar child can join the numPr created
     * for lvl. For example, pPr lvl="1" algn="r" with a buChar child gives numPr(ilvl val=1,
     * numId) followed by jc val=right, in attribute order.
     */
    private Element convertParagraphProperties(Element paragraphProperties, Namespace namespace) {
        Element pPr = new DefaultElement("pPr", namespace);
        List attributes = paragraphProperties.attributes();
        Element numPr = null;
        if (attributes != null && attributes.size() > 0) {
            Element align;

            int size = attributes.size();
            for (int i = 0; i < size; i++) {
                Attribute attribute = (Attribute) attributes.get(i);
                String name = attribute.getName();
                String value = attribute.getValue();
                // algn values map as l to left, ctr to center, r to right, just to both and dist
                // to distribute. Any other value becomes center.
                if ("algn".equals(name)) {
                    align = new DefaultElement("jc", namespace);
                    if ("l".equals(value)) {
                        align.addAttribute("val", "left");
                    } else if ("ctr".equals(value)) {
                        align.addAttribute("val", "center");
                    } else if ("r".equals(value)) {
                        align.addAttribute("val", "right");
                    } else if ("just".equals(value)) {
                        align.addAttribute("val", "both");
                    } else if ("dist".equals(value)) {
                        align.addAttribute("val", "distribute");
                    } else {
                        align.addAttribute("val", "center");
                    }

                    pPr.add(align);
                } else if ("fontAlgn".equals(name)) {
                    align = new DefaultElement("textAlignment", namespace);
                    if ("ctr".equals(value)) {
                        align.addAttribute("val", "center");
                    } else if ("t".equals(value)) {
                        align.addAttribute("val", "top");
                    } else if ("base".equals(value)) {
                        align.addAttribute("val", "baseline");
                    } else if ("b".equals(value)) {
                        align.addAttribute("val", "bottom");
                    } else if ("auto".equals(value)) {
                        align.addAttribute("val", "auto");
                    } else {
                        align.addAttribute("val", "center");
                    }

                    pPr.add(align);
                } else if ("lvl".equals(name)) {
                    numPr = new DefaultElement("numPr", namespace);
                    Element e = new DefaultElement("ilvl", namespace);
                    e.addAttribute("val", value);
                    numPr.add(e);
                    pPr.add(numPr);
                } else {
                    // Attributes without a mapping are copied onto pPr unchanged, with the same
                    // local name and value.
                    pPr.addAttribute(name, value);
                }
            }
        }


        List children = paragraphProperties.elements();
        if (children != null && children.size() > 0) {
            int size = children.size();
            for (int j = 0; j < size; j++) {
                Element e = (Element) children.get(j);
                // A buChar is not copied. Instead a copy of the bulletNumId template goes into
                // numPr, and numPr is created and appended to pPr only when no lvl attribute
                // already made one.
                if ("buChar".equals(e.getName())) {
                    if (numPr == null) {
                        numPr = new DefaultElement("numPr", namespace);
                        pPr.add(numPr);
                    }

                    numPr.add(this.bulletNumId.createCopy());
                } else {
                    // Other child elements, such as spacing or buFont, are deep-copied unchanged
                    // into the new pPr.
                    pPr.add(e.createCopy());
                }
            }
        }

        return pPr;
    }

    /**
     * Dispatches each child of the data model by local name. Connections are resolved against
     * points that are already read, so this relies on ptLst appearing before cxnLst in document
     * order. Any exception is logged and the remaining children are skipped, and construction
     * continues.
     */
    private void readDataModel(Element dataModel) {
        if (dataModel != null) {
            try {
                List list = dataModel.elements();
                if (list != null && list.size() != 0) {
                    int size = list.size();

                    for (int i = 0; i < size; ++i) {
                        Element element = (Element) list.get(i);
                        String name = element.getName();
                        if ("ptLst".equals(name)) {
                            this.readPoints(element);
                        } else if ("cxnLst".equals(name)) {
                            this.readConnections(element);
                        } else if ("extLst".equals(name)) {
                            // extLst, bg and whole are kept as the original elements, not copies,
                            // and only when their child list is non-null. A later element with the
                            // same name replaces an earlier one.
                            if (element.elements() != null) {
                                this.extension = element;
                            }
                        } else if ("bg".equals(name)) {
                            if (element.elements() != null) {
                                this.background = element;
                            }
                        } else if ("whole".equals(name)) {
                            if (element.elements() != null) {
                                this.whole = element;
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                CrashLogger.writeLog(ex);
            }
        }
    }

    /**
     * Compares two ints by an operator code: equ, gt, gte, lt, lte or neq. For example compare(3,
     * "gte", 2) is true and compare(3, "lt", 2) is false. Any other code, including null, gives
     * false.
     */
    private boolean compare(int a, String op, int b) {
        if ("equ".equals(op)) {
            return a == b;
        } else if ("gt".equals(op)) {
            return a > b;
        } else if ("gte".equals(op)) {
            return a >= b;
        } else if ("lt".equals(op)) {
            return a < b;
        } else if ("lte".equals(op)) {
            return a <= b;
        } else {
            return "neq".equals(op) ? a != b : false;
        }
    }

    /**
     * Decides whether a text point's paragraphs get first-level bullet treatment. It takes the
     * layout name after the last '/' of layoutUri (for example "x/vList2" gives vList2, and a
     * value with no '/' is used whole) and matches it with presName. Several pairs, such as
     * hProcess6 with childTextVisible, also require childCount to be at least 2. convertParagraphs
     * uses the result as isTextChild.
     */
    private boolean matchesChildTextRule(LayoutNode2 node, int childCount) {
        String uri = this.layoutUri.substring(this.layoutUri.lastIndexOf("/") + 1);
        String presName = node.getPresName();
        return "bList2".equals(uri) && "childRect".equals(presName)
                || "vList2".equals(uri) && "childText".equals(presName)
                || "list1".equals(uri) && "childText".equals(presName)
                || "hList1".equals(uri) && "desTx".equals(presName)
                || "hList2".equals(uri) && "childNode".equals(presName)
                || "vList5".equals(uri) && "descendantText".equals(presName)
                || "chevron2".equals(uri) && "descendantText".equals(presName)
                || "vList6".equals(uri) && "childShp".equals(presName)
                || "target3".equals(uri) && ("rect1ChTx".equals(presName)
                || "rect2ChTx".equals(presName)
                || "rect3ChTx".equals(presName)
                || "rect4ChTx".equals(presName)
                || "rect5ChTx".equals(presName)
                || "rect6ChTx".equals(presName)
                || "rect7ChTx".equals(presName))
                || "StepDownProcess".equals(uri) && ("ChildText".equals(presName) || "FinalChildText".equals(presName))
                || "process3".equals(uri) && "desTx".equals(presName)
                || "hProcess4".equals(uri) && ("childNode1".equals(presName) || "childNode2".equals(presName))
                || "hProcess6".equals(uri) && "childTextVisible".equals(presName) && childCount >= 2
                || "CircleAccentTimeline".equals(uri) && "desTx".equals(presName)
                || "chevron1".equals(uri) && "desTx".equals(presName)
                || "CircleArrowProcess".equals(uri) && ("Child1".equals(presName) || "Child2".equals(presName) || "Child3".equals(presName) || "Child4".equals(presName) || "Child5".equals(presName) || "Child6".equals(presName) || "Child7".equals(presName))
                || "gear1".equals(uri) && ("gear1ch".equals(presName) || "gear2ch".equals(presName) || "gear3ch".equals(presName))
                || "cycle4".equals(uri) && ("child1".equals(presName) || "child2".equals(presName) || "child3".equals(presName) || "child4".equals(presName))
                || "radial2".equals(uri) && "childNode".equals(presName)
                || ("pyramid1".equals(uri) || "pyramid3".equals(uri)) && "acctBkgd".equals(presName)
                || "TitlePictureLineup".equals(uri) && "Child".equals(presName) && childCount >= 2
                || "AscendingPictureAccentProcess".equals(uri) && childCount >= 2 && ("desTx1".equals(presName) || "desTx2".equals(presName) || "desTx3".equals(presName) || "desTx4".equals(presName) || "desTx5".equals(presName) || "desTx6".equals(presName) || "desTx7".equals(presName))
                || "TitledPictureBlocks".equals(uri) && childCount >= 2 && ("desTx1".equals(presName) || "desTxMid".equals(presName) || "desTxN".equals(presName))
                || "hProcess3".equals(uri) && "desTx".equals(presName)
                || "TitledPictureBlocks".equals(uri) && childCount >= 2 && "ChildText".equals(presName);
    }

    /**
     * Tests one named condition against a point's attribute. When the attribute is absent, a
     * default value is compared instead: dir norm, animLvl none, animOne one, bulletEnabled and
     * orgChart false or 0, hierBranch std, and resizeHandles rel for "exact". Only chMax and
     * chPref use op; they compare as ints, with -1 standing in for a missing value. Every other
     * type is a plain equality test, and an unknown type gives false.
     */
    private boolean checkCondition(LayoutNode2 node, String condType, String op, String value) {
        if ("dir".equals(condType)) {
            if (node.getDir() == null) {
                return "norm".equals(value);
            } else {
                return node.getDir().equals(value);
            }
        } else if ("animLvl".equals(condType)) {
            if (node.getAnimLevel() == null) {
                return "none".equals(value);
            } else {
                return node.getAnimLevel().equals(value);
            }
        } else if ("animOne".equals(condType)) {
            if (node.getAnimOne() == null) {
                return "one".equals(value);
            } else {
                return node.getAnimOne().equals(value);
            }
        } else if ("bulletEnabled".equals(condType)) {
            if (node.getBulletEnabled() == null) {
                return "false".equals(value) || "0".equals(value);
            } else {
                return node.getBulletEnabled().equals(value);
            }
        } else if ("chMax".equals(condType)) {
            // For example, a missing chMax tested with op "lt" and value "3" becomes compare(-1,
            // "lt", 3), which is true.
            if (node.getChMax() == null) {
                return this.compare(-1, op, NumberParser.toInt(value));
            } else {
                return this.compare(NumberParser.toInt(node.getChMax()), op, NumberParser.toInt(value));
            }
        } else if ("chPref".equals(condType)) {
            if (node.getChPref() == null) {
                return this.compare(-1, op, NumberParser.toInt(value));
            } else {
                return this.compare(NumberParser.toInt(node.getChPref()), op, NumberParser.toInt(value));
            }
        } else if ("hierBranch".equals(condType)) {
            if (node.getHierBranch() == null) {
                return "std".equals(value);
            } else {
                return node.getHierBranch().equals(value);
            }
        } else if ("orgChart".equals(condType)) {
            if (node.getOrgChart() == null) {
                return "false".equals(value) || "0".equals(value);
            } else {
                return node.getOrgChart().equals(value);
            }
        } else if ("exact".equals(condType)) {
            if (node.getResizeHandles() == null) {
                return "rel".equals(value);
            } else {
                return node.getResizeHandles().equals(value);
            }
        } else {
            return false;
        }
    }

    /**
     * For a type-2 node, returns the first child, in order, that is either a type-3 child whose
     * rule passes evaluateRule for point or a type-4 child. A type-4 child therefore wins over any
     * type-3 children that come after it. It returns null for a null or non-type-2 node, a null
     * point, no children, or no match.
     */
    private LayoutNode findMatchingChild(LayoutNode node, LayoutNode2 point) {
        if (node != null && node.type == 2 && point != null) {
            List<LayoutNode> children = node.children;
            if (children == null || children.size() == 0) {
                return null;
            } else {
                int i = children.size();

                for (int k = 0; k < i; ++k) {
                    LayoutNode child = children.get(k);
                    if (child.type == 3) {
                        if (this.evaluateRule(child, point)) {
                            return child;
                        }
                    } else if (child.type == 4) {
                        return child;
                    }
                }

                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Converts a drawing-style run into a word-processing run in the given namespace. The
     * attributes of rPr become child elements of a new rPr, the child elements of rPr become
     * fonts, colour or fill, and t is deep-copied last. The source run must contain both rPr and
     * t.
     */
    private Element convertRun(Element run, Namespace namespace) {
        Element newRun = new DefaultElement("r", namespace);
        Element newRPr = new DefaultElement("rPr", namespace);
        newRun.add(newRPr);
        Element rPr = run.element("rPr");
        List attributes = rPr.attributes();
        if (attributes != null && attributes.size() > 0) {
            int size = attributes.size();
            for (int i = 0; i < size; i++) {
                Attribute attribute = (Attribute) attributes.get(i);
                String value = attribute.getValue();
                String name = attribute.getName();
                if ("sz".equals(name)) {
                    // sz is divided by 100 and doubled, then truncated, and the same value is
                    // written to both sz and szCs. For example sz="1800" gives 36 and sz="1025"
                    // gives 20.5, which becomes 20.
                    float size1 = NumberParser.parseFloat(value, 2000.0F) / 100.0F * 2.0F;
                    Element sz = new DefaultElement("sz", namespace);
                    sz.addAttribute("val", Integer.toString((int)size1));
                    newRPr.add(sz);
                    sz = new DefaultElement("szCs", namespace);
                    sz.addAttribute("val", Integer.toString((int)size1));
                    newRPr.add(sz);
                } else if ("kern".equals(name)) {
                    // kern uses the same scaling as sz, so kern="1200" gives 24.
                    float kern = NumberParser.parseFloat(value, 2000.0F) / 100.0F * 2.0F;
                    Element sz = new DefaultElement("kern", namespace);
                    sz.addAttribute("val", Integer.toString((int)kern));
                    newRPr.add(sz);
                } else if ("b".equals(name)) {
                    // Bold and italic produce an empty b or i element only when the value is
                    // exactly "1". Any other value, including "0", adds nothing.
                    if ("1".equals(value)) {
                        newRPr.add(new DefaultElement("b", namespace));
                    }
                } else if ("i".equals(name)) {
                    if ("1".equals(value)) {
                        newRPr.add(new DefaultElement("i", namespace));
                    }
                } else if ("u".equals(name)) {
                    // Underline values map as sng to single, dotDotDashHeavy to dashDotDotHeavy,
                    // heavy to thick and wavyDbl to wavyDouble. Every other value is copied
                    // unchanged into val.
                    Element e = new DefaultElement("u", namespace);
                    if ("sng".equals(value)) {
                        e.addAttribute("val", "single");
                    } else if ("dotDotDashHeavy".equals(value)) {
                        e.addAttribute("val", "dashDotDotHeavy");
                    } else if ("heavy".equals(value)) {
                        e.addAttribute("val", "thick");
                    } else if ("wavyDbl".equals(value)) {
                        e.addAttribute("val", "wavyDouble");
                    } else {
                        e.addAttribute("val", value);
                    }

                    newRPr.add(e);
                } else if ("strike".equals(name)) {
                    // Only sngStrike and dblStrike produce output, as strike and dstrike. Any
                    // other strike value adds nothing.
                    if ("sngStrike".equals(value)) {
                        newRPr.add(new DefaultElement("strike", namespace));
                    } else if ("dblStrike".equals(value)) {
                        newRPr.add(new DefaultElement("dstrike", namespace));
                    }
                } else if ("cap".equals(name)) {
                    if ("small".equals(value)) {
                        newRPr.add(new DefaultElement("smallCaps", namespace));
                    } else if ("all".equals(value)) {
                        newRPr.add(new DefaultElement("caps", namespace));
                    }
                } else if ("baseline".equals(name)) {
                    // A positive baseline gives superscript and a negative one gives subscript.
                    // Zero, or a value that parseInt reads as 0, adds no vertAlign.
                    if (NumberParser.parseInt(value, 0) > 0) {
                        Element e = new DefaultElement("vertAlign", namespace);
                        e.addAttribute("val", "superscript");
                        newRPr.add(e);
                    } else if (NumberParser.parseInt(value, 0) < 0) {
                        Element e = new DefaultElement("vertAlign", namespace);
                        e.addAttribute("val", "subscript");
                        newRPr.add(e);
                    }
                } else {
                    // Attributes without a mapping are carried over onto the new rPr unchanged.
                    newRPr.addAttribute(name, attribute.getValue());
                }
            }
        }

        List children = rPr.elements();
        if (children != null && children.size() > 0) {
            Element latin = null;
            Element fill = null;
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element e = (Element) children.get(i);
                String name = e.getName();
                // latin and ea share a single rFonts element, created by whichever comes first.
                // latin sets ascii and ea sets eastAsia from their typeface.
                if ("latin".equals(name)) {
                    if (latin == null) {
                        latin = new DefaultElement("rFonts", namespace);
                        newRPr.add(latin);
                    }

                    latin.addAttribute("ascii", e.attributeValue("typeface"));
                } else if ("ea".equals(name)) {
                    if (latin == null) {
                        latin = new DefaultElement("rFonts", namespace);
                        newRPr.add(latin);
                    }

                    latin.addAttribute("eastAsia", e.attributeValue("typeface"));
                } else if ("solidFill".equals(name)) {
                    // A solidFill holding srgbClr becomes a color element with the same val. Any
                    // other solidFill is copied into a textFill element instead.
                    Element srgbClr = e.element("srgbClr");
                    if (srgbClr != null) {
                        Element color = new DefaultElement("color", namespace);
                        color.addAttribute("val", srgbClr.attributeValue("val"));
                        newRPr.add(color);
                    } else {
                        if (fill == null) {
                            fill = new DefaultElement("textFill", namespace);
                            newRPr.add(fill);
                        }

                        fill.add(e.createCopy());
                    }
                } else if ("noFill".equals(name) || "gradFill".equals(name) || "blipFill".equals(name) || "pattFill".equals(name) || "grpFill".equals(name)) {
                    if (fill == null) {
                        fill = new DefaultElement("textFill", namespace);
                        newRPr.add(fill);
                    }

                    fill.add(e.createCopy());
                } else {
                    newRPr.add(e.createCopy());
                }
            }
        }

        newRun.add(run.element("t").createCopy());
        return newRun;
    }

    /**
     * Turns each pt child into a LayoutNode2 and appends it to points, creating the list if
     * needed. The type-1 point supplies layoutUri, layoutId and styleId, and if several type-1
     * points exist, the last one's values remain. Text links are resolved only after every point
     * exists, because presAssocId may refer to a point that comes later.
     */
    private void readPoints(Element pointList) {
        List list = pointList.elements();
        if (list != null && list.size() != 0) {
            if (this.points == null) {
                this.points = new ArrayList<>();
            }

            int size = list.size();

            for (int i = 0; i < size; ++i) {
                Element e = (Element) list.get(i);
                if ("pt".equals(e.getName())) {
                    LayoutNode2 point = new LayoutNode2(e);
                    this.points.add(point);
                    if (point.type == 1) {
                        this.layoutUri = point.layoutTypeId;
                        this.layoutId = point.colorTypeId;
                        this.styleId = point.quickStyleTypeId;
                    }
                }
            }

            this.linkPresentationPoints();

        }
    }

    /**
     * Evaluates a layout rule (function, arg, operator, value, axis, ptType) against a point. A
     * type-5 point is first replaced by its text child, and a type-3 or type-4 point by its aux
     * node. Supported cases are cnt over children, preceding siblings or following siblings, var
     * checked on the root's first presentation child, and pos of self. Anything else returns
     * false.
     */
    private boolean evaluateRule(LayoutNode rule, LayoutNode2 node) {
        String name;
        String type;
        String op;
        String value;
        String ptType;
        String axis;
        boolean result = false;
        name = rule.getFunction();
        type = rule.getArg();
        op = rule.getOperator();
        value = rule.getValue();
        axis = rule.getAxis();
        ptType = rule.getPtType();
        if (node.type == 5) {
            node = node.getTextChild();
        } else if (node.type == 4 || node.type == 3) {
            node = node.getAuxNode();
        }

        int i;
        // cnt with axis ch compares the number of children with value. A null child list counts as
        // 0.
        if ("cnt".equals(name)) {
            if ("ch".equals(axis) && "node".equals(ptType)) {
                List children = node.getChildren();
                i = children == null ? 0 : children.size();
                return this.compare(i, op, NumberParser.toInt(value));
            } else {
                // precedSib compares the 0-based index, which equals the number of earlier
                // siblings. For example, with siblings a, b, c and node b, the count is 1.
                if ("precedSib".equals(axis) && "node".equals(ptType)) {
                    List siblings = node.getParentNode().getChildren();
                    i = siblings.size();

                    for (int j = 0; j < i; ++j) {
                        LayoutNode2 follow = (LayoutNode2) siblings.get(j);
                        if (node == follow) {
                            return this.compare(j, op, NumberParser.toInt(value));
                        }
                    }
                }

                // followSib compares the number of later siblings, size - 1 - index. For node b
                // among a, b, c that is 3 - 1 - 1 = 1. If node is not among its parent's children,
                // neither count applies and the result is false.
                if ("followSib".equals(axis) && "node".equals(ptType)) {
                    List list = node.getParentNode().getChildren();
                    i = list.size();

                    for (int j = 0; j < i; ++j) {
                        LayoutNode2 follow = (LayoutNode2) list.get(j);
                        if (node == follow) {
                            return this.compare(i - 1 - j, op, NumberParser.toInt(value));
                        }
                    }
                }
            }
        } else if ("var".equals(name)) {
            // var ignores the redirected node. It tests the condition named by the rule's arg on
            // the root point's first presentation child.
            node = (LayoutNode2) this.getRootPoint().getPresChildren().get(0);
            result = this.checkCondition(node, type, op, value);
        } else if ("pos".equals(name) && "self".equals(axis) && "node".equals(ptType)) {
            LayoutNode2 parent = node.getParentNode();
            List brothers = parent.getChildren();
            i = brothers.size();
            int pos = -1;

            // pos counts from 1. For node c among a, b, c, pos is 3, and a rule with op equ and
            // value "3" passes. If the node is missing from its parent's children, pos stays -1
            // and the result is false.
            for (int k = 0; k < i; ++k) {
                LayoutNode2 sibling = (LayoutNode2) brothers.get(k);
                if (sibling == node) {
                    pos = k + 1;
                    break;
                }
            }

            if (pos != -1) {
                result = this.compare(pos, op, NumberParser.toInt(value));
            }

            return result;
        }

        return result;
    }

    /**
     * Reads the uniqueId and defStyle attributes, the desc value, the category priorities and the
     * layout node tree from the layout definition. An exception stops the scan and is logged, and
     * whatever was read before it stays set.
     */
    private void readLayoutDefinition(Element layoutDefElement) {
        if (layoutDefElement != null) {
            try {
                this.uniqueId = layoutDefElement.attributeValue("uniqueId");
                this.defStyle = layoutDefElement.attributeValue("defStyle");
                List list = layoutDefElement.elements();
                if (list != null && list.size() != 0) {
                    int size = list.size();

                    for (int i = 0; i < size; ++i) {
                        Element element = (Element) list.get(i);
                        String localName = element.getName();
                        if ("desc".equals(localName)) {
                            this.description = element.attributeValue("val");
                        } else if ("catLst".equals(localName)) {
                            this.readCategories(element);
                        } else if ("layoutNode".equals(localName)) {
                            this.layoutRoot = new LayoutNode(element, null);
                        }
                    }

                }
            } catch (Exception ex) {
                CrashLogger.writeLog(ex);
            }
        }
    }

    /**
     * Indexes each sp child of spTree that has a modelId, both in shapesById and in shapeList in
     * document order. For a repeated modelId the map keeps the last shape while the list keeps all
     * of them. Shapes without a modelId are skipped.
     */
    private void readShapeTree(Element drawingDoc) {
        if (drawingDoc != null) {
            try {
                Element spTree = drawingDoc.element("spTree");
                if (spTree != null) {
                    List list = spTree.elements();
                    if (list != null && list.size() != 0) {
                        if (this.shapesById == null) {
                            this.shapesById = new HashMap<>();
                        }

                        if (this.shapeList == null) {
                            this.shapeList = new ArrayList<>();
                        }

                        int size = list.size();

                        for (int i = 0; i < size; ++i) {
                            Element element = (Element) list.get(i);
                            if ("sp".equals(element.getName())) {
                                String modelId = element.attributeValue("modelId");
                                if (modelId != null) {
                                    this.shapesById.put(modelId, element);
                                    this.shapeList.add(element);
                                }
                            }
                        }

                        // The flag becomes true only when spTree exists, has at least one child,
                        // and the loop completes without an exception. Callers can check it
                        // through isShapeTreeLoaded.
                        this.shapeTreeLoaded = true;

                    }
                }
            } catch (Exception ex) {
                CrashLogger.writeLog(ex);
            }
        }
    }

    /**
     * Links each type-5 point to the point named by its presAssocId. When no point matches, the
     * text child is set to null. points must be non-null, which readPoints ensures before calling
     * this.
     */
    private void linkPresentationPoints() {
        if (this.points.size() != 0) {
            int size = this.points.size();

            for (int i = 0; i < size; ++i) {
                LayoutNode2 point = this.points.get(i);
                if (point.type == 5) {
                    point.setTextChild(this.findPointById(point.getPresAssocId()));
                }
            }
        }
    }

    /**
     * Stores each cat's type with its pri parsed by NumberParser.toInt. Children that are not cat
     * elements are ignored.
     */
    private void readCategories(Element catLst) {
        List list = catLst.elements();
        if (list != null && list.size() != 0) {
            if (this.categoryPriorities == null) {
                this.categoryPriorities = new HashMap<>();
            }

            int size = list.size();

            for (int i = 0; i < size; ++i) {
                Element cat = (Element) list.get(i);
                if ("cat".equals(cat.getName())) {
                    this.categoryPriorities.put(cat.attributeValue("type"), NumberParser.toInt(cat.attributeValue("pri")));
                }
            }

        }
    }

    /**
     * Requires a type-1 root point with at least one presentation child, because it reads the
     * first presentation child directly. Only dir "rev" changes the flag.
     */
    private void checkReversed() {
        LayoutNode2 children = (LayoutNode2) this.getRootPoint().getPresChildren().get(0);
        if ("rev".equals(children.getDir())) {
            this.reversed = true;
        }

    }

    /**
     * Reports whether font size is set. An endParaRPr or rPr element is checked for its own sz
     * attribute, and a p element for an sz on the rPr of any of its r children. Any other element
     * name gives false, and every r checked must contain an rPr.
     */
    private boolean hasFontSize(Element paragraph) {
        String name = paragraph.getName();
        if (!"endParaRPr".equals(name) && !"rPr".equals(name)) {
            if ("p".equals(name)) {
                List list = paragraph.elements("r");
                if (list != null && list.size() > 0) {
                    int size = list.size();

                    for (int i = 0; i < size; ++i) {
                        Element run = (Element) list.get(i);
                        Element rPr = run.element("rPr");
                        if (rPr.attributeValue("sz") != null) {
                            return true;
                        }
                    }
                }
            }
        } else if (paragraph.attributeValue("sz") != null) {
            return true;
        }

        return false;
    }

    /**
     * Detaches the paragraph's endParaRPr and returns it, or returns null if there is none.
     * Callers add it back after inserting runs or properties, so it stays the last child.
     */
    private Element removeEndParaRPr(Element paragraph) {
        Element endParaRPr = paragraph.element("endParaRPr");
        paragraph.remove(endParaRPr);
        return endParaRPr;
    }

    /**
     * Builds the templates in the namespace of the first paragraph of the first type-2 point's
     * text. If no point has type 2, the loop ends on the last point, and its text namespace is
     * used instead. When that point has no text element, the namespace is null. points must be
     * non-empty.
     */
    private void initTemplates() {
        int size = this.points.size();
        LayoutNode2 first = null;

        for (int i = 0; i < size; ++i) {
            first = this.points.get(i);
            if (first.type == 2) {
                break;
            }
        }
        Namespace namespace;
        if (first.textElement != null) {
            namespace = first.textElement.element("p").getNamespace();
        } else {
            namespace = null;
        }

        // The bullet font template has fixed typeface, pitchFamily and charset attributes, and the
        // bullet character template has a fixed char attribute. The paragraph code adds copies of
        // both wherever a bullet is drawn without numbering.
        this.buFont = new DefaultElement("buFont", namespace);
        this.buFont.addAttribute("typeface", "Wingdings");
        this.buFont.addAttribute("pitchFamily", "2");
        this.buFont.addAttribute("charset", "2");
        this.buChar = new DefaultElement("buChar", namespace);
        this.buChar.addAttribute("char", "l");
        this.pPr = new DefaultElement("pPr", namespace);
        this.runTemplate = new DefaultElement("r", namespace);
        DefaultElement rPrTemplate = new DefaultElement("rPr", namespace);
        DefaultElement tTemplate = new DefaultElement("t", namespace);
        this.runTemplate.add(rPrTemplate);
        this.runTemplate.add(tTemplate);
        this.numPr = new DefaultElement("numPr", namespace);
        this.ilvl = new DefaultElement("ilvl", namespace);
        // Every numbering reference added by this class is a copy of this element, marked with
        // isSmartArt="1".
        this.bulletNumId = new DefaultElement("numId", namespace);
        this.bulletNumId.addAttribute("isSmartArt", "1");
    }

    /**
     * Converts a shape's txBody into a txbxContent element in a namespace with prefix w and a null
     * URI. Each p is rebuilt: pPr goes through convertParagraphProperties, r goes through
     * convertRun, and other children such as endParaRPr are copied. Children of txBody that are
     * not p, such as body properties, are copied unchanged.
     */
    private Element convertTxBody(Element txBody) {
        Namespace namespace = new Namespace("w",null);
        Element result = new DefaultElement("txbxContent", namespace);
        List list = txBody.elements();
        if (list != null && list.size() != 0) {
            int size = list.size();

            for (int i = 0; i < size; ++i) {
                Element child = (Element) list.get(i);
                if ("p".equals(child.getName())) {
                    Element p = new DefaultElement("p", namespace);
                    result.add(p);
                    List list1 = child.elements();
                    if (list1 != null && list1.size() > 0) {
                        int size1 = list1.size();

                        for (int j = 0; j < size1; ++j) {
                            Element e = (Element) list1.get(j);
                            String name = e.getName();
                            if ("pPr".equals(name)) {
                                p.add(this.convertParagraphProperties(e, namespace));
                            } else if ("r".equals(name)) {
                                p.add(this.convertRun(e, namespace));
                            } else {
                                p.add(e.createCopy());
                            }
                        }
                    }
                } else {
                    result.add(child.createCopy());
                }
            }

        }
        return result;
    }

    /**
     * Finds a layout node by name and caches hits. The root is matched by name first, and then
     * only its flagged children are searched depth-first. A null id or a missing layout tree gives
     * null, and misses are not cached.
     */
    public LayoutNode getLayoutNode(String id) {
        if (this.layoutRoot != null && id != null) {
            if (this.layoutNodeCache == null) {
                this.layoutNodeCache = new HashMap<>();
            }

            if (this.layoutNodeCache.containsKey(id)) {
                return this.layoutNodeCache.get(id);
            } else if (id.equals(this.layoutRoot.name)) {
                this.layoutNodeCache.put(id, this.layoutRoot);
                return this.layoutRoot;
            } else {
                List<LayoutNode> nodes = this.layoutRoot.children;
                int size = nodes.size();

                for (int i = 0; i < size; ++i) {
                    LayoutNode child = nodes.get(i);
                    if ((child.containsLayoutNode || child.containsForEach)) {
                        LayoutNode result = this.findLayoutNode(child, id);
                        if (result != null) {
                            this.layoutNodeCache.put(id, result);
                            return result;
                        }
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the first point whose type is 1, or null when there are no points or none has type
     * 1. The method rescans the list on every call.
     */
    public LayoutNode2 getRootPoint() {
        if (this.points != null) {
            int size = this.points.size();

            for (int i = 0; i < size; ++i) {
                LayoutNode2 point = this.points.get(i);
                if (point.type == 1) {
                    return point;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Finds the shape for a type-5 point by its presName. When the named layout node carries a
     * shape, that shape is cached under presName. Otherwise each child with hasShape is matched
     * against the point through findMatchingChild, and the matched child's shape or a shape found
     * in its type-2 descendants is returned. Results from this deeper search are not cached, so
     * each call repeats the rule evaluation.
     */
    public Element getTextShape(LayoutNode2 point) {
        if (point != null && point.type == 5) {
            if (this.drawingCache == null) {
                this.drawingCache = new HashMap<>();
            }

            if (this.drawingCache.containsKey(point.getPresName())) {
                return this.drawingCache.get(point.getPresName());
            } else {
                LayoutNode node = this.getLayoutNode(point.getPresName());
                if (node == null) {
                    return null;
                } else {
                    Element shapeExtension = node.shape;
                    if (shapeExtension != null) {
                        this.drawingCache.put(point.getPresName(), shapeExtension);
                        return shapeExtension;
                    } else {
                        List<LayoutNode> children = node.children;
                        if (children != null && children.size() != 0) {
                            int i = children.size();
                            for (int k = 0; k < i; ++k) {
                                LayoutNode child = children.get(k);
                                if (child.hasShape) {
                                    child = this.findMatchingChild(child, point);
                                    if (child != null) {
                                        shapeExtension = child.shape;
                                        if (shapeExtension != null) {
                                            return shapeExtension;
                                        }

                                        // When a matched child has neither a shape nor children,
                                        // the method returns null at once and does not try the
                                        // remaining children.
                                        List<LayoutNode> nodeChildren = child.children;
                                        if (nodeChildren == null || nodeChildren.size() == 0) {
                                            return null;
                                        }

                                        int size = nodeChildren.size();

                                        for (int j = 0; j < size; ++j) {
                                            LayoutNode layoutNode = nodeChildren.get(j);
                                            if (layoutNode.type == 2 && layoutNode.hasShape) {
                                                shapeExtension = this.findShapeExtension(layoutNode, point);
                                                if (shapeExtension != null) {
                                                    return shapeExtension;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            return null;
                        } else {
                            return null;
                        }
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Builds a txbxContent for a type-5 point from its sub-children, in order. The first
     * sub-child's whole text element is copied. Each later sub-child adds only a copy of its first
     * paragraph, with bullet and level settings based on its depth below the first sub-child.
     * isBullet chooses numbering (numPr with ilvl and numId) over a bullet font and character.
     * Placeholder points get a run built from their placeholder text, and their sub-child index is
     * added to outline. Any paragraph that sets a font size triggers drawing.setDefaultStyle.
     */
    public Element convertParagraphs(LayoutNode2 node, ShapeObject drawing, List<Integer> outline, boolean isBullet) {
        if (node != null && node.type == 5) {
            List<LayoutNode2> points = node.getSubChildren();
            if (points != null && points.size() != 0) {
                Element txbxContent = null;
                int size = points.size();
                // The sub-child count is passed in because some layout rules, for example
                // hProcess6 with childTextVisible, only apply when there are at least two
                // sub-children.
                boolean isTextChild = this.matchesChildTextRule(node, size);
                LayoutNode2 node1;
                Element paragraph;
                Element pPr;
                Element paragraph1;
                Element run;
                Element clone;
                if (size == 1) {
                    node1 = points.get(0);
                    // With a single sub-child and no text element there is nothing to convert, so
                    // null is returned.
                    if (node1.textElement == null) {
                        return null;
                    }
                    txbxContent = node1.textElement.createCopy();
                    List paras = txbxContent.elements("p");
                    // Placeholder path: the endParaRPr is detached and reused as the properties of
                    // the new placeholder run, then appended after the run so it stays last. Here
                    // pPr holds that endParaRPr, not a paragraph's pPr.
                    if (node1.isPlaceholder() && node1.getPlaceholderText() != null) {
                        paragraph = (Element) paras.get(0);
                        pPr = this.removeEndParaRPr(paragraph);
                        if (isTextChild) {
                            // paragraph1 is the first paragraph's own pPr. When it is missing, a
                            // fresh pPr with the bullet settings is appended to the paragraph.
                            paragraph1 = paragraph.element("pPr");
                            if (paragraph1 == null) {
                                run = this.pPr.createCopy();
                                if (isBullet) {
                                    clone = this.numPr.createCopy();
                                    Element ilvl = this.ilvl.createCopy();
                                    ilvl.addAttribute("val", "0");
                                    clone.add(ilvl);
                                    clone.add(this.bulletNumId.createCopy());
                                    run.add(clone);
                                } else {
                                    run.add(this.buFont.createCopy());
                                    run.add(this.buChar.createCopy());
                                }

                                paragraph.add(run);
                            } else if (isBullet) {
                                run = this.numPr.createCopy();
                                clone = this.ilvl.createCopy();
                                clone.addAttribute("val", "0");
                                run.add(clone);
                                run.add(this.bulletNumId.createCopy());
                                paragraph1.add(run);
                            } else {
                                paragraph1.add(this.buFont.createCopy());
                                paragraph1.add(this.buChar.createCopy());
                            }
                        }

                        // hasFontSize is applied to the endParaRPr here, so only an sz on it
                        // counts.
                        if (this.hasFontSize(pPr)) {
                            drawing.setDefaultStyle();
                        }

                        paragraph.add(this.createRun(node1.getPlaceholderText(), pPr));
                        paragraph.add(pPr);
                        // outline records 0, the index of the first sub-child, as a placeholder
                        // paragraph.
                        outline.add(0);
                    } else {
                        // Non-placeholder single point: the bullet settings go into the first
                        // paragraph only when it has runs.
                        if (isTextChild) {
                            paragraph = (Element) paras.get(0);
                            pPr = paragraph.element("pPr");
                            List runs = paragraph.elements("r");
                            if (runs != null && runs.size() > 0) {
                                // A new pPr must come before the runs. Since add appends at the
                                // end, the runs are removed, the pPr is added, the runs are
                                // re-added in their original order, and the detached endParaRPr is
                                // put back last.
                                if (pPr == null) {
                                    paragraph1 = this.removeEndParaRPr(paragraph);
                                    run = this.pPr.createCopy();
                                    if (isBullet) {
                                        clone = this.numPr.createCopy();
                                        Element ilvl = this.ilvl.createCopy();
                                        ilvl.addAttribute("val", "0");
                                        clone.add(ilvl);
                                        clone.add(this.bulletNumId.createCopy());
                                        run.add(clone);
                                    } else {
                                        run.add(this.buFont.createCopy());
                                        run.add(this.buChar.createCopy());
                                    }

                                    int count = runs.size();

                                    int i;
                                    for (i = 0; i < count; ++i) {
                                        paragraph.remove((Element) runs.get(i));
                                    }

                                    paragraph.add(run);
                                    count = runs.size();

                                    for (i = 0; i < count; ++i) {
                                        paragraph.add((Element) runs.get(i));
                                    }

                                    if (paragraph1 != null) {
                                        paragraph.add(paragraph1);
                                    }
                                } else if (isBullet) {
                                    run = this.numPr.createCopy();
                                    clone = this.ilvl.createCopy();
                                    clone.addAttribute("val", "0");
                                    run.add(clone);
                                    run.add(this.bulletNumId.createCopy());
                                    pPr.add(run);
                                } else {
                                    pPr.add(this.buFont.createCopy());
                                    pPr.add(this.buChar.createCopy());
                                }
                            }
                        }

                        // All paragraphs of the copied content are checked, so an sz anywhere in
                        // them switches the drawing to its default style.
                        int count = paras.size();

                        for (int i = 0; i < count; ++i) {
                            paragraph = (Element) paras.get(i);
                            if (this.hasFontSize(paragraph)) {
                                drawing.setDefaultStyle();
                            }
                        }
                    }
                } else {
                    // With more than one sub-child, the flag is set on the drawing before any
                    // paragraph work starts. The first sub-child's text element is copied without
                    // a null check.
                    drawing.setGFlag(true);
                    node1 = points.get(0);
                    txbxContent = node1.textElement.createCopy();
                    List paras = txbxContent.elements("p");
                    Element endPara;
                    if (node1.isPlaceholder() && node1.getPlaceholderText() != null) {
                        paragraph = (Element) paras.get(0);
                        // endPara holds the detached endParaRPr of the first paragraph. It becomes
                        // the placeholder run's properties and is then re-appended as the last
                        // child.
                        endPara = this.removeEndParaRPr(paragraph);
                        if (isTextChild) {
                            pPr = paragraph.element("pPr");
                            if (pPr == null) {
                                paragraph1 = this.pPr.createCopy();
                                if (isBullet) {
                                    run = this.numPr.createCopy();
                                    clone = this.ilvl.createCopy();
                                    clone.addAttribute("val", "0");
                                    run.add(clone);
                                    run.add(this.bulletNumId.createCopy());
                                    paragraph1.add(run);
                                } else {
                                    paragraph1.add(this.buFont.createCopy());
                                    paragraph1.add(this.buChar.createCopy());
                                }

                                paragraph.add(paragraph1);
                            } else if (isBullet) {
                                paragraph1 = this.numPr.createCopy();
                                run = this.ilvl.createCopy();
                                run.addAttribute("val", "0");
                                paragraph1.add(run);
                                paragraph1.add(this.bulletNumId.createCopy());
                                pPr.add(paragraph1);
                            } else {
                                pPr.add(this.buFont.createCopy());
                                pPr.add(this.buChar.createCopy());
                            }
                        }

                        paragraph.add(this.createRun(node1.getPlaceholderText(), endPara));
                        paragraph.add(endPara);
                        outline.add(0);
                        if (this.hasFontSize(endPara)) {
                            drawing.setDefaultStyle();
                        }
                    } else {
                        // For non-placeholder text, only the first paragraph gets bullet settings,
                        // and only when it has runs and isTextChild holds.
                        paragraph = (Element) paras.get(0);
                        if (isTextChild) {
                            pPr = paragraph.element("pPr");
                            List runs = paragraph.elements("r");
                            if (runs != null && runs.size() > 0) {
                                // Same reordering as the single-point case: remove the runs, add
                                // the new pPr, re-add the runs, then the endParaRPr.
                                if (pPr == null) {
                                    endPara = this.removeEndParaRPr(paragraph);
                                    paragraph1 = this.pPr.createCopy();
                                    if (isBullet) {
                                        run = this.numPr.createCopy();
                                        clone = this.ilvl.createCopy();
                                        clone.addAttribute("val", "0");
                                        run.add(clone);
                                        run.add(this.bulletNumId.createCopy());
                                        paragraph1.add(run);
                                    } else {
                                        paragraph1.add(this.buFont.createCopy());
                                        paragraph1.add(this.buChar.createCopy());
                                    }

                                    int count = runs.size();

                                    int i;
                                    for (i = 0; i < count; ++i) {
                                        paragraph.remove((Element) runs.get(i));
                                    }

                                    paragraph.add(paragraph1);
                                    count = runs.size();

                                    for (i = 0; i < count; ++i) {
                                        paragraph.add((Element) runs.get(i));
                                    }

                                    if (endPara != null) {
                                        paragraph.add(endPara);
                                    }
                                } else if (isBullet) {
                                    paragraph1 = this.numPr.createCopy();
                                    run = this.ilvl.createCopy();
                                    run.addAttribute("val", "0");
                                    paragraph1.add(run);
                                    paragraph1.add(this.bulletNumId.createCopy());
                                    pPr.add(paragraph1);
                                } else {
                                    pPr.add(this.buFont.createCopy());
                                    pPr.add(this.buChar.createCopy());
                                }
                            }
                        }

                        // The paragraphs are fetched again after the edits, and every one is
                        // checked for a font size.
                        List paras1 = txbxContent.elements("p");
                        int i = paras1.size();

                        for (int j = 0; j < i; ++j) {
                            endPara = (Element) paras1.get(j);
                            if (this.hasFontSize(endPara)) {
                                drawing.setDefaultStyle();
                            }
                        }
                    }

                    int pointCount = points.size();

                    // Starts at index 1 because sub-child 0 already supplied the base content.
                    // Each later sub-child with text adds a copy of its first paragraph, with the
                    // endParaRPr detached and kept for the end.
                    for (int j = 1; j < pointCount; ++j) {
                        LayoutNode2 point = points.get(j);
                        Element pointTextContent = point.textElement;
                        if (pointTextContent != null) {
                            Element pointElement = pointTextContent.element("p");
                            pointElement = pointElement.createCopy();
                            endPara = this.removeEndParaRPr(pointElement);
                            // Depth is measured below the first sub-child. Depth 0 is handled as a
                            // top-level paragraph, and larger depths as nested levels.
                            int nodeDepth = this.findDepth(node1, point, 0);
                            // A block rule applies only at depth 0 for certain layouts. When it
                            // holds, numId is left out of numPr and no bullet font or character is
                            // added.
                            boolean isBlockRule = this.matchesBlockRule(node, nodeDepth);
                            List runs;
                            Element newPPr;
                            if (nodeDepth == 0) {
                                // Placeholder at depth 0: any bullet goes into the paragraph's
                                // pPr, a run from the placeholder text follows, and outline
                                // records j.
                                if (point.isPlaceholder() && point.getPlaceholderText() != null) {
                                    pPr = pointElement.element("pPr");
                                    if (pPr == null) {
                                        paragraph1 = this.pPr.createCopy();
                                        if (isBullet) {
                                            run = this.numPr.createCopy();
                                            // At depth 0, ilvl 0 is added only when isTextChild
                                            // holds. Otherwise the numPr carries just the numId,
                                            // or is empty under a block rule.
                                            if (isTextChild) {
                                                clone = this.ilvl.createCopy();
                                                clone.addAttribute("val", "0");
                                                run.add(clone);
                                            }

                                            if (!isBlockRule) {
                                                run.add(this.bulletNumId.createCopy());
                                            }

                                            paragraph1.add(run);
                                        } else if (!isBlockRule) {
                                            paragraph1.add(this.buFont.createCopy());
                                            paragraph1.add(this.buChar.createCopy());
                                        }

                                        pointElement.add(paragraph1);
                                    } else if (isBullet) {
                                        paragraph1 = this.numPr.createCopy();
                                        if (isTextChild) {
                                            run = this.ilvl.createCopy();
                                            run.addAttribute("val", "0");
                                            paragraph1.add(run);
                                        }

                                        if (!isBlockRule) {
                                            paragraph1.add(this.bulletNumId.createCopy());
                                        }

                                        pPr.add(paragraph1);
                                    } else if (!isBlockRule) {
                                        pPr.add(this.buFont.createCopy());
                                        pPr.add(this.buChar.createCopy());
                                    }

                                    pointElement.add(this.createRun(point.getPlaceholderText(), endPara));
                                    outline.add(j);
                                    if (this.hasFontSize(endPara)) {
                                        drawing.setDefaultStyle();
                                    }
                                } else {
                                    // Non-placeholder at depth 0: bullet settings are added only
                                    // when the paragraph has runs. A new pPr is placed before the
                                    // runs using the same remove and re-add steps.
                                    runs = pointElement.elements("r");
                                    if (runs != null && runs.size() > 0) {
                                        pPr = pointElement.element("pPr");
                                        if (pPr == null) {
                                            clone = this.pPr.createCopy();
                                            if (isBullet) {
                                                newPPr = this.numPr.createCopy();
                                                if (isTextChild) {
                                                    Element ilvl = this.ilvl.createCopy();
                                                    ilvl.addAttribute("val", "0");
                                                    newPPr.add(ilvl);
                                                }

                                                if (!isBlockRule) {
                                                    newPPr.add(this.bulletNumId.createCopy());
                                                }

                                                clone.add(newPPr);
                                            } else if (!isBlockRule) {
                                                clone.add(this.buFont.createCopy());
                                                clone.add(this.buChar.createCopy());
                                            }

                                            int count = runs.size();

                                            int z;
                                            for (z = 0; z < count; ++z) {
                                                pointElement.remove((Element) runs.get(z));
                                            }

                                            pointElement.add(clone);
                                            count = runs.size();

                                            for (z = 0; z < count; ++z) {
                                                pointElement.add((Element) runs.get(z));
                                            }
                                        } else if (isBullet) {
                                            newPPr = this.numPr.createCopy();
                                            if (isTextChild) {
                                                clone = this.ilvl.createCopy();
                                                clone.addAttribute("val", "0");
                                                newPPr.add(clone);
                                            }

                                            if (!isBlockRule) {
                                                newPPr.add(this.bulletNumId.createCopy());
                                            }

                                            pPr.add(newPPr);
                                        } else if (!isBlockRule) {
                                            pPr.add(this.buFont.createCopy());
                                            pPr.add(this.buChar.createCopy());
                                        }
                                    }

                                    if (this.hasFontSize(pointElement)) {
                                        drawing.setDefaultStyle();
                                    }
                                }

                                // The detached endParaRPr goes back as the last child before the
                                // paragraph joins txbxContent.
                                if (endPara != null) {
                                    pointElement.add(endPara);
                                }

                                txbxContent.add(pointElement);
                            } else {
                                // Nested paragraph: the level follows from depth. With
                                // isTextChild, ilvl equals depth, otherwise depth - 1. For
                                // example, depth 2 gives ilvl 2 or 1, and without numbering it
                                // gives lvl 2 and marL 2 * 108000 = 216000.
                                runs = pointElement.elements("r");
                                pPr = pointElement.element("pPr");
                                if (runs != null && runs.size() > 0) {
                                    if (pPr == null) {
                                        int count = runs.size();

                                        int z;
                                        // While the runs are detached, each one's rPr is checked
                                        // for sz, so a font size in any run triggers the default
                                        // style.
                                        for (z = 0; z < count; ++z) {
                                            clone = (Element) runs.get(z);
                                            pointElement.remove(clone);
                                            if (clone.element("rPr") != null && this.hasFontSize(clone.element("rPr"))) {
                                                drawing.setDefaultStyle();
                                            }
                                        }

                                        newPPr = this.pPr.createCopy();
                                        if (isBullet) {
                                            Element ilvl = this.numPr.createCopy();
                                            clone = this.ilvl.createCopy();
                                            if (isTextChild) {
                                                clone.addAttribute("val", Integer.toString(nodeDepth));
                                            } else {
                                                // nodeDepth is decremented in place. Each loop pass
                                                // computes it fresh from findDepth, so the change
                                                // does not carry over to the next sub-child.
                                                --nodeDepth;
                                                clone.addAttribute("val", Integer.toString(nodeDepth));
                                            }

                                            ilvl.add(clone);
                                            ilvl.add(this.bulletNumId.createCopy());
                                            newPPr.add(ilvl);
                                        } else {
                                            // Without numbering, the level is written as lvl and
                                            // marL attributes of pPr, plus the bullet font and
                                            // character.
                                            newPPr.addAttribute("lvl", Integer.toString(nodeDepth));
                                            newPPr.addAttribute("marL", Integer.toString(nodeDepth * 108000));
                                            newPPr.add(this.buFont.createCopy());
                                            newPPr.add(this.buChar.createCopy());
                                        }

                                        pointElement.add(newPPr);
                                        count = runs.size();

                                        for (z = 0; z < count; ++z) {
                                            pointElement.add((Element) runs.get(z));
                                        }
                                    } else {
                                        Element ilvl;
                                        if (isBullet) {
                                            newPPr = this.numPr.createCopy();
                                            ilvl = this.ilvl.createCopy();
                                            if (isTextChild) {
                                                ilvl.addAttribute("val", Integer.toString(nodeDepth));
                                            } else {
                                                --nodeDepth;
                                                ilvl.addAttribute("val", Integer.toString(nodeDepth));
                                            }

                                            newPPr.add(ilvl);
                                            newPPr.add(this.bulletNumId.createCopy());
                                            pPr.add(newPPr);
                                        } else {
                                            pPr.addAttribute("lvl", Integer.toString(nodeDepth));
                                            pPr.addAttribute("marL", Integer.toString(nodeDepth * 108000));
                                            pPr.add(this.buFont.createCopy());
                                            pPr.add(this.buChar.createCopy());
                                        }

                                        if (this.hasFontSize(pointElement)) {
                                            drawing.setDefaultStyle();
                                        }
                                    }
                                } else {
                                    // A paragraph without runs still gets level settings. A
                                    // visible bullet is added only for a placeholder with text. In
                                    // the numbering case, numId gets hide="1" for any
                                    // non-placeholder point, or for one whose placeholder text is
                                    // null.
                                    if (pPr == null) {
                                        newPPr = this.pPr.createCopy();
                                        if (!isBullet) {
                                            newPPr.addAttribute("lvl", Integer.toString(nodeDepth));
                                            newPPr.addAttribute("marL", Integer.toString(nodeDepth * 108000));
                                            if (point.isPlaceholder() && point.getPlaceholderText() != null) {
                                                newPPr.add(this.buFont.createCopy());
                                                newPPr.add(this.buChar.createCopy());
                                            }
                                        } else {
                                            Element ilvl = this.numPr.createCopy();
                                            clone = this.ilvl.createCopy();
                                            if (isTextChild) {
                                                clone.addAttribute("val", Integer.toString(nodeDepth));
                                            } else {
                                                --nodeDepth;
                                                clone.addAttribute("val", Integer.toString(nodeDepth));
                                            }

                                            ilvl.add(clone);
                                            Element numId = this.bulletNumId.createCopy();
                                            if (!point.isPlaceholder() || point.getPlaceholderText() == null) {
                                                numId.addAttribute("hide", "1");
                                            }

                                            ilvl.add(numId);
                                            newPPr.add(ilvl);
                                        }

                                        pointElement.add(newPPr);
                                    } else if (isBullet) {
                                        newPPr = this.numPr.createCopy();
                                        clone = this.ilvl.createCopy();
                                        if (isTextChild) {
                                            clone.addAttribute("val", Integer.toString(nodeDepth));
                                        } else {
                                            --nodeDepth;
                                            clone.addAttribute("val", Integer.toString(nodeDepth));
                                        }

                                        newPPr.add(clone);
                                        Element numId = this.bulletNumId.createCopy();
                                        if (!point.isPlaceholder() || point.getPlaceholderText() == null) {
                                            numId.addAttribute("hide", "1");
                                        }

                                        newPPr.add(numId);
                                        pPr.add(newPPr);
                                    } else {
                                        pPr.addAttribute("lvl", Integer.toString(nodeDepth));
                                        pPr.addAttribute("marL", Integer.toString(nodeDepth * 108000));
                                        if (point.isPlaceholder() && point.getPlaceholderText() != null) {
                                            pPr.add(this.buFont.createCopy());
                                            pPr.add(this.buChar.createCopy());
                                        }
                                    }

                                    // A placeholder paragraph receives its text run with the
                                    // endParaRPr as run properties, and outline records its index
                                    // j.
                                    if (point.isPlaceholder() && point.getPlaceholderText() != null) {
                                        pointElement.add(this.createRun(point.getPlaceholderText(), endPara));
                                        outline.add(j);
                                        if (this.hasFontSize(endPara)) {
                                            drawing.setDefaultStyle();
                                        }
                                    } else if (this.hasFontSize(pointElement)) {
                                        drawing.setDefaultStyle();
                                    }
                                }

                                if (endPara != null) {
                                    pointElement.add(endPara);
                                }

                                txbxContent.add(pointElement);
                            }
                        }
                    }
                }

                // The result is the edited copy. The points' own text elements are never changed,
                // because every edit works on a createCopy.
                return txbxContent;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True only at depth 0 for hProcess7 with childNode, BlockDescendingList with childText_1 to
     * childText_7, or CaptionedPictures with Child. For example, depth 0 with layout name
     * CaptionedPictures and presName Child is true, while depth 1 in the same case is false.
     */
    private boolean matchesBlockRule(LayoutNode2 node, int depth) {
        String uri = this.layoutUri.substring(this.layoutUri.lastIndexOf("/") + 1);
        String presName = node.getPresName();
        return depth == 0 && "hProcess7".equals(uri) && "childNode".equals(presName)
                || depth == 0 && "BlockDescendingList".equals(uri) && ("childText_1".equals(presName) || "childText_2".equals(presName) || "childText_3".equals(presName) || "childText_4".equals(presName) || "childText_5".equals(presName) || "childText_6".equals(presName) || "childText_7".equals(presName))
                || depth == 0 && "CaptionedPictures".equals(uri) && "Child".equals(presName);
    }

    /**
     * Returns the live map filled by readShapeTree, not a copy, or null when no shapes were
     * indexed.
     */
    public HashMap<String, Element> getShapesById() {
        return this.shapesById;
    }

    /**
     * Converts and caches the txBody of the shape with this modelId. A null id, an unknown shape
     * or a shape without txBody gives null, and such misses are not cached. It relies on
     * shapesById having been built by readShapeTree.
     */
    public Element getTextBody(String modelId) {
        if (modelId == null) {
            return null;
        } else {
            if (this.textBodyCache == null) {
                this.textBodyCache = new HashMap<>();
            }

            if (!this.textBodyCache.containsKey(modelId)) {
                Element element = this.shapesById.get(modelId);
                if (element != null) {
                    Element textBody = element.element("txBody");
                    if (textBody != null) {
                        textBody = this.convertTxBody(textBody);
                        if (textBody != null) {
                            this.textBodyCache.put(modelId, textBody);
                            return textBody;
                        }
                    }
                }

                return null;
            } else {
                return this.textBodyCache.get(modelId);
            }
        }
    }

    /**
     * Linear scan that returns the first point whose modelId equals the given id. A null id or a
     * missing list gives null.
     */
    private LayoutNode2 findPointById(String modelId) {
        if (modelId != null && this.points != null) {
            int size = this.points.size();

            for (int i = 0; i < size; ++i) {
                LayoutNode2 point = this.points.get(i);
                if (modelId.equals(point.modelId)) {
                    return point;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Links points by each cxn element. The source and destination are resolved by id, and the
     * srcOrd and destOrd values are parsed as ints. A null type, or one equal to the first
     * CONNECTION_TYPES entry, makes the destination a child of the source. Each of the other two
     * listed entries adds a different kind of link. Connections of any other type are ignored.
     */
    private void readConnections(Element connections) {
        List list = connections.elements();
        if (list != null && list.size() != 0) {
            int size = list.size();

            for (int i = 0; i < size; ++i) {
                Element element = (Element) list.get(i);
                if ("cxn".equals(element.getName())) {
                    String type = element.attributeValue("type");
                    String srcId = element.attributeValue("srcId");
                    String destId = element.attributeValue("destId");
                    String srcOrd = element.attributeValue("srcOrd");
                    String destOrd = element.attributeValue("destOrd");
                    String parTransId = element.attributeValue("parTransId");
                    String sibTransId = element.attributeValue("sibTransId");
                    LayoutNode2 srcNode = this.findPointById(srcId);
                    LayoutNode2 destNode = this.findPointById(destId);
                    if (type != null && !ConstTables.CONNECTION_TYPES[0].equals(type)) {
                        if (ConstTables.CONNECTION_TYPES[1].equals(type)) {
                            // The second entry links in both directions: dest becomes a
                            // presentation child of src at srcOrd, and src becomes a sub-child of
                            // dest at destOrd.
                            srcNode.addPresChild(destNode, NumberParser.toInt(srcOrd));
                            destNode.addSubChild(srcNode, NumberParser.toInt(destOrd));
                        } else if (ConstTables.CONNECTION_TYPES[2].equals(type)) {
                            destNode.setParentNode(srcNode);
                            srcNode.addChildNode(destNode, NumberParser.toInt(srcOrd));
                        }
                    } else {
                        // This parent-child link is also given footer nodes from parTransId and
                        // then sibTransId, in two separate calls.
                        destNode.setParentNode(srcNode);
                        srcNode.addChildNode(destNode, NumberParser.toInt(srcOrd));
                        destNode.setFooterNode(this.findPointById(parTransId));
                        destNode.setFooterNode(this.findPointById(sibTransId));
                    }
                }
            }

        }
    }

    public List<Element> getShapeList() {
        return this.shapeList;
    }

    /**
     * True only after readShapeTree found a non-empty spTree and finished its loop without an
     * exception.
     */
    public boolean isShapeTreeLoaded() {
        return this.shapeTreeLoaded;
    }

    /**
     * modelId to sp element, filled by readShapeTree. Used by getTextBody and exposed through
     * getShapesById.
     */
    private HashMap<String, Element> shapesById;
    /**
     * Shapes with a modelId, kept in drawing order. Unlike the map, it keeps repeats of a modelId.
     */
    private List<Element> shapeList;
    /**
     * modelId to converted txbxContent. Lazily created by getTextBody, and it holds hits only.
     */
    private HashMap<String, Element> textBodyCache;
    /**
     * numId template marked isSmartArt="1", copied into numPr wherever this class adds numbering.
     */
    private Element bulletNumId;
    private boolean shapeTreeLoaded;

    /**
     * Releases everything the instance holds: it clears caches, resets each point before clearing
     * the list, passes owned elements to ParseUtil.dispose, and sets the fields to null.
     * Afterwards getRootPoint returns null and the conversion methods no longer have templates.
     */
    public void dispose() {
        if (this.layoutNodeCache != null) {
            this.layoutNodeCache.clear();
            this.layoutNodeCache = null;
        }

        if (this.drawingCache != null) {
            this.drawingCache.clear();
            this.drawingCache = null;
        }

        if (this.points != null) {
            int count = this.points.size();

            for (int i = 0; i < count; ++i) {
                LayoutNode2 point = this.points.get(i);
                point.reset();
            }

            this.points.clear();
            this.points = null;
        }

        if (this.background != null) {
            ParseUtil.dispose(this.background);
            this.background = null;
        }

        if (this.whole != null) {
            ParseUtil.dispose(this.whole);
            this.whole = null;
        }

        if (this.extension != null) {
            ParseUtil.dispose(this.extension);
            this.extension = null;
        }

        if (this.layoutRoot != null) {
            this.layoutRoot.dispose();
            this.layoutRoot = null;
        }

        this.layoutUri = null;
        this.description = null;
        if (this.categoryPriorities != null) {
            this.categoryPriorities.clear();
            this.categoryPriorities = null;
        }

        this.defStyle = null;
        this.uniqueId = null;
        this.layoutId = null;
        Iterator iterator;
        Element element;
        // Each inner element is disposed before its map is cleared. Clearing a keySet view also
        // removes its mappings from the backing map.
        if (this.styleCache != null) {
            Set<String> styleKeys = this.styleCache.keySet();
            iterator = styleKeys.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                HashMap<String, Element> cateMap = this.styleCache.get(key);
                Set<String> cateMapKeys = cateMap.keySet();

                for (Object cateMapKey : cateMapKeys) {
                    element = cateMap.get(cateMapKey);
                    if (element != null) {
                        ParseUtil.dispose(element);
                    }
                }

                cateMap.clear();
                cateMapKeys.clear();
            }

            styleKeys.clear();
            this.styleCache.clear();
            this.styleCache = null;
        }

        this.styleId = null;
        // Colour entries are released the same way as style entries, level by level.
        if (this.colorCache != null) {
            Set<String> colorKeys = this.colorCache.keySet();
            iterator = colorKeys.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                HashMap<String, Element> catMap = this.colorCache.get(key);
                Set<String> catMapkeys = catMap.keySet();

                for (Object catKey : catMapkeys) {
                    element = catMap.get(catKey);
                    if (element != null) {
                        ParseUtil.dispose(element);
                    }
                }

                catMap.clear();
                catMapkeys.clear();
            }

            colorKeys.clear();
            this.colorCache.clear();
            this.colorCache = null;
        }

        if (this.extraElement1 != null) {
            ParseUtil.dispose(this.extraElement1);
            this.extraElement1 = null;
        }

        if (this.extraElement2 != null) {
            ParseUtil.dispose(this.extraElement2);
            this.extraElement2 = null;
        }

        if (this.extraElement3 != null) {
            ParseUtil.dispose(this.extraElement3);
            this.extraElement3 = null;
        }

        // The templates are disposed last among the elements. No copy made from them is touched,
        // since each was detached by createCopy.
        if (this.buFont != null) {
            ParseUtil.dispose(this.buFont);
            this.buFont = null;
        }

        if (this.buChar != null) {
            ParseUtil.dispose(this.buChar);
            this.buChar = null;
        }

        if (this.pPr != null) {
            ParseUtil.dispose(this.pPr);
            this.pPr = null;
        }

        if (this.runTemplate != null) {
            ParseUtil.dispose(this.runTemplate);
            this.runTemplate = null;
        }

        if (this.numPr != null) {
            ParseUtil.dispose(this.numPr);
            this.numPr = null;
        }

        if (this.ilvl != null) {
            ParseUtil.dispose(this.ilvl);
            this.ilvl = null;
        }

        if (this.bulletNumId != null) {
            ParseUtil.dispose(this.bulletNumId);
            this.bulletNumId = null;
        }

        // Shape maps and lists are only cleared and set to null, and their elements are not passed
        // to ParseUtil.dispose.
        if (this.shapesById != null) {
            this.shapesById.clear();
            this.shapesById = null;
        }

        if (this.shapeList != null) {
            this.shapeList.clear();
            this.shapeList = null;
        }

        if (this.textBodyCache != null) {
            this.textBodyCache.clear();
            this.textBodyCache = null;
        }

    }


}
