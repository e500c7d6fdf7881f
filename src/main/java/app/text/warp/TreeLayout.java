/*
 * Lays out a tree diagram of shapes held in a ShapeGroup, where each node has two child lists
 * (getChildren2 and getSubChildren) and the parent's getZOrder picks how the second list is
 * placed. layoutTree gives every node a row number with layoutFrom, sizes every node to the root,
 * places subtrees recursively through layoutSubtree and its four stacking helpers, pushes
 * overlapping branches right with separateOverlaps and shiftSubtree, then records the bounds
 * change and reconnects connectors. arrangeSelection deletes selected nodes through removeNode,
 * which hands the removed node's children to its parent and reattaches elbow connectors with
 * attachChild, collecting each step in one undoable edit. The static lists nodeBuffer and
 * tempNodes are shared scratch state, so layout calls must not run at the same time. fitTextToBox
 * and drawCenteredLabel size and draw node text.
 */
package app.text.warp;

import emo.hit.editor.ObjectEditor;
import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

import emo.hit.SelectionEvent;
import emo.shape.ConnectorShape;
import emo.shape.ElbowConnector;
import emo.i.edit.ShapeOrderEdit;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.ebeans.Theme;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.pg.layout.ContentTypes;
import emo.resource.chart.Strings;
import emo.text.font.TextFontCache;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;

import java.util.ArrayList;
import java.util.Enumeration;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.RenderingHints;

/**
 * 树型图布局引擎，负责计算和调整节点位置。
 * 支持树型图的子树递归排列、分支展开、节点对齐等功能。
 */
public class TreeLayout {
    /** 收集树节点（不含连接线），用于记录布局前后的边界变化 */
    static ArrayList<ShapeObject> nodeBuffer = new ArrayList<ShapeObject>();
    /** 临时节点列表，用于子树布局时收集所有节点 */
    private static ArrayList<ShapeObject> tempNodes = new ArrayList<ShapeObject>();

    /**
     * 根据布局区域尺寸计算文本适配缩放比例。
     *
     * @param width  区域宽度
     * @param height 区域高度
     * @return 缩放比例，不小于 1.0
     */
    protected static float fitScale(float width, float height) {
        // The tighter dimension wins: a 90 x 15 area gives min(10, 5) = 5.
        float scale = Math.min(width / 9.0f, height / 3.0f);
        // Small areas are clamped: 6 x 2 gives min(0.67, 0.67), which is raised to 1.0, so the
        // result is never below 1.
        return scale < 1.0f ? 1.0f : scale;
    }

    /**
     * 沿纵向顺次排列子节点，全部置于父节点中心线右侧。
     *
     * @param parent      父节点
     * @param children    子节点数组
     * @param ownerCenterX 父节点中心 X
     * @param startY      起始 Y 坐标
     * @param indentH     水平缩进量
     * @param gapV        垂直间距
     * @return 排列结束后的下一个 Y 坐标
     */
    private static float stackSiblings(ShapeObject parent, ShapeObject[] children,
                                       float ownerCenterX, float startY, float indentH, float gapV) {
        // maxLeft holds the largest rightward correction needed so that no child subtree reaches
        // left of the line indentH right of the parent centre; it stays 0 when nothing overhangs.
        float maxLeft = 0.0f;
        float nextY = startY;
        if (children != null) {
            int count = children.length;
            for (int i = 0; i < count; ++i) {
                // Each child's own subtree is laid out first so that the bounds measured below
                // already include its descendants.
                layoutSubtree(children[i], indentH, gapV);
                // moveTo takes offsets, not a position: this offset puts the child's own left edge
                // exactly indentH right of the parent centre.
                float deltaX = ownerCenterX + indentH - children[i].getBoundsRect(false).x;
                float deltaY = nextY - children[i].getY();
                children[i].moveTo(deltaX, deltaY);
                // collectAllShapes covers the whole moved subtree; if descendants hang left of the
                // line, left is positive. Example: centre 100, indent 10, subtree x 95 gives left
                // = 15.
                Bounds.Insets2 bnds = children[i].collectAllShapes();
                float left = ownerCenterX + indentH - bnds.x;
                if (left > 0.0f && left > maxLeft) {
                    maxLeft = left;
                }
                // The next child starts below the full height of this subtree plus the gap, so
                // children form one vertical column.
                nextY = bnds.height + nextY + gapV;
            }
            // A second pass moves every child by the same maxLeft so the column stays aligned
            // while clearing the worst overhang.
            if (maxLeft != 0.0f) {
                for (int i = 0; i < count; ++i) {
                    children[i].moveTo(maxLeft, 0.0f);
                }
            }
        }
        // For a null array this is just startY; otherwise it is the y below the last subtree plus
        // one gap.
        return nextY;
    }

    /**
     * 计算节点子树在纵向上占用的层数。
     *
     * @param root 根节点
     * @return 子树占用的层数（含自身）
     */
    public static int measureExtent(ShapeObject root) {
        // Counts rows taken by the subtree, starting with 1 for the node itself; layoutFrom uses
        // these counts to space row numbers.
        int level = 1;
        int expand = 0;
        ShapeObject[] children = root.getChildren2();
        int count = root.getChildCount();
        int leftExp = 0;
        int rightExp = 0;
        // First-list children alternate between a left column (even index) and a right column (odd
        // index), so both columns share rows and only the taller one is added. Example: extents 2,
        // 1, 3 give left 5 and right 1, so 5 rows are added.
        for (int i = 0; i < count; ++i) {
            expand = measureExtent(children[i]);
            if (i % 2 == 0) {
                leftExp += expand;
            } else {
                rightExp += expand;
            }
        }
        level += (leftExp >= rightExp ? leftExp : rightExp);
        ShapeObject[] siblings = root.getSubChildren();
        int siblingCount = root.getSubChildCount();
        int zOrder = root.getZOrder();
        // With zOrder 0 the second-list children sit side by side in one band, so only the deepest
        // one's extent is added.
        if (zOrder == 0) {
            expand = 0;
            for (int i = 0; i < siblingCount; ++i) {
                int e = measureExtent(siblings[i]);
                expand = expand < e ? e : expand;
            }
            level += expand;
        } else {
            int se_left = 0;
            int se_right = 0;

            // With zOrder 2 or 3 the second-list children are stacked, so their extents add up:
            // extents 1 and 2 add 3 rows.
            if (zOrder == 2 || zOrder == 3) {
                for (int i = 0; i < siblingCount; ++i) {
                    level += measureExtent(siblings[i]);
                }
            } else {
                // Any other zOrder alternates the second list into two columns like the first list
                // and adds the taller column.
                for (int i = 0; i < siblingCount; ++i) {
                    int e = measureExtent(siblings[i]);
                    if (i % 2 == 0) {
                        se_left += e;
                    } else {
                        se_right += e;
                    }
                }
                level += (se_left >= se_right ? se_left : se_right);
            }
        }

        return level;
    }

