/*
 * Lets a spreadsheet work with the shapes on its sheets: cell comments, charts and other drawn
 * objects, through an ObjectEditor whose model is an ObjectManager. A comment is created by
 * createComment, which builds a type-10 shape, fills its text and style in fillCommentText, adds
 * it to the manager and records it against its cell in one grouping edit. handleCommentAction and
 * deleteSelectObjects remove comments again. buildMoveEdit reorders layers for changePosition. The
 * fields model, view and viewCollection are shared by every method, and registerModel moves this
 * editor and all registered views from one ObjectManager to another.
 */
package emo.ss.g.sheetview;

import android.view.ViewParent;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.sheet.view.ChartController;
import emo.ss.border.AutoFill;
import emo.dialog.ErrorDialog;
import emo.dialog.ViewOptions;
import emo.hit.EditView;
import emo.hit.EditorView;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.editor.ObjectEditor;
import app.text.warp.SelectionAttributes;
import app.text.warp.SelectionHandles;
import app.text.warp.ShapeEditor;
import app.text.warp.Alignment;
import emo.shape.BaseShape;
import emo.draw.shape.ChangeListener;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.resource.chart.ChartStrings;
import emo.resource.text.shape.StringResources;
import emo.resource.messages.EditTypes;
import emo.shell.ui.tab.SheetTabHelper;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.DocumentManager;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.CommentsUtility;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.undo.SSAutoShapeDoorsEdit;
import emo.ss.view.SheetView;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Text;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.Paint2;

/**
 * Nearly every method casts model to ObjectManager and view to SheetObjectView, so both must be of
 * those types before these methods run.
 */
public class SheetCommentMediator extends ObjectEditor implements Disposable, ChangeListener {
	public SheetCommentMediator(ObjectContainer aModel) {
		// The manager is told to notify this editor about its objects; registerModel reverses this
		// with false before it switches to another manager.
		super(aModel);
		((ObjectManager) aModel).notifyObjects(this,true);
	}

	/**
	 * 修改操作挪动图形
	 */
	private UndoableEdit buildMoveEdit(ObjectManager objData, ShapeObject[] vp, int type) {
		// Builds one undoable layer change for the shapes in vp. When vp holds as many shapes as
		// the manager currently has, nothing is moved and null is returned. Type 3 sends to back,
		// 2 brings forward, 1 sends backward and 4 brings to front; any other type yields an empty
		// compound edit inside the grouping edit.
		ShapeEditor.GroupingEdit e = null;
		ShapeObject[] tempArray = objData.getCurrentObjects();
		boolean flag = (tempArray.length == vp.length);
		if (flag == false) {
			e = new ShapeEditor.GroupingEdit(this, vp, vp);
			CompoundEdit cd = new CompoundEdit();
			int kind;
			if (type == 3) {
				// send to back
				for (int i = vp.length - 1; i >= 0; i--) {
					// The kind is read before removeObject and written back with setLevel after
					// it, so the reinserted shape carries the value it had before the move.
					kind = vp[i].getKind();
					cd.addEdit(objData.removeObject(vp[i], 2));
					vp[i].setLevel(kind);
					cd.addEdit(objData.insertObjectAt(0, vp[i], 1, true));
				}
				cd.end();
			} else if (type == 2) {
				// bring forward
				for (int i = 0; i < vp.length; i++) {
					// The layer is read before removal; once the shape is out the list is one
					// shorter, so inserting at index + 1 puts it just above its former upper
					// neighbour. With 5 shapes and this one at layer 1, 4 remain, 1 < 3, so it
					// goes in at 2. At the top (layer 4) it goes in at 4, the end.
					int index = objData.getLayer(vp[i]);
					kind = vp[i].getKind();
					cd.addEdit(objData.removeObject(vp[i], 2));
					vp[i].setLevel(kind);
					int totalNumber = 0;
					ShapeObject[] objects = objData.getCurrentObjects();
					// With no current objects left, totalNumber stays 0 and the shape is inserted
					// at the start.
					if(objects != null){
						totalNumber = objects.length;
						if (index < totalNumber - 1)
							totalNumber = index + 1;
					}
					cd.addEdit(objData.insertObjectAt(totalNumber, vp[i], 1, true));
				}
				cd.end();
			} else if (type == 1) {
				// send backward
				for (int i = vp.length - 1; i >= 0; i--) {
					// Moving one step down is done by reinserting at layer - 1, floored at 0: a
					// shape at layer 3 goes back in at 2, below the shape that was there.
					// Iterating from the end keeps the order among the moved shapes.
					int index = objData.getLayer(vp[i]);
					kind = vp[i].getKind();
					cd.addEdit(objData.removeObject(vp[i], 2));
					vp[i].setLevel(kind);
					if (index > 0)
						index--;
					else
						index = 0;
					cd.addEdit(objData.insertObjectAt(index, vp[i], 1, true));
				}
				cd.end();
			} else if (type == 4) {
				// bring to front
				for (int i = 0; i < vp.length; i++) {
					kind = vp[i].getKind();
					cd.addEdit(objData.removeObject(vp[i], 2));
					vp[i].setLevel(kind);
					// After removal the id count equals the end position, so each shape becomes
					// topmost; going forward through vp leaves the last entry on top.
					cd.addEdit(objData.insertObjectAt(objData.getObjectIdsCopy().length, vp[i], 1, true));
				}
				cd.end();
			}
			// The compound is ended before it is added, and the grouping edit, built with vp as
			// both of its shape arguments, is ended before it is returned.
			e.addEdit(cd);
			e.end();
		}
		return e;
	}

