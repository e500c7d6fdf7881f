package emo.ss.g.sheetview;

import emo.sheet.BasicRange;
import emo.sheet.Copyable;
import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.hit.EditView;
import emo.hit.SelectionEvent;
import emo.file.storage.DocumentHandler;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeAttributeUndo;
import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.shape.ConnectorShape3;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.ss.layout.CellLayout;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import unnamed.Bounds;
import unnamed.Point2D;

import java.util.HashMap;
import java.util.Vector;

/**
 * Adjusts floating <tt>ShapeObject</tt>s to keep them consistent with
 * their anchored cell positions after row/column operations such as
 * insert, delete, hide, and resize.
 *
 * <p>When the user inserts or deletes rows/columns, hides cells, or
 * changes row height / column width, the shapes anchored to those
 * cells must be repositioned and resized so they remain visually
 * attached. This class recalculates shape bounds from the current
 * layout, captures and restores snapshots for undo/redo, and
 * propagates changes to connection shapes. All mutations produce
 * {@link UndoableEdit} objects so the operations are undoable.
 */
public class ShapeLayoutAdjuster implements Copyable {

	/**
	 * Total column width of the sheet, used to mirror x coordinates
	 * on right-to-left sheets.
	 */
	private int tableWidth;
	
	/**
	 * Kind of layout change: 1 and 3 are row based, the others column based.
	 */
	private int direction = 1;
	
	/** True when the operation is row-based; false when column-based. */
	private boolean byRow = true;
			
	private Sheet sheet;
	WorkBook workBook;
	
	private float[] rangeBounds;
	
	/**
	 * 创建ShapeLayoutAdjuster对象。
	 * @param sheet 当前Sheet对象
	 */
	public ShapeLayoutAdjuster(Sheet sheet){
		this.sheet = sheet;
		workBook = sheet.getBook();
	}
	
	/**
	 * Locates a shape's anchored rows (or columns) relative to the
	 * changed range.
	 *
	 * @return -1 when the shape lies entirely before the range, 1 when it
	 *          lies entirely after the range, otherwise 0 (also when no
	 *          range is given)
	 */
	private int checkRangeOverlap(int start, int end,
			boolean byRow, ShapeObject shape){
		int ret = -1;
		// A bound of -1 means no range, so every shape counts as overlapping.
		if (start == -1 || end == -1){
			return 0;
		}
		
		int rangeStart = -1;
		int rangeEnd = -1;
		if (byRow){
			rangeStart = shape.getCachedZOrder();
			rangeEnd = shape.getCachedAnchorType();
		} else {
			rangeStart = shape.getCachedLayerIndex();
			rangeEnd = shape.getCachedWrapType();
		}
		
		// Math.max and Math.min let the cached start and end be in either order.
		if (Math.max(rangeStart, rangeEnd) < start){
			ret = -1;
		} else {
			rangeStart = -1;
			rangeEnd = -1;
			if (byRow){
				rangeStart = shape.getCachedZOrder();
				rangeEnd = shape.getCachedAnchorType();
			} else {
				rangeStart = shape.getCachedLayerIndex();
				rangeEnd = shape.getCachedWrapType();
			}
			if (Math.min(rangeStart, rangeEnd) > end){
				ret = 1;
			} else {
				ret = 0;
			}
		}
		return ret;
	}
	
	/**
	 * Creates an undoable edit that captures the current state of the
	 * given shapes, together with the grouped shapes collected by
	 * {@link GeometryUtil#collectChildren}, via a
	 * {@link ShapeAttributeUndo}, enabling undo/redo of layout changes.
	 *
	 * @param shapes the shapes to capture for undo
	 * @param objModel the shape model for resolving the edit view
	 * @return an undoable edit, or null if no edit view is available
	 */
	private UndoableEdit createShapeEdit(ShapeObject[] shapes, ObjectManager objModel){
		// collectChildren gives each shape followed by a group's children (those with a parent);
		// the list is rebuilt from the given shapes and those children.
		ShapeObject[] collectedShapes = GeometryUtil.collectChildren(shapes);
		if (collectedShapes != shapes) {
			int parentCount = 0;
			for (int i = collectedShapes.length - 1; i >= 0; i--) {
				if (collectedShapes[i].getParentObject() != null) {
					parentCount++;
				}
			}
			// The result holds the given shapes in their order, followed by the collected shapes
			// that have a parent, in reverse order.
			ShapeObject[] result = new ShapeObject[parentCount + shapes.length];
			int nextIdx = shapes.length;
			System.arraycopy(shapes, 0, result, 0, nextIdx);
			for (int i = collectedShapes.length - 1; i >= 0; i--) {
				if (collectedShapes[i].getParentObject() != null) {
					result[nextIdx++] = collectedShapes[i];
				}
			}
			collectedShapes = result;
		}
		EditView ev = objModel.findChangeListener();
		// The result is null when the model has no edit view.
		return ev != null ? new ShapeAttributeUndo(ev.getMediator(), collectedShapes, 10, true, false) : null;
	}

	/**
	 * Dispatches to the appropriate shape-adjust method based on adjustment mode.
	 *
	 * @param adjustMode 0 = column-based, 1 = row-based, 2 = row anchor,
	 *                    3 = column anchor
	 */
	private void applyRangeAdjust(BasicRange range, ShapeObject obj,
			boolean isInsert, int adjustMode) {
		switch (adjustMode) {
			case 0:
				adjustForRowShift(obj, isInsert, range.getStartColumn(), range.getEndColumn(),
						obj.getCachedLayerIndex(), obj.getCachedWrapType());
				break;
			case 1:
				adjustForColumnShift(obj, isInsert, range.getStartRow(), range.getEndRow(),
						obj.getCachedZOrder(), obj.getCachedAnchorType());
				break;
			case 2:
				if (obj.getCachedZOrder() >= range.getStartRow()
						&& obj.getCachedAnchorType() <= range.getEndRow()) {
					adjustForRowShift(obj, isInsert, range.getStartColumn(), range.getEndColumn(),
							obj.getCachedLayerIndex(), obj.getCachedWrapType());
				}
				break;
			case 3:
				if (obj.getCachedLayerIndex() >= range.getStartColumn()
						&& obj.getCachedWrapType() <= range.getEndColumn()) {
					adjustForColumnShift(obj, isInsert, range.getStartRow(), range.getEndRow(),
							obj.getCachedZOrder(), obj.getCachedAnchorType());
				}
				break;
		}
	}

