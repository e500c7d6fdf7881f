/*
 * Holds a link to a rectangular cell range (book name, sheet id, start and end row and column) and
 * measures and describes that range so it can be shown as an embedded object. Display settings
 * such as alignment, margins, scales, rotation and the display, both-scale and fit-to-cell flags
 * are kept as numbered integer entries in the encoded others array, read and written through
 * getExtAttrValue and setExtAttrValue. Measuring resolves the workbook lazily through
 * DocumentManager, registers this value as a table model listener, and caches whole-range sizes
 * per scale. Setters that change geometry, and table events, call resetInit so the next measure
 * recomputes. Anything that drops the workbook must also remove the listener.
 */
package emo.ss.model.data;

import android.view.View;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.file.storage.DataStream;
import emo.resource.strings.help.HelpWizard;
import emo.sheet.AuxSheet;
import emo.sheet.BookChangeListener;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.DoorsObject;
import emo.sheet.DocumentManager;
import emo.sheet.Disposable;
import emo.sheet.SheetContext;
import emo.sheet.Limits;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.ss.formula.FormulaText;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetGeometry;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.SSLinkObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.event.ETableModelEvent;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.event.ReshapeInterface;
import emo.ss.model.format.ENumberFormat;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.style2.DocumentModel;

import unnamed.Graphics;
import unnamed.Point2D;

/**
 * A cell value that points at a range elsewhere, registered on its workbook so sheet changes clear
 * its cached sizes.
 */
public class LinkRangeValue implements Disposable, Copyable, BookChangeListener, DoorsObject, ObjectEditor, ETableModelListener, ReshapeInterface {

    /**
     * Encoded attribute entries keyed by numbers such as 16251 (flags) and 16257 (horizontal
     * scale). Cleared, copied or moved through CellOps together with the cell.
     */
    private short[] others;
    private transient SSLinkObject linkObj;
    /**
     * Range coordinates; -1 means unset, which is also what clearValue restores. Unlike most other
     * fields these are not transient.
     */
    private int sheetID = -1;
    private int startRow = -1;
    private int startColumn = -1;
    private int endRow = -1;
    private int endColumn = -1;
    /**
     * When false, setBookName neither removes nor adds the table model listener. Only the preview
     * constructor turns it off, and clearValue turns it back on.
     */
    private transient boolean isAddTableChange = true;

    /**
     * Optional repeated rows and columns that are measured in front of the range. They count only
     * when the start is at least 0 and lies before the range's own start.
     */
    private transient int repeatStartRow = -1;
    private transient int repeatEndRow = -1;
    private transient int repeatStartColumn = -1;
    private transient int repeatEndColumn = -1;
    /**
     * Last measured whole sizes. The int pair is returned as-is when there is no sheet or the
     * sheet is a chart sheet. The 100P fields hold the size measured at scale 1, and the Float
     * fields hold the size for the last other scale.
     */
    private transient int wholeHeight = 10;
    private transient int wholeWidth = 10;
    private transient float wholeFloatHeight = 10;
    private transient float wholeFloatWidth = 10;
    private transient float whole100PHeight = 10;
    private transient float whole100PWidth = 10;
    /**
     * Cache keys for getWholeWidth and getWholeHeight. Zero means nothing is cached for that slot,
     * so resetInit forces a recompute by zeroing them.
     */
    private transient float beforeHScale = 0.0f;
    private transient float beforeVScale = 0.0f;
    private transient float hScale100P = 0.0f;
    private transient float vScale100P = 0.0f;

    /**
     * Border widths handed in by callers through the setters. -1 means not set, and resetInit puts
     * most of them back to -1.
     */
    private transient int rangeLeftBorderWidth = -1;
    private transient int rangeTopBoderWidth = -1;
    private transient int leftBorderWidth = -1;
    private transient int rightBorderWidth = -1;
    private transient int topBorderWidth = -1;
    private transient int bottomBorderWidth = -1;
    private transient int repeatBottomBorderWidth = -1;
    private transient int repeatRightBorderWidth = -1;
    /**
     * Stored name used to look the workbook up. The transient book field is the live lookup result
     * and is preferred by getBookName when present.
     */
    private String bookName;
    private transient WorkBook book;
    private transient int link;
    private transient String backBookName;
    private transient boolean isPreviewRange;
    private transient ShapeObject shape;
    private transient boolean isComment;
    private transient char[][] commentContent;
    private transient boolean hasHeader;
    private transient boolean hasGrid;
    /**
     * resetInit clears caches only while this is false. No shown code sets it.
     */
    private transient boolean ini;
    private transient int wrapObjectCol = -1;

    public LinkRangeValue() {
    }

    /**
     * Defaults: top and left alignment, zero margins, no fit to cell, both-scale on at 1.0,
     * horizontal and vertical scales 1.0, rotation 0 and display on.
     */
    public LinkRangeValue(CellAddress address) {
        this(address, 0, 0, 0, 0, false, true, 1.0f, 1.0f, 1f, 0, true);
    }

    public LinkRangeValue(CellAddress address, int verticalAlign, int horizontalAlign, int leftMargin, int topMargin, boolean fitToCell, boolean both, float bothScale, float horiScale, float vertScale, int rotation, boolean display) {
        // The stored book name is the path followed directly by the file name, so lookups by the
        // same combined string find the book.
        if (address.getBookPath() != null) {
            this.bookName = address.getBookPath().concat(address.getBookName());
        } else {
            this.bookName = address.getBookName();
        }
        // If no open binder matches the name, book stays null and no listener is registered.
        // getSheet and paint retry the lookup later.
        SheetContext context = DocumentManager.findBinderByName(this.bookName);
        if (context != null) {
            this.book = context.getWorkBook();
        }
        this.sheetID = address.getSheetID();
        this.startRow = address.getStartRow();
        this.startColumn = address.getStartColumn();
        this.endRow = address.getEndRow();
        this.endColumn = address.getEndColumn();

        // Registering here lets tableChanged call resetInit whenever the source book changes
        // structure.
        if (this.book != null) {
            this.book.addTableModelListener(this);
        }
        this.setVerticalAlign(verticalAlign);
        this.setHorizontalAlign(horizontalAlign);
        this.setLeftMargin(leftMargin);
        this.setTopMargin(topMargin);
        this.setFitToCell(fitToCell);
        this.setBoth(both);
        this.setBothScale(bothScale);
        this.setHoriScale(horiScale);
        this.setVertScale(vertScale);
        this.setRotation(rotation);
        this.setDisplay(display);
    }