	/**
	 * Places a shape just right of the cell at rowID and colID, or right of the whole merged area
	 * it belongs to, and a little above the top of that row. Example: columns 0 to 2 add up to 192
	 * px and rows before rowID to 60 px, which gives x = 207 and y = 50.
	 */
	public static void positionShape(Sheet sheet, ShapeObject shapeObj, int rowID, int colID) {
		int x = 0;
		int y = 0;

		BasicRange range = sheet.getMergeCell(rowID, colID);
		if (range != null) {
			// For a merged cell the right edge of its last column and the top of its first row are
			// used, so the shape clears the whole merged block.
			x = CellLayout.getColumnsWidthPx(sheet, 0, range.getEndColumn());
			y =CellLayout.getRowsHeightPx(sheet, 0, range.getStartRow()-1);
		} else {
			x = CellLayout.getColumnsWidthPx(sheet, 0, colID);
			y = CellLayout.getRowsHeightPx(sheet, 0, rowID-1);
		}

		if (sheet.getRightToLeftForTable()) {
			// In a right-to-left sheet x is mirrored from the total column width and the shape's
			// own width is subtracted, so its right edge sits 15 px left of the cell's left side.
			x = (int) (sheet.getTotalColumnWidth() - x - 15 - shapeObj.getWidth());
		} else {
			if (x > 0) {
				x = x + 15;
			} else {
				x = 0;
			}
		}

		if (y > 0) {
			y = y - 10;
		} else {
			y = 0;
		}
		shapeObj.setLocation(x, y);
		// The shape is laid out again by the manager once its location is set.
		sheet.getShapeModel().layoutObject(shapeObj);
	}

	private void createComment(WorkBook book1, int sheetID, int row, int col) {
		// Builds a new comment for the cell at row and col: it clears the selection, creates a
		// type-10 shape on the sheet's auxiliary sheet and fills its text and style, then adds it
		// in one undoable edit and opens it for text editing.
		ObjectManager objectData = (ObjectManager) model;
		objectData.selectObject((ShapeObject) null);
		ShapeObject obj = new ShapeObject(book1.getSheet(sheetID).getAuxSheet(), 10,
				1, null, this);

		// the text wrap style (shared attribute -421: setAttrIntF writes it, getTextWrapStyle reads it)
		if (SettingsAccessor.getIterationCount() == 2) {
			// The wrap value is 1 when the iteration-count setting is 2 and 0 otherwise.
			obj.setAttrIntF(1);
		} else {
			obj.setAttrIntF(0);
		}
		String userName = SettingsAccessor.getUserName() + "";
		obj.setPosition3(130.0F, 80.0F);
		// The comment starts with two paragraphs: the user name followed by a line break, and an
		// empty line for the text.
		fillCommentText(book1, sheetID, obj, userName + "\n", "\n", row, col);

		Sheet sheet = book1.getSheet(sheetID);
		// Shapes created while the sheet has hidden rows or columns get attribute A set to 2.
		boolean isHide = sheet.isRowHide() || sheet.isColumnHide();
		if (isHide) {
			obj.setAttrIntA(2);
		}

		// One grouping edit holds both the shape's addition and the cell's link to its id, so a
		// single undo removes the comment from the drawing layer and from the cell together.
		ShapeEditor.GroupingEdit e = new ShapeEditor.GroupingEdit(this, getSelectedObjects(), new ShapeObject[]{obj}, false);
		UndoableEdit edit1 = objectData.addObject(obj);
		e.addEdit(edit1);
		e.addEdit(CommentsUtility.addComment(book1, sheetID, row, col, obj.getId()));
		e.end();
		// Selecting, firing the INSERT_COMMENT edit and the state change come before beginEdit, so
		// the new shape is registered and selected by the time text editing starts.
		select(obj, true);
		objectData.fireUndoableEditUpdate(e, EditTypes.INSERT_COMMENT);
		ViewOptions.instance.changed = true;
		fireStateChangeEvent(SelectionEvent.createWithIndex(view, obj, SelectionEvent.MODE_ONE));
		view.beginEdit(obj);
	}