	/**
	 * Adjusts shapes that are positioned relative to a specific range
	 * (e.g. after a row insert or delete at that range).
	 *
	 * <p>After the first pass, a second pass refreshes any elbow connector
	 * that is the shape itself or a child of a group shape, since the
	 * shapes it connects may have moved.
	 */
	private void adjustShapes(BasicRange range, boolean adjustFlag,
			ShapeObject[] shapes) {
		DocumentHandler docHandler = sheet.getBook().getMainSave();
		AuxSheet auxSheet = sheet.getAuxSheet();

		// Each shape is snapshotted first, so handleInput runs only for shapes that the adjustment
		// actually changed.
		for (int i = 0, size = shapes.length; i < size; i++) {
			ShapeSnapshot snapshot = new ShapeSnapshot(shapes[i]);
			adjustShapeByRange(sheet, range, shapes[i], adjustFlag);
			if (snapshot.isChanged(shapes[i])) {
				shapes[i].handleInput(docHandler, auxSheet, 49, shapes[i].getId(), false, 0);
			}
		}
		// elbow connector may connect to a shape when the shape moved, refresh the connector here.
		for (int i = 0, size = shapes.length; i < size; i++) {
			BaseShape target = shapes[i].getGeometry();
			if (target instanceof ElbowConnector) {
				refreshConnector(target);
			} else if (shapes[i].isTypeTwentyTwo()) {
				// connectors may also be attached to shapes inside a group
				ShapeObject[] children = ((RotatableGroup)shapes[i]).getChildShapes();
				for (int j=children.length-1; j>=0; j--) {
					target = children[j].getGeometry();
					if (target instanceof ElbowConnector) {
						refreshConnector(target);
					}
				}
			}
		}
	}

	/**
	 * Adjusts a single shape's position and size to account for a row/column
	 * insert or delete at the given range. Does nothing before
	 * {@link #setRange(BasicRange)} has computed the range bounds.
	 */
	private void adjustShapeByRange(Sheet sheet, BasicRange range, ShapeObject shape, boolean isInsert){
		if(rangeBounds == null){
			return;
		}

		sheet.getShapeModel().setSuspended(true);
		float[] deltas = new float[4];

		int mode = shape.getClampedMode();
		// A mode 2 shape of mode 10 gets only the edge correction from computeEdgeAdjust, starting
		// from zero deltas. Other mode 2 shapes are normalized.
		if(mode == 2){
			if(shape.getModeValue() == 10){
				deltas = computeEdgeAdjust(shape, range, deltas, isInsert);
				setShapeBounds(shape, deltas[0], deltas[1], deltas[2], deltas[3]);
				shape.setFlagDirty(true);
			}else{
				updateAnchors(shape);
			}
		}else if(mode == 0){
			applyRangeAdjust(range, shape, isInsert, direction);
		}else{
			Bounds.FloatBounds r = getShapeRect(shape);
			deltas = computeAdjustDelta(r, mode, isInsert);
			// A null result from computeAdjustDelta leaves the shape where it is.
			if(deltas != null){
				if(shape.getModeValue() == 10){
					deltas = computeEdgeAdjust(shape, range, deltas, isInsert);
				}
				setShapeBounds(shape, deltas[0], deltas[1], deltas[2], deltas[3]);
			}
		}
	}

	/**
	 * Repositions all shapes after rows or columns changed.
	 *
	 * <p>Shapes lying entirely before the changed range are skipped. For the
	 * others the visibility state is updated from the hidden rows/columns, and
	 * visible shapes are re-anchored, resized to their cells or moved by their
	 * cell offsets. Afterwards {@link ElbowConnector}s are refreshed and
	 * {@link ConnectorShape3} endpoints follow their handle shapes.
	 *
	 * @param sheet the target sheet
	 * @param start start row/column index of the changed range
	 * @param end end row/column index of the changed range
	 * @param byRow true for row-oriented layout, false for column-oriented
	 * @param shapes the shapes to adjust
	 */
	private void adjustAllShapes(Sheet sheet, int start, int end,
			boolean byRow, ShapeObject[] shapes){
		sheet.getShapeModel().setSuspended(true);
		sheet.getShapeModel().selectObject(null);
		
		int i = 0;
		DocumentHandler docHandler = sheet.getBook().getMainSave();
		AuxSheet auxSheet = sheet.getAuxSheet();
		for (i = 0; i < shapes.length; i++){
			ShapeObject s = shapes[i];
			int ret = checkRangeOverlap(start, end, byRow, s);
			if (ret == -1){  // the shape lies before the changed range
				continue;
			}
			
			int mode;
			ShapeSnapshot snap = new ShapeSnapshot(s);
			mode = s.getClampedMode();
			if (s.getModeValue() == 10) {
				s.setFlagDirty(true);
			}
			// Shapes with state 1 are skipped untouched. The others get their hidden state
			// refreshed. They are placed again only if updateShapeVisibility reports them visible
			// and their state, read again afterwards, is 0.
			if (mode == 0 || (s.getModeValue() == 10 && (s.getCellIndexC() == 1 || s.getSharedAttr() > 0))) {
				if (s.getSharedAttr() == 1) {
					continue;
				}
				boolean setStatus = updateShapeVisibility(sheet, s);
				// This condition is the same as "hidden, or state above 0".
				if ((s.getSharedAttr() > 0 && !setStatus) || setStatus) {
					continue;
				}
			}
			
			if (mode == 2) {
				updateAnchors(s);
				if (s.isTypeTwentyTwo()) {
					ShapeObject[] children = ((RotatableGroup)s).getChildShapes();
					for (int j=0; j<children.length; j++) {
						updateAnchors(children[j]);
					}
				}
			} else {
				// 0 means the shape overlaps the changed range, or no range was given, so it is
				// refitted to its cells. 1 means it lies after the range and is only placed again
				// from its cached cells and offsets.
				if (ret == 0){
					resizeToCells(s, mode);
				} else {
					// padRight and padLeft hold x values of the start and end edges, and padTop
					// and padBottom hold y values. Each is the visible width or height before a
					// cell plus that cell's offset. On right-to-left sheets the x values are
					// mirrored by tableWidth.
					int originRow, originCol, limitRow, limitCol;
					originRow = s.getCachedZOrder();
					originCol = s.getCachedLayerIndex();
					limitRow = s.getCachedAnchorType();
					limitCol = s.getCachedWrapType();
					float padRight = columnsWidthBefore(originCol) + s.getPaddingLeft();
					float padTop = rowsHeightBefore(originRow) + s.getPaddingRight();
					float padLeft = columnsWidthBefore(limitCol) + s.getPaddingTop();
					float padBottom = rowsHeightBefore(limitRow) + s.getPaddingBottom();
					if(sheet.getRightToLeftForTable()) {
						padRight = tableWidth - padRight;
						padLeft = tableWidth - padLeft;
					}
					applyBounds(s, padRight, padTop, padLeft, padBottom, true);
				}
				
			}
			if (snap.isChanged(s)) {
				s.setFlagBitHigh(false);
				s.handleInput(docHandler, auxSheet, 49, s.getId(), false, 0);
				s.setFlagBitHigh(true);
			}
		}

		for (i = 0; i < shapes.length; i++) {
			ShapeObject s = shapes[i];
			BaseShape target = s.getGeometry();
			if (target instanceof ElbowConnector) {
				refreshConnector(target);
			} else if (s.isTypeTwentyTwo()) {
				// connectors may also be attached to shapes inside a group
				ShapeObject[] children = ((RotatableGroup)s).getChildShapes();
				for (int j=children.length-1; j>=0; j--) {
					BaseShape childTarget = children[j].getGeometry();
					if (childTarget instanceof ElbowConnector) {
						refreshConnector(childTarget);
					}
				}
			}
			// move connector endpoints to the connection points of their handle shapes
			if (target instanceof ConnectorShape3) {
				// Endpoint 0 follows the start handle and endpoint 1 the end handle, each at its
				// stored connection point index.
				ConnectorShape3 connector = (ConnectorShape3) target;
				ShapeObject handleShape = connector.getStartHandle();
				if (handleShape != null) {
					connector.setPointFrom(handleShape.getConnectionPoints()[connector.getStartPointIndex()], 0);
				}
				handleShape = connector.getEndHandle();
				if (handleShape != null) {
					connector.setPointFrom(handleShape.getConnectionPoints()[connector.getEndPointIndex()], 1);
				}
			}
		}
	}

