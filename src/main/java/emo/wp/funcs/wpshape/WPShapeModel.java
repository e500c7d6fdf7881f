package emo.wp.funcs.wpshape;

import com.android.java.awt.Rectangle;

import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.SelectionListener;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.sheet.AuxSheet;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentListener;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.text.style2.UndoableEditor;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.LineBreaker;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import unnamed.Point2D;


public class WPShapeModel implements ObjectContainer, Comparator {

	/**
	 * Document every lookup goes through; dispose sets it to null, after which the methods that
	 * read it cannot run.
	 */
	private DocumentModel doc;
	
	/**
	 * Last id handed out by getObjectID; it is recomputed on every call and only cached here.
	 */
	private int shapeID;

	/**
	 * Scratch list for getAllObjectsInText, created on first use and cleared after each result is
	 * copied out, so it is empty between calls.
	 */
	private ArrayList<ShapeObject> vec;

	private List<Integer> shapesInText = new ArrayList<Integer>();

	/**
	 * Modes handed to ShapeEdit: ADD for a shape newly written to the sheet, ADD_ONLY when the
	 * sheet already held it, REMOVE for a deletion; removeObject also passes the raw modes 6 and
	 * 3.
	 */
	private static final int ADD = 0;

	private static final int ADD_ONLY = 1;

	private static final int REMOVE = 2;

	public WPShapeModel(DocumentModel var_doc) {
		doc = var_doc;
	}

	/**
	 * Anchors a shape that is already stored in the sheet at var_index, at text offset var_pos.
	 * Returns null when there is no view, or when undo is off even though the shape was still
	 * added.
	 */
	private UndoableEdit addObject(int var_index, long var_pos, boolean varFire, boolean var_isSetLocationToZero) {
		CompoundEdit edit = null;
		WpEditView word = this.getWord();
		if (word == null) {
			return null;
		}
		UndoableEditor mg = word.getUndoManager();
		// Edits raised by the leaf insertion and layer change gather here until endCollectEdit(2)
		// below.
		mg.startCollectEdit(2);
		WPShapeMediator mediator = getMediator();
		ShapeObject shape = getShape(var_index);
		AttributeArraySet charInputAttr = new AttributeArraySet();
		TextAttributes attrs = word.getInputAttrManager().getAttributesAt(var_pos);
		// A null attribute set at var_pos leaves the leaf with only the autoshape index; otherwise
		// the copied attributes lose -294 before the index is added.
		if (attrs != null) {
			charInputAttr.addAttributes(attrs.getAttributes(doc));
			charInputAttr.removeAttribute(-294);
		}
		{
			doc.getAttributeStyleManager().setAutoshape(charInputAttr,
					var_index);
		}
		((WPDocument) doc).insertShapeLeaf(var_pos, charInputAttr);
		// The shape records a new tracked position at the leaf; later lookups resolve its offset
		// through doc.getPosition(getCountP()).
		shape.setOther16311(doc.createPosition(var_pos, true));
		// With var_isSetLocationToZero the page coordinates are left as they are, and the undo
		// edit below is marked as canvas.
		if (!var_isSetLocationToZero) { 
		    WPShapeUtil.setPageCoordinate(shape, mediator, null);
		}
        
		shape.setGroupIndex(var_index);
		// getObjectID raises the stored counter on each call, so every anchored shape gets a new
		// level.
		shape.setLevel(getObjectID());
		shape.setWrapMode((byte) 1);
		getMediator().addLayer(var_index);

		// The selection event is built for this one shape with MODE_ONE and goes through the full
		// fireStateChangeEvent path, view refresh included.
		if (varFire) {
			SelectionEvent stateEvent = SelectionEvent
					.createMultiWithIndex(mediator.getView(), shape, true,
							SelectionEvent.MODE_ONE);
			fireStateChangeEvent(stateEvent);
		}

		edit = mg.endCollectEdit(2);
		// With undo on, the compound is reset and holds only the ShapeEdit, built with ADD_ONLY
		// because the sheet entry existed before this call.
		if (doc.getUndoFlag()) {
			edit.reset();
			ShapeEdit addShapeEdit = new ShapeEdit(shape, var_index, mediator
					.getLayerIndex(var_index), mediator, ADD_ONLY, var_pos,
					charInputAttr);
			if (var_isSetLocationToZero) {
				addShapeEdit.setCanvas(true);
			}
			edit.addEdit(addShapeEdit);
			edit.end();
		} else
            edit = null;
		return edit;
	}

	/**
	 * Pastes shapes whose group indexes already point at sheet entries, placing their leaves one
	 * after another from var_pos: for three shapes at var_pos 10 the positions become 10, 11 and
	 * 12.
	 */
	private UndoableEdit addObjectForPaste(ShapeObject[] var_shapeObjs,
			long var_pos, boolean varFire, boolean var_isSetLocationToZero) {
		CompoundEdit edit = null;
		WpEditView word = this.getWord();
		if (word == null) {
			return null;
		}
		WPShapeMediator mediator = getMediator();
		// The mediator's layers are initialised before the sheet's layer data is snapshotted.
		mediator.initLayer();
		// The int array under 77 is cloned, so later layer changes cannot alter the before-state
		// given to PasteObjectsEdit.
		Object oldCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		oldCols = ((int[])oldCols).clone();
		Integer oldLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		UndoableEditor mg = word.getUndoManager();

		mg.startCollectEdit(2);
		AttributeArraySet charInputAttr = new AttributeArraySet();
		TextAttributes attrs = word.getInputAttrManager().getAttributesAt(var_pos);
		if (attrs != null) {
			charInputAttr.addAttributes(attrs.getAttributes(doc));
			charInputAttr.removeAttribute(-294);
		}
		// All leaves go in with one call; the loop then ties the shape at array index i to offset
		// var_pos + i.
		WPShapeUtil.insertShapeLeafs(word, (WPDocument) doc, var_pos, var_shapeObjs);
		int len = var_shapeObjs.length;
		ShapeObject shape = null;
		for (int i = 0; i < len; i++) {
			int shapeIndex = var_shapeObjs[i].getGroupIndex();
			shape = getShape(shapeIndex);
			shape.setOther16311(doc.createPosition(var_pos++, true));
			if (!var_isSetLocationToZero) { 
			    WPShapeUtil.setPageCoordinate(shape, mediator, null);
			}
	        
			shape.setGroupIndex(shapeIndex);
			shape.setLevel(getObjectID());
			shape.setWrapMode((byte) 1);
			getMediator().addLayer(shapeIndex);
		}

		// The event carries only the last shape of the loop; for an empty array that shape is
		// still null.
		if (varFire) {
			SelectionEvent stateEvent = SelectionEvent
					.createMultiWithIndex(mediator.getView(), shape, true,
							SelectionEvent.MODE_ONE);
			fireStateChangeEvent(stateEvent);
		}

		edit = mg.endCollectEdit(2);
		// The after-snapshot is taken only when undo is on, once every layer has been added.
		if (doc.getUndoFlag()) {
			edit.reset();
			Object newCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			newCols = ((int[])newCols).clone();
			Integer newLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			UndoableEdit pasteEdit = new ShapeEdit.PasteObjectsEdit(var_shapeObjs,
					mediator, oldCols, oldLayers, newCols, newLayers);
			edit.addEdit(pasteEdit);
			edit.end();
		} else
			edit = null;
		return edit;
	}

	/**
	 * Scrolls the shape view to the anchor rectangle of the shape: for a rectangle at (100, 200)
	 * at zoom 1.5 the view location becomes (150, 300), the int casts dropping any fraction.
	 */
	private void adjustViewLocationForGroupOrUngroup(ShapeObject shape) {
		if (shape == null) {
			return;
		}
		WpEditView edit = this.getWord();
		Rectangle rec = new Rectangle();
		// A null rectangle from TextLayout leaves the view where it was.
		rec = TextLayout.getRectAtOffset(edit.getDocument().getPosition(
				shape.getCountP()), false, rec, edit);
		if (rec != null) {
			float zoom = edit.getZoom();
			rec.setBounds((int) (rec.x * zoom), (int) (rec.y * zoom),
					(int) (rec.width * zoom), (int) (zoom * rec.height));
			this.getMediator().getView(edit)
					.setViewLocation(new Point2D.Point2(rec.x, rec.y));
		}
	}

