/*
 * Keeps the selected cell ranges in two parallel arrays, cells and cellBounds, where index i of
 * each describes the same range, plus the active range index and the active cell. The add,
 * replace, select and clear methods edit those arrays. They write the old and new rectangles into
 * the one SelectionEvent owned by the model, reusing its bounds array in place, and none of them
 * notifies listeners. Listeners hear of the stored state only through fireSelectChanged, which
 * finishSelection calls.
 */
package emo.ss.selection;

import com.android.java.awt.Rectangle;
import com.javax.swing.event.EventListenerList;

import emo.sheet.BasicRange;
import emo.ss.model.format.BasicSup;

import java.util.Vector;

/**
 * 选区模型,记录文档单元格区间对应视区矩形映射
 * 
 */
public class SelectionModel
{

	/**
	 * Set when any stored range equals the whole-grid range (0, 0, 65535, 255). Cleared by
	 * clearSelection, or when replaceCell swaps that range out.
	 */
	private boolean fullSelection; // 是否为全单元格区间选中
	private Vector<BasicRange> cachedCells; // 缓存的单元格区间
	private SelectionEvent event; // 选择事件
	private BasicRange[] cells; // 所包含的单元格区间
	private Rectangle[] cellBounds; // 单元格边界,与单元格区间一一对应
	private int activeRow; // 活动行
	private int activeColumn; // 活动列
	/**
	 * Is -1 while no range is stored; otherwise it is an index into both cells and cellBounds.
	 */
	private int activeIndex; // 活动区间索引
	private EventListenerList listeners;

	/**
	 * 创建一选择模型
	 */
	public SelectionModel()
	{
		this.event = new SelectionEvent(this);
		this.cells = new BasicRange[0];
		this.cellBounds = new Rectangle[0];
		this.activeRow = -1;
		this.activeColumn = -1;
		this.activeIndex = -1;
		this.listeners = new EventListenerList();
	}

	/**
	 * 设置是否为全单元格区间选中
	 * 
	 * @param fullSelection
	 *            true - 是全单元格区间选中
	 */
	private void setFullSelection(boolean fullSelection)
	{
		this.fullSelection = fullSelection;
	}

	/**
	 * 区间数组转为向量
	 * 
	 * @return 单元格区间向量
	 */
	private Vector<BasicRange> cellsAsVector()
	{
		// Builds a fresh Vector on each call, so the event does not share the model's array. The
		// BasicRange objects themselves are shared.
		Vector<BasicRange> cellRanges = new Vector<BasicRange>();
		int j = cells.length;
		for (int i = 0; i < j; i++)
		{
			cellRanges.add(cells[i]);
		}
		return cellRanges;
	}

	public int getActiveRow()
	{
		return activeRow;
	}

	/**
	 * 选中指定索引区间内的单元格(row,col)
	 * 
	 * @param index
	 *            区间索引
	 * @param row
	 *            单元格行
	 * @param col
	 *            单元格列
	 * @param newBounds
	 *            活动单元格移动时的新矩形边界
	 * @param fire
	 *            true - 选择模型发出单元格移动事件
	 */
	void selectCell(int index, int row, int col, Rectangle newBounds,
			boolean fire)
	{
		// 填补选择事件边界参数
		int j = this.cells.length;
		// Ignores an index outside the arrays, or a cell not inside that range, leaving the active
		// cell and the event untouched.
		if (index < 0 || index >= j || !this.cells[index].contains(row, col))
		{
			return;
		}
		this.activeColumn = col;
		this.activeRow = row;
		int[] bounds = this.event.getBounds();
		if (index != activeIndex)
		{ // 当前活动单元格切换
			Rectangle oldRectangle = this.cellBounds[this.activeIndex];
			bounds[0] = oldRectangle.x;
			bounds[1] = oldRectangle.y;
			bounds[2] = oldRectangle.width;
			bounds[3] = oldRectangle.height;

			Rectangle newRectangle = this.cellBounds[index];
			bounds[4] = newRectangle.x;
			bounds[5] = newRectangle.y;
			bounds[6] = newRectangle.width;
			bounds[7] = newRectangle.height;

			this.activeIndex = index;
		}
		else
		{ // 当前活动单元格移动
			// Within the same range, only the new rectangle is reported, and it is taken from
			// newBounds rather than cellBounds. Slot 0 = -1 marks that there is no old rectangle.
			bounds[0] = -1;
			bounds[4] = newBounds.x;
			bounds[5] = newBounds.y;
			bounds[6] = newBounds.width;
			bounds[7] = newBounds.height;
		}
		if (fire)
		{
			// Stores type 1 with null ranges; the event is only stored here, not delivered.
			this.event.setSelection(1, bounds, null);
		}
	}