	private static boolean isColumnRangeHidden(Sheet sheet, int indexR, int indexR2) {
		boolean result = false;
		// The order of the two indices does not matter. The result is true only when every column
		// from the lower index to the higher one is hidden.
		if (indexR > indexR2) {
			int temp = indexR;
			indexR = indexR2;
			indexR2 = temp;
		}
		while (indexR2 >= indexR) {
			if (!sheet.isColumnHide(indexR2)) {
				return result;
			}
			indexR2--;
		}
		result = true;
		return result;
	}

	/**
	 * Corrects the edge deltas of shapes of mode 10 relative to the changed
	 * range: shapes whose attached cell lies after the range move by the
	 * range size, and shapes without deltas whose attached cell lies at or
	 * after the end of the range are moved along with it.
	 *
	 * @return the adjusted 4-element array {leftDelta, topDelta, rightDelta, bottomDelta}
	 */
	private float[] computeEdgeAdjust(ShapeObject shape, BasicRange range, float[] adjustValue, boolean isInsert){
		int targetRow = shape.getIndexQ();
		int targetCol = shape.getIndexR();
		if(direction == 1 && targetRow > range.getEndRow()){
			// A shape whose attached cell lies after the range moves by the range height. The
			// value is positive on insert and negative on delete.
			adjustValue[3] = (isInsert ? rangeBounds[3] - rangeBounds[1] : rangeBounds[1] - rangeBounds[3]);
			adjustValue[1] = adjustValue[3];
		}else if(direction == 0 && targetCol > range.getEndColumn()){
			adjustValue[2] = (isInsert ? rangeBounds[2] - rangeBounds[0] : rangeBounds[0] - rangeBounds[2]);
			adjustValue[0] = adjustValue[2];
		}

		// A shape with getCellIndexC() of 0 counts as having no deltas, even if some were computed
		// above.
		boolean isAllZero = (adjustValue[0] == 0 && adjustValue[1] == 0 && adjustValue[2] == 0
				&& adjustValue[3] == 0)
				|| shape.getCellIndexC() == 0;

		if (byRow && targetCol >= range.getStartColumn()
				&& targetCol <= range.getEndColumn()
				&& isAllZero && targetRow >= range.getEndRow()) {
			adjustValue[0] = 0;
			adjustValue[2] = 0;
			adjustValue[1] = rangeBounds[3] - rangeBounds[1];
			adjustValue[3] = adjustValue[1];
			if(!isInsert){
				adjustValue[1] = -adjustValue[1];
				adjustValue[3] = -adjustValue[3];
			}
		} else if (!byRow && targetRow >= range.getStartRow()
				&& targetRow <= range.getEndRow()
				&& isAllZero
				&& targetCol >= range.getEndColumn()) {
			adjustValue[1] = 0;
			adjustValue[3] = 0;
			adjustValue[0] = rangeBounds[2] - rangeBounds[0];
			adjustValue[2] = adjustValue[0];
			if(!isInsert){
				adjustValue[0] = -adjustValue[0];
				adjustValue[2] = -adjustValue[2];
			}
		}
		return adjustValue;
	}

	/**
	 * 更新浮动对象跨越的行、列以及浮动对象的四个边偏移。
	 */
	private void updateAnchors(ShapeObject box) {
		updateAnchors(box, sheet);
	}

	/**
	 * The same for a shape of any sheet: the cells and offsets it spans are taken from its bounds
	 * (the reverse of ObjectManager.adjustObjectBounds), so that after a shape was moved on the
	 * sheet (pasted, kept in view, mirrored) its anchor follows it.
	 */
	public static void updateAnchors(ShapeObject box, Sheet sheet) {
		// att holds a row, a column and two offsets. The start is taken from the top-left corner
		// and the end from the bottom-right corner.
		float[] att = CellLayout.computeVisibleSpanForView(sheet, box.getOriginX(), box.getOriginY(), box, true);
		box.setCachedLayerIndex((int)att[1]);
		box.setCachedZOrder((int)att[0]);
		box.setStartColumnOffset(att[2]);
		box.setStartRowOffset(att[3]);
		
		att = CellLayout.computeVisibleSpanForView(sheet, box.getRight(), box.getBottom(), box, false);
		box.setCachedWrapType((int)att[1]);
		box.setCachedAnchorType((int)att[0]);
		box.setTransparency(att[2]);
		box.setOpacity(att[3]);
	}

	/** Moves the shape's four edges by the given deltas, taking its rotation into account. */
	private void setShapeBounds(ShapeObject shape, float deltaLeft, float deltaTop, float deltaRight, float deltaBottom){
		float x1 = shape.getOriginX();
		float y1 = shape.getOriginY();
		float x2 = shape.getRight();
		float y2 = shape.getBottom();
		float w = shape.getWidth();
		float h = shape.getHeight();

		x1 = deltaLeft + x1;
		y1 = deltaTop + y1;
		x2 = deltaRight + x2;
		y2 = deltaBottom + y2;

		float a = 0;
		boolean isSideways = Alignment.isSidewaysAngle(shape.getRotationAngle());
		if (isSideways){
			a = w/2 - h/2;
			x1 += a;
			x2 -= a;
			a = h/2 - w/2;
			y1 += a;
			y2 -= a;
		}

		w = x2 - x1;
		h = y2 - y1;
		if (isSideways){
			h = x2 - x1;
			w = y2 - y1;
			a = w/2 - h/2;
			x2 += a;
			y2 += a;

			a = h/2 - w/2;
			x1 += a;
			y1 -= a;
		}
		// While the bounds are set, a group's layout lock is forced on. Afterwards the lock read
		// beforehand is put back.
		boolean lockGroup = false;
		boolean targetIsGroup = shape instanceof GroupShape;
		if(targetIsGroup) {
			lockGroup = ((GroupShape)shape).isLayoutLocked();
			((GroupShape)shape).refreshBounds(true);
		}
		shape.setBounds(x1, y1, w, h);

		if(targetIsGroup) {
			((GroupShape)shape).refreshBounds(lockGroup);
		}
		
		if(shape.getModeValue() == 10) {
			// a comment is placed by its cell again (ObjectManager.layoutObject)
			sheet.getShapeModel().layoutObject(shape);
		}
	}