	/**
	 * Makes sure the shape's position points at its own shape leaf; otherwise
	 * searches the paragraph and then the whole area, and inserts a new leaf if
	 * none is found.
	 */
	protected static void checkShapeOffset(DocumentModel doc,
			ShapeObject object) {
		// Null inputs and a position that does not resolve (negative offset) are left alone.
		if (doc == null || object == null) {
			return;
		}
		long offset = doc.getPosition(object.getCountP());
		if (offset < 0) {
			return;
		}
		AttrStyleManager asm = doc.getAttributeStyleManager();
		boolean found = false;
		// Quick case: the leaf at the stored offset already carries this shape's index.
		DocElement leaf = doc.getLeaf(offset);
		if (leaf != null
				&& (asm.getAutoshape(leaf.getAttributes()) == object
						.getGroupIndex())) {
			return;
		}
		DocElement para = doc.getParagraph(offset);
		if (para == null) {
			return;
		}
		AuxSheet a = doc.getAuxSheet();
		long start = para.getStartOffset(doc);
		// end is the last offset inside the paragraph, since getEndOffset is one past it.
		long end = para.getEndOffset(doc) - 1;
		ElementCursor es = doc.getLeafPath(start);
		// Each shape leaf met resets its own shape's position to the leaf's start, so stray
		// positions of other shapes in the paragraph are repaired too; start is advanced by each
		// leaf's length to stay on the current leaf.
		while (es != null && es.getStartOffset5() <= end) {
			leaf = es.getChild();
			int shapeIndex = asm.getAutoshape(leaf.getAttributes());
			if (shapeIndex >= 0) {
				ShapeObject shape = (ShapeObject) DocDoorsKit.getData(a,
						49, shapeIndex);
				if (shape == object) {
					found = true;
				}
				if (shape != null) {
					doc.setPosition(shape.getCountP(), start);
				}
			}
			start += leaf.getLength(doc);
			es = es.next();
		}
		if (found) {
			return;
		}
		// Second pass: the same repair over every paragraph of the whole area holding the offset.
		start = doc.getAreaStartOffset(offset);
		end = doc.getAreaEndOffset(offset) - 1;
		es = doc.getParagraphPath(start);
		while (es != null && es.getStartOffset5() <= end) {
			para = es.getChild();
			ElementCursor cursor = doc.getLeafPath(para.getStartOffset(doc));
			long leafEnd = para.getEndOffset(doc) - 1;
			while (cursor != null && cursor.getStartOffset5() <= leafEnd) {
				leaf = cursor.getChild();
				int shapeIndex = asm.getAutoshape(leaf
						.getAttributes());
				if (shapeIndex >= 0) {
					ShapeObject shape = (ShapeObject) DocDoorsKit.getData(a,
							49, shapeIndex);
					if (shape == object) {
						found = true;
					}
					if (shape != null) {
						doc.setPosition(shape.getCountP(), start);
					}
				}
				start += leaf.getLength(doc);
				cursor = cursor.next();
			}
			es = es.next();
		}
		if (found) {
			return;
		}
		// No leaf carries the index, so a new leaf holding only the autoshape attribute is
		// inserted.
		AttributeArraySet code = new AttributeArraySet();
		asm.setAutoshape(code, object.getGroupIndex());
		// The offset is read again, as the passes above may have moved the position.
		offset = doc.getPosition(object.getCountP());
		long areaEnd = doc.getAreaEndOffset(offset);
		// Offsets past the area end are pulled to its last offset: area end 50 and offset 52 give
		// 49; an offset equal to the area end is kept.
		if (offset > areaEnd) {
			offset = areaEnd - 1;
		}
		doc.insertShapeLeaf(offset, code);
		doc.setPosition(object.getCountP(), offset);
	}

	/**
	 * Repairs each shape of the array in turn; a null array is ignored and null elements return
	 * early in the single-shape overload.
	 */
	protected static void checkShapeOffset(DocumentModel doc,
			ShapeObject[] objects) {
		if (objects == null) {
			return;
		}
		for (int i = 0; i < objects.length; i++) {
			checkShapeOffset(doc, objects[i]);
		}
	}

	/**
	 * Collects the shapes whose sheet columns are listed in the int array under 77/1, reading as
	 * many entries as the count under 78/1, and filters them by kind: 0 keeps all; 1 keeps
	 * mode-byte-6 shapes whose edit area is not the listed constant; 2 keeps shapes without mode
	 * byte 6; 3 keeps shapes in edit area 0 that are not mode-byte-6 shapes
	 * WPShapeUtil.canConsiderAsPic accepts, and under protect mode 6 only those with a field at
	 * their offset; 4 applies the same exclusion in nonzero edit areas. Missing data or no match
	 * gives null.
	 */
	private synchronized ShapeObject[] getAllObjectsInText(int kind) {
		Object shapeChar = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		if (shapeChar == null) {
			return null;
		}
		int[] shapeCols = (int[]) shapeChar;

		shapeChar = DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		if (shapeChar == null) {
			return null;
		}
		int cols = ((Integer) (shapeChar)).intValue();
		if (vec == null) {
			vec = new ArrayList<ShapeObject>(cols);
		}
		// Only the first cols entries of the array are read; an entry whose sheet slot is empty is
		// skipped.
		for (int i = 0; i < cols; i++) {
			int col = shapeCols[i];
			ShapeObject shape = getShape(col);
			if (shape != null) {
				if (kind == 0) {
					vec.add(shape);
				}
				else if (kind == 1) {
					if (shape.getModeByteE() == 6
							&& MUtilities.getEditArea(doc.getPosition(shape
									.getCountP())) != 5764607523034234880L) {
						vec.add(shape);
					}
				}
				else if (kind == 2) {
					if (shape.getModeByteE() != 6) {
						vec.add(shape);
					}
				}
				else if (kind == 3) {
					long offset = doc.getPosition(shape.getCountP());
					if (MUtilities.getEditArea(offset) == 0L
							&& !(shape.getModeByteE() == 6 && WPShapeUtil
									.canConsiderAsPic(shape))) {
						if (ProtectUtil.getProtectMode(doc) != 6) {
							vec.add(shape);
						} else if (EditOps.isFieldAt(this.getWord(), offset,
								true)) {
							vec.add(shape);
						}
					}
				}
				else if (kind == 4) {
					long offset = doc.getPosition(shape.getCountP());
					if (MUtilities.getEditArea(offset) != 0L
							&& !(shape.getModeByteE() == 6 && WPShapeUtil
									.canConsiderAsPic(shape))) {
						vec.add(shape);
					}
				}
			}
		}
		if (vec.size() == 0) {
			return null;
		}
		ShapeObject[] shapes = new ShapeObject[0];
		shapes = vec.toArray(shapes);
		// vec is emptied once copied, so the next call starts from nothing.
		vec.clear();

		return shapes;
	}

	/**
	 * The view comes from the mediator, which getMediator looks up on the document each time.
	 */
	private WpEditView getWord() {
		return this.getMediator().getWord();
	}

	/**
	 * Saves each shape's root object, or the shape itself when it has no root, for every event
	 * kind outside the listed ones: root type 23 is saved under type 65, others under 49, with the
	 * MODE_TWO test passed as the boolean, and the sheet is then marked to be saved.
	 */
	private void instanceSave(ShapeObject[] shapes, int kind) {
		if (shapes == null
				|| kind == SelectionEvent.KIND_NOTE_ALT
				|| kind == SelectionEvent.KIND_SHAPE_ALT
				|| kind == SelectionEvent.KIND_TEXT
				|| kind == SelectionEvent.KIND_BASE
				|| kind == SelectionEvent.KIND_MARK
				|| kind == SelectionEvent.KIND_INK
				|| kind == SelectionEvent.KIND_EDIT) {
			return;
		}
		AuxSheet a = doc.getAuxSheet();
		for (ShapeObject shape : shapes) {
			ShapeObject root = Alignment.getRootObject(shape);
			if (root == null) {
				root = shape;
			}
			int type = root.getType() == 23 ? 65 : 49;
			int inx = root.getGroupIndex();
			root.handleInput(
					a.getParent().getCommandManager(), a, type,
					inx, kind == SelectionEvent.MODE_TWO, -1);
			a.mustSave(true);
		}
	}

	/**
	 * Only the first shape is checked for a link; a null or empty array gives false.
	 */
	private boolean objectsIsInLink(ShapeObject[] shapes) {
		return shapes != null && shapes.length > 0 ? NodeChain.isLinked(shapes[0]) : false;
	}

	private UndoableEdit removeAdjust(ShapeObject object) {
		return null;
	}

	/**
	 * Pending half-open range [removeStart, removeEnd) of shape leaves waiting to be removed; -1
	 * in both means nothing is pending. removeShapeLeafByOptimum and removeObjects set it and put
	 * it back to -1 after flushing.
	 */
	long removeStart = -1;

	long removeEnd = -1;

	/**
	 * Collects adjacent shape leaves going backwards and removes them in one
	 * step; the pending range is flushed when the last index is reached.
	 */
	private void removeShapeLeafByOptimum(int index, int length, long oldOffset,
			boolean fire) {
		// The first leaf opens a range one offset long.
		if (removeStart == -1 && removeEnd == -1) {
			removeStart = oldOffset;
			removeEnd = oldOffset + 1;
		} else {
			// The range only grows downward by one offset, so callers pass offsets in descending
			// order, which sortShapes gives. Offsets 12, 11, 10 form [10, 13) and go in one
			// removal; offsets 12 then 8 flush [12, 13) when 8 arrives, then [8, 9) at the end.
			if (oldOffset == removeStart - 1) {
				removeStart = oldOffset;
			} else {
				flushShapeLeaves(doc, this.getWord(), fire);
				removeStart = oldOffset;
				removeEnd = oldOffset + 1;
			}
		}
		// The final index flushes and clears the range, so callers must step index from 0 to
		// length - 1.
		if (index == length - 1) {
			flushShapeLeaves(doc, this.getWord(), fire);
			removeStart = -1;
			removeEnd = -1;
		}
	}

