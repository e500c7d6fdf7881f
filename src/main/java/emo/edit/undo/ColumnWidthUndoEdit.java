/*
 * Saves a table's column widths and, for each row, the font size held in each child's border, all
 * at construction, and writes them back on undo. After the values are restored, undo calls
 * CellMerge.createSheetId on the table. Redo changes nothing and only returns canRedo. die drops
 * the table reference.
 */
package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/********
 * 保存列的宽度，以进行撤消/重做
 */
public class ColumnWidthUndoEdit extends WPAbstractUndoableEdit
{

	private SheetView model;
	/*列宽度信息*/
	private float[] columnWidths;
	/*单元格项的宽度*/
	private float[][] cellWidths;

	/*************
	 * @param t  所属的表格
	 */
	public ColumnWidthUndoEdit(SheetView t)
	{
		//使用当前的列宽度设置信息
		this.model = t;
		// Undo indexes this array with the table's column count at undo time, so the table must
		// not have more columns then than it has here.
		int columnCount = t.getColumnCount();
		columnWidths = new float[columnCount];
		for (int i = 0; i < columnCount; i++)
		{
			columnWidths[i] = t.getColumnWidth(i);
		}
		//保存项的宽度信息
		int rows = t.getRowCount();
		cellWidths = new float[rows][];
		for(int i = 0;i < rows;i++)
		{
			RowGroup row = t.getRowAtIndex(i);
			// columnCount is reused as this row's child count, so each row gets its own array
			// length and cellWidths can be jagged.
			columnCount = row.getPageCount();
			cellWidths[i] = new float[columnCount];
			for(int j = 0;j < columnCount;j++)
			{
				CellSpan cell = row.getChild(j);
				// The saved value is the border's font size, which undo writes back with
				// setFontSize.
				cellWidths[i][j] = cell.getBorder().getFontSize();
			}
		}
	}

	public void die()
	{
		model = null;
	}

	public boolean redo()
	{
		return this.canRedo();
	}

	public boolean undo()
	{
		boolean back = false;
		if (this.canUndo())
		{
			//恢复列的宽度信息
			int columnCount = model.getColumnCount();
			for (int i = 0; i < columnCount; i++)
			{
				model.setColumnWidth(i, columnWidths[i]);
			}
			//恢复项的宽度信息
			int rows = model.getRowCount();
			for(int i = 0;i < rows;i++)
			{
				RowGroup row = model.getRowAtIndex(i);
				columnCount = row.getPageCount();
				// Each row must have no more children than were saved for the same row index at
				// construction.
				for(int j = 0;j < columnCount;j++)
				{
					CellSpan cell = row.getChild(j);
					cell.getBorder().setFontSize(cellWidths[i][j]);
				}
			}
			
			// Runs only after every column width and border value has been written back.
			CellMerge.createSheetId(model);
			back = true;
		}
		return back;
	}

}
