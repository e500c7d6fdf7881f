/*
 * Undo and redo records for shape operations in a word-processing document. ShapeEdit reverses or
 * replays one shape, and its type code picks which steps run. Those steps are adding the shape to
 * or removing it from the mediator's layer list, the aux sheet entries under key 49, and a
 * document leaf at a stored offset. The nested edits cover selection changes and the removal,
 * insertion and pasting of shape arrays; the last three first write a layers array and a size
 * under keys 77 and 78, then call a private undoRedo. In every class a needClear flag, set by each
 * undo or redo, tells clear whether the shapes may be released.
 */
package emo.wp.funcs.wpshape;

import emo.hit.SelectionEvent;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.text.style2.AttributeArraySet;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;
import emo.wp.model.undo.WPCompoundEdit;

/**
 * Reverses one shape operation. Types 0, 1, 2, 3, 4 and 6 each have an undo branch and a redo
 * branch; type 5 makes no document change.
 */
public class ShapeEdit extends WPAbstractUndoableEdit {
	/**
	 * True when clear() may release the shape; each undoRedo branch sets it for the state it
	 * leaves behind.
	 */
	private boolean needClear = true;
	/**
	 * Compared with DELETE_NOT_SELECTTEXT, FIRE_UNDO and FIRE_REDO to choose which selection event
	 * fires; only the eight-argument constructor sets it, otherwise it stays 0.
	 */
	byte deleteType = 0;
	protected ShapeObject object;
	/**
	 * Filled only for a grouped shape whose type equals FIRE_UNDO (2), the one branch that
	 * re-registers or unregisters each child.
	 */
	private ShapeObject[] childs;
	/**
	 * col keys the shape in the layer list and in the aux entries under 49; layer is the position
	 * insertLayer puts it back at.
	 */
	private int col,layer;
	private WPShapeMediator mediator;
	private WPDocument doc;
	private int type;
	/**
	 * Document position of the shape's leaf; leaves are removed and re-inserted here, and it is
	 * paired with object.getCountP() in setPosition.
	 */
	private long offset;
	/**
	 * Attributes passed to setAutoshape and hinsertShapeLeaf; null unless one of the longer
	 * constructors supplied them.
	 */
	private AttributeArraySet attr;
	protected static final byte DELETE_NOT_SELECTTEXT=0;
	protected static final byte FIRE_UNDO=2;
	protected static final byte FIRE_REDO=3;
	/**
	 * When true, a type-1 undo leaves needClear false, so clear() keeps the shape.
	 */
	private boolean isCanvas=false;
	
	public ShapeEdit(ShapeObject object,int col,int layer,WPShapeMediator mediator,int type,long offset){
		this.object = object;
		// Children are captured at construction so that the type-2 branches can reach them later.
		if(object!=null&&object.isGrouped3()&&type==FIRE_UNDO)
			childs = object.getChildShapes();
		this.col = col;
		this.layer = layer;
		this.mediator = mediator;
		this.doc = (WPDocument)mediator.getDocument();
		this.type = type;
		this.offset = offset;
		// For types 0, 1, 3 and 5 nothing is releasable until a later undoRedo sets needClear;
		// types 2, 4 and 6 start releasable.
		if(type==0|| type==1 ||type==FIRE_REDO||type==5)
			needClear = false;
	}

	public ShapeEdit(ShapeObject object,int col,int layer,WPShapeMediator mediator,int type,long offset,AttributeArraySet attr){
		this(object,col,layer,mediator,type,offset);
		this.attr = attr;
	}
	
	public ShapeEdit(ShapeObject object,int col,int layer,WPShapeMediator mediator,int type,long offset,AttributeArraySet attr,byte deleteType){
		this(object,col,layer,mediator,type,offset,attr);
		this.deleteType = deleteType;
	}
	