	/** Sets the shape's corner points; edge shapes keep the direction of their ends. */
	private void applyBounds(ShapeObject shape, float left, float top, float right, float bottom, boolean animation) {
		boolean locked = false;
		boolean targetIsGroup = shape instanceof GroupShape;
		if(targetIsGroup) {
			locked = ((GroupShape)shape).isLayoutLocked();
			((GroupShape)shape).refreshBounds(true);
		}

		// The flag is cleared around the bounds change and always left true afterwards, whatever
		// it was before.
		shape.setFlagBitHigh(false);
		// Edge shapes get their corners swapped: left and right when isSharedAttrOne(), and top
		// and bottom when isFlipped().
		if (ShapeFillPainter.isEdgeType(shape.getType())) {
			float l = shape.isFlipH() ? right : left;
			float r = shape.isFlipH() ? left : right;
			float tp = shape.isFlipY() ? bottom : top;
			float b = shape.isFlipY() ? top : bottom;
			shape.setBoundsAnimated(l, tp, r, b, animation);
		} else {
			shape.setBoundsAnimated(left, top, right, bottom, animation);
		}
		shape.setFlagBitHigh(true);
		if(targetIsGroup) {
			((GroupShape)shape).refreshBounds(locked);
		}
	}

	/**
	 * Moves the shape to the offset within its start cell keeping its size,
	 * then updates its end cell and end offsets.
	 */
	private void moveShapeToCell(ShapeObject shape, float left, float top, int oldX, int oldY, float right, float bottom, int maxX, int maxY){
		float w = shape.getWidth();
		float h = shape.getHeight();
		left = columnsWidthBefore(oldX) + left;
		top = rowsHeightBefore(oldY) + top;
		boolean isSidewaysAngle = Alignment.isSidewaysAngle(shape.getRotationAngle());
		if(isSidewaysAngle){
			left = left - w / 2 + h / 2;
			top = w / 2 + (top - h / 2);
		}
		//move shapes in the form of rtl to fit the view of rtl
		if(sheet.getRightToLeftForTable()){
			left = tableWidth - left;
		}
		applyBounds(shape, left, top, w + left, h + top, true);

		// The size was kept, so the end cell and end offsets are recomputed from the moved
		// bottom-right corner.
		float[] ret = CellLayout.computeVisibleSpanForView(sheet, shape.getRight(), shape.getBottom(), shape, false);
		shape.setCachedWrapType((int)ret[1]);
		shape.setCachedAnchorType((int)ret[0]);
		shape.setTransparency(ret[2]);
		shape.setOpacity(ret[3]);
	}

	/**
	 * 浮动对象随Sheet一起变化缩放
	 */
	private void resizeToCells(ShapeObject shape, int mode) {
		int r1 = shape.getCachedZOrder();
		int c1 = shape.getCachedLayerIndex();
		int r2 = shape.getCachedAnchorType();
		int c2 = shape.getCachedWrapType();

		float padTop, padLeft,padBottom, padRight;
		padTop = 0f;
		padLeft = 0f;
		padBottom = 0f;
		padRight = 0f;
		// Offsets are kept inside their cells. An offset of 30 in a row 20 high becomes 20, and a
		// hidden row or column gives 0.
		if(sheet.isRowHide(r1)) {
			padTop = 0f;
		}else {
			padTop = shape.getPaddingRight();
			float h = sheet.getRowHeight(r1, false);
			padTop = padTop > h ? h : padTop;
		}
		if(sheet.isColumnHide(c1)) {
			padLeft = 0f;
		}else {
			padLeft = shape.getPaddingLeft();
			float w = sheet.getColumnWidth(c1, false);
			padLeft = padLeft > w ? w : padLeft;
		}
		if(sheet.isRowHide(r2)) {
			padBottom = 0f;
		}else {
			padBottom = shape.getPaddingBottom();
			float h = sheet.getRowHeight(r2, false);
			padBottom = padBottom > h ? h : padBottom;
		}
		if(sheet.isColumnHide(c2)) {
			padRight = 0f;
		}else {
			padRight = shape.getPaddingTop();
			float w = sheet.getColumnWidth(c2, false);
			padRight = padRight > w ? w : padRight;
		}


		// Mode 0 stretches the shape between its start and end cells. Other modes keep its size
		// and only move it.
		if (mode == 0) {
			float x1 = columnsWidthBefore(c1) + padLeft;
			float y1 = rowsHeightBefore(r1) + padTop;
			float x2 = columnsWidthBefore(c2) + padRight;
			float y2 = rowsHeightBefore(r2) + padBottom;
			float w = Math.abs(x2 - x1);
			float h = Math.abs(y2 - y1);
			boolean isSideways = Alignment.isSidewaysAngle(shape.getRotationAngle());
			if(isSideways){
				float dw = 0;
				// On right-to-left sheets the x values are mirrored below, so the sideways
				// correction is applied here with the opposite sign.
				if(sheet.getRightToLeftForTable()){
					dw = w / 2 - h / 2;
					x1 -= dw;
					y1 -= h / 2 - w / 2;
					x2 += dw;
					y2 += h / 2 - w / 2;
				}else{
					dw = w / 2 - h / 2;
					x1 += dw;
					y1 += h / 2 - w / 2;
					x2 -= dw;
					y2 -= h / 2 - w / 2;
				}
			}
			if(sheet.getRightToLeftForTable()){
				x1 = tableWidth - x1;
				x2 = tableWidth - x2;
			}
			applyBounds(shape, x1, y1, x2, y2, true);
		} else {
			moveShapeToCell(shape, padLeft, padTop, c1, r1, padRight, padBottom, c2, r2);
		}
	}

	/**
	 * Restores a shape's position, cells and offsets from the snapshot when
	 * they differ from it.
	 */
	static void restoreShapeSnapshot(ShapeObject shape, ShapeSnapshot snapshot, DocumentHandler docHandler, AuxSheet auxSheet) {
		if (shape.getModeValue() == 10) {
			shape.setFlagDirty(true);
		}

		// Bounds are restored first, then cells and offsets. handleInput runs only when something
		// differed from the snapshot.
		if (snapshot.isChanged(shape)) {
			boolean lock = false;
			boolean targetIsGroup = shape instanceof GroupShape;
			if (targetIsGroup) {
				lock = ((GroupShape) shape).isLayoutLocked();
				((GroupShape) shape).refreshBounds(true);
			}

			shape.setFlagBitHigh(false);

			shape.setBoundsAnimated((float) (snapshot.topLeftAnchor.getX()), (float) (snapshot.topLeftAnchor.getY()),
					(float) (snapshot.bottomRightAnchor.getX()), (float) (snapshot.bottomRightAnchor.getY()), true);
			shape.setFlagBitHigh(true);

			if (targetIsGroup) {
				((GroupShape) shape).refreshBounds(lock);
			}
			shape.setCachedZOrder(snapshot.startRow) ;
			shape.setCachedLayerIndex(snapshot.startColumn);
			shape.setCachedAnchorType(snapshot.endRow);
			shape.setCachedWrapType(snapshot.endColumn);
			shape.setStartColumnOffset(snapshot.leftOffset);
			shape.setStartRowOffset(snapshot.topOffset);
			shape.setTransparency(snapshot.rightOffset);
			shape.setOpacity(snapshot.bottomOffset);
			shape.handleInput(docHandler, auxSheet, 49, shape.getId(), false, 0);
		}
	}

