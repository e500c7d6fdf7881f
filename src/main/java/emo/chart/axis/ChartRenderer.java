/*
 * Static helpers for chart views. They find the chart that is selected in the active document,
 * draw XOR selection handles, and draw the symbol of a series or data point (fill, border, line,
 * marker or circle) from the chart's attribute records. They also reset the formatting of a
 * selected chart element and record an undo edit, and provide a few geometry and style tests.
 * Nearly every method reads or writes records through CellAttrUtil, keyed by the view's editHelper
 * and chartIndex, so the ChartView passed in must already have its attribute store.
 * applyScaledText and beginChartEdit write the shared static fields textContext and tempRect,
 * which every caller sees. drawChartData first resolves fill, border and marker indexes, then
 * dispatches on the effective chart type to drawSeriesItem or to ColorUtil.
 */
package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartObject;
import emo.chart.pie.ColorUtil;
import emo.ss.border.AutoFill;
import emo.chart.undo.ChartEditCommand;
import emo.dialog.ErrorDialog;
import emo.dialog.ViewOptions;
import emo.hit.EditorView;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import app.text.warp.GroupLayout;
import emo.main.MainApp;
import emo.chart.palette.PatternIcons;
import emo.pg.data.PresentationUtil;
import emo.resource.chart.ChartStrings;
import emo.resource.chart.text.UndoStrings;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.config.SettingsAccessor;
import emo.sheet.undo.BaseEdit;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.view.SheetView;
import emo.text.font.TextFontCache;
import emo.text.style2.AttrStyleHelper;
import emo.unit.font.CellFont;
import emo.wp.model.AttrStyleManager;

import unnamed.Bounds;
import unnamed.Point2D;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.ArcShape;

public class ChartRenderer
{

	/**
	 * Half the side of a handle square. It matches the 3-pixel offset and 6-pixel side that the
	 * handle-drawing methods below write as literals.
	 */
	protected static int handleHalfSize = 3;

	/**
	 * Shared font buffer. applyScaledText replaces it with the object returned by applyHeadingDoc
	 * and then changes its width and height in place, so any later reader sees the last scaled
	 * values.
	 */
	public static CellFont					textContext	= new CellFont();

	/**
	 * Scratch rectangle that beginChartEdit sets to the on-screen frame of the chart being edited.
	 * Each call overwrites it.
	 */
	private static Rectangle			tempRect	    = new Rectangle();

	/**
	 * Ten names taken from ChartStrings, kept in a fixed order that callers index by position.
	 */
	public static final String[] chartNames = {ChartStrings.s152Text, ChartStrings.s153Text,
		ChartStrings.s154Text, ChartStrings.s155Text, ChartStrings.s156Text,
		ChartStrings.s157Text, ChartStrings.s158Text, ChartStrings.s159Text,
		ChartStrings.s160Text, ChartStrings.s161Text, };

	/**
	 * Ten factors, one per display unit index 0..9, paired position for position with
	 * SCALE_LABELS. Index 0 is 1, indexes 1 to 8 run from 100 through each power of ten up to 1e9,
	 * and index 9 jumps to 1e12.
	 */
	public static final double[]		scaleFactors				= {1, 100, 1000, 10000, 100000,
		1000000, 10000000, 100000000, 1000000000, 1000000000000.0};

	/**
	 * The display unit titles of a value axis, one per scaleFactors entry (ChartView.getScaleLabel
	 * clamps the unit to 0..9 and seeds the axis' unit title with it). Their texts are given nowhere
	 * in the code: each is empty until they are supplied.
	 */
	public static final String[] SCALE_LABELS = {"", "", "", "", "", "", "", "", "", ""};

	/**
	 * Six names from ChartStrings, kept in a fixed order.
	 */
	public static final String[]	subtypeNames				= { ChartStrings.s176Text,
		ChartStrings.s177Text, ChartStrings.s178Text, ChartStrings.s179Text,
		ChartStrings.s180Text, ChartStrings.s181Text};

	/**
	 * Ten small indexes, each between 0 and 5, read by position.
	 */
	public static final int[]		styleIndexes		= { 0, 1, 2, 3, 5,
		3, 5, 5, 4, 5};


	/**
	 * Reads the heading style for _sheet into textContext and multiplies its width and height by
	 * _scale. While the scaled width is positive, it registers that font as a style through the
	 * editor and returns the new index. Otherwise it returns CellAttrUtil.rowCount for the view.
	 * For example, width 10, height 12 and _scale 1.5 give 15 and 18. Any exception is swallowed,
	 * and the method returns whatever _sheet held at that moment.
	 */
	public static int applyScaledText(ChartView _host, double _scale,
			int _sheet) {
		try {
			ChartRenderer.textContext = AttrStyleHelper.applyHeadingDoc(_sheet,
					_host.editHelper.getParent().getEditor(),
					ChartRenderer.textContext);
			double tempwidth = textContext.getWidth();
			double tempheight = textContext.getHeight();
			// The float casts round the scaled sizes to float precision even though they are
			// stored back as doubles.
			tempwidth = (float) (tempwidth * _scale);
			tempheight = (float) (tempheight * _scale);

			// A scale of 0, or an empty or negative width, lands in the else branch, so no style
			// is registered.
			if (tempwidth > 0) {
				textContext.setWidth(1.0d * tempwidth);
				textContext.setHeight(1.0d * tempheight);
				// Every option of the font on again (the buffer is shared), so the whole font goes
				// into the scaled style, as applyHeadingDoc reads it.
				AttrStyleHelper.enableAllOptions(textContext);
				// mark is the index of the scaled font in the document attribute table.
				// replaceRefs receives it and returns the style index that becomes this method's
				// result.
				int mark = AttrStyleHelper.getDocAttrIndex(textContext, _host
						.editHelper.getParent().getEditor());

				_sheet = _host.editHelper.getParent().getEditor()
						.replaceRefs(-1, -1, -1,
								268435470, mark,
								_host.editHelper.getID());
			}

			else {
				_sheet = CellAttrUtil.rowCount(_host.editHelper);
			}

			// Runs on both branches after the returned index is settled, so the cached view font
			// lists are cleared whether or not a style was added.
			TextFontCache.clearViewFontLists((AttrStyleManager) null);
		} catch (Exception ignored) {
			// keep the style index passed in
		}
		return _sheet;
	}

	/**
	 * Same as findActiveChart(false, false): nested or grouped charts are not filtered out.
	 */
	public static ChartView getActiveChart() {
		return getActiveChartFiltered(false);
	}

	/**
	 * Passes _edit through with _skipNested false, so the extra refusals of findActiveChart never
	 * apply.
	 */
	public static ChartView getActiveChartFiltered(boolean _edit) {
		return findActiveChart(_edit, false);
	}