	/**
	 * Releases the shape only if needClear holds, the mediator no longer lists its id
	 * (getLayerIndex < 0) and it has no cell target shape. Release clears its aux data, disposes
	 * it and nulls its key-49 entry. All references are dropped whenever object was non-null, so a
	 * later undoRedo returns at its null check.
	 */
	public void clear() {
		if(object!=null){
			AuxSheet aux =doc.getAuxSheet();
			if(needClear&& mediator.getLayerIndex(object.getId()) < 0)
				if(object.getCellTargetShape()==null){
					object.clear(aux, 49, aux.getID());
					object.dispose();
					DocDoorsKit.setData(doc, aux, 49, object.getId(),
							null);
				}
			object = null;
			childs = null;
			mediator = null;
			doc = null;
		}
	}
	
	public void die(){
		clear();
	}

		
	/**
	 * With deleteType FIRE_REDO, undoRedo skips its own event because deleteType is not 0, so only
	 * this multi-selection event fires.
	 */
	public boolean redo() {
			undoRedo(false);
		if(deleteType==FIRE_REDO)
			mediator.fireStateChangeEvent(SelectionEvent.createMulti(mediator.getView(),object,true));
		
		return true;
		
	}

	/**
	 * Read only by the type-1 undo branch, so it must be set before that undo runs.
	 */
	protected void setCanvas(boolean isCanvas){
		this.isCanvas=isCanvas;
	}
	
	/**
	 * Mirrors redo: with FIRE_UNDO, the only event is the one fired here.
	 */
	public boolean undo() {
		undoRedo(true);
		if(deleteType==FIRE_UNDO)
			mediator.fireStateChangeEvent(SelectionEvent.createMulti(mediator.getView(),object,true));
		return true;
	}