	/**
	 * 根据缓存的行列位置重新定位Shape
	 */
	private void updateShapeRect(ShapeObject box, Sheet sheet) {
		Point2D.Float p1 = (Point2D.Float)CellLayout.getCellRect(sheet, box.getCachedZOrder(), box.getCachedLayerIndex(), box.getPaddingLeft(), box.getPaddingRight());
		Point2D.Float p2 = (Point2D.Float)CellLayout.getCellRect(sheet, box.getCachedAnchorType(), box.getCachedWrapType(), box.getPaddingTop(), box.getPaddingBottom());
		float padding = 0;

		// p1 and p2 give the box as seen on the sheet. A sideways shape stores a box with width
		// and height swapped about the same centre. A seen box of 0..40 by 0..100 gives padding
		// -30 and a stored box of -30..70 by 30..70.
		if (Alignment.isSidewaysAngle(box.getRotationAngle())){
			float x1 = p1.x;
			float y1 = p1.y;
			float x2 = p2.x;
			float y2 = p2.y;
			float w = x2 - x1;
			float h = y2 - y1;
			padding = w/2 - h/2;

			box.setFlagBitHigh(false);
			box.setBoundsAnimated(x1 + padding, y1 - padding, x2 - padding, y2 + padding, true);
			box.setFlagBitHigh(true);
		} else {
			box.setFlagBitHigh(false);
			// Edge and space types are placed without animation, and all other types with it.
			boolean animate = ShapeFillPainter.isEdgeTypeOpt(box.getType(), false) || ShapeFillPainter.isSpaceTypeOpt(box.getType(), false);
			box.setBoundsAnimated(p1.x, p1.y, p2.x, p2.y, !animate);
			box.setFlagBitHigh(true);
		}
	}

	/**
	 * 列插入或删除
	 */
	private void adjustForRowShift(ShapeObject box, boolean insert, int startCol, int endCol , int p1, int p2){
		if (insert){
			// The count of inserted columns is endCol - startCol + 1. Inserting columns 2..4
			// before a shape on columns 5..7 moves it to 8..10. Inserting inside the span moves
			// only its end.
			if (startCol >= 0 && startCol <= p1) {
				box.setCachedLayerIndex(p1 + endCol - startCol + 1);
				box.setCachedWrapType(p2 + endCol - startCol + 1);
				updateShapeRect(box, sheet);
			} else if (startCol > p1 && startCol <= p2){
				box.setCachedWrapType(p2 + endCol - startCol + 1);
				updateShapeRect(box, sheet);
			}
		} else {
			if (startCol >= 0 && startCol <= p1){
				if (endCol < p1){
					box.setCachedLayerIndex(p1 - (endCol - startCol + 1));
					box.setCachedWrapType(p2 - (endCol - startCol + 1));
					updateShapeRect(box, sheet);
				} else {
					// The deleted range covers the start column, so the start collapses to
					// startCol with offset 0. Deleting columns 3..6 from a shape on 5..9 gives
					// start 3 and end 9 - 4 = 5.
					box.setCachedLayerIndex(p1 - (p1 - startCol));
					// the start column's offset (16005, as updateAnchors writes it)
					box.setStartColumnOffset(0);
					if (endCol < p2){
						box.setCachedWrapType(p2 - (endCol - startCol + 1));
					}else {
						box.setCachedWrapType(p2 - (p2 - startCol));
						box.setTransparency(0);
					}
					updateShapeRect(box, sheet);
				}
			} else if (startCol <= p2) {
				if (endCol < p2){
					box.setCachedWrapType(p2 - (endCol - startCol + 1));
				} else {
					box.setCachedWrapType(p2 - (p2 - startCol));
					box.setTransparency(0);
				}
				updateShapeRect(box, sheet);
			}
		}
	}

	/**
	 * 行插入或删除
	 */
	private void adjustForColumnShift(ShapeObject box, boolean insert, int startRow, int endRow, int p1, int p2){
		if (insert){
			if (startRow >= 0 && startRow <= p1){
				box.setCachedZOrder(p1 + endRow - startRow + 1);
				box.setCachedAnchorType(p2 + endRow - startRow + 1);
				updateShapeRect(box, sheet);
			} else if (startRow > p1 && startRow <= p2){
				box.setCachedAnchorType(p2 + endRow - startRow + 1);
				updateShapeRect(box, sheet);
			}
		} else {
			if (startRow >= 0 && startRow <= p1){
				if (endRow < p1){
					box.setCachedZOrder(p1 - (endRow - startRow + 1));
					box.setCachedAnchorType(p2 - (endRow - startRow + 1));
				} else {
					// As with columns, the start row collapses to startRow and its offset is
					// cleared.
					box.setCachedZOrder(p1 - (p1 - startRow));
					// the start row's offset (16006, as updateAnchors writes it)
					box.setStartRowOffset(0);
					if (endRow < p2){
						box.setCachedAnchorType(p2 - (endRow - startRow + 1));
					} else {
						box.setCachedAnchorType(p2 - (p2 - startRow));
						box.setOpacity(0);
					}
				}
				updateShapeRect(box, sheet);
			} else if (startRow <= p2) {
				if (endRow < p2){
					box.setCachedAnchorType(p2 - (endRow - startRow + 1));
				} else {
					box.setCachedAnchorType(p2 - (p2 - startRow));
					box.setOpacity(0);
				}
				updateShapeRect(box, sheet);
			}
		}
	}

	/** Recomputes the path of an elbow connector whose both ends are attached to visible shapes. */
	public static void refreshConnector(BaseShape target) {
		ElbowConnector connector = (ElbowConnector) target;
		ShapeObject start = connector.getStartHandle();
		ShapeObject end = connector.getEndHandle();
		// A connector is rebuilt only when both end shapes exist and have state 0. getPath() is
		// called after marking the geometry dirty so that the path is built again at once.
		if (start != null && start.getSharedAttr() == 0 && end != null && end.getSharedAttr() == 0) {
			connector.setGeometryDirty(true);
			connector.getPath();
		}
	}

	/** Sets the visibility state of all given shapes. */
	static void setShapeStatus(ShapeObject[] children, int attrInA) {
		for(int i=0; i<children.length; i++) {
			children[i].setAttrIntA(attrInA);
		}
	}

	private static boolean isRowRangeHidden(Sheet sheet, int startIndex, int endIndex) {
		boolean result = false;
		// The order of the two indices does not matter. The result is true only when every row in
		// between is hidden.
		if (startIndex > endIndex) {
			int temp = startIndex;
			startIndex = endIndex;
			endIndex = temp;
		}
		while (startIndex <= endIndex) {
			if (!sheet.isRowHide(startIndex)) {
				return result;
			}
			startIndex++;
		}
		result = true;
		return result;
	}