    /**
     * Preview form: no book name is set, so measurements return the cached defaults until a book
     * is supplied. isAddTableChange is turned off so setBookName does not add or remove listeners.
     */
    public LinkRangeValue(int sheetID, int startRow, int startColumn, int endRow, int endColumn) {
        this.sheetID = sheetID;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
        this.setPreviewRange(true);
        this.setBoth(true);
        this.isAddTableChange = false;
    }

    /**
     * Unlike the address constructor, this one leaves all display attributes unset, so the getters
     * fall back to their defaults (scales 1.0, display on).
     */
    public LinkRangeValue(String bookName, int sheetID, int startRow, int startColumn, int endRow, int endColumn) {

        this.bookName = bookName;
        this.sheetID = sheetID;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;

        SheetContext context = DocumentManager.findBinderByName(bookName);
        if (context != null) {
            this.book = context.getWorkBook();
        }

        if (this.book != null) {
            this.book.addTableModelListener(this);
        }
    }

    /**
     * Rebinds to the source workbook after a load. Registers the listener and replaces the stored
     * name with the context's display name.
     */
    public void adjustAfterOpen(AuxSheet auxSheet, int row, int column) {
        SheetContext context = DocumentManager.findBinderByName(this.bookName);
        // An empty stored name means the range lives in the same book as the auxiliary sheet, so
        // that sheet's parent context is used instead of a name lookup.
        if (this.bookName != null && this.bookName.equals("")) {
            context = auxSheet.getParent();
        }
        if (context != null) {
            this.book = context.getWorkBook();
            if (this.book != null) {
                this.book.addTableModelListener(this);
            }
		
			// The display name replaces whatever was stored, so an empty name becomes the real
			// book name after opening.
			this.bookName = context.getDisplayName();

        }
    }

    public void adjustAfterSave(AuxSheet auxSheet, int row, int column) {
    }

    public void adjustBeforeSave(AuxSheet auxSheet, int row, int column) {
    }

    public long adjustDOORSAddress(int fromRow, int fromColumn, int toRow, int toColumn, long address) {
        return 0;
    }

    public void applyFormat(int formatIndex) {
    }

    @Override
    public void beginEdit(View view, float x, float y, float width, float height, double angle, float scale) {
    }

    @Override
    public boolean canEdit() {
        return false;
    }

    /**
     * The book is swapped only when the old one is the current book and a new one is given, moving
     * the listener with it. The sheet id is remapped independently of the book test.
     */
    @Override
    public void changeBookAndID(WorkBook oldBook, WorkBook newBook, int oldSheetID, int newSheetID) {
        if (oldBook == this.book && newBook != null) {
            this.book.removeTableModelListener(this);
            this.book = newBook;
            this.book.addTableModelListener(this);
            this.bookName = this.book.getBookName();
        }
        // Example: with sheetID 3, a call (old 3, new 7) makes this value point at sheet 7. A call
        // for old sheet 4 leaves it unchanged.
        if (oldSheetID == this.sheetID) {
            this.sheetID = newSheetID;
        }
    }

    @Override
    public void clear(AuxSheet auxSheet, int row, int column) {
        // The encoded entries are cleared in the auxiliary sheet before dispose drops the book and
        // listener.
        CellOps.clearEntryCells(this.others, auxSheet.getAuxSheet(), column);
        this.dispose();
    }

    public void clearContent() {
    }

    /**
     * Returns every field to its unset state so the object can be reused. The listener is removed
     * before book is nulled, or the book would keep notifying a cleared value.
     */
    public void clearValue() {
        this.others = null;
        this.bookName = null;
        this.sheetID = -1;
        this.startRow = -1;
        this.startColumn = -1;
        this.endRow = -1;
        this.endColumn = -1;
        this.isAddTableChange = true;
        this.isPreviewRange = false;
        if (this.book != null) {
            this.book.removeTableModelListener(this);
        }
        this.book = null;

        this.isComment = false;
        this.commentContent = null;
        this.repeatStartRow = -1;
        this.repeatEndRow = -1;
        this.repeatStartColumn = -1;
        this.repeatEndColumn = -1;
        this.hasHeader = false;
        this.hasGrid = false;

        this.wholeHeight = 10;
        this.wholeWidth = 10;
        this.wholeFloatHeight = 10;
        this.wholeFloatWidth = 10;
        this.whole100PHeight = 10;
        this.whole100PWidth = 10;
        this.beforeHScale = 0.0f;
        this.beforeVScale = 0.0f;
        this.hScale100P = 0.0f;
        this.vScale100P = 0.0f;


        this.rangeLeftBorderWidth = -1;
        this.rangeTopBoderWidth = -1;
        this.leftBorderWidth = -1;
        this.rightBorderWidth = -1;
        this.topBorderWidth = -1;
        this.bottomBorderWidth = -1;
        this.repeatBottomBorderWidth = -1;
        this.repeatRightBorderWidth = -1;

    }

	/**
	 * Shallow copy plus its own copy of others, so attribute changes on one copy do not show in
	 * the other. Caches are reset, and the copy registers itself on the same book. Any exception
	 * yields null.
	 */
	@Override
	public Object clone() {
   
        LinkRangeValue value;
        try {
            value = (LinkRangeValue) super.clone();
            value.resetInit();
            // Without this the clone would share the array, and setExtAttrValue on either copy
            // could change both.
            value.others = this.others == null ? null : this.others.clone();
            // The copy shares the original's book, so it needs its own listener registration to
            // get resetInit calls.
            if (value.book != null) {
                value.book.addTableModelListener(value);

			}
        } catch (Exception e) {
            value = null;
        }
        return value;
    }
	
