/*
 * Keeps shape selection in a word-processing view in step with the caret. updateCaretLayout reads
 * values stored in the document's system sheet and scales them by screen density. It then gives
 * the spacing pair to the caret and re-places the caret at its own offset. handleSelectionChange
 * uses the selection span and whether it lies in a text box to choose which shape to select and
 * synchronize and which selected shapes to drop. Each getter reads entries 1 to 5 under key 1
 * through DocDoorsKit and returns 0 when nothing is stored.
 */
package emo.wp.action;

import com.android.java.awt.Point;

import emo.hit.SelectionEvent;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.TextLayout;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

public class ShapeCaretHandler implements MarginProvider {
	@Override
	public void reset() {
	}

	public void updateCaretLayout (WpEditView editor) {
		
		// View type 0 skips all caret layout work.
		if(editor.getViewType() == 0){
			return;
		}
		
		WPDocument mDoc = (WPDocument) editor.getDocument();
		
		// Top and right values are cut to int before scaling. They are later kept as pointOld's x
		// and y; the caret is flushed only when both end up zero, for example when neither value
		// is stored.
		int topMargin = (int) getTopMargin(mDoc);
		int rightMargin = (int) getRightMargin(mDoc);
		float spacingBefore = getSpacingBefore(mDoc);
		float spacingAfter = getSpacingAfter(mDoc);
		Point pointOld = new Point(0, 0);
		
		EditorState caret = editor.getCaret();
		
		topMargin = (int) TextLayout.scaleByDensity(topMargin);
		rightMargin = (int) TextLayout.scaleByDensity(rightMargin);
		spacingBefore = TextLayout.scaleByDensity(spacingBefore);
		spacingAfter = TextLayout.scaleByDensity(spacingAfter);
		
		pointOld.x = topMargin;
		pointOld.y = rightMargin;
	
		// If the document has shapes, the first selected object is made unselectable when it lies
		// in the editor, before the caret is moved.
		if(WPEditUtil.hasShapes(mDoc)) {
			ShapeObject selectedShape[] = editor.getMediator().getSelectedObjects();
			if(selectedShape != null && WPShapeUtil.isObjectInEditor(selectedShape[0])) {
				selectedShape[0].setSelectable(false);
			}
		}
		caret.setFocused(false);	
				caret.setFloatPair(spacingBefore, spacingAfter);
				
				// Re-places the caret at its current offset and passes along its own
				// empty-selection state.
				EditOps.moveCaretAndSelectFull(true, editor, editor.getCaret().getOffset(), 0L, 0L, caret.isEmpty(), true, false);
						
				if(pointOld.x == 0 && pointOld.y == 0) {
					editor.getCaret().flush();
				}
	}

