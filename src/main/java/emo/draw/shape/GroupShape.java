/*
 * Keeps a set of member shapes as a list of slot numbers in the cell store's table 49, and makes
 * most shape operations act on the whole set. The list read through getIndices is the one source
 * of truth. getSubShapes turns it into a cached array (children4), getChildShapes flattens nested
 * groups into leafShapes, and getChildEnumeration collects the members' connected shapes into
 * flatList. The methods that change membership or order (insertChild, appendChild, removeChild,
 * ungroupWith, computeBounds) rewrite the list, call refreshCells to drop those caches in this
 * group and every enclosing group, and return undo edits. copyShape copies members either by deep
 * cloning or by copying cells between sheets; in the second case the static nestingFlags and
 * pendingShapes are shared across nested calls, so that only the outermost call renumbers links.
 */
package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.hit.SelectionEvent;
import app.text.warp.Alignment;
import emo.draw.common.CharUtils;
import app.text.warp.GeometryUtil;
import app.text.warp.GroupLayout;
import emo.hit.editor.ObjectEditor;
import app.text.warp.SelectionHandles;
import app.text.warp.StyleUndoEdit;
import emo.shape.BaseShape;
import emo.file.storage.DocumentHandler;
import emo.main.MainApp;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.sheet.DoorsObject;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.wp.action.ShapeTextObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * A shape whose drawing, bounds, flags and lifetime come from its members. Many overrides first do
 * the group's own work and then pass the same call on to each member.
 */
public class GroupShape extends ShapeObject {

    // Static-like shared resources
    private static final transient ShapeObject[] EMPTY_SHAPES = new ShapeObject[0];

    /**
     * Scratch vector shared by all groups. collectSelected clears it at its start and end, and
     * ungroupWith refills it only after collectSelected has returned, so the two never overlap
     * within one call.
     */
    private static transient Vector tempList = new Vector();
    /**
     * Depth counter for nested non-duplicate copyShape calls. Each call pushes one entry on entry
     * and pops it on exit, and only the outermost call, seeing size zero, renumbers pendingShapes.
     */
    static transient ArrayList<Boolean> nestingFlags = new ArrayList<Boolean>();
    /**
     * The copied group and each copied member from every non-duplicate copyShape call in the
     * current nest. The outermost call renumbers their links once and then empties the list.
     */
    static transient ArrayList<ShapeObject> pendingShapes = new ArrayList<ShapeObject>();

    // Instance fields
    protected transient GroupLayout layout2;
    // Reference to set children associated with this group
    protected transient ShapeObject[] children4;
    // Cached array of all shape leaves contained in the group hierarchy
    protected transient ShapeObject[] leafShapes;
    // Cached flat list of the elements of all leaf shapes
    protected transient Vector flatList = new Vector();

    public GroupShape() {
        // Sets the flag bit that refreshBounds(boolean) later turns on or off.
        this.initDefaults();
    }

    public GroupShape(AuxSheet sheet, int row, int col) {
        super(sheet, row, col);
        this.initDefaults();
    }

    public GroupShape(AuxSheet sheet, int row, int col, ObjectEditor object) {
        super(sheet, row, col, null, object);
        this.initDefaults();
    }

    // Internal: set default flags for new instance
    private final void initDefaults() {
        this.setFlagBits(1099511627776L, true);
    }

    // Map a value through source/target index arrays, returns mapped value or -1 if not found
    private int mapIndex(int[] sources, int[] targets, int count, int value) {
        // Linear search of the first count entries; the first match wins. For example, sources
        // {5,9,12} with targets {40,41,42} map 9 to 41, while 7 is not found and gives -1, so a
        // reference to a shape outside the group is dropped.
        for (int i = 0; i < count; i++) {
            if (sources[i] == value) return targets[i];
        }
        return -1;
    }

    // Renumber shape links for a list of objects, remapping them sequentially
    private static void renumber(ArrayList<ShapeObject> shapes) {
        // Gives every distinct link value in the list a new number taken from CharUtils.nextIndex,
        // walking the shapes from last to first. The same old value maps to the same new one
        // across all the shapes, so links shared inside a copied group stay shared. With nextIndex
        // 100, a last shape linking {7,3} and an earlier shape linking {3}, the result is
        // {100,101} and {101}, and nextIndex becomes 102.
        HashMap map = new HashMap();
        int counter = CharUtils.nextIndex;
        for (int i = shapes.size() - 1; i >= 0; i--) {
            ShapeObject obj = shapes.get(i);
            int[] links = obj.getCoordTable();
            int cellIdx = obj.getCoordTableIndex();
            // Empties the shape's entry in table 27 and resets its 32721 value before the new link
            // numbers are written.
            if (CellOps.isValidInt(cellIdx) && cellIdx != -1) {
                obj.cellStore.modifyCellObject(27, cellIdx, null);
            }
            obj.setOthers32721(-1);
            if (links != null) {
                // The remapping works on a copy, not on the array that getCoordTable returned.
                links = (int[]) links.clone();
                int end = links.length;
                for (int j = 0; j < end; ++j) {
                    Integer mapped = (Integer) map.get(links[j]);
                    if (mapped == null) {
                        mapped = counter++;
                        map.put(links[j], mapped);
                    }
                    links[j] = mapped;
                }
            }
            obj.setLinkedIndices(links);
        }
        // Stores the counter back, so the next renumber continues after the numbers used here.
        CharUtils.nextIndex = counter;
    }

