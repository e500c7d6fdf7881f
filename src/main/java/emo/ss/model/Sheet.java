package emo.ss.model;

import emo.url.HyperLink;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellDataSheet;
import emo.sheet.Limits;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.cell.attr.ChartObject;
import emo.print.PageSetup;
import emo.ss.list.ListManager;
import emo.ss.list.ListObject;
import emo.ss.model.data.HeaderItem;
import emo.ss.model.data.Name;
import emo.ss.formula2.RefToken;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.trace.TraceCell;
import emo.ss.trace.ValidateAddress;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.pivot.model.Pivot;

import com.android.java.awt.Color;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
	/** The objects that work on the sheet, by kind (the lists on it under "LIST"). */
	private final Map<String, Vector<Object>> functions = new HashMap<String, Vector<Object>>();
	private final Map<Integer, SheetViewModel> viewModels = new TreeMap<Integer, SheetViewModel>();
	/** The format of the cells of the sheet that have none of their own, their row's or column's. */
	public int sheetAttrIndex;
	private final Map<Integer, Integer> rowAttrIndexes = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> columnAttrIndexes = new HashMap<Integer, Integer>();
	/** Extended attributes of whole rows and columns: line -> (key -> value). */
	private final Map<Integer, Map<Integer, Integer>> rowExtAttrs = new HashMap<Integer, Map<Integer, Integer>>();
	private final Map<Integer, Map<Integer, Integer>> columnExtAttrs = new HashMap<Integer, Map<Integer, Integer>>();
	private final Map<Integer, HeaderItem> rowAttributes = new HashMap<Integer, HeaderItem>();
	private final BitSet manualRows = new BitSet();
	private final BitSet manualColumns = new BitSet();
	private int globalRowHeight = DEFAULT_ROW_HEIGHT;
	private int globalColumnWidth = DEFAULT_COLUMN_WIDTH;
	private boolean rowManModify;
	private final Map<Integer, Color> rowHeaderForeGrounds = new HashMap<Integer, Color>();
	private final Map<Integer, Color> columnHeaderForeGrounds = new HashMap<Integer, Color>();
	/** Whether the invalid cells of the validations are circled. */
	public boolean isShow;
	/** The first cell found in a circular reference (row << 32 | column), -1 when none. */
	public long circleCellPos = -1L;
	private byte ssType;
	private boolean embedSheet;
	private boolean ftSheet;
	private boolean formSheet;
	private boolean hide;
	private boolean formulaChanged;
	private Name[] editRange;
	private TraceCell[] formulaTrace;
	private boolean showCircleCell;
	private ValidateAddress validateAddress;
	private Vector<Integer> hPageBreak;
	private Vector<Integer> vPageBreak;
	private Vector<Integer> hInsertBreak;
	private Vector<Integer> vInsertBreak;
	private boolean pageBreak;
	private boolean pageBorderDrag;
	private int pbMinRow;
	private int pbMaxRow;
	private int pbMinCol;
	private int pbMaxCol;
	private SharedData[] sharedDataArray;
	private PageSetup reportInfo;
	private Vector<ValidationRange> validationVector;
	private Vector<ConditionalFormatRange> conditionalFormatVector;
	private byte[][] conditionalFormatCache;
	private AutoFilterData autoFilterData;
	private AdvancedFilter advancedFilter;
	private ObjectManager shapeModel;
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
		if (rowHint >= 0)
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
		if (auxSheet == null && getParent() != null) {
			auxSheet = getParent().findSheet(getID() + 100000);
			// linked back to this sheet, as SheetManager.getOrCreateSheet links the sheets it makes
			if (auxSheet instanceof emo.sheet.AuxDataSheet && auxSheet.getType() == 1 && auxSheet.getMainSheet() == null)
				((emo.sheet.AuxDataSheet) auxSheet).setMainSheet(this);
		}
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

	/**
	 * After the sheet's records are read (WorkBookReader reads sheets on demand): its shapes are
	 * taken from the stored list (ObjectManager.loadObjects: ids, MS layout, links to book, sheet
	 * and view), the step the shape list otherwise takes only while the book is recovering.
	 */
	public void recoverData() {
		getShapeModel().loadObjects();
	}

	/** The ink strokes of the sheet's shapes (getList), built on first use; clearList drops them. */
	private transient java.util.List<emo.shape2.ShapeGroup> inkList;

	/**
	 * The ink strokes among the sheet's shapes (kind 1001 with their stroke content), each framed
	 * at its shape, as a slide's Table.getElementList builds them; PenManager turns those without
	 * an owner into shapes. Built once: clearList makes the next call build it from the shapes
	 * again.
	 */
	public java.util.List<emo.shape2.ShapeGroup> getList() {
		if (inkList == null) {
			inkList = new ArrayList<emo.shape2.ShapeGroup>();
			emo.draw.shape.ShapeObject[] objects = getShapeModel().getAllObjects();
			int count = objects == null ? 0 : objects.length;
			for (int i = 0; i < count; i++) {
				if (objects[i] != null && emo.shape2.ShapeBinder.isValidInkObject(objects[i])) {
					emo.shape2.ShapeBinder.addObjectItem(inkList, objects[i]);
				}
			}
		}
		return inkList;
	}

	/** Drops the ink stroke list (as Table.clearElementList), so getList builds it anew. */
	public void clearList() {
		if (inkList != null) {
			inkList.clear();
			inkList = null;
		}
	}

	/** The comment shape with this object id (CommentsUtility), or null. */
	public emo.draw.shape.ShapeObject getComment(int objectId) {
		return objectId < 0 || !emo.sheet.CellOps.isValidInt(objectId) ? null : getShapeModel().getObject(objectId);
	}

	/** The comment of the cell, or null. */
	public emo.draw.shape.ShapeObject getComment(int row, int column) {
		return getComment(CommentsUtility.getCommentDoorsColumn(this, row, column));
	}

	/**
	 * The print setup of the sheet (its record among the document's print setups, made on first
	 * use).
	 */
	public PageSetup getReportInfo() {
		if (reportInfo == null && getParent() != null && getAuxSheet() != null)
			reportInfo = PageSetup.load(getParent(), getAuxSheet(), 0);
		return reportInfo;
	}

	/**
	 * The chart of a chart sheet, or null.
	 */
	public ChartObject getApplicationChart() {
		return book == null ? null : book.getApplicationChart(getID());
	}

	/**
	 * The cells of the sheet as a table.
	 */
	public SheetData getSheetData() {
		return new SheetData(this);
	}

	// objects kept on the auxiliary sheet (list objects, shared data ...)

	public Object getDoorsObject(int row, int column) {
		AuxSheet aux = getAuxSheet();
		return aux == null ? null : aux.getDoorsUnit(row, column);
	}

	public void setDoorsObject(int row, int column, Object value, int flag) {
		AuxSheet aux = getAuxSheet();
		if (aux != null)
			aux.setDoorsUnit(row, column, value, flag);
	}

	public Object[] getDoorsRowObject(int row) {
		AuxSheet aux = getAuxSheet();
		return aux == null ? null : aux.getRowObject(row);
	}

	/**
	 * Keeps the objects in a new row of the auxiliary sheet; returns that row (-1: no sheet).
	 */
	public int setDoorsRowObject(Object[] values) {
		AuxSheet aux = getAuxSheet();
		return aux == null ? -1 : aux.setSingleRowObject(values);
	}

	public int modifyDoorsRowObject(int row, Object[] values) {
		AuxSheet aux = getAuxSheet();
		return aux == null ? -1 : aux.modifyRowObject(row, values);
	}

	public void disposeDoorsRowObject(int row) {
		AuxSheet aux = getAuxSheet();
		if (aux != null)
			aux.disposeRowObject(row);
	}

	// data validations and conditional formats of the sheet (null: none)

	public Vector<ValidationRange> getValidationVector() {
		return validationVector;
	}

	public void setValidationVector(Vector<ValidationRange> validations) {
		validationVector = validations;
	}

	/**
	 * Takes the rowCount x columnCount cells from (row, column) out of the data validations: a
	 * validation that meets them keeps the rest of its area, as up to four rectangles with the same
	 * rule (the rows above and below, then the columns left and right beside them); one wholly
	 * inside them is dropped. The caller keeps the former validations for undo (ECut).
	 */
	public void clearRangeValidation(int row, int column, int rowCount, int columnCount) {
		if (validationVector == null || rowCount <= 0 || columnCount <= 0)
			return;
		int r0 = row, c0 = column, r1 = row + rowCount - 1, c1 = column + columnCount - 1;
		Vector<ValidationRange> kept = new Vector<ValidationRange>();
		for (ValidationRange v : validationVector) {
			if (v == null)
				continue;
			int vr0 = v.getRowMin(), vc0 = v.getColumnMin(), vr1 = v.getRowMax(), vc1 = v.getColumnMax();
			if (vr1 < r0 || vr0 > r1 || vc1 < c0 || vc0 > c1) {
				kept.add(v);
				continue;
			}
			ValidationData data = v.getValidationData();
			if (vr0 < r0)
				kept.add(new ValidationRange(vr0, vc0, r0 - 1, vc1, data));
			if (vr1 > r1)
				kept.add(new ValidationRange(r1 + 1, vc0, vr1, vc1, data));
			int mr0 = Math.max(vr0, r0), mr1 = Math.min(vr1, r1);
			if (vc0 < c0)
				kept.add(new ValidationRange(mr0, vc0, mr1, c0 - 1, data));
			if (vc1 > c1)
				kept.add(new ValidationRange(mr0, c1 + 1, mr1, vc1, data));
		}
		validationVector = kept.isEmpty() ? null : kept;
	}

	public Vector<ConditionalFormatRange> getConditionalFormatVector() {
		return conditionalFormatVector;
	}

	public void setConditionalFormatVector(Vector<ConditionalFormatRange> formats) {
		conditionalFormatVector = formats;
		conditionalFormatCache = null;
	}

	/**
	 * Which condition holds for each cell, as ConditionalFormatting found it: one array a row,
	 * made on first use (0: not yet evaluated). Dropped when cells or formats change.
	 */
	public byte[][] getCondtionalFormat() {
		if (conditionalFormatCache == null)
			conditionalFormatCache = new byte[Limits.MAX_ROW + 1][];
		return conditionalFormatCache;
	}

	public void clearConditionalFormatCache() {
		conditionalFormatCache = null;
	}

	/**
	 * After the conditional formats changed (paste, cut): the results found so far are dropped
	 * and each condition is bound to the auxiliary sheet that stores it, to be saved with it.
	 */
	public void saveConditionFormat() {
		conditionalFormatCache = null;
		if (conditionalFormatVector == null)
			return;
		AuxSheet aux = getAuxSheet();
		for (ConditionalFormatRange range : conditionalFormatVector) {
			if (range == null || range.getConditionalFormat() == null)
				continue;
			for (emo.ss.model.data.ConditionalFormatDataModel model : range.getConditionalFormat().getModel())
				if (model != null)
					model.setDoors(aux);
		}
	}

	/** The data validations of the sheet after they changed: bound to the auxiliary sheet, to be saved. */
	public void saveValidation() {
		if (validationVector == null)
			return;
		AuxSheet aux = getAuxSheet();
		for (ValidationRange range : validationVector)
			if (range != null && range.getValidationData() != null)
				range.getValidationData().setDoors(aux);
	}

	// shared formulas: the ids of their rows on the auxiliary sheet are kept at (210, 15)

	/**
	 * The shared formulas of the sheet by their index (null slots for freed ones), read from the
	 * auxiliary sheet on first use; null when the sheet has none.
	 */
	public SharedData[] getSharedDataArray() {
		if (sharedDataArray == null) {
			Object ids = getDoorsObject(210, 15);
			if (ids instanceof int[] && ((int[]) ids).length > 0) {
				int[] rows = (int[]) ids;
				SharedData[] array = new SharedData[rows.length];
				for (int i = 0; i < rows.length; i++) {
					Object[] row = getDoorsRowObject(rows[i]);
					if (row != null && row.length >= 4)
						array[i] = new SharedData(this, i, row);
				}
				sharedDataArray = array;
			}
		}
		return sharedDataArray;
	}

	/**
	 * Sets the table of shared formulas (null: read it again from the auxiliary sheet).
	 */
	public void setShareDataArray(SharedData[] array) {
		sharedDataArray = array;
	}

	public SharedData getSharedData(int index) {
		SharedData[] array = getSharedDataArray();
		return array == null || index < 0 || index >= array.length ? null : array[index];
	}

	/**
	 * Puts the shared formula at its index in the table (which grows to hold it), as
	 * setShareDataArray keeps the whole table.
	 */
	public void setSharedData(int index, SharedData data) {
		if (index < 0)
			return;
		SharedData[] array = getSharedDataArray();
		if (array == null || index >= array.length) {
			SharedData[] grown = new SharedData[index + 1];
			if (array != null)
				System.arraycopy(array, 0, grown, 0, array.length);
			array = grown;
		}
		array[index] = data;
		sharedDataArray = array;
	}

	// cells

	public Cell getCell(int row, int column) {
		if (column == -1)
			return getRowHeaderCell(row);
		Object o = _getCellObj(row + 1, column);
		return o instanceof Cell ? (Cell) o : null;
	}

	/**
	 * The row's header cell, column -1 as the .xls reader's grid keeps it (CellGrid.setBorderedCell) and the
	 * .xls writer reads it for its ROW records (BiffStyleWriter): a HeaderItem of the row's height, hiding and
	 * manual flag with the row's format, as SheetData.getCellArray gives a column's; null for a row with none set.
	 */
	private Cell getRowHeaderCell(int row) {
		Integer height = rowHeights.get(row);
		int attr = getRowAttrIndex(row);
		if (height == null && !hiddenRows.get(row) && !manualRows.get(row) && attr == 0)
			return null;
		return ShareObject.getCell(ShareObject.getHeaderItem(height == null ? globalRowHeight : height,
				(hiddenRows.get(row) ? 1 : 0) | (manualRows.get(row) ? 2 : 0), 0, 0xFF000000), attr == 0 ? -1 : attr);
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
	 * The value a formula reads: the cell's value (a formula's result, as FormulaToken reads it),
	 * or null for an empty cell.
	 */
	public Object getCellValueForFormula(int row, int column) {
		Object value = getCellValue(row, column);
		return value instanceof emo.ss.model.data.Formula ? ((emo.ss.model.data.Formula) value).getValue() : value;
	}

	/**
	 * Sets the value and keeps the cell's format; a null value with no format clears the cell.
	 */
	public void setCellValue(int row, int column, Object value, int eventFlags) {
		int attr = getAttrIndex(row, column);
		setCell(row, column, value == null && attr == 0 ? null : new Cell(value, attr), eventFlags);
	}

	public void setCellValue(int row, int column, Object value) {
		setCellValue(row, column, value, 0);
	}

	public void setCellValue(int row, int column, String value) {
		setCellValue(row, column, (Object) value, 0);
	}

	/**
	 * Puts the value into every cell of the rowCount by columnCount cells from (row, column) (its
	 * callers pass 1, 1: one cell); the edit puts the former cells back.
	 */
	public UndoableEdit fillRange(int row, int column, int rowCount, int columnCount, Object value, int eventFlags) {
		int row1 = row + rowCount - 1, column1 = column + columnCount - 1;
		UndoableEdit edit = new UndoEdit.RangeContentEdit(this, row, column, row1, column1, eventFlags);
		for (int r = row; r <= row1; r++)
			for (int c = column; c <= column1; c++)
				setCellValue(r, c, value, 0);
		if (eventFlags != 0)
			fireEvents(eventFlags);
		return edit;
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
		if (column == -1)
			return getRowExtAttrIndex(row, attr);
		Cell cell = getCell(row, column);
		return cell == null ? Integer.MAX_VALUE : cell.getExtAttrValue(attr);
	}

	/**
	 * The hyperlink stored under the index in the sheet's cell objects of kind 30 (the index a cell
	 * keeps as its extended attribute 32715), or null.
	 */
	public HyperLink getHyperLink(int index) {
		AuxSheet aux = getAuxSheet();
		Object link = aux == null || index < 0 || index == Integer.MAX_VALUE ? null : aux.getCellObject(30, index);
		return link instanceof HyperLink ? (HyperLink) link : null;
	}

	/** The hyperlink of the cell, or null when it has none. */
	public HyperLink getHyperLink(int row, int column) {
		return getHyperLink(getExtAttrIndex(row, column, 32715));
	}

	/**
	 * Stores the hyperlink among the sheet's cell objects of kind 30 and makes it the cell's
	 * (extended attribute 32715); a null link takes the cell's link away. The event flags the
	 * callers pass are not read.
	 */
	public void setHyperLink(int row, int column, HyperLink link, int eventFlags) {
		AuxSheet aux = getAuxSheet();
		if (aux == null)
			return;
		setExtAttrIndex(row, column, 32715, link == null ? Integer.MAX_VALUE : aux.setCellObject(30, link));
	}

	/**
	 * Sets an extended attribute of the cell; a plain cell becomes an ExtendedCell with the same
	 * value and format.
	 */
	public void setExtAttrIndex(int row, int column, int attr, int value) {
		if (column == -1) {
			setRowExtAttrIndex(row, attr, value);
			return;
		}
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

	/** Whether any row of the sheet is hidden. */
	public boolean isRowHide() {
		return !hiddenRows.isEmpty();
	}

	/** Whether any column of the sheet is hidden. */
	public boolean isColumnHide() {
		return !hiddenColumns.isEmpty();
	}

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
		int height = h == null ? globalRowHeight : h;
		return zoomed ? Math.round(height * zoomPercent) : height;
	}

	public void setRowHeight(int row, int height) {
		rowHeights.put(row, height);
	}

	/**
	 * Sets the row's height (manual: set by the user, so that automatic fitting leaves the row
	 * alone); the edit restores the old height. With event flags, records them.
	 */
	public UndoableEdit setRowHeight(int row, int height, boolean manual, int eventFlags) {
		SizeEdit edit = new SizeEdit(true, row, rowHeights.get(row), manualRows.get(row));
		rowHeights.put(row, height);
		manualRows.set(row, manual);
		edit.setNew(height, manual);
		if (eventFlags != 0)
			fireEvents(eventFlags);
		return edit;
	}

	public UndoableEdit setColumnWidth(int column, int width, boolean manual, int eventFlags) {
		SizeEdit edit = new SizeEdit(false, column, columnWidths.get(column), manualColumns.get(column));
		columnWidths.put(column, width);
		manualColumns.set(column, manual);
		edit.setNew(width, manual);
		if (eventFlags != 0)
			fireEvents(eventFlags);
		return edit;
	}

	/**
	 * Whether the user set the row's height (automatic fitting leaves it alone).
	 */
	public boolean isRowManualModify(int row) {
		return manualRows.get(row);
	}

	public boolean isColumnManualModify(int column) {
		return manualColumns.get(column);
	}

	/**
	 * Whether the user set the height of all rows (the global row height).
	 */
	public boolean isRowManModify() {
		return rowManModify;
	}

	/**
	 * The height of the rows that have none of their own.
	 */
	public int getGlobalRowHeight() {
		return globalRowHeight;
	}

	public int getGlobalColumnWidth() {
		return globalColumnWidth;
	}

	/**
	 * Sets the height of the rows that have none of their own; the edit restores the old one.
	 */
	public UndoableEdit setGlobalRowHeight(int height, int eventFlags) {
		final int old = globalRowHeight;
		final int now = height;
		globalRowHeight = height;
		if (eventFlags != 0)
			fireEvents(eventFlags);
		return new BaseEdit() {
			public boolean undo() {
				if (!super.undo())
					return false;
				globalRowHeight = old;
				return true;
			}

			public boolean redo() {
				if (!super.redo())
					return false;
				globalRowHeight = now;
				return true;
			}
		};
	}

	public void setGlobalColumnWidth(int width) {
		globalColumnWidth = width;
	}

	/**
	 * Fits the heights of the rows from startRow to endRow to their contents (all of them with
	 * forceAll, else those the user did not size).
	 */
	public UndoableEdit configRowHeight(int startRow, int endRow, boolean forceAll, int eventFlags) {
		return RowColOp.configRowHeight(this, startRow, endRow, forceAll, eventFlags);
	}

	/**
	 * The undoable change of one row height or column width (null: the default size).
	 */
	private class SizeEdit extends BaseEdit {
		private final boolean row;
		private final int index;
		private final Integer oldSize;
		private final boolean oldManual;
		private Integer newSize;
		private boolean newManual;

		SizeEdit(boolean row, int index, Integer oldSize, boolean oldManual) {
			this.row = row;
			this.index = index;
			this.oldSize = oldSize;
			this.oldManual = oldManual;
		}

		void setNew(int size, boolean manual) {
			newSize = size;
			newManual = manual;
		}

		private void apply(Integer size, boolean manual) {
			Map<Integer, Integer> sizes = row ? rowHeights : columnWidths;
			if (size == null)
				sizes.remove(index);
			else
				sizes.put(index, size);
			(row ? manualRows : manualColumns).set(index, manual);
		}

		public boolean undo() {
			if (!super.undo())
				return false;
			apply(oldSize, oldManual);
			return true;
		}

		public boolean redo() {
			if (!super.redo())
				return false;
			apply(newSize, newManual);
			return true;
		}
	}

	// formats of rows, columns and the whole sheet

	/** The format of the whole sheet (0: none). */
	public int getAttrIndex() {
		return sheetAttrIndex;
	}

	/** Sets the format of the whole sheet (0: none), as the importers and paste store it. */
	public void setAttrIndex(int attrIndex) {
		sheetAttrIndex = attrIndex;
	}

	public int getRowAttrIndex(int row) {
		Integer i = rowAttrIndexes.get(row);
		return i == null ? 0 : i;
	}

	public void setRowAttrIndex(int row, int attrIndex) {
		if (attrIndex == 0)
			rowAttrIndexes.remove(row);
		else
			rowAttrIndexes.put(row, attrIndex);
	}

	public int getColumnAttrIndex(int column) {
		Integer i = columnAttrIndexes.get(column);
		return i == null ? 0 : i;
	}

	public void setColumnAttrIndex(int column, int attrIndex) {
		if (attrIndex == 0)
			columnAttrIndexes.remove(column);
		else
			columnAttrIndexes.put(column, attrIndex);
	}

	/**
	 * An extended attribute of a whole row (as getExtAttrIndex is one of a cell),
	 * Integer.MAX_VALUE when the row does not hold it.
	 */
	public int getRowExtAttrIndex(int row, int attr) {
		return extAttr(rowExtAttrs, row, attr);
	}

	public void setRowExtAttrIndex(int row, int attr, int value) {
		setExtAttr(rowExtAttrs, row, attr, value);
	}

	public int getColExtAttrIndex(int column, int attr) {
		return extAttr(columnExtAttrs, column, attr);
	}

	public void setColExtAttrIndex(int column, int attr, int value) {
		setExtAttr(columnExtAttrs, column, attr, value);
	}

	private static int extAttr(Map<Integer, Map<Integer, Integer>> lines, int line, int attr) {
		Map<Integer, Integer> m = lines.get(line);
		Integer v = m == null ? null : m.get(attr);
		return v == null ? Integer.MAX_VALUE : v;
	}

	private static void setExtAttr(Map<Integer, Map<Integer, Integer>> lines, int line, int attr, int value) {
		Map<Integer, Integer> m = lines.get(line);
		if (m == null) {
			m = new HashMap<Integer, Integer>();
			lines.put(line, m);
		}
		m.put(attr, value);
	}

	/**
	 * The format that applies to the cell: its own, else its row's, else its column's, else the
	 * sheet's.
	 */
	public int getEntireAttrIndex(int row, int column) {
		Cell cell = getCell(row, column);
		if (cell != null && cell.getAttrIndex() != 0)
			return cell.getAttrIndex();
		Integer i = rowAttrIndexes.get(row);
		if (i != null)
			return i;
		i = columnAttrIndexes.get(column);
		return i != null ? i : sheetAttrIndex;
	}

	/**
	 * The cell, or for an empty cell whose row, column or sheet has a format, an empty cell with
	 * that format; null when neither.
	 */
	public Cell getEntireCell(int row, int column) {
		Cell cell = getCell(row, column);
		if (cell != null)
			return cell;
		int attr = getEntireAttrIndex(row, column);
		return attr == 0 ? null : new Cell(null, attr);
	}

	/**
	 * The format of the cell as it applies (see getEntireAttrIndex).
	 */
	public DCellAttr getCellAttr(int row, int column) {
		LibSet lib = book == null ? null : book.getLibSet();
		return lib == null ? null : lib.getDCellAttr(getEntireAttrIndex(row, column));
	}

	/**
	 * The format of the cell as it applies, for a caller that reads the groups named in the mask
	 * (0x80000 the number format ...): the whole format is returned.
	 */
	public DCellAttr getAttribute(int row, int column, int groups) {
		return getCellAttr(row, column);
	}

	/**
	 * Lays the groups set in attr over the formats of the cells of the range (see
	 * WorkBook.changeRangeAttribute); the edit restores them.
	 */
	public UndoableEdit changeRangeFormat(int row0, int column0, int row1, int column1, DCellAttr attr, int eventFlags) {
		return book.changeRangeAttribute(new Sheet[] {this}, row0, column0, row1, column1, attr, eventFlags);
	}

	/**
	 * The header attributes (size, hiding, outline level, colour) of the row, or null.
	 */
	/**
	 * What the sheet keeps of the rows (rows) or columns from start to end: size, hiding, manual
	 * size, format, header item (rows) and header colour of each; setHeaderState puts it back.
	 */
	public Object[] getHeaderState(int start, int end, boolean rows) {
		Object[] state = new Object[Math.max(end - start + 1, 0)];
		for (int i = start; i <= end; i++) {
			state[i - start] = new Object[] { (rows ? rowHeights : columnWidths).get(i),
					(rows ? hiddenRows : hiddenColumns).get(i), (rows ? manualRows : manualColumns).get(i),
					(rows ? rowAttrIndexes : columnAttrIndexes).get(i), rows ? rowAttributes.get(i) : null,
					(rows ? rowHeaderForeGrounds : columnHeaderForeGrounds).get(i) };
		}
		return state;
	}

	@SuppressWarnings("unchecked")
	public void setHeaderState(int start, int end, boolean rows, Object[] state) {
		for (int i = start; i <= end && i - start < state.length; i++) {
			Object[] item = (Object[]) state[i - start];
			putOrRemove(rows ? rowHeights : columnWidths, i, (Integer) item[0]);
			(rows ? hiddenRows : hiddenColumns).set(i, (Boolean) item[1]);
			(rows ? manualRows : manualColumns).set(i, (Boolean) item[2]);
			putOrRemove(rows ? rowAttrIndexes : columnAttrIndexes, i, (Integer) item[3]);
			if (rows)
				putOrRemove(rowAttributes, i, (HeaderItem) item[4]);
			putOrRemove(rows ? rowHeaderForeGrounds : columnHeaderForeGrounds, i, (Color) item[5]);
		}
	}

	private static <V> void putOrRemove(Map<Integer, V> map, int key, V value) {
		if (value == null)
			map.remove(key);
		else
			map.put(key, value);
	}

	public HeaderItem getRowAttribute(int row) {
		return rowAttributes.get(row);
	}

	public void setRowAttribute(int row, HeaderItem item) {
		if (item == null)
			rowAttributes.remove(row);
		else
			rowAttributes.put(row, item);
	}

	/**
	 * The colour of the row's header text (set by a filter on the row), or null.
	 */
	public Color getRowHeaderForeGround(int row) {
		return rowHeaderForeGrounds.get(row);
	}

	public void setRowHeaderForeGround(int row, Color color, int eventFlags) {
		if (color == null)
			rowHeaderForeGrounds.remove(row);
		else
			rowHeaderForeGrounds.put(row, color);
		if (eventFlags != 0)
			fireEvents(eventFlags);
	}

	public Color getColumnHeaderForeGround(int column) {
		return columnHeaderForeGrounds.get(column);
	}

	public void setColumnHeaderForeGround(int column, Color color, int eventFlags) {
		if (color == null)
			columnHeaderForeGrounds.remove(column);
		else
			columnHeaderForeGrounds.put(column, color);
		if (eventFlags != 0)
			fireEvents(eventFlags);
	}

	/**
	 * The first column holding a cell in the row (0 for an empty row).
	 */
	public int getRowStart(int row) {
		int end = getRowDataSize(row);
		for (int c = 0; c < end; c++)
			if (getCell(row, c) != null)
				return c;
		return 0;
	}

	/**
	 * One past the last column holding a cell in the row (0 for an empty row).
	 */
	public int getRowEnd(int row) {
		int end = getRowDataSize(row);
		while (end > 0 && getCell(row, end - 1) == null)
			end--;
		return end;
	}

	/**
	 * The last row and column that hold data or a format of their own.
	 */
	public int getMaxViewDataRow() {
		int max = getRowCount() - 2;
		for (Integer r : rowAttrIndexes.keySet())
			max = Math.max(max, r);
		return Math.max(max, 0);
	}

	public int getMaxViewDataColumn() {
		int max = getMaxDataColumn() - 1;
		for (Integer c : columnAttrIndexes.keySet())
			max = Math.max(max, c);
		return Math.max(max, 0);
	}

	public int getViewRowHeight(int row, float zoom) {
		return Math.round(getRowHeight(row, false) * zoom);
	}

	public int getViewColumnWidth(int column, float zoom) {
		return Math.round(getColumnWidth(column, false) * zoom);
	}

	public int getViewTotalRowHeight() {
		return Math.round(getTotalRowHeight() * zoomPercent);
	}

	public int getViewTotalColumnWidth() {
		return Math.round(getTotalColumnWidth() * zoomPercent);
	}

	/**
	 * The width of all the sheet's 256 columns (a hidden one counts 0; 256 default widths when none
	 * is set, as RowColOp compares it).
	 */
	public int getTotalColumnWidth() {
		return totalSize(256, DEFAULT_COLUMN_WIDTH, columnWidths, hiddenColumns);
	}

	/**
	 * The height of all the sheet's 65536 rows (a hidden one counts 0, one without its own height the
	 * global row height, as getRowHeight reads it).
	 */
	public int getTotalRowHeight() {
		return totalSize(65536, globalRowHeight, rowHeights, hiddenRows);
	}

	private static int totalSize(int count, int size, Map<Integer, Integer> sizes, BitSet hidden) {
		int total = (count - hidden.get(0, count).cardinality()) * size;
		for (Map.Entry<Integer, Integer> e : sizes.entrySet())
			if (e.getKey() < count && !hidden.get(e.getKey()))
				total += e.getValue() - size;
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

	/** The zoom of the sheet in a view (its view model's; SheetView multiplies it by the row and column zooms). */
	public float getZoomPercent(int viewID) {
		return getSheetViewModel(viewID).getZoomPercent();
	}

	/** Sets the zoom of the sheet in a view and records the change under the event flags. */
	public void setZoomPercent(float zoom, int viewID, int eventFlags) {
		getSheetViewModel(viewID).setZoomPercent(zoom);
		if (eventFlags != 0)
			fireEvents(eventFlags);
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

	// views: each view of the sheet has its own panes, selection and active cell

	/**
	 * The sheet's model in the view (made on first use); a negative id stands for the book's
	 * active view.
	 */
	public SheetViewModel getSheetViewModel(int viewID) {
		if (viewID < 0)
			viewID = book == null ? 0 : book.getActiveViewID();
		SheetViewModel model = viewModels.get(viewID);
		if (model == null) {
			model = new SheetViewModel(viewID);
			viewModels.put(viewID, model);
		}
		return model;
	}

	public SheetViewModel[] getAllSheetViewModel() {
		if (viewModels.isEmpty())
			getSheetViewModel(-1);
		return viewModels.values().toArray(new SheetViewModel[viewModels.size()]);
	}

	public RegionViewModel getActiveRegionViewModel(int viewID) {
		return getSheetViewModel(viewID).getActiveRegionViewModel();
	}

	public int getSplitFreezeType(int viewID) {
		return getSheetViewModel(viewID).getSplitFreezeType();
	}

	public int getSplitFreezeType() {
		return getSplitFreezeType(-1);
	}

	public int getSplitX() {
		return getSheetViewModel(-1).getSplitX();
	}

	public int getSplitY() {
		return getSheetViewModel(-1).getSplitY();
	}

	public int getViewX(int viewID) {
		return getSheetViewModel(viewID).getViewX();
	}

	public int getViewY(int viewID) {
		return getSheetViewModel(viewID).getViewY();
	}

	public int getViewWidth(int viewID) {
		return getSheetViewModel(viewID).getViewWidth();
	}

	public int getViewStartRow(int viewID, int region) {
		return getSheetViewModel(viewID).getStartRow(region);
	}

	public int getViewStartColumn(int viewID, int region) {
		return getSheetViewModel(viewID).getStartColumn(region);
	}

	public void setViewStartRow(int viewID, int region, int row) {
		getSheetViewModel(viewID).setStartRow(region, row);
	}

	public void setViewStartColumn(int viewID, int region, int column) {
		getSheetViewModel(viewID).setStartColumn(region, column);
	}

	public boolean getDisplayFormulas(int viewID) {
		return getSheetViewModel(viewID).showFormula();
	}

	public boolean getDisplayFormulas() {
		return getDisplayFormulas(-1);
	}

	public boolean getDisplayZero(int viewID) {
		return getSheetViewModel(viewID).getDisplayZero();
	}

	public boolean hasGridline(int viewID) {
		return getSheetViewModel(viewID).hasGridline();
	}

	public boolean hasGridline() {
		return hasGridline(-1);
	}

	/**
	 * The gridline colour of the view; null for the default colour.
	 */
	public Color getGridlineColor(int viewID) {
		return getSheetViewModel(viewID).getGridlineColor();
	}

	public Color getGridlineColor() {
		return getGridlineColor(-1);
	}

	public boolean hasHeader(int viewID) {
		return getSheetViewModel(viewID).hasHeader();
	}

	public boolean isPageBreakPreview(int viewID) {
		return getSheetViewModel(viewID).isPageBreakPreview();
	}

	public boolean isPageBreakPreview() {
		return isPageBreakPreview(-1);
	}

	/**
	 * Whether the book's functions let the operation on this sheet be done.
	 */
	public boolean canOperate(FunEvent event, int opcode) {
		return book == null || book.canOperate(event, opcode);
	}

	// inserting and deleting whole rows and columns: the cells move in the storage, and the
	// sheet's own per-row and per-column data and the merged areas move with them

	public void insertRows(int row, int count) {
		insertSysRows(row + 1, count);
		shiftLines(true, row, count);
	}

	public void deleteRows(int row, int count) {
		deleteSysRows(row + 1, count);
		shiftLines(true, row, -count);
	}

	public void insertColumns(int column, int count) {
		insertSysColumns(column, count);
		shiftLines(false, column, count);
	}

	public void deleteColumns(int column, int count) {
		deleteSysColumns(column, count);
		shiftLines(false, column, -count);
	}

	// inserting and deleting cells inside a block of columns (rows): the cells below (right of)
	// the range move with it; the rest of the sheet stays

	public void insertRangeShiftToDown(int row, int column, int rows, int columns) {
		shiftRange(true, row, column, rows, columns, rows);
	}

	public void deleteRangeShiftToUp(int row, int column, int rows, int columns) {
		shiftRange(true, row, column, rows, columns, -rows);
	}

	public void insertRangeShiftToRight(int row, int column, int rows, int columns) {
		shiftRange(false, row, column, rows, columns, columns);
	}

	public void deleteRangeShiftToLeft(int row, int column, int rows, int columns) {
		shiftRange(false, row, column, rows, columns, -columns);
	}

	/**
	 * Moves the cells of the range's columns (down) from row on, or of its rows (right) from
	 * column on, by delta; deleting drops the range's own cells, inserting leaves the range empty.
	 */
	private void shiftRange(boolean down, int row, int column, int rows, int columns, int delta) {
		int last = down ? getMaxViewDataRow() : getMaxViewDataColumn();
		int start = down ? row : column;
		int first = down ? column : row;
		int count = down ? columns : rows;
		for (int k = first; k < first + count; k++) {
			if (delta > 0) {
				for (int i = last; i >= start; i--)
					moveCell(down, k, i, i + delta);
				for (int i = start; i < start + delta; i++)
					moveCell(down, k, -1, i);
			} else {
				for (int i = start; i <= last; i++)
					moveCell(down, k, i - delta <= last ? i - delta : -1, i);
			}
		}
	}

	/** Puts the cell at index from (-1: none) of line k at index to. */
	private void moveCell(boolean down, int k, int from, int to) {
		Cell cell = from < 0 ? null : down ? getCell(from, k) : getCell(k, from);
		if (down)
			setCell(to, k, cell);
		else
			setCell(k, to, cell);
	}

	/**
	 * Moves the data of the rows (or columns) from index on by delta (negative: the -delta lines
	 * from index are deleted), and the merged areas with them.
	 */
	private void shiftLines(boolean rows, int index, int delta) {
		if (rows) {
			shiftBits(hiddenRows, index, delta);
			shiftBits(manualRows, index, delta);
			shiftKeys(rowHeights, index, delta);
			shiftKeys(rowAttrIndexes, index, delta);
			shiftKeys(rowAttributes, index, delta);
			shiftKeys(rowHeaderForeGrounds, index, delta);
		} else {
			shiftBits(hiddenColumns, index, delta);
			shiftBits(manualColumns, index, delta);
			shiftKeys(columnWidths, index, delta);
			shiftKeys(columnAttrIndexes, index, delta);
			shiftKeys(columnHeaderForeGrounds, index, delta);
		}
		Vector<BasicRange> moved = new Vector<BasicRange>();
		for (BasicRange m : mergeVector) {
			int a = rows ? m.r0() : m.c0();
			int b = rows ? m.r1() : m.c1();
			if (delta > 0) {
				if (a >= index) {
					a += delta;
					b += delta;
				} else if (b >= index) {
					b += delta;
				}
			} else {
				int end = index - delta - 1;
				if (a >= index && b <= end)
					continue; // deleted with the lines
				a = a > end ? a + delta : Math.min(a, index);
				b = b > end ? b + delta : Math.min(b, index - 1);
				if (b < a)
					continue;
			}
			moved.add(rows ? new BasicRange(a, m.c0(), b, m.c1()) : new BasicRange(m.r0(), a, m.r1(), b));
		}
		mergeVector = moved;
	}

	private static void shiftBits(BitSet bits, int index, int delta) {
		BitSet out = new BitSet();
		for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
			if (i < index)
				out.set(i);
			else if (delta > 0)
				out.set(i + delta);
			else if (i >= index - delta)
				out.set(i + delta);
		}
		bits.clear();
		bits.or(out);
	}

	private static <V> void shiftKeys(Map<Integer, V> map, int index, int delta) {
		Map<Integer, V> out = new HashMap<Integer, V>();
		for (Map.Entry<Integer, V> e : map.entrySet()) {
			int i = e.getKey();
			if (i < index)
				out.put(i, e.getValue());
			else if (delta > 0)
				out.put(i + delta, e.getValue());
			else if (i >= index - delta)
				out.put(i + delta, e.getValue());
		}
		map.clear();
		map.putAll(out);
	}

	// clearing, merging and unmerging ranges

	/**
	 * The first merged area that overlaps the range, or null.
	 */
	public BasicRange getIntersectMerge(int row0, int column0, int row1, int column1) {
		BasicRange area = new BasicRange(row0, column0, row1, column1);
		for (BasicRange m : mergeVector)
			if (m.intersects(area))
				return m;
		return null;
	}

	/**
	 * Whether the cell lies in a merged area: 0 not, 1 it is the area's first cell, 2 another cell
	 * of it.
	 */
	public int isContains(int row, int column) {
		BasicRange m = getMergeCell(row, column);
		if (m == null)
			return 0;
		return m.r0() == row && m.c0() == column ? 1 : 2;
	}

	/**
	 * Merges the rows x columns from (row, column) into one area (a pasted merge), dropping the
	 * merges it covers.
	 */
	public void mergeCellsForCopy(int row, int column, int rows, int columns) {
		BasicRange area = new BasicRange(row, column, row + rows - 1, column + columns - 1);
		for (int i = mergeVector.size() - 1; i >= 0; i--)
			if (area.contains(mergeVector.get(i)))
				mergeVector.remove(i);
		mergeVector.add(area);
	}

	/**
	 * Merges the range into one area: the merged areas it meets are taken apart first and the cells
	 * other than its first lose their values (the merged cell shows the first one's, as
	 * SheetView's merge prompt warns). The edit takes the merge back.
	 */
	public UndoableEdit mergeCells(int row0, int column0, int row1, int column1, int eventFlags) {
		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(unmergeCells(row0, column0, row1, column1, false, true));
		if (row1 > row0)
			edit.addEdit(clearRangeValue(row0 + 1, column0, row1, column1, eventFlags));
		if (column1 > column0)
			edit.addEdit(clearRangeValue(row0, column0 + 1, row0, column1, eventFlags));
		final BasicRange area = new BasicRange(row0, column0, row1, column1);
		mergeVector.add(area);
		edit.addEdit(new BaseEdit() {
			public boolean undo() {
				if (!super.undo())
					return false;
				mergeVector.remove(area);
				return true;
			}

			public boolean redo() {
				if (!super.redo())
					return false;
				mergeVector.add(area);
				return true;
			}
		});
		edit.end();
		processEvents();
		return edit;
	}

	/**
	 * Takes apart the merged areas that overlap the range; the edit merges them again.
	 */
	public UndoableEdit unmergeCells(int row0, int column0, int row1, int column1, boolean fire, boolean keepFormat) {
		final Vector<BasicRange> removed = new Vector<BasicRange>();
		BasicRange area = new BasicRange(row0, column0, row1, column1);
		for (int i = mergeVector.size() - 1; i >= 0; i--) {
			if (mergeVector.get(i).intersects(area))
				removed.add(mergeVector.remove(i));
		}
		if (fire && !removed.isEmpty())
			processEvents();
		return new BaseEdit() {
			public boolean undo() {
				if (!super.undo())
					return false;
				mergeVector.addAll(removed);
				return true;
			}

			public boolean redo() {
				if (!super.redo())
					return false;
				mergeVector.removeAll(removed);
				return true;
			}
		};
	}

	/**
	 * Clears the values of the cells of the range and keeps their formats; the edit restores them.
	 */
	public UndoableEdit clearRangeValue(int row0, int column0, int row1, int column1, int eventFlags) {
		return clearRange(row0, column0, row1, column1, false, eventFlags);
	}

	/**
	 * Clears the cells of the range, values and formats; the edit restores them.
	 */
	public UndoableEdit clearRangeAll(int row0, int column0, int row1, int column1, int eventFlags) {
		return clearRange(row0, column0, row1, column1, true, eventFlags);
	}

	private UndoableEdit clearRange(int row0, int column0, int row1, int column1, boolean formats, int eventFlags) {
		final Vector<Object[]> old = new Vector<Object[]>();
		int lastRow = Math.min(row1, getRowCount() - 2);
		for (int r = Math.max(0, row0); r <= lastRow; r++) {
			int end = Math.min(column1, getRowEnd(r) - 1);
			for (int c = Math.max(0, column0); c <= end; c++) {
				Cell cell = getCell(r, c);
				if (cell == null)
					continue;
				old.add(new Object[] {r, c, cell});
				setCell(r, c, formats || cell.getAttrIndex() == 0 ? null : new Cell(null, cell.getAttrIndex()));
			}
		}
		if (eventFlags != 0)
			fireEvents(eventFlags);
		final Vector<Object[]> cleared = new Vector<Object[]>();
		for (Object[] o : old)
			cleared.add(new Object[] {o[0], o[1], getCell((Integer) o[0], (Integer) o[1])});
		return new BaseEdit() {
			private void put(Vector<Object[]> cells) {
				for (Object[] o : cells)
					setCell((Integer) o[0], (Integer) o[1], (Cell) o[2]);
			}

			public boolean undo() {
				if (!super.undo())
					return false;
				put(old);
				return true;
			}

			public boolean redo() {
				if (!super.redo())
					return false;
				put(cleared);
				return true;
			}
		};
	}

	// selection and active cell (of the focused pane of a view)

	public int getActiveRow(int viewID) {
		SheetViewModel model = getSheetViewModel(viewID);
		return model.getActiveRow(model.getFocusOwner());
	}

	public int getActiveColumn(int viewID) {
		SheetViewModel model = getSheetViewModel(viewID);
		return model.getActiveColumn(model.getFocusOwner());
	}

	public int getActiveRow() {
		return getActiveRow(-1);
	}

	public int getActiveColumn() {
		return getActiveColumn(-1);
	}

	public void setActiveCell(int viewID, int row, int column) {
		SheetViewModel model = getSheetViewModel(viewID);
		model.setActiveCell(model.getFocusOwner(), row, column);
	}

	public Vector getSelectVector(int viewID) {
		SheetViewModel model = getSheetViewModel(viewID);
		return model.getSelectVector(model.getFocusOwner());
	}

	public Vector getSelectVector() {
		return getSelectVector(-1);
	}

	/**
	 * Sets the selected ranges of the view; fire reports the change to the book's listeners.
	 */
	public void setSelectVector(Vector ranges, int viewID, boolean fire) {
		SheetViewModel model = getSheetViewModel(viewID);
		model.setSelectVector(model.getFocusOwner(), ranges);
		if (fire && book != null)
			book.fireEvents(this, getID(), events);
	}

	public void setSelectVector(Vector ranges, int row, int column, int viewID, boolean fire) {
		setActiveCell(viewID, row, column);
		setSelectVector(ranges, viewID, fire);
	}

	public AutoFilterData getAutoFilterData() {
		return autoFilterData;
	}

	/** The view lays its drop-down buttons over a filter set (event 0x200000000), drops them for none (0x400000000). */
	public void setAutoFilterData(AutoFilterData autoFilterData) {
		this.autoFilterData = autoFilterData;
		fireEvents(autoFilterData != null ? 0x200000000L : 0x400000000L);
	}

	/** The sheet's advanced filter, null without one. */
	public AdvancedFilter getAdvancedFilter() {
		return advancedFilter;
	}

	public void setAdvancedFilter(AdvancedFilter advancedFilter) {
		this.advancedFilter = advancedFilter;
	}

	// events

	/**
	 * Collects the change flags; the workbook hands them on at its next fireSSChanged.
	 */
	public void fireEvents(long flags) {
		events |= flags;
	}

	/** Records a change of the cells of a range under the event flags (the sheet keeps no range). */
	public void fireEvents(int row0, int column0, int row1, int column1, long flags) {
		fireEvents(flags);
	}

	public long getEvents() {
		return events;
	}

	/**
	 * Before the sheet's flags reach the listeners. Nothing to do here: calculated is not a
	 * changed-mark but RecalcEngine's pass parity (it only flips it; a new formula is built
	 * unvisited against the parity of its sheet, FormulaContext), so the sheet leaves it alone.
	 */
	public void processEvents() {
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

	/**
	 * The kind of sheet as the file names it (1: a chart sheet).
	 */
	public void setSSType(byte type) {
		ssType = type;
		chartSheet = type == 1;
	}

	public byte getSSType() {
		return ssType;
	}

	/**
	 * Whether the sheet belongs to a spreadsheet document (app type 0), not to a table of a text
	 * document or a slide.
	 */
	public boolean isSpreadSheetApp() {
		return getAppType() == 0;
	}

	/**
	 * Whether the sheet is the data of a table embedded in another document.
	 */
	public boolean isEmbedSheet() {
		return embedSheet;
	}

	public void setEmbedSheet(boolean embedSheet) {
		this.embedSheet = embedSheet;
		if (book != null)
			book.sheetKindChanged(this);
	}

	/**
	 * Whether the sheet is an FT sheet: formulas are parsed in A1 style and few are evaluated,
	 * and it keeps no text elements or hyperlinks of its own.
	 */
	public boolean isFTSheet() {
		return ftSheet;
	}

	public void setFTSheet(boolean ftSheet) {
		this.ftSheet = ftSheet;
		if (book != null)
			book.sheetKindChanged(this);
	}

	public boolean isFormSheet() {
		return formSheet;
	}

	public void setFormSheet(boolean formSheet) {
		this.formSheet = formSheet;
	}

	/** The pivot tables of the sheet, as last read from its doors sheet (getPivot). */
	private Pivot[] pivots;

	/**
	 * The sheet's pivot tables, null when it has none: one for each doors row listed in doors
	 * cell (210, 6) (the rows OOXPivotWriter writes the tables from). A table keeps its object
	 * while its row stays listed.
	 */
	public Pivot[] getPivot() {
		Object rows = getDoorsObject(210, 6);
		if (!(rows instanceof int[]) || ((int[]) rows).length == 0) {
			pivots = null;
			return null;
		}
		int[] doorsRows = (int[]) rows;
		Pivot[] current = new Pivot[doorsRows.length];
		for (int i = 0; i < doorsRows.length; i++) {
			for (int j = 0; pivots != null && j < pivots.length; j++) {
				if (pivots[j].getDoorsRow() == doorsRows[i]) {
					current[i] = pivots[j];
					break;
				}
			}
			if (current[i] == null) {
				current[i] = new Pivot(this, doorsRows[i]);
			}
		}
		pivots = current;
		return current;
	}

	/** Registers a list (table) as one of the sheet's lists ("LIST"). */
	public void registerFunction(ListObject list) {
		Vector<Object> lists = functions.get("LIST");
		if (lists == null)
			functions.put("LIST", lists = new Vector<Object>());
		if (!lists.contains(list))
			lists.add(list);
	}

	/** Drops the list from the sheet's lists. */
	public void unRegisterFunction(ListObject list) {
		Vector<Object> lists = functions.get("LIST");
		if (lists != null)
			lists.remove(list);
	}

	/** Drops every object of the kind (as ListObject.dispose does with "LIST"). */
	public void unRegisterFunction(String kind) {
		functions.remove(kind);
	}

	/**
	 * Whether the cell lies in one of the sheet's lists (tables), as the book's list manager
	 * ("LIST") keeps them.
	 */
	public boolean isInTable(int row, int col) {
		Object lists = book == null ? null : book.getFunction("LIST");
		return lists instanceof ListManager && ((ListManager) lists).findOverlapping(this, row, col, row, col) != null;
	}

	/**
	 * Whether the sheet's tab is hidden.
	 */
	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	/**
	 * The ranges that may be edited on a protected sheet.
	 */
	public Name[] getEditRange() {
		return editRange;
	}

	public void setEditRange(Name[] editRange) {
		this.editRange = editRange;
	}

	/**
	 * The edit ranges (getEditRange) whose areas hold the cell, in their order; only the first
	 * one with firstOnly. An area without a sheet name is on this sheet.
	 */
	public Vector<Name> getProtectedEditRange(int row, int col, boolean firstOnly) {
		Vector<Name> found = new Vector<Name>();
		if (editRange == null)
			return found;
		for (Name name : editRange) {
			RefToken[] areas = name == null ? null : name.getAddress(this);
			if (areas == null)
				continue;
			Sheet start = name.getStartSheet(this);
			if (start != null && start != this)
				continue;
			for (RefToken t : areas) {
				int lastRow = t.lastRow != -1 ? t.lastRow : t.firstRow;
				int lastCol = t.lastCol != -1 ? t.lastCol : t.firstCol;
				if (row >= t.firstRow && row <= lastRow && col >= t.firstCol && col <= lastCol) {
					found.add(name);
					break;
				}
			}
			if (firstOnly && !found.isEmpty())
				break;
		}
		return found;
	}

	/**
	 * Whether the edit range lets its cells be edited without a password: one of this sheet's
	 * edit ranges (a range keeps no password in the model: Name holds none, and neither
	 * ProtectedRangeEdit nor the readers give it one).
	 */
	public boolean isClearPasswordEditRange(Name range) {
		if (range != null && editRange != null) {
			for (Name name : editRange) {
				if (name == range)
					return true;
			}
		}
		return false;
	}

	/**
	 * The precedent and dependent arrows of the formula auditing.
	 */
	public TraceCell[] getFormulaTrace() {
		return formulaTrace;
	}

	public void setFormulaTrace(TraceCell[] formulaTrace) {
		this.formulaTrace = formulaTrace;
	}

	public boolean getShowCircleCell() {
		return showCircleCell;
	}

	public void setShowCircleCell(boolean showCircleCell) {
		this.showCircleCell = showCircleCell;
	}

	/**
	 * The cells that fail their validation, as circled on the sheet.
	 */
	public ValidateAddress getValidateAddress() {
		return validateAddress;
	}

	public void setValidateAddress(ValidateAddress validateAddress) {
		this.validateAddress = validateAddress;
	}

	public boolean isFormulaChanged() {
		return formulaChanged;
	}

	public void setFormulaChanged(boolean formulaChanged) {
		this.formulaChanged = formulaChanged;
	}

	public boolean hasCircularFlag() {
		return circularFlag;
	}

	public boolean hasInstantFuntion() {
		return instantFunctionFlag;
	}

	// page breaks: manual breaks (before the row or column) and the automatic ones of the
	// page-break preview, within the printed area pbMinRow..pbMaxRow, pbMinCol..pbMaxCol

	public Vector<Integer> getHPageBreak() {
		return hPageBreak;
	}

	public void setHPageBreak(Vector<Integer> breaks) {
		hPageBreak = breaks;
	}

	public Vector<Integer> getVPageBreak() {
		return vPageBreak;
	}

	public void setVPageBreak(Vector<Integer> breaks) {
		vPageBreak = breaks;
	}

	public Vector<Integer> getHInsertBreak() {
		return hInsertBreak;
	}

	public void setHInsertBreak(Vector<Integer> breaks) {
		hInsertBreak = breaks;
	}

	public Vector<Integer> getVInsertBreak() {
		return vInsertBreak;
	}

	public void setVInsertBreak(Vector<Integer> breaks) {
		vInsertBreak = breaks;
	}

	public boolean isPageBreak() {
		return pageBreak;
	}

	public void setPageBreak(boolean pageBreak) {
		this.pageBreak = pageBreak;
	}

	/**
	 * Whether the user is dragging a page border in the page-break preview.
	 */
	public boolean isPageBorderDrag() {
		return pageBorderDrag;
	}

	public void setPageBorderDrag(boolean pageBorderDrag) {
		this.pageBorderDrag = pageBorderDrag;
	}

	public int getPBMinRow() {
		return pbMinRow;
	}

	public void setPBMinRow(int row) {
		pbMinRow = row;
	}

	public int getPBMaxRow() {
		return pbMaxRow;
	}

	public void setPBMaxRow(int row) {
		pbMaxRow = row;
	}

	public int getPBMinCol() {
		return pbMinCol;
	}

	public void setPBMinCol(int column) {
		pbMinCol = column;
	}

	public int getPBMaxCol() {
		return pbMaxCol;
	}

	public void setPBMaxCol(int column) {
		pbMaxCol = column;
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