	/**
	 * Updates the visibility status of a shape based on row/column hide state.
	 * If the shape's rows or columns are hidden, its status is set to {@code 2};
	 * otherwise status is set to {@code 0}.
	 *
	 * @param sheet the sheet containing the shape
	 * @param shape the shape to update
	 * @return {@code true} if the shape status was set to hidden (status 2),
	 *         {@code false} if it was set to visible (status 0)
	 */
	public static boolean updateShapeVisibility(Sheet sheet, ShapeObject shape) {
		boolean isHidden = true;
		// A shape of mode 10 follows the row and column of its attached cell, and hiding either
		// one hides it.
		if (shape.getModeValue() == 10 && ((sheet.isRowHide(shape.getIndexQ()))
				|| (sheet.isColumnHide(shape.getIndexR())))) {
			shape.setAttrIntA(2);
		} else if (shape.getModeValue() == 10 && shape.getClampedMode() != 0) {
			shape.setAttrIntA(0);
			isHidden = false;
		} else {
			// Otherwise the shape is hidden when all of its rows or all of its columns are hidden.
			// A group passes the same state on to its children.
			boolean s = isRowRangeHidden(sheet, shape.getCachedZOrder(), shape.getCachedAnchorType());
			boolean s1 = isColumnRangeHidden(sheet, shape.getCachedLayerIndex(), shape.getCachedWrapType());
			if (s || s1) {
				shape.setAttrIntA(2);
				if (shape.isTypeTwentyTwo()) {
					ShapeObject[] children = ((RotatableGroup) shape).getChildShapes();
					setShapeStatus(children, 2);
				}
			} else {
				shape.setAttrIntA(0);
				if (shape.isTypeTwentyTwo()) {
					ShapeObject[] children = ((RotatableGroup) shape).getChildShapes();
					setShapeStatus(children, 0);
				}
				isHidden = false;
			}
		}
		return isHidden;
	}

	/**
	 * 浮动对象的行列、偏移量、位置和显示状态的快照。
	 */
	static class ShapeSnapshot{
		int startRow;
		int startColumn;
		int endRow;
		int endColumn;
		/** 图形相对于所在单元格的偏移量*/
		float leftOffset;
		float topOffset;
		float rightOffset;
		float bottomOffset;
		/** 定义起始的top-left角点*/
		Point2D topLeftAnchor;
		/** 定义起始的bottom-right角点*/
		Point2D bottomRightAnchor;
		int shapeState;

		public ShapeSnapshot(ShapeObject shape){
			capture(shape);
		}

		private void capture(ShapeObject shape){
			startRow = shape.getCachedZOrder();
			startColumn = shape.getCachedLayerIndex();
			endRow = shape.getCachedAnchorType();
			endColumn = shape.getCachedWrapType();
			leftOffset = shape.getPaddingLeft();
			topOffset = shape.getPaddingRight();
			rightOffset = shape.getPaddingTop();
			bottomOffset = shape.getPaddingBottom();
			topLeftAnchor = new Point2D.Float(shape.getOriginX(), shape.getOriginY());
			bottomRightAnchor = new Point2D.Float(shape.getRight(), shape.getBottom());
			shapeState = shape.getSharedAttr();
		}

		/**
		 * Floats are compared exactly, so any change to a position or offset counts.
		 */
		public boolean isChanged(ShapeObject shape){
			return (startRow != shape.getCachedZOrder()
					|| startColumn != shape.getCachedLayerIndex()
					|| endRow != shape.getCachedAnchorType()
					|| endColumn != shape.getCachedWrapType()
					|| leftOffset != shape.getPaddingLeft()
					|| topOffset != shape.getPaddingRight()
					|| rightOffset != shape.getPaddingTop()
					|| bottomOffset != shape.getPaddingBottom()
					|| topLeftAnchor.getX() != shape.getOriginX()
					|| topLeftAnchor.getY() != shape.getOriginY()
					|| bottomRightAnchor.getX() != shape.getRight()
					|| bottomRightAnchor.getY() != shape.getBottom()
					|| shapeState != shape.getSharedAttr());
		}
	}

	/**
	 * Computes the edge deltas {left, top, right, bottom} of a shape when rows
	 * (or columns) in [rangeBounds] are inserted or deleted. Only shapes lying
	 * within the range in the other direction are affected. With mode 1 the
	 * shape is moved as a whole, otherwise its two edges move separately.
	 *
	 * @return the deltas, or null for a shape of (almost) zero height (width)
	 *         at the sheet's top (left) border
	 */
	private float[] computeAdjustDelta(Bounds.FloatBounds r, int mode, boolean isInsert){
		// Worked example for deleted rows with rangeT 100 and rangeB 140. A shape from 200 to 260
		// gets top and bottom deltas of -40. A shape from 120 to 260 gets top -20 and bottom -40,
		// so it ends at 100..220. Inserting the same range moves a shape at 200..260 by +40, and
		// stretches one at 80..260 at the bottom only.
		float rangeL = rangeBounds[0];
		float rangeT = rangeBounds[1];
		float rangeR = rangeBounds[2];
		float rangeB = rangeBounds[3];
		float shapeX = r.x;
		float shapeY = r.y;

		float ret[] = new float[4];
		if(shapeX < 0){
			shapeX = 0;
		}
		float shapeRight = r.x + r.width;
		if(shapeY < 0){
			shapeY = 0;
		}
		float shapeBottom = r.y + r.height;

		// Mirror x so that the comparisons below read as on a left-to-right sheet.
		if(sheet.getRightToLeftForTable()){
			float mirroredRight = sheet.getTotalColumnWidth() - shapeX;
			shapeX = sheet.getTotalColumnWidth() - shapeRight;
			shapeRight = mirroredRight;
		}

		if ((this.byRow && shapeY == 0 && (shapeBottom - shapeY) < 1) || (!this.byRow && shapeX == 0 && (shapeRight - shapeX) < 1)){
			return null;
		}

		if(byRow){
			if (rangeL <= shapeX && rangeR >= shapeRight) {  //shape is in column range
				if (!isInsert) { //delete row
					if (rangeB < shapeBottom) {
						ret[3] = rangeT - rangeB;
						if (rangeB >= shapeY) {
							if(rangeT <= shapeY) {
								ret[1] = rangeT - shapeY;
							}else{
								ret[1] = 0;
							}
						} else { // deleted range lies above the shape
							ret[1] = rangeT - rangeB;
						}
					} else {
						if(rangeT <= shapeBottom){
							ret[3] = rangeT - shapeBottom;
							if(rangeT <= shapeY) {
								ret[1] = rangeT - shapeY;
							}else{
								ret[1] = 0;
							}
						} else { // deleted range lies below the shape
							ret[3] = ret[1] = 0;
						}
					}
				} else { //insert row
					if(rangeT <= shapeY){  // insert offset is from shape
						ret[3] = rangeB - rangeT;
						ret[1] = ret[3];
					}else if(rangeT <= shapeBottom){ // insert offset is within shape
						ret[3] = rangeB - rangeT;
						ret[1] = 0;
					}else{
						//the start of insert offset is bottom-range of shape
						ret[3] = ret[1] = 0;
					}
				}

				if (mode == 1){   //move the shape without resizing it
					ret[3] = ret[1];
				}
			}
		}else{
			if(rangeT <= shapeY && rangeB >= shapeBottom){
				if(!isInsert){//delete col
					if(rangeR < shapeRight){
						ret[2] = rangeL - rangeR;
						if(rangeR >= shapeX){
							if(rangeL <= shapeX) {
								ret[0] = rangeL - shapeX;
							} else{
								ret[0] = 0;
							}
						}else {
							// deleted range lies left of the shape
							ret[0] = rangeL - rangeR;
						}
					}else{
						if(rangeL <= shapeRight){
							ret[2] = rangeL - shapeRight;
							if(rangeL <= shapeX) {
								ret[0] = rangeL - shapeX;
							} else{
								ret[0] = 0;
							}
						}else{
							// deleted range lies right of the shape
							ret[2] = ret[0] = 0;
						}
					}
				}else{//insert col
					if(rangeL <= shapeX){
						ret[2] = rangeR - rangeL;
						ret[0] = ret[2];
					}else if(rangeL <= shapeRight){
						ret[2] = rangeR - rangeL;
						ret[0] = 0;
					}else{
						ret[2] = ret[0] = 0;
					}
				}
				// Mode 1 moves the shape as a whole, so the right edge follows the left.
				if(mode == 1){
					ret[2] = ret[0];
				}
			}
		}

		// The deltas were computed in mirrored x, and swapping and negating maps them back. Left
		// +10 and right +20 become left -20 and right -10.
		if(sheet.getRightToLeftForTable()){
			float temp = -ret[2];
			ret[2] = -ret[0];
			ret[0] = temp;
		}

		return ret;
	}