    /**
     * 从树中删除选中的节点并重新布局，生成 undo 编辑。
     *
     * @param context 属性上下文
     * @return 统一 undo 编辑，或 null
     */
    public static UndoableEdit arrangeSelection(ObjectEditor context) {
        // Stays null, and null is returned, when there is no tree root on the canvas, nothing is
        // selected, or no change was made.
        ShapeEditor.GroupingEdit compoundEdit = null;
        ShapeGroup parentShape = context.getCurrentCanvas();
        // Only a canvas that has a tree root (getGroupParent) is handled.
        if (parentShape != null && parentShape.getGroupParent() != null) {
            ShapeObject[] shapes = parentShape.collectSelected();
            if (shapes == null) {
                return null;
            }
            int shapeCount = shapes.length;
            ShapeObject[] realShapes = shapes;
            // When the first selected item is a connector, every selected item is mapped to its
            // getNextShape node, and nothing is done if the canvas reports isAnchored.
            if (ShapeFillPainter.isEdgeType(shapes[0].getShapeType())) {
                if (parentShape.isAnchored()) {
                    return null;
                }
                realShapes = new ShapeObject[shapeCount];
                for (int i = 0; i < shapeCount; ++i) {
                    realShapes[i] = shapes[i].getNextShape();
                }
            }
            ShapeObject root = parentShape.getGroupParent();
            root.isSelected();
            // One grouping edit collects all changes; the two attribute snapshots with code 6
            // capture every object and the canvas itself before anything is altered.
            compoundEdit = new ShapeEditor.GroupingEdit(context, shapes, null);
            compoundEdit.addEdit(new ShapeAttributeUndo(context, parentShape.getCurrentObjects(), 6));
            compoundEdit.addEdit(new ShapeAttributeUndo(context, new ShapeObject[]{parentShape}, 6));
            int curMaxLevel = -1;
            ShapeObject nextFocus = null;
            boolean savedSelectionState = root.isSelected();
            // Before removal, the state of each connector from a selected node's parent to that
            // node is recorded, so undo can restore connectors that removeNode detaches.
            for (int i = 0; i < shapeCount; ++i) {
                if (realShapes[i] == root || realShapes[i].getParentShape2() == null) {
                    continue;
                }
                ShapeObject parent = realShapes[i].getParentShape2();
                ShapeObject edge = TreeLayout.findNodeByIndex(parentShape, parent.getId(), realShapes[i].getId());
                if (edge == null) {
                    continue;
                }
                compoundEdit.addEdit(new ShapeEditor.ShapeStateEdit(new ShapeObject[]{edge}));
            }
            boolean changed = false;
            // When the root is the only item selected, the per-node removal is skipped and the
            // root is handled by the check below.
            if (!savedSelectionState || shapeCount != 1) {
                for (int i = 0; i < shapeCount; ++i) {
                    if (realShapes[i] == root || ShapeFillPainter.isEdgeType(realShapes[i].getShapeType())) {
                        continue;
                    }
                    // The focus returned for the node with the highest row number becomes the next
                    // selection; on equal rows a later node wins because the test is <=.
                    int level = realShapes[i].getSharedIndex();
                    ShapeObject focus = TreeLayout.removeNode(parentShape, realShapes[i], compoundEdit);
                    // A node reporting parent id -1 after removal counts as a change, and
                    // connectors left without an owner under it are detached in the same edit.
                    if (realShapes[i].getParentId() == -1) {
                        changed = true;
                        compoundEdit.addEdit(TreeLayout.clearUnlinkedNodes(realShapes[i]));
                    }
                    if (curMaxLevel <= level) {
                        curMaxLevel = level;
                        nextFocus = focus;
                    }
                }
            }
            // The root itself is removed only when it was selected and has no ids in either child
            // list.
            if (savedSelectionState && root.getChildIds() == null && root.getSubChildIds() == null) {
                compoundEdit.addEdit(parentShape.removeObject(root, 0));
                changed = true;
                compoundEdit.addEdit(TreeLayout.clearUnlinkedNodes(root));
            }
            // The edit is ended and the tree relaid out only when something changed; otherwise it
            // is cleared and null is returned so no empty undo step is left.
            if (changed) {
                compoundEdit.end();
                if (nextFocus != null) {
                    nextFocus.setSelected(true);
                }
                TreeLayout.layoutTree(parentShape);
                compoundEdit.setTargets(context.getSelectedObjects());
                context.fireStateChangeEvent(SelectionEvent.createFor(context.getView(), new ShapeObject[]{parentShape}));
            } else {
                compoundEdit.clear();
                compoundEdit = null;
            }
        }
        return compoundEdit;
    }

    /**
     * 将连接器重新连接到父节点与子节点之间，并创建连接编辑。
     *
     * @param parent    父节点
     * @param child     子节点
     * @param endpoint  连接器
     * @param relativeIndex 相对位置
     * @return ShapeStateEdit，或 null
     */
    public static final UndoableEdit attachChild(ShapeObject parent, ShapeObject child,
                                                 ShapeObject endpoint, int relativeIndex) {
        // Stays null, and nothing changes, when relativeIndex is -1 or there is no connector.
        ShapeEditor.ShapeStateEdit hErrorEdit = null;
        if (relativeIndex != -1 && endpoint != null) {
            // The end connection point comes from the child's layout mode and the parent's zOrder,
            // while the start point is index 2 on the parent.
            int fdir = child.getLayoutMode();
            int zOrder = parent.getZOrder();
            ElbowConnector elbowConnector = (ElbowConnector) endpoint.getGeometry();
            int endIndex;
            // Mode 2 follows the parent's zOrder: 0 gives point 0, 2 gives 3, 3 gives 1, and 1
            // alternates with 3 for even positions and 1 for odd.
            if (fdir == 2) {
                switch (zOrder) {
                    case 0:
                        endIndex = 0;
                        break;
                    case 1:
                        endIndex = 1;
                        if (relativeIndex % 2 == 0) {
                            endIndex = 3;
                        }
                        break;
                    case 2:
                        endIndex = 3;
                        break;
                    case 3:
                        endIndex = 1;
                        break;
                    default:
                        endIndex = -1;
                }
            } else if (fdir == 3) {
                endIndex = 1;
                if (relativeIndex % 2 == 0) {
                    endIndex = 3;
                }
            } else {
                endIndex = -1;
            }

            // The state edit is made before the handles change so that undo gets the connector's
            // old ends.
            hErrorEdit = new ShapeEditor.ShapeStateEdit(new ShapeObject[]{endpoint});
            elbowConnector.setStartHandle(endpoint, parent, false);
            elbowConnector.setEndHandle(endpoint, child, false);
            elbowConnector.setStartPointIndex(2);
            elbowConnector.setEndPointIndex(endIndex);
            elbowConnector.reconnect(endpoint);
            // The parent and child ids are written on the connector through setOther16435 and
            // setOther16445 after reconnecting.
            endpoint.setOther16435(parent.getId());
            endpoint.setOther16445(child.getId());
        }
        return hErrorEdit;
    }

    /**
     * 根据父子 ID 查找连接器节点。
     *
     * @param group    parent 所属节点组
     * @param parentId 父节点 ID
     * @param childId  子节点 ID
     * @return 连接器节点，或 null
     */
    public static ShapeObject findNodeByIndex(ShapeGroup group, int parentId, int childId) {
        // Linear scan returning the first match, or null when the group is empty or nothing
        // matches.
        ShapeObject edge = null;
        ShapeObject[] nodes = group.getCurrentObjects();
        if (nodes != null) {
            int nodeCount = nodes.length;
            for (int i = 0; i < nodeCount; ++i) {
                int fdir = nodes[i].getLayoutMode();
                // A match must be a connector shape with layout mode not 0 whose parent id and
                // next id equal the given ids.
                if (ShapeFillPainter.isEdgeType(nodes[i].getShapeType()) && fdir != 0 &&
                        nodes[i].getParentId() == parentId && nodes[i].getNextId() == childId) {
                    edge = nodes[i];
                    break;
                }
            }
        }
        return edge;
    }