	/** Removes the pending range of shape leaves and, when fire is set, tells annotations of it. */
	private void flushShapeLeaves(DocumentModel docmodel, WpEditView word, boolean fire) {
		AnnotationUtil htmlc = (AnnotationUtil) docmodel.getHandler(21);
		// The annotation test runs before the removal, while the range still holds the leaves; the
		// range fields are not cleared here.
		boolean result = htmlc.hasAnnotation(removeStart, removeEnd - removeStart);
		docmodel.removeShapeLeaf(removeStart, removeEnd - removeStart);
		if (result && fire) {
			htmlc.notifyRemove(word, removeStart, removeEnd - removeStart);
		}
	}

	/**
	 * Removes one leaf at oldOffset and always tells annotations of it when one overlapped.
	 */
	private void remveShapeLeaf(DocumentModel docmodel, WpEditView word,
			long oldOffset) {
		AnnotationUtil htmlc = (AnnotationUtil) docmodel
				.getHandler(21);
		boolean result = htmlc.hasAnnotation(oldOffset, 1);
		docmodel.removeShapeLeaf(oldOffset);
        if (result) {
            htmlc.notifyRemove(word, oldOffset, 1);
        }
	}

	/**
	 * The sheet's save flag is switched off around the write and put back to its previous value
	 * afterwards.
	 */
	private void setShape(int var_index, ShapeObject var_shape) {
		AuxSheet a = doc.getAuxSheet();
		boolean oldSign = a.getSaveFlag();
		a.setSaveFlag(false);
		DocDoorsKit.setData(doc, a, 49, var_index, var_shape);
		a.setSaveFlag(oldSign);

	}

	/**
	 * Sorts in place with compare, so later text offsets come first; null or empty arrays are
	 * ignored.
	 */
	private void sortShapes(ShapeObject[] shapes, DocumentModel doc) {
		if(shapes == null || shapes.length <= 0){
			return;
		}
		
		Arrays.sort(shapes,this);
	}

	/**
	 * Anchors an already stored shape at the mediator's insert offset without firing a selection
	 * event.
	 */
	public UndoableEdit addObject(int index) {
		WPShapeMediator mediator = getMediator();
		ShapeObject shape = getShape(index);
		long pos = mediator.getInsertObjectOffset(shape);
		return addObject(index, pos, false, false);
	}

	/**
	 * Anchors an already stored shape at the given offset and fires a selection event for it.
	 */
	public UndoableEdit addObject(int var_index, long var_pos) {
		return addObject(var_index, var_pos, true, false);
	}

	/**
	 * As addObject(int), with the choice of keeping the current page coordinates.
	 */
	public UndoableEdit addObject(int var_index, boolean var_isSetLocationToZero) {
		WPShapeMediator mediator = getMediator();
		ShapeObject shape = getShape(var_index);
		long pos = mediator.getInsertObjectOffset(shape);
		return addObject(var_index, pos, false, var_isSetLocationToZero);
	}

	/**
	 * Adds a shape not yet in the sheet at the mediator's insert offset, firing with view refresh.
	 */
	@Override
	public UndoableEdit addObject(ShapeObject so) {
		WPShapeMediator mediator = getMediator();

		long pos = mediator.getInsertObjectOffset(so);
		return addObject(so, pos);
	}

	public UndoableEdit addObject(ShapeObject so, long pos) {
		return addObject(so, pos, true);
	}

	/**
	 * Main path for a new shape: it takes the next free sheet index, copies the leaf attributes at
	 * pos, tells annotations, inserts the leaf, anchors and layers the shape, then fires a
	 * selection event. With undo off the collected compound is returned as it is rather than null.
	 */
	public UndoableEdit addObject(ShapeObject so, long pos,
			boolean updateCharAttr) {
		CompoundEdit edit = null;
		WpEditView word = this.getWord();
		if (word == null) {
			return null;
		}
		UndoableEditor mg = word.getUndoManager();
		mg.startCollectEdit(2);
		WPShapeMediator mediator = getMediator();

		// getShapeCount is the number of used columns, so with 5 used the new shape is stored at
		// index 5.
		int var_index = getShapeCount();
		setShape(var_index, so);

		AttributeArraySet charInputAttr = new AttributeArraySet();
		TextAttributes attrs = word.getLeafAttrs(pos);
		if (attrs != null) {
			// the combined-line attributes (-487..-489) are dropped, as insertBreak and DeleteAction drop them
			LineBreaker.getInstance().applyEmphasis(attrs, doc);
			charInputAttr.addAttributes(attrs.getAttributes(doc));
			charInputAttr.removeAttribute(-294);
			charInputAttr.removeAttribute(16043);
		}

		{
			doc.getAttributeStyleManager()
					.setAutoshape(charInputAttr, var_index);
		}

		AnnotationUtil h = (AnnotationUtil) doc.getHandler(21);
		// Annotations hear of the insertion first, as one character (char 8), the same one-offset
		// width used for each shape leaf elsewhere in this class.
		h.notifyInsert(word, pos, new String(new char[] { (char) 8 }), charInputAttr);

		((WPDocument) doc).insertShapeLeaf(pos, charInputAttr);
		so.setOther16311(doc.createPosition(pos, true));
		WPShapeUtil.setPageCoordinate(so, mediator, null);
		so.setGroupIndex(var_index);
		so.setLevel(getObjectID());
		so.setWrapMode((byte) 1);

		getMediator().addLayer(var_index);

		// The event is skipped only for a canvas shape whose type is 1001; updateCharAttr decides
		// whether views are refreshed around the change event.
		if (!so.isCanvas()
				|| so.getType() != 1001) {
			fireStateChangeEvent(SelectionEvent.createMultiWithIndex(mediator
					.getView(), so, true, SelectionEvent.MODE_ONE),
					updateCharAttr);
		}

		edit = mg.endCollectEdit(2);
		if (doc.getUndoFlag()) {
			edit.reset();
			UndoableEdit addShapeEdit = new ShapeEdit(so, var_index, mediator
					.getLayerIndex(var_index), mediator, ADD, pos, charInputAttr);
			edit.addEdit(addShapeEdit);
			edit.end();
		}
		return edit;
	}

	/**
	 * Pastes without firing a selection event and with page coordinates set.
	 */
	public UndoableEdit addObjectForPaste(ShapeObject[] shapeObjs, long pos) {
		return addObjectForPaste(shapeObjs, pos, false, false);
	}

	/**
	 * The selection event still fires, but with updateCharAttr false, so the view refresh and
	 * relayout around the shape change event are skipped.
	 */
	public UndoableEdit addObjectNoFire(ShapeObject so) {
		WPShapeMediator mediator = getMediator();

		long pos = mediator.getInsertObjectOffset(so);
		return addObject(so, pos, false);
	}

	/**
	 * Same as addObjectNoFire, with the offset taken from getInsertObjectOffset1.
	 */
	public UndoableEdit addObjectNoFire1(ShapeObject var_so) {
		WPShapeMediator mediator = getMediator();
		long pos = mediator.getInsertObjectOffset1(var_so);

		return addObject(var_so, pos, false);
	}

	/**
	 * Forwards to addObject(ShapeObject, long), which refreshes views.
	 */
	public UndoableEdit addObjectToModel(ShapeObject shape, long pos) {
		return addObject(shape, pos);
	}

	public UndoableEdit addObjectToModel(ShapeObject shape, long pos,
			boolean updateCharAttr) {
		return addObject(shape, pos, updateCharAttr);
	}

