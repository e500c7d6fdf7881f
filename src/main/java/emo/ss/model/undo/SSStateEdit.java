/*
 * Records a sheet's view state at the time of an edit: the active sheet, the active cell, the cell
 * selection, the start of the visible region, and whether shapes were selected. On undo and redo
 * it runs its child edits and then restores that state. The main constructor takes the snapshot,
 * and the setters let callers adjust the active cell, the selections and the scroll start
 * afterward. undoOrRedo switches back to the recorded sheet, scrolls, keeps or clears shape and
 * chart selections, and applies the cell selection again. It then swaps selectVector and
 * lastVector, so the next call restores the other side. uniteEdit folds a later SSStateEdit into
 * this one.
 */
package emo.ss.model.undo;

import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.hit.editor.ObjectEditor;
import app.text.warp.SelectionAttributes;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.ss.view.SheetView;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.viewdata.RegionViewModel;
import emo.text.style2.MergeableEdit;
import emo.chart.axis.ChartView;
import emo.cell.attr.ChartObject;
import emo.ss.border.AutoFill;
import emo.sheet.view.ChartController;
import emo.config.SettingsAccessor;
import emo.ss.formula.RecalcEngine;
import emo.system.action.support.SheetTabHelper;

import java.util.Vector;

/**
 *
 *
 * 主要处理表修改相关的Undo事件（如选择状态，选择区域等状态）
 *
 */
public class SSStateEdit extends CompoundEdit implements MergeableEdit
{

	/**
	 * When true, undoOrRedo does not switch back to the sheet recorded at construction.
	 */
	private boolean checkUndoActiveSheet;

	/**
	 * True when shapes or chart items count as selected. In a read-only document this keeps the
	 * shape selection during replay instead of clearing it.
	 */
	private boolean isAutoShapeUndo;

	/** 是否是文本框编辑Edit */
	private boolean isTextEdit;

	/**
	 *  编辑之前的激活表ID
	 */
	private int anchorSheetID;

	/**
	 *  编辑之前的激活行
	 */
	private int activeRow;

	/**
	 *  编辑之前的激活列
	 */
	private int activeColumn;

	/**
	 *  编辑之前的选择对象
	 */
	private Vector selectVector;

	/**
	 *  编辑之后的选择对象
	 */
	private Vector lastVector;

	/**
	 *  视图ID
	 */
	private int viewID;

	/**
	 *  区域ID
	 */
	private int regionID;

	/**
	 *  初始行
	 */
	private int startViewRow;

	/**
	 *  初始列
	 */
	private int startViewCol;

	private int code;

	/**
	 *  构造函数。
	 */
	public SSStateEdit(WorkBook book, boolean autoShape)
	{
		// same is true here, so the after-selection starts out equal to the before-selection.
		this(true, book, autoShape);
	}

	public SSStateEdit(boolean same, WorkBook book, boolean autoShape)
	{
		this(same, book, false, autoShape, false);
	}

	public SSStateEdit(boolean same, WorkBook book, boolean checkUndo, boolean autoShape)
	{
		// The delegated constructors store false, so the real checkUndo value is assigned here
		// afterward.
		this(same, book, autoShape);
		this.checkUndoActiveSheet = checkUndo;
	}

	/**
	 *  构造函数。
	 *
	 *  @param  book - 工作簿
	 */
	public SSStateEdit(boolean same, WorkBook book, boolean checkUndo, boolean autoShape, boolean isTextEdit)
	{
		// If the caller did not mark this as a shape edit, selection is checked: any selectable
		// shape counts. On a chart sheet, the result is replaced by whether the chart's own editor
		// has selected objects.
		if (!autoShape)
		{
			autoShape = (book.getSheet().getShapeModel().getSelectableObjects() != null ? true : false);
			// 图表工作表以图表中的选中对象为准
			if (book != null && book.getSheet() != null && book.getSheet().getSheetChartFlag())
			{
				SheetView view = MainApp.getActiveTable();
				if (view != null && view.getSheetChart() != null)
				{
					ObjectEditor mediator = view.getSheetChart().getChartMediator();
					autoShape = mediator.getSelectedObjects() == null ? false : true;
				}
			}
		}
		this.isAutoShapeUndo = autoShape;

		this.checkUndoActiveSheet = checkUndo;
		this.isTextEdit = isTextEdit;
		//得到对应的工作表
		Sheet sheet;
		//这里只要激活表的ID.
		anchorSheetID = book.getSheet().getID();
		sheet = book.getSheet(anchorSheetID);
		this.activeRow = sheet.getActiveRow();
		this.activeColumn = sheet.getActiveColumn();
		Vector vc = sheet.getSelectVector();
		if (vc != null)
		{
			selectVector = (Vector) EIOModelUtilities.cloneObject(vc);
			// 初始时lastVector与selectVector相同
			lastVector = (Vector) EIOModelUtilities.cloneObject(vc);
		}
		// With same false, no after-selection is kept until setSelectVector or uniteEdit supplies
		// one.
		if (!same) lastVector = null;
		viewID = book.getActiveViewID();
		// regionID stays 0 when there is no active region view, and the scroll start stays at 0,0
		// when there is no view model for viewID.
		RegionViewModel rvm = sheet.getActiveRegionViewModel(viewID);
		if (rvm != null)
		{
			regionID = rvm.getRegionID();
		}
		if (sheet.getSheetViewModel(viewID) != null)
		{
			startViewRow = sheet.getSheetViewModel(viewID).getStartRow(regionID);
			startViewCol = sheet.getSheetViewModel(viewID).getStartColumn(regionID);
		}
	}