	/**
	 * 填充批注中的内容
	 * 
	 * @param user
	 *            用户名
	 * @param obj
	 *            批注图形
	 */
	private void fillCommentText(WorkBook book1, int sheetID, ShapeObject obj, String user, String time, int row, int col) {
		// Fills the comment's text, border, fill, link data and anchor cell, and then places it.
		// The position follows positionShape, except that an x or y of 0 or less becomes 2 rather
		// than 0 and the right-to-left case leaves out the 15 px gap.
		int x, y;
		Sheet sheet = book1.getSheet(sheetID);
		
		BasicRange mergeArea = sheet.getMergeCell(row, col);
		if (mergeArea != null) {
			x = CellLayout.getColumnsWidthPx(sheet, 0, mergeArea.getEndColumn());
			y = CellLayout.getRowsHeightPx(sheet, 0, mergeArea.getStartRow() -1);
		} else {
			x = CellLayout.getColumnsWidthPx(sheet, 0, col);
			y = CellLayout.getRowsHeightPx(sheet, 0, row - 1);
		}

		if (x > 0) {
			x = x + 15;
		} else {
			x = 2;
		}

		if (y > 0) {
			y = y - 10;
		} else {
			y = 2;
		}

		ShapeTextObject geobj = (ShapeTextObject) obj.getContent();
		DocumentModel model = geobj.getEditorView().getDocument();
		AttributeArraySet asc = new AttributeArraySet();
		AttrStyleManager manager = model.getAttributeStyleManager();
		manager.setFontSize(asc, 9.0F);
		// att1 is taken while the attribute set holds only the 9 pt size, so the second run is not
		// bold; attID is taken after setBold and styles the user line.
		short[] att1 = asc.getAttributes(model);
		manager.setBold(asc, true);
		short[] attID = asc.getAttributes(model);
		// The second paragraph element starts at user.length(). With "Ann\n" from createComment
		// the first covers 0 to 1 and the second 4 to 5.
		DocElement[][] docElements = {
				{ MUtilities.createParagraphElement(model, asc, 0L, 1L),
						new Text(DocDoorsKit.getAttrLib(model).internCell(attID, 268435470), user, model) },
				{ MUtilities.createParagraphElement(model, asc, user.length(), user.length() + 1),
						new Text(DocDoorsKit.getAttrLib(model).internCell(att1, 268435470), time, model) } };

		// The new content is sized to the shape's current width, height and rotation in radians.
		geobj.setElementContent(MUtilities.allocateRange(12, model, obj.getSheet(), docElements),
				(int) obj.getWidth(), (int) obj.getHeight(), Math.toRadians(obj.getRotationAngle()));

		// 注释框样式
		SheetData2 graphicObjectModel = obj.getAttrStore();
		int bindMode = obj.getTypeCodeE();
		int key = obj.getShadowIndex();
		// A new row in the shape's attribute store receives the border values; clearKey then gives
		// the shadow index the shape keeps.
		int mode = graphicObjectModel.appendRow(5);
		graphicObjectModel.setRawValue(mode, -445, 1);
		graphicObjectModel.setRawValue(mode, -444, 13);
		graphicObjectModel.setRawValue(mode, -491, 1);
		graphicObjectModel.setRawValue(mode, -440, Color.black.getRGB());
		graphicObjectModel.setRawValue(mode, -439, 255);
		obj.setShadowIndex(graphicObjectModel.clearKey(mode, bindMode, key));
		// The fill paint is the RGB colour 255, 255, 225, and the value setFillPaint returns is
		// stored through setVerticalOffset.
		obj.setVerticalOffset(obj.getFillBrushCache().setFillPaint(graphicObjectModel, obj.getTypeCodeB(), obj.getThreeDIndex(),
				(Paint2) new Color(255, 255, 225)));

		// 设置跟踪属性
		// (16011: how the shape follows the cells, 0..2 as ShapeObject.getClampedMode reads it;
		// ChartController's defaults and ChartInserter set the same entry)
		obj.setOthers16011(2);
		// Book name, sheet ID and active view ID make up the link data, as addObject(int) writes
		// them for other shapes.
		obj.getGeometry().setLinkAddress(book1.getBookName());
		obj.getGeometry().setLinkStart(sheetID);
		obj.getGeometry().setLinkEnd(book1.getActiveViewID());

		// The anchor cell is kept on the shape; handleCommentAction and deleteSelectObjects read
		// it back with getIndexQ and getIndexR to find the comment's cell.
		obj.setIndexQ(row);
		obj.setIndexR(col);

		if (sheet.getRightToLeftForTable())
			obj.setBounds3(sheet.getTotalColumnWidth() - x - obj.getWidth(), y, obj.getWidth(), obj.getHeight());
		else
			obj.setBounds3(x, y, obj.getWidth(), obj.getHeight());

		((ObjectManager) this.model).layoutObject(obj);
	}

	// region的ID与区域可见有所不同
	private boolean isRegionVisible(SheetObjectView theView, int anchorRow, int anchorCol, int endRow, int endColumn) {
		// Works out how far the active region must scroll in rows and columns so the range from
		// anchor to end can be seen, then asks the sheet view to apply that through selectRange. A
		// negative count scrolls back, a positive one scrolls on. Example: region rows 10 to 30,
		// anchor 28, end 35 gives 35 - 30 + 1 = 6 rows; 28 - 6 = 22 is still at least 10, so 6
		// stays. Returns false when the view has no parent.
		SheetView view = (SheetView) theView.getParent();
		boolean isVisible = false;
		if (view != null) {
			int regionID = view.getActiveRegionViewID();
			int firstRow = view.getRegionStartRow(regionID);
			int firstColumn = view.getRegionStartColumn(regionID);
			int lastRow = view.getCachedSize(regionID);
			int lastColumn = view.getCachedOffset(regionID);
			int addRows = 0;
			if (firstRow > anchorRow) {
				addRows = anchorRow - firstRow;
			} else if (lastRow < endRow) {
				addRows = endRow - lastRow + 1;
				// When scrolling by the end row would push the anchor row above the region's first
				// row, the count is cut back to anchor minus first row.
				if (firstRow > anchorRow - addRows) {
					addRows = anchorRow - firstRow;
				}
			}

			int addColumns = 0;
			if (firstColumn > anchorCol) {
				addColumns = anchorCol - firstColumn;
			} else if (lastColumn < endColumn) {
				addColumns = endColumn - lastColumn + 1;
				if (firstColumn > anchorCol - addColumns) {
					addColumns = anchorCol - firstColumn;
				}
			}

			isVisible = view.selectRange(regionID, addRows, addColumns);
		}
		return isVisible;
	}
	
	public SheetObjectView getCommentView() {
		// Null when the current view is not a SheetObjectView.
		return view instanceof SheetObjectView ? (SheetObjectView) view : null;
	}

	public void updateParentStatus(boolean update) {
		// With update true and a SheetView as parent, that sheet view gets status flag 8 and takes
		// back the focus; deSelect calls this after every deselection.
		if (update && getCommentView().getParent() instanceof SheetView) {
			SheetView sheetView = (SheetView) (getCommentView()).getParent();
			if (sheetView != null) {
				sheetView.setStatusFlags(8);
				sheetView.gainFocus();
			}
		}
	}

