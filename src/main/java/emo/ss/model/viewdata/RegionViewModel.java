package emo.ss.model.viewdata;

import emo.sheet.BasicRange;
import emo.ss.model.WorkBook;

import java.util.Vector;

/**
 * One pane of a sheet's view: a split or frozen view has up to four (0 the top left, 1 the top
 * right, 2 the bottom left, 3 the bottom right). A pane shows the sheet from its start cell,
 * whose top left corner lies at startX, startY in sheet pixels (zoom 100); it keeps its own
 * selection and active cell.
 */
public class RegionViewModel {
	private final int regionID;
	private int startRow;
	private int startColumn;
	private int startX;
	private int startY;
	private int endRow;
	private int endColumn;
	private int activeRow;
	private int activeColumn;
	private Vector<BasicRange> selectVector = new Vector<BasicRange>();
	private boolean needsRepaint = true;
	// The book and sheet a print-preview region shows (SheetObjectView's preview region), and
	// whether it is a linked range's area (its cells are measured from the range's start cell).
	private WorkBook book;
	private int sheetID;
	private boolean linkRange;

	public RegionViewModel(int regionID) {
		this.regionID = regionID;
		selectVector.add(new BasicRange(0, 0, 0, 0));
	}

	public int getRegionID() {
		return regionID;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public void setStartCell(int row, int column) {
		startRow = row;
		startColumn = column;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public void setStartXY(int x, int y) {
		startX = x;
		startY = y;
	}

	/**
	 * The last row and column the pane showed when it was last laid out.
	 */
	public int getEndRow() {
		return endRow;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public void setEndCell(int row, int column) {
		endRow = row;
		endColumn = column;
	}

	public Vector<BasicRange> getSelectVector() {
		return selectVector;
	}

	public void setSelectVector(Vector<BasicRange> selectVector) {
		this.selectVector = selectVector == null ? new Vector<BasicRange>() : selectVector;
	}

	public int getActiveRow() {
		return activeRow;
	}

	public int getActiveColumn() {
		return activeColumn;
	}

	public void setActiveCell(int row, int column) {
		activeRow = row;
		activeColumn = column;
	}

	/**
	 * Marks the pane to be drawn again (or not) at the next paint.
	 */
	public void updateNeedsRepaint(boolean needsRepaint) {
		this.needsRepaint = needsRepaint;
	}

	public boolean needsRepaint() {
		return needsRepaint;
	}

	public WorkBook getBook() {
		return book;
	}

	public int getSheetID() {
		return sheetID;
	}

	/**
	 * Sets the book and sheet the region shows.
	 */
	public void setSheet(WorkBook book, int sheetID) {
		this.book = book;
		this.sheetID = sheetID;
	}

	public boolean isLinkRange() {
		return linkRange;
	}

	public void setLinkRange(boolean linkRange) {
		this.linkRange = linkRange;
	}

	/**
	 * A copy with the same start, selection and active cell, for another pane index.
	 */
	public RegionViewModel copy(int regionID) {
		RegionViewModel r = new RegionViewModel(regionID);
		r.startRow = startRow;
		r.startColumn = startColumn;
		r.startX = startX;
		r.startY = startY;
		r.endRow = endRow;
		r.endColumn = endColumn;
		r.activeRow = activeRow;
		r.activeColumn = activeColumn;
		r.selectVector = new Vector<BasicRange>(selectVector);
		r.book = book;
		r.sheetID = sheetID;
		r.linkRange = linkRange;
		return r;
	}
}
