/*
 * Implements undo and redo for pasting shapes. Redo stores each shape in the aux sheet under its
 * id, adds it to its layer, writes that id into the leaf attribute at its offset, relays out its
 * text, then selects the pasted shapes. Undo removes each layer and empties the stored data. The
 * objs, layers and offsets arrays are read by the same index. doc.getPM() is disabled while either
 * method runs.
 */
package emo.wp.funcs.wpshape;

import emo.draw.shape.ObjectEditor;
import emo.hit.SelectionEvent;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.sheet.CellOps;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.undo.WPAbstractUndoableEdit;

import java.util.Vector;

public class PasteShapeEdit extends WPAbstractUndoableEdit{

	ShapeObject[] objs;
	int[] layers;
	WPShapeMediator med;
	DocumentModel doc;
	long[] offsets;
	/**
	 * Set by undo and reset by redo, so die frees the shapes only if the edit ends in the undone
	 * state.
	 */
	boolean needClear;

	public PasteShapeEdit(ShapeObject[]  o, int[]  l, long[] offsets, DocumentModel dm, WPShapeMediator m) {
		objs = o;
		layers = l;
		med = m;
		doc = dm;
		this.offsets = offsets;
	}

	public void clear()
	{
		for(int i=0; i< objs.length ;i++) {
			objs[i].clear(doc.getAuxSheet(), 49, doc.getAuxSheet().getID());
			objs[i] = null;
		}
		med = null;
		doc = null;
		layers = null;
		offsets = null;
	}

	@Override
	public void die() {
		if(needClear) {
			clear();
		}
	}

	@Override
	public boolean redo() {
		needClear = false;
		doc.getPM().isEnable = false;
		Vector tj = null;//收集链接文本框的首框，最后统一重新排版
		for (int i = 0; i < objs.length; i++) {
			int id = objs[i].getId();
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 49, id, objs[i]);
			med.insertLayer(layers[i], id);
			long off = offsets[i];
			short attrs[] = doc.getLeaf(off).getOtherAttr();
			// The attributes are read as triples: category at j, its entry from j+1. Only the
			// first category-49 triple is updated.
			for(int j=0; j< attrs.length ;j+=3) {
				int cat = CellOps.getCategory(attrs[j]);
				if(cat == 49) {
					CellOps.setIntEntry(attrs, j+1, id);//恢复引用
					break;
				}
			}

			ObjectEditor obj = objs[i].getContent();
    		if(obj instanceof ShapeTextObject) {
    			ShapeTextObject tobj = (ShapeTextObject)obj;
    			boolean gn = SpacingAttr.isKeepTogether(objs[i].getDocument2(), objs[i].getTypeCodeF(), objs[i].getAutoShapeIndex());
    			// For linked frames with wrap mode 1, relayout is deferred to the chain root. The
    			// contains check keeps three pasted frames of one chain to a single root relayout.
    			if(objs[i].getWrapMode() == 1 && NodeChain.isLinked(objs[i])) {
    				if(tj==null)
    				{
    					tj = new Vector();
    				}
    				tobj.updateParagraphAlignment(false);
    				ShapeObject obb = NodeChain.getRoot(objs[i]);
    				if(!tj.contains(obb))
    				{
    					tj.add(obb);
    				}
    			}
    			else if(gn)
    			{
    				tobj.relayout();
    			}
    		}
		}
		if(tj!=null)
		{
			for(int j=0;j<tj.size();j++)
    		{
    				if(((ShapeObject)tj.get(j)).getContent() instanceof ShapeTextObject )
    				{
    					((ShapeTextObject)((ShapeObject)tj.get(j)).getContent()).relayout();
    				}
    		}
		}
		med.fireStateChangeEvent2(SelectionEvent.createFlagged(med.getView(), objs, true), false);
		doc.getPM().isEnable = true;
		return true;
	}

	@Override
	public boolean undo() {
		doc.getPM().isEnable = false;
		// Leaves the leaf attribute entries in place, so a later redo rewrites them.
		for (int i = 0; i < objs.length; i++) {
			int id = objs[i].getId();
			med.removeLayer(id);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 49, id, null);
		}
		needClear = true;
		doc.getPM().isEnable = true;
		return true;
	}

}