    @Override
    public Bounds.Insets2 computeBounds2(int mask) {
        // Created lazily, because the branches below grow this box with add instead of replacing
        // it.
        if (this.bounds == null) {
            this.bounds = new Bounds.Insets2(0.0f, 0.0f, 0.0f, 0.0f);
        }
        // For mask 3, or when isNever holds, a colIndex 21 group whose command manager label
        // starts with the given prefix takes the box of its own shape from the superclass, and its
        // members are left out.
        if (mask == 3 || this.isNever()) {
            if (this.colIndex == 21) {
                int type = 0;
                if (this.cellStore != null && this.cellStore.getParent() != null && this.cellStore.getParent().getCommandManager() != null) {
                    String version = this.cellStore.getParent().getCommandManager().getLabel();
                    if (version != null && version.startsWith("4.1.18")) {
                        type = 1;
                    }
                }
                if (type != 0) {
                    this.setGroupFlag2(true);
                    this.bounds = super.computeBounds2(mask);
                    this.setGroupFlag2(true);
                    return this.bounds;
                }
            }
        }
        // Flag 16 marks the box as stale. The members are combined only while it is set, and it is
        // cleared at the end, so later calls return the cached box.
        if (this.hasFlag(16L)) {
            if (this.colIndex == 21) {
                // The box starts from the group's own shape for colIndex 21 and from its
                // transformed rectangle for colIndex 22. For any other value the previous box is
                // kept, and the members are added to it.
                this.bounds.setRect(super.computeBounds2(mask));
            } else if (this.colIndex == 22) {
                this.bounds.setRect(transformShape((Shape2) this.getBoundsRect(false)).getBounds2D());
            }
            ShapeObject[] children = this.getSubShapes();
            ObjectEditor activeMediator = MainApp.getActiveMediator();
            if (children != null) {
                int count = children.length;
                Vector linkedObjects = null;
                // First pass: collects the distinct chain roots of members that have bit 24, a
                // fixed position, wrap mode 1 and a chain link. The contains check keeps a root
                // that several members share from being added twice.
                for (int i = 0; i < count; ++i) {
                    if (!children[i].isBit24() || !children[i].isFixedPosition() || children[i].getWrapMode() != 1 || !NodeChain.isLinked(children[i])) continue;
                    if (linkedObjects == null) {
                        linkedObjects = new Vector();
                    }
                    ShapeObject linked = NodeChain.getRoot(children[i]);
                    if (linkedObjects.contains(linked)) continue;
                    linkedObjects.add(linked);
                }
                // Second pass: refreshes the view of the same qualifying members before their
                // roots realign their text.
                for (int i = 0; i < count; ++i) {
                    if (!children[i].isBit24() || !children[i].isFixedPosition() || children[i].getWrapMode() != 1 || !NodeChain.isLinked(children[i])) continue;
                    children[i].refreshView(activeMediator);
                }
                if (linkedObjects != null) {
                    for (int i = 0; i < linkedObjects.size(); ++i) {
                        if (!(((ShapeObject) linkedObjects.get(i)).getContent() instanceof ShapeTextObject)) continue;
                        ((ShapeTextObject) ((ShapeObject) linkedObjects.get(i)).getContent()).refreshAlignment();
                    }
                }
                // Runs only when the first pass found a member. The test here is looser and lays
                // out every linked member with wrap mode 1, whatever its bit 24 or position flags.
                if (linkedObjects != null) {
                    for (int i = 0; i < count; ++i) {
                        if (children[i].getWrapMode() != 1 || !NodeChain.isLinked(children[i])) continue;
                        emo.pg.layout.LayoutUpdater.layoutObjectMode(children[i], activeMediator != null ? activeMediator.getView() : null, children[i].cachedCount);
                    }
                }
                // Each member's box is taken with its rotate flag turned on and then off, and the
                // result is added to the group's box.
                for (int i = 0; i < count; ++i) {
                    children[i].setRotateFlag(true);
                    Bounds.Insets2 childBounds = children[i].computeBounds2(mask);
                    children[i].setRotateFlag(false);
                    // A zero width is widened to 1 in the returned box itself, so that the member
                    // still adds to the union. Width is checked first, so a 0×0 box becomes 1×0
                    // and its height stays zero.
                    if (childBounds.getWidth() == 0.0) {
                        childBounds.setRect(childBounds.getX(), childBounds.getY(), 1.0, childBounds.getHeight());
                        this.bounds.add(childBounds);
                        continue;
                    }
                    if (childBounds.getHeight() == 0.0) {
                        childBounds.setRect(childBounds.getX(), childBounds.getY(), childBounds.getWidth(), 1.0);
                        this.bounds.add(childBounds);
                        continue;
                    }
                    this.bounds.add(childBounds);
                }
            }
            // With mask 4 the shapes named by the group's linked indices are left out of the box.
            // Any index that resolves to no shape is skipped.
            if (mask != 4) {
                int[] linkedIndices = this.getLinkedIndices();
                if (linkedIndices != null) {
                    for (int i = linkedIndices.length - 1; i >= 0; --i) {
                        ShapeObject linked = this.getChildShape(linkedIndices[i]);
                        if (linked == null) continue;
                        this.bounds.add(linked.computeBounds2(mask));
                    }
                }
            }
            this.setFlagBits(16L, false);
        }
        return this.bounds;
    }

    /**
     * Registers the child in table 49 and then puts its slot number into the member list at
     * insertPos, where -1 means the end. The child keeps its old group index when that slot is
     * empty or already holds it; otherwise it gets a new slot.
     */
    public UndoableEdit insertChild(int insertPos, ShapeObject child, int editMode, boolean doEdit) {
        Alignment.CellObjectEdit edit = null;
        int cellIdx = child.getGroupIndex();
        int cellIndex;
        if (cellIdx == -1) {
            cellIndex = this.cellStore.setCellObject(49, child);
            child.setGroupIndex(cellIndex);
        } else {
            Object existing = this.cellStore.getCellObject(49, cellIdx);
            if (existing == null || existing == child) {
                this.cellStore.modifyCellObject(49, cellIdx, child);
                cellIndex = cellIdx;
            } else {
                cellIndex = this.cellStore.setCellObject(49, child);
                child.setGroupIndex(cellIndex);
            }
        }
        int[] links = this.getIndices();
        int[] newLinks;
        if (links == null) {
            // A group with no list yet starts a list of one, whatever insertPos says.
            newLinks = new int[]{cellIndex};
        } else {
            // Check if cell index already exists
            int len = links.length;
            for (int i = 0; i < len; i++) {
                // A child already in the list leaves the list unchanged and returns null. The
                // table 49 registration above has already happened.
                if (links[i] == cellIndex) return edit;
            }
            newLinks = new int[len + 1];
            // Example: links {4,8,9}, insertPos 1 and cellIndex 12 give {4,12,8,9}. An insertPos
            // past the end gives a copyLen of len, which appends the index.
            if (insertPos == -1) insertPos = len;
            int copyLen = insertPos <= len ? insertPos : len;
            System.arraycopy(links, 0, newLinks, 0, copyLen);
            newLinks[copyLen] = cellIndex;
            if (len > insertPos) {
                System.arraycopy(links, copyLen, newLinks, copyLen + 1, len - insertPos);
            }
        }
        // Calls the superclass directly, so only the group's own bit is set; this class's setBit31
        // would also set it on every member.
        super.setBit31(true);
        this.setLinks(newLinks);
        child.setCellTarget(this);
        // Must follow setLinks, so that getSubShapes and the flattened caches are rebuilt from the
        // new list.
        this.refreshCells();
        if (doEdit) {
            child.snapToOffset();
        }
        // The child takes the group's wrap mode; for a nested group this reaches its own members
        // through setWrapMode.
        child.setWrapMode(this.getWrapMode());
        int layoutMode = child.getLayoutMode();
        // A child with layout mode 1 is recorded through setOther16439; removeChild resets that
        // value to -1.
        if (layoutMode == 1) {
            this.setOther16439(cellIndex);
        }
        if (doEdit) {
            // The edit's flag is true only when the child kept its earlier slot and editMode is 1.
            edit = new Alignment.CellObjectEdit(this, child, insertPos, 0, cellIdx == cellIndex && editMode == 1, cellIndex);
        }
        return edit;
    }

    /**
     * Puts the group into the frame (x, y, width, height) with its members following: the file
     * readers first give a group the box of its child coordinate space (chOff/chExt, VML
     * coordorigin/coordsize) and lay the members out in it; each member's box is then scaled from
     * that box into the frame (a nested group takes its own members along the same way), and the
     * group takes the frame. Needs no editor, unlike a resize through adjustBounds.
     */
    public void setGroupFrame(float x, float y, float width, float height) {
        float ox = this.getOriginX();
        float oy = this.getOriginY();
        float ow = this.getWidth();
        float oh = this.getHeight();
        // A zero-size old box gives a scale of 1, so members are moved but not stretched. Example:
        // old box (0,0) 100×50 and frame (10,20,200,100) give sx = sy = 2, and a member at (25,10)
        // 10×5 becomes left 60, top 40, 20×10.
        double sx = ow != 0.0F ? width / ow : 1.0;
        double sy = oh != 0.0F ? height / oh : 1.0;
        ShapeObject[] members = this.getSubShapes();
        if (members != null) {
            for (ShapeObject member : members) {
                // Skips empty entries and the group itself, which some subclasses list among their
                // members.
                if (member == null || member == this) {
                    continue;
                }
                float left = (float) (x + (member.getOriginX() - ox) * sx);
                float top = (float) (y + (member.getOriginY() - oy) * sy);
                float w = (float) (member.getWidth() * sx);
                float h = (float) (member.getHeight() * sy);
                // A nested group gets its own frame, which scales its members from its own old box
                // in turn.
                if (member instanceof GroupShape) {
                    ((GroupShape) member).setGroupFrame(left, top, w, h);
                } else {
                    member.setBounds(left, top, left + w, top + h);
                }
            }
        }
        // Set last; the old box was read at the start, and every member was placed relative to it.
        this.setBounds(x, y, x + width, y + height);
    }

    /**
     * The member a VML diagram relation (o:r) links to itself (its idsrc and iddest are the same
     * shape): the reader records it here instead of as a relation; -1 when there is none.
     */
    private transient int selfConnectedId = -1;

    public void setSelfConnectedId(int id) {
        this.selfConnectedId = id;
    }

    public int getSelfConnectedId() {
        return this.selfConnectedId;
    }