	/**
	 * Turns off doc.getPM() (isEnable false) while the layer list, leaves and aux entries change,
	 * then turns it back on. It then syncs the selection, leaves line edit and picture clip, and
	 * fires an indexed event carrying mode. mode stays -1 for type 5 and for any unlisted type. It
	 * returns true in every path.
	 */
	public boolean undoRedo(boolean isUndo) {
		
		if(object==null)
			return true;
		AuxSheet aux =doc.getAuxSheet();
		doc.getPM().isEnable = false;
		int mode=-1;
		// Type 0: undo takes the shape out of the layer list, the leaf at offset and the aux
		// entry, and locks its text box. Redo puts it back in the reverse order and re-links its
		// position.
		if(type == 0){
			if(isUndo){
				mode=SelectionEvent.MODE_TWO;
				mediator.removeLayer(col);
				doc.hremoveShapeLeaf(offset);
				DocDoorsKit.setData(doc, aux,49, col, null);
				ObjectEditor obe = object.getContent();
				if(obe instanceof ShapeTextObject)
				{	
					ShapeTextObject o = (ShapeTextObject)obe;
					o.setLocked(true);  // 锁定文本框内容
					o.resetEditorState();
				}
				
				// The shape is now out of the document, so discarding the edit in this state lets
				// clear() dispose it.
				needClear = true;
			}
			else{
				mode=SelectionEvent.MODE_ONE;
				DocDoorsKit.setData(doc, aux, 49, col, object);
				ObjectEditor obe = object.getContent();
				if(obe instanceof ShapeTextObject){
					((ShapeTextObject)obe).setLocked(false);
				}
			mediator.insertLayer(layer, col);
			// attr is tied to col before the leaf is inserted with it, the same order every
			// re-insert in this class uses.
			doc.getAttributeStyleManager().setAutoshape(attr, col);
			
			doc.hinsertShapeLeaf(offset,attr);                  //加上属性
			int pos = object.getCountP();
				// Re-registers the leaf offset under the shape's getCountP() key so the shape can
				// find its anchor again.
				doc.setPosition( pos, offset);
			int editType=doc.getAttributeStyleManager().getEditorType();
				if(editType==0||editType==2||editType==1||editType==3){
					if(doc.getRevisionViewMode()==2){
						}
					}
			needClear = false;
			}
		}
		else if(type == 1){
			if(isUndo)
			{	mode=SelectionEvent.MODE_TWO;
				mediator.removeLayer(col);
				
				doc.removeShapeLeaf(offset);
				ObjectEditor obe = object.getContent();
				if(obe instanceof ShapeTextObject)
				{	ShapeTextObject o = (ShapeTextObject)obe;
					o.setLocked(true);  // 锁定文本框内容
					o.resetEditorState();
				}
				if(!isCanvas)
					needClear = true;
			}
			else{
				mode=SelectionEvent.MODE_ONE;
				mediator.insertLayer(layer, col);
				doc.getAttributeStyleManager().setAutoshape(attr, col);
				doc.hinsertShapeLeaf(offset,attr);
				
				// 恢复文本框内容状态
				ObjectEditor obe = object.getContent();
				if(obe instanceof ShapeTextObject)
				{
					((ShapeTextObject)obe).setLocked(false);
				}
				object.setCellTarget((Object)null);
				needClear = false;
			}
		}
		else if(type == 2){
			if(isUndo)
			{
				// The childs != null test lets a shape that was not grouped at construction skip
				// the loop.
				for(int i=0;childs!=null&&i<childs.length;i++){
					DocDoorsKit.setData(doc, aux, 49, childs[i].getId(), childs[i]);
					ObjectEditor obe = childs[i].getContent();
					if(obe instanceof ShapeTextObject)
					{	ShapeTextObject o = (ShapeTextObject)obe;
						o.setLocked(false); // 文本框内容解锁
					}
				}
				DocDoorsKit.setData(doc, aux, 49, col, object);
				mediator.insertLayer(layer, col);
				doc.getAttributeStyleManager().setAutoshape(attr, col);
				doc.hinsertShapeLeaf(offset,attr);
				int pos = object.getCountP();
				doc.setPosition( pos, offset);
				needClear = false;
				mode=SelectionEvent.MODE_ONE;
			}
			else 
				{
					for(int i=0;childs!=null&&i<childs.length;i++){
						DocDoorsKit.setData(doc, aux,49, childs[i].getId(), null);
						ObjectEditor obe = childs[i].getContent();
						if(obe instanceof ShapeTextObject)
						{	ShapeTextObject o = (ShapeTextObject)obe;
							o.setLocked(true);  // 锁定文本框内容
							o.resetEditorState();
						}
					}
					DocDoorsKit.setData(doc, aux, 49, col, object);
					mediator.removeLayer(col);
					doc.hremoveShapeLeaf(offset);
					DocDoorsKit.setData(doc, aux, 49, col, null);
					
					needClear = true;
					mode=SelectionEvent.MODE_TWO;
				}
		}
		else if(type==3){
			needClear = false;
			if(isUndo){
				   mode=SelectionEvent.MODE_ONE;
				mediator.insertLayer(layer, col);
				
				doc.getAttributeStyleManager().setAutoshape(attr, col);
				doc.hinsertShapeLeaf(offset,attr);
				int pos = object.getCountP();
				doc.setPosition( pos, offset);
				object.setCellTarget((Object)null);
			}
			else{mode=SelectionEvent.MODE_TWO;
				mediator.removeLayer(col);
				doc.hremoveShapeLeaf(offset);
			}
		}
		else if( type==4){
			needClear = false;
			if(isUndo)
			{
				DocDoorsKit.setData(doc, aux, 49, col, object);
				ObjectEditor obe = object.getContent();
				if(obe instanceof ShapeTextObject){
					((ShapeTextObject)obe).setLocked(false);
				}
				// The layer is inserted only if col is absent, so the layer list never holds it
				// twice.
				if(mediator.getLayerIndex(col)<0){
					mediator.insertLayer(layer, col);
				}
				int pos = object.getCountP();
				doc.setPosition( pos, offset);

				object.setCellTarget((Object)null);
				short ss[] = doc.getLeaf(offset).getOtherAttr();
				// 找到图形属性项并写入列号
				for(int k=0;ss!=null&&k<ss.length;k+=3){
					if(CellOps.getCategory(ss[k])!=49)
						continue;
					CellOps.setIntEntry(ss, k+1, col);
					break;
				}
				mode=SelectionEvent.MODE_ONE;
			}
			else{	
					mediator.removeLayer(col);
					DocDoorsKit.setData(doc, aux, 49, col, null);
					ObjectEditor obe = object.getContent();
					if(obe instanceof ShapeTextObject)
					{	ShapeTextObject o = (ShapeTextObject)obe;
						o.setLocked(true);  // 锁定文本框内容
						o.resetEditorState();
					}
					mode=SelectionEvent.MODE_TWO;
				}
		}
		else if(type==5){
			needClear = false;
		}
		else if(type==6){
			if(isUndo){
				DocDoorsKit.setData(doc, aux, 49, col, object);
				mediator.insertLayer(layer, col);
				doc.getAttributeStyleManager().setAutoshape(attr, col);				
				doc.hinsertShapeLeaf(offset,attr);
				int pos = object.getCountP();				
				doc.setPosition( pos, offset);
				needClear = false;
				mode=SelectionEvent.MODE_ONE;
			}else{				
				mediator.removeLayer(col);
				doc.hremoveShapeLeaf(offset);
				DocDoorsKit.setData(doc, aux, 49, col, null);
				needClear = true;
				mode=SelectionEvent.MODE_TWO;
			}
		}
		doc.getPM().isEnable = true;
		mediator.synchronizeState(mediator.getSelectedObjects());
		mediator.getView().setLineEdit(false);
		mediator.getView().setPictureClip(false);
		// Fires only when deleteType is 0; FIRE_UNDO and FIRE_REDO leave the event to undo or
		// redo.
		if(deleteType==DELETE_NOT_SELECTTEXT)
			mediator.fireStateChangeEvent2(SelectionEvent.createMultiWithIndex(mediator.getView(),object,true,mode),false);
		return true;
	}