	// Finds the chart that is selected in the active document, or null.
	public static ChartView findActiveChart(boolean _edit, boolean _skipNested) {
		ChartView _view = null;
		// With _skipNested, a visible ViewOptions instance ends the search before any document is
		// looked at.
		if ((_skipNested) && (ViewOptions.instance.visible))
			return null;
		if (DocumentManager.getActiveBinder() == null) {
			return null;
		}

		WorkBook _book = DocumentManager.getActiveBinder().getWorkBook();
		if ((_book == null)) {
			return null;
		}

		Sheet _sheet = _book.getSheet();
		SheetView _active = MainApp.getActiveTable();

		// With no active table and application type 2, the chart must be the only selected object
		// of the active mediator. It must also be of object type 3, have an outline, and hold
		// ChartObject content. Anything else gives null.
		if ((_active == null)
				&& (MainApp.getApplicationType() == 2)) {
			ShapeObject[] shapes1 = GeometryUtil.toShapes(MainApp
					.getActiveMediator().getSelectedObjects());
			if ((shapes1 == null) || (shapes1.length != 1)
					|| (shapes1[0].getObjectType() != 3)
					|| (!(shapes1[0].hasOutline()))
					|| (!(shapes1[0].getContent() instanceof ChartObject))) {
				return null;
			}
			_view = ((ChartObject) shapes1[0].getContent()).prepareChart();
			return _view;
		}

		// With _skipNested, a model with the track-change flag set yields no chart.
		if ((_active == null) || ((_skipNested)
				&& (EIOModelUtilities.isTrackChangeFlag(_active.getModel())))) {
			return null;
		}

		ShapeObject[] shapes = GeometryUtil.toShapes(_active.getMediator()
				.getSelectedObjects());
		// A single selected type-3 shape on the sheet view takes priority over a chart sheet and
		// over the active cell.
		if ((shapes != null) && (shapes.length == 1)
				&& (shapes[0].getObjectType() == 3)) {
			if (!(shapes[0].hasOutline())) {
				return null;
			}

			if (!(shapes[0].getContent() instanceof ChartObject)) {
				return null;
			}

			_view = ((ChartObject) shapes[0].getContent()).prepareChart();

			// With _skipNested, the chart is refused if it has its own selected objects, if the
			// sheet mediator reports an object selection, or if the shape has a parent object.
			if ((_skipNested)
					&& ((GeometryUtil.toShapes(_view.getChartMediator()
							.getSelectedObjects()) != null)
							|| (_active.getMediator().isObjectSelect())
							|| (shapes[0].getParentObject() != null))) {
				return null;
			}
			return _view;
		}

		// On a sheet that is not a chart sheet, the chart can only come from the value of the
		// active cell.
		if ((_sheet == null) || (!(_sheet.getSheetChartFlag()))) {
			// With _skipNested, an active cell that is not being edited gives null. A null sheet
			// always gives null here.
			if (((_active != null) && (!(_active.isCellEditorActive())) && (_skipNested))
					|| (_sheet == null)) {
				return null;
			}

			// If the active cell holds anything other than a ChartObject, _view stays null and
			// null is returned.
			Object obj = _book.getCellValue(_sheet.getID(), _sheet.getActiveRow(),
					_sheet.getActiveColumn());
			if ((obj instanceof ChartObject)) {
				_view = ((ChartObject) obj).prepareChart();
			}
			return _view;
		}

		// chart sheet
		ChartObject _chart = _book.getApplicationChart(_sheet.getID());
		// A chart sheet with no ChartObject registered under its ID gives null.
		if (!(_chart instanceof ChartObject)) {
			return null;
		}
		_view = ((ChartObject) _chart).prepareChart();

		// On a chart sheet, an object selected inside the sheet's own chart may replace it as the
		// result.
		shapes = GeometryUtil.toShapes(_view.getChartMediator()
				.getSelectedObjects());
		// With _skipNested, the sheet chart is returned when nothing inside it is selected. A
		// selection that is not a single outlined type-3 shape gives null. A nested chart replaces
		// the sheet chart only if it has no selection of its own, the sheet chart's mediator has
		// none, and it has no parent.
		if (_skipNested) {
			if (shapes != null) {
				if ((shapes.length != 1)
						|| (shapes[0].getObjectType() != 3)
						|| (!(shapes[0].hasOutline()))) {
					return null;
				}
				// When _edit is true, only a nested chart without a parent object qualifies;
				// otherwise any qualifying nested chart does.
				if (((!(_edit)) || (shapes[0].getParentObject() == null))
						&& (shapes[0].getContent() instanceof ChartObject)) {
					_view = ((ChartObject) shapes[0].getContent()).prepareChart();
					if ((GeometryUtil.toShapes(_view.getChartMediator()
							.getSelectedObjects()) != null)
							|| ((_active.getSheetChart() != null) && (_active
									.getSheetChart().getChartMediator()
									.isObjectSelect()))
							|| (shapes[0].getParentObject() != null)) {
						return null;
					}
				}
			}
			return _view;
		}

		// Without _skipNested, the single qualifying nested chart wins; otherwise the sheet chart
		// itself is returned.
		if ((shapes != null) && (shapes.length == 1)
				&& (shapes[0].getObjectType() == 3)
				&& (shapes[0].hasOutline())
				&& ((!(_edit)) || (shapes[0].getParentObject() == null))
				&& (shapes[0].getContent() instanceof ChartObject)) {
			return ((ChartObject) shapes[0].getContent()).prepareChart();
		}
		return _view;
	}

	public static void drawXorRect(Graphics g, int x, int y, int w, int h) {
		// XOR against white makes a second identical call restore the pixels, which is how callers
		// erase the rectangle. setPaintMode afterwards keeps later drawing on the same Graphics
		// normal.
		g.setXORMode(Color.white);

		g.fillRect(x, y, w, h);
		g.setPaintMode();
	}

	/**
	 * Fills and then outlines one rectangular symbol. Only the rectangle built from startX,
	 * startY, endX and endY, each multiplied by wScale or hScale, is drawn. fillIndex and
	 * borderIndex of -1 mean "no record" and select the ColorUtil defaults.
	 */
	private static void drawSeriesItem(Graphics g, int x, int y, int w, int h,
			int fillIndex, int borderIndex, int index, ChartView view,
			boolean radar, int printType, int printColorAdjust,
			int printForegroundColor, int printBackgroundColor,
			boolean isLine, int startX, int startY, int endX, int endY,
			float wScale, float hScale, boolean keepPie) {
		Graphics2D g2d = (Graphics2D) g;

		// With no fill record, the default paint depends on printType. 1 gives the series colour
		// in grey, 2 gives white, and previewFlag gives black, white or a pattern chosen by index
		// mod 19. Any other value gives the plain series colour. For example, index 38 (mod 19 is
		// 0) gives black for a filled shape and white for a line. Index 20 (mod 19 is 1) gives
		// white for a shape and a reversed pattern for a line.
		if (fillIndex == -1) {
			ColorUtil
					.fillRectDefault(
							index,
							g,
							startX * wScale,
							startY * hScale,
							endX * wScale,
							endY * hScale,
							-1,
							printType == 1 ? PresentationUtil
									.toGrayscale(ColorUtil.getSeriesColor(index,
											printColorAdjust,
											printForegroundColor,
											printBackgroundColor))
									: printType == 2 ? Color.WHITE
											: printType == LinkRangeDrawer.previewFlag ? isLine ? index % 19 == 0 ? Color.WHITE
													: index % 19 == 18 ? Color.BLACK
															: PatternIcons
																	.createIcon(
																			AttrConstants.reversedPatterns[index % 19],
																			Color.black,
																			Color.WHITE)
													: index % 19 == 0 ? Color.BLACK
															: index % 19 == 1 ? Color.WHITE
																	: PatternIcons
																			.createIcon(
																					AttrConstants.patterns[index % 19],
																					Color.black,
																					Color.WHITE)
													: ColorUtil
															.getSeriesColor(
																	index,
																	printColorAdjust,
																	printForegroundColor,
																	printBackgroundColor),
							printType);
		} else {
			// With a fill record, ColorUtil.fillArea paints the same rectangle and receives the
			// print colour settings unchanged.
			ColorUtil.fillArea(view.editHelper, index, fillIndex, g,
					startX * wScale, startY * hScale, endX * wScale, endY
							* hScale, -1, radar, printType, isLine, false,
					keepPie, printColorAdjust, printForegroundColor,
					printBackgroundColor);
		}

		// The default border is skipped when printBackgroundColor is 1. A recorded border is
		// skipped only when printBackgroundColor is 1 and the border's -155 value is 0.
		if (borderIndex == -1) {
			if (printBackgroundColor != 1) {
				ColorUtil.drawBorderDefault(true, g, startX * wScale, startY
						* hScale, endX * wScale, endY * hScale, radar,
						wScale, printType);
			}
		} else if ((printBackgroundColor != 1)
				|| (CellAttrUtil.readSharedIntOrDefault(view.editHelper,
						268435487, borderIndex, -155) != 0)) {
			// When needsScale reports true, the graphics is scaled by 1/moduleFactor while wScale
			// and hScale grow by moduleFactor. The two cancel, so the border stays at the same
			// device position.
			boolean flag = ColorUtil.needsScale(view.editHelper, borderIndex,
					false);

			if (flag) {
				float moduleFactor = 1.0F;

				moduleFactor = 1.0F;
				moduleFactor = 1.0F;
				g2d.scale(1.0F / moduleFactor, 1.0F / moduleFactor);
				wScale *= moduleFactor;
				hScale *= moduleFactor;
			}

			ColorUtil.drawBorder(true, view.editHelper, -1, borderIndex,
					g, startX * wScale, startY * hScale, endX * wScale,
					endY * hScale, -1.0F, -1, null, -1, radar,
					printType, wScale);

			if (flag) {
				g2d.scale(1.0F, 1.0F);
			}
		}
	}

