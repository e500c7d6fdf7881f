package emo.ss.view;

import android.view.View;

import emo.draw.shape.ObjectEditor;
import emo.sheet.SheetContext;
import emo.ss.layout.SheetGeometry;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.undo.EmbedTableEdit;

import unnamed.Graphics;

/**
 * A sheet embedded in a shape (a presentation's or document's table): the workbook of its own
 * SheetContext, of which visibleRows x visibleColumns cells from the sheet's view start (its view
 * model, region 0, as BiffStyleWriter reads it) are shown at the given scale. The shape holding it
 * is the solid object. Painted as a linked range of those cells (LinkRangeValue is the model of
 * this content). An edit session records the view start and the visible counts when it begins;
 * getTableEdit gives the undo step that takes them back (EmbedTableEdit).
 */
public class EmbedTable implements ObjectEditor {

	/**
	 * Content type of an embedded table: a key of this class's own (the value is given nowhere;
	 * the callers tell the content by instanceof EmbedTable).
	 */
	public static final int CONTENT_TYPE = 12;

	private SheetContext context;
	private int visibleRows;
	private int visibleColumns;
	private float scale;
	private Object solidObject;
	private int editingRow = -1;
	private boolean editing;

	// The state when the edit began (-1 before any edit).
	private int editStartRow = -1;
	private int editStartColumn = -1;
	private int editRows = -1;
	private int editColumns = -1;

	/**
	 * A table of rows x columns visible cells of the context's workbook, shown at scale (the
	 * callers make one of 10 x 6 cells at 0.87F).
	 */
	public EmbedTable(SheetContext context, int rows, int columns, float scale) {
		this.context = context;
		this.visibleRows = rows;
		this.visibleColumns = columns;
		this.scale = scale;
	}

	/** The shown sheet: the active sheet of the context's workbook; null without a workbook. */
	public Sheet getSheet() {
		WorkBook book = context == null ? null : context.getWorkBook();
		return book == null ? null : book.getSheet();
	}

	/** First shown row: the sheet's view start (its own view model, region 0); 0 without one. */
	public int getStartRow() {
		Sheet sheet = getSheet();
		return sheet == null || sheet.getSheetViewModel(sheet.getID()) == null ? 0
				: sheet.getViewStartRow(sheet.getID(), 0);
	}

	/** First shown column, as getStartRow. */
	public int getStartColumn() {
		Sheet sheet = getSheet();
		return sheet == null || sheet.getSheetViewModel(sheet.getID()) == null ? 0
				: sheet.getViewStartColumn(sheet.getID(), 0);
	}

	public int getVisibleRows() {
		return visibleRows;
	}

	public void setVisibleRows(int rows) {
		this.visibleRows = rows;
	}

	public int getVisibleColumns() {
		return visibleColumns;
	}

	public void setVisibleColumns(int columns) {
		this.visibleColumns = columns;
	}

	/** Rows of the shown block (BiffStyleWriter writes these rows from the view start). */
	public int getRowCount() {
		return visibleRows;
	}

	/** Columns of the shown block. */
	public int getColumnCount() {
		return visibleColumns;
	}

	/** The row being edited (PageObjectController gives the kind of the sample chart it adds). */
	public void setEditingRow(int row) {
		this.editingRow = row;
	}

	public int getEditingRow() {
		return editingRow;
	}

	/**
	 * Width of the shown columns at the table's scale; 0 without a sheet. The flag is false at
	 * every caller and is not read (reading to review).
	 */
	public float getScaledWidth(boolean flag) {
		Sheet sheet = getSheet();
		if (sheet == null || visibleColumns <= 0) {
			return 0;
		}
		int row = getStartRow();
		int column = getStartColumn();
		return SheetGeometry.getColumnRangeWidthRaw(sheet, row, column, row + Math.max(visibleRows, 1) - 1,
				column + visibleColumns - 1, scale);
	}

	/** Height of the shown rows at the table's scale, as getScaledWidth. */
	public float getScaledHeight(boolean flag) {
		Sheet sheet = getSheet();
		if (sheet == null || visibleRows <= 0) {
			return 0;
		}
		int row = getStartRow();
		int column = getStartColumn();
		return SheetGeometry.getRowRangeHeight(sheet, row, column, row + visibleRows - 1,
				column + Math.max(visibleColumns, 1) - 1, scale);
	}

	public Object getSolidObject() {
		return solidObject;
	}

	@Override
	public void setSolidObject(Object solidObject) {
		this.solidObject = solidObject;
	}

	/** Whether the view start or the visible counts changed since the edit began. */
	public boolean isModified() {
		return editRows != -1 && (editStartRow != getStartRow() || editStartColumn != getStartColumn()
				|| editRows != visibleRows || editColumns != visibleColumns);
	}

	/**
	 * The undo step of the edit on view: it takes back the view start and the visible counts
	 * recorded when the edit began.
	 */
	public EmbedTableEdit getTableEdit(View view) {
		return new EmbedTableEdit(this, view, editStartRow, editStartColumn, editRows, editColumns);
	}

	/**
	 * Paints the shown block as a linked range of the embedded book's sheet (LinkRangeDrawer, the
	 * painter of LinkRangeValue), into the shape's box at the view's scales.
	 */
	@Override
	public void paint(Graphics g, float x, float y, float width, float height, float innerSpace, int totalCount,
			float xScale, float yScale, boolean isTool, int fillStyle, boolean staticLayer) {
		Sheet sheet = getSheet();
		if (sheet == null || visibleRows <= 0 || visibleColumns <= 0) {
			return;
		}
		WorkBook book = sheet.getBook();
		int row = getStartRow();
		int column = getStartColumn();
		LinkRangeValue range = new LinkRangeValue(book.getBookName(), sheet.getID(), row, column,
				row + visibleRows - 1, column + visibleColumns - 1);
		LinkRangeDrawer.drawLinkRange(book, g, (int) x, (int) y, (int) width, (int) height, range, false, xScale,
				yScale, 0);
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	/** A table is edited in place whenever it has a sheet. */
	@Override
	public boolean canEdit() {
		return getSheet() != null;
	}

	/** Begins the edit: the view start and the visible counts are recorded for getTableEdit. */
	@Override
	public void beginEdit(View editor, float x, float y, float width, float height, double rotation,
			float innerBorderWidth) {
		editing = true;
		editStartRow = getStartRow();
		editStartColumn = getStartColumn();
		editRows = visibleRows;
		editColumns = visibleColumns;
	}

	@Override
	public void stopEdit(View editor) {
		editing = false;
	}

	@Override
	public boolean hasContent() {
		return getSheet() != null;
	}

	@Override
	public int getContentType() {
		return CONTENT_TYPE;
	}

	/** The shown block keeps its cells when the shape is resized (as LinkRangeValue). */
	@Override
	public void resetSize(float width, float height, float newWidth, float newHeight, double rotation) {
	}

	@Override
	public void resetSize(float width, float height) {
	}

	@Override
	public void fireAttrChange(int attrType) {
	}

	/** No editor view of its own (as LinkRangeValue). */
	@Override
	public View getEditor() {
		return null;
	}

	@Override
	public void dispose() {
		context = null;
		solidObject = null;
		editing = false;
	}
}