	/**
	 * 处理有关批注的内容
	 * 
	 * @param createFlag
	 *            true 创建批注; false 删除批注
	 */
	public void handleCommentAction(boolean createFlag, SheetView attView) {
		// Creates a comment at the active cell of attView when createFlag is true, or deletes
		// comments when it is false. Deleting acts on the selected comment shape if one is
		// selected, and otherwise on every cell covered by the selected ranges.
		WorkBook book = ((ObjectManager) model).getBook();
		int sheetID = book.getActiveSheetID();
		if (createFlag) {
			int row = attView.getActiveRow();
			int col = attView.getActiveColumn();
			int commentCol = CommentsUtility.getCommentDoorsColumn(book.getSheet(), row, col);
			// A comment is created only when getCommentDoorsColumn finds none at the active cell
			// (-1). Before that the clipboard, auto-shape status, tab state and dashed copy range
			// are cleared.
			if (commentCol == -1) {
				EIODataTransfer.clearClipboard();
				EIODataTransfer.resetAutoShapeStatue(true);
				SheetTabHelper.clearState();
				attView.clearSheetDashRange(sheetID);
				createComment(book, sheetID, row, col);
			}
		} else {
			ShapeObject[] selObj = getSelectedObjects();
			if (selObj != null) {
				// Only a selection whose first shape is type 10 is deleted here; any other
				// selection leaves this method without a change.
				if (selObj[0].getObjectType() == 10) {
					int row = selObj[0].getIndexQ();
					int col = selObj[0].getIndexR();
					this.getView().stopEdit();
					Sheet sheet = book.getSheet(sheetID);
					// The grouping edit is built with the cell's comment shape as the old
					// selection and no new one, so undoing it restores the comment.
					ShapeEditor.GroupingEdit sgEdit = new ShapeEditor.GroupingEdit(this, new ShapeObject[] { sheet.getComment(row, col) }, null, false);
					UndoableEdit edit = CommentsUtility.clearComments(sheet, row, col, row, col, 5);
					sgEdit.addEdit(edit);
					sgEdit.end();
					fireStateChangeEvent(SelectionEvent.create(this.getView(), (ShapeObject) null));
					view.repaint(new ShapeObject[]{((ObjectManager) model).getCurrentObject()},false);
					((ObjectManager) model).selectObject((ShapeObject) null);
					model.fireUndoableEditUpdate(sgEdit, EditTypes.DELETE_COMMENT);
					// When the sheet has no comments left, the shared ViewOptions flag is set back
					// to false.
					if (!CommentsUtility.hasCommentInSheet(book.getSheet(sheetID)))
						ViewOptions.instance.changed = false;

					synchronizeState((ShapeObject) null);
				    attView.setGainFocus(true);
				}
			} else {
				// With no shape selected, comments are cleared over the smallest rectangle
				// covering all selected ranges. Example: ranges (1,1)-(2,2) and (0,4)-(4,4) give
				// rows 0 to 4 and columns 1 to 4, cells between the ranges included.
				Vector<BasicRange> v = attView.getModel().getSelectVector();
				int size = v.size();
				if (size != 0) {
					BasicRange basicRange = v.elementAt(0);
					int startRow = basicRange.getStartRow();
					int startCol = basicRange.getStartColumn();
					int endRow = basicRange.getEndRow();
					int endCol = basicRange.getEndColumn();

					BasicRange temp;
					for (int ii = 1; ii < size; ii++) {
						temp= ((BasicRange) v.elementAt(ii));
						if (temp.getStartRow() < startRow) {
							startRow = temp.getStartRow();
						}
						if (temp.getStartColumn() < startCol) {
							startCol = temp.getStartColumn();
						}
						if (temp.getEndRow() > endRow) {
							endRow = temp.getEndRow();
						}
						if (temp.getEndColumn() > endCol) {
							endCol = temp.getEndColumn();
						}
					}
					UndoableEdit edit = CommentsUtility.clearComments(book.getSheet(sheetID), startRow, startCol, endRow, endCol, 5);
					fireStateChangeEvent(SelectionEvent.create(this.getView(), (ShapeObject) null));
					// This edit goes to the book's undo through WorkBooks, not through the shape
					// model, because it changes cells only.
					WorkBooks.fireUndoableEditUpdate(edit, book, EditTypes.DELETE_COMMENT);
					if (!CommentsUtility.hasCommentInSheet(book.getSheet(sheetID)))
						ViewOptions.instance.changed = false;
					ViewOptions.instance.enabled = false;
					((ObjectManager) model).selectObject((ShapeObject) null);
				}
			}
		}
	}

	/**
	 * 判断图形是否位于某个视图中
	 * 
	 * @param v
	 * @param graphicObject
	 * @return
	 */
	public boolean isObjectInView(SheetObjectView v, ShapeObject graphicObject) {
		// The shape's cached z-order, layer index, anchor type and wrap type are passed as anchor
		// row, anchor column, end row and end column; the result is false when the view or shape
		// is null.
		return graphicObject != null && v != null
				? isRegionVisible(v, graphicObject.getCachedZOrder(), graphicObject.getCachedLayerIndex(),
						graphicObject.getCachedAnchorType(), graphicObject.getCachedWrapType())
				: false;
	}

	@Override
	public void addBean(ShapeObject shape) {
		super.addBean(shape);
	}