	/**
	 * 选中包含(ix,jx)位置的选择区域(可能耗时)
	 * 
	 * @param ix
	 *            单元格行
	 * @param jx
	 *            单元格列
	 * @param fire
	 *            true - 选择模型发出单元格移动事件
	 */
	protected void selectCellAtPoint(int ix, int jx, boolean fire)
	{
		int j = this.cells.length;
		// Fast path: if the active range already holds the point, only the active cell moves. The
		// event then reports that range's rectangle as new, with no old one.
		if (this.activeIndex >= 0 && this.activeIndex < j
				&& this.cells[this.activeIndex].contains(ix, jx))
		{
			this.activeColumn = jx;
			this.activeRow = ix;
			int[] bounds = this.event.getBounds();
			bounds[0] = -1;
			Rectangle rectangle = this.cellBounds[this.activeIndex];
			bounds[4] = rectangle.x;
			bounds[5] = rectangle.y;
			bounds[6] = rectangle.width;
			bounds[7] = rectangle.height;
			if (fire)
			{
				this.event.setSelection(1, bounds,
						null);
			}
			return;
		}
		// 允许选区重叠,通过区间扫描确定点所在的选区

		for (int i = 0; i < j; i++)
		{
			// Ranges may overlap, so the lowest index containing the point wins. If no range
			// contains it, nothing changes and no event data is set.
			if (this.cells[i].contains(ix, jx))
			{
				this.activeColumn = jx;
				this.activeRow = ix;
				int[] bounds = this.event.getBounds();
				if (i != this.activeIndex)
				{ // 当前活动单元格切换
					Rectangle oldRectangle = this.cellBounds[this.activeIndex];
					bounds[0] = oldRectangle.x;
					bounds[1] = oldRectangle.y;
					bounds[2] = oldRectangle.width;
					bounds[3] = oldRectangle.height;

					Rectangle newRectangle = this.cellBounds[i];
					bounds[4] = newRectangle.x;
					bounds[5] = newRectangle.y;
					bounds[6] = newRectangle.width;
					bounds[7] = newRectangle.height;

					this.activeIndex = i;
				}
				else
				{ // 当前活动单元格移动
					bounds[0] = -1;
					Rectangle rectangle = this.cellBounds[this.activeIndex];
					bounds[4] = rectangle.x;
					bounds[5] = rectangle.y;
					bounds[6] = rectangle.width;
					bounds[7] = rectangle.height;
				}
				if (fire)
				{
					this.event.setSelection(1, bounds,
							null);
				}
				return;
			}
		}
	}

	/**
	 * 加入一单元格区间及对应的矩形边界,以区间起始单元格为活动单元格
	 * 
	 * @param range
	 *            单元格区间,
	 * @param bound
	 *            矩形边界,
	 * @param eventType
	 *            事件类型
	 */
	protected void addCell(BasicRange range, Rectangle bound, int eventType)
	{
		this.addCellAt(range, bound, range.getStartRow(),
				range.getStartColumn(), eventType);
	}

	/**
	 * 指定活动单元格加入单元格区间
	 * 
	 * @param range
	 *            单元格区间
	 * @param bound
	 *            该区间矩形边界
	 * @param ix
	 *            活动行
	 * @param jx
	 *            活动列
	 * @param eventType
	 *            事件类型
	 */
	protected void addCellAt(BasicRange range, Rectangle bound, int ix, int jx, int eventType)
	{
		int j = this.cellBounds.length;
		this.activeRow = ix;
		this.activeColumn = jx;
		// Both arrays grow by one with the new entry appended, keeping index i of cells matched to
		// index i of cellBounds. The new entry becomes the active range.
		Rectangle[] newBounds = new Rectangle[j + 1];
		System.arraycopy(this.cellBounds, 0, newBounds, 0, j);
		newBounds[j] = bound;
		this.cellBounds = newBounds;
		BasicRange[] newRanges = new BasicRange[j + 1];
		System.arraycopy(this.cells, 0, newRanges, 0, j);
		newRanges[j] = range;
		this.cells = newRanges;
		int oldIndex = this.activeIndex;
		this.activeIndex = j;
		// addCellAt only ever sets fullSelection, never clears it.
		if (range.equals(0, 0, 65535, 255))
		{
			this.setFullSelection(true);
		}
		int[] infos = this.event.getBounds();
		// With j = 0 there was no previous range, so slots 0–3 keep whatever the event held
		// before.
		if (j > 0)
		{ // 非首区间选择
			Rectangle oldRectangle = this.cellBounds[oldIndex];
			infos[0] = oldRectangle.x;
			infos[1] = oldRectangle.y;
			infos[2] = oldRectangle.width;
			infos[3] = oldRectangle.height;
		}
		infos[4] = bound.x;
		infos[5] = bound.y;
		infos[6] = bound.width;
		infos[7] = bound.height;
		// OR-ing with 2 sets that bit on whatever type the caller passes; for example, 1 becomes 3
		// and 4 becomes 6.
		this.event.setSelection(eventType | 2, infos,
				this.cellsAsVector());
	}