	/**
	 * Drops shapes at a view point: each shape's text offset is found by hit-testing the point
	 * plus its own offset, and its leaf, position, level, layer and ShapeEdit are set up there.
	 */
	public UndoableEdit addObjects(WPShapeMediator mediator, WpEditView edit,
			Point2D point, ShapeObject[] objects) {
		CompoundEdit ret = null;
		if (objects != null) {
			UndoableEditor mg = edit.getUndoManager();
			mg.startCollectEdit(2);
			AttributeArraySet charInputAttr = null;
			// The index is raised before each use, so with 5 used columns the shapes are stored at
			// 6, 7 and so on.
			int shapeIndex = getShapeCount();
			{
				charInputAttr = new AttributeArraySet();
				TextAttributes attrs = edit.getInputAttributes();
				if (attrs != null) {
					LineBreaker.getInstance().applyEmphasis(attrs, doc);
					charInputAttr.addAttributes(attrs.getAttributes(doc));
					charInputAttr.removeAttribute(-294);
				}
			}
			// One attribute set serves all shapes; its autoshape index is rewritten for each shape
			// before that shape's leaf is inserted.
			AttrStyleManager attrStyleManager = doc.getAttributeStyleManager();
			// The collection ends before the loop, and each ShapeEdit is added straight to the
			// returned compound when undo is on.
			ret = mg.endCollectEdit(2);
			float zoom = edit.getZoom();
			// View pixels become layout units by dividing by zoom: point (300, 150) at zoom 1.5
			// gives (200, 100), and a shape offset of (10, 5) is tested at (210, 105).
			float pointX = (float) (point.getX() / zoom);
			float pointY = (float) (point.getY() / zoom);
			for (int i = 0, size = objects.length; i < size; i++) {
				shapeIndex++;
				setShape(shapeIndex, objects[i]);
				attrStyleManager.setAutoshape(charInputAttr,
						shapeIndex);
				long offset = TextLayout.getPositionAt(edit,
						objects[i].getOffsetX() + pointX, objects[i].getOffsetY() + pointY);
				// A miss below zero falls back to offset 0 before WPShapeUtil.adjustOffset
				// corrects it.
				if (offset < 0) {
					offset = 0;
				}
				offset = WPShapeUtil.adjustOffset(doc, offset);
				((WPDocument) doc).insertShapeLeaf(offset, charInputAttr);
				objects[i].setOther16311(doc.createPosition(offset, true));
				WPShapeUtil.setPageCoordinate(objects[i], mediator,
						null);
				objects[i].setGroupIndex(shapeIndex);
				objects[i].setLevel(getObjectID());
				objects[i].setWrapMode((byte) 1);
				mediator.addLayer(shapeIndex);
				if (doc.getUndoFlag()) {
					UndoableEdit addShapeEdit = new ShapeEdit(objects[i], shapeIndex,
							mediator.getLayerIndex(shapeIndex), mediator, ADD,
							offset, charInputAttr);
					ret.addEdit(addShapeEdit);
				}
			}
			if (ret != null) {
				ret.end();
			}
		}
		return ret;
	}

	@Override
	public void addStateChangeListener(SelectionListener l) {

	}