    public UndoableEdit ungroup(SelectionEvent evt, ObjectEditor dataHandler) {
        // Ungroups with mode 0, which in ungroupWith also records a snapshot edit of the released
        // shapes.
        return this.ungroupWith(0, evt, dataHandler);
    }

    public UndoableEdit ungroupWith(int mode, SelectionEvent evt, ObjectEditor dataHandler) {
        // Returns null when no member has an outline. Otherwise the result is one ended compound
        // edit that holds every removal.
        CompoundEdit compound = null;
        ShapeObject[] selected = this.collectSelected();
        if (selected != null) {
            // collectSelected has just cleared tempList, so it is refilled here, in reverse, with
            // the shapes to release.
            tempList.clear();
            for (int i = selected.length - 1; i >= 0; --i) {
                tempList.add(selected[i]);
            }
            compound = new CompoundEdit();
            // With an event, the chain nodes of the released shapes are gathered into a style edit
            // and handed to the event as extra objects.
            if (evt != null) {
                StyleUndoEdit styleEdit = new StyleUndoEdit(dataHandler, 2);
                ShapeObject[] extracted = NodeChain.collectNodes(tempList, styleEdit);
                if (extracted != null) {
                    evt.setExtraObjects(extracted);
                }
                styleEdit.end();
                compound.addEdit(styleEdit);
            }
            super.setBit31(true);
            // Each shape is removed from its own parent. For a top-level type 22 group,
            // collectSelected returns flattened leaves, so that parent can be a nested group
            // rather than this one.
            for (int i = selected.length - 1; i >= 0; --i) {
                GroupShape target = (GroupShape) selected[i].getCellTargetShape();
                if (target == null) continue;
                compound.addEdit(target.removeChild(selected[i], mode, true));
                selected[i].setCellTarget(null);
                // A type 22 parent left with no members, that itself has a parent, is removed from
                // that parent as well. Only this one level is climbed.
                if (!target.isTypeTwentyTwo()) continue;
                ShapeObject[] children = target.getChildShapes();
                if (children != null && children.length != 0) continue;
                if (target.getCellTargetShape() == null) continue;
                compound.addEdit(((GroupShape) target.getCellTargetShape()).removeChild(target, mode, true));
                target.setCellTarget(null);
            }
            // Only mode 0 records the snapshot edit of the released shapes; hasLineLayout passes
            // its own mode.
            if (mode == 0) {
                compound.addEdit(CharUtils.createSnapshotEdit(tempList));
            }
            tempList.clear();
            compound.end();
        }
        return compound;
    }

    public UndoableEdit removeChild(ShapeObject child, int editMode, boolean doEdit) {
        // Returns null for a child with no group index. Otherwise, when doEdit is set, it returns
        // a compound edit holding the removal and its position in the list.
        CompoundEdit edit = null;
        int cellIdx = child.getGroupIndex();
        if (cellIdx == -1) return edit;
        int layoutMode = child.getLayoutMode();
        if (layoutMode == 1) {
            this.setOther16439(-1);
        }
        super.setBit31(true);
        if (doEdit) {
            edit = new CompoundEdit();
        }
        // The table 49 slot is emptied only for editMode 0 or 1 and when the child's parent is not
        // a RotatableGroup. In every other case the slot keeps the shape, for the recorded edit to
        // restore.
        if ((editMode == 0 || editMode == 1) && !(child.getCellTargetShape() instanceof RotatableGroup)) {
            this.cellStore.modifyCellObject(49, cellIdx, null);
        }
        int[] links = this.getIndices();
        if (links == null) {
            if (edit != null) edit.end();
            return edit;
        }
        int linkLen = links.length;
        // A one-member list becomes null when it names the child. Otherwise nothing is changed,
        // and null is returned.
        if (linkLen == 1) {
            if (cellIdx == links[0]) {
                if (!(child.getCellTargetShape() instanceof RotatableGroup)) {
                    child.setCellTarget(null);
                }
                this.setLinks((int[]) null);
                this.refreshCells();
                if (edit != null) {
                    edit.addEdit(new Alignment.CellObjectEdit(this, child, 0, 1, editMode == 2, cellIdx));
                    edit.end();
                }
                return edit;
            }
            return null;
        }
        // removeIdx keeps the position the child held, so that the edit can put it back there.
        // Example: links {3,7,9} with cellIdx 7 give {3,9} and removeIdx 1.
        int removeIdx = -1;
        int[] newLinks = new int[linkLen - 1];
        int j = 0;
        for (int i = 0; i < linkLen; i++) {
            if (links[i] == cellIdx) {
                removeIdx = i;
            } else {
                newLinks[j++] = links[i];
            }
        }
        if (removeIdx != -1) {
            // A child under a RotatableGroup keeps its parent link, as it keeps its table slot
            // above.
            if (!(child.getCellTargetShape() instanceof RotatableGroup)) {
                child.setCellTarget(null);
            }
            this.setLinks(newLinks);
            this.refreshCells();
            if (edit != null) {
                edit.addEdit(new Alignment.CellObjectEdit(this, child, removeIdx, 1, editMode == 2, cellIdx));
                edit.end();
            }
            return edit;
        }
        if (edit != null) edit.end();
        return edit;
    }

    /**
     * Same slot handling as insertChild, but the child always goes at the end, and newlyAdded
     * records whether it needed a fresh slot.
     */
    public UndoableEdit appendChild(ShapeObject child, boolean doEdit) {
        UndoableEdit edit = null;
        int cellIdx = child.getGroupIndex();
        boolean newlyAdded = false;
        if (cellIdx == -1) {
            cellIdx = this.cellStore.setCellObject(49, child);
            child.setGroupIndex(cellIdx);
            newlyAdded = true;
        } else {
            Object existing = this.cellStore.getCellObject(49, cellIdx);
            if (existing == null || existing == child) {
                this.cellStore.modifyCellObject(49, cellIdx, child);
            } else {
                cellIdx = this.cellStore.setCellObject(49, child);
                child.setGroupIndex(cellIdx);
                newlyAdded = true;
            }
        }
        super.setBit31(true);
        child.setWrapMode(this.getWrapMode());
        int[] links = this.getIndices();
        int[] newLinks;
        int childIdx;
        boolean addLink;
        if (links == null) {
            newLinks = new int[]{cellIdx};
            childIdx = 0;
            addLink = true;
        } else {
            childIdx = links.length;
            addLink = true;
            // A child already in the list leaves the list unchanged, but it is still re-parented,
            // refreshed and snapped below.
            for (int i = 0; i < childIdx; i++) {
                if (links[i] == cellIdx) {
                    addLink = false;
                }
            }
            if (addLink) {
                newLinks = new int[childIdx + 1];
                System.arraycopy(links, 0, newLinks, 0, childIdx);
                newLinks[childIdx] = cellIdx;
            } else {
                newLinks = null;
            }
        }
        if (addLink) {
            this.setLinks(newLinks);
        }
        child.setCellTarget(this);
        this.refreshCells();
        // Unlike insertChild, this always unlocks the group with setLocked3(false) and snaps the
        // child, whether or not an edit is wanted.
        this.setLocked3(false);
        child.snapToOffset();
        if (doEdit) {
            // The edit records the position childIdx + 1; for example, 4 when three members were
            // already listed. Its flag is true when the child kept its old slot.
            edit = new Alignment.CellObjectEdit(this, child, childIdx + 1, 0, !newlyAdded, cellIdx);
        }
        return edit;
    }