	public void addSelectionListener(SelectionListener listener)
	{
		if (listener != null)
		{
			this.listeners.add(SelectionListener.class, listener);
		}
	}

	/**
	 * 将一系列单元格区间及其对应的矩形边界加入到选择模型数组中去,
	 * 
	 * @param ranges
	 *            单元格区间数组
	 * @param bounds
	 *            对应的矩形边界数组
	 * @param ix
	 *            活动区间索引
	 * @param eventType
	 *            事件类型
	 */
	protected void addCells(BasicRange[] ranges, Rectangle[] bounds, int ix,
                            int eventType)
	{

		int j = this.cellBounds.length;
		int k = ranges.length;
		Rectangle[] newCellBounds = new Rectangle[j + k];
		System.arraycopy(this.cellBounds, 0, newCellBounds, 0, j);
		System.arraycopy(bounds, 0, newCellBounds, j, k);
		this.cellBounds = newCellBounds;

		BasicRange[] newRanges = new BasicRange[j + k];
		System.arraycopy(this.cells, 0, newRanges, 0, j);
		System.arraycopy(ranges, 0, newRanges, j, k);
		this.cells = newRanges;

		int oldIndex = this.activeIndex;
		// The active index is ix offset past the existing entries, or the last new entry if ix is
		// out of range. With 2 stored and 3 added, ix = 1 gives 3 and ix = -1 gives 4.
		if (ix >= 0 && ix < k)
		{
			this.activeIndex = j + ix;
		}
		else
		{
			activeIndex = k + j - 1;
		}
		this.activeRow = this.cells[this.activeIndex].getStartRow();
		this.activeColumn = this.cells[this.activeIndex].getStartColumn();
		boolean isFullSelection = false;
		for (int i = 0; i < k; i++)
		{
			if (ranges[i].equals(0, 0, 65535, 255))
			{
				isFullSelection = true;
				break;
			}
		}
		// 存在全选区选中
		if (isFullSelection)
		{
			this.setFullSelection(true);
		}
		// The event's new rectangle is the BasicSup union of all added bounds, folded starting
		// from a zero rectangle.
		int[] eBounds = new int[] { 0, 0, 0, 0 };

		for (int i = 0; i < k; i++)
		{
			Rectangle r = bounds[i];
			eBounds = BasicSup.union(r.x, r.y, r.width, r.height, eBounds[0],
					eBounds[1], eBounds[2], eBounds[3]);
		}

		int[] infos = this.event.getBounds();

		if (j > 0)
		{ // 非第一次区间选择
			Rectangle oldRectangle = this.cellBounds[oldIndex];
			infos[0] = oldRectangle.x;
			infos[1] = oldRectangle.y;
			infos[2] = oldRectangle.width;
			infos[3] = oldRectangle.height;
		}
		infos[4] = eBounds[0];
		infos[5] = eBounds[1];
		infos[6] = eBounds[2];
		infos[7] = eBounds[3];
		this.event.setSelection(eventType | 2, infos,
				cellsAsVector());
	}

	public int getActiveColumn()
	{
		return activeColumn;
	}

