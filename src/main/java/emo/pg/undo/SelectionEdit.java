/*
 * Records a change of a slide's format index. Undo applies index and redo applies savedIndex; each
 * then restyles or re-lays out the slide's shapes, refreshes the slide and fires selection event
 * 119 in Select view. applyChanges picks the direction that does this work: when true only undo
 * changes the slide, when false only redo does. inRedo records the last direction, so clear
 * releases the cell object for index after a redo and for savedIndex after an undo.
 */
package emo.pg.undo;

import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.SelectionEvent;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.view.ViewScope;
import emo.sheet.CellOps;
import emo.sheet.undo.BaseEdit;
import emo.wp.action.ShapeTextObject;

public final class SelectionEdit extends BaseEdit {

	private SlideLayout container;
	private PresentationModel document;
	private boolean editing;

	private int index;

	/**
	 * -100 means unset; the first undo fills it from the container's owner index.
	 */
	private int savedIndex = -100;

	private GroupShape selection;
	/**
	 * Starts true, so clearing an edit that was never undone releases the cell object for index.
	 */
	private boolean inRedo = true;
	private boolean applyChanges;

	public SelectionEdit(SlideLayout target, int selIndex, int savedIdx,
			boolean apply) {
		container = target;
		document = target.getDocument();
		index = selIndex;
		savedIndex = savedIdx;
		selection = target.getSourceSlide();
		applyChanges = apply;
	}

	public void setEditing(boolean flag) {
		editing = flag;
	}

	@Override
	public void clear() {
		super.clear();

		// Cell objects are released only when applyChanges is true.
		if (applyChanges) {
			if (inRedo) {
				CellOps.clearCellObject(container.getDocument().getSheet(),
						37, index, container.getDocument()
								.getSheet().getID());
			} else {
				CellOps.clearCellObject(container.getDocument().getSheet(),
						37, savedIndex, container.getDocument()
								.getSheet().getID());
			}
		}

		container = null;
		document = null;
		selection = null;
	}

	@Override
	public boolean redo() {

		if (!super.redo()) {
			return false;
		}

		inRedo = true;

		if (applyChanges) {
			return true;
		} else {

			// Any in-place edit is stopped and the selection cleared before the format index
			// changes.
			if (document.getListenerHost().getView() != null
					&& document.getListenerHost().getView().isEditing()) {
				document.getListenerHost().getView().stopEdit();
			}
			document.getListenerHost().deSelectAll();
			container.setFormatIndex(savedIndex);

			int len;

			// While editing, the source slide is reattached first. Shapes with a span index above
			// -1 then get the body style, and alt-type shapes get text mode 1 for type 16 and 2
			// otherwise.
			if (editing) {
				container.attachSourceWithCheck(selection, true);
				len = container.getCellCount();

				for (int i = 0; i < len; i++) {
					ShapeObject shape = container.getElement(i);

					if (shape.getSpanIndex() > -1) {
						SlideLayoutUtils.applyBodyStyle(shape, container);
					}

					int ty = shape.getSmallValue();
					if (PresentationUtil.isAltType(ty)) {
						((ShapeTextObject) shape.getContent())
								.setTextMode((byte) (ty == 16 ? 1 : 2));
					}
				}
			} else {
				// When not editing, only shapes that have a span index and do not set flag one are
				// laid out again.
				for (int i = 0; i < container.getCellCount(); i++) {
					ShapeObject shape = container.getElement(i);
					if (shape.getSpanIndex() == -1 || shape.isFlagOne()) {
						continue;
					}

					PresentationUtil.layoutShapeEdit(container.getDocument(), container,
							container.getElement(i));
				}
			}

			SlideLayoutUtils.refreshSlide(container.getDocument().indexOfPage(container),
					container.getDocument());
			SelectionEvent event = new SelectionEvent(container.getDocument(), 119);
			event.setView(ViewScope.Select);
			container.getDocument().fireSelectionEvent(event);
			return true;
		}
	}

	@Override
	public boolean undo() {

		if (!super.undo()) {
			return false;
		}

		inRedo = false;

		if (!applyChanges) {
			return true;
		}

		// Only the first undo can fill savedIndex, so later undos keep that first value.
		if (savedIndex == -100) {
			savedIndex = container.getOwnerIndex();
		}

		container.setFormatIndex(index);
		if (editing) {
			container.attachSourceWithCheck(selection, true);
			for (int i = 0; i < container.getCellCount(); i++) {
				ShapeObject shape = container.getElement(i);

				int ty = shape.getSmallValue();
				// Undo picks shapes by flow type, whereas redo picks them by span index.
				if (PresentationUtil.isFlowType(ty)) {
					SlideLayoutUtils.applyBodyStyle(shape, container);
					if (PresentationUtil.isAltType(ty)) {
						((ShapeTextObject) shape.getContent())
								.setTextMode((byte) (ty == 16 ? 1 : 2));
					}
				}
			}
		} else {
			for (int i = 0; i < container.getCellCount(); i++) {
				ShapeObject shape = container.getElement(i);
				if (shape.getSpanIndex() == -1 || shape.isFlagOne()) {
					continue;
				}
				PresentationUtil.layoutShapeEdit(container.getDocument(), container,
						container.getElement(i));
			}
		}

		SlideLayoutUtils.refreshSlide(container.getDocument().indexOfPage(container),
				container.getDocument());
		SelectionEvent event = new SelectionEvent(container.getDocument(), 119);
		event.setView(ViewScope.Select);
		container.getDocument().fireSelectionEvent(event);

		return true;
	}
}