	/**
	 * Draws up to eight 6x6 XOR squares centred on the corners and edge midpoints of r. Handles
	 * that would coincide are skipped, because two XOR fills on the same spot cancel out. For
	 * example, r = (10, 20, 0, 40) gives only (7,17), (7,57) and (7,37). A zero-size r gives one
	 * square, and a second identical call erases all the handles.
	 */
	public static void drawSelectionHandles(Graphics g, Rectangle r) {
		g.setXORMode(Color.white);

		g.fillRect(r.x - 3, r.y - 3, 6, 6);

		// With zero width, the bottom-right square would sit on the bottom-left one and XOR them
		// away, so it needs both sides non-zero.
		if ((r.width != 0) && (r.height != 0)) {
			g.fillRect((r.x + r.width) - 3, (r.y + r.height) - 3, 6, 6);
		}

		if (r.width != 0) {
			g.fillRect((r.x + r.width) - 3, r.y - 3, 6, 6);
		}

		if (r.height != 0) {
			g.fillRect(r.x - 3, (r.y + r.height) - 3, 6, 6);
		}

		if ((r.width != 0) && (r.height != 0)) {
			g.fillRect((r.x + r.width / 2) - 3, (r.y + r.height) - 3, 6, 6);
		}

		if (r.width != 0) {
			g.fillRect((r.x + r.width / 2) - 3, r.y - 3, 6, 6);
		}

		if ((r.width != 0) && (r.height != 0)) {
			g.fillRect((r.x + r.width) - 3, (r.y + r.height / 2) - 3, 6, 6);
		}

		if (r.height != 0) {
			g.fillRect(r.x - 3, (r.y + r.height / 2) - 3, 6, 6);
		}

		g.setPaintMode();
	}

	/**
	 * Draws eight 6x6 XOR handles just inside the view's own edges, at the corners and edge
	 * midpoints. For example, a 200x100 view puts them at x 1, 97 and 193 and at y 1, 47 and 93.
	 * The midpoint formula is (size - 2) / 2 + 1 - 3, and the far edge is (size - 1) - 6.
	 */
	public static void drawCornerHandles(Graphics g, ChartView host) {
		g.setXORMode(Color.white);
		int w = host.getViewWidth();

		int h = host.getViewHeight();

		g.fillRect(1, 1, 6, 6);

		g.fillRect((w - 2) / 2 + 1 - 3, 1, 6, 6);

		g.fillRect((w - 1) - 6, 1, 6, 6);

		g.fillRect(1, (h - 2) / 2 + 1 - 3, 6, 6);

		g.fillRect((w - 1) - 6, (h - 2) / 2 + 1 - 3, 6, 6);

		g.fillRect(1, (h - 1) - 6, 6, 6);

		g.fillRect((w - 2) / 2 + 1 - 3, (h - 1) - 6, 6, 6);

		g.fillRect((w - 1) - 6, (h - 1) - 6, 6, 6);

		g.setPaintMode();
	}

	/**
	 * Draws the symbol of one series or data point inside the box item, series, w, h, where
	 * startX..endY and the two scales give the scaled drawing rectangle. subscript packs a row
	 * number plus one in its high 16 bits and a point in its low 16 bits. The effective chart
	 * type, either the chart's or a per-series override, decides between a line with a marker, a
	 * circle and a filled rectangle.
	 */
	public static void drawChartData(Graphics g, ChartView host,
			int item, int series, int w, int h, int subscript,
			boolean radar, boolean isLine, boolean keepPie, int printType,
			int printColorAdjust, int printForegroundColor,
			int printBackgroundColor, int startX, int startY, int endX,
			int endY, float wScale, float hScale) {
		// A radar subscript with a non-zero high half names one point. Its record key subtracts 1
		// from the high half, so 0x00020005 becomes 0x00010005.
		if ((radar) && ((subscript >> 16) > 0)) {
			// single data point of a radar series
			int lineIndex = CellAttrUtil.findAttrIndex(host.editHelper,
					host.chartIndex, 851968,
					(((subscript >> 16) - 1) << 16) + (subscript & 0xFFFF), 76);

			if (lineIndex == -1) {
				// Without a line record, the default line runs across the whole box at its
				// vertical middle.
				ColorUtil.drawDefaultLine(-2, g, item, series + h / 2, item + w - 1,
						series + h / 2, printType, -1, -1, -1, wScale);
			} else {
				Graphics2D g2d = (Graphics2D) g;

				boolean flag = ColorUtil.needsScale(host.editHelper,
						lineIndex, false);

				float moduleFactor = 1.0F;

				if (flag) {
					g2d.scale(1.0F / moduleFactor, 1.0F / moduleFactor);
					wScale *= moduleFactor;
					hScale *= moduleFactor;
				}

				// With a line record, the line runs from startX to startX + endX - 1 at height
				// endY / 2 + startY, each value scaled and truncated to int.
				ColorUtil.drawLine(true, host.editHelper, -2,
						lineIndex, g, (int) (startX * wScale),
						(int) ((endY / 2 + startY) * hScale),
						(int) ((startX + endX - 1) * wScale),
						(int) ((endY / 2 + startY) * hScale), -1.0F, -1, null,
						-1, keepPie, printType, -1, -1, -1, wScale);

				if (flag) {
					g2d.scale(1.0F, 1.0F);
				}
			}
		} else {
			// Keys 66, 72 and 30 give the indexes this method uses as fill, border and marker for
			// the series subscript. Each is -1 when no record exists.
			int fillIndex = CellAttrUtil.findAttrIndex(host.editHelper,
					host.chartIndex, 655360, subscript, 66);

			int borderIndex = CellAttrUtil.findAttrIndex(host.editHelper,
					host.chartIndex, 655360, subscript, 72);

			int markerIndex = CellAttrUtil.findAttrIndex(host.editHelper,
					host.chartIndex, 655360, subscript, 30);

			int hostType = host.getChartType();
			int hostSub = host.getChartSubType();

			// A per-series value overrides the chart type and subtype: the high 16 bits are the
			// type and the low 16 bits the subtype. For example, 0x00040002 means type 4, subtype
			// 2, and -1 keeps the chart's own values.
			int seriesIndex = CellAttrUtil.lookupSubOtherOrDefault(host.editHelper,
					host.chartIndex, 655360, subscript, 16243);

			if (seriesIndex != -1) {
				hostType = seriesIndex >> 16;
			}

			if (seriesIndex != -1) {
				hostSub = (seriesIndex & 0xFFFF);
			}

			// templong is the -155 value of the border record. -1 is promoted to 1 for type 4
			// subtype 0, and the same rule is reapplied after every change of borderIndex below.
			int templong = CellAttrUtil.readSharedIntOrDefault(host.editHelper,
					268435487, borderIndex, -155);

			if ((templong == -1) && (hostType == 4) && (hostSub == 0)) {
				templong = 1;
			}

			// When nextSubIndex returns 1, a single series is shown and its points may carry their
			// own fill, border and marker records.
			int rowCount = CellAttrUtil.nextSubIndex(host.editHelper,
					host.chartIndex);

			if (rowCount == 1) {
				int[] iSerialAttr = CellAttrUtil.getRowIndexes(
						host.editHelper, host.chartIndex, 0);

				// For types 3 and 6, or a line symbol with exactly one row, the series records are
				// the base and a point record keyed (row << 16) + subscript overrides them. For
				// example, row 2 and subscript 5 give key 0x00020005.
				if ((hostType == 3) || (hostType == 6)
						|| ((iSerialAttr != null)
								&& (iSerialAttr.length == 1) && (isLine))) {
					fillIndex = CellAttrUtil.findAttrIndex(host.editHelper,
							host.chartIndex, 655360, iSerialAttr[0], 66);

					int orgBorderIndex = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 655360,
							iSerialAttr[0], 72);

					int tmpFillIndex = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 327680,
							(iSerialAttr[0] << 16) + subscript, 68);

					if (tmpFillIndex != -1) {
						fillIndex = tmpFillIndex;
					}

					borderIndex = CellAttrUtil.findAttrIndex(host.editHelper,
							host.chartIndex, 327680,
							(iSerialAttr[0] << 16) + subscript, 74);

					if (borderIndex == -1) {
						borderIndex = orgBorderIndex;
					}

					templong = CellAttrUtil.readSharedIntOrDefault(
							host.editHelper, 268435487, borderIndex, -155);

					if ((templong == -1) && (hostType == 4) && (hostSub == 0)) {
						templong = 1;
					}

					markerIndex = CellAttrUtil.findAttrIndex(host.editHelper,
							host.chartIndex, 655360, iSerialAttr[0], 30);

					int tmpMarkerIndex = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 327680,
							(iSerialAttr[0] << 16) + subscript, 30);

					if (tmpMarkerIndex != -1) {
						markerIndex = tmpMarkerIndex;
					}

					// For a single row and any type other than 3 or 6, subscript becomes the row
					// index before the next block reads it.
					if ((iSerialAttr.length == 1) && (hostType != 3)
							&& (hostType != 6)) {
						subscript = iSerialAttr[0];
					}
				}