    /**
     * Copy used when a cell moves between auxiliary sheets. The encoded entries are moved into the
     * target sheet at the target column rather than cloned.
     */
    @Override
    public DoorsObject clone(AuxSheet sourceSheet, int sourceRow, AuxSheet targetSheet, int targetRow, int targetColumn) {
        LinkRangeValue value;
        try {
            value = (LinkRangeValue) super.clone();
            value.others = CellOps.moveEntriesBetweenSheets(this.others, sourceSheet, targetSheet, targetColumn);
            value.resetInit();
            // Registration here also requires the book to have a parent, unlike the plain clone.
            if (value.book != null && value.book.getParent() != null) {
                value.book.addTableModelListener(value);

			}
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * Drops the book link and its listener. The book is looked up again by name if the value is
     * measured later.
     */
    @Override
    public void dispose() {
        if (this.book != null) {
            this.book.removeTableModelListener(this);
        }
        this.book = null;
        // Layout caches are discarded only when the selection depth is zero.
        if (SheetSelectionState.getDepth() == 0) {
            CellLayout.disposeCaches();
        }
    }

    @Override
    public void fireAttrChange(int attr) {
    }

    /**
     * Null when the book has not been resolved, unlike getBookName, which falls back to the stored
     * name.
     */
    public String getAbsoluteBookName() {
        if (this.book != null) {
            return this.book.getBookName();
        }
        return null;
    }

    public int getAttrType() {
        return 0;
    }

    public String getBackBookName() {
        return this.backBookName;
    }

    public String getBookName() {
        if (this.book != null) {
            return this.book.getBookName();
        }
        return this.bookName;
    }

    /**
     * Stored as a whole percentage. A value of 150 reads back as 1.5, and a missing or invalid
     * entry reads as 1.0.
     */
    @Override
    public float getBothScale() {
        int value = this.getExtAttrValue(16259);
        return CellOps.isValidInt(value) ? (float)value / 100.0f : 1.0f;
    }

    public int getBottomBorderWidth() {
        return this.bottomBorderWidth;
    }

    /**
     * Layout: the encoded cell bytes (if any), then the book name bytes (if the name is non-null),
     * then 20 bytes holding sheetID, startRow, startColumn, endRow and endColumn as ints at
     * offsets 0, 4, 8, 12 and 16.
     */
    @Override
    public byte[] getBytes(AuxSheet auxSheet, int row) {
        ByteBuilder builder = new ByteBuilder();
        byte[] cellBytes = CellOps.toCellBytes(others, auxSheet, row);
        if (cellBytes != null) {
            builder.appendAll(cellBytes);
        }
        if (this.bookName != null) {
            builder.appendAll(Bytes.stringToBytes(this.bookName));
        }
        byte[] rangeBytes = new byte[20];
        Bytes.putInt(rangeBytes, 0, this.sheetID);
        Bytes.putInt(rangeBytes, 4, this.startRow);
        Bytes.putInt(rangeBytes, 8, this.startColumn);
        Bytes.putInt(rangeBytes, 12, this.endRow);
        Bytes.putInt(rangeBytes, 16, this.endColumn);
        builder.appendAll(rangeBytes);
        return builder.toByteArray();
    }

    public CellAddress getCellAddress() {
        return null;
    }

    public int getClickMode() {
        return -1;
    }

    /**
     * Returns two parallel arrays, column indexes then scaled widths, with repeated columns first.
     * Example: range columns 3..5 with repeat columns 0..4 clamps the repeat end to 2, giving
     * columns 0,1,2,3,4,5. Null when there is no sheet, the sheet is a chart sheet, or nothing was
     * filled.
     */
    public int[][] getColumnWidth() {
        int[][] result = null;
        Sheet sheet = this.getSheet();
        if (sheet != null && !sheet.isChartSheet()) {
            
            int endColumn;
            int count;
            int[] widths;
            int[] columns;
            int index = 0;
            int startColumn = this.getStartColumn();
            endColumn = this.getEndColumn();
            count = endColumn - startColumn + 1;
            // Repeat columns count only when they start before the range. Repeat columns at or
            // after the start are ignored.
            if (this.repeatStartColumn >= 0 && this.repeatStartColumn < startColumn) {
                // Overlap is cut so no column is listed twice. This writes the clamped end back
                // into repeatEndColumn.
                if (startColumn <= this.repeatEndColumn) {
                    this.repeatEndColumn = startColumn - 1;
                }
                count += this.repeatEndColumn - this.repeatStartColumn + 1;
                widths = new int[count];
                columns = new int[widths.length];

                for (int column = this.repeatStartColumn; column <= this.repeatEndColumn; ++column) {
                    // Hidden columns report 0. Others use the sheet width times the horizontal
                    // scale, rounded: 64 at scale 1.5 gives 96.
                    widths[index] = sheet.isColumnHide(column) ? 0 : (int) (sheet.getColumnWidth(column, false) * this.getHoriScale() + 0.5);
                    columns[index] = column;
                    ++index;
                }
            } else {
                widths = new int[count];
                columns = new int[widths.length];
            }
            while (startColumn <= endColumn) {
                widths[index] = sheet.isColumnHide(startColumn) ? 0 : (int) (sheet.getColumnWidth(startColumn, false) * this.getHoriScale() + 0.5);
                columns[index] = startColumn;
                ++startColumn;
                ++index;
            }
            if (this.hasHeader) {
            }
            // index stays 0 only when the array was empty, so the caller gets null rather than two
            // empty arrays.
            if (index != 0) {
                result = new int[][]{columns, widths};
            }
        }
        return result;
    }

    public char[][] getCommentContent() {
        return this.commentContent;
    }

    public long getCompatibleIndex() {
        return -10000;
    }

    @Override
    public int getContentType() {
        return 9;
    }

    public long getDoorsObjectSize(int row) {
        return 0;
    }

    @Override
    public int getDoorsObjectType() {
        return 4390912;
    }

    @Override
    public View getEditor() {
        return null;
    }

    public Point2D getEditorOffset() {
        return new Point2D.Float(0.0f, 0.0f);
    }

    public int getEndColumn() {
        return this.endColumn;
    }

    public int getEndRow() {
        return this.endRow;
    }

    // Attribute 16251 holds flags: 1 display, 2 use both scale, 4 fit to cell.
    public int getExtAttrValue(int attr) {
        return CellOps.getEncodedCellRef(this.others, attr);
    }

    /**
     * Rounds the height at view scale 1. With rotation 1 or 3 this is the range's measured width.
     */
    @Override
    public int getHeight() {
        return (int)(this.getHeightForViewScale(1) + 0.5);
    }
	
	/**
	 * Uses the both-scale when the both flag is set, otherwise the vertical scale, multiplied by
	 * the view scale. Example: bothScale 1.2, both on, view scale 2 measures the range at 2.4.
	 */
	public float getHeightForViewScale(float scale) {
        float vertScale = this.getVertScale();
        float usedScale = this.isBoth() ? this.getBothScale() : vertScale;
		// Rotations 1 and 3 turn the range a quarter turn, so its width becomes the displayed
		// height. The cached getWholeWidth and getWholeHeight are used here.
		return this.getRotation() != 1 && this.getRotation() != 3 ? (float) this.getWholeHeight(scale * usedScale) : (float) this.getWholeWidth(scale * usedScale);
    }

    @Override
    public float getHoriScale() {
        int value = this.getExtAttrValue(16257);
        return CellOps.isValidInt(value) ? (float)value / 100.0f : 1.0f;
    }

    /**
     * Missing or invalid entries read as 0. setHorizontalAlign keeps stored values in 0..2.
     */
    @Override
    public int getHorizontalAlign() {
        int value = this.getExtAttrValue(16252);
        if (!CellOps.isValidInt(value)) {
            value = 0;
        }
        return value;
    }

    public int getInternalType() {
        return 4390912;
    }

    public boolean getIsComment() {
        return this.isComment;
    }

    public int getLeftBorderWidth() {
        return this.leftBorderWidth;
    }

    @Override
    public int getLeftMargin() {
        int value = this.getExtAttrValue(16254);
        if (!CellOps.isValidInt(value)) {
            value = 0;
        }
        return value;
    }

    public int getLinkFlag() {
        return this.link;
    }

    /**
     * Returns the raw entry under 32702 without a validity check, so an absent entry comes back as
     * whatever getEncodedCellRef returns.
     */
    public int getOriginRange() {
        return this.getExtAttrValue(32702);
    }

    /**
     * Height of the range rows alone, with no header or repeated rows, or -1 when the sheet cannot
     * be found.
     */
    public int getRangeHeight(float scale) {
        Sheet sheet = this.getSheet();
        if (sheet == null) {
            return -1;
        }
        return SheetGeometry.getRowRangeHeightSum(sheet, this.startRow, this.startColumn, this.endRow, this.endColumn, scale);
    }

    public int getRangeLeftBorderWidth() {
        return this.rangeLeftBorderWidth;
    }

    public int getRangeTopBoderWidth() {
        return this.rangeTopBoderWidth;
    }

    public int getRangeWidth(float scale) {
        Sheet sheet = this.getSheet();
        if (sheet == null) {
            return -1;
        }
        return SheetGeometry.getColumnRangeWidthRaw(sheet, this.startRow, this.startColumn, this.endRow, this.endColumn, scale);
    }

    public int getRealHeight() {
        return this.getRealHeight(1);
    }

    /**
     * Same scale choice and rotation swap as getHeightForViewScale, but through the uncached
     * getRealWholeHeight, so each call measures the sheet again.
     */
    public int getRealHeight(float scale) {
        float vertScale = this.getVertScale();
        vertScale = (this.isBoth() ? this.getBothScale() : vertScale) * scale;
        return this.getRotation() != 1 && this.getRotation() != 3 ? this.getRealWholeHeight(vertScale) : this.getRealWholeWidth(vertScale);
    }

    /**
     * Measures the range, the optional header row and the repeated rows each time without the
     * scale cache. The result is stored in wholeHeight for later fallback.
     */
    public int getRealWholeHeight(float scale) {
        int cachedHeight;
        Sheet sheet = this.getSheet();
        // Without a sheet, or on a chart sheet, the last stored height is returned. That is 10
        // before any measurement.
        if (sheet == null) {
			cachedHeight = this.wholeHeight;
            return cachedHeight;
        }
        if (sheet.isChartSheet()) {
			cachedHeight = this.wholeHeight;
            return cachedHeight;
		}
        int height = SheetGeometry.getRowRangeHeightSum(sheet, this.startRow, this.startColumn, this.endRow, this.endColumn, scale);
        // A header adds one default workbook row height at the same scale.
        if (this.hasHeader) {
            height += SheetGeometry.getWorkbookRowHeight(sheet.getBook(), scale);
        }
        // Repeated rows are summed from repeatStartRow to the smaller of repeatEndRow and
        // startRow.
        if (this.repeatStartRow >= 0 && this.repeatStartRow < this.startRow) {
            // The repeated rows are measured across columns 0 through the sheet's max column,
            // capped at 255.
            int maxColumn = sheet.getMaxColumn();
            if (maxColumn > 255) {
                maxColumn = 255;
            }
            height += SheetGeometry.getRowRangeHeightSum(sheet, this.repeatStartRow, 0, Math.min(this.repeatEndRow, this.startRow), maxColumn, scale);
            for (int row = this.repeatStartRow; sheet.isRowHide(row) && row < Limits.MAX_ROW; ++row) {
            }
        } else {
            for (int row = this.startRow; sheet.isRowHide(row) && row < Limits.MAX_ROW; ++row) {
            }
        }
        height += 0 + 0;
        this.wholeHeight = height;
        return height;
    }

    /**
     * Width counterpart of getRealWholeHeight. It measures every call, stores the result in
     * wholeWidth, and adds no header width.
     */
    public int getRealWholeWidth(float scale) {
        int cachedWidth;
        Sheet sheet = this.getSheet();
        if (sheet == null) {
			cachedWidth = this.wholeWidth;
            return cachedWidth;
        }
        if (sheet.isChartSheet()) {
			cachedWidth = this.wholeWidth;
            return cachedWidth;
		}
        int width = SheetGeometry.getColumnRangeWidthRaw(sheet, this.startRow, this.startColumn, this.endRow, this.endColumn, scale);
        if (this.hasHeader) {
        }
        // Repeated columns are measured over rows 0 through the sheet's max row, capped at 65535,
        // up to the smaller of repeatEndColumn and startColumn.
        if (this.repeatStartColumn >= 0 && this.repeatStartColumn < this.startColumn) {
            int maxRow = sheet.getMaxRow();
            if (maxRow > 65535) {
                maxRow = 65535;
            }
            width += SheetGeometry.getColumnRangeWidthRaw(sheet, 0, this.repeatStartColumn, maxRow, Math.min(this.repeatEndColumn, this.startColumn), scale);
            for (int column = this.repeatStartColumn; sheet.isColumnHide(column) && column < Limits.MAX_COLUMN; ++column) {
            }
        } else {
            for (int column = this.startColumn; sheet.isColumnHide(column) && column < Limits.MAX_COLUMN; ++column) {
            }
        }
        width += 0 + 0;
        this.wholeWidth = width;
        return width;
    }

    public int getRealWidth() {
        return this.getRealWidth(1);
    }

    public int getRealWidth(float scale) {
        float horiScale = this.getHoriScale();
        horiScale = (this.isBoth() ? this.getBothScale() : horiScale) * scale;
        return this.getRotation() != 1 && this.getRotation() != 3 ? this.getRealWholeWidth(horiScale) : this.getRealWholeHeight(horiScale);
    }

    public int getRepeatBottomBorderWidth() {
        return this.repeatBottomBorderWidth;
    }

    /**
     * Width of the repeated columns only: -1 without a sheet, 0 when there are no repeat columns
     * before the range.
     */
    public int getRepeatColumnsWidth(float scale) {
        int width = 0;
        Sheet sheet = this.getSheet();
        if (sheet == null) {
            return -1;
		} else if (this.repeatStartColumn >= 0 && this.repeatStartColumn < this.startColumn) {
            int maxRow = sheet.getMaxRow();
            if (maxRow > 65535) {
                maxRow = 65535;
            }
            // Stops at startColumn - 1, so the first range column is never counted here. The
            // fractional width is rounded to the nearest int.
            width = (int)(SheetGeometry.getColumnRangeWidth(sheet, 0, this.repeatStartColumn, maxRow, Math.min(this.repeatEndColumn, this.startColumn - 1), scale) + 0.5);
        }
        return width;
    }

    public int getRepeatEndColumn() {
        return this.repeatEndColumn;
    }

    public int getRepeatEndRow() {
        return this.repeatEndRow;
    }

    public int getRepeatRightBorderWidth() {
        return this.repeatRightBorderWidth;
    }

    public int getRepeatStartColumn() {
        return this.repeatStartColumn;
    }

    public int getRepeatStartRow() {
        return this.repeatStartRow;
    }

    public int getRightBorderWidth() {
        return this.rightBorderWidth;
    }

    @Override
    public int getRotation() {
        int value = this.getExtAttrValue(16256);
        if (!CellOps.isValidInt(value)) {
            value = 0;
        }
        return value;
    }

    public int getSharedAttrIndex() {
        return 0;
    }

    /**
     * Resolves the book on demand and registers the listener at that moment, so any measuring call
     * can create the registration. Returns null when the book cannot be found.
     */
    public Sheet getSheet() {
        Sheet sheet = null;
        if (this.book == null) {
            SheetContext context = DocumentManager.findBinderByName(this.bookName);
            this.book = context == null ? null : context.getWorkBook();
            if (this.book == null) {
                return sheet;
            }
            // Registers only when the book was just resolved here. A book already held is assumed
            // to be registered.
            this.book.addTableModelListener(this);
        }
        sheet = this.book.getSheet(this.sheetID);
        return sheet;
    }

    public int getSheetID() {
        return this.sheetID;
    }

    public Object getSolidObject() {
        return this.shape;
    }

    public int getStartColumn() {
        return this.startColumn;
    }

    public int getStartRow() {
        return this.startRow;
    }

    public int getTopBorderWidth() {
        return this.topBorderWidth;
    }

    @Override
    public int getTopMargin() {
        int value = this.getExtAttrValue(16255);
        if (!CellOps.isValidInt(value)) {
            value = 0;
        }
        return value;
    }

    @Override
    public float getVertScale() {
        int value = this.getExtAttrValue(16258);
        return CellOps.isValidInt(value) ? (float)value / 100.0f : 1.0f;
    }

    @Override
    public int getVerticalAlign() {
        int value = this.getExtAttrValue(16253);
        if (!CellOps.isValidInt(value)) {
            value = 0;
        }
        return value;
    }

    /**
     * Cached measure with two slots: one for scale 1 and one for the last other scale. Example:
     * calls at 1.0 and then 1.5 both compute. A second call at 1.5 returns wholeFloatHeight
     * without touching the sheet, and a later call at 2.0 recomputes that slot.
     */
    public int getWholeHeight(float scale) {
        Sheet sheet = this.getSheet();
        if (sheet == null) {
			return this.wholeHeight;
        }
        if (sheet.isChartSheet()) {
			return this.wholeHeight;
		}
        // Recompute when scale 1 has not been cached yet, or when another scale is asked for and
        // either no other scale is cached or it differs from the cached one.
        if (this.vScale100P == 0.0f && scale == 1.0f || this.beforeVScale == 0.0f && scale != 1.0f || this.beforeVScale != scale && scale != 1.0f) {
            int height;
            // The key is updated before measuring, so the slot chosen on return matches the one
            // filled here.
            if (scale != 1.0f) {
                this.beforeVScale = scale;
            } else {
                this.vScale100P = scale;
            }
            height = SheetGeometry.getRowRangeHeightSum(sheet, this.startRow, this.startColumn, this.endRow, this.endColumn, scale);
            if (this.hasHeader) {
                height += SheetGeometry.getWorkbookRowHeight(sheet.getBook(), scale);
            }
            if (this.repeatStartRow >= 0 && this.repeatStartRow < this.startRow) {
                int maxColumn = sheet.getMaxColumn();
                if (maxColumn > 255) {
                    maxColumn = 255;
                }
                height += SheetGeometry.getRowRangeHeightSum(sheet, this.repeatStartRow, 0, Math.min(this.repeatEndRow, this.startRow), maxColumn, scale);
                for (int row = this.repeatStartRow; sheet.isRowHide(row) && row < Limits.MAX_ROW; ++row) {
                }
            } else {
                for (int row = this.startRow; sheet.isRowHide(row) && row < Limits.MAX_ROW; ++row) {
                }
            }
            height += 0 + 0;
            if (scale != 1.0f) {
                this.wholeFloatHeight = height;
            } else {
                this.whole100PHeight = height;
            }
            // wholeHeight keeps the last computed size of either slot as the no-sheet fallback.
            this.wholeHeight = (int) ((double)height + 0.5);
        }
        // Once scale 1 has been measured, vScale100P is 1, so a call at 1 reads the 100% slot and
        // every other scale reads the float slot.
        return scale == this.vScale100P ? (int)this.whole100PHeight : (int)this.wholeFloatHeight;
    }

    /**
     * Same two-slot cache as getWholeHeight, keyed by hScale100P and beforeHScale, measuring
     * columns and repeated columns.
     */
    public int getWholeWidth(float scale) {
        Sheet sheet = this.getSheet();
        if (sheet == null) {
			return this.wholeWidth;
        }
        if (sheet.isChartSheet()) {
			return this.wholeWidth;
		}
        // For example, with hScale100P already 1 and beforeHScale 0.75, a call at 0.75 skips
        // measuring and a call at 1.25 recomputes the float slot.
        if (this.hScale100P == 0.0f && scale == 1.0f || this.beforeHScale == 0.0f && scale != 1.0f || this.beforeHScale != scale && scale != 1.0f) {
            int width;
            if (scale != 1.0f) {
                this.beforeHScale = scale;
            } else {
                this.hScale100P = scale;
            }

            width = SheetGeometry.getColumnRangeWidthRaw(sheet, this.startRow, this.startColumn, this.endRow, this.endColumn, scale);
            if (this.hasHeader) {
            }
            if (this.repeatStartColumn >= 0 && this.repeatStartColumn < this.startColumn) {
                int maxRow = sheet.getMaxRow();
                if (maxRow > 65535) {
                    maxRow = 65535;
                }
                width += SheetGeometry.getColumnRangeWidthRaw(sheet, 0, this.repeatStartColumn, maxRow, Math.min(this.repeatEndColumn, this.startColumn), scale);
                for (int column = this.repeatStartColumn; sheet.isColumnHide(column) && column < Limits.MAX_COLUMN; ++column) {
                }
            } else {
                for (int column = this.startColumn; sheet.isColumnHide(column) && column < Limits.MAX_COLUMN; ++column) {
                }
            }
            width += 0 + 0;
            if (scale != 1.0f) {
                this.wholeFloatWidth = width;
            } else {
                this.whole100PWidth = width;
            }
            this.wholeWidth = (int) ((double) width + 0.5);
        }
        return scale == this.hScale100P ? (int) this.whole100PWidth : (int) this.wholeFloatWidth;
    }

	@Override
    public int getWidth() {
        return (int)(getWidthForViewScale(1) + 0.5);
    }
	
	
	
	/**
	 * Horizontal counterpart of getHeightForViewScale. With rotation 1 or 3 the cached height is
	 * returned as the width.
	 */
	public float getWidthForViewScale(float scale) {
        float horiScale = this.getHoriScale();
        horiScale = (this.isBoth() ? this.getBothScale() : horiScale) * scale;
        return this.getRotation() != 1 && this.getRotation() != 3 ? (float)this.getWholeWidth(horiScale) : (float)this.getWholeHeight(horiScale);
    }

    public int getWrapObjectCol() {
        return this.wrapObjectCol;
    }

    public void goTo() {
        if (this.book != null) {
        }
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    public boolean hasGrid() {
        return this.hasGrid;
    }

    public boolean hasHeader() {
        return this.hasHeader;
    }
	
	
    /**
     * Bit 2 of the 16251 flags. Without a valid entry, both-scale is off.
     */
    @Override
    public boolean isBoth() {
        boolean both = false;
        int flags = this.getExtAttrValue(16251);
        if (CellOps.isValidInt(flags)) {
            both = (flags & 2) != 0;
        }
        return both;
    }

    /**
     * Bit 1 of the 16251 flags. Without a valid entry the value counts as displayed, unlike the
     * other two flags.
     */
    @Override
    public boolean isDisplay() {
        boolean display = true;
        int flags = this.getExtAttrValue(16251);
        if (CellOps.isValidInt(flags)) {
            display = (flags & 1) != 0;
        }
        return display;
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public boolean isFitToCell() {
        boolean fitToCell = false;
        int flags = this.getExtAttrValue(16251);
        if (CellOps.isValidInt(flags)) {
            fitToCell = (flags & 4) != 0;
        }
        return fitToCell;
    }

    public boolean isPreviewRange() {
        return this.isPreviewRange;
    }

    /**
     * Derives the stored scales from the painted box, then makes sure the book is bound before
     * rendering starts.
     */
    @Override
    public void paint(Graphics graphics, float x, float y, float width, float height, float zoom, int layer, float offsetX, float offsetY, boolean selected, int drawMode, boolean printing) {
		int rotation = getRotation();
        // Resetting to 1 first means getWidth and getHeight report the unscaled size when the both
        // flag is off. Example: an unscaled width of 200 painted at 300 stores a horizontal scale
        // of 1.5, kept as 150.
        setHoriScale(1.0f);
        setVertScale(1.0f);
        if ((rotation == 1) || (rotation == 3)) {
            setHoriScale(width / getWidth());
            setVertScale(height / getHeight());
        } else {
            setHoriScale(width / getWidth());
            setVertScale(height / getHeight());
        }
        // Same lazy lookup and registration as getSheet, so a value loaded without its book can
        // pick it up at paint time.
        if (this.book == null) {
            SheetContext context = DocumentManager.findBinderByName(this.bookName);
            if (context != null) {
                this.book = context.getWorkBook();
                if (this.book != null) {
                    this.book.addTableModelListener(this);
                }
            }
        }
		
		// Rendering is skipped when the book is missing or not attached to a parent.
		if (book == null || book.getParent() == null)
           return;
		
		LinkRangeDrawer.warmUpRenderer();
        LinkRangeDrawer.flushCurrentThread();
		
    }

    /**
     * Builds a new value with the source's book name, book and a copy of its encoded attributes.
     * The range coordinates keep their -1 defaults, and the new value registers its own listener.
     */
    public LinkRangeValue partlyClone(Object source) {
        LinkRangeValue value = new LinkRangeValue();
        if (source instanceof LinkRangeValue) {
            LinkRangeValue sourceValue = (LinkRangeValue) source;
            value.bookName = sourceValue.getBookName();
            value.book = sourceValue.book;
            value.others = sourceValue.others.clone();
            if (value.book != null) {
                value.book.addTableModelListener(value);
            }
        }
        return value;
    }

    @Override
    public void prepareMove(AuxSheet sourceSheet, int sourceRow, AuxSheet targetSheet, int targetRow, int targetColumn, int flag) {
    }

    public long readContent(DataStream stream, long offset, AuxSheet auxSheet, int row, int column) {
        return 0;
    }

    /**
     * Clears the scale cache keys so the next getWholeWidth or getWholeHeight measures again, and
     * puts the border widths back to -1. The whole-size fallbacks are kept.
     */
    public void resetInit() {
        if (!this.ini) {
            this.beforeHScale = 0.0f;
            this.beforeVScale = 0.0f;
            this.hScale100P = 0.0f;
            this.vScale100P = 0.0f;
            this.leftBorderWidth = -1;
            this.rightBorderWidth = -1;
            this.topBorderWidth = -1;
            this.bottomBorderWidth = -1;
            this.repeatBottomBorderWidth = -1;
            this.repeatRightBorderWidth = -1;
        }
    }

    @Override
    public void resetSize(float width, float height) {
    }

    @Override
    public void resetSize(float x, float y, float width, float height, double angle) {
    }

    /**
     * Rebinds to the named book. The listener moves from the old book to the new one only when
     * isAddTableChange is set.
     */
    public void setBookName(String bookName) {
        this.bookName = bookName;
        SheetContext context = DocumentManager.findBinderByName(this.bookName);
        // Removal must happen before book is replaced, or the old book would keep a listener that
        // can no longer be removed.
        if (this.isAddTableChange && this.book != null) {
            this.book.removeTableModelListener(this);
        }
        this.book = context != null ? context.getWorkBook() : null;
        if (this.isAddTableChange && this.book != null) {
            this.book.addTableModelListener(this);
        }
        this.resetInit();
    }

    @Override
    public void setBoth(boolean both) {
        int flags = this.getExtAttrValue(16251);
        if (!CellOps.isValidInt(flags)) {
            flags = 0;
        }
        // Sets or clears bit 2 and keeps the other flag bits. A missing entry starts from 0, so
        // only this bit is set.
        this.setExtAttrValue(16251, both ? flags | 2 : flags & 0xfd);
        this.resetInit();
    }

    @Override
    public void setBothScale(float scale) {
        // Percent, rounded: 1.234 becomes 123 and reads back as 1.23.
        this.setExtAttrValue(16259, (int)((double)(scale *= 100.0f) + 0.5));
        this.resetInit();
    }

    public void setBottomBorderWidth(int bottomBorderWidth) {
        this.bottomBorderWidth = bottomBorderWidth;
    }

    /**
     * Writes a displayed width back to the source sheet as an unscaled width. A width of 0 or less
     * hides the column, and negative columns, a missing sheet or a chart sheet are ignored.
     */
    public void setColumnWidth(int column, int width, DocumentModel model) {
        Sheet sheet = this.getSheet();
        if (sheet == null) {
            return;
        }
        if (sheet.isChartSheet()) {
            return;
		}
        if (column < 0) {
            return;
		}
        if (this.hasHeader && column == this.getStartColumn()) {
        }
        // Hiding leaves the stored column width unchanged.
        if (width <= 0) {
            sheet.setColumnHide(column, true, 4);
        } else {
            // Example: a displayed width of 150 at horizontal scale 1.5 stores 100. A hidden
            // column is shown again after the width is set.
            sheet.setColumnWidth(column, (int)(width / this.getHoriScale() + 0.5), true, 4);
            if (sheet.isColumnHide(column)) {
                sheet.setColumnHide(column, false, 4);
            }

        }
		// The shapes are laid out again over the new width (as DoorsEditor does after its row and
		// column changes; the adjuster's edit is not kept) and the caches reset so the new width
		// shows on the next measure.
		sheet.getShapeModel().getLayoutAdjuster().createDefaultEdit();
        this.resetInit();
    }

    public void setCommentContent(char[][] commentContent) {
        this.commentContent = commentContent;
    }

    public void setCompatibleIndex(long index) {
    }

    @Override
    public void setDisplay(boolean display) {
        int flags = this.getExtAttrValue(16251);
        if (!CellOps.isValidInt(flags)) {
            flags = 0;
        }
        // Unlike the other flag setters this one does not call resetInit. None of the size methods
        // read the display bit.
        this.setExtAttrValue(16251, display ? flags | 1 : flags & 0xfe);
    }

    public void setEndColumn(int endColumn) {
        this.endColumn = endColumn;
        this.resetInit();
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
        this.resetInit();
    }

    /**
     * All attribute writes go through here. CellOps may return a new array, so the result replaces
     * others.
     */
    public void setExtAttrValue(int attr, int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, attr, value, false);
    }

    @Override
    public void setFitToCell(boolean fitToCell) {
        int flags = this.getExtAttrValue(16251);
        if (!CellOps.isValidInt(flags)) {
            flags = 0;
        }
        this.setExtAttrValue(16251, fitToCell ? flags | 4 : flags & 0xfb);
        this.resetInit();
    }

    public void setHasGrid(boolean hasGrid) {
        this.hasGrid = hasGrid;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        this.resetInit();
    }

    @Override
    public void setHoriScale(float scale) {
        // Rounded percent: 0.333 becomes 33, which reads back as 0.33.
        scale *= 100.0f;
        this.setExtAttrValue(16257, (int)((double)scale + 0.5));
        this.resetInit();
    }

    @Override
    public void setHorizontalAlign(int align) {
        // Alignment is clamped to 0..2, so 5 is stored as 2 and -1 as 0.
        if (align < 0) {
            align = 0;
        } else if (align > 2) {
            align = 2;
        }
        this.setExtAttrValue(16252, align);
        this.resetInit();
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public void setLeftBorderWidth(int leftBorderWidth) {
        this.leftBorderWidth = leftBorderWidth;
    }

    @Override
    public void setLeftMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        this.setExtAttrValue(16254, margin);
        this.resetInit();
    }

    public void setLinkFlag(int link) {
        this.link = link;
    }

    public void setOriginRange(int originRange) {
        this.setExtAttrValue(32702, originRange);
        this.resetInit();
    }

    public void setPreviewRange(boolean isPreviewRange) {
        this.isPreviewRange = isPreviewRange;
    }

    public void setRangeLeftBorderWidth(int rangeLeftBorderWidth) {
        this.rangeLeftBorderWidth = rangeLeftBorderWidth;
    }

    public void setRangeTopBoderWidth(int rangeTopBoderWidth) {
        this.rangeTopBoderWidth = rangeTopBoderWidth;
    }

    public void setRepeatBottomBorderWidth(int repeatBottomBorderWidth) {
        this.repeatBottomBorderWidth = repeatBottomBorderWidth;
    }

    /**
     * Replaces the repeated column span and drops cached sizes. No ordering between the start and
     * end is enforced here.
     */
    public void setRepeatColumns(int repeatStartColumn, int repeatEndColumn) {
        this.repeatStartColumn = repeatStartColumn;
        this.repeatEndColumn = repeatEndColumn;
        this.resetInit();
    }

    public void setRepeatRightBorderWidth(int repeatRightBorderWidth) {
        this.repeatRightBorderWidth = repeatRightBorderWidth;
    }

    public void setRepeatRows(int repeatStartRow, int repeatEndRow) {
        this.repeatStartRow = repeatStartRow;
        this.repeatEndRow = repeatEndRow;
        this.resetInit();
    }

    public void setRightBorderWidth(int rightBorderWidth) {
        this.rightBorderWidth = rightBorderWidth;
    }

    @Override
    public void setRotation(int rotation) {
        // Rotation is clamped to 0..3, the quarter-turn values that the size methods test (1 and 3
        // swap width and height).
        if (rotation < 0) {
            rotation = 0;
        } else if (rotation > 3) {
            rotation = 3;
        }
        this.setExtAttrValue(16256, rotation);
        this.resetInit();
    }

    public void setSSLinkObj(SSLinkObject linkObj) {
        this.linkObj = linkObj;
    }

    public void setSheetID(int sheetID) {
        this.sheetID = sheetID;
        this.resetInit();
    }

    @Override
    public void setSolidObject(Object solidObject) {
        this.shape = (ShapeObject) solidObject;
    }

    public void setStartColumn(int startColumn) {
        this.startColumn = startColumn;
        this.resetInit();
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
        this.resetInit();
    }

    public void setTopBorderWidth(int topBorderWidth) {
        this.topBorderWidth = topBorderWidth;
    }

    @Override
    public void setTopMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        this.setExtAttrValue(16255, margin);
        this.resetInit();
    }

    @Override
    public void setVertScale(float scale) {
        scale *= 100.0f;
        this.setExtAttrValue(16258, (int)((double)scale + 0.5));
        this.resetInit();
    }

    @Override
    public void setVerticalAlign(int align) {
        if (align < 0) {
            align = 0;
        } else if (align > 2) {
            align = 2;
        }
        this.setExtAttrValue(16253, align);
        this.resetInit();
    }

    public void setWrapObjectCol(int wrapObjectCol) {
        this.wrapObjectCol = wrapObjectCol;
    }

    @Override
    public void stopEdit(View view) {
    }

    /**
     * Drops cached sizes when a workbook event carries any bit from 0x4 through 0x2000.
     */
    @Override
    public void tableChanged(ETableModelEvent event) {
        long events = event.getEvents();
        // Together these twelve tests are equivalent to (events & 0x3FFC) != 0. An event with only
        // 0x1, 0x2 or bits above 0x2000 leaves the caches as they are.
        if ((events & 4) != 0
                || (events & 8) != 0
                || (events & 0x10) != 0
                || (events & 0x20) != 0
                || (events & 0x40) != 0
                || (events & 0x80) != 0
                || (events & 0x100) != 0
                || (events & 0x200) != 0
                || (events & 0x400) != 0
                || (events & 0x800) != 0
                || (events & 0x1000) != 0
                || (events & 0x2000) != 0) {
            this.resetInit();
        }
    }
	
	/**
	 * Plain-text rendering of the range: one line per row with each cell followed by two spaces.
	 * Without a sheet it is the range label in double angle brackets.
	 */
	@Override
    public String toString() {
        Sheet sheet = this.getSheet();
        if (sheet == null) {
           return "<<" + HelpWizard.RANGE_LABEL + ">>";
        }
        StringBuffer buffer = new StringBuffer();
        boolean displayFormulas = sheet.getDisplayFormulas();
        int row = this.getStartRow();
        int endRow = this.getEndRow();
        int startColumn = this.getStartColumn();
        int endColumn = this.getEndColumn();
        while (row <= endRow) {
            for (int column = startColumn; column <= endColumn; ++column) {
                Cell cell = sheet.getCell(row, column);
                // A cell that does not exist still gets its two-space separator, so columns stay
                // aligned.
                if (cell != null) {
                    Object cellValue = cell.getCellValue();
                    // A cell with no value adds the two spaces itself and skips the shared
                    // separator, so it takes the same width as a missing cell.
                    if (cellValue == null) {
                        buffer.append("  ");
                        continue;
                    }
                    if (cellValue instanceof Integer || cellValue instanceof Long || cellValue instanceof Double || cellValue instanceof Float) {
                        buffer.append(ENumberFormat.getNumberResult(sheet, row, column).getCellString());
                    } else if (cellValue instanceof Formula) {
                        Formula formula = (Formula)cellValue;
                        Object value = formula.getValue();
                        // When the sheet shows formulas, the formula text is written instead of
                        // its result.
                        if (displayFormulas) {
                            buffer.append(FormulaText.formulaToString(formula, sheet, row, column, null));
						} else if (value instanceof LinkRangeValue) {
               				buffer.append("<<").append(HelpWizard.RANGE_LABEL).append(">>");
						} else if (!(value instanceof Integer || value instanceof Long || value instanceof Double)
                                && !(value instanceof Float)) {
                            buffer.append(formula.getValueString());
						} else {
                            buffer.append(ENumberFormat.getNumberResult(sheet, row, column).getCellString());
                        }
                    } else if (cellValue != null) {
                        buffer.append(cellValue.toString());
                    }
                }
                // Separator after each cell, including the last one in the row.
                buffer.append("  ");
            }
            // Rows end with a newline, including the last one.
            buffer.append("\n");
            ++row;
        }
        return buffer.toString();
    }

    public long writeContent(DataStream stream, AuxSheet auxSheet, int row, int column) {
        return 0;
    }
}
