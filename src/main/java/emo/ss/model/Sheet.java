package emo.ss.model;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellDataSheet;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A worksheet of a workbook. It is the main sheet of an id that SheetManager hands out for the
 * sheet ranges (the auxiliary sheet of the same id lies 100000 above it), and keeps its cells in
 * the storage of CellDataSheet: sheet row r is storage row r + 1, since storage row 0 is the
 * header of the sheet (name, id, app type, limits). Column widths and row heights are in pixels at
 * zoom 100; hidden rows and columns measure 0. Changes are collected as event flags (fireEvents)
 * until the workbook hands them to its listeners (AbstractETableModel.fireSSChanged).
 */
public class Sheet extends CellDataSheet {
	public static final int DEFAULT_COLUMN_WIDTH = 72;
	public static final int DEFAULT_ROW_HEIGHT = 19;

	private WorkBook book;
	private AuxSheet auxSheet;
	private final BitSet hiddenRows = new BitSet();
	private final BitSet hiddenColumns = new BitSet();
	private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
	private Vector<BasicRange> mergeVector = new Vector<BasicRange>();
	private Vector selectVector = new Vector();
	private AutoFilterData autoFilterData;
	private ObjectManager shapeModel;
	private int activeRow;
	private int activeColumn;
	private long events;
	private boolean chartSheet;
	private boolean calculated = true;
	private boolean protectedSheet;
	private int protectOption;
	private boolean rightToLeft;
	private float zoomPercent = 1f;
	private boolean circularFlag;
	private boolean instantFunctionFlag;

	/**
	 * The row and column hints size the storage (negative: the default size); chartSheet marks a
	 * sheet that holds one chart instead of cells.
	 */
	public Sheet(WorkBook book, int id, int rowHint, int columnHint, boolean chartSheet) {
		super();
		this.book = book;
		this.chartSheet = chartSheet;
		setID(id);
		if (book != null) {
			setParent(book.getParent());
			book.addSheet(this);
		}
		_ensureCapacity(rowHint, columnHint);
	}

	public WorkBook getBook() {
		return book;
	}

	/**
	 * The auxiliary sheet of this sheet (id + 100000): the shapes, charts and pictures placed on it.
	 */
	@Override
	public AuxSheet getAuxSheet() {
		if (auxSheet == null && getParent() != null)
			auxSheet = getParent().findSheet(getID() + 100000);
		return auxSheet;
	}

	public void setAuxSheet(AuxSheet auxSheet) {
		this.auxSheet = auxSheet;
	}

	/**
	 * The shapes, charts and comments placed on this sheet, made on first use.
	 */
	public ObjectManager getShapeModel() {
		if (shapeModel == null)
			shapeModel = new ObjectManager(this);
		return shapeModel;
	}

	// cells

	public Cell getCell(int row, int column) {
		Object o = _getCellObj(row + 1, column);
		return o instanceof Cell ? (Cell) o : null;
	}

	/**
	 * Stores the cell (null clears it) and records the change under the given event flags.
	 */
	public void setCell(int row, int column, Cell cell, int eventFlags) {
		_setCellObj(row + 1, column, cell, 1);
		if (eventFlags != 0)
			fireEvents(eventFlags);
	}

	public void setCell(int row, int column, Cell cell) {
		setCell(row, column, cell, 0);
	}

	public Object getCellValue(int row, int column) {
		Cell cell = getCell(row, column);
		return cell == null ? null : cell.getCellValue();
	}

	/**
	 * The value a formula reads: the cell's value, or null for an empty cell.
	 */
	public Object getCellValueForFormula(int row, int column) {
		return getCellValue(row, column);
	}

	/**
	 * Sets the value and keeps the cell's format; a null value with no format clears the cell.
	 */
	public void setCellValue(int row, int column, Object value, int eventFlags) {
		int attr = getAttrIndex(row, column);
		setCell(row, column, value == null && attr == 0 ? null : new Cell(value, attr), eventFlags);
		calculated = false;
	}