	@Override
	public UndoableEdit addObject(int id) {
		// Sets up the shape with the given id after it is inserted: no wrapping, its id written to
		// the shape, link data from the sheet, and anchors matched to its bounds. It returns the
		// edit that undoes the insertion. The index is read before the shape is changed.
		ObjectManager objectManager = (ObjectManager) this.model;
		int index = objectManager.getObjectIndex(id);
		ShapeObject shape = objectManager.getObjectById(id);
		Sheet sheet = objectManager.getSheet();
		if (shape.getObjectType() != 8 && shape.isGroup()) {
			ShapeObject[] children = ((GroupShape) shape).getChildren();
			for (int i = 0; i < children.length; i++) {}
		}
		shape.setWrapMode((byte) 0);
		shape.setIndex(id); // its row-49 cell, which getId reads
		BaseShape linkInfo = shape.getGeometry();
		linkInfo.setLinkAddress(sheet.getBook().getBookName());
		linkInfo.setLinkStart(sheet.getID());
		linkInfo.setLinkEnd(sheet.getBook().getActiveViewID());
		// the anchor follows the bounds on the sheet, as ObjectManager does after linking a shape
		ShapeLayoutAdjuster.updateAnchors(shape, sheet);
		objectManager.fireObjectEvent(SelectionEvent.create(view, shape));
		return new SSAutoShapeDoorsEdit(2, -1, sheet, index, id);
	}

	@Override
	public UndoableEdit addObject(ShapeObject shape, boolean flag) {
		// Inserting a shape resets the auto-shape state and clears any chart item selection first.
		// On a chart sheet a type-8 shape is refused with an error dialog and the method returns
		// null.
		SheetView sheetView = (SheetView) ((SheetObjectView) view).getParent();
		EIODataTransfer.resetAutoShapeStatue(true);
		if (sheetView.getSheetChart() != null) {
			sheetView.getSheetChart().setSelectedItem(-1);
		}
		UndoableEdit edit;
		if (sheetView.getActiveSheet().isChartSheet() && shape.getObjectType() == 8) {
			ErrorDialog.showMessage("");
			edit = null;
		} else {
			edit = super.addObject(shape, flag);
		}
		return edit;
	}
	
	public void deSelectCommentView() {
		deSelectAllInView(true);
	}

	public void deSelectAllInView(boolean repaint) {
		if (view.isEditing() && view.getMouseEvent() != null && view.getMouseEvent().getContainState() != null) {
		}
		super.deSelectAll();
	}

	public boolean isModelReady() {
		// True when the manager holds any objects.
		return ((ObjectManager) model).hasObjects();
	}

	/**
	 * Whether the sheet holds objects that print (the print preview paints shapes only then).
	 */
	public boolean hasVisibleObjects() {
		return ((ObjectManager) model).hasPrintableObjects();
	}

	@Override
	public void changeConnector(int type) {
		super.changeConnector(type);
	}

	@Override
	public void changeEditorBackground() {
	}

	@Override
	public void changePosition(int type, ShapeObject[] shapes) {
		// Maps the layer type, the same codes buildMoveEdit uses, to its undo name; unknown types
		// get an empty name.
		String editName;
		if (type == 3) {
			editName = StringResources.SEND_TO_BACK;
		} else if (type == 2) {
			editName = StringResources.BRING_FORWARD;
		} else if (type == 1) {
			editName = StringResources.SEND_BACKWARD;
		} else if (type == 4) {
			editName = StringResources.BRING_TO_FRONT;
		} else {
			editName = "";
		}
		if (shapes == null) {
			shapes = getSelectedObjects();
		}
		// When Alignment.changeCanvasLayer handles the change, no edit is built here and no state
		// change is fired.
		if (!Alignment.changeCanvasLayer(this, shapes, type, editName)) {
			model.fireUndoableEditUpdate(buildMoveEdit((ObjectManager) model, shapes, type), editName);
			fireStateChangeEvent(SelectionEvent.createFor(view, getSelectedObjects()));
		}
	}

	@Override
	public void changeType(int type) {
		super.changeType(type);
	}

	@Override
	public void copy(ShapeObject shape) {
		// Copies through EIODataTransfer from the active table, and only when the active binder
		// has a workbook with a current sheet; the shape argument is not read.
		SheetView activeTable = MainApp.getActiveTable();
		if (DocumentManager.getActiveBinder() != null) {
			WorkBook book = DocumentManager.getActiveBinder().getWorkBook();
			if (book != null && book.getSheet() != null) {
				EIODataTransfer.copy(activeTable, 1);
			}
		}
	}

	@Override
	public void cut(ShapeObject shape) {
		// Cuts from the active table under the same workbook and sheet checks as copy.
		SheetView activeTable = MainApp.getActiveTable();
		if (DocumentManager.getActiveBinder() != null) {
			WorkBook book = DocumentManager.getActiveBinder().getWorkBook();
			if (book != null && book.getSheet() != null) {
				EIODataTransfer.cut(activeTable);
			}
		}
	}

	/**
	 * The view becomes the current one (ObjectEditor) and is kept among the views the mediator
	 * repaints and asks about editing.
	 */
	@Override
	public void registerView(EditorView newView) {
		super.registerView(newView);
		if (newView != null && !viewCollection.contains(newView))
			viewCollection.add(newView);
	}

	/**
	 * Returns the view collection.
	 * 
	 * @return ArrayList
	 */
	public ArrayList<EditorView> getViewCollection() {
		// The field itself is returned, so callers share the list with this mediator.
		return viewCollection;
	}

	@Override
	public void deSelect(ShapeObject shape) {
		super.deSelect(shape);
		// After each deselection the owning sheet view takes back the focus.
		updateParentStatus(true);
	}

	@Override
	public void deSelectAll(boolean repaint) {
		super.deSelectAll(repaint);
		// The AutoFill state that select sets up for charts is reset.
		AutoFill.reset();
	}

	@Override
	public void deSelectAll(boolean repaint, ShapeObject shape) {
		super.deSelectAll(repaint, shape);
	}