    /**
     * 从父节点树中移除指定节点，并重连其子节点。
     *
     * @param group    节点所属组
     * @param removing 要删除的节点
     * @param edit     undo 编辑容器
     * @return 下一个应选中的节点（兄弟），或 null
     */
    public static ShapeObject removeNode(ShapeGroup group, ShapeObject removing, CompoundEdit edit) {
        // The node to select next; the switch below picks how the removed node's children are
        // handed over by its layout mode.
        ShapeObject toSelect = null;
        ShapeObject parent = removing.getParentShape2();
        int fdir = removing.getLayoutMode();
        switch (fdir) {
            // Mode 1 is removed here only when it has no ids in either child list; otherwise it is
            // returned as the selection.
            case 1:
                if (removing.getChildIds() == null && removing.getSubChildIds() == null) {
                    edit.addEdit(group.removeObject(removing, 0));
                    toSelect = null;
                } else {
                    toSelect = removing;
                }
                break;
            // Mode 2 nodes live in the parent's second list; the order edit is recorded before
            // promoteChild reorders it.
            case 2:
                if (parent != null) {
                    edit.addEdit(new ShapeOrderEdit(parent, removing));
                    toSelect = TreeLayout.promoteChild(group, parent, removing, edit);
                }
                break;
            // Mode 3 nodes live in the parent's first list and their children move to the parent
            // through moveChildren.
            case 3:
                if (parent != null) {
                    edit.addEdit(new ShapeOrderEdit(parent, removing));
                    toSelect = TreeLayout.moveChildren(group, parent, removing, edit);
                }
        }
        // The connector from the parent is detached (point indices -1, handles null) before it is
        // removed so it no longer follows either node.
        if (parent != null) {
            ShapeObject edge = findNodeByIndex(group, parent.getId(), removing.getId());
            if (edge != null) {
                ElbowConnector edgeA = (ElbowConnector) edge.getGeometry();
                edgeA.setStartPointIndex(-1);
                edgeA.setEndPointIndex(-1);
                edgeA.setStartHandle(edge, null);
                edgeA.setEndHandle(edge, null);
                edit.addEdit(group.removeObject(edge, 0));
            }
            edit.addEdit(group.removeObject(removing, 0));
            // The removed node's own links are cleared so it no longer names the parent or any
            // children.
            removing.setOther16435(-1);
            removing.setChildIds((int[]) null);
            removing.setSubChildIds((int[]) null);
        }
        return toSelect;
    }

    /**
     * Hands a first-list child's children over to its parent and returns a neighbour to select:
     * the next sibling, else the previous, else the parent.
     */
    private static ShapeObject moveChildren(ShapeGroup group, ShapeObject from,
                                            ShapeObject moved, CompoundEdit edit) {
        int[] parentArray = from.getChildIds();
        if (parentArray == null) {
            return null;
        }
        int pId = moved.getId();
        int count = parentArray.length;
        int nodeIndex = -1;
        for (int i = 0; i < count; ++i) {
            if (parentArray[i] != pId) {
                continue;
            }
            nodeIndex = i;
            break;
        }
        ShapeObject selected = from;
        // Example: parent ids [4, 7, 9] with 9 removed gives nodeIndex 2, the last slot, so the
        // sibling at index 1 is chosen.
        if (nodeIndex < count - 1) {
            selected = from.getChildren2()[nodeIndex + 1];
        } else if (nodeIndex - 1 >= 0) {
            selected = from.getChildren2()[nodeIndex - 1];
        }
        // The moved node's first-list children replace its slot at the end of the parent's first
        // list, and its second-list children are appended to the parent's second list.
        relinkChildren(group, from, moved, nodeIndex, moved.getChildIds(), moved.getChildren2(), edit);
        relinkParents(group, from, moved, moved.getSubChildIds(), moved.getSubChildren(), edit);
        // Connectors to the parent's second-list children are reattached because the end point of
        // each depends on its index parity.
        ShapeObject[] children = from.getSubChildren();
        if (children != null) {
            count = children.length;
            pId = from.getId();
            for (int i = 0; i < count; ++i) {
                ShapeObject edge = findNodeByIndex(group, pId, children[i].getId());
                UndoableEdit e = attachChild(from, children[i], edge, i);
                if (edit != null) {
                    edit.addEdit(e);
                }
            }
        }
        return selected;
    }