	public void setCellValue(int row, int column, Object value) {
		setCellValue(row, column, value, 0);
	}

	public void setCellValue(int row, int column, String value) {
		setCellValue(row, column, (Object) value, 0);
	}

	/**
	 * Puts the value into every cell of the range.
	 */
	public void fillRange(int row0, int column0, int row1, int column1, Object value, int eventFlags) {
		for (int r = row0; r <= row1; r++)
			for (int c = column0; c <= column1; c++)
				setCellValue(r, c, value, 0);
		if (eventFlags != 0)
			fireEvents(eventFlags);
	}

	public int getAttrIndex(int row, int column) {
		Cell cell = getCell(row, column);
		return cell == null ? 0 : cell.getAttrIndex();
	}

	public void setAttrIndex(int row, int column, int attrIndex, int eventFlags) {
		Cell cell = getCell(row, column);
		setCell(row, column, cell == null ? new Cell(null, attrIndex) : cell.setAttrIndex(attrIndex), eventFlags);
	}

	/**
	 * An extended attribute of the cell (sizes of its text, linked objects ...), Integer.MAX_VALUE
	 * when the cell does not hold it.
	 */
	public int getExtAttrIndex(int row, int column, int attr) {
		Cell cell = getCell(row, column);
		return cell == null ? Integer.MAX_VALUE : cell.getExtAttrValue(attr);
	}

	/**
	 * Sets an extended attribute of the cell; a plain cell becomes an ExtendedCell with the same
	 * value and format.
	 */
	public void setExtAttrIndex(int row, int column, int attr, int value) {
		Cell cell = getCell(row, column);
		ExtendedCell ext;
		if (cell instanceof ExtendedCell) {
			ext = (ExtendedCell) cell;
		} else {
			ext = new ExtendedCell(cell == null ? null : cell.getCellValue(), cell == null ? 0 : cell.getAttrIndex());
			setCell(row, column, ext);
		}
		ext.setExtAttrValue(attr, value);
	}

	/**
	 * The format of the cell from the workbook's attribute library.
	 */
	public DCellAttr getAttribute(int row, int column) {
		LibSet lib = book == null ? null : book.getLibSet();
		return lib == null ? null : lib.getDCellAttr(getAttrIndex(row, column));
	}

	public DCellAttr getViewAttribute(int row, int column) {
		LibSet lib = book == null ? null : book.getLibSet();
		return lib == null ? null : lib.getViewAttribute(getAttrIndex(row, column));
	}

	/**
	 * One past the highest column holding a cell in the row.
	 */
	public int getRowDataSize(int row) {
		return getColumnCount(row + 1);
	}

	/**
	 * One past the highest column holding a cell in any row.
	 */
	public int getMaxDataColumn() {
		int max = 0;
		for (int r = getRowCount(); r-- > 1;)
			max = Math.max(max, getColumnCount(r));
		return max;
	}

	// rows and columns

	public boolean isRowHide(int row) {
		return hiddenRows.get(row);
	}

	public boolean isColumnHide(int column) {
		return hiddenColumns.get(column);
	}

	/**
	 * Whether any row (rows true) or column of the sheet is hidden; with an index of 0 or more,
	 * whether that row or column is.
	 */
	public boolean hasRowColumnHide(boolean rows, int index) {
		BitSet hidden = rows ? hiddenRows : hiddenColumns;
		return index < 0 ? !hidden.isEmpty() : hidden.get(index);
	}

	public void setRowHide(int row, boolean hide, int eventFlags) {
		hiddenRows.set(row, hide);
		if (eventFlags != 0)
			fireEvents(eventFlags);
	}

	public void setColumnHide(int column, boolean hide, int eventFlags) {
		hiddenColumns.set(column, hide);
		if (eventFlags != 0)
			fireEvents(eventFlags);
	}

	/**
	 * The width of the column: 0 when hidden, scaled by the zoom when zoomed.
	 */
	public int getColumnWidth(int column, boolean zoomed) {
		if (isColumnHide(column))
			return 0;
		Integer w = columnWidths.get(column);
		int width = w == null ? DEFAULT_COLUMN_WIDTH : w;
		return zoomed ? Math.round(width * zoomPercent) : width;
	}

