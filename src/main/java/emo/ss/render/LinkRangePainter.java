/*
 * Draws a block of cells from a source sheet, found by workbook name and sheet id, into a target
 * rectangle, scaled, aligned, turned in quarter steps and mirrored for right-to-left sheets.
 * createView prepares it inside a host cell that holds a link range, while setPaintBounds followed
 * by setLinkRange prepares it as a standalone range object or preview. paint reads the fields both
 * fill: layoutContent places the content, computeMergedClip picks the visible rows and columns,
 * paintRange draws cells, overflow text, merges and borders, and paintRepeatAreas adds repeated
 * titles. A static stack stops a link from drawing itself recursively, and chart sheets go through
 * a chart view.
 */
package emo.ss.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.chart.axis.ChartView;
import emo.cell.attr.ChartObject;
import emo.ss.formula.FormulaEvaluator;
import emo.ss.formula.FormulaText;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetGeometry;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.main.MainTool;
import emo.ss.model.Cell;
import emo.ss.model.CellAttrOp;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.ConditionalFormatting;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.viewdata.BookViewModel;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.url.LinkedRef;
import emo.pg.data.PresentationUtil;
import emo.print.PageSetup;
import emo.resource.text.sheet.DisplayedText;
import emo.resource.text.sheet.HiddenText;

import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.DrawListener;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.Paint2;
import unnamed.Shape2;
import unnamed.Stroke;

/**
 * Instance state describes one link at a time: createView and setLinkRange overwrite the range,
 * scale, repeat and bounds fields in place, and createView hands back this same instance, so each
 * paint draws whichever link was prepared last.
 */
public class LinkRangePainter extends View implements DrawListener, SheetViewRenderer, Serializable {
	// 正在绘制的链接区域，防止同一链接区域嵌套绘制
	static Stack<LinkRangeValue> paintingStack;
	/**
	 * Current length of rowLabels, shared by all instances; rowLabel doubles it until the
	 * requested row index fits.
	 */
	private static int rowLabelCapacity = 256;
	/**
	 * Cache of 1-based row header strings indexed by zero-based row, filled on first use and
	 * copied into a larger array when it grows.
	 */
	private static String[] rowLabels = new String[LinkRangePainter.rowLabelCapacity];
	/**
	 * Drawing-space origin that paintCell and the border passes subtract from every cellRectangle
	 * result; updateRepeatBounds sets it for the main range, and each pass in paintRepeatAreas
	 * replaces it with the origin of its own strip.
	 */
	private Rectangle repeatBounds;
	/**
	 * Target frame in drawing space; setPaintBounds or createView create it, setLinkRange shifts
	 * it by the link's margins, and layoutContent moves its origin by the alignment offsets.
	 */
	private Rectangle rangeBounds;
	/**
	 * Top-left of the laid-out content, written by layoutContent and subtracted when repeatBounds
	 * is computed, so cell offsets become absolute positions.
	 */
	private int originX;
	private int originY;
	private SheetCommentMediator shapeHelper;
	private SheetObjectView shapeView;
	private ViewGroup parentGroup;
	private int viewId;
	private String bookName;
	private int sheetId;
	/**
	 * Rotation in radians applied around pivotX and pivotY just before the cells are painted;
	 * layoutContent derives all three from rotation.
	 */
	private float rotationAngle;
	private int pivotX;
	private int pivotY;
	/**
	 * Scaled size of the linked cells; setLinkRange adds the repeat strips to it, and
	 * layoutContent adds headers and padding to get the content size it aligns.
	 */
	private int rangeWidth;
	private int rangeHeight;
	private int leftPad;
	private int rightPad;
	private int topPad;
	private int bottomPad;
	LinkRangeValue linkRange;
	private boolean rangeObject;
	/**
	 * True after createView and false after setLinkRange; paint uses it to choose the in-cell clip
	 * rules and paintCell to choose the content zoom.
	 */
	private boolean cellMode;
	private float clipWidth;
	private float clipHeight;
	/**
	 * Copied from the link; a value of -1 makes paint draw a red cross instead of the range.
	 */
	private int linkFlag;
	private CellView contentView;
	private boolean print;
	/**
	 * Last seen value of the workbook-wide row-column naming flag, compared by columnLabel to
	 * decide when its cache is stale.
	 */
	private boolean rcFlagCache;
	/**
	 * Mode handed to cell renderers; when it equals LinkRangeDrawer.previewFlag fills are skipped,
	 * gridlines turn black and non-chart cells are rendered with mode 2.
	 */
	private int viewMode;
	private boolean rightToLeft;
	private LinkRangeValue currentLinkRange;
	private Thread renderThread;
	private int repeatRowPad;
	private int repeatColumnPad;
	private int repeatBottomPad;
	private int repeatRightPad;
	private int verticalAlign;
	private int horizontalAlign;
	private int rotation;
	private boolean fitToCell;
	private boolean hasHeader;
	/**
	 * One-shot preview flags: paint clears preview and previewPicture after drawing a chart or a
	 * range.
	 */
	private boolean preview;
	private boolean previewPicture;
	private boolean paste;
	private boolean zoomChanged;
	/**
	 * Zoom handed to cell renderers for in-cell links that are not fit to the cell; createView
	 * sets it to the final scale with the host sheet's own zoom divided out.
	 */
	private float contentZoom;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Offsets accumulated by layoutContent, including padding outside preview, and added to the
	 * frame origin and to the saved view position in computeMergedClip.
	 */
	private int originX_Align;
	private int originY_Align;
	/**
	 * Alignment shift from the spare space, kept per screen axis; computeMergedClip adds it to the
	 * view position before walking rows and columns.
	 */
	private int alignOffsetX;
	private int alignOffsetY;
	/**
	 * Minimum preview size for a cell or the whole clip: setPaintBounds sets the base from
	 * printable page units plus 2, and layoutContent rescales it by the extra scale.
	 */
	private int minWidth;
	private int minHeight;
	private int baseMinWidth;
	private int baseMinHeight;
	private boolean linkRangeDisabled;
	/**
	 * Linked cell range in the source sheet; -1 in all four makes paint fall back to the
	 * placeholder.
	 */
	private int startRow;
	private int endRow;
	private int startColumn;
	private int endColumn;
	/**
	 * Repeated title rows and columns from the link, -1 when absent; each strip is drawn only when
	 * it begins before the main range.
	 */
	private int repeatStartRow;
	private int repeatEndRow;
	private int repeatStartColumn;
	private int repeatEndColumn;
	/**
	 * Scaled size of the repeat strips, which pushes the main cells right and down in
	 * updateRepeatBounds and in the clip walkers.
	 */
	private int repeatHeight;
	private int repeatWidth;
	/**
	 * Size of the row-number column and column-label row; zero unless the link has headers.
	 */
	private int headerWidth;
	private int headerHeight;
	private boolean showGrid;
	/**
	 * Host sheet of an in-cell link, used to fill the host cell's background and to detect a link
	 * covering its own host cell; setLinkRange clears it.
	 */
	private Sheet renderSheet;
	private Sheet sheet;
	private WorkBook workBook;
	private LibSet libSet;
	/**
	 * Colour for gridlines and for the border painter's viewport; showGridColor says whether it is
	 * passed on instead of black.
	 */
	private Color gridColor;
	private boolean showGridColor;
	private Rectangle viewRect;
	/**
	 * Host cell position for in-cell links, -1 otherwise.
	 */
	private int cellRow;
	private int cellColumn;
	/**
	 * Zoom factor; setZoom marks it as chosen by the caller so createView stops deriving it from
	 * the host sheet.
	 */
	private float zoom;
	private CellBorderPainter cellPainter;
	/**
	 * Effective pixels per source unit on each axis, already swapped for quarter turns and
	 * multiplied by the extra scale.
	 */
	private float scaleX;
	private float scaleY;
	/**
	 * Caller-supplied factors multiplied into scaleX and scaleY when a link is prepared and into
	 * the minimum preview size.
	 */
	private float extraScaleX;
	private float extraScaleY;
	/**
	 * Whether the linked range is shown; when false paint draws the hidden-range placeholder
	 * label.
	 */
	private boolean display;
	/**
	 * Cache of column header strings for columns 0 to 255, cleared when the workbook-wide
	 * row-column naming flag changes.
	 */
	private String[] columnLabels;
	/**
	 * Visible part of the range as first row, last row, first column, last column, filled by the
	 * clip methods; -1 in the first slot means nothing meets the clip and paint skips the cells.
	 */
	private int[] clipRange;

	/**
	 * Starts with unit zoom and scales, no host cell, display on and an empty clip range; sheet,
	 * frame and range stay unset until createView, or setPaintBounds with setLinkRange, has run.
	 */
	public LinkRangePainter(Context context) {
		super(context);
		this.viewRect = new Rectangle();
		this.cellRow = -1;
		this.cellColumn = -1;
		this.zoom = 1.0f;
		this.cellPainter = new CellBorderPainter(true);
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.extraScaleX = 1.0f;
		this.extraScaleY = 1.0f;
		this.display = true;
		this.columnLabels = new String[256];
		this.clipRange = new int[]{-1, -1, -1, -1};
	}

	// 左右对调
	private int mirrorX(int n, int n2) {
		// Right-to-left reflection inside rangeBounds: with x 10 and width 100, an item at 20 of
		// width 30 lands at 10 + 100 - 20 - 30 + 10 = 70, so its 10-pixel gap from the left edge
		// becomes a 10-pixel gap from the right edge at 110.
		return this.rightToLeft ? this.rangeBounds.x + this.rangeBounds.width - n - n2 + this.rangeBounds.x : n;
	}

	/**
	 * Returns the first row of the range that is not hidden, or -1 when every row in it is hidden;
	 * merge painting uses it to place a merge's top-left cell.
	 */
	private int firstVisibleRow(BasicRange range) {
		int startRow = range.getStartRow();
		int endRow = range.getEndRow();
		for (; sheet.isRowHide(startRow) && startRow <= endRow; startRow++) {}
		return startRow > endRow ? -1 : startRow;
	}

	/**
	 * Gives the offset of cell (destRow, destCol) from the top-left of cell (row, col) together
	 * with the dest cell's own size, in scaled pixels with hidden rows and columns counting zero;
	 * the offset is negative when the dest cell lies above or left of the origin cell.
	 */
	private Rectangle cellRectangle(int row, int col, int destRow, int destCol) {
		Rectangle cell = new Rectangle(0, 0, 0, 0);

		// Outside the sheet limits, or without a workbook, the rectangle stays all zero.
		if (workBook != null && destRow >= 0 && destCol >= 0 && destRow <= 65535 && destCol <= 255) {
			// 高度
			cell.height = sheet.isRowHide(destRow) ? 0
					: (int) (sheet.getRowHeight(destRow, false) * scaleY + 0.5);

			// 宽度
			cell.width = sheet.isColumnHide(destCol) ? 0
					: (int) (sheet.getColumnWidth(destCol, false) * scaleX + 0.5);

			// top,y轴
			if (destRow > row) {
				// Sums the heights of rows row to destRow - 1: for row 2, destRow 4 and heights 20
				// and 15 at scale 1, y becomes 35.
				int row1 = row;
				while (row1 < destRow) {
					cell.y += sheet.isRowHide(row1) ? 0
							: (int) (sheet.getRowHeight(row1, false) * scaleY + 0.5);
					++row1;
				}
			} else if (destRow < row) {
				// Subtracts rows destRow to row - 1, so going up from row 4 to row 2 over the same
				// heights gives y = -35.
				int row1 = row - 1;
				while (row1 >= destRow) {
					cell.y -= sheet.isRowHide(row1) ? 0
							: (int) (sheet.getRowHeight(row1, false) * scaleY + 0.5);
					--row1;
				}
			}

			// Columns follow the same rule, with the col parameter reused as the running index.
			if (destCol > col) {
				while (col < destCol) {
					cell.x += sheet.isColumnHide(col) ? 0
							: (int) (sheet.getColumnWidth(col, false) * scaleX + 0.5);
					++col;
				}
			} else if (destCol < col) {
				col = col - 1;
				while (col >= destCol) {
					cell.x -= sheet.isColumnHide(col) ? 0
							: (int) (sheet.getColumnWidth(col, false) * scaleX + 0.5);
					--col;
				}
			}
		}

		return cell;
	}

	/**
	 * Paints each visible column from destCol up to col in one row, side by side, starting at
	 * container.x and moving it right by each column's width; it returns the same container, so
	 * callers chain runs and continue where the last one stopped. isStart goes to the border
	 * painter and isEnd to paintCell as its right-gridline flag.
	 */
	private Rectangle paintColumnRun(Graphics2D g2d, int row,
			int destCol, int col,
			Rectangle container,
			boolean isStart, boolean isEnd,
			BasicRange range, Vector vector, Shape2 clip) {

		int i = destCol;
		while (i <= col) {
			Cell cell = this.sheet.getEntireCell(row, i);
			int width = this.sheet.isColumnHide(i) ? 0 :
				(int) (this.sheet.getColumnWidth(i, false) * this.scaleX + 0.5);

			// Hidden columns and columns whose scaled width rounds to zero neither paint nor
			// advance the position.
			if (width != 0) {
				container.width = width;
				// paintCell gets a copy as its bounds argument because it shifts that rectangle by
				// repeatBounds in place.
				paintCell(g2d, cell, container, row, i, isEnd, container.getBounds(), range);

				// Borders use repeatBounds-relative coordinates mirrored for right-to-left, while
				// container stays in cellRectangle space for the next column.
				Rectangle bounds = container.getBounds();
				bounds.x -= this.repeatBounds.x;
				bounds.y -= this.repeatBounds.y;
				int mirrorX = mirrorX(bounds.x, bounds.width);

				this.cellPainter.drawCellBorders(g2d, this.sheet, row, i,
					mirrorX, bounds.y, bounds.width, bounds.height, range, vector,
					isStart, true, false, clip,
					this.viewMode == LinkRangeDrawer.previewFlag ? 2 : this.viewMode);

				container.x += width;
			}
			i++;
		}

		return container;
	}

	/**
	 * 加载sheet
	 */
	private Sheet loadSheet(String bookName, int sheetId) {
		Sheet sheet = null;
		// Sets workBook and libSet as a side effect whenever the named binder has a workbook, even
		// if the sheet id then yields null; later painting reads both fields.
		SheetContext binder = DocumentManager.findBinderByName(bookName);
		if (binder != null) {
			this.workBook = binder.getWorkBook();
			if (this.workBook != null) {
				this.libSet = this.workBook.getLibSet();
				sheet = this.workBook.getSheet(sheetId);
			}
		}
		return sheet;
	}

	/**
	 * Returns the 1-based label for a zero-based row from the shared cache, creating the string on
	 * first use.
	 */
	private String rowLabel(int i) {
		// Capacity doubles until it passes the index: asking for row 600 with capacity 256 grows
		// it to 512 and then 1024, and the existing entries are copied across.
		if (i >= rowLabelCapacity) {
			int oldCapacity = rowLabelCapacity;
			do {
				rowLabelCapacity = rowLabelCapacity * 2;
			} while (i >= rowLabelCapacity);
			final String[] temp = new String[rowLabelCapacity];
			System.arraycopy(rowLabels, 0, temp, 0, oldCapacity);
			rowLabels = temp;
		}
		if (rowLabels[i] == null)
			rowLabels[i] = String.valueOf(i + 1);
		return rowLabels[i];
	}