	/**
	 * 获取Shape实际占据的矩形区域，旋转90度的图形宽高互换
	 */
	private Bounds.FloatBounds getShapeRect(ShapeObject shape){
		float x1, y1, x2, y2, width, height;
		x1 = shape.getOriginX();
		x2 = shape.getRight();
		y1 = shape.getOriginY();
		y2 = shape.getBottom();
		width = shape.getWidth();
		height = shape.getHeight();
		float dw = 0;
		// This is the reverse of updateShapeRect. A sideways shape stored as 100 by 40 is returned
		// as 40 wide and 100 high about the same centre.
		if(Alignment.isSidewaysAngle(shape.getRotationAngle())){
			dw = width/2 - height/2;
			x1 += dw;
			y1 += height/2 - width/2;
			x2 -= dw;
			y2 -= height/2 - width/2;
			width = shape.getHeight();
			height = shape.getWidth();
		}
		return new Bounds.FloatBounds(x1, y1, width, height);
	}

	/**
     * 计算范围在Sheet中的边界 {left, top, right, bottom}。<br>
     * direction 1 时宽度为整个Sheet，direction 0 时高度为整个Sheet
     */
	private float[] computeRangeBounds(BasicRange range){
		float l, t, r, b;
		l = t = 0;
		if(direction == 1) {
			// Direction 1 spans the full sheet width and direction 0 the full height. Any other
			// value gives the box of the range cells. For example, rows 3..4 give top
			// rowsHeightBefore(3) and bottom rowsHeightBefore(5).
			t = rowsHeightBefore(range.getStartRow());
			r = sheet.getTotalColumnWidth();
			b = rowsHeightBefore(range.getEndRow() + 1);
		}else if(direction == 0) {
			l = columnsWidthBefore(range.getStartColumn());
			r = columnsWidthBefore(range.getEndColumn() + 1);
			b = sheet.getTotalRowHeight();
		}else {
			l = columnsWidthBefore(range.getStartColumn());
			t = rowsHeightBefore(range.getStartRow());
			r = columnsWidthBefore(range.getEndColumn() + 1);
			b = rowsHeightBefore(range.getEndRow() + 1);
		}

		return new float[]{l, t, r, b};
	}

	/** Total height of the visible rows before row {@code y}. */
	private float rowsHeightBefore(int y){
		// Hidden rows add nothing. With heights 20, 20 and 30 for rows 0..2 and row 1 hidden,
		// rowsHeightBefore(3) is 50. The cost of each call grows with y.
		float result = 0;
		for(int i = 0; i < y; i++){
			// To adjust the shape when hide rows/cols
			if (!sheet.isRowHide(i)){
				result += sheet.getRowHeight(i, false);
			}
		}
		return result;
	}

	/** Total width of the visible columns before column {@code x}. */
	private float columnsWidthBefore(int x){
		float result = 0;
		for(int i = 0; i < x; i++){
			if (!sheet.isColumnHide(i)){
				result += sheet.getColumnWidth(i, true);
			}
		}
		return result;
	}

	public UndoableEdit createDefaultEdit() {
		return createRangeEdit(null, true);
	}

	public UndoableEdit createScaleEdit(float oldScale, float newScale, SheetObjectView view) {
		return new ScaleEdit(oldScale, newScale, view);
	}

	/**
	 * The sheet's zoom changed from oldScale to newScale: the object view takes the new scale
	 * across and down, as a ScaleEdit's redo sets it (no undo step: the zoom is a view setting).
	 */
	public void onZoomChanged(float oldScale, float newScale, SheetObjectView view) {
		if (view != null && oldScale != newScale) {
			view.setWScale(newScale);
			view.setHScale(newScale);
		}
	}

	class ScaleEdit extends BaseEdit {

		private float oldScale;
		private float newScale;

		private SheetObjectView view;

		ScaleEdit(float oldScale, float newScale, SheetObjectView view) {
			this.oldScale = oldScale;
			this.newScale = newScale;
			this.view = view;
		}

		private void doScale(float scale) {
			if (view != null) {
				view.setWScale(scale);
				view.setHScale(scale);
			}
		}

		@Override
		public void clear() {
			// After clear, undo and redo no longer touch a view.
			view = null;
		}

		public boolean redo() {
			// The scale changes only when the base edit accepts the redo.
			if (super.redo())
				doScale(newScale);
			else
				return false;
			return true;
		}

		public boolean undo() {
			if (super.undo())
				doScale(oldScale);
			else
				return false;
			return true;
		}
	}

	public UndoableEdit createAdjustEdit(BasicRange range) {
		// No edit is made while the book is recovering or when the sheet has no shapes.
		if (this.sheet.getBook().isRecovering()) {
			return null;
		} else {
			ObjectManager table = sheet.getShapeModel();
			ShapeObject[] shapes = table.getAllObjects();
			if(shapes == null || shapes.length < 1){
				return null;
			}else{
				// tableWidth is refreshed before each adjustment because right-to-left mirroring
				// reads it.
				tableWidth = sheet.getTotalColumnWidth();
			}

			CompoundEdit edit = new CompoundEdit();
			edit.addEdit(new SnapshotEdit(sheet));
			// This snapshot is taken before adjustShapes runs, like the first one. It holds the
			// adjusted layout only after applySnapshots has swapped its map.
			SnapshotEdit end = new SnapshotEdit(sheet);
			edit.addEdit(createShapeEdit(shapes, table));
			//根据修改的范围调整Shape
			adjustShapes(range, false, shapes);
            // The event is fired only after all shapes have been adjusted.
            SelectionEvent selEvent = SelectionEvent.createFor(table.findChangeListener(), shapes);
            if (selEvent != null) {
            	table.fireStateChangeEvent(selEvent);
            }
			edit.addEdit(end);
			edit.end();
			return edit;
		}
	}