	/**
	 * Restores selectability. Both directions first deselect everything; undo makes undoObjects
	 * selectable, and redo sets redoObjects by type.
	 */
	public static class SelectEdit extends WPAbstractUndoableEdit{
		WPShapeMediator med;
		private ShapeObject[] undoObjects;
		private ShapeObject[] redoObjects;
		/**
		 * Stays -1 unless setType is called, so by default redo makes redoObjects selectable.
		 */
		int type=-1;
		
		public SelectEdit(WPShapeMediator med,ShapeObject[] undoObjects,ShapeObject[] redoObjects){
			this.med = med;
			this.undoObjects = undoObjects;
			this.redoObjects = redoObjects; 
			
		}
		
		/**
		 * med is kept, so undo and redo still deselect after clear; with the arrays null they
		 * change nothing else.
		 */
		public void clear() {
			this.undoObjects = null;
			this.redoObjects = null; 
		}

		public boolean redo() {
				med.deSelectAll();
			// false only for type 0; any other value, including the default -1, gives true.
			boolean b=type==0?false:true;
			if(redoObjects!=null){
				int size = redoObjects.length;
				for(int i=0;i<size;i++)
					redoObjects[i].setSelectable(b);
				}
			return true;
		}
		

		public void setType(int i){
			this.type=i;
		}

		public boolean undo() {
			med.deSelectAll();
			if(undoObjects!=null){
				int size = undoObjects.length;
				for(int i=0;i<size;i++){
					undoObjects[i].setSelectable(true);
					}
				}
			return true;
		}
	}

	/**
	 * Removal of several shapes as one compound edit. reinit supplies all state. undo and redo run
	 * the compound part first, then their own part only while doc is non-null, which clear resets.
	 */
	public static class RemoveObjectsEdit extends WPCompoundEdit{
		private boolean needRemoveLeaf;
		private ShapeObject[] objects;
		private int undoType=-1;
		private WPShapeMediator mediator;
		private WPDocument doc;
		private Object oldLayers;
		private Object newLayers;
		private Object oldSize;
		private Object newSize;
		private AttributeArraySet[] attrs;
		private long offsets[];
		private boolean needClear=true;
		