	public void setColumnWidth(int column, int width) {
		columnWidths.put(column, width);
	}

	public int getRowHeight(int row, boolean zoomed) {
		if (isRowHide(row))
			return 0;
		Integer h = rowHeights.get(row);
		int height = h == null ? DEFAULT_ROW_HEIGHT : h;
		return zoomed ? Math.round(height * zoomPercent) : height;
	}

	public void setRowHeight(int row, int height) {
		rowHeights.put(row, height);
	}

	/**
	 * The width of the columns that hold data.
	 */
	public int getTotalColumnWidth() {
		int total = 0;
		for (int c = getMaxDataColumn(); c-- > 0;)
			total += getColumnWidth(c, false);
		return total;
	}

	/**
	 * The height of the rows that hold data.
	 */
	public int getTotalRowHeight() {
		int total = 0;
		for (int r = getRowCount() - 1; r-- > 0;)
			total += getRowHeight(r, false);
		return total;
	}

	/**
	 * The zoom that row heights and column widths are drawn at (1 = 100 %).
	 */
	public float getRowZoom() {
		return zoomPercent;
	}

	public float getColumnZoom() {
		return zoomPercent;
	}

	public float getZoomPercent() {
		return zoomPercent;
	}

	public void setZoomPercent(float zoom) {
		zoomPercent = zoom;
	}

	// merged cells

	public Vector<BasicRange> getMergeVector() {
		return mergeVector;
	}

	public void setMergeVector(Vector<BasicRange> mergeVector) {
		this.mergeVector = mergeVector == null ? new Vector<BasicRange>() : mergeVector;
	}

	/**
	 * The merged range that holds the cell, or null.
	 */
	public BasicRange getMergeCell(int row, int column) {
		for (BasicRange range : mergeVector)
			if (range.contains(row, column))
				return range;
		return null;
	}

	public boolean isMergeCell(int row, int column) {
		return getMergeCell(row, column) != null;
	}

	// selection and active cell

	public int getActiveRow() {
		return activeRow;
	}

	public int getActiveColumn() {
		return activeColumn;
	}

	public void setActiveCell(int row, int column, int viewId) {
		activeRow = row;
		activeColumn = column;
	}

	public Vector getSelectVector() {
		return selectVector;
	}

	public AutoFilterData getAutoFilterData() {
		return autoFilterData;
	}

	public void setAutoFilterData(AutoFilterData autoFilterData) {
		this.autoFilterData = autoFilterData;
	}

	// events

	/**
	 * Collects the change flags; the workbook hands them on at its next fireSSChanged.
	 */
	public void fireEvents(long flags) {
		events |= flags;
	}

	public long getEvents() {
		return events;
	}

	/**
	 * A changed sheet is calculated again before its flags reach the listeners.
	 */
	public void processEvents() {
		if (events != 0)
			calculated = false;
	}

	public void clearEvents() {
		events = 0;
	}

	// sheet properties

	public boolean isChartSheet() {
		return chartSheet;
	}

	public boolean getSheetChartFlag() {
		return chartSheet;
	}

	public boolean isCalculated() {
		return calculated;
	}

	public void setCalculated(boolean calculated) {
		this.calculated = calculated;
	}

	public boolean isProtected() {
		return protectedSheet;
	}

	public void setProtected(boolean protectedSheet, int option) {
		this.protectedSheet = protectedSheet;
		this.protectOption = option;
	}

	public int getProtectOption() {
		return protectOption;
	}

	public boolean getRightToLeftForTable() {
		return rightToLeft;
	}

	public void setRightToLeftForTable(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public void setCircularFlag(boolean circularFlag) {
		this.circularFlag = circularFlag;
	}

	public boolean getCircularFlag() {
		return circularFlag;
	}

	public void setInstantFuntionFlag(boolean flag) {
		this.instantFunctionFlag = flag;
	}
}
