/*
 * Records the grouping or ungrouping of shapes in a word-processing document so it can be undone
 * and redone. Undo and redo first restore the saved layer and size data through DocDoorsKit, then
 * call undoRedo, which swaps the children's shape leaves for one group leaf or the reverse. They
 * finish by firing a change event when child offsets exist. The needClear flag tracks whether the
 * group is currently out of the document, and clear disposes it only then.
 */
package emo.wp.funcs.wpshape;

import emo.text.style2.DocumentModel;
import emo.sheet.AuxSheet;
import emo.draw.shape.ShapeObject;
import emo.hit.SelectionEvent;
import emo.text.style2.AttributeArraySet;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

public class WPGroupEdit extends WPAbstractUndoableEdit {

	private ShapeObject group;
	/**
	 * Starts true only for type 1 and is flipped by every undoRedo call, so it ends true whenever
	 * the group leaf has just been removed.
	 */
	private boolean needClear;
	private ShapeObject[] childs;
	/**
	 * Only groupOffs[0] is read; childOffs[i] pairs with childs[i], so both arrays must have the
	 * same length.
	 */
	private long[] groupOffs, childOffs;
	private DocumentModel doc;
	// 0: the edit built the group, 1: the edit dissolved it
	private int type;
	private Object oldLayers, newLayers, oldSize, newSize;
	private WPShapeMediator mediator;

	public WPGroupEdit(DocumentModel doc, ShapeObject group, ShapeObject[] childs, long[] groupOffs, long[] childOffs,
			int type, Object oldLayers, Object oldSize, Object newLayers, Object newSize) {
		this.group = group;
		this.childs = childs;
		this.groupOffs = groupOffs;
		this.childOffs = childOffs;
		this.doc = doc;
		this.type = type;
		this.oldLayers = oldLayers;
		this.newLayers = newLayers;
		this.oldSize = oldSize;
		this.newSize = newSize;
		// Handler 2 must be a WPShapeMediator or this cast throws; redo uses it to fire the child
		// state event.
		mediator = (WPShapeMediator) doc.getHandler(2);
		switch (type) {
		case 1:
			needClear = true;
			break;
		}
	}

	public void clear() {
		if (group != null) {
			AuxSheet auxSheet = doc.getAuxSheet();
			// Disposal happens only when the group is detached and the aux sheet holds no object
			// at its group index.
			if (needClear && auxSheet.getCellObject(
					49, group.getGroupIndex()) == null) {
				group.clear(auxSheet, 49,
						auxSheet.getID());
				group.dispose();
			}
			// Nulling group makes any further clear or die call a no-op through the check above.
			group = null;
			childs = null;
			mediator = null;
			doc = null;
			groupOffs = childOffs = null;
			oldLayers = null;
			oldSize = null;
			newLayers = null;
			newSize = null;
		}
	}

	@Override
	public void die() {
		clear();
	}

	@Override
	public boolean redo() {
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 77,
				1, ((int[])newLayers).clone());
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 78,
				1, newSize);
		undoRedo(false);
		if (childOffs.length > 0)
			// the children's state change, as the shape touch handler fires it after a resize
			mediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(mediator.getView(),
					childs, true, SelectionEvent.KIND_GROUP));
		return true;
	}

	@Override
	public boolean undo() {
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 77,
				1, ((int[])oldLayers).clone());
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 78,
				1, oldSize);
		undoRedo(true);
		// Events need at least one child offset. Undo reports the span from the first to the last
		// one as changed (a kind other than insert, remove, 10 and 11).
		if (childOffs.length > 0)
			((WPDocument) doc).fireShapeChangeEvent(childOffs[0],
					childOffs[childOffs.length - 1], null, SelectionEvent.MODE_THREE);
		return true;
	}

	boolean undoRedo(boolean undo) {
		int i;
		AttributeArraySet attr;
		doc.getPM().isEnable = false;
		// Type 0 undo and type 1 redo both take the dissolve path; type 0 redo and type 1 undo
		// both rebuild the group.
		if (type == 0) {
			if (undo) {
				needClear = true;
				attr = new AttributeArraySet();
				for (i = childs.length - 1; i >= 0; i--) {
					doc.getAttributeStyleManager().setAutoshape(attr,
							childs[i].getGroupIndex());
					doc.insertShapeLeaf(childOffs[i], attr);
					childs[i].setHideState((byte) 0);
				}
				// The group leaf goes only after every child leaf is back, and its aux sheet entry
				// is set to null so clear can dispose it.
				doc.removeShapeLeaf(groupOffs[0]);
				DocDoorsKit.setData(doc, doc.getAuxSheet(),
						49, group.getGroupIndex(), null);
			} else {
				needClear = false;
				attr = new AttributeArraySet();
				doc.getAttributeStyleManager().setAutoshape(attr,
						group.getGroupIndex());
				// Rebuilding inserts the group leaf and stores the group first, then removes each
				// child leaf at its saved offset.
				doc.insertShapeLeaf(groupOffs[0], attr);
				DocDoorsKit.setData(doc, doc.getAuxSheet(),
						49, group.getGroupIndex(), group);
				for (i = 0; i < childs.length; i++) {
					doc.removeShapeLeaf(childOffs[i]);
				}
			}
		} else if (type == 1) {
			if (!undo) {
				needClear = true;
				attr = new AttributeArraySet();
				for (i = childs.length - 1; i >= 0; i--) {
					doc.getAttributeStyleManager().setAutoshape(attr,
							childs[i].getGroupIndex());
					doc.insertShapeLeaf(childOffs[i], attr);
					childs[i].setHideState((byte) 0);
				}
				doc.removeShapeLeaf(groupOffs[0]);
				DocDoorsKit.setData(doc, doc.getAuxSheet(),
						49, group.getGroupIndex(), null);
			} else {
				needClear = false;
				attr = new AttributeArraySet();
				doc.getAttributeStyleManager().setAutoshape(attr,
						group.getGroupIndex());
				doc.insertShapeLeaf(groupOffs[0], attr);
				DocDoorsKit.setData(doc, doc.getAuxSheet(),
						49, group.getGroupIndex(), group);
				for (i = 0; i < childs.length; i++) {
					doc.removeShapeLeaf(childOffs[i]);
				}
			}
		}
		doc.getPM().isEnable = true;
		return true;
	}
}