    @Override
    public DoorsObject copyShape(AuxSheet srcSheet, AuxSheet dstSheet, int mode, boolean duplicate) {
        GroupShape copy;
        // With duplicate set, the clone gets its own geometry, short values, anchor, frame and a
        // deep copy of each member. Without it, the superclass copies the group and each member's
        // cell is copied across sheets.
        if (duplicate) {
            copy = (GroupShape) super.clone();
            // The clone names the source's geometry (26) and content (48) cells: it takes its own
            // (as ShapeObject.copyShape's duplicate branch does) before its geometry is stored.
            copy.setTypeCode(-1);
            // Cleared for the same reason as the type code above: the clone takes its own geometry
            // and content slots.
            copy.setDepthIndex(-1);
            copy.attachToLayer(dstSheet);
            copy.setStyle(dstSheet.getParent().getEditor());
            copy.setGeometry((BaseShape) this.getShape().clone());
            // The short values are cloned, so that setting one on the copy leaves the source
            // unchanged.
            copy.others = (short[]) this.others.clone();
            int[] indices = this.getIndices();
            if (indices != null) {
                int[] newIndices = new int[indices.length];
                for (int i = 0; i < indices.length; i++) {
                    // Each member is read from the source sheet's table 49 and duplicated by its
                    // own copyShape, then stored in a new slot on the destination sheet, whose
                    // number becomes its group index.
                    ShapeObject child = (ShapeObject) ((ShapeObject) srcSheet.getCellObject(49, indices[i])).copyShape(srcSheet, dstSheet, mode, true);
                    newIndices[i] = dstSheet.setCellObject(49, child);
                    child.setGroupIndex(newIndices[i]);
                    child.setCellTarget(copy);
                }
                copy.setLinks(newIndices);
            } else {
                copy.setLinks((int[]) null);
            }
            // The anchor and the frame become the copy's own (ShapeObject.copyShape clones the
            // same two); the clone above still shares the source's.
            copy.anchor = this.anchor != null ? (Point2D) this.anchor.clone() : null;
            copy.frame = this.frame != null ? (Bounds) this.frame.clone() : null;
            copy.offsetX = this.offsetX;
            copy.offsetY = this.offsetY;
            copy.refreshCells();
            copy.layout = null; // the render image (obtainBitmapCanvas) is not shared with the source
        } else {
            // Push before super.copyShape and the child copies, so nested group copies see a
            // depth above one and leave renumbering to this call.
            nestingFlags.add(Boolean.TRUE);
            // The superclass copies the group's own shape before the members are copied.
            copy = (GroupShape) super.copyShape(srcSheet, dstSheet, mode, duplicate);
            copy.attachToLayer(dstSheet);
            // Registered before its members, so renumber, which walks from the end, reaches the
            // members' links first.
            pendingShapes.add(copy);
            int[] indices = this.getIndices();
            // For a mode where getFlag gives 3, the members are not copied.
            if (indices != null && getFlag(mode) != 3) {
                int count = indices.length;
                int[] newIndices = new int[count];
                for (int i = 0; i < count; i++) {
                    int newIdx = CellOps.copyCellAcrossSheets(srcSheet, 49, indices[i], dstSheet, 49, -1, mode);
                    ShapeObject copied = (ShapeObject) dstSheet.getCellObject(49, newIdx);
                    // The contains check keeps each shape in the list once, so renumber visits it
                    // once.
                    if (!pendingShapes.contains(copied)) {
                        pendingShapes.add(copied);
                    }
                    copied.setGroupIndex(newIdx);
                    copied.attachToLayer(dstSheet);
                    copied.setCellTarget(copy);
                    newIndices[i] = newIdx;
                }
                copy.setIndices(newIndices);
                // For an anchored group, a member with a layout mode other than 0 has its parent,
                // edge and child id references mapped onto the copied slots. Example: indices
                // {5,9} copied to {20,21} turn a parent id 9 into 21, and an id outside the group
                // into -1.
                if (this.isAnchored()) {
                    // Remap the links between children onto the copied cell indices
                    this.children4 = this.getSubShapes();
                    for (int i = 0; i < count; i++) {
                        if (this.children4[i].getLayoutMode() != 0) {
                            ShapeObject copied = (ShapeObject) dstSheet.getCellObject(49, newIndices[i]);
                            copied.setOther16435(this.mapIndex(indices, newIndices, count, this.children4[i].getParentId()));
                            // Every linked member keeps its parent id (16435). An edge also names
                            // its child node (16445); a node lists its child ids (32680) and
                            // sub-child ids (32681).
                            if (ShapeFillPainter.isEdgeType(this.children4[i].getShapeType())) {
                                copied.setOther16445(this.mapIndex(indices, newIndices, count, this.children4[i].getNextId()));
                            } else {
                                int[] primary = this.children4[i].getChildIds();
                                if (primary != null) {
                                    int linkCount = primary.length;
                                    int[] mapped = new int[linkCount];
                                    for (int j = 0; j < linkCount; j++) {
                                        mapped[j] = this.mapIndex(indices, newIndices, count, primary[j]);
                                    }
                                    copied.setChildIds(mapped);
                                }
                                int[] secondary = this.children4[i].getSubChildIds();
                                if (secondary != null) {
                                    int linkCount = secondary.length;
                                    int[] mapped = new int[linkCount];
                                    for (int j = 0; j < linkCount; j++) {
                                        mapped[j] = this.mapIndex(indices, newIndices, count, secondary[j]);
                                    }
                                    copied.setSubChildIds(mapped);
                                }
                            }
                        }
                    }
                }
            }
            // Popped after the members are copied. A depth that falls back to zero means this is
            // the outermost copy, and every shape gathered in the nest is renumbered together.
            nestingFlags.remove(nestingFlags.size() - 1);
            if (nestingFlags.size() == 0) {
                renumber(pendingShapes);
                pendingShapes.clear();
            }
            // A group copied without children gets member-id index -1 (setLinks(null) writes -1 to
            // 32729, as the duplicate branch above does).
            if (indices == null) {
                copy.setLinks((int[]) null);
            }
            copy.refreshCells();
            copy.layout = null;
            if (getFlag(mode) != 3) {
                GeometryUtil.copyConnections(this.getSubShapes(), copy.getSubShapes());
            }
            // The layout is cloned, so later layout changes on the copy leave the source
            // unchanged.
            copy.layout2 = this.layout2 != null ? (GroupLayout) this.layout2.clone() : null;
            // The caches are reset, so the copy resolves its members from its own indices rather
            // than from any arrays carried over from the source.
            copy.children4 = null;
            copy.leafShapes = null;
            copy.flatList = new Vector();
        }
        return copy;
    }

    @Override
    public void setWrapMode(byte wrapMode) {
        // A hidden group changes only its own wrap mode. Otherwise every member, and through
        // nested groups every descendant, takes the same mode.
        super.setWrapMode(wrapMode);
        if (this.isHidden()) return;
        this.children4 = this.getSubShapes();
        if (this.children4 == null) return;
        for (int i = this.children4.length - 1; i >= 0; --i) {
            this.children4[i].setWrapMode(wrapMode);
        }
    }

    @Override
    public void setFillColor(Color color) {
        // The color is only stored here. draw hands it to each member it paints and then clears
        // it, so the color lasts for one drawing pass.
        fillColor = color;
    }

