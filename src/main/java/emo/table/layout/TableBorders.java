/*
 * Moves cell border settings between the sheet's per-cell attributes and a TextStyle2 record, and
 * adjusts a table's total size or its following space. readBorders turns the six sides of one cell
 * (top, bottom, left, right and two diagonals) into TextStyle2 fields, using -1 as the type of a
 * side without a border. applyBorders writes the same field pairs back onto the edges of a cell
 * range that a side mask selects. Cell lookup and storing go through helpers from CellMerge.
 */
package emo.table.layout;

import emo.ss.model.format.DCellAttr;
import emo.edit.undo.AttributeUndoEdit;
import emo.text.style2.DocumentModel;
import emo.wp.border.TextStyle2;

public class TableBorders extends CellMerge {

	/**
	 * Each side fills one TextStyle2 group: top fills highlight, bottom fills background, left
	 * fills emphasis, right fills strike, the left-top diagonal fills dotCount with the border
	 * color and width, and the right-top diagonal fills dot. applyBorders uses the same pairs, so
	 * a style read here can be written back unchanged.
	 */
	protected static TextStyle2 readBorders(DocumentModel document, SheetView table, int sheetIndex, int row, int column) {
		TextStyle2 borders = new TextStyle2();
		DCellAttr attr = getRangeCellAttr(document, sheetIndex, row, column);
		// Without attributes, every side type is -1, and colors and widths keep the values of a
		// fresh TextStyle2.
		if (attr == null) {
			borders.highlightType = -1;
			borders.backgroundStyle = -1;
			borders.emphasisStyle = -1;
			borders.strikeStyle = -1;
			borders.dotCount = -1;
			borders.dotStyle = -1;
		}
		else {
			if (attr.hasTopB) {
				borders.highlightType = attr.tbType;
				borders.highlightColor = attr.tbColor;
				borders.highlightAlpha = attr.tbWidth;
			}
			else {
				borders.highlightType = -1;
			}
	
			if (attr.hasBottomB) {
				borders.backgroundStyle = attr.bbType;
				borders.backgroundColor = attr.bbColor;
				borders.backgroundAlpha = attr.bbWidth;
			}
			else {
				borders.backgroundStyle = -1;
			}
	
			if (attr.hasLeftB) {
				borders.emphasisStyle = attr.lbType;
				borders.emphasisColor = attr.lbColor;
				borders.emphasisWidth = attr.lbWidth;
			}
			else {
				borders.emphasisStyle = -1;
			}
	
			if (attr.hasRightB) {
				borders.strikeStyle = attr.rbType;
				borders.strikeColor = attr.rbColor;
				borders.strikeWidth = attr.rbWidth;
			}
			else {
				borders.strikeStyle = -1;
			}
	
			if (attr.hasLTopB) {
				borders.dotCount = attr.ltbType;
				borders.borderColor = attr.ltbColor;
				borders.borderWidth = attr.ltbWidth;
			}
			else {
				borders.dotCount = -1;
			}
	
			if (attr.hasRTopB) {
				borders.dotStyle = attr.rtbType;
				borders.dotColor = attr.rtbColor;
				borders.dotSize = attr.rtbWidth;
			}
			else {
				borders.dotStyle = -1;
			}
		}
		return borders;
	}

	/**
	 * On an editable table, the old total width is read first and the alignment is changed. An
	 * undo edit holding the current total is sent only when undo is on and the total is not
	 * already old + value. Then old + value goes to setDefaultHeight. A non-editable table instead
	 * adds value to its model's space after, so a negative value reduces that space.
	 */
	protected static void addToMargin(SheetView table, float value) {
		if (table.isEditable()) {
			// A zero value on an editable table does nothing: no alignment change and no undo
			// entry.
			if (value != 0) {
				// The old width is read before the alignment (entry 16297, -1 a set width) changes. The target is old + value:
				// 400 + 25 gives 425.
				float old = table.getTotalWidth();
				table.setAlignByte((byte)-1);
				DocumentModel doc = table.getDocument();
				if (doc.getUndoFlag() && table.getTotalWidth() != value + old) {
					int code = 16295;
					doc.fireUndoableEditUpdate(
							new AttributeUndoEdit(table, Float.valueOf(table.getTotalWidth()), code));
				}
				table.setDefaultHeight(old + value);
			}
		}
		else {
			table.getSheetModel().setSpaceAfter(table.getSheetModel().getSpaceAfter() + value);
		}
	}

