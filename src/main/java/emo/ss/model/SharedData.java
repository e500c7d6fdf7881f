package emo.ss.model;

import emo.sheet.BasicRange;
import emo.ss.formula2.RefToken;
import emo.ss.model.data.Formula;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A shared formula: one formula written at its anchor cell (formulaRow, formulaCol) and used by
 * all cells of the range startRow..endRow, startColumn..endColumn, each moved by its offset from
 * the anchor. The sheet keeps it in a row of its auxiliary sheet ({anchor row, anchor column,
 * range, formula}); index is its slot in the sheet's table. The scanner keeps what it learnt of
 * the formula's functions here, so that each cell does not scan it again; sourceVector holds the
 * areas the shared range reads.
 */
public class SharedData implements Cloneable {
	public Sheet sheet;
	public int index;
	public int formulaRow;
	public int formulaCol;
	public int startRow;
	public int startColumn;
	public int endRow;
	public int endColumn;
	public Formula formula;
	/** Set when the formula changed, until the areas it reads are rebuilt (sourceVector). */
	public boolean isChanged;
	/** The areas the cells of the shared range read. */
	public Vector<RefToken> sourceVector = new Vector<RefToken>();
	public boolean hasStructScaned;
	public int tokenCounter;
	public int specialFunctionCounter;
	public int selectiveFunctionCounter;
	public ArrayList<short[]> specialFunctionStruct = new ArrayList<short[]>();

	public SharedData(Sheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * The shared formula kept in a row of the auxiliary sheet ({anchor row, anchor column, range,
	 * formula}).
	 */
	public SharedData(Sheet sheet, int index, Object[] row) {
		this(sheet);
		this.index = index;
		formulaRow = (Integer) row[0];
		formulaCol = (Integer) row[1];
		BasicRange range = (BasicRange) row[2];
		if (range != null) {
			startRow = range.getStartRow();
			startColumn = range.getStartColumn();
			endRow = range.getEndRow();
			endColumn = range.getEndColumn();
		}
		formula = (Formula) row[3];
	}

	public Sheet getSheet() {
		return sheet;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Formula getFormula() {
		return formula;
	}

	/**
	 * Sets the formula; what was learnt by scanning the old one no longer holds.
	 */
	public void setFormula(Formula formula) {
		this.formula = formula;
		isChanged = true;
		hasStructScaned = false;
		tokenCounter = 0;
		specialFunctionCounter = 0;
		selectiveFunctionCounter = 0;
		specialFunctionStruct = new ArrayList<short[]>();
	}

	public int getFormulaRow() {
		return formulaRow;
	}

	public void setFormulaRow(int formulaRow) {
		this.formulaRow = formulaRow;
	}

	public int getFormulaCol() {
		return formulaCol;
	}

	public void setFormulaCol(int formulaCol) {
		this.formulaCol = formulaCol;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	/**
	 * The range of the cells that use the formula.
	 */
	public BasicRange getRange() {
		return new BasicRange(startRow, startColumn, endRow, endColumn);
	}

	/**
	 * The row kept on the auxiliary sheet.
	 */
	public Object[] toRow() {
		return new Object[] {formulaRow, formulaCol, getRange(), formula};
	}

	@Override
	public Object clone() {
		try {
			SharedData copy = (SharedData) super.clone();
			copy.sourceVector = new Vector<RefToken>(sourceVector);
			copy.specialFunctionStruct = new ArrayList<short[]>(specialFunctionStruct);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