	/**
	 * Returns early for a null editor or a header-type component, so header areas never change
	 * shape selection.
	 */
	public void handleSelectionChange(WpEditView editor) {
		if (editor == null) {
			return;
		} else if (EditOps.isHeaderType(editor.getComponentType())) {
			return;
			
		}
		
		// The caret offset and getLong give the two ends of the selection; start is the smaller of
		// them.
		long offset = editor.getCaret().getOffset();
		long offsetEnd = editor.getCaret().getLong();
		long start = Math.min(offset, offsetEnd);
		
		TextRun paragraphView = TextLayout.findEntry(editor, start, false);
		if (paragraphView != null) {
			if (paragraphView instanceof ParagraphView) {
				HitTester.findSiblingAtOffset((ParagraphView) paragraphView, start, false);
			}
		}
		
		// A span of exactly one position is checked for a shape anchored there. For example,
		// offsets 40 and 41 give start 40, and the shape is looked up at 40.
		if (Math.abs(offset - offsetEnd) == 1) {
			DocumentModel document = editor.getDocument();
			ShapeObject shape = WPShapeUtil.getShapeByOffset(document, start);  //根据光标位置拿到的偏移量
			
			if (shape != null) {
				long position = document.getPosition(shape.getCountP());
				long area = MUtilities.getEditArea(position);
				// In protect mode 6, a shape anchored in edit area 0 is selected only when a field
				// lies at its position; otherwise the method returns without changes.
				if (ProtectUtil.getProtectMode(document) == 6 && area == 0) {
					if (!EditOps.isFieldAt(editor, position, true)) {
						return;
					}
				}
				shape.setSelectable(true);
				WPShapeMediator mediator = editor.getMediator();
				
				// When the caret is in area type 5 and an object is being edited, that object is
				// made unselectable and selected ShapeGroup objects are deselected.
				if (EditOps.getAreaTypeIndex(offset) == 5
						&& mediator.getView().isEditing()) {
					mediator.getView().getEditObject().setSelectable(false);
					ShapeObject[] objects = editor.getMediator().getSelectedObjects(0);
					if (objects != null) {
						for (int i = 0; i < objects.length; i++) {
							if (objects[i] != null && objects[i].getClass() == ShapeGroup.class) {
								editor.getMediator().deSelect(objects[i]);
							}
						}
					}
				}
				// The mediator is synchronized to the shape before the selection event is fired
				// for it.
				editor.getMediator().synchronizeState(shape);
				mediator.fireStateChangeEvent(SelectionEvent.createMulti(mediator.getView(), shape, false));
			} else if (!EditOps.isTextBoxOffset(start)) {
				ShapeObject[] objects = editor.getMediator().getSelectedObjects();
				if (objects != null) {
					for (int i = 0; i < objects.length; i++) {
						if (objects[i] != null) {
							editor.getMediator().deSelect(objects[i]);
						}
					}
				}
			} else {
				// Inside a text box, the box at the caret offset becomes selectable and
				// synchronized, but only while the view is editing.
				WPShapeMediator shapeMediator = editor.getMediator();
				ShapeObject object = WPShapeUtil.getTextBoxByOffset(editor.getDocument(),
						offset, false, editor.getCaret().isEmpty());
				if (shapeMediator.getView().isEditing()) {
					if (object != null) {
						shapeMediator.getView().getEditObject().setSelectable(true);
						shapeMediator.synchronizeState(object);
					}
				}
			}
		} else {
			// For any other span, the selected objects returned for argument 0 (outside a text
			// box) or argument 4 (inside one) are deselected.
			if (!EditOps.isTextBoxOffset(start)) {
				ShapeObject[] objects = editor.getMediator().getSelectedObjects(0);
				if (objects != null) {
					for (int i = 0; i < objects.length; i++) {
						if (objects[i] != null) {
							editor.getMediator().deSelect(objects[i]);
						}
					}
				}
			} else {
				ShapeObject[] objects = editor.getMediator().getSelectedObjects(4);
				if (objects != null) {
					for (int i = 0; i < objects.length; i++) {
						if (objects[i] != null) {
							editor.getMediator().deSelect(objects[i]);
						}
					}
				}
			}
			if (EditOps.getAreaTypeIndex(offset) == 5) {
				WPShapeMediator shapeMediator = editor.getMediator();
				long textBoxOffset = offset;
				// When there is a selection and the offset equals the end of its area, the lookup
				// moves one position back, to the last offset inside the area. For example, an
				// area ending at 120 is looked up at 119.
				if (editor.getSelectionArray() != null
						&& offset == editor.getDocument().getAreaEndOffset(offset))
					textBoxOffset = offset - 1;

				ShapeObject edit = WPShapeUtil.getTextBoxByOffset(editor.getDocument(), textBoxOffset);
				if (shapeMediator.getView().isEditing() && edit != null) {
					shapeMediator.getView().getEditObject().setSelectable(true);
					shapeMediator.synchronizeState(edit);
				}
			}
		}
	}
	
	/**
	 * Returns 0 when no value is stored; a stored value must be a Long, or the cast fails.
	 */
	public long getLeftMargin(DocumentModel document) {
		Long data = (Long) DocDoorsKit.getData(document.getSysSheet(), 1, 1);
		return data == null ? 0 : data.longValue();
	}
	
	public long getTopMargin(DocumentModel document) {
		Long data = (Long) DocDoorsKit.getData(document.getSysSheet(), 1, 2);
		return data == null ? 0 : data.longValue();
	}
	
	public long getRightMargin(DocumentModel document) {
		Long data = (Long) DocDoorsKit.getData(document.getSysSheet(), 1, 3);
		return data == null ? 0 : data.longValue();
	}
	
	/**
	 * Same as the Long getters, but the stored value must be a Float.
	 */
	public float getSpacingBefore(DocumentModel document) {
		Float data = (Float) DocDoorsKit.getData(document.getSysSheet(), 1, 4);
		return data == null ? 0 : data.floatValue();
	}
	
	public float getSpacingAfter(DocumentModel document) {
		Float data = (Float) DocDoorsKit.getData(document.getSysSheet(), 1, 5);
		return data == null ? 0 : data.floatValue();
	}
}