	@Override
	public UndoableEdit deleteSelectObjects() {
		// Deletes the selection, with special cases. A single comment on a cell that
		// isCellLockOrHidden reports as 1 is not deleted. A comment that is not being edited is
		// passed to handleCommentAction, which records its own undo. In text edit mode, onOpen is
		// called on the text's action manager and no shape is removed. These cases return null.
		UndoableEdit edit = null;
		ShapeObject[] selectedObjects = getSelectedObjects();
		Sheet sheet = ((ObjectManager) model).getSheet();
		if (selectedObjects != null) {
			if (selectedObjects.length == 1 && selectedObjects[0].getObjectType() == 10
					&& EIOModelUtilities.isCellLockOrHidden(sheet, selectedObjects[0].getIndexQ(),
							selectedObjects[0].getIndexR(), 1, 1) == 1) {
				return edit;
			}
			if (selectedObjects[0].getObjectType() == 10 && view.getEditMode() == 0) {
				synchronizeState((ShapeObject) null);
				handleCommentAction(false, (SheetView) getCommentView().getParent());
				return edit;
			}
			if (selectedObjects.length > 0 && selectedObjects[0].getObjectType() == 3
					&& selectedObjects[0].getContent() instanceof ChartObject) {
				// Before a chart shape goes, its chart handle view is removed from the sheet
				// object view.
				ChartObject chartObject = (ChartObject) selectedObjects[0].getContent();
				if (chartObject.getChartHandle() != null && view instanceof SheetObjectView) {
					((SheetObjectView) view).removeView(chartObject.getChartHandle());
				}
			}
		}
		if (view.getEditMode() == 1) {
			// the shape whose text is edited (a group's member when the selection is its group)
			ShapeObject shape = view.getEditObject() != null ? view.getEditObject() : selectedObjects[0];
			WpEditView editView = ((ShapeTextObject) shape.getContent()).getEditorView();
			editView.getActionManager().onOpen(editView);
		} else {
			edit = super.deleteSelectObjects();
			Sheet currentSheet = ((ObjectManager) getModel()).getSheet();
			// After a real deletion the sheet's selection state is refreshed, except on chart
			// sheets or while a canvas is current.
			if (!currentSheet.isChartSheet() && getCurrentCanvas() == null) {
				SheetSelectionState.refreshSheet(currentSheet);
			}
		}
		return edit;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * 刷新图形
	 */
	public void invalidateViews() {
		// Each registered view is cast to SheetObjectView and invalidated.
		int vectSize = viewCollection.size();
		if (vectSize != 0) {
			for (int ii = 0; ii < vectSize; ii++) {
				((SheetObjectView) viewCollection.get(ii)).invalidate();
			}
		}
	}

	public void deleteCommentObject() {
		// Handles a delete request from the sheet: inside a chart it acts on the selected chart
		// item, otherwise it deletes the selected shapes. A single chart shape is checked with
		// getSelectItem. At -2 nothing happens. Above 0 an item inside the chart is selected, so a
		// title being edited gets onOpen and any other item has its selection refreshed. Other
		// values delete the whole chart.
		SheetView view1 = (SheetView) getCommentView().getParent();
		if (view1 != null) {
			CompoundEdit compoundEdit = new CompoundEdit();

			boolean noChart = false;
			ShapeObject[] selObjs = getSelectedObjects();
			if (selObjs != null && selObjs.length == 1 && selObjs[0].getObjectType() == 3) {
				if (selObjs[0].getContent() instanceof ChartObject) {
					ChartView chartView = ((ChartObject) selObjs[0].getContent()).prepareChart();
					chartView.updateSelectItem();
					int num = chartView.getSelectItem();
					if (num == -2) {
						return;
					} else if (num > 0) {
						if (chartView.isTitleEditing()) {
							chartView.getWord().getActionManager().onOpen(chartView.getWord());
							return;
						}
						ChartRenderer.refreshSelection(chartView);
						return;
					} else {
						((SheetObjectView) this.getView()).cancelEdit();
						// The chart deletion goes into a compound edit under the chart undo name,
						// and the sheet view's chart data area is cleared.
						UndoableEdit edit = deleteSelectObjects();
						compoundEdit.addEdit(edit);
						// 同步图表
						view1.setChartDataArea(null);
						noChart = true;
					}
				}
			} else if ((selObjs == null || selObjs != null && selObjs.length == 0) && view1.getModel().getSheet().isChartSheet()) {
				ChartView chartView = view1.getSheetChart();
				chartView.updateSelectItem();
				if (chartView.isTitleEditing()) {
					chartView.getWord().getActionManager().onOpen(chartView.getWord());
					return;
				}
				ChartRenderer.refreshSelection(chartView);
				return;
			}

			if (noChart) {
				compoundEdit.end();
				fireUndoableEditUpdate(compoundEdit, ChartStrings.UNDO_NAMES[6]);
			} else {
					// When SelectionHandles is ready, its edit mode is switched on instead of
					// deleting.
					if (SelectionHandles.isReady()) {
						SelectionHandles.setEditMode(true);
					} else {
						UndoableEdit edit = deleteSelectObjects();
						fireUndoableEditUpdate(edit, StringResources.DELETE_OBJECT);
					}
			}
		}
		// Early returns above skip this, so the object-selected flag and focus are reset only
		// after a deletion or a switch to handle edit mode.
		setObjectSelected(false);
		if (view1 != null) {
			view1.setGainFocus(true);
		}
	}

	@Override
	public void formatAutoShape() {
		ShapeObject[] shapeObjects = getSelectedObjects();
		if (shapeObjects != null && shapeObjects.length == 1 && shapeObjects[0].getObjectType() == 3
				&& shapeObjects[0].getContent() instanceof ChartObject) {
			// Formatting is skipped for a single chart shape whose select item is 0 or more, or
			// -2.
			int num = ((ChartObject) shapeObjects[0].getContent()).prepareChart().getSelectItem();
			if (num >= 0 || num == -2) {
				return;
			}
		}
		super.formatAutoShape();
	}

	/**
	 * 判断相应的图形对象是否在view上处于编辑状态
	 */
	public boolean isAnyViewEditing() {
		// True as soon as any registered view has an edit mode other than 0.
		int vectSize = viewCollection.size();
		if (vectSize != 0) {
			for (int ii = 0; ii < vectSize; ii++) {
				if (((EditorView) viewCollection.get(ii)).getEditMode() != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public AuxSheet getActiveCellSheet() {
		// The manager's sheet's auxiliary sheet, or null when there is no model or sheet.
		if (model != null && ((ObjectManager) model).getSheet() != null) {
			return ((ObjectManager) model).getSheet().getAuxSheet();
		}
		return null;
	}

	@Override
	public int getDefaultColumn() {
		return 1;
	}

	@Override
	public Rectangle getViewPortSize() {
		// A rectangle at the origin sized to the sheet object view, or a 0 by 0 rectangle when the
		// view is of another type or has no size.
		Rectangle result = null;
		if (view instanceof SheetObjectView) {
			SheetObjectView sheetView = ((SheetObjectView) view);
			if (sheetView.getWidth() > 0 && sheetView.getHeight() > 0) {
				result = new Rectangle(0, 0, sheetView.getWidth(), sheetView.getHeight());
			}
		}
		return result != null ? result : new Rectangle(0, 0, 0, 0);
	}

	public void stopAllViewEdits() {
		int vectSize = viewCollection.size();
		if (vectSize != 0) {
			for (int ii = 0; ii < vectSize; ii++) {
				// A view that is editing is stopped first, and cancelEdit then runs on every
				// SheetObjectView whether or not it was editing.
				EditorView tempView = viewCollection.get(ii);
				if (tempView.getEditMode() != 0) {
					tempView.stopEdit();
				}
				if (tempView instanceof SheetObjectView) {
					((SheetObjectView) tempView).cancelEdit();
				}
			}
		}
	}

	@Override
	public void paste(ShapeObject commentObj) {
		// Pastes into the active workbook's current sheet at its select ID and selected ranges,
		// then sets the model's active view ID to the table's active sheet view ID; the shape
		// argument is not read.
		SheetView view = MainApp.getActiveTable();
		if (DocumentManager.getActiveBinder() != null) {
			WorkBook book = DocumentManager.getActiveBinder().getWorkBook();
			if (book != null) {
				Sheet sheet = book.getSheet();
				if (sheet != null) {
					EIODataTransfer.paste(book, sheet, book.getSelectID(), sheet.getSelectVector(), -1, view);
					if (view != null) {
						view.getModel().setActiveViewID(view.getActiveSheetViewID());
					}
				}
			}
		}
	}

	@Override
	public void registerModel(ObjectContainer newModel) {
		// Registering the same model again does nothing. Otherwise the old model drops this
		// editor's view as a listener and stops notifying this editor, and the new one starts with
		// auto-load on.
		if(model != newModel){
			// Remove this editor as a listener from the old model.
			if(model != null) {
				model.removeStateChangeListener((EditView) getView());
				((ObjectManager)model).notifyObjects(this,false);
			}
			model = newModel;
			((ObjectManager) model).setAutoLoad(true);
			((ObjectManager)model).notifyObjects(this,true);
			
			// update the existing views to have new model.
			int vectSize = viewCollection.size();
			// The per-view rewiring runs only when views are registered: each view listens to the
			// new model, is marked changed without a repaint, and gets its region ID and view
			// location from the new sheet.
			if (vectSize != 0) {
				for (int ii = 0; ii < vectSize; ii++) {
					SheetObjectView curView = (SheetObjectView ) viewCollection.get(ii);
					model.addStateChangeListener(curView);                                
					curView.setChangedNoRepaint(true);                                
					//update the region ID for sheet view
					((SheetShapeEventHandler)curView.getMouseEvent()).setActiveRegion(((ObjectManager) newModel).getSheet().getActiveRegionViewModel(curView.getViewID()).getRegionID());
					//update the view location for sheet view
					curView.getMouseEvent().setViewLocation(curView.getViewLocation());
					
					ShapeObject[] selectedObj = 
						getSelectedObjects();
					if(selectedObj != null){
						for (int j=0; j < selectedObj.length; j++){
							// Selected shapes get group flag 2, and a selected chart whose chart
							// is found on its sheet has its shape ids reloaded.
							selectedObj[j].setGroupFlag2(true);
							if (selectedObj[j].getObjectType() == 3) {
								emo.draw.shape.ObjectEditor content = selectedObj[j].getContent();
								if (content instanceof ChartObject) {
									ChartObject chartObj = (ChartObject) content;
									if (CellAttrUtil.findChart(chartObj.getSheet(), chartObj.getCellIndex()) != null) {
										ChartView chartView = chartObj.prepareChart();
										chartView.getChartShapeModel().reloadIds();
									}
								}
							}
						}
					}

					model.fireStateChangeEvent(SelectionEvent.createForIndex(view, selectedObj, SelectionEvent.KIND_SHAPE_ALT));
				}

				// The selection is cleared afterwards unless the document is read-only or the
				// sheet flag is set.
				if (!SettingsAccessor.isDocumentReadOnly()) {
					if (!SheetSelectionState.isSheetFlag()) {
						this.deSelectAll();
					}
				}
			}
		}
	}
	
	/**
	 * 区域重组
	 */
	@Override
	public void regroup() {
		super.regroup();
	}

	@Override
	public void resetEditorBounds() {
		
	}
	
	@Override
    public void select(ShapeObject shape, boolean toggle) {
    	// Delegates with both repaint and recording turned on.
    	select(shape, toggle, true, true);
    }
    
	/**
	 * Selects only in a read-only document or for a type-10 shape; any other shape leaves this
	 * method unselected. On a protected sheet whose protect options lack bit 0x2000 the sheet view
	 * takes the focus and nothing is selected. If the comment view has no focus, cell editing is
	 * committed before the comment view takes it.
	 */
	@Override
	public void select(ShapeObject shape, boolean toggle, boolean repaint, boolean recordAlter) {
		if (SettingsAccessor.isDocumentReadOnly() 
				|| shape.getObjectType() == 10) {
			SheetObjectView cView = getCommentView();
			ViewParent sView = cView.getParent();
			if(cView != null && sView instanceof SheetView){
				SheetView sv = (SheetView)sView;
				Sheet sheet = sv.getActiveSheet();
				if(sheet.isProtected() 
						&& (sheet.getProtectOption() & 0x2000) == 0){
					sv.setGainFocus(true);
					return;
				}
				
				// 浮动批注没有获取焦点
				if(!cView.hasFocus()){
					sv.commitEditing(true);
				}
			}
			cView.requestFocus();
			super.select(shape, toggle, repaint, recordAlter);

			// A selected chart also sets up AutoFill from its prepared chart, which deSelectAll
			// resets.
			if (shape.getObjectType() == 3 && shape.getContent() instanceof ChartObject) {
				ChartObject chartObject = (ChartObject) shape.getContent();
				AutoFill.initialize(chartObject.prepareChart());
			}
		}
	}
	
	/**
	 * 如果选中的单元格含有浮动批注，不选中sheetView中所有元素
	 */
	@Override
	public void selectAll() {
		// Select-all is skipped when the single selected shape is a comment.
		ShapeObject[] objects = getSelectedObjects();
		if(objects == null 
				|| objects.length != 1 
				|| objects[0].getObjectType() != 10){
			super.selectAll();
			
			Sheet sheet = ((ObjectManager) model).getSheet();
			if(sheet.isProtected()
					&& (sheet.getProtectOption() & 0x2000) == 0){
				objects = getSelectedObjects();
				for(int i=objects.length-1; i>=0; i--){
					// Locked objects (others 16104, true when unset) are not selectable on a
					// protected sheet.
					if(objects[i].isLocked2()){
						objects[i].setSelectable(false);
					}
				}
			}
		}
	}

	@Override
	public void setDefaultOthers(ShapeObject obj) {
		// After the base defaults, follow mode 16011 is set to 0, not the 2 that fillCommentText
		// gives comments, and wrapping is turned off.
		super.setDefaultOthers(obj);
		obj.setOthers16011(0);
		obj.setWrapMode((byte) 0);
	}
	
	@Override
	public void setGroup() {
		super.setGroup();
	}
	
	@Override
	public void setUnGroup() {
		super.setUnGroup();
	}
	
	@Override
	public void synchronizeState(ShapeObject[] selectedObj) {
		// Acts only in a read-only document, for an empty or null selection, or when the first
		// shape is a comment. Whether this is a chart sheet is read from the shape's main sheet
		// when there is no comment view, and from the parent sheet view otherwise.
		if (SettingsAccessor.isDocumentReadOnly() || selectedObj == null || selectedObj.length <= 0
				|| selectedObj[0].getObjectType() == 10) {
			SheetObjectView cView = getCommentView();
			SheetView view = null;
			boolean chartSheet;
			if (cView == null && selectedObj != null && selectedObj[0] != null
					&& selectedObj[0].getSheet().getMainSheet() instanceof Sheet) {
				chartSheet = ((Sheet) selectedObj[0].getSheet().getMainSheet()).isChartSheet();
			} else {
				view = (SheetView) cView.getParent();
				if (view != null && view.getModel() != null && view.getModel().getSheet() != null) {
					chartSheet = view.getModel().getSheet().isChartSheet();
				} else {
					chartSheet = false;
				}
			}

			// On a chart sheet with nothing selected, read-only attributes with no items are sent
			// to the tab state.
			if (chartSheet && (selectedObj == null || selectedObj != null && selectedObj.length <= 0)) {
				SelectionAttributes mySelectionAttr = new SelectionAttributes(this);
				mySelectionAttr.setReadOnly(true);
				// 设置没有选中
				SheetTabHelper.updateState(new int[] { }, mySelectionAttr);
			} else if (selectedObj != null && (selectedObj == null || selectedObj.length > 0)) {
				// A selected comment sets both ViewOptions flags; any other shape turns enabled
				// off before the base class syncs.
				if (selectedObj != null && selectedObj[0] != null && selectedObj[0].getObjectType() == 10) {
					ViewOptions.instance.changed = true;
					ViewOptions.instance.enabled = true;
				} else {
					ViewOptions.instance.enabled = false;
				}
				super.synchronizeState(selectedObj);
			} else {
				getView().setPictureClip(false);
			}
			if (view != null) {
				ObjectEditor controller = view.getChartMediator();
				// For a single chart shape, the sheet view's ChartController is pointed at this
				// editor and synced with its own selection.
				if (selectedObj != null && selectedObj.length == 1 && selectedObj[0].getObjectType() == 3
						&& controller != null && controller instanceof ChartController
						&& controller.getSelectedObjects() != null) {
					if (controller instanceof ChartController) {
						((ChartController) controller).setView(this);
					}
					controller.synchronizeState(controller.getSelectedObjects());
				}
			}
		}
	}

	public ObjectContainer getModel() {
		return model;
	}

	public EditorView getView() {
		return view;
	}
}