    /**
     * 在中心绘制文本标签（颜色取自文本模型）。
     *
     * @param g         图形上下文
     * @param ax        起始 X
     * @param ay        起始 Y
     * @param width     区域宽度
     * @param height    区域高度
     * @param textShape 文本对象
     */
    public static void drawCenteredLabel(Graphics g, float ax, float ay,
                                          float width, float height, ShapeObject textShape) {
        // The font size is the width split over the prompt length plus one, capped by the height
        // and converted from pixels. Example: 9 characters and width 200 give 20, and a height of
        // 15 lowers it to 15.
        float txtScaleWidth = Strings.PROMPT_TEXT.length();
        float scale = width / (txtScaleWidth + 1.0f);
        scale = scale > height ? height : scale;
        scale = UnitUtil.fromPixelsUnit(scale);
        // Text under size 2 after conversion is not drawn at all; larger sizes are capped at 18.
        if (scale < 2.0f) {
            return;
        }
        scale = scale > 18.0f ? 18.0f : scale;
        Font currentFont = TextFontCache.getFontWithSize(Theme.currentFontName, 0, scale);
        FontMetrics fm = TextFontCache.getFontMetrics(currentFont);
        float textOffsetX = fm.stringWidth(Strings.PROMPT_TEXT);
        // The old font, colour and antialias hint are saved here and restored at the end so the
        // caller's Graphics is unchanged.
        Font oldFont = g.getFont();
        g.setFont(currentFont);
        emo.draw.shape.ObjectEditor requiredRes = textShape.getContent();
        DocumentModel documentModel = ((ShapeTextObject) requiredRes).getEditorView().getDocument();
        Color textColor = Color.BLACK;
        // Uses the colour at the start of the text range for a presentation text
        // (ContentTypes.isPresentation, as TextRun takes its colour), and black otherwise.
        if (ContentTypes.isPresentation(documentModel.getContentType())) {
            long start = ((ShapeTextObject) requiredRes).getOrCreateElement().getStartOffset(documentModel);
            textColor = ContentTypes.getTextColor(documentModel.getLeaf(start), documentModel.getParagraph(start),
                    documentModel, false);
        }
        Color oldColor = g.getColor();
        g.setColor(textColor);
        // Text antialiasing is turned on for this string only.
        Object anti = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        Object bestAnti = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, bestAnti);
        int textOffsetY;
        // The node's vertical anchor picks the baseline; the default centres the text line in the
        // box.
        int anchor = SpacingAttr.getVerticalAnchor(textShape.getAttrStore(), textShape.getTypeCodeF(),
                textShape.getAutoShapeIndex());
        switch (anchor) {
            default: {
                textOffsetY = (int) (height / 2.0f + ay + fm.getHeight() / 2 - fm.getDescent());
                break;
            }
            // Anchors 0 and 3 place the baseline one and a half lines below the top, unless the
            // centred baseline is higher.
            case 0:
            case 3: {
                textOffsetY = (int) Math.min(ay + fm.getHeight() * 1.5, height / 2.0f + ay + fm.getHeight() / 2 - fm.getDescent());
                break;
            }
            // Anchors 5 and 2 place the baseline one line above the bottom, unless the centred
            // baseline is lower.
            case 5:
            case 2: {
                textOffsetY = (int) Math.max(ay + height - fm.getHeight(), height / 2.0f + ay + fm.getHeight() / 2 - fm.getDescent());
            }
        }
        // The prompt is centred horizontally using the measured string width.
        g.drawString(Strings.PROMPT_TEXT, (int) ((width - textOffsetX) / 2.0f + ax), textOffsetY);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, anti);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    /**
     * Lays out the whole tree of a group; the numbered steps below depend on their order, since
     * overlap separation needs row numbers and placed subtrees.
     */
    public static void layoutTree(ShapeGroup s) {
        // Groups that do not report isAnchored are left unchanged.
        if (!s.isAnchored()) {
            return;
        }
        ShapeObject root = s.getGroupParent();
        if (root != null) {
            // Step 1: Assign sharedIndex to every node
            layoutFrom(root, 0);

            // Step 2: Collect all nodes into list
            collectNodes(root, tempNodes);

            // Step 3: Normalize root size, other nodes match root
            float rootWidth = root.getWidth();
            // Every node, the root included, is given the root's width and height through
            // setPosition3, so all boxes match before placement.
            float rootHeight = root.getHeight();
            for (int i = tempNodes.size() - 1; i >= 0; --i) {
                tempNodes.get(i).setPosition3(rootWidth, rootHeight);
            }

            // Step 4: Layout each subtree's children
            float hIndent = rootWidth * 0.17f;
            // Indents scale with the root: a 100 x 40 root gives a horizontal indent of 17 and a
            // vertical gap of 20.
            float vIndent = rootHeight * 0.5f;
            layoutSubtree(root, hIndent, vIndent);

            // Step 5: Push branches away to avoid overlap
            separateOverlaps(root, tempNodes, hIndent);

            // Step 6: Record the bounds change and reconnect connectors
            Bounds.Insets2 prevBnds = (Bounds.Insets2) root.collectAllShapes().clone();
            Bounds.Insets2 newBnds = s.getBoundsRect(false);
            adjustNodes(s, prevBnds, newBnds);

            // tempNodes is shared static state, so it is emptied for the next call.
            tempNodes.clear();
        }
        // Step 7: Refresh
        // The diagram and its members are marked changed (SelectionHandles.applyFlagRecursive, as
        // ShapeEditor marks a moved shape) and a point edit under way ends.
        SelectionHandles.applyFlagRecursive(s, true);
        // The refresh runs even when the group has no root.
        SelectionHandles.setEditState(false, null, null, false);
    }

    /**
     * Records a bounds change for the tree's nodes when the two rectangles differ, then reconnects
     * every tree connector.
     */
    private static final void adjustNodes(ShapeGroup s, Bounds.Insets2 prevBnds, Bounds.Insets2 newBnds) {
        // nodeBuffer is reused across calls and is emptied first.
        nodeBuffer.clear();
        ShapeObject[] shapes = s.getCurrentObjects();
        if (shapes != null) {
            int size = shapes.length;
            for (int i = 0; i < size; ++i) {
                // Only tree nodes are collected: shapes with layout mode 0 and connectors are
                // skipped.
                if (shapes[i].getLayoutMode() == 0 || ShapeFillPainter.isEdgeType(shapes[i].getShapeType())) continue;
                nodeBuffer.add(shapes[i]);
            }
            // Nothing is recorded when all four bounds values are equal.
            if (newBnds.x != prevBnds.x || newBnds.y != prevBnds.y || newBnds.width != prevBnds.width || newBnds.height != prevBnds.height) {
                ShapeObject[] changedShapes = nodeBuffer.toArray(new ShapeObject[0]);
                LayoutHistory.getInstance().recordBounds(prevBnds.x, prevBnds.y, prevBnds.width, prevBnds.height, changedShapes);
                LayoutHistory.getInstance().recordBoundsChange(null, prevBnds, newBnds, changedShapes, 2, true);
            }
            // The value given to setAngle is a quarter of the root height: a root 40 high gives
            // 10.
            float angle = s.getGroupParent().getHeight() * 0.5f / 2.0f;
            for (int i = 0; i < size; ++i) {
                // Only connectors with layout mode not 0 are reconnected.
                if (shapes[i].getLayoutMode() == 0 || !ShapeFillPainter.isEdgeType(shapes[i].getShapeType())) continue;
                ConnectorShape connector = (ConnectorShape) shapes[i].getGeometry();
                connector.setAngle(angle);
                connector.reconnect(shapes[i]);
            }
        }
    }

    /**
     * Rebuilds from's first-list ids by dropping slot indexInChildren (-1 for none) and appending
     * the given ids, then moves the matching connectors onto from.
     */
    private static void relinkChildren(ShapeGroup s, ShapeObject from, ShapeObject to,
                                       int indexInChildren, int[] grandParent,
                                       ShapeObject[] grandChildren, CompoundEdit edit) {
        // Nothing is done when there is no slot to drop and no ids to add.
        if (indexInChildren != -1 || grandParent != null) {
            int[] parents = from.getChildIds();
            int purgedIndex = from.getId();
            int newSize = 0;
            // An empty list becomes exactly the added ids; each added child gets from's id through
            // setOther16435.
            if (parents == null) {
                if (grandChildren != null) {
                    newSize = grandChildren.length;
                    parents = new int[newSize];
                    for (int i = 0; i < newSize; ++i) {
                        parents[i] = grandParent[i];
                        grandChildren[i].setOther16435(purgedIndex);
                    }
                }
            } else {
                int lastSize = parents.length;
                // New size is the old size minus the dropped slot plus the added ids. Example: [4,
                // 7, 9], drop index 1, add [11, 12] gives [4, 9, 11, 12].
                newSize = indexInChildren != -1 ? lastSize - 1 : lastSize;
                int addedSize = grandChildren == null ? 0 : grandChildren.length;
                newSize += addedSize;
                // A result of zero ids is stored as null, the form the lists use for empty.
                if (newSize != 0) {
                    int[] newParent = new int[newSize];
                    newSize = 0;
                    for (int i = 0; i < lastSize; ++i) {
                        if (i == indexInChildren) continue;
                        newParent[newSize++] = parents[i];
                    }
                    for (int i = 0; i < addedSize; ++i) {
                        newParent[newSize++] = grandParent[i];
                        grandChildren[i].setOther16435(purgedIndex);
                    }
                    parents = newParent;
                } else {
                    parents = null;
                }
            }
            from.setChildIds(parents);
            // Connectors still pointing from the removed node to these children are moved to start
            // at from.
            TreeLayout.relinkSiblings(s, to, from, from.getChildren2(), edit);
        }
    }

    /**
     * Appends the given ids to from's second list, points the added children at from and moves
     * their connectors onto it. Example: [3] plus [8, 9] gives [3, 8, 9].
     */
    private static void relinkParents(ShapeGroup s, ShapeObject from, ShapeObject to,
                                      int[] grandChildrenIds, ShapeObject[] grandChildren, CompoundEdit edit) {
        if (grandChildrenIds != null) {
            int[] children = from.getSubChildIds();
            int size = children == null ? 0 : children.length;
            int lastSize = grandChildrenIds.length;
            int total = lastSize + size;
            int[] merged = new int[total];
            if (size != 0) {
                System.arraycopy(children, 0, merged, 0, size);
            }
            System.arraycopy(grandChildrenIds, 0, merged, size, lastSize);
            from.setSubChildIds(merged);
            int oldId = from.getId();
            for (int i = lastSize - 1; i >= 0; --i) {
                grandChildren[i].setOther16435(oldId);
            }
            TreeLayout.relinkSiblings(s, to, from, from.getSubChildren(), edit);
        }
    }

    /**
     * For each child, the connector is looked up first from the from node, then from the to node;
     * children without one are skipped.
     */
    private static void relinkSiblings(ShapeGroup s, ShapeObject from, ShapeObject to,
                                       ShapeObject[] parentChildren, CompoundEdit edit) {
        if (parentChildren != null) {
            int length = parentChildren.length;
            int bnodeIndex = from.getId();
            int anodeIndex = to.getId();
            for (int i = 0; i < length; ++i) {
                ShapeObject childConnector = TreeLayout.findNodeByIndex(s, bnodeIndex, parentChildren[i].getId());
                if (childConnector == null) {
                    childConnector = TreeLayout.findNodeByIndex(s, anodeIndex, parentChildren[i].getId());
                }
                if (childConnector == null) continue;
                // The connector's state is recorded before attachChild so undo can restore the old
                // ends; the child's index sets the end point.
                edit.addEdit(new ShapeEditor.ShapeStateEdit(new ShapeObject[]{childConnector}));
                TreeLayout.attachChild(to, parentChildren[i], childConnector, i);
            }
        }
    }

    /**
     * Places the node's descendants below it: the first list starts one vertical gap under the
     * node's bottom, centred on its middle.
     */
    private static void layoutSubtree(ShapeObject shape, float hIndent, float vIndent) {
        if (shape == null) {
            return;
        }
        float ownerCenterX = shape.getX();
        ownerCenterX += shape.getWidth() / 2.0f;
        float startY = shape.getY();
        startY += shape.getHeight();
        startY += vIndent;

        ShapeObject[] children = shape.getChildren2();
        // The first list always alternates into two columns, and the second list starts where the
        // first ended.
        float nextY = stackAlternating(shape, children, ownerCenterX, startY, hIndent, vIndent);

        // zOrder picks the second list's placement: 0 one centred row, 1 two alternating columns,
        // 2 a column left of centre, 3 a column right of centre; other values leave it unplaced.
        int fdir = shape.getZOrder();
        switch (fdir) {
            case 0:
                centerSiblings(shape, shape.getSubChildren(), ownerCenterX, nextY, hIndent, vIndent);
                break;
            case 1:
                stackAlternating(shape, shape.getSubChildren(), ownerCenterX, nextY, hIndent, vIndent);
                break;
            case 2:
                stackSiblingsReverse(shape, shape.getSubChildren(), ownerCenterX, nextY, hIndent, vIndent);
                break;
            case 3:
                stackSiblings(shape, shape.getSubChildren(), ownerCenterX, nextY, hIndent, vIndent);
        }
    }

    /**
     * fitScale is applied to x and y the same way as to width and height, and the font is rescaled
     * only when the two results differ by at least 0.5.
     */
    public static void fitTextToBox(ShapeObject shape, float x, float y, float width, float height) {
        float op = TreeLayout.fitScale(x, y);
        float np = TreeLayout.fitScale(width, height);
        float diff = Math.abs(np - op);
        // Example: 90 x 15 gives 5 and 45 x 9 gives 3, a difference of 2, so the font shrinks; if
        // the new value is larger it grows.
        if (diff >= 0.5) {
            ShapeTextObject tm = (ShapeTextObject) shape.getContent();
            // Shapes without text content are skipped.
            if (tm != null) {
                DocumentModel dm = tm.getEditorView().getDocument();
                EditOps.scaleFontSize(dm, tm.getStartOffset(), tm.getEndOffset(), np > op, diff);
                tm.relayout();
            }
        }
    }

    /**
     * Gives each node a row number through setSharedIndex: the root gets helpId and first-list
     * children start one row below.
     */
    public static void layoutFrom(ShapeObject root, int helpId) {
        if (root != null) {
            root.setSharedIndex(helpId);
            int childStart = helpId + 1;
            ShapeObject[] children = root.getChildren2();
            int length = root.getChildCount();
            int offset = 0;
            int rightSum = 0;
            int leftSum = 0;
            // Even children go in the left column and odd in the right; offset moves only after an
            // odd child, so each pair starts on the same row. Example: extents 2, 1, 3 put
            // children 0 and 1 at start and child 2 at start + 2.
            for (int i = 0; i < length; ++i) {
                ShapeObject child = children[i];
                TreeLayout.layoutFrom(child, childStart + offset);
                int extent = TreeLayout.measureExtent(child);
                if (i % 2 == 0) {
                    leftSum += extent;
                } else {
                    rightSum += extent;
                    offset = leftSum > rightSum ? leftSum : rightSum;
                }
            }
            // 子节点（dG）从左右两列中较低的一列之后开始
            int subStart = childStart + (leftSum <= rightSum ? rightSum : leftSum);
            ShapeObject[] subChildren = root.getSubChildren();
            int subCount = root.getSubChildCount();
            switch (root.getZOrder()) {
                // zOrder 1 alternates the second list the same way as the first list.
                case 1: {
                    int subOffset = 0;
                    int subRight = 0;
                    int subLeft = 0;
                    for (int i = 0; i < subCount; ++i) {
                        ShapeObject child = subChildren[i];
                        TreeLayout.layoutFrom(child, subStart + subOffset);
                        int extent = TreeLayout.measureExtent(child);
                        if (i % 2 == 0) {
                            subLeft += extent;
                        } else {
                            subRight += extent;
                            subOffset = subLeft > subRight ? subLeft : subRight;
                        }
                    }
                    break;
                }
                // zOrder 2 and 3 stack the second list, so each child starts below the previous
                // child's extent.
                case 2:
                case 3: {
                    int subOffset = 0;
                    for (int i = 0; i < subCount; ++i) {
                        ShapeObject child = subChildren[i];
                        TreeLayout.layoutFrom(child, subStart + subOffset);
                        subOffset += TreeLayout.measureExtent(child);
                    }
                    break;
                }
                // Any other zOrder puts every second-list child on the same row, matching the
                // single row of centerSiblings.
                default: {
                    for (int i = 0; i < subCount; ++i) {
                        TreeLayout.layoutFrom(subChildren[i], subStart);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Moves fromShape's siblings by deltaX, recentres parent over its children by tcx and moves
     * parent's other list with it, then repeats one level up with parent as fromShape.
     */
    private static void shiftSubtree(ShapeObject parent, ShapeObject fromShape, float deltaX, float deltaY, boolean start) {
        float tcx = 0.0f;
        if (parent != null) {
            int fdir = fromShape.getLayoutMode();
            // Mode 3 means fromShape sits in parent's first list, which alternates between two
            // columns.
            if (fdir == 3) {
                int index = -1;
                Bounds.Insets2 tb;
                ShapeObject[] children = parent.getChildren2();
                int count = children.length;
                for (int i = 0; i < count; ++i) {
                    if (fromShape != children[i]) continue;
                    index = i;
                    break;
                }
                // On the first call fromShape moves too: a left-column (even) node drags every
                // first-list child, a right-column node only the odd ones; later calls leave
                // fromShape alone since it already moved.
                if (start) {
                    if (index % 2 == 0) {
                        for (int i = 0; i < count; ++i) {
                            children[i].moveTo(deltaX, 0.0f);
                        }
                    } else {
                        for (int i = 1; i < count; i += 2) {
                            children[i].moveTo(deltaX, 0.0f);
                        }
                    }
                } else if (index % 2 == 0) {
                    for (int i = 0; i < count; ++i) {
                        if (fromShape != children[i]) {
                            children[i].moveTo(deltaX, 0.0f);
                        }
                    }
                } else {
                    for (int i = 1; i < count; i += 2) {
                        if (fromShape != children[i]) {
                            children[i].moveTo(deltaX, 0.0f);
                        }
                    }
                }
                // tcx is the distance from parent's centre to the point deltaY right of the first
                // child's whole subtree.
                tb = children[0].collectAllShapes();
                tcx = tb.x;
                tcx = tcx + tb.width + deltaY;
                tcx -= parent.getX() + parent.getWidth() / 2.0f;
                parent.adjustBounds(tcx, 0.0f, tcx, 0.0f, 0);
                children = parent.getSubChildren();
                if (children != null) {
                    for (int i = children.length - 1; i >= 0; --i) {
                        children[i].moveTo(tcx, 0.0f);
                    }
                }
            } else {
                // Otherwise fromShape sits in parent's second list, whose placement depends on
                // parent's zOrder.
                ShapeObject[] siblings;
                int fatherType = parent.getZOrder();
                ShapeObject[] children = parent.getSubChildren();
                int count = children.length;
                if (start) {
                    // In a centred row, fromShape and every child after it move right by deltaX.
                    if (fatherType == 0) {
                        int index = 0;
                        while (true) {
                            if (index >= count) {
                                index = -1;
                                break;
                            }
                            if (fromShape == children[index]) break;
                            ++index;
                        }
                        for (int i = index; i < count; ++i) {
                            children[i].moveTo(deltaX, 0.0f);
                        }
                    } else if (fatherType == 1) {
                        int index = -1;
                        for (int i = 0; i < count; ++i) {
                            if (fromShape != children[i]) continue;
                            index = i;
                            break;
                        }
                        if (index % 2 == 0) {
                            for (int i = 0; i < count; ++i) {
                                children[i].moveTo(deltaX, 0.0f);
                            }
                        } else {
                            for (int i = 1; i < count; i += 2) {
                                children[i].moveTo(deltaX, 0.0f);
                            }
                        }
                    } else {
                        for (int i = 0; i < count; ++i) {
                            children[i].moveTo(deltaX, 0.0f);
                        }
                    }
                } else if (fatherType == 1) {
                    int index = -1;
                    for (int i = 0; i < count; ++i) {
                        if (fromShape != children[i]) continue;
                        index = i;
                        break;
                    }
                    if (index % 2 == 0) {
                        for (int i = 0; i < count; ++i) {
                            if (fromShape != children[i]) {
                                children[i].moveTo(deltaX, 0.0f);
                            }
                        }
                    } else {
                        for (int i = 1; i < count; i += 2) {
                            if (fromShape != children[i]) {
                                children[i].moveTo(deltaX, 0.0f);
                            }
                        }
                    }
                } else if (fatherType != 0) {
                    for (int i = 0; i < count; ++i) {
                        if (children[i] == fromShape) continue;
                        children[i].moveTo(deltaX, 0.0f);
                    }
                }
                switch (fatherType) {
                    // zOrder 0 recentres on the midpoint of the row. Example: first child x 0,
                    // last child x 200 and width 50 give a midpoint of 125.
                    case 0: {
                        Bounds.Insets2 tb, tb2;
                        tb = children[0].getBoundsRect(false);
                        tb2 = children[count - 1].getBoundsRect(false);
                        tcx = tb2.x;
                        tcx = (tcx + tb2.width - tb.x) / 2.0f;
                        tcx = tb.x + tcx;
                        tcx -= parent.getX() + parent.getWidth() / 2.0f;
                        break;
                    }
                    // zOrder 1 uses the right edge of the first child's subtree plus deltaY.
                    case 1: {
                        Bounds.Insets2 tb = children[0].collectAllShapes();
                        tcx = tb.x;
                        tcx = tcx + tb.width + deltaY;
                        tcx -= parent.getX() + parent.getWidth() / 2.0f;
                        break;
                    }
                    // zOrder 2 uses the widest child subtree's right edge plus deltaY.
                    case 2: {
                        Bounds.Insets2 tb = children[0].collectAllShapes();
                        for (int i = 1; i < count; ++i) {
                            Bounds.Insets2 tb2 = children[i].collectAllShapes();
                            tb = tb2.width > tb.width ? tb2 : tb;
                        }
                        tcx = tb.x;
                        tcx = tcx + tb.width + deltaY;
                        tcx -= parent.getX() + parent.getWidth() / 2.0f;
                        break;
                    }
                    // zOrder 3 uses the widest child subtree's left edge minus deltaY.
                    case 3: {
                        Bounds.Insets2 tb = children[0].collectAllShapes();
                        for (int i = 1; i < count; ++i) {
                            Bounds.Insets2 tb2 = children[i].collectAllShapes();
                            tb = tb2.width > tb.width ? tb2 : tb;
                        }
                        tcx = tb.x;
                        tcx = tcx - deltaY;
                        tcx -= parent.getX() + parent.getWidth() / 2.0f;
                        break;
                    }
                }
                // Parent is shifted by tcx and its first-list children follow, keeping them under
                // it.
                parent.adjustBounds(tcx, 0.0f, tcx, 0.0f, 0);
                siblings = parent.getChildren2();
                if (siblings != null) {
                    for (int i = siblings.length - 1; i >= 0; --i) {
                        siblings[i].moveTo(tcx, 0.0f);
                    }
                }
            }
            // The shift is passed upward with start false; the recursion ends at the root, whose
            // getParentShape2 is null.
            TreeLayout.shiftSubtree(parent.getParentShape2(), parent, tcx, deltaY, false);
        }
    }

    /**
     * Adds nodes in pre-order: the node, its first list, then its second list, so each subtree
     * forms one unbroken run in the list.
     */
    private static void collectNodes(ShapeObject shape, ArrayList<ShapeObject> list) {
        if (shape == null) {
            return;
        }
        list.add(shape);
        ShapeObject[] children = shape.getChildren2();
        if (children != null) {
            int count = shape.getChildCount();
            for (int i = 0; i < count; ++i) {
                TreeLayout.collectNodes(children[i], list);
            }
        }
        ShapeObject[] siblings = shape.getSubChildren();
        if (siblings != null) {
            int sibcount = shape.getSubChildCount();
            for (int i = 0; i < sibcount; ++i) {
                TreeLayout.collectNodes(siblings[i], list);
            }
        }
    }

    /**
     * Starting from each second-list child of the root, walks its run of nodes in collectNodes
     * order and pushes each node right past the nearest earlier node on the same row.
     */
    private static void separateOverlaps(ShapeObject parent, ArrayList<ShapeObject> nodes, float deltaHIndent) {
        ShapeObject[] children = parent.getSubChildren();
        if (children == null) {
            return;
        }
        int length = children.length;
        int nnodes = nodes.size();
        for (int i = 0; i < length; ++i) {
            int begin = nodes.indexOf(children[i]);
            int sharedIndex = children[i].getSharedIndex();
            // 分支在下一个同层节点处结束
            int end;
            // The run ends at the next node with the same row number, or at the end of the list.
            for (end = begin + 1; end < nnodes && nodes.get(end).getSharedIndex() != sharedIndex; ++end) {
            }
            for (int k = begin; k < end; ++k) {
                ShapeObject focus = nodes.get(k);
                int level = focus.getSharedIndex();
                // 向前查找同层的前一个节点
                int nodeSide = k - 1;
                // Searches backwards for the nearest earlier node on the same row; nodes with none
                // are left where they are.
                while (nodeSide >= 0 && nodes.get(nodeSide).getSharedIndex() != level) {
                    --nodeSide;
                }
                if (nodeSide < 0) continue;
                ShapeObject pv = nodes.get(nodeSide);
                int pvSide = TreeLayout.findBranchSide(pv);
                boolean cv = false;
                // Second-list nodes under a zOrder 3 parent are measured by their whole subtree's
                // left edge and need one extra indent.
                if (focus.getLayoutMode() == 2 && focus.getParentShape2().getZOrder() == 3) {
                    cv = true;
                }
                float limit;
                // The limit is the earlier node's right edge plus one indent, plus a second indent
                // when findBranchSide returns 1.
                if (pvSide != -1) {
                    float pvX = pv.getX();
                    limit = pv.getWidth() + pvX + deltaHIndent;
                    if (pvSide == 1) {
                        limit += deltaHIndent;
                    }
                } else {
                    float pvX = pv.getX();
                    limit = pv.getWidth() + pvX + deltaHIndent;
                    if (cv) {
                        limit += deltaHIndent;
                    }
                }
                float shift = limit - (!cv ? focus.getX() : focus.collectAllShapes().x);
                // Example: earlier node x 0, width 100, indent 17 gives limit 117; a node at x 110
                // moves 7. Shifts below 1 are ignored.
                if (shift >= 1.0f) {
                    TreeLayout.shiftSubtree(focus.getParentShape2(), focus, shift, deltaHIndent, true);
                }
            }
        }
    }

    /**
     * Returns true when any descendant through either list has a row number above level; each
     * branch stops at the first match.
     */
    private static boolean hasDeeperDescendant(int level, ShapeObject check) {
        boolean ret = true;
        ShapeObject[] children = check.getChildren2();
        ShapeObject[] siblings = null;
        if (children != null) {
            int size = children.length;
            for (int i = 0; i < size; ++i) {
                if (children[i].getSharedIndex() > level || TreeLayout.hasDeeperDescendant(level, children[i])) {
                    return ret;
                }
            }
        }
        if ((siblings = check.getSubChildren()) != null) {
            int nodecount = siblings.length;
            for (int i = 0; i < nodecount; ++i) {
                if (siblings[i].getSharedIndex() > level || TreeLayout.hasDeeperDescendant(level, siblings[i])) {
                    return ret;
                }
            }
        }
        ret = false;
        return ret;
    }

    /**
     * Mirror of stackSiblings: each child's subtree ends indentH left of the parent centre,
     * stacked downwards.
     */
    private static float stackSiblingsReverse(ShapeObject parent, ShapeObject[] children,
                                              float ownerCenterX, float startY, float indentH, float gapV) {
        float maxRight = 0.0f;
        float nextY = startY;
        if (children != null) {
            int count = children.length;
            for (int i = 0; i < count; ++i) {
                layoutSubtree(children[i], indentH, gapV);
                Bounds.Insets2 bnds = children[i].getBoundsRect(false);
                // Offset that puts the child's own right edge indentH left of the centre.
                float deltaX = ownerCenterX - (bnds.x + bnds.width + indentH);
                float deltaY = nextY - children[i].getY();
                children[i].moveTo(deltaX, deltaY);
                bnds = children[i].collectAllShapes();
                // Negative when descendants reach past the line on the right. Example: centre 100,
                // indent 10, right edge 95 gives 100 - 105 = -5.
                float right = ownerCenterX - (bnds.x + bnds.width + indentH);
                // maxRight keeps the most negative overhang, and the second pass moves every child
                // left by it.
                if (right < 0.0f && maxRight > right) {
                    maxRight = right;
                }
                nextY += bnds.height + gapV;
            }
            if (maxRight != 0.0f) {
                for (int i = 0; i < count; ++i) {
                    children[i].moveTo(maxRight, 0.0f);
                }
            }
        }
        return nextY;
    }

    /**
     * Walks up from b and returns 1 when a left-column or zOrder 2 position is found whose parent
     * has a deeper descendant, 0 when it has none, and -1 when the root is reached without such a
     * position.
     */
    private static int findBranchSide(ShapeObject b) {
        int pvSide = 1;
        ShapeObject p = b.getParentShape2();
        int nodeIndex = b.getSharedIndex();
        while (p != null) {
            // A first-list node counts only at an even index (left column); otherwise the walk
            // continues with its parent.
            if (b.getLayoutMode() == 3) {
                ShapeObject[] nodes = p.getChildren2();
                for (int i = nodes.length - 1; i >= 0; --i) {
                    if (nodes[i] == b && i % 2 == 0) {
                        return TreeLayout.hasDeeperDescendant(nodeIndex, p) ? pvSide : 0;
                    }
                }
            } else {
                int fdir = p.getZOrder();
                // Any second-list child of a zOrder 2 parent counts, since that list is stacked
                // left of centre.
                if (fdir == 2) {
                    return TreeLayout.hasDeeperDescendant(nodeIndex, p) ? pvSide : 0;
                }
                // For zOrder 1 only even-index (left column) second-list children count.
                if (fdir == 1) {
                    ShapeObject[] nodes = p.getSubChildren();
                    for (int i = nodes.length - 1; i >= 0; --i) {
                        if (nodes[i] == b && i % 2 == 0) {
                            return TreeLayout.hasDeeperDescendant(nodeIndex, p) ? pvSide : 0;
                        }
                    }
                }
            }
            b = p;
            p = b.getParentShape2();
        }
        return -1;
    }

    /**
     * Removes r from p's second list, splicing r's second-list ids into r's slot and appending r's
     * first-list children to p's first list; returns the next sibling, else the previous, else p.
     */
    private static ShapeObject promoteChild(ShapeGroup s, ShapeObject p, ShapeObject r, CompoundEdit edit) {
        ShapeObject[] children = p.getSubChildren();
        int[] parentIds = p.getSubChildIds();
        int size = parentIds.length;
        int ridIndex = -1;
        for (int i = 0; i < size; ++i) {
            if (children[i] != r) continue;
            ridIndex = i;
            break;
        }
        // When r is not found in the list, nothing changes and null is returned.
        if (ridIndex == -1) {
            return null;
        }
        ShapeObject result = ridIndex < size - 1 ? children[ridIndex + 1] : (ridIndex - 1 >= 0 ? children[ridIndex - 1] : p);
        TreeLayout.relinkChildren(s, p, r, -1, r.getChildIds(), r.getChildren2(), edit);
        int[] rIds = r.getSubChildIds();
        int newSize = size - 1;
        int rsize = rIds == null ? 0 : rIds.length;
        // Example: p's ids [5, 6, 7], r = 6 with ids [8, 9] gives [5, 8, 9, 7]; a zero-length
        // result is stored as null.
        if ((newSize += rsize) != 0) {
            int[] merged = new int[newSize];
            System.arraycopy(parentIds, 0, merged, 0, ridIndex);
            if (rsize != 0) {
                System.arraycopy(rIds, 0, merged, ridIndex, rsize);
                ShapeObject[] grandChildren = r.getSubChildren();
                int oldId = p.getId();
                for (int j = 0; j < rsize; ++j) {
                    grandChildren[j].setOther16435(oldId);
                }
            }
            if (ridIndex < size - 1) {
                System.arraycopy(parentIds, ridIndex + 1, merged, rsize + ridIndex, size - ridIndex - 1);
            }
            p.setSubChildIds(merged);
        } else {
            p.setSubChildIds((int[]) null);
        }
        // Connectors that ran from r to the spliced children are moved to start at p.
        TreeLayout.relinkSiblings(s, r, p, p.getSubChildren(), edit);
        // p's first-list connectors are reattached because appended children change the index
        // parity that picks end points.
        ShapeObject[] siblings = p.getChildren2();
        if (siblings != null) {
            size = siblings.length;
            int pId = p.getId();
            for (int i2 = 0; i2 < size; ++i2) {
                ShapeObject sibConnector = TreeLayout.findNodeByIndex(s, pId, siblings[i2].getId());
                UndoableEdit e = TreeLayout.attachChild(p, siblings[i2], sibConnector, i2);
                if (edit == null) continue;
                edit.addEdit(e);
            }
        }
        return result;
    }

    /**
     * Places the children in one row under the parent, each slot the parent width plus indentH
     * apart, and returns the row's bottom plus gapV, or startY for a null array.
     */
    private static float centerSiblings(ShapeObject parent, ShapeObject[] children,
                                        float ownerCenterX, float startY, float indentH, float gapV) {
        float bottom = 0.0f;
        float nx = 0.0f;
        if (children != null) {
            int count = children.length;
            int i2 = count / 2;
            float pw = parent.getWidth();
            // For an odd count the middle child is centred; for an even count the middle gap of
            // indentH is centred. Example: 2 children, width 100, indent 20, centre 200 give x 90
            // and 210.
            float ny = count % 2 == 0 ? 0.0f : pw / 2.0f;
            if (count % 2 == 0) {
                ny -= indentH / 2.0f;
            }
            for (int i = 0; i < count; ++i) {
                layoutSubtree(children[i], indentH, gapV);
                nx = i < i2 ? ownerCenterX - (float) (i2 - i) * pw - ny - (float) (i2 - i) * indentH : (float) (i - i2) * pw + ownerCenterX - ny + (float) (i - i2) * indentH;
                // nx is an absolute target x and is turned into an offset for moveTo.
                nx -= children[i].getX();
                float dy = startY - children[i].getY();
                children[i].moveTo(nx, dy);
                Bounds.Insets2 bnds = children[i].collectAllShapes();
                // bottom tracks the lowest subtree edge, so the next list starts below the deepest
                // child.
                if (bnds.y + bnds.height > bottom) {
                    bottom = bnds.y + bnds.height;
                }
            }
            startY = bottom + gapV;
        }
        return startY;
    }

    /**
     * Collects, in one ended edit, the detaching of every shape under root that has no owner and
     * layout mode 0; returns null when none is found.
     */
    private static UndoableEdit clearUnlinkedNodes(ShapeObject root) {
        CompoundEdit edit = null;
        Enumeration iterator = root.getChildEnumeration();
        if (iterator != null) {
            while (iterator.hasMoreElements()) {
                ShapeObject shape = (ShapeObject) iterator.nextElement();
                if (shape.getOwner() != null || shape.getLayoutMode() != 0) continue;
                if (edit == null) {
                    edit = new CompoundEdit();
                }
                // The state is recorded before the handles are cleared so undo can restore the
                // connections.
                edit.addEdit(new ShapeEditor.ShapeStateEdit(new ShapeObject[]{shape}));
                ElbowConnector connector = (ElbowConnector) shape.getGeometry();
                if (connector.getStartHandle() != null) {
                    connector.setStartHandle(shape, null);
                }
                if (connector.getEndHandle() == null) continue;
                connector.setEndHandle(shape, null);
            }
            if (edit != null) {
                edit.end();
            }
        }
        return edit;
    }

    /**
     * Places even children left of the parent centre and odd children right of it, each pair
     * sharing a row, and returns the y below the last row.
     */
    private static float stackAlternating(ShapeObject parent, ShapeObject[] children,
                                          float ownerCenterX, float startY, float indentH, float gapV) {
        float maxLeft = 0.0f;
        float maxRight = 0.0f;
        float nextY = startY;
        float prevLeftBottom = 0.0f;
        if (children != null) {
            int count = children.length;
            for (int i = 0; i < count; ++i) {
                layoutSubtree(children[i], indentH, gapV);
                Bounds.Insets2 bnds = children[i].getBoundsRect(false);
                // Even children end indentH left of the centre; odd children start indentH right
                // of it.
                float deltaX; deltaX = i % 2 == 0 ? ownerCenterX - (bnds.x + bnds.width + indentH) : ownerCenterX + indentH - bnds.x;
                float deltaY = nextY - children[i].getY();
                children[i].moveTo(deltaX, deltaY);
                bnds = children[i].collectAllShapes();
                if (i % 2 == 0) {
                    // Only a negative overhang more negative than maxLeft replaces it; other
                    // values keep the current maxLeft.
                    float left = ownerCenterX - (bnds.x + bnds.width + indentH);
                    if (!(left < 0.0f && maxLeft > left)) {
                        left = maxLeft;
                    }
                    // prevLeftBottom holds the left child's height so the row can advance by the
                    // taller of the pair.
                    prevLeftBottom = bnds.height;
                    // A trailing left child without a partner advances the row by itself.
                    if (i == count - 1) {
                        nextY += prevLeftBottom + gapV;
                    }
                    maxLeft = left;
                    continue;
                }
                float right = ownerCenterX + indentH - bnds.x;
                if (!(right > 0.0f && right > maxRight)) {
                    right = maxRight;
                }
                prevLeftBottom = bnds.height > prevLeftBottom ? bnds.height : prevLeftBottom;
                // Example: a pair of heights 30 and 50 with gap 10 advances nextY by 60.
                nextY = prevLeftBottom + nextY + gapV;
                maxRight = right;
            }
            // Columns are corrected separately: even children move by maxLeft and odd children by
            // maxRight, skipping a column whose correction is 0.
            if (maxLeft != 0.0f || maxRight != 0.0f) {
                for (int i = 0; i < count; ++i) {
                    if (i % 2 == 0) {
                        if (maxLeft == 0.0f) continue;
                        children[i].moveTo(maxLeft, 0.0f);
                        continue;
                    }
                    if (maxRight == 0.0f) continue;
                    children[i].moveTo(maxRight, 0.0f);
                }
            }
        }
        return nextY;
    }

}