	public UndoableEdit createRangeEdit(Vector<BasicRange> ranges, boolean isGrow) {
		if (this.sheet.getBook().isRecovering()) {
			return null;
		}
		ObjectManager doc = sheet.getShapeModel();
		ShapeObject[] shapes = doc.getAllObjects();
		if (shapes == null || shapes.length < 1) {
			return null;
		} else {
			tableWidth = sheet.getTotalColumnWidth();
		}

		CompoundEdit edit = new CompoundEdit();
		// Both snapshots are taken before adjustAllShapes. applySnapshots explains how the
		// adjusted layout later ends up in one of them.
		SnapshotEdit end = new SnapshotEdit(sheet);
		edit.addEdit(new SnapshotEdit(sheet));
		edit.addEdit(createShapeEdit(shapes, doc));
		// Several ranges are merged into one span, from the lowest start to the highest end. Rows
		// 2..3 and 7..9 give 2..9. isGrow selects rows, otherwise columns are used.
		if(ranges != null && ranges.size() > 0) {
			BasicRange firstRange = ranges.elementAt(0);
			int length = ranges.size();
			int begin = -1, cur = -1;
			if(isGrow) {
				begin = firstRange.getStartRow();
				cur = firstRange.getEndRow();
				for(int i = 1; i < length; i++) {
					BasicRange nextRange = ranges.elementAt(i);
					begin = Math.min(begin, nextRange.getStartRow());
					cur = Math.max(cur, nextRange.getEndRow());
				}
			}else {
				begin = firstRange.getStartColumn();
				cur = firstRange.getEndColumn();
				for(int i = 1; i < length; i++) {
					BasicRange nextRange = ranges.elementAt(i);
					begin = Math.min(begin, nextRange.getStartColumn());
					cur = Math.max(cur, nextRange.getEndColumn());
				}
			}
			adjustAllShapes(sheet, begin, cur, isGrow, shapes);
		}else {
			// With no ranges, every shape is treated as overlapping and refitted to its cells.
			adjustAllShapes(sheet, -1, -1, true, shapes);
		}
        SelectionEvent selEvent = SelectionEvent.createFor(doc.findChangeListener(), shapes);
        if (selEvent != null) {
        	doc.fireStateChangeEvent(selEvent);
        }
		edit.addEdit(end);
		edit.end();

		return edit;
	}

	public void setDirection(int direction){
		this.direction = direction;
		// 1 and 3 are row based. computeRangeBounds still treats 3 like any value other than 0 and
		// 1.
		if(direction == 1 || direction == 3){
			byRow = true;
		}else{
			byRow = false;
		}
	}

	public void setSheet(WorkBook workbook, Sheet sheet) {
		this.workBook = workbook;
		this.sheet = sheet;
	}

	public UndoableEdit createInsertEdit(BasicRange range) {
		if (this.sheet.getBook().isRecovering()) {
			return null;
		} else {
				ObjectManager doc = sheet.getShapeModel();
				ShapeObject[] shapes = doc.getAllObjects();
				if(shapes == null || shapes.length < 1){
					return null;
				}else{
					tableWidth = sheet.getTotalColumnWidth();
				}

				CompoundEdit edit = new CompoundEdit();
				edit.addEdit(new SnapshotEdit(sheet));
				SnapshotEdit end = new SnapshotEdit(sheet);

				edit.addEdit(createShapeEdit(shapes, doc));
				adjustShapes(range, true, shapes);
				SelectionEvent selEvent = SelectionEvent.createFor(doc.findChangeListener(), shapes);
	            if (selEvent != null) {
	            	doc.fireStateChangeEvent(selEvent);
	            }

				edit.addEdit(end);
				edit.end();

				return edit;
		}
	}

	public void setRange(BasicRange range) {
		if(!sheet.getBook().isRecovering()){
			ShapeObject[] shapes = sheet.getShapeModel().getAllObjects();
			if(shapes != null && shapes.length >= 1 && range != null){
				// rangeBounds is only replaced here. When there are no shapes or no range, the
				// previous bounds stay in place.
				this.rangeBounds = computeRangeBounds(range);
			}
		}
	}

	@Override
	public Object clone(){
		ShapeLayoutAdjuster result = null;
		// Object.clone is shallow, so sheet, workBook and rangeBounds are shared with the copy. If
		// cloning fails, this instance itself is returned.
		try{
			result = (ShapeLayoutAdjuster) super.clone();
		}catch (Exception e) {
			result = this;
		}
		return result;
	}

	/**
	 * 浮动对象的文档快照的编辑。
	 *
	 */
	public static class SnapshotEdit extends BaseEdit{

		private HashMap<ShapeObject, ShapeSnapshot> shapeMap;
		private Sheet sheet;

		public SnapshotEdit(Sheet sheet) {
			this.sheet = sheet;
			if(sheet != null){
				ShapeObject[] shapes = sheet.getShapeModel().getAllObjects();
				if(shapes != null){
					shapeMap = new HashMap<ShapeObject, ShapeSnapshot>();
					int length = shapes.length;
					for(int i = 0; i < length; i++){
						shapeMap.put(shapes[i], new ShapeSnapshot(shapes[i]));
					}
				}
			}
		}

		private void applySnapshots(){
			if(sheet != null && sheet.getShapeModel() != null){
				ShapeObject[] shapes = sheet.getShapeModel().getAllObjects();
				if(shapes != null){
					int length = shapes.length;
					HashMap<ShapeObject, ShapeSnapshot> cur = new HashMap<ShapeObject, ShapeSnapshot>();
					DocumentHandler docHandler = sheet.getBook().getMainSave();
					AuxSheet auxSheet = sheet.getAuxSheet();
					// The current state is captured before restoring. Shapes without a snapshot,
					// such as ones added after this edit was built, are left alone but still enter
					// the new map.
					for(int i = 0; i < length; i++){
						cur.put(shapes[i], new ShapeSnapshot(shapes[i]));
						ShapeSnapshot snapshot = shapeMap.get(shapes[i]);
						if(snapshot != null){
							restoreShapeSnapshot(shapes[i], snapshot, docHandler, auxSheet);

							shapes[i].setAttrIntA(snapshot.shapeState);
							if(shapes[i].isTypeTwentyTwo()) {
								ShapeObject[] children = ((RotatableGroup)shapes[i]).getChildShapes();
								setShapeStatus(children, snapshot.shapeState);
							}

							shapes[i].setFlagBitHigh(false);
							shapes[i].getGeometry().setGeometryDirty(true);
							shapes[i].setFlagBitHigh(true);
						}
					}

					// This runs only after every shape is restored, since a connector's path
					// depends on the final bounds of both end shapes.
					for (int i = 0; i < shapes.length; i++) {
						BaseShape target = shapes[i].getGeometry();
						if (target instanceof ElbowConnector) {
							refreshConnector(target);
						} else if (shapes[i].isTypeTwentyTwo()) {
							// connectors may also be attached to shapes inside a group
							ShapeObject[] children = ((RotatableGroup)shapes[i]).getChildShapes();
							for (int j=children.length-1; j>=0; j--) {
								target = children[j].getGeometry();
								if (target instanceof ElbowConnector) {
									refreshConnector(target);
								}
							}
						}
					}

					// Keeping the states that were just replaced means every undo or redo swaps
					// the shapes between two layouts. This is how a SnapshotEdit built before the
					// adjustment can later bring back the adjusted layout.
					shapeMap = cur;
					if(sheet.isPageBreakPreview()) {
						sheet.fireEvents(1L << 28);
					}
				}
			}
		}
		
		public boolean redo() {
			if(!super.redo()) {
				return false;
			}else{
				applySnapshots();
				return true;
			}
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			else {
				applySnapshots();
				return true;
			}
		}
	}


}