	// side bits: 1 top, 2 left, 4 bottom, 8 right, 0x10 left-top diagonal, 0x20 right-top diagonal
	protected static void applyBorders(DocumentModel document, int sheetIndex, int rstart, int cstart, int rend, int cend, short side, TextStyle2 ts) {
		// A null style writes nothing. Each cell is fetched as an editable attribute, changed and
		// stored back with setCellAttr. Top and bottom run across columns cstart..cend on rows
		// rstart and rend; left and right run down rows rstart..rend on columns cstart and cend.
		// For example, side 5 on rows 2..3 and columns 1..3 writes top borders on (2,1)-(2,3) and
		// bottom borders on (3,1)-(3,3).
		if (ts != null) {
			if ((side & 1) != 0) {
				for (int col = cstart; col <= cend; col++) {
					DCellAttr attr = getEditableCellAttr(document, sheetIndex, rstart, col);
					attr.hasTopB = true;
					attr.tbType = ts.highlightType;
					attr.tbColor = ts.highlightColor;
					attr.tbWidth = ts.highlightAlpha;
					setCellAttr(document, sheetIndex, rstart, col, attr);
				}
			}
	
			if ((side & 2) != 0) {
				for (int row = rstart; row <= rend; row++) {
					DCellAttr attr = getEditableCellAttr(document, sheetIndex, row, cstart);
					attr.hasLeftB = true;
					attr.lbType = ts.emphasisStyle;
					attr.lbColor = ts.emphasisColor;
					attr.lbWidth = ts.emphasisWidth;
					setCellAttr(document, sheetIndex, row, cstart, attr);
				}
			}
	
			if ((side & 4) != 0) {
				for (int col = cstart; col <= cend; col++) {
					DCellAttr attr = getEditableCellAttr(document, sheetIndex, rend, col);
					attr.hasBottomB = true;
					attr.bbType = ts.backgroundStyle;
					attr.bbColor = ts.backgroundColor;
					attr.bbWidth = ts.backgroundAlpha;
					setCellAttr(document, sheetIndex, rend, col, attr);
				}
			}
	
			if ((side & 8) != 0) {
				for (int row = rstart; row <= rend; row++) {
					DCellAttr attr = getEditableCellAttr(document, sheetIndex, row, cend);
					attr.hasRightB = true;
					attr.rbType = ts.strikeStyle;
					attr.rbColor = ts.strikeColor;
					attr.rbWidth = ts.strikeWidth;
					setCellAttr(document, sheetIndex, row, cend, attr);
				}
			}
	
			// Diagonals go only to the range's top-left cell, however many cells the range covers.
			// With both diagonal bits set, that cell is fetched and stored twice, once per bit.
			if ((side & 0x10) != 0) {
				DCellAttr attr = getEditableCellAttr(document, sheetIndex, rstart, cstart);
	
				attr.hasLTopB = true;
				attr.ltbType = ts.dotCount;
				attr.ltbColor = ts.borderColor;
				attr.ltbWidth = ts.borderWidth;
	
				setCellAttr(document, sheetIndex, rstart, cstart, attr);
			}
	
			if ((side & 0x20) != 0) {
				DCellAttr attr = getEditableCellAttr(document, sheetIndex, rstart, cstart);
	
				attr.hasRTopB = true;
				attr.rtbType = ts.dotStyle;
				attr.rtbColor = ts.dotColor;
				attr.rtbWidth = ts.dotSize;
	
				setCellAttr(document, sheetIndex, rstart, cstart, attr);
			}
		}
	}

}