	/**
	 * 用一个单元格区间替换当前活动单元格区间对应区间
	 * 
	 * @param range
	 *            单元格区间
	 * @param bound
	 *            该区间矩形边界
	 * @param eventType
	 *            事件类型
	 */
	protected void replaceCell(BasicRange range, Rectangle bound, int eventType)
	{

		int[] infos = this.event.getBounds();
		if (this.cellBounds.length == 0)
		{
			// With no ranges yet, this acts as addCell and then overwrites slots 0–3 with the new
			// bound, so the old and new rectangles match. The event is then set again below with
			// the requested type.
			this.addCell(range, bound, eventType);
			infos[0] = bound.x;
			infos[1] = bound.y;
			infos[2] = bound.width;
			infos[3] = bound.height;
		}
		else
		{
			// Replacing a range with an equal one returns early, without touching the bounds or
			// the event.
			if (this.cells[this.activeIndex].equals(range))
			{
				return;
			}
			Rectangle oldBound = this.cellBounds[this.activeIndex];
			infos[0] = oldBound.x;
			infos[1] = oldBound.y;
			infos[2] = oldBound.width;
			infos[3] = oldBound.height;
			// The rectangle is swapped in place. fullSelection is then updated from both the new
			// range and the range being replaced, before cells is overwritten at the same index.
			this.cellBounds[this.activeIndex] = bound;
			// 从fullSelection状态迁移
			if (range.equals(0, 0, 65535, 255))
			{
				this.setFullSelection(true);
			}
			else if (this.cells[this.activeIndex].equals(0, 0, 65535, 255))
			{
				this.setFullSelection(false);
			}
			this.cells[this.activeIndex] = range;
		}
		infos[4] = bound.x;
		infos[5] = bound.y;
		infos[6] = bound.width;
		infos[7] = bound.height;
		this.event.setSelection(eventType | 2, infos,
				cellsAsVector());
	}

	public int getActiveIndex()
	{
		return activeIndex;
	}

	public Rectangle[] getCellBounds()
	{
		return cellBounds;
	}

	/**
	 * 清除所有单元格选区及矩形边界
	 */
	protected void clearSelection()
	{
		this.setFullSelection(false);
		int j = cellBounds.length;
		// With nothing stored, only fullSelection is cleared and no event data changes.
		if (j != 0)
		{
			for (int i = 1; i < j; i++)
			{
				// Folds every rectangle into slot 0 by union, so the event's old rectangle covers
				// the whole former selection. The arrays are discarded right after, so the
				// overwritten slot is never read again.
				cellBounds[0] = cellBounds[0].union(cellBounds[i]);
			}
			int[] infos = event.getBounds();
			infos[0] = cellBounds[0].x;
			infos[1] = cellBounds[0].y;
			infos[2] = cellBounds[0].width;
			infos[3] = cellBounds[0].height;
			infos[4] = -1;
			event.setSelection(4, infos, null);
			// 重置选区
			cellBounds = new Rectangle[0];
			cells = new BasicRange[0];
			activeRow = -1;
			activeColumn = -1;
			activeIndex = -1;
		}
	}

	/**
	 * 发出选择结束事件
	 */
	public void finishSelection()
	{
		// Listeners receive the change the selection calls before it put into the event (the
		// active cell, the ranges); the event is then left at type 8, both rectangles marked
		// absent and null ranges, which a finish with no change hands on.
		this.fireSelectChanged();
		event.setSelection(8, null, null);
	}

	/**
	 * 发送选择状态改变事件
	 */
	protected void fireSelectChanged()
	{
		Object[] listeners = this.listeners.getListenerList();
		// The listener list stores class and listener in alternating slots. Walking back two at a
		// time notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == SelectionListener.class)
			{
				((SelectionListener) listeners[i + 1])
						.selectChanged(this.event);
			}
		}
	}

	/**
	 * 是否全选
	 * 
	 * @return true - 是全选,否则false
	 */
	public boolean isFullSelection()
	{
		return fullSelection;
	}

	/**
	 * 返回单元格区间数组
	 * 
	 * @return 单元格区间数组
	 */
	public BasicRange[] getCells()
	{
		return cells;
	}

	public void release()
	{
		// After release, listeners, cells and cellBounds are null, so getCells and getCellBounds
		// return null.
		if (this.listeners != null)
		{
			Object[] listeners = this.listeners.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2)
			{
				if (listeners[i] == SelectionListener.class)
				{
					this.listeners.remove(SelectionListener.class, (SelectionListener) listeners[i + 1]);
					listeners[i + 1] = null;
				}
			}
			this.listeners = null;
		}
		this.cells = null;
		this.cellBounds = null;
		if (this.cachedCells != null)
		{
			this.cachedCells.removeAllElements();
			this.cachedCells = null;
		}
	}
}