	/**
	 * For the unturned layout, finds which rows and columns of the range overlap the part of the
	 * view (x, y, width, height) inside rectangle, and stores them in clipRange with one extra row
	 * and column on each side. Edges accumulate from the view origin past the headers and repeat
	 * strips, so the first cell whose far edge reaches the intersection start is the first visible
	 * one.
	 */
	private void computeCellClip(int firstRow, int firstCol, int lastRow, int lastCol, int x, int y, int width, int height, Rectangle rectangle, Sheet sheet) {
		if (BasicSup.intersects(x, y, width, height, rectangle.x, rectangle.y, rectangle.width, rectangle.height)) {
			int[] intersection = BasicSup.intersection(x, y, width, height, rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			if (this.rightToLeft) {
				intersection[0] = this.mirrorX(intersection[0], intersection[2]);
			}
			// Row edges start below the column header and repeat rows; column edges start right of
			// the row header and repeat columns.
			int top = headerHeight + y;
			int rowEdge = repeatHeight + top;
			int colEdge = headerWidth + x + repeatWidth;
			int fromRow = firstRow;
			int fromRowCount = firstRow;
			// Example: with y 0, no header or repeat rows, rows 20 high and an intersection from
			// 45 to 75, the edges reach 20, 40 and 60, so fromRow is 2; the next loop continues
			// from 60 to 80, which passes 75, so toRow is 3.
			while (true) {
				if (fromRow > lastRow) {
					fromRow = fromRowCount;
					break;
				}
				rowEdge = (sheet.isRowHide(fromRow) ? 0 : (int) (sheet.getRowHeight(fromRow, false) * scaleY + 0.5)) + rowEdge;
				if (rowEdge >= intersection[1]) {
					break;
				}
				fromRowCount++;
				fromRow++;
			}
			// The search for the last row keeps adding to the same running edge, so it starts
			// right after fromRow instead of from the top.
			int toRowCount = fromRow + 1;
			int toRow = fromRow + 1;
			while (true) {
				if (toRow > lastRow) {
					toRow = toRowCount;
					break;
				}
				rowEdge = (sheet.isRowHide(toRow) ? 0 : (int) (sheet.getRowHeight(toRow, false) * scaleY + 0.5)) + rowEdge;
				if (rowEdge > intersection[1] + intersection[3]) {
					break;
				}
				toRowCount++;
				toRow++;
			}
			int fromColCount = firstCol;
			int fromCol = firstCol;
			while (true) {
				if (fromCol > lastCol) {
					fromCol = fromColCount;
					break;
				}
				colEdge = (sheet.isColumnHide(fromCol) ? 0 : (int) (sheet.getColumnWidth(fromCol, false) * scaleX + 0.5)) + colEdge;
				if (colEdge >= intersection[0]) {
					break;
				}
				fromColCount++;
				fromCol++;
			}
			int toColCount = fromCol + 1;
			int toCol = fromCol + 1;
			while (true) {
				if (toCol > lastCol) {
					toCol = toColCount;
					break;
				}
				colEdge = (sheet.isColumnHide(toCol) ? 0 : (int) (sheet.getColumnWidth(toCol, false) * scaleX + 0.5)) + colEdge;
				if (colEdge > intersection[0] + intersection[2]) {
					break;
				}
				toColCount++;
				toCol++;
			}
			// Each side is widened by one and clamped to the range, so the example above in a
			// range of rows 0 to 9 yields rows 1 to 4.
			this.clipRange[0] = ((fromRow >= 0) ? Math.max(fromRow - 1, firstRow) : 0);
			this.clipRange[2] = ((fromCol >= 0) ? Math.max(fromCol - 1, firstCol) : 0);
			this.clipRange[1] = ((toRow != lastRow) ? Math.min(toRow + 1, lastRow) : lastRow);
			this.clipRange[3] = ((toCol != lastCol) ? Math.min(toCol + 1, lastCol) : lastCol);
			return;
		}
		// No overlap: every slot is -1, which paint reads as nothing to draw.
		this.clipRange[0] = -1;
		this.clipRange[1] = -1;
		this.clipRange[2] = -1;
		this.clipRange[3] = -1;
	}

	/**
	 * Fills clipRange for the current layout: it shifts the view position by the alignment
	 * offsets, picks one of four clip walkers by rotation, and then leaves viewX and viewY at the
	 * saved position plus originX_Align for the rest of the paint. Without a view position or clip
	 * rectangle the whole range is taken.
	 */
	private void computeMergedClip(int startRow, int startCol,
			int endRow, int endCol,
			Rectangle rect, Sheet sheet) {
		if (this.viewX != -1 && rect != null) {
			// A link drawn into a host cell that lies inside its own source range: unless the
			// recalculation type is 1 nothing is drawn; with type 1 the host cell's value is
			// replaced by its formula text behind a leading double quote before clipping goes on.
			if (sheet != null && this.renderSheet != null && sheet.equals(this.renderSheet) && startRow <= this.cellRow && endRow >= this.cellRow && startCol <= this.cellColumn && endCol >= this.cellColumn) {
				if (WorkBooks.getRecalcType() != 1) {
					this.clipRange[0] = -1;
					this.clipRange[1] = -1;
					this.clipRange[2] = -1;
					this.clipRange[3] = -1;
					return;
				}
				this.renderSheet.setCellValue(this.cellRow, this.cellColumn, "\"" + FormulaText.formulaToString((Formula) this.renderSheet.getCellValue(this.cellRow, this.cellColumn), this.renderSheet, this.cellRow, this.cellColumn, null));
			}
			// The walkers read the view fields, so the originals are kept here and the width and
			// height are written back afterwards.
			final int viewX = this.viewX;
			final int viewY = this.viewY;
			final int viewWidth = this.viewWidth;
			final int viewHeight = this.viewHeight;
			// For quarter turns the offsets are applied with axes swapped, since the content's
			// width then runs along the view's height.
			if (this.rotation != 1 && this.rotation != 3) {
				this.viewX = this.alignOffsetX + viewX;
				this.viewY = this.alignOffsetY + viewY;
			} else {
				this.viewX = this.alignOffsetY + viewX;
				this.viewY = this.alignOffsetX + viewY;
			}
			// Each rotation walks rows and columns in the direction they run on screen after
			// turning; any other rotation value leaves nothing visible.
			switch (this.rotation) {
				case 0: {
					// viewX + viewWidth - viewX is simply viewWidth, and likewise for the height.
					this.computeCellClip(startRow, startCol, endRow, endCol, this.viewX, this.viewY, this.viewX + this.viewWidth - this.viewX, this.viewY + this.viewHeight - this.viewY, rect, sheet);
					break;
				}
				case 1: {
					this.computeColumnCellClip(startRow, startCol, endRow, endCol, this.viewX, this.viewY, this.viewX + this.viewWidth - this.viewX, this.viewY + this.viewHeight - this.viewY, rect, sheet);
					break;
				}
				case 2: {
					this.computeRowCellClip(startRow, startCol, endRow, endCol, this.viewX, this.viewY, this.viewX + this.viewWidth - this.viewX, this.viewY + this.viewHeight - this.viewY, rect, sheet);
					break;
				}
				case 3: {
					this.computeMergedCellClip(startRow, startCol, endRow, endCol, this.viewX, this.viewY, this.viewX + this.viewWidth - this.viewX, this.viewY + this.viewHeight - this.viewY, rect, sheet);
					break;
				}
				default: {
					this.clipRange[0] = -1;
					this.clipRange[1] = -1;
					this.clipRange[2] = -1;
					this.clipRange[3] = -1;
					break;
				}
			}
			this.viewWidth = viewWidth;
			this.viewHeight = viewHeight;
			this.viewX = viewX + this.originX_Align;
			this.viewY = viewY + this.originY_Align;
		} else {
			this.clipRange[0] = startRow;
			this.clipRange[1] = endRow;
			this.clipRange[2] = startCol;
			this.clipRange[3] = endCol;
		}
	}

	/**
	 * Computes the content size, the scale when fitting to the cell, the alignment offsets, the
	 * rotation angle and pivot, and the content origin, then moves rect's origin to where the
	 * content starts. Offsets, angle and pivot are reset first, and rect is changed in place.
	 */
	private void layoutContent(Rectangle rect) {
		int viewWidth = this.viewWidth;
		int viewHeight = this.viewHeight;
		this.alignOffsetY = 0;
		this.alignOffsetX = 0;
		this.originY_Align = 0;
		this.originX_Align = 0;
		this.rotationAngle = 0.0f;
		this.pivotX = 0;
		this.pivotY = 0;
		int viewWidth2;
		int viewHeight2;
		// In preview without headers the frame moves one pixel right and down; both branches size
		// the content as range plus header plus padding.
		if (this.preview) {
			if (!this.hasHeader) {
				rect.x++;
				rect.y++;
			}
			viewWidth2 = this.rangeWidth + this.headerWidth + this.leftPad + this.rightPad;
			viewHeight2 = this.rangeHeight + this.headerHeight + this.topPad + this.bottomPad;
		} else {
			viewWidth2 = this.rangeWidth + this.headerWidth + this.leftPad + this.rightPad;
			viewHeight2 = this.rangeHeight + this.headerHeight + this.topPad + this.bottomPad;
		}
		// For a quarter turn the available width is the view's height and the reverse, since the
		// content is laid out before it is turned.
		if (this.rotation == 1 || this.rotation == 3) {
			viewWidth = this.viewHeight;
			viewHeight = this.viewWidth;
		}
		// Fit-to-cell scales each axis to the available size, then lowers the scale in steps of
		// 0.0001 until at least one pixel is left: 200 available against content 400 gives 0.5,
		// which leaves 0, so it drops to about 0.4975.
		if (this.fitToCell) {
			this.scaleX = viewWidth * this.zoom / viewWidth2;
			this.scaleY = viewHeight * this.zoom / viewHeight2;
			while (viewWidth * this.zoom - viewWidth2 * this.scaleX < 1.0f) {
				this.scaleX -= 1.0E-4f;
			}
			while (viewHeight * this.zoom - viewHeight2 * this.scaleY < 1.0f) {
				this.scaleY -= 1.0E-4f;
			}
			this.alignOffsetY = 0;
			this.alignOffsetX = 0;
			rect.height = viewHeight;
			rect.width = viewWidth;
			viewHeight2 = viewHeight;
			viewWidth2 = viewWidth;
		} else {
			// Alignment 1 adds half the spare space and 2 adds all of it, so a view 300 wide with
			// content 200 gets an offset of 50 or 100, and with no spare space nothing moves; for
			// quarter turns the horizontal setting moves along Y and the vertical one along X.
			if (this.horizontalAlign == 1) {
				if (this.rotation != 1 && this.rotation != 3) {
					if (viewWidth - viewWidth2 > 0) {
						this.alignOffsetX += (viewWidth - viewWidth2) / 2;
					}
				} else if (viewHeight - viewHeight2 > 0) {
					this.alignOffsetY += (viewHeight - viewHeight2) / 2;
				}
			} else if (this.horizontalAlign == 2) {
				if (this.rotation != 1 && this.rotation != 3) {
					if (viewWidth - viewWidth2 > 0) {
						this.alignOffsetX += viewWidth - viewWidth2;
					}
				} else if (viewHeight - viewHeight2 > 0) {
					this.alignOffsetY += viewHeight - viewHeight2;
				}
			}
			if (this.verticalAlign == 1) {
				if (this.rotation != 1 && this.rotation != 3) {
					if (viewHeight - viewHeight2 > 0) {
						this.alignOffsetY += (viewHeight - viewHeight2) / 2;
					}
				} else if (viewWidth - viewWidth2 > 0) {
					this.alignOffsetX += (viewWidth - viewWidth2) / 2;
				}
			} else if (this.verticalAlign == 2) {
				if (this.rotation != 1 && this.rotation != 3) {
					if (viewHeight - viewHeight2 > 0) {
						this.alignOffsetY += viewHeight - viewHeight2;
					}
				} else if (viewWidth - viewWidth2 > 0) {
					this.alignOffsetX += viewWidth - viewWidth2;
				}
			}
		}
		// Outside preview the origin is taken from the frame before the shift and then moved by
		// the offsets in the rotation switch; in preview it is taken at the end, after the frame
		// has moved.
		if (!this.preview) {
			this.originX = rect.x;
			this.originY = rect.y;
		}
		// Rotation 1 is a quarter turn, 2 a half turn and 3 three quarters; each pivot keeps the
		// turned block starting at the top-left of the frame.
		switch (this.rotation) {
			case 0: {
				if (this.preview) {
					this.originX_Align += this.alignOffsetX;
					this.originY_Align += this.alignOffsetY;
					break;
				}
				this.originX_Align += this.alignOffsetX + this.leftPad;
				this.originY_Align += this.alignOffsetY + this.topPad;
				this.originX += this.alignOffsetX;
				this.originY += this.alignOffsetY;
				break;
			}
			// Turning a quarter about (h/2, h/2), with h the content height, maps a point (x, y)
			// to (h - y, x), so content w wide and h high lands on 0..h across and 0..w down,
			// keeping its corner at the origin.
			case 1: {
				this.rotationAngle = 1.5707964f;
				this.pivotX = this.pivotY = viewHeight2 / 2;
				if (this.preview) {
					this.originX_Align += this.alignOffsetX;
					this.originY_Align -= this.alignOffsetY;
					break;
				}
				this.originX_Align += this.alignOffsetX + this.bottomPad;
				this.originY_Align -= this.alignOffsetY - this.leftPad;
				this.originX += this.alignOffsetX;
				this.originY -= this.alignOffsetY;
				break;
			}
			// A half turn about the centre maps (x, y) to (w - x, h - y), which keeps the block in
			// place.
			case 2: {
				this.rotationAngle = 3.1415927f;
				this.pivotX = viewWidth2 / 2;
				this.pivotY = viewHeight2 / 2;
				if (this.preview) {
					this.originX_Align -= this.alignOffsetX;
					this.originY_Align -= this.alignOffsetY;
					break;
				}
				this.originX_Align -= this.alignOffsetX - this.rightPad;
				this.originY_Align -= this.alignOffsetY - this.bottomPad;
				this.originX -= this.alignOffsetX;
				this.originY -= this.alignOffsetY;
				break;
			}
			// Three quarters about (w/2, w/2) maps (x, y) to (y, w - x), again putting the block
			// on 0..h across and 0..w down.
			case 3: {
				this.rotationAngle = 4.712389f;
				this.pivotX = viewWidth2 / 2;
				if (this.preview) {
					this.originX_Align -= this.alignOffsetX;
					this.originY_Align += this.alignOffsetY;
				} else {
					this.originX_Align -= this.alignOffsetX - this.topPad;
					this.originY_Align += this.alignOffsetY + this.rightPad;
					this.originX -= this.alignOffsetX;
					this.originY += this.alignOffsetY;
				}
				this.pivotY = this.pivotX;
				break;
			}
			default:
				break;
		}
		// Pivots are computed relative to the frame, so they move to its absolute position before
		// the frame itself shifts.
		this.pivotX += rect.x;
		this.pivotY += rect.y;
		// Minimum preview sizes follow the extra scale: a base of 500 with an extra scale of 0.5
		// allows 250.
		this.minWidth = (int) (this.baseMinWidth * this.extraScaleX);
		this.minHeight = (int) (this.baseMinHeight * this.extraScaleY);
		rect.x += this.originX_Align;
		rect.y += this.originY_Align;
		if (this.preview) {
			this.originX = rect.x;
			this.originY = rect.y;
		}
	}

	/**
	 * Draws one column header cell: the label is centred when it fits and otherwise starts at the
	 * left edge, and the divider sits on the left for right-to-left sheets and on the right
	 * otherwise.
	 */
	private void drawColumnLabel(Graphics graphics, int x, int y, int width, int height, int column, FontMetrics fm) {
		String text = this.columnLabel(column);
		Color color = Color.black;
		Color color2 = Color.black;
		graphics.setColor(color);
		int stringWidth = fm.stringWidth(text);
		// The baseline centres the font height in the header: with height 20, font height 12 and
		// ascent 9 it lands at y + 4 + 9.
		graphics.drawString(text, stringWidth < width ? (width - stringWidth) / 2 + x : x,
				(height - fm.getHeight()) / 2 + y + fm.getAscent());
		graphics.setColor(color2);
		graphics.drawLine(x - 1, y, x + width, y);
		if (this.rightToLeft) {
			graphics.drawLine(x, y, x, y + height - 1);
		} else {
			graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		}
		graphics.drawLine(x - 1, y + height, x + width, y + height);
	}

	/**
	 * Draws one row header cell clipped to its own box, with the number centred and its baseline
	 * above the bottom edge by descent plus leading; clip and colour are restored so later drawing
	 * is unaffected.
	 */
	private void drawRowLabel(Graphics2D graphics2D, int x, int y, int width, int height, int row, FontMetrics fontMetrics) {
		String rowLabel = this.rowLabel(row);
		Object save = GraphicsState.save((Graphics) graphics2D);
		Color black = Color.black;
		Color black2 = Color.black;
		graphics2D.clipRect(x, y, x + width - x, y + height - y);
		graphics2D.setColor(black);
		graphics2D.drawString(rowLabel, (width - fontMetrics.stringWidth(rowLabel)) / 2 + x,
				y + height - 1 - (fontMetrics.getDescent() + fontMetrics.getLeading()));
		graphics2D.setColor(black2);
		graphics2D.drawLine(x, y - 1, x, y + height - 1);
		graphics2D.drawLine(x + width, y - 1, x + width, y + height);
		graphics2D.drawLine(x + 1, y + height - 1, x + width, y + height - 1);
		GraphicsState.restore(graphics2D, save);
	}

	/**
	 * Paints rows row..lastRow and columns firstCol..lastCol: for each visible row it widens the
	 * column span to take in text overflowing from outside, then walks the columns, drawing plain
	 * runs through paintColumnRun, text cells across the columns their text spills into, and
	 * merged ranges once at their top-left cell. Spill spans for the current row go into a list
	 * handed to the border painter, and areaStartCol marks the area's first column for the preview
	 * check on text spilling in from the left.
	 */
	private void paintRange(Graphics2D graphics2D, int row, int lastRow, int firstCol, int lastCol, int areaStartCol, Shape2 shape2) {
		Rectangle rectangle = new Rectangle();
		int mergePainted = 0;
		int prevRow = row;
		int prevCol;
		// Finds the nearest visible row above row; if there is none, prevRow ends at 0, or at row
		// itself when row is 0.
		while (true) {
			if (prevRow <= 0) {
				prevCol = firstCol;
				break;
			}
			prevRow--;
			if (!sheet.isRowHide(prevRow)) {
				prevCol = firstCol;
				break;
			}
		}
		// Likewise the nearest visible column left of firstCol, stopping at 0.
		while (prevCol > 0) {
			prevCol--;
			if (!sheet.isColumnHide(prevCol)) {
				break;
			}
		}
		Vector vector = new Vector<>();
		// Merges are looked up from the row and column before the area, so merges starting just
		// outside it are found too.
		BasicRange[] mergedRanges = findMergedRanges(prevRow, prevCol, lastRow, lastCol);
		boolean displayFormulas = sheet.getDisplayFormulas(viewId);
		// 上一可见行的文字溢出范围
		if (prevRow < row) {
			// leftCol and rightCol widen the scan of the previous row to text lying outside the
			// columns, so spills into this area from there are recorded for the first row's border
			// pass.
			int leftCol = CellLayout.findNonEmptyColumn(sheet, libSet, null, prevRow, firstCol, -1, -1);
			int rightCol = CellLayout.findNonEmptyColumn(sheet, libSet, null, prevRow, lastCol, -1, 1);
			int endCol = rightCol != -1 ? rightCol : lastCol;
			for (int col = leftCol != -1 ? leftCol : firstCol; col <= endCol; col++) {
				if ((int) (sheet.getColumnWidth(col, false) * scaleX + 0.5) != 0) {
					int textCol = CellLayout.findNonEmptyColumn(sheet, libSet, null, prevRow, col - 1, -1, 1);
					if (textCol != -1) {
						Cell entireCell = sheet.getEntireCell(prevRow, textCol);
						if (contentView == null) {
							contentView = new CellView(MainTool.getContext());
						}
						long overflowRange = CellLayout.getCellOverflowRange(sheet, libSet, entireCell, null, textCol, prevRow, displayFormulas, contentView);
						// The code treats both halves as bounds just outside the text: high 2 and
						// low 6 around text in column 3 give the span 3..5, and when the low bound
						// does not pass the text column, only a leftward span from start + 1 to
						// the text column is recorded.
						int overflowStart = (int) (overflowRange >> 32);
						int overflowEnd = (int) overflowRange;
						if (overflowEnd - 1 >= textCol + 1) {
							vector.add(new BasicRange(prevRow, ++overflowStart, prevRow, --overflowEnd));
						} else if (overflowStart + 1 < textCol) {
							vector.add(new BasicRange(prevRow, overflowStart + 1, prevRow, textCol));
						}
					}
				}
			}
		}
		// Span painted for the previous row; a row only extends beyond it when overflowing text
		// reaches into it.
		int prevLastCol = lastCol;
		int prevFirstCol = firstCol;
		for (; row <= lastRow; row++) {
			// Hidden rows and rows whose scaled height rounds to zero are skipped and do not
			// update the carried span.
			if (!sheet.isRowHide(row) && (int) (sheet.getRowHeight(row, false) * scaleY + 0.5) != 0) {
				// Looks left from firstCol for a non-empty cell, which becomes the first painted
				// column only if its text's last covered column reaches the previous span's first
				// column.
				int first = CellLayout.findNonEmptyColumn(sheet, libSet, null, row, firstCol, this.endColumn + 1, -1);
				if (first != -1) {
					if (contentView == null) {
						contentView = new CellView(MainTool.getContext());
					}
					// Low half minus one is the last column the text covers.
					int overflowEnd = (int) CellLayout.getCellOverflowRange(sheet, libSet, sheet.getEntireCell(row, first), null, first, row, displayFormulas, contentView) - 1;
					if (overflowEnd < 0 || overflowEnd < prevFirstCol) {
						first = prevFirstCol;
					}
				} else {
					first = prevFirstCol;
				}
				// Same test to the right: a non-empty cell past lastCol is kept only when its text
				// spills back at least to the previous span's last column.
				int last = CellLayout.findNonEmptyColumn(sheet, libSet, null, row, lastCol, this.endColumn + 1, 1);
				if (last != -1) {
					if (contentView == null) {
						contentView = new CellView(MainTool.getContext());
					}
					int overflowStart = (int) (CellLayout.getCellOverflowRange(sheet, libSet, sheet.getEntireCell(row, last), null, last, row, displayFormulas, contentView) >> 32) + 1;
					if (overflowStart < 0 || overflowStart > prevLastCol) {
						last = prevLastCol;
					}
				} else {
					last = prevLastCol;
				}
				// Position of the row's first painted cell relative to the range's start cell; the
				// runs advance this rectangle across the row.
				Rectangle cellBounds = cellRectangle(startRow, startColumn, row, first);
				for (int col = first; col <= last; col++) {
					if (!sheet.isColumnHide(col)) {
						int colWidth = (int) (sheet.getColumnWidth(col, false) * scaleX + 0.5);
						if (colWidth != 0) {
							cellBounds.width = colWidth;
							int leftTextCol = -1;
							int leftStart;
							int leftEnd;
							// Only in preview and only at the area's first column: a cell further
							// left may spill into the area, so its bounds are fetched; otherwise
							// both stay -1.
							if (preview && col == areaStartCol && (leftTextCol = CellLayout.findNonEmptyColumn(sheet, libSet, null, row, col, -1, -1)) >= 0 && leftTextCol < col) {
								Cell entireCell = sheet.getEntireCell(row, leftTextCol);
								if (contentView == null) {
									contentView = new CellView(MainTool.getContext());
								}
								long overflowRange = CellLayout.getCellOverflowRange(sheet, libSet, entireCell, null, leftTextCol, row, sheet.getDisplayFormulas(viewId), contentView);
								leftStart = (int) (overflowRange >> 32);
								leftEnd = (int) overflowRange;
							} else {
								leftEnd = -1;
								leftStart = -1;
							}
							// Nearest non-empty cell found searching rightwards from col - 1;
							// without one, col's own overflow is measured so textStart and textEnd
							// stay defined.
							int textCol = CellLayout.findNonEmptyColumn(sheet, libSet, null, row, col - 1, -1, 1);
							int overflowCol;
							if (textCol == -1) {
								overflowCol = col;
							} else {
								overflowCol = textCol;
							}
							Cell entireCell = sheet.getEntireCell(row, overflowCol);
							if (contentView == null) {
								contentView = new CellView(MainTool.getContext());
							}
							long overflowRange = CellLayout.getCellOverflowRange(sheet, libSet, entireCell, null, overflowCol, row, sheet.getDisplayFormulas(viewId), contentView);
							int textStart = (int) (overflowRange >> 32);
							int textEnd = (int) overflowRange;
							// Fast path: nothing from the left reaches past col, and there is no
							// text ahead or its spill starts at or after last (or, outside
							// preview, the text lies beyond last), so the rest of the row is one
							// plain run and the row is done.
							if (leftEnd <= col && (textCol == -1 || textStart >= last || !preview && textCol > last)) {
								paintColumnRun(graphics2D, row, col, last, cellBounds, true, true, null, vector, shape2);
								break;
							}
							int mergeEnd;
							// The labelled block looks for a merged range holding the text cell,
							// scanning from the last merge; leaving it without a match sets
							// mergeEnd to col.
							mergeSearch: {
								if (mergedRanges != null && mergedRanges.length > 0) {
									for (int index = mergedRanges.length - 1; index >= 0; index--) {
										// With a merge found, plain cells before it are painted,
										// the run position jumps over the merge's visible width,
										// and mergePainted makes the column loop continue after
										// mergeEnd.
										if (mergedRanges[index].contains(row, textCol)) {
											int mergeStartCol = firstVisibleColumn(mergedRanges[index]);
											mergeEnd = lastVisibleColumn(mergedRanges[index]);
											int mergeStartRow = firstVisibleRow(mergedRanges[index]);
											int mergeEndRow = lastVisibleRow(mergedRanges[index]);
											mergePainted = 1;
											cellBounds = paintColumnRun(graphics2D, row, col, textCol - 1, cellBounds, true, true, mergedRanges[index],
													vector, shape2);
											cellBounds.x += columnsWidth(textCol, mergeEnd);
											// A merge already drawn on an earlier row only needs
											// this row's border pieces: the right edge when the
											// merge ends at the last column of the range or repeat
											// area, then the left piece, widened up to the run
											// position on the range's or repeat area's last row.
											if (mergedRanges[index].getPainted()) {
												if (mergeEnd == this.endColumn && this.endColumn == mergeEnd || mergeEnd == repeatEndColumn && repeatEndColumn == mergeEnd) {
													Rectangle endBounds = cellRectangle(startRow, startColumn, row, mergeEnd);
													endBounds.x -= repeatBounds.x;
													endBounds.y -= repeatBounds.y;
													cellPainter.setDrawTopBorders(false);
													int drawX = mirrorX(endBounds.x, endBounds.width);
													cellPainter.drawCellBorders(graphics2D, sheet, row, mergeEnd, drawX, endBounds.y, endBounds.width,
															endBounds.height, mergedRanges[index], vector, true, false, false,
															shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
													cellPainter.setDrawTopBorders(true);
												}
												// The left piece is clamped to the area's first
												// column, so a merge starting outside the area draws
												// its edge at the area's boundary.
												if (mergeStartCol < areaStartCol) {
													mergeStartCol = areaStartCol;
												}
												rectangle = cellRectangle(startRow, startColumn, row, mergeStartCol);
												if (row == endRow && endRow == mergeEndRow || row == repeatEndRow && repeatEndRow == mergeEndRow) {
													rectangle.width = cellBounds.x - rectangle.x;
												}
												rectangle.x -= repeatBounds.x;
												rectangle.y -= repeatBounds.y;
												cellPainter.setDrawTopBorders(false);
												int drawX = mirrorX(rectangle.x, rectangle.width);
												cellPainter.drawCellBorders(graphics2D, sheet, row, mergeStartCol, drawX, rectangle.y, rectangle.width, rectangle.height,
														mergedRanges[index], vector, true, false, false, shape2,
														viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
												cellPainter.setDrawTopBorders(true);
												break mergeSearch;
											}
											// First row that meets the merge: mark it, then draw
											// the merge's top-left cell over its full visible
											// width and height, starting at its first visible row
											// and column.
											mergedRanges[index].setPainted(true);
											Cell firstCell = sheet.getEntireCell(mergedRanges[index].getStartRow(),
													mergedRanges[index].getStartColumn());
											rectangle = cellRectangle(startRow, startColumn, mergeStartRow, mergeStartCol);
											int width = rectangle.width;
											int height = rectangle.height;
											rectangle.width = columnsWidth(mergeStartCol, mergeEnd);
											rectangle.height = rowsHeight(mergeStartRow, mergeEndRow);
											// The cell is read at the merge's stored start, which
											// may be hidden, but is drawn at the first visible
											// position.
											paintCell(graphics2D, firstCell, rectangle, mergedRanges[index].getStartRow(),
													mergedRanges[index].getStartColumn(), true, rectangle.getBounds(), mergedRanges[index]);
											rectangle.x -= repeatBounds.x;
											rectangle.y -= repeatBounds.y;
											int drawX = mirrorX(rectangle.x, rectangle.width);
											cellPainter.drawConditionalTopBorders(graphics2D, sheet, mergeStartRow, mergeStartCol, drawX, rectangle.y, rectangle.width, rectangle.height,
													shape2, 0);
											// Border passes run without the diagonals (the merge's were
											// drawn across it). Both exits from the merge branch switch
											// them back on.
											cellPainter.setDrawTopBorders(false);
											// On the merge's first visible row the borders go cell
											// by cell: the start cell with its own size, each
											// following column, and the bottom-right cell when the
											// merge reaches the range's last row and column.
											if (mergeStartRow == row) {
												rectangle.width = width;
												rectangle.height = height;
												int startX = mirrorX(rectangle.x, rectangle.width);
												cellPainter.drawCellBorders(graphics2D, sheet, row, mergeStartCol, startX, rectangle.y, rectangle.width, rectangle.height,
														mergedRanges[index], vector, true, true, false, shape2,
														viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
												for (int mergeCol = mergeStartCol + 1; mergeCol <= mergeEnd; mergeCol++) {
													rectangle = cellRectangle(startRow, startColumn, row, mergeCol);
													if (mergeCol == this.endColumn && this.endColumn == mergeEnd) {
														rectangle.height = rowsHeight(mergeStartRow, mergeEndRow);
													}
													rectangle.x -= repeatBounds.x;
													rectangle.y -= repeatBounds.y;
													int colX = mirrorX(rectangle.x, rectangle.width);
													cellPainter.drawCellBorders(graphics2D, sheet, row, mergeCol, colX, rectangle.y, rectangle.width,
															rectangle.height, mergedRanges[index], vector, false, true, false,
															shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
												}
												if (mergeEndRow == endRow && mergeEnd == this.endColumn) {
													rectangle = cellRectangle(startRow, startColumn, mergeEndRow, mergeEnd);
													rectangle.x -= repeatBounds.x;
													rectangle.y -= repeatBounds.y;
													int colX = mirrorX(rectangle.x, rectangle.width);
													cellPainter.drawCellBorders(graphics2D, sheet, mergeEndRow, mergeEnd, colX, rectangle.y, rectangle.width,
															rectangle.height, mergedRanges[index], vector, false, false, false,
															shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
												}
											} else {
												// Below its first visible row a merge draws only its
												// left edge, the row of cells when this is its last
												// visible row, and its right edge when it ends at
												// the range's last column.
												rectangle = cellRectangle(startRow, startColumn, row, mergeStartCol);
												rectangle.x -= repeatBounds.x;
												rectangle.y -= repeatBounds.y;
												int startX = mirrorX(rectangle.x, rectangle.width);
												cellPainter.drawCellBorders(graphics2D, sheet, row, mergeStartCol, startX, rectangle.y, rectangle.width, rectangle.height,
														mergedRanges[index], vector, true, false, false, shape2,
														viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
												if (mergeEndRow == row) {
													for (int mergeCol = mergeStartCol + 1; mergeCol <= mergeEnd; mergeCol++) {
														rectangle = cellRectangle(startRow, startColumn, row, mergeCol);
														rectangle.x -= repeatBounds.x;
														rectangle.y -= repeatBounds.y;
														int colX = mirrorX(rectangle.x, rectangle.width);
														cellPainter.drawCellBorders(graphics2D, sheet, row, mergeCol, colX, rectangle.y, rectangle.width,
																rectangle.height, mergedRanges[index], vector, false, true, false,
																shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
													}
												}
												if (mergeEnd == this.endColumn && this.endColumn == mergeEnd) {
													rectangle = cellRectangle(startRow, startColumn, row, mergeEnd);
													rectangle.x -= repeatBounds.x;
													rectangle.y -= repeatBounds.y;
													int colX = mirrorX(rectangle.x, rectangle.width);
													cellPainter.drawCellBorders(graphics2D, sheet, row, mergeEnd, colX, rectangle.y, rectangle.width,
															rectangle.height, mergedRanges[index], vector, true, false, false,
															shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
												}
											}
											cellPainter.setDrawTopBorders(true);
											break mergeSearch;
										}
									}
								}
								mergeEnd = col;
							}
							// After a merge the loop resumes at mergeEnd + 1, and the flag is
							// cleared for the next column.
							if (mergePainted != 0) {
								mergePainted = 0;
								col = mergeEnd;
							} else {
								boolean drawStart = true;
								// No text cell ahead: when preview text from the left spills past
								// mergeEnd, this paints up to its spill, the last spilled column
								// alone with an end flag, and the rest of the row, then draws the
								// left text over its spill; the span is recorded and the row ends.
								if (textCol == -1) {
									if (leftEnd > mergeEnd) {
										paintColumnRun(graphics2D, row, leftEnd, last,
												paintColumnRun(graphics2D, row, leftEnd - 1, leftEnd - 1,
												paintColumnRun(graphics2D, row, mergeEnd, leftEnd - 2, cellBounds, false, false, null, vector, shape2),
												false, true, null, vector, shape2), true, true, null, vector, shape2);
										Cell leftCell = sheet.getEntireCell(row, leftTextCol);
										Rectangle textBounds = cellRectangle(startRow, startColumn, row, leftStart + 1);
										Rectangle bounds = textBounds.getBounds();
										textBounds.width = columnsWidth(leftStart + 1, leftEnd - 1);
										paintCell(graphics2D, leftCell, textBounds, row, leftTextCol, false, bounds, null);
										int drawX = mirrorX(rectangle.x, rectangle.width);
										cellPainter.drawCellBorders(graphics2D, sheet, row, leftTextCol, drawX, rectangle.y, rectangle.width, rectangle.height, null,
												vector, true, true, false, shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
									}
									// A spill to the right of the left text records its covered
									// columns; otherwise a spill to its left records from its
									// start up to the text column.
									int noOverflow = 1;
									if (leftEnd - 1 >= leftTextCol + 1) {
										noOverflow = 0;
									}
									if (noOverflow == 0) {
										if (leftStart + 1 < leftEnd - 1) {
											vector.add(new BasicRange(row, ++leftStart, row, --leftEnd));
										}
										break;
									}
									if (leftStart + 1 < leftTextCol) {
										vector.add(new BasicRange(row, ++leftStart, row, leftTextCol));
									}
									break;
								}
								// Both spans of the text cell go to the border pass: the whole
								// covered span when it is wider than one column, and the part from
								// its start to the text column for a leftward spill.
								Cell textCell = sheet.getEntireCell(row, textCol);
								if (textStart + 1 < textEnd - 1) {
									vector.add(new BasicRange(row, textStart + 1, row, textEnd - 1));
								}
								if (textStart + 1 < textCol) {
									vector.add(new BasicRange(row, textStart + 1, row, textCol));
								}
								Rectangle runBounds;
								// When the spill starts at or after the current column, plain
								// cells up to textStart are painted, then the first spilled column
								// on its own and the rest up to the text column; otherwise the run
								// up to the text column starts its border only when the spill
								// begins exactly at the current column.
								if (textStart >= mergeEnd) {
									Rectangle run = paintColumnRun(graphics2D, row, mergeEnd, textStart, cellBounds, true, true, null, vector,
											shape2);
									if (textStart + 1 <= textCol - 1) {
										run = paintColumnRun(graphics2D, row, textStart + 1, textStart + 1, run, true, false, null, vector,
												shape2);
										drawStart = false;
									}
									runBounds = paintColumnRun(graphics2D, row, textStart + 2, textCol - 1, run, false, false, null, vector,
											shape2);
								} else {
									if (textStart + 1 == mergeEnd) {
										runBounds = paintColumnRun(graphics2D, row, mergeEnd, textCol - 1, cellBounds, true, false, null, vector, shape2);
									} else {
										runBounds = paintColumnRun(graphics2D, row, mergeEnd, textCol - 1, cellBounds, false, false, null, vector,
												shape2);
									}
									if (textStart != textCol - 1) {
										drawStart = false;
									} else {
										drawStart = true;
									}
								}
								// rectangle keeps the text column's own cell box for its borders,
								// while runBounds skips past the text column only when the text
								// spills right, since the spilled columns are painted next.
								rectangle.x = runBounds.x;
								rectangle.y = runBounds.y;
								rectangle.height = runBounds.height;
								rectangle.width = (int) (sheet.getColumnWidth(textCol, false) * scaleX + 0.5);
								if (textEnd - 1 >= textCol + 1) {
									runBounds.x += rectangle.width;
								}
								cellBounds = paintColumnRun(graphics2D, row, textCol + 1, textEnd - 2, runBounds, false, false, null, vector, shape2);
								boolean drawEnd;
								int textWidth;
								// Example with text in column 3 spilling into 4 and 5 (bounds 2
								// and 6): columns 4 and 5 are painted, leaving the position at the
								// right of column 5; the text width is columns 3 to 5, so stepping
								// back by it puts the text box at the left of column 3, spanning
								// all three.
								if (textEnd - 1 >= textCol + 1) {
									cellBounds = paintColumnRun(graphics2D, row, textEnd - 1, textEnd - 1, cellBounds, true, true, null, vector,
											shape2);
									drawEnd = false;
									textWidth = columnsWidth(textStart + 1, textEnd - 1);
									cellBounds.width = textWidth;
								} else {
									// Without a right spill the box is the text column plus any
									// columns spilled into on its left, and its right gridline is
									// drawn.
									textWidth = columnsWidth(textStart + 1, textCol - 1);
									cellBounds.width = (int) (sheet.getColumnWidth(textCol, false) * scaleX + 0.5) + textWidth;
									drawEnd = true;
								}
								cellBounds.x -= textWidth;
								paintCell(graphics2D, textCell, cellBounds, row, textCol, drawEnd, rectangle.getBounds(), null);
								rectangle.x -= repeatBounds.x;
								rectangle.y -= repeatBounds.y;
								// Borders of the text column itself, narrowed to the minimum width
								// in preview.
								if (textCol <= last) {
									if (rectangle.width > minWidth && preview) {
										rectangle.width = minWidth;
									}
									int drawX = mirrorX(rectangle.x, rectangle.width);
									cellPainter.drawCellBorders(graphics2D, sheet, row, textCol, drawX, rectangle.y, rectangle.width, rectangle.height, null,
											vector, drawStart, true, false, shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
								}
								cellBounds.x += cellBounds.width;
								// Text spilling in from the left of the area is drawn again across
								// its spill columns, after this row's other cells.
								if (leftEnd > mergeEnd) {
									Cell leftCell = sheet.getEntireCell(row, leftTextCol);
									Rectangle textBounds = cellRectangle(startRow, startColumn, row, leftStart + 1);
									Rectangle bounds = textBounds.getBounds();
									leftStart++;
									leftEnd--;
									textBounds.width = columnsWidth(leftStart, leftEnd);
									paintCell(graphics2D, leftCell, textBounds, row, leftTextCol, false, bounds, null);
									int drawX = mirrorX(rectangle.x, rectangle.width);
									cellPainter.drawCellBorders(graphics2D, sheet, row, leftTextCol, drawX, rectangle.y, rectangle.width, rectangle.height, null,
											vector, drawStart, true, false, shape2, viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode);
								}
								// Continues after the text's last covered column; with bounds 2
								// and 6 the next column examined is 6.
								col = textEnd - 1;
							}
						}
					}
				}
				// 移除已经不再影响当前行的溢出范围
				for (int index = 0; index < vector.size(); index++) {
					if (((BasicRange) vector.get(index)).r0() <= row - 1) {
						vector.remove(index);
						index--;
					}
				}
				// The row's painted span becomes the reference the next row's overflow checks
				// compare against.
				prevLastCol = last;
				prevFirstCol = first;
			}
		}

		// Clears the painted marks so the next call, such as the next repeat strip, draws each
		// merge again.
		if (mergedRanges != null && mergedRanges.length > 0) {
			for (int index = mergedRanges.length - 1; index >= 0; index--) {
				mergedRanges[index].setPainted(false);
			}
		}
	}

	/**
	 * Labels the visible rows down the header column, at the left edge or at the right edge for
	 * right-to-left sheets, drawing repeated title rows first when they lie above fromRow so the
	 * labels line up with the strip above the main range.
	 */
	private void drawRowHeaders(Graphics2D graphics, int fromRow, int toRow, FontMetrics metrics) {
		int x;
		if (rightToLeft) {
			x = rangeBounds.x + rangeBounds.width - headerWidth;
		} else {
			x = rangeBounds.x;
		}
		int y = headerHeight + rangeBounds.y;
		if (this.repeatStartRow != -1 && this.repeatStartRow < fromRow) {
			for (int row = this.repeatStartRow; row <= repeatEndRow; row++) {
				if (!sheet.isRowHide(row)) {
					int height = (int) (sheet.getRowHeight(row, false) * scaleY + 0.5);
					drawRowLabel(graphics, x, y, headerWidth, height, row, metrics);
					y += height;
				}
			}
		}
		for (; fromRow <= toRow; fromRow++) {
			if (!sheet.isRowHide(fromRow)) {
				int height = (int) (sheet.getRowHeight(fromRow, false) * scaleY + 0.5);
				drawRowLabel(graphics, x, y, headerWidth, height, fromRow, metrics);
				y += height;
			}
		}
	}

	/**
	 * Paints a view at (x, y) clipped to width by height: the view is laid out again only when its
	 * size differs, only CellView instances are painted, and canvas and graphics state are
	 * restored afterwards.
	 */
	private void paintView(Graphics2D graphics, View view, int x, int y, int width, int height) {
		if (graphics instanceof DecoratedGraphics) {
			((DecoratedGraphics) graphics).getCanvas().save();
		}
		Object state = GraphicsState.save((Graphics) graphics);
		graphics.translate(x, y);
		graphics.clipRect(0, 0, width, height);
		if (view.getWidth() != width || view.getHeight() != height) {
			view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
		}
		viewRect.x = 0;
		viewRect.y = 0;
		viewRect.width = width;
		viewRect.height = height;
		if (view instanceof CellView) {
			((CellView) view).paint((DecoratedGraphics) graphics, viewRect);
		}
		graphics.translate(-x, -y);
		GraphicsState.restore(graphics, state);
		if (graphics instanceof DecoratedGraphics) {
			((DecoratedGraphics) graphics).getCanvas().restore();
		}
	}

	private void paintShapes(Graphics2D graphics, Rectangle rectangle, int fromRow, int fromCol, int toRow, int toCol, boolean repeat) {}

	/**
	 * Draws the grid lines a cell owns: the bottom line always, the right line when drawRight is
	 * set, and the top and left lines only for the first row and column of clipRange, so
	 * neighbouring cells do not draw the same line twice.
	 */
	private void drawGridLines(Graphics2D graphics, Rectangle rectangle, int row, int col, boolean drawRight) {
		// The grid colour defaults to light grey when none is set, and preview mode always draws
		// black.
		if (gridColor == null) {
			gridColor = Color.lightGray;
		}
		Color color = graphics.getColor();
		if (viewMode == LinkRangeDrawer.previewFlag) {
			graphics.setColor(Color.black);
		} else {
			graphics.setColor(gridColor);
		}
		int bottom = rectangle.y - 1 + rectangle.height;
		if (row == clipRange[0]) {
			graphics.drawLine(mirrorX(rectangle.x, 1), rectangle.y, mirrorX(rectangle.x - 1 + rectangle.width, 1), rectangle.y);
		}
		if (col == clipRange[2]) {
			graphics.drawLine(mirrorX(rectangle.x, 1), rectangle.y, mirrorX(rectangle.x, 1), rectangle.y - 1 + rectangle.height);
		}
		graphics.drawLine(mirrorX(rectangle.x, 1), bottom, mirrorX(rectangle.x - 1 + rectangle.width, 1), bottom);
		if (drawRight) {
			graphics.drawLine(mirrorX(rectangle.x - 1 + rectangle.width, 1), rectangle.y, mirrorX(rectangle.x - 1 + rectangle.width, 1),
					rectangle.y - 1 + rectangle.height);
		}
		graphics.setColor(color);
	}

	/**
	 * Draws an image scaled to fit the box, or reserves a 3-pixel square when there is none, and
	 * writes text to its right, black next to an image and red without one. A box narrower than
	 * the image keeps the aspect ratio by width, a shorter one by height, and one smaller on both
	 * axes takes the box size.
	 */
	private void drawPlaceholder(Graphics2D graphics, BaseImage image, String text, int x, int y, int width, int height, float widthScale, float heightScale) {
		Object state = GraphicsState.save((Graphics) graphics);
		graphics.clipRect(x - 1, y - 1, width + 1, height + 1);
		int imageWidth;
		if (image == null) {
			imageWidth = 3;
		} else {
			imageWidth = (int) (image.getWidth(this) * widthScale);
		}
		int imageHeight;
		if (image == null) {
			imageHeight = 3;
		} else {
			imageHeight = (int) (image.getHeight(this) * heightScale);
		}
		int drawX;
		int drawHeight;
		int drawWidth;
		// Example: a box 40 wide with a 60 by 30 image gives 40 by 20; if the box is also under 30
		// high, the height rule then overrides the width.
		if (width > imageWidth) {
			drawX = x + 1;
			drawHeight = imageHeight;
			drawWidth = imageWidth;
		} else {
			drawHeight = (int) (width * ((float) imageHeight / imageWidth));
			drawWidth = width;
			drawX = x;
		}
		int drawY;
		if (height > imageHeight) {
			drawY = (height - imageHeight) / 2 + y;
		} else {
			drawWidth = (int) (height * ((float) imageWidth / imageHeight));
			drawHeight = height;
			drawY = y;
		}
		if (width <= imageWidth && height <= imageHeight) {
			drawHeight = height;
			drawWidth = width;
		}
		Color color = Color.RED;
		if (image != null) {
			graphics.drawImage(image, drawX, drawY, drawWidth, drawHeight, this);
			color = Color.black;
		}
		Color oldColor = graphics.getColor();
		// The label font is the default font size times the smaller of the two scales.
		Font font = TextFontCache.getNamedFont(BasicSup.defaultFontName, 0, (int) (BasicSup.defaultFontSize * Math.min(widthScale, heightScale)));
		graphics.setFont(font);
		graphics.setColor(color);
		graphics.drawString(text, x + drawWidth + 2, Math.round((TextFontCache.getFontMetrics(font).getHeight() + height) / 2) + y - 2);
		graphics.setColor(oldColor);
		GraphicsState.restore(graphics, state);
	}

	/**
	 * Paints up to three repeated title strips, each with its own saved state, clip, viewport and
	 * repeatBounds: where repeat rows and columns cross, the repeat rows above the main columns,
	 * and the repeat columns beside the main rows. A strip is drawn only when its repeat range
	 * starts before the main range, and repeatBounds is left at the last strip drawn.
	 */
	private void paintRepeatAreas(Graphics2D graphics, Shape2 clip) {
		int left;
		if (rightToLeft) {
			left = rangeBounds.x - leftPad;
		} else {
			left = rangeBounds.x + headerWidth - leftPad;
		}
		// left and top are the frame's inner corner after the headers, less padding; in
		// right-to-left layout the row header is on the right, so left does not move past it.
		int top = rangeBounds.y + headerHeight - topPad;
		// 重复行与重复列交叉的左上角区域
		if (repeatStartRow != -1 && repeatStartColumn != -1 && repeatStartRow < startRow && repeatStartColumn < startColumn) {
			Object state = GraphicsState.save((Graphics) graphics);
			// The strip's offset from the main start cell is negative because the strip lies
			// before it, so subtracting it, with padding, origin and headers, puts the strip's
			// first cell at the frame corner.
			repeatBounds = cellRectangle(startRow, startColumn, repeatStartRow, repeatStartColumn);
			repeatBounds.x -= (preview ? 0 : leftPad) + originX;
			repeatBounds.y -= (preview ? 0 : topPad) + originY;
			if (hasHeader) {
				repeatBounds.x -= headerWidth;
				repeatBounds.y -= headerHeight;
			}
			if (rightToLeft) {
				// In right-to-left layout the corner strip's clip is mirrored to the right side of
				// the frame.
				int clipX = mirrorX(rangeBounds.x + headerWidth - leftPad, repeatWidth + leftPad + repeatRightPad);
				graphics.clipRect(clipX, top, repeatWidth + clipX + leftPad + repeatRightPad - clipX, repeatHeight + top + topPad + repeatBottomPad - top);
			} else {
				graphics.clipRect(left, top, repeatWidth + left + leftPad + repeatRightPad - left, repeatHeight + top + topPad + repeatBottomPad - top);
			}
			cellPainter.setViewport(repeatStartRow, repeatStartColumn, repeatEndRow, repeatEndColumn, showGridColor ? gridColor : Color.black, sheet, null);
			paintRange(graphics, repeatStartRow, repeatEndRow, repeatStartColumn, repeatEndColumn, repeatStartColumn, graphics.getClip());
			if (preview && !rangeObject && shapeHelper != null && shapeHelper.hasVisibleObjects()) {
				paintShapes(graphics, cellRectangle(0, 0, repeatStartRow, repeatStartColumn), repeatStartRow, repeatStartColumn, repeatEndRow, repeatEndColumn, true);
			}
			GraphicsState.restore(graphics, state);
		}
		// 重复行
		if (repeatStartRow != -1 && repeatStartRow < startRow) {
			Object state = GraphicsState.save((Graphics) graphics);
			// The repeat-row strip starts at the main first column and is pushed right past the
			// repeat-column strip when there is one.
			repeatBounds = cellRectangle(startRow, startColumn, repeatStartRow, startColumn);
			repeatBounds.x -= (preview ? 0 : leftPad) + originX;
			repeatBounds.y -= (preview ? 0 : topPad) + originY;
			if (repeatStartColumn != -1 && repeatStartColumn < startColumn) {
				repeatBounds.x -= repeatWidth;
			}
			if (hasHeader) {
				repeatBounds.x -= headerWidth;
				repeatBounds.y -= headerHeight;
			}
			if (rightToLeft) {
				// Its clip runs across the frame width beside the repeat columns and down the
				// repeat-row height plus padding.
				graphics.clipRect(left, top, (int) (left + clipWidth - repeatWidth) - left, repeatHeight + top + topPad + repeatBottomPad - top);
			} else {
				graphics.clipRect(repeatWidth + left, top, (int) (repeatWidth + left + clipWidth) - (repeatWidth + left), repeatHeight + top + topPad + repeatBottomPad - top);
			}
			cellPainter.setViewport(repeatStartRow, startColumn, repeatEndRow, endColumn, showGridColor ? gridColor : Color.black, sheet, null);
			paintRange(graphics, repeatStartRow, repeatEndRow, startColumn, endColumn, startColumn, graphics.getClip());
			if (preview && !rangeObject && shapeHelper != null && shapeHelper.hasVisibleObjects()) {
				paintShapes(graphics, cellRectangle(0, 0, repeatStartRow, startColumn), repeatStartRow, startColumn, repeatEndRow, endColumn, true);
			}
			GraphicsState.restore(graphics, state);
		}
		// 重复列
		if (repeatStartColumn != -1 && repeatStartColumn < startColumn) {
			Object state = GraphicsState.save((Graphics) graphics);
			// The repeat-column strip starts at the main first row and is pushed below the
			// repeat-row strip when there is one.
			repeatBounds = cellRectangle(startRow, startColumn, startRow, repeatStartColumn);
			repeatBounds.x -= (preview ? 0 : leftPad) + originX;
			repeatBounds.y -= (preview ? 0 : topPad) + originY;
			if (repeatStartRow != -1 && repeatStartRow < startRow) {
				repeatBounds.y -= repeatHeight;
			}
			if (hasHeader) {
				repeatBounds.x -= headerWidth;
				repeatBounds.y -= headerHeight;
			}
			if (rightToLeft) {
				int clipX = mirrorX(rangeBounds.x + headerWidth - leftPad, repeatWidth + leftPad + repeatRightPad);
				graphics.clipRect(clipX, repeatHeight + top, repeatWidth + clipX + leftPad + repeatRightPad - clipX, (int) (repeatHeight + top + clipHeight) - (repeatHeight + top));
			} else {
				graphics.clipRect(left, repeatHeight + top, repeatWidth + left + leftPad + repeatRightPad - left, (int) (repeatHeight + top + clipHeight) - (repeatHeight + top));
			}
			cellPainter.setViewport(startRow, repeatStartColumn, endRow, repeatEndColumn, showGridColor ? gridColor : Color.black, sheet, null);
			paintRange(graphics, startRow, endRow, repeatStartColumn, repeatEndColumn, repeatStartColumn, graphics.getClip());
			if (preview && !rangeObject && shapeHelper != null && shapeHelper.hasVisibleObjects()) {
				paintShapes(graphics, cellRectangle(0, 0, startRow, repeatStartColumn), startRow, repeatStartColumn, endColumn, repeatEndColumn, true);
			}
			GraphicsState.restore(graphics, state);
		}
	}

	/**
	 * Draws one cell's gridlines, fill and content view: rectangle is the cell's position in
	 * cellRectangle space and cellBounds the box to draw in, both shifted by repeatBounds, with
	 * cellBounds changed in place. Rows past endRow are ignored, and cells with no cell object, no
	 * conditional format and no book default attribute get only gridlines.
	 */
	private void paintCell(Graphics2D graphics, Cell cell, Rectangle rectangle, int row, int col, boolean drawRight, Rectangle cellBounds, BasicRange range) {
		if (row <= endRow) {
			Rectangle bounds = rectangle.getBounds();
			bounds.x = rectangle.x - repeatBounds.x;
			bounds.y = rectangle.y - repeatBounds.y;
			cellBounds.x -= repeatBounds.x;
			cellBounds.y -= repeatBounds.y;
			if (showGrid || previewPicture && sheet.hasGridline()) {
				drawGridLines(graphics, cellBounds, row, col, drawRight);
			}
			DCellAttr attr = cellPainter.getCellViewAttribute(sheet, row, col);
			if (cell != null || ConditionalFormatting.isContainConditionalFormat(sheet, row, col)
					|| sheet.getBook().getDefAttr() != null) {
				paintFill(graphics, attr, cellBounds.getBounds(), true);
				Object value = null;
				int mode = this.viewMode;
				if (cell != null) {
					value = cell.getCellValue();
				}
				// A linked reference is resolved and a formula replaced by its computed value
				// before the type tests.
				if (value instanceof LinkedRef) {
					value = ((LinkedRef) value).resolve();
				}
				if (value instanceof Formula) {
					value = ((Formula) value).getValue();
				}
				// In preview mode every value except a chart object is rendered in mode 2.
				if (this.viewMode == LinkRangeDrawer.previewFlag && !(value instanceof ChartObject)) {
					mode = 2;
				}
				// Link-range values keep the painter's own mode, unless linking is disabled, in
				// which case they take the ordinary branch with the preview rule.
				boolean isLinkRange = value instanceof LinkRangeValue;
				if (isLinkRange && !linkRangeDisabled) {
					// The box handed to the renderer is moved temporarily and moved back after
					// drawing, leaving cellBounds as the repeatBounds shift left it.
					cellBounds.x -= bounds.x;
					cellBounds.y += repeatBounds.y;
					SheetViewRenderer renderer = SheetGeometry.getHandlerForCell(cell);
					// In-cell links that do not fit the cell render at the content zoom;
					// everything else at the smaller of the two axis scales.
					renderer.setZoom(cellMode && !fitToCell ? contentZoom : Math.min(scaleX, scaleY));
					View view = renderer.createView(null, sheet, cell, attr, row, col, viewId, cellBounds.x, cellBounds.y,
							cellBounds.x + cellBounds.width - cellBounds.x,
							cellBounds.y + cellBounds.height - cellBounds.y, isLinkRange ? this.viewMode : mode);
					if (view != null) {
						int[] span = SheetGeometry.getVisibleMergeEnd(sheet, row, col, range);
						if (contentView == null) {
							contentView = new CellView(MainTool.getContext());
						}
						contentView.setPaintMerge(range);
						renderer.setPaintMerge(range);
						long overflowRange = CellLayout.getCellOverflowRange(sheet, libSet, cell, null, col, row, sheet.getDisplayFormulas(viewId), contentView);
						int overflowEnd = (int) overflowRange;
						int drawX;
						// In preview a cell whose text covers only its own column (bounds col - 1
						// and col + 1) and that is not merged past it is narrowed to the minimum
						// width.
						if (bounds.width > minWidth && preview && span[1] == col && --overflowEnd == col && (int) (overflowRange >> 32) + 1 == col) {
							bounds.width = minWidth;
							cellBounds.width = minWidth;
							drawX = mirrorX(bounds.x, bounds.width);
						} else {
							drawX = mirrorX(bounds.x, bounds.width);
						}
						paintView(graphics, view, drawX, bounds.y, bounds.width + drawX - drawX, bounds.y + bounds.height - bounds.y);
					}
					cellBounds.x += bounds.x;
					cellBounds.y -= repeatBounds.y;
				} else {
					cellBounds.x -= bounds.x;
					cellBounds.y += repeatBounds.y;
					SheetViewRenderer renderer = SheetGeometry.getHandlerForCell(cell);
					renderer.setZoom(cellMode && !fitToCell ? contentZoom : Math.min(scaleX, scaleY));
					View view = renderer.createView(null, sheet, cell, attr, row, col, viewId, cellBounds.x, cellBounds.y,
							cellBounds.x + cellBounds.width - cellBounds.x,
							cellBounds.y + cellBounds.height - cellBounds.y, mode);
					if (view != null) {
						int[] span = SheetGeometry.getVisibleMergeEnd(sheet, row, col, range);
						if (contentView == null) {
							contentView = new CellView(MainTool.getContext());
						}
						contentView.setPaintMerge(range);
						renderer.setPaintMerge(range);
						long overflowRange = CellLayout.getCellOverflowRange(sheet, libSet, cell, null, col, row, sheet.getDisplayFormulas(viewId), contentView);
						int overflowEnd = (int) overflowRange;
						if (bounds.width > minWidth && preview && span[1] == col && --overflowEnd == col && (int) (overflowRange >> 32) + 1 == col) {
							bounds.width = minWidth;
							cellBounds.width = minWidth;
							int drawX = mirrorX(bounds.x, bounds.width);
							paintView(graphics, view, drawX, bounds.y, bounds.width + drawX - drawX, bounds.y + bounds.height - bounds.y);
						} else {
							int drawX = mirrorX(bounds.x, bounds.width);
							paintView(graphics, view, drawX, bounds.y, bounds.width + drawX - drawX, bounds.y + bounds.height - bounds.y);
						}
					}
					cellBounds.x += bounds.x;
					cellBounds.y -= repeatBounds.y;
				}
			}
		}
	}

	/**
	 * Fills a cell box with its texture paint unless in preview mode, the attribute has no fill
	 * effect or its fill index is 0 or less; the paint is fetched for the box's own bounds and the
	 * previous paint is restored.
	 */
	private void paintFill(Graphics2D graphics, DCellAttr attr, Rectangle rectangle, boolean grow) {
		if (viewMode != LinkRangeDrawer.previewFlag && attr != null && attr.hasFillEffect && attr.fillIndex > 0) {
			if (grow) {
				// Growing moves the box one pixel left and up while keeping its right and bottom
				// edges, so the fill also covers the grid line at its top and left.
				rectangle.setFrame(rectangle.x - 1, rectangle.y - 1, rectangle.width + 1, rectangle.height + 1);
			}
			int x = rectangle.x;
			int y = rectangle.y;
			int width = rectangle.width;
			int height = rectangle.height;
			SheetData2 sheetData = sheet.getBook().getParent().getEditor();
			Paint2 fill = sheet.getBook().getLibSet().getTextureInfo(attr.fillIndex)
					.getCachedPaintFull(sheetData, 268435479, attr.fillIndex, new Bounds.Rect(x, y, width, height), null,
					viewMode == LinkRangeDrawer.previewFlag ? 2 : viewMode, false, 0, -1, -1);
			if (fill != null) {
				Paint2 paint = graphics.getPaint();
				graphics.setPaint(fill);
				// The fill is mirrored like the cells in right-to-left layout.
				float drawX = mirrorX(x, width);
				graphics.fillRect((int) drawX, y, (int) (width + drawX) - (int) drawX, y + height - y);
				graphics.setPaint(paint);
			}
		}
	}

	/**
	 * Sums the scaled, rounded widths of columns from..to inclusive, hidden ones counting zero,
	 * and gives 0 when from passes to; widths 64 and 50 at scale 1.5 give 96 + 75 = 171.
	 */
	private int columnsWidth(int from, int to) {
		int total = 0;
		while (from <= to) {
			int width = sheet.isColumnHide(from) ? 0 : (int) (sheet.getColumnWidth(from, false) * scaleX + 0.5);
			from++;
			total = width + total;
		}
		return total;
	}

	/**
	 * Last row of the range that is not hidden, or -1 when all are hidden.
	 */
	private int lastVisibleRow(BasicRange range) {
		int startRow = range.getStartRow();
		int endRow;
		for (endRow = range.getEndRow(); sheet.isRowHide(endRow) && startRow <= endRow; endRow--) {}
		return startRow > endRow ? -1 : endRow;
	}

	/**
	 * Returns a column's header text from the cache; the column must be below 256, the cache size.
	 */
	private String columnLabel(int column) {
		// When the workbook-wide naming flag has changed since the last call, every cached label
		// is dropped so the new naming applies.
		if (WorkBooks.isRCFlag() != rcFlagCache) {
			for (int index = 0; index < columnLabels.length; index++) {
				columnLabels[index] = null;
			}
			rcFlagCache = WorkBooks.isRCFlag();
		}
		if (columnLabels[column] == null) {
			// With the flag on, columns are numbered from 1; otherwise the workbook supplies the
			// name.
			columnLabels[column] = rcFlagCache ? String.valueOf(column + 1) : workBook.getColumnName(column);
		}
		return columnLabels[column];
	}

	/**
	 * Clip walker for the quarter turn: row heights are added to x, walking from lastRow down, and
	 * compared with the intersection's horizontal extent, while column widths accumulate from y
	 * plus the header and repeat widths and are compared with the vertical extent. Results are
	 * widened by one each way.
	 */
	private void computeColumnCellClip(int firstRow, int firstCol, int lastRow, int lastCol, int x, int y, int width, int height, Rectangle rectangle, Sheet sheet) {
		if (BasicSup.intersects(x, y, width, height, rectangle.x, rectangle.y, rectangle.width, rectangle.height)) {
			int[] intersection = BasicSup.intersection(x, y, width, height, rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			// In right-to-left layout mirrorX is applied to the vertical component here.
			if (rightToLeft) {
				intersection[1] = mirrorX(intersection[1], intersection[3]);
			}
			int colEdge = headerWidth + y + repeatWidth;
			int fromRow = lastRow;
			int fromRowCount = lastRow;
			while (true) {
				if (fromRow < firstRow) {
					fromRow = fromRowCount;
					break;
				}
				x = (sheet.isRowHide(fromRow) ? 0 : (int) (sheet.getRowHeight(fromRow, false) * scaleY + 0.5)) + x;
				if (x >= intersection[0]) {
					break;
				}
				fromRowCount--;
				fromRow--;
			}
			int toRowCount = fromRow - 1;
			int toRow = fromRow - 1;
			while (true) {
				if (toRow < firstRow) {
					toRow = toRowCount;
					break;
				}
				x = (sheet.isRowHide(toRow) ? 0 : (int) (sheet.getRowHeight(toRow, false) * scaleY + 0.5)) + x;
				if (x > intersection[0] + intersection[2]) {
					break;
				}
				toRowCount--;
				toRow--;
			}
			int fromColCount = firstCol;
			int fromCol = firstCol;
			while (true) {
				if (fromCol > lastCol) {
					fromCol = fromColCount;
					break;
				}
				colEdge = (sheet.isColumnHide(fromCol) ? 0 : (int) (sheet.getColumnWidth(fromCol, false) * scaleX + 0.5)) + colEdge;
				if (colEdge >= intersection[1]) {
					break;
				}
				fromColCount++;
				fromCol++;
			}
			int toColCount = fromCol + 1;
			int toCol = fromCol + 1;
			while (true) {
				if (toCol > lastCol) {
					toCol = toColCount;
					break;
				}
				colEdge = (sheet.isColumnHide(toCol) ? 0 : (int) (sheet.getColumnWidth(toCol, false) * scaleX + 0.5)) + colEdge;
				if (colEdge > intersection[1] + intersection[3]) {
					break;
				}
				toColCount++;
				toCol++;
			}
			// Rows were walked from the bottom, so toRow is the lower index and fromRow the higher
			// one.
			this.clipRange[0] = toRow >= 0 ? Math.max(toRow - 1, firstRow) : 0;
			this.clipRange[2] = fromCol >= 0 ? Math.max(fromCol - 1, firstCol) : 0;
			this.clipRange[1] = fromRow != lastRow ? Math.min(fromRow + 1, lastRow) : lastRow;
			this.clipRange[3] = toCol != lastCol ? Math.min(toCol + 1, lastCol) : lastCol;
			return;
		}
		this.clipRange[0] = -1;
		this.clipRange[1] = -1;
		this.clipRange[2] = -1;
		this.clipRange[3] = -1;
	}

	/**
	 * Outlines the box where the row and column headers meet, on the right in right-to-left
	 * layout; the drawing colour is restored.
	 */
	private void drawCornerHeader(Graphics2D graphics) {
		Color color = graphics.getColor();
		int x;
		if (rightToLeft) {
			x = rangeBounds.x + rangeBounds.width - headerWidth;
		} else {
			x = rangeBounds.x;
		}
		int y = rangeBounds.y;
		graphics.setColor(Color.black);
		graphics.drawLine(x, y, x, headerHeight + y);
		graphics.drawLine(x, y, headerWidth + x, y);
		graphics.drawLine(headerWidth + x, y, headerWidth + x, headerHeight + y);
		graphics.drawLine(x, headerHeight + y, headerWidth + x, y + headerHeight);
		graphics.setColor(color);
	}

	/**
	 * Labels columns along the header row after the row header, repeated title columns first when
	 * they lie left of fromCol, each position mirrored for right-to-left layout.
	 */
	private void drawColumnHeaders(Graphics2D graphics, int fromCol, int toCol, FontMetrics metrics) {
		int x = headerWidth + rangeBounds.x;
		int y = rangeBounds.y;
		if (this.repeatStartColumn != -1 && this.repeatStartColumn < fromCol) {
			for (int col = this.repeatStartColumn; col <= repeatEndColumn; col++) {
				if (!sheet.isColumnHide(col)) {
					int width = (int) (sheet.getColumnWidth(col, false) * scaleX + 0.5);
					drawColumnLabel(graphics, mirrorX(x, width), y, width, headerHeight, col, metrics);
					x += width;
				}
			}
		}
		for (; fromCol <= toCol; fromCol++) {
			if (!sheet.isColumnHide(fromCol)) {
				int width = (int) (sheet.getColumnWidth(fromCol, false) * scaleX + 0.5);
				drawColumnLabel(graphics, mirrorX(x, width), y, width, headerHeight, fromCol, metrics);
				x += width;
			}
		}
	}

	/**
	 * Returns the sheet's merged ranges that overlap the box given by two corners in any order, or
	 * null when the sheet has none. Clamped bounds serve only the overlap test; each kept entry is
	 * a new BasicRange built from the whole merge, and the array is trimmed to the matches, which
	 * may leave it empty.
	 */
	private BasicRange[] findMergedRanges(int rowA, int colA, int rowB, int colB) {
		Vector<BasicRange> mergeVector = sheet.getMergeVector();
		if (mergeVector != null) {
			int size = mergeVector.size();
			if (size > 0) {
				int maxRow;
				// Normalises the corners: rowB becomes the smaller row and maxRow the larger, colB
				// the smaller column and colA the larger; corners (5, 8) and (2, 3) give rows 2..5
				// and columns 3..8.
				if (rowA > rowB) {
					maxRow = rowA;
				} else {
					maxRow = rowB;
					rowB = rowA;
				}
				if (colA <= colB) {
					int swap = colB;
					colB = colA;
					colA = swap;
				}
				BasicRange[] ranges = new BasicRange[size];
				int count = 0;
				for (int index = 0; index < size; index++) {
					BasicRange range = mergeVector.get(index);
					int startRow = range.getStartRow();
					int startColumn = range.getStartColumn();
					int endRow = range.getEndRow();
					int endColumn = range.getEndColumn();
					if (startRow < rowB) {
						startRow = rowB;
					}
					if (endRow > maxRow) {
						endRow = maxRow;
					}
					if (startColumn < colB) {
						startColumn = colB;
					}
					if (endColumn > colA) {
						endColumn = colA;
					}
					if (startRow <= endRow && startColumn <= endColumn) {
						ranges[count] = new BasicRange(range);
						count++;
					}
				}
				if (count != size) {
					BasicRange[] result = new BasicRange[count];
					System.arraycopy(ranges, 0, result, 0, count);
					return result;
				}
				return ranges;
			}
		}
		return null;
	}

	/**
	 * Row counterpart of columnsWidth: scaled, rounded heights of rows from..to inclusive, hidden
	 * rows counting zero.
	 */
	private int rowsHeight(int from, int to) {
		int total = 0;
		while (from <= to) {
			int height = sheet.isRowHide(from) ? 0 : (int) (sheet.getRowHeight(from, false) * scaleY + 0.5);
			from++;
			total = height + total;
		}
		return total;
	}

	/**
	 * First column of the range that is not hidden, or -1 when all are hidden.
	 */
	private int firstVisibleColumn(BasicRange range) {
		int startColumn = range.getStartColumn();
		int endColumn = range.getEndColumn();
		for (; sheet.isColumnHide(startColumn) && startColumn <= endColumn; startColumn++) {}
		return startColumn > endColumn ? -1 : startColumn;
	}

	/**
	 * Clip walker for the half turn: rows and columns are both walked from the last index
	 * backwards, adding heights to y and widths to x without header or repeat offsets, then stored
	 * lower index first and widened by one.
	 */
	private void computeRowCellClip(int firstRow, int firstCol, int lastRow, int lastCol, int x, int y, int width, int height, Rectangle rectangle, Sheet sheet) {
		if (BasicSup.intersects(x, y, width, height, rectangle.x, rectangle.y, rectangle.width, rectangle.height)) {
			int[] intersection = BasicSup.intersection(x, y, width, height, rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			if (rightToLeft) {
				intersection[0] = mirrorX(intersection[0], intersection[2]);
			}
			int fromRow = lastRow;
			int fromRowCount = lastRow;
			while (true) {
				if (fromRow < firstRow) {
					fromRow = fromRowCount;
					break;
				}
				y = (sheet.isRowHide(fromRow) ? 0 : (int) (sheet.getRowHeight(fromRow, false) * scaleY + 0.5)) + y;
				if (y >= intersection[1]) {
					break;
				}
				fromRowCount--;
				fromRow--;
			}
			int toRowCount = fromRow - 1;
			int toRow = fromRow - 1;
			while (true) {
				if (toRow < firstRow) {
					toRow = toRowCount;
					break;
				}
				y = (sheet.isRowHide(toRow) ? 0 : (int) (sheet.getRowHeight(toRow, false) * scaleY + 0.5)) + y;
				if (y > intersection[1] + intersection[3]) {
					break;
				}
				toRowCount--;
				toRow--;
			}
			int fromCol = lastCol;
			int fromColCount = lastCol;
			while (true) {
				if (fromCol < firstCol) {
					fromCol = fromColCount;
					break;
				}
				x = (sheet.isColumnHide(fromCol) ? 0 : (int) (sheet.getColumnWidth(fromCol, false) * scaleX + 0.5)) + x;
				if (x >= intersection[0]) {
					break;
				}
				fromColCount--;
				fromCol--;
			}
			int toColCount = fromCol - 1;
			int toCol = fromCol - 1;
			while (true) {
				if (toCol < firstCol) {
					toCol = toColCount;
					break;
				}
				x = (sheet.isColumnHide(toCol) ? 0 : (int) (sheet.getColumnWidth(toCol, false) * scaleX + 0.5)) + x;
				if (x > intersection[0] + intersection[2]) {
					break;
				}
				toColCount--;
				toCol--;
			}
			this.clipRange[0] = toRow >= 0 ? Math.max(toRow - 1, firstRow) : 0;
			this.clipRange[2] = toCol >= 0 ? Math.max(toCol - 1, firstCol) : 0;
			this.clipRange[1] = fromRow != lastRow ? Math.min(fromRow + 1, lastRow) : lastRow;
			this.clipRange[3] = fromCol != lastCol ? Math.min(fromCol + 1, lastCol) : lastCol;
			return;
		}
		this.clipRange[0] = -1;
		this.clipRange[1] = -1;
		this.clipRange[2] = -1;
		this.clipRange[3] = -1;
	}

	/**
	 * Last column of the range that is not hidden, or -1 when all are hidden.
	 */
	private int lastVisibleColumn(BasicRange range) {
		int startColumn = range.getStartColumn();
		int endColumn;
		for (endColumn = range.getEndColumn(); sheet.isColumnHide(endColumn) && startColumn <= endColumn; endColumn--) {}
		return startColumn > endColumn ? -1 : endColumn;
	}

	/**
	 * Clip walker for three quarter turns: rows run along X and are walked forward from x past the
	 * column header and repeat rows, compared with the intersection's horizontal extent, while
	 * columns are walked from the last one backwards along Y.
	 */
	private void computeMergedCellClip(int firstRow, int firstCol, int lastRow, int lastCol, int x, int y, int width, int height, Rectangle rectangle, Sheet sheet) {
		if (BasicSup.intersects(x, y, width, height, rectangle.x, rectangle.y, rectangle.width, rectangle.height)) {
			int[] intersection = BasicSup.intersection(x, y, width, height, rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			if (rightToLeft) {
				intersection[1] = mirrorX(intersection[1], intersection[3]);
			}
			int top = headerHeight + x;
			int rowEdge = repeatHeight + top;
			int fromRow = firstRow;
			int fromRowCount = firstRow;
			while (true) {
				if (fromRow > lastRow) {
					fromRow = fromRowCount;
					break;
				}
				rowEdge = (sheet.isRowHide(fromRow) ? 0 : (int) (sheet.getRowHeight(fromRow, false) * scaleY + 0.5)) + rowEdge;
				if (rowEdge >= intersection[0]) {
					break;
				}
				fromRowCount++;
				fromRow++;
			}
			int toRowCount = fromRow + 1;
			int toRow = fromRow + 1;
			while (true) {
				if (toRow > lastRow) {
					toRow = toRowCount;
					break;
				}
				rowEdge = (sheet.isRowHide(toRow) ? 0 : (int) (sheet.getRowHeight(toRow, false) * scaleY + 0.5)) + rowEdge;
				if (rowEdge > intersection[0] + intersection[2]) {
					break;
				}
				toRowCount++;
				toRow++;
			}
			int fromCol = lastCol;
			int fromColCount = lastCol;
			while (true) {
				if (fromCol < firstCol) {
					fromCol = fromColCount;
					break;
				}
				y = (sheet.isColumnHide(fromCol) ? 0 : (int) (sheet.getColumnWidth(fromCol, false) * scaleX + 0.5)) + y;
				if (y >= intersection[1]) {
					break;
				}
				fromColCount--;
				fromCol--;
			}
			int toColCount = fromCol - 1;
			int toCol = fromCol - 1;
			while (true) {
				if (toCol < firstCol) {
					toCol = toColCount;
					break;
				}
				y = (sheet.isColumnHide(toCol) ? 0 : (int) (sheet.getColumnWidth(toCol, false) * scaleX + 0.5)) + y;
				if (y > intersection[1] + intersection[3]) {
					break;
				}
				toColCount--;
				toCol--;
			}
			this.clipRange[0] = fromRow >= 0 ? Math.max(fromRow - 1, firstRow) : 0;
			this.clipRange[2] = toCol >= 0 ? Math.max(toCol - 1, firstCol) : 0;
			this.clipRange[1] = toRow != lastRow ? Math.min(toRow + 1, lastRow) : lastRow;
			this.clipRange[3] = fromCol != lastCol ? Math.min(fromCol + 1, lastCol) : lastCol;
			return;
		}
		this.clipRange[0] = -1;
		this.clipRange[1] = -1;
		this.clipRange[2] = -1;
		this.clipRange[3] = -1;
	}

	/**
	 * Only in preview modes: builds a shape helper and view for the source sheet's drawing
	 * objects, scaled like the cells and set to print-preview display, or clears both when the
	 * sheet has no objects; outside preview the previous ones are kept.
	 */
	private void initShapes() {
		if (preview || previewPicture) {
			ObjectManager shapeModel = sheet.getShapeModel();
			if (shapeModel != null && shapeModel.hasObjects()) {
				shapeHelper = new SheetCommentMediator(shapeModel);
				shapeView = new SheetObjectView(getContext(), shapeHelper, true);
				shapeView.setWindowSelected(false);
				shapeView.setPrintPreview(true);
				if (print) {
					shapeView.setPrintMode(true);
				}
				shapeView.setWScale(scaleX);
				shapeView.setHScale(scaleY);
				shapeView.setPrivewShapeMode(true);
			} else {
				shapeHelper = null;
				shapeView = null;
			}
		}
	}

	/**
	 * The start cell's offset from itself is zero, so the origin becomes minus padding (outside
	 * preview), content origin, headers and any repeat strips before the range, which makes the
	 * first main cell land after all of them.
	 */
	private void updateRepeatBounds() {
		repeatBounds = cellRectangle(startRow, startColumn, startRow, startColumn);
		repeatBounds.x -= (preview ? 0 : leftPad) + originX;
		repeatBounds.y -= (!preview ? topPad : 0) + originY;
		if (hasHeader) {
			repeatBounds.x -= headerWidth;
			repeatBounds.y -= headerHeight;
		}
		if (repeatStartRow != -1 && repeatStartRow < startRow) {
			repeatBounds.y -= repeatHeight;
		}
		if (repeatStartColumn != -1 && repeatStartColumn < startColumn) {
			repeatBounds.x -= repeatWidth;
		}
	}

	/**
	 * Prepares the painter to draw the link range held in a host cell and returns itself, or null
	 * when there is no host sheet or cell, the value is not a link range, or its source sheet
	 * cannot be loaded. The cell argument must be a Cell, and a formula is evaluated first so its
	 * current value is used. Scales, alignment and range come from the link, with the drawing area
	 * clamped to the cell.
	 */
	@Override
	public View createView(Object owner, Sheet hostSheet, Object cell, DCellAttr attr, int row, int column, int viewId, int x, int y, int width,
			int height, int viewMode) {
		LinkRangePainter painter = this;
		if (hostSheet != null && cell != null) {
			Object cellValue = ((Cell) cell).getCellValue();
			if (cellValue instanceof LinkedRef) {
				cellValue = ((LinkedRef) cellValue).resolve();
			}
			if (cellValue instanceof Formula) {
				FormulaEvaluator.evaluate((Formula) cellValue, hostSheet, row, column, null);
				cellValue = ((Formula) cellValue).getValue();
			}
			if (!(cellValue instanceof LinkRangeValue)) {
				painter = null;
			} else {
				linkRange = (LinkRangeValue) cellValue;
				currentLinkRange = linkRange;
				linkFlag = linkRange.getLinkFlag();
				String bookName = linkRange.getBookName();
				// A null or empty book name falls back to the host sheet's workbook.
				this.bookName = bookName != null && bookName.length() >= 1 ? linkRange.getAbsoluteBookName() : hostSheet.getBook().getBookName();
				sheetId = linkRange.getSheetID();
				this.renderSheet = hostSheet;
				sheet = loadSheet(this.bookName, sheetId);
				if (sheet == null) {
					painter = null;
				} else {
					this.viewId = viewId;
					// In-cell mode has no headers, grid or repeat titles.
					cellMode = true;
					cellRow = row;
					this.cellColumn = column;
					repeatStartRow = -1;
					repeatStartColumn = -1;
					showGrid = false;
					hasHeader = false;
					headerWidth = 0;
					headerHeight = 0;
					// Without an explicit zoom the scale is the host's zoom times the smaller of
					// its row and column zoom times the link scale: with zooms 0.9 and 1.2 and a
					// both-axes link scale of 0.5, it is zoom times 0.45. With an explicit zoom
					// each axis uses its own host zoom.
					if (!zoomChanged) {
						zoom = hostSheet.getZoomPercent(viewId);
						scaleX = zoom * Math.min(hostSheet.getRowZoom(), hostSheet.getColumnZoom());
						if (linkRange.isBoth()) {
							scaleX *= linkRange.getBothScale();
							scaleY = scaleX;
						} else {
							scaleY = scaleX;
							scaleX *= linkRange.getHoriScale();
							scaleY *= linkRange.getVertScale();
						}
					} else if (linkRange.isBoth()) {
						scaleX = linkRange.getBothScale() * zoom * hostSheet.getColumnZoom();
						scaleY = linkRange.getBothScale() * zoom * hostSheet.getRowZoom();
					} else {
						scaleX = linkRange.getHoriScale() * zoom * hostSheet.getColumnZoom();
						scaleY = linkRange.getVertScale() * zoom * hostSheet.getRowZoom();
					}
					rangeWidth = linkRange.getRangeWidth(scaleX);
					rangeHeight = linkRange.getRangeHeight(scaleY);
					rangeBounds = new Rectangle(linkRange.getLeftMargin(), linkRange.getTopMargin(), linkRange.getWholeWidth(scaleX), linkRange.getWholeHeight(scaleY));
					rotation = linkRange.getRotation();
					// The drawing area is clamped to the cell; for quarter turns it is compared
					// with the cell's swapped size and the scales trade axes.
					if (rotation != 1 && rotation != 3) {
						if (rangeBounds.width > width) {
							rangeBounds.width = width;
						}
						if (rangeBounds.height > height) {
							rangeBounds.height = height;
						}
					} else {
						float swap = scaleX;
						scaleX = scaleY;
						scaleY = swap;
						if (rangeBounds.width > height) {
							rangeBounds.width = height;
						}
						if (rangeBounds.height > width) {
							rangeBounds.height = width;
						}
					}
					scaleX *= extraScaleX;
					scaleY *= extraScaleY;
					// contentZoom is the final scale with the host's zoom divided out, taking the
					// smaller axis; it is what renderers receive for in-cell links not fit to the
					// cell.
					if (zoomChanged) {
						contentZoom = Math.min(scaleX / hostSheet.getColumnZoom(), scaleY / hostSheet.getRowZoom());
					} else {
						float min = Math.min(hostSheet.getRowZoom(), hostSheet.getColumnZoom());
						contentZoom = Math.min(scaleX / min, scaleY / min);
					}
					viewX = 0;
					viewY = 0;
					viewWidth = width;
					viewHeight = height;
					fitToCell = linkRange.isFitToCell();
					display = linkRange.isDisplay();
					verticalAlign = linkRange.getVerticalAlign();
					horizontalAlign = linkRange.getHorizontalAlign();
					startRow = linkRange.getStartRow();
					startColumn = linkRange.getStartColumn();
					endRow = linkRange.getEndRow();
					this.endColumn = linkRange.getEndColumn();
					initShapes();
					repeatBounds = cellRectangle(startRow, startColumn, startRow, startColumn);
					// Mode values 4 to 6 fold down by 4 and values of 7 and up by 7, so 5 becomes
					// 1 and 9 becomes 2.
					if (viewMode >= 4 && viewMode < 7) {
						viewMode -= 4;
					} else if (viewMode >= 7) {
						viewMode -= 7;
					}
					this.viewMode = viewMode;
					gridColor = hostSheet.getGridlineColor(viewId);
					// The host's grid colour goes to the border painter unless it is missing or
					// the mode is 2, in which case black is used.
					showGridColor = gridColor != null && viewMode != 2;
				}
			}
		} else {
			painter = null;
		}
		return painter;
	}

	@Override
	public void recycle() {}

	/**
	 * These factors are multiplied in when createView or setLinkRange runs, so they must be set
	 * before those calls; layoutContent also applies them to the minimum preview size.
	 */
	public void setExtraScale(double extraScaleX, double extraScaleY) {
		this.extraScaleX = (float) extraScaleX;
		this.extraScaleY = (float) extraScaleY;
	}

	/**
	 * Prepares a standalone paint into the given rectangle and must run before setLinkRange, which
	 * shifts rangeBounds by the link's margins. workBook and sheet must not be null; the minimum
	 * preview size comes from the sheet's printable area plus 2.
	 */
	public void setPaintBounds(int viewX, int viewY, int viewWidth, int viewHeight, WorkBook workBook, Sheet sheet) {
		this.workBook = workBook;
		libSet = workBook.getLibSet();
		rangeBounds = new Rectangle(viewX, viewY, viewWidth, viewHeight);
		this.viewX = viewX;
		this.viewY = viewY;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		PageSetup reportInfo = sheet.getReportInfo();
		minWidth = reportInfo.getPrintableWidthUnits() + 2;
		minHeight = reportInfo.getPrintableHeightUnits() + 2;
		baseMinWidth = minWidth;
		baseMinHeight = minHeight;
	}

	/**
	 * Draws the prepared link: a red cross when no sheet or link flag is set, a chart view for
	 * chart sheets, the range with headers, repeat titles and tracked changes for ordinary sheets,
	 * or a placeholder when the range is hidden or unset. Preview flags are cleared after a chart
	 * or range paint, so they must be set again before each preview paint.
	 */
	public void paint(Graphics2D graphics) {
		if (graphics != null) {
			if (this.sheet != null && linkFlag != -1) {
				// Chart sheets need a parent group and an application chart; without either
				// nothing is drawn.
				if (this.sheet.isChartSheet()) {
					if (parentGroup == null) {
						return;
					}
					ChartObject applicationChart = workBook.getApplicationChart(this.sheet.getID());
					if (applicationChart == null) {
						return;
					}
					layoutContent(rangeBounds);
					if (!preview && !previewPicture) {
						// The clip is the frame plus 4 pixels, or in preview the content size plus
						// 4 raised to the minimum size; a width already at Integer.MAX_VALUE is
						// kept as it is.
						clipWidth = rangeBounds.width < Integer.MAX_VALUE ? (float) (rangeBounds.width + 4) : rangeBounds.width;
						clipHeight = rangeBounds.height < Integer.MAX_VALUE ? (float) (rangeBounds.height + 4) : rangeBounds.height;
					} else {
						clipWidth = rangeWidth + headerWidth + leftPad + rightPad + 4;
						clipHeight = rangeHeight + headerHeight + topPad + bottomPad + 4;
						clipWidth = clipWidth >= minWidth ? clipWidth : minWidth;
						clipHeight = clipHeight >= minHeight ? clipHeight : minHeight;
					}
					ChartView chartView = applicationChart.createChart(workBook.getDoorsSheet(this.sheet.getID()));
					chartView.setIsSheetChart(true);
					chartView.setPringChart(true);
					chartView.setViewChart(applicationChart.getChartHandle());
					PageSetup reportInfo = this.sheet.getReportInfo();
					int x = previewPicture ? rangeBounds.x : (int) (reportInfo.getLeftMargin() * scaleX);
					int y = previewPicture ? rangeBounds.y : (int) (reportInfo.getTopMargin() * scaleY);
					// The chart is inset on each side by 5 units at the current scale, and by at
					// least 1 pixel.
					int inset = (int) (5.0F * scaleX);
					if (inset <= 1) {
						inset = 1;
					}
					chartView.setWidthScale(zoom * extraScaleX);
					chartView.setHeightScale(zoom * extraScaleY);
					chartView.setModelSize(x + inset, y + inset, (int) (clipWidth - inset * 2), (int) (clipHeight - inset * 2));
					if ((preview || previewPicture) && !rangeObject && shapeHelper != null && shapeHelper.hasVisibleObjects()) {
						if (preview) {
							paintShapes(graphics, cellRectangle(0, 0, startRow, startColumn), startRow, startColumn, endRow, this.endColumn, false);
						} else {
							paintShapes(graphics, new Rectangle(chartView.getBounds().x, chartView.getBounds().y, this.sheet.getRowHeight(startRow, false),
									this.sheet.getColumnWidth(startColumn, false)), startRow, startColumn, endRow, this.endColumn, false);
						}
					}
					preview = false;
					previewPicture = false;
				} else {
					AffineTransform transform = graphics.getTransform();
					// Right-to-left direction comes from the source sheet.
					rightToLeft = this.sheet.getRightToLeftForTable();
					// For an in-cell link the host cell's own fill is painted under the range
					// first.
					if (renderSheet != null && cellRow != -1) {
						DCellAttr viewPaintAttribtue = renderSheet.getBook()
								.getViewPaintAttribtue(CellAttrOp.getViewAttribute(libSet, renderSheet, cellRow, cellColumn),
								renderSheet.getConditionalFormatVector(), renderSheet, cellRow, cellColumn);
						if (viewPaintAttribtue != null) {
							paintFill(graphics, viewPaintAttribtue, rangeBounds.getBounds(), false);
						}
					}
					// The range is drawn when display is on and at least one bound is set;
					// otherwise the placeholder branch runs.
					if (display && (startRow != -1 || endRow != -1 || startColumn != -1 || this.endColumn != -1)) {
						AffineTransform transform1 = graphics.getTransform();
						Object state = GraphicsState.save((Graphics) graphics);
						layoutContent(rangeBounds);
						// Visible rows and columns are computed from the graphics clip after
						// layout, since layout moved the frame.
						computeMergedClip(startRow, startColumn, endRow, this.endColumn, graphics.getClipBounds(), this.sheet);
						if (clipRange[0] != -1) {
							// 同一链接区域正在绘制时不再嵌套绘制
							if (linkRange != null) {
								// Returning here leaves the range out when it is already on the
								// stack, which stops a link whose cells contain itself from
								// recursing.
								if (paintingStack != null && paintingStack.contains(linkRange)) {
									return;
								}
								if (paintingStack == null) {
									paintingStack = new Stack<>();
								}
								paintingStack.push(linkRange);
							}
							// The clip depends on the mode: in preview outside paste and
							// range-object use, the content size capped to the minimum plus
							// padding; for in-cell links, the frame less the link's margins, axes
							// swapped for quarter turns and positions negated when aligned;
							// otherwise the frame with padding chosen per rotation.
							int clipX = rangeBounds.x - leftPad;
							int clipY = rangeBounds.y - topPad;
							if (preview && !paste && !rangeObject) {
								clipWidth = rangeWidth + leftPad + rightPad + headerWidth;
								clipHeight = rangeHeight + topPad + bottomPad + headerHeight;
								clipWidth = clipWidth < minWidth ? clipWidth : minWidth + leftPad + rightPad;
								clipHeight = clipHeight < minHeight ? clipHeight : minHeight + topPad + bottomPad;
							} else if (cellMode) {
								int topMargin;
								if (linkRange != null) {
									topMargin = linkRange.getTopMargin();
								} else {
									topMargin = 0;
								}
								int leftMargin;
								if (linkRange != null) {
									leftMargin = linkRange.getLeftMargin();
								} else {
									leftMargin = 0;
								}
								int left = rangeBounds.x - leftMargin;
								int top = rangeBounds.y - topMargin;
								switch (rotation) {
									case 1:
										{
											int shifted = left + topMargin;
											clipX = horizontalAlign != 0 ? -(top - leftMargin) - leftPad : top + leftMargin - leftPad;
											clipY = shifted - bottomPad;
											clipHeight = rangeBounds.width + topPad + bottomPad;
											clipWidth = rangeBounds.height + leftPad + rightPad;
											break;
										}
									case 2:
										if (horizontalAlign != 0) {
											clipX = -(left - leftMargin) - rightPad;
										} else {
											clipX = leftMargin + left - rightPad;
										}
										if (verticalAlign != 0) {
											clipY = -(top - topMargin) - bottomPad;
										} else {
											clipY = topMargin + top - bottomPad;
										}
										clipWidth = rangeBounds.width + leftPad + rightPad;
										clipHeight = rangeBounds.height + topPad + bottomPad;
										break;
									case 3:
										clipX = leftMargin + top - rightPad;
										if (verticalAlign != 0) {
											clipY = -(left - topMargin) - topPad;
										} else {
											clipY = topMargin + left - topPad;
										}
										clipHeight = rangeBounds.width + leftPad + rightPad;
										clipWidth = rangeBounds.height + topPad + bottomPad;
										break;
									default:
										clipX = leftMargin + left - leftPad;
										clipY = topMargin + top - topPad;
										clipWidth = rangeBounds.width + leftPad + rightPad;
										clipHeight = rangeBounds.height + topPad + bottomPad;
										break;
								}
							} else {
								// Each rotation takes its padding from the side that ends up at
								// the top-left after turning: a quarter turn maps the bottom edge
								// to the left and the left edge to the top.
								switch (rotation) {
									case 1:
										clipX = rangeBounds.x - bottomPad;
										clipY = rangeBounds.y - leftPad;
										clipHeight = rangeBounds.width + topPad + bottomPad;
										clipWidth = rangeBounds.height + leftPad + rightPad;
										break;
									case 2:
										clipX = rangeBounds.x - rightPad;
										clipY = rangeBounds.y - bottomPad;
										clipWidth = rangeBounds.width + leftPad + rightPad;
										clipHeight = rangeBounds.height + topPad + bottomPad;
										break;
									case 3:
										clipX = rangeBounds.x - topPad;
										clipY = rangeBounds.y - rightPad;
										clipHeight = rangeBounds.width + leftPad + rightPad;
										clipWidth = rangeBounds.height + topPad + bottomPad;
										break;
									default:
										clipX = rangeBounds.x - leftPad;
										clipY = rangeBounds.y - topPad;
										clipWidth = rangeBounds.width + leftPad + rightPad;
										clipHeight = rangeBounds.height + topPad + bottomPad;
										break;
								}
							}
							// clipRect intersects with the current clip, so drawing stays inside
							// what the caller allowed.
							graphics.clipRect(clipX, clipY, (int) (clipX + clipWidth) - clipX, (int) (clipY + clipHeight) - clipY);
							// With headers the clip is first narrowed by a pixel, the headers are
							// drawn, and the clip then moves past the header row and the row
							// header (in right-to-left layout only its width is cut) so cells
							// cannot paint over them.
							if (hasHeader) {
								graphics.clipRect(clipX, clipY, (int) (clipX + clipWidth - 1.0F) - clipX, (int) (clipY + clipHeight - 1.0F) - clipY);
								Font font = BasicSup.getFont(TextFontCache.getNamedFont(BasicSup.defaultFontName, 0,
										workBook.getDefAttr() == null ? BasicSup.defaultFontSize : workBook.getDefAttr().size),
										Math.min(scaleX, scaleY));
								FontMetrics fontMetrics = TextFontCache.getFontMetrics(font);
								if (rightToLeft) {
									clipWidth -= (float) headerWidth;
								} else {
									clipX += headerWidth;
								}
								clipY += headerHeight;
								graphics.setFont(font);
								Stroke stroke = graphics.getStroke();
								drawColumnHeaders(graphics, startColumn, this.endColumn, fontMetrics);
								drawRowHeaders(graphics, startRow, endRow, fontMetrics);
								drawCornerHeader(graphics);
								graphics.setStroke(stroke);
								graphics.clipRect(clipX, clipY, (int) (clipX + clipWidth) - clipX, (int) (clipY + clipHeight) - clipY);
							}
							// The main range's origin must be set before paintRange, because
							// paintRepeatAreas, which runs later, replaces it.
							updateRepeatBounds();
							Shape2 clip = graphics.getClip();
							// Main cells start after the repeat columns; a repeat pad widens the
							// clip back over the strip edge.
							if (rightToLeft) {
								clipWidth -= (float) repeatWidth;
							} else {
								clipX += repeatWidth;
							}
							if (repeatRowPad > 0 && repeatStartRow != -1) {
								clipY -= repeatRowPad;
								clipHeight += (float) repeatRowPad;
							}
							if (repeatColumnPad > 0 && repeatStartColumn != -1) {
								clipX -= repeatColumnPad;
								clipWidth += (float) repeatColumnPad;
							}
							// Rotation is applied after all clipping, and the state saved right
							// after it is restored once the repeat strips are done.
							graphics.clipRect(clipX, repeatHeight + clipY, (int) (clipX + clipWidth) - clipX, (int) (repeatHeight + clipY + clipHeight) - (clipY + repeatHeight));
							cellPainter.setViewport(startRow, startColumn, endRow, this.endColumn, showGridColor ? gridColor : Color.black, this.sheet, null);
							graphics.rotate(rotationAngle, pivotX, pivotY);
							Object rotatedState = GraphicsState.save((Graphics) graphics);
							Shape2 rangeClip = graphics.getClip();
							// Only the rows and columns found by the clip walker are painted, with
							// startColumn as the area's first column.
							paintRange(graphics, clipRange[0], clipRange[1], clipRange[2], clipRange[3], startColumn, rangeClip);
							Sheet sheet = this.sheet;
							cellPainter.setZoomX(scaleX);
							cellPainter.setZoomY(scaleY);
							// Tracked changes are drawn over the cells, flipped horizontally
							// across the frame width in right-to-left layout and then returned to
							// the previous transform.
							if (EIOModelUtilities.isTrackChangeFlag(workBook)) {
								AffineTransform transform2;
								if (rightToLeft) {
									transform2 = graphics.getTransform();
									graphics.translate(rangeBounds.width, 0);
									graphics.scale(-1.0, 1.0);
								} else {
									transform2 = null;
								}
								cellPainter.drawTrackObjects(sheet, graphics, viewId, startRow, startColumn, endRow, this.endColumn, rangeBounds.x + headerWidth + repeatWidth, rangeBounds.y + headerHeight + repeatHeight, true, 0);
								if (rightToLeft) {
									graphics.setTransform(transform2);
								}
							}
							GraphicsState.restore(graphics, clip);
							// Repeat strips are painted after the main cells, starting from the
							// clip saved before them.
							paintRepeatAreas(graphics, clip);
							GraphicsState.restore(graphics, rotatedState);
						}
						if ((preview || previewPicture) && !rangeObject && shapeHelper != null && shapeHelper.hasVisibleObjects() && SheetGeometry.intersectsShape(this.sheet, startRow, endRow, startColumn, this.endColumn)) {
							paintShapes(graphics, cellRectangle(0, 0, startRow, startColumn), startRow, startColumn, endRow, this.endColumn, false);
						}
						if (clipRange[0] != -1) {
							if (hasHeader || showGrid) {
								// A one-pixel frame is drawn around the clip area when headers or
								// a grid are shown.
								graphics.drawRect(rangeBounds.x - leftPad - 1, rangeBounds.y - topPad - 1, (int) (rangeBounds.x - leftPad + clipWidth) - (rangeBounds.x - leftPad) + 1,
										(int) (rangeBounds.y - topPad + clipHeight) - (rangeBounds.y - topPad) + 1);
							}
							graphics.setTransform(transform1);
						}
						GraphicsState.restore(graphics, state);
						preview = false;
						previewPicture = false;
						// Pops the range pushed before painting, so the same link can be drawn
						// again by a later paint.
						if (paintingStack != null && !paintingStack.empty()) {
							paintingStack.pop();
						}
					} else {
						// The placeholder size comes from the view, or from the range size when
						// the view has no width yet; the two sizes trade places for quarter turns.
						int width = getWidth();
						int height = getHeight();
						if (width == 0) {
							width = rangeWidth;
							height = rangeHeight;
						}
						int drawHeight;
						if (rotation != 1 && rotation != 3) {
							drawHeight = height;
							height = width;
						} else {
							drawHeight = width;
						}
						drawPlaceholder(graphics, viewMode != 0 ? PresentationUtil.applyGrayFilter((BaseImage) null, (BitmapCanvas) null) : null,
								display ? DisplayedText.LABEL : HiddenText.LABEL, viewX, viewY, height, drawHeight, zoom * extraScaleX, zoom * extraScaleY);
					}
					graphics.setTransform(transform);
				}
				// An explicit zoom lasts for one paint; later createView calls derive zoom from
				// the host sheet again unless setZoom is called again.
				zoomChanged = false;
			} else {
				// Marks an unusable link with a red cross from a quarter to three quarters of the
				// view: a 100 by 80 view gets lines (25, 20)-(75, 60) and (75, 20)-(25, 60),
				// offset by the view position.
				Color color = graphics.getColor();
				graphics.setColor(Color.red);
				graphics.drawLine(viewX + viewWidth / 4, viewY + viewHeight / 4, viewX + viewWidth * 3 / 4, viewY + viewHeight * 3 / 4);
				graphics.drawLine(viewX + viewWidth * 3 / 4, viewY + viewHeight / 4, viewX + viewWidth / 4, viewY + viewHeight * 3 / 4);
				graphics.setColor(color);
			}
		}
	}

	/**
	 * Paints the whole prepared link; the rectangle argument is not used.
	 */
	@Override
	public void paintRect(Graphics2D graphics, Rectangle rectangle) {
		paint(graphics);
	}

	/**
	 * Prepares the painter to draw a link as a standalone range object or preview, after
	 * setPaintBounds has created rangeBounds; nothing changes when the value is null or its sheet
	 * cannot be loaded. It resolves the view id, expands a single cell to its merge, trims hidden
	 * trailing rows and columns, sets scale from the link alone, and sizes the repeat strips and
	 * headers.
	 */
	public void setLinkRange(Sheet ownerSheet, LinkRangeValue value, int mode) {
		if (value != null) {
			String bookName = value.getBookName();
			this.bookName = bookName != null && bookName.length() >= 1 ? value.getAbsoluteBookName() : ownerSheet.getBook().getBookName();
			sheetId = value.getSheetID();
			sheet = loadSheet(this.bookName, sheetId);
			if (sheet != null) {
				cellMode = false;
				this.currentLinkRange = value;
				// A preview range is never a range object; otherwise a value with no solid object
				// becomes one, and with a solid object the previous setting stays.
				rangeObject = value.isPreviewRange() ? false : value.getSolidObject() == null ? true : rangeObject;
				setZoom(1.0F);
				linkFlag = value.getLinkFlag();
				renderSheet = null;
				// When the active view id reaches the threshold and differs from the sheet id, the
				// loop walks the book's views from last to first, overwriting viewId each time, so
				// it ends on the first view whose id differs from the active one.
				int activeViewID = workBook.getActiveViewID();
				if (activeViewID >= 465537 && activeViewID != sheetId) {
					BookViewModel[] bookViewModel = workBook.getBookViewModel();
					for (int index = bookViewModel.length - 1; index >= 0; index--) {
						int viewID = bookViewModel[index].getViewID();
						if (activeViewID != viewID) {
							viewId = viewID;
						}
					}
				} else {
					viewId = activeViewID;
				}
				// If the sheet and the chosen view have different application types, type 0 falls
				// back to view 0 and type 10 to the sheet's own id.
				byte sheetAppType = BasicSup.getSheetAppType(sheetId);
				if (sheetAppType != BasicSup.getSheetAppType(viewId)) {
					if (sheetAppType == 0) {
						viewId = 0;
					} else if (sheetAppType == 10) {
						viewId = sheetId;
					}
				}
				rotation = value.getRotation();
				verticalAlign = value.getVerticalAlign();
				horizontalAlign = value.getHorizontalAlign();
				this.startRow = value.getStartRow();
				this.startColumn = value.getStartColumn();
				endRow = value.getEndRow();
				this.endColumn = value.getEndColumn();
				fitToCell = value.isFitToCell();
				showGrid = value.hasGrid();
				hasHeader = value.hasHeader();
				display = value.isDisplay();
				// 单个单元格时扩展到其所在的合并区域
				if (this.startRow == endRow && this.startColumn == this.endColumn) {
					BasicRange[] ranges = SheetGeometry.getMergesInRange(ownerSheet, this.startRow, this.startColumn, endRow, this.endColumn);
					if (ranges != null && ranges.length > 0) {
						for (int index = ranges.length - 1; index >= 0; index--) {
							for (int row = this.startRow; row <= endRow; row++) {
								for (int col = this.startColumn; col <= this.endColumn; col++) {
									if (ranges[index].contains(row, col)) {
										int startRow = ranges[index].getStartRow();
										if (startRow < this.startRow) {
											this.startRow = startRow;
										}
										int endRow = ranges[index].getEndRow();
										if (endRow > this.endRow) {
											this.endRow = endRow;
										}
										int startColumn = ranges[index].getStartColumn();
										if (startColumn < this.startColumn) {
											this.startColumn = startColumn;
										}
										int endColumn = ranges[index].getEndColumn();
										if (endColumn > this.endColumn) {
											this.endColumn = endColumn;
										}
									}
								}
							}
						}
					}
				}
				// Trailing hidden rows and columns of the owner sheet are dropped from the end,
				// stopping at index 0.
				while (ownerSheet.isRowHide(endRow) && endRow > 0) {
					endRow--;
				}
				while (ownerSheet.isColumnHide(this.endColumn) && this.endColumn > 0) {
					this.endColumn--;
				}
				// Scales come from the link alone, since setZoom(1) above resets zoom, and trade
				// axes for quarter turns before the extra scale applies.
				if (value.isBoth()) {
					scaleX = scaleY = value.getBothScale();
				} else {
					scaleX = value.getHoriScale();
					scaleY = value.getVertScale();
				}
				if (rotation == 1 || rotation == 3) {
					float swap = scaleX;
					scaleX = scaleY;
					scaleY = swap;
				}
				scaleX *= extraScaleX;
				scaleY *= extraScaleY;
				this.repeatStartRow = value.getRepeatStartRow();
				repeatEndRow = value.getRepeatEndRow();
				this.repeatStartColumn = value.getRepeatStartColumn();
				repeatEndColumn = value.getRepeatEndColumn();
				this.repeatHeight = 0;
				this.repeatWidth = 0;
				// Repeat columns that run into the main range are cut to end just before it.
				if (this.repeatStartColumn >= 0) {
					if (this.startColumn > this.repeatStartColumn) {
						repeatEndColumn = this.startColumn - 1 < repeatEndColumn ? this.startColumn - 1 : repeatEndColumn;
					}
					// For a main range at most two columns wide, repeat columns are limited to the
					// printable width at the print scale, less the header, and the column that
					// reaches or passes the limit is left out: widths 40, 40, 40 against 100 keep
					// two.
					if (this.startColumn != this.repeatStartColumn && this.endColumn - this.startColumn <= 1 && this.repeatStartColumn < this.endColumn) {
						PageSetup reportInfo = ownerSheet.getReportInfo();
						float scale = reportInfo.getScale() / 100.0F;
						int printWidth = reportInfo.getPrintableWidthUnits();
						if (hasHeader) {
							printWidth -= SheetGeometry.getCharColumnWidth(ownerSheet, endRow, scale);
						}
						int col;
						for (col = this.repeatStartColumn; this.repeatWidth <= printWidth && col <= repeatEndColumn; col++) {
							int repeatWidth = this.repeatWidth;
							this.repeatWidth = (ownerSheet.isColumnHide(col) ? 0 : (int) (ownerSheet.getColumnWidth(col, false) * scale + 0.5)) + repeatWidth;
							if (this.repeatWidth >= printWidth) {
								break;
							}
						}
						repeatEndColumn = col - 1;
					}
					// Repeat width is then the span width of the repeat columns at the link scale,
					// measured over rows 0 to the sheet's last row capped at 65535.
					if (this.startColumn > this.repeatStartColumn) {
						int maxRow = ownerSheet.getMaxRow();
						int lastRow = maxRow > 65535 ? 65535 : maxRow;
						this.repeatWidth = SheetGeometry.getColumnSpanWidth(ownerSheet, 0, this.repeatStartColumn, lastRow, repeatEndColumn, scaleX);
					}
				}
				// Repeat rows follow the same rules against the printable height; decrementing row
				// after the loop matches the col - 1 used for columns.
				if (this.repeatStartRow >= 0) {
					if (this.startRow > this.repeatStartRow) {
						repeatEndRow = this.startRow - 1 < repeatEndRow ? this.startRow - 1 : repeatEndRow;
					}
					if (this.startRow != this.repeatStartRow && endRow - this.startRow <= 1 && this.repeatStartRow < endRow) {
						PageSetup reportInfo = ownerSheet.getBook().getParent().getWorkBook().getSheet(ownerSheet.getID()).getReportInfo();
						float scale = reportInfo.getScale() / 100.0F;
						int printHeight = reportInfo.getPrintableHeightUnits();
						if (hasHeader) {
							headerHeight = SheetGeometry.scaleDefaultRowHeight(ownerSheet, scale);
						}
						int row;
						for (row = this.repeatStartRow; this.repeatHeight <= printHeight && row <= repeatEndRow; row++) {
							int repeatHeight = this.repeatHeight;
							this.repeatHeight = (ownerSheet.isRowHide(row) ? 0 : (int) (ownerSheet.getRowHeight(row, false) * scale + 0.5)) + repeatHeight;
							if (this.repeatHeight >= printHeight) {
								break;
							}
						}
						row--;
						repeatEndRow = row;
					}
					if (this.startRow > this.repeatStartRow) {
						int maxColumn = ownerSheet.getMaxColumn();
						int lastColumn = maxColumn > 255 ? 255 : maxColumn;
						this.repeatHeight = SheetGeometry.getRowSpanHeight(ownerSheet, this.repeatStartRow, 0, repeatEndRow, lastColumn, scaleY);
					}
				}
				// The frame moves by the link's scaled margins; previewPicture keeps the caller's
				// width less one pixel instead of the link's whole width.
				rangeBounds.x = (int) (rangeBounds.x + value.getLeftMargin() * scaleX);
				rangeBounds.y = (int) (rangeBounds.y + value.getTopMargin() * scaleY);
				rangeBounds.width = previewPicture ? rangeBounds.width - 1 : value.getWholeWidth(scaleX);
				rangeBounds.height = value.getWholeHeight(scaleY);
				// Range size includes the repeat strips, which layoutContent then aligns as one
				// block.
				rangeWidth = value.getRangeWidth(scaleX) + this.repeatWidth;
				rangeHeight = value.getRangeHeight(scaleY) + this.repeatHeight;
				// Header sizes are recomputed at the link scale, replacing the print-scale header
				// height set during the repeat-row trim.
				headerWidth = hasHeader ? SheetGeometry.getCharColumnWidth(ownerSheet, endRow, scaleX) : 0;
				headerHeight = hasHeader ? SheetGeometry.scaleDefaultRowHeight(ownerSheet, scaleY) : 0;
				gridColor = ownerSheet.getGridlineColor(viewId);
				showGridColor = gridColor != null && mode != LinkRangeDrawer.previewFlag;
				this.viewMode = mode;
				initShapes();
			}
		}
	}

	public boolean isRangeObject() {
		return rangeObject;
	}

	public boolean isPrint() {
		return print;
	}

	/**
	 * Records the calling thread, returned by getcurrentThread until detachThread clears it;
	 * painting does not read it.
	 */
	public final void attachThread() {
		renderThread = Thread.currentThread();
	}

	/**
	 * Drops sheet, book and view references and disposes the owned helper views; it also clears
	 * the static paint stack, which affects every instance.
	 */
	@Override
	public void dispose() {
		renderSheet = null;
		sheet = null;
		workBook = null;
		libSet = null;
		cellPainter = null;
		if (contentView != null) {
			contentView.dispose();
			contentView = null;
		}
		if (shapeView != null) {
			shapeView.dispose();
			shapeView = null;
		}
		if (shapeHelper != null) {
			shapeHelper.dispose();
			shapeHelper = null;
		}
		if (paintingStack != null) {
			paintingStack.clear();
			paintingStack = null;
		}
		rangeBounds = null;
		repeatBounds = null;
		parentGroup = null;
	}

	public final void detachThread() {
		renderThread = null;
	}

	public Thread getcurrentThread() {
		return renderThread;
	}

	/**
	 * Repaints the whole view on every image notification and returns true only while none of the
	 * masked flag bits is set.
	 */
	@Override
	public boolean imageUpdate(BaseImage image, int flags, int x, int y, int width, int height) {
		invalidate(0, 0, getWidth(), getHeight());
		return (flags & 0xa0) == 0;
	}

	/**
	 * Overridden to do nothing, so the no-argument invalidate does not schedule a repaint of this
	 * view.
	 */
	@Override
	public void invalidate() {}

	@Override
	public boolean isOpaque() {
		return true;
	}

	public void setIsLinkRange(boolean isLinkRange) {}

	@Override
	public void setPaintMerge(BasicRange range) {}

	public void setPaste(boolean paste) {
		this.paste = paste;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	public void setPreviewPicture(boolean previewPicture) {
		this.previewPicture = previewPicture;
	}

	public void setPrint(boolean print) {
		this.print = print;
	}

	public void setRangeObject(boolean rangeObject) {
		this.rangeObject = rangeObject;
	}

	/**
	 * Sets an explicit zoom that the next createView combines with the host's separate row and
	 * column zoom; paint clears the mark afterwards.
	 */
	@Override
	public void setZoom(float zoom) {
		this.zoom = zoom;
		zoomChanged = true;
	}
}