	/**
	 *  回调的执行方法。
	 */
	private void undoOrRedo()
	{
		SheetView view = MainApp.getActiveTable();
		// 工作簿视图存在时，恢复激活表及选择状态

		if (view != null)
		{
			Sheet sheet = view.getActiveSheet();
			// The sheet shown now is compared with the sheet active at construction. If
			// checkUndoActiveSheet is set, the view stays on the current sheet.
			if (sheet.getID() != anchorSheetID && !checkUndoActiveSheet)
			{
				// 切换回编辑之前的激活表
				view.setActiveSheet(anchorSheetID);
				YozoApplication.getInstance().performActionEvent(377, anchorSheetID);
			}
			if (sheet.isPageBreakPreview() && !sheet.isPageBorderDrag())
			{
				sheet.fireEvents(268435456L);
			}
			// 恢复滚动位置
			view.scrollToCell(regionID, startViewRow, startViewCol);

			// 图形
			ObjectEditor mediator = view.getMediator();
			ShapeObject[] selectedObjects = mediator.getSelectedObjects();
			// In a read-only document a shape edit recalculates the book, unless it is a text-box
			// edit, and clears only the chart's selected item. In every other case shape and chart
			// selections are cleared and selectedObjects is set to null, which sends control to
			// the cell-selection branches below.
			if (isAutoShapeUndo && SettingsAccessor.isDocumentReadOnly())
			{
				if (!this.isTextEdit)
				{
					RecalcEngine.recalcBook(sheet.getBook());
				}
				ChartView sheetChart = view.getSheetChart();
				if (sheetChart != null && selectedObjects != null)
				{
					//取消图表中选中的项
					sheetChart.setSelectedItem(-1);
				}
			}
			else
			{
				if (sheet.getSheetChartFlag() && !SettingsAccessor.isDocumentReadOnly())
				{
					if (view.getSheetChart() != null)
					{
						view.getSheetChart().getChartMediator().deSelectAll();
					}
				}
				ObjectEditor chartMediator = view.getChartMediator();
				if (chartMediator instanceof ChartController && chartMediator.getSelectedObjects() != null)
				{
					chartMediator.deSelectAll();
				}
				if (selectedObjects != null)
				{
					mediator.deSelectAll();
				}
				selectedObjects = null;
			}

			// Reached only when shape selections were kept. A single selected chart whose selected
			// item is 0 sets up fill handling again, any running non-text edit is stopped, and
			// focus goes back to the object editor component.
			if (selectedObjects != null)
			{
				if (selectedObjects.length == 1
						&& (selectedObjects[0].getModeValue() == 3 && selectedObjects[0]
								.getContent() instanceof ChartObject))
				{
					ChartView vch = ((ChartObject) selectedObjects[0].getContent()).prepareChart();

					if (vch.getSelectItem() == 0)
					{
						/*选中图表本身*/
						AutoFill.initialize(vch);
					}
				}
				if (view.getMediatorComponent().isEditing() && !(isTextEdit))
				{
					view.getMediatorComponent().stopEdit();
				}
				view.commitEditing(true);
				view.getMediatorComponent().requestFocus();
			}
			else if (view.getActiveSheet().getSheetChartFlag())
			{
				ObjectEditor chartMediator = view.getChartMediator();
				// isGain is false only when the chart mediator is a ChartController that is
				// editing or holds a selection, or when the sheet chart's mediator holds a
				// selection. Otherwise an empty, read-only selection is applied.
				boolean isGain = (chartMediator != null && chartMediator instanceof ChartController
						&& (chartMediator.getView().isEditing()
								|| chartMediator.getSelectedObjects() != null
								|| (view.getSheetChart() != null && view.getSheetChart().getChartMediator()
										.getSelectedObjects() != null)) ? false : true);
				if (isGain)
				{
					view.isAutoShapeActive();
					SelectionAttributes sa = new SelectionAttributes(view.getMediator());
					sa.setReadOnly(true);
					SheetTabHelper.applySelection(new int[] {}, sa);
				}
			}
			else
			{
				Object[] array = view.getSolidAndVChart();
				// The cell selection is restored only when there is one to restore and
				// getSolidAndVChart returns null or has a null second element. A clone is passed
				// instead of the stored vector.
				if ((array == null || array[1] == null) && selectVector != null && selectVector.size() > 0)
				{
					AutoFill.reset();
					view.getActiveSheet().setSelectVector((Vector) EIOModelUtilities.cloneObject(selectVector),
							activeRow, activeColumn, viewID, false);
					view.clearSelection2();
					view.setGainFocus(true);
					// The selection-ready state is forced to true for the update and then set back
					// to its earlier value.
					boolean isreflush = SheetSelectionState.isReady();
					SheetSelectionState.onVisibilityChanged(true);
					view.updateActiveSelection(true);
					SheetSelectionState.onVisibilityChanged(isreflush);
					view.refresh();
				}
				SheetSelectionState.refreshSheet(sheet);
			}

			// 交换变量
			Vector temp = (Vector) EIOModelUtilities.cloneObject(lastVector);
			lastVector = selectVector;
			selectVector = temp;

		}
	}