    @Override
    public void draw(Graphics g, double transX, double transY, Point2D origin, boolean printMode, boolean previewFlag, int subtype, int selected, boolean flag, boolean disableAnim) {
        Object savedState = null;
        Graphics gfx = g;
        // An animation can replace the graphics with a transition context. A null context means
        // nothing is drawn this time.
        if (animation != null) {
            gfx = animation.createTransition(this, gfx, subtype, transX, transY);
            if (gfx == null) {
                return;
            }
        }
        // Drawing happens only for vertical scale style 1 and a shared attribute other than 1.
        // Otherwise the call does nothing.
        if (this.getVerticalScaleStyle() == 1 && this.getSharedAttr() != 1) {
            // The two save flags are read now and written back at the end, so any change made to
            // them while the members are drawn does not last.
            boolean flag2 = this.cellStore.isMustSave();
            boolean flag3 = this.cellStore.isMSMustSave();
            if (this.isFixedSize()) {
                this.setFlagBitLow(false);
            }
            // A mode 21 group paints its own shape first, underneath its members.
            if (this.getModeValue() == 21) {
                super.draw(gfx, transX, transY, origin, printMode, previewFlag, subtype, selected, flag, disableAnim);
            }
            ShapeObject[] children = this.getSubShapes();
            if (children != null) {
                int count = children.length;
                // The clip is turned from device space into shape space as (device − origin) /
                // scale, then grown by 1 on each side. Example: clip x 110, origin x 10 and transX
                // 2 give x 50, and a width of 40 becomes 20.
                Rectangle clipBounds = gfx.getClipBounds();
                if (clipBounds != null) {
                    if (origin == null) {
                        GeometryUtil.scratchPoint.setLocation(0.0, 0.0);
                        origin = GeometryUtil.scratchPoint;
                    }
                    clipBounds.setRect((clipBounds.x - origin.getX()) / transX, (clipBounds.y - origin.getY()) / transY, clipBounds.width / transX, clipBounds.height / transY);
                    clipBounds.grow(1, 1);
                }
                this.getWrapMode();
                for (int i = 0; i < count; ++i) {
                    // A member is skipped when its vertical scale style is not 1, when its shared
                    // attribute is not 0, or when it is an ink object while the active mediator
                    // hides marks.
                    if (children[i].getVerticalScaleStyle() != 1 || children[i].getSharedAttr() != 0 || MainApp.getActiveMediator() != null && MainApp.getActiveMediator().isMarkHide() && emo.shape2.ShapeBinder.isValidInkObject(children[i])) continue;
                    Bounds.Insets2 bounds = children[i].computeBounds2(1);
                    // Zero sizes become 1 in the member's returned box, so that a line still meets
                    // the clip test.
                    if (bounds.width == 0.0f) {
                        bounds.width = 1.0f;
                    }
                    if (bounds.height == 0.0f) {
                        bounds.height = 1.0f;
                    }
                    emo.draw.shape.ObjectEditor content;
                    Bounds.Insets2 bounds2 = null;
                    // Text padding widens the test box to the left by the first value and in total
                    // by both, so text that runs past the shape is not culled.
                    if ((content = children[i].getContent()) instanceof ShapeTextObject) {
                        float[] f = ((ShapeTextObject) content).getExtentPadding();
                        if (f[0] != 0.0f || f[1] != 0.0f) {
                            bounds2 = new Bounds.Insets2(bounds.x, bounds.y, bounds.width, bounds.height);
                            bounds2.x -= f[0];
                            bounds2.width += f[0] + f[1];
                        }
                    }
                    if (bounds2 == null) {
                        bounds2 = bounds;
                    }
                    boolean drawShape = true;
                    if (clipBounds != null) {
                        drawShape = clipBounds.intersects(bounds2);
                    }
                    if (!drawShape) continue;
                    // The graphics state is saved and restored around each member, so that one
                    // member's transforms or clip never reach the next.
                    savedState = GraphicsState.save(gfx);
                    if (this.fillColor != null) {
                        children[i].setFillColor2(this.fillColor);
                        children[i].setBorderColor(this.borderColor2);
                    }
                    children[i].setRotateFlag(true);
                    // In preview, a member that is not text, not a group and not of mode 9 or 3 is
                    // drawn as selected 2. The variable is not reset, so the members after it are
                    // drawn with 2 as well.
                    if (selected == LinkRangeDrawer.previewFlag && !children[i].isTextShape() && children[i].getModeValue() != 9 && !children[i].isGrouped3() && children[i].getModeValue() != 3) {
                        selected = 2;
                    }
                    children[i].draw(gfx, transX, transY, origin, printMode, previewFlag, subtype, selected, flag, disableAnim);
                    GraphicsState.restore(gfx, savedState);
                    children[i].setRotateFlag(false);
                }
                // The group's colors are cleared after the pass, so they apply to one drawing
                // only.
                this.fillColor = null;
                this.borderColor2 = null;
            }
            // A type 22 group without its own outline, whose root object has one, draws its
            // outline handles when flag is false and disableAnim is true.
            if (this.isTypeTwentyTwo() && !flag && disableAnim && !this.hasOutline() && Alignment.getRootObject(this) != null && Alignment.getRootObject(this).hasOutline()) {
                SelectionHandles.drawHandles((Graphics2D) gfx, this.getOutlinePoints(), transX, transY, origin, selected);
            }
            this.cellStore.mustSave(flag2);
            this.cellStore.mSMustSave(flag3);
        }
    }

    @Override
    public void handleInput(DocumentHandler dataHandler, AuxSheet sheet, int col, int row, boolean force, int offset) {
        ShapeObject child;
        int i;
        if (this.getSubShapes() != null && this.getSubShapes().length > 0) {
            for (i = 0; i < this.getSubShapes().length; ++i) {
                child = this.getSubShapes()[i];
                // Each member is handled first, with its own group index as the row, before the
                // group is handled through the superclass.
                child.handleInput(dataHandler, sheet, col, child.getGroupIndex(), force, offset);
            }
        }
        super.handleInput(dataHandler, sheet, col, row, force, offset);
    }

    @Override
    public void syncBounds(ObjectEditor dataHandler) {
        // Children are synced before the group itself. The dirty-layout flag is cleared whether
        // or not an update was pending.
        if (this.isAdjusted()) {
            int subCount;
            ShapeObject[] shapes = this.getSubShapes();
            if (shapes != null) {
                subCount = shapes.length;
            } else {
                subCount = 0;
            }
            for (int i = 0; i < subCount; ++i) {
                shapes[i].syncBounds(dataHandler);
            }
            super.syncBounds(dataHandler);
            // Marked only after the members and the group itself have been synced.
            this.setNoOp(true);
        }
        this.setFlagBits(2199023255552L, false);
    }

    public void updateBounds(boolean flag) {
    }

    public void setChildren(ShapeObject[] subShapes) {
    }