		/**
		 * objects, attrs and offsets are parallel arrays indexed alike. needRemoveLeaf chooses
		 * between real leaf removal and re-insertion, and only patching the existing leaves.
		 */
		public  void reinit(ShapeObject[] objects, WPShapeMediator mediator, int undoType, Object oldLayers, Object oldSize, Object newLayers, Object newSize,
			AttributeArraySet[] attrs, long offsets[], boolean needRemoveLeaf){
			this.objects = objects;
			this.undoType = undoType;
			this.mediator = mediator;
			this.doc = (WPDocument)mediator.getDocument();
			this.oldLayers = oldLayers;
			this.newLayers = newLayers;
			this.oldSize = oldSize;
			this.newSize = newSize;
			this.attrs = attrs;
			this.offsets = offsets;
			this.needRemoveLeaf = needRemoveLeaf;
		}
		
		/**
		 * Undo walks from last to first and redo from first to last, so each reverses the other's
		 * order. mode becomes MODE_TWO only on redo for types 0 and 4; otherwise it stays -1.
		 */
		private void undoRedo(boolean isUndo){
			int mode = -1;

				if(objects==null)
					return;
				doc.getPM().isEnable = false;
				int size = objects.length;
		
				AttrStyleManager asManager=doc.getAttributeStyleManager();
				if(undoType == 0 || undoType==4){
					if(isUndo){
						for(int i = size-1;i>=0;i--)
						{
							// When leaves were kept, undo writes the shape id into the first
							// category-49 triple of the leaf, using the same stride-3 scan as
							// ShapeEdit type 4.
							if(!needRemoveLeaf){
								short ss[] = doc.getLeaf(offsets[i]).getOtherAttr();
								// 找到图形属性项并写入列号
								for(int k=0;ss!=null&&k<ss.length;k+=3){
									if(CellOps.getCategory(ss[k])!=49)
										continue;
									CellOps.setIntEntry(ss, k+1, objects[i].getId());
									break;
								}
								
							}
							else{
								asManager.setAutoshape(attrs[i],objects[i].getId());
								doc.hinsertShapeLeaf(offsets[i], attrs[i]);
							}
							
						ObjectEditor o = objects[i].getContent();
						if(o instanceof ShapeTextObject)
							((ShapeTextObject)o).setLocked(false);  // 解锁文本框内容
						
						// Grouped shapes also unlock the text boxes of their children.
						if(objects[i].isGrouped3())
						{
							ShapeObject[] child = objects[i].getChildShapes();
							for(ShapeObject sp : child)
							{
								ObjectEditor oe= sp.getContent();
								if(oe instanceof ShapeTextObject)
									((ShapeTextObject)oe).setLocked(false);
							}
							
						}
						}
						
						needClear = false;
					}
					else{
						for(int i = 0 ;i<size;i++){
							if(needRemoveLeaf)
							{
								doc.hremoveShapeLeaf(offsets[i]);  
							}
							
							ObjectEditor o = objects[i].getContent();
							if(o instanceof ShapeTextObject){
								
								// The view leaves editing before the text box is locked and reset.
								if(objects[i].isEditing()){  // 如果当前是文本框的编辑状态,则退出编辑状态
									if(mediator.getView().isEditing()){
										mediator.getView().stopEdit();
									}
								}
								ShapeTextObject textObj=((ShapeTextObject)o);
								textObj.setLocked(true);  // 锁定文本框内容
								textObj.resetEditorState();
							}
							if(objects[i].isGrouped3())
							{
								ShapeObject[] child = objects[i].getChildShapes();
								for(ShapeObject sp : child)
								{
									ObjectEditor oe= sp.getContent();
									if(oe instanceof ShapeTextObject){
										ShapeTextObject textObj=((ShapeTextObject)oe);
										textObj.setLocked(true);
										textObj.resetEditorState();
									}
								}
								
							}
						}
						needClear = true;
						mode=SelectionEvent.MODE_TWO;
					}
					
				}
				
				else if(undoType == 1){
					if(isUndo){
						for(int i = size-1;i>=0;i--)
						{
							asManager.setAutoshape(attrs[i],objects[i].getId());
							// Here the leaf goes back at the position now registered for
							// getCountP(), while redo removes it at the stored offsets[i].
							doc.hinsertShapeLeaf(doc.getPosition(objects[i].getCountP()), attrs[i]);
						}
						
						needClear = false;
					}else{
						for(int i = 0;i<size;i++){
							doc.hremoveShapeLeaf(offsets[i]);
						}
						needClear = true;
					}
					
				}
				
				else if(undoType==2)
				{
					// Type 2 never makes the shapes releasable, in either direction.
					needClear = false;
					if(isUndo)
					{
						for(int i = size-1;i>=0;i--)
						{
							asManager.setAutoshape(attrs[i],objects[i].getId());
							doc.hinsertShapeLeaf(doc.getPosition(objects[i].getCountP()), attrs[i]);
						}
					}
					else
					{
						for(int i=0;i<size;i++)
						{
							doc.hremoveShapeLeaf(offsets[i]);
						}
						
					}
				}
				
				doc.getPM().isEnable = true;
				// needRemoveLeaf is passed on as the event's second argument.
				mediator.fireStateChangeEvent2( SelectionEvent.createFlaggedIndex(mediator.getView(),objects,true,mode),needRemoveLeaf);
		}
		/**
		 * Stops at the first null object or a null aux sheet, and then drops no references. Each
		 * shape is released only if needClear holds, the layer list lacks its id and it has no
		 * cell target shape. Release also nulls its aux cell and removes its getCountP() position.
		 */
		public void clear() {
			if(objects==null)
				return;

			int size = objects.length;
	
			AuxSheet aux = doc.getAuxSheet();
			for(int i = 0;i<size;i++)
			{	
				if(objects[i] == null)
					return;
				if(aux == null)
					return;
				if(needClear && mediator.getLayerIndex(objects[i].getId()) < 0&&objects[i].getCellTargetShape()==null)
				{
					objects[i].clear(aux,49, aux.getID());
					
					objects[i].dispose();
					aux.modifyCellObject(49, objects[i].getId(), null);
					doc.getPM().removePosition(objects[i].getCountP(), -1L);
				}
			}
		
				objects = null;
				oldLayers = null;
				oldSize = null;
				newLayers = null;
				newSize = null;
				attrs = null;

				doc = null;
				mediator = null;
		}
		