	/**
	 * Orders by descending text offset: a at 10 and b at 20 give r = 10 and a result of 1, so a
	 * sorts after b; the long difference is only compared against zero and never cast to int.
	 */
	@Override
	public int compare(Object a, Object b) {
		long offset1 = doc.getPosition(((ShapeObject) a).getCountP());
		long offset2 = doc.getPosition(((ShapeObject) b).getCountP());
		long r = offset2 - offset1;
		if (r > 0) {
			return 1;
		}
		if (r < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Clears the document reference; the model cannot be used afterwards.
	 */
	public void dispose() {
		this.doc = null;
		this.shapesInText = null;
	}

	/**
	 * Forwards with updateCharAttr true, so views are refreshed and laid out again around the
	 * change event.
	 */
	@Override
	public void fireStateChangeEvent(SelectionEvent event) {
		fireStateChangeEvent(event, true);
	}

	/**
	 * Handles a selection event: for shape events it widens the kinds' shapes to their root plus
	 * the event's extra objects, fires a document shape change event over the text range they
	 * span, saves them, then repaints according to the kind.
	 */
	protected void fireStateChangeEvent(SelectionEvent event,
			boolean updateCharAttr) {
		WpEditView word = this.getWord();
		ShapeObject[] shapes = null;
		int kind = event.getIndex();
		WPShapeMediator mediator = getMediator();
		boolean checkEventFlag = false;
		shapes = (ShapeObject[]) event.getObjects();
		if (word.getDocument() instanceof WPDocument) {
			WPDocument doc = (WPDocument) word.getDocument();
			DocumentListener[] listeners = doc.getEventListenerList()
					.getListeners(DocumentListener.class);
			HashMap currentEditorContentMap = null;
			if (currentEditorContentMap != null
					&& !currentEditorContentMap.isEmpty()) {
				for (Object editorContent : currentEditorContentMap.values()) {
					for (int i = 0; i < listeners.length; i++) {
						if (editorContent == listeners[i]) {
							checkEventFlag = true;
							break;
						}
					}
				}
			}
			if (checkEventFlag) {
				doc.setSourceOnShapeEvent(shapes);
			}
		}
		// the event's own shapes (or their root), without the extra objects
		ShapeObject[] baseShapes;
		// For these kinds, for a null shape array, or when the first shape has type 23, the shapes
		// are used as given and no document change event is fired.
		if (shapes == null
				|| kind == SelectionEvent.KIND_SHAPE_ALT
				|| kind == SelectionEvent.KIND_TEXT
				|| kind == SelectionEvent.KIND_BASE
				|| kind == SelectionEvent.KIND_MARK
				|| kind == SelectionEvent.KIND_INK
				|| kind == SelectionEvent.KIND_EDIT
				|| shapes[0].getType() == 23) {
			baseShapes = shapes;
		} else {
			// A first shape that has a root object is replaced by that root alone, and pos keeps
			// the first shape's own offset so the range below still covers it.
			ShapeObject rootObject = Alignment.getRootObject(shapes[0]);
			long pos = -1;
			if (rootObject != null) {
				pos = doc.getPosition(shapes[0].getCountP());
				ShapeObject[] tmp = new ShapeObject[1];
				tmp[0] = rootObject;
				shapes = tmp;
			}
			baseShapes = shapes;
			ShapeObject[] addedShapes = event.getExtraObjects();
			// Null extra objects are dropped, and the rest follow the base shapes in the combined
			// array.
			if (addedShapes != null) {
				Vector shapeVec = new Vector();
				for (int i = 0; i < addedShapes.length; i++) {
					if (addedShapes[i] != null)
						shapeVec.add(addedShapes[i]);
				}
				if (shapeVec.size() > 0) {
					addedShapes = (ShapeObject[]) shapeVec
							.toArray(new ShapeObject[0]);
					ShapeObject[] oldObjs = baseShapes;
					shapes = new ShapeObject[addedShapes.length
							+ oldObjs.length];
					System.arraycopy(oldObjs, 0, shapes, 0, oldObjs.length);
					System.arraycopy(addedShapes, 0, shapes, oldObjs.length,
							addedShapes.length);
				}
			}
			if (kind != SelectionEvent.KIND_NOTE_ALT) {
				// This local doc is the same document as the field, cast to WPDocument.
				WPDocument doc = (WPDocument) this.getDocument();
				long position = doc.getPosition(shapes[0].getCountP());
				// A first shape whose position does not resolve ends the call at once: no save and
				// no repaint.
				if (position < 0) {
					return;
				}
				long start = doc.getAreaStartOffset(position), end = start;
				// The range spans each shape's offset and its anchor, which is getFlagBits when
				// that is non-negative and the offset otherwise. Offset 30 with no flag bits and
				// offset 42 with flag bits 25 give start 25 and end 42.
				for (int i = 0; i < shapes.length; i++) {
					int countP = shapes[i].getCountP();
					long anchor = shapes[i].getFlagBits() < 0 ? doc
							.getPosition(countP) : shapes[i].getFlagBits();
					long offset = doc.getPosition(countP);
					if (i == 0) {
						start = anchor;
					}
					if (anchor < start) {
						start = anchor;
					}
					if (offset < start) {
						start = offset;
					}
					if (anchor > end) {
						end = anchor;
					}
					if (offset > end) {
						end = offset;
					}
				}
				// end is limited to the end of the area holding start.
				if (end > doc.getAreaEndOffset(start))
					end = doc.getAreaEndOffset(start);
				try {
					if (baseShapes.length > 0) {
						for (int i = 0; i < baseShapes.length; i++) {
							// Repainting is held back for a mode-byte-5 shape on TEXT_ALT or
							// MARK_ALT; the finally block always turns it back on.
							if ((baseShapes[i].getModeByteE() == 5)
									&& (kind == SelectionEvent.KIND_TEXT_ALT || kind == SelectionEvent.KIND_MARK_ALT)) {
								word.setIsNeedRepaint(false);
								break;
							}
						}
					}
					// the views of the document hold their refresh over the change event
					// (ViewCache.refreshViews/relayoutViews: stopViewUpdate, then one refresh at
					// the resume)
					if (updateCharAttr) {
						emo.wp.action.ViewCache.refreshViews(word);
					}
					if (pos != -1) {
						// The range is widened to the remembered offset: pos 50 makes end 50 when
						// end was 42.
						end = (end <= pos) ? pos : end;
						start = (start > pos) ? pos : start;
					} 
					doc.fireShapeChangeEvent(start, end, addedShapes, kind);
					if (updateCharAttr) {
						emo.wp.action.ViewCache.relayoutViews(word);
					}
				} finally {
					word.setIsNeedRepaint(true);
				}
			}
		}
		// Saving runs for every kind that reaches here, with the combined array when extra objects
		// were added.
		instanceSave(shapes, kind);
		boolean needRepaint = false;
		if (baseShapes != null
				&& (kind == SelectionEvent.KIND_SHAPE_ALT
						|| kind == SelectionEvent.KIND_TEXT
						|| kind == SelectionEvent.KIND_TEXT_ALT || kind == SelectionEvent.KIND_MARK_ALT)) {
			for (int i = 0; i < baseShapes.length; i++) {
				// A full repaint is needed once a shape's text block has revision views (FlowLayoutBlock
				// calls them its items: removeItems).
				if ((kind == SelectionEvent.KIND_TEXT_ALT || kind == SelectionEvent.KIND_MARK_ALT)
						&& baseShapes[i].getContent() instanceof ShapeTextObject) {
					FlowLayoutBlock fb = ((ShapeTextObject) baseShapes[i]
							.getContent()).ensureEditState();
					if (fb != null && fb.getRevisions() != null
							&& fb.getRevisions().size() > 0) {
						needRepaint = true;
					}
				}
			}
			if (kind == SelectionEvent.KIND_SHAPE_ALT
					|| kind == SelectionEvent.KIND_TEXT) {
				EditorState caret = word.getCaret();
				// The caret's strip is repainted: from one pixel left of its x, 2 wide, its length
				// (getCount, WPCaret's caretWidth) high, as WPCaret.repaintRect clears it.
				word.repaintRect(caret.getIntValue() - 1, caret.getCaretY(),
						2, caret.getCount());
			}
		}
		// KIND_EDIT repaints only the area of the first base shape.
		if (kind == SelectionEvent.KIND_EDIT) {
			Rectangle rec = WPShapeUtil.getRepaintAreaByObject(word, baseShapes[0]);
			word.repaintArea(rec);
		}
		else if (kind == SelectionEvent.MODE_TEN
				|| kind == SelectionEvent.MODE_ELEVEN
				|| (kind == SelectionEvent.KIND_GROUP && this
						.objectsIsInLink(baseShapes)) || needRepaint) {
			// MODE_TEN, MODE_ELEVEN, a group whose first shape is linked, or revisions found above
			// repaint the whole view; other kinds are passed to the shape view.
			updateAllViews(null);
		}
		else {
			((WPShapeView) mediator.getView()).stateChanged(event);
		}
		// KIND_TEXT clears the text selection after the repaint; KIND_SHAPE_ALT flushes the
		// highlighter.
		if (kind == SelectionEvent.KIND_TEXT) {
			word.setSelect(false);
		}
		if(kind == SelectionEvent.KIND_SHAPE_ALT){
			word.getHighlighter().flushPaint();
		}
	}

	@Override
	public void fireUndoableEditUpdate(UndoableEdit edit, String doc) {
		if (edit != null) {
			this.getWord().addUndoableEdit(edit, doc);
		}
	}

	/**
	 * Every stored shape listed under 77, or null when there is none.
	 */
	public ShapeObject[] getAllObjects() {
		return this.getAllObjectsInText(0);
	}

	public ShapeObject[] getAllObjects(boolean clone) {
		return this.getAllObjectsInText(0);
	}

	/**
	 * Tab navigation shapes: kind 3 while editing the body, kind 4 while editing headers or
	 * footers.
	 */
	public synchronized ShapeObject[] getAllObjectsForTabAction() {
		WpEditView word = this.getWord();
		if (word == null) {
			return null;
		}
		if (!word.getHFEditing()) {
			return getAllObjectsInText(3);
		} else {
			return getAllObjectsInText(4);
		}
	}

	/**
	 * Shapes matched by kind 1 of getAllObjectsInText.
	 */
	public synchronized ShapeObject[] getAllObjectsInText(boolean clone) {
		return this.getAllObjectsInText(1);
	}

	/**
	 * Finds the shapes for the current context. Inside area type 5, when the mouse is in the
	 * editor or the component is not a text area type, it takes the shapes between the edited text
	 * object's start and end, or across the whole area when there is no text object. Otherwise,
	 * for a text area component with the mouse outside the editor, it takes the page's shape
	 * columns that have a layer index of 0 or more. Null means none.
	 */
	@Override
	public ShapeObject[] getCurrentObjects() {
		ShapeObject[] shapeObjs = null;
		WpEditView word = this.getWord();
		if (word == null) {
			return null;
		}
		WPShapeMediator med = this.getMediator();
		long pos = word.getSelectionStart();
		ShapeObject[] shapes = null;
		if (EditOps.getAreaTypeIndex(pos) == 5
				&& (med.isMouseInEditor() || !EditOps.isTextAreaType(word.getComponentType()))) {
			ShapeTextObject textObj = word.getTextObject();
			long start;
			long end;
			if (textObj != null) {
				start = textObj.getStartOffset();
				end = textObj.getEndOffset();
			} else {
				start = doc.getAreaStartOffset(pos);
				end = doc.getAreaEndOffset(pos);
			}
			shapes = WPShapeUtil.getAllObjects(doc, start, end);
		}
		if ((EditOps.isTextAreaType(word.getComponentType()))
				&& (shapes == null) && !med.isMouseInEditor()) {
			List<Integer> pageShapeS = ((WPShapeView) med.getView())
					.getPageShapeCols();
			if ((pageShapeS == null) || (pageShapeS.size() < 1))
				shapes = null;
			else {
				Vector result = new Vector();
				int k = 0;
				for (int n = pageShapeS.size(); k < n; k++) {
					int index = ((Integer) pageShapeS.get(k)).intValue();
					int layer = med.getLayerIndex(index);
					if (layer >= 0) {
						ShapeObject shape = this
								.getShape(index);
						if (shape != null) {
							result.add(shape);
						}
					}
				}
				if ((result == null) || (result.size() < 1))
					shapes = null;
				else {
					// toArray fills the one-element array when exactly one shape is found and
					// makes a larger array otherwise.
					ShapeObject[] array = new ShapeObject[1];
					shapes = (ShapeObject[]) result.toArray(array);
				}
			}

		}

		shapeObjs = shapes;
		return shapeObjs;
	}

	public DocumentModel getDocument() {
		return doc;
	}

	@Override
	public double getGridHeight() {
		// The document itself is passed as the TextAttributes the grid spacing is read from, then
		// converted to pixels.
		return TextLayout.toPixel(doc.getAttributeStyleManager()
				.getGridVerticalSpace((TextAttributes) doc));
	}

	@Override
	public double getGridWidth() {
		AttrStyleManager charStyle = doc.getAttributeStyleManager();
		// The horizontal spacing also depends on the section holding the selection start.
		return TextLayout.toPixel(charStyle.getGridHorizontalSpace((TextAttributes) doc,
				this.doc.getSection(this.getWord().getSelectionStart()).getAttributes()));
	}

	@Override
	public int getLayer(ShapeObject shape) {
		// A shape's layer is looked up by its group index.
		return getMediator().getLayerIndex(shape.getGroupIndex());
	}

	/**
	 * The mediator is the document's handler 2.
	 */
	public WPShapeMediator getMediator() {
		return (WPShapeMediator) doc
				.getHandler(2);
	}

	/**
	 * Returns a new id and stores it under 78/2: a stored 7 gives 8. With nothing stored, it takes
	 * the largest getKind among the shapes under 49 plus one, so kinds 3 and 5 give 6; with no
	 * shapes at all it gives 1.
	 */
	public int getObjectID(){
		AuxSheet a = doc.getAuxSheet();
		Object up = a.getCellObject(78, 2);
		if (up != null) {
			shapeID = ((Integer) up).intValue();
			shapeID++;
		} else if (a.getColumnCount(49) > 0) {
			int cols = DocDoorsKit.getColCount(a, 49);
			this.shapeID = 0;
			for (int i =0; i< cols; i++) {
				ShapeObject shape =(ShapeObject) DocDoorsKit.getData(a, 49, i);
				if(shape!=null) this.shapeID = shape.getKind()>this.shapeID?shape.getKind():this.shapeID;
			}
			shapeID++;
		} else {
			shapeID = 1;
		}

		a.modifyCellObject(78, 2, shapeID);
		return shapeID;
	}

	@Override
	public Point2D getOrigin() {
		float x = doc.getAttributeStyleManager().getGridHorizontalStart((TextAttributes) doc);
		float y = doc.getAttributeStyleManager().getGridVerticalStart((TextAttributes) doc);
		// The grid start in layout pixels, as getGridWidth/getGridHeight convert the grid spaces.
		return new Point2D.Point2(TextLayout.convertUnit(x), TextLayout.convertUnit(y));
	}

	/**
	 * Shapes anchored by leaves between start and end, in leaf order; null when no leaf carries an
	 * autoshape index, and an index whose sheet slot is empty adds a null element.
	 */
	public ShapeObject[] getRangeObjects(long start, long end) {
		DocElement[] leaves = GUtilities.getLeafs(doc, start, end);
		Vector array = null;
		for (int i = 0; leaves != null && i < leaves.length; i++) {
			int a = doc.getAttributeStyleManager().getAutoshape(
					leaves[i].getAttributes());
			if (a >= 0) {
				if (array == null) {
					array = new Vector();
				}
				array.add(getShape(a));
			}
		}
		return array == null ? null : (ShapeObject[]) (array
				.toArray(new ShapeObject[0]));
	}

	/**
	 * Reads the sheet slot under 49; an empty slot gives null.
	 */
	protected ShapeObject getShape(int var_index) {
		return (ShapeObject) DocDoorsKit.getData(doc.getAuxSheet(),
					49, var_index);
	}

	/**
	 * Used-column count under 49, which the add paths take as the next free index.
	 */
	protected int getShapeCount() {
		return DocDoorsKit.getColUsed(doc.getAuxSheet(), 49);
	}

	public ShapeObject getShapeForIsf(int id) {
		return getShape(id);
	}

	/**
	 * Set while group, regroup and ungroup run, so insertObject neither opens nor ends an undo
	 * collection and returns its bare ShapeEdit into the caller's collection.
	 */
	private boolean isGroup;

	/**
	 * Replaces the shapes with the group shape: repairs their offsets, snapshots the layer data,
	 * inserts the group's leaf, moves bookmarks to it, removes each member's layer, bookmarks,
	 * leaf and position, and wraps everything in one WPGroupEdit.
	 */
	protected UndoableEdit group(ObjectContainer container, int index,
			ShapeObject shape, ShapeObject[] shapes) {
		CompoundEdit ret = null;
		checkShapeOffset(doc, shapes);
		isGroup = true;
		UndoableEditor mg = this.getWord().getUndoManager();
		mg.startCollectEdit(2);
		Object oldCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		oldCols = ((int[])oldCols).clone();
		Integer oldLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		ShapeObject[] objs = shapes.clone();
		// A sorted copy puts later offsets first, which removeShapeLeafByOptimum needs, and the
		// caller's array keeps its order.
		this.sortShapes(objs, doc);
		
		long[] oldPos = new long[objs.length];
		long[] newPos = null;
		this.adjustViewLocationForGroupOrUngroup(objs[0]);

		// The group leaf is inserted before the old offsets are read, so they already allow for
		// the new leaf.
		insertObject(index, shape, 0);
		newPos = new long[] { doc.getPosition(shape.getCountP()) };
		for (int i = 0; i < oldPos.length; i++) {
			oldPos[i] = doc.getPosition(objs[i].getCountP());
			if (objs[i].getType() == 28)
				objs[i].setColIndex(7);
		}
		BookmarkHandler bmh = (BookmarkHandler) doc
				.getHandler(0);
		// Bookmarks move from the member with the highest offset to the group.
		bmh.changeBMPostion(objs[0].getCountP(),shape.getCountP());
		
		int count = objs.length;
		for (int i = 0; i < count; i++) {
			getMediator().removeLayer(objs[i].getGroupIndex());
			bmh.deleteBookmaraForObject(doc,objs[i].getCountP());
			// Leaves go from back to front, so removing one never shifts the offsets still to be
			// removed.
			removeShapeLeafByOptimum(i, count, oldPos[i], false);
			doc.getPM().removePosition(objs[i].getCountP(), -1);
		}
		Object newCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		newCols = ((int[])newCols).clone();
		Integer newLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		ret = mg.endCollectEdit(2);

		UndoableEdit groupEdit = new WPGroupEdit(doc, shape, objs, newPos, oldPos,
				0, oldCols, oldLayers, newCols, newLayers);
		ret.reset();
		ret.addEdit(groupEdit);
		ret.end();
		isGroup = false;
		// The change event spans the first and last old offsets of the sorted members.
		if (oldPos.length > 0) {
			((WPDocument) doc).fireShapeChangeEvent(oldPos[0], oldPos[oldPos.length
					- 1], null, SelectionEvent.MODE_TWO);
		}
		return ret;
	}

	/**
	 * Looks up the mediator's insert offset and passes level on as the layer position.
	 */
	@Override
	public UndoableEdit insertObject(int level, ShapeObject var_shape,
			int index) {
		WPShapeMediator mediator = getMediator();
		long pos = mediator.getInsertObjectOffset(var_shape);
		return insertObject(level, var_shape, index, pos);
	}

	/**
	 * Stores a shape that is not the sheet entry at its group index under a new index and level,
	 * or reuses that index when it is, and inserts its layer at existIndex. The leaf holds only
	 * the autoshape attribute, and the ShapeEdit mode is ADD_ONLY for a reused index.
	 */
	public UndoableEdit insertObject(int existIndex, ShapeObject shape,
			int insertType, long offsetPos) {
		UndoableEdit edit = null;
		long pos = offsetPos;
		WpEditView word = this.getWord();
		UndoableEditor mg = null;
		if (!isGroup) {
			mg = word.getUndoManager();
			mg.startCollectEdit(2);
		}

		WPShapeMediator mediator = getMediator();

		int shapeIndex = getShapeCount();
		int shapeIndex2 = shape.getGroupIndex();
		boolean reuse = false;
		if (shape != getShape(shapeIndex2)) {
			shape.setGroupIndex(shapeIndex);
			shape.setLevel(getObjectID());
			this.setShape(shapeIndex, shape);
			getMediator().insertLayer(existIndex, shapeIndex);
		} else {
			shapeIndex = shapeIndex2;
			getMediator().insertLayer(existIndex, shapeIndex);
			reuse = true;
		}
		AttributeArraySet attrs = new AttributeArraySet();
			doc.getAttributeStyleManager().setAutoshape(attrs,
					shapeIndex);
		((WPDocument) doc).insertShapeLeaf(pos, attrs);
		shape.setOther16311(doc.createPosition(pos, true));
		WPShapeUtil.setPageCoordinate(shape, mediator, null);
		edit = new ShapeEdit(shape, shapeIndex, mediator.getLayerIndex(shapeIndex),
				mediator, reuse ? ADD_ONLY : ADD, pos, attrs);
		if (!isGroup) {
			CompoundEdit tempEdit = mg
					.endCollectEdit(2);
			tempEdit.reset();
			tempEdit.addEdit(edit);
			tempEdit.end();
			edit = tempEdit;
		}
		return edit;
	}

	/**
	 * Inserts shapes in one go: each gets a sheet index, a leaf with the current input attributes,
	 * a position, page coordinates unless insertType is 2, a level unless its kind is -1, and a
	 * layer. A flagged selection event is fired for all of them.
	 */
	@Override
	public UndoableEdit insertObjects(ShapeObject[] shapeObjs, int index,
			int insertType, boolean udoFlag) {
		CompoundEdit edit = null;
		WpEditView word = this.getWord();
		UndoableEditor mg = null;
		if (udoFlag) {
			mg = word.getUndoManager();
			mg.startCollectEdit(2);
		}
		Object oldCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		oldCols = ((int[])oldCols).clone();
		Integer oldLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		int len = shapeObjs.length;
		AttributeArraySet[] attrSet = new AttributeArraySet[len];
		long[] oldPoss = new long[len];

		WPShapeMediator mediator = getMediator();
		AuxSheet a = doc.getAuxSheet();

		for (int i = 0, cols = shapeObjs.length; i < cols; i++) {
			int curCol = shapeObjs[i].getGroupIndex();
			// An index of -1, or a slot already holding another shape, gives the shape the next
			// free index; otherwise its own slot is reused.
			if (curCol == -1) {
				curCol = getShapeCount();
				setShape(curCol, shapeObjs[i]);
			} else {
				Object lastShape = DocDoorsKit.getData(a, 49, curCol);
				if (lastShape != null && lastShape != shapeObjs[i]) {
					curCol = getShapeCount();
					setShape(curCol, shapeObjs[i]);
				}
			}
			long pos = mediator.getInsertObjectOffset(shapeObjs[i]);
			oldPoss[i] = pos;
			AttributeArraySet charInputAttr = new AttributeArraySet();
			if (word != null && word.getInputAttributes() != null) {
				charInputAttr.addAttributes(word.getInputAttributes().getAttributes(doc));
			}
			{
				doc.getAttributeStyleManager().setAutoshape(charInputAttr, curCol);
			}
			attrSet[i] = charInputAttr;
			((WPDocument) doc).insertShapeLeaf(pos, charInputAttr);
			shapeObjs[i].setOther16311(doc.createPosition(pos, true));
			if (insertType != 2) {
				WPShapeUtil.setPageCoordinate(shapeObjs[i], mediator,
						null);
			}
			shapeObjs[i].setGroupIndex(curCol);
			if (shapeObjs[i].getKind() != -1)
				shapeObjs[i].setLevel(getObjectID());
			shapeObjs[i].setWrapMode((byte) 1);
			// With index -1 layers are appended; otherwise they go to consecutive positions, so
			// index 3 with three shapes uses 3, 4 and 5.
			if (index == -1) {
				mediator.addLayer(curCol);
			} else {
				mediator.insertLayer(index, curCol);
				index++;
			}
		}
		fireStateChangeEvent(SelectionEvent.createFlagged(mediator.getView(),
				shapeObjs, true));
		// Without udoFlag nothing is collected and null is returned.
		if (udoFlag) {
			Object newCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			newCols = ((int[])newCols).clone();
			Integer newLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);

			edit = mg.endCollectEdit(2);
			if (doc.getUndoFlag()) {
				edit.reset();
				// Sorted copies of the shapes and offsets go to InsertObjectsEdit; the caller's
				// array keeps its order.
				ShapeObject[] objsArray = shapeObjs.clone();
				this.sortShapes(objsArray, doc);
				Arrays.sort(oldPoss);
				UndoableEdit el = new ShapeEdit.InsertObjectsEdit(objsArray,
						mediator, insertType, oldCols, oldLayers, newCols,
						newLayers, attrSet, oldPoss);
				edit.addEdit(el);
				edit.end();
			}
			return edit;
		} else
			return null;

	}

	@Override
	public boolean isConstrainGrid() {
		return false;

	}

	/**
	 * Rebuilds groups: each group in objs is inserted again at its layer index from indexes,
	 * bookmarks move from a group's first child to the group, and every child's layer, leaf and
	 * position is removed, all wrapped in one WPRegroupEdit.
	 */
	protected UndoableEdit regroup(ObjectContainer container,
			ArrayList indexes, ShapeObject[] shapes, ArrayList childGroups) {
		isGroup = true;
		UndoableEditor mg = this.getWord().getUndoManager();
		mg.startCollectEdit(2);
		Object oldCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		oldCols = ((int[])oldCols).clone();
		Integer oldLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		ShapeObject[] objs = shapes.clone();
		this.sortShapes(objs, doc);

		// Children of every group are pooled and sorted, so leaves are removed from the highest
		// offset down.
		Vector vec = new Vector();
		for (int i = 0; i < objs.length; i++) {
			ShapeObject[] childShapes = (ShapeObject[]) childGroups.get(i);
			for (int j = 0; j < childShapes.length; j++) {
				vec.add(childShapes[j]);
			}
		}
		ShapeObject[] childShapes = (ShapeObject[]) vec
				.toArray(new ShapeObject[0]);
		this.sortShapes(childShapes, doc);
		
		
		long[] destPos = new long[childShapes.length];

		int len = objs.length;
		UndoableEdit groupEdit = null;
		WPShapeMediator mediator = getMediator();
		BookmarkHandler bmh = (BookmarkHandler) doc
				.getHandler(0);
		if (childShapes != null && childShapes[0] != null) {
			this.adjustViewLocationForGroupOrUngroup(childShapes[0]);
		}
		for (int i = 0; i < len; i++) {
			container.insertObject(((Integer) indexes.get(i)).intValue(),
					objs[i], 0);
			ShapeObject[] subObjs = objs[i].getChildShapes();
			if (subObjs != null) {
				bmh.changeBMPostion(subObjs[0].getCountP(),objs[i].getCountP());
			}
		}
		// Child offsets are read after the group leaves went in, so they already allow for them.
		for (int i = 0; i < childShapes.length; i++) {
			destPos[i] = doc.getPosition(childShapes[i].getCountP());
		}

		int count = objs.length;
		long[] oldPoss = new long[count];
		for (int i = 0; i < count; i++) {
			oldPoss[i] = doc.getPosition(objs[i].getCountP());
		}

		count = childShapes.length;
		for (int i = 0; i < count; i++) {
			mediator.removeLayer(childShapes[i].getGroupIndex());
			removeShapeLeafByOptimum(i, count, destPos[i], false);
			doc.getPM().removePosition(childShapes[i].getCountP(),
						-1);
		}

		Object newCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		newCols = ((int[])newCols).clone();
		Integer newLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		CompoundEdit ret = mg.endCollectEdit(2);
		groupEdit = new WPRegroupEdit(doc, objs, childShapes, oldPoss,
				destPos, oldCols, oldLayers, newCols, newLayers);
		CompoundEdit tempEdit = ret;
		tempEdit.reset();
		tempEdit.addEdit(groupEdit);
		tempEdit.end();
		ret = tempEdit;
		isGroup = false;
		if (destPos.length > 0) {
			((WPDocument) doc).fireShapeChangeEvent(destPos[0], destPos[destPos.length
					- 1], null, SelectionEvent.MODE_TWO);
		}
		return ret;
	}

	/**
	 * Removes one shape. Its offset is repaired first, its bookmarks are deleted, and its leaf
	 * attributes are copied before the leaf is removed; then removeMode picks what else goes: 0
	 * clears layers and sheet entries, 1 does the same under ShapeEdit mode 6, 2 drops only the
	 * layer under mode 3.
	 */
	@Override
	public UndoableEdit removeObject(ShapeObject object, int removeMode) {
		WpEditView word = this.getWord();
		if (word == null) {
			return null;
		}

		CompoundEdit ret = null;

		checkShapeOffset(doc, object);
		UndoableEditor mg = word.getUndoManager();
		mg.startCollectEdit(2);
		long offset = doc.getPosition(object.getCountP());

		int shapeIndex = object.getGroupIndex();
		WPShapeMediator mediator = getMediator();

		BookmarkHandler bmh = (BookmarkHandler) doc
				.getHandler(0);
		bmh.deleteBookmaraForObject(doc,object.getCountP());
		boolean b_includeExceptionEditArea = EditOps.isInTextBoxOffset(word, offset);

		ShapeEdit delShapeEdit = null;
		UndoableEdit adjustEdit = null;
		AttributeArraySet attr = new AttributeArraySet(
				doc.getLeaf(offset).getAttributes(), doc);
		doc.removeShapeLeaf(offset);
		{
			
			AuxSheet a = doc.getAuxSheet();
			if (removeMode == 0) {
				// Under tracked revisions, outside a text box and comment, a mode-byte-6 shape
				// keeps its sheet entry and layer and is made unselectable unless its area type is
				// 5; the collected edits are returned as they are.
				if (doc.isTrackRevisions()
						&& !b_includeExceptionEditArea
						&& object.getModeByteE() == 6
						&& !WPShapeUtil.isInComment(doc, offset)) {
					if (EditOps.getAreaTypeIndex(offset) != 5) {
						object.setSelectable(false);
					}
					return mg.endCollectEdit(2);
				}
				
				// For a type-22 group, slot 0 of curCols holds the group's index and the other
				// slots its children's, and the layer and sheet entry of each are cleared after
				// the children's text content is removed.
				if(object.isTypeTwentyTwo()){
					ShapeObject[] tempObjs = ((RotatableGroup) object).getChildShapes();
					int[] curCols = new int[tempObjs.length + 1];
					int[] tempLayerIndex = new int[tempObjs.length + 1];
					
					long destPos[] = new long[tempObjs.length + 1];
					
					for (int i = 1; i <= tempObjs.length; i++) {
						curCols[i] = tempObjs[i - 1].getGroupIndex();
						tempLayerIndex[i] = mediator.getLayerIndex(curCols[i]);
						destPos[i] = offset;
					}
					curCols[0] = shapeIndex;
					tempLayerIndex[0] = mediator.getLayerIndex(shapeIndex);
					
					for (int i = 0; i < tempObjs.length; i++) {
						ObjectEditor editOperator = tempObjs[i].getContent();
						if (editOperator instanceof ShapeTextObject) {
							((ShapeTextObject) editOperator).removeContent();
						}
					}
					if (doc.getUndoFlag()) {
						delShapeEdit = new ShapeEdit(object, shapeIndex, mediator
								.getLayerIndex(shapeIndex), mediator, REMOVE,
								offset, attr);
					}

							
					for(int i=0;i<curCols.length;i++){
						mediator.removeLayer(curCols[i]);
						{
							DocDoorsKit.setData(doc, a, 49, curCols[i], null);
						}
					}
				}else{
					ObjectEditor editOperator = object.getContent();
					if (editOperator instanceof ShapeTextObject) {
						((ShapeTextObject) editOperator).removeContent();
					}
					if (doc.getUndoFlag()) {
						delShapeEdit = new ShapeEdit(object, shapeIndex, mediator
								.getLayerIndex(shapeIndex), mediator, REMOVE,
								offset, attr);
					}
					mediator.removeLayer(shapeIndex);
					{
						DocDoorsKit.setData(doc, a, 49, shapeIndex, null);
					}	
				}

				ret = mg.endCollectEdit(2);
				adjustEdit = removeAdjust(object);
			} 
			else {
				if (removeMode == 1) {
					delShapeEdit = new ShapeEdit(object, shapeIndex, mediator
							.getLayerIndex(shapeIndex), mediator, 6,
							offset, attr);
					mediator.removeLayer(shapeIndex);
					{
						DocDoorsKit.setData(doc, a, 49, shapeIndex, null);
					}
					ObjectEditor editOperator = object.getContent();
					if (editOperator instanceof ShapeTextObject) {
						((ShapeTextObject) editOperator).removeContent();
					}
					ret = mg.endCollectEdit(2);
				} else if (removeMode == 2) {
					delShapeEdit = new ShapeEdit(object, shapeIndex, mediator
							.getLayerIndex(shapeIndex), mediator, 3,
							offset, attr);
					mediator.removeLayer(object.getGroupIndex());
					ret = mg.endCollectEdit(2);
				}
			}

		}
		// With undo on, the compound is reset and holds the deletion edit and adjustEdit; with
		// undo off null is returned.
		if (doc.getUndoFlag()) {
			ret.reset();
			ret.addEdit(delShapeEdit);
			ret.addEdit(adjustEdit);
			ret.end();
		} else {
			ret = null;
		}
		return ret;
	}

	@Override
	public UndoableEdit removeObjects(ShapeObject[] objects, int removeMode) {
		return removeObjects(objects, removeMode, true);
	}



	/**
	 * Removes several shapes in descending offset order. An empty RemoveObjectsEdit is fired
	 * before any change and filled through reinit at the end; with no undo listener the call
	 * returns null. Sheet entries are left in place: layers, leaves and bookmarks go.
	 */
	public UndoableEdit removeObjects(ShapeObject[] objects, int removeMode,
			boolean subsequentUpdate) {
		DocumentModel docmodel = this.getDocument();

		checkShapeOffset(docmodel, objects);
		WPShapeMediator mediator = this.getMediator();
		WpEditView word = mediator.getWord();
		UndoableEditor mg = (UndoableEditor) docmodel
				.getUndoListener();
		ShapeEdit.RemoveObjectsEdit edit = null;

		if (mg != null) {
			mg.startCollectEdit(2);
		}
		if (docmodel.getUndoFlag()) {
			edit = new ShapeEdit.RemoveObjectsEdit();
			docmodel.fireUndoableEditUpdate(edit);
		}

		ShapeObject[] objs = objects.clone();
		this.sortShapes(objs, docmodel);
		Object oldCols = DocDoorsKit.getData(docmodel.getAuxSheet(), 77, 1);
		oldCols = ((int[])oldCols).clone();
		Integer oldLayers = (Integer) DocDoorsKit.getData(docmodel.getAuxSheet(), 78, 1);
		int count = objs.length;
		AttributeArraySet[] attrs = new AttributeArraySet[count];
		long[] oldPoss = new long[count];

		if (removeMode == 0) {
			BookmarkHandler bmh = (BookmarkHandler) docmodel
					.getHandler(0);
			for (int i = 0; i < count; i++) {
				int countP = objs[i].getCountP();
				long offset = docmodel.getPosition(countP);
				// The shape keeps the offset it had when removed.
				objs[i].setUpdateTime(offset);
				oldPoss[i] = offset;
				int shapeIndex = objs[i].getGroupIndex();
				bmh.deleteBookmaraForObject(docmodel, countP);

				boolean b_includeExceptionEditArea = EditOps.isInTextBox(
						docmodel, offset);

				attrs[i] = new AttributeArraySet(docmodel.getLeaf(offset)
						.getAttributes(), docmodel);
				// Without subsequentUpdate mode 0 leaves the leaves in the text; the flag is also
				// given to the edit.
				if (subsequentUpdate) {
					removeShapeLeafByOptimum(i, count, offset, true);
				}
				if (docmodel.isTrackRevisions()
						&& !b_includeExceptionEditArea
						&& objs[i].getModeByteE() == 6
						&& !WPShapeUtil.isInComment(docmodel, offset)) {
					// Tracked revisions: the pending leaf range is flushed, the shape is made
					// unselectable, and the call returns here, so shapes later in the sorted order
					// stay as they are and the edit is ended without reinit.
					if (removeStart != -1) {
						flushShapeLeaves(docmodel, word, true);
						removeStart = -1;
						removeEnd = -1;
					}
					objs[i].setSelectable(false);
					if (mg == null)
						return null;
					else {
						if (edit != null) {
							edit.end();
						}
						UndoableEdit adjustEdit = removeAdjust(objs[i]);
						if (docmodel.getUndoFlag()) {
							docmodel.fireUndoableEditUpdate(adjustEdit);
						}
						return mg.endCollectEdit(2);
					}
				}

				// For a group the children's text contents are removed; otherwise the shape's own.
				if (objs[i].hasChildShapes()) {
					ShapeObject[] children = objs[i].getChildShapes();
					for (ShapeObject child : children) {
						ObjectEditor editOperator = child.getContent();
						if (editOperator instanceof ShapeTextObject) {
							((ShapeTextObject) editOperator).removeContent();
						}
					}
				} else {
					ObjectEditor editOperator = objs[i].getContent();
					if (editOperator instanceof ShapeTextObject) {
						((ShapeTextObject) editOperator).removeContent();
					}
				}
				mediator.removeLayer(shapeIndex);
				UndoableEdit adjustEdit = removeAdjust(objs[i]);
				if (docmodel.getUndoFlag()) {
					docmodel.fireUndoableEditUpdate(adjustEdit);
				}
			}
		} else if (removeMode == 1) {
			BookmarkHandler bmh = (BookmarkHandler) docmodel
					.getHandler(0);
			for (int i = 0; i < count; i++) {
				long offset = docmodel.getPosition(objs[i].getCountP());
				oldPoss[i] = offset;
				int shapeIndex = objs[i].getGroupIndex();
				bmh.deleteBookmaraForObject(docmodel, objs[i].getCountP());
				attrs[i] = new AttributeArraySet(docmodel.getLeaf(offset)
						.getAttributes(), docmodel);
				remveShapeLeaf(docmodel, word, offset);
				mediator.removeLayer(shapeIndex);
			}
		} else if (removeMode == 2) {
			BookmarkHandler bmh = (BookmarkHandler) docmodel
					.getHandler(0);
			for (int i = 0; i < count; i++) {
				long offset = docmodel.getPosition(objs[i].getCountP());
				oldPoss[i] = offset;
				int shapeIndex = objs[i].getGroupIndex();
				bmh.deleteBookmaraForObject(docmodel, objs[i].getCountP());
				attrs[i] = new AttributeArraySet(docmodel.getLeaf(offset)
						.getAttributes(), docmodel);
				remveShapeLeaf(docmodel, word, offset);
				mediator.removeLayer(shapeIndex);
			}
		}
		if (mg == null) {
			return null;
		} else {
			Object newCols = DocDoorsKit.getData(docmodel.getAuxSheet(), 77, 1);
			newCols = ((int[])newCols).clone();
			Integer newLayers = (Integer) DocDoorsKit.getData(docmodel.getAuxSheet(), 78, 1);
			if (edit != null) {
				edit.reinit(objs, mediator, removeMode, oldCols, oldLayers,
						newCols, newLayers, attrs, oldPoss, subsequentUpdate);
				edit.end();
			}
			return mg.endCollectEdit(2);
		}
	}

	@Override
	public void removeStateChangeListener(SelectionListener l) {
	}

	@Override
	public void setObjectID(ShapeObject so){
		so.setLevel(getObjectID());
	}

	/**
	 * Splits a group: its children are inserted at layers level, level + 1 and so on and unhidden,
	 * bookmarks move from the group to the first child, then the group's layer, leaf, sheet entry
	 * and position are removed and one WPGroupEdit (mode 1) is recorded.
	 */
	protected UndoableEdit ungroup(ObjectContainer container, ShapeObject group, int level,
			ShapeObject[] childShapes) {
		checkShapeOffset(doc, group);
		isGroup = true;
		if(group != null &&(group.getCountP() < 0))
			group.setOther16311(doc.createPosition(doc.getPosition(group.getCountP()), true));
		UndoableEditor mg = this.getWord().getUndoManager();
		mg.startCollectEdit(2);
		Object oldCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		oldCols = ((int[])oldCols).clone();
		Integer oldLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		long[] newPos = new long[childShapes.length];
		int[] indexes = new int[childShapes.length];
		this.adjustViewLocationForGroupOrUngroup(group);

		for (int i = 0; i < childShapes.length; i++) {
			insertObject(level + i, childShapes[i], 1);
			childShapes[i].setHideState((byte)0);
		}
		BookmarkHandler bmh = (BookmarkHandler) doc
				.getHandler(0);
		bmh.changeBMPostion(group.getCountP(),childShapes[0].getCountP());

		// The group's offset is read after the children's leaves went in.
		long oldPos[] = new long[] { doc.getPosition(group.getCountP()) };
		
		ShapeObject[] objs = childShapes.clone();

		// New offsets and layer indexes are recorded in sorted order, highest offset first.
		this.sortShapes(objs, doc);

		for (int i = 0; i < objs.length; i++) {
			newPos[i] = doc.getPosition(objs[i].getCountP());
			indexes[i] = getLayer(objs[i]);
		}

		getMediator().removeLayer(group.getGroupIndex());
		doc.removeShapeLeaf(doc.getPosition(group.getCountP()));
		
		{
			AuxSheet a = doc.getAuxSheet();
			DocDoorsKit.setData(doc, a, 49, group.getGroupIndex(), null);
		}
		
		doc.getPM().removePosition(group.getCountP(),
				-1);

		Object newCols = DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		newCols = ((int[])newCols).clone();
		Integer newLayers = (Integer) DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		CompoundEdit ret = mg.endCollectEdit(2);

		UndoableEdit groupEdit = new WPGroupEdit(doc, group, objs, oldPos, newPos,
				1, oldCols, oldLayers, newCols, newLayers);
		ret.reset();
		ret.addEdit(groupEdit);
		ret.end();
		
		isGroup = false;
		// The change event spans the first and last new child offsets.
		if (newPos.length > 0) {
			((WPDocument) doc).fireShapeChangeEvent(newPos[0], newPos[newPos.length
					- 1], null, SelectionEvent.MODE_ONE);
		}
		return ret;
	}

	/**
	 * Repaints the mediator's view with a null area.
	 */
	public void updateAllViews(WPShapeView exceptView) {
		this.getMediator().getView().repaint(null, false);
	}
}