				// For non-radar types other than 3 and 6, subscript is (series << 16) + point.
				// Series records come from the high half, and point records keyed by the whole
				// value override them.
				if ((!(radar)) && (hostType != 3) && (hostType != 6)) {
					fillIndex = CellAttrUtil.findAttrIndex(host.editHelper,
							host.chartIndex, 655360, subscript >> 16, 66);

					int orgBorderIndex2 = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 655360,
							subscript >> 16, 72);

					int tmpFillIndex2 = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 327680, subscript, 68);

					if (tmpFillIndex2 != -1) {
						fillIndex = tmpFillIndex2;
					}

					borderIndex = CellAttrUtil.findAttrIndex(host.editHelper,
							host.chartIndex, 327680, subscript, 74);
					if (borderIndex == -1) {
						borderIndex = orgBorderIndex2;
					}

					templong = CellAttrUtil.readSharedIntOrDefault(
							host.editHelper, 268435487, borderIndex, -155);

					if ((templong == -1) && (hostType == 4) && (hostSub == 0)) {
						templong = 1;
					}

					markerIndex = CellAttrUtil.findAttrIndex(host.editHelper,
							host.chartIndex, 655360, subscript >> 16, 30);

					int tmpMarkerIndex2 = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 327680, subscript, 30);

					if (tmpMarkerIndex2 != -1) {
						markerIndex = tmpMarkerIndex2;
					}
				}
			} else if ((hostType == 3) || (hostType == 6)) {
				int tmpFillIndex3 = CellAttrUtil.findAttrIndex(host.editHelper,
						host.chartIndex, 327680, (subscript << 16) + 0, 68);

				fillIndex = tmpFillIndex3 != -1 ? tmpFillIndex3 : fillIndex;

				int tmpBorderIndex3 = CellAttrUtil.findAttrIndex(host.editHelper,
						host.chartIndex, 327680, (subscript << 16) + 0, 74);

				borderIndex = tmpBorderIndex3 == -1 ? borderIndex : tmpBorderIndex3;

				subscript = 0;
			}

			// For the other non-radar types, only the high half is kept, so later colour and
			// marker choices use the series number.
			if ((!(radar)) && (hostType != 3) && (hostType != 6)) {
				subscript >>= 16;
			}

			// Types 2, 4 and 7 draw a line with a marker, type 8 draws a full circle, and every
			// other type draws a filled rectangle.
			switch (hostType) {
			case 2:

			case 4:

			case 7:
				// Type 7 subtype 2 is drawn as a filled rectangle, like the default case, but
				// always with false for the line and keepPie arguments.
				if ((hostType == 7) && (hostSub == 2)) {
					drawSeriesItem(g, item, series, w, h, fillIndex,
							borderIndex, subscript, host, keepPie,
							printType, printColorAdjust, printForegroundColor,
							printBackgroundColor, false, startX, startY, endX,
							endY, wScale, hScale, false);
				} else {
					// The -180 value chooses index 58 (value 1) or 59 (any other value). Bit 0 of
					// that index's -124 value then decides whether types 2 and 4 draw a line; type
					// 7 always does.
					int markPointer = CellAttrUtil.findAttrIndex(
							host.editHelper, host.chartIndex, 655360, subscript,
							-180);

					int index = markPointer == 1 ? 58 : 59;

					boolean showLine = ((CellAttrUtil.hasBit(CellAttrUtil
							.findAttrIndex(host.editHelper, host.chartIndex,
									196608, index, -124), 0))
							&& ((hostType == 2) || (hostType == 4)))
							|| (hostType == 7);

					int markStyle = CellAttrUtil.readSharedIntOrDefault(
							host.editHelper, 268435490, markerIndex, -163);

					// line print type used when the marker and line styles allow it
					int linePrintType;
					// In preview, a missing marker record on the listed type and subtype pairs
					// counts as marker style 1. Likewise, a missing border on type 4 subtype 0
					// counts as 1. Preview switches the line to print type 2 only when the
					// effective marker style is not 1 and the border value is not 2.
					if ((printType == LinkRangeDrawer.previewFlag)
							&& ((((markerIndex == -1)
									&& (((hostType == 4) && ((hostSub == 2) || (hostSub == 4)))
											|| ((hostType == 2) && ((hostSub == 0) || (hostSub == 1) || (hostSub == 2)))
											|| ((hostType == 7) && (hostSub == 0)))) ? 1 : markStyle) != 1)
							&& ((((borderIndex == -1) && (hostType == 4) && (hostSub == 0)) ? 1
									: templong) != 2)) {
						linePrintType = 2;
					} else {
						linePrintType = printType;
					}

					// A default line needs no border record, templong other than 1, showLine, and
					// a type that is not 4 with subtype 0.
					if ((templong != 1) && (borderIndex == -1)
							&& ((hostType != 4) || (hostSub != 0))
							&& (showLine)) {
						ColorUtil.drawDefaultLine(subscript, g, item, series + h
								/ 2, item + w - 1, series + h / 2,
								linePrintType, printColorAdjust,
								printForegroundColor, printBackgroundColor,
								wScale);
					} else if ((templong != 1) && (borderIndex != -1)
							&& (showLine)) {
						Graphics2D g2d = (Graphics2D) g;

						boolean flag = ColorUtil.needsScale(host.editHelper,
								borderIndex, false);

						float moduleFactor = 1.0F;

						if (flag) {
							g2d.scale(1.0F / moduleFactor, 1.0F / moduleFactor);
							wScale *= moduleFactor;
							hScale *= moduleFactor;
						}

						// The recorded line uses the same scaled mid-height segment as the radar
						// case, drawn with linePrintType.
						ColorUtil.drawLine(true, host.editHelper,
								subscript, borderIndex, g,
								(int) (startX * wScale),
								(int) ((endY / 2 + startY) * hScale),
								(int) ((startX + endX - 1) * wScale),
								(int) ((endY / 2 + startY) * hScale), -1.0F,
								-1, null, -1, keepPie, linePrintType,
								printColorAdjust, printForegroundColor,
								printBackgroundColor, wScale);

						if (flag) {
							g2d.scale(1.0F, 1.0F);
						}
					}

					// The listed subtypes get a default marker even without a marker record. Its
					// size argument is the border's -153 value, with 2 used when that value is -1.
					if ((markerIndex == -1)
							&& (((hostType == 2) && ((hostSub == 3) || (hostSub == 4) || (hostSub == 5)))
									|| ((hostType == 4) && ((hostSub == 0) || (hostSub == 1) || (hostSub == 3)))
									|| ((hostType == 7) && (hostSub == 1)))) {
						int arrow = CellAttrUtil.readSharedIntOrDefault(
								host.editHelper, 268435487, borderIndex, -153);

						arrow = arrow == -1 ? 2 : arrow;

						ColorUtil.drawMarker(subscript, g, item + w / 2, series
								+ h / 2, arrow, wScale, printType,
								printColorAdjust, printForegroundColor,
								printBackgroundColor, radar);
					} else if (markerIndex != -1) {
						int arrow = CellAttrUtil.readSharedIntOrDefault(
								host.editHelper, 268435487, borderIndex, -153);

						arrow = arrow == -1 ? 2 : arrow;

						// With a marker record, ColorUtil.drawMarker uses that record at the box
						// centre, with the same -153 default of 2.
						ColorUtil.drawMarker(host.editHelper, subscript,
								markerIndex, g, item + w / 2, series + h / 2,
								radar, arrow, wScale, printType,
								printColorAdjust, printForegroundColor,
								printBackgroundColor);
					}
				}

				break;

			case 8:
				// Type 8 draws a full 0 to 360 degree arc filling the item, series, w, h box,
				// unscaled.
				ArcShape.ArcShapeImpl arc2D = new ArcShape.ArcShapeImpl(item, series, w, h, 0.0D, 360.0D, 1);

				if (fillIndex == -1) {
					ColorUtil.fillDefault(subscript, g, arc2D, printType,
							printColorAdjust, printForegroundColor,
							printBackgroundColor, keepPie);
				} else {
					ColorUtil.fillShape(host.editHelper, subscript,
							fillIndex, g, arc2D, null, null, -1, keepPie,
							printType, printColorAdjust, printForegroundColor,
							printBackgroundColor);
				}

				// The circle's border follows the same skip rules as drawSeriesItem: no default
				// border when printBackgroundColor is 1, and no recorded border when that holds
				// and its -155 value is 0.
				if (borderIndex == -1) {
					if (printBackgroundColor != 1) {
						ColorUtil.drawPieBorder(g, arc2D, wScale, printType);
					}
					break;
				}
				if ((printBackgroundColor == 1)
						&& (CellAttrUtil.readSharedIntOrDefault(host.editHelper,
								268435487, borderIndex, -155) == 0)) {
					break;
				}
				ColorUtil.drawPieLine(host.editHelper, borderIndex, g, arc2D,
						keepPie, printType, wScale);
				break;

			default:
				// drawSeriesItem receives this method's keepPie as its radar argument and, as its
				// own keepPie, whether the type is 10 or 11. isSpecialKind decides whether the
				// line palette is used.
				drawSeriesItem(g, item, series, w, h, fillIndex,
						borderIndex, subscript, host, keepPie, printType,
						printColorAdjust, printForegroundColor,
						printBackgroundColor,
						CellAttrUtil.isSpecialKind(hostType, hostSub),
						startX, startY, endX, endY, wScale, hScale,
						(hostType == 10) || (hostType == 11));

				break;
			}
		}
	}

	public static void refreshSelection(ChartView view) {
		// Same as applyChartOperation with addToUndo true, so the reset is always recorded when a
		// branch created an edit.
		applyChartOperation(view, true);
	}

	// Resets the formatting of the selected chart element and records an undo edit.
	public static void applyChartOperation(ChartView view, boolean addToUndo) {
		WorkBook model = view.editHelper.getParent().getWorkBook();
		// On a protected sheet whose protect option is 0, the user sees a message and nothing
		// changes.
		if ((model != null) && (model.getSheet() != null)
				&& (model.getSheet().isProtected())
				&& (model.getSheet().getProtectOption() == 0)) {
			ErrorDialog.showMessage("w11393");
			return;
		}
		SheetView target = MainApp.getActiveTable();
		// While the active table's model has the track-change flag set, the method returns
		// silently.
		if ((target != null)
				&& (EIOModelUtilities.isTrackChangeFlag(target.getModel()))) {
			return;
		}
		BaseEdit edit = null;
		// While the chart title or either axis title reports visible text, the method returns
		// before any record is touched.
		if ((view.getTitle() != null) && (view.getTitle().isTextVisible())
				|| (view.getXTitle() != null) && (view.getXTitle().isTextVisible())
				|| (view.getYTitle() != null) && (view.getYTitle().isTextVisible())) {
			return;
		}
		// The selected item code chooses one branch. Each branch that changes records creates its
		// edit first, before any change.
		int item = view.getSelectItem();

		// Item 2 clears bit 3 of the chart's -197 value, drops every 458752 and 524288 record, and
		// then lets the view reset its legend.
		if (item == 2) {
			edit = ChartEditHelper.createObject(view);
			int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

			tmp = CellAttrUtil.applyBit(tmp, false, 3);

			CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 458752, -1);

			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 524288, -1);

			// The legend's records are gone, so the view drops its legend (resetLegend needs one).
			if (view.getLegend() != null) {
				view.resetLegend();
			}
		} else if (item == 38) {
			edit = ChartEditHelper.createObject(view);
			// Each pair first updates a key's record under 262144 and then sets its -210 or -155
			// value to 1. Items 38, 40 and 39 cover keys 19/27, 69/75 or both, and item 37 covers
			// keys 68/74.
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 19, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 19, -210, 1);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 27, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 27, -155, 1);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 69, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 69, -210, 1);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 75, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 75, -155, 1);
		} else if (item == 40) {
			edit = ChartEditHelper.createObject(view);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 19, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 19, -210, 1);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 27, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 27, -155, 1);
		} else if (item == 39) {
			edit = ChartEditHelper.createObject(view);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 69, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 69, -210, 1);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 75, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 75, -155, 1);
		} else if (item == 37) {
			edit = ChartEditHelper.createObject(view);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 68, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 68, -210, 1);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 74, true);
			CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 74, -155, 1);
		} else if (item == 33) {
			edit = ChartEditHelper.createObject(view);
			// Item 33 clears bit 9 of the chart's -197 value.
			int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

			tmp = CellAttrUtil.applyBit(tmp, false, 9);

			CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
		} else if (item == 34) {
			edit = ChartEditHelper.createObject(view);
			// Item 34 drops title 9 from the view, removes its 786432 records, and clears bit 0 of
			// its -187 value.
			view.clearTitle();
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 9);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 786432, 9, -187);

			index = CellAttrUtil.applyBit(index, false, 0);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 786432, 9, -187, index);
		} else if (item == 35) {
			edit = ChartEditHelper.createObject(view);

			// Items 35 and 36 clear bit 1 or bit 6 of the -190 value under 131072, entry 4.
			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, 4, -190);

			index = CellAttrUtil.applyBit(index, false, 1);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 131072, 4, -190, index);
		} else if (item == 36) {
			edit = ChartEditHelper.createObject(view);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, 4, -190);

			index = CellAttrUtil.applyBit(index, false, 6);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 131072, 4, -190, index);
		} else if (item == 3) {
			// The last visible legend entry cannot be deleted.
			if (view.getLegend().hasSingleLabel()) {
				ErrorDialog.showMessage("w10280");
				return;
			}
			edit = ChartEditHelper.createObject(view);
			int dataIndex = view.getDataIndex();

			// A data index with a non-zero high half names one point. Bit 0 of its -172 value is
			// cleared under the key with 1 taken off the high half, so 0x00020003 uses 0x00010003.
			if (dataIndex >> 16 > 0) {
				int pointIndex = (((dataIndex >> 16) - 1) << 16) + (dataIndex & 0xFFFF);
				int tmp = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 851968,
						pointIndex, -172);

				tmp = CellAttrUtil.applyBit(tmp, false, 0);

				CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 851968, pointIndex, -172, tmp);
			} else {
				// a single series with varying points keeps its labels per point
				boolean perPoint = false;
				int[] rows = CellAttrUtil.getSubIndexes(view.editHelper, view.chartIndex);
				int pointIndex = 0;
				if (rows != null) {
					if (rows.length == 1) {
						int format = CellAttrUtil.getRowKind(view.editHelper, view.chartIndex, rows[0]);
						if (hasVaryingPoints(view, rows, format >> 16 & 0xFFFF, format & 0xFFFF)
								|| (view.getChartType() == 3) || (view.getChartType() == 6)) {
							perPoint = true;
							// The per-point key puts the only row in the high half and the data
							// index in the low half.
							pointIndex = (rows[0] << 16) + dataIndex;
						}
					} else if ((CellAttrUtil.nextSubIndex(view.editHelper, view.chartIndex) == 1)
							&& ((view.getChartType() == 3) || (view.getChartType() == 6))) {
						perPoint = true;
						pointIndex = (rows[0] << 16) + dataIndex;
					} else {
						pointIndex = 0;
					}
				} else {
					pointIndex = 0;
				}
				if (perPoint) {
					// Per-point formatting clears the -459 value of that point. Otherwise the -181
					// value of the data index is cleared under 655360.
					CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 327680, pointIndex, -459, 0);
				} else {
					CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 655360, dataIndex, -181, 0);
				}
			}
			// In both cases, the 524288 record keyed by the data index is removed.
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 524288, dataIndex);
		} else if (item == 7) {
			edit = ChartEditHelper.createObject(view);
			// Items 7, 9 and 8 reset the main, X and Y titles of the view and remove their 786432
			// records (0, 1 and 2). Item 7 also clears bit 0 of title 0's -187 value.
			view.clearTitle();
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 0);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 786432, 0, -187);

			index = CellAttrUtil.applyBit(index, false, 0);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 786432, 0, -187, index);
		} else if (item == 9) {
			edit = ChartEditHelper.createObject(view);
			view.resetXTitle();
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 1);
		} else if (item == 8) {
			edit = ChartEditHelper.createObject(view);
			view.resetYTitle();
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 2);
		} else if (item == 23) {
			edit = ChartEditHelper.createObject(view);
			// Item 23 removes only the 786432 record with key 4.
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 4);
		} else if (item == 16) {
			edit = ChartEditHelper.createObject(view);
			// Items 16, 25, 24 and 15 reset one scale title and clear bit 6 of its -140 value
			// under 131072, key 29. The axes are 1, 3, 2 and 0 respectively.
			view.resetYScaleTitleOrNull();

			int tmp1 = CellAttrUtil.lookupAttrTwo(view.editHelper, view.chartIndex,
					131072, 1, 29, -140);

			tmp1 = CellAttrUtil.applyBit(tmp1, false, 6);

			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex,
					131072, 1, 29, -140, tmp1);
		} else if (item == 25) {
			edit = ChartEditHelper.createObject(view);
			view.resetSubYScaleTitle();

			int tmp1 = CellAttrUtil.lookupAttrTwo(view.editHelper, view.chartIndex,
					131072, 3, 29, -140);

			tmp1 = CellAttrUtil.applyBit(tmp1, false, 6);

			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex,
					131072, 3, 29, -140, tmp1);
		} else if (item == 24) {
			edit = ChartEditHelper.createObject(view);
			view.resetSubXScaleTitle();

			int tmp1 = CellAttrUtil.lookupAttrTwo(view.editHelper, view.chartIndex,
					131072, 2, 29, -140);

			tmp1 = CellAttrUtil.applyBit(tmp1, false, 6);

			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex,
					131072, 2, 29, -140, tmp1);
		} else if (item == 15) {
			edit = ChartEditHelper.createObject(view);
			view.resetXScaleTitleOrNull();

			int tmp1 = CellAttrUtil.lookupAttrTwo(view.editHelper, view.chartIndex,
					131072, 0, 29, -140);

			tmp1 = CellAttrUtil.applyBit(tmp1, false, 6);

			CellAttrUtil.setIntAttrPair(view.editHelper, view.chartIndex,
					131072, 0, 29, -140, tmp1);
		} else if (item == 6) {
			edit = ChartEditHelper.createObject(view);

			// Item 6 clears bit 4 of -197, except for chart type 7, where the -460 value of row 58
			// is set to 0 instead.
			if (view.getChartType() != 7) {
				int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

				tmp = CellAttrUtil.applyBit(tmp, false, 4);

				CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
			} else {
				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 196608, 58,
						-460, 0);
			}
		} else if (item == 5) {
			edit = ChartEditHelper.createObject(view);
			int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

			tmp = CellAttrUtil.applyBit(tmp, false, 5);

			CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
		} else if (item == 20) {
			edit = ChartEditHelper.createObject(view);

			// Item 20 clears bit 6 of -197 only when chart area element 1 exists and is non-empty;
			// otherwise row 59's -460 value is set to 0.
			if (view.getChartArea().getElement(1) != null
					&& !view.getChartArea().getElement(1).isEmpty()) {
				int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

				tmp = CellAttrUtil.applyBit(tmp, false, 6);

				CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
			} else {
				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 196608, 59,
						-460, 0);
			}
		} else if (item == 19) {
			edit = ChartEditHelper.createObject(view);
			int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

			tmp = CellAttrUtil.applyBit(tmp, false, 7);

			CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
		} else if (item == 1) {
			edit = ChartEditHelper.createObject(view);

			// Item 1 resets keys 66/72 while the chart area is visible and keys 19/27 otherwise.
			if (view.getChartArea().isVisible()) {
				CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 66, true);

				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 66, -210, 1);

				CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 72, true);

				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 72, -155, 1);
			} else {
				CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 19, true);

				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 19, -210, 1);

				CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 262144, -1, -1, 27, true);

				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 262144, 27, -155, 1);
			}
		} else if (item == 12) {
			edit = ChartEditHelper.createObject(view);
			int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

			// Item 12 clears bit 2 of -197 and removes every 393216 record.
			tmp = CellAttrUtil.applyBit(tmp, false, 2);

			CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);

			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 393216, -1);
		} else if (item == 14) {
			// Item 14 takes a full snapshot, because it rewrites the series rows. seriesRow is the
			// zero-based series from the high half of the data index.
			edit = ChartEditHelper.createFullObject(view);
			int seriesRow = (view.getDataIndex() >> 16) - 1;

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 786432, 0, -187);
			// The main title is also removed when the chart is type 3 or has one link, title bit 0
			// is set, and a single series is shown. In that case the title is assumed to come from
			// the deleted series.
			if ((view.getChartType() == 3
					|| CellAttrUtil.getLinkCount(view.editHelper, view.chartIndex) == 1)
					&& index != Integer.MAX_VALUE && CellAttrUtil.hasBit(index, 0)
					&& CellAttrUtil.nextSubIndex(view.editHelper, view.chartIndex) == 1) {
				view.clearTitle();
				CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 0);
			}

			// After the rows are normalised, the data is marked dirty and AutoFill.initialize
			// rebuilds the view's series from it.
			AutoFill.normalizeRows(view.editHelper, view.chartIndex, seriesRow);
			CellAttrUtil.setDataDirty(view.editHelper, view.chartIndex, true);
			AutoFill.initialize(view);
		} else if (item == 21) {
			edit = ChartEditHelper.createObject(view);
			int dataIndex = view.getDataIndex();

			// Item 21 removes a point record whose key has 1 taken from both halves, and a 524288
			// record with 1 taken from the low half only. For example, 0x00020003 gives 0x00010002
			// and 0x00020002.
			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 851968,
					(((dataIndex >> 16) - 1) << 16) + ((dataIndex & 0xFFFF) - 1));

			CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 524288,
					(dataIndex & 0xFFFF) + (~0xffff & dataIndex) - 1);
		} else if (item == 10) {
			edit = ChartEditHelper.createObject(view);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, 1, -190);

			index = CellAttrUtil.applyBit(index, false, 1);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 131072, 1, -190, index);
		} else if (item == 30) {
			edit = ChartEditHelper.createObject(view);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, 1, -190);

			index = CellAttrUtil.applyBit(index, false, 6);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 131072, 1, -190, index);
		} else if (item == 11) {
			edit = ChartEditHelper.createObject(view);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, 0, -190);

			index = CellAttrUtil.applyBit(index, false, 1);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 131072, 0, -190, index);
		} else if (item == 31) {
			edit = ChartEditHelper.createObject(view);

			int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, 0, -190);

			index = CellAttrUtil.applyBit(index, false, 6);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 131072, 0, -190, index);
		} else if (item == 0) {
			// The 16197 and 16198 values are read before the reset and written back afterwards, so
			// they survive the removal of every 196608 record.
			int tempData1 = CellAttrUtil.lookupAttrNoCreate(view.editHelper, view.chartIndex,
					196608, 16197);

			int tempData2 = CellAttrUtil.lookupAttrNoCreate(view.editHelper, view.chartIndex,
					196608, 16198);

			// When visibleLabelCount is false, no record is removed. The recorded edit is a
			// ChartEditCommand for the selected chart object, and the restore below still runs.
			if (!(view.visibleLabelCount())) {
				edit = new ChartEditCommand((Sheet) view.editHelper.getMainSheet(),
						ChartEditHelper.findSelectedChartObject(), 0,
						target != null ? target.getMediator() : MainApp.getActiveMediator());
			} else {
				// Bit 1 of -197 is read before the records are wiped and put back afterwards, so
				// only that bit of the old value is kept.
				boolean needLabel = (CellAttrUtil.lookupAttr(view.editHelper,
						view.chartIndex, 196608, -197) >> 1 & 0x1) == 1;

				edit = ChartEditHelper.createFullObject(view);
				CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 196608, -1);
				CellAttrUtil.setIntAttrOnRow(view.editHelper, view.chartIndex, 196608,
						19, -210, 1);

				int tmp = CellAttrUtil.lookupAttr(view.editHelper, view.chartIndex, 196608, -197);

				tmp = CellAttrUtil.applyBit(tmp, needLabel, 1);

				CellAttrUtil.setIntAttr(view.editHelper, view.chartIndex, 196608, -197, tmp);
			}

			CellAttrUtil.setOtherInt(view.editHelper, view.chartIndex, 196608,
					16197, tempData1);

			CellAttrUtil.setOtherInt(view.editHelper, view.chartIndex, 196608,
					16198, tempData2);
		} else if (item == 17) {
			edit = ChartEditHelper.createObject(view);
			int dataIndex = view.getDataIndex();

			// Item 17 resets borders for the series in the high half of the data index. For type 3
			// with one series, key 31 under 196608 is also updated.
			int rowcount = CellAttrUtil.nextSubIndex(view.editHelper, view.chartIndex);

			if ((view.getChartType() == 3) && (rowcount == 1)) {
				CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 196608, -1,
						-1, 31, true);
			}

			ChartEditHelper.updateBorders(view.editHelper, view.chartIndex,
					(dataIndex >> 16) - 1, 0, 0);

			ChartEditHelper.updateRangeBorders(view.editHelper, view.chartIndex, (dataIndex >> 16) - 1, false);
		} else if (item == 18) {
			edit = ChartEditHelper.createObject(view);
			int dataIndex = view.getDataIndex();
			// Item 18 resets nine keys of one point. The key has 1 taken from both halves of the
			// data index, as for item 21.
			int pointIndex = (((dataIndex >> 16) - 1) << 16) + ((dataIndex & 0xFFFF) - 1);

			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 31, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 32765, false);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 69, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 75, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, -173, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, -177, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 10, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 25, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 327680, pointIndex, -1, 26, true);

			ChartEditHelper.updateBorders(view.editHelper, view.chartIndex, pointIndex, 0);
		} else if ((item == 26) || (item == 27)) {
			edit = ChartEditHelper.createObject(view);

			// Items 26 and 27 pass the negated data index as the row of the -120 update.
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 196608, -1, -view
					.getDataIndex(), -120, true);
		} else if (item == 32) {
			edit = ChartEditHelper.createObject(view);
			int pointIndex = (((view.getDataIndex() >> 16) - 1) << 16)
					+ ((view.getDataIndex() & 0xFFFF) - 1);

			// Item 32 clears bits 4, 5 and 6 of the point's -172 value and updates eleven more
			// keys of the same point, using the same key rule as item 18.
			int i = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 851968,
					pointIndex, -172);

			i = CellAttrUtil.applyBit(i, false, 4);

			i = CellAttrUtil.applyBit(i, false, 5);

			i = CellAttrUtil.applyBit(i, false, 6);

			CellAttrUtil.clearAttrByKey(view.editHelper, view.chartIndex, 851968, pointIndex, -172, i);

			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 32763, false);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 16232, false);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 16233, false);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 16230, false);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 16231, false);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 10, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 68, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 74, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 26, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, 25, true);
			CellAttrUtil.updateAttr(view.editHelper, view.chartIndex, 851968, pointIndex, -1, -164, true);
		} else if ((item == 13) || (item == 4)) {
			// Item 4 does nothing when a single series keeps per-point formatting, or is type 3 or
			// 6. This is the same test that makes item 3 work per point.
			if (item == 4) {
				int[] rows = CellAttrUtil.getSubIndexes(view.editHelper, view.chartIndex);
				if (rows != null) {
					if (rows.length == 1) {
						int format = CellAttrUtil.getRowKind(view.editHelper, view.chartIndex, rows[0]);
						if (hasVaryingPoints(view, rows, format >> 16 & 0xFFFF, format & 0xFFFF)
								|| (view.getChartType() == 3) || (view.getChartType() == 6)) {
							return;
						}
					} else if ((CellAttrUtil.nextSubIndex(view.editHelper, view.chartIndex) == 1)
							&& ((view.getChartType() == 3) || (view.getChartType() == 6))) {
						return;
					}
				}
			}
			int dataIndex = view.getDataIndex();
			int seriesType = CellAttrUtil.getRowKind(view.editHelper, view.chartIndex,
					dataIndex) >> 16 & 0xFFFF;
			int rowcount = CellAttrUtil.nextSubIndex(view.editHelper, view.chartIndex);

			// For chart type 9, item 13 and series-wide item 4 only show a message chosen by
			// subtype 0 to 3 (any other subtype shows none). edit stays null, so nothing is
			// recorded, but the view is still refreshed below.
			if ((view.getChartType() == 9) && ((item != 4) || (dataIndex >> 16 <= 0))) {
				int subType = view.getChartSubType();
				if (subType == 0) {
					ErrorDialog.showMessage("c10232");
				} else if (subType == 1) {
					ErrorDialog.showMessage("c10663");
				} else if (subType == 2) {
					ErrorDialog.showMessage("c10233");
				} else if (subType == 3) {
					ErrorDialog.showMessage("c10664");
				}
			} else if ((item != 4) || ((seriesType != 3) && (seriesType != 6)) || (rowcount > 1)) {
				edit = ChartEditHelper.createFullObject(view);
				int currentIndex = view.getDataIndex();

				// Item 4 on a point removes only that point's records, using the key with 1 taken
				// off the high half. Other cases remove the whole series and rebuild the data.
				if ((item == 4) && (currentIndex >> 16 > 0)) {
					CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 851968,
							(((currentIndex >> 16) - 1) << 16) + (currentIndex & 0xFFFF));

					CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 524288, currentIndex);
				} else {
					if (item == 13) {
						// Item 13 turns the packed index into the zero-based series row, the form
						// that updateBorders and normalizeRows receive.
						currentIndex = (currentIndex >> 16) - 1;
					}
					int index = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
							786432, 0, -187);
					if ((view.getChartType() == 3
							|| CellAttrUtil.getLinkCount(view.editHelper, view.chartIndex) == 1)
							&& index != Integer.MAX_VALUE && CellAttrUtil.hasBit(index, 0)
							&& CellAttrUtil.nextSubIndex(view.editHelper, view.chartIndex) == 1) {
						view.clearTitle();
						CellAttrUtil.removeSubAttr(view.editHelper, view.chartIndex, 786432, 0);
					}

					ChartEditHelper.updateBorders(view.editHelper, view.chartIndex, currentIndex, 0, 0);
					AutoFill.normalizeRows(view.editHelper, view.chartIndex, currentIndex);
				}
				CellAttrUtil.setDataDirty(view.editHelper, view.chartIndex, true);
				AutoFill.initialize(view);
			}
		}

		// Every path that reaches this point refreshes the view, including an unmatched item code
		// or a type 9 message. The refresh clears the selection, marks the layout dirty, rebuilds
		// the data and updates the parent view.
		view.setSelectedItem(0);
		view.setDataIndex(0);
		CellAttrUtil.setLayoutDirty(view.editHelper, view.chartIndex, true);
		view.setNeedLayout(true);
		view.setNeedRefreshData(true);
		view.prepareData();

		view.setRecalc(false);
		view.editHelper.getParent().updateView();
		view.availableHeight();

		// No undo entry is made when no branch created an edit, or when the caller asked for none.
		if ((edit == null) || (!(addToUndo))) {
			return;
		}

		// A chart on a sheet view with no visible labels records into its own undo manager. Every
		// other chart fires a workbook-level edit for the current book and selection.
		if ((view.getParent() instanceof SheetView) && (!view.visibleLabelCount())) {
			ChartUtils.addUndoableEdit(view.getUndoManager(), edit,
					UndoStrings.names[6]);
		} else {
			WorkBooks.fireUndoableEditUpdate(edit, UndoStrings.names[6], null,
					model.getBookName(), null, model.getSelectID(), true,
					true, true);
		}
	}

	/**
	 * Stores the shape's edges as fractions of the view's initial width and height. Left and top
	 * go to the start offsets, and right and bottom go to the transparency and opacity setters.
	 * For example, with initWidth 400, l 120 and h 40, the start offset is 0.3 and the right edge
	 * is 0.4. Because the division is done in float, an initial size of 0 gives infinite or NaN
	 * fractions and no exception.
	 */
	public static void updateChartBounds(ShapeObject shape, ChartView view) {
		int initWidth = view.getInitWidth();
		int tmpWinHeight = view.getInitHeight();
		float l = shape.getOriginX();
		float t = shape.getOriginY();
		float w = shape.getWidth();
		float h = shape.getHeight();
		// For a sideways angle, the box turns about its centre: l = 100, t = 50, w = 80, h = 40
		// becomes l = 120, t = 30. Its width is then h. In the other case w and h are swapped, so
		// l + h is still the right edge.
		if (Alignment.isSidewaysAngle(shape.getRotationAngle())) {
			l = l + w / 2 - h / 2;
			t = t + h / 2 - w / 2;
		} else {
			float tmp = w;
			w = h;
			h = tmp;
		}
		shape.setStartColumnOffset(l / initWidth);
		shape.setStartRowOffset(t / tmpWinHeight);
		shape.setTransparency((l + h) / initWidth);
		shape.setOpacity((t + w) / tmpWinHeight);
	}

	public static void beginChartEdit(ShapeObject temp, ChartObject object,
			EditorView editor, Point2D point) {
		// Continues only when isDocumentReadOnly returns true and object is non-null.
		if ((!(SettingsAccessor.isDocumentReadOnly())) || (object == null)) {
			return;
		}
		if (object.isEditing()) {
			return;
		}

		// The editing flag is set before any bounds are computed, so a repeated call returns at
		// the check above.
		object.setEditing(true);

		Bounds bounds = temp.getFrame().getBounds();

		double scale = editor.getViewScale();
		Point2D originLocation = point == null ? editor.getViewLocation()
				: point;

		// The vertical scale is the view scale divided by getWHScale. For example, scale 2, a
		// ratio of 1.25, bounds (10, 20, 100, 50) and origin (5, 5) give x 25, y 37, w 200 and h
		// 80.
		float hScale = (float) (scale / editor.getWHScale());

		double x = bounds.getX() * scale + originLocation.getX();
		double y = bounds.getY() * hScale + originLocation.getY();
		double w = bounds.getWidth() * scale;
		double h = hScale * bounds.getHeight();

		tempRect.setFrame(x, y, w, h);

		ChartView chartView = object.prepareChart();
		// When prepareChart returns null, the view scales are not set, but beginEdit still runs
		// with the computed frame.
		if (chartView != null) {
			chartView.setWidthScale((float) scale);
			chartView.setHeightScale(hScale);

		}

		object.beginEdit(editor.getComponent(), (float) x, (float) y, (float) w, (float) h, 0.0, (float) scale);
	}


	/**
	 * Returns true when the only series has a point whose fill (68) or border (74) record differs
	 * from the series' own 66 or 72 record. For types 2 and 4, and type 7 subtypes 0 and 1, the
	 * marker (30) is compared the same way. A point without a record (-1) counts as matching.
	 * Points 0 to getMaxPointNum()-1 are checked. Any array with more than one row returns false,
	 * and rowIndexes must have at least one entry. For example, series fill 5 and point fill 7
	 * give true.
	 */
	public static boolean hasVaryingPoints(ChartView view, int[] rowIndexes,
			int hostType, int hostSub) {
		if( rowIndexes.length > 1 )
		{
			return false;
		}

		boolean flag = false;
		int maxPointNum = view.getMaxPointNum();

		int fillPatern = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
				655360, rowIndexes[0], 66);

		int border = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
				655360, rowIndexes[0], 72);

		int tempLabel = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
				655360, rowIndexes[0], 30);

		for( int i = 0; i < maxPointNum; i++ )
		{
			int fillIndex = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
					327680, (rowIndexes[0] << 16)+i, 68);

			if( fillIndex != -1 && fillPatern != fillIndex )
			{
				return true;
			}

			fillIndex = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
					327680, (rowIndexes[0] << 16)+i, 74);

			if( fillIndex != -1 && border != fillIndex )
			{
				return true;
			}

			if( hostType == 2
					|| hostType == 4
					|| ( hostType == 7 && ( hostSub == 0 || hostSub == 1 ) ) )
			{
				fillIndex = CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex,
						327680, (rowIndexes[0] << 16)+i, 30);

				if( fillIndex != -1 && tempLabel != fillIndex )
				{
					return true;
				}

			}
		}

		// flag is never changed, so finishing the loop with no difference returns false.
		return flag;
	}



	/**
	 * True only when all of these hold: bit 2 of the -197 value is set, the high 16 bits of the
	 * 16209 value are 0, 1, 2, 5, 9, 10, 11 or 12, isSimpleLayout returns true (no series of its
	 * own kind 3, 4, 6, 7 or 8), and the filtered index list is non-empty.
	 */
	public static boolean shouldShowLabels(AuxSheet model, int sheet)
	{
		boolean isAuto = true;
		long temp = CellAttrUtil.lookupAttr(model, sheet, 196608, -197);

		// Bit 2 of the -197 value starts the test; for example 0b0100 gives true.
		isAuto = (temp >> 2 & 0x1) == 1;

		if( isAuto )
		{
			int format = CellAttrUtil.lookupAttrNoCreate(model, sheet, 196608, 16209);

			// Only the high 16 bits of 16209 count. For example, 0x00050000 (5) qualifies, and
			// 0x00030000 (3) does not.
			format = format >> 16 & 0xFFFF;
			isAuto = format < 3 || format == 5
					|| format == 9 || format == 10
					|| format == 11 || format == 12;
		}

		// Both lookups run even when isAuto is already false; the result then stays false.
		int[] dttaIndexs = CellAttrUtil.getIndexesFiltered(model, sheet, true, true, true);


		boolean hasData = CellAttrUtil.isSimpleLayout(model, sheet);



		return isAuto ? (hasData && dttaIndexs != null && dttaIndexs.length != 0 ? true : false) : false;
	}

	/**
	 * Returns true when the union bounds of shapes crosses any side of bound, whose width and
	 * height are added to its x and y. For example, bound (0, 0, 100, 100) and shapes at x 90,
	 * width 20 reach 110, giving true. Touching the edge exactly gives false. A null shapes array,
	 * null union bounds or null bound give false.
	 */
	public static boolean isOutsideBounds(ShapeObject[] shapes,
			int windId, int type, Rectangle bound) {
		if (shapes == null) {
			return false;
		}

		Bounds source = GroupLayout.getBounds(shapes);
		if (source == null) {
			return false;
		}

		double x = source.getX();
		double y = source.getY();
		double w = source.getWidth();
		double h = source.getHeight();

		double left = 0;
		double top = 0;
		double right = 0;
		double bottom = 0;

		if (bound != null) {
			left = bound.getX();
			top = bound.getY();
			right = bound.getWidth();
			bottom = bound.getHeight();

		}

		if ((bound != null) && ((x < left) || (y < top)
				|| (x + w > right + left) || (y + h > bottom + top)))
			return true;
		else
			return false;
	}


}