		/**
		 * Unlike the sibling edits, die here defers to WPCompoundEdit instead of calling clear
		 * directly.
		 */
		public void die() {
			super.die();
		}

		public boolean redo() {
			super.redo();
			if(doc!=null)
			{
				
				// The layers are written as a copy of newLayers, which must be an int[]; the size
				// is written under key 78 before the shapes replay.
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1,((int[])newLayers).clone());
				DocDoorsKit.setData(doc,doc.getAuxSheet(),78,1,newSize);
				undoRedo(false);
			}

			return true;
		}

		public boolean undo() {
			super.undo();
			if(doc!=null)
			{
				
				// The old layer array and size go back before the shapes are restored.
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1,((int[])oldLayers).clone());
				DocDoorsKit.setData(doc,doc.getAuxSheet(),78,1,oldSize);
				undoRedo(true);
			}

			return true;
			
		}
		
}
	
	/**
	 * Insertion of several shapes: undo removes them and redo re-inserts them. The offsets
	 * argument is not kept, so leaves are found through doc.getPosition(getCountP()). needClear
	 * starts false.
	 */
	public static class InsertObjectsEdit extends WPAbstractUndoableEdit{
		private ShapeObject[] objects;
		private int undoType=-1;
		private WPShapeMediator mediator;
		private WPDocument doc;
		private Object oldLayers;
		private Object newLayers;
		private Object oldSize;
		private Object newSize;
		private AttributeArraySet[] attrs;
		private boolean needClear;
		
		public InsertObjectsEdit(ShapeObject[] objects, WPShapeMediator mediator, int undoType, Object oldLayers, Object oldSize, Object newLayers, Object newSize,
				AttributeArraySet[] attr, long offsets[]){
			this.objects = objects;
			this.undoType = undoType;
			this.mediator = mediator;
			this.doc = (WPDocument)mediator.getDocument();
			this.oldLayers = oldLayers;
			this.newLayers = newLayers;
			this.oldSize = oldSize;
			this.newSize = newSize;
			this.attrs = attr;
		}
		
		/**
		 * Type 0 redo re-inserts leaves without calling setAutoshape, but type 1 does call it and
		 * also clears cell targets. For other undoType values only isEnable is toggled and the
		 * event fires.
		 */
		private void undoRedo(boolean isUndo){

			doc.getPM().isEnable = false;
			int size = objects.length;
			if(undoType == 0)
			{
				if(isUndo)
				{		needClear = true;
						for(int i = 0 ;i<size;i++){
						
							ObjectEditor o = objects[i].getContent();
							if(o instanceof ShapeTextObject){
								((ShapeTextObject)o).setLocked(true); 
							}
							doc.hremoveShapeLeaf(doc.getPosition(objects[i].getCountP()));
						}
					}
				else
				{		needClear = false;
						for(int i = size-1;i>=0;i--)
						{
							ObjectEditor o = objects[i].getContent();
							if(o instanceof ShapeTextObject)
							{
								((ShapeTextObject)o).setLocked(false);
							}
							long pos = doc.getPosition(objects[i].getCountP());
							doc.hinsertShapeLeaf(pos, attrs[i]);
							AttrStyleManager asManager=doc.getAttributeStyleManager();
							int type=asManager.getEditorType();
							if(type==0||type==2||type==1||type==3){
								if(doc.getRevisionViewMode()==2){
								}
							}	
							
						}
					}		
					
				}
			else if(undoType == 1){
				if(isUndo)
				{
					for(int i = 0;i<size;i++)
						doc.hremoveShapeLeaf(doc.getPosition(objects[i].getCountP()));
					needClear = true;
				}
				else{
					for(int i = size-1;i>=0;i--){				
						doc.getAttributeStyleManager().setAutoshape(attrs[i],objects[i].getId());
						
						doc.hinsertShapeLeaf(doc.getPosition(objects[i].getCountP()), attrs[i]);
						//同时改变其锚点粘附点等为null
						objects[i].setCellTarget((Object)null);
						needClear = false;
					}				
				}				
			}				
				
				doc.getPM().isEnable = true;
				mediator.fireStateChangeEvent(SelectionEvent.createFlagged(mediator.getView(),objects,true));
		}

		/**
		 * For undoType 1 needClear is forced false, so nothing is cleared. Otherwise a shape is
		 * cleared only if it has no path holder A and is missing from the layer list. A null entry
		 * ends the loop before the references are dropped.
		 */
		public void clear() {
			int size = objects.length;
			AuxSheet aux = null;
			if(undoType == 1)
				needClear = false;
			for(int i = 0;i<size;i++)
			{	
				if(objects[i] == null)
					return;
				aux = doc.getAuxSheet();
				if(needClear&&objects[i].getPathHolderA() == null&&mediator.getLayerIndex(objects[i].getId()) ==-1)
				{
					objects[i].clear(aux,49, aux.getID());
				}
			}
		
				objects = null;
				oldLayers = null;
				oldSize = null;
				newLayers = null;
				newSize = null;
				attrs = null;
				doc = null;
				mediator = null;
		}

		/**
		 * Calls clear directly, so discarding the edit applies the same release rules.
		 */
		public void die() {
			clear();
		}

		/**
		 * Restores the newer layer array and size before replaying.
		 */
		public boolean redo() {
			
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1,((int[])newLayers).clone());
				DocDoorsKit.setData(doc,doc.getAuxSheet(),78,1,newSize);
				undoRedo(false);

			return true;
		}

		public boolean undo() {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1,((int[])oldLayers).clone());
			DocDoorsKit.setData(doc,doc.getAuxSheet(),78,1,oldSize);
			undoRedo(true);			
			return true;
		}
		
}
	/**
	 * Paste edit whose only document-level change is the layers array and size written under keys
	 * 77 and 78 before undoRedo runs.
	 */
	public static class PasteObjectsEdit  extends WPAbstractUndoableEdit
	{
		private boolean needClear=false;
		private ShapeObject[] objects;
		private WPShapeMediator mediator;
		private WPDocument doc;
		private Object oldLayers;
		private Object newLayers;
		private Object oldSize;
		private Object newSize;
		public PasteObjectsEdit(ShapeObject[] objects, WPShapeMediator mediator,Object oldLayers,Object oldSize, Object newLayers, Object newSize)
		{
			this.objects = objects;
			this.mediator = mediator;
			this.doc = (WPDocument)mediator.getDocument();
			this.oldLayers = oldLayers;
			this.newLayers = newLayers;
			this.oldSize = oldSize;
			this.newSize = newSize;
		}
		/**
		 * Undo locks and resets text boxes in reverse order and makes the shapes releasable. Redo,
		 * for applicationType other than 1 and 3, makes shapes with getModeByteE() 6 unselectable,
		 * then unlocks their text and clears their cell targets.
		 */
		private void undoRedo(boolean isUndo)
		{
			doc.getPM().isEnable = false;
			int size = objects.length;
			if(isUndo)
			{
				needClear = true;
				for(int i = size - 1 ; i>=0;i--)
				{
					ObjectEditor o = objects[i].getContent();
					if(o instanceof ShapeTextObject){
						ShapeTextObject textObj=((ShapeTextObject)o);
						textObj.setLocked(true);  // 锁定文本框内容
						textObj.resetEditorState();
					}
				}					
			}
			else
			{			
			needClear = false;
			for(int i =0;i<size;i++)
				{
					ShapeObject obj = objects[i];
					if(MainApp.applicationType!=1&&MainApp.applicationType!=3)
					{
						
						if(obj.getModeByteE()==6)
							obj.setSelectable(false);
					}
						ObjectEditor o = objects[i].getContent();
						if(o instanceof ShapeTextObject)
						{
						// 恢复文本框内容状态
						((ShapeTextObject)o).setLocked(false);
						}
					objects[i].setCellTarget((Object)null);
				}
			}
			doc.getPM().isEnable = true;
			mediator.fireStateChangeEvent2(SelectionEvent.createFlagged(mediator.getView(),objects,true),false);
			// The selection syncs after the event fires here, while ShapeEdit syncs before it.
			mediator.synchronizeState(mediator.getSelectedObjects());
		}
		/**
		 * When the last step was an undo, every shape is cleared, disposed and removed from the
		 * aux sheet, with no layer-list check. A null object or null aux sheet stops early and
		 * keeps the references.
		 */
		public void clear() {
			int size = objects.length;
			AuxSheet aux = doc.getAuxSheet();
			for(int i = 0;i<size;i++)
			{
				if(objects[i] == null)
					return;
				if(aux == null)
					return;
				if(needClear)
				{
					objects[i].clear(aux,49, aux.getID());
					objects[i].dispose();
					aux.modifyCellObject(49, objects[i].getId(), null);
				}
			}

				objects = null;
				oldLayers = null;
				oldSize = null;
				newLayers = null;
				newSize = null;
				doc = null;
				mediator = null;
			}
		
		public void die() {
			clear();			
		}

		public boolean redo() {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77,1, ((int[])newLayers).clone());
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78,1, newSize);
			undoRedo(false);
			return true;
		}
		
		/**
		 * The old layers copy and size are written before the text boxes are locked.
		 */
		public boolean undo() {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77,1, ((int[])oldLayers).clone());
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78,1, oldSize);
			undoRedo(true);
			return true;
		}
	}
}
