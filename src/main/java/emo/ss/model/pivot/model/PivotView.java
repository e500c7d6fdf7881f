/*
 * Keeps an array of PivotPanel for one pivot and forwards bounds updates, hit tests, moves and
 * painting to each non-null entry. It uses the last non-null SheetView it was given.
 */
package emo.ss.model.pivot.model;

import com.android.java.awt.Point;

import emo.ss.layout.CellLayout;
import emo.ss.view.SheetView;

import unnamed.Graphics;

public class PivotView {
	private Pivot pivot;

	private PivotPanel[] pivotPanel;

	private SheetView table;

	public PivotView(Pivot pivot) {
		this.pivot = pivot;
	}

	public void addPivotPanel(SheetView table) {

	}

	/**
	 * r is passed on to changeBounds as the region ID.
	 */
	public void changePivotPanel(int r) {
		if (pivotPanel == null) {
			return;
		}
		int n = pivotPanel.length;
		for (int i = 0; i < n; i++) {
			PivotPanel panel = pivotPanel[i];
			if (panel != null) {
				panel.changeBounds(table, r); // 改变坐标位置
			}
		}
	}

	/**
	 * Converts cell (r, c) to a view point and returns true if any panel's box contains it.
	 */
	public boolean contains(SheetView table, int r, int c) {
		setTable(table);
		if (pivotPanel == null || pivotPanel.length == 0) {
			return false;
		}
		//根据记录的行列的索引获取到点击位置
		Point pt = CellLayout.getCellViewPoint(this.table, r, c);
		int n = pivotPanel.length;
		for (int i = 0; i < n; i++) {
			PivotPanel panel = pivotPanel[i];
			if (panel != null && panel.contains(pt.x, pt.y)) {
				return true;
			}
		}
		return false;
	}

	public void moveAddress(int rc, int cc) {
		if (pivotPanel == null || pivotPanel.length == 0) {
			return;
		}
		int n = pivotPanel.length;
		for (int i = 0; i < n; i++) {
			PivotPanel panel = pivotPanel[i];
			if (panel != null) {
				panel.moveAddress(rc, cc); // 移动位置
			}
		}
	}

	/**
	 * index is the region ID passed to each panel's paint.
	 */
	public void paint(Graphics g, SheetView table, int index) {
		setTable(table);
		if (pivotPanel == null) {
			addPivotPanel(table);
		}
		int n = pivotPanel.length;
		for (int i = 0; i < n; i++) {
			PivotPanel panel = pivotPanel[i];
			if (panel != null) {
				panel.paint(g, this.table, index);
			}
		} 
	}

	/**
	 * A null table is ignored, so the previously stored one stays in use.
	 */
	public void setTable(SheetView _table) {
		if (_table != null) {
			this.table = _table;
		}
	}


}
