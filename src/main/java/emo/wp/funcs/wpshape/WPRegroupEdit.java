package emo.wp.funcs.wpshape;

import emo.draw.shape.ShapeObject;
import emo.hit.SelectionEvent;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * Undo record of WPShapeModel.regroup: several groups put back at once. It does for many groups
 * what WPGroupEdit of type 0 (the edit that built a group) does for one. The offsets are those
 * regroup read with the groups' and the children's leaves both in the document, in descending
 * order (WPShapeModel's order), so leaves are inserted from the last entry to the first and
 * removed from the first to the last.
 */
public class WPRegroupEdit extends WPAbstractUndoableEdit {

	private ShapeObject[] groups;
	private ShapeObject[] childs;
	private long[] groupOffs, childOffs;
	private DocumentModel doc;
	private Object oldLayers, newLayers, oldSize, newSize;
	private WPShapeMediator mediator;
	/**
	 * Set while the groups are out of the document. Only then may clear() dispose them.
	 */
	private boolean needClear;

	public WPRegroupEdit(DocumentModel doc, ShapeObject[] groups, ShapeObject[] childs, long[] groupOffs,
			long[] childOffs, Object oldLayers, Object oldSize, Object newLayers, Object newSize) {
		this.doc = doc;
		this.groups = groups;
		this.childs = childs;
		this.groupOffs = groupOffs;
		this.childOffs = childOffs;
		this.oldLayers = oldLayers;
		this.oldSize = oldSize;
		this.newLayers = newLayers;
		this.newSize = newSize;
		mediator = (WPShapeMediator) doc.getHandler(2);
	}

	public void clear() {
		if (groups != null) {
			AuxSheet auxSheet = doc.getAuxSheet();
			// A group is disposed only when no entry under 49 still refers to it.
			for (int i = 0; needClear && i < groups.length; i++) {
				if (auxSheet.getCellObject(49, groups[i].getGroupIndex()) == null) {
					groups[i].clear(auxSheet, 49, auxSheet.getID());
					groups[i].dispose();
				}
			}
			groups = null;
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
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, ((int[]) newLayers).clone());
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, newSize);
		undoRedo(false);
		if (childOffs.length > 0) {
			mediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(mediator.getView(),
					childs, true, SelectionEvent.KIND_GROUP));
		}
		return true;
	}

	@Override
	public boolean undo() {
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, ((int[]) oldLayers).clone());
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, oldSize);
		undoRedo(true);
		if (childOffs.length > 0) {
			((WPDocument) doc).fireShapeChangeEvent(childOffs[0],
					childOffs[childOffs.length - 1], null, SelectionEvent.MODE_THREE);
		}
		return true;
	}

	private void undoRedo(boolean undo) {
		int i;
		AttributeArraySet attr;
		doc.getPM().isEnable = false;
		if (undo) {
			// The children come back as shapes of their own and the groups leave.
			needClear = true;
			attr = new AttributeArraySet();
			for (i = childs.length - 1; i >= 0; i--) {
				doc.getAttributeStyleManager().setAutoshape(attr, childs[i].getGroupIndex());
				doc.insertShapeLeaf(childOffs[i], attr);
				childs[i].setHideState((byte) 0);
			}
			for (i = 0; i < groups.length; i++) {
				doc.removeShapeLeaf(groupOffs[i]);
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 49, groups[i].getGroupIndex(), null);
			}
		} else {
			needClear = false;
			attr = new AttributeArraySet();
			for (i = groups.length - 1; i >= 0; i--) {
				doc.getAttributeStyleManager().setAutoshape(attr, groups[i].getGroupIndex());
				doc.insertShapeLeaf(groupOffs[i], attr);
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 49, groups[i].getGroupIndex(), groups[i]);
			}
			for (i = 0; i < childs.length; i++) {
				doc.removeShapeLeaf(childOffs[i]);
			}
		}
		doc.getPM().isEnable = true;
	}
}