    public UndoableEdit computeBounds(int mode) {
        Alignment.ZOrderEdit edit = null;
        // Moves the outlined members through the member list, z-order style, and returns an edit
        // holding the order from before. Mode 22 groups and one-member groups return null.
        if (this.getModeValue() != 22) {
            int[] links = this.getIndices();
            int[] newLinks;
            if (links != null) {
                int len = links.length;
                if (len == 1) {
                    return edit;
                }
                // Modes 1 and 2 rearrange links in place, so the pre-change order for the edit is
                // kept in a clone. Modes 3 and 4 build a new array, so links itself still holds
                // the old order.
                newLinks = mode <= 2 ? (int[]) links.clone() : links;
                switch (mode) {
                    case 1: {
                        int j;
                        // Mode 1 moves each run of outlined members one step toward the start, by
                        // moving the member just before the run to just after it. Example: {A,B,C}
                        // with C outlined becomes {A,C,B}. The loop then goes on from before the
                        // moved member.
                        for (int i = len - 1; i >= 0; i = j - 1) {
                            if (((ShapeObject) this.cellStore.getCellObject(49, links[i])).hasOutline()) {
                                // Skip the run of neighbouring shapes that are also marked
                                for (j = i - 1; j >= 0 && ((ShapeObject) this.cellStore.getCellObject(49, links[j])).hasOutline(); j--) {
                                }
                                if (j >= 0) {
                                    int p = links[j];
                                    for (int k = j; k < i; ++k) {
                                        links[k] = links[k + 1];
                                    }
                                    links[i] = p;
                                }
                            } else {
                                j = i;
                            }
                        }
                        break;
                    }
                    case 2: {
                        int j;
                        // Mode 2 mirrors mode 1: each outlined run moves one step toward the end.
                        // Example: {A,B,C} with A outlined becomes {B,A,C}.
                        for (int i = 0; i < len; i = j + 1) {
                            if (((ShapeObject) this.cellStore.getCellObject(49, links[i])).hasOutline()) {
                                // Skip the run of neighbouring shapes that are also marked
                                for (j = i + 1; j < len && ((ShapeObject) this.cellStore.getCellObject(49, links[j])).hasOutline(); j++) {
                                }
                                if (j < len) {
                                    int p = links[j];
                                    for (int k = j; k > i; --k) {
                                        links[k] = links[k - 1];
                                    }
                                    links[i] = p;
                                }
                            } else {
                                j = i;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Mode 3 puts all outlined members first and the rest after them, each
                        // keeping its relative order.
                        int[] reordered = new int[len];
                        this.children4 = this.getSubShapes();
                        int outPos = 0;
                        for (int i = 0; i < len; ++i) {
                            if (!this.children4[i].hasOutline()) continue;
                            reordered[outPos++] = links[i];
                        }
                        for (int i = 0; i < len; ++i) {
                            if (this.children4[i].hasOutline()) continue;
                            reordered[outPos++] = links[i];
                        }
                        this.setIndices(reordered);
                        break;
                    }
                    case 4: {
                        // Mode 4 fills from the end: outlined members go last and the rest before
                        // them. Example: {A,B,C} with A outlined becomes {B,C,A}.
                        int outPos = len - 1;
                        int[] reordered = new int[len];
                        this.children4 = this.getSubShapes();
                        for (int i = len - 1; i >= 0; --i) {
                            if (!this.children4[i].hasOutline()) continue;
                            reordered[outPos--] = links[i];
                        }
                        for (int i = len - 1; i >= 0; --i) {
                            if (this.children4[i].hasOutline()) continue;
                            reordered[outPos--] = links[i];
                        }
                        this.setIndices(reordered);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                newLinks = null;
            }
            // Run for every mode, including one that left the order alone, so the caches always
            // follow the list.
            this.refreshCells();
            if (newLinks != null) {
                edit = new Alignment.ZOrderEdit(this, newLinks);
            }
        }
        return edit;
    }

    @Override
    public void setBorderColor(Color color) {
        // Stored like the fill color in setFillColor, and handed to members and cleared in draw.
        this.borderColor2 = color;
    }

    @Override
    public void refreshView(ObjectEditor dataHandler) {
        if (!super.isHidden()) {
            try {
                // Flag 2048 limits the refresh to groups that request it. An exception from a
                // member stops the pass before setNoOp is reached and is not rethrown.
                if (this.hasFlag(2048L)) {
                    ShapeObject[] shapes = this.getSubShapes();
                    if (shapes != null) {
                        for (int i = shapes.length - 1; i >= 0; --i) {
                            shapes[i].refreshView(dataHandler);
                        }
                    }
                    this.setNoOp(true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ungroups: the former members are returned (null for none) after the member ids are cleared
     * and the remaining links rebuilt. RotatableGroup first turns and flips the members with the
     * group; ShapeGroup puts a plain shape copying its frame first.
     */
    public ShapeObject[] refreshBounds() {
        ShapeObject[] children = getChildShapes();
        setMemberIds((int[]) null);
        relinkChildren();
        return children;
    }

    public final void refreshBounds(boolean flag) {
        // Turns on or off the same flag bit the constructors set.
        this.setFlagBits(1099511627776L, flag);
    }

    /** The members painted into one image (each with its own paint, so the second flag is not used here). */
    @Override
    public BaseImage renderToImage(boolean flag, boolean reversed) {
        BitmapCanvas image = null;
        // Groups with empty render bounds give null. Otherwise the canvas is sized to those
        // bounds, cut to whole pixels, and shifted by their top-left corner. Example: bounds
        // (30.5,10) 200.7×80 give a 200×80 image in which (30.5,10) lands at (0,0).
        if (!this.getRenderBounds().equals(ShapeFillPainter.EMPTY_BOUNDS)) {
            ShapeObject[] shapes = this.getSubShapes();
            Bounds.Insets2 bounds = this.getRenderBounds();
            image = new BitmapCanvas((int) bounds.width, (int) bounds.height, 2);
            Point2D.Double transform = new Point2D.Double(-bounds.x, -bounds.y);
            Graphics2D g2d = (Graphics2D) image.getGraphics();
            // With flag false the image gets a white background; with flag true it is left as the
            // canvas starts.
            if (!flag) {
                g2d.setColor(Color.white);
                g2d.fillRect(0, 0, (int) bounds.width, (int) bounds.height);
            }
            if (this.getModeValue() == 21) {
                this.drawShape(g2d, 1.0, 1.0, transform);
            }
            if (shapes != null) {
                for (int i = 0; i < shapes.length; ++i) {
                    shapes[i].drawShape(g2d, 1.0, 1.0, transform);
                }
            }
            g2d.dispose();
        }
        return image;
    }

    public UndoableEdit hasLineLayout(int mode) {
        // Ungroups without an event or editor, so no style edit is recorded, whatever the mode.
        return this.ungroupWith(mode, null, null);
    }

    @Override
    public void clear(AuxSheet sheet, int table, int index) {
        // Each member is cleared and its table 49 slot emptied before the group itself, then the
        // geometry slot (26) and content slot (48) are emptied too.
        this.setNoOp(false);
        ShapeObject[] children = this.getSubShapes();
        int count = children != null ? children.length : 0;
        for (int i = 0; i < count; ++i) {
            children[i].clear(sheet, table, index);
            this.getCellStore().modifyCellObject(49, children[i].getGroupIndex(), null);
        }
        super.clear(sheet, table, index);
        if (this.getShape() != null) {
            this.getShape().clear(sheet, table, index);
            sheet.modifyCellObject(26, this.getDepthIndex(), null);
        }
        if (this.getContent() != null) {
            ((DoorsObject) this.getContent()).clear(sheet, table, index);
            sheet.modifyCellObject(48, this.getEditorIndex(), null);
        }
    }

    @Override
    public void setLocked2(boolean flag) {
        // Locks or unlocks each member along with the group, and nested groups pass it further
        // down.
        super.setLocked2(flag);
        this.children4 = this.getSubShapes();
        if (this.children4 == null) {
            return;
        }
        for (int i = this.children4.length - 1; i >= 0; --i) {
            this.children4[i].setLocked2(flag);
        }
    }

    public ShapeObject[] getExtraShapes() {
        return null;
    }

    @Override
    public void dispose() {
        // Members are disposed before the superclass. Entries of the flattened leaf cache are only
        // set to null, not disposed, because they were reached through the members.
        this.children4 = this.getSubShapes();
        if (this.children4 != null) {
            for (int i = this.children4.length - 1; i >= 0; --i) {
                if (this.children4[i] != null) {
                    this.children4[i].dispose();
                }
            }
            this.children4 = null;
        }
        if (this.leafShapes != null) {
            int count = this.leafShapes.length;
            for (int i = 0; i < count; ++i) {
                this.leafShapes[i] = null;
            }
            this.leafShapes = null;
        }
        super.dispose();
    }

    public void getPaddingSum() {
    }

    @Override
    public void setBit29(boolean flag) {
        // Applied to the group and then, through nested overrides, to every descendant.
        super.setBit29(flag);
        this.children4 = this.getSubShapes();
        if (this.children4 == null) {
            return;
        }
        for (int i = this.children4.length - 1; i >= 0; --i) {
            this.children4[i].setBit29(flag);
        }
    }

    @Override
    public void setBit31(boolean flag) {
        // Sets the bit on every member too; insertChild and others call super.setBit31 when only
        // the group itself should change.
        super.setBit31(flag);
        ShapeObject[] children = this.getSubShapes();
        if (children == null) return;
        for (ShapeObject shape : children) {
            shape.setBit31(flag);
        }
    }

    @Override
    public ShapeObject[] getSubShapes() {
        // The array stays cached until refreshCells, prepareMove or copyShape resets it.
        if (this.children4 != null) {
            return this.children4;
        }
        int[] indices = this.getIndices();
        int len = indices != null ? indices.length : 0;
        if (len > 0) {
            this.children4 = new ShapeObject[len];
            int count = 0;
            boolean allNull = true;
            for (int i = 0; i < len; ++i) {
                this.children4[i] = (ShapeObject) this.cellStore.getCellObject(49, indices[i]);
                if (this.children4[i] != null) {
                    ++count;
                    allNull = false;
                }
            }
            // When no index resolves, the cache stays null and the next call tries again. When
            // some do, the empty slots are removed from the stored indices as well. Example:
            // indices {4,6,8} with slot 6 empty become {4,8} and a two-member array.
            if (allNull) {
                this.children4 = null;
            } else if (count != 0 && count != len) {
                int[] newIndices = new int[count];
                int j = 0;
                for (int i = 0; i < len; ++i) {
                    if (this.children4[i] == null) continue;
                    newIndices[j++] = indices[i];
                }
                this.setIndices(newIndices);
                ShapeObject[] compacted = new ShapeObject[j];
                int k = 0;
                for (int i = 0; i < len; ++i) {
                    if (this.children4[i] == null) continue;
                    compacted[k++] = this.children4[i];
                }
                this.children4 = compacted;
            }
        }
        return this.children4;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    public GroupLayout getLayout() {
        // Created lazily on first use, and cloned per copy in copyShape.
        if (this.layout2 == null) {
            this.layout2 = new GroupLayout();
        }
        return this.layout2;
    }

    @Override
    public void setBit27(boolean flag) {
        // Applied to the group and each member, and through nested groups to every descendant.
        super.setBit27(flag);
        ShapeObject[] children = this.getSubShapes();
        if (children == null) return;
        for (ShapeObject shape : children) {
            shape.setBit27(flag);
        }
    }

    @Override
    public PathBuilder getTextBody() {
        PathBuilder path = null;
        ShapeObject[] children = this.getSubShapes();
        // A mode 21 group uses only its own text body when its layout is marked dirty, when it is
        // fixed, or when it has no members. Otherwise its own body comes first and each member's
        // is appended.
        if (this.getModeValue() == 21) {
            if (this.hasFlag(2199023255552L) || this.isFixed() || children == null) {
                return super.getTextBody();
            }
            path = new PathBuilder();
            path.append(super.getTextBody(), false);
        }
        // Other modes give the members' bodies only, or null when there are no members.
        if (children != null) {
            if (path == null) {
                path = new PathBuilder();
            }
            for (int i = 0; i < children.length; ++i) {
                path.append(children[i].getTextBody(), false);
            }
        }
        return path;
    }

    @Override
    public PathBuilder buildOutline() {
        PathBuilder path;
        // A mode 21 group uses only its own outline. Other groups combine their members' outlines,
        // and an empty path is returned when there are none.
        if (this.getModeValue() == 21) {
            path = super.buildOutline();
        } else {
            path = new PathBuilder();
            ShapeObject[] children = this.getSubShapes();
            if (children != null) {
                for (int i = 0; i < children.length; ++i) {
                    path.append(children[i].buildOutline(), false);
                }
            }
        }
        return path;
    }

    @Override
    public Bounds.Insets2 getCellBounds() {
        if (this.bounds == null) {
            this.bounds = new Bounds.Insets2(0.0f, 0.0f, 0.0f, 0.0f);
        }
        // colIndex 21 always takes the box from the superclass, whatever flag 16 says. Other
        // groups combine their members only while flag 16 is set, widening zero sizes to 1 as
        // computeBounds2 does.
        if (this.colIndex == 21) {
            this.setGroupFlag2(true);
            this.bounds = super.getCellBounds();
            this.setGroupFlag2(true);
        } else if (this.hasFlag(16L)) {
            if (this.colIndex == 21) {
                this.bounds.setRect(super.getCellBounds());
            } else if (this.colIndex == 22) {
                this.bounds.setRect(transformShape((Shape2) this.getBoundsRect(false)).getBounds2D());
            }
            ShapeObject[] children = this.getSubShapes();
            if (children != null) {
                for (ShapeObject child : children) {
                    Bounds.Insets2 childBounds = child.getCellBounds();
                    if (childBounds.getWidth() == 0.0) {
                        childBounds.setRect(childBounds.getX(), childBounds.getY(), 1.0, childBounds.getHeight());
                        this.bounds.add(childBounds);
                        continue;
                    }
                    if (childBounds.getHeight() == 0.0) {
                        childBounds.setRect(childBounds.getX(), childBounds.getY(), childBounds.getWidth(), 1.0);
                        this.bounds.add(childBounds);
                        continue;
                    }
                    this.bounds.add(childBounds);
                }
            }
            this.setFlagBits(16L, false);
        }
        return this.bounds;
    }

    @Override
    public void clearCache() {
        // The group, then each member, drops its cache, and the layout is then applied again to
        // the fresh members.
        super.clearCache();
        this.children4 = this.getSubShapes();
        if (this.children4 != null) {
            for (int i = 0; i < this.children4.length; ++i) {
                this.children4[i].clearCache();
            }
        }
        this.applyLayout();
    }

    public void applyLayout() {
        BaseShape shapeView = this.getShape();
        double x = shapeView.getLeft();
        double y = shapeView.getTop();
        this.children4 = this.getSubShapes();
        // The layout is re-run when the group's shape has a non-zero width and height, or when the
        // layout no longer matches the members. Example: a zero-width shape with a matching layout
        // is left unchanged.
        if (shapeView.getRight() - x != 0.0 && shapeView.getBottom() - y != 0.0 || !this.getLayout().matchesChildren(this.children4)) {
            double scaleX = shapeView.getScaleX();
            double scaleY = shapeView.getScaleY();
            this.getLayout().layoutChildren(x, y, scaleX, scaleY, this.children4);
        }
    }

    @Override
    public boolean isResized() {
        // When the group was resized, each member is asked too (their results are not used) and
        // the caches are rebuilt. The dirty-layout mark is then set for an unanchored, unlocked
        // mode 21 group unless updates are suppressed, whatever the result.
        boolean flag = super.isResized();
        if (flag) {
            ShapeObject[] children = this.getSubShapes();
            int count = children != null ? children.length : 0;
            for (int i = 0; i < count; ++i) {
                children[i].isResized();
            }
            this.clearCache();
        }
        if (this.getModeValue() == 21 && !this.isAnchored() && !Alignment.isSuppressUpdates() && !this.isLayoutLocked()) {
            this.setFlagBits(2199023255552L, true);
        }
        return flag;
    }

    @Override
    public boolean isGrouped3() {
        return true;
    }

    @Override
    public ShapeObject[] getChildShapes() {
        // The result is cached until refreshCells or prepareMove resets it. An empty result is not
        // cached, so it is worked out again on the next call.
        if (this.leafShapes != null) {
            return this.leafShapes;
        }
        this.children4 = this.getSubShapes();
        if (this.children4 == null) {
            // A colIndex 21 group counts as a leaf itself and comes first in its own list, even
            // with no members.
            if (this.colIndex == 21) {
                this.leafShapes = new ShapeObject[]{this};
                return this.leafShapes;
            }
            return EMPTY_SHAPES;
        }
        ArrayList collected = new ArrayList();
        if (this.colIndex == 21) {
            collected.add(this);
        }
        int count = this.children4.length;
        for (int i = 0; i < count; ++i) {
            ShapeObject child = this.children4[i];
            if (child == null) continue;
            // Nested groups contribute their own flattened lists, which include the nested group
            // when its colIndex is 21.
            if (child.isGrouped3()) {
                ShapeObject[] subChildren = child.getChildShapes();
                if (subChildren == null) continue;
                for (int j = 0; j < subChildren.length; ++j) {
                    collected.add(subChildren[j]);
                }
                continue;
            }
            collected.add(child);
        }
        if (collected.size() > 0) {
            this.leafShapes = (ShapeObject[]) collected.toArray(new ShapeObject[]{null});
            collected.clear();
            return this.leafShapes;
        }
        return EMPTY_SHAPES;
    }

    @Override
    public void prepareMove(AuxSheet srcSheet, int srcTable, AuxSheet dstSheet, int dstTable, int offsetX, int offsetY) {
        // Each member's cell is moved to the destination sheet, and the member is re-parented,
        // restyled and attached there. Then the caches are reset as refreshCells does, but without
        // reaching the enclosing group.
        super.prepareMove(srcSheet, srcTable, dstSheet, dstTable, offsetX, offsetY);
        int[] indices = this.getIndices();
        if (indices != null) {
            int count = indices.length;
            int[] newIndices = new int[count];
            for (int i = 0; i < count; ++i) {
                int newIdx = CellOps.moveCellBetweenSheets(srcSheet, 49, indices[i], dstSheet, 49, -1, offsetX, offsetY);
                newIndices[i] = newIdx;
                ShapeObject moved = (ShapeObject) dstSheet.getCellObject(49, newIdx);
                moved.setGroupIndex(newIdx);
                moved.attachToLayer(dstSheet);
                moved.setStyle(dstSheet.getParent().getEditor());
                moved.setCellTarget(this);
            }
            this.setLinks(newIndices);
        }
        this.leafShapes = null;
        this.clearFlatList();
        this.setGroupFlag2(true);
        this.children4 = null;
        this.setNoOp(true);
    }

    @Override
    public Enumeration getChildEnumeration() {
        // A colIndex 21 group returns itself as the enumeration. Other groups return the connected
        // shapes of all their leaves, cached in flatList, or themselves when there are none.
        Enumeration rc = this;
        if (this.colIndex == 21) {
            return rc;
        }
        // An empty list is rebuilt on every call, so a group whose leaves have no connected shapes
        // walks them each time.
        if (this.flatList.size() == 0) {
            ShapeObject[] allChildren = this.getChildShapes();
            if (allChildren != null) {
                int count = allChildren.length;
                this.flatList.clear();
                for (int i = 0; i < count; ++i) {
                    Vector childrenVec = allChildren[i].getConnectedShapes();
                    if (childrenVec == null) continue;
                    int m = childrenVec.size();
                    for (int j = 0; j < m; ++j) {
                        this.flatList.add(childrenVec.get(j));
                    }
                }
                if (this.flatList.size() > 0) {
                    rc = this.flatList.elements();
                }
            }
        } else {
            rc = this.flatList.elements();
        }
        return rc;
    }

    @Override
    public void relinkChildren() {
        // After the superclass relinks, a group with a wrap polygon clears bit 31 on itself and
        // its members, and every member is pointed back at this group.
        super.relinkChildren();
        if (this.getWrapPolygon() != null) {
            this.setBit31(false);
        }
        ShapeObject[] children = this.getSubShapes();
        if (children == null) return;
        for (int i = children.length - 1; i >= 0; --i) {
            children[i].setCellTarget(this);
        }
        // A top-level type 22 group (no owner2) compares its origin with its members' box. A shift
        // of 0.01 or more on either axis updates its bounds and, in wrap mode 1, moves it by the
        // difference. Example: origin (10,10) with members starting at (12,10) gives deltaX −2.
        if (!this.isTypeTwentyTwo()) return;
        if (this.owner2 != null) return;
        Bounds groupBounds = GroupLayout.getBounds(children);
        float deltaX = (float) (this.originX - groupBounds.getX());
        float deltaY = (float) (this.originY - groupBounds.getY());
        if (Math.abs(deltaX) >= 0.01 || Math.abs(deltaY) >= 0.01) {
            ((RotatableGroup) this).updateBounds();
            if (this.wrapMode == 1) {
                this.adjustBounds(deltaX, deltaY, deltaX, deltaY, 0);
            }
            this.setNoOp(true);
        }
    }

    public UndoableEdit removeObjects(ShapeObject[] shapes, int editMode) {
        // One compound edit holding one removeChild edit per shape, in the order given.
        CompoundEdit edit = new CompoundEdit();
        for (ShapeObject shape : shapes) {
            edit.addEdit(this.removeChild(shape, editMode, true));
        }
        edit.end();
        return edit;
    }

    // Clears cached child data for this group and refreshes the enclosing group
    public void refreshCells() {
        // Walking up through enclosing groups is needed because their leaf and flattened caches
        // contain this group's members too.
        this.leafShapes = null;
        this.clearFlatList();
        this.setGroupFlag2(true);
        this.children4 = null;
        this.setNoOp(true);
        ShapeObject parentGroup = (ShapeObject) this.getCellTargetShape();
        if (parentGroup != null && parentGroup.isGrouped3()) {
            ((GroupShape) parentGroup).refreshCells();
        }
    }

    // Recursively clears the flattened child list for this group and all nested subgroups
    void clearFlatList() {
        // It runs before refreshCells and prepareMove reset children4, so it walks the members as
        // they were cached before the change.
        this.flatList.clear();
        ShapeObject[] subShapes = this.getSubShapes();
        if (subShapes == null) return;
        for (int i = subShapes.length - 1; i >= 0; --i) {
            if (subShapes[i] == null || !subShapes[i].isGrouped3()) continue;
            ((GroupShape) subShapes[i]).clearFlatList();
        }
    }

    // Generates a debug string representation of this group's children and itself
    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        int[] indices = this.getIndices();
        if (indices != null) {
            for (int i = 0; i < indices.length; ++i) {
                strBuffer.append(";========" + indices[i] + "=======" + (ShapeObject) this.cellStore.getCellObject(49, indices[i]));
            }
        }
        strBuffer.append(";               ***Group:---" + super.toString());
        return strBuffer.toString();
    }

    // Collects all shapes with outlines from the group hierarchy, returns null if none found
    public ShapeObject[] collectSelected() {
        tempList.clear();
        // A top-level type 22 group looks at its flattened leaves, and any other group looks at
        // its direct members. The outlined ones are returned in order, or null when there are
        // none, with tempList left empty.
        if (this.isTypeTwentyTwo() && this.getCellTargetShape() == null) {
            this.leafShapes = this.getChildShapes();
            if (this.leafShapes != null) {
                int count = this.leafShapes.length;
                for (int i = 0; i < count; ++i) {
                    if (!this.leafShapes[i].hasOutline()) continue;
                    tempList.add(this.leafShapes[i]);
                }
            }
        } else {
            this.children4 = this.getSubShapes();
            if (this.children4 != null) {
                int count = this.children4.length;
                for (int i = 0; i < count; ++i) {
                    if (!this.children4[i].hasOutline()) continue;
                    tempList.add(this.children4[i]);
                }
            }
        }
        int size = tempList.size();
        ShapeObject[] result = null;
        if (size > 0) {
            result = new ShapeObject[size];
            tempList.toArray(result);
            tempList.clear();
        }
        return result;
    }

    @Override
    public void snapToOffset() {
        // Snaps the group, then each member, and through nested groups every descendant.
        super.snapToOffset();
        this.children4 = this.getSubShapes();
        if (this.children4 == null) {
            return;
        }
        for (int i = this.children4.length - 1; i >= 0; --i) {
            this.children4[i].snapToOffset();
        }
    }

    // Returns true if this group is fixed position
    public final boolean isFixed() {
        return this.hasFlag(4398046511104L);
    }

    // Returns true if the group's layout needs re-calculation
    public final boolean isDirtyLayout() {
        // Set by isResized, cleared by syncBounds, and read by getTextBody to decide whether a
        // mode 21 group uses only its own text body.
        return this.hasFlag(2199023255552L);
    }

    // Returns true if this group or any of its direct children has the required flag set
    @Override
    public boolean hasFlagSet() {
        // A member that is itself a group answers through this same override, so a flag set
        // anywhere in the tree is found.
        if (super.hasFlagSet()) {
            return true;
        }
        ShapeObject[] children = this.getSubShapes();
        if (children == null) return false;
        for (ShapeObject child : children) {
            if (child.hasFlagSet()) return true;
        }
        return false;
    }

	public ShapeObject[] getChildren() {
		return children;
	}

	/** The group's member shapes (PathUtils.childrenOf, LibSet's used-element walk): getSubShapes. */
	public ShapeObject[] getShapes() {
		return getSubShapes();
	}
}
