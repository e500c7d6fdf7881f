/*
 * Tracks one cell of a pivot table and a square hit box at that cell's bottom-right corner. The
 * box is rebuilt from the sheet view's cell rectangle when the panel is built, moved or painted,
 * and contains tests view points against it. paint looks up the panel's field through the pivot
 * model, picks a colour from whether that field has a filter, then restores the caller's colour.
 */
package emo.ss.model.pivot.model;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.ss.model.pivot.data.FieldInterface;
import emo.ss.model.pivot.data.PivotField;
import emo.ss.view.SheetView;

import unnamed.Graphics;

public class PivotPanel {

	private Pivot pivot;

	private SheetView table;

	/** fieldIndex 可能的值： -1（没有对应字段）、从0开始的字段索引*/
	private int fieldIndex;

	int row, col;

	private float zoomPercent;

	private Rectangle buttonRect;

	/**
	 * @param field 数据透视字段
	 */
	public PivotPanel(SheetView _table, Pivot _pivot, FieldInterface field, int r, int c, boolean singleLeft) {
		this.table = _table;
		this.pivot = _pivot;
		//取出字段的索引
		this.fieldIndex = field instanceof PivotField ? ((PivotField) field).getIndex() : -1;
		this.row = r;
		this.col = c;
		// Builds the box at once, so contains works before the first paint.
		this.changeBounds(_table, _table.getActiveRegionViewID());
	}

	/**
	 * A null view leaves the previous box as it was.
	 */
	public synchronized void changeBounds(SheetView view, int regionID) {
		if (view != null) {
			Rectangle r = view.getCellRect(regionID, row, col, false);
			// The side is min(16, height, width). For a 64x20 cell at (100,40) the side is 16, so
			// the box is (148,44,16,16).
			int bHeight = Math.min(Math.min(16, r.height), r.width);   // 统一高度和宽度
			if (buttonRect == null) {
				buttonRect = new Rectangle(r.x + r.width - bHeight, r.y + r.height - bHeight, bHeight, bHeight);
			} else {
				buttonRect.setBounds(r.x + r.width - bHeight, r.y + r.height - bHeight, bHeight, bHeight);
			}
		}
	}

	public boolean contains(int viewX, int viewY) {
		// Relies on changeBounds having already built the box from a non-null view.
		return buttonRect.contains(viewX, viewY);
	}

	protected SheetView getTable() {
		return table;
	}

	protected float getZoom() {
		return zoomPercent;
	}

	public void moveAddress(int rc, int cc) {
		row = row + rc;
		col = col + cc;
		changeBounds(table, table.getActiveRegionViewID());
	}

	public void paint(Graphics g, SheetView view, int regionID) {
		// Adopts the given view, so later moves recompute against it.
		this.table = view;
		changeBounds(table, regionID);
		// A zero-width box draws nothing.
		if (buttonRect.width > 0) {
			Color color = g.getColor();
			g.setColor(Color.BLACK);
			if (fieldIndex >= 0) {
				PivotField field = pivot.getPivotModel().getField(fieldIndex);
				// If the index no longer resolves to a field, the colour is restored and painting
				// stops.
				if(field==null){
					g.setColor(color);
					return;
				}
				if(field.hasFilter())
					g.setColor(Color.RED);
			}
			if (g.getColor() != color) {
				g.setColor(color);
			}
		}
	}
}