	/**
	 *  删除资源。
	 */
	public void clear()
	{
		super.clear();
		if (selectVector != null)
		{
			selectVector.removeAllElements();
			selectVector = null;
		}
		if (lastVector != null)
		{
			lastVector.removeAllElements();
			lastVector = null;
		}
	}

	/**
	 *  重做。
	 *
	 *  @return   boolean    重做成功 true/失败 false
	 */
	public boolean redo()
	{
		// The base result is not checked here: the state is restored and true is returned in every
		// case.
		super.redo();
		undoOrRedo();
		return true;
	}

	/**
	 *  设置活跃行/列。
	 *
	 *  @param  aRow - 当前活跃行
	 *  @param  aColum - 当前活跃列
	 */
	public void setActiveRowCol(int aRow, int aColum)
	{
		activeRow = aRow;
		activeColumn = aColum;
	}

	/**
	 *  设置选择向量。
	 *
	 *  @param  select - 选中对象
	 */
	public void setSelectVector(Vector select)
	{
		selectVector = (Vector) EIOModelUtilities.cloneObject(select);
	}

	/**
	 *  设置选择状态。
	 *
	 *  @param  select - 选中对象
	 *  @param  v - 向量
	 */
	public void setSelectVector(Vector select, Vector v)
	{
		selectVector = (Vector) EIOModelUtilities.cloneObject(select);
		lastVector = (Vector) EIOModelUtilities.cloneObject(v);
	}

	/**
	 *  设置选中矩阵。
	 *
	 *  @param  a - 区域
	 *  @param  b - 区域
	 */
	public void setSelectVector(int[] a, int[] b)
	{
		selectVector = new Vector();
		// Elements are reordered in pairs. The array {1,2,3,4} gives BasicRange(2,1,4,3), and the
		// same applies to b.
		selectVector.add(new BasicRange(a[1], a[0], a[3], a[2]));
		lastVector = new Vector();
		lastVector.add(new BasicRange(b[1], b[0], b[3], b[2]));
	}

	/**
	 *  设置模型开始行，和模型开始列。
	 *
	 *  @param  startRow - 开始行
	 *  @param  startColumn - 开始列
	 */
	public void setViewModelStart(int startRow, int startColumn)
	{
		this.startViewRow = startRow;
		this.startViewCol = startColumn;
	}

	/**
	 *  撤销。
	 *
	 *  @return   boolean    撤销成功 true/失败 false
	 */
	public boolean undo()
	{
		super.undo();
		undoOrRedo();
		return true;
	}

	/*
	 *  合并操作。
	 *
	 *  @param  edit - 可合并编辑事件对象
	 *  @return   boolean    成功 true/失败 false
	 */
	public boolean uniteEdit(MergeableEdit edit)
	{
		// Only a different SSStateEdit can be merged. A successful merge returns true and kills
		// the other edit.
		if (this == edit || !(edit instanceof SSStateEdit)) return false;

		SSStateEdit sse = (SSStateEdit) edit;
		Vector edits = this.getEdits();
		Vector oedits = sse.getEdits();
		Object last = edits.lastElement();
		Object olast = oedits.lastElement();

		// When each side holds exactly one child edit of the same mergeable class, the two
		// children are merged first. If that fails, or the children do not match, the other edit's
		// children are added to this edit.
		if (edits.size() == 1 && last instanceof MergeableEdit && oedits.size() == 1 && olast instanceof MergeableEdit
				&& last.getClass() == olast.getClass())
		{
			if (!((MergeableEdit) last).uniteEdit((MergeableEdit) olast))
			{
				edits.addAll(oedits);
				oedits.clear();
			}
		}
		else
		{
			edits.addAll(oedits);
			oedits.clear();
		}
		// This edit takes the other edit's after-selection, so redo ends on the merged final
		// state, while it keeps its own before-selection.
		lastVector = sse.lastVector;
		sse.die();
		return true;
	}
}
